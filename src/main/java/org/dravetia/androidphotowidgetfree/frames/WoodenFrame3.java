/*
 * Pairs one drawable with equal 100-unit margins on every side for Frame.applyFrame to scale
 * around photos.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class WoodenFrame3 extends Frame {
	private final int resourceId = R.drawable.wooden_frame_3;

	public WoodenFrame3() {
		top = 100;
		bottom = 100;
		left = 100;
		right = 100;
	}

	@Override
	public int getResourceId() {
		return R.drawable.wooden_frame_3;
	}
}
