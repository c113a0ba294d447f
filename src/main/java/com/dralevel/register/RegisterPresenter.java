/*
 * Routes the registration steps to one RegisterModel, each step reporting to its own view. The
 * three addTaskListener overloads choose the field by argument type and return this for chaining.
 */
package com.dralevel.register;

public class RegisterPresenter {
    /**
     * Each field is set by the overload of matching type and stays null until then. getNickname
     * uses registerView, gethobby uses registerInterView, and getAvatars and register use
     * interestNewView.
     */
    private RegisterView registerView;
    private RegisterInterView registerInterView;
    private InterestNewView interestNewView;
    private RegisterModel registerModel = new RegisterModel();

    public RegisterPresenter addTaskListener(RegisterView view) {
        this.registerView = view;
        return this;
    }

    public RegisterPresenter addTaskListener(RegisterInterView view) {
        this.registerInterView = view;
        return this;
    }

    public RegisterPresenter addTaskListener(InterestNewView view) {
        this.interestNewView = view;
        return this;
    }

    public void getNickname() {
        registerModel.getNickname(registerView);
    }

    public void gethobby(String gender) {
        registerModel.gethobby(gender, registerInterView);
    }

    public void getAvatars() {
        registerModel.getAvatars(interestNewView);
    }

    public void register(RegisterBean bean) {
        registerModel.register(bean, interestNewView);
    }
}
