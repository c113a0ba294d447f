/*
 * Keeps one local image path per account in a single SQLite file shared by all accounts, opened in
 * the constructor and held until close(). insertAvatar replaces the stored path rather than
 * appending one, and getAvatar reads back the newest row.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地头像：每个账号一个图片路径，一个文件 avatar.db 给所有账号。
 */
public class AvatarDB {
	public String AVATAR_DBNAME = "avatar.db";
	private String TABLE_NAME = "avatar";
	private SQLiteDatabase db;

	public AvatarDB(Context context) {
		db = context.openOrCreateDatabase(AVATAR_DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,img TEXT)");
	}

	/**
	 * 换头像：这个账号原来的路径被替换。
	 */
	public void insertAvatar(String userId, String img) {
		// Deleting first keeps at most one row per userId; "" + userId turns null into "null",
		// which matches the lookup in getAvatar.
		db.delete(TABLE_NAME, "userId=?", new String[] { "" + userId });
		db.execSQL("insert into " + TABLE_NAME + " (userId,img) values(?,?)",
				new Object[] { "" + userId, img });
	}

	/**
	 * 从不返回 null：没有头像时 img 为 null。
	 */
	public AvatarInfo getAvatar(String userId) {
		AvatarInfo avatarInfo = new AvatarInfo();
		avatarInfo.userId = userId;
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " where userId=? ORDER BY _id DESC",
				new String[] { "" + userId });
		// Only the first row, which has the highest _id, is read; with no row, img stays null and
		// _id stays 0.
		if (c.moveToNext()) {
			avatarInfo.img = c.getString(c.getColumnIndex("img"));
			avatarInfo._id = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		return avatarInfo;
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
