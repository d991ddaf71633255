/*
 * Supplies widget pictures from a folder. scan() refills the files list with readable image paths
 * under path, entering subfolders while isRecursive() is true and skipping folders named
 * .thumbnails*. loadBitmap() scans when that list is empty and picks a path at random or at the
 * inherited position. It copies the file to private storage as <id>_orig.jpeg and returns
 * decodeSampled() of that copy.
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

public class FolderPhotoSource extends PhotoSource implements Serializable {

	private String path;
	/**
	 * Holds path strings, not File objects; getFiles() returns this same list, so callers share
	 * it.
	 */
	List files = new ArrayList();

	@Override
	public Bitmap loadBitmap(Context context, int appWidgetId, Class appWidgetProviderClass, int cols, int rows) {
		try {
			// An empty list causes a rescan, so a folder without images is scanned again on every
			// call.
			if (files.size() == 0) {
				scan();
			}
			if (files.size() == 0)
				return null;
			// pick a file, randomly or in order
			int maxRetries = 20;
			int retries = 0;
			File f;
			// Each branch makes at most 20 picks and skips paths whose file is gone; if all 20
			// miss, FileInputStream throws and the catch leads to null.
			if (isRandom()) {
				do {
					int num = (int) Math.floor(Math.random() * files.size());
					String fileName = (String) files.get(num);
					f = new File(fileName);
					retries++;
				} while (f != null && !f.exists() && retries < maxRetries);
				
			} else {
				do {
					// position wraps before use and advances after it, so it names the next file:
					// with 3 files the order is 0, 1, 2, 0.
					if (position >= files.size()) {
						position = 0;
					}
					String fileName = (String) files.get(position);
					f = new File(fileName);
					retries++;
					position ++;
				} while (f != null && !f.exists() && retries < maxRetries);
			}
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

	protected void collectFiles(File rootDir, List fileList) {
		if (rootDir == null || !rootDir.exists() || rootDir.getName().startsWith(".thumbnails")) return;

		File files[] = rootDir.listFiles();
		if (files == null || files.length == 0) return;
		for (File f: files) {
			if (!f.canRead()) continue;
			if (f.isFile() && isImageFile(f)) {
				if (!fileList.contains(f.getPath())) {
					fileList.add(f.getPath());
				}
			} else if (f.isDirectory() && isRecursive()) {
				try {
					collectFiles(f, fileList);
				} catch (Throwable t) {
				}
			}
		}
	}
	
	@Override
	public void setPath(String path) {
		this.path = path;
		
	}
	@Override
	public boolean reduceTo(int max) {
		// Only lists over 20 entries are cut, to a random sample without repeats: 30 files with
		// max 10 keep 10 and return true. If max exceeds the size, the emptied list throws and
		// every entry is kept.
		if (files.size() > 20) {
			List reduced = new ArrayList();
			for (int i = 0; i < max; i++) {
				try {
					int num = (int) Math.floor(Math.random() * files.size());
					reduced.add(files.get(num));
					files.remove(num);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
			}
			files.clear();
			files.addAll(reduced);
			return true;
		}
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
		File f = new File(path);
		// Clearing first leaves only the current folder's images; a null path makes new File
		// throw.
		files.clear();
		collectFiles(f, files);
	}


}
