/*
 * Drives the configure screen, PreferencesActivity, through each source type on a placed 2x2
 * widget. Folders are picked by clicking through FileBrowserDialog rows, and gallery or other-app
 * picks are answered with result intents. DataProvider answers path lookups for the media and
 * downloads authorities. After Ok, a test waits for the widget's source to finish changing, then
 * checks what WidgetStore saved and the cached photo. Ids 81 to 89 each belong to one case so that
 * widgets and files do not collide.
 */
package org.dravetia.androidphotowidgetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.dravetia.androidphotowidgetfree.frames.BlueFrame;
import org.dravetia.androidphotowidgetfree.source.FolderPhotoSource;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.source.SingleFileSource;
import org.dravetia.androidphotowidgetfree.source.SingleImageSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The configure screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** The media and downloads providers: the _data column of a row, by id. */
    public static class DataProvider extends ContentProvider {
        /**
         * One static map serves both authorities, keyed by row id; entries stay for the rest of
         * the run unless replaced.
         */
        static final Map<String, String> paths = new HashMap<String, String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has just the _data column and holds one row or none; an unknown id gives
            // an empty cursor rather than null.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            String path = paths.get(args != null ? args[0] : uri.getLastPathSegment());
            if (path != null) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Waits for a dialog other than the progress dialog. */
    static void awaitDialog() {
        // ProgressDialog is itself an AlertDialog, so it is excluded, or the wait would end on the
        // loading spinner instead of the result.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    static PreferencesActivity open(int widgetId) {
        // The widget is placed first so its id is bound before the configure screen reads it.
        Host.place(AndroidPhotoFrame_2_2.class, widgetId);
        return AdsTest.open(widgetId);
    }

    static void select(PreferencesActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idling runs the spinner's selection callback, which is posted to the main looper rather
        // than called inside setSelection.
        Host.idle();
    }

    /**
     * lblFilePath shows the path of the currently chosen file or folder.
     */
    static String label(PreferencesActivity activity) {
        return ((TextView) activity.findViewById(R.id.lblFilePath)).getText().toString();
    }

    /** Source position 2, then through the browser's rows: open each folder on the way, pick the last. */
    static void chooseFolder(final PreferencesActivity activity, File folder) throws Exception {
        // Selecting position 2 makes the screen show browserDialog, which may appear after
        // background work, hence the wait.
        select(activity, R.id.spWidgetType, 2);
        Host.await(() -> activity.browserDialog != null && activity.browserDialog.isShowing());
        // The dialog's content frame holds the ScrollView, and the next line takes the
        // ScrollView's vertical list of top-level rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.browserDialog.findViewById(android.R.id.content)
                .getRootView().findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        // The leading slash is dropped before splitting, so /a/b/c gives a, b and c. The walk thus
        // expects the first component among the top rows and descends one level of rows per
        // component.
        String[] names = folder.getPath().substring(1).split("/");
        for (int i = 0; i < names.length; i++) {
            ViewGroup row = null;
            for (int r = 0; r < rows.getChildCount() && row == null; r++) {
                // A row's child 0 is its line, holding the icon at 0 and the name TextView at 1;
                // child 1 is the nested container.
                ViewGroup line = (ViewGroup) ((ViewGroup) rows.getChildAt(r)).getChildAt(0);
                if (names[i].equals(((TextView) line.getChildAt(1)).getText().toString())) {
                    row = (ViewGroup) rows.getChildAt(r);
                }
            }
            // When no row's name matches, row is still null here and the test fails on this call.
            ViewGroup line = (ViewGroup) row.getChildAt(0);
            if (i == names.length - 1) {
                // The name click on the last component hands its path to the callback, which
                // should fill the label and close the dialog.
                line.getChildAt(1).performClick();
            } else {
                // Clicking the icon should open the folder and fill its container, which becomes
                // the row list for the next component.
                line.getChildAt(0).performClick();
                rows = (ViewGroup) row.getChildAt(1);
            }
        }
        Host.idle();
    }

    @Test
    public void folderPickedInTheBrowserIsSavedAndShown() throws Exception {
        // Two 300 by 200 photos, one red and one green, written as 1.jpg and 2.jpg.
        File folder = Host.photos("picked", 300, 200, Color.RED, Color.GREEN);
        PreferencesActivity activity = open(81);
        chooseFolder(activity, folder);
        assertEquals(folder.getPath(), label(activity));
        assertFalse(activity.browserDialog.isShowing());

        // Position 5 of the timeouts is expected to save an interval of 30 minutes, and frame
        // position 23 a BlueFrame, as checked below.
        select(activity, R.id.spTimeouts, 5);
        select(activity, R.id.spFrameType, 23);
        ((ToggleButton) activity.findViewById(R.id.cmdRandom)).setChecked(true);
        ((ToggleButton) activity.findViewById(R.id.cmdRecursive)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.chkLoadText)).setChecked(false);
        activity.findViewById(R.id.cmdOk).performClick();
        // Ok saves and starts work in the background, so the test waits for the activity to finish
        // rather than asserting right away.
        Host.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Waiting for the change to end makes the cached file for widget 81 present before it is
        // read.
        Host.awaitChange(81);

        PhotoSource saved = WidgetStore.getInstance(Host.app()).loadWidget(81);
        assertTrue(saved instanceof FolderPhotoSource);
        assertEquals(folder.getPath(), saved.getPath());
        assertEquals(30 * 60, saved.getIntervalSeconds());
        assertTrue(saved.getFrame() instanceof BlueFrame);
        assertTrue(saved.isRandom());
        assertFalse(saved.isRecursive());
        assertFalse(saved.isShowLoadingText());
        // Random order means either photo may come first, so either colour passes.
        int shown = WidgetPhotoTest.centre(WidgetPhotoTest.file("81.jpeg"));
        assertTrue(WidgetPhotoTest.near(shown, Color.RED) || WidgetPhotoTest.near(shown, Color.GREEN));
    }

    @Test
    public void emptyAndCrowdedFoldersAndCancelledBrowser() throws Exception {
        // An existing folder with no files in it.
        File empty = new File(Host.app().getExternalFilesDir(null), "empty");
        empty.mkdirs();
        PreferencesActivity activity = open(82);
        chooseFolder(activity, empty);
        ((ToggleButton) activity.findViewById(R.id.cmdRecursive)).setChecked(false);
        // Without recursion an empty folder gives the storage-specific no-images message.
        activity.findViewById(R.id.cmdOk).performClick();
        awaitDialog();
        assertEquals(activity.getString(R.string.error_no_images_found_sdcard),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing the latest dialog makes the next awaitDialog wait for a new one instead of
        // returning the old one.
        ShadowAlertDialog.reset();
        ((ToggleButton) activity.findViewById(R.id.cmdRecursive)).setChecked(true);
        // With recursion on, the same empty folder gives the general no-images message, and the
        // screen stays open.
        activity.findViewById(R.id.cmdOk).performClick();
        awaitDialog();
        assertEquals(activity.getString(R.string.error_no_images_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        // Cancelling the browser goes back to the storage root.
        PreferencesActivity cancelled = open(89);
        select(cancelled, R.id.spWidgetType, 2);
        Host.await(() -> cancelled.browserDialog != null && cancelled.browserDialog.isShowing());
        // Cancelling makes the dialog's callback receive null; the screen then resets the spinner
        // to 0 and the source to the storage root.
        cancelled.browserDialog.cancel();
        Host.idle();
        assertEquals(0, ((Spinner) cancelled.findViewById(R.id.spWidgetType)).getSelectedItemPosition());
        assertEquals(cancelled.externalStoragePath, cancelled.currentSource.getPath());

        // Twenty-five photos, five more than the screen keeps; their colour does not matter here.
        int[] colors = new int[25];
        File crowded = Host.photos("crowded", 8, 8, colors);
        PreferencesActivity second = open(83);
        chooseFolder(second, crowded);
        // Reset so the limit dialog is not confused with one left from the earlier part of this
        // test.
        ShadowAlertDialog.reset();
        second.findViewById(R.id.cmdOk).performClick();
        awaitDialog();
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the 25 photos found, the list is cut to 20, and the screen waits on
        // the dialog before closing.
        assertTrue(shadowOf(limit).getMessage().toString().contains("25"));
        assertEquals(20, second.currentSource.getFiles().size());
        assertFalse(second.isFinishing());
        // Only the neutral button's click lets the screen finish.
        limit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void galleryImageIsResolvedSavedAndShown() throws Exception {
        File photo = new File(Host.photos("gallery", 300, 200, Color.YELLOW), "1.jpg");
        Robolectric.setupContentProvider(DataProvider.class, "media");
        DataProvider.paths.put("7", photo.getPath());
        PreferencesActivity activity = open(84);
        ShadowActivity shadow = shadowOf(activity);

        // Position 1 launches a gallery pick for a result; the shadow records the intent instead
        // of opening an app.
        select(activity, R.id.spWidgetType, 1);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file URI is used as its own path with no lookup.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/x.jpg"))));
        assertEquals("/sdcard/x.jpg", label(activity));
        // A media content URI is resolved through the provider: row 7 maps to the yellow photo's
        // path.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(photo.getPath(), label(activity));

        activity.findViewById(R.id.cmdOk).performClick();
        Host.await(activity::isFinishing);
        Host.awaitChange(84);
        // A gallery pick is saved as a SingleFileSource, and the cached file for widget 84 shows
        // yellow.
        assertTrue(WidgetStore.getInstance(Host.app()).loadWidget(84) instanceof SingleFileSource);
        assertTrue(WidgetPhotoTest.near(WidgetPhotoTest.centre(WidgetPhotoTest.file("84.jpeg")), Color.YELLOW));
    }

    /**
     * Registers a provider with the given authority and a PROVIDER_INTERFACE intent filter, so
     * DocumentsContract treats URIs of that authority as document URIs.
     */
    static void documentsProvider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = authority;
        info.name = authority + ".Provider";
        shadowOf(Host.app().getPackageManager()).addOrUpdateProvider(info);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void imageFromAnotherAppIsResolvedOrCopiedSavedAndShown() throws Exception {
        File photo = new File(Host.photos("otherapp", 300, 200, Color.CYAN), "1.jpg");
        Robolectric.setupContentProvider(DataProvider.class, "media");
        Robolectric.setupContentProvider(DataProvider.class, "downloads");
        // Downloads document 9 and media document image:42 resolve through these entries to paths
        // that need not exist.
        DataProvider.paths.put("9", "/downloads/9.jpg");
        DataProvider.paths.put("42", "/media/42.jpg");
        String storage = "com.android.externalstorage.documents";
        String downloads = "com.android.providers.downloads.documents";
        String media = "com.android.providers.media.documents";
        documentsProvider(storage);
        documentsProvider(downloads);
        documentsProvider(media);
        PreferencesActivity activity = open(85);
        ShadowActivity shadow = shadowOf(activity);

        // Position 5 opens a chooser for a result, and each received result replaces the picked
        // file.
        select(activity, R.id.spWidgetType, 5);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A primary-volume document ID, primary:DCIM/a.jpg, maps to DCIM/a.jpg under the external
        // storage directory.
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(storage, "primary:DCIM/a.jpg")));
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", label(activity));
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "9")));
        assertEquals("/downloads/9.jpg", label(activity));
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(media, "image:42")));
        assertEquals("/media/42.jpg", label(activity));
        // A volume other than the primary one gives no path, and the picked one stays.
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(storage, "1234-ABCD:DCIM/b.jpg")));
        // A document on a non-primary volume yields no path, and the label keeps the previous
        // pick.
        assertEquals("/media/42.jpg", label(activity));

        // A content URI with no path behind it, so the screen must read its stream.
        Uri photos = Uri.parse("content://com.google.android.apps.photos.content/photo/1");
        shadowOf(activity.getContentResolver()).registerInputStream(photos,
                new ByteArrayInputStream(Files.readAllBytes(photo.toPath())));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photos));
        // The stream is copied into the app's files folder, and the copy's byte count must equal
        // the source photo's.
        File copy = new File(label(activity));
        assertEquals(Host.app().getFilesDir(), copy.getParentFile());
        assertTrue(copy.length() == photo.length());

        activity.findViewById(R.id.cmdOk).performClick();
        Host.await(activity::isFinishing);
        Host.awaitChange(85);
        PhotoSource saved = WidgetStore.getInstance(Host.app()).loadWidget(85);
        // A pick from another app is saved as a SingleImageSource that points at the copy, not at
        // the content URI.
        assertTrue(saved instanceof SingleImageSource);
        assertEquals(copy.getPath(), saved.getPath());
        assertTrue(WidgetPhotoTest.near(WidgetPhotoTest.centre(WidgetPhotoTest.file("85.jpeg")), Color.CYAN));
    }

    @Test
    public void framePreviewShowsArtSwatchOrNothing() {
        PreferencesActivity activity = open(86);
        ImageView preview = activity.findViewById(R.id.imgPreview);
        // Frame 0 previews as a 480-wide bitmap whose corner pixel is grey with a slight blue
        // tint.
        select(activity, R.id.spFrameType, 0);
        Bitmap metal = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(480, metal.getWidth());
        assertTrue(WidgetPhotoTest.near(metal.getPixel(1, 1), Color.rgb(190, 190, 200)));
        // Frame 38 previews as a 200-wide swatch of pure red, so an exact pixel match is required.
        select(activity, R.id.spFrameType, 38);
        Bitmap red = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(200, red.getWidth());
        assertEquals(Color.RED, red.getPixel(1, 1));
        // Frame 43 has no preview: the drawable is there but holds no bitmap.
        select(activity, R.id.spFrameType, 43);
        assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void storeLinkOpensTheMarketOrSaysThereIsNone() {
        PreferencesActivity activity = open(87);
        // The first click starts a view intent with a market: URI, which Robolectric records
        // without resolving.
        activity.findViewById(R.id.linkToMarket).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // With activity checking on, an intent that nothing can handle throws, so the second click
        // must fall back to the no-market dialog.
        shadowOf(Host.app()).checkActivities(true);
        activity.findViewById(R.id.linkToMarket).performClick();
        assertEquals(activity.getString(R.string.no_market_application),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void freeEditionNoticesFallBackToTheStorageRootAndCancelCloses() {
        PreferencesActivity activity = open(88);
        // Each pair is a source position and the notice it must show: 3 for search and 4 for
        // Picasa.
        int[][] notices = {{3, R.string.msg_google_search_free}, {4, R.string.msg_picasa_free}};
        for (int[] notice : notices) {
            select(activity, R.id.spWidgetType, notice[0]);
            assertEquals(activity.getString(notice[1]),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // After the notice, the spinner is reset to 0 and the source to a folder at the
            // storage root.
            assertEquals(0, ((Spinner) activity.findViewById(R.id.spWidgetType)).getSelectedItemPosition());
            assertTrue(activity.currentSource instanceof FolderPhotoSource);
            assertEquals(activity.externalStoragePath, activity.currentSource.getPath());
        }

        // Cancel sets RESULT_CANCELED and finishes without saving.
        activity.findViewById(R.id.cmdCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
