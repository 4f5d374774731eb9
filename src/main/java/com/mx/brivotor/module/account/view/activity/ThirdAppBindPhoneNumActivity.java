/*
 * Collects a phone number and a verification code to bind a third-party account, identified by the
 * launching Intent's "unionId" extra. The Get-code button checks the number, then calls
 * presenter.sendVerificationCode; the presenter reports back through the BindWeixinVerCodeCallback
 * methods this class implements. A successful send enables the code field and the Next button and
 * starts a 60-second countdown on the Get-code button. Next checks both fields and calls
 * checkVerCode. If the number is registered, the screen ends at once with RESULT_OK and the
 * unionId; otherwise RegInputLoginPwdActivity opens, and its RESULT_OK ends this screen the same
 * way.
 */
package com.mx.brivotor.module.account.view.activity;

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

import androidx.annotation.Nullable;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BindWeixinChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import app.account.callback.BindWeixinVerCodeCallback;
import app.dialog.CommonDialog;
import app.prefs2.UserPrefs;
import user.account.ThirdAppBindPhoneContract;
import user.account.ThirdAppBindPhonePresenter;

public class ThirdAppBindPhoneNumActivity extends BaseActivity implements BindWeixinVerCodeCallback {
    /**
     * This is the only request code here, used for the password screen opened from
     * onCheckVerCodeSuc.
     */
    private final int REQ_CODE_INPUT_USER_PWD = 10001;
    /**
     * Assigned in onCreate; used as the Context for the exit dialog and the password-screen
     * Intent.
     */
    private ThirdAppBindPhoneNumActivity activity;
    private ImageButton ibBack;
    private Button btnGetVerCode;
    private Button btnNext;
    private EditText etPhoneNum;
    private EditText etPhoneVerCode;
    private ProgressBar pbGetVerCode;
    /**
     * At most one timer is kept: each successful send cancels the previous timer before starting a
     * new one, and onDestroy cancels the last.
     */
    private CountDownTimer verCodeCountDownTimer;
    private ThirdAppBindPhoneContract iThirdAppBindPhonePresenter;
    /**
     * phoneNum and verCode are captured from the fields when a button is pressed, then forwarded
     * as extras to RegInputLoginPwdActivity.
     */
    private String phoneNum;
    private String verCode;
    /**
     * Read from the launching Intent, so it is null if no "unionId" extra was supplied; it is
     * echoed back in every RESULT_OK Intent.
     */
    private String unionId;

    public static void onBackClicked(ThirdAppBindPhoneNumActivity thirdAppBindPhoneNumActivity) {
        thirdAppBindPhoneNumActivity.handleExit();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        etPhoneNum.setHint(R.string.please_input_phone_num);
        // This local shadows the phoneNum field, so prefilling the field from UserPrefs leaves the
        // field itself unset until a button is pressed.
        String phoneNum = UserPrefs.pickUserPhoneNum();
        if (!TextUtils.isEmpty(phoneNum))
            etPhoneNum.setText(phoneNum);
        // The presenter receives this activity as its callback, so results arrive in
        // onGetVerCodeSuc/Fail and onCheckVerCodeSuc/Fail.
        iThirdAppBindPhonePresenter = new ThirdAppBindPhonePresenter(this);
    }

    public static void onGetCodeClicked(ThirdAppBindPhoneNumActivity thirdAppBindPhoneNumActivity) {
        thirdAppBindPhoneNumActivity.requestVerCode();
    }

    public static void onNextClicked(ThirdAppBindPhoneNumActivity thirdAppBindPhoneNumActivity) {
        thirdAppBindPhoneNumActivity.submitVerCode();
    }

    public static Button getBtnGetVerCode(ThirdAppBindPhoneNumActivity thirdAppBindPhoneNumActivity) {
        return thirdAppBindPhoneNumActivity.btnGetVerCode;
    }

    /**
     * Leaves directly while the phone field is enabled; otherwise shows a confirmation dialog
     * whose positive button dismisses it and finishes.
     */
    private void handleExit() {
        if (etPhoneNum.isEnabled())
            finish();
        else {
            CommonDialog dialog = new CommonDialog(activity, "放弃修改？");
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Qualified with the outer class because inside this listener the name dialog
                    // refers to the callback parameter.
                    ThirdAppBindPhoneNumActivity.this.finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Checks run in order and stop at the first failure: number empty, number shorter than 11,
     * code empty, code shorter than 6. For example, a 7-character number shows
     * please_complete_phone_num and sends nothing. Only lengths are checked, so longer input
     * passes.
     */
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
        if (verCode.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }
        // The loading indicator started here is dismissed by either onCheckVerCodeSuc or
        // onCheckVerCodeFail.
        showLoading();
        iThirdAppBindPhonePresenter.checkVerCode(phoneNum, verCode, unionId);
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        btnGetVerCode = findViewById(R.id.btn_get_code);
        btnNext = findViewById(R.id.btn_next_step);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etPhoneVerCode = findViewById(R.id.et_code);
        pbGetVerCode = findViewById(R.id.pb_get_ver_code);
    }

    private void initUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        findViews();
        setListeners();
        // The code field and Next stay disabled until onGetVerCodeSuc gets retCode 0, so a code
        // cannot be submitted before one is requested.
        etPhoneVerCode.setEnabled(false);
        btnNext.setEnabled(false);
        focusAndShowKeyboard(etPhoneNum);
    }

    /**
     * Applies the same two phone-number length checks as submitVerCode, but does not look at the
     * code field.
     */
    private void requestVerCode() {
        phoneNum = etPhoneNum.getText().toString();
        if (phoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }
        if (phoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }
        showLoading();
        // unionId goes along with the number, so the request is tied to the account being bound.
        iThirdAppBindPhonePresenter.sendVerificationCode(phoneNum, unionId);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdAppBindPhoneNumActivity.onBackClicked(ThirdAppBindPhoneNumActivity.this);
            }
        });
        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdAppBindPhoneNumActivity.onGetCodeClicked(ThirdAppBindPhoneNumActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdAppBindPhoneNumActivity.onNextClicked(ThirdAppBindPhoneNumActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the password screen ends this one with RESULT_OK and the unionId.
        if (requestCode == REQ_CODE_INPUT_USER_PWD && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("unionId", unionId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCheckVerCodeFail(String errMsg) {
        // A failed check leaves both fields and their enabled state as they are, so the user can
        // correct the input and press Next again.
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckVerCodeSuc(BindWeixinChkVerCodeResp resp) {
        dismissLoading();
        // Only retCode 0 continues; any other value just shows retMsg and keeps the screen open.
        if (resp.getRetCode() == 0) {
            // If the number is already registered, the password step is skipped and the screen
            // returns RESULT_OK with the unionId at once.
            if (resp.isPhoneNumRegistered()) {
                Intent intent = new Intent();
                intent.putExtra("unionId", unionId);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                Intent intent = new Intent(activity, RegInputLoginPwdActivity.class);
                intent.putExtra("unionId", unionId);
                intent.putExtra("phone_num", phoneNum);
                intent.putExtra("ver_code", verCode);
                // The outcome comes back through onActivityResult under REQ_CODE_INPUT_USER_PWD.
                startActivityForResult(intent, REQ_CODE_INPUT_USER_PWD);
            }
        }
        else
            showToast(resp.getRetMsg());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app_bind_phone_num);
        activity = this;
        initUi();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the button of a destroyed activity.
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    @Override
    public void onGetVerCodeFail(String errMsg) {
        // Restores the button as visible with the progress bar hidden, so the user can ask again
        // at once.
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            // The button stays disabled and gray until the countdown's onFinish turns it back on.
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));
            etPhoneVerCode.setEnabled(true);
            btnNext.setEnabled(true);
            // Cancels any earlier timer so two countdowns never write to the same button.
            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }
            // Runs 60000 ms and ticks every 1000 ms; onTick shows whole seconds left, so 59987 ms
            // gives "59s". onFinish restores the enabled state, the white text and the label,
            // while the code field and Next stay enabled.
            verCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onFinish() {
                    ThirdAppBindPhoneNumActivity.getBtnGetVerCode(ThirdAppBindPhoneNumActivity.this).setEnabled(true);
                    ThirdAppBindPhoneNumActivity.getBtnGetVerCode(ThirdAppBindPhoneNumActivity.this).setTextColor(getResources().getColor(R.color.white));
                    ThirdAppBindPhoneNumActivity.getBtnGetVerCode(ThirdAppBindPhoneNumActivity.this).setText(getString(R.string.get_verification_code));
                }

                @Override
                public void onTick(final long millisUntilFinished) {
                    ThirdAppBindPhoneNumActivity.getBtnGetVerCode(ThirdAppBindPhoneNumActivity.this).setText((millisUntilFinished/1000)+"s");
                }
            };
            verCodeCountDownTimer.start();
            etPhoneVerCode.requestFocus();
        }
        else {
            // On a nonzero retCode the Get-code button keeps its enabled state, so the user can
            // retry straight away.
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            showToast(resp.getRetMsg());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through handleExit, so it behaves the same as the toolbar
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        // Only Back is handled here; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
