/*
 * Supplies one fixed picture. setPath() makes the path the whole file list, and loadBitmap()
 * copies that file to private storage as <id>_orig.jpeg and decodes it through decodeSampled().
 * cleanup() deletes the picture only when it lies directly in the app's files directory.
 * scheduleChange() is empty, so no change alarm is set, and reduceTo() never shrinks the list.
 */
package org.dravetia.androidphotowidgetfree.source;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleFileSource extends PhotoSource implements Serializable {

	private String path;
	private List files = new ArrayList();

	@Override
	public Bitmap loadBitmap(Context context, int appWidgetId, Class appWidgetProviderClass, int cols, int rows) {
		try {
			File f = new File(path);
			// new File never returns null, so once path is set this branch runs; a missing file
			// makes FileInputStream throw and the method return null.
			if (f != null) {
				File working = context.getFileStreamPath(appWidgetId + "_temp.jpeg");
				InputStream in = new FileInputStream (f);
			    OutputStream out = new FileOutputStream(working);
			    // Transfer bytes from in to out
			    byte[] buf = new byte[512];
			    int length;
			    while ((length = in.read(buf)) > 0) {
			    	out.write(buf, 0, length);
			    }
			    in.close();
			    out.close();
				File orig = new File(context.getFilesDir(), appWidgetId + "_orig.jpeg");
				working.renameTo(orig);
			    return decodeSampled(context, orig, appWidgetId, appWidgetProviderClass, cols, rows);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return null;
	}

	@Override
	public void cleanup(Context context) {
		super.cleanup(context);
		File file = new File(path);
		// delete the file only if it lies in the app's own files directory
		if (context.getFilesDir().getPath().equals(file.getParentFile().getPath())) {
			file.delete();
		}
	}
	
	@Override
	public void scheduleChange(Context context, int appWidgetId, Class appWidgetProviderClass) {
	}
	

	@Override
	public void setPath(String path) {
		this.path = path;
		// the single path is the whole file list
		files.clear();
		files.add(path);
		
	}
	@Override
	public boolean reduceTo(int max) {
		return  false;
	}
	@Override
	public boolean isRecursive() {
		// no recursion for a single file
		return false;
	}
	
	@Override
	public String getPath() {
		return path;
	}
	
	@Override
	public List getFiles() {
		return files;
	}

	@Override
	public void scan() {
		// Only a non-image name empties the list; an image path keeps the entry setPath() added,
		// without checking that the file exists.
		if (path != null) {
			File file = new File(path);
			if (!isImageFile(file)) {
				files.clear();
			}
		}
	}

}
