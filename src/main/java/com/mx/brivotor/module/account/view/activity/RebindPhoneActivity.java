/*
 * Lets a user replace the phone number stored in UserPrefs: enter a new number, request a code for
 * it, then confirm the code. The code field and the confirm button start disabled and are enabled
 * only by a successful get-code callback, so no check can be submitted before a code has been
 * sent. The presenter answers through AccountVerifyCallback, but only the get-code and check-code
 * methods act. A successful check saves the number, returns RESULT_OK and finishes.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import app.account.callback.AccountVerifyCallback;
import app.dialog.CommonDialog;
import app.prefs2.UserPrefs;
import user.account.RebindPhoneContract;
import user.account.RebindPhonePresenter;

/**
 * @Description: 更换绑定电话号码
 **/
public class RebindPhoneActivity extends BaseActivity implements AccountVerifyCallback{

    private ImageButton ibBack;
    private Button btnGetVerCode;
    private ProgressBar pbGetVerCode;
    private Button btnConfirmModify;
    private EditText etPhoneNum;
    private EditText etPhoneVerCode;

    /**
     * Replaced on each successful code request and cancelled in onDestroy, so only one countdown
     * updates the button.
     */
    private CountDownTimer verCodeCountDownTimer;

    private RebindPhoneContract iRebindPhonePresenter;
    private RebindPhoneActivity activity;

    /**
     * Runs after setupView so that etPhoneNum is already bound when its hint is set.
     */
    private void initData() {
        etPhoneNum.setHint(R.string.please_input_new_phone_num);
        iRebindPhonePresenter = new RebindPhonePresenter(this);
    }

    /**
     * Finishes at once while the phone field is enabled; otherwise the user must confirm, and only
     * the dialog's positive button finishes the screen.
     */
    private void confirmExit() {
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity, "放弃修改？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            commonDialog.show();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty number, number under 11 characters,
     * empty code, code under 6 characters. On success the loading indicator stays up until one of
     * the check callbacks dismisses it.
     */
    private void submitPhoneChange() {
        String phone = etPhoneNum.getText().toString();
        String code = etPhoneVerCode.getText().toString();

        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        if (code.length() == 0) {
            showToastById(R.string.please_input_verification_code);
            return;
        }

        if (code.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }

        showLoading();
        iRebindPhonePresenter.checkVerCode(phone, code);
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        btnGetVerCode = (Button) findViewById(R.id.btn_get_code);
        btnConfirmModify = (Button) findViewById(R.id.btn_confirm_modify);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etPhoneVerCode = (EditText) findViewById(R.id.et_code);
        pbGetVerCode = (ProgressBar) findViewById(R.id.pb_get_ver_code);
    }

    /**
     * Disabling the code field and the confirm button here is what forces the order of getting a
     * code first and confirming second; focus goes to the number field with the keyboard shown.
     */
    private void setupView() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setListeners();
        etPhoneVerCode.setEnabled(false);
        btnConfirmModify.setEnabled(false);
        focusAndShowKeyboard(etPhoneNum);
    }

    /**
     * Besides the length checks, a number equal to the one already stored in UserPrefs is refused,
     * so a code is requested only for a different number. The loading indicator then covers the
     * request until either get-code callback dismisses it.
     */
    private void requestVerCode() {
        String phone = etPhoneNum.getText().toString();
        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }
        if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        if (phone.equals(UserPrefs.pickUserPhoneNum())) {
            showToastById(R.string.duplicate_with_bound_number);
            return;
        }

        showLoading();
        iRebindPhonePresenter.sendVerificationCode(phone);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerCode();
            }
        });

        btnConfirmModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoneChange();
            }
        });
    }

    @Override
    public void onCheckVerCodeFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * A retCode of 0 saves the text now in the phone field as the user's number, sets RESULT_OK
     * and finishes. Any other retCode shows retMsg and leaves the form open for another try.
     */
    @Override
    public void onCheckVerCodeSuc(ChkVerCodeResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToast("修改成功");
            UserPrefs.saveUserPhoneNum(etPhoneNum.getText().toString());
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone_num);
        activity = this;
        setupView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    /**
     * Dismisses the loading indicator from requestVerCode, makes the get-code button visible again
     * and shows the message.
     */
    @Override
    public void onGetVerCodeFail(String errMsg) {
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * The loading indicator is dismissed before the retCode is checked, so both branches clear it.
     * On retCode 0 the code field and the confirm button become usable, and the get-code button is
     * disabled and grey. A 60 s countdown with 1 s ticks then shows the whole seconds left: for
     * example, 59999 ms shows "59s". onFinish re-enables the button.
     */
    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));
            etPhoneVerCode.setEnabled(true);
            btnConfirmModify.setEnabled(true);

            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }
            verCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetVerCode.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    btnGetVerCode.setEnabled(true);
                    btnGetVerCode.setTextColor(getResources().getColor(R.color.white));
                    btnGetVerCode.setText(getString(R.string.get_verification_code));
                }
            };
            verCodeCountDownTimer.start();
            etPhoneVerCode.requestFocus();
        } else {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through confirmExit and is consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckLoginPwdFail(String errMsg) {

    }

    @Override
    public void onCheckLoginPwdSuc(CheckLoginPwdResp resp) {

    }

    @Override
    public void onCheckPhoneNumFail(String errMsg) {

    }

    @Override
    public void onCheckPhoneNumSuc(CheckPhoneNumResp resp) {

    }
}
