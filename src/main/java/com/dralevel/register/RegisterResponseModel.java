/*
 * Holds the id, password, token and server time returned after registering, on top of AbBaseBean's
 * fields.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

/**
 * mobile/register 的返回
 */
public class RegisterResponseModel extends AbBaseBean {
    public String id;
    public String password;
    public String token;
    public long nowTime;
}
