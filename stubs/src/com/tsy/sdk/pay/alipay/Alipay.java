// Stand-in for the tsy pay SDK (com.tsy.sdk.pay.alipay.Alipay).
// There is no Alipay client or payment service here: every payment answers unpaid
// (onError for a missing order, else onCancel), and nothing can make it answer paid.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Alipay {
    public static final int ERROR_RESULT = 1;  // 支付结果解析错误
    public static final int ERROR_PAY = 2;     // 支付失败
    public static final int ERROR_NETWORK = 3; // 网络错误

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    private final String payParam;
    private final AlipayResultCallBack callback;

    /**
     * The context is ignored here, while the real class uses it to open the Alipay payment screen.
     */
    public Alipay(Context context, String payParam, AlipayResultCallBack callback) {
        this.payParam = payParam;
        this.callback = callback;
    }

    public void doPay() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (TextUtils.isEmpty(payParam)) {
                callback.onError(ERROR_PAY);
            } else {
                callback.onCancel();
            }
        });
    }
}
