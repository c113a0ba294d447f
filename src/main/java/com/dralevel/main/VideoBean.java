/*
 * Response bean with one string flag, isOpen, which stays null if the reply omits it.
 */
package com.dralevel.main;

import com.util.model.AbBaseBean;

/**
 * mobile/getVideoIsOpen 的返回
 */
public class VideoBean extends AbBaseBean {
    private String isOpen;

    public String getIsOpen() {
        return isOpen;
    }
}
