/*
 * Callback for a submission: success delivers a BaseRespon, and failure delivers a message.
 */
package app.settings;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public interface SubmitCallback {
    void onSubmitSuc(BaseRespon respon);

    void onSubmitFail(String msg);
}
