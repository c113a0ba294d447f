/*
 * Gson-mapped message entry whose public field names must match the JSON keys. It and the nested
 * Medirlist both implement Serializable, because the whole object, content included, is written
 * into an Intent extra.
 */
package com.db;

import java.io.Serializable;

/**
 * MessageList.aaData 的一条消息（Gson 解析；也作为 Intent 的 "push" 传递）。
 */
public class MessageConent implements Serializable {
    public String eddevent;
    public String esendtxtevent;
    public String ebillevent;
    public String eurlevent;
    public String msgtype;
    public String fromid;
    public String avatar;
    public String nickname;
    public String age;
    public String height;
    public String tip;
    public String replytype;
    public String userid;
    public Medirlist medirlist;

    /**
     * 消息内容：文字、图片/视频地址，选择题消息的 A–D 选项（"选项&-&回复"）。
     */
    public static class Medirlist implements Serializable {
        public String content;
        public String answerA;
        public String answerB;
        public String answerC;
        public String answerD;
    }
}
