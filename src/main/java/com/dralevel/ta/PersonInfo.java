/*
 * Pairs a PersonBean with a list of avatar strings on top of AbBaseBean.
 */
package com.dralevel.ta;

import com.util.model.AbBaseBean;

import java.util.List;

/**
 * user/newinfo 的返回：资料和相册
 */
public class PersonInfo extends AbBaseBean {
    public PersonBean user;
    public List<String> avatarlist;
}
