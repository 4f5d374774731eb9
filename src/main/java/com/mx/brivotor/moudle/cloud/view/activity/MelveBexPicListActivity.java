/*
 * Shows the pictures of one cloud MelveBex, or of the whole library when the album name equals
 * R.string.all, as date groups in a fast-scroll list with pull-to-refresh, paged loading, batch
 * selection and album-level menu actions. initData first renders any cached JSON and then asks
 * AlbumPresenter for fresh data. The presenter answers through the MelveBexPicListView callbacks,
 * which rebuild or extend the adapter's group list; that list ends with an empty placeholder group
 * whenever it holds data. Selection lives in the selModel, selAll, showChk and sel flags of the
 * groups and pictures, and every batch action rescans them. Delete, remove and share run as chains
 * of presenter calls and callbacks, and EventBus handlers registered from onCreate to onDestroy
 * keep the list in step with changes made on other screens.
 */
package com.mx.brivotor.moudle.cloud.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;

import ci.AlbumAttrDialog;
import ci.CommonDialog;
import ci.ConfirmDialog;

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
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.localpic.view.activity.SelLocalPicsActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.picsearch.view.SearchPrivatePicActivity;
import com.mx.brivotor.moudle.upload.view.FileUploadActivity;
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
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener;

import dh.PicLbsHelper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import gf.PicPosition;

import gi.AddToAlbumMenu;
import gi.AlbumMenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ie.NorraNoCache;
import ie.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import ke.BackupedPicService;

import ki.NorraNoPickerDialog;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;

import mi.PicScrollListener;

import org.greenrobot.eventbus.ThreadMode;

import re.ActiveTimeManager;
import re.FileUploadChecker;

import uh.CityUtils;
import uh.FileSizeUtils;
import uh.RecyclerScrollHelper;
import uh.ScreenUtils;
import uh.TimeUtils;
import uh.ViewAnimUtil;

import we.MelveBexPicGroup;
import we.MelveBexPicVo;

import xe.AlbumPresenter;
import xe.AlbumPresenterImpl;

import ye.MelveBexPicListView;

import ve.AlbumCacheHelper;
import ve.PicDetailParser;

import com.bumptech.glide.Glide;

import ze.MelveBexPicAdapter;

import zg.EditTextInputFilters;
import zg.PicSelectionHelper;

import zh.ToastUtils;

public class MelveBexPicListActivity extends BaseActivity implements MelveBexPicListView {
    /**
     * Root layout, used as the anchor for the add-to and NorraNo picker popups.
     */
    public RelativeLayout rlContainer;
    public LinearLayout llAddTo, llDel, llBottomBarSelStatus, llDownload, llShare, llRmv;
    public RelativeLayout rlTopBarSelStatus, rlShortcutInfo;
    public FastScrollRecyclerView rvPics;
    public SmartRefreshLayout refreshLayout;
    public TextView tvTitle, tvCount, tvShortcutDate, tvShortcutWeekDay, tvShortcutAddr;
    public ImageButton ibBack, ibMore, ibAdd, ibSearch;
    public ImageView ivEmpty;
    /**
     * Self reference, used as the Context inside anonymous listeners where this would be the
     * listener.
     */
    public MelveBexPicListActivity activity;
    /**
     * Read from the "albumInfo" extra. When its name equals R.string.all the page works in
     * whole-library mode: null album names go to the presenter, delete replaces remove, search is
     * shown and rename and delete are left out of the menu.
     */
    public CloudMelveBexVo albumVo;
    public AlbumPresenter iAlbumPresenter;
    /**
     * Taken from the "melveBexNameList" extra. The rename dialog checks new names against it, and
     * onRenameMelveBexSuc writes the new name into it.
     */
    public List<String> allAlbumNames;
    public MelveBexPicAdapter adapter;
    public TextView tvSelTitle, tvSel;
    public TextView tvSelSubTitle, tvIntervalSel;
    public ImageButton ibSelClose;
    /**
     * The popup menu shows these strings and its click handler switches on the same constants, so
     * changing a label also changes the key that the switch matches.
     */
    public final String MENU_ITEM_DELETE = "删除相册", MENU_ITEM_RENAME = "重命名相册", MENU_ITEM_ATTRIBUTE = "属性";
    /**
     * Kept as a field so that onCreateMelveBexSuc can add the new item to the open menu and the
     * success and upgrade dialogs can dismiss it. It is null until addToMelveBex runs.
     */
    public AddToAlbumMenu addToMelveBexPop;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Filled when the user confirms a delete or remove and read again by the success callbacks at
     * the end of the async chain. The list must therefore stay unchanged while a chain is running.
     */
    public List<String> needDelEncodeNameList, needRmvEncodeNameList;
    /**
     * Set after a rename or delete succeeds; exitPage then returns RESULT_OK so the caller knows
     * to reload its album list.
     */
    public boolean isNeedRefreshAlbumList = false;
    /**
     * Request codes that route onActivityResult: picture detail, local picture selection, then the
     * upload screen.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001, REQ_CODE_SEL_PIC = 10002, REQ_CODE_UPLOAD_PIC = 10003;
    /**
     * Id of the NorraNo picked in sharePics, held until onCheckPicListExistStatusSuc sends the
     * existing pictures to it.
     */
    public int norraNoId;
    /**
     * Filled as a side effect of countSelPicSizeAndLen and shown by setSelCount as the selected
     * size.
     */
    public long selectedFileLen = 0L;
    /**
     * True from the moment a list query is sent until its success or failure callback runs.
     * loadMorePics checks it so page requests never overlap.
     */
    public boolean isRequestingData = false;
    /**
     * Group index the date overlay last showed. A value of -1 means nothing is shown, so the next
     * update always redraws.
     */
    public int curFirstVisibleItemPosition = -1;
    /**
     * Swipe selection state. The start flag is armed when a swipe begins; the first item touched
     * records its state in isSwipeStartItemChecked, and that state decides whether the whole swipe
     * deselects or selects.
     */
    public boolean isSwipeStartRecord = false, isSwipeStartItemChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and listeners must exist before initData, because a cache hit calls
        // onQueryMelveBexPicListSuc right away, and that method uses refreshLayout, rvPics and the
        // selection bars.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_album_pic_list);
        activity = this;
        initPage();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Without the "albumInfo" extra the method returns early, and albumVo and iAlbumPresenter stay
     * null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (!intent.hasExtra("albumInfo")) {
            return;
        }
        allAlbumNames = intent.getStringArrayListExtra("melveBexNameList");
        albumVo = intent.getParcelableExtra("albumInfo");
        tvTitle.setText(albumVo.getAlbumName());
        iAlbumPresenter = new AlbumPresenterImpl(MelveBexPicListActivity.this);
        // Whole-library mode: pictures are deleted from the cloud rather than taken out of an
        // album, and the search button is shown.
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            llDel.setVisibility(View.VISIBLE);
            llRmv.setVisibility(View.GONE);
            // A null key reads the whole-library cache; the album branch below reads the cache
            // stored under the album name.
            String jsonCacheData = AlbumCacheHelper.readAlbumPicListCacheData(null);
            if (TextUtils.isEmpty(jsonCacheData)) {
                // With no cache, autoRefresh starts the refresh animation and fires onRefresh,
                // which sends the first-page query.
                refreshLayout.autoRefresh();
            } else {
                try {
                    Gson parser = new Gson();
                    QueryPicListDetailDataResp resp = parser.fromJson(jsonCacheData, QueryPicListDetailDataResp.class);
                    // Cached data is drawn as a refresh only when its stored retCode is 0. A fresh
                    // query follows either way, and its result replaces the cached view.
                    if (resp.getRetCode() == 0) {
                        List<MelveBexPicGroup> picGroupList = PicDetailParser.parsePicDetailItemList(null, resp.getItems());
                        onQueryMelveBexPicListSuc(true, picGroupList, resp.getTotalCount(), false);
                    }
                    // Set before the query so that scrolling the cached list cannot start a
                    // load-more request while the first page is still in flight.
                    isRequestingData = true;
                    iAlbumPresenter.queryMelveBexPicList(null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.autoRefresh();
                }
            }
            ibSearch.setVisibility(View.VISIBLE);
        } else {
            llDel.setVisibility(View.GONE);
            llRmv.setVisibility(View.VISIBLE);
            String jsonCacheData = AlbumCacheHelper.readAlbumPicListCacheData(albumVo.getAlbumName());
            if (TextUtils.isEmpty(jsonCacheData)) {
                refreshLayout.autoRefresh();
            } else {
                try {
                    Gson parser = new Gson();
                    QueryPicListDetailDataResp resp = parser.fromJson(jsonCacheData, QueryPicListDetailDataResp.class);
                    if (resp.getRetCode() == 0) {
                        List<MelveBexPicGroup> picGroupList = PicDetailParser.parsePicDetailItemList(null, resp.getItems());
                        onQueryMelveBexPicListSuc(true, picGroupList, resp.getTotalCount(), false);
                    }
                    isRequestingData = true;
                    iAlbumPresenter.queryMelveBexPicList(null, albumVo.getAlbumName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.autoRefresh();
                }
            }
            ibSearch.setVisibility(View.GONE);
        }
    }

    private void initPage() {
        findViews();
        setListeners();
        hideShortcutInfo();
        // In gesture navigation the navigation bar is made transparent, so the bottom selection
        // bar gets bottom padding equal to the navigation bar height to keep its buttons above it.
        if (ImmersionBar.isGesture(MelveBexPicListActivity.this)) {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false).autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar().init();
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(MelveBexPicListActivity.this);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(),
                    llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(), navigationBarHeight);
        } else {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white)
                    .statusBarDarkFont(false).autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white).init();
        }
        // A vertical LinearLayoutManager. One row is one date group; the first and last visible
        // row indexes are later matched against group positions.
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);
        // Starts outside selection mode with pull-to-refresh enabled; the download entry is never
        // shown.
        hideBatchProcessLayout();
        llDownload.setVisibility(View.GONE);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPics();
            }
        });
        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumMenu(ibMore);
            }
        });
        // Pull-to-refresh always asks for the first page: a null group and a null last-picture
        // name, with a null album name in whole-library mode.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
        // The button's current text decides the action. setSelCount rewrites that text after each
        // change, so the label and the selection state stay in step.
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = tvSel.getText().toString();
                int count = 0;
                if (txt.equals("全选")) {
                    count = selAllPics();
                    setSelCount(count);
                } else if (txt.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPics();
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
                confirmRemovePics();
            }
        });
        // Thumbnail loading in Glide is paused while the fast-scroll thumb is dragged and resumed
        // when it is released. The date overlay is hidden at drag start, and reaching the bottom
        // with the thumb also loads the next page.
        rvPics.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                Glide.with(activity).pauseAllRequests();
                if (rlShortcutInfo.getVisibility() == View.GONE) {
                    return;
                }
                hideShortcutInfo();
            }

            @Override
            public void onFastScrollStop() {
                Glide.with(activity).resumeRequests();
            }

            @Override
            public void onFastScrollToBottom() {
                loadMorePics();
            }

            @Override
            public void onFastScrolling() {

            }
        });
        // Normal scrolling loads more at the bottom and hides or shows the date overlay for the
        // current first group.
        rvPics.addOnScrollListener(new PicScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                loadMorePics();
            }

            @Override
            public void onTriggerHideShortcutLayoutEvent() {
                super.onTriggerHideShortcutLayoutEvent();
                hideShortcutInfo();
            }

            @Override
            public void onTriggerShowShortcutLayoutEvent(int curItemPosi) {
                super.onTriggerShowShortcutLayoutEvent(curItemPosi);
                updateShortcutInfo(curItemPosi);
            }
        });
        // Interval selection: the range rule lives in PicSelectionHelper.
        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIntervalPics();
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPic();
            }
        });
    }

    /**
     * Clears the overlay text and resets curFirstVisibleItemPosition to -1, so the next
     * updateShortcutInfo redraws even at the same position.
     */
    private void hideShortcutInfo() {
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    /**
     * The helper changes the selection flags inside the groups and returns false when it has
     * nothing to act on. Only then are the count and the rows refreshed.
     */
    private void selectIntervalPics() {
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        List<MelveBexPicGroup> groupList = adapter.getList();
        boolean isHasPicVoList = PicSelectionHelper.intervalSelPrivatePicsVoList(groupList);
        if (!isHasPicVoList) {
            return;
        }
        int count = countSelectedPics();
        setSelCount(count);
        adapter.notifyDataSetChanged();
    }

    private void openSearchPic() {
        Intent intent = new Intent(activity, SearchPrivatePicActivity.class);
        startActivity(intent);
    }

    private void findViews() {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled and goes through exitPage so it first leaves selection
        // mode; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While the selection top bar is visible, back only leaves selection mode. Otherwise the page
     * closes and returns RESULT_OK if a rename or delete happened.
     */
    private void exitPage() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            if (isNeedRefreshAlbumList) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used when returning from the detail page. The encode name of the last picture viewed is read
     * from CustomApp and then cleared, so each return maps at most once. The thumbnail is mapped
     * under "pic", the same name openPicDetail gives the scene transition.
     */
    private void setupSharedElementCallback() {
        SharedElementCallback callback = new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (adapter == null) {
                    return;
                }
                String exitCloudPicEncodeName = CustomApp.getInstance().getExitCloudPicEncodeName();
                if (TextUtils.isEmpty(exitCloudPicEncodeName)) {
                    return;
                }
                final List<MelveBexPicGroup> picGroups = adapter.getList();
                if (picGroups == null || picGroups.isEmpty()) {
                    return;
                }
                // Both the group and the child index must be found and not negative before the
                // thumbnail view is looked up.
                PicPosition picPosition = CityUtils.findPosiFromMelveBexPicsVoList(picGroups, exitCloudPicEncodeName);
                CustomApp.getInstance().setExitCloudPicEncodeName(null);
                if (picPosition == null) {
                    return;
                }
                int grpPosi = picPosition.getGrpPosi();
                final int childPosi = picPosition.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) {
                    return;
                }
                final List<MelveBexPicVo> melveBexPicVos = adapter.getList().get(grpPosi).getMelveBexPicVos();
                if (melveBexPicVos == null) {
                    return;
                }
                ImageView ivPic = melveBexPicVos.get(childPosi).getImageView();
                if (ivPic == null) {
                    return;
                }
                final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // If the group row is outside the visible range, both names and elements are
                // cleared so no transition targets a view that is off screen. Otherwise the
                // thumbnail is mapped, on API 21 and up only.
                if (grpPosi > linearLayoutManager.findLastVisibleItemPosition() || grpPosi < firstVisibleItemPosition) {
                    names.clear();
                    sharedElements.clear();
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        names.add(ivPic.getTransitionName());
                        sharedElements.put("pic", ivPic);
                    }
                }
            }
        };
        setExitSharedElementCallback(callback);
    }

    /**
     * Shown when a paying member's active time has run out. Its button closes the add-to popup as
     * well and opens MembershipActivity.
     */
    private void showMembershipRenewDialog() {
        CommonDialog dialog = new CommonDialog(MelveBexPicListActivity.this, getString(R.string.cloud_disk_service_expired));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_renew, new CommonDialog.DialogClickListener() {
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
        dialog.show();
    }

    /**
     * Same flow as the renew dialog, but with a caller-supplied limit message.
     */
    private void showUpgradeDialog(String tip) {
        CommonDialog dialog = new CommonDialog(MelveBexPicListActivity.this, tip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.DialogClickListener() {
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
        dialog.show();
    }

    /**
     * The parameter shadows the field of the same name; the field holds the last group drawn. The
     * method does nothing in selection mode, with an empty list, or when the position has not
     * changed, and it fades in over 200 ms only if the overlay was hidden.
     */
    private void updateShortcutInfo(int curFirstVisibleItemPosition) {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            return;
        }
        List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (this.curFirstVisibleItemPosition == curFirstVisibleItemPosition) {
            return;
        }
        this.curFirstVisibleItemPosition = curFirstVisibleItemPosition;
        if (rlShortcutInfo.getVisibility() != View.VISIBLE) {
            ViewAnimUtil.setShowStateAnimation(rlShortcutInfo, 0, 200L);
        }
        MelveBexPicGroup pic = list.get(this.curFirstVisibleItemPosition);
        String date = pic.getDate();
        String weekDay = pic.getWeekDay();
        date = TimeUtils.formatCloudFileDate(date);
        tvShortcutDate.setText(date);
        tvShortcutWeekDay.setText(weekDay);
        // The address line is merged from the group's pictures and is hidden when the merge gives
        // an empty string.
        String addr = PicLbsHelper.mergeMelveBexPicVosAddr(pic.getMelveBexPicVos());
        if (TextUtils.isEmpty(addr)) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(addr);
        }
    }

    @Override
    public void onQueryMelveBexPicListSuc(boolean isRefresh,
                                              final List<MelveBexPicGroup> picGroupList,
                                              final int totalCount, boolean isAllPicDataLoadCompleted) {
        // Clearing the flag here, also for cached data, lets loadMorePics run again once a page
        // has arrived.
        isRequestingData = false;
        refreshLayout.finishRefresh();
        if (picGroupList != null && !picGroupList.isEmpty()) {

        }
        ivEmpty.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        // A refresh drops the adapter so that a new one is built below. An empty refresh shows the
        // empty image and hides the list and the count.
        if (isRefresh) {
            adapter = null;
            if (picGroupList == null || picGroupList.isEmpty()) {
                ivEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
                return;
            }
        }
        rvPics.setVisibility(View.VISIBLE);
        if (picGroupList != null) {
            // The append branch below drops the placeholder and the last real group before adding
            // the page, so the loaded count only adds the shown groups that branch keeps. Shown
            // [A(5), B(3), C(2), placeholder] with page [C'(4), D(6)] gives 10 plus 8 from A and
            // B, 18; with a total of 30 the text reports 18 loaded.
            int loadedCount = collectAllPics(picGroupList).size();
            List<MelveBexPicGroup> shownList = adapter == null ? null : adapter.getList();
            if (shownList != null && shownList.size() > 1) {
                loadedCount += collectAllPics(shownList.subList(0, shownList.size() - (picGroupList.isEmpty() ? 0 : 2))).size();
            }
            // The count line says how many are loaded while the total is larger, and switches to
            // the all-loaded form once the loaded count reaches the total.
            if (totalCount > loadedCount) {
                tvCount.setText("总计 " + totalCount + " 个图片视频文件，已加载 " + loadedCount + "  个");
            } else {
                tvCount.setText("总计 " + totalCount + " 个图片视频文件，已全部加载");
            }
        }
        // New adapter path. The placeholder group is appended only when there is data, so an empty
        // list has no placeholder; loadMorePics relies on this.
        if (adapter == null) {
            List<MelveBexPicGroup> list = new ArrayList<>();
            if (picGroupList != null && !picGroupList.isEmpty()) {
                list.addAll(picGroupList);
                //底部占位条目
                MelveBexPicGroup bottomItem = new MelveBexPicGroup();
                list.add(bottomItem);
            }
            adapter = new MelveBexPicAdapter(activity, rvPics, list, false);
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            // Stable ids are set, and there is no item animator, so notifyDataSetChanged updates
            // rows without change animations.
            adapter.setHasStableIds(true);
            rvPics.setAdapter(adapter);
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new MelveBexPicAdapter.PicItemClickListener() {
                @Override
                public void onItemClick(int grpPosi, int childPosi, View viewIv) {
                    openPicDetail(grpPosi, childPosi, viewIv);
                }
            });
            adapter.setOnPicItemLongClickListener(new MelveBexPicAdapter.PicItemLongClickListener() {
                @Override
                public void onItemLongClick(int grpPosi, int childPosi) {
                    toggleBatchSelMode(grpPosi, childPosi);
                }
            });
            // Tapping a group's select text toggles the whole group according to its current
            // selAll flag.
            adapter.setOnSelectTxtClickListener(new MelveBexPicAdapter.SelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {
                    List<MelveBexPicGroup> groupList = adapter.getList();
                    if (groupList.get(grpPosi).isSelAll()) {
                        unselectGroup(grpPosi);
                    } else {
                        selectGroupAll(grpPosi);
                    }
                }
            });
            adapter.setOnCheckClickListener(new MelveBexPicAdapter.CheckClickListener() {
                @Override
                public void onClick(int grpPosi, int childPosi) {
                    List<MelveBexPicGroup> list = adapter.getList();
                    List<MelveBexPicVo> melveBexPicVoList = list.get(grpPosi).getMelveBexPicVos();
                    if (melveBexPicVoList == null || melveBexPicVoList.isEmpty()) {
                        return;
                    }
                    MelveBexPicVo picVo = melveBexPicVoList.get(childPosi);
                    if (picVo.isSel()) {
                        setPicSel(grpPosi, childPosi, false);
                    } else {
                        setPicSel(grpPosi, childPosi, true);
                    }
                }
            });
            // Every picture the swipe passes over is set to the opposite of the first picture's
            // state at swipe start. If the first was selected, the swipe deselects; otherwise it
            // selects.
            adapter.setOnSwipeSelectListener(new MelveBexPicAdapter.SwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int grpPosi, int childPosi) {
                    List<MelveBexPicGroup> list = adapter.getList();
                    List<MelveBexPicVo> melveBexPicVoList = list.get(grpPosi).getMelveBexPicVos();
                    if (melveBexPicVoList == null || melveBexPicVoList.isEmpty()) {
                        return;
                    }
                    MelveBexPicVo picVo = melveBexPicVoList.get(childPosi);
                    boolean isSel = picVo.isSel();
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = isSel;
                        isSwipeStartRecord = false;
                    }
                    if (isSwipeStartItemChecked) {
                        setPicSel(grpPosi, childPosi, false);
                    } else {
                        setPicSel(grpPosi, childPosi, true);
                    }
                }
            });
            // The transition callback is installed whenever a new adapter is built. The selection
            // bars are hidden so the new list starts outside selection mode.
            setupSharedElementCallback();
            rlTopBarSelStatus.setVisibility(View.GONE);
            llBottomBarSelStatus.setVisibility(View.GONE);
            initAdapterHook();
        } else {
            List<MelveBexPicGroup> list = adapter.getList();
            if (list == null) {
                return;
            }
            // Append path: the completed flag is updated even for an empty page, so loadMorePics
            // stops asking once the presenter reports the end.
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            if (picGroupList != null && !picGroupList.isEmpty()) {
                // The placeholder is saved, then the placeholder and the last real group are both
                // removed before the page is added and the placeholder is put back at the end.
                MelveBexPicGroup bottomPlaceHolder = list.get(list.size() - 1);
                list.remove(list.size() - 1);
                list.remove(list.size() - 1);
                list.addAll(picGroupList);
                list.add(bottomPlaceHolder);
            }
            adapter.notifyDataSetChanged();
            // While selecting, the button falls back to the select-all text because newly loaded
            // pictures join the total.
            if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                tvSel.setText("全选");
            }
        }
    }

    private void initAdapterHook() {
    }

    /**
     * Sets one picture, then recounts its group to keep selAll true only when every picture is
     * selected. For a group of 3 with 2 selected, selecting the third gives a count of 3, equal to
     * the size, so selAll becomes true. The header count is refreshed afterwards.
     */
    private void setPicSel(int grpPosi, int childPosi, boolean isSel) {
        List<MelveBexPicGroup> list = adapter.getList();
        if (list.get(grpPosi).getMelveBexPicVos() == null) {
            return;
        }
        MelveBexPicVo picVo = list.get(grpPosi).getMelveBexPicVos().get(childPosi);
        picVo.setSel(isSel);
        List<MelveBexPicVo> picVoList = list.get(grpPosi).getMelveBexPicVos();
        int selCount = 0;
        for (MelveBexPicVo item : picVoList) {
            if (item.isSel()) {
                selCount++;
            }
        }
        if (selCount == picVoList.size()) {
            list.get(grpPosi).setSelAll(true);
            adapter.updateInnerItem(true, grpPosi, childPosi, picVo);
        } else {
            list.get(grpPosi).setSelAll(false);
            adapter.updateInnerItem(false, grpPosi, childPosi, picVo);
        }
        setSelCount(countSelectedPics());
    }

    /**
     * The detail page gets the whole loaded list, flattened, and the tapped picture's index in it
     * through a sticky event, so it can page across groups. Enter value 3 is the one
     * onScanCloudPicDetailEvent accepts.
     */
    private void openPicDetail(int grpPosi, int childPosi, View viewIv) {
        MelveBexPicGroup picGroup = adapter.getList().get(grpPosi);
        if (picGroup == null) {
            return;
        }
        List<MelveBexPicVo> list = picGroup.getMelveBexPicVos();
        if (list == null || list.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, CloudPrivatePicDetailActivity.class);
        intent.putExtra("albumInfo", albumVo);
        intent.putExtra("picDetailPageEnter", 3);
        List<MelveBexPicVo> allPicVoList = collectAllPics(adapter.getList());
        int index = CityUtils.findIndexFromAllPicList(allPicVoList, list.get(childPosi));
        MelveBexPicDetailListEvent event = new MelveBexPicDetailListEvent(allPicVoList, index);
        EventBus.getDefault().postSticky(event);
        // On API 21 and up the thumbnail is shared under "pic". If the transition rejects its
        // arguments with IllegalArgumentException, the page opens without it.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    viewIv, "pic");
            try {
                ActivityCompat.startActivityForResult(MelveBexPicListActivity.this,
                        intent, REQ_CODE_PIC_DETAIL, options.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            }
        } else {
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * Flattens the groups into a new list in display order and skips groups whose picture list is
     * null. It returns an empty list, never null, for null or empty input.
     */
    private List<MelveBexPicVo> collectAllPics(List<MelveBexPicGroup> list) {
        List<MelveBexPicVo> allPicVoList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return allPicVoList;
        }
        for (MelveBexPicGroup group : list) {
            if (group.getMelveBexPicVos() == null) {
                continue;
            }
            allPicVoList.addAll(group.getMelveBexPicVos());
        }
        return allPicVoList;
    }

    @Override
    public void onDelMelveBexSuc(BaseRespon respon) {
        dismissLoading();
        // The flag is set before exitPage so the caller is told to reload its album list.
        if (respon.getRetCode() == 0) {
            isNeedRefreshAlbumList = true;
            exitPage();
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onRenameMelveBexSuc(BaseRespon respon, String oldName, String newName) {
        dismissLoading();
        // On success the title, albumVo and the local name list all take the new name, so later
        // rename checks use it.
        if (respon.getRetCode() == 0) {
            tvTitle.setText(newName);
            albumVo.setAlbumName(newName);
            int index = indexOfAlbumName(oldName);
            if (index >= 0) {
                allAlbumNames.set(index, newName);
            }
            isNeedRefreshAlbumList = true;
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onQueryPrivateAttrSuc(QueryMelveBexAttrResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            // Counts are turned into strings and lengths formatted as sizes before they are shown;
            // the whole-library query is sent with a null name.
            showAlbumAttrDialog(resp.getName(), TimeUtils.formatTime(resp.getCreateTime()),
                    resp.getPicFileCount() + "", FileSizeUtils.formetFileSize(resp.getPicFileLen()),
                    resp.getVideoFileCount() + "", FileSizeUtils.formetFileSize(resp.getVideoFileLen()),
                    resp.getAllFileCount() + "", FileSizeUtils.formetFileSize(resp.getAllFileLen()));
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexSuc(BaseRespon respon) {
        dismissLoading();
        // On success the popup is closed, selection mode is left, and AddPicToMelveBexSucEvent
        // tells other screens that an album changed.
        if (respon.getRetCode() == 0) {
            showToastById(R.string.add_suc);
            if (addToMelveBexPop != null && addToMelveBexPop.isShowing()) {
                addToMelveBexPop.dismiss();
            }
            restoreDefaultStatus();
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        } else {
            showToast(respon.getRetMsg());
        }
    }

    /**
     * End of the delete chain started by deletePics or by confirmRemovePics with delete checked.
     * It uses the names captured in needDelEncodeNameList, not the current selection, which was
     * reset when the chain started.
     */
    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon respon) {
        dismissLoading();
        if (respon.getRetCode() == 0) {
            if (needDelEncodeNameList == null || needDelEncodeNameList.isEmpty()) {
                return;
            }
            final List<MelveBexPicGroup> list = adapter.getList();
            if (list == null || list.isEmpty()) {
                return;
            }
            int delCount = 0;
            long delLen = 0, sumLen;
            // Each name is located again, its length added to delLen, the picture removed, and its
            // group dropped once empty.
            for (String encodeName : needDelEncodeNameList) {
                PicPosition picPosition = CityUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
                int grpPosi = picPosition.getGrpPosi();
                int childPosi = picPosition.getChildPosi();
                if (grpPosi >= 0 && childPosi >= 0) {
                    List<MelveBexPicVo> imgFilesList = list.get(grpPosi).getMelveBexPicVos();
                    if (imgFilesList == null) {
                        continue;
                    }
                    delCount++;
                    delLen += imgFilesList.get(childPosi).getFileLen();
                    list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                    if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                        list.remove(grpPosi);
                    }
                }
            }
            if (delCount > 0) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DelMelveBexMulPicEvent(needDelEncodeNameList));
            }
            // The app-wide cloud size is reduced only when it is larger than the deleted length.
            // For 1000 and 300 it becomes 700; for 1000 and 1200 it is left unchanged.
            if (delLen > 0) {
                sumLen = CustomApp.getInstance().getCloudPicFilesLen();
                if (sumLen > delLen) {
                    sumLen = sumLen - delLen;
                    CustomApp.getInstance().setCloudPicFilesLen(sumLen);
                }
            }
            // Local backup records for the deleted names are removed as well.
            BackupedPicService.getInstance(activity).deleteRecByEncodeNameList(needDelEncodeNameList);
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
        dismissLoading();
        // The new MelveBex goes into the open add-to menu and into the app-wide list, which is
        // created if null. The limit checks in showCreateAlbumDialog count that list, so they see
        // it at once.
        if (resp.getRetCode() == 0) {
            addToMelveBexPop.addMelveBexItem(resp.getMelveBexItem());
            List<MelveBexItem> oldList = CustomApp.getInstance().getMelveBexList();
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            oldList.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(oldList);
            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    /**
     * Returns the first index of the name in allAlbumNames, or -1 if absent.
     */
    private int indexOfAlbumName(String albumName) {
        int index = -1;
        for (int i = 0; i < allAlbumNames.size(); i++) {
            if (albumName.equals(allAlbumNames.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 删除图片列表事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSearchResultMulPicEvent(DelMelveBexSearchResultMulPicEvent event) {
        // Same removal and size bookkeeping as onDeleteMelveBexPicSuc, but the names come from the
        // search screen's event, and no DelMelveBexMulPicEvent is posted.
        List<String> encodeNameList = event.getEncodeNameList();
        if (encodeNameList == null || encodeNameList.isEmpty()) {
            return;
        }
        final List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        int delCount = 0;
        long delLen = 0, sumLen;
        for (String encodeName : encodeNameList) {
            PicPosition picPosition = CityUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
            int grpPosi = picPosition.getGrpPosi();
            int childPosi = picPosition.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                List<MelveBexPicVo> imgFilesList = list.get(grpPosi).getMelveBexPicVos();
                if (imgFilesList == null) {
                    continue;
                }
                delCount++;
                delLen += imgFilesList.get(childPosi).getFileLen();
                list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                    list.remove(grpPosi);
                }
            }
        }
        if (delCount > 0) {
            adapter.notifyDataSetChanged();
        }
        if (delLen > 0) {
            sumLen = CustomApp.getInstance().getCloudPicFilesLen();
            if (sumLen > delLen) {
                sumLen = sumLen - delLen;
                CustomApp.getInstance().setCloudPicFilesLen(sumLen);
            }
        }
        BackupedPicService.getInstance(activity).deleteRecByEncodeNameList(encodeNameList);
    }

    /**
     * Delivered on the UI thread. The list is changed here, and the adapter notification is
     * posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String cloudPicEncodeName = event.getEncodeName();
        final List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // A picture not found in the loaded pages leaves the list unchanged.
        PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(list, cloudPicEncodeName);
        if (posi == null) {
            return;
        }
        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();
        if (grpPosi >= 0 && childPosi >= 0) {
            if (list.get(grpPosi).getMelveBexPicVos() != null) {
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
    }

    /**
     * Step two of deleting an album together with its pictures. The full name list is first
     * removed from every share album, and onRmvPicFromeAllNorraNoSuc then deletes the album.
     * The loading dialog stays up across the chain and is dismissed at its end or on any failure.
     */
    @Override
    public void onQueryMelveBexAllPicEncodeNameListSuc(QueryMelveBexAllPicEncodeNameListResp resp) {
        // An error retCode ends the chain here, so the loading dialog is closed.
        if (resp.getRetCode() == 0) {
            List<String> allEncodeNameList = resp.getEncodeNameList();
            // With no pictures in the album there is nothing to take out of share albums, so the
            // album is deleted directly.
            if (allEncodeNameList == null || allEncodeNameList.isEmpty()) {
                iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), true);
                return;
            }
            iAlbumPresenter.removePicFromAllNorraNo(allEncodeNameList, true);
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    /**
     * Ends the plain remove chain from confirmRemovePics. The pictures leave this list only; cloud
     * size and backup records are left alone, and RmvMelveBexMulPicEvent is posted.
     */
    @Override
    public void onRmvMelveBexPicSuc(BaseRespon respon) {
        dismissLoading();
        if (respon.getRetCode() == 0) {
            if (needRmvEncodeNameList == null || needRmvEncodeNameList.isEmpty()) {
                return;
            }
            List<MelveBexPicGroup> list = adapter.getList();
            if (list == null || list.isEmpty()) {
                return;
            }
            int delCount = 0;
            for (String encodeName : needRmvEncodeNameList) {
                PicPosition picPosition = CityUtils.findPosiFromMelveBexPicsVoList(list, encodeName);
                int grpPosi = picPosition.getGrpPosi();
                int childPosi = picPosition.getChildPosi();
                if (grpPosi >= 0 && childPosi >= 0) {
                    List<MelveBexPicVo> imgFilesList = list.get(grpPosi).getMelveBexPicVos();
                    if (imgFilesList == null) {
                        continue;
                    }
                    delCount++;
                    list.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                    if (list.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                        list.remove(grpPosi);
                    }
                }
            }
            if (delCount > 0) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new RmvMelveBexMulPicEvent(needRmvEncodeNameList));
            }
        } else {
            showToast(respon.getRetMsg());
        }
    }

    /**
     * Same handling as onDelMelveBexSinglePicEvent, triggered by a remove-from-album event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvMelveBexSinglePicEvent(RmvMelveBexSinglePicEvent event) {
        String cloudPicEncodeName = event.getEncodeName();
        final List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        PicPosition posi = CityUtils.findPosiFromMelveBexPicsVoList(list, cloudPicEncodeName);
        if (posi == null) {
            return;
        }
        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();
        if (grpPosi >= 0 && childPosi >= 0) {
            if (list.get(grpPosi).getMelveBexPicVos() != null) {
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
    }

    /**
     * Runs on a background thread, for detail pages opened from this screen only (enter value 3).
     * If the viewed picture's targetY is not positive, its group is scrolled into view on the UI
     * thread; setupSharedElementCallback maps only groups in the visible range.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanCloudPicDetailEvent(ScanCloudPicDetailEvent event) {
        String encodeName = event.getPicEncodeName();
        if (event.getPicDetailPageEnter() != 3) {
            return;
        }
        List<MelveBexPicGroup> picGroupList = adapter.getList();
        PicPosition picPosition = CityUtils.findPosiFromMelveBexPicsVoList(picGroupList, encodeName);
        if (picPosition == null) {
            return;
        }
        int grpPosi = picPosition.getGrpPosi();
        final int childPosi = picPosition.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        MelveBexPicVo picVo = adapter.getList().get(grpPosi).getMelveBexPicVos().get(childPosi);
        float targetY = picVo.getTargetY();
        if (targetY <= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerScrollHelper.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                }
            });
        }
    }

    @Override
    public void onQueryMelveBexPicListFail(String msg) {
        isRequestingData = false;
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    /**
     * Collects pictures that show a checkbox and are selected. If none are, the user is asked to
     * choose.
     */
    private void confirmRemovePics() {
        List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (needRmvEncodeNameList == null) {
            needRmvEncodeNameList = new ArrayList<>();
        } else {
            needRmvEncodeNameList.clear();
        }
        for (MelveBexPicGroup group : list) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                if (picVo.isShowChk() && picVo.isSel()) {
                    needRmvEncodeNameList.add(picVo.getPicEncodeName());
                }
            }
        }
        if (needRmvEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        String first = getString(R.string.rmv_private_album_pic_tip), second = getString(R.string.rmv_private_album_pic_del_tip);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, first, second);
        confirmDialog.setOnPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
            // Selection mode is reset before the request, but the names are already captured. With
            // delete checked, the names are copied to needDelEncodeNameList and the delete chain
            // runs; otherwise removePic runs and onRmvMelveBexPicSuc finishes it.
            @Override
            public void onClick(DialogInterface dialogInterface, boolean isRmvAndDelChecked) {
                dialogInterface.dismiss();
                showLoading();
                restoreDefaultStatus();
                if (isRmvAndDelChecked) {
                    if (needDelEncodeNameList == null) {
                        needDelEncodeNameList = new ArrayList<>();
                    } else {
                        needDelEncodeNameList.clear();
                    }
                    needDelEncodeNameList.addAll(needRmvEncodeNameList);
                    iAlbumPresenter.removePicFromAllNorraNo(needDelEncodeNameList, false);
                } else {
                    iAlbumPresenter.removePic(needRmvEncodeNameList, albumVo.getAlbumName());
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Second step of sharing, after sharePics. Only pictures the server reports as existing are
     * sent to norraNoId, with both limit fields set to 1.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> picExistStatusItems = resp.getItems();
            List<AddPicToNorraNoItem> existPicItemList = new ArrayList<>();
            List<String> notExistFileNameList = new ArrayList<>();
            AddPicToNorraNoItem picToNorraNoItem;
            for (PicExistStatusItem picStatusItem : picExistStatusItems) {
                if (picStatusItem.isExist()) {
                    picToNorraNoItem = new AddPicToNorraNoItem();
                    picToNorraNoItem.setEncodeName(picStatusItem.getEncodeName());
                    // If width or height does not parse as an integer, the exception is logged and
                    // the item is still added, without the failed value.
                    try {
                        picToNorraNoItem.setHeight(Integer.parseInt(picStatusItem.getHeight()));
                        picToNorraNoItem.setWidth(Integer.parseInt(picStatusItem.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    picToNorraNoItem.setOriginalName(picStatusItem.getOriginalName());
                    picToNorraNoItem.setDownloadSrcLimit(1);
                    picToNorraNoItem.setScanSrcLimit(1);
                    picToNorraNoItem.setModifiedTime(picStatusItem.getModifiedTime());
                    picToNorraNoItem.setAddr(picStatusItem.getAddr());
                    existPicItemList.add(picToNorraNoItem);
                } else {
                    notExistFileNameList.add(picStatusItem.getEncodeName());
                }
            }
            // If no selected picture exists any more, the chain stops here and the loading dialog
            // is closed.
            if (existPicItemList.isEmpty()) {
                showToastById(R.string.file_not_exist);
                dismissLoading();
                return;
            }
            iAlbumPresenter.addPicListToNorraNo(norraNoId, existPicItemList);
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon respon) {
        dismissLoading();
        // On success selection mode is left and RefreshNorraNoListEvent is posted for NorraNo list
        // screens.
        if (respon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            restoreDefaultStatus();
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(respon.getRetMsg());
        }
    }

    /**
     * This and the failure callbacks below end their chains: the loading dialog is closed and the
     * server message is shown.
     */
    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onDeleteMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onCreateMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onQueryPrivateAttrFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onDelMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onAddPicToMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onRenameMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onQueryMelveBexAllPicEncodeNameListFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onCheckPicListExistStatusFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * Last hop before the actual delete. With isDelPic true the whole album is deleted; with false
     * only the pictures in needDelEncodeNameList are, and onDeleteMelveBexPicSuc finishes the
     * chain.
     */
    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon respon, List<String> encodeNameList, boolean isDelPic) {
        if (respon.getRetCode() == 0) {
            if (isDelPic) {
                iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), true);
            } else {
                iAlbumPresenter.deletePic(needDelEncodeNameList);
            }
        } else {
            dismissLoading();
            showToast(respon.getRetMsg());
        }
    }

    /**
     * Turns selection mode on for every group and marks every loaded picture selected and
     * checkable. The return value counts all of them, pictures in null-list groups excluded.
     */
    private int selAllPics() {
        List<MelveBexPicGroup> list = adapter.getList();
        int count = 0;
        for (MelveBexPicGroup group : list) {
            group.setSelAll(true);
            group.setSelModel(true);
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                count = count + 1;
                picVo.setShowChk(true);
                picVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return count;
    }

    /**
     * Clears every selection but keeps selModel true, so the page stays in selection mode with
     * checkboxes visible.
     */
    private void unSelAllPics() {
        List<MelveBexPicGroup> list = adapter.getList();
        for (MelveBexPicGroup group : list) {
            group.setSelAll(false);
            group.setSelModel(true);
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                picVo.setShowChk(true);
                picVo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns without a request when there is no adapter, a request is in flight, the presenter
     * reported the end, or the list holds at most the placeholder.
     */
    private void loadMorePics() {
        if (adapter == null) {
            return;
        }
        if (isRequestingData) {
            return;
        }
        if (adapter.isAllPicDataLoadCompleted()) {
            return;
        }
        List<MelveBexPicGroup> list = adapter.getList();
        if (list.size() <= 1) {
            return;
        }
        // The flag is set before the query, so a second scroll-to-bottom before the answer does
        // nothing.
        isRequestingData = true;
        // list.get(list.size() - 1) 是占位条目
        MelveBexPicGroup lastGroup = list.get(list.size() - 2);
        List<MelveBexPicVo> melveBexPicVoList = lastGroup.getMelveBexPicVos();
        MelveBexPicVo lastItem = melveBexPicVoList.get(melveBexPicVoList.size() - 1);
        String encodeName = lastItem.getPicEncodeName();
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            iAlbumPresenter.queryMelveBexPicList(lastGroup, null, encodeName);
        } else {
            iAlbumPresenter.queryMelveBexPicList(lastGroup, albumVo.getAlbumName(), encodeName);
        }
    }


    /**
     * countSelPicSizeAndLen returns the number of all loaded pictures and fills selectedFileLen.
     * When the selected count equals that total, the button offers deselect-all: 12 of 12 gives
     * deselect-all, 11 of 12 gives select-all.
     */
    public void setSelCount(int count) {
        int sumCount = countSelPicSizeAndLen();
        if (count == sumCount) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + count + " 项");
        String fileSizeStr;
        fileSizeStr = FileSizeUtils.formetFileSize(selectedFileLen);
        String subTitle = "（" + fileSizeStr + "）";
        tvSelSubTitle.setText(subTitle);
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Counts every picture but adds file lengths only for pictures that show a checkbox and are
     * selected, so outside selection mode the size stays 0.
     */
    public int countSelPicSizeAndLen() {
        selectedFileLen = 0L;
        int countSum = 0;
        List<MelveBexPicGroup> list = adapter.getList();
        for (MelveBexPicGroup group : list) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                countSum = countSum + 1;
                if (!picVo.isShowChk()) {
                    continue;
                }
                if (picVo.isSel()) {
                    selectedFileLen += picVo.getFileLen();
                }
            }
        }
        return countSum;
    }

    /**
     * Pull-to-refresh is turned off while in selection mode and turned on again when leaving it.
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
    }


    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Counts selected pictures whether or not the checkbox is shown; outside selection mode
     * resetData leaves every picture selected.
     */
    private int countSelectedPics() {
        List<MelveBexPicGroup> list = adapter.getList();
        int count = 0;
        for (MelveBexPicGroup group : list) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                if (picVo.isSel()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only that group row is redrawn. The header count is then recomputed over all groups.
     */
    private void unselectGroup(int grpPosi) {
        List<MelveBexPicGroup> list = adapter.getList();
        list.get(grpPosi).setSelAll(false);
        List<MelveBexPicVo> picVoList = list.get(grpPosi).getMelveBexPicVos();
        if (picVoList == null) {
            return;
        }
        for (MelveBexPicVo picVo : picVoList) {
            picVo.setSel(false);
            picVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);
        int count = countSelectedPics();
        if (count > 0) {
            setSelCount(count);
        } else {
            setSelCount(0);
        }
    }

    /**
     * Marks the whole group selected and checkable, redraws that row only, then updates the
     * header.
     */
    private void selectGroupAll(int grpPosi) {
        List<MelveBexPicGroup> list = adapter.getList();
        list.get(grpPosi).setSelAll(true);
        List<MelveBexPicVo> picVoList = list.get(grpPosi).getMelveBexPicVos();
        if (picVoList == null) {
            return;
        }
        for (MelveBexPicVo picVo : picVoList) {
            picVo.setSel(true);
            picVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);
        setSelCount(countSelectedPics());
    }

    /**
     * Long press. In selection mode it leaves and restores the default flags: every picture
     * selected with no checkbox, and count equals all pictures. Otherwise it enters selection mode
     * with only the pressed picture selected.
     */
    private void toggleBatchSelMode(int grpPosi, int childPosi) {
        List<MelveBexPicGroup> list = adapter.getList();
        int size;
        int count = 0;
        if (list.get(grpPosi).isSelModel()) {
            hideBatchProcessLayout();
            size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setSelModel(false);
                list.get(i).setSelAll(true);
                List<MelveBexPicVo> picVoList = list.get(i).getMelveBexPicVos();
                if (picVoList == null) {
                    continue;
                }
                for (MelveBexPicVo picVo : picVoList) {
                    count = count + 1;
                    picVo.setSel(true);
                    picVo.setShowChk(false);
                }
            }
        } else {
            showBatchProcessLayout();
            hideShortcutInfo();
            size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setSelModel(true);
                List<MelveBexPicVo> picVoList = list.get(i).getMelveBexPicVos();
                if (picVoList == null) {
                    continue;
                }
                // A group's selAll is true only when it is the pressed group and holds one
                // picture. For example, pressing the single picture of group 2 marks group 2 fully
                // selected, with a count of 1.
                if (picVoList.size() == 1) {
                    if (i == grpPosi) {
                        list.get(i).setSelAll(true);
                    } else {
                        list.get(i).setSelAll(false);
                    }
                } else {
                    list.get(i).setSelAll(false);
                }
                if (i == grpPosi) {
                    for (int j = 0; j < picVoList.size(); j++) {
                        picVoList.get(j).setShowChk(true);
                        if (j == childPosi) {
                            picVoList.get(j).setSel(true);
                            count = count + 1;
                        } else {
                            picVoList.get(j).setSel(false);
                        }
                    }
                } else {
                    for (MelveBexPicVo picVo : picVoList) {
                        picVo.setShowChk(true);
                        picVo.setSel(false);
                    }
                }
            }
        }
        List<MelveBexPicVo> picVoList = list.get(grpPosi).getMelveBexPicVos();
        if (picVoList != null) {
            for (MelveBexPicVo picVo : picVoList) {
                boolean isSel = picVo.isSel();
            }
        }
        if (count > 0) {
            setSelCount(count);
        } else {
            setSelCount(count);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The default non-selection state: every group has selAll true and selModel false, and every
     * picture is selected with its checkbox hidden.
     */
    private void resetData() {
        List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (MelveBexPicGroup group : list) {
            group.setSelAll(true);
            group.setSelModel(false);
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                picVo.setShowChk(false);
                picVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the flags, the button text and the bars together, so selection mode is fully left.
     */
    private void restoreDefaultStatus() {
        resetData();
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    private void uploadPics() {
        // A non-null tip means uploading is not allowed now, so an info dialog with one button is
        // shown. Otherwise local picture selection starts, and onActivityResult chains on to
        // FileUploadActivity.
        String uploadTip = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (uploadTip != null) {
            CommonDialog dialog = new CommonDialog(activity, uploadTip);
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.hideNegativeBtn();
            dialog.show();
        } else {
            Intent intent = new Intent(MelveBexPicListActivity.this, SelLocalPicsActivity.class);
            startActivityForResult(intent, REQ_CODE_SEL_PIC);
        }
    }

    private void downloadPics() {

    }

    private void sharePics() {
        final List<MelveBexPicGroup> groupList = adapter.getList();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        // The NorraNo lists come from the cached JSON. Each one that is missing or empty falls
        // back to the summary list in CustomApp, and with both empty there is nowhere to share to.
        String shareJsonData = NorraNoCache.pickNorraNoJsonData();
        List<NorraNoData> myNorraNoList = null, joinNorraNoList = null;
        if (!TextUtils.isEmpty(shareJsonData)) {
            Gson parser = new Gson();
            NorraNoListResp norraNoListResp = parser.fromJson(shareJsonData, NorraNoListResp.class);
            myNorraNoList = norraNoListResp.getMyNorraNoList();
            joinNorraNoList = norraNoListResp.getJoinNorraNoList();
        }
        if (myNorraNoList == null || myNorraNoList.isEmpty()) {
            myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
        }
        if (joinNorraNoList == null || joinNorraNoList.isEmpty()) {
            joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
        }
        if ((myNorraNoList == null || myNorraNoList.isEmpty())
                && (joinNorraNoList == null || joinNorraNoList.isEmpty())) {
            showToastById(R.string.share_album_is_empty);
            return;
        }
        // Selected encode names and URLs are collected in the same order, so the picker's previews
        // match the names sent.
        final List<String> encodeNames = new ArrayList<>(), urlList = new ArrayList<>();
        for (MelveBexPicGroup group : groupList) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                if (picVo.isSel()) {
                    encodeNames.add(picVo.getPicEncodeName());
                    urlList.add(picVo.getPicUrl());
                }
            }
        }
        if (encodeNames.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        NorraNoPickerDialog dialog = new NorraNoPickerDialog(activity, "", true, false, new NorraNoPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo albumInfo, NorraNoPickerDialog dialog) {
                // The limit is checked when a NorraNo is picked: 360 or more selected pictures are
                // refused and the dialog stays open; 359 is allowed.
                if (encodeNames.size() >= 360) {
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }
                dialog.dismiss();
                norraNoId = albumInfo.getAlbumId();
                // The chain continues in onCheckPicListExistStatusSuc, which uses norraNoId set
                // here.
                showLoadingById(R.string.sharing);
                iAlbumPresenter.checkPicListExistStatus(encodeNames);
            }
        });
        dialog.setPicUrlList(urlList);
        dialog.showMenu(rlContainer);
    }

    /**
     * Only checkable, selected pictures are collected. More than 50 are refused, so 50 is allowed
     * and 51 is not.
     */
    private void deletePics() {
        List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (needDelEncodeNameList == null) {
            needDelEncodeNameList = new ArrayList<>();
        } else {
            needDelEncodeNameList.clear();
        }
        for (MelveBexPicGroup group : list) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                if (!picVo.isShowChk()) {
                    continue;
                }
                if (picVo.isSel()) {
                    needDelEncodeNameList.add(picVo.getPicEncodeName());
                }
            }
        }
        if (needDelEncodeNameList.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        if (needDelEncodeNameList.size() > 50) {
            showToastById(R.string.delete_file_list_count_limit_tip);
            return;
        }
        String message = getString(R.string.del_private_album_img_tip);
        CommonDialog commonDialog = new CommonDialog(activity, message);
        Dialog dialog = commonDialog.setTitle("删除")
                .setPositiveButton(getResources().getString(R.string.delete),
                        new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                showLoadingById(R.string.deleting);
                                restoreDefaultStatus();
                                // Deleting first takes the pictures out of every NorraNo;
                                // onRmvPicFromeAllNorraNoSuc then calls deletePic, and
                                // onDeleteMelveBexPicSuc updates the list.
                                iAlbumPresenter.removePicFromAllNorraNo(needDelEncodeNameList, false);
                            }
                        })
                .setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void addToMelveBex() {
        final String curAlbumName = albumVo.getAlbumName();
        addToMelveBexPop = new AddToAlbumMenu(MelveBexPicListActivity.this, curAlbumName);
        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumMenu.AlbumMenuClickListener() {
            @Override
            public void onItemClick(AlbumMenuItem item) {
                // Item type 0 adds the selection to that item's MelveBex; type 1 opens the create
                // dialog, whose result is added to this menu.
                int itemType = item.getItemType();
                if (itemType == 0) {
                    addPicsToMelveBex(item.getMelveBexItem().getAlbumName());
                } else if (itemType == 1) {
                    showCreateAlbumDialog();
                }
            }
        });
    }

    /**
     * Gathers every selected picture in the loaded groups and sends the names with the target
     * album name.
     */
    private void addPicsToMelveBex(String albumName) {
        List<MelveBexPicGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> pickedEncodeNames = new ArrayList<>();
        for (MelveBexPicGroup group : list) {
            List<MelveBexPicVo> picVoList = group.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicVo picVo : picVoList) {
                if (picVo.isSel()) {
                    pickedEncodeNames.add(picVo.getPicEncodeName());
                }
            }
        }
        if (pickedEncodeNames.isEmpty()) {
            showToastById(R.string.please_choose);
            return;
        }
        iAlbumPresenter.addPicToMelveBex(pickedEncodeNames, albumName);
    }

    private void showCreateAlbumDialog() {
        // The limits below count the app-wide MelveBex list, or an empty list when it is null.
        final List<MelveBexItem> albumList = CustomApp.getInstance().getMelveBexList() != null ? CustomApp.getInstance().getMelveBexList() : new ArrayList<MelveBexItem>();
        int memberLevel = UserInfoManager.pickMemberLevel();
        // Member level 0 may have 4, level 1 may have 30 and level 2 may have 80. Levels 1 and 2
        // must also be in active time, or the renew dialog is shown. Any other level has no limit,
        // and with 4 existing at level 0 the upgrade dialog appears.
        if (memberLevel == 0) {
            if (albumList.size() >= 4) {
                String tip = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                showUpgradeDialog(tip);
                return;
            }
        } else if (memberLevel == 1) {
            boolean isInActiveTime = ActiveTimeManager.getInstance().isInActiveTime();
            if (!isInActiveTime) {
                showMembershipRenewDialog();
                return;
            }
            if (albumList.size() >= 30) {
                String tip = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                showUpgradeDialog(tip);
                return;
            }
        } else if (memberLevel == 2) {
            boolean isInActiveTime = ActiveTimeManager.getInstance().isInActiveTime();
            if (!isInActiveTime) {
                showMembershipRenewDialog();
                return;
            }
            if (albumList.size() >= 80) {
                String tip = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                // At the highest checked level only a toast is shown, since there is no upgrade to
                // offer.
                ToastUtils.show(activity, tip);
                return;
            }
        }
        final CommonDialog dialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText etName = view.findViewById(R.id.et_name);
        EditTextInputFilters.setFileNameEditTextInhibitInputSpeChat(etName);
        dialog.setView(view);
        dialog.setTitle(getString(R.string.create_private_album))
                .setPositiveButton(R.string.create, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        String name = etName.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(activity, R.string.album_name_cannot_empty);
                            return;
                        }
                        // Names are compared exactly against the app-wide list; an empty or
                        // duplicate name keeps the dialog open.
                        List<MelveBexItem> psList = CustomApp.getInstance().getMelveBexList();
                        if (psList != null && !psList.isEmpty()) {
                            for (MelveBexItem item : psList) {
                                if (item.getAlbumName().equals(name)) {
                                    ToastUtils.show(activity, R.string.albumname_is_not_repeat);
                                    return;
                                }
                            }
                        }
                        ScreenUtils.hideSoftKeyBoard(activity);
                        dialog.dismiss();
                        iAlbumPresenter.createMelveBex(name);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        ScreenUtils.hideSoftKeyBoard(activity);
                        dialog.dismiss();
                    }
                });
        dialog.show();
        showSoftKeyboard(etName);
    }

    private void showDeleteAlbumDialog() {
        // Deleting is refused while a refresh is running.
        if (refreshLayout.isRefreshing()) {
            showToastById(R.string.refreshing);
            return;
        }
        CommonDialog commonDialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_del_private_album, null);
        final CheckBox chkDelPic = view.findViewById(R.id.chk_del_pic);
        final TextView tvDelPicTip = view.findViewById(R.id.tv_del_pic_tip);
        final LinearLayout llDelPicTip = view.findViewById(R.id.ll_del_pic_tip);
        // The delete-pictures option is shown only when pictures are loaded. Unless it is shown
        // and checked, only the album is deleted; otherwise the name list is fetched and the
        // delete-with-pictures chain runs.
        if (adapter == null || adapter.getList() == null
                || adapter.getList().isEmpty()) {
            llDelPicTip.setVisibility(View.GONE);
        } else {
            llDelPicTip.setVisibility(View.VISIBLE);
        }
        chkDelPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tvDelPicTip.setTextColor(getResources().getColor(R.color.txt_red));
                } else {
                    tvDelPicTip.setTextColor(getResources().getColor(R.color.txt_gray_tint));
                }
            }
        });
        chkDelPic.setChecked(false);
        commonDialog.setView(view);
        commonDialog.setTitle(getString(R.string.delete))
                .setPositiveButton(R.string.delete, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        showLoading();
                        if (!(llDelPicTip.getVisibility() == View.VISIBLE && chkDelPic.isChecked())) {
                            iAlbumPresenter.deleteMelveBex(albumVo.getAlbumName(), false);
                        } else {
                            iAlbumPresenter.queryMelveBexAllPicEncodeNameList(albumVo.getAlbumName());
                        }
                    }
                })
                .setPositiveButtonTxtColor(R.color.red);
        commonDialog.show();
    }

    private void showAlbumAttrDialog(String albumName, String createTime,
                                     String picCount, String picLen,
                                     String videoCount, String videoLen,
                                     String allFileCount, String allFileLen) {
        AlbumAttrDialog attrDialog = new AlbumAttrDialog(activity, albumName, createTime,
                picCount, picLen, videoCount, videoLen, allFileCount, allFileLen);
        attrDialog.setOnConfirmBtnListener(new AlbumAttrDialog.ConfirmBtnListener() {
            @Override
            public void onClick(Dialog dialog) {

            }
        });
        attrDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture detail results are only checked for data here; the list is not changed.
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_SEL_PIC) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra("file_path_list");
                Intent intent = new Intent(activity, FileUploadActivity.class);
                // Outside whole-library mode the current album name goes to the upload screen, so
                // uploaded files are placed in this album.
                if (!albumVo.getAlbumName().equals(getString(R.string.all))) {
                    List<String> albumNameList = new ArrayList<>();
                    albumNameList.add(albumVo.getAlbumName());
                    intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) albumNameList);
                }
                intent.putStringArrayListExtra("file_path_list", list);
                startActivityForResult(intent, REQ_CODE_UPLOAD_PIC);
            }
        } else if (requestCode == REQ_CODE_UPLOAD_PIC) {
            // After uploading, the first page is reloaded only when the upload screen returns a
            // non-empty file list and the presenter exists.
            if (data == null) {
                return;
            }
            List<?> list = data.getParcelableArrayListExtra("file_path_list");
            if (list != null && !list.isEmpty() && iAlbumPresenter != null) {
                isRequestingData = true;
                if (albumVo.getAlbumName().equals(getString(R.string.all))) {
                    iAlbumPresenter.queryMelveBexPicList(null, null, null);
                } else {
                    iAlbumPresenter.queryMelveBexPicList(null, albumVo.getAlbumName(), null);
                }
            }
        }
    }

    private void showRenameAlbumDialog() {
        final CommonDialog dialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_rename_cloud_tellerel, null);
        final EditText etName = view.findViewById(R.id.et_name);
        EditTextInputFilters.setFileNameEditTextInhibitInputSpeChat(etName);
        dialog.setView(view);
        dialog.setTitle(getString(R.string.rename)).setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // A name is refused if it is empty, equals the current name, exists in
                // allAlbumNames, is 全部, or is ALL in any letter case; for example "All" becomes
                // "ALL" and is refused.
                String newName = etName.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    showToastById(R.string.album_name_cannot_empty);
                    return;
                }
                if (newName.equals(albumVo.getAlbumName())) {
                    showToastById(R.string.album_name_existed);
                    return;
                }
                // allAlbumNames comes from the launching intent; a rename is rejected if the new
                // name is already among them.
                if (allAlbumNames.contains(newName)) {
                    showToastById(R.string.album_name_existed);
                    return;
                }
                if (newName.equals("全部")) {
                    showToastById(R.string.album_name_is_not_valid);
                    return;
                }
                if (newName.toUpperCase().equals("ALL")) {
                    showToastById(R.string.album_name_is_not_valid);
                    return;
                }
                dialog.dismiss();
                showLoading();
                iAlbumPresenter.renameMelveBex(albumVo.getAlbumName(), newName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        showSoftKeyboard(etName);
    }

    private void queryAlbumAttr() {
        showLoading();
        // Whole-library mode asks for the attributes with a null name.
        if (albumVo.getAlbumName().equals(getString(R.string.all))) {
            iAlbumPresenter.queryMelveBexAttr(null);
        } else {
            iAlbumPresenter.queryMelveBexAttr(albumVo.getAlbumName());
        }
    }

    private void showAlbumMenu(View anchor) {
        List<String> list = new ArrayList<>();
        // Rename and delete are offered only for a real album; the attribute entry is always
        // present.
        if (!albumVo.getAlbumName().equals(getString(R.string.all))) {
            list.add(MENU_ITEM_RENAME);
            list.add(MENU_ITEM_DELETE);
        }
        list.add(MENU_ITEM_ATTRIBUTE);
        final List<String> menuList = list;
        final ListPopupWindow popup = new ListPopupWindow(this);
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, menuList);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                String itemValue = menuList.get(position);
                switch (itemValue) {
                    case MENU_ITEM_DELETE:
                        showDeleteAlbumDialog();
                        break;
                    case MENU_ITEM_RENAME:
                        showRenameAlbumDialog();
                        break;
                    case MENU_ITEM_ATTRIBUTE:
                        queryAlbumAttr();
                        break;
                    default:
                        break;
                }
            }
        });
        popup.setAnchorView(anchor);
        // The popup is two fifths of the screen width: a 1080-pixel screen gives 432.
        int popupWidth = ScreenUtils.getScreenWidth(activity) * 2 / 5;
        popup.setWidth(popupWidth);
        popup.setModal(true);
        popup.show();
    }
}
