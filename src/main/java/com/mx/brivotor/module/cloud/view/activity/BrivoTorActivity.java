/*
 * Turns a scanned QR code into a request to join a shared album. A ScanQrJoinNorraNoEvent starts a
 * camera permission check and then the scan screen. The scan result returns in onActivityResult
 * and goes to handleScanContent. That method splits out an invite code, a 14-digit end time and an
 * album id, and rejects expired codes and albums the user already owns or has joined. It then asks
 * the presenter for the album's details. The presenter replies through the JoinNorraNoListener
 * callbacks, each of which first closes the loading dialog; a successful query opens the apply
 * dialog, whose button sends the join request.
 */
package com.mx.brivotor.module.cloud.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.album.home.CloudAlbumFragment;

import com.google.gson.Gson;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.ScanQrJoinNorraNoEvent;
import com.mx.brivotor.module.base.activity.BaseFragmentActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoSampleData;
import com.mx.brivotor.widget.RoundImageView;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import app.image.ImageLoader;

import java.util.List;

import app.norrano.listener.JoinNorraNoListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs2.AlbumPrefs;

import app.norrano.presenter.JoinNorraNoPresenter;
import app.norrano.presenter.JoinNorraNoPresenterImpl;

import pub.devrel.easypermissions.EasyPermissions;

import qrcode.QrResultDialog;

import com.king.zxing.CameraScan;

import account.UserSession;

import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.PermissionUtils;

/**
 * Hosts the cloud album fragment and handles joining a shared album from a scanned QR code.
 * Presenter callbacks arrive through JoinNorraNoListener.
 */
public class BrivoTorActivity extends BaseFragmentActivity implements JoinNorraNoListener {
    /**
     * Points to this instance; the static helpers read it, and the permission check and dialogs
     * use it as their Context.
     */
    private BrivoTorActivity activity;

    /**
     * Created lazily by handleScanContent for the first invite that passes the local checks, then
     * reused; it reports back to this activity as its listener.
     */
    private JoinNorraNoPresenter iApplyJoinNorraNoPresenter;

    private ImageButton ibBack;

    private ImageView ivSearch;

    /**
     * Lets onActivityResult tell the scan screen's result apart from other results.
     */
    private final int REQ_CODE_QR_SCAN = 10002;                 // 跳转到扫码页面的请求码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brivotor);
        activity = this;

        // 订阅扫码加入共享相册的事件
        EventBus.getDefault().register(this);

        // 初始化视图控件
        setupViews();

        // 初始化数据
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity receives no more scan
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here and goes through closePage; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 邀请码加入共享相册相关接口回调 BEGIN ...
    @Override
    public void onQueryJoinNorraNoInfoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp resp, int codeNum, int albumId) {
        dismissLoading();
        // The page may have been left while the query was out; no dialog can open on it then.
        if (isFinishing()) {
            return;
        }
        // A zero result code means the album was found; any other code shows the server's message
        // in the error dialog instead.
        if (resp.getRetCode() == 0) {
            showApplyJoinDialog(resp, codeNum, albumId);
        } else {
            showErrorDialog(resp.getRetMsg());
        }
    }

    @Override
    public void onApplyJoinNorraNoSuc(BaseRespon resp) {
        dismissLoading();
        // A zero code is reported as an application sent; otherwise the server's message is shown
        // as a toast.
        if (resp.getRetCode() == 0) {
            showToastById(R.string.sended_join_apply);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onApplyJoinNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }
    // 邀请码加入共享相册相关接口回调 END ...

    /*
     *   -==============================================================================================-
     * |............................................ 事 件 ..............................................|
     *   -==============================================================================================-
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanQrJoinNorraNoEvent(ScanQrJoinNorraNoEvent event) {
        checkCameraPermission();
    }


    /*
     *   -==============================================================================================-
     * |............................................ 私 有 方 法 ..........................................|
     *   -==============================================================================================-
     */
    private void closePage() {
        finish();
    }

    private void dismissLoading() {
        // Skipped while the page is finishing; showLoading follows the same rule.
        if (isFinishing()) {
            return;
        }
        LoadingDialog.getInstance().dismiss();
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        ivSearch = findViewById(R.id.iv_search);
    }

    private void setupViews() {
        // 沉浸式状态栏(状态栏字变黑)
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // 替换云相册Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new CloudAlbumFragment()).commitAllowingStateLoss();

        // Views are looked up before listeners are bound, because bindListeners uses ibBack and
        // ivSearch.
        initViews();
        bindListeners();

        // The search entry is hidden on this page even though a click listener is bound to it.
        ivSearch.setVisibility(View.GONE);
    }

    private boolean isAlbumInList(int albumId, List<NorraNoData> list) {
        // A null or empty list counts as not containing the album; otherwise the first matching id
        // ends the scan.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (NorraNoData norraNoData : list) {
            if (norraNoData.getAlbumId() == albumId) {
                return true;
            }
        }
        return false;
    }

    private void handleScanContent(String scanResult) {
        // Needs at least 27 characters that NumberUtils.isNumeric accepts: 8 for the invite code,
        // 14 for the end time and 5 or more for the album id. Anything else is shown as an
        // ordinary QR result.
        if (scanResult.length() >= 27 && NumberUtils.isNumeric(scanResult)) {
            // 数据格式为：8位邀请码 + 14位时间戳 + 共享相册id
            String code = scanResult.substring(0, 8);
            // Characters 8 to 21 hold the end time, read as year, month and day followed by six
            // more digits.
            String endTime = scanResult.substring(8, 22);
            // The rest is the album id, so its length varies; e.g. "12345678" + "20301231235959" +
            // "10025" gives code 12345678, end time 20301231235959 and album 10025.
            String albumId = scanResult.substring(22);

            String year = endTime.substring(0,4);
            String month = endTime.substring(4,6);
            String day = endTime.substring(6, 8);

            int yearInt = Integer.parseInt(year);
            int monthInt = Integer.parseInt(month);
            int dayInt = Integer.parseInt(day);

            // A coarse date check only: the year must be 2023 or later and month and day in range,
            // so day 31 passes in any month. A failing code falls through to the plain result
            // dialog.
            if (yearInt >= 2023 && monthInt >= 1 && monthInt <= 12 && dayInt >= 1 && dayInt <= 31) {
                // End time and current time are compared as plain numbers. An equal value still
                // counts as not expired; only a larger current value shows the expired toast.
                long endTimeLong = Long.parseLong(endTime);
                long curr = Long.parseLong(DateUtils.getCurrentTimeOnlyDigit());

                if (curr > endTimeLong) {
                    // 二维码已过期
                    showToastById(R.string.invite_code_expired);
                    return;
                } else {
                    // 二维码未过期
                    try {
                        // A long album id can still fail to parse as an int, e.g. ten digits above
                        // 2147483647; such a scan is shown as a plain result.
                        Integer.parseInt(albumId);
                    } catch (NumberFormatException e) {
                        showScanResultDialog(scanResult);
                        return;
                    }
                    // Local checks against the user's own and joined albums. Any exception here is
                    // only logged, and the flow goes on to the server query.
                    try {
                        List<NorraNoData> myNorraNoList = null;
                        List<NorraNoData> joinNorraNoList = null;

                        // 先从本地偏好设置中查询用户的共享相册列表
                        String localNorraNoListJson = AlbumPrefs.pickNorraNoJsonData();
                        // The saved JSON is tried first; an empty value leaves both lists null.
                        if (!TextUtils.isEmpty(localNorraNoListJson)) {
                            Gson parser = new Gson();
                            NorraNoListResp listResp = parser.fromJson(localNorraNoListJson, NorraNoListResp.class);

                            myNorraNoList = listResp.getMyNorraNoList();
                            joinNorraNoList = listResp.getJoinNorraNoList();
                        }

                        // Each list falls back on its own to the in-memory copy from CustomApp
                        // when the saved one is null or empty.
                        List<NorraNoData> myNorraNoSummaryList = myNorraNoList;
                        List<NorraNoData> joinNorraNoSummaryList = joinNorraNoList;

                        if (myNorraNoSummaryList == null || myNorraNoSummaryList.isEmpty()) {
                            // 从本地偏好设置中查询列表为空，则从内存中获取列表
                            myNorraNoSummaryList = CustomApp.getInstance().getMyNorraNoSummaryList();
                        }

                        if (joinNorraNoSummaryList == null || joinNorraNoSummaryList.isEmpty()) {
                            // 从本地偏好设置中查询列表为空，则从内存中获取列表
                            joinNorraNoSummaryList = CustomApp.getInstance().getJoinNorraNoSummaryList();
                        }

                        int albumIdInt = Integer.parseInt(albumId);
                        // Ownership is checked before membership, so an album in both lists gets
                        // the own-album message.
                        boolean isMyAlbum = isAlbumInList(albumIdInt, myNorraNoSummaryList);
                        if (isMyAlbum) {
                            String errMsg = getResources().getString(R.string.cannot_join_myself_share_album);
                            showErrorDialog(errMsg);
                            return;
                        }

                        boolean isJoinAlbum = isAlbumInList(albumIdInt, joinNorraNoSummaryList);
                        if (isJoinAlbum) {
                            String errMsg = getResources().getString(R.string.joined_share_album);
                            showErrorDialog(errMsg);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Created on first use; later scans reuse the same presenter.
                    if (iApplyJoinNorraNoPresenter == null) {
                        iApplyJoinNorraNoPresenter = new JoinNorraNoPresenterImpl(this);
                    }
                    // The loading dialog stays up until one of the query callbacks dismisses it.
                    showLoading();
                    // The 8-digit code always fits in an int. The answer arrives in
                    // onQueryJoinNorraNoInfoSuc or onQueryJoinNorraNoInfoFail.
                    iApplyJoinNorraNoPresenter.queryJoinNorraNoInfo(Integer.parseInt(code), Integer.parseInt(albumId));
                }
            } else {
                // 不是加入共享相册的二维码
                showScanResultDialog(scanResult);
            }

        } else {
            // 不是加入共享相册的二维码
            showScanResultDialog(scanResult);
        }
    }

    // 检查相机权限
    private void checkCameraPermission() {
        // Runtime permission is only needed from API 23; below that the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0及以上版本
            if (EasyPermissions.hasPermissions(activity, PermissionUtils.cameraPermissions)) {
                // 有相机权限
                startQrScan();
            } else {
                // 没有相机权限
                String cameraRationale = "该功能正常运行需要获取手机视频拍照权限";
                // This branch only asks for the camera permission; the scan is not started from
                // here.
                EasyPermissions.requestPermissions(activity, cameraRationale, PermissionUtils.requestCodeCameraVideo, PermissionUtils.cameraPermissions);
            }
        } else {
            // android 6.0以下版本
            startQrScan();
        }
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜图页面
                Intent intent = new Intent(getActivity(BrivoTorActivity.this), SearchPicActivity.class);
                startActivity(intent);
            }
        });
    }

    // 显示申请加入共享相册的对话框(rcCode：邀请码，albumId：共享相册Id)
    private void showApplyJoinDialog(QueryJoinNorraNoInfoResp resp, int rcCode, int albumId) {
        CommonDialog dlg = new CommonDialog(activity);
        dlg.setTitle(getString(R.string.apply_join_share_album));

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dlg_apply_join_share_album, null);
        dlg.setView(contentView);

        RoundImageView ivPic = contentView.findViewById(R.id.iv_pic);
        TextView tvAlbumName = contentView.findViewById(R.id.tv_album_name);

        // On a nonzero code the name field shows the server's message in red instead of the album
        // details.
        if (resp.getRetCode() == 0) {
            NorraNoSampleData norraNo = resp.getNorraNo();

            String albumName = norraNo.getAlbumName();
            String coverRelPath = norraNo.getCoverRelativePath();

            if (!TextUtils.isEmpty(coverRelPath)) {
                String fileServerAddr = UserSession.getInstance().getFileServerAddr();
                // The cover URL is the session's file server address with the relative path
                // appended as is. With no path, the image view is left unchanged.
                String url = fileServerAddr + coverRelPath;
                ImageLoader.loadPic(activity, ivPic, url);
            }
            tvAlbumName.setText(albumName);
        } else {
            tvAlbumName.setText(resp.getRetMsg());
            tvAlbumName.setTextColor(getResources().getColor(R.color.red));
        }

        dlg.setPositiveButton(getString(R.string.apply_for), new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The dialog closes before the request, so only the loading dialog is on screen
                // while it runs.
                dialog.dismiss();

                showLoadingDialog(BrivoTorActivity.this);
                // rcCode and albumId are the values parsed from the scan; the reply comes in
                // onApplyJoinNorraNoSuc or onApplyJoinNorraNoFail.
                getApplyJoinPresenter(BrivoTorActivity.this).applyJoinNorraNo(rcCode, albumId);
            }
        });

        dlg.show();
    }

    private void showErrorDialog(String errMsg) {
        CommonDialog dlg = new CommonDialog(activity, errMsg);
        dlg.setTitle(getString(R.string.apply_join_share_album));
        dlg.setContentTxtClrResId(R.color.red);         // 字体颜色：红色

        // The only button just closes the dialog.
        dlg.setNegativeButton(getString(R.string.confirm), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dlg.show();
    }

    private void showLoading() {
        // No loading dialog is opened on a page that is finishing.
        if (isFinishing()) {
            return;
        }
        String msg = getResources().getString(R.string.loading);
        LoadingDialog.getInstance().show(this, msg, true);
    }

    // 显示扫描结果的对话框
    private void showScanResultDialog(String scanResult) {
        // A null result gets a toast instead of a dialog.
        if (scanResult == null) {
            showToastById(R.string.scan_result_is_null);
            return;
        }
        QrResultDialog resultDlg = new QrResultDialog(activity, scanResult);
        resultDlg.showDlg();
    }

    private void startQrScan() {
        Intent intent = new Intent(activity, QrCaptureActivity.class);
        // The result is read in onActivityResult under REQ_CODE_QR_SCAN.
        startActivityForResult(intent, REQ_CODE_QR_SCAN);
    }


    /*
     *   -==============================================================================================-
     * |............................................ 生 命 周 期 ..........................................|
     *   -==============================================================================================-
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and missing data are ignored.
        if (requestCode == REQ_CODE_QR_SCAN && resultCode == RESULT_OK && data != null) {
            // 从二维码扫描页面返回过来了，取出成功扫描的结果
            String ret = CameraScan.parseScanResult(data);
            // Empty or null text stops here with a toast, so handleScanContent always receives a
            // non-empty string.
            if (TextUtils.isEmpty(ret)) {
                showToastById(R.string.scan_result_is_null);
                return;
            }
            // 对扫描获得的数据进行校验
            handleScanContent(ret);
        }
    }

    private void initData() {
    }


    /*
     *   -==============================================================================================-
     * |............................................ 静 态 方 法 ..........................................|
     *   -==============================================================================================-
     */
    private static BrivoTorActivity getActivity(BrivoTorActivity activity) {
        // These static helpers let the anonymous listeners reach this instance's fields and
        // methods through an explicit reference.
        return activity.activity;
    }

    private static void showLoadingDialog(BrivoTorActivity activity) {
        activity.showLoading();
    }

    private static JoinNorraNoPresenter getApplyJoinPresenter(BrivoTorActivity activity) {
        // Returns the field as is; within this class the apply dialog opens only from a query
        // callback, after handleScanContent has created the presenter.
        return activity.iApplyJoinNorraNoPresenter;
    }
}
