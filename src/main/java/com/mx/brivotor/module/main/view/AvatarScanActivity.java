/*
 * Shows an avatar image from URLs passed in the launching intent, and closes on a tap on the image
 * or on the back key. onCreate sets the layout and stores the self reference. It then configures
 * the bars, looks up views and binds listeners, and only after that loads the image. Both initData
 * and bindClickListeners need ivAvatar to have been found first.
 */
package com.mx.brivotor.module.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.image.ImageLoader;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.widget.imageview.TouchImageView;

/**
 * *@filename: AvatarScanActivity.java
 * *@description: 查看大头像
 */
public class AvatarScanActivity extends BaseActivity {

    /**
     * Set to this same instance in onCreate before initData passes it to the loader.
     */
    private AvatarScanActivity activity;

    private TouchImageView ivAvatar;

    private void finishActivity() {

        finish();
    }

    // 初始化数据
    private void initData() {

        // Either extra may be absent; getStringExtra then returns null, and that null is handed to
        // the loader unchanged.
        String url = getIntent().getStringExtra("url");
        String thumbUrl = getIntent().getStringExtra("thumbUrl");

        // 显示头像
        ImageLoader.loadAvatar(this.activity, this.ivAvatar, url, thumbUrl);
    }

    private void initViews() {

        ivAvatar = findViewById(R.id.iv_avatar);
    }

    // 初始化标题栏和视图元素
    private void initTitleBarAndViews() {


        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();

        // 初始化视图元素
        initViews();

        // 绑定监听事件
        bindClickListeners();
    }

    /**
     * Must run after initViews, since ivAvatar is null until then and setOnClickListener would
     * throw.
     */
    private void bindClickListeners() {

        // 关闭当前activity
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes directly with finish(), the same effect as finishActivity.
                AvatarScanActivity.this.finish();
            }
        });
    }

    // 处理原生activity回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only delegates; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.activity_avatar_scan);
        this.activity = this;

        // 初始化标题栏和视图元素
        initTitleBarAndViews();

        // 初始化数据
        initData();
    }

    // 拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen and returns true, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        // Only back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
