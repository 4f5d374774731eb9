package account;

/**
 * 账户注销的网络服务
 *
 */
public interface CloseAccountRequests {

    /**
     * 查询账户注销的申请状态。
     */
    void queryCloseAccApplyStatus();

    /**
     * 注销账户的申请撤销。
     */
    void revokeApply();
}
