/*
 * Shows local images and videos grouped by day and lets the user select, delete, share, upload and
 * collect them. Data enters through a sticky PicListEvent: a presenter parses the file list and
 * calls back onParseCompleted, which stores the groups in localAllPicsVos and builds the adapter
 * over them. The selection, deletion, backup-marking and address methods all change those shared
 * groups in place and then notify the adapter. Background work runs on one single-thread executor
 * and is posted back to the UI thread for view updates. Sharing goes through the NorraNo presenter
 * callbacks, and EventBus events keep deletions, uploads and geo info in step with other screens.
 */
package com.mx.brivotor.module.localpic.view.activity;

import app.pic.callback.ParseListener;
import app.pic.callback.NorraNoListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UserSession;

import app.backup.BackupedPicDao;
import app.album.adapter.UploadToMelveBexPopup;
import app.localalbum.FileListStats;
import app.localpic.adapter.PicGroupAdapter;
import app.location.ExpandablePosition;
import app.dialog.CommonDialog;
import app.media.util.BitmapUtils;
import app.media.util.MediaClassifier;
import app.media.util.MediaStoreManager;
import app.media.util.PicSelectionHelper;
import app.media.util.PicVideoCount;
import app.media.util.PicVideoCounter;
import app.media.util.TextPositionUtils;
import app.share.adapter.SharePopupWindow;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.MediaUriUtil;
import app.util.RecyclerViewUtils;
import app.util.ViewAnimUtils;
import collect.CollectRec;
import collect.CollectRecManager;
import exif.ExifHelper;
import geo3.PicAddressMerger;
import bridavan.mvp.LocalPicListCallbacks;
import bridavan.mvp.PicListPresenterImpl;
import bridavan.mvp.NorraNoPicPresenter;
import bridavan.mvp.NorraNoPresenterImpl;
import picture.album.PicDayGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地图片视频列表
 */
public class LocalPicListActivity extends BaseActivity implements ParseListener, NorraNoListener {

    /**
     * Self-reference that the anonymous listeners and runnables use as the Context.
     * onDelLocalPicEvent compares it with an event's sender to skip deletions this screen posted
     * itself.
     */
    private LocalPicListActivity activity;
    private ImageView ivArea;
    private ImageButton ibBack;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private SmartRefreshLayout refreshLayout;
    private FastScrollRecyclerView rvPics;
    private ImageView ivEmpty;
    private TextView tvCount;
    private RelativeLayout rlTopBarSelStatus;
    private LinearLayout llBottomBarSelStatus;
    private TextView tvSelTitle;
    private TextView tvSel;
    private TextView tvSelSubTitle;
    private ImageButton ibSelClose;
    private LinearLayout llShare;
    private LinearLayout llDelPic;
    private LinearLayout llUpload;
    private LinearLayout llCollect;
    private TextView tvCollect;
    /**
     * Created on the first non-empty parse and null before that. Callbacks that can run earlier,
     * such as the shared-element mapping, the event handlers and updatePicCountText, check it for
     * null.
     */
    private PicGroupAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Day groups being shown. Selection, deletion, backup and address changes are written straight
     * into these objects, and the adapter is then notified so the rows redraw.
     */
    private List<PicDayGroup> localAllPicsVos;
    /**
     * Kept from the Android 11+ delete request until onActivityResult confirms it, because the
     * system dialog returns only a result code and not the paths.
     */
    private List<String> toDelPicPathList;
    /**
     * Each request code picks the matching branch in onActivityResult, so the three values must
     * stay distinct.
     */
    private final int REQ_CODE_PIC_DETAIL = 10001;
    // 文件上传
    private final int REQ_CODE_UPLOAD = 10002;
    // Android 11 及以上删除
    private final int REQ_CODE_DEL_PIC = 10011;
    /**
     * External storage root. For folder albums (albumType 1) this prefix of dirPath is replaced by
     * a display label.
     */
    private String sdCardDirPath;
    private RelativeLayout rlShortcutInfo;
    private TextView tvShortcutDate;
    private TextView tvShortcutWeekDay;
    private TextView tvShortcutAddr;
    private TextView tvIntervalSel;
    // 是否显示收藏按钮
    private boolean isShowCollectBtn = true;
    private RelativeLayout rlContainer;
    // 是否监听内容提供者检测到的图片插入事件
    private boolean isNeedListenContentInsertImgEvent = false;
    /**
     * Created in onPicListEvent. It parses the initial file list and any inserted files, and hands
     * its results back through onParseCompleted.
     */
    private LocalPicListCallbacks iLocalPicListPresenter;
    /**
     * Created on first use in checkShareExistStatus. onCheckPicListExistStatusSuc calls it again
     * to add the existing files to the album.
     */
    private NorraNoPicPresenter iLocalPicSharePresenter;
    private String albumName;
    private String dirPath;
    private int albumType;
    /**
     * Group index whose date is shown in the shortcut overlay, or -1 when the overlay is hidden.
     * updateShortcutInfo does nothing while the first visible group stays the same.
     */
    private int curFirstVisibleItemPosition = -1;
    /**
     * Paths of already backed-up files chosen for the last share. handleUploadResult adds the
     * uploaded ones so one existence check can cover the whole share.
     */
    private List<String> backupedPicFilePathList;
    /**
     * Single-thread executor, so address refresh, backup matching and encode-name lookups run one
     * after another. It is shut down in onDestroy, and tasks check isShutdown before they are
     * queued.
     */
    private ExecutorService executorService;
    // 是否需要记录本次滑动开始时item的选中状态
    private boolean isSwipeStartRecord = false;
    // 本次滑动操作，开始检测的item是否已经被选中
    private boolean isSwipeStartItemChecked = false;
    /**
     * Album picked in the share popup. The share only reads it again when the existence check
     * succeeds, so it must be set before checkShareExistStatus runs.
     */
    private CloudNorraNoSummaryVo cloudNorraNoSummaryVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: views and listeners exist before EventBus registration delivers
        // the sticky PicListEvent, whose handler writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pics_list);
        activity = this;
        // Root path used later to shorten folder paths shown in the count text.
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 是否显示收藏按钮
        if (getIntent().hasExtra("isShowCollectBtn")) {
            isShowCollectBtn = getIntent().getBooleanExtra("isShowCollectBtn", true);
        }
        initUi();
        initData();
        // Registration delivers any pending sticky PicListEvent to onPicListEvent on the main
        // thread straight away, which starts the parse.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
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

    private void initListeners() {
        // Back in the toolbar behaves like the hardware back key: it leaves selection mode first
        // and finishes only when selection mode is off.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        ivArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CityListActivity.class);
                startActivity(intent);
            }
        });

        // Fast-scroll dragging hides the date overlay so it does not show a stale group. The early
        // return skips clearing views that are already hidden.
        rvPics.setOnFastScrollStateChangeListener(new com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                if (rlShortcutInfo.getVisibility() == View.GONE) {
                    return;
                }
                hideShortcutInfo();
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

        // Shows a date, weekday and address overlay for the first visible group while the user
        // scrolls down, and hides it when scrolling up.
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int lastVisiblePos;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state changes only check for a finishing activity and have no other
                // effect.
                if (activity.isFinishing()) {
                    return;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 如果是选择模式，不更新快捷信息
                if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Without parsed groups there is no date to show, so the overlay stays hidden.
                if (adapter.getList() == null || (adapter.getList()).isEmpty()) {
                    return;
                }
                lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                // 向列表开头滚动时隐藏快捷信息
                if (dy < 0) {
                    hideShortcutInfo();
                } else if (dy > 2) {
                    if (lastVisiblePos < 2) {
                        return;
                    }
                    // 显示第一个可见分组的快捷信息
                    updateShortcutInfo(linearLayoutManager.findFirstVisibleItemPosition());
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
                // The label decides the action. It must match exactly the texts written by
                // setSelCount and restoreDefaultStatus, or the click does nothing.
                String selText = tvSel.getText().toString();
                // Select all returns the total item count, so setSelCount sees count equal to
                // total and switches the label to cancel-all.
                if (selText.equals("全选")) {
                    int selectedCount = selAllPics();
                    setSelCount(selectedCount);
                } else if (selText.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        llDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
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

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String collectText = tvCollect.getText().toString();
                // Compares against the same string resources that showBatchProcessLayout writes
                // into tvCollect, so collecting or uncollecting follows how the screen was opened.
                if (collectText.equals(getResources().getString(R.string.collect))) {
                    collectSelectedPics();
                } else if (collectText.equals(getResources().getString(R.string.cancel_collect))) {
                    cancelCollectSelected();
                }
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the interval selection rule to PicSelectionHelper. The count is refreshed
                // only when that helper reports a change.
                intervalSelectPics();
            }
        });
    }

    private void initUi() {
        initViews();

        initListeners();
        // Starts with the overlay hidden and curFirstVisibleItemPosition reset to -1.
        hideShortcutInfo();

        // 手势导航时使用透明导航栏，并为底部批量操作栏留出导航栏高度
        if (ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar().init();

            // With gesture navigation the navigation bar is transparent. Its height is added as
            // bottom padding so the batch toolbar buttons are not covered.
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(), llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(), navigationBarHeight);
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

        // Every adapter position is one day group, so the layout manager's visible positions are
        // group indexes. The overlay and the shared-element mapping rely on this.
        linearLayoutManager = new LinearLayoutManager(this);
        rvPics.setLayoutManager(linearLayoutManager);

        // The screen opens outside selection mode, with both batch bars hidden and pull-to-refresh
        // enabled.
        hideBatchProcessLayout();
    }

    private void initData() {
        // When the detail page returns, the shared-element transition is remapped to the thumbnail
        // of the picture the user ended on, which may not be the one that was opened.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (adapter == null) {
                    return;
                }
                // 从详情页返回时所在图片的路径
                String exitLocalPicPath = CustomApp.getInstance().getExitLocalPicPath();
                if (exitLocalPicPath == null || exitLocalPicPath.isEmpty()) {
                    return;
                }
                List<PicDayGroup> picDayGroups = adapter.getList();
                if (picDayGroups == null || picDayGroups.isEmpty()) {
                    return;
                }

                // Finds the group and child indexes of the returned picture by path. A null result
                // or negative indexes mean it is no longer listed.
                ExpandablePosition position = ListPositionUtils.findPosi(picDayGroups, exitLocalPicPath);
                // The stored path is cleared after one lookup, so a later transition does not
                // reuse it.
                CustomApp.getInstance().setExitLocalPicPath(null);
                if (position == null) {
                    return;
                }
                int grpPosi = position.getGrpPosi();
                int childPosi = position.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) {
                    return;
                }
                // The anchor view is the thumbnail the adapter last bound for this item. It is
                // null when the item was never bound.
                LocalPicVo localPicVo = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi);
                View anchorView = localPicVo.getAnchorView();
                if (anchorView == null) {
                    return;
                }
                //获取第一个可见view的位置index
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                //获取最后一个可见view的位置index
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // 清空原来的共享视图数据
                names.clear();
                sharedElements.clear();

                // 判断共享视图anchorView是否在显示的范围内
                if (grpPosi <= lastVisiblePosition && grpPosi >= firstVisiblePosition) {
                    String transitionName = anchorView.getTransitionName();
                    names.add(transitionName);
                    // The key must equal the transition name built in openPicDetail, "picgp" +
                    // group + "cp" + child, for example "picgp2cp5".
                    sharedElements.put("picgp" + grpPosi+"cp"+childPosi, anchorView);
                }

            }
        });
    }

    /**
     * 处理接收到的图片文件
     *
     * @param picsVoslist
     */
    @Override
    public void onParseCompleted(List<PicDayGroup> picsVoslist) {

        // A null or empty result returns early and leaves the current adapter and views unchanged.
        localAllPicsVos = picsVoslist;
        if (localAllPicsVos == null) {
            return;
        }
        if (localAllPicsVos.isEmpty()) {
            return;
        }
        // 初始化为选中状态
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(false);
            for (LocalPicVo localPicVo : picDayGroup.getLocalPicVos()) {
                localPicVo.setShowChk(false);
                localPicVo.setSel(true);
            }
        }
        tvSel.setText("全选");
        hideBatchProcessLayout();
        // The adapter and its listeners are created on the first non-empty parse only. Later
        // parses just call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PicGroupAdapter(activity, rvPics, localAllPicsVos, false);
            rvPics.setAdapter(adapter);
            // 关闭item动画
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, int childPosition, View view) {
                    openPicDetail(groupPosition, childPosition, view);
                }
            });

            adapter.setOnPicItemLongClickListener(new PicGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int groupPosition, int childPosition) {
                    // Long-press either enters selection mode with this item checked or, if its
                    // group is already in selection mode, leaves the mode.
                    enterSelModeAt(groupPosition, childPosition);
                }
            });

            adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {
                    // The group header's select text toggles the whole group based on its selAll
                    // flag.
                    if (localAllPicsVos.get(grpPosi).isSelAll()) {
                        deselectGroupItems(grpPosi);
                    } else {
                        selectGroupItems(grpPosi);
                    }
                }
            });

            adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {
                    List<LocalPicVo> childPics = localAllPicsVos.get(groupPosition).getLocalPicVos();
                    if (childPics == null || childPics.isEmpty()) {
                        return;
                    }
                    LocalPicVo localPicVo = childPics.get(childPosition);
                    // Toggling goes through setChildSelected so that the group's selAll flag and
                    // the counters stay consistent.
                    if (localPicVo.isSel()) {
                        // 已选中状态，点击状态取消选中
                        setChildSelected(groupPosition, childPosition, false);
                    } else {
                        // 未选中状态，点击状态选中
                        setChildSelected(groupPosition, childPosition, true);
                    }
                }
            });

            // Swipe selection: onStartSwipe arms recording, the first onSwipe stores the state of
            // the first item touched, and every item swiped over afterwards is set to the opposite
            // of that state. For example, starting on a checked item unchecks all items crossed.
            adapter.setOnSwipeSelectListener(new PicGroupAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int groupPosition, int childPosition) {
                    List<LocalPicVo> childPics = adapter.getList().get(groupPosition).getLocalPicVos();
                    if (childPics == null || childPics.isEmpty()) {
                        return;
                    }
                    // The adapter may report a child index past the group's end, for example when
                    // the finger is in empty cells of the last row, so such indexes are ignored.
                    if (childPosition >= childPics.size()) {
                        return;
                    }
                    LocalPicVo localPicVo = childPics.get(childPosition);
                    boolean curItemChecked = localPicVo.isSel();
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = curItemChecked;
                        isSwipeStartRecord = false;
                    }
                    if (isSwipeStartItemChecked) {
                        setChildSelected(groupPosition, childPosition, false);
                    } else {
                        setChildSelected(groupPosition, childPosition, true);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // 刷新地址信息
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }
        // After onDestroy has shut the executor down, nothing more is queued.
        if (executorService.isShutdown()) {
            return;
        }
        // Runs on the executor in this order: stored addresses, then counts, then backup status.
        // Backup status is only checked for a logged-in user with backup records.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                refreshPicLbsInfo();
                updatePicCountText();
                // 检查文件已备份状态
                if (!UserSession.getInstance().isLoginedStatus()) {
                    return;
                }
                // 获取所有已备份的文件
                List<BackupedPicPo> poList = BackupedPicDao.getInstance(activity)
                        .findAllRec();
                if (poList == null || poList.isEmpty()) {
                    return;
                }
                // 更新本地文件的已备份状态
                List<LocalPicVo> matchedVos = matchBackupedPics(poList);
                if (matchedVos.isEmpty()) {
                    return;
                }
                // 遍历匹配后的图片，检测是否已备份
                markBackupedStatus(poList, matchedVos);
            }
        });
    }

    /**
     * 用已解析的位置信息更新图片地址
     */
    private void refreshPicLbsInfo() {
        if (isFinishing()) {
            return;
        }
        // Reads every stored location record on the executor. PicAddressMerger writes the
        // addresses into the groups, and a positive result means the view must refresh.
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        if (locationFilePoList != null && !locationFilePoList.isEmpty()
                && PicAddressMerger.resetPicLbsInfo(localAllPicsVos, locationFilePoList) > 0) {
            // The address pass runs off the UI thread, so the adapter refresh is posted back to
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Picks one of four text forms depending on which counts are zero, with dirPath and a newline
     * in front when a folder path is known. For example, 3 pictures and 0 videos with no dirPath
     * gives "3张图片", and 0 and 0 gives "0张图片和0个视频".
     */
    private void showPicCountText(final int picCount, final int videoCount) {
        if (picCount == 0) {
            if (videoCount == 0) {
                if (TextUtils.isEmpty(dirPath)) {
                    tvCount.setText("0张图片和0个视频");
                } else {
                    tvCount.setText(dirPath + "\n0张图片和0个视频");
                }
                return;
            }
            if (TextUtils.isEmpty(dirPath)) {
                tvCount.setText(videoCount + "个视频");
            } else {
                tvCount.setText(dirPath + "\n" + videoCount + "个视频");
            }
            return;
        }
        if (videoCount == 0) {
            if (TextUtils.isEmpty(dirPath)) {
                tvCount.setText(picCount + "张图片");
            } else {
                tvCount.setText(dirPath + "\n" + picCount + "张图片");
            }
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            tvCount.setText(picCount + "张图片和" + videoCount + "个视频");
        } else {
            tvCount.setText(dirPath + "\n" + picCount + "张图片和" + videoCount + "个视频");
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
                String picPath = data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // Upload results are processed when data is present, whether the result is OK or
            // CANCELED, so any files listed as uploaded are marked as backed up either way.
            if ((resultCode == RESULT_OK && data != null)
                    || (resultCode == RESULT_CANCELED && data != null)) {
                List<UploadSucFileBean> uploadSucFilePathList = data.getParcelableArrayListExtra("file_path_list");
                if (uploadSucFilePathList == null || uploadSucFilePathList.isEmpty()) {
                    return;
                }
                for (UploadSucFileBean file : uploadSucFilePathList) {
                    // Each uploaded path is looked up by path. Files no longer in this list are
                    // skipped.
                    ExpandablePosition position = ListPositionUtils.findPosi(localAllPicsVos, file.getFilePath());
                    if (position == null) {
                        continue;
                    }
                    int grpPosi = position.getGrpPosi();
                    int childPosi = position.getChildPosi();
                    if (grpPosi < 0 || childPosi < 0) {
                        continue;
                    }
                    localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                }
                adapter.notifyDataSetChanged();
                // 发送文件上传成功事件
                EventBus.getDefault().post(new FileUploadSucEvent(uploadSucFilePathList));
                // 上传后分享到共享相册
                if (data.hasExtra("norraNoId")) {
                    // A norraNoId is present only when the upload started from a share, so the
                    // share continues with the newly uploaded files.
                    handleUploadResult(data.getIntExtra("norraNoId", 0), uploadSucFilePathList);
                }
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) {
            // On Android 11+ the system asks the user to confirm deletion. Only RESULT_OK removes
            // the stored paths, while selection mode is left whatever the outcome.
            if (resultCode == RESULT_OK) {
                removeDeletedPics(toDelPicPathList);
                updatePicCountText();
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList, activity));
            }
            restoreDefaultStatus();
        }
    }

    /**
     * 跳转到本地图片详情页
     *
     * @param groupPosi
     * @param posi
     */
    private void openPicDetail(int groupPosi, int posi, View view) {
        // Groups are looked up by the adapter's group index, which matches localAllPicsVos because
        // each row is one group.
        PicDayGroup picDayGroup = localAllPicsVos.get(groupPosi);
        if (picDayGroup == null) {
            return;
        }
        List<LocalPicVo> curPicsVos = picDayGroup.getLocalPicVos();
        if (curPicsVos == null || curPicsVos.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        // Value 1 tags the detail page as opened from this list. onScanPicDetailEvent only reacts
        // to events carrying that value.
        intent.putExtra("picDetailPageEnter", 1);
        if (isNeedListenContentInsertImgEvent) {
            intent.putExtra("isNeedListenContentInsertImgEvent", true);
        }

        // 通过粘性事件传递图片列表
        LocalPicDetailListEvent event = new LocalPicDetailListEvent(localAllPicsVos, groupPosi, posi);
        // The whole group list goes by sticky event rather than Intent extras, together with the
        // tapped group and child indexes.
        EventBus.getDefault().postSticky(event);
        // This transition name must match the key built again in the exit shared-element callback.
        Pair<View, String> pair = Pair.create(view, "picgp" + groupPosi+"cp"+posi);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
        // If the scene transition cannot be started with these options, the page is opened again
        // without the animation.
        try {
            ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * 进入或退出选择模式
     *
     * @param groupPosi
     * @param posi
     */
    private void enterSelModeAt(int groupPosi, int posi) {
        // 如果子视图处于显示选中框状态
        int selCount = 0;

        // Acts as a toggle. If the long-pressed group is already in selection mode, every group
        // goes back to the default state: selAll true, every item sel true and unchecked. selCount
        // then counts every item.
        if (localAllPicsVos.get(groupPosi).isSelModel()) {
            hideBatchProcessLayout();
            for (PicDayGroup picDayGroup : localAllPicsVos) {
                picDayGroup.setSelModel(false);
                picDayGroup.setSelAll(true);
                List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
                for (LocalPicVo localPicVo : localPicVos) {
                    selCount++;
                    localPicVo.setSel(true);
                    localPicVo.setShowChk(false);
                }
            }
        } else {
            // 显示批量处理工具栏
            showBatchProcessLayout();
            hideShortcutInfo();
            int size = localAllPicsVos.size();
            for (int i = 0; i < size; i++) {
                localAllPicsVos.get(i).setSelModel(true);
                List<LocalPicVo> localPicVos = localAllPicsVos.get(i).getLocalPicVos();
                // A group with a single picture is fully selected only when it is the pressed
                // group, because its only child is the one being checked.
                if (localPicVos.size() == 1) {
                    // 如果是只有一个子项，默认设置为选中
                    if (i == groupPosi) {
                        localAllPicsVos.get(i).setSelAll(true);
                    } else {
                        localAllPicsVos.get(i).setSelAll(false);
                    }
                } else {
                    // 分组中有多个子项的，默认设置为未选中
                    localAllPicsVos.get(i).setSelAll(false);
                }
                // Only the pressed child starts checked, and every other item in every group shows
                // an empty checkbox.
                if (i == groupPosi) {
                    int childCount = localPicVos.size();
                    for (int j = 0; j < childCount; j++) {
                        localPicVos.get(j).setShowChk(true);
                        if (j == posi) {
                            // 默认选中当前点击图片Item
                            localPicVos.get(j).setSel(true);
                            selCount++;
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

        // selAll for the pressed group is recalculated from its children after both branches. For
        // example, pressing child 1 in a group of 3 gives 1 of 3 and selAll false, while a group
        // of 1 gives 1 of 1 and selAll true.
        List<LocalPicVo> childPics = localAllPicsVos.get(groupPosi).getLocalPicVos();
        int groupSelCount = 0;
        for (LocalPicVo localPicVo : childPics) {
            if (localPicVo.isSel()) {
                groupSelCount++;
            }
        }

        if (groupSelCount == childPics.size()) {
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

    private void updateShortcutInfo(int firstVisibleItemPosition) {
        // Unchanged first-visible group means the overlay already shows the right date, so the
        // views are not rewritten.
        if (curFirstVisibleItemPosition == firstVisibleItemPosition) {
            return;
        }

        List<PicDayGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        curFirstVisibleItemPosition = firstVisibleItemPosition;
        // The overlay fades in over 200 ms the first time after being hidden. Later group changes
        // only swap the text.
        if (rlShortcutInfo.getVisibility() != View.VISIBLE) {
            ViewAnimUtils.setShowStateAnimation(rlShortcutInfo, View.VISIBLE, 200);
        }
        // The position from the layout manager is used directly as a group index, since each row
        // is one day group.
        PicDayGroup picDayGroup = list.get(curFirstVisibleItemPosition);
        String date = picDayGroup.getDate();
        String weekDay = picDayGroup.getWeekDay();

        String formattedDate = DateUtils.formatLocalFileDate(date);
        tvShortcutDate.setText(formattedDate);
        tvShortcutWeekDay.setText(weekDay);
        // The address line is hidden when the group has no merged address yet. A later geo event
        // can fill it in.
        if (TextUtils.isEmpty(picDayGroup.getAddr())) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(picDayGroup.getAddr());
        }
    }

    private void hideShortcutInfo() {
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    private void handleBack() {
        // 如果在选择模式，则退出选择模式
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here so selection mode can close before the activity
            // finishes.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated MENU key events from holding the key are swallowed. The first press still
        // passes through.
        if (event.getRepeatCount() > 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 隐藏批量处理图标显示状态
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        // Pull-to-refresh is allowed only outside selection mode. showBatchProcessLayout turns it
        // off again.
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * 显示批量处理图标显示状态
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        // The collect button text is fixed when selection mode opens and is later compared in the
        // click handler to choose collect or cancel collect.
        if (isShowCollectBtn) {
            tvCollect.setText(R.string.collect);
        } else {
            tvCollect.setText(R.string.cancel_collect);
        }
        refreshLayout.setEnableRefresh(false);

    }

    /**
     * 子视图选定与否
     *
     * @param grpPosi 分组位置
     * @param posi    子视图位置
     */
    private void setChildSelected(int grpPosi, int posi, boolean isSel) {
        // Sets one child's flag, then counts the selected children of its group to decide selAll.
        // For example, 4 of 4 selected marks the group fully selected, and 3 of 4 clears it.
        LocalPicVo localPicVo = adapter.getList().get(grpPosi).getLocalPicVos().get(posi);
        // 更新当前子项的选中状态
        localPicVo.setSel(isSel);
        List<LocalPicVo> childPics = localAllPicsVos.get(grpPosi).getLocalPicVos();
        int selCount = 0;
        for (LocalPicVo localPicVo2 : childPics) {
            if (localPicVo2.isSel()) {
                selCount++;
            }
        }

        // updateInnerItem also receives whether the whole group is selected, so the header's
        // select text can be redrawn together with the one cell.
        if (selCount == childPics.size()) {
            // 全选
            localAllPicsVos.get(grpPosi).setSelAll(true);
            adapter.updateInnerItem(true, grpPosi, posi, localPicVo);
        } else {
            localAllPicsVos.get(grpPosi).setSelAll(false);
            adapter.updateInnerItem(false, grpPosi, posi, localPicVo);
        }
        // The title shows the total over all groups, not just this group.
        setSelCount(getSelectedPicCount());
    }

    /**
     * 取消收藏选中的图片
     */
    private void cancelCollectSelected() {
        // Only items that are both checked and visible count. Outside selection mode this list is
        // empty and a hint is shown.
        List<LocalPicVo> selPicVos = getSelectedPicVos();
        if (selPicVos == null || selPicVos.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }
        List<String> picFilePathList = new ArrayList<>();
        for (LocalPicVo localPicVo : selPicVos) {
            picFilePathList.add(localPicVo.getPicPath());
        }
        // After the records are deleted, the uncollected pictures are also removed from this list
        // and the view is refreshed.
        CollectRecManager.getInstance(activity).deletePicList(picFilePathList);
        removeDeletedPics(picFilePathList);
        // Selection mode is left after the removal is queued. The removal refreshes the adapter on
        // the UI thread.
        restoreDefaultStatus();
        // 发送取消收藏事件
        EventBus.getDefault().post(new CancelCollectPicEvent(picFilePathList));
        updatePicCountText();
        showToastById(R.string.canceled);
    }

    /**
     * 收藏选中的图片
     */
    private void collectSelectedPics() {
        List<LocalPicVo> selPicVos = getSelectedPicVos();
        if (selPicVos == null || selPicVos.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }
        List<CollectRec> collectRecList = new ArrayList<>();
        List<String> picFilePathList = new ArrayList<>();
        for (LocalPicVo localPicVo : selPicVos) {
            // The timestamp is taken once per item inside the loop, so items in a batch can share
            // the same millisecond value.
            String time = System.currentTimeMillis() + "";
            collectRecList.add(new CollectRec(time, localPicVo.getPicPath(), localPicVo.getPicName()));
            picFilePathList.add(localPicVo.getPicPath());
        }
        // Unlike cancelCollectSelected, the items stay in the list. Only the records and the
        // CollectPicEvent change.
        CollectRecManager.getInstance(activity).addRec(collectRecList);
        restoreDefaultStatus();
        // 发送收藏事件
        EventBus.getDefault().post(new CollectPicEvent(picFilePathList));
        showToastById(R.string.had_collected);
    }


    /**
     * 分享选中的图片
     */
    private void shareSelectedPics() {
        List<LocalPicVo> selPicVos = getSelectedPicVos();
        if (selPicVos == null || selPicVos.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
            return;
        }
        List<String> picPathList = new ArrayList<>();
        // The same list object is reused and cleared on each share, because handleUploadResult
        // later reads it after the upload page returns.
        if (backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        } else {
            backupedPicFilePathList.clear();
        }
        long unBackupfileListLen = 0;
        List<String> unBackupPicPathList = new ArrayList<>();
        // Splits the selection into already backed-up paths and paths still to upload. Only the
        // second group's sizes are summed for the upload prompt.
        for (LocalPicVo localPicVo : selPicVos) {
            picPathList.add(localPicVo.getPicPath());
            if (localPicVo.isBackuped()) {
                backupedPicFilePathList.add(localPicVo.getPicPath());
                continue;
            }
            unBackupPicPathList.add(localPicVo.getPicPath());
            unBackupfileListLen += localPicVo.getFileLen();
        }
        final long finalUnBackupfileListLen = unBackupfileListLen;
        new SharePopupWindow(activity, picPathList, true, true, new SharePopupWindow.OnNorraNoItemClickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow pop) {
                // The limit of 360 is checked against the whole selection when an album is picked,
                // and the popup stays open when it is reached.
                if (picPathList.size() >= 360) {
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }
                pop.dismiss();
                // The chosen album is stored on the activity, since the existence-check callback
                // needs it later.
                activity.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;
                // If any selected file is not backed up, the share stops here. It continues only
                // after the backup upload returns through onActivityResult.
                if (!unBackupPicPathList.isEmpty()) {
                    // 显示上传、分享对话框
                    showNorraNoDialog(unBackupPicPathList, finalUnBackupfileListLen, cloudNorraNoSummaryVo.getAlbumId());
                    return;
                }
                // With everything backed up the existence check starts at once, and the selection
                // is cleared while it runs.
                checkShareExistStatus(picPathList);
                restoreDefaultStatus();
            }
        }).showMenu(rlContainer);
    }

    /**
     * 显示一个分享操作对话框，用户可选择先将未备份的文件备份再分享到共享相册
     *
     * @param unBackupPicPathList
     * @param unBackupfileListLen
     * @param norraNoId
     */
    private void showNorraNoDialog(List<String> unBackupPicPathList, long unBackupfileListLen, int norraNoId) {
        String msg = getString(R.string.pic_share_to_share_album_tip);
        // The dialog offers only a backup button. Until it is pressed, selection mode stays active
        // and nothing is uploaded.
        CommonDialog commonDialog = new CommonDialog(activity, msg).setTitle("分享")
                .setPositiveButton(getResources().getString(R.string.backup), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        uploadUnbackupPics(unBackupPicPathList, unBackupfileListLen, norraNoId);
                    }
                });
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * 查找已备份文件的编码名，并向服务端检查这些文件的存在状态
     *
     * @param picPathList
     */
    private void checkShareExistStatus(final List<String> picPathList) {
        // Backup records are read on the calling thread, which is the UI thread for direct shares.
        // Only the per-file matching moves to the executor.
        List<BackupedPicPo> backupedPicPoList = BackupedPicDao.getInstance(activity).findAllRec();
        // The executor is created here as well, because a share can start on a screen whose
        // onPicListEvent has not created one.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }
        // The loading view shown here is closed on every exit: by the empty-result branch below or
        // by one of the presenter callbacks.
        showLoadingWithResId(R.string.sharing);
        final List<String> picEncodeNameList = new ArrayList<>();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String encodeName;
                // Each path is resolved to the encode name of its backup record. Image files may
                // need a pixel sample, which is why this runs on the executor.
                for (String filePath : picPathList) {
                    encodeName = findEncodeNameForPic(backupedPicPoList, filePath);
                    if (!TextUtils.isEmpty(encodeName)) {
                        picEncodeNameList.add(encodeName);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (picEncodeNameList.isEmpty()) {
                            // 图片都没备份的情况下
                            dismissLoading();
                            return;
                        }
                        if (iLocalPicSharePresenter == null) {
                            iLocalPicSharePresenter = new NorraNoPresenterImpl(activity);
                        }
                        // The presenter reports back through onCheckPicListExistStatusSuc or
                        // onCheckPicListExistStatusFail.
                        iLocalPicSharePresenter.checkPicListExistStatus(picEncodeNameList);
                    }
                });
            }
        });
    }

    @Override
    public void onCheckPicListExistStatusFail(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicListExistStatusResp) {

        // A retCode of 0 is success. Any other code shows the server's message and ends the share.
        if (checkPicListExistStatusResp.getRetCode() == 0) {
            List<PicExistStatusItem> items = checkPicListExistStatusResp.getItems();
            List<AddPicToNorraNoItem> addPicToNorraNoItems = new ArrayList<>();
            List<String> notExistPicEncodeNameList = new ArrayList<>();
            // Only files the server reports as existing are added to the album, while the others
            // are collected separately.
            for (PicExistStatusItem item : items) {
                if (item.isExist()) {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(item.getEncodeName());
                    // Width and height arrive as strings. If parsing fails the item is still
                    // added, with the dimensions left unset.
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(item.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(item.getOriginalName());
                    // Every added item gets a download and scan limit of 1.
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(item.getModifiedTime());
                    addPicToNorraNoItem.setAddr(item.getAddr());
                    addPicToNorraNoItems.add(addPicToNorraNoItem);
                } else {
                    notExistPicEncodeNameList.add(item.getEncodeName());
                }
            }
            // No existing file on the server means nothing can be shared, so the user is told the
            // pictures are not backed up.
            if (addPicToNorraNoItems.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoading();
                return;
            }
            // The loading view stays up until onAddPicListToNorraNoSuc or
            // onAddPicListToNorraNoFail closes it.
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), addPicToNorraNoItems);
        } else {
            dismissLoading();
            showToast(checkPicListExistStatusResp.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        dismissLoading();
        // On success other screens are told to refresh their shared album lists.
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            // 发送共享相册数据变化事件
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    /**
     * 按像素采样和文件大小校验匹配项的已备份状态
     *
     * @param poList       已备份文件记录
     * @param matchedVos   按文件大小匹配到的图片
     */
    private void markBackupedStatus(final List<BackupedPicPo> poList, List<LocalPicVo> matchedVos) {
        // Second matching pass, run on the executor. An image matched by size keeps its backed-up
        // flag only if its pixel sample and size both match a record. Files that are not images
        // stay marked as backed up.
        boolean isNeedRefresh = false;
        try {
            for (LocalPicVo vo : matchedVos) {
                // The finishing check runs for each file, since sampling every image can take long
                // and the screen may close during it.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String path = vo.getPicPath();
                String name = vo.getPicName();
                long fileLen = vo.getFileLen();
                if (MediaFileUtils.isPicFile(name)) {
                    String hexSampling = BitmapUtils.getPixelRgbHexSampling(path);
                    if (isContain(poList, hexSampling, fileLen)) {
                        vo.setBackuped(true);
                    } else {
                        vo.setBackuped(false);
                    }
                } else {
                    // 非图片文件默认为已备份状态
                    vo.setBackuped(true);
                }
                // Any processed file marks the list for refresh, even if its flag did not change.
                isNeedRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNeedRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 匹配已备份的图片
     *
     * @param poList
     */
    private List<LocalPicVo> matchBackupedPics(List<BackupedPicPo> poList) {
        // First matching pass by file length only. Each item is marked backed up with the encode
        // name of the first record of equal length, and every other item is reset to not backed
        // up.
        List<LocalPicVo> list = new ArrayList<>();
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            PicDayGroup picDayGroup = localAllPicsVos.get(i);
            if (picDayGroup == null || picDayGroup.getLocalPicVos() == null || picDayGroup.getLocalPicVos().isEmpty()) {
                continue;
            }
            for (int j = 0; j < picDayGroup.getLocalPicVos().size(); j++) {
                LocalPicVo localPicVo = picDayGroup.getLocalPicVos().get(j);
                long fileLen = localPicVo.getFileLen();
                int backupedPoIndex = findPoIndexByLen(poList, fileLen);
                if (backupedPoIndex >= 0) {
                    localPicVo.setBackuped(true);
                    localPicVo.setEncodeName(poList.get(backupedPoIndex).getEncodeName());
                    list.add(localPicVo);
                } else {
                    localPicVo.setBackuped(false);
                }
            }
        }
        // The runnable is posted because this method runs on the executor.
        if (!list.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return list;
    }

    private int findPoIndexByLen(List<BackupedPicPo> poList, long fileLen) {
        // A length of zero or less never matches, so empty or unreadable files are never treated
        // as backed up.
        if (poList == null || poList.isEmpty() || fileLen <= 0) {
            return -1;
        }
        // Returns the first record with the same length. For example, lengths [100, 250, 250] and
        // a file of 250 bytes give index 1.
        for (int k = 0; k < poList.size(); k++) {
            if (fileLen == poList.get(k).getFileLen()) {
                return k;
            }
        }
        return -1;
    }

    private String findEncodeNameForPic(List<BackupedPicPo> poList, String picPath) {
        if (poList == null || poList.isEmpty() || TextUtils.isEmpty(picPath)) {
            return null;
        }
        // The length is read from the file on disk, not from the item, so a file deleted since
        // parsing has length 0 and cannot match.
        long fileLen = new File(picPath).length();
        // Videos are matched by length alone. Images below also need an equal pixel sample.
        if (MediaFileUtils.isVideoFile(picPath)) {
            for (BackupedPicPo po : poList) {
                if (po.getFileLen() == fileLen) {
                    return po.getEncodeName();
                }
            }
            return null;
        }
        String hexSampling = BitmapUtils.getPixelRgbHexSampling(picPath);
        for (BackupedPicPo po : poList) {
            if (po.getFileLen() == fileLen && hexSampling != null && hexSampling.equals(po.getHexSampling())) {
                return po.getEncodeName();
            }
        }
        return null;
    }

    private boolean isContain(List<BackupedPicPo> poList, String hexSampling, long fileLen) {
        // An empty sample never matches. Both the sample and the length must equal the same
        // record.
        if (poList == null || poList.isEmpty() || TextUtils.isEmpty(hexSampling)) {
            return false;
        }
        for (BackupedPicPo po : poList) {
            if (hexSampling.equals(po.getHexSampling())) {
                if (fileLen == po.getFileLen()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 批量删除图片
     */
    private void showDeleteDialog() {
        final List<LocalPicVo> selPicVos = getSelectedPicVos();
        if (selPicVos == null || selPicVos.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }
        String msg = null;
        SpannableString spannableString = null;
        // A single file gets a plain image or video message chosen by file name, with no coloured
        // span.
        if (selPicVos.size() == 1) {
            if (MediaFileUtils.isVideoFileByName(selPicVos.get(0).getPicName())) {
                msg = getString(R.string.delete_sel_video_tip);
            } else {
                msg = getString(R.string.delete_sel_img_tip);
            }
        } else {
            // More than 50 files cannot be deleted at once. An info dialog is shown instead and
            // nothing is deleted.
            if (selPicVos.size() > 50) {
                msg = getString(R.string.delete_file_list_count_limit_tip);
                final CommonDialog dialog = new CommonDialog(activity, msg);
                dialog.setTitle(getString(R.string.tip)).setContentTxtClrResId(R.color.red);
                dialog.setNegativeButton(getString(R.string.confirm), new CommonDialog.NegativeListener() {
                    @Override
                    public void onClick(Dialog dialog2) {
                        dialog2.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            // Counts images and videos in the selection so the message can show each number.
            MediaClassifier.MediaCount mediaCount = MediaClassifier.getInstance().parseImgVideoCount(selPicVos);
            if (mediaCount == null) {
                return;
            }
            int imgCount = mediaCount.getImgCount();
            int videoCount = mediaCount.getVideoCount();
            // The message form follows the counts: images only, images and videos, or videos only.
            // If both counts are zero no dialog is shown.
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
            // 将数量部分标红
            int i = getResources().getColor(R.color.red);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i);
            // The red span starts at offset 4 of the message. TextPositionUtils computes its
            // length for the counts present, so any change to these string resources must keep
            // that layout.
            int delStartPositon = 4;
            if (imgCount > 0 && videoCount > 0) {
                int delEndPosition = TextPositionUtils.calculateEndPosition(imgCount, videoCount) + delStartPositon;
                spannableString.setSpan(foregroundColorSpan, delStartPositon, delEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount > 0 && videoCount == 0) {
                int delEndPosition = TextPositionUtils.calculateEndPosition(imgCount) + delStartPositon;
                spannableString.setSpan(foregroundColorSpan, delStartPositon, delEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount == 0 && videoCount > 0) {
                int delEndPosition = TextPositionUtils.calculateEndPosition(videoCount) + delStartPositon;
                spannableString.setSpan(foregroundColorSpan, delStartPositon, delEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Multi-file deletes use the coloured text, while a single-file delete uses the plain
        // message.
        CommonDialog dialog = null;
        if (spannableString != null) {
            dialog = new CommonDialog(activity, spannableString);
        } else {
            dialog = new CommonDialog(activity, msg);
        }
        dialog.setTitle("提示").setPositiveButton(getResources().getString(R.string.delete),
                new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Paths come from the selection as it was when the dialog opened, not from
                        // the current flags.
                        List<String> picPathList = new ArrayList<>();
                        for (LocalPicVo localPicVo : selPicVos) {
                            picPathList.add(localPicVo.getPicPath());
                        }
                        deleteSelectedPicFiles(picPathList);
                    }
                }).setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 获取所有选中的图片
     *
     * @return
     */
    private List<LocalPicVo> getSelectedPicVos() {
        // Returns null before any data arrives and an empty list outside selection mode, because a
        // counted item needs both showChk and sel.
        if (localAllPicsVos == null) {
            return null;
        }
        List<LocalPicVo> selPicVos = new ArrayList<LocalPicVo>();
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            for (LocalPicVo localPicVo : localPicVos) {
                if (!localPicVo.isShowChk() || !localPicVo.isSel()) {
                    continue;
                }
                selPicVos.add(localPicVo);
            }
        }
        return selPicVos;
    }

    /**
     * Counts sel only, without showChk. In selection mode the two agree, because every item shows
     * its checkbox there.
     */
    private int getSelectedPicCount() {
        int selCount = 0;
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo localPicVo : localPicVos) {
                if (localPicVo.isSel()) {
                    selCount++;
                }
            }
        }
        return selCount;
    }

    private int countNotBackuped(List<LocalPicVo> localPicVos) {
        if (localPicVos == null) {
            return 0;
        }
        int selCount = 0;
        for (LocalPicVo localPicVo : localPicVos) {
            if (!localPicVo.isBackuped()) {
                selCount++;
            }
        }
        return selCount;
    }

    /**
     * 选中所有图片
     */
    private int selAllPics() {
        // Returns the total item count. setSelCount then sees count equal to total and shows the
        // cancel-all label.
        List<PicDayGroup> picsVosList = adapter.getList();
        int selCount = 0;
        for (PicDayGroup picDayGroup : picsVosList) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(true);
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo localPicVo : localPicVos) {
                selCount++;
                localPicVo.setShowChk(true);
                localPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selCount;
    }

    /**
     * 取消全部选定
     */
    private void unSelAllPics() {
        // selModel and showChk stay true, so the screen remains in selection mode with every
        // checkbox empty.
        for (PicDayGroup picDayGroup : adapter.getList()) {
            picDayGroup.setSelAll(false);
            picDayGroup.setSelModel(true);
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo loaLocalPicVo : localPicVos) {
                loaLocalPicVo.setShowChk(true);
                loaLocalPicVo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 选中某分组的所有图片
     *
     * @param grpPosi
     */
    private void selectGroupItems(int grpPosi) {
        localAllPicsVos.get(grpPosi).setSelAll(true);
        List<LocalPicVo> localPicVos = localAllPicsVos.get(grpPosi).getLocalPicVos();
        for (LocalPicVo localPicVo : localPicVos) {
            localPicVo.setSel(true);
            localPicVo.setShowChk(true);
        }
        // Only this group's row is redrawn, since each group is one adapter position.
        adapter.notifyItemChanged(grpPosi);
        int selCount = getSelectedPicCount();
        setSelCount(selCount);
    }

    /**
     * 取消选中某分组的所有图片
     *
     * @param grpPosi
     */
    private void deselectGroupItems(int grpPosi) {
        localAllPicsVos.get(grpPosi).setSelAll(false);
        List<LocalPicVo> childPics = localAllPicsVos.get(grpPosi).getLocalPicVos();
        for (LocalPicVo localPicVo : childPics) {
            localPicVo.setSel(false);
            localPicVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);
        int selCount = getSelectedPicCount();
        if (selCount > 0) {
            setSelCount(selCount);
        } else {
            setSelCount(selCount);
        }
    }

    /**
     * 更新选中数量、全选按钮文字及选中文件大小
     *
     * @param selCount
     */
    public void setSelCount(int selCount) {
        // The select-all label reflects whether every item is selected. For example, 12 of 12
        // shows "取消全选", and 11 of 12 shows "全选".
        FileListStats fileListStats = countPicListSizeAndSelPicListLen();
        if (selCount == fileListStats.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + selCount + " 项");
        // The size covers only items that are both checked and selected, formatted by
        // FileSizeUtils.
        String sizeStr = FileSizeUtils.formetFileSize(fileListStats.getFileListLen());
        tvSelSubTitle.setText("（" + sizeStr + "）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Counts every item but sums sizes only for selected ones, which gives setSelCount both the
     * total and the selected size in one pass.
     */
    private FileListStats countPicListSizeAndSelPicListLen() {
        long picListLen = 0;
        int picCount = 0;
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo localPicVo : localPicVos) {
                picCount++;
                if (!localPicVo.isShowChk() || !localPicVo.isSel()) {
                    continue;
                }
                picListLen += localPicVo.getFileLen();
            }
        }
        FileListStats fls = new FileListStats();
        fls.setCount(picCount);
        fls.setFileListLen(picListLen);
        return fls;
    }

    /**
     * Used for quota problems. The positive button leads to the membership page with the given
     * label.
     */
    private void showTipDialog(String msg, String btnName) {
        CommonDialog commonDialog = new CommonDialog(activity, msg);
        commonDialog.setTitle(getResources().getString(R.string.tip)).setPositiveButton(btnName, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        commonDialog.show();
    }

    /**
     * 上传选中的图片
     */
    private void uploadSelectedPics() {
        // A logged-out user triggers GotoLoginPageEvent, which this activity also receives,
        // finishing the screen.
        if (!UserSession.getInstance().isLoginedStatus()) {
            EventBus.getDefault().post(new GotoLoginPageEvent());
            return;
        }
        // A non-null message means uploading is currently not possible. It is shown in a
        // one-button dialog.
        String enableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (enableInfo != null) {
            CommonDialog commonDialog = new CommonDialog(activity, enableInfo);
            commonDialog.setTitle(getResources().getString(R.string.tip)).setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            commonDialog.hideNegativeBtn();
            commonDialog.show();
            return;
        }
        List<String> selFileList = new ArrayList<>();
        long fileListLen = 0;
        // Only checked, selected items that are not already backed up are uploaded. If every
        // selected file is backed up a hint is shown.
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> picsVoList = picDayGroup.getLocalPicVos();
            for (LocalPicVo localPicVo : picsVoList) {
                if (!localPicVo.isShowChk() || !localPicVo.isSel()) {
                    continue;
                }
                if (localPicVo.isBackuped()) {
                    continue;
                }
                selFileList.add(localPicVo.getPicPath());
                fileListLen += localPicVo.getFileLen();
            }
        }
        if (selFileList.isEmpty()) {
            showToastById(R.string.sel_pic_backuped);
            return;
        }
        // Each result the code handles below maps to one message or dialog: -1 an unknown error, 2
        // the video and GIF upgrade tip, 1 the capacity tip, 3 the expired service tip. Any other
        // value goes on to the upload.
        int result = UploadQuotaChecker.getInstance().checkFiles(selFileList);

        if (result == -1) {
            showToastById(R.string.unknow_err);
            return;
        }
        if (result == 2) {
            showTipDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }

        if (result == 1) {
            showTipDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }

        if (result == 3) {
            showTipDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        // Selection mode is left before the upload page or album popup opens. A norraNoId of 0
        // means no shared album follows.
        restoreDefaultStatus();
        showUploadChoice(selFileList, fileListLen, 0);
    }

    /**
     * 分享时上传未备份过的文件
     *
     * @param unBackupFilePathList
     * @param fileListLen
     */
    private void uploadUnbackupPics(List<String> unBackupFilePathList, long fileListLen, int norraNoId) {
        String enableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (enableInfo != null) {
            CommonDialog commonDialog = new CommonDialog(activity, enableInfo);
            commonDialog.setTitle(getResources().getString(R.string.tip)).setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            commonDialog.hideNegativeBtn();
            commonDialog.show();
            return;
        }
        // Selection mode is left before the quota check, so it closes even when the check then
        // stops the upload.
        restoreDefaultStatus();
        int result = UploadQuotaChecker.getInstance().checkFiles(unBackupFilePathList);
        if (result == -1) {
            showToastById(R.string.unknow_err);
            return;
        }
        if (result == 2) {
            showTipDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }

        if (result == 1) {
            showTipDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }

        if (result == 3) {
            showTipDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        showUploadChoice(unBackupFilePathList, fileListLen, norraNoId);
    }

    private void showUploadChoice(List<String> selFileList, long fileListLen, int norraNoId) {
        // Without cloud albums the upload page opens directly. Otherwise the user first picks
        // target albums in a popup.
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if (melveBexList == null || melveBexList.isEmpty()) {
            Intent intent;
            intent = new Intent(activity, FileUploadActivity.class);
            // Both callers pass lists created as ArrayList, which this cast depends on.
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) selFileList);
            // Only a positive album id is passed on. onActivityResult checks for this extra to
            // continue a share after the upload.
            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }
            startActivityForResult(intent, REQ_CODE_UPLOAD);
            return;
        }
        // 显示上传图片到哪个相册中对话框
        String fileSize = FileSizeUtils.formetFileSize(fileListLen);
        UploadToMelveBexPopup uploadToMelveBexPopup = new UploadToMelveBexPopup(activity, selFileList.size(), fileSize);
        uploadToMelveBexPopup.showMenu(rlContainer, new UploadToMelveBexPopup.AlbumSelectListener() {
            @Override
            public void onClick(List<String> albumNameList) {
                Intent intent = new Intent(activity, FileUploadActivity.class);
                intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) selFileList);
                // An empty album choice still uploads, just without the album name list.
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

    /**
     * Continues a share after an upload started from shareSelectedPics. An album id of zero or
     * less means the upload was not for a share. The uploaded paths join the backed-up ones chosen
     * there, without duplicates, and all are checked and added to the album.
     */
    private void handleUploadResult(int albumId, List<UploadSucFileBean> uploadSucFilePathList) {
        if (albumId <= 0) {
            return;
        }
        if (backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        }
        for (UploadSucFileBean file : uploadSucFilePathList) {
            String filePath = file.getFilePath();
            if (!backupedPicFilePathList.contains(filePath)) {
                backupedPicFilePathList.add(filePath);
            }
        }
        checkShareExistStatus(backupedPicFilePathList);
    }


    /**
     * 删除图片，更新当前图片list显示
     *
     * @param delFilePathList
     */
    private void removeDeletedPics(List<String> delFilePathList) {
        ExpandablePosition position;
        boolean isRemoved = false;
        // Each path is looked up again, because removing items and groups shifts the indexes of
        // the remaining ones.
        for (String filePath : delFilePathList) {
            position = ListPositionUtils.findPosi(localAllPicsVos, filePath);
            if (position != null) {
                int grpPosi = position.getGrpPosi();
                int posi = position.getChildPosi();
                if (grpPosi < 0 || posi < 0) {
                    continue;
                }
                localAllPicsVos.get(grpPosi).getLocalPicVos().remove(posi);
                // A group left with no pictures is removed too, so no empty day header remains.
                if (localAllPicsVos.get(grpPosi).getLocalPicVos().isEmpty()) {
                    localAllPicsVos.remove(grpPosi);
                }
                isRemoved = true;
            }
        }
        if (isRemoved) {
            // This method is reached from several callers. The
            // heights and adapter refresh are always posted to the UI thread. The
            // heights must be recalculated before notifyDataSetChanged, because group sizes have
            // changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 计算每一个Group高度
                    calcItemHeights(localAllPicsVos);
                    adapter.notifyDataSetChanged();

                    // The counter is only refreshed while selection mode is visible, since its
                    // bars are hidden otherwise.
                    if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                        int selCount = getSelectedPicCount();
                        setSelCount(selCount);
                    }
                }
            });
        }
    }

    /**
     * 删除选中的图片文件
     *
     * @param picPathList
     */
    private void deleteSelectedPicFiles(List<String> picPathList) {
        // From Android 11 deletion goes through a MediaStore request that the user confirms. The
        // paths are kept until onActivityResult reports the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toDelPicPathList = picPathList;
            MediaStoreManager.getInstance()
                    .deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, picPathList, REQ_CODE_DEL_PIC);
        } else {
            ArrayList<String> delFilePathList = new ArrayList<>();
            for (String picPath : picPathList) {
                // On older versions files are deleted directly. Only those actually removed are
                // taken out of the list and announced.
                if (new File(picPath).delete()) {
                    delFilePathList.add(picPath);
                }
            }
            // Selection is reset before the removal, and the DelLocalPicEvent carries this
            // activity as sender so this screen ignores its own event.
            restoreDefaultStatus();
            removeDeletedPics(delFilePathList);
            updatePicCountText();
            EventBus.getDefault().post(new DelLocalPicEvent(delFilePathList, activity));
        }
    }

    /**
     * 恢复到非选择模式的默认状态
     */
    private void restoreDefaultStatus() {
        resetData();
        // 初始化为选中状态
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * 复位状态
     */
    private void resetData() {
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }

        if (adapter == null) {
            return;
        }
        // Puts back the default flags that onParseCompleted sets, with all items selected but
        // unchecked, so batch actions see no selection.
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(false);
            for (LocalPicVo localPicVo : picDayGroup.getLocalPicVos()) {
                localPicVo.setShowChk(false);
                // 初始化为选中状态
                localPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void calcItemHeights(List<PicDayGroup> localPicsGroupVos) {
        int picHeight = CustomApp.getInstance().getImgViewHeight();
        int colCount = CustomApp.getInstance().getPicShowColCount();
        for (PicDayGroup picDayGroup : localPicsGroupVos) {
            // Group height is rows of thumbnails plus a 2-pixel gap between rows. With 4 columns,
            // 8 items give 2 rows, picHeight*2 + 2. 10 items give 3 rows, picHeight*3 + 4. Up to 4
            // items give one row of picHeight.
            int rowCount = picDayGroup.getLocalPicVos().size() / colCount;
            if (picDayGroup.getLocalPicVos().size() <= colCount) {
                picDayGroup.setItemHeight(picHeight);
            } else {
                if (picDayGroup.getLocalPicVos().size() % colCount == 0) {
                    // 图片整除
                    picDayGroup.setItemHeight(
                            picHeight * rowCount + (rowCount - 1) * 2);
                } else {
                    // 图片不整除
                    picDayGroup.setItemHeight(
                            picHeight * (rowCount + 1) + rowCount * 2);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The activity is restarted rather than rebuilt from saved state. Its list data arrives
        // only through the sticky event.
        restartActivity(activity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicListEvent(PicListEvent picListEvent) {
        // Sticky event from the opening screen, delivered on the main thread during registration
        // in onCreate.
        List<FileItem> picFileList = picListEvent.getPicFileList();
        albumType = picListEvent.getAlbumType();
        albumName = picListEvent.getAlbumName();
        dirPath = picListEvent.getDirPath();
        // System albums (albumType 0) with one of these names also listen for newly inserted
        // media.
        if (albumType == 0) {
            tvSubTitle.setVisibility(View.GONE);
            if (albumName.equals(getString(R.string.recently)) || albumName.equals(getString(R.string.video))
                    || albumName.equals(getString(R.string.screen_shot)) || albumName.equals(getString(R.string.footmark))
                    || albumName.equals(getString(R.string.gif))) {
                isNeedListenContentInsertImgEvent = true;
            }
        } else if (albumType == 1) {
            tvSubTitle.setVisibility(View.GONE);
            // 将真实路径替换为更友好的显示效果
            if (dirPath != null) {
                dirPath = dirPath.replace(sdCardDirPath, "内部存储");
            }
        }
        tvTitle.setText(albumName);
        // With no files, only the empty view is shown and no parse is started. A listened system
        // album can still receive inserted images while empty, so the executor and presenter exist.
        if (picFileList == null || picFileList.isEmpty()) {
            rvPics.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
            ivArea.setVisibility(View.GONE);
            executorService = Executors.newSingleThreadExecutor();
            iLocalPicListPresenter = new PicListPresenterImpl(LocalPicListActivity.this);
            return;
        }
        rvPics.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        // A new executor is created for each delivered event, so background tasks use the latest
        // one.
        executorService = Executors.newSingleThreadExecutor();

        iLocalPicListPresenter = new PicListPresenterImpl(LocalPicListActivity.this);
        // The parse is posted to the main looper, so it runs after onCreate has finished. Its
        // results come back through onParseCompleted.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iLocalPicListPresenter.parsePicFileList(picFileList);
            }
        });
        // The sticky event is removed after use, so a later registration does not parse the same
        // list again.
        EventBus.getDefault().removeStickyEvent(picListEvent);
        // The area button follows the extra only when it was passed. Otherwise it keeps its layout
        // state.
        if (getIntent().hasExtra("isShowAreaBtn")) {
            boolean isShowAreaBtn = getIntent().getBooleanExtra("isShowAreaBtn", false);
            if (isShowAreaBtn) {
                ivArea.setVisibility(View.VISIBLE);
            } else {
                ivArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 间隔选择图片
     */
    private void intervalSelectPics() {
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }

        // The selection rule lives in PicSelectionHelper. The count and view are updated only when
        // it reports a change.
        if (PicSelectionHelper.intervalSelLocalPicsVoList(localAllPicsVos)) {
            int selCount = getSelectedPicCount();
            setSelCount(selCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent event) {
        // Only events from a detail page opened here, marked with 1 in openPicDetail, are handled.
        if (event.getPicDetailPageEnter() != 1) {
            return;
        }
        String filePath = event.getPicFilePath();
        ExpandablePosition position = ListPositionUtils.findPosi(localAllPicsVos, filePath);
        if (position == null) {
            return;
        }
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        // A target Y of zero or less is treated as the item having no on-screen position yet, so
        // the list scrolls to its group. The scroll is posted because this handler runs on a
        // background thread.
        if (localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).getTargetY() <= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(final ContentInsertImgEvent event) {
        // Inserts are handled only for the system albums flagged in onPicListEvent.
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
        // Missing or empty files are skipped, since an insert can be reported before the file is
        // written.
        if (file.length() == 0) {
            return;
        }
        // Each album accepts only its own kind of file: any file for recent, screenshot folder
        // files, videos, GIFs, or files with readable longitude and latitude.
        if (albumName.equals(getString(R.string.recently))) {
            iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
        } else if (albumName.equals(getString(R.string.screen_shot))) {
            if (MediaFileUtils.isInSystemScreenShotsAlbum(path)) {
                iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
            }
        } else if (albumName.equals(getString(R.string.video))) {
            if (MediaFileUtils.isVideoFile(path)) {
                iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
            }
        } else if (albumName.equals(getString(R.string.gif))) {
            if (MediaFileUtils.isGifPicFile(path)) {
                iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
            }
        } else if (albumName.equals(getString(R.string.footmark))) {
            if (ExifHelper.readPicFileLonLatInfo(activity, path, MediaUriUtil.getMediaUri(activity, path)) != null) {
                iLocalPicListPresenter.parseContentInsertFile(fileItem, localAllPicsVos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The activity unregisters as soon as it starts finishing, so events posted during the
        // exit animation are not handled.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        // This screen's own deletions are already removed, so events it sent itself are ignored.
        if (event.getSender() == activity) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        // Other screens' deletions are removed here and the count text is updated.
        removeDeletedPics(filePathList);
        updatePicCountText();
    }

    /**
     * Runs on a background thread. Only the adapter refresh is posted to the UI thread.
     */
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
        boolean isUpdated = false;
        for (String filePath : filePathList) {
            // Only files in a system album are updated from this batch event.
            if (!MediaFileUtils.isInSystemAlbum(filePath)) {
                continue;
            }
            ExpandablePosition expandablePosition = ListPositionUtils.findPosi(adapter.getList(), filePath);
            if (expandablePosition == null) {
                continue;
            }
            int grpPosi = expandablePosition.getGrpPosi();
            int childPosi = expandablePosition.getChildPosi();
            LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(filePath);
            if (locationFilePo == null) {
                continue;
            }
            String addr = locationFilePo.getAddr();
            if (TextUtils.isEmpty(addr)) {
                continue;
            }
            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }
            // The item's address is set, then the group's label is rebuilt from its distinct
            // non-empty item addresses. For example, items with A, A and B pass [A, B] to
            // mergePicVosAddr.
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
            isUpdated = true;

            List<String> addrList = new ArrayList<>();
            for (LocalPicVo localPicVo : adapter.getList().get(grpPosi).getLocalPicVos()) {
                if (!TextUtils.isEmpty(localPicVo.getAddr())) {
                    if (!addrList.contains(localPicVo.getAddr())) {
                        addrList.add(localPicVo.getAddr());
                    }
                }
            }

            if (!addrList.contains(addr)) {
                addrList.add(addr);
            }
            adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addrList));
        }
        if (isUpdated) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOnePicGeoInfoParseCompletedEvent(OnePicGeoInfoParseCompletedEvent event) {
        // Screenshot and GIF albums do not show address updates from single-file geo events.
        if (albumName.equals(getString(R.string.screen_shot)) || albumName.equals(getString(R.string.gif))) {
            return;
        }
        String filePath = event.getFileItem().getPath();
        if (TextUtils.isEmpty(filePath) || adapter == null) {
            return;
        }
        ExpandablePosition expandablePosition = ListPositionUtils.findPosi(adapter.getList(), filePath);
        if (expandablePosition == null) {
            return;
        }
        int grpPosi = expandablePosition.getGrpPosi();
        int childPosi = expandablePosition.getChildPosi();
        LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(filePath);
        if (locationFilePo == null) {
            return;
        }
        String addr = locationFilePo.getAddr();
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        // Same merge as the batch handler, but for one file, and the refresh is always posted once
        // an address is set.
        adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);

        List<String> addrList = new ArrayList<>();
        for (LocalPicVo localPicVo : adapter.getList().get(grpPosi).getLocalPicVos()) {
            if (!TextUtils.isEmpty(localPicVo.getAddr())) {
                if (!addrList.contains(localPicVo.getAddr())) {
                    addrList.add(localPicVo.getAddr());
                }
            }
        }

        if (!addrList.contains(addr)) {
            addrList.add(addr);
        }
        adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addrList));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String picEncodeName = event.getEncodeName();
        if (TextUtils.isEmpty(picEncodeName) || adapter == null) {
            return;
        }
        // Files are matched by encode name because a removal from a cloud album carries no local
        // path. The matched file is marked not backed up.
        ExpandablePosition position = ListPositionUtils.findPosiByEncodeName(adapter.getList(), picEncodeName);
        if (position == null) {
            return;
        }
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
        adapter.notifyItemChanged(grpPosi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Background tasks already queued may still finish, but no new ones are accepted.
        if (executorService != null) {
            executorService.shutdown();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        // Finishes this screen when a login page is requested, including from uploadSelectedPics
        // here.
        finish();
    }

    // 文件上传成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent event) {
        // Also reached by the event this activity posts after its own upload result. It stores
        // each file's encode name along with the backed-up flag.
        List<UploadSucFileBean> picPathList = event.getPicFileList();
        if (picPathList == null || picPathList.isEmpty()) {
            return;
        }
        boolean isUpdated = false;
        for (UploadSucFileBean file : picPathList) {
            ExpandablePosition position = ListPositionUtils.findPosi(localAllPicsVos, file.getFilePath());
            if (position == null) {
                continue;
            }
            int grpPosi = position.getGrpPosi();
            int childPosi = position.getChildPosi();
            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(file.getEncodeName());
            isUpdated = true;
        }
        if (isUpdated) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The counts are computed on the calling thread, which can be the executor or the UI
     * thread. Only the text update is posted to the UI thread.
     */
    private void updatePicCountText() {
        if (adapter == null) {
            return;
        }
        // Counting walks all groups, and the results are final copies handed to the UI runnable.
        PicVideoCount picVideoCount = PicVideoCounter.count(localAllPicsVos);
        final int finalPicCount = picVideoCount.getPicCount();
        final int finalVideoCount = picVideoCount.getVideoCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPicCountText(finalPicCount, finalVideoCount);
            }
        });
    }
}
