/*
 * Quarter-turn direction; PhotoWidgetBase treats any value but CW as counter-clockwise.
 */
package org.dravetia.androidphotowidgetfree.layout;

public enum Rotation {
	NONE,
	CW,
	CCW;
}
