/*
 * Response bean with two lists of PersonModel entries, whose public fields Gson fills. type
 * separates ad entries from people. noticed and liked are the only fields with setters, so code
 * can flip them on an entry after parsing.
 */
package com.dralevel.online;

import com.util.model.AbBaseBean;

import java.util.List;

/**
 * indexdata / indexvideodata 的返回
 */
public class OnlineBean extends AbBaseBean {
    public List<PersonModel> recommendlist;
    public List<PersonModel> aaData;

    public static class PersonModel {
        public String id;
        public String dynamicsId;
        public String nickname;
        public String age;
        public String height;
        public String sign;
        public String video;
        public String avatar;
        public String avatars;
        /** "0" 广告, "1" 人 */
        public String type;
        public String picurl;
        public String action;
        public String jumpurl;
        /**
         * Both booleans default to false when the reply omits them.
         */
        public boolean noticed;
        public boolean liked;

        public String getId() {
            return id;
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

        public String getSign() {
            return sign;
        }

        public String getVideo() {
            return video;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatars() {
            return avatars;
        }

        public boolean isNoticed() {
            return noticed;
        }

        public void setNoticed(boolean noticed) {
            this.noticed = noticed;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }
    }
}
