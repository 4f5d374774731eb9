/*
 * Base activity that applies the font scale from FontSettings to every screen built on it, and
 * offers shared helpers for a loading dialog, toasts and the soft keyboard. The scale is set in
 * one of two places depending on API level. Above Android N it is applied once in
 * attachBaseContext. At N and below it is reapplied in getResources on each lookup, so exactly one
 * path runs on a given device. onCreate discards restored state by asking for a restart, then
 * initialises ImmersionBar for the window.
 */
package com.mx.brivotor.moudle.base.activity;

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

import ci.LoadingDialogManager;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;

import uh.ScreenUtils;

import zg.ActivityRestarter;
import zg.FontSettings;

import zh.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate after super.onCreate, so it is null before then; subclasses can
     * configure the bar further through it.
     */
    public ImmersionBar immersionBar;

    public BaseActivity() {
    }

    /**
     * Skipped while finishing, so the shared dialog manager is not touched for a window that is
     * going away.
     */
    public void dismissLoading() {
        if (this.isFinishing()) return;
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void attachBaseContext(Context context) {
        // VERSION_CODES.N is API 24, so this branch covers API 25 and up; the getResources
        // override handles API 24 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            float fontScale = FontSettings.getFontSize();
            configuration.fontScale = fontScale;
            // The wrapped context is what super receives, so resources resolved by this activity
            // see the new fontScale.
            context = context.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(context);
        }
    }

    /**
     * Does nothing for a null or finishing activity, so no restart is requested for one that is
     * already closing.
     */
    public void restartActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

       ActivityRestarter.getInstance().restart(activity);
    }

    public void showLoading() {
        if (this.isFinishing()) return;
        String message = this.getResources().getString(R.string.loading);
        LoadingDialogManager.getInstance().show(this, message, true);
    }

    /**
     * resId must name a string resource; getString throws Resources.NotFoundException for an
     * unknown id.
     */
    public void showLoadingById(int resId) {
        if (this.isFinishing()) return;
        String message = this.getResources().getString(resId);
        if (message == null) {
            message = this.getResources().getString(R.string.loading);
        }

        LoadingDialogManager.getInstance().show(this, message, true);
    }

    public void showLoadingMessage(String message) {
        if (this.isFinishing()) return;
        if (message == null) {
            message = this.getResources().getString(R.string.loading);
        }

        LoadingDialogManager.getInstance().show(this, message, true);
    }

    public void requestFocusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // show the soft keyboard after a short delay so the focus has settled
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ScreenUtils.showSoftKeyBoard(BaseActivity.this, editText);
                // Returning false lets the Handler's own handleMessage run as well, and it is not
                // overridden here.
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(1, 200L);
    }

    public void showToastById(int resId) {
        ToastUtils.show(this, resId);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // FontSettings is read on every call, so at API 24 and below a changed setting takes
        // effect on the next resource lookup without recreating the activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            float fontScale = FontSettings.getFontSize();
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // always move the task back, even when this is not the root activity
        return super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // a restored instance is discarded and the activity restarted
        if (savedInstanceState != null) {
            // Clearing the bundle before super.onCreate leaves the framework nothing to restore
            // while the restart is requested.
            savedInstanceState.clear();
            this.restartActivity(this);
        }

        super.onCreate(savedInstanceState);
        this.immersionBar = ImmersionBar.with(this);
        this.immersionBar.init();
    }
}
