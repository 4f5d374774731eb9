/*
 * Saves three security-question answers in one request. The six arguments are copied pairwise into
 * a SaveLockPwdQuReq and posted as JSON, and the reply is parsed into the generic BaseRespon for
 * the listener. On failure, the raw content string goes to onSaveQuFail.
 */
package gesture;

import com.mx.brivotor.net.bean.req.SaveLockPwdQuReq;
import com.mx.brivotor.net.bean.resp.BaseRespon;

import app.util.JsonUtils;
import app.network2.HttpClient;
import app.network2.HttpResponseCallback;
import api.ApiUrls;
import com.google.gson.Gson;

public class SaveLockPwdQuClientImpl implements SaveLockPwdQuClient{

    public interface SaveLockPwdQuListener{
        void onSaveQuSuc(BaseRespon resp);
        void onSaveQuFail(String hint);
    }

    private SaveLockPwdQuListener apiListener;

    public SaveLockPwdQuClientImpl(SaveLockPwdQuListener listener){
        this.apiListener = listener;
    }

    @Override
    public void saveQuAnswer(int firstQuId,String firstQuAnswer,int secondQuId,
                             String secondQuAnswer,int thirdQuId,String thirdQuAnswer){
        // Each id must stay with its own answer, since swapped argument positions would store an
        // answer under the wrong question. Nothing here checks that the three ids differ.
        SaveLockPwdQuReq req = new SaveLockPwdQuReq();
        req.setFirstQuId(firstQuId);
        req.setFirstQuAnswer(firstQuAnswer);
        req.setSecondQuId(secondQuId);
        req.setSecondQuAnswer(secondQuAnswer);
        req.setThirdQuId(thirdQuId);
        req.setThirdQuAnswer(thirdQuAnswer);
        new HttpClient().post(ApiUrls.saveGestureLockPwdQu(), JsonUtils.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onFailure(String content) {
                apiListener.onSaveQuFail(content);
            }

            @Override
            public void onSuccess(String content) {
                BaseRespon respon = new Gson().fromJson(content,BaseRespon.class);
                apiListener.onSaveQuSuc(respon);
            }
        });
    }
}
