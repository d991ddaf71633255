/*
 * Pairs one drawable with equal 30-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class ChristmasFrame3 extends Frame {
	private final int resourceId = R.drawable.christmas3;

	public ChristmasFrame3() {
		top = 30;
		bottom = 30;
		left = 30;
		right = 30;
	}

	@Override
	public int getResourceId() {
		return R.drawable.christmas3;
	}
}
