/*
 * Lets the user configure one photo widget, whose id comes from the launching intent's extras.
 * setUpViews loads the widget's cached or stored source, or builds a folder source on external
 * storage, and shows it through showSource. Picking a file from the gallery or a chooser returns
 * through onActivityResult, which turns the returned Uri into a file path, writes it into
 * currentSource and redisplays it. On OK, onClick copies the control values into currentSource and
 * hands the widget id and an intent for the widget's provider class to a background runnable.
 * currentSource is shared state that these methods and the listener objects given this activity
 * read and change, so the views must be found before showSource runs.
 */
package org.dravetia.androidphotowidgetfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.dravetia.androidphotowidgetfree.frames.BlackBorder;
import org.dravetia.androidphotowidgetfree.frames.BlueBorder;
import org.dravetia.androidphotowidgetfree.frames.BlueFrame;
import org.dravetia.androidphotowidgetfree.frames.BubbleFrame;
import org.dravetia.androidphotowidgetfree.frames.CatFrame;
import org.dravetia.androidphotowidgetfree.frames.ChristmasFrame1;
import org.dravetia.androidphotowidgetfree.frames.ChristmasFrame2;
import org.dravetia.androidphotowidgetfree.frames.ChristmasFrame3;
import org.dravetia.androidphotowidgetfree.frames.ChristmasFrame4;
import org.dravetia.androidphotowidgetfree.frames.ColouredFrame;
import org.dravetia.androidphotowidgetfree.frames.CyanFrame;
import org.dravetia.androidphotowidgetfree.frames.DarkGrayBorder;
import org.dravetia.androidphotowidgetfree.frames.FireFrame;
import org.dravetia.androidphotowidgetfree.frames.Frame;
import org.dravetia.androidphotowidgetfree.frames.GlassFrame;
import org.dravetia.androidphotowidgetfree.frames.GoldFrame;
import org.dravetia.androidphotowidgetfree.frames.GrayFrame;
import org.dravetia.androidphotowidgetfree.frames.GreenBorder;
import org.dravetia.androidphotowidgetfree.frames.GreenFrame;
import org.dravetia.androidphotowidgetfree.frames.GrungeFrame;
import org.dravetia.androidphotowidgetfree.frames.GrungeFrame2;
import org.dravetia.androidphotowidgetfree.frames.GrungeFrame3;
import org.dravetia.androidphotowidgetfree.frames.LightGrayBorder;
import org.dravetia.androidphotowidgetfree.frames.MetalFrame;
import org.dravetia.androidphotowidgetfree.frames.MetalFrame2;
import org.dravetia.androidphotowidgetfree.frames.NoFrame;
import org.dravetia.androidphotowidgetfree.frames.OldFrame;
import org.dravetia.androidphotowidgetfree.frames.OldMovieFrame;
import org.dravetia.androidphotowidgetfree.frames.OrangeFrame;
import org.dravetia.androidphotowidgetfree.frames.PinkBorder;
import org.dravetia.androidphotowidgetfree.frames.PinkFrame;
import org.dravetia.androidphotowidgetfree.frames.PolaroidFrame;
import org.dravetia.androidphotowidgetfree.frames.PurpleBorder;
import org.dravetia.androidphotowidgetfree.frames.RedBorder;
import org.dravetia.androidphotowidgetfree.frames.RedFrame;
import org.dravetia.androidphotowidgetfree.frames.SantaFrame1;
import org.dravetia.androidphotowidgetfree.frames.SantaFrame2;
import org.dravetia.androidphotowidgetfree.frames.SantaFrame3;
import org.dravetia.androidphotowidgetfree.frames.VioletFrame;
import org.dravetia.androidphotowidgetfree.frames.WhiteBorder;
import org.dravetia.androidphotowidgetfree.frames.WoodenFrame;
import org.dravetia.androidphotowidgetfree.frames.WoodenFrame2;
import org.dravetia.androidphotowidgetfree.frames.WoodenFrame3;
import org.dravetia.androidphotowidgetfree.frames.YellowBorder;
import org.dravetia.androidphotowidgetfree.frames.YellowFrame;
import org.dravetia.androidphotowidgetfree.source.FolderPhotoSource;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.source.SingleFileSource;
import org.dravetia.androidphotowidgetfree.source.SingleImageSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

/**
 * The Class PreferencesActivity.
 */
public class PreferencesActivity extends Activity implements View.OnClickListener {

    /**
     * The Constant pickRequestCode.
     */
    private final int pickRequestCode = 1;

    /**
     * The Constant chooserRequestCode.
     */
    private final int chooserRequestCode = 4;

    /**
     * The search task.
     */
    FileBrowserController searchTask;

    /**
     * The file browser dialog.
     */
    FileBrowserDialog browserDialog;

    /**
     * The default path.
     */
    String defaultPath = "/";

    /**
     * The external storage path.
     */
    String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    /**
     * The last folder path.
     */
    String lastFolderPath;

    /**
     * The progress dialog.
     */
    ProgressDialog progressDialog;

    /**
     * The cancel button.
     */
    private Button cancelButton;

    /**
     * The ok button.
     */
    private Button okButton;

    /**
     * The file path label.
     */
    TextView filePathLabel;

    /**
     * The file path input.
     */
    private EditText filePathInput;

    /**
     * The file name label.
     */
    private TextView fileNameLabel;

    /**
     * The widget type spinner.
     */
    Spinner widgetTypeSpinner;

    /**
     * The timeout spinner.
     */
    private Spinner timeoutSpinner;

    /**
     * The default timeout index.
     */
    private final int defaultTimeoutIndex = 3;

    /**
     * The frame type spinner.
     */
    private Spinner frameTypeSpinner;

    /**
     * The current source.
     */
    PhotoSource currentSource;

    /**
     * The timeout values.
     */
    private final int[] timeoutValues = new int[]{15, 30, 60, 5 * 60,
            15 * 60, 30 * 60, 60 * 60, 4 * 60 * 60, 12 * 60 * 60,
            24 * 60 * 60};

    /**
     * The ad.
     */
    InterstitialAd interstitialAd;

    /**
     * The preview image.
     */
    ImageView previewImage;

    /**
     * The recursive toggle.
     */
    ToggleButton recursiveToggle;

    /**
     * The random toggle.
     */
    private ToggleButton randomToggle;

    /**
     * The widget type indexes.
     */
    private final int indexZero = 0, indexOne = 1, indexTwo = 2,
            indexThree = 3, indexFour = 4, indexFive = 5;

    /**
     * The frame types.
     */
    static final Frame[] frameTypes = { new MetalFrame(), new MetalFrame2(),
            new WoodenFrame(), new WoodenFrame2(), new WoodenFrame3(),
            new GlassFrame(), new BubbleFrame(), new PolaroidFrame(),
            new OldFrame(), new OldMovieFrame(), new CatFrame(),
            new ColouredFrame(), new GrungeFrame(), new GrungeFrame2(),
            new GrungeFrame3(), new FireFrame(), new ChristmasFrame1(),
            new ChristmasFrame2(), new ChristmasFrame3(),
            new ChristmasFrame4(), new SantaFrame1(), new SantaFrame2(),
            new SantaFrame3(), new BlueFrame(), new CyanFrame(),
            new GoldFrame(), new GrayFrame(), new GreenFrame(),
            new OrangeFrame(), new PinkFrame(), new RedFrame(),
            new VioletFrame(), new YellowFrame(), new WhiteBorder(),
            new LightGrayBorder(), new DarkGrayBorder(), new BlackBorder(),
            new GreenBorder(), new RedBorder(), new YellowBorder(),
            new BlueBorder(), new PinkBorder(), new PurpleBorder(),
            new NoFrame() };

    /**
     * The safe search label.
     */
    private TextView safeSearchLabel;

    /**
     * The safe search spinner.
     */
    private Spinner safeSearchSpinner;

    /**
     * The market link.
     */
    private TextView marketLink;

    /**
     * The load text check box.
     */
    private CheckBox loadTextCheckBox;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // The id given to showDialog is also passed to setMessage, so it must be a string resource
        // id; the dialog shows that string with one neutral button.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(id);
        builder.setNeutralButton("Ok", new DismissDialogListener(this));
        return builder.create();
    }
    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    /**
     * On activity result.
     *
     * @param requestCode
     *            the request code
     * @param resultCode
     *            the result code
     * @param data
     *            the data
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Only request code 1 (gallery pick) and request code 4 (chooser) are handled; any other
        // result gets nothing beyond the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
        // DocumentsContract exists only from API 19, so every document-Uri branch is guarded by
        // this flag, and the NewApi lint warning is suppressed on that basis.
        final boolean isKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
        if (requestCode == pickRequestCode || requestCode == chooserRequestCode) {
            // Any result other than a cancel is processed, even if it is not RESULT_OK; a cancel
            // puts the widget type spinner back to position 0.
            if (resultCode != Activity.RESULT_CANCELED) {
                try {
                    // The selected path stays null unless a branch below resolves one; the outer
                    // catch logs any exception thrown here, and showSource is then skipped.
                    final Uri contentURI = data.getData();
                    String selectedFilePath = null;
                    // Storage-access-framework document Uris carry a provider authority, and each
                    // known authority is turned into a path differently; an authority matching
                    // none of the branches leaves the path null.
                    if(isKitKat && DocumentsContract.isDocumentUri(getApplicationContext(), contentURI)){
                        if(isExternalStorageUri(contentURI)){
                            final String docId = DocumentsContract.getDocumentId(contentURI);
                            // Document ids here have the form volume:relative path, so
                            // "primary:DCIM/a.jpg" becomes the external storage directory plus
                            // "/DCIM/a.jpg"; a volume other than primary leaves the path null.
                            final String[] split = docId.split(":");
                            final String type = split[0];

                            if ("primary".equalsIgnoreCase(type)){
                                selectedFilePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        } else if(isDownloadsUri(contentURI)){
                            // The downloads document id is parsed as a long and appended to the
                            // public downloads content Uri; an id that is not numeric throws
                            // NumberFormatException, which the outer catch logs.
                            final String id = DocumentsContract.getDocumentId(contentURI);
                            final Uri docContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                            selectedFilePath = getDataColumn(getApplicationContext(), docContentUri, null, null);
                        } else if(isMediaDocumentUri(contentURI)){
                            final String docId = DocumentsContract.getDocumentId(contentURI);
                            // A media document id such as "image:42" picks the images table from
                            // its type and then queries that table for the row whose _id is 42.
                            final String[] split = docId.split(":");
                            final String type = split[0];

                            Uri docContentUri = null;
                            if("image".equals(type)){
                                docContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if("video".equals(type)){
                                docContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if("audio".equals(type)){
                                docContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }

                            // The id goes in as a selection argument bound to the placeholder, not
                            // spliced into the selection text.
                            final String selection = "_id=?";
                            final String[] selectionArgs = new String[]{split[1]};
                            selectedFilePath = getDataColumn(getApplicationContext(), docContentUri, selection, selectionArgs);
                        } else if(isGooglePhotosUri(contentURI) || isGoogleDriveUri(contentURI)){
                            // These providers may give no path column, so the content is copied
                            // into the app's private files directory under a name built from the
                            // current time in milliseconds with a .jpeg extension, and the copy's
                            // path is used instead.
                            try {
                                // getFileStreamPath only builds the File; openFileOutput below
                                // creates the file, in the same private directory and under the
                                // same name.
                                final File tempFile = getApplicationContext().getFileStreamPath(System.currentTimeMillis() + ".jpeg");
                                final InputStream inputStream = getContentResolver().openInputStream(contentURI);
                                final OutputStream fileOutputStream = getApplicationContext().openFileOutput(tempFile.getName(), Context.MODE_PRIVATE);
                                int read = 0;
                                final byte[] bytes = new byte[512];

                                // The copy uses a 512-byte buffer and stops once read returns a
                                // count of zero or less, which the stream gives at end of data.
                                while ((read = inputStream.read(bytes)) > 0) {
                                    fileOutputStream.write(bytes, 0, read);
                                }

                                fileOutputStream.close();
                                fileOutputStream.flush();
                                inputStream.close();

                                selectedFilePath = tempFile.getAbsolutePath();
                            } catch(final Exception e){
                                e.printStackTrace();
                                selectedFilePath = null;
                            }
                        }
                    } else {
                        // Non-document Uris go through the same provider check and temporary copy,
                        // so photo and drive content is copied on every API level.
                        if(isGooglePhotosUri(contentURI) || isGoogleDriveUri(contentURI)){
                            try {
                                final File tempFile = getApplicationContext().getFileStreamPath(System.currentTimeMillis() + ".jpeg");
                                final InputStream inputStream = getContentResolver().openInputStream(contentURI);
                                final OutputStream fileOutputStream = getApplicationContext().openFileOutput(tempFile.getName(), Context.MODE_PRIVATE);
                                int read = 0;
                                final byte[] bytes = new byte[512];

                                while ((read = inputStream.read(bytes)) > 0) {
                                    fileOutputStream.write(bytes, 0, read);
                                }

                                fileOutputStream.close();
                                fileOutputStream.flush();
                                inputStream.close();

                                selectedFilePath = tempFile.getAbsolutePath();
                            } catch(final Exception e){
                                e.printStackTrace();
                                selectedFilePath = null;
                            }
                        } else if("content".equalsIgnoreCase(contentURI.getScheme())){
                            selectedFilePath = getDataColumn(getApplicationContext(), contentURI, null, null);
                        } else if("file".equalsIgnoreCase(contentURI.getScheme())){
                            selectedFilePath = contentURI.getPath();
                        }
                    }

                    // If no branch found a path, the source keeps the path it had.
                    if (selectedFilePath != null) {
                        this.currentSource.setPath(selectedFilePath);
                    }
                    // The source is redisplayed even when no path was found, so the controls are
                    // refreshed either way.
                    showSource(currentSource);
                } catch(Exception e){
                    e.printStackTrace();
                }
            } else {
                // Cancelling a pick resets the source type choice to the first spinner entry.
                this.widgetTypeSpinner.setSelection(0);
            }
        }
    }

    private static boolean isExternalStorageUri(final Uri uri){
        // Each authority check is an exact string match, and a Uri with a null authority gives
        // false because equals is called on the literal.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsUri(final Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocumentUri(final Uri uri){
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(final Uri uri) {
        // Two authorities count as photo provider Uris, so both get the temporary-copy path in
        // onActivityResult.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority())
                || "com.sec.android.gallery3d.provider".equals(uri.getAuthority()); /** For Samsung devices... */
    }

    public static boolean isGoogleDriveUri(final Uri uri){
        return "com.google.android.apps.docs.files".equals(uri.getAuthority());
    }

    /**
     * Looks up the DATA column of the first row matched by the query and returns it as a string,
     * or null when the resolver returns no cursor or the cursor is empty.
     */
    private static String getDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = { column };

        try {
            // A null selection matches everything the Uri covers; for a single-item Uri that is
            // just the one row.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor == null)
                return null;

            if (!cursor.moveToFirst())
                return null;

            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
            // column, and callers in onActivityResult let that reach their catch.
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        } finally {
            // The finally block closes the cursor on every exit, including the early null returns
            // and a thrown exception.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Show gallery.
     */
    final void pickImageFromGallery() {
        // ACTION_PICK on the external images table returns a media content Uri, which comes back
        // to onActivityResult with request code 1.
        final Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, pickRequestCode);
    }

    final void pickImageFromChooser(){
        // GET_CONTENT with the openable category limits the chooser to content that can be opened
        // as a stream, filtered to image types, and the result comes back with request code 4.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select picture"), chooserRequestCode);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial is created before the views are set up because onClick reads it on
        // every click.
        this.interstitialAd = AdManager.createInterstitial(this, null);
        setUpViews();

    }

    /**
     * Save source.
     *
     * @param widgetId           the widget id
     * @param currentImageSource the source
     */
    protected void saveSource(final int widgetId,
                              final PhotoSource currentImageSource) {
        // WidgetStore is reached through getInstance with the application context, not the
        // activity.
        final WidgetStore ws = WidgetStore
                .getInstance(getApplicationContext());

        try {
            // The widget id is set before saving, and failures are only logged.
            currentImageSource.setWidgetId(widgetId);
            ws.saveWidget(currentImageSource);
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the views for display or interaction.
     */
    private void setUpViews() {

        try {
            // The service is started before the source is read; getSource below works even if the
            // service has not run yet, because it falls back to WidgetStore.
            startService(new Intent(this, ScreenStatusService.class));
            // When the intent has no extras, reading the widget id throws and the catch at the end
            // skips the rest of setup; a missing id gives INVALID_APPWIDGET_ID.
            final Bundle extras = getIntent().getExtras();
            final int appWidgetId = extras
                    .getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);

            // The layout must be set before any findViewById call below, since each of those looks
            // up a view in this layout.
            setContentView(R.layout.preferences);
            final AdView adView = (AdView) findViewById(R.id.ad1);
            adView.loadAd(new AdRequest.Builder().build());
            // Each AdView gets its own listener class, and both receive this activity together
            // with the view.
            adView.setAdListener(new AdVisibilityListener(this, adView));
            final AdView adView2 = (AdView) findViewById(R.id.ad2);
            adView2.loadAd(new AdRequest.Builder().build());
            adView2.setAdListener(new AdVisibilityListenerAlt(this, adView2));
            this.cancelButton = (Button) findViewById(R.id.cmdCancel);
            this.cancelButton.setOnClickListener(this);
            this.okButton = (Button) findViewById(R.id.cmdOk);
            this.okButton.setOnClickListener(this);
            this.filePathLabel = (TextView) findViewById(R.id.lblFilePath);
            this.filePathLabel.setText(defaultPath);
            this.filePathInput = (EditText) findViewById(R.id.txtFilePath);
            this.filePathInput.setText(defaultPath);
            this.fileNameLabel = (TextView) findViewById(R.id.lblFileName);
            this.widgetTypeSpinner = (Spinner) findViewById(R.id.spWidgetType);
            this.timeoutSpinner = (Spinner) findViewById(R.id.spTimeouts);
            this.frameTypeSpinner = (Spinner) findViewById(R.id.spFrameType);
            this.previewImage = (ImageView) findViewById(R.id.imgPreview);
            this.recursiveToggle = (ToggleButton) findViewById(R.id.cmdRecursive);
            this.randomToggle = (ToggleButton) findViewById(R.id.cmdRandom);
            this.safeSearchLabel = (TextView) findViewById(R.id.lblSafeSearch);
            this.safeSearchSpinner = (Spinner) findViewById(R.id.spSafeSearch);
            // Index 3 of the timeout table is 5 * 60 = 300 seconds; the false argument turns off
            // the selection animation.
            this.timeoutSpinner.setSelection(defaultTimeoutIndex, false);
            this.marketLink = (TextView) findViewById(R.id.linkToMarket);
            this.marketLink
                    .setOnClickListener(new MarketLaunchListener(this));
            this.frameTypeSpinner
                    .setOnItemSelectedListener(new PreviewSelectionListener(
                            this));
            loadTextCheckBox = (CheckBox) findViewById(R.id.chkLoadText);

            // getSource returns the cached source, or loads it from the store, and scans it first
            // if it holds no files.
            this.currentSource = ScreenStatusService.getSource(
                    getApplicationContext(), appWidgetId);

            // A widget with no saved source starts as a folder source rooted at external storage.
            if (this.currentSource == null) {
                this.currentSource = new FolderPhotoSource();
                this.currentSource.setPath(externalStoragePath);
            }

            // Spinner positions follow the source type: a single file gives 1, a single image
            // gives 5, a folder at the external storage root gives 0, and any other folder gives
            // 2.
            if (this.currentSource instanceof SingleFileSource) {
                this.widgetTypeSpinner.setSelection(indexOne, false);
            } else if (this.currentSource instanceof SingleImageSource) {
                this.widgetTypeSpinner.setSelection(indexFive, false);
            } else if (this.currentSource instanceof FolderPhotoSource) {
                if (this.externalStoragePath.equals(this.currentSource.getPath())) {
                    this.widgetTypeSpinner.setSelection(indexZero, false);
                } else {
                    this.widgetTypeSpinner.setSelection(indexTwo, false);
                }
            } else {
                this.currentSource = new FolderPhotoSource();
                this.currentSource.setPath(this.externalStoragePath);
                this.widgetTypeSpinner.setSelection(indexZero, false);
            }

            // The type listener is attached only after the selection above has been set from the
            // loaded source.
            this.widgetTypeSpinner
                    .setOnItemSelectedListener(new SourceSelectionListener(this));
            showSource(currentSource);

            // The two banners are requested a second time, now with the emulator registered as a
            // test device.
            final AdView ad = (AdView) findViewById(R.id.ad1);
            ad.loadAd(new AdRequest.Builder().addTestDevice(
                    AdRequest.DEVICE_ID_EMULATOR).build());
            final AdView ad2 = (AdView) findViewById(R.id.ad2);
            ad2.loadAd(new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build());
            // An AdView holds one listener, so this replaces the AdVisibilityListenerAlt set on
            // the same view earlier.
            ad2.setAdListener(new AdFallbackListener(this, ad2));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show source.
     *
     * @param source the source
     */
    void showSource(final PhotoSource source) {
        // The loading-text checkbox follows the source for every type; the other controls depend
        // on which branch matches.
        this.loadTextCheckBox.setChecked(source.isShowLoadingText());

        if (source instanceof SingleFileSource) {
            // For a single file, the path is shown as a blue clickable label and the text input is
            // hidden and cleared; timeout, recursive and random are turned off and unchecked.
            this.safeSearchLabel.setVisibility(View.GONE);
            this.safeSearchSpinner.setVisibility(View.GONE);
            this.filePathLabel.setVisibility(View.VISIBLE);
            this.filePathInput.setVisibility(View.GONE);
            this.filePathLabel.setText(source.getPath());
            // 0xFF0000FF is opaque blue in ARGB.
            this.filePathLabel.setTextColor(0xFF0000FF);
            this.filePathLabel.setOnClickListener(new ShowSourceListener(
                    this));
            this.filePathInput.setText("");
            this.fileNameLabel.setText(R.string.lblFileName);
            this.timeoutSpinner.setEnabled(false);
            this.recursiveToggle.setEnabled(false);
            this.randomToggle.setEnabled(false);
            this.recursiveToggle.setChecked(false);
            this.randomToggle.setChecked(false);
        } else if (source instanceof SingleImageSource) {
            // Same layout as the single-file case; only the label's click listener differs.
            this.safeSearchLabel.setVisibility(View.GONE);
            this.safeSearchSpinner.setVisibility(View.GONE);
            this.filePathLabel.setVisibility(View.VISIBLE);
            this.filePathInput.setVisibility(View.GONE);
            this.filePathLabel.setText(source.getPath());
            this.filePathLabel.setTextColor(0xFF0000FF);
            this.filePathLabel.setOnClickListener(new ShowOtherSourceListener(
                    this));
            this.filePathInput.setText("");
            this.fileNameLabel.setText(R.string.lblFileName);
            this.timeoutSpinner.setEnabled(false);
            this.recursiveToggle.setEnabled(false);
            this.randomToggle.setEnabled(false);
            this.recursiveToggle.setChecked(false);
            this.randomToggle.setChecked(false);
        } else if (source instanceof FolderPhotoSource) {
            // Folder sources turn the timeout, recursive and random controls back on and set both
            // toggles from the source.
            this.fileNameLabel.setText(R.string.lblFolderName);
            this.timeoutSpinner.setEnabled(true);
            this.recursiveToggle.setEnabled(true);
            this.randomToggle.setEnabled(true);
            this.recursiveToggle.setChecked(source.isRecursive());
            this.randomToggle.setChecked(source.isRandom());
            this.safeSearchLabel.setVisibility(View.GONE);
            this.safeSearchSpinner.setVisibility(View.GONE);
            this.recursiveToggle.setVisibility(View.VISIBLE);
            this.filePathLabel.setVisibility(View.VISIBLE);
            this.filePathInput.setVisibility(View.GONE);

            this.filePathLabel.setText(source.getPath());
            // lastFolderPath keeps the folder shown here, and onClick writes it back into the
            // source when OK is pressed.
            this.lastFolderPath = source.getPath();

            // Only a folder other than the external storage root gets a blue clickable label; for
            // the root the label is white and its click listener is removed.
            if (!this.externalStoragePath.equals(source.getPath())) {
                this.filePathLabel.setTextColor(0xFF0000FF);
                this.filePathLabel.setOnClickListener(new ShowGalleryListener(
                        this));
            } else {
                this.filePathLabel.setTextColor(0xFFFFFFFF);
                this.filePathLabel.setOnClickListener(null);
            }

        }

        int i = 0;

        // This searches the timeout table for the source's interval; 900 seconds matches at index
        // 4. An interval missing from the table leaves the spinner where it was, which relies on
        // the spinner's entries being in the same order as the table.
        for (final int timeout : this.timeoutValues) {
            if (timeout == source.getIntervalSeconds()) {
                this.timeoutSpinner.setSelection(i);
                break;
            }

            i++;
        }

        if (source.getFrame() != null) {
            i = 0;

            // Frames are matched with equals. If nothing matches, or the frame is null, the
            // frame spinner keeps its position.
            for (final Frame frame : frameTypes) {
                // The position found is used as a spinner index, so the frame spinner's entries
                // must follow the order of frameTypes.
                if (frame.equals(source.getFrame())) {
                    this.frameTypeSpinner.setSelection(i);
                    break;
                }

                i++;
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // The interstitial appears before any click is handled, but only if it is enabled, due and
        // loaded; it is marked as shown before show is called.
        if (AdManager.isInterstitialEnabled() && AdManager.isInterstitialDue() && this.interstitialAd.isLoaded()) {
            AdManager.markInterstitialShown();
            this.interstitialAd.show();
        }

        if (v == this.cancelButton) {
            // Cancel returns RESULT_CANCELED to whatever started the activity and saves nothing.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == this.okButton) {
            // Unlike setUpViews, this checks extras for null, falling back to
            // INVALID_APPWIDGET_ID.
            final Bundle extras = getIntent().getExtras();
            int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            this.currentSource.setShowLoadingText(this.loadTextCheckBox
                    .isChecked());

            // A folder source takes back lastFolderPath unless it is the external storage root;
            // the single sources take their path from the label, which showSource set from the
            // source.
            if (this.currentSource instanceof FolderPhotoSource) {
                if (!this.externalStoragePath.equals(this.currentSource.getPath()))
                    this.currentSource.setPath(this.lastFolderPath);
            } else if (this.currentSource instanceof SingleFileSource || this.currentSource instanceof SingleImageSource) {
                this.currentSource.setPath(this.filePathLabel
                        .getText().toString());
            }

            try {

                final AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(this);
                // The widget's provider class is found by name from its AppWidgetProviderInfo;
                // getAppWidgetInfo returns null for an unknown id, and the catch then logs and
                // closes the activity.
                final Class<?> c = Class.forName(appWidgetManager
                        .getAppWidgetInfo(mAppWidgetId).provider
                        .getClassName());
                final Intent intent = new Intent(
                        this.getApplicationContext(), c);
                // The action ends in the widget id, so widget 7 gets
                // "org.dravetia.androidphotoframe.CHANGE_IMAGE_7" and each widget's intent has its
                // own action.
                intent.setAction("org.dravetia.androidphotoframe.CHANGE_IMAGE_"
                        + mAppWidgetId);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        mAppWidgetId);
                // Spinner positions are used directly as array indexes, so the timeout spinner
                // must not list more than the 10 entries of timeoutValues, nor the frame spinner
                // more than the 44 of frameTypes.
                this.currentSource
                        .setIntervalSeconds(this.timeoutValues[this.timeoutSpinner
                                .getSelectedItemPosition()]);
                this.currentSource
                        .setFrame(frameTypes[this.frameTypeSpinner
                                .getSelectedItemPosition()]);
                this.currentSource.setRandom(this.randomToggle.isChecked());
                this.currentSource.setRecursive(this.recursiveToggle
                        .isChecked());
                // Every setting is written into currentSource before the runnable starts, because
                // the runnable is given the activity, not a copy of the values.
                this.currentSource.setWidgetClass(c);
                // The progress dialog opens on the UI thread before the background thread starts,
                // and the thread gets the widget id and the intent built above.
                showProgressDialog();
                new Thread(new LoadResultRunnable(this, mAppWidgetId,
                        intent)).start();

            } catch (final Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Start search.
     */
    final void startSearch() {
        // While searchTask is null, each call shows a progress dialog and starts a new
        // browser-building thread; once it is set, a call only posts a runnable to the UI thread
        // that shows the dialog.
        if (this.searchTask == null) {
            this.showProgressDialog();
            new Thread(new CreateBrowserRunnable(this)).start();
        } else {
            runOnUiThread(new ShowDialogRunnable(this));
        }
    }

    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, so only the latest dialog can be
        // reached through progressDialog.
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Searching...");
        progressDialog.show();
    }

}
