/*
 * Order response parsed by Gson in PayModel; paytype and data go to PayView.loadPayInfo.
 */
package com.dralevel.pay;

import com.util.model.AbBaseBean;

/**
 * mobile/pay/order 的返回：订单号、支付方式和支付数据
 */
public class PayBean extends AbBaseBean {
    public String orderid;
    public int paytype;
    public String data;
}
