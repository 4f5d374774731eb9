/*
 * Shows an About screen with three rows (version, user protocol, privacy policy); click positions
 * 0, 1 and 2 start a version check or open one of two web pages. The version check goes through a
 * lazily built AppVersionCheckPresenterImpl and returns to onAppVersionCheckSuc. That callback
 * stores newestPkgUrl and shows an UpdateDialog when the reported version code is above 16 and a
 * URL is present. The dialog button leads to ensureStoragePermission; once storage access is held,
 * VersionUpdateService starts with the stored URL. This can happen directly, from the grant
 * callback, or on returning from the settings screen under request code 20002. newestPkgUrl is the
 * state shared across these asynchronous steps.
 */
package com.mx.brivotor.moudle.settings.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mx.brivotor.R;
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.VersionChkRespon;
import com.mx.brivotor.service.VersionUpdateService;

import java.util.ArrayList;
import java.util.List;

import linkspan.LinkSpan;
import linkspan.LinkSpanClickListener;

import org.greenrobot.eventbus.EventBus;

import permission.PermissionConstants;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import settingmodel.ArrowSettingItem;
import settingmodel.SettingItem;
import settingmodel.TextSettingItem;

import settingpresenter.AppVersionCheckPresenter;
import settingpresenter.AppVersionCheckPresenterImpl;

import settingview.AppVersionCheckView;
import settingview.SettingItemAdapter;

import updatedialog.UpdateDialog;

public class AboutActivity extends BaseActivity implements AppVersionCheckView, EasyPermissions.PermissionCallbacks {
    public final String ITEM_TITLE_VERSION = "版本";
    public final String ITEM_TITLE_USER_PROTOCOL = "用户协议";
    public final String ITEM_TITLE_PRIVACY_POLICY = "隐私政策";

    public Activity activity;
    public ImageButton ibBack;
    public ListView lvItems;

    public List<SettingItem> items;
    public SettingItemAdapter adapter;

    public AppVersionCheckPresenter iAppVersionCheckPresenter;

    /**
     * Null until a check with retCode 0 arrives; each later successful check overwrites it, and
     * the download and permission callbacks read it at the time they run.
     */
    public String newestPkgUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;
        setupUi();
        initData();
    }

    /**
     * The order items are added in must match the position switch in onItemClick: version at 0,
     * user protocol at 1, privacy policy at 2.
     */
    private void initData() {
        items = new ArrayList<>();
        TextSettingItem version = new TextSettingItem();
        version.setTitle(ITEM_TITLE_VERSION);
        // The shown version is fixed text and is not read from the installed package.
        version.setSub("V1.2.5");
        version.setSettingItemType(0);
        items.add(version);

        SettingItem userProtocol = new ArrowSettingItem(R.drawable.arrow, true);
        userProtocol.setSettingItemType(1);
        userProtocol.setTitle(ITEM_TITLE_USER_PROTOCOL);
        items.add(userProtocol);

        SettingItem privacyPolicy = new ArrowSettingItem(R.drawable.arrow, true);
        privacyPolicy.setSettingItemType(1);
        privacyPolicy.setTitle(ITEM_TITLE_PRIVACY_POLICY);
        items.add(privacyPolicy);

        adapter = new SettingItemAdapter(activity, items);
        lvItems.setAdapter(adapter);
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        lvItems = findViewById(R.id.lv_items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 20002 is the same code used for the runtime request and for the AppSettingsDialog, so
        // returning from system settings lands here and the download starts only if storage
        // permission is now held.
        if (requestCode == 20002) {
            if (PermissionConstants.hasStoragePermission(this)) {
                startUpdateService(newestPkgUrl);
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)    //解决状态栏和布局重叠问题
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        initListeners();

        // The spans below cover characters 0–4 and 5–9, so this string must have at least 9
        // characters or setSpan throws IndexOutOfBoundsException.
        String strPrivacyPolicy = activity.getResources().getString(R.string.privacy_policy_title);
        SpannableString spannableString = new SpannableString(strPrivacyPolicy);
        spannableString.setSpan(new LinkSpan(activity, "服务协议", new LinkSpanClickListener() {
            @Override
            public void onClick(View view, String tag) {

            }
        }), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new LinkSpan(activity, "隐私政策", new LinkSpanClickListener() {
            @Override
            public void onClick(View view, String tag) {

            }
        }), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Ripple drawables need API 21, so older devices keep the list's default selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lvItems.setSelector(R.drawable.ripple_bg_white);
    }

    private void initListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(AboutActivity.this);
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        triggerVersionCheck(AboutActivity.this);
                    }
                    break;

                    case 1: {
                        onUserProtocolClick(AboutActivity.this);
                    }
                    break;

                    case 2: {
                        onPrivacyPolicyClick(AboutActivity.this);
                    }
                    break;
                }
            }
        });
    }

    public static void goBack(AboutActivity activity) {
        activity.finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finishActivity();
            }
            break;

            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Reached only for the back key; every other key returned the superclass result in the
        // default branch.
        return true;
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onAppVersionCheckSuc(VersionChkRespon resp) {
        // Only retCode 0 is treated as a valid answer; any other code shows the server's message
        // and leaves newestPkgUrl unchanged.
        if (resp.getRetCode() == 0) {
            Boolean isForceUpdate = resp.getIsForceUpdate();
            newestPkgUrl = resp.getNewestPkgUrl();
            Integer verCode = resp.getNewestPkgVerCode();
            String verName = resp.getNewestPkgVerName();
            String updateContent = resp.getUpdateInfo();

            // verCode is unboxed here, so the response must carry it. For example, 17 with a
            // non-empty URL opens the dialog, while 16, or any code with an empty URL, shows the
            // "newest version" toast.
            if (verCode > 16 && !TextUtils.isEmpty(newestPkgUrl)) {
                final UpdateDialog dialog = UpdateDialog.getInstance();

                // A default text is supplied so the dialog never shows an empty update
                // description.
                if (TextUtils.isEmpty(updateContent))
                    updateContent = "赶快体验新版本吧~~";

                dialog.show(activity, isForceUpdate, verName, updateContent, verCode);
                dialog.setUpdateBtnClickListener(new UpdateDialog.UpdateBtnClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                        // The URL is read from the field when the button is clicked, not captured
                        // at show time, so a check that finishes in between changes which package
                        // is downloaded.
                        startUpdateDownload(AboutActivity.this, getNewestPkgUrl(AboutActivity.this));
                    }
                });
            } else {
                showToastById(R.string.is_newest_version);
            }
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAppVersionCheckFail(String msg) {
        showToast(msg);
    }


    public static void onUserProtocolClick(AboutActivity activity) {
        activity.openUserProtocol();
    }

    private void openUserProtocol() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "http://www.appsite.example/user_protocol_android.html");
        activity.startActivity(intent);
    }

    public static void triggerVersionCheck(AboutActivity activity) {
        activity.requestVersionCheck();
    }

    private void requestVersionCheck() {
        // The presenter is created once and reused for later taps on the version row.
        if (iAppVersionCheckPresenter == null)
            iAppVersionCheckPresenter = new AppVersionCheckPresenterImpl(this);
        iAppVersionCheckPresenter.checkAppVersion();
    }

    public static void onPrivacyPolicyClick(AboutActivity activity) {
        activity.openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "http://www.appsite.example/privacy_policy_android.html");
        activity.startActivity(intent);
    }

    public static String getNewestPkgUrl(AboutActivity activity) {
        return activity.newestPkgUrl;
    }

    public static void startUpdateDownload(AboutActivity activity, String newestPkgUrl) {
        activity.ensureStoragePermission(newestPkgUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int code, @NonNull List<String> perms) {
        switch (code) {
            case 20002:{
                // Only a grant that includes WRITE_EXTERNAL_STORAGE starts the download and posts
                // LoadImgVideoFilesEvent; other granted subsets do nothing.
                if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startUpdateService(newestPkgUrl);
                    EventBus.getDefault().post(new LoadImgVideoFilesEvent());
                }
            }
            break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 20002: {
                // The settings dialog reuses request code 20002, so onActivityResult re-checks the
                // permission when the user comes back.
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限已经被您拒绝")
                        .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                        .setRequestCode(20002)
                        .setNegativeButton("取消")
                        .setPositiveButton("确定")
                        .build()
                        .show();
            }
            break;
        }
    }

    private void ensureStoragePermission(String newestPkgUrl) {
        // Below API 23 storage permission is granted at install time, so the service starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE_PERMISSIONS))
                startUpdateService(newestPkgUrl);
            else {
                // If the request is granted, onPermissionsGranted starts the service; if denied,
                // onPermissionsDenied shows the settings dialog.
                EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限", 20002, PermissionConstants.STORAGE_PERMISSIONS);
            }
        } else {
            startUpdateService(newestPkgUrl);
        }
    }

    private void startUpdateService(String newestPkgUrl) {
        Intent intent = new Intent(activity, VersionUpdateService.class);
        // Any running instance of the service is stopped first, so the new start runs with the new
        // extras.
        stopService(intent);
        String appName = getString(R.string.app_name);

        intent.putExtra("url", newestPkgUrl);
        // The service receives a fixed notification id of 1072 along with the package URL and the
        // app name.
        intent.putExtra("notificationId", 1072);
        intent.putExtra("name", appName);

        startService(intent);
    }
}
