/*
 * Shows one city's local pictures and videos as dated groups in a fast-scroll list, and lets the
 * user select pictures to delete, upload, collect, uncollect or share to an album. A sticky
 * CityPicListEvent delivers the file list when onCreate registers with EventBus; the presenter
 * parses it and calls back onParseCompleted, which builds the adapter and starts a single-thread
 * executor task for location data, the count text and backed-up marking. The selection flags live
 * on the FileScanGroup and LocalPicVo objects, and the visibility of rlTopBarSelStatus serves as
 * the selection-mode flag. Sharing runs picker dialog, optional upload through FileUploadActivity,
 * the onActivityResult upload branch, checkPicsExistOnServer, then the presenter's existence check
 * and album add callbacks.
 */
package com.mx.brivotor.moudle.localpic.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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
import com.mx.brivotor.events.CityPicListEvent;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileUploadSucEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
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

import adapter.LocalPicAdapter;

import backup.BackupedPicService;

import callback.ParseCallback;
import callback.ShareCallback;

import com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener;

import collect.CollectPicPo;
import collect.CollectPicService;

import dialog.CommonDialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import info.PicListSizeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lbs.LbsInfoHelper;

import manager.FileUploadChecker;
import manager.FileUploadHelper;
import manager.LoginManager;

import menu.AlbumPicMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import position.PicPosition;

import presenter.LocalPicListPresenter;
import presenter.LocalPicListPresenterImpl;
import presenter.LocalPicSharePresenter;
import presenter.LocalPicSharePresenterImpl;

import share.ShareAlbumPickerDialog;

import tools.BitmapCropUtil;
import tools.MediaStoreHelper;
import tools.PicIntervalSelector;
import tools.PicMediaCount;
import tools.PicMediaCounter;
import tools.PicVideoCountParser;
import tools.SpanPosUtil;

import util.CityUtils;
import util.DateFormatUtils;
import util.FileSizeUtils;
import util.MediaFileUtil;
import util.RecyclerScrollHelper;
import util.ViewAnimUtil;

import vo.FileScanGroup;

/**
 * Acts as the parse callback for LocalPicListPresenterImpl (onParseCompleted) and as the share
 * callback for LocalPicSharePresenterImpl (the existence-check and add-to-album success and
 * failure methods).
 */
public class LocalCityPicListActivity extends BaseActivity implements ParseCallback, ShareCallback {

    /**
     * Request code for opening LocalPicDetailActivity from openPicDetail; onActivityResult checks
     * it before handling the detail page's result.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    /**
     * Request code for FileUploadActivity; its result carries the uploaded file list and, when
     * sharing, the norraNoId extra that continues the share flow.
     */
    public final int REQ_CODE_UPLOAD = 10002;
    /**
     * Request code passed to MediaStoreHelper for deletion on Android 11 and above; the user's
     * answer comes back in onActivityResult, which then removes toDelPicPathList from the list.
     */
    public final int REQ_CODE_DEL_PIC = 10011;

    /**
     * Self reference, set in onCreate, used by anonymous listeners and the static helper methods
     * that need the activity instance.
     */
    public LocalCityPicListActivity activity; // this
    public RelativeLayout rlContainer; // 根布局

    public SmartRefreshLayout refreshLayout;
    public FastScrollRecyclerView rvPics;
    /**
     * Single-thread executor for database reads, pixel sampling and location matching. It is
     * created in onCityPicListEvent, or on demand in checkPicsExistOnServer, and shut down in
     * onDestroy; callers check isShutdown before submitting.
     */
    public ExecutorService executorService;

    /**
     * Group position whose date is shown in the shortcut panel; -1 means nothing is shown, so the
     * next updateShortcutInfo call for any position goes ahead.
     */
    public int curFirstVisibleItemPosition = -1;
    public TextView tvShortcutDate;
    public TextView tvShortcutWeekDay;
    public TextView tvShortcutAddr;
    public RelativeLayout rlShortcutInfo;

    // 底部栏
    public TextView tvCount;

    public ImageButton ibBack;
    public TextView tvTitle;
    public RelativeLayout rlTopBarSelStatus;
    public TextView tvSel; // 全选、取消全选
    public ImageButton ibSelClose; // 退出范围选模式
    public TextView tvSelTitle;// 选中
    public TextView tvSelSubTitle;// 选中
    public TextView tvCollect; // 收藏、取消收藏

    // 批量处理布局
    public LinearLayout llBottomBarSelStatus;
    public LinearLayout llDelPic;
    public LinearLayout llUpload;
    public LinearLayout llCollect;
    public LinearLayout llShare;
    public TextView tvIntervalSel; // 间隔选

    public String sdCardDirPath;// sd路径


    public LocalPicAdapter adapter;
    /**
     * Parsed groups, one per list row; a (grpPosi, childPosi) pair indexes a group and then a
     * picture inside it. Null or empty until onParseCompleted gets a non-empty list.
     */
    public List<FileScanGroup> localAllPicsVos;// 本地所有被分组了的图片列表

    /**
     * Paths handed to the Android 11+ media store delete request, kept until the REQ_CODE_DEL_PIC
     * result arrives.
     */
    public List<String> toDelPicPathList;


    public LinearLayoutManager linearLayoutManager;
    public LocalPicListPresenter iLocalPicListPresenter;

    public LocalPicSharePresenter iLocalPicSharePresenter;
    /**
     * Paths of backed-up pictures for the share flow; sharePics replaces it and
     * markBackupedPicPaths clears and refills it before the server check.
     */
    public List<String> backupedPicFilePathList;

    /**
     * Album picked in the share dialog; onCheckPicListExistStatusSuc reads its album id when it
     * adds the existing pictures.
     */
    public CloudNorraNoSummaryVo cloudNorraNoSummaryVo; // 分享的相册

    /**
     * Registers with EventBus after the views are bound, because registering delivers the sticky
     * CityPicListEvent at once and its handler writes to tvTitle and starts parsing.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_local_city_pics_list);
        activity = this;
        // Root of external storage, taken once when the page is created.
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        initViews();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Views must be bound before listeners are set and before resetShortcutInfo touches the
     * shortcut text views.
     */
    private void initViews() {
       bindViews();
       bindListeners();
       resetShortcutInfo();

        // With gesture navigation the navigation bar is made transparent, so the bottom batch bar
        // gets the navigation bar height as bottom padding to keep its buttons above it.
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

             // Height in pixels from ImmersionBar; it replaces only the bottom padding and keeps
             // the other three sides.
             int inc = ImmersionBar.getNavigationBarHeight(activity);
             llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(),
                     llBottomBarSelStatus.getPaddingTop(),
                     llBottomBarSelStatus.getPaddingRight(),
                     inc);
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

        // The same layout manager is queried for visible positions by the shortcut panel, the
        // shared element callback and scrollToPosition.
        linearLayoutManager = new LinearLayoutManager(this);
        rvPics.setLayoutManager(linearLayoutManager);

        // The page starts outside selection mode, so both batch bars are hidden and
        // pull-to-refresh is on.
        hideBatchProcessLayout(); // 进来的时候默认隐藏
    }

    /**
     * Only registers the exit shared element callback; the list data arrives later through the
     * sticky event.
     */
    private void initData() {

        // 共享元素播放动画
        setExitSharedElementCallback(new SharedElementCallback() {
            // Runs when the detail page returns, pointing the transition at the thumbnail of the
            // picture the detail page last showed; names and sharedElements are left unchanged
            // when the adapter, the path, the list or the view is missing.
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (adapter == null) {
                    return;
                }

                // The path is kept on CustomApp so the detail page can leave it there for this
                // callback to read.
                String lastLocalExitPicPath = CustomApp.getInstance().getExitLocalPicPath();
                if (lastLocalExitPicPath == null || lastLocalExitPicPath.isEmpty()) {
                    return;
                }

                List<FileScanGroup> source = adapter.getList(); // 图片集合
                if (source == null || source.isEmpty()) {
                    return;
                }

                PicPosition posi = CityUtils.findPosi(source, lastLocalExitPicPath); // 查找位置

                // Cleared right after the lookup, whether or not a position was found, so a later
                // transition does not reuse a stale path.
                CustomApp.getInstance().setExitLocalPicPath(null);

                if (posi == null) {
                    return;
                }

                // Each list row is one group, so grpPosi is compared with adapter positions while
                // childPosi picks the picture inside the row.
                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();
                if (grpPosi < 0 || childPosi < 0) {
                    return;
                }

                final View selectedImageView = source.get(grpPosi).getLocalPicVos().get(childPosi).getAnchorView();// 获取对应图片view
                if (selectedImageView == null) {
                    return;
                }

                // Example: rows 3 to 6 visible and grpPosi 8 clears both maps, so no shared
                // element is animated to a row that is off screen.
                int firstVisiblePosi = linearLayoutManager.findFirstVisibleItemPosition();  // 获取当前可见Item的位置
                int lastVisiblePosi = linearLayoutManager.findLastVisibleItemPosition();

                if (grpPosi > lastVisiblePosi || grpPosi < firstVisiblePosi) {  // 若跳转的位置超过当前可见Item，将sharedElements置空
                    names.clear();
                    sharedElements.clear();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        names.add(selectedImageView.getTransitionName());
                        // The key has the same form as the transition name built in openPicDetail;
                        // group 2, child 5 gives "picgp2cp5".
                        sharedElements.put("picgp" + grpPosi + "cp" + childPosi, selectedImageView);
                    }
                }
            }
        });
    }


    /**
     * The casts have to match the view types declared in activity_local_city_pics_list for each
     * id.
     */
    private void bindViews() {
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvPics = (FastScrollRecyclerView) findViewById(R.id.rv_pics);
        tvCount = (TextView) findViewById(R.id.tv_count);

        rlTopBarSelStatus = (RelativeLayout) findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = (LinearLayout) findViewById(R.id.ll_bottom_bar_batch);

        tvSelTitle = (TextView) findViewById(R.id.tv_sel_title); // 选了多少个
        tvSel = (TextView) findViewById(R.id.tv_sel); // 全选 or 取消全选切换
        tvSelSubTitle = (TextView) findViewById(R.id.tv_sel_sub_title); // 选择了总共多少M
        ibSelClose = (ImageButton) findViewById(R.id.ib_select_close);

        llDelPic = (LinearLayout) findViewById(R.id.ll_del);
        llUpload = (LinearLayout) findViewById(R.id.ll_upload);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect); // 收藏 or 取消收藏切换
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvIntervalSel = (TextView) findViewById(R.id.tv_interval_sel);

        rlShortcutInfo = (RelativeLayout) findViewById(R.id.rl_shortcut_info);
        tvShortcutDate = (TextView) findViewById(R.id.tv_shortcut_date);
        tvShortcutWeekDay = (TextView) findViewById(R.id.tv_shortcut_week_day);
        tvShortcutAddr = (TextView) findViewById(R.id.tv_shortcut_addr);
    }

    /**
     * Wires the back button, fast-scroll and scroll listeners for the date shortcut panel, and the
     * batch bar actions.
     */
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Grabbing the fast-scroll thumb hides the date shortcut panel if it is showing; the other
        // fast-scroll callbacks do nothing.
        rvPics.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                if (rlShortcutInfo.getVisibility() == View.GONE) {
                    return;
                }
                resetShortcutInfo();
            }

            @Override
            public void onFastScrolling() {
            }

            @Override
            public void onFastScrollStop() {
            }

            @Override
            public void onFastScrollToBottom() {
            }
        });

        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every onScrolled call that gets past the selection-mode and empty-list
            // checks.
            int lastVisiblePosition;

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
                // The top selection bar's visibility acts as the selection-mode flag here and in
                // goBack and removePicsFromList.
                if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) { // 选择模式下不显示快捷信息
                    return;
                }

                // 判断当前是否有图片列表
                List<FileScanGroup> list = adapter.getList();
                if (list == null || list.isEmpty()) {
                    return;
                }

                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // Scrolling up hides the panel and resets curFirstVisibleItemPosition to -1.
                if (dy < 0) { // 向上划
                    resetShortcutInfo();
                    return;
                }

                // Downward moves of 1 or 2 pixels are ignored; the panel also waits until at least
                // the third row is visible, so lastVisible 1 shows nothing.
                if (dy > 2) { // 向下划
                    if (lastVisiblePosition < 2) {
                        return;
                    }
                    // The panel shows the date, weekday and address of the first visible group.
                    updateShortcutInfo(linearLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });


        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreDefaultStatus(); // 恢复默认状态
            }
        });

        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the toggle state; setSelCount and restoreDefaultStatus write
                // the same two strings, so the comparisons must match them exactly.
                String curText = tvSel.getText().toString();

                if (curText.equals("全选")) {
                    // selAllPics returns the total picture count, so setSelCount sees selCount
                    // equal to the total and switches the label to cancel.
                    int selCount = selAllPics();
                    setSelCount(selCount);
                } else if (curText.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        llDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadSelectedPics();
            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label, compared against the collect and cancel_collect string resources,
                // decides which of the two actions runs.
                String curText = tvCollect.getText().toString();
                if (curText.equals(getResources().getString(R.string.collect))) {

                    collectPics();
                } else if (curText.equals(getResources().getString(R.string.cancel_collect))) {

                    cancelCollectPics();
                }

            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePics();
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalSelectPics();
            }
        });
    }





    /**
     * In selection mode, back leaves selection mode and keeps the page; otherwise it closes the
     * page.
     */
    private void goBack() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
        } else {
            finish();
        }
    }

    /**
     * The back key is consumed here so it follows goBack instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击返回键
                goBack();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Called by the presenter with the parsed groups. A null or empty result leaves adapter null,
     * which the adapter null checks in the event handlers and refreshCountText rely on.
     */
    @Override
    public void onParseCompleted(List<FileScanGroup> localAllPicsVos) {
        this.localAllPicsVos = localAllPicsVos;
        if (localAllPicsVos == null) {
            return;
        }

        if (localAllPicsVos.isEmpty()) {
            return;
        }

        // The adapter is given the same list reference kept in localAllPicsVos, and the handlers
        // below index both by the same positions.
        adapter = new LocalPicAdapter(activity, rvPics, this.localAllPicsVos, false);
        rvPics.setAdapter(adapter);
        // Without an item animator, notifyItemChanged redraws a row without RecyclerView's change
        // animation.
        rvPics.setItemAnimator(null);

        // 绑定事件
        adapter.setOnPicItemClickListener(new LocalPicAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int grpPosi, int childPosi, View itemView) {
                openPicDetail(grpPosi, childPosi, itemView);
            }
        });

        adapter.setOnPicItemLongClickListener(new LocalPicAdapter.OnPicItemLongClickListener() {
            @Override
            public void onItemLongClick(int grpPosi, int childPosi) {
                toggleGroupSelection(grpPosi, childPosi); // 长按显示选中模式
            }
        });

        adapter.setOnSelectTxtClickListener(new LocalPicAdapter.OnSelectTxtClickListener() {
            @Override
            public void onClick(int grpPosi) {
                // Tapping a group's select text toggles the whole group based on its selAll flag.
                if (localAllPicsVos.get(grpPosi).isSelAll()) { // 如果是全选状态
                    deselectGroup(grpPosi); // 取消全选
                } else { // 非全选状态
                    selectGroup(grpPosi);
                }
            }
        });
        adapter.setOnCheckClickListener(new LocalPicAdapter.OnCheckClickListener() {
            @Override
            public void onClick(int grpPosi, int childPosi) {
                // A tap on a single checkbox flips that picture; setPicChecked then updates the
                // group flag and the counts.
                List<LocalPicVo> picVoList = localAllPicsVos.get(grpPosi).getLocalPicVos();
                if (picVoList == null || picVoList.isEmpty()) {
                    return;
                }

                LocalPicVo localPicVo = picVoList.get(childPosi);
                if (localPicVo.isSel()) {  // 选中状态
                    setPicChecked(grpPosi, childPosi, false);
                } else {  // 未选中状态
                    setPicChecked(grpPosi, childPosi, true);
                }
            }
        });

        adapter.setOnSwipeSelectListener(new LocalPicAdapter.OnSwipeSelectListener() {
            @Override
            public void onStartSwipe() {
                // Arms the swipe so the first picture reached records the starting state.
                isSwipeStartRecord = true;
            }

            @Override
            public void onSwipe(int grpPosi, int childPosi) {
                List<LocalPicVo> picVoList = adapter.getList().get(grpPosi).getLocalPicVos();
                if (picVoList == null || picVoList.isEmpty()) {
                    return;
                }

                // Positions past the end of the group's picture list are ignored.
                if (childPosi >= picVoList.size()) {
                    return;
                }

                boolean curChecked = picVoList.get(childPosi).isSel();

                // The first picture swiped decides the direction for the rest of the gesture.
                if (isSwipeStartRecord) { // 记录第一次手动滑动的图片的第一次选中状态
                    isSwipeStartItemChecked = curChecked;
                    isSwipeStartRecord = false;
                }

                // Every swiped picture gets the opposite of that first state; a swipe starting on
                // an unchecked picture checks all pictures it passes, and one starting on a
                // checked picture unchecks them.
                if (isSwipeStartItemChecked) {  // 选中状态
                    setPicChecked(grpPosi, childPosi, false);
                } else {  // 未选中状态
                    setPicChecked(grpPosi, childPosi, true);
                }
            }
        });

        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }

        if (executorService.isShutdown()) {
            return;
        }

        // The background steps run in order: location info, count text, then two-phase backed-up
        // marking; UI refreshes from them are posted with runOnUiThread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // lbs
                runLoadLbsInfo(); // 加载lbs信息

                // 更新显示数量
                refreshCountText();

                // 判断用户是否已登录
                LoginManager loginManager = LoginManager.getInstance();
                // Backed-up marking runs only for logged-in users, against the records in the
                // local backup database.
                if (loginManager.isLoginedStatus()) {
                    // 判断图片列表中哪些图片已经备份
                    List<BackupedPicPo> backupedPicPoList = BackupedPicService.getInstance(getActivity(LocalCityPicListActivity.this)).findAllRec();
                    // With no backup records, the marking steps are skipped and each picture keeps
                    // its current backed-up flag.
                    if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
                        return;
                    }

                    // 获取备份图片和原图中的位置信息
                    List<LocalPicVo> matchedVos = findBackupedPosisStatic(LocalCityPicListActivity.this, backupedPicPoList);
                    if (matchedVos.isEmpty()) {
                        return;
                    }

                    // 将已经备份的图片打标签
                    markBackupedStatusStatic(LocalCityPicListActivity.this, backupedPicPoList, matchedVos);
                }
            }
        });
    }

    /**
     * The static accessors below forward to the given activity's members and are called from
     * anonymous classes.
     */
    private static LocalPicSharePresenter getSharePresenter(LocalCityPicListActivity activity) {
        return activity.iLocalPicSharePresenter;
    }

    private static String findEncodeNameStatic(LocalCityPicListActivity activity, List<BackupedPicPo> backupedPicPoList, String picFilePath) {
        return activity.findEncodeName(backupedPicPoList, picFilePath);
    }

    // 从图片文件中获取encode name, 比对分块的hex sampling，且相同文件
    private String findEncodeName(List<BackupedPicPo> backupedPicPoList, String picFilePath) {
        // Videos match a backup record by file length alone; pictures need both the same length
        // and the same pixel hex sampling. The first matching record wins, and null comes back for
        // an empty record list, an empty path or no match.
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(picFilePath)) {
            return null;
        }

        // File.length returns 0 for a path that does not exist, so a missing file matches only
        // records whose length is 0.
        long picFileTotalSize = new File(picFilePath).length();
        if (MediaFileUtil.isVideoFile(picFilePath)) {
            for (BackupedPicPo po : backupedPicPoList) {
                if (po.getFileLen() == picFileTotalSize) {
                    return po.getEncodeName();
                }
            }
        } else { // 图片
            String rgbHexSampling = BitmapCropUtil.getPixelRgbHexSampling(picFilePath);
            for (BackupedPicPo po : backupedPicPoList) {
                if (po.getFileLen() == picFileTotalSize) {
                    // When sampling returns null no picture record can match, so a picture with
                    // equal length is skipped.
                    if (rgbHexSampling == null) {
                        continue;
                    }
                    if (rgbHexSampling.equals(po.getHexSampling())) {
                        return po.getEncodeName();
                    }
                }
            }
        }

        return null;
    }

    // 检查服务器上是否有某些图片不存在，请求图片的encode
    private static void checkExistStatusStatic(LocalCityPicListActivity activity, List<String> picPathList) {
        // Static entry used by the share picker listener when every selected picture is already
        // backed up.
        activity.checkPicsExistOnServer(picPathList);
    }

    // 检查服务器上是否有某些图片不存在，请求图片的encode
    private void checkPicsExistOnServer(List<String> picPathList) {
        // Backup records are read on the calling thread; matching runs on the executor, and the
        // presenter call or loading dismissal is posted back to the UI thread. The loading dialog
        // stays up until a ShareCallback result hides it.
        List<BackupedPicPo> backupedPicPoList = BackupedPicService.getInstance(activity).findAllRec();
        // Created here when the list was never parsed; a shut-down executor ends the call before
        // the loading dialog is shown.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }

        // 显示loading
        showLoadingById(R.string.sharing);

        // Filled on the executor thread and read only in the posted UI runnable, after the loop
        // has finished.
        List<String> existStatusEncodeNameList = new ArrayList<>();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String picFilePath : picPathList) {
                    String encodeName = findEncodeNameStatic(LocalCityPicListActivity.this, backupedPicPoList, picFilePath);

                    // Paths with no matching backup record get no encode name and are left out of
                    // the server check.
                    if (TextUtils.isEmpty(encodeName)) {
                        continue;
                    }

                    existStatusEncodeNameList.add(encodeName);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!existStatusEncodeNameList.isEmpty()) {
                            LocalPicSharePresenter localPicSharePresenter = getSharePresenter(LocalCityPicListActivity.this);
                            // The share presenter is created on the first share and reused
                            // afterwards.
                            if (localPicSharePresenter == null) {
                                setSharePresenter(LocalCityPicListActivity.this, new LocalPicSharePresenterImpl(getActivity(LocalCityPicListActivity.this)));
                            }
                            getSharePresenter(LocalCityPicListActivity.this).checkPicListExistStatus(existStatusEncodeNameList);
                        } else {
                            // No encode names means nothing to check, so the loading dialog is
                            // removed here instead of in a callback.
                            hideLoading(LocalCityPicListActivity.this);
                        }
                    }
                });
            }
        });
    }

    private static void hideLoading(LocalCityPicListActivity activity) {
        activity.dismissLoading();
    }

    /**
     * Instead of rebuilding from the saved bundle, the activity is restarted through
     * restartActivity.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restartActivity(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on a background thread. Only events with picDetailPageEnter 1, the value
     * openPicDetail sets, scroll this list to the group of the picture being viewed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent event) {
        if (event.getPicDetailPageEnter() != 1) {
            return;
        }

        PicPosition picPosi = CityUtils.findPosi(localAllPicsVos, event.getPicFilePath());
        if (picPosi == null) {
            return;
        }

        final int grpPosi = picPosi.getGrpPosi();
        final int childPosi = picPosi.getChildPosi();

        if (grpPosi < 0 || childPosi < 0) {
            return;
        }

        // A targetY above zero ends the handler without scrolling; otherwise the scroll is posted
        // to the UI thread because this handler runs in the background.
        float targetY = localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).getTargetY();
        if (targetY > 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent event) {
        List<UploadSucFileBean> picFileList = event.getPicFileList();
        if (picFileList == null || picFileList.isEmpty()) {
            return;
        }

        boolean hasPicChanged = false;
        // This event is also posted by this activity from onActivityResult after an upload
        // returns.
        for (UploadSucFileBean fileBean : picFileList) {
            PicPosition posi = CityUtils.findPosi(localAllPicsVos, fileBean.getFilePath());
            if (posi == null) {
                continue;
            }

            int grpPosi = posi.getGrpPosi();
            int childPosi = posi.getChildPosi();

            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }

            // 标签变成已经备份
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
            // 打上encode标签
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(fileBean.getEncodeName());
            hasPicChanged = true;
        }

        if (hasPicChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky, so a list posted before this page opened is still delivered when onCreate registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCityPicListEvent(CityPicListEvent event) {
        List<FileItem> picFileList = event.getPicFileList();
        String cityName = event.getCityName();
        // Commas are removed from the city name; "A,B" becomes "AB". An empty or null name is set
        // as is.
        if (!TextUtils.isEmpty(cityName)) {
            if (cityName.contains(",")) {
                cityName = cityName.replace(",", "");
            }
        }

        tvTitle.setText(cityName);

        // The executor must exist before parsing, because onParseCompleted submits its background
        // task to it; a null file list leaves both executor and presenter unset.
        if (picFileList != null) {
            executorService = Executors.newSingleThreadExecutor();
            iLocalPicListPresenter = new LocalPicListPresenterImpl(this);
            iLocalPicListPresenter.parsePicFileList(picFileList);
        }
        // Removing the sticky event stops it being delivered again to the next subscriber that
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Runs on the UI thread, so removePicsFromList changes the list on the same thread that the
     * adapter reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        // Events this page posted itself are ignored, because deletePicsFromStorage and the
        // REQ_CODE_DEL_PIC branch remove the pictures before posting.
        if (event.getSender() == activity) {
            return;
        }

        if (adapter == null) {
            return;
        }

        List<String> picPathList = event.getFilePathList();
        if (picPathList == null || picPathList.isEmpty()) {
            return;
        }

        removePicsFromList(picPathList);
        refreshCountText();
    }

    /**
     * Clears the backed-up flag on the picture whose encode name matches and redraws only that
     * group's row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        if (TextUtils.isEmpty(encodeName)) {
            return;
        }

        if (adapter == null) {
            return;
        }

        PicPosition posi = CityUtils.findPosiByEncodeName(adapter.getList(), encodeName);
        if (posi == null) {
            return;
        }

        int grpPosi = posi.getGrpPosi();
        int childPosi = posi.getChildPosi();

        if (grpPosi < 0 || childPosi < 0) {
            return;
        }

        adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
        adapter.notifyItemChanged(grpPosi);
    }

    /**
     * Each path is looked up again after the previous removal because removals shift positions.
     * Example: a group of two pictures loses the first, and the second removal empties it, so the
     * group itself is removed and later groups move up one index.
     */
    private void removePicsFromList(List<String> picPathList) {
        boolean isPicListChanged = false;
        for (String picPath : picPathList) {
            PicPosition posi = CityUtils.findPosi(localAllPicsVos, picPath);
            if (posi == null) {
                continue;
            }

            int grpPosi = posi.getGrpPosi();
            int childPosi = posi.getChildPosi();

            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }

            // The group is removed only once it has no pictures left, so no empty row stays in the
            // list.
            localAllPicsVos.get(grpPosi).getLocalPicVos().remove(childPosi);
            if (localAllPicsVos.get(grpPosi).getLocalPicVos().isEmpty()) {
                localAllPicsVos.remove(grpPosi);
            }
            isPicListChanged = true;
        }

        if (isPicListChanged) { // 存在更新
            // Row heights are recomputed before the refresh because a group can lose a whole row
            // of thumbnails.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateItemHeights(localAllPicsVos);
                    adapter.notifyDataSetChanged();
                    // In selection mode the top bar count, size and select-all label are
                    // recomputed after removal.
                    if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
                        int selCount = getSelCount(LocalCityPicListActivity.this);
                        setSelCount(selCount); // 更新状态栏的数量，重新判断是否为全选，更新大小数量
                    }
                }
            });
        }
    }

    /**
     * Static wrapper around countSelectedPics for the posted runnable in removePicsFromList.
     */
    private static int getSelCount(LocalCityPicListActivity activity) {
        return activity.countSelectedPics();
    }

    /**
     * Counts pictures with the selected flag, whether or not the checkbox is shown; resetData
     * leaves every picture selected, so outside selection mode this equals the total.
     */
    private int countSelectedPics() {
        int selCount = 0;

        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> list = group.getLocalPicVos();
            if (list == null) {
                continue;
            }

            for (LocalPicVo localPicVo : list) {
                if (localPicVo.isSel()) {
                    selCount++;
                }
            }
        }

        return selCount;
    }

    // 统计所有图片的数量，以及选中图片的总大小
    private PicListSizeInfo countPicListSizeAndSelPicListLen() {
        // Returns the total number of pictures and the byte size of those that are both shown with
        // a checkbox and selected.
        int count = 0;
        long selLen = 0;

        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> list = group.getLocalPicVos();
            if (list == null) {
                continue;
            }

            for (LocalPicVo localPicVo : list) {
                count++;
                if (localPicVo.isShowChk() && localPicVo.isSel()) {
                    selLen += localPicVo.getFileLen();
                }
            }
        }

        PicListSizeInfo sizeInfo = new PicListSizeInfo();
        sizeInfo.setCount(count);
        sizeInfo.setFileListLen(selLen);
        return sizeInfo;
    }

    // 更新顶部栏的选中数量和大小
    public void setSelCount(int selCount) {
        // Example: 12 of 12 selected shows the cancel-select-all label, while 11 of 12 shows
        // select all; the subtitle shows the formatted size of the checked pictures.
        PicListSizeInfo sizeInfo = countPicListSizeAndSelPicListLen();
        if (selCount == sizeInfo.getCount()) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }

        tvSelTitle.setText("选中 " + selCount + " 项");
        String sizeStr = FileSizeUtils.formetFileSize(sizeInfo.getFileListLen());
        tvSelSubTitle.setText("（" + sizeStr + "）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    // 加载图片的位置信息
    private void runLoadLbsInfo() {
        // Runs on the executor thread; LbsInfoHelper writes location data into the groups and
        // returns how many it reset.
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        if (locationFilePoList == null || locationFilePoList.isEmpty()) {
            return;
        }

        int resetCount = LbsInfoHelper.resetPicLbsInfo(localAllPicsVos, locationFilePoList);
        // Checked after the matching work, so a page that is closing does not get a refresh
        // posted.
        if (isFinishing()) {
            return;
        }

        // A reset count of zero means no group changed, so the list is not redrawn.
        if (resetCount > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Counting runs on the caller's thread and only the text update is posted; nothing happens
     * before an adapter exists.
     */
    private void refreshCountText() {
        if (adapter == null) {
            return;
        }
        PicMediaCount picMediaCount = PicMediaCounter.count(localAllPicsVos);
        final int picCnt = picMediaCount.getPicCount();
        final int videoCnt = picMediaCount.getVideoCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCountTextStatic(LocalCityPicListActivity.this, picCnt, videoCnt);
            }
        });
    }

    private static void updateCountTextStatic(LocalCityPicListActivity activity, int picCnt, int videoCnt) {
        activity.updateCountText(picCnt, videoCnt);
    }

    // 更新底部绿色显示数量文字
    private void updateCountText(int picCnt, int videoCnt) {
        // Example: 5 pictures and 0 videos show only the picture part, 0 and 3 show only the video
        // part, and 0 and 0 show both zero counts.
        if (picCnt == 0) {
            if (videoCnt ==  0) {
                tvCount.setText("0张图片和0个视频");
            } else {
                tvCount.setText(videoCnt + "个视频");
            }
        } else {
            if (videoCnt ==  0) {
                tvCount.setText(picCnt + "张图片");
            } else {
                tvCount.setText(picCnt + "张图片和" + videoCnt + "个视频");
            }
        }
    }

    /**
     * Sets one picture's flag, recomputes whether its whole group is selected, updates that cell
     * through updateInnerItem, then refreshes the top bar count.
     */
    private void setPicChecked(int grpPosi, int childPosi, boolean isChecked) {
        // 添加到要被删除或者被上传的列表
        LocalPicVo localPicVo = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi);
        localPicVo.setSel(isChecked);

        // 判断该组的图片全都被选中了，则显示全选
        List<LocalPicVo> curGrpPicVoList = localAllPicsVos.get(grpPosi).getLocalPicVos();
        // Example: a group of 4 with 3 selected becomes fully selected when the fourth is checked,
        // so count 4 equals size 4 and selAll turns on.
        int count = 0;
        for (LocalPicVo temLocalPicVo : curGrpPicVoList) {
            if (temLocalPicVo.isSel()) {
                count++;
            }
        }

        if (count == curGrpPicVoList.size()) { // 全选了，显示全选图标
            localAllPicsVos.get(grpPosi).setSelAll(true);
            adapter.updateInnerItem(true, grpPosi, childPosi, localPicVo);
        } else { // 单独选
            localAllPicsVos.get(grpPosi).setSelAll(false);
            adapter.updateInnerItem(false, grpPosi, childPosi, localPicVo);
        }

        // 改变选中的数量
        setSelCount(countSelectedPics());
    }


    private void updateShortcutInfo(int curFirstVisibleItemPosition) {
        // 显示信息为 当前第一个可见Item的位置
        if (this.curFirstVisibleItemPosition == curFirstVisibleItemPosition) {
            // Repeated scroll events on the same first row do not redo the panel update.
            return;
        }

        // 判断当前是否有图片列表
        List<FileScanGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Recorded before the panel is filled, so the next call with the same position returns
        // early.
        this.curFirstVisibleItemPosition = curFirstVisibleItemPosition; // 记录本次更新是在哪个位置开始更新的

        // The panel is animated visible through ViewAnimUtil with 200L only when it is hidden.
        if (rlShortcutInfo.getVisibility() != View.VISIBLE) {
            ViewAnimUtil.setShowStateAnimation(rlShortcutInfo, View.VISIBLE, 200L);
        }

        // 设置 左下角 日期 星期 的信息
        FileScanGroup fileScanGroup = list.get(this.curFirstVisibleItemPosition);
        String date = fileScanGroup.getDate();
        String weekDay = fileScanGroup.getWeekDay();

        // The group's raw date is reformatted by DateFormatUtils before display; the weekday is
        // shown as stored.
        String dateStr = DateFormatUtils.formatLocalFileDate(date);

        tvShortcutDate.setText(dateStr);
        tvShortcutWeekDay.setText(weekDay);

        // 如果有地址，显示地址
        if (TextUtils.isEmpty(fileScanGroup.getAddr())) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(fileScanGroup.getAddr());
        }
    }

    /**
     * Clears the panel, hides it, and resets the recorded position to -1 so the next downward
     * scroll can show it again.
     */
    private void resetShortcutInfo() {
        //  重置当前第一个可见的Item的位置为初始值
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    /**
     * Row height is rows times image height plus a 2-unit gap between rows. With 4 columns and
     * height 100: 3 pictures give 100, 8 give 2*100+1*2=202, and 9 give 3*100+2*2=304.
     * picShowColCount must be non-zero because it divides.
     */
    private void updateItemHeights(List<FileScanGroup> list) {
        // ***************** 重新设置Item的高度 ********************
        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        for (FileScanGroup group : list) {
            int dayPicRow = group.getLocalPicVos().size() / picShowColCount;
            if (group.getLocalPicVos().size() <= picShowColCount) {
                group.setItemHeight(imgViewHeight); // 第1种情况 只有一行
            } else if (group.getLocalPicVos().size() % picShowColCount == 0) {
                group.setItemHeight(imgViewHeight * dayPicRow + (dayPicRow - 1) * 2); // 第2种情况 刚好整数倍
            } else {
                group.setItemHeight((dayPicRow + 1) * imgViewHeight + dayPicRow * 2); // 第3种情况 除了之后还有余数
            }
        }
    }


    // 全选
    private int selAllPics() {
        // Puts every group in select mode with selAll on and every picture shown and selected; the
        // returned count is the total number of pictures.
        int selCount = 0;

        List<FileScanGroup> list = adapter.getList();
        for (FileScanGroup group : list) {
            group.setSelAll(true);
            group.setSelModel(true);

            List<LocalPicVo> picVos = group.getLocalPicVos();
            if (picVos == null) {
                continue;
            }

            for (LocalPicVo picVo : picVos) {
                selCount++;
                picVo.setShowChk(true);
                picVo.setSel(true);
            }
        }

        adapter.notifyDataSetChanged();
        return selCount;
    }

    // 取消全选
    private void unSelAllPics() {
        // Stays in selection mode: checkboxes stay visible but no picture is selected.
        List<FileScanGroup> list = adapter.getList();
        for (FileScanGroup group : list) {

            group.setSelAll(false);
            group.setSelModel(true); // 保持选中状态

            List<LocalPicVo> picVos = group.getLocalPicVos();
            if (picVos == null) {
                continue;
            }

            for (LocalPicVo picVo : picVos) {
                picVo.setShowChk(true);
                picVo.setSel(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Also re-enables pull-to-refresh, which showBatchProcessLayout turns off during selection.
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * The top bar made visible here is what the rest of the page reads as selection mode.
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
    }

    private static void restoreDefaultStatic(LocalCityPicListActivity activity) {
        activity.restoreDefaultStatus(); // 同 ibSelClose.setOnClickListener
    }

    /**
     * Shared exit path for the close button, back key and finished batch actions.
     */
    private void restoreDefaultStatus() {
        resetData(); // 重置本页面的数据
        tvSel.setText("全选"); // 全选图标恢复
        hideBatchProcessLayout(); // 隐藏批处理布局
    }

    /**
     * Outside selection mode every picture is selected with its checkbox hidden, so
     * getSelectedPics, which needs both flags, returns an empty list.
     */
    public void resetData() {
        for (FileScanGroup group : localAllPicsVos) {
            group.setSelAll(true);
            group.setSelModel(false);

            for (LocalPicVo picVo : group.getLocalPicVos()) {
                picVo.setShowChk(false);
                picVo.setSel(true);
            }
        }

        adapter.notifyDataSetChanged();
    }

    // 点击Item
    private void openPicDetail(int grpPosi, int childPosi, View v) {
        // Passes the whole list and the tapped position to the detail page through a sticky event
        // posted before the page starts, so it is available when the detail page registers.
        FileScanGroup group = localAllPicsVos.get(grpPosi);
        if (group == null) {
            return;
        }

        List<LocalPicVo> localPicVoList = group.getLocalPicVos();
        if (localPicVoList == null || localPicVoList.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        intent.putExtra("picDetailPageEnter", 1);

        LocalPicDetailListEvent localPicDetailListEvent =
                new LocalPicDetailListEvent(localAllPicsVos, grpPosi, childPosi);
        EventBus.getDefault().postSticky(localPicDetailListEvent);

        // On API 21 and above the thumbnail is a shared element named like the key used in
        // onMapSharedElements; if the options are rejected with IllegalArgumentException, the page
        // opens without the transition.
        if (Build.VERSION.SDK_INT >= 21) {
            Pair<View, String> pair = Pair.create(v, "picgp" + grpPosi + "cp" + childPosi);
            ActivityOptionsCompat optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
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

    /**
     * Writes the album to the given activity's field and returns the same object.
     */
    private CloudNorraNoSummaryVo setCloudNorraNo(LocalCityPicListActivity activity, CloudNorraNoSummaryVo cloudNorraNoSummaryVo) {
        activity.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;
        return cloudNorraNoSummaryVo;
    }

    private static LocalCityPicListActivity getActivity(LocalCityPicListActivity activity) {
        return activity.activity;
    }



    /**
     * Set when a swipe starts and cleared by the first onSwipe call, which then records the
     * starting checked state.
     */
    public boolean isSwipeStartRecord = false; // 是否开始记录
    public boolean isSwipeStartItemChecked = false; // 开始状态是否已经被选中

    /**
     * Tip dialog whose positive button opens MembershipActivity; used by the upload checks for
     * statuses 1, 2 and 3.
     */
    private void showUpgradeTip(String msg, String positiveBtnTxt) {
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(positiveBtnTxt, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(activity), MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void hideLoading() {
        dismissLoading();
    }

    // 用于分享
    private static LocalPicSharePresenter setSharePresenter(LocalCityPicListActivity activity, LocalPicSharePresenter iLocalPicSharePresenter) {
        // Static setter so the posted runnable in checkPicsExistOnServer can store a newly created
        // presenter.
        activity.iLocalPicSharePresenter = iLocalPicSharePresenter;
        return iLocalPicSharePresenter;
    }

    /**
     * Failure of the add-to-album request: the loading dialog shown by checkPicsExistOnServer ends
     * here.
     */
    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * A return code of 0 counts as success and asks other pages to reload the album list through
     * RefreshNorraNoListEvent; any other code shows the server message.
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon respon) {
        hideLoading();
        if (respon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            // 通知更新云盘页面的分享相册列表
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(respon.getRetMsg());
        }
    }

    /**
     * Failure of the existence check ends the share flow with the loading dialog removed.
     */
    @Override
    public void onCheckPicListExistStatusFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * On return code 0, items the server reports as existing become add requests and missing ones
     * are collected separately; the loading dialog stays up while the add request runs and is
     * hidden in its callbacks.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> list = resp.getItems();
            List<AddPicToNorraNoItem> addPicToNorraNoItems = new ArrayList<>();

            List<String> notExistStatusPicEncodeNameList = new ArrayList<>(); // 不存在的

            for (PicExistStatusItem item : list) {
                if (!item.isExist()) {  // 服务器上不存在的图片
                    notExistStatusPicEncodeNameList.add(item.getEncodeName());
                } else {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(item.getEncodeName());
                    // Width and height come as strings; if parsing throws, the item is still
                    // added, and a height that parsed stays set when the width then fails.
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(item.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(item.getOriginalName());
                    // Both limit fields are set to 1 on every item sent to the album.
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(item.getModifiedTime());
                    addPicToNorraNoItem.setAddr(item.getAddr());
                    addPicToNorraNoItems.add(addPicToNorraNoItem);
                }
            }

            // No existing items means none of the pictures can be added, so the flow ends here
            // with a toast.
            if (addPicToNorraNoItems.isEmpty()) { // 全部未备份
                showToastById(R.string.pic_not_backup);
                hideLoading();
            } else { // 存在已备份图片
                // cloudNorraNoSummaryVo is set in sharePics before the existence check starts,
                // and the presenter was created in checkPicsExistOnServer.
                iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), addPicToNorraNoItems);
            }
        } else {
            hideLoading();
            showToast(resp.getRetMsg());
        }
    }



    /**
     * Repeated menu key events (repeat count above 0) are swallowed; the first press passes
     * through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Handles the detail page return, the upload return that may continue sharing, and the Android
     * 11+ delete confirmation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String targetPath = data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // The upload result is processed for both RESULT_OK and RESULT_CANCELED as long as an
            // intent came back with it.
            if (resultCode == RESULT_OK && data != null || resultCode == RESULT_CANCELED && data != null) {
                List<UploadSucFileBean> fileUpSucList = data.getParcelableArrayListExtra("file_path_list");
                if (fileUpSucList == null || fileUpSucList.isEmpty()) {
                    return;
                }

                // Sending FileUploadSucEvent lets every subscriber, this page included, mark the
                // returned files as backed up.
                EventBus.getDefault().post(new FileUploadSucEvent(fileUpSucList));

                // 上传到分享相册的文件继续分享
                if (data.hasExtra("norraNoId")) {
                    // Only the uploaded files' paths are passed on, not the pictures that were
                    // already backed up before the share.
                    List<String> filePathList = new ArrayList<>();
                    for (UploadSucFileBean fileBean : fileUpSucList) {
                        filePathList.add(fileBean.getFilePath());
                    }

                    // A missing norraNoId reads as 0, which markBackupedPicPaths ignores.
                    markBackupedPicPaths(data.getIntExtra("norraNoId", 0), filePathList);
                }
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) { // 安卓11以上删除图片后的回调处理
            // RESULT_OK means the user confirmed the system delete dialog; any result leaves
            // selection mode afterwards.
            if (resultCode == RESULT_OK) {
                // 删除成功
                removePicsFromList(toDelPicPathList); // 从当前列表移除
                // Another DelLocalPicEvent follows with this page as sender, so its own handler
                // skips it.
                refreshCountText(); // 更新数量文字
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList, activity));
            }
            restoreDefaultStatus();
        }
    }


    /**
     * A norraNoId of zero or below does nothing. Otherwise duplicate paths are dropped (a, b, a
     * becomes a, b) before the server existence check that leads to adding them to the album.
     */
    private void markBackupedPicPaths(int norraNoId, List<String> filePathList) {
        if (norraNoId > 0) { // 上传到相册
            if (backupedPicFilePathList == null) {
                backupedPicFilePathList = new ArrayList<>();
            } else {
                backupedPicFilePathList.clear();
            }

            for (String filePath : filePathList) {
                if (!backupedPicFilePathList.contains(filePath)) {
                    backupedPicFilePathList.add(filePath);
                }
            }

            // checkPicsExistOnServer matches these paths against local backup records, so the new
            // uploads must already be in the backup database to be found.
            checkPicsExistOnServer(backupedPicFilePathList); // 查看上传的相册是否有已经存在
        }
    }


    // 收藏
    private void collectPics() {
        // A null list means the groups were never parsed; both null and empty show the same hint.
        List<LocalPicVo> list = getSelectedPics();
        if (list == null) {
            showToastById(R.string.collect_tip);
            return;
        }
        if (list.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }

        List<CollectPicPo> collectPicPoList = new ArrayList<>();

        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo vo : list) {
            // Each record gets the current time in milliseconds, as a string, as its first field.
            String timeMillis = System.currentTimeMillis() + "";
            CollectPicPo collectPicPo = new CollectPicPo(timeMillis, vo.getPicPath(), vo.getPicName());
            collectPicPoList.add(collectPicPo);
            picPathList.add(vo.getPicPath());
        }

        // Records are saved before selection mode is reset, while the selected list is still in
        // hand.
        CollectPicService.getInstance(activity).addRec(collectPicPoList);
        restoreDefaultStatus(); // 重置页面的数据
        EventBus.getDefault().post(new CollectPicEvent(picPathList));
        showToastById(R.string.had_collected);
    }

    // 取消收藏
    private void cancelCollectPics() {
        // Removes the selected paths from the collection database, then from this list, before
        // resetting the remaining pictures to the default state.
        List<LocalPicVo> localPicVoList = getSelectedPics();
        if (localPicVoList == null) {
            showToastById(R.string.collect_tip);
            return;
        }
        if (localPicVoList.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }

        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo vo : localPicVoList) {
            picPathList.add(vo.getPicPath());
        }

        CollectPicService.getInstance(activity)
                .deletePicList(picPathList); // 根据filePath进行删除

        // Removal runs before restoreDefaultStatus so the selection mode count update in
        // removePicsFromList still sees the batch bars.
        removePicsFromList(picPathList);

        restoreDefaultStatus(); // 重置页面的数据
        EventBus.getDefault().post(new CancelCollectPicEvent(picPathList));
        refreshCountText(); // 更新数量文字
        showToastById(R.string.canceled);
    }


    // 间隔选
    private void intervalSelectPics() {
        // PicIntervalSelector changes the selection flags in place and reports whether anything
        // changed; only a change triggers the recount and redraw.
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }

        boolean isChanged = PicIntervalSelector.intervalSelLocalPicsVoList(localAllPicsVos);
        if (isChanged) {
            setSelCount(countSelectedPics()); // 更新选中数字

            adapter.notifyDataSetChanged();
        }
    }

    // 删除
    private void showDeleteDialog() {
        // More than 50 selected shows a limit dialog with no delete button; several files get a
        // count message with a red span, and a single file gets a message chosen by whether its
        // name is a video.
        List<LocalPicVo> list = getSelectedPics();
        if (list == null || list.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        String sb = null;
        SpannableString tipContent = null;

        if (list.size() > 1) { // 多个文件时显示图片和视频的数量
            // The limit is strict: 50 selected items still reach the delete dialog, 51 do not.
            if (list.size() > 50) {
                // 大于50个，提示文件数量超过限制删除，请分批次删除
                String tipStr = getString(R.string.delete_file_list_count_limit_tip);

                CommonDialog dialog = new CommonDialog(activity, tipStr);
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

            // A null result from the parser ends the method without a dialog.
            PicVideoCountParser.Result result =
                    PicVideoCountParser.getInstance().parseImgVideoCount(list);
            if (result == null) {
                return;
            }

            final int picCount = result.getImgCount();
            final int videoCount = result.getVideoCount();

            if (picCount > 0) {
                if (videoCount == 0) {
                    sb = getString(R.string.delete_sel_img_tip_param, picCount);
                } else {
                    sb = getString(R.string.delete_sel_img_and_video_tip_param, picCount, videoCount);
                }
            } else {
                // No pictures and no videos counted means no dialog is shown.
                if (videoCount == 0) {
                    return;
                } else {
                    sb = getString(R.string.delete_sel_video_tip_param, videoCount);
                }
            }

            tipContent = new SpannableString(sb);

            int color = getResources().getColor(R.color.red);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            if (picCount > 0 && videoCount > 0) {
                // The red span starts at index 4 and ends 4 past the position SpanPosUtil computes
                // from the counts.
                tipContent.setSpan(foregroundColorSpan, 4, SpanPosUtil.calculateEndPosition(picCount, videoCount) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (picCount > 0 && videoCount == 0) {
                tipContent.setSpan(foregroundColorSpan, 4, SpanPosUtil.calculateEndPosition(picCount) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (picCount == 0 && videoCount > 0) {
                tipContent.setSpan(foregroundColorSpan, 4, SpanPosUtil.calculateEndPosition(videoCount) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else { // 单个文件显示删除图片或者视频
            // With one selection the message depends only on whether the file name is a video.
            String delTip = null;
            String content = list.get(0).getPicName();
            boolean isVideoFile = MediaFileUtil.isVideoFileByName(content);
            if (isVideoFile) {
                delTip = getString(R.string.delete_sel_video_tip);
            } else {
                delTip = getString(R.string.delete_sel_img_tip);
            }
            sb = delTip;
        }

        CommonDialog commonDialog = null;
        if (tipContent != null) {
            commonDialog = new CommonDialog(activity, tipContent);
        } else {
            commonDialog = new CommonDialog(activity, sb);
        }

        // The positive button deletes; the paths are collected from the selection captured when
        // the dialog was built.
        commonDialog.setTitle("提示").setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();

                            List<String> picList = new ArrayList<>();
                            for (LocalPicVo PicVo : list) {
                                picList.add(PicVo.getPicPath());
                            }

                            // Goes through the static wrapper to reach the instance method from
                            // the anonymous listener.
                            deleteLocalPics(LocalCityPicListActivity.this, picList);
                        }
                    }).setPositiveButtonTxtColor(R.color.red);
        // 删除按钮需要变红
        commonDialog.setCancelable(true);
        commonDialog.show();
    }



    private static void deleteLocalPics(LocalCityPicListActivity activity, List<String> picPathList) {
        activity.deletePicsFromStorage(picPathList);
    }

    /**
     * On Android 11 (API 30) and above deletion goes through the system media store and finishes
     * in onActivityResult; below that, files are deleted directly and only successful deletions
     * leave the list.
     */
    private void deletePicsFromStorage(List<String> picPathList) {
        // 如果安卓版本号大于等于30(11)的话走另一种删除方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Kept for the REQ_CODE_DEL_PIC result, which removes these paths once the user
            // confirms.
            toDelPicPathList = picPathList; // 赋值给成员变量
            MediaStoreHelper.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity,
                    picPathList, REQ_CODE_DEL_PIC);
        } else {
            List<String> sucList = new ArrayList<>();

            File file = null;
            for (String filePath : picPathList) {
                file = new File(filePath);
                // File.delete returning false leaves that path in the list and out of the posted
                // event.
                if (file.delete()) {
                    sucList.add(filePath);
                }
            }

            // Selection mode ends before removal, so removePicsFromList does not update the
            // selection bar.
            restoreDefaultStatus();

            // 从列表删除
            removePicsFromList(sucList);
            refreshCountText(); // 更新数量文字

            // The page is sent as the sender so its own onDelLocalPicEvent skips the event.
            EventBus.getDefault().post(new DelLocalPicEvent(sucList, activity));
        }

    }

    // 上传
    private void uploadSelectedPics() {
        // A logged-out user is sent to login and this page closes before any upload check.
        LoginManager loginManager = LoginManager.getInstance();
        boolean isLoginedStatus = loginManager.isLoginedStatus();

        if (!isLoginedStatus) { // 非登录状态
            EventBus.getDefault().post(new GotoLoginPageEvent());
            finish();
            return;
        }

        // 判断当前账号上传是否有问题，例如不是vip无法上传视频
        String errInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        // A non-null message from FileUploadChecker blocks the upload and is shown in a one-button
        // dialog.
        if (errInfo != null) {
            CommonDialog dialog = new CommonDialog(activity, errInfo);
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

        List<String> picPathList = new ArrayList<>();

        long totalLen = 0;

        // Collects selected pictures that are not yet backed up and adds up their sizes for the
        // target menu.
        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> list = group.getLocalPicVos();
            for (LocalPicVo localPicVo : list) {
                if (!localPicVo.isShowChk() || !localPicVo.isSel()) {
                    continue;
                }

                if (localPicVo.isBackuped()) {
                    continue; // 排除已备份的图片
                }

                picPathList.add(localPicVo.getPicPath());

                totalLen += localPicVo.getFileLen();
            }
        }

        // All selected pictures already backed up, or nothing selected, ends with a toast.
        if (picPathList.isEmpty()) {
            showToastById(R.string.sel_pic_backuped);
            return;
        }

        FileUploadHelper fileUploadHelper = FileUploadHelper.getInstance();
        int status = fileUploadHelper.checkFiles(picPathList);

        // checkFiles statuses: -1 shows an unknown error, 2 the video and gif upgrade tip, 1 the
        // capacity tip, 3 the expired service tip with a renew button; any other value continues
        // to the upload.
        if (status == -1) {
            showToastById(R.string.unknow_err);
            return;
        } else if (status == 2) {
            showUpgradeTip(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        } else if (status == 1) {
            showUpgradeTip(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        } else if (status == 3) {
            showUpgradeTip(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        restoreDefaultStatus(); // 恢复默认状态
        // Album id 0 adds no norraNoId extra, so the upload does not continue into sharing.
        startFileUpload(picPathList, totalLen, 0); // 开始上传，上传到默认的相册列表，不是分享相册列表
    }


    /**
     * Static bridge used by the share dialog's backup button.
     */
    private static void uploadCheckedStatic(LocalCityPicListActivity activity, List<String> picFilePathList, long totalLen, int albumId) {
        activity.uploadCheckedPics(picFilePathList, totalLen, albumId);
    }

    /**
     * Same checks as uploadSelectedPics, but for a path list already chosen by the share flow and
     * carrying the album id, so the result returns with norraNoId.
     */
    private void uploadCheckedPics(List<String> picFilePathList, long totalLen, int albumId) {
        // 判断当前账号上传是否有问题，例如不是vip无法上传视频
        String errInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (errInfo != null) {
            CommonDialog dialog = new CommonDialog(activity, errInfo);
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

        // 关闭批量处理模式
        restoreDefaultStatus();

        // Selection mode has already been reset here, so a blocking status leaves the page in its
        // default state.
        FileUploadHelper fileUploadHelper = FileUploadHelper.getInstance();
        int status = fileUploadHelper.checkFiles(picFilePathList);
        if (status == -1) {
            showToastById(R.string.unknow_err);
            return;
        } else if (status == 2) {
            showUpgradeTip(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        } else if (status == 1) {
            showUpgradeTip(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        } else if (status == 3) {
            showUpgradeTip(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        startFileUpload(picFilePathList, totalLen, albumId);
    }

    /**
     * With no MelveBex list the upload page opens directly; otherwise AlbumPicMenu first shows the
     * file count and formatted size and lets the user pick target albums.
     */
    private void startFileUpload(List<String> picFilePathList, long totalLen, int norraNoId) {
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if (melveBexList == null || melveBexList.isEmpty()) { // 私密相册列表为空
            Intent intent = new Intent(activity, FileUploadActivity.class);
            // The cast needs an ArrayList; every caller in this class builds the path list with
            // new ArrayList.
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) picFilePathList);
            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }
            startActivityForResult(intent, REQ_CODE_UPLOAD);

        } else { //private album list not empty
            String resultSizeStr = FileSizeUtils.formetFileSize(totalLen); // 格式化大小
            AlbumPicMenu menu = new AlbumPicMenu(activity, picFilePathList.size(), resultSizeStr);
            menu.showMenu(rlContainer, new AlbumPicMenu.OnNameSelectListener() {
                @Override
                public void onClick(List<String> selCheckList) { // 目标相册列表, 可能为空（即默认相册）
                    Intent intent = new Intent(activity, FileUploadActivity.class);
                    intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) picFilePathList);

                    // An empty pick sends no name list, which uploads to the default album.
                    if (selCheckList != null && !selCheckList.isEmpty()) { // 上传到选中的这些私密相册
                        intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) selCheckList);
                    }
                    if (norraNoId > 0) {
                        intent.putExtra("norraNoId", norraNoId);
                    }
                    startActivityForResult(intent, REQ_CODE_UPLOAD);
                }
            });
        }

    }

    // 分享
    private void sharePics() {
        // Splits the selection into backed-up and not-backed-up paths; only the not-backed-up
        // sizes are added up, since only those may be uploaded.
        List<LocalPicVo> list = getSelectedPics();
        if (list == null || list.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
            return;
        }

        List<String> localPicPathList = new ArrayList<>();
        // A new list on each share; markBackupedPicPaths later clears and refills it from the
        // upload result.
        backupedPicFilePathList = new ArrayList<>(); // reset 重置
        List<String> nonBackupedPicFilePathList = new ArrayList<>();

        long totalLen = 0;
        for (LocalPicVo picVo : list) {
            localPicPathList.add(picVo.getPicPath()); // 添加到总列表
            if (picVo.isBackuped()) { //  添加到已备份列表
                backupedPicFilePathList.add(picVo.getPicPath());
            } else { // 添加到未备份列表
                nonBackupedPicFilePathList.add(picVo.getPicPath());
                totalLen += picVo.getFileLen();
            }
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        long finalTotalLen = totalLen;

        ShareAlbumPickerDialog sharePickerDialog = new ShareAlbumPickerDialog(activity, localPicPathList,
                true, true, new ShareAlbumPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, ShareAlbumPickerDialog dialog) {
            // 判断图片张数是否大于限制数
                if (localPicPathList.size() >= 360) {
                    // The check is on all selected paths, and 360 or more is rejected, so at most
                    // 359 pictures can be shared at once.
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }

                dialog.dismiss(); // 隐藏对话框
                // Stored before either branch, because onCheckPicListExistStatusSuc reads this
                // album later.
                setCloudNorraNo(activity, cloudNorraNoSummaryVo);
                // Upload results return through REQ_CODE_UPLOAD with norraNoId. Only the
                // uploaded files are then checked on the server and added to the album.
                if (!nonBackupedPicFilePathList.isEmpty()) { // 存在未备份的图片，显示上传并分享提示
                    showShareDialogStatic(LocalCityPicListActivity.this, nonBackupedPicFilePathList, finalTotalLen, cloudNorraNoSummaryVo.getAlbumId());
                } else {
                    // With every picture backed up, the server check runs on all selected paths
                    // and selection mode ends at once.
                    checkExistStatusStatic(LocalCityPicListActivity.this, localPicPathList);
                    restoreDefaultStatic(LocalCityPicListActivity.this); // 恢复默认状态
                }
            }
        });
        sharePickerDialog.showMenu(rlContainer);
    }

    // 提示先备份未备份的图片再分享
    private static void showShareDialogStatic(LocalCityPicListActivity activity, List<String> picFilePathList, long totalLen, int albumId) {
        activity.showNorraNoDialog(picFilePathList, totalLen, albumId);
    }

    /**
     * The backup button uploads the not-backed-up pictures with the album id; dismissing the
     * dialog ends the share without uploading.
     */
    private void showNorraNoDialog(List<String> picFilePathList, long totalLen, int albumId) {
        String sb = getString(R.string.pic_share_to_share_album_tip);
        String title = "分享";

        CommonDialog dialog = new CommonDialog(activity, sb).setTitle(title).setPositiveButton(getResources().getString(R.string.backup), new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                uploadCheckedStatic(LocalCityPicListActivity.this, picFilePathList, totalLen, albumId); // 备份
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Returns pictures that are both shown with a checkbox and selected, or null before the list
     * is parsed; callers handle null and empty separately.
     */
    private List<LocalPicVo> getSelectedPics() {
        if (localAllPicsVos == null) {
            return null;
        }

        List<LocalPicVo> selectedPics = new ArrayList<>();

        for (FileScanGroup group : localAllPicsVos) {
            List<LocalPicVo> list = group.getLocalPicVos();
            if (list == null || list.isEmpty()) {
                continue;
            }

            for (LocalPicVo localPicVo : list) {
                if (localPicVo.isShowChk() && localPicVo.isSel()) {
                    selectedPics.add(localPicVo);
                }
            }
        }

        return selectedPics;
    }

    // 长按切换选择模式
    private void toggleGroupSelection(int grpPosi, int childPosi) {
        // Long-press toggles selection mode. Leaving it restores every picture to selected with
        // hidden checkboxes; entering it shows checkboxes and selects only the pressed picture.
        int selCount = 0;
        if (localAllPicsVos.get(grpPosi).isSelModel()) { // 已在选择模式，退出选择模式
            hideBatchProcessLayout();
            for (FileScanGroup group : localAllPicsVos) {
                group.setSelModel(false);
                group.setSelAll(true);
                for (LocalPicVo picVo : group.getLocalPicVos()) {
                    selCount++;
                    picVo.setSel(true);
                    picVo.setShowChk(false);
                }
            }
        } else { // 进入选择模式，只选中长按的图片
            showBatchProcessLayout();
            resetShortcutInfo();
            // Index loops are needed so the pressed picture can be found by its group and child
            // positions.
            int size = localAllPicsVos.size();
            for (int i = 0; i < size; i++) {
                FileScanGroup group = localAllPicsVos.get(i);
                group.setSelModel(true);
                List<LocalPicVo> picVos = group.getLocalPicVos();
                // A group holding one picture is fully selected only when it is the pressed group.
                if (picVos.size() == 1) {
                    group.setSelAll(i == grpPosi);
                } else {
                    group.setSelAll(false);
                }

                for (int j = 0; j < picVos.size(); j++) {
                    LocalPicVo picVo = picVos.get(j);
                    picVo.setShowChk(true);
                    if (i == grpPosi && j == childPosi) {
                        picVo.setSel(true);
                        selCount++;
                    } else {
                        picVo.setSel(false);
                    }
                }
            }
        }

        // 判断长按所在的组是否全部选中
        List<LocalPicVo> curGrpPicVoList = localAllPicsVos.get(grpPosi).getLocalPicVos();
        // The pressed group's flag is recomputed: a one-picture group gives 1 of 1 and turns
        // selAll on, while a three-picture group gives 1 of 3 and leaves it off.
        int count = 0;
        for (LocalPicVo picVo : curGrpPicVoList) {
            if (picVo.isSel()) {
                count++;
            }
        }
        localAllPicsVos.get(grpPosi).setSelAll(count == curGrpPicVoList.size());

        setSelCount(selCount);
        adapter.notifyDataSetChanged();
    }

    // 选中行
    private void selectGroup(int grpPosi) {
        // 全选且出现选中框
        localAllPicsVos.get(grpPosi).setSelAll(true);

        // Selects every picture in the group and redraws only that row, then recounts the whole
        // list for the top bar.
        List<LocalPicVo> localPicVoList = localAllPicsVos.get(grpPosi).getLocalPicVos();
        for (LocalPicVo localPicVo : localPicVoList) {
            localPicVo.setSel(true);
            localPicVo.setShowChk(true);
        }

        adapter.notifyItemChanged(grpPosi); // 局部刷新
        int selCount = countSelectedPics();
        setSelCount(selCount);
    }

    // 取消选中行
    private void deselectGroup(int grpPosi) {
        // Clears the group's selection while keeping its checkboxes visible, then recounts the
        // whole list.
        localAllPicsVos.get(grpPosi).setSelAll(false);

        List<LocalPicVo> localPicVoList = localAllPicsVos.get(grpPosi).getLocalPicVos();
        for (LocalPicVo localPicVo : localPicVoList) {
            localPicVo.setSel(false);
            localPicVo.setShowChk(true);
        }

        adapter.notifyItemChanged(grpPosi); // 局部刷新
        int selCount = countSelectedPics();
        if (selCount > 0) {
            setSelCount(selCount);
        } else {
            setSelCount(selCount);
        }
    }


    // 给备份的图片打标志
    private void markBackupedStatus(List<BackupedPicPo> backupedPicPoList, List<LocalPicVo> matchedVos) {
        // Second matching phase on the executor thread: pictures are sampled again and need both
        // sampling and length to match a record; non-picture files keep the flag from the length
        // match.
        boolean hasChanged = false; // 是否刷新

        // 获取每一个图片计算出来的特征 与 遍历backupPicPoList的 hexSampling
        for (LocalPicVo vo : matchedVos) {
            // Checked before each file because sampling can be slow and the page may close in
            // between.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            String picPath = vo.getPicPath();

            String picName = vo.getPicName();
            long picFileSize = vo.getFileLen();

            boolean isPic = MediaFileUtil.isPicFile(picName);
            // Whether a file counts as a picture is decided from its name, not its content.
            if (isPic) {
                String hexSampling = BitmapCropUtil.getPixelRgbHexSampling(picPath);

                if (isContain(backupedPicPoList, hexSampling, picFileSize)) { // 包含该图片，则标记已备份
                    vo.setBackuped(true);
                } else {
                    vo.setBackuped(false);
                }
            } else {
                vo.setBackuped(true);
            }

            hasChanged = true; // 显示刷新
        }

        // Any file passing through the loop counts as a change, so one full redraw is posted when
        // the match list was non-empty.
        if (hasChanged) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * An empty sampling string never matches, even when file sizes are equal.
     */
    private boolean isContain(List<BackupedPicPo> backupedPicPoList, String hexSampling, long picFileSize) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()
                     || TextUtils.isEmpty(hexSampling)) {
            return false;
        }

        for (BackupedPicPo po : backupedPicPoList) {
            if (hexSampling.equals(po.getHexSampling()) && picFileSize == po.getFileLen()) {
                return true;
            }
        }

        return false;
    }



    // 查找哪些图片已经备份过
    private List<LocalPicVo> findBackupedPosis(List<BackupedPicPo> backupedPicPoList) {
        // First phase: each picture is compared to the records by length only; a hit sets
        // backed-up and the record's encode name, a miss clears the flag.
        List<LocalPicVo> matchedVos = new ArrayList<>();

        for (int grpPosi = 0; grpPosi < localAllPicsVos.size(); grpPosi++) {

            FileScanGroup group = localAllPicsVos.get(grpPosi);
            if (group == null) {
                continue;
            }

            if (group.getLocalPicVos() == null || group.getLocalPicVos().isEmpty()) {
                continue;
            }

            // 遍历每一个图片
            for (int childPosi = 0; childPosi < group.getLocalPicVos().size(); childPosi++) {
                // Only the first record with the same length is used, so its encode name is the
                // one stored.
                int index = findBackupedIndex(backupedPicPoList, group.getLocalPicVos().get(childPosi).getFileLen());
                // 备份列表中查找该文件的大小是否存在
                if (index >= 0) { // 如果存在，标签改为已备份
                    group.getLocalPicVos().get(childPosi).setBackuped(true); // 先设置一遍，但是之后可能还需要对比hex sampling, 防止是2个不同的同大小文件
                    group.getLocalPicVos().get(childPosi).setEncodeName(backupedPicPoList.get(index).getEncodeName()); // 准备好编码

                    matchedVos.add(group.getLocalPicVos().get(childPosi));
                } else { // 否则，标签为未备份
                    group.getLocalPicVos().get(childPosi).setBackuped(false);
                }
            }
        }

        // The redraw is posted only when at least one picture matched.
        if (!matchedVos.isEmpty()) {// 列表不为空，则需刷新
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
     * Static bridges used from the background runnable in onParseCompleted.
     */
    private static List<LocalPicVo> findBackupedPosisStatic(LocalCityPicListActivity activity, List<BackupedPicPo> backupedPicPoList) {
        return activity.findBackupedPosis(backupedPicPoList);
    }

    private static void markBackupedStatusStatic(LocalCityPicListActivity activity, List<BackupedPicPo> backupedPicPoList, List<LocalPicVo> matchedVos) {
        activity.markBackupedStatus(backupedPicPoList, matchedVos);
    }

    // 返回FileLen是否存在的索引
    private int findBackupedIndex(List<BackupedPicPo> backupedPicPoList, long fileLen) {
        // Returns the index of the first record with equal length, or -1. A length of 0 or less
        // never matches, so a missing file (length 0) stays not backed up.
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return -1;
        }
        if (fileLen <= 0) {
            return -1;
        }

        for (int i = 0; i < backupedPicPoList.size(); i++) {
            long len = backupedPicPoList.get(i).getFileLen();
            if (fileLen == len) {
                return i;
            }
        }

        return -1;
    }

    // 统计未备份的图片数量
    private int countNotBackupedPics(List<LocalPicVo> list) {
        // Counts entries whose backed-up flag is off; a null list counts as 0.
        int count = 0;
        if (list == null) {
            return 0;
        }

        for (LocalPicVo localPicVo : list) {
            if (!localPicVo.isBackuped()) {
                count++;
            }
        }

        return count;
    }
}
