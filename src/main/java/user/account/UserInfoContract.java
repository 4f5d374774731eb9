/*
 * Single request to fetch user information, taking no arguments.
 */
package user.account;

public interface UserInfoContract {

    /**
     * 获取用户信息
     */
    void queryInfo();

}
