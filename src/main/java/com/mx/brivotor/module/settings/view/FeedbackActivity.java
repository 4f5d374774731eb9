/*
 * Collects feedback text and contact text and submits them through a FeedbackPresenter, which
 * reports the outcome through the SubmitCallback methods. The submit button validates the content,
 * shows a loading indicator and creates a new presenter with this activity as the callback.
 * onSubmitFail and onSubmitSuc both dismiss the indicator, and success also closes the page. The
 * back button and the back key close the page without submitting.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;

import app.settings.SubmitCallback;

import app.presenter.Feedback;
import app.presenter.FeedbackPresenter;

public class FeedbackActivity extends BaseActivity implements SubmitCallback {
	private Activity activity;
	private ImageButton ibBack;
	private EditText etContent;
	private EditText etContact;
	private Button btnSubmit;
	private Feedback iFeedbackPresenter;

	public static void backClicked(FeedbackActivity activity){
		activity.finishPage();
	}

	public static void submitClicked(FeedbackActivity activity) {
		activity.submitFeedback();
	}

	private void finishPage() {
		finish();
	}

	private void bindViews(){
		ibBack=findViewById(R.id.ib_back);
		etContent=findViewById(R.id.et_content);
		etContact=findViewById(R.id.et_contact);
		btnSubmit=findViewById(R.id.btn_submit);
	}
	private void initView(){
		immersionBar
				.titleBar(R.id.toolbar)
				.barColor(R.color.white)  //状态栏颜色
				.statusBarDarkFont(true)   //状态栏字体是深色
				.autoDarkModeEnable(true)
				.autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色
				.autoNavigationBarDarkModeEnable(true, 0.2f)
				.navigationBarColor(R.color.white) // 设置导航栏颜色
				.init();
		bindViews();
		setListeners();
	}
	private void setListeners(){
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backClicked(FeedbackActivity.this);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitClicked(FeedbackActivity.this);
			}
		});
	}

	private void submitFeedback() {
		String content=etContent.getText().toString();
		String contact=etContact.getText().toString();
		// Only space characters are stripped, and the stripped text is what gets sent. For
		// example, "a b c d" becomes "abcd" with length 4 and is rejected, since at least 7
		// non-space characters are needed. The contact text is sent unchecked.
		String destContent=content.replace(" ","");
		if(destContent.length()==0){
			showToast("请输入意见内容^_^");
			return;
		}else if(destContent.length()<=6){
			showToast("麻烦您多说两句^_^");
			return;
		}
		// A new presenter is created for each submission. The loading indicator stays until one of
		// the two callbacks dismisses it.
		showLoading();
		iFeedbackPresenter = new FeedbackPresenter(this);
		iFeedbackPresenter.submit(destContent,contact);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows auto-repeated MENU key events, as from holding the key down. The first press,
		// with a repeat count of 0, still goes through.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		activity=this;
		initView();
		initData();
	}

	private void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only closes the page. Other keys go to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishPage();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSubmitFail(String errorMsg) {
		dismissLoading();
		showToast(errorMsg);
	}

	@Override
	public void onSubmitSuc(BaseRespon respon) {
		showToast("感谢您的反馈，我们将尽快处理");
		dismissLoading();
		finish();
	}
}
