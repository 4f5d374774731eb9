/*
 * Shows the pictures of one album, or of the whole collection when the album name equals
 * R.string.all, as date groups in a RecyclerView with one row per PicDateGroup. Cached JSON from
 * AlbumCacheUtils is drawn first when present. A fresh query then goes out through
 * iAlbumPresenter, and its result returns through the MelveBexListener callbacks here. A non-empty
 * loaded list ends with an empty PicDateGroup, and paging takes its cursor from the group just
 * before that entry. A long press turns on selection mode, where the isSel and isShowChk flags on
 * each item drive sharing, adding to another album, deleting and removing. Deletions run as
 * chained requests whose callbacks start the next step, and EventBus events from other screens
 * edit the same list in place.
 */
package com.mx.brivotor.module.cloud.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelMelveBexMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSearchResultMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RmvMelveBexMulPicEvent;
import com.mx.brivotor.events.RmvMelveBexSinglePicEvent;
import com.mx.brivotor.events.ScanCloudPicDetailEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.localpic.view.activity.SelLocalPicsActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPrivatePicActivity;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.QueryPicListDetailDataResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAllPicEncodeNameListResp;
import com.mx.brivotor.net.bean.resp.pic.QueryMelveBexAttrResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import account.FileUploadChecker;
import account.UserSession;
import geo3.PicAddressMerger;
import album2.AlbumCacheUtils;
import album2.PicListParser;
import app.backup.BackupedPicDao;
import app.dialog.AlbumInfoDialog;
import app.dialog.CheckDialog;
import app.dialog.CommonDialog;
import cloud.tellerel.ui.MelveBexGroupAdapter;
import app.media.util.AlbumNameInputFilter;
import app.media.util.PicSelectionHelper;
import app.album3.listener.MelveBexListener;
import app.location.ExpandablePosition;
import popup.AddToAlbumPopup;
import popup.AlbumItem;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import app.album3.MelveBexManager;
import app.album3.MelveBexManagerImpl;
import scroll.ShortcutScrollListener;
import app.share.adapter.SharePopupWindow;
import app.ui2.ToastUtil;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ListPositionUtils;
import app.util.RecyclerViewUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MelveBexManagerImpl is built with this activity, and each MelveBexListener callback below
 * handles the outcome of the matching iAlbumPresenter request, usually as a Suc and a Fail pair.
 */
public class MelveBexPicListActivity extends BaseActivity implements MelveBexListener {


    /**
     * Null until the first list result arrives, and set to null again by every refresh result so
     * that onQueryMelveBexPicListSuc builds a fresh adapter. Its list is the shared model that the
     * selection, paging and deletion code all edit directly.
     */
    private MelveBexGroupAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private RelativeLayout rlContainer;
    private ImageButton ibBack;
    private TextView tvTitle;
    private ImageButton ibMore;
    private TextView tvCount;

    private RelativeLayout rlShortcutInfo;
    private TextView tvShortcutDate;
    private TextView tvShortcutWeekDay;
    private TextView tvShortcutAddr;

    private SmartRefreshLayout refreshLayout;
    private FastScrollRecyclerView rvPics;
    private ImageView ivEmpty;

    // 筛选操作中
    private RelativeLayout rlTopBarSelStatus;
    private TextView tvSelTitle;
    private TextView tvSelSubTitle;
    private TextView tvSel;
    private ImageButton ibSelClose;

    // 底部操作
    private LinearLayout llBottomBarSelStatus;
    private LinearLayout llDownload;
    private LinearLayout llShare;
    private LinearLayout llAddTo;
    private LinearLayout llDel;
    private LinearLayout llRmv;
    private TextView tvIntervalSel;

    private ImageButton ibSearch;
    private ImageButton ibAdd;


    /**
     * Created in initData only when the intent carries albumInfo, and every request below goes
     * through it.
     */
    private MelveBexManager iAlbumPresenter;

    /**
     * These labels serve both as the menu text and as the switch cases in showMoreMenu, so
     * changing a label changes both together.
     */
    private final String MENU_ITEM_DELETE = "删除相册";
    private final String MENU_ITEM_RENAME = "重命名相册";
    private final String MENU_ITEM_ATTRIBUTE = "属性";

    /**
     * Read from the intent. A name equal to R.string.all selects whole-collection mode throughout,
     * and onRenameMelveBexSuc renames this object in place.
     */
    private CloudMelveBexVo albumVo;
    /**
     * Names of all albums, passed in by the caller. The rename dialog refuses any of them, and
     * onRenameMelveBexSuc swaps the old name for the new one at the same index.
     */
    private List<String> allAlbumNames;
    /**
     * Set after a rename or album delete succeeds, and handleBackAction then sets RESULT_OK before
     * finishing.
     */
    private boolean isNeedRefreshAlbumList = false;

    private MelveBexPicListActivity activity;
    private AddToAlbumPopup addToMelveBexPop;

    /**
     * Request codes for the detail page, the local picker and the upload screen. onActivityResult
     * chains the picker result into the upload screen and reloads the list when the upload screen
     * returns.
     */
    private final int REQ_CODE_PIC_DETAIL = 10001;
    private final int REQ_CODE_SEL_PIC = 10002;
    private final int REQ_CODE_UPLOAD_PIC = 10003;
    /**
     * Filled when the user confirms a remove or delete, then read again by the success callbacks
     * to edit the list. Their contents must stay unchanged until those callbacks run.
     */
    private List<String> needRmvEncodeNameList;
    private List<String> needDelEncodeNameList;
    /**
     * Sum of the file lengths of the checked items. It is refreshed as a side effect of
     * countSelPicSizeAndLen and shown by setSelCount.
     */
    private long selectedFileLen = 0;
    /**
     * True while a list query is in flight. It is set before each query and cleared in both list
     * callbacks, and loadMorePics returns while it is set so that pages do not overlap.
     */
    private boolean isRequestingData = false;
    /**
     * Group index last shown in the shortcut bar. The value -1 means none, so the next update
     * always repaints.
     */
    private int curFirstVisibleItemPosition = -1;
    /**
     * Share album picked in the share popup, held until onCheckPicListExistStatusSuc sends the
     * pictures to it.
     */
    private int norraNoId;

    /**
     * Swipe selection state. The first flag marks that a swipe has just begun, and the second
     * records whether that swipe's first item was selected, which fixes the direction for the rest
     * of the swipe.
     */
    private boolean isSwipeStartRecord = false;
    private boolean isSwipeStartItemChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_album_pic_list);
        activity = this;

        // Views and listeners must exist before initData runs, because initData writes the title
        // and bar buttons and may draw cached data at once through onQueryMelveBexPicListSuc.
        initViewsAndState();
        initData();

        // Paired with the unregister call in onDestroy. The @Subscribe handlers below edit the
        // list held by adapter.
        EventBus.getDefault().register(this);
    }


    private void initData() {
        Intent intent = getIntent();
        // Without albumInfo the screen keeps its empty views, and both albumVo and iAlbumPresenter
        // stay null.
        if (!intent.hasExtra("albumInfo")) return;
        allAlbumNames = getIntent().getStringArrayListExtra("melveBexNameList");
        albumVo = getIntent().getParcelableExtra("albumInfo");
        tvTitle.setText(albumVo.getAlbumName());
        iAlbumPresenter = new MelveBexManagerImpl(this);

        // Whole-collection mode shows Delete and the search button and hides Remove. A named album
        // shows Remove and hides Delete and search. The cache is keyed by null for the whole
        // collection and by album name otherwise.
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            llDel.setVisibility(View.VISIBLE);
            llRmv.setVisibility(View.GONE);
            String cacheJson = AlbumCacheUtils.readAlbumPicListCacheData(null);
            if (TextUtils.isEmpty(cacheJson)){
                /*如果相册缓存数据为空，则尝试首先刷新*/
                refreshLayout.autoRefresh();
            }else {
                /*如果相册缓存数据存在，则首先加载以展示给用户，然后重新加载更新*/
                try {
                    // Cached JSON with retCode 0 is drawn as a refresh result with
                    // isAllPicDataLoadCompleted false, so paging stays possible. A non-zero code
                    // draws nothing, but the live query below still runs.
                    QueryPicListDetailDataResp resp = new Gson().fromJson(cacheJson, QueryPicListDetailDataResp.class);
                    if (resp.getRetCode()==0){
                        List<PicDateGroup> dateVoList = PicListParser.parsePicDetailItemList(null, resp.getItems());
                        onQueryMelveBexPicListSuc(true, dateVoList, resp.getTotalCount(), false);
                    }
                    // The live query is sent with no group and no cursor, the same call the
                    // pull-to-refresh listener makes, and the flag blocks paging until it answers.
                    isRequestingData = true;
                    iAlbumPresenter.queryMelveBexPicList(null, null, null);
                }catch (Exception e) {
                    e.printStackTrace();
                    // A JSON parse error or any other exception falls back to autoRefresh, which
                    // fires the refresh listener to query the server.
                    refreshLayout.autoRefresh();
                }
            }

            ibSearch.setVisibility(View.VISIBLE);
        } else {
            llDel.setVisibility(View.GONE);
            llRmv.setVisibility(View.VISIBLE);
            // Same flow as the whole-collection branch, except that the cache and the query both
            // use the album name.
            String albumPicJsonData = AlbumCacheUtils.readAlbumPicListCacheData(albumVo.getAlbumName());
            if (TextUtils.isEmpty(albumPicJsonData)){
                /*如果相册缓存数据为空，则尝试首先刷新*/
                refreshLayout.autoRefresh();
            }else {
                /*如果相册缓存数据存在，则首先加载以展示给用户，然后重新加载更新*/
                try {
                    QueryPicListDetailDataResp resp = new Gson().fromJson(albumPicJsonData, QueryPicListDetailDataResp.class);
                    if (resp.getRetCode()==0){
                        List<PicDateGroup> dateVoList = PicListParser.parsePicDetailItemList(null, resp.getItems());
                        onQueryMelveBexPicListSuc(true, dateVoList, resp.getTotalCount(), false);
                    }
                    isRequestingData = true;
                    iAlbumPresenter.queryMelveBexPicList(null, albumVo.getAlbumName(), null);
                }catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.autoRefresh();
                }
            }
            ibSearch.setVisibility(View.GONE);
        }
    }



    /**
     * The order matters. Views are looked up before listeners attach to them, and the selection
     * bars are hidden last, which also turns pull-to-refresh on.
     */
    private void initViewsAndState() {
        initViews();

        setupListeners();

        resetShortcutInfo();

        // With gesture navigation the navigation bar is made transparent. The bottom selection bar
        // then gets bottom padding equal to the navigation bar height so that its buttons sit
        // above that bar.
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
            int navbarHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(), llBottomBarSelStatus.getPaddingTop(), llBottomBarSelStatus.getPaddingRight(), navbarHeight);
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

        // Kept in a field because the shared element callback and the scroll event handler read
        // visible positions and scroll through it.
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);

        hideBatchProcessLayout();

        // 隐藏下载入口
        llDownload.setVisibility(View.GONE);
    }

    private void initViews() {
        rlContainer = findViewById(R.id.rl_container);

        ibBack = findViewById(R.id.ib_back);
        ibAdd = findViewById(R.id.ib_add);
        tvTitle = findViewById(R.id.tv_title);
        ibMore = findViewById(R.id.ib_more);
        tvCount = findViewById(R.id.tv_count);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvPics = findViewById(R.id.rv_pics);
        ivEmpty = findViewById(R.id.iv_empty);
        rlTopBarSelStatus = findViewById(R.id.rl_top_bar_sel);
        tvSelTitle = findViewById(R.id.tv_sel_title);
        tvSel = findViewById(R.id.tv_sel);
        tvSelSubTitle = findViewById(R.id.tv_sel_sub_title);
        ibSelClose = findViewById(R.id.ib_select_close);
        llBottomBarSelStatus = findViewById(R.id.ll_bottom_bar_batch);
        llDownload = findViewById(R.id.ll_download);
        llShare = findViewById(R.id.ll_share);
        llAddTo = findViewById(R.id.ll_addto);
        llDel = findViewById(R.id.ll_del);
        llRmv = findViewById(R.id.ll_rmv);
        tvIntervalSel = findViewById(R.id.tv_interval_sel);
        ibSearch = findViewById(R.id.ib_search);

        rlShortcutInfo = findViewById(R.id.rl_shortcut_info);
        tvShortcutDate = findViewById(R.id.tv_shortcut_date);
        tvShortcutWeekDay = findViewById(R.id.tv_shortcut_week_day);
        tvShortcutAddr = findViewById(R.id.tv_shortcut_addr);
    }

    /**
     * Clears and hides the floating date bar. Resetting curFirstVisibleItemPosition to -1 makes
     * the next updateShortcutInfo call repaint even for the same row.
     */
    private void resetShortcutInfo() {
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    /**
     * Fills the floating bar from the group at the first visible row, since each row is one
     * PicDateGroup. Example: a scroll callback at row 4 after row 3 repaints the bar with group
     * 4's date, and a second callback at row 4 returns early.
     */
    private void updateShortcutInfo(int firstVisibleItemPosition) {
        // 如果是选择模式，则不更新快捷栏信息
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) return;

        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;

        if (curFirstVisibleItemPosition==firstVisibleItemPosition) return;
        curFirstVisibleItemPosition = firstVisibleItemPosition;
        // The bar fades in only when it is hidden, so repeated updates do not replay the
        // animation.
        if (rlShortcutInfo.getVisibility()!=View.VISIBLE) {
            ViewAnimUtils.setShowStateAnimation(rlShortcutInfo, 0, 200L);
        }
        PicDateGroup picDateGroup = list.get(curFirstVisibleItemPosition);
        String date = picDateGroup.getDate();
        String weekDay = picDateGroup.getWeekDay();

        String formatDate = DateUtils.formatCloudFileDate(date);
        tvShortcutDate.setText(formatDate);
        tvShortcutWeekDay.setText(weekDay);
        // The addresses of the group's pictures are merged into one text. An empty result hides
        // the address line instead of showing a blank row.
        String mergedAddr = PicAddressMerger.mergeMelveBexPicVosAddr(picDateGroup.getMelveBexPicVos());
        if (TextUtils.isEmpty(mergedAddr)) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(mergedAddr);
        }
    }


    private void setupListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalPicPicker();
            }
        });

        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(ibMore);
            }
        });

        // Pull-to-refresh re-queries without group or cursor for the current mode. It marks a
        // request as in flight so that scroll-triggered paging waits for the answer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRequestingData = true;

                if (albumVo.getAlbumName().equals(getString(R.string.all))) {
                    iAlbumPresenter.queryMelveBexPicList(null, null, null);
                } else {
                    iAlbumPresenter.queryMelveBexPicList(null, albumVo.getAlbumName(), null);
                }
            }
        });

        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefaultStatus();
            }
        });

        // The label text decides the action. setSelCount then rewrites the label by comparing the
        // new count with the total number of items.
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = tvSel.getText().toString();
                if (txt.equals("全选")) {
                    int totalCount = selAllPics();
                    setSelCount(totalCount);
                } else if (txt.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPicsPlaceholder();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePics();
            }
        });

        llAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToMelveBex();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePics();
            }
        });

        llRmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelPics();
            }
        });

        // Image loads are paused while the fast-scroll thumb is dragged and resumed when it stops.
        // The shortcut bar is hidden at the start because its date would not match the rows during
        // the jump.
        rvPics.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                Glide.with(activity).pauseAllRequests();

                if (rlShortcutInfo.getVisibility() == View.GONE) return;
                resetShortcutInfo();
            }

            @Override
            public void onFastScrollStop() {
                Glide.with(activity).resumeRequests();
            }

            @Override
            public void onFastScrolling() {

            }

            // Reaching the bottom with the fast-scroll thumb loads more pictures, just as normal
            // scrolling does.
            @Override
            public void onFastScrollToBottom() {
                loadMorePics();
            }
        });

        // Normal scrolling drives the shortcut bar and paging, and each override calls the base
        // listener's method first.
        rvPics.addOnScrollListener(new ShortcutScrollListener() {
            @Override
            public void onTriggerShowShortcutLayoutEvent(int firstVisibleItemPosition) {
                super.onTriggerShowShortcutLayoutEvent(firstVisibleItemPosition);
                updateShortcutInfo(firstVisibleItemPosition);
            }

            @Override
            public void onTriggerHideShortcutLayoutEvent() {
                super.onTriggerHideShortcutLayoutEvent();
                resetShortcutInfo();
            }

            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();

                loadMorePics();
            }

        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIntervalSelCount();
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPics();
            }
        });
    }

    /**
     * Does nothing on an empty list. The count and the redraw happen only when PicSelectionHelper
     * reports that it changed some flag.
     */
    private void refreshIntervalSelCount() {
        if (adapter.getList()==null || adapter.getList().isEmpty()) return;
        // 指定范围内的图片选中
        boolean updated = PicSelectionHelper.intervalSelPrivatePicsVoList(adapter.getList());
        if (updated) {
            // 更新筛选界面的数量
            int count = countSelectedPics();
            setSelCount(count);
            // 界面刷新
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The guards stop paging when there is no adapter, a query is in flight, the adapter says all
     * data has loaded, or the list holds at most the trailing empty group. Example: for [g1, g2,
     * g3, E] the size is 4, lastGroup is g3 at index 2, and the cursor is the encode name of g3's
     * last picture.
     */
    private void loadMorePics() {
        if (adapter==null) return;
        if (isRequestingData) return;
        if (adapter.isAllPicDataLoadCompleted()) return;
        List<PicDateGroup> list = adapter.getList();
        if (list.size()<=1) return;
        // Set before the request so that further scroll callbacks return at the guard above.
        isRequestingData = true;
        PicDateGroup lastGroup = list.get(list.size()-2);
        List<MelveBexPicItem> picVoList = lastGroup.getMelveBexPicVos();
        MelveBexPicItem lastPicVo = picVoList.get(picVoList.size() - 1);
        String lastPicEncodeName = lastPicVo.getPicEncodeName();

        // The append path in onQueryMelveBexPicListSuc removes this same last group before adding
        // the returned groups, so g3 is replaced by what the query returns.
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            iAlbumPresenter.queryMelveBexPicList(lastGroup, null, lastPicEncodeName);
        } else {
            iAlbumPresenter.queryMelveBexPicList(lastGroup, albumVo.getAlbumName(), lastPicEncodeName);
        }
    }

    /**
     * Share targets come first from the cached share-album JSON. Each of the two lists then falls
     * back on its own to the in-memory copy in CustomApp when it is null or empty, and the share
     * is refused only when both end up empty.
     */
    private void sharePics() {
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;

        // 优先获取本地缓存的分享总相册数据
        String norraNoJsonData = AlbumPrefs.pickNorraNoJsonData();

        List<NorraNoData> myNorraNoSummaryList = null;
        List<NorraNoData> joinNorraNoSummaryList = null;
        if (!TextUtils.isEmpty(norraNoJsonData)) {
            NorraNoListResp resp = new Gson().fromJson(norraNoJsonData, NorraNoListResp.class);
            myNorraNoSummaryList = resp.getMyNorraNoList();
            joinNorraNoSummaryList = resp.getJoinNorraNoList();
        }

        // 如果本地缓存为空，则使用内存中的分享总相册数据
        if (myNorraNoSummaryList==null || myNorraNoSummaryList.isEmpty()) {
            myNorraNoSummaryList = CustomApp.getInstance().getMyNorraNoSummaryList();
        }

        if (joinNorraNoSummaryList==null || joinNorraNoSummaryList.isEmpty()) {
            joinNorraNoSummaryList = CustomApp.getInstance().getJoinNorraNoSummaryList();
        }

        // 如果拿到的分享总相册数据仍然为空时，提示用户
        if ((myNorraNoSummaryList==null || myNorraNoSummaryList.isEmpty()) &&
                (joinNorraNoSummaryList==null || joinNorraNoSummaryList.isEmpty())) {
            showToastById(R.string.share_album_is_empty);
            return;
        }

        // Names and thumbnail URLs are collected in the same order. Only isSel is tested here, not
        // isShowChk as in deletePics.
        List<String> selEncodeNameList = new ArrayList<>();
        List<String> selThumbUrlList = new ArrayList<>();
        for (PicDateGroup picDateGroup : list) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos!=null) {
                for (MelveBexPicItem vo : vos) {
                    if (vo.isSel()) {
                        selEncodeNameList.add(vo.getPicEncodeName());
                        selThumbUrlList.add(vo.getPicUrl());
                    }
                }
            }
        }

        if (selEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }

        // Inside this listener, albumVo is the chosen share album parameter, which hides the
        // activity's field of the same name. The limit refuses 360 or more: 359 selected pictures
        // proceed, while 360 show a toast and keep the popup open.
        SharePopupWindow popup = new SharePopupWindow(activity, "", true, false, new SharePopupWindow.OnNorraNoItemClickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo albumVo, SharePopupWindow popupWindow) {
                // 选中的图片达到360张时不再分享
                if (selEncodeNameList.size()>=360) {
                    showToastById(R.string.share_pic_list_size_limit);
                } else {
                    // The popup closes and the album id is stored before the existence check
                    // starts, because that check's success callback reads norraNoId to send the
                    // share.
                    popupWindow.dismiss();
                    norraNoId = albumVo.getAlbumId();
                    showLoadingWithResId(R.string.sharing);
                    iAlbumPresenter.checkPicListExistStatus(selEncodeNameList);
                }
            }
        });
        popup.setPicUrlList(selThumbUrlList);
        popup.showMenu(rlContainer);
    }

    private void downloadPicsPlaceholder() {
    }

    /**
     * Collects items that are both checked and showing a checkbox. Outside selection mode,
     * resetData marks everything selected with checkboxes hidden, so nothing qualifies there.
     */
    private void deletePics() {
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        if (needDelEncodeNameList==null) {
            needDelEncodeNameList = new ArrayList<>();
        } else {
            needDelEncodeNameList.clear();
        }

        for (PicDateGroup picDateGroup : list) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                if (vo.isShowChk() && vo.isSel()) {
                    needDelEncodeNameList.add(vo.getPicEncodeName());
                }
            }
        }
        if (needDelEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        // At most 50 names go into one delete: 50 proceed, and 51 show the limit tip.
        if (needDelEncodeNameList.size()>50) {
            showToastById(R.string.delete_file_list_count_limit_tip);
            return;
        }

        String msg = getString(R.string.del_private_album_img_tip);
        Dialog dialog = new CommonDialog(activity, msg).setTitle("删除")
                .setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        showLoadingWithResId(R.string.deleting);
                        // Selection flags are reset before the request. The names were already
                        // copied into needDelEncodeNameList, which the later callbacks read.
                        restoreDefaultStatus();
                        // First step of the delete chain: the pictures are removed from all share
                        // albums with the album-delete flag false. onRmvPicFromeAllNorraNoSuc then
                        // calls deletePic, and onDeleteMelveBexPicSuc edits the list.
                        iAlbumPresenter.removePicFromAllNorraNo(needDelEncodeNameList, false);
                    }
                })
                .setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void openSearchPics() {
        Intent intent = new Intent(activity, SearchPrivatePicActivity.class);
        startActivity(intent);
    }

    /**
     * The popup is kept in addToMelveBexPop so that create success and the upgrade or renew
     * dialogs can reach it. Item type 0 adds the selection to the album it names, and type 1 opens
     * the create dialog.
     */
    private void addToMelveBex() {
        String selAlbumName = albumVo.getAlbumName();
        addToMelveBexPop = new AddToAlbumPopup(activity, selAlbumName);
        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumPopup.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(AlbumItem vo) {
                int itemType = vo.getItemType();
                if (itemType==0) {
                    String itemName = vo.getMelveBexItem().getAlbumName();
                    addSelPicsToAlbumByName(itemName);
                } else if (itemType==1) {
                    showCreateAlbumDialog();
                }
            }
        });
    }

    /**
     * Album count limits depend on member level: level 0 allows 4 albums, level 1 allows 30 and
     * level 2 allows 80. Levels 1 and 2 first require an active service period, and level 2 at its
     * limit gets only a toast. Example: a level 1 user with 30 albums gets the upgrade dialog,
     * while one with 29 reaches the name dialog. Other levels skip every check, and a null
     * in-memory list counts as zero albums.
     */
    private void showCreateAlbumDialog() {
        List<MelveBexItem> oldAlbmuList = CustomApp.getInstance().getMelveBexList() != null ? CustomApp.getInstance().getMelveBexList() : new ArrayList<MelveBexItem>();
        // 在添加相册时，先判断相册的数量，与等级挂钩，等级越高数量越多
        int memberLevel = UserPrefs.pickMemberLevel();
        if (memberLevel==0) {
            if (oldAlbmuList.size() >= 4) {
                String text = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(text);
                return;
            }
        } else if (memberLevel==1) {
            if (!UserSession.getInstance().isInActiveTime()) {
                showServiceExpiredDialog();
                return;
            }
            if (oldAlbmuList.size() >= 30) {
                String text = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(text);
                return;
            }
        } else if (memberLevel==2) {
            if (!UserSession.getInstance().isInActiveTime()) {
                showServiceExpiredDialog();
                return;
            }
            if (oldAlbmuList.size()>=80) {
                String limitTip = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtil.show(activity, limitTip);
                return;
            }
        }

        // The name filter from AlbumNameInputFilter is applied to the field before the dialog is
        // shown.
        CommonDialog dialog = new CommonDialog(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);

        EditText etName = contentView.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(etName);
        dialog.setView(contentView);
        dialog.setTitle(getString(R.string.create_private_album));
        dialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dlg) {
                String inputAlbumName = etName.getText().toString();
                if (TextUtils.isEmpty(inputAlbumName)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                    return;
                }

                // Names are compared with exact equals against the in-memory album list, and a
                // null or empty list skips the check.
                List<MelveBexItem> list = CustomApp.getInstance().getMelveBexList();
                if (list!=null && !list.isEmpty()) {
                    for (MelveBexItem albumVo : list) {
                        if (albumVo.getAlbumName().equals(inputAlbumName)) {
                            ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                            return;
                        }
                    }
                }
                ScreenUtils.hideSoftKeyBoard(activity);
                dlg.dismiss();
                // The result comes back in onCreateMelveBexSuc, which adds the new album to the
                // add-to popup.
                iAlbumPresenter.createMelveBex(inputAlbumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
        focusAndShowKeyboard(etName);
    }

    /**
     * This dialog and showUpgradeDialog both close the add-to popup, if one exists, before opening
     * MembershipActivity.
     */
    private void showServiceExpiredDialog() {
        CommonDialog dialog = new CommonDialog(activity, getString(R.string.cloud_disk_service_expired));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dlg) {
                dlg.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void showUpgradeDialog(String strCont) {
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dlg) {
                dlg.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Collects the checked items into needRmvEncodeNameList the same way deletePics does, but
     * applies no count limit.
     */
    private void removeSelPics() {
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        if (needRmvEncodeNameList==null) {
            needRmvEncodeNameList = new ArrayList<>();
        } else {
            needRmvEncodeNameList.clear();
        }

        for (PicDateGroup picDateGroup : list) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                if (vo.isShowChk() && vo.isSel()) {
                    needRmvEncodeNameList.add(vo.getPicEncodeName());
                }
            }
        }
        if (needRmvEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }

        String title = getString(R.string.rmv_private_album_pic_tip);
        String msg = getString(R.string.rmv_private_album_pic_del_tip);
        // The dialog's checkbox state arrives as isSel. It chooses between removePic on this album
        // and the delete chain.
        CheckDialog dialog = new CheckDialog(activity, title, msg);
        dialog.setOnPositiveListener(new CheckDialog.OnCheckPositiveListener() {
            @Override
            public void onClick(DialogInterface dialog, boolean isSel) {
                dialog.dismiss();
                showLoading();
                restoreDefaultStatus();
                if (isSel) {
                    if (needDelEncodeNameList==null) {
                        needDelEncodeNameList = new ArrayList<>();
                    } else {
                        needDelEncodeNameList.clear();
                    }
                    // Choosing to also delete the files copies the selected names into the delete
                    // list. The request then follows the same share-album-first chain as
                    // deletePics, and its result arrives in onDeleteMelveBexPicSuc rather than
                    // onRmvMelveBexPicSuc.
                    needDelEncodeNameList.addAll(needRmvEncodeNameList);
                    // 从云相册中删除
                    iAlbumPresenter.removePicFromAllNorraNo(needDelEncodeNameList, false);
                } else {
                    // The result returns in onRmvMelveBexPicSuc, which reads needRmvEncodeNameList
                    // to edit the list.
                    iAlbumPresenter.removePic(needRmvEncodeNameList, albumVo.getAlbumName());
                }
            }
        });
        dialog.show();
    }

    /**
     * Keeps selection mode on with checkboxes shown, but clears every item and every group's
     * all-selected flag.
     */
    private void unSelAllPics() {
        for (PicDateGroup picDateGroup : adapter.getList()) {
            picDateGroup.setSelAll(false);
            picDateGroup.setSelModel(true);
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos!=null) {
                for (MelveBexPicItem vo : vos) {
                    vo.setShowChk(true);
                    vo.setSel(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts every item in every group. The returned number therefore equals the total from
     * countSelPicSizeAndLen, and setSelCount switches the label to deselect-all.
     */
    private int selAllPics() {
        int selCnt = 0;
        for (PicDateGroup picDateGroup : adapter.getList()) {
            picDateGroup.setSelAll(true);
            picDateGroup.setSelModel(true);
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos!=null) {
                for (MelveBexPicItem vo : vos) {
                    selCnt++;
                    vo.setShowChk(true);
                    vo.setSel(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        return selCnt;
    }

    /**
     * Tests isSel only, and the add request's result comes back in onAddPicToMelveBexSuc.
     */
    private void addSelPicsToAlbumByName(String toAddName) {
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;

        List<String> selEncodeNameList = new ArrayList<>();
        for (PicDateGroup picDateGroup : list) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                if (vo.isSel()) {
                    selEncodeNameList.add(vo.getPicEncodeName());
                }
            }
        }
        if (selEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }

        iAlbumPresenter.addPicToMelveBex(selEncodeNameList, toAddName);
    }

    /**
     * The group index is also its adapter position, so only that row is redrawn. The count is then
     * recomputed across all groups.
     */
    private void deselectAllInGroup(int grpPosi) {
        List<PicDateGroup> list = adapter.getList();
        list.get(grpPosi).setSelAll(false);
        List<MelveBexPicItem> vos = list.get(grpPosi).getMelveBexPicVos();
        if (vos==null) return;
        for (MelveBexPicItem vo : vos) {
            vo.setSel(false);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);

        int selCnt = countSelectedPics();
        if (selCnt > 0) {
            setSelCount(selCnt);
        } else {
            setSelCount(selCnt);
        }
    }

    /**
     * Mirror of deselectAllInGroup: it marks every item in the group selected, redraws that row
     * and recounts.
     */
    private void selectAllInGroup(int groupPosition) {
        List<PicDateGroup> list = adapter.getList();
        list.get(groupPosition).setSelAll(true);

        List<MelveBexPicItem> vos = list.get(groupPosition).getMelveBexPicVos();
        if (vos==null) return;
        for (MelveBexPicItem vo : vos) {
            vo.setSel(true);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(groupPosition);
        int selCnt = countSelectedPics();
        setSelCount(selCnt);
    }

    /**
     * Called on long press. If the pressed group is already in selection mode, every group leaves
     * it, and every item returns to selected with its checkbox hidden, the same state resetData
     * sets. Otherwise every group enters selection mode and only the pressed item is selected.
     */
    private void toggleBatchSelect(int grpPosi, int childPosi) {
        List<PicDateGroup> list = adapter.getList();
        int selCnt = 0;
        // 当前分组已经是筛选模式，则代表期望从筛选模式回到普通模式
        if (list.get(grpPosi).isSelModel()) {
            hideBatchProcessLayout();
            for (PicDateGroup createDateVo : list) {
                createDateVo.setSelModel(false);
                createDateVo.setSelAll(true);
                List<MelveBexPicItem> vos = createDateVo.getMelveBexPicVos();
                if (vos==null) continue;
                for (MelveBexPicItem vo : vos) {
                    selCnt++;
                    vo.setSel(true);
                    vo.setShowChk(false);
                }
            }
        } else {
            // 需要从普通模式进入筛选模式，全部分组进入筛选模式，仅选中当前长按的图片
            showBatchProcessLayout();
            resetShortcutInfo();

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelModel(true);

                List<MelveBexPicItem> vos = list.get(i).getMelveBexPicVos();

                if (vos==null) continue;
                // 如果当前分组只有一张图片，则选中此分组的全部模式
                if (vos.size()==1) {
                    // A group's all-selected flag is set only for the pressed group, and only when
                    // it holds one picture. Example: pressing child 2 of a five-picture group
                    // leaves that group's flag false with a count of 1, while pressing the only
                    // picture of a one-picture group sets the flag true.
                    if (i==grpPosi) {
                        list.get(i).setSelAll(true);
                    } else {
                        list.get(i).setSelAll(false);
                    }
                } else {
                    list.get(i).setSelAll(false);
                }
                // 当前分组的处理模式为，长按选中一张图片，取消此分组的其余图片
                if (i==grpPosi) {
                    for (int j = 0; j < vos.size(); j++) {
                        vos.get(j).setShowChk(true);
                        if (j==childPosi) {
                            vos.get(j).setSel(true);
                            selCnt++;
                        } else {
                            vos.get(j).setSel(false);
                        }
                    }
                } else {
                    // 其余分组为，设置显示全部多选按钮，取消选中全部图片
                    for (MelveBexPicItem vo : vos) {
                        vo.setShowChk(true);
                        vo.setSel(false);
                    }
                }
            }
        }

        List<MelveBexPicItem> vos = list.get(grpPosi).getMelveBexPicVos();
        boolean isAllSel = true;
        if (vos!=null) {
            for (MelveBexPicItem vo : vos) {
                if (vo.isSel()) continue;
                isAllSel = false;
                break;
            }
        }
        if (selCnt > 0) {
            setSelCount(selCnt);
        } else {
            setSelCount(selCnt);
        }

        // Every group may have changed, so the whole list is redrawn instead of single rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh stays off while the selection bars are visible, and hideBatchProcessLayout
     * turns it back on.
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * countSelPicSizeAndLen must run first because it refreshes selectedFileLen, which is
     * formatted below. The label flips by comparing count with the total number of items. Example:
     * with 12 items, 12 selected gives the deselect-all label and 11 selected gives select-all.
     */
    public void setSelCount(int count) {
        int totalCount = countSelPicSizeAndLen();
        if (count==totalCount) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + count + " 项");
        String lenText = FileSizeUtils.formetFileSize(selectedFileLen);
        tvSelSubTitle.setText("（"+lenText+"）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the number of all items in all groups, selected or not. As a side effect it resets
     * selectedFileLen and adds the length of each item that both shows a checkbox and is selected.
     */
    public int countSelPicSizeAndLen() {
        int totalCount = 0;
        selectedFileLen = 0;
        for (PicDateGroup picDateGroup : adapter.getList()) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                totalCount++;
                if (!vo.isShowChk()) continue;
                if (!vo.isSel()) continue;
                selectedFileLen += vo.getFileLen();
            }
        }
        return totalCount;
    }

    /**
     * Counts isSel alone, so after resetData, which marks every item selected, it returns the
     * total.
     */
    private int countSelectedPics() {
        int selCount = 0;
        for (PicDateGroup picDateGroup : adapter.getList()) {
            List<MelveBexPicItem> vos = picDateGroup.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                if (vo.isSel()) {
                    selCount++;
                }
            }
        }
        return selCount;
    }

    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Puts every group and item into the normal-mode state: all items selected, checkboxes hidden,
     * and groups out of selection mode.
     */
    private void resetData() {
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        for (PicDateGroup createDateVo : list) {
            createDateVo.setSelAll(true);
            createDateVo.setSelModel(false);
            List<MelveBexPicItem> vos = createDateVo.getMelveBexPicVos();
            if (vos==null) continue;
            for (MelveBexPicItem vo : vos) {
                vo.setShowChk(false);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: the flags are reset, the label goes back to select-all, the bars are
     * hidden and pull-to-refresh is enabled.
     */
    private void restoreDefaultStatus() {
        resetData();
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * Sets one item, then recomputes its group's all-selected flag by counting the group's
     * selected items. Example: a group of 4 with 3 selected becomes all-selected when the fourth
     * is checked, since 4 equals the group size. The adapter redraws just that item with the new
     * flag, and the total count is recomputed.
     */
    private void updateItemSel(final int groupPosition, int childPosition, boolean isSel) {
        List<PicDateGroup> list = adapter.getList();
        if (list.get(groupPosition).getMelveBexPicVos()==null) return;
        MelveBexPicItem vo = list.get(groupPosition).getMelveBexPicVos().get(childPosition);
        vo.setSel(isSel);

        List<MelveBexPicItem> picVos = list.get(groupPosition).getMelveBexPicVos();
        int selCnt = 0;
        for (MelveBexPicItem picVo : picVos) {
            if (picVo.isSel()) {
                selCnt++;
            }
        }
        if (selCnt==picVos.size()) {
            list.get(groupPosition).setSelAll(true);
            adapter.updateInnerItem(true, groupPosition, childPosition, vo);
        } else {
            list.get(groupPosition).setSelAll(false);
            adapter.updateInnerItem(false, groupPosition, childPosition, vo);
        }
        selCnt = countSelectedPics();
        if (selCnt > 0) {
            setSelCount(selCnt);
        } else {
            setSelCount(selCnt);
        }
    }

    /**
     * Whole-collection mode asks for attributes with a null name, and onQueryPrivateAttrSuc shows
     * the result.
     */
    private void queryAlbumAttr() {
        showLoading();
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            iAlbumPresenter.queryMelveBexAttr(null);
        } else {
            iAlbumPresenter.queryMelveBexAttr(albumVo.getAlbumName());
        }
    }

    /**
     * Rename and delete appear only for a named album, so the whole collection offers only the
     * attributes item.
     */
    private void showMoreMenu(View anchorView) {
        List<String> menuItems = new ArrayList<>();
        if (!albumVo.getAlbumName().equals(getString(R.string.all))) {
            menuItems.add(MENU_ITEM_RENAME);
            menuItems.add(MENU_ITEM_DELETE);
        }
        menuItems.add(MENU_ITEM_ATTRIBUTE);

        ListPopupWindow menuPopup = new ListPopupWindow(this);
        // This local adapter serves only the menu and hides the activity's adapter field inside
        // this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity, android.R.layout.simple_list_item_1, menuItems);
        menuPopup.setAdapter(adapter);
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuPopup.dismiss();
                String item = menuItems.get(position);
                switch (item) {
                    case MENU_ITEM_DELETE:
                        showDeleteAlbumDialog();
                        break;
                    case MENU_ITEM_RENAME:
                        showRenameAlbumDialog();
                        break;
                    case MENU_ITEM_ATTRIBUTE:
                        queryAlbumAttr();
                        break;
                }
            }
        });
        menuPopup.setAnchorView(anchorView);
        // The menu width is two fifths of the screen width; for example, a 1080-pixel screen gives
        // 432.
        menuPopup.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        menuPopup.setModal(true);
        menuPopup.show();
    }

    /**
     * Refused while a refresh is running. The delete-pictures option row appears only when the
     * list has items, and its tip text turns red while the box is checked.
     */
    private void showDeleteAlbumDialog() {
        if (refreshLayout.isRefreshing()) {
            showToastById(R.string.refreshing);
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_del_private_album, null);
        CheckBox chkDelPic = contentView.findViewById(R.id.chk_del_pic);
        TextView tvDelPicTip = contentView.findViewById(R.id.tv_del_pic_tip);
        LinearLayout llDelPicTip = contentView.findViewById(R.id.ll_del_pic_tip);
        if (adapter==null || adapter.getList()==null || adapter.getList().isEmpty()) {
            llDelPicTip.setVisibility(View.GONE);
        } else {
            llDelPicTip.setVisibility(View.VISIBLE);
        }
        chkDelPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvDelPicTip.setTextColor(MelveBexPicListActivity.this.getResources().getColor(R.color.txt_red));
                } else {
                    tvDelPicTip.setTextColor(MelveBexPicListActivity.this.getResources().getColor(R.color.txt_gray_tint));
                }
            }
        });
        chkDelPic.setChecked(false);
        dialog.setView(contentView);
        dialog.setTitle(getString(R.string.delete));
        dialog.setPositiveButton(R.string.delete, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dlg) {
                dlg.dismiss();
                showLoading();
                // When the pictures are to be deleted too, all encode names are fetched first, and
                // onQueryMelveBexAllPicEncodeNameListSuc continues a chain that ends in
                // deleteMelveBex with the flag true. Otherwise the album is deleted directly with
                // the flag false, and onDelMelveBexSuc closes the screen.
                if (llDelPicTip.getVisibility()==View.VISIBLE && chkDelPic.isChecked()) {
                    iAlbumPresenter.queryMelveBexAllPicEncodeNameList(albumVo.getAlbumName());
                } else {
                    iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), false);
                }
            }
        }).setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }

    private void showRenameAlbumDialog() {
        CommonDialog dialog = new CommonDialog(activity);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_rename_cloud_tellerel, null);
        EditText etName = contentView.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(etName);
        dialog.setView(contentView);
        dialog.setTitle(getString(R.string.rename));
        dialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dlg) {
                // The checks run in order: empty, same as the current name, already used by an
                // album in allAlbumNames, then the two reserved names. The second reserved check
                // is case-insensitive through toUpperCase, so "all" and "All" are both refused.
                String albumName = etName.getText().toString();
                if (TextUtils.isEmpty(albumName)) {
                    showToastById(R.string.album_name_cannot_empty);
                    return;
                }
                if (albumName.equals(albumVo.getAlbumName())) {
                    showToastById(R.string.album_name_existed);
                    return;
                }
                if (allAlbumNames.contains(albumName)) {
                    showToastById(R.string.album_name_existed);
                    return;
                }
                if (albumName.equals("全部")) {
                    showToastById(R.string.album_name_is_not_valid);
                    return;
                }
                if (albumName.toUpperCase().equals("ALL")) {
                    showToastById(R.string.album_name_is_not_valid);
                    return;
                }

                dlg.dismiss();
                showLoading();
                // On success, onRenameMelveBexSuc updates the title, albumVo and allAlbumNames.
                iAlbumPresenter.renameMelveBex(albumVo.getAlbumName(), albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        focusAndShowKeyboard(etName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                String filePath = data.getStringExtra("path");
            }
        } else if (requestCode==REQ_CODE_SEL_PIC) {
            // Picked file paths are forwarded to FileUploadActivity. For a named album, its name
            // is added as a one-element list under melveBexNameList; whole-collection mode leaves
            // that extra out.
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra("file_path_list");
                Intent uploadIntent = new Intent(activity, FileUploadActivity.class);

                if (!albumVo.getAlbumName().equals(getString(R.string.all))) {
                    ArrayList<String> albumNames = new ArrayList<>();
                    albumNames.add(albumVo.getAlbumName());
                    uploadIntent.putStringArrayListExtra("melveBexNameList", albumNames);
                }

                uploadIntent.putStringArrayListExtra("file_path_list", paths);
                startActivityForResult(uploadIntent, REQ_CODE_UPLOAD_PIC);
            }
        } else if (requestCode==REQ_CODE_UPLOAD_PIC) {
            // The upload screen's result code is not checked. A reload starts whenever that screen
            // returns a non-empty file list and the presenter exists.
            if (data == null) return;
            List<Parcelable> sendingFileItems = data.getParcelableArrayListExtra("file_path_list");
            if(sendingFileItems==null || sendingFileItems.isEmpty())return;
            if (iAlbumPresenter==null) return ;
            isRequestingData = true;
            if (albumVo.getAlbumName().equals(getString(R.string.all))) {
                iAlbumPresenter.queryMelveBexPicList(null, null, null);
            } else {
                iAlbumPresenter.queryMelveBexPicList(null, albumVo.getAlbumName(), null);
            }
        }
    }

    /**
     * Runs on a background thread. It looks up the picture the detail page reports and, when its
     * targetY is not positive, posts a scroll to that picture's group row onto the UI thread,
     * since views may only be touched there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanCloudPicDetailEvent(ScanCloudPicDetailEvent event) {
        // 仅处理从私有相册进入的大图页，目标图片不可见时滚动到对应分组
        int picDetailPageEnter = event.getPicDetailPageEnter();
        // Only events carrying 3 are handled, which is the value openPicDetail puts in
        // picDetailPageEnter.
        if (picDetailPageEnter!= 3) return;
        String picEncodeName = event.getPicEncodeName();
        List<PicDateGroup> list = adapter.getList();
        ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, picEncodeName);
        if (position==null) return;
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi<0 || childPosi<0) return;
        MelveBexPicItem picVo = adapter.getList().get(grpPosi).getMelveBexPicVos().get(childPosi);
        if (picVo.getTargetY()>0) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
            }
        });
    }

    /**
     * A non-null tip from FileUploadChecker is shown in a one-button dialog instead of opening the
     * picker. The picker's result returns under REQ_CODE_SEL_PIC.
     */
    private void openLocalPicPicker() {
        String checkTip = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (checkTip != null) {
            CommonDialog dialog = new CommonDialog(activity, checkTip);
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dlg) {
                    dlg.dismiss();
                }
            });
            dialog.hideNegativeBtn();
            dialog.show();
            return;
        }
        Intent intent = new Intent(activity, SelLocalPicsActivity.class);
        startActivityForResult(intent, REQ_CODE_SEL_PIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles both the first page and later pages. A refresh discards the old adapter, and an
     * empty refresh shows the empty image and returns with adapter still null.
     */
    @Override
    public void onQueryMelveBexPicListSuc(boolean isRefresh, List<PicDateGroup> vos, int totalCount, boolean isAllPicDataLoadCompleted) {
        // Cleared first so that scrolling can page again, and the spinner stops whichever path
        // started the query.
        isRequestingData = false;
        refreshLayout.finishRefresh();
        ivEmpty.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        if (isRefresh) {
            adapter = null;
            if (vos==null || vos.isEmpty()) {
                ivEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
                return;
            }
        }

        rvPics.setVisibility(View.VISIBLE);
        // The count text sums the new items and, when appending, the old items except the last two
        // entries, which the append path replaces. Example: an old list [g1 with 10, g2 with 8, E]
        // and 20 new items give 20 + 10 = 30. With a total of 50 the text shows 30 loaded, and
        // with a total of 30 it says all are loaded.
        if (vos != null) {
            List<PicDateGroup> oldList = adapter == null ? null : adapter.getList();
            int loadedCount = collectAllPics(vos).size();
            if (oldList != null) {
                // When the page is empty nothing is replaced, so every old item counts.
                loadedCount += collectAllPics(vos.isEmpty() ? oldList : oldList.subList(0, Math.max(0, oldList.size() - 2))).size();
            }
            if (totalCount>loadedCount){
                tvCount.setText("总计 "+totalCount+" 个图片视频文件，已加载 "+loadedCount+"  个");
            }else {
                tvCount.setText("总计 "+totalCount+" 个图片视频文件，已全部加载");
            }
        }
        // A new adapter gets the groups plus a trailing empty PicDateGroup, added only when there
        // are groups; loadMorePics and the append branch below rely on that trailing entry.
        // Listeners and the shared element callback are attached once for each new adapter.
        if (adapter==null) {
            List<PicDateGroup> temp = new ArrayList<>();
            if (vos!=null && !vos.isEmpty()) {
                temp.addAll(vos);
                temp.add(new PicDateGroup());
            }
            adapter = new MelveBexGroupAdapter(activity, rvPics, temp, false);
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            adapter.setHasStableIds(true);
            rvPics.setAdapter(adapter);
            rvPics.setItemAnimator(null);
            // A tap opens the detail page, and a long press toggles selection mode.
            adapter.setOnPicItemClickListener(new MelveBexGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, int childPosition, View sharedElement) {
                    openPicDetail(groupPosition, childPosition, sharedElement);
                }
            });
            adapter.setOnPicItemLongClickListener(new MelveBexGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int groupPosition, int childPosition) {
                    toggleBatchSelect(groupPosition, childPosition);
                }
            });
            // The group's select text calls selectAllInGroup or deselectAllInGroup, depending on
            // the group's current all-selected flag.
            adapter.setOnSelectTxtClickListener(new MelveBexGroupAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {
                    if (adapter.getList().get(grpPosi).isSelAll()) {
                        deselectAllInGroup(grpPosi);
                    } else {
                        selectAllInGroup(grpPosi);
                    }
                }
            });
            // A checkbox tap flips the tapped item through updateItemSel, which also updates the
            // group flag and the count.
            adapter.setOnCheckClickListener(new MelveBexGroupAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {
                    List<MelveBexPicItem> vos = MelveBexPicListActivity.this.adapter.getList().get(groupPosition).getMelveBexPicVos();
                    if (vos==null || vos.isEmpty()) return;
                    MelveBexPicItem vo = vos.get(childPosition);
                    if (vo.isSel()) {
                        updateItemSel(groupPosition, childPosition, false);
                    } else {
                        updateItemSel(groupPosition, childPosition, true);
                    }
                }
            });
            // The first swipe callback after onStartSwipe records whether its item was selected,
            // and every item touched in that swipe is then set to the opposite. Example: a swipe
            // that starts on a selected item deselects every item it crosses.
            adapter.setOnSwipeSelectListener(new MelveBexGroupAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int groupPosition, int childPosition) {
                    List<MelveBexPicItem> vos = MelveBexPicListActivity.this.adapter.getList().get(groupPosition).getMelveBexPicVos();
                    if (vos==null || vos.isEmpty()) return;
                    boolean sel = vos.get(childPosition).isSel();
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = sel;
                        isSwipeStartRecord = false;
                    }
                    if (isSwipeStartItemChecked) {
                        updateItemSel(groupPosition, childPosition, false);
                    } else {
                        updateItemSel(groupPosition, childPosition, true);
                    }
                }
            });
            setupSharedElementCallback();

            // A new adapter starts outside selection mode, so both bars are hidden.
            rlTopBarSelStatus.setVisibility(View.GONE);
            llBottomBarSelStatus.setVisibility(View.GONE);
            clearPlaceholder();
        } else {
            // Append: the trailing empty group and the last data group are removed, the page is
            // added, and the empty group goes back at the end. Example: [g1, g2, E] plus [g2', g3]
            // becomes [g1, g2', g3, E]. An empty page only updates the loaded flag.
            List<PicDateGroup> list = adapter.getList();
            if (list==null) return;
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            if (vos!=null && !vos.isEmpty()) {
                // 保留末尾的占位分组
                PicDateGroup lastPGroup = list.get(list.size()-1);
                list.remove(list.size()-1); // 移除末尾的占位分组
                list.remove(list.size()-1); // 移除最后一个数据分组
                list.addAll(vos);
                list.add(lastPGroup);
            }
            adapter.notifyDataSetChanged();

            // In selection mode the label is reset to select-all without recounting.
            if (rlTopBarSelStatus.getVisibility()==View.VISIBLE) {
                tvSel.setText("全选");
            }
        }
    }

    private void clearPlaceholder() {
    }

    /**
     * The flag reset lets the next scroll to the bottom retry paging.
     */
    @Override
    public void onQueryMelveBexPicListFail(String msg) {
        isRequestingData = false;
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            // addToMelveBexPop was created in addToMelveBex, the only place the create
            // dialog is opened from. The new album is added to the open popup and to the shared
            // album list before other screens are notified.
            addToMelveBexPop.addMelveBexItem(response.getMelveBexItem());
            // 添加后更新内存中的相册列表
            List<MelveBexItem> oldList = CustomApp.getInstance().getMelveBexList();
            // A missing in-memory list is replaced by a new one that holds only the created album.
            if (oldList==null) {
                oldList = new ArrayList<>();
            }
            oldList.add(response.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(oldList);
            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onAddPicToMelveBexSuc(BaseRespon response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            showToastById(R.string.add_suc);
            // On success the popup closes, selection mode ends, and other screens learn of the
            // change through the posted event.
            if (addToMelveBexPop!=null && addToMelveBexPop.isShowing()) {
                addToMelveBexPop.dismiss();
            }
            restoreDefaultStatus();
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onRenameMelveBexSuc(BaseRespon response, String oldAlbumName, String newAlbumName) {
        dismissLoading();
        if (response.getRetCode()==0) {
            tvTitle.setText(newAlbumName);
            albumVo.setAlbumName(newAlbumName);
            // A null old name, or one not found in allAlbumNames, leaves the list unchanged;
            // otherwise the entry is replaced at the same index.
            int index = oldAlbumName == null ? -1 : findAlbumIndex(oldAlbumName);
            if (index >= 0) {
                allAlbumNames.set(index, newAlbumName);
            }
            isNeedRefreshAlbumList = true;
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onRenameMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onDelMelveBexSuc(BaseRespon response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            isNeedRefreshAlbumList = true;
            // With the flag set, handleBackAction finishes the screen with RESULT_OK when the
            // selection bars are hidden.
            handleBackAction();
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onDelMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp response) {
        // Part of the album delete chain started in showDeleteAlbumDialog. Loading stays shown on
        // success because another request follows.
        if (response.getRetCode()==0){
            List<String> picEncodeNameList =  response.getEncodeNameList();
            // An empty name list skips share-album removal and deletes the album directly.
            // Otherwise the names go through share-album removal with the album-delete flag set.
            if (picEncodeNameList==null || picEncodeNameList.isEmpty()) {
                iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), true);
            } else {
                iAlbumPresenter.removePicFromAllNorraNo(picEncodeNameList, true);
            }
        }else {
            dismissLoading();
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onQueryMelveBexAllPicEncodeNameListFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            // Counts become strings, and byte lengths are formatted by FileSizeUtils before the
            // info dialog is built.
            String createTime = DateUtils.formatTime(response.getCreateTime());
            showAlbumAttrDialog(response.getName(),
                    createTime,
                    response.getPicFileCount() + "",
                    FileSizeUtils.formetFileSize(response.getPicFileLen()),
                    response.getVideoFileCount() + "",
                    FileSizeUtils.formetFileSize(response.getVideoFileLen()),
                    response.getAllFileCount() + "",
                    FileSizeUtils.formetFileSize(response.getAllFileLen()));
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onQueryPrivateAttrFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    private void showAlbumAttrDialog(String name, String createTimeStr, String imgCnt, String imgFilesLen, String videoCnt,
                                     String videosLen, String allCnt, String allLen) {
        AlbumInfoDialog dialog = new AlbumInfoDialog(activity, name, createTimeStr, imgCnt, imgFilesLen,
                videoCnt, videosLen, allCnt, allLen);
        dialog.setOnConfirmBtnListener(new AlbumInfoDialog.ConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Last step of the picture delete chain. It removes each deleted picture from the shown list,
     * lowers the stored total length, and drops the upload records for those names.
     */
    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon response) {
        dismissLoading();
        if (response.getRetCode()==0) {
            if (needDelEncodeNameList==null) return ;
            if (needDelEncodeNameList.isEmpty()) return ;
            List<PicDateGroup> list = adapter.getList();
            if (list==null || list.isEmpty()) return ;

            boolean isAdapterDataChanged = false;
            long totalDelFilesLen = 0;
            // Each position is looked up again because earlier removals shift the indexes of later
            // items and groups.
            for (String encodeName : needDelEncodeNameList) {
                ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
                int grpPosi = position.getGrpPosi();
                int childPosi = position.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) continue;
                if (list.get(grpPosi).getMelveBexPicVos()==null) continue;

                totalDelFilesLen += list.get(grpPosi).getMelveBexPicVos().get(childPosi).getFileLen();

                list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                // A group left with no pictures is removed from the list as well.
                if (list.get(grpPosi).getMelveBexPicVos().isEmpty()){
                    list.remove(grpPosi);
                }
                isAdapterDataChanged = true;
            }

            // The event goes out only when at least one picture was found and removed here.
            if (isAdapterDataChanged) {
                adapter.notifyDataSetChanged();
                // 通知其他界面图片已删除
                EventBus.getDefault().post(new DelMelveBexMulPicEvent(needDelEncodeNameList));
            }

            if (totalDelFilesLen>0) {
                long totalVal = CustomApp.getInstance().getCloudPicFilesLen();
                // The stored total is only reduced when it is at least the deleted length, so it
                // never becomes negative here. Example: a total of 500 MB with 20 MB deleted
                // becomes 480 MB. A total of 15 MB with 20 MB deleted is left unchanged.
                if (totalVal>=totalDelFilesLen) {
                    CustomApp.getInstance().setCloudPicFilesLen(totalVal-totalDelFilesLen);
                }
            }

            // 删除内存和缓存中本地图片文件对应加密文件名对应的上传记录
            BackupedPicDao fileUploadDao = BackupedPicDao.getInstance(activity);
            // The records are dropped for every requested name, including names not found in the
            // list.
            fileUploadDao.deleteRecByEncodeNameList(needDelEncodeNameList);

        }else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onDeleteMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * Same in-place removal as onDeleteMelveBexPicSuc, but with no change to lengths or upload
     * records. Nothing is posted when none of the names were found.
     */
    @Override
    public void onRmvMelveBexPicSuc(BaseRespon response) {
        dismissLoading();
        if (response.getRetCode()==0) {
            if (needRmvEncodeNameList==null) return;
            if (needRmvEncodeNameList.isEmpty()) return;
            List<PicDateGroup> list = adapter.getList();
            if (list==null || list.isEmpty()) return;
            boolean isAdapterDataChanged = false;
            for (String encodeName : needRmvEncodeNameList) {
                ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
                int grpPosi = position.getGrpPosi();
                int childPosi = position.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) continue;
                if (list.get(grpPosi).getMelveBexPicVos() == null) continue;
                list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                    list.remove(grpPosi);
                }
                isAdapterDataChanged = true;
            }
            if (!isAdapterDataChanged) return;
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new RmvMelveBexMulPicEvent(needRmvEncodeNameList));
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onRmvMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * Opens the detail page for the tapped picture. The flattened list of all loaded pictures and
     * the tapped picture's index are posted as a sticky event before the start, so the new
     * activity can still read them after it registers.
     */
    private void openPicDetail(int groupPosition, int childPosition, View sharedImageView) {
        PicDateGroup dateVo = adapter.getList().get(groupPosition);
        if (dateVo==null) return;
        List<MelveBexPicItem> picList = dateVo.getMelveBexPicVos();
        if (picList==null) return;
        if (picList.isEmpty()) return;
        Intent intent = new Intent(activity, CloudPrivatePicDetailActivity.class);
        intent.putExtra("albumInfo", albumVo);
        // The value 3 marks entry from this screen, and onScanCloudPicDetailEvent answers only
        // events carrying it.
        intent.putExtra("picDetailPageEnter", 3);

        List<MelveBexPicItem> allPicList = collectAllPics(adapter.getList());
        int index = ListPositionUtils.findIndexFromAllPicList(allPicList, picList.get(childPosition));
        MelveBexPicDetailListEvent event = new MelveBexPicDetailListEvent(allPicList, index);
        EventBus.getDefault().postSticky(event);

        // A shared element transition named "pic" runs from the tapped thumbnail. If starting with
        // it throws IllegalArgumentException, the page opens without the transition.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, sharedImageView, "pic");
        try {
            ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }

    }

    /**
     * Flattens the groups in order, skipping groups with no picture list, and a null or empty
     * input gives an empty list.
     */
    private List<MelveBexPicItem> collectAllPics(List<PicDateGroup> list) {
        List<MelveBexPicItem> picList = new ArrayList<>();
        if (list==null || list.isEmpty()) return picList;
        for (PicDateGroup picDateGroup : list) {
            if (picDateGroup.getMelveBexPicVos()!=null)
                picList.addAll(picDateGroup.getMelveBexPicVos());
        }
        return picList;
    }

    /**
     * 设置 setExitSharedElementCallback 实现共享元素动画。
     */
    private void setupSharedElementCallback() {
        // When returning from the detail page, maps "pic" to the thumbnail of the picture last
        // shown there if its group row is on screen. Otherwise it clears the mappings so that no
        // shared element animates.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (adapter==null) return;
                String picEncodeName = CustomApp.getInstance().getExitCloudPicEncodeName();
                // 关闭大图预览后，返回图片列表界面，让共享元素动画开始
                if (TextUtils.isEmpty(picEncodeName)) return;
                List<PicDateGroup> list = adapter.getList();
                if (list==null || list.isEmpty()) return;
                ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, picEncodeName);
                // Cleared right after the lookup so that a later transition does not reuse the
                // same name.
                CustomApp.getInstance().setExitCloudPicEncodeName(null);

                if (position==null) return;
                int grpPosi = position.getGrpPosi();
                int childPosi = position.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) return;
                List<MelveBexPicItem> picVos = adapter.getList().get(grpPosi).getMelveBexPicVos();
                if (picVos==null) return;
                MelveBexPicItem picInfo = picVos.get(childPosi);
                ImageView imageView = picInfo.getImageView();
                if (imageView==null) return;

                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // Visibility is judged by comparing the group index with the first and last
                // visible row positions.
                if (grpPosi > lastVisibleItemPosition || grpPosi < firstVisibleItemPosition) {
                    names.clear();
                    sharedElements.clear();
                } else {
                    names.add(imageView.getTransitionName());
                    sharedElements.put("pic", imageView);
                }

            }
        });
    }

    /**
     * Removes one picture reported by another screen, and drops its group once that group is
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
        if (position==null) return;
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) return;

        if (list.get(grpPosi).getMelveBexPicVos()!=null) {
            // This event arrives on the main thread, so the list is edited and notified there.
            list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
            if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                list.remove(grpPosi);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles deletions made from search results with the same removal and length bookkeeping as
     * onDeleteMelveBexPicSuc, but posts no further event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSearchResultMulPicEvent(DelMelveBexSearchResultMulPicEvent event) {
        List<String> encodeNameList = event.getEncodeNameList();
        if (encodeNameList==null || encodeNameList.isEmpty()) return;
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        boolean isUpdated = false;
        long totalDelLen = 0;
        for (String encodeName : encodeNameList) {
            ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
            int grpPosi = position.getGrpPosi();
            int childPosi = position.getChildPosi();
            if (grpPosi < 0 || childPosi < 0) continue;

            if (list.get(grpPosi).getMelveBexPicVos()!=null) {
                totalDelLen += list.get(grpPosi).getMelveBexPicVos().get(childPosi).getFileLen();

                list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                    list.remove(grpPosi);
                }
                isUpdated = true;
            }
        }
        if (isUpdated) {
            adapter.notifyDataSetChanged();
        }
        if (totalDelLen>0) {
            long totalVal = CustomApp.getInstance().getCloudPicFilesLen();
            if (totalVal>=totalDelLen) {
                CustomApp.getInstance().setCloudPicFilesLen(totalVal-totalDelLen);
            }
        }
        // 删除内存和缓存中本地图片文件对应加密文件名对应的上传记录
        BackupedPicDao fileUploadDao = BackupedPicDao.getInstance(activity);
        fileUploadDao.deleteRecByEncodeNameList(encodeNameList);
    }

    /**
     * Removes one picture reported by another screen after a single remove, with the same steps as
     * onDelMelveBexSinglePicEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvMelveBexSinglePicEvent(RmvMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        List<PicDateGroup> list = adapter.getList();
        if (list==null || list.isEmpty()) return;
        ExpandablePosition position = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
        if (position==null) return;
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) return;

        if (list.get(grpPosi).getMelveBexPicVos()!=null) {
            list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
            if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                list.remove(grpPosi);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackAction();
                return true;
        }
        // Only the back key is marked as handled; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first leaves selection mode. Only outside selection mode does the screen finish, with
     * RESULT_OK when a rename or album delete has succeeded.
     */
    private void handleBackAction() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            if (isNeedRefreshAlbumList) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Linear search that returns the index of the first exact match, or -1.
     */
    private int findAlbumIndex(String albumName) {
        for (int i = 0; i < allAlbumNames.size(); i++) {
            if (albumName.equals(allAlbumNames.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On success selection mode ends and the share album list is told to refresh.
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            restoreDefaultStatus();
            // 通知分享总相册，添加成功，刷新数据
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> picEncodeList, boolean isDelMelveBex) {
        if (resp.getRetCode()==0) {
            // The flag is true only on the album delete path, which now calls deleteMelveBex with
            // true; loading stays shown until onDelMelveBexSuc.
            if (isDelMelveBex) {
                iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), true);
            } else {
                // needDelEncodeNameList is a field, not a parameter. It must not be refilled
                // between the delete request and this callback, because onDeleteMelveBexPicSuc
                // also reads it to update the list.
                iAlbumPresenter.deletePic(needDelEncodeNameList);
            }
        } else {
            // A failure here ends the chain, so loading is dismissed.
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
     * Splits the selection into pictures the server reports as existing and those it does not.
     * Only the existing ones are sent to the share album chosen earlier.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode()==0) {
            List<PicExistStatusItem> items = resp.getItems();
            List<AddPicToNorraNoItem> sharingPicList = new ArrayList<>();
            List<String> notExistPicEncodeNameList = new ArrayList<>();
            for (PicExistStatusItem item : items) {
                if (item.isExist()) {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(item.getEncodeName());
                    // Height and width are parsed in one try block: a non-numeric height skips
                    // both, and a non-numeric width leaves only the height set.
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(item.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(item.getOriginalName());
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(item.getModifiedTime());
                    addPicToNorraNoItem.setAddr(item.getAddr());
                    sharingPicList.add(addPicToNorraNoItem);
                } else {
                    notExistPicEncodeNameList.add(item.getEncodeName());
                }
            }

            // If none of the pictures exist, the share stops with a toast; otherwise loading stays
            // shown until onAddPicListToNorraNoSuc.
            if (sharingPicList.isEmpty()) {
                showToastById(R.string.file_not_exist);
                dismissLoading();
                return;
            }
            iAlbumPresenter.addPicListToNorraNo(norraNoId, sharingPicList);

        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

}
