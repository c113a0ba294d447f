/*
 * Fetches the two paged person lists with Volley POST requests and hands each parsed page to a
 * MeLoverView. Both methods send the same paging parameters and parse the reply into MeLoverBean
 * with Gson. They differ only in endpoint and in the int tag passed to loadMoreSuc, which lets one
 * view tell the lists apart. The view hears only about responses that parse and report success.
 */
package com.dralevel.lover;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class MeLoverModel {

    /**
     * Passes both paging values as strings, exactly as the caller supplies them; nothing here
     * checks their range.
     */
    public void likeMeList(final String currentPage, final String limit, final MeLoverView meLoverView) {
        StringRequest sr = null;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/likelist", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Gson throws on malformed JSON, and the bean check below skips a null result or
                // one whose isSuc is false.
                MeLoverBean bean = new Gson().fromJson(s, MeLoverBean.class);
                if(bean != null && bean.isSuc()){
                    // Tag 0 marks this list; the total record count is forwarded so the view can
                    // tell whether more pages remain.
                    meLoverView.loadMoreSuc(bean.aaData,0,bean.iTotalRecords);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Mirrors likeMeList against a different endpoint, tagging results with 1 instead of 0.
     */
    public void meLikeList(final String currentPage, final String limit, final MeLoverView meLoverView) {
        StringRequest sr = null;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/melike",new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MeLoverBean bean = new Gson().fromJson(s, MeLoverBean.class);
                if(bean != null && bean.isSuc()){
                    meLoverView.loadMoreSuc(bean.aaData,1,bean.iTotalRecords);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
