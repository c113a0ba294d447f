/*
 * Second registration step: it gathers a nickname, an age and a province-city address into a
 * RegisterBean and hands it on to InterestNewActivity. onCreate asks RegisterPresenter for a
 * suggested nickname, which comes back through loadNickName or loadNickNameFailed, then builds the
 * views and fills the age wheel and address picker. The bean comes from the launching intent's
 * "bean" extra, or is created fresh when there is none. The address starts from the stored
 * province and city preferences and is replaced by the options picker. That picker is built from a
 * JSON list of provinces, each with an optional list of cities.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralevel.newutils.AddressJsonRoot;
import com.dralevel.newutils.AddressJsonSub;
import com.dralevel.newutils.AddressReadUtils;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterPresenter;
import com.dralevel.register.RegisterView;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterInfoActivity extends FragmentActivity implements RegisterView {
    EditText infoNameId;
    TextView change_name_id, btnNextId;

    RegisterBean bean;

    RegisterPresenter mPresenter;
    /**
     * Current address parts. They are seeded from preferences in initData and replaced on each
     * picker selection.
     */
    String province, city;

    /**
     * The bean travels as a serializable extra under "bean", which initData reads back.
     */
    public static void launch(Context context, RegisterBean bean) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nickname is requested before setContentView, while loadNickName writes into
        // infoNameId, which is only assigned in initView below.
        mPresenter = new RegisterPresenter().addTaskListener(this);
        mPresenter.getNickname();

        setContentView(R.layout.activity_register_info);
        initView();
        initData();
    }

    WheelView infoBirId;
    TextView infoAddressId;

    /**
     * Current calendar year, used to turn the chosen age into a birth year.
     */
    int year = 0;

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            bean = (RegisterBean) getIntent().getExtras().getSerializable("bean");
        } else {
            bean = new RegisterBean();
        }
        year = Calendar.getInstance().get(Calendar.YEAR);

        mOptions1Items = new ArrayList<>();
        // Fills mOptions1Items with "18" through "50", 33 entries in all.
        getAgeData();
        infoBirId.setLabel("岁");
        infoBirId.setAdapter(new ArrayWheelAdapter<String>(mOptions1Items, 3));
        // Index 6 selects the seventh entry, age 24 (18 + 6).
        infoBirId.setCurrentItem(6);
        province = AbSharedUtil.getString(this, "province");
        city = AbSharedUtil.getString(this, "city");
        if (AbStrUtil.isEmpty(province) || AbStrUtil.isEmpty(city)) {
            infoAddressId.setText("中国");
        } else {
            infoAddressId.setText(province + "-" + city);
        }
        // The bean gets an address even if the picker is never opened: either the fallback text or
        // "province-city".
        bean.setAddress(infoAddressId.getText().toString());
        getPickerView();
    }


    //选项1
    private  ArrayList<String> mOptions1Items;
    /**
     * Ages are stored as strings for the wheel adapter. The submit handler parses them back to
     * int.
     */
    private void getAgeData() {
        for (int i = 18; i <= 50; i++) {
            mOptions1Items.add("" + i);
        }
    }


    OptionsPickerView pvOptions;
    private void getPickerView() {
        String address = AddressReadUtils.readAddressJson(this);
        Gson gson = new Gson();
        // Parsed once. The same list feeds both the picker columns and the selection callback, so
        // the option indices match list positions.
        final List<AddressJsonRoot> addressJsonRootList = gson.fromJson(address,new TypeToken<List<AddressJsonRoot>>(){}.getType());
        //条件选择器
        pvOptions = new OptionsPickerView
                .Builder(RegisterInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v){
                //返回的分别是三个级别的选中位置
                province = addressJsonRootList.get(options1).getName();
                // A province with no sub list gives an empty city. Its second column holds one
                // blank entry, so option2 is 0 there.
                city = addressJsonRootList.get(options1).getSub() == null ? ""
                        : addressJsonRootList.get(options1).getSub().get(option2).getName();
                // The bean stores a hyphenated "province-city" while the label shows the two
                // joined without a separator. With an empty city, the bean value ends in a hyphen.
                bean.setAddress(province + "-" + city);
                infoAddressId.setText(province + city);
            }
        }).build();

        List<String> provinceNames = new ArrayList<>();
        List<List<String>> citylist = new ArrayList<>();
        for(AddressJsonRoot provinceJson : addressJsonRootList){
            provinceNames.add(provinceJson.getName());
            List<String> cityNames = new ArrayList<>();
            if(provinceJson.getSub()!=null)
                for (AddressJsonSub cityJson : provinceJson.getSub()){
                    cityNames.add(cityJson.getName());
                }
            else cityNames.add("");
            citylist.add(cityNames);
        }
        pvOptions.setPicker(provinceNames,citylist);
        infoAddressId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvOptions.show();
            }
        });
    }

    private void initView() {
        infoNameId = findViewById(R.id.info_name_id);
        infoBirId = findViewById(R.id.info_bir_id);
        infoAddressId = findViewById(R.id.info_address_id);
        btnNextId = findViewById(R.id.btn_next_id);
        change_name_id = findViewById(R.id.change_name_id);

        btnNextId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only empty text is rejected. A nickname made only of spaces passes.
                if(infoNameId.getText() == null
                        || TextUtils.isEmpty(infoNameId.getText().toString())){
                    Toast.makeText(RegisterInfoActivity.this, "请输入呢称", Toast.LENGTH_SHORT).show();
                    return;
                }
                bean.setNickname(infoNameId.getText().toString());
                // The wheel's current index maps back into mOptions1Items, e.g. index 6 gives 24.
                int age = Integer.parseInt(mOptions1Items.get(infoBirId.getCurrentItem()));
                bean.setAge(age);
                AbSharedUtil.putString(RegisterInfoActivity.this, "user_age", age+"");
                // Birthday is January 1 of year minus age, e.g. age 24 gives (year - 24) followed
                // by "-1-1".
                bean.setBirthday((year-age)+"-1-1");
                InterestNewActivity.launch(RegisterInfoActivity.this, bean);
                // Finishing removes this step from the back stack, so pressing back on the
                // interests screen does not return here.
                finish();
            }
        });
        change_name_id.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Asks for another suggested nickname. The result replaces whatever the user
                // typed, via loadNickName.
                mPresenter.getNickname();
            }
        });

    }

    @Override
    public void loadNickName(String nickname) {
        infoNameId.setText(nickname);
    }

    @Override
    public void loadNickNameFailed() {
        // Only a lost network produces a message. Any other failure leaves the name field
        // unchanged without notice.
        if (!AbAppUtil.isNetworkAvailable(MyApplication.mApplication)) {
            Toast.makeText(RegisterInfoActivity.this, "网络连接失败，请检查网络是否可用", Toast.LENGTH_SHORT).show();
        }
    }

}
