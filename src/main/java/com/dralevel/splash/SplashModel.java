/*
 * Runs the splash screen's network steps against the app's API, putting each request on the shared
 * Volley queue held by MyApplication. login sends the credentials and channel and saves the
 * returned token, account, password and day flag into shared preferences. It then chains into
 * getUserCenter, which caches profile fields and reports loginSuc or loginFail to the SplashView.
 * logForPhone reports device identifiers and clears the first-install flag on success.
 * sendUserAction uploads queued user actions from the local database and deletes them once the
 * server accepts them. Every call is asynchronous, so results arrive only through the listeners.
 */
package com.dralevel.splash;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.login.LoginBean;
import com.dralevel.login.LoginModel;
import com.dralevel.main.CenterBean;
import com.dralevel.register.RegisterModel;
import com.util.AbLogUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.util.AppInfo;
import com.util.DensityUtil;
import com.util.model.AbBaseBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashModel {
    /**
     * Account, password and channel pass through LoginModel.encode before being joined into the
     * query string. splashView may be null: credentials are then still stored, but no callback
     * fires and getUserCenter is never called.
     */
    public void login(final Context context, final String account, final String password, String channel, final SplashView splashView) {
        StringRequest stringRequest = new StringRequest("http://api.app.example/od-api/mobile/login?loginname=" + LoginModel.encode(account) + "&password=" + LoginModel.encode(password) + "&channel=" + LoginModel.encode(channel),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LoginBean loginBean = RegisterModel.parse(s, LoginBean.class);
                        // A null bean and a bean whose success flag is false both take the failure
                        // branch.
                        if (loginBean != null && loginBean.isSuc()) {
                            // Preferences are written before getUserCenter is called, so the token
                            // and credentials are already stored when the second request goes out.
                            AbSharedUtil.putString(context, "rongim_token", loginBean.token);
                            AbSharedUtil.putString(context, "login_account", account);
                            AbSharedUtil.putString(context, "login_password", password);
                            AbSharedUtil.putString(context, "day_first", loginBean.dayfirst);
                            // The user-center step is chained only when a view exists to receive
                            // its result; with a null view, login ends after storing preferences.
                            if (splashView != null)
                                getUserCenter(splashView);
                        } else {
                            if (splashView != null) {
                                splashView.loginFail();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors report the same loginFail as a rejected login, so the
                // view cannot tell the two apart.
                if (splashView != null)
                    splashView.loginFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * POSTs to the user-center endpoint with no parameter map and caches the profile under fixed
     * preference keys. loginSuc is reported only after every field has been written.
     */
    public void getUserCenter(final SplashView splashView) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CenterBean bean = RegisterModel.parse(response, CenterBean.class);
                        if (bean != null && bean.isSuc()) {
                            String hasPhone = bean.getHasPhone();
                            // hasPhone is a string flag: null, empty or "0" mean no bound phone,
                            // and any other value means bound. For example, "0" gives isbind false
                            // and "1" gives true.
                            boolean isbind = !AbStrUtil.isEmpty(hasPhone)
                                    && !"0".equals(hasPhone);
                            // These writes use the application context, not a caller's context, so
                            // they do not depend on an Activity still being alive when the
                            // response arrives.
                            AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                            AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                            AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                            AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                            AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                            AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", isbind);
                            if (splashView != null)
                                splashView.loginSuc();
                        } else if (splashView != null) {
                            // A failed parse or a non-success reply reports loginFail, just as a
                            // network error does below.
                            splashView.loginFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (splashView != null)
                    splashView.loginFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Collects device identifiers and the screen size, logs them, and sends them as query
     * parameters to logforPhone. os is fixed to "0", and idfa and openudid are always sent as
     * empty strings.
     */
    public void logForPhone(final Context context) {
        String os = "0";
        String mac = AppInfo.getMac(MyApplication.getInstance());
        String androidid = AppInfo.getAndroidID(MyApplication.getInstance());
        String imei = AppInfo.getDeviceID(MyApplication.getInstance());
        String term = AppInfo.getModel();
        // The size is written width first: a width of 1080 and a height of 1920 give "1080x1920".
        String scwh = DensityUtil.getScreenWidth(context) + "x" + DensityUtil.getScreenHeight(context);
        String sdkv = AppInfo.getAndroidInfo();
        String tel = AppInfo.getSimSerialNumber(MyApplication.getInstance());
        Log.e("phone info", os + "\t" + mac + "\t" + androidid + "\t" + imei + "\t" + term + "\t" + scwh + "\t" + sdkv + "\t" + tel);
        // The relative path built here is joined to the API base below. String.format writes any
        // null identifier as the text "null".
        String url = String.format("mobile/logforPhone?os=%s&mac=%s&idfa=%s&openudid=%s&androidid=%s&imei=%s&term=%s&scwh=%s&sdkv=%s&tel=%s", os, mac, "", "", androidid, imei, term, scwh, sdkv, tel);
        StringRequest stringRequest = new StringRequest("http://api.app.example/od-api/" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        AbBaseBean bean = RegisterModel.parse(s, AbBaseBean.class);
                        // Only a successful server reply clears is_first_install; after an error
                        // or a rejected reply the flag is left unchanged.
                        if (bean != null && bean.isSuc())
                            AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_first_install", false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads all queued actions from UserActionDb, serialises them with Gson into a JSON array and
     * POSTs that array as the request body. Nothing is sent when the list is null or empty.
     */
    public void sendUserAction() {
        // db is final so that the response listener can reuse the same instance to delete the
        // uploaded rows.
        final UserActionDb db = new UserActionDb(MyApplication.getInstance());
        List<UserActionBean> actions = db.getActions();
        if (actions != null && actions.size() > 0) {
            try {
                // The Gson output is parsed into a JSONArray before sending. Output that is not a
                // valid array therefore raises JSONException, which skips the request entirely.
                JSONArray ja = new JSONArray(new Gson().toJson(actions));
                JsonStringRequest jsonStringRequest = new JsonStringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/addLogUserAction", ja.toString(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                AbLogUtil.e("sendUserAction", response);
                                AbBaseBean bean = RegisterModel.parse(response, AbBaseBean.class);
                                // Rows are deleted only after the server reports success; on a
                                // rejected reply or a network error they stay queued for a later
                                // call.
                                if (bean != null && bean.isSuc())
                                    db.deleteActions(MyApplication.getInstance());
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                MyApplication.getInstance().addToRequestQueue(jsonStringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getLocation(){
        StringRequest stringRequest = new StringRequest("http://whois.pconline.com.cn/ipJson.jsp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, null);
        MyApplication.mApplication.addToRequestQueue(stringRequest);
    }
}
