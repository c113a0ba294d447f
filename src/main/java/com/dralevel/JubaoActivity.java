/*
 * Submits a free-text report to the server. The submit button passes the trimmed text to report,
 * which posts it as form fields through the shared Volley queue in MyApplication. The reply is
 * parsed as AbBaseBean, and the screen closes only when the server reports success; otherwise the
 * text stays so the user can try again.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.util.AbConstant;
import com.util.model.AbBaseBean;
import com.widget.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报/意见反馈：文字提交到 mobile/user/report
 */
public class JubaoActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    EditText etContent;
    TextView tvSubmit;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, JubaoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        etContent = findViewById(R.id.et_content);
        tvSubmit = findViewById(R.id.tv_submit);
        titleTv.setText("举报");
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                report(etContent.getText().toString().trim());
            }
        });
    }

    private void report(String content) {
        Map<String, String> map = new HashMap<>();
        // The reporter id comes from the global AbConstant.userid, which LoginActivity and
        // MyApplication.initDB set. "uid" is always sent as "0".
        map.put("id", AbConstant.userid);
        map.put("uid", "0");
        map.put("content", content);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/report",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Gson returns null for an empty body, which the null checks below handle.
                        AbBaseBean bean = new Gson().fromJson(s, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            // On success the server's status text is shown and the screen closes.
                            Toast.makeText(JubaoActivity.this, bean.getStatusDes(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On failure the screen stays open. The server's message is shown when
                            // a reply was parsed, otherwise a fixed failure text.
                            Toast.makeText(JubaoActivity.this, bean == null ? "提交失败" : bean.getStatusDes(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors also keep the screen open with the text intact.
                Toast.makeText(JubaoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
