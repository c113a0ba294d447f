/*
 * Response bean carrying a list of hobby strings alongside the base fields of AbBaseBean.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

import java.util.List;

public class HobbyInfo extends AbBaseBean {
    public List<String> hobbylist;

    public List<String> getHobbylist() {
        return hobbylist;
    }
}
