/*
 * Holds the network calls behind registration. Each method builds a Volley StringRequest, adds it
 * to the application's shared queue and reports back through a view interface supplied by the
 * caller. register, login and getUserCenter form a chain: each success callback starts the next
 * request, any failure ends in InterestNewView.registerFail, and registerSuc comes only after the
 * user-center reply is cached. Credentials and results go into AbSharedUtil preferences, which
 * later steps and other screens read. parse is the shared JSON entry point; it returns null on bad
 * replies so callers handle them as failures.
 */
package com.dralevel.register;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dralevel.MyApplication;
import com.dralevel.login.LoginBean;
import com.dralevel.login.LoginModel;
import com.dralevel.main.CenterBean;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.util.AppInfo;
import com.util.model.AbBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no fields. Each call is independent, and results go only to the view passed in.
 */
public class RegisterModel {

    /**
     * A GET with no parameters. A reply that is null, not JSON or not successful, and any network
     * error, all become loadNickNameFailed.
     */
    public void getNickname(final RegisterView registerView) {
        StringRequest sr = new StringRequest("http://api.server.example/od-api/mobile/getnickname",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        NameInfo info = parse(r, NameInfo.class);
                        if (info != null && info.isSuc()) {
                            registerView.loadNickName(info.nickname);
                        } else {
                            registerView.loadNickNameFailed();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerView.loadNickNameFailed();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * gender is appended to the query exactly as given. The caller receives no callback on a
     * failed reply or an error.
     */
    public void gethobby(String gender, final RegisterInterView reInterView) {
        StringRequest sr = new StringRequest("http://api.server.example/od-api/mobile/gethobby?gender=" + gender,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        HobbyInfo info = parse(r, HobbyInfo.class);
                        if (info != null && info.isSuc()) {
                            // The hobby list is passed on as a raw ArrayList.
                            reInterView.loadHobbyList((ArrayList) info.getHobbylist());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Unlike the activity's own register, this sends no loginName and adds a device ID under
     * "imei".
     */
    public void register(RegisterBean bean, final InterestNewView interestNewView) {
        Map<String, String> map = new HashMap<>();
        map.put("age", bean.getAge() + "");
        map.put("gender", bean.getGender() + "");
        map.put("channel", bean.getChannel());
        map.put("nickname", bean.getNickname());
        map.put("birthday", bean.getBirthday());
        map.put("address", bean.getAddress());
        String imei = AppInfo.getDeviceID(MyApplication.getInstance());
        GoToTheMain.logger("imei====" + imei);
        map.put("imei", imei);

        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.server.example/od-api/mobile/register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        RegisterResponseModel model = parse(r, RegisterResponseModel.class);
                        if (model != null && model.isSuc()) {
                            // The preferences are cleared before the new credentials are written.
                            // addLogUserbaseinfo runs without waiting for its reply, so it cannot
                            // block the chain.
                            clearShare();
                            addLogUserbaseinfo();
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_account", model.id);
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                            if (model.nowTime <= 0) {
                                model.nowTime = System.currentTimeMillis();
                            }
                            MyApplication.getInstance().initDB();

                            AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                            // A provisional token that the login callback overwrites before
                            // registerSuc is reached.
                            AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", model.token);
                            // Logs in with the ID and password the server just returned, carrying
                            // the same view through to the final callback.
                            login(model.id, model.password, AbAppUtil.getManChannel(), interestNewView);
                        } else {
                            interestNewView.registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                interestNewView.registerFail();
            }
        }, map);

        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * 登录
     */
    private void login(String account, String password, String channel, final InterestNewView interestNewView) {
        // Same request and parameter encoding as the activity's login. Only where the callbacks
        // report differs.
        StringRequest sr = new StringRequest("http://api.server.example/od-api/mobile/login?loginname=" + LoginModel.encode(account)
                + "&password=" + LoginModel.encode(password) + "&channel=" + LoginModel.encode(channel),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        LoginBean loginBean = parse(r, LoginBean.class);
                        if (loginBean != null && loginBean.isSuc()) {
                            AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                            AbSharedUtil.putString(MyApplication.getInstance(), "day_first", loginBean.dayfirst);
                            // A nowTime of zero or below is replaced with the device clock so
                            // login_time always holds a positive value.
                            if (loginBean.nowTime <= 0) {
                                loginBean.nowTime = System.currentTimeMillis();
                            }
                            AbSharedUtil.putLong(MyApplication.getInstance(), "login_time", loginBean.nowTime);
                            getUserCenter(loginBean.dayfirst, interestNewView);
                        } else {
                            interestNewView.registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                interestNewView.registerFail();
            }
        }, null);

        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * The last network step. registerSuc runs only after all six profile fields have been written
     * to preferences.
     */
    private void getUserCenter(final String dayfirst, final InterestNewView interestNewView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.server.example/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        CenterBean bean = parse(r, CenterBean.class);
                        if (bean != null && bean.isSuc()) {
                            AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                            AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                            AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                            AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                            AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                            AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time", bean.baoyueendtime);
                            interestNewView.registerSuc(dayfirst); // 请求登录成功后
                        } else {
                            interestNewView.registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                interestNewView.registerFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    // Reads a reply into the bean, or null when the reply is not JSON (such as an HTML error page)
    public static <T> T parse(String r, Class<T> type) {
        try {
            return new Gson().fromJson(r, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Same keys and reset values as the activity's clearShare, so both registration paths start
     * from the same cleared state.
     */
    private void clearShare() {
        AbSharedUtil.putString(MyApplication.getInstance(), "last_time_send_date", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "info_complete", null);
        AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", false);
        AbSharedUtil.putInt(MyApplication.getInstance(), "is_id_vetified", 0);
        AbSharedUtil.putString(MyApplication.getInstance(), "mf_condition", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "edit_greet_content", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "daily_notice", null);
    }

    /**
     * Reports the device IP, stored city, channel, package name, product type 0 and version name
     * as query parameters. The reply is parsed but never used, and errors are ignored.
     */
    private void addLogUserbaseinfo() {
        String city = AbSharedUtil.getString(MyApplication.getInstance(), "city");
        String ipaddress = AbAppUtil.getIp();
        String channelnum = AbAppUtil.getManChannel();
        String productname = AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName;
        int producttype = 0;
        String versionnum = AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionName;

        String url = String.format("ipaddress=%s&city=%s&channelnum=%s&productname=%s&producttype=%s&versionnum=%s",
                ipaddress, city, channelnum, productname, producttype + "", versionnum);
        StringRequest sr = new StringRequest("http://api.server.example/od-api/mobile/addLogUserbaseinfo?" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        AbBaseBean bean = parse(r, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            //do nothing
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);

    }

    /**
     * A POST with no parameters. The view receives avatarlist only on success, and nothing at all
     * on failure.
     */
    public void getAvatars(final InterestNewView interestNewView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.server.example/od-api/mobile/questionavatars",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        InterestNewBean bean = parse(r, InterestNewBean.class);
                        if (bean != null && bean.isSuc()) {
                            interestNewView.loadDataSuc(bean.avatarlist);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.mApplication.addToRequestQueue(sr);

    }
}
