/*
 * Implements three ways to log in (SMS code, password and WeChat union id) plus the request for a
 * login SMS code, and reports every outcome through one LoginListener. Login responses are
 * AES-decrypted with a key derived from the app package name, then parsed into LoginResp. When the
 * return code is 0, the file server addresses, user id, access token, account status and
 * maintenance data are written to UserPrefs and to the in-memory UserSession and CustomApp state,
 * and only then is the listener told of the success. The SMS code response is read as plain JSON,
 * without decryption.
 */
package account;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import app.util.JsonUtils;
import app.util.ScreenUtils;
import app.prefs2.UserPrefs;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.GetVerCodeReq;
import com.mx.brivotor.net.bean.req.PwdLoginReq;
import com.mx.brivotor.net.bean.req.SmsLoginReq;
import com.mx.brivotor.net.bean.req.WeixinLoginReq;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;
import app.util.Md5Utils;
import app.crypto.AesCrypto;
import com.google.gson.Gson;

/**
 * 登录，具体实现
 *
 */
public class LoginRequester implements LoginApi {
    /**
     * Single receiver for all eight callbacks; the anonymous HTTP callbacks reach it through
     * getListener.
     */
    private LoginListener apiListener;

    public LoginRequester(LoginListener apiListener){
        this.apiListener = apiListener;
    }

    /**
     * 短信验证码登录
     * @param phoneNum
     * @param verCode
     */
    @Override
    public void loginByVerificationCode(String phoneNum, String verCode) {
        final SmsLoginReq req = new SmsLoginReq();
        req.setPhoneNum(phoneNum);
        req.setVerCode(verCode);
        // Every login request carries the device id alongside the credentials.
        req.setDeviceId(ScreenUtils.getDeviceId());

        new HttpClient().post(ApiUrls.verCodeLogin(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(LoginRequester.this).onVerCodeLoginFail(content);
            }

            @Override
            public void onSuccess(String content) {
                try {
                // The key is the 16-character MD5 form of the app package name, the same key the
                // other two login paths use.
                String plainTxt = AesCrypto.decode(content, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                LoginResp resp = new Gson().fromJson(plainTxt, LoginResp.class);
                // Only a return code of 0 updates the stored session state. The success callback
                // below still fires for other codes, so listeners must check getRetCode
                // themselves. A missing return code throws here and ends in the fail callback.
                if(resp.getRetCode().intValue() == 0){
                    String fileServerApiAddr = resp.getFileServerApiAddr();//文件服务器的API地址
                    String fileServerDownloadAddr = resp.getFileServerDownloadAddr();//文件服务器下载地址

                    // The addresses go to prefs so UserSession can reload them lazily after a
                    // restart, and into memory below for immediate use. setFileServiceApi also
                    // updates ApiUrls.cachedFileServiceUrl.
                    UserPrefs.saveFileServerApiAddr(fileServerApiAddr);
                    UserPrefs.saveFileServerDownloadAddr(fileServerDownloadAddr);

                    //处理登录后的动作：
                    UserSession.getInstance().setFileServerAddr(fileServerDownloadAddr);
                    UserSession.getInstance().setFileServiceApi(fileServerApiAddr);

                    String sUserId = resp.getUserId();
                    String accessToken = resp.getToken();

                    // The server sends the user id as a string. A non-numeric value throws
                    // NumberFormatException, which the catch turns into the generic fail message,
                    // but the addresses saved above remain stored.
                    UserPrefs.saveUserId(Integer.parseInt(sUserId));//保存变更
                    // The token goes both to memory and to prefs, so pickAccessToken works now and
                    // after a restart. isLoginedStatus needs this token to be non-empty and the
                    // user id to be positive.
                    UserSession.getInstance().setAccessToken(accessToken);
                    UserPrefs.saveAccessToken(accessToken);
                    // FileUploadChecker reads this status, and values 1, 2 or 3 block uploads.
                    UserPrefs.saveAccountStatus(resp.getAccStatus());

                    CustomApp.getInstance().setFileSeviceMaintenance(resp.isMaintenance());
                    // The tip is overwritten only when maintenance is on. FileUploadChecker reads
                    // it only while the maintenance flag is set.
                    if(resp.isMaintenance()){
                        CustomApp.getInstance().setMaintenanceTip(resp.getMaintenanceTip());
                    }
                    CustomApp.getInstance().setCloudPicFilesLen(resp.getPicFilesLen());
                }
                getListener(LoginRequester.this).onVerCodeLoginSuc(resp);
                }catch (Exception e){
                    e.printStackTrace();
                    getListener(LoginRequester.this).onVerCodeLoginFail("网络请求失败，服务异常");
                }
            }
        });
    }

    /**
     * 密码登录
     * @param account 帐号
     * @param pwd
     */
    @Override
    public void loginByPwd(final String account, String pwd) {
        final PwdLoginReq req = new PwdLoginReq();
        req.setAccount(account);
        req.setDeviceId(ScreenUtils.getDeviceId());

        // The plaintext password is stored before hashing; RebindPhoneRequester.checkVerCode later
        // reads it back and hashes it again for its own request.
        UserPrefs.saveUserLoginOriginalPwd(pwd);
        // Only the Md5Utils digest goes into the request; the local variable is reassigned, so the
        // plaintext is no longer available after this line.
        pwd = Md5Utils.getMD5(pwd);

        req.setPwd(pwd);

        new HttpClient().post(ApiUrls.pwdLogin(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(LoginRequester.this).onPwdLoginFail(content);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    String plainTxt = AesCrypto.decode(content, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                    LoginResp resp = new Gson().fromJson(plainTxt, LoginResp.class);
                    // This storage sequence is identical to the one in loginByVerificationCode and
                    // loginByWeixin, so all three paths leave the same session state after a
                    // successful login.
                    if (resp.getRetCode().intValue() == 0) {
                        String fileServerApiAddr = resp.getFileServerApiAddr();//文件服务器的API地址
                        String fileServerDownloadAddr = resp.getFileServerDownloadAddr();//文件服务器下载地址

                        UserPrefs.saveFileServerApiAddr(fileServerApiAddr);
                        UserPrefs.saveFileServerDownloadAddr(fileServerDownloadAddr);

                        //处理登录后的动作：
                        UserSession.getInstance().setFileServerAddr(fileServerDownloadAddr);
                        UserSession.getInstance().setFileServiceApi(fileServerApiAddr);

                        String sUserId = resp.getUserId();
                        String accessToken = resp.getToken();

                        UserPrefs.saveUserId(Integer.parseInt(sUserId));//保存变更
                        UserSession.getInstance().setAccessToken(accessToken);
                        UserPrefs.saveAccessToken(accessToken);
                        UserPrefs.saveAccountStatus(resp.getAccStatus());

                        CustomApp.getInstance().setFileSeviceMaintenance(resp.isMaintenance());
                        if (resp.isMaintenance()) {
                            CustomApp.getInstance().setMaintenanceTip(resp.getMaintenanceTip());
                        }

                        CustomApp.getInstance().setCloudPicFilesLen(resp.getPicFilesLen());
                    }
                    // Fires for any response that decrypts and parses, including ones with a
                    // non-zero return code.
                    getListener(LoginRequester.this).onPwdLoginSuc(resp);
                }catch (Exception e){
                    e.printStackTrace();
                    getListener(LoginRequester.this).onPwdLoginFail("网络请求失败，服务异常");
                }
            }
        });
    }

    /**
     * 微信登录
     * @param unionId
     */
    @Override
    public void loginByWeixin(String unionId) {
        // req is final so that the success callback can hand the same union id back to the
        // listener.
        final WeixinLoginReq req = new WeixinLoginReq();
        req.setUnionId(unionId);
        req.setDeviceId(ScreenUtils.getDeviceId());

        new HttpClient().post(ApiUrls.weixinLogin(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(LoginRequester.this).onWeixinLoginFail(content);
            }

            @Override
            public void onSuccess(String content) {
                try {
                String plainTxt = AesCrypto.decode(content, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                LoginResp resp = new Gson().fromJson(plainTxt, LoginResp.class);
                if(resp.getRetCode().intValue() == 0){
                    String fileServerApiAddr = resp.getFileServerApiAddr();//文件服务器的API地址
                    String fileServerDownloadAddr = resp.getFileServerDownloadAddr();//文件服务器下载地址

                    UserPrefs.saveFileServerApiAddr(fileServerApiAddr);
                    UserPrefs.saveFileServerDownloadAddr(fileServerDownloadAddr);

                    //处理登录后的动作：
                    UserSession.getInstance().setFileServerAddr(fileServerDownloadAddr);
                    UserSession.getInstance().setFileServiceApi(fileServerApiAddr);

                    String sUserId = resp.getUserId();
                    String accessToken = resp.getToken();

                    UserPrefs.saveUserId(Integer.parseInt(sUserId));//保存变更
                    UserSession.getInstance().setAccessToken(accessToken);
                    UserPrefs.saveAccessToken(accessToken);
                    UserPrefs.saveAccountStatus(resp.getAccStatus());

                    CustomApp.getInstance().setFileSeviceMaintenance(resp.isMaintenance());
                    if(resp.isMaintenance()){
                        CustomApp.getInstance().setMaintenanceTip(resp.getMaintenanceTip());
                    }
                    CustomApp.getInstance().setCloudPicFilesLen(resp.getPicFilesLen());
                }
                // The union id is passed back with the response whatever its return code.
                getListener(LoginRequester.this).onWeixinLoginSuc(resp, req.getUnionId());
                }catch (Exception e){
                    e.printStackTrace();
                    getListener(LoginRequester.this).onWeixinLoginFail("网络请求失败，服务异常");
                }
            }
        });
    }

    /**
     * 获取短信验证码.
     * @param phoneNum
     */
    @Override
    public void sendVerificationCode(String phoneNum) {
        final GetVerCodeReq req = new GetVerCodeReq();
        req.setPhoneNum(phoneNum);

        new HttpClient().post(ApiUrls.getLoginVerCode(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                getListener(LoginRequester.this).onGetLoginVerCodeFail(content);
            }

            @Override
            public void onSuccess(String content) {
                // Unlike the login responses, this body is parsed directly without AES decryption,
                // and no catch surrounds the parsing.
                GetVerCodeResp resp = new Gson().fromJson(content, GetVerCodeResp.class);
                getListener(LoginRequester.this).onGetLoginVerCodeSuc(resp);
            }
        });
    }

    /**
     * Static accessor that the anonymous callbacks use with LoginRequester.this.
     */
    public static LoginListener getListener(LoginRequester who){
        return who.apiListener;
    }

    /**
     * Each request has a Suc/Fail pair. For logins, Fail receives either the HTTP failure content
     * or the fixed message from the catch block.
     */
    public interface LoginListener {
        /**
         * 获取短信验证码
         * @param resp
         */
        void onGetLoginVerCodeSuc(GetVerCodeResp resp);
        void onGetLoginVerCodeFail(String errMsg);

        /**
         * 使用手机验证码登录
         * @param resp
         */
        void onVerCodeLoginSuc(LoginResp resp);
        void onVerCodeLoginFail(String errMsg);

        /**
         * 使用帐号/手机 密码 登录
         * @param resp
         */
        void onPwdLoginSuc(LoginResp resp);
        void onPwdLoginFail(String errMsg);

        /**
         * 使用微信登录
         * @param resp
         * @param unionId
         */
        void onWeixinLoginSuc(LoginResp resp, String unionId);
        void onWeixinLoginFail(String errMsg);
    }
}
