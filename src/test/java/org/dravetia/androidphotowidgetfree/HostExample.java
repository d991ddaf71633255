/*
 * Drives Host as a home screen would. It places widgets 1, 2 and 3 in the three sizes, creates the
 * service from the start intent the app issued, and opens the configure screen for widget 1. It
 * then renders that screen and each widget's hosted view into PNG files.
 */
package org.dravetia.androidphotowidgetfree;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the home screen. Places one widget of each size, creates the service the app
 * asks for, opens the configure screen for the first widget, and writes what is on screen as PNG
 * files under target/host-example/. Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host.place(AndroidPhotoFrame_2_2.class, 1);
        Host.place(AndroidPhotoFrame_4_2.class, 2);
        Host.place(AndroidPhotoFrame_4_4.class, 3);
        // getNextStartedService returns the intent the app passed to startService while widgets
        // were placed; buildService with that intent and create runs the service's onCreate on it.
        Robolectric.buildService(ScreenStatusService.class,
                shadowOf(Host.app()).getNextStartedService()).create();

        // The configure action plus an explicit class and widget id mimics what a launcher sends
        // after a widget is dropped.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(Host.app(), PreferencesActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, configure)
                .setup().get();
        Host.idle();

        // A relative path, so the files land under the directory the test runs from.
        File out = new File("target/host-example");
        out.mkdirs();
        write(activity.getWindow().getDecorView(), 480, 800, new File(out, "configure-screen.png"));
        // Sizes keep the cell ratios: a 2x2 widget at 300 by 300, a 4x2 at 600 by 300 and a 4x4 at
        // 600 by 600.
        write(Host.view(1), 300, 300, new File(out, "widget-2x2.png"));
        write(Host.view(2), 600, 300, new File(out, "widget-4x2.png"));
        write(Host.view(3), 600, 600, new File(out, "widget-4x4.png"));
    }

    static void write(View view, int width, int height, File file) throws Exception {
        // An EXACTLY measure and then a layout at the same size are needed before draw, or a view
        // that was never attached has no size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality 100 has no effect, and the files match the rendered
        // pixels.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
