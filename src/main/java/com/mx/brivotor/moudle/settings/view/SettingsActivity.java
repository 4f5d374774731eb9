/*
 * Main settings page with two lists of setting rows built in code and a logout row. Each click is
 * routed by comparing the row's title with the title constants, so the constants act as both label
 * and key. The clear-cache row shows a total size computed on a background executor and posted
 * back to the UI thread; clearCache sets cacheCleared so a late result cannot restore an old size.
 * The logout dialog resets login state, hides the logout row, clears backup records and posts a
 * LogoutSucEvent. onDestroy shuts the executor down.
 */
package com.mx.brivotor.moudle.settings.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dialog.CommonDialog;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import backup.BackupedPicService;

import imagecache.GlideCacheManager;

import settingitem.ArrowSettingItem;
import settingitem.SettingItem;
import settingitem.TextSettingItem;

import adapter.SettingItemAdapter;

import account.ActiveTimeManager;

import storage.PathUtils;

import util.FileCopyUtil;
import util.FileSizeUtils;
import util.ListViewHeightUtils;

import font.FontSettings;

import toast.ToastUtils;

public class SettingsActivity extends BaseActivity {

    public final int REQ_CODE_LOGIN = 10001;
    /**
     * These strings are shown as row titles and are also matched in the click listeners; a row
     * whose title matches none of them does nothing when clicked.
     */
    public final String ITEM_TITLE_PREFERENCES_SETTING = "通用设置";
    public final String ITEM_TITLE_PUSH_MSG = "推送通知";
    public final String ITEM_TITLE_FONT_SIZE = "字体大小";
    public final String ITEM_TITLE_CLEAR_CACHE = "清除缓存";
    public final String ITEM_TITLE_ABOUT = "关于";
    public final String ITEM_TITLE_JUDGE = "去点赞";
    public final String ITEM_TITLE_FEEDBACK = "意见反馈";

    public ImageButton ibBack;
    public RelativeLayout rlLogout;
    public ListView lvFstItems;
    public ListView lvSecItems;
    public SettingItemAdapter fstAdapter;
    public SettingItemAdapter secAdapter;
    public List<SettingItem> fstItems;
    public List<SettingItem> secItems;
    public ExecutorService executorService;
    public SettingsActivity activity;
    /**
     * True once clearCache has run; the size callback checks it so a total computed before
     * clearing is not shown afterwards.
     */
    private boolean cacheCleared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        initLayout();
        initData();
    }

    private void initLayout() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setListeners();
        // Ripple drawables need API 21 (Lollipop) or later, so older devices keep the default
        // selector.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvFstItems.setSelector(R.drawable.ripple_bg_white);
            lvSecItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    /**
     * Back just finishes. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        lvFstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is by title, not position, so reordering fstItems needs no change here;
                // for example, the third row's title opens FontSettingActivity.
                String title = fstItems.get(position).getTitle();
                if (title.equals(ITEM_TITLE_PREFERENCES_SETTING)) {
                    startActivity(new Intent(activity, CommonSettingActivity.class));
                } else if (title.equals(ITEM_TITLE_PUSH_MSG)) {
                    startActivity(new Intent(activity, MsgPushSettingActivity.class));
                } else if (title.equals(ITEM_TITLE_FONT_SIZE)) {
                    startActivity(new Intent(activity, FontSettingActivity.class));
                }
            }
        });
        lvSecItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear-cache row is handled here too; it acts in place rather than opening a
                // page.
                String title = secItems.get(position).getTitle();
                if (title.equals(ITEM_TITLE_ABOUT)) {
                    startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                } else if (title.equals(ITEM_TITLE_JUDGE)) {
                    openMarket();
                } else if (title.equals(ITEM_TITLE_CLEAR_CACHE)) {
                    clearCache();
                } else if (title.equals(ITEM_TITLE_FEEDBACK)) {
                    openFeedbackPage();
                }
            }
        });
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        String desc = getString(R.string.logout_acc_tip);
        Dialog dialog = new CommonDialog(activity, desc).setTitle(getString(R.string.logout))
                .setPositiveButton(R.string.exit, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        //主动登出
                        ActiveTimeManager.getInstance().saveLogoutStatus(false);
                        // Hiding the row stops a second logout from this page; the event lets
                        // other screens respond.
                        rlLogout.setVisibility(View.GONE);
                        BackupedPicService.getInstance(activity).clearAllRec();
                        EventBus.getDefault().post(new LogoutSucEvent());
                    }
                }).setPositiveButtonTxtColor(R.color.red);
        // Cancelable, so the back key closes the dialog without logging out.
        dialog.setCancelable(true);
        dialog.show();
    }

    private void initData() {
        initFstItems();
        initSecItems();

        //未授权登录就不显示登出选项
        if (ActiveTimeManager.getInstance().isLoginedStatus()) {
            rlLogout.setVisibility(View.VISIBLE);
        } else {
            rlLogout.setVisibility(View.GONE);
        }
    }

    private void exit() {
        finish();
    }

    private void clearCache() {
        //Glide缓存
        GlideCacheManager.getInstance().clearImageAllCache(activity);
        //日志文件缓存
        FileCopyUtil.deleteFolderFile(getExternalFilesDir("log").getAbsolutePath(), true);
        //缓存目录文件
        FileCopyUtil.deleteFolderFile(PathUtils.getCacheDir(), true);

        // The flag is set before the row is updated; the row is fetched by index 0, which relies
        // on initSecItems adding the clear-cache item first.
        cacheCleared = true;
        ((TextSettingItem) secItems.get(0)).setSub("");
        secAdapter.notifyDataSetChanged();

        //清除雷达搜索的结果
        CustomApp.getInstance().clearRadarSearchResultItemList();

        ToastUtils.show(activity, "已清除");
    }

    private void loadCacheSize() {
        executorService = Executors.newSingleThreadExecutor();
        if (executorService.isShutdown()) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = PathUtils.getCacheDir();
                long fileSize = 0;
                // An empty cache path skips the folder scan and adds 0 to the total.
                if (!TextUtils.isEmpty(filePath)) {
                    fileSize = FileCopyUtil.getFolderSize(new File(filePath));
                }
                long glideCacheSize = GlideCacheManager.getInstance().getGlideCacheSize(activity);
                long logCacheSize = FileCopyUtil.getFolderSize(getExternalFilesDir("log"));
                // When all three sizes are 0, nothing is posted and the row keeps the empty text
                // it was given, for example right after a fresh install.
                if (glideCacheSize != 0 || logCacheSize != 0 || fileSize != 0) {
                    // The three byte counts are summed before formatting, for example 1000 + 0 +
                    // 24 gives 1024 bytes to getFormatSize.
                    String totalSize = FileSizeUtils.getFormatSize(glideCacheSize + logCacheSize + fileSize);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, as clearCache does, so reading the flag here
                            // needs no lock; a clear that happened while sizing was in progress
                            // drops this result.
                            if (cacheCleared) {
                                return;
                            }
                            ((TextSettingItem) secItems.get(0)).setSub(totalSize);
                            secAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        lvFstItems = (ListView) findViewById(R.id.lv_items_fst_grp);
        lvSecItems = (ListView) findViewById(R.id.lv_items_sec_grp);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
    }

    /**
     * 打开意见反馈页面
     */
    private void openFeedbackPage() {
        startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * 跳转到应用市场, 给好评
     */
    private void openMarket() {
        // The market scheme opens whichever installed store handles it; with none installed,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, "没有安装应用市场");
        }
    }

    private void initFstItems() {
        fstItems = new ArrayList<>();
        SettingItem item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_common);
        item.setTitle(ITEM_TITLE_PREFERENCES_SETTING);
        fstItems.add(item);
        item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_msg);
        item.setTitle(ITEM_TITLE_PUSH_MSG);
        fstItems.add(item);
        TextSettingItem fontSizeItem = new TextSettingItem();
        fontSizeItem.setIcResId(R.drawable.ic_setting_font_size);
        fontSizeItem.setTitle(ITEM_TITLE_FONT_SIZE);
        // The stored level picks the label, 0 to 3 giving 小, 标准, 大, 特大; any other level leaves the
        // row without a label.
        switch (FontSettings.getFontSizeScaleLevel()) {
            case 0:
                fontSizeItem.setSub("小");
                break;
            case 1:
                fontSizeItem.setSub("标准");
                break;
            case 2:
                fontSizeItem.setSub("大");
                break;
            case 3:
                fontSizeItem.setSub("特大");
                break;
            default:
                break;
        }
        // Rows with text on the right use type 0 and arrow rows use type 1, the same pattern in
        // both lists.
        fontSizeItem.setSettingItemType(0);
        fstItems.add(fontSizeItem);
        fstAdapter = new SettingItemAdapter(this, fstItems);
        lvFstItems.setAdapter(fstAdapter);
        // The height is computed from the children, so this call must come after setAdapter.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(lvFstItems);
    }

    private void initSecItems() {
        secItems = new ArrayList<>();
        TextSettingItem clearCacheItem = new TextSettingItem();
        clearCacheItem.setIcResId(R.drawable.ic_setting_clear);
        clearCacheItem.setTitle(ITEM_TITLE_CLEAR_CACHE);
        // Empty until loadCacheSize posts the computed total.
        clearCacheItem.setSub("");
        clearCacheItem.setSettingItemType(0);
        // This row must stay first; clearCache and the size callback fetch index 0 and cast it to
        // TextSettingItem.
        secItems.add(clearCacheItem);
        SettingItem item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_fabulous);
        item.setTitle(ITEM_TITLE_JUDGE);
        secItems.add(item);
        item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_feedback);
        item.setTitle(ITEM_TITLE_FEEDBACK);
        secItems.add(item);
        item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_about);
        item.setTitle(ITEM_TITLE_ABOUT);
        secItems.add(item);
        secAdapter = new SettingItemAdapter(this, secItems);
        lvSecItems.setAdapter(secAdapter);
        ListViewHeightUtils.setListViewHeightBasedOnChildren(lvSecItems);
        // Sizing starts only after secAdapter exists, because the posted update calls
        // notifyDataSetChanged on it.
        loadCacheSize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running size task finish, so its UI update can still be posted after
        // this point.
        if (executorService != null) {
            executorService.shutdown();
        }
    }
}
