/*
 * Builds a question client whose listener relays all four outcomes (check and query, each as
 * success or failure) straight to the given callback. The two public methods only forward their
 * arguments to that client.
 */
package app.lockpwd.presenter;

import app.security.SecurityQuestionCallback;
import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;
import gesture.GestureLockQuClient;
import gesture.GestureLockQuClientImpl;

public class PwdQuPresenter implements IPwdQuPresenter {

    private GestureLockQuClient iLockPwdQuModel;

    public PwdQuPresenter(SecurityQuestionCallback callback) {
        // Each listener method maps onto the callback method of the same name, so any outcome
        // added to the client listener needs its own relay method here.
        this.iLockPwdQuModel = new GestureLockQuClientImpl(new GestureLockQuClientImpl.GestureLockQuListener() {
            @Override
            public void onCheckFail(String errMsg) {
                callback.onCheckFail(errMsg);
            }

            @Override
            public void onCheckSuc(CheckQuAnswerResp checkQuAnswerResp) {
                callback.onCheckSuc(checkQuAnswerResp);
            }

            @Override
            public void onQueryQuFail(String errMsg) {
                callback.onQueryQuFail(errMsg);
            }

            @Override
            public void onQueryQuSuc(QueryPwdQuResp resp) {
                callback.onQueryQuSuc(resp);
            }
        });
    }

    @Override
    public void checkQuAnswer(int seq, String answer) {
        iLockPwdQuModel.checkQuAnswer(seq,answer);
    }

    @Override
    public void queryPwdQuAnswer() {
        this.iLockPwdQuModel.queryPwdQuAnswer();
    }

}
