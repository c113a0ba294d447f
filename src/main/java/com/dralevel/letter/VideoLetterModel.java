/*
 * Wraps the server and local-database calls behind the video letter screen: posting a reply,
 * clearing a partner's new-message marks, and reading the recent-partner list. Each method builds
 * what it needs on every call and holds no state. Only getRecentUser returns a result, and it does
 * so through the VideoLetterView it is given.
 */
package com.dralevel.letter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.RecentItem;
import com.db.VideoRecentDB;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VideoLetterModel {
    public void sendback(String fromId, String toId, String taskid,
                         String indexid, final String content, String type) {
        // All six values are sent as POST form parameters under these keys.
        Map<String, String> proMap = new HashMap<String, String>();
        proMap.put("fromId", fromId);
        proMap.put("toId", toId);
        proMap.put("taskid", taskid);
        proMap.put("indexid", indexid);
        proMap.put("content", content);
        proMap.put("type", type);

        // Both callbacks are empty, so the caller gets neither a result nor an error for a send.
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

    public void clearNewMsg(String uid) {
        // Runs synchronously on the calling thread.
        VideoRecentDB db = new VideoRecentDB(MyApplication.getInstance());
        db.clearNewMsg(uid);
    }

    public void getRecentUser(VideoLetterView videoLetterView) {
        // The read and the moreDataList callback both finish on the calling thread before
        // getRecentUser returns.
        VideoRecentDB db = new VideoRecentDB(MyApplication.getInstance());
        LinkedList<RecentItem> recentList = db.getRecentList();
        videoLetterView.moreDataList(recentList);
    }
}
