/*
 * Builds the RemoteViews that a home-screen photo widget shows in each of its states: the
 * configure prompt, loading, photo, control panel and placeholder. A photo comes from the widget's
 * PhotoSource, or from its working file when rotating. It is framed, written to "<id>.jpeg", then
 * copied to "<id>_loading.jpeg", and that copy is what the loading, placeholder and control views
 * show later. Every tap is a PendingIntent whose action ends in the widget id, either a broadcast
 * to the subclass's widget class or an activity launch. Subclasses only supply that class and the
 * cell size the source uses when loading.
 */
package org.dravetia.androidphotowidgetfree.layout;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.dravetia.androidphotowidgetfree.AndroidPhotoFrame;
import org.dravetia.androidphotowidgetfree.BitmapConfig;
import org.dravetia.androidphotowidgetfree.PreferencesActivity;
import org.dravetia.androidphotowidgetfree.R;
import org.dravetia.androidphotowidgetfree.ScreenStatusService;
import org.dravetia.androidphotowidgetfree.ZoomActivity;
import org.dravetia.androidphotowidgetfree.frames.Frame;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

public abstract class PhotoWidgetBase {
	
	/**
	 * Asks the source for a bitmap and saves the source's position in WidgetStore after each
	 * attempt. It recurses while the result is null and tries is below the number of files.
	 * Starting from tries = 1 with 3 files, the calls run with tries 1, 2 and 3, so there are at
	 * most 3 attempts; with an empty list there is only one.
	 */
	private Bitmap loadBitmap(Context context, PhotoSource ps, int appWidgetId, DisplayMetrics dm, int cellWidth, int cellHeight, int tries) {

		if(null == ps)
			return null;
		
		Bitmap bm = ps.loadBitmap(context,  appWidgetId, getWidgetClass(), cellWidth, cellHeight);
		// A failure to save the index is only printed, so a loaded bitmap is still returned.
		try{
			WidgetStore.getInstance(context).updateCurrentIndex(ps.getWidgetId(), ps.getPosition());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		// keep asking the source, at most once per file in its list, until it delivers a bitmap
		if(null == bm && tries < ps.getFiles().size()){
			bm = loadBitmap(context, ps, appWidgetId, dm, cellWidth, cellHeight, tries + 1);
		}

		return bm;
	}
	
	/**
	 * Decodes "<id>_working.jpeg" and draws it a quarter turn round into a bitmap with width and
	 * height swapped. It writes the result back over the same file and returns it, so repeated
	 * rotations build on each other. Any Rotation other than CW takes the counter-clockwise
	 * branch. Returns null without a source, without the file, when decoding yields null, or after
	 * 8 failed attempts.
	 */
	private Bitmap loadRotatedBitmap(Context context, PhotoSource ps, int appWidgetId, DisplayMetrics dm, int cellWidth, int cellHeight, Rotation rotation) {

		if(null == ps){
			return null;
		}
		
		File orig = new File(context.getFilesDir(), appWidgetId+"_working.jpeg");
		if(orig == null || !orig.exists()){
			return null;
		}

		int decodeAttempts = 0;
		Bitmap bmOrig = null;
		// Used as inSampleSize and raised by one after each failure, such as an OutOfMemoryError,
		// so the attempts use sample sizes 1 through 8.
		int imageDepth = 1;
		// retry with a larger sample size when decoding or rotating fails
		while(bmOrig == null && decodeAttempts < 8){
			decodeAttempts++;
			try {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inPreferredConfig = BitmapConfig.CONFIG;
				option.inSampleSize = imageDepth;
				Bitmap bm = BitmapFactory.decodeFile(orig.getAbsolutePath(), option);
				if(bm == null){
					return null;
				}
				// bmOrig is a mutable copy, and the decoded bitmap is recycled straight away.
				bmOrig = bm.copy(bm.getConfig(), true);
				bm.recycle();

				int width = bmOrig.getWidth();
				int height = bmOrig.getHeight();
				
				Bitmap bmNew = Bitmap.createBitmap(height, width, BitmapConfig.CONFIG);
				Canvas c = new Canvas(bmNew);
				
				float angle = rotation == Rotation.CW?90:-90;
							
				// Because it is pre-concatenated, the translation is applied before the rotation,
				// so the rotation about the old centre lands the image on the new centre. For
				// 400x300 the translation is (50, 50), which moves the centre (200,150) to
				// (250,200); 90 degrees about (200,150) takes that to (150,200), the centre of the
				// 300x400 result.
				if(rotation == Rotation.CW){
					Matrix m = new Matrix();
					m.preRotate(angle,  width/2,  height/2);
					m.preTranslate((width-height)/2, -(height-width)/2);
					c.drawBitmap(bmOrig, m, new Paint());
				}
				else{
					// For 400x300 the translation is (-50, -50), which moves the centre to
					// (150,100); -90 degrees about (200,150) also puts it at (150,200).
					Matrix m = new Matrix();
					m.preRotate(angle, width/2, height/2);

					m.preTranslate(-(width-height)/2, (height-width)/2);
					c.drawBitmap(bmOrig, m, new Paint());
				}

				// Overwrites the working file, so the next rotation starts from this result.
				OutputStream outputStream = context.openFileOutput(orig.getName(), Activity.MODE_PRIVATE);
				
				bmNew.compress(BitmapConfig.COMPRESS_FORMAT, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				return bmNew;
			} catch (Throwable e) {
				// Any failure, including writing the file, frees the copy and retries with a
				// larger sample size.
				e.printStackTrace();
				if(bmOrig != null){
					bmOrig.recycle();
					bmOrig = null;
				}
				imageDepth++;
			}
		}

		return null;
	}
	
	/**
	 * Shows the cache-cleared prompt, whose tap opens PreferencesActivity for this widget. The
	 * action carries the widget id because PendingIntents that differ only in extras count as the
	 * same one. With request code 0, every widget would otherwise share a single intent.
	 */
	public RemoteViews buildConfigureView(Context context, int appWidgetId){
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.configure_cache_cleared);
		
		Intent intent = new Intent(context, PreferencesActivity.class);
        intent.setAction("org.dravetia.androidphotoframe.CONFIGURE_"+appWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        updateViews.setOnClickPendingIntent(R.id.configurer, pendingIntent);
                 
        return updateViews;
	}
	
	/**
	 * Loads a photo starting at tries = 1 and falls back to buildPlaceholderView when none loads.
	 * Otherwise it frames the photo and shows it with the control container hidden. Returns null
	 * if framing, saving or copying throws.
	 */
	public RemoteViews buildPhotoView(Context context, int appWidgetId, DisplayMetrics dm){

		PhotoSource ps = ScreenStatusService.getSource(context, appWidgetId);

		Frame frame = null == ps ? null : ps.getFrame();

        RemoteViews updateViews;
        Bitmap bm = this.loadBitmap(context, ps, appWidgetId, dm, getCellWidth(), getCellHeight(), 1);
        if(null == bm){
        	updateViews = this.buildPlaceholderView(context, appWidgetId);
        }
        else{
	        updateViews = new RemoteViews(context.getPackageName(), R.layout.imagepanel);
	        updateViews.setInt(R.id.controlContainer, "setVisibility", View.GONE);
	        
	     	Intent intent = new Intent(context, getWidgetClass());
	  		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	  		intent.setAction("org.dravetia.androidphotoframe.SHOW_CONFIG_"+appWidgetId);
	
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,0);
	        // tapping the image shows the controls
	        updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);
	        try{
	        	Bitmap orig = bm;
		        // orig keeps the unframed bitmap so it can be recycled along with the framed one.
		        bm = frame.applyFrame(context, bm, new Paint(), dm);
	
		      	String imagefilename = appWidgetId+".jpeg";
		      	File imagefile = context.getFileStreamPath(imagefilename);
		      	OutputStream outputStream = context.openFileOutput(imagefilename, Activity.MODE_WORLD_READABLE);
		      	bm.compress(BitmapConfig.COMPRESS_FORMAT, 100, outputStream);
		      	outputStream.flush();
		      	outputStream.close();
		      	outputStream = null;
		      	// The view gets the file path as a URI rather than the bitmap, which is why both
		      	// bitmaps can be recycled once the files are written.
		      	Uri uri = Uri.parse(imagefile.getPath());
		      	updateViews.setImageViewUri(R.id.image, uri);
		        
		        // keep a copy that is shown while the next photo loads
		        byte[] buffer = new byte[128];
		        InputStream in = context.openFileInput(imagefilename);
		        OutputStream out = context.openFileOutput(appWidgetId+"_loading.jpeg", Activity.MODE_WORLD_READABLE);
		        int size = 0;
		        // Copies in 128-byte chunks until read reports the end of the file.
		        while((size=in.read(buffer)) > 0){
		        	out.write(buffer, 0, size);
		        }
		        in.close();
		        out.close();
		        
		        orig.recycle();
		        bm.recycle();
	        }
	        catch(Throwable e){
	        	e.printStackTrace();
	        	updateViews = null;
	        }
        }
          
        return updateViews;
	}
	
	/**
	 * Runs the same framing, saving and loading-copy steps as buildPhotoView. The bitmap comes
	 * from rotating the working file instead of asking the source, so the source's position is not
	 * advanced.
	 */
	public RemoteViews buildRotatedPhotoView(Context context, int appWidgetId, DisplayMetrics dm, Rotation rotation){
		PhotoSource ps = ScreenStatusService.getSource(context, appWidgetId);

		Frame frame = null == ps ? null : ps.getFrame();
        RemoteViews updateViews;
        Bitmap bm = this.loadRotatedBitmap(context, ps, appWidgetId, dm, getCellWidth(), getCellHeight(), rotation);
        if(null == bm){
        	updateViews = this.buildPlaceholderView(context, appWidgetId);
        }
        else{
	        updateViews = new RemoteViews(context.getPackageName(), R.layout.imagepanel);
	        updateViews.setInt(R.id.controlContainer, "setVisibility", View.GONE);
	        
	     	Intent intent = new Intent(context, getWidgetClass());
	  		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	  		intent.setAction("org.dravetia.androidphotoframe.SHOW_CONFIG_"+appWidgetId);
	
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,0);
	        // tapping the image shows the controls
	        updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);
	        try{
	        	Bitmap orig = bm;
		        bm = frame.applyFrame(context, bm, new Paint(), dm);
	
		      	String imagefilename = appWidgetId+".jpeg";
		      	File imagefile = context.getFileStreamPath(imagefilename);
		      	OutputStream outputStream = context.openFileOutput(imagefilename, Activity.MODE_WORLD_READABLE);
		      	bm.compress(BitmapConfig.COMPRESS_FORMAT, 100, outputStream);
		      	outputStream.flush();
		      	outputStream.close();
		      	outputStream = null;
		      	Uri uri = Uri.parse(imagefile.getPath());
		      	updateViews.setImageViewUri(R.id.image, uri);
		        
		        // keep a copy that is shown while the next photo loads
		        byte[] buffer = new byte[128];
		        InputStream in = context.openFileInput(imagefilename);
		        OutputStream out = context.openFileOutput(appWidgetId+"_loading.jpeg", Activity.MODE_WORLD_READABLE);
		        int size = 0;
		        while((size=in.read(buffer)) > 0){
		        	out.write(buffer, 0, size);
		        }
		        in.close();
		        out.close();
		        
		        orig.recycle();
		        bm.recycle();
	        }
	        catch(Throwable e){
	        	e.printStackTrace();
	        	updateViews = null;
	        }
        }
          
        return updateViews;
	}
	
	/**
	 * The first prompt, where all three clickable views share one PreferencesActivity intent and
	 * the size text comes from apf.getSizeLabel().
	 */
	public RemoteViews buildFrameConfigureView(AndroidPhotoFrame apf, Context context, int appWidgetId){
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.configure);
		
		Intent intent = new Intent(context, PreferencesActivity.class);
        intent.setAction("org.dravetia.androidphotoframe.CONFIGURE_"+appWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        updateViews.setOnClickPendingIntent(R.id.configclick, pendingIntent);
        updateViews.setOnClickPendingIntent(R.id.widgettype, pendingIntent);
        updateViews.setOnClickPendingIntent(R.id.configurer, pendingIntent);

        updateViews.setTextViewText(R.id.widgettype, "Android Photo Widget "+ apf.getSizeLabel());
        updateViews.setTextViewText(R.id.configurer, "Click to configure");
                 
        return updateViews;
	}
	
	/**
	 * Receives this widget's broadcasts, and is also passed to the source when it loads a bitmap.
	 */
	public abstract Class getWidgetClass();
	/**
	 * Like getCellHeight, this is passed to PhotoSource.loadBitmap to size the bitmap.
	 */
	public abstract int getCellWidth();
	
	
	/**
	 * Shows the saved loading copy, with tap-to-controls, if it exists. Otherwise it swaps in the
	 * configure prompt, since there is no image to show.
	 */
	public RemoteViews buildPlaceholderView(Context context, int appWidgetId){
        RemoteViews updateViews;
    	updateViews = new RemoteViews(context.getPackageName(), R.layout.imagepanel);
		File loadingfile = context.getFileStreamPath(appWidgetId+"_loading.jpeg");
		if(loadingfile.exists()){
			Uri uri = Uri.parse(loadingfile.getPath());
			updateViews.setImageViewUri(R.id.image, uri);
			updateViews.setInt(R.id.controlContainer, "setVisibility", View.GONE);
			Intent intent = new Intent(context, getWidgetClass());
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.setAction("org.dravetia.androidphotoframe.SHOW_CONFIG_"+appWidgetId);
		    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,0);
		    // tapping the image shows the controls
		    updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);
		}
		else{
	        updateViews = buildConfigureView(context, appWidgetId);
		}

        return updateViews;
	}
	
	public abstract int getCellHeight();
	
	/**
	 * Shows the loading copy, if any, under a visible loading indicator. Text colour 0 is fully
	 * transparent and hides the loading text only when a source exists and turns the text off.
	 * Without a source, the text is white at alpha 180 of 255.
	 */
	public RemoteViews buildLoadingView(Context context, int appWidgetId){
        RemoteViews updateViews;
    	updateViews = new RemoteViews(context.getPackageName(), R.layout.temp_imagepanel);
		File loadingfile = context.getFileStreamPath(appWidgetId+"_loading.jpeg");
		if(loadingfile.exists()){
			Uri uri = Uri.parse(loadingfile.getPath());
			updateViews.setImageViewUri(R.id.image, uri);
		}
		updateViews.setInt(R.id.imageLoading, "setVisibility", View.VISIBLE);
    	PhotoSource ps = ScreenStatusService.getSource(context, appWidgetId);
        if(null != ps && !ps.isShowLoadingText()){
        	updateViews.setInt(R.id.imageLoadingText, "setTextColor", 0);
        }
        else{
        	updateViews.setInt(R.id.imageLoadingText, "setTextColor", Color.argb(180, 255, 255, 255));
        }
        
		Intent intent = new Intent(context, getWidgetClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.setAction("org.dravetia.androidphotoframe.SHOW_CONFIG_"+appWidgetId);
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,0);
	    // tapping the image shows the controls
	    updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);

        return updateViews;
	}
	
	/**
	 * Shows the loading copy with the control container visible and wires each button to an action
	 * for this widget. Refresh (CHANGE_IMAGE), accept (HIDE_CONFIG) and both rotations are
	 * broadcasts, while preferences and zoom are activities. Zoom is told to open
	 * "<id>_orig.jpeg".
	 */
	public RemoteViews buildControlView(Context context, int appWidgetId){

        RemoteViews updateViews;
    	updateViews = new RemoteViews(context.getPackageName(), R.layout.imagepanel);
		File loadingfile = context.getFileStreamPath(appWidgetId+"_loading.jpeg");
		if(loadingfile.exists()){
			Uri uri = Uri.parse(loadingfile.getPath());
			updateViews.setImageViewUri(R.id.image, uri);
		}
        updateViews.setInt(R.id.controlContainer, "setVisibility", View.VISIBLE);

		Intent intent = new Intent(context, getWidgetClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.setAction("org.dravetia.androidphotoframe.CHANGE_IMAGE_"+appWidgetId);

        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, intent,0);
        updateViews.setOnClickPendingIntent(R.id.cmdRefresh, pendingUpdateIntent);
        
        
		Intent hideintent = new Intent(context, getWidgetClass());
		hideintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		hideintent.setAction("org.dravetia.androidphotoframe.HIDE_CONFIG_"+appWidgetId);

        PendingIntent pendingHideIntent = PendingIntent.getBroadcast(context, 0, hideintent,0);
        updateViews.setOnClickPendingIntent(R.id.cmdAccept, pendingHideIntent);

        Intent config = new Intent(context, PreferencesActivity.class);
        config.setAction("org.dravetia.androidphotoframe.CONFIGURE_"+appWidgetId);
        config.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        config.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingConfigIntent = PendingIntent.getActivity(context, 0, config,0);

        updateViews.setOnClickPendingIntent(R.id.cmdConfig, pendingConfigIntent);
        
        Intent zoom = new Intent(context, ZoomActivity.class);
        zoom.setAction("org.dravetia.androidphotoframe.ZOOM_"+appWidgetId);
        zoom.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        zoom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        zoom.putExtra("filename", appWidgetId+"_orig.jpeg");
        PendingIntent pendingZoomIntent = PendingIntent.getActivity(context, 0, zoom,0);

        updateViews.setOnClickPendingIntent(R.id.cmdZoom, pendingZoomIntent);
        
		Intent rotate_cw = new Intent(context, getWidgetClass());
		rotate_cw.setAction("org.dravetia.androidphotoframe.ROTATECW_"+appWidgetId);
		rotate_cw.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent pendingCWRotateIntent = PendingIntent.getBroadcast(context, 0, rotate_cw,0);
        updateViews.setOnClickPendingIntent(R.id.cmdRotateCW, pendingCWRotateIntent);
        
		Intent rotate_ccw = new Intent(context, getWidgetClass());
		rotate_ccw.setAction("org.dravetia.androidphotoframe.ROTATECCW_"+appWidgetId);
		rotate_ccw.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent pendingCCWRotateIntent = PendingIntent.getBroadcast(context, 0, rotate_ccw,0);
        updateViews.setOnClickPendingIntent(R.id.cmdRotateCCW, pendingCCWRotateIntent);
 
        return updateViews;
	}
}
