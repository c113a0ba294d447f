/*
 * Plain holder filled by AvatarDB.getAvatar; _id is 0 when nothing is stored.
 */
package com.db;

/**
 * 本地头像记录：img 是图片文件路径。
 */
public class AvatarInfo {
    public int _id;
    public String userId;
    public String img;
}
