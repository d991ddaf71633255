/*
 * Pairs one drawable with small margins, the bottom about twice the others, for Frame.applyFrame
 * to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class CatFrame extends Frame {
	private final int resourceId = R.drawable.cat_frame;

	public CatFrame() {
		top = 19; 
		bottom = 40;
		left = 16;
		right = 18;
	}

	@Override
	public int getResourceId() {
		return R.drawable.cat_frame;
	}
}
