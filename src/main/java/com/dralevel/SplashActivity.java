/*
 * Startup screen that decides whether the user goes to registration, login or the main screen.
 * onCreate reads saved credentials from preferences and fires a video-switch request whose result
 * sets static flags on PageMainActivity and GoToTheMain. A comma-separated account and password
 * from DbService override the saved credentials when that value is longer than five characters.
 * Without both an account and a password, a non-cancelable dialog leads to registration. Otherwise
 * SplashPresenter logs in and reports back through loginSuc or loginFail. After a successful
 * login, RongIMClient connects with the stored token and opens the main screen on success, or
 * LoginActivity on any failure.
 */
package com.dralevel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.AvatarDB;
import com.db.AvatarInfo;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.CustomDialog;
import com.dralevel.main.VideoBean;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.splash.SplashPresenter;
import com.dralevel.splash.SplashView;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.util.DbService;

import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends AppCompatActivity implements SplashView {
    private SplashPresenter mPresenter;
    String account , password;
    View llsplash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        llsplash = findViewById(R.id.llsplash);
        if(GoToTheMain.isDaytoOpen()){
            llsplash.setBackgroundResource(R.drawable.ic_welcome);
        }else {
            llsplash.setBackgroundResource(R.drawable.ic_welcome);
        }
        // Kept for the delayed registration launch in toRegiste.
        context = this;
        mPresenter = new SplashPresenter().addTaskListener(this);
            account = AbSharedUtil.getString(this, "login_account");
            password = AbSharedUtil.getString(this, "login_password");
            getIsVideoPush();
            try{
                dbService = new DbService(this);
                // The stored value is read as "account,password". Any exception, such as a null
                // value or a missing comma, is swallowed and the preference credentials stay in
                // use.
                String savedAccount = dbService.find("a");
                System.out.print(savedAccount.length());
                // Values of five characters or fewer are ignored, e.g. "ab,cd" (length 5) leaves
                // the preference credentials in place.
                if(savedAccount.length()>5){
                    String[] parts = savedAccount.split(",");
                    account = parts[0];
                    password = parts[1];
                    GoToTheMain.logger(account+"....");
                }
            }catch (Exception e){}
            mPresenter.sendUserAction();
            // Set before the branch, so AbConstant.userid holds the account, possibly empty, on
            // the registration path too.
            AbConstant.userid = account;
        // Defaults to true, so a missing preference counts as a first install.
        if(AbSharedUtil.getBoolean(this, "is_first_install", true)){
            mPresenter.logForPhone(this);
        }
        if(AbStrUtil.isEmpty(account) || AbStrUtil.isEmpty(password)){
            // The dialog cannot be cancelled, so its button is the only way forward, and it always
            // passes true to toRegiste.
            CustomDialog.build(this, R.layout.dialog_request_permission, new CustomDialog.OnBindView() {
                @Override
                public void onBind(final CustomDialog dialog, View v) {
                    TextView btnOk = v.findViewById(R.id.tv_open_start);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                            toRegiste(true);
                        }
                    });
                }
            }).setCancelable(false).show();
        }else{
            AbConstant.userid = account;
            // The result comes back through loginSuc or loginFail.
            mPresenter.login(this, account, password, AbAppUtil.getManChannel());
        }


    }
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    DbService dbService;
    Activity context;
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 321);
    }
    private void toRegiste(final boolean havepermission){
        // The Handler is created on the main thread, so the launch and finish run there 100 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    GoToTheMain.launchRegActivityWithYouYuan(context,havepermission);
                    finish();
            }
        },100);
    }

    private void addAction(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(AbSharedUtil.getString(SplashActivity.this, "login_account")))return;

                UserActionDb db = new UserActionDb(MyApplication.getInstance());
                db.addAction(new UserActionBean(AbSharedUtil.getString(SplashActivity.this, "login_account"),
                        "0", "", "", "",
                        System.currentTimeMillis()+"", System.currentTimeMillis()+""));
                db.close();
            }
        }).start();
    }

    private void toLogin(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }, 1500);
    }
    private void getIsVideoPush(){
        // Nothing in onCreate waits for this response. On error the listener does nothing and both
        // flags keep their earlier values.
        StringRequest sr = new StringRequest(Request.Method.GET,
                "http://api.server.example/od-api/mobile/getVideoIsOpen?channel=" + AbAppUtil.getManChannel(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VideoBean vb = new Gson().fromJson(response, VideoBean.class);
                        // Only the exact string "0" turns video off. Any other value turns it on.
                        if(vb.getIsOpen().equals("0")){
                            PageMainActivity.videoisopen = false;
                            GoToTheMain.isvideoopen = false;

                        }else{
                            PageMainActivity.videoisopen = true;
                            GoToTheMain.isvideoopen = true;
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley runs the request off the main thread and delivers onResponse back on the main
        // thread.
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void onShowString(String str) {
    }

    @Override
    public void loginSuc() {
        // Where the user lands is decided by the IM connection result, not by the login itself.
        connectIMServer();
    }

    @Override
    public void loginFail() {
        // Both cases end on LoginActivity. The toast differs only by whether the network is
        // reachable.
        if (!AbAppUtil.isNetworkAvailable(MyApplication.mApplication)) {
            Toast.makeText(SplashActivity.this, "网络连接失败，请检查网络是否可用", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(SplashActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    private void connectIMServer() {
        // Connects only in the main process, where the current process name equals the package
        // name. In any other process nothing happens and this activity stays open.
        if (MyApplication.getInstance().getApplicationInfo().packageName.equals(AbAppUtil.getCurProcessName(MyApplication
                .getInstance().getApplicationContext()))) {

            /**
             * 建立与服务器的连接
             */
            RongIMClient.connect(AbSharedUtil.getString(this, "rongim_token"), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token and a connection error both send the user to manual login.
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // The success callback's user id is not used. Only the navigation matters
                    // here.
                    GoToTheMain.launchMainActivityWithYouYuan(SplashActivity.this);
                    finish();
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            });
        }
    }
    static String getTodayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
    private  void showAvatar(boolean hasDaily){
        AvatarDB avatarDB = new AvatarDB(this);
        AvatarInfo avatarInfo = avatarDB.getAvatar(AbSharedUtil.getString(this, "login_account") + "");
        avatarDB.close();
        if (avatarInfo == null || TextUtils.isEmpty(avatarInfo.img)){
            ChoiceAvatarActivity.launch(this,hasDaily);
        } else {
            if (!hasDaily) {
                GoToTheMain.launchMainActivityWithYouYuan(this);
            } else {
                GoToTheMain.launchMainActivityWithYouYuan(this);
            }
        }
    }
}
