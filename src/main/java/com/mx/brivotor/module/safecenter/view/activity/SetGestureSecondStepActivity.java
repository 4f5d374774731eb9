/*
 * Second step of setting a gesture lock: the user redraws a pattern, and it is compared with the
 * first-step pattern passed in the launching Intent's "pwd" extra. A finished drawing goes from
 * the listener's onComplete through patternToString into verifyPattern. verifyPattern either shows
 * an error tip and clears the view a second later, or hands the pattern to a
 * GestureLockPwdPresenter to save. The presenter reports back through the GestureLockCallback
 * methods, and a successful save returns RESULT_OK to the caller. onCreate must inflate the layout
 * and assign activity before setupUi and initData, which rely on the found views and that
 * reference.
 */
package com.mx.brivotor.module.safecenter.view.activity;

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
import com.mx.brivotor.net.bean.resp.SaveGestureLockPwdResp;

import app.lockpwd.presenter.GestureLockPwdPresenter;
import app.lockpwd.presenter.IGestureLockPwdPresenter;
import app.prefs2.UserPrefs;
import app.security.GestureLockCallback;

import java.util.List;

public class SetGestureSecondStepActivity extends BaseActivity implements GestureLockCallback  {
    private SetGestureSecondStepActivity activity;
    private ImageButton ibBack;

    private PatternLockView plv;
    private TextView tvTip;

    private IGestureLockPwdPresenter iGestureLockPresenter;

    /**
     * Null when the launching Intent has no "pwd" extra; then verifyPattern's equals check never
     * matches and every second drawing is reported as inconsistent.
     */
    private String strFirstInputPwd;    //获得第1次输入的密码

    private AvatarImageView aivAvatar;

    /**
     * Static routes like this one pass listener calls to private instance methods; finishing here
     * without setResult leaves the caller with RESULT_CANCELED.
     */
    public static void onBackClicked(SetGestureSecondStepActivity context) {
        context.finishActivity();
    }

    /**
     * Runs after setupUi because it writes into aivAvatar found there and passes activity to
     * Glide; a null or empty stored avatar address falls back to the bundled default image.
     */
    private void initData() {
        strFirstInputPwd = getIntent().getStringExtra("pwd");    //获得第1次输入的密码
        /**
         * 加载额外起来较为缓慢的数据，如头像url，
         */
        String userUrl = UserPrefs.pickUserAvatar();
        if (!TextUtils.isEmpty(userUrl)) {
            Glide.with(activity).load(userUrl).into(aivAvatar);
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
        }
    }

    public static PatternLockView getPatternLockView(SetGestureSecondStepActivity act) {
        return act.plv;
    }

    public static void onPatternCompleted(SetGestureSecondStepActivity context, String pwd) {
        context.verifyPattern(pwd);
    }

    private void finishActivity() {
        finish();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);

        plv = findViewById(R.id.pattern_lock_view);
        tvTip = findViewById(R.id.tv_tip);

        aivAvatar = findViewById(R.id.aiv_avatar);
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

    /**
     * A rejected drawing shows a tip, switches the view to WRONG mode and is cleared one second
     * later, so the user can draw again. Only a pattern that passes both checks reaches the
     * presenter.
     */
    private void verifyPattern(String pwd) {
        // The length checked is that of the patternToString result; the tip asks for at least 4
        // dots.
        if (pwd.length() < 4) {
            tvTip.setText("手势密码至少需要滑过4个点位");
            tvTip.setVisibility(View.VISIBLE);
            // WRONG mode draws the pattern as an error until it is cleared.
            getPatternLockView(SetGestureSecondStepActivity.this).setViewMode(PatternLockView.PatternViewMode.WRONG);

            // The Handler is built on the thread that delivered the touch callback, so
            // clearPattern runs there 1000 ms later; returning false also lets the Handler's own
            // handleMessage run.
            Handler.Callback cb = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    getPatternLockView(SetGestureSecondStepActivity.this).clearPattern();
                    return false;
                }
            };
            Handler handler = new Handler(cb);
            handler.sendEmptyMessageDelayed(0, 1000);

            return;
        }

        // pwd comes from patternToString, so equals is called on it, and a null strFirstInputPwd
        // simply gives a mismatch.
        if (!pwd.equals(strFirstInputPwd)) {
            tvTip.setText("手势密码不一致，请重新滑动");
            tvTip.setVisibility(View.VISIBLE);
            getPatternLockView(SetGestureSecondStepActivity.this).setViewMode(PatternLockView.PatternViewMode.WRONG);

            Handler.Callback cb = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    getPatternLockView(SetGestureSecondStepActivity.this).clearPattern();
                    return false;
                }
            };
            Handler handler = new Handler(cb);
            handler.sendEmptyMessageDelayed(0, 1000);

            return;
        }

        // A new presenter is built for each matching attempt; its answer arrives in
        // onSaveGestureLockPwdSuc or onSaveGestureLockPwdFail below.
        iGestureLockPresenter = new GestureLockPwdPresenter(this);
        iGestureLockPresenter.saveGestureLockPwd(pwd);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(SetGestureSecondStepActivity.this);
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
                // Turns the drawn dots into the string form that verifyPattern compares with the
                // first-step value.
                String pwd = PatternLockUtils.patternToString(getPatternLockView(SetGestureSecondStepActivity.this), pattern);
                onPatternCompleted(SetGestureSecondStepActivity.this, pwd);
            }

            @Override
            public void onCleared() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_second_step);
        activity = this;

        setupUi();

        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//keyCode是每个键都有自己的整型值,是我们识别用户按了哪个键的重要标识
        // Back is consumed and closes the screen; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveGestureLockPwdFail(String retMsg) {
        showToast(retMsg);
    }

    @Override
    public void onSaveGestureLockPwdSuc(SaveGestureLockPwdResp resp) {
        int retCode = resp.getRetCode();
        if(retCode == 0){
            setResult(RESULT_OK);
            finish();
            showToast("设置完毕");
        }else {
            showToast(resp.getRetMsg());
        }
    }
}
