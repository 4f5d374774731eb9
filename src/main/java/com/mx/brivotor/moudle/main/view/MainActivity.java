/*
 * Runs the home screen: a ViewPager2 of photo, album and optional cloud tabs, a drag-out side
 * menu, and a selection mode whose batch bar deletes, shares, uploads or collects pictures. Media
 * lists come from a loader scan that is rebroadcast as a sticky FileScanCompletedEvent; this
 * activity stores them, builds the menu and pager, and a content observer then keeps those same
 * lists current as files are added or removed. Presenter answers for user info, token refresh,
 * version check, album joining and sharing arrive through the implemented view interfaces, and
 * changes reach fragments and other screens through EventBus. Sharing chains several steps: pick
 * an album, optionally upload unbacked files, match local files to backup records on a worker
 * thread, ask the server which exist, then add those to the album.
 */
package com.mx.brivotor.moudle.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import adapter.SlidingMenuListAdapter;

import albumdb.AlbumDbManager;

import backup.BackupedPicDbManager;
import backup.BackupedPicService;

import bean.SlidingMenuItem;
import bean.SystemAlbumPicInitBean;

import cloudfrgmt.CloudFragment;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import collect.CollectedPicDbManager;
import collect.CollectedPicPo;
import collect.CollectedPicService;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.longsh.longshlibrary.PagerSlidingTabStrip;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.ChangeNickNameEvent;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.ContentInsertImgEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.LoginSucEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.NeedReqJoinMyNorraNoApplyMsgEvent;
import com.mx.brivotor.events.OnePicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicFrgmtDataProcessCompletedEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RefreshTokenSucEvent;
import com.mx.brivotor.events.RefreshUserMembershipLevelEvent;
import com.mx.brivotor.events.RestoreDefAvatarEvent;
import com.mx.brivotor.events.ScanQrJoinNorraNoEvent;
import com.mx.brivotor.events.UploadAvatarEvent;
import com.mx.brivotor.moudle.account.view.activity.LoginActivity;
import com.mx.brivotor.moudle.account.view.activity.UserCenterActivity;
import com.mx.brivotor.moudle.base.activity.BaseFragmentActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.cloud.view.activity.BrivoTorActivity;
import com.mx.brivotor.moudle.gif.view.GifMainActivity;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.picsearch.view.SearchPicActivity;
import com.mx.brivotor.moudle.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.moudle.settings.view.DownloadListActivity;
import com.mx.brivotor.moudle.settings.view.SettingsActivity;
import com.mx.brivotor.moudle.tool.lbs.PicGeoInfoHelper;
import com.mx.brivotor.moudle.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.moudle.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.LoginResp;
import com.mx.brivotor.net.bean.resp.UserInfoResp;
import com.mx.brivotor.net.bean.resp.VersionChkRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoSampleData;
import com.mx.brivotor.service.VersionUpdateService;
import com.mx.brivotor.widget.RoundImageView;
import com.mx.brivotor.widget.draglayout.homepage.HomepageDragLayout;

import count.PicCountResult;

import dialog.CommonDialog;
import dialog.LoadingDialogManager;

import downloaddb.DownloadDbManager;

import exif.ExifHelper;

import geo.GeoUtils;

import image.AvatarLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import joinalbumpresenter.ApplyJoinNorraNoPresenter;
import joinalbumpresenter.IApplyJoinNorraNoPresenter;

import joinalbumview.IApplyJoinNorraNoView;

import loader.FileScanListener;
import loader.FileScanLoaderCallbacks;

import mainfrgmt.AlbumFragment;
import mainfrgmt.PicFragment;

import manager.ActiveTimeManager;
import manager.FileCheckManager;
import manager.UploadEnableChecker;

import mediadb.MediaDbManager;

import observer.PhotoContentObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.StoragePermissionDialog;

import picgroup.LocalPicGroup;

import picsharepresenter.ILocalPicSharePresenter;
import picsharepresenter.LocalPicSharePresenter;

import picshareview.ILocalPicShareView;

import popup.PermissionNoticePop;

import position.PicPosition;

import melvebex.MelveBexPickMenu;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import scan.ScanResultParser;

import scanresult.ScanResultDialog;

import norrano.NorraNoPickerDialog;

import sharedb.ShareDbManager;

import tokenpresenter.IRefreshTokenPresenter;
import tokenpresenter.RefreshTokenPresenter;

import tokenview.IRefreshTokenView;

import tools.ExifLonLatInfo;
import tools.FileItemListHelper;
import tools.FontSettings;
import tools.ImgVideoCounter;
import tools.IntervalSelHelper;
import tools.MediaStoreHelper;
import tools.PixelSampler;
import tools.SpanPositionCalculator;
import tools.VideoLocationParser;

import update.VersionUpdateDialog;

import userdata.ShareAlbumCache;
import userdata.UserInfoManager;

import userinfo.IUserInfoPresenter;
import userinfo.UserInfoPresenter;

import userview.IUserInfoView;

import utils.FileItemIndexUtil;
import utils.FileSizeUtils;
import utils.FolderUtils;
import utils.MediaFileUtil;
import utils.NumericChecker;
import utils.PermissionConstants;
import utils.PhoneNumMasker;
import utils.TimeDigitUtils;
import utils.ViewPagerHelper;

import versionpresenter.AppVersionCheckPresenter;
import versionpresenter.IAppVersionCheckPresenter;

import versionview.IAppVersionCheckView;

import viewutil.AlphaHelper;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks,
        IUserInfoView, IRefreshTokenView, IAppVersionCheckView, IApplyJoinNorraNoView, ILocalPicShareView {

    /**
     * Request codes for startActivityForResult and permission requests; onActivityResult and the
     * EasyPermissions callbacks branch on them, so each must stay distinct from the others and
     * from the literal codes 20007, 20010 and 20011 used elsewhere in this class.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    public final int REQ_CODE_QR_SCAN = 10002;
    public final int REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE = 10003;
    public final int REQ_CODE_UPLOAD = 10004;
    public final int REQ_CODE_USER_CENTER = 10005;
    public final int REQ_CODE_SETTING = 10006;
    public final int REQ_CODE_BRIVOTOR = 10007;
    public final int REQ_CODE_DOWNLOAD_LIST = 10008;
    public final int REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE = 10009;
    public final int REQ_CODE_GIF = 10010;
    public final int REQ_CODE_DEL_PIC = 10011;

    public PagerSlidingTabStrip tabStrip;
    public HomepageDragLayout dragLayout;
    public ImageView ivMenu, ivSearch;
    public TextView tvSlogan;
    public AvatarImageView aivAvatar;
    public ImageView ivMemberLevel;
    public TextView tvUserAcc;
    public RelativeLayout rlTopBarSelStatus;
    public LinearLayout llBottomBarSelStatus, llSlidingTop;
    /**
     * tvSel's text doubles as state: its click handler compares the label against '全选' and '取消全选'
     * to decide whether to select or clear everything, so every place that sets this label must
     * use exactly those strings.
     */
    public TextView tvSelTitle, tvSel, tvIntervalSel, tvSelSubTitle;
    public ImageButton ibSelClose;
    public LinearLayout llDel, llShare, llUpload, llCollect;

    public AvatarImageView ivBottom;

    public ListView lvSlidingMenu;
    /**
     * Side menu entries, rebuilt by initSlidingMenu. The click handler reads an entry's title and
     * matches it against the ITEM_TITLE_* constants, so each title string is both display text and
     * dispatch key.
     */
    public List<SlidingMenuItem> slidingMenuItems;
    public SlidingMenuListAdapter slidingMenuListAdapter;
    /**
     * Final fields with literal values are compile-time constants, which the switch in the menu
     * click handler needs for its case labels; changing one changes both the menu text and the
     * branch it selects.
     */
    public final String ITEM_TITLE_BRIVOTOR = "秋云";
    public final String ITEM_TITLE_GIF = "GIF动态图编辑";
    public final String ITEM_TITLE_SETTING = "设置";
    public final String ITEM_TITLE_SCAN = "扫一扫";
    public final String ITEM_TITLE_DOWNLOAD_LIST = "下载记录";

    public RelativeLayout rlContainer;
    public ViewPager2 pager;
    public MainPagerAdapter pagerAdapter;
    /**
     * Filled lazily by MainPagerAdapter.createFragment and called directly by this activity for
     * selection, deletion and scroll-to-top; loadImgVideoFiles sets them back to null so the next
     * adapter builds fresh instances.
     */
    public PicFragment frgmtPic;
    public AlbumFragment frgmtAlbum;
    public CloudFragment frgmtCloud;
    /**
     * Self reference used by anonymous listeners, handlers and dialogs as their Context; assigned
     * in onCreate before initViewsAndStatusBar installs any listener.
     */
    public MainActivity activity;
    /**
     * Set when the back key sends the task to the background; onResume consumes it once to close
     * the drawer, scroll every tab to the top and possibly refresh the token.
     */
    public boolean isBgToFgByBackKeyPressed = false;
    public IUserInfoPresenter iUserInfoPresenter;
    public IRefreshTokenPresenter iRefreshTokenPresenter;
    public IAppVersionCheckPresenter iAppVersionCheckPresenter;
    /**
     * Notice popup shown above the content while a storage permission request is pending; the
     * grant, denial and settings-return paths for that request all dismiss it.
     */
    public PermissionNoticePop permissionNoticePop;
    /**
     * Main-thread handler that opens StoragePermissionDialog. Going through a message lets callers
     * delay it, as onFileScanCompletedEvent does with 500 ms, and the isFinishing check drops a
     * message that lands after the page has started closing.
     */
    @SuppressLint("HandlerLeak")
    public final Handler showPermissionDlgHandler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            if (isFinishing()) return;
            StoragePermissionDialog dlg = new StoragePermissionDialog(activity);
            dlg.setOnCertainButtonClickListener(new StoragePermissionDialog.OnCertainButtonClickListener() {
                @Override public void onCertainButtonClick() {
                    // Confirming starts the real system request and the scan that follows a grant;
                    // cancelling does nothing, so the dialog comes back only when another path
                    // posts the message again.
                    reqStoragePermissionAndLoadImageVideoFiles();
                }
            });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialogInterface) {
                }
            });
            dlg.show();
        }
    };
    /**
     * Scan results by category. The observer handler inserts into and removes from the first three
     * in place, and the getters at the end hand out these same list objects, so changes made here
     * are visible to whoever holds them.
     */
    public List<FileItem> inSystemAlbumPicVideoFileItemList;
    public List<FileItem> outOfSystemAlbumPicVideoFileItemList;
    public List<FileItem> allVideoFileItemList;
    public List<FileItem> screenShotsFileItemList;
    public List<FileItem> gifFileItemList;
    public List<LocalBridaVanDir> moreAlbumDirs;
    public SystemAlbumPicInitBean systemAlbumPicInitBean;
    /**
     * Fixed loader id; loadImgVideoFiles destroys this loader after each completed load so the
     * next initLoader call with the same id starts a new scan instead of reusing the finished
     * loader and its old data.
     */
    public static final int LOADER_ID = 2222;
    /**
     * True from the start of loadImgVideoFiles until its completion callback; onResume skips its
     * list checks while a scan is running, because the lists are still unset during the first
     * scan.
     */
    public boolean isLoadingImgVideoFiles = false;
    public List<FileItem> locationPicCacheFileList;

    public PhotoContentObserver photoObserver;
    /**
     * Single-thread executor created on first use and shared by backup matching and geo parsing,
     * so those tasks run one after another in submission order; onDestroy shuts it down, after
     * which both submitters return early.
     */
    public ExecutorService executorService;
    public IApplyJoinNorraNoPresenter iApplyJoinNorraNoPresenter;
    public ILocalPicSharePresenter iLocalPicSharePresenter;
    public boolean isUped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating the page. Clearing it before
        // super.onCreate keeps the framework from restoring saved fragment state out of it, and
        // restartActivity is then called for this instance.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
            restartActivity(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iRefreshTokenPresenter = new RefreshTokenPresenter(this);
        iUserInfoPresenter = new UserInfoPresenter(this);
        activity = this;
        initViewsAndStatusBar();
        // Registration comes last because a sticky FileScanCompletedEvent already held by EventBus
        // is delivered during this call, and its handler works on the views bound in
        // initViewsAndStatusBar just above.
        EventBus.getDefault().register(this);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getLargeMemoryClass();
        activityManager.getMemoryClass();
        activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQ_CODE_PIC_DETAIL) {//图片详情返回
            if (resultCode == RESULT_OK) {
                data.getStringExtra("path");
            }
        }else if(requestCode == REQ_CODE_QR_SCAN) {//二维码扫描返回
            // Closing the drawer without animation on return from a page opened through the side
            // menu leaves the home content showing; the same happens for the user center, GIF,
            // settings, cloud and download returns below.
            dragLayout.close(false);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // An empty parse result is reported and stops here; any other text goes to
                    // handleInviteCode, which decides between a join-album code and the plain
                    // result dialog.
                    String content = ScanResultParser.parseScanResult(data);
                    if (TextUtils.isEmpty(content)) {
                        showToastById(R.string.scan_result_is_null);
                        return;
                    }
                    handleInviteCode(content);
                }
            }
        } else if (requestCode == 20007) {
            if (PermissionConstants.hasCameraPermission(activity)) {
                openQrCaptureActivity();
            }
        }else if(requestCode == REQ_CODE_UPLOAD) {
            // Either result code counts as long as data is present. The uploaded files are first
            // passed to the photo tab, and when the upload page was started with a norraNoId the
            // same files are then shared to that album through recordUploadedBackupPics.
            if((resultCode == RESULT_OK && data != null) ||
                    (resultCode == RESULT_CANCELED && data != null)) {
                //处于上传中被取消时，返回RESULT_CANCELED状态码，数据中包含上传成功的图片列表
                List<UploadSucFileBean> uploadSucFileBeanList = data.getParcelableArrayListExtra("file_path_list");
                if(uploadSucFileBeanList == null || uploadSucFileBeanList.isEmpty()) return;
                if(frgmtPic != null) {
                    frgmtPic.notifyPicUploadSuc(uploadSucFileBeanList);
                }
                if(data.hasExtra("norraNoId")) {
                    int norraNoId = data.getIntExtra("norraNoId", 0);
                    recordUploadedBackupPics(norraNoId, uploadSucFileBeanList);
                }
            }
        }  else if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {//apk包更新
            // Return from the AppSettingsDialog shown on denial: the update download starts only
            // if storage permission was granted in system settings.
            if (PermissionConstants.hasStoragePermission(this)) startVersionUpdateService();
        } else if (requestCode == REQ_CODE_USER_CENTER) {//用户中心
            dragLayout.close(false);
        } else if(requestCode == REQ_CODE_GIF) {
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_SETTING) {//设置
            dragLayout.close(false);
        } else if(requestCode == REQ_CODE_BRIVOTOR) {//秋云
            dragLayout.close(false);
        } else if(requestCode == REQ_CODE_DOWNLOAD_LIST) {
            dragLayout.close(false);
        } else if(requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            // Same settings round trip for the media scan: the notice popup is dismissed either
            // way, and loading runs only with permission.
            if(permissionNoticePop != null) permissionNoticePop.dismiss();
            if (PermissionConstants.hasStoragePermission(this)) loadImgVideoFiles();
        } else if (requestCode == 20010) {
            PermissionConstants.hasManageMdeiaPermission(activity);
        } else if (requestCode == REQ_CODE_DEL_PIC) {
            // Android 11 and later ask the user to confirm deletion; only when they accept are the
            // paths saved by deletePicsFromSystem removed from the lists and both fragments.
            // Selection mode ends whether or not they accepted.
            if (resultCode == RESULT_OK) {//同意删除
                deletePicListFromAllFileItemList(toDelPicPathList);
                frgmtPic.notifyPicListDelSuc(toDelPicPathList);
                frgmtAlbum.notifyPicListDelSuc(toDelPicPathList);
            }

            restoreDefaultStatus();
        }
    }

    /**
     * 恢复成默认状态（清空勾选、选择图片个数为0、隐藏顶部和底部批量处理栏）
     */
    private void restoreDefaultStatus() {
        // Without the photo fragment there is no selection to clear, so the label and bars are
        // left as they are.
        if (frgmtPic == null) return;
        frgmtPic.resetData();//恢复到默认状态
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * Paths handed to the existence check; shareSelectedPics and recordUploadedBackupPics clear
     * and refill it, so it reflects only the latest share or upload.
     */
    public List<String> backupedPicFilePathList;
    /**
     * Set by the album picker in shareSelectedPics before any existence check is started, because
     * the final add in onCheckPicListExistStatusSuc reads its album id.
     */
    public CloudNorraNoSummaryVo cloudNorraNoSummaryVo;

    @Override public void onAppVersionCheckFail(String reason) {
    }

    @Override public void onAppVersionCheckSuc(VersionChkRespon validResp) {
        // Only retCode 0 is acted on; any other code, like the empty failure callback above, shows
        // nothing to the user.
        Integer retCode = validResp.getRetCode();
        if (retCode == 0) {
            newestPkgUrl = validResp.getNewestPkgUrl();
            Boolean isForceUpdate = validResp.getIsForceUpdate();
            Integer newestPkgVerCode = validResp.getNewestPkgVerCode();
            String newestPkgVerName = validResp.getNewestPkgVerName();
            String updateInfo = validResp.getUpdateInfo();

            // A version the user chose to ignore is skipped. Example: stored ignore code 18 and
            // server code 18 return here, while server code 19 goes on to the comparison below.
            int ignoreVerCode = CacheInfoTool.pickIgnoreVerCode();
            if(ignoreVerCode == newestPkgVerCode) return;

            // The server code must exceed the fixed 16 and come with a download URL, or no dialog
            // is shown. The URL was stored in newestPkgUrl above so startVersionUpdateService,
            // possibly run later from a permission callback, can read it.
            if(newestPkgVerCode > 16) {//有新版本
                if(!TextUtils.isEmpty(newestPkgUrl)) {
                    VersionUpdateDialog updateDialog = VersionUpdateDialog.getInstance();
                    if(TextUtils.isEmpty(updateInfo)) {
                        updateInfo = "赶快体验新版本吧~~";
                    }
                    // Tapping update dismisses the dialog and passes through the storage
                    // permission check before the download service starts.
                    updateDialog.show(activity, isForceUpdate, newestPkgVerName, updateInfo, newestPkgVerCode);
                    updateDialog.setUpdateBtnClickListener(new VersionUpdateDialog.OnUpdateBtnClickListener() {
                        @Override public void onClick() {
                            updateDialog.dismiss();
                            requestStorageAndStartUpdate();
                        }
                    });

                }
            }
        }
    }

    public String newestPkgUrl;

    /**
     * Starts the download service with the URL stored by onAppVersionCheckSuc, the app name and a
     * fixed notification id; it relies on that URL having been set first.
     */
    private void startVersionUpdateService() {
        Intent intent = new Intent(activity, VersionUpdateService.class);
        String appName = getString(R.string.app_name);
        intent.putExtra("url", newestPkgUrl);
        intent.putExtra("notificationId", 1072);
        intent.putExtra("name", appName);
        startService(intent);
    }

    private void requestStorageAndStartUpdate() {
        // Before Android 6 storage permission is granted at install, so the service starts at
        // once. From 6 on, an ungranted permission is requested with
        // REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE, and the flow continues in onPermissionsGranted
        // or onPermissionsDenied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean completed = EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE);
            if(completed) {
                startVersionUpdateService();
            } else {
                String rationale = "该应用程序正常运行需要获取存储卡读写权限";
                EasyPermissions.requestPermissions(activity, rationale, REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE, PermissionConstants.STORAGE);
            }
        } else {
            startVersionUpdateService();
        }
    }

    /**
     * Receives FileItem messages from PhotoContentObserver on the main thread and keeps the
     * in-memory lists in step with the media store. Deletions are matched by media id and
     * insertions by path; each new item goes to index 0 and is announced through
     * ContentInsertImgEvent, and location data is then read from the file.
     */
    @SuppressLint("HandlerLeak")
    public final Handler observerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FileItem fileItem = (FileItem) msg.obj;
            if (fileItem == null)
                return;
            String fileName = fileItem.getFileName();
            if (TextUtils.isEmpty(fileName)) {//删除图片的广播没有像新增那样，提供fileName等数据
                long mediaId = fileItem.getMediaId();
                // A non-positive media id cannot be looked up, so such a deletion notice is
                // dropped. A matched id removes the item from the lists and its path is posted as
                // a DelLocalPicEvent so subscribers, including onDelLocalPicEvent below, update.
                if(mediaId > 0) {
                    String removedPic = removePathByMediaId(mediaId);
                    if(!TextUtils.isEmpty(removedPic)) {
                        List<String> filePathList = new ArrayList<>();
                        filePathList.add(removedPic);
                        //发出删除某张图片的事件
                        DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(filePathList, activity);
                        EventBus.getDefault().post(delLocalPicEvent);
                    }
                }
                return;
            }
            // The path decides which of the two lists receives the item. The index lookup skips
            // paths already listed, so repeated notifications for one file add it only once;
            // videos are also put at the front of allVideoFileItemList.
            if (MediaFileUtil.isInSystemAlbum(fileItem.getPath())) {//在系统相册里
                if (inSystemAlbumPicVideoFileItemList == null) {
                    inSystemAlbumPicVideoFileItemList = new ArrayList<>();
                }
                int index = FileItemListHelper.findFileItemIndex(inSystemAlbumPicVideoFileItemList, fileItem.getPath());
                if (index < 0) {//不存在则加入
                    inSystemAlbumPicVideoFileItemList.add(0, fileItem);
                    if (MediaFileUtil.isVideoFileByName(fileItem.getFileName())) {
                        allVideoFileItemList.add(0, fileItem);
                    }

                    //发出fileItem新增事件
                    ContentInsertImgEvent contentInsertImgEvent = new ContentInsertImgEvent(fileItem);
                    EventBus.getDefault().post(contentInsertImgEvent);
                }
            } else {//不在系统相册里
                if (outOfSystemAlbumPicVideoFileItemList == null) {
                    outOfSystemAlbumPicVideoFileItemList = new ArrayList<>();
                }
                int index = FileItemListHelper.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, fileItem.getPath());
                if (index < 0) {//不存在则加入
                    outOfSystemAlbumPicVideoFileItemList.add(0, fileItem);
                    if (MediaFileUtil.isVideoFileByName(fileItem.getFileName())) {
                        allVideoFileItemList.add(0, fileItem);
                    }

                    //发出fileItem新增事件
                    ContentInsertImgEvent contentInsertImgEvent = new ContentInsertImgEvent(fileItem);
                    EventBus.getDefault().post(contentInsertImgEvent);
                }
            }

            // Location extraction runs for every named item, including ones already in the lists.
            // Videos get coordinates from VideoLocationParser as a two-element latitude/longitude
            // array; images only when ExifHelper reports their type carries EXIF.
            if (MediaFileUtil.isVideoFileByName(fileName)) {//视频 获取地理位置信息
                double[] ds = VideoLocationParser.parseLocationLatLon(activity, fileItem.getPath());
                if (ds != null) {
                    double lat = ds[0];
                    double lon = ds[1];
                    saveLocationPicAndParse(fileItem, lat, lon);
                }
            } else {//图片
                if (ExifHelper.isSupportExifInterfaceInfoByPicFileName(fileName)) {
                    ExifLonLatInfo picFileLonLatInfo = ExifHelper.readPicFileLonLatInfo(
                            activity, fileItem.getPath(), fileItem.getUri());
                    if (picFileLonLatInfo != null) {
                        String lonRef = picFileLonLatInfo.getLongitudeRef();
                        String latRef = picFileLonLatInfo.getLatitudeRef();
                        double lon = GeoUtils.convertToDegree(picFileLonLatInfo.getLongitude());
                        double lat = GeoUtils.convertToDegree(picFileLonLatInfo.getLatitude());
                        // EXIF keeps unsigned degrees plus a hemisphere letter, so south latitudes
                        // and west longitudes are negated. Example: latitude 12.5 with ref 'S'
                        // becomes -12.5, while longitude 40.25 with ref 'E' stays 40.25.
                        if(latRef.equals("S")){
                            lat = -lat;
                        }
                        if(lonRef.equals("W")){
                            lon = -lon;
                        }

                        saveLocationPicAndParse(fileItem, lat, lon);
                    }
                }
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each branch continues its flow only when its own permission is among those granted:
        // camera for 20007 opens the scanner, write storage either starts the update download or
        // loads the media scan.
        if (requestCode == 20007) {
            if (perms == null) return;
            if (perms.contains(Manifest.permission.CAMERA)) {
                openQrCaptureActivity();
            }
        } else if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {
            if (perms == null) return;
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                startVersionUpdateService();
        } else if (requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            if(permissionNoticePop != null) permissionNoticePop.dismiss();
            if (perms == null) return;
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loadImgVideoFiles();
            }
        } else if (requestCode == 20010) {
            if (perms == null) return;
            perms.contains(Manifest.permission.MANAGE_MEDIA);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The notice popup goes away on any denial. For the two storage flows the user is offered
        // system settings; the dialog carries the request code, so coming back from settings lands
        // in onActivityResult, which re-checks the permission.
        if(permissionNoticePop != null) permissionNoticePop.dismiss();
        if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build().show();
        } else if (requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onAddPicListToNorraNoFail(String reason) {
        dismissLoadingDialog();
        showToast(reason);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon validResp) {
        dismissLoadingDialog();
        Integer retCode = validResp.getRetCode();
        // On success RefreshNorraNoListEvent tells other screens to reload their album lists;
        // otherwise the server message is shown.
        if (retCode == 0) {//成功
            showToastById(R.string.share_to_album_suc);
            RefreshNorraNoListEvent refreshNorraNoListEvent = new RefreshNorraNoListEvent();
            EventBus.getDefault().post(refreshNorraNoListEvent);
        } else {
            showToast(validResp.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String reason) {
        // Wrapped in runOnUiThread so the dialog and toast are touched on the main thread
        // whichever thread the presenter answers on.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                dismissLoadingDialog();
                showToast(reason);
            }
        });
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp validResp) {
        Integer retCode = validResp.getRetCode();
        if (retCode == 0) {
            List<PicExistStatusItem> items = validResp.getItems();
            List<AddPicToNorraNoItem> addItemList = new ArrayList<>();
            List<String> notExistEncodeNameList = new ArrayList<>();
            // Splits the server answer: existing files become add items, the rest are only
            // collected by encode name. Width and height arrive as strings; if one fails to parse,
            // the exception is printed and the item is still added with whatever was set before
            // the failure.
            for (PicExistStatusItem item : items) {
                if (item.isExist()) {
                    AddPicToNorraNoItem addItem = new AddPicToNorraNoItem();
                    addItem.setEncodeName(item.getEncodeName());
                    try {
                        addItem.setHeight(Integer.parseInt(item.getHeight()));
                        addItem.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addItem.setOriginalName(item.getOriginalName());
                    addItem.setDownloadSrcLimit(1);
                    addItem.setScanSrcLimit(1);
                    addItem.setModifiedTime(item.getModifiedTime());
                    addItem.setAddr(item.getAddr());
                    addItemList.add(addItem);
                    continue;
                }
                notExistEncodeNameList.add(item.getEncodeName());
            }
            // If none of the files exist on the server, the loading dialog closes with a
            // not-backed-up notice and no add request is sent.
            if (addItemList.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoadingDialog();
                return;
            }
            // cloudNorraNoSummaryVo holds the album picked in shareSelectedPics.
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), addItemList);
        } else {
            dismissLoadingDialog();
            showToast(validResp.getRetMsg());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * A restore pass re-runs the media scan; its completion posts the sticky event that refills
     * the lists and rebuilds the page.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadImgVideoFiles();
    }

    private void requestFileSystemPathPermission() {
        String rationale = "该应用程序正常运行需要允许应用程序访问存储在设备上的媒体文件（如照片、视频）的确切文件系统位置权限";
        EasyPermissions.requestPermissions(activity, rationale, 20011, PermissionConstants.MEDIA_LOCATION);
    }

    /**
     * 自定义TabStrip样式
     */
    private void setupTabStrip() {
        // Sizes are given in dp or sp and converted with the current DisplayMetrics; e.g. at
        // density 3.0 the 1.2 dp indicator is 3.6 px, and at scaled density 3.0 the 17 sp text is
        // 51 px before the cast to int.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.2f, dm));
        tabStrip.setIndicatorColorResource(R.color.orange);
        tabStrip.setIndicatorinFollowerTv(false);
        tabStrip.setMsgToastPager(true);
        tabStrip.setTextColor(getResources().getColor(R.color.txt_black));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 17, dm));
        tabStrip.setSelectedTextColorResource(R.color.orange);
        tabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0f, dm));
        tabStrip.setUnderlineColorResource(R.color.white);
        tabStrip.setTabBackground(0);
        tabStrip.setShouldExpand(true);
    }

    private void refreshAccessToken() {
        iRefreshTokenPresenter.refreshAccessToken();
    }

    @Override
    public void onRefreshAccessTokenSuc(LoginResp validResp) {
        Integer retCode = validResp.getRetCode();
        // On success user info is reloaded and RefreshTokenSucEvent tells subscribers the token is
        // fresh. Any non-zero code is treated as a lost session: the logout state is saved,
        // LogoutSucEvent posted and the header reset to the login text.
        if(retCode == 0) {
            iUserInfoPresenter.queryInfo();

            //发出刷新token成功的消息
            RefreshTokenSucEvent refreshTokenSucEvent = new RefreshTokenSucEvent();
            EventBus.getDefault().post(refreshTokenSucEvent);
        } else {
            //保存登出状态
            ActiveTimeManager.getInstance().saveLogoutStatus(false);
            //发出登出成功的消息
            LogoutSucEvent logoutSucEvent = new LogoutSucEvent();
            EventBus.getDefault().post(logoutSucEvent);

            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
        }
    }

    @Override public void onRefreshAccessTokenFail(String reason) {}

    @Override public void onQueryUserInfoSuc(UserInfoResp validResp) {
        Integer retCode = validResp.getRetCode();
        if (retCode == 0) {
            refreshUserInfoViews();
            List<NorraNoData> myNorraNoList = validResp.getMyNorraNoList();
            // queryNorraNoJoinApplyInfo is called only when the returned list of the user's own
            // albums is non-empty.
            if(myNorraNoList != null && !myNorraNoList.isEmpty()) {
                queryNorraNoJoinApplyInfo();
            }
        } else {
            showToast(validResp.getRetMsg());
        }
    }

    @Override
    public void onQueryUserInfoFail(String reason) {
    }

    @Override public void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp validResp,
                                                       int codePrefix, int norraNoId) {
        dismissLoadingDialog();
        // The page may have been left while the query was out; no dialog can open on it then.
        if (isFinishing()) return;
        Integer retCode = validResp.getRetCode();
        if(retCode == 0) {
            showJoinNorraNoDialog(validResp, codePrefix, norraNoId);
        } else {
            String retMsg = validResp.getRetMsg();
            showJoinNorraNoErrorDialog(retMsg);
        }
    }

    /**
     * 展示申请加入共享相册错误对话框
     *
     * @param content 错误提示
     */
    private void showJoinNorraNoErrorDialog(String content) {
        // One-button dialog with the message in red; used for server refusals and for codes
        // pointing at an album the user owns or has already joined.
        String title = getString(R.string.apply_join_share_album);
        CommonDialog commDlg = new CommonDialog(activity, content);
        commDlg.setTitle(title);
        commDlg.setContentTxtClrResId(R.color.red);
        commDlg.setNegativeButton(getString(R.string.confirm), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        commDlg.show();
    }

    /**
     * 展示要申请加入的共享相册信息
     * @param resp         服务器返回实体
     * @param codePrefix   邀请码前8位
     * @param norraNoId 共享相册id
     */
    private void showJoinNorraNoDialog(QueryJoinNorraNoInfoResp resp, int codePrefix, int norraNoId) {
        String title = getString(R.string.apply_join_share_album);
        CommonDialog commDlg = new CommonDialog(activity);
        commDlg.setTitle(title);

        //自定义提示内容视图
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_apply_join_share_album, null);
        commDlg.setView(contentView);

        RoundImageView ivPic = (RoundImageView) contentView.findViewById(R.id.iv_pic);
        TextView tvAlbumName = (TextView) contentView.findViewById(R.id.tv_album_name);

        Integer retCode = resp.getRetCode();
        if(retCode == 0) {
            NorraNoSampleData norraNo = resp.getNorraNo();
            String albumName = norraNo.getAlbumName();
            String coverRelativePath = norraNo.getCoverRelativePath();
            // The cover URL is the file server address from ActiveTimeManager joined with the
            // album's relative path; with no relative path the image view is left as inflated.
            if(!TextUtils.isEmpty(coverRelativePath)) {
                ActiveTimeManager activeTimeManager = ActiveTimeManager.getInstance();
                String fileServerAddr = activeTimeManager.getFileServerAddr();
                AvatarLoader.loadPic(activity, ivPic, fileServerAddr + coverRelativePath);
            }
            tvAlbumName.setText(albumName);
        } else {
            String retMsg = resp.getRetMsg();
            tvAlbumName.setText(retMsg);
            tvAlbumName.setTextColor(getResources().getColor(R.color.red));
        }

        commDlg.setPositiveButton(getString(R.string.apply_for), new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // The loading dialog shown here is closed by onApplyJoinNorraNoSuc or
                // onApplyJoinNorraNoFail. The presenter was created in handleInviteCode before the
                // info query that led to this dialog.
                showLoadingDialog();
                iApplyJoinNorraNoPresenter.applyJoinNorraNo(codePrefix, norraNoId);
            }
        });

        commDlg.show();
    }

    @Override public void onQueryJoinNorraNoInfoFail(String reason) {
        dismissLoadingDialog();
        showToast(reason);
    }

    @Override public void onApplyJoinNorraNoFail(String reason) {
        dismissLoadingDialog();
        showToast(reason);
    }

    @Override public void onApplyJoinNorraNoSuc(BaseRespon validResp) {
        dismissLoadingDialog();
        Integer retCode = validResp.getRetCode();
        if(retCode == 0) {
            showToastById(R.string.sended_join_apply);
        } else {
            showToast(validResp.getRetMsg());
        }
    }

    /**
     * Supplies the home tabs. The title array fixes the page count, three including the cloud tab
     * when isRelease is true and two otherwise, and createFragment keeps each fragment in the
     * activity's fields so the activity can call it directly.
     */
    public class MainPagerAdapter extends FragmentStateAdapter {
        public String[] titles;

        public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity, boolean isRelease) {
            super(fragmentActivity);

            if(isRelease) {
                this.titles = new String[]{"照片", "相册", "秋云" };
            } else {
                this.titles = new String[]{"照片", "相册"};
            }
        }

        @Override @NonNull public Fragment createFragment(int position) {
            // Position 0 is photos, 1 albums, 2 cloud; an existing field is reused instead of
            // building a new fragment. getItemCount is at most 3, so every counted position hits a
            // case.
            Fragment jobFragment = null;
            switch (position) {
                case 0:
                    if (frgmtPic == null) frgmtPic = new PicFragment();
                    jobFragment = frgmtPic;
                    break;
                case 1:
                    if (frgmtAlbum == null) {
                        frgmtAlbum = new AlbumFragment();
                    }
                    jobFragment = frgmtAlbum;
                    break;
                case 2:
                    if (frgmtCloud == null) frgmtCloud = new CloudFragment();
                    jobFragment = frgmtCloud;
                    break;
            }
            return jobFragment;
        }

        @Override public int getItemCount() {
            return titles.length;
        }

        public String[] getTitles() {
            return titles;
        }
    }

    /**
     * Opens the detail page for one picture. Groups and positions travel as a sticky event posted
     * before the activity starts, so the detail page can read it when it registers.
     */
    public void gotoBigImgScanPage(List<LocalPicGroup> grpList, int groupPosi, int childPosi, View sharedView) {
        LocalPicGroup group = grpList.get(groupPosi);
        if (group == null) return;
        List<LocalPicVo> localPicVos = group.getLocalPicVos();
        if (localPicVos == null || localPicVos.isEmpty()) return;

        //跳转页面
        Intent i = new Intent(activity, LocalPicDetailActivity.class);
        i.putExtra("picDetailPageEnter", 0);

        //发出显示详情的事件
        LocalPicDetailListEvent localPicDetailListEvent = new LocalPicDetailListEvent(grpList, groupPosi, childPosi);
        EventBus.getDefault().postSticky(localPicDetailListEvent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0+
            // Transition name pattern 'picgp<group>cp<child>', e.g. group 2, child 5 gives
            // 'picgp2cp5'; initShareInfo uses the same pattern as its map key on the way back. If
            // the options bundle is rejected with IllegalArgumentException the page still opens,
            // only without the shared element.
            Pair<View, String> pair = Pair.create(sharedView, "picgp" + groupPosi + "cp" + childPosi);
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
            try {
                startActivityForResult(i, REQ_CODE_PIC_DETAIL, options.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                startActivityForResult(i, REQ_CODE_PIC_DETAIL);
            }
        } else {
            startActivityForResult(i, REQ_CODE_PIC_DETAIL);
        }
    }

    public long mExitTime;

    @Override public void onBackPressed() {
        moveTaskToBack(false);
        super.onBackPressed();
    }

    /**
     * 再按一次退出
     */
    private void exitOnDoubleBackPressed() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else if (isUped) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either leaves selection mode or, outside it, sends the task to the background
        // instead of finishing. The exit time and flag feed onResume's scroll reset and token
        // check; returning true consumes the key so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                restoreDefaultStatus();
            } else {
                moveTaskToBack(true);
                CacheInfoTool.saveExitAppTimeStamp(System.currentTimeMillis());
                isBgToFgByBackKeyPressed = true;
                // Only tabs 0 and 1 are remembered; leaving from the cloud tab at 2 keeps the
                // previously saved value, which initSlidingMenu restores on the next build.
                int currentItem = pager.getCurrentItem();
                if (currentItem <= 1) {
                    CacheInfoTool.saveLastExitAppTabPosition(currentItem);
                }
                CustomApp.getInstance().clearRadarSearchResultItemList();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isUped = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 设置SharedElementCallback
     */
    public void initShareInfo(List<LocalPicGroup> grpList,
                                    LinearLayoutManager layoutManager) {
        // Runs when returning from the detail page. The picture last shown there is read from
        // CustomApp and reset to null so it is used once, then located in grpList; its anchor view
        // becomes the shared element only if its group row lies between the first and last visible
        // positions, otherwise names and elements are cleared and no transition is attempted.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                //退出详情页时的图片路径
                String picAbs = CustomApp.getInstance().getExitLocalPicPath();
                if (picAbs == null || picAbs.isEmpty()) return;
                if (grpList == null || grpList.isEmpty()) return;
                PicPosition p = FileItemIndexUtil.findPosi(grpList, picAbs);
                CustomApp.getInstance().setExitLocalPicPath(null);
                if(p == null) return;

                int grpPosi = p.getGrpPosi();
                int childPosi = p.getChildPosi();

                // A negative group or child position from findPosi means the picture is no longer
                // in the list.
                if (grpPosi < 0 || childPosi < 0) return;
                LocalPicVo localPicVo = grpList.get(grpPosi).getLocalPicVos().get(childPosi);
                View sharedView = localPicVo.getAnchorView();
                if (sharedView == null) return;

                int firstVisiblePosi = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (grpPosi > lastVisibleItemPosition || grpPosi < firstVisiblePosi) {
                    names.clear();
                    sharedElements.clear();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0+
                        names.add(sharedView.getTransitionName());
                        sharedElements.put("picgp" + grpPosi + "cp" + childPosi, sharedView);
                    }
                }
            }
        });
    }

    /**
     * Builds menu entries and pager together because the cloud entry lives in only one place: show
     * location 0 gives three tabs and no cloud menu entry, 1 puts the entry first in the menu and
     * gives two tabs. GIF, settings and scan always follow.
     */
    private void initSlidingMenu() {
        if (slidingMenuItems == null) {
            slidingMenuItems = new ArrayList<>();
        }

        slidingMenuItems.clear();
        final int qyPosi = CacheInfoTool.pickQyShowLocation();
        if (qyPosi == 0) {//显示主界面底部秋云
            pagerAdapter = new MainPagerAdapter(this, true);
        } else if (qyPosi == 1) {//显示滑出区
            slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_logo_little, ITEM_TITLE_BRIVOTOR, false));
            pagerAdapter = new MainPagerAdapter(this, false);
        }

        slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_item_gif, ITEM_TITLE_GIF, false));
        slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_item_setting, ITEM_TITLE_SETTING, false));
        slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_item_scan, ITEM_TITLE_SCAN, false));

        slidingMenuListAdapter = new SlidingMenuListAdapter(activity, slidingMenuItems);

        lvSlidingMenu.setAdapter(slidingMenuListAdapter);

        pager.setAdapter(pagerAdapter);
        // One offscreen page keeps the neighbours of the current tab alive.
        pager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(pagerAdapter.getTitles(), pager);
        setupTabStrip();

        // Returns to the tab saved by onKeyDown; false switches without a scroll animation.
        int lastPosi = CacheInfoTool.pickLastExitAppTabPosition();

        pager.setCurrentItem(lastPosi, false);
        dragLayout.setScrollable(true);
    }

    private void initViewsAndStatusBar() {
        int fontSizeValue = FontSettings.getFontSizeScaleLevel();
        FontSettings.setFontSize(activity, fontSizeValue);

        bindViews();
        initListeners();



        // With gesture navigation the navigation bar is transparent, so the bottom batch bar gets
        // bottom padding equal to the navigation bar height to keep its buttons above it; its
        // left, top and right padding are kept.
        if(ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(), llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(), navigationBarHeight);

        } else {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }

        pager.setUserInputEnabled(true);



        // The page starts outside selection mode, with the pager, drawer and refresh enabled.
        hideBatchProcessLayout();

        ViewPagerHelper.desensitization(pager);
    }

    /**
     * Selection mode has no separate flag: the visibility of the top selection bar is the state,
     * set by showBatchProcessLayout and hideBatchProcessLayout.
     */
    public boolean isSelPicMode() {
        return rlTopBarSelStatus.getVisibility() == View.VISIBLE;
    }

    private void bindViews() {
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        dragLayout = (HomepageDragLayout) findViewById(R.id.dl);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivBottom = (AvatarImageView) findViewById(R.id.aiv_avatar);
        llSlidingTop = (LinearLayout)findViewById(R.id.ll_sliding_top);
        aivAvatar = (AvatarImageView) findViewById(R.id.aiv_avatar);
        ivMemberLevel = (ImageView)findViewById(R.id.iv_level_flag);
        tvUserAcc = (TextView)findViewById(R.id.tv_user_acc);
        lvSlidingMenu = (ListView)findViewById(R.id.lv_sliding_menu);
        pager = (ViewPager2) findViewById(R.id.pager);
        ivSearch = (ImageView)findViewById(R.id.iv_search);
        tvSlogan = (TextView)findViewById(R.id.tv_slogan);
        rlTopBarSelStatus = (RelativeLayout)findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = (LinearLayout)findViewById(R.id.ll_bottom_bar_batch);

        tvSelTitle = (TextView)findViewById(R.id.tv_sel_title);
        tvSel = (TextView)findViewById(R.id.tv_sel);
        tvIntervalSel = (TextView)findViewById(R.id.tv_interval_sel);
        tvSelSubTitle = (TextView)findViewById(R.id.tv_sel_sub_title);
        ibSelClose = (ImageButton)findViewById(R.id.ib_select_close);
        llDel = (LinearLayout)findViewById(R.id.ll_del);
        llShare = (LinearLayout)findViewById(R.id.ll_share);
        llUpload = (LinearLayout)findViewById(R.id.ll_upload);
        llCollect = (LinearLayout)findViewById(R.id.ll_collect);

    }

    /**
     * Starts sharing the selected files to a shared album. Files are split into backed-up and not;
     * after an album is picked, unbacked files lead to a prompt to upload them first, while a
     * fully backed-up selection goes straight to the existence check.
     */
    private void shareSelectedPics() {
        List<LocalPicVo> selectedFile = frgmtPic.getSelectedFile();
        if (selectedFile == null || selectedFile.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
            return;
        }

        List<String> picPaths = new ArrayList<>();
        if(backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        } else {
            backupedPicFilePathList.clear();
        }
        List<String> unbackupedPaths = new ArrayList<>();
        // Total byte length of the unbacked files, passed on to the upload flow and its size
        // display; e.g. unbacked files of 2,000,000 and 3,000,000 bytes give 5,000,000, and
        // backed-up files add nothing.
        long unbackupedLen = 0;

        for (LocalPicVo pic : selectedFile) {
            picPaths.add(pic.getPicPath());
            if(pic.isBackuped()) {
                backupedPicFilePathList.add(pic.getPicPath());
            } else {
                unbackupedPaths.add(pic.getPicPath());
                unbackupedLen += pic.getFileLen();
            }
        }
        final long totalUnbackupedLen = unbackupedLen;

        new NorraNoPickerDialog(activity, picPaths, true, true, new NorraNoPickerDialog.AlbumPickListener() {
                    @Override
                    public void onClick(CloudNorraNoSummaryVo albumSummaryVo, NorraNoPickerDialog dlg) {
                        // The limit is checked after the pick and counts the whole selection,
                        // backed up or not: 359 files pass, 360 keep the picker open with a
                        // notice.
                        if(picPaths.size() >= 360) {
                            showToastById(R.string.share_pic_list_size_limit);
                            return;
                        }
                        dlg.dismiss();
                        cloudNorraNoSummaryVo = albumSummaryVo;
                        // The album is saved before either branch because the final add reads it.
                        // When some files are unbacked, only those go into the prompt and upload,
                        // carrying the album id; otherwise every selected path is checked and
                        // selection mode ends.
                        if(!unbackupedPaths.isEmpty()) {//有未备份的照片
                            showSharePicToAlbumDialog(unbackupedPaths, totalUnbackupedLen, albumSummaryVo.getAlbumId());
                        } else {//所有照片都备份了
                            checkSharePicsExistence(picPaths);
                            restoreDefaultStatus();
                        }
                    }
                })
                .showMenu(rlContainer);
    }

    /**
     * 提示先备份未备份的照片再分享到共享相册
     */
    private void showSharePicToAlbumDialog(List<String> picPaths, long fileListLen, int norraNoId) {
        // Prompt shown before uploading; only the backup button continues, and cancelling drops
        // the share.
        String content = getString(R.string.pic_share_to_share_album_tip);
        Dialog dialog = new CommonDialog(activity, content).setTitle("分享")
                .setPositiveButton(getResources().getString(R.string.backup), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        checkUploadAndStart(picPaths, fileListLen, norraNoId);
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Runs after an upload that carried an album id; a non-positive id means the upload was not
     * tied to a share. The list is rebuilt from the reported files with repeated paths skipped,
     * then checked exactly as in a direct share.
     */
    private void recordUploadedBackupPics(int norraNoId, List<UploadSucFileBean> uploadSucFileBeanList) {
        if (norraNoId <= 0) return;
        if(backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        } else {
            backupedPicFilePathList.clear();
        }

        for (UploadSucFileBean uploadSucFileBean : uploadSucFileBeanList) {
            String filePath = uploadSucFileBean.getFilePath();
            if(!backupedPicFilePathList.contains(filePath)) {
                backupedPicFilePathList.add(filePath);
            }
        }
        checkSharePicsExistence(backupedPicFilePathList);
    }

    /**
     * 在后台线程中查出已备份照片的编码名，再查询它们在云端是否存在
     */
    private void checkSharePicsExistence(List<String> picPaths) {
        // The backup table is read on the calling thread and the result handed to the worker,
        // where each path is matched.
        List<BackupedPicPo> backupedPicPoList = BackupedPicService.getInstance(activity).findAllRec();
        if (executorService == null) executorService = Executors.newSingleThreadExecutor();
        // After onDestroy the executor is shut down and this returns before the loading dialog is
        // shown, so no dialog is left open.
        if (executorService.isShutdown()) return;
        showLoadingDialogWithResId(R.string.sharing);
        List<String> encodeNameList = new ArrayList<>();
        // The worker reads a copy, so callers that clear or refill backupedPicFilePathList later
        // do not change what is matched. encodeNameList is filled on the worker and read only in
        // the runOnUiThread task queued after the loop, so it is complete when read.
        final List<String> picPathsCopy = new ArrayList<>(picPaths);
        executorService.execute(new Runnable() {
            @Override public void run() {
                for (String picPath : picPathsCopy) {
                    String encodeName = findBackupedEncodeName(backupedPicPoList, picPath);
                    if (!TextUtils.isEmpty(encodeName)) {
                        encodeNameList.add(encodeName);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // With no matches the loading dialog just closes; otherwise the presenter
                        // is created on first use and asked which encode names the server holds,
                        // answering through onCheckPicListExistStatusSuc or Fail.
                        if (!encodeNameList.isEmpty()) {
                            if (iLocalPicSharePresenter == null) {
                                iLocalPicSharePresenter = new LocalPicSharePresenter(activity);
                            }
                            iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * 按文件长度（图片还要比对像素采样）找出已备份文件的编码名
     */
    private String findBackupedEncodeName(List<BackupedPicPo> backupedPicPoList, String picPath) {
        // Returns the first matching record's encode name, or null for an empty list, empty path
        // or no match. Videos match on byte length alone; images must also match the stored pixel
        // sample, so two images of equal length but different content do not match. Example: a
        // 1,048,576-byte video matches the first record of that length in list order.
        if (backupedPicPoList != null && !backupedPicPoList.isEmpty() && !TextUtils.isEmpty(picPath)) {
            long length = new File(picPath).length();
            if (MediaFileUtil.isVideoFile(picPath)) {
                for (BackupedPicPo po : backupedPicPoList) {
                    if (po.getFileLen() == length) {
                        return po.getEncodeName();
                    }
                }
            } else {
                String pixelRgbHexSampling = PixelSampler.getPixelRgbHexSampling(picPath);
                for (BackupedPicPo po : backupedPicPoList) {
                    if (po.getFileLen() == length && pixelRgbHexSampling != null
                            && pixelRgbHexSampling.equals(po.getHexSampling())) {
                        return po.getEncodeName();
                    }
                }
            }
        }
        return null;
    }

    private void onUploadClicked() {
        // Logged-out users leave selection mode and go to login. Logged-in users pass these gates
        // in order, stopping at the first failure: upload allowed, something selected, something
        // not yet backed up, then FileCheckManager's result. Selection mode ends only once every
        // gate passes, so a rejected attempt keeps the selection.
        boolean loginedStatus = ActiveTimeManager.getInstance().isLoginedStatus();
        if (loginedStatus) {
            String uploadEnableInfo = UploadEnableChecker.checkFileUploadEnableInfo(activity);
            if (uploadEnableInfo != null) {
                CommonDialog commDlg = new CommonDialog(activity, uploadEnableInfo);
                commDlg.setTitle(getResources().getString(R.string.tip));
                commDlg.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                commDlg.hideNegativeBtn();
                commDlg.show();
                return;
            }

            List<LocalPicVo> selPicVoList = frgmtPic.getSelectedFile();
            if (selPicVoList == null || selPicVoList.isEmpty()) {
                showToastById(R.string.choose_pic_upload_tip);
                return;
            }

            List<String> picPaths = new ArrayList<>();
            long fileListLen = 0;
            for (LocalPicVo pic : selPicVoList) {
                // Backed-up files are dropped, so a selection of only backed-up files ends with
                // the sel_pic_backuped notice.
                if(!pic.isBackuped()) {//过滤已备份的图片
                    picPaths.add(pic.getPicPath());
                    fileListLen += pic.getFileLen();
                }
            }
            if(picPaths.isEmpty()) {
                showToastById(R.string.sel_pic_backuped);
                return;
            }

            int fileCheckType = FileCheckManager.getInstance().checkFiles(picPaths);
            if (fileCheckType == -1) {
                showToastById(R.string.unknow_err);
                return;
            }

            if (fileCheckType == 2) {//视频或GIF文件需要升级账号
                showUpgradeTipDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                return;
            }

            if (fileCheckType == 1) {//容量不足
                showUpgradeTipDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                return;
            }

            if(fileCheckType == 3) {//云盘服务过期
                showUpgradeTipDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                return;
            }

            restoreDefaultStatus();
            // Album id 0 marks a plain backup; startFileUploadActivity adds the id extra only when
            // it is positive.
            startFileUploadActivity(picPaths, fileListLen, 0);
        } else {//未登录
            restoreDefaultStatus();
            gotoLoginPage();
        }
    }

    private void startFileUploadActivity(List<String> picPaths, long fileListLen, int norraNoId) {
        // When MelveBex entries exist, a menu showing the file count and formatted total size
        // comes first and the upload page opens from its pick; with none the page opens directly.
        // The ArrayList casts hold because both callers build picPaths as ArrayList.
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if(melveBexList != null && !melveBexList.isEmpty()) {
            String formatFileListLen = FileSizeUtils.formetFileSize(fileListLen);
            MelveBexPickMenu melveBexPickUi = new MelveBexPickMenu(activity, picPaths.size(), formatFileListLen);
            melveBexPickUi.showMenu(rlContainer, new MelveBexPickMenu.OnPickListener() {
                @Override public void onClick(List<String> melveBexNameList) {
                    Intent intent = new Intent(activity, FileUploadActivity.class);
                    intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) picPaths);
                    // Picked names are passed only when the list is non-empty.
                    if(melveBexNameList != null && !melveBexNameList.isEmpty()) {
                        intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) melveBexNameList);
                    }

                    if(norraNoId > 0) {//上传照片的同时分享到某个相册的标识
                        intent.putExtra("norraNoId", norraNoId);
                    }
                    startActivityForResult(intent, REQ_CODE_UPLOAD);
                }
            });
        } else {
            Intent intent = new Intent(activity, FileUploadActivity.class);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) picPaths);

            if(norraNoId > 0) {//上传照片的同时分享到某个相册的标识
                intent.putExtra("norraNoId", norraNoId);
            }
            startActivityForResult(intent, REQ_CODE_UPLOAD);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSucEvent(LogoutSucEvent event) {
        aivAvatar.setImageResource(R.drawable.def_avatar);
        ivMemberLevel.setVisibility(View.GONE);
        tvUserAcc.setText(R.string.login);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(LoginSucEvent event) {
        // The header shows the logging-in text until the user-info query answers and
        // onQueryUserInfoSuc fills it.
        tvUserAcc.setText(R.string.logining);
        iUserInfoPresenter.queryInfo();

        //发出刷新token成功的消息
        RefreshTokenSucEvent refreshTokenSucEvent = new RefreshTokenSucEvent();
        EventBus.getDefault().post(refreshTokenSucEvent);
    }

    /**
     * Same gates as onUploadClicked for files coming from the share prompt, except that selection
     * mode is cleared before the file checks, so a rejection here still leaves the selection
     * empty, and the album id is passed on to the upload page.
     */
    private void checkUploadAndStart(List<String> picPaths, long fileListLen, int norraNoId) {
        String uploadEnableInfo = UploadEnableChecker.checkFileUploadEnableInfo(activity);
        if (uploadEnableInfo != null) {
            CommonDialog commDlg = new CommonDialog(activity, uploadEnableInfo);
            commDlg.setTitle(getResources().getString(R.string.tip));
            commDlg.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            commDlg.hideNegativeBtn();
            commDlg.show();
            return;
        }

        restoreDefaultStatus();
        int fileCheckType = FileCheckManager.getInstance().checkFiles(picPaths);
        if (fileCheckType == -1) {
            showToastById(R.string.unknow_err);
            return;
        }

        if (fileCheckType == 2) {//视频或GIF文件需要升级账号
            showUpgradeTipDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }

        if (fileCheckType == 1) {//容量不足
            showUpgradeTipDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }

        if(fileCheckType == 3) {//云盘服务过期
            showUpgradeTipDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        startFileUploadActivity(picPaths, fileListLen, norraNoId);
    }

    /**
     * The positive button of every upgrade notice opens MembershipActivity; the caller supplies
     * both the message and the button text.
     */
    private void showUpgradeTipDialog(String content, String btnText) {
        CommonDialog commDlg = new CommonDialog(activity, content);
        commDlg.setTitle(getResources().getString(R.string.tip));

        commDlg.setPositiveButton(btnText, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        commDlg.show();
    }

    /**
     * Saves the file with its coordinates and an empty address, then queues address resolution on
     * the shared executor. Success posts OnePicGeoInfoParseCompletedEvent from the worker thread;
     * MAIN-mode subscribers receive it on the main thread.
     */
    private void saveLocationPicAndParse(FileItem fileItem, double lat, double lon) {
        //保存照片信息到数据库
        LocationPicService locationPicService = LocationPicService.getInstance(CustomApp.getInstance());
        LocationFilePo locationFilePo = new LocationFilePo();
        locationFilePo.setAddr(null);
        locationFilePo.setDuration(fileItem.getDuration());
        locationFilePo.setLastModified(fileItem.getLastModified());
        locationFilePo.setLength(fileItem.getLength());
        locationFilePo.setFileName(fileItem.getFileName());
        locationFilePo.setPath(fileItem.getPath());
        locationFilePo.setLon(lon);
        locationFilePo.setLat(lat);
        locationFilePo.setMediaType(fileItem.getMediaType());
        if(fileItem.getUri() != null) {
            locationFilePo.setUriStr(fileItem.getUri().toString());
        }
        locationPicService.addPic(locationFilePo);

        //另起一个线程解析，因为是单线程，再放进来的任务在原来的队列里排队
        if (executorService == null) executorService = Executors.newSingleThreadExecutor();
        // After onDestroy the row is still saved but no parse is queued.
        if (executorService.isShutdown()) return;
        executorService.execute(new Runnable() {
            @Override public void run() {
                String picAbsName = locationFilePo.getPath();
                boolean parseSuc = PicGeoInfoHelper.getInstance(activity).parsePic(picAbsName);
                if (parseSuc) {
                    //发送解析成功的事件
                    OnePicGeoInfoParseCompletedEvent onePicGeoInfoParseCompletedEvent = new OnePicGeoInfoParseCompletedEvent(fileItem);
                    EventBus.getDefault().post(onePicGeoInfoParseCompletedEvent);
                }
            }
        });
    }

    /**
     * The version check starts 5,000 ms after initData calls this; the presenter is created on
     * first use.
     */
    private void checkAppVersionDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (iAppVersionCheckPresenter == null) {
                    iAppVersionCheckPresenter = new AppVersionCheckPresenter(activity);
                }
                //检查app版本号
                iAppVersionCheckPresenter.checkAppVersion();
            }
        }, 5000);
    }

    /**
     * Camera permission is checked only from Android 6 up; the 20007 request is answered in
     * onPermissionsGranted, which opens the scanner.
     */
    private void requestCameraAndScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean completed = EasyPermissions.hasPermissions(activity, PermissionConstants.CAMERA);
            if (completed) {
                openQrCaptureActivity();
            } else {
                String rationale = "该功能正常运行需要获取手机视频拍照权限";
                EasyPermissions.requestPermissions(activity, rationale, 20007, PermissionConstants.CAMERA);
            }
        } else {
            openQrCaptureActivity();
        }
    }

    private void openQrCaptureActivity() {
        Intent i = new Intent(activity, QrCaptureActivity.class);
        // The scan result comes back in onActivityResult under REQ_CODE_QR_SCAN.
        startActivityForResult(i, REQ_CODE_QR_SCAN);
    }

    /**
     * 设置被选中的图片数量
     */
    public void setSelCount(int selCount) {
        // The label flips to '取消全选' only when selCount equals the fragment's total picture count:
        // 12 of 12 shows it, 11 of 12 shows '全选'. The subtitle shows the fragment's length figure
        // formatted and wrapped in full-width parentheses.
        if (frgmtPic == null) return;
        PicCountResult countPicResult = frgmtPic.countPicListSizeAndSelPicListLen();
        if (selCount == countPicResult.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }

        tvSelTitle.setText("选中 " + selCount + " 项");
        long fileListLen = countPicResult.getFileListLen();
        String formetSelLen = FileSizeUtils.formetFileSize(fileListLen);
        String formetSelLauLen = "（" + formetSelLen + "）";
        tvSelSubTitle.setText(formetSelLauLen);
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a scan with storage permission: builds menu and pager, re-registers the media
     * observer, fills the header from stored user data, and schedules the one-time menu shake and
     * the delayed version check.
     */
    private void initData() {
        //初始化侧滑菜单
        initSlidingMenu();
        registerPhotoObserver();

        boolean isLoginedStatus = ActiveTimeManager.getInstance().isLoginedStatus();
        if (isLoginedStatus) {
            refreshUserInfoViews();
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
        }

        //摇摆菜单按钮
        shakeMenuButtonOnce();

        checkAppVersionDelayed();
    }

    /**
     * The flag is saved before the animation is scheduled, so later calls return early even if the
     * page closes within the 6,000 ms delay.
     */
    private void shakeMenuButtonOnce() {//摇摆菜单按钮
        boolean hadShaked = CacheInfoTool.pickIsMenuButtonShaked();
        if (hadShaked) return;
        //保存已经摇摆过的状态
        CacheInfoTool.saveIsMenuButtonShaked(true);

        int delay = 6000;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                ivMenu.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            }
        }, delay);
    }

    /**
     * 注册系统相册内容观察者
     */
    private void registerPhotoObserver() {
        // The old observer is removed first so repeated initData calls do not stack observers that
        // would each deliver every change. notifyForDescendants true also covers changes to URIs
        // below the external Files URI.
        if (photoObserver != null) getContentResolver().unregisterContentObserver(photoObserver);
        photoObserver = new PhotoContentObserver(getApplicationContext(), observerHandler);
        //获取内容提供者的标识
        Uri uri = MediaStore.Files.getContentUri("external");
        //注册内容观察者
        getContentResolver().registerContentObserver(uri, true, photoObserver);
    }

    /**
     * Starts a media scan through the LoaderManager. Results are not stored here; they are posted
     * as a sticky FileScanCompletedEvent, and onFileScanCompletedEvent stores the lists and
     * rebuilds the page.
     */
    private void loadImgVideoFiles() {
        showLoadingDialogWithResId(R.string.reading);

        isLoadingImgVideoFiles = true;
        getLoaderManager().initLoader(LOADER_ID, null, new FileScanLoaderCallbacks(new FileScanListener() {
            @Override
            public void onDataLoadCompleted(List<FileItem> inSystemAlbumPicVideoFileItemList,
                                            List<FileItem> outOfSystemAlbumPicVideoFileItemList,
                                            List<FileItem> allVideoFileItemList, SystemAlbumPicInitBean systemAlbumPicInitBean,
                                            List<FileItem> screenShotsFileItemList, List<FileItem> gifFileItemList,
                                            List<FileItem> locationPicCacheFileList, List<LocalBridaVanDir> moreAlbumDirs) {
                if (activity.isFinishing()) return;
                isLoadingImgVideoFiles = false;

                // Fragment references are dropped before the event because the event leads to a
                // new pager adapter, whose createFragment would otherwise hand back the previous
                // instances.
                frgmtPic = null;
                frgmtAlbum = null;
                frgmtCloud = null;
                //发送扫描完成的消息
                FileScanCompletedEvent fileScanCompletedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList,
                        outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, systemAlbumPicInitBean, screenShotsFileItemList,
                        gifFileItemList, locationPicCacheFileList, moreAlbumDirs);
                EventBus.getDefault().postSticky(fileScanCompletedEvent);

                dismissLoadingDialog();
                getLoaderManager().destroyLoader(LOADER_ID);
            }
        }));
    }

    private void initListeners() {
        dragLayout.setDragListener(new HomepageDragLayout.DragListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                // The menu icon fades as the drawer opens: 30% open gives alpha 0.7, fully open
                // gives 0.
                AlphaHelper.setAlpha(ivMenu, 1 - percent);
            }

        });

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the photo tab allows dragging the drawer; the album and cloud tabs turn it
                // off.
                if(position == 0) {//照片
                    dragLayout.setScrollable(true);
                } else {//相册和秋云
                    dragLayout.setScrollable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        lvSlidingMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int posi, long id) {
                // Dispatch is by title rather than position because the cloud entry is present or
                // absent depending on the show location, shifting the positions of the rest.
                String title = slidingMenuItems.get(posi).getTitle();

                switch (title) {
                    case ITEM_TITLE_BRIVOTOR:
                        boolean isLogined = ActiveTimeManager.getInstance().isLoginedStatus();
                        if (!isLogined) {
                            gotoLoginPage();
                            break;
                        }

                        // The cloud page needs storage permission; without it the request-and-scan
                        // flow runs instead of opening the page.
                        boolean completed = EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE);
                        if(completed) {
                            Intent i = new Intent(activity, BrivoTorActivity.class);
                            startActivityForResult(i, REQ_CODE_BRIVOTOR);
                        } else {
                            reqStoragePermissionAndLoadImageVideoFiles();
                        }
                        break;
                    case ITEM_TITLE_GIF:
                        Intent gifIntent = new Intent(activity, GifMainActivity.class);
                        startActivityForResult(gifIntent, REQ_CODE_GIF);
                        break;
                    case ITEM_TITLE_SETTING:
                        Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                        startActivityForResult(settingsIntent, REQ_CODE_SETTING);
                        break;
                    case ITEM_TITLE_DOWNLOAD_LIST:
                        boolean loginStatus = ActiveTimeManager.getInstance().isLoginedStatus();
                        if(!loginStatus) {
                            gotoLoginPage();
                            break;
                        }
                        Intent intent = new Intent(activity, DownloadListActivity.class);
                        startActivityForResult(intent, REQ_CODE_DOWNLOAD_LIST);
                        break;
                    case ITEM_TITLE_SCAN:
                        boolean isLogined2 = ActiveTimeManager.getInstance().isLoginedStatus();
                        if(isLogined2) {
                            requestCameraAndScan();
                        } else {//未登录
                            gotoLoginPage();
                        }
                        break;
                }
            }
        });


        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dragLayout.open();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Search needs storage from Android 6 up; without it the storage dialog is shown
                // at once, with no delay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean completed = EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE);
                    if (completed) {
                        Intent intent = new Intent(activity, SearchPicActivity.class);
                        startActivity(intent);
                    } else {
                        showPermissionDlgHandler.sendEmptyMessage(0);
                    }
                } else {
                    Intent intent = new Intent(activity, SearchPicActivity.class);
                    startActivity(intent);
                }
            }
        });

        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                restoreDefaultStatus();
            }
        });

        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (frgmtPic == null) return;
                // '全选' selects every picture and shows the count the fragment returns; '取消全选'
                // clears all and shows zero.
                String selText = tvSel.getText().toString();
                if (selText.equals("全选")) {
                    int selCount = frgmtPic.selAllPics();
                    setSelCount(selCount);
                } else if (selText.equals("取消全选")) {
                    frgmtPic.unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                applyIntervalSelection();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDeleteConfirmDialog();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                shareSelectedPics();
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onUploadClicked();
            }
        });

        llSlidingTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged out, a tap opens login only while the header shows the login text, so
                // taps during a login in progress are ignored.
                boolean logined = ActiveTimeManager.getInstance().isLoginedStatus();
                if(logined) {//已登录
                    Intent intent = new Intent(activity,
                            UserCenterActivity.class);
                    startActivityForResult(intent, REQ_CODE_USER_CENTER);
                } else {
                    String loginText = tvUserAcc.getText().toString();
                    if(loginText.equals(getString(R.string.login))) {
                        gotoLoginPage();
                    }
                }
            }
        });

        tvSlogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                collectSelectedPics();
            }
        });
    }

    /**
     * 收藏选中的图片
     */
    private void collectSelectedPics() {
        // Each selected picture becomes a collection record whose id is the current time in
        // milliseconds; then selection mode ends and CollectPicEvent carries the paths to other
        // screens.
        if(frgmtPic == null) return;
        List<LocalPicVo> selPicList = frgmtPic.getSelectedFile();
        if (selPicList == null || selPicList.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }

        List<CollectedPicPo> collectPicPoList = new ArrayList<>();
        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo localPicVo : selPicList) {
            String timestampId = "" + System.currentTimeMillis();
            CollectedPicPo collectedPicPo = new CollectedPicPo(timestampId, localPicVo.getPicPath(), localPicVo.getPicName());
            collectPicPoList.add(collectedPicPo);
            picPathList.add(localPicVo.getPicPath());
        }
        CollectedPicService picService = CollectedPicService.getInstance(activity);
        picService.addRec(collectPicPoList);

        //恢复默认选择数目等状态
        restoreDefaultStatus();

        //发出收藏图片事件
        CollectPicEvent collectPicEvent = new CollectPicEvent(picPathList);
        EventBus.getDefault().post(collectPicEvent);

        showToastById(R.string.had_collected);
    }

    /**
     * Leaves selection mode and gives back pull-to-refresh, tab swiping and drawer dragging.
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        if(frgmtPic != null) frgmtPic.setRefreshLayoutEnable(true);
        pager.setUserInputEnabled(true);
        dragLayout.setScrollable(true);
    }

    /**
     * Enters selection mode; refresh and tab swiping are turned off when the photo fragment
     * exists, the drawer always, and the label starts at '全选' since nothing is selected yet.
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        if(frgmtPic != null) {
            frgmtPic.setRefreshLayoutEnable(false);
            pager.setUserInputEnabled(false);
        }


        tvSel.setText("全选");//默认是全部不选

        dragLayout.setScrollable(false);
    }

    /**
     * 删除图片文件
     *
     * @param sel
     */
    private void deletePicsFromSystem(List<String> sel) {
        // From Android 11, deletion goes through a MediaStore request answered in onActivityResult
        // under REQ_CODE_DEL_PIC, and the paths wait in toDelPicPathList for that answer. Earlier
        // versions delete the files here and update the lists and both fragments at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toDelPicPathList = sel;
            MediaStoreHelper.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, sel, REQ_CODE_DEL_PIC);
        } else {
            restoreDefaultStatus();

            for (String path : sel) {
                File file = new File(path);
                file.delete();
            }

            deletePicListFromAllFileItemList(sel);
            frgmtPic.notifyPicListDelSuc(sel);
            frgmtAlbum.notifyPicListDelSuc(sel);
            dismissLoadingDialog();
        }
    }

    /**
     * Paths awaiting the system delete confirmation; set only on Android 11 and later.
     */
    public List<String> toDelPicPathList;

    private void showDeleteConfirmDialog() {
        if(frgmtPic == null) return;
        String content;
        SpannableString txtContent = null;
        final List<LocalPicVo> selectedFile = frgmtPic.getSelectedFile();
        if (selectedFile == null || selectedFile.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        // One file gets a fixed message by type. More than 50 files are refused with a notice, so
        // 51 stops while 50 proceeds. Otherwise image and video counts pick one of three formatted
        // messages, e.g. 3 images and 2 videos fill delete_sel_img_and_video_tip_param with 3 and
        // 2.
        if (selectedFile.size() == 1) {
            LocalPicVo o = selectedFile.get(0);

            String fileName = o.getPicName();
            boolean isVideoFileByName = MediaFileUtil.isVideoFileByName(fileName);
            if (isVideoFileByName) {
                content = getString(R.string.delete_sel_video_tip);
            } else {
                content = getString(R.string.delete_sel_img_tip);
            }
        } else {
            if(selectedFile.size() > 50) {
                content = getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog commDlg = new CommonDialog(activity, content);
                commDlg.setTitle(getString(R.string.tip));
                commDlg.setContentTxtClrResId(R.color.red);
                commDlg.setNegativeButton(getString(R.string.confirm), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                commDlg.show();
                return;
            }
            ImgVideoCounter.CountResult countImgVideoVoResult = ImgVideoCounter.getInstance().parseImgVideoCount(selectedFile);
            if (countImgVideoVoResult == null) return;
            int imgCount = countImgVideoVoResult.getImgCount();
            int videoCount = countImgVideoVoResult.getVideoCount();
            if (imgCount > 0) {
                if (videoCount == 0) {
                    content = getString(R.string.delete_sel_img_tip_param, imgCount);
                } else {//视频也存在
                    content = getString(R.string.delete_sel_img_and_video_tip_param, imgCount, videoCount);
                }
            } else {
                // A selection with neither images nor videos counted shows no dialog.
                if (videoCount == 0) return;
                content = getString(R.string.delete_sel_video_tip_param, videoCount);
            }

            txtContent = new SpannableString(content);

            int many = getResources().getColor(R.color.red);
            ForegroundColorSpan span = new ForegroundColorSpan(many);
            // The red span starts at character 4 and ends calculateEndPosition characters later,
            // exclusive; if it returns 3, characters 4 to 6 are red.
            if (imgCount > 0 && videoCount > 0) {
                int endPosi = SpanPositionCalculator.calculateEndPosition(imgCount, videoCount);
                txtContent.setSpan(span, 4, endPosi + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount > 0 && videoCount == 0) {
                int endPosi = SpanPositionCalculator.calculateEndPosition(imgCount);
                txtContent.setSpan(span, 4, endPosi + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount == 0 && videoCount > 0) {
                int endPosi = SpanPositionCalculator.calculateEndPosition(videoCount);
                txtContent.setSpan(span, 4, endPosi + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        CommonDialog commDlg;
        if (txtContent != null) {
            commDlg = new CommonDialog(activity, txtContent);
        } else {
            commDlg = new CommonDialog(activity, content);
        }
        commDlg.setTitle("提示")
                .setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        // Paths are collected only after confirmation, from the selection captured
                        // when the dialog was built.
                        final List<String> filePathList = new ArrayList<>();
                        for (final LocalPicVo localPicVo : selectedFile) {
                            filePathList.add(localPicVo.getPicPath());
                        }
                        deletePicsFromSystem(filePathList);
                    }
                })
                .setPositiveButtonTxtColor(R.color.red);
        commDlg.setCancelable(true);
        commDlg.show();
    }

    /**
     * 设置区间选择
     */
    private void applyIntervalSelection() {
        // The helper works on the fragment's list directly; the view is refreshed only when it
        // reports a change.
        if(frgmtPic == null) return;
        boolean updateView = IntervalSelHelper.intervalSelLocalPicsVoList(frgmtPic.getList());
        if(updateView) frgmtPic.notifyPicList();
    }

    /**
     * 从各文件列表中移除指定mediaId的文件，返回其路径
     */
    private String removePathByMediaId(long mediaId) {
        // Removes the item with this media id from all three lists, each dropping at most its
        // first match. If several lists held it, the path returned comes from the last one
        // checked, the video list; null when nothing matched.
        String removedPath = null;
        if (mediaId <= 0) return null;
        if (inSystemAlbumPicVideoFileItemList != null) {
            int index = FileItemIndexUtil.findFileItemIndex(inSystemAlbumPicVideoFileItemList, mediaId);
            if (index >= 0) {
                removedPath = inSystemAlbumPicVideoFileItemList.get(index).getPath();
                inSystemAlbumPicVideoFileItemList.remove(index);
            }
        }
        if (outOfSystemAlbumPicVideoFileItemList != null) {
            int index = FileItemIndexUtil.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, mediaId);
            if (index >= 0) {
                removedPath = outOfSystemAlbumPicVideoFileItemList.get(index).getPath();
                outOfSystemAlbumPicVideoFileItemList.remove(index);
            }
        }
        if (allVideoFileItemList != null) {
            int index = FileItemIndexUtil.findFileItemIndex(allVideoFileItemList, mediaId);
            if (index >= 0) {
                removedPath = allVideoFileItemList.get(index).getPath();
                allVideoFileItemList.remove(index);
            }
        }
        return removedPath;
    }

    /**
     * Removes each path from all three lists, at most one entry per list per path; paths not
     * present are skipped and null or empty input does nothing.
     */
    public void deletePicListFromAllFileItemList(List<String> filePathList) {
        if (filePathList == null || filePathList.isEmpty()) return;
        for (String path : filePathList) {
            if (inSystemAlbumPicVideoFileItemList != null) {
                int index = FileItemIndexUtil.findFileItemIndex(inSystemAlbumPicVideoFileItemList, path);
                if (index >= 0) {
                    inSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
            if (outOfSystemAlbumPicVideoFileItemList != null) {
                int index = FileItemIndexUtil.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, path);
                if (index >= 0) {
                    outOfSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
            if (allVideoFileItemList != null) {
                int index = FileItemIndexUtil.findFileItemIndex(allVideoFileItemList, path);
                if (index >= 0) {
                    allVideoFileItemList.remove(index);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTaskRoot()) {
            getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
        }

        // Checks run only with storage permission and no scan in progress. Any null list then
        // restarts the page instead of showing it.
        if (!isLoadingImgVideoFiles &&
                EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            if (inSystemAlbumPicVideoFileItemList == null ||
                    outOfSystemAlbumPicVideoFileItemList == null ||
                    allVideoFileItemList == null) {
                restartActivity(activity);
                return;
            }

            // Only after leaving with the back key: the drawer closes, each tab scrolls to the top
            // and the token is refreshed if the absence was long enough. The flag is cleared so
            // returning from another page does none of this.
            if(isBgToFgByBackKeyPressed) {
                int dragViewStatus = dragLayout.getStatus();
                if(dragViewStatus != HomepageDragLayout.STATUS_CLOSE) {
                    dragLayout.close(false);
                }

                //每次从后台到前台时，各页面滚动到顶部
                if(frgmtPic != null) frgmtPic.scrollToTop();
                if(frgmtAlbum != null) frgmtAlbum.scrollToTop();
                if(frgmtCloud != null) frgmtCloud.scrollToTop();

                isBgToFgByBackKeyPressed = false;
                refreshTokenIfExpired();
            }
        }
    }

    /**
     * Refreshes only for a logged-in user with a saved exit time and an absence of at least 600 *
     * 1000 = 600,000 ms: back after 9 minutes returns early, back after 11 minutes refreshes.
     */
    private void refreshTokenIfExpired() {
        boolean isLoginedStatus = ActiveTimeManager.getInstance().isLoginedStatus();
        if(!isLoginedStatus) return;
        if(iRefreshTokenPresenter == null) return;
        long lastExitAppTimeStamp = CacheInfoTool.pickExitAppTimeStamp();
        if(lastExitAppTimeStamp <= 0) return;
        long intervalMillis = System.currentTimeMillis() - lastExitAppTimeStamp;
        if(intervalMillis < 600 * 1000) {
            return;
        }
        refreshAccessToken();
    }

    /**
     * Header text is the nickname, else the masked phone number; levels 1 and 2 show their flags
     * and other levels hide it. The avatar uses the thumbnail URL, else the full URL, else the
     * default image; with neither name nor phone the header shows the login text.
     */
    private void refreshUserInfoViews() {
        String nickName = UserInfoManager.pickNickName();
        int memberLevel = UserInfoManager.pickMemberLevel();

        if (TextUtils.isEmpty(nickName)) {
            nickName = PhoneNumMasker.encryptPhoneNum(UserInfoManager.pickUserPhoneNum());
        }

        if (!TextUtils.isEmpty(nickName)) {
            tvUserAcc.setText(nickName);

            if (memberLevel == 1) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
            } else if (memberLevel == 2) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
            } else {
                ivMemberLevel.setVisibility(View.GONE);
            }

            String avatarThumbUrl = UserInfoManager.pickUserAvatarThumb();
            if(TextUtils.isEmpty(avatarThumbUrl)) {
                avatarThumbUrl = UserInfoManager.pickUserAvatar();
            }

            if (!TextUtils.isEmpty(avatarThumbUrl)) {
                AvatarLoader.loadAvatar(activity, aivAvatar, avatarThumbUrl);
            } else {
                aivAvatar.setImageResource(R.drawable.def_avatar);
            }
        } else {//用户信息为空
            aivAvatar.setImageResource(R.drawable.def_avatar);
            tvUserAcc.setText(R.string.login);
            ivMemberLevel.setVisibility(View.GONE);
        }
    }

    private void gotoLoginPage() {
        Intent i = new Intent(activity, LoginActivity.class);
        startActivity(i);
    }

    /**
     * 进入登录页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        gotoLoginPage();
    }

    /**
     * Tear-down order: stop EventBus and media-change delivery, destroy the fragments, shut the
     * executor so later submitters return early, delete the tmp folder under the external cache
     * dir, then close the app's databases.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (photoObserver != null) {
            getContentResolver().unregisterContentObserver(photoObserver);
        }
        if (frgmtPic != null) frgmtPic.onDestroy();
        if (frgmtAlbum != null) frgmtAlbum.onDestroy();
        if (frgmtCloud != null) frgmtCloud.onDestroy();
        if (executorService != null) executorService.shutdown();
        String fileStorStr = this.getExternalCacheDir().getAbsolutePath() + File.separator
                + "tmp";
        FolderUtils.deleteFolderFile(fileStorStr, true);

        BackupedPicDbManager.getInstance(getApplicationContext()).closeDatabase();
        CollectedPicDbManager.getInstance(getApplicationContext()).closeDatabase();
        MediaDbManager.getInstance(getApplicationContext()).closeDatabase();
        AlbumDbManager.getInstance(getApplicationContext()).closeDatabase();
        ShareDbManager.getInstance(getApplicationContext()).closeDatabase();
        DownloadDbManager.getInstance(getApplicationContext()).closeDatabase();
    }

    /**
     * 系统相册扫描完成
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFileScanCompletedEvent(FileScanCompletedEvent event) {
        // Sticky, so this also fires when onCreate registers while a scan result is held. With
        // storage the media-location permission is requested, the lists are taken from the event
        // and initData builds the page, or the page restarts if the in-album list is null. Without
        // storage only menu and header are built and the storage dialog follows after 500 ms.
        if (EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            requestFileSystemPathPermission();
            inSystemAlbumPicVideoFileItemList = event.getInSystemAlbumPicVideoFileItemList();
            outOfSystemAlbumPicVideoFileItemList = event.getOutOfSystemAlbumPicVideoFileItemList();
            allVideoFileItemList = event.getAllVideoFileItemList();
            systemAlbumPicInitBean = event.getSystemAlbumPicInitBean();
            screenShotsFileItemList = event.getScreenShotsFileList();
            gifFileItemList = event.getGifFileList();
            locationPicCacheFileList = event.getLocationPicCacheFileList();
            moreAlbumDirs = event.getMoreAlbumDirs();
            if (inSystemAlbumPicVideoFileItemList == null) {
                restartActivity(activity);
                return;
            }

            initData();
        } else {
            initMenuAndUserInfo();

            showPermissionDlgHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * 初始化侧滑菜单和用户信息
     */
    private void initMenuAndUserInfo() {
        // Setup used without storage permission; unlike initData, a logged-in user also gets a
        // token refresh here.
        initSlidingMenu();
        boolean isLoginedStatus = ActiveTimeManager.getInstance().isLoginedStatus();
        if (isLoginedStatus) {
            refreshAccessToken();
            refreshUserInfoViews();
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
        }
    }

    /**
     * 请求存储卡读写权限和加载图片视频资源
     */
    public void reqStoragePermissionAndLoadImageVideoFiles() {
        // The popup stays while the system dialog is up; the grant, denial and settings-return
        // paths each dismiss it, and a grant continues into loadImgVideoFiles.
        if(permissionNoticePop == null) {
            permissionNoticePop = new PermissionNoticePop(activity);
        }
        permissionNoticePop.showPop(rlContainer);
        String rationale = "该应用程序正常运行需要获取存储卡读写权限";
        EasyPermissions.requestPermissions(activity, rationale,
                REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE, PermissionConstants.STORAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneNumEvent(ChangePhoneNumEvent event) {
        refreshUserInfoViews();
    }

    /**
     * 删除照片后刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        // Removes the paths from the lists and then tells both fragments.
        List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) return;
        deletePicListFromAllFileItemList(filePathList);
        frgmtPic.notifyPicListDelSuc(filePathList);
        frgmtAlbum.notifyPicListDelSuc(filePathList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickNameEvent(ChangeNickNameEvent event) {
        String nickName = event.getNickName();
        tvUserAcc.setText(nickName);
    }

    /**
     * 恢复自定义头像为默认头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestoreDefAvatarEvent(RestoreDefAvatarEvent event) {
        aivAvatar.setImageResource(R.drawable.def_avatar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAvatarEvent(UploadAvatarEvent event) {
        // Prefers the thumbnail URL and falls back to the full avatar URL when it is empty.
        String thumbUrl = event.getAvatarThumbUrl();
        String avatarUrl;
        if(TextUtils.isEmpty(thumbUrl)) {
            avatarUrl = event.getAvatarUrl();
        } else {
            avatarUrl = thumbUrl;
        }
        AvatarLoader.loadAvatar(activity, aivAvatar, avatarUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImgVideoFilesEvent(LoadImgVideoFilesEvent event) {
        loadImgVideoFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedReqJoinMyNorraNoApplyMsgEvent(NeedReqJoinMyNorraNoApplyMsgEvent event) {
        // The join-request query waits 20,000 ms; the Handler is created on the main thread, so
        // the query runs there.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                queryNorraNoJoinApplyInfo();
            }
        }, 20000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicFrgmtDataProcessCompletedEvent(PicFrgmtDataProcessCompletedEvent event) {
        // The token refresh after a scan with permission happens when this event arrives, not in
        // initData.
        refreshAccessToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserMembershipLevelEvent(RefreshUserMembershipLevelEvent event) {
        // Same level-to-flag mapping as refreshUserInfoViews.
        int memberLevel = event.getMemberLevel();
        if (memberLevel == 1) {
            ivMemberLevel.setVisibility(View.VISIBLE);
            ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
        } else if (memberLevel == 2) {
            ivMemberLevel.setVisibility(View.VISIBLE);
            ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
        } else {
            ivMemberLevel.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanQrJoinNorraNoEvent(ScanQrJoinNorraNoEvent event) {
        // Scanning from this event happens only when the cloud tab is in the pager, show location
        // 0; otherwise nothing happens.
        if (CacheInfoTool.pickQyShowLocation() == 0) {
            requestCameraAndScan();
        }
    }

    /**
     * 处理扫描到的共享相册邀请码：8位前缀 + 14位过期时间 + 相册id，不符合格式时展示扫描结果
     */
    private void handleInviteCode(String content) {
        // For a 30-digit code, characters 0-7 are the prefix, 8-21 the expire time and 22-29 the
        // album id. Fewer than 27 characters or any non-digit show the plain result dialog. Year,
        // month and day come from the first 8 expire digits and are range-checked; out-of-range
        // values also show the plain result.
        if (content.length() >= 27 && NumericChecker.isNumeric(content)) {
            String codePrefix = content.substring(0, 8);
            String expireTime = content.substring(8, 22);
            String albumIdStr = content.substring(22);
            String yearStr = expireTime.substring(0, 4);
            String monthStr = expireTime.substring(4, 6);
            String dayStr = expireTime.substring(6, 8);
            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr);
            int day = Integer.parseInt(dayStr);
            if (year >= 2023 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                // The expire digits and TimeDigitUtils' current-time digits are compared as longs;
                // a larger current value means the code has expired.
                long expireTimeNum = Long.parseLong(expireTime);
                if (Long.parseLong(TimeDigitUtils.getCurrentTimeOnlyDigit()) > expireTimeNum) {
                    showToastById(R.string.invite_code_expired);
                    return;
                }
                try {
                    // Own and joined album lists come from the cached JSON, each falling back to
                    // the app-level summary list when null or empty; an album found in either list
                    // is refused with its own message.
                    String norraNoJson = ShareAlbumCache.pickNorraNoJsonData();
                    List<NorraNoData> myNorraNoList = null;
                    List<NorraNoData> joinNorraNoList;
                    if (!TextUtils.isEmpty(norraNoJson)) {
                        NorraNoListResp resp = new Gson().fromJson(norraNoJson, NorraNoListResp.class);
                        myNorraNoList = resp.getMyNorraNoList();
                        joinNorraNoList = resp.getJoinNorraNoList();
                    } else {
                        joinNorraNoList = null;
                    }
                    if (myNorraNoList == null || myNorraNoList.isEmpty()) {
                        myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
                    }
                    if (joinNorraNoList == null || joinNorraNoList.isEmpty()) {
                        joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
                    }
                    // An album id too long for int, e.g. 11 digits, throws NumberFormatException
                    // and shows the raw result; other exceptions are printed and the flow goes on
                    // to the info query. The 8-digit prefix always fits in int, at most
                    // 99,999,999.
                    int norraNoId = Integer.parseInt(albumIdStr);
                    if (containsNorraNo(norraNoId, myNorraNoList)) {
                        showJoinNorraNoErrorDialog(getResources().getString(R.string.cannot_join_myself_share_album));
                        return;
                    }
                    if (containsNorraNo(norraNoId, joinNorraNoList)) {
                        showJoinNorraNoErrorDialog(getResources().getString(R.string.joined_share_album));
                        return;
                    }
                } catch (NumberFormatException e) {
                    showScanResultDialog(content);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iApplyJoinNorraNoPresenter == null) {
                    iApplyJoinNorraNoPresenter = new ApplyJoinNorraNoPresenter(this);
                }
                showLoadingDialog();
                iApplyJoinNorraNoPresenter.queryJoinNorraNoInfo(Integer.parseInt(codePrefix), Integer.parseInt(albumIdStr));
            } else {
                showScanResultDialog(content);
            }
        } else {
            showScanResultDialog(content);
        }
    }

    /**
     * Linear search by album id; a null or empty list never contains it.
     */
    private boolean containsNorraNo(int albumId, List<NorraNoData> norraNoList) {
        if (norraNoList != null && !norraNoList.isEmpty()) {
            for (NorraNoData norraNo : norraNoList) {
                if (norraNo.getAlbumId() == albumId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void requestMediaManagePermissions() {
        String rationale = "该功能正常运行需要获取媒体管理应用权限";
        EasyPermissions.requestPermissions(activity, rationale,
                20010, PermissionConstants.MANAGE_MEDIA);
    }

    /**
     * Loading dialog helpers return early once the page is finishing, so callbacks arriving late
     * skip the dialog.
     */
    private void dismissLoadingDialog() {
        if (isFinishing()) return;
        LoadingDialogManager.getInstance().dismiss();
    }

    private void showLoadingDialog() {
        if (isFinishing()) return;
        String txt = getResources().getString(R.string.loading);
        LoadingDialogManager.getInstance().show(this, txt, true);
    }


    private void showLoadingDialogWithResId(int resId) {
        if (isFinishing()) return;
        String txt = getResources().getString(resId);
        // A null resource text falls back to the generic loading text.
        if (txt == null) {
            txt = getResources().getString(R.string.loading);
        }
        LoadingDialogManager.getInstance().show(this, txt, true);
    }

    /**
     * The getters return the live lists themselves, the same objects the observer handler and
     * deletions change.
     */
    public List<FileItem> getInSystemAlbumPicVideoFileItemList() {
        return inSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getAllVideoFileItemList() {
        return allVideoFileItemList;
    }

    public List<FileItem> getGifFileItemList() {
        return gifFileItemList;
    }

    public List<FileItem> getLocationPicCacheFileList() {
        return locationPicCacheFileList;
    }

    /**
     * 扫描二维码结果
     *
     * @param result 二维码扫描结果
     */
    private void showScanResultDialog(String result) {
        // A null result gets the empty-result toast; any other text is shown as-is in
        // ScanResultDialog.
        if (result == null) {
            showToastById(R.string.scan_result_is_null);
            return;
        }

        ScanResultDialog scanResultDialog = new ScanResultDialog(activity, result);
        scanResultDialog.showDlg();
    }

    public List<FileItem> getOutOfSystemAlbumPicVideoFileItemList() {
        return outOfSystemAlbumPicVideoFileItemList;
    }

    public SystemAlbumPicInitBean getSystemAlbumPicInitBean() {
        return systemAlbumPicInitBean;
    }

    public List<FileItem> getScreenShotsFileItemList() {
        return screenShotsFileItemList;
    }

    public List<LocalBridaVanDir> getMoreAlbumDirs() {
        return moreAlbumDirs;
    }
}
