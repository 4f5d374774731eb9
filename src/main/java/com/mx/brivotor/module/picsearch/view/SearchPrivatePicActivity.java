/*
 * Runs a screen that searches the user's cloud pictures by year, city, festival or free text, and
 * shows the results as date groups that load page by page and support multi-select with batch
 * actions. Text typed in the box or added by tapping a filter chip is parsed by
 * SearchKeywordParser into a SearchCriteria. The album presenter fetches pages from that, and its
 * callbacks on this class build or extend the MelveBexGroupAdapter list, which ends with an empty
 * footer group whenever it holds results. Selection state lives on the group and item objects
 * (sel, showChk, selAll, selModel), and every batch action reads it back from adapter.getList().
 * Delete and share run as chains of presenter calls, where each success callback starts the next
 * step. EventBus delivers the filter data and picture changes made on other screens.
 */
package com.mx.brivotor.module.picsearch.view;

import account.UserSession;
import app.album.callback.MelveBexListener;
import app.album.callback.SearchKeywordsListener;
import app.backup.BackupedPicDao;
import app.dialog.CommonDialog;
import cloud.tellerel.ui.MelveBexGroupAdapter;
import picture.album.PicDayGroup;
import app.media.util.AlbumNameInputFilter;
import app.media.util.BitmapUtils;
import app.media.util.FestivalUtil;
import app.media.util.ListSorter;
import app.media.util.PicSelectionHelper;
import popup.AddToAlbumPopup;
import popup.AlbumItem;
import app.location.ExpandablePosition;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import app.album.presenter.AlbumPresenter;
import app.album.presenter.AlbumPresenterImpl;
import app.album.presenter.SearchKeywordsPresenter;
import app.album.presenter.SearchKeywordsPresenterImpl;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import scroll.ScrollToBottomListener;
import app.search.SearchCriteria;
import app.search2.SearchContentHelper;
import app.search2.SearchKeywordParser;
import app.share.adapter.SharePopupWindow;
import app.localalbum.FileListStats;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.JsonUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.NumberUtils;
import app.util.RecyclerViewUtils;
import app.util.ScreenUtils;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPrivatePicActivity extends BaseActivity implements SearchKeywordsListener, MelveBexListener {
    private ImageButton ibBack;
    private EditText etSearch;
    private TextView tvSearch;
    private ScrollView svFilter;
    private LinearLayout llYearList;
    private FlowLayout flYearList;
    private FlowLayout flFestivalList;
    private LinearLayout llCityList;
    private FlowLayout flCityList;

    private AlbumPresenter iPrivatePicSearchPresenter;
    private SearchKeywordsPresenter iSearchKeywordsPresenter;

    private RelativeLayout rlTopBarSelStatus;
    private LinearLayout llBottomBarSelStatus;
    private TextView tvSelTitle;
    private TextView tvSel;
    private TextView tvSelSubTitle;
    private ImageButton ibSelClose;
    private TextView tvIntervalSel;
    private RelativeLayout rlContainer;
    private LinearLayout llPrivatePicAddTo;
    private LinearLayout llPrivatePicShare;
    private LinearLayout llPrivatePicDel;

    private LinearLayout llLoading;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlEmpty;
    private FastScrollRecyclerView rvPics;

    private LinearLayoutManager linearLayoutManager;
    private MelveBexGroupAdapter adapter;

    private AddToAlbumPopup addToMelveBexPop;

    /**
     * Request code for the picture detail page; onActivityResult filters incoming results on this
     * value.
     */
    private final int REQ_CODE_PIC_DETAIL = 10001;

    /**
     * Raised by loadMorePics just before a next-page request and lowered by both query callbacks.
     * While it is raised, further scroll-to-bottom events are ignored, so one cursor is never
     * requested twice.
     */
    private boolean isRequestingData = false;
    private String firstTabTitle;
    private String secondTabTitle;

    /**
     * Encode names picked for deletion. deletePics fills it, onRmvPicFromeAllNorraNoSuc sends it
     * to the delete call, and onDeleteMelveBexPicSuc reads it again, so it must not be changed
     * until that chain has finished.
     */
    private List<String> needDelEncodeNameList;
    /**
     * Criteria of the last search. loadMorePics reuses it for every later page, so paging keeps
     * the first page's filters even if the text box has been edited since.
     */
    private SearchCriteria picSearchKeywords;

    private List<String> festivalList;
    /**
     * One params object shared by every chip added to the year, festival and city flow layouts.
     * Its margins are set once in initView.
     */
    private LinearLayout.LayoutParams flowLayoutParams;

    private List<String> yearList;
    private List<String> cityList;
    /**
     * Self reference, used as the Context and to reach this class's own methods from inside
     * anonymous listeners.
     */
    private SearchPrivatePicActivity activity;
    /**
     * 滑动改变状态开始状态记录
     */
    private boolean isSwipeStartRecord = false;
    /**
     * 滑动改变状态开始状态项是否选中
     */
    private boolean isSwipeStartItemChecked = false;

    /**
     * Id of the shared album tapped in the share popup. onCheckPicListExistStatusSuc reads it one
     * callback later, when it adds the pictures.
     */
    private int norraNoId;
    private CloudNorraNoSummaryVo cloudNorraNoSummaryVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because findViews looks up its views in this
        // layout. Registration comes last: FileScanCompletedEvent is sticky, so a stored event can
        // be delivered during register and run initData, which needs the views already found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_private_pic);
        activity = this;
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that events posted after the screen is gone no longer reach its
        // subscriber methods.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上推加载更多
     */
    private void loadMorePics() {
        // Next-page loading is skipped when there is no adapter yet, when the adapter reports all
        // data loaded, or when a request is still pending.
        if (adapter == null) {
            return;
        }
        if (adapter.isAllPicDataLoadCompleted()) {
            return;
        }
        if (isRequestingData) {
            return;
        }
        List<PicDateGroup> picDaysBeans = adapter.getList();
        // One entry or fewer means there is no real group in front of the footer to take a cursor
        // from. Example: [G1, G2, footer] has size 3, so index 1 gives G2, and G2's last picture
        // becomes the cursor.
        if (picDaysBeans.size() <= 1) {
            return;
        }
        // The last picture of the last real group is the paging cursor, and the group itself is
        // passed along so the response can rebuild it (see onQueryMelveBexPicListSuc).
        PicDateGroup picDayGroup = picDaysBeans.get(picDaysBeans.size() - 2);
        List<MelveBexPicItem> picVos = picDayGroup.getMelveBexPicVos();
        MelveBexPicItem lastMelveBexPicItem = picVos.get(picVos.size() - 1);
        String lastMelveBexPicEncodeName = lastMelveBexPicItem.getPicEncodeName();
        // Raised before the call; onQueryMelveBexPicListSuc or onQueryMelveBexPicListFail lowers
        // it again.
        isRequestingData = true;
        List<Integer> yearList = picSearchKeywords.getYearList();
        List<String> locations = picSearchKeywords.getLocationNameList();
        List<String> festivals = picSearchKeywords.getFestivalNameList();
        List<String> keywords = picSearchKeywords.getOtherKeywordList();
        iPrivatePicSearchPresenter.searchMelveBexPicList(picDayGroup, null, lastMelveBexPicEncodeName, yearList, locations, festivals, keywords);
    }

    private void addSelectedPicsToAlbum(String albumName) {
        // Gathers the encode names of every item whose sel flag is set, across all groups, and
        // sends them with the album name to the presenter. onAddPicToMelveBexSuc or
        // onAddPicToMelveBexFail ends the flow. If nothing is picked, a toast is shown and nothing
        // is sent.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        if (picDaysBeans == null) {
            return;
        }
        if (picDaysBeans.size() == 0) {
            return;
        }
        List<String> selectedEncodeNames = new ArrayList<>();
        for (PicDateGroup picDayGroup : picDaysBeans) {
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPic : melveBexPicVos) {
                if (melveBexPic.isSel()) {
                    String selectedEncodeName = melveBexPic.getPicEncodeName();
                    selectedEncodeNames.add(selectedEncodeName);
                }
            }
        }
        if (selectedEncodeNames.isEmpty()) {
            ToastUtil.show(activity, R.string.please_choose);
            return;
        }
        iPrivatePicSearchPresenter.addPicToMelveBex(selectedEncodeNames, albumName);
    }

    private void showRenewAlbumDialog() {
        // Shown when a member's active period has ended. The positive button closes this dialog
        // and the add-to-album popup, if one exists, before it opens MembershipActivity.
        CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.cloud_disk_service_expired));
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        commonDialog.show();
    }

    private void handleBackPress() {
        // The first back press leaves selection mode while its top bar is visible; only a press
        // outside selection mode closes the screen. The back button and onKeyDown both come here.
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
            return;
        }
        finish();
    }

    /**
     * 取消选定整组图片
     * @param grpPosition
     */
    private void deselectGroup(int grpPosition) {
        // Clears the group's selAll and every item's sel flag but keeps the checkboxes shown, so
        // selection mode stays on. Only this group's row is redrawn, then the count label is
        // refreshed. Example: with 6 pictures picked in all, 4 of them in this group, the label
        // drops to 2.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        picDaysBeans.get(grpPosition).setSelAll(false);
        List<MelveBexPicItem> melveBexPicVos = picDaysBeans.get(grpPosition).getMelveBexPicVos();
        if (melveBexPicVos == null) {
            return;
        }
        for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
            melveBexPicItem.setSel(false);
            melveBexPicItem.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        int selCount = countSelectedPics();
        if (selCount > 0) {
            activity.setSelCount(selCount);
        } else {
            activity.setSelCount(selCount);
        }
    }

    /**
     * 顶部点击“取消”、或者“返回”时恢复默认双层列表状态
     */
    public void restoreDefaultStatus() {
        /** 重置数据 */
        resetData();
        // tvSel's click handler decides what to do from this text, so it must be reset together
        // with the data.
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    public void resetData() {
        // Returns every item to the default state: sel true with the checkbox hidden, and every
        // group to selAll true with selModel false. Because sel stays true outside selection mode,
        // code that must count only real picks also checks isShowChk, as deletePics and
        // countPicListSizeAndSelPicListLen do. A null or empty list is left alone.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        if (picDaysBeans == null) {
            return;
        }
        if (picDaysBeans.isEmpty()) {
            return;
        }
        for (PicDateGroup picDayGroup : picDaysBeans) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(false);
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                melveBexPicItem.setShowChk(false);
                melveBexPicItem.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     * @return
     */
    public int selAllPics() {
        // Marks every group as fully selected with selection mode on, and every item as picked
        // with its checkbox shown. The return value counts every item visited; groups of 3 and 5
        // pictures give 8. Groups whose item list is null still get their group flags but add
        // nothing to the count.
        int selCount = 0;
        List<PicDateGroup> picDaysBeans = adapter.getList();
        for (PicDateGroup picDayGroup : picDaysBeans) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(true);
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                selCount++;
                melveBexPicItem.setShowChk(true);
                melveBexPicItem.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selCount;
    }

    /**
     * 所有选择框取消选定
     */
    public void unSelAllPics() {
        // Same walk as selAllPics with sel set to false. Selection mode and the checkboxes stay
        // on, so the user remains in selection mode with nothing picked; the tvSel handler then
        // sets the count to 0.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        for (PicDateGroup picDayGroup : picDaysBeans) {
            picDayGroup.setSelAll(false);
            picDayGroup.setSelModel(true);
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                melveBexPicItem.setShowChk(true);
                melveBexPicItem.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 统计选中的图片个数
     * @return
     */
    private int countSelectedPics() {
        // Counts items whose sel flag is set in every group, without looking at showChk, so
        // outside selection mode the result equals the total number of items.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        int selectedCount = 0;
        for (PicDateGroup picDayGroup : picDaysBeans) {
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                if (melveBexPicItem.isSel()) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * 统计所有图片个数和所选图片大小的信息
     * @return
     */
    public FileListStats countPicListSizeAndSelPicListLen() {
        // The count covers every item, but the byte total adds only items whose checkbox is shown
        // and whose sel flag is set. Example: 10 items, two of them picked with 100 and 250 bytes,
        // give a count of 10 and a length of 350. setSelCount compares the picked count with this
        // total.
        int size = 0;
        long selectedPicFilesLen = 0;
        List<PicDateGroup> picDaysBeans = adapter.getList();
        for (PicDateGroup picDayGroup : picDaysBeans) {
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem aMelveBexPic : melveBexPicVos) {
                size++;
                if (aMelveBexPic.isShowChk()) {
                    if (aMelveBexPic.isSel()) {
                        selectedPicFilesLen += aMelveBexPic.getFileLen();
                    }
                }
            }
        }
        FileListStats fileListStats = new FileListStats();
        fileListStats.setCount(size);
        fileListStats.setFileListLen(selectedPicFilesLen);
        return fileListStats;
    }

    /**
     * 更新选中数量并刷新列表
     */
    public void notifyPicList() {
        int selCount = countSelectedPics();
        activity.setSelCount(selCount);
        adapter.notifyDataSetChanged();
    }

    private BackupedPicPo findBackupPoByFileLen(List<BackupedPicPo> backupedPicPoList, long fileLen) {
        // Returns the first backup record whose stored length equals fileLen. It returns null for
        // a null or empty list, and also for a length of zero or less, so an empty file never
        // matches anything.
        if (backupedPicPoList == null) {
            return null;
        }
        if (backupedPicPoList.isEmpty()) {
            return null;
        }
        if (fileLen <= 0) {
            return null;
        }
        for (BackupedPicPo backupedPicPo : backupedPicPoList) {
            if (fileLen == backupedPicPo.getFileLen()) {
                return backupedPicPo;
            }
        }
        return null;
    }

    private String findEncodeNameByFile(List<BackupedPicPo> backupedPicPoList, String filepath) {
        // Maps a local file to the encode name of a matching backup record, or returns null.
        // File.length() is 0 for a file that does not exist, which then matches only records that
        // store a length of 0.
        if (backupedPicPoList == null) {
            return null;
        }
        if (backupedPicPoList.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        File file = new File(filepath);
        long fileLen = file.length();
        boolean isVideo = MediaFileUtils.isVideoFile(filepath);
        // Videos are matched on file length alone; the first record with an equal length wins.
        if (isVideo) {
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                if (backupedPicPo.getFileLen() == fileLen) {
                    return backupedPicPo.getEncodeName();
                }
            }
        } else {
            // Pictures must also have a pixel sampling string equal to the stored one. If sampling
            // returns null, no picture can match.
            String fileHexSampling = BitmapUtils.getPixelRgbHexSampling(filepath);
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                /** 文件大小和像素采样值都一样，才视为同一文件 */
                if (backupedPicPo.getFileLen() == fileLen) {
                    if (fileHexSampling != null) {
                        if (fileHexSampling.equals(backupedPicPo.getHexSampling())) {
                            return backupedPicPo.getEncodeName();
                        }
                    }
                }
            }
        }
        return null;
    }

    private void showSearchFilter() {
        // Shows the filter panel and hides the loading, empty and result views. The text box's
        // click, focus and empty-text listeners call it to go back from results to the filters.
        svFilter.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void findViews() {
        // Every id must exist in activity_search_private_pic. initView calls this first, before
        // any other method uses these fields.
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

    private void initFestivalList() {
        // Rebuilds the festival chips: a fixed first entry, then the festival names that
        // FestivalUtil returns. The old chips are removed first, so calling this again does not
        // double them.
        if (flFestivalList != null) {
            flFestivalList.removeAllViews();
            flFestivalList.invalidate();
        }
        festivalList = new ArrayList<>();
        festivalList.add("往年今日");
        /* 添加需要显示的阳历和阴历节日 */
        List<String> fesList = new ArrayList<>();
        List<String> tempFesList = FestivalUtil.getNeedShowSolarFestivalAndLunarFestivalList();
        fesList.addAll(tempFesList);
        festivalList.addAll(fesList);
        if (festivalList != null) {
            for (String festivalName : festivalList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flFestivalList, false);
                TextView tvKey = view.findViewById(R.id.tv_key);
                tvKey.setText(festivalName);
                tvKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SearchContentHelper writes the chip text into the search box. When it
                        // reports false, a limit toast is shown. In both cases the cursor is moved
                        // to the end of the text.
                        boolean isSetSearchContentSuc = SearchContentHelper.setSearchContent(etSearch, festivalName);
                        etSearch.setSelection(etSearch.getText().toString().length());
                        if (!isSetSearchContentSuc) {
                            showToastById(R.string.search_limit_tip);
                        }
                    }
                });
                // The chip view was inflated against this layout but not attached, so addView with
                // the shared params is what places it.
                flFestivalList.addView(view, flowLayoutParams);
            }
        }
    }

    private void initView() {
        findViews();
        bindListeners();
        // With gesture navigation the navigation bar is made transparent, so the bottom selection
        // bar gets bottom padding equal to the navigation bar height to keep its buttons clear of
        // it. Without gesture navigation the same styling is applied without the transparent bar
        // and without the padding.
        if (ImmersionBar.isGesture(activity)) {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white)
                    .transparentNavigationBar().init();
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            /* 手势导航时底部栏加上导航栏高度的内边距 */
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(),
                    llBottomBarSelStatus.getPaddingTop(), llBottomBarSelStatus.getPaddingRight(), navigationBarHeight);
        } else {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();
        }

        firstTabTitle = getString(R.string.device_local_pic);
        secondTabTitle = getString(R.string.qy_private_pic);
        flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the chips are 16 px apart on every side whatever the screen
        // density.
        flowLayoutParams.setMargins(16, 16, 16, 16);
        showSearchFilter();
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);
        SpannableString ss = new SpannableString(getString(R.string.search_hint));
        // The true argument makes 13 a dp size. The span covers the whole hint, so only the hint
        // is smaller; typed text keeps the EditText's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), 0);
        etSearch.setHint(ss);
        // The screen starts outside selection mode, with the filter panel showing.
        hideBatchProcessLayout();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming only shows a toast. Otherwise the trimmed
                // text goes to searchByKeyword.
                String content = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入搜索内容");
                    return;
                }
                searchByKeyword(content);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled, and returning true consumes it. Empty
                // input and other actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    String content = textView.getText().toString().trim();
                    searchByKeyword(content);
                    return true;
                }
                return false;
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the box, giving it focus, or emptying its text each brings the filter
                // panel back when it is hidden.
                if (svFilter.getVisibility() != View.VISIBLE) {
                    showSearchFilter();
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
                if (TextUtils.isEmpty(editable.toString())) {
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showSearchFilter();
                    }
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showSearchFilter();
                    }
                }
            }
        });
        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreDefaultStatus();
            }
        });
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvSel's own label holds the state. When it reads "全选" every item is picked; when
                // it reads "取消全选" every pick is cleared. setSelCount, restoreDefaultStatus and
                // showBatchProcessLayout keep the label in step with the data.
                String charSeq = tvSel.getText().toString();
                if (charSeq.equals("全选")) {
                    int selCount = selAllPics();
                    setSelCount(selCount);
                } else if (charSeq.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });
        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range selection is delegated to PicSelectionHelper, which works on the adapter's
                // group list.
                applyIntervalSelect();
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
        // Reaching the bottom asks for the next page; loadMorePics drops repeated calls while a
        // request is pending.
        rvPics.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                loadMorePics();
            }
        });
    }

    private void applyIntervalSelect() {
        // The list is redrawn only when PicSelectionHelper reports that it changed something.
        List<PicDateGroup> picDaysBeans = getMelveBexPicsVos();
        boolean changeStatus = PicSelectionHelper.intervalSelPrivatePicsVoList(picDaysBeans);
        if (changeStatus) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 填充城市列表
     * @param cityList
     */
    private void fillCityList(List<String> cityList) {
        // Rebuilds the city chips in the same way as the festival chips: old chips are removed,
        // then one chip is added per city, and tapping a chip writes the city into the search box
        // through SearchContentHelper.
        if (flCityList != null) {
            flCityList.removeAllViews();
        }
        for (String cityName : cityList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flCityList, false);
            TextView tvKey = view.findViewById(R.id.tv_key);
            tvKey.setText(cityName);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSetSearchContentSuc = SearchContentHelper.setSearchContent(etSearch, cityName);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!isSetSearchContentSuc) {
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flCityList.addView(view, flowLayoutParams);
        }
    }

    /**
     * 填充年份的视图，添加搜索条件年份控制
     * @param yearList
     */
    private void fillYearList(List<String> yearList) {
        // Rebuilds the year chips; each chip's text, such as a year with its suffix, is written
        // into the search box on tap.
        if (flYearList != null) {
            flYearList.removeAllViews();
        }

        for (String yearName : yearList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flYearList, false);
            TextView tvKey = view.findViewById(R.id.tv_key);
            tvKey.setText(yearName);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSetSearchContentSuc = SearchContentHelper.setSearchContent(etSearch, yearName);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!isSetSearchContentSuc) {
                        showToastById(R.string.search_limit_tip);
                    }
                }
            });
            flYearList.addView(view, flowLayoutParams);
        }
    }

    private void searchByKeyword(String keyword) {
        // Null or empty text is ignored. More than 100 characters shows a toast and stops, so 100
        // characters pass and 101 do not.
        if (keyword == null) {
            return;
        }
        if (keyword.length() == 0) {
            return;
        }
        if (keyword.length() > 100) {
            showToast("输入内容不超过100个字符");
            return;
        }
        // A keyword made only of spaces is dropped without a toast.
        if (keyword.contains(" ")) {
            String keywordWithoutSpace = keyword.replace(" ", "");
            if (keywordWithoutSpace.length() == 0) {
                return;
            }
        }
        // The filter panel and keyboard are hidden and focus is cleared before the request. The
        // next tap on the box then fires the click and focus listeners, which bring the panel
        // back.
        svFilter.setVisibility(View.GONE);
        ScreenUtils.hideSoftKeyBoard(etSearch);
        etSearch.clearFocus();
        // The presenter is created on the first search. Every later page and every batch action
        // uses this same instance, so they can only run after a search.
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new AlbumPresenterImpl(activity);
        }
        llLoading.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new AlbumPresenterImpl(activity);
        }
        // The criteria are parsed again from the box text, not from the keyword argument, and
        // stored for loadMorePics. Unlike loadMorePics, this call passes no group and no cursor.
        picSearchKeywords = activity.getPrivatePicSearchKeyList();
        List<Integer> yearList = picSearchKeywords.getYearList();
        List<String> locations = picSearchKeywords.getLocationNameList();
        List<String> festivals = picSearchKeywords.getFestivalNameList();
        List<String> keywords = picSearchKeywords.getOtherKeywordList();
        iPrivatePicSearchPresenter.searchMelveBexPicList(null, null, null, yearList, locations, festivals, keywords);
    }

    public void gotoPrivatePicListBigImgScanPage(List<PicDateGroup> list, int grpPosition, int chdPosition, View sharedView) {
        // Opens the detail page for the tapped picture within the whole result set. The groups are
        // flattened and the tapped item is located in the flat list; for groups of 3 and 4
        // pictures, a tap on group 1, child 2 is item 5.
        PicDateGroup picDayGroup = list.get(grpPosition);
        if (picDayGroup == null) {
            return;
        }
        List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
        if (melveBexPicVos == null) {
            return;
        }
        if (melveBexPicVos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, CloudPrivatePicDetailActivity.class);
        CloudMelveBexVo cloudMelveBexVo = new CloudMelveBexVo();
        cloudMelveBexVo.setAlbumName(getString(R.string.all));
        intent.putExtra("albumInfo", cloudMelveBexVo);
        // Enter value 2 is the value onScanCloudPicDetailEvent checks, so only detail pages opened
        // from here scroll this list.
        intent.putExtra("picDetailPageEnter", 2);

        List<MelveBexPicItem> allPicList = flattenPicVos(list);
        MelveBexPicItem melveBexPicItem = melveBexPicVos.get(chdPosition);
        int position = ListPositionUtils.findIndexFromAllPicList(allPicList, melveBexPicItem);
        MelveBexPicDetailListEvent melveBexPicDetailListEvent = new MelveBexPicDetailListEvent(allPicList, position);
        // The flat list and index travel as a sticky event posted before the page starts, so the
        // detail page can still receive it when it subscribes later.
        EventBus.getDefault().postSticky(melveBexPicDetailListEvent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tapped view is shared under the name "pic". If ActivityCompat rejects the
            // options with IllegalArgumentException, the page starts without the transition; below
            // Lollipop it always starts without it.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "pic");
            try {
                ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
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
     * 将多层列表转换为单层列表
     * @param list
     */
    private List<MelveBexPicItem> flattenPicVos(List<PicDateGroup> list) {
        // Keeps group order and item order. Groups with a null item list are skipped, and null or
        // empty input gives a new empty list.
        List<MelveBexPicItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        if (list.isEmpty()) {
            return result;
        }
        for (PicDateGroup picDateGroup : list) {
            if (picDateGroup.getMelveBexPicVos() == null) {
                continue;
            }
            result.addAll(picDateGroup.getMelveBexPicVos());
        }
        return result;
    }

    /**
     * 将多层列表转换为单层列表
     * @param localPicsVos
     */
    private List<LocalPicVo> flattenLocalPics(List<PicDayGroup> localPicsVos) {
        // Unlike flattenPicVos there is no check on each group, so every group's local picture
        // list must be non-null.
        List<LocalPicVo> result = new ArrayList<>();
        if (localPicsVos == null) {
            return result;
        }
        if (localPicsVos.isEmpty()) {
            return result;
        }
        for (PicDayGroup picGroup : localPicsVos) {
            result.addAll(picGroup.getLocalPicVos());
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String encodeName = data.getStringExtra("path");
        }
    }

    /**
     * 查询图片存在的状态成功，接着执行批量添加图片到分享相册
     *
     * @param resp
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        // Second step of sharing. Only items the server reports as existing become add requests;
        // the others are set aside. If none exist, a toast is shown, loading is dismissed and the
        // flow stops.
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> items = resp.getItems();
            /* 存在的项 */
            List<AddPicToNorraNoItem> addPicToNorraNoItems = new ArrayList<>();
            /* 不存在的项 */
            List<String> notExistEncodeNames = new ArrayList<>();
            for (PicExistStatusItem item : items) {
                if (item.isExist()) {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(item.getEncodeName());
                    // Height and width are parsed in one try block. If the height fails, the width
                    // is not set either; if only the width fails, the height is kept. Example:
                    // "720" and "abc" give a height of 720 and no width.
                    try {
                        /* 宽高为字符串，转为int */
                        int height = Integer.parseInt(item.getHeight());
                        addPicToNorraNoItem.setHeight(height);
                        int width = Integer.parseInt(item.getWidth());
                        addPicToNorraNoItem.setWidth(width);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(item.getOriginalName());
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(item.getModifiedTime());
                    addPicToNorraNoItem.setAddr(item.getAddr());
                    addPicToNorraNoItems.add(addPicToNorraNoItem);
                } else {
                    notExistEncodeNames.add(item.getEncodeName());
                }
            }
            if (addPicToNorraNoItems.isEmpty()) {
                showToastById(R.string.file_not_exist);
                dismissLoading();
                return;
            }
            // Third step: the album id saved by the share popup is used here, and the result
            // arrives in onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
            iPrivatePicSearchPresenter.addPicListToNorraNo(norraNoId, addPicToNorraNoItems);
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

    /**
     * 添加图片到分享相册成功
     *
     * @param resp
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon resp) {
        // Ends the share flow. On success it leaves selection mode and posts
        // RefreshNorraNoListEvent for its subscribers; a non-zero code shows the server message
        // and keeps the selection.
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            activity.restoreDefaultStatus();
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

    /**
     * 添加图片到个人相册成功
     *
     * @param resp
     */
    @Override
    public void onAddPicToMelveBexSuc(BaseRespon resp) {
        // On success it closes the popup if it is still showing, leaves selection mode and posts
        // AddPicToMelveBexSucEvent. A non-zero code shows the server message and keeps the
        // selection.
        dismissLoading();
        if (resp.getRetCode() == 0) {
            showToastById(R.string.add_suc);
            if (addToMelveBexPop != null) {
                if (addToMelveBexPop.isShowing()) {
                    addToMelveBexPop.dismiss();
                }
            }
            activity.restoreDefaultStatus();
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

    @Override
    public void onQueryMelveBexPicListSuc(boolean forceRefresh, List<PicDateGroup> melveBexPicsVoList, boolean isAllPicDataLoadCompleted) {
        // Every result lowers the request flag, stops the refresh animation, hides the loading,
        // empty and filter views, and shows the refresh layout.
        isRequestingData = false;
        refreshLayout.finishRefresh();
        llLoading.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        svFilter.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A forced refresh drops the old adapter so that a new one is built below. A null or empty
        // result instead shows the empty view and leaves the adapter null.
        if (forceRefresh) {
            adapter = null;
            if (melveBexPicsVoList == null) {
                rlEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                return;
            }
            if (melveBexPicsVoList.isEmpty()) {
                rlEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                return;
            }
        }
        rvPics.setVisibility(View.VISIBLE);
        // A new adapter copies the results and appends an empty PicDateGroup as the load-more
        // footer. loadMorePics and the paging merge below both rely on the footer being last. An
        // empty result gives a list with no footer.
        if (adapter == null) {
            List<PicDateGroup> list = new ArrayList<>();
            if (melveBexPicsVoList != null) {
                if (!melveBexPicsVoList.isEmpty()) {
                    list.addAll(melveBexPicsVoList);
                    /** 末尾的加载更多项 */
                    list.add(new PicDateGroup());
                }
            }
            adapter = new MelveBexGroupAdapter(activity, rvPics, list, false);
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            // Stable ids are on and the item animator is removed, so the frequent
            // notifyDataSetChanged calls redraw rows without animation.
            adapter.setHasStableIds(true);
            rvPics.setAdapter(adapter);
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new MelveBexGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int grpPosi, int chdPosi, View sharedView) {
                    // The listeners read adapter.getList() at tap time, so they see the list as it
                    // is after later page merges and deletions.
                    activity.gotoPrivatePicListBigImgScanPage(adapter.getList(), grpPosi, chdPosi, sharedView);
                }
            });
            adapter.setOnPicItemLongClickListener(new MelveBexGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int grpPosi, int chdPosi) {
                    onPicLongPress(grpPosi, chdPosi);
                }
            });
            adapter.setOnSelectTxtClickListener(new MelveBexGroupAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {
                    // Tapping a group header toggles the whole group, based on its current selAll
                    // flag.
                    boolean isSelAll = adapter.getList().get(grpPosi).isSelAll();
                    if (isSelAll) {
                        deselectGroup(grpPosi);
                    } else {
                        selectGroup(grpPosi);
                    }
                }
            });
            adapter.setOnCheckClickListener(new MelveBexGroupAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int grpPosi, int chdPosi) {
                    List<MelveBexPicItem> melveBexPicVos = adapter.getList().get(grpPosi).getMelveBexPicVos();
                    if (melveBexPicVos == null) {
                        return;
                    }
                    if (melveBexPicVos.isEmpty()) {
                        return;
                    }
                    if (melveBexPicVos.get(chdPosi).isSel()) {
                        updateChildSelection(grpPosi, chdPosi, false);
                    } else {
                        updateChildSelection(grpPosi, chdPosi, true);
                    }
                }
            });
            adapter.setOnSwipeSelectListener(new MelveBexGroupAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    // Swipe selection: the first onSwipe after onStartSwipe records that item's
                    // state, and every item swiped afterwards is set to the opposite. Example: a
                    // swipe that starts on a picked item unpicks everything it passes.
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int grpPosi, int chdPosi) {
                    List<MelveBexPicItem> melveBexPicVos = adapter.getList().get(grpPosi).getMelveBexPicVos();
                    if (melveBexPicVos == null) {
                        return;
                    }
                    if (melveBexPicVos.isEmpty()) {
                        return;
                    }
                    boolean isChecked = melveBexPicVos.get(chdPosi).isSel();
                    /** 只记录第一次开始滑动的状态 */
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = isChecked;
                        isSwipeStartRecord = false;
                    }
                    if (isSwipeStartItemChecked) {
                        activity.updateChildSelection(grpPosi, chdPosi, false);
                    } else {
                        activity.updateChildSelection(grpPosi, chdPosi, true);
                    }
                }
            });
        } else {
            List<PicDateGroup> picDaysBeans = adapter.getList();
            if (picDaysBeans == null) {
                return;
            }
            /**
             * 更新全部图片是否加载完毕的状态
             */
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            if (melveBexPicsVoList != null) {
                if (!melveBexPicsVoList.isEmpty()) {
                    /** 除去加载更多项和原最后一组，由新数据替代 */
                    PicDateGroup picDayGroup = picDaysBeans.get(picDaysBeans.size() - 1);
                    // Worked case: [G1, G2, footer] with a page [G2', G3] loses the footer and G2,
                    // giving [G1], and then becomes [G1, G2', G3, footer]. An empty page changes
                    // only the load-complete flag.
                    picDaysBeans.remove(picDaysBeans.size() - 1);
                    picDaysBeans.remove(picDaysBeans.size() - 1);
                    picDaysBeans.addAll(melveBexPicsVoList);
                    /** 加载更多项 */
                    picDaysBeans.add(picDayGroup);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The exit shared-element callback is registered again with the current list after every
        // result.
        activity.setPrivatePicListExitSharedElement(adapter.getList(), linearLayoutManager);
    }

    @Override
    public void onQueryMelveBexPicListFail(String errMsg) {
        isRequestingData = false;
        refreshLayout.finishRefresh();
        // The loading overlay is shown only by searchByKeyword, so a failed first search shows the
        // empty view, while a failed next page leaves the loaded results on screen.
        if (llLoading.getVisibility() == View.VISIBLE) {
            llLoading.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
        ToastUtil.show(activity, errMsg);
    }

    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon resp) {
        // Last step of deletion. Loading is dismissed first; nothing changes locally unless the
        // code is 0 and both the pending names and the list are non-empty.
        dismissLoading();
        if (resp.getRetCode() == 0) {
            if (needDelEncodeNameList == null) {
                return;
            }
            if (needDelEncodeNameList.isEmpty()) {
                return;
            }
            List<PicDateGroup> list = adapter.getList();
            if (list == null) {
                return;
            }
            if (list.isEmpty()) {
                return;
            }
            long totalPicFilesLen = 0;
            boolean isNotifyDataSetChanged = false;
            for (String encodeName : needDelEncodeNameList) {
                // The position is looked up again for each name because every removal shifts the
                // indexes. Names not found are skipped, and a group left empty is removed;
                // deleting the only picture of a group removes the whole group row.
                ExpandablePosition expandablePosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
                int grpPosi = expandablePosition.getGrpPosi();
                int childPosi = expandablePosition.getChildPosi();
                if (grpPosi < 0) {
                    continue;
                }
                if (childPosi < 0) {
                    continue;
                }
                if (list.get(grpPosi).getMelveBexPicVos() == null) {
                    continue;
                }
                MelveBexPicItem melveBexPicItem = list.get(grpPosi).getMelveBexPicVos().get(childPosi);
                totalPicFilesLen += melveBexPicItem.getFileLen();
                list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                    list.remove(grpPosi);
                }
                isNotifyDataSetChanged = true;
            }
            if (isNotifyDataSetChanged) {
                // The redraw and the event happen only if at least one item was actually removed
                // from the list.
                adapter.notifyDataSetChanged();
                /** 通知已删除搜索结果中的图片 */
                EventBus.getDefault().post(new DelMelveBexSearchResultMulPicEvent(needDelEncodeNameList));
            }
            if (totalPicFilesLen > 0) {
                /* 删除成功后，云存储的图片总大小减去删除的图片大小 */
                long cloudPicFilesLen = CustomApp.getInstance().getCloudPicFilesLen();
                // The cached cloud total is reduced only while the result does not go below zero.
                // For example, 500 cached and 500 deleted gives 0, and 800 cached and 300 deleted
                // gives 500.
                if (cloudPicFilesLen >= totalPicFilesLen) {
                    CustomApp.getInstance().setCloudPicFilesLen(cloudPicFilesLen - totalPicFilesLen);
                }
            }
            /** 删除已备份数据库中的数据 */
            BackupedPicDao backupedPicDao = BackupedPicDao.getInstance(activity);
            backupedPicDao.deleteRecByEncodeNameList(needDelEncodeNameList);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onDeleteMelveBexPicFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    public void deletePics() {
        // Only items with the checkbox shown and the sel flag set count as picks, because outside
        // selection mode every item keeps sel true.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        if (picDaysBeans == null) {
            return;
        }
        if (picDaysBeans.isEmpty()) {
            return;
        }
        if (needDelEncodeNameList == null) {
            needDelEncodeNameList = new ArrayList<>();
        } else {
            needDelEncodeNameList.clear();
        }
        for (PicDateGroup picDayGroup : picDaysBeans) {
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                if (melveBexPicItem.isShowChk()) {
                    if (melveBexPicItem.isSel()) {
                        String selectedEncodeName = melveBexPicItem.getPicEncodeName();
                        needDelEncodeNameList.add(selectedEncodeName);
                    }
                }
            }
        }
        if (needDelEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        // More than 50 picks shows a limit toast, so 50 is the largest batch that reaches the
        // dialog.
        if (needDelEncodeNameList.size() > 50) {
            showToastById(R.string.delete_file_list_count_limit_tip);
            return;
        }
        String strDelWarmTips = getString(R.string.del_private_album_img_tip);
        Dialog dialog = new CommonDialog(activity, strDelWarmTips).setTitle("删除")
                .setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // The positive button dismisses the dialog, shows loading, and leaves
                        // selection mode before starting the first step.
                        showLoadingWithResId(R.string.deleting);
                        // The selection UI is reset before the request. That is fine because
                        // needDelEncodeNameList has already been filled, and it stays as is until
                        // onDeleteMelveBexPicSuc reads it.
                        activity.restoreDefaultStatus();
                        /** 先从所有分享相册中移除，成功后再删除 */
                        iPrivatePicSearchPresenter.removePicFromAllNorraNo(needDelEncodeNameList);
                    }
                }).setPositiveButtonTxtColor(R.color.red);
        // The dialog can be cancelled with back; nothing is deleted in that case.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 从所有的分享相册移除完成
     *
     * @param resp
     */
    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> encodeNameList) {
        // Second step of deletion. It deletes the stored needDelEncodeNameList rather than the
        // encodeNameList argument. Loading stays visible until the delete callback.
        if (resp.getRetCode() == 0) {
            iPrivatePicSearchPresenter.deletePic(needDelEncodeNameList);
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

    public void sharePics() {
        List<PicDateGroup> picDaysBeans = adapter.getList();
        if (picDaysBeans == null) {
            return;
        }
        if (picDaysBeans.isEmpty()) {
            return;
        }
        List<NorraNoData> myNorraNoList = null;
        List<NorraNoData> joinNorraNoList = null;
        // The shared album lists are read first from JSON saved in AlbumPrefs. Each list on its
        // own falls back to the app's cached summary list when it is missing or empty. If both end
        // up empty, a toast is shown and sharing stops.
        String strJsonNorraNoPageData = AlbumPrefs.pickNorraNoJsonData();
        if (!TextUtils.isEmpty(strJsonNorraNoPageData)) {
            NorraNoListResp resp = new Gson().fromJson(strJsonNorraNoPageData, NorraNoListResp.class);
            myNorraNoList = resp.getMyNorraNoList();
            joinNorraNoList = resp.getJoinNorraNoList();
        }
        if (myNorraNoList == null) {
            myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
        } else {
            if (myNorraNoList.isEmpty()) {
                myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
            }
        }
        if (joinNorraNoList == null) {
            joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
        } else {
            if (joinNorraNoList.isEmpty()) {
                joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
            }
        }
        if ((myNorraNoList == null || myNorraNoList.isEmpty()) && (joinNorraNoList == null || joinNorraNoList.isEmpty())) {
            showToastById(R.string.share_album_is_empty);
            return;
        }
        // Names and URLs are collected in the same order from every item whose sel flag is set.
        // The URLs go to the popup and the names go to the existence check.
        List<String> selectedEncodeNames = new ArrayList<>();
        List<String> picUrls = new ArrayList<>();
        for (PicDateGroup picDayGroup : picDaysBeans) {
            List<MelveBexPicItem> melveBexPicVos = picDayGroup.getMelveBexPicVos();
            if (melveBexPicVos == null) {
                continue;
            }
            for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
                if (melveBexPicItem.isSel()) {
                    String selectedEncodeName = melveBexPicItem.getPicEncodeName();
                    selectedEncodeNames.add(selectedEncodeName);
                    picUrls.add(melveBexPicItem.getPicUrl());
                }
            }
        }
        if (selectedEncodeNames.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, "", true, false,
                new SharePopupWindow.OnNorraNoItemClickListener() {
                    @Override
                    public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow sharePopupWindow) {
                        // The count is checked when an album is tapped: 360 or more is rejected,
                        // so 359 is the most one share can send.
                        if (selectedEncodeNames.size() >= 360) {
                            showToastById(R.string.share_pic_list_size_limit);
                            return;
                        }
                        sharePopupWindow.dismiss();
                        // The album id is saved for onCheckPicListExistStatusSuc before the first
                        // step starts.
                        norraNoId = cloudNorraNoSummaryVo.getAlbumId();
                        showLoadingWithResId(R.string.sharing);
                        /** 先检查图片是否存在，成功后再添加到分享相册 */
                        iPrivatePicSearchPresenter.checkPicListExistStatus(selectedEncodeNames);
                    }
                });
        sharePopupWindow.setPicUrlList(picUrls);
        sharePopupWindow.showMenu(rlContainer);
    }

    /**
     * 创建相册成功
     * @param resp
     */
    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
        // The new album is shown in the open popup and appended to the cached list, which is
        // created if missing. showCreateAlbumDialog's limit check and duplicate-name check
        // therefore count it. CreateMelveBexSucEvent is then posted.
        dismissLoading();
        if (resp.getRetCode() == 0) {
            addToMelveBexPop.addMelveBexItem(resp.getMelveBexItem());
            /** 保存到缓存中 */
            List<MelveBexItem> list = CustomApp.getInstance().getMelveBexList();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(list);
            /** 创建新相册成功后，通知个人相册列表 */
            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    /**
     * 创建相册失败
     * @param errMsg
     */
    @Override
    public void onCreateMelveBexFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    public void addToMelveBex() {
        // A new popup is made on every call and kept in the field, so later callbacks and the
        // upgrade and renew dialogs can dismiss it. Item type 0 adds the picks to that album; type
        // 1 opens the create dialog.
        String strAll = "全部";
        addToMelveBexPop = new AddToAlbumPopup(activity, strAll);
        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumPopup.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(AlbumItem vo) {
                int itemType = vo.getItemType();
                if (itemType == 0) {
                    /** 将添加到指定的相册中 */
                    addSelectedPicsToAlbum(vo.getMelveBexItem().getAlbumName());
                } else if (itemType == 1) {
                    /** 创建新相册 */
                    showCreateAlbumDialog();
                }
            }
        });
    }

    /**
     * 创建新相册的弹框
     */
    private void showCreateAlbumDialog() {
        /** 本地缓存中的本软件创建的私密相册列表 */
        List<MelveBexItem> albumList = CustomApp.getInstance().getMelveBexList();
        // The limit checks count the cached album list, which is treated as empty if missing.
        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        /**
         * 获取会员级别
         */
        int memLevel = UserPrefs.pickMemberLevel();

        // Album limits depend on member level: level 0 allows at most 4, level 1 allows 30 and
        // level 2 allows 80; other values have no limit. Levels 1 and 2 first need an active
        // period, otherwise the renew dialog opens. Level 2 over its limit gets a toast instead of
        // the upgrade dialog. Example: level 1 with 30 albums sees the upgrade dialog, with 29 it
        // continues.
        if (memLevel == 0) {
            if (albumList.size() >= 4) {
                /**
                 * 普通用户个人相册最多4个
                 */
                String strUpgrade = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(strUpgrade);
                return;
            }
        } else if (memLevel == 1) {
            /**
             * 如果会员过期了，提示用户续费
             */
            if (!UserSession.getInstance().isInActiveTime()) {
                showRenewAlbumDialog();
                return;
            }
            if (albumList.size() >= 30) {
                /**
                 * 普通会员用户个人相册最多30个
                 */
                String strUpgrade = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(strUpgrade);
                return;
            }
        } else if (memLevel == 2) {
            /**
             * 如果会员过期了，提示用户续费
             */
            if (!UserSession.getInstance().isInActiveTime()) {
                showRenewAlbumDialog();
                return;
            }
            if (albumList.size() >= 80) {
                /**
                 * 高级会员用户个人相册最多80个
                 */
                String strUpgrade = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtil.show(activity, strUpgrade);
                return;
            }
        }
        CommonDialog createAlbumDialog = new CommonDialog(activity);
        View createAlbumView = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText etAlbumName = createAlbumView.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(etAlbumName);
        createAlbumDialog.setView(createAlbumView);
        createAlbumDialog.setTitle(getString(R.string.create_private_album));
        createAlbumDialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The name is not trimmed. An empty name is rejected, and so is an exact,
                // case-sensitive match with any cached album name. The result arrives in
                // onCreateMelveBexSuc or onCreateMelveBexFail.
                String albumName = etAlbumName.getText().toString();
                if (TextUtils.isEmpty(albumName)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                    return;
                }
                /** 本地缓存中的本软件创建的私密相册列表 */
                List<MelveBexItem> albumList = CustomApp.getInstance().getMelveBexList();
                if (albumList != null && !albumList.isEmpty()) {
                    for (MelveBexItem melveBexItem : albumList) {
                        if (melveBexItem.getAlbumName().equals(albumName)) {
                            ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                            return;
                        }
                    }
                }
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
                iPrivatePicSearchPresenter.createMelveBex(albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        createAlbumDialog.show();
        // Focus and the keyboard are requested only after the dialog is shown.
        focusAndShowKeyboard(etAlbumName);
    }

    /**
     * 删除了个人相册中的图片
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        // Mirrors a single deletion made elsewhere: the item is removed, and so is its group if
        // that leaves it empty. A name not found in the list is ignored.
        String encodeName = event.getEncodeName();
        List<PicDateGroup> list = adapter.getList();
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        ExpandablePosition expandablePosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
        if (expandablePosition == null) {
            return;
        }
        int grpPosi = expandablePosition.getGrpPosi();
        int childPosi = expandablePosition.getChildPosi();
        if (grpPosi < 0) {
            return;
        }
        if (childPosi < 0) {
            return;
        }
        if (list.get(grpPosi).getMelveBexPicVos() != null) {
            list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
            if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                list.remove(grpPosi);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 大图浏览页切换图片时，若该图片所在项未显示则滚动到该位置
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanCloudPicDetailEvent(ScanCloudPicDetailEvent event) {
        // Only detail pages opened from this screen, with enter value 2, are handled.
        if (event.getPicDetailPageEnter() != 2) {
            return;
        }
        ExpandablePosition expandablePosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(adapter.getList(), event.getPicEncodeName());
        if (expandablePosition == null) {
            return;
        }
        final int grpPosi = expandablePosition.getGrpPosi();
        int childPosi = expandablePosition.getChildPosi();
        // The list scrolls when the item's targetY is zero or less. Only the group position is
        // used, so the list lands on the group row, not on the picture itself.
        if (grpPosi >= 0 && childPosi >= 0
                && adapter.getList().get(grpPosi).getMelveBexPicVos().get(childPosi).getTargetY() <= 0.0F) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        // Back goes through handleBackPress; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 升级会员的提示
     * @param strCont
     */
    private void showUpgradeDialog(String strCont) {
        // Same layout as the renew dialog with the given text. Its button closes the add-to-album
        // popup, if one exists, and opens MembershipActivity.
        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (addToMelveBexPop != null) {
                    addToMelveBexPop.dismiss();
                }
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        commonDialog.show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFileScanCompletedEvent(FileScanCompletedEvent result) {
        // The event is sticky, so a scan that finished before this screen registered still
        // triggers initData.
        initData();
    }

    private void initData() {
        // Builds the filter chips from the cache first, then asks the server for fresh keywords.
        initFestivalList();
        yearList = new ArrayList<>();
        String strYears = CacheInfoTool.pickPrivatePicSearchKeywordsYears();
        if (!TextUtils.isEmpty(strYears)) {
            // Cached years are split on commas, given the "年" suffix and de-duplicated. Example:
            // "2019,2021,2019," gives two chips; split drops the trailing empty field. Cached
            // cities are added as stored, without de-duplication. Each section is shown only when
            // it has entries.
            String[] years = strYears.split(",");
            if (years != null) {
                if (years.length > 0) {
                    for (String year : years) {
                        if (!yearList.contains(year + "年")) {
                            yearList.add(year + "年");
                        }
                    }
                }
            }
            if (!yearList.isEmpty()) {
                llYearList.setVisibility(View.VISIBLE);
                fillYearList(yearList);
            }
        }
        cityList = new ArrayList<>();
        String strCities = CacheInfoTool.pickPrivatePicSearchKeywordsCities();
        if (!TextUtils.isEmpty(strCities)) {
            String[] cities = strCities.split(",");
            if (cities != null) {
                if (cities.length > 0) {
                    for (String city : cities) {
                        cityList.add(city);
                    }
                }
            }
            if (!cityList.isEmpty()) {
                llCityList.setVisibility(View.VISIBLE);
                fillCityList(cityList);
            }
        }
        /**
         * 只有在登录状态下，并且有计算出云图片存储大小后才查询个人相册图片的关键词
         */
        if (UserSession.getInstance().isLoginedStatus()) {
            if (CustomApp.getInstance().getCloudPicFilesLen() > 0) {
                iSearchKeywordsPresenter = new SearchKeywordsPresenterImpl(activity);
                iSearchKeywordsPresenter.queryPrivatePicListSearchKeywords(null);
            }
        }
    }

    /**
     * 查询个人相册图片的关键词成功
     * @param resp
     */
    @Override
    public void onQuerySearchKeywordsSuc(SearchKeywordsResp resp) {
        // The year merge parses the current chips back to numbers by stripping the suffix, appends
        // server years that are not yet present, and sets isChanged when it adds one; ListSorter
        // then orders the list. Example: cached 2019 and 2021 with server 2020 and 2021 adds 2020,
        // so three years are saved and the chips are rebuilt.
        if (resp.getRetCode() == 0) {
            List<Integer> years = resp.getYearList();
            List<Integer> list = new ArrayList<>();
            String strYears = "";
            boolean isChanged = false;
            if (years != null) {
                if (!years.isEmpty()) {
                    for (String strYear : yearList) {
                        strYear = strYear.replace("年", "");
                        list.add(Integer.parseInt(strYear));
                    }
                    for (Integer integer : years) {
                        if (!list.contains(integer)) {
                            isChanged = true;
                            list.add(integer);
                        }
                    }
                    ListSorter.sortDigitalYearList(list);
                }
            }
            // The saved string has a trailing comma, for example "2019,2021,". String.split drops
            // the trailing empty field when initData reads it back. When the response has no
            // years, the cached years are kept.
            for (Integer netYear : list) {
                strYears += netYear + ",";
            }
            // When the server sends no years, the list stays empty and the cached years are not
            // overwritten.
            if (!list.isEmpty()) {
                CacheInfoTool.savePrivatePicSearchKeywordsYears(strYears);
            }
            if (isChanged) {
                yearList.clear();
                for (Integer netYear : list) {
                    if (!yearList.contains(netYear + "年")) {
                        yearList.add(netYear + "年");
                    }
                }
                llYearList.setVisibility(View.VISIBLE);
                fillYearList(yearList);
            }
            List<String> locations = resp.getAddrList();
            String strCities = "";
            boolean isCityChanged = false;
            if (locations != null) {
                if (!locations.isEmpty()) {
                    // The raw address list is saved as JSON, then each address is reduced to a
                    // city name.
                    CacheInfoTool.savePrivatePicAddrList(JsonUtils.toJsonStr(locations));
                    for (String aLocation : locations) {
                        if (TextUtils.isEmpty(aLocation)) {
                            continue;
                        }
                        /** 去掉最后一级地址，再取逗号后的城市名 */
                        String itemLocationClear = null;
                        // Example: "A,B,C" has two commas, loses its last part to become "A,B",
                        // and then yields "B"; "A,B" yields "B"; "A" stays "A". An address with
                        // three or more commas is skipped.
                        int length = NumberUtils.countMatches(aLocation, ",");
                        if (length == 2) {
                            int indexTown = aLocation.lastIndexOf(",");
                            itemLocationClear = aLocation.substring(0, indexTown);
                        } else if (length == 1) {
                            itemLocationClear = aLocation;
                        } else if (length == 0) {
                            itemLocationClear = aLocation;
                        }
                        if (itemLocationClear == null) {
                            continue;
                        }
                        if (itemLocationClear.contains(",")) {
                            itemLocationClear = itemLocationClear.substring(itemLocationClear.indexOf(",") + 1);
                        }
                        if (!cityList.contains(itemLocationClear)) {
                            isCityChanged = true;
                            cityList.add(itemLocationClear);
                        }
                    }
                }
            }
            // The city string is saved on every successful response, even when nothing changed;
            // the chips are rebuilt only when a new city appeared.
            for (String city : cityList) {
                strCities += city + ",";
            }
            CacheInfoTool.savePrivatePicSearchKeywordsCities(strCities);
            if (isCityChanged) {
                llCityList.setVisibility(View.VISIBLE);
                fillCityList(cityList);
            }
        }
    }

    /**
     * On failure the cached chips simply stay as they are.
     */
    @Override
    public void onQuerySearchKeywordsFail(String errMsg) {
    }

    public boolean isSelPicMode() {
        return false;
    }

    private void selectGroup(int grpPosition) {
        // Mirror of deselectGroup: the group and all its items become picked with checkboxes
        // shown, only this row is redrawn, and the label count is refreshed.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        picDaysBeans.get(grpPosition).setSelAll(true);
        List<MelveBexPicItem> melveBexPicVos = picDaysBeans.get(grpPosition).getMelveBexPicVos();
        if (melveBexPicVos == null) {
            return;
        }
        for (MelveBexPicItem melveBexPicItem : melveBexPicVos) {
            melveBexPicItem.setSel(true);
            melveBexPicItem.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        /* 返回选择的图片项的总个数 */
        int selCount = countSelectedPics();
        activity.setSelCount(selCount);
    }

    private void setSelCount(int selCount) {
        // The label flips to "取消全选" only when the picked count equals the total item count, for
        // example 3 of 3; otherwise it reads "全选". The title shows the count, and the subtitle
        // shows the formatted byte total of the picked items that have checkboxes.
        FileListStats allCountAndFilesLen = countPicListSizeAndSelPicListLen();
        if (selCount == allCountAndFilesLen.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + selCount + " 项");
        String formatedSelPicListLen = FileSizeUtils.formetFileSize(allCountAndFilesLen.getFileListLen());
        tvSelSubTitle.setText("（" + formatedSelPicListLen + "）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    private void updateChildSelection(int grpPosition, int chdPosition, boolean isSel) {
        List<PicDateGroup> picDaysBeans = adapter.getList();
        List<MelveBexPicItem> melveBexPicVos = picDaysBeans.get(grpPosition).getMelveBexPicVos();
        if (melveBexPicVos == null) {
            return;
        }
        MelveBexPicItem melveBexPicItem = picDaysBeans.get(grpPosition).getMelveBexPicVos().get(chdPosition);
        // After the flag is set, the group is counted again so that selAll reflects whether every
        // item in it is picked; 4 of 4 sets it true, 3 of 4 sets it false.
        melveBexPicItem.setSel(isSel);
        picDaysBeans.get(grpPosition).getMelveBexPicVos().get(chdPosition).setSel(isSel);
        List<MelveBexPicItem> melveBexPicItems = picDaysBeans.get(grpPosition).getMelveBexPicVos();
        // 统计被选中的文件有多少个
        int selCount = 0;
        for (MelveBexPicItem melveBexPic : melveBexPicItems) {
            if (melveBexPic.isSel()) {
                selCount++;
            }
        }
        if (selCount == melveBexPicItems.size()) {
            picDaysBeans.get(grpPosition).setSelAll(true);
            // Only the changed item is redrawn through updateInnerItem instead of the whole list.
            adapter.updateInnerItem(true, grpPosition, chdPosition, melveBexPicItem);
        } else {
            picDaysBeans.get(grpPosition).setSelAll(false);
            adapter.updateInnerItem(false, grpPosition, chdPosition, melveBexPicItem);
        }
        // 所有已经选中的图片个数
        int selectedCount = countSelectedPics();
        activity.setSelCount(selectedCount);
    }

    private void onPicLongPress(int grpPosition, int chdPosition) {
        // The pressed group's selModel decides the direction. Leaving selection mode puts every
        // item back to sel true with the checkbox hidden, the same state resetData produces, and
        // counts every item. Entering shows every checkbox and picks only the pressed item.
        List<PicDateGroup> picDaysBeans = adapter.getList();
        int selCount;
        // 已处于选择模式时退出选择模式，否则进入选择模式并选中长按的项
        if (picDaysBeans.get(grpPosition).isSelModel()) {
            activity.hideBatchProcessLayout();
            selCount = 0;
            for (int i = 0; i < picDaysBeans.size(); i++) {
                picDaysBeans.get(i).setSelModel(false);
                picDaysBeans.get(i).setSelAll(true);
                List<MelveBexPicItem> melveBexPicItems = picDaysBeans.get(i).getMelveBexPicVos();
                if (melveBexPicItems == null) {
                    continue;
                }
                for (MelveBexPicItem melveBexPicItem : melveBexPicItems) {
                    selCount++;
                    melveBexPicItem.setSel(true);
                    melveBexPicItem.setShowChk(false);
                }
            }
        } else {
            activity.showBatchProcessLayout();
            int size = picDaysBeans.size();
            selCount = 0;
            for (int i = 0; i < size; i++) {
                picDaysBeans.get(i).setSelModel(true);
                List<MelveBexPicItem> melveBexPicItems = picDaysBeans.get(i).getMelveBexPicVos();
                if (melveBexPicItems == null) {
                    continue;
                }
                // selAll starts true only for the pressed group and only when it holds one
                // picture. Example: pressing child 1 of a 3-picture group leaves that group's
                // selAll false and a count of 1.
                if (melveBexPicItems.size() == 1) {
                    if (i == grpPosition) {
                        picDaysBeans.get(i).setSelAll(true);
                    } else {
                        picDaysBeans.get(i).setSelAll(false);
                    }
                } else {
                    picDaysBeans.get(i).setSelAll(false);
                }
                if (i == grpPosition) {
                    int innerSize = melveBexPicItems.size();
                    for (int j = 0; j < innerSize; j++) {
                        melveBexPicItems.get(j).setShowChk(true);
                        if (j == chdPosition) {
                            melveBexPicItems.get(j).setSel(true);
                            selCount++;
                        } else {
                            melveBexPicItems.get(j).setSel(false);
                        }
                    }
                } else {
                    for (MelveBexPicItem melveBexPicItem : melveBexPicItems) {
                        melveBexPicItem.setShowChk(true);
                        melveBexPicItem.setSel(false);
                    }
                }
            }
        }
        List<MelveBexPicItem> items = picDaysBeans.get(grpPosition).getMelveBexPicVos();
        if (items != null) {
            for (MelveBexPicItem melveBexPicItem : items) {
                melveBexPicItem.isSel();
            }
        }

        if (selCount > 0) {
            activity.setSelCount(selCount);
        } else {
            activity.setSelCount(selCount);
        }

        adapter.notifyDataSetChanged();
    }

    private void setPrivatePicListExitSharedElement(List<PicDateGroup> list, LinearLayoutManager linearLayoutManager) {
        // Returning from the detail page maps "pic" to the image view of the picture named by
        // CustomApp's exit encode name. The callback keeps the list passed in here, which is the
        // adapter's list at registration time.
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        if (linearLayoutManager == null) {
            return;
        }
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (list.isEmpty()) {
                    return;
                }
                String melveBexPicEncodeName = CustomApp.getInstance().getExitCloudPicEncodeName();
                if (TextUtils.isEmpty(melveBexPicEncodeName)) {
                    return;
                }
                /** 定位该文件的位置 */
                ExpandablePosition expandablePosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(list, melveBexPicEncodeName);
                /** 用完后就将其移除 */
                CustomApp.getInstance().setExitCloudPicEncodeName(null);
                if (expandablePosition == null) {
                    return;
                }
                int grpPos = expandablePosition.getGrpPosi();
                int chdPos = expandablePosition.getChildPosi();
                if (grpPos < 0) {
                    return;
                }
                if (chdPos < 0) {
                    return;
                }
                List<MelveBexPicItem> childList = list.get(grpPos).getMelveBexPicVos();
                if (childList == null) {
                    return;
                }
                ImageView imgView = childList.get(chdPos).getImageView();
                if (imgView == null) {
                    return;
                }
                int firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPos = linearLayoutManager.findLastVisibleItemPosition();
                // If the picture's group row is outside the visible range, names and the map are
                // cleared so that no shared element is animated.
                if (grpPos <= lastItemPos && grpPos >= firstItemPos) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        names.add(imgView.getTransitionName());
                        sharedElements.put("pic", imgView);
                    }
                } else {
                    names.clear();
                    sharedElements.clear();
                }
            }
        });
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public List<PicDateGroup> getMelveBexPicsVos() {
        // Returns null before the first result builds an adapter, and again after a forced refresh
        // with no results.
        if (adapter == null) {
            return null;
        }
        return adapter.getList();
    }

    public SearchCriteria getPrivatePicSearchKeyList() {
        // 搜索条件：查询关键词
        String content = etSearch.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return SearchKeywordParser.parseKeywords(activity, content);
    }

    public void showBatchProcessLayout() {
        // The label is reset to "全选" because entering selection mode picks only the pressed item.
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        tvSel.setText("全选");
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
    }

}
