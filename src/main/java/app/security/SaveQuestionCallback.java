/*
 * Callback reporting a saved question response or a failure message.
 */
package app.security;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public interface SaveQuestionCallback {

    void onSaveQuSuc(BaseRespon baseRespon);
    void onSaveQuFail(String msg);

}
