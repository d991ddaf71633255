package org.dravetia.androidphotowidgetfree;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Shows a widget's original photo (extra "filename", a file in the app's files folder), decoded
 * to fit the screen.
 */
public class ZoomActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getFileStreamPath(getIntent().getStringExtra("filename")).getPath();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halve until the photo fits the screen on both axes.
        int sampleSize = 1;
        while (options.outWidth / sampleSize > metrics.widthPixels
                || options.outHeight / sampleSize > metrics.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = BitmapConfig.CONFIG;

        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        setContentView(imageView);
    }
}
