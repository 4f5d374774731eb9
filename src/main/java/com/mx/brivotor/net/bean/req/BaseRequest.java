/*
 * Base of the requests that need the user; userId is 0 until set.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：只带用户 id 的请求
 */
public class BaseRequest {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
