/*
 * Saves three question-answer pairs through a save client and relays the client's failure message
 * or success response to the callback passed in at construction.
 */
package app.lockpwd.presenter;

import app.security.SaveQuestionCallback;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import gesture.SaveLockPwdQuClient;
import gesture.SaveLockPwdQuClientImpl;

public class QuAnswerPresenter implements IQuAnswerPresenter {

    private SaveLockPwdQuClient iLockPwdQuModel;

    public QuAnswerPresenter(SaveQuestionCallback callback) {
        this.iLockPwdQuModel = new SaveLockPwdQuClientImpl(new SaveLockPwdQuClientImpl.SaveLockPwdQuListener() {
            @Override
            public void onSaveQuFail(String errMsg) {
                callback.onSaveQuFail(errMsg);
            }

            @Override
            public void onSaveQuSuc(BaseRespon baseRespon) {
                callback.onSaveQuSuc(baseRespon);
            }
        });
    }

    @Override
    public void saveQuAnswer(int firstQuestion, String firstQuAnswer, int secondQuestion, String secondQuAnswer, int thirdQuestion, String thirdQuAnswer) {
        // Arguments pass through in the same order, so the client receives each question number
        // beside the answer that followed it here.
        iLockPwdQuModel.saveQuAnswer(firstQuestion, firstQuAnswer, secondQuestion, secondQuAnswer, thirdQuestion, thirdQuAnswer);
    }

}
