/*
 * Answers a media-pick intent by listing local media as category entries (recent and system album)
 * in one RecyclerView and other directories in a second. It reads the requested MIME type and
 * multi-select flag, then shows cached summaries at once and loads real data through a loader;
 * buildAlbums rebuilds both lists and rewrites the caches. Without storage permission it asks
 * first and loads once the permission is granted. A content observer on external media triggers a
 * reload on change. Tapping an entry opens PickPicListActivity with the file list handed over
 * through LargeListHolder, and its result is repacked into this screen's own result.
 */
package com.mx.brivotor.module.mediapicker.view;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.module.mediapicker.model.LocalAlbumDataCacheTool;

import java.util.ArrayList;
import java.util.List;

import album3.AlbumAdapter;
import album3.AlbumDirAdapter;

import picture.album.AlbumSelection;
import picture.album.PicClassifyItem;

import cache.AlbumCacheData;
import cache.ClassifyAlbumCache;
import cache.LocalAlbumCache;

import media.loader.LargeListHolder;
import media.loader.MediaFileLoader;
import media.loader.MediaLoadListener;

import app.media.MediaStoreObserver;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

import app.media.util.ListSorter;
import app.media.util.RecentPicUtils;

import app.util.PermissionUtils;

/**
 * Implements EasyPermissions.PermissionCallbacks so onRequestPermissionsResult can route the
 * storage request's outcome to onPermissionsGranted and onPermissionsDenied.
 */
public class PicturesPickActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 本地媒体数据加载 loader id
     */
    private final int LOADER_ID = 3333;
    /**
     * 使用系统选择图片，是否允许多选
     * 默认不多选
     */
    private boolean isAllowMultiple = false;
    /**
     * 媒体文件类型：1 图片，2 视频，3 GIF，0 其他
     */
    private int mediaFileType;

    /**
     * Category entries for the first list. The adapter created in initFromIntent holds this same
     * list object, so buildAlbums clears and refills it in place and then only notifies the
     * adapter. It stays null until initFromIntent runs.
     */
    private List<PicClassifyItem> classifyAlbumList = null;
    private AlbumDirAdapter localClassifyAlbumRvAdapter;
    private LinearLayoutManager albumListLinearLayoutManager;

    /**
     * Other directories for the second list, shared with its adapter and refilled in place the
     * same way as classifyAlbumList.
     */
    private List<AlbumSelection> moreAlbumList = null;
    private AlbumAdapter moreLocalAlbumRvAdapter;
    private LinearLayoutManager otherAlbumsListLinearLayoutManager;

    private ImageButton ibBack;
    private TextView tvTitle;
    private RecyclerView rvClassifyAlbumList;
    private TextView tvOtherAlbums;
    private RecyclerView rvOtherAlbumList;
    private NestedScrollView nsvContainer;
    private LinearLayout llEmpty;

    /**
     * Request code for PickPicListActivity. onActivityResult tells it apart from 20002, the code
     * shared by the permission request and the settings dialog.
     */
    private final int REQ_CODE_PIC_LIST = 10001;

    private MediaStoreObserver photoObserver;
    /**
     * Set to this in onCreate so the anonymous listeners, adapters and permission calls can reach
     * the activity.
     */
    private PicturesPickActivity activity;

    private void finishSelf() {
        this.finish();
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.tv_title);
        rvClassifyAlbumList = findViewById(R.id.rv_albums);
        tvOtherAlbums = findViewById(R.id.tv_other_albums);
        rvOtherAlbumList = findViewById(R.id.rv_other_albums);
        nsvContainer = findViewById(R.id.nsv_container);
        llEmpty = findViewById(R.id.ll_empty);
    }

    /**
     * Sets up the status and navigation bars, then binds views and the back button.
     */
    private void initUi() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // Views must be bound here, before initFromIntent runs in onCreate, because that method
        // sets the title and wires both RecyclerViews.
        initViews();
        initBackListener();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and handleMessage runs on the UI thread. A message without obj is
     * ignored; any other message triggers a full reload.
     */
    private final Handler observerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj == null){
                return;
            }
            loadAlbumData();
        }
    };

    private void registerPhotoObserver() {
        photoObserver = new MediaStoreObserver(getApplicationContext(), observerHandler);
        // Observes the external Files URI with notifyForDescendants true, so changes to items
        // under it also reach the observer, which passes them to observerHandler.
        Uri uri = MediaStore.Files.getContentUri("external");
        getContentResolver().registerContentObserver(uri, true, photoObserver);
    }

    /**
     * Starts MediaFileLoader for the current mediaFileType. Its callback may arrive off the UI
     * thread, so the result is posted with runOnUiThread before any view is touched.
     */
    private void loadAlbumData() {
        getLoaderManager().initLoader(LOADER_ID, null, new MediaFileLoader(new MediaLoadListener() {
            @Override
            public void onDataLoadCompleted(final List<FileItem> inSystemAlbumMediaFileItemList,
                               final List<FileItem> outOfSystemAlbumMediaFileItemList,
                               final List<LocalBridaVanDir> localBridaVanDirList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buildAlbums(inSystemAlbumMediaFileItemList, outOfSystemAlbumMediaFileItemList,
                                localBridaVanDirList);
                        // initLoader reuses a loader that already exists under the same id, so
                        // destroying it after each build lets the next call from the observer or a
                        // permission grant start a fresh load.
                        getLoaderManager().destroyLoader(LOADER_ID);
                    }
                });
            }

        }, mediaFileType));
    }

    /**
     * Merges the loader output, toggles the empty view, rebuilds both lists in place and saves
     * summary caches that initFromIntent reads on the next start. Requires initFromIntent to have
     * created the lists and adapters first.
     */
    private void buildAlbums(List<FileItem> inSystemAlbumMediaFileItemList,
                            List<FileItem> outOfSystemAlbumMediaFileItemList, List<LocalBridaVanDir> localBridaVanDirList) {
        List<FileItem> allMediaFileItemList = new ArrayList<>();

        if (inSystemAlbumMediaFileItemList != null && !inSystemAlbumMediaFileItemList.isEmpty()) {
            // Only the in-system list is sorted; out-of-system items are appended after it in the
            // order received. Sorting in place also decides which item becomes the album cover
            // further down.
            ListSorter.sortFileItemList(inSystemAlbumMediaFileItemList);

            for (FileItem item : inSystemAlbumMediaFileItemList) {
                allMediaFileItemList.add(item);
            }
        }

        if (outOfSystemAlbumMediaFileItemList != null && !outOfSystemAlbumMediaFileItemList.isEmpty()) {
            for (FileItem item : outOfSystemAlbumMediaFileItemList) {
                allMediaFileItemList.add(item);
            }
        }

        // With no media at all, the lists and caches are left as they are and only the empty view
        // is shown.
        if (allMediaFileItemList.isEmpty()){ // 无媒体可筛选
            llEmpty.setVisibility(View.VISIBLE);
            nsvContainer.setVisibility(View.GONE);
            return;
        }

        llEmpty.setVisibility(View.GONE);
        nsvContainer.setVisibility(View.VISIBLE);

        // 获取最近照片列表
        List<FileItem> recentPicInfoList = RecentPicUtils.parseRecentlyPicFileList(allMediaFileItemList);

        if (recentPicInfoList != null && !recentPicInfoList.isEmpty()){
            ListSorter.sortFileItemList(recentPicInfoList);
        }

        String recentPicFileName = null;
        int recentPicFileListSize = 0;
        String recentPicFilePath = null;

        // Clearing drops the entries filled from the cache in initFromIntent, so cached and loaded
        // entries never mix.
        classifyAlbumList.clear();
        moreAlbumList.clear();


        // Each stays null when its category is absent, and that null is saved to the cache, so the
        // next start shows no stale category.
        ClassifyAlbumCache recentlyAlbum = null;
        ClassifyAlbumCache systemAlbum = null;

        // The recent category is added first, so the list order is recent, then album. Its cover
        // is the first item of the sorted recent list.
        if (recentPicInfoList != null && !recentPicInfoList.isEmpty()){
            recentPicFileName = getString(R.string.recently);
            recentPicFileListSize = recentPicInfoList.size();
            recentPicFilePath = recentPicInfoList.get(0).getPath();

            PicClassifyItem classifyItem = new PicClassifyItem();
            classifyItem.setClassifyName(recentPicFileName);
            classifyItem.setPicFileList(recentPicInfoList);
            classifyItem.setPicFileListSize(recentPicInfoList.size());

            classifyAlbumList.add(classifyItem);

            recentlyAlbum = new ClassifyAlbumCache();
            recentlyAlbum.setClassifyName(recentPicFileName);
            recentlyAlbum.setPicFileListSize(recentPicFileListSize);
            recentlyAlbum.setRecentlyPicFilePath(recentPicFilePath);
        }


        if (inSystemAlbumMediaFileItemList != null && !inSystemAlbumMediaFileItemList.isEmpty()) {

            PicClassifyItem classifyItem = new PicClassifyItem();
            classifyItem.setClassifyName(getString(R.string.album));
            classifyItem.setPicFileList(inSystemAlbumMediaFileItemList);
            classifyItem.setPicFileListSize(inSystemAlbumMediaFileItemList.size());

            classifyAlbumList.add(classifyItem);

            systemAlbum = new ClassifyAlbumCache();
            systemAlbum.setClassifyName(classifyItem.getClassifyName());
            systemAlbum.setPicFileListSize(inSystemAlbumMediaFileItemList.size());
            // The album cover is the first in-system item after the earlier sort.
            systemAlbum.setRecentlyPicFilePath(inSystemAlbumMediaFileItemList.get(0).getPath());
        }

        AlbumCacheData albumCacheData = new AlbumCacheData();
        albumCacheData.setRecentlyAlbum(recentlyAlbum);
        albumCacheData.setSystemAlbum(systemAlbum);

        LocalAlbumDataCacheTool.saveClassifyAlbumCacheData(albumCacheData);

        // The header tvOtherAlbums follows the category list here, but the directory branch below
        // can hide it again.
        if (classifyAlbumList.isEmpty()){
            rvClassifyAlbumList.setVisibility(View.GONE);
            tvOtherAlbums.setVisibility(View.GONE);
        } else {
            rvClassifyAlbumList.setVisibility(View.VISIBLE);
            tvOtherAlbums.setVisibility(View.VISIBLE);
            localClassifyAlbumRvAdapter.notifyDataSetChanged();
        }

        if (localBridaVanDirList != null && !localBridaVanDirList.isEmpty()) {

            rvOtherAlbumList.setVisibility(View.VISIBLE);

            for (LocalBridaVanDir item : localBridaVanDirList) {//设置其他相册列表
                AlbumSelection select = new AlbumSelection();
                select.setAlbum(item);
                moreAlbumList.add(select);
            }
            moreLocalAlbumRvAdapter.notifyDataSetChanged();

            List<LocalAlbumCache> albumCache = new ArrayList<>();

            // Each directory is cached as id, name, path, size and the path of its first file. A
            // null or empty file list gives size 0 and no cover path, and initFromIntent skips
            // such entries when reading the cache back.
            for (AlbumSelection selection : moreAlbumList){
                LocalAlbumCache cache = new LocalAlbumCache();

                cache.setDirId(selection.getAlbum().getDirId());
                cache.setDirName(selection.getAlbum().getDirName());
                cache.setDirPath(selection.getAlbum().getDirPath());

                if (selection.getAlbum().getPicFileList() == null ||
                        selection.getAlbum().getPicFileList().isEmpty()){
                    cache.setPicFileListSize(0);
                    cache.setRecentlyPicFilePath(null);
                } else {
                    cache.setPicFileListSize(selection.getAlbum().getPicFileListSize());
                    cache.setRecentlyPicFilePath(selection.getAlbum().getPicFileList().get(0).getPath());
                }

                albumCache.add(cache);
            }
            LocalAlbumDataCacheTool.saveLocalAlbumCacheData(albumCache);
        } else {
            // Without other directories the header is hidden even when categories exist,
            // overriding the earlier setting.
            rvOtherAlbumList.setVisibility(View.GONE);
            tvOtherAlbums.setVisibility(View.GONE);

            // Saving null clears the directory cache, so directories that no longer exist don't
            // reappear on the next start.
            LocalAlbumDataCacheTool.saveLocalAlbumCacheData(null);
        }
    }

    private void initFromIntent(Intent intent){
        String action = intent.getAction();
        String type = intent.getType();
        isAllowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);

        if ("image/*".equals(type)) {
            mediaFileType = 1; //返回图片
            tvTitle.setText(R.string.select_picture);
        } else if ("image/gif".equals(type)) {
            mediaFileType = 3; //返回GIF
            tvTitle.setText(R.string.select_gif);
        } else if ("video/*".equals(type)) {
            mediaFileType = 2; //返回视频
            tvTitle.setText(R.string.select_video);
        } else {
            mediaFileType = 0; //默认，图片和视频都返回
        }

        classifyAlbumList = new ArrayList<>();
        albumListLinearLayoutManager = new LinearLayoutManager(activity);
        rvClassifyAlbumList.setLayoutManager(albumListLinearLayoutManager);
        localClassifyAlbumRvAdapter = new AlbumDirAdapter(activity, classifyAlbumList);
        rvClassifyAlbumList.setAdapter(localClassifyAlbumRvAdapter);
        localClassifyAlbumRvAdapter.setOnItemClickListener(new AlbumDirAdapter.AlbumDirClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Entries built from the cache hold a one-item list with only the cover path, so a
                // tap before the load finishes passes that list on.
                List<FileItem> picFileInfoList = classifyAlbumList.get(pos).getPicFileList();
                if (picFileInfoList == null) {
                    picFileInfoList = new ArrayList<>();
                }
                Intent intent = null;
                String dirPath = null;

                // Only the system album entry gets the public DCIM path; the recent entry sends a
                // null dirPath. The match is on the localized name, so buildAlbums and the cache
                // must use the same string resource.
                if (classifyAlbumList.get(pos).getClassifyName().equals(activity.getString(R.string.album))){
                    dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                }

                intent = new Intent(activity, PickPicListActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isAllowMultiple);
                intent.putExtra("mediaFileType",mediaFileType);
                intent.putExtra("type",0);  //分类相册列表
                intent.putExtra("name",classifyAlbumList.get(pos).getClassifyName()); // 分类名
                intent.putExtra("dirPath",dirPath);

                // The file list travels through LargeListHolder rather than the intent extras, and
                // it is set just before the start so PickPicListActivity finds it.
                LargeListHolder.getInstance().setLargeList(picFileInfoList);
                activity.startActivityForResult(intent, REQ_CODE_PIC_LIST);
            }
        });



        moreAlbumList = new ArrayList<>();
        otherAlbumsListLinearLayoutManager = new LinearLayoutManager(activity);
        rvOtherAlbumList.setLayoutManager(otherAlbumsListLinearLayoutManager);
        moreLocalAlbumRvAdapter = new AlbumAdapter(activity,moreAlbumList);
        rvOtherAlbumList.setAdapter(moreLocalAlbumRvAdapter);
        moreLocalAlbumRvAdapter.setOnItemClickListener(new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onItemClick(int pos) {
                List<FileItem> fileItems = moreAlbumList.get(pos).getAlbum().getPicFileList();
                if (fileItems == null){
                    fileItems = new ArrayList<>();
                }
                Intent intent = new Intent(activity, PickPicListActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isAllowMultiple);
                intent.putExtra("mediaFileType",mediaFileType);
                // type 1 marks a plain directory, as opposed to 0 for category entries.
                intent.putExtra("type",1);
                intent.putExtra("name",moreAlbumList.get(pos).getAlbum().getDirName());
                intent.putExtra("dirPath",moreAlbumList.get(pos).getAlbum().getDirPath());

                LargeListHolder.getInstance().setLargeList(fileItems);
                activity.startActivityForResult(intent, REQ_CODE_PIC_LIST);
            }
        });

        // Cached summaries are shown first so the screen fills at once; loadAlbumData at the end
        // replaces them through buildAlbums.
        if (EasyPermissions.hasPermissions(activity, PermissionUtils.storagePermissions)){

            AlbumCacheData albumCacheData = LocalAlbumDataCacheTool.pickClassifyAlbumCacheData();
            if (albumCacheData != null){
                ClassifyAlbumCache recentlyAlbum = albumCacheData.getRecentlyAlbum();
                ClassifyAlbumCache systemAlbum = albumCacheData.getSystemAlbum();

                // Entries missing a cover path or a name are skipped. The stored size is kept as
                // the count even though the list holds only the cover; for example, a cached size
                // of 120 gives an entry reporting 120 with one FileItem.
                if (recentlyAlbum != null &&
                    !TextUtils.isEmpty(recentlyAlbum.getRecentlyPicFilePath()) &&
                            !TextUtils.isEmpty(recentlyAlbum.getClassifyName())){
                    PicClassifyItem classifyItem = new PicClassifyItem();
                    List<FileItem> fileItems = new ArrayList<FileItem>();
                    FileItem fileItem = new FileItem();
                    fileItem.setPath(recentlyAlbum.getRecentlyPicFilePath());
                    fileItems.add(fileItem);

                    classifyItem.setPicFileList(fileItems);
                    classifyItem.setPicFileListSize(recentlyAlbum.getPicFileListSize());
                    classifyItem.setClassifyName(recentlyAlbum.getClassifyName());

                    classifyAlbumList.add(classifyItem);
                }

                if (systemAlbum != null &&
                        !TextUtils.isEmpty(systemAlbum.getRecentlyPicFilePath()) &&
                        !TextUtils.isEmpty(systemAlbum.getClassifyName())){

                    PicClassifyItem classifyItem = new PicClassifyItem();
                    List<FileItem> fileItems = new ArrayList<FileItem>();
                    FileItem fileItem = new FileItem();
                    fileItem.setPath(systemAlbum.getRecentlyPicFilePath());
                    fileItems.add(fileItem);

                    classifyItem.setPicFileList(fileItems);
                    classifyItem.setPicFileListSize(systemAlbum.getPicFileListSize());
                    classifyItem.setClassifyName(systemAlbum.getClassifyName());

                    classifyAlbumList.add(classifyItem);
                }

                if (classifyAlbumList.isEmpty()){
                    rvClassifyAlbumList.setVisibility(View.GONE);
                    tvOtherAlbums.setVisibility(View.GONE);
                } else {
                    rvClassifyAlbumList.setVisibility(View.VISIBLE);
                    tvOtherAlbums.setVisibility(View.VISIBLE);
                    localClassifyAlbumRvAdapter.notifyDataSetChanged();
                }
            }

            List<LocalAlbumCache> localBridaVanDirList = LocalAlbumDataCacheTool.pickLocalAlbumCacheData();

            if (localBridaVanDirList != null && !localBridaVanDirList.isEmpty()) {

                rvOtherAlbumList.setVisibility(View.VISIBLE);

                // Directory entries are rebuilt from the cache the same way, with one FileItem for
                // the cover, and incomplete ones are skipped.
                for (LocalAlbumCache item : localBridaVanDirList) {//设置其他相册列表
                    if (TextUtils.isEmpty(item.getRecentlyPicFilePath())
                        || TextUtils.isEmpty(item.getDirName())){
                        continue;
                    }
                    AlbumSelection select = new AlbumSelection();

                    LocalBridaVanDir localBridaVanDir = new LocalBridaVanDir();

                    localBridaVanDir.setPicFileListSize(item.getPicFileListSize());
                    localBridaVanDir.setDirId(item.getDirId());
                    localBridaVanDir.setDirName(item.getDirName());
                    localBridaVanDir.setDirPath(item.getDirPath());

                    List<FileItem> fileItemList = new ArrayList<FileItem>();
                    FileItem fileItem = new FileItem();
                    fileItem.setPath(item.getRecentlyPicFilePath());
                    fileItemList.add(fileItem);

                    localBridaVanDir.setPicFileList(fileItemList);

                    select.setAlbum(localBridaVanDir);
                    moreAlbumList.add(select);
                }
                moreLocalAlbumRvAdapter.notifyDataSetChanged();
            }else {
                rvOtherAlbumList.setVisibility(View.GONE);
                tvOtherAlbums.setVisibility(View.GONE);
            }

            // The container is only made visible here; if both lists are empty, its visibility is
            // left for buildAlbums to decide.
            if (!classifyAlbumList.isEmpty() || !moreAlbumList.isEmpty()) {
                nsvContainer.setVisibility(View.VISIBLE);
            }

            loadAlbumData();
        } else {
            // Uses code 20002, the same code checked in onActivityResult, onPermissionsGranted and
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限",
                    20002, PermissionUtils.storagePermissions);
        }

    }

    private void initBackListener() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings dialog also returns with 20002, so the permission is checked again here
        // before loading.
        if (requestCode == 20002){
            if (PermissionUtils.hasStoragePermission(this)){
                // 有权限处理逻辑
                loadAlbumData();
            }
        } else if (requestCode == REQ_CODE_PIC_LIST){//相册列表回调
            if (resultCode == RESULT_OK){
                // In multi-select mode the picked URIs become one ClipData: the first URI seeds it
                // and the loop adds the rest, so three URIs give three items. Its MIME types come
                // from the returned media type, which defaults to 1 when the extra is absent.
                if (isAllowMultiple){
                    List<Uri> uriList = data.getParcelableArrayListExtra("list");
                    int mediaType = data.getIntExtra("mediaFileType",1);
                    String[] fileTypes = null;
                    switch (mediaType){
                        case 0:
                            // Type 0 uses two MIME entries, covering both images and videos.
                            fileTypes = new String[]{"image/*", "video/*"};
                            break;
                        case 1:
                            fileTypes = new String[]{"image/*"};
                            break;
                        case 2:
                            fileTypes = new String[]{"video/*"};
                            break;
                        case 3:
                            fileTypes = new String[]{"image/gif"};
                            break;
                    }

                    ClipData clipData = new ClipData("Selected Media", fileTypes,
                            new ClipData.Item(uriList.get(0)));
                    Intent newIntent = new Intent();
                    for (int i = 1; i< uriList.size(); i++){
                        clipData.addItem(new ClipData.Item(uriList.get(i)));
                    }
                    newIntent.setClipData(clipData);
                    newIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
                    setResult(RESULT_OK, newIntent);
                    finish();
                } else {
                    // Single selection forwards the one picked URI as the result data.
                    Intent newIntent = new Intent();
                    newIntent.setData(data.getData());
                    setResult(RESULT_OK, newIntent);
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED){
                // 获取result回调，判断是否成功
                if (data == null){
                    return;
                }
                // A cancel that reports a media change closes this picker as well; a plain cancel
                // keeps it open.
                if (data.getBooleanExtra("isNeedReload",false)){ // true，已发生了媒体文件操作
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: activity must be set before initUi and initFromIntent use it, and initUi
        // must bind views before initFromIntent touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pick_album_list);
        activity = this;
        initUi();
        registerPhotoObserver();
        initFromIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerPhotoObserver.
        if (photoObserver != null) {
            getContentResolver().unregisterContentObserver(photoObserver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        // Only BACK is handled here, and it finishes the screen. Other keys keep their default action.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on activity.
        EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reloads only when write storage is among the granted permissions. The lists and adapters
        // already exist, because initFromIntent created them before asking.
        if (requestCode == 20002
            && perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            loadAlbumData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The dialog reuses 20002, so returning from settings lands in the permission branch of
        // onActivityResult.
        if (requestCode == 20002){
            // Display a dialog directing the user to enable the permission in app settings.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(20002)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }
}
