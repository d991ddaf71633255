/*
 * Serves one fixed image file: setPath makes the path the only entry of imagePaths, loadImages
 * empties that list when the extension is not permitted, and getCachedImagePath copies the file
 * into the widget's cache file.
 */
package org.dravetia.androidphotowidgetfree.providers;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleImageProvider extends ImageProvider implements Serializable {
	private static final long serialVersionUID = -2625261192795420814L;
	private String path;
	private List<String> imagePaths = new ArrayList<String>();
	
	public SingleImageProvider() {
	}
	
	@Override
	public String getCachedImagePath(Context context, int appWidgetId, Class<?> classy) {
		try
		{
			// Because the file object is always created, the copy always runs; a missing or
			// unreadable file makes FileInputStream throw, and the catch returns the raw path
			// instead.
			File file = new File(this.path);
			
			// copy the image into the widget's cache file
			File curFile = null;
			if (file != null) {
				// Same per-widget cache name as PathImageProvider, e.g. widget 7 writes
				// 7_orig.jpeg.
				curFile = context.getFileStreamPath(appWidgetId + "_orig" + ".jpeg");				
				InputStream in = new FileInputStream(file);
				OutputStream out = new FileOutputStream(curFile);

				byte[] buf = new byte[512];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
			return curFile.getPath();
		
		} catch (Exception ex) {
			//Just use the path if caching fails for any reason
			return this.path;
		}
		
	}

	@Override
	public void setPath(String pathIn) {
		this.path = pathIn;
		// The list always holds just the current path, replacing any earlier one.
		this.imagePaths.clear();
		this.imagePaths.add(path);
	}

	@Override
	public boolean isIncludeSubdirectories() {
		return false;
	}

	@Override
	public boolean sampleImages(int numToLoad) {
		return false;
	}

	@Override
	public void loadImages() {
		if (path != null) {
			boolean endsWithPermittedExtension = hasPermittedExtension(new File(path));
			// An unsupported extension empties the list, so getImagePaths reports no images, yet
			// getCachedImagePath still copies the file.
			if (!endsWithPermittedExtension) imagePaths.clear();
		}
	}

	@Override
	public List<String> getImagePaths() {
		return imagePaths;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void prefetchImage(Context context, int appWidgetId, Class<?> classy) {
	}


}
