/*
 * Creates and migrates the SQLite database that holds per-widget settings in WIDGETS and one
 * CONFIGURATION row, at schema version 3. A fresh install gets the full schema from onCreate. An
 * older database is brought forward by onUpgrade, which appends the columns added in later
 * versions.
 */
package org.dravetia.androidphotowidgetfree.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper 
{
	public DatabaseHelper(Context context) 
	{
		super(context, "org_dravetia_photowidgetfree", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS WIDGETS ("
				+ "WIDGET_ID INTEGER NOT NULL PRIMARY KEY,"
				+ "PROVIDER_CLASS TEXT, "
				+ "TIMEOUT INT, "
				+ "SOURCE TEXT, "
				+ "FRAME_CLASS TEXT, "
				+ "IS_RECURSIVE INT, "
				+ "IS_RANDOM INT, "
				+ "SHOW_LOADING INT, "
				+ "MUST_REFRESH INT NULL DEFAULT 0 , "
				+ "RECEIVER_CLASS TEXT NULL, "
				+ "CURRENT_INDEX INT NOT NULL DEFAULT 0"
				+ ")");
		
		db.execSQL("CREATE TABLE CONFIGURATION ("
				+ "INSTALL_TIME INT NOT NULL,"
				+ "LICENSE_STATE INT NOT NULL DEFAULT 0,"
				+ "LAST_LICENSE_CHECK INT"
				+ ")");
		// Seeds the single CONFIGURATION row with the current time in milliseconds as
		// INSTALL_TIME, license state 0 and no last check.
		db.execSQL("insert into CONFIGURATION values (" + System.currentTimeMillis() + ", 0, null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		if(oldVersion < 1)
			db.setVersion(1);
		// Each step tests only oldVersion, so an upgrade from version 1 runs the version 2 step
		// and then the version 3 step, in order.
		if(oldVersion < 2)
		{
			db.execSQL("ALTER TABLE WIDGETS ADD COLUMN MUST_REFRESH INT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE WIDGETS ADD COLUMN RECEIVER_CLASS TEXT NULL");
			db.setVersion(2);
		}
		if(oldVersion < 3)
		{
			// Here CURRENT_INDEX is NULL-able with default 0, while onCreate declares it NOT NULL,
			// so upgraded and fresh databases differ in this constraint.
			db.execSQL("ALTER TABLE WIDGETS ADD COLUMN CURRENT_INDEX INT NULL DEFAULT 0");
			db.setVersion(3);
		}
	}

}
