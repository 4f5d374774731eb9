package user.account;

/**
 * Requests for an account's close-application status and for revoking that application.
 */
public interface CloseAccountContract {

    /**
     * 查询账号-注销申请状态
     */
    void queryCloseAccApplyStatus();

    /**
     * 撤销账号-注销申请状态
     */
    void revokeApply();

}
