/*
 * Supplies yellow as the paint colour of ColoredBorder's border.
 */
package org.dravetia.androidphotowidgetfree.frames;

import android.graphics.Color;

public class YellowBorder extends ColoredBorder {

	@Override
	public int getColor() {
		return Color.YELLOW;
	}
}
