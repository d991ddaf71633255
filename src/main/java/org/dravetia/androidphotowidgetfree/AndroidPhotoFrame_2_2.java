/*
 * Gives the shared provider the 2x2 size: a Widget2x2 layout kept per provider instance and the
 * label " (2 X 2)".
 */
package org.dravetia.androidphotowidgetfree;

import org.dravetia.androidphotowidgetfree.layout.PhotoWidgetBase;
import org.dravetia.androidphotowidgetfree.layout.Widget2x2;

public class AndroidPhotoFrame_2_2 extends AndroidPhotoFrame
{
	private PhotoWidgetBase layout = new Widget2x2();

	@Override
	protected PhotoWidgetBase getLayout()
	{
		return layout;
	}
	
	@Override
	public String getSizeLabel()
	{
		return " (2 X 2)";
	}

}
