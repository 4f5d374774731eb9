/*
 * Edits the user profile by delegating to a ProfileApi2: uploading an avatar file, restoring the
 * default avatar and saving a nickname. Its listener relays each operation's success and failure
 * to the callback given at construction, with the same argument and under the same method name.
 */
package user.account;

import account.ProfileApi;
import account.ProfileApi2;

import app.account.callback.UserProfileCallback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;

import java.io.File;

public class UserInfoSettingPresenter implements UserInfoSettingContract {

    private ProfileApi iUserInfoSettingModel;

    public UserInfoSettingPresenter(UserProfileCallback callback) {
        iUserInfoSettingModel = new ProfileApi2(new ProfileApi2.ProfileListener() {
            @Override
            public void onUploadAvatarSuc(UploadAvatarResp uploadAvatarResp) {
                // Only avatar upload returns a typed UploadAvatarResp; the other two successes
                // carry a BaseRespon.
                callback.onUploadAvatarSuc(uploadAvatarResp);
            }

            @Override
            public void onUploadAvatarFail(String errMsg) {
                callback.onUploadAvatarFail(errMsg);
            }

            @Override
            public void onRestoreDefAvatarSuc(BaseRespon baseRespon) {
                callback.onRestoreDefAvatarSuc(baseRespon);
            }

            @Override
            public void onRestoreDefAvatarFail(String errMsg) {
                callback.onRestoreDefAvatarFail(errMsg);
            }

            @Override
            public void onSaveNickNameSuc(BaseRespon baseRespon) {
                callback.onSaveNickNameSuc(baseRespon);
            }

            @Override
            public void onSaveNickNameFail(String errMsg) {
                callback.onSaveNickNameFail(errMsg);
            }


        });
    }

    @Override
    public void uploadAvatar(File avatarFile) {
        // The File is handed over as given; this presenter does not check whether it exists or is
        // readable.
        iUserInfoSettingModel.uploadAvatar(avatarFile);
    }

    @Override
    public void restoreDefAvatar() {
        iUserInfoSettingModel.restoreDefAvatar();
    }

    @Override
    public void saveNickName(String nickName) {
        iUserInfoSettingModel.saveNickName(nickName);
    }

}
