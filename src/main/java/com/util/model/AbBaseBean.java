/*
 * Shared reply envelope. Success is a case-sensitive match of statusMsg against "OK", and a null
 * statusMsg counts as failure.
 */
package com.util.model;

/**
 * 接口返回的公共外壳：statusMsg 为 "OK" 表示成功，statusDes 为提示文字。
 */
public class AbBaseBean {
    public String statusMsg;
    public String statusDes;

    public boolean isSuc() {
        return "OK".equals(statusMsg);
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getStatusDes() {
        return statusDes;
    }
}
