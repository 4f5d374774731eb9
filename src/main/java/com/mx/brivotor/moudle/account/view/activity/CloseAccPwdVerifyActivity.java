/*
 * Collects the login password and an optional closing reason, checks the password locally, then
 * sends both through the presenter for verification. On a zero return code it shows a dialog with
 * a single confirm button, and confirming finishes the page with OK, which the explanation page
 * then passes on. A non-zero code or a failed request shows a toast and keeps the user on this
 * page.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import dialogs.CommonDialog;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;

import util.ScreenUtils;

import input.EditTextInputFilters;
import input.PwdValidator;

import presenter.CloseAccPwdVerifyPresenter;
import presenter.ICloseAccPwdVerPresenter;

import views.ICloseAccPwdVerifyView;

/**
 * 注销密码校验页面
 */
public class CloseAccPwdVerifyActivity extends BaseActivity implements ICloseAccPwdVerifyView {

    public ImageButton ibBack;
    public DrawableLeftBottomEditText etPwd;
    public TextView tvCloseAcc;
    //注销原因
    public RadioButton rbtnReason0;
    public RadioButton rbtnReason1;
    public RadioButton rbtnReason2;
    public RadioButton rbtnReason3;
    public RadioButton rbtnReason4;

    /**
     * Null until the first submit; submitVerify creates a new presenter on every submit attempt.
     */
    public ICloseAccPwdVerPresenter iCloseAccPwdVerPresenter;

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_acc_pwd_verify);
        activity=this;
        setupContent();
        initData();
    }

    private void initData() {

    }

    private void setupContent() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setClickListeners();
        // Blocks space input in the password field before any text is entered.
        EditTextInputFilters.setPwdEditTextInhibitInputSpace(etPwd);
        //设置EditText相关插图
        int width = ScreenUtils.dp2px(activity, 18);
        int height =ScreenUtils.dp2px(activity, 18);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pwd);
        drawable.setBounds(0, 0, width, height);
        etPwd.setCompoundDrawables(drawable, null, null, null);
    }

    private void bindViews() {
        ibBack=findViewById(R.id.ib_back);
        etPwd=findViewById(R.id.et_user_pwd);
        tvCloseAcc=findViewById(R.id.tv_close_acc);
        rbtnReason0=findViewById(R.id.rbtn_0);
        rbtnReason1=findViewById(R.id.rbtn_1);
        rbtnReason2=findViewById(R.id.rbtn_2);
        rbtnReason3=findViewById(R.id.rbtn_3);
        rbtnReason4=findViewById(R.id.rbtn_4);
    }

    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvCloseAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerify();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes the page and is consumed. Other keys reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closePage(){
        finish();
    }

    @Override
    public void onVerifyLoginPwdSuc(BaseRespon resp) {
        dismissLoading();
        if(resp.getRetCode() == 0){
            String message=getResources().getString(R.string.logoff_commit_tip);
            // Confirming dismisses the dialog before finishWithSuccess sets OK, so the page never
            // finishes with the dialog still attached.
            CommonDialog dialog = new CommonDialog(activity, message).setTitle("注销账号").setPositiveButton(getResources().getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finishWithSuccess();
                }
            });
            // Only the confirm button remains. Because the dialog is cancelable, Back can dismiss
            // it without a result, and the user stays on this page after verification has passed.
            dialog.hideNegativeBtn();
            dialog.setCancelable(true);
            dialog.show();
        }else{
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onVerifyLoginPwdFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    private void submitVerify(){
        String loginPwd = etPwd.getText().toString();
        //登录密码合法性校验
        if(!PwdValidator.isValidated(activity,loginPwd)){
            return;
        }
        //发送校验请求
        showLoading();
        // A fresh presenter bound to this view handles each request. onVerifyLoginPwdSuc and
        // onVerifyLoginPwdFail dismiss the loading indicator shown just above.
        iCloseAccPwdVerPresenter =new CloseAccPwdVerifyPresenter(this);
        iCloseAccPwdVerPresenter.verifyLoginPwd(loginPwd,getSelectedReason());
    }

    /**
     * Checks the buttons in order 0 to 4 and returns the label text of the first checked one. If
     * none is checked it returns null, and that null is passed to verifyLoginPwd as the reason.
     */
    private String getSelectedReason(){
        if(rbtnReason0.isChecked()){
            return rbtnReason0.getText().toString();
        }else if(rbtnReason1.isChecked()){
            return rbtnReason1.getText().toString();
        }else if(rbtnReason2.isChecked()){
            return rbtnReason2.getText().toString();
        }else if(rbtnReason3.isChecked()){
            return rbtnReason3.getText().toString();
        }else if(rbtnReason4.isChecked()){
            return rbtnReason4.getText().toString();
        }
        return null;
    }

    private void finishWithSuccess(){
        // OK here is what lets CloseAccExplainActivity finish itself in its onActivityResult.
        setResult(RESULT_OK);
        finish();
    }

}
