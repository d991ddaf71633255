/*
 * Leaves photos untouched: applyFrame returns the input bitmap itself, and the -1 resource id
 * makes the inherited loadBitmap return null.
 */
package org.dravetia.androidphotowidgetfree.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class NoFrame extends Frame {

	public NoFrame() {
	}

	@Override
	public int getResourceId() {
		return -1;
	}

	@Override
	public Bitmap applyFrame(Context ctx, Bitmap original_bitmap,
			Paint paint, DisplayMetrics metrics) {
		return original_bitmap;
	}
}
