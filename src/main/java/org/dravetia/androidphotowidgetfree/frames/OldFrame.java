/*
 * Pairs one drawable with equal 10-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class OldFrame extends Frame {
	private final int resourceId = R.drawable.old_frame;

	public OldFrame() {
		top = 10;
		bottom = 10;
		left = 10;
		right = 10;
	}

	@Override
	public int getResourceId() {
		return R.drawable.old_frame;
	}
}
