/*
 * Pairs one drawable with equal 15-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GrungeFrame3 extends Frame {
	private final int resourceId = R.drawable.grunge3;

	public GrungeFrame3() {
		top = 15;
		bottom = 15;
		left = 15;
		right = 15;
	}

	@Override
	public int getResourceId() {
		return R.drawable.grunge3;
	}
}
