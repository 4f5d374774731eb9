/*
 * Starts a user info query on a UserInfoApi and relays its success response or failure message to
 * the callback given at construction.
 */
package user.account;

import account.AccountInfoApi;
import account.UserInfoApi;

import app.account.callback.QueryUserInfoCallback;

import com.mx.brivotor.net.bean.resp.UserInfoResp;

/**
 * Model和View的中转使用。
 */
public class UserInfoPresenter implements UserInfoContract {

    private AccountInfoApi iUserInfoModel;

    public UserInfoPresenter(QueryUserInfoCallback callback) {
        iUserInfoModel = new UserInfoApi(new UserInfoApi.UserInfoListener() {
            @Override
            public void onQueryUserInfoSuc(UserInfoResp userInfoResp) {
                callback.onQueryUserInfoSuc(userInfoResp);
            }

            @Override
            public void onQueryUserInfoFail(String errMsg) {
                callback.onQueryUserInfoFail(errMsg);
            }
        });
    }

    @Override
    public void queryInfo() {
        // Each call delegates again; the presenter neither caches a response nor drops repeated
        // calls.
        iUserInfoModel.queryInfo();
    }

}
