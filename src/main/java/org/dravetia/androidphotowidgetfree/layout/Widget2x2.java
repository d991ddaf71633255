/*
 * Fixes the shared widget views to a 2-by-2 cell size, with broadcasts going to
 * AndroidPhotoFrame_2_2.
 */
package org.dravetia.androidphotowidgetfree.layout;

import org.dravetia.androidphotowidgetfree.AndroidPhotoFrame_2_2;

public class Widget2x2 extends PhotoWidgetBase{
	
	private final int cellWidth = 2;
	private final int cellHeight = 2;
	private final int updateInterval = 30;
		
	/**
	 * This class receives the widget's tap broadcasts and is handed to the photo source when
	 * loading.
	 */
	@Override
	public Class getWidgetClass() {
		return AndroidPhotoFrame_2_2.class;
	}

	@Override
	public int getCellWidth() {
		return cellWidth;
	}

	@Override
	public int getCellHeight() {
		return cellHeight;
	}

}
