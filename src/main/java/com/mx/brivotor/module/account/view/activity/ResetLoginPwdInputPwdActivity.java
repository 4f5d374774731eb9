/*
 * Collects the new login password twice, validates it and sends it through SetLoginPwdPresenter.
 * The request carries the phone number and verification code that
 * ResetLoginPwdInputPhoneNumActivity passed as the "phone_num" and "ver_code" extras. The password
 * is passed through Md5Utils.getMD5 before it is sent. On a zero return code, the phone number is
 * stored in UserPrefs and RESULT_OK is set, so the previous screen closes too. Leaving by the back
 * button or back key returns no OK result.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Activity;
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
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import app.account.callback.SaveLoginPwdListener;
import app.util.Md5Utils;
import app.dialog.LoadingDialog;
import app.media.util.AlbumNameInputFilter;
import app.prefs2.UserPrefs;
import app.util.ScreenUtils;
import user.account.SetLoginPwdContract;
import user.account.SetLoginPwdPresenter;

// 重置登录密码: 输入新的登录密码
public class ResetLoginPwdInputPwdActivity extends BaseActivity implements SaveLoginPwdListener {
    private ImageButton ibBack;
    private Button btnNextStep;
    private DrawableLeftBottomEditText etPwd;
    private DrawableLeftBottomEditText etPwdAgain;
    private ImageButton ibPwdEye;
    /**
     * Set in onCreate before setupViews, which needs it to convert the icon size from dp.
     */
    private Activity activity;

    private SetLoginPwdContract savePwdPresenter;
    private String phoneNum;
    private String verCode;

    /**
     * Tracks whether both password fields currently show plain text; the eye button flips it.
     */
    private boolean isPwdCanSee = false;

    private void initData() {
        // getStringExtra returns null when the extra is absent, and the null would then be passed
        // to saveLoginPwd.
        phoneNum = getIntent().getStringExtra("phone_num");
        verCode = getIntent().getStringExtra("ver_code");
    }

    private void finishPage() {
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        btnNextStep = (Button) findViewById(R.id.btn_next_step);
        etPwd = (DrawableLeftBottomEditText) findViewById(R.id.et_pwd);
        etPwdAgain = (DrawableLeftBottomEditText) findViewById(R.id.et_pwd_again);
        ibPwdEye = (ImageButton) findViewById(R.id.ib_eye);
    }

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();

        bindViews();
        setupListeners();

        btnNextStep.setText("完成");
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwd); //禁止输入空格
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwdAgain);//禁止输入空格

        int width = ScreenUtils.dp2px(activity, 18);
        int height = ScreenUtils.dp2px(activity, 18);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        // setCompoundDrawables uses the bounds set here (18dp square) instead of the image's own
        // size. Both fields share this one drawable instance.
        drawable.setBounds(0, 0, width, height);
        etPwd.setCompoundDrawables(drawable, null, null, null);
        etPwdAgain.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Checks run in order and only the first failure is shown. For example, "abc12" fails the
     * 6-character minimum, and "abcdef" with "abcdeg" fails the match check. The 16-character cap
     * is tested on the confirmation field, but because the fields must then be equal, it bounds
     * both.
     */
    private void submitPwd(){
        String pwd = etPwd.getText().toString();
        String pwdAgain = etPwdAgain.getText().toString();
        if (pwd.contains(" ") || pwdAgain.contains(" ")) {
            showToast("密码中不能包含空格");
        } else {
            String pwdNoSpace = pwd.replace(" ", "");
            String pwdAgainNoSpace = pwdAgain.replace(" ", "");
            if (pwdNoSpace.length() == 0) {
                showToastById(R.string.please_input_pwd);
            } else if (pwdNoSpace.length() < 6) {
                showToast("密码至少6位");
            } else if (pwdAgainNoSpace.length() == 0) {
                showToast("请输入确认密码");
            } else if (pwdAgainNoSpace.length() < 6) {
                showToast("密码至少6位");
            } else if (pwdAgainNoSpace.length() > 16) {
                showToast("密码最多16位");
            } else if (!pwdNoSpace.equals(pwdAgainNoSpace)) {
                showToastById(R.string.pwd_not_same);
            } else {
                LoadingDialog loadingDialog = LoadingDialog.getInstance();
                loadingDialog.show(this, R.string.saving, true);
                // A new presenter is created for each submission; its result arrives in
                // onSaveLoginPwdSuc or onSaveLoginPwdFail, which dismiss the shared loading
                // dialog.
                savePwdPresenter = new SetLoginPwdPresenter(this);
                savePwdPresenter.saveLoginPwd(phoneNum, verCode, Md5Utils.getMD5(pwdNoSpace));
            }
        }
    }

    private void setupListeners(){
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPwd();
            }
        });
        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching the transformation method on both fields keeps them in the same
                // visibility state. The eye icon is updated to match.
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
                // After the switch, each non-empty field puts its cursor back at the end of its
                // text.
                String pwdText = etPwd.getText().toString();
                if (pwdText != null && pwdText.length() > 0) {
                    etPwd.setSelection(pwdText.length());
                }
                String pwdAgainText = etPwdAgain.getText().toString();
                if (pwdAgainText != null && pwdAgainText.length() > 0) {
                    etPwdAgain.setSelection(pwdAgainText.length());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_input_user_pwd);
        activity = this;
        setupViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ends without setting a result, so the phone number screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveLoginPwdFail(String msg) {
        LoadingDialog.getInstance().dismiss();
        showToast(msg);
    }

    @Override
    public void onSaveLoginPwdSuc(BaseRespon baseRespon) {
        LoadingDialog.getInstance().dismiss();
        // On success, the phone number becomes the remembered login account and stored phone.
        // RESULT_OK then tells ResetLoginPwdInputPhoneNumActivity to close as well.
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.relogin_tip);
            UserPrefs.saveLastLoginAccount(phoneNum);
            UserPrefs.saveUserPhoneNum(phoneNum);
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }
}
