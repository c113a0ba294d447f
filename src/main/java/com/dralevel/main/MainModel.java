/*
 * Sends two requests through the application's shared Volley queue. center posts with no
 * parameters and hands the raw response text to a MainView without parsing it. addClientId
 * registers a client id and, on a successful reply, saves "is_bind_getui" as true in shared
 * preferences. Other code can read that flag to tell whether the registration already succeeded.
 * Both methods return before the reply arrives, and neither reports network errors to a caller.
 */
package com.dralevel.main;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

public class MainModel {
    public MainModel() {
    }

    public void center(final MainView mainView) {
        StringRequest sr = null;
        sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mainView.onShowString(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void addClientId(String msg) {
        StringRequest sr = null;

        // The id is concatenated directly into the query string as the clientid parameter.
        sr = new StringRequest("http://api.app.example/od-api/mobile/addClientid"+"?clientid="+msg, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AbBaseBean baseBean = new Gson().fromJson(s,AbBaseBean.class);
                // The flag is written only when the reply parses and reports success, so a failed
                // attempt leaves it unset.
                if(baseBean!=null && baseBean.isSuc()){
                    AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_getui",true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
