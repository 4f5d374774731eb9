/*
 * Walks the user through the first step of resetting the login password: entering a phone number,
 * requesting an SMS code and checking that code. Button clicks and the code field's watcher call
 * the presenter, whose callbacks update the views. The code field and Next button start disabled
 * and are enabled only after a send succeeds. A checked code opens ResetLoginPwdInputPwdActivity
 * for a result, and this screen closes with RESULT_OK when that screen does. In onCreate,
 * `activity` must be set before setupViews, and the presenter is created last in initData.
 */
package com.mx.brivotor.module.account.view.activity;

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

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import app.account.callback.RegisterVerCodeCallback;
import app.dialog.CommonDialog;
import user.account.ResetLoginPwdContract;
import user.account.ResetLoginPwdPresenter;

// 重置登录密码: 输入手机号
public class ResetLoginPwdInputPhoneNumActivity extends BaseActivity implements RegisterVerCodeCallback {
    /**
     * Request code that onActivityResult matches to recognise the reply from the password entry
     * screen.
     */
    private final int REQ_CODE_INPUT_PWD = 10011;

    private ImageButton ibBack;
    private Button btnGetVerCode;
    private Button btnNext;
    private EditText etPhoneNum;
    private EditText etPhoneVerCode;
    private ProgressBar pbGetVerCode;
    /**
     * Created in initData; every send and check request goes through it, and its results come back
     * through the RegisterVerCodeCallback methods below.
     */
    private ResetLoginPwdContract iResetLoginPwdPresenter;
    private CountDownTimer verCodeCountDownTimer;
    private ResetLoginPwdInputPhoneNumActivity activity;
    /**
     * Copied from the fields on each submit attempt, so that onCheckRegVerCodeSuc forwards exactly
     * the values that were checked.
     */
    private String phoneNum;
    private String verCode;

    private void initData() {
        iResetLoginPwdPresenter = new ResetLoginPwdPresenter(this);
    }

    /**
     * Leaves at once while the phone field is enabled; otherwise the screen closes only after the
     * user confirms the "give up setting?" dialog.
     */
    private void confirmExit(){
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity, "放弃设置？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // The outer `this` is needed because `finish` inside the listener would
                    // otherwise resolve against the anonymous class.
                    ResetLoginPwdInputPhoneNumActivity.this.finish();
                }
            });
            commonDialog.show();
        }
    }

    private void bindViews() {
        btnGetVerCode = (Button) findViewById(R.id.btn_get_code);
        btnNext = (Button) findViewById(R.id.btn_next_step);
        pbGetVerCode = (ProgressBar) findViewById(R.id.pb_get_ver_code);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etPhoneVerCode = (EditText) findViewById(R.id.et_code);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();

        bindViews();
        setupListeners();

        // Stays disabled until onGetVerCodeSuc, so a code cannot be typed before one has been
        // sent.
        etPhoneVerCode.setEnabled(false);
        btnNext.setEnabled(false);
        focusAndShowKeyboard(etPhoneNum);
    }

    /**
     * Validates in order and shows only the first failing message. For example, a 5-digit phone
     * such as "12345" gets the "complete phone number" toast, and an 11-digit phone with code
     * "1234" gets the "complete code" toast. Only an 11+ digit phone with a 6+ character code
     * reaches the presenter. The loading dialog shown here is dismissed by either check callback.
     */
    private void submitVerCode(){
        String phone = etPhoneNum.getText().toString();
        String code = etPhoneVerCode.getText().toString();
        phoneNum = phone;
        verCode = code;
        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
        } else if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
        } else if (code.length() == 0) {
            showToastById(R.string.please_input_verification_code);
        } else if (code.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
        } else {
            showLoadingWithResId(R.string.checking_ver_code);
            iResetLoginPwdPresenter.checkVerCode(phone, code);
        }
    }

    /**
     * Swaps the button for the progress bar while the request is in flight; both getVerCode
     * callbacks swap them back.
     */
    private void requestVerCode(){
        String phone = etPhoneNum.getText().toString();
        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
        } else if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
        } else {
            btnGetVerCode.setVisibility(View.INVISIBLE);
            pbGetVerCode.setVisibility(View.VISIBLE);
            iResetLoginPwdPresenter.getVerCode(phone);
        }
    }

    private void setupListeners(){
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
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
        etPhoneVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Auto-submits once the code reaches 6 characters, provided a phone number is
                // present. Every later edit while the length stays at 6 or more submits again.
                if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    if (editable.toString().length() >= 6) {
                        submitVerCode();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed password screen leaves the user here to retry. Only
        // RESULT_OK closes this screen, and that result is passed on to this screen's own caller.
        if (requestCode == REQ_CODE_INPUT_PWD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCheckRegVerCodeFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onCheckRegVerCodeSuc(ChkVerCodeResp resp) {
        dismissLoading();
        // A return code of 0 counts as a passed check; any other code shows the server's message
        // and keeps the user here.
        if (resp.getRetCode() == 0) {
            Intent intent = new Intent(activity, ResetLoginPwdInputPwdActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("ver_code", verCode);
            startActivityForResult(intent, REQ_CODE_INPUT_PWD);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_input_phone);
        activity = this;
        setupViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop writing to the button after the activity is
        // gone.
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    @Override
    public void onGetVerCodeFail(String msg) {
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        showToast(msg);
    }

    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {
        if (resp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            // The button stays disabled and grey until the countdown's onFinish re-enables it,
            // which limits how often a new code can be requested.
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));
            etPhoneVerCode.setEnabled(true);
            btnNext.setEnabled(true);
            // Drops any earlier countdown so that only one timer writes the button text.
            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }
            // Runs for 60 seconds and ticks every second.
            verCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onFinish() {
                    btnGetVerCode.setEnabled(true);
                    btnGetVerCode.setTextColor(getResources().getColor(R.color.white));
                    btnGetVerCode.setText(getString(R.string.get_verification_code));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole seconds; for example, 45300 ms left shows
                    // "45s".
                    btnGetVerCode.setText((millisUntilFinished / 1000) + "s");
                }
            }.start();
            etPhoneVerCode.requestFocus();
        } else {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same exit confirmation as the toolbar back
        // button. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
