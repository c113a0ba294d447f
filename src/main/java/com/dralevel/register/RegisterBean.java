/*
 * Mutable, Serializable holder for sign-up data, filled through its setters and handed whole to
 * RegisterPresenter.register. Numbers default to 0 and strings to null until set, and no setter
 * validates its value, so callers must fill every field registration needs before submitting.
 */
package com.dralevel.register;

import java.io.Serializable;

/**
 * 注册时填写的资料
 */
public class RegisterBean implements Serializable {
    /**
     * age is stored apart from birthday, and nothing here keeps the two consistent.
     */
    private int age;
    /**
     * gender is kept as a plain int code; this class gives its values no meaning.
     */
    private int gender;
    private String channel;
    private String nickname;
    private String birthday;
    private String address;
    private String loginName;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
