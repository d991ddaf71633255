/*
 * Pairs one drawable with margins of 45 at top and bottom and 40 at the sides.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class WoodenFrame extends Frame {
	private final int resourceId = R.drawable.wooden_frame;

	public WoodenFrame() {
		top = 45;
		bottom = 45;
		left = 40;
		right = 40;
	}

	@Override
	public int getResourceId() {
		return R.drawable.wooden_frame;
	}
}
