/*
 * One logged user action; the public field names double as the JSON keys, so renaming a field
 * changes what the server receives.
 */
package com.db;

/**
 * 一条用户行为记录，Gson 把列表发给 mobile/addLogUserAction（字段名即 JSON 键）。
 */
public class UserActionBean {
    public String userid;
    public String actiontype;
    public String pageid;
    public String buttonid;
    public String remark;
    public String starttime;
    public String endtime;

    /**
     * Start and end times are kept as text exactly as passed.
     */
    public UserActionBean(String userid, String actiontype, String pageid, String buttonid,
                          String remark, String starttime, String endtime) {
        this.userid = userid;
        this.actiontype = actiontype;
        this.pageid = pageid;
        this.buttonid = buttonid;
        this.remark = remark;
        this.starttime = starttime;
        this.endtime = endtime;
    }
}
