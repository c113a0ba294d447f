/*
 * Sends a POST order request for a goods id and pay type through the application's shared Volley
 * queue and parses the reply with Gson into a PayBean. It then reports to the given PayView from
 * Volley's callback: the bean's own paytype and data on success, or loadPayFail on a non-success
 * reply or a network error.
 */
package com.dralevel.pay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PayModel {
    // mobile/pay/order：按登录会话为商品下单（订单未支付），返回支付数据
    public void pay(final int type, String id, final PayView payView) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", id);
        map.put("paytype", String.valueOf(type));
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/pay/order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // An empty reply makes Gson return a null bean, which the null check turns
                        // into a failure; malformed JSON makes fromJson throw instead.
                        PayBean bean = new Gson().fromJson(s, PayBean.class);
                        if (bean != null && bean.isSuc()) {
                            // Uses the paytype from the reply, not the type argument, so the view
                            // acts on the method the server returned.
                            payView.loadPayInfo(bean.paytype, bean.data);
                        } else {
                            payView.loadPayFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                payView.loadPayFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
