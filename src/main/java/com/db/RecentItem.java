/*
 * Value holder for one recent conversation, built by RecentDB.read from a row or by ChatActivity
 * when a conversation starts, and read back field by field when RecentDB stores it.
 */
package com.db;

/**
 * 最近会话（RecentDB 的一行）：和某人的最后一条消息和未读数。
 */
public class RecentItem {
    private int msgType;
    private String userId;
    private String headImg;
    private String name;
    private String message;
    private String age;
    private String height;
    /**
     * Unread count for this conversation; RecentDB sums it for the total and counts rows above
     * zero for the number of people with unread messages.
     */
    private int newNum;
    /**
     * Milliseconds; RecentDB lists conversations newest first by this value.
     */
    private long time;
    private int groupId;
    private String groupName;
    private String groupchildid;

    public RecentItem(int msgType, String userId, String headImg, String name, String message,
                      String age, String height, int newNum, Long time, int groupId,
                      String groupName, String groupchildid) {
        this.msgType = msgType;
        this.userId = userId;
        this.headImg = headImg;
        this.name = name;
        this.message = message;
        this.age = age;
        this.height = height;
        this.newNum = newNum;
        // A null time stamps the moment of creation; RecentDB always supplies the stored value.
        this.time = time == null ? System.currentTimeMillis() : time;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupchildid = groupchildid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public int getNewNum() {
        return newNum;
    }

    public long getTime() {
        return time;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupchildid() {
        return groupchildid;
    }
}
