/*
 * Base for every frame: a subclass names a drawable through getResourceId and sets four margins,
 * and applyFrame stretches that drawable around the photo into a new bitmap, photo below and frame
 * on top.
 */
package org.dravetia.androidphotowidgetfree.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import org.dravetia.androidphotowidgetfree.BitmapConfig;

public abstract class Frame {
	/**
	 * Margins on each side, measured against the drawable's own size at a 240 dpi reference.
	 */
	protected float top;
	protected float bottom;
	protected float left;
	protected float right;

	public abstract int getResourceId();

	/**
	 * Decodes the drawable unscaled, for preview; a resource id of -1 yields null.
	 */
	public Bitmap loadBitmap(Context ctx) {
		int reference_resource_id = getResourceId();
		Bitmap loaded_bitmap = null;
		if (reference_resource_id != -1)
			loaded_bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				reference_resource_id);
		return loaded_bitmap;
	}

	public Bitmap applyFrame(Context ctx, Bitmap original_bitmap,
			Paint paint, DisplayMetrics metrics) {
		int photo_width = original_bitmap.getWidth();
		int photo_height = original_bitmap.getHeight();

		int reference_resource_id = getResourceId();
		Bitmap reference_bitmap = BitmapFactory.decodeResource(
				ctx.getResources(), reference_resource_id);

		// frame margins are given for a 240 dpi reference
		float ref_dpi = 240;

		// Example: photo 200 px wide, drawable 400 px wide and xdpi 240 give wPerc 0.5, so a left
		// margin of 36 becomes 18 px.
		int ref_width = reference_bitmap.getWidth();
		int ref_height = reference_bitmap.getHeight();

		// reference frame in pixels:
		float wPerc = ((float) photo_width) / ref_width;
		// scale to real dpi
		wPerc *= metrics.xdpi / ref_dpi;

		float hPerc = ((float) photo_height) / ref_height;
		hPerc *= metrics.ydpi / ref_dpi;

		// target frame in pixels:
		int tw = photo_width + (int) (left * wPerc) + (int) (right * wPerc);
		int th = photo_height + (int) (top * hPerc) + (int) (bottom * hPerc);

		// scaled frame
		Bitmap scaled_bitmap = Bitmap.createScaledBitmap(
				reference_bitmap, tw, th, true);

		// final combination
		Bitmap combo_bitmap = Bitmap.createBitmap(
				scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), BitmapConfig.CONFIG);

		Canvas comboImage = new Canvas(combo_bitmap);
		// almost fully transparent background
		comboImage.drawARGB(1, 0, 0, 0);
		// The photo sits at the scaled left and top margins, inside the window of the stretched
		// frame drawn over it next.
		comboImage.drawBitmap(original_bitmap, (int)(wPerc*left),
		(int)(hPerc*top), paint);
	
		comboImage.drawBitmap(scaled_bitmap, 0, 0, paint);
		scaled_bitmap.recycle();
		return combo_bitmap;
	}

	/**
	 * Compares class names only, so any two instances of one subclass are equal; hashCode matches
	 * this.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null)
		return false;
		return this.getClass().getName().equals(o.getClass().getName());
	}

	@Override
	public int hashCode() {
		return this.getClass().getName().hashCode();
	}
}
