/*
 * Static facade over SettingHelper that reads and writes app settings, login profile and
 * third-party account values by fixed string keys. Each setter writes one key through
 * SettingHelper.setEditor. Each getter reads that key back and passes the default it expects for
 * an unset key, for example "true" for saveVideo or 0 for gender. setLoginNickName also notifies
 * one static observer. clearLoginState and logout clear values by calling the setters, so they
 * notify it too.
 */
package com.letv.component.sharedpreference;

import android.content.Context;

/**
 * 获取SharedPreferences里的值<br>
 * 使设置保存到手机SharedPreferences
 * 
 */
public class SettingManager {

    // 用来设置是否保存云视频
    public static final String SAVE_VIDEO = "saveVideo";
    // 用来设置是否wifi下播放
    public static final String WIFI_PLAY = "wifiPlay";
    // 用来设置渠道
    public static final String UMENG_CHANNEL = "umeng_channel";
    // pcode
    public static final String PCODE = "pcode";
    // app_id
    public static final String APP_ID = "app_id";
    // wifi下上传
    public static final String WIFI_UPLOAD = "wifiUpload";
    // 用来设置是否开启推送功能,默认开启true,不开启false
    public static final String PUSH = "push";

    // 原有sina的相关属性
    // 新浪微博授权码
    public static final String SINA_ACCESS_TOKEN = "sina_access_token";
    // 新浪微博授权过期时间
    public static final String SINA_EXPIRE_TIME = "expire_time";
    // 新浪微博的UID
    public static final String SINA_UID = "sina_uid";

    // 登录信息相关设置
    // 登陆状态
    public static final String LOGIN_STATE = "login_state";
    // 登陆的用户名
    public static final String LOGIN_NAME = "loginname";
    // 登陆的密码
    public static final String LOGIN_PASSWORD = "loginpassword";

    // 用户名
    public static final String LOGIN_USERNAME = "username";

    // 昵称
    public static final String LOGIN_NICKNAME = "nickname";
    // 用户图标
    public static final String LOGIN_USERICON = "usericon";
    // 用户Email
    public static final String LOGIN_USER_EMAIL = "email";
    // 用户Mobile
    public static final String LOGIN_USER_MOBILE = "mobile";
    // 用户Picture
    public static final String LOGIN_USER_PICTURE = "picture";
    // 用户地址
    public static final String LOGIN_USER_ADDRESS = "address";
    // 用户城市
    public static final String LOGIN_USER_CITY = "city";
    // 用户Bean
    public static final String LOGIN_USER_BEAN = "bean";
    // 用户头像
    public static final String LOGIN_USER_AVATOR = "avator";
    // 用户是否已同步Bean
    public static final String LOGIN_USER_IS_SYNC_BEAN = "is_sync_bean";
    // 用户性别
    public static final String LOGIN_USER_GENDER = "gender";
    // 乐视用户userId
    public static final String LOGIN_USERID = "userid";
    // QQ登录方式
    public static final String LOGIN_QQ = "qq";
    // 新浪登录方式
    public static final String LOGIN_SIAN = "sina";
    // 微信登录方式
    public static final String LOGIN_WX = "wx";
    // 乐视登录方式
    public static final String LOGIN_LETV = "letv";
    // letv usertoken值
    public static final String LOGIN_SSO_TOKEN = "sso_tk";
    // QQ是否绑定
    public static final String LOGIN_USER_QQBind = "qqBind";
    // 新浪是否绑定
    public static final String LOGIN_USER_SINABind = "sinaBind";
    // 微信是否绑定
    public static final String LOGIN_USER_WEIXINBind = "weixinBind";

    // 用户第三方登录access_token
    public static final String THIRD_ACCESS_TOKEN = "access_token";
    // 用来获取第三方登录成功后返回的过期时长
    public static final String THIRD_EXPIRES_IN = "expires_in";
    // 用来获取第三方登录成功后返回的过期剩余时间
    public static final String THIRD_REMIND_IN = "remind_in";
    // 第三方登录的UID
    public static final String THIRD_UID = "uid";
    // 保存的第三方登录UID
    public static final String LOGIN_THIRD_UID = "login_third_uid";
    // 保存的第三方登录access_token
    public static final String LOGIN_THIRD_ACCESS_TOKEN = "login_third_access_token";

    // 开启数据的上传
    public static final String START_DATASTATISTICS_DATA = "startdatastatisticsdata";

    // letv模式
    public static final String LETV_MODE = "letv_mode";

    /**
     * Replaces the single held observer, dropping any earlier one. Passing null turns notification
     * off.
     */
    public static void setNameChangeObserver(UserNameChangeObserver observer) {
        nameChangeObserver = observer;
    }

    /**
     * Static, so it is shared by every caller in the process and holds the observer until it is
     * replaced.
     */
    private static UserNameChangeObserver nameChangeObserver;

    /**
     * Called synchronously with the new nickname, on whatever thread called setLoginNickName.
     */
    public interface UserNameChangeObserver {
        void userNameChange(String nickName);
    }

    /**
     * 设置是否存贮
     * 
     * @param context
     * @param savevideo
     */
    public static void setSaveVideo(Context context, String savevideo) {
        // Kept as a String rather than a boolean; any text can be stored, and getSaveVideo falls
        // back to "true".
        SettingHelper.setEditor(context, SAVE_VIDEO, savevideo);
    }

    public static String getSaveVideo(Context context) {
        // An unset key yields "true", so video saving counts as on until something else is stored.
        return SettingHelper.getSharedPreferences(context, SAVE_VIDEO, "true");
    }

    /**
     * 设置是否wifi播放
     * 
     * @param context
     * @param wifipaly
     */
    public static void setWifiPlay(Context context, String wifipaly) {
        SettingHelper.setEditor(context, WIFI_PLAY, wifipaly);
    }

    public static String getWifiPlay(Context context) {
        // Same string-flag pattern as saveVideo, with "true" as the fallback for wifi play.
        return SettingHelper.getSharedPreferences(context, WIFI_PLAY, "true");
    }

    /**
     * 用来设置umeng_channel
     * 
     * @param context
     * @param channel
     */
    public static void setUmengChannel(Context context, String channel) {
        SettingHelper.setEditor(context, UMENG_CHANNEL, channel);
    }

    public static String getUmengChannel(Context context) {
        // Falls back to "", so callers cannot tell an unset channel from an empty one that was
        // stored.
        return SettingHelper.getSharedPreferences(context, UMENG_CHANNEL, "");
    }

    /**
     * 用来设置pcode
     * 
     * @param context
     * @param pcode
     */
    public static void setPCode(Context context, String pcode) {
        SettingHelper.setEditor(context, PCODE, pcode);
    }

    public static String getPCode(Context context) {
        // Empty-string fallback, as for the channel.
        return SettingHelper.getSharedPreferences(context, PCODE, "");
    }

    /**
     * 用来设置保存appID
     * 
     * @param context
     * @param pcode
     */
    public static void setAppID(Context context, String pcode) {
        // The parameter is named pcode but it is written under APP_ID, not PCODE.
        SettingHelper.setEditor(context, APP_ID, pcode);
    }

    public static String getAppID(Context context) {
        return SettingHelper.getSharedPreferences(context, APP_ID, "");
    }

    /**
     * @param context
     * @param wifiupload 是否在wifi下上传视频
     */
    public static void setWifiUpload(Context context, Boolean wifiupload) {
        // Stored as a boolean, unlike the string flags above; the getter falls back to false.
        SettingHelper.setEditor(context, WIFI_UPLOAD, wifiupload);
    }

    public static boolean getWifiUpload(Context context) {
        return SettingHelper.getSharedPreferences(context, WIFI_UPLOAD, false);
    }

    /**
     * @param context
     * @param push 是否开启推送
     */
    public static void setPush(Context context, String push) {
        SettingHelper.setEditor(context, PUSH, push);
    }

    public static String getPush(Context context) {
        // Push is treated as on when unset: the fallback is "true".
        return SettingHelper.getSharedPreferences(context, PUSH, "true");
    }

    // 以下sina相关设置
    /**
     * 用来设置新浪微博授权码
     * 
     * @param context
     * @param sinaToken
     */
    public static void setSinaToken(Context context, String sinaToken) {
        // Not cleared by logout or clearLoginState; only setSinaToken changes it.
        SettingHelper.setEditor(context, SINA_ACCESS_TOKEN, sinaToken);
    }

    public static String getSinaToken(Context context) {
        return SettingHelper.getSharedPreferences(context, SINA_ACCESS_TOKEN, "");
    }

    /**
     * 用来设置新浪微博授权过期时间
     * 
     * @param context
     * @param sinaExpireTime
     */
    public static void setSinaExpireTime(Context context, long sinaExpireTime) {
        // Stored as a long; the getter falls back to 0 when unset. The units are whatever the
        // caller passes.
        SettingHelper.setEditor(context, SINA_EXPIRE_TIME, sinaExpireTime);
    }

    public static long getSinaExpireTime(Context context) {
        return SettingHelper.getSharedPreferences(context, SINA_EXPIRE_TIME, (long) 0);
    }

    /**
     * 用来设置新浪微博的UID
     * 
     * @param context
     * @param sinaUid
     */
    public static void setSinaUid(Context context, String sinaUid) {
        // Cleared by logout, whereas the Sina token and expire time above are left as they are.
        SettingHelper.setEditor(context, SINA_UID, sinaUid);
    }

    public static String getSinaUid(Context context) {
        return SettingHelper.getSharedPreferences(context, SINA_UID, "");
    }

    /**
     * 用来设置登录状态
     * 
     * @param context
     * @param state
     */
    public static void setLoginState(Context context, String state) {
        // One of the five keys that both clearLoginState and logout reset to "".
        SettingHelper.setEditor(context, LOGIN_STATE, state);
    }

    public static String getLoginState(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_STATE, "");
    }

    /**
     * 设置登录名
     * 
     * @param context
     * @param loginname
     */
    public static void setLoginName(Context context, String loginname) {
        // Neither logout nor clearLoginState clears the login name or the password below.
        SettingHelper.setEditor(context, LOGIN_NAME, loginname);
    }

    public static String getLoginName(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_NAME, "");
    }

    /**
     * 设置登陆密码
     * 
     * @param context
     * @param loginpassword
     */
    public static void setLoginPassword(Context context, String loginpassword) {
        SettingHelper.setEditor(context, LOGIN_PASSWORD, loginpassword);
    }

    public static String getLoginPassword(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_PASSWORD, "");
    }

    /**
     * 用来设置用户名
     * 
     * @param context
     * @param username
     */
    public static void setLoginUserName(Context context, String username) {
        // Reset to "" by both clear methods.
        SettingHelper.setEditor(context, LOGIN_USERNAME, username);
    }

    public static String getLoginUserName(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USERNAME, "");
    }

    /**
     * 用户昵称被修改
     * 
     * @param context
     * @param nickName
     */
    public static void setLoginNickName(Context context, String nickName) {
        // The value is handed to SettingHelper before the observer is told, so an observer that
        // calls getLoginNickName sees the new name. Both clear methods pass "", so the observer
        // also receives an empty name on logout.
        SettingHelper.setEditor(context, LOGIN_NICKNAME, nickName);
        if(nameChangeObserver != null){
            nameChangeObserver.userNameChange(nickName);
        }
        
    }

    /**
     * 获取用户昵称
     * 
     * @param context
     * @return
     */
    public static String getLoginNickName(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_NICKNAME, "");
    }

    /**
     * 设置用户图标
     * 
     * @param context
     * @param usericon
     */
    public static void setLoginUserIcon(Context context, String usericon) {
        // Not reset by logout, unlike the avatar key further down.
        SettingHelper.setEditor(context, LOGIN_USERICON, usericon);
    }

    public static String getLoginUserIcon(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USERICON, "");
    }

    /**
     * 用来设置用户Email
     * 
     * @param context
     * @param value
     */
    public static void setLoginUserEmail(Context context, String value) {
        // The email, mobile, picture, address and city values set below are all reset to "" by
        // logout but not by clearLoginState.
        SettingHelper.setEditor(context, LOGIN_USER_EMAIL, value);
    }

    public static String getLoginUserEmail(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_EMAIL, "");
    }

    /**
     * 用来设置用户Mobile
     * 
     * @param context
     * @param value
     */
    public static void setLoginUserMobile(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_MOBILE, value);
    }

    public static String getLoginUserMobile(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_MOBILE, "");
    }

    /**
     * 用来设置用户Picture
     * 
     * @param context
     * @param value
     */
    public static void setLoginUserPicture(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_PICTURE, value);
    }

    public static String getLoginUserPicture(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_PICTURE, "");
    }

    /**
     * 用来设置用户Address
     * 
     * @param context
     * @param value
     */
    public static void setLoginUserAddress(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_ADDRESS, value);
    }

    public static String getLoginUserAddress(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_ADDRESS, "");
    }

    /**
     * 用来设置用户City
     * 
     * @param context
     * @param value
     */
    public static void setLoginUserCity(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_CITY, value);
    }

    public static String getLoginUserCity(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_CITY, "");
    }

    /**
     * 用来设置用户Id
     * 
     * @param context
     * @param userid
     */
    public static void setLoginUserID(Context context, String userid) {
        // Reset to "" by both clearLoginState and logout.
        SettingHelper.setEditor(context, LOGIN_USERID, userid);
    }

    public static String getLoginUserID(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USERID, "");
    }

    // avator头像
    /**
     * 设置用户头像
     * 
     * @param context
     * @param value
     */
    public static void setLoginAvator(Context context, String value) {
        // Cleared by logout, unlike the user icon.
        SettingHelper.setEditor(context, LOGIN_USER_AVATOR, value);
    }

    public static String getLoginAvator(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_AVATOR, "");
    }

    // isSyncBean是否已经同步Bean
    /**
     * 设置是否同步Bean以防重复
     * 
     * @param context
     * @param value
     */
    public static void setIsSyncLoginBean(Context context, Boolean value) {
        // Stored as a boolean; logout writes false rather than removing the key.
        SettingHelper.setEditor(context, LOGIN_USER_IS_SYNC_BEAN, value);
    }

    public static Boolean getIsSyncLoginBean(Context context) {
        // Returns a boxed Boolean, with false as the fallback.
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_IS_SYNC_BEAN, false);
    }

    // Gender
    /**
     * 设置用户性别
     * 
     * @param context
     * @param value
     */
    public static void setLoginGender(Context context, int value) {
        // Stored as an int; the getter falls back to 0. Neither clear method resets it.
        SettingHelper.setEditor(context, LOGIN_USER_GENDER, value);
    }

    public static int getLoginGender(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_GENDER, 0);
    }

    /**
     * 设置SSO_TOKEN
     * 
     * @param context
     * @param value
     */
    public static void setLoginSsoToken(Context context, String value) {
        // The sso token is among the five keys both clear methods reset.
        SettingHelper.setEditor(context, LOGIN_SSO_TOKEN, value);
    }

    public static String getLoginSsoToken(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_SSO_TOKEN, "");
    }

    /**
     * 设置QQ是否绑定
     * 
     * @param context
     * @param value
     */
    public static void setLoginQQBind(Context context, String value) {
        // The bind flags are strings with a fallback of "0"; neither clear method touches any of
        // the three.
        SettingHelper.setEditor(context, LOGIN_USER_QQBind, value);
    }

    public static String getLoginQQBind(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_QQBind, "0");
    }

    /**
     * 设置新浪微博是否绑定
     * 
     * @param context
     * @param value
     */
    public static void setLoginSinaBind(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_SINABind, value);
    }

    public static String getLoginSinaBind(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_SINABind, "0");
    }

    /**
     * 设置微信是否绑定
     * 
     * @param context
     * @param value
     */
    public static void setLoginWeixinBind(Context context, String value) {
        SettingHelper.setEditor(context, LOGIN_USER_WEIXINBind, value);
    }

    public static String getLoginWeixinBind(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_USER_WEIXINBind, "0");
    }

    /**
     * 清空登录数据的值
     * 
     * @param context
     */
    public static void clearLoginState(Context context) {
        // Resets only the five core login keys to ""; profile fields, third-party values, the sync
        // flag and the bind flags keep their values. Through setLoginNickName this also sends ""
        // to the name observer.
        setLoginState(context, "");
        setLoginUserID(context, "");
        setLoginUserName(context, "");
        setLoginNickName(context, "");
        setLoginSsoToken(context, "");
    }

    /**
     * 清空登录数据的值
     * 
     * @param context
     */
    public static void logout(Context context) {
        // Resets the five core keys, the Sina uid, the third-party token and uid, the avatar, the
        // five profile fields and the sync flag (to false). It leaves the login name, password,
        // icon, gender, bind flags, Sina token and expire time, and all app settings. It writes
        // empty values instead of removing keys, so getters return "" rather than their own
        // fallbacks.
        setLoginState(context, "");
        setLoginUserID(context, "");
        setLoginUserName(context, "");
        setLoginNickName(context, "");
        setLoginSsoToken(context, "");
        setSinaUid(context, "");
        setLoginThirdAccessToken(context, "");
        setLoginThirdUid(context, "");
        setLoginAvator(context, "");
        setIsSyncLoginBean(context, false);
        setLoginUserEmail(context, "");
        setLoginUserMobile(context, "");
        setLoginUserPicture(context, "");
        setLoginUserAddress(context, "");
        setLoginUserCity(context, "");

    }

    /**
     * 记录开启数据统计的时间
     * 
     * @param context
     * @param time
     */
    public static void setDataOnDatastatisticsStart(Context context, long time) {
        // Stored as a long; the getter falls back to 0 when no start time was recorded.
        SettingHelper.setEditor(context, START_DATASTATISTICS_DATA, time);
    }

    public static long getDataOnDatastatisticsStart(Context context) {
        return SettingHelper.getSharedPreferences(context, START_DATASTATISTICS_DATA, (long) 0);
    }

    /**
     * 用来设置第三方登录 uid
     * 
     * @param context
     * @param uid
     */
    public static void setLoginThirdUid(Context context, String uid) {
        // Cleared by logout but not by clearLoginState.
        SettingHelper.setEditor(context, LOGIN_THIRD_UID, uid);
    }

    public static String getLoginThirdUid(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_THIRD_UID, "");
    }

    // 设置第三方登录的accesstoken
    /**
     * 用来设置第三方登录的access token
     * 
     * @param context
     * @param value
     */
    public static void setLoginThirdAccessToken(Context context, String value) {
        // Cleared by logout but not by clearLoginState.
        SettingHelper.setEditor(context, LOGIN_THIRD_ACCESS_TOKEN, value);
    }

    public static String getLoginThirdAccessToken(Context context) {
        return SettingHelper.getSharedPreferences(context, LOGIN_THIRD_ACCESS_TOKEN, "");
    }

    /**
     * 用来设置letv模式
     * 
     * @param context
     * @param value
     */
    public static void setLetvMode(Context context, Boolean value) {
        // Stored as a boolean; no clear method resets it.
        SettingHelper.setEditor(context, LETV_MODE, value);
    }

    public static boolean getLetvMode(Context context) {
        // Letv mode counts as on when unset: the fallback is true.
        return SettingHelper.getSharedPreferences(context, LETV_MODE, true);
    }
}
