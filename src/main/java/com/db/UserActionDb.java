/*
 * Queues user actions in one shared SQLite file: addAction appends a row, getActions reads them
 * all back as beans in insertion order, and deleteActions empties the table. The queue is not
 * split by account; instead, each row carries its own userid.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待上报的用户行为，启动时发给服务器，发送成功后删掉。
 */
public class UserActionDb {
	public String ACTION_DBNAME = "useraction.db";
	private String TABLE_NAME = "useraction";
	private SQLiteDatabase db;

	public UserActionDb(Context context) {
		db = context.openOrCreateDatabase(ACTION_DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,actiontype TEXT,pageid TEXT,"
				+ "buttonid TEXT,remark TEXT,starttime TEXT,endtime TEXT)");
	}

	public void addAction(UserActionBean bean) {
		db.execSQL("insert into " + TABLE_NAME
				+ " (userid,actiontype,pageid,buttonid,remark,starttime,endtime) values(?,?,?,?,?,?,?)",
				new Object[] { bean.userid, bean.actiontype, bean.pageid, bean.buttonid,
						bean.remark, bean.starttime, bean.endtime });
	}

	public List<UserActionBean> getActions() {
		List<UserActionBean> list = new ArrayList<UserActionBean>();
		// _id ASC returns actions in the order they were added; an empty table gives an empty
		// list.
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " ORDER BY _id ASC", null);
		while (c.moveToNext()) {
			list.add(new UserActionBean(c.getString(c.getColumnIndex("userid")),
					c.getString(c.getColumnIndex("actiontype")),
					c.getString(c.getColumnIndex("pageid")),
					c.getString(c.getColumnIndex("buttonid")),
					c.getString(c.getColumnIndex("remark")),
					c.getString(c.getColumnIndex("starttime")),
					c.getString(c.getColumnIndex("endtime"))));
		}
		c.close();
		return list;
	}

	/**
	 * 上报成功后清空。
	 */
	public void deleteActions(Context context) {
		// Skips the delete when the database has already been closed, instead of failing.
		if (db.isOpen()) {
			// No condition is given, so every row in the table is removed.
			db.delete(TABLE_NAME, null, null);
		}
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
