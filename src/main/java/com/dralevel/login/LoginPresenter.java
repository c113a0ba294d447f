/*
 * Passes the account, password and channel to a LoginModel, together with the registered
 * LoginView. Call addTaskListener first, so that the model has a view to notify.
 */
package com.dralevel.login;

public class LoginPresenter {
    private LoginView loginView;
    private LoginModel loginModel = new LoginModel();

    public LoginPresenter addTaskListener(LoginView view) {
        this.loginView = view;
        return this;
    }

    public void login(String account, String password, String channel) {
        loginModel.login(account, password, channel, loginView);
    }
}
