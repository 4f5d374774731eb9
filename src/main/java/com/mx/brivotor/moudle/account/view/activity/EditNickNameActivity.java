/*
 * Lets the user edit their nickname. The field is prefilled from UserInfoManager, and on save the
 * name is checked by NickNameValidator and sent through the presenter. A zero return code stores
 * the name locally and returns it to the caller in the result intent. A non-zero code or a failed
 * request shows a toast and keeps the page open.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;

import userinfo.UserInfoManager;

import presenter.INickNamePresenter;
import presenter.NickNamePresenter;

import views.IEditNickNameView;

import input.EditTextInputFilters;
import input.NickNameValidator;

/**
 * 编辑用户昵称
 */
public class EditNickNameActivity extends BaseActivity implements IEditNickNameView {

    public ImageButton ibBack;
    public TextView tvTitle;
    public TextView tvSave;
    public EditText etNickName;

    public EditNickNameActivity activity;

    //网络请求接口
    public INickNamePresenter iPresenter;
    //昵称
    public String nickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_edit_nick_name);
        activity=this;
        setupContent();
        initData();
    }

    private void initData() {
        // The presenter is created before the stored name is read, and reports back through
        // onSaveNickNameSuc and onSaveNickNameFail.
        iPresenter=new NickNamePresenter(this);
        String nName = UserInfoManager.pickNickName();
        if(!TextUtils.isEmpty(nName)){
            etNickName.setText(nName);
            // Puts the cursor after the last character. For a four-character name the selection
            // index is 4, so typing appends.
            etNickName.setSelection(nName.length());
        }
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
        tvTitle.setText(R.string.edit_nick_name);
        // Filters special characters as they are typed; NickNameValidator still checks the full
        // text on save.
        EditTextInputFilters.setUserNameEditTextInhibitInputSpeChat(etNickName);
        requestFocusAndShowKeyboard(etNickName);
    }

    private void bindViews() {
        ibBack=findViewById(R.id.ib_back);
        tvTitle=findViewById(R.id.tv_title);
        tvSave=findViewById(R.id.tv_save);
        etNickName=findViewById(R.id.et_nick_name);
    }

    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickName();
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
    public void onUploadAvatarSuc(UploadAvatarResp resp) {
        
    }

    @Override
    public void onUploadAvatarFail(String msg) {

    }

    @Override
    public void onRestoreDefAvatarSuc(BaseRespon resp) {

    }

    @Override
    public void onRestoreDefAvatarFail(String msg) {

    }

    @Override
    public void onSaveNickNameSuc(BaseRespon resp) {
        dismissLoading();
        // Only return code 0 updates local storage and closes the page; any other code shows the
        // server message and leaves the field editable.
        if(resp.getRetCode() == 0){
            //更新userInfo
            UserInfoManager.saveNickName(nickName);
            //昵称更新成功，刷新页面
            Intent intent=new Intent();
            // The caller reads the new name from the result intent under the key nickName.
            intent.putExtra("nickName",nickName);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onSaveNickNameFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    private void submitNickName(){
        nickName = etNickName.getText().toString();
        //昵称合法性校验
        if(!NickNameValidator.isValidated(activity,nickName)){
            return;
        }
        //提交新昵称到服务器
        showLoadingById(R.string.saving);
        iPresenter.saveNickName(nickName);
    }
}
