/*
 * Forwards profile reads and edits to a MyInfoModel, together with the view that addTaskListener
 * registered. Register the view first, because the model calls it back directly.
 */
package com.dralevel.info;

/**
 * 个人资料：读取与修改
 */
public class MyInfoPresenter {
    private MyInfoView myInfoView;
    private MyInfoModel myInfoModel = new MyInfoModel();

    public MyInfoPresenter addTaskListener(MyInfoView view) {
        this.myInfoView = view;
        return this;
    }

    public void getData() {
        myInfoModel.getData(myInfoView);
    }

    public void edit(MyInfoBean.User user) {
        myInfoModel.edit(user, myInfoView);
    }
}
