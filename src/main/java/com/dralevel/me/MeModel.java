/*
 * Fetches the user-center profile through the shared Volley queue and maps every outcome onto
 * MeView. A successful status delivers the parsed CenterBean. A failed status and a network error
 * both go to error, each with its own code.
 */
package com.dralevel.me;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.main.CenterBean;

public class MeModel {
    // mobile/user/center：按登录会话返回自己的资料
    public void getUserCenter(final MeView meView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CenterBean bean = new Gson().fromJson(response, CenterBean.class);
                        if (bean != null && bean.isSuc()) {
                            meView.loadUserCenter(bean);
                        } else {
                            // Code 0 means the server answered without success. A reply that
                            // parses to null gets an empty message.
                            meView.error(0, bean == null ? "" : bean.getStatusDes());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code -1 marks a transport failure. A null message becomes the text "null"
                // through string concatenation.
                meView.error(-1, "" + error.getMessage());
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
