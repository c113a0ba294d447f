/*
 * Response bean carrying one phone string, which is null until filled.
 */
package com.dralevel.dynamics;

import com.util.model.AbBaseBean;

/**
 * getVipphone 的返回
 */
public class ContactModel extends AbBaseBean {
    public String vipphone;
}
