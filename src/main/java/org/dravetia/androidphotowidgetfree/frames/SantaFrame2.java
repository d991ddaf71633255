/*
 * Pairs one drawable with equal 50-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class SantaFrame2 extends Frame {
	private final int resourceId = R.drawable.santa2;

	public SantaFrame2() {
		top = 50;
		bottom = 50;
		left = 50;
		right = 50;
	}

	@Override
	public int getResourceId() {
		return R.drawable.santa2;
	}
}
