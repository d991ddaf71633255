/*
 * Pairs one drawable with margins of 30 at top and bottom and 10 at the sides.
 */
package org.dravetia.androidphotowidgetfree.frames;

import org.dravetia.androidphotowidgetfree.R;

public class OldMovieFrame extends Frame {
	private final int resourceId = R.drawable.old_movie;

	public OldMovieFrame() {
		top = 30;
		bottom = 30;
		left = 10;
		right = 10;
	}

	@Override
	public int getResourceId() {
		return R.drawable.old_movie;
	}
}
