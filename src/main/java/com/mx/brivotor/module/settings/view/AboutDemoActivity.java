/*
 * Displays the activity_about_demo layout under a toolbar styled by ImmersionBar, and both its
 * back button and the hardware back key close the screen.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

public class AboutDemoActivity extends BaseActivity {
    private Activity activity;
    private ImageButton ibBack;

    /**
     * Static route from the button listener to the private finishActivity; finishing without
     * setResult leaves the caller with RESULT_CANCELED.
     */
    public static void onBackClicked(AboutDemoActivity context) {
        context.finishActivity();
    }

    private void initData() {

    }

    private void finishActivity() {
        finish();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
    }

    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        findViews();
        setListeners();
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(AboutDemoActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setupUi, because findViews and ImmersionBar's titleBar
        // look up ids in the inflated layout; a missing layout would leave ibBack null when
        // setListeners runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_demo);
        activity = this;

        setupUi();

        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//keyCode是每个键都有自己的整型值,是我们识别用户按了那个键的重要标识
        // Back is consumed and closes the screen; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
