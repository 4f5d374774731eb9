/*
 * Shows one album's local pictures and videos as date groups in a RecyclerView, with a
 * batch-selection mode for deleting, collecting, uploading or sharing them to a cloud album. The
 * list arrives as a sticky PicListEvent, the list presenter parses it, and the result comes back
 * through onParseCompleted. That method builds the adapter and queues a single-thread worker that
 * fills in locations, counts and backup flags. Most state lives in localAllPicsVos, whose groups
 * and items carry the flags (selAll, selModel, showChk, sel) that the selection methods rewrite
 * before notifying the adapter. Uploads, deletions, geo parsing and media insertions arrive over
 * EventBus and edit the same list. Sharing runs as a chain: pick an album, back up files that are
 * not yet backed up, match files to backup records, ask the server which exist, then add them.
 */
package com.mx.brivotor.moudle.localpic.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.CancelCollectPicEvent;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.ContentInsertImgEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileUploadSucEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.OnePicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.moudle.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import melvebex.MelveBexPickerMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import commondialog.CommonDialog;
import lbs.PicLbsHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import picpresenter.LocalPicListPresenter;
import picpresenter.LocalPicListPresenterImpl;
import picpresenter.LocalPicSharePresenter;
import picpresenter.LocalPicSharePresenterImpl;
import piccallback.ParseCallback;
import piccallback.ShareAlbumCallback;
import backup.BackupedPicService;
import picadapter.LocalPicAdapter;
import norrano.NorraNoPickerDialog;
import collect.CollectPicPo;
import collect.CollectPicService;
import scangroup.FileScanGroup;
import account.ActiveTimeManager;
import account.FileCheckManager;
import account.UploadLimitChecker;
import selection.SelectionSummary;
import commonutil.CityUtils;
import commonutil.FileSizeUtils;
import commonutil.MediaFileUtil;
import commonutil.MediaUriUtil;
import commonutil.RecyclerScrollHelper;
import commonutil.TimeUtils;
import commonutil.ViewAnimUtil;
import picutil.BitmapCropUtil;
import picutil.MediaStoreHelper;
import picutil.PicCountParser;
import picutil.PicMediaCount;
import picutil.PicMediaCounter;
import picutil.PicSelectUtil;
import picutil.SpanRangeUtil;

import org.greenrobot.eventbus.ThreadMode;

import picposition.PicPosition;
import geo.PicLonLatReader;

/**
 * Implements ParseCallback, which receives the parsed groups in onParseCompleted, and
 * ShareAlbumCallback, which receives the results of the exist-status check and the add-to-album
 * request made while sharing.
 */
public class LocalPicListActivity extends BaseActivity implements ParseCallback,ShareAlbumCallback {

    /**
     * Self-reference read by anonymous listeners, worker runnables and the static bridge methods
     * below that need a Context or the activity.
     */
    public LocalPicListActivity activity;
    public ImageButton ibBack;
    public TextView tvTitle;
    public ImageView ivArea;
    public TextView tvSubTitle;
    public SmartRefreshLayout refreshLayout;
    public FastScrollRecyclerView rvPics;
    public ImageView ivEmpty;
    public TextView tvCount;
    public RelativeLayout rlTopBarSelStatus;
    public LinearLayout llBottomBarSelStatus;
    public TextView tvSelTitle;
    public TextView tvSel;
    public TextView tvSelSubTitle;
    public ImageButton ibSelClose;
    public LocalPicAdapter adapter;
    /**
     * Date groups built by onParseCompleted; the group/child index pairs used by every click,
     * swipe and event handler point into this list, and removePicsFromList can change those
     * indices.
     */
    public List<FileScanGroup> localAllPicsVos;
    /**
     * Album kind from PicListEvent. Value 0 lets the named system albums listen for inserted
     * images; value 1 rewrites dirPath for display.
     */
    public int albumType;
    public String albumName;
    /**
     * Directory shown as its own line above the count text. For albumType 1 the external storage
     * root prefix is replaced before it is shown.
     */
    public String dirPath;
    /**
     * Single-thread executor created in onPicListEvent, so the location, count and backup passes
     * run one after another and never at the same time. It is shut down in onDestroy, and
     * onParseCompleted checks isShutdown before submitting work.
     */
    public ExecutorService executorService;
    public LocalPicListPresenter iLocalPicListPresenter;
    public LinearLayout llShare;
    public LinearLayout llDelPic;
    public LinearLayout llUpload;
    public RelativeLayout rlContainer;
    /**
     * Request code for the detail screen; onActivityResult reads its result but keeps nothing from
     * it.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    /**
     * Request code for FileUploadActivity; the result carries the uploaded files and, when the
     * upload was part of sharing, the album id under norraNoId.
     */
    public final int REQ_CODE_UPLOAD = 10002;
    /**
     * Request code passed to the system media delete request on API 30 and above; a RESULT_OK
     * under this code means the selected files were removed.
     */
    public final int REQ_CODE_DEL_PIC = 10011;
    public LinearLayoutManager linearLayoutManager;
    public String sdCardDirPath;
    public TextView tvShortcutDate;
    public TextView tvShortcutWeekDay;
    public TextView tvShortcutAddr;
    public RelativeLayout rlShortcutInfo;
    public LinearLayout llCollect;
    public TextView tvCollect;
    /**
     * Taken from the intent. When true the batch bar shows the collect label, and when false it
     * shows the cancel-collect label. The llCollect click handler picks its action by comparing
     * the label text.
     */
    public boolean isShowCollectBtn = true;
    public LocalPicSharePresenter iLocalPicSharePresenter;
    public CloudNorraNoSummaryVo cloudNorraNoSummaryVo;
    /**
     * Set in onPicListEvent for the named system albums of type 0; onContentInsertImgEvent ignores
     * inserts unless it is true, and openPicDetail passes it on to the detail screen.
     */
    public boolean isNeedListenContentInsertImgEvent = false;
    /**
     * Holds the paths given to the system delete request on API 30 and above until
     * onActivityResult receives REQ_CODE_DEL_PIC and removes them from the list.
     */
    public List<String> toDelPicPathList;
    /**
     * Index of the group shown in the shortcut card, or -1 when the card is hidden;
     * updateShortcutInfo uses it to skip rebinding the same group.
     */
    public int curFirstVisibleItemPosition = -1;
    public TextView tvIntervalSel;
    /**
     * True from the start of a swipe until the first swiped item has been seen; that item's
     * earlier state is then stored in isSwipeStartItemChecked.
     */
    public boolean isSwipeStartRecord = false;
    /**
     * Paths of selected files that are already backed up. sharePics fills it and markUploadedPics
     * adds newly uploaded paths before sharing the whole list.
     */
    public List<String> backupedPicFilePathList;
    public boolean isSwipeStartItemChecked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUi runs before initData and before EventBus registration. Registering delivers the
        // sticky PicListEvent at once on the main thread, so every view must already be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pics_list);
        activity = this;
        // Absolute external storage root; onPicListEvent replaces this prefix in dirPath with a
        // display label.
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Without the extra the field keeps its default of true, so the batch bar shows the
        // collect label.
        if(getIntent().hasExtra("isShowCollectBtn")){
            isShowCollectBtn = getIntent().getBooleanExtra("isShowCollectBtn",true);
        }
        initUi();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // When returning from the detail screen, this callback maps the picture last viewed there
        // back to its thumbnail so the shared-element transition ends on the right cell.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names,sharedElements);

                if(adapter == null){
                    return;
                }
                // The path is stored on the application object and cleared right after the lookup,
                // so a later return cannot reuse a stale picture.
                String exitLocalPicPath = CustomApp.getInstance().getExitLocalPicPath();
                if(exitLocalPicPath == null || exitLocalPicPath.isEmpty()){
                    return;
                }
                List<FileScanGroup> scanGroups = adapter.getList();
                if(scanGroups == null || scanGroups.isEmpty()){
                    return;
                }
                PicPosition posi = CityUtils.findPosi(scanGroups, exitLocalPicPath);
                CustomApp.getInstance().setExitLocalPicPath(null);
                if(posi == null){
                    return;
                }

                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();

                // findPosi reports a miss through negative indices as well as null, so both are
                // checked before indexing the lists.
                if(grpPosi < 0 ||  childPosi < 0){
                    return;
                }

                // The anchor view is the thumbnail view stored on the item. It is null when the
                // cell has not been bound, and then no mapping can be made.
                View anchorView = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getAnchorView();
                if(anchorView == null){
                    return;
                }
                // Group indices are compared directly with RecyclerView row positions, so each
                // group is treated as one row.
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();



                // The framework's default names and elements are cleared first. If the group is
                // off screen, the lists stay empty and no shared element takes part in the return.
                names.clear();
                sharedElements.clear();

                if(grpPosi <= lastVisibleItemPosition && grpPosi >= firstVisibleItemPosition){
                    if (Build.VERSION.SDK_INT >= 21) {
                        names.add(anchorView.getTransitionName());
                        // The key uses the same pattern as openPicDetail; group 3, child 5 gives
                        // "picgp3cp5", so both sides of the transition name the same view.
                        sharedElements.put("picgp" + grpPosi + "cp" + childPosi, anchorView);
                    }
                }
            }
        });
    }


    private void initUi() {
        findViews();
        setListeners();
        resetShortcutInfo();
        // On gesture-navigation devices the navigation bar is made transparent, so the bottom
        // batch bar gets bottom padding equal to the bar height to keep its buttons above the
        // system gesture area.
        if (ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar,false).
                statusBarColor(R.color.white).
                statusBarDarkFont(false).
                autoDarkModeEnable(true).
                autoStatusBarDarkModeEnable(true, 0.2f).
                autoNavigationBarDarkModeEnable(true, 0.2f).
                navigationBarColor(R.color.white).
                transparentNavigationBar().init();
            int barHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(
                    llBottomBarSelStatus.getPaddingLeft(),
                    llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(),
                    barHeight);
        } else {
            // Without gesture navigation the bars get the same colours and dark-mode settings but
            // keep an opaque navigation bar, so no extra padding is added.
            immersionBar.titleBar(
                    R.id.toolbar,
                    false
            ).statusBarColor(
                    R.color.white
            ).statusBarDarkFont(
                    false
            ).autoDarkModeEnable(
                    true
            ).autoStatusBarDarkModeEnable(
                    true,
                    0.2f
            ).autoNavigationBarDarkModeEnable(
                    true,
                    0.2f
            ).navigationBarColor(
                    R.color.white
            ).init();
        }

        // The layout manager is kept in a field because the scroll listeners, the shared-element
        // callback and onScanPicDetailEvent read visible positions from it.
        linearLayoutManager = new LinearLayoutManager(this);
        rvPics.setLayoutManager(linearLayoutManager);
        // The screen starts outside batch mode, with both selection bars hidden and
        // pull-to-refresh enabled.
        hideBatchProcessLayout();
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClick(LocalPicListActivity.this);
            }
        });

        ivArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CityListActivity.class);
                startActivity(intent);
            }
        });

        // When fast scrolling starts, a visible shortcut card is hidden; the other fast-scroll
        // callbacks do nothing.
        rvPics.setOnFastScrollStateChangeListener(new cl.a() {
            @Override
            public void onFastScrollStart() {
                if(rlShortcutInfo.getVisibility() == View.GONE){
                    return;
                }
                onScrollHideShortcut(LocalPicListActivity.this);
            }

            @Override
            public void onFastScrollStop() {

            }

            @Override
            public void onFastScrollToBottom() {

            }

            @Override
            public void onFastScrolling() {

            }
        });


        // Scrolling up hides the shortcut card, and scrolling down more than 2 pixels shows the
        // first visible group's date and address. Both are skipped in batch mode, which is
        // detected by the visible top selection bar, and while the list is empty.
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(rlTopBarSelStatus.getVisibility() == View.VISIBLE){
                    return;
                }

                if (adapter.getList() == null || adapter.getList().isEmpty()) {
                    return;
                }

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                if (dy < 0) { //往上滚动
                    onScrollHideShortcut(LocalPicListActivity.this);
                } else if (dy > 2) { //往下滚动
                    // The card appears only once the last visible row index reaches 2. If rows 0
                    // and 1 are the last ones visible, nothing is shown.
                    int newFirstVisibleItem = lastVisibleItem - 0;
                    if (newFirstVisibleItem < 2) {
                        return;
                    }
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    onUpdateShortcutInfo(LocalPicListActivity.this, firstVisibleItemPosition);
                }


            }
        });

        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelCloseClick(LocalPicListActivity.this);

            }
        });

        // The select-all toggle chooses its action from its own label text, which setSelCount
        // rewrites after every selection change.
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tvSel.getText().toString();
                if (text.equals("全选")) {
                    // doSelectAllPics returns the number of items it marked. That number equals
                    // the total that setSelCount counts, so the label turns to deselect-all.
                    int sel = doSelectAllPics(LocalPicListActivity.this);
                    setSelCount(sel);
                } else if (text.equals("取消全选")) {
                    doUnSelectAllPics(LocalPicListActivity.this);
                    setSelCount(0);

                }

            }
        });

        llDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelPicsClick(LocalPicListActivity.this);
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSharePicsClick(LocalPicListActivity.this);
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadClick(LocalPicListActivity.this);
            }
        });

        // The action follows the label set by showBatchProcessLayout, which in turn follows
        // isShowCollectBtn.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String txt = tvCollect.getText().toString();
                if(txt.equals(getResources().getString(R.string.collect))){
                    onCollectClick(LocalPicListActivity.this);
                }else if(txt.equals(getResources().getString(R.string.cancel_collect))){
                    onCancelCollectClick(LocalPicListActivity.this);
                }
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicInInterval(LocalPicListActivity.this);
            }
        });
    }

    private void findViews() {
        rlContainer = findViewById(R.id.rl_container);
        ibBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.tv_title);
        ivArea = findViewById(R.id.iv_area);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvPics = findViewById(R.id.rv_pics);
        ivEmpty = findViewById(R.id.iv_empty);
        tvCount = findViewById(R.id.tv_count);
        rlTopBarSelStatus = findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = findViewById(R.id.ll_bottom_bar_batch);
        tvSelTitle = findViewById(R.id.tv_sel_title);
        tvSel = findViewById(R.id.tv_sel);
        tvSelSubTitle = findViewById(R.id.tv_sel_sub_title);
        ibSelClose = findViewById(R.id.ib_select_close);
        llShare = findViewById(R.id.ll_share);
        llDelPic = findViewById(R.id.ll_del);
        llUpload = findViewById(R.id.ll_upload);
        llCollect = findViewById(R.id.ll_collect);
        tvCollect = findViewById(R.id.tv_collect);
        tvIntervalSel = findViewById(R.id.tv_interval_sel);
        rlShortcutInfo = findViewById(R.id.rl_shortcut_info);
        tvShortcutDate = findViewById(R.id.tv_shortcut_date);
        tvShortcutWeekDay = findViewById(R.id.tv_shortcut_week_day);
        tvShortcutAddr = findViewById(R.id.tv_shortcut_addr);

    }

    /**
     * Pull-to-refresh is enabled only outside batch mode; showBatchProcessLayout turns it off.
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
    }

    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        // Only the label changes here; the click handler on llCollect reads the label to decide
        // between collecting and cancelling.
        if(isShowCollectBtn){
            tvCollect.setText(R.string.collect);
        }else{
            tvCollect.setText(R.string.cancel_collect);
        }
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * The label reads deselect-all only when count equals the total number of items in all groups.
     * With 12 items, passing 12 gives deselect-all and passing 11 gives select-all. The subtitle
     * shows the formatted byte size of the items that are both checked and selected.
     */
    public void setSelCount(int count) {
        SelectionSummary summary = countPicListSizeAndSelPicListLen();
        int picCout = summary.getCount();

        if(count == picCout){
            tvSel.setText("取消全选");
        }else{
            tvSel.setText("全选");
        }
        String str = "选中 " + count + " 项";
        tvSelTitle.setText(str);

        String fileListLen = FileSizeUtils.formetFileSize(summary.getFileListLen());
        str = "（" + fileListLen + "）";
        tvSelSubTitle.setText(str);
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The count covers every item whatever its selection, while the length adds up only items with
     * a shown checkbox that are selected. Outside batch mode the length is 0.
     */
    private SelectionSummary countPicListSizeAndSelPicListLen() {
        int count = 0;
        long len = 0;
        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> vos = group.getLocalPicVos();
            if (vos == null) {
                continue;
            }
            for (LocalPicVo vo : vos) {
                count += 1;
                if((vo.isShowChk()) && vo.isSel()){
                    len += vo.getFileLen();
                }
            }
        }
        SelectionSummary summary = new SelectionSummary();
        summary.setCount(count);
        summary.setFileListLen(len);
        return summary;
    }

    @Override
    public void onParseCompleted(List<FileScanGroup> list) {
        this.localAllPicsVos = list;
        if (this.localAllPicsVos == null) {
            return;
        }
        if (this.localAllPicsVos.isEmpty()) {
            return;
        }

        // This is the default non-batch state: every item has sel set but no checkbox shown.
        // getSelectedPics requires both flags, so it returns nothing until batch mode starts.
        for (FileScanGroup group : this.localAllPicsVos) {
            group.setSelAll(true);
            group.setSelModel(false);
            for (LocalPicVo localPicVo : group.getLocalPicVos()) {
                localPicVo.setShowChk(false);
                localPicVo.setSel(true);
            }
        }
        tvSel.setText("全选");
        hideBatchProcessLayout();

        // The first result builds the adapter and wires its listeners; any later result only
        // notifies it.
        if (adapter == null) {
            adapter = new LocalPicAdapter(activity, rvPics, this.localAllPicsVos, false);
            rvPics.setAdapter(adapter);
            // Removing the item animator makes the frequent notify calls redraw rows without
            // change animations.
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new LocalPicAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, int childPosition, View v) {
                    onPicClick(LocalPicListActivity.this, groupPosition, childPosition, v);

                }
            });
            adapter.setOnPicItemLongClickListener(new LocalPicAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int groupPosition, int childPosition) {
                    onPicLongPress(LocalPicListActivity.this, groupPosition, childPosition);
                }
            });

            adapter.setOnSelectTxtClickListener(new LocalPicAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int groupPosi) {

                    // The group's select text toggles the whole group: a fully selected group is
                    // cleared, and any other group is fully selected.
                    if(localAllPicsVos.get(groupPosi).isSelAll()){
                        onDeselectGroup(LocalPicListActivity.this, groupPosi);
                    }else{
                        onSelectGroup(LocalPicListActivity.this,groupPosi);
                    }
                }
            });

            adapter.setOnCheckClickListener(new LocalPicAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int groupPosi, int childPosi) {
                    List<LocalPicVo> list = localAllPicsVos.get(groupPosi).getLocalPicVos();
                    if(list == null || list.isEmpty()){
                        return;
                    }
                    // Tapping a checkbox flips that one item; setPicSelected then works out the
                    // group state and the counts again.
                    if(list.get(childPosi).isSel()){
                        onPicSelectToggled(LocalPicListActivity.this, groupPosi, childPosi, false);
                    }else{
                        onPicSelectToggled(LocalPicListActivity.this, groupPosi, childPosi, true);
                    }
                }
            });

            // onStartSwipe arms the record flag so the first item reached by onSwipe sets the mode
            // for the whole gesture.
            adapter.setOnSwipeSelectListener(new LocalPicAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    setSwipeStartRecord(LocalPicListActivity.this, true);
                }

                @Override
                public void onSwipe(int groupPosi, int childPosi) {
                    List<LocalPicVo> list = adapter.getList().get(groupPosi).getLocalPicVos();
                    if(list == null || list.isEmpty()){
                        return;
                    }
                    // The swipe can report a child index beyond the group's current size, so it is
                    // checked before use.
                    if(childPosi >= list.size()){
                        return;
                    }

                    // Example: the swipe starts on a selected item, so isSwipeStartItemChecked
                    // becomes true. That item and every later one swiped over are deselected;
                    // starting on an unselected item selects them all.
                    boolean isSel = list.get(childPosi).isSel();


                    if(isSwipeStartRecord(LocalPicListActivity.this)){
                        setSwipeStartItemChecked(LocalPicListActivity.this, isSel);
                        setSwipeStartRecord(LocalPicListActivity.this, false);
                    }



                    //swipe滑动第一条记录和第一条记录之后的记录选中状态显示相反
                    if(isSwipeStartItemChecked(LocalPicListActivity.this)){
                        onPicSelectToggled(LocalPicListActivity.this, groupPosi, childPosi, false);
                    }else{
                        onPicSelectToggled(LocalPicListActivity.this, groupPosi, childPosi, true);
                    }


                }
            });


        } else {
            adapter.notifyDataSetChanged();
        }

        if(localAllPicsVos == null || localAllPicsVos.isEmpty()){
            return;
        }

        // After onDestroy has shut down the executor, a late parse result queues no background
        // work.
        if (executorService.isShutdown()) {
            return;
        }
        // The worker runs three passes in order: it applies stored locations, refreshes the count
        // text, and, only for a logged-in user with backup records, marks backed-up items. Each
        // pass posts its adapter refresh back to the UI thread itself.
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                onUpdatePicLocations(LocalPicListActivity.this);
                onUpdateAlbumCount(LocalPicListActivity.this);
                // For a user who is not logged in, every item keeps the backup flag it had.
                if(ActiveTimeManager.getInstance().isLoginedStatus()){
                    List<BackupedPicPo> list = BackupedPicService.getInstance(activity).findAllRec();
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    // This is the first pass, which matches by file length alone. The items it
                    // returns are refined by updateBackupedStatus.
                    List<LocalPicVo> matchedVos = matchBackupedPicsFor(LocalPicListActivity.this, list);
                    if (matchedVos.isEmpty()) {
                        return;
                    }
                    updateBackupedStatusFor(LocalPicListActivity.this, list, matchedVos);
                }

            }
        });
    }

    /**
     * Runs on the worker and on the main thread. The counts are taken on the caller's thread, and
     * only the text update is posted to the UI thread.
     */
    private void updateAlbumCount() {
        if (this.adapter == null) {
            return;
        }

        PicMediaCount count = PicMediaCounter.count(localAllPicsVos);
        int picCount = count.getPicCount();
        int videoCount = count.getVideoCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCountText(LocalPicListActivity.this, picCount, videoCount);
            }
        });
    }

    /**
     * Enters batch mode for every group with every item checked and selected, and returns the
     * total item count for setSelCount.
     */
    private int selAllPics() {
        int selCount = 0;
        for (FileScanGroup group : adapter.getList()) {
            group.setSelAll(true);
            group.setSelModel(true);
            List<LocalPicVo> vos = group.getLocalPicVos();
            if (vos == null) {
                continue;
            }
            for (LocalPicVo vo : vos) {
                selCount += 1;
                vo.setShowChk(true);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selCount;
    }


    /**
     * Stays in batch mode with checkboxes shown but nothing selected; the caller sets the count to
     * 0.
     */
    private void unSelAllPics() {
        for (FileScanGroup group : adapter.getList()) {
            group.setSelAll(false);
            group.setSelModel(true);
            List<LocalPicVo> vos = group.getLocalPicVos();
            if (vos == null) {
                continue;
            }
            for (LocalPicVo vo : vos) {
                vo.setShowChk(true);
                vo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Opens the detail screen for one item. The whole group list goes over as a sticky
     * LocalPicDetailListEvent instead of an intent extra, and a sticky event stays available to
     * subscribers that register after the post.
     */
    private void openPicDetail(int groupPosi, int childPosi, View v) {
        FileScanGroup scanGroup = localAllPicsVos.get(groupPosi);
        if (scanGroup == null) {
            return;
        }
        List<LocalPicVo> list = scanGroup.getLocalPicVos();
        if (list == null || list.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        // Entry value 1 marks the detail screen as opened from this list; onScanPicDetailEvent
        // handles only events that carry this value.
        intent.putExtra("picDetailPageEnter", 1);

        if (isNeedListenContentInsertImgEvent) {
            intent.putExtra("isNeedListenContentInsertImgEvent", true);
        }

        LocalPicDetailListEvent event = new LocalPicDetailListEvent(localAllPicsVos, groupPosi, childPosi);
        EventBus.getDefault().postSticky(event);


        // On API 21 and above the tapped view is shared under a name built from the group and
        // child indices, the same name rebuilt in the exit callback. If the options are rejected
        // with IllegalArgumentException, the screen opens without the animation.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Pair<View, String> pair = Pair.create(v, "picgp" + groupPosi + "cp" + childPosi);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);

            try {
                ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            }
        } else {
            // Below API 21 there is no shared element. The detail screen is told not to run its
            // finish animation, and the open transition is set to none.
            intent.putExtra("isNeedFinishAnimal", false);
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String picFilePath = data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // Upload results are handled for both OK and cancelled results as long as data is
            // present, so files that finished before a cancel are still marked as backed up.
            if (resultCode == RESULT_OK && data != null || resultCode == RESULT_CANCELED && data != null) {



                List<UploadSucFileBean> list = data.getParcelableArrayListExtra("file_path_list");
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (UploadSucFileBean uploadSucFileBean : list) {
                    PicPosition posi = CityUtils.findPosi(localAllPicsVos, uploadSucFileBean.getFilePath());
                    if (posi == null) {
                        continue;
                    }
                    int grpPosi = posi.getGrpPosi();
                    int childPosi = posi.getChildPosi();
                    if (grpPosi < 0 || childPosi < 0) {
                        continue;
                    }
                    // Only items found in the current list are marked. Paths removed since the
                    // upload started are skipped.
                    localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                }
                adapter.notifyDataSetChanged();

                // This activity is registered too, so onFileUploadSucEvent also runs for this post
                // and stores each file's encode name on the matching item.
                EventBus.getDefault().post(new FileUploadSucEvent(list));

                // The extra is present only when the upload was started from the share flow, and
                // markUploadedPics then goes on to share the files.
                if (data.hasExtra("norraNoId")) {
                    int norraNoId = data.getIntExtra("norraNoId", 0);
                    markUploadedPics(norraNoId,list);
                }
            }
        }else if(requestCode == REQ_CODE_DEL_PIC){
            // toDelPicPathList was set by deletePicFiles before the system request. The broadcast
            // names this activity as sender, so its own onDelLocalPicEvent ignores it.
            if (resultCode == RESULT_OK) {
                removePicsFromList(toDelPicPathList);
                updateAlbumCount();
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList, this.activity));
            }
            // Batch mode is left whether or not the deletion was confirmed.
            restoreDefaultStatus();
        }

    }

    /**
     * Back first leaves batch mode, which is detected by the visible top bar, and closes the
     * screen only when already in the default state.
     */
    private void handleBackPressed() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            finish();
        }
    }

    /**
     * Clears one group's selection while keeping its checkboxes visible, refreshes only that
     * group's row, then recounts selected items across all groups for the header.
     */
    private void deselectGroupItems(int groupPostion) {
        localAllPicsVos.get(groupPostion).setSelAll(false);
        List<LocalPicVo> vos = localAllPicsVos.get(groupPostion).getLocalPicVos();
        for (LocalPicVo vo : vos) {
            vo.setSel(false);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(groupPostion);
        int selCount = countSelectedPics();
        if (selCount > 0) {
            setSelCount(selCount);
        } else {
            setSelCount(selCount);
        }
    }

    /**
     * Selects every item in one group and refreshes only that row; the header count is recounted
     * over every group, not just this one.
     */
    private void selectGroupItems(int groupPosi) {
        localAllPicsVos.get(groupPosi).setSelAll(true);
        List<LocalPicVo> vos = localAllPicsVos.get(groupPosi).getLocalPicVos();
        for (LocalPicVo vo : vos) {
            vo.setSel(true);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(groupPosi);
        int selCount = countSelectedPics();
        setSelCount(selCount);
    }

    /**
     * Sets one item and then recomputes the group's selAll from its children. With 4 items of
     * which 3 are selected, selAll becomes false; selecting the fourth makes it true. The adapter
     * updates that cell and the group header together.
     */
    private void setPicSelected(int goupPosi, int childPosi, boolean isChecked) {
        LocalPicVo localPicVo = adapter.getList().get(goupPosi).getLocalPicVos().get(childPosi);
        localPicVo.setSel(isChecked);
        List<LocalPicVo> list = localAllPicsVos.get(goupPosi).getLocalPicVos();
        int sel = 0;
        for (LocalPicVo vo : list) {
            if (vo.isSel()) {
                sel += 1;
            }
        }
        if (sel == list.size()) {
            localAllPicsVos.get(goupPosi).setSelAll(true);
            adapter.updateInnerItem(true, goupPosi, childPosi, localPicVo);
        } else {
            localAllPicsVos.get(goupPosi).setSelAll(false);
            adapter.updateInnerItem(false, goupPosi, childPosi, localPicVo);

        }

        setSelCount(countSelectedPics());
    }

    /**
     * Counts the sel flag alone, without the checkbox flag. In batch mode that is the number of
     * selected items; outside it every item has sel set, so the result equals the total.
     */
    private int countSelectedPics() {
        int selCount = 0;
        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> vos = group.getLocalPicVos();
            if (vos == null) {
                continue;
            }
            for (LocalPicVo vo : vos) {
                if (vo.isSel()) {
                    selCount += 1;
                }
            }
        }
        return selCount;
    }


    /**
     * Static bridge used by the worker runnable in updateAlbumCount to reach the private text
     * update.
     */
    public static void refreshCountText(LocalPicListActivity activity, int picCount, int videoCount) {
        activity.updateCountText(picCount, videoCount);
    }

    /**
     * Picks one of four phrasings from whether the picture and video counts are zero, and puts
     * dirPath on its own first line when it is set. For example, 3 pictures and 0 videos with no
     * directory shows only the picture phrase.
     */
    private void updateCountText(int picCount, int videoCount) {
        if (picCount == 0) { //没有图片
            if (videoCount == 0) {
                if (TextUtils.isEmpty(this.dirPath)) {
                    tvCount.setText("0张图片和0个视频");
                } else {
                    tvCount.setText(this.dirPath + "\n" + "0张图片和0个视频");
                }
            } else {
                if (TextUtils.isEmpty(this.dirPath)) {
                    tvCount.setText(videoCount + "个视频");
                } else {
                    tvCount.setText(this.dirPath + "\n" + videoCount + "个视频");
                }
            }
        } else {
            if (videoCount == 0) {
                if (TextUtils.isEmpty(this.dirPath)) {
                    tvCount.setText(picCount + "张图片");
                } else {
                    tvCount.setText(this.dirPath + "\n" + picCount + "张图片");
                }

            } else {
                if (TextUtils.isEmpty(this.dirPath)) {
                    tvCount.setText(picCount + "张图片和" + videoCount + "个视频");
                } else {
                    tvCount.setText(this.dirPath + "\n" + picCount + "张图片和" + videoCount + "个视频");
                }
            }

        }
    }

    /**
     * The selection is captured before restoreDefaultStatus, because that call returns every item
     * to the non-batch state, after which getSelectedPics would return nothing.
     */
    private void collectPics() {
        List<LocalPicVo> selectedPics = getSelectedPics();
        if (selectedPics == null || selectedPics.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }

        List<CollectPicPo> toSaveList = new ArrayList<>();
        List<String> filePathList = new ArrayList<>();
        for (LocalPicVo selectedPic : selectedPics) {
            // Each record gets the current time in milliseconds as a string, so records saved in
            // one loop can share the same value.
            String timeStr = "" + System.currentTimeMillis();
            toSaveList.add(new CollectPicPo(timeStr, selectedPic.getPicPath(), selectedPic.getPicName()));
            filePathList.add(selectedPic.getPicPath());
        }

        CollectPicService.getInstance(activity).addRec(toSaveList);

        restoreDefaultStatus();
        EventBus.getDefault().post(new CollectPicEvent(filePathList));

        showToastById(R.string.had_collected);
    }

    /**
     * Removes the records from the collection store and the items from this list, then leaves
     * batch mode and refreshes the counts. The removal happens before the reset so the reset works
     * on the shorter list.
     */
    private void cancelCollectPics() {
        List<LocalPicVo> selectedPics = getSelectedPics();
        if (selectedPics == null || selectedPics.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }

        List<String> filePathList = new ArrayList<>();
        for (LocalPicVo selectedPic : selectedPics) {
            filePathList.add(selectedPic.getPicPath());
        }

        CollectPicService.getInstance(activity).deletePicList(filePathList);
        removePicsFromList(filePathList);
        restoreDefaultStatus();
        EventBus.getDefault().post(new CancelCollectPicEvent(filePathList));
        updateAlbumCount();
        showToastById(R.string.canceled);
    }

    /**
     * Returns null only before any parse result exists. Otherwise it returns items that have both
     * a shown checkbox and sel set, which is empty outside batch mode.
     */
    private List<LocalPicVo> getSelectedPics() {
        if (this.localAllPicsVos == null) {
            return null;
        }
        List<LocalPicVo> selectedList = new ArrayList<>();
        for (FileScanGroup group : this.localAllPicsVos) {
            List<LocalPicVo> list = group.getLocalPicVos();
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (LocalPicVo localPicVo : list) {
                if((localPicVo.isShowChk() && localPicVo.isSel())){
                    selectedList.add(localPicVo);
                }
            }
        }
        return selectedList;
    }


    /**
     * Returns every item to the non-batch flags, resets the toggle label and hides both bars.
     */
    private void restoreDefaultStatus() {
        resetData();
        this.tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * The adapter check guards calls made before the first parse result has built the adapter.
     */
    private void resetData() {

        if (this.localAllPicsVos == null || this.localAllPicsVos.isEmpty()) {
            return;
        }

        if (adapter == null) {
            return;
        }
        //隐藏复选按钮
        for (FileScanGroup group : this.localAllPicsVos) {
            // Groups go back to fully selected with selection mode off, matching the state set by
            // onParseCompleted.
            group.setSelAll(true);
            group.setSelModel(false);
            List<LocalPicVo> vos = group.getLocalPicVos();
            for (LocalPicVo vo : vos) {
                vo.setShowChk(false);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Splits the selection into files already backed up, kept in backupedPicFilePathList, and
     * files not yet backed up, whose total byte size is passed to the upload step.
     */
    private void sharePics() {
        List<LocalPicVo> selectedPics = getSelectedPics();
        if (selectedPics == null || selectedPics.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
            return;
        }

        List<String> picPaths = new ArrayList<>();
        List<String> uncheckedFilePathList = new ArrayList<>();

        // This list is cleared at the start of each share, so entries from an earlier run never
        // carry over. markUploadedPics later adds the uploaded paths to it.
        if(backupedPicFilePathList == null){
            backupedPicFilePathList = new ArrayList<>();
        }else{
            backupedPicFilePathList.clear();
        }
        long totalLen = 0;
        for (LocalPicVo selectedPic : selectedPics) {
            picPaths.add(selectedPic.getPicPath());
            if (selectedPic.isBackuped()) {
                backupedPicFilePathList.add(selectedPic.getPicPath());
                continue;
            }
            uncheckedFilePathList.add(selectedPic.getPicPath());
            totalLen += selectedPic.getFileLen();
        }
        final long uncheckedTotalLen = totalLen;

        NorraNoPickerDialog dialog = new NorraNoPickerDialog(activity, picPaths, true,true, new NorraNoPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo vo, NorraNoPickerDialog dialog) {
                // The size limit is checked only after an album is picked, and the picker stays
                // open when 360 or more files are selected.
                if(picPaths.size() >= 360){
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }
                dialog.dismiss();
                setCloudNorraNoSummaryVo(activity, vo);
                // If any file is not backed up, the user is offered an upload to this album first.
                // The upload result then reaches markUploadedPics, which shares backed-up and
                // newly uploaded files together. Otherwise sharing starts at once and batch mode
                // ends.
                if (!uncheckedFilePathList.isEmpty()) {
                    showNorraNoDialogFor(LocalPicListActivity.this, uncheckedFilePathList, uncheckedTotalLen, vo.getAlbumId());
                } else {
                    checkAndShareToAlbumFor(LocalPicListActivity.this, picPaths);
                    onSelCloseClick(LocalPicListActivity.this);
                }
            }
        });
        dialog.showMenu(rlContainer);
    }

    /**
     * Runs on the worker. It applies stored location records to the list through PicLbsHelper and
     * refreshes the adapter only when at least one item changed.
     */
    private void updatePicLocations() {
        if(isFinishing()){
            return;
        }
        List<LocationFilePo> all = LocationPicService.getInstance(activity).findAllRec();
        if(all == null || all.isEmpty()){
            return;
        }
        int updatedCount = PicLbsHelper.resetPicLbsInfo(localAllPicsVos, all);
        if(updatedCount > 0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * PicSelectUtil changes the selection flags in place; the count and the adapter are refreshed
     * only when it reports a change.
     */
    private void selectPicsInInterval() {
        if(localAllPicsVos == null || localAllPicsVos.isEmpty()){
            return;
        }
        boolean isChanged = PicSelectUtil.intervalSelLocalPicsVoList(localAllPicsVos);
        if(isChanged){
            int selCount = countSelectedPics();
            setSelCount(selCount);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows a tip with one button that opens the membership screen; it is used for the account
     * limits reported by FileCheckManager.
     */
    private void showUpgradeDialog(String errorTip, String btnTipTxt) {
        CommonDialog dialog = new CommonDialog(activity, errorTip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(btnTipTxt, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(final Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * The backup records are read on the calling thread, and the per-file encode name lookup runs
     * on the worker. The server check is then started back on the UI thread. The loading shown
     * here is dismissed by the exist-status or add-to-album callbacks.
     */
    private void checkAndShareToAlbum(List<String> picPaths) {

        List<BackupedPicPo> backupedPicPos = BackupedPicService.getInstance(activity).findAllRec();

        // The executor can already be shut down after onDestroy; in that case sharing stops before
        // the loading indicator is shown.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }

        showLoadingById(R.string.sharing);
        List<String> existList = new ArrayList<>();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String picPath : picPaths) {
                    String encodeName = findEncodeNameFor(LocalPicListActivity.this,backupedPicPos, picPath);
                    if(TextUtils.isEmpty(encodeName)){
                        continue;
                    }
                    existList.add(encodeName);
                }

                LocalPicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!existList.isEmpty()) {

                            // The share presenter is created on first use and then kept for later
                            // shares and for the add-to-album request in
                            // onCheckPicListExistStatusSuc.
                            if(getLocalPicSharePresenter(LocalPicListActivity.this)==  null){
                                iLocalPicSharePresenter = new LocalPicSharePresenterImpl(activity);
                            }
                            getLocalPicSharePresenter(LocalPicListActivity.this).checkPicListExistStatus(existList);
                        } else {
                            // No selected file matched a backup record, so no request is sent and
                            // only the loading indicator is dismissed.
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    private int countNotBackuped(List<LocalPicVo> selectedPics) {
        if (selectedPics == null) {
            return 0;
        }
        int selCount = 0;
        for (LocalPicVo selectedPic : selectedPics) {
            if (selectedPic.isBackuped()) {
                continue;
            }
            selCount += 1;
        }
        return selCount;
    }

    /**
     * Each path is looked up again before it is removed, because every removal shifts the child
     * indices, and the group indices too when a group empties. A group left with no items is
     * dropped so no empty date header remains.
     */
    private void removePicsFromList(List<String> list) {
        boolean isRemoved = false;
        for (String picPath : list) {
            PicPosition posi = CityUtils.findPosi(localAllPicsVos, picPath);
            if (posi == null) {
                continue;
            }
            int grpPosi = posi.getGrpPosi();
            int childPosi = posi.getChildPosi();

            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }
            localAllPicsVos.get(grpPosi).getLocalPicVos().remove(childPosi);

            if (localAllPicsVos.get(grpPosi).getLocalPicVos().isEmpty()) {
                localAllPicsVos.remove(grpPosi);
            }
            isRemoved = true;
        }
        if (isRemoved) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Group heights are recomputed before the refresh, because removals change how
                    // many rows each group needs.
                    calculateItemHeights(LocalPicListActivity.this.localAllPicsVos);
                    adapter.notifyDataSetChanged();
                    // In batch mode the header count is refreshed to match the shorter list.
                    if (getRlTopBarSelStatus(LocalPicListActivity.this).getVisibility() == View.VISIBLE) {
                        int count = getSelectedPicCount(LocalPicListActivity.this);
                        LocalPicListActivity.this.setSelCount(count);
                    }
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicListEvent(PicListEvent event) {
        List picFileList = event.getPicFileList();
        albumType = event.getAlbumType();
        albumName = event.getAlbumName();
        dirPath = event.getDirPath();


        // Type 0 albums hide the subtitle and, for the recently, video, screenshot, position and
        // gif albums, turn on listening for inserted images.
        if (albumType == 0) {
            tvSubTitle.setVisibility(View.GONE);
            if (albumName.equals(getString(R.string.recently)) ||
                    albumName.equals(getString(R.string.video)) ||
                    albumName.equals(getString(R.string.screen_shot)) ||
                    albumName.equals(getString(R.string.position)) ||
                    albumName.equals(getString(R.string.gif))) {
                isNeedListenContentInsertImgEvent = true;
            }
        } else if (albumType == 1) {
            tvSubTitle.setVisibility(View.GONE);
            if (dirPath != null) {
                // The storage root is swapped for a fixed label, so a path under the root shows as
                // that label followed by the rest of the path.
                dirPath = dirPath.replace(sdCardDirPath, "内部存储");
            }


        }

        tvTitle.setText(albumName);
        // An empty or null list shows only the empty image, and no parse is started.
        if (picFileList == null || picFileList.isEmpty()) {
            rvPics.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
            ivArea.setVisibility(View.GONE);
            // A listened system album can still receive inserted images while empty.
            executorService = Executors.newSingleThreadExecutor();
            // The presenter is created even for an empty album, so onContentInsertImgEvent can
            // still parse inserted files.
            iLocalPicListPresenter = new LocalPicListPresenterImpl(this);
        } else {
            rvPics.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
            //呈现图片
            executorService = Executors.newSingleThreadExecutor();
            iLocalPicListPresenter = new LocalPicListPresenterImpl(this);
            // Posting to a Handler delays the parse to a later main-thread message, after onCreate
            // has returned.
            final Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    //完成解析后渲染数据
                    getLocalPicListPresenter(LocalPicListActivity.this).parsePicFileList(picFileList);
                }
            };
            handler.post(r);
            // The sticky event is removed after delivery, so a later instance of this screen does
            // not receive the same album again.
            EventBus.getDefault().removeStickyEvent(event);

            // The area button shows only when the intent asks for it; without the extra its
            // visibility is left unchanged.
            if(getIntent().hasExtra("isShowAreaBtn")){
                if(getIntent().getBooleanExtra("isShowAreaBtn",false)){
                    ivArea.setVisibility(View.VISIBLE);
                }else{
                    ivArea.setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated menu key events from holding the key are consumed here and not passed on.
        if ((event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through handleBackPressed, so the first press in batch mode only leaves
            // batch mode.
            case KeyEvent.KEYCODE_BACK:
                this.handleBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Unregistering at finish stops event handling as soon as the screen starts closing,
        // before onDestroy.
        super.finish();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The picture list is not kept in the saved state; it came from a sticky event that was
        // removed after delivery. Restoring therefore hands off to restartActivity.
        restartActivity(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Shutting down stops new tasks; onParseCompleted and checkAndShareToAlbum check
        // isShutdown before submitting more.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        if(TextUtils.isEmpty(encodeName)){
            return;
        }
        PicPosition posi = CityUtils.findPosiByEncodeName(adapter.getList(), encodeName);
        if(posi == null){
            return;
        }

        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();

        if(grpPosi < 0 || childPosi < 0){
            return;
        }

        adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
        adapter.notifyItemChanged(grpPosi);

    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        // A return code of 0 counts as success, and RefreshNorraNoListEvent tells album lists
        // elsewhere to reload; any other code shows the server message.
        dismissLoading();
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errorMsg) {
        dismissLoading();
        showToast(errorMsg);
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        // Each file the server reports as existing becomes an add request, and each missing one is
        // skipped. A width or height that does not parse leaves that dimension unset, but the item
        // is still added. Both source limits are set to 1.
        if (resp.getRetCode() == 0) {

            List<PicExistStatusItem> items = resp.getItems();
            List<AddPicToNorraNoItem> existList = new ArrayList<>();
            List<String> encodeNameNotBackupedList = new ArrayList<>();
            for (PicExistStatusItem item : items) {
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
                    existList.add(addPicToNorraNoItem);
                } else {
                    encodeNameNotBackupedList.add(item.getEncodeName());
                }
            }

            // If nothing exists on the server, the share ends here with a not-backed-up tip.
            if (existList.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoading();
                return;
            }
            // cloudNorraNoSummaryVo was set when the album was picked in sharePics.
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), existList);
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }

    }

    @Override
    public void onCheckPicListExistStatusFail(String errorMsg) {
        dismissLoading();
        showToast(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent event) {
        List<UploadSucFileBean> fileBeanList = event.getPicFileList();

        if (fileBeanList == null || fileBeanList.isEmpty()) {
            return;
        }
        boolean isNeedNotify = false;
        for (UploadSucFileBean fileBean : fileBeanList) {
            PicPosition posi = CityUtils.findPosi(localAllPicsVos, fileBean.getFilePath());
            if (posi == null) {
                continue;
            }
            int grpPosi = posi.getGrpPosi();
            int childPosi = posi.getChildPosi();

            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(fileBean.getEncodeName());
            isNeedNotify = true;
        }
        if(isNeedNotify){
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        finish();
    }


    /**
     * Runs on the main thread, so the list is changed on the same thread that binds its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        // Deletions posted by this activity already changed the list, so its own events are
        // ignored.
        if (event.getSender() == activity) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        removePicsFromList(filePathList);
        // Counts are refreshed because removals change the picture and video totals.
        updateAlbumCount();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOnePicGeoInfoParseCompletedEvent(OnePicGeoInfoParseCompletedEvent event) {

        if (albumName.equals(getString(R.string.screen_shot)) || albumName.equals(getString(R.string.gif))) {
            return;
        }


        String path = event.getFileItem().getPath();

        if (TextUtils.isEmpty(path)) {
            return;
        }
        PicPosition posi = CityUtils.findPosi(adapter.getList(), path);
        if (posi == null) {
            return;
        }

        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();


        LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(path);
        if (locationFilePo == null) {
            return;
        }
        String addr = locationFilePo.getAddr();
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        if (grpPosi >= 0 && childPosi >= 0) {
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
            List<String> addrList = new ArrayList<>();
            // The group address is rebuilt from the distinct non-empty addresses of its items, in
            // list order, and merged by PicLbsHelper.
            for (LocalPicVo selPicVo : adapter.getList().get(grpPosi).getLocalPicVos()) {
                if (!TextUtils.isEmpty(selPicVo.getAddr())) {
                    if(!addrList.contains(selPicVo.getAddr())){
                        addrList.add(selPicVo.getAddr());
                    }

                }
            }
            if(!addrList.contains(addr)){
                addrList.add(addr);
            }
            adapter.getList().get(grpPosi).setAddr(PicLbsHelper.mergePicVosAddr(addrList));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(ContentInsertImgEvent event) {
        if (!isNeedListenContentInsertImgEvent) {
            return;
        }


        if (albumType != 0) {
            return;
        }
        FileItem fileItem = event.getFileItem();
        if (fileItem == null) {
            return;
        }
        String path = fileItem.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.length() == 0) {
            return;
        }


        // Each album accepts only its own kind: recently takes any file, and the screenshot, video
        // and gif albums check the path or type. The position album needs readable longitude and
        // latitude. The presenter then merges the file into the current groups.
        if (albumName.equals(getString(R.string.recently))) {
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        } else if (albumName.equals(getString(R.string.screen_shot))) {
            if (!MediaFileUtil.isInSystemScreenShotsAlbum(path)) {
                return;
            }
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        } else if (albumName.equals(getString(R.string.video))) {
            if (!MediaFileUtil.isVideoFile(path)) {
                return;
            }
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        } else if (albumName.equals(getString(R.string.gif))) {
            if (!MediaFileUtil.isGifPicFile(path)) {
                return;
            }
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        } else if (albumName.equals(getString(R.string.position))) {
            if (PicLonLatReader.readPicFileLonLatInfo(activity, path, MediaUriUtil.getMediaUri(activity, path)) == null) {
                return;
            }
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent event) {
        if (event.getPicDetailPageEnter() != 1) {
            return;
        }
        PicPosition posi = CityUtils.findPosi(localAllPicsVos, event.getPicFilePath());
        if (posi == null) {
            return;
        }
        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();
        if (grpPosi >= 0 && childPosi >= 0
                && localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).getTargetY() <= 0.0F) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerScrollHelper.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                }
            });
        }
    }


    /**
     * Static accessors below let anonymous listeners and runnables reach private fields and
     * methods through the activity instance.
     */
    public static LocalPicSharePresenter getLocalPicSharePresenter(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.iLocalPicSharePresenter;
    }


    public static CloudNorraNoSummaryVo setCloudNorraNoSummaryVo(LocalPicListActivity localPicListActivity, CloudNorraNoSummaryVo cloudNorraNoSummaryVo) {
        localPicListActivity.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;
        return cloudNorraNoSummaryVo;
    }


    public static LocalPicListPresenter getLocalPicListPresenter(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.iLocalPicListPresenter;
    }

    public static void selectPicInInterval(LocalPicListActivity localPicListActivity) {
        localPicListActivity.selectPicsInInterval();
    }

    public static int doSelectAllPics(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.selAllPics();
    }

    public static RelativeLayout getRlTopBarSelStatus(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.rlTopBarSelStatus;
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPicGeoInfoParseCompletedEvent(PicGeoInfoParseCompletedEvent event) {

        if (adapter == null) {
            return;
        }
        List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }

        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        boolean isChanged = false;
        for (String path : filePathList) {
            // Paths outside the system album are skipped before any lookup.
            if(!MediaFileUtil.isInSystemAlbum(path)){
                continue;
            }
            PicPosition posi = CityUtils.findPosi(adapter.getList(), path);
            if (posi == null) {
                continue;
            }

            int grpPosi = posi.getGrpPosi();
            int childPosi = posi.getChildPosi();


            LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(path);
            if (locationFilePo == null) {
                continue;
            }
            String addr = locationFilePo.getAddr();
            if (TextUtils.isEmpty(addr)) {
                continue;
            }
            if (grpPosi >= 0 && childPosi >= 0) {
                adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
                isChanged = true;
                List<String> addrList = new ArrayList<>();
                for (LocalPicVo selPicVo : adapter.getList().get(grpPosi).getLocalPicVos()) {
                    if (!TextUtils.isEmpty(selPicVo.getAddr())) {
                        if (!addrList.contains(selPicVo.getAddr())) {
                            addrList.add(selPicVo.getAddr());
                        }

                    }
                }
                if (!addrList.contains(addr)) {
                    addrList.add(addr);
                }
                // The list always holds at least addr at this point, so the group address is
                // always merged.
                if(!addrList.isEmpty()){
                    adapter.getList().get(grpPosi).setAddr(PicLbsHelper.mergePicVosAddr(addrList));
                }
            }

        }
        final boolean finalIsChanged = isChanged;
        if(finalIsChanged){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Bridges the adapter's item click to openPicDetail with the tapped view, which becomes the
     * shared element.
     */
    public static void onPicClick(LocalPicListActivity localPicListActivity, int groupPosition, int childPosition, View v) {
        localPicListActivity.openPicDetail(groupPosition, childPosition, v);
    }

    /**
     * Clears and hides the shortcut card and sets the stored position to -1, so the next
     * scroll-down rebinds whatever group is first visible.
     */
    private void resetShortcutInfo() {
        this.tvShortcutWeekDay.setText("");
        this.tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    /**
     * The card fades in over 200 ms only when hidden, and then shows the first visible group's
     * formatted date, weekday and, when present, merged address.
     */
    private void updateShortcutInfo(int curFirstVisibleItemPosition) {

        if (this.curFirstVisibleItemPosition == curFirstVisibleItemPosition) {
            return;
        }

        List<FileScanGroup> scanGroups = adapter.getList();
        if (scanGroups == null || scanGroups.isEmpty()) {
            return;
        }
        this.curFirstVisibleItemPosition = curFirstVisibleItemPosition;

        if (rlShortcutInfo.getVisibility() != View.VISIBLE) {
            ViewAnimUtil.setShowStateAnimation(rlShortcutInfo, View.VISIBLE, 200L);
        }
        // The position is used as a group index, relying on one row per group as in the exit
        // transition callback.
        FileScanGroup group = scanGroups.get(this.curFirstVisibleItemPosition);
        String date = group.getDate();
        String weekday = group.getWeekDay();

        String formatLocalFileDate = TimeUtils.formatLocalFileDate(date);
        this.tvShortcutDate.setText(formatLocalFileDate);
        this.tvShortcutWeekDay.setText(weekday);

        if (TextUtils.isEmpty(group.getAddr())) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(group.getAddr());
        }


    }


    public static void doUnSelectAllPics(LocalPicListActivity localPicListActivity) {
        localPicListActivity.unSelAllPics();
    }

    /**
     * A long press toggles batch mode around the pressed item.
     */
    public static void onPicLongPress(LocalPicListActivity localPicListActivity, int groupPosi, int childPosi) {
        localPicListActivity.toggleBatchSelect(groupPosi, childPosi);
    }


    public static void onDeselectGroup(LocalPicListActivity localPicListActivity, int groupPostion) {
        localPicListActivity.deselectGroupItems(groupPostion);
    }

    /**
     * Builds the delete confirmation. One file gets a fixed message chosen by its name's type,
     * more than 50 files get a warning-only dialog, and any other count gets a message with the
     * picture and video counts shown in red.
     */
    private void showDeleteConfirm() {
        List<LocalPicVo> selPics = getSelectedPics();
        if (selPics == null || selPics.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        String msg = "";
        final SpannableString spannableString;
        if (selPics.size() == 1) {
            if (MediaFileUtil.isVideoFileByName(selPics.get(0).getPicName())) {
                msg = getString(R.string.delete_sel_video_tip);
            } else {
                msg = getString(R.string.delete_sel_img_tip);
            }


            spannableString = null;
        } else {

            if (selPics.size() > 50) {
                msg = getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog commonDialog = new CommonDialog(activity, msg);
                commonDialog.setTitle(getString(R.string.tip));
                commonDialog.setContentTxtClrResId(R.color.red);
                commonDialog.setNegativeButton(getString(R.string.confirm), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                commonDialog.show();
                return;
            }
            // Returns without a dialog when the parser gives no result, and at the later branch
            // when both counts are 0.
            PicCountParser.CountResult parse = PicCountParser.getInstance().parseImgVideoCount(selPics);
            if (parse ==  null) {
                return;
            }
            int imgCount = parse.getImgCount();
            int videoCount = parse.getVideoCount();
            if (imgCount > 0) {
                if (videoCount == 0) {
                    msg = getString(R.string.delete_sel_img_tip_param, imgCount);
                } else {
                    msg = getString(R.string.delete_sel_img_and_video_tip_param, imgCount, videoCount);
                }
            } else if (videoCount > 0) {
                msg = getString(R.string.delete_sel_video_tip_param, videoCount);
            } else {
                return;
            }
            spannableString = new SpannableString(msg);
            int count = getResources().getColor(R.color.red);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(count);
            if (imgCount > 0 && videoCount > 0) {
                // The red span starts at character 4 and its length comes from SpanRangeUtil for
                // the counts shown. For example, 12 pictures and 3 videos colour from 4 to 4 plus
                // calculateEndPosition(12, 3).
                spannableString.setSpan(foregroundColorSpan, 4,
                        (4 + SpanRangeUtil.calculateEndPosition(imgCount, videoCount)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount > 0 && videoCount == 0) {
                spannableString.setSpan(foregroundColorSpan, 4, (4 + SpanRangeUtil.calculateEndPosition(imgCount)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount == 0 && videoCount > 0) {
                spannableString.setSpan(foregroundColorSpan, 4, (4 + SpanRangeUtil.calculateEndPosition(videoCount)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        CommonDialog dialog = null;
        if (spannableString != null) {
            dialog = new CommonDialog(activity, spannableString);
        } else {
            dialog = new CommonDialog(activity, msg);
        }
        dialog.setTitle("提示").setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(final Dialog dialog) {
                dialog.dismiss();
                List<String> filePathList = new ArrayList<>();
                for (LocalPicVo vo : selPics) {
                    filePathList.add(vo.getPicPath());
                }
                // The paths are taken from the selection captured when the dialog was built, so a
                // later change to the flags does not affect what is deleted.
                deletePicFiles(filePathList);
            }
        }).setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * On API 30 and above, deletion goes through a system request and finishes in
     * onActivityResult. Below that each file is deleted directly, and only files whose delete
     * succeeded are removed and broadcast. If 5 are selected and 1 fails, 4 leave the list and the
     * fifth stays.
     */
    private void deletePicFiles(List<String> picPaths) {

        if (android.os.Build.VERSION.SDK_INT >= 30) {
            this.toDelPicPathList = picPaths;
            MediaStoreHelper.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, picPaths, REQ_CODE_DEL_PIC);
        } else {
            List<String> delPicPaths = new ArrayList<>();
            for (String picPath : picPaths) {
                File file = new File(picPath);
                if (file.delete()) {
                    delPicPaths.add(picPath);
                }
            }

            // Batch mode ends before the removal, so the batch-mode count refresh in
            // removePicsFromList is skipped.
            restoreDefaultStatus();

            removePicsFromList(delPicPaths);
            updateAlbumCount();
            EventBus.getDefault().post(new DelLocalPicEvent(delPicPaths, activity));
        }
    }

    /**
     * If the pressed group is already in selection mode, every group returns to the default flags
     * and the bars hide. Otherwise batch mode starts with only the pressed item selected and every
     * checkbox shown.
     */
    private void toggleBatchSelect(int groupPosi, int childPosi) {
        int selCount = 0;
        if (localAllPicsVos.get(groupPosi).isSelModel()) { //取消选择状态
            hideBatchProcessLayout();
            for (FileScanGroup group : localAllPicsVos) {
                group.setSelModel(false);
                group.setSelAll(true);
                for (LocalPicVo localPicVo : group.getLocalPicVos()) {
                    selCount += 1;
                    localPicVo.setSel(true);
                    localPicVo.setShowChk(false);
                }
            }

        } else { //修改为选择状态
            showBatchProcessLayout();
            resetShortcutInfo();
            int size = localAllPicsVos.size();
            for (int i = 0; i < size; i++) {
                localAllPicsVos.get(i).setSelModel(true);
                List<LocalPicVo> localPicVos = localAllPicsVos.get(i).getLocalPicVos();

                // A one-item group is fully selected only when it holds the pressed item, because
                // that item is its whole content.
                if (localPicVos.size() == 1) {
                    if (i == groupPosi) {
                        localAllPicsVos.get(i).setSelAll(true);
                    } else {
                        localAllPicsVos.get(i).setSelAll(false);
                    }
                } else {
                    localAllPicsVos.get(i).setSelAll(false);
                }
                if (i == groupPosi) {
                    int size1 = localPicVos.size();
                    for (int j = 0; j < size1; j++) {
                        localPicVos.get(j).setShowChk(true);
                        if (j == childPosi) {
                            localPicVos.get(j).setSel(true);
                            selCount += 1;
                        } else {
                            localPicVos.get(j).setSel(false);
                        }
                    }
                } else {
                    for (LocalPicVo localPicVo : localPicVos) {
                        localPicVo.setShowChk(true);
                        localPicVo.setSel(false);
                    }
                }
            }
        }

        // The pressed group's selAll is then recomputed from its children, the same way
        // setPicSelected does it.
        int sel = 0;
        List<LocalPicVo> localPicVos = localAllPicsVos.get(groupPosi).getLocalPicVos();
        for (LocalPicVo localPicVo : localPicVos) {
            if (localPicVo.isSel()) {
                sel += 1;
            }
        }
        if (sel == localPicVos.size()) {
            localAllPicsVos.get(groupPosi).setSelAll(true);
        } else {
            localAllPicsVos.get(groupPosi).setSelAll(false);
        }


        if (selCount > 0) {
            setSelCount(selCount);
        } else {
            setSelCount(selCount);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Used by the share flow. It checks the account upload limit, leaves batch mode, then checks
     * the files. Results -1, 1, 2 and 3 each end with their own message; any other value starts
     * the upload with the album id.
     */
    private void checkAndStartUpload(List<String> filePathList, long totalLen, int norraNoId) {
        String err = UploadLimitChecker.checkFileUploadEnableInfo(activity);
        if (err != null) {
            CommonDialog dialog = new CommonDialog(activity, err);
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(final Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.hideNegativeBtn();
            dialog.show();
            return;
        }

        restoreDefaultStatus();
        int err2 = FileCheckManager.getInstance().checkFiles(filePathList);

        if (err2 == -1) {
            showToastById(R.string.unknow_err);
            return;
        }
        if (err2 == 2) {
            showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (err2 == 1) {
            showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (err2 == 3) {
            showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        startUpload(filePathList, totalLen, norraNoId);
    }

    /**
     * With no MelveBex names on the application object, the upload screen opens directly.
     * Otherwise a picker first shows the file count and formatted size, and the chosen names go
     * along with the paths.
     */
    private void startUpload(List<String> filePathList, long totalLen, int norraNoId) {

        //首先判断是否有自定义加密目录
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();

        if (melveBexList ==  null || melveBexList.isEmpty()) {
            Intent intent = new Intent(activity, FileUploadActivity.class);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
            // The album id is sent only when positive, and onActivityResult treats its presence as
            // the share flow.
            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }
            startActivityForResult(intent, REQ_CODE_UPLOAD);
            return;
        }

        String fileLen = FileSizeUtils.formetFileSize(totalLen);



        MelveBexPickerMenu menu = new MelveBexPickerMenu(activity, filePathList.size(),fileLen);
        menu.showMenu(rlContainer, new MelveBexPickerMenu.PickListener() {
            @Override
            public void onClick(List<String> vos) {
                Intent intent = new Intent(activity, FileUploadActivity.class);
                intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
                if (vos != null && !vos.isEmpty()) {
                    intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) vos);
                }


                if (norraNoId > 0) {
                    intent.putExtra("norraNoId", norraNoId);
                }
                startActivityForResult(intent, REQ_CODE_UPLOAD);
            }
        });
    }

    /**
     * A user who is not logged in triggers GotoLoginPageEvent, which this screen also handles by
     * closing. For a logged-in user, only selected files that are not yet backed up are uploaded,
     * with album id 0.
     */
    private void uploadSelectedPics() {

        if(ActiveTimeManager.getInstance().isLoginedStatus()){
            String err = UploadLimitChecker.checkFileUploadEnableInfo(activity);
            if (err != null) {
                CommonDialog dialog = new CommonDialog(activity, err);
                dialog.setTitle(getResources().getString(R.string.tip));
                dialog.setPositiveButton(R.string.got_it, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.hideNegativeBtn();
                dialog.show();
                return;
            }

            List<String> filePathList = new ArrayList<>();
            long totalLen = 0;
            for (FileScanGroup group : localAllPicsVos) {
                List<LocalPicVo> vos = group.getLocalPicVos();
                for (LocalPicVo vo : vos) {
                    if ((vo.isShowChk() && vo.isSel())) {
                        if (!vo.isBackuped()) {
                            filePathList.add(vo.getPicPath());
                            totalLen += vo.getFileLen();
                        }
                    }
                }
            }
            // Every selected file is already backed up, so there is nothing to upload.
            if (filePathList.isEmpty()) {
                showToastById(R.string.sel_pic_backuped);
                return;
            }

            int err2 = FileCheckManager.getInstance().checkFiles(filePathList);
            if (err2 == -1) {
                showToastById(R.string.unknow_err);
                return;
            }
            if (err2 == 2) {
                showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                return;
            }
            if (err2 == 1) {
                showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                return;
            }
            if (err2 == 3) {
                showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                return;
            }

            // Batch mode ends only after every check passes, so a failed check leaves the
            // selection for the user to change.
            restoreDefaultStatus();
            startUpload(filePathList, totalLen, 0);
        }else{
            EventBus.getDefault().post(new GotoLoginPageEvent());
        }


    }

    public static void onSelCloseClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.restoreDefaultStatus();
    }

    public static void onDelPicsClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.showDeleteConfirm();
    }

    public static void onSharePicsClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.sharePics();
    }

    public static void onUploadClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.uploadSelectedPics();
    }

    public static void onCollectClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.collectPics();
    }

    public static void onCancelCollectClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.cancelCollectPics();
    }

    public static void onSelectGroup(LocalPicListActivity localPicListActivity, int goupPosi) {
        localPicListActivity.selectGroupItems(goupPosi);
    }

    public static void onPicSelectToggled(LocalPicListActivity localPicListActivity, int goupPosi, int childPosi, boolean isChecked) {
        localPicListActivity.setPicSelected(goupPosi, childPosi, isChecked);
    }

    public static void onBackButtonClick(LocalPicListActivity localPicListActivity) {
        localPicListActivity.handleBackPressed();
    }


    public static void onUpdatePicLocations(LocalPicListActivity localPicListActivity) {
        localPicListActivity.updatePicLocations();
    }

    public static void onUpdateAlbumCount(LocalPicListActivity localPicListActivity) {
        localPicListActivity.updateAlbumCount();
    }

    public static List<LocalPicVo> matchBackupedPicsFor(LocalPicListActivity localPicListActivity, List<BackupedPicPo> backupedPicPos) {
        return localPicListActivity.matchBackupedPics(backupedPicPos);
    }

    public static void updateBackupedStatusFor(LocalPicListActivity localPicListActivity, List<BackupedPicPo> backupedPicPos, List<LocalPicVo> matchedVos) {
        localPicListActivity.updateBackupedStatus(backupedPicPos, matchedVos);
    }

    public static int getSelectedPicCount(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.countSelectedPics();
    }

    public static void onUpdateShortcutInfo(LocalPicListActivity localPicListActivity, int firstVisibleItemPosition) {
        localPicListActivity.updateShortcutInfo(firstVisibleItemPosition);
    }

    public static boolean isSwipeStartRecord(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.isSwipeStartRecord;
    }

    public static void onScrollHideShortcut(LocalPicListActivity localPicListActivity) {
        localPicListActivity.resetShortcutInfo();
    }

    public static String findEncodeNameFor(LocalPicListActivity localPicListActivity, List<BackupedPicPo> backupedPicPos, String picPath) {
        return localPicListActivity.findEncodeName(backupedPicPos, picPath);
    }

    /**
     * Marks every local item whose length equals some backup record as backed up and copies that
     * record's encode name. All other items are marked not backed up. Returns each matched item.
     * Runs on the worker thread, so the adapter is notified through runOnUiThread.
     */
    private List<LocalPicVo> matchBackupedPics(List<BackupedPicPo> list) {
        // Video and picture items both take part here; updateBackupedStatus then checks pictures
        // again.
        List<LocalPicVo> matchedVos = new ArrayList<>();
        for (int i = 0; i < localAllPicsVos.size(); i++) {

            FileScanGroup fileScanGroup = localAllPicsVos.get(i);
            if (fileScanGroup == null) {
                continue;
            }
            List<LocalPicVo> vos = fileScanGroup.getLocalPicVos();

            if (vos == null || vos.isEmpty()) {
                continue;
            }
            for (int j = 0; j < fileScanGroup.getLocalPicVos().size(); j++) { //小组内j

                LocalPicVo localPicVo = fileScanGroup.getLocalPicVos().get(j);
                long fileLen = localPicVo.getFileLen();
                int pos  = findBackupedIndex(list, fileLen);
                if (pos >= 0) {
                    localPicVo.setBackuped(true);
                    localPicVo.setEncodeName(list.get(pos).getEncodeName());
                    matchedVos.add(localPicVo);

                } else {
                    localPicVo.setBackuped(false);
                    continue;
                }

            }
        }

        if (!matchedVos.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return matchedVos;
    }

    /**
     * Second pass over the length matches. Picture files keep the flag only when a record has both
     * the same pixel sampling and the same length, while other files stay backed up. The loop
     * stops if the activity is finishing, and an exception ends it early, but items already
     * updated keep their flags.
     */
    private void updateBackupedStatus(List<BackupedPicPo> list, List<LocalPicVo> matchedVos) {
        boolean isChanged = false;
        try {
            for (LocalPicVo vo : matchedVos) {
                if(activity == null || activity.isFinishing()){
                    return;
                }

                String filePath = vo.getPicPath();
                String fileName = vo.getPicName();
                long fileLen = vo.getFileLen();
                if (MediaFileUtil.isPicFile(fileName)) {
                    String hexSamping = BitmapCropUtil.getPixelRgbHexSampling(filePath);
                    if (isContain(list, hexSamping, fileLen)) {
                        vo.setBackuped(true);

                    } else {
                        vo.setBackuped(false);
                    }
                } else { //视频文件已经备份
                    vo.setBackuped(true);
                }
                isChanged = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isChanged){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Returns the first record with the same byte length, or -1. A length of zero or less never
     * matches, so empty files are never treated as backed up.
     */
    private int findBackupedIndex(List<BackupedPicPo> list, long fileLen) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        if (fileLen <= 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            BackupedPicPo backupedPicPo = list.get(i);
            if (fileLen == backupedPicPo.getFileLen()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A record matches only when both the pixel sampling and the length are equal; empty sampling
     * never matches.
     */
    private boolean isContain(List<BackupedPicPo> list, String hexSamping, long fileLen) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(hexSamping)) {
            return false;
        }
        for (BackupedPicPo backupedPicPo : list) {

            if (!hexSamping.equals(backupedPicPo.getHexSampling())) {
                continue;
            }
            if (!(fileLen == backupedPicPo.getFileLen())) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the length from disk. Videos match on length alone, and other files also need an equal
     * pixel sampling. The first matching record's encode name is returned, or null when none
     * matches.
     */
    private String findEncodeName(List<BackupedPicPo> backupedPicPos,String path) {

        if (backupedPicPos == null || backupedPicPos.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        long fileLen = new File(path).length();
        if(MediaFileUtil.isVideoFile(path)){
            for (BackupedPicPo remotePic : backupedPicPos) {
                if (remotePic.getFileLen() == fileLen) {
                    return remotePic.getEncodeName();
                }
            }
        }else{
            String pixelRgbHexSampling = BitmapCropUtil.getPixelRgbHexSampling(path);
            for (BackupedPicPo remotePic : backupedPicPos) {
                if(remotePic.getFileLen() == fileLen){
                    if (pixelRgbHexSampling != null) {

                        if (pixelRgbHexSampling.equals(remotePic.getHexSampling())) {
                            return remotePic.getEncodeName();
                        }
                    }
                }
            }
        }
        return null;

    }


    /**
     * Adds the newly uploaded paths, without duplicates, to the backed-up paths gathered in
     * sharePics, then shares the whole list to the album. A non-positive id ends here.
     */
    private void markUploadedPics(int norraNoId, List<UploadSucFileBean> list) {
        if (norraNoId <= 0) {
            return;
        }

        if(backupedPicFilePathList == null){
            backupedPicFilePathList = new ArrayList<>();
        }

        for (UploadSucFileBean vo : list) {
            String filePath = vo.getFilePath();
            if(!backupedPicFilePathList.contains(filePath)){
                backupedPicFilePathList.add(filePath);
            }
        }
        checkAndShareToAlbum(backupedPicFilePathList);
    }

    /**
     * Asks whether to back up the unbacked files before sharing. Confirming starts the checked
     * upload with the album id, and cancelling leaves the share unfinished.
     */
    private void showNorraNoDialog(List<String> uncheckedFilePathList, long totalLen, int norraNoId) {
        String msg = getString(R.string.pic_share_to_share_album_tip);
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle("分享").setPositiveButton(getResources().getString(R.string.backup), new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(final Dialog dialog) {
                dialog.dismiss();
                checkAndStartUploadFor(LocalPicListActivity.this, uncheckedFilePathList, totalLen, norraNoId);
            }

        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Height is image height times rows plus 2 pixels for each gap between rows. With height 100
     * and 4 columns: 3 items give 100, 8 items give 100*2+1*2 = 202, and 9 items give 100*3+2*2 =
     * 304. The column count must be positive because it divides.
     */
    private void calculateItemHeights(List<FileScanGroup> fileScanGroups) {
        int imgItemHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        int rowCount = 0;
        for (FileScanGroup fileScanGroup : fileScanGroups) {
            rowCount = fileScanGroup.getLocalPicVos().size() / picShowColCount;
            if (fileScanGroup.getLocalPicVos().size() <= picShowColCount) {
                fileScanGroup.setItemHeight(imgItemHeight);
            } else {
                if (fileScanGroup.getLocalPicVos().size() % picShowColCount == 0) {
                    int v = imgItemHeight * rowCount + (rowCount - 1) * 2;
                    fileScanGroup.setItemHeight(v);
                } else {
                    int v = imgItemHeight * (rowCount + 1) + rowCount * 2;
                    fileScanGroup.setItemHeight(v);
                }

            }
        }
    }

    /**
     * The return value echoes the stored flag; the swipe listener ignores it.
     */
    public static boolean setSwipeStartRecord(LocalPicListActivity localPicListActivity, boolean isSwipeStartRecord) {
        localPicListActivity.isSwipeStartRecord = isSwipeStartRecord;
        return localPicListActivity.isSwipeStartRecord;
    }

    /**
     * Static bridges below let the share dialogs' anonymous listeners reach the private share and
     * upload steps.
     */
    public static void showNorraNoDialogFor(LocalPicListActivity localPicListActivity, List<String> uncheckedFilePathList, long totalLen1, int albumId) {
        localPicListActivity.showNorraNoDialog(uncheckedFilePathList, totalLen1, albumId);
    }

    public static void checkAndShareToAlbumFor(LocalPicListActivity localPicListActivity, List<String> picFilePathList) {
        localPicListActivity.checkAndShareToAlbum(picFilePathList);
    }

    public static void checkAndStartUploadFor(LocalPicListActivity localPicListActivity, List<String> filePathList1, long totalLen2, int albumId) {
        localPicListActivity.checkAndStartUpload(filePathList1, totalLen2, albumId);
    }



    /**
     * Stores whether the first swiped item was selected before the gesture; onSwipe gives every
     * item in the gesture the opposite state.
     */
    public static boolean setSwipeStartItemChecked(LocalPicListActivity localPicListActivity, boolean isSwipeStartItemChecked) {
        localPicListActivity.isSwipeStartItemChecked = isSwipeStartItemChecked;
        return localPicListActivity.isSwipeStartItemChecked;
    }

    public static boolean isSwipeStartItemChecked(LocalPicListActivity localPicListActivity) {
        return localPicListActivity.isSwipeStartItemChecked;
    }
}
