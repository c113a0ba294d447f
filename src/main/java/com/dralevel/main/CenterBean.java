/*
 * Self-profile response for the user-center screen. MeModel reads it and hands it whole to
 * MeView.loadUserCenter. Most fields are private and read through getters, while the two end-time
 * strings are public and have no getters.
 */
package com.dralevel.main;

import com.util.model.AbBaseBean;

/**
 * mobile/user/center 的返回
 */
public class CenterBean extends AbBaseBean {
    private String id;
    private String nickname;
    private String avatar;
    private String beannum;
    private int vip;
    private int msg;
    private String hasPhone;
    public String vipendtime;
    public String baoyueendtime;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBeannum() {
        return beannum;
    }

    public int getVip() {
        return vip;
    }

    public int getMsg() {
        return msg;
    }

    public String getHasPhone() {
        return hasPhone;
    }
}
