/*
 * Sends Volley POST requests for the online lists and for greeting. loadData and loadVideoData
 * differ only in the endpoint path and in logging the raw response. Each posts currentPage, limit,
 * ad and channel, parses the reply with RegisterModel.parse into OnlineBean, and reports through
 * OnlineView: loadDataSuc on a parsed success, otherwise loadDataFail followed by showToast.
 * Requests go onto the application-wide queue and return at once, so results arrive later through
 * the callbacks.
 */
package com.dralevel.online;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralevel.MyApplication;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.register.RegisterModel;
import com.util.AbAppUtil;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class OnlineModel {

    public void loadData(Context context, String currentPage, String limit, final OnlineView onlineView) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        // A fixed value of "1" is always sent.
        map.put("ad", "1");
        map.put("channel", AbAppUtil.getManChannel());
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://api.app.example/od-api/mobile/indexdata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        OnlineBean onlineBean = RegisterModel.parse(s, OnlineBean.class);
                        // A reply that fails to parse and one whose isSuc is false take the same
                        // path as a network error.
                        if (onlineBean != null && onlineBean.isSuc()) {
                            // Both lists are passed as parsed; the view decides which one to show.
                            onlineView.loadDataSuc(onlineBean.recommendlist, onlineBean.aaData);
                        } else {
                            onlineView.loadDataFail();
                            onlineView.showToast("加载失败，请刷新重试");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onlineView.loadDataFail();
                        onlineView.showToast("加载失败，请刷新重试");
                        // The view is notified before the stack trace is printed.
                        volleyError.printStackTrace();
                    }
                },
                map
        );
        // Queued only; the method returns before any response arrives.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void loadVideoData(Context context, String currentPage, String limit, final OnlineView onlineView) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        map.put("ad", "1");
        map.put("channel", AbAppUtil.getManChannel());
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://api.app.example/od-api/mobile/indexvideodata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Only this variant logs the raw response body before parsing.
                        GoToTheMain.logger(s);
                        OnlineBean onlineBean = RegisterModel.parse(s, OnlineBean.class);
                        if (onlineBean != null && onlineBean.isSuc()) {
                            onlineView.loadDataSuc(onlineBean.recommendlist, onlineBean.aaData);
                        } else {
                            onlineView.loadDataFail();
                            onlineView.showToast("加载失败，请刷新重试");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onlineView.loadDataFail();
                        onlineView.showToast("加载失败，请刷新重试");
                        volleyError.printStackTrace();
                    }
                },
                map
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * @param onlineView    可为空
     * @param ifShowToast   为false时额外显示打招呼的toast
     */
    public void like(String id, final OnlineView onlineView, final boolean ifShowToast) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://api.app.example/od-api/mobile/greet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        AbBaseBean bean = RegisterModel.parse(s, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            // With a null view, the only success message is the extra toast
                            // controlled by ifShowToast.
                            if (onlineView != null) {
                                onlineView.showToast("爱意已经传递给TA啦!");
                            }
                            if (!ifShowToast) {
                                // The application instance serves as the toast context, so no
                                // activity is needed.
                                Toast.makeText(MyApplication.getInstance(), "打过招呼了哦,请耐心等待TA的回复", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors are not reported to onlineView; only the toast appears.
                        Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
                    }
                },
                map
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

}
