/*
 * Shows one switch for the new-message push flag. The switch is filled from CacheInfoTool when the
 * page opens and written back to CacheInfoTool each time it changes, so there is no separate save
 * step; the back button just finishes.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.base.activity.BaseActivity;

public class MsgPushSettingActivity extends BaseActivity {
    private Activity activity;

    private ImageButton ibBack;
    private SwitchButton sbtnNewMsgPush;

    public static void exitPage(MsgPushSettingActivity a) {
        a.closeActivity();
    }

    private void closeActivity() {
        finish();
    }


    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        sbtnNewMsgPush = (SwitchButton) findViewById(R.id.sbtn_new_msg_push);
    }

    private void setupPage() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();


        bindViews();
        bindListeners();
    }

    private void bindListeners() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage(MsgPushSettingActivity.this);
            }
        });


        // Saves on every toggle, so the stored flag follows the switch however the page is later
        // left.
        sbtnNewMsgPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheInfoTool.saveIsReceiveNewMsg(isChecked);
            }
        });


    }

    /**
     * Runs after setupPage, so the views are bound and the change listener is already attached; if
     * setChecked reports this change, the listener only writes back the value just read.
     */
    public void initData(){
        boolean isReceiveNewMsg = CacheInfoTool.pickIsReceiveNewMsg();
        sbtnNewMsgPush.setChecked(isReceiveNewMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_push_setting);
        activity = this;

        setupPage();

        initData();
    }
}
