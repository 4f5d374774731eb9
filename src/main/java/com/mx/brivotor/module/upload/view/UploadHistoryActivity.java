/*
 * Shows an upload history screen with a pull-to-refresh area and a back button. onCreate sets the
 * layout, then initToolbar styles the system bars, binds the views and attaches the listeners, and
 * then calls initData, which does nothing. The back button and the back key both go through
 * exitActivity to close the screen.
 */
package com.mx.brivotor.module.upload.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class UploadHistoryActivity extends BaseActivity {
    /**下拉刷新*/
    public RefreshLayout refreshLayout;
    public ImageButton ibBack;

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_history);
        activity = this;
        // initToolbar also binds the views and sets the listeners, so it must follow
        // setContentView.
        initToolbar();
        initData();
    }

    private void initData() {
    }

    /**
     * Must run before setListeners, which dereferences both fields; findViewById returns null for
     * an id missing from the layout, so setListeners would then throw.
     */
    private void bindViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Every key returns true, so no other key reaches the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                exitActivity();
            }
            break;
        }
        return true;
    }

    private void initToolbar() {
        // Makes the status and navigation bars white with dark status bar text, with automatic
        // dark-mode switching enabled for both bars.
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true)
                .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setListeners();
    }

    private void setListeners() {
        // Same exit path as the hardware back key handled in onKeyDown.
        ibBack.setOnClickListener(v -> exitActivity());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh indicator closes after 1000 ms; no data is reloaded here.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
    }

    /**
     * function:返回
     */
    private void exitActivity() {
        // Closing the activity returns the user to the previous screen in the back stack.
        this.finish();
    }
}
