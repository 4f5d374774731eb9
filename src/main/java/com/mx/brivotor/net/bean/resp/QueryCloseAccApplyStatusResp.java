/*
 * Reports through one boolean, false by default, whether an account closing request is still being
 * checked.
 */
package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：查询销户申请状态响应
 */
public class QueryCloseAccApplyStatusResp extends BaseRespon {
    private boolean isChecking;

    public boolean isChecking() {
        return isChecking;
    }

    public void setChecking(boolean checking) {
        isChecking = checking;
    }
}
