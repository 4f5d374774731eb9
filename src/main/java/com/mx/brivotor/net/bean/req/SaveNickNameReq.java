/*
 * Adds the new nickname to the inherited user id; nothing here checks its length.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：保存昵称请求
 */
public class SaveNickNameReq extends BaseRequest {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
