/*
 * Login response bean holding a token, two strings and a long time. Each is null or 0 when absent.
 */
package com.dralevel.login;

import com.util.model.AbBaseBean;

/**
 * mobile/login 的返回
 */
public class LoginBean extends AbBaseBean {
    public String token;
    public String dayfirst;
    public String phone;
    public long nowTime;
}
