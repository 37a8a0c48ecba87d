/*
 * Opens MyProducts.db at version 1 through SQLiteAssetHelper, which takes the database from the
 * app's bundled assets instead of creating its table in code.
 */
package ru.galbenex.adg.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyProductsDB extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "MyProducts.db";
	private static final int DATABASE_VERSION = 1;

	public MyProductsDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
