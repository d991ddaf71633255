/*
 * Pairs one drawable with margins deeper at top and bottom than at the sides, for
 * Frame.applyFrame.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GrungeFrame2 extends Frame {
	private final int resourceId = R.drawable.grunge2;

	public GrungeFrame2() {
		top = 15;
		bottom = 15;
		left = 10;
		right = 10;
	}

	@Override
	public int getResourceId() {
		return R.drawable.grunge2;
	}
}
