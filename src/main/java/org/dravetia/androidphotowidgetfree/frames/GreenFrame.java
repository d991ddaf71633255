/*
 * Picks the drawable that ResourceFrame frames with 36-unit margins.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class GreenFrame extends ResourceFrame {
	public GreenFrame() {
		resourceId = R.drawable.green_frame;
	}
}
