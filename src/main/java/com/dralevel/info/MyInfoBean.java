/*
 * Holds the user's own profile as Gson parses it in MyInfoModel: the nested User plus two string
 * lists. getData reports success only when user is non-null. After an edit, the same class is used
 * only to read the success status.
 */
package com.dralevel.info;

import com.util.model.AbBaseBean;

import java.util.List;

/**
 * mobile/user/info 与 mobile/user/edit 的返回：自己的资料
 */
public class MyInfoBean extends AbBaseBean {
    public User user;
    public List<String> addresslist;
    public List<String> avatarlist;

    public User getUserModel() {
        return new User();
    }

    /**
     * Plain field holder that also serves as the edit request. MyInfoModel.edit always sends id,
     * and sends each string only when it is non-null. So a fresh User with only setNickname called
     * changes just the nickname.
     */
    public static class User {
        private int id;
        private String nickname;
        private String sign;
        private String phone;
        private String wechat;
        private String channel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
