/*
 * Pairs one drawable with uneven margins, deepest at top and bottom, that Frame.applyFrame scales
 * around the photo.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class BubbleFrame extends Frame {
	private final int resourceId = R.drawable.bubble_frame;

	public BubbleFrame() {
		top = 120;
		bottom = 140;
		left = 85;
		right = 80;
	}

	@Override
	public int getResourceId() {
		return R.drawable.bubble_frame;
	}
}
