/*
 * Fetches the signed-in user's account info and caches it across the app. It posts the user id,
 * decrypts the reply with AesCrypto and parses it into UserInfoResp. It then attaches a creator
 * built from the user's own avatar and nickname to each entry of the user's own list. Scalar
 * fields go to UserPrefs, the two lists and the ban end time go to CustomApp, and a rebuilt list
 * response goes to AlbumPrefs as JSON. Only after that is the listener notified.
 * UploadQuotaChecker reads the member level, active-time flag and capacity saved here.
 */
package account;

import android.text.TextUtils;

import app.crypto.AesCrypto;
import app.util.Md5Utils;
import com.google.gson.Gson;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import app.util.JsonUtils;
import app.util.PhoneUtils;
import api.ApiUrls;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.req.QueryUserInfoReq;
import com.mx.brivotor.net.bean.resp.UserInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import java.util.List;

public class UserInfoApi implements AccountInfoApi {

    private UserInfoListener apiListener;

    public UserInfoApi(UserInfoListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void queryInfo() {
        QueryUserInfoReq req = new QueryUserInfoReq();
        req.setUserId(UserSession.getInstance().pickUserId());

        HttpClient httpClient = new HttpClient();
        httpClient.post(ApiUrls.queryUserInfo(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {

            @Override
            public void onFailure(String errMsg) {
                apiListener.onQueryUserInfoFail(errMsg);
            }

            @Override
            public void onSuccess(String content) {
                // Decryption, parsing, every save and the success callback share this try. Any
                // exception becomes the same generic failure text, including one thrown by
                // onQueryUserInfoSuc after success was already reported.
                try {
                    // The response body is encoded with a key derived from the package name
                    String decipher = AesCrypto.decode(content, Md5Utils.getMD5By16Bit(CustomApp.getInstance().getPkgName()));
                    // Gson returns null for an empty decrypted string, and the following getter
                    // then throws into the catch below.
                    UserInfoResp resp = new Gson().fromJson(decipher, UserInfoResp.class);

                    String phoneNum = resp.getPhoneNum();
                    String nickName = resp.getNickName();
                    String userAvatar = resp.getAvatarUrl();
                    String avatarThumbUrl = resp.getAvatarThumbUrl();
                    int memberLevel = resp.getMemberLevel();
                    int isInActiveTime = resp.getIsInActiveTime();
                    String acTime = resp.getActiveTime();
                    int capacity = resp.getLimitCapacity();
                    int accountStatus = resp.getAccStatus();
                    String accBannedToPostEndTime = resp.getAccBannedToPostEndTime();

                    List<NorraNoData> myNorraNoList = resp.getMyNorraNoList();
                    // The creator is built only when the user's own list has entries, and one
                    // shared creator object is set on every entry.
                    if (myNorraNoList != null && !myNorraNoList.isEmpty()) {
                        NorraNoCreator creator = new NorraNoCreator();
                        creator.setUserId(resp.getUserId());
                        // The thumbnail URL is preferred, and the full avatar URL is used when it
                        // is empty or null.
                        if (TextUtils.isEmpty(avatarThumbUrl)) {
                            creator.setAvatarUrl(userAvatar);
                        } else {
                            creator.setAvatarUrl(avatarThumbUrl);
                        }
                        if (TextUtils.isEmpty(nickName)) {
                            // With no nickname, the phone number passed through
                            // PhoneUtils.encryptPhoneNum becomes the display name.
                            creator.setNickName(PhoneUtils.encryptPhoneNum(phoneNum));
                        } else {
                            creator.setNickName(nickName);
                        }
                        for (NorraNoData norraNoData : myNorraNoList) {
                            norraNoData.setCreator(creator);
                        }
                    }

                    // Entries in the joined list are left as the server sent them, with no creator
                    // filled in.
                    List<NorraNoData> joinNorraNoList = resp.getJoinNorraNoList();

                    // Prefs are written before the listener is called, so listener code reading
                    // UserPrefs sees the new values. The raw nickname is saved here, not the
                    // fallback used for the creator.
                    UserPrefs.saveUserPhoneNum(phoneNum);
                    UserPrefs.saveNickName(nickName);
                    UserPrefs.saveUserAvatar(userAvatar);
                    UserPrefs.saveUserAvatarThumb(avatarThumbUrl);
                    UserPrefs.saveMemberLevel(memberLevel);
                    UserPrefs.saveIsInActiveTime(isInActiveTime);
                    UserPrefs.saveActiveTime(acTime);
                    UserPrefs.saveLimitCapacity(capacity);
                    UserPrefs.saveAccountStatus(accountStatus);

                    // These values are held in CustomApp for the running process, while the lists
                    // are also saved as JSON below.
                    CustomApp.getInstance().setMyNorraNoSummaryList(myNorraNoList);
                    CustomApp.getInstance().setJoinNorraNoSummaryList(joinNorraNoList);
                    CustomApp.getInstance().setAccBannedToPostEndTime(accBannedToPostEndTime); //账号禁止发布信息结束时间

                    NorraNoListResp norraNoListResp = new NorraNoListResp();
                    // The cached object has retCode 0 and carries both lists, including the
                    // creators set above.
                    norraNoListResp.setRetCode(0);
                    norraNoListResp.setJoinNorraNoList(joinNorraNoList);
                    norraNoListResp.setMyNorraNoList(myNorraNoList);
                    AlbumPrefs.saveNorraNoJsonData(JsonUtils.toJsonStr(norraNoListResp));

                    apiListener.onQueryUserInfoSuc(resp);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The user sees this fixed message whatever the underlying exception was; the
                    // exception itself is only printed.
                    apiListener.onQueryUserInfoFail("网络请求失败，服务异常");
                }
            }
        });
    }

    /**
     * Failure receives either HttpClient's error text or the fixed message above; success receives
     * the decrypted response.
     */
    public interface UserInfoListener {

        void onQueryUserInfoFail(String errMsg);

        void onQueryUserInfoSuc(UserInfoResp userInfoResp);
    }
}
