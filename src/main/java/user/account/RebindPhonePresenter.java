/*
 * Drives the phone-rebinding checks by passing each of four requests to a RebindPhoneRequester:
 * the old number check, the login password check, sending a code to the new number, and the code
 * check. Its listener forwards every success and failure to the callback given at construction,
 * under the same method name and with the same argument. The presenter enforces no order between
 * these steps; any sequence the flow needs is up to the caller.
 */
package user.account;

import account.RebindPhoneApi;
import account.RebindPhoneRequester;

import app.account.callback.AccountVerifyCallback;

import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

public class RebindPhonePresenter implements RebindPhoneContract {

    private RebindPhoneApi iRebindPhoneModel;

    public RebindPhonePresenter(AccountVerifyCallback callback) {
        // Results for all four requests share this one listener, so the callback sees them in
        // whatever order the requester delivers them.
        iRebindPhoneModel = new RebindPhoneRequester(new RebindPhoneRequester.RebindPhoneListener() {
            @Override
            public void onCheckPhoneNumSuc(CheckPhoneNumResp checkPhoneNumResp) {
                callback.onCheckPhoneNumSuc(checkPhoneNumResp);
            }

            @Override
            public void onCheckPhoneNumFail(String errMsg) {
                callback.onCheckPhoneNumFail(errMsg);
            }

            @Override
            public void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp) {
                callback.onGetVerCodeSuc(getVerCodeResp);
            }

            @Override
            public void onGetVerCodeFail(String errMsg) {
                callback.onGetVerCodeFail(errMsg);
            }

            @Override
            public void onCheckVerCodeSuc(ChkVerCodeResp chkVerCodeResp) {
                callback.onCheckVerCodeSuc(chkVerCodeResp);
            }

            @Override
            public void onCheckVerCodeFail(String errMsg) {
                callback.onCheckVerCodeFail(errMsg);
            }

            @Override
            public void onCheckLoginPwdSuc(CheckLoginPwdResp checkLoginPwdResp) {
                callback.onCheckLoginPwdSuc(checkLoginPwdResp);
            }

            @Override
            public void onCheckLoginPwdFail(String errMsg) {
                callback.onCheckLoginPwdFail(errMsg);
            }
        });
    }

    @Override
    public void checkOldPhoneNum(String oldPhoneNum) {
        // Each delegate passes its arguments through without checks, so empty or null numbers
        // reach the requester as given.
        iRebindPhoneModel.checkOldPhoneNum(oldPhoneNum);
    }

    @Override
    public void checkVerCode(String newPhoneNum, String verificationCode) {
        iRebindPhoneModel.checkVerCode(newPhoneNum, verificationCode);
    }

    @Override
    public void sendVerificationCode(String newPhoneNum) {
        iRebindPhoneModel.sendVerificationCode(newPhoneNum);
    }

    @Override
    public void checkLoginPwd(String pwd) {
        iRebindPhoneModel.checkLoginPwd(pwd);
    }
}
