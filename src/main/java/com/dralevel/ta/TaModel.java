/*
 * Loads and acts on another user's profile through the app's API, sending each request on the
 * shared Volley queue and reporting parsed results to a TaView. Responses are parsed directly with
 * Gson, and the view gets data only when the bean's success flag is set. getUserInfo, getVipphone
 * and getDynamiceAbout build their query strings by concatenation. getGreet POSTs a parameter map
 * and is static, so it can be called without a TaModel instance.
 */
package com.dralevel.ta;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.dynamics.ContactModel;
import com.util.AbConstant;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class TaModel {
    /**
     * The query pairs the viewed uid with the id held in AbConstant.userid. The profile goes to
     * setData first, then the avatar list to setAvatarList; failures are silent.
     */
    public void getUserInfo(String userId, final TaView taView) {
        StringRequest stringRequest = new StringRequest("http://api.app.example/od-api/mobile/user/newinfo?uid="
                + userId + "&id=" + AbConstant.userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson.fromJson returns null only for an empty body; malformed JSON throws
                        // instead of reaching this check.
                        PersonInfo info = new Gson().fromJson(response, PersonInfo.class);
                        if (info != null && info.isSuc()) {
                            taView.setData(info.user);
                            taView.setAvatarList(info.avatarlist);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void seduce(String userid,String toid,String type){
    }


    /**
     * taView may be null. The success toast depends on ifShowToast, but the failure toast is shown
     * on every rejected reply and every network error.
     */
    public static void getGreet(String userId, final TaView taView, final boolean ifShowToast) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.app.example/od-api/mobile/greet", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AbBaseBean bean = new Gson().fromJson(s, AbBaseBean.class);
                if (bean != null && bean.isSuc()) {
                    // The server's statusDes text is handed to greetSuccess so that the view can
                    // show it.
                    if (taView != null)
                        taView.greetSuccess(bean.statusDes);
                    if (ifShowToast)
                        Toast.makeText(MyApplication.getInstance(), "已打招呼，请耐心等待对方回复", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, params);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Both a rejected reply and a network error reach the view through getPhoneFail. taView is
     * called without a null check, so it must not be null here.
     */
    public void getVipphone(String userid,String type,final TaView taView) {
        StringRequest stringRequest = new StringRequest("http://api.app.example/od-api/mobile/getVipphone?userid="+userid+"&type="+type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ContactModel model = new Gson().fromJson(response, ContactModel.class);
                        if (model != null && model.isSuc()){
                            taView.getPhoneSuc(model.vipphone);
                        }else{
                            taView.getPhoneFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                taView.getPhoneFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only successful replies reach loadTaDynamicModel; the view receives no signal on failure.
     */
    public void getDynamiceAbout(String userId, String dynamicsId, final TaView taView){
        StringRequest stringRequest = new StringRequest("http://api.app.example/od-api/mobile/user/dynamicsabout?userid="+userId+"&dynamicsId="+dynamicsId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        TaDynamicModel model = new Gson().fromJson(s, TaDynamicModel.class);
                        if (model != null && model.isSuc()){
                            taView.loadTaDynamicModel(model);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
