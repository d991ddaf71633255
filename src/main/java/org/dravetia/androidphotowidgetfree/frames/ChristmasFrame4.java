/*
 * Pairs one drawable with equal 30-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class ChristmasFrame4 extends Frame {
	private final int resourceId = R.drawable.christmas4;

	public ChristmasFrame4() {
		top = 30;
		bottom = 30;
		left = 30;
		right = 30;
	}

	@Override
	public int getResourceId() {
		return R.drawable.christmas4;
	}
}
