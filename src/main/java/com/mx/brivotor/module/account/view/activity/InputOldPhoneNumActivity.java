/*
 * First step of changing the bound phone number. The user enters the current number, which is
 * checked locally and then by the server through RebindPhonePresenter. A successful check opens
 * RebindPhoneActivity for a result, and an OK result from it is passed on to this page's caller
 * before this page finishes. Of the AccountVerifyCallback methods, only the phone-number check
 * callbacks act here; the verification-code and login-password callbacks are empty.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckLoginPwdResp;
import com.mx.brivotor.net.bean.resp.CheckPhoneNumResp;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import app.account.callback.AccountVerifyCallback;
import user.account.RebindPhoneContract;
import user.account.RebindPhonePresenter;

/**
 * 更换手机号-输入原手机号码
 */
public class InputOldPhoneNumActivity extends BaseActivity implements AccountVerifyCallback {
    
    private Activity activity;
    private ImageButton ibBack;
    private Button btnNext;
    private EditText etPhoneNum;
    private String phoneNum;
    private RebindPhoneContract iRebindPhonePresenter;
    /**
     * Request code matched in onActivityResult to recognise the RebindPhoneActivity step.
     */
    private final int REQ_CODE_CHANGE_NUMBER=10001;

    
    private void initViews() {
        ibBack=(ImageButton) findViewById(R.id.ib_back);
        etPhoneNum=(EditText) findViewById(R.id.et_phone_num);
        btnNext=(Button) findViewById(R.id.btn_next);
    }
    
    private void finishPage(){
        finish();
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
        focusAndShowKeyboard(etPhoneNum);
    }
    
    /**
     * Empty input and input shorter than 11 characters get different toasts, and anything 11
     * characters or longer goes to the server. For example, a 10-digit entry passes the empty
     * check but stops at the length check. The number is kept in phoneNum, and a new presenter is
     * created on each submit.
     */
    private void submitOldPhoneNum() {
        phoneNum=etPhoneNum.getText().toString();
        if (phoneNum.length()==0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }
        if (phoneNum.length()<11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }
        showLoading();
        iRebindPhonePresenter=new RebindPhonePresenter(this);
        iRebindPhonePresenter.checkOldPhoneNum(phoneNum);
    }

    //event handler
    public static void onBackClick(InputOldPhoneNumActivity activity) {
        activity.finishPage();
    }
    
    public static void onNextClick(InputOldPhoneNumActivity activity) {
        activity.submitOldPhoneNum();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(InputOldPhoneNumActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick(InputOldPhoneNumActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone_input_old_phone_num);
        activity=this;
        initTitleAndInput();
        initData();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the page without a result, the same as the toolbar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetVerCodeFail(String errMsg) {}

    @Override
    public void onGetVerCodeSuc(GetVerCodeResp resp) {}

    @Override
    public void onCheckVerCodeFail(String errMsg) {}

    @Override
    public void onCheckVerCodeSuc(ChkVerCodeResp resp) {}

    @Override
    public void onCheckLoginPwdFail(String errMsg) {}

    @Override
    public void onCheckLoginPwdSuc(CheckLoginPwdResp resp) {}

    @Override
    public void onCheckPhoneNumFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckPhoneNumSuc(CheckPhoneNumResp resp) {
        dismissLoading();
        // Return code 0 means the server accepted the old number, so the rebind step opens.
        // Otherwise the server message is shown and the user can correct the number and retry.
        if (resp.getRetCode()==0) {
            Intent intent=new Intent(activity, RebindPhoneActivity.class);
            startActivityForResult(intent, REQ_CODE_CHANGE_NUMBER);
        }else{
            showToast(resp.getRetMsg());
        }
    }
    
    private void initData() {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the rebind step closes this page with OK. Leaving that step any
        // other way returns here with the entered number still in the field.
        if (requestCode==REQ_CODE_CHANGE_NUMBER && resultCode== Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
