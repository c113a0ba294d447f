/*
 * Plain holder for the fields of a response, each stored as a string and read through a matching
 * getter. Nothing in the class checks or converts the values, so any field that is never set stays
 * null.
 */
package com.dralevel.pay;

/**
 * uipayisopen 的返回
 */
public class PayInfoBean {
    public String appid;
    public String isopen;
    public String pluginway;
    public String packageid;
    public String referer;
    public String apisite;
    public String icplist;
    public String packagename;

    public String getAppid() {
        return appid;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getPluginway() {
        return pluginway;
    }

    public String getPackageid() {
        return packageid;
    }

    public String getReferer() {
        return referer;
    }

    public String getApisite() {
        return apisite;
    }

    public String getIcplist() {
        return icplist;
    }

    public String getPackagename() {
        return packagename;
    }
}
