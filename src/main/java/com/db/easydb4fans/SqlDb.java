/*
 * Opens easymk.db at schema version 1 and, on the first open only, creates the easyfans table: six
 * text columns with no key.
 */
package com.db.easydb4fans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlDb extends SQLiteOpenHelper {
	
	public SqlDb(Context context) {
		super(context, "easymk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase
				.execSQL("CREATE TABLE easyfans (userid varchar(100),avatar VARCHAR(100) ,nickname VARCHAR(100),age varchar(100), sign varchar(100),height varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
