/*
 * Checks the photo pipeline through the per-widget files in app storage: "<id>.jpeg" is what the
 * widget shows, "<id>_working.jpeg" the sampled photo, and "<id>_orig.jpeg" is handed to zoom. The
 * tests check framing, a source whose files fail to decode, the control panel's refresh, accept
 * and configure buttons, rotation both ways, and the zoom activity. The helpers `file`, `near` and
 * `centre` are shared with `SlideshowTest`, and colour checks use tolerance because JPEG output is
 * lossy.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.dravetia.androidphotowidgetfree.frames.MetalFrame;
import org.dravetia.androidphotowidgetfree.frames.NoFrame;
import org.dravetia.androidphotowidgetfree.frames.RedBorder;
import org.dravetia.androidphotowidgetfree.layout.Rotation;
import org.dravetia.androidphotowidgetfree.layout.Widget2x2;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The widget's photo and its controls. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPhotoTest {

    /**
     * `BitmapFactory.decodeFile` returns null for a missing or undecodable file, so a caller
     * reading that bitmap fails at once.
     */
    static Bitmap file(String name) {
        return BitmapFactory.decodeFile(Host.app().getFileStreamPath(name).getPath());
    }

    /**
     * Each channel must differ by less than 40 to absorb JPEG error: (230, 20, 10) is near red,
     * since 25, 20 and 10 are all under 40.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    /**
     * Integer division picks the middle pixel: a 200x150 bitmap gives (100, 75).
     */
    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void changeShowsTheSampledPhotoInItsFrame() throws Exception {
        File folder = Host.photos("photos", 800, 600, Color.GREEN, Color.BLUE);
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 31, folder, new MetalFrame(), 300);

        Bitmap working = file("31_working.jpeg");
        Bitmap shown = file("31.jpeg");
        // The 800-pixel photo must be sampled down for the working file, and the framed output
        // must be larger than it on both sides.
        assertTrue(working.getWidth() < 800);
        assertTrue(shown.getWidth() > working.getWidth() && shown.getHeight() > working.getHeight());
        // Pixel (2, 2) must lie in the frame's own colour, while the centre still shows the first
        // photo, green.
        assertTrue(near(shown.getPixel(2, 2), Color.rgb(190, 190, 200)));
        assertTrue(near(centre(shown), Color.GREEN));
        assertTrue(Host.app().getFileStreamPath("31_loading.jpeg").exists());
        assertEquals(1, WidgetStore.getInstance(Host.app()).loadWidget(31).getPosition());
        ImageView image = Host.view(31).findViewById(R.id.image);
        assertNotNull(image.getDrawable());

        // A coloured border paints over the photo's own edge and keeps its size.
        Host.configureFolder(AndroidPhotoFrame_4_2.class, 32, folder, new RedBorder(), 300);
        Bitmap bordered = file("32.jpeg");
        // This border is drawn over the photo's edge, so the output keeps the working file's
        // width, and pixel (1, 1) is red.
        assertEquals(file("32_working.jpeg").getWidth(), bordered.getWidth());
        assertTrue(near(bordered.getPixel(1, 1), Color.RED));
        assertTrue(near(centre(bordered), Color.GREEN));

        // No file decodes: the source is asked once a file, then the widget asks to be configured.
        File broken = new File(Host.app().getExternalFilesDir(null), "broken");
        broken.mkdirs();
        // Three arbitrary bytes are not a JPEG, so neither file decodes and widget 36 must end on
        // the configure view.
        Files.write(new File(broken, "1.jpg").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(broken, "2.jpg").toPath(), new byte[] {4, 5, 6});
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 36, broken, new NoFrame(), 300);
        assertNotNull(Host.view(36).findViewById(R.id.configurer));

        // A widget with no source gets the configure view.
        assertEquals(R.layout.configure_cache_cleared, new Widget2x2()
                .buildPhotoView(Host.app(), 37, Host.app().getResources().getDisplayMetrics()).getLayoutId());
    }

    @Test
    public void controlsRefreshHideAndConfigureAgain() throws Exception {
        File folder = Host.photos("controls", 400, 300, Color.GREEN, Color.BLUE);
        PhotoSource source = Host.configureFolder(AndroidPhotoFrame_4_4.class, 33, folder, new NoFrame(), 900);

        // While the source reports that it is changing, `SHOW_CONFIG` must leave the controls
        // hidden; the flag is reset so the next request shows them.
        source.setChanging(true);
        Host.send(AndroidPhotoFrame_4_4.class, "SHOW_CONFIG", 33);
        assertEquals(View.GONE, Host.view(33).findViewById(R.id.controlContainer).getVisibility());
        source.setChanging(false);

        Host.send(AndroidPhotoFrame_4_4.class, "SHOW_CONFIG", 33);
        View controls = Host.view(33);
        assertEquals(View.VISIBLE, controls.findViewById(R.id.controlContainer).getVisibility());
        // Refresh must advance from the green photo shown at configuration to the blue one.
        controls.findViewById(R.id.cmdRefresh).performClick();
        Host.idle();
        Host.awaitChange(33);
        assertTrue(near(centre(file("33.jpeg")), Color.BLUE));

        Host.send(AndroidPhotoFrame_4_4.class, "SHOW_CONFIG", 33);
        Host.view(33).findViewById(R.id.cmdAccept).performClick();
        Host.idle();
        assertEquals(View.GONE, Host.view(33).findViewById(R.id.controlContainer).getVisibility());

        Host.send(AndroidPhotoFrame_4_4.class, "SHOW_CONFIG", 33);
        // Configure must open `PreferencesActivity`, which, when built from that intent, must show
        // the widget's folder and its stored spinner choices.
        Host.view(33).findViewById(R.id.cmdConfig).performClick();
        Intent config = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), config.getComponent().getClassName());
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, config)
                .setup().get();
        Host.idle();
        assertEquals(folder.getPath(), ((TextView) activity.findViewById(R.id.lblFilePath)).getText().toString());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spWidgetType)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spTimeouts)).getSelectedItemPosition());
        assertEquals(43, ((Spinner) activity.findViewById(R.id.spFrameType)).getSelectedItemPosition());
    }

    @Test
    public void rotateTurnsThePhotoEitherWay() throws Exception {
        // Left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Paints x from 0 to 400, the left half, red, so the direction of a turn can be read from
        // where red ends up.
        new Canvas(photo).drawRect(0, 0, 400, 600, red);
        File folder = new File(Host.app().getExternalFilesDir(null), "rotate");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "halves.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 34, folder, new NoFrame(), 300);

        // A clockwise turn moves the left edge to the top, so the output turns portrait and its
        // top centre is red.
        Host.send(AndroidPhotoFrame_2_2.class, "ROTATECW", 34);
        Bitmap cw = file("34.jpeg");
        assertTrue(cw.getHeight() > cw.getWidth());
        assertTrue(near(cw.getPixel(cw.getWidth() / 2, 5), Color.RED));
        assertTrue(file("34_working.jpeg").getHeight() > file("34_working.jpeg").getWidth());

        // Two counter-clockwise turns after one clockwise turn leave a net counter-clockwise turn,
        // which puts the red left edge at the bottom.
        Host.send(AndroidPhotoFrame_2_2.class, "ROTATECCW", 34);
        Host.send(AndroidPhotoFrame_2_2.class, "ROTATECCW", 34);
        Bitmap ccw = file("34.jpeg");
        assertTrue(ccw.getHeight() > ccw.getWidth());
        assertTrue(near(ccw.getPixel(ccw.getWidth() / 2, ccw.getHeight() - 5), Color.RED));

        // Rotating an unconfigured widget must also give the configure layout.
        assertEquals(R.layout.configure_cache_cleared, new Widget2x2().buildRotatedPhotoView(Host.app(), 37,
                Host.app().getResources().getDisplayMetrics(), Rotation.CW).getLayoutId());
    }

    @Test
    public void zoomShowsTheOriginalPhoto() throws Exception {
        File folder = Host.photos("zoom", 1200, 900, Color.MAGENTA);
        Host.configureFolder(AndroidPhotoFrame_2_2.class, 35, folder, new NoFrame(), 300);
        Host.send(AndroidPhotoFrame_2_2.class, "SHOW_CONFIG", 35);
        Host.view(35).findViewById(R.id.cmdZoom).performClick();

        Intent zoom = shadowOf(Host.app()).getNextStartedActivity();
        // Zoom receives the name of the full original file, not of the sampled or framed copy.
        assertEquals("35_orig.jpeg", zoom.getStringExtra("filename"));
        ZoomActivity activity = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(near(centre(shown), Color.MAGENTA));
        // The photo must fit the screen width with its 4:3 shape kept: a shown height of 600
        // requires a width of 1200 * 600 / 900 = 800.
        assertTrue(shown.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(1200 * shown.getHeight() / 900, shown.getWidth());
    }
}
