/*
 * Pairs one drawable with narrow top and side margins and a deep 130-unit bottom margin for
 * Frame.applyFrame.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class PolaroidFrame extends Frame {
	private final int resourceId = R.drawable.polaroid_frame;

	public PolaroidFrame() {
		top = 40;
		bottom = 130;
		left = 40;
		right = 30;
	}

	@Override
	public int getResourceId() {
		return R.drawable.polaroid_frame;
	}
}
