/*
 * Builds the main settings screen from two lists of rows, routes taps by row title to sub-pages or
 * actions, and offers logout. The second list's first row is the clear-cache row. A background
 * single-thread executor sums the cache folders and posts the formatted size into that row, while
 * doClearCache deletes those folders and blanks it. cacheCleared ties the two together, so a size
 * that arrives after clearing is dropped. Logging out clears the login flag and backup records,
 * posts LogoutSucEvent and finishes.
 */
package com.mx.brivotor.module.settings.view;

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

import account.UserSession;
import app.settings.SettingItemAdapter;
import app.backup.BackupedPicDao;
import app.dialog.CommonDialog;
import app.media.util.FontUtils;
import image.ImageCacheManager;
import storage.CacheDirUtils;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.ListViewUtils;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import settings.TextSettingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsActivity extends BaseActivity {
    private SettingsActivity activity;

    private final int REQ_CODE_LOGIN = 10001;

    private ImageButton ibBack;
    private ListView lvFstItems, lvSecItems;
    private SettingItemAdapter fstAdapter;
    private List<SettingItem> fstItems;
    private List<SettingItem> secItems;
    private SettingItemAdapter secAdapter;

    private RelativeLayout rlLogout;

    private ExecutorService executorService; //单线程池
    /**
     * Set once the cache is cleared and never reset, so calculateCacheSize never shows a later
     * size on this page instance.
     */
    private boolean cacheCleared;



    /**
     * Row titles double as keys for click handling. Each click listener compares the tapped row's
     * title with these constants, so a row's title and its branch change together when a constant
     * is edited.
     */
    private final String ITEM_TITLE_PREFERENCES_SETTING = "通用设置";
    private final String ITEM_TITLE_PUSH_MSG = "推送通知";
    private final String ITEM_TITLE_FONT_SIZE = "字体大小";
    private final String ITEM_TITLE_CLEAR_CACHE = "清除缓存";
    private final String ITEM_TITLE_ABOUT = "关于";
    private final String ITEM_TITLE_JUDGE = "去点赞";
    private final String ITEM_TITLE_FEEDBACK = "意见反馈";



    private void setupPage() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();


        bindViews();
        bindListeners();


        // The ripple selector is set only on API 21 and above; older versions keep the lists'
        // default selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
            lvFstItems.setSelector(R.drawable.ripple_bg_white);
            lvSecItems.setSelector(R.drawable.ripple_bg_white);
        }

    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage(SettingsActivity.this);
            }
        });


        lvFstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Rows are matched by title rather than position, so reordering fstItems does not
                // change which page opens; a title with no branch does nothing.
                String title = fstItems.get(pos).getTitle();

                if(title.equals(ITEM_TITLE_PREFERENCES_SETTING)){
                    startActivity(new Intent(activity, CommonSettingActivity.class));
                }else if(title.equals(ITEM_TITLE_PUSH_MSG)){
                    startActivity(new Intent(activity, MsgPushSettingActivity.class));
                }else if(title.equals(ITEM_TITLE_FONT_SIZE)){
                    startActivity(new Intent(activity, FontSettingActivity.class));
                }
            }
        });



        lvSecItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Same title dispatch for the second group: the clear-cache row acts in place, and
                // the others open a page or the app market.
                String title = secItems.get(pos).getTitle();


                if(title.equals(ITEM_TITLE_ABOUT)){
                    startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                }else if(title.equals(ITEM_TITLE_JUDGE)){
                    rateApp(SettingsActivity.this);
                }else if(title.equals(ITEM_TITLE_CLEAR_CACHE)){ //清除缓存
                    clearCache(SettingsActivity.this);
                }else if(title.equals(ITEM_TITLE_FEEDBACK)){ //意见反馈
                    openFeedbackFromItem(SettingsActivity.this);
                }
            }
        });


        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptLogout(SettingsActivity.this);
            }
        });
    }

    private void showLogoutDialog(){
        String msg = getString(R.string.logout_acc_tip);
        Dialog dialog = new CommonDialog(activity, msg).setTitle(getString(R.string.logout)).setPositiveButton(R.string.exit, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Dismissed first so the dialog is not left showing when finish() below closes the
                // activity.
                dialog.dismiss();

                UserSession.getInstance().saveLogoutStatus(false); //將登入註記清除

                rlLogout.setVisibility(View.GONE); //隐藏退出登录的按钮

                BackupedPicDao.getInstance(activity).clearAllRec();


                EventBus.getDefault().post(new LogoutSucEvent()); //通知已登出
                finish();
            }
        });
        ((CommonDialog)dialog).setPositiveButtonTxtColor(R.color.red);
        // Cancelable, so the user can back out with the back key without running the logout
        // listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * This wrapper, like rateApp, clearCache, openFeedbackFromItem and exitPage, only forwards to
     * the matching private instance method.
     */
    public static void promptLogout(SettingsActivity obj){
        obj.showLogoutDialog();
    }


    public static void exitPage(SettingsActivity a) {
        a.closeActivity();
    }

    private void initData() {
        initFirstGroup();

        initSecondGroup();


        // The logout row is shown only for a logged-in session; the dialog's listener hides it
        // again after logging out.
        if(UserSession.getInstance().isLoginedStatus()){
            rlLogout.setVisibility(View.VISIBLE);
        }else{
            rlLogout.setVisibility(View.GONE);
        }
    }

    public static void rateApp(SettingsActivity obj){
        obj.openAppMarket();
    }

    public static void clearCache(SettingsActivity obj) {
        obj.doClearCache();
    }

    public static void openFeedbackFromItem(SettingsActivity obj){
        obj.openFeedback();
    }


    private void closeActivity() {
        finish();
    }


    private void doClearCache() {
        //Glide
        ImageCacheManager.getInstance().clearImageAllCache(activity);

        // Deletes the external "log" folder and the cache dir from CacheDirUtils, the same two
        // folders calculateCacheSize adds to the Glide size.
        FileUtils.deleteFolderFile(this.getExternalFilesDir("log").getAbsolutePath(), true);

        FileUtils.deleteFolderFile(CacheDirUtils.getCacheDir(), true);


        // The flag is set before the row is updated, so a size still being computed on the
        // executor cannot overwrite the blank label. Index 0 is the clear-cache row built first in
        // initSecondGroup.
        cacheCleared = true;
        ((TextSettingItem)secItems.get(0)).setSub("");
        secAdapter.notifyDataSetChanged();


        CustomApp.getInstance().clearRadarSearchResultItemList();

        ToastUtil.show(activity, "已清除");
    }


    private void calculateCacheSize(){
        // A single-thread executor keeps the folder walks off the main thread; onDestroy shuts it
        // down.
        executorService = Executors.newSingleThreadExecutor(); //单线程池
        if(executorService.isShutdown()){
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                long radarSize = 0;
                String cacheDirStr = CacheDirUtils.getCacheDir();
                // An empty path from CacheDirUtils counts as zero bytes and is not walked.
                if(!TextUtils.isEmpty(cacheDirStr)){
                    radarSize = FileUtils.getFolderSize(new File(cacheDirStr));
                }

                long glideSize = ImageCacheManager.getInstance().getGlideCacheSize(activity);
                long ffmpegSize = FileUtils.getFolderSize(SettingsActivity.this.getExternalFilesDir("log"));
                // When all three sizes are zero nothing is posted, so the row keeps the empty
                // label set in initSecondGroup.
                if(glideSize == 0 && ffmpegSize == 0 && radarSize == 0){
                    return;
                }


                // The three byte counts are summed before formatting; for example, 1,048,576 +
                // 524,288 + 0 bytes are formatted once as a single size.
                final String cacheSize = FileSizeUtils.getFormatSize(glideSize + ffmpegSize + radarSize);


                //在主线程更新列表
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cacheCleared is read on the main thread, where doClearCache also sets
                        // it, so a clear that ran while sizes were being computed wins over this
                        // late result.
                        if (cacheCleared) {
                            return;
                        }
                        ((TextSettingItem)secItems.get(0)).setSub(cacheSize);
                        secAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        lvFstItems = (ListView) findViewById(R.id.lv_items_fst_grp);
        lvSecItems = (ListView) findViewById(R.id.lv_items_sec_grp);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
    }



    private void openFeedback(){
        startActivity(new Intent(activity, FeedbackActivity.class));
    }

    private void openAppMarket() {
        // Builds the store link from this app's own package name, so it opens the listing of
        // whichever package is running.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) { // 当系统没有安装应用市场时，这里会抛异常
            ToastUtil.show(SettingsActivity.this, "没有安装应用市场");
        }
    }

    private void initFirstGroup() {
        fstItems = new ArrayList<>();


        SettingItem item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_common);
        item.setTitle(ITEM_TITLE_PREFERENCES_SETTING);
        fstItems.add(item);


        item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_msg);
        item.setTitle(ITEM_TITLE_PUSH_MSG);
        fstItems.add(item);



        TextSettingItem textItem = new TextSettingItem();
        textItem.setIcResId(R.drawable.ic_setting_font_size);
        textItem.setTitle(ITEM_TITLE_FONT_SIZE);
        //设置右侧的字体大小文字呈现
        switch (FontUtils.getFontSizeScaleLevel()){
            case 0: //小
                textItem.setSub("小");
                break;
            case 1: //标准
                textItem.setSub("标准");
                break;
            case 2: //大
                textItem.setSub("大");
                break;
            case 3: //特大
                textItem.setSub("特大");
                break;
        }

        textItem.setSettingItemType(0);
        fstItems.add(textItem);



        fstAdapter = new SettingItemAdapter(this, fstItems);

        lvFstItems.setAdapter(fstAdapter);

        ListViewUtils.setListViewHeightBasedOnChildren(lvFstItems);
    }






    private void initSecondGroup() {
        secItems = new ArrayList<>();

        // This row must stay first, because doClearCache and calculateCacheSize cast
        // secItems.get(0) to TextSettingItem to update its size label.
        TextSettingItem textItem = new TextSettingItem();
        textItem.setIcResId(R.drawable.ic_setting_clear);
        textItem.setTitle(ITEM_TITLE_CLEAR_CACHE);
        textItem.setSub("");
        textItem.setSettingItemType(0);
        secItems.add(textItem);



        SettingItem item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_fabulous);
        item.setTitle(ITEM_TITLE_JUDGE);
        secItems.add(item);


        item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_feedback);
        item.setTitle(ITEM_TITLE_FEEDBACK);
        secItems.add(item);


        item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.ic_setting_about);
        item.setTitle(ITEM_TITLE_ABOUT);
        secItems.add(item);


        secAdapter = new SettingItemAdapter(this, secItems);

        lvSecItems.setAdapter(secAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(lvSecItems);

        // Started last, once secItems and secAdapter exist, because the posted update writes to
        // both.
        calculateCacheSize();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // activity is set before setupPage and initData because the listeners and dialogs created
        // there use it.
        activity = this;

        setupPage();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null != executorService){
            // shutdown accepts no new tasks but does not interrupt a size computation already
            // running.
            executorService.shutdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the page and reports the key as handled; other keys go to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
