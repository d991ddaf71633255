/*
 * Starts ScreenStatusService on any broadcast it receives, without checking the action; a failed
 * start is only logged.
 */
package org.dravetia.androidphotowidgetfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			context.startService(new Intent(context, ScreenStatusService.class));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
