/*
 * Collects a new user's nickname, account name, age and sex, then runs a chain of network calls
 * that registers the account, logs in with the returned credentials, loads the profile and
 * connects to the IM server before opening the main screen. onCreate asks the presenter for a
 * suggested nickname, inflates the layout, binds views in initView and fills state in initData.
 * The next button builds the RegisterBean and calls register. Each step's success callback starts
 * the next step (register, login, getUserCenter, registerSuc, connectIMServer), and a failure at
 * any stage ends in registerFail, which closes the shared progress dialog. Results are kept in
 * shared preferences, and later steps read them back, such as the IM token.
 */
package com.dralevel;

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
import com.google.gson.reflect.TypeToken;
import com.dralevel.login.LoginBean;
import com.dralevel.login.LoginModel;
import com.dralevel.main.CenterBean;
import com.dralevel.newutils.AddressJsonRoot;
import com.dralevel.newutils.AddressJsonSub;
import com.dralevel.newutils.AddressReadUtils;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterPresenter;
import com.dralevel.register.RegisterResponseModel;
import com.dralevel.register.RegisterView;
import com.dralevel.register.RegisterModel;
import com.util.AbAppUtil;
import com.util.AbLogUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.widget.NoDoubleClickListener;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户注册界面
 */
public class NewSnsRegisterInfoActivity extends YouYuanCheckPermissionsActivity implements RegisterView {

    TextView btnNextId;
    WheelView infoBirId;
    EditText infoNameId;

    TextView btnToLogin;
    EditText et_account;
    EditText et_name;
    TextView tvSex1;
    TextView tvSex2;
    TextView tvRegXy;

    /**
     * 年龄数据
     */
    private ArrayList<String> mOptions1Items;
    /**
     * Current calendar year, set in initData; the birthday is derived from it as year minus the
     * chosen age.
     */
    int year = 0;
    DatePickerDialog datePickerDialog = null;
    /**
     * Registration data, taken from the launching intent when it is there and otherwise a blank
     * bean; the next button fills it in before register.
     */
    RegisterBean bean;

    RegisterPresenter mPresenter;
    String name;

    ProgressDialog proDialog;

    /**
     * Starts this screen with a RegisterBean passed as a Serializable extra under "bean", which
     * initData reads back.
     */
    public static void launch(Context context, RegisterBean bean) {
        Intent intent = new Intent(context, NewSnsRegisterInfoActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The nickname request starts before setContentView, and its callback loadNickName writes
        // into et_name, which initView binds, so the reply is expected after the layout is set up.
        mPresenter = new RegisterPresenter().addTaskListener(this);
        mPresenter.getNickname();

        setContentView(R.layout.activity_old_register);

        initView();
        initData();
    }

    /**
     * Clears both sex views, then selects tvSex1 for 1 or tvSex2 for 2; any other value leaves
     * both unselected, which getSex reads as 1.
     */
    private void sexChange(int position) {
        tvSex1.setSelected(false);
        tvSex2.setSelected(false);
        switch (position) {
            case 1:
                tvSex1.setSelected(true);
                break;
            case 2:
                tvSex2.setSelected(true);
                break;
        }
    }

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
                H5Activity.launch(NewSnsRegisterInfoActivity.this, "用户协议", "http://www.docs.example/appdocument/agreement.html");
            }
        });

        // Without extras a fresh bean is used, so the next button always has an object to fill.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bean = (RegisterBean) getIntent().getExtras().getSerializable("bean");
        } else {
            bean = new RegisterBean();
        }


        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);

        // Ages 18 to 50 as strings, so index 6, shown first, is age 24 (18 + 6).
        mOptions1Items = new ArrayList<>();
        getAgeData();
        infoBirId.setLabel("岁");//设置显示的文字
        infoBirId.setAdapter(new ArrayWheelAdapter<>(mOptions1Items, 3));//设置数据源
        infoBirId.setCurrentItem(6);//初始化时显示的数据

        // Province and city last saved in preferences; either may be empty.
        province = AbSharedUtil.getString(this, "province");
        city = AbSharedUtil.getString(this, "city");
        bean.setAddress("" + AbStrUtil.isEmpty(province) + AbStrUtil.isEmpty(city));
        getPickerView();
    }

    String province;
    String city;
    OptionsPickerView pvOptions;

    /**
     * Builds a two-level province/city picker from the address JSON read by AddressReadUtils and
     * parsed with Gson into AddressJsonRoot objects.
     */
    private void getPickerView() {
        //解析数据

        //  获取json数据
        String address = AddressReadUtils.readAddressJson(this);
        List<AddressJsonRoot> addressJsonRootList = new Gson().fromJson(address, new TypeToken<List<AddressJsonRoot>>() {
        }.getType());

        //返回的分别是三个级别的选中位置
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                province = addressJsonRootList.get(options1).getName();
                city = addressJsonRootList.get(options1).getSub() == null ? ""
                        : addressJsonRootList.get(options1).getSub().get(option2).getName();

            }
        }).build();

        //省市两级联动数据
        List<String> provinceNames = new ArrayList<>();
        List<List<String>> citylist = new ArrayList<>();
        for (AddressJsonRoot provinceJson : addressJsonRootList) {
            provinceNames.add(provinceJson.getName());
            //二级
            List<String> cityNames = new ArrayList<>();
            // A province without cities gets one empty entry, so every province has a second
            // column and indexes stay aligned with addressJsonRootList.
            if (provinceJson.getSub() != null) {
                for (AddressJsonSub cityJson : provinceJson.getSub()) {
                    cityNames.add(cityJson.getName());
                }
            } else {
                cityNames.add("");
            }

            citylist.add(cityNames);
        }
        // provinceNames and citylist share indexes: entry i of citylist holds the cities of
        // province i.
        pvOptions.setPicker(provinceNames, citylist);
    }

    private void initView() {
        // Going to login ends this screen with finish, so back does not return to registration.
        btnToLogin = findViewById(R.id.btn_to_login);
        btnToLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LoginActivity.launch(NewSnsRegisterInfoActivity.this);
                finish();
            }
        });
        et_account = findViewById(R.id.et_account);
        et_name = findViewById(R.id.et_name);
        tvSex1 = findViewById(R.id.tv_sex_1);
        tvSex2 = findViewById(R.id.tv_sex_2);
        tvRegXy = findViewById(R.id.tv_reg_xy);

        infoBirId = findViewById(R.id.info_bir_id);

        btnNextId = findViewById(R.id.btn_next_id);
        // Builds the full registration data from the form and shared preferences, then starts the
        // network chain through register.
        btnNextId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                bean.setNickname(et_name.getText().toString());

                bean.setLoginName(et_account.getText().toString());


                // The wheel's current index maps back to an age string; for example, index 6 gives
                // 24 because the list starts at 18.
                int age = Integer.parseInt(mOptions1Items.get(infoBirId.getCurrentItem()));
                bean.setAge(age);
                bean.setChannel(AbAppUtil.getManChannel());
                AbSharedUtil.putString(NewSnsRegisterInfoActivity.this, "user_age", age + "");
                // Birthday is set to January 1 of year minus age; with year Y and age 24 it
                // becomes "(Y-24)-1-1", with no zero padding.
                bean.setBirthday((year - age) + "-" + 1 + "-" + 1);

                // Address falls back to the fixed country value when either the saved province or
                // the saved city is missing; otherwise it is "province-city".
                String province = AbSharedUtil.getString(NewSnsRegisterInfoActivity.this, "province");
                String city = AbSharedUtil.getString(NewSnsRegisterInfoActivity.this, "city");
                if (AbStrUtil.isEmpty(province) || AbStrUtil.isEmpty(city)) {
                    bean.setAddress("中国");
                } else {
                    bean.setAddress(province + "-" + city);
                }
                // Sex 1 sends gender 1 and stores has_girl false; sex 0 sends gender 0 and stores
                // has_girl true.
                if (getSex() == 1) {
                    AbSharedUtil.putBoolean(NewSnsRegisterInfoActivity.this,"has_girl",false);
                    bean.setGender(1);
                } else {
                    AbSharedUtil.putBoolean(NewSnsRegisterInfoActivity.this,"has_girl",true);
                    bean.setGender(0);
                }
                register(bean);
            }
        });
    }

    /**
     * Returns 0 only when tvSex2 alone is selected; every other state, including neither selected,
     * gives 1.
     */
    private int getSex() {
        if (!tvSex1.isSelected() && tvSex2.isSelected()) {
            return 0;
        }
        return 1;
    }

    /**
     * Fills ages 18 through 50 inclusive, 33 entries.
     */
    private void getAgeData() {
        for (int i = 18; i <= 50; i++) {
            mOptions1Items.add(i + "");
        }
    }

    @Override
    public void loadNickName(String nickname) {
        name = nickname;
        et_name.setText(nickname);
    }

    @Override
    public void loadNickNameFailed() {
        if (!AbAppUtil.isNetworkAvailable(MyApplication.mApplication)) {

            Toast.makeText(this, "网络连接失败，请检查网络是否可用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * First step of the chain: posts the bean fields as form parameters. The progress dialog
     * opened here stays up until registerFail or a successful IM connect closes it.
     */
    public void register(RegisterBean bean) {
        showDialog("","正在注册中...");
        Map<String, String> map = new HashMap<>();
        map.put("age", bean.getAge() + "");
        map.put("gender", bean.getGender() + "");
        map.put("channel", bean.getChannel());
        map.put("nickname", bean.getNickname());
        map.put("birthday", bean.getBirthday());
        map.put("address", bean.getAddress());
        map.put("loginName", bean.getLoginName());
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.example/od-api/mobile/register", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or unsuccessful parse counts as a failure, the same as a transport error.
                RegisterResponseModel model = RegisterModel.parse(response, RegisterResponseModel.class);
                if (model != null && model.isSuc()) {
                    // On success, clears per-account preferences left by an earlier user, records
                    // an action row for the new id, stores the returned id and password as login
                    // credentials, then logs in with them.
                    clearShare();
                    UserActionDb db = new UserActionDb(MyApplication.getInstance());
                    db.addAction(new UserActionBean(model.id, "0", "","","",System.currentTimeMillis()+"",System.currentTimeMillis()+""));
                    db.close();
                    AbSharedUtil.putString(MyApplication.getInstance(),"login_account",model.id);
                    AbSharedUtil.putString(MyApplication.getInstance(),"login_password",model.password);
                    // A missing or non-positive server time is replaced by the device clock.
                    if (model.nowTime <= 0){
                        model.nowTime = System.currentTimeMillis();
                    }
                    MyApplication.getInstance().initDB();
                    AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                    // The token stored here is overwritten by the login response before
                    // connectIMServer reads it.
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

    private void login(String account, String password, String channel) {

        // Second step: logs in with a GET whose query values pass through LoginModel.encode, then
        // saves the token, day_first and login time before loading the profile.
        StringRequest sr = new StringRequest("http://api.example/od-api/mobile/login?loginname=" + LoginModel.encode(account) + "&password=" + LoginModel.encode(password) + "&channel=" + LoginModel.encode(channel), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginBean loginBean = RegisterModel.parse(response, LoginBean.class);
                if (loginBean != null && loginBean.isSuc()) {
                    AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                    AbSharedUtil.putString(MyApplication.getInstance(), "day_first", loginBean.dayfirst);
                    if (loginBean.nowTime <= 0) {
                        loginBean.nowTime = System.currentTimeMillis();
                    }
                    // login_time holds the server time, or the device time when the server sent
                    // none.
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
     * Third step: fetches the profile and caches message count, VIP flag, nickname, avatar, bean
     * count and monthly end time in preferences, then continues to registerSuc with dayfirst
     * passed along unchanged.
     */
    private void getUserCenter(String dayfirst) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://api.example/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CenterBean bean = RegisterModel.parse(response, CenterBean.class);
                if (bean != null && bean.isSuc()) {
                    AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                    AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                    AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                    AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                    AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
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


    //connect to the IM server with the token
    public void connectIMServer(String token, final String dayfirst) {
        // The connection is tried only from the app's main process, where the process name equals
        // the package name; in any other process the chain ends as a failure.
        if (MyApplication.getInstance().getApplicationInfo().packageName.equals(AbAppUtil.getCurProcessName(MyApplication.getInstance().getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    AbLogUtil.e(getClass().getSimpleName(), "onTokenIncorrect");
                    registerFail();
                }

                @Override
                public void onSuccess(String userid) {
                    // Success ends the flow: closes the dialog, cancels pending items in the
                    // application and opens the main screen with a cleared task, so back cannot
                    // reach registration; the "type" extra is true.
                    dismissDialog();
                    if (MyApplication.getInstance() != null) {
                        MyApplication.getInstance().cancelPending();
                    }
                    Intent intent = new Intent(NewSnsRegisterInfoActivity.this, PageMainActivity.class);
                    intent.putExtra("type", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
     * Common end for every failed step: it only closes the dialog and shows a toast, and the next
     * button stays usable for another try.
     */
    public void registerFail() {
        dismissDialog();
        Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the token that login saved in preferences and connects with it.
     */
    public void registerSuc(String dayFirst) {
        connectIMServer(AbSharedUtil.getString(this, "rongim_token"), dayFirst);
    }

    // 显示
    public void showDialog(String title, String content) {

        // Cancelable, so the user can close it while requests go on; proDialog holds only the most
        // recent dialog.
        proDialog = ProgressDialog.show(this, title, content);
        proDialog.setCancelable(true);
    }

    // 关闭
    public void dismissDialog() {
        // Does nothing when no dialog has been shown.
        if (proDialog != null)
            proDialog.dismiss();
    }


    /**
     * Resets preference keys tied to an earlier account so the new account starts from defaults:
     * strings set to null, phone binding false, verification 0.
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

}
