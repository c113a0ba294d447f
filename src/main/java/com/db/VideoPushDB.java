/*
 * Keeps pushed video content per sender in one shared videopush.db. The table names carry the
 * login_account value, so each account uses its own tables inside the same file. The constructor
 * creates the videopush table and a pingjia table. The remaining methods insert, look up, list,
 * count and delete rows of the videopush table.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralevel.MyApplication;
import com.util.AbSharedUtil;

import java.util.ArrayList;

public class VideoPushDB {
	/**
	 * The file name is fixed, unlike the table names, so deleteDb removes the tables of every
	 * account.
	 */
	public String VIDEOPUSH_DBNAME = "videopush.db";
	private String VIDEO_TABLE_NAME = "videopush_"
			+ AbSharedUtil.getString(MyApplication.getInstance(),
					"login_account");
	private String PINGJIA_TABLE_NAME = "pingjia_"
			+ AbSharedUtil.getString(MyApplication.getInstance(),
					"login_account");


	private SQLiteDatabase db;

	public VideoPushDB(Context context) {
		db = context.openOrCreateDatabase(VIDEOPUSH_DBNAME,
				Context.MODE_PRIVATE, null);
		String videoSql = "CREATE table IF NOT EXISTS "
				+ VIDEO_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,"
				+ "content TEXT)";
		db.execSQL(videoSql);
		
		String pingjiaSql = "CREATE table IF NOT EXISTS "
				+ PINGJIA_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,"
				+ "content TEXT,nickname TEXT,headimg TEXT)";
		db.execSQL(pingjiaSql);
	}

	public void insertPushMessage(String fromUserId, String content) {
		db.execSQL("insert into " + VIDEO_TABLE_NAME+ " (userId,content) values(?,?)",
				new String[] { fromUserId, content });
		// The handle is closed after the insert, so each insert needs a fresh instance.
		db.close();
	}
	public boolean ifHavePushMessage(String fromUserId,String content) {
		// The match is on content alone, so a row from any sender counts.
		Cursor c = db.rawQuery("SELECT * from " + VIDEO_TABLE_NAME
				+ " where content= ? ", new String[]{content});
	     int count = c.getCount();
		c.close();
		return count > 0;
	}
	
	
	
	/**
	 * Rows come back in insertion order through ascending _id. The table has no img column, so img
	 * carries the pushed content.
	 */
	public ArrayList<AvatarInfo> getPushMessageList(String userId) {
		ArrayList<AvatarInfo> list = new ArrayList<AvatarInfo>();
		Cursor c = db.rawQuery("SELECT * from " + VIDEO_TABLE_NAME + " where userId=? ORDER BY _id ASC;",
				new String[] { userId });
		while (c.moveToNext()) {
			AvatarInfo avatarInfo = new AvatarInfo();
			avatarInfo.userId = (c.getString(c.getColumnIndex("userId")));
			avatarInfo.img = (c.getString(c.getColumnIndex("content")));
			avatarInfo._id = (c.getInt(c.getColumnIndex("_id")));
			list.add(avatarInfo);
		}
		return list;
	}

	public void clearPushMessages(String userId) {
		// Only the rows of the given user are removed; other senders' pushes remain.
		db.delete(VIDEO_TABLE_NAME, "userId=?", new String[] { userId });
	}

	public int getPushMessageCount(String userId) {
		Cursor c = db.rawQuery("SELECT userId from " + VIDEO_TABLE_NAME
				+ " where userId=?", new String[] { userId });
		int count = c.getCount();
		c.close();
		return count;
	}
	

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	public void deleteDb(Context context) {
		// The handle is closed before the shared file is deleted.
		this.close();
		context.deleteDatabase(VIDEOPUSH_DBNAME);
	}
}
