/*
 * Checks the user's login password as the first step of changing the bound phone number. A local
 * validator screens the typed password, then the presenter asks the server to check it and answers
 * through onCheckLoginPwdSuc or onCheckLoginPwdFail. On success, InputOldPhoneNumActivity is
 * started for a result. When that screen returns RESULT_OK, this activity passes RESULT_OK up and
 * closes as well. An eye button toggles between showing the password in plain text and masking it.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import se.IRebindPhonePresenter;
import se.RebindPhonePresenterImpl;

import te.IRebindPhoneView;

import uh.ScreenUtils;

import zg.EditTextInputFilters;
import zg.PwdValidator;

public class RebindPhoneInputPwdActivity extends BaseActivity implements IRebindPhoneView {

    public Activity activity;

    /**
     * Matched in onActivityResult to recognise the result coming back from
     * InputOldPhoneNumActivity.
     */
    public final int REQ_CODE_CHANGE_NUMBER = 10001;

    /**
     * Tracks the eye toggle; false means the password is masked.
     */
    public boolean isPwdCanSee = false;
    /**
     * Stays null until the first Next click, because verifyLoginPwd creates it.
     */
    public IRebindPhonePresenter iRebindPhonePresenter;

    public ImageButton ibBack;

    public DrawableLeftBottomEditText etPwd;
    public Button btnNext;
    public ImageButton ibPwdEye;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone_input_pwd);

        activity = this;

        setupViews();
        initData();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        etPwd = findViewById(R.id.et_user_pwd);
        btnNext = findViewById(R.id.btn_next);
        ibPwdEye = findViewById(R.id.ib_eye);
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

        // Applies the helper that keeps spaces out of the password field.
        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwd);

        // Converts 18 dp to pixels for the current screen, so the left icon keeps the same
        // physical size across densities.
        int iconWidth = ScreenUtils.dp2px(activity, 18);
        int iconHeight = ScreenUtils.dp2px(activity, 18);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        // setCompoundDrawables draws the icon at the bounds it already has, so the bounds are set
        // before the icon is attached.
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        etPwd.setCompoundDrawables(drawable, null, null, null);

        requestFocusAndShowKeyboard(etPwd);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // 下一步按钮
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLoginPwd();
            }
        });

        // 眼睛按钮
        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps between plain text and masking and changes the eye icon to match. It then
                // moves the cursor to the end of any typed text, so editing goes on from there
                // after the transformation changes.
                if (!isPwdCanSee) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_show_pwd);
                    isPwdCanSee = true;
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_hide_pwd);
                    isPwdCanSee = false;
                }

                String pwd = etPwd.getText().toString();
                if (pwd != null && pwd.length() > 0) {
                    etPwd.setSelection(pwd.length());
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 退出
     */
    private void exit() {
        finish();
    }

    /**
     * 校验登录密码
     */
    private void verifyLoginPwd() {
        String pwd = etPwd.getText().toString();

        // 密码校验
        if (!PwdValidator.isValidated(activity, pwd)) {
            // PwdValidator receives the activity and the text and makes the decision; when it
            // fails, nothing is sent.
            return;
        }

        showLoading();
        // A new presenter bound to this view is created on each click, and its answers arrive in
        // the login-password callbacks.
        iRebindPhonePresenter = new RebindPhonePresenterImpl(this);
        iRebindPhonePresenter.checkLoginPwd(pwd);
    }

    /********* 回调 start *********/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the change-number screen closes this one. A cancel or any
        // other code leaves the user on the password step.
        if (requestCode == REQ_CODE_CHANGE_NUMBER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The code and phone callbacks are left empty, because this screen only checks the login
     * password.
     */
    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {

    }

    @Override
    public void onGetVerCodeFail(String msg) {

    }

    @Override
    public void onCheckPhoneNumSuc(CheckPhoneNumResp resp) {

    }

    @Override
    public void onCheckPhoneNumFail(String msg) {

    }

    @Override
    public void onCheckVerCodeSuc(ChkVerCodeResp resp) {

    }

    @Override
    public void onCheckVerCodeFail(String msg) {

    }

    @Override
    public void onCheckLoginPwdSuc(CheckLoginPwdResp resp) {
        dismissLoading();
        // A retCode of 0 means the password was accepted and leads to the next screen; any other
        // value shows the server's message and keeps the user here.
        if (resp.getRetCode() == 0) {
            Intent intent = new Intent(activity, InputOldPhoneNumActivity.class);
            startActivityForResult(intent, REQ_CODE_CHANGE_NUMBER);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCheckLoginPwdFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit and is consumed. The screen finishes without setting a
        // result, so the caller receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /********* 回调 end *********/
}
