/*
 * Binds a phone number to the account. The bind button passes the trimmed number to bind, which
 * posts it through the shared Volley queue. On a success reply, the "is_bind_phone" flag is set in
 * shared preferences and the screen closes. Otherwise the server's message or a fixed one is
 * shown, and the user can retry.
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
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;
import com.widget.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机认证：绑定手机号（mobile/user/bindphone），成功后记下 is_bind_phone
 */
public class VetifyByPhoneActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    EditText etPhone;
    TextView tvBind;

    public static void launch(Activity context, int type) {
        Intent intent = new Intent(context, VetifyByPhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vetify_phone);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        etPhone = findViewById(R.id.et_phone);
        tvBind = findViewById(R.id.tv_bind);
        titleTv.setText("手机认证");
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvBind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bind(etPhone.getText().toString().trim());
            }
        });
    }

    private void bind(String phone) {
        // Only the phone is sent as a form field. Any session cookie held by MyApplication's
        // ApiCookieStore goes with the request.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app.example/od-api/mobile/user/bindphone",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Gson returns null for an empty body, which the checks below treat as a
                        // failure.
                        AbBaseBean bean = new Gson().fromJson(s, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            // The flag is written through the application context, and only after
                            // the server reports success.
                            AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", true);
                            Toast.makeText(VetifyByPhoneActivity.this, bean.getStatusDes(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On failure the screen stays open. The server's message is shown when
                            // a reply was parsed, otherwise a fixed text.
                            Toast.makeText(VetifyByPhoneActivity.this, bean == null ? "提交失败" : bean.getStatusDes(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors keep the number in the field for another try.
                Toast.makeText(VetifyByPhoneActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
