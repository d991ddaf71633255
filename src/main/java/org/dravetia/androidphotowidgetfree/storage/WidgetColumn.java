/*
 * Maps each WIDGETS column to its zero-based position in a SELECT * row, for Cursor getters; the
 * order must match the table's column order after creation or upgrade.
 */
package org.dravetia.androidphotowidgetfree.storage;

public enum WidgetColumn 
{
	WIDGET_ID(0, "WIDGET_ID"),
	PROVIDER_CLASS(1, "PROVIDER_CLASS"),
	TIMEOUT(2, "TIMEOUT"),
	SOURCE(3, "SOURCE"),
	FRAME_CLASS(4, "FRAME_CLASS"),
	IS_RECURSIVE(5, "IS_RECURSIVE"),
	IS_RANDOM(6, "IS_RANDOM"),
	SHOW_LOADING(7, "SHOW_LOADING"),
	MUST_REFRESH(8, "MUST_REFRESH"),
	RECEIVER_CLASS(9, "RECEIVER_CLASS"),
	CURRENT_INDEX(10, "CURRENT_INDEX");
	
	final int index;
	final String columnName;
	
	WidgetColumn(int index, String columnName) 
	{
		this.index = index;
		this.columnName = columnName;
	}
}
