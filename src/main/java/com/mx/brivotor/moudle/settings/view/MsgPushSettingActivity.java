/*
 * Shows one switch for new-message push notifications and keeps it in step with a stored flag
 * through CacheInfoTool. initView binds the views and sets the listeners, then initData loads the
 * stored flag into the switch.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

public class MsgPushSettingActivity extends BaseActivity {

    public ImageButton ibBack;
    public SwitchButton sbtnNewMsgPush;

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_push_setting);
        activity = this;
        initView();
        initData();
    }

    private void exit() {
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        sbtnNewMsgPush = (SwitchButton) findViewById(R.id.sbtn_new_msg_push);
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setListeners();
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        sbtnNewMsgPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, with no confirm step, so leaving the page needs no
                // save.
                CacheInfoTool.saveIsReceiveNewMsg(isChecked);
            }
        });
    }

    public void initData() {
        boolean isReceiveNewMsg = CacheInfoTool.pickIsReceiveNewMsg();
        // The change listener is already attached, so if this call changes the checked state it
        // fires and writes the just-read value back to storage.
        sbtnNewMsgPush.setChecked(isReceiveNewMsg);
    }
}
