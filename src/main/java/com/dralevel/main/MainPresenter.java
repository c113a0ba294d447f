/*
 * Holds a MainView and forwards the client-id upload to a MainModel, which receives only the
 * message string.
 */
package com.dralevel.main;

public class MainPresenter {
    private MainView mainView;
    private MainModel mainModel = new MainModel();

    public MainPresenter addTaskListener(MainView mainView) {
        this.mainView = mainView;
        return this;
    }

    //个推clientid上传
    public void addClientId(String msg) {
        mainModel.addClientId(msg);
    }
}
