/*
 * Stores notes in a per-account SQLite database. The file name and the table name both append the
 * login_account value from shared preferences. Each public query or write first calls createTable,
 * so the table is made on first use. New notes are stored with isNew "1". getNewCount counts those
 * rows and clearNewCount resets them to 0.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralevel.MyApplication;
import com.util.AbSharedUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteDB {
	/**
	 * Read when the instance is built, so an instance stays bound to whichever account was logged
	 * in at that moment.
	 */
	public String NOTE_DBNAME = "note_"
			+ AbSharedUtil.getString(MyApplication.getInstance(),
					"login_account") + ".db";
	private String TABLE_NAME = "note_"
			+ AbSharedUtil.getString(MyApplication.getInstance(),
					"login_account");
	private SQLiteDatabase db;

	public NoteDB(Context context) {
		db = context
				.openOrCreateDatabase(NOTE_DBNAME, Context.MODE_PRIVATE, null);
	}

	public void createTable() {
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER "
				+ "PRIMARY KEY AUTOINCREMENT," + "isNew TEXT,"
				+ "note TEXT," +"time LONG,iscome TEXT" + ");");
	}

	/**
	 * iscome is stored as the text "1" or "0". This overload and the Long one below insert
	 * identical rows.
	 */
	public void saveNote(String content, long sentTime,boolean iscome) {
		String iscomeValue;
		if(iscome)
			iscomeValue = "1";
		else
			iscomeValue = "0";
		createTable();
		db.execSQL("insert into " + TABLE_NAME + " (note,time,isNew,iscome) "
				+ "values(?,?,?,?)", new Object[] { content, sentTime, "1",iscomeValue });
	}
	
	public void saveNote(String content, Long sentTime,boolean iscome) {
		String iscomeValue;
		if(iscome)
			iscomeValue = "1";
		else
			iscomeValue = "0";
		createTable();
		db.execSQL("insert into " + TABLE_NAME + " (note,time,isNew,iscome) "
				+ "values(?,?,?,?)", new Object[] { content, sentTime, "1",iscomeValue });
	}

	public int getNewCount() {
		createTable();
		// isNew is a TEXT column, so SQLite converts the literal 1 to '1' and the stored "1"
		// values match.
		Cursor c = db.rawQuery("SELECT isNew from " + TABLE_NAME
				+ " where isNew=1", null);
		int count = c.getCount();
		c.close();
		return count;
	}

	public void clearNewCount() {
		createTable();
		db.execSQL("update " + TABLE_NAME + " set isNew=0 where isNew=1");
	}

	
	public List<NoteBean> getNoteList(){
		createTable();
		// No ORDER BY is given, and only note and iscome are copied into each bean; time and isNew
		// are not read.
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + ";",null);
		List<NoteBean> list = new ArrayList<NoteBean>();
		while (c.moveToNext()) {
			NoteBean nb = new NoteBean();
			String note = c.getString(c.getColumnIndex("note"));
			String iscome = c.getString(c.getColumnIndex("iscome"));
			nb.setNote(note);
			nb.setIscome(iscome);
			list.add(nb);
		}
		c.close();
		return list;
		
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	public void deleteDB(Context context) {
		// The handle is closed before the database file is removed.
		close();
		context.deleteDatabase(NOTE_DBNAME);
	}

	public void deleteAll() {
		createTable();
		db.delete(TABLE_NAME, null, null);
		// The handle is closed after clearing the table, so this instance cannot run further
		// queries.
		db.close();
	}
}
