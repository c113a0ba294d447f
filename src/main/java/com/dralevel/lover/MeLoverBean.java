/*
 * User-list response holding a total record count and, in aaData, one batch of PersionModel
 * entries. Gson fills the entries, which expose getters only.
 */
package com.dralevel.lover;

import com.util.model.AbBaseBean;

import java.util.List;

/**
 * user/visitlist、user/likelist、user/melike 的返回
 */
public class MeLoverBean extends AbBaseBean {
    public int iTotalRecords;
    public List<PersionModel> aaData;

    public static class PersionModel {
        private String id;
        private String avatar;
        private boolean noticed;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isNoticed() {
            return noticed;
        }
    }
}
