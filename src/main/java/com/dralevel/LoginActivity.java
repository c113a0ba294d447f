/*
 * Logs in with an account and password, then connects the IM client before opening the main
 * screen. The login button shows a progress dialog and hands the fields to LoginPresenter, which
 * calls back loginSuc or loginFail. loginSuc connects RongIMClient with the stored token and moves
 * on only when that connection succeeds. Every failure path goes through loginFail, which
 * dismisses the dialog.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.login.LoginPresenter;
import com.dralevel.login.LoginView;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import io.rong.imlib.RongIMClient;

/**
 * 登录：账号 + 密码
 */
public class LoginActivity extends AbActivity implements LoginView {
    EditText etAccount;
    EditText etPassword;
    TextView btnLogin;
    TextView btnToRegister;
    LoginPresenter mPresenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPresenter = new LoginPresenter().addTaskListener(this);
        etAccount = findViewById(R.id.et_login_account);
        etPassword = findViewById(R.id.et_login_password);
        btnLogin = findViewById(R.id.btn_login);
        btnToRegister = findViewById(R.id.btn_to_register);
        // Prefills the last account. Logout in SettingActivity clears only the password, so the
        // account is still here after logging out.
        etAccount.setText(AbSharedUtil.getString(this, "login_account"));
        btnLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                showDialog("", "正在登录中...");
                // The global AbConstant.userid takes the typed account when the request is sent,
                // not after it succeeds.
                AbConstant.userid = account;
                mPresenter.login(account, password, AbAppUtil.getManChannel());
            }
        });
        btnToRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens registration and closes the login screen, so going back from registration
                // does not return here.
                GoToTheMain.launchRegActivityWithYouYuan(LoginActivity.this, true);
                finish();
            }
        });
    }

    @Override
    public void loginSuc() {
        // Connects with the token stored under "rongim_token". The dialog is dismissed either in
        // onSuccess or through loginFail, so it never stays open.
        RongIMClient.connect(AbSharedUtil.getString(this, "rongim_token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                loginFail();
            }

            @Override
            public void onSuccess(String userid) {
                dismissDialog();
                GoToTheMain.launchMainActivityWithYouYuan(LoginActivity.this);
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                loginFail();
            }
        });
    }

    @Override
    public void loginFail() {
        dismissDialog();
        // The message depends on connectivity at this moment. With no network, a network message
        // is shown. Otherwise the failure is reported as a wrong account or password, and this
        // includes IM connect failures.
        if (!AbAppUtil.isNetworkAvailable(MyApplication.mApplication)) {
            Toast.makeText(this, "网络连接失败，请检查网络是否可用", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "登录失败，账号或密码错误", Toast.LENGTH_SHORT).show();
        }
    }
}
