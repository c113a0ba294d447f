/*
 * A screen whose only action is logout. Logout tells the server the session is over, logs out the
 * IM client, clears the stored password and local data, then closes all screens and opens the
 * login screen.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.util.AbSharedUtil;
import com.util.DbService;
import com.widget.NoDoubleClickListener;

import io.rong.imlib.RongIMClient;

/**
 * 设置：退出登录
 */
public class SettingActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    TextView tvLogout;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        tvLogout = findViewById(R.id.tv_logout);
        titleTv.setText("设置");
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvLogout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                logout();
            }
        });
    }

    // 结束会话和IM连接，去掉保存的密码（账号留着给登录页），关掉全部界面后去登录页
    private void logout() {
        // The server reply and any errors are ignored. Logout goes on locally without waiting for
        // them, so it also completes when offline.
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, null);
        // Requests are not cancelled by exit, so this call still goes out after the screens close.
        MyApplication.getInstance().addToRequestQueue(sr);
        RongIMClient.getInstance().logout();
        AbSharedUtil.putString(this, "login_password", null);
        new DbService(this).delete();
        // exit finishes every tracked activity, this one included. finish only schedules
        // destruction, so this context can still start LoginActivity on the next line.
        MyApplication.getInstance().exit();
        LoginActivity.launch(this);
    }
}
