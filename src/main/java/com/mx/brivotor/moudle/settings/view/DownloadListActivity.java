/*
 * Shows the download list layout under a styled title bar. The only behaviour wired up is closing
 * the page, from the back button or the back key, both through finishPage.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

public class DownloadListActivity extends BaseActivity {

    public ImageButton ibBack;
    /**
     * Set to this in onCreate.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        activity = this;
        initTitleBar();
        initData();
    }

    private void initViews() {
        ibBack = findViewById(R.ViewIds.ib_back);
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

        // Views are bound before bindListeners so that ibBack is found when its listener is set.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(v -> onBackClick(DownloadListActivity.this));
    }

    private void initData() {

    }



    private static void onBackClick(DownloadListActivity activity) {
        activity.finishPage();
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
                // Returning true consumes the back key, so only finishPage closes the page.
                finishPage();
                return true;
            default:
                break;
        }
        // Only back is consumed here; other key codes go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
