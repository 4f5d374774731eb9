/*
 * Collects a phone number and an SMS verification code as the first step of resetting the login
 * password, then hands both to the password-entry screen. The Get Code button calls
 * requestVerCode, which checks the number and passes it to the presenter. The presenter answers
 * through onGetVerCodeSuc or onGetVerCodeFail, which restore the button; on success they also
 * unlock the code field and start a 60-second resend countdown. Next, or typing the sixth code
 * character, calls submitVerCode, whose result arrives in onCheckRegVerCodeSuc or
 * onCheckRegVerCodeFail. A RESULT_OK from the password screen is passed up and closes this one.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import ci.CommonDialog;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import se.IResetLoginPwdPresenter;
import se.ResetLoginPwdPresenter;

import te.IResetLoginPwdView;

public class ResetLoginPwdInputPhoneNumActivity extends BaseActivity implements IResetLoginPwdView {
    public ImageButton ibBack;
    public Button btnNext;
    public Button btnGetVerCode;
    public ProgressBar pbGetVerCode;
    public EditText etPhoneNum;
    public EditText etPhoneVerCode;
    /**
     * Filled by submitVerCode and read later by onCheckRegVerCodeSuc to build the intent, so they
     * hold the values of the most recent submission.
     */
    public String phoneNum;

    /**
     * Set to this in onCreate before setupView, and used as the Context for the next-screen intent
     * and the confirm dialog.
     */
    public ResetLoginPwdInputPhoneNumActivity activity;

    public String verCode;
    /**
     * Resend countdown started after each successful code request. It is cancelled and replaced on
     * a new request, and cancelled in onDestroy.
     */
    public CountDownTimer verCodeCountDownTimer;

    /**
     * Request code that onActivityResult matches to recognise the result of the password screen.
     */
    public final int REQ_CODE_INPUT_PWD = 10011;

    public IResetLoginPwdPresenter iResetLoginPwdPresenter;

    private void initData() {
        // The presenter receives this activity as its view, so its results come back through the
        // IResetLoginPwdView callbacks below.
        iResetLoginPwdPresenter = new ResetLoginPwdPresenter(this);
    }

    private void initViews() {
        btnGetVerCode = findViewById(R.ViewIds.btn_get_code);
        btnNext = findViewById(R.ViewIds.btn_next_step);
        pbGetVerCode = findViewById(R.ViewIds.pb_get_ver_code);
        etPhoneNum = findViewById(R.ViewIds.et_phone_num);
        etPhoneVerCode = findViewById(R.ViewIds.et_code);
        ibBack = findViewById(R.ViewIds.ib_back);
    }

    private void setupView() {
        immersionBar.titleBar(R.ViewIds.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        setListeners();

        // The code field and Next stay disabled until a code request succeeds; onGetVerCodeSuc
        // enables both.
        etPhoneVerCode.setEnabled(false);
        btnNext.setEnabled(false);
        requestFocusAndShowKeyboard(etPhoneNum);
    }

    private void requestVerCode() {
        String phone = etPhoneNum.getText().toString();
        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        // Only a minimum length of 11 is checked, and longer input passes. For example, 10 digits
        // shows the complete-number toast and no request is sent.
        if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        // 隐藏获取验证码文本，显示转圈等待
        btnGetVerCode.setVisibility(View.INVISIBLE);
        pbGetVerCode.setVisibility(View.VISIBLE);

        // The progress bar stays up until one of the get-code callbacks restores the button.
        iResetLoginPwdPresenter.getVerCode(phone);
    }

    private void submitVerCode() {
        phoneNum = etPhoneNum.getText().toString();
        verCode = etPhoneVerCode.getText().toString();

        if (phoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        if (verCode.length() == 0) {
            showToastById(R.string.please_input_verification_code);
            return;
        }

        // Six characters is the minimum code length, and the same threshold triggers the automatic
        // submit in the code field's watcher.
        if (verCode.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }

        // The loading dialog is dismissed in both check callbacks.
        showLoadingById(R.string.checking_ver_code);
        iResetLoginPwdPresenter.checkVerCode(phoneNum, verCode);
    }

    @Override
    public void onCheckRegVerCodeSuc(ChkVerCodeResp chkRegVerCodeResp) {
        dismissLoading();

        // A return code of 0 means the code was accepted. Any other code shows the server message
        // and keeps the user on this screen.
        if (chkRegVerCodeResp.getRetCode() == 0) {
            Intent intent = new Intent(activity, ResetLoginPwdInputPwdActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("ver_code", verCode);
            // Started for a result so that onActivityResult can close this screen once the
            // password is saved.
            startActivityForResult(intent, REQ_CODE_INPUT_PWD);
        } else {
            showToast(chkRegVerCodeResp.getRetMsg());
        }
    }

    @Override
    public void onCheckRegVerCodeFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the password screen, leaves this screen open
        // so the user can retry.
        if (requestCode == REQ_CODE_INPUT_PWD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithConfirm();
            }
        });

        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerCode();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVerCode();
            }
        });

        // Submits automatically once the code reaches six characters. For example, typing the
        // sixth digit of 123456 runs submitVerCode without pressing Next. Nothing happens while
        // the phone field is empty, and submitVerCode still checks the phone length.
        etPhoneVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    return;
                }

                if (s.toString().length() >= 6) {
                    submitVerCode();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_input_phone);
        // Must be set before setupView. initData runs last, but the listeners can only fire after
        // onCreate returns, by which time the presenter exists.
        activity = this;
        setupView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it takes the same exit path as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithConfirm() {
        // An enabled phone field exits at once. Otherwise the user must confirm abandoning the
        // reset in a dialog.
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity, "放弃设置？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            commonDialog.show();
        }
    }

    @Override
    public void onGetVerCodeSuc(GetVerCodeResp getRegVerCodeResp) {
        if (getRegVerCodeResp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            // The button is disabled and grayed for the countdown, and onFinish re-enables it with
            // white text and the original label.
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));
            etPhoneVerCode.setEnabled(true);
            btnNext.setEnabled(true);

            // 重置倒计时
            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }

            // Runs 60000 ms in total with a 1000 ms tick. The label shows whole seconds by integer
            // division, so 59400 ms remaining displays "59s".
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
            }.start();

            // Focus moves to the code field so the user can type the code right away.
            etPhoneVerCode.requestFocus();

        } else {
            // On a nonzero return code the button is restored and stays enabled for a retry, and
            // no countdown starts.
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            showToast(getRegVerCodeResp.getRetMsg());
        }
    }

    @Override
    public void onGetVerCodeFail(String msg) {
        // Restores the button the same way as a nonzero return code, then shows the failure
        // message.
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        showToast(msg);
    }
}
