/*
 * Builds a swipeable viewer over one shared album's pictures and videos, showing a detail sheet, a
 * map marker, and download, remove and note actions. onCreate finds the views and registers with
 * EventBus, and the sticky list event then runs initPicList once, which wraps each item in a
 * PicViewState, builds the adapter and wires the pager listeners. Each time the pager settles,
 * updatePicInfoViews refreshes the bars and the local-copy state. If the sheet is open it also
 * calls loadPicDetail, which reads the cache or asks the presenter, and the presenter's answer
 * comes back through the listener callbacks. selIndex is shared state: every action reads the
 * current page from picDetailVos through it. The static helpers at the end let other classes reach
 * that state and start the same actions.
 */
package com.mx.brivotor.module.norrano.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.huawei.hms.maps.CameraUpdate;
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
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.events.RmvNorraNoSinglePicEvent;
import com.mx.brivotor.events.NorraNoPicDetailListEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.module.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.SharerInfo;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.PicListViewPager;
import com.mx.brivotor.widget.imageview.TouchImageView;

import account.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.norrano.api.PicInfoCache;
import app.norrano.api.NorreRia;
import app.norrano.api.PicViewState;
import app.norrano.api.SharedPicGroup;
import app.norrano.api.SharedPicInfo;

import app.norrano.presenter.PicDetailPresenter;
import app.norrano.presenter.PicDetailPresenterImpl;

import app.norrano.listener.MelveBexPicDetailListener;

import app.norrano.PicPagerAdapter;

import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.MediaFileUtils;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.media.util.MediaStoreManager;

import app.ui2.ToastUtil;

import geo.CoordinateConverter;

import calendar.LunarCalendar;

import note.edit.NoteEditDialog;

import app.dialog.CommonDialog;

/**
 * Full-screen pager for the pictures and videos of one shared album, with a bottom sheet of
 * details and a small map. The list arrives once through the sticky NorraNoPicDetailListEvent.
 * Until then picDetailVos is null, and it stays null if that list is empty.
 */
public class SharePicDetailActivity extends BaseActivity implements MelveBexPicDetailListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set only when the intent carries the extra; otherwise it keeps the field default of 0.
     */
    private int picDetailPageEnter;
    /**
     * Holds the same instance as this once onCreate runs. It is used wherever a Context or the
     * activity itself is passed to helpers, the adapter or dialogs.
     */
    private SharePicDetailActivity activity;
    private PicListViewPager viewPager;
    private PicPagerAdapter adapter;
    private CloudNorraNoVo albumVo;
    private RelativeLayout rlDetailInfo;
    private View vLine;
    private ListPopupWindow listPopupWindow;
    private TextView tvNote;
    private TextView tvLoadTip;
    private TextView tvPicNameSub;
    private TextView tvPicName;
    private TextView tvPicDate;
    private TextView tvPicChineseCalendarDate;
    private TextView tvPicDateSub;
    private TextView tvPicAddr;
    private TextView tvPicPosition;
    private TextView tvPicAltitude;
    private TextView tvCameraBrand;
    private TextView tvCameraBrandSub;
    private TextView tvScanSrc;
    private ImageView ivDownload;
    private ImageView ivRetry;
    private LinearLayout llPicDate;
    private LinearLayout llPicPosition;
    private LinearLayout llPicDetailInfo;
    private LinearLayout llMenuItems;
    private LinearLayout llNote;
    private ProgressBar pbLoading;
    private CoordinatorLayout clDetailInfo;
    private TextureMapView mapView;
    private View viewStatusBar;
    private HuaweiMap huaweiMap;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView tvTopBarPicDate;
    private TextView tvTopBarPicAddr;
    private TextView tvDownloaded;
    private RelativeLayout rlTopBar;
    private LinearLayout llCamera;
    private LinearLayout llAttribute;
    private LinearLayout llBottomBar;
    private LinearLayout llRmv;
    private LinearLayout llScanSrc;
    private ImageView ivScanSrc;
    private LinearLayout llLoading;
    private RelativeLayout rlContainer;
    private ImageButton ibBack;
    /**
     * Stays null until initPicList gets a non-empty list. Every lookup of a downloaded original,
     * and every download target, is built as this folder plus the original file name.
     */
    private String qyPicturesDirPath;
    /**
     * Hold the current page's coordinates. bindPicDetailItem sets them only for non-zero
     * positions, and the pager resets both to 0 each time it settles, so a page without GPS data
     * never keeps the previous page's values.
     */
    private double selPicLon;
    private double selPicLat;
    /**
     * The marker icon is created once in initMapView and reused for every marker that
     * showLocationOnMap adds.
     */
    private BitmapDescriptor posiBmp;
    /**
     * Index of the page now shown. onPageSelected updates it, and almost every action reads the
     * current item as picDetailVos.get(selIndex), so it has to point inside the list whenever one
     * of those actions runs.
     */
    private int selIndex;
    private List<PicViewState> picDetailVos;
    /**
     * Created at the end of onCreate. Its queries and removals answer through the
     * MelveBexPicDetailListener methods that this activity implements.
     */
    private PicDetailPresenter iPresenter;
    private String sdCardDirPath;
    private boolean isMomentPublisher;
    private boolean isNorraNoCreator;
    /**
     * Cleared on the first onPageScrolled callback after it was set; other classes set it through
     * setBecauseOfDelPic.
     */
    private boolean isBecauseOfDelPic = false;
    /**
     * Makes sure the sticky list builds the pager only once per instance; onDestroy resets it.
     */
    private boolean isInitOk = false;
    private final int WHAT_LOAD_GIF = 10001;
    /**
     * Action codes are passed through adapter.downloadSrcImg and handed back to downloadSrcSuc.
     * Callers pass 0 when nothing should follow the download, and downloadSrcSuc has no branch for
     * 0.
     */
    private final int ACTION_EDIT = 1;
    private final int ACTION_SET_WALLPAPER = 2;
    private final int ACTION_PLAY_VIDEO_FILE = 3;

    /**
     * setContentView and initView must run before EventBus registration. Registering can deliver
     * an already-posted sticky list straight away, and initPicList then writes into the views that
     * findViews looked up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_share_pic_detail);
        activity = this;
        isMomentPublisher = getIntent().getBooleanExtra("isMomentPublisher", false);
        isNorraNoCreator = getIntent().getBooleanExtra("isNorraNoCreator", false);
        initView(savedInstanceState);
        if (getIntent().hasExtra("picDetailPageEnter")) {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }
        albumVo = getIntent().getParcelableExtra("albumInfo");
        // setScanSrcBtnUseable uses this root to swap the storage prefix in a shown path for a
        // readable label.
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        EventBus.getDefault().register(this);
        iPresenter = new PicDetailPresenterImpl(this);
    }

    /**
     * selPosi is stored before the empty check. An empty or null list returns before picDetailVos
     * is created, so every method that starts with a null check on picDetailVos then does nothing,
     * and the pager has no adapter.
     */
    private void initPicList(int selPosi, SharedPicGroup norraNoPicsVo) {
        selIndex = selPosi;
        List<SharedPicInfo> norraNoPicVos = norraNoPicsVo.getNorraNoPicVos();
        if (norraNoPicVos == null || norraNoPicVos.isEmpty()) {
            return;
        }
        String publicDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // Downloads are saved in, and looked up from, <public Pictures>/brivotor. They are matched
        // by original file name.
        qyPicturesDirPath = publicDirPath + File.separator + "brivotor";

        picDetailVos = new ArrayList<>();
        for (SharedPicInfo picVo : norraNoPicVos) {
            PicViewState picDetailVo = new PicViewState();
            picDetailVo.setNorraNoPicVo(picVo);
            picDetailVo.setAnimOrientation(0);
            picDetailVos.add(picDetailVo);
        }

        // The adapter receives a bottom margin equal to the navigation bar height plus 56dp. For
        // example, a 126px navigation bar plus 168px for 56dp gives 294px.
        int bottomMargin = ImmersionBar.getNavigationBarHeight(activity) + ScreenUtils.dp2px(activity, 56);
        // The flag click ignores the page position it receives. scanSrcOrPlay acts on selIndex,
        // which is the page the user sees.
        adapter = new PicPagerAdapter(activity, picDetailVos, new PicPagerAdapter.FlagClickListener() {
            @Override
            public void onClick(int position) {
                scanSrcOrPlay();
            }
        }, bottomMargin);

        SharerInfo sharerInfo = norraNoPicsVo.getSharerInfo();
        // The menu items and their divider line show only when the signed-in user's id equals the
        // sharer's id in the received group.
        if (UserSession.getInstance().pickUserId() == sharerInfo.getUserId()) {
            llMenuItems.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            llMenuItems.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring PicViewState view
        // references stay filled while the user swipes one page at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(selIndex);

        // exitWithResult also sets the transition name "pic", and so does every settled scroll, so
        // the shared-element return animation always finds the pager under the same name.
        ViewCompat.setTransitionName(viewPager, "pic");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Refreshes on IDLE instead of in onPageSelected, so the bars and detail update
                // once the swipe has settled. The coordinates are cleared first so that
                // bindPicDetailItem alone decides whether the new page has a position.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selPicLon = 0;
                    selPicLat = 0;
                    updatePicInfoViews();
                    ViewCompat.setTransitionName(viewPager, "pic");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll callback after a delete sees the flag; this line clears it
                // right away.
                if (isBecauseOfDelPic) {
                    isBecauseOfDelPic = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only records the index; the view refresh waits for onPageScrollStateChanged to
                // reach IDLE.
                selIndex = position;
            }

        });

        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener() {
            @Override
            public void onDownToUp() {
                // A swipe up opens the detail sheet only when the picture is not zoomed. The
                // current scale must lie within 0.01 of the original scale: with original 1.0, a
                // current 1.005 opens the sheet and 1.5 does nothing. An original scale of 0
                // counts as not zoomed.
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale != 0) {
                    // 没有缩放
                    float delVal = Math.abs(curScale - originalScale);
                    if (delVal < 0.01f) {
                        onAttributeClick(SharePicDetailActivity.this);
                    }
                } else {
                    onAttributeClick(SharePicDetailActivity.this);
                }
            }

            @Override
            public void onUpToDown() {
                // A swipe down first collapses an open sheet and stops there. Otherwise the same
                // zoom test as a swipe up decides whether the activity exits.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }

                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale != 0) {
                    // 没有缩放
                    float delVal = Math.abs(curScale - originalScale);
                    if (delVal < 0.01f) {
                        onBackClick(SharePicDetailActivity.this);
                    }
                } else {
                    onBackClick(SharePicDetailActivity.this);
                }
            }
        });

        // The enter transition waits until the selected page's shared view is about to draw. The
        // adapter calls processTransition, which resumes it through startEnterTransitionOnDraw.
        ActivityCompat.postponeEnterTransition(this);
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
            }
        });

        // 延迟刷新一次图片信息
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                updatePicInfoViews();
                return false;
            }
        });
        // Runs updatePicInfoViews once more 500 ms after the list is built. The Handler is created
        // on the main thread here, so the refresh also runs on the main thread.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * mapView.onCreate has to run before getMapAsync. huaweiMap stays null until onMapReady, and
     * showLocationOnMap skips the marker until then.
     */
    private void initMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        posiBmp = BitmapDescriptorFactory.fromResource(R.drawable.positioning);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap hwMap) {
                huaweiMap = hwMap;
                UiSettings uiSettings = huaweiMap.getUiSettings();

                // 禁用地图手势
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
            }
        });
    }

    /**
     * immersionBar comes from BaseActivity. It is configured here first, and then again in
     * initImmersionBar, which applies a transparent bar and sets the bottom-bar margin.
     */
    private void initView(Bundle savedInstanceState) {
        findViews();

        setClickListeners();
        rlTopBar.setVisibility(View.VISIBLE);
        llBottomBar.setVisibility(View.VISIBLE);

        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true) // 开启 DarkMode 的自动判断
                .autoStatusBarDarkModeEnable(true, 0.2f) // 开启状态栏字体颜色的自动判断
                .autoNavigationBarDarkModeEnable(true, 0.2f) // 开启导航栏图标颜色的自动判断
                .navigationBarColor(R.color.black) // 设置导航栏的颜色
                .transparentNavigationBar()
                .init();
        int statusBarHeightVal = ImmersionBar.getStatusBarHeight(activity);
        viewStatusBar.getLayoutParams().height = statusBarHeightVal;

        initImmersionBar();
        initMapView(savedInstanceState);
        // When the sheet collapses, its coordinator is hidden (GONE). showPicDetailInfoLayout
        // makes it visible again before expanding.
        bottomSheetBehavior = BottomSheetBehavior.from(rlDetailInfo);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    clDetailInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        listPopupWindow = new ListPopupWindow(this);

        // The remove entry shows when either intent flag is true, meaning a moment publisher or
        // the album creator opened the page.
        if (!isMomentPublisher && !isNorraNoCreator) {
            llRmv.setVisibility(View.GONE);
        } else {
            llRmv.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        rlContainer = findViewById(R.id.rl_container);
        // The status bar spacer is the toolbar view. Its height is set to the status bar height
        // here and in toggleTitleBar, and set to 0 when the bars are hidden.
        viewStatusBar = findViewById(R.id.toolbar);
        ibBack = findViewById(R.id.ib_back);

        ivDownload = findViewById(R.id.iv_download);
        tvDownloaded = findViewById(R.id.tv_downloaded);

        rlTopBar = findViewById(R.id.rl_top_bar);
        tvTopBarPicDate = findViewById(R.id.tv_top_bar_date);
        tvTopBarPicAddr = findViewById(R.id.tv_top_bar_addr);

        viewPager = findViewById(R.id.vp);

        llBottomBar = findViewById(R.id.ll_bottom_bar);

        llScanSrc = findViewById(R.id.ll_scan_src);
        ivScanSrc = findViewById(R.id.iv_scan_src);
        tvScanSrc = findViewById(R.id.tv_scan_src);

        llRmv = findViewById(R.id.ll_rmv);
        llAttribute = findViewById(R.id.ll_attribute);

        clDetailInfo = findViewById(R.id.cl_detail_info);
        rlDetailInfo = findViewById(R.id.rl_detail_info);
        llPicDate = findViewById(R.id.ll_info_date);
        tvPicDate = findViewById(R.id.tv_info_date);
        tvPicChineseCalendarDate = findViewById(R.id.tv_info_chinese_calendar_date);
        tvPicDateSub = findViewById(R.id.tv_info_date_sub);
        tvPicName = findViewById(R.id.tv_info_name);
        tvPicNameSub = findViewById(R.id.tv_info_name_sub);

        llCamera = findViewById(R.id.ll_info_camera);
        tvCameraBrand = findViewById(R.id.tv_info_brand);
        tvCameraBrandSub = findViewById(R.id.tv_info_brand_sub);

        llPicPosition = findViewById(R.id.ll_info_position);
        tvPicAddr = findViewById(R.id.tv_info_addr);
        tvPicPosition = findViewById(R.id.tv_info_position);
        tvPicAltitude = findViewById(R.id.tv_info_altitude);
        mapView = findViewById(R.id.map);

        llLoading = findViewById(R.id.ll_loading);
        pbLoading = findViewById(R.id.pb_loading);
        tvLoadTip = findViewById(R.id.tv_load_tip);
        ivRetry = findViewById(R.id.iv_retry);

        llPicDetailInfo = findViewById(R.id.ll_pic_detail_info);

        llMenuItems = findViewById(R.id.ll_menu_items);
        vLine = findViewById(R.id.v_line);

        llNote = findViewById(R.id.ll_note);
        tvNote = findViewById(R.id.tv_note);
    }

    /**
     * Switches the sheet from the loading or error block to the filled detail block.
     */
    private void showPicDetailContent() {
        llLoading.setVisibility(View.GONE);
        llPicDetailInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the detail from PicInfoCache by encode name first. A missing response, or one with a
     * null item, falls through to a network query. That query shows the loading state, and its
     * answer comes back in onQueryMelveBexPicDetailSuc or onQueryMelveBexPicDetailFail.
     */
    private void loadPicDetail() {
        if (picDetailVos == null) {
            return;
        }
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        int shareUid = picDetailVos.get(selIndex).getNorraNoPicVo().getPicShareUserId();
        PicDetailDataResp picDetailDataResp = PicInfoCache.readPicInfo(encodeName);
        if (picDetailDataResp != null && picDetailDataResp.getItem() != null) {
            showPicDetailContent();
            PicDetailItem item = picDetailDataResp.getItem();
            bindPicDetailItem(item);
            return;
        }
        showDetailLoading();
        iPresenter.queryPicDetailInfo(shareUid, encodeName);
    }

    /**
     * Wraps a file path and display name in a LocalPicVo, which is the form VideoPlayerActivity
     * receives under the "pic" extra.
     */
    private void playLocalVideo(String cacheSrcFilePath, String picOriName) {
        LocalPicVo localPicVo = new LocalPicVo();
        localPicVo.setPicPath(cacheSrcFilePath);
        localPicVo.setPicName(picOriName);
        playVideoFile(localPicVo);
    }

    /**
     * Fills the detail sheet from one PicDetailItem. The modification time mt is read as a
     * yyyyMMddHHmm digit string: characters 0-8 give the lunar date and characters 8-12 give the
     * hour and minute. With no sub info, both the camera row and the position row are hidden.
     */
    private void bindPicDetailItem(PicDetailItem item) {
        if (item == null) {
            return;
        }
        String picOriName = item.getOn();
        item.getEn();
        long size = item.getL();
        String createTime = item.getMt();
        item.getUt();

        PicSubInfo picSubInfo = item.getPsi();
        if (picSubInfo != null) {
            if (!TextUtils.isEmpty(picSubInfo.getD())) {
                try {
                    Long.parseLong(picSubInfo.getD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String rawPicWidth = null;
            String rawPicHeight = null;
            // Width and height are used only as a pair. If either is missing, the name sub line
            // shows only the file size.
            if (!TextUtils.isEmpty(picSubInfo.getIl()) && !TextUtils.isEmpty(picSubInfo.getIw())) {
                rawPicWidth = picSubInfo.getIw();
                rawPicHeight = picSubInfo.getIl();
            }
            String tmpTime = item.getMt();
            String date = DateUtils.formatCloudFileDate(tmpTime);
            tvPicDate.setText(date);
            //根据年月日取出农历时间
            String yearStr = tmpTime.substring(0, 4);
            String monthStr = tmpTime.substring(4, 6);
            String dayStr = tmpTime.substring(6, 8);
            LunarCalendar tmpCalendar = LunarCalendar.obtainCalendar(Integer.parseInt(yearStr), Integer.parseInt(monthStr), Integer.parseInt(dayStr));
            String solarTerm = tmpCalendar.getSolarTerm();
            String lunarCalendarStr = "农历" + tmpCalendar.getLunarMonth() + "月" + tmpCalendar.getLunarDay();
            if (!TextUtils.isEmpty(solarTerm)) {
                lunarCalendarStr = lunarCalendarStr + " " + solarTerm;
            }
            tvPicChineseCalendarDate.setText(lunarCalendarStr);

            String weekStr = DateUtils.ssDateToWeek(createTime);
            String hourStr = createTime.substring(8, 10);
            String minStr = createTime.substring(10, 12);
            tvPicDateSub.setText(weekStr + " " + hourStr + ":" + minStr);
            tvPicName.setText(picOriName);
            // Strips a "pixels" suffix and falls back to the size alone when either value is "0".
            // For example, iw "4000pixels" and il "3000pixels" become "4000×3000" followed by two
            // spaces and the formatted size.
            if (TextUtils.isEmpty(rawPicWidth) || TextUtils.isEmpty(rawPicHeight)) {
                tvPicNameSub.setText(FileSizeUtils.formetFileSize(size));
            } else {
                if (rawPicWidth.contains("pixels")) {
                    rawPicWidth = rawPicWidth.replace("pixels", "");
                }
                if (rawPicHeight.contains("pixels")) {
                    rawPicHeight = rawPicHeight.replace("pixels", "");
                }
                if (rawPicWidth.equals("0") || rawPicHeight.equals("0")) {
                    tvPicNameSub.setText(FileSizeUtils.formetFileSize(size));
                } else {
                    tvPicNameSub.setText(rawPicWidth + "×" + rawPicHeight + "  " + FileSizeUtils.formetFileSize(size));
                }
            }
            String make = picSubInfo.getMake();   //设备品牌
            String model = picSubInfo.getModel();//设备型号
            String fNumber = picSubInfo.getFn();//fNumber
            String focalLength = picSubInfo.getFl();//焦距
            String exposureTime = picSubInfo.getEt();//曝光时间
            String iso = picSubInfo.getIso();//iso
            // The camera title joins make and model with two spaces, shows whichever one exists
            // alone, and hides the whole row when both are null.
            if (make == null && model == null) {
                llCamera.setVisibility(View.GONE);
            } else {
                if (make == null) {
                    make = "";
                }

                if (model != null) {
                    if (make.length() != 0) {
                        make = make + "  " + model;
                    } else {
                        make = model;
                    }
                }
                if (make.length() > 0) {
                    tvCameraBrand.setText(make);
                    tvCameraBrand.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrand.setVisibility(View.GONE);
                }

                // Builds the exposure line in the order focal length, f-number, exposure time,
                // ISO, joined by "・". For example, "4.7mm", "1.8", "1/50" and "100" give
                // "4.7mm・ƒ/1.8・1/50・ISO100". An f-number that already starts with "ƒ/" is joined
                // with two spaces instead.
                String tmpHz = "";
                if (!TextUtils.isEmpty(focalLength)) {
                    tmpHz = focalLength;
                }

                if (!TextUtils.isEmpty(fNumber)) {
                    if (tmpHz.length() != 0) {
                        if (fNumber.startsWith("ƒ/")) {
                            tmpHz = tmpHz + "  " + fNumber;
                        } else {
                            tmpHz = tmpHz + "・ƒ/" + fNumber;
                        }
                    } else {
                        if (fNumber.startsWith("ƒ/")) {
                            tmpHz = fNumber;
                        } else {
                            tmpHz = "ƒ/" + fNumber;
                        }
                    }
                }
                if (!TextUtils.isEmpty(exposureTime)) {
                    if (tmpHz.length() != 0) {
                        tmpHz = tmpHz + "・" + exposureTime;
                    } else {
                        tmpHz = "" + exposureTime;
                    }
                }
                if (!TextUtils.isEmpty(iso)) {
                    if (tmpHz.length() != 0) {
                        tmpHz = tmpHz + "・ISO" + iso;
                    } else {
                        tmpHz = "ISO" + iso;
                    }
                }

                if (tmpHz.length() > 0) {
                    tvCameraBrandSub.setText(tmpHz);
                    tvCameraBrandSub.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrandSub.setVisibility(View.GONE);
                }

                // The row is hidden when make and model are both empty strings, not only when both
                // are null.
                if (make.length() == 0 && tmpHz.length() == 0) {
                    llCamera.setVisibility(View.GONE);
                } else {
                    llCamera.setVisibility(View.VISIBLE);
                }
            }

            String gpsAltitude = picSubInfo.getGa();
            picSubInfo.getGar();
            String latVal = picSubInfo.getLat();
            String latType = "";
            String lonType = "";
            // A leading "-" picks S or W and is stripped, and the sign is put back after parsing.
            // For example, "-33.9" becomes S and then -33.9. The position text shows absolute
            // values after the letter.
            if (!TextUtils.isEmpty(latVal)) {
                if (latVal.startsWith("-")) {
                    latType = "S";
                    latVal = latVal.substring(1);
                } else {
                    latType = "N";
                }
            } else {
                latVal = "";
            }
            String lonVal = picSubInfo.getLon();
            if (!TextUtils.isEmpty(lonVal)) {
                if (lonVal.startsWith("-")) {
                    lonType = "W";
                    lonVal = lonVal.substring(1);
                } else {
                    lonType = "E";
                }
            } else {
                lonVal = "";
            }

            if (TextUtils.isEmpty(latType) || TextUtils.isEmpty(latVal) || TextUtils.isEmpty(lonType) || TextUtils.isEmpty(lonVal)) {
                llPicPosition.setVisibility(View.INVISIBLE);
            } else {
                double lat = Double.parseDouble(latVal);
                double lon = Double.parseDouble(lonVal);
                if (latType.equals("S")) {
                    lat = 0 - lat;
                }

                if (lonType.equals("W")) {
                    lon = 0 - lon;
                }

                // A zero in either coordinate counts as no position. The row is then INVISIBLE and
                // keeps its space, while a missing sub info makes it GONE.
                if (lat == 0 || lon == 0) {
                    llPicPosition.setVisibility(View.INVISIBLE);
                } else {
                    String addr = picSubInfo.getA();
                    if (!TextUtils.isEmpty(addr)) {
                        // Commas are removed from the address, and a literal "null" string is
                        // treated as no address.
                        addr = addr.replace(",", "");
                        if (addr.length() > 0 && !addr.equals("null")) {
                            tvPicAddr.setText(addr);
                            tvPicAddr.setVisibility(View.VISIBLE);
                        } else {
                            tvPicAddr.setVisibility(View.GONE);
                        }
                    } else {
                        tvPicAddr.setVisibility(View.GONE);
                    }
                    // Longitude comes first, then a full-width comma, then latitude, for example
                    // E116.4，N39.9.
                    tvPicPosition.setText(lonType + Math.abs(lon) + "，" + latType + Math.abs(lat));

                    if (TextUtils.isEmpty(gpsAltitude)) {
                        tvPicAltitude.setVisibility(View.GONE);
                    } else {
                        // A rational altitude "x/y" is divided out, so "1234/10" shows 123.4. Text
                        // that does not parse hides the altitude. Any other form is shown after
                        // removing "metres".
                        if (gpsAltitude.contains("/")) {
                            int pos = gpsAltitude.indexOf("/");
                            try {
                                String x = gpsAltitude.substring(0, pos);
                                String y = gpsAltitude.substring(pos + 1);

                                double xVal = Double.parseDouble(x);
                                double yVal = Double.parseDouble(y);
                                double altVal = xVal / yVal;

                                tvPicAltitude.setText("海拔" + altVal + "米");
                                tvPicAltitude.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvPicAltitude.setVisibility(View.GONE);
                            }
                        } else {
                            if (gpsAltitude.contains("metres")) {
                                gpsAltitude = gpsAltitude.replace("metres", "");
                            }
                            tvPicAltitude.setText("海拔" + gpsAltitude + "米");
                            tvPicAltitude.setVisibility(View.VISIBLE);
                        }
                    }
                    llPicPosition.setVisibility(View.VISIBLE);
                    // 显示在地图里面
                    showLocationOnMap(lon, lat);
                    // These coordinates stay in place until the pager next settles and clears
                    // them.
                    selPicLon = lon;
                    selPicLat = lat;
                }
            }
        } else {
            llCamera.setVisibility(View.GONE);
            llPicPosition.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the bars for the current page. It reads picDetailVos without a null check, so it
     * may only run after initPicList has built the list. The detail query runs here only when the
     * sheet is already open; otherwise showPicDetailInfoLayout starts it.
     */
    private void updatePicInfoViews() {
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        String picOriName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        String thumbUrl = picDetailVos.get(selIndex).getNorraNoPicVo().getThumbPicUrl();
        String addr = picDetailVos.get(selIndex).getNorraNoPicVo().getAddr();
        String modifyDate = picDetailVos.get(selIndex).getNorraNoPicVo().getModifiedTime();
        NorreRia note = picDetailVos.get(selIndex).getNorraNoPicVo().getNote();
        // The note button reads "add" when there is no note object or its text is empty, and
        // "edit" otherwise.
        if (note == null || TextUtils.isEmpty(note.getNote())) {
            tvNote.setText(R.string.add_note);
        } else {
            tvNote.setText(R.string.edit_note);
        }
        // The top-bar address follows the same rule as the sheet: empty text or the literal "null"
        // hides it, and commas are removed.
        if (TextUtils.isEmpty(addr)) {
            tvTopBarPicAddr.setVisibility(View.GONE);
        } else if (addr.equals("null")) {
            tvTopBarPicAddr.setVisibility(View.GONE);
        } else {
            tvTopBarPicAddr.setVisibility(View.VISIBLE);
            addr = addr.replace(",", "");
            tvTopBarPicAddr.setText(addr);
        }
        if (TextUtils.isEmpty(modifyDate)) {
            tvTopBarPicDate.setVisibility(View.GONE);
        } else {
            String date = DateUtils.formatCloudFileDate(modifyDate);
            tvTopBarPicDate.setVisibility(View.VISIBLE);
            tvTopBarPicDate.setText(date);
        }

        boolean isNeedHideDownloadBtn = false;
        String srcFilePath = qyPicturesDirPath + File.separator + picOriName;
        File picFile = new File(srcFilePath);
        // A file in the brivotor folder with the same original name marks this page as already
        // holding the original. isInsideDir rejects names that would resolve outside that folder.
        if (isInsideDir(qyPicturesDirPath, srcFilePath) && picFile.exists()) {
            picDetailVos.get(selIndex).setSrcImg(true);
            isNeedHideDownloadBtn = true;
        }
        // Called on every refresh, whether or not a local copy exists, so swiping to a page
        // without one brings the download button back.
        setScanSrcBtnUseable(selIndex, isNeedHideDownloadBtn, srcFilePath);
        if (MediaFileUtils.isGifPicFileByName(encodeName)) {
            boolean isSrcImg = picDetailVos.get(selIndex).isSrcImg();
        }

        // With the sheet open, settling on a new page reloads the detail for that page.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            loadPicDetail();
        }
    }

    /**
     * The navigation bar is transparent, so the bottom bar is lifted by its height. The detail
     * coordinator starts hidden until the sheet is opened.
     */
    private void initImmersionBar() {
        int statusBarHeightVal = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams viewStatusBarParams = viewStatusBar.getLayoutParams();
        viewStatusBarParams.height = statusBarHeightVal;
        viewStatusBar.setLayoutParams(viewStatusBarParams);

        immersionBar.titleBar(R.id.toolbar)
                .transparentBar()
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .init();
        RelativeLayout.LayoutParams flBottomBarParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
        flBottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
        llBottomBar.setLayoutParams(flBottomBarParams);
        clDetailInfo.setVisibility(View.GONE);
    }

    /**
     * EasyPermissions turns the raw result into the onPermissionsGranted or onPermissionsDenied
     * callback below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A storage grant that includes write access posts LoadImgVideoFilesEvent to listeners
        // elsewhere. The download is not restarted here; tapping download again goes past the
        // permission check.
        if (requestCode == PermissionUtils.requestCodeStorage) {
            if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LoadImgVideoFilesEvent event = new LoadImgVideoFilesEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A storage denial opens the app settings dialog with the same request code, so coming
        // back from settings reaches onActivityResult.
        if (requestCode == PermissionUtils.requestCodeStorage) {
            AppSettingsDialog tmpDlg = new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(PermissionUtils.requestCodeStorage)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build();

            tmpDlg.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen, the permission is checked again directly, because no
        // permission callback runs in that case.
        if (requestCode == PermissionUtils.requestCodeStorage) {
            if (PermissionUtils.hasStoragePermission(this)) {
                LoadImgVideoFilesEvent event = new LoadImgVideoFilesEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Being sticky, the list arrives whether it was posted before or after registration. Removing
     * it after use keeps a later instance from reading a stale list, and isInitOk ignores any
     * second copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPicDetailListEvent(NorraNoPicDetailListEvent event) {
        if (isInitOk) {
            return;
        }
        initPicList(event.getPicItemIndex(), event.getNorraNoPicsVo());
        isInitOk = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The confirmation text depends on whether the current encode name is a video file.
     */
    private void confirmRemovePic() {
        if (picDetailVos == null) {
            return;
        }
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        String msg = getString(R.string.rmv_share_album_pic_tip);
        if (MediaFileUtils.isVideoFile(encodeName)) {
            msg = getString(R.string.rmv_private_album_video_tip);
        }
        CommonDialog dlg = new CommonDialog(activity, msg);
        dlg.setTitle(getResources().getString(R.string.tip));
        dlg.setPositiveButton(R.string.confirm,
                new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        List<String> delList = new ArrayList<>();
                        // The encode name is read again when the user confirms, from selIndex at
                        // that moment. The result comes back in onRmvPicFromeNorraNoSuc or
                        // onRmvPicFromNorraNoFail.
                        delList.add(picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName());
                        showLoading();
                        // The album id comes from the "albumInfo" parcelable read in onCreate.
                        iPresenter.removePic(albumVo.getAlbumId(), delList);
                    }
                });

        dlg.show();
    }

    /**
     * Saves the original of the current page into the public brivotor folder. Without storage access
     * it only asks for it and returns. A copy already in the folder just reports the folder. A
     * cached original is published through MediaStore. Otherwise the adapter downloads it with
     * onlyDownload true.
     */
    private void downloadOriginalPic() {
        if (picDetailVos == null) {
            return;
        }
        String[] permissions = PermissionUtils.storagePermissions;
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            EasyPermissions.requestPermissions(
                    activity,
                    "该应用程序正常运行需要获取存储卡读写权限",
                    PermissionUtils.requestCodeStorage,
                    permissions);
            return;
        }

        String picOriName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        String locatePath = qyPicturesDirPath + File.separator + picOriName;
        if (!isInsideDir(qyPicturesDirPath, locatePath)) {
            ToastUtil.show(activity, getResources().getString(R.string.download_fail));
            return;
        }
        File picFile = new File(locatePath);
        if (picFile.exists()) {
            showToast(getResources().getString(R.string.downloaded_to) + qyPicturesDirPath);
            hideDownloadBtn();
            return;
        }
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        // The cache name is the encode name up to its first dot, so the encode name must contain a
        // dot. For example, "ab12.jpg" is looked up as <external cache>/pic/ab12.
        String nameNoSuffix = encodeName.substring(0, encodeName.indexOf("."));
        String cacheDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
        String srcFilePathTemp = cacheDirPath + File.separator + nameNoSuffix;
        File srcFileTmp = new File(srcFilePathTemp);
        if (srcFileTmp.exists()) {
            File dstDir = new File(qyPicturesDirPath);
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }

            // The cached file is copied into cache/tmp, and the copy is checked under the same
            // bare name at the next step. Only then is it renamed to the original name and handed
            // to MediaStore, so the cache file itself is never renamed.
            String tmpImgDirPath = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
            File tmpDir = new File(tmpImgDirPath);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            boolean copyRet = FileUtils.copyFile(srcFilePathTemp, tmpImgDirPath);
            if (!copyRet) {
                ToastUtil.show(activity, getResources().getString(R.string.download_fail));
                return;
            }

            String tmpSrcPicNameForRename = nameNoSuffix;
            String tmpCopyTmpPicPath = tmpImgDirPath + File.separator + tmpSrcPicNameForRename;

            File tmpCopyTmpPicFile = new File(tmpCopyTmpPicPath);
            if (!tmpCopyTmpPicFile.exists()) {
                ToastUtil.show(activity, getResources().getString(R.string.download_fail));
                return;
            }

            String tmpCopyNewCompressPicPath = tmpImgDirPath + File.separator + picOriName;
            if (!isInsideDir(tmpImgDirPath, tmpCopyNewCompressPicPath)) {
                ToastUtil.show(activity, getResources().getString(R.string.download_fail));
                return;
            }
            File tmpCopyNewCompressPicFile = new File(tmpCopyNewCompressPicPath);
            // Any file left from an earlier attempt under the target name is deleted first, so the
            // rename starts from an empty slot.
            if (tmpCopyNewCompressPicFile.exists()) {
                tmpCopyNewCompressPicFile.delete();
            }

            boolean renameRet = tmpCopyTmpPicFile.renameTo(tmpCopyNewCompressPicFile);
            if (!renameRet) {
                ToastUtil.show(activity, getResources().getString(R.string.download_fail));
                return;
            }

            String fileUri = null;
            // The MediaStore insert is chosen by the original name's type. A name that is neither
            // picture nor video leaves fileUri null and ends in the failure toast.
            if (MediaFileUtils.isPicFile(picOriName)) {
                fileUri = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, tmpCopyNewCompressPicPath, Environment.DIRECTORY_PICTURES);
            } else if (MediaFileUtils.isVideoFileByName(picOriName)) {
                fileUri = MediaStoreManager.getInstance().insertVideoToSystemMediaDb(activity, tmpCopyNewCompressPicPath, 0L, Environment.DIRECTORY_PICTURES);
            }

            if (fileUri == null) {
                ToastUtil.show(activity, getResources().getString(R.string.download_fail));
                return;
            }
            // The toast shows the returned location with the external storage root replaced by a
            // readable label.
            String tmp = fileUri.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "内部存储");
            ToastUtil.show(activity, activity.getResources().getString(R.string.downloaded_to) + tmp);
            hideDownloadBtn();
            // Only pictures are marked as showing the original. This greys out the view-original
            // button, while a video keeps its play button.
            if (!MediaFileUtils.isVideoFileByName(picOriName)) {
                picDetailVos.get(selIndex).setSrcImg(true);
            }
        } else {
            // With no cached original, the adapter downloads it. onlyDownload is true and action
            // is 0, so downloadSrcSuc does nothing afterwards.
            requestSrcImgDownload(true, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitWithResult, so an open sheet collapses before the activity can
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the current encode name as the result and stores selIndex on the application object
     * for the calling screen. Both steps are skipped when the list is null or empty. On Lollipop
     * and later the current page fades to 0.1 alpha over 300 ms while the shared-element return
     * runs.
     */
    private void exitWithResult() {
        if (isFinishing()) {
            return;
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        Intent intent = new Intent();
        if (picDetailVos != null && !picDetailVos.isEmpty()) {
            String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
            intent.putExtra("encodeName", encodeName);
            setResult(RESULT_OK, intent);
            CustomApp.getInstance().setExitSharePicIndex(selIndex);
        }
        ViewCompat.setTransitionName(viewPager, "pic");
        //5.0以上版本分享元素转移动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fadeOutCurrentPage();
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * 退出前淡出当前页面
     */
    private void fadeOutCurrentPage() {
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        if (picDetailVos.get(selIndex).getNorraNoPicVo() == null) {
            return;
        }
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        // Finds the page view whose tag equals the encode name. If none is found, nothing fades.
        View needFadeOutView = viewPager.findViewWithTag(encodeName);
        if (needFadeOutView != null) {
            needFadeOutView.animate().setDuration(300).alpha(0.1f).start();
        }
    }

    /**
     * The map view must receive each lifecycle call that its host gets. Resetting isInitOk pairs
     * with unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        isInitOk = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * For pictures, coming back to the page with the bars showing switches to full screen on
     * black; videos keep the bars. An open popup list is also dismissed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        if (picDetailVos == null) {
            return;
        }
        SharedPicInfo picInfo = picDetailVos.get(selIndex).getNorraNoPicVo();
        if (picInfo == null) {
            return;
        }
        boolean isVideoFile = MediaFileUtils.isVideoFileByName(picInfo.getPicEncodeName());
        if (isVideoFile) {
            return;
        }
        if (rlTopBar.getVisibility() == View.VISIBLE) {
            rlTopBar.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams viewStatusBarParams = viewStatusBar.getLayoutParams();
            viewStatusBarParams.height = 0;
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

            immersionBar.titleBar(R.id.toolbar, false).transparentBar().navigationBarColor(R.color.black).transparentNavigationBar().init();
        }

        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * 查看原图或播放视频
     */
    private void scanSrcOrPlay() {
        // A video plays from the brivotor copy first, then from the cached original, and otherwise
        // is downloaded with ACTION_PLAY_VIDEO_FILE so it plays when the download finishes. A
        // picture only asks for its original, with no follow-up action.
        if (picDetailVos == null) {
            return;
        }
        String picOriName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        if (MediaFileUtils.isVideoFileByName(picOriName)) {
            String locatePath = qyPicturesDirPath + File.separator + picOriName;
            File file = new File(locatePath);
            if (isInsideDir(qyPicturesDirPath, locatePath) && file.exists()) {
                playLocalVideo(file.getAbsolutePath(), file.getName());
            } else {
                String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
                String nameNoSuffix = encodeName.substring(0, encodeName.indexOf("."));
                String cacheDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
                String srcFilePathTemp = cacheDirPath + File.separator + nameNoSuffix;
                File srcFileTmp = new File(srcFilePathTemp);
                if (srcFileTmp.exists()) {
                    playLocalVideo(srcFileTmp.getAbsolutePath(), srcFileTmp.getName());
                } else {
                    requestSrcImgDownload(false, ACTION_PLAY_VIDEO_FILE);
                }
            }

        } else {
            requestSrcImgDownload(false, 0);
        }
    }

    /**
     * 下载原图
     *
     * @param onlyDownload true:点击下载按钮时，只下载即可  false:点击查看原图时
     */
    private void requestSrcImgDownload(boolean onlyDownload, int action) {
        // Does nothing once the page already shows its original. Otherwise it passes the page's
        // image views, held in its PicViewState, to the adapter, which loads the original into
        // them.
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        boolean isSrcImg = picDetailVos.get(selIndex).isSrcImg();
        if (isSrcImg) {
            return;
        }

        PicViewState currPicVo = picDetailVos.get(selIndex);
        String picUrl = currPicVo.getNorraNoPicVo().getPicUrl();
        String picEncodeName = currPicVo.getNorraNoPicVo().getPicEncodeName();
        TouchImageView tivPic = currPicVo.getTivPic();
        BigImageView bigImageView = currPicVo.getBivPic();
        CustomGifImageView givGif = currPicVo.getGivGif();

        adapter.downloadSrcImg(selIndex, picUrl, picEncodeName, tivPic, bigImageView, givGif, onlyDownload, action);
    }

    /**
     * The adapter calls this after an original finishes downloading. cacheSrcFilePath is the
     * downloaded file, and action is the code given to requestSrcImgDownload. ACTION_EDIT and 0
     * take no action.
     */
    public void downloadSrcSuc(String cacheSrcFilePath, int action, String picOriName) {
        switch (action) {
            case ACTION_SET_WALLPAPER:
                Intent intent = new Intent(activity, SetWallpaperActivity.class);
                intent.putExtra("path", cacheSrcFilePath);
                startActivity(intent);
                break;

            case ACTION_PLAY_VIDEO_FILE:
                playLocalVideo(cacheSrcFilePath, picOriName);
                break;

            case ACTION_EDIT:
                break;
        }
    }

    private void playVideoFile(LocalPicVo file) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", file);
        activity.startActivity(intent);
    }

    /**
     * The listener removes itself on its first call, so the postponed transition starts exactly
     * once. Returning true lets that frame draw.
     */
    private void startEnterTransitionOnDraw(final View sharedView) {
        sharedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityCompat.startPostponedEnterTransition(activity);
                return true;
            }
        });
    }

    public int getSelIndex() {
        return selIndex;
    }

    /**
     * Both views animate over 200 ms; the downloaded label becomes visible.
     */
    public void hideDownloadBtn() {
        ViewAnimUtils.setShowStateAnimation(ivDownload, 1, 200L);
        ViewAnimUtils.setShowStateAnimation(tvDownloaded, View.VISIBLE, 200L);
    }

    public void hidePicDetailInfoLayout() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void hideTitleBarAndBottomBar() {
        rlTopBar.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams viewStatusBarlayoutParams = viewStatusBar.getLayoutParams();
        viewStatusBarlayoutParams.height = 0;

        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
        immersionBar.titleBar(R.id.toolbar, false).transparentBar().navigationBarColor(R.color.black).transparentNavigationBar().init();
    }

    public boolean isPicDetailInfoLayoutShow() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * A tap closes an open sheet first, and only otherwise shows or hides the bars.
     */
    public void processOnPicItemClickListener() {
        if (isPicDetailInfoLayoutShow()) {
            hidePicDetailInfoLayout();
        } else {
            toggleTitleBar();
        }
    }

    public void processOnPicItemLongClickListener() {
        showPicDetailInfoLayout();
    }

    /**
     * Only the selected page's view may start the postponed transition. Neighbour pages created by
     * the offscreen limit cannot start it early.
     */
    public void processTransition(View sharedView, int index) {
        if (index == selIndex) {
            startEnterTransitionOnDraw(sharedView);
        }
    }

    /**
     * Ignored unless posi is the page now shown. A video path turns the button into "play". A
     * picture whose original is already shown gets the grey icon. When a local copy exists, the
     * name line shows its path with the storage root replaced by a label.
     */
    public void setScanSrcBtnUseable(int posi, boolean isNeedHideDownloadBtn, String filePath) {
        if (posi == selIndex) {
            boolean isVideoFile = MediaFileUtils.isVideoFile(filePath);
            if (isVideoFile) {
                tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                ivScanSrc.setImageResource(R.drawable.ic_menu_play_white);
                tvScanSrc.setText(R.string.play);
            } else {
                boolean isSrcImg = picDetailVos.get(selIndex).isSrcImg();
                if (isSrcImg) {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_gray_tint));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_unable);
                } else {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_white);
                }
                tvScanSrc.setText(R.string.scan_src_img);
            }

            if (isNeedHideDownloadBtn) {
                ivDownload.setVisibility(View.GONE);
                tvDownloaded.setVisibility(View.VISIBLE);
                tvPicName.setText(filePath.replace(sdCardDirPath, "内部存储"));
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                tvDownloaded.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing the bars undoes hideTitleBarAndBottomBar: it clears full screen, restores the spacer
     * height, and lifts the bottom bar above the navigation bar again.
     */
    private void toggleTitleBar() {
        if (rlTopBar.getVisibility() == View.VISIBLE) {
            hideTitleBarAndBottomBar();
        } else {
            rlTopBar.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int statusBarHeightVal = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams viewStatusBarParams = viewStatusBar.getLayoutParams();
            viewStatusBarParams.height = statusBarHeightVal;
            viewStatusBar.setLayoutParams(viewStatusBarParams);
            immersionBar.titleBar(R.id.toolbar).barColor(R.color.black).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
            RelativeLayout.LayoutParams flBottomBarParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
            flBottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBar.setLayoutParams(flBottomBarParams);
        }
    }

    /**
     * Each click goes through the static helpers below, so clicks and outside callers start the
     * same actions.
     */
    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(SharePicDetailActivity.this);
            }
        });
        llScanSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanSrcClick(SharePicDetailActivity.this);
            }
        });
        llRmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveClick(SharePicDetailActivity.this);
            }
        });
        llAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttributeClick(SharePicDetailActivity.this);
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick(SharePicDetailActivity.this);
            }
        });
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(SharePicDetailActivity.this);
            }
        });
        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteClick(SharePicDetailActivity.this);
            }
        });
    }

    private void noop() {
    }

    /**
     * True only for a path strictly inside dirPath after resolving "..", links and similar.
     * Example: dir /x/brivotor with name "../a" resolves to /x/a and is rejected. The separator
     * suffix also rejects /x/brivotor2/a and the folder itself. Any I/O error counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            return path.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing until the map is ready. It removes every earlier marker and then adds one for
     * the converted point from CoordinateConverter.wgs_gcj_encrypts, which takes latitude first.
     * The camera centres on that point at zoom 15.
     */
    private void showLocationOnMap(double lon, double lat) {
        if (huaweiMap == null || mapView == null) {
            return;
        }
        huaweiMap.clear();
        LatLng position = CoordinateConverter.wgs_gcj_encrypts(lat, lon);
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(posiBmp)
                .anchor(0.5f, 0.5f)
                .zIndex(7f);
        huaweiMap.addMarker(options);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 15f);
        huaweiMap.moveCamera(cameraUpdate);
    }

    /**
     * Collapses the sheet and opens the editor with the button's current label, the encode name
     * and any existing note text. On success the new note replaces the one on whichever page
     * selIndex points to when the callback runs.
     */
    private void editNote() {
        if (picDetailVos == null) {
            return;
        }
        hidePicDetailInfoLayout();
        String tips = tvNote.getText().toString();
        String encodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        String note = null;
        if (picDetailVos.get(selIndex).getNorraNoPicVo().getNote() != null) {
            note = picDetailVos.get(selIndex).getNorraNoPicVo().getNote().getNote();
        }
        NoteEditDialog editDialog = new NoteEditDialog(activity, new NoteEditDialog.EditListener() {
            @Override
            public void onEditSuc(String picId, String editMsg, String createTime) {
                NorreRia norreRia = new NorreRia(picId, editMsg, createTime);
                picDetailVos.get(selIndex).getNorraNoPicVo().setNote(norreRia);
                if (TextUtils.isEmpty(editMsg)) {
                    tvNote.setText(R.string.add_note);
                } else {
                    tvNote.setText(R.string.edit_note);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEditFail() {

            }
        });
        editDialog.show(tips, encodeName, note);
    }

    /**
     * The retry button appears only in the error state; showDetailLoading hides it again.
     */
    private void showLoadError(String errMsg) {
        pbLoading.setVisibility(View.GONE);
        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText(errMsg);
        tvLoadTip.setTextColor(getResources().getColor(R.color.txt_red));
        ivRetry.setVisibility(View.VISIBLE);
    }

    /**
     * The detail block is made INVISIBLE rather than GONE, so the sheet keeps its size while
     * loading.
     */
    private void showDetailLoading() {
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText(R.string.loading);
        tvLoadTip.setTextColor(getResources().getColor(R.color.txt_gray));
        ivRetry.setVisibility(View.GONE);
        llPicDetailInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * The coordinator was set GONE on collapse, so it is made visible before the sheet expands.
     * The detail is then read for the current page.
     */
    private void showPicDetailInfoLayout() {
        if (selPicLon == 0 && selPicLon == 0) {
            clDetailInfo.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            loadPicDetail();
        } else {
            clDetailInfo.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            loadPicDetail();
        }
    }

    @Override
    public void onQueryMelveBexPicDetailSuc(PicDetailDataResp picDetailDataResp) {
        // A response counts as success only with retCode 0. Any other code shows retMsg with a
        // retry button. A response for a picture other than the one now shown is dropped.
        PicDetailItem respItem = picDetailDataResp.getItem();
        if (respItem != null && respItem.getEn() != null && picDetailVos != null
                && !respItem.getEn().equals(picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName())) {
            return;
        }
        if (picDetailDataResp.getRetCode() == 0) {
            showPicDetailContent();
            PicDetailItem item = picDetailDataResp.getItem();
            bindPicDetailItem(item);
        } else {
            showLoadError(picDetailDataResp.getRetMsg());
        }
    }

    @Override
    public void onQueryMelveBexPicDetailFail(String errMsg) {
        showLoadError(errMsg);
    }

    @Override
    public void onRmvPicFromeNorraNoSuc(BaseRespon baseRespon) {
        dismissLoading();
        if (baseRespon.getRetCode() == 0) {
            // The encode name is read before removal, so the event names the removed item. Other
            // lists drop it through RmvNorraNoSinglePicEvent, and the page closes once the list
            // is empty.
            String removeEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
            picDetailVos.remove(selIndex);
            adapter.notifyDataSetChanged();
            //发送删除的图片事件
            RmvNorraNoSinglePicEvent removePicEvent = new RmvNorraNoSinglePicEvent(removeEncodeName);
            EventBus.getDefault().post(removePicEvent);
            if (picDetailVos.isEmpty()) {
                // 相册中已经没有图片了
                finish();
            }
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    /**
     * Clears the progress started in confirmRemovePic and leaves the list unchanged.
     */
    @Override
    public void onRmvPicFromNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * These static helpers read or write private state of the given activity. Each setter returns
     * the value it was given.
     */
    public static boolean isBecauseOfDelPic(SharePicDetailActivity activity) {
        return activity.isBecauseOfDelPic;
    }

    public static boolean setBecauseOfDelPic(SharePicDetailActivity activity, boolean becauseOfDelPic) {
        activity.isBecauseOfDelPic = becauseOfDelPic;
        return becauseOfDelPic;
    }

    public static int peekSelIndex(SharePicDetailActivity activity) {
        return activity.selIndex;
    }

    public static int setSelIndex(SharePicDetailActivity activity, int selIndex) {
        activity.selIndex = selIndex;
        return selIndex;
    }

    public static double setSelPicLon(SharePicDetailActivity activity, double lon) {
        activity.selPicLon = lon;
        return lon;
    }

    public static double setSelPicLat(SharePicDetailActivity activity, double lat) {
        activity.selPicLat = lat;
        return lat;
    }

    /**
     * Calls updatePicInfoViews, which reads picDetailVos without a null check, so it must not run
     * before the list exists.
     */
    public static void refreshPicInfo(SharePicDetailActivity activity) {
        activity.updatePicInfoViews();
    }

    public static PicPagerAdapter getAdapter(SharePicDetailActivity activity) {
        return activity.adapter;
    }

    public static PicListViewPager getViewPager(SharePicDetailActivity activity) {
        return activity.viewPager;
    }

    public static TextView getTvNote(SharePicDetailActivity activity) {
        return activity.tvNote;
    }

    public static BottomSheetBehavior getBottomSheetBehavior(SharePicDetailActivity activity) {
        return activity.bottomSheetBehavior;
    }

    public static CoordinatorLayout getClDetailInfo(SharePicDetailActivity activity) {
        return activity.clDetailInfo;
    }

    public static HuaweiMap getHuaweiMap(SharePicDetailActivity activity) {
        return activity.huaweiMap;
    }

    public static HuaweiMap setHuaweiMap(SharePicDetailActivity activity, HuaweiMap huaweiMap) {
        activity.huaweiMap = huaweiMap;
        return huaweiMap;
    }

    public static SharePicDetailActivity getSelf(SharePicDetailActivity activity) {
        return activity.activity;
    }

    public static List getPicDetailVos(SharePicDetailActivity activity) {
        return activity.picDetailVos;
    }

    public static void startRemoveProgress(SharePicDetailActivity activity) {
        activity.showLoading();
    }

    public static CloudNorraNoVo getAlbumVo(SharePicDetailActivity activity) {
        return activity.albumVo;
    }

    public static PicDetailPresenter getPresenter(SharePicDetailActivity activity) {
        return activity.iPresenter;
    }

    /**
     * These entry points run the same actions as the buttons; onRetryClick repeats the
     * cache-then-network detail load.
     */
    public static void onBackClick(SharePicDetailActivity activity) {
        activity.exitWithResult();
    }

    public static void onAttributeClick(SharePicDetailActivity activity) {
        activity.showPicDetailInfoLayout();
    }

    public static void onRemoveClick(SharePicDetailActivity activity) {
        activity.confirmRemovePic();
    }

    public static void onDownloadClick(SharePicDetailActivity activity) {
        activity.downloadOriginalPic();
    }

    public static void onRetryClick(SharePicDetailActivity activity) {
        activity.loadPicDetail();
    }

    public static void onScanSrcClick(SharePicDetailActivity activity) {
        activity.scanSrcOrPlay();
    }

    public static void onNoteClick(SharePicDetailActivity activity) {
        activity.editNote();
    }

}
