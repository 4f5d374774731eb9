/*
 * Lets the user pick one of four font scale levels on a seek bar, previews each choice at once and
 * stores it only after confirmation. initData reads the stored level into curScaleLevel and places
 * the thumb. Dragging the thumb maps its position back to a level, applies it through
 * FontUtils.setFontSize and re-sizes this page's text. The OK button compares curScaleLevel with
 * the stored level and, if they differ, asks for a restart before saving. The back button and the
 * back key just finish.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.media.util.FontUtils;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

import java.text.DecimalFormat;

public class FontSettingActivity extends BaseActivity {
    private Activity activity;

    private ImageButton ibBack;
    private TextView tvOk;
    private TextView tvTitle;
    private RangeSeekBar rsbFontSize;
    private int curScaleLevel; //当前选中的字体缩放等级
    private TextView tvTipFirst, tvTipSecond, tvTipThird;
    private DecimalFormat df;

    /**
     * Static entry point used by the back button's listener; it only finishes the page, so this
     * path never saves a level chosen on the seek bar.
     */
    public static void exitPage(FontSettingActivity a) {
        a.closeActivity();
    }

    private void initData() {
        curScaleLevel = FontUtils.getFontSizeScaleLevel();

        // Levels 0 to 3 map to thumb positions 0, 33.33, 66.67 and 100; any other stored level
        // keeps this default, which puts the thumb at standard.
        float progress = 33.33f; //标准
        switch (curScaleLevel){
            case 0: //小
                progress = 0;
                break;
            case 1: //标准
                progress = 33.33f;
                break;
            case 2: //大
                progress = 66.67f;
                break;
            case 3: //特大
                progress = 100f;
                break;
        }

        rsbFontSize.setProgress(progress);

        tvTipFirst.setText("按照您的文字阅读习惯");
        tvTipSecond.setText("请点击或滑动按钮切换文字大小");
        tvTipThird.setText("设置后，会改变首页、照片列表、详情等页面的字体大小");
    }

    private void closeActivity() {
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

    private void setupPage() {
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
        bindListeners();
    }

    /**
     * Reads the stored level fresh, so the comparison ignores previews applied while dragging.
     * Example: stored 1, thumb dragged to 66 so curScaleLevel is 2; the levels differ and the
     * restart dialog opens.
     */
    private void confirmFontSize() {
        int scaleLevel = FontUtils.getFontSizeScaleLevel();
        if(scaleLevel == curScaleLevel){ //表示文字大小未改变
            finish();
            return;
        }

        new CommonDialog(activity, "字体大小调整后需要重启软件才能生效")
                .setTitle("提示").setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {

            @Override
            public void onClick(Dialog dialog) {
                // Nothing else on this page writes the level, so it is stored only when this
                // button is pressed.
                FontUtils.saveFontSizeScaleLevel(curScaleLevel);
                dialog.dismiss();

                restartActivity(activity);

                finish();
            }
        }).show();
    }


    /**
     * setTextSize converts sp using the display metrics current at the time of the call, so
     * calling it again after setFontSize lets the preview show whatever scale that call put in
     * place.
     */
    private void applyTextSizes() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tvTipFirst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        tvTipSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tvTipThird.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
    }

    private void bindListeners() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage(FontSettingActivity.this);
            }
        });



        rsbFontSize.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The level follows the user's drag; the initial setProgress in initData only
                // places the thumb.
                if(isFromUser){
                    // The cast truncates the thumb value, so only positions that truncate to 0,
                    // 33, 66 or 100 change the level. Any other value keeps the previous level but
                    // still reapplies it below.
                    switch ((int)min){
                        case 0: //小
                            curScaleLevel = 0;
                            break;
                        case 33: //标准，33.33 取整后为 33
                            curScaleLevel = 1;
                            break;
                        case 66: //大，66.67 取整后为 66
                            curScaleLevel = 2;
                            break;
                        case 100: //特大
                            curScaleLevel = 3;
                            break;
                    }

                    // Applies the level to this activity as a preview only; confirmFontSize is
                    // what persists it.
                    FontUtils.setFontSize(activity, curScaleLevel);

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
                confirmFontSize();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);
        activity = this;

        // setupPage must run after setContentView, since bindViews looks the views up. It must
        // also run before initData, which sets the seek bar and tip texts through those fields.
        setupPage();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key behaves like the back button: it finishes without saving and
                // reports the event as handled.
                closeActivity();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
