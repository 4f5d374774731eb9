/*
 * Collects the login password and a closure reason, asks the server to verify them, and on success
 * shows a confirmation dialog whose button returns RESULT_OK to the page that opened this one. The
 * submit button validates the password locally first. It then creates a CloseAccPwdVerifyPresenter
 * and sends the password together with the label of the checked reason radio button. The presenter
 * answers through the VerifyLoginPwdCallback methods, and both callbacks dismiss the loading
 * indicator shown before the request.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import app.account.callback.VerifyLoginPwdCallback;
import app.dialog.CommonDialog;
import app.media.util.AlbumNameInputFilter;
import app.media.util.PasswordValidator;
import app.util.ScreenUtils;
import user.account.CloseAccPwdVerifyContract;
import user.account.CloseAccPwdVerifyPresenter;

public class CloseAccPwdVerifyActivity extends BaseActivity implements VerifyLoginPwdCallback {
    
    private Activity activity;
    private ImageButton ibBack;
    private TextView tvCloseAcc;
    private DrawableLeftBottomEditText etPwd;
    private CloseAccPwdVerifyContract iCloseAccPwdVerPresenter;
    private RadioButton rbtnReason0;
    private RadioButton rbtnReason1;
    private RadioButton rbtnReason2;
    private RadioButton rbtnReason3;
    private RadioButton rbtnReason4;
    
    private void finishPage(){
        finish();
    }
    
    /**
     * If PasswordValidator.isValidated returns false, the method stops before showing the loading
     * indicator, so nothing is left to dismiss. A new presenter is created on every submit.
     */
    private void submitVerify() {
        String pwd=etPwd.getText().toString();
        if (PasswordValidator.isValidated(activity, pwd)==false) {
            return;
        }
        showLoading();
        iCloseAccPwdVerPresenter=new CloseAccPwdVerifyPresenter(this);
        iCloseAccPwdVerPresenter.verifyLoginPwd(pwd,getSelectedReason());
    }    
    
    /**
     * Sets RESULT_OK before finishing, so CloseAccExplainActivity's onActivityResult also finishes
     * and passes OK on to its own caller.
     */
    private void finishWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }
    
    private void initViews() {
        ibBack=(ImageButton) findViewById(R.id.ib_back);
        etPwd=(DrawableLeftBottomEditText) findViewById(R.id.et_user_pwd);
        tvCloseAcc=(TextView) findViewById(R.id.tv_close_acc);
        rbtnReason0=(RadioButton) findViewById(R.id.rbtn_0);
        rbtnReason1=(RadioButton) findViewById(R.id.rbtn_1);
        rbtnReason2=(RadioButton) findViewById(R.id.rbtn_2);
        rbtnReason3=(RadioButton) findViewById(R.id.rbtn_3);
        rbtnReason4=(RadioButton) findViewById(R.id.rbtn_4);
    }
    
    private void initTitleAndInput() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        bindListeners();
        // Blocks spaces in the password field before the icon is attached.
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwd);
        // Both sides are 18dp converted to pixels. The setBounds call is needed because
        // setCompoundDrawables draws the drawable at its current bounds rather than its intrinsic
        // size.
        int iconWidth= ScreenUtils.dp2px(activity, 18);
        int iconHeight= ScreenUtils.dp2px(activity, 18);
        Drawable drawableLeft= getResources().getDrawable(R.drawable.ic_pwd);
        drawableLeft.setBounds(0, 0, iconWidth,iconHeight);
        etPwd.setCompoundDrawables(drawableLeft, null, null, null);
    }
    
    /**
     * Checks the five radio buttons in order and returns the label of the first checked one, so
     * the reason sent is the displayed text, not an index. If none is checked it returns null, and
     * that null is passed to verifyLoginPwd unchanged.
     */
    private String getSelectedReason(){
        if (rbtnReason0.isChecked()) {
            return rbtnReason0.getText().toString();
        }else if (rbtnReason1.isChecked()) {
            return rbtnReason1.getText().toString();
        }else if (rbtnReason2.isChecked()) {
            return rbtnReason2.getText().toString();
        }else if (rbtnReason3.isChecked()) {
            return rbtnReason3.getText().toString();
        }else if (rbtnReason4.isChecked()) {
            return rbtnReason4.getText().toString();
        }
        return null;
    }

    //event handler
    public static void onBackClick(CloseAccPwdVerifyActivity activity) {
        activity.finishPage();
    }
    
    public static void onCloseAccClick(CloseAccPwdVerifyActivity activity) {
        activity.submitVerify();
    }
    
    public static void onConfirmClick(CloseAccPwdVerifyActivity activity) {
        activity.finishWithResultOk();
    }
    
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(CloseAccPwdVerifyActivity.this);
            }
        });
        tvCloseAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseAccClick(CloseAccPwdVerifyActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_acc_pwd_verify);
        activity=this;
        initTitleAndInput();
        initData();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with no result set, so CloseAccExplainActivity receives no OK
        // result and stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onVerifyLoginPwdFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onVerifyLoginPwdSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode()==0) {
            String tips=getResources().getString(R.string.logoff_commit_tip);
            CommonDialog commonDialog=new CommonDialog(activity, tips).setTitle("注销账号").setPositiveButton(getResources().getString(R.string.confirm), new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    onConfirmClick(CloseAccPwdVerifyActivity.this);
                }
            });
            commonDialog.hideNegativeBtn();
            commonDialog.setCancelable(true);
            commonDialog.show();
        }else{
            showToast(resp.getRetMsg());
        }
    }
    
    private void initData() {
        
    }

}
