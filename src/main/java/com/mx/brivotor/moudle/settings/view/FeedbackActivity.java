/*
 * Collects feedback text and a contact field, checks the text length and hands both to
 * FeedbackPresenterImpl. The presenter reports back through the FeedbackView callbacks onSubmitSuc
 * and onSubmitFail. A loading indicator is shown before submitting and dismissed in either
 * callback. Success finishes the page; failure keeps it open and shows the message.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;

import pg.FeedbackPresenter;
import pg.FeedbackPresenterImpl;

import qg.FeedbackView;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView {

    public ImageButton ibBack;
    public EditText etContent, etContact;
    public Button btnSubmit;
    public Activity activity;

    public FeedbackPresenter iFeedbackPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        initTitleBar();
        initData();
    }

    private void initViews() {
        ibBack = findViewById(R.ViewIds.ib_back);
        etContent = findViewById(R.ViewIds.et_content);
        etContact = findViewById(R.ViewIds.et_contact);
        btnSubmit = findViewById(R.ViewIds.btn_submit);
    }

    private void initTitleBar() {
        immersionBar.titleBar(R.ViewIds.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        bindListeners();
    }

    private static void onBackClick(FeedbackActivity activity){
        activity.finishPage();
    }

    private static void onSubmitClick(FeedbackActivity activity){
        activity.submitFeedback();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(v -> onBackClick(FeedbackActivity.this));
        btnSubmit.setOnClickListener(v -> onSubmitClick(FeedbackActivity.this));
    }

    private void initData() {

    }

    private void submitFeedback() {
        String posterContent = etContent.getText().toString();

        // The contact is passed on as typed, with no check.
        String posterContact = etContact.getText().toString();

        // Only spaces are stripped, and the stripped text is what gets sent.
        String content = posterContent.replace(" ", "");

        // After stripping, length 0 asks for content, 1 to 6 asks for more, and 7 or more submits.
        // For example, "good app" becomes "goodapp", length 7, and is submitted.
        if (content.length() == 0){
            showToast("请输入意见内容^_^");
        } else if (content.length() <= 6){
            showToast("麻烦您多说两句^_^");
        } else {
            showLoading();
            // A new presenter is created on each submit, with this page as its view.
            iFeedbackPresenter = new FeedbackPresenterImpl(this);
            iFeedbackPresenter.submit(content, posterContact);
        }

    }

    private void finishPage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // 监听返回键
            // 这里注意监听的是 Down 按钮而非 Up 按钮
            case KeyEvent.KEYCODE_BACK:
                finishPage();
                return true;
            default:
                break;
        }
        // Only back is consumed here; other key codes go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 忽略长按菜单键
        if (event.getRepeatCount() > 0) {
            // Only repeated, held-down menu key events are swallowed; the first press and all
            // other keys pass through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSubmitSuc(BaseRespon baseRespon) {
        showToast("感谢您的反馈，我们将尽快处理");
        dismissLoading();
        // The page closes only on success, so after a failure the user can edit and submit again.
        finish();
    }

    @Override
    public void onSubmitFail(String msg) {
        dismissLoading();
        showToast(msg);
    }
}
