/*
 * Stores catalog text per tab in one table keyed by tab id and catalog id; writing the same pair
 * again replaces the row.
 */
package com.galnevel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The sections' stored data: one catalog per tab and catalog id. */
public class SectionsTableManager {

	private static final String TABLE = "catalog_data";
	private final SQLiteOpenHelper helper;

	SectionsTableManager(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	static void createTable(SQLiteDatabase db) {
		// The composite primary key makes each tab-and-catalog pair unique, which
		// insertWithOnConflict relies on.
		db.execSQL("CREATE TABLE " + TABLE + " (apptab_id INTEGER, catalog_id INTEGER, "
				+ "app_id TEXT, data TEXT, PRIMARY KEY (apptab_id, catalog_id))");
	}

	public void setCatalogData(int apptabId, int catalogId, String data, String appId) {
		ContentValues values = new ContentValues();
		values.put("apptab_id", apptabId);
		values.put("catalog_id", catalogId);
		values.put("app_id", appId);
		values.put("data", data);
		// CONFLICT_REPLACE deletes the old row for the pair and inserts the new one, so app_id is
		// overwritten as well.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored catalog, or null when there is none. */
	public String getCatalogData(int apptabId, int catalogId) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "data" }, "apptab_id = ? AND catalog_id = ?",
				new String[] { String.valueOf(apptabId), String.valueOf(catalogId) },
				null, null, null);
		try {
			// Only the first matching row is read, and the key allows at most one.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
