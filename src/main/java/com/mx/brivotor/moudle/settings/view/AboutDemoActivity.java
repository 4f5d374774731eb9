/*
 * Shows a minimal screen that only loads its layout, styles the status and navigation bars, and
 * lets the user leave. The toolbar back button and the hardware back key both end in
 * finishActivity, which closes the activity; initData adds nothing.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

public class AboutDemoActivity extends BaseActivity {
    public Activity activity;
    public ImageButton ibBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_demo);
        activity = this;
        setupUi();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
    }

    /**
     * The bar styling is applied before the views are looked up, and initViews must run before
     * initListeners because the listener is set on ibBack.
     */
    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)    //解决状态栏和布局重叠问题
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        initListeners();
    }

    private void initListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(AboutDemoActivity.this);
            }
        });
    }

    /**
     * Static bridge used by the back button's click listener; it behaves the same as pressing the
     * hardware back key.
     */
    public static void goBack(AboutDemoActivity activity) {
        activity.finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finishActivity();
            }
            break;

            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Returning true marks back as handled; other keys keep their default effect.
        return true;
    }

    private void finishActivity() {
        finish();
    }
}
