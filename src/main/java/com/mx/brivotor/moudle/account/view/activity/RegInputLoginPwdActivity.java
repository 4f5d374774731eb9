/*
 * Final step of registration. The user types a login password twice, and it is saved on the server
 * together with the phone number, the verification code and an optional union id taken from the
 * launching intent. Local checks reject spaces, empty or short input, an overlong confirmation and
 * entries that differ, in that order. The password is then hashed with MD5 and passed to the
 * presenter. The presenter reports through onSaveLoginPwdSuc or onSaveLoginPwdFail; on success the
 * account details are stored through UserInfoManager and RESULT_OK is returned to the caller.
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

import ie.UserInfoManager;

import qh.Md5Util;

import se.IRegSaveLoginPwdPresenter;
import se.RegSaveLoginPwdPresenterImpl;

import te.IRegSaveLoginPwdView;

import uh.ScreenUtils;

import zg.EditTextInputFilters;

/**
 * 输入登录密码
 */
public class RegInputLoginPwdActivity extends BaseActivity implements IRegSaveLoginPwdView {

    public Activity activity;

    /**
     * Read from the launching intent in initData and sent unchanged with the password.
     */
    public String phoneNum;
    public String verCode;
    /**
     * Stays null when the intent has no "unionId" extra, and is passed to the presenter in either
     * case.
     */
    public String wxUnionId;

    public boolean isPwdCanSee = false;
    public IRegSaveLoginPwdPresenter iRegSaveLoginPwdPresenter;

    public ImageButton ibBack;

    public DrawableLeftBottomEditText etPwd;
    public DrawableLeftBottomEditText etPwdAgain;
    public ImageButton ibPwdEye;

    public Button btnNextStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_input_user_pwd);

        activity = this;

        setupViews();
        initData();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        btnNextStep = findViewById(R.id.btn_next_step);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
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

        // Replaces the layout's button label with "完成" on this screen.
        btnNextStep.setText("完成");

        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwd);
        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwdAgain);

        int iconWidth = ScreenUtils.dp2px(activity, 18);
        int iconHeight = ScreenUtils.dp2px(activity, 18);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        etPwd.setCompoundDrawables(drawable, null, null, null);
        // Both fields share one drawable instance with the same bounds, so the two icons have the
        // same size.
        etPwdAgain.setCompoundDrawables(drawable, null, null, null);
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

        // 完成按钮
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegPwd();
            }
        });

        // 明暗按钮
        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One eye button drives both fields, so they are switched between masked and plain
                // text together, and each cursor is then moved to the end of its text.
                if (!isPwdCanSee) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_show_pwd);
                    isPwdCanSee = true;
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_hide_pwd);
                    isPwdCanSee = false;
                }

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

    /**
     * 初始化数据
     */
    private void initData() {
        // getStringExtra returns null for a missing key, so absent extras leave phoneNum and
        // verCode null.
        phoneNum = getIntent().getStringExtra("phone_num");
        verCode = getIntent().getStringExtra("ver_code");

        if (getIntent().hasExtra("unionId")) {
            wxUnionId = getIntent().getStringExtra("unionId");
        }
    }

    /**
     * 退出
     */
    private void exit() {
        finish();
    }

    /**
     * 保存注册密码
     */
    private void submitRegPwd() {
        String rawPwd = etPwd.getText().toString();
        String rawPwdAgain = etPwdAgain.getText().toString();

        // Any space in either field stops the submit here with a toast, before any length check.
        if (rawPwd.contains(" ") || rawPwdAgain.contains(" ")) { // 密码不能包含空格
            showToast("密码中不能包含空格");
            return;
        }

        String pwd = rawPwd.replace(" ", "");
        String pwdAgain = rawPwdAgain.replace(" ", "");

        // 密码校验
        if (pwd.length() == 0) {
            showToastById(R.string.please_input_pwd);
            return;
        }

        // The first failed check ends the submit: the password needs 6 or more characters, the
        // confirmation 6 to 16, and the two must be equal. Because they must match, a 20-character
        // password typed twice is rejected at the 16-character check, so that limit applies to
        // both fields.
        if (pwd.length() < 6) {
            showToast("密码至少6位");
            return;
        }

        if (pwdAgain.length() == 0) {
            showToast("请输入确认密码");
            return;
        }

        if (pwdAgain.length() < 6) {
            showToast("密码至少6位");
            return;
        }
        if (pwdAgain.length() > 16) {
            showToast("密码最多16位");
            return;
        }

        if (!pwd.equals(pwdAgain)) {
            showToastById(R.string.pwd_not_same);
            return;
        }

        // This screen uses LoadingDialogManager instead of showLoading; the dialog is dismissed in
        // both save callbacks.
        LoadingDialogManager.getInstance().show(this, R.string.saving, true);

        // The password goes to the presenter only as its MD5 hash.
        String md5Pwd = Md5Util.getMD5(pwd);
        // A new presenter bound to this view is created on each submit.
        iRegSaveLoginPwdPresenter = new RegSaveLoginPwdPresenterImpl(this);
        iRegSaveLoginPwdPresenter.saveRegLoginPwd(phoneNum, verCode, md5Pwd, wxUnionId);
    }

    /********* 回调 start *********/
    @Override
    public void onSaveLoginPwdSuc(BaseRespon respon) {
        LoadingDialogManager.getInstance().dismiss();

        // On retCode 0, the phone number is saved as the last login account and as the user's
        // phone, and the password as typed is stored too, before RESULT_OK closes the screen.
        // Other codes show the server's message.
        if (respon.getRetCode() == 0) { // 注册成功
            UserInfoManager.saveLastLoginAccount(phoneNum);
            UserInfoManager.saveUserPhoneNum(phoneNum);
            UserInfoManager.saveUserLoginOriginalPwd(etPwd.getText().toString());

            setResult(RESULT_OK);
            finish();
        } else { // 注册失败
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onSaveLoginPwdFail(String msg) {
        LoadingDialogManager.getInstance().dismiss();
        showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen finishes without setting a result and the caller
        // receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /********* 回调 end *********/
}
