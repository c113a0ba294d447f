package com.dralevel.pay;

/**
 * Holds the PayView from addTaskListener (returned for chaining) and hands every pay call to one
 * PayModel with that view, so set the view first.
 */
public class PayPresenter {
    private PayView payView;
    private PayModel payModel = new PayModel();

    public PayPresenter addTaskListener(PayView view) {
        this.payView = view;
        return this;
    }

    /** type：1 微信，2 支付宝，5 网页支付；id：商品 id */
    public void pay(int type, String id) {
        payModel.pay(type, id, payView);
    }
}
