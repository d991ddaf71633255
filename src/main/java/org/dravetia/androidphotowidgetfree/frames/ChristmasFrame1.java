/*
 * Pairs one drawable with wide margins, left wider than right, that Frame.applyFrame scales around
 * the photo.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class ChristmasFrame1 extends Frame {
	private final int resourceId = R.drawable.christmas1;

	public ChristmasFrame1() {
		top = 140;
		bottom = 140;
		left = 180;
		right = 140;
	}

	@Override
	public int getResourceId() {
		return R.drawable.christmas1;
	}
}
