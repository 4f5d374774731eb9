/*
 * Shows a bottom sheet for sending one or more local images or videos, or remote images, either to
 * shared albums or to installed apps. Both constructors store the paths and the two feature flags,
 * then call initView, which builds both grids once. Album entries come from a JSON cache in
 * preferences, with a fallback to lists held by the app singleton. App entries come from the
 * app-wide share list, capped with a trailing "more" tile. A tap on an app goes through
 * prepareAndShare; when setPicUrlList has supplied URLs, it downloads each image into a cache
 * folder and counts completions before shareToApp dismisses the popup and hands the paths on.
 */
package app.share.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;

import account.UserSession;

import app.image.ImageLoader;
import app.dialog.LoadingDialog;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import app.share.AppInfo;
import app.share.ShareUtils;
import app.ui2.ToastUtil;
import app.util.FileUtils;
import app.util.MediaFileUtils;
import cloud.tellerel.ui.NorraNoSummaryAdapter;

import app.share.model.ShareAppItem;
import decoration.GridSpacingDecoration;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享pop
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Builds the album section only when this is true and a user is logged in; otherwise the album
     * section is hidden.
     */
    private boolean isNeedSendToShareAblum = false;
    /**
     * Controls the app grid, its split line and its label; together with the album flag it also
     * picks the title text.
     */
    private boolean isNeedSendToLocalShareApp = true;
    private OnNorraNoItemClickListener onNorraNoItemClickListener;
    private Activity activity;
    private ImageView ivClose;
    private LinearLayout llShareAlbums;
    private RecyclerView rvShareAlbums;
    private RecyclerView rvItems;
    private LinearLayout llItems;
    private TextView tvTitle;
    private View vSplitLine;
    private TextView tvThirdPartyApp;
    private OnShareListener onShareListener;
    /**
     * Holds local paths at construction. prepareAndShare replaces it with a fresh list of
     * downloaded files when URLs are set, so shareToApp then sends those files and not the
     * original paths.
     */
    private List<String> picFilePathList;
    /**
     * Null or empty means tapping an app shares picFilePathList directly, with no download step.
     */
    private List<String> picUrlList;
    /**
     * Set only when more than 8 apps are available; holds the items past the first 9 and is passed
     * to the app singleton before the full list screen opens.
     */
    private List<ShareAppItem> moreShareAppList;
    /**
     * Set by setPicUrlList to a "share_pic" folder under the external cache dir; downloaded images
     * are copied and renamed here.
     */
    private String sharePicCacheDirPath;
    /**
     * Counts finished downloads in a batch, both successes and failures, so onNetPicDone can tell
     * when every URL has reported back.
     */
    private int loadNetPicCount;
    /**
     * Nothing shown resets this, so the load-failure toast appears at most once for the life of
     * this popup.
     */
    private boolean isLoadErrTipShowed = false;

    public SharePopupWindow(Activity activity, String picFilePath, boolean isNeedSendToShareAblum,
                            boolean isNeedSendToLocalShareApp, OnNorraNoItemClickListener onNorraNoItemClickListener) {
        this.activity = activity;
        picFilePathList = new ArrayList<>();
        // A single path is wrapped in a new list, so the rest of the class only ever handles a
        // list.
        picFilePathList.add(picFilePath);
        this.isNeedSendToShareAblum = isNeedSendToShareAblum;
        this.isNeedSendToLocalShareApp = isNeedSendToLocalShareApp;
        this.onNorraNoItemClickListener = onNorraNoItemClickListener;
        // Runs last because initView reads picFilePathList and both flags to decide what to build.
        initView();
    }

    public SharePopupWindow(Activity activity, List<String> picFilePathList, boolean isNeedSendToShareAblum,
                            boolean isNeedSendToLocalShareApp, OnNorraNoItemClickListener onNorraNoItemClickListener) {
        this.activity = activity;
        // The caller's list is kept as the same reference, not copied.
        this.picFilePathList = picFilePathList;
        this.isNeedSendToShareAblum = isNeedSendToShareAblum;
        this.isNeedSendToLocalShareApp = isNeedSendToLocalShareApp;
        this.onNorraNoItemClickListener = onNorraNoItemClickListener;
        initView();
    }

    /**
     * Inflates the layout, wires the close button, then fills the album grid and the app grid
     * according to the flags and the first file's type.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pop_share, null);
        setContentView(view);
        // 设置弹出效果
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 获取虚拟键盘栏高度
        int navBarHeight = ImmersionBar.getNavigationBarHeight(activity);

        // A non-null background is set before update(); at the end of initView it is replaced with
        // a transparent ColorDrawable.
        setBackgroundDrawable(new BitmapDrawable());
        update();

        setAnimationStyle(R.style.popwin_anim_style);

        ivClose = view.findViewById(R.id.iv_close);
        llShareAlbums = view.findViewById(R.id.ll_share_album);
        rvShareAlbums = view.findViewById(R.id.rv_share_albums);
        rvItems = view.findViewById(R.id.rv_items);
        llItems = view.findViewById(R.id.ll_items);
        tvTitle = view.findViewById(R.id.tv_title);
        vSplitLine = view.findViewById(R.id.v_split_line);
        tvThirdPartyApp = view.findViewById(R.id.tv_third_party_app);

        // 增加底部下高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llItems.getLayoutParams();
        // Lifts the items area by the navigation bar height, because clipping is turned off at the
        // end and the sheet can extend under that bar.
        params.bottomMargin = navBarHeight;
        llItems.setLayoutParams(params);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 只根据第一个文件判断是否为视频
        boolean isVideoFile = false;
        // Only the first path is checked before the break; with an empty list, isVideoFile stays
        // false and no app is filtered.
        for(String filePath : picFilePathList) {
            isVideoFile = MediaFileUtils.isVideoFile(filePath);
            break;
        }

        // Both conditions must hold; a logged-out user never sees albums, even when the flag is
        // set.
        if(isNeedSendToShareAblum && UserSession.getInstance().isLoginedStatus()) {
            // 从缓存中读取最新共享相册数据
            String norraNoListRespStr = AlbumPrefs.pickNorraNoJsonData();
            List<NorraNoData> myNorraNoList = null;
            List<NorraNoData> joinNorraNoList = null;
            // An empty cached string skips Gson parsing and leaves both lists null, which sends
            // them to the singleton fallback below.
            if (!TextUtils.isEmpty(norraNoListRespStr)) {
                NorraNoListResp resp = new Gson().fromJson(norraNoListRespStr, NorraNoListResp.class);
                myNorraNoList = resp.getMyNorraNoList();
                joinNorraNoList = resp.getJoinNorraNoList();
            }
            // Each list falls back separately, so a cache holding only joined albums still takes
            // created albums from the singleton.
            if(myNorraNoList == null || myNorraNoList.isEmpty()) {
                myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
            }
            if(joinNorraNoList == null || joinNorraNoList.isEmpty()) {
                joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
            }

            String fileServerAddr = UserSession.getInstance().getFileServerAddr();
            // 创建一个接收全量数据的容器（所有分享相册）
            List<CloudNorraNoSummaryVo> norraNoSummaryList = new ArrayList<>();
            // 把专辑列表复制到汇总集合中（我创建的共享相册）
            if(myNorraNoList != null && !myNorraNoList.isEmpty()) {
                // Created albums go in first, then joined ones. Adapter positions index straight
                // into norraNoSummaryList.
                for (NorraNoData a : myNorraNoList) {
                    CloudNorraNoSummaryVo vo = new CloudNorraNoSummaryVo();
                    vo.setAlbumId(a.getAlbumId());
                    vo.setAlbumName(a.getAlbumName());
                    vo.setCreator(a.getCreator());
                    vo.setCoverShareUserId(a.getCoverShareUserId());
                    if (!TextUtils.isEmpty(a.getCoverRelativePath())) {
                        // The cover URL is the file server address with the relative path
                        // appended; when the relative path is empty, the cover URL stays unset.
                        vo.setCoverPicUrl(fileServerAddr + a.getCoverRelativePath());
                    }
                    vo.setPublishLimit(a.getPublishLimit());
                    norraNoSummaryList.add(vo);
                }
            }

            // 把专辑列表复制到汇总集合中（我参与的共享相册）
            if(joinNorraNoList != null && !joinNorraNoList.isEmpty()) {
                for (NorraNoData a : joinNorraNoList) {
                    CloudNorraNoSummaryVo vo = new CloudNorraNoSummaryVo();
                    vo.setAlbumId(a.getAlbumId());
                    vo.setAlbumName(a.getAlbumName());
                    vo.setCreator(a.getCreator());
                    vo.setCoverShareUserId(a.getCoverShareUserId());
                    if (!TextUtils.isEmpty(a.getCoverRelativePath())) {
                        vo.setCoverPicUrl(fileServerAddr + a.getCoverRelativePath());
                    }
                    vo.setPublishLimit(a.getPublishLimit());
                    norraNoSummaryList.add(vo);
                }
            }

            // With no albums from either source, the whole album section is hidden instead of
            // showing an empty grid.
            if(norraNoSummaryList.isEmpty()) {
                llShareAlbums.setVisibility(View.GONE);
            } else {
                // Five columns with auto-measure off, the same settings the app grid uses below.
                GridLayoutManager albumLayoutManager = new GridLayoutManager(activity, 5);
                albumLayoutManager.setAutoMeasureEnabled(false);
                rvShareAlbums.setLayoutManager(albumLayoutManager);

                NorraNoSummaryAdapter norraNoSummaryAdapter = new NorraNoSummaryAdapter(activity, norraNoSummaryList);
                rvShareAlbums.setAdapter(norraNoSummaryAdapter);
                // Without a listener, albums are still listed, but no click handler is set on
                // them.
                if(onNorraNoItemClickListener != null) {
                    norraNoSummaryAdapter.setOnItemClickListener(new NorraNoSummaryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // 获取账号状态：1 禁言，2 冻结，3 注销
                            int accountStatus = UserPrefs.pickAccountStatus();
                            if(accountStatus == 1) {
                                ToastUtil.show(activity, R.string.account_status_banned_to_post);
                                return;
                            } else if(accountStatus == 2) {
                                ToastUtil.show(activity, R.string.account_status_freeze);
                                return;
                            } else if(accountStatus == 3) {
                                ToastUtil.show(activity, R.string.account_status_closed);
                                return;
                            }

                            // The popup itself is passed along so the listener can dismiss it or
                            // keep it open.
                            onNorraNoItemClickListener.onClick(norraNoSummaryList.get(position), SharePopupWindow.this);
                        }
                    });
                }
                llShareAlbums.setVisibility(View.VISIBLE);
            }
        } else {
            llShareAlbums.setVisibility(View.GONE);
        }

        if(isNeedSendToLocalShareApp) {
            rvItems.setVisibility(View.VISIBLE);
            vSplitLine.setVisibility(View.VISIBLE);
            tvThirdPartyApp.setVisibility(View.VISIBLE);

            List<AppInfo> shareAppList = CustomApp.getInstance().getAllShareAppList();
            // A null or empty app list leaves the grid visible but with no adapter, so it shows
            // nothing.
            if (shareAppList != null && !shareAppList.isEmpty()) {
                List<ShareAppItem> shareAppItemList = new ArrayList<>();
                // 应用个数少于9个，直接展示
                if (shareAppList.size() <= 8) {
                    for (AppInfo appInfo : shareAppList) {
                        if(isVideoFile) {
                            // 视频文件不支持分享到朋友圈
                            if(appInfo.getPackageName().equals("com.tencent.mm") && appInfo.getLauncherName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                                continue;
                            }
                        }
                        ShareAppItem item = new ShareAppItem();
                        item.setAppName(appInfo.getAppName());
                        item.setIcon(appInfo.getIcon());
                        item.setMoreItem(false);
                        item.setPackageName(appInfo.getPackageName());
                        item.setLauncherName(appInfo.getLauncherName());
                        shareAppItemList.add(item);
                    }
                } else { // 否则，只展示前9个，剩余的用更多按钮来显示
                    moreShareAppList = new ArrayList<>();
                    for (AppInfo appInfo : shareAppList) {
                        // 过滤掉微信朋友圈
                        if(isVideoFile) {
                            // 视频文件不支持分享到朋友圈
                            if(appInfo.getPackageName().equals("com.tencent.mm") && appInfo.getLauncherName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                                continue;
                            }
                        }
                        ShareAppItem item = new ShareAppItem();
                        item.setAppName(appInfo.getAppName());
                        item.setIcon(appInfo.getIcon());
                        item.setMoreItem(false);
                        item.setPackageName(appInfo.getPackageName());
                        item.setLauncherName(appInfo.getLauncherName());
                        // Only apps that pass the filter take a slot, so a skipped entry lets the
                        // next app move into the first 9.
                        if (shareAppItemList.size() < 9) {
                            shareAppItemList.add(item);
                        } else {
                            moreShareAppList.add(item);
                        }
                    }

                    // 添加一个更多按钮
                    ShareAppItem item = new ShareAppItem();
                    item.setMoreItem(true);
                    shareAppItemList.add(item);
                }

                // 设置分享应用列表
                ShareAppAdapter shareAppAdapter = new ShareAppAdapter(activity, shareAppItemList);
                shareAppAdapter.setOnItemClickListener(new ShareAppAdapter.ShareAppAdapterClickListener() {
                    @Override
                    public void onItemClick(View itemView, int pos) {
                        // pos indexes shareAppItemList, whose last entry is the "more" tile when
                        // one was added.
                        ShareAppItem shareAppItem = shareAppItemList.get(pos);
                        prepareAndShare(shareAppItem);
                    }
                });
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
                layoutManager.setAutoMeasureEnabled(false);
                rvItems.setLayoutManager(layoutManager);
                GridSpacingDecoration decoration = new GridSpacingDecoration(5, 1, false);
                rvItems.addItemDecoration(decoration);
                rvItems.setAdapter(shareAppAdapter);
            }
        } else {
            rvItems.setVisibility(View.GONE);
            vSplitLine.setVisibility(View.GONE);
            tvThirdPartyApp.setVisibility(View.GONE);
        }

        // Album-only mode gets one title; every other mix of the two flags gets the other.
        if(!isNeedSendToLocalShareApp && isNeedSendToShareAblum) {
            tvTitle.setText("共享");
        } else {
            tvTitle.setText("分享");
        }

        // Turning clipping off lets the popup draw past the screen bounds; the bottom margin set
        // earlier keeps the items clear of the navigation bar.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * With no URLs, it shares at once. Otherwise it downloads each URL, copies it into
     * sharePicCacheDirPath with a .jpg extension and collects the new paths before sharing.
     */
    private void prepareAndShare(final ShareAppItem shareAppItem) {
        // 把网络资源图片媒体文件缓存到本地
        if(picUrlList == null || picUrlList.isEmpty()) {
            shareToApp(shareAppItem);
        } else { // 网络资源
            // Starts a new list, so any paths given at construction are dropped and only
            // downloaded files are shared.
            picFilePathList = new ArrayList<>();
            if(picUrlList.size() == 1) {
                // The single-URL path shows no loading dialog and uses no counter; a copy or
                // rename failure ends the callback with nothing shared.
                ImageLoader.loadPicCacheFile(activity, picUrlList.get(0), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadSuc(File file) {
                        // 先复制到app指定的文件夹下
                        boolean copyResult = FileUtils.copyFile(file.getAbsolutePath(), sharePicCacheDirPath);
                        if (!copyResult) {
                            return;
                        }

                        // 重命名文件，把后缀名改为.jpg
                        String cacheFilePath = sharePicCacheDirPath + File.separator + file.getName();
                        File cacheFile = new File(cacheFilePath);
                        // Removes everything from the last dot onward before adding ".jpg"; for
                        // example, a cached file named photo.tmp becomes photo.jpg in the same
                        // folder.
                        String noSuffixPath = cacheFilePath.substring(0, cacheFilePath.lastIndexOf("."));
                        String newFilePath = noSuffixPath + ".jpg";
                        File newFile = new File(newFilePath);
                        // An existing target is deleted first because File.renameTo does not
                        // overwrite on every platform, and a failed rename stops this image.
                        if(newFile.exists()) {
                            newFile.delete();
                        }
                        boolean r = cacheFile.renameTo(newFile);
                        if (!r) {
                            return;
                        }
                        picFilePathList.add(newFilePath);

                        // 重新整理所有图片文件后，再真正执行分享
                        shareToApp(shareAppItem);
                    }

                    @Override
                    public void onLoadFail(String url) {
                        ToastUtil.show(activity, R.string.img_load_fail);
                    }
                });
            } else {
                // 最多一次分享360张图片
                if(picUrlList.size() > 360) {
                    ToastUtil.show(activity, R.string.share_private_album_pic_tip);
                    return;
                }
                final String loadingTip = activity.getResources().getString(R.string.loading);
                // The dialog stays up until onNetPicDone sees that every URL has reported, whether
                // it succeeded or failed.
                LoadingDialog.getInstance().show(activity, R.string.loading, true);
                loadNetPicCount = 0;
                // 准备图片
                for(String picUrl : picUrlList) {
                    ImageLoader.loadPicCacheFile(activity, picUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadSuc(File file) {
                            // Each callback path adds one to the count first and then ends in
                            // onNetPicDone, so every URL counts exactly once; this covers copy
                            // failure, rename failure, success and load failure.
                            loadNetPicCount++;
                            // Shows the number of callbacks so far, so the third finished image
                            // shows the loading text with 3.
                            LoadingDialog.getInstance().setText(loadingTip + "第 " + loadNetPicCount + " 张图片");
                            // 先复制到app指定的文件夹下
                            boolean copyResult = FileUtils.copyFile(file.getAbsolutePath(), sharePicCacheDirPath);
                            if (!copyResult) {
                                onNetPicDone(shareAppItem);
                                return;
                            }

                            // 重命名文件，把后缀名改为.jpg
                            String cacheFilePath = sharePicCacheDirPath + File.separator + file.getName();
                            File cacheFile = new File(cacheFilePath);
                            String noSuffixPath = cacheFilePath.substring(0, cacheFilePath.lastIndexOf("."));
                            String newFilePath = noSuffixPath + ".jpg";
                            File newFile = new File(newFilePath);
                            if(newFile.exists()) {
                                newFile.delete();
                            }
                            boolean r = cacheFile.renameTo(newFile);
                            if (!r) {
                                onNetPicDone(shareAppItem);
                                return;
                            }
                            picFilePathList.add(newFilePath);

                            // 重新整理所有图片文件返回，再真正执行分享
                            onNetPicDone(shareAppItem);
                        }

                        @Override
                        public void onLoadFail(String url) {
                            loadNetPicCount++;
                            if (!isLoadErrTipShowed) {
                                // 只显示一次
                                ToastUtil.show(activity, R.string.img_load_fail);
                                isLoadErrTipShowed = true;
                            }
                            onNetPicDone(shareAppItem);
                        }
                    });
                }
            }
        }
    }

    /**
     * With 5 URLs of which 2 fail, the fifth callback closes the dialog and shares 3 files, listed
     * in the order the downloads finished. If every URL fails, the list is empty, the dialog still
     * closes and nothing is shared.
     */
    private void onNetPicDone(ShareAppItem shareAppItem) {
        if (loadNetPicCount < picUrlList.size()) {
            return;
        }
        LoadingDialog.getInstance().dismiss();
        if (!picFilePathList.isEmpty()) {
            shareToApp(shareAppItem);
        }
    }

    private void shareToApp(ShareAppItem shareAppItem) {
        // Dismisses before starting any activity, so the sheet is gone when the target app or list
        // screen opens.
        dismiss();
        if (shareAppItem.isMoreItem()) { // “更多”item
            Intent intent = new Intent(activity, ShareAppListActivity.class);
            // The overflow apps go through the app singleton, while the file paths go as a
            // string-array extra under "file_path_list".
            CustomApp.getInstance().setMoreShareAppList(moreShareAppList);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) picFilePathList);
            activity.startActivity(intent);
        } else {
            String appPackage = shareAppItem.getPackageName();
            String appLauncherName = shareAppItem.getLauncherName();
            // Exactly one path uses the single-file share call; any other count uses the list
            // call.
            if(picFilePathList.size() == 1) {
                ShareUtils.sharePicFile(activity, appPackage, appLauncherName, picFilePathList.get(0));
            } else {
                ShareUtils.sharePicFileList(activity, appPackage, appLauncherName, picFilePathList);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnShareListener(OnShareListener l) {
        onShareListener = l;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
        // Calling this switches app taps to the download path and fixes the cache folder that the
        // downloaded images are copied into.
        this.sharePicCacheDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "share_pic";
    }

    /**
     * Acts as a toggle: it shows the sheet full width at the bottom of the screen, or dismisses it
     * if it is already showing.
     */
    public void showMenu(View contentView) {
        if (!isShowing()) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 共享cloud私密相册专辑列表条目的点击事件监听者
     */
    public interface OnNorraNoItemClickListener {

        /**
         * Receives the tapped album summary, taken from the merged list of created then joined
         * albums, together with the popup that raised it.
         */
        void onClick(CloudNorraNoSummaryVo norraNoSummary, SharePopupWindow sharePopupWindow);
    }

    /**
     * 分享监听者
     */
    public interface OnShareListener {

        void onShareFinish();
    }
}
