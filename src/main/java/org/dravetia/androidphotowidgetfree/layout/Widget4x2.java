/*
 * Fixes the shared widget views to a 4-by-2 cell size, with broadcasts going to
 * AndroidPhotoFrame_4_2.
 */
package org.dravetia.androidphotowidgetfree.layout;

import org.dravetia.androidphotowidgetfree.AndroidPhotoFrame_4_2;

public class Widget4x2 extends PhotoWidgetBase{
	
	private final int cellWidth = 4;
	private final int cellHeight = 2;
	private final int updateInterval = 40;
		
	/**
	 * This class receives the widget's tap broadcasts and is handed to the photo source when
	 * loading.
	 */
	@Override
	public Class getWidgetClass() {
		return AndroidPhotoFrame_4_2.class;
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
