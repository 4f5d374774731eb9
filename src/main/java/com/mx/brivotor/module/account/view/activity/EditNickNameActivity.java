/*
 * Lets the user edit their nickname. The field is prefilled from UserPrefs, and the save button
 * validates the text and sends it through UserInfoSettingPresenter. A successful save writes the
 * name back to UserPrefs and returns it to the caller. The presenter reports through
 * UserProfileCallback, whose avatar methods do nothing on this page.
 */
package com.mx.brivotor.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;

import app.account.callback.UserProfileCallback;
import app.media.util.AccountNameValidator;
import app.media.util.AlbumNameInputFilter;
import app.prefs2.UserPrefs;
import user.account.UserInfoSettingContract;
import user.account.UserInfoSettingPresenter;

public class EditNickNameActivity extends BaseActivity implements UserProfileCallback {
    
    private EditNickNameActivity activity;
    private ImageButton ibBack;
    private UserInfoSettingContract iPresenter;
    private TextView tvTitle;
    private TextView tvSave;
    private EditText etNickName;
    /**
     * Holds the text captured at the last submit. onSaveNickNameSuc stores and returns this value
     * rather than the field's current contents, so edits typed while the request is pending are
     * not saved.
     */
    private String nickName;
    
    /**
     * Places the cursor after the prefilled name; for example, a stored 5-character name puts the
     * selection at index 5. An empty or missing stored name leaves the field blank.
     */
    private void initData() {
        iPresenter=new UserInfoSettingPresenter(this);
        String nickName=UserPrefs.pickNickName();
        if (!TextUtils.isEmpty(nickName)) {
            etNickName.setText(nickName);
            etNickName.setSelection(nickName.length());
        }
    }
    
    private void initViews() {
        ibBack=(ImageButton) findViewById(R.id.ib_back);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        tvSave=(TextView) findViewById(R.id.tv_save);
        etNickName=(EditText) findViewById(R.id.et_nick_name);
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
        tvTitle.setText(R.string.edit_nick_name);
        AlbumNameInputFilter.setUserNameEditTextInhibitInputSpeChat(etNickName);
        // The layout and listeners must already be bound here, because this call focuses the field
        // and raises the keyboard straight away.
        focusAndShowKeyboard(etNickName);
    }

    private void finishPage(){
        finish();
    }
    
    //event handlers
    public static void onBackClick(EditNickNameActivity activity) {
        activity.finishPage();
    }
    
    public static void onSaveClick(EditNickNameActivity activity) {
        activity.submitNickName();
    }
    
    /**
     * If AccountNameValidator.isValidated returns false, nothing is sent and no loading indicator
     * is shown. Otherwise the "saving" indicator stays up until one of the save callbacks
     * dismisses it.
     */
    private void submitNickName() {
        nickName=etNickName.getText().toString();
        if (AccountNameValidator.isValidated(activity, nickName)==false) {
            return;
        }
        showLoadingWithResId(R.string.saving);
        iPresenter.saveNickName(nickName);
    }
    
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(EditNickNameActivity.this);
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick(EditNickNameActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_edit_nick_name);
        activity=this;
        initTitleAndInput();
        initData();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveNickNameFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onSaveNickNameSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode()==0) {
            UserPrefs.saveNickName(nickName);
            Intent data=new Intent();
            data.putExtra("nickName", nickName);
            setResult(RESULT_OK, data);
            finish();
        }else{
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onUploadAvatarFail(String errMsg) {}

    @Override
    public void onUploadAvatarSuc(UploadAvatarResp resp) {}

    @Override
    public void onRestoreDefAvatarFail(String errMsg) {}

    @Override
    public void onRestoreDefAvatarSuc(BaseRespon resp) {}

}
