/*
 * Takes the first drawing of a new gesture pattern, shown next to the user's avatar. A finished
 * pattern is turned into a string; one shorter than 4 characters shows a tip, marks the drawing
 * wrong and clears it a second later. Otherwise the string goes as the "pwd" extra to
 * SetGestureSecondStepActivity, started for a result. When that step returns RESULT_OK for this
 * request code, the same result and data are passed back to this screen's caller and it finishes.
 */
package com.mx.brivotor.module.safecenter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bumptech.glide.Glide;
import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

import app.prefs2.UserPrefs;

import java.util.List;

/**
 * 设置手势密码第一步 Activity
 */
public class SetGestureFirstStepActivity extends BaseActivity
{
    private SetGestureFirstStepActivity activity;
    private ImageButton ibBack;
    private PatternLockView plv;
    private TextView tvTip;
    private AvatarImageView aivAvatar;

    /**
     * Request code matched in onActivityResult to pick out the second step's result.
     */
    private final int REQ_CODE_SECOND_STEP = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_first_step);
        activity = this;

        // initTitleBar also binds the views and listeners, so it must run before initData uses
        // aivAvatar.
        initTitleBar();
        initData();
    }

    private void initData() {
        // A null or empty avatar URL falls back to the bundled default image; otherwise Glide
        // loads the URL into the avatar view.
        String avatarUrl = UserPrefs.pickUserAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(activity).load(avatarUrl).into(aivAvatar);
        }
        else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

    private void initTitleBar() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        setListeners();
    }

    /*初始化子View*/
    private void initViews() {
        //返回按钮
        ibBack = findViewById(R.id.ib_back);
        //手势View
        plv = findViewById(R.id.pattern_lock_view);
        tvTip = findViewById(R.id.tv_tip);
        //用户头像
        aivAvatar = findViewById(R.id.aiv_avatar);
    }

    /*设置监听*/
    private void setListeners() {
        //返回上页
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(activity);
            }
        });

        //手势监听
        plv.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {}

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {}

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Turns the dot list into the string that is length-checked and passed on as
                // "pwd".
                String pwd = PatternLockUtils.patternToString(plv, pattern);
                onPatternInput(activity, pwd);
            }

            @Override
            public void onCleared() {}
        });
    }

    /**
     * Lets the delayed handler reach the lock view through the activity reference.
     */
    public static PatternLockView getPlv(SetGestureFirstStepActivity activity) {
        return activity.plv;
    }

    public static void handleBack(SetGestureFirstStepActivity activity) {
        activity.closeActivity();
    }

    /**
     * 输入密码处理
     * @param activity
     * @param pwd
     */
    public static void onPatternInput(SetGestureFirstStepActivity activity, String pwd) {
        activity.handlePatternInput(pwd);
    }
    /**
     * 密码输入处理
     * @param pwd
     */
    private void handlePatternInput(String pwd) {
        //少于4个点，出提示
        if (pwd.length() < 4) {
            tvTip.setText("手势密码至少需要滑过4个点位");
            tvTip.setVisibility(View.VISIBLE);

            // WRONG mode marks the rejected drawing until the delayed clear below removes it.
            plv.setViewMode(PatternLockView.PatternViewMode.WRONG);

            //延迟1秒后清除视图
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    getPlv(activity).clearPattern();
                    return false;
                }
            });
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }

        //跳转第二步设置手势密码页面
        Intent intent = new Intent(activity, SetGestureSecondStepActivity.class);
        // The second step receives the first pattern under the key "pwd".
        intent.putExtra("pwd", pwd);
        startActivityForResult(intent, REQ_CODE_SECOND_STEP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from this request is forwarded; any other result keeps this screen
        // open for another try.
        if (requestCode == REQ_CODE_SECOND_STEP && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
