/*
 * Picks the drawable that ResourceFrame frames with 36-unit margins.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class OrangeFrame extends ResourceFrame {

	public OrangeFrame() {
		resourceId = R.drawable.orange_frame;
	}
}
