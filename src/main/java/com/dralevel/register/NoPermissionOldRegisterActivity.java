/*
 * Collects a new user's nickname, account, gender and age, then chains four asynchronous steps: a
 * register POST, a login request, a user-center POST and an IM connection, before opening the main
 * screen. Tapping a gender entry records it in gen and opens an age dialog; that dialog's confirm
 * button triggers toReg, which fills the RegisterBean and calls register. Each network step starts
 * the next only from its success branch, and any failure anywhere ends in registerFail. The steps
 * share state through AbSharedUtil preferences: register stores the IM token, and registerSuc
 * reads it back for connectIMServer.
 */
package com.dralevel.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.H5Activity;
import com.dralevel.LoginActivity;
import com.dralevel.MyApplication;
import com.dralevel.PageMainActivity;
import com.dralevel.R;
import com.dralevel.login.LoginBean;
import com.dralevel.login.LoginModel;
import com.dralevel.main.CenterBean;
import com.dralevel.newutils.MyDialog;
import com.util.AbAppUtil;
import com.util.AbLogUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.util.DbService;
import com.widget.NoDoubleClickListener;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NoPermissionOldRegisterActivity extends Activity implements RegisterView {
    TextView tvSex1, tvSex2,
            btnNextId,
            tvRegXy, btnToLogin, find_man, find_women;
    WheelView infoBirId;
    RegisterPresenter mPresenter;
    EditText infoNameId, et_name, et_account;
    ProgressDialog proDialog;
    /**
     * Current calendar year, set in initData; toReg subtracts the chosen age from it to build the
     * birthday.
     */
    int year = 0;
    DatePickerDialog datePickerDialog = null;
    RegisterBean bean;
    MyDialog dialog;
    String name;
    /**
     * Gender code read by getSex: 1 when find_man was tapped, 0 for find_women and also by
     * default.
     */
    int gen;
    String newage;
    String province;
    String city;
    OptionsPickerView pvOptions;
    /**
     * Age labels "18" to "50" shown by the infoBirId wheel, filled by getAgeData.
     */
    private ArrayList<String> mOptions1Items;

    /**
     * The bean travels as a Serializable extra under "bean", which initData reads back with
     * getSerializable.
     */
    public static void launch(Context context, RegisterBean bean) {
        Intent it = new Intent(context, NoPermissionOldRegisterActivity.class);
        it.putExtra("bean", bean);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports back through the RegisterView callbacks loadNickName and
        // loadNickNameFailed.
        mPresenter = new RegisterPresenter().addTaskListener(this);
        mPresenter.getNickname();
        setContentView(R.layout.activity_old_register);
        initView();
        initData();
    }

    /**
     * Clears both gender labels and then selects only the one for index 1 or 2; any other index
     * leaves neither selected.
     */
    private void sexChange(int index) {
        tvSex1.setSelected(false);
        tvSex2.setSelected(false);
        switch (index) {
            case 1:
                tvSex1.setSelected(true);
                break;
            case 2:
                tvSex2.setSelected(true);
                break;
        }
    }

    /**
     * Runs after initView, so every view field it touches is already bound.
     */
    private void initData() {
        tvSex1.setSelected(true);
        tvSex2.setSelected(false);
        sexChange(1);
        tvSex1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sexChange(1);
            }
        });
        tvSex2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sexChange(2);
            }
        });
        tvRegXy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                H5Activity.launch(NoPermissionOldRegisterActivity.this, "用户协议", "http://www.app-docs.example/appdocument/agreement.html");
            }
        });
        // When the activity is started without extras, a fresh empty RegisterBean is used, so bean
        // is never null for toReg.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bean = (RegisterBean) getIntent().getExtras().getSerializable("bean");
        } else {
            bean = new RegisterBean();
        }

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);//获取当前年份
        mOptions1Items = new ArrayList<>();
        getAgeData();
        infoBirId.setLabel("岁");//显示字符
        infoBirId.setAdapter(new ArrayWheelAdapter(mOptions1Items, 3));//数据
        // Index 6 of the list built by getAgeData is "24", because the list starts at 18.
        infoBirId.setCurrentItem(6);
        //获取省市
        province = AbSharedUtil.getString(this, "province");
        city = AbSharedUtil.getString(this, "city");
        bean.setAddress("" + AbStrUtil.isEmpty(province) + AbStrUtil.isEmpty(city));
        getPickerView();
    }

    private void getPickerView() {
    }

    private void initView() {
        // Going to login ends this activity, so the back button does not return to registration.
        btnToLogin = findViewById(R.id.btn_to_login);
        btnToLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LoginActivity.launch(NoPermissionOldRegisterActivity.this);
                finish();
            }
        });
        find_women = findViewById(R.id.find_women);
        find_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not block, so gen is assigned right after it is shown, well
                // before the user can press its confirm button.
                MyAgeDialogShow();
                gen = 0;
            }
        });
        find_man = findViewById(R.id.find_man);
        find_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAgeDialogShow();
                gen = 1;
            }
        });
        et_account = findViewById(R.id.et_account);
        et_name = findViewById(R.id.et_name);
        tvSex1 = findViewById(R.id.tv_sex_1);
        tvSex2 = findViewById(R.id.tv_sex_2);
        tvRegXy = findViewById(R.id.tv_reg_xy);
        infoBirId = findViewById(R.id.info_bir_id);

        btnNextId = findViewById(R.id.btn_next_id);
        // Registration starts from the age dialog's confirm button, not from this button.
        btnNextId.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
            }
        });
    }

    /**
     * Any value other than 1 is treated as female in toReg.
     */
    private int getSex() {
        return gen;
    }

    private void getAgeData() {
        // Adds 33 entries, ages 18 through 50 inclusive.
        for (int i = 18; i <= 50; i++)
            mOptions1Items.add("" + i);
    }


    /**
     * Presenter callback; the nickname placed in et_name is what toReg later reads back as the
     * nickname to register.
     */
    @Override
    public void loadNickName(String nickname) {
        name = nickname;
        et_name.setText(nickname);
    }

    @Override
    public void loadNickNameFailed() {
        // Shows the network message only when there is no connectivity; any other failure is
        // silent, and the field keeps whatever it already held.
        if (!AbAppUtil.isNetworkAvailable(MyApplication.mApplication)) {
            Toast.makeText(this, "网络连接失败，请检查网络是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First step of the chain; its progress dialog stays up until connectIMServer succeeds or
     * registerFail dismisses it.
     */
    public void register(RegisterBean bean) {
        showDialog("", "正在注册中...");

        final Map<String, String> map = new HashMap<>();
        // Age and gender are ints, so they are turned into strings by concatenation; the other
        // fields are passed as the bean holds them.
        map.put("age", "" + bean.getAge());
        map.put("gender", "" + bean.getGender());
        map.put("channel", bean.getChannel());
        map.put("nickname", bean.getNickname());
        map.put("birthday", bean.getBirthday());
        map.put("address", bean.getAddress());
        map.put("loginName", bean.getLoginName());
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app-backend.example/od-api/mobile/register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        RegisterResponseModel model = RegisterModel.parse(response, RegisterResponseModel.class);
                        // A null result from parsing and a response with isSuc false are both
                        // handled as a failed registration.
                        if (model != null && model.isSuc()) {
                            // Old per-account preferences are reset before the new account's
                            // credentials are written, so values from an earlier user do not carry
                            // over.
                            clearShare();
                            DbService dbService = new DbService(NoPermissionOldRegisterActivity.this);
                            dbService.save(model.id, model.password);
                            //保存在本地数据库的用户行为信息
                            UserActionDb userActionDb = new UserActionDb(MyApplication.getInstance());
                            UserActionBean userActionBean = new UserActionBean(model.id, "0", "", "", "",
                                    String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()));
                            userActionDb.addAction(userActionBean);
                            userActionDb.close();
                            // Credentials returned by the server, not those typed by the user, are
                            // stored and used for the login call that follows.
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_account", model.id);
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                            if (model.nowTime <= 0)
                                model.nowTime = System.currentTimeMillis();
                            MyApplication.getInstance().initDB();
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                            // registerSuc reads this stored token, rather than taking it as a
                            // parameter, when it connects to the IM server.
                            AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", model.token);
                            login(model.id, model.password, AbAppUtil.getManChannel());
                        } else {
                            registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerFail();
            }
        }, map);

        MyApplication.getInstance().addToRequestQueue(sr);
    }

    private void login(String number, String password, final String channel) {

        // Login name, password and channel are each passed through LoginModel.encode and placed in
        // the query string; no parameter map is sent.
        StringRequest sr = new StringRequest("http://api.app-backend.example/od-api/mobile/login?"
                + "loginname=" + LoginModel.encode(number) + "&password=" + LoginModel.encode(password) + "&channel=" + LoginModel.encode(channel),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoginBean loginBean = RegisterModel.parse(response, LoginBean.class);
                        if (loginBean != null && loginBean.isSuc()) {
                            // A successful login overwrites the IM token stored by register, so
                            // the later connection uses the login token.
                            AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                            AbSharedUtil.putString(MyApplication.getInstance(), "day_first", loginBean.dayfirst);
                            // A non-positive server time is replaced by the device clock before
                            // being saved as login_time.
                            if (loginBean.nowTime <= 0)
                                loginBean.nowTime = System.currentTimeMillis();
                            AbSharedUtil.putLong(MyApplication.getInstance(), "login_time", loginBean.nowTime);
                            getUserCenter(loginBean.dayfirst);
                        } else {
                            registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerFail();
            }
        }, null);

        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Third step: loads profile data into preferences and passes dayfirst on to registerSuc.
     */
    private void getUserCenter(final String dayfirst) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.app-backend.example/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CenterBean bean = RegisterModel.parse(response, CenterBean.class);
                        if (bean != null && bean.isSuc()) {
                            AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                            AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                            AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                            AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                            AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                            // Stored straight from the public baoyueendtime field rather than
                            // through a getter.
                            AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time", bean.baoyueendtime);

                            registerSuc(dayfirst);
                        } else {
                            registerFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void connectIMServer(String token, final String dayfirst) {
        // Connects only when running in the app's main process, found by comparing the package
        // name to the current process name; in any other process registration is reported as
        // failed.
        if (MyApplication.getInstance().getApplicationInfo().packageName.equals(AbAppUtil.getCurProcessName(MyApplication.getInstance().getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    AbLogUtil.e(getClass().getSimpleName(), "onTokenIncorrect");
                    registerFail();
                }

                @Override
                public void onSuccess(String userid) {
                    // Final success: the progress dialog closes and pending network requests are
                    // cancelled before switching screens.
                    dismissDialog();
                    //移除全部网络请求
                    if (MyApplication.getInstance() != null)
                        MyApplication.getInstance().cancelPending();
                    Intent intent = new Intent(NoPermissionOldRegisterActivity.this, PageMainActivity.class);
                    intent.putExtra("type", true);
                    // CLEAR_TASK together with CLEAR_TOP empties the back stack, so the user
                    // cannot go back to registration from the main screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    registerFail();
                }
            });

        } else {
            registerFail();
        }
    }

    /**
     * Shared failure path for every step; it only closes the dialog and shows a toast, leaving the
     * entered values so the user can retry.
     */
    public void registerFail() {
        dismissDialog();
        Toast.makeText(NoPermissionOldRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Bridge from the user-center step to the IM connection, reading the token saved earlier in
     * preferences.
     */
    public void registerSuc(String dayfirst) {
        connectIMServer(AbSharedUtil.getString(this, "rongim_token"), dayfirst);
    }


    //显示消息提示框
    public void showDialog(String title, String content) {
        // Cancelable, so the user can dismiss it while the requests keep running in the
        // background.
        proDialog = ProgressDialog.show(this, title, content);
        proDialog.setCancelable(true);
    }

    //隐藏消息提示框
    public void dismissDialog() {
        // Guards against a call before any dialog has been shown, since registerFail can run from
        // any step.
        if (proDialog != null) {
            proDialog.dismiss();
        }
    }

    /**
     * Resets cached per-account flags and texts to null, false or 0.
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

    //年龄dialog
    private void MyAgeDialogShow() {
        // The dialog shows its own age wheel and puts the user's choice in the static
        // MyDialog.age, which listener reads.
        dialog = new MyDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.myagedialog)
                .heightDimenRes(R.dimen.dialog_age_height)
                .widthDimenRes(R.dimen.dialog_age_width)
                .style(R.style.myDialog)
                .addAgeWheel()
                .addViewOnclick(R.id.go_bangding, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    /**
     * Shared by both dialog buttons: go_bangding takes the chosen age and starts registration, and
     * go_cloes just closes the dialog.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_bangding:
                    // The age is copied out of the dialog's static field at confirm time, so toReg
                    // always sees the last value picked.
                    newage = MyDialog.age;
                    toReg();
                    break;
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
            }
        }
    };

    //注册逻辑
    private void toReg() {
        bean.setNickname(et_name.getText().toString());

        bean.setLoginName(et_account.getText().toString());
        // newage holds the age text from the dialog; it is parsed here, and the same age is saved
        // under "user_age".
        int age = Integer.parseInt(newage);
        bean.setAge(age);
        bean.setChannel(AbAppUtil.getManChannel());
        AbSharedUtil.putString(this, "user_age", age + "");
        // The birthday is January 1st of the current year minus the age; for example, at age 30
        // the year part is year - 30.
        bean.setBirthday(year - age + "-1-1");
        //获取并判断省市
        province = AbSharedUtil.getString(this, "province");
        city = AbSharedUtil.getString(this, "city");
        if (!AbStrUtil.isEmpty(province) && !AbStrUtil.isEmpty(city)) {
            bean.setAddress(province + "-" + city);
        } else {
            bean.setAddress("中国");
        }
        // The has_girl preference is true exactly when the registered gender is 0, so the two
        // always agree.
        if (getSex() == 1) {//选择的是男
            AbSharedUtil.putBoolean(this, "has_girl", false);
            bean.setGender(1);
        } else {
            AbSharedUtil.putBoolean(this, "has_girl", true);
            bean.setGender(0);
        }

        register(bean);
    }

}
