/*
 * Immutable holder for a message sender's profile: the constructor sets id, avatar, nickname, age
 * and height, and only getters follow, so values never change after creation.
 */
package com.db;

/**
 * 收到消息的发送人，ImModule 用它写最近会话，并作为粘性事件通知主界面。
 */
public class DataBean {
    private String id;
    private String avatar;
    private String nickname;
    private String age;
    private String height;
    private String groupName;
    private String groupchildid;

    /**
     * Values are kept as strings exactly as given, age and height included, with no parsing; any
     * of them may be null.
     */
    public DataBean(String id, String avatar, String nickname, String age, String height) {
        this.id = id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.age = age;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupchildid() {
        return groupchildid;
    }
}
