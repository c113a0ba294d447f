/*
 * Sends the two profile requests through the application's shared Volley queue and reports back to
 * a MyInfoView. getData parses the reply with Gson, and getDataSuc is its only callback. edit
 * builds a form map from a User and turns every reply, including a network error, into either
 * editSuc or editFail. Both methods return at once, and the callbacks run later, when the queue
 * completes the request.
 */
package com.dralevel.info;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class MyInfoModel {
    // mobile/user/info：按登录会话读取自己的资料
    public void getData(final MyInfoView view) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        MyInfoBean bean = new Gson().fromJson(s, MyInfoBean.class);
                        // A reply that Gson parses to null, such as an empty body, is dropped
                        // here. So is one without a user, just like a failed status.
                        if (bean != null && bean.isSuc() && bean.user != null) {
                            view.getDataSuc(bean.user, bean.addresslist, bean.avatarlist);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    // mobile/user/edit：只提交设置了的项
    public void edit(MyInfoBean.User user, final MyInfoView view) {
        Map<String, String> map = new HashMap<>();
        // id is always sent. An id that was never set goes as "0".
        map.put("id", "" + user.getId());
        // A null string is left out of the map entirely, but an empty string is still sent.
        put(map, "nickname", user.getNickname());
        put(map, "sign", user.getSign());
        put(map, "phone", user.getPhone());
        put(map, "wechat", user.getWechat());
        put(map, "channel", user.getChannel());
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/edit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        MyInfoBean bean = new Gson().fromJson(s, MyInfoBean.class);
                        // Only the status is checked here; the reply's user is not read after an
                        // edit.
                        if (bean != null && bean.isSuc()) {
                            view.editSuc();
                        } else {
                            view.editFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                view.editFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
