/*
 * Pairs one drawable with equal 15-unit margins on every side for Frame.applyFrame to scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class FireFrame extends Frame {
	private final int resourceId = R.drawable.fire;
	public FireFrame() {
		top=15; 
		bottom=15;
		left=15;
		right=15;
	}
    @Override
    public int getResourceId() { return R.drawable.fire; }
}
