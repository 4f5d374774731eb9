/*
 * Takes the first drawing of a new gesture password, shows the user's avatar, and hands the
 * pattern to the second step for confirmation. PatternLockView reports each finished pattern to
 * handlePattern, which rejects patterns under four dots and otherwise starts
 * SetGestureSecondStepActivity with the pattern string in the "pwd" extra. When the second step
 * returns RESULT_OK, its result data is passed back to this screen's caller and this screen
 * closes.
 */
package com.mx.brivotor.moudle.safecenter.view.activity;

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
import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.util.List;

import ie.UserInfoManager;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bumptech.glide.Glide;

public class SetGestureFirstStepActivity extends BaseActivity {
    private SetGestureFirstStepActivity activity;

    private ImageButton ibBack;
    private PatternLockView plv;
    private TextView tvTip;
    private AvatarImageView aivAvatar;

    /**
     * Marks results from the second step in onActivityResult.
     */
    private final int REQ_CODE_SECOND_STEP = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_first_step);
        activity = this;
        initToolbar();
        initData();
    }

    /**
     * When no avatar URL is stored, the bundled default image is shown instead.
     */
    private void initData() {
        String avatarUrl = UserInfoManager.pickUserAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(activity).load(avatarUrl).into(aivAvatar);
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
        }
    }

    /**
     * Also finds the views and binds the listeners, so it must run before initData uses aivAvatar.
     */
    private void initToolbar() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        bindListeners();
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        plv = findViewById(R.id.pattern_lock_view);
        tvTip = findViewById(R.id.tv_tip);
        aivAvatar = findViewById(R.id.aiv_avatar);
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        plv.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The library writes one character per dot, so the string length equals the number
                // of dots drawn.
                String pwd = PatternLockUtils.patternToString(plv, pattern);
                handlePattern(pwd);
            }

            @Override
            public void onCleared() {

            }
        });
    }

    private void handlePattern(String pwd) {
        if (pwd.length() < 4) { // 手势密码一边要求4个点以上
            tvTip.setText("手势密码至少需要滑过4个点位");
            tvTip.setVisibility(View.VISIBLE);
            // Shows the pattern in the wrong state, then a Handler clears it after 1000 ms so the
            // user can draw again; the message content is not used.
            plv.setViewMode(PatternLockView.PatternViewMode.WRONG);
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    plv.clearPattern();
                    return false;
                }
            });
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Intent intent = new Intent(activity, SetGestureSecondStepActivity.class);
            intent.putExtra("pwd", pwd);
            // Started for a result so that a confirmed gesture can be passed back to this screen's
            // caller.
            startActivityForResult(intent, REQ_CODE_SECOND_STEP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancel, keeps this screen open for another attempt.
        if (requestCode == REQ_CODE_SECOND_STEP && resultCode == RESULT_OK) { // 再次设置成功
           setResult(RESULT_OK, data);
           finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        // Only Back is reported as handled; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        finish();
    }
}
