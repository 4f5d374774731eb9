/*
 * Shows the general settings page: whether the share album is shown, the Qy show location, how
 * many photo columns are shown, and the radar search radius. initData reads each value from
 * CacheInfoTool into the views. Three popups write a new choice to the cache at once. The location
 * choice goes through a confirm dialog that saves it, calls restartActivity and finishes this
 * page. On leaving by the back button or back key, saveSettingsAndFinish compares the cache with
 * the values captured when the page opened. Only when they differ does it post ShowNorraNoEvent or
 * PicShowColCountEvent, and update the app-wide column count.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import ci.CommonDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.PicShowColCountEvent;
import com.mx.brivotor.events.ShowNorraNoEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import uh.ScreenUtils;

/**
 * 通用设置
 */
public class CommonSettingActivity extends BaseActivity {

    public ImageButton ibBack;
    /**
     * Labels that show the current choice and open its popup when tapped. Their text is also read
     * back to decide whether a pick changed anything.
     */
    public TextView tvQyShowLocation, tvPicShowAmount, tvRadarRadius;
    public SwitchButton sbtnShowNorraNo;

    /**
     * Same object as this, set in onCreate. It is the Context for the popup adapters, the popup
     * width and the confirm dialog.
     */
    public Activity activity;
    /**
     * Share-album value as it was when the page opened. On leaving, it is compared with the cached
     * value to decide whether to post ShowNorraNoEvent.
     */
    public boolean isShowNorraNoFlag;
    /**
     * Column count in effect when the page opened: the cached value, or the app-wide count when
     * the cache holds -1. saveSettingsAndFinish compares the cache against it.
     */
    public int picShowColCountFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        activity = this;
        // initTitleBar also binds the views and listeners, so it must run before initData, which
        // writes into those views.
        initTitleBar();
        initData();
    }

    private void initViews() {
        ibBack = findViewById(R.ViewIds.ib_back);
        tvQyShowLocation = findViewById(R.ViewIds.tv_qy_show_location);
        sbtnShowNorraNo = findViewById(R.ViewIds.sbtn_qy_show_share_album);
        tvPicShowAmount = findViewById(R.ViewIds.tv_show_col_amount);
        tvRadarRadius = findViewById(R.ViewIds.tv_radar_radius);
    }

    private void initTitleBar() {
        immersionBar.titleBar(R.ViewIds.toolbar)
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

    private void bindListeners() {
        // Each click goes through a static helper that calls the matching instance method.
        ibBack.setOnClickListener(v -> onBackClick(CommonSettingActivity.this));
        tvQyShowLocation.setOnClickListener(v -> onLocationClick(CommonSettingActivity.this));
        tvPicShowAmount.setOnClickListener(v -> onPicColCountClick(CommonSettingActivity.this));
        tvRadarRadius.setOnClickListener(v -> onRadarRadiusClick(CommonSettingActivity.this));
        sbtnShowNorraNo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is written to the cache at once. The event is only posted on leaving,
            // and only if the final value differs from isShowNorraNoFlag.
            CacheInfoTool.saveIsShowNorraNo(isChecked);
        });
    }

    private void initData() {
        boolean isShowNorraNo = CacheInfoTool.pickIsShowNorraNo();
        isShowNorraNoFlag = isShowNorraNo;
        sbtnShowNorraNo.setChecked(isShowNorraNo);
        int locationCode = CacheInfoTool.pickQyShowLocation();
        // Codes other than 0 or 1 leave the label with whatever text the layout gives it.
        if (locationCode == 0) {
            tvQyShowLocation.setText("主页");
        } else if (locationCode == 1) {
            tvQyShowLocation.setText("侧边栏");
        }

        int colCount = CacheInfoTool.pickPicShowColCount();
        // -1 means no column count is cached, so the app-wide value is used. For example, cache -1
        // and app count 3 give flag 3 and label 3张.
        if (colCount == -1) {
            picShowColCountFlag = CustomApp.getInstance().getPicShowColCount();
        } else {
            picShowColCountFlag = colCount;
        }
        tvPicShowAmount.setText(picShowColCountFlag+"张");

        int radius = CacheInfoTool.pickRadarSearchRadius();
        // The label is the radius plus 米, e.g. 100 becomes 100米. This matches the popup item
        // strings, which the popup compares against.
        tvRadarRadius.setText(radius+"米");
    }

    private static void onBackClick(CommonSettingActivity activity) {
        activity.saveSettingsAndFinish();
    }

    private static void onLocationClick(CommonSettingActivity activity) {
        activity.showLocationPopup();
    }

    private static void onPicColCountClick(CommonSettingActivity activity) {
        activity.showPicColCountPopup();
    }

    private static void onRadarRadiusClick(CommonSettingActivity activity) {
        activity.showRadarRadiusPopup();
    }

    /**
     * 返回点击时提交设置修改
     */
    private void saveSettingsAndFinish() {
        // 1.展示分享相册
        boolean curIsShowNorraNo = CacheInfoTool.pickIsShowNorraNo();
        // Compares with the value at open, not with each toggle, so toggling on and then off again
        // posts nothing.
        if (isShowNorraNoFlag != curIsShowNorraNo) {
            EventBus.getDefault().post(new ShowNorraNoEvent(curIsShowNorraNo));
        }
        // 2.照片展示列数
        int newPicShowColCount = CacheInfoTool.pickPicShowColCount();
        // -1 means no count was ever saved, so the app config is left alone. With flag 3: picking
        // 4 then 3 leaves 3 in the cache, equal to the flag, so there is no reset or event.
        // Picking only 4 leaves 4, which differs, so the config is reset to 4 and the event is
        // posted.
        if (newPicShowColCount != -1) {
            if (picShowColCountFlag != newPicShowColCount) {
                CustomApp.getInstance().resetPicShowColCountConfig(newPicShowColCount);
                EventBus.getDefault().post(new PicShowColCountEvent());
            }
        }
        // 3. qy广场展示位置修改在选择时已完成
        finish();
    }
    /**
     * 显示位置选择
     */
    private void showLocationPopup() {
        // Item strings must match the label text exactly, because the pick is compared by string.
        final List<String> items = new ArrayList<>();
        items.add("主页");
        items.add("侧边栏");
        ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();

            // A confirm dialog opens only when the pick differs from the label, so picking the
            // current location does nothing. The label is not changed here, since the choice is
            // saved only on confirm.
            switch (items.get(position)) {
                case "主页":
                    String curLocation = getTvQyShowLocation(CommonSettingActivity.this).getText().toString();
                    if (curLocation.equals("侧边栏")){
                        showLocationConfirmDialog(0);
                    }
                    break;
                case "侧边栏":
                    if (getTvQyShowLocation(CommonSettingActivity.this).getText().toString().equals("主页")){
                        showLocationConfirmDialog(1);
                    }
                break;
            }
        });
        popup.setAnchorView(tvQyShowLocation);
        // The popup is two fifths of the screen width. Multiplying first keeps integer precision,
        // e.g. 1080 * 2 / 5 = 432.
        int menuPopupWidth = ScreenUtils.getScreenWidth(activity) * 2 / 5;
        popup.setWidth(menuPopupWidth);
        popup.setModal(true);
        popup.show();
    }

    /**
     * 显示图片列数选择
     */
    private void showPicColCountPopup() {
        final List<String> items = new ArrayList<>();
        items.add("3张");
        items.add("4张");
        ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            // Only a switch between 3张 and 4张 is saved, and picking the shown value does nothing.
            // No event is posted here; saveSettingsAndFinish does that on leaving.
            switch (items.get(position)) {
                case "3张":
                    String cur3 = getTvPicShowAmount(CommonSettingActivity.this).getText().toString();
                    if (cur3.equals("4张")) {
                        CacheInfoTool.savePicShowColCount(3);
                        getTvPicShowAmount(CommonSettingActivity.this).setText("3张");
                    }
                    break;
                case "4张":
                    String cur4 = getTvPicShowAmount(CommonSettingActivity.this).getText().toString();
                    if (cur4.equals("3张")) {
                        CacheInfoTool.savePicShowColCount(4);
                        getTvPicShowAmount(CommonSettingActivity.this).setText("4张");
                    }
                    break;
            }
        });
        popup.setAnchorView(tvPicShowAmount);
        int menuPopupWidth = ScreenUtils.getScreenWidth(activity) * 2 / 5;
        popup.setWidth(menuPopupWidth);
        popup.setModal(true);
        popup.show();
    }

    /**
     * 显示雷达搜索半径选择
     */
    private void showRadarRadiusPopup() {
        final List<String> items = new ArrayList<>();
        items.add("20米");
        items.add("50米");
        items.add("100米");
        items.add("200米");
        items.add("500米");
        items.add("1000米");
        ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            // The radar result list is cleared on every pick, even when the chosen radius equals
            // the shown one.
            CustomApp.getInstance().clearRadarSearchResultItemList();
            // Each case saves the metre value and updates the label only if the label differs. For
            // example, label 100米 and pick 200米 saves 200 and shows 200米.
            switch (items.get(position)) {
                case "20米":
                    String v20 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v20.equals("20米")) {
                        CacheInfoTool.saveRadarSearchRadius(20);
                        getTvRadarRadius(CommonSettingActivity.this).setText("20米");
                    }
                    break;
                case "50米":
                    String v50 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v50.equals("50米")) {
                        CacheInfoTool.saveRadarSearchRadius(50);
                        getTvRadarRadius(CommonSettingActivity.this).setText("50米");
                    }
                    break;
                case "100米":
                    String v100 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v100.equals("100米")) {
                        CacheInfoTool.saveRadarSearchRadius(100);
                        getTvRadarRadius(CommonSettingActivity.this).setText("100米");
                    }
                    break;
                case "200米":
                    String v200 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v200.equals("200米")) {
                        CacheInfoTool.saveRadarSearchRadius(200);
                        getTvRadarRadius(CommonSettingActivity.this).setText("200米");
                    }
                    break;
                case "500米":
                    String v500 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v500.equals("500米")) {
                        CacheInfoTool.saveRadarSearchRadius(500);
                        getTvRadarRadius(CommonSettingActivity.this).setText("500米");
                    }
                    break;
                case "1000米":
                    String v1000 = getTvRadarRadius(CommonSettingActivity.this).getText().toString();
                    if (!v1000.equals("1000米")) {
                        CacheInfoTool.saveRadarSearchRadius(1000);
                        getTvRadarRadius(CommonSettingActivity.this).setText("1000米");
                    }
                    break;
            }
        });
        popup.setAnchorView(tvRadarRadius);
        int menuPopupWidth = ScreenUtils.getScreenWidth(activity) * 2 / 5;
        popup.setWidth(menuPopupWidth);
        popup.setModal(true);
        popup.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // 监听返回键
            // 这里注意监听的是 Down 按钮而非 Up 按钮
            case KeyEvent.KEYCODE_BACK:
                // The back key takes the same compare-and-post path as the back button. Returning
                // true stops the default back handling.
                saveSettingsAndFinish();
                return true;
            default:
                break;
        }
        // Only back is consumed here; other key codes go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void showLocationConfirmDialog(int location) {
        // The location is saved only on confirm; otherwise the cached location stays as it was.
        CommonDialog dialog = new CommonDialog(activity, "【秋云】显示位置调整后需要重启软件才能生效");
        dialog.setTitle("提示").setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                CacheInfoTool.saveQyShowLocation(location);
                dialog.dismiss();
                // This page is finished right after restartActivity. This path skips
                // saveSettingsAndFinish, so no share-album or column events are posted here.
                restartActivity(getActivity(CommonSettingActivity.this));
                CommonSettingActivity.this.finish();
            }
        }).show();
    }

    /**
     * Static accessors let the lambdas and the anonymous listener reach fields through the
     * instance passed in.
     */
    private static Activity getActivity(CommonSettingActivity activity) {
        return activity.activity;
    }

    private static TextView getTvQyShowLocation(CommonSettingActivity activity) {
        return activity.tvQyShowLocation;
    }

    private static TextView getTvPicShowAmount(CommonSettingActivity activity) {
        return activity.tvPicShowAmount;
    }

    private static TextView getTvRadarRadius(CommonSettingActivity activity) {
        return activity.tvRadarRadius;
    }
}
