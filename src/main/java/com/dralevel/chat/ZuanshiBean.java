/*
 * Response bean carrying one int count, which stays 0 if it is never filled.
 */
package com.dralevel.chat;

import com.util.model.AbBaseBean;

/**
 * reduceHongdou 的返回：beannum 为扣除后的钻石数
 */
public class ZuanshiBean extends AbBaseBean {
    public int beannum;

    public int getBeannum() {
        return beannum;
    }
}
