/*
 * Picks the drawable that ResourceFrame frames with 36-unit margins.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class BlueFrame extends ResourceFrame {

	public BlueFrame() {
		resourceId = R.drawable.blue_frame;
	}
}
