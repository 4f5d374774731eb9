/*
 * Lets a user arriving from a third-party login, identified by the "unionId" intent extra, enter a
 * phone number, request a verification code, and submit it through ThirdAppBindPhonePresenter. The
 * presenter answers through the ThirdAppBindPhoneView callbacks below. The code field and the next
 * button start disabled and are unlocked only by a successful code request, which also starts a
 * 60-second countdown that locks the get-code button. After the code is accepted, a registered
 * number returns unionId to the caller at once. Otherwise the screen opens the password step for a
 * result, and passes that step's OK result back with unionId.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import dialog.CommonDialog;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BindWeixinChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import userinfo.UserInfoManager;

import androidx.annotation.Nullable;

import presenter.ThirdAppBindPhonePresenter;
import presenter.ThirdAppBindPhonePresenterImpl;

import contract.ThirdAppBindPhoneView;

/**
 * 微信第三方登录输入手机号
 */
public class ThirdAppBindPhoneNumActivity extends BaseActivity implements ThirdAppBindPhoneView {
    public ThirdAppBindPhoneNumActivity activity;
    /**
     * Taken from the launching intent. It is sent with every presenter call and put into each
     * RESULT_OK intent this screen returns.
     */
    public String unionId;
    public ImageButton ibBack;
    public EditText etPhoneNum;
    public EditText etPhoneVerCode;
    public ProgressBar pbGetVerCode;
    public Button btnGetVerCode;
    public Button btnNext;

    /**
     * At most one timer is kept. It is replaced on each successful code request and cancelled in
     * onDestroy.
     */
    public CountDownTimer verCodeCountDownTimer;
    /**
     * These fields are captured on each request and submit, and forwarded to the registration
     * screen. The local phoneNum in initData shadows this field.
     */
    public String phoneNum;
    public String verCode;

    public ThirdAppBindPhonePresenter iThirdAppBindPhonePresenter;
    public final int REQ_CODE_INPUT_USER_PWD = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app_bind_phone_num);
        activity = this;
        initUi();
        initData();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        etPhoneNum.setHint(R.string.please_input_phone_num);
        // Prefills the stored number only when it is non-empty; the field stays editable.
        String phoneNum = UserInfoManager.pickUserPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }

        // The presenter is created after the views exist, because its callbacks update them.
        iThirdAppBindPhonePresenter=new ThirdAppBindPhonePresenterImpl(this);
    }

    private void initUi() {
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true)
                .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();
        initViews();
        setListeners();

        // Both stay disabled until onGetVerCodeSuc sees retCode 0.
        etPhoneVerCode.setEnabled(false);
        btnNext.setEnabled(false);

        requestFocusAndShowKeyboard(etPhoneNum);
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        btnGetVerCode = (Button) findViewById(R.id.btn_get_code);
        btnNext = (Button) findViewById(R.id.btn_next_step);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etPhoneVerCode = (EditText) findViewById(R.id.et_code);
        pbGetVerCode = (ProgressBar) findViewById(R.id.pb_get_ver_code);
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
    }

    private void exitWithConfirm() {
        // If the phone field is editable, the screen closes without asking. Otherwise a dialog
        // asks first, and only its positive button finishes the screen.
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity, "放弃修改？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog alertDialog) {
                    alertDialog.dismiss();
                    finish();
                }
            });

            commonDialog.show();
        }

    }

    // 请求验证码

    private void requestVerCode() {
        phoneNum = etPhoneNum.getText().toString();
        // Only the length is checked. Empty input gives one message and 1 to 10 characters give
        // another. Anything of 11 or more characters goes to the presenter unchanged.
        if (phoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        // The loading indicator shown here is dismissed by both onGetVerCodeSuc and
        // onGetVerCodeFail.
        showLoading();
        iThirdAppBindPhonePresenter.sendVerificationCode(phoneNum,unionId);
    }

    // 提交验证码

    private void submitVerCode() {
        // The phone number is read again instead of reusing the value from requestVerCode, so an
        // edit made after the code was sent is what gets checked.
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

        // Codes shorter than six characters are rejected; longer ones are accepted as typed.
        if (verCode.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }

        showLoading();
        iThirdAppBindPhonePresenter.checkVerCode(phoneNum, verCode,unionId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }
        // Only back is consumed, through exitWithConfirm(); other key presses reach the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching views after the screen is
        // destroyed.
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 设置密码页返回 RESULT_OK 时，带回 unionId 并关闭
        if (requestCode == REQ_CODE_INPUT_USER_PWD && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("unionId", unionId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onGetVerCodeSuc(GetVerCodeResp getVerCodeResp) {
        dismissLoading();
        // A retCode of 0 counts as success. Any other value shows retMsg and leaves the inputs
        // locked as they were.
        if (getVerCodeResp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));

            etPhoneVerCode.setEnabled(true);
            btnNext.setEnabled(true);

            // A running timer is cancelled before a new one is made, so two countdowns never write
            // to the button's text at once.
            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }

            // The countdown runs 60,000 ms in 1,000 ms ticks. onTick gets the remaining
            // milliseconds and integer division drops the rest, so 45300 shows "45s". onFinish
            // re-enables the button and restores its label.
            verCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    btnGetVerCode.setText(l / 1000 + "s");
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
            showToast(getVerCodeResp.getRetMsg());
        }
    }

    @Override
    public void onGetVerCodeFail(String errMsg) {
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        dismissLoading();
        showToast(errMsg);
    }
    @Override
    public void onCheckVerCodeSuc(BindWeixinChkVerCodeResp bindWeixinChkVerCodeResp) {
        dismissLoading();
        if (bindWeixinChkVerCodeResp.getRetCode() == 0) {
            // A registered number returns unionId at once. Otherwise the password step gets
            // unionId, phone number and code, and its outcome comes back through onActivityResult
            // with REQ_CODE_INPUT_USER_PWD.
            if (bindWeixinChkVerCodeResp.isPhoneNumRegistered()) {
                // 手机号已注册，直接带回 unionId 并关闭
                Intent intent = new Intent();
                intent.putExtra("unionId", unionId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(activity, RegInputLoginPwdActivity.class);
                intent.putExtra("unionId", unionId);
                intent.putExtra("phone_num", phoneNum);
                intent.putExtra("ver_code", verCode);
                startActivityForResult(intent, REQ_CODE_INPUT_USER_PWD);
            }
        } else {
            showToast(bindWeixinChkVerCodeResp.getRetMsg());
        }
    }

    @Override
    public void onCheckVerCodeFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

}
