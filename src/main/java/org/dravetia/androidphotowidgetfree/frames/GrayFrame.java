/*
 * Picks the drawable that ResourceFrame frames with 36-unit margins.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GrayFrame extends ResourceFrame {
	public GrayFrame() {
		resourceId = R.drawable.gray_frame;
	}
}
