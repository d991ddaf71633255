/*
 * Pairs one drawable with thin 5-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class ColouredFrame extends Frame {
	private final int resourceId = R.drawable.coloured;

	public ColouredFrame() {
		top = 5;
		bottom = 5;
		left = 5;
		right = 5;
	}

	@Override
	public int getResourceId() {
		return R.drawable.coloured;
	}
}
