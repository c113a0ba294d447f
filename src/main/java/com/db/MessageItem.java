/*
 * Carries one chat message between MessageDB and the chat screen, with each field mapped to a
 * MessageDB column. The long constructor sets everything, while the short one fills the
 * incoming-only fields with neutral defaults for a message sent from this device. Apart from
 * message, values are fixed after construction.
 */
package com.db;

/**
 * 一条聊天消息（MessageDB 的一行）。isComMsg 为 true 是对方发来的，false 是自己发出的。
 */
public class MessageItem {
    private int msgType;
    private String name;
    /**
     * Milliseconds as from System.currentTimeMillis; exposed through getDate and stored in the
     * time column.
     */
    private long time;
    private String message;
    private String headImg;
    private boolean isComMsg;
    /**
     * 1 marks an unread message; MessageDB.getNewCount counts rows with this value.
     */
    private int isNew;
    private int voiceTime;
    private int replayFlag;
    private String answerContent;
    private String replayContent;
    private boolean isInter;
    private int flag;
    private String eddevent;
    private String esendtxtevent;
    private String ebillevent;
    private String eurlevent;
    /** 发送状态：0 成功，2 失败 */
    private int msgStatus;
    private String replytype;
    private String tip;

    /**
     * 收到的消息（ImModule）。
     */
    public MessageItem(int msgType, String name, Long time, String message, String headImg,
                       boolean isComMsg, int isNew, int voiceTime, int replayFlag,
                       String answerContent, String replayContent, boolean isInter, int flag,
                       String eddevent, String esendtxtevent, String ebillevent, String eurlevent,
                       int msgStatus, String replytype, String tip) {
        this.msgType = msgType;
        this.name = name;
        // time is a boxed Long so callers may pass null, which stamps the current time;
        // MessageDB.getMsg always passes the stored value.
        this.time = time == null ? System.currentTimeMillis() : time;
        this.message = message;
        this.headImg = headImg;
        this.isComMsg = isComMsg;
        this.isNew = isNew;
        this.voiceTime = voiceTime;
        this.replayFlag = replayFlag;
        this.answerContent = answerContent;
        this.replayContent = replayContent;
        this.isInter = isInter;
        this.flag = flag;
        this.eddevent = eddevent;
        this.esendtxtevent = esendtxtevent;
        this.ebillevent = ebillevent;
        this.eurlevent = eurlevent;
        this.msgStatus = msgStatus;
        this.replytype = replytype;
        this.tip = tip;
    }

    /**
     * 自己发出的消息（已读）。
     */
    public MessageItem(int msgType, String name, String message, String headImg, int msgStatus,
                       long time, String replytype, String tip) {
        // Outgoing defaults: isComMsg false so the chat list draws the message as sent, isNew 0 so
        // it never counts as unread, and empty strings rather than null for the reply and event
        // text fields, which MessageDB then stores as they are.
        this(msgType, name, time, message, headImg, false, 0, 0, 0, "", "", false, 0,
                "", "", "", "", msgStatus, replytype, tip);
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isComMsg() {
        return isComMsg;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public int getReplayFlag() {
        return replayFlag;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public boolean isInter() {
        return isInter;
    }

    public int getFlag() {
        return flag;
    }

    public String getEddevent() {
        return eddevent;
    }

    public String getEsendtxtevent() {
        return esendtxtevent;
    }

    public String getEbillevent() {
        return ebillevent;
    }

    public String getEurlevent() {
        return eurlevent;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public String getReplytype() {
        return replytype;
    }

    public String getTip() {
        return tip;
    }
}
