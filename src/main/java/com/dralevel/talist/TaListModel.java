/*
 * Fetches one page of a user's dynamics by POSTing the page number, user id and page size. The
 * parsed aaData list goes to TaListView.loadDataSuc. The arguments are passed through as strings,
 * so the caller formats the page and limit values.
 */
package com.dralevel.talist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class TaListModel {

    public void getDynamicsList(String page, String userId,String limit,final TaListView taListView) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", page);
        params.put("userid", userId);
        params.put("limit", limit);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.app.example/od-api/mobile/user/dynamics", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                DynamicList list = new Gson().fromJson(s, DynamicList.class);
                // A non-success reply or a network error never reaches the view, so any loading
                // state it shows is left as it was.
                if (list != null && list.isSuc()) {
                    taListView.loadDataSuc(list.aaData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
