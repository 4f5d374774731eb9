/*
 * Runs the home screen: a ViewPager2 of photo, album and, in one mode, cloud tabs, a draggable
 * side menu, and top and bottom bars for batch work on selected photos. loadImgVideoFiles scans
 * local media through a LocalPicLoader and posts a sticky FileScanCompletedEvent.
 * onFileScanCompletedEvent stores the scanned lists, and initData then builds the menu and pager,
 * registers the MediaStore observer and schedules the version check. The scanned lists are shared
 * state: fragments read them through the getters, while observerHandler and the delete paths edit
 * them in place. The batch actions read the selection from frgmtPic and leave selection mode
 * through restoreDefaultStatus, and network results return through the presenter callback methods
 * this class implements.
 */
package com.mx.brivotor.module.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.view.animation.Animation;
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

import cn.carbs.android.avatarimageview.library.AvatarImageView;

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
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RefreshUserMembershipLevelEvent;
import com.mx.brivotor.events.RestoreDefAvatarEvent;
import com.mx.brivotor.events.ScanQrJoinNorraNoEvent;
import com.mx.brivotor.events.UploadAvatarEvent;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.account.view.activity.UserCenterActivity;
import com.mx.brivotor.module.base.activity.BaseFragmentActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.cloud.view.activity.BrivoTorActivity;
import com.mx.brivotor.module.gif.view.GifMainActivity;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.module.settings.view.DownloadListActivity;
import com.mx.brivotor.module.settings.view.SettingsActivity;
import com.mx.brivotor.module.tool.lbs.PicGeoInfoHelper;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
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

import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UserSession;
import app.album2.LocalAlbumFragment;
import app.album2.SystemAlbumPicFragment;
import app.backup.BackupDbHelper;
import app.backup.BackupedPicDao;
import app.album.home.CloudAlbumFragment;
import collect.CollectDbHelper;
import collect.CollectRec;
import collect.CollectRecManager;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import exif.ExifHelper;
import geo.GeoCityDbHelper;
import geo2.GeoCountyDbHelper;
import geo.GpsCoordUtils;
import app.image.ImageLoader;
import app.localpic.LocalPicLoadListener;
import app.localpic.LocalPicLoader;
import locationdb.LocationDbHelper;
import media.LocalMediaSummary;
import media.MenuItem;
import pic.note.NoteDbHelper;
import app.media.MediaStoreObserver;
import permission.PermissionNoticePopup;
import picture.album.PicDayGroup;
import bridavan.mvp.NorraNoPicPresenter;
import bridavan.mvp.NorraNoPresenterImpl;
import app.pic.callback.NorraNoListener;
import app.location.ExpandablePosition;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import privacy.PrivacyDialog;
import app.album.adapter.UploadToMelveBexPopup;
import geo.db.ProvinceDbHelper;
import qrcode.QrResultDialog;
import com.king.zxing.CameraScan;
import app.share.adapter.SharePopupWindow;
import app.norrano.presenter.JoinNorraNoPresenter;
import app.norrano.presenter.JoinNorraNoPresenterImpl;
import app.norrano.listener.JoinNorraNoListener;
import slidemenu.SlidingMenuAdapter;
import app.localalbum.FileListStats;
import album.presenter.AccessTokenPresenter;
import album.presenter.AccessTokenView;
import app.callback.AccessTokenCallback;
import app.media.util.BitmapUtils;
import app.media.util.FontUtils;
import app.media.util.GpsCoordinate;
import app.media.util.MediaClassifier;
import app.media.util.MediaStoreManager;
import app.media.util.PicSelectionHelper;
import app.media.util.TextPositionUtils;
import app.media.util.VideoLocationUtils;
import app.ui2.UpdateDialog;
import user.account.UserInfoContract;
import user.account.UserInfoPresenter;
import app.account.callback.QueryUserInfoCallback;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.NumberUtils;
import app.util.PermissionUtils;
import app.util.PhoneUtils;
import app.util.ViewPager2Utils;
import app.presenter.AppVersionCheck;
import app.presenter.AppVersionCheckPresenter;
import app.settings.AboutView;
import viewutil.ViewAlphaUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *@Description:首页
 *
 */
public class MainActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks, QueryUserInfoCallback, AccessTokenCallback, NorraNoListener, JoinNorraNoListener, AboutView {
    /**
     * Request codes that onActivityResult, onPermissionsGranted and onPermissionsDenied branch on.
     * Each screen or permission flow needs its own value, otherwise two results would land in the
     * same branch. The camera, media-manage and media-location requests use the literals 20007,
     * 20010 and 20011 directly instead of fields.
     */
    private final int REQ_CODE_PIC_DETAIL = 10001;
    private final int REQ_CODE_QR_SCAN = 10002;
    private final int REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE = 10003;
    private final int REQ_CODE_UPLOAD = 10004;
    private final int REQ_CODE_USER_CENTER = 10005;
    private final int REQ_CODE_SETTING = 10006;
    private final int REQ_CODE_BRIVOTOR = 10007;
    private final int REQ_CODE_DOWNLOAD_LIST = 10008;
    private final int REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE = 10009;
    private final int REQ_CODE_GIF = 10010;
    private final int REQ_CODE_DEL_PIC = 10011;
    /**
     * Loader id passed to initLoader and destroyLoader in loadImgVideoFiles. Because the loader is
     * destroyed once it reports, the next initLoader with this id starts a new scan instead of
     * handing back the finished one.
     */
    private final static int LOADER_ID = 2222;//加载所有图片和视频的loader id
    private RelativeLayout rlContainer;//布局根容器
    private String newestPkgUrl;
    private ViewPager2 pager;
    private PagerSlidingTabStrip tabStrip;
    private HomepageDragLayout dragLayout;
    private ImageView ivMenu;
    private ListView lvSlidingMenu;
    /**
     * Rebuilt on each initSlidingMenuAndPager call. The item click handler reads the title at the
     * clicked position and switches on it, so the title strings below act as the dispatch keys.
     */
    private List<MenuItem> slidingMenuItems;
    private LinearLayout llSlidingTop;//滑动条目顶部布局容器
    private AvatarImageView aivAvatar;//头像图标
    private ImageView ivMemberLevel;//标志图标
    private TextView tvUserAcc;
    private MainPagerAdapter pagerAdapter;
    private SlidingMenuAdapter slidingMenuListAdapter;
    private MediaStoreObserver photoObserver;//监听媒体数据源变化的监听器
    private ImageView ivSearch;//搜索按钮图标
    private TextView tvSlogan;//首页滑动条目宣传标语

    private RelativeLayout rlTopBarSelStatus;//选择状态下顶部布局
    private TextView tvSelTitle;
    private ImageButton ibSelClose;

    private TextView tvSel;
    private TextView tvIntervalSel;//隔点选择
    private LinearLayout llBottomBarSelStatus;//底部布局
    private LinearLayout llDel;
    private LinearLayout llShare;
    private LinearLayout llUpload;
    private LinearLayout llCollect;//收藏
    private PermissionNoticePopup permissionNoticePop;
    /**
     * Set when the user picks a target album in the share popup. It is read later in
     * onCheckPicListExistStatusSuc for its album id, after the asynchronous backup check has
     * finished.
     */
    private CloudNorraNoSummaryVo cloudNorraNoSummaryVo;//分享时暂存相册数据

    /**
     * These titles are shown in the menu and are also the case labels in the item click switch.
     * They stay final with literal values so they count as constants the switch accepts, and
     * changing a label here changes the matching branch too.
     */
    private final String ITEM_TITLE_BRIVOTOR = "秋云";
    private final String ITEM_TITLE_GIF = "GIF动态图编辑";
    private final String ITEM_TITLE_SETTING = "设置";
    private final String ITEM_TITLE_SCAN = "扫一扫";
    private final String ITEM_TITLE_DOWNLOAD_LIST = "下载记录";
    private TextView tvSelSubTitle;//顶部栏选中状态下的子标题（文件总大小）

    /**
     * Set by onKeyDown when the back key sends the task to the background. onResume reads it once
     * to close the drawer, scroll every tab to the top and check the token, then clears it so an
     * ordinary resume skips that work.
     */
    private boolean isBgToFgByBackKeyPressed = false;

    /**
     * Shows the privacy dialog from a message so callers can delay it, as onFileScanCompletedEvent
     * does with 500 ms. Confirming the dialog goes on to the storage permission request, and the
     * isFinishing check stops the dialog opening on a page that is already closing.
     */
    private final Handler showPermissionDlgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            PrivacyDialog dlg = new PrivacyDialog(activity);
            dlg.setOnCertainButtonClickListener(new PrivacyDialog.CertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    reqStoragePermissionAndLoadImageVideoFiles();
                }
            });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            dlg.show();
        }
    };

    /**
     * 申请权限并加载图片和视频文件
     */
    public void reqStoragePermissionAndLoadImageVideoFiles() {
        //显示权限说明弹窗并申请权限
        if (permissionNoticePop == null) {
            permissionNoticePop = new PermissionNoticePopup(activity);
        }
        // The explanation popup stays over rlContainer while the system prompt is up.
        // onPermissionsGranted, onPermissionsDenied and the settings return in onActivityResult
        // each dismiss it.
        permissionNoticePop.showPop(rlContainer);
        // EasyPermissions reports back through onRequestPermissionsResult into
        // onPermissionsGranted or onPermissionsDenied with this code. A grant that includes
        // WRITE_EXTERNAL_STORAGE starts loadImgVideoFiles.
        EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限", REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE, PermissionUtils.storagePermissions);
    }

    /**
     * 是否正在加载本地图片和视频文件中
     */
    private boolean isLoadingImgVideoFiles = false;

    /**
     * Uses the literal code 20010, which onPermissionsGranted and onActivityResult both check for.
     */
    public void requestMediaManagePermissions() {
        EasyPermissions.requestPermissions(activity, "该功能正常运行需要获取媒体管理应用权限", 20010, PermissionUtils.manageMediaPermissions);
    }

    /**
     * 申请访问媒体文件确切位置的权限
     */
    private void requestExactFileSystemPermission() {
        // Requested with code 20011 from onFileScanCompletedEvent each time storage permission is
        // already held, before the scanned lists are stored.
        EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要允许应用程序访问存储在设备上的媒体文件（如照片、视频）的确切文件系统位置权限", 20011, PermissionUtils.mediaLocationPermissions);
    }

    /**
     * Receives media changes from the MediaStoreObserver registered in registerPhotoObserver. Each
     * message carries a FileItem in obj, as the cast below requires. An empty file name marks a
     * deletion known only by media id, while a name marks a new image or video to add.
     */
    @SuppressLint("HandlerLeak")
    private final Handler observerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message without a payload carries nothing to apply and is dropped.
            Object obj = msg.obj;
            if (obj == null) {
                return;
            }
            FileItem fileItem = (FileItem) obj;
            //观察添加或删除图片

            String fileName = fileItem.getFileName();
            //判断是删除还是添加操作
            if (TextUtils.isEmpty(fileName)) {
                /*
                 *******处理删除操作
                 */
                long deleteId = fileItem.getMediaId();
                // Only positive media ids are looked up. removeFileItemByMediaId returns the path
                // it removed; a null or empty path means none of the lists held the item, so no
                // event goes out.
                if (deleteId > 0) {
                    //从各文件列表中删除
                    String path = removeFileItemByMediaId(deleteId);
                    // The DelLocalPicEvent is also received by onDelLocalPicEvent in this class,
                    // which tells both fragments. The item is already gone from the lists by then,
                    // so that method's removal pass finds nothing more.
                    if (!TextUtils.isEmpty(path)) {
                        List<String> delPicPathList = new ArrayList<>();
                        delPicPathList.add(path);
                        DelLocalPicEvent e = new DelLocalPicEvent(delPicPathList, activity);
                        EventBus.getDefault().post(e);
                    }
                }


            } else {
                /*
                 **********处理添加图片和视频
                 */
                boolean isInSysAlbum = MediaFileUtils.isInSystemAlbum(fileItem.getPath());
                // New items are checked by path against the list they belong to and skipped when
                // already there. A new item goes in at index 0 so the list stays newest first, and
                // videos are also added to allVideoFileItemList. Only then is a
                // ContentInsertImgEvent posted, so repeated notifications for one file post a
                // single event.
                if (isInSysAlbum) {//系统相册添加的文件
                    if (inSystemAlbumPicVideoFileItemList == null) {
                        inSystemAlbumPicVideoFileItemList = new ArrayList<>();
                    }
                    int index = ListPositionUtils.findFileItemIndex(inSystemAlbumPicVideoFileItemList, fileItem.getPath());
                    if (index < 0) {
                        inSystemAlbumPicVideoFileItemList.add(0, fileItem);
                        if (MediaFileUtils.isVideoFileByName(fileItem.getFileName())) {
                            allVideoFileItemList.add(0, fileItem);
                        }
                        ContentInsertImgEvent contentInsertImgEvent = new ContentInsertImgEvent(fileItem);
                        EventBus.getDefault().post(contentInsertImgEvent);
                    }
                } else {
                    if (outOfSystemAlbumPicVideoFileItemList == null) {
                        outOfSystemAlbumPicVideoFileItemList = new ArrayList<>();
                    }
                    int index = ListPositionUtils.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, fileItem.getPath());
                    if (index < 0) {
                        outOfSystemAlbumPicVideoFileItemList.add(0, fileItem);
                        if (MediaFileUtils.isVideoFileByName(fileItem.getFileName())) {
                            allVideoFileItemList.add(0, fileItem);
                        }
                        ContentInsertImgEvent contentInsertImgEvent = new ContentInsertImgEvent(fileItem);
                        EventBus.getDefault().post(contentInsertImgEvent);
                    }
                }

                // The location step below sits outside the duplicate check, so it runs for every
                // notified insert. Videos take coordinates from VideoLocationUtils and images take
                // them from EXIF.
                if (MediaFileUtils.isVideoFileByName(fileName)) {//视频文件
                    // Element 0 is taken as latitude and element 1 as longitude. A null result
                    // means no usable location, and nothing is saved.
                    double[] lonLat = VideoLocationUtils.parseLocationLatLon(activity, fileItem.getPath());
                    if (lonLat != null) {
                        double lat = lonLat[0];
                        double lon = lonLat[1];
                        saveLocationAndParseGeo(fileItem, lat, lon);

                    }

                } else {//图片文件
                    // EXIF is read only for file names that ExifHelper reports as supporting it.
                    // For other images, or when no GPS data comes back, no location record is
                    // written.
                    if (ExifHelper.isSupportExifInterfaceInfoByPicFileName(fileName)) {
                        GpsCoordinate gpsCoordinate = ExifHelper.readPicFileLonLatInfo(activity, fileItem.getPath(),fileItem.getUri());
                        if (gpsCoordinate != null) {
                            String lonRef = gpsCoordinate.getLongitudeRef();//东西半球
                            String latRef = gpsCoordinate.getLatitudeRef();//南北半球
                            String lonStr = gpsCoordinate.getLongitude();//东西经度字符串
                            String latStr = gpsCoordinate.getLatitude();//南北纬度字符串

                            // The EXIF values are unsigned degrees with a separate hemisphere
                            // reference, so the sign comes from the ref. A converted latitude of
                            // 30.5 with ref "S" becomes -30.5, and a longitude of 120.25 with ref
                            // "W" becomes -120.25; "N" and "E" keep the positive value.
                            double lon = GpsCoordUtils.convertToDegree(lonStr);
                            double lat = GpsCoordUtils.convertToDegree(latStr);
                            if (latRef.equals("S")) {
                                lat = -lat;
                            }
                            if (lonRef.equals("W")) {
                                lon = -lon;
                            }
                            //保存本地
                            saveLocationAndParseGeo(fileItem, lat, lon);
                        }

                    }

                }

            }

        }
    };
    /**
     * Single-thread executor made on first use by saveLocationAndParseGeo and
     * checkPicsBackupStatusAndShare. Geo parsing and backup matching therefore run one at a time,
     * in submit order, off the main thread. onDestroy shuts it down, and both users check
     * isShutdown before submitting.
     */
    private ExecutorService executorService;

    /**
     * 显示菜单按钮摇晃动画
     */
    private void showMenuButtonShake() {
        // The flag is saved before the animation is scheduled, so the shake plays at most once
        // across launches, even if the page closes during the six-second delay.
        if (CacheInfoTool.pickIsMenuButtonShaked()) {
            return;
        }
        CacheInfoTool.saveIsMenuButtonShaked(true);
        // Posted to a Handler on the calling thread's looper. The animation starts six seconds
        // after initData, on the menu icon that initViews found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                ivMenu.startAnimation(animation);
            }
        }, 6000);
    }

    /**
     * Set to this in onCreate and used as the Context in listeners and callbacks. The anonymous
     * handlers above read it only after onCreate has run.
     */
    private MainActivity activity;

    private LocalAlbumFragment frgmtAlbum;

    private CloudAlbumFragment frgmtCloud;


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Filled from the FileScanCompletedEvent in onFileScanCompletedEvent. The getters at the end
     * return these same list objects, and observerHandler and the delete methods change them in
     * place, so any holder of a returned list sees later inserts and removals. onResume treats a
     * null in any of the first three as a broken state and restarts the activity.
     */
    private List<FileItem> inSystemAlbumPicVideoFileItemList;//存储在系统相册中的图片和视频文件集合
    private List<FileItem> outOfSystemAlbumPicVideoFileItemList;//系统相册之外的图片和视频文件集合
    private List<FileItem> allVideoFileItemList;//所有的视频文件集合
    private List<FileItem> screenShotsFileItemList;//截屏文件列表
    private List<FileItem> gifFileItemList;//动态图/Gif列表
    private List<FileItem> locationPicCacheFileList;//地理图片缓存文件列表
    private List<LocalBridaVanDir> moreAlbumDirs;//收藏、编辑以及其他文件夹
    private LocalMediaSummary systemAlbumPicInitBean;

    /**
     * Paths of selected pictures already marked as backed up. shareSelectedPics refills the list,
     * and updateBackupedPicPaths adds to it without duplicates once an upload from the share flow
     * returns. The whole list is then checked against the server.
     */
    private List<String> backupedPicFilePathList;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    private AppVersionCheck iAppVersionCheckPresenter;


    /**
     * super is not called, so the framework saves no view or fragment state. Together with
     * onCreate emptying any restored bundle, no earlier fragments come back from saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //不保存页面状态
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restore rescans media, which ends in a new sticky FileScanCompletedEvent.
        loadImgVideoFiles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating the page. The bundle is emptied before
        // super.onCreate so no fragments are restored from it, and restartActivity is called; the
        // rest of onCreate still runs.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
            restartActivity(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both presenters must exist before any login-state path runs, because refreshAccessToken
        // and onLoginSucEvent call them without null checks.
        iRefreshTokenPresenter = new AccessTokenPresenter(this);
        iUserInfoPresenter = new UserInfoPresenter(this);
        activity = this;
        initLayoutAndStatusBar();
        // Registering delivers any sticky FileScanCompletedEvent already posted straight to
        // onFileScanCompletedEvent, so scan data from an earlier loadImgVideoFiles can arrive
        // during this call. The views and presenters above are set up first so they are ready when
        // it does.
        EventBus.getDefault().register(this);

        //获取最大分配内存
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getLargeMemoryClass();
        activityManager.getMemoryClass();
        activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
    }

    /**
     * 处理删除图片事件
     *
     * @param delLocalPicEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent delLocalPicEvent) {
        List<String> picPathList = delLocalPicEvent.getFilePathList();//被删除的图片路径列表
        // An empty or missing path list is ignored. Otherwise the paths leave the shared lists
        // first, then both fragments are told. Both fragment fields must be set by this point,
        // because they are called without null checks.
        if (picPathList == null || picPathList.isEmpty()) {
            return;
        } else {
            //从原始列表中删除
            deletePicListFromAllFileItemList(picPathList);
            frgmtPic.notifyPicListDelSuc(picPathList);
            frgmtAlbum.notifyPicListDelSuc(picPathList);
        }
    }

    @Override
    public void onDestroy() {
        // The current tab index is saved here and in onKeyDown, and initSlidingMenuAndPager reads
        // it back on the next start.
        super.onDestroy();
        //保存最后一次退出App时的相册tab索引位置
        CacheInfoTool.saveLastExitAppTabPosition(pager.getCurrentItem());

        EventBus.getDefault().unregister(this);
        if (photoObserver != null) {
            ContentResolver contentResolver = getContentResolver();
            contentResolver.unregisterContentObserver(photoObserver);
        }

        // The fragments' onDestroy is called directly, in addition to their own lifecycle.
        if (frgmtPic != null) {
            frgmtPic.onDestroy();
        }
        if (frgmtAlbum != null) {
            frgmtAlbum.onDestroy();
        }
        if (frgmtCloud != null) {
            frgmtCloud.onDestroy();
        }

        // shutdown lets tasks already queued finish but refuses new ones, which is why the
        // submitters check isShutdown. After that, the tmp folder under the external cache is
        // deleted and the database helper singletons are closed.
        if (executorService != null) {
            executorService.shutdown();
        }
        //清除所有临时文件
        FileUtils.deleteFolderFile(this.getExternalCacheDir().getAbsolutePath() + File.separator + "tmp", true);

        //关闭数据库连接
        BackupDbHelper.getInstance(getApplicationContext()).closeDatabase();
        CollectDbHelper.getInstance(getApplicationContext()).closeDatabase();
        GeoCityDbHelper.getInstance(getApplicationContext()).closeDatabase();
        GeoCountyDbHelper.getInstance(getApplicationContext()).closeDatabase();
        ProvinceDbHelper.getInstance(getApplicationContext()).closeDatabase();
        LocationDbHelper.getInstance(getApplicationContext()).closeDatabase();
        NoteDbHelper.getInstance(getApplicationContext()).closeDatabase();
    }


    /**
     * Sticky, so the last scan result reaches this method even when it was posted before
     * registration. Without storage permission, the menu, pager and login UI are still built with
     * no data, and the privacy dialog follows 500 ms later to start the permission flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFileScanCompletedEvent(FileScanCompletedEvent fileScanCompletedEvent) {
        //判断是否已获取权限
        if (!EasyPermissions.hasPermissions(this, PermissionUtils.storagePermissions)) {
            refreshLoginStateUi();
            showPermissionDlgHandler.sendEmptyMessageDelayed(0, 500);
            return;
        }

        //构造图片和视频集合数据
        requestExactFileSystemPermission();
        // All eight collections are replaced together from one event, so they always come from the
        // same scan.
        inSystemAlbumPicVideoFileItemList = fileScanCompletedEvent.getInSystemAlbumPicVideoFileItemList();
        outOfSystemAlbumPicVideoFileItemList = fileScanCompletedEvent.getOutOfSystemAlbumPicVideoFileItemList();
        allVideoFileItemList = fileScanCompletedEvent.getAllVideoFileItemList();
        systemAlbumPicInitBean = fileScanCompletedEvent.getSystemAlbumPicInitBean();
        screenShotsFileItemList = fileScanCompletedEvent.getScreenShotsFileList();
        gifFileItemList = fileScanCompletedEvent.getGifFileList();
        locationPicCacheFileList = fileScanCompletedEvent.getLocationPicCacheFileList();
        moreAlbumDirs = fileScanCompletedEvent.getMoreAlbumDirs();

        // A null in-system list is treated as a failed scan, and the activity is restarted instead
        // of building the UI on missing data.
        if (inSystemAlbumPicVideoFileItemList == null) {
            restartActivity(activity);
        } else {
            initData();
        }

    }

    /**
     * Opens the full-size viewer for one item of a day group. The group list and positions travel
     * as a sticky LocalPicDetailListEvent rather than as Intent extras. A null group or an empty
     * group opens nothing.
     */
    public void gotoBigImgScanPage(List<PicDayGroup> picDayGroupList, int groupPosition, int childPosition, View view) {
        PicDayGroup picDayGroup = picDayGroupList.get(groupPosition);
        if (picDayGroup == null) {
            return;
        }
        List<LocalPicVo> localPicVoList = picDayGroup.getLocalPicVos();
        if (localPicVoList == null || localPicVoList.isEmpty()) {
            return;
        }


        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        intent.putExtra("picDetailPageEnter", 0);
        LocalPicDetailListEvent storageData = new LocalPicDetailListEvent(picDayGroupList, groupPosition, childPosition);
        EventBus.getDefault().postSticky(storageData);

        // The transition name is built from both positions; for example, group 3 child 5 gives
        // "picgp3cp5". initShareInfo builds the same key on the way back, so the two formats must
        // stay identical.
        Pair<View, String> sharedElementPair = Pair.create(view, "picgp" + groupPosition + "cp" + childPosition);
        ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElementPair);
        // If starting with the scene transition options throws IllegalArgumentException, the
        // viewer is started again without them. The page still opens, only without the
        // shared-element animation.
        try {
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL, transitionOptions.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }

    }

    public void initShareInfo(List<PicDayGroup> picDayGroupList, LinearLayoutManager layoutManager) {
        // Remaps the shared element when returning from the viewer, since the viewer may have
        // moved to another picture. CustomApp holds the path of the one last shown, and it is
        // looked up in picDayGroupList.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String exitLocalPicPath = CustomApp.getInstance().getExitLocalPicPath();//最新退出的本地图片路径
                if (exitLocalPicPath == null || exitLocalPicPath.isEmpty()) {
                    return;
                }
                if (picDayGroupList == null || picDayGroupList.isEmpty()) {
                    return;
                }
                ExpandablePosition pi = ListPositionUtils.findPosi(picDayGroupList, exitLocalPicPath);
                // The stored path is cleared right after the lookup and before the result is
                // checked, so each exit is used once even when no match is found.
                CustomApp.getInstance().setExitLocalPicPath(null);
                if (pi == null) {
                    return;
                }
                int groupPosition = pi.getGrpPosi();//当前分组索引位置
                int childPosition = pi.getChildPosi();//当前item索引位置
                if (groupPosition < 0 || childPosition < 0) {
                    return;
                }
                //根据组索引位置和item索引位置获取出
                PicDayGroup picDayGroup = picDayGroupList.get(groupPosition);
                //item对象
                LocalPicVo localPicVo = picDayGroup.getLocalPicVos().get(childPosition);
                View sharedElement = localPicVo.getAnchorView();
                if (sharedElement == null) {
                    return;
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The group index is compared with the layout manager's visible adapter positions,
                // which treats each adapter row as one group. For example, with rows 2 to 5
                // visible, group 4 keeps the shared element, while group 7 clears names and
                // sharedElements so the return runs without it.
                if (groupPosition <= layoutManager.findLastVisibleItemPosition() && groupPosition >= firstVisibleItemPosition) {
                    names.add(sharedElement.getTransitionName());
                    sharedElements.put("picgp" + groupPosition + "cp" + childPosition, sharedElement);//将获取到的控件放入到共享元素的迭代者中
                } else {
                    names.clear();
                    sharedElements.clear();
                }
            }
        });
    }

    /**
     * 刷新登录状态ui
     */
    private void refreshLoginStateUi() {
        //初始化菜单和相册
        initSlidingMenuAndPager();
        //判断是否已登录
        UserSession userSession = UserSession.getInstance();
        // When logged in, the cached user info is drawn at once and the token refresh runs; its
        // success callback then queries fresh user info. Logged-out users get the default avatar
        // and a login button.
        if (userSession.isLoginedStatus()) {//已登录状态
            //刷新token
            refreshAccessToken();
            refreshUserInfoUi();
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
            tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
            tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));
        }
    }

    /**
     * Created on the first invite-code scan and reused afterwards. showJoinNorraNoDialog calls it
     * without a null check, which holds because that dialog only opens after a query made through
     * it.
     */
    private JoinNorraNoPresenter iApplyJoinNorraNoPresenter;

    private void handleInviteCodeScan(String inviteCodePram) {
        // An invite QR is read as at least 27 digits: 8 for the invite code, 14 for a time value,
        // and the rest for the album id. For example, "12345678" + "20991231235959" + "42" is 24
        // digits, too short. "12345678" + "20991231235959" + "00042" gives invite 12345678, time
        // 20991231235959 and album 42. Anything failing these checks is shown as plain QR text.
        if (inviteCodePram.length() >= 27 && NumberUtils.isNumeric(inviteCodePram)) {
            String inviteCode = inviteCodePram.substring(0, 8);
            String dateTime = inviteCodePram.substring(8, 22);
            String albumId = inviteCodePram.substring(22);
            String yearStr = dateTime.substring(0, 4);
            String monthStr = dateTime.substring(4, 6);
            String dayStr = dateTime.substring(6, 8);

            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr);
            int day = Integer.parseInt(dayStr);

            // Only a year from 2023 on, a month from 1 to 12 and a day from 1 to 31 pass; the day
            // is not checked against the month.
            if (year >= 2023 && (month >= 1 && month <= 12) && (day >= 1 && day <= 31)) {

                // The 14 digits are compared as one number with getCurrentTimeOnlyDigit, so both
                // values must share the same digit layout, largest unit first. A current value
                // greater than the stored one means the invite has expired.
                long joinSharingAlbumExpirePeriod = Long.parseLong(dateTime);
                long currTime = Long.parseLong(DateUtils.getCurrentTimeOnlyDigit());
                if (currTime > joinSharingAlbumExpirePeriod) {
                    showToastById(R.string.invite_code_expired);
                    return;
                }

                //判断是否已经加入或者是自己的相册

                try {
                    // The user's own and joined albums come first from the cached JSON. When
                    // either list is missing or empty, it is taken from the lists held in
                    // CustomApp instead. An invite to one of these albums stops here with an error
                    // dialog instead of a server query.
                    String albumJsonData = AlbumPrefs.pickNorraNoJsonData();
                    List<NorraNoData> myNorraNoList = null;
                    List<NorraNoData> joinNorraNoList = null;
                    if (!TextUtils.isEmpty(albumJsonData)) {
                        Gson gson = new Gson();
                        NorraNoListResp norraNoListResp = gson.fromJson(albumJsonData, NorraNoListResp.class);
                        myNorraNoList = norraNoListResp.getMyNorraNoList();
                        joinNorraNoList = norraNoListResp.getJoinNorraNoList();
                    }

                    if (myNorraNoList == null || myNorraNoList.isEmpty()) {
                        myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
                    }
                    if (joinNorraNoList == null || joinNorraNoList.isEmpty()) {
                        joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
                    }
                    // The album part may have any length past 27 digits. One too large for int,
                    // such as 18 digits from a 40-digit code, throws NumberFormatException, and
                    // the content is shown as plain QR text instead.
                    int albumIdInt = Integer.parseInt(albumId);
                    if (containsNorraNo(albumIdInt, myNorraNoList)) {
                        //不能加入自己的分享相册
                        showJoinNorraNoErrorDialog(getResources().getString(R.string.cannot_join_myself_share_album));
                        return;
                    }
                    //已加入的相册
                    if (containsNorraNo(albumIdInt, joinNorraNoList)) {
                        showJoinNorraNoErrorDialog(getResources().getString(R.string.joined_share_album));
                        return;
                    }
                } catch (NumberFormatException e) {
                    //处理其他扫描结果
                    handleScanQrResult(inviteCodePram);
                    return;
                } catch (Exception e) {
                    // Any other failure, such as malformed cached JSON, is only logged, and the
                    // join query still goes ahead.
                    e.printStackTrace();
                }

                //请求相册详情
                if (iApplyJoinNorraNoPresenter == null) {
                    iApplyJoinNorraNoPresenter = new JoinNorraNoPresenterImpl(this);
                }
                // The loading dialog stays until onQueryJoinNorraNoInfoSuc or
                // onQueryJoinNorraNoInfoFail dismisses it. The 8-digit invite code always fits in
                // an int.
                showLoadingDialog();
                iApplyJoinNorraNoPresenter.queryJoinNorraNoInfo(Integer.parseInt(inviteCode), Integer.parseInt(albumId));

            } else {
                //处理其他扫描结果
                handleScanQrResult(inviteCodePram);
            }

        } else {
            //处理其他扫描结果
            handleScanQrResult(inviteCodePram);
        }
    }

    /**
     * 集合中是否包含指定相册
     */
    private boolean containsNorraNo(int albumId, List<NorraNoData> norraNoList) {
        // Linear scan by album id; a null or empty list counts as not containing it.
        if (norraNoList == null || norraNoList.isEmpty()) {
            return false;
        }
        boolean isContains = false;
        for (NorraNoData norraNo : norraNoList) {
            if (norraNo.getAlbumId() == albumId) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * 显示普通扫描结果
     */
    private void handleScanQrResult(String qrContent) {
        // A null result gets a toast; any other text is shown as-is in a QrResultDialog.
        if (qrContent == null) {
            showToastById(R.string.scan_result_is_null);
            return;
        }
        new QrResultDialog(activity, qrContent).showDlg();
    }

    /**
     * The loading helpers do nothing once the page is finishing, so callbacks that arrive late
     * skip the shared LoadingDialog.
     */
    private void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        String strTipContent = getResources().getString(R.string.loading);
        LoadingDialog.getInstance().show(this, strTipContent, true);
    }

    private void showLoadingDialogByResId(int messageResId) {
        if (isFinishing()) {
            return;
        }
        String strTipContent = getResources().getString(messageResId);
        // Falls back to the generic loading text if the lookup yields null.
        if (strTipContent == null) {
            strTipContent = getResources().getString(R.string.loading);
        }
        LoadingDialog.getInstance().show(this, strTipContent, true);
    }

    private void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        LoadingDialog.getInstance().dismiss();
    }


    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        dismissLoadingDialog();
        showToast(errMsg);
    }

    /**
     * Last step of the share chain. retCode 0 confirms the share and posts RefreshNorraNoListEvent
     * so album lists reload; any other code shows the server message.
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        dismissLoadingDialog();
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    /**
     * Fills the apply dialog from the query result. A non-zero retCode shows the server message in
     * red in place of the album name. The cover URL is the session's file server address with the
     * relative path appended directly.
     */
    private void showJoinNorraNoDialog(QueryJoinNorraNoInfoResp queryJoinNorraNoInfoResp, int inviteCode, int albumId) {
        CommonDialog dlg = new CommonDialog(activity);
        String title = getString(R.string.apply_join_share_album);
        dlg.setTitle(title);

        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_apply_join_share_album, null);
        dlg.setView(view);

        RoundImageView ivPic = view.findViewById(R.id.iv_pic);
        TextView tvAlbumName = view.findViewById(R.id.tv_album_name);

        if (queryJoinNorraNoInfoResp.getRetCode() == 0) {
            NorraNoSampleData norraNoSampleData = queryJoinNorraNoInfoResp.getNorraNo();
            String strAlbumName = norraNoSampleData.getAlbumName();
            String coverRelativePath = norraNoSampleData.getCoverRelativePath();
            if (!TextUtils.isEmpty(coverRelativePath)) {
                //构建服务器地址
                UserSession userSession = UserSession.getInstance();
                String fileServerAddr = userSession.getFileServerAddr();
                //加载封面图
                ImageLoader.loadPic(activity, ivPic, fileServerAddr + coverRelativePath);
            }
            tvAlbumName.setText(strAlbumName);
        } else {
            String errMsg = queryJoinNorraNoInfoResp.getRetMsg();
            tvAlbumName.setText(errMsg);
            tvAlbumName.setTextColor(getResources().getColor(R.color.red));

        }

        String txt = getString(R.string.apply_for);
        // Applying reuses the scanned invite code and album id. The outcome comes back through
        // onApplyJoinNorraNoSuc or onApplyJoinNorraNoFail.
        dlg.setPositiveButton(txt, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                showLoadingDialog();
                iApplyJoinNorraNoPresenter.applyJoinNorraNo(inviteCode, albumId);
            }
        });
        dlg.show();
    }

    /**
     * 显示加入分享相册错误提示弹窗
     *
     * @param errMsg
     */
    private void showJoinNorraNoErrorDialog(String errMsg) {
        // Error variant with one confirm button that only closes the dialog.
        CommonDialog dlg = new CommonDialog(activity, errMsg);
        String title = getString(R.string.apply_join_share_album);
        dlg.setTitle(title);
        dlg.setContentTxtClrResId(R.color.red);
        dlg.setNegativeButton(getString(R.string.confirm), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    public void onApplyJoinNorraNoFail(String errMsg) {
        dismissLoadingDialog();
        showToast(errMsg);
    }

    /**
     * retCode 0 confirms the join request was sent; other codes show the server's message.
     */
    @Override
    public void onApplyJoinNorraNoSuc(BaseRespon baseRespon) {
        dismissLoadingDialog();
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.sended_join_apply);
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onQueryJoinNorraNoInfoFail(String errMsg) {
        dismissLoadingDialog();
        showToast(errMsg);
    }

    @Override
    public void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp queryJoinNorraNoInfoResp, int inviteCode, int albumId) {
        dismissLoadingDialog();
        // The page may have been left while the query was out; no dialog can open on it then.
        if (isFinishing()) {
            return;
        }
        // A successful query opens the apply dialog; a non-zero retCode shows the message in the
        // error dialog instead.
        if (queryJoinNorraNoInfoResp.getRetCode() == 0) {
            showJoinNorraNoDialog(queryJoinNorraNoInfoResp, inviteCode, albumId);
        } else {
            showJoinNorraNoErrorDialog(queryJoinNorraNoInfoResp.getRetMsg());
        }
    }

    /**
     * Created lazily by MainPagerAdapter for tab 0 and set back to null when a new scan completes.
     * Many callers guard against null, but the delete paths, shareSelectedPics and
     * uploadSelectedPics call it directly and need the pager to have created it.
     */
    private SystemAlbumPicFragment frgmtPic;

    /**
     * Called from refreshLoginStateUi and initData. Each call rebuilds the menu and sets a new
     * pager adapter, which asks createFragment for the pages again.
     */
    private void initSlidingMenuAndPager() {
        if (slidingMenuItems == null) {
            slidingMenuItems = new ArrayList();
        }
        slidingMenuItems.clear();

        // A stored value of 0 gives three tabs, including the cloud one, and no menu entry for it.
        // A value of 1 gives two tabs and moves that entry into the menu. Only these two values
        // assign a new adapter.
        int isQyShow = CacheInfoTool.pickQyShowLocation();
        if (isQyShow == 0) {
            pagerAdapter = new MainPagerAdapter(MainActivity.this, true);
        } else if (isQyShow == 1) {
            MenuItem item = new MenuItem(R.drawable.ic_logo_little, ITEM_TITLE_BRIVOTOR, false);
            slidingMenuItems.add(item);
            pagerAdapter = new MainPagerAdapter(MainActivity.this, false);
        }

        MenuItem gifItem = new MenuItem(R.drawable.ic_item_gif, ITEM_TITLE_GIF, false);
        MenuItem settingItem = new MenuItem(R.drawable.ic_item_setting, ITEM_TITLE_SETTING, false);
        MenuItem scanItem = new MenuItem(R.drawable.ic_item_scan, ITEM_TITLE_SCAN, false);

        slidingMenuItems.add(gifItem);
        slidingMenuItems.add(settingItem);
        slidingMenuItems.add(scanItem);

        slidingMenuListAdapter = new SlidingMenuAdapter(activity, slidingMenuItems);
        lvSlidingMenu.setAdapter(slidingMenuListAdapter);

        //初始化相册
        pager.setAdapter(pagerAdapter);

        // A limit of 2 keeps two pages on each side of the current one. With at most three tabs,
        // every page is created once the pager lays out, not just the visible one.
        pager.setOffscreenPageLimit(2);
        // The strip takes the adapter's title array, so the tab labels and the page count always
        // come from the same array.
        tabStrip.setViewPager(pagerAdapter.getTitles(), pager);
        setupTabStrip();

        // Restores the tab saved at the last exit, without smooth scrolling. ViewPager2 clamps the
        // index to the page count, so a saved 2 with only two tabs lands on tab 1.
        int tabPosition = CacheInfoTool.pickLastExitAppTabPosition();//最后一次APP页面停留的Tab索引位置
        pager.setCurrentItem(tabPosition, false);

        // The drawer may be dragged open only while the first tab is showing; the page change
        // callback keeps this in step afterwards.
        dragLayout.setScrollable(true);
    }

    private void initLayoutAndStatusBar() {
        //初始化字体字号
        int currSetFontScalingLevel = FontUtils.getFontSizeScaleLevel();
        // Applies the stored font-scale level before the rest of the setup.
        FontUtils.setFontSize(activity, currSetFontScalingLevel);


        initViews();
        bindListeners();

        // With gesture navigation the navigation bar is made transparent. The bottom batch bar
        // therefore gets extra bottom padding equal to the bar's height, which keeps its buttons
        // above it.
        if (ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();

            //为底部编辑条目设置底部padding
            int barHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(), llBottomBarSelStatus.getPaddingTop(), llBottomBarSelStatus.getPaddingRight(), barHeight);
        } else {
            immersionBar.titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }

        pager.setUserInputEnabled(true);

        // The page starts outside selection mode, with both batch bars hidden and paging and the
        // drawer enabled.
        hideBatchProcessLayout();

        ViewPager2Utils.desensitization(pager);

    }


    private void initViews() {
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        tabStrip = findViewById(R.id.tabs);
        dragLayout = (HomepageDragLayout) findViewById(R.id.dl);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        llSlidingTop = (LinearLayout) findViewById(R.id.ll_sliding_top);
        aivAvatar = (AvatarImageView) findViewById(R.id.aiv_avatar);
        ivMemberLevel = (ImageView) findViewById(R.id.iv_level_flag);
        tvUserAcc = (TextView) findViewById(R.id.tv_user_acc);
        lvSlidingMenu = (ListView) findViewById(R.id.lv_sliding_menu);
        pager = (ViewPager2) findViewById(R.id.pager);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvSlogan = (TextView) findViewById(R.id.tv_slogan);


        rlTopBarSelStatus = (RelativeLayout) findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = (LinearLayout) findViewById(R.id.ll_bottom_bar_batch);
        tvSelTitle = (TextView) findViewById(R.id.tv_sel_title);
        tvSel = (TextView) findViewById(R.id.tv_sel);
        tvIntervalSel = (TextView) findViewById(R.id.tv_interval_sel);
        tvSelSubTitle = (TextView) findViewById(R.id.tv_sel_sub_title);
        ibSelClose = (ImageButton) findViewById(R.id.ib_select_close);
        llDel = (LinearLayout) findViewById(R.id.ll_del);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llUpload = (LinearLayout) findViewById(R.id.ll_upload);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
    }

    private void bindListeners() {
        dragLayout.setDragListener(new HomepageDragLayout.DragListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
                // The menu icon fades as the drawer opens: at 25 percent open its alpha is 0.75,
                // and fully open hides it.
                ViewAlphaUtils.setAlpha(ivMenu, 1 - percent);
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
                // Only the first tab lets the drawer be dragged; on the others it is locked.
                if (position == 0) {
                    dragLayout.setScrollable(true);

                } else {
                    dragLayout.setScrollable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        lvSlidingMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // The clicked item's title picks the action. The download list, scan and cloud
                // entries need a logged-in user and otherwise open the login page; settings and
                // GIF do not need a login.
                String itemTitle = slidingMenuItems.get(position).getTitle();
                switch (itemTitle) {
                    case ITEM_TITLE_DOWNLOAD_LIST:
                        if (UserSession.getInstance().isLoginedStatus()) {
                            Intent intent = new Intent(activity, DownloadListActivity.class);
                            startActivityForResult(intent, REQ_CODE_DOWNLOAD_LIST);
                        } else {
                            gotoLoginPage();
                        }
                        break;
                    case ITEM_TITLE_SCAN:
                        //判断是否已登录
                        if (UserSession.getInstance().isLoginedStatus()) {
                            checkCameraPermissionAndScan();
                        } else {
                            gotoLoginPage();
                        }
                        break;
                    case ITEM_TITLE_BRIVOTOR: {
                        if (UserSession.getInstance().isLoginedStatus()) {
                            //先判断权限，已有权限直接打开秋云界面
                            if (EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {
                                // With storage permission the cloud page opens at once. Without
                                // it, the same explanation-and-request flow as the first launch
                                // runs instead.
                                Intent intent = new Intent(activity, BrivoTorActivity.class);
                                startActivityForResult(intent, REQ_CODE_BRIVOTOR);
                            } else {
                                //显示说明弹窗
                                reqStoragePermissionAndLoadImageVideoFiles();
                            }
                        } else {
                            gotoLoginPage();
                        }
                    }
                    break;

                    case ITEM_TITLE_SETTING:
                        Intent intent = new Intent(activity, SettingsActivity.class);
                        startActivityForResult(intent, REQ_CODE_SETTING);
                        break;
                    case ITEM_TITLE_GIF:
                        Intent intent2 = new Intent(activity, GifMainActivity.class);
                        startActivityForResult(intent2, REQ_CODE_GIF);
                        break;
                }

            }

        });
        ivMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dragLayout.open();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android 6.0 there are no runtime permissions to check, so search opens
                // directly. From 6.0 up, missing storage permission shows the privacy dialog at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先判断是否有权限。
                    if (EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {
                        Intent intent = new Intent(activity, SearchPicActivity.class);
                        startActivity(intent);
                    } else {
                        //没有权限时显示权限说明弹窗
                        showPermissionDlgHandler.sendEmptyMessage(0);
                    }
                } else {
                    Intent intent = new Intent(activity, SearchPicActivity.class);
                    startActivity(intent);
                }

            }
        });


        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefaultStatus();
            }
        });

        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frgmtPic == null) {
                    return;
                }
                // The button's current label is its state: "全选" selects every picture and "取消全选"
                // clears them. setSelCount, restoreDefaultStatus and showBatchProcessLayout write
                // these exact strings, so they must stay in step with these comparisons.
                String selStatus = tvSel.getText().toString();
                if (selStatus.equals("全选")) {
                    int selCount = frgmtPic.selAllPics();
                    setSelCount(selCount);
                } else if (selStatus.equals("取消全选")) {
                    frgmtPic.unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalSelLocalPics();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteSelectedPics();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelectedPics();
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSelectedPics();
            }
        });

        llSlidingTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoginedStatus()) {
                    Intent intent = new Intent(activity, UserCenterActivity.class);
                    startActivityForResult(intent, REQ_CODE_USER_CENTER);
                } else {
                    // When logged out, tapping the header opens login only while the label shows
                    // the login text. While onLoginSucEvent's logging-in label is showing, the tap
                    // does nothing.
                    String text = tvUserAcc.getText().toString();
                    if (text.equals(getString(R.string.login))) {
                        gotoLoginPage();
                    }
                }
            }
        });

        tvSlogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelectedPics();
            }
        });


    }

    /**
     * 收藏选择的本地图片
     */
    private void collectSelectedPics() {
        // Without frgmtPic there is no selection to read. An empty selection gets a hint toast;
        // otherwise each picture becomes a CollectRec with a time-based id, and the records are
        // written in one call.
        if (frgmtPic == null) {
            return;
        }
        List<LocalPicVo> picVoList = frgmtPic.getSelectedFile();
        if (picVoList == null || picVoList.isEmpty()) {
            showToastById(R.string.collect_tip);
        } else {
            List<CollectRec> collectRecList = new ArrayList<>();
            List<String> picPathList = new ArrayList<>();
            for (LocalPicVo localPicVo : picVoList) {
                String recId = System.currentTimeMillis() + "";
                collectRecList.add(new CollectRec(recId, localPicVo.getPicPath(), localPicVo.getPicName()));
                picPathList.add(localPicVo.getPicPath());
            }

            //插入数据库
            CollectRecManager.getInstance(activity).addRec(collectRecList);
            //重置状态
            restoreDefaultStatus();
            //通知收藏相册列表刷新
            CollectPicEvent collectPicEvent = new CollectPicEvent(picPathList);
            // Selection mode is left before the CollectPicEvent goes out; the event carries the
            // paths of every collected picture.
            EventBus.getDefault().post(collectPicEvent);

            showToastById(R.string.had_collected);
        }

    }

    private void setupTabStrip() {
        // Sizes are converted to pixels with the display metrics. At density 3.0 the 1.2 dp
        // indicator is 3.6 px, and at scaled density 3.0 the 17 sp text is 51 px, cast to int.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));
        tabStrip.setIndicatorColorResource(R.color.orange);
        tabStrip.setIndicatorinFollowerTv(false);
        tabStrip.setMsgToastPager(true);
        tabStrip.setTextColor(getResources().getColor(R.color.txt_black));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, dm));
        tabStrip.setSelectedTextColorResource(R.color.orange);
        tabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setUnderlineColorResource(R.color.white);

        tabStrip.setTabBackground(0);
        tabStrip.setShouldExpand(true);
    }


    /**
     * Draws the header from cached user prefs. An empty nickname falls back to the stored phone
     * number passed through PhoneUtils.encryptPhoneNum. If that is empty too, the logged-out look
     * is shown.
     */
    private void refreshUserInfoUi() {
        String nickName = UserPrefs.pickNickName();
        int memberLevel = UserPrefs.pickMemberLevel();

        if (TextUtils.isEmpty(nickName)) {//为空时显示手机号码
            nickName = UserPrefs.pickUserPhoneNum();
            nickName = PhoneUtils.encryptPhoneNum(nickName);
        }

        // Member levels 1 and 2 each get their own badge, and any other value hides it. The avatar
        // prefers the thumbnail URL, falls back to the full image, and then to the default
        // drawable.
        if (!TextUtils.isEmpty(nickName)) {
            tvUserAcc.setText(nickName);
            tvUserAcc.setBackground(null);
            tvUserAcc.setTextColor(getResources().getColor(R.color.txt_black));

            //根据用户的标志类型，显示相应标志图标
            if (memberLevel == 1) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
            } else if (memberLevel == 2) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
            } else {
                ivMemberLevel.setVisibility(View.GONE);
            }


            //显示头像
            //优先加载用户头像缩略图，用户头像缩略图不存在时再加载用户头像原图
            String userAvatarUrl = UserPrefs.pickUserAvatarThumb();
            if (TextUtils.isEmpty(userAvatarUrl)) {
                userAvatarUrl = UserPrefs.pickUserAvatar();
            }
            if (!TextUtils.isEmpty(userAvatarUrl)) {
                ImageLoader.loadAvatar(activity, aivAvatar, userAvatarUrl);
            } else {
                aivAvatar.setImageResource(R.drawable.def_avatar);
            }
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
            tvUserAcc.setText(R.string.login);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
            tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));

        }

    }

    private long mExitTime;


    /**
     * Runs once the scan lists are stored. It sets up the login UI, the menu and pager, and the
     * media observer, starts the one-time menu shake, and schedules the version check five seconds
     * later.
     */
    private void initData() {

        if (UserSession.getInstance().isLoginedStatus()) {
            refreshAccessToken();
            refreshUserInfoUi();
        } else {
            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
            tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
            tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));
        }
        //初始化侧滑菜单
        initSlidingMenuAndPager();

        // The observer is registered only after the lists exist, because its handler edits them.
        registerPhotoObserver();

        showMenuButtonShake();

        //检查app版本更新
        scheduleVersionCheck();

    }

    /**
     * 调度版本更新检查
     */
    private void scheduleVersionCheck() {
        // Runs five seconds after initData. The presenter is created on the first run and reports
        // to onAppVersionCheckSuc or onAppVersionCheckFail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iAppVersionCheckPresenter == null) {
                    iAppVersionCheckPresenter = new AppVersionCheckPresenter(activity);
                }
                iAppVersionCheckPresenter.checkAppVersion();
            }
        }, 5000);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. In selection mode it only leaves selection. Otherwise the task
        // moves to the background instead of finishing, so the scanned lists stay in memory for
        // the next resume.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                restoreDefaultStatus();
            } else {
                // The exit time feeds refreshTokenIfExpired, the flag tells onResume this was a
                // back-key exit, and the tab index is saved for the next start.
                moveTaskToBack(true);
                //退出时间戳
                CacheInfoTool.saveExitAppTimeStamp(System.currentTimeMillis());
                isBgToFgByBackKeyPressed = true;
                CacheInfoTool.saveLastExitAppTabPosition(pager.getCurrentItem());//最后一次APP页面停留的Tab索引位置
                CustomApp.getInstance().clearRadarSearchResultItemList();//返回切换至后台中，清空雷达搜图结果集
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isUped = false;

    /**
     * 记录返回键已抬起
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isUped = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
        super.onBackPressed();
    }

    /**
     * 处理返回操作
     */
    private void handleBackPressed() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                if (isUped) {
                    finish();
                }
            }
        }
    }


    /**
     * Inner rather than static, so createFragment can store each page in the activity's fragment
     * fields, which the rest of the activity calls directly. The length of the title array sets
     * the page count, two or three.
     */
    public class MainPagerAdapter extends FragmentStateAdapter {
        private String[] titles;

        public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity, boolean isNeedShowQyTab) {
            super(fragmentActivity);
            if (isNeedShowQyTab) {
                titles = new String[]{"照片", "相册", "秋云"};
            } else {
                titles = new String[]{"照片", "相册"};
            }

        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    // An existing fragment is returned again instead of a new one. After a new
                    // scan the fields are nulled, so new fragments are built for the new adapter.
                    if (frgmtPic == null) {
                        frgmtPic = new SystemAlbumPicFragment();
                    }
                    return frgmtPic;
                case 1:
                    if (frgmtAlbum == null) {
                        frgmtAlbum = new LocalAlbumFragment();
                    }
                    return frgmtAlbum;
                case 2:
                    if (frgmtCloud == null) {
                        frgmtCloud = new CloudAlbumFragment();
                    }
                    return frgmtCloud;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        public String[] getTitles() {
            return titles;
        }

    }

    /**
     * Routes granted permissions by request code. Each branch also checks that the key permission
     * is in the granted list, because EasyPermissions may report a partial grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Camera code 20007 opens the scanner, and the APK-download code starts the update
        // service.
        if (requestCode == 20007) {
            //判断是否已具备摄像头权限
            if (perms != null && perms.contains(Manifest.permission.CAMERA)) {
                startQrCaptureActivity();
            }
        } else if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {
            if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startVersionUpdateService();
            }
        } else if (requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            //关闭权限说明弹窗
            if (permissionNoticePop != null) {
                // The explanation popup is closed whether or not the load goes ahead.
                permissionNoticePop.dismiss();
            }
            if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//读写文件/图片权限
                loadImgVideoFiles();
            }
        } else if (requestCode == 20010) {
            if (perms != null && perms.contains(Manifest.permission.MANAGE_MEDIA)) {

            }
        }

    }


    /**
     * Any denial closes the explanation popup. For the two storage flows, AppSettingsDialog offers
     * the system settings page under the same request code. The return then arrives in
     * onActivityResult, which checks the permission again and resumes the download or the media
     * load.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //关闭权限说明弹窗
        if (permissionNoticePop != null) {
            permissionNoticePop.dismiss();
        }
        if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        } else if (requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }


    /**
     * Results are told apart by request code. Several codes only close the drawer, since those
     * pages were opened from its menu.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_QR_SCAN) {
            // The drawer closes on any scanner return. A non-empty result goes to
            // handleInviteCodeScan, which decides between an invite and plain QR text.
            dragLayout.close(false);
            if (resultCode == RESULT_OK && data != null) {
                String strScanResult = CameraScan.parseScanResult(data);
                if (TextUtils.isEmpty(strScanResult)) {
                    showToastById(R.string.scan_result_is_null);
                } else {
                    //判断是邀请码格式还是扫码普通URL
                    handleInviteCodeScan(strScanResult);
                }

            }
        } else if (requestCode == 20007) {//摄像头权限申请结果处理
            // Return from the settings page for the camera request; the scanner opens only if the
            // permission is now held.
            if (PermissionUtils.hasCameraPermission(activity)) {
                //启动摄像头界面
                startQrCaptureActivity();
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {//文件上传结果
            // Both cancelled and completed uploads are processed
            // when data is present. Under this key the result holds UploadSucFileBean items, not
            // path strings.
            if ((resultCode == RESULT_OK && data != null) || (resultCode == RESULT_CANCELED && data != null)) {//文件上传被取消或完成

                List<UploadSucFileBean> uploadSucFileBeanList = data.getParcelableArrayListExtra("file_path_list");
                //刷新相册中已上传的图片列表
                if (uploadSucFileBeanList != null && !uploadSucFileBeanList.isEmpty()) {
                    //刷新系统相册界面图片列表
                    if (frgmtPic != null) {
                        frgmtPic.notifyPicUploadSuc(uploadSucFileBeanList);
                    }
                    //分享到分享相册时，继续分享已上传的图片
                    if (data.hasExtra("norraNoId")) {
                        // The album id is present only when the upload came from the share flow,
                        // because startFileUpload adds it only when positive. Those uploads then
                        // continue into sharing through updateBackupedPicPaths.
                        int norraNoId = data.getIntExtra("norraNoId", 0);
                        updateBackupedPicPaths(norraNoId, uploadSucFileBeanList);
                    }

                }
            }
        } else if (requestCode == REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE) {

            // Return from the settings page after a denied storage request for the APK download;
            // the update starts only if the permission is now held.
            if (PermissionUtils.hasStoragePermission(this)) {
                startVersionUpdateService();
            }

        } else if (requestCode == REQ_CODE_USER_CENTER) {//用户中心页面返回时关闭侧滑菜单
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_GIF) {
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_SETTING) {
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_BRIVOTOR) {
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_DOWNLOAD_LIST) {
            dragLayout.close(false);
        } else if (requestCode == REQ_CODE_LOAD_IMG_VIDEO_FILES_PERMISSION_STORAGE) {
            //关闭权限说明弹窗
            if (permissionNoticePop != null) {
                permissionNoticePop.dismiss();
            }
            // Return from settings for the media-load request; the scan starts only if storage
            // permission is now held.
            if (PermissionUtils.hasStoragePermission(this)) {
                loadImgVideoFiles();
            }

        } else if (requestCode == 20010) {
            if (PermissionUtils.hasManageMdeiaPermission(activity)) {
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) {//删除图片结果
            // Android 11 and later delete through a system request that returns here. On
            // RESULT_OK, the paths stored in toDelPicPathList are removed from the shared lists
            // and from both fragments. Selection mode is left whatever the result.
            if (resultCode == Activity.RESULT_OK) {
                //删除本地列表中的图片
                deletePicListFromAllFileItemList(toDelPicPathList);
                frgmtPic.notifyPicListDelSuc(toDelPicPathList);
                frgmtAlbum.notifyPicListDelSuc(toDelPicPathList);
            }
            restoreDefaultStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTaskRoot()) {
            getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
        }

        //从后台回到前台时滚动到列表顶部，并刷新相关数据
        if (!isLoadingImgVideoFiles && EasyPermissions.hasPermissions(this, PermissionUtils.storagePermissions)) {
            // This block runs only when no scan is in progress and storage permission is held. Any
            // of the three main lists being null then means the data is gone, so the page restarts
            // rather than showing stale views.
            if (inSystemAlbumPicVideoFileItemList == null || outOfSystemAlbumPicVideoFileItemList == null || allVideoFileItemList == null) {
                restartActivity(activity);
                return;
            }
            // Only for a return after the back key sent the app to the background. The drawer is
            // closed, every tab scrolls to the top, and the token is checked once the flag is
            // cleared.
            if (isBgToFgByBackKeyPressed) {
                if (dragLayout.getStatus() != HomepageDragLayout.STATUS_CLOSE) {
                    dragLayout.close(false);
                }

                if (frgmtPic != null) {
                    frgmtPic.scrollToTop();
                }
                if (frgmtAlbum != null) {
                    frgmtAlbum.scrollToTop();
                }
                if (frgmtCloud != null) {
                    frgmtCloud.scrollToTop();
                }
                isBgToFgByBackKeyPressed = false;
                //App重新进入前台时检查token是否过期，过期时刷新token
                refreshTokenIfExpired();
            }
        }
    }


    /**
     * 扫一扫加入分享相册
     *
     * @param scanQrJoinNorraNoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanQrJoinNorraNoEvent(ScanQrJoinNorraNoEvent scanQrJoinNorraNoEvent) {
        // Acted on only in the mode where the pager shows the third tab.
        if (CacheInfoTool.pickQyShowLocation() == 0) {
            checkCameraPermissionAndScan();
        }

    }

    /**
     * 跳转到登录页面
     *
     * @param gotoLoginPageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent gotoLoginPageEvent) {
        gotoLoginPage();
    }

    private void gotoLoginPage() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 登录成功后显示登录中并查询用户信息
     *
     * @param loginSucEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(LoginSucEvent loginSucEvent) {
        // The label shows the logging-in text until onQueryUserInfoSuc redraws the header from
        // prefs.
        tvUserAcc.setText(R.string.logining);
        tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
        tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));
        iUserInfoPresenter.queryInfo();
    }

    /**
     * 退出云相册用户账号，显示为默认登录
     *
     * @param logoutSucEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSucEvent(LogoutSucEvent logoutSucEvent) {
        aivAvatar.setImageResource(R.drawable.def_avatar);
        ivMemberLevel.setVisibility(View.GONE);
        tvUserAcc.setText(R.string.login);
        tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
        tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));
    }

    /**
     * retCode 0 redraws the header, and if the user owns shared albums, pending join requests are
     * queried next. Other codes show the server message.
     */
    @Override
    public void onQueryUserInfoSuc(UserInfoResp userInfoResp) {
        if (userInfoResp.getRetCode() == 0) {
            refreshUserInfoUi();

            //有自己的分享相册时查询是否有加入分享相册申请
            List<NorraNoData> myNorraNoList = userInfoResp.getMyNorraNoList();
            if (myNorraNoList != null && !myNorraNoList.isEmpty()) {
                queryJoinApplyInfo();
            }

        } else {
            showToast(userInfoResp.getRetMsg());
        }
    }

    /**
     * Token presenter, typed as AccessTokenView. It is created in onCreate and used by
     * refreshAccessToken and refreshTokenIfExpired.
     */
    private AccessTokenView iRefreshTokenPresenter;

    /**
     * App重新进入前台时检查token是否过期，过期时刷新token
     */
    private void refreshTokenIfExpired() {
        //检测是否是已登录用户，如果是则检测用户登录票据
        if (!UserSession.getInstance().isLoginedStatus()) {
            return;
        }
        //检测token Presenter是否为空
        if (iRefreshTokenPresenter == null) {
            return;
        }
        //检测上次退出时间是否为空
        long exitAppTimeStamp = CacheInfoTool.pickExitAppTimeStamp();
        // A zero or negative stored exit time skips the check.
        if (exitAppTimeStamp <= 0) {
            return;
        }

        long currentTimeStamp = System.currentTimeMillis();
        // Refreshes only after at least ten minutes (600,000 ms) in the background. Returning
        // 540,000 ms after the saved exit time does nothing, while 660,000 ms triggers
        // refreshAccessToken.
        long intervalPeriod = 10 * 60 * 1000;
        long timeStampDiff = currentTimeStamp - exitAppTimeStamp;
        if (timeStampDiff < intervalPeriod) {
            return;
        }
        //刷新token
        refreshAccessToken();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedReqJoinMyNorraNoApplyMsgEvent(NeedReqJoinMyNorraNoApplyMsgEvent needReqJoinMyNorraNoApplyMsgEvent) {
        // Join requests are queried 20 seconds after the event arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryJoinApplyInfo();
            }
        }, 20000);

    }

    @Override
    public void onQueryUserInfoFail(String errMsg) {
        //暂不提示
    }

    /**
     * retCode 0 means the token is valid, and user info is queried next. Any other code logs the
     * user out locally, posts LogoutSucEvent (which this page also receives), and resets the
     * header here.
     */
    @Override
    public void onRefreshAccessTokenSuc(LoginResp loginResp) {
        if (loginResp.getRetCode() == 0) {
            iUserInfoPresenter.queryInfo();
        } else {
            UserSession.getInstance().saveLogoutStatus(false);
            EventBus.getDefault().post(new LogoutSucEvent());

            aivAvatar.setImageResource(R.drawable.def_avatar);
            ivMemberLevel.setVisibility(View.GONE);
            tvUserAcc.setText(R.string.login);
            tvUserAcc.setBackgroundResource(R.drawable.sel_blue_bg_btn_corner);
            tvUserAcc.setTextColor(getResources().getColor(R.color.txt_white));

        }
    }

    @Override
    public void onRefreshAccessTokenFail(String errMsg) {
        //暂不处理

    }

    /**
     * 查找已备份图片，检查其在服务器上的状态后分享到分享相册
     */
    private void checkPicsBackupStatusAndShare(List<String> filePathList) {
        // Backup records are read on the calling thread. The per-path matching runs on the
        // executor, and the presenter call goes back to the UI thread. The path list is copied
        // first, because the caller's list can change before the task runs.
        List<BackupedPicPo> backupedPicPoList = BackupedPicDao.getInstance(activity).findAllRec();
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // After onDestroy the executor is shut down, and the method returns before any loading
        // dialog shows.
        if (executorService.isShutdown()) {
            return;
        }
        showLoadingDialogByResId(R.string.sharing);
        List<String> backupedEncodeNameList = new ArrayList<>();
        final List<String> filePathListCopy = new ArrayList<>(filePathList);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String filePath : filePathListCopy) {
                    String encodeName = findBackupedEncodeName(backupedPicPoList, filePath);
                    if (!TextUtils.isEmpty(encodeName)) {
                        backupedEncodeNameList.add(encodeName);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No backed-up match means there is nothing to check, so only the loading
                        // dialog is closed. Otherwise the server reports which encode names still
                        // exist, through onCheckPicListExistStatusSuc or
                        // onCheckPicListExistStatusFail.
                        if (backupedEncodeNameList.isEmpty()) {
                            dismissLoadingDialog();
                        } else {
                            if (iLocalPicSharePresenter == null) {
                                iLocalPicSharePresenter = new NorraNoPresenterImpl(activity);
                            }
                            //检查图片在服务器上是否存在
                            iLocalPicSharePresenter.checkPicListExistStatus(backupedEncodeNameList);
                        }
                    }
                });
            }
        });
    }


    /**
     * Maps a local file to the encode name of its backup record. Videos match on byte length
     * alone, and the first record of equal length wins; images must match both the length and the
     * pixel sampling hex. A missing file has length 0, so only a record of length 0 could match
     * it.
     */
    private String findBackupedEncodeName(List<BackupedPicPo> backupedPicPoList, String filePath) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        long fileLen = file.length();
        //判断是否是录像文件
        boolean isVideo = MediaFileUtils.isVideoFile(filePath);
        if (isVideo) {
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                long imageUseFileLen = backupedPicPo.getFileLen();
                if (imageUseFileLen == fileLen) {
                    return backupedPicPo.getEncodeName();
                }
            }
        } else {
            // The sampling is computed once per file, before the loop, rather than once per
            // record.
            String hexSampling = BitmapUtils.getPixelRgbHexSampling(filePath);
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                long imageUseFileLen = backupedPicPo.getFileLen();
                //判断文件字节长度是否相等
                if (imageUseFileLen == fileLen) {
                    //再比较像素采样值
                    if (hexSampling != null && hexSampling.equals(backupedPicPo.getHexSampling())) {
                        return backupedPicPo.getEncodeName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 选择的文件上传成功后更新已分享的图片
     *
     * @param norraNoId               被分享的相册编号
     * @param uploadSucFileBeanList
     */
    private void updateBackupedPicPaths(int norraNoId, List<UploadSucFileBean> uploadSucFileBeanList) {
        // Only share-flow uploads carry a positive album id. New paths are added to those already
        // backed up from the same selection. For example, sharing A (backed up) and B (not) gives
        // [A]; after B uploads the list is [A, B], so both are checked and shared together.
        if (norraNoId <= 0) {
            return;
        }
        if (backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        }
        for (UploadSucFileBean uploadSucFileBean : uploadSucFileBeanList) {
            String filePath = uploadSucFileBean.getFilePath();
            //去重
            if (!backupedPicFilePathList.contains(filePath)) {
                backupedPicFilePathList.add(filePath);
            }
        }
        //校验并分享
        checkPicsBackupStatusAndShare(backupedPicFilePathList);
    }

    /**
     * Created in checkPicsBackupStatusAndShare before the first check.
     * onCheckPicListExistStatusSuc uses it without a null check, which holds because that callback
     * follows a check made through it.
     */
    private NorraNoPicPresenter iLocalPicSharePresenter;

    /**
     * The failure is handled on the UI thread, so this callback may be called from any thread.
     */
    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showToast(errMsg);
            }
        });
    }

    /**
     * Keeps only the items the server reports as existing and turns each into an
     * AddPicToNorraNoItem. Width and height arrive as strings; a parse failure is logged and the
     * item is still added without them. An empty result tells the user nothing is backed up.
     * Otherwise the items go to the album picked in the share popup, and the loading dialog stays
     * open until onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicListExistStatusResp) {
        if (checkPicListExistStatusResp.getRetCode() == 0) {
            List<PicExistStatusItem> itemList = checkPicListExistStatusResp.getItems();
            //过滤掉图片不存在的项
            List<AddPicToNorraNoItem> addItemList = new ArrayList<>();
            List<String> encodeNameList = new ArrayList<>();
            for (PicExistStatusItem picExistStatusItem : itemList) {
                //判断图片是否已上传
                if (picExistStatusItem.isExist()) {
                    //构建添加到分享相册数据
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(picExistStatusItem.getEncodeName());

                    String stripOrigName = picExistStatusItem.getOriginalName();
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(picExistStatusItem.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(picExistStatusItem.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    addPicToNorraNoItem.setOriginalName(stripOrigName);
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(picExistStatusItem.getModifiedTime());
                    addPicToNorraNoItem.setAddr(picExistStatusItem.getAddr());
                    addItemList.add(addPicToNorraNoItem);

                } else {
                    encodeNameList.add(picExistStatusItem.getEncodeName());
                }
            }
            if (addItemList.isEmpty()) {
                //提示无可分享图片
                showToastById(R.string.pic_not_backup);
                dismissLoadingDialog();
                return;
            }

            //将相册中的图片添加到当前选择的分享相册中
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), addItemList);

        } else {
            dismissLoadingDialog();

            showToast(checkPicListExistStatusResp.getRetMsg());
        }
    }


    /**
     * 检测并申请相机权限
     */
    private void checkCameraPermissionAndScan() {
        //申请权限的检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A grant for code 20007 arrives through onPermissionsGranted, or the permission is
            // checked again in onActivityResult after a trip to settings. Below 6.0 the scanner
            // opens directly.
            if (EasyPermissions.hasPermissions(activity, PermissionUtils.cameraPermissions)) {
                //启动摄像头界面
                startQrCaptureActivity();
            } else {
                EasyPermissions.requestPermissions(activity, "该功能正常运行需要获取手机视频拍照权限", 20007, PermissionUtils.cameraPermissions);
            }
        } else {
            //启动摄像头界面
            startQrCaptureActivity();
        }

    }

    /**
     * 启动摄像头捕获界面
     */
    private void startQrCaptureActivity() {
        Intent intent = new Intent(activity, QrCaptureActivity.class);
        startActivityForResult(intent, REQ_CODE_QR_SCAN);
    }

    /**
     * 初始化图片刷新通知
     */
    private void registerPhotoObserver() {
        // Any earlier observer is removed first, because initData may run more than once and two
        // observers would apply each change twice.
        if (photoObserver != null) {
            getContentResolver().unregisterContentObserver(photoObserver);
        }
        photoObserver = new MediaStoreObserver(getApplicationContext(), observerHandler);
        // The external content URI of MediaStore.Files, with descendants included, covers images,
        // videos and other files in one registration.
        Uri mImageUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = getContentResolver();
        contentResolver.registerContentObserver(mImageUri, true, photoObserver);
    }

    private UserInfoContract iUserInfoPresenter;

    /**
     * The result arrives in onRefreshAccessTokenSuc or onRefreshAccessTokenFail.
     */
    private void refreshAccessToken() {
        iRefreshTokenPresenter.refreshAccessToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAvatarEvent(UploadAvatarEvent uploadAvatarEvent) {
        //加载缩略图
        String avatarUrl = uploadAvatarEvent.getAvatarThumbUrl();
        // The thumbnail URL is preferred; the full image URL is used only when the thumbnail is
        // empty.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = uploadAvatarEvent.getAvatarUrl();
        }
        ImageLoader.loadAvatar(activity, aivAvatar, avatarUrl);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneNumEvent(ChangePhoneNumEvent changePhoneNumEvent) {
        refreshUserInfoUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickNameEvent(ChangeNickNameEvent changeNickNameEvent) {
        // The new name is drawn directly from the event rather than reread from prefs.
        tvUserAcc.setText(changeNickNameEvent.getNickName());
        tvUserAcc.setBackground(null);
        tvUserAcc.setTextColor(getResources().getColor(R.color.txt_black));
    }

    /**
     * 保存带地理位置的文件并解析地理信息
     */
    private void saveLocationAndParseGeo(FileItem fileItem, double lat, double lon) {
        // Writes a location record with no address yet, then parses geo info for the path on the
        // shared executor. A successful parse posts OnePicGeoInfoParseCompletedEvent from the
        // worker thread, and subscribers receive it on the thread their own mode asks for.
        LocationPicService locationPicService = LocationPicService.getInstance(CustomApp.getInstance());
        LocationFilePo locationFile = new LocationFilePo();
        locationFile.setAddr(null);
        locationFile.setDuration(fileItem.getDuration());
        locationFile.setLastModified(fileItem.getLastModified());
        locationFile.setLength(fileItem.getLength());
        locationFile.setFileName(fileItem.getFileName());
        locationFile.setPath(fileItem.getPath());
        locationFile.setLon(lon);
        locationFile.setLat(lat);
        locationFile.setMediaType(fileItem.getMediaType());
        // The content URI is stored as its string form when present.
        if (fileItem.getUri() != null) {
            locationFile.setUriStr(fileItem.getUri() + "");
        }
        locationPicService.addPic(locationFile);

        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                PicGeoInfoHelper geoInfoHelper = PicGeoInfoHelper.getInstance(activity);
                boolean isSuc = geoInfoHelper.parsePic(locationFile.getPath());
                if (isSuc) {
                    OnePicGeoInfoParseCompletedEvent e = new OnePicGeoInfoParseCompletedEvent(fileItem);
                    EventBus.getDefault().post(e);
                }
            }
        });
    }

    /**
     * 根据媒体库id从各文件列表中移除文件，返回被移除文件的路径
     */
    private String removeFileItemByMediaId(long mediaId) {
        // Removes the first entry with this media id from each of the three lists. A video sits in
        // one album list and also in allVideoFileItemList, so it is removed from both. The path
        // returned is taken from the last list that held the item.
        String path = null;
        if (mediaId <= 0) {
            return null;
        }
        if (inSystemAlbumPicVideoFileItemList != null) {
            int index = ListPositionUtils.findFileItemIndex(inSystemAlbumPicVideoFileItemList, mediaId);
            if (index >= 0) {
                path = inSystemAlbumPicVideoFileItemList.get(index).getPath();
                inSystemAlbumPicVideoFileItemList.remove(index);
            }
        }
        if (outOfSystemAlbumPicVideoFileItemList != null) {
            int index = ListPositionUtils.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, mediaId);
            if (index >= 0) {
                path = outOfSystemAlbumPicVideoFileItemList.get(index).getPath();
                outOfSystemAlbumPicVideoFileItemList.remove(index);
            }
        }
        if (allVideoFileItemList != null) {
            int index = ListPositionUtils.findFileItemIndex(allVideoFileItemList, mediaId);
            if (index >= 0) {
                path = allVideoFileItemList.get(index).getPath();
                allVideoFileItemList.remove(index);
            }
        }
        return path;
    }

    /**
     * 从各文件列表中删除指定路径的文件
     */
    public void deletePicListFromAllFileItemList(List<String> filePathList) {
        // Removes the first entry matching each path from each of the three lists. Lists that are
        // still null are skipped, and paths that are not found change nothing.
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        for (String filePath : filePathList) {
            if (inSystemAlbumPicVideoFileItemList != null) {
                int index = ListPositionUtils.findFileItemIndex(inSystemAlbumPicVideoFileItemList, filePath);
                if (index >= 0) {
                    inSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
            if (outOfSystemAlbumPicVideoFileItemList != null) {
                int index = ListPositionUtils.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, filePath);
                if (index >= 0) {
                    outOfSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
            if (allVideoFileItemList != null) {
                int index = ListPositionUtils.findFileItemIndex(allVideoFileItemList, filePath);
                if (index >= 0) {
                    allVideoFileItemList.remove(index);
                }
            }
        }
    }

    /**
     * 上传选择的图片到云相册
     */
    private void uploadSelectedPics() {
        // Only logged-in users upload; otherwise selection mode ends and the login page opens. A
        // non-null text from FileUploadChecker is the reason upload is blocked, and it is shown in
        // a one-button dialog.
        if (UserSession.getInstance().isLoginedStatus()) {
            //检测是否能上传
            String checkInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
            if (checkInfo != null) {
                CommonDialog commonDialog = new CommonDialog(activity, checkInfo);
                commonDialog.setTitle(getResources().getString(R.string.tip));
                commonDialog.setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                commonDialog.hideNegativeBtn();
                commonDialog.show();
                return;
            }
            List<LocalPicVo> selPicVoList = frgmtPic.getSelectedFile();
            if (selPicVoList == null || selPicVoList.isEmpty()) {
                showToastById(R.string.choose_pic_upload_tip);
            } else {
                List<String> selectedFilePathList = new ArrayList<>();
                long selectedFileLen = 0;
                // Already backed-up pictures are skipped and the sizes of the rest are summed.
                // Selecting a 1 MB backed-up picture plus new 2 MB and 3 MB ones gives two paths
                // and 5,242,880 bytes. If every pick is backed up, a toast says so.
                for (LocalPicVo localPicVo : selPicVoList) {
                    if (!localPicVo.isBackuped()) {//已备份的不需要再上传
                        selectedFilePathList.add(localPicVo.getPicPath());
                        selectedFileLen += localPicVo.getFileLen();
                    }
                }
                if (selectedFilePathList.isEmpty()) {
                    showToastById(R.string.sel_pic_backuped);
                    return;
                }
                //根据服务上剩余存储空间检测能否上传
                int result = UploadQuotaChecker.getInstance().checkFiles(selectedFilePathList);
                // -1 shows an unknown-error toast, and the three listed codes open the membership
                // dialog with matching text. Any other value starts the upload.
                if (result == -1) {
                    showToastById(R.string.unknow_err);
                } else if (result == 2) {//会员类型不支持的文件格式
                    String tip = getString(R.string.reg_acc_upgrade_video_gif_file_tip);
                    String btnText = getString(R.string.goto_upgrade);
                    showUpgradeMembershipDialog(tip, btnText);
                } else if (result == 1) {//空间不足
                    String tip = getString(R.string.acc_upgrade_capacity_tip);
                    String btnText = getString(R.string.goto_upgrade);
                    showUpgradeMembershipDialog(tip, btnText);
                } else if (result == 3) {//已过期
                    String tip = getString(R.string.cloud_disk_service_expired);
                    String btnText = getString(R.string.goto_renew);
                    showUpgradeMembershipDialog(tip, btnText);
                } else {
                    //重置页面状态
                    restoreDefaultStatus();
                    // Selection mode ends only on this path, before the upload page opens.
                    startFileUpload(selectedFilePathList, selectedFileLen, 0);
                }
            }
        } else {
            restoreDefaultStatus();
            gotoLoginPage();
        }
    }

    /**
     * 上传备份图片
     *
     * @param unbackupFilePathList
     * @param selectedFileLen
     * @param norraNoId
     */
    private void checkUploadAndStart(List<String> unbackupFilePathList, long selectedFileLen, int norraNoId) {
        //检测是否能上传
        String checkInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        // Share-flow variant of uploadSelectedPics with the same checks, but it passes the target
        // album id on. It also leaves selection mode before the quota check, so a quota dialog
        // appears with the selection already cleared.
        if (checkInfo != null) {
            CommonDialog commonDialog = new CommonDialog(activity, checkInfo);
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            commonDialog.hideNegativeBtn();
            commonDialog.show();
            return;
        }
        //重置页面状态
        restoreDefaultStatus();
        //根据服务上剩余存储空间检测能否上传
        int result = UploadQuotaChecker.getInstance().checkFiles(unbackupFilePathList);
        if (result == -1) {
            showToastById(R.string.unknow_err);
        } else if (result == 2) {//会员类型不支持的文件格式
            String tip = getString(R.string.reg_acc_upgrade_video_gif_file_tip);
            String btnText = getString(R.string.goto_upgrade);
            showUpgradeMembershipDialog(tip, btnText);
        } else if (result == 1) {//空间不足
            String tip = getString(R.string.acc_upgrade_capacity_tip);
            String btnText = getString(R.string.goto_upgrade);
            showUpgradeMembershipDialog(tip, btnText);
        } else if (result == 3) {//已过期
            String tip = getString(R.string.cloud_disk_service_expired);
            String btnText = getString(R.string.goto_renew);
            showUpgradeMembershipDialog(tip, btnText);
        } else {
            startFileUpload(unbackupFilePathList, selectedFileLen, norraNoId);
        }
    }


    /**
     * //显示会员相关信息升级提示窗口
     */
    private void showUpgradeMembershipDialog(String strCont, String btnText) {
        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(btnText, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();

                // Both the upgrade and the renewal texts lead to the same membership page.
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);

            }
        });
        commonDialog.show();
    }


    private void startFileUpload(List<String> selectedFilePathList, long selectedFileLen, int norraNoId) {
        //没有私人相册时直接上传，否则先弹窗选择私人相册
        List<MelveBexItem> melveBexItemList = CustomApp.getInstance().getMelveBexList();
        // With no MelveBex list the upload page opens at once. Otherwise a popup shows the file
        // count and formatted size and waits for the user's choice. The list is cast to ArrayList
        // for the extra, so callers must pass an ArrayList, which every caller here does.
        if (melveBexItemList == null || melveBexItemList.isEmpty()) {
            Intent intent = new Intent(activity, FileUploadActivity.class);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) selectedFilePathList);

            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }

            startActivityForResult(intent, REQ_CODE_UPLOAD);
        } else {
            String fileSize = FileSizeUtils.formetFileSize(selectedFileLen);
            new UploadToMelveBexPopup(activity, selectedFilePathList.size(), fileSize).showMenu(rlContainer, new UploadToMelveBexPopup.AlbumSelectListener() {
                @Override
                public void onClick(List<String> albumNameList) {
                    Intent intent = new Intent(activity, FileUploadActivity.class);
                    intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) selectedFilePathList);

                    // Names picked in the popup travel as "melveBexNameList" only when the list is
                    // non-empty, and the album id is added only when positive. The upload page
                    // returns to onActivityResult under REQ_CODE_UPLOAD.
                    if (albumNameList != null && !albumNameList.isEmpty()) {
                        intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) albumNameList);
                    }


                    if (norraNoId > 0) {
                        intent.putExtra("norraNoId", norraNoId);
                    }
                    startActivityForResult(intent, REQ_CODE_UPLOAD);
                }
            });
        }
    }


    /**
     * 分享选择的图片
     */
    private void shareSelectedPics() {
        // Splits the selection into backed-up paths, kept in backupedPicFilePathList, and new
        // ones, whose sizes are summed. The share popup then lists albums to share into.
        List<LocalPicVo> picVoList = frgmtPic.getSelectedFile();
        if (picVoList == null || picVoList.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
        } else {
            List<String> filePathList = new ArrayList<>();
            if (backupedPicFilePathList == null) {
                backupedPicFilePathList = new ArrayList<>();
            } else {
                backupedPicFilePathList.clear();
            }
            List<String> unBackupPicFilePathList = new ArrayList<>();

            long selectedFileLen = 0;
            for (LocalPicVo localPicVo : picVoList) {
                filePathList.add(localPicVo.getPicPath());
                if (localPicVo.isBackuped()) {
                    backupedPicFilePathList.add(localPicVo.getPicPath());

                } else {
                    unBackupPicFilePathList.add(localPicVo.getPicPath());
                    selectedFileLen += localPicVo.getFileLen();
                }
            }
            // Copied into an effectively final local so the listener below can read it.
            long shareFileLen = selectedFileLen;
            // A selection of 360 or more pictures is refused with a toast and the popup stays
            // open, so 359 is the largest share. If every pick is backed up, the server check and
            // share start at once. Otherwise a dialog offers to back up the rest first, and the
            // share continues after that upload returns.
            SharePopupWindow.OnNorraNoItemClickListener onNorraNoItemClickListener = new SharePopupWindow.OnNorraNoItemClickListener() {
                @Override
                public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow pop) {

                    //分享条目限制
                    if (filePathList.size() >= 360) {
                        showToastById(R.string.share_pic_list_size_limit);
                        return;
                    }
                    pop.dismiss();
                    //暂存相册数据
                    MainActivity.this.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;

                    //判断是否有未备份的图片
                    if (unBackupPicFilePathList.isEmpty()) {//全部为已备份图片时直接添加到分享相册中
                        // Selection mode is reset right after submitting; the check works on its
                        // own copy of the paths.
                        checkPicsBackupStatusAndShare(filePathList);

                        //重置页面状态
                        MainActivity.this.restoreDefaultStatus();

                    } else {//存在未备份图片，弹窗提示备份后再进入分享流程
                        showShareToAlbumDialog(unBackupPicFilePathList, shareFileLen, cloudNorraNoSummaryVo.getAlbumId());

                    }
                }
            };

            SharePopupWindow popupWindow = new SharePopupWindow(activity, filePathList, true, true, onNorraNoItemClickListener);
            popupWindow.showMenu(rlContainer);
        }
    }

    /**
     * 删除选择图片文件
     *
     *
     */
    private void deleteSelectedPicFiles(List<String> list) {

        // From Android 11 (API 30), deletion goes through the system media store and ends in
        // onActivityResult under REQ_CODE_DEL_PIC, so the paths are kept in toDelPicPathList until
        // then. Older versions delete the files here and update the lists and fragments at once.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.R) {//安卓11及以上通过系统媒体库删除
            toDelPicPathList = list;
            MediaStoreManager.getInstance().
                    deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, list, REQ_CODE_DEL_PIC);

        } else {//安卓11以下直接删除
            restoreDefaultStatus();
            for (String path : list) {
                File file = new File(path);
                file.delete();
            }
            deletePicListFromAllFileItemList(list);
            frgmtPic.notifyPicListDelSuc(list);
            frgmtAlbum.notifyPicListDelSuc(list);
            LoadingDialog.getInstance().dismiss();
        }
    }

    /**
     * Paths waiting for the Android 11 delete result, read in onActivityResult.
     */
    private List<String> toDelPicPathList;

    private void confirmDeleteSelectedPics() {
        if (frgmtPic == null) {
            return;
        }
        List<LocalPicVo> picVoList = frgmtPic.getSelectedFile();
        if (picVoList == null || picVoList.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
        } else {

            String strTipContent;
            SpannableString sp = null;
            // One picture gets a plain tip that names an image or a video by its file name. More
            // than 50 gets a limit dialog and nothing is deleted, so 50 is the largest batch. From
            // 2 to 50, the tip shows the image and video counts.
            if (picVoList.size() == 1) {//单选删除
                String picOrVideoName = picVoList.get(0).getPicName();
                if (MediaFileUtils.isVideoFileByName(picOrVideoName)) {
                    strTipContent = getString(R.string.delete_sel_video_tip);
                } else {
                    strTipContent = getString(R.string.delete_sel_img_tip);
                }
            } else if (picVoList.size() > 50) {//批量删除限制，超过50个时弹窗提示
                String strTip = getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog dlg = new CommonDialog(activity, strTip);
                dlg.setTitle(getString(R.string.tip));

                dlg.setContentTxtClrResId(R.color.red);

                String txt = getString(R.string.confirm);
                dlg.setNegativeButton(txt, new CommonDialog.NegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dlg.show();
                return;
            } else {//批量删除
                //获取选择的图片及视频的个数
                MediaClassifier mediaClassifier = MediaClassifier.getInstance();
                MediaClassifier.MediaCount mediaCount = mediaClassifier.parseImgVideoCount(picVoList);
                if (mediaCount == null) {
                    return;
                }
                int picCount = mediaCount.getImgCount();
                int videoCount = mediaCount.getVideoCount();

                if (picCount > 0) {
                    if (videoCount == 0) {//仅图片
                        strTipContent = getString(R.string.delete_sel_img_tip_param, picCount);
                    } else {//图片和视频都有时
                        strTipContent = getString(R.string.delete_sel_img_and_video_tip_param, picCount, videoCount);

                    }

                } else {
                    // No images and no videos counted means there is nothing to delete, so no
                    // dialog opens.
                    if (videoCount == 0) {//全未选择到文件时不继续予以下步处理
                        return;
                    }
                    strTipContent = getString(R.string.delete_sel_video_tip_param, videoCount);
                }


                sp = new SpannableString(strTipContent);
                int color = getResources().getColor(R.color.red);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

                //从第4个索引位开始标红条目数
                if (picCount > 0 && videoCount > 0) {
                    // The red span starts at character 4 of the formatted tip, so the tip strings
                    // must place the counts from that offset. The span's length comes from
                    // TextPositionUtils for the counts present.
                    sp.setSpan(foregroundColorSpan, 4, 4 + TextPositionUtils.calculateEndPosition(picCount, videoCount), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (picCount > 0 && videoCount == 0) {
                    sp.setSpan(foregroundColorSpan, 4, 4 + TextPositionUtils.calculateEndPosition(picCount), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (picCount == 0 && videoCount > 0) {
                    sp.setSpan(foregroundColorSpan, 4, 4 + TextPositionUtils.calculateEndPosition(videoCount), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

            CommonDialog dlg;
            if (sp != null) {
                dlg = new CommonDialog(activity, sp);

            } else {
                dlg = new CommonDialog(activity, strTipContent);

            }

            String strTipTitle = "提示";
            dlg.setTitle(strTipTitle)

                    .setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.PositiveListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();

                            //删除文件
                            List<String> picFilePathList = new ArrayList<>();
                            // Paths are collected only when the user confirms, from the selection
                            // captured when the dialog opened.
                            for (LocalPicVo localPicVo : picVoList) {
                                picFilePathList.add(localPicVo.getPicPath());
                            }
                            deleteSelectedPicFiles(picFilePathList);
                        }
                    })
                    .setPositiveButtonTxtColor(R.color.red);
            dlg.setCancelable(true);
            dlg.show();
        }
    }

    /**
     * 隔点选择图片
     */
    private void intervalSelLocalPics() {
        if (frgmtPic == null) {
            return;
        }
        // The helper changes selection flags in the fragment's list, and the list is redrawn only
        // if the helper reports a change.
        boolean isSelSucced = PicSelectionHelper.intervalSelLocalPicsVoList(frgmtPic.getList());
        if (isSelSucced) {
            frgmtPic.notifyPicList();
        }
    }

    /**
     * 设置选择的条目数
     *
     * @param selCount
     */
    public void setSelCount(int selCount) {
        if (frgmtPic == null) {
            return;
        }

        // The fragment reports the total item count and a file length total. Picking all 12 of 12
        // items sets "取消全选" and the title "选中 12 项"; picking 5 of 12 sets "全选".
        FileListStats fileListStats = frgmtPic.countPicListSizeAndSelPicListLen();
        if (selCount == fileListStats.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }

        tvSelTitle.setText("选中 " + selCount + " 项");

        String formatStr = FileSizeUtils.formetFileSize(fileListStats.getFileListLen());

        tvSelSubTitle.setText("（" + formatStr + "）");

        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 是否是选择图片状态
     *
     * @return
     */
    public boolean isSelPicMode() {
        // The visible top bar is the selection-mode flag; onKeyDown uses the same test.
        return rlTopBarSelStatus.getVisibility() == View.VISIBLE;
    }

    /**
     * 重置状态
     */
    private void restoreDefaultStatus() {
        if (frgmtPic == null) {
            return;
        }
        // Without frgmtPic nothing is reset, including the bars.
        frgmtPic.resetData();

        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * 显示批量处理布局
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        // Pull-to-refresh and paging are turned off only when the photo fragment exists, while the
        // drawer is always locked during selection.
        if (frgmtPic != null) {
            frgmtPic.setRefreshLayoutEnable(false);
            pager.setUserInputEnabled(false);
        }
        tvSel.setText("全选");

        dragLayout.setScrollable(false);
    }

    /**
     * 隐藏批量处理布局
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        if (frgmtPic != null) {
            frgmtPic.setRefreshLayoutEnable(true);
        }
        // Paging and the drawer come back even when frgmtPic is null.
        pager.setUserInputEnabled(true);

        dragLayout.setScrollable(true);
    }

    /**
     * 显示是否备份图片至相册弹窗
     */
    private void showShareToAlbumDialog(List<String> filePathList, long selectedFileLen, int norraNoId) {

        String strTipContent = getString(R.string.pic_share_to_share_album_tip);

        CommonDialog dlg = new CommonDialog(activity, strTipContent);
        String strTipTitle = "分享";
        dlg.setTitle(strTipTitle);

        String txt = getResources().getString(R.string.backup);

        dlg.setPositiveButton(txt, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Backing up leads to checkUploadAndStart with the album id, so the later upload
                // result carries it and the share continues.
                checkUploadAndStart(filePathList, selectedFileLen, norraNoId);
            }
        });
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * The getters return the live lists, not copies, so holders see the same inserts and removals
     * this activity makes.
     */
    public List<FileItem> getAllVideoFileItemList() {
        return allVideoFileItemList;
    }

    public List<FileItem> getGifFileItemList() {
        return gifFileItemList;
    }

    public List<FileItem> getInSystemAlbumPicVideoFileItemList() {
        return inSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getLocationPicCacheFileList() {
        return locationPicCacheFileList;
    }

    public List<LocalBridaVanDir> getMoreAlbumDirs() {
        return moreAlbumDirs;
    }

    public List<FileItem> getOutOfSystemAlbumPicVideoFileItemList() {
        return outOfSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getScreenShotsFileItemList() {
        return screenShotsFileItemList;
    }

    public LocalMediaSummary getSystemAlbumPicInitBean() {
        return systemAlbumPicInitBean;
    }


    /**
     * @param loadImgVideoFilesEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImgVideoFilesEvent(LoadImgVideoFilesEvent loadImgVideoFilesEvent) {
        loadImgVideoFiles();

    }

    private void loadImgVideoFiles() {
        //一次性加载所有图片和视频
        showLoadingDialogByResId(R.string.reading);
        // The flag keeps onResume from restarting the page while the lists are still null during
        // the scan.
        isLoadingImgVideoFiles = true;
        getLoaderManager().initLoader(LOADER_ID, null, new LocalPicLoader(new LocalPicLoadListener() {
            @Override
            public void onDataLoadCompleted(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, LocalMediaSummary systemAlbumPicInitBean,  List<FileItem> screenShotList, List<FileItem> gifFileList, List<FileItem> locationPicCacheFileList, List<LocalBridaVanDir> moreAlbumDirList) {
                // A result that arrives for a finishing page is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                //置空原相册Fragment，重新初始化
                isLoadingImgVideoFiles = false;
                // The fragment fields are cleared so the adapter that onFileScanCompletedEvent
                // builds next creates new fragments for the new data.
                frgmtPic = null;
                frgmtAlbum = null;
                frgmtCloud = null;

                FileScanCompletedEvent completedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList, outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, systemAlbumPicInitBean, screenShotList, gifFileList, locationPicCacheFileList, moreAlbumDirList);

                // Sticky, so onFileScanCompletedEvent here, and in any instance that registers
                // later, receives this scan.
                EventBus.getDefault().postSticky(completedEvent);

                dismissLoadingDialog();

                // Destroying the loader lets the next call with LOADER_ID start a new scan.
                getLoaderManager().destroyLoader(LOADER_ID);
            }
        }));

    }

    @Override
    public void onAppVersionCheckSuc(VersionChkRespon versionChkRespon) {
        if (versionChkRespon.getRetCode() == 0) {
            newestPkgUrl = versionChkRespon.getNewestPkgUrl();
            final Boolean isForceUpdate = versionChkRespon.getIsForceUpdate();
            final Integer newestPkgVerCode = versionChkRespon.getNewestPkgVerCode();

            final String newestPkgVerName = versionChkRespon.getNewestPkgVerName();
            String updateInfo = versionChkRespon.getUpdateInfo();

            // A version code the user chose to ignore stops the dialog. Otherwise the dialog shows
            // only when the code is above 18 and a download URL is present, with a default text
            // when the update info is empty.
            int ignoreCode = CacheInfoTool.pickIgnoreVerCode();
            if (ignoreCode == newestPkgVerCode) {
                return;
            }

            if (newestPkgVerCode > 18 && !TextUtils.isEmpty(newestPkgUrl)) {


                final UpdateDialog updateDialog = UpdateDialog.getInstance();
                if (TextUtils.isEmpty(updateInfo)) {
                    updateInfo = "赶快体验新版本吧~~";
                }
                updateDialog.show(activity, isForceUpdate, newestPkgVerName, updateInfo, newestPkgVerCode);

                // Tapping update closes the dialog and goes through the storage permission check
                // before downloading.
                updateDialog.setUpdateBtnClickListener(new UpdateDialog.UpdateClickListener() {
                    @Override
                    public void onClick() {
                        updateDialog.dismiss();
                        checkStoragePermissionAndDownloadApk();
                    }
                });
            }
        }
    }

    /**
     * Below 6.0 the download starts directly. Otherwise a missing permission is requested with the
     * APK-download code, and both the grant and the settings return start the download.
     */
    private void checkStoragePermissionAndDownloadApk() {
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已获取手机储存卡读写权限
            if (EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {
                startVersionUpdateService();

            } else {
                //没有权限时申请，回调中处理跳转权限设置界面
                EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限", REQ_CODE_APK_DOWNLOAD_PERMISSION_STORAGE, PermissionUtils.storagePermissions);
            }
        } else {//6.0以下不需要动态申请权限，直接下载
            startVersionUpdateService();
        }
    }

    /**
     * 已获取到权限则开启升级服务
     */
    private void startVersionUpdateService() {
        Intent versionUpdateService = new Intent(activity, VersionUpdateService.class);
        String appName = getString(R.string.app_name);
        // The URL comes from newestPkgUrl, which onAppVersionCheckSuc sets before the dialog can
        // be shown.
        versionUpdateService.putExtra("url", newestPkgUrl);
        versionUpdateService.putExtra("notificationId", 1072);
        versionUpdateService.putExtra("name", appName);
        startService(versionUpdateService);
    }

    @Override
    public void onAppVersionCheckFail(String errMsg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestoreDefAvatarEvent(RestoreDefAvatarEvent restoreDefAvatarEvent) {
        aivAvatar.setImageResource(R.drawable.def_avatar);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserMembershipLevelEvent(RefreshUserMembershipLevelEvent refreshUserMembershipLevelEvent) {
        // Same level-to-badge mapping as refreshUserInfoUi: levels 1 and 2 show badges, and any
        // other value hides it.
        int memberLevel = refreshUserMembershipLevelEvent.getMemberLevel();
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

}
