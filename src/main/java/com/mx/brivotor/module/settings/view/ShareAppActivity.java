/*
 * Settings page that shares a link to this app's store listing. initData builds a one-row list and
 * draws a QR code of the same link; tapping the row opens the system share sheet with a text
 * containing that link. apkDownUrl is set in initData during onCreate, before any click can reach
 * shareApp.
 */
package com.mx.brivotor.module.settings.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

import settings.PlainSettingItem;
import settings.SettingItem;
import app.settings.SettingItemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.ListViewUtils;
import app.util.QrCodeUtils;
import app.util.ScreenUtils;

public class ShareAppActivity extends BaseActivity {

    private ImageButton ibBack;
    private ListView lvItems;
    private ImageView ivQr;

    /**
     * Same object as this; used as the Context for the adapter and the screen width.
     */
    private Activity activity;

    private List<SettingItem> items;
    private SettingItemAdapter adapter;

    /**
     * App-store details URI built from this app's package name; used by both the QR code and the
     * share text.
     */
    private String apkDownUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        activity = this;
        initView();
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, .2f)
                .autoNavigationBarDarkModeEnable(true, .2f)
                .navigationBarColor(R.color.white)
                .init();
        findViews();
        setListeners();
        // Ripple drawables need API 21 (Lollipop), so older devices keep the default selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        lvItems = findViewById(R.id.lv_items);
        ivQr = findViewById(R.id.iv_qr);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(ShareAppActivity.this);
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a single row, so only position 0 starts sharing.
                if (position == 0) {
                    onShareClick(ShareAppActivity.this);
                }
            }
        });
    }

    private void initData() {

        items = new ArrayList<>();
        SettingItem item = new PlainSettingItem();
        item.setTitle("分享给好友");
        item.setSettingItemType(2);
        items.add(item);

        adapter = new SettingItemAdapter(activity, items);
        lvItems.setAdapter(adapter);
        // Called after setAdapter so the rows it measures exist.
        ListViewUtils.setListViewHeightBasedOnChildren(lvItems);

        // 应用市场中本应用的地址，分享文字与二维码都用它
        apkDownUrl = "market://details?id=" + getPackageName();

        // QR side is two thirds of the screen width; multiplying first keeps precision in integer
        // math, e.g. 1080 * 2 / 3 = 720.
        int dWidth = ScreenUtils.getScreenWidth(activity) * 2 / 3;
        if (apkDownUrl != null) {
            ivQr.setImageBitmap(QrCodeUtils.encodeAsBitmap(apkDownUrl, dWidth));
        }
    }

    /**
     * Static entry used by the back button listener; it only closes the page.
     */
    public static void onBackClick(ShareAppActivity activity) {
        activity.closePage();
    }

    /**
     * Static entry used by the row click listener; it starts the share flow.
     */
    public static void onShareClick(ShareAppActivity activity) {
        activity.shareApp();
    }

    private void closePage() {
        finish();
    }

    private void shareApp() {
        // The share text is the string resource with the URI appended directly, with no separator
        // added.
        String downLoadApkLink = getResources().getString(R.string.apk_down_info) + apkDownUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, downLoadApkLink);
        // The chooser always appears, with the same title as the row, so the user picks the target
        // app each time.
        startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    /**
     * Only back is consumed here, and it finishes the page; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closePage();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
