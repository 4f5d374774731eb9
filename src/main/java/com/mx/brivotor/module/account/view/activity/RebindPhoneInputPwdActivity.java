/*
 * Asks the user to re-enter their login password before changing the bound phone number. Tapping
 * next validates the text, shows a loading indicator and sends the password to a
 * RebindPhonePresenter, which answers through this activity's AccountVerifyCallback methods. On a
 * zero return code the typed password is stored in UserPrefs and InputOldPhoneNumActivity is
 * started for a result. When that screen returns RESULT_OK, this activity passes RESULT_OK to its
 * own caller and finishes. Only the login-password callbacks do any work here.
 */
package com.mx.brivotor.module.account.view.activity;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import app.account.callback.AccountVerifyCallback;
import app.media.util.AlbumNameInputFilter;
import app.media.util.PasswordValidator;
import app.prefs2.UserPrefs;
import app.util.ScreenUtils;
import user.account.RebindPhoneContract;
import user.account.RebindPhonePresenter;

/**
 * 更换手机号前的密码验证Activity
 */
public class RebindPhoneInputPwdActivity extends BaseActivity implements AccountVerifyCallback {
    /**
     * Request code for InputOldPhoneNumActivity; onActivityResult matches it to pass a completed
     * phone change back to this screen's caller.
     */
    private final int REQ_CODE_CHANGE_NUMBER = 10001;

    private ImageButton ibBack;
    private ImageButton ibPwdEye;
    private Button btnNext;
    private DrawableLeftBottomEditText etPwd;
    /**
     * Stays null until the first next tap, and checkInputPwd replaces it with a new presenter on
     * every tap.
     */
    private RebindPhoneContract iRebindPhonePresenter;
    private Activity activity;
    /**
     * Tracks whether the password is shown as plain text; the eye button flips it and picks the
     * matching transformation method and icon.
     */
    private boolean isPwdCanSee = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone_input_pwd);
        // Held as the Context for dp conversion, password validation and the Intent that opens the
        // next screen.
        this.activity = this;
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key and the toolbar back button both end in closePage; returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        finish();
    }

    private void initData() {
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        etPwd = findViewById(R.id.et_user_pwd);
        btnNext = findViewById(R.id.btn_next);
        ibPwdEye = findViewById(R.id.ib_eye);
    }

    /**
     * Runs after setContentView in onCreate; bindViews must come before setListeners and the field
     * setup below, since they use the fields it fills.
     */
    private void initViews() {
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
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwd);
        int iconWidth = ScreenUtils.dp2px(activity, 18);
        int iconHeight = ScreenUtils.dp2px(activity, 18);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        // setCompoundDrawables draws the icon at the bounds it already has, so the 18dp square
        // must be set before attaching it.
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        etPwd.setCompoundDrawables(drawable, null, null, null);

        focusAndShowKeyboard(etPwd);
    }

    private void checkInputPwd() {
        String pwd = etPwd.getText().toString();
        // If validation returns false nothing is sent and no loading indicator appears.
        boolean isPwdValidated = PasswordValidator.isValidated(activity, pwd);
        if (!isPwdValidated) {
            return;
        }
        //检查密码是否正确
        showLoading();
        iRebindPhonePresenter = new RebindPhonePresenter(this);
        iRebindPhonePresenter.checkLoginPwd(pwd);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackClick(RebindPhoneInputPwdActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNextClick(RebindPhoneInputPwdActivity.this);
            }
        });

        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPwdCanSee) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_show_pwd);
                    isPwdCanSee = true;
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ibPwdEye.setImageResource(R.drawable.eye_hide_pwd);
                    isPwdCanSee = false;
                }
                //调整edittext光标位置
                CharSequence text = etPwd.getText().toString();
                if (text != null && text.length() > 0) {
                    etPwd.setSelection(text.length());
                }
            }
        });
    }

    /**
     * Static helpers the click listeners call with the activity, routing taps to the private
     * closePage and checkInputPwd.
     */
    public static void handleBackClick(RebindPhoneInputPwdActivity activity) {
        activity.closePage();
    }

    public static void handleNextClick(RebindPhoneInputPwdActivity activity) {
        activity.checkInputPwd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the phone-change request is forwarded; a cancel or any other
        // request code leaves this screen open so the user can try again.
        if (requestCode == REQ_CODE_CHANGE_NUMBER) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCheckLoginPwdSuc(CheckLoginPwdResp resp) {
        dismissLoading();
        // A retCode of 0 is treated as a match; any other code shows the server's retMsg and keeps
        // the user on this screen.
        if (0 == resp.getRetCode()) {
            // The password is read again from etPwd at this point and saved before the next screen
            // starts.
            UserPrefs.saveUserLoginOriginalPwd(etPwd.getText().toString());
            startActivityForResult(new Intent(activity, InputOldPhoneNumActivity.class), REQ_CODE_CHANGE_NUMBER);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCheckLoginPwdFail(String errMsg) {
        // A failed request clears the loading indicator and shows the presenter's message; the
        // typed password stays in the field.
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * Required by AccountVerifyCallback; this screen only runs the login-password check, so this
     * and the remaining callbacks do nothing.
     */
    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {

    }

    @Override
    public void onGetVerCodeFail(String errMsg) {

    }

    @Override
    public void onCheckVerCodeSuc(ChkVerCodeResp resp) {

    }

    @Override
    public void onCheckVerCodeFail(String errMsg) {

    }

    @Override
    public void onCheckPhoneNumSuc(CheckPhoneNumResp resp) {

    }

    @Override
    public void onCheckPhoneNumFail(String errMsg) {

    }
}
