/*
 * Splash screen that decides whether the app starts. On a first launch it shows a privacy dialog
 * and goes on only after agreement. It then runs a file scan through a loader, or on Android M and
 * later without the required permissions it skips ahead after a short delay. Both paths end in a
 * WHAT_SKIP_TO_HOMEPAGE message on skipHandler, whose handler clears the first-launch flag and
 * calls goToMainActivity. That method posts the scan result as a sticky EventBus event, with empty
 * lists when no scan finished, then opens MainActivity and finishes. Pending messages are removed
 * whenever the screen is cancelled or destroyed.
 */
package com.mx.brivotor.moudle.splash.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.moudle.main.view.MainActivity;

import privacy.PrivacyDialog;

import filescan.FileScanListener;
import filescan.FileScanLoaderCallbacks;

import java.util.ArrayList;
import java.util.List;

import scansummary.FileScanSummary;

import scangroup.FileScanGroup;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import permissions.PermissionConstants;

import appconfig.AppConfigPresenter;
import appconfig.IAppConfigPresenter;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    public final int REQ_CODE_GUIDE = 10003;
    public final int WHAT_SKIP_TO_HOMEPAGE = 2;
    public boolean isFirstLaunch = false;
    public Activity activity;
    public final int LOADER_ID = 1111;
    public IAppConfigPresenter iAppConfigPresenter;
    /**
     * Set by the scan callback; it stays null when the scan was skipped, and goToMainActivity
     * fills it in.
     */
    public FileScanCompletedEvent fileScanCompletedEvent;

    public TextView tvVersionName;
    public ImageView ivLogo;

    /**
     * The first-launch flag is saved as false here, not in the dialog's agree callback. So a user
     * who disagrees or leaves before this point sees the privacy dialog again on the next start.
     */
    public final Handler skipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that slipped past cancelAndFinish is ignored once finish has been called.
            if (isFinishing()) {
                return;
            }
            if (msg.what == WHAT_SKIP_TO_HOMEPAGE) {
                CacheInfoTool.saveIsFirstLaunch(false);
                goToMainActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A MAIN/LAUNCHER intent arriving on a screen that is not the root of its task finishes at
        // once, before any dialog or scan, leaving the task's existing activities in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        activity = this;
        initUi();

        isFirstLaunch = CacheInfoTool.pickIsFirstLaunch();
        if (isFirstLaunch) {
            PrivacyDialog dialog = PrivacyDialog.getInstance(activity);
            dialog.buildDlg();
            dialog.setOnAgreeButtonClickListener(new PrivacyDialog.OnAgreeClickListener() {
                @Override
                public void onButtonClick() {
                    CacheInfoTool.saveIsPrivacyAgree(true);
                    checkPermissionsAndLoad();
                }
            });
            dialog.setOnDisagreeButtonClickListener(new PrivacyDialog.OnDisagreeClickListener() {
                @Override
                public void onButtonClick() {
                    cancelAndFinish();
                }
            });
            dialog.show();
        } else {
            checkPermissionsAndLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        skipHandler.removeCallbacksAndMessages(null);
    }

    private void checkPermissionsAndLoad() {
        // Below M, permissions are granted at install, so the scan runs directly. On M and later
        // without them, no scan runs; the 500 ms delay keeps the splash visible briefly before the
        // home page opens with empty data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS)) {
                loadFileScanData();
            } else {
                //没权限直接跳首页
                skipHandler.sendEmptyMessageDelayed(WHAT_SKIP_TO_HOMEPAGE, 500);
            }
        } else {
            loadFileScanData();
        }
    }

    private void cancelAndFinish() {
        skipHandler.removeCallbacksAndMessages(null);
        finish();
    }

    private void emptyHookOne() {

    }
    private void initViews() {
        tvVersionName = (TextView) findViewById(R.id.tv_version);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    private void loadFileScanData() {
        FileScanLoaderCallbacks fileScanLoaderCallbacks = new FileScanLoaderCallbacks(new FileScanListener() {
            @Override
            public void onDataLoadCompleted(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, FileScanSummary fileScanSummary, List<FileItem> screenShotsFileList, List<FileItem> gifFileList, List<FileItem> locationPicCacheFileList, List<LocalBridaVanDir> localBridaVanDirList) {
                // The result is held in a field so goToMainActivity can post it, and the loader is
                // released once its result is kept here.
                fileScanCompletedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList, outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, fileScanSummary, screenShotsFileList, gifFileList, locationPicCacheFileList, localBridaVanDirList);
                skipHandler.sendEmptyMessage(WHAT_SKIP_TO_HOMEPAGE);
                getLoaderManager().destroyLoader(LOADER_ID);
            }
        });
        // LOADER_ID ties this initLoader to the destroyLoader call in the callback.
        getLoaderManager().initLoader(LOADER_ID, null, fileScanLoaderCallbacks);
    }

    private void initUi() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.20f)
                .autoNavigationBarDarkModeEnable(true, 0.20f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();
        emptyHookOne();

        tvVersionName.setText("V1.2.5");
    }

    private void goToMainActivity() {
        if (isFinishing()) return;
        // Third-party libraries and the config query start only here, after a first launch has
        // passed the privacy step.
        CustomApp.getInstance().initThirdPartyLibs();
        iAppConfigPresenter = new AppConfigPresenter();
        iAppConfigPresenter.queryConfigInfo();
        // A skipped scan still posts an event, with every list empty, so MainActivity receives one
        // either way.
        if (fileScanCompletedEvent == null) {
            List<FileItem> inSystemAlbumPicVideoFileItemList = new ArrayList<>();
            List<FileItem> outOfSystemAlbumPicVideoFileItemList = new ArrayList<>();
            List<FileItem> allVideoFileItemList = new ArrayList<>();
            List<FileScanGroup> categoryFileList = new ArrayList<>();
            List<FileItem> screenShotsFileList = new ArrayList<>();
            List<FileItem> gifFileList = new ArrayList<>();
            List<FileItem> locationPicCacheFileList = new ArrayList<>();
            List<LocalBridaVanDir> localBridaVanDirList = new ArrayList<>();
            FileScanSummary fileScanSummary = new FileScanSummary(categoryFileList, 0, 0);
            fileScanCompletedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList, outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, fileScanSummary, screenShotsFileList, gifFileList, locationPicCacheFileList, localBridaVanDirList);
        }
        // Sticky, so a subscriber registered after MainActivity starts still gets the event.
        EventBus.getDefault().postSticky(fileScanCompletedEvent);
        // Clears any queued skip so goToMainActivity does not run a second time, for example when
        // onActivityResult and the handler both reach it.
        skipHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        finish();
        // Applied after startActivity and finish so the switch fades instead of using the default
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void emptyHookTwo() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for this request goes straight to MainActivity, RESULT_CANCELED finishes, and
        // other codes are ignored.
        if (requestCode == REQ_CODE_GUIDE) {
            if (resultCode == Activity.RESULT_OK) {
                goToMainActivity();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                cancelAndFinish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancelling drops any pending skip, so closing the splash with Back does not open
        // MainActivity later; the event still reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Denial is handled like missing permissions: skip ahead without a scan.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
        skipHandler.sendEmptyMessageDelayed(WHAT_SKIP_TO_HOMEPAGE, 500);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
        // Scans only when both storage permissions are in the granted list; a partial grant starts
        // nothing and queues no skip from here.
        if (permissions != null && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadFileScanData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
