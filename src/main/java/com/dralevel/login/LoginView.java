/*
 * Login outcome callbacks, which LoginPresenter hands to LoginModel with each login call.
 */
package com.dralevel.login;

public interface LoginView {
    void loginSuc();

    void loginFail();
}
