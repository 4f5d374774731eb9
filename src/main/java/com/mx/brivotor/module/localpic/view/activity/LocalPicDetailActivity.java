/*
 * Runs a swipeable full-screen viewer over local pictures and videos. It gets its data from a
 * sticky LocalPicDetailListEvent: the day groups are flattened into picDetailVos, and selIndex
 * marks the page being shown, so almost every action reads picDetailVos.get(selIndex). When a
 * swipe settles, refreshPicInfo fills a bottom-sheet detail panel from EXIF data, or from file and
 * video metadata, and moves a static map marker; an expanded sheet also starts a nearby-picture
 * search through the presenter. scanMode picks plain browsing (0), single pick that returns one
 * Uri (1), or multi pick with a selection strip (2). Delete, collect, backup, share and note
 * actions post EventBus events so other pages stay in step, and presenter replies come back
 * through the NorraNoListener and MelveBexPicListener callbacks.
 */
package com.mx.brivotor.module.localpic.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.TextureMapView;
import com.huawei.hms.maps.UiSettings;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.events.CancelCollectPicEvent;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.ContentInsertImgEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileUploadSucEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.gif.view.GifCompressActivity;
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.module.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.module.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;
import com.mx.brivotor.widget.PicListViewPager;
import com.qy.video.features.trim.VideoTrimmerActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import app.share.adapter.SharePopupWindow;
import app.album.adapter.UploadToMelveBexPopup;
import adapter.PicDetailPagerAdapter;
import app.localpic.adapter.SelPicListAdapter;
import app.location.ExpandablePosition;
import app.location.SelPicItem;
import app.backup.BackupedPicDao;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.localalbum.ImageSize;
import app.localalbum.PicCacheInfo;
import app.media.util.BitmapUtils;
import app.media.util.MediaStoreManager;
import app.pic.callback.MelveBexPicListener;
import app.pic.callback.NorraNoListener;
import app.prefs2.UserPrefs;
import app.ui2.ToastUtil;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.MediaUriUtil;
import app.util.ScreenUtils;
import note.edit.NoteEditDialog;
import collect.CollectRec;
import collect.CollectRecManager;
import exif.ExifHelper;
import exif.PicExifInfo;
import gif.crop.GifMakingDialog2;
import pl.droidsonroids.gif.GifDrawable;
import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UserSession;
import app.util.Md5Utils;
import bridavan.mvp.PrivatePicPresenter;
import bridavan.mvp.PrivatePicPresenterImpl;
import bridavan.mvp.NorraNoPicPresenter;
import bridavan.mvp.NorraNoPresenterImpl;
import picture.album.PicDayGroup;
import picture.album.PicZoomItem;
import pic.note.NoteDao;
import pic.note.NoteRecord;
import geo.CoordinateConverter;
import geo.GpsCoordUtils;
import calendar.LunarCalendar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both presenter listener interfaces, so every network reply for sharing, backup
 * removal and radar search lands in this class on the callbacks below. The shared-element
 * transition name on viewPager follows the pattern "picgp" + group + "cp" + child. It is
 * reassigned whenever the current picture changes, so the return transition targets the thumbnail
 * of the picture now shown.
 */
public class LocalPicDetailActivity extends BaseActivity implements NorraNoListener, MelveBexPicListener {

    /**
     * Request codes separate the results that come back in onActivityResult: image editor,
     * video-to-GIF trimmer, upload page, and the Android 11+ system delete request.
     */
    private final int REQ_CODE_EDIT_IMG = 10001;//编辑图片请求码
    private final int REQ_CODE_SWITCH_TO_GIF = 10002;
    private final int REQ_CODE_UPLOAD = 10004;
    private final int REQ_CODE_DEL_PIC = 10011;
    /**
     * Self-reference used as the Context for dialogs, presenters and intents, including inside the
     * anonymous listeners.
     */
    private LocalPicDetailActivity activity;
    /**
     * Entry source read from the intent. It is only echoed back inside ScanLocalPicDetailEvent, so
     * the posting page can tell which viewer instance is browsing.
     */
    private int picDetailPageEnter;//图片详情展示页面入口
    /**
     * Set after an item is removed from picDetailVos. The next onPageScrolled call consumes it
     * once and re-announces the new current picture, because a removal changes the page without a
     * settled swipe.
     */
    private boolean isBecauseOfDelPic = false;//是因为删除图片引起的渲染
    /**
     * Makes onPicDetailListEvent build the pager only once per instance, even if the sticky event
     * is delivered again.
     */
    private boolean isInitOk = false;
    /**
     * Holds the path between the Android 11+ system delete request and its result in
     * onActivityResult, which needs it for DelLocalPicEvent.
     */
    private String toDelPicPath;//将要删除的图片的路径
    private RelativeLayout rlContainer;
    private ImageButton ibBack;
    private ImageButton ibSingleSelOk;
    private ImageButton ibSelClose;
    private LinearLayout llShare;
    private LinearLayout llCollect;
    private ImageView ivCollect;
    private LinearLayout llAttribute;
    private LinearLayout llDel;
    private TextView tvCameraBrand;
    private TextView tvCameraBrandSub;
    private TextView tvPicChineseCalendarDate;
    private View viewStatusBar;
    /**
     * External storage root, replaced by a readable label in displayed paths. For example, a path
     * under this root shows as the label followed by the rest of the path.
     */
    private String sdCardDirPath;
    private ImageView ivBackupedFlag;
    private RelativeLayout rlScanTopBar;
    private RelativeLayout rlSelTopBar;
    private LinearLayout llScanBottomBar;
    private PicListViewPager viewPager;
    private PicDetailPagerAdapter adapter;
    /**
     * 当前MapView页面选择的坐标，需要记录下来以便用于查询附近的图片
     */
    private double selPicLon;
    /**
     * Together with selPicLon this stores the coordinate from the last metadata read. A value of
     * 0.0 in either one means "no position": the page-idle handler resets both to zero, and the
     * sheet-expanded callback skips the radar search in that case.
     */
    private double selPicLat;
    private TextureMapView mapView;
    /**
     * Null until the asynchronous map callback in initMapView fires; updateMapMarker does nothing
     * before then.
     */
    private HuaweiMap huaweiMap;
    /**
     * Marker icon built once in initMapView and reused for every marker.
     */
    private BitmapDescriptor posiBmp;
    private CoordinatorLayout clDetailInfo;
    private LinearLayout llDetailInfo;
    private LinearLayout llNote;
    private TextView tvNote;
    private LinearLayout llPicDate;
    private LinearLayout llPicPath;
    private LinearLayout llCamera;
    private LinearLayout llPicPosition;
    private LinearLayout llWallpaper;
    private LinearLayout llRadar;
    private TextView tvPicDate;
    private TextView tvPicDateSub;
    private TextView tvPicPath;
    private TextView tvTopBarPicDate;
    private TextView tvTopBarPicAddr;
    private TextView tvPicPathSub;
    private TextView tvPicAltitude;
    private TextView tvPicPosition;
    private TextView tvPicAddr;
    /**
     * Controls the detail sheet. Its EXPANDED state decides whether a radar search starts, whether
     * taps hide the sheet, and whether back or swipe-down collapses it instead of leaving.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Only ever dismissed in onResume when showing; nothing in this class shows it.
     */
    private ListPopupWindow listPopupWindow;
    private ImageView ivGifCompress;
    private ImageView ivVideoToGif;
    private ImageView ivImgEdit;
    private CheckBox chkMulSelPic;
    private LinearLayout llMulSelBottomBar;
    private SelPicListAdapter selPicListRvAdapter;
    private RecyclerView rvSelPicList;
    private Button btnComplete;
    /**
     * Rows of the horizontal selection strip in multi-pick mode, rebuilt from selPicIndexList
     * whenever the selection changes.
     */
    private List<SelPicItem> selPicList;
    /**
     * Album chosen in the share popup. It is kept because the share finishes in
     * onCheckPicListExistStatusSuc, after an asynchronous existence check.
     */
    private int norraNoId;//要分享到的相册
    /**
     * Created lazily on the first showFileInfo call and then reused.
     */
    private SimpleDateFormat simpleDateFormat;
    private SharePopupWindow sharePicPop;
    /**
     * Created lazily at each point of use, so every use checks for null first;
     * onRadarSearchLocalPicCompleted and onRmvPicFromeAllNorraNoSuc rely on the call that started
     * the request having created it.
     */
    private PrivatePicPresenter iLocalPicDetailPresenter;

    //选中的图片的索引，多选模式下
    private List<Integer> selPicIndexList;
    /**
     * In multi-pick mode, selPicIndexList holds picDetailVos indexes in the order they were
     * selected, and stays null until the first selection or preselection. mediaFileType defaults
     * to 1, is only read in multi-pick mode, and is echoed back in the result.
     */
    private int mediaFileType;

    //判断是否为选择图片模式
    //0为查看图片大图模式
    //1为单选模式
    //2为多选模式
    private int scanMode = 0;
    /**
     * scanMode is set only from the intent. isNeedShowRadarBtn can be turned off by the caller;
     * when false, the nearby-picture button is always kept hidden and no radar search is made.
     */
    private boolean isNeedShowRadarBtn = true;

    /**
     * Day-grouped source list from the sticky event. It maps a picture path back to a group and
     * child position for transition names.
     */
    private List<PicDayGroup> localAllPicsVos;//本地返回的全量图片信息


    /**
     * 是否需要开放ContentInsertImgEvent事件的侦听，该标志由调用方决定
     */
    private boolean isNeedListenContentInsertImgEvent;
    /**
     * Whether onContentInsertImgEvent acts is decided by the launching page through the intent.
     * picDetailVos is the flat list the pager shows, one entry per picture across all groups in
     * group order; deletions remove entries and shift every later index.
     */
    private List<PicZoomItem> picDetailVos;//浏览的图片信息列表
    private CollectRecManager collectRecService;
    private NorraNoPicPresenter iLocalPicSharePresenter;//本地图片分享：添加到共享相册
    /**
     * Index of the page shown. It is updated in onPageSelected and clamped after deletions so it
     * stays within picDetailVos.
     */
    private int selIndex;//选中的图片的索引

    public LocalPicDetailActivity() {

    }

    /**
     * Defaults to true and is replaced only when the intent carries the extra.
     */
    private boolean isNeedFinishAnimal = true;//是否需要执行页面关闭动画

    /**
     * Each extra replaces its default only when present, so a missing key keeps the field
     * initializer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pic_detail);
        activity = LocalPicDetailActivity.this;
        if (getIntent().hasExtra("picDetailPageEnter")) {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }

        if(getIntent().hasExtra("isNeedListenContentInsertImgEvent")){
            isNeedListenContentInsertImgEvent = getIntent().getBooleanExtra("isNeedListenContentInsertImgEvent", false);
        }

        if(getIntent().hasExtra("isNeedShowRadarBtn")){
            isNeedShowRadarBtn = getIntent().getBooleanExtra("isNeedShowRadarBtn", true);
        }

        if(getIntent().hasExtra("isNeedFinishAnimal")){
            isNeedFinishAnimal = getIntent().getBooleanExtra("isNeedFinishAnimal", true);
        }

        if (getIntent().hasExtra("scanMode")) {
            scanMode = getIntent().getIntExtra("scanMode", 0);
            // The media type is read only for multi-pick; initPicList reads the same extra again.
            if (scanMode == 2) {
                mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
            }
        }

        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Views, map and bottom sheet must exist before registering with EventBus below, because
        // the sticky list event runs initPicList, which uses them.
        initUiAndListeners(savedInstanceState);

        iLocalPicSharePresenter = new NorraNoPresenterImpl(LocalPicDetailActivity.this);

        // Registering delivers any pending sticky LocalPicDetailListEvent at once, and that starts
        // the whole pager setup.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDeleteMelveBexPicFail(String errMsg) {
        showToast(errMsg);
        dismissLoading();
    }

    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon baseRespon) {
        dismissLoading();
        // On success the local backup record for this encode name is removed as well, and other
        // pages learn of it through DelMelveBexSinglePicEvent.
        if (baseRespon.getRetCode() == 0) {
            picDetailVos.get(selIndex).getLocalPicVo().setBackuped(false);
            // The icon goes back to the upload arrow, and the item is no longer backed up, so the
            // next tap on it starts a backup instead of a cancel.
            ivBackupedFlag.setImageResource(R.drawable.ic_menu_upload_white);

            String encodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();

            BackupedPicDao.getInstance(activity).deleteRecByEncodeName(encodeName);
            //将删除云端图片的事件抛出去
            DelMelveBexSinglePicEvent addMelveBexNorreRiaEvent = new DelMelveBexSinglePicEvent(encodeName);
            EventBus.getDefault().post(addMelveBexNorreRiaEvent);

        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onRadarSearchMelveBexPicSummarySuc(RadarSearchPicSummaryDataResp resp) {
        int retCode = resp.getRetCode();
        if (retCode == 0) {
            boolean isExistNearbyPics = resp.isExistNearbyPics();
            String targetPicPathMd5 = resp.getTargetPicPathMd5();
            PicCacheInfo picCacheInfo = new PicCacheInfo(targetPicPathMd5, isExistNearbyPics);
            CustomApp.getInstance().addRadarSearchResultItem(picCacheInfo);

            // The button changes only if the reply is for the picture still shown. A reply for a
            // picture the user swiped away from is cached but not displayed.
            String curPicEncodeName = Md5Utils.getMD5By16Bit(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            if (curPicEncodeName.equals(targetPicPathMd5)) {
                if (isExistNearbyPics) {
                    llRadar.setVisibility(View.VISIBLE);
                } else {
                    llRadar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRadarSearchMelveBexPicSummaryFail(String errMsg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(ContentInsertImgEvent event) {
        // This is an opt-in from the launching page; without it, inserted images do not affect
        // this viewer.
        if(!isNeedListenContentInsertImgEvent){
            return;
        }
        // Re-points the transition name at the current picture's position in the grouped list and
        // re-announces it. Both are needed after content changes that may move the picture to
        // another group or child index.
        String srcPicPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        ExpandablePosition expandablePosition = ListPositionUtils.findPosi(localAllPicsVos, srcPicPath);
        if (expandablePosition != null) {
            int grpPosi = expandablePosition.getGrpPosi();
            int childPosi = expandablePosition.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
            }
        }

        //将浏览图片的事件抛出去
        ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, srcPicPath);
        EventBus.getDefault().post(scanLocalPicDetailEvent);
    }


    /**
     * 移除选中的图片
     * @param selPicItem
     */
    private void removeSelPicItem(SelPicItem selPicItem) {
        // Removes a picture's index when its close button is tapped in the selection strip.
        // findSelPosition returns the slot within selPicIndexList, not the picture index, so
        // remove(pos) drops exactly that entry.
        int pos = findSelPosition(selPicItem.getIndex());
        if (pos >= 0) {
            selPicIndexList.remove(pos);
        }

        // Unchecking only matters for the page shown. A state change fires the checkbox listener,
        // which runs updateSelection(false) and rebuilds the strip from the updated list.
        if (selPicItem.getIndex() == selIndex) {
            chkMulSelPic.setChecked(false);
        }

        if (selPicIndexList.isEmpty()) {
            btnComplete.setText(R.string.complete);
            rvSelPicList.setVisibility(View.GONE);
        } else {
            // The button shows the count in full-width parentheses after the label; three selected
            // pictures give the label followed by "（3）".
            String strCont = getString(R.string.complete) + "（" + selPicIndexList.size() + "）";
            btnComplete.setText(strCont);

            rvSelPicList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示图片详情信息
     *
     * @param picPath
     */
    private void showPicInfo(String picPath, Uri uri) {
        // A file gone from disk is treated as deleted. It is removed from the list, selIndex is
        // clamped to the new end (five items with selIndex 4 leave four items and selIndex 3), and
        // the details are refilled for the new current picture. If that file is also gone, the
        // same branch runs again.
        File picFile = new File(picPath);
        if (!picFile.exists()) {
            picDetailVos.remove(selIndex);
            List<String> delPicList = new ArrayList<>();
            delPicList.add(picPath);
            // Removing the last item leaves nothing to show, so the deletion is broadcast and the
            // viewer closes.
            if (picDetailVos.isEmpty()) {
                //将删除图片的事件抛出去
                DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
                EventBus.getDefault().post(delLocalPicEvent);

                LoadingDialog.getInstance().dismiss();
                finish();
                return;
            } else {
                if (selIndex >= picDetailVos.size()) {
                    selIndex = picDetailVos.size() - 1;
                }
            }

            isBecauseOfDelPic = true;
            picDetailVos.get(selIndex).setAnimOrientation(0);
            refreshPicInfo();

            updateToolButtons();

            //将删除图片的事件抛出去
            DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
            EventBus.getDefault().post(delLocalPicEvent);

            adapter.notifyDataSetChanged();
            return;
        }

            // Path and size are shown first; the size line is replaced below by "width×height
            // size" when dimensions are known.
            tvPicPathSub.setVisibility(View.VISIBLE);
        llPicPath.setVisibility(View.VISIBLE);

        tvPicPath.setText(picPath.replace(sdCardDirPath, "内部存储"));
        // The formatted size is kept to be reused as the suffix of the dimensions text.
        String formerPicLen = FileSizeUtils.formetFileSize(picFile.length());
        tvPicPathSub.setText(formerPicLen);

        if(uri == null){
            // Items without a stored Uri get one resolved from the path, for EXIF reading through
            // the content resolver.
            uri = MediaUriUtil.getMediaUri(activity, picPath);
        }

        // A null result means no readable EXIF; the file-based fallback in showFileInfo then fills
        // the sheet.
        PicExifInfo picExifInfo = ExifHelper.readPicExif(activity, picPath, uri);
        if (picExifInfo != null) {
            String dateTime = picExifInfo.getTAG_DATETIME();

            // Without an EXIF date, the file's last-modified time is formatted instead. It still
            // has to pass the 12-digit check below.
            if (dateTime == null) {
                long lastModified = picFile.lastModified();
                dateTime = DateUtils.formatTime(lastModified);
            }

            // Separators are stripped so that every accepted form becomes plain digits. For
            // example, "2020:09:03 01:02:03" gives "20200903010203": date "20200903", hour "01",
            // minute "02". The fixed substrings below need at least 12 digits, so a shorter value
            // hides the date line.
            if (dateTime.replace(":", "").replace(" ", "").replace("/", "").replace("-", "").length() >= 12) {//年月日
                //20200903010203
                //2020/09/03 01:02:03
                //2020:09:03 01:02:03
                String dateTimeSs = dateTime.replace(":", "").replace(" ", "").replace("/", "").replace("-", "");

                /**
                 * 设置日期
                 */
                String date = dateTimeSs.substring(0, 8);
                // Year, month and day come from fixed positions of the 8-digit date, for the lunar
                // calendar lookup.
                String year = date.substring(0, 4);
                String month = date.substring(4, 6);
                String day = date.substring(6, 8);
                String content = DateUtils.formatDateAutoRemoveCurYear(date);
                tvPicDate.setText(content);
                tvTopBarPicDate.setText(content);

                LunarCalendar calendar = LunarCalendar.obtainCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                String solarTermCont = calendar.getSolarTerm();
                // The lunar line is the month and day from LunarCalendar, with the solar term
                // appended after a space when the date falls on one.
                String chineseCalendarDate = "农历" + calendar.getLunarMonth() + "月" + calendar.getLunarDay();
                if (!TextUtils.isEmpty(solarTermCont)) {
                    chineseCalendarDate += (" " + solarTermCont);
                }
                tvPicChineseCalendarDate.setText(chineseCalendarDate);

                /**
                 * 设置星期
                 */
                String week = DateUtils.ssDateToWeek(dateTimeSs);
                // The weekday is computed from the full digit string. Hour and minute come from
                // positions 8 to 11, so "20200903010203" gives a weekday followed by "01:02".
                String hour = dateTimeSs.substring(8, 10);
                String minute = dateTimeSs.substring(10, 12);
                String weekAndTime = week + " " + hour + ":" + minute;
                tvPicDateSub.setText(weekAndTime);
                llPicDate.setVisibility(View.VISIBLE);
            } else {
                llPicDate.setVisibility(View.GONE);
            }

            /**
             * 快门
             */
            String exposureTime = picExifInfo.getTAG_EXPOSURE_TIME();//快门时间
            String flash = picExifInfo.getTAG_FLASH();//闪光灯
            String focalLength = picExifInfo.getTAG_FOCAL_LENGTH();//焦距
            String imageLength = picExifInfo.getTAG_IMAGE_LENGTH();
            String imageWidth = picExifInfo.getTAG_IMAGE_WIDTH();
            // EXIF dimensions are used unless missing or "0". Otherwise the image bounds are
            // decoded from the file, and if that also gives no size, the line keeps only the file
            // size.
            if (imageWidth != null && imageLength != null && !imageWidth.equals("0") && !imageLength.equals("0")) {
                String heightAndWidth = imageWidth + "×" + imageLength;
                String heightAndWidthLen = heightAndWidth + "  " + formerPicLen;
                tvPicPathSub.setText(heightAndWidthLen);
            } else {
                ImageSize imageSize = BitmapUtils.getImgHeightWidth(picPath);
                if (imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
                    String heightAndWidth = imageSize.getWidth() + "×" + imageSize.getHeight();
                    String heightAndWidthLen = heightAndWidth + "  " + formerPicLen;
                    tvPicPathSub.setText(heightAndWidthLen);
                }
            }

            String imgBrand = picExifInfo.getTAG_MAKE();//图片品牌
            String imgModel = picExifInfo.getTAG_MODEL();//图片型号
            String fNumber = picExifInfo.getTAG_F_NUMBER();//光圈
            String iso = picExifInfo.getTAG_ISO_SPEED_RATINGS();

            // The camera row is hidden only when both make and model are absent. Otherwise make
            // and model are joined with two spaces, so make M and model X give "M  X", and a model
            // alone is shown on its own.
            if (imgBrand == null && imgModel == null) {
                llCamera.setVisibility(View.GONE);
            } else {
                if (imgBrand == null) {
                    imgBrand = "";
                }
                if (imgModel != null) {
                    if (!imgBrand.isEmpty()) {
                        imgBrand += ("  " + imgModel);
                    } else {
                        imgBrand = imgModel;
                    }
                }
                if (!imgBrand.isEmpty()) {
                    tvCameraBrand.setText(imgBrand);
                    tvCameraBrand.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrand.setVisibility(View.GONE);
                }

                // The second camera line joins focal length, aperture, exposure and ISO with "・",
                // skipping empty parts. Focal "50", f-number "1.8", exposure "1/200" and ISO "100"
                // give "50・ƒ/1.8・1/200・ISO100".
                if (TextUtils.isEmpty(focalLength)) {
                    focalLength = "";
                }

                if (!TextUtils.isEmpty(fNumber)) {
                    if (!focalLength.isEmpty()) {
                        focalLength += ("・ƒ/" + fNumber);
                    } else {
                        focalLength = "ƒ/" + fNumber;
                    }
                }
                if (!TextUtils.isEmpty(exposureTime)) {
                    if (!focalLength.isEmpty()) {
                        focalLength += ("・" + exposureTime);
                    } else {
                        focalLength = "" + exposureTime;
                    }
                }
                if (!TextUtils.isEmpty(iso)) {
                    if (!focalLength.isEmpty()) {
                        focalLength += ("・" + "ISO" + iso);
                    } else {
                        focalLength = "ISO" + iso;
                    }
                }

                if (!focalLength.isEmpty()) {
                    tvCameraBrandSub.setText(focalLength);
                    tvCameraBrandSub.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrandSub.setVisibility(View.GONE);
                }

                // The row stays visible if either line has text, even when the other was hidden
                // above.
                if (imgBrand.isEmpty() && focalLength.isEmpty()) {
                    llCamera.setVisibility(View.GONE);
                } else {
                    llCamera.setVisibility(View.VISIBLE);
                }
            }

            String gpsAltitude = picExifInfo.getTAG_GPS_ALTITUDE();//海拔高度数据
            String gpsAltitudeRef = picExifInfo.getTAG_GPS_ALTITUDE_REF();//海拔参考数据
            String latitude = picExifInfo.getTAG_GPS_LATITUDE();//纬度
            String latitudeRef = picExifInfo.getTAG_GPS_LATITUDE_REF();//纬度参考
            String longitude = picExifInfo.getTAG_GPS_LONGITUDE();//经度
            String longitudeRef = picExifInfo.getTAG_GPS_LONGITUDE_REF();//经度参考
            // Any missing coordinate part hides the position row, the top-bar address and the
            // radar button. INVISIBLE rather than GONE keeps the row's space in the sheet layout.
            if (
                    TextUtils.isEmpty(latitudeRef)
                            || TextUtils.isEmpty(latitude)
                            || TextUtils.isEmpty(longitudeRef)
                            || TextUtils.isEmpty(longitude)
            ) {
                llPicPosition.setVisibility(View.INVISIBLE);
                tvTopBarPicAddr.setVisibility(View.GONE);
                llRadar.setVisibility(View.GONE);
            } else {
                // The EXIF coordinate strings are converted to decimal degrees and made negative
                // for the southern or western hemisphere.
                double convertedLatitude = GpsCoordUtils.convertToDegree(latitude);
                double convertedLongitude = GpsCoordUtils.convertToDegree(longitude);
                if (latitudeRef.equals("S")) {
                    convertedLatitude = 0 - convertedLatitude;
                }
                if (longitudeRef.equals("W")) {
                    convertedLongitude = 0 - convertedLongitude;
                }

                // A zero in either converted coordinate counts as no location. The return skips
                // the address, altitude, map marker and radar steps below, so selPicLon and
                // selPicLat keep their reset value.
                if (convertedLatitude == 0 || convertedLongitude == 0) {
                    llPicPosition.setVisibility(View.INVISIBLE);
                    tvTopBarPicAddr.setVisibility(View.GONE);
                    llRadar.setVisibility(View.GONE);
                    return;
                }

                // The address comes from the list item, not from EXIF. Commas are removed, and an
                // empty value or the literal text "null" hides both address views.
                String picAddr = picDetailVos.get(selIndex).getLocalPicVo().getAddr();

                if (!TextUtils.isEmpty(picAddr)) {
                    picAddr = picAddr.replace(",", "");
                    if (!picAddr.isEmpty() && !picAddr.equals("null")) {
                        tvPicAddr.setText(picAddr);
                        tvPicAddr.setVisibility(View.VISIBLE);
                        tvTopBarPicAddr.setText(picAddr);
                        tvTopBarPicAddr.setVisibility(View.VISIBLE);
                    } else {
                        tvPicAddr.setVisibility(View.GONE);
                        tvTopBarPicAddr.setVisibility(View.GONE);
                    }
                } else {
                    tvPicAddr.setVisibility(View.GONE);
                    tvTopBarPicAddr.setVisibility(View.GONE);
                }

                // The label pairs each original reference letter with the signed value, so
                // northern and eastern values show as "E116.4，N39.9", while a western value shows
                // as "W-74.0".
                String longitudeAndRef = longitudeRef + convertedLongitude + "，" + latitudeRef + convertedLatitude;
                tvPicPosition.setText(longitudeAndRef);

                // EXIF altitude is a rational "numerator/denominator", so "12345/100" gives 123.45
                // metres. A value without a slash, or one that fails to parse, hides the altitude.
                if (gpsAltitude != null && gpsAltitude.contains("/")) {
                    int idx = gpsAltitude.indexOf("/");
                    try {
                        String gpsAltitudeNumerator = gpsAltitude.substring(0, idx);
                        String gpsAltitudeDenominator = gpsAltitude.substring(idx + 1);
                        double height = Double.parseDouble(gpsAltitudeNumerator) / Double.parseDouble(gpsAltitudeDenominator);
                        String heightCont = "海拔" + height + "米";
                        tvPicAltitude.setText(heightCont);
                        tvPicAltitude.setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        tvPicAltitude.setVisibility(View.GONE);
                    }
                } else {
                    tvPicAltitude.setVisibility(View.GONE);
                }
                llPicPosition.setVisibility(View.VISIBLE);
                // The map marker moves first; the stored coordinate then feeds the radar button
                // intent and the sheet-expanded callback.
                updateMapMarker(convertedLongitude, convertedLatitude);

                selPicLon = convertedLongitude;
                selPicLat = convertedLatitude;

                // The search starts here only if the sheet is already open. Otherwise
                // onStateChanged starts it when the sheet expands, using the coordinate stored
                // just above.
                if(isNeedShowRadarBtn) {
                    int bottomSheetBehaviorState = bottomSheetBehavior.getState();
                    if (bottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
                        if (iLocalPicDetailPresenter == null) {
                            iLocalPicDetailPresenter = new PrivatePicPresenterImpl(activity);
                        }
                        iLocalPicDetailPresenter.radarSearchLocalPicList(picPath, selPicLon, selPicLat);
                    }
                } else{
                    llRadar.setVisibility(View.GONE);
                }
            }
        } else {
            showFileInfo(picFile);
        }
    }

    /**
     * 展示无图片信息的文件信息
     *
     * @param picFile
     */
    private void showFileInfo(File picFile) {
        // Fallback details for files without EXIF, and the only path used for videos. The date
        // comes from last-modified time in the fixed 14-digit form yyyyMMddHHmmss, so every
        // substring below is in range.
        if (!picFile.exists()) {
            return;
        }

        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }

        long lastModified = picFile.lastModified();
        Date date = new Date(lastModified);
        String dateTime = simpleDateFormat.format(date);

        long fileLen = picFile.length();
        String dat = dateTime.substring(0, 8);
        String year = dat.substring(0, 4);
        String month = dat.substring(4, 6);
        String day = dat.substring(6, 8);
        String content = DateUtils.formatDateAutoRemoveCurYear(dat);
        tvPicDate.setText(content);
        tvTopBarPicDate.setText(content);

        LunarCalendar calendar = LunarCalendar.obtainCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        String solarTermCont = calendar.getSolarTerm();
        String chineseCalendarDate = "农历" + calendar.getLunarMonth() + "月" + calendar.getLunarDay();
        if (!TextUtils.isEmpty(solarTermCont)) {
            chineseCalendarDate += (" " + solarTermCont);
        }
        tvPicChineseCalendarDate.setText(chineseCalendarDate);

        /**
         * 设置星期
         */
        String week = DateUtils.ssDateToWeek(dateTime);
        String hour = dateTime.substring(8, 10);
        String minute = dateTime.substring(10, 12);
        String weekAndTime = week + " " + hour + ":" + minute;
        tvPicDateSub.setText(weekAndTime);
        // Path and size text are set only for a non-empty file.
        if (fileLen > 0) {
            tvPicPath.setText(picFile.getAbsolutePath().replace(sdCardDirPath, "内部存储"));

            // A GIF is decoded to report its frame count, first-frame size and duration, giving
            // text such as "1.2MB   320px × 240px   24f   " plus the seconds. The decoder is
            // recycled after use; an IOException leaves only the size.
            if (MediaFileUtils.isGifPicFileByName(picFile.getName())) {
                //GIF图片
                try {
                    GifDrawable gifDecoder = new GifDrawable(picFile);
                    int frameNum = gifDecoder.getNumberOfFrames();
                    Bitmap bitmap = gifDecoder.getCurrentFrame();
                    int time = gifDecoder.getDuration();
                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();
                        String imgSize = imgWidth + "px × " + imgHeight + "px";

                        String contStr = FileSizeUtils.formetFileSize(fileLen) + "   " + imgSize + "   " + frameNum + "f   " + DateUtils.convertMillisToSeconds(time);
                        tvPicPathSub.setText(contStr);
                    } else {
                        String contStr = FileSizeUtils.formetFileSize(fileLen) + "   " + frameNum + "f   " + DateUtils.convertMillisToSeconds(time);
                        tvPicPathSub.setText(contStr);
                    }
                    gifDecoder.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    tvPicPathSub.setText(FileSizeUtils.formetFileSize(fileLen));
                }
            } else {
                //普通图片
                ImageSize imageSize = BitmapUtils.getImgHeightWidth(picFile.getAbsolutePath());
                if (imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
                    String imgWidth = String.valueOf(imageSize.getWidth());
                    String imgHeight = String.valueOf(imageSize.getHeight());
                    String heightAndWidth = imgWidth + "×" + imgHeight;
                    String heightAndWidthLen = heightAndWidth + "  " + FileSizeUtils.formetFileSize(fileLen);
                    tvPicPathSub.setText(heightAndWidthLen);
                } else {
                    tvPicPathSub.setText(FileSizeUtils.formetFileSize(fileLen));
                }
            }
        }

        // Without EXIF there is never camera data. The position row stays hidden unless a video
        // location is found below.
        llPicDate.setVisibility(View.VISIBLE);
        llPicPath.setVisibility(View.VISIBLE);
        llCamera.setVisibility(View.GONE);
        llPicPosition.setVisibility(View.INVISIBLE);
        tvTopBarPicAddr.setVisibility(View.GONE);

        final String picFilePath = picFile.getAbsolutePath();
        // Only video files go on to the container location lookup; pictures stop here with no map
        // position.
        if(TextUtils.isEmpty(picFilePath) || !MediaFileUtils.isVideoFile(picFilePath)){
            return;
        }
        Uri uri = MediaUriUtil.getMediaUri(activity, picFilePath);
        if(uri == null){
            return;
        }
        // The retriever reads metadata through the content Uri. It is released in finally, with
        // its own try, so a failure while releasing is only logged.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, uri);
            String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (!TextUtils.isEmpty(location)) {
                location = location.trim();
                // The location is an ISO 6709 string such as "+39.9042+116.4074/". After "/" is
                // removed, the split falls at the first "+" or "-" past the first character, and a
                // third signed value such as an altitude is dropped. This gives latitude
                // "+39.9042" and longitude "+116.4074".
                location = location.replaceAll("/", "");
                final char[] chars = location.toCharArray();
                String latitudeStr = null;
                String longitudeStr = null;
                //以第二个正负号为界拆分出纬度和经度
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '+' || chars[i] == '-' ) {
                        // A sign at index 0 belongs to the latitude itself, so only later signs
                        // split the string.
                        if (i > 0) {
                            if (latitudeStr == null) {
                                latitudeStr = location.substring(0, i);
                                longitudeStr = location.substring(i, chars.length);
                            } else {
                                longitudeStr = location.substring(latitudeStr.length(), i);
                                break;
                            }
                        }
                    }
                }
                // Without both parts, for example a location with a single signed value, no
                // position is shown.
                if (TextUtils.isEmpty(latitudeStr) || TextUtils.isEmpty(longitudeStr)) {
                    return;
                }

                try {
                    final double convertedLatitude = Double.parseDouble(latitudeStr);
                    final double convertedLongitude = Double.parseDouble(longitudeStr);

                    String picAddr = picDetailVos.get(selIndex).getLocalPicVo().getAddr();

                    if (!TextUtils.isEmpty(picAddr)) {
                        picAddr = picAddr.replace(",", "");
                        if (!picAddr.isEmpty() && !picAddr.equals("null")) {
                            tvPicAddr.setText(picAddr);
                            tvPicAddr.setVisibility(View.VISIBLE);
                            tvTopBarPicAddr.setText(picAddr);
                            tvTopBarPicAddr.setVisibility(View.VISIBLE);
                        } else {
                            tvPicAddr.setVisibility(View.GONE);
                            tvTopBarPicAddr.setVisibility(View.GONE);
                        }
                    } else {
                        tvPicAddr.setVisibility(View.GONE);
                        tvTopBarPicAddr.setVisibility(View.GONE);
                    }

                    // Video locations carry no hemisphere letters, so they are derived from the
                    // sign: negative longitude is W, negative latitude is S.
                    String longitudeRef = convertedLongitude >= 0.0 ? "E" : "W";

                    String latitudeRef = convertedLatitude >= 0.0 ? "N" : "S";
                    String longitudeAndRef = longitudeRef + convertedLongitude + "，" + latitudeRef + convertedLatitude;
                    tvPicPosition.setText(longitudeAndRef);

                    // Altitude is never shown for videos, even when the location string carried
                    // one.
                    tvPicAltitude.setVisibility(View.GONE);

                    llPicPosition.setVisibility(View.VISIBLE);
                    updateMapMarker(convertedLongitude, convertedLatitude);

                    selPicLon = convertedLongitude;
                    selPicLat = convertedLatitude;

                    if(isNeedShowRadarBtn) {
                        int bottomSheetBehaviorState = bottomSheetBehavior.getState();
                        if (bottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
                            if (iLocalPicDetailPresenter == null) {
                                iLocalPicDetailPresenter = new PrivatePicPresenterImpl(activity);
                            }
                            iLocalPicDetailPresenter.radarSearchLocalPicList(picFilePath, convertedLongitude, convertedLatitude);
                        }
                    } else{
                        llRadar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新图片详情信息区域
     */
    private void refreshPicInfo() {
        // Rebuilds the sheet for the current item. The radar button is hidden first and only
        // reappears when a search callback reports nearby pictures, so the previous picture's
        // result is not shown for this one.
        llRadar.setVisibility(View.GONE);
        String picName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();

        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        boolean isBackuped = picDetailVos.get(selIndex).getLocalPicVo().isBackuped();

        Uri uri = picDetailVos.get(selIndex).getLocalPicVo().getUri();

        // The note label says "edit" only for a backed-up item that has both an encode name and a
        // note; anything else says "add".
        if (isBackuped) {
            ivBackupedFlag.setImageResource(R.drawable.ic_backuped);

            String encodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
            String note = picDetailVos.get(selIndex).getNote();
            if (TextUtils.isEmpty(encodeName) || TextUtils.isEmpty(note)) {
                tvNote.setText(R.string.add_note);
            } else {
                tvNote.setText(R.string.edit_note);
            }
        } else {
            ivBackupedFlag.setImageResource(R.drawable.ic_menu_upload_white);

            tvNote.setText(R.string.add_note);
        }

        // The collect icon reflects whether a collect record exists for this path, so changes made
        // on other pages show here on the next refresh.
        CollectRec collectRec = collectRecService.findCollectRec(picPath);
        if (collectRec != null) {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_red);
        } else {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_white);
        }


        showPicInfo(picPath, uri);
    }

    /**
     * 更新工具按钮区域
     */
    private void updateToolButtons() {
        // The tool buttons depend only on the file name. Videos get video-to-GIF; GIFs get GIF
        // compress and edit; other files get edit and wallpaper.
        final String picName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();
        if (MediaFileUtils.isVideoFileByName(picName)) {
            ivGifCompress.setVisibility(View.GONE);
            ivVideoToGif.setVisibility(View.VISIBLE);
            ivImgEdit.setVisibility(View.GONE);
            llWallpaper.setVisibility(View.GONE);
        } else if (MediaFileUtils.isGifPicFileByName(picName)) {
            ivGifCompress.setVisibility(View.VISIBLE);
            ivVideoToGif.setVisibility(View.GONE);
            ivImgEdit.setVisibility(View.VISIBLE);
            llWallpaper.setVisibility(View.GONE);
        } else {
            ivGifCompress.setVisibility(View.GONE);
            ivVideoToGif.setVisibility(View.GONE);
            ivImgEdit.setVisibility(View.VISIBLE);
            llWallpaper.setVisibility(View.VISIBLE);
        }
    }

    private void setupImmersionBar() {
        // The toolbar view works as a status-bar spacer sized to the real status bar. The bottom
        // bar is lifted by the navigation bar height so it is not covered.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(layoutParams);

        immersionBar.titleBar(R.id.toolbar)
                .transparentBar()
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .init();

        RelativeLayout.LayoutParams llScanBottomBarLayoutParams = (RelativeLayout.LayoutParams) llScanBottomBar.getLayoutParams();
        llScanBottomBarLayoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
        llScanBottomBar.setLayoutParams(llScanBottomBarLayoutParams);

        // The sheet container starts hidden; showPicDetailInfoLayout makes it visible before
        // expanding it.
        clDetailInfo.setVisibility(View.GONE);
    }

    /**
     * 共享元素View绘制前启动被推迟的进入转场
     *
     * @param sharedElement
     */
    private void startPostponedTransition(final View sharedElement) {
        // Pairs with postponeEnterTransition in initPicList. The listener removes itself on the
        // first pre-draw, so the transition starts once, after the shared page has been laid out;
        // returning true lets that frame draw.
        sharedElement.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                ActivityCompat.startPostponedEnterTransition(activity);
                return true;
            }
        });
    }

    /**
     * 添加图片到云端相册
     *
     * @param albumId
     */
    private void shareToAlbum(int albumId) {
        // The album id is kept for the callback that finishes the share. A backed-up item is
        // matched to its backup record by file length plus an RGB pixel sample for pictures, or by
        // length alone for videos, and the server is then asked whether that encode name still
        // exists.
        norraNoId = albumId;

        PicZoomItem picZoomItem = picDetailVos.get(selIndex);
        if (picZoomItem.getLocalPicVo().isBackuped()) {
            String picName = picZoomItem.getLocalPicVo().getPicName();
            long fileLen = picZoomItem.getLocalPicVo().getFileLen();

            if (MediaFileUtils.isPicFileByName(picName)) {
                final String picPath = picZoomItem.getLocalPicVo().getPicPath();
                String rgbHexSampling = BitmapUtils.getPixelRgbHexSampling(picPath);
                BackupedPicDao backupedPicDao = BackupedPicDao.getInstance(activity);
                BackupedPicPo backupedPicPo = backupedPicDao.findRec(fileLen, rgbHexSampling);
                // If no backup record matches, the method returns without a loading dialog or
                // message.
                if (backupedPicPo != null) {
                    String encodeName = backupedPicPo.getEncodeName();
                    List<String> encodeNameList = new ArrayList<>();
                    encodeNameList.add(encodeName);
                    showLoadingWithResId(R.string.sharing);
                    iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                }
            } else if (MediaFileUtils.isVideoFileByName(picName)) {
                BackupedPicDao backupedPicDao = BackupedPicDao.getInstance(activity);
                BackupedPicPo backupedPicPo = backupedPicDao.findRec(fileLen, null);
                if (backupedPicPo != null) {
                    String encodeName = backupedPicPo.getEncodeName();
                    List<String> encodeNameList = new ArrayList<>();
                    encodeNameList.add(encodeName);
                    showLoadingWithResId(R.string.sharing);
                    iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                }
            }
        } else {
            // A picture not yet backed up must be uploaded first. The album id goes along with the
            // upload, so onActivityResult calls shareToAlbum again once the upload returns.
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            showNorraNoDialog(picPathList, albumId);
        }
    }

    /**
     * 显示或隐藏全屏
     */
    private void toggleFullScreen() {
        // The top bar's visibility is the full-screen state. Hiding it also adds the full-screen
        // window flag, collapses the spacer to zero height and makes the system bars transparent.
        if (rlScanTopBar.getVisibility() == View.VISIBLE) {
            rlScanTopBar.setVisibility(View.GONE);
            llScanBottomBar.setVisibility(View.GONE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            viewStatusBar.getLayoutParams().height = 0;
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

            immersionBar.titleBar(R.id.toolbar, false)
                    .transparentBar()
                    .navigationBarColor(R.color.black)
                    .transparentNavigationBar()
                    .init();
        } else {
            // Showing the bars restores the spacer height and the bottom margin from the current
            // system bar sizes.
            rlScanTopBar.setVisibility(View.VISIBLE);
            llScanBottomBar.setVisibility(View.VISIBLE);

            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

            // This undoes the flag added in the other branch.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            viewStatusBar.setLayoutParams(layoutParams);

            immersionBar.titleBar(R.id.toolbar)
                    .barColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .statusBarDarkFont(true)
                    .init();

            RelativeLayout.LayoutParams llScanBottomBarLayoutParams = (RelativeLayout.LayoutParams) llScanBottomBar.getLayoutParams();
            llScanBottomBarLayoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
            llScanBottomBar.setLayoutParams(llScanBottomBarLayoutParams);
        }
    }

    private void setClickListeners() {
        // Back, the system back key and swipe-down all go through exitPage, so the sheet collapses
        // first and the return transition is prepared the same way.
        ibBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        llShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });

        llCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });

        llAttribute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDetailInfoLayout();
            }
        });

        llDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        ivBackupedFlag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backupCurrentPic();
            }
        });

        ivGifCompress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGifCompress();
            }
        });

        ivVideoToGif.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimVideoToGif();
            }
        });

        ivImgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                // The GIF check comes first so GIFs open the GIF editor. Other pictures open the
                // image editor, and videos do nothing here.
                if (MediaFileUtils.isGifPicFile(picPath)) {
                    openGifEdit(picPath);
                } else if (MediaFileUtils.isPicFile(picPath)) {
                    openImageEdit();
                }
            }
        });
        llWallpaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallpaperSetting();
            }
        });

        llRadar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search mode 1 passes the coordinate stored by the last metadata read, together
                // with the current path.
                Intent intent = new Intent(activity, SearchPicActivity.class);
                intent.putExtra("searchMode", 1);
                intent.putExtra("longitude", selPicLon);
                intent.putExtra("latitude", selPicLat);
                intent.putExtra("path", picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
                startActivity(intent);
            }
        });

        llNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEditNoteClick();
            }
        });

        // Selection-mode controls are wired only outside browse mode, and each pick mode wires
        // only its own confirm control.
        if (scanMode != 0) {
            ibSelClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });

            if (scanMode == 1) {
                ibSingleSelOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single pick returns the current item's Uri as an ACTION_PICK result and
                        // closes.
                        Uri selectedUri = picDetailVos.get(selIndex).getLocalPicVo().getUri();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(selectedUri);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (scanMode == 2) {
                chkMulSelPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LocalPicDetailActivity.this.updateSelection(isChecked);
                    }
                });

                btnComplete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalPicDetailActivity.this.submitSelectedPics();
                    }
                });
            }
        }
    }

    private void updateMapMarker(double longitude, double latitude) {
        // Does nothing until the map is ready. The previous marker is cleared so only one is
        // shown, and the coordinate is converted with CoordinateConverter.wgs_gcj_encrypts, which
        // takes latitude first, before the camera moves to it at zoom 15.
        if (huaweiMap == null || mapView == null) {
            return;
        }
        huaweiMap.clear();
        LatLng latLng = CoordinateConverter.wgs_gcj_encrypts(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(posiBmp).anchor(0.5F, 0.5F).zIndex(7F);
        huaweiMap.addMarker(markerOptions);
        huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * 展示分享图片弹框
     */
    private void showSharePopup() {
        // A missing file gets a toast instead of the popup. Picking an album in the popup
        // dismisses it and continues in shareToAlbum.
        if (picDetailVos == null) {
            return;
        }
        LocalPicVo localPicVo = picDetailVos.get(selIndex).getLocalPicVo();
        File picFile = new File(localPicVo.getPicPath());
        if (!picFile.exists()) {
            ToastUtil.show(activity, R.string.file_not_exist);
            return;
        }

        sharePicPop = new SharePopupWindow(activity, localPicVo.getPicPath(), true, true, new SharePopupWindow.OnNorraNoItemClickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow sharePopupWindow) {
                sharePopupWindow.dismiss();
                shareToAlbum(cloudNorraNoSummaryVo.getAlbumId());
            }
        });

        sharePicPop.showMenu(rlContainer);
    }

    /**
     * 确认是否要取消备份
     */
    private void confirmCancelBackup(final String encodeName) {
        // The positive button starts the asynchronous removal; the negative button only closes the
        // dialog.
        String strCont = getString(R.string.del_file_from_cloud);
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setNegativeButton(getString(R.string.back), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.cancel_backup, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                showLoadingWithResId(R.string.deleting);
                if(iLocalPicDetailPresenter == null) {
                    iLocalPicDetailPresenter = new PrivatePicPresenterImpl(activity);
                }
                // Cancelling a backup takes two calls. First comes removal from all share albums.
                // Then onRmvPicFromeAllNorraNoSuc deletes the private copy, and
                // onDeleteMelveBexPicSuc clears the backed-up flag. The loading dialog stays
                // up until the last step or a failure.
                iLocalPicDetailPresenter.removePicFromAllNorraNo(encodeName);
            }
        });
        dialog.setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }

    /**
     * 编辑图片笔记
     */
    private void editNote() {
        // The dialog gets the label text, encode name and stored note. On success the note is kept
        // on the item, the label switches between add and edit, and the adapter is notified so
        // pages showing the note redraw.
        String defNoteContent = tvNote.getText().toString();
        String encodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
        String note = picDetailVos.get(selIndex).getNote();
        NoteEditDialog noteEditDialog = new NoteEditDialog(activity, new NoteEditDialog.EditListener() {
            @Override
            public void onEditSuc(final String encodeName, final String noteCont, String defNote) {
                picDetailVos.get(selIndex).setNote(noteCont);
                if(TextUtils.isEmpty(noteCont)){
                    tvNote.setText(R.string.add_note);
                } else{
                    tvNote.setText(R.string.edit_note);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEditFail() {

            }
        });
        noteEditDialog.show(defNoteContent, encodeName, note);
    }

    /**
     * 切换到选择图片模式
     */
    private void switchToSelectMode() {
        // Swaps the browse bars for the selection top bar. Single pick shows a confirm button;
        // multi pick shows the checkbox and the bottom bar, lifted above the navigation bar.
        rlScanTopBar.setVisibility(View.GONE);
        llScanBottomBar.setVisibility(View.GONE);
        rlSelTopBar.setVisibility(View.VISIBLE);
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .navigationBarColor(R.color.black)
                .statusBarDarkFont(true)
                .init();

        if (scanMode == 1) {
            ibSingleSelOk.setVisibility(View.VISIBLE);
            llMulSelBottomBar.setVisibility(View.GONE);
            chkMulSelPic.setVisibility(View.GONE);
        } else if (scanMode == 2) {
            ibSingleSelOk.setVisibility(View.GONE);
            llMulSelBottomBar.setVisibility(View.VISIBLE);
            chkMulSelPic.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams llMulSelBottomBarLayoutParams = (RelativeLayout.LayoutParams) llMulSelBottomBar.getLayoutParams();
            llMulSelBottomBarLayoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);
            llMulSelBottomBar.setLayoutParams(llMulSelBottomBarLayoutParams);
        }

        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(layoutParams);
    }

    /**
     * 显示向共享相册上传图片的提示对话框
     *
     * @param picPathList
     * @param albumId
     */
    private void showNorraNoDialog(final List<String> picPathList, final int albumId) {
        // Confirms an upload needed before sharing. The album id passes through the upload so the
        // share resumes in onActivityResult.
        String tipCont = getString(R.string.pic_share_to_share_album_tip);
        Dialog dialog = new CommonDialog(activity, tipCont).setTitle("分享").setPositiveButton(getResources().getString(R.string.backup_right_now), new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //上传图片到云端
                uploadPicList(picPathList, albumId, false);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 显示升级提示对话框
     *
     * @param strCont             提示文本内容
     * @param positiveButtonName
     */
    private void showUpgradeDialog(String strCont, String positiveButtonName) {
        // Quota, upgrade and renewal messages share this dialog; its positive button always opens
        // the membership page.
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(positiveButtonName, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                gotoBuyMembershipPage();
            }
        });
        dialog.show();
    }

    /**
     * 上传文件
     *
     * @param filePathList
     * @param selectedFileLen
     * @param albumId
     * @param isEditNoteMode
     */
    private void uploadFiles(final List<String> filePathList, final long selectedFileLen, final int albumId, final boolean isEditNoteMode) {
        // With no MelveBex list on the application object, the upload page opens at once.
        // Otherwise a popup lets the user choose MelveBex names first. Callers must pass an
        // ArrayList because the list is cast for the intent extra.
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if (melveBexList == null || melveBexList.isEmpty()) {
            Intent intent = new Intent(activity, FileUploadActivity.class);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);

            // The album id is added only when positive, so backup (0) and note-driven upload (-1)
            // never cause a share in onActivityResult; isEditNoteMode is always sent.
            if (albumId > 0) {
                intent.putExtra("norraNoId", albumId);
            }

            intent.putExtra("isEditNoteMode", isEditNoteMode);

            startActivityForResult(intent, REQ_CODE_UPLOAD);
        } else {

            String selectedFileLenCont = FileSizeUtils.formetFileSize(selectedFileLen);
            UploadToMelveBexPopup uploadToMelveBexPopup = new UploadToMelveBexPopup(activity, filePathList.size(), selectedFileLenCont);
            uploadToMelveBexPopup.showMenu(rlContainer, new UploadToMelveBexPopup.AlbumSelectListener() {
                @Override
                public void onClick(List<String> selectedMelveBexNameList) {
                    Intent intent = new Intent(activity, FileUploadActivity.class);
                    intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
                    if (selectedMelveBexNameList != null && !selectedMelveBexNameList.isEmpty()) {
                        intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) selectedMelveBexNameList);
                    }

                    if (albumId > 0) {
                        intent.putExtra("norraNoId", albumId);
                    }

                    intent.putExtra("isEditNoteMode", isEditNoteMode);
                    startActivityForResult(intent, REQ_CODE_UPLOAD);
                }
            });
        }
    }

    /**
     * 备份图片
     */
    private void backupCurrentPic() {
        // Backup needs a login, otherwise the user goes to login. A non-null message from
        // FileUploadChecker means uploading is disabled now, and it is shown as a single-button
        // dialog.
        boolean isLogined = UserSession.getInstance().isLoginedStatus();
        if (isLogined) {
            String fileUploadEnableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
            if (fileUploadEnableInfo != null) {
                CommonDialog dialog = new CommonDialog(activity, fileUploadEnableInfo);
                dialog.setTitle(getResources().getString(R.string.tip));
                dialog.setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.hideNegativeBtn();
                dialog.show();
                return;
            }

            boolean isBackuped = picDetailVos.get(selIndex).getLocalPicVo().isBackuped();
            // For a picture already backed up, the button asks to cancel the backup. This needs an
            // encode name, otherwise nothing happens.
            if (isBackuped) {
                String encodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
                if (TextUtils.isEmpty(encodeName)) {
                    return;
                }
                confirmCancelBackup(encodeName);
            } else {
                List<String> selectedPicPathList = new ArrayList<>();
                selectedPicPathList.add(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
                long selectedFileLen = picDetailVos.get(selIndex).getLocalPicVo().getFileLen();
                // Quota codes: -1 shows an unknown-error toast, 2 an upgrade prompt for video and
                // GIF files, 1 an upgrade prompt for capacity, 3 a renewal prompt for an expired
                // service. Any other value continues with the upload.
                final int checkResult = UploadQuotaChecker.getInstance().checkFiles(selectedPicPathList);
                if (checkResult == -1) {
                    showToastById(R.string.unknow_err);
                    return;
                } else if (checkResult == 2) {
                    String strCont = getString(R.string.reg_acc_upgrade_video_gif_file_tip);
                    String buttonName = getString(R.string.goto_upgrade);
                    showUpgradeDialog(strCont, buttonName);
                    return;
                } else if (checkResult == 1) {
                    String strCont = getString(R.string.acc_upgrade_capacity_tip);
                    String buttonName = getString(R.string.goto_upgrade);
                    showUpgradeDialog(strCont, buttonName);
                    return;
                } else if (checkResult == 3) {
                    String strCont = getString(R.string.cloud_disk_service_expired);
                    String buttonName = getString(R.string.goto_renew);
                    showUpgradeDialog(strCont, buttonName);
                    return;
                }
                uploadFiles(selectedPicPathList, selectedFileLen, 0, false);
            }
        } else {
            gotoLoginPage();
        }
    }

    /**
     * 上传图片列表，使用上传的方式备份
     *
     * @param unbackupFilePathList
     * @param norraNoId
     */
    private void uploadPicList(List<String> unbackupFilePathList, int norraNoId, boolean isEditNoteMode) {
        // Runs the same enable and quota checks as backupCurrentPic before uploading. The size
        // shown in the popup is the current item's length, which fits because every caller in this
        // class passes only the current picture.
        String fileUploadEnableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (fileUploadEnableInfo != null) {
            CommonDialog dialog = new CommonDialog(activity, fileUploadEnableInfo);
            dialog.setTitle(getResources().getString(R.string.tip));
            dialog.setPositiveButton(R.string.got_it, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.hideNegativeBtn();
            dialog.show();
            return;
        }

        final int checkResult = UploadQuotaChecker.getInstance().checkFiles(unbackupFilePathList);
        if (checkResult == -1) {
            showToastById(R.string.unknow_err);
            return;
        } else if (checkResult == 2) {
            String strCont = getString(R.string.reg_acc_upgrade_video_gif_file_tip);
            String buttonName = getString(R.string.goto_upgrade);
            showUpgradeDialog(strCont, buttonName);
            return;
        } else if (checkResult == 1) {
            String strCont = getString(R.string.acc_upgrade_capacity_tip);
            String buttonName = getString(R.string.goto_upgrade);
            showUpgradeDialog(strCont, buttonName);
            return;
        } else if (checkResult == 3) {
            String strCont = getString(R.string.cloud_disk_service_expired);
            String buttonName = getString(R.string.goto_renew);
            showUpgradeDialog(strCont, buttonName);
            return;
        }


        long selectedFileLen = picDetailVos.get(selIndex).getLocalPicVo().getFileLen();
        uploadFiles(unbackupFilePathList, selectedFileLen, norraNoId, isEditNoteMode);
    }


    /**
     * 视频裁剪转Gif
     */
    private void trimVideoToGif() {
        // The trimmer returns a time range that onActivityResult passes to createGifFromVideo.
        if(picDetailVos == null){
            return;
        }
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        VideoTrimmerActivity.callOnlySelectTime(activity, picPath, REQ_CODE_SWITCH_TO_GIF);
    }

    /**
     * 删除本地图片
     *
     * @param toDelPicPath
     */
    private void deleteLocalPic(String toDelPicPath) {
        // From Android 11, deletion goes through a system request handled by MediaStoreManager,
        // and list upkeep waits for the result in onActivityResult. Before that the file is
        // deleted directly, and a file already missing counts as deleted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            this.toDelPicPath = toDelPicPath;
            MediaStoreManager.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, this.toDelPicPath, REQ_CODE_DEL_PIC);
        } else{
            LoadingDialog.getInstance().show(activity, R.string.deleting, true);
            File toDelPicFile = new File(toDelPicPath);
            if(toDelPicFile.exists()){
                if(!toDelPicFile.delete()){
                    LoadingDialog.getInstance().dismiss();
                    showToastById(R.string.unknow_err);
                    return;
                }
            }

            // The list upkeep matches the missing-file branch of showPicInfo: remove, broadcast,
            // close when empty, otherwise clamp selIndex and refresh.
            picDetailVos.remove(selIndex);

            List<String> delPicList = new ArrayList<>();
            delPicList.add(toDelPicPath);
            if (picDetailVos.isEmpty()) {
                //将删除图片的事件抛出去
                DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
                EventBus.getDefault().post(delLocalPicEvent);

                LoadingDialog.getInstance().dismiss();

                finish();
                return;
            } else {
                if (selIndex >= picDetailVos.size()) {
                    selIndex = picDetailVos.size() - 1;
                }
            }

            isBecauseOfDelPic = true;
            picDetailVos.get(selIndex).setAnimOrientation(0);
            refreshPicInfo();

            updateToolButtons();

            //将删除图片的事件抛出去
            DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
            EventBus.getDefault().post(delLocalPicEvent);

            // The adapter refresh and loading dismissal run 300 ms later on this thread's looper
            // rather than at once.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    adapter.notifyDataSetChanged();
                    LoadingDialog.getInstance().dismiss();
                    return false;
                }
            });
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * 从视频中创建Gif
     *
     * @param startTime
     * @param endTime
     * @param fps
     * @param qulity
     */
    private void createGifFromVideo(long startTime, long endTime, int fps, int qulity) {
        // An end time of 0 is the getLongExtra default, meaning the trimmer gave no range, so no
        // GIF is made.
        if (endTime == 0) {
            showToastById(R.string.img_parse_fail);
            return;
        }
        if(picDetailVos == null){
            return;
        }

        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();

        // Clearing the watermark: without login the user goes to login; level 0 opens the
        // membership page; level 1 or 2 opens it only outside the active period; any other level
        // does nothing.
        GifMakingDialog2 gifMakingDialog = new GifMakingDialog2(activity, new GifMakingDialog2.ClearWatermarkListener() {
            @Override
            public void onClick() {
                if (UserSession.getInstance().isLoginedStatus()) {
                    int memberShipLevel = UserPrefs.pickMemberLevel();
                    if (memberShipLevel == 0) {
                        gotoBuyMembershipPage();
                    } else if (memberShipLevel == 1
                            || memberShipLevel == 2) {
                        boolean isInActiveTime = UserSession.getInstance().isInActiveTime();
                        if (!isInActiveTime) {
                            gotoBuyMembershipPage();
                        }
                    }
                } else {
                    gotoLoginPage();
                }

            }
        });
        gifMakingDialog.showDlg();
        gifMakingDialog.createGif(picPath, startTime, endTime, fps, qulity);
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        // Videos get their own warning text; confirming deletes the path captured when the dialog
        // was built.
        if(picDetailVos == null){
            return;
        }

        final String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();

        String delImgTip = getString(R.string.del_img_tip);
        if (MediaFileUtils.isVideoFile(picPath)) {
            delImgTip = getString(R.string.del_video_tip);
        }

        CommonDialog dialog = new CommonDialog(activity, delImgTip);
        dialog.setTitle(getResources().getString(R.string.delete));
        dialog.setPositiveButton(R.string.delete, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                deleteLocalPic(picPath);
            }
        }).setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }

    /**
     * 处理编辑笔记点击事件
     */
    private void handleEditNoteClick() {
        // Notes belong to backed-up pictures. Without a backup, the user is offered an upload
        // flagged as note mode with album id -1, and onActivityResult then opens the note editor.
        boolean isLogined = UserSession.getInstance().isLoginedStatus();
        if (isLogined) {
            boolean isBackuped = picDetailVos.get(selIndex).getLocalPicVo().isBackuped();
            if (!isBackuped) {
                String strCont = getString(R.string.pic_edit_note_backup_tip);
                Dialog dialog = new CommonDialog(activity, strCont).setTitle(getString(R.string.tip)).setPositiveButton(getResources().getString(R.string.backup_right_now), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        //上传图片到云端
                        List<String> picPathList = new ArrayList<>();
                        picPathList.add(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
                        uploadPicList(picPathList, -1, true);
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
                return;
            }
            editNote();
        } else {
            gotoLoginPage();
        }
    }

    /**
     * 打开Gif压缩页面
     */
    private void openGifCompress() {
        // GIF compression requires a login; otherwise the user is sent to login.
        if (picDetailVos == null) {
            return;
        }
        if (UserSession.getInstance().isLoginedStatus()) {
            Intent intent = new Intent(activity, GifCompressActivity.class);
            intent.putExtra("path", picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            startActivity(intent);
        } else {
            gotoLoginPage();
        }
    }

    /**
     * 打开图片编辑页面
     */
    private void openImageEdit() {
        // Edited output goes to tmp/img/edit under the app's external cache directory, as a PNG
        // named with a yyyyMMdd_HHmmss timestamp. The result comes back with REQ_CODE_EDIT_IMG and
        // is saved by saveEditedImage.
        if(picDetailVos == null){
            return;
        }

        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        String editImgCacheDir = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator + "img" + File.separator + "edit";
        File editImgCacheDirFile = new File(editImgCacheDir);
        if (!editImgCacheDirFile.exists()) {
            editImgCacheDirFile.mkdirs();
        } else {
            if (!editImgCacheDirFile.isDirectory()) {
                editImgCacheDirFile.mkdirs();
            }
        }

        String outputPath = editImgCacheDir + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
        EditImageActivity.start(this, picPath, outputPath, REQ_CODE_EDIT_IMG);
    }

    /**
     * 打开Gif编辑页面
     *
     * @param picFilePath
     */
    private void openGifEdit(String picFilePath) {
        Intent intent = new Intent(activity, GifEditActivity.class);
        intent.putExtra("path", picFilePath);
        startActivity(intent);
    }

    /**
     * 淡出当前图片
     */
    private void fadeOutCurrentPic() {
        // The page view is found by its tag, which must be the picture path. It fades to 10%
        // opacity over 300 ms while the closing transition runs.
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        if (picDetailVos.get(selIndex).getLocalPicVo() == null) {
            return;
        }

        View pageParent = viewPager.findViewWithTag(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
        if (pageParent != null) {
            pageParent.animate().setDuration(300).alpha(0.1f).start();
        }
    }

    /**
     * Linear search; returns the first index whose path equals the argument, or -1 for an empty
     * path or list.
     */
    private int findPosByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return -1;
        }

        LocalPicVo localPicVo;
        String p;
        final int SIZE = picDetailVos.size();
        for (int i = 0; i < SIZE; i++) {
            localPicVo = picDetailVos.get(i).getLocalPicVo();
            p = localPicVo.getPicPath();
            if (path.equals(p)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Only backed-up items are compared, so an encode name left on an item that is no longer
     * backed up does not match.
     */
    private int findPosByEncodeName(String encodeName) {
        if (TextUtils.isEmpty(encodeName)) {
            return -1;
        }
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return -1;
        }

        PicZoomItem picZoomItem;
        LocalPicVo localPicVo;

        final int SIZE = picDetailVos.size();
        for (int i = 0; i < SIZE; i++) {
            picZoomItem = picDetailVos.get(i);
            localPicVo = picZoomItem.getLocalPicVo();
            if (localPicVo.isBackuped() && localPicVo.getEncodeName().equals(encodeName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the slot within selPicIndexList that holds the given picDetailVos index, or -1. The
     * slot is what remove(int) needs.
     */
    private int findSelPosition(int idx) {
        if (selPicIndexList == null || selPicIndexList.isEmpty()) {
            return -1;
        }

        final int SIZE = selPicIndexList.size();
        for (int i = 0; i < SIZE; i++) {
            if (selPicIndexList.get(i) == idx) {
                return i;
            }
        }

        return -1;
    }

    private void bindViews() {
        rlContainer = findViewById(R.id.rl_container);
        // The toolbar view doubles as the status-bar spacer whose height is changed for
        // full-screen and normal layouts.
        viewStatusBar = findViewById(R.id.toolbar);
        ibBack = findViewById(R.id.ib_back);

        ivBackupedFlag = findViewById(R.id.iv_backup);
        rlScanTopBar = findViewById(R.id.rl_scan_top_bar);
        tvTopBarPicDate = findViewById(R.id.tv_top_bar_date);
        tvTopBarPicAddr = findViewById(R.id.tv_top_bar_addr);

        rlSelTopBar = findViewById(R.id.rl_sel_top_bar);
        ibSelClose = findViewById(R.id.ib_sel_close);
        ibSingleSelOk = findViewById(R.id.ib_single_sel_ok);
        viewPager = findViewById(R.id.vp);
        llScanBottomBar = findViewById(R.id.ll_scan_bottom_bar);
        llShare = findViewById(R.id.ll_share);
        llCollect = findViewById(R.id.ll_collect);
        ivCollect = findViewById(R.id.iv_collect);
        llAttribute = findViewById(R.id.ll_attribute);
        llDel = findViewById(R.id.ll_del);

        clDetailInfo = findViewById(R.id.cl_detail_info);

        llDetailInfo = findViewById(R.id.ll_detail_info);
        llPicDate = findViewById(R.id.ll_info_date);
        tvPicDate = findViewById(R.id.tv_info_date);
        tvPicChineseCalendarDate = findViewById(R.id.tv_info_chinese_calendar_date);
        tvPicDateSub = findViewById(R.id.tv_info_date_sub);
        llPicPath = findViewById(R.id.ll_info_pic);
        tvPicPath = findViewById(R.id.tv_info_path);
        tvPicPathSub = findViewById(R.id.tv_info_path_sub);
        llCamera = findViewById(R.id.ll_info_camera);
        tvCameraBrand = findViewById(R.id.tv_info_brand);
        tvCameraBrandSub = findViewById(R.id.tv_info_brand_sub);
        llPicPosition = findViewById(R.id.ll_info_position);
        tvPicAddr = findViewById(R.id.tv_info_addr);
        tvPicPosition = findViewById(R.id.tv_info_position);
        tvPicAltitude = findViewById(R.id.tv_info_altitude);
        mapView = findViewById(R.id.map);

        ivGifCompress = findViewById(R.id.iv_gif_compress);
        ivVideoToGif = findViewById(R.id.iv_video_to_gif);
        ivImgEdit = findViewById(R.id.iv_img_edit);

        chkMulSelPic = findViewById(R.id.chk_mul_sel_pic);
        llMulSelBottomBar = findViewById(R.id.ll_mul_sel_bottom_bar);
        rvSelPicList = findViewById(R.id.rv_pic_list);
        btnComplete = findViewById(R.id.btn_complete);

        llNote = findViewById(R.id.ll_note);
        tvNote = findViewById(R.id.tv_note);

        llWallpaper = findViewById(R.id.ll_wallpaper);
        llRadar = findViewById(R.id.ll_radar);
    }

    private void saveEditedImage(Intent intent) {
        // The editor's output path arrives as "extra_output" and is copied into the system media
        // store under Pictures. A null result means the insert failed; on success the toast shows
        // the folder with the storage root replaced by a readable label.
        String outputPath = intent.getStringExtra("extra_output");
        String systemMediaDbImgPath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, outputPath, Environment.DIRECTORY_PICTURES);
        if (systemMediaDbImgPath == null) {
            showToast("保存失败");
            return;
        }
        File imgFile = new File(systemMediaDbImgPath);
        String externalStoDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        String imgDir = imgFile.getParent().replace(externalStoDir, "内部存储");

        showToast("已保存至 " + imgDir);
    }

    private void openWallpaperSetting() {
        // The wallpaper page receives only the current picture path.
        Intent intent = new Intent(activity, SetWallpaperActivity.class);
        intent.putExtra("path", picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
        startActivity(intent);
    }

    /**
     * 初始化图片列表
     */
    private void initPicList(int grpIdx, int childIdx) {
        // The tapped item's index in the flattened list becomes selIndex. With groups of 3 and 4
        // items, group 1 child 2 is index 5.
        ExpandablePosition expandablePosition;
        LocalPicVo localPicVo;

        List<LocalPicVo> flattenPicList;
        List<LocalPicVo> selectedLocalPicList;

        selectedLocalPicList = localAllPicsVos.get(grpIdx).getLocalPicVos();
        localPicVo = selectedLocalPicList.get(childIdx);
        flattenPicList = flattenPicList(localAllPicsVos);
        selIndex = ListPositionUtils.findIndexFromAllPicList(flattenPicList, localPicVo);

        flattenPicList = flattenPicList(localAllPicsVos);
        if (flattenPicList.isEmpty()) {
            return;
        }

        // Every pager item starts with animation orientation 0 and wraps one LocalPicVo, in group
        // order.
        collectRecService = CollectRecManager.getInstance(activity);

        picDetailVos = new ArrayList<>();

        PicZoomItem picZoomItem;

        int len = flattenPicList.size();
        for (int i = 0; i < len; i++) {
            localPicVo = flattenPicList.get(i);
            picZoomItem = new PicZoomItem();
            picZoomItem.setLocalPicVo(localPicVo);
            picZoomItem.setAnimOrientation(0);
            picDetailVos.add(picZoomItem);
        }

        // Notes are attached only for a logged-in user with NorreRia info, matching each stored
        // note to an item by encode name; notes with no match are skipped.
        if (UserSession.getInstance().isLoginedStatus() && CustomApp.getInstance().isHasNorreRiaInfo()) {
            List<NoteRecord> noteRecordList = NoteDao.getInstance(activity).findAllNoteList();
            if (noteRecordList != null && !noteRecordList.isEmpty()) {
                int posi;
                for (NoteRecord noteRecord : noteRecordList) {
                    posi = findPosByEncodeName(noteRecord.getEncodeName());
                    if (posi >= 0) {
                        picDetailVos.get(posi).setNote(noteRecord.getNote());
                    }
                }
            }
        }

        // The adapter's bottom offset is the navigation bar height plus 56 dp, so page content
        // clears the bottom bar.
        int offscreenPageOffsetBottom = ImmersionBar.getNavigationBarHeight(activity) + ScreenUtils.dp2px(activity, 56);
        adapter = new PicDetailPagerAdapter(activity, picDetailVos, offscreenPageOffsetBottom);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(selIndex);

        // The starting transition name uses the tapped group and child, matching the thumbnail the
        // caller animated from.
        ViewCompat.setTransitionName(viewPager, "picgp" + grpIdx + "cp" + childIdx);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // On settling, the stored coordinate is reset first, so a picture without location
                // cannot reuse the previous one. Then the sheet is refilled, the transition name
                // re-pointed, and the view broadcast.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selPicLon = 0.0;
                    selPicLat = 0.0;

                    refreshPicInfo();

                    String srcPicPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();

                    ExpandablePosition expandablePosition = ListPositionUtils.findPosi(localAllPicsVos, srcPicPath);
                    if (expandablePosition != null) {
                        int grpPosi = expandablePosition.getGrpPosi();
                        int childPosi = expandablePosition.getChildPosi();
                        if (grpPosi >= 0 && childPosi >= 0) {
                            ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
                        }
                    }

                    //将浏览图片的事件抛出去
                    ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, srcPicPath);
                    EventBus.getDefault().post(scanLocalPicDetailEvent);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A deletion shifts the current page without an idle scroll state, so this
                // one-shot flag re-announces the new picture from the scroll callback.
                if (isBecauseOfDelPic) {
                    isBecauseOfDelPic = false;

                    String srcPicPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();

                    ExpandablePosition expandablePosition = ListPositionUtils.findPosi(localAllPicsVos, srcPicPath);
                    if (expandablePosition != null) {
                        int grpPosi = expandablePosition.getGrpPosi();
                        int childPosi = expandablePosition.getChildPosi();
                        if (grpPosi >= 0 && childPosi >= 0) {
                            ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
                        }
                    }

                    //将浏览图片的事件抛出去
                    ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, srcPicPath);
                    EventBus.getDefault().post(scanLocalPicDetailEvent);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // selIndex changes here, before the idle state, so the idle refresh reads the new
                // page. Multi pick only resyncs the checkbox and strip highlight.
                selIndex = position;
                if (scanMode == 0) {
                    updateToolButtons();
                } else if (scanMode == 2) {
                    syncCheckState();
                }
            }
        });

        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener() {
            @Override
            public void onDownToUp() {
                // Swiping up opens the sheet only when the picture is not zoomed: the scale is
                // within 0.01 of the original, or the original is unknown (0).
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale == 0 || Math.abs(curScale - originalScale) < 0.01F) {
                    showPicDetailInfoLayout();
                }
            }

            @Override
            public void onUpToDown() {
                // Swiping down first collapses an open sheet; otherwise it leaves the page only
                // when not zoomed.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                    float curScale = picDetailVos.get(selIndex).getCurScale();
                    if (originalScale == 0 || Math.abs(curScale - originalScale) < 0.01F) {
                        exitPage();
                    }
                }
            }
        });

        viewPager.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        // The enter transition waits until processTransition sees the current page drawn. The
        // shared-element callback maps the current picture's name to the pager, so returning lands
        // on the thumbnail of the picture now shown.
        ActivityCompat.postponeEnterTransition(this);
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String srcPicPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                ExpandablePosition expandablePosition = ListPositionUtils.findPosi(localAllPicsVos, srcPicPath);
                if (expandablePosition != null) {
                    int grpPosi = expandablePosition.getGrpPosi();
                    int childPosi = expandablePosition.getChildPosi();
                    sharedElements.clear();
                    sharedElements.put("picgp" + grpPosi + "cp" + childPosi, viewPager);
                }
            }
        });

        // Setup begins with bars hidden and a black background; browse mode adds the full-screen
        // flag, while selection modes bring back their own bar.
        rlScanTopBar.setVisibility(View.GONE);
        llScanBottomBar.setVisibility(View.GONE);
        viewStatusBar.getLayoutParams().height = 0;
        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));

        immersionBar.titleBar(R.id.toolbar, false)
                .transparentBar()
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();

        if (scanMode == 0) {
            updateToolButtons();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llMulSelBottomBar.setVisibility(View.GONE);
        } else {
            if (scanMode == 2) {
                mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
                // Paths preselected by the caller become picDetailVos indexes; paths not in the
                // list are skipped. The checkbox then reflects whether the starting picture is
                // among them.
                List<String> selPicPathList = getIntent().getStringArrayListExtra("list");
                if (selPicPathList != null && !selPicPathList.isEmpty()) {
                    int sz = selPicPathList.size();
                    int idx;
                    for (int i = 0; i < sz; i++) {
                        idx = findPosByPath(selPicPathList.get(i));
                        if (idx >= 0) {
                            if (selPicIndexList == null) {
                                selPicIndexList = new ArrayList<>();
                            }
                            selPicIndexList.add(idx);
                        }
                    }
                    if (selPicIndexList != null && selPicIndexList.contains(selIndex)) {
                        chkMulSelPic.setChecked(true);
                    } else {
                        chkMulSelPic.setChecked(false);
                    }
                }
            }

            switchToSelectMode();
        }

        //延时刷新图片信息
        Handler mHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                refreshPicInfo();
                return false;
            }
        });
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 初始化MapView
     */
    private void initMapView(Bundle savedInstanceState) {
        // The map view gets the saved state, and its lifecycle is forwarded in the overrides
        // below. All gestures are disabled when the map is ready, so it acts as a fixed location
        // preview.
        mapView.onCreate(savedInstanceState);
        posiBmp = BitmapDescriptorFactory.fromResource(R.drawable.positioning);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap hwMap) {
                huaweiMap = hwMap;
                UiSettings uiSettings = huaweiMap.getUiSettings();
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
            }
        });
    }

    private void initUiAndListeners(Bundle savedInstanceState) {
        // Views are bound before listeners are set, because the listeners and the bar setup all
        // use the bound fields.
        bindViews();

        setClickListeners();

        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();

        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        viewStatusBar.getLayoutParams().height = statusBarHeight;

        llRadar.setVisibility(View.GONE);

        // setupImmersionBar runs after the general bar setup and overrides it: transparent bars,
        // the bottom margin, and the sheet container hidden.
        setupImmersionBar();

        initMapView(savedInstanceState);

        bottomSheetBehavior = BottomSheetBehavior.from(llDetailInfo);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A collapsed sheet hides its container again; showPicDetailInfoLayout shows it
                // before the next expand.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    clDetailInfo.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (isNeedShowRadarBtn) {
                        // A zero coordinate means the current picture has no usable location, so
                        // no radar search is sent.
                        if (selPicLon == 0.0 || selPicLat == 0.0) {
                            return;
                        }
                        if (iLocalPicDetailPresenter == null) {
                            iLocalPicDetailPresenter = new PrivatePicPresenterImpl(activity);
                        }
                        String targetPicPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                        iLocalPicDetailPresenter.radarSearchLocalPicList(targetPicPath, selPicLon, selPicLat);
                    } else {
                        llRadar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        listPopupWindow = new ListPopupWindow(this);

        // The selection strip exists only in multi pick. A close tap removes the row first, then
        // the index through removeSelPicItem.
        if (scanMode == 2) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rvSelPicList.setLayoutManager(linearLayoutManager);
            selPicList = new ArrayList<>();
            selPicListRvAdapter = new SelPicListAdapter(activity, selPicList, new SelPicListAdapter.SelPicCloseListener() {
                @Override
                public void onItemCloseBtnClick(int position, SelPicItem selPicItem) {
                    selPicList.remove(position);
                    selPicListRvAdapter.setSelIndex(selIndex);
                    selPicListRvAdapter.notifyDataSetChanged();

                    removeSelPicItem(selPicItem);
                }
            });
            rvSelPicList.setAdapter(selPicListRvAdapter);
        }
    }

    private List<LocalPicVo> flattenPicList(List<PicDayGroup> localPicsVos) {
        // Concatenates each group's pictures in group order; null or empty input gives an empty
        // list.
        List<LocalPicVo> flattenPicList = new ArrayList<>();
        if (localPicsVos == null || localPicsVos.isEmpty()) {
            return flattenPicList;
        }

        PicDayGroup localPicsVo;
        int sz = localPicsVos.size();
        for (int i = 0; i < sz; i++) {
            localPicsVo = localPicsVos.get(i);
            flattenPicList.addAll(localPicsVo.getLocalPicVos());
        }

        return flattenPicList;
    }

    private void updateSelection(boolean isChecked) {
        // Adds the current index without duplicates, or removes it, then rebuilds every strip row
        // from selPicIndexList. Strip order is selection order, and each row keeps its
        // picDetailVos index for removal.
        if (selPicIndexList == null) {
            selPicIndexList = new ArrayList<>();
        }

        if (isChecked) {
            if (!selPicIndexList.contains(selIndex)) {
                selPicIndexList.add(selIndex);
            }
        } else {
            int pos = findSelPosition(selIndex);
            if (pos >= 0) {
                selPicIndexList.remove(pos);
            }
        }

        selPicList.clear();

        if (selPicIndexList.isEmpty()) {
            btnComplete.setText(R.string.complete);
            rvSelPicList.setVisibility(View.GONE);
        } else {
            String strCont = getString(R.string.complete) + "（" + selPicIndexList.size() + "）";
            btnComplete.setText(strCont);

            SelPicItem selPicItem;
            for (int idx : selPicIndexList) {
                selPicItem = new SelPicItem(idx, picDetailVos.get(idx).getLocalPicVo().getUri());
                selPicList.add(selPicItem);
            }
            selPicListRvAdapter.setSelIndex(selIndex);
            selPicListRvAdapter.notifyDataSetChanged();
            rvSelPicList.setVisibility(View.VISIBLE);
        }
    }

    private void submitSelectedPics() {
        // With no selection the current picture is returned alone; otherwise Uris follow selection
        // order. The result uses ACTION_PICK, the "list" extra and mediaFileType.
        ArrayList<Uri> selUriList = new ArrayList<>();
        Uri p;
        if (selPicIndexList == null || selPicIndexList.isEmpty()) {
            p = picDetailVos.get(selIndex).getLocalPicVo().getUri();
            selUriList.add(p);
        } else {
            for (int idx : selPicIndexList) {
                p = picDetailVos.get(idx).getLocalPicVo().getUri();
                selUriList.add(p);
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("list", selUriList);

        data.setAction(Intent.ACTION_PICK);
        data.putExtra("mediaFileType", mediaFileType);
        setResult(RESULT_OK, data);
        finish();
    }

    private void syncCheckState() {
        // Highlights the current page in the strip and sets the checkbox. A state change fires the
        // checkbox listener, which rebuilds the selection through updateSelection.
        selPicListRvAdapter.setSelIndex(selIndex);
        selPicListRvAdapter.notifyDataSetChanged();

        if (findSelPosition(selIndex) >= 0) {
            chkMulSelPic.setChecked(true);
        } else {
            chkMulSelPic.setChecked(false);
        }
    }

    /**
     * 退出页面：详情区域展开时先收起，否则带回当前图片路径后执行关闭转场
     */
    private void exitPage() {
        // Does nothing while finishing. An open sheet only collapses, so a second back press is
        // needed to leave.
        if (isFinishing()) {
            return;
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }

        Intent data = new Intent();
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        if (picDetailVos != null && !picDetailVos.isEmpty()) {
            // The result carries the current path and, in multi pick, the selected paths in
            // selection order. The application object also records the exit path.
            data.putExtra("path", picPath);
            if (scanMode == 2 && selPicIndexList != null) {
                ArrayList<String> selPicPathList = new ArrayList<>();
                for (int idx : selPicIndexList) {
                    selPicPathList.add(picDetailVos.get(idx).getLocalPicVo().getPicPath());
                }
                data.putStringArrayListExtra("list", selPicPathList);
            }
            setResult(RESULT_OK, data);
            CustomApp.getInstance().setExitLocalPicPath(picPath);
        }

        // The transition name is re-pointed at the current picture's group and child, so the
        // closing transition targets its thumbnail, not the one first tapped.
        ExpandablePosition expandablePosition = ListPositionUtils.findPosi(localAllPicsVos, picPath);
        if (expandablePosition != null) {
            int grpPosi = expandablePosition.getGrpPosi();
            int childPosi = expandablePosition.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
            }
        }

        fadeOutCurrentPic();
        finishAfterTransition();
    }

    /**
     * 收藏或取消收藏当前图片
     */
    private void toggleCollect() {
        // The icon changes before the record is written. Either way a single-path event is posted
        // so collect lists elsewhere update; a new record is stamped with the current time in
        // milliseconds as text.
        if (picDetailVos == null) {
            return;
        }
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        if (collectRecService.findCollectRec(picPath) != null) {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_white);
            collectRecService.deleteRec(picPath);

            List<String> cancelCollectPicList = new ArrayList<>();
            cancelCollectPicList.add(picPath);
            EventBus.getDefault().post(new CancelCollectPicEvent(cancelCollectPicList));
        } else {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_red);
            String picName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();
            String collectTime = "" + System.currentTimeMillis();
            collectRecService.addRec(new CollectRec(collectTime, picPath, picName));

            List<String> collectPicList = new ArrayList<>();
            collectPicList.add(picPath);
            EventBus.getDefault().post(new CollectPicEvent(collectPicList));
        }
    }

    public void gotoBuyMembershipPage() {
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    public void gotoLoginPage() {
        // This activity also subscribes to GotoLoginPageEvent and finishes there, and it finishes
        // here directly as well.
        GotoLoginPageEvent gotoLoginPageEvent = new GotoLoginPageEvent();
        EventBus.getDefault().post(gotoLoginPageEvent);
        finish();
    }

    /**
     * 隐藏图片详情信息区域
     */
    public void hidePicDetailInfoLayout() {
        // Used with the tap handler so a tap closes an open sheet instead of toggling full screen.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * 图片详情信息区域是否已经显示了
     *
     * @return
     */
    public boolean isPicDetailInfoLayoutShow() {
        // Only the fully expanded state counts; dragging or settling returns false.
        int behaviorState = bottomSheetBehavior.getState();
        if (behaviorState == BottomSheetBehavior.STATE_EXPANDED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_EDIT_IMG) {
            if (resultCode == RESULT_OK) {
                saveEditedImage(data);
            }
        } else if (requestCode == REQ_CODE_SWITCH_TO_GIF) {
            if (resultCode == RESULT_OK) {
                long startTime = data.getLongExtra("start-time", 0);
                long endTime = data.getLongExtra("end-time", 0);
                int fps = data.getIntExtra("fps", 10);
                // Without extras the GIF uses 10 fps and quality 2.
                int qulity = data.getIntExtra("qulity", 2);
                createGifFromVideo(startTime, endTime, fps, qulity);
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // A cancelled upload with data is accepted too, so files uploaded before cancelling
            // are still marked backed up with their encode names.
            if ((resultCode == RESULT_OK && data != null) || (resultCode == RESULT_CANCELED && data != null)) {
                List<UploadSucFileBean> uploadSucFileList = data.getParcelableArrayListExtra("file_path_list");
                if (uploadSucFileList == null || uploadSucFileList.isEmpty()) {
                    return;
                }

                int pos;
                for (UploadSucFileBean uploadSucFileBean : uploadSucFileList) {
                    pos = findPosByPath(uploadSucFileBean.getFilePath());
                    if (pos >= 0) {
                        picDetailVos.get(pos).getLocalPicVo().setBackuped(true);
                        picDetailVos.get(pos).getLocalPicVo().setEncodeName(uploadSucFileBean.getEncodeName());
                    }
                }

                // The current item is marked backed up and the icon updated, then other pages are
                // told through FileUploadSucEvent.
                picDetailVos.get(selIndex).getLocalPicVo().setBackuped(true);
                ivBackupedFlag.setImageResource(R.drawable.ic_backuped);

                //刷新备份了的图片状态
                FileUploadSucEvent fileUploadSucEvent = new FileUploadSucEvent(uploadSucFileList);
                EventBus.getDefault().post(fileUploadSucEvent);

                // Resumes what started the upload: a share to the album passed along, or the note
                // editor for note mode.
                if (data.hasExtra("norraNoId")) {
                    int albumId = data.getIntExtra("norraNoId", 0);
                    shareToAlbum(albumId);
                }

                if(data.hasExtra("isEditNoteMode")){
                    boolean isEditNoteMode = data.getBooleanExtra("isEditNoteMode", false);
                    if(isEditNoteMode){
                        editNote();
                    }
                }
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) {
            // The system delete result runs the same list upkeep as direct deletion, using the
            // path kept in toDelPicPath. Tool buttons refresh only in browse mode.
            if(resultCode == RESULT_OK){
                picDetailVos.remove(selIndex);
                List<String> delPicList = new ArrayList<>();
                delPicList.add(toDelPicPath);
                if (picDetailVos.isEmpty()) {
                    //将删除图片的事件抛出去
                    DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
                    EventBus.getDefault().post(delLocalPicEvent);

                    LoadingDialog.getInstance().dismiss();

                    finish();
                    return;
                } else {
                    if (selIndex >= picDetailVos.size()) {
                        selIndex = picDetailVos.size() - 1;
                    }
                }

                isBecauseOfDelPic = true;
                picDetailVos.get(selIndex).setAnimOrientation(0);
                refreshPicInfo();

                adapter.notifyDataSetChanged();

                if(scanMode == 0) {
                    updateToolButtons();
                }

                //将删除图片的事件抛出去
                DelLocalPicEvent delLocalPicEvent = new DelLocalPicEvent(delPicList, activity);
                EventBus.getDefault().post(delLocalPicEvent);
            }
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        // Adding to the album ends the share flow started in shareToAlbum, so the loading dialog
        // is closed in both outcomes.
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        dismissLoading();
        int retCode = baseRespon.getRetCode();
        if (retCode == 0) {
            showToastById(R.string.share_to_album_suc);

            //发射刷新共享相册列表的事件
            RefreshNorraNoListEvent refreshNorraNoListEvent = new RefreshNorraNoListEvent();
            EventBus.getDefault().post(refreshNorraNoListEvent);
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicListExistStatusResp) {
        // Only encode names the server reports as existing are added to the album. Dimensions that
        // fail to parse are left unset; both limits are set to 1.
        if (checkPicListExistStatusResp.getRetCode() == 0) {
            List<PicExistStatusItem> picExistStatusItemList = checkPicListExistStatusResp.getItems();
            List<AddPicToNorraNoItem> addPicToNorraNoItemList = new ArrayList<>();

            List<String> notBackupEncodeNameList = new ArrayList<>();

            int size = picExistStatusItemList.size();

            AddPicToNorraNoItem addPicToNorraNoItem;
            PicExistStatusItem picExistStatusItem;
            for (int i = 0; i < size; i++) {
                picExistStatusItem = picExistStatusItemList.get(i);
                if (picExistStatusItem.isExist()) {
                    addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(picExistStatusItem.getEncodeName());
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(picExistStatusItem.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(picExistStatusItem.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(picExistStatusItem.getOriginalName());
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(picExistStatusItem.getModifiedTime());
                    addPicToNorraNoItem.setAddr(picExistStatusItem.getAddr());
                    addPicToNorraNoItemList.add(addPicToNorraNoItem);
                } else {
                    notBackupEncodeNameList.add(picExistStatusItem.getEncodeName());
                }
            }

            // If nothing exists on the server, the user sees a not-backed-up toast. Otherwise the
            // loading dialog stays up until the add-to-album callback.
            if (addPicToNorraNoItemList.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoading();
            } else {
                iLocalPicSharePresenter.addPicListToNorraNo(norraNoId, addPicToNorraNoItemList);
            }
        } else {
            dismissLoading();
            showToast(checkPicListExistStatusResp.getRetMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPicDetailListEvent(LocalPicDetailListEvent localPicDetailListEvent) {
        // Sticky delivery lets the list arrive even though it was posted before this activity
        // registered. The flag stops a second build, and removing the sticky event keeps a later
        // viewer from receiving this list.
        if(isInitOk){
            return;
        }
        localAllPicsVos = localPicDetailListEvent.getLocalAllPicsVos();
        initPicList(localPicDetailListEvent.getGrpPosi(), localPicDetailListEvent.getChildPosi());
        isInitOk = true;
        EventBus.getDefault().removeStickyEvent(localPicDetailListEvent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // EventBus is unregistered and the map destroyed; the flag is reset so a new instance
        // builds again.
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }

        isInitOk = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent goToLoginPageEvent) {
        // A login redirect from anywhere, including this class's gotoLoginPage, closes the viewer.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through exitPage, so the sheet collapse and return transition
        // match the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mapView) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onRadarSearchLocalPicCompleted(final boolean isExistNearbyPics) {
        // A local match shows the button at once. With no local match, a logged-in user with cloud
        // files gets a second search by path MD5 and encode name, answered in
        // onRadarSearchMelveBexPicSummarySuc.
        if (isExistNearbyPics) {
            llRadar.setVisibility(View.VISIBLE);
        } else {
            if (UserSession.getInstance().isLoginedStatus()) {
                long cloudPicFilesLen = CustomApp.getInstance().getCloudPicFilesLen();
                if (cloudPicFilesLen > 0) {
                    String encodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
                    String picPathMd5 = Md5Utils.getMD5By16Bit(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
                    iLocalPicDetailPresenter.radarSearchPrivatePicList(picPathMd5, encodeName, selPicLon, selPicLat);
                }
            }
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The instance state is not rebuilt here; restartActivity is called with this activity.
        restartActivity(activity);
    }

    @Override
    public void onResume() {
        // The map resumes first. The popup is dismissed only when the current item is not a video.
        super.onResume();
        if (null != mapView) {
            mapView.onResume();
        }
        if(picDetailVos == null){
            return;
        }
        LocalPicVo localPicVo = picDetailVos.get(selIndex).getLocalPicVo();
        if(localPicVo == null){
            return;
        }
        if (MediaFileUtils.isVideoFileByName(localPicVo.getPicName())) {
            return;
        }

        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String errMsg) {
        showToast(errMsg);
        dismissLoading();
    }

    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon baseRespon, String encodeName) {
        // Step two of cancelling a backup: once removal from all NorraNo albums succeeds, the
        // private copy is deleted; a failure ends the chain and closes the loading dialog.
        if (baseRespon.getRetCode() == 0) {
            iLocalPicDetailPresenter.deletePrivatePic(encodeName);
        } else {
            showToast(baseRespon.getRetMsg());
            dismissLoading();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }





    public void playVideoFile(LocalPicVo localPicVo) {
        // The whole LocalPicVo is passed to the player under the "pic" extra.
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", localPicVo);
        activity.startActivity(intent);
    }

    public void processOnPicItemClickListener(){
        // A tap closes an open sheet first. Otherwise only browse mode toggles full screen; pick
        // modes ignore the tap.
        if (isPicDetailInfoLayoutShow()) {
            hidePicDetailInfoLayout();
        } else {
            if (scanMode == 1 || scanMode == 2) {
                return;
            }

            toggleFullScreen();
        }
    }
    public void processOnPicItemLongClickListener(){
        // A long press opens the detail sheet, the same as swiping up on an unzoomed picture.
        showPicDetailInfoLayout();
    }

    public void processOnVideoFlagBtnClickListener(LocalPicVo localPicVo){
        playVideoFile(localPicVo);
    }

    public void processTransition(View containerView, int position){
        // Only the page at selIndex starts the postponed transition, so pages built off screen do
        // not start it early.
        if (position == selIndex) {
            startPostponedTransition(containerView);
        }
    }

    /**
     * 显示图片的详细信息，及日期，尺寸，镜头数据，地址位置
     */
    public void showPicDetailInfoLayout() {
        // The container is shown first and the expand is posted, so the sheet expands after the
        // container has been laid out. Reaching EXPANDED then starts the radar search in
        // onStateChanged.
        clDetailInfo.setVisibility(View.VISIBLE);
        clDetailInfo.post(new Runnable() {
            @Override
            public void run() {
                //展开详情区域
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }
}
