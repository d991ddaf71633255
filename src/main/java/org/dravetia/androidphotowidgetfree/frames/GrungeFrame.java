/*
 * Pairs one drawable with 1-unit margins, so the photo fills nearly all of the frame.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GrungeFrame extends Frame {
	private final int resourceId = R.drawable.grunge;

	public GrungeFrame() {
		top = 1;
		bottom = 1;
		left = 1;
		right = 1;
	}

	@Override
	public int getResourceId() {
		return R.drawable.grunge;
	}
}
