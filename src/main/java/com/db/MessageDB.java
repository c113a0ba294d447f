/*
 * Stores chat messages in a per-account SQLite file, one row per message, keyed by the other
 * party's userId. The constructor builds the file name from the login_account preference, so an
 * instance stays bound to the account that was active when it was created. saveMsg flattens a
 * MessageItem into columns and getMsg rebuilds items from them, while getNewCount and
 * clearNewCount read and reset the isNew flag.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralevel.MyApplication;
import com.util.AbSharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息。每个登录账号一个文件 message_<login_account>.db，账号在建实例时读取，
 * 换账号后要新建实例。每行记着对方的 userId。
 */
public class MessageDB {
	public String MSG_DBNAME;
	private String TABLE_NAME = "message";
	private SQLiteDatabase db;

	public MessageDB(Context context) {
		this(context, "message_");
	}

	/**
	 * Protected so VideoMessageDB can use another prefix with the same schema; for example, prefix
	 * "message_" and account "abc" give "message_abc.db".
	 */
	protected MessageDB(Context context, String prefix) {
		MSG_DBNAME = prefix + AbSharedUtil.getString(MyApplication.getInstance(), "login_account") + ".db";
		db = context.openOrCreateDatabase(MSG_DBNAME, Context.MODE_PRIVATE, null);
		// CREATE IF NOT EXISTS leaves an existing table untouched, so a column added here will not
		// appear in files that already exist.
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, msgType INTEGER,"
				+ " name TEXT, time LONG, message TEXT, headImg TEXT, isComMsg INTEGER,"
				+ " isNew INTEGER, voiceTime INTEGER, replayFlag INTEGER, answerContent TEXT,"
				+ " replayContent TEXT, isInter INTEGER, flag INTEGER, eddevent TEXT,"
				+ " esendtxtevent TEXT, ebillevent TEXT, eurlevent TEXT, msgStatus INTEGER,"
				+ " replytype TEXT, tip TEXT)");
	}

	/**
	 * 存一条消息，userId 是对方的 id。
	 */
	public void saveMsg(String userId, MessageItem item) {
		ContentValues v = new ContentValues();
		v.put("userId", userId);
		v.put("msgType", item.getMsgType());
		v.put("name", item.getName());
		v.put("time", item.getDate());
		v.put("message", item.getMessage());
		v.put("headImg", item.getHeadImg());
		// SQLite has no boolean type, so flags are stored as 1 or 0 and getMsg maps 1 back to
		// true.
		v.put("isComMsg", item.isComMsg() ? 1 : 0);
		v.put("isNew", item.getIsNew());
		v.put("voiceTime", item.getVoiceTime());
		v.put("replayFlag", item.getReplayFlag());
		v.put("answerContent", item.getAnswerContent());
		v.put("replayContent", item.getReplayContent());
		v.put("isInter", item.isInter() ? 1 : 0);
		v.put("flag", item.getFlag());
		v.put("eddevent", item.getEddevent());
		v.put("esendtxtevent", item.getEsendtxtevent());
		v.put("ebillevent", item.getEbillevent());
		v.put("eurlevent", item.getEurlevent());
		v.put("msgStatus", item.getMsgStatus());
		v.put("replytype", item.getReplytype());
		v.put("tip", item.getTip());
		db.insert(TABLE_NAME, null, v);
	}

	/**
	 * 和 userId 的全部消息，按存入先后。
	 */
	public List<MessageItem> getMsg(String userId) {
		List<MessageItem> list = new ArrayList<MessageItem>();
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " where userId=? ORDER BY _id ASC",
				new String[] { userId });
		while (c.moveToNext()) {
			// Columns are looked up by name, so their order in the CREATE statement does not
			// matter, but each name must match it exactly.
			list.add(new MessageItem(c.getInt(c.getColumnIndex("msgType")),
					c.getString(c.getColumnIndex("name")),
					c.getLong(c.getColumnIndex("time")),
					c.getString(c.getColumnIndex("message")),
					c.getString(c.getColumnIndex("headImg")),
					c.getInt(c.getColumnIndex("isComMsg")) == 1,
					c.getInt(c.getColumnIndex("isNew")),
					c.getInt(c.getColumnIndex("voiceTime")),
					c.getInt(c.getColumnIndex("replayFlag")),
					c.getString(c.getColumnIndex("answerContent")),
					c.getString(c.getColumnIndex("replayContent")),
					c.getInt(c.getColumnIndex("isInter")) == 1,
					c.getInt(c.getColumnIndex("flag")),
					c.getString(c.getColumnIndex("eddevent")),
					c.getString(c.getColumnIndex("esendtxtevent")),
					c.getString(c.getColumnIndex("ebillevent")),
					c.getString(c.getColumnIndex("eurlevent")),
					c.getInt(c.getColumnIndex("msgStatus")),
					c.getString(c.getColumnIndex("replytype")),
					c.getString(c.getColumnIndex("tip"))));
		}
		c.close();
		return list;
	}

	/**
	 * userId 发来的未读消息数。
	 */
	public int getNewCount(String userId) {
		Cursor c = db.rawQuery("SELECT _id from " + TABLE_NAME + " where userId=? and isNew=1",
				new String[] { userId });
		// Counts matching rows; messages built with MessageItem's outgoing constructor have isNew
		// 0 and are never counted.
		int count = c.getCount();
		c.close();
		return count;
	}

	public void clearNewCount(String userId) {
		// Only rows still marked 1 are touched, so a call with nothing unread changes no rows.
		db.execSQL("update " + TABLE_NAME + " set isNew=0 where userId=? and isNew=1",
				new Object[] { userId });
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
