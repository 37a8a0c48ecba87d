/*
 * Opens DiaryData.db at version 1 through SQLiteAssetHelper, which takes the database from the
 * app's bundled assets instead of building tables in code.
 */
package ru.galbenex.adg.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DiaryDB extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "DiaryData.db";
	private static final int DATABASE_VERSION = 1;

	public DiaryDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
