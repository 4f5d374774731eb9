/*
 * Lets the user choose one of four font scale levels (0 to 3) on a seek bar, preview it on this
 * page, and save it only after a confirm dialog that restarts the app. initData reads the stored
 * level into curScaleLevel and places the bar at the matching position. Bar changes update
 * curScaleLevel, pass it to FontSettings.setFontSize and then reapply the page's text sizes. The
 * OK button runs showRestartDialog, which saves the level and calls restartActivity. Back, by key
 * or button, finishes without saving.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import dialog.CommonDialog;

import com.jaygoo.widget.RangeSeekBar;
import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.text.DecimalFormat;

import com.jaygoo.widget.OnRangeChangedListener;

import font.FontSettings;

/**
 * 字体大小设置
 */
public class FontSettingActivity extends BaseActivity {

    public ImageButton ibBack;
    public TextView tvTitle;
    public TextView tvOk;
    public TextView tvTipFirst;
    public TextView tvTipSecond;
    public TextView tvTipThird;
    public RangeSeekBar rsbFontSize;

    public DecimalFormat df;
    /**
     * Level being previewed, 0 to 3. It is written to storage only by the dialog's confirm button;
     * the stored value stays the reference for detecting a change.
     */
    public int curScaleLevel;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);
        activity = this;
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the page without saving curScaleLevel and is consumed. Other keys reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        curScaleLevel = FontSettings.getFontSizeScaleLevel();
        // 33.33 stays in place when the stored level is outside 0 to 3, so an unknown level shows
        // at the second stop.
        float progress = 33.33f;
        // Each level maps to one of four evenly spaced stops on a 0 to 100 bar, for example stored
        // level 2 gives progress 66.67.
        switch (curScaleLevel) {
            case 0:
                progress = 0f;
                break;
            case 1:
                progress = 33.33f;
                break;
            case 2:
                progress = 66.67f;
                break;
            case 3:
                progress = 100;
                break;
            default:
                break;
        }
        rsbFontSize.setProgress(progress);
        tvTipFirst.setText("按照您的文字阅读习惯");
        tvTipSecond.setText("请点击或滑动按钮切换文字大小");
        tvTipThird.setText("设置后，会改变首页、照片列表、详情等页面的字体大小");
    }

    private void exit() {
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        rsbFontSize = (RangeSeekBar) findViewById(R.id.rsb_font_size);
        tvTipFirst = (TextView) findViewById(R.id.tv_tip_first);
        tvTipSecond = (TextView) findViewById(R.id.tv_tip_second);
        tvTipThird = (TextView) findViewById(R.id.tv_tip_third);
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
        df = new DecimalFormat("#.00");
        bindViews();
        setListeners();
    }

    private void showRestartDialog() {
        // An unchanged level needs no save or restart, so the page simply closes.
        if (FontSettings.getFontSizeScaleLevel() == curScaleLevel) {
            finish();
            return;
        }
        new CommonDialog(activity, "字体大小调整后需要重启软件才能生效").setTitle("提示")
                .setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Saving comes before restartActivity so the restarted app reads the new
                        // level rather than the old one.
                        FontSettings.saveFontSizeScaleLevel(curScaleLevel);
                        dialog.dismiss();
                        restartActivity(activity);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Sets the same sp values again. An sp size is converted through the current display metrics
     * when set, so calling this after FontSettings.setFontSize lets any change it made to those
     * metrics show on this page at once.
     */
    private void applyTextSizes() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTipFirst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTipSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTipThird.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        rsbFontSize.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only changes reported with isFromUser false are handled here.
                if (!isFromUser) {
                    // The cast truncates the progress: 33.33 becomes 33 and 66.67 becomes 66,
                    // matching the stops set in initData. Any other value matches no case and
                    // leaves curScaleLevel as it was, though setFontSize and applyTextSizes still
                    // run with that level.
                    switch ((int) (leftValue)) {
                        case 0:
                            curScaleLevel = 0;
                            break;
                        case 33:
                            curScaleLevel = 1;
                            break;
                        case 66:
                            curScaleLevel = 2;
                            break;
                        case 100:
                            curScaleLevel = 3;
                            break;
                    }
                    // The preview is applied without persisting; persistence happens only in
                    // showRestartDialog.
                    FontSettings.setFontSize(activity, curScaleLevel);
                    applyTextSizes();
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestartDialog();
            }
        });
    }
}
