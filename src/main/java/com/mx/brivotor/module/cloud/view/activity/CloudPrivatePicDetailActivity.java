/*
 * Shows a full-screen, swipeable viewer for the cloud pictures and videos of one MelveBex and runs
 * the actions on the item on screen: save or download the original, edit, set as wallpaper, play,
 * note, add to a MelveBex, share to a NorraNo, remove and delete. The item list arrives as a
 * sticky MelveBexPicDetailListEvent when EventBus registration ends onCreate, and setupPicPager
 * turns it into one PicViewState per item plus the pager adapter. Nearly every handler reads the
 * current item through selIndex, so requests and their callbacks act on whichever page is selected
 * when they run. Requests go through the AlbumPicManager presenter, whose outcomes return through
 * the AlbumPicListener callbacks, and changes are announced to other screens as EventBus events.
 * An original is looked for first under Pictures/brivotor, then in the external cache, and only
 * then fetched through the adapter.
 */
package com.mx.brivotor.module.cloud.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.TextureMapView;
import com.huawei.hms.maps.UiSettings;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RmvMelveBexSinglePicEvent;
import com.mx.brivotor.events.ScanCloudPicDetailEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.module.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.NoteInfo;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.PicListViewPager;
import com.mx.brivotor.widget.imageview.TouchImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import account.UserSession;

import cloud.tellerel.ui.CloudPicPagerAdapter;

import app.backup.BackupedPicDao;

import app.melvebex.bean.PicViewState;
import app.melvebex.bean.MelveBexPicItem;

import calendar.LunarCalendar;

import app.album3.listener.AlbumPicListener;

import app.dialog.CheckDialog;
import app.dialog.CommonDialog;

import geo.CoordinateConverter;

import app.media.util.AlbumNameInputFilter;
import app.media.util.MediaStoreManager;

import note.edit.NoteEditDialog;

import popup.AddToAlbumPopup;
import popup.AlbumItem;

import app.prefs2.UserPrefs;

import app.album3.AlbumPicManager;
import app.album3.AlbumPicManagerImpl;

import app.share.adapter.SharePopupWindow;

import app.ui2.ToastUtil;

import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.MediaFileUtils;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片详情
 */
public class CloudPrivatePicDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, AlbumPicListener {

    private CloudPrivatePicDetailActivity activity;
    private CloudPicPagerAdapter adapter;
    private PicListViewPager viewPager;
    private View viewStatusBar;
    private RelativeLayout rlTopBar;

    private BottomSheetBehavior bottomSheetBehavior;

    private ImageButton ibBack;
    private ImageView ivDownload;

    private LinearLayout llBottomBar;
    private LinearLayout llShare;
    private LinearLayout llAddTo;
    private LinearLayout llScanSrc;
    private ImageView ivScanSrc;
    private TextView tvScanSrc;
    private LinearLayout llAttribute;
    private LinearLayout llWallpaper;
    private LinearLayout llRadar;
    private LinearLayout llDel;
    private LinearLayout llRmv;

    private CoordinatorLayout clDetailInfo;
    private LinearLayout llDetailInfo;
    private LinearLayout llPicDate;
    private LinearLayout llCamera;
    private LinearLayout llPicPosition;
    private LinearLayout llNote;


    /**
     * Created in onCreate after initUi. Every request this screen makes goes through it, and the
     * outcomes come back through the Suc and Fail callbacks further down, which also hide the
     * loading indicator that the request started.
     */
    private AlbumPicManager iPresenter;

    private AddToAlbumPopup addToMelveBexPop;

    private RelativeLayout rlContainer;
    private TextureMapView mapView;
    private HuaweiMap huaweiMap;
    private TextView tvDownloaded;

    private TextView tvTopBarPicDate;
    private TextView tvTopBarPicAddr;
    private TextView tvPicDate;
    private TextView tvPicChineseCalendarDate;
    private TextView tvPicDateSub;
    private TextView tvPicName;
    private TextView tvPicNameSub;
    private TextView tvUploadTime;
    private TextView tvCameraBrand;
    private TextView tvCameraBrandSub;
    private TextView tvPicAddr;
    private TextView tvPicPosition;
    private TextView tvPicAltitude;
    private TextView tvNote;

    private boolean isBecauseOfDelPic;
    /**
     * Id of the NorraNo picked in the share popup. It is kept across the existence check so that
     * onCheckPicListExistStatusSuc can pass it to addPicListToNorraNo once the check returns.
     */
    private int norraNoId;

    /**
     * Index into picDetailVos of the page on screen. onPageSelected updates it, and it is clamped
     * after a remove or delete. Actions and server-style callbacks read the current item through
     * it, so a callback that arrives after a swipe acts on the newly selected page.
     */
    private int selIndex;

    /**
     * Entry code from the "picDetailPageEnter" extra, 0 when the extra is absent. It is sent back
     * unchanged in each ScanCloudPicDetailEvent.
     */
    private int picDetailPageEnter;

    /**
     * Album from the "albumInfo" extra. Its name decides whether initUi shows delete or remove, it
     * is the target of removePic, and it is passed to the add-to popup. It must be present,
     * because initUi reads its name without a null check.
     */
    private CloudMelveBexVo albumVo;
    /**
     * One PicViewState per item, in the order of the event's list. It stays null until the sticky
     * event arrives, so the share, delete, remove, edit and wallpaper handlers return early while
     * it is null.
     */
    private List<PicViewState> picDetailVos;

    /**
     * Set in setupPicPager to the public Pictures directory plus "brivotor". The refresh, save,
     * edit, wallpaper and playback paths all build "<this dir>/<original name>" from it to find a
     * downloaded original.
     */
    private String qyPicturesDirPath;

    /**
     * Current item's coordinates as signed degrees, with south and west negative. They are reset
     * to 0 whenever a swipe settles, and refreshPicDetailInfo sets them again only when a nonzero
     * position exists. The radar button sends them to SearchPicActivity.
     */
    private double selPicLon, selPicLat;

    /**
     * Marker icon loaded once in initMap and reused by showMapMarker for every marker.
     */
    private BitmapDescriptor posiBmp;

    /**
     * External storage root. It is replaced with "内部存储" wherever a saved file's path is shown to
     * the user.
     */
    private String sdCardDirPath;
    /**
     * From the "isNeedShowRadarBtn" extra, default true. When false, refreshPicDetailInfo hides
     * the radar button and never starts a nearby search.
     */
    private boolean isNeedShowRadarBtn = true;

    /**
     * Makes onPicDetailListEvent build the pager at most once per instance. onDestroy clears it.
     */
    private boolean isInitOk = false;

    /**
     * Created in initUi. onResume dismisses it if it is showing.
     */
    private ListPopupWindow listPopupWindow;

    private final int WHAT_LOAD_GIF = 10001;

    //加载当前图片的原图
    private final Handler loadGifHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            downloadPicIfNeeded(false, 0);
            loadGifHandler.removeMessages(WHAT_LOAD_GIF);
            return false;
        }
    });

    /**
     * Reads the intent extras, builds the UI, creates the presenter and registers with EventBus
     * last. initUi dereferences albumVo, so the "albumInfo" extra is required.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_private_pic_detail);
        this.activity = this;
        if (getIntent().hasExtra("picDetailPageEnter")) {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }
        if (getIntent().hasExtra("isNeedShowRadarBtn")) {
            isNeedShowRadarBtn = getIntent().getBooleanExtra("isNeedShowRadarBtn", true);
        }
        albumVo = getIntent().getParcelableExtra("albumInfo");
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        initUi(savedInstanceState);

        iPresenter = new AlbumPicManagerImpl(this);
        // Must stay last. The sticky MelveBexPicDetailListEvent can be delivered during this call,
        // and setupPicPager then needs the views from initUi and the presenter to exist already.
        EventBus.getDefault().register(this);
    }

    /**
     * Forwards to the map. Then, once items are loaded, it switches to full-screen mode if the
     * bars are showing, so returning from another screen lands without the top and bottom bars.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        if (picDetailVos == null) {
            return;
        }
        MelveBexPicItem melveBexPicVo = picDetailVos.get(selIndex).getMelveBexPicVo();
        if (melveBexPicVo == null) {
            return;
        }
        // Same steps as hideTitleBarAndBottomBar: hide both bars, set FLAG_FULLSCREEN, collapse
        // the status-bar spacer to height 0 and make the system bars transparent.
        if (rlTopBar.getVisibility() == View.VISIBLE) {
            rlTopBar.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);

            //隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//定义全屏参数
            viewStatusBar.getLayoutParams().height = 0;
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            immersionBar.titleBar(R.id.toolbar, false)
                    .transparentBar()
                    .navigationBarColor(R.color.black)
                    .transparentNavigationBar()
                    .init();
        }


        // Closes the list popup if it was left open when the user left this screen.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    /**
     * The map view needs the activity's saved-state, start, stop, pause, resume, destroy and
     * low-memory calls forwarded to it. Each of these overrides does so when mapView exists.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null)
            mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null)
            mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further EventBus event reaches this instance. isInitOk is cleared
        // with it.
        EventBus.getDefault().unregister(this);
        if (mapView != null)
            mapView.onDestroy();
        isInitOk = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    /**
     * Handles two request codes. For the image editor, the result is saved only on RESULT_OK. For
     * the return from the app settings dialog opened in onPermissionsDenied, media is reloaded
     * only if storage permission is now granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_EDIT_IMG) {
            if (resultCode == RESULT_OK) {
                saveEditedImage(data);
            }
        } else if (requestCode == REQUEST_CODE_READ_STORAGE && PermissionUtils.hasStoragePermission(this)) {
            // Posts the same LoadImgVideoFilesEvent that onPermissionsGranted posts, so both
            // routes to the permission end the same way.
            EventBus.getDefault().post(new LoadImgVideoFilesEvent());
        }
    }

    /**
     * Sizes the spacer view to the status bar height and applies the dark-font bar style. It also
     * lifts the bottom bar above the navigation bar and starts with the info sheet container
     * hidden.
     */
    private void initStatusBar() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusBarHeight;
        viewStatusBar.setLayoutParams(lp);
        immersionBar.titleBar(R.id.toolbar)
                .transparentBar()
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .init();
        //底部栏避开导航栏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
        // The bottom margin equals the navigation bar height. For example, a 126 px navigation bar
        // gives a 126 px margin, which keeps the action buttons above it.
        layoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
        llBottomBar.setLayoutParams(layoutParams);

        // The sheet container stays GONE until showPicDetailInfoLayout shows it. The sheet
        // callback hides it again whenever the sheet collapses.
        clDetailInfo.setVisibility(View.GONE);
    }

    /**
     * Only looks up views. It must run before setClickListeners and before anything else in initUi
     * touches a view field.
     */
    private void initViews() {
        rlContainer = findViewById(R.id.rl_container);

        viewStatusBar = findViewById(R.id.toolbar);
        ibBack = findViewById(R.id.ib_back);
        ivDownload = findViewById(R.id.iv_download);
        tvDownloaded = findViewById(R.id.tv_downloaded);
        rlTopBar = findViewById(R.id.rl_top_bar);
        tvTopBarPicDate = findViewById(R.id.tv_top_bar_date);
        tvTopBarPicAddr = findViewById(R.id.tv_top_bar_addr);
        viewPager = findViewById(R.id.vp);

        llBottomBar = findViewById(R.id.ll_bottom_bar);
        llShare = findViewById(R.id.ll_share);
        llAddTo = findViewById(R.id.ll_add_to);
        llScanSrc = findViewById(R.id.ll_scan_src);
        ivScanSrc = findViewById(R.id.iv_scan_src);
        tvScanSrc = findViewById(R.id.tv_scan_src);
        llDel = findViewById(R.id.ll_del);
        llRmv = findViewById(R.id.ll_rmv);

        clDetailInfo = findViewById(R.id.cl_detail_info);
        llDetailInfo = findViewById(R.id.ll_detail_info);
        llPicDate = findViewById(R.id.ll_info_date);
        tvPicDate = findViewById(R.id.tv_info_date);
        tvPicChineseCalendarDate = findViewById(R.id.tv_info_chinese_calendar_date);
        tvPicDateSub = findViewById(R.id.tv_info_date_sub);
        tvPicName = findViewById(R.id.tv_info_name);
        tvPicNameSub = findViewById(R.id.tv_info_name_sub);

        tvUploadTime = findViewById(R.id.tv_info_upload_time);

        llCamera = findViewById(R.id.ll_info_camera);
        tvCameraBrand = findViewById(R.id.tv_info_brand);
        tvCameraBrandSub = findViewById(R.id.tv_info_brand_sub);

        llPicPosition = findViewById(R.id.ll_info_position);
        tvPicAddr = findViewById(R.id.tv_info_addr);
        tvPicPosition = findViewById(R.id.tv_info_position);
        tvPicAltitude = findViewById(R.id.tv_info_altitude);
        mapView = findViewById(R.id.map);

        llAttribute = findViewById(R.id.ll_attribute);

        llNote = findViewById(R.id.ll_note);
        tvNote = findViewById(R.id.tv_note);

        llWallpaper = findViewById(R.id.ll_wallpaper);
        llRadar = findViewById(R.id.ll_radar);
    }

    /**
     * Order matters here. Views are found before listeners are set, the bars are made visible and
     * styled, initStatusBar reapplies its own style, the map gets its saved state, then the bottom
     * sheet, the popup and the delete-or-remove choice are set up.
     */
    private void initUi(Bundle savedInstanceState) {
        initViews();
        setClickListeners();
        rlTopBar.setVisibility(View.VISIBLE);
        llBottomBar.setVisibility(View.VISIBLE);


        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();

        // Sets the spacer height in place. initStatusBar, called next, sets it again through
        // setLayoutParams, which also requests a new layout.
        viewStatusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(activity);

        initStatusBar();
        initMap(savedInstanceState);


        // The info panel is a bottom sheet. Collapsing it by swipe, back, tap or code also hides
        // its container, so a collapsed sheet takes no space and gets no touches.
        bottomSheetBehavior = BottomSheetBehavior.from(llDetailInfo);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {    //收起
                    clDetailInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {

            }
        });

        listPopupWindow = new ListPopupWindow(this);

        // An album whose name equals R.string.all shows Delete, which removes the item from every
        // NorraNo and then deletes it. Any other album shows Remove, whose dialog offers removal
        // from this album only or full deletion.
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            llDel.setVisibility(View.VISIBLE);
            llRmv.setVisibility(View.GONE);
        } else {
            llDel.setVisibility(View.GONE);
            llRmv.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Each bar button calls a single handler method. The back button shares finishWithResult with
     * the hardware back key and the downward swipe.
     */
    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
        llAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToMelveBex();
            }
        });

        llScanSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanSrcPicOrPlay();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePicDialog();
            }
        });

        llRmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemovePicDialog();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrDownloadPic();
            }
        });

        llAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDetailInfoLayout();
            }
        });

        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperFromPic();
            }
        });

        llRadar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫雷达，搜索附近图片
                Intent intent = new Intent(activity, SearchPicActivity.class);
                // Starts the search in mode 1 with the current item's coordinates. The button is
                // visible only after refreshPicDetailInfo has set them from a valid position.
                intent.putExtra("searchMode", 1);
                intent.putExtra("longitude", selPicLon);
                intent.putExtra("latitude", selPicLat);
                CloudPrivatePicDetailActivity.this.startActivity(intent);
            }
        });

        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteEditDialog();
            }
        });
    }

    /**
     * Called once, from the sticky event. The index is stored even for an empty list, but the
     * method then returns with picDetailVos still null, so the null-guarded actions do nothing.
     * Otherwise it wraps each item in a PicViewState, builds the adapter, adds page and swipe
     * listeners, postpones the enter transition and schedules the first refresh.
     */
    private void setupPicPager(int selectedIndex, List<MelveBexPicItem> albumPics) {
        this.selIndex = selectedIndex;
        if (albumPics == null || albumPics.isEmpty())
            return;
        // Downloaded originals live in Pictures/brivotor under their original file names.
        // refreshPicState, save, edit, wallpaper and playback all look there first.
        String picDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        qyPicturesDirPath = picDirPath + File.separator + "brivotor";
        // A new list of new PicViewState objects, each starting with an undefined animation
        // orientation and pointing at the event's item.
        picDetailVos = new ArrayList<>();
        for (int i = 0; i < albumPics.size(); i++) {
            MelveBexPicItem picItem = albumPics.get(i);
            PicViewState picViewState = new PicViewState();
            picViewState.setMelveBexPicVo(picItem);
            picViewState.setAnimOrientation(Configuration.ORIENTATION_UNDEFINED);
            picDetailVos.add(picViewState);
        }
        // Bottom margin for the adapter: the navigation bar height plus 56 dp. For example, a 126
        // px navigation bar at density 3 gives 126 + 168 = 294 px.
        int noteTvBottomMargin = ImmersionBar.getNavigationBarHeight(activity) + ScreenUtils.dp2px(activity, 56);
        adapter = new CloudPicPagerAdapter(activity, picDetailVos,
                new CloudPicPagerAdapter.OnFileFlagClickListener() {
                    @Override
                    public void onClick(int position) {
                        scanSrcPicOrPlay();
                    }
                },
                noteTvBottomMargin);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one attached, so neighbouring pages are ready
        // when swiped to.
        viewPager.setOffscreenPageLimit(1);
        // Set before the page listener is added, so selIndex keeps the value stored at the top of
        // this method.
        viewPager.setCurrentItem(selIndex);
        // The shared-element name "pic" is set here, again after each settled swipe, and on exit.
        // This lets the transition map onto whichever page is showing.
        ViewCompat.setTransitionName(viewPager, "pic");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs only when a swipe settles, not on every selection. By then onPageSelected
                // has already updated selIndex.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // Cleared first, so that a page with no usable position does not keep the
                    // previous page's coordinates for the radar search.
                    selPicLon = selPicLat = 0;


                    refreshPicState();

                    String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();


                    ViewCompat.setTransitionName(viewPager, "pic");

                    // Tells subscribers which item is now on screen, together with the entry code
                    // from the intent.
                    EventBus.getDefault().post(
                            new ScanCloudPicDetailEvent(picDetailPageEnter, encodeName));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isBecauseOfDelPic) {
                    isBecauseOfDelPic = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                selIndex = position;
            }
        });

        // Vertical swipes reported by PicListViewPager. An upward swipe opens the info sheet. A
        // downward swipe collapses the sheet, or leaves the screen if the sheet is already
        // collapsed. Both act only when the image is not zoomed.
        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener() {
            @Override
            public void onDownToUp() {
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                // The image counts as not zoomed when its original scale is 0 or its current scale
                // is within 0.01 of the original. With an original of 1.0, a current 1.005 opens
                // the sheet, while 2.0 does nothing.
                if (originalScale == 0 || (Math.abs(curScale - originalScale) < 0.01F)) {
                    showPicDetailInfoLayout();
                }
            }

            @Override
            public void onUpToDown() {

                // A downward swipe on an expanded sheet only collapses it. Leaving the screen
                // needs a second downward swipe.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                    float curScale = picDetailVos.get(selIndex).getCurScale();
                    if (originalScale == 0 || (Math.abs(curScale - originalScale) < 0.01F)) {
                        finishWithResult();
                    }
                }
            }
        });

        //推迟共享元素进入动画
        ActivityCompat.postponeEnterTransition(this);
        //回调绑定
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
            }
        });

        // The first refreshPicState runs 500 ms after setup rather than at once. Until then the
        // note button, info sheet and download button show their layout defaults. The handler uses
        // the main thread's looper, because setup runs there.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                refreshPicState();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 刷新当前图片的备注按钮、详细信息和查看原图按钮
     */
    private void refreshPicState() {
        // Updates the note label, the info sheet and the original/download buttons for selIndex.
        // refreshPicDetailInfo must run before setScanSrcBtnUseable, because it writes the
        // original name into tvPicName and the latter may replace it with the saved file's path.
        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String originalName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String thumbPicUrl = picDetailVos.get(selIndex).getMelveBexPicVo().getThumbPicUrl();
        NoteInfo noteInfo = picDetailVos.get(selIndex).getMelveBexPicVo().getNoteInfo();
        // The button reads "edit" when getN() of the note info is non-empty. It reads "add" when
        // that value is empty or when the item has no note info.
        if (noteInfo != null && !TextUtils.isEmpty(noteInfo.getN())) {
            tvNote.setText(R.string.edit_note);
        } else {
            tvNote.setText(R.string.add_note);
        }
        refreshPicDetailInfo();
        boolean isSrcFileExist = false;
        String srcFilePath = qyPicturesDirPath + File.separator + originalName;
        // A file at "<Pictures>/brivotor/<original name>" marks the page as holding its original.
        // This class only ever sets that flag to true, here and in saveOrDownloadPic, and
        // downloadPicIfNeeded skips such pages from then on.
        if (new File(srcFilePath).exists()) {
            picDetailVos.get(selIndex).setSrcImg(true);
            isSrcFileExist = true;
        }
        setScanSrcBtnUseable(selIndex, isSrcFileExist, srcFilePath);
    }

    /**
     * 刷新当前图片的详细信息：日期、尺寸、相机参数、位置
     */
    private void refreshPicDetailInfo() {
        // Fills the sheet and top bar from the item's fields. With no sub-info, the camera and
        // position rows are hidden and only the wallpaper button's state is set. In every branch
        // the wallpaper button shows for items that are neither video nor GIF, and the radar
        // button can show only when a nonzero position exists.
        MelveBexPicItem melveBexPicVo = picDetailVos.get(selIndex).getMelveBexPicVo();
        String picOriginalName = melveBexPicVo.getPicOriginalName();
        String picEncodeName = melveBexPicVo.getPicEncodeName();
        boolean existNearbyPics = melveBexPicVo.isExistNearbyPics();
        long fileLen = melveBexPicVo.getFileLen();
        String modifiedTime = melveBexPicVo.getModifiedTime();
        String uploadTime = melveBexPicVo.getUploadTime();
        PicSubInfo picSubInfo = melveBexPicVo.getPicSubInfo();
        if (picSubInfo != null) {
            String imgWidth = null;
            String imgHeight;
            // Dimensions are shown only when both strings are non-empty. Otherwise imgWidth stays
            // null, which sends the display below to the size-only branch.
            if (!TextUtils.isEmpty(picSubInfo.getIl()) && !TextUtils.isEmpty(picSubInfo.getIw())) {
                imgHeight = picSubInfo.getIl();
                imgWidth = picSubInfo.getIw();
            } else {
                imgHeight = null;
            }
            String dateTime = melveBexPicVo.getDateTime();
            String picDate = DateUtils.formatCloudFileDate(dateTime);
            tvPicDate.setText(picDate);
            tvTopBarPicDate.setText(picDate);
            // dateTime must begin with eight digits in year, month, day order: characters 0-3, 4-5
            // and 6-7, each parsed as an int for the lunar calendar. A shorter string makes
            // substring throw, and non-digits make parseInt throw.
            String year = dateTime.substring(0, 4);
            String month = dateTime.substring(4, 6);
            String day = dateTime.substring(6, 8);
            LunarCalendar lunarCalendar = LunarCalendar.obtainCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            String solarTerm = lunarCalendar.getSolarTerm();
            // The label is "农历" + lunar month + "月" + lunar day. When there is a solar term, it is
            // appended after a space.
            String lunarDate = "农历" + lunarCalendar.getLunarMonth() + "月" + lunarCalendar.getLunarDay();
            String chineseCalendarDate = !TextUtils.isEmpty(solarTerm) ? lunarDate + " " + solarTerm : lunarDate;
            tvPicChineseCalendarDate.setText(chineseCalendarDate);
            String week = DateUtils.ssDateToWeek(modifiedTime);
            // modifiedTime is read the same way. DateUtils gives the weekday, and characters 8-9
            // and 10-11 give the hour and minute, shown as "<week> HH:mm".
            String hour = modifiedTime.substring(8, 10);
            String minute = modifiedTime.substring(10, 12);
            tvPicDateSub.setText(week + " " + hour + ":" + minute);
            tvPicName.setText(picOriginalName);
            // Dimension strings may carry a "pixels" suffix, which is stripped. For example,
            // "4000pixels" and "3000pixels" give "4000×3000" followed by two spaces and the
            // formatted size. A "0" in either dimension drops them and shows only the size.
            if (!TextUtils.isEmpty(imgWidth) && !TextUtils.isEmpty(imgHeight)) {
                if (imgWidth.contains("pixels")) {
                    imgWidth = imgWidth.replace("pixels", "");
                }
                if (imgHeight.contains("pixels")) {
                    imgHeight = imgHeight.replace("pixels", "");
                }
                if (!imgWidth.equals("0") && !imgHeight.equals("0")) {
                    tvPicNameSub.setText(imgWidth + "×" + imgHeight + "  " + FileSizeUtils.formetFileSize(fileLen));
                } else {
                    tvPicNameSub.setText(FileSizeUtils.formetFileSize(fileLen));
                }
            } else {
                tvPicNameSub.setText(FileSizeUtils.formetFileSize(fileLen));
            }
            // The upload time is shown without seconds, formatted by DateUtils.
            String uploadTimeStr = DateUtils.formatUniversalTimeWithoutSecond(uploadTime);
            tvUploadTime.setText("上传时间：" + uploadTimeStr);

            //相机参数
            String make = picSubInfo.getMake();
            String model = picSubInfo.getModel();
            String fNumber = picSubInfo.getFn();
            String focalLength = picSubInfo.getFl();
            String exposureTime = picSubInfo.getEt();
            String iso = picSubInfo.getIso();
            // Make and model are joined with two spaces, or whichever one is present is used
            // alone. The camera row is hidden when both are null, and again below when both built
            // strings are empty.
            if (make == null && model == null) {
                llCamera.setVisibility(View.GONE);
            } else {
                if (make == null) {
                    make = "";
                }
                if (model != null) {
                    if (!make.isEmpty()) {
                        model = make + "  " + model;
                    }
                } else {
                    model = make;
                }
                if (!model.isEmpty()) {
                    tvCameraBrand.setText(model);
                    tvCameraBrand.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrand.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(focalLength)) {
                    focalLength = "";
                }
                // The exposure line joins focal length, aperture, exposure time and ISO with "・",
                // and an aperture without "ƒ/" gains that prefix. "4.2mm", "1.8", "1/100" and
                // "200" give "4.2mm・ƒ/1.8・1/100・ISO200". An aperture already written "ƒ/1.8" is
                // joined with two spaces instead: "4.2mm  ƒ/1.8".
                if (!TextUtils.isEmpty(fNumber)) {
                    if (!focalLength.isEmpty()) {
                        if (fNumber.startsWith("ƒ/")) {
                            fNumber = focalLength + "  " + fNumber;
                        } else {
                            fNumber = focalLength + "・ƒ/" + fNumber;
                        }
                    } else if (!fNumber.startsWith("ƒ/")) {
                        fNumber = "ƒ/" + fNumber;
                    }
                } else {
                    fNumber = focalLength;
                }
                // From here on, fNumber holds the whole exposure line built so far, and each later
                // part is appended only when it is non-empty.
                if (!TextUtils.isEmpty(exposureTime)) {
                    if (!fNumber.isEmpty()) {
                        fNumber = fNumber + "・" + exposureTime;
                    } else {
                        fNumber = "" + exposureTime;
                    }
                }
                if (!TextUtils.isEmpty(iso)) {
                    if (!fNumber.isEmpty()) {
                        fNumber = fNumber + "・ISO" + iso;
                    } else {
                        fNumber = "ISO" + iso;
                    }
                }
                if (!fNumber.isEmpty()) {
                    tvCameraBrandSub.setText(fNumber);
                    tvCameraBrandSub.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrandSub.setVisibility(View.GONE);
                }
                if (model.isEmpty() && fNumber.isEmpty()) {
                    llCamera.setVisibility(View.GONE);
                } else {
                    llCamera.setVisibility(View.VISIBLE);
                }
            }

            //位置信息
            String altitude = picSubInfo.getGa();
            String altitudeRef = picSubInfo.getGar();
            // A latitude or longitude string carries its sign. A leading "-" is stripped and
            // becomes S or W, otherwise the reference is N or E. For example, "-33.5" becomes
            // "33.5" with "S", and is turned back into -33.5 below.
            String lat = picSubInfo.getLat();
            String latRef;
            if (!TextUtils.isEmpty(lat)) {
                if (lat.startsWith("-")) {
                    lat = lat.substring(1);
                    latRef = "S";
                } else {
                    latRef = "N";
                }
            } else {
                lat = "";
                latRef = "";
            }
            String lon = picSubInfo.getLon();
            String lonRef;
            if (!TextUtils.isEmpty(lon)) {
                if (lon.startsWith("-")) {
                    lon = lon.substring(1);
                    lonRef = "W";
                } else {
                    lonRef = "E";
                }
            } else {
                lonRef = "";
                lon = "";
            }
            // A position is shown only when both numbers and both references are present. A string
            // that is not a number makes Double.parseDouble throw.
            if (!TextUtils.isEmpty(latRef) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lonRef) && !TextUtils.isEmpty(lon)) {
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lon);
                if (latRef.equals("S")) {
                    latitude = -latitude;
                }
                if (lonRef.equals("W")) {
                    longitude = -longitude;
                }
                // A coordinate exactly 0.0 on either axis counts as no position, so such an item
                // gets the hidden-position branch and no radar button.
                if (latitude != 0.0 && longitude != 0.0) {
                    String addr = picSubInfo.getA();
                    if (!TextUtils.isEmpty(addr)) {
                        // Commas are removed from the address. If the result is empty or reads
                        // "null", both the sheet and top-bar address views are hidden.
                        String addrText = addr.replace(",", "");
                        if (!addrText.isEmpty() && !addrText.equals("null")) {
                            tvPicAddr.setText(addrText);
                            tvPicAddr.setVisibility(View.VISIBLE);
                            tvTopBarPicAddr.setText(addrText);
                            tvTopBarPicAddr.setVisibility(View.VISIBLE);
                        } else {
                            tvPicAddr.setVisibility(View.GONE);
                            tvTopBarPicAddr.setVisibility(View.GONE);
                        }
                    } else {
                        tvPicAddr.setVisibility(View.GONE);
                        tvTopBarPicAddr.setVisibility(View.GONE);
                    }
                    // Longitude is shown first, each value with its letter and absolute value. For
                    // example, 120.1 and -33.5 give "E120.1，S33.5".
                    tvPicPosition.setText(lonRef + Math.abs(longitude) + "，" + latRef + Math.abs(latitude));
                    if (!TextUtils.isEmpty(altitude)) {
                        // Altitude is either a fraction or a value with a "metres" suffix.
                        // "1234/10" gives 123.4 and "海拔123.4米", while "85metres" gives "海拔85米". A
                        // fraction that fails to parse hides the altitude, and a denominator of 0
                        // gives Infinity, or NaN for 0/0, instead of throwing.
                        if (altitude.contains("/")) {
                            //分数形式的海拔
                            int indexOf = altitude.indexOf("/");
                            try {
                                String numerator = altitude.substring(0, indexOf);
                                String denominator = altitude.substring(indexOf + 1);
                                double altitudeValue = Double.parseDouble(numerator) / Double.parseDouble(denominator);
                                tvPicAltitude.setText("海拔" + altitudeValue + "米");
                                tvPicAltitude.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvPicAltitude.setVisibility(View.GONE);
                            }
                        } else {
                            String altitudeText = altitude.contains("metres") ? altitude.replace("metres", "") : altitude;
                            tvPicAltitude.setText("海拔" + altitudeText + "米");
                            tvPicAltitude.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvPicAltitude.setVisibility(View.GONE);
                    }
                    llPicPosition.setVisibility(View.VISIBLE);
                    // A marker is drawn only once the map is ready. Before that, showMapMarker
                    // returns and this refresh draws no marker.
                    showMapMarker(longitude, latitude);
                    selPicLon = longitude;
                    selPicLat = latitude;
                    if (isNeedShowRadarBtn) {
                        if (existNearbyPics) {
                            llRadar.setVisibility(View.VISIBLE);
                        } else {
                            // When the item carries no nearby flag, a local search runs and
                            // onRadarSearchLocalPicCompleted sets the button's visibility. Until
                            // that call, the button keeps whatever visibility the previous page
                            // left.
                            iPresenter.radarSearchLocalPicList(picEncodeName, longitude, latitude);
                        }
                    } else {
                        llRadar.setVisibility(View.GONE);
                    }
                    if (!MediaFileUtils.isVideoFileByName(picEncodeName) && !MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                        llWallpaper.setVisibility(View.VISIBLE);
                    } else {
                        llWallpaper.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE keeps the position row's space in the sheet, unlike the GONE used
                    // when the item has no sub-info at all.
                    llPicPosition.setVisibility(View.INVISIBLE);
                    tvTopBarPicAddr.setVisibility(View.GONE);
                    if (!MediaFileUtils.isVideoFileByName(picEncodeName) && !MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                        llWallpaper.setVisibility(View.VISIBLE);
                        llRadar.setVisibility(View.GONE);
                    } else {
                        llWallpaper.setVisibility(View.GONE);
                        llRadar.setVisibility(View.GONE);
                    }
                }
            } else {
                llPicPosition.setVisibility(View.INVISIBLE);
                tvTopBarPicAddr.setVisibility(View.GONE);
                if (!MediaFileUtils.isVideoFileByName(picEncodeName) && !MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                    llWallpaper.setVisibility(View.VISIBLE);
                    llRadar.setVisibility(View.GONE);
                } else {
                    llWallpaper.setVisibility(View.GONE);
                    llRadar.setVisibility(View.GONE);
                }
            }
        } else {
            llCamera.setVisibility(View.GONE);
            llPicPosition.setVisibility(View.GONE);
            tvTopBarPicAddr.setVisibility(View.GONE);
            if (!MediaFileUtils.isVideoFileByName(picEncodeName) && !MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                llWallpaper.setVisibility(View.VISIBLE);
                llRadar.setVisibility(View.GONE);
            } else {
                llWallpaper.setVisibility(View.GONE);
                llRadar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏当前图片详情大图
     */
    private void hideCurrentPicView() {
        // Fades the current page's view to 0.1 alpha over 300 ms as the screen exits. The view is
        // found by a tag equal to the encode name, and nothing happens when no view carries that
        // tag.
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        if (picDetailVos.get(selIndex).getMelveBexPicVo() == null)
            return;

        View viewWithTag = viewPager.findViewWithTag(picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName());
        if (viewWithTag != null)
            viewWithTag.animate().setDuration(300).alpha(0.1F).start();
    }

    /**
     * 把当前大图的信息返回
     */
    private void finishWithResult() {
        // Reached from the back key, the back button and a downward swipe. An expanded sheet is
        // collapsed first, so leaving takes a second press. On leaving, the current encode name
        // becomes the RESULT_OK extra "encodeName" and is stored on CustomApp, then the page fades
        // and the return transition runs.
        if (isFinishing()) {
            return;
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            Intent intent = new Intent();
            if (picDetailVos != null && !picDetailVos.isEmpty()) {
                String picEncodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                intent.putExtra("encodeName", picEncodeName);
                setResult(RESULT_OK, intent);
                CustomApp.getInstance().setExitCloudPicEncodeName(picEncodeName);
            }
            ViewCompat.setTransitionName(viewPager, "pic");
            hideCurrentPicView();
            // finishAfterTransition runs the shared-element return transition under the name "pic"
            // set just above.
            finishAfterTransition();
        }

    }

    /**
     * 隐藏／显示状态栏
     */
    private void toggleTitleBar() {
        // An image tap switches between showing the bars with a normal status bar and full-screen
        // mode. Showing them restores the spacer height, the bar colours and the bottom margin
        // above the navigation bar.
        if (rlTopBar.getVisibility() == View.VISIBLE) {
            hideTitleBarAndBottomBar();
        } else {
            rlTopBar.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);

            //显示状态栏
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            // Clearing FLAG_FULLSCREEN brings the status bar back before the spacer is resized to
            // match it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//定义全屏参数
            int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
            lp.height = statusBarHeight;
            viewStatusBar.setLayoutParams(lp);
            immersionBar.titleBar(R.id.toolbar)
                    .barColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .statusBarDarkFont(true)
                    .init();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
            layoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides both bars and enters full screen. The spacer's height is set to 0 on its existing
     * layout params, without setLayoutParams, so the change applies at the next layout pass.
     */
    public void hideTitleBarAndBottomBar() {
        rlTopBar.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);

        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//定义全屏参数
        viewStatusBar.getLayoutParams().height = 0;
        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
        immersionBar.titleBar(R.id.toolbar, false)
                .transparentBar()
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();
    }

    /**
     * Does nothing for any position other than the selected one. For a video path the button reads
     * Play. For an image it is greyed once the page holds its original. When hideDownloadBtn is
     * true, the downloaded label replaces the download icon, and the shown name becomes the path
     * with the storage root replaced: "<root>/Pictures/brivotor/a.jpg" becomes
     * "内部存储/Pictures/brivotor/a.jpg".
     */
    public void setScanSrcBtnUseable(int posi, boolean hideDownloadBtn, String srcFilePath) {
        if (posi == selIndex) {
            if (MediaFileUtils.isVideoFile(srcFilePath)) {
                tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                ivScanSrc.setImageResource(R.drawable.ic_menu_play_white);
                tvScanSrc.setText(R.string.play);
            } else {
                if (picDetailVos.get(selIndex).isSrcImg()) {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_gray));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_unable);
                } else {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_white);
                }
                tvScanSrc.setText(R.string.scan_src_img);
            }
            if (hideDownloadBtn) {
                ivDownload.setVisibility(View.GONE);
                tvDownloaded.setVisibility(View.VISIBLE);
                tvPicName.setText(srcFilePath.replace(sdCardDirPath, "内部存储"));
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                tvDownloaded.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下载，参数action用于指示本操作的后续工作
     */
    private void downloadPicIfNeeded(boolean isForDownload, int action) {
        // Skips pages that already hold their original. Otherwise it hands the selected page to
        // the adapter's download. isForDownload and action are passed through: action 0, used for
        // saving and plain viewing, matches none of the cases in downloadSrcSuc.
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        //图片已经是原图了，无需单独下载大图
        if (picDetailVos.get(selIndex).isSrcImg()) {
            return;
        }

        final PicViewState picViewState = picDetailVos.get(selIndex);
        String url = picViewState.getMelveBexPicVo().getPicUrl();
        String encodeName = picViewState.getMelveBexPicVo().getPicEncodeName();

        TouchImageView tivPic = picViewState.getTivPic();
        BigImageView bivPic = picViewState.getBivPic();
        CustomGifImageView givGif = picViewState.getGivGif();
        // Passes the page index, URL, encode name and the page's three image views, so the
        // download is tied to this exact page.
        adapter.downloadSrcImg(selIndex, url, encodeName, tivPic, bivPic, givGif, isForDownload, action);
    }

    /**
     * The title and message switch to the video strings when the encode name is a video. The
     * dialog's checkbox chooses between full deletion and removal from this album.
     */
    private void showRemovePicDialog() {

        if (picDetailVos == null) {
            return;
        }
        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String strTitle = getString(R.string.rmv_private_album_pic_tip);
        String strCont = getString(R.string.rmv_private_album_pic_del_tip);
        if (MediaFileUtils.isVideoFile(encodeName)) {
            strTitle = getString(R.string.rmv_private_album_video_tip);
            strCont = getString(R.string.rmv_private_album_video_del_tip);
        }
        CheckDialog checkDialog = new CheckDialog(activity, strTitle, strCont);
        checkDialog.setOnPositiveListener(new CheckDialog.OnCheckPositiveListener() {
            @Override
            public void onClick(DialogInterface dialog, boolean ifCheck) {
                // The encode name is read again from selIndex inside each branch, at the moment of
                // the click.
                dialog.dismiss();
                // If the box is checked, the picture is removed from every share album and
                // onRmvPicFromeAllNorraNoSuc then deletes it entirely. If unchecked, it is
                // removed from this album only.
                if (ifCheck) {
                    showLoading();
                    String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                    //从全部共享相册删除
                    iPresenter.removePicFromAllNorraNo(encodeName);
                } else {
                    List<String> picList = new ArrayList<>();
                    String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                    picList.add(encodeName);
                    String albumName = albumVo.getAlbumName();
                    iPresenter.removePic(picList, albumName);
                }
            }
        });
        checkDialog.show();
    }

    //播放本地视频文件
    private void playLocalVideo(String videoFilePath, String videoFileName) {
        LocalPicVo localPicVo = new LocalPicVo();
        localPicVo.setPicPath(videoFilePath);
        localPicVo.setPicName(videoFileName);
        playVideoFile(localPicVo);
    }

    /**
     * Unlike the remove dialog, the encode name is captured when the dialog opens. It is the one
     * sent even if the page changes before the click.
     */
    private void showDeletePicDialog() {

        if (picDetailVos == null) {
            return;
        }
        final String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String strTitle = getString(R.string.del_private_album_img_tip);
        String strCont = strTitle;
        if (MediaFileUtils.isVideoFile(encodeName)) {
            strTitle = getString(R.string.del_private_album_video_tip);
            strCont = strTitle;
        }
        // The same tip string serves as the dialog message. The title and the red positive button
        // both read "delete".
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.delete));
        dialog.setPositiveButton(R.string.delete, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                        showLoading();
                        // Deleting always goes through removal from all share albums first. The
                        // actual delete is issued from onRmvPicFromeAllNorraNoSuc.
                        iPresenter.removePicFromAllNorraNo(encodeName);
                    }
                }).setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }


    /**
     * Output goes to "<external cache>/img/edit/<yyyyMMdd_HHmmss>.png", and the folder is created
     * when missing. Two edits started in the same second get the same file name. The editor
     * reports back through onActivityResult with REQ_CODE_EDIT_IMG.
     */
    private void openImageEditor(String imgFilePath) {
        String savePath = activity.getExternalCacheDir().getAbsolutePath() + "/img/edit";
        File path = new File(savePath);
        if (path.exists()) {
            if (!path.isDirectory())
                path.mkdirs();
        } else {
            path.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String tStamp = sdf.format(new Date());
        String saveFilePath = savePath + "/" + tStamp + ".png";
        // The editor opens the given file and returns the output path in its result intent, which
        // saveEditedImage reads.
        EditImageActivity.start(this, imgFilePath, saveFilePath, REQ_CODE_EDIT_IMG);
    }

    private final int REQ_CODE_EDIT_IMG = 10001;

    /**
     * 把编辑结果插入系统相册并提示保存位置
     */
    private void saveEditedImage(Intent data) {
        // Reads the path from "extra_output" and inserts the file into the system media store
        // under Pictures. A null path back from MediaStoreManager shows "保存失败". On success, the
        // toast shows the saved file's folder with the storage root replaced by "内部存储".
        String outputPath = data.getStringExtra("extra_output");
        String savedPath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, outputPath, Environment.DIRECTORY_PICTURES);
        if (savedPath == null) {
            showToast("保存失败");
            return;
        }
        File savedFile = new File(savedPath);
        String externalMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        showToast("已保存至 " + savedFile.getParent().replace(externalMemoryDirPath, "内部存储"));
    }

    /**
     * 用原图或缓存图打开图片编辑，都不存在时先下载原图
     */
    private void editPicImage() {
        // Lookup order: the saved original, then the cache copy, then a download with ACTION_EDIT,
        // which downloadSrcSuc later turns into openImageEditor.
        if (picDetailVos == null) {
            return;
        }
        String originalFileName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String orignalFilePath = qyPicturesDirPath + File.separator + originalFileName;

        File orignalFile = new File(orignalFilePath);
        if (orignalFile.exists()) {
            openImageEditor(orignalFilePath);
            return;
        }

        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        // The cache file is named after the part of the encode name before its first dot, so
        // "a1b2.jpg" maps to "<external cache>/pic/a1b2". An encode name without a dot makes
        // substring throw.
        String modEncodeName = encodeName.substring(0, encodeName.indexOf("."));
        String cacheFileDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
        String cacheFilePath = cacheFileDirPath + File.separator + modEncodeName;
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            openImageEditor(cacheFilePath);
            return;
        }

        downloadPicIfNeeded(false, ACTION_EDIT);
    }

    /**
     * The container must be visible before the sheet expands. The sheet callback hides it again on
     * collapse.
     */
    private void showPicDetailInfoLayout() {
        clDetailInfo.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hidePicDetailInfoLayout() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Only STATE_EXPANDED counts as shown. Dragging and settling states count as hidden.
     */
    public boolean isPicDetailInfoLayoutShow() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            return true;
        return false;
    }


    /**
     * The listener removes itself on its first pre-draw, so the postponed enter transition starts
     * exactly once. Returning true lets that frame draw.
     */
    private void startTransitionOnPreDraw(final View picView) {
        picView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                picView.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityCompat.startPostponedEnterTransition(activity);
                return true;
            }
        });
    }

    /**
     * The popup previews the current item's thumbnail URL. Choosing a NorraNo starts a chain: an
     * existence check, then onCheckPicListExistStatusSuc, then addPicListToNorraNo, then
     * onAddPicListToNorraNoSuc or Fail, which hides the "sharing" indicator.
     */
    private void showSharePopup() {
        if (picDetailVos == null) {
            return;
        }
        String picThumbPath = picDetailVos.get(selIndex).getMelveBexPicVo().getThumbPicUrl();
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, "", true, false,
                new SharePopupWindow.OnNorraNoItemClickListener() {
                    @Override
                    public void onClick(CloudNorraNoSummaryVo albumSummaryVo, SharePopupWindow pop) {
                        pop.dismiss();
                        // Stored on the activity, because the existence check's callback needs it
                        // to address the add request.
                        norraNoId = albumSummaryVo.getAlbumId();
                        PicViewState picViewState = picDetailVos.get(selIndex);
                        List<String> picList = new ArrayList<>();
                        picList.add(picViewState.getMelveBexPicVo().getPicEncodeName());

                        showLoadingWithResId(R.string.sharing);
                        iPresenter.checkPicListExistStatus(picList);
                    }
                });
        List<String> picThumbList = new ArrayList<>();
        picThumbList.add(picThumbPath);
        sharePopupWindow.setPicUrlList(picThumbList);
        sharePopupWindow.showMenu(rlContainer);
    }

    /**
     * The popup receives the current album's name. Item type 0 adds the current item to the chosen
     * album, type 1 opens the create dialog, and any other type is ignored.
     */
    private void addToMelveBex() {
        String addrPicFolderName = albumVo.getAlbumName();
        addToMelveBexPop = new AddToAlbumPopup(activity, addrPicFolderName);

        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumPopup.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(AlbumItem vo) {
                int type = vo.getItemType();
                if (type == 0) {
                    addPicToAlbum(vo.getMelveBexItem().getAlbumName());
                } else if (type == 1) {
                    //创建新相册
                    showCreateMelveBexDialog();
                }
            }
        });
    }

    /**
     * Adds only the current item. Success is reported in onAddPicToMelveBexSuc, which closes the
     * popup.
     */
    private void addPicToAlbum(String albumName) {
        List<String> picList = new ArrayList<>();
        PicViewState picViewState = picDetailVos.get(selIndex);
        picList.add(picViewState.getMelveBexPicVo().getPicEncodeName());

        iPresenter.addPicToMelveBex(picList, albumName);
    }

    /**
     * Checks the member level's album cap before offering the create dialog. Level 0 is capped at
     * 4 albums. Levels 1 and 2 first need an active service period, then are capped at 30 and 80.
     * Any other level has no cap here.
     */
    private void showCreateMelveBexDialog() {

        List<MelveBexItem> melveBexItems = CustomApp.getInstance().getMelveBexList();
        int memLevel = UserPrefs.pickMemberLevel();
        // The cap counts the app-wide album list. For example, level 1 with 29 albums may create
        // one more, while 30 gets the upgrade dialog. Level 2 at 80 gets only a toast, with no
        // upgrade offer.
        if (memLevel == 0) {
            if (melveBexItems.size() >= 4) {
                String upgradeStrCont = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(upgradeStrCont);
                return;
            }
        } else if (memLevel == 1) {
            if (!UserSession.getInstance().isInActiveTime()) {
                showServiceExpiredDialog();
                return;
            }
            if (melveBexItems.size() >= 30) {
                String upgradeStrCont = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(upgradeStrCont);
                return;
            }
        } else if (memLevel == 2) {
            if (!UserSession.getInstance().isInActiveTime()) {
                showServiceExpiredDialog();
                return;
            }
            if (melveBexItems.size() >= 80) {
                String strCont = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtil.show(activity, strCont);
                return;
            }
        }
        // A dialog with a single name field, restricted by AlbumNameInputFilter, and create and
        // cancel buttons.
        final CommonDialog dialog = new CommonDialog(activity);

        View centerView = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText nameEditText = centerView.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(nameEditText);
        dialog.setView(centerView);
        dialog.setTitle(getString(R.string.create_private_album));
        dialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(final Dialog dialog) {
                String albumName = nameEditText.getText().toString();
                // Validation failures return before dismiss, so the dialog stays open with the
                // typed text. Names are compared with equals, so the duplicate check is exact and
                // case-sensitive, and a name of only spaces passes the empty check.
                if (TextUtils.isEmpty(albumName)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                    return;
                }

                List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
                for (int i = 0; i < melveBexList.size(); i++) {
                    MelveBexItem temp = melveBexList.get(i);
                    if (temp.getAlbumName().equals(albumName)) {
                        ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                        return;
                    }
                }
                // The keyboard is hidden before dismissing. The result arrives in
                // onCreateMelveBexSuc, which adds the new album to the popup and the app-wide
                // list.
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
                iPresenter.createMelveBex(albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        focusAndShowKeyboard(nameEditText);
    }

    /**
     * Saves the current original into Pictures. An existing saved original only shows where it is.
     * A cached copy is copied, renamed and inserted into the media store. With neither, the
     * adapter downloads the file with isForDownload true.
     */
    private void saveOrDownloadPic() {

        // Without storage permission, it requests the permission and stops. The user must press
        // the button again after granting it.
        if (!EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {
            EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限", REQUEST_CODE_READ_STORAGE, PermissionUtils.storagePermissions);
            return;
        }

        String originalFileName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String orignalFilePath = qyPicturesDirPath + File.separator + originalFileName;

        File orignalFile = new File(orignalFilePath);
        if (orignalFile.exists()) {
            showToast(getResources().getString(R.string.downloaded_to) + qyPicturesDirPath);
            hideDownloadBtn();
            return;
        }


        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        // The same naming as in editPicImage: the cache file carries the encode name up to its
        // first dot, and a name without a dot makes substring throw.
        String modEncodeName = encodeName.substring(0, encodeName.indexOf("."));
        String cacheFileDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
        String cacheFilePath = cacheFileDirPath + File.separator + modEncodeName;
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            File file = new File(qyPicturesDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String cachePicDirPath = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
            File temp = new File(cachePicDirPath);
            if (!temp.exists()) {
                temp.mkdirs();
            }

            // The copy targets the tmp folder and is expected at "<tmp>/<name before dot>". For
            // example, "<cache>/pic/a1b2" becomes "<cache>/tmp/a1b2", which is then renamed to
            // "<cache>/tmp/IMG_1.jpg", replacing any older file of that name. Each failed step
            // shows the download-failed toast and stops.
            if (!FileUtils.copyFile(cacheFilePath, cachePicDirPath)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }

            File tempFile = new File(cachePicDirPath + File.separator + modEncodeName);
            if (!tempFile.exists()) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }
            String picSavePath = cachePicDirPath + File.separator + originalFileName;
            File picSaveFile = new File(picSavePath);
            if (picSaveFile.exists()) {
                picSaveFile.delete();
            }
            if (!tempFile.renameTo(picSaveFile)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }
            String destTargetPic = null;
            // Pictures and videos use their own media-store insert. A name that is neither leaves
            // destTargetPic null, which shows the download-failed toast.
            if (MediaFileUtils.isPicFile(originalFileName)) {
                destTargetPic = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, picSavePath, Environment.DIRECTORY_PICTURES);
            } else if (MediaFileUtils.isVideoFileByName(originalFileName)) {
                destTargetPic = MediaStoreManager.getInstance().insertVideoToSystemMediaDb(activity, picSavePath, 0, Environment.DIRECTORY_PICTURES);
            }
            if (destTargetPic == null) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }
            String externalMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Shows the media-store path with the storage root replaced by "内部存储".
            destTargetPic = destTargetPic.replace(externalMemoryDirPath, "内部存储");
            ToastUtil.show(activity, activity.getResources().getString(R.string.downloaded_to) + destTargetPic);

            hideDownloadBtn();

            // Only pictures are marked as holding their original. A saved video keeps the flag
            // false.
            if (!MediaFileUtils.isVideoFileByName(originalFileName))
                picDetailVos.get(selIndex).setSrcImg(true);
            return;
        }

        // No saved or cached copy exists, so the adapter performs the download with isForDownload
        // set.
        int action = 0;
        downloadPicIfNeeded(true, action);
    }

    public int getSelIndex() {
        return selIndex;
    }

    /**
     * Animates the download icon and the downloaded label for 200 ms each. saveOrDownloadPic calls
     * it after the file is found or saved.
     */
    public void hideDownloadBtn() {
        ViewAnimUtils.setShowStateAnimation(ivDownload, 1, 200);
        ViewAnimUtils.setShowStateAnimation(tvDownloaded, 0, 200);
    }

    /**
     * The back key is consumed and handled like the back button, so an open sheet is collapsed
     * before the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Media is reloaded only when the granted list contains WRITE_EXTERNAL_STORAGE. Grants for
     * other request codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            if (list != null && list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
            return;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            // The settings dialog reuses REQUEST_CODE_READ_STORAGE, so onActivityResult rechecks
            // the permission when the user comes back from settings.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(REQUEST_CODE_READ_STORAGE)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build().show();
        }
    }

    private static final int REQUEST_CODE_READ_STORAGE = 20002;

    /**
     * Forwarded to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    /**
     * mapView.onCreate must receive the saved state before any other forwarded lifecycle call. The
     * map arrives asynchronously in huaweiMap, and until then showMapMarker does nothing.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        posiBmp = BitmapDescriptorFactory.fromResource(R.drawable.positioning);
        // All gestures are disabled, so the map is a fixed preview that only showMapMarker moves.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap map) {
                huaweiMap = map;
                UiSettings uiSettings = huaweiMap.getUiSettings();
                //显示可以用手指操作地图，true为用手指操作地图，false，手指不能操作地图
                uiSettings.setAllGesturesEnabled(false);
                //是否可以用手指旋转地图
                uiSettings.setRotateGesturesEnabled(false);
                //手势缩放
                uiSettings.setZoomGesturesEnabled(false);
            }
        });
    }

    /**
     * Replaces any previous marker with one at the given point and centres the camera on it at
     * zoom 15. The coordinates go through CoordinateConverter.wgs_gcj_encrypts, which takes
     * latitude first, so the arguments are passed in the reverse of this method's order.
     */
    private void showMapMarker(double lon, double lat) {
        if (huaweiMap == null || mapView == null)
            return;
        huaweiMap.clear();
        LatLng latlngposition = CoordinateConverter.wgs_gcj_encrypts(lat, lon);
        //设置定位图标
        MarkerOptions options = new MarkerOptions().position(latlngposition)      //设置Marker的位置
                .icon(posiBmp)  //设置Marker的icon图标
                .anchor(0.5f, 0.5f)  //设置Marker锚点
                .zIndex(7.0f);//设置Marker的Z轴顺序
        // Anchor 0.5, 0.5 centres the icon on the point.
        huaweiMap.addMarker(options);
        //地图移动到选的位置
        huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngposition, 15));
    }

    /**
     * 原图下载完成后，根据action执行后续操作：
     * 1.编辑 2.设置壁纸 3.播放视频
     */
    public void downloadSrcSuc(String cacheSrcImagePath, int action, String originalName) {
        // Runs the follow-up stored with a download: edit, wallpaper or playback of the downloaded
        // copy. Action 0, and any other value, does nothing here.
        if (action == ACTION_EDIT) {
            openImageEditor(cacheSrcImagePath);
        } else if (action == ACTION_SET_WALLPAPER) {
            Intent intent = new Intent(activity, SetWallpaperActivity.class);
            intent.putExtra("path", cacheSrcImagePath);
            startActivity(intent);
        } else if (action == ACTION_PLAY_VIDEO_FILE) {
            playLocalVideo(cacheSrcImagePath, originalName);
        }
    }

    //这是查看大图时的操作
    private final int ACTION_EDIT = 1;
    /**
     * These are the actions passed by editPicImage (1),
     * setWallpaperFromPic (2) and scanSrcPicOrPlay (3).
     */
    private final int ACTION_SET_WALLPAPER = 2;
    private final int ACTION_PLAY_VIDEO_FILE = 3;

    /**
     * Same lookup order as editing: the saved original, then the cache copy, then a download with
     * ACTION_SET_WALLPAPER, which downloadSrcSuc finishes by opening SetWallpaperActivity.
     */
    private void setWallpaperFromPic() {
        if (picDetailVos == null) {
            return;
        }
        String originalFileName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String orignalFilePath = qyPicturesDirPath + File.separator + originalFileName;

        File orignalFile = new File(orignalFilePath);
        if (orignalFile.exists()) {
            Intent intent = new Intent(activity, SetWallpaperActivity.class);
            intent.putExtra("path", orignalFilePath);
            startActivity(intent);
            return;
        }

        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String modEncodeName = encodeName.substring(0, encodeName.indexOf("."));
        String cacheFileDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
        String cacheFilePath = cacheFileDirPath + File.separator + modEncodeName;
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            Intent intent = new Intent(activity, SetWallpaperActivity.class);
            intent.putExtra("path", cacheFilePath);
            startActivity(intent);
            return;
        }

        downloadPicIfNeeded(false, ACTION_SET_WALLPAPER);
    }

    /**
     * Only items the response marks as existing are sent to the NorraNo, each with both limits set
     * to 1. A non-zero retCode shows the response message and stops.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> picItems = resp.getItems();
            List<AddPicToNorraNoItem> norraNoItems = new ArrayList<>();
            List<String> noShareEncodeNames = new ArrayList<>();

            for (PicExistStatusItem picItem : picItems) {
                //只有存在的图片才可以添加到共享相册
                if (picItem.isExist()) {
                    AddPicToNorraNoItem norraNoItem = new AddPicToNorraNoItem();
                    norraNoItem.setEncodeName(picItem.getEncodeName());
                    // Height is parsed before width, so if height fails, width is skipped too, and
                    // both keep their defaults while the item is still added.
                    try {
                        norraNoItem.setHeight(Integer.parseInt(picItem.getHeight()));
                        norraNoItem.setWidth(Integer.parseInt(picItem.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    norraNoItem.setOriginalName(picItem.getOriginalName());
                    norraNoItem.setDownloadSrcLimit(1);//全部允许
                    norraNoItem.setScanSrcLimit(1);
                    norraNoItem.setModifiedTime(picItem.getModifiedTime());
                    norraNoItem.setAddr(picItem.getAddr());
                    norraNoItems.add(norraNoItem);

                } else {
                    noShareEncodeNames.add(picItem.getEncodeName());
                }
            }

            // With nothing to add, a file-not-exist toast ends the chain here. On the add path,
            // onAddPicListToNorraNoSuc or Fail hides the loading indicator instead.
            if (norraNoItems.isEmpty()) {
                showToastById(R.string.file_not_exist);
                dismissLoading();
                return;
            }
            //把这些图片信息加到共享相册
            iPresenter.addPicListToNorraNo(norraNoId, norraNoItems);
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    /**
     * Before opening MembershipActivity, also closes the add-to popup the limit check came from.
     */
    private void showUpgradeDialog(String strCont) {
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                        if (addToMelveBexPop != null)
                            addToMelveBexPop.dismiss();
                        Intent intent = new Intent(activity, MembershipActivity.class);
                        CloudPrivatePicDetailActivity.this.startActivity(intent);
                    }
                });
        dialog.show();
    }

    /**
     * Shown when a paying level's service period has ended. Like the upgrade dialog, it closes the
     * add-to popup before opening MembershipActivity.
     */
    private void showServiceExpiredDialog() {
        CommonDialog dialog = new CommonDialog(activity, getString(R.string.cloud_disk_service_expired));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                        if (addToMelveBexPop != null)
                            addToMelveBexPop.dismiss();
                        Intent intent = new Intent(activity, MembershipActivity.class);
                        CloudPrivatePicDetailActivity.this.startActivity(intent);
                    }
                });
        dialog.show();
    }

    /**
     * After a successful share, RefreshNorraNoListEvent asks subscribers to reload their NorraNo
     * lists.
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            // addToMelveBexPop is non-null here, because album creation always starts from
            // that popup.
            addToMelveBexPop.addMelveBexItem(resp.getMelveBexItem());

            // Appends the new album to the app-wide list, creating the list if it is null. This
            // way the next limit check and duplicate-name check count it.
            List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
            if (melveBexList == null)
                melveBexList = new ArrayList<>();
            melveBexList.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(melveBexList);
            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicToMelveBexSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToastById(R.string.add_suc);
            // The popup is closed only on success, so after a failure the user can pick another
            // album.
            if (addToMelveBexPop != null && addToMelveBexPop.isShowing())
                addToMelveBexPop.dismiss();
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * Removes the item at the current selIndex and posts RmvMelveBexSinglePicEvent. When no items
     * are left the screen closes. Otherwise selIndex is clamped: removing index 4 of 5 leaves 4
     * items and selIndex = min(4, 3) = 3.
     */
    @Override
    public void onRmvMelveBexPicSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToastById(R.string.rmv_suc);

            String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            // The item is removed from the list before notifyDataSetChanged, so the adapter
            // redraws without it.
            picDetailVos.remove(selIndex);
            adapter.notifyDataSetChanged();


            RmvMelveBexSinglePicEvent event = new RmvMelveBexSinglePicEvent(encodeName);
            EventBus.getDefault().post(event);
            if (picDetailVos.isEmpty()) {
                finish();
            } else {
                selIndex = Math.min(selIndex, picDetailVos.size() - 1);
                refreshPicState();
            }
            return;
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRmvMelveBexPicFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * On success, chains into deletePic with the same encode name. The loading indicator stays up
     * until onDeleteMelveBexPicSuc or Fail.
     */
    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, String encodeName) {
        if (resp.getRetCode() == 0) {
            iPresenter.deletePic(encodeName);
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * Drops the current item from the pager, deletes its local backup record, lowers the stored
     * cloud size, and posts DelMelveBexSinglePicEvent. It then closes the screen or clamps
     * selIndex the same way as after a removal.
     */
    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {

            List<String> delPicList = new ArrayList<>();
            String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            long picFileLen = picDetailVos.get(selIndex).getMelveBexPicVo().getFileLen();
            picDetailVos.remove(selIndex);
            adapter.notifyDataSetChanged();
            delPicList.add(encodeName);

            //删除本地记录
            BackupedPicDao.getInstance(activity).deleteRecByEncodeName(encodeName);

            // A size of 0 or less leaves the stored total unchanged.
            if (picFileLen > 0) {
                long cloudPicFilesLen = CustomApp.getInstance().getCloudPicFilesLen();
                // The stored total size shrinks only when it is at least as large as the file. For
                // example, 500 minus 200 gives 300, and 200 minus 200 gives 0.
                if (cloudPicFilesLen >= picFileLen) {
                    CustomApp.getInstance().setCloudPicFilesLen(cloudPicFilesLen - picFileLen);
                }
            }


            DelMelveBexSinglePicEvent event = new DelMelveBexSinglePicEvent(encodeName);
            EventBus.getDefault().post(event);
            if (picDetailVos.isEmpty()) {
                finish();
            } else {
                selIndex = Math.min(selIndex, picDetailVos.size() - 1);
                refreshPicState();
            }
            return;
        } else {
            showToast(resp.getRetMsg());
        }

    }

    @Override
    public void onDeleteMelveBexPicFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * Sticky, so a list posted before this activity registered is delivered as registration ends
     * onCreate. isInitOk ignores any repeat delivery, and removing the sticky event keeps later
     * subscribers from receiving this same list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicDetailListEvent(MelveBexPicDetailListEvent event) {
        if (isInitOk) {
            return;
        }
        setupPicPager(event.getPicItemIndex(), event.getPicVos());
        isInitOk = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Answers the nearby search started in refreshPicDetailInfo by showing or hiding the radar
     * button.
     */
    @Override
    public void onRadarSearchLocalPicCompleted(boolean isExistNearbyPics) {
        if (isExistNearbyPics) {
            llRadar.setVisibility(View.VISIBLE);
        } else {
            llRadar.setVisibility(View.GONE);
        }
    }


    /**
     * Collapses the sheet first, then opens the note editor. The editor receives the note button's
     * current label text, the encode name, and getN() of the note info, or null when there is
     * none.
     */
    private void showNoteEditDialog() {
        hidePicDetailInfoLayout();
        String oldNote = tvNote.getText().toString();
        String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String noteTitle = picDetailVos.get(selIndex).getMelveBexPicVo().getNoteInfo() != null ? picDetailVos.get(selIndex).getMelveBexPicVo().getNoteInfo().getN() : null;
        NoteEditDialog dialog = new NoteEditDialog(activity, new NoteEditDialog.EditListener() {
            @Override
            public void onEditSuc(String noteEncodeName, String noteContent, String noteTime) {
                NoteInfo noteInfo = new NoteInfo();
                noteInfo.setEn(noteEncodeName);
                noteInfo.setN(noteContent);
                noteInfo.setT(noteTime);
                // On success, a new NoteInfo built from the three callback values replaces the
                // item's note, the button label follows whether the content is empty, and the
                // adapter redraws. onEditFail changes nothing.
                picDetailVos.get(selIndex).getMelveBexPicVo().setNoteInfo(noteInfo);
                if (TextUtils.isEmpty(noteContent))
                    tvNote.setText(R.string.add_note);
                else
                    tvNote.setText(R.string.edit_note);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEditFail() {

            }
        });
        dialog.show(oldNote, encodeName, noteTitle);
    }

    /**
     * Handles a tap on an image. An open sheet is collapsed and the bars stay as they are.
     * Otherwise the bars are toggled.
     */
    public void processOnPicItemClickListener() {
        if (isPicDetailInfoLayoutShow()) {
            hidePicDetailInfoLayout();
            return;
        }
        toggleTitleBar();
    }

    /**
     * A long press opens the info sheet, whatever the zoom level, unlike the upward swipe.
     */
    public void processOnPicItemLongClickListener() {
        showPicDetailInfoLayout();
    }

    public void processOnVideoFlagBtnClickListener(LocalPicVo picVo) {
        playVideoFile(picVo);
    }

    /**
     * Resumes the postponed enter transition only for the selected page, at its first pre-draw.
     * Reports for neighbouring pages are ignored.
     */
    public void processTransition(final View picView, int selIndex) {
        if (selIndex == this.selIndex) {
            startTransitionOnPreDraw(picView);
        }
    }

    /**
     * Opens the video player with the LocalPicVo as the "pic" extra.
     */
    private void playVideoFile(LocalPicVo picVo) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", picVo);
        activity.startActivity(intent);
    }

    /**
     * For videos, plays the saved original, then the cache copy, and otherwise downloads with
     * ACTION_PLAY_VIDEO_FILE. For anything else, downloads the original with action 0, which
     * downloadPicIfNeeded skips when the page already holds it.
     */
    private void scanSrcPicOrPlay() {

        String picOriginalName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        if (MediaFileUtils.isVideoFileByName(picOriginalName)) {
            String originalFileName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
            String orignalFilePath = qyPicturesDirPath + File.separator + originalFileName;

            File orignalFile = new File(orignalFilePath);
            if (orignalFile.exists()) {
                playLocalVideo(orignalFile.getAbsolutePath(), orignalFile.getName());
                return;
            }


            String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            // A cached video is named after the encode name up to its first dot, and that bare
            // name is also what the player receives as the file name.
            String modEncodeName = encodeName.substring(0, encodeName.indexOf("."));
            String cacheFileDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
            String cacheFilePath = cacheFileDirPath + File.separator + modEncodeName;
            File cacheFile = new File(cacheFilePath);
            if (cacheFile.exists()) {
                playLocalVideo(cacheFile.getAbsolutePath(), cacheFile.getName());
            } else {
                downloadPicIfNeeded(false, ACTION_PLAY_VIDEO_FILE);
            }
        } else {
            // Action 0 asks only for the original to be fetched into the page. downloadSrcSuc
            // takes no follow-up step for it.
            int action = 0;
            downloadPicIfNeeded(false, action);
        }

    }
}
