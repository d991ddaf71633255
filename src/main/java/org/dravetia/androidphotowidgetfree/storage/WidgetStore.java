/*
 * Persists widget settings as WIDGETS rows, turning PhotoSource objects into rows and back. Each
 * method opens its own database through a new DatabaseHelper and closes it in a finally block, so
 * no connection is held between calls. Rows are rebuilt by reflection: the stored class names for
 * source and frame are instantiated through no-argument constructors, then the columns are copied
 * in through setters. setRefreshReceiver and clearRefreshFlag toggle MUST_REFRESH, which
 * getWidgetsToRefresh selects on.
 */
package org.dravetia.androidphotowidgetfree.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.dravetia.androidphotowidgetfree.frames.Frame;
import org.dravetia.androidphotowidgetfree.source.PhotoSource;

public class WidgetStore 
{
	private Context context;
	
	private WidgetStore(Context context) 
	{
		super();
		this.context = context;
	}

	private static WidgetStore instance;
	
	/**
	 * Builds a new store on every call and replaces the stored instance, so the returned store
	 * uses the context passed in this call.
	 */
	public static WidgetStore getInstance(Context context)
	{
		instance = new WidgetStore(context);
		return instance;
	}
	
	public void saveWidget(PhotoSource source) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		SQLiteDatabase db = null;
		
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			// The save is done as delete-then-insert because WIDGET_ID is the primary key, and a
			// second insert with the same id would fail.
			PhotoSource existing = loadWidget(source.getWidgetId());
			if(existing != null)
				removeWidget(source);
			
			// The path is bound as an argument so that quotes in it cannot break the statement
			String sql = "INSERT INTO WIDGETS VALUES(" + source.getWidgetId()
				+ "," + "'" + source.getClass().getName() + "',"
				+ source.getIntervalSeconds() + ","
				+ "?,"
				+ "'" + source.getFrame().getClass().getName() + "',"
				+ (source.isRecursive()?1:0) + ","
				+ (source.isRandom()?1:0) + ","
				+ (source.isShowLoadingText()?1:0) 
				+ ", 0 " 
				+ ", " + (source.getWidgetClass() == null ? "null" : "'" + source.getWidgetClass().getName() + "'")
				+ ", " + source.getPosition()
				+ ")";
			
			// The values follow WidgetColumn order. MUST_REFRESH is written as 0, so saving clears
			// any pending refresh; RECEIVER_CLASS is the class name or SQL null, and CURRENT_INDEX
			// comes from getPosition.
			db.execSQL(sql, new Object[] { String.valueOf(source.getPath()) });
		} 
		catch (Exception e) 
		{
			// Rethrown after logging so callers see the failure; the finally block still closes
			// the database.
			e.printStackTrace();
			throw e;
		} 
		finally
		{
			try 
			{
				// db is still null if opening failed; that exception, like any close error, is
				// swallowed.
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}

	/**
	 * Returns null when no row has the id. Otherwise it rebuilds the source, leaving the widget
	 * class unset if RECEIVER_CLASS is null or cannot be loaded.
	 */
	public PhotoSource loadWidget(int widgetId) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT * FROM WIDGETS "
					+ "WHERE WIDGET_ID = " + widgetId, null);
			
			if(cursor.moveToFirst())
			{
				// The stored names must be classes with accessible no-argument constructors;
				// otherwise the reflection exception is logged and rethrown to the caller.
				PhotoSource source = (PhotoSource) Class.forName(cursor.getString(WidgetColumn.PROVIDER_CLASS.index)).newInstance();
				Frame frame = (Frame) Class.forName(cursor.getString(WidgetColumn.FRAME_CLASS.index)).newInstance();
				
				source.setWidgetId(cursor.getInt(WidgetColumn.WIDGET_ID.index));
				source.setIntervalSeconds(cursor.getInt(WidgetColumn.TIMEOUT.index));
				source.setPath(cursor.getString(WidgetColumn.SOURCE.index));
				source.setFrame(frame);
				// The flag columns (IS_RECURSIVE, IS_RANDOM, SHOW_LOADING) must match the write order
				// in saveWidget.
				source.setRecursive(cursor.getInt(WidgetColumn.IS_RECURSIVE.index) == 1);
				source.setRandom(cursor.getInt(WidgetColumn.IS_RANDOM.index) == 1);
				source.setShowLoadingText(cursor.getInt(WidgetColumn.SHOW_LOADING.index) == 1);
				source.setPosition(cursor.getInt(WidgetColumn.CURRENT_INDEX.index));
				try
				{
					String cls = cursor.getString(WidgetColumn.RECEIVER_CLASS.index);
					// Accepts values stored in Class.toString form, so "class a.B" becomes "a.B";
					// setRefreshReceiver stores getName, which has no prefix.
					if(cls != null && cls.startsWith("class "))
						cls = cls.substring(6).trim();
					// Class.forName(null) throws, so a null RECEIVER_CLASS falls into the empty
					// catch and setWidgetClass is skipped.
					source.setWidgetClass(Class.forName(cls));
				}
				catch(Exception e) { }
				return source;
			}
			else
				return null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				// cursor is null if the query never ran; the resulting exception is swallowed
				// here.
				cursor.close();
			}
			catch(Exception e)
			{ }
			
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}
	
	/**
	 * Returns the rows flagged by setRefreshReceiver. Unlike loadWidget, a failure is only logged,
	 * and the rows built before it are still returned.
	 */
	public List getWidgetsToRefresh()
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List result = new ArrayList();
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT * FROM WIDGETS "
					+ "WHERE MUST_REFRESH = 1", null);
			
			// An empty result skips the loop, so the list comes back empty.
			if(cursor.moveToFirst())
				do
				{
					PhotoSource source = (PhotoSource) Class.forName(cursor.getString(WidgetColumn.PROVIDER_CLASS.index)).newInstance();
					Frame frame = (Frame) Class.forName(cursor.getString(WidgetColumn.FRAME_CLASS.index)).newInstance();
					
					source.setWidgetId(cursor.getInt(WidgetColumn.WIDGET_ID.index));
					source.setIntervalSeconds(cursor.getInt(WidgetColumn.TIMEOUT.index));
					source.setPath(cursor.getString(WidgetColumn.SOURCE.index));
					source.setFrame(frame);
					source.setRecursive(cursor.getInt(WidgetColumn.IS_RECURSIVE.index) == 1);
					source.setRandom(cursor.getInt(WidgetColumn.IS_RANDOM.index) == 1);
					source.setShowLoadingText(cursor.getInt(WidgetColumn.SHOW_LOADING.index) == 1);
					source.setPosition(cursor.getInt(WidgetColumn.CURRENT_INDEX.index));
					try
					{
						String cls = cursor.getString(WidgetColumn.RECEIVER_CLASS.index);
						if(cls != null && cls.startsWith("class "))
							cls = cls.substring(6).trim();
						source.setWidgetClass(Class.forName(cls));
					}
					catch(Exception e) { }
					result.add(source);
				} 
				while(cursor.moveToNext());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				cursor.close();
			}
			catch(Exception e)
			{ }
			
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}		
		return result;
	}

	/**
	 * Flags the widget for getWidgetsToRefresh and records the class by its plain name; an unknown
	 * id updates no row and raises no error.
	 */
	public void setRefreshReceiver(int widgetId, Class cls)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			// A null cls throws inside the try and is only logged.
			String sql = "UPDATE WIDGETS SET MUST_REFRESH = 1, RECEIVER_CLASS = '" + cls.getName() + "' WHERE WIDGET_ID = " + widgetId; 
			db.execSQL(sql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}
	/**
	 * Stores the position that the load methods restore through setPosition; errors are logged,
	 * not thrown.
	 */
	public void updateCurrentIndex(int widgetId, int index)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			String sql = "UPDATE WIDGETS SET CURRENT_INDEX = " + index + " WHERE WIDGET_ID = " + widgetId; 
			db.execSQL(sql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}

	/**
	 * Clears only the flag and keeps RECEIVER_CLASS, so later loads still set the widget class.
	 */
	public void clearRefreshFlag(int widgetId)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			String sql = "UPDATE WIDGETS SET MUST_REFRESH = 0 WHERE WIDGET_ID = " + widgetId; 
			db.execSQL(sql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}
	
	/**
	 * Uses the same row mapping as getWidgetsToRefresh without the MUST_REFRESH filter; a row
	 * whose class cannot be loaded ends the scan, leaving later rows out.
	 */
	public List getAllWidgets()
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List result = new ArrayList();
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT * FROM WIDGETS", null);
			
			if(cursor.moveToFirst())
				do
				{
					PhotoSource source = (PhotoSource) Class.forName(cursor.getString(WidgetColumn.PROVIDER_CLASS.index)).newInstance();
					Frame frame = (Frame) Class.forName(cursor.getString(WidgetColumn.FRAME_CLASS.index)).newInstance();
					
					source.setWidgetId(cursor.getInt(WidgetColumn.WIDGET_ID.index));
					source.setIntervalSeconds(cursor.getInt(WidgetColumn.TIMEOUT.index));
					source.setPath(cursor.getString(WidgetColumn.SOURCE.index));
					source.setFrame(frame);
					source.setRecursive(cursor.getInt(WidgetColumn.IS_RECURSIVE.index) == 1);
					source.setRandom(cursor.getInt(WidgetColumn.IS_RANDOM.index) == 1);
					source.setShowLoadingText(cursor.getInt(WidgetColumn.SHOW_LOADING.index) == 1);
					source.setPosition(cursor.getInt(WidgetColumn.CURRENT_INDEX.index));
					try
					{
						String cls = cursor.getString(WidgetColumn.RECEIVER_CLASS.index);
						if(cls != null && cls.startsWith("class "))
							cls = cls.substring(6).trim();
						source.setWidgetClass(Class.forName(cls));
					}
					catch(Exception e) { }
					result.add(source);
				} 
				while(cursor.moveToNext());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				cursor.close();
			}
			catch(Exception e)
			{ }
			
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}		
		return result;
	}
	
	/**
	 * Only the source's widget id is used; deleting an absent id is not an error.
	 */
	public void removeWidget(PhotoSource source)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			String sql = "DELETE FROM WIDGETS WHERE WIDGET_ID = " + source.getWidgetId();
			db.execSQL(sql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Rethrown, unlike in the update methods, so a failed delete stops saveWidget before
			// its insert.
			throw e;
		}
		finally
		{
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}
	
	/**
	 * Runs the same delete as removeWidget for callers that hold only the id.
	 */
	public void removeWidgetById(int widgetId)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = new DatabaseHelper(context).getReadableDatabase();
			String sql = "DELETE FROM WIDGETS WHERE WIDGET_ID = " + widgetId;
			db.execSQL(sql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try 
			{
				db.close();
			} 
			catch (Exception e) 
			{ }
		}
	}
}
