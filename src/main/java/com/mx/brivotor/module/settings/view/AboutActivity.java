/*
 * Shows an About list with three rows (version, user protocol and privacy policy) and turns a tap,
 * chosen by list position, into a version check or a WebActivity page. The version check goes
 * through AppVersionCheckPresenter, whose success callback may show an UpdateDialog. Its update
 * button leads to a storage permission check and then starts VersionUpdateService with the package
 * address. newestPkgUrl is the state shared along this path: a successful check sets it, and it is
 * read later once permission is granted, whether at once, through EasyPermissions callbacks or on
 * return from system settings. Request code 20002 ties the permission request, the settings dialog
 * and these result handlers together.
 */
package com.mx.brivotor.module.settings.view;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.VersionChkRespon;
import com.mx.brivotor.service.VersionUpdateService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.presenter.AppVersionCheck;
import app.presenter.AppVersionCheckPresenter;
import app.ui2.UpdateDialog;
import app.util.PermissionUtils;

import app.settings.AboutView;
import app.settings.SettingItemAdapter;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import settings.TextSettingItem;

import span.ClickableLinkSpan;
import span.LinkClickListener;

public class AboutActivity extends BaseActivity implements AboutView, EasyPermissions.PermissionCallbacks {
    private Activity activity;
    private ImageButton ibBack;
    private ListView lvItems;

    /**
     * The order of entries here must match the positions handled in the item click switch: 0
     * version, 1 user protocol, 2 privacy policy.
     */
    private List<SettingItem> items;
    private SettingItemAdapter adapter;

    private final String ITEM_TITLE_VERSION = "版本";
    private final String ITEM_TITLE_USER_PROTOCOL = "用户协议";
    private final String ITEM_TITLE_PRIVACY_POLICY = "隐私政策";

    /**
     * Created lazily on the first version tap and reused for later taps.
     */
    private AppVersionCheck iAppVersionCheckPresenter;

    /**
     * Null until onAppVersionCheckSuc stores a value; the permission callbacks and
     * onActivityResult pass whatever it holds at that moment to startUpdateService.
     */
    private String newestPkgUrl;

    public static void onBackClicked(AboutActivity context) {
        context.finishActivity();
    }

    /**
     * Runs after setupUi, because it sets the adapter on lvItems found there, and it needs
     * activity already assigned for the adapter.
     */
    private void initData() {
        items = new ArrayList<>();
        TextSettingItem tsi = new TextSettingItem();
        tsi.setTitle(ITEM_TITLE_VERSION);
        // The version shown is this fixed text, not a value read from the installed package.
        tsi.setSub("V1.3.0");
        // The type values passed to SettingItemAdapter are 0 for this plain text row and 1 for the
        // two rows with a right arrow icon.
        tsi.setSettingItemType(0);
        items.add(tsi);

        SettingItem sii = new SettingItemWithRightIcon(R.drawable.arrow, true);
        sii.setSettingItemType(1);
        sii.setTitle(ITEM_TITLE_USER_PROTOCOL);
        items.add(sii);

        sii = new SettingItemWithRightIcon(R.drawable.arrow, true);
        sii.setSettingItemType(1);
        sii.setTitle(ITEM_TITLE_PRIVACY_POLICY);
        items.add(sii);

        adapter = new SettingItemAdapter(activity, items);
        lvItems.setAdapter(adapter);
    }

    public static void onVersionClicked(AboutActivity context) {
        context.checkAppVersion();
    }

    public static void onUserProtocolClicked(AboutActivity context) {
        context.openUserProtocol();
    }

    public static void onPrivacyPolicyClicked(AboutActivity context) {
        context.openPrivacyPolicy();
    }

    public static String getNewestPkgUrl(AboutActivity context) {
        return context.newestPkgUrl;
    }

    public static void onUpdateClicked(AboutActivity context, String pkgUrl) {
        context.checkDownloadPermission(pkgUrl);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * On Android 6.0 (M) and later, storage access is a runtime permission and may need a request.
     * Below that it is granted at install, so the download starts directly.
     */
    private void checkDownloadPermission(String newestPkgUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {    //有存储卡读写权限的情况
                startUpdateService(newestPkgUrl);
            } else {    //没有存储卡读写权限的情况，申请权限
                // The user's answer reaches onRequestPermissionsResult, which forwards it to
                // EasyPermissions so that onPermissionsGranted or onPermissionsDenied runs with
                // code 20002.
                EasyPermissions.requestPermissions(
                        activity, "该应用程序正常运行需要获取存储卡读写权限",
                        20002, PermissionUtils.storagePermissions);
            }
        } else {
            startUpdateService(newestPkgUrl);
        }
    }

    private void checkAppVersion() {
        if(iAppVersionCheckPresenter == null){
            iAppVersionCheckPresenter = new AppVersionCheckPresenter(this);
        }
        iAppVersionCheckPresenter.checkAppVersion();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        lvItems = findViewById(R.id.lv_items);
    }

    /**
     * WebActivity receives the page address in its "url" extra; openUserProtocol below differs
     * only in the address.
     */
    private void openPrivacyPolicy() {
        Intent it = new Intent(activity, WebActivity.class);
        it.putExtra("url", "http://www.company.example/privacy_policy_android.html");
        activity.startActivity(it);
    }

    private void openUserProtocol() {
        Intent it = new Intent(activity, WebActivity.class);
        it.putExtra("url", "http://www.company.example/user_protocol_android.html");
        activity.startActivity(it);
    }

    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        findViews();
        setListeners();

        String linkTxt1 = "服务协议";
        String linkTxt2 = "隐私政策";
        SpannableString spanStr = new SpannableString(activity.getResources().getString(R.string.privacy_policy_title));

        ClickableLinkSpan clickableLinkSpan1 = new ClickableLinkSpan(
                activity, linkTxt1, new LinkClickListener() {
                    @Override
                    public void onClick(View view, String content) {

                    }
        });
        // The offsets are fixed. 0–4 and 5–9 must cover the two four-character link texts inside
        // R.string.privacy_policy_title.
        spanStr.setSpan(clickableLinkSpan1, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableLinkSpan clickableLinkSpan2 = new ClickableLinkSpan(
                activity, linkTxt2, new LinkClickListener() {
                    @Override
                    public void onClick(View view, String content) {

                    }
        });
        spanStr.setSpan(clickableLinkSpan2, 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The ripple selector is set only on Lollipop and later, the API level where ripple
        // drawables exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(AboutActivity.this);
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 2 match no case and are ignored.
                switch (position) {
                    case 0:
                        onVersionClicked(AboutActivity.this);
                        break;
                    case 1:
                        onUserProtocolClicked(AboutActivity.this);
                        break;
                    case 2:
                        onPrivacyPolicyClicked(AboutActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * stopService ends any running instance before startService launches it again with the new
     * extras. The extras are the package address, notification id 1072 and the app name read from
     * resources.
     */
    private void startUpdateService(String pkgUrl) {
        Intent startIntent = new Intent(activity, VersionUpdateService.class);
        AboutActivity.this.stopService(startIntent);

        String appName = getString(R.string.app_name);
        startIntent.putExtra("url", pkgUrl);
        startIntent.putExtra("notificationId", 1072);
        startIntent.putExtra("name", appName);
        AboutActivity.this.startService(startIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20002 arrives here when the user comes back from the system settings screen opened
        // by the AppSettingsDialog in onPermissionsDenied, so the permission is checked again.
        if(requestCode == 20002){
            if(PermissionUtils.hasStoragePermission(this)){
                startUpdateService(newestPkgUrl);

                // The LoadImgVideoFilesEvent is posted on EventBus only after storage access is
                // confirmed, for any subscribers listening for it.
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    @Override
    public void onAppVersionCheckFail(String retMsg) {
        showToast(retMsg);
    }

    @Override
    public void onAppVersionCheckSuc(VersionChkRespon resp) {
        Integer retCode = resp.getRetCode();
        if (retCode == 0) {
            Boolean isForce = resp.getIsForceUpdate();
            newestPkgUrl = resp.getNewestPkgUrl();
            Integer newestPkgVerCode = resp.getNewestPkgVerCode();
            String newestPkgVerName = resp.getNewestPkgVerName();
            String updateInfo = resp.getUpdateInfo();

            if (newestPkgVerCode > 18 && !TextUtils.isEmpty(newestPkgUrl)) {
                UpdateDialog dialog = UpdateDialog.getInstance();
                if (TextUtils.isEmpty(updateInfo)) {
                    // Used when the server sends no update text, so the dialog body is never
                    // empty.
                    updateInfo = "赶快体验新版本吧~~";
                }
                dialog.show(activity, isForce, newestPkgVerName, updateInfo, newestPkgVerCode);
                // The click handler reads the package address through getNewestPkgUrl, which
                // returns the field set above. It dismisses the dialog before starting the
                // permission check.
                dialog.setUpdateBtnClickListener(new UpdateDialog.UpdateClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        onUpdateClicked(AboutActivity.this, getNewestPkgUrl(AboutActivity.this));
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;

        setupUi();

        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//keyCode是每个键都有自己的整型值,是我们识别用户按了那个键的重要标识
        // Back closes the screen and is consumed. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 20002) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(20002)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 20002) {
            //有存储卡读写权限的情况
            if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startUpdateService(newestPkgUrl);

                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied. activity is passed as the receiver because it implements
        // PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }
}
