package account;

/**
 * 获取用户个人信息
 *
 */
public interface AccountInfoApi {
    /**
     * 查询用户的相关信息
     */
    void queryInfo();
}
