/*
 * Searches pictures on the device and in private albums, either by a typed keyword (searchMode 0)
 * or by coordinates from the launching intent (searchMode 1), with one ViewPager2 tab per source
 * whose fragments are cached in fields so they can be called directly. A sticky
 * FileScanCompletedEvent delivers the scanned files and runs initData, which builds festival, year
 * and city chips from cache, from a background rescan and, when the user is logged in, from the
 * server. Fragments call the public methods here to enter selection mode and report counts, and
 * the bottom bar then deletes, collects, uploads or shares. Sharing may pass through
 * FileUploadActivity and onActivityResult before the share presenter's callbacks finish it.
 */
package com.mx.brivotor.moudle.picsearch.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.longsh.longshlibrary.PagerSlidingTabStrip;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.moudle.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;
import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.ActiveTimeManager;
import account.FileCheckManager;
import account.UploadConfigChecker;
import backup.BackupedPicService;
import collect.CollectRecordPo;
import collect.CollectRecordService;
import count.PicCountResult;
import dialog.CommonDialog;
import dialog.LoadingDialogManager;
import helper.BitmapCropUtil;
import helper.FestivalHelper;
import helper.FileItemSorter;
import helper.ImgVideoCounter;
import helper.IntervalSelHelper;
import helper.MediaStoreHelper;
import helper.SpanPosHelper;
import localgroup.FileScanGroup;
import picsearchlist.SearchLocalPicFragment;
import picsearchlist.SearchPrivatePicFragment;
import position.PicPosition;
import privatepic.MelveBexPicGroupVo;
import privatepic.MelveBexPicVo;
import searchkey.PrivatePicSearchKeys;
import searchkeywords.ISearchKeywordsPresenter;
import searchkeywords.SearchKeywordsPresenter;
import searchutil.KeywordsParser;
import searchutil.SearchInputHelper;
import searchview.ISearchKeywordsView;
import norrano.NorraNoPickerDialog;
import sharepresenter.ILocalPicSharePresenter;
import sharepresenter.LocalPicSharePresenter;
import shareview.ILocalPicShareView;
import uploaddialog.PrivateAlbumSelDialog;
import utils.CityUtils;
import utils.FileSizeUtils;
import utils.JsonUtils;
import utils.MediaFileUtil;
import utils.ScreenUtils;
import utils.StrUtils;
import utils.TimeUtils;

/**
 * Acts as the view for both the search-keywords presenter and the local share presenter, whose
 * results come back through the on...Suc and on...Fail overrides further down. It receives
 * EventBus events from the end of onCreate until onDestroy.
 */
public class SearchPicActivity extends BaseActivity implements ISearchKeywordsView,ILocalPicShareView {

    //返回
    public ImageButton ibBack;
    //多标签
    public PagerSlidingTabStrip tabs;
    //viewPager
    public ViewPager2 pager;
    //viewPager适配器
    public PicPagerAdapter pagerAdapter;
    //图片搜索入口
    public LinearLayout llSearch;
    //输入框
    public EditText etSearch;
    //搜索
    public TextView tvSearch;
    //默认数据：年份
    public LinearLayout llYearList;
    public FlowLayout flYearList;
    /**
     * Year chips held as display text with the 年 suffix, e.g. "2023年". onQuerySearchKeywordsSuc
     * strips the suffix and parses each entry back to an integer, so every entry must be numeric
     * once the suffix is gone. The list is created in initData, which has to run before loadYears
     * or the server callback touch it.
     */
    public List<String> yearList;
    //默认数据：节日
    public FlowLayout flFestivalList;
    /**
     * The first entry is the fixed "往年今日" chip, followed by whatever FestivalHelper supplies; the
     * list is rebuilt on each initFestivalList call.
     */
    public List<String> festivalList;
    //默认数据：城市
    public LinearLayout llCityList;
    public FlowLayout flCityList;
    /**
     * City chip texts: address parts reduced by the comma rule in loadCities and
     * onQuerySearchKeywordsSuc, kept without duplicates and cached as one comma-joined string.
     */
    public List<String> cityList;
    //搜索结果
    public RelativeLayout rlSearchResults;
    //顶部已选状态条
    public RelativeLayout rlTopBarSelStatus;
    //选中模式下，操作本地图片
    public LinearLayout llBottomBarSelStatusLocal;
    //选中模式下，操作私密分类图片
    public LinearLayout llBottomBarSelStatusPrivate;
    //选中图片时左上角标题
    public TextView tvSelTitle;
    //已选全部/全不选
    public TextView tvSel;
    //选中图片时左上角副标题
    public TextView tvSelSubTitle;
    //关闭批量选择模式
    public ImageButton ibSelClose;
    //反选
    public TextView tvIntervalSel;
    //进入搜索界面后，显示当前item类型
    public TextView tvTitle;
    //本地图片
    public SearchLocalPicFragment frgmtLocalPicList;
    //点击时显示当前item类型
    public LinearLayout llDataType;
    public TextView tvDataType;
    //各个Tab标题
    public String firstTabTitle;
    /**
     * Both titles are assigned in initView before PicPagerAdapter is constructed, because the
     * adapter copies them into its titles array at construction; assigning them later would leave
     * the tab strip holding null titles.
     */
    public String secondTabTitle;
    //删除
    public LinearLayout llLocalPicDel;
    //分享
    public LinearLayout llLocalPicShare;
    //上传
    public LinearLayout llLocalPicUpload;
    //收藏
    public LinearLayout llLocalPicCollect;
    //根布局容器
    public RelativeLayout rlContainer;
    //私密图册
    public SearchPrivatePicFragment frgmtMelveBexPicList;
    //添加到私密图册
    public LinearLayout llPrivatePicAddTo;
    //分享
    public LinearLayout llPrivatePicShare;
    //删除
    public LinearLayout llPrivatePicDel;
    //搜索面板
    public ScrollView svFilter;
    //Activity实例
    public SearchPicActivity activity;
    //搜索模式，0：根据关键词搜索图片；1：雷达搜索
    public int searchMode;
    //传入的图片路径
    public String picFilePath;
    //经度
    public double dblLongitude;
    //纬度
    public double dblLatitude;
    //线程池
    public ExecutorService executorService;
    //分享到指定云端相册
    public CloudNorraNoSummaryVo cloudNorraNoSummaryVo;
    /**
     * Created on first use in checkPicExistStatus; onCheckPicListExistStatusSuc uses it again to
     * add pictures, relying on that earlier creation.
     */
    public ILocalPicSharePresenter iLocalPicSharePresenter;
    //Tab显示、隐藏动画
    public AlphaAnimation showAnim;
    /**
     * Both fades last 400 ms and play only when showTopBarLayout or hideTopBarLayout actually flip
     * the tab strip between VISIBLE and INVISIBLE.
     */
    public AlphaAnimation hiddenAnim;

    //目前已经备份的图片文件列表
    public List<String> backupedPicFilePathList;

    //从系统相册权限范围内获取到的图片、视频文件列表，
    public List<FileItem> inSystemAlbumPicVideoFileItemList;
    //从系统相册权限范围外获取到的图片、视频文件列表
    public List<FileItem> outOfSystemAlbumPicVideoFileItemList;

    /**
     * Created in initData only for a logged-in user who already has cloud files; its results
     * return through onQuerySearchKeywordsSuc and onQuerySearchKeywordsFail.
     */
    public ISearchKeywordsPresenter iSearchKeywordsPresenter;

    /**
     * Request codes that onActivityResult tells apart: the detail page, the upload page, and the
     * system media-store delete prompt used on Android 11 and above.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    public final int REQ_CODE_UPLOAD = 10002;
    public final int REQ_CODE_DEL_PIC = 10011;

    /**
     * 从系统相册删除时使用的临时变量
     */
    public List<String> toDelPicPathList;

    /**
     * Set once the first onPageSelected has run, so the radar search in mode 1 starts only once
     * per activity instance; onDestroy resets it.
     */
    public boolean isInitDataExecuted = false;

    /**
     * Shared by every chip added to the three FlowLayouts. The margins of 16 set in initView are
     * pixels, because setMargins takes pixel values.
     */
    public LinearLayout.LayoutParams flowLayoutParams;

    /**
     * Reads the intent extras before initView, since initView uses searchMode to decide which
     * header views are shown. When the intent has no searchMode extra, searchMode stays 0 and both
     * coordinates stay 0.0. EventBus is registered last so that a sticky FileScanCompletedEvent,
     * which is delivered on the main thread during register, finds every view already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pic);

        activity=this;

        //接收传过来的是否是搜索模式，如果是，则获取搜索关键字
        if(getIntent().hasExtra("searchMode")){
            searchMode=getIntent().getIntExtra("searchMode",0);
            dblLongitude=getIntent().getDoubleExtra("longitude",0);
            dblLatitude=getIntent().getDoubleExtra("latitude",0);
            picFilePath=getIntent().getStringExtra("path");
        }
        initView();

        EventBus.getDefault().register(this);
    }

    /**
     * Clears the first-selection flag, stops event delivery and shuts down the executor; shutdown
     * lets a year or city scan that is already queued run to its end rather than interrupting it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        isInitDataExecuted=false;

        EventBus.getDefault().unregister(this);

        if(executorService!=null){
            executorService.shutdown();
        }
    }

    /**
     * The back key is always consumed here and routed to handleBack, which may close selection
     * mode or return to the chip panel instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the two tabs: position 0 is the local-picture fragment and position 1 the
     * private-album fragment. Each fragment is created once and stored in the activity's field, so
     * a repeated createFragment call returns the same instance and the activity can call its
     * methods directly. The titles array is filled from the activity's title fields at the moment
     * the adapter is constructed.
     */
    public class PicPagerAdapter extends FragmentStateAdapter {

        //各个Tab标题
        public String[] titles = new String[]{firstTabTitle, secondTabTitle};

        public PicPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // getItemCount returns the length of the two-entry titles array, so only positions 0
            // and 1 are requested.
            switch (position) {
                case 0:
                    if (frgmtLocalPicList == null) {
                        frgmtLocalPicList = new SearchLocalPicFragment();
                    }
                    return frgmtLocalPicList;
                case 1:
                    if (frgmtMelveBexPicList == null) {
                        frgmtMelveBexPicList = new SearchPrivatePicFragment();
                    }
                    return frgmtMelveBexPicList;
                default:
                    return null;
            }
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
     * Builds the screen in a fixed order: views are looked up and listeners bound, the bars are
     * styled, titles are read before the adapter that copies them, then the chip panel is shown,
     * the tabs are attached and the header is switched by searchMode. hideBatchProcessLayout near
     * the end also touches the fragments, and skips each one that is still null.
     */
    private void initView(){
        findViews();

        bindListeners();

        // With gesture navigation the navigation bar is made transparent, so its height is added
        // as bottom padding to both selection bars to keep their buttons clear of it; otherwise
        // the bars keep the padding from the layout.
        if(ImmersionBar.isGesture(this)){
            immersionBar.titleBar(R.id.toolbar,false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true,0.2f)
                    .autoNavigationBarDarkModeEnable(true,0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();

            int navigationBarHeight= ImmersionBar.getNavigationBarHeight(activity);
            //设置已选项目状态条高度
            llBottomBarSelStatusLocal.setPadding(llBottomBarSelStatusLocal.getPaddingLeft(),llBottomBarSelStatusLocal.getPaddingTop(),llBottomBarSelStatusLocal.getPaddingRight(),navigationBarHeight);
            llBottomBarSelStatusPrivate.setPadding(llBottomBarSelStatusPrivate.getPaddingLeft(),llBottomBarSelStatusPrivate.getPaddingTop(),llBottomBarSelStatusPrivate.getPaddingRight(),navigationBarHeight);
        }else{
            immersionBar.titleBar(R.id.toolbar,false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true,0.2f)
                    .autoNavigationBarDarkModeEnable(true,0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }

        firstTabTitle=getString(R.string.device_local_pic);
        secondTabTitle=getString(R.string.qy_private_pic);

        flowLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.setMargins(16,16,16,16);

        //默认显示搜索面板
        showFilterPanel();

        pagerAdapter=new PicPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // The strip takes the adapter's titles array directly, so the tab labels are the two
        // strings read just above.
        tabs.setViewPager(pagerAdapter.getTitles(), pager);
        configureTabs();

        // 设置当前界面：本地图片
        pager.setCurrentItem(0,false);

        //初始化动画
        showAnim=new AlphaAnimation(0.0f, 1.0f );
        showAnim.setDuration(400);
        hiddenAnim=new AlphaAnimation(1.0f,0.0f);
        hiddenAnim.setDuration(400);

        //设置下hint文字的大小
        SpannableString ss=new SpannableString(getString(R.string.search_hint));
        // A size of 13 with dip set to true; the span covers the whole hint string, so only the
        // hint is drawn at that size and typed text is unaffected.
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(13,true);
        ss.setSpan(ass, 0, ss.length(), 0);
        etSearch.setHint(ss);

        // Starts outside selection mode: the selection bars are hidden, swiping and
        // pull-to-refresh are enabled and the tab strip is visible.
        hideBatchProcessLayout();

        // Mode 0 shows the input box and search button; mode 1 shows only the title, since that
        // search is driven by coordinates. Any other value leaves these three views as inflated.
        if(searchMode==0){
            tvTitle.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            tvSearch.setVisibility(View.VISIBLE);
        }else if(searchMode==1){
            tvTitle.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field from the layout; all of them must be set before bindListeners and the
     * rest of initView use them.
     */
    private void findViews(){
        //返回
        ibBack=(ImageButton)findViewById(R.id.ib_back);
        //多标签
        tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
        //viewPager
        pager=(ViewPager2)findViewById(R.id.pager);
        //输入框
        etSearch=(EditText)findViewById(R.id.et_search);
        //搜索
        tvSearch=(TextView)findViewById(R.id.tv_search);
        //搜索面板
        svFilter=(ScrollView)findViewById(R.id.sv_search_filter);
        //搜索结果
        rlSearchResults=(RelativeLayout)findViewById(R.id.rl_search_results);
        //默认数据：年份
        llYearList=(LinearLayout)findViewById(R.id.ll_year_list);
        flYearList=(FlowLayout)findViewById(R.id.fl_year_list);
        //默认数据：节日
        flFestivalList=(FlowLayout)findViewById(R.id.fl_festival_list);
        //默认数据：城市
        llCityList=(LinearLayout)findViewById(R.id.ll_city_list);
        flCityList=(FlowLayout)findViewById(R.id.fl_city_list);
        //顶部已选状态条
        rlTopBarSelStatus=(RelativeLayout)findViewById(R.id.rl_top_bar_sel);
        //选中模式下，操作本地图片
        llBottomBarSelStatusLocal=(LinearLayout)findViewById(R.id.ll_bottom_bar_batch_local_pictures);
        //选中模式下，操作私密分类图片
        llBottomBarSelStatusPrivate=(LinearLayout)findViewById(R.id.ll_bottom_bar_batch_private_pictures);
        //选中图片时左上角标题
        tvSelTitle=(TextView)findViewById(R.id.tv_sel_title);
        //已选全部/全不选
        tvSel=(TextView)findViewById(R.id.tv_sel);
        //选中图片时左上角副标题
        tvSelSubTitle=(TextView)findViewById(R.id.tv_sel_sub_title);
        //关闭批量选择模式
        ibSelClose=(ImageButton)findViewById(R.id.ib_select_close);
        //反选
        tvIntervalSel=(TextView)findViewById(R.id.tv_interval_sel);
        //点击时显示当前item类型
        llDataType=(LinearLayout)findViewById(R.id.ll_data_type);
        tvDataType=(TextView)findViewById(R.id.tv_data_type);
        //删除
        llLocalPicDel=(LinearLayout)findViewById(R.id.ll_del);
        //分享
        llLocalPicShare=(LinearLayout)findViewById(R.id.ll_share);
        //上传
        llLocalPicUpload=(LinearLayout)findViewById(R.id.ll_upload);
        //收藏
        llLocalPicCollect=(LinearLayout)findViewById(R.id.ll_collect);
        //根布局容器
        rlContainer=(RelativeLayout)findViewById(R.id.rl_container);
        //添加到私密图册
        llPrivatePicAddTo=(LinearLayout)findViewById(R.id.ll_addto_private);
        //分享
        llPrivatePicShare=(LinearLayout)findViewById(R.id.ll_share_private);
        //删除
        llPrivatePicDel=(LinearLayout)findViewById(R.id.ll_del_private);
        //进入搜索界面后，显示当前item类型
        tvTitle=(TextView)findViewById(R.id.tv_title);
        //图片搜索入口
        llSearch=(LinearLayout)findViewById(R.id.ll_search);
    }

    /**
     * Wires input, paging and selection-bar actions. Each private-album action goes through
     * frgmtMelveBexPicList and is skipped while that fragment is null, whereas the local delete
     * and share actions call frgmtLocalPicList without a null check.
     */
    private void bindListeners(){
        //返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        //搜索按钮
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取输入框主内容
                String searchContent=etSearch.getText().toString().trim();
                //为空，显示错误提示框
                if(TextUtils.isEmpty(searchContent)){
                    // A query that is empty after trimming only shows this toast; a non-empty one
                    // goes to searchKeyword, which adds the length limit.
                    showToast("请输入搜索内容");
                    return;
                }
                //获取搜索文字
                searchKeyword(searchContent);
            }
        });

        //输入框搜索按钮
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // On the keyboard's search action an empty query returns false, leaving the event
                // to default handling, and a real query returns true to consume it. v is the same
                // EditText, so both reads see the same text.
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    String s=etSearch.getText().toString().trim();
                    if(TextUtils.isEmpty(s)){
                        showToast("请输入搜索内容");
                        return false;
                    }else{
                        searchKeyword(v.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });

        //非默认情况下，当显示搜索结果时，如果输入框点击或焦点改变，显示搜索面板
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box while results are on screen brings the chip panel back.
                if(svFilter.getVisibility()!=View.VISIBLE){
                    showFilterPanel();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text returns to the chip panel; any non-empty edit leaves the
                // current view as it is.
                if(TextUtils.isEmpty(editable.toString())){
                    if(svFilter.getVisibility()!=View.VISIBLE){
                        showFilterPanel();
                    }
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus reopens the panel; searchKeyword calls clearFocus, so
                // focusing the box again is a way back to the chips.
                if(hasFocus){
                    if(svFilter.getVisibility()!=View.VISIBLE){
                        showFilterPanel();
                    }
                }
            }
        });

        //viewpager滚动监听
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on each page change. Only the first call, guarded by isInitDataExecuted,
                // starts the radar search when searchMode is 1. Every call then re-registers the
                // exit shared-element callback for the page now shown, so returning from a detail
                // page animates into the list of the current tab.
                super.onPageSelected(position);

                showTopBarLayout();

                //仅首次选中页面时执行
                if(!isInitDataExecuted){
                    //雷达搜索模式，直接执行搜索
                    if(getSearchMode()==1){
                        //隐藏搜索面板
                        svFilter.setVisibility(View.GONE);
                        //显示搜索结果
                        rlSearchResults.setVisibility(View.VISIBLE);
                        //显示本地项目当前Tab类型
                        showTopBarLayout();

                        //收起输入法键盘
                        ScreenUtils.hideSoftKeyBoard(etSearch);
                        // Clearing focus after hiding the keyboard means the next focus on the box
                        // fires the focus listener again and brings the panel back.
                        etSearch.clearFocus();

                        //执行搜索
                        frgmtLocalPicList.radarSearch(dblLongitude,dblLatitude);

                        //当前为私密图片页时，同时搜索私密图片
                        int page=pager.getCurrentItem();
                        // The private fragment joins the radar search only when the first selected
                        // page is page 1.
                        switch(page){
                            case 0:
                                break;
                            case 1:
                                frgmtMelveBexPicList.radarSearch();
                                break;
                        }
                    }

                    //标志初始化数据完成
                    isInitDataExecuted=true;
                }

                // Each branch is skipped while its fragment does not exist yet, which leaves the
                // previous exit callback in place.
                if(position==0){
                    if(frgmtLocalPicList!=null){
                        //设置退出时的共享元素目标
                        setLocalPicListExitSharedElement(frgmtLocalPicList.getLocalAllPicsVos(),frgmtLocalPicList.getLinearLayoutManager());
                    }
                }else if(position==1){
                    if(frgmtMelveBexPicList!=null){
                        //设置退出时的共享元素目标
                        setPrivatePicListExitSharedElement(frgmtMelveBexPicList.getMelveBexPicsVos(),frgmtMelveBexPicList.getLinearLayoutManager());
                    }
                }
            }
        });

        //关闭已选按钮
        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefaultStatus();
            }
        });

        //全选/全不选按钮
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as its state: "全选" selects everything and "取消全选" clears
                // it. setLocalPicListSelCount and setPrivatePicListSelCount set that text from the
                // counts, so any other text makes the tap do nothing. The page index decides which
                // fragment acts.
                int current=pager.getCurrentItem();
                if(current==0){
                    if(frgmtLocalPicList==null){
                        return;
                    }
                    String s=tvSel.getText().toString();
                    if(s.equals("全选")){
                        int selCount=frgmtLocalPicList.selAllPics();
                        setLocalPicListSelCount(selCount);
                    }else if(s.equals("取消全选")){
                        frgmtLocalPicList.unSelAllPics();
                        setLocalPicListSelCount(0);
                    }
                }else if(current==1){
                    if(frgmtMelveBexPicList==null){
                        return;
                    }
                    String s=tvSel.getText().toString();
                    if(s.equals("全选")){
                        int selCount=frgmtMelveBexPicList.selAllPics();
                        setPrivatePicListSelCount(selCount);
                    }else if(s.equals("取消全选")){
                        frgmtMelveBexPicList.unSelAllPics();
                        setPrivatePicListSelCount(0);
                    }
                }
            }
        });

        //反选按钮
        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the selection on whichever tab is shown; the other tab is left alone.
                int current=pager.getCurrentItem();
                if(current==0){
                    intervalSelLocalPics();
                }else if(current==1){
                    intervalSelPrivatePics();
                }
            }
        });

        //删除
        llLocalPicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedLocalPics();
            }
        });

        //上传
        llLocalPicUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLocalPics();
            }
        });

        //收藏
        llLocalPicCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectLocalPics();
            }
        });

        //本地图片分享
        llLocalPicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelectedLocalPics();
            }
        });

        //添加到指定私密相册
        llPrivatePicAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frgmtMelveBexPicList!=null){
                    frgmtMelveBexPicList.addToMelveBex();
                }
            }
        });

        //分享私密图册中的图片
        llPrivatePicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frgmtMelveBexPicList!=null){
                    frgmtMelveBexPicList.sharePics();
                }
            }
        });

        //删除私密相册图片
        llPrivatePicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frgmtMelveBexPicList!=null){
                    frgmtMelveBexPicList.deletePics();
                }
            }
        });
    }

    /**
     * 处理返回键
     */
    private void handleBack(){
        // Back is resolved in priority order: selection mode is closed first; then in keyword mode
        // a results screen returns to the chip panel; otherwise the activity finishes. In radar
        // mode the second step does not apply, so back outside selection mode finishes at once.
        if(rlTopBarSelStatus.getVisibility()==View.VISIBLE){
            restoreDefaultStatus();
            return;
        }

        if(searchMode==0&&svFilter.getVisibility()!=View.VISIBLE){
            showFilterPanel();
        }else{
            finish();
        }
    }

    /**
     * 搜索关键字
     * @param keyword 关键字
     */
    private void searchKeyword(String keyword){
        // Validates the query before switching views: null or empty does nothing, more than 100
        // characters shows a toast, and a string made only of spaces is dropped, while "a b"
        // contains a space but keeps letters and is searched. Only then is the panel hidden, the
        // keyboard closed and the local fragment searched with the keyword.
        if(keyword==null){
            return;
        }

        if(keyword.length()==0){
            return;
        }

        //提示错误，不能超过100个字符
        if(keyword.length()>100){
            showToast("输入内容不超过100个字符");
            return;
        }

        //如果输入了空格，但是去掉后已经没有字符，不搜索
        if(keyword.contains(" ")&&(keyword.replace(" ","").length()==0)){
            return;
        }

        //隐藏搜索面板
        svFilter.setVisibility(View.GONE);
        //显示搜索结果
        rlSearchResults.setVisibility(View.VISIBLE);
        // Brings the tab strip back if a fade had left it INVISIBLE, so both result tabs can be
        // reached.
        showTopBarLayout();

        //收起输入法键盘
        ScreenUtils.hideSoftKeyBoard(etSearch);
        etSearch.clearFocus();

        //执行搜索
        frgmtLocalPicList.search(keyword);

        //当前为私密图片页时，同时搜索私密图片
        int page=pager.getCurrentItem();
        // The private fragment is asked to search only when its page is shown. Its searchKeywords
        // takes no argument; getPrivatePicSearchKeyList exposes the parsed contents of the same
        // input box.
        switch(page){
            case 0:
                break;
            case 1:
                frgmtMelveBexPicList.searchKeywords();
                break;
        }
    }

    /**
     * Results are made INVISIBLE rather than GONE, so they keep their place in the layout while
     * the panel is shown.
     */
    private void showFilterPanel(){
        //显示搜索面板
        svFilter.setVisibility(View.VISIBLE);
        //隐藏搜索结果
        rlSearchResults.setVisibility(View.INVISIBLE);
    }

    /**
     * Both fades act only between VISIBLE and INVISIBLE. While batch mode has set the strip GONE,
     * showTopBarLayout leaves it hidden until hideBatchProcessLayout makes it VISIBLE again.
     */
    public void hideTopBarLayout(){
        if(tabs.getVisibility()==View.VISIBLE){
            tabs.startAnimation(hiddenAnim);
            tabs.setVisibility(View.INVISIBLE);
        }
    }

    public void showTopBarLayout(){
        if(tabs.getVisibility()==View.INVISIBLE){
            tabs.startAnimation(showAnim);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    //设置选中模式下的提示文字
    public void setLocalPicListSelCount(int selCount){
        // Uses the fragment's totals: when selCount equals the item count the button offers
        // "取消全选", otherwise "全选". The title shows the count and the subtitle the formatted size of
        // the selected files, e.g. 3 of 3 selected gives "选中 3 项" and a clear-all button.
        if(frgmtLocalPicList==null){
            return;
        }

        //获取选中的文件列表长度和包含的总项目数
        PicCountResult countResult=frgmtLocalPicList.countPicListSizeAndSelPicListLen();
        if(selCount==countResult.getCount()){
            tvSel.setText("取消全选");
        }else{
            tvSel.setText("全选");
        }
        //修改标题
        tvSelTitle.setText("选中 "+selCount+" 项");
        //修改副标题
        String len= FileSizeUtils.formetFileSize(countResult.getFileListLen());
        tvSelSubTitle.setText("（"+len+"）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    //设置选中模式下的提示文字
    public void setPrivatePicListSelCount(int selCount){
        // Same rule for the private tab, using that fragment's totals.
        if(frgmtMelveBexPicList==null){
            return;
        }

        //获取选中的文件列表长度和包含的总项目数
        PicCountResult countResult=frgmtMelveBexPicList.countPicListSizeAndSelPicListLen();
        if(selCount==countResult.getCount()){
            tvSel.setText("取消全选");
        }else{
            tvSel.setText("全选");
        }
        //修改标题
        tvSelTitle.setText("选中 "+selCount+" 项");
        //修改副标题
        String len= FileSizeUtils.formetFileSize(countResult.getFileListLen());
        tvSelSubTitle.setText("（"+len+"）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复非选择状态，取消已选并隐藏批量文件操作时的界面
     */
    public void restoreDefaultStatus(){
        // Only the fragment on the current page has its selection reset, so a selection left on
        // the other tab is kept. The button text returns to "全选" before the bars are hidden.
        if(frgmtLocalPicList!=null){
            int page=pager.getCurrentItem();
            if(page==0){
                frgmtLocalPicList.resetData();
            }
        }
        if(frgmtMelveBexPicList!=null){
            int page=pager.getCurrentItem();
            if(page==1){
                frgmtMelveBexPicList.resetData();
            }
        }
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * 显示批量文件操作时的界面
     */
    public void showBatchProcessLayout(){
        //显示已选状态
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        //禁用下拉刷新
        if(frgmtLocalPicList!=null){
            // Entering selection mode locks the screen to one tab: pull-to-refresh is turned off
            // on both fragments and ViewPager2 swiping is disabled, so a selection cannot move
            // across tabs while it is open.
            frgmtLocalPicList.setRefreshLayoutEnable(false);
        }
        if(frgmtMelveBexPicList!=null){
            frgmtMelveBexPicList.setRefreshLayoutEnable(false);
        }

        //禁止viewPager左右滑动
        pager.setUserInputEnabled(false);
        tvSel.setText("全选");
        //隐藏tabs，在其位置显示当前item类型
        tabs.setVisibility(View.GONE);
        // Read right after the strip is set GONE, before any new layout pass, so getHeight still
        // returns the strip's last laid-out height; llDataType gets that height and the header
        // does not change size.
        int tabsHeight=getPagerSlidingTabStripHeight();
        llDataType.getLayoutParams().height=tabsHeight;
        llDataType.setVisibility(View.VISIBLE);

        // The header label and the bottom bar follow the current tab: local actions for page 0,
        // private-album actions for page 1.
        int current=pager.getCurrentItem();
        if(current==0){
            tvDataType.setText(firstTabTitle);
            llBottomBarSelStatusLocal.setVisibility(View.VISIBLE);
            llBottomBarSelStatusPrivate.setVisibility(View.GONE);
        }else if(current==1){
            tvDataType.setText(secondTabTitle);
            llBottomBarSelStatusLocal.setVisibility(View.GONE);
            llBottomBarSelStatusPrivate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏批量文件操作时的界面
     */
    public void hideBatchProcessLayout(){
        //隐藏已选状态
        rlTopBarSelStatus.setVisibility(View.GONE);
        // Reverses showBatchProcessLayout: both bottom bars are hidden, refresh and swiping are
        // enabled again, and the tab strip returns in place of llDataType.
        llBottomBarSelStatusLocal.setVisibility(View.GONE);
        llBottomBarSelStatusPrivate.setVisibility(View.GONE);
        //恢复下拉刷新
        if(frgmtLocalPicList!=null){
            frgmtLocalPicList.setRefreshLayoutEnable(true);
        }
        if(frgmtMelveBexPicList!=null){
            frgmtMelveBexPicList.setRefreshLayoutEnable(true);
        }

        //允许viewPager左右滑动
        pager.setUserInputEnabled(true);

        //显示tabs
        tabs.setVisibility(View.VISIBLE);
        //隐藏标题条
        llDataType.setVisibility(View.GONE);
    }

    /**
     * 是否处于（图片选择查看）模式中
     * @return 是否处于（图片选择查看）模式中
     */
    public boolean isSelPicMode(){
        boolean retVal=false;
        return retVal;
    }

    /**
     * 删除选中的文件
     */
    private void deleteSelectedLocalPics(){
        //获取选中的图片文件列表
        List<LocalPicVo> picVoList= frgmtLocalPicList.getSelectedFile();
        // Builds a confirmation text from the selection and deletes only after the positive button
        // is pressed. An empty selection shows a hint toast and stops.
        if(picVoList==null||picVoList.isEmpty()){
            //提示先选择文件，结束
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        String msg="";
        SpannableString spannableString = null;

        //计算文件列表
        if(picVoList.size()==1){
            // A single item's message is chosen by its file name, the video text for a video name
            // and the image text otherwise; no coloured span is built for it.
            if(MediaFileUtil.isVideoFileByName(picVoList.get(0).getPicName())){
                msg=getString(R.string.delete_sel_video_tip);
            }else{
                msg=getString(R.string.delete_sel_img_tip);
            }
        }else{
            // More than 50 items only shows an information dialog whose confirm button closes it;
            // nothing is deleted.
            if(picVoList.size()>50){
                msg=getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog dialog=new CommonDialog(activity,msg);
                dialog.setTitle(getString(R.string.tip));
                dialog.setContentTxtClrResId(R.color.red);
                dialog.setNegativeButton(getString(R.string.confirm), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // For several items the message depends on the image and video counts: images only,
            // both, or videos only each pick their own text with the counts as format arguments. A
            // null result, or zero of both, ends without a dialog.
            ImgVideoCounter.ImgVideoCount videoCount=ImgVideoCounter.getInstance().parseImgVideoCount(picVoList);
            if(videoCount==null){
                return;
            }
            if(videoCount.getImgCount()>0){
                if(videoCount.getVideoCount()==0){
                    msg=getString(R.string.delete_sel_img_tip_param,videoCount.getImgCount());
                }else{
                    msg=getString(R.string.delete_sel_img_and_video_tip_param,videoCount.getImgCount(),videoCount.getVideoCount());
                }
            }else{
                if(videoCount.getVideoCount()==0){
                    return;
                }else{
                    msg=getString(R.string.delete_sel_video_tip_param,videoCount.getVideoCount());
                }
            }
            // The red span starts at character offset 4 and runs for the length
            // SpanPosHelper.calculateEndPosition returns for the same counts that went into the
            // message.
            spannableString = new SpannableString(msg);
            int colorId = getResources().getColor(R.color.red);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorId);
            if (videoCount.getImgCount()>0 && videoCount.getVideoCount()>0) {
                spannableString.setSpan(foregroundColorSpan, 4,  4 + SpanPosHelper.calculateEndPosition(videoCount.getImgCount(), videoCount.getVideoCount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }  else if (videoCount.getImgCount()>0  && videoCount.getVideoCount() == 0  ) {
                spannableString.setSpan(foregroundColorSpan, 4,  4 + SpanPosHelper.calculateEndPosition(videoCount.getImgCount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }  else if (videoCount.getImgCount()==0  && videoCount.getVideoCount() > 0  ) {
                spannableString.setSpan(foregroundColorSpan, 4,  4 + SpanPosHelper.calculateEndPosition(videoCount.getVideoCount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The spanned text is used when the multi-item branch built one, otherwise the plain
        // single-item message.
        CommonDialog dialog = null;
        if(spannableString!=null){
            dialog = new CommonDialog(activity, spannableString);
        }else{
            dialog = new CommonDialog(activity, msg);
        }
        dialog.setTitle("提示")
                .setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Paths are gathered only on confirmation, from the picVoList captured
                        // when the dialog was built.
                        dialog.dismiss();
                        //进行删除
                        List<String> filePathList=new ArrayList<>();
                        for(LocalPicVo vo:picVoList){
                            filePathList.add(vo.getPicPath());
                        }
                        deletePics(filePathList);
                    }
                })
                .setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 进行文件删除
     * @param picPathList 删除的文件路径列表
     */
    private void deletePics(List<String> picPathList){
        // On Android 11 and above deletion goes through MediaStoreHelper with REQ_CODE_DEL_PIC;
        // the paths wait in toDelPicPathList, and onActivityResult updates memory, the fragment
        // and other screens only on RESULT_OK. Below Android 11 the selection is closed, the files
        // are deleted directly, and the same list removal, fragment update and DelLocalPicEvent
        // follow at once.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            //安卓11及以上通过系统媒体库删除，结果在onActivityResult中处理
            toDelPicPathList=picPathList;
            MediaStoreHelper.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity,picPathList,REQ_CODE_DEL_PIC);
        }else{
            //取消已选，隐藏批量文件操作时的界面
            restoreDefaultStatus();

            //删除文件
            for(String filePath:picPathList){
                //删除本地文件
                new File(filePath).delete();
            }

            //从内存中移出
            deletePicListFromAllFileItemList(picPathList);

            //本地文件界面删除文件
            frgmtLocalPicList.notifyPicListDelSuc(picPathList);
            //通知其他界面更新文件列表
            EventBus.getDefault().post(new DelLocalPicEvent(picPathList,activity));

            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * 从应用内存中的所有图片视频列表中移出给定的图片、视频文件
     * @param delPicPathList 要移出的图片、视频文件列表
     */
    public void deletePicListFromAllFileItemList(List<String> delPicPathList){
        // For each path at most one matching entry is removed from each list, at the index
        // CityUtils.findFileItemIndex returns, where a negative index means no match. A path
        // present in both lists is removed from both; a null or empty input changes nothing, and a
        // null list is skipped.
        if(delPicPathList!=null&&!delPicPathList.isEmpty()){
            int index=-1;
            for(String filePath:delPicPathList){
                if(inSystemAlbumPicVideoFileItemList!=null){
                    index=CityUtils.findFileItemIndex(inSystemAlbumPicVideoFileItemList,filePath);
                    if(index>=0){
                        //移出特定项
                        inSystemAlbumPicVideoFileItemList.remove(index);
                    }
                }

                if(outOfSystemAlbumPicVideoFileItemList!=null){
                    index=CityUtils.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList,filePath);
                    if(index>=0){
                        //移出特定项
                        outOfSystemAlbumPicVideoFileItemList.remove(index);
                    }
                }

            }
        }
    }

    /**
     * 收藏本地选中图片
     */
    private void collectLocalPics() {

        // Each selected picture becomes a CollectRecordPo whose id is the current time in
        // milliseconds as text, plus its path and name. The records are saved in one addRec call,
        // the selection is closed, and CollectPicEvent carries the paths to other screens.
        if(frgmtLocalPicList==null){
            return;
        }

        //获取选中的图片文件列表
        List<LocalPicVo> picVoList = frgmtLocalPicList.getSelectedFile();
        if (picVoList == null || picVoList.isEmpty()) {
            //提示先选择文件，结束
            showToastById(R.string.collect_tip);
            return;
        }

        List<CollectRecordPo> collectRecordList = new ArrayList<>();
        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo picVo : picVoList) {
            String id = System.currentTimeMillis() + "";
            CollectRecordPo po = new CollectRecordPo(id, picVo.getPicPath(), picVo.getPicName());
            collectRecordList.add(po);
            picPathList.add(picVo.getPicPath());
        }
        //保存收藏记录
        CollectRecordService.getInstance(activity).addRec(collectRecordList);

        //执行完收藏操作，取消已选，隐藏批量文件操作时的界面
        restoreDefaultStatus();

        //收藏本地照片
        EventBus.getDefault().post(new CollectPicEvent(picPathList));

        showToastById(R.string.had_collected);
    }

    /**
     * 分享本地选中图片
     */
    private void shareSelectedLocalPics(){
        //获取选中的图片文件列表
        List<LocalPicVo> picVoList= frgmtLocalPicList.getSelectedFile();
        // Splits the selection for sharing: paths already backed up go into the
        // backupedPicFilePathList field, cleared first because markUploadedBackups later extends
        // it, and the rest into toBackupPicFilePathList with their sizes summed. E.g. A backed up
        // plus B of 2 MB and C of 3 MB not backed up: the field holds A, the upload list holds B
        // and C, and the total is 5 MB.
        if(picVoList==null||picVoList.isEmpty()){
            //提示先选择文件，结束
            showToastById(R.string.choose_pic_share_tip);
            return;
        }

        List<String> picPathList=new ArrayList<>();
        if(backupedPicFilePathList==null){
            backupedPicFilePathList=new ArrayList<>();
        }else{
            backupedPicFilePathList.clear();
        }
        List<String> toBackupPicFilePathList = new ArrayList<>();
        //封装文件列表总长度
        long fileListLen=0;
        for(LocalPicVo vo:picVoList){
            picPathList.add(vo.getPicPath());
            if(vo.isBackuped()){
                backupedPicFilePathList.add(vo.getPicPath());
            }else{
                toBackupPicFilePathList.add(vo.getPicPath());
                fileListLen+=vo.getFileLen();
            }
        }
        // A final copy, because fileListLen changes in the loop and the listener below can only
        // capture a final value.
        final long toBackupFileListLen=fileListLen;

        //分享到云端相册
        NorraNoPickerDialog norraNoPickerDialog=new NorraNoPickerDialog(activity, picPathList, true,
                true, new NorraNoPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo albumVo, NorraNoPickerDialog norraNoPickerDialog) {
                // Fewer than 360 selected items go on; at 360 or more a toast is shown and the
                // picker is not dismissed here. With nothing left to back up the share runs at
                // once; otherwise the user is asked to back up first, and the share continues when
                // the upload returns to onActivityResult.
                if(picPathList.size()<360){
                    norraNoPickerDialog.dismiss();
                    // Kept for onCheckPicListExistStatusSuc, which adds the pictures to this
                    // album's id.
                    cloudNorraNoSummaryVo=albumVo;

                    //目标相册
                    if(!toBackupPicFilePathList.isEmpty()){
                        //进行照片备份和分享
                        showNorraNoDialog(toBackupPicFilePathList,toBackupFileListLen,albumVo.getAlbumId());
                    }else{
                        //直接进行照片分享
                        checkPicExistStatus(picPathList);
                        //取消已选，隐藏批量文件操作时的界面
                        restoreDefaultStatus();
                    }
                }else{
                    showToastById(R.string.share_pic_list_size_limit);
                }
            }
        });

        norraNoPickerDialog.showMenu(rlContainer);
    }

    /**
     * 展示提示框：分享照片到指定的分享相册
     */
    private void showNorraNoDialog(List<String> picFilePathList,long fileListLen,int norraNoId){
        // The positive button, labelled as backup, starts uploadPicsChecked with the album id so
        // that the upload result later triggers the share; the final copies exist for the
        // anonymous listener.
        final List<String> picPaths=picFilePathList;
        final long picLen=fileListLen;
        final int bridaVanId=norraNoId;
        CommonDialog dialog=null;
        String txt=getString(R.string.pic_share_to_share_album_tip);
        String positiveTxt = null;
        positiveTxt = getResources().getString(R.string.backup);

        dialog = new CommonDialog(activity, txt);
        dialog.setTitle("分享").setPositiveButton(positiveTxt, new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                uploadPicsChecked(picPaths,picLen,bridaVanId);
            }
        });
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * 上传本地选中图片
     */
    private void uploadLocalPics(){
        //如果尚未登录，先登录
        if(ActiveTimeManager.getInstance().isLoginedStatus()){
            //检查文件上传是否可用
            String txt= UploadConfigChecker.checkFileUploadEnableInfo(activity);
            // Only a logged-in user reaches this branch; otherwise a GotoLoginPageEvent is posted
            // and the screen finishes. When UploadConfigChecker returns a message, it is shown in
            // a one-button dialog and nothing is uploaded.
            if(txt!=null){
                CommonDialog dialog=new CommonDialog(activity,txt);
                dialog.setTitle(getResources().getString(R.string.tip));
                dialog.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.hideNegativeBtn();
                dialog.show();
                return;
            }

            //获取选中的图片文件列表
            List<LocalPicVo> picVoList= frgmtLocalPicList.getSelectedFile();
            if(picVoList==null||picVoList.isEmpty()){
                //提示先选择文件，结束
                showToastById(R.string.choose_pic_upload_tip);
                return;
            }

            List<String> filePathList=new ArrayList<>();
            //封装文件列表总长度
            long fileListLen=0;
            // Pictures already backed up are skipped and only the rest count towards the size
            // total; if every selected picture was backed up, a toast says so and nothing starts.
            for(LocalPicVo vo:picVoList){
                //如果本地图片已经备份，跳过
                if(!vo.isBackuped()){
                    filePathList.add(vo.getPicPath());
                    fileListLen+=vo.getFileLen();
                }
            }

            if(filePathList.isEmpty()){
                showToastById(R.string.sel_pic_backuped);
                return;
            }

            //检测网盘可用空间及文件类型
            int result=FileCheckManager.getInstance().checkFiles(filePathList);
            // A code other than -1, 1, 2 or 3 lets the upload go on. The selection is closed only
            // after all these checks pass, and the album id 0 passed to uploadPics means no share
            // extra is added.
            if(result==-1){
                //检测出错
                showToastById(R.string.unknow_err);
                return;
            }else if(result==2){
                //当前账号不支持上传gif或视频文件
                showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip),getString(R.string.goto_upgrade));
                return;
            }else if(result==1){
                //容量不足
                showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip),getString(R.string.goto_upgrade));
                return;
            }else if(result==3){
                //网盘服务已过期
                showUpgradeDialog(getString(R.string.cloud_disk_service_expired),getString(R.string.goto_renew));
                return;
            }

            //取消已选，隐藏批量文件操作时的界面
            restoreDefaultStatus();

            //上传备份
            uploadPics(filePathList,fileListLen,0);
        }else{
            //发送去登录页面事件
            EventBus.getDefault().post(new GotoLoginPageEvent());

            finish();
        }
    }

    /**
     * 反选
     */
    private void intervalSelLocalPics(){
        if(frgmtLocalPicList==null){
            return;
        }

        // The fragment's list is refreshed only when IntervalSelHelper returns true.
        if(IntervalSelHelper.intervalSelLocalPicsVoList(frgmtLocalPicList.getList())){
            //反选修改选中状态
            frgmtLocalPicList.notifyPicList();
        }
    }

    private void intervalSelPrivatePics(){
        if(frgmtMelveBexPicList==null){
            return;
        }

        if(IntervalSelHelper.intervalSelPrivatePicsVoList(frgmtMelveBexPicList.getMelveBexPicsVos())){
            //反选修改选中状态
            frgmtMelveBexPicList.notifyPicList();
        }
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    /**
     * 选择的图片进行存在性验证，并进行分享
     */
    private void checkPicExistStatus(List<String> picPathList){
        //获取已备份的图片记录
        List<BackupedPicPo> backupedPicPoList= BackupedPicService.getInstance(activity).findAllRec();

        //线程池为空时创建
        if (executorService==null){
            // The single-thread executor is created on first use and shared with the scan started
            // by initData; once onDestroy has shut it down, the call returns before any loading
            // dialog appears.
            executorService = Executors.newSingleThreadExecutor();
        }
        if(executorService.isShutdown()){
            return;
        }

        showLoadingById(R.string.sharing);
        // The paths are copied so that later changes to the caller's list, such as
        // backupedPicFilePathList being cleared by a new share, do not reach the background loop.
        final List<String> filePathList=new ArrayList<>(picPathList);
        final List<String> encodeNames=new ArrayList<>();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // File lengths and pixel sampling are read off the main thread; paths with no
                // matching backup record are dropped.
                for(String picPath:filePathList){
                    String encodeName= getBackupedEncodeName(backupedPicPoList,picPath);
                    if(!TextUtils.isEmpty(encodeName)){
                        encodeNames.add(encodeName);
                    }
                }

                // Back on the UI thread the presenter is created on first use and asked to check
                // the matched names; when none matched, the loading dialog simply closes with no
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!encodeNames.isEmpty()){
                            if(iLocalPicSharePresenter==null){
                                iLocalPicSharePresenter=new LocalPicSharePresenter(activity);
                            }
                            iLocalPicSharePresenter.checkPicListExistStatus(encodeNames);
                        }else{
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据文件长度查找已备份的图片记录
     * @param backupedPicPoList 已备份的图片记录
     * @param fileLen 文件长度
     * @return 已备份的图片记录
     */
    private BackupedPicPo findBackupedPicPoByLen(List<BackupedPicPo> backupedPicPoList,long fileLen){
        if(backupedPicPoList!=null&&!backupedPicPoList.isEmpty()&&fileLen>0){
            for(BackupedPicPo po:backupedPicPoList){
                if(fileLen==po.getFileLen()){
                    return po;
                }
            }
        }
        return null;
    }

    /**
     * 根据文件路径从已备份记录中获取文件的保存名称
     * @param picPath 文件路径
     * @return 文件的保存名称
     */
    private String getBackupedEncodeName(List<BackupedPicPo> backupedPicPoList,String picPath){
        // Matches a local file to a backup record and returns that record's encode name, or null.
        // Videos match on file length alone; images need an equal length and an equal pixel
        // sampling string from BitmapCropUtil, so a null sampling never matches. The first
        // matching record wins. File.length gives 0 for a missing file, so such a path can match
        // only records of length 0.
        String retVal=null;

        if(backupedPicPoList==null||backupedPicPoList.isEmpty()){
            return retVal;
        }

        if(TextUtils.isEmpty(picPath)){
            return retVal;
        }
        File tempFile=new File(picPath);
        long fileLen=tempFile.length();

        if(MediaFileUtil.isVideoFile(picPath)){
            for(BackupedPicPo po:backupedPicPoList){
                if(po.getFileLen()==fileLen){
                    retVal=po.getEncodeName();
                    break;
                }
            }
        }else{
            //先取采样16进制
            String hexSampling=BitmapCropUtil.getPixelRgbHexSampling(picPath);
            for(BackupedPicPo po:backupedPicPoList){
                if(po.getFileLen()==fileLen){
                    if(hexSampling!=null&&hexSampling.equals(po.getHexSampling())){
                        retVal=po.getEncodeName();
                        break;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Shows the message in a dialog whose positive button closes it and opens MembershipActivity.
     */
    private void showUpgradeDialog(String txt,String positiveTxt){
        CommonDialog dialog=new CommonDialog(activity,txt);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(positiveTxt, new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //进入“购买”页面
                Intent in=new Intent(activity, MembershipActivity.class);
                startActivity(in);
            }
        });
        dialog.show();
    }

    /**
     * 上传手机本地图片文件（检测可用容量）
     * @param filePathList 手机上文件的路径
     */
    private void uploadPicsChecked(List<String> filePathList,long fileListLen,int norraNoId){
        //检查文件上传是否可用
        String txt= UploadConfigChecker.checkFileUploadEnableInfo(activity);
        // Applies the same gates as uploadLocalPics, but the selection is closed before
        // checkFiles, so a failed space or type check still leaves the selection cleared. Passing
        // a norraNoId above 0 on to uploadPics is what later routes the result into
        // markUploadedBackups.
        if(txt!=null){
            CommonDialog dialog=new CommonDialog(activity,txt);
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.hideNegativeBtn();
            dialog.show();
            return;
        }

        //取消已选，隐藏批量文件操作时的界面
        restoreDefaultStatus();

        //检测网盘可用空间及文件类型
        int result=FileCheckManager.getInstance().checkFiles(filePathList);
        if(result==-1){
            //检测出错
            showToastById(R.string.unknow_err);
            return;
        }else if(result==2){
            //当前账号不支持上传gif或视频文件
            showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip),getString(R.string.goto_upgrade));
            return;
        }else if(result==1){
            //容量不足
            showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip),getString(R.string.goto_upgrade));
            return;
        }else if(result==3){
            //网盘服务已过期
            showUpgradeDialog(getString(R.string.cloud_disk_service_expired),getString(R.string.goto_renew));
            return;
        }

        uploadPics(filePathList,fileListLen,norraNoId);
    }

    /**
     * 上传手机本地图片文件
     * @param filePathList 手机上文件的路径
     * @param norraNoId 分享到的相册的ID，如果不分享，norraNoId应该为0
     */
    private void uploadPics(final List<String> filePathList,long fileListLen,int norraNoId){

        //有私密相册时，显示相册选择列表，否则直接上传
        List<MelveBexItem> toSelAlbumList=CustomApp.getInstance().getMelveBexList();

        // With no private albums cached in CustomApp the upload page starts directly; otherwise
        // PrivateAlbumSelDialog shows the file count and formatted size, and the chosen album
        // names go along as melveBexNameList. filePathList is cast to ArrayList for the intent, so
        // callers must pass an ArrayList, as the callers in this class do.
        if(toSelAlbumList==null||toSelAlbumList.isEmpty()){
            //进行文件上传操作
            Intent in=new Intent(activity, FileUploadActivity.class);
            in.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
            //分享
            if(norraNoId>0){
                // The norraNoId extra is added only for ids above 0, and onActivityResult tests
                // only for its presence.
                in.putExtra("norraNoId",norraNoId);
            }
            startActivityForResult(in,REQ_CODE_UPLOAD);
        }else{
            //显示是否备份到私密相册提示和相册选择列表
            //提示文字
            String fileSize= FileSizeUtils.formetFileSize(fileListLen);

            PrivateAlbumSelDialog dialog=new PrivateAlbumSelDialog(activity,filePathList.size(),fileSize);
            dialog.showMenu(rlContainer, new PrivateAlbumSelDialog.OnAlbumSelListener() {
                @Override
                public void onClick(List<String> selMelveBexNames) {
                    //进行文件上传操作
                    Intent in=new Intent(activity, FileUploadActivity.class);
                    in.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
                    if(selMelveBexNames!=null&&!selMelveBexNames.isEmpty()){
                        in.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) selMelveBexNames);
                    }
                    //分享
                    if(norraNoId>0){
                        in.putExtra("norraNoId",norraNoId);
                    }

                    startActivityForResult(in,REQ_CODE_UPLOAD);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the three request codes. For REQ_CODE_DEL_PIC the paths kept by deletePics
        // are removed from memory, the fragment and other screens only on RESULT_OK, while the
        // selection is closed whatever the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            //点击的是查看大图-返回Result
            if(resultCode==RESULT_OK){
                if(data==null){
                    return;
                }

                data.getStringExtra("path");
            }
        }else if(requestCode == REQ_CODE_DEL_PIC){
            //从系统媒体库删除的结果
            if(resultCode==RESULT_OK){
                //从本地文件数据列表删除图片列表中的文件
                deletePicListFromAllFileItemList(toDelPicPathList);
                //本地文件界面删除文件
                frgmtLocalPicList.notifyPicListDelSuc(toDelPicPathList);
                //通知其他界面更新文件列表
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList,activity));
            }

            //执行完删除操作，取消已选，隐藏批量文件操作时的界面
            restoreDefaultStatus();
        }else if(requestCode == REQ_CODE_UPLOAD){
            //文件上传
            if((resultCode==RESULT_OK&&data!=null)||(resultCode==RESULT_CANCELED&&data!=null)){
                // RESULT_CANCELED with data is handled like RESULT_OK, so files that finished
                // before a cancel still update the local list and can still be shared; a missing
                // or empty list ends the handling here.
                List<UploadSucFileBean> successFileBeanList=data.getParcelableArrayListExtra("file_path_list");
                if(successFileBeanList==null||successFileBeanList.isEmpty()){
                    return;
                }
                if(frgmtLocalPicList!=null){
                    frgmtLocalPicList.notifyPicUploadSuc(successFileBeanList);
                }

                if(data.hasExtra("norraNoId")){
                    // Sharing after upload runs only when the upload was started with a
                    // norraNoId extra, which uploadPics adds only for ids above 0.
                    markUploadedBackups(data.getIntExtra("norraNoId",0),successFileBeanList);
                }
            }
        }
    }

    /**
     * Returns the field itself, so removals made by deletePicListFromAllFileItemList are seen
     * through it.
     */
    public List<FileItem> getInSystemAlbumPicVideoFileItemList() {
        return inSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getOutOfSystemAlbumPicVideoFileItemList() {
        return outOfSystemAlbumPicVideoFileItemList;
    }

    /**
     * 获取图片搜索模式，0：根据关键词搜索图片；1：雷达搜索
     * @return 图片搜索模式
     */
    public int getSearchMode(){
        return searchMode;
    }

    /**
     * Both coordinates stay 0.0 unless the launching intent had a searchMode extra, since they are
     * read only inside that check in onCreate.
     */
    public double getLongitude() {
        return dblLongitude;
    }

    public double getLatitude() {
        return dblLatitude;
    }

    /**
     * 获取私密图片搜索条件
     * @return 私密图片搜索条件
     */
    public PrivatePicSearchKeys getPrivatePicSearchKeyList(){
        // Returns null for an empty box; otherwise KeywordsParser receives the untrimmed text,
        // unlike searchKeyword, which trims.
        PrivatePicSearchKeys retVal=null;

        String input=etSearch.getText().toString();
        if(TextUtils.isEmpty(input)){
            return retVal;
        }

        retVal= KeywordsParser.parseKeywords(activity,input);
        return retVal;
    }

    /**
     * 点击本地图片列表跳转至大图列表
     * @param picGroupInfoList 图片分组列表数据
     * @param groupVoPosi 第几组数据
     * @param childPosi 组内第几个数据
     */
    public void gotoLocalPicListBigImgScanPage(List<FileScanGroup> picGroupInfoList, int groupVoPosi, int childPosi, View view){
        // The full group list goes to LocalPicDetailActivity as a sticky LocalPicDetailListEvent
        // rather than inside the intent. The shared element name is "picgp"+group+"cp"+child, e.g.
        // group 2 child 5 gives "picgp2cp5", the same key setLocalPicListExitSharedElement maps on
        // return. If the transition bundle is rejected with IllegalArgumentException, the page
        // opens without the animation.
        FileScanGroup vo=picGroupInfoList.get(groupVoPosi);
        if(vo==null){
            return;
        }

        List<LocalPicVo> subFileList=vo.getLocalPicVos();
        if(subFileList==null||subFileList.isEmpty()){
            return;
        }

        Intent in=new Intent(activity, LocalPicDetailActivity.class);
        //跳转模式
        in.putExtra("picDetailPageEnter",2);
        // In radar mode the detail page is told not to offer its radar button.
        if(searchMode==1){
            //不显示雷达搜索按钮
            in.putExtra("isNeedShowRadarBtn",false);
        }

        //发送图片列表数据
        LocalPicDetailListEvent localPicListEvent=new LocalPicDetailListEvent(picGroupInfoList,groupVoPosi,childPosi);
        EventBus.getDefault().postSticky(localPicListEvent);
        //共享元素转场动画
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String> imgPair = Pair.create(view, "picgp"+groupVoPosi+"cp"+childPosi);
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, imgPair);
            try{
                startActivityForResult(in, REQ_CODE_PIC_DETAIL, options.toBundle());
            }catch(IllegalArgumentException e){
                e.printStackTrace();
                startActivityForResult(in, REQ_CODE_PIC_DETAIL);
            }
        } else {
            startActivityForResult(in,REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * 点击私密图片列表跳转至大图列表
     * @param pVoList 图片对象列表
     * @param groupVoPosi 第几组数据
     * @param childPosi 组内第几个数据
     */
    public void gotoPrivatePicListBigImgScanPage(List<MelveBexPicGroupVo> pVoList, int groupVoPosi, int childPosi, View view){
        // Opens CloudPrivatePicDetailActivity on a synthetic album named with R.string.all and
        // posts a flattened list of all groups, with the clicked picture's position found by
        // CityUtils.findIndexFromAllPicList. E.g. groups of 3 and 4 items and a click on group 1
        // child 2 put that picture at index 5 of the seven. The fixed "pic" transition name
        // matches what setPrivatePicListExitSharedElement maps on return.
        MelveBexPicGroupVo vo=pVoList.get(groupVoPosi);
        if(vo==null){
            return;
        }

        List<MelveBexPicVo> subMelveBexPicVoList=vo.getMelveBexPicVos();
        if(subMelveBexPicVoList==null||subMelveBexPicVoList.isEmpty()){
            return;
        }

        //获取私密图册图片列表，由于此私密图册是特殊的，所以专门封装一个私密图册
        Intent in=new Intent(activity, CloudPrivatePicDetailActivity.class);
        CloudMelveBexVo melveBexVo=new CloudMelveBexVo();
        melveBexVo.setAlbumName(getString(R.string.all));
        in.putExtra("albumInfo", melveBexVo);
        //跳转模式
        in.putExtra("picDetailPageEnter",2);
        if(searchMode==1){
            //不显示雷达搜索按钮
            in.putExtra("isNeedShowRadarBtn",false);
        }

        //发送图片列表数据
        List<MelveBexPicVo> allMelveBexPicVoList=collectPrivatePicVos(pVoList);
        //定位所点击图片在全部图片中的下标
        int childInGrpPosi=CityUtils.findIndexFromAllPicList(allMelveBexPicVoList,subMelveBexPicVoList.get(childPosi));
        MelveBexPicDetailListEvent listEvent=new MelveBexPicDetailListEvent(allMelveBexPicVoList,childInGrpPosi);
        EventBus.getDefault().postSticky(listEvent);

        //安卓5.0及以上使用共享元素转场动画
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, view, "pic");
            try{
                ActivityCompat.startActivityForResult(activity, in, REQ_CODE_PIC_DETAIL,
                        options.toBundle());
            }catch(IllegalArgumentException e){
                e.printStackTrace();
                startActivityForResult(in, REQ_CODE_PIC_DETAIL);
            }
        } else {
            startActivityForResult(in,REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * 收集所有私密图片列表
     * @param pVoList 私密相册图片列表
     * @return 所有私密相册图片
     */
    private List<MelveBexPicVo> collectPrivatePicVos(List<MelveBexPicGroupVo> pVoList){
        // Concatenates the groups' pictures in group order, skipping groups whose list is null;
        // null or empty input gives an empty list, never null.
        List<MelveBexPicVo> retVal=new ArrayList<>();
        if(pVoList==null||pVoList.isEmpty()){
            return retVal;
        }
        for(MelveBexPicGroupVo vo:pVoList){
            if(vo.getMelveBexPicVos()!=null){
                retVal.addAll(vo.getMelveBexPicVos());
            }
        }
        return retVal;
    }

    /**
     * 设置从本地图片大图页返回时的共享元素
     * @param picGroupList 图片分组列表数据
     * @param layoutManager 列表布局管理器
     */
    public void setLocalPicListExitSharedElement(List<FileScanGroup> picGroupList, LinearLayoutManager layoutManager){
        // Installs an exit callback that replaces any earlier one, so the latest call, made on
        // each page selection, decides. On return the path the detail page left in CustomApp is
        // located in the groups and then cleared, so it is used once. The anchor view becomes the
        // shared element only when its group index lies between the first and last visible
        // positions of the layout manager; otherwise names and elements are cleared and the return
        // runs without a shared element.
        if(picGroupList==null||picGroupList.isEmpty()){
            return;
        }
        if(layoutManager==null){
            return;
        }

        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String exitLocalPicPath=CustomApp.getInstance().getExitLocalPicPath();
                if(exitLocalPicPath==null||exitLocalPicPath.isEmpty()){
                    return;
                }
                if(picGroupList.isEmpty()){
                    return;
                }

                PicPosition pos=CityUtils.findPosi(picGroupList,exitLocalPicPath);
                CustomApp.getInstance().setExitLocalPicPath(null);
                if(pos==null){
                    return;
                }

                int grpPosi=pos.getGrpPosi();
                int childPosi=pos.getChildPosi();
                if(grpPosi>=0&&childPosi>=0){
                    View anchorView=picGroupList.get(grpPosi).getLocalPicVos().get(childPosi).getAnchorView();
                    if(anchorView==null){
                        return;
                    }

                    //返回的图片在可见范围内才使用共享元素
                    int firstVisiblePosi=layoutManager.findFirstVisibleItemPosition();
                    if(grpPosi<=layoutManager.findLastVisibleItemPosition()&&grpPosi>=firstVisiblePosi){
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            names.add(anchorView.getTransitionName());
                            sharedElements.put("picgp"+grpPosi+"cp"+childPosi,anchorView);
                        }
                    }else{
                        names.clear();
                        sharedElements.clear();
                    }
                }
            }
        });
    }

    /**
     * 设置从私密图片大图页返回时的共享元素
     * @param pVoList 私密图片分组列表数据
     * @param layoutManager 列表布局管理器
     */
    public void setPrivatePicListExitSharedElement(List<MelveBexPicGroupVo> pVoList, LinearLayoutManager layoutManager){
        // Same scheme for the private tab, keyed by the encode name the detail page left in
        // CustomApp and mapped under the fixed "pic" name used when the page was opened.
        if(pVoList==null||pVoList.isEmpty()){
            return;
        }
        if(layoutManager==null){
            return;
        }

        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if(pVoList.isEmpty()){
                    return;
                }

                String exitCloudPicEncodeName=CustomApp.getInstance().getExitCloudPicEncodeName();
                if(TextUtils.isEmpty(exitCloudPicEncodeName)){
                    return;
                }

                PicPosition pos=CityUtils.findPosiFromMelveBexPicsVoList(pVoList,exitCloudPicEncodeName);
                CustomApp.getInstance().setExitCloudPicEncodeName(null);
                if(pos==null){
                    return;
                }

                int grpPosi=pos.getGrpPosi();
                int childPosi=pos.getChildPosi();
                if(grpPosi>=0&&childPosi>=0){
                    List<MelveBexPicVo> melveBexPicVos=pVoList.get(grpPosi).getMelveBexPicVos();
                    if(melveBexPicVos==null){
                        return;
                    }
                    ImageView imageView=melveBexPicVos.get(childPosi).getImageView();
                    if(imageView==null){
                        return;
                    }

                    //返回的图片在可见范围内才使用共享元素
                    int firstVisiblePosi=layoutManager.findFirstVisibleItemPosition();
                    if(grpPosi<=layoutManager.findLastVisibleItemPosition()&&grpPosi>=firstVisiblePosi){
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            names.add(imageView.getTransitionName());
                            sharedElements.put("pic",imageView);
                        }
                    }else{
                        names.clear();
                        sharedElements.clear();
                    }
                }
            }
        });
    }

    /**
     * Sticky, so a scan that finished before this screen opened is delivered during register in
     * onCreate; each later post is delivered too and reruns initData, which rebuilds the chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFileScanCompletedEvent(FileScanCompletedEvent event){
        //从系统相册权限范围内获取到的图片、视频文件列表
        inSystemAlbumPicVideoFileItemList=event.getInSystemAlbumPicVideoFileItemList();
        //从系统相册权限范围外获取到的图片、视频文件列表
        outOfSystemAlbumPicVideoFileItemList=event.getOutOfSystemAlbumPicVideoFileItemList();

        //初始化界面
        initData();
    }

    /**
     * initialize data for search and filter
     */
    private void initData(){
        // Only keyword mode has chips. Cached years are comma-separated numbers turned into chip
        // text with 年 and without duplicates, e.g. a cached "2023,2021," splits into 2023 and
        // 2021, since split drops the trailing empty part, and shows "2023年" and "2021年". Cached
        // cities are shown as stored, and each row becomes visible only when non-empty. A
        // background task then rescans, and a logged-in user with cloud files also queries the
        // server.
        if(searchMode==0){
            //节日
            initFestivalList();

            //年份列表
            yearList = new ArrayList<>();
            String strList= CacheInfoTool.pickSearchKeywordsYears();
            if(!TextUtils.isEmpty(strList)){
                String[] years=strList.split(",");
                if(years!=null&&years.length>0){
                    for(String y:years){
                        if(!yearList.contains(y+"年")){
                            yearList.add(y+"年");
                        }
                    }
                }
                if(!yearList.isEmpty()){
                    //为空不显示
                    llYearList.setVisibility(View.VISIBLE);
                    //加载年份列表数据
                    fillYearList(yearList);
                }
            }

            //城市列表
            cityList = new ArrayList<>();
            strList= CacheInfoTool.pickSearchKeywordsCities();
            if(!TextUtils.isEmpty(strList)){
                String[] addrs=strList.split(",");
                if(addrs!=null&&addrs.length>0){
                    for(String c:addrs){
                        cityList.add(c);
                    }
                }
                if(!cityList.isEmpty()){
                    //为空不显示
                    llCityList.setVisibility(View.VISIBLE);
                    //加载城市列表数据
                    fillCityList(cityList);
                }
            }

            //在子线程中获取年份和城市
            executorService= Executors.newSingleThreadExecutor();
            // The scan reads file dates and the location database off the main thread; loadYears
            // runs before loadCities on the same worker.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    loadYears();
                    loadCities();
                }
            });

            //查询私密相册搜索关键词
            if(ActiveTimeManager.getInstance().isLoginedStatus()){
                //已经有私密文件上传，查询私密相册搜索关键词
                if(CustomApp.getInstance().getCloudPicFilesLen()>0){
                    iSearchKeywordsPresenter=new SearchKeywordsPresenter(activity);
                    iSearchKeywordsPresenter.queryPrivatePicListSearchKeywords(null);
                }
            }
        }
    }

    /**
     * 加载年份列表数据
     */
    private void loadYears(){
        // Collects distinct years from the lastModified of both file lists in encounter order,
        // in-album files first. The replacement of yearList is posted to the UI thread, and the
        // later refill is posted after it from the same thread, so the main thread runs them in
        // that order and the refill sees the new list. When logged in, the chips are not refilled
        // here and the cache is left to the server merge.
        final List<String> years=new ArrayList<>();
        if(inSystemAlbumPicVideoFileItemList!=null&&!inSystemAlbumPicVideoFileItemList.isEmpty()){
            //提出年份
            for(FileItem item:inSystemAlbumPicVideoFileItemList){
                String y= TimeUtils.getYear(item.getLastModified());
                if(!years.contains(y)){
                    years.add(y);
                }
            }
        }

        if(outOfSystemAlbumPicVideoFileItemList!=null&&!outOfSystemAlbumPicVideoFileItemList.isEmpty()){
            //提出年份
            for(FileItem item:outOfSystemAlbumPicVideoFileItemList){
                String y=TimeUtils.getYear(item.getLastModified());
                if(!years.contains(y)){
                    years.add(y);
                }
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yearList.clear();
                yearList.addAll(years);
            }
        });

        if(!years.isEmpty()){
            //非登录状态，更新年份列表
            if(!ActiveTimeManager.getInstance().isLoginedStatus()){
                //保存至缓存
                String strList="";
                for(String key:years){
                    // Each entry has 年 removed and is parsed as an integer, so "2022年" and "2022"
                    // both store as "2022,"; an entry that is not a number makes parseInt throw
                    // here.
                    strList+=Integer.parseInt(key.replace("年",""))+",";
                }
                CacheInfoTool.saveSearchKeywordsYears(strList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示view
                        llYearList.setVisibility(View.VISIBLE);
                        //加载年份列表数据
                        fillYearList(yearList);
                    }
                });
            }
        }else{
            // With no years found, a logged-out user's cache is emptied so the next start shows no
            // cached year chips; the current row's visibility is not changed.
            if(!ActiveTimeManager.getInstance().isLoginedStatus()){
                //缓存中保存空字符串
                CacheInfoTool.saveSearchKeywordsYears("");
            }
        }
    }

    /**
     * 加载城市列表数据
     */
    private void loadCities(){
        // Reads every location record, sorts them with FileItemSorter and derives distinct city
        // texts; with no records the city list is cleared and its row hidden.
        final List<String> cities=new ArrayList<>();
        List<LocationFilePo> poList= LocationPicService.getInstance(activity).findAllRec();
        if(poList==null||poList.isEmpty()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cityList.clear();
                    //关闭view
                    llCityList.setVisibility(View.GONE);
                }
            });
            return;
        }

        FileItemSorter.sortLocationFilePoList(poList);
        //提出省市
        int count=0;
        String addr;
        // Addresses are reduced by their comma count: "A,B,C" with two commas loses its last part
        // to "A,B", then keeps the part after the first comma, "B"; "A,B" also gives "B"; "A"
        // stays "A"; empty addresses and those with three or more commas are skipped.
        for(LocationFilePo po:poList){
            addr=po.getAddr();
            if(TextUtils.isEmpty(addr)){
                continue;
            }
            //查找逗号字符数
            count=StrUtils.countMatches(addr,",");
            //0个或1个：保留原文本；2个：去掉最后一段；其他：无效地址
            if(count==2){
                addr=addr.substring(0,addr.lastIndexOf(","));
            }else if(count==1||count==0){
            }else{
                addr=null;
            }
            if(addr==null){
                continue;
            }

            if(addr.contains(",")){
                addr=addr.substring(addr.indexOf(",")+1);
            }
            if(!cities.contains(addr)){
                cities.add(addr);
            }
        }
        // As in loadYears, the list replacement and the later refill are posted in that order, and
        // only a logged-out user's cache is rewritten.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityList.clear();
                cityList.addAll(cities);
            }
        });
        if(!cities.isEmpty()){
            //非登录状态，更新城市列表
            if(!ActiveTimeManager.getInstance().isLoginedStatus()){
                //保存至缓存
                CharSequence ch;
                String strList="";
                for(String key:cities){
                    ch=key;
                    strList+=ch.toString()+",";
                }
                // Saved comma-joined with a trailing comma, the form initData splits on the next
                // start.
                CacheInfoTool.saveSearchKeywordsCities(strList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示列表
                        if(cityList!=null&&!cityList.isEmpty()){
                            fillCityList(cityList);
                            llCityList.setVisibility(View.VISIBLE);
                        }else{
                            llCityList.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }else{
            if(!ActiveTimeManager.getInstance().isLoginedStatus()){
                //缓存中保存空字符串
                CacheInfoTool.saveSearchKeywordsCities("");
            }
        }
    }

    /**
     * 初始化节日列表
     */
    private void initFestivalList(){
        // Removes chips from an earlier run first, so repeated initData calls do not stack
        // duplicates. Each chip, like the year and city chips, hands its text to
        // SearchInputHelper.setSearchContent; when that returns false a limit toast is shown, and
        // the cursor is moved to the end of the box either way.
        if(flFestivalList!=null){
            flFestivalList.removeAllViews();
            flFestivalList.invalidate();
        }


        //添加”往年今日“
        festivalList=new ArrayList<>();
        festivalList.add("往年今日");

        List<String > tempArr= new ArrayList<>();
        // FestivalHelper's list is copied into a new ArrayList and then appended after the fixed
        // first chip.
        tempArr.addAll(FestivalHelper.getNeedShowSolarFestivalAndLunarFestivalList());
        if(tempArr!=null){
            festivalList.addAll(tempArr);
            tempArr.clear();
            tempArr=null;
        }

        if(festivalList!=null){
            for(String item:festivalList){
                View itemView=LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter,flFestivalList,false);
                TextView tvKey=(TextView)itemView.findViewById(R.id.tv_key);
                tvKey.setText(item);
                tvKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean flag= SearchInputHelper.setSearchContent(etSearch,item);
                        etSearch.setSelection(etSearch.getText().toString().length());
                        if(!flag){
                            showToastById(R.string.search_limit_tip);
                        }
                    }
                });

                flFestivalList.addView(itemView,flowLayoutParams);
            }
        }
    }

    /**
     * 加载城市列表到视图
     * @param cityList 城市列表
     */
    private void fillCityList(List<String> cityList){
        // Rebuilds the city row from the given list; the parameter shadows the cityList field, and
        // the callers pass that field.
        if(flCityList!=null){
            flCityList.removeAllViews();
        }

        for(String c:cityList){
            View cityItem=LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter,flCityList,false);
            TextView tvKey=(TextView)cityItem.findViewById(R.id.tv_key);
            tvKey.setText(c);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean flag= SearchInputHelper.setSearchContent(etSearch,c);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if(!flag){
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flCityList.addView(cityItem,flowLayoutParams);
        }
    }

    /**
     * 加载年列表到视图
     * @param yearList 年份列表
     */
    private void fillYearList(List<String> yearList){
        // Rebuilds the year row the same way; each chip inserts its own year text into the box.
        if(flYearList!=null){
            flYearList.removeAllViews();
        }

        for(String y:yearList){
            View yearItem=LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter,flYearList,false);
            TextView tvKey=(TextView)yearItem.findViewById(R.id.tv_key);
            tvKey.setText(y);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean flag= SearchInputHelper.setSearchContent(etSearch,y);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if(!flag){
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flYearList.addView(yearItem,flowLayoutParams);
        }
    }

    /**
     * 上传完成后，对要分享到分享相册的图片进行存在性验证并分享
     * @param norraNoId 分享的相册ID
     * @param picFilePathList 上传成功的文件列表
     */
    private void markUploadedBackups(int norraNoId,List<UploadSucFileBean> picFilePathList){
        // Only an album id above 0 leads to sharing. Uploaded paths are appended to
        // backupedPicFilePathList without duplicates, so the share covers pictures already backed
        // up and those just uploaded: A backed up earlier and B, C uploaded now give A, B, C. The
        // field is created here if no share has set it up.
        if(norraNoId<=0){
            return;
        }

        //已备份的文件列表为空时创建
        if(backupedPicFilePathList==null){
            backupedPicFilePathList=new ArrayList<>();
        }

        String filePath="";
        for(UploadSucFileBean fileBean:picFilePathList){
            filePath=fileBean.getFilePath();
            if(!(backupedPicFilePathList.contains(filePath))){
                backupedPicFilePathList.add(filePath);
            }
        }

        //进行分享
        checkPicExistStatus(backupedPicFilePathList);
    }

    /**
     * 验证存在性成功后，将已存在的图片添加到分享相册
     * @param resp 检查结果
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        // Turns the server's existence check into an add-to-album request. Each existing item
        // becomes an AddPicToNorraNoItem; if height or width does not parse, the error is printed
        // and the item is still added with whatever dimension was set before the failure. Items
        // reported as not existing are not added.
        if(resp.getRetCode().intValue() == 0){
            List<PicExistStatusItem> picCheckResultItemList = resp.getItems();
            List<AddPicToNorraNoItem> picList = new ArrayList<>();
            List<String> existList = new ArrayList<>();
            for(PicExistStatusItem item:picCheckResultItemList){
                if(item.isExist()){
                    AddPicToNorraNoItem vo = new AddPicToNorraNoItem();
                    vo.setEncodeName(item.getEncodeName());
                    try {
                        vo.setHeight(Integer.parseInt(item.getHeight()));
                        vo.setWidth(Integer.parseInt(item.getWidth()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    vo.setOriginalName(item.getOriginalName());
                    vo.setDownloadSrcLimit(1);
                    vo.setScanSrcLimit(1);
                    vo.setModifiedTime(item.getModifiedTime());
                    vo.setAddr(item.getAddr());

                    picList.add(vo);
                }else{
                    existList.add(item.getEncodeName());
                }
            }

            // When nothing exists on the server, a not-backed-up toast ends the share and the
            // loading dialog closes; otherwise the dialog stays open until an
            // onAddPicListToNorraNo callback closes it.
            if(picList.isEmpty()){
                showToastById(R.string.pic_not_backup);
                dismissLoading();
                return;
            }
            // Uses the album chosen in the share picker, kept in cloudNorraNoSummaryVo, and the
            // presenter created in checkPicExistStatus.
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(),picList);
        }else{
            // A non-zero return code closes the dialog and shows the server's message.
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String msg) {
        // The dialog and toast are posted to the UI thread, so this callback may arrive on any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon resp) {
        // The loading dialog opened in checkPicExistStatus closes here on either outcome; on
        // success RefreshNorraNoListEvent tells album screens to reload.
        dismissLoading();
        if (resp.getRetCode().intValue() == 0) {
            showToastById(R.string.share_to_album_suc);
            //刷新分享相册列表
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * The strip's last laid-out height, which showBatchProcessLayout gives to the header that
     * replaces it.
     */
    public int getPagerSlidingTabStripHeight(){
        return tabs.getHeight();
    }

    @Override
    public void onQuerySearchKeywordsSuc(SearchKeywordsResp resp) {
        // Merges server keywords into the chip lists, which initData must already have created.
        // Local years are parsed back to integers and new server years appended, then sorted when
        // the server sent any. E.g. local "2023年" with server 2021 and 2023 gives 2023 and 2021
        // before sorting; only 2021 is new, so the row is rebuilt. The year cache is rewritten
        // even when nothing was added.
        if(resp.getRetCode().intValue() == 0){
            //年份
            List<Integer> serverYearList = resp.getYearList();
            List<Integer> tempArr = new ArrayList<>();
            boolean isAddSuc = false;
            for(String y:yearList){
                tempArr.add(Integer.parseInt(y.replace("年","")));
            }
            if(serverYearList != null && !serverYearList.isEmpty()){
                for(Integer item:serverYearList){
                    if(!tempArr.contains(item)){
                        tempArr.add(item);
                        isAddSuc = true;
                    }
                }

                //排序
                FileItemSorter.sortDigitalYearList(tempArr);
            }
            CharSequence ch;
            //拼接年份字符串
            String serverYearListStr = "";
            for(Integer item:tempArr){
                serverYearListStr+=item + ",";
            }
            //保存
            CacheInfoTool.saveSearchKeywordsYears(serverYearListStr);

            //更新视图
            if(isAddSuc){
                yearList.clear();
                for(Integer item:tempArr){
                    if(!yearList.contains(item+"年")){
                        yearList.add(item+"年");
                    }
                }
                //显示view
                llYearList.setVisibility(View.VISIBLE);
                //加载年份列表数据
                fillYearList(yearList);
            }

            //城市
            List<String> serverCityList = resp.getAddrList();
            boolean isAddCitySuc = false;
            //更新至本地
            if(serverCityList != null && !serverCityList.isEmpty()){
                //缓存到文件中
                String jsonStr = JsonUtils.toJsonStr(serverCityList);
                // The raw server address list is cached as JSON before any reduction.
                CacheInfoTool.savePrivatePicAddrList(jsonStr);

                //提取城市
                String addr;
                int count = 0;
                // Each server address goes through the same comma rule as loadCities, and only
                // cities not yet listed are appended.
                for(String item:serverCityList){
                    if(TextUtils.isEmpty(item)){
                        continue;
                    }
                    //查找逗号字符数
                    count = StrUtils.countMatches(item,",");
                    //0个或1个：保留原文本；2个：去掉最后一段；其他：无效地址
                    if(count == 2){
                        addr = item.substring(0,item.lastIndexOf(","));
                    }else if(count == 1 || count == 0){
                        addr = item;
                    }else{
                        addr = null;
                    }
                    if(addr == null){
                        continue;
                    }

                    if(addr.contains(",")){
                        addr = addr.substring(addr.indexOf(",")+1);
                    }
                    if(!cityList.contains(addr)){
                        cityList.add(addr);
                        isAddCitySuc = true;
                    }
                }
            }

            //保存至缓存
            String strList="";
            // The city cache is rewritten on every successful response, while the row is rebuilt
            // only when a city was added.
            for(String key:cityList){
                ch=key;
                strList+=ch.toString()+",";
            }
            CacheInfoTool.saveSearchKeywordsCities(strList);

            //更新至视图
            if(isAddCitySuc){
                //显示列表
                llCityList.setVisibility(View.VISIBLE);
                fillCityList(cityList);
            }
        }
    }

    @Override
    public void onQuerySearchKeywordsFail(String msg) {

    }

    /**
     * 配置Tab
     */
    private void configureTabs() {
        // Converts sizes with the display metrics: the 1.2 dp indicator and 1 dp underline become
        // pixels, and the 17 sp text size becomes whole pixels through the int cast. The underline
        // is coloured white and setTabBackground is passed 0.
        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.2f, dm));
        tabs.setIndicatorColorResource(R.color.red);
        tabs.setIndicatorinFollowerTv(false);

        tabs.setMsgToastPager(true);

        // 字体设置
        tabs.setTextColor(res.getColor(R.color.txt_black));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, dm));
        tabs.setSelectedTextColorResource(R.color.red);

        // 底部线条
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0f, dm));
        tabs.setUnderlineColorResource(R.color.white);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);

    }

}
