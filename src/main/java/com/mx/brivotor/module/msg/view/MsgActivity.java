/*
 * Shows the message screen, which has only a toolbar and a back button. onCreate inflates the
 * layout, then setupViews styles the status and navigation bars, finds the back button and wires
 * it, and finally initData runs. The on-screen back button goes through the static onBackClick to
 * closeActivity. The hardware back key goes straight to closeActivity. Either way the screen ends
 * by calling finish.
 */
package com.mx.brivotor.module.msg.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

public class MsgActivity extends BaseActivity
{
    private MsgActivity activity;

    // 控件列表
    private ImageButton ibBack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because findViewById only finds views in the
        // inflated layout; otherwise ibBack would be null and setListeners would throw.
        setContentView(R.layout.activity_msg);
        activity = this;

        setupViews();

        initData();
    }

    private void initData()
    {

    }

    // 初始化控件
    private void setupViews()
    {
        // 设置状态栏
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // findViews has to come before setListeners, which dereferences ibBack.
        findViews();

        // Listeners
        setListeners();
    }

    private void findViews()
    {
        ibBack = findViewById(R.id.ib_back);
    }

    // 设置监听器
    private void setListeners()
    {
        // 返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static onBackClick so the button and the hardware back key both
                // end in closeActivity.
                onBackClick(MsgActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拦截物理按钮点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 点击了返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true marks the back key as consumed, so the default back handling does not
            // also run.
            closeActivity();
            return true;
        }

        // Only the back key is consumed here; other keys go to default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static void onBackClick(MsgActivity activity)
    {
        activity.closeActivity();
    }

    private void closeActivity()
    {
        finish();
    }
}
