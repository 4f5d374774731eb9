/*
 * Searches pictures held in the cloud private space by typed keywords and lets the results be
 * handled in bulk. Typed text, or year, city and festival chips tapped into the search box, is
 * parsed into keywords. Those keywords drive the presenter's paged search, and its view callbacks
 * build or extend a grouped RecyclerView adapter whose list always ends with one empty group. Long
 * press starts a selection mode; the add, share and delete flows read its per-picture sel and
 * showChk flags, chain presenter calls through the callbacks, and EventBus events keep this list
 * in step with the detail page.
 */
package com.mx.brivotor.moudle.picsearch.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelMelveBexSearchResultMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.ScanCloudPicDetailEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.ActiveTimeManager;
import albumadapter.PrivatePicGroupAdapter;
import albummenu.AddToAlbumMenu;
import albummenu.AlbumMenuItem;
import albumvo.MelveBexGroupVo;
import albumvo.MelveBexPicVo;
import dbhelper.PicRecordDbHelper;
import dialog.CommonDialog;
import position.PicPosition;
import scan.FileScanGroup;
import scroll.LoadMoreScrollListener;
import searchbean.PicSearchKeywords;
import searchpresenter.IPrivatePicSearchPresenter;
import searchpresenter.ISearchKeywordsPresenter;
import searchpresenter.PrivatePicSearchPresenter;
import searchpresenter.SearchKeywordsPresenter;
import searchutil.KeywordParser;
import searchutil.SearchContentHelper;
import searchview.IPrivatePicSearchView;
import searchview.ISearchKeywordsView;
import sharepicker.NorraNoPickerDialog;
import stat.PicCountInfo;
import toast.ToastUtils;
import tools.BitmapCropUtil;
import tools.EditTextInputFilters;
import tools.FestivalUtils;
import tools.FileItemSorter;
import tools.IntervalSelector;
import userdata.ShareAlbumCache;
import userdata.UserInfoManager;
import utils.CityUtils;
import utils.FileSizeUtils;
import utils.JsonUtils;
import utils.MediaFileUtil;
import utils.RecyclerScrollHelper;
import utils.ScreenUtils;
import utils.StringUtil;

/**
 * 搜索云盘照片页（显示私有空间下的图片）
 */
public class SearchPrivatePicActivity extends BaseActivity implements ISearchKeywordsView, IPrivatePicSearchView {

    /**
     * Search input; getPrivatePicSearchKeyList parses its current text, not only the string a
     * search was started with.
     */
    public EditText etSearch;
    public TextView tvSearch;
    /**
     * Filter panel holding the year, festival and city chip rows; it is shown while editing and
     * hidden once a search starts.
     */
    public ScrollView svFilter;
    public LinearLayout llYearList;
    public FlowLayout flYearList;
    public FlowLayout flFestivalList;
    public LinearLayout llCityList;
    public FlowLayout flCityList;

    /**
     * Top and bottom selection bars; a visible top bar is what handleBackPressed treats as
     * selection mode.
     */
    public RelativeLayout rlTopBarSelStatus;
    public ImageButton ibBack;
    public LinearLayout llBottomBarSelStatus;
    public TextView tvSelTitle;
    public TextView tvSel;
    public TextView tvSelSubTitle;
    public ImageButton ibSelClose;
    public TextView tvIntervalSel;
    public RelativeLayout rlContainer;
    public LinearLayout llPrivatePicAddTo;
    public LinearLayout llPrivatePicShare;
    public LinearLayout llPrivatePicDel;

    /**
     * Loading, result list and empty views; showFilterHideLoading, searchKeywordText and the query
     * callbacks switch among them and the filter panel.
     */
    public LinearLayout llLoading;
    public SmartRefreshLayout refreshLayout;
    public RelativeLayout rlEmpty;
    public FastScrollRecyclerView rvPics;
    /**
     * Shared by every chip added to the three flow layouts; initUi gives it 16-pixel margins on
     * all sides.
     */
    public LinearLayout.LayoutParams flowLayoutParams;
    // 年份列表
    public List<String> yearList;
    // 城市列表
    public List<String> cityList;
    // 节日列表
    public List<String> festivalList;

    /**
     * Kept after addToMelveBex so later callbacks can add a newly created album to it or dismiss
     * it; onCreateMelveBexSuc relies on it having been set by then.
     */
    public AddToAlbumMenu addToMelveBexPop;

    /**上下文*/
    public SearchPrivatePicActivity activity;
    /**列表滚动的RecyclerView的布局管理器*/
    public LinearLayoutManager linearLayoutManager;
    /**
     * Keywords parsed when a search starts; load-more requests reuse them, so every page uses the
     * same filters even if the text box changes afterwards.
     */
    public PicSearchKeywords picSearchKeywords;
    /**
     * Request code used by both ways of opening the detail page; onActivityResult checks for it
     * together with RESULT_OK.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    /**
     * Filled by deletePics and read again in the later asynchronous delete steps, so it must
     * outlive the selection reset that runs before the requests.
     */
    public List<String> needDelEncodeNameList;
    public PrivatePicGroupAdapter adapter;

    public String firstTabTitle;
    public String secondTabTitle;
    /**关键词搜索逻辑处理中心*/
    public IPrivatePicSearchPresenter iPrivatePicSearchPresenter;
    /**
     * Album id picked in the share dialog; it is stored because it is only needed later, in
     * onCheckPicListExistStatusSuc.
     */
    public int norraNoId;
    public boolean isRequestingData = false;
    /**
     * Swipe-select state: the first flag marks that the next swiped item is the start, and the
     * second remembers whether that start item was selected.
     */
    public boolean isSwipeStartRecord = false;
    public boolean isSwipeStartItemChecked = false;
    public CloudNorraNoSummaryVo cloudNorraNoSummaryVo;
    /**查询可用的关键词功能的逻辑处理中心*/
    public ISearchKeywordsPresenter iSearchKeywordsPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes after initUi because a sticky FileScanCompletedEvent can be delivered
        // during register, and its handler initData fills views that findViews must already have
        // bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_private_pic);
        activity = this;
        initUi();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber registered in onCreate, so events posted later no longer
        // reach this finished screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUi() {
        // Views are bound first because the listeners and the bar padding below use them.
        findViews();
        bindListeners();
        // Under gesture navigation the navigation bar is made transparent and the bottom selection
        // bar gets bottom padding equal to the navigation bar height, so its buttons are drawn
        // above that bar; otherwise the default navigation bar is kept.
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
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(),
                    llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(),
                    navigationBarHeight);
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
        firstTabTitle = getString(R.string.device_local_pic);
        secondTabTitle = getString(R.string.qy_private_pic);
        flowLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so chips get 16 px of space on every side whatever the screen
        // density.
        flowLayoutParams.setMargins(16, 16, 16, 16);
        // Starting state: filter panel visible; loading, empty and list views hidden.
        showFilterHideLoading();
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);
        SpannableString hint = new SpannableString(getString(R.string.search_hint));
        // The true flag makes 13 a dp value, so the hint is drawn at 13dp whatever the EditText's
        // own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        // [0, hint.length()] 作用范围
        hint.setSpan(ass, 0, hint.length(), 0);
        etSearch.setHint(hint);
        // Both selection bars start hidden and appear only through showBatchProcessLayout.
        hideBatchProcessLayout();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        svFilter = findViewById(R.id.sv_search_filter);
        llYearList = findViewById(R.id.ll_year_list);
        flYearList = findViewById(R.id.fl_year_list);
        flFestivalList = findViewById(R.id.fl_festival_list);
        llCityList = findViewById(R.id.ll_city_list);
        flCityList = findViewById(R.id.fl_city_list);

        rlTopBarSelStatus = findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = findViewById(R.id.ll_bottom_bar_batch_private_pictures);
        tvSelTitle = findViewById(R.id.tv_sel_title);
        tvSel = findViewById(R.id.tv_sel);
        tvSelSubTitle = findViewById(R.id.tv_sel_sub_title);
        ibSelClose = findViewById(R.id.ib_select_close);
        tvIntervalSel = findViewById(R.id.tv_interval_sel);
        rlContainer = findViewById(R.id.rl_container);
        llPrivatePicAddTo = findViewById(R.id.ll_addto_private);
        llPrivatePicShare = findViewById(R.id.ll_share_private);
        llPrivatePicDel = findViewById(R.id.ll_del_private);
        llLoading = findViewById(R.id.ll_loading);
        refreshLayout = findViewById(R.id.refreshLayout);
        rlEmpty = findViewById(R.id.rl_empty);
        rvPics = findViewById(R.id.rv_pics);
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty; searchKeywordText runs its own length and
                // blank checks after this.
                String keywordText = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keywordText)) {
                    showToast("请输入搜索内容");
                    return;
                }
                // 根据关键词搜索
                searchKeywordText(keywordText);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning true consumes it; returning
                // false, on empty text or for other actions, leaves the default editor behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 处理搜索逻辑
                    String keywordText = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keywordText)) {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    // 根据关键词搜索
                    searchKeywordText(tv.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Clicking the box, clearing its text or focusing it brings the filter panel back over the
        // results, which searchKeywordText had hidden.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (svFilter.getVisibility() != View.VISIBLE) {
                    showFilterHideLoading();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currText = editable.toString();
                if (TextUtils.isEmpty(currText)) {
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showFilterHideLoading();
                    }
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showFilterHideLoading();
                    }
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
                // The button's own text is the state: it reads 全选 (select all) or 取消全选 (cancel
                // select all), as set by setSelCount, showBatchProcessLayout and
                // restoreDefaultStatus.
                String selTxt = tvSel.getText().toString();
                if (selTxt.equals("全选")) {
                    int selPicCount = selAllPics();
                    setSelCount(selPicCount);
                } else if (selTxt.equals("取消全选")) {
                    //取消全选
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });
        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalSelect();
            }
        });
        llPrivatePicAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToMelveBex();
            }
        });
        llPrivatePicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePics();
            }
        });
        llPrivatePicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePics();
            }
        });
        /**监听列表滚动事件*/
        rvPics.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                if (adapter == null) {
                    return;
                }
                if (adapter.isAllPicDataLoadCompleted()) {
                    return;
                }
                if (isRequestingData) {
                    return;
                }
                List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
                if (melveBexGroupVoList.size() <= 1) {
                    return;
                }
                MelveBexGroupVo melveBexGroupVo = melveBexGroupVoList.get(melveBexGroupVoList.size() - 2);
                List<MelveBexPicVo> melveBexPicsVoList = melveBexGroupVo.getMelveBexPicVos();
                MelveBexPicVo kingVo = melveBexPicsVoList.get(melveBexPicsVoList.size() - 1);
                String lastPicEncodeName = kingVo.getPicEncodeName();
                // Set before the request and cleared in both onQueryMelveBexPicListSuc and
                // onQueryMelveBexPicListFail. This way repeated bottom scrolls keep only one
                // page request in flight.
                isRequestingData = true;
                List<Integer> yearList = picSearchKeywords.getYearList();
                List<String> addrList = picSearchKeywords.getLocationNameList();
                List<String> festivalList = picSearchKeywords.getFestivalNameList();
                List<String> otherKeywordList = picSearchKeywords.getOtherKeywordList();
                iPrivatePicSearchPresenter.searchMelveBexPicList(
                        melveBexGroupVo, null, lastPicEncodeName,
                        yearList, addrList, festivalList, otherKeywordList);
            }
        });
    }

    /**
     * 处理返回逻辑
     */
    private void handleBackPressed() {
        // A visible top selection bar means selection mode is on; back then only leaves that mode,
        // and a second back finishes the screen.
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            finish();
        }
    }

    /**
     * 初始化搜索的关键词范围
     */
    private void initFestivalFilter() {
        // Rebuilds the festival chips from scratch on each call, so repeated initData runs do not
        // duplicate them. The first chip is always 往年今日, followed by the current list from
        // FestivalUtils.
        if (flFestivalList != null) {
            flFestivalList.removeAllViews();
            flFestivalList.invalidate();
        }
        festivalList = new ArrayList<>();
        festivalList.add("往年今日");
        List<String> solarFestivalAndLunarFestivalList = new ArrayList<>();
        solarFestivalAndLunarFestivalList.addAll(FestivalUtils.getNeedShowSolarFestivalAndLunarFestivalList());
        festivalList.addAll(solarFestivalAndLunarFestivalList);
        if (festivalList != null) {
            for (final String festival : festivalList) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flFestivalList, false);
                TextView tvFestival = itemView.findViewById(R.id.tv_key);
                tvFestival.setText(festival);
                tvFestival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A chip only writes its text into the search box through
                        // SearchContentHelper; it does not start a search. A false result means
                        // the text was not accepted and shows the limit tip, and the cursor is
                        // moved to the end either way.
                        final boolean suc = SearchContentHelper.setSearchContent(
                                etSearch, festival);
                        etSearch.setSelection(etSearch.getText().toString().length());
                        if (!suc) {
                            showToastById(R.string.search_limit_tip);
                        }
                    }
                });
                flFestivalList.addView(itemView, flowLayoutParams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理返回逻辑
        if (requestCode == REQ_CODE_PIC_DETAIL && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String movedDirPath = data.getStringExtra("path");

        }
    }

    /**
     * 加载更多图片数据
     */
    private void loadMorePics() {
        // Mirrors the bottom-scroll handler in bindListeners: same guards, the same cursor from
        // the last picture of the group before the trailing empty group, and the same keywords
        // saved by searchKeywordText.
        if (adapter == null) {
            return;
        }
        if (adapter.isAllPicDataLoadCompleted()) {
            return;
        }
        if (isRequestingData) {
            return;
        }
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList.size() <= 1) {
            return;
        }
        MelveBexGroupVo melveBexGroupVo = melveBexGroupVoList.get(melveBexGroupVoList.size() - 2);
        // 取最后一个需要显示的照片，作为加载更多的起始元素
        List<MelveBexPicVo> melveBexPicsVoList = melveBexGroupVo.getMelveBexPicVos();
        MelveBexPicVo kingMelveBexPicVo = melveBexPicsVoList.get(melveBexPicsVoList.size() - 1);
        String lastPicEncodeName = kingMelveBexPicVo.getPicEncodeName();
        isRequestingData = true;
        List<Integer> yearList = picSearchKeywords.getYearList();
        List<String> addrList = picSearchKeywords.getLocationNameList();
        List<String> festivalList = picSearchKeywords.getFestivalNameList();
        List<String> otherKeywordList = picSearchKeywords.getOtherKeywordList();
        iPrivatePicSearchPresenter.searchMelveBexPicList(
                melveBexGroupVo, null, lastPicEncodeName,
                yearList, addrList, festivalList, otherKeywordList);
    }

    /**
     * 按文件长度查找已备份的照片
     */
    private BackupedPicPo findBackupedPicByFileLen(List<BackupedPicPo> backupedPicPoList, long fileLen) {
        // Linear scan that returns the first record with exactly this length. Null or empty lists
        // and lengths of zero or less give null, and two backups of equal size are not told apart
        // here.
        if (backupedPicPoList != null && !backupedPicPoList.isEmpty() && fileLen > 0L) {
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                if (fileLen == backupedPicPo.getFileLen()) {
                    return backupedPicPo;
                }
            }
        }
        return null;
    }

    /**
     * 按文件长度（图片还要比对像素采样）查找已备份文件的编码名
     */
    private String findBackupedEncodeName(List<BackupedPicPo> backupedPicPoList, String filePath) {
        // Videos match on file length alone; other files must match both length and the pixel
        // sampling string from BitmapCropUtil, and a null sampling matches nothing. File.length()
        // gives 0 for a missing file, which then only matches records of length 0.
        if (backupedPicPoList != null && !backupedPicPoList.isEmpty() && !TextUtils.isEmpty(filePath)) {
            long length = new File(filePath).length();
            if (MediaFileUtil.isVideoFile(filePath)) {
                for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                    if (backupedPicPo.getFileLen() == length) {
                        return backupedPicPo.getEncodeName();
                    }
                }
            } else {
                String pixelRgbHexSampling = BitmapCropUtil.getPixelRgbHexSampling(filePath);
                for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                    if (backupedPicPo.getFileLen() == length && pixelRgbHexSampling != null
                            && pixelRgbHexSampling.equals(backupedPicPo.getHexSampling())) {
                        return backupedPicPo.getEncodeName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 把本地图片分组展开，形成本地图片列表
     * @param fileScanGroupVoList
     * @return
     */
    private List<LocalPicVo> collectLocalPicVos(List<FileScanGroup> fileScanGroupVoList) {
        // Flattens the groups in order; a null or empty input gives an empty list, never null.
        List<LocalPicVo> localPicVoList = new ArrayList<>();
        if (fileScanGroupVoList != null && !fileScanGroupVoList.isEmpty()) {
            for (FileScanGroup group : fileScanGroupVoList) {
                localPicVoList.addAll(group.getLocalPicVos());
            }
        }
        return localPicVoList;
    }

    /**
     * 把私有空间云盘图片分组展开，形成私有空间图片列表
     * @param melveBexGroupVoList 私有空间分组照片列表
     * @return
     */
    private List<MelveBexPicVo> collectPrivatePicVos(List<MelveBexGroupVo> melveBexGroupVoList) {
        // Flattens the groups in display order and skips any group whose picture list is null. A
        // picture's index in this list is the start position handed to the detail page.
        List<MelveBexPicVo> privatePicVoList = new ArrayList<>();
        if (melveBexGroupVoList != null && !melveBexGroupVoList.isEmpty()) {
            for (MelveBexGroupVo group : melveBexGroupVoList) {
                if (group.getMelveBexPicVos() != null) {
                    privatePicVoList.addAll(group.getMelveBexPicVos());
                }
            }
        }
        return privatePicVoList;
    }

    private void intervalSelect() {
        // IntervalSelector works on the adapter's group list and reports whether it changed any
        // selection; only then is the whole list redrawn.
        boolean intervalSelSuc = IntervalSelector.intervalSelPrivatePicsVoList(getMelveBexPicsVos());
        if (intervalSelSuc) {
            adapter.notifyDataSetChanged();
        }
    }

    private void fillCityFilter(List<String> cityList) {
        // Clears and rebuilds the city chips; each chip behaves like a festival chip and only
        // writes its text into the search box.
        if (flCityList != null) {
            flCityList.removeAllViews();
        }
        for (final String city : cityList) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flCityList, false);
            TextView tvCity = itemView.findViewById(R.id.tv_key);
            tvCity.setText(city);
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean suc = SearchContentHelper.setSearchContent(
                            etSearch, city);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!suc) {
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flCityList.addView(itemView, flowLayoutParams);
        }
    }

    private void fillYearFilter(List<String> yearList) {
        // Same as fillCityFilter, for year labels that already carry the 年 suffix added by
        // initData or onQuerySearchKeywordsSuc.
        if (flYearList != null) {
            flYearList.removeAllViews();
        }
        for (final String year : yearList) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flYearList, false);
            TextView tvYear = itemView.findViewById(R.id.tv_key);
            tvYear.setText(year);
            tvYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean suc = SearchContentHelper.setSearchContent(
                            etSearch, year);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!suc) {
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flYearList.addView(itemView, flowLayoutParams);
        }
    }

    private void searchKeywordText(String keywordText) {
        // Rejects null or empty text, text over 100 characters (with a toast) and text made only
        // of spaces. Example: 101 characters give the toast, while three spaces return silently.
        if (keywordText == null) {
            return;
        }
        if (keywordText.length() == 0) {
            return;
        }
        if (keywordText.length() > 100) {
            showToast("输入内容不超过100个字符");
            return;
        }
        if (keywordText.contains(" ")) {
            // 只有空格时不搜索
            if (keywordText.replace(" ", "").length() == 0) {
                return;
            }
        }
        // The filter panel and keyboard go away so the loading view and the results have the
        // screen.
        svFilter.setVisibility(View.GONE);
        // 隐藏键盘
        ScreenUtils.hideSoftKeyBoard(etSearch);
        etSearch.clearFocus();
        // The presenter is created on the first search; the load-more, share, add and delete flows
        // later rely on it having been created here.
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new PrivatePicSearchPresenter(SearchPrivatePicActivity.this);
        }
        llLoading.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new PrivatePicSearchPresenter(SearchPrivatePicActivity.this);
        }
        // Keywords are produced by re-parsing the EditText and are kept for load-more. The three
        // null arguments request a first page, unlike load-more, which passes the last real group
        // and its last picture's encode name.
        picSearchKeywords = activity.getPrivatePicSearchKeyList();
        // 搜索私有空间云盘照片
        List<Integer> yearList = picSearchKeywords.getYearList();
        List<String> addrList = picSearchKeywords.getLocationNameList();
        List<String> festivalList = picSearchKeywords.getFestivalNameList();
        List<String> otherKeywordList = picSearchKeywords.getOtherKeywordList();
        iPrivatePicSearchPresenter.searchMelveBexPicList(
                null, null,null,
                yearList, addrList, festivalList, otherKeywordList);
    }

    /**
     * 全选分组内的照片
     * @param groupPosi
     */
    private void selectGroupAll(int groupPosi) {
        // Marks the group fully selected and shows checkboxes on its pictures, redraws only that
        // group's row, then recounts selections across all groups for the top bar.
        List<MelveBexGroupVo> list = adapter.getList();
        list.get(groupPosi).setSelAll(true);
        List<MelveBexPicVo> melveBexPicsVoList = list.get(groupPosi).getMelveBexPicVos();
        if (melveBexPicsVoList == null) {
            return;
        }
        for (MelveBexPicVo kingMelveBexPicVo : melveBexPicsVoList) {
            kingMelveBexPicVo.setSel(true);
            kingMelveBexPicVo.setShowChk(true);
        }
        adapter.notifyItemChanged(groupPosi);
        int selPicCount = countSelectedPics();
        activity.setSelCount(selPicCount);
    }

    private void initData() {
        // Runs when the sticky FileScanCompletedEvent arrives. Festival chips are rebuilt, and
        // years and cities come first from the local cache, so chips show without a request.
        // Example: a cached year string 2021,2020, splits into two entries, because String.split
        // drops the trailing empty one, and becomes the labels 2021年 and 2020年.
        initFestivalFilter();
        yearList = new ArrayList<>();
        String yearListStr = CacheInfoTool.pickPrivatePicSearchKeywordsYears();
        if (!TextUtils.isEmpty(yearListStr)) {
            String[] years = yearListStr.split(",");
            if (years != null && years.length > 0) {
                for (String year : years) {
                    // Duplicate years in the cache are skipped; cities below are added as they
                    // come.
                    if (!yearList.contains(year + "年")) {
                        yearList.add(year + "年");
                    }
                }
            }
            if (!yearList.isEmpty()) {
                llYearList.setVisibility(View.VISIBLE);
                // 填充年份区域
                fillYearFilter(yearList);
            }
        }
        cityList = new ArrayList<>();
        String cityListStr = CacheInfoTool.pickPrivatePicSearchKeywordsCities();
        if (!TextUtils.isEmpty(cityListStr)) {
            String[] cities = cityListStr.split(",");
            if (cities != null && cities.length > 0) {
                for (String city : cities) {
                    cityList.add(city);
                }
            }
            if (!cityList.isEmpty()) {
                llCityList.setVisibility(View.VISIBLE);
                // 填充城市区域
                fillCityFilter(cityList);
            }
        }
        // A server query for fresh years and cities is made only for a logged-in account whose
        // cloud picture total length is above zero; the answer arrives in
        // onQuerySearchKeywordsSuc.
        if (ActiveTimeManager.getInstance().isLoginedStatus()) {
            // 未登录不需要获取年份和城市
            if (CustomApp.getInstance().getCloudPicFilesLen() > 0) {
                iSearchKeywordsPresenter = new SearchKeywordsPresenter(activity);
                // 获取城市和年份
                iSearchKeywordsPresenter.queryPrivatePicListSearchKeywords(null);
            }
        }
    }

    /**
     * 长按条目后，触发批量选择功能
     * @param groupPosi
     * @param picPosi
     */
    private void enterSelectMode(int groupPosi, int picPosi) {
        // A long press switches selection mode for all groups together, judged by the pressed
        // group's selModel flag. Leaving resets every picture to selected with a hidden checkbox,
        // the same default state that resetData sets.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        int selPicCount = 0;
        if (melveBexGroupVoList.get(groupPosi).isSelModel()) {
            // 取消批量选择模式
            activity.hideBatchProcessLayout();
            for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
                melveBexGroupVo.setSelModel(false);
                // 全部是选中状态
                melveBexGroupVo.setSelAll(true);
                List<MelveBexPicVo> melveBexPicsVoList = melveBexGroupVo.getMelveBexPicVos();
                if (melveBexPicsVoList == null) {
                    continue;
                }
                for (MelveBexPicVo melveBexPicVo : melveBexPicsVoList) {
                    selPicCount++;
                    melveBexPicVo.setSel(true);
                    melveBexPicVo.setShowChk(false);
                }
            }
        } else {
            // 进入批量选择模式
            activity.showBatchProcessLayout();
            int size = melveBexGroupVoList.size();
            for (int i = 0; i < size; i++) {
                melveBexGroupVoList.get(i).setSelModel(true);
                List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVoList.get(i).getMelveBexPicVos();
                if (melveBexPicVoList == null) {
                    continue;
                }
                if (melveBexPicVoList.size() == 1) {
                    // 只有一张照片
                    if (i == groupPosi) {
                        // 长按的条目
                        melveBexGroupVoList.get(i).setSelAll(true);
                    } else {
                        melveBexGroupVoList.get(i).setSelAll(false);
                    }
                } else {
                    melveBexGroupVoList.get(i).setSelAll(false);
                }
                if (i == groupPosi) {
                    int childSize = melveBexPicVoList.size();
                    // 长按的分组
                    for (int j = 0; j < childSize; j++) {
                        melveBexPicVoList.get(j).setShowChk(true);
                        if (j == picPosi) {
                            // 长按的条目
                            melveBexPicVoList.get(j).setSel(true);
                            selPicCount++;
                        } else {
                            melveBexPicVoList.get(j).setSel(false);
                        }
                    }
                } else {
                    for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                        melveBexPicVo.setShowChk(true);
                        melveBexPicVo.setSel(false);
                    }
                }
            }
        }
        List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVoList.get(groupPosi).getMelveBexPicVos();
        if (melveBexPicVoList != null) {
            for (MelveBexPicVo kingMelveBexPicVo : melveBexPicVoList) {
                boolean sel = kingMelveBexPicVo.isSel();
            }
        }
        if (selPicCount > 0) {
            activity.setSelCount(selPicCount);
        } else {
            activity.setSelCount(selPicCount);
        }
        // The whole list is redrawn because every group's checkbox visibility changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置单张照片的选中状态，并同步分组的全选状态
     */
    private void toggleItemSelection(int groupPosi, int picPosi, boolean isSel) {
        // Sets one picture's flag, then recounts its group. If every picture is now selected the
        // group's selAll becomes true, otherwise false, and the adapter updates just that cell
        // with the group state. Example: in a group of 4 with 3 selected, selecting the 4th gives
        // 4 = size, so selAll turns true. The top-bar count is then recomputed over all groups.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList.get(groupPosi).getMelveBexPicVos() == null) {
            return;
        }
        MelveBexPicVo picVo = melveBexGroupVoList.get(groupPosi).getMelveBexPicVos().get(picPosi);
        picVo.setSel(isSel);
        melveBexGroupVoList.get(groupPosi).getMelveBexPicVos().get(picPosi).setSel(isSel);
        List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVoList.get(groupPosi).getMelveBexPicVos();
        int groupSelCount = 0;
        for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
            if (melveBexPicVo.isSel()) {
                groupSelCount++;
            }
        }
        if (groupSelCount == melveBexPicVoList.size()) {
            melveBexGroupVoList.get(groupPosi).setSelAll(true);
            adapter.updateInnerItem(true, groupPosi, picPosi, picVo);
        } else {
            melveBexGroupVoList.get(groupPosi).setSelAll(false);
            adapter.updateInnerItem(false, groupPosi, picPosi, picVo);
        }
        int selPicCount = countSelectedPics();
        activity.setSelCount(selPicCount);
    }

    /**
     * 处理删除逻辑
     */
    public void deletePics() {
        // Collects encode names of pictures whose checkbox is showing and which are selected.
        // Outside selection mode every checkbox is hidden, so the default all-selected state
        // yields nothing to delete.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        if (needDelEncodeNameList == null) {
            needDelEncodeNameList = new ArrayList<>();
        } else {
            needDelEncodeNameList.clear();
        }
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                if (melveBexPicVo.isShowChk() && melveBexPicVo.isSel()) {
                    needDelEncodeNameList.add(melveBexPicVo.getPicEncodeName());
                }
            }
        }
        // With nothing chosen a toast is shown; more than 50 names are refused with a limit toast,
        // so 50 is the largest batch.
        if (needDelEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        if (needDelEncodeNameList.size() > 50) {
            showToastById(R.string.delete_file_list_count_limit_tip);
            return;
        }
        String txt = getString(R.string.del_private_album_img_tip);
        CommonDialog dialog = new CommonDialog(activity, txt)
                .setTitle("删除")
                .setPositiveButton(getResources().getString(R.string.delete),
                        new CommonDialog.DialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                showLoading(R.string.deleting);
                                // Selection is reset before the requests start, but the names are
                                // already held in needDelEncodeNameList, which the later callbacks
                                // read. Deletion runs in two steps: removal from every NorraNo
                                // album first, then onRmvPicFromeAllNorraNoSuc issues the actual
                                // delete.
                                activity.restoreDefaultStatus();
                                // 先从所有共享相册中删除
                                iPrivatePicSearchPresenter.removePicFromAllNorraNo(needDelEncodeNameList);
                            }
                        }).setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public List<MelveBexGroupVo> getMelveBexPicsVos() {
        // Gives null before the first results have created an adapter.
        if (adapter == null) {
            return null;
        }
        return adapter.getList();
    }

    /**
     * 根据搜索获取搜索的关键字集合
     */
    public PicSearchKeywords getPrivatePicSearchKeyList() {
        // Gives null when the box is empty; otherwise the untrimmed text goes to KeywordParser.
        String keyword = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        return KeywordParser.parseKeywords(activity, keyword);
    }

    /**
     * 点击列表项进入大图查看界面
     *
     * @param melveBexGroupVoList
     * @param groupPosi
     * @param picPosi
     * @param imageView
     */
    public void gotoPrivatePicListBigImgScanPage(List<MelveBexGroupVo> melveBexGroupVoList,
                                                 int groupPosi, int picPosi, View imageView) {
        // The detail page receives the whole flattened result list and the tapped picture's index
        // through a sticky event posted before the start, so the event is waiting whenever that
        // page registers. A picDetailPageEnter of 2 tags this entry point, and
        // onScanCloudPicDetailEvent acts only on events carrying the same value.
        MelveBexGroupVo melveBexGroupVo = melveBexGroupVoList.get(groupPosi);
        if (melveBexGroupVo == null) {
            return;
        }
        List<MelveBexPicVo> melveBexPicsVoList = melveBexGroupVo.getMelveBexPicVos();
        if (melveBexPicsVoList == null || melveBexPicsVoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, CloudPrivatePicDetailActivity.class);
        CloudMelveBexVo cloudMelveBexVo = new CloudMelveBexVo();
        cloudMelveBexVo.setAlbumName(getString(R.string.all));
        intent.putExtra("albumInfo", cloudMelveBexVo);
        intent.putExtra("picDetailPageEnter", 2);
        List<MelveBexPicVo> privatePicVoList = collectPrivatePicVos(melveBexGroupVoList);
        int initPosi = CityUtils.findIndexFromAllPicList(privatePicVoList, melveBexPicsVoList.get(picPosi));
        MelveBexPicDetailListEvent melveBexPicDetailListEvent = new MelveBexPicDetailListEvent(privatePicVoList, initPosi);
        EventBus.getDefault().postSticky(melveBexPicDetailListEvent);
        // On Lollipop and later the tapped image becomes the shared element named pic, the same
        // key the exit callback maps back. If the options are rejected with
        // IllegalArgumentException, the page opens without the transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "pic");
            try {
                ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, optionsCompat.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            }
        } else {
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
    }

    /**
     * 刷新列表
     */
    public void notifyPicList() {
        // Refreshes the top-bar count and size text before redrawing all rows.
        int selPicCount = countSelectedPics();
        activity.setSelCount(selPicCount);
        adapter.notifyDataSetChanged();
    }

    private int countSelectedPics() {
        // Counts every picture whose sel flag is set, whether or not its checkbox shows.
        int selPicCount = 0;
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                if (melveBexPicVo.isSel()) {
                    selPicCount++;
                }
            }
        }
        return selPicCount;
    }

    /**
     * 更新选中数量、全选按钮文字和选中文件总大小
     */
    private void setSelCount(int selPicCount) {
        // The button reads 取消全选 only when the given count equals the total picture count; any
        // other count shows 全选. Example: with 5 pictures over two groups, a count of 5 gives 取消全选
        // and 4 gives 全选. The size text sums only checked pictures and is formatted by
        // FileSizeUtils.
        PicCountInfo picCountInfo = countPicListSizeAndSelPicListLen();
        if (selPicCount == picCountInfo.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + selPicCount + " 项");
        String fileSizeTxt = FileSizeUtils.formetFileSize(picCountInfo.getFileListLen());
        tvSelSubTitle.setText("（" + fileSizeTxt + "）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 统计照片总数和已选中照片的文件总长度
     */
    public PicCountInfo countPicListSizeAndSelPicListLen() {
        // The count covers all pictures in all groups. The length sum covers only pictures with a
        // visible checkbox and sel set, so outside selection mode it is 0.
        int picCount = 0;
        long selFileLen = 0L;
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                picCount++;
                if (melveBexPicVo.isShowChk() && melveBexPicVo.isSel()) {
                    selFileLen += melveBexPicVo.getFileLen();
                }
            }
        }
        PicCountInfo picCountInfo = new PicCountInfo();
        picCountInfo.setCount(picCount);
        picCountInfo.setFileListLen(selFileLen);
        return picCountInfo;
    }

    /**
     * 添加到私有空间
     */
    public void addToMelveBex() {
        // Menu item type 0 is an existing album, whose name becomes the target; type 1 opens the
        // create dialog. The menu is kept in a field so later callbacks can update or dismiss it.
        addToMelveBexPop = new AddToAlbumMenu(activity, "全部");
        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumMenu.AlbumMenuClickListener() {
            @Override
            public void onItemClick(AlbumMenuItem menuItem) {
                int itemType = menuItem.getItemType();
                if (itemType == 0) {
                    // 选择已有相册
                    addPicsToMelveBex(menuItem.getMelveBexItem().getAlbumName());
                } else if (itemType == 1) {
                    // 点击新建相册按钮
                    showCreateAlbumDialog();
                }
            }
        });
    }

    private void addPicsToMelveBex(String folderName) {
        // Unlike deletePics, this gathers every picture with sel set, whatever its checkbox
        // visibility. The result comes back in onAddPicToMelveBexSuc or onAddPicToMelveBexFail.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        List<String> encodeNameList = new ArrayList<>();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo kingVo : melveBexPicVoList) {
                if (kingVo.isSel()) {
                    encodeNameList.add(kingVo.getPicEncodeName());
                }
            }
        }
        if (encodeNameList.isEmpty()) {
            ToastUtils.show(activity, R.string.please_choose);
            return;
        }
        iPrivatePicSearchPresenter.addPicToMelveBex(encodeNameList, folderName);
    }

    /**
     * 显示创建相册窗口
     */
    private void showCreateAlbumDialog() {
        // Album limits depend on the member level from UserInfoManager: level 0 allows 4, level 1
        // allows 30 and level 2 allows 80, and levels 1 and 2 must also be inside their active
        // time. Example: a level 1 account holding 30 albums gets the upgrade dialog with 30,
        // while level 2 at 80 only gets a toast. Any other level skips these checks.
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if (melveBexList == null) {
            melveBexList = new ArrayList<>();
        }
        // 获取会员等级
        int memLevel = UserInfoManager.pickMemberLevel();
        // 会员等级，0:注册用户，1:普通会员，2：高级会员
        if (memLevel == 0) {
            // 注册用户
            if (melveBexList.size() >= 4) {
                // 达到注册用户创建私有相册的上限
                String tipTxt = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(tipTxt);
                return;
            }
        } else if (memLevel == 1) {
            // 普通会员
            if (!ActiveTimeManager.getInstance().isInActiveTime()) {
                // 到期了
                showExpiredDialog();
                return;
            }
            // 达到普通会员创建私有相册的上限
            if (melveBexList.size() >= 30) {
                String tipTxt = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(tipTxt);
                return;
            }
        } else if (memLevel == 2) {
            // 高级会员
            if (!ActiveTimeManager.getInstance().isInActiveTime()) {
                // 到期了
                showExpiredDialog();
                return;
            }
            // 达到高级会员创建私有相册的上限
            if (melveBexList.size() >= 80) {
                String tipTxt = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtils.show(activity, tipTxt);
                return;
            }
        }
        CommonDialog dialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        // EditTextInputFilters restricts which characters the name field accepts before the dialog
        // is shown.
        EditTextInputFilters.setFileNameEditTextInhibitInputSpeChat(nameEdit);
        dialog.setView(view);
        dialog.setTitle(getString(R.string.create_private_album));
        dialog.setPositiveButton(R.string.create, new CommonDialog. DialogClickListener(){

            @Override
            public void onClick(Dialog dialog) {
                // An empty or duplicate name returns before the dismiss call, with a toast. The
                // duplicate check re-reads the app-wide album list at tap time and compares exact
                // names.
                String albumName = nameEdit.getText().toString();
                if (TextUtils.isEmpty(albumName)) {
                    ToastUtils.show(activity, R.string.album_name_cannot_empty);
                    return;
                }
                List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
                if (melveBexList != null && !melveBexList.isEmpty()) {
                    for (MelveBexItem melveBexItem : melveBexList) {
                        // 判断名称是否重复
                        if (melveBexItem.getAlbumName().equals(albumName)) {
                            ToastUtils.show(activity, R.string.albumname_is_not_repeat);
                            return;
                        }
                    }
                }
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
                // 发起创建私有相册请求
                iPrivatePicSearchPresenter.createMelveBex(albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog. DialogNegativeListener() {

            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Focus and keyboard are requested after show, so the name field is ready for typing.
        requestFocusAndShowKeyboard(nameEdit);
    }

    private void showExpiredDialog() {
        // The renew button closes this dialog and the add-to menu before opening
        // MembershipActivity.
        final CommonDialog dialog = new CommonDialog(activity, getString(R.string.cloud_disk_service_expired));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_renew, new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(SearchPrivatePicActivity.this.activity,
                        MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void showFilterHideLoading() {
        // Back to the filter state: panel shown, loading, empty and list views hidden. The adapter
        // and its data stay in place.
        svFilter.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * 显示升级提示
     *
     * @param tipTxt
     */
    private void showUpgradeDialog(String tipTxt) {
        // Same flow as showExpiredDialog, with the given upgrade text and an upgrade button.
        final CommonDialog dialog = new CommonDialog(activity, tipTxt);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(SearchPrivatePicActivity.this.activity,
                        MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 提前设置退出时的共享元素
     */
    private void setPrivatePicListExitSharedElement(final List<MelveBexGroupVo> melveBexGroupVoList,
                                                   final LinearLayoutManager linearLayoutManager) {
        // Installs the callback that picks the return-transition target after the detail page
        // closes. It is called after every successful page, so it captures the current group list
        // and layout manager.
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        if (linearLayoutManager == null) {
            return;
        }
        // 提前设置退出时的共享元素
        this.setExitSharedElementCallback(new SharedElementCallback() {

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (melveBexGroupVoList.isEmpty()) {
                    return;
                }
                // The encode name is read and then cleared, so each return from the detail page
                // maps a shared element at most once.
                String exitCloudPicEncodeName = CustomApp.getInstance().getExitCloudPicEncodeName();
                if (TextUtils.isEmpty(exitCloudPicEncodeName)) {
                    return;
                }
                PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(melveBexGroupVoList, exitCloudPicEncodeName);
                CustomApp.getInstance().setExitCloudPicEncodeName(null);
                if (posi == null) {
                    return;
                }
                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) {
                    return;
                }
                List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVoList.get(grpPosi).getMelveBexPicVos();
                if (melveBexPicVoList == null) {
                    return;
                }
                ImageView imgView = melveBexPicVoList.get(childPosi).getImageView();
                if (imgView == null) {
                    return;
                }
                // 屏幕中第一个可见条目
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // 屏幕中最后一个可见条目
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Group indexes are compared with adapter positions, which in this list are
                // groups, as notifyItemChanged(groupPosi) also assumes. An off-screen group clears
                // names and shared elements, so no transition targets a view that is not shown.
                if (grpPosi > lastVisibleItemPosition || grpPosi < firstVisibleItemPosition) {
                    names.clear();
                    sharedElements.clear();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The key pic matches the shared element name given in
                    // gotoPrivatePicListBigImgScanPage.
                    names.add(imgView.getTransitionName());
                    sharedElements.put("pic", imgView);
                }
            }

        });
    }

    @Override
    public void onQueryMelveBexPicListSuc(boolean isFirstLoad,
                                              List<MelveBexGroupVo> melveBexGroupVoList,
                                              boolean isAllLoaded) {
        // Handles both first pages and load-more pages. A first page drops the old adapter so a
        // new search starts clean, and an empty first page shows the empty view with adapter left
        // null, which makes the load-more guards return early.
        isRequestingData = false;
        refreshLayout.finishRefresh();
        llLoading.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        svFilter.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (isFirstLoad) {
            // 首次加载
            adapter = null;
            if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
                rlEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                return;
            }
        }
        rvPics.setVisibility(View.VISIBLE);
        if (adapter == null) {
            // A fresh list gets an empty group appended; the paging code relies on this trailing
            // entry and always reads size() - 2.
            List<MelveBexGroupVo> newMelveBexGroupVoList = new ArrayList<>();
            if (melveBexGroupVoList != null && !melveBexGroupVoList.isEmpty()) {
                newMelveBexGroupVoList.addAll(melveBexGroupVoList);
                // 末尾额外增加一个空分组
                newMelveBexGroupVoList.add(new MelveBexGroupVo());
            }
            adapter = new PrivatePicGroupAdapter(activity, rvPics,
                    newMelveBexGroupVoList, false);
            adapter.setAllPicDataLoadCompleted(isAllLoaded);
            adapter.setHasStableIds(true);
            rvPics.setAdapter(adapter);
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new PrivatePicGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int groupPosi, int picPosi, View imgView) {
                    activity.gotoPrivatePicListBigImgScanPage(adapter.getList(), groupPosi, picPosi, imgView);
                }
            });
            adapter.setOnPicItemLongClickListener(new PrivatePicGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int groupPosi, int picPosi) {
                    enterSelectMode(groupPosi, picPosi);
                }
            });
            adapter.setOnSelectTxtClickListener(new PrivatePicGroupAdapter.OnSelectTxtClickListener() {

                @Override
                public void onClick(int groupPosi) {
                    // A group header tap clears the group when it is fully selected and selects
                    // all of it otherwise.
                    boolean isSelAll = adapter.getList().get(groupPosi).isSelAll();
                    if (isSelAll) {
                        clearGroupSelection(groupPosi);
                    } else {
                        selectGroupAll(groupPosi);
                    }
                }
            });
            adapter.setOnCheckClickListener(new PrivatePicGroupAdapter.OnCheckClickListener() {

                @Override
                public void onClick(int groupPosi, int picPosi) {
                    List<MelveBexPicVo> melveBexPicsVoList = adapter.getList().get(groupPosi).getMelveBexPicVos();
                    if (melveBexPicsVoList == null) {
                        return;
                    }
                    if (melveBexPicsVoList.isEmpty()) {
                        return;
                    }
                    // A checkbox tap flips the picture's current flag through toggleItemSelection.
                    boolean newIsSel = !melveBexPicsVoList.get(picPosi).isSel();
                    if (newIsSel) {
                        // 选中当前条目
                        toggleItemSelection(groupPosi, picPosi,true);
                    } else {
                        // 取消选择当前条目
                        toggleItemSelection(groupPosi, picPosi, false);
                    }
                }

            });
            adapter.setOnSwipeSelectListener(new PrivatePicGroupAdapter.OnSwipeSelectListener() {

                @Override
                public void onStartSwipe() {
                    // Arms capture of the start item's state for the next onSwipe.
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int groupPosi, int picPosi) {
                    List<MelveBexPicVo> melveBexPicsVoList = adapter.getList().get(groupPosi).getMelveBexPicVos();
                    if (melveBexPicsVoList == null) {
                        return;
                    }
                    if (melveBexPicsVoList.isEmpty()) {
                        return;
                    }
                    // The first swiped item's state decides the action for the whole swipe:
                    // starting on a selected picture clears every picture passed over, and
                    // starting on an unselected one selects them.
                    boolean newIsSel = melveBexPicsVoList.get(picPosi).isSel();
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = newIsSel;
                        isSwipeStartRecord = false;
                    }
                    if (isSwipeStartItemChecked) {
                        toggleItemSelection(groupPosi, picPosi,false);
                    } else {
                        toggleItemSelection(groupPosi, picPosi,true);
                    }
                }
            });
        } else {
            List<MelveBexGroupVo> oldMelveBexGroupVoList = adapter.getList();
            if (oldMelveBexGroupVoList == null) {
                return;
            }
            adapter.setAllPicDataLoadCompleted(isAllLoaded);
            if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
                // 加载更多时回调，当前页面没有任何数据，则复用之前的数据
            } else {
                // Load-more merge: the trailing empty group and the last real group, the one sent
                // as paging anchor, are both removed, the new page's groups are appended and the
                // empty group is put back. Example: [A, B, empty] with page [B', C] becomes [A,
                // B', C, empty].
                MelveBexGroupVo lastItem = oldMelveBexGroupVoList.get(oldMelveBexGroupVoList.size() - 1);
                oldMelveBexGroupVoList.remove(oldMelveBexGroupVoList.size() - 1);
                oldMelveBexGroupVoList.remove(oldMelveBexGroupVoList.size() - 1);
                oldMelveBexGroupVoList.addAll(melveBexGroupVoList);
                // 末尾的空分组重新放回
                oldMelveBexGroupVoList.add(lastItem);
            }
            adapter.notifyDataSetChanged();
        }
        // Re-run after each page, so the exit callback searches the current list.
        activity.setPrivatePicListExitSharedElement(adapter.getList(), linearLayoutManager);
    }

    /**
     * 取消分组内照片的选中状态
     */
    private void clearGroupSelection(int groupPosi) {
        // Counterpart of selectGroupAll: the group's pictures keep visible checkboxes but all
        // become unselected, then only that row is redrawn and the global count updated.
        List<MelveBexGroupVo> list = adapter.getList();
        list.get(groupPosi).setSelAll(false);
        List<MelveBexPicVo> melveBexPicsVoList = list.get(groupPosi).getMelveBexPicVos();
        if (melveBexPicsVoList == null) {
            return;
        }
        for (MelveBexPicVo kingMelveBexPicVo : melveBexPicsVoList) {
            kingMelveBexPicVo.setSel(false);
            kingMelveBexPicVo.setShowChk(true);
        }
        adapter.notifyItemChanged(groupPosi);
        int selPicCount = countSelectedPics();
        if (selPicCount > 0) {
            activity.setSelCount(selPicCount);
        } else {
            activity.setSelCount(selPicCount);
        }
    }

    @Override
    public void onQueryMelveBexPicListFail(String msg) {
        // The empty view replaces the loading view only when loading was visible, which is the
        // first-page case; a failed load-more leaves the results already shown untouched.
        isRequestingData = false;
        refreshLayout.finishRefresh();
        if (llLoading.getVisibility() == View.VISIBLE) {
            llLoading.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(activity, msg);
    }

    public void resetData() {
        // Restores the default state outside selection mode: every group selAll and out of
        // selection model, and every picture selected with its checkbox hidden. deletePics relies
        // on the hidden checkboxes so that this state is not taken as a selection.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            melveBexGroupVo.setSelAll(true);
            melveBexGroupVo.setSelModel(false);
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                melveBexPicVo.setShowChk(false);
                melveBexPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消批量选择状态
     */
    public void restoreDefaultStatus() {
        // Leaves selection mode: flags reset, button text back to 全选 and both bars hidden. It runs
        // on the close button, on back and after a successful add, share or delete.
        resetData();
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    public int selAllPics() {
        // Selects every picture, shows every checkbox and returns how many pictures there are,
        // which setSelCount then compares against the same total.
        int selPicCount = 0;
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            melveBexGroupVo.setSelAll(true);
            melveBexGroupVo.setSelModel(true);
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                selPicCount++;
                melveBexPicVo.setShowChk(true);
                melveBexPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selPicCount;
    }

    public void sharePics() {
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        // Target albums come from the cached JSON album list parsed with Gson. Each of the two
        // lists falls back to the app-wide summary when missing or empty, and with neither
        // available a toast is shown and no dialog opens.
        String norraNoData = ShareAlbumCache.pickNorraNoJsonData();
        List<NorraNoData> myNorraNoDataList = null;
        List<NorraNoData> joinNorraNoDataList = null;
        if (!TextUtils.isEmpty(norraNoData)) {
            Gson gson = new Gson();
            NorraNoListResp norraNoListResp = gson.fromJson(norraNoData, NorraNoListResp.class);
            myNorraNoDataList = norraNoListResp.getMyNorraNoList();
            joinNorraNoDataList = norraNoListResp.getJoinNorraNoList();
        }
        if (myNorraNoDataList == null || myNorraNoDataList.isEmpty()) {
            myNorraNoDataList = CustomApp.getInstance().getMyNorraNoSummaryList();
        }
        if (joinNorraNoDataList == null || joinNorraNoDataList.isEmpty()) {
            joinNorraNoDataList = CustomApp.getInstance().getJoinNorraNoSummaryList();
        }
        if ((myNorraNoDataList == null || myNorraNoDataList.isEmpty()) &&
                (joinNorraNoDataList == null || joinNorraNoDataList.isEmpty())) {
            showToastById(R.string.share_album_is_empty);
            return;
        }
        // Names and URLs are collected in step, one of each per selected picture; the URLs go only
        // to the picker dialog.
        List<String> encodeNameList = new ArrayList<>();
        List<String> picUrlList = new ArrayList<>();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                if (melveBexPicVo.isSel()) {
                    encodeNameList.add(melveBexPicVo.getPicEncodeName());
                    picUrlList.add(melveBexPicVo.getPicUrl());
                }
            }
        }
        if (encodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        NorraNoPickerDialog norraNoPickerDialog = new NorraNoPickerDialog(activity, "",
                true, false, new NorraNoPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo selectedAlbumVo, NorraNoPickerDialog dialog) {

                // The size limit is checked after an album is chosen and returns before the dialog
                // is dismissed: 360 or more pictures are refused, so 359 is the largest share.
                if (encodeNameList.size() >= 360) {
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }
                dialog.dismiss();
                norraNoId = selectedAlbumVo.getAlbumId();
                showLoading(R.string.sharing);
                // Sharing first asks the server which pictures still exist; the flow continues in
                // onCheckPicListExistStatusSuc with the saved norraNoId.
                iPrivatePicSearchPresenter.checkPicListExistStatus(encodeNameList);
            }
        });
        norraNoPickerDialog.setPicUrlList(picUrlList);
        norraNoPickerDialog.showMenu(rlContainer);
    }

    /**
     * 首次进入批量选择模式
     */
    public void showBatchProcessLayout() {
        // Shows both bars and resets the button to 全选; enterSelectMode calls setSelCount right
        // after, which may change that text.
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        tvSel.setText("全选");
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
    }

    /**
     * 取消全选
     */
    public void unSelAllPics() {
        // Clears every selection but keeps selModel and the visible checkboxes, so the screen
        // stays in selection mode with nothing chosen.
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        for (MelveBexGroupVo melveBexGroupVo : melveBexGroupVoList) {
            melveBexGroupVo.setSelAll(false);
            melveBexGroupVo.setSelModel(true);
            List<MelveBexPicVo> melveBexPicVoList = melveBexGroupVo.getMelveBexPicVos();
            if (melveBexPicVoList == null) {
                continue;
            }
            for (MelveBexPicVo melveBexPicVo : melveBexPicVoList) {
                melveBexPicVo.setShowChk(true);
                melveBexPicVo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQuerySearchKeywordsSuc(SearchKeywordsResp searchKeywordsResp) {
        // Merges server years and cities into the cached ones; a non-zero retCode leaves
        // everything as it is.
        if (searchKeywordsResp.getRetCode() != 0) {
            return;
        }
        boolean isUpgradeYearListCache = false;
        boolean isUpgradeAddrListCache = false;
        List<Integer> yearList = searchKeywordsResp.getYearList();
        List<Integer> yearIntList = new ArrayList<>();
        if (yearList != null && !yearList.isEmpty()) {
            // 转成Integer集合，取并集
            for (String year : this.yearList) {
                yearIntList.add(Integer.parseInt(year.replace("年", "")));
            }
            for (Integer year : yearList) {
                if (!yearIntList.contains(year)) {
                    yearIntList.add(year);
                    isUpgradeYearListCache = true;
                }
            }
            FileItemSorter.sortDigitalYearList(yearIntList);
        }
        // The cache string gets a trailing comma, as in 2021,2020, which initData's split reads
        // back. It is saved only when the merged list is non-empty, and that list is filled only
        // when the server sent years.
        String yearListStr = "";
        for (Integer year : yearIntList) {
            yearListStr += (year + ",");
        }
        if (!yearIntList.isEmpty()) {
            CacheInfoTool.savePrivatePicSearchKeywordsYears(yearListStr);
        }
        // Year chips are rebuilt only when the server added a year.
        if (isUpgradeYearListCache) {
            this.yearList.clear();
            for (Integer year : yearIntList) {
                if (!this.yearList.contains(year + "年")) {
                    this.yearList.add(year + "年");
                }
            }
            llYearList.setVisibility(View.VISIBLE);
            // 填充年份区域
            fillYearFilter(this.yearList);
        }

        List<String> addrList = searchKeywordsResp.getAddrList();
        if (addrList != null && !addrList.isEmpty()) {
            // The raw address list is cached as JSON before city names are extracted.
            CacheInfoTool.savePrivatePicAddrList(JsonUtils.toJsonStr(addrList));
            String city = null;
            for (String addr : addrList) {
                if (TextUtils.isEmpty(addr)) {
                    continue;
                }
                // City extraction by comma count: with two commas the part after the last comma is
                // dropped, with one or none the whole address is kept, and with more the address
                // is skipped. Anything still holding a comma keeps only the part after the first
                // comma. Example: A,B,C becomes A,B and then B; A,B becomes B; A stays A.
                int count = StringUtil.countMatches(addr, ",");
                if (count == 2) {
                    city = addr.substring(0, addr.lastIndexOf(","));
                } else if (count == 1) {
                    city = addr;
                } else if (count == 0){
                    city = addr;
                } else {
                    // 逗号超过2个的地址不处理
                    continue;
                }
                if (city.contains(",")) {
                    city = city.substring(city.indexOf(",") + 1);
                }
                if (!cityList.contains(city)) {
                    cityList.add(city);
                    isUpgradeAddrListCache = true;
                }
            }
        }

        String cityListStr = "";
        for (String city : cityList) {
            cityListStr += (city + ",");
        }
        // The city string is saved on every successful response, even when no city was added;
        // chips are rebuilt only when one was.
        CacheInfoTool.savePrivatePicSearchKeywordsCities(cityListStr);
        if (isUpgradeAddrListCache) {
            llCityList.setVisibility(View.VISIBLE);
            // 填充城市区域
            fillCityFilter(cityList);
        }
    }

    @Override
    public void onQuerySearchKeywordsFail(String msg) {

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        // Only back is consumed here. Back goes through handleBackPressed so that
        // selection mode is left first.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFileScanCompletedEvent(FileScanCompletedEvent fileScanCompletedEvent) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent delMelveBexSinglePicEvent) {
        // Removes one picture by encode name; a group left empty is removed along with it, so no
        // empty header remains.
        String encodeName = delMelveBexSinglePicEvent.getEncodeName();
        List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
        if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
            return;
        }
        PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(melveBexGroupVoList, encodeName);
        if (posi == null) {
            return;
        }
        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        if (melveBexGroupVoList.get(grpPosi).getMelveBexPicVos() != null) {
            melveBexGroupVoList.get(grpPosi).getMelveBexPicVos().remove(childPosi);
            if (melveBexGroupVoList.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                // 一组中的已经删空了照片，把这个分组也删除
                melveBexGroupVoList.remove(grpPosi);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicListExistStatusResp) {
        // Only pictures the server reports as existing become share items, and missing ones are
        // set aside. Height and width are parsed inside one try, so a bad height leaves width
        // unset too, yet the item is still added.
        if (checkPicListExistStatusResp.getRetCode() == 0) {
            List<PicExistStatusItem> picExistStatusItemList = checkPicListExistStatusResp.getItems();
            List<AddPicToNorraNoItem> addPicToNorraNoItemList = new ArrayList<>();
            List<String> notExistEncodeNameList = new ArrayList<>();
            for (PicExistStatusItem item : picExistStatusItemList) {
                if (item.isExist()) {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(item.getEncodeName());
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
                    addPicToNorraNoItemList.add(addPicToNorraNoItem);
                } else {
                    notExistEncodeNameList.add(item.getEncodeName());
                }
            }
            // If none exist, the loading dialog closes with a file-not-found toast and no add
            // request is sent.
            if (addPicToNorraNoItemList.isEmpty()) {
                showToastById(R.string.file_not_exist);
                dismissLoading();
                return;
            }
            iPrivatePicSearchPresenter.addPicListToNorraNo(norraNoId, addPicToNorraNoItemList);
        } else {
            dismissLoading();
            showToast(checkPicListExistStatusResp.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        dismissLoading();
        // On success selection mode ends and RefreshNorraNoListEvent is posted; on failure the
        // server message is shown and the selection stays.
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            activity.restoreDefaultStatus();
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp createMelveBexResp) {
        dismissLoading();
        // The new album is added to the open add-to menu and appended to the app-wide album list,
        // which later limit and duplicate checks read; CreateMelveBexSucEvent is then posted.
        if (createMelveBexResp.getRetCode() == 0) {
            // 创建成功
            addToMelveBexPop.addMelveBexItem(createMelveBexResp.getMelveBexItem());
            List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
            if (melveBexList == null) {
                melveBexList = new ArrayList<>();
            }
            melveBexList.add(createMelveBexResp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(melveBexList);
            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        } else {
            showToast(createMelveBexResp.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onAddPicToMelveBexSuc(BaseRespon baseRespon) {
        dismissLoading();
        // Success closes the menu if it is still showing, leaves selection mode and posts
        // AddPicToMelveBexSucEvent.
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.add_suc);
            if (addToMelveBexPop != null && addToMelveBexPop.isShowing()) {
                addToMelveBexPop.dismiss();
            }
            activity.restoreDefaultStatus();
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon baseRespon) {
        dismissLoading();
        // Second delete step. Each name is looked up again, its file length is added to a running
        // total and the picture is removed, and a group left empty is removed too. The lookup
        // repeats per name because earlier removals shift positions.
        if (baseRespon.getRetCode() == 0) {
            if (needDelEncodeNameList == null || needDelEncodeNameList.isEmpty()) {
                return;
            }
            List<MelveBexGroupVo> melveBexGroupVoList = adapter.getList();
            if (melveBexGroupVoList == null || melveBexGroupVoList.isEmpty()) {
                return;
            }
            boolean isRemoved = false;
            long delFileLen = 0L;
            for (String encodeName : needDelEncodeNameList) {
                PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(melveBexGroupVoList, encodeName);
                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();
                if (grpPosi >= 0 && childPosi >= 0
                        && melveBexGroupVoList.get(grpPosi).getMelveBexPicVos() != null) {
                    delFileLen += melveBexGroupVoList.get(grpPosi).getMelveBexPicVos().get(childPosi).getFileLen();
                    melveBexGroupVoList.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                    if (melveBexGroupVoList.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                        // 一组中的已经删空了照片，把这个分组也删除
                        melveBexGroupVoList.remove(grpPosi);
                    }
                    isRemoved = true;
                }
            }
            if (isRemoved) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DelMelveBexSearchResultMulPicEvent(needDelEncodeNameList));
            }
            if (delFileLen > 0L) {
                // 扣减云盘照片总大小
                long cloudPicFilesLen = CustomApp.getInstance().getCloudPicFilesLen();
                if (cloudPicFilesLen > delFileLen) {
                    CustomApp.getInstance().setCloudPicFilesLen(cloudPicFilesLen - delFileLen);
                }
            }
            // Local records are deleted for all saved names, whether or not each was found in this
            // list.
            PicRecordDbHelper.getInstance(activity).deleteRecByEncodeNameList(needDelEncodeNameList);
            return;
        }
        showToast(baseRespon.getRetMsg());
    }

    @Override
    public void onDeleteMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon removeAllNorraNoPicResp, List<String> encodeNameList) {
        // The first delete step succeeded, so the delete request now uses the names saved in
        // needDelEncodeNameList. The loading dialog stays up until onDeleteMelveBexPicSuc or a
        // failure callback closes it.
        if (removeAllNorraNoPicResp.getRetCode() == 0) {
            // 再从私有空间中删除
            iPrivatePicSearchPresenter.deletePic(needDelEncodeNameList);
        } else {
            dismissLoading();
            showToast(removeAllNorraNoPicResp.getRetMsg());
        }
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanCloudPicDetailEvent(ScanCloudPicDetailEvent scanCloudPicDetailEvent) {
        // Keeps the list aligned with the picture shown on a detail page opened from here. Events
        // from other entry points are ignored, and a picture whose targetY is above zero causes no
        // scroll; otherwise the list scrolls to that picture's group.
        int picDetailPageEnter = scanCloudPicDetailEvent.getPicDetailPageEnter();
        if (picDetailPageEnter != 2) {
            // 非　私有空间图片详情页
            return;
        }
        String picEncodeName = scanCloudPicDetailEvent.getPicEncodeName();
        PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(
                adapter.getList(), picEncodeName);
        if (posi == null) {
            return;
        }
        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        if (adapter.getList().get(grpPosi).getMelveBexPicVos().get(childPosi).getTargetY() > 0) {
            return;
        }
        // The scroll is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
            }
        });
    }

    /**
     * 当前是否是选择模式
     * @return
     */
    public boolean isSelPicMode() {
        return false;
    }

}
