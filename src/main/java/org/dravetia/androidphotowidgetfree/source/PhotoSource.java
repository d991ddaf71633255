/*
 * Holds a widget source's settings and shared logic. Subclasses supply path, file list and
 * loadBitmap(), then call decodeSampled() to fit a copied picture to the widget's cell grid.
 * scheduleChange() and scheduleRestore() set one-shot RTC alarms that broadcast the widget id to
 * the provider class, after intervalSeconds and after 0.5 s. isImageFile() checks names against
 * the shared extension list.
 */
package org.dravetia.androidphotowidgetfree.source;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dravetia.androidphotowidgetfree.R;
import org.dravetia.androidphotowidgetfree.BitmapConfig;
import org.dravetia.androidphotowidgetfree.frames.Frame;

/**
 * Base for a widget's picture source. It is Serializable, so every non-transient field, including
 * the Frame, is written with it, and a stored Frame must be serializable too.
 */
public abstract class PhotoSource implements Serializable {

	/**
	 * Index of the next file for ordered picking; subclasses wrap it when it passes the list end.
	 */
	protected int position = 0;
	
	public int getPosition() {
		return position;
	}
	
	public abstract 
		Bitmap loadBitmap(Context context, int appWidgetId, Class appWidgetProviderClass, int cols, int rows);

	/**
	 * Makes at most 8 attempts. The first reads only the bounds and picks a power-of-two
	 * inSampleSize; each later attempt, after a null decode or a thrown error such as running out
	 * of memory, doubles it. A decoded bitmap is copied as mutable, the original recycled, and the
	 * copy saved as <widgetId>_working.jpeg, overwriting the last one, and returned; null means
	 * every attempt failed.
	 */
	protected Bitmap decodeSampled(Context context, File file, int widgetId, Class appWidgetProviderClass, int cols, int rows) {

		int sampleSize = -1;
		int step = 0;
		int maxRetries = 8;
		System.out.println("DIMENSION " + context.getResources().getDimension(R.dimen.widget2));
		// The integer part of widget2 is halved, then scaled by 1.5 per cell: with widget2 = 148
		// px, factor is 74 and a 4x2 widget targets 444 x 222.
		int factor = (int) context.getResources().getDimension(R.dimen.widget2)/2;
		float width = factor * 1.5f * cols;
		float height  = factor * 1.5f * rows;
		Bitmap b = null;
		while (b == null) {
			try {
				if (step >= maxRetries) {
					b = null;
					break;
				}
				step++;
				if (sampleSize == -1) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getPath(), options);
					System.out.println("picture size is (" + options.outWidth + ", " + options.outHeight + ")");
					System.out.println("Widget size is (" + width + ", " + height + ")");
					// The smaller of the two rounded ratios is taken: a 3000x2000 picture against
					// 444x222 gives round(6.76) = 7 and round(9.01) = 9, so 7, which the steps
					// below turn into 4.
					sampleSize = Math.min (Math.round(options.outWidth/width),
							Math.round(options.outHeight/height));
					// Rounds down to a power of two, at most 16; values under 2, such as 0 for a
					// picture smaller than the target, become 1.
					if (sampleSize < 2) 
						sampleSize = 1;
					else if (sampleSize < 4)
						sampleSize = 2;
					else if (sampleSize < 8)
						sampleSize = 4;
					else if (sampleSize < 16)
						sampleSize = 8;
					else 
						sampleSize = 16;
					
				} else {
					// jeżeli nie udało się dekodować zwiększamy skalowanie;
					sampleSize = sampleSize * 2;
				}
				System.out.println("sampleSize is (" + sampleSize + ")");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = BitmapConfig.CONFIG;
				options.inSampleSize = sampleSize;

				Bitmap c = BitmapFactory.decodeFile(file.getPath(), options);

				if (c != null) {
					System.out.println("final picture size is (" + c.getWidth() + ", " + c.getHeight() + ")");
				}
				if (c != null) {
					b = c.copy(c.getConfig(), true);
					c.recycle();
				    OutputStream outStream = context.openFileOutput(widgetId + "_working.jpeg", Context.MODE_PRIVATE);
				    // Write the Bitmap into the OutputStream
				    b.compress(BitmapConfig.COMPRESS_FORMAT, 100, outStream);
				    // Close the output stream
				    outStream.flush();
				    outStream.close();
				    return b;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// a failure after the bitmap was copied still returns the copy
		return b;
		
		
	}

	private int intervalSeconds;

	private Class widgetClass;

	/**
	 * Lowercase extensions; isImageFile() lowercases before the lookup, so PHOTO.JPG matches.
	 */
	protected static final List imageExtensions = new ArrayList();
	static {
		imageExtensions.add("bmp");
		imageExtensions.add("png");
		imageExtensions.add("jpg");
		imageExtensions.add("jpeg");
		imageExtensions.add("gif");
	}

	public void cleanup(Context context) {
	}
	
	/**
	 * The request code is 0 for every widget, so the action suffix is what keeps widgets' pending
	 * intents apart. RTC does not wake the device; an interval of 60 gives now + 60000 ms.
	 */
	public void scheduleChange(Context context, int appWidgetId, Class appWidgetProviderClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);          
        Intent tintent = new Intent(context, appWidgetProviderClass);     
        // action is unique per widget
        tintent.setAction("org.dravetia.androidphotoframe.CHANGE_IMAGE_ALARM_" + appWidgetId);
        tintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, tintent, 0);  
        // set next change after now + intervalSeconds
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + getIntervalSeconds() * 1000, pintent);
		
	}
	
	public void setWidgetClass(Class widgetClass) {
		this.widgetClass = widgetClass;
	}
	
	public abstract void setPath(String path);
	
	private Frame frame;
	
	public void setFrame(Frame frame) {
		this.frame = frame;
	}
	
	private boolean changing = false;
	public void setChanging(boolean changing) { 
		this.changing = changing;
	}
	
	public abstract boolean reduceTo(int max);

	protected boolean isImageFile(File f) {
		// The last dot decides: photo.tar.jpg counts as jpg, while a name without a dot or with
		// only a leading dot, such as .jpg, is not an image.
		int i = f.getName().lastIndexOf(".");
		boolean isImageFile = false;
    	if (i > 0) {
    	    String extension = f.getName().substring(i+1);
    	    isImageFile = imageExtensions.contains(extension.toLowerCase()); 
    	}
    	return isImageFile;
	}

	public void setPosition(int position) {
		this.position = position;
		
	}

	/**
	 * Its RESTORE action differs from the change action, so this pending intent does not replace
	 * the same widget's change alarm.
	 */
	public void scheduleRestore(Context context, int appWidgetId, Class appWidgetProviderClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);          
        Intent tintent = new Intent(context, appWidgetProviderClass);  
        // action is unique per widget
        tintent.setAction("org.dravetia.androidphotoframe.RESTORE_IMAGE_" + appWidgetId);
        tintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, tintent, 0);  
        // set change after 0.5 s
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pintent);
	}

	
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * Defaults to true; SingleFileSource overrides isRecursive() to return false.
	 */
	private boolean recursive = true;

	public boolean isChanging() {
		return changing;
	}

	public Class getWidgetClass() {
		return widgetClass;
	}

	private int widgetId;
	
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	private boolean showLoadingText = true;

	private boolean random = true;

	private boolean locked = false;

	public void setShowLoadingText(boolean showLoadingText) {
		this.showLoadingText = showLoadingText;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public void setIntervalSeconds(int interval) {
		this.intervalSeconds = interval;
	}

	public void setRandom(boolean random) {
		this.random = random;
		
	}

	public boolean isRecursive() {
		return recursive;
	}

	public boolean isShowLoadingText() {
		return showLoadingText;
	}

	public boolean isRandom() {
		return random;
	}

	public Frame getFrame() {
		return frame;
	}

	public int getIntervalSeconds() {
		return intervalSeconds;
	}

	public abstract String getPath();

	public abstract List getFiles();

	public abstract void scan();

}
