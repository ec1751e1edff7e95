/*
 * Opens the app's SQLite file through an SQLiteOpenHelper, which creates the catalog table on the
 * first open. Each getDatabaseHandle call makes a new helper on the application context, and
 * getSectionsTableManager shares that handle's helper.
 */
package com.galnevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnevel.client.MyGalneVelApplication;

/** The app's SQLite database. */
public class DBProvider {

	private static final String DB_NAME = "galnevel.db";
	private static final int DB_VERSION = 1;
	private final SQLiteOpenHelper helper;

	private DBProvider(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				SectionsTableManager.createTable(db);
			}

			// Empty, so raising DB_VERSION leaves the existing table as it is unless code is added
			// here.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static DBProvider getDatabaseHandle() {
		return new DBProvider(MyGalneVelApplication.getInstance());
	}

	public void open() {
		helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public SectionsTableManager getSectionsTableManager() {
		return new SectionsTableManager(helper);
	}
}
