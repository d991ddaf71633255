/*
 * Pairs one drawable with 78-unit margins, the top slightly deeper at 80, for Frame.applyFrame to
 * scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class WoodenFrame2 extends Frame {
	private final int resourceId = R.drawable.wooden_frame_2;

	public WoodenFrame2() {
		top = 80;
		bottom = 78;
		left = 78;
		right = 78;
	}

	@Override
	public int getResourceId() {
		return R.drawable.wooden_frame_2;
	}
}
