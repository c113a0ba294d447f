/*
 * Response bean holding one nickname on top of AbBaseBean.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

public class NameInfo extends AbBaseBean {
    public String nickname;
}
