/*
 * Shows a hobby list and a row of avatars loaded through RegisterPresenter, and finishes
 * registration when the screen was opened with a RegisterBean. The presenter reports back through
 * two interfaces: loadHobbyList and loadDataSuc fill the two layouts, and registerSuc or
 * registerFail end the register step. On success the IM client is connected with the stored token
 * before the main screen opens, so the user reaches it only once both the account and the IM
 * connection exist. Without a bean, the button just closes the screen.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.newutils.GoToTheMain;
import com.dralevel.register.InterestNewView;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterInterView;
import com.dralevel.register.RegisterPresenter;
import com.glide.GlideProxy;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣：gethobby 的兴趣，questionavatars 的头像；带 RegisterBean 时注册后进主页
 */
public class InterestNewActivity extends AbActivity implements RegisterInterView, InterestNewView {
    LinearLayout llHobby;
    LinearLayout llAvatars;
    TextView btnNextId;
    /**
     * Registration data; it stays null when the screen is opened without a "bean" extra.
     */
    RegisterBean bean;
    RegisterPresenter mPresenter;

    public static void launch(Context context, RegisterBean bean) {
        Intent intent = new Intent(context, InterestNewActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_new);
        llHobby = findViewById(R.id.ll_hobby);
        llAvatars = findViewById(R.id.ll_avatars);
        btnNextId = findViewById(R.id.btn_next_id);
        if (getIntent() != null && getIntent().getExtras() != null) {
            bean = (RegisterBean) getIntent().getExtras().getSerializable("bean");
        }
        // Registered under both interfaces so that one presenter can deliver the hobby, avatar and
        // register results to this activity.
        mPresenter = new RegisterPresenter().addTaskListener((RegisterInterView) this).addTaskListener((InterestNewView) this);
        // Gender code for the hobby query. It comes from the bean when there is one, otherwise
        // from the "has_girl" flag, where true gives "0" and false gives "1". Example: no bean and
        // has_girl true leads to gethobby("0").
        String gender = bean != null ? bean.getGender() + "" : (AbSharedUtil.getBoolean(this, "has_girl", false) ? "0" : "1");
        mPresenter.gethobby(gender);
        // Both requests start together, and each callback fills its own layout, so the order in
        // which they return does not matter.
        mPresenter.getAvatars();
        btnNextId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (bean == null) {
                    finish();
                    return;
                }
                showDialog("", "正在注册中...");
                // The channel is set on the bean just before sending, so the register request
                // carries it.
                bean.setChannel(AbAppUtil.getManChannel());
                mPresenter.register(bean);
            }
        });
    }

    @Override
    public void loadHobbyList(ArrayList list) {
        // Views are cleared first, so a repeated callback replaces the labels instead of appending
        // more.
        llHobby.removeAllViews();
        for (Object hobby : list) {
            final TextView tv = new TextView(this);
            // String.valueOf accepts any element type of the raw list.
            tv.setText(String.valueOf(hobby));
            tv.setPadding(20, 10, 20, 10);
            tv.setBackgroundResource(R.drawable.auth_choice_bg);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the selected state of this one label only.
                    tv.setSelected(!tv.isSelected());
                }
            });
            llHobby.addView(tv);
        }
    }

    @Override
    public void loadDataSuc(List<String> avatarlist) {
        llAvatars.removeAllViews();
        for (String url : avatarlist) {
            ImageView iv = new ImageView(this);
            // Every avatar gets a fixed 120 by 120 size; LayoutParams values are in pixels.
            llAvatars.addView(iv, new LinearLayout.LayoutParams(120, 120));
            GlideProxy.getInstance().loadNetImage(this, url, R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, iv);
        }
    }

    @Override
    public void registerSuc(String dayfirst) {
        // Connects with the token stored under "rongim_token". Both a wrong token and a connect
        // error go to registerFail, so the progress dialog is dismissed on every path.
        RongIMClient.connect(AbSharedUtil.getString(this, "rongim_token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                registerFail();
            }

            @Override
            public void onSuccess(String userid) {
                dismissDialog();
                GoToTheMain.inerestLaunchMainActivityWithYouYuan(InterestNewActivity.this);
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                registerFail();
            }
        });
    }

    @Override
    public void registerFail() {
        // This is the shared failure path for the presenter and for both IM connect failures.
        dismissDialog();
        Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
    }
}
