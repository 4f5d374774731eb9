/*
 * Settings screen with one list row, "分享给好友". Tapping it opens the system share chooser with plain
 * text made of a string resource followed by this app's market link. onCreate runs setupViews
 * first, which binds views and listeners, then initData, which fills the list and builds the link
 * the share text uses.
 */
package com.mx.brivotor.moudle.settings.view;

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
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import settingadapter.SettingItemAdapter;

import settingitem.ButtonSettingItem;
import settingitem.SettingItem;

import utils.ScreenUtils;
import utils.ListViewHeightUtils;

public class ShareAppActivity extends BaseActivity {
    public Activity activity;
    public ImageButton ibBack;
    public ListView lvItems;
    /**
     * Built in initData with a single entry; the item click handler maps its position 0 to
     * shareApkLink.
     */
    public List<SettingItem> items;
    public SettingItemAdapter adapter;
    public ImageView ivQr;


    /**
     * Needs lvItems from bindViews, so it runs after setupViews in onCreate. The list height is
     * set only after the adapter is attached, because it is measured from the rows.
     */
    private void initData() {
        items = new ArrayList<>();
        SettingItem option = new ButtonSettingItem();
        option.setTitle("分享给好友");
        // The row is given setting item type 2.
        option.setSettingItemType(2);
        items.add(option);

        adapter = new SettingItemAdapter(this, items);
        lvItems.setAdapter(adapter);
        ListViewHeightUtils.setListViewHeightBasedOnChildren(lvItems);

        // 应用市场中本应用的地址，分享文字用它
        apkDownUrl = "market://details?id=" + getPackageName();

        int width = ScreenUtils.getScreenWidth(activity) * 2 / 3;

        if (apkDownUrl != null && apkDownUrl.length() > 0) {
        }
    }

    /**
     * Built from the package name in initData; shareApkLink appends it to the share text.
     */
    public String apkDownUrl;


    private void closePage() {
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        lvItems = (ListView) findViewById(R.id.lv_items);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
    }

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色显示才有效
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏颜色变色，必须指定导航栏颜色才有效
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        setupListeners();

        // The ripple selector is set only on API 21 and above; older versions keep the ListView's
        // default selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void setupListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closePage();
            }
        });
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row's position; only position 0 exists, so any other value does
                // nothing.
                switch (i) {
                    case 0:
                        shareApkLink();
                        break;
                }
            }
        });
    }

    /**
     * Relies on apkDownUrl from initData, which onCreate always runs before any tap is possible.
     * createChooser shows the app picker with the given title.
     */
    private void shareApkLink() {
        String shareMsg = getResources().getString(R.string.apk_down_info) + apkDownUrl;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        startActivity(Intent.createChooser(shareIntent, "分享给好友"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        // activity is set before initData, which passes it to ScreenUtils.
        activity = this;
        setupViews();
        initData();
    }

    /**
     * 复写返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key closes the page and is consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
