/*
 * Collects and confirms a new login password during registration, then submits it with the phone
 * number, verification code and optional union id taken from the launching Intent. checkInputPwd
 * rejects spaces, empty or short entries and mismatches with toasts before showing the
 * LoadingDialog. It then hashes the password with Md5Utils and hands it to
 * RegSaveLoginPwdPresenter, which answers through the SaveLoginPwdCallback methods. On a zero
 * return code the phone number and the typed password go to UserPrefs and the activity finishes
 * with RESULT_OK. Otherwise the server message is shown and the user can edit and resubmit.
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

import app.account.callback.SaveLoginPwdCallback;
import app.dialog.LoadingDialog;
import app.media.util.AlbumNameInputFilter;
import app.prefs2.UserPrefs;
import app.util.ScreenUtils;
import app.util.Md5Utils;
import user.account.RegSaveLoginPwdContract;
import user.account.RegSaveLoginPwdPresenter;

/**
 * 注册 设置登录密码Activity
 */
public class RegInputLoginPwdActivity extends BaseActivity implements SaveLoginPwdCallback {
    private ImageButton ibBack;
    private ImageButton ibPwdEye;
    private Button btnNextStep;
    private DrawableLeftBottomEditText etPwd;
    private DrawableLeftBottomEditText etPwdAgain;
    private Activity activity;
    /**
     * Replaced with a new presenter on each submission that passes every check.
     */
    private RegSaveLoginPwdContract iRegSaveLoginPwdPresenter;
    /**
     * Read from the "phone_num" extra; passed to the presenter and, after a successful save,
     * stored as both the last login account and the user phone number.
     */
    private String phoneNum;
    /**
     * Read from the "ver_code" extra and passed unchanged to saveRegLoginPwd.
     */
    private String verCode;
    /**
     * One flag covers both fields, so the eye button always shows or hides them together.
     */
    private boolean isPwdCanSee = false;
    /**
     * Stays null unless the Intent carries "unionId"; it is passed to saveRegLoginPwd either way.
     */
    private String wxUnionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_input_user_pwd);
        this.activity = this;
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // getStringExtra gives null for an absent key, so a missing phone number or code reaches
        // the presenter as null.
        phoneNum = getIntent().getStringExtra("phone_num");
        verCode = getIntent().getStringExtra("ver_code");
        if (getIntent().hasExtra("unionId")) {
            wxUnionId = getIntent().getStringExtra("unionId");
        }
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        btnNextStep = findViewById(R.id.btn_next_step);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        ibPwdEye = findViewById(R.id.ib_eye);
    }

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
        // The layout's button is relabelled to finish, since a successful save closes this screen.
        btnNextStep.setText("完成");
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwd);
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwdAgain);
        int iconWidth = ScreenUtils.dp2px(activity, 18);
        int iconHeight = ScreenUtils.dp2px(activity, 18);

        // One Drawable with 18dp bounds is shared by both fields; the bounds must be set before
        // setCompoundDrawables, which draws at them.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        etPwd.setCompoundDrawables(drawable, null, null, null);
        etPwdAgain.setCompoundDrawables(drawable, null, null, null);
    }

    private void checkInputPwd() {
        String pwd = etPwd.getText().toString();
        String pwdAgain = etPwdAgain.getText().toString();

        // Any space in either field stops the check with a toast before the length rules run.
        if (pwd.contains(" ") || pwdAgain.contains(" ")) {
            showToast("密码中不能包含空格");
            return;
        }

        pwd = pwd.replace(" ", "");
        pwdAgain = pwdAgain.replace(" ", "");
        // The first field must be non-empty and at least 6 characters; "abc12" stops here with the
        // 6-character toast.
        if (pwd.length() == 0) {
            showToastById(R.string.please_input_pwd);
            return;
        } else if (pwd.length() < 6) {
            showToast("密码至少6位");
            return;
        }
        // The confirmation must hold 6 to 16 characters; because the two must then be equal, the
        // 16 limit also bounds the first field, so a 17-character pair fails here.
        if (pwdAgain.length() == 0) {
            showToast("请输入确认密码");
            return;
        } else if (pwdAgain.length() < 6) {
            showToast("密码至少6位");
            return;
        } else if (pwdAgain.length() > 16) {
            showToast("密码最多16位");
            return;
        }
        // equals compares the exact text, so letter case must match; "Abcdef" and "abcdef" are
        // rejected.
        if (!pwd.equals(pwdAgain)) {
            showToastById(R.string.pwd_not_same);
            return;
        }

        //提交注册结果到服务端
        LoadingDialog.getInstance().show(this, R.string.saving, true);
        // Only the MD5 digest goes to the presenter; the plain text stays in etPwd and is what a
        // successful save stores.
        String finalPwd = Md5Utils.getMD5(pwd);
        iRegSaveLoginPwdPresenter = new RegSaveLoginPwdPresenter(this);
        iRegSaveLoginPwdPresenter.saveRegLoginPwd(phoneNum, verCode, finalPwd, wxUnionId);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackClick(RegInputLoginPwdActivity.this);
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNextClick(RegInputLoginPwdActivity.this);
            }
        });

        ibPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields switch transformation methods together, keeping them in the same
                // visible or hidden state.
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
                //调整edittext光标位置
                CharSequence text = etPwd.getText().toString();
                if (text != null && text.length() > 0) {
                    etPwd.setSelection(text.length());
                }
                text = etPwdAgain.getText().toString();
                if (text != null && text.length() > 0) {
                    etPwdAgain.setSelection(text.length());
                }
            }
        });
    }

    /**
     * Static helpers the click listeners call with the activity, routing taps to the private
     * closePage and checkInputPwd.
     */
    public static void handleBackClick(RegInputLoginPwdActivity activity) {
        activity.closePage();
    }

    public static void handleNextClick(RegInputLoginPwdActivity activity) {
        activity.checkInputPwd();
    }


    @Override
    public void onSaveLoginPwdSuc(BaseRespon resp) {
        LoadingDialog.getInstance().dismiss();
        // A retCode of 0 is treated as success: the account details are saved, RESULT_OK tells the
        // caller registration completed, and this screen closes.
        if (0 == resp.getRetCode()) {
            UserPrefs.saveLastLoginAccount(phoneNum);
            UserPrefs.saveUserPhoneNum(phoneNum);
            // Reads the plain typed password again from etPwd, not the hash that was sent.
            UserPrefs.saveUserLoginOriginalPwd(etPwd.getText().toString());
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A non-zero code shows the server's retMsg and leaves both fields filled so the user
            // can retry.
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onSaveLoginPwdFail(String retMsg) {
        // A failed request dismisses the dialog and shows the presenter's message without closing
        // the screen.
        LoadingDialog.getInstance().dismiss();
        showToast(retMsg);
    }
}
