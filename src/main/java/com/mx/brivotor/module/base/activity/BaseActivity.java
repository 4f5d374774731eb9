/*
 * Base activity that applies the app's chosen font scale to its resources, sets up ImmersionBar
 * status bar styling in onCreate, and offers loading dialog, toast and soft keyboard helpers. The
 * font scale is applied in one of two places depending on the API level. Above API 24 it is set
 * once, in attachBaseContext, through a configuration context. At API 24 and below it is set on
 * every getResources call. If the activity is being recreated from saved state, the bundle is
 * cleared and the app restarter runs before super.onCreate.
 */
package com.mx.brivotor.module.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;

import app.media.util.AppRestarter;
import app.media.util.FontUtils;

import app.dialog.LoadingDialog;

import app.ui2.ToastUtil;
import app.util.ScreenUtils;

public class BaseActivity extends AppCompatActivity {
    public ImmersionBar immersionBar;

    /**
     * Skips the call while finishing; the dialog is a shared singleton, so this closes whichever
     * loading dialog is currently shown.
     */
    public void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Above API 24, sets the font scale from FontUtils on newBase's configuration and attaches a
     * context created from it, so every resource lookup sees that scale. Older versions attach
     * newBase unchanged and rely on getResources instead.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // 按应用设置的字体大小调整字体缩放
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Does nothing for a null or already finishing activity; otherwise hands it to the app
     * restarter.
     */
    public void restartActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        AppRestarter.getInstance().restart(activity);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        String loading = getResources().getString(R.string.loading);
        // The loading text comes from the R.string.loading resource; the third argument is passed
        // as true in every show call here.
        LoadingDialog.getInstance().show(this, loading, true);
    }

    public void showLoadingWithResId(int strResId) {
        if (isFinishing()) {
            return;
        }
        String loading = getResources().getString(strResId);
        // Falls back to the default loading text when the lookup yields null.
        if (loading == null) {
            loading = getResources().getString(R.string.loading);
        }
        LoadingDialog.getInstance().show(this, loading, true);
    }

    public void showLoadingWithTitle(String title) {
        if (isFinishing()) {
            return;
        }
        // A null title falls back to the default loading text, so callers may pass null.
        if (title == null) {
            title = getResources().getString(R.string.loading);
        }
        LoadingDialog.getInstance().show(this, title, true);
    }

    /**
     * Focus is requested at once, but the keyboard is shown 200 ms later through a one-shot
     * Handler on the calling thread. The callback ignores the message code.
     */
    public void focusAndShowKeyboard(EditText editText) {
        // EditText获得焦点并延迟弹出软键盘
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ScreenUtils.showSoftKeyBoard(BaseActivity.this, editText);
                return false;
            }
        }).sendEmptyMessageDelayed(1, 200);
    }

    public void showToastById(int resId) {
        ToastUtil.show(this, resId);
    }

    /**
     * At API 24 and below, every call writes FontUtils' font scale into the configuration and
     * pushes it with updateConfiguration. A changed setting therefore takes effect on the next
     * lookup.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // android24及以下在这里调整字体缩放
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void showToast(String content) {
        ToastUtil.show(this, content);
    }
    
    /**
     * Always passes true, so the task moves to the back even when this activity is not the task
     * root.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate means no saved view or fragment state is
        // restored while the restart is triggered.
        if (savedInstanceState!=null) {
            // case    重启APP
            savedInstanceState.clear();
            restartActivity(this);
        }
        super.onCreate(savedInstanceState);
        // 状态栏逻辑处理
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }
}
