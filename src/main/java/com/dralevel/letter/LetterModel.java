package com.dralevel.letter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.MessageDB;
import com.db.RecentDB;
import com.db.RecentItem;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LetterModel {
    public void sendback(String fromId, String toId, String taskid,
                         String indexid, final String content, String type) {
        Map<String, String> proMap = new HashMap<String, String>();
        proMap.put("fromId", fromId);
        proMap.put("toId", toId);
        proMap.put("taskid", taskid);
        proMap.put("indexid", indexid);
        proMap.put("content", content);
        proMap.put("type", type);

        StringRequest sr = new StringRequest(Request.Method.POST,
                "http://api.letterservice.example/od-api/mobile/chat/msg/sendback",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, proMap);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    //打开会话：清除该用户的未读数
    public void clearNewMsg(String uid) {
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
