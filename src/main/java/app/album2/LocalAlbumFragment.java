/*
 * Shows the device's local media as a vertical list with up to two rows: row 0 is a group of
 * classify directories (recent, video, screenshots, footmark, GIF, collect) and row 1, when
 * present, is a group of the system's other album folders. When storage permission is granted,
 * loadAlbums builds the initial rows from lists cached on MainActivity, then asks the presenter to
 * reload everything on a single-thread executor. The presenter reports back through the
 * PicListCallback methods, which post to the main thread, swap a directory's file list, insert or
 * drop that classify entry, and redraw row 0. EventBus events for collecting, inserting and geo
 * parsing trigger partial reloads, and onDestroy cancels the location scan and shuts down the
 * executor.
 */
package app.album2;

import album.AlbumGroup;
import album.PicDirectory;
import album.presenter.AlbumPresenter;
import album.presenter.AlbumView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.ClassifyInsertHelper;
import app.callback.PicListCallback;
import app.localpic.LocationScanTask;
import app.media.MediaUriUtils;
import animator.AlbumItemAnimator;
import app.util.ListPositionUtils;
import app.util.PermissionUtils;

import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.CancelCollectPicEvent;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.ContentInsertImgEvent;
import com.mx.brivotor.events.LocationFileScanCompletedEvent;
import com.mx.brivotor.events.OnePicGeoInfoParseCompletedEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.module.main.view.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.Nullable;

import localalbum.adapter.AlbumGroupAdapter;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Acts as the presenter's callback target, so most work arrives through the *LoadCompleted
 * overrides rather than through direct calls.
 */
public class LocalAlbumFragment extends Fragment implements PicListCallback {

    /**
     * Cast from getActivity on every onCreateView, so the host must be a MainActivity or the cast
     * throws ClassCastException; the cached file lists all come from it.
     */
    private MainActivity activity;

    /**
     * Kept across onCreateView calls so a re-created view hierarchy reuses the already inflated
     * layout and loaded data instead of rebuilding it.
     */
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvAlbums;
    private LinearLayout llPermissionStorageTip; //显示的是一个没有存储权限的提示
    private TextView tvApplyStoragePermission; //点击这个操作，重新申请权限

    /**
     * Row 0 binds localAlbumGrps.get(0) (classify group) and row 1, if any, binds the more-albums
     * group, which is why callbacks notify item 0 or item 1.
     */
    private AlbumGroupAdapter albumsAdapter;

    /**
     * Index 0 always holds the type 0 classify group once loadAlbums passes the permission check;
     * index 1 holds the type 1 group only while the more-album directory list is non-empty.
     */
    private List<AlbumGroup> localAlbumGrps; //用来传递给适配器的数据类，表面里面有多个不同的目录数据（暂时是两组：分类目录组，和其他目录组）
    /**
     * Callbacks insert and remove entries here and then redraw row 0; entries are matched by
     * classify name in containsClassify.
     */
    private List<PicDirectory> classifyAlbumList; //分类目录，目前只有一组，但是也用分组方式展示
    private List<PicDirectory> moreAlbumList; //更多相册（系统相册），目前只有一组，但是也用分组方式展示
    /**
     * Recent and video are always in classifyAlbumList; screenshots, footmark and GIF are added
     * only when their list is non-empty, and collect only by onCollectPicDataLoadCompleted. All
     * six stay null until loadAlbums passes the permission check.
     */
    private PicDirectory recentlyPicClassify; //最近
    private PicDirectory videoClassify; //视频
    private PicDirectory locationClassify; //足迹
    private PicDirectory screenShotClassify; //截屏
    private PicDirectory gifClassify; //gif
    private PicDirectory collectClassify; //收藏

    /**
     * Null until loadAlbums passes the permission check, which is why the event handlers return
     * early when it is null.
     */
    private AlbumView iLocalAlbumPresenter;

    /**
     * Held so onDestroy can cancel it; replaced each time loadAlbums starts a scan.
     */
    private LocationScanTask locationPicListInitTask;

    /**
     * Single thread, so presenter refreshes run one after another in submission order. It is
     * created only when storage permission is granted, and onDestroy's shutdown makes every later
     * isShutdown check skip new work.
     */
    private ExecutorService executorService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // First creation inflates, wires views and loads data; later calls only detach the cached
        // view from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_home_album, container, false);
            initRecyclerView();
            loadAlbums();
            // Registered only on first inflation, matching the single unregister in onDestroy;
            // registering the same subscriber twice would make EventBus throw.
            EventBus.getDefault().register(this);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Must run before initListeners, which attaches listeners to these views.
     */
    private void initViews() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvAlbums = view.findViewById(R.id.rv_albums);
        llPermissionStorageTip = view.findViewById(R.id.ll_permission_storage_tip);
        tvApplyStoragePermission = view.findViewById(R.id.tv_apply_permission);
    }

    /**
     * Exactly one of the permission tip and the refresh layout is visible; showPermissionTip is
     * the inverse.
     */
    private void showStorageContent() {
        llPermissionStorageTip.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requires initRecyclerView to have run so the views exist. Without storage permission it
     * shows the tip and returns, leaving the executor, presenter and every classify field null.
     */
    private void loadAlbums() {
        if (!EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)) {
            showPermissionTip();
            return;
        }

        executorService = Executors.newSingleThreadExecutor();

        showStorageContent();

        // Initial order is recent, video, then screenshots, footmark and GIF when each has files;
        // later insertions use ClassifyInsertHelper to keep a consistent order.
        classifyAlbumList = new ArrayList<>(); //存放分类项目

        //1. 添加最近的照片
        recentlyPicClassify = new PicDirectory();
        recentlyPicClassify.setClassifyName(getString(R.string.recently));
        classifyAlbumList.add(recentlyPicClassify);

        //2. 添加视频
        videoClassify = new PicDirectory();
        videoClassify.setClassifyName(getString(R.string.video));
        videoClassify.setTypeResId(R.drawable.ic_video_flag);
        videoClassify.setPicFileList(activity.getAllVideoFileItemList());
        classifyAlbumList.add(videoClassify);

        // Screenshot, footmark, GIF and collect directories are created even when empty so later
        // callbacks can fill them and insert them into the list.
        screenShotClassify = new PicDirectory();
        screenShotClassify.setClassifyName(getString(R.string.screen_shot));

        locationClassify = new PicDirectory();
        locationClassify.setClassifyName(getString(R.string.footmark));

        gifClassify = new PicDirectory();
        gifClassify.setClassifyName(getString(R.string.gif));
        gifClassify.setTypeResId(R.drawable.ic_gif_flag);

        collectClassify = new PicDirectory();
        collectClassify.setClassifyName(getString(R.string.collect));
        collectClassify.setTypeResId(R.drawable.ic_collect_flag);

        // An entry is added only for a non-null, non-empty list; an empty category stays out until
        // a callback brings files.
        if (activity.getScreenShotsFileItemList() != null && !activity.getScreenShotsFileItemList().isEmpty()) {
            screenShotClassify.setPicFileList(activity.getScreenShotsFileItemList());
            classifyAlbumList.add(screenShotClassify);
        }

        //4. 添加足迹
        if (activity.getLocationPicCacheFileList() != null && !activity.getLocationPicCacheFileList().isEmpty()) {
            locationClassify.setPicFileList(activity.getLocationPicCacheFileList());
            classifyAlbumList.add(locationClassify); //一开始有的
        }

        //5. 添加GIF
        if (activity.getGifFileItemList() != null && !activity.getGifFileItemList().isEmpty()) {
            gifClassify.setPicFileList(activity.getGifFileItemList());
            classifyAlbumList.add(gifClassify); //一开始有的
        }

        //将分类项目加入顶层列表
        localAlbumGrps = new ArrayList<>();
        AlbumGroup localAlbumGrp = new AlbumGroup();
        localAlbumGrp.setAlbumType(0);
        localAlbumGrp.setAlbumBeanList(classifyAlbumList);
        localAlbumGrps.add(localAlbumGrp);

        // setHasStableIds must come before setAdapter, since RecyclerView rejects changing it once
        // the adapter has registered observers.
        albumsAdapter = new AlbumGroupAdapter(activity, localAlbumGrps);
        albumsAdapter.setHasStableIds(true);
        rvAlbums.setAdapter(albumsAdapter);

        // Must exist before refreshMoreAlbums, which clears and refills this list. With
        // localAlbumGrps at size 1, that call either appends row 1 or changes nothing, and then
        // refreshes the whole adapter.
        moreAlbumList = new ArrayList<>();
        refreshMoreAlbums(activity.getMoreAlbumDirs());

        // Constructed with this fragment as its callback, so its results come back through the
        // PicListCallback overrides below.
        iLocalAlbumPresenter = new AlbumPresenter(this);

        if (executorService.isShutdown()) return;
        // The reload runs off the main thread. This first call passes true only in the first and
        // sixth flag positions, while refreshes after deletions and content inserts pass true for
        // all seven.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                iLocalAlbumPresenter.refreshAllFileItemListData(activity.getInSystemAlbumPicVideoFileItemList(), activity.getOutOfSystemAlbumPicVideoFileItemList(), activity.getAllVideoFileItemList(),
                        true, false, false, false, false, true, false);
            }
        });

        // The location scan starts only when at least one of the in-album or out-of-album media
        // lists has items.
        if ((activity.getInSystemAlbumPicVideoFileItemList() != null && !activity.getInSystemAlbumPicVideoFileItemList().isEmpty()) ||
                (activity.getOutOfSystemAlbumPicVideoFileItemList() != null && !activity.getOutOfSystemAlbumPicVideoFileItemList().isEmpty())) {
            //在这个里面记录每张图片的GPS信息
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // A no-argument Handler uses the current thread's looper, here the main thread, so
                // the delayed block runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy shuts the executor down, so this check skips the scan when the
                        // fragment was destroyed during the 1.5 s delay.
                        if (executorService.isShutdown()) return;
                        if(EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_MEDIA_LOCATION")){
                            locationPicListInitTask = new LocationScanTask(activity, activity.getInSystemAlbumPicVideoFileItemList(), activity.getOutOfSystemAlbumPicVideoFileItemList());
                            // THREAD_POOL_EXECUTOR lets the scan run in parallel with other
                            // AsyncTasks instead of queuing on AsyncTask's default serial
                            // executor.
                            locationPicListInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }, 1500);
            } else {
                locationPicListInitTask = new LocationScanTask(activity, activity.getInSystemAlbumPicVideoFileItemList(), activity.getOutOfSystemAlbumPicVideoFileItemList());
                locationPicListInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    /**
     * 刷新更多相册
     *
     * @param moreAlbumReposList 相册列表
     */
    private void refreshMoreAlbums(List<LocalBridaVanDir> moreAlbumReposList) {
        // True only when an existing row 1 is swapped for a new group; every other path leads to
        // notifyDataSetChanged.
        boolean replaced = false;
        // A null or empty list drops row 1 if it exists. For example, size 2 becomes size 1, and
        // the full refresh then removes the row.
        if (moreAlbumReposList == null || moreAlbumReposList.isEmpty()) {
            if (localAlbumGrps != null && localAlbumGrps.size() >= 2) localAlbumGrps.remove(1);
        } else {
            // moreAlbumList is the same field reused on every call, so it is emptied before being
            // refilled from the new directories.
            if (!moreAlbumList.isEmpty()) moreAlbumList.clear();
            AlbumGroup localAlbumGrp = new AlbumGroup();
            localAlbumGrp.setAlbumType(1);
            for (LocalBridaVanDir localBridaVanDir : moreAlbumReposList) {
                PicDirectory picDirectory = new PicDirectory();
                // These entries carry directory id, name, path and file list instead of a classify
                // name.
                picDirectory.setClassifyName(null);
                picDirectory.setDirId(localBridaVanDir.getDirId());
                picDirectory.setDirName(localBridaVanDir.getDirName());
                picDirectory.setDirPath(localBridaVanDir.getDirPath());
                picDirectory.setPicFileList(localBridaVanDir.getPicFileList());
                picDirectory.setPicFileListSize(localBridaVanDir.getPicFileListSize());

                moreAlbumList.add(picDirectory); //将每一个相册，都添加到这个里面来
            }
            localAlbumGrp.setAlbumBeanList(moreAlbumList); //添加分组+标识（表示是更多相册）
            //先清一下，预防多加
            replaced = localAlbumGrps.size() == 2;
            if (replaced) localAlbumGrps.remove(1);
            localAlbumGrps.add(localAlbumGrp);
        }

        // When group 1 was replaced only row 1 is redrawn. After an insert or a removal the row
        // count has changed, so the whole list is refreshed.
        if (replaced) {
            albumsAdapter.notifyItemChanged(1);
        } else {
            albumsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 应对rv
     */
    private void initRecyclerView() {
        // Views must be looked up before initListeners touches them and before the layout manager
        // is set on rvAlbums.
        initViews();
        initListeners();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvAlbums.setLayoutManager(layoutManager);
        // The cast assumes AlbumItemAnimator is a SimpleItemAnimator. Turning off change
        // animations makes notifyItemChanged rebind rows in place without the default cross-fade.
        rvAlbums.setItemAnimator(new AlbumItemAnimator());
        ((SimpleItemAnimator) rvAlbums.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 判断分类是否已经加入列表
     *
     * @param albumBean 分类信息
     * @return 是否已经加入列表
     */
    private boolean containsClassify(PicDirectory albumBean) {
        // Matches by classify name, not by object identity. It returns false for a missing or
        // empty list or a null argument, so the callbacks treat that as "not added".
        if (classifyAlbumList == null || classifyAlbumList.isEmpty() || albumBean == null) return false;
        for (PicDirectory classifyAlbumBean : classifyAlbumList) {
            if (classifyAlbumBean.getClassifyName().equals(albumBean.getClassifyName())) return true;
        }
        return false;
    }

    /**
     * Returns null when loadAlbums never built the list, otherwise the names in display order.
     * ClassifyInsertHelper uses them to pick an insertion slot.
     */
    private List<String> collectClassifyNames() {
        if (classifyAlbumList == null) return null;
        List<String> classifyNameList = new ArrayList<>();
        for (PicDirectory classifyBean : classifyAlbumList) {
            classifyNameList.add(classifyBean.getClassifyName());
        }
        return classifyNameList;
    }

    private void initListeners() {
        // Pull-to-refresh loads nothing here. The multi-listener's onHeaderMoving below ends the
        // refreshing state once the header slides back to offset 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Offset 0 means the header has fully returned, so finishing the refresh there
                // keeps the layout from staying stuck in a refreshing state.
                if (offset == 0) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        //添加权限行为
        tvApplyStoragePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to MainActivity to request storage permission and load the media
                // files.
                getMainActivity(LocalAlbumFragment.this).reqStoragePermissionAndLoadImageVideoFiles();
            }
        });

    }

    private void showPermissionTip() {
        llPermissionStorageTip.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * 通知了下面的图片删掉（暂时只处理：足迹）
     *
     * @param picFileList 图片文件列表
     */
    public void notifyPicListDelSuc(List<String> picFileList) {
        // An empty or null list returns before any database work. Otherwise the paths are deleted
        // from the location store first, then removed from the in-memory footmark list.
        if (picFileList == null || picFileList.isEmpty()) return;
        LocationPicService.getInstance(activity).deletePicList(picFileList);
        boolean needUpdateUI = false; //是否需要去更新UI
        List<FileItem> localPicFileList = locationClassify.getPicFileList();
        if (localPicFileList != null && !localPicFileList.isEmpty() && albumsAdapter != null) {
            for (String delPicPath : picFileList) { //根据图片路径来删除
                // A negative index means the path is not in the footmark list; each path removes
                // at most one matching item.
                int delIndex = ListPositionUtils.findFileItemIndex(localPicFileList, delPicPath);
                if (delIndex >= 0) { //删除的是存在的，代表需要更新ui
                    localPicFileList.remove(delIndex);
                    needUpdateUI = true;
                }
            }
            if (needUpdateUI) {
                // runOnUiThread runs at once when already on the main thread and otherwise posts,
                // so the redraw always happens on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumsAdapter.notifyItemChanged(0); //第一项
                    }
                });
            }
        }

        // After the footmark update, a full reload is queued with all seven flags true so the
        // other categories reflect the deletion too.
        if (executorService.isShutdown()) return;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //刷新列表数据
                iLocalAlbumPresenter.refreshAllFileItemListData(activity.getInSystemAlbumPicVideoFileItemList(), activity.getOutOfSystemAlbumPicVideoFileItemList(),
                        activity.getAllVideoFileItemList(), true, true, true, true, true, true, true);
            }
        });
    }

    /**
     * 收藏的图片被取消收藏后，通知这里
     *
     * @param cancelCollectPicEvent 取消收藏图片事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelCollectPicEvent(CancelCollectPicEvent cancelCollectPicEvent) {
        //刷新收藏列表
        if (iLocalAlbumPresenter == null) return;
        // Only requests the reload; the result arrives in onCollectPicDataLoadCompleted.
        iLocalAlbumPresenter.refreshCollectPicData();
    }

    @Override
    public void onCollectPicDataLoadCompleted(List<FileItem> fileItemList) {
        // The list change and the redraw both run on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示收藏文件列表
                collectClassify.setPicFileList(fileItemList);
                // A non-empty list inserts the collect entry if absent, and an empty or null list
                // removes it if present. Its file list is replaced either way before row 0 is
                // redrawn.
                if (fileItemList != null && !fileItemList.isEmpty()) {
                    if (!containsClassify(collectClassify)) { //列表为空，或者不包含这个分类
                        //插入到分类中，以保持顺序
                        int insertIndex = ClassifyInsertHelper.getInstance(collectClassifyNames()).smartFindClassifyItemInsertIndex(collectClassify.getClassifyName());
                        // ArrayList.add(index, x) throws for index > size, so any slot at or
                        // beyond the end falls through to a plain append.
                        if (insertIndex < classifyAlbumList.size()) { //将最近文件夹后插入
                            classifyAlbumList.add(insertIndex, collectClassify);
                        } else { //末尾项插入
                            classifyAlbumList.add(collectClassify);
                        }
                    }
                } else {
                    if (containsClassify(collectClassify)) { //包含这个分类
                        classifyAlbumList.remove(collectClassify); //删除
                    }
                }
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    /**
     * 图片被收藏后，通知这里
     *
     * @param collectPicEvent 收藏图片事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectPicEvent(CollectPicEvent collectPicEvent) {
        //刷新收藏列表
        if (iLocalAlbumPresenter == null) return;
        // Same reload as on cancel; both paths end in onCollectPicDataLoadCompleted.
        iLocalAlbumPresenter.refreshCollectPicData();
    }

    /**
     * 来自内容中插入一张图片（刷新全部列表数据）
     *
     * @param contentInsertImgEvent 内容中插入图片事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(ContentInsertImgEvent contentInsertImgEvent) {
        //刷新所有的列表数据
        if (executorService == null || executorService.isShutdown()) return;
        // The null check covers the case where permission was missing and loadAlbums returned
        // before creating the executor.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //刷新所有的列表数据
                iLocalAlbumPresenter.refreshAllFileItemListData(activity.getInSystemAlbumPicVideoFileItemList(), activity.getOutOfSystemAlbumPicVideoFileItemList(),
                        activity.getAllVideoFileItemList(), true, true, true, true, true, true, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the single register in onCreateView.
        EventBus.getDefault().unregister(this);
        if (locationPicListInitTask != null) {
            //关闭足迹图片列表初始化线程
            locationPicListInitTask.cancel(true);
        }
        if (executorService != null) {
            // shutdown lets queued refreshes finish but rejects new ones; the isShutdown checks
            // elsewhere rely on this.
            executorService.shutdown();
        }
    }

    @Override
    public void onGifFileListLoadCompleted(List<FileItem> picFileList) {
        // Same insert-or-remove rule as the collect callback, reached through the static accessors
        // that call the same private helpers.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gifClassify.setPicFileList(picFileList);
                if (picFileList != null && !picFileList.isEmpty()) {
                    if (!isClassifyAdded(LocalAlbumFragment.this, gifClassify)) { //列表为空，或者不包含这个分类
                        //将最近文件夹后插入
                        int insertIndex = ClassifyInsertHelper.getInstance(getClassifyNameList(LocalAlbumFragment.this)).smartFindClassifyItemInsertIndex(gifClassify.getClassifyName());
                        if (insertIndex < getClassifyAlbumList(LocalAlbumFragment.this).size()) { //将最近文件夹后插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(insertIndex, gifClassify);
                        } else { //末尾项插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(gifClassify);
                        }
                    }
                } else {
                    if (isClassifyAdded(LocalAlbumFragment.this, gifClassify)) { //包含这个分类，删除
                        getClassifyAlbumList(LocalAlbumFragment.this).remove(gifClassify);
                    }
                }
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    /**
     * BACKGROUND mode runs this off the main thread; EventBus uses its own background thread only
     * when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLocationFileScanCompletedEvent(LocationFileScanCompletedEvent locationFileScanCompletedEvent) {
        if (iLocalAlbumPresenter == null) return;
        List<LocationFilePo> locationFilePoList = locationFileScanCompletedEvent.getFilePoList();
        List<FileItem> dbFileItemList = new ArrayList<>();
        // Each stored location record becomes a FileItem. A null or empty record list still sends
        // an empty list to the presenter.
        if (locationFilePoList != null && !locationFilePoList.isEmpty()) {
            for (LocationFilePo locationFilePo : locationFilePoList) {
                FileItem fileItem = new FileItem();
                fileItem.setFileName(locationFilePo.getFileName());
                fileItem.setPath(locationFilePo.getPath());
                fileItem.setLength(locationFilePo.getLength());
                fileItem.setDuration(locationFilePo.getDuration());
                fileItem.setLastModified(locationFilePo.getLastModified());
                fileItem.setMediaType(locationFilePo.getMediaType());
                String uriStr = locationFilePo.getUriStr();
                // Uri and media id are set only when a uri string was stored; otherwise the
                // FileItem is left without them.
                if (!TextUtils.isEmpty(uriStr)) {
                    Uri uri = Uri.parse(uriStr);
                    fileItem.setUri(uri);
                    long mediaId = MediaUriUtils.getIdFromUri(uri);
                    fileItem.setMediaId(mediaId);
                }
                dbFileItemList.add(fileItem);
            }
        }
        //刷新足迹列表
        iLocalAlbumPresenter.refreshLocationPicData(dbFileItemList);
    }

    @Override
    public void onLocationPicListLoadCompleted(List<FileItem> picFileList) {
        // Same insert-or-remove rule for the footmark entry as for GIF and screenshots.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locationClassify.setPicFileList(picFileList);
                if (picFileList != null && !picFileList.isEmpty()) {
                    if (!isClassifyAdded(LocalAlbumFragment.this, locationClassify)) { //列表为空，或者不包含这个分类
                        //将最近文件夹后插入
                        int insertIndex = ClassifyInsertHelper.getInstance(getClassifyNameList(LocalAlbumFragment.this)).smartFindClassifyItemInsertIndex(locationClassify.getClassifyName());
                        if (insertIndex < getClassifyAlbumList(LocalAlbumFragment.this).size()) { //将最近文件夹后插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(insertIndex, locationClassify);
                        } else { //末尾项插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(locationClassify);
                        }
                    }
                } else {
                    if (isClassifyAdded(LocalAlbumFragment.this, locationClassify)) { //包含这个分类，删除
                        getClassifyAlbumList(LocalAlbumFragment.this).remove(locationClassify);
                    }
                }
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    @Override
    public void onMoreAlbumDirsLoadCompleted(List<LocalBridaVanDir> localBridaVanDirList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because refreshMoreAlbums changes localAlbumGrps and
                // notifies the adapter.
                setMoreAlbumDirs(LocalAlbumFragment.this, localBridaVanDirList);
            }
        });
    }

    /**
     * 完成了一张图片的地理信息加载，在这里去显示它
     *
     * @param onePicGeoInfoParseCompletedEvent 一张图片的地理信息完成加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnePicGeoInfoParseCompletedEvent(OnePicGeoInfoParseCompletedEvent onePicGeoInfoParseCompletedEvent) {
        // Skipped until loadAlbums has built the presenter and the footmark directory.
        if (iLocalAlbumPresenter == null) return;
        List<FileItem> localPicFileList = locationClassify.getPicFileList();
        FileItem fileItem = onePicGeoInfoParseCompletedEvent.getFileItem();
        if (localPicFileList == null) localPicFileList = new ArrayList<>();
        // Index 0 puts the newest parsed picture first. No check is made for an item already in
        // the list; the presenter then receives the whole list.
        localPicFileList.add(0, fileItem);
        //刷新足迹列表
        iLocalAlbumPresenter.refreshLocationPicData(localPicFileList);
    }

    @Override
    public void onRecentlyPicFileListLoadCompleted(List<FileItem> picFileList) {
        // Recent and video are always in classifyAlbumList, so this only swaps the file list and
        // redraws row 0, with no insert or remove.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recentlyPicClassify.setPicFileList(picFileList);
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    @Override
    public void onScreenShotsFileListLoadCompleted(List<FileItem> picFileList) {
        // Same insert-or-remove rule for the screenshot entry, keyed on a non-empty list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenShotClassify.setPicFileList(picFileList);
                if (picFileList != null && !picFileList.isEmpty()) {
                    if (!isClassifyAdded(LocalAlbumFragment.this, screenShotClassify)) { //列表为空，或者不包含这个分类
                        //将最近文件夹后插入
                        int insertIndex = ClassifyInsertHelper.getInstance(getClassifyNameList(LocalAlbumFragment.this)).smartFindClassifyItemInsertIndex(screenShotClassify.getClassifyName());
                        if (insertIndex < getClassifyAlbumList(LocalAlbumFragment.this).size()) { //将最近文件夹后插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(insertIndex, screenShotClassify);
                        } else { //末尾项插入
                            getClassifyAlbumList(LocalAlbumFragment.this).add(screenShotClassify);
                        }
                    }
                } else {
                    if (isClassifyAdded(LocalAlbumFragment.this, screenShotClassify)) { //包含这个分类，删除
                        getClassifyAlbumList(LocalAlbumFragment.this).remove(screenShotClassify);
                    }
                }
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    @Override
    public void onVideoFileListLoadCompleted(List<FileItem> picFileList) {
        // Like the recent callback, this only replaces the list and redraws row 0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoClassify.setPicFileList(picFileList);
                albumsAdapter.notifyItemChanged(0); //第一项
            }
        });
    }

    /**
     * These static accessors read the given instance's fields as they are now, so they return null
     * for anything loadAlbums has not yet created.
     */
    public static SmartRefreshLayout getRefreshLayout(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.refreshLayout;
    }

    public static MainActivity getMainActivity(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.activity;
    }

    public static List<PicDirectory> getClassifyAlbumList(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.classifyAlbumList;
    }

    public static PicDirectory getLocationClassify(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.locationClassify;
    }

    public static PicDirectory getGifClassify(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.gifClassify;
    }

    public static void setMoreAlbumDirs(LocalAlbumFragment localAlbumFragment, List<LocalBridaVanDir> moreAlbumDirs) {
        localAlbumFragment.refreshMoreAlbums(moreAlbumDirs);
    }

    public static AlbumView getPresenter(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.iLocalAlbumPresenter;
    }

    public static LocationScanTask getLocationPicListInitTask(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.locationPicListInitTask;
    }

    /**
     * Returns the task just assigned, because the assignment expression's value is the right-hand
     * side.
     */
    public static LocationScanTask setLocationPicListInitTask(LocalAlbumFragment localAlbumFragment, LocationScanTask locationPicListInitTask) {
        return localAlbumFragment.locationPicListInitTask = locationPicListInitTask;
    }

    public static PicDirectory getRecentlyPicClassify(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.recentlyPicClassify;
    }

    public static AlbumGroupAdapter getAlbumsAdapter(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.albumsAdapter;
    }

    public static PicDirectory getVideoClassify(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.videoClassify;
    }

    public static PicDirectory getScreenShotClassify(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.screenShotClassify;
    }

    /**
     * Wraps containsClassify, so matching is by classify name.
     */
    public static boolean isClassifyAdded(LocalAlbumFragment localAlbumFragment, PicDirectory classifyAlbumBean) {
        return localAlbumFragment.containsClassify(classifyAlbumBean);
    }

    public static List<String> getClassifyNameList(LocalAlbumFragment localAlbumFragment) {
        return localAlbumFragment.collectClassifyNames();
    }

    /**
     * Needs onCreateView to have run, since rvAlbums is found in initViews. It checks rvAlbums's
     * own visibility flag only.
     */
    public void scrollToTop() {
        if (rvAlbums.getVisibility() == View.VISIBLE) {
            rvAlbums.scrollToPosition(0); //置顶
        }
    }

}
