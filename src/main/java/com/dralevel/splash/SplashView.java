/*
 * Callbacks for login success or failure and for a message to show.
 */
package com.dralevel.splash;

public interface SplashView {
    void onShowString(String str);

    void loginSuc();

    void loginFail();
}
