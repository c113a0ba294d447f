/*
 * Holds one user's profile with every field, even age, height and weight, stored as a string, so
 * no numeric parsing happens here. Each field has a getter except dynamicId, which is read
 * directly as a public field.
 */
package com.dralevel.ta;

/**
 * user/newinfo 返回的 user 对象
 */
public class PersonBean {
    public String id;
    public String age;
    public String sign;
    public String avatar;
    public String nickname;
    public String height;
    public String weight;
    public String job;
    public String marry;
    public String dynamicId;

    public String getId() {
        return id;
    }

    public String getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getJob() {
        return job;
    }

    public String getMarry() {
        return marry;
    }
}
