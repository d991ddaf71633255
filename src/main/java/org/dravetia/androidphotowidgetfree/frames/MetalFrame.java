/*
 * Pairs one drawable with equal 120-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class MetalFrame extends Frame {
	private final int resourceId = R.drawable.metal_frame;

	public MetalFrame() {
		top = 120;
		bottom = 120;
		left = 120;
		right = 120;
	}

	@Override
	public int getResourceId() {
		return R.drawable.metal_frame;
	}
}
