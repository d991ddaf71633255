/*
 * Pairs one drawable with equal 90-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class SantaFrame3 extends Frame {
	private final int resourceId = R.drawable.santa3;

	public SantaFrame3() {
		top = 90;
		bottom = 90;
		left = 90;
		right = 90;
	}

	@Override
	public int getResourceId() {
		return R.drawable.santa3;
	}
}
