/*
 * Stores fan profiles (user id, avatar, nickname, age, sign, height) as text rows in the easyfans
 * table of the database that SqlDb opens, and reads them back. Each of save, findall, ishave and
 * getfriendsnum opens the database through the shared helper, runs one statement and closes it
 * again before returning. findall and getfriendsnum read the whole table with DISTINCT: findall
 * returns the rows as EasyFans objects, and getfriendsnum returns only how many there are, as a
 * string.
 */
package com.db.easydb4fans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/*easy数据库插入， 保存的是粉丝用户头像 昵称等信息*/
public class EasyDBService {
    private SqlDb helper;

    public EasyDBService(Context context) {
        helper = new SqlDb(context);
    }

    /**
     * Values are bound as ? arguments in column order. The table has no key, so saving the same
     * user id again adds another row.
     */
    public void save(String userid, String avatar, String nickname, String age, String sign, String height) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into easyfans (userid,avatar,nickname,age,sign,height) values (?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{userid, avatar, nickname, age, sign, height});
        db.close();
    }

    public List<EasyFans> findall() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // DISTINCT merges only rows that match in all six columns. Two saves of identical data
        // give one EasyFans, while rows that differ in any column stay separate.
        String sql = "select distinct userid,avatar,nickname,age,sign,height from easyfans";
        Cursor c = db.rawQuery(sql, null);
        List<EasyFans> efl = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                EasyFans ef = new EasyFans();
                // Column indexes 0 to 5 follow the order of the select list.
                ef.setUserid(c.getString(0));
                ef.setAvatar(c.getString(1));
                ef.setNickname(c.getString(2));
                ef.setAge(c.getString(3));
                ef.setSign(c.getString(4));
                ef.setHeight(c.getString(5));
                efl.add(ef);
            }
        }
        c.close();
        db.close();
        return efl;
    }

    /**
     * Returns true when at least one row has this user id. Both branches close the cursor and the
     * database before the flag is returned.
     */
    public boolean ishave(String userid) {
        boolean have = true;
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from easyfans where userid=?";
        Cursor c = db.rawQuery(sql, new String[]{userid});
        if (c.getCount() > 0) {
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
            have = false;
        }
        return have;
    }

    public String getfriendsnum(String userid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select distinct userid,avatar,nickname,age,sign,height from easyfans";
        Cursor c = db.rawQuery(sql, null);
        List<EasyFans> efl = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                EasyFans ef = new EasyFans();
                ef.setUserid(c.getString(0));
                ef.setAvatar(c.getString(1));
                ef.setNickname(c.getString(2));
                ef.setAge(c.getString(3));
                ef.setSign(c.getString(4));
                ef.setHeight(c.getString(5));
                efl.add(ef);
            }
        }
        c.close();
        db.close();
        // The row count is turned into a string by concatenation, so three distinct rows give "3"
        // and an empty table gives "0".
        return efl.size()+"";
    }

    /**
     * Closes the helper itself. Any later method call reopens the database through
     * getWritableDatabase.
     */
    public void Close() {
        helper.close();
    }
}
