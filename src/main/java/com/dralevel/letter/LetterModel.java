/*
 * Local-database side of the letter list. getRecentUser reads the recent-contact list and hands it
 * straight to the view. clearNewMsg zeroes a contact's unread counters, and sendback delegates to
 * a new VideoLetterModel. Each database helper is opened and closed within the call, on the
 * caller's thread.
 */
package com.dralevel.letter;

import com.db.MessageDB;
import com.db.RecentDB;
import com.db.RecentItem;
import com.dralevel.MyApplication;

import java.util.LinkedList;

public class LetterModel {
    public void sendback(String fromId, String toId, String taskid,
                         String indexid, final String content, String type) {
        new VideoLetterModel().sendback(fromId, toId, taskid, indexid, content, type);
    }

    //打开会话：清除该用户的未读数
    public void clearNewMsg(String uid) {
        // The message store and the recent list each keep their own unread count, so both have to
        // be cleared.
        MessageDB messageDB = new MessageDB(MyApplication.getInstance());
        messageDB.clearNewCount(uid);
        messageDB.close();
        RecentDB db = new RecentDB(MyApplication.getInstance());
        db.clearNewMsg(uid);
        db.close();
    }

    public void getRecentUser(LetterView letterView) {
        RecentDB db = new RecentDB(MyApplication.getInstance());
        LinkedList<RecentItem> recentList = db.getRecentList();
        db.close();
        letterView.moreDataList(recentList);
    }
}
