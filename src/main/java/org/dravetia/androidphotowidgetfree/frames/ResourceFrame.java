/*
 * Gives subclasses equal 36-unit margins and returns whatever resourceId their constructor
 * assigns.
 */
package org.dravetia.androidphotowidgetfree.frames;

public abstract class ResourceFrame extends Frame {
	protected int resourceId = -1;

	public ResourceFrame() {
		top = 36;
		bottom = 36;
		left = 36;
		right = 36;
	}

	@Override
	public int getResourceId() {
		return resourceId;
	}
}
