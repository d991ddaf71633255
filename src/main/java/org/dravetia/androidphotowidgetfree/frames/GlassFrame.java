/*
 * Pairs one drawable with wide margins, sides wider than top and bottom, for Frame.applyFrame to
 * scale.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GlassFrame extends Frame {
	private final int resourceId = R.drawable.glass_frame;
	public GlassFrame() {
		top=85; 
		bottom=90;
		left=110;
		right=110;
	}
    @Override
    public int getResourceId() { return R.drawable.glass_frame; }
}
