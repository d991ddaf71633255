/*
 * Gives the shared provider the 4x4 size: a Widget4x4 layout kept per provider instance and the
 * label " (4 X 4)".
 */
package org.dravetia.androidphotowidgetfree;

import org.dravetia.androidphotowidgetfree.layout.PhotoWidgetBase;
import org.dravetia.androidphotowidgetfree.layout.Widget4x4;

public class AndroidPhotoFrame_4_4 extends AndroidPhotoFrame
{
	private PhotoWidgetBase layout = new Widget4x4();

	@Override
	protected PhotoWidgetBase getLayout()
	{
		return layout;
	}
	
	@Override
	public String getSizeLabel()
	{
		return " (4 X 4)";
	}

}
