/*
 * SQLite helper with one table of name/value rows, where save always writes under the fixed key,
 * so at most one account row exists. Each method opens the database, does its work and closes the
 * helper again, so calls do not depend on each other.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录账号和密码：find("a") 返回 "账号,密码"。
 */
public class DbService extends SQLiteOpenHelper {
    private static final String KEY = "a";

    public DbService(Context context) {
        super(context, "account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS account (name TEXT PRIMARY KEY, val TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String id, String password) {
        ContentValues values = new ContentValues();
        values.put("name", KEY);
        values.put("val", id + "," + password);
        SQLiteDatabase db = getWritableDatabase();
        // replace overwrites the row with the same primary key, so saving again updates that row
        // rather than adding one.
        db.replace("account", null, values);
        close();
    }

    public String find(String key) {
        String val = null;
        Cursor c = getReadableDatabase().query("account", new String[]{"val"}, "name=?", new String[]{key}, null, null, null);
        // Returns null when no row matches the key.
        if (c.moveToFirst()) {
            val = c.getString(0);
        }
        c.close();
        close();
        return val;
    }

    public void delete() {
        // Deletes every row in the table, not just the one under the fixed key.
        getWritableDatabase().delete("account", null, null);
        close();
    }
}
