/*
 * Loads, shows and saves the user's profile, charging diamonds for each save. onCreate registers
 * this screen as the presenter's listener, binds the views and then asks the presenter for data,
 * which comes back through getDataSuc to fill the fields. The save button reads the global balance
 * in AbConstant.zuanshinum, builds a user model from the fields with fallback values, queues a
 * diamond deduction and submits the edit. editSuc returns RESULT_OK to the screen that called
 * launch. Too low a balance opens a recharge dialog instead.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.AvatarDB;
import com.db.AvatarInfo;
import com.glide.GlideProxy;
import com.google.gson.Gson;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.chat.ZuanshiBean;
import com.dralevel.info.MyInfoBean;
import com.dralevel.info.MyInfoPresenter;
import com.dralevel.info.MyInfoView;
import com.dralevel.info.OptionBean;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZNewMeInfoActivity  extends AbActivity implements MyInfoView{

    ImageView iv_avatar;
    View rl_monologue,rl_phone,rl_wechat;
    View rl_age;
    TextView tv_occupation;
    EditText et_monologue,et_phone,et_wechat;
    EditText et_nickname;
    TextView tv_save;
    TextView txt_top_center,btn_top_left;
    /**
     * Set only in getDataSuc, so it stays null until the profile load succeeds, and save refuses
     * to submit while it is null.
     */
    String userid;
    /**
     * Holds the most recent dialog built by MyZuanshiDialogShow; the close button dismisses
     * whichever instance is stored here.
     */
    MyDialog dialog;
    MyInfoPresenter myInfoPresenter;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException;
     * request code 101 lets the caller match the RESULT_OK that editSuc sets.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ZNewMeInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, 101);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        // The listener is registered before initData runs so that the presenter's callbacks reach
        // this screen.
        myInfoPresenter = new MyInfoPresenter().addTaskListener(this);
        // Must run before initData because getDataSuc writes into the EditTexts that initView
        // looks up.
        initView();
        initData();
    }

    private void initData(){
        myInfoPresenter.getData();
    }
    private void MyZuanshiDialogShow(String content) {
        // Touching outside does not close the dialog; both buttons share one listener, and each
        // call replaces the stored dialog.
        dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout.myzuanshidialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height).widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_zuanshi, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both recharge ids open the goods screen without dismissing the dialog; only the
            // close id dismisses it.
            switch (view.getId()) {
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
                case R.id.go_zuanshi:
                    startActivity(new Intent(ZNewMeInfoActivity.this, ZuanshiGoodsActivity.class));
                    break;
                case R.id.zuanshi_chongzhi:
                    startActivity(new Intent(ZNewMeInfoActivity.this, ZuanshiGoodsActivity.class));
                    break;
                default:break;
            }
        }
    };
    // Deducts the given number of diamonds on the server, or offers a recharge when the balance is too low
    private void zuanshiyue(int cost) {
        // yue is the balance left after the charge: balance 150 and cost 100 give 50, so the
        // request is sent, while balance 80 gives -20 and the recharge dialog opens. The local
        // balance is not lowered here.
        int yue = AbConstant.zuanshinum - cost;
        if (yue >= 0) {
            StringRequest sr = new StringRequest(Request.Method.GET,
                    "http://api.example/od-api/mobile/reduceHongdou?uid="
                            + AbConstant.userid + "&num=" + cost,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ZuanshiBean bean = new Gson().fromJson(response,
                                    ZuanshiBean.class);
                            if (bean.getStatusMsg().equals("OK")) {
                                // The local balance changes only when the server replies with
                                // status OK, and then takes the server's count rather than a
                                // locally computed one.
                                AbConstant.zuanshinum = bean.getBeannum();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Uses the application context because the reply can arrive after this screen
                    // has finished.
                    Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
                }
            }, null);
            // Queued asynchronously, so the caller carries on before any response arrives.
            MyApplication.getInstance().addToRequestQueue(sr);
        } else {
            MyZuanshiDialogShow("亲,您的钻石不足哦,请充值后修改.");
        }
    }
    /**
     * This screen leaves the birthday, city and option callbacks empty and reacts only to the data
     * and edit callbacks.
     */
    @Override
    public void initBirthdayView(ArrayList<String> dataYear, ArrayList<String> dataMonth, ArrayList<String> dataDay) {

    }

    @Override
    public void initCityView(ArrayList<String> dataProvince, ArrayList<String> dataCity) {

    }

    @Override
    public void getOptionSuc(OptionBean data) {

    }

    @Override
    public void getDataSuc(MyInfoBean.User bean, List<String> addresslist, List<String> avatarlist) {

        // Kept as text and parsed back to an int when saving.
        userid = bean.getId()+"";
        et_nickname.setText(bean.getNickname());
        // An empty sign is replaced by a fixed placeholder; otherwise the sign is shown as is. A
        // null sign shows the placeholder, and "hi" shows "hi". The placeholder becomes editable
        // text and is saved back unless the user clears it.
        String monologue = TextUtils.isEmpty(bean.getSign()) ? "暂未填写" : bean.getSign();
        monologue = monologue.equals("暂未填写") ? "暂未填写" : bean.getSign() + "";
        et_monologue.setText(monologue);
        // Phone and WeChat follow the same placeholder rule as the sign.
        String phone = TextUtils.isEmpty(bean.getPhone()) ? "暂未填写" : bean.getPhone();
        phone = phone.equals("暂未填写") ? "暂未填写" : bean.getPhone() + "";
        et_phone.setText(phone);
        String wechat = TextUtils.isEmpty(bean.getWechat()) ? "暂未填写" : bean.getWechat();
        wechat = wechat.equals("暂未填写") ? "暂未填写" : bean.getWechat() + "";
        et_wechat.setText(wechat);
    }

    @Override
    public void editSuc() {
        Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
        // The result is set before finish so that the caller's result handler for code 101 sees
        // success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void editFail() {
        Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();
    }

    private void initView(){
        rl_phone=findViewById(R.id.rl_phone);
        rl_wechat=findViewById(R.id.rl_wechat);
        rl_monologue=findViewById(R.id.rl_monologue);
        // When GoToTheMain.isVideoOpen() is true, these rows are hidden, but their fields are
        // still filled and submitted on save.
        if (GoToTheMain.isVideoOpen()){
            rl_phone.setVisibility(View.GONE);
            rl_wechat.setVisibility(View.GONE);
            rl_monologue.setVisibility(View.GONE);
        }
        btn_top_left = findViewById(R.id.btn_top_left);
        btn_top_left.setText("<");
        btn_top_left.setVisibility(View.VISIBLE);
        btn_top_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        txt_top_center = findViewById(R.id.txt_top_center);
        txt_top_center.setText("个人资料");
        rl_age = findViewById(R.id.rl_age);
        iv_avatar = findViewById(R.id.iv_avatar);

        AvatarDB avatarDB=new AvatarDB(this);
        // Appending "" turns a missing login_account into the text "null". The database is closed
        // right after the single read.
        AvatarInfo avatarInfo=avatarDB.getAvatar(AbSharedUtil.getString(this, "login_account")+"");
        avatarDB.close();
        // The avatar is loaded only if a record with an image exists; otherwise the layout's own
        // image stays.
        if(avatarInfo!=null&&!TextUtils.isEmpty(avatarInfo.img)){
            GlideProxy.getInstance().loadLocalCircleImage(this,avatarInfo.img,R.mipmap.icon_default_avatar,R.mipmap.icon_default_avatar, iv_avatar);
        }

        et_nickname = findViewById(R.id.et_nickname);
        et_wechat = findViewById(R.id.et_wechat);
        et_phone = findViewById(R.id.et_phone);
        tv_occupation = findViewById(R.id.tv_occupation);
        et_monologue = findViewById(R.id.et_monologue);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
        // The balance must be strictly above 100, so a balance of exactly 100 goes to the else
        // branch: a toast plus the recharge dialog.
        if (AbConstant.zuanshinum > 100) {
            // A null userid means the profile has not loaded, so the edit is reported as failed
            // without contacting the server.
            if (userid == null) {
                editFail();
                return;
            }
            MyInfoBean.User userInfo = new MyInfoBean().getUserModel();
            userInfo.setId(Integer.parseInt(userid.trim()));
            userInfo.setChannel(AbAppUtil.getManChannel());
            // Empty fields get fallbacks: the nickname becomes AbConstant.userid, WeChat and phone
            // the placeholder, and the sign a separate default text.
            if (et_nickname.getText().toString().length() > 0) {
                String nickName = et_nickname.getText().toString();
                userInfo.setNickname(nickName);
            } else {
                userInfo.setNickname(AbConstant.userid);
            }
            if (et_wechat.getText().toString().length() > 0) {
                String wechatstring = et_wechat.getText().toString();
                userInfo.setWechat(wechatstring);
            } else {
                userInfo.setWechat("暂未填写");
            }

            if (et_monologue.getText().toString().length() > 0) {
                String monologue = et_monologue.getText().toString();
                userInfo.setSign(monologue);
            } else {
                userInfo.setSign("内心一片空白");
            }

            if (et_phone.getText().toString().length() > 0) {
                String phone = et_phone.getText().toString();
                userInfo.setPhone(phone);
            } else {
                userInfo.setPhone("暂未填写");
            }

                        // The deduction and the edit are sent back to back. The edit does not wait
                        // for the deduction's reply, and each one reports its outcome on its own.
                        zuanshiyue(100);
                        myInfoPresenter.edit(userInfo);
                    }else {
                            Toast.makeText(ZNewMeInfoActivity.this,"钻石不足,暂时无法修改", Toast.LENGTH_LONG).show();
                            MyZuanshiDialogShow("钻石不足,暂时无法修改，立即充值改一个TA喜欢的昵称");
                    }
                   }
                });
            }
}
