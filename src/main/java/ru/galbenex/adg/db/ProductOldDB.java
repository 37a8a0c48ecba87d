/*
 * Opens the bundled product.db through SQLiteAssetHelper at version 6; it is a separate file from
 * the Products.db that ProductDB opens.
 */
package ru.galbenex.adg.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class ProductOldDB extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "product.db";
	private static final int DATABASE_VERSION = 6;

	public ProductOldDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
