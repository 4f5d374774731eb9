/*
 * Second step of the login-password reset: reads the phone number and verification code passed in
 * the intent and has the user enter a new password twice. submitPwd checks the two fields rule by
 * rule and stops at the first failure with a toast; otherwise it sends the MD5 hash with the
 * number and code to a presenter. The presenter answers through onSaveLoginPwdSuc or
 * onSaveLoginPwdFail. On success the phone number is stored as the account and RESULT_OK is
 * returned, which the previous screen uses to close itself. The eye button switches both fields
 * between plain and masked display together.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import ci.LoadingDialogManager;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import se.ISavePwdPresenter;
import se.SavePwdPresenter;

import te.ISaveLoginPwdView;

import zg.EditTextInputFilters;

import qh.Md5Util;

import uh.ScreenUtils;

import ie.UserInfoManager;

public class ResetLoginPwdInputPwdActivity extends BaseActivity implements ISaveLoginPwdView {
    public ImageButton ibBack;
    public Button btnNextStep;
    public DrawableLeftBottomEditText etPwd;
    public DrawableLeftBottomEditText etPwdAgain;
    public ImageButton ibPwdEye;
    /**
     * Tracks the current display mode of both password fields and is flipped by the eye button.
     */
    public boolean isPwdCanSee = false;

    public String phoneNum;
    /**
     * Set from the intent extras phone_num and ver_code, and sent unchanged with the new password.
     */
    public String verCode;

    public ISavePwdPresenter savePwdPresenter;
    /**
     * Assigned in onCreate before setupView, because setupView needs it as the Context for dp2px.
     */
    public Activity activity;

    private void initData() {
        phoneNum = getIntent().getStringExtra("phone_num");
        verCode = getIntent().getStringExtra("ver_code");
    }

    private void exit() {
        finish();
    }

    private void initViews() {
        ibBack = findViewById(R.ViewIds.ib_back);
        btnNextStep = findViewById(R.ViewIds.btn_next_step);
        etPwd = findViewById(R.ViewIds.et_pwd);
        etPwdAgain = findViewById(R.ViewIds.et_pwd_again);
        ibPwdEye = findViewById(R.ViewIds.ib_eye);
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

        btnNextStep.setText("完成");

        // Spaces are blocked at input, and submitPwd also rejects any that get through.
        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwd);
        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwdAgain);

        int iconWidth = ScreenUtils.dp2px(activity, 18);
        int iconHeight = ScreenUtils.dp2px(activity, 18);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        // One 18x18 dp drawable instance is bounded once and shared as the left icon of both
        // fields.
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        etPwd.setCompoundDrawables(drawable, null, null, null);
        etPwdAgain.setCompoundDrawables(drawable, null, null, null);
    }

    private void submitPwd() {
        String mPwd = etPwd.getText().toString();
        String mPwdAgain = etPwdAgain.getText().toString();

        // Checked before the length rules, so a space anywhere shows this toast even if the
        // password is also too short.
        if (mPwd.contains(" ") || mPwdAgain.contains(" ")) {
            showToast("密码中不能包含空格");
            return;
        }

        mPwd = mPwd.replace(" ", "");
        mPwdAgain = mPwdAgain.replace(" ", "");

        if (mPwd.length() == 0) {
            showToastById(R.string.please_input_pwd);
            return;
        }

        if (mPwd.length() < 6) {
            showToast("密码至少6位");
            return;
        }

        if (mPwdAgain.length() == 0) {
            showToast("请输入确认密码");
            return;
        }

        if (mPwdAgain.length() < 6) {
            showToast("密码至少6位");
            return;
        }

        // Only the confirmation is checked against 16. The equality check below then bounds the
        // first field too: 17 characters against a 16-character confirmation fails as a mismatch.
        if (mPwdAgain.length() > 16) {
            showToast("密码最多16位");
            return;
        }

        if (!mPwd.equals(mPwdAgain)) {
            showToastById(R.string.pwd_not_same);
            return;
        }

        // The loading dialog is dismissed by both save callbacks.
        LoadingDialogManager.getInstance().show(this, R.string.saving, true);

        // The password is replaced by its MD5 hash before being passed to the presenter.
        mPwd = Md5Util.getMD5(mPwd);
        // A new presenter is created on each submit, with this activity as the view that receives
        // the save callbacks.
        savePwdPresenter = new SavePwdPresenter(this);
        savePwdPresenter.saveLoginPwd(phoneNum, verCode, mPwd);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPwd();
            }
        });

        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPwdCanSee) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_show_pwd);
                    isPwdCanSee = true;
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_hide_pwd);
                    isPwdCanSee = false;
                }

                // After the transformation switch the cursor is placed at the end of each
                // non-empty field; empty fields are left alone.
                String pwd = etPwd.getText().toString();
                if (pwd != null && pwd.length() > 0) {
                    etPwd.setSelection(pwd.length());
                }

                String pwdAgain = etPwdAgain.getText().toString();
                if (pwdAgain != null && pwdAgain.length() > 0) {
                    etPwdAgain.setSelection(pwdAgain.length());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_input_user_pwd);
        // Must be set before setupView, which uses it for the icon size conversion.
        activity = this;
        setupView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, so the phone-number screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveLoginPwdSuc(BaseRespon saveLoginPwdResp) {
        LoadingDialogManager.getInstance().dismiss();
        // Return code 0 means the password was saved. Anything else shows the server message and
        // keeps the entered passwords.
        if (saveLoginPwdResp.getRetCode() == 0) {
            showToastById(R.string.relogin_tip);
            // 保存账户的修改
            UserInfoManager.saveLastLoginAccount(phoneNum);
            UserInfoManager.saveUserPhoneNum(phoneNum);
            // RESULT_OK lets the phone-number screen, which started this one for a result, finish
            // as well.
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(saveLoginPwdResp.getRetMsg());
        }
    }

    @Override
    public void onSaveLoginPwdFail(String msg) {
        // The fields keep their input, so the user can submit again.
        LoadingDialogManager.getInstance().dismiss();
        showToast(msg);
    }
}
