/*
 * Records posts made on this device in one shared SQLite file, with each row tagged by the account
 * id and an insert time. insertDynamic writes a row, and getImageList reads back only the image
 * rows for one account.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己发布的动态（文字加图片），一个文件 mydynamic.db，每行记着账号。
 */
public class MyDynamicDB {
	public String DYNAMIC_DBNAME = "mydynamic.db";
	private String TABLE_NAME = "mydynamic";
	private SQLiteDatabase db;

	public MyDynamicDB(Context context) {
		db = context.openOrCreateDatabase(DYNAMIC_DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,content TEXT,"
				+ "likenum TEXT,commentnum TEXT,url TEXT,type TEXT,time LONG)");
	}

	/**
	 * type "1" 表示 url 是图片。
	 */
	public void insertDynamic(String userId, String content, String likenum, String commentnum,
							  String url, String type) {
		// The time column is filled here from the clock, not from the caller; like and comment
		// counts are stored as text.
		db.execSQL("insert into " + TABLE_NAME
				+ " (userId,content,likenum,commentnum,url,type,time) values(?,?,?,?,?,?,?)",
				new Object[] { userId, content, likenum, commentnum, url, type, System.currentTimeMillis() });
	}

	/**
	 * 这个账号发布的图片路径（相册），最新的在前。
	 */
	public List<String> getImageList(String userId) {
		List<String> list = new ArrayList<String>();
		// type is compared as the text '1', so only rows inserted with exactly "1" count as
		// images; _id DESC puts the newest first.
		Cursor c = db.rawQuery("SELECT url from " + TABLE_NAME
				+ " where userId=? and type='1' ORDER BY _id DESC", new String[] { "" + userId });
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
