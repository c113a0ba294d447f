/*
 * Forwards the user-center request to MeModel with the view set by addTaskListener, which must be
 * called first.
 */
package com.dralevel.me;

/**
 * 我的页面：用户中心数据
 */
public class MePresenter {
    private MeView meView;
    private MeModel meModel = new MeModel();

    public MePresenter addTaskListener(MeView view) {
        this.meView = view;
        return this;
    }

    public void getUserCenter() {
        meModel.getUserCenter(meView);
    }
}
