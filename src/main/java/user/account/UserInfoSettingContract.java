package user.account;

import java.io.File;

/**
 * Each operation reports success or failure through its own callback pair.
 */
public interface UserInfoSettingContract {

    /**
     * 上传头像
     *
     * @param avatarFile
     */
    void uploadAvatar(File avatarFile);

    //恢复默认头像
    void restoreDefAvatar();

    /**
     * 保存昵称
     *
     * @param nickName
     */
    void saveNickName(String nickName);

}
