/*
 * Lets the user pick images, GIFs or videos by first choosing an album. The incoming Intent's MIME
 * type sets mediaFileType and the title, and if storage permission is held, album summaries read
 * from LocalAlbumDataCacheTool are shown at once. startLoader then runs a MediaDataLoader whose
 * callback feeds handleLoadedData, which rebuilds both album lists and writes the cache back.
 * Tapping an album starts PickPicListActivity for a result with that album's files held in
 * LargeDataHolder. onActivityResult turns the returned Uri or Uris into this activity's own
 * result, while the permission callbacks and the settings dialog (request code 20002) restart the
 * loader once storage access is granted.
 */
package com.mx.brivotor.moudle.mediapicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ClassifyAlbumRvAdapter;
import adapter.MoreAlbumRvAdapter;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.moudle.mediapicker.model.LocalAlbumDataCacheTool;

import albumcache.AlbumClassifyData;
import albumcache.LocalAlbumCache;
import albumcache.RecentlyAlbumCache;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import albumbean.ClassifyAlbum;
import albumbean.MoreAlbum;

import permission.PermissionHelper;

import pub.devrel.easypermissions.AppSettingsDialog;

import permissionutil.PermissionConstants;

import mediadata.DataLoadCallback;
import mediadata.LargeDataHolder;
import mediadata.MediaDataLoader;

import fileutil.FileItemSorter;
import fileutil.RecentlyPicParser;

public class PicturesPickActivity extends BaseActivity implements PermissionHelper.ResultCallbacks {
    public PicturesPickActivity activity;

    /**
     * Loader id shared by initLoader and destroyLoader in startLoader; both calls must use the
     * same value so the finished loader is the one removed.
     */
    public final int LOADER_ID = 0x0d05;

    public ImageButton ibBack;
    public TextView tvTitle;

    public RecyclerView rvClassifyAlbumList;
    public LinearLayoutManager albumListLinearLayoutManager;
    public ClassifyAlbumRvAdapter localClassifyAlbumRvAdapter;
    /**
     * Read from the caller's EXTRA_ALLOW_MULTIPLE, forwarded to PickPicListActivity, and used in
     * onActivityResult to choose between a single-Uri result and a ClipData result.
     */
    public boolean isAllowMultiple = false;
    public NestedScrollView nsvContainer;
    public LinearLayout llEmpty;

    public TextView tvOtherAlbums;
    public RecyclerView rvOtherAlbumList;
    public LinearLayoutManager otherAlbumsListLinearLayoutManager;
    public MoreAlbumRvAdapter moreLocalAlbumRvAdapter;

    /**
     * Backing list handed to localClassifyAlbumRvAdapter in initAlbums; the code only adds to or
     * clears it and then calls notifyDataSetChanged, never assigning a new list.
     */
    public List<ClassifyAlbum> classifyAlbumList = null;
    public List<MoreAlbum> moreAlbumList = null;
    /**
     * Set in initAlbums from the Intent type and passed both to MediaDataLoader and to
     * PickPicListActivity; the values match the mapping noted in onActivityResult.
     */
    public int mediaFileType;
    public final int REQ_CODE_PIC_LIST = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pick_album_list);
        this.activity = this;
        // setupUi must run before initAlbums, because initAlbums writes to tvTitle and the
        // RecyclerViews that bindViews looks up; in the other order those fields would still be
        // null.
        setupUi();
        Intent intent = getIntent();
        initAlbums(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the picker; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // No setResult is called here, so leaving through back or the back button hands the caller
        // Android's default RESULT_CANCELED.
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvClassifyAlbumList = (RecyclerView) findViewById(R.id.rv_albums);
        tvOtherAlbums = (TextView) findViewById(R.id.tv_other_albums);
        rvOtherAlbumList = (RecyclerView) findViewById(R.id.rv_other_albums);
        nsvContainer = (NestedScrollView) findViewById(R.id.nsv_container);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    /**
     * Sets the media kind, wires both album lists and their click handlers, then either shows
     * cached albums and starts the loader or, without storage permission, asks for it.
     */
    private void initAlbums(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        isAllowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        // Only these three exact type strings are recognised; anything else, such as "image/png"
        // or a null type, gives 0 and leaves the title as the layout sets it.
        if ("image/*".equals(type)) {
            mediaFileType = 1;
            tvTitle.setText(R.string.select_picture);
        } else if ("image/gif".equals(type)) {
            mediaFileType = 3;
            tvTitle.setText(R.string.select_gif);
        } else if ("video/*".equals(type)) {
            mediaFileType = 2;
            tvTitle.setText(R.string.select_video);
        } else {
            mediaFileType = 0;
        }

        classifyAlbumList = new ArrayList<>();
        albumListLinearLayoutManager = new LinearLayoutManager(activity);
        rvClassifyAlbumList.setLayoutManager(albumListLinearLayoutManager);
        localClassifyAlbumRvAdapter = new ClassifyAlbumRvAdapter(activity, classifyAlbumList);
        rvClassifyAlbumList.setAdapter(localClassifyAlbumRvAdapter);

        localClassifyAlbumRvAdapter.setOnItemClickListener(new ClassifyAlbumRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The list holds whatever is current at tap time: before loading finishes, a
                // cached entry carries only its one cover FileItem, and after handleLoadedData it
                // carries the full file list.
                List<FileItem> temp = classifyAlbumList.get(position).getPicFileList();
                if (temp == null) {
                    temp = new ArrayList<>();
                }

                String dirPath = null;
                String classifyName = classifyAlbumList.get(position).getClassifyName();
                // Only the system album entry gets a directory (the public DCIM folder); the
                // recently-used entry has no single directory, so dirPath stays null for it.
                if (classifyName.equals(getString(R.string.album))) {
                    dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                }

                Intent intent = new Intent(activity, PickPicListActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isAllowMultiple);
                intent.putExtra("mediaFileType", mediaFileType);
                // "type" tells PickPicListActivity which list the album came from: 0 for these
                // classified albums, 1 for per-directory albums in the second list.
                intent.putExtra("type", 0);

                intent.putExtra("name", classifyAlbumList.get(position).getClassifyName());
                intent.putExtra("dirPath", dirPath);

                // The file list is not put into the Intent extras; it goes into the
                // LargeDataHolder singleton instead, set just before the activity starts.
                LargeDataHolder.getInstance().setLargeList(temp);

                activity.startActivityForResult(intent, REQ_CODE_PIC_LIST);
            }
        });

        otherAlbumsListLinearLayoutManager = new LinearLayoutManager(activity);
        rvOtherAlbumList.setLayoutManager(otherAlbumsListLinearLayoutManager);
        moreAlbumList = new ArrayList<>();
        moreLocalAlbumRvAdapter = new MoreAlbumRvAdapter(activity, moreAlbumList);
        rvOtherAlbumList.setAdapter(moreLocalAlbumRvAdapter);

        moreLocalAlbumRvAdapter.setOnItemClickListener(new MoreAlbumRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<FileItem> temp = moreAlbumList.get(position).getAlbum().getPicFileList();
                if (temp == null) {
                    temp = new ArrayList<>();
                }

                Intent intent = new Intent(activity, PickPicListActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isAllowMultiple);
                intent.putExtra("mediaFileType", mediaFileType);
                intent.putExtra("type", 1);

                intent.putExtra("name", moreAlbumList.get(position).getAlbum().getDirName());
                // Directory albums pass their own name and path, unlike classified albums, whose
                // path is set only for the system album.
                intent.putExtra("dirPath", moreAlbumList.get(position).getAlbum().getDirPath());

                LargeDataHolder.getInstance().setLargeList(temp);

                activity.startActivityForResult(intent, REQ_CODE_PIC_LIST);
            }
        });

        boolean hasStoragePermission = PermissionHelper.hasPermissions(activity, PermissionConstants.STORAGE_PERMISSIONS);
        if (hasStoragePermission) {
            // Cached summaries let albums appear before the media scan ends; each becomes a
            // placeholder with a single cover FileItem but the full cached count, so a cached
            // count of 120 shows as 120 while the list holds one item.
            AlbumClassifyData albumClassifyData = LocalAlbumDataCacheTool.pickClassifyAlbumCacheData();
            if (albumClassifyData != null) {
                RecentlyAlbumCache recentlyAlbum = albumClassifyData.getRecentlyAlbum();
                RecentlyAlbumCache systemAlbum = albumClassifyData.getSystemAlbum();
                // An entry missing its cover path or name is skipped, which is also how an entry
                // saved as null by handleLoadedData stays hidden.
                if (recentlyAlbum != null && !TextUtils.isEmpty(recentlyAlbum.getRecentlyPicFilePath()) &&
                        !TextUtils.isEmpty(recentlyAlbum.getClassifyName())) {

                    ClassifyAlbum ca = new ClassifyAlbum();
                    List<FileItem> temp = new ArrayList<>();
                    FileItem tempFileItem = new FileItem();
                    tempFileItem.setPath(recentlyAlbum.getRecentlyPicFilePath());
                    temp.add(tempFileItem);
                    ca.setPicFileList(temp);
                    ca.setPicFileListSize(recentlyAlbum.getPicFileListSize());
                    ca.setClassifyName(recentlyAlbum.getClassifyName());
                    classifyAlbumList.add(ca);
                }

                if (systemAlbum != null && !TextUtils.isEmpty(systemAlbum.getRecentlyPicFilePath()) &&
                        !TextUtils.isEmpty(systemAlbum.getClassifyName())) {

                    ClassifyAlbum ca = new ClassifyAlbum();
                    List<FileItem> temp = new ArrayList<>();
                    FileItem tempFileItem = new FileItem();
                    tempFileItem.setPath(systemAlbum.getRecentlyPicFilePath());
                    temp.add(tempFileItem);
                    ca.setPicFileList(temp);
                    ca.setPicFileListSize(systemAlbum.getPicFileListSize());
                    ca.setClassifyName(systemAlbum.getClassifyName());
                    classifyAlbumList.add(ca);
                }

                // The "other albums" heading is hidden together with the classified list, so it
                // only shows when that list has at least one entry.
                if (classifyAlbumList.isEmpty()) {
                    rvClassifyAlbumList.setVisibility(View.GONE);
                    tvOtherAlbums.setVisibility(View.GONE);
                } else {
                    rvClassifyAlbumList.setVisibility(View.VISIBLE);
                    tvOtherAlbums.setVisibility(View.VISIBLE);
                    localClassifyAlbumRvAdapter.notifyDataSetChanged();
                }
            }

            List<LocalAlbumCache> localAlbumCacheList = LocalAlbumDataCacheTool.pickLocalAlbumCacheData();
            if (localAlbumCacheList != null && !localAlbumCacheList.isEmpty()) {
                rvOtherAlbumList.setVisibility(View.VISIBLE);

                // Cache entries saved with no files have an empty cover path, because
                // handleLoadedData stores null for them, so this check drops them from the
                // display.
                for (LocalAlbumCache tempAlbumCache : localAlbumCacheList) {
                    if (!TextUtils.isEmpty(tempAlbumCache.getRecentlyPicFilePath()) &&
                            !TextUtils.isEmpty(tempAlbumCache.getDirName())) {

                        MoreAlbum mp = new MoreAlbum();
                        LocalBridaVanDir temp = new LocalBridaVanDir();
                        temp.setPicFileListSize(tempAlbumCache.getPicFileListSize());
                        temp.setDirId(tempAlbumCache.getDirId());
                        temp.setDirName(tempAlbumCache.getDirName());
                        temp.setDirPath(tempAlbumCache.getDirPath());

                        List<FileItem> files = new ArrayList<>();
                        FileItem tempFileItem = new FileItem();
                        tempFileItem.setPath(tempAlbumCache.getRecentlyPicFilePath());
                        files.add(tempFileItem);
                        temp.setPicFileList(files);
                        mp.setAlbum(temp);
                        moreAlbumList.add(mp);
                    }
                }

                moreLocalAlbumRvAdapter.notifyDataSetChanged();
            } else {
                rvOtherAlbumList.setVisibility(View.GONE);
                tvOtherAlbums.setVisibility(View.GONE);
            }

            // The scroll container is only made visible here, never hidden; hiding it on empty
            // data is left to handleLoadedData.
            if (!classifyAlbumList.isEmpty() || !moreAlbumList.isEmpty()) {
                nsvContainer.setVisibility(View.VISIBLE);
            }

            // Runs even when cached data was shown, so the fresh scan always replaces the
            // placeholders.
            startLoader();
        } else {
            // Request code 20002 is also used by onPermissionsGranted, onPermissionsDenied and the
            // settings dialog's return in onActivityResult, so all of them must keep the same
            // number.
            PermissionHelper.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限", 20002, PermissionConstants.STORAGE_PERMISSIONS);
        }
    }

    private void setupUi() {
        // statusBarHelper comes from BaseActivity; the toolbar and system bars are set up before
        // bindViews and bindListeners.
        statusBarHelper.titleBar(R.id.toolbar)
                .barColor(R.color.white) //设置TitleBar颜色
                .statusBarDarkFont(true) //状态栏字体（黑/白）
                .autoDarkModeEnable(true) //自动判断颜色状态栏字体
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动修改状态栏字体并设置状态栏（黑/白）透明度
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动修改导航栏字体并设置导航栏（黑/白）透明度
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        bindListeners();
    }

    private void startLoader() {
        // If a loader with this id still existed, initLoader would reuse it and not scan again;
        // destroying it after each delivery makes a later call, such as after a permission grant,
        // run a new scan.
        getLoaderManager().initLoader(LOADER_ID, null, new MediaDataLoader(new DataLoadCallback() {
            @Override
            public void onDataLoadCompleted(List<FileItem> albumFiles, List<FileItem> nameFiles, List<LocalBridaVanDir> localBridaVanDirList) {
                // The callback may arrive off the main thread, and handleLoadedData touches views
                // and adapters, so the work is posted to the UI thread, where the loader is also
                // destroyed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadedData(albumFiles, nameFiles, localBridaVanDirList);
                        getLoaderManager().destroyLoader(LOADER_ID);
                    }
                });
            }
        }, mediaFileType));
    }

    /**
     * Builds the "recently" candidates from the system-album files (sorted in place first)
     * followed by the name-matched files, so 3 album files and 2 name files give 5 candidates
     * before parsing.
     */
    private void handleLoadedData(List<FileItem> albumFiles, List<FileItem> nameFiles, List<LocalBridaVanDir> localBridaVanDirList) {
        List<FileItem> recentlyPicList = new ArrayList<>();
        if (albumFiles != null && !albumFiles.isEmpty()) {
            // This sorts albumFiles itself, so the system album entry below and its cached cover,
            // albumFiles.get(0), follow this sorted order.
            FileItemSorter.sortFileItemList(albumFiles);
            for (FileItem fileItem : albumFiles)
                recentlyPicList.add(fileItem);
        }
        if (nameFiles != null && !nameFiles.isEmpty()) {
            for (FileItem fileItem : nameFiles)
                recentlyPicList.add(fileItem);
        }

        // With no files at all, the empty view replaces the container and the method returns
        // before the cache is written, so earlier cached data stays as it was.
        if (recentlyPicList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            nsvContainer.setVisibility(View.GONE);
            return;
        }

        llEmpty.setVisibility(View.GONE);
        nsvContainer.setVisibility(View.VISIBLE);

        // The parser may return null or an empty list; the checks below then skip sorting and
        // leave out the "Recently" entry.
        recentlyPicList = RecentlyPicParser.parseRecentlyPicFileList(recentlyPicList);
        if (recentlyPicList != null && !recentlyPicList.isEmpty()) {
            FileItemSorter.sortFileItemList(recentlyPicList);
        }

        // Clearing removes the cached placeholders added in initAlbums, so real entries replace
        // them instead of showing twice.
        classifyAlbumList.clear();
        moreAlbumList.clear();

        RecentlyAlbumCache tempRecentlyAlbumCache = null;
        if (recentlyPicList != null && !recentlyPicList.isEmpty()) {
            ClassifyAlbum tempClassifyAlbum = new ClassifyAlbum();
            tempClassifyAlbum.setClassifyName(getString(R.string.recently));
            tempClassifyAlbum.setPicFileList(recentlyPicList);
            tempClassifyAlbum.setPicFileListSize(recentlyPicList.size());
            classifyAlbumList.add(tempClassifyAlbum);

            // The cache keeps only the name, count and first path as cover, which is what
            // initAlbums needs to rebuild a placeholder on the next open.
            tempRecentlyAlbumCache = new RecentlyAlbumCache();
            tempRecentlyAlbumCache.setClassifyName(tempClassifyAlbum.getClassifyName());
            tempRecentlyAlbumCache.setPicFileListSize(recentlyPicList.size());
            tempRecentlyAlbumCache.setRecentlyPicFilePath(recentlyPicList.get(0).getPath());
        }

        RecentlyAlbumCache tempSystemAlbumCache = null;
        if (albumFiles != null && !albumFiles.isEmpty()) {
            ClassifyAlbum tempClassifyAlbum = new ClassifyAlbum();
            tempClassifyAlbum.setClassifyName(getString(R.string.album));
            tempClassifyAlbum.setPicFileList(albumFiles);
            tempClassifyAlbum.setPicFileListSize(albumFiles.size());
            classifyAlbumList.add(tempClassifyAlbum);

            tempSystemAlbumCache = new RecentlyAlbumCache();
            tempSystemAlbumCache.setClassifyName(tempClassifyAlbum.getClassifyName());
            tempSystemAlbumCache.setPicFileListSize(albumFiles.size());
            tempSystemAlbumCache.setRecentlyPicFilePath(albumFiles.get(0).getPath());
        }

        // Both slots are saved even when null, so an album that has become empty is also cleared
        // from the cache.
        AlbumClassifyData albumData = new AlbumClassifyData();
        albumData.setRecentlyAlbum(tempRecentlyAlbumCache);
        albumData.setSystemAlbum(tempSystemAlbumCache);
        LocalAlbumDataCacheTool.saveClassifyAlbumCacheData(albumData);

        if (classifyAlbumList.isEmpty()) {
            rvClassifyAlbumList.setVisibility(View.GONE);
            tvOtherAlbums.setVisibility(View.GONE);
        } else {
            rvClassifyAlbumList.setVisibility(View.VISIBLE);
            tvOtherAlbums.setVisibility(View.VISIBLE);
            localClassifyAlbumRvAdapter.notifyDataSetChanged();
        }

        if (localBridaVanDirList != null && !localBridaVanDirList.isEmpty()) {
            rvOtherAlbumList.setVisibility(View.VISIBLE);

            // Each scanned directory is wrapped as-is, so the second list shows every directory
            // the loader returned, in the loader's order.
            for (LocalBridaVanDir dir : localBridaVanDirList) {
                MoreAlbum album = new MoreAlbum();
                album.setAlbum(dir);
                moreAlbumList.add(album);
            }

            moreLocalAlbumRvAdapter.notifyDataSetChanged();

            List<LocalAlbumCache> cacheData = new ArrayList<>();

            for (MoreAlbum tempMoreAlbum : moreAlbumList) {
                LocalAlbumCache localAlbumCache = new LocalAlbumCache();
                localAlbumCache.setDirId(tempMoreAlbum.getAlbum().getDirId());
                localAlbumCache.setDirName(tempMoreAlbum.getAlbum().getDirName());
                localAlbumCache.setDirPath(tempMoreAlbum.getAlbum().getDirPath());
                if (tempMoreAlbum.getAlbum().getPicFileList() != null && !tempMoreAlbum.getAlbum().getPicFileList().isEmpty()) {
                    // The count comes from the directory's own stored size rather than the list
                    // length; a directory with no files is saved with size 0 and a null cover,
                    // which initAlbums later skips.
                    localAlbumCache.setPicFileListSize(tempMoreAlbum.getAlbum().getPicFileListSize());
                    localAlbumCache.setRecentlyPicFilePath(((FileItem) tempMoreAlbum.getAlbum().getPicFileList().get(0)).getPath());
                } else {
                    localAlbumCache.setPicFileListSize(0);
                    localAlbumCache.setRecentlyPicFilePath(null);
                }

                cacheData.add(localAlbumCache);
            }

            LocalAlbumDataCacheTool.saveLocalAlbumCacheData(cacheData);
        } else {
            rvOtherAlbumList.setVisibility(View.GONE);
            tvOtherAlbums.setVisibility(View.GONE);
            // Saving null clears the directory cache, so a later open shows no stale directories.
            LocalAlbumDataCacheTool.saveLocalAlbumCacheData(null);
        }
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reached on return from the AppSettingsDialog built with code 20002; permission is
        // checked again because the user may have left settings without granting it.
        if (requestCode == 20002) {
            if (PermissionConstants.hasStoragePermission(this)) {
                startLoader();
            }
        } else if (requestCode == REQ_CODE_PIC_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                if (isAllowMultiple) {
                    // In multiple mode the child returns a "list" of Uris and its own
                    // mediaFileType, which defaults to 1 (pictures) if absent.
                    List<Uri> uriList = intent.getParcelableArrayListExtra("list");
                    int mediaType = intent.getIntExtra("mediaFileType", 1);
                    String[] labels = null;
                    // 0: pictures and videos, 1: pictures, 2: videos, 3: gifs
                    switch (mediaType) {
                        case 1:
                            labels = new String[]{"image/*"};
                            break;
                        case 3:
                            labels = new String[]{"image/gif"};
                            break;
                        case 2:
                            labels = new String[]{"video/*"};
                            break;
                        case 0:
                            labels = new String[]{"image/*", "video/*"};
                            break;
                    }

                    // ClipData needs its first item in the constructor, so item 0 goes there and
                    // the loop adds the rest; for 3 Uris the loop adds indexes 1 and 2.
                    ClipData mClipData = new ClipData("Selected Media", labels, new ClipData.Item(uriList.get(0)));
                    Intent dataIntent = new Intent();

                    for (int i = 1; i < uriList.size(); i++) {
                        mClipData.addItem(new ClipData.Item(uriList.get(i)));
                    }

                    dataIntent.setClipData(mClipData);
                    // The labels array becomes the ClipData MIME types, and EXTRA_ALLOW_MULTIPLE
                    // tells the caller the result uses the ClipData form.
                    dataIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    setResult(Activity.RESULT_OK, dataIntent);
                    finish();
                } else {
                    // In single mode the chosen Uri comes back as the child's data and is passed
                    // on unchanged as this activity's result.
                    Uri uri = intent.getData();
                    Intent dataIntent = new Intent();
                    dataIntent.setData(uri);
                    setResult(Activity.RESULT_OK, dataIntent);
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel with no data, such as the user backing out of the list, keeps this
                // picker open; only an explicit "isNeedReload" flag closes it too.
                if (intent == null)
                    return;

                boolean isNeedReload = intent.getBooleanExtra("isNeedReload", false);
                if (isNeedReload)
                    finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper receives this activity as its ResultCallbacks receiver, which sends the
        // outcome to onPermissionsGranted or onPermissionsDenied below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 20002) {
            // The loader starts only if the granted set includes WRITE_EXTERNAL_STORAGE; a partial
            // grant without it starts nothing.
            if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                startLoader();

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 20002) {
            // The settings dialog uses request code 20002, so returning from system settings comes
            // back to the 20002 branch of onActivityResult, which checks permission again.
            new AppSettingsDialog.Builder(this).setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(20002)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }
}
