/*
 * Pairs one drawable with equal 110-unit margins on every side for Frame.applyFrame to scale
 * around photos.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class MetalFrame2 extends Frame {
	private final int resourceId = R.drawable.metal_frame_2;

	public MetalFrame2() {
		top = 110;
		bottom = 110;
		left = 110;
		right = 110;
	}

	@Override
	public int getResourceId() {
		return R.drawable.metal_frame_2;
	}
}
