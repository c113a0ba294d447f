/*
 * Keeps the recent-conversation list in a per-account SQLite file whose name joins a prefix with
 * the login_account preference read at construction. The recent table holds at most one row per
 * userId because saveRecent deletes before inserting, while update only edits an existing row; the
 * groupchild table is a set of ids. The count methods read newNum for unread totals.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dralevel.MyApplication;
import com.util.AbSharedUtil;

import java.util.LinkedList;

/**
 * 最近会话，每人一行。每个登录账号一个文件 recent_<login_account>.db，账号在建实例时读取。
 */
public class RecentDB {
	public String RECENT_DBNAME;
	private String TABLE_NAME = "recent";
	private String GROUP_TABLE_NAME = "groupchild";
	private SQLiteDatabase db;

	public RecentDB(Context context) {
		this(context, "recent_");
	}

	/**
	 * Protected so VideoRecentDB can reuse the schema with its own prefix.
	 */
	protected RecentDB(Context context, String prefix) {
		RECENT_DBNAME = prefix + AbSharedUtil.getString(MyApplication.getInstance(), "login_account") + ".db";
		db = context.openOrCreateDatabase(RECENT_DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, msgType INTEGER,"
				+ " headImg TEXT, name TEXT, message TEXT, age TEXT, height TEXT,"
				+ " newNum INTEGER, time LONG, groupId INTEGER, groupName TEXT, groupchildid TEXT)");
		// childid is the primary key, which lets saveGroupChildId rely on insert or ignore to drop
		// duplicates.
		db.execSQL("CREATE table IF NOT EXISTS " + GROUP_TABLE_NAME + " (childid TEXT PRIMARY KEY)");
	}

	/**
	 * 写入和某人的会话，已有的那一行被替换。
	 */
	public void saveRecent(RecentItem item) {
		// The replacement row gets a new, higher _id, which getRecentList uses to break ties
		// between equal times.
		db.delete(TABLE_NAME, "userId=?", new String[] { item.getUserId() });
		ContentValues v = new ContentValues();
		v.put("userId", item.getUserId());
		v.put("msgType", item.getMsgType());
		v.put("headImg", item.getHeadImg());
		v.put("name", item.getName());
		v.put("message", item.getMessage());
		v.put("age", item.getAge());
		v.put("height", item.getHeight());
		v.put("newNum", item.getNewNum());
		v.put("time", item.getTime());
		v.put("groupId", item.getGroupId());
		v.put("groupName", item.getGroupName());
		v.put("groupchildid", item.getGroupchildid());
		db.insert(TABLE_NAME, null, v);
	}

	public void saveGroupChildId(String groupchildid) {
		// Null or empty ids are skipped, so this method never stores an empty key.
		if (TextUtils.isEmpty(groupchildid)) {
			return;
		}
		db.execSQL("insert or ignore into " + GROUP_TABLE_NAME + " (childid) values(?)",
				new Object[] { groupchildid });
	}

	/**
	 * 自己发出消息后更新这个会话的最后一条，没有会话时不做什么。
	 */
	public void update(int msgType, String userId, String message, long date) {
		// An UPDATE that matches no row changes nothing, so a caller that may be starting a
		// conversation must check for a row and call saveRecent instead, as ChatActivity.send
		// does.
		db.execSQL("update " + TABLE_NAME + " set msgType=?, message=?, time=? where userId=?",
				new Object[] { msgType, message, date, userId });
	}

	/**
	 * 和 userId 的会话，没有时返回 null。
	 */
	public RecentItem getRecent(int userId) {
		// The int id is matched as text; for example, 42 matches a row stored as "42" but not
		// "042".
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " where userId=?",
				new String[] { String.valueOf(userId) });
		RecentItem item = c.moveToNext() ? read(c) : null;
		c.close();
		return item;
	}

	/**
	 * 全部会话，最近的在前。
	 */
	public LinkedList<RecentItem> getRecentList() {
		LinkedList<RecentItem> list = new LinkedList<RecentItem>();
		// Example: rows saved at times 500 and 900 list 900 first, and two rows both at 900 list
		// the later-saved one first.
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " ORDER BY time DESC, _id DESC", null);
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	public void clearNewMsg(String userId) {
		db.execSQL("update " + TABLE_NAME + " set newNum=0 where userId=?", new Object[] { userId });
	}

	/**
	 * 有未读消息的会话数。
	 */
	public int getNoReadPerson() {
		// Example: newNum values 2, 0 and 3 give 2 people.
		Cursor c = db.rawQuery("SELECT _id from " + TABLE_NAME + " where newNum>0", null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * 全部会话的未读消息数之和。
	 */
	public int getNoReadMsg() {
		// The same rows give 2 + 0 + 3 = 5.
		Cursor c = db.rawQuery("SELECT SUM(newNum) from " + TABLE_NAME, null);
		int count = c.moveToNext() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/**
	 * Reads columns by name from the cursor's current row; the caller positions the cursor first
	 * and closes it afterwards.
	 */
	private RecentItem read(Cursor c) {
		return new RecentItem(c.getInt(c.getColumnIndex("msgType")),
				c.getString(c.getColumnIndex("userId")),
				c.getString(c.getColumnIndex("headImg")),
				c.getString(c.getColumnIndex("name")),
				c.getString(c.getColumnIndex("message")),
				c.getString(c.getColumnIndex("age")),
				c.getString(c.getColumnIndex("height")),
				c.getInt(c.getColumnIndex("newNum")),
				c.getLong(c.getColumnIndex("time")),
				c.getInt(c.getColumnIndex("groupId")),
				c.getString(c.getColumnIndex("groupName")),
				c.getString(c.getColumnIndex("groupchildid")));
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
