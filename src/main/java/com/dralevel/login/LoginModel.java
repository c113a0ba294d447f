/*
 * Performs a two-step sign-in. login checks the credentials and stores the session values through
 * AbSharedUtil, then calls getUserCenter, which stores the profile and only then reports success.
 * loginSuc is reached only when both requests succeed; a network error, an unparsable body or a
 * false isSuc on either step ends in loginFail. Both requests go through the application's Volley
 * queue, so their callbacks run asynchronously after login returns.
 */
package com.dralevel.login;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.main.CenterBean;
import com.dralevel.register.RegisterModel;
import com.util.AbSharedUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginModel {
    public void login(final String account,
                      final String password,
                      String channel,
                      final LoginView loginView) {
        // A GET request with all three values escaped through encode.
        StringRequest sr = new StringRequest(
                "http://api.letterservice.example/od-api/mobile/login?loginname=" + encode(account) + "&password=" + encode(password) + "&channel=" + encode(channel),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null parse result is treated the same as a response whose isSuc is
                        // false.
                        LoginBean loginBean = RegisterModel.parse(response, LoginBean.class);
                        if (null == loginBean || !loginBean.isSuc()) {
                            loginView.loginFail();
                            return;
                        }
                        // These values are saved before the profile request is sent, so they stay
                        // stored even if getUserCenter later fails.
                        AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                        AbSharedUtil.putString(MyApplication.getInstance(), "login_account", account);
                        AbSharedUtil.putString(MyApplication.getInstance(), "login_password", password);
                        AbSharedUtil.putString(MyApplication.getInstance(),
                                "day_first", loginBean.dayfirst);
                        boolean is_bind_phone = false;
                        // A phone value longer than nine characters counts as bound: an 11-digit
                        // number gives true, while null or exactly nine characters gives false.
                        if (null != loginBean.phone && loginBean.phone.length() > 9) {
                            is_bind_phone = true;
                        }
                        AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", is_bind_phone);
                        // A missing or non-positive server time falls back to the device clock, so
                        // the stored login_time is always positive.
                        if (loginBean.nowTime <= 0)
                            loginBean.nowTime = System.currentTimeMillis();
                        AbSharedUtil.putLong(MyApplication.getInstance(),
                                "login_time",
                                loginBean.nowTime);
                        // Success is not reported here; getUserCenter decides whether loginSuc or
                        // loginFail is called.
                        getUserCenter(loginView);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loginView.loginFail();
                    }
                }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    // Escapes a query parameter value so that characters like '&' cannot add or override parameters
    public static String encode(String value) {
        // String.valueOf turns null into the text "null", so a missing value is sent as that word
        // instead of throwing. Example: "a&b c" is encoded as "a%26b+c".
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this fallback to the raw text is not
            // expected to run.
            return text;
        }
    }

    public void getUserCenter(final LoginView loginView) {
        StringRequest sr = new StringRequest(Request.Method.POST,
                "http://api.letterservice.example/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Uses the same failure rule as login, so loginFail is reported even
                        // though the credential step already succeeded.
                        CenterBean centerBean = RegisterModel.parse(response, CenterBean.class);
                        if (null == centerBean || !centerBean.isSuc()) {
                            loginView.loginFail();
                            return;
                        }
                        // Every profile field is stored under its own key before loginSuc runs, so
                        // the saved values are in place when success is reported.
                        AbSharedUtil.putInt(MyApplication.getInstance(),
                                "get_msg",
                                centerBean.getMsg());
                        AbSharedUtil.putInt(MyApplication.getInstance(),
                                "has_vip",
                                centerBean.getVip());
                        AbSharedUtil.putString(MyApplication.getInstance(),
                                "nick_name",
                                centerBean.getNickname());
                        AbSharedUtil.putString(MyApplication.getInstance(),
                                "avatar",
                                centerBean.getAvatar());
                        AbSharedUtil.putString(MyApplication.getInstance(),
                                "bean_num",
                                centerBean.getBeannum());
                        AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time",
                                centerBean.baoyueendtime);
                        loginView.loginSuc();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loginView.loginFail();
                    }
                }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

}
