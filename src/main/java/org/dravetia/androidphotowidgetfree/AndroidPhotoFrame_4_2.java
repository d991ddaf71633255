/*
 * Gives the shared provider the 4x2 size: a Widget4x2 layout kept per provider instance and the
 * label " (4 X 2)".
 */
package org.dravetia.androidphotowidgetfree;

import org.dravetia.androidphotowidgetfree.layout.PhotoWidgetBase;
import org.dravetia.androidphotowidgetfree.layout.Widget4x2;

public class AndroidPhotoFrame_4_2 extends AndroidPhotoFrame
{
	PhotoWidgetBase layout = new Widget4x2();

	@Override
	protected PhotoWidgetBase getLayout()
	{
		return layout;
	}
	
	@Override
	public String getSizeLabel()
	{
		return " (4 X 2)";
	}

}
