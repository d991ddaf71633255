/*
 * Supplies an opaque purple, from argb channels, for ColoredBorder's border.
 */
package org.dravetia.androidphotowidgetfree.frames;

import android.graphics.Color;

public class PurpleBorder extends ColoredBorder {

	@Override
	public int getColor() {
		return Color.argb(255, 105, 55, 155);
	}
}
