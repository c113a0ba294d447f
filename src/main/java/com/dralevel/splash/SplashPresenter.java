/*
 * Forwards login, user-action reporting and phone logging to one SplashModel. Only login takes the
 * SplashView set by addTaskListener, so that must be called before login for its result to arrive.
 */
package com.dralevel.splash;

import android.content.Context;

public class SplashPresenter {
    private SplashView splashView;
    private SplashModel splashModel = new SplashModel();

    public SplashPresenter addTaskListener(SplashView view) {
        this.splashView = view;
        return this;
    }

    public void login(Context context, String account, String password, String channel) {
        splashModel.login(context, account, password, channel, splashView);
    }

    public void sendUserAction() {
        splashModel.sendUserAction();
    }

    public void logForPhone(Context context) {
        splashModel.logForPhone(context);
    }
}
