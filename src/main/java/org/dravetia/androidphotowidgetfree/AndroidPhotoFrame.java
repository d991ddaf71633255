/*
 * Abstract widget provider whose concrete subclasses choose the layout builder and size label;
 * every view it shows is a RemoteViews built by that layout and pushed through AppWidgetManager.
 * Broadcasts are acted on only when their widget id belongs to this provider, and the action
 * string, suffixed with that id, picks the step. Per-widget photo sources come from
 * ScreenStatusService, and their changing flag is checked before config, change and rotate work
 * starts. Updates start the service and either ask for configuration or show a placeholder and
 * schedule a restore. Deletion removes the widget's cached images, source data, stored entry and
 * service record.
 */
package org.dravetia.androidphotowidgetfree;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.io.File;

import org.dravetia.androidphotowidgetfree.layout.PhotoWidgetBase;
import org.dravetia.androidphotowidgetfree.layout.Rotation;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;
import org.dravetia.androidphotowidgetfree.storage.WidgetStore;

public abstract class AndroidPhotoFrame extends AppWidgetProvider
{
	/**
	 * Called again for every broadcast and update, so the subclasses shown return one layout
	 * instance that they keep in a field.
	 */
	protected abstract PhotoWidgetBase getLayout();
	
	/**
	 * The subclasses shown return text such as " (2 X 2)", with a leading space.
	 */
	public abstract String getSizeLabel();
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		
		for(int wID : appWidgetIds)
		{
			// Each widget owns five cached images named by its id. For example, widget 7 uses
			// 7.jpeg, 7_temp.jpeg, 7_orig.jpeg, 7_working.jpeg and 7_loading.jpeg.
			File imgFile = context.getFileStreamPath(wID + ".jpeg");
			// Only files that exist are removed, so deleting a widget that was never configured
			// just skips them.
			if(imgFile != null && imgFile.exists())
			{
				imgFile.delete();
			}
			imgFile = context.getFileStreamPath(wID + "_temp.jpeg");
			if(imgFile != null && imgFile.exists())
			{
				imgFile.delete();
			}
			imgFile = context.getFileStreamPath(wID + "_orig.jpeg");
			if(imgFile != null && imgFile.exists())
			{
				imgFile.delete();
			}
			imgFile = context.getFileStreamPath(wID + "_working.jpeg");
			if(imgFile != null && imgFile.exists())
			{
				imgFile.delete();
			}
			imgFile = context.getFileStreamPath(wID + "_loading.jpeg");
			if(imgFile != null && imgFile.exists())
			{
				imgFile.delete();
			}
					
			// The source is fetched before removeSource so that it can still clean up its own
			// data.
			PhotoSource deletedSource = ScreenStatusService.getSource(context, wID);
			if(deletedSource != null)
			{
				deletedSource.cleanup(context);
			}
			
			// A store failure is only logged, so the service record is still removed and later ids
			// are still processed.
			try
			{
				WidgetStore.getInstance(context).removeWidgetById(wID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			ScreenStatusService.removeSource(wID);
		}
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		// The platform calls this when the last widget of this provider is removed.
		context.stopService(new Intent(context, ScreenStatusService.class));
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		try
		{
			context.startService(new Intent(context, ScreenStatusService.class));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		if(intent != null)
		{
			// A missing extra gives -1, and the broadcast then goes on only if -1 is among this
			// provider's ids.
			int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// getClass() gives the concrete subclass, so only widgets of this size are matched.
			ComponentName name = new ComponentName(context, this.getClass());
			int[] ids = manager.getAppWidgetIds(name);

			// only handle broadcasts addressed to one of this provider's widgets
			boolean recognized = false;
			for (int i = 0; i < ids.length; i++)
			{
				if (ids[i] == id)
				{
					recognized = true;
					break;
				}
			}

			if (recognized)
			{
				// Action names end in the widget id, for example SHOW_CONFIG_7 for widget 7, so
				// each widget has its own actions.
				if (intent.getAction().equals("org.dravetia.androidphotoframe.SHOW_CONFIG_" + id))
				{
					PhotoSource source = ScreenStatusService.getSource(context, id);
					// Controls are shown only for a configured widget whose image is not being
					// changed.
					if (source != null && !source.isChanging())
					{
						RemoteViews remoteView = getLayout().buildControlView(context, id);
						if (remoteView != null)
						{
							AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
						}
					}
				}
				else if (intent.getAction().equals("org.dravetia.androidphotoframe.HIDE_CONFIG_" + id))
				{
					RemoteViews remoteView = getLayout().buildPlaceholderView(context, id);
					if (remoteView != null)
					{
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
					}
				}
				else if (intent.getAction().equals("org.dravetia.androidphotoframe.CHANGE_IMAGE_" + id) || intent.getAction().equals("org.dravetia.androidphotoframe.CHANGE_IMAGE_ALARM_" + id))
				{
					PhotoSource source = ScreenStatusService.getSource(context, id);
					if (source != null)
					{
						if (!source.isChanging())
						{
							refreshWidget(context, id, AppWidgetManager.getInstance(context));
						}
					}
					else
					{
						RemoteViews remoteView = getLayout().buildPlaceholderView(context, id);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
					}
				}
				else if (intent.getAction().equals("org.dravetia.androidphotoframe.RESTORE_IMAGE_" + id))
				{
					try
					{
						RemoteViews remoteView = getLayout().buildPlaceholderView(context, id);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
					}
					catch(Exception e)
					{
						// If the placeholder cannot be built, a full refresh is tried instead.
						PhotoSource source = ScreenStatusService.getSource(context, id);
						if (source != null && !source.isChanging())
						{
							refreshWidget(context, id, AppWidgetManager.getInstance(context));
						}
					}
				}
				else if(intent.getAction().equals("org.dravetia.androidphotoframe.ROTATECW_" + id))
				{
					PhotoSource source = ScreenStatusService.getSource(context, id);
					if(source != null && !source.isChanging())
					{
						// Rotation runs on the receiver thread; the flag makes change, config and
						// rotate requests skip this widget until both views are pushed.
						source.setChanging(true);
						
						RemoteViews remoteView = getLayout().buildLoadingView(context, id);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
						
						remoteView = getLayout().buildRotatedPhotoView(context, id, context.getResources().getDisplayMetrics(), Rotation.CW);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
						
						source.setChanging(false);
					}					
				}
				else if(intent.getAction().equals("org.dravetia.androidphotoframe.ROTATECCW_" + id))
				{
					PhotoSource source = ScreenStatusService.getSource(context, id);
					if(source != null && !source.isChanging())
					{
						// Same sequence as the clockwise case, with Rotation.CCW.
						source.setChanging(true);
						
						RemoteViews remoteView = getLayout().buildLoadingView(context, id);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
						
						remoteView = getLayout().buildRotatedPhotoView(context, id, context.getResources().getDisplayMetrics(), Rotation.CCW);
						AppWidgetManager.getInstance(context).updateAppWidget(id, remoteView);
						
						source.setChanging(false);
					}	
				}
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		try
		{
			// A failed service start is only logged, and the widgets are still updated.
			context.startService(new Intent(context, ScreenStatusService.class));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		for(int wID : appWidgetIds)
		{
			PhotoSource source = ScreenStatusService.getSource(context, wID);
			if(source == null)
			{
				// No source means the widget is not configured yet, so it gets the configure view,
				// which is built with this provider.
				appWidgetManager.updateAppWidget(wID, getLayout().buildFrameConfigureView(this, context, wID));
			}
			else
			{
				try
				{
					// Looks up the provider class registered for this id; if any step throws,
					// nothing is pushed for this widget.
					Class<?> wClass = Class.forName(AppWidgetManager.getInstance(context).getAppWidgetInfo(wID).provider.getClassName());
					appWidgetManager.updateAppWidget(wID, getLayout().buildPlaceholderView(context, wID));
					// Runs after the placeholder is pushed, so the widget shows something until
					// the restore happens.
					source.scheduleRestore(context, wID, wClass);
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Marks the source as changing and shows the loading view. The image work is handed to a
	 * maximum-priority thread. If any step throws, the changing flag is cleared and the placeholder
	 * is tried, and a second failure is ignored.
	 */
	private void refreshWidget(Context context, int wID, AppWidgetManager wManager)
	{
		try
		{
			PhotoWidgetBase layout = getLayout();
			// The source may be null; the loading view is still shown and the thread is still
			// started with that null.
			PhotoSource source = ScreenStatusService.getSource(context, wID);
			if(source != null)
			{
				source.setChanging(true);
			}
			RemoteViews remoteView = layout.buildLoadingView(context, wID);
			AppWidgetManager.getInstance(context).updateAppWidget(wID, remoteView);
			
			// The thread gets the same layout and source and is not waited for, so this method
			// returns while the image work goes on.
			Thread t = new Thread(new WidgetRefresher(this, layout, context, wID, source));
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
		}
		catch(Exception e)
		{
			PhotoSource source = ScreenStatusService.getSource(context, wID);
			if(source != null)
			{
				source.setChanging(false);
			}
			try
			{
				RemoteViews notInit = getLayout().buildPlaceholderView(context, wID);
				if(notInit != null)
				{
					AppWidgetManager.getInstance(context).updateAppWidget(wID, notInit);
				}
			}
			catch(Exception e2)
			{
				
			}
			e.printStackTrace();
		}
	}
}
