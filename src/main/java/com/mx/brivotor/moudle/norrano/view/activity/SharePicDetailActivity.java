/*
 * Shows the pictures and videos of a shared album in a swipeable full-screen pager, with a
 * collapsible bottom sheet that lists date, file, camera and location details next to a Baidu map.
 * The picture list arrives through a sticky EventBus event that can be delivered while onCreate
 * registers. Its handler builds picDetailVos and the adapter, and from then on selIndex, which the
 * pager keeps current, selects the entry that every other method reads. Sheet details come from
 * PicDetailCache or from the presenter, whose success and failure callbacks fill or replace the
 * loading area. Downloading copies a cached original into the media store or asks the adapter to
 * fetch it, removal goes through the presenter and posts an event on success, and back or a swipe
 * down first collapses the sheet, then finishes with the current encoded name as the result.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ZoomControls;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.events.RmvNorraNoSinglePicEvent;
import com.mx.brivotor.events.NorraNoPicDetailListEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.moudle.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.PicListViewPager;
import com.mx.brivotor.widget.imageview.TouchImageView;

import ci.CommonDialog;

import fe.LunarCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import j2.TransitionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m1.ActivityTransitionCompat;
import androidx.core.app.SharedElementCallback;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;

import pp.PermissionHelper;

import rg.PicDetailCache;
import rg.PicDetailVo;
import rg.NorraNoPicVo;
import rg.NorraNoPicsVo;

import sg.INorraNoPicDetailPresenter;
import sg.NorraNoPicDetailPresenter;

import tg.INorraNoPicDetailView;

import ug.PicDetailAdapter;

import uh.FileCopyUtil;
import uh.FileSizeUtils;
import uh.MediaFileUtil;
import uh.PermissionConstants;
import uh.TimeUtils;
import uh.ViewAnimUtil;

import xh.CoordinateConverter;
import xh.MapStyleUtil;

import zg.MediaStoreHelper;

import zh.ToastUtils;

/**
 * Acts as the view for NorraNoPicDetailPresenter and receives storage permission callbacks. Most
 * handlers read picDetailVos.get(selIndex), so they return early while the list has not arrived.
 */
public class SharePicDetailActivity
    extends BaseActivity
    implements INorraNoPicDetailView, PermissionHelper.PermissionCallbacks
{
    /**
     * Built from rlDetailInfo in initUi. Its EXPANDED state decides whether back, swipe down and a
     * picture tap close the sheet or act on the page.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * 底部信息弹出框UI
     */
    public CoordinatorLayout clDetailInfo;

    public RelativeLayout rlDetailInfo;

    public RelativeLayout rlTopBar;

    public RelativeLayout rlContainer;

    public LinearLayout llBottomBar;

    public LinearLayout llPicDetailInfo;

    public LinearLayout llPicPosition;

    //图片位置 百度地图
    public TextureMapView mapView;

    //图片拍摄相关信息
    public LinearLayout llCamera;

    //图片日期
    public LinearLayout llPicDate;

    public LinearLayout llLoading;

    public ProgressBar pbLoading;

    public TextView tvLoadTip;

    public ImageView ivRetry;

    //状态栏
    public View viewStatusBar;

    //顶部任务栏
    public TextView tvTopBarPicDate;

    public TextView tvTopBarPicAddr;

    public ImageButton ibBack;

    //底部任务栏
    public LinearLayout llScanSrc;

    public ImageView ivScanSrc;

    public TextView tvScanSrc;

    public LinearLayout llRmv;

    public LinearLayout llAttribute;

    public ImageView ivDownload;

    public TextView tvDownloaded;

    //分享时间
    public TextView tvShareTime;

    //图片日期信息
    public TextView tvPicDate;

    public TextView tvPicChineseCalendarDate;

    public TextView tvPicDateSub;

    //图片信息
    public TextView tvPicName;

    public TextView tvPicNameSub;

    //地址信息
    public TextView tvPicAddr;

    public TextView tvPicPosition;

    public TextView tvPicAltitude;

    public TextView tvCameraBrand;

    public TextView tvCameraBrandSub;

    /**
     * 地图处理
     */
    public BaiduMap baiduMap;

    // 定位标志图标
    public BitmapDescriptor posiBmp = BitmapDescriptorFactory.fromResource(R.drawable.positioning);

    public PicListViewPager viewPager;

    public PicDetailAdapter adapter;

    /*
     * 弹出菜单
     */
    public ListPopupWindow listPopupWindow;

    /**
     * Only ever cleared here, in the first onPageScrolled callback after it is set.
     */
    public boolean isBecauseOfDelPic = false;

    /**
     * Public Pictures directory plus "brivotor", set in initPicDetailPager and null until the list
     * event has been handled. Downloaded originals are looked for and checked against this
     * directory.
     */
    public String qyPicturesDirPath;

    /**
     * One entry per album item, wrapping its NorraNoPicVo together with page state such as scale
     * and whether the original is loaded. It stays null when the event carries no items, and
     * removal shrinks it in place.
     */
    public List<PicDetailVo> picDetailVos;

    /**
     * External storage root, replaced with "内部存储" when a downloaded path is shown in tvPicName.
     */
    public String sdCardDirPath;

    public SharePicDetailActivity activity;

    /**
     * Created at the end of onCreate. Detail queries and removal go through it and come back
     * through the INorraNoPicDetailView callbacks below.
     */
    public INorraNoPicDetailPresenter iPresenter;

    /**
     * Guards against building the pager twice if the sticky event is delivered again. onDestroy
     * resets it.
     */
    public boolean isInitOk = false;

    /**
     * Index of the current page, set from the event and then by onPageSelected. Every lookup into
     * picDetailVos uses it, so it must stay below the list size.
     */
    public int selIndex;

    /**
     * Coordinates of the current picture once its location has been drawn on the map. They are
     * reset to 0 whenever paging settles.
     */
    public double selPicLon;

    public double selPicLat;

    /**
     * Read from the intent before initUi. Together with isNorraNoCreator it decides whether the
     * remove button is shown.
     */
    public boolean isMomentPublisher;//是否是朋友圈发布者

    public boolean isNorraNoCreator;

    /**
     * Album passed as the "albumInfo" extra. Its album id is sent with every removal request.
     */
    public CloudNorraNoVo albumVo;

    /**
     * Stays 0 unless the intent carries the "picDetailPageEnter" extra.
     */
    public int picDetailPageEnter;

    public final int WHAT_LOAD_GIF = 10001;

    /**
     * Action codes passed through downloadSrcImage to the adapter and dispatched again in
     * downloadSrcSuc. 0 means load the original with no follow-up action.
     */
    public final int ACTION_EDIT = 1;

    public final int ACTION_SET_WALLPAPER = 2;

    public final int ACTION_PLAY_VIDEO_FILE = 3;

    @Override public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because initUi looks up every view and sizes the
        // bars.
        setContentView(R.layout.activity_cloud_share_pic_detail);
        activity = this;
        // Both flags are read before initUi, because initUi uses them to show or hide the remove
        // button.
        isMomentPublisher = getIntent().getBooleanExtra("isMomentPublisher", false);
        isNorraNoCreator = getIntent().getBooleanExtra("isNorraNoCreator", false);
        // The views must exist before the EventBus registration below, because the sticky list
        // event can be delivered on the main thread during register and builds the pager straight
        // away.
        initUi();

        if (getIntent().hasExtra("picDetailPageEnter"))
        {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }
        // May be null if the caller did not pass it. Removal reads its album id without a check.
        albumVo = getIntent().getParcelableExtra("albumInfo");

        //隐藏照片的分享时间信息
        tvShareTime.setVisibility(View.GONE);

        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Registering triggers delivery of any pending sticky NorraNoPicDetailListEvent to
        // onPicDetailListEvent.
        EventBus.getDefault().register(this);
        // Created after registration, so it is still null while a sticky event is handled inside
        // register. Only loadPicDetailInfo and removal use it.
        iPresenter = new NorraNoPicDetailPresenter(activity);
    }

    @Override public void onResume()
    {
        super.onResume();
        //在activity执行onResume时必须调用mapView. onResume ()
        if (mapView != null)
        {
            // TextureMapView needs its own onResume, onPause and onDestroy calls to follow the
            // activity's lifecycle.
            mapView.onResume();
        }
        // The list may not have arrived yet, or the event had no items.
        if (picDetailVos == null)
        {
            return;
        }
        NorraNoPicVo picVo = picDetailVos.get(selIndex).getNorraNoPicVo();
        if (picVo == null)
        {
            return;
        }
        String picEncodeName = picVo.getPicEncodeName();
        // A video page keeps its bars, so the fullscreen reset below applies to pictures only.
        if (MediaFileUtil.isVideoFileByName(picEncodeName))
        {
            return;
        }

        //回到图片预览页时去掉状态栏和底部栏
        if (rlTopBar.getVisibility() == View.VISIBLE)
        {
            rlTopBar.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            viewStatusBar.getLayoutParams().height = 0;

            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

            immersionBar.titleBar(R.id.toolbar, false)
                .transparentBar()
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();
        }

        // A popup left open when the activity was paused is dismissed on return.
        if (listPopupWindow.isShowing())
        {
            listPopupWindow.dismiss();
        }
    }

    @Override public void onPause()
    {
        super.onPause();
        if (mapView != null)
        {
            mapView.onPause();
        }
    }

    private void exitWithResult()
    {
        // Stops a second back or swipe from running the exit again while the activity is already
        // finishing.
        if (this.isFinishing())
        {
            return;
        }

        //如果当前是底部展开的详情页
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }

        Intent intent = new Intent();
        // The caller receives the encoded name of the page being closed, and the app instance
        // remembers its index. Both are skipped when the list never arrived or has become empty.
        if (picDetailVos != null && !picDetailVos.isEmpty())
        {
            intent.putExtra("encodeName", picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName());
            setResult(Activity.RESULT_OK, intent);
            CustomApp.getInstance().setExitSharePicIndex(selIndex);
        }

        // The pager is given the "pic" transition name again so that the return shared-element
        // transition finds it.
        TransitionUtil.setTransitionName(viewPager, "pic");
        // Transitions exist only from Lollipop on. There the current page fades before
        // finishAfterTransition, and older systems simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            fadeOutCurrentPic();
            finishAfterTransition();//启动返回Transition
        }
        else
        {
            finish();
        }
    }

    /*
     * pic fade out
     */
    private void fadeOutCurrentPic()
    {
        // The empty check matters after removals, where selIndex may no longer point at an entry.
        if (picDetailVos == null || picDetailVos.isEmpty())
        {
            return;
        }

        if (picDetailVos.get(selIndex).getNorraNoPicVo() == null)
        {
            return;
        }
        // Page views are found by tag, using the current item's encoded name as the tag. If none
        // matches, nothing fades.
        View animView = viewPager.findViewWithTag(picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName());
        if (animView != null)
        {
            // Fades to 10% opacity over 300 ms while the return transition runs.
            animView.animate().setDuration(300).alpha(0.1f).start();
        }
    }

    private void findViews()
    {
        // Only looks up views. Listeners, bar sizes and the map are set up afterwards in initUi.
        rlContainer = findViewById(R.id.rl_container);
        //状态栏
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

        //图片属性
        clDetailInfo = findViewById(R.id.cl_detail_info);
        rlDetailInfo = findViewById(R.id.rl_detail_info);

        //图片日期
        llPicDate = findViewById(R.id.ll_info_date);
        tvPicDate = findViewById(R.id.tv_info_date);
        tvPicChineseCalendarDate = findViewById(R.id.tv_info_chinese_calendar_date);
        tvPicDateSub = findViewById(R.id.tv_info_date_sub);
        //图片信息
        tvPicName = findViewById(R.id.tv_info_name);
        tvPicNameSub = findViewById(R.id.tv_info_name_sub);
        tvShareTime = findViewById(R.id.tv_share_time);

        //图片拍摄信息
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
    }

    private void showPicDetailContent()
    {
        llLoading.setVisibility(View.GONE);
        llPicDetailInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the page list and the pager from the event data, wires paging and swipe gestures,
     * postpones the enter transition, and fills the top bar for the first page.
     */
    private void initPicDetailPager(int selIndex, NorraNoPicsVo norraNoPicsVo)
    {
        // Set before the empty check, so selIndex takes the event's value even when no pages are
        // built.
        this.selIndex = selIndex;
        List<NorraNoPicVo> norraNoPicVos = norraNoPicsVo.getNorraNoPicVos();
        // With no items, picDetailVos stays null, and the handlers that check for null do nothing.
        if (norraNoPicVos == null || norraNoPicVos.isEmpty())
        {
            return;
        }

        final String rootDirPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath();
        // For example, with the public Pictures directory at <root>/Pictures, this becomes
        // <root>/Pictures/brivotor, where downloaded originals are expected.
        qyPicturesDirPath = rootDirPath + File.separator + "brivotor";

        picDetailVos = new ArrayList<>();

        // Every wrapper starts with animation orientation 0. Scale and loaded-original state are
        // filled in later on the same object.
        for (NorraNoPicVo norraNoPicVo : norraNoPicVos)
        {
            PicDetailVo vo = new PicDetailVo();
            vo.setNorraNoPicVo(norraNoPicVo);
            vo.setAnimOrientation(0);
            picDetailVos.add(vo);
        }
        adapter = new PicDetailAdapter(activity, picDetailVos, new PicDetailAdapter.OnPicClickListener()
        {
            @Override public void onClick(int position)
            {
                // Tapping a page opens the original picture or plays the video, the same as the
                // scan-source button.
                scanSrcImg();
            }
        });
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Jumps to the page that was tapped in the calling list.
        viewPager.setCurrentItem(this.selIndex);
        //设置共享元素名称pic
        TransitionUtil.setTransitionName(viewPager, "pic");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrollStateChanged(int state)
            {
                // Work happens only once paging settles, so a fling across several pages refreshes
                // once. The stale coordinates are cleared before refreshPicInfo reads the new
                // page.
                if (state == ViewPager.SCROLL_STATE_IDLE)
                {
                    selPicLon = 0;
                    selPicLat = 0;
                    refreshPicInfo();
                    TransitionUtil.setTransitionName(viewPager, "pic");
                }
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (isBecauseOfDelPic)
                {
                    isBecauseOfDelPic = false;
                }
            }

            @Override public void onPageSelected(int position)
            {
                // Only the index is updated here. The bars and sheet follow when the scroll state
                // becomes idle.
                SharePicDetailActivity.this.selIndex = position;
            }
        });

        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener()
        {
            @Override public void onDownToUp()
            {
                // originalScale 0 means the page has not reported a scale yet, for example a
                // thumbnail, so swiping up always opens the sheet.
                float originalScale = picDetailVos.get(SharePicDetailActivity.this.selIndex).getOriginalScale();
                float curScale = picDetailVos.get(SharePicDetailActivity.this.selIndex).getCurScale();
                if (originalScale != 0)
                {
                    //当改变图片大小之后就不能显示工具栏了
                    if (Math.abs(curScale - originalScale) < 0.01f)
                    {
                        showPicDetailInfoLayout();
                    }
                }
                else
                {
                    //缩略图显示属性布局
                    showPicDetailInfoLayout();
                }
            }

            @Override public void onUpToDown()
            {
                // A swipe down first closes an open sheet, just like back, and only a later swipe
                // can leave the page.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }

                float originalScale = picDetailVos.get(SharePicDetailActivity.this.selIndex).getOriginalScale();
                float curScale = picDetailVos.get(SharePicDetailActivity.this.selIndex).getCurScale();
                if (originalScale != 0)
                {
                    // The same 0.01 zoom tolerance as for swipe up decides whether a swipe down
                    // leaves the page.
                    if (Math.abs(curScale - originalScale) < 0.01f)
                    {
                        exitWithResult();
                    }
                }
                else
                {
                    exitWithResult();
                }
            }
        });

        // The enter transition waits until the selected page has drawn. processTransition starts
        // it through startSharedTransitionOnDraw.
        ActivityTransitionCompat.postponeEnterTransition(activity);
        ActivityTransitionCompat.setEnterSharedElementCallback(activity, new SharedElementCallback()
        {
            // Keeps the default name-to-view mapping.
            @Override public void onMapSharedElements(List<String> names, Map<String, View> sharedElements)
            {
                super.onMapSharedElements(names, sharedElements);
            }
        });

        // Fills the top bar and download state for the first page, because no idle scroll event
        // fires for it.
        refreshPicInfo();
    }

    private void initMap()
    {
        // The map only shows a static position in the sheet, so every gesture is switched off.
        baiduMap = mapView.getMap();

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        // 禁用俯视（3D效果）
        uiSettings.setOverlookingGesturesEnabled(false);
        // 禁用旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        // 禁用缩放手势
        uiSettings.setZoomGesturesEnabled(false);

        // The custom style is applied only when MapStyleUtil supplies a file path.
        String styleFilePath = MapStyleUtil.getCustomStyleFilePath(activity);
        if (styleFilePath != null)
        {
            mapView.setMapCustomStylePath(styleFilePath);
            mapView.setMapCustomStyleEnable(true);
        }

        // The map view's second child is hidden when it is an ImageView or a ZoomControls. Any
        // other child at that position is left alone.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls))
        {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs from onCreate before the list exists. It prepares the views, bars, map, bottom sheet
     * and popup, and sets the remove button from the intent flags.
     */
    private void initUi()
    {
        findViews();
        setClickListeners();
        // The page opens with both bars visible, and a tap or a return to a picture hides them.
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

        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        // The spacer takes the status bar height so the top bar sits below the status bar.
        viewStatusBar.getLayoutParams().height = statusBarHeight;

        setupStatusBar();

        initMap();

        bottomSheetBehavior = BottomSheetBehavior.from(rlDetailInfo);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override public void onStateChanged(@NonNull View bottomSheet, int newState)
            {
                // Collapsing hides the whole sheet container, so showPicDetailInfoLayout must make
                // it visible again before expanding.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                {
                    //折叠时隐藏clDetailInfo
                    clDetailInfo.setVisibility(View.GONE);
                }
            }

            @Override public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {

            }
        });

        listPopupWindow = new ListPopupWindow(this);

        // Only the album's creator or the post's publisher can remove a picture.
        if (isMomentPublisher || isNorraNoCreator)
        {
            llRmv.setVisibility(View.VISIBLE);
        }
        else
        {
            llRmv.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky and delivered on the main thread, so the list can be handled during register in
     * onCreate or any later time the event is posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onPicDetailListEvent(
        NorraNoPicDetailListEvent event)
    {
        // Only the first delivery builds the pager. Later ones are ignored until onDestroy resets
        // the flag.
        if (isInitOk)
        {
            return;
        }
        initPicDetailPager(event.getPicItemIndex(), event.getNorraNoPicsVo());
        isInitOk = true;
        // Removing the sticky copy keeps it from being delivered to the next subscriber that
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void loadPicDetailInfo()
    {
        if (picDetailVos == null)
        {
            return;
        }
        // Uses the entry at the current selIndex. The query reply is later matched against this
        // same name in onQueryMelveBexPicDetailSuc.
        String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        int picShareUserId = picDetailVos.get(selIndex).getNorraNoPicVo().getPicShareUserId();

        // A cached response keyed by encoded name is shown at once. Otherwise the loading state is
        // shown and the result comes back through onQueryMelveBexPicDetailSuc or
        // onQueryMelveBexPicDetailFail. The retry button calls this again.
        PicDetailDataResp cache = PicDetailCache.readPicInfo(picEncodeName);
        if (cache != null && cache.getItem() != null)
        {
            showPicDetailContent();
            bindPicDetailItem(cache.getItem());
        }
        else
        {
            showDetailLoading();
            iPresenter.queryPicDetailInfo(picShareUserId, picEncodeName);
        }
    }

    /**
     * Wraps a file path and title in a LocalPicVo, the form the video player expects.
     */
    private void playLocalVideo(String uri, String title)
    {
        LocalPicVo vo = new LocalPicVo();
        vo.setPicPath(uri);
        vo.setPicName(title);
        playVideoFile(vo);
    }

    /**
     * Fills the detail sheet from a server or cache item: date lines, name and size, camera
     * settings, and address with map position. A null item leaves the sheet unchanged.
     */
    private void bindPicDetailItem(PicDetailItem item)
    {
        if (item == null)
        {
            return;
        }

        String picFullPath = "";
        String picName = item.getOn();
        String picNameEncode = item.getEn();
        long picSize = item.getL();
        String picCreateDateTime = item.getMt();
        String picModifyDateTime = item.getUt();

        PicSubInfo picSubInfo = item.getPsi();
        // Without sub info, the camera and position rows are hidden in the else branch at the end,
        // and the date and name rows keep whatever they showed before.
        if (picSubInfo != null)
        {
            String duration = picSubInfo.getD();
            if (!TextUtils.isEmpty(duration))
            {
                try
                {
                    long picDuration = Long.parseLong(duration);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            String picWidth = null;
            String picHeight = null;
            // Dimensions are used only when both height and width are present.
            if (!TextUtils.isEmpty(picSubInfo.getIl()) && !TextUtils.isEmpty(picSubInfo.getIw()))
            {
                picHeight = picSubInfo.getIl();
                picWidth = picSubInfo.getIw();
            }

            String picCreateDate = item.getMt();
            String createDate = TimeUtils.formatCloudFileDate(picCreateDate);
            tvPicDate.setText(createDate);

            // The modification time is expected to start with digits in the form yyyyMMddHHmm.
            // Characters 0-4, 4-6 and 6-8 give year, month and day for the lunar date, and 8-10
            // and 10-12 give hour and minute.
            String pickDateYear = picCreateDate.substring(0, 4);
            String pickDateMonth = picCreateDate.substring(4, 6);
            String pickDateDay = picCreateDate.substring(6, 8);
            LunarCalendar lunarCalendar = LunarCalendar.obtainCalendar(Integer.parseInt(pickDateYear),
                Integer.parseInt(pickDateMonth),
                Integer.parseInt(pickDateDay));

            String solarTerm = lunarCalendar.getSolarTerm();
            // Lunar month and day are joined into one line, with the solar term appended after a
            // space when there is one.
            String chineseCalendarDate = "农历" + lunarCalendar.getLunarMonth() + "月" + lunarCalendar.getLunarDay();
            if (!TextUtils.isEmpty(solarTerm))
            {
                chineseCalendarDate += " " + solarTerm;
            }
            tvPicChineseCalendarDate.setText(chineseCalendarDate);

            String pickDateDateWeek = TimeUtils.ssDateToWeek(picCreateDateTime);
            String pickDateHour = picCreateDateTime.substring(8, 10);
            String pickDateMinute = picCreateDateTime.substring(10, 12);
            tvPicDateSub.setText(pickDateDateWeek + " " + pickDateHour + ":" + pickDateMinute);

            tvPicName.setText(picName);
            if (!TextUtils.isEmpty(picWidth) && !TextUtils.isEmpty(picHeight))
            {
                // A "pixels" suffix is removed from each dimension. For example, width
                // "4000pixels" and height "3000" show as "4000×3000" followed by two spaces and
                // the formatted size.
                if (picWidth.contains("pixels"))
                {
                    picWidth = picWidth.replace("pixels", "");
                }

                if (picHeight.contains("pixels"))
                {
                    picHeight = picHeight.replace("pixels", "");
                }
                // A "0" dimension counts as unknown, and only the size is shown.
                if (picWidth.equals("0") || picHeight.equals("0"))
                {
                    tvPicNameSub.setText(FileSizeUtils.formetFileSize(picSize));
                }
                else
                {
                    tvPicNameSub.setText(picWidth + "×" + picHeight + "  " + FileSizeUtils.formetFileSize(picSize));
                }
            }
            else
            {
                tvPicNameSub.setText(FileSizeUtils.formetFileSize(picSize));
            }

            String picBrand = picSubInfo.getMake();
            String picModel = picSubInfo.getModel();
            String picAperture = picSubInfo.getFn();
            String picFocalLength = picSubInfo.getFl();
            String picExposure = picSubInfo.getEt();
            String picISO = picSubInfo.getIso();

            // When neither make nor model is present, the camera row is hidden and no exposure
            // details are shown, even if the item has them.
            if (picBrand == null && picModel == null)
            {
                llCamera.setVisibility(View.GONE);
            }
            else
            {
                // Make and model are joined by two spaces, and either one may be missing.
                String model = picBrand != null ? picBrand : "";
                if (picModel != null)
                {
                    if (model.length() != 0)
                    {
                        model += "  " + picModel;
                    }
                    else
                    {
                        model += picModel;
                    }
                }

                if (model.length() > 0)
                {
                    tvCameraBrand.setText(model);
                    tvCameraBrand.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvCameraBrand.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(picFocalLength))
                {
                    picFocalLength = "";
                }

                //焦距・光圈・曝光时间・ISO
                String involveIso = picFocalLength;
                if (!TextUtils.isEmpty(picAperture))
                {
                    if (picFocalLength.length() != 0)
                    {
                        if (picAperture.startsWith("ƒ/"))
                        {
                            picAperture = picFocalLength + "  " + picAperture;
                        }
                        else
                        {
                            picAperture = picFocalLength + "・ƒ/" + picAperture;
                        }
                    }
                    else
                    {
                        if (!picAperture.startsWith("ƒ/"))
                        {
                            picAperture = "ƒ/" + picAperture;
                        }
                    }
                    // With no aperture, the line starts from the focal length alone, which may be
                    // empty.
                    involveIso = picAperture;
                }
                if (!TextUtils.isEmpty(picExposure))
                {
                    if (involveIso.length() != 0)
                    {
                        involveIso += "・" + picExposure;
                    }
                    else
                    {
                        involveIso += picExposure;
                    }
                }
                if (!TextUtils.isEmpty(picISO))
                {
                    if (involveIso.length() != 0)
                    {
                        involveIso += "・ISO" + picISO;
                    }
                    else
                    {
                        involveIso += "ISO" + picISO;
                    }
                }

                if (involveIso.length() > 0)
                {
                    tvCameraBrandSub.setText(involveIso);
                    tvCameraBrandSub.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvCameraBrandSub.setVisibility(View.GONE);
                }

                // The camera row is hidden only when both the model line and the settings line are
                // empty.
                if (model.length() == 0 && involveIso.length() == 0)
                {
                    llCamera.setVisibility(View.GONE);
                }
                else
                {
                    llCamera.setVisibility(View.VISIBLE);
                }
            }

            //图片地址
            String altitude = picSubInfo.getGa();
            String altitudeRef = picSubInfo.getGar();
            String latitude = picSubInfo.getLat();

            String latitudeRef = "";
            // The sign is moved into a hemisphere letter and removed from the number. For example,
            // "-33.9" becomes "S" and "33.9", and the sign is put back on the number after
            // parsing.
            if (!TextUtils.isEmpty(latitude))
            {
                if (latitude.startsWith("-"))
                {
                    latitudeRef = "S";
                    latitude = latitude.substring(1);
                }
                else
                {
                    latitudeRef = "N";
                }
            }
            else
            {
                latitude = "";
            }

            String longitude = picSubInfo.getLon();

            String longitudeRef = "";
            if (!TextUtils.isEmpty(longitude))
            {
                if (longitude.startsWith("-"))
                {
                    longitudeRef = "W";
                    longitude = longitude.substring(1);
                }
                else
                {
                    longitudeRef = "E";
                }
            }
            else
            {
                longitude = "";
            }

            // A missing coordinate makes the position row INVISIBLE, so it keeps its space, unlike
            // the GONE used when there is no sub info.
            if (TextUtils.isEmpty(latitudeRef) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitudeRef)
                || TextUtils.isEmpty(longitude))
            {
                llPicPosition.setVisibility(View.INVISIBLE);
            }
            else
            {
                double latitudeNum = Double.parseDouble(latitude);
                double longitudeNum = Double.parseDouble(longitude);
                if (latitudeRef.equals("S"))
                {
                    latitudeNum = -latitudeNum;
                }
                if (longitudeRef.equals("W"))
                {
                    longitudeNum = -longitudeNum;
                }

                // A zero on either axis is treated as no location, so the map is not shown.
                if (latitudeNum == 0 || longitudeNum == 0)
                {
                    llPicPosition.setVisibility(View.INVISIBLE);
                }
                else
                {
                    //详细地址
                    picFullPath = picSubInfo.getA();
                    if (!TextUtils.isEmpty(picFullPath))
                    {
                        // Commas are removed, and the literal string "null" counts as no address.
                        picFullPath = picFullPath.replace(",", "");
                        if (picFullPath.length() > 0 && !picFullPath.equals("null"))
                        {
                            tvPicAddr.setText(picFullPath);
                            tvPicAddr.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            tvPicAddr.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        tvPicAddr.setVisibility(View.GONE);
                    }

                    // Shows hemisphere letters with absolute values. For example, longitude 121.5
                    // and latitude -31.2 display as "E121.5，S31.2".
                    tvPicPosition.setText(longitudeRef + Math.abs(longitudeNum) + "，" + latitudeRef + Math.abs(latitudeNum));

                    if (!TextUtils.isEmpty(altitude))
                    {
                        if (altitude.contains("/"))
                        {
                            //分数形式的海拔，如1618/81
                            int index = altitude.indexOf("/");
                            try
                            {
                                String upStr = altitude.substring(0, index);
                                String downStr = altitude.substring(index + 1);
                                double upNum = Double.parseDouble(upStr);
                                double downNum = Double.parseDouble(downStr);
                                double numResult = upNum / downNum;
                                tvPicAltitude.setText("海拔" + numResult + "米");
                                tvPicAltitude.setVisibility(View.VISIBLE);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                tvPicAltitude.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // A plain value has any "metres" text removed and is shown as it is.
                            if (altitude.contains("metres"))
                            {
                                altitude = altitude.replace("metres", "");
                            }
                            tvPicAltitude.setText("海拔" + altitude + "米");
                            tvPicAltitude.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        tvPicAltitude.setVisibility(View.GONE);
                    }

                    llPicPosition.setVisibility(View.VISIBLE);

                    // Arguments go in longitude then latitude order, matching showLocationOnMap's
                    // parameters.
                    showLocationOnMap(longitudeNum, latitudeNum);

                    // The coordinates are kept only after a location has been shown, and they are
                    // cleared again when paging settles.
                    selPicLon = longitudeNum;
                    selPicLat = latitudeNum;
                }
            }
        }
        else
        {
            llCamera.setVisibility(View.GONE);
            llPicPosition.setVisibility(View.GONE);
        }
    }

    /**
     * 更新图片属性
     */
    private void refreshPicInfo()
    {
        // Called only after picDetailVos has been built, from initPicDetailPager and from the idle
        // page callback. It updates the top bar and download state for selIndex, and reloads the
        // sheet when the sheet is open.
        String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        String picFileName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        String thumbPicUrl = picDetailVos.get(selIndex).getNorraNoPicVo().getThumbPicUrl();

        String addr = picDetailVos.get(selIndex).getNorraNoPicVo().getAddr();
        String createDate = picDetailVos.get(selIndex).getNorraNoPicVo().getModifiedTime();

        // Address text that is empty or the literal "null" hides the top-bar address. Otherwise
        // commas are removed before it is shown.
        if (TextUtils.isEmpty(addr))
        {
            tvTopBarPicAddr.setVisibility(View.GONE);
        }
        else
        {
            if (addr.equals("null"))
            {
                tvTopBarPicAddr.setVisibility(View.GONE);
            }
            else
            {
                tvTopBarPicAddr.setVisibility(View.VISIBLE);
                addr = addr.replace(",", "");
                tvTopBarPicAddr.setText(addr);
            }
        }

        if (TextUtils.isEmpty(createDate))
        {
            tvTopBarPicDate.setVisibility(View.GONE);
        }
        else
        {
            String date = TimeUtils.formatCloudFileDate(createDate);
            tvTopBarPicDate.setVisibility(View.VISIBLE);
            tvTopBarPicDate.setText(date);
        }

        //判断原图是否已下载
        String srcImgPath = qyPicturesDirPath + File.separator + picFileName;
        if (new File(srcImgPath).exists())
        {
            picDetailVos.get(selIndex).setSrcImg(true);
            setScanSrcBtnUseable(selIndex, true, srcImgPath);
        }
        else
        {
            setScanSrcBtnUseable(selIndex, false, srcImgPath);
        }

        if (MediaFileUtil.isGifPicFileByName(picEncodeName))
        {
            picDetailVos.get(selIndex).isSrcImg();
        }

        // With the sheet open while paging, the details for the new page are loaded straight away.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            loadPicDetailInfo();
        }
    }

    /**
     * 状态栏设置为沉浸式
     */
    private void setupStatusBar()
    {
        // Sets the spacer to the status bar height, lifts the bottom bar above the navigation bar,
        // and starts with the detail sheet container hidden.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusBarHeight;
        viewStatusBar.setLayoutParams(lp);
        immersionBar.titleBar(R.id.toolbar).transparentBar().barColor(R.color.black).statusBarDarkFont(true).init();

        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams)llBottomBar.getLayoutParams();
        // The bottom margin equals the navigation bar height so the bottom bar is not drawn under
        // it.
        bottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
        llBottomBar.setLayoutParams(bottomBarParams);

        clDetailInfo.setVisibility(View.GONE);
    }

    /**
     * 移除共享相册图片弹窗
     */
    private void showRemovePicDialog()
    {
        if (picDetailVos == null)
        {
            return;
        }
        String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();

        // Videos get their own confirmation text, and everything else uses the shared-album text.
        String text = getString(R.string.rmv_share_album_pic_tip);
        if (MediaFileUtil.isVideoFile(picEncodeName))
        {
            text = getString(R.string.rmv_private_album_video_tip);
        }
        CommonDialog dialog = new CommonDialog(activity, text);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener()
        {
            @Override public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                List<String> list = new ArrayList<>();
                // The encoded name is read when the user confirms, then sent as a one-item list
                // with the album id. A loading state is shown until one of the removal callbacks
                // dismisses it.
                list.add(picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName());
                showLoading();
                iPresenter.removePic(albumVo.getAlbumId(), list);
            }
        });
        dialog.show();
    }

    /**
     * 查看原图或播放视频
     */
    private void scanSrcImg()
    {
        if (picDetailVos == null)
        {
            return;
        }
        // For a video, the order is: the downloaded copy in Pictures/brivotor, then the cached file
        // at externalCache/pic/<encoded name without extension>, then a download marked
        // ACTION_PLAY_VIDEO_FILE.
        String picFileName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        // Only videos are opened here. Any other file goes to the adapter to load its original
        // into the page.
        if (MediaFileUtil.isVideoFileByName(picFileName))
        {
            String videoPath = qyPicturesDirPath + File.separator + picFileName;
            File videoFile = new File(videoPath);
            if (videoFile.exists())
            {
                playLocalVideo(videoFile.getAbsolutePath(), videoFile.getName());
            }
            else
            {
                //判断缓存目录下是否存在src文件
                String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
                // The cache file name is the encoded name up to its first dot, so "abc.def.jpg"
                // gives "abc". The encoded name must contain a dot.
                String fileName = picEncodeName.substring(0, picEncodeName.indexOf("."));
                String srcImgDirPath = activity.getExternalCacheDir().getAbsolutePath()
                    + File.separator
                    + "pic";
                String srcImgPath = srcImgDirPath + File.separator + fileName;
                File srcImgFile = new File(srcImgPath);
                if (srcImgFile.exists())
                {
                    playLocalVideo(srcImgFile.getAbsolutePath(), srcImgFile.getName());
                }
                else
                {
                    downloadSrcImage(false, ACTION_PLAY_VIDEO_FILE);
                }
            }
        }
        else
        {
            // For a picture, checkDownload is false and the action is 0, which loads the original
            // into the page with no follow-up action.
            downloadSrcImage(false, 0);
        }
    }

    /**
     * 加载视频文件 或者 单张图
     */
    private void downloadSrcImage(boolean checkDownload, int action)
    {
        if (picDetailVos == null || picDetailVos.isEmpty())
        {
            return;
        }
        // A page whose original is already loaded is not fetched again.
        if (picDetailVos.get(selIndex).isSrcImg())
        {
            return;
        }

        PicDetailVo picDetailVo = picDetailVos.get(selIndex);
        String picUrl = picDetailVo.getNorraNoPicVo().getPicUrl();
        String picEncodeName = picDetailVo.getNorraNoPicVo().getPicEncodeName();
        // The page's image views are passed on, so the adapter can display the original in
        // whichever view the page uses.
        TouchImageView imageView = picDetailVo.getTivPic();
        BigImageView bigImageView = picDetailVo.getBivPic();
        CustomGifImageView gifImageView = picDetailVo.getGivGif();
        adapter.downloadSrcImg(selIndex,
            picUrl,
            picEncodeName,
            imageView,
            bigImageView,
            gifImageView,
            checkDownload,
            action);
    }

    /**
     * 添加一个前一个界面过渡当后一个界面的监听器
     */
    private void startSharedTransitionOnDraw(View sharedView)
    {
        //主动调用，监听此view什么时候draw完成，draw完成后启动transition动画
        sharedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override public boolean onPreDraw()
            {
                // The listener removes itself first, so the postponed transition starts only once,
                // on the first draw.
                sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityTransitionCompat.startPostponedEnterTransition(activity);
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    /**
     * Shows or hides both bars together. Showing undoes hideTitleBarAndBottomBar by clearing
     * fullscreen, restoring the spacer height and lifting the bottom bar above the navigation bar
     * again.
     */
    private void toggleTitleBarAndBottomBar()
    {
        if (rlTopBar.getVisibility() == View.VISIBLE)
        {
            hideTitleBarAndBottomBar();
        }
        else
        {
            rlTopBar.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
            lp.height = statusBarHeight;
            viewStatusBar.setLayoutParams(lp);

            immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .navigationBarColor(R.color.black)
                .statusBarDarkFont(true)
                .init();

            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams)llBottomBar.getLayoutParams();
            bottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBar.setLayoutParams(bottomBarParams);
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops list events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mapView != null)
        {
            mapView.onDestroy();
        }
        // Reset so that a new instance handles the next list event.
        isInitOk = false;
    }

    private void setClickListeners()
    {
        ibBack.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                exitWithResult();
            }
        });

        llScanSrc.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                scanSrcImg();
            }
        });

        llRmv.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //删除共享相册图片
                showRemovePicDialog();
            }
        });

        llAttribute.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                showPicDetailInfoLayout();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                downloadPic();
            }
        });

        ivRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Retry runs the same cache-or-query path as opening the sheet.
                loadPicDetailInfo();
            }
        });
    }

    /**
     * Back goes through exitWithResult and is handled here; other keys get the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                exitWithResult();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 地图展示位置
     */
    private void showLocationOnMap(double longitude, double latitude)
    {
        // 将GPS原始坐标转换为地图坐标
        LatLng sourceLatLng = CoordinateConverter.wgs_gcj_encrypts(latitude, longitude);

        // 设置地图中心点以及缩放级别
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(sourceLatLng).zoom(14)
            .build());
        baiduMap.setMapStatus(u);

        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions options = new MarkerOptions().position(sourceLatLng)
            .icon(posiBmp)
            .perspective(false)
            .anchor(0.5f, 0.5f)
            .zIndex(7);

        //清空所有覆盖物
        baiduMap.clear();
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(options);
    }

    /**
     * Saves the current item's original to the device. If it already exists in Pictures/brivotor,
     * the user is told and the button is hidden. A cached original is copied, renamed to its
     * original name and inserted into the media store. With no cached file, the adapter fetches it
     * with checkDownload set.
     */
    private void downloadPic()
    {
        if (picDetailVos == null)
        {
            return;
        }
        // Without storage permission, a request is made with code 20002 and this call ends. The
        // permission callbacks do not start the download again.
        if (!PermissionHelper.hasPermissions(activity, PermissionConstants.STORAGE))
        {
            PermissionHelper.requestPermissions(activity,
                "该应用程序正常运行需要获取存储卡读写权限",
                20002,
                PermissionConstants.STORAGE);
            return;
        }

        //先判断是否存在
        String picFileName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicOriginalName();
        String destPath = qyPicturesDirPath + File.separator + picFileName;
        // An original name containing path parts such as "../x.jpg" resolves outside
        // Pictures/brivotor and is rejected with a failure toast.
        if (!isInDir(new File(qyPicturesDirPath), new File(destPath)))
        {
            ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
            return;
        }
        if (new File(destPath).exists())
        {
            showToast(getResources().getString(R.string.downloaded_to) + qyPicturesDirPath);
            hideDownloadBtn();
            return;
        }

        //判断缓存目录下是否存在src图
        String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
        int indexOfDot = picEncodeName.indexOf(".");
        // The cache file name is the encoded name up to its first dot, the same rule scanSrcImg
        // uses.
        String fileName = picEncodeName.substring(0, indexOfDot);
        String srcImgDirPath =
            activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
        String srcImgPath = srcImgDirPath + File.separator + fileName;
        File srcImgFile = new File(srcImgPath);
        if (!isInDir(new File(srcImgDirPath), srcImgFile))
        {
            ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
            return;
        }
        if (srcImgFile.exists())
        {
            File file = new File(qyPicturesDirPath);
            if (!file.exists())
            {
                file.mkdirs();
            }

            //先将缓存文件复制到tmp目录，再重命名为原始文件名，已存在时覆盖
            String melveBexPreviewTmpPath =
                getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
            File tmpFile = new File(melveBexPreviewTmpPath);
            if (!tmpFile.exists())
            {
                tmpFile.mkdirs();
            }
            // The copy goes into the tmp directory, and the code then expects it under the same
            // cache file name before renaming it.
            boolean cpResult = FileCopyUtil.copyFile(srcImgPath, melveBexPreviewTmpPath);
            if (!cpResult)
            {
                ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }

            File srcFile = new File(melveBexPreviewTmpPath + File.separator + fileName);
            if (!srcFile.exists())
            {
                ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }

            // The renamed file takes the original name, and it is checked to stay inside tmp, like
            // the earlier path checks.
            String tmpDestPath = melveBexPreviewTmpPath + File.separator + picFileName;
            File destFile = new File(tmpDestPath);
            if (!isInDir(tmpFile, destFile))
            {
                ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }
            // Any earlier file with that name is deleted so the rename can take its place.
            if (destFile.exists())
            {
                destFile.delete();
            }
            boolean renameResult = srcFile.renameTo(destFile);
            if (!renameResult)
            {
                ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }

            String newFilePath = null;
            // Only picture and video names are inserted into the media store. Any other name
            // leaves newFilePath null and ends with a failure toast.
            if (MediaFileUtil.isPicFile(picFileName))
            {
                newFilePath = MediaStoreHelper.getInstance()
                    .insertImgToSystemMediaDb(activity, tmpDestPath, Environment.DIRECTORY_PICTURES);
            }
            else if (MediaFileUtil.isVideoFileByName(picFileName))
            {
                newFilePath = MediaStoreHelper.getInstance()
                    .insertVideoToSystemMediaDb(activity, tmpDestPath, 0L, Environment.DIRECTORY_PICTURES);
            }
            if (newFilePath == null)
            {
                ToastUtils.show(activity, activity.getResources().getString(R.string.download_fail));
                return;
            }
            // For display only, the external storage root in the stored path is replaced with
            // "内部存储". For example, "<root>/Pictures/brivotor/a.jpg" is shown as
            // "内部存储/Pictures/brivotor/a.jpg".
            String displayPath = newFilePath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "内部存储");
            ToastUtils.show(activity, activity.getResources().getString(R.string.downloaded_to) + displayPath);
            hideDownloadBtn();
            // Only pictures are marked as having the original loaded, so for a video the scan
            // button still plays rather than greying out.
            if (!MediaFileUtil.isVideoFileByName(picFileName))
            {
                picDetailVos.get(selIndex).setSrcImg(true);
            }
        }
        else
        {
            // With no cached original, checkDownload true and action 0 are passed to the adapter.
            downloadSrcImage(true, 0);
        }
    }

    @Override public void onQueryMelveBexPicDetailFail(String msg)
    {
        // Leaves the loading area visible with the message in red and the retry button.
        showLoadError(msg);
    }

    @Override public void onQueryMelveBexPicDetailSuc(PicDetailDataResp picDetailResp)
    {
        // A return code of 0 means success. Any other code shows the server message with the retry
        // button. A response for a picture other than the one now shown is dropped.
        PicDetailItem respItem = picDetailResp.getItem();
        if (respItem != null && picDetailVos != null && !TextUtils.equals(respItem.getEn(),
            picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName()))
        {
            return;
        }
        if (picDetailResp.getRetCode() == 0)
        {
            showPicDetailContent();
            bindPicDetailItem(picDetailResp.getItem());
        }
        else
        {
            showLoadError(picDetailResp.getRetMsg());
        }
    }

    /**
     * 隐藏下载
     */
    public void hideDownloadBtn()
    {
        // Swaps the download button for the downloaded label with a 200 ms animation.
        ViewAnimUtil.setShowStateAnimation(ivDownload, 1, 200);
        ViewAnimUtil.setShowStateAnimation(tvDownloaded, View.VISIBLE, 200);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            // Code 20002 is also the code given to the app-settings dialog in onPermissionsDenied.
            // On return, the permission is checked again and a file-load event is posted if it was
            // granted.
            case 20002:
                if (PermissionConstants.hasStoragePermission(this))
                {
                    EventBus.getDefault().post(new LoadImgVideoFilesEvent());
                }
                break;
        }
    }

    @Override public void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionHelper, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        if (requestCode == 20002)
        {
            // The file-load event is posted only when write permission is among the granted ones.
            if (perms != null && perms.contains("android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {
        if (requestCode == 20002)
        {
            // After a denial, a dialog explains the need and offers the system settings, using the
            // same request code 20002.
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("权限已经被您拒绝");
            builder.setRationale("该应用程序正常运行需要获取存储卡读写权限");
            builder.setRequestCode(20002);
            builder.setNegativeButton("取消");
            builder.setPositiveButton("确定");
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override public void onRmvPicFromeNorraNoSuc(BaseRespon respon)
    {
        dismissLoading();
        if (respon.getRetCode() == 0)
        {
            // The name is read before removal, because the event needs it once the entry is gone.
            String picEncodeName = picDetailVos.get(selIndex).getNorraNoPicVo().getPicEncodeName();
            picDetailVos.remove(selIndex);
            adapter.notifyDataSetChanged();
            RmvNorraNoSinglePicEvent event = new RmvNorraNoSinglePicEvent(picEncodeName);
            // Other subscribers learn which encoded name left the album.
            EventBus.getDefault().post(event);

            // The screen closes when the last item has been removed.
            if (picDetailVos.isEmpty())
            {
                //删除了图片之后页面就应该结束
                finish();
            }
        }
        else
        {
            showToast(respon.getRetMsg());
        }
    }

    @Override public void onRmvPicFromNorraNoFail(String msg)
    {
        dismissLoading();
        showToast(msg);
    }

    private void showLoadError(String msg)
    {
        // Only the spinner is hidden, so the loading area stays in place, now with the red message
        // and the retry button.
        pbLoading.setVisibility(View.GONE);
        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText(msg);
        tvLoadTip.setTextColor(getResources().getColor(R.color.txt_red));
        ivRetry.setVisibility(View.VISIBLE);
    }

    private void showDetailLoading()
    {
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText(R.string.loading);
        tvLoadTip.setTextColor(getResources().getColor(R.color.txt_gray));
        ivRetry.setVisibility(View.GONE);

        // The detail content is made INVISIBLE rather than GONE while loading, and
        // showPicDetailContent brings it back.
        llPicDetailInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * A tap on a picture first closes an open detail sheet, and otherwise shows or hides the bars.
     */
    public void processOnPicItemClickListener()
    {
        if (isPicDetailInfoLayoutShow())
        {
            hidePicDetailInfoLayout();
        }
        else
        {
            toggleTitleBarAndBottomBar();
        }
    }

    public void processOnPicItemLongClickListener()
    {
        showPicDetailInfoLayout();
    }

    public void processTransition(View v, int position)
    {
        // Only the page at selIndex starts the postponed enter transition, once its view has
        // drawn.
        if (position == selIndex)
        {
            startSharedTransitionOnDraw(v);
        }
    }

    /**
     * Updates the scan and download buttons for page pos, and ignores calls for any other page. A
     * video path shows a play button, and a picture shows a greyed icon once its original is
     * loaded. When isUseable is true, the downloaded label replaces the button and tvPicName shows
     * destPath with the storage root replaced, such as "内部存储/Pictures/brivotor/a.jpg".
     */
    public void setScanSrcBtnUseable(int pos, boolean isUseable, String destPath)
    {
        if (pos == selIndex)
        {
            if (MediaFileUtil.isVideoFile(destPath))
            {
                tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                ivScanSrc.setImageResource(R.drawable.ic_menu_play_white);
                tvScanSrc.setText(R.string.play);
            }
            else
            {
                if (picDetailVos.get(selIndex).isSrcImg())
                {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_gray_tint));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_unable);
                }
                else
                {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_white);
                }
                tvScanSrc.setText(R.string.scan_src_img);
            }

            if (isUseable)
            {
                ivDownload.setVisibility(View.GONE);
                tvDownloaded.setVisibility(View.VISIBLE);
                tvPicName.setText(destPath.replace(sdCardDirPath, "内部存储"));
            }
            else
            {
                ivDownload.setVisibility(View.VISIBLE);
                tvDownloaded.setVisibility(View.GONE);
            }
        }
    }

    private void playVideoFile(LocalPicVo pic)
    {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", pic);
        activity.startActivity(intent);
    }

    /**
     * 显示图片底部详情布局
     */
    private void showPicDetailInfoLayout()
    {
        // The container must be made visible first, because the collapse callback set it to GONE.
        clDetailInfo.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Each opening loads details for the current page, from the cache when possible.
        loadPicDetailInfo();
    }

    public boolean isPicDetailInfoLayoutShow()
    {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void hidePicDetailInfoLayout()
    {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void hideTitleBarAndBottomBar()
    {
        rlTopBar.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置状态栏高度为0
        viewStatusBar.getLayoutParams().height = 0;

        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));//黑色背景

        immersionBar.titleBar(R.id.toolbar, false)
            .transparentBar()
            .navigationBarColor(R.color.black)
            .transparentNavigationBar()
            .init();
    }

    /**
     * 图片下载成功 回调
     * type {2：设置为墙纸  3：视频播放  其他：不处理}
     */
    public void downloadSrcSuc(String path, int type, String fileName)
    {
        // path is the local file that was downloaded. For ACTION_PLAY_VIDEO_FILE it is played with
        // fileName as the title, and for ACTION_SET_WALLPAPER it is passed as "path" to the
        // wallpaper screen.
        switch (type)
        {
            case ACTION_EDIT:
                break;
            case ACTION_SET_WALLPAPER:
                Intent intent = new Intent(activity, SetWallpaperActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
                break;
            case ACTION_PLAY_VIDEO_FILE:
                playLocalVideo(path, fileName);
                break;
        }
    }

    public int getSelIndex()
    {
        return selIndex;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test. The separator appended to dirPath keeps a sibling such as "brivotor2" from matching
     * "brivotor", and also makes the directory itself count as outside. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInDir(File dir, File file)
    {
        try
        {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
