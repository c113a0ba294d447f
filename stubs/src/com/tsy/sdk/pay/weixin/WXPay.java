// Stand-in for the tsy pay SDK (com.tsy.sdk.pay.weixin.WXPay, WeChat Pay).
// There is no WeChat client or payment service here: every payment answers unpaid (onError),
// and nothing can make it answer paid.
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WXPay {
    public static final int NO_OR_LOW_WX = 1;   // 未安装微信或版本过低
    public static final int ERROR_PAY_PARAM = 2; // 参数错误
    public static final int ERROR_PAY = 3;       // 支付失败

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private static WXPay instance;
    private final String appId;

    private WXPay(Context context, String appId) {
        this.appId = appId;
    }

    public static void init(Context context, String appId) {
        if (instance == null) instance = new WXPay(context, appId);
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, final WXPayResultCallBack callback) {
        // With both values set this always gives NO_OR_LOW_WX, which the real class gives only
        // when WeChat is absent or too old.
        final int code = TextUtils.isEmpty(payParam) || TextUtils.isEmpty(appId) ? ERROR_PAY_PARAM : NO_OR_LOW_WX;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onError(code);
        });
    }
}
