/*
 * Runs one purchase. launch passes the goods id, price, name and pay type; onCreate asks
 * PayPresenter for payment data; loadPayInfo then routes that data by type. Type 1 goes to WeChat,
 * either through an external package's activity when AbConstant.packagename is set or through the
 * WXPay SDK; type 2 goes to the Alipay SDK, and type 5 to an H5 page. Success paths run
 * bandingphone or onActivityResult, which save a recharge note and either ask for phone binding or
 * finish. Failures and cancellations finish the activity.
 */
package com.dralevel.newutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.db.NoteDB;
import com.dralevel.H5PayActivity;
import com.dralevel.R;
import com.dralevel.VetifyByPhoneActivity;
import com.dralevel.buygoods.PayWariningActivity;
import com.dralevel.pay.PayPresenter;
import com.dralevel.pay.PayView;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.util.AbConstant;
import com.util.AbSharedUtil;

import java.util.List;

public class YuanShengPayActivity extends Activity implements PayView {
    /**
     * launch never starts this screen with an id of 0.
     */
    int id = 0;
    /**
     * 1 selects WeChat, 2 Alipay and 5 the H5 page; any other value makes loadPayInfo do nothing.
     */
    int type;
    PayPresenter pp;
    Context context;
    MyDialog dialog;

    /**
     * PayPresenter calls this with the payment data. payType is ignored, and routing uses the type
     * field that initData read.
     */
    @Override
    public void loadPayInfo(int payType, String data) {
        if (type == 1) {
            // Any non-empty package name routes to the external app, and the null check comes
            // first so equals is never called on null.
            if (AbConstant.packagename != null && !AbConstant.packagename.equals("") && AbConstant.packagename != "") {
                dopay(data);
            } else {
                doWXPay(data);
            }
        } else if (type == 2) {
            doAlipay(data);
        } else if (type == 5) {


            GoToTheMain.logger(data);
            // The same data string is passed as both arguments.
            H5PayActivity.launch(this, data, data);
        }
    }

    private void setDialog() {

    }

    /**
     * Only doWXPay sets this. Once it is true, every later onResume shows the binding reminder.
     */
    boolean iswxpay = false;

    /**
     * Hands the payment data and AbConstant.packageid to a fixed activity class in the configured
     * package, or opens PayWariningActivity when that package isn't installed. Either way this
     * screen finishes at once, and startActivity returns no result to it.
     */
    public void dopay(String data) {
        setDialog();
        String packageName = AbConstant.packagename;

        String packageid = AbConstant.packageid;
        if (isAvilible(this, packageName)) {

            String activity = "com.pay.wechat.wetchatpay.PayActivity";
            ComponentName component = new ComponentName(packageName, activity);
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.putExtra("data", data);
            intent.putExtra("packageid", packageid);
            startActivity(intent);
            finishthis();
        } else {
            //不存在在！
            Intent it = new Intent();
            it.setClass(this, PayWariningActivity.class);
            startActivity(it);
            finishthis();

        }


    }

    /*
             * 检测软件是否安装
             */
    private boolean isAvilible(Context context, String packageName) {
        // Scans every installed package and compares names case-insensitively; it returns false
        // when none matches.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (iswxpay) {

            MyNoteDialogShow("如付款成功成功~请及时绑定手机,牢记您的账号账号为:"
                    + AbConstant.userid + "默认密码123456");

        }
    }

    @Override
    public void loadPayFail() {

    }

    /**
     * go_bangding opens phone verification while leaving the dialog up, and go_cloes dismisses it
     * and finishes the activity.
     */
    private void MyNoteDialogShow(String content) {
         dialog = new MyDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.myphonenotedialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_cloes, listener)
                .addViewOnclick(R.id.go_bangding, listener)
                .build();
        dialog.show();

    }
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_bangding:

                    VetifyByPhoneActivity.launch(YuanShengPayActivity.this, 0);

                    break;
                case R.id.go_cloes:
                    dialog.dismiss();
                    finish();
                    break;
            }
        }
    };

    /**
     * When the is_bind_phone preference is false, the reminder is shown and finishing is left to
     * its close button; otherwise the activity finishes at once. The recharge note is saved in
     * both cases.
     */
    private void bandingphone() {

        boolean hasBindPhone = AbSharedUtil.getBoolean(this, "is_bind_phone", false);

        if (!hasBindPhone) {

            MyNoteDialogShow("购买成功~请及时绑定手机,牢记您的账号为:"
                    + AbConstant.userid + "默认密码123456");
        } else {
            finish();

        }
        NoteDB noteDB = new NoteDB(this);
        noteDB.saveNote("充值成功", ((Long)System.currentTimeMillis()).longValue(), true);
        noteDB.close();

    }


    private void doWXPay(String pay_param) {
        // Set before paying so that onResume shows the reminder when the user comes back, whatever
        // the outcome.
        iswxpay = true;
        WXPay.init(getApplicationContext(), AbConstant.wx_appid);        //要在支付前调用
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
                    @Override
                    public void onSuccess() {

                        bandingphone();
                        GoToTheMain.logger("支付成功");

                    }

                    @Override
                    public void onError(int error_code) {
                        // Codes 1 to 3 log and finish; any other code does nothing and leaves the
                        // screen open.
                        switch (error_code) {
                            case 2:
                                GoToTheMain.logger("参数错误");
                                finishthis();
                                break;
                            case 1:
                                GoToTheMain.logger("未安装微信或微信版本过低");
                                finishthis();
                                break;
                            case 3:
                                GoToTheMain.logger("支付失败");
                                finishthis();
                                break;
                        }

                    }

                    @Override
                    public void onCancel() {
                       GoToTheMain.logger("支付取消");
                       finishthis();

                    }
                }
        );

    }

    private void doAlipay(String pay_param) {
        GoToTheMain.logger(pay_param);
        // The wrapper is built and started in one step. onDealing is handled like onSuccess, so
        // the binding flow and note run while the payment is still pending.
        new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                bandingphone();

            }


            @Override
            public void onDealing() {
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
                bandingphone();

            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 get specific toasts and any other code a generic one; every error
                // finishes the activity.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        finishthis();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        finishthis();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        finishthis();
                        break;
                    default:
                        Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        finishthis();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
                finishthis();
            }
        }).doPay();
    }

    private void finishthis() {
        finish();
    }

    /**
     * Reads id and type from the extras and starts the payment request. Without extras nothing is
     * requested and the screen stays on its layout.
     */
    private void initData(Context context) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getInt("id", 0);
            String price = getIntent().getExtras().getString("price");
            String name = getIntent().getExtras().getString("name");
            type = getIntent().getExtras().getInt("type");
            pp = new PayPresenter();
            pp.addTaskListener(this);
            pp.pay(type, id + "");
        }
    }

    /**
     * Does nothing for id 0. price is parsed as an integer and divided by 100 with truncation, so
     * "1999" becomes "19", and a non-numeric price throws NumberFormatException before anything
     * starts. The activity is started for result with request code 0.
     */
    public static void launch(Activity context, int id, String price, int type, String name) {

        if (id == 0) {
            return;
        }
        Intent intent = new Intent(context, YuanShengPayActivity.class);
        intent.putExtra("id", id);

        price = String.valueOf(Integer.parseInt(price) / 100);
        intent.putExtra("price", String.valueOf(price));
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_he_pay);
        pp = new PayPresenter();
        pp.addTaskListener(this);
        initData(this);

        // Set after initData starts the request; the toasts in onActivityResult use it.
        context = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // With RESULT_OK, a missing resultCode extra counts as 0, which means success.
        if (resultCode == RESULT_OK) {
            int resultCodeC = 0;
            try {
                // Null data throws here. The catch toasts and calls finish, but execution goes on
                // with resultCodeC still 0, so the success branch runs too.
                resultCodeC = data.getIntExtra("resultCode", 0);
            } catch (Exception e) {
                Toast.makeText(context, "请尽快绑定手机", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Shows a success toast, then opens phone verification if no phone is bound or
            // finishes if one is; the recharge note is saved either way.
            if (resultCodeC == 0) {
                Toast.makeText(context, "您已成功支付", Toast.LENGTH_SHORT).show();
                 boolean hasBindPhone = AbSharedUtil.getBoolean(this, "is_bind_phone", false);

                 if (!hasBindPhone) {
                    VetifyByPhoneActivity.launch(this, 0);
                } else {
                    finish();
                }
                NoteDB noteDB = new NoteDB(this);
                noteDB.saveNote("充值成功", ((Long)System.currentTimeMillis()).longValue(), true);
                noteDB.close();
            } else {
                finish();
            }
        } else if (resultCode == 103) {
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }
}
