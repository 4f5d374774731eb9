/*
 * Shows the download list screen. Its only wired control is the back button, and the button and
 * the hardware back key both close the page through finishPage. onCreate sets the layout, styles
 * the status and navigation bars, binds the button and attaches its listener, while initData does
 * nothing.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

public class DownloadListActivity extends BaseActivity {
	private Activity activity;
	private ImageButton ibBack;

	/**
	 * Called from the back button's click listener and forwards to finishPage.
	 */
	public static void backClicked(DownloadListActivity activity){
		activity.finishPage();
	}

	private void finishPage() {
		finish();
	}

	private void bindViews(){
		ibBack=findViewById(R.id.ib_back);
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
				backClicked(DownloadListActivity.this);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because bindViews looks up the back button in
		// it.
		setContentView(R.layout.activity_download_list);
		activity=this;
		initView();
		initData();
	}

	private void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed, and it just finishes the page. Other keys go to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishPage();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
