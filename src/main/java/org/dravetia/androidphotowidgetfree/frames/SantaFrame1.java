/*
 * Pairs one drawable with margins of 50 at top and bottom and 60 at the sides.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class SantaFrame1 extends Frame {
	private final int resourceId = R.drawable.santa1;

	public SantaFrame1() {
		top = 50;
		bottom = 50;
		left = 60;
		right = 60;
	}

	@Override
	public int getResourceId() {
		return R.drawable.santa1;
	}
}
