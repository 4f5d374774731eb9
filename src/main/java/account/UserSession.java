/*
 * Holds the logged-in user's id, access token and file server addresses in one eagerly created
 * singleton. Each value is loaded from UserPrefs the first time it is read while still empty.
 * Login code writes to both this object and prefs, and saveLogoutStatus clears both, so memory and
 * storage stay in step.
 */
package account;

import android.text.TextUtils;

import api.ApiUrls;
import app.prefs2.UserPrefs;

/**
 * 当前用户的登录会话信息。
 */
public class UserSession {
    private String accessToken = null;
    private int userId;
    private String fileServiceApi = null;
    private String fileServerAddr = null;

    private static UserSession instance = new UserSession();

    private UserSession(){}

    public static UserSession getInstance() {
        return instance;
    }

    public String getFileServerAddr() {
        // Empty and null both trigger a reload, so after a restart the first read restores the
        // value saved at login.
        if(TextUtils.isEmpty(fileServerAddr)){
            //从持久化数据中获得。
            fileServerAddr = UserPrefs.pickFileServerDownloadAddr();
        }
        return fileServerAddr;
    }

    public String getFileServiceApi() {
        if(TextUtils.isEmpty(fileServiceApi)){
            fileServiceApi = UserPrefs.pickFileServerApiAddr();
        }
        return fileServiceApi;
    }

    /**
     * true，用户在活动时间内。
     * @return
     */
    public boolean isInActiveTime(){
        return UserPrefs.pickIsInActiveTime() == 1;
    }

    /**
     * 标识当前用户是登录状态。
     * @return true登录状态
     */
    public boolean isLoginedStatus(){
        // Both reads may reload from prefs; after logout the stored id is -1, so this returns
        // false.
        return pickUserId()>0 && !TextUtils.isEmpty(pickAccessToken());
    }

    public String pickAccessToken() {
        if(TextUtils.isEmpty(this.accessToken)){
            this.accessToken = UserPrefs.pickAccessToken();
        }

        return this.accessToken;
    }

    /**
     *
     * @return > 0 时，是一个已登录成功了的有效帐号。
     */
    public int pickUserId(){
        // A value of zero or less counts as not loaded. After logout prefs hold -1, so each call
        // rereads prefs and still returns -1.
        if(this.userId <= 0){
            this.userId = UserPrefs.pickUserId();
        }

        return this.userId;
    }

    /**
     * 退出登录
     */
    public void saveLogoutStatus(boolean removeOriginalPwd){
        this.userId = 0;
        this.accessToken = null;
        // Uses the setter rather than the field so that ApiUrls.cachedFileServiceUrl is cleared as
        // well.
        setFileServiceApi(null);
        this.fileServerAddr = null;

        UserPrefs.saveUserAvatar(null);
        UserPrefs.saveUserAvatarThumb(null);
        // the account's own state goes with it, so the next login does not show it as its own
        UserPrefs.saveNickName(null);
        UserPrefs.saveMemberLevel(0);
        UserPrefs.saveActiveTime(null);
        UserPrefs.saveIsInActiveTime(0);
        UserPrefs.saveLimitCapacity(0);
        UserPrefs.saveAccountStatus(0);

        UserPrefs.saveUserId(-1);
        UserPrefs.saveUserPhoneNum(null);
        UserPrefs.saveLastLoginAccount(null);

        // Callers pass false to keep the plaintext password that RebindPhoneRequester.checkVerCode
        // reads.
        if(removeOriginalPwd) {
            UserPrefs.saveUserLoginOriginalPwd(null);
        }

        setAccessToken(null);
        UserPrefs.saveAccessToken(null);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setFileServerAddr(String fileServerAddr) {
        this.fileServerAddr = fileServerAddr;
    }

    public void setFileServiceApi(String fileServiceApi) {
        this.fileServiceApi = fileServiceApi;
        // Keeps the URL cache in ApiUrls in step with this field on every change, including the
        // null written at logout.
        ApiUrls.cachedFileServiceUrl = fileServiceApi;
    }
}
