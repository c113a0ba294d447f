/*
 * Text, type code and media address of one post, on top of AbBaseBean fields.
 */
package com.dralevel.ta;

import com.util.model.AbBaseBean;

/**
 * 一条动态：statetype "1" 图片，"2" 视频
 */
public class TaDynamicModel extends AbBaseBean {
    public String textcontent;
    public String statetype;
    public String mediaaddress;
}
