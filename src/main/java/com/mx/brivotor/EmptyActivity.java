/*
 * Screen that shows the activity_em layout with a styled title bar and a back button, and loads no
 * data. Both the on-screen back button and the hardware Back key go through closeActivity(), which
 * finishes the activity.
 */
package com.mx.brivotor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.module.base.activity.BaseActivity;

public class EmptyActivity extends BaseActivity {
    private ImageButton ibBack;
    private EmptyActivity activity;

    private void initTitleBar() {
        // immersionBar comes from BaseActivity; the bars are styled before views are bound.
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // bindViews must run before setListeners, or ibBack is still null when the listener is
        // attached.
        bindViews();
        setListeners();
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
    }

    private void setListeners() {
        ibBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmptyActivity.finishActivity(EmptyActivity.this);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTitleBar, so R.id.toolbar and R.id.ib_back can be found.
        setContentView(R.layout.activity_em);
        activity = this;
        initTitleBar();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key events are consumed here and none reach default
        // handling; only Back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return true;
    }

    private void initData() {

    }

    public static void finishActivity(EmptyActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
    }
}
