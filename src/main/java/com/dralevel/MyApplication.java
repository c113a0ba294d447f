/*
 * Holds process-wide state: the static instance, one Volley request queue, the list of open
 * activities and cookie handling. Android creates the Application before any activity, so
 * getInstance and addToRequestQueue are ready by the time screens call them. ApiCookieStore keeps
 * cookies in one list keyed only by name and hands all of them to every URI. This way a session
 * cookie set by login goes with every later request, whatever the host.
 */
package com.dralevel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.db.NoteDB;
import com.ixranix.MyReceiveMessageListener;
import com.util.AbConstant;
import com.util.AbSharedUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * 应用入口：Volley 请求队列（会话 cookie 由 java.net.CookieManager 保存）、融云初始化与消息监听、Activity 栈。
 */
public class MyApplication extends Application {
    public static MyApplication mApplication;
    private RequestQueue mRequestQueue;
    private final List<Activity> activityList = new LinkedList<>();
    private static BroadcastReceiver mHomeKeyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // 登录/注册返回的会话 cookie 由 HttpURLConnection 通过默认 CookieHandler 保存和带上
        CookieHandler.setDefault(new CookieManager(new ApiCookieStore(), CookiePolicy.ACCEPT_ALL));
        mRequestQueue = Volley.newRequestQueue(this);
        RongIMClient.init(this);
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
    }

    public static MyApplication getInstance() {
        return mApplication;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Requests from every screen share this single queue.
        mRequestQueue.add(request);
    }

    /** 移除全部网络请求 */
    public void cancelPending() {
        // A filter that always returns true cancels every request in the queue.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /** 账号变更后：记下当前用户 id，建好该用户的本地表 */
    public void initDB() {
        // The global user id is reloaded from "login_account" before the per-user table is
        // created.
        AbConstant.userid = AbSharedUtil.getString(this, "login_account");
        NoteDB noteDB = new NoteDB(this);
        noteDB.createTable();
        noteDB.close();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 关闭全部界面 */
    public void exit() {
        // Iterates over a copy, so finishing an activity cannot disturb the loop. Activities that
        // are already finishing are skipped, and then the list is emptied.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        if (mHomeKeyReceiver != null) {
            context.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }

    /**
     * 所有接口属于同一个后台（域名不同），登录会话的 cookie 对全部接口域名都带上。
     */
    static class ApiCookieStore implements CookieStore {
        /**
         * At most one cookie per name, because add always removes any cookie with the same name
         * first.
         */
        private final List<HttpCookie> cookies = new ArrayList<>();

        @Override
        public synchronized void add(URI uri, HttpCookie cookie) {
            // A cookie replaces any stored one with the same name, whatever its domain or path.
            // Example: an incoming cookie with Max-Age 0 removes the stored one and is not added
            // back. A cookie with no Max-Age reports -1 and is kept.
            remove(uri, cookie);
            if (cookie.getMaxAge() != 0) {
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<HttpCookie> get(URI uri) {
            // Every URI receives the full list of cookies.
            return getCookies();
        }

        @Override
        public synchronized List<HttpCookie> getCookies() {
            // Expired cookies are pruned on each read. A copy is returned, so callers cannot
            // change the store through it.
            Iterator<HttpCookie> it = cookies.iterator();
            while (it.hasNext()) {
                if (it.next().hasExpired()) {
                    it.remove();
                }
            }
            return new ArrayList<>(cookies);
        }

        @Override
        public synchronized List<URI> getURIs() {
            // Empty, because cookies are not tied to any URI here.
            return new ArrayList<>();
        }

        @Override
        public synchronized boolean remove(URI uri, HttpCookie cookie) {
            Iterator<HttpCookie> it = cookies.iterator();
            while (it.hasNext()) {
                // Stops at the first cookie with the same name, which is enough since the list
                // holds one per name.
                if (it.next().getName().equals(cookie.getName())) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized boolean removeAll() {
            cookies.clear();
            return true;
        }
    }
}
