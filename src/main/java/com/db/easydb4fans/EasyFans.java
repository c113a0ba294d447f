/*
 * Mutable bean for one friend's profile, with a getter and setter per field and every value, age
 * and height included, kept as a string. No validation or conversion happens here, so any field
 * may be null until it is set.
 */
package com.db.easydb4fans;

/**
 * 好友（easyfans 表的一行）。
 */
public class EasyFans {
    private String userid;
    private String avatar;
    private String nickname;
    private String age;
    private String sign;
    private String height;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
