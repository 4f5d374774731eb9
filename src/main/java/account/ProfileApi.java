package account;

import java.io.File;

/**
 * 个人资料，接口定义
 *
 */
public interface ProfileApi {
    /**
     * 保存昵称
     * @param newNickName
     */
    void saveNickName(String newNickName);

    /**
     * 恢复默认头像
     */
    void restoreDefAvatar();

    /**
     * 上传头像图片
     * @param pic
     */
    void uploadAvatar(File pic);
}
