/*
 * Lets the user bind a new phone number in two server round trips. First a verification code is
 * requested for the typed number, then the number and the code are checked together. Button clicks
 * validate input locally and hand off to the presenter, whose results come back through the
 * IRebindPhoneView callbacks; these dismiss the loading indicator and update the screen. The code
 * field and the confirm button stay disabled until a code has been sent, and a 60-second countdown
 * blocks asking again in the meantime. On a successful check the number is stored locally and
 * RESULT_OK is returned to the caller.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import ci.CommonDialog;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import ie.UserInfoManager;

import se.IRebindPhonePresenter;
import se.RebindPhonePresenterImpl;

import te.IRebindPhoneView;

/**
 * 绑定新手机号
 */
public class RebindPhoneActivity extends BaseActivity implements IRebindPhoneView {

    /**
     * Held so that the anonymous dialog listener code can pass the activity as a context.
     */
    public RebindPhoneActivity activity;
    /**
     * Created in initData, which onCreate calls after setupViews, so it is set before any button
     * can be clicked.
     */
    public IRebindPhonePresenter iRebindPhonePresenter;

    public ImageButton ibBack;

    public EditText etPhoneNum;
    public Button btnGetVerCode;
    public Button btnConfirmModify;

    public EditText etPhoneVerCode;
    public ProgressBar pbGetVerCode;

    /**
     * Holds one countdown at a time; it is replaced on each successful send and cancelled in
     * onDestroy.
     */
    public CountDownTimer verCodeCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone_num);
        activity = this;
        setupViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls that would otherwise touch the button
        // after the activity is destroyed.
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);

        btnGetVerCode = findViewById(R.id.btn_get_code);
        btnConfirmModify = findViewById(R.id.btn_confirm_modify);

        etPhoneNum = findViewById(R.id.et_phone_num);
        etPhoneVerCode = findViewById(R.id.et_code);

        pbGetVerCode = findViewById(R.id.pb_get_ver_code);
    }

    /**
     * 布置视图
     */
    private void setupViews() {
        // 状态栏
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews(); // 绑定视图
        setListeners(); // 设置监听器

        // Locked until onGetVerCodeSuc sees a successful send, so the confirm step cannot start
        // before a code has been requested.
        etPhoneVerCode.setEnabled(false);
        btnConfirmModify.setEnabled(false);
        requestFocusAndShowKeyboard(etPhoneNum);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });

        // 获取验证码按钮
        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerCode();

            }
        });

        // 确定按钮
        btnConfirmModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndSubmit();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        etPhoneNum.setHint(R.string.please_input_new_phone_num);

        iRebindPhonePresenter = new RebindPhonePresenterImpl(this);
    }

    /**
     * 请求验证码
     */
    private void requestVerCode() {
        String phoneNum = etPhoneNum.getText().toString();

        // An empty field asks for a number, 1 to 10 characters ask for the number to be completed,
        // and 11 or more pass; no upper length is checked here.
        if (phoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        // A number equal to the one already stored for the user stops here with a toast, before
        // any request is sent.
        String currentPhoneNum = UserInfoManager.pickUserPhoneNum();
        if (phoneNum.equals(currentPhoneNum)) {
            showToastById(R.string.duplicate_with_bound_number);
            return;
        }

        // The loading indicator shown here is dismissed in both onGetVerCodeSuc and
        // onGetVerCodeFail.
        showLoading();
        iRebindPhonePresenter.sendVerificationCode(phoneNum);
    }

    /**
     * 验证并提交修改
     */
    private void verifyAndSubmit() {
        String phoneNum = etPhoneNum.getText().toString();
        String verCode = etPhoneVerCode.getText().toString();

        // Applies the same phone-length rules as requestVerCode, then checks the code: an empty
        // code is asked for, and fewer than 6 characters ask for it to be completed.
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

        showLoading();
        // The answer arrives in onCheckVerCodeSuc or onCheckVerCodeFail, and both of them dismiss
        // the loading indicator.
        iRebindPhonePresenter.checkVerCode(phoneNum, verCode);
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirm() {
        // While the phone field is enabled the screen closes at once. Otherwise the user must
        // confirm giving up the change in a dialog, whose positive button dismisses the dialog and
        // finishes the activity.
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity,
                    "放弃修改？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog
                    .setPositiveButton(
                            R.string.confirm,
                            new CommonDialog.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    RebindPhoneActivity.this.finish();
                                }
                            });
            commonDialog.show();
        }
    }

    /********* 回调 start *********/
    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {
        dismissLoading();
        // A retCode of 0 means the code was sent. Any other value only shows the server's message
        // and leaves the fields locked as they were.
        if (resp.getRetCode() == 0) { // 验证码发送成功
            // Both branches, and onGetVerCodeFail too, show the button again and hide the progress
            // bar.
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));
            etPhoneVerCode.setEnabled(true);
            btnConfirmModify.setEnabled(true);

            // Cancelling the older timer first keeps two countdowns from writing to the same
            // button.
            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }
            // Runs for 60000 ms and ticks every 1000 ms. Integer division drops the fraction, so
            // 42300 ms left shows as "42s".
            verCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetVerCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    // Re-enables the button and restores its colour and label so that another code
                    // can be requested.
                    btnGetVerCode.setEnabled(true);
                    btnGetVerCode.setTextColor(getResources().getColor(R.color.white));
                    btnGetVerCode.setText(getString(R.string.get_verification_code));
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
    public void onGetVerCodeFail(String msg) {
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);

        dismissLoading();
        showToast(msg);
    }

    /**
     * These view callbacks are left empty, because this screen only sends and checks codes.
     */
    @Override
    public void onCheckPhoneNumSuc(CheckPhoneNumResp resp) {

    }

    @Override
    public void onCheckPhoneNumFail(String msg) {

    }

    @Override
    public void onCheckVerCodeSuc(ChkVerCodeResp resp) {
        dismissLoading();
        // With retCode 0, the number currently in the field is saved as the user's phone before
        // RESULT_OK is set and the screen closes.
        if (resp.getRetCode() == 0) { // 验证成功
            showToast("修改成功");
            UserInfoManager.saveUserPhoneNum(etPhoneNum.getText().toString());
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCheckVerCodeFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onCheckLoginPwdSuc(CheckLoginPwdResp resp) {

    }

    @Override
    public void onCheckLoginPwdFail(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and
        // showExitConfirm decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
            showExitConfirm();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /********* 回调 end *********/
}
