/*
 * Response bean holding a list of avatar strings on top of AbBaseBean.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

import java.util.List;

public class InterestNewBean extends AbBaseBean {
    public List<String> avatarlist;
}
