/*
 * Holds app-wide constants: string key names, a twelve-hour span in milliseconds, integer message
 * type codes, and a few mutable static fields set while the app runs. VideoTaskService compares
 * incoming msgtype strings with these codes and uses them when storing. It also reads userid and
 * baoyuexiexin while saving pushed messages.
 */
package com.util;

public class AbConstant {

    public static final String SERVER_URL = "http://api.server.example/od-api/";  //正式服务器


    /**
     * Key-name strings, most of them equal to their constant name in lower case; they name stored
     * values rather than holding data themselves.
     */
    public static final String HAS_AUTO_LOGIN = "has_auto_login";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_PASSWORD = "login_password";

    public static final String IS_SECOND_INSTALL = "is_second_install";
    public static final String URL_IMG = "";
    public static final String TOKEN = "rongim_token";
    public static final String IS_FIRST_INSTALL = "is_first_install";
    public static final String BEAN_NUM = "bean_num";
    public static final String USER_AGE = "user_age";
    public static final String REGISTER_TIME = "register_time";
    public static final String LOGIN_TIME = "login_time";
    public static final String DAY_FIRST = "day_first";
    public static final String IS_ONLINE = "is_online";
    public static final String NICK_NAME = "nick_name";
    public static final String INFO_COMPLETE = "info_complete";
    public static final String AVATAR = "avatar";
    public static final String GET_MSG = "get_msg";
    public static final String EDIT_GREET_CONTENT = "edit_greet_content";
    public static final String GET_CONTANCT_COUNT = "get_contact_count";
    public static final String HAS_VIP = "has_vip";
    public static final String HAS_GIRL = "has_girl";
    public static final String IS_BIND_PHONE = "is_bind_phone";
    public static final String IS_ID_VETIFIED = "is_id_vetified";
    public static final String PAY_FOR_MONTH_END_TIME = "pay_for_month_end_time";
    public static final String SEND_MSG_NUM = "send_msg_num";
    public static final String HAS_BUY_MSG = "has_buy_msg";
    public static final String IS_DISCOUNT = "is_discount";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String IS_BIND_GETUI = "is_bind_getui";
    public static final String MF_CONDITION = "mf_condition";
    public static final String LAST_TIME_SEND_DATE = "last_time_send_date";
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms. It is computed in int arithmetic, which stays below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    public static final long TWELVE_HOURS = 12 * 60 * 60 * 1000;
    public static final String DAILY_NOTICE = "daily_notice";

    //消息类型：
    public static final int MESSAGE_TYPE_SYSTEM = 9;
    public static final int MESSAGE_TYPE_GREET = 8;
    public static final int MESSAGE_TYPE_CHOICE = 6;
    public static final int MESSAGE_CHOICE_ANSWAR = 7;
    //视频请求
    public static final int MESSAGE_TYPE_VIDEOYQ = 88;
    //打赏礼物
    public static final int MESSAGE_TYPE_GIFT = 99;


    //非vip
    public static final int MESSAGE_TYPE_NOVIP = 911;

    /**
     * These are the codes messages are stored with, and incoming msgtype strings do not always
     * match them: "6" is stored as MESSAGE_TYPE_VIDEO (4) and "3" as MESSAGE_TYPE_CHOICE (6). Each
     * MESSAGE_ constant in this class has a distinct value.
     */
    public static final int MESSAGE_TYPE_TEXT = 2;
    public static final int MESSAGE_TYPE_IMG = 3;
    public static final int MESSAGE_TYPE_VIDEO = 4;
    public static final int MESSAGE_TYPE_VOICE = 5;

    public static final int MESSAGE_TYPE_NEARBY = 10;

    public static final int MESSAGE_TYPE_WX = 11;
    //打招呼
    public static final int MESSAGE_TYPE_SAYHI = 12;
    //神密用户
    public static final int MESSAGE_TYPE_SECRET = 13;


    //默认的广告内容（无广告）
    public static final String TYPE_NO_AD_LIST = "0";

    //默认的广告内容（有广告）
    public static final String TYPE_WITH_AD_LIST = "1";
    //当前登陆的用户ID
    public static String userid = "0";
    /**
     * Like userid above, these are mutable statics that default to "0", except packagename, and
     * hold values set at runtime. userid is copied onto each stored pushed message. While
     * baoyuexiexin is 0, VideoTaskService stores messages and opens the video-request screen.
     */
    public static String wx_appid = "0";
    public static String wxPayIsOpen = "0";
    public static String wxPayPlugin = "0";
    public static String packagename = "";
    public static String packageid = "0";
    public static String gender = "0";
    //爆遇邀请信
    public static int baoyuexiexin = 0;
    //剩余的钻石数
    public static int zuanshinum = 0;

    /**
     * Six fixed prompt strings, indexed 0 to 5.
     */
    public static String[] notips = {"你附近的妹子看上你啦，快去瞅瞅~", "你附近刚刚注册了3位美女，快去打个招呼~",
            "附近有妹子喜欢你啦，快去勾搭她一下哦", "附近妹子更新了动态,抓紧尝鲜哦~",
            "一大波妹子更新了动态，快去看看都是啥？", "不要肾7、不要钱，身体好的就放马过来吧"};
}
