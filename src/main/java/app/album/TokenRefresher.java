/*
 * Refreshes the access token by posting the session's user id, token and device id as JSON. The
 * response is decrypted and parsed into a LoginResp. When its return code is 0, the file server
 * addresses, user id, token, account status, maintenance state and cloud file length are written
 * to preferences, the session and the app singleton. The success callback then receives the
 * response whatever its return code. Any exception during decoding, parsing or storing is reported
 * through the failure callback.
 */
package app.album;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.RefreshTokenReq;
import com.mx.brivotor.net.bean.resp.LoginResp;

import account.UserSession;

import api.ApiUrls;

import app.network2.HttpClient;
import app.network2.HttpResponseCallback;

import app.prefs2.UserPrefs;

import app.util.JsonUtils;
import app.util.ScreenUtils;

import app.util.Md5Utils;

import app.crypto.AesCrypto;

import com.google.gson.Gson;

public class TokenRefresher implements TokenRefreshListener {

    private RefreshCallback apiListener;

    /**
     * Static accessor that exposes a refresher's listener to other code.
     */
    public static RefreshCallback getApiListener(TokenRefresher tokenRefresher) {
        return tokenRefresher.apiListener;
    }

    public interface RefreshCallback {
        void onRefreshAccessTokenSuc(LoginResp loginResp);
        void onRefreshAccessTokenFail(String msg);
    }

    public TokenRefresher(RefreshCallback apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void refreshAccessToken() {
        // Both values are read once, before the request is built, so the request carries the token
        // held at call time.
        final int userId = UserSession.getInstance().pickUserId();
        final String accessToken = UserSession.getInstance().pickAccessToken();

        RefreshTokenReq refreshTokenReq = new RefreshTokenReq();
        refreshTokenReq.setUserId(userId);
        refreshTokenReq.setAccessToken(accessToken);
        refreshTokenReq.setDeviceId(ScreenUtils.getDeviceId());

        HttpClient httpClient = new HttpClient();

        String apiPath = ApiUrls.refreshToken();
        String originJsonStr = JsonUtils.toJsonStr(refreshTokenReq);
        httpClient.post(apiPath, originJsonStr, 4, new HttpResponseCallback() {
            @Override
            public void onFailure(String msg) {
                apiListener.onRefreshAccessTokenFail(msg);
            }

            @Override
            public void onSuccess(String rspMsg) {
                try {
                    // the response is decoded with a key derived from the package name
                    String initKey = Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName());
                    String decodeData = AesCrypto.decode(rspMsg, initKey);

                    Gson gsonParser = new Gson();
                    LoginResp loginResp = gsonParser.fromJson(decodeData, LoginResp.class);

                    // A non-zero return code skips every stored update but still reaches the
                    // success callback below, so receivers must check getRetCode themselves.
                    if (loginResp.getRetCode() == 0) {
                        String fileServerApiAddr = loginResp.getFileServerApiAddr();
                        String fileServerDownloadAddr = loginResp.getFileServerDownloadAddr();
                        UserPrefs.saveFileServerApiAddr(fileServerApiAddr);
                        UserPrefs.saveFileServerDownloadAddr(fileServerDownloadAddr);

                        UserSession.getInstance().setFileServerAddr(fileServerDownloadAddr);
                        UserSession.getInstance().setFileServiceApi(fileServerApiAddr);

                        String respUserId = loginResp.getUserId();
                        String token = loginResp.getToken();
                        // A non-numeric user id throws NumberFormatException, which is caught
                        // below. The server addresses saved above stay written even though failure
                        // is reported.
                        UserPrefs.saveUserId(Integer.parseInt(respUserId));
                        UserSession.getInstance().setAccessToken(loginResp.getToken());
                        UserPrefs.saveAccessToken(token);
                        UserPrefs.saveAccountStatus(loginResp.getAccStatus());

                        CustomApp.getInstance().setFileSeviceMaintenance(loginResp.isMaintenance());
                        // The maintenance tip is stored only when maintenance is on, so an earlier
                        // tip is left in place otherwise.
                        if (loginResp.isMaintenance()) {
                            CustomApp.getInstance().setMaintenanceTip(loginResp.getMaintenanceTip());
                        }

                        CustomApp.getInstance().setCloudPicFilesLen(loginResp.getPicFilesLen());
                    }
                    apiListener.onRefreshAccessTokenSuc(loginResp);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiListener.onRefreshAccessTokenFail("网络请求失败，服务异常");
                }
            }
        });
    }
}
