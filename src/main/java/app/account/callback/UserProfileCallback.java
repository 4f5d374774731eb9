/*
 * Reports three profile edits: saving a nickname, uploading an avatar and restoring the default
 * avatar; only the upload succeeds with its own response type.
 */
package app.account.callback;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;

public interface UserProfileCallback {
    public void onSaveNickNameSuc(BaseRespon resp);
    public void onSaveNickNameFail(String errorMsg);

    public void onUploadAvatarSuc(UploadAvatarResp resp);
    public void onUploadAvatarFail(String errorMsg);

    public void onRestoreDefAvatarSuc(BaseRespon resp);
    public void onRestoreDefAvatarFail(String errorMsg);


}
