package org.dravetia.androidphotowidgetfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.dravetia.androidphotowidgetfree.frames.Frame;
import org.dravetia.androidphotowidgetfree.source.FolderPhotoSource;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's part in the tests: placing widgets, sending them broadcasts, making photos.
 */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs and binds the provider for id, then delivers APPWIDGET_UPDATE as a home screen does. */
    static void place(Class<? extends AndroidPhotoFrame> provider, int id) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), provider);
        shadowOf(manager()).addInstalledProvider(info);
        shadowOf(manager()).bindAppWidgetId(id, info.provider);
        // Delivered to this provider alone, as Android does; Robolectric would hand an explicit
        // broadcast to every receiver whose filter takes the action.
        try {
            provider.newInstance().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Sends the provider of widget id the action ACTION_<id>. */
    static void send(Class<?> provider, String action, int id) {
        app().sendBroadcast(new Intent(app(), provider)
                .setAction("org.dravetia.androidphotoframe." + action + "_" + id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
    }

    /** Waits, running what worker threads post to the main looper, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
        idle();
    }

    /** Waits until the widget's source has finished changing. */
    static void awaitChange(int id) {
        PhotoSource source = ScreenStatusService.getSource(app(), id);
        await(() -> source == null || !source.isChanging());
    }

    /** Saves a folder widget as the configure screen's Ok does, and shows its first photo. */
    static FolderPhotoSource configureFolder(Class<? extends AndroidPhotoFrame> provider, int id,
                                             File folder, Frame frame, int seconds) throws Exception {
        place(provider, id);
        FolderPhotoSource source = new FolderPhotoSource();
        source.setPath(folder.getPath());
        source.setIntervalSeconds(seconds);
        source.setFrame(frame);
        source.setRandom(false);
        source.setRecursive(false);
        source.setWidgetClass(provider);
        source.scan();
        source.setWidgetId(id);
        WidgetStore.getInstance(app()).saveWidget(source);
        ScreenStatusService.putSource(id, source);
        send(provider, "CHANGE_IMAGE", id);
        awaitChange(id);
        return source;
    }

    /** A folder holding JPEG photos of the given colours, width by height, named 1.jpg, 2.jpg... */
    static File photos(String name, int width, int height, int... colors) throws Exception {
        File folder = new File(app().getExternalFilesDir(null), name);
        folder.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            jpeg(new File(folder, (i + 1) + ".jpg"), width, height, colors[i]);
        }
        return folder;
    }

    static void jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** What the home screen shows for widget id now. */
    static View view(int id) {
        return shadowOf(manager()).getViewFor(id);
    }

    private Host() {
    }
}
