/*
 * Pairs one drawable with moderate margins, bottom slightly deeper, that Frame.applyFrame scales
 * around the photo.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class ChristmasFrame2 extends Frame {
	private final int resourceId = R.drawable.christmas2;

	public ChristmasFrame2() {
		top = 80;
		bottom = 85;
		left = 60;
		right = 60;
	}

	@Override
	public int getResourceId() {
		return R.drawable.christmas2;
	}
}
