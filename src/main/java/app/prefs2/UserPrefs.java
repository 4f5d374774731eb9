/*
 * Static pick and save pairs that persist account, membership, file-server and profile values in
 * PrefsStore, each pair bound to one fixed key. String values are read with null and int values
 * with 0 as the second argument. The one long value, the cloud picture file length, is kept as a
 * decimal string and parsed back on read, so its two methods must agree on that format.
 */
package app.prefs2;

import android.text.TextUtils;

import app.prefs.PrefsStore;

public class UserPrefs {

    /**
     * Passes null as the second argument, as every string pick here does except
     * pickCloudPicFilesLen.
     */
    public static String pickAccessToken() {
        return PrefsStore.getString("access_token",null);
    }

    /**
     * Int picks pass 0 as the second argument of getInt.
     */
    public static int pickAccountStatus() {
        return PrefsStore.getInt("account_status",0);
    }

    public static String pickActiveTime() {
        return PrefsStore.getString("active_time",null);
    }

    /**
     * Reads the value written by saveCloudPicFilesLen as a string and converts it: a stored "2048"
     * yields 2048L, while a null or empty string returns 0 without parsing.
     */
    public static long pickCloudPicFilesLen() {
        String cloudPicFilesLen= PrefsStore.getString("cloud_pic_files_len");
        // TextUtils.isEmpty is true for both null and a zero-length string, so neither reaches
        // Long.parseLong.
        if(TextUtils.isEmpty(cloudPicFilesLen)){
            return 0;
        }else{
            try{
                return Long.parseLong(cloudPicFilesLen);
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }

    }

    public static String pickFileServerApiAddr() {
        return PrefsStore.getString("fileServerApiAddr",null);
    }

    public static String pickFileServerDownloadAddr() {
        return PrefsStore.getString("fileServerDownloadAddr",null);
    }

    public static int pickIsInActiveTime() {
        return PrefsStore.getInt("is_in_active_time",0);
    }

    public static String pickLastLoginAccount() {
        return PrefsStore.getString("last_login_acc",null);
    }

    public static int pickLimitCapacity() {
        return PrefsStore.getInt("limit_capacity",0);
    }

    public static int pickMemberLevel() {
        return PrefsStore.getInt("member_level",0);
    }

    public static String pickNickName() {
        return PrefsStore.getString("nick_name",null);
    }

    public static String pickUserAvatar() {
        return PrefsStore.getString("sp_avatar_url",null);
    }

    public static String pickUserAvatarThumb() {
        return PrefsStore.getString("sp_avatar_thumb_url",null);
    }

    public static int pickUserId() {
        return PrefsStore.getInt("user_id",0);
    }

    public static String pickUserLoginOriginalPwd() {
        return PrefsStore.getString("user_login_original_pwd",null);
    }

    public static String pickUserPhoneNum() {
        return PrefsStore.getString("user_phone_num",null);
    }

    /**
     * Writes the key pickAccessToken reads; every save here pairs with the pick of the same name
     * and key.
     */
    public static void saveAccessToken(String accessToken) {
        PrefsStore.putString("access_token", accessToken);
    }

    public static void saveAccountStatus(int accountStatus) {
        PrefsStore.putInt("account_status", accountStatus);
    }

    public static void saveActiveTime(String activeTime) {
        PrefsStore.putString("active_time", activeTime);
    }

    /**
     * Concatenation stores the long in decimal, so 1048576 becomes "1048576", the form
     * pickCloudPicFilesLen parses back.
     */
    public static void saveCloudPicFilesLen(long cloudPicFilesLen) {
        PrefsStore.putString("cloud_pic_files_len",""+cloudPicFilesLen);
    }

    public static void saveFileServerApiAddr(String fileServerApiAddr) {
        PrefsStore.putString("fileServerApiAddr", fileServerApiAddr);
    }

    public static void saveFileServerDownloadAddr(String fileServerDownloadAddr) {
        PrefsStore.putString("fileServerDownloadAddr", fileServerDownloadAddr);
    }


    public static void saveIsInActiveTime(int isInActiveTime) {
        PrefsStore.putInt("is_in_active_time", isInActiveTime);
    }

    public static void saveLastLoginAccount(String lastLoginAccount) {
        PrefsStore.putString("last_login_acc", lastLoginAccount);
    }

    public static void saveLimitCapacity(int limitCapacity) {
        PrefsStore.putInt("limit_capacity", limitCapacity);
    }

    public static void saveMemberLevel(int memberLevel) {
        PrefsStore.putInt("member_level",memberLevel);
    }

    public static void saveNickName(String nickName) {
        PrefsStore.putString("nick_name", nickName);
    }

    public static void saveUserAvatar(String userAvatar) {
        PrefsStore.putString("sp_avatar_url", userAvatar);
    }

    public static void saveUserAvatarThumb(String userAvatarThumb) {
        PrefsStore.putString("sp_avatar_thumb_url", userAvatarThumb);
    }

    public static void saveUserId(int userId) {
        PrefsStore.putInt("user_id", userId);
    }

    public static void saveUserLoginOriginalPwd(String userLoginOriginalPwd) {
        PrefsStore.putString("user_login_original_pwd", userLoginOriginalPwd);
    }

    public static void saveUserPhoneNum(String userPhoneNum) {
        PrefsStore.putString("user_phone_num", userPhoneNum);
    }
}
