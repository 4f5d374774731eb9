/*
 * Application subclass that holds process-wide shared state: a static instance reached through
 * getInstance(), lazily computed picture-grid sizes, lists handed between screens, and cached
 * package and request-header values. onCreate stores the instance, installs the crash handler and
 * the activity tracker, and fixes the picture column count. Third-party libraries start only when
 * initThirdPartyLibs() is called. Most getters compute on first use and cache, treating 0 or null
 * as "not yet computed", so a field reset to that value is recomputed on the next call. Memory
 * callbacks pass trim requests on to Glide's caches.
 */
package com.mx.brivotor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import player.CustomHttpDataSourceFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.LazyHeaders;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.huawei.hms.maps.MapsInitializer;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.qy.video.VideoTrimmerApp;
import com.zxy.tiny.Tiny;

import account.UserSession;

import app.core.ActivityTracker;
import app.localalbum.PicCacheInfo;
import app.media.util.FileListUtil;
import app.media.util.ShareAppSorter;
import app.prefs2.UserPrefs;
import app.share.AppInfo;
import app.util.Md5Utils;
import app.util.ScreenUtils;

import crash.CrashHandler;

import gif.GifFrame;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

import app.share.model.ShareAppItem;

import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

public class CustomApp extends MultiDexApplication {
    /**
     * Set first thing in onCreate; getInstance() returns null before that.
     */
    private static CustomApp instance;

    private String pkgMd5;
    private String pkgName;

    /**
     * Cached pixel heights; 0 means their getters have not computed them yet.
     */
    private int imgViewHeight = 0;
    private int albumImgViewHeight = 0;

    /**
     * Picture results kept unique by path MD5; null until the first add and again after a clear.
     */
    private List<PicCacheInfo> radarSearchResultItemList;

    private List<GifFrame> gifAllFrameItems;
    private List<Integer> gifSelectedFrameIndexList;

    private String exitLocalPicPath;
    private boolean isFileSeviceMaintenance = false;
    private String maintenanceTip = null;
    /**
     * Stays 0 until getPicShowColCount() picks a value, which is always at least 3.
     */
    private int picShowColCount = 0;
    /**
     * -1 means no index has been set.
     */
    private int exitSharePicIndex = -1;
    private int pagerSlidingTabStripHeight;
    private String exitCloudPicEncodeName;

    /**
     * Starts at 3 and is the divisor in getAlbumImgViewHeight.
     */
    private int albumCoverShowColCount = 3;
    /**
     * In-memory copy of the value stored in UserPrefs; 0 triggers a reload.
     */
    private long cloudPicFilesLen;
    private int screenWidth;

    private boolean isHasNorreRiaInfo = true;    // 默认有值

    private List<MelveBexItem> melveBexList;

    private List<NorraNoData> myNorraNoSummaryList;
    private List<NorraNoData> joinNorraNoSummaryList;

    private List<ShareAppItem> moreShareAppList;
    private List<AppInfo> allShareAppList;

    // 账号被封时，禁止发帖的结束时间
    private String accBannedToPostEndTime;
    /**
     * Glide request headers that getLazyHeaders rebuilds whenever the session's token or user id
     * changes.
     */
    private LazyHeaders lazyHeaders;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the crash handler and the rest of setup so any code they run can reach
        // getInstance().
        instance = this;
        CrashHandler.getInstance().init(this);
        disableHiddenApiWarning();
        // 注册App运行状态
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initLaunchState();
        // Called for its side effect: picShowColCount is fixed now, so later height calculations
        // use it without recomputing.
        getPicShowColCount();
    }

    /**
     * Works by reflection on platform internals. Each lookup sits in its own try block, so a
     * failure in the first does not skip the second, and exceptions are only printed. The second
     * block sets ActivityThread's mHiddenApiWarningShown field to true on the current thread
     * object.
     */
    private void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as the receiver.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not called from onCreate, so these libraries start only when a caller invokes it. Maps, the
     * video trimmer and ExoPlayer routing are set up before Tiny and the bitmap config.
     */
    public void initThirdPartyLibs() {
        initMapsSdk();
        initVideoTrimmer();
        initExoSourceManager();
        //初始化Tiny
        Tiny.getInstance().init(this);
        // 优化超长图片显示质量
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888);
    }

    private void initMapsSdk() {
        MapsInitializer.initialize(getApplicationContext());
        MapsInitializer.setApiKey("YOUR_MAPS_API_KEY");
    }

    private void initExoSourceManager() {
        // Routes ExoPlayer HTTP loading through CustomHttpDataSourceFactory. The user agent,
        // listener, timeouts and redirect flag are passed on; mapHeadData is not.
        ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener() {
            @Override
            public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                // Returning null supplies no custom MediaSource from this listener.
                return null;
            }

            @Override
            public DataSource.Factory getHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects) {
                return new CustomHttpDataSourceFactory(userAgent, listener, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
            }
        });
    }

    private void initVideoTrimmer() {
        // 在Application中进行初始化
        VideoTrimmerApp.getInstance().init(this);
    }

    private void initLaunchState() {
    }

    public static CustomApp getInstance() {
        return instance;
    }

    /**
     * Screen width divided by the column count, computed once; a 1080 px wide screen with 3
     * columns gives 360. picShowColCount is filled first if it is still 0, and getPicShowColCount
     * returns at least 3, so the division is never by zero.
     */
    public int getImgViewHeight() {
        if (imgViewHeight == 0) {
            if (picShowColCount == 0) {
                picShowColCount = getPicShowColCount();
            }
            imgViewHeight = ScreenUtils.getScreenWidth(this) / picShowColCount;
        }
        return imgViewHeight;
    }

    /**
     * Same scheme using albumCoverShowColCount: 1080 / 3 gives 360.
     */
    public int getAlbumImgViewHeight() {
        if (albumImgViewHeight == 0) {
            albumImgViewHeight = ScreenUtils.getScreenWidth(this) / albumCoverShowColCount;
        }
        return albumImgViewHeight;
    }

    /**
     * Removes any existing item with the same path MD5 before appending, so a re-added picture
     * moves to the end: adding A, B, then A again leaves [B, A].
     */
    public void addRadarSearchResultItem(PicCacheInfo item) {
        if (radarSearchResultItemList == null) {
            radarSearchResultItemList = new ArrayList<>();
        }
        int index = FileListUtil.findItemIndex(radarSearchResultItemList, item.getPathMd5());
        if (index >= 0) {
            radarSearchResultItemList.remove(index);
        }
        radarSearchResultItemList.add(item);
    }

    public List<PicCacheInfo> getRadarSearchResultItemList() {
        return radarSearchResultItemList;
    }

    /**
     * Drops the list itself, so getRadarSearchResultItemList() returns null afterwards until the
     * next add.
     */
    public void clearRadarSearchResultItemList() {
        if (radarSearchResultItemList != null) {
            radarSearchResultItemList.clear();
            radarSearchResultItemList = null;
        }
    }

    public List<GifFrame> getGifAllFrameItems() {
        return gifAllFrameItems;
    }

    public void setGifAllFrameItems(List<GifFrame> gifAllFrameItems) {
        this.gifAllFrameItems = gifAllFrameItems;
    }

    public List<Integer> getGifSelectedFrameIndexList() {
        return gifSelectedFrameIndexList;
    }

    public void setGifSelectedFrameIndexList(List<Integer> gifSelectedFrameIndexList) {
        this.gifSelectedFrameIndexList = gifSelectedFrameIndexList;
    }

    public String getExitLocalPicPath() {
        return exitLocalPicPath;
    }

    public void setExitLocalPicPath(String exitLocalPicPath) {
        this.exitLocalPicPath = exitLocalPicPath;
    }

    public boolean isFileSeviceMaintenance() {
        return isFileSeviceMaintenance;
    }

    public void setFileSeviceMaintenance(boolean fileSeviceMaintenance) {
        isFileSeviceMaintenance = fileSeviceMaintenance;
    }

    public String getMaintenanceTip() {
        return maintenanceTip;
    }

    public void setMaintenanceTip(String maintenanceTip) {
        this.maintenanceTip = maintenanceTip;
    }

    /**
     * A configured count of 3 or more wins. Otherwise the physical screen width decides: 2.59
     * inches or wider gives 4 columns, and narrower gives 3. For example, a configured 0 on a
     * 2.7-inch-wide screen yields 4. The result is kept for the life of the process.
     */
    public int getPicShowColCount() {
        if (picShowColCount == 0) {
            int confColCount = CacheInfoTool.pickPicShowColCount();
            if (confColCount >= 3) {
                picShowColCount = confColCount;
            } else if (ScreenUtils.getScreenWidthInch(this) >= 2.59) {
                picShowColCount = 4;
            } else {
                picShowColCount = 3;
            }
        }
        return picShowColCount;
    }

    /**
     * Recomputes imgViewHeight straight from the new count; a 4-column reset on a 1080 px screen
     * gives 270. A count of 0 throws ArithmeticException.
     */
    public void resetPicShowColCountConfig(int picShowColCount) {
        imgViewHeight = ScreenUtils.getScreenWidth(this) / picShowColCount;
        this.picShowColCount = picShowColCount;
    }

    public int getPagerSlidingTabStripHeight() {
        return pagerSlidingTabStripHeight;
    }

    public void setPagerSlidingTabStripHeight(int pagerSlidingTabStripHeight) {
        this.pagerSlidingTabStripHeight = pagerSlidingTabStripHeight;
    }

    public int getExitSharePicIndex() {
        return exitSharePicIndex;
    }

    public void setExitSharePicIndex(int exitSharePicIndex) {
        this.exitSharePicIndex = exitSharePicIndex;
    }

    public String getExitCloudPicEncodeName() {
        return exitCloudPicEncodeName;
    }

    public void setExitCloudPicEncodeName(String exitCloudPicEncodeName) {
        this.exitCloudPicEncodeName = exitCloudPicEncodeName;
    }

    /**
     * The width check runs only when the field is 0; otherwise the stored count is returned
     * unchanged.
     */
    public int getAlbumCoverShowColCount() {
        if (0 == albumCoverShowColCount) {
            if (ScreenUtils.getScreenWidthInch(this) >= 4) {
                albumCoverShowColCount = 4;
            } else {
                albumCoverShowColCount = 3;
            }
        }
        return albumCoverShowColCount;
    }

    /**
     * A real length of 0 cannot be told apart from "not loaded", so in that case UserPrefs is
     * re-read on every call.
     */
    public long getCloudPicFilesLen() {
        if (0 == cloudPicFilesLen) {
            cloudPicFilesLen = UserPrefs.pickCloudPicFilesLen();
        }
        return cloudPicFilesLen;
    }

    /**
     * Updates memory and persists the value, so a new process reads the same length.
     */
    public void setCloudPicFilesLen(long cloudPicFilesLen) {
        this.cloudPicFilesLen = cloudPicFilesLen;
        UserPrefs.saveCloudPicFilesLen(cloudPicFilesLen);
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth(this);
        }
        return screenWidth;
    }

    public boolean isHasNorreRiaInfo() {
        return isHasNorreRiaInfo;
    }

    public void setHasNorreRiaInfo(boolean hasNorreRiaInfo) {
        isHasNorreRiaInfo = hasNorreRiaInfo;
    }

    public List<MelveBexItem> getMelveBexList() {
        return melveBexList;
    }

    public void setMelveBexList(List<MelveBexItem> melveBexList) {
        this.melveBexList = melveBexList;
    }

    public List<NorraNoData> getMyNorraNoSummaryList() {
        return myNorraNoSummaryList;
    }

    public void setMyNorraNoSummaryList(List<NorraNoData> myNorraNoSummaryList) {
        this.myNorraNoSummaryList = myNorraNoSummaryList;
    }

    public List<NorraNoData> getJoinNorraNoSummaryList() {
        return joinNorraNoSummaryList;
    }

    public void setJoinNorraNoSummaryList(List<NorraNoData> joinNorraNoSummaryList) {
        this.joinNorraNoSummaryList = joinNorraNoSummaryList;
    }

    public List<ShareAppItem> getMoreShareAppList() {
        return moreShareAppList;
    }

    public void setMoreShareAppList(List<ShareAppItem> moreShareAppList) {
        this.moreShareAppList = moreShareAppList;
    }

    /**
     * Queries and sorts the share targets once. A list given to setAllShareAppList is returned as
     * it was set, without sorting.
     */
    public List<AppInfo> getAllShareAppList() {
        if (allShareAppList == null) {
            allShareAppList = ScreenUtils.getShareAppList(this);
            ShareAppSorter.sortShareAppList(allShareAppList);
        }
        return allShareAppList;
    }

    public void setAllShareAppList(List<AppInfo> allShareAppList) {
        this.allShareAppList = allShareAppList;
    }

    public String getAccBannedToPostEndTime() {
        return accBannedToPostEndTime;
    }

    public void setAccBannedToPostEndTime(String endTime) {
        accBannedToPostEndTime = endTime;
    }

    /**
     * Computed by Md5Utils on the first call; setPkgMd5(null) forces it to be recomputed.
     */
    public String getPkgMd5() {
        if (pkgMd5 == null) {
            pkgMd5 = Md5Utils.getMD5(this);
        }
        return pkgMd5;
    }

    public void setPkgMd5(String pkgMd5) {
        this.pkgMd5 = pkgMd5;
    }

    public String getPkgName() {
        if (pkgName == null) {
            pkgName = getPackageName();
        }
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Built from the session and reused until the token or user id changes (a new login, a
     * refreshed token, a logout).
     */
    public LazyHeaders getLazyHeaders() {
        // The cached headers are checked against the current session on every call. If the token
        // differs (null-safe through TextUtils.equals) or the user id string differs, a new header
        // set is built; a user id of 42 is sent as "42".
        String accessToken = UserSession.getInstance().pickAccessToken();
        String userId = "" + UserSession.getInstance().pickUserId();
        if (lazyHeaders == null || !TextUtils.equals(accessToken, lazyHeaders.getHeaders().get("token"))
                || !userId.equals(lazyHeaders.getHeaders().get("userId"))) {
            lazyHeaders = new LazyHeaders.Builder()
                    .addHeader("userId", userId)
                    .addHeader("token", accessToken)
                    .build();
        }
        return lazyHeaders;
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory caches when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        //程序在内存清理的时候执行
        super.onTrimMemory(level);
        // When the UI is hidden, the whole memory cache is cleared. trimMemory still runs for
        // every level afterwards, so Glide can trim according to the level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //回收ui占用的内存
            Glide.get(this).clearMemory();
        }
        //回收占用的内存
        Glide.get(this).trimMemory(level);
    }

}
