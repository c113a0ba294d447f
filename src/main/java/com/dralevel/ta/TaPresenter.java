/*
 * Sends profile and post lookups for a user to one TaModel, with the TaView from addTaskListener,
 * which returns this for chaining.
 */
package com.dralevel.ta;

public class TaPresenter {
    private TaView taView;
    private TaModel taModel = new TaModel();

    public TaPresenter addTaskListener(TaView view) {
        this.taView = view;
        return this;
    }

    //用户资料和相册
    public void getUserInfo(String userId) {
        taModel.getUserInfo(userId, taView);
    }

    //关联的动态
    public void getDynamicsAbout(String userId, String dynamicsId) {
        taModel.getDynamiceAbout(userId, dynamicsId, taView);
    }
}
