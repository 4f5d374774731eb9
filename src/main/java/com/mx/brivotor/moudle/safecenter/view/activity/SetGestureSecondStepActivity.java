/*
 * Runs the second step of setting a gesture lock: the user redraws a pattern, and it is compared
 * with the first-step pattern passed in the intent extra "pwd". When a drawing completes, the
 * pattern view's dots are turned into a string and passed through the static handlePatternInput
 * into checkAndSavePattern. That method rejects a string shorter than 4 characters or one that
 * differs from the first pattern. A match goes to a GestureLockPresenterImpl, which answers
 * through onSaveGestureLockPwdSuc or onSaveGestureLockPwdFail. onCreate must call setupUi before
 * initData, because initData loads the avatar into the view that initViews looks up.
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
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;

import java.util.List;

import gesturepresenter.GestureLockPresenter;
import gesturepresenter.GestureLockPresenterImpl;
import gestureview.GestureLockView;
import com.bumptech.glide.Glide;
import userinfo.UserInfoManager;

public class SetGestureSecondStepActivity extends BaseActivity implements GestureLockView {
    public ImageButton ibBack;
    public TextView tvTip;
    public PatternLockView plv;
    public AvatarImageView aivAvatar;

    /**
     * Holds this same activity, assigned in onCreate; Glide and the delayed clear callback use it
     * as their context and target.
     */
    public SetGestureSecondStepActivity activity;
    /**
     * If the "pwd" extra is absent this stays null, equals then returns false, and every second
     * drawing is reported as a mismatch.
     */
    public String strFirstInputPwd;
    public GestureLockPresenter iGestureLockPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_second_step);
        activity = this;
        setupUi();
        initData();
    }


    private void initData() {
        // The first-step pattern must be stored in the same string form that
        // PatternLockUtils.patternToString produces here, or equals can never match.
        strFirstInputPwd = getIntent().getStringExtra("pwd");

        String strAvatarUrl = UserInfoManager.pickUserAvatar();

        // A null or empty avatar URL falls back to the bundled default image instead of asking
        // Glide to load nothing.
        if (!TextUtils.isEmpty(strAvatarUrl)) {
            Glide.with(activity)
                    .load(strAvatarUrl)
                    .into(aivAvatar);
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
        }
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        plv = findViewById(R.id.pattern_lock_view);
        tvTip = findViewById(R.id.tv_tip);
        aivAvatar = findViewById(R.id.aiv_avatar);
    }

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


    //检查并验证密码
    private void checkAndSavePattern(String strSecondStepPwd) {
        //不能少于规定位数手势圆点
        if (strSecondStepPwd.length() < 4) {
            // The length test counts characters of the pattern string produced in onComplete, not
            // list entries, so the threshold follows that string encoding.
            tvTip.setText("手势密码至少需要滑过4个点位");
            tvTip.setVisibility(View.VISIBLE);
            plv.setViewMode(PatternLockView.PatternViewMode.WRONG);

            // The Handler binds to the looper of the calling thread, which is the UI thread
            // because onComplete comes from touch handling; the one-second delay keeps the WRONG
            // state visible before the drawing is cleared.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    getPatternLockView(activity).clearPattern();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 1000);
            return;
        }

        //密码校验
        if (!strSecondStepPwd.equals(strFirstInputPwd)) {
            tvTip.setText("手势密码不一致，请重新滑动");
            tvTip.setVisibility(View.VISIBLE);
            plv.setViewMode(PatternLockView.PatternViewMode.WRONG);

            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    getPatternLockView(activity).clearPattern();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 1000);

            return;
        }

        //提交保存
        iGestureLockPresenter = new GestureLockPresenterImpl(this);
        iGestureLockPresenter.saveGestureLockPwd(strSecondStepPwd);
    }

    private void initListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(SetGestureSecondStepActivity.this);
            }
        });

        plv.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> dots) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> dots) {
                // patternToString needs the view itself, since the dot count per row is needed to
                // encode each dot.
                String strSecondStepPwd = PatternLockUtils.patternToString(getPatternLockView(activity), dots);

                handlePatternInput(SetGestureSecondStepActivity.this, strSecondStepPwd);
            }

            @Override
            public void onCleared() {

            }
        });
    }

    public static void handlePatternInput(SetGestureSecondStepActivity activity, String strSecondStepPwd) {
        activity.checkAndSavePattern(strSecondStepPwd);
    }

    public static PatternLockView getPatternLockView(SetGestureSecondStepActivity activity) {
        return activity.plv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // Returning true marks only the back key as handled.
        return true;
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onSaveGestureLockPwdFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onSaveGestureLockPwdSuc(SaveGestureLockPwdResp resp) {
        // A retCode of 0 means the save worked: RESULT_OK tells a caller that started this screen
        // for result that the gesture was stored; any other code only shows the server message and
        // keeps the screen open.
        if (resp.getRetCode() == 0) {
            setResult(RESULT_OK);
            finish();
            showToast("设置完毕");
        } else {
            showToast(resp.getRetMsg());
        }
    }

    /**
     * Shared by the toolbar back button; the hardware back key reaches the same finishActivity
     * through onKeyDown.
     */
    public static void goBack(SetGestureSecondStepActivity activity) {
        activity.finishActivity();
    }
}
