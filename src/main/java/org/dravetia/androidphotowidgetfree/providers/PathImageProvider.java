/*
 * Supplies widget images from a directory tree. loadImages walks the path into imagePaths.
 * getCachedImagePath picks one entry and copies its bytes to a per-widget file in app storage.
 * sampleImages can shrink the list to a random subset. The list is loaded lazily on the first pick
 * when it is empty, and currentIndex carries the round-robin position between calls.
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

public class PathImageProvider extends ImageProvider implements Serializable {
	private static final long serialVersionUID = 4648925226679273146L;

	private String path;
	
	/**
	 * Paths of the image files found by collectImages; loadImages and sampleImages replace its
	 * contents in place.
	 */
	List<String> imagePaths = new ArrayList<String>();

	
	private boolean includeSubdirectories = true;
	
	/**
	 * Next round-robin position; it can run past the end and is wrapped back to 0 at the start of
	 * the next pick.
	 */
	private int currentIndex = 0;
	
	public PathImageProvider() {
	}
	
	
	@Override
	public String getCachedImagePath(Context context, int appWidgetId, Class<?> classy) {
		try
		
		{
			// An empty list triggers a scan, and the second size check follows because the scan
			// can find nothing.
			if  (imagePaths.size() == 0) {
				loadImages();
			}

			String imageFilePath = null;
			if (imagePaths.size() == 0) return null;
			
			File file = null;
			//Use a random image when includeSubdirectories is enabled, 
			//otherwise use the next one available in a round-robin
			if (isIncludeSubdirectories()) {
				int count = 0;
				// Up to 20 random picks, which can repeat; if every one misses, the last missing
				// file reaches the copy, which throws, so the method returns null.
				do {
					int i = (int)(Math.random() * imagePaths.size());
					imageFilePath = imagePaths.get(i);

					file = new File(imageFilePath);
					count++;
				} while ((file == null || !file.exists()) && count < 20);
			} else {
				int count = 0;
				do {
					// Wrapping before reading also covers a list shrunk by a rescan or
					// sampleImages; e.g. with 3 paths and currentIndex 3, index 0 is used and
					// currentIndex becomes 1.
					if (currentIndex >= imagePaths.size()) currentIndex = 0;
					imageFilePath = imagePaths.get(currentIndex);

					file = new File(imageFilePath);
					count++;
					currentIndex++;
				} while ((file == null || !file.exists()) && count < 20);
				
			}

			// copy the image into the widget's cache file
			File curFile = null;
			if (file != null) {
				// One cache file per widget id, e.g. widget 42 writes 42_orig.jpeg, overwritten on
				// each call.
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
			ex.printStackTrace(); 
		}
		
		return null;
	}

	protected void collectImages(File path, List<String> imagePaths)
    {
        // Nonexistent roots and names starting with .thumbnails are skipped; listFiles returns
        // null for a non-directory.
        if (path != null && path.exists() && !path.getName().startsWith(".thumbnails"))
        {	
        	
            File[] files = path.listFiles();
            if (files != null && files.length != 0)
            {
                for (File file : files)
                {
                	// Unreadable entries are ignored, and directories are only descended into when
                	// includeSubdirectories is set.
                	if (file.canRead()) {
	                    if (file.isFile() && hasPermittedExtension(file))
	                    	imagePaths.add(file.getPath());                
	                    else if (file.isDirectory() && isIncludeSubdirectories())
	                    	collectImages(file, imagePaths);
                	}
                }
            }
        }
    }
	
	@Override
	public void setPath(String pathIn) {
		this.path = pathIn;
	}

	@Override
	public boolean isIncludeSubdirectories() {
		return includeSubdirectories;
	}

	@Override
	public boolean sampleImages(int numToLoad) {
		boolean loadedImages = false;
    	int numLoaded = 0;
    	
    	// With 10 or fewer paths the list is left whole and false is returned.
    	if (imagePaths.size() > 10) {
    		List<String> newPaths = new ArrayList<String>();
    		
    		while (numLoaded < numToLoad) {
    			try 
    			{
    				// Each pick is removed, so no path is sampled twice; if numToLoad exceeds the
    				// list size, get on the emptied list throws and the loop breaks with every
    				// path kept.
    				int i = (int)(Math.random() * (imagePaths.size()));
    				String imageFilePath = imagePaths.get(i);
    				newPaths.add(imageFilePath);
    				imagePaths.remove(i);
    				numLoaded++;
    			} catch (Exception ex) {
    				ex.printStackTrace();
    				break;
    			}
    		}

    		imagePaths.clear();
    		imagePaths.addAll(newPaths);
    		loadedImages = true;
    	}		
        
		return loadedImages;
	}
	

	@Override
	public void loadImages() {
    	File path = new File(this.path);
    
    	imagePaths.clear();
    	collectImages(path, imagePaths);
	}


	@Override
	public List<String> getImagePaths() {
		return imagePaths;
	}


	@Override
	public String getPath() {
		return path;
	}
	
	
}
