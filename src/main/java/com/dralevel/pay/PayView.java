/*
 * Receives the order outcome from PayModel on Volley's response callback.
 */
package com.dralevel.pay;

/**
 * 下单结果：payType 1 微信（data 为支付参数 JSON），2 支付宝（订单串），5 网页支付（支付页地址）
 */
public interface PayView {
    void loadPayInfo(int payType, String data);

    void loadPayFail();
}
