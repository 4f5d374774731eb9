/*
 * Shows locally scanned pictures and videos one per page in a full-screen pager, and doubles as a
 * single-pick or multi-pick screen depending on the scanMode intent extra. onCreate builds the
 * views first; the grouped picture list then arrives as a sticky LocalPicDetailListEvent, which
 * onPicDetailListEvent flattens into picDetailVos. Nearly every action reads the shown item as
 * picDetailVos.get(selIndex), so selIndex must stay within that list after every removal. When a
 * swipe settles, refreshPicBackupState refreshes the collect and backup icons, a bottom-sheet info
 * panel built from EXIF or file metadata, and a location map, and a ScanLocalPicDetailEvent is
 * posted. Upload, album sharing, backup removal and radar search run through two presenters whose
 * results come back through the view callbacks near the end; deletion, editing and trimming report
 * back through onActivityResult.
 */
package com.mx.brivotor.moudle.localpic.view.activity;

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
import android.widget.ZoomControls;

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

import dialog.CommonDialog;
import dialog.LoadingDialogManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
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
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.gif.view.GifCompressActivity;
import com.mx.brivotor.moudle.gif.view.GifEditActivity;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.picsearch.view.SearchPicActivity;
import com.mx.brivotor.moudle.upload.view.FileUploadActivity;
import com.mx.brivotor.moudle.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.moudle.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.RadarSearchPicSummaryDataResp;
import com.mx.brivotor.widget.PicListViewPager;
import com.qy.video.features.trim.VideoTrimmerActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import calendar.LunarCalendar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import member.UserInfoManager;
import backup.BackupedPicService;
import share.ShareAlbumPickerDialog;
import pl.droidsonroids.gif.GifDrawable;
import vo.FileScanGroup;
import vo.PicDetailItem;
import model.PicPosition;
import model.SelPicItem;
import adapter.LocalPicPagerAdapter;
import adapter.SelPicListAdapter;
import collect.CollectRec;
import collect.CollectRecService;
import presenter.LocalPicDetailPresenter;
import presenter.LocalPicDetailPresenterImpl;
import presenter.SharePicPresenter;
import presenter.SharePicPresenterImpl;
import gif.GifCreateDialog;
import upload.UploadTargetMenu;
import exif.ExifInfo;
import exif.ExifReader;
import bean.ImageSize;
import bean.RadarSearchResultItem;
import contract.LocalPicDetailView;
import contract.PicShareView;
import codec.Md5Util;
import account.ActiveTimeManager;
import account.FileCheckManager;
import account.FileUploadChecker;
import util.CityUtils;
import util.FileSizeUtils;
import util.MediaFileUtil;
import util.MediaUriUtils;
import util.TimeUtils;
import map.CoordinateConverter;
import map.GpsUtil;
import map.MapStyleUtil;
import media.BitmapCropUtil;
import media.MediaStoreHelper;
import toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both presenter view interfaces, so one instance receives the local-detail callbacks
 * (radar search, backup removal) and the sharing callbacks (existence check, add to album).
 */
public class LocalPicDetailActivity extends BaseActivity implements LocalPicDetailView, PicShareView {

    /**
     * Taken from the "picDetailPageEnter" extra and copied into every ScanLocalPicDetailEvent this
     * screen posts; it is not read anywhere else.
     */
    public int picDetailPageEnter;
    /**
     * When false, onContentInsertImgEvent returns at once.
     */
    public boolean isNeedListenContentInsertImgEvent;
    /**
     * Defaults to true. When the intent sets it false, every path that would start a radar search
     * hides llRadar instead.
     */
    public boolean isNeedShowRadarBtn = true;
    /**
     * When false, handleBackPressed skips the shared-element exit and finishes with a plain
     * fade-out.
     */
    public boolean isNeedFinishAnimal = true;
    /**
     * Each request code here is matched in onActivityResult; the code for edits is handed to
     * EditImageActivity.start.
     */
    public final int REQ_CODE_EDIT_IMG = 10001;
    /**
     * Handed to the video trimmer. Its result carries start-time, end-time, fps and qulity extras
     * for createGifFromVideo.
     */
    public final int REQ_CODE_SWITCH_TO_GIF = 10002;
    /**
     * Upload results under this code can carry a norraNoId extra, and that extra resumes a pending
     * album share.
     */
    public final int REQ_CODE_UPLOAD = 10004;
    /**
     * Built in initPicList over the same list instance as picDetailVos. Every removal from
     * picDetailVos must therefore be followed by notifyDataSetChanged, or the pager shows stale
     * pages.
     */
    public LocalPicPagerAdapter adapter;
    /**
     * Set to this in onCreate before anything else runs. Anonymous listeners use it as the
     * Context.
     */
    public LocalPicDetailActivity activity;
    /**
     * Storage root prefix. refreshPicInfo and showFileInfo replace it with "内部存储" when they show a
     * path.
     */
    public String sdCardDirPath;
    /**
     * Used only on API 30 and above, where deletion needs the system's confirmation and the list
     * update waits for onActivityResult.
     */
    public final int REQ_CODE_DEL_PIC = 10011;
    /**
     * Set after an item is removed from the list. The next onPageScrolled clears it, then repeats
     * for the new current item the transition-name sync and ScanLocalPicDetailEvent that a settled
     * swipe would do.
     */
    public boolean isBecauseOfDelPic = false;
    /**
     * One entry per picture in flattened group order. It stays null until the sticky event is
     * handled, which is why several entry points return early on null.
     */
    public List<PicDetailItem> picDetailVos;
    /**
     * Index into picDetailVos of the page on screen. onPageSelected updates it, and every removal
     * clamps it to size − 1.
     */
    public int selIndex;
    /**
     * Album id saved by shareToAlbum. onCheckPicListExistStatusSuc reads it later to decide which
     * album the existing pictures are added to.
     */
    public int norraNoId;
    public TextView tvPicAddr;
    public TextView tvPicPosition;
    public TextView tvPicAltitude;
    /**
     * Grouped list exactly as received from the event. CityUtils.findPosi maps a path back to its
     * group and child position so the transition name matches the grid cell.
     */
    public List<FileScanGroup> localAllPicsVos;
    /**
     * Longitude and latitude of the current item. They are reset to 0 when a swipe settles and set
     * again once refreshPicInfo or showFileInfo finds a location. The bottom-sheet callback treats
     * 0 as "no location" and then skips the radar search.
     */
    public double selPicLon;
    public double selPicLat;
    public BaiduMap baiduMap;
    public CollectRecService collectRecService;
    /**
     * Makes onPicDetailListEvent build the pager only once per instance; onDestroy resets it.
     */
    public boolean isInitOk = false;
    /**
     * Created in initUi. onResume dismisses it if it is still showing on a non-video item.
     */
    public ListPopupWindow listPopupWindow;
    /**
     * Read from the "scanMode" extra in onCreate before initUi, because bindClickListeners, initUi
     * and initPicList all branch on it.
     */
    public int scanMode = 0; //0浏览模式，1、单选模式  2多选模式
    /**
     * Defaults to 1 when the extra is missing. It is returned unchanged in the multi-pick result.
     */
    public int mediaFileType;
    /**
     * Holds picDetailVos indices in the order they were checked. updateSelection checks contains
     * before adding, so the list holds no duplicates.
     */
    public List<Integer> selPicIndexList;//多选选中的图片下标
    /**
     * Rebuilt from selPicIndexList on every selection change. It is the same list instance the
     * thumbnail adapter displays.
     */
    public List<SelPicItem> selPicList;//多选图片列表（已选中）
    /**
     * Created only in multi-pick mode, so code that touches it runs only when scanMode is 2.
     */
    public SelPicListAdapter selPicListRvAdapter;
    public TextView tvCameraBrand;
    public TextView tvCameraBrandSub;

    //region 绑定界面控件
    public RelativeLayout rlContainer; //总容器
    public RelativeLayout rlScanTopBar; //浏览模式顶栏
    public LinearLayout llScanBottomBar; //浏览模式底栏
    public TextView tvTopBarPicDate; //浏览模式
    public TextView tvTopBarPicAddr;
    public RelativeLayout rlSelTopBar; //选图模式顶栏
    public ImageButton ibSelClose; //单选、多选 关闭
    public ImageButton ibSingleSelOk; //单选确认
    public LinearLayout llMulSelBottomBar; //多选底栏
    public RecyclerView rvSelPicList; //已选中图片列表
    public Button btnComplete; //确定按钮
    public CheckBox chkMulSelPic; //多选多选框
    public ImageButton ibBack;
    public ImageView ivBackupedFlag;
    public View viewStatusBar;
    public PicListViewPager viewPager;
    public LinearLayout llShare;
    public LinearLayout llCollect;
    public ImageView ivCollect;
    public LinearLayout llAttribute;
    public LinearLayout llDel;
    public CoordinatorLayout clDetailInfo;
    public LinearLayout llDetailInfo;
    public LinearLayout llPicDate;
    public TextView tvPicDate;
    public TextView tvPicChineseCalendarDate;
    public TextView tvPicDateSub;
    public LinearLayout llPicPath;
    public TextView tvPicPath;
    public TextView tvPicPathSub;
    public LinearLayout llCamera;
    public LinearLayout llPicPosition;
    public TextureMapView mapView;
    public ImageView ivGifCompress;
    public ImageView ivVideoToGif;
    public ImageView ivImgEdit;
    public LinearLayout llDetailTopBar;
    public LinearLayout llWallpaper;// 设为壁纸
    public LinearLayout llRadar;//雷达
    //endregion

    //地图定位点图标
    public BitmapDescriptor posiBmp = BitmapDescriptorFactory
            .fromResource(R.drawable.positioning);
    /**
     * Holds the most recent share dialog; a new one is created on each share tap.
     */
    public ShareAlbumPickerDialog sharePicPop;
    /**
     * Attached to llDetailInfo in initUi. STATE_EXPANDED means the info panel is open, and the
     * back, swipe-down and tap handlers collapse it before doing anything else.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Keeps the path across the API 30+ system delete request, because onActivityResult only gets
     * the request code and result.
     */
    public String toDelPicPath;
    /**
     * Created lazily: every caller that needs it first checks for null and builds a
     * LocalPicDetailPresenterImpl.
     */
    public LocalPicDetailPresenter iLocalPicDetailPresenter;
    /**
     * Created in onCreate after initUi, so it exists before any click listener can call it.
     */
    public SharePicPresenter iLocalPicSharePresenter;

    /**
     * Called with a page index. Only the page at selIndex resumes the enter transition that
     * initPicList postponed, so the shared element animates into the item that was tapped.
     */
    public void processTransition(View view, int index) {
        if (index == selIndex) {
            startTransitionOnPreDraw(view);
        }
    }

    /**
     * Waits for the next pre-draw so the page view has a size before the postponed transition
     * resumes. The listener removes itself, so it fires once; returning true lets that frame draw.
     */
    private void startTransitionOnPreDraw(View view) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        ActivityCompat.startPostponedEnterTransition(activity);
                        return true;
                    }
                });
    }

    /**
     * Two paths. For an item flagged as backed up, the local backup record is looked up to get its
     * encodeName, the server is asked whether that file exists, and onCheckPicListExistStatusSuc
     * then adds it to album norraNoId. If no record is found, the method does nothing and shows no
     * loading dialog. Otherwise a dialog offers to back the item up first, and albumId is carried
     * through the upload so that onActivityResult comes back here.
     */
    private void shareToAlbum(int albumId) {
        norraNoId = albumId;
        PicDetailItem picDetailItem = picDetailVos.get(selIndex);
        if (picDetailItem.getLocalPicVo().isBackuped()) {
            String picName = picDetailItem.getLocalPicVo().getPicName();
            long fileLen = picDetailItem.getLocalPicVo().getFileLen();
            if (MediaFileUtil.isPicFileByName(picName)) {
                // For images the record key is the file length plus a pixel sample of the file, so
                // two files of equal size can still be told apart.
                String pixelRgbHexSampling = BitmapCropUtil.getPixelRgbHexSampling(picDetailItem.getLocalPicVo().getPicPath());
                BackupedPicPo backupedPicPo = BackupedPicService.getInstance(activity).findRec(fileLen, pixelRgbHexSampling);
                if (backupedPicPo != null) {
                    String encodeName = backupedPicPo.getEncodeName();
                    List<String> encodeNameList = new ArrayList<>();
                    encodeNameList.add(encodeName);
                    showLoadingById(R.string.sharing);
                    iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                }
            } else if (MediaFileUtil.isVideoFileByName(picName)) {
                // Videos pass a null sample, so the record is matched by file length alone.
                BackupedPicPo backupedPicPo = BackupedPicService.getInstance(activity).findRec(fileLen, null);
                if (backupedPicPo != null) {
                    String encodeName = backupedPicPo.getEncodeName();
                    List<String> encodeNameList = new ArrayList<>();
                    encodeNameList.add(encodeName);
                    showLoadingById(R.string.sharing);
                    iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                }
            }
        } else {
            // Not yet backed up: the single path goes into the backup-first prompt with the chosen
            // album id.
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            showNorraNoTip(picPathList, albumId);
        }
    }

    /**
     * The state is judged from the top bar's visibility. Hiding both bars sets FLAG_FULLSCREEN,
     * shrinks the status-bar spacer to 0 and makes the system bars transparent. Showing them
     * clears the flag, restores the spacer to the status bar height and raises the bottom bar by
     * the navigation bar height so the navigation bar does not cover it.
     */
    private void toggleFullScreen() {
        if (rlScanTopBar.getVisibility() == View.VISIBLE) {
            rlScanTopBar.setVisibility(View.GONE);
            llScanBottomBar.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewStatusBar.getLayoutParams().height = 0;
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            immersionBar.titleBar(R.id.toolbar, false).transparentBar().navigationBarColor(R.color.black).transparentNavigationBar().init();
        } else {
            rlScanTopBar.setVisibility(View.VISIBLE);
            llScanBottomBar.setVisibility(View.VISIBLE);
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int statusBarHeight1 = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams viewGroupLayoutParams = viewStatusBar.getLayoutParams();
            viewGroupLayoutParams.height = statusBarHeight1;
            viewStatusBar.setLayoutParams(viewGroupLayoutParams);
            immersionBar.titleBar(R.id.toolbar).barColor(R.color.black).navigationBarColor(R.color.black).statusBarDarkFont(true).init();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llScanBottomBar.getLayoutParams();
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            layoutParams.bottomMargin = navigationBarHeight;
            llScanBottomBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs from initUi before any picture data exists, so every listener reads picDetailVos and
     * selIndex when it is clicked, not when it is bound. Select-mode controls get listeners only
     * when scanMode is not 0, and scanMode must already be read from the intent.
     */
    private void bindClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        llAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDetailInfoLayout();
            }
        });
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        ivBackupedFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadClick();
            }
        });
        ivGifCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifCompressPic();
            }
        });
        ivVideoToGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimVideo();
            }
        });
        // GIF is tested before the general picture check, so GIFs go to the GIF editor and other
        // pictures to editImage; a file that is neither does nothing.
        ivImgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                if (MediaFileUtil.isGifPicFile(picPath)) {
                    openGifEditor(picPath);
                } else if (MediaFileUtil.isPicFile(picPath)) {
                    editImage();
                }
            }
        });
        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallpaperSetter();
            }
        });
        // Opens the search screen in searchMode 1 with the current coordinates. These are still 0
        // if no location was found for the item.
        llRadar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                Intent intent = new Intent(activity, SearchPicActivity.class);
                intent.putExtra("searchMode", 1);
                intent.putExtra("longitude", selPicLon);
                intent.putExtra("latitude", selPicLat);
                intent.putExtra("path", picPath);

                startActivity(intent);
            }
        });

        if (scanMode != 0) {
            ibSelClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            // Single pick returns the item's content Uri as the data of an ACTION_PICK result and
            // closes the screen.
            if (scanMode == 1) {
                ibSingleSelOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri imgUri = picDetailVos.get(selIndex).getLocalPicVo().getUri();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(imgUri);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (scanMode == 2) {
                // Android also calls this listener when setChecked changes the state in code, for
                // example from syncCheckbox or removeSelItem. updateSelection therefore runs after
                // page changes as well as user taps.
                chkMulSelPic.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        updateSelection(b);
                    }
                });
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithPickedUris();
                    }
                });
            }
        }
    }

    //使用百度地图、定位gps图片经、纬度
    private void showPositionOnMap(double lon, double lat) {
        //1.经纬度由wgs84转gcj02
        LatLng latLng = CoordinateConverter.wgs_gcj_encrypts(lat, lon);
        //2.设置地图中心点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.
                newMapStatus(new MapStatus.Builder().target(latLng).zoom(14.0f).build());
        // Centres the map at zoom 14 on the converted point. This method takes longitude first,
        // while the converter takes latitude first.
        baiduMap.setMapStatus(mapStatusUpdate);
        //3.在地图上显示图片定位点
        MarkerOptions options = new MarkerOptions()
                .position(latLng)//坐标
                .icon(posiBmp)//图标
                .perspective(false)
                .anchor(0.5f, 0.5f)
                .zIndex(7);
        // Clears any earlier overlay first, so only the current item's marker is on the map.
        baiduMap.clear();
        baiduMap.addOverlay(options);
    }

    /**
     * Checks the file still exists on disk before offering albums. Picking an album closes the
     * dialog and passes that album id to shareToAlbum.
     */
    private void showShareDialog() {
        if (picDetailVos == null) {
            return;
        }
        LocalPicVo localPicVo = picDetailVos.get(selIndex).getLocalPicVo();
        File file = new File(localPicVo.getPicPath());
        if (!file.exists()) {
            ToastUtils.show(activity, R.string.file_not_exist);
            return;
        }
        sharePicPop = new ShareAlbumPickerDialog(activity, localPicVo.getPicPath(), true, true, new ShareAlbumPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, ShareAlbumPickerDialog dialog) {
                dialog.dismiss();
                shareToAlbum(cloudNorraNoSummaryVo.getAlbumId());
            }
        });
        sharePicPop.showMenu(rlContainer);
    }

    /**
     * Removing a backup takes two requests: first from every shared album, then
     * (onRmvPicFromeAllNorraNoSuc) from the private album. The loading dialog spans both and is
     * dismissed by the last callback.
     */
    private void showDelCloudDialog(String picEncodeName) {
        // The loading dialog is shown only after the user confirms, and it stays up through both
        // removal requests.
        String msg = getString(R.string.del_file_from_cloud);
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setNegativeButton(getString(R.string.back), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.cancel_backup, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                showLoadingById(R.string.deleting);
                // The presenter may not exist yet if no radar search has run, so it is created
                // here on demand.
                if (iLocalPicDetailPresenter == null) {
                    iLocalPicDetailPresenter = new LocalPicDetailPresenterImpl(activity);
                }
                iLocalPicDetailPresenter.removePicFromAllNorraNo(picEncodeName);
            }
        });
        dialog.setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }

    /**
     * Called once from initPicList when scanMode is not 0. It replaces the browse bars with the
     * pick top bar. Single pick shows only the confirm button; multi pick shows the checkbox and
     * the bottom bar with the thumbnail strip, raised by the navigation bar height.
     */
    private void enterSelectMode() {
        rlScanTopBar.setVisibility(View.GONE);
        llScanBottomBar.setVisibility(View.GONE);
        rlSelTopBar.setVisibility(View.VISIBLE);
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.black).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
        if (scanMode == 1) {
            ibSingleSelOk.setVisibility(View.VISIBLE);
            llMulSelBottomBar.setVisibility(View.GONE);
            chkMulSelPic.setVisibility(View.GONE);
        } else if (scanMode == 2) {
            ibSingleSelOk.setVisibility(View.GONE);
            llMulSelBottomBar.setVisibility(View.VISIBLE);
            chkMulSelPic.setVisibility(View.VISIBLE);

            //调整多选底栏margin
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) llMulSelBottomBar.getLayoutParams();
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
            linearLayoutParams.bottomMargin = navigationBarHeight;
            llMulSelBottomBar.setLayoutParams(linearLayoutParams);

        }
        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams viewGroupLayoutParams = viewStatusBar.getLayoutParams();
        viewGroupLayoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(viewGroupLayoutParams);
    }

    /**
     * Shown when an item chosen for album sharing is not backed up. The positive button runs the
     * same upload checks as a normal backup but passes the album id along, so the share resumes
     * after the upload.
     */
    private void showNorraNoTip(List<String> picPathList, int albumId) {
        String msg = getString(R.string.pic_share_to_share_album_tip);
        Dialog loginRegTipDialog = new CommonDialog(activity, msg).setTitle("分享").setPositiveButton(getResources().getString(R.string.backup_right_now), new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                uploadPicsWithCheck(picPathList, albumId);
            }
        });
        loginRegTipDialog.setCancelable(true);
        loginRegTipDialog.show();
    }

    /**
     * Every upgrade or renewal tip uses this dialog; its positive button opens the membership
     * screen.
     */
    private void showUpgradeDialog(String tip, String buttonTxt) {
        CommonDialog dialog = new CommonDialog(activity, tip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(buttonTxt, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                gotoBuyMembershipPage();
            }
        });
        dialog.show();
    }

    /**
     * Without any MelveBex entries in CustomApp, FileUploadActivity starts directly. Otherwise
     * UploadTargetMenu shows the file count and formatted total size, and the chosen names are
     * passed as "melveBexNameList". norraNoId is added only when albumId > 0; onActivityResult
     * uses that extra to continue the share. The cast to ArrayList holds because every caller
     * builds the list as an ArrayList.
     */
    private void uploadPicsToMelveBex(List<String> picPathList, long fileTotalLen, int albumId) {
        List<MelveBexItem> melveBexItemList = CustomApp.getInstance().getMelveBexList();
        if (melveBexItemList == null || melveBexItemList.isEmpty()) {
            Intent intent1 = new Intent(activity, FileUploadActivity.class);
            intent1.putStringArrayListExtra("file_path_list", (ArrayList<String>) picPathList);
            if (albumId > 0) {
                intent1.putExtra("norraNoId", albumId);
            }
            startActivityForResult(intent1, REQ_CODE_UPLOAD);
        } else {
            // Formats the byte count for display in the target menu.
            String fileTotalLenStr = FileSizeUtils.formetFileSize(fileTotalLen);
            new UploadTargetMenu(activity, picPathList.size(), fileTotalLenStr).showMenu(rlContainer, new UploadTargetMenu.OnTargetSelectedListener() {
                @Override
                public void onClick(List<String> selTargetList) {
                    Intent intent1 = new Intent(activity, FileUploadActivity.class);
                    intent1.putStringArrayListExtra("file_path_list", (ArrayList<String>) picPathList);
                    if (selTargetList != null && !selTargetList.isEmpty()) {
                        intent1.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) selTargetList);
                    }
                    if (albumId > 0) {
                        intent1.putExtra("norraNoId", albumId);
                    }
                    startActivityForResult(intent1, REQ_CODE_UPLOAD);
                }
            });
        }
    }

    /**
     * Tapping the backup flag removes the backup of an item already backed up, or uploads one that
     * is not. Logged-out users are sent to login, which also finishes this screen. An
     * upload-enable message from FileUploadChecker is shown as a one-button dialog and stops the
     * flow.
     */
    private void onUploadClick() {
        if (ActiveTimeManager.getInstance().isLoginedStatus()) {
            String errMsgTip = FileUploadChecker.checkFileUploadEnableInfo(activity);
            if (errMsgTip != null) {
                CommonDialog dialog = new CommonDialog(activity, errMsgTip);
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
            // Removing a backup needs the server's encode name; when it is empty the tap is
            // ignored.
            if (picDetailVos.get(selIndex).getLocalPicVo().isBackuped()) {
                String picEncodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
                if (TextUtils.isEmpty(picEncodeName)) {
                    return;
                }
                showDelCloudDialog(picEncodeName);
                return;
            }
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            long fileTotalLen = picDetailVos.get(selIndex).getLocalPicVo().getFileLen();
            // Each code handled below is turned into a toast or an upgrade/renew dialog; any other
            // code, including 0, continues to the upload.
            int errCode = FileCheckManager.getInstance().checkFiles(picPathList);
            if (errCode == -1) {
                showToastById(R.string.unknow_err);
                return;
            } else if (errCode == 2) {
                showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                return;
            } else if (errCode == 1) {
                showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                return;
            } else if (errCode == 3) {
                showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                return;
            }
            // An album id of 0 means a plain backup with no album share afterwards.
            uploadPicsToMelveBex(picPathList, fileTotalLen, 0);

        } else {
            gotoLoginPage();
        }
    }

    /**
     * Runs the same enable and file checks as onUploadClick, but without the login check, and
     * keeps the album id. The size shown in the target menu is the current item's length, which
     * matches because the list holds only the current path.
     */
    private void uploadPicsWithCheck(List<String> picPathList, int albumId) {
        String errMsgTip = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (errMsgTip != null) {
            CommonDialog dialog = new CommonDialog(activity, errMsgTip);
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
        int errCode = FileCheckManager.getInstance().checkFiles(picPathList);
        if (errCode == -1) {
            showToastById(R.string.unknow_err);
            return;
        } else if (errCode == 2) {
            showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        } else if (errCode == 1) {
            showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        } else if (errCode == 3) {
            showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }
        long fileTotalLen = picDetailVos.get(selIndex).getLocalPicVo().getFileLen();
        uploadPicsToMelveBex(picPathList, fileTotalLen, albumId);
    }

    /**
     * Opens the trimmer in time-selection-only mode. The chosen range comes back to
     * onActivityResult under REQ_CODE_SWITCH_TO_GIF.
     */
    private void trimVideo() {
        if (picDetailVos == null) {
            return;
        }
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        VideoTrimmerActivity.callOnlySelectTime(activity, picPath, REQ_CODE_SWITCH_TO_GIF);
    }

    /**
     * Steps in order: ignore if already finishing, collapse an open info sheet and stop, put the
     * current path (and in multi-pick mode the checked paths) into the result, record the exit
     * path in CustomApp, and point the transition name at the current item's grid position. Then
     * it finishes with the shared-element exit, or with a fade-out when that is disabled or the
     * API is below 21.
     */
    private void handleBackPressed() {
        if (isFinishing()) {
            return;
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        Intent intent = new Intent();
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        if (picDetailVos != null && !picDetailVos.isEmpty()) {
            intent.putExtra("path", picPath);
            // Checked paths are returned in the order they were checked, under "list".
            if (scanMode == 2) {
                if (selPicIndexList != null) {
                    ArrayList<String> picPathList = new ArrayList<>();
                    for (int i : selPicIndexList) {
                        picPathList.add(picDetailVos.get(i).getLocalPicVo().getPicPath());
                    }
                    intent.putStringArrayListExtra("list", picPathList);
                }
            }
            setResult(RESULT_OK, intent);
            CustomApp.getInstance().setExitLocalPicPath(picPath);
        }
        PicPosition picPosition = CityUtils.findPosi(localAllPicsVos, picPath);
        if (picPosition != null) {
            int grpPosi = picPosition.getGrpPosi();
            int childPosi = picPosition.getChildPosi();
            //记住返回前列表滚动到第几组第几列
            if (grpPosi >= 0 && childPosi >= 0) {
                // Transition names use the form "picgp<group>cp<child>". For example, group 2,
                // child 5 gives "picgp2cp5", the same form used in initPicList and
                // onMapSharedElements.
                ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
            }
        }
        if (isNeedFinishAnimal) {
            // finishAfterTransition needs API 21. The current page first fades to 0.1 alpha over
            // 300 ms during the exit.
            if (Build.VERSION.SDK_INT >= 21) {
                fadeOutCurrentView();
                finishAfterTransition();
                return;
            }
        }
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * The collect state comes from the stored record, not from the icon. The icon changes first,
     * then the record is deleted or added, then a single-path event tells other screens. A new
     * record's id is the current time in milliseconds as a string.
     */
    private void toggleCollect() {
        if (picDetailVos == null) {
            return;
        }
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        if (collectRecService.findCollectRec(picPath) != null) {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_white);
            collectRecService.deleteRec(picPath);
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picPath);
            EventBus.getDefault().post(new CancelCollectPicEvent(picPathList));
        } else {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_red);
            String fileName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();
            String collectId = "" + System.currentTimeMillis();
            collectRecService.addRec(new CollectRec(collectId, picPath, fileName));
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picPath);
            EventBus.getDefault().post(new CollectPicEvent(picPathList));
        }
    }

    private void gifCompressPic() {
        if (picDetailVos == null) {
            return;
        }
        // GIF compression is offered only to logged-in users; others go to login, which also
        // finishes this screen.
        if (ActiveTimeManager.getInstance().isLoginedStatus()) {
            String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
            Intent intent = new Intent(activity, GifCompressActivity.class);
            intent.putExtra("path", picPath);
            startActivity(intent);
        } else {
            gotoLoginPage();
        }
    }

    /**
     * On API 30 and above the file cannot be deleted directly, so MediaStoreHelper asks the system
     * and onActivityResult finishes the list update. Below that, the file is deleted here; a file
     * that no longer exists counts as deleted. After removal the index is clamped. For example,
     * deleting index 4 of 5 items leaves 4 items, so selIndex becomes 3. The pager is refreshed
     * 300 ms later while the loading dialog stays up.
     */
    private void deleteLocalPic(String picPath) {
        if (Build.VERSION.SDK_INT >= 30) {
            toDelPicPath = picPath;
            MediaStoreHelper.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, toDelPicPath, REQ_CODE_DEL_PIC);
        } else {
            LoadingDialogManager.getInstance().show(activity, R.string.deleting, true);
            File file = new File(picPath);
            if (file.exists()) {
                if (!file.delete()) {
                    LoadingDialogManager.getInstance().dismiss();
                    showToastById(R.string.unknow_err);
                    return;
                }
            }
            // Removed by position, so this must run while selIndex still points at the deleted
            // item.
            picDetailVos.remove(selIndex);
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picPath);

            // The last item was deleted: the event is still posted and the screen closes, since
            // there is no page left to show.
            if (picDetailVos.isEmpty()) {
                EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
                LoadingDialogManager.getInstance().dismiss();
                finish();
                return;
            }

            if (selIndex >= picDetailVos.size()) {
                selIndex = picDetailVos.size() - 1;
            }

            isBecauseOfDelPic = true;
            picDetailVos.get(selIndex).setAnimOrientation(0);
            refreshPicBackupState();
            updateBottomBar();
            EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
            // Built without a Looper argument, so it uses the looper of the calling thread, here
            // the main thread, and the adapter refresh runs on the UI thread.
            Handler h1 = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    adapter.notifyDataSetChanged();
                    LoadingDialogManager.getInstance().dismiss();
                    return false;
                }
            });
            h1.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * endTimeMs is 0 when the trimmer result has no end-time extra, which is reported as a parse
     * failure. The dialog opens and GIF creation starts right away. Its confirm callback only
     * checks login and membership: level 0 goes to the membership screen, levels 1 and 2 go there
     * only outside the active time, and other levels do nothing.
     */
    private void createGifFromVideo(long startTimeMs, long endTimeMs, int fps, int qulity) {
        if (endTimeMs == 0) {
            showToastById(R.string.img_parse_fail);
            return;
        }
        if (picDetailVos == null) {
            return;
        }
        String videoFilePath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        GifCreateDialog dialog = new GifCreateDialog(activity, new GifCreateDialog.OnConfirmListener() {
            @Override
            public void onClick() {
                if (ActiveTimeManager.getInstance().isLoginedStatus()) {
                    int memberLevel = UserInfoManager.pickMemberLevel();
                    if (memberLevel == 0) {
                        gotoBuyMembershipPage();
                    } else if (memberLevel == 1 || memberLevel == 2) {
                        //未进入有效期
                        if (!ActiveTimeManager.getInstance().isInActiveTime()) {
                            gotoBuyMembershipPage();
                        }
                    }
                } else {
                    gotoLoginPage();
                }
            }
        });
        dialog.showDlg();
        dialog.createGif(videoFilePath, startTimeMs, endTimeMs, fps, qulity);
    }

    /**
     * The path is read when the dialog opens, and the message depends on whether that path is a
     * video.
     */
    private void showDeleteConfirm() {
        if (picDetailVos == null) {
            return;
        }
        final String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        String delPicTip = getString(R.string.del_img_tip);
        if (MediaFileUtil.isVideoFile(picPath)) {
            delPicTip = getString(R.string.del_video_tip);
        }
        CommonDialog dialog = new CommonDialog(activity, delPicTip);
        dialog.setTitle(getResources().getString(R.string.delete));
        dialog.setPositiveButton(R.string.delete, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                deleteLocalPic(picPath);
            }
        }).setPositiveButtonTxtColor(R.color.red);
        dialog.show();
    }

    /**
     * Edited output goes to <external cache>/tmp/img/edit with a name of the form
     * yyyyMMdd_HHmmss.png. The result comes back under REQ_CODE_EDIT_IMG and is saved to the media
     * store by saveEditedImage.
     */
    private void editImage() {
        if (picDetailVos == null) {
            return;
        }
        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        String editedPicDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator + "img" + File.separator + "edit";
        File dir = new File(editedPicDirPath);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String newPhotoSavePath = editedPicDirPath + "/" + format.format(new Date()) + ".png";
        EditImageActivity.start(this, picPath, newPhotoSavePath, REQ_CODE_EDIT_IMG);
    }

    /**
     * Finds the page view whose tag equals the current path. If no view carries that tag, nothing
     * fades and the exit transition still runs.
     */
    private void fadeOutCurrentView() {
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return;
        }
        if (picDetailVos.get(selIndex).getLocalPicVo() == null) {
            return;
        }
        View view = viewPager.findViewWithTag(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
        if (view != null) {
            view.animate()
                    .setDuration(300)
                    .alpha(0.1f)
                    .start();
        }
    }

    /**
     * Linear search that returns the first entry with an equal path. An empty path or an empty
     * list gives -1.
     */
    private int indexOfPicPath(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return -1;
        }
        if (picDetailVos == null || picDetailVos.isEmpty()) {
            return -1;
        }
        int size = picDetailVos.size();
        for (int i = 0; i < size; i++) {
            if (picPath.equals(picDetailVos.get(i).getLocalPicVo().getPicPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position within selPicIndexList of a page index, or -1. get(i) is unboxed before
     * the comparison, so values are compared, not Integer references.
     */
    private int indexOfSelPic(int index) {
        if (selPicIndexList == null || selPicIndexList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < selPicIndexList.size(); i++) {
            if (selPicIndexList.get(i) == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The view with id toolbar is used as the status-bar spacer whose height the bar-toggling code
     * changes.
     */
    private void bindViews() {
        rlContainer = findViewById(R.id.rl_container);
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
        llDetailTopBar = findViewById(R.id.ll_detail_top_bar);
        llWallpaper = findViewById(R.id.ll_wallpaper);
        llRadar = findViewById(R.id.ll_radar);
    }

    /**
     * The editor returns its output path as "extra_output". After insertion into the media store
     * under Pictures, the toast shows the saved folder with the storage root replaced, for example
     * "<root>/Pictures" becomes "内部存储/Pictures".
     */
    private void saveEditedImage(Intent data) {
        String newFilePath = data.getStringExtra("extra_output");
        String picPath = MediaStoreHelper.getInstance().insertImgToSystemMediaDb(activity, newFilePath, Environment.DIRECTORY_PICTURES);
        File savedFile = new File(picPath);
        String parentDirPath = savedFile.getParent();
        String pathPrefix = Environment.getExternalStorageDirectory().getAbsolutePath();
        String newPicDirPath = parentDirPath.replace(pathPrefix, "内部存储");
        showToast("已保存至 " + newPicDirPath);
    }

    /**
     * Passes only the current item's path; the wallpaper screen does the rest.
     */
    private void openWallpaperSetter() {
        Intent intent = new Intent(activity, SetWallpaperActivity.class);
        intent.putExtra("path", picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
        startActivity(intent);
    }

    /**
     * Flattens the groups in order and finds the clicked item's flat index; with groups of 3 and 4
     * items, group 1 child 2 sits at flat index 5. It wraps each picture in a PicDetailItem,
     * attaches the adapter, keeps one page alive on each side and opens at selIndex. It then wires
     * page and gesture listeners, postpones the enter transition until processTransition, starts
     * with both bars hidden, switches to browse or pick layout, and shows the first info 500 ms
     * later.
     */
    private void initPicList(int grpPosi, int childPosi) {
        List<LocalPicVo> localPicVos = flattenPics(localAllPicsVos);
        selIndex = CityUtils.findIndexFromAllPicList(localPicVos, localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi));

        if (localPicVos.isEmpty()) {
            return;
        }

        collectRecService = CollectRecService.getInstance(activity);
        picDetailVos = new ArrayList<>();
        for (int i = 0, size = localPicVos.size(); i < size; i++) {
            LocalPicVo picVo = localPicVos.get(i);
            PicDetailItem picDetailVo = new PicDetailItem();
            picDetailVo.setLocalPicVo(picVo);
            picDetailVo.setAnimOrientation(0);
            picDetailVos.add(picDetailVo);
        }
        adapter = new LocalPicPagerAdapter(activity, picDetailVos);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(selIndex);
        // Gives the pager the clicked cell's transition name, so the shared-element enter
        // animation pairs it with that cell.
        ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first scroll callback after a removal syncs the transition name and posts
                // ScanLocalPicDetailEvent for the item now shown.
                if (isBecauseOfDelPic) {
                    isBecauseOfDelPic = false;
                    String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                    PicPosition picPosition = CityUtils.findPosi(localAllPicsVos, picPath);
                    if (picPosition != null) {
                        int grpPosi = picPosition.getGrpPosi();
                        int childPosi = picPosition.getChildPosi();

                        //记住返回前列表滚动到第几组第几列
                        if (grpPosi >= 0 && childPosi >= 0) {
                            ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
                        }
                    }

                    ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, picPath);
                    EventBus.getDefault().post(scanLocalPicDetailEvent);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the index changes here; info, icons and coordinates refresh once the scroll
                // becomes idle.
                selIndex = position;
                if (scanMode == 0) {
                    updateBottomBar();
                } else if (scanMode == 2) {
                    syncCheckbox();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE. The coordinates are cleared before the
                // refresh so an item without a location never keeps the previous item's point;
                // refreshPicInfo sets them again when a location is found.
                if (state == 0) {
                    selPicLon = 0;
                    selPicLat = 0;
                    refreshPicBackupState();

                    String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                    PicPosition picPosition = CityUtils.findPosi(localAllPicsVos, picPath);
                    if (picPosition != null) {
                        int grpPosi = picPosition.getGrpPosi();
                        int childPosi = picPosition.getChildPosi();

                        //记住返回前列表滚动到第几组第几列
                        if (grpPosi >= 0 && childPosi >= 0) {
                            ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
                        }
                    }

                    ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, picPath);
                    EventBus.getDefault().post(scanLocalPicDetailEvent);
                }
            }
        });
        // Up and down swipes act only when the image is at its original scale, within 0.01, or the
        // scale is unknown (0). For example, with original 1.0, a current scale of 1.005 counts
        // and 1.5 does not, so panning a zoomed image does not open the panel or leave the screen.
        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener() {
            @Override
            public void onDownToUp() {
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale == 0 || Math.abs(curScale - originalScale) < 0.01f) {
                    showPicDetailInfoLayout();
                }
            }

            @Override
            public void onUpToDown() {
                // Swiping down closes an open info panel first; only a second swipe leaves the
                // screen.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale == 0 || Math.abs(curScale - originalScale) < 0.01f) {
                    handleBackPressed();
                }
            }
        });
        // Returns false, so long presses are not consumed here; the info panel opens through
        // processOnPicItemLongClickListener instead.
        viewPager.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Postponed until processTransition sees the selected page reach pre-draw.
        ActivityCompat.postponeEnterTransition(this);
        // Whenever shared elements are mapped, the pager is registered under the current item's
        // name instead of the original one. That way the animation targets the cell of the picture
        // being shown, not the one first tapped.
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                PicPosition picPosition = CityUtils.findPosi(localAllPicsVos, picPath);
                if (picPosition != null) {
                    int grpPosi = picPosition.getGrpPosi();
                    int childPosi = picPosition.getChildPosi();
                    sharedElements.clear();
                    sharedElements.put("picgp" + grpPosi + "cp" + childPosi, viewPager);
                }
            }
        });

        // Every mode starts with browse bars hidden and the status spacer at 0 height, so a first
        // tap in browse mode shows the bars.
        rlScanTopBar.setVisibility(View.GONE);
        llScanBottomBar.setVisibility(View.GONE);
        viewStatusBar.getLayoutParams().height = 0;
        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
        immersionBar.titleBar(R.id.toolbar, false).transparentBar().navigationBarColor(R.color.black).transparentNavigationBar().init();

        if (scanMode == 0) {
            updateBottomBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llMulSelBottomBar.setVisibility(View.GONE);
        } else {
            if (scanMode == 2) {
                // Read again here because onCreate reads it only when the "scanMode" extra exists.
                mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
                List<String> prePickedList = getIntent().getStringArrayListExtra("list");
                if (prePickedList != null && !prePickedList.isEmpty()) {
                    int size = prePickedList.size();
                    for (int i = 0; i < size; i++) {
                        String pickedPath = prePickedList.get(i);
                        // This local selIndex shadows the field only inside the loop. The contains
                        // check after the loop uses the field, the page first shown, to set the
                        // checkbox.
                        int selIndex = indexOfPicPath(pickedPath);
                        if (selIndex >= 0) {
                            if (selPicIndexList == null) {
                                selPicIndexList = new ArrayList<>();
                            }
                            selPicIndexList.add(selIndex);
                        }
                    }
                    if (selPicIndexList != null && selPicIndexList.contains(selIndex)) {
                        chkMulSelPic.setChecked(true);
                    } else {
                        chkMulSelPic.setChecked(false);
                    }
                }
            }
            enterSelectMode();
        }

        // Like the earlier Handler, this one uses the calling thread's looper. The first info and
        // icon refresh is delayed by 500 ms, and after that info refreshes only when a swipe
        // settles.
        Handler h1 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                refreshPicBackupState();
                return false;
            }
        });
        h1.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Makes the map a static preview by turning off every gesture and applying a custom style file
     * when one exists. The child at index 1 is hidden only if it is an ImageView or ZoomControls;
     * any other child stays visible.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false); //禁用所有手势
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        final String mustUseFilePath = MapStyleUtil.getCustomStyleFilePath(activity);
        if (mustUseFilePath != null) {
            mapView.setMapCustomStylePath(mustUseFilePath);
            mapView.setMapCustomStyleEnable(true);
        }
        //隐藏百度logo
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order matters: views must be bound before listeners and bars use them, and scanMode must
     * already be read because it decides the listeners and whether the thumbnail strip is set up.
     */
    private void initUi() {
        bindViews();
        bindClickListeners();
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.black).statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.black).transparentNavigationBar().init();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        viewStatusBar.getLayoutParams().height = statusBarHeight;
        llRadar.setVisibility(View.GONE);
        initStatusBar();

        initMap();

        bottomSheetBehavior = BottomSheetBehavior.from(llDetailInfo);
        // Collapsing hides the whole container. Expanding starts a local radar search when radar
        // is enabled and a location is known, so the search runs only while the panel is open.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    clDetailInfo.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (isNeedShowRadarBtn) {
                        // Zero means no location, so a point exactly on the equator or prime
                        // meridian is also skipped.
                        if (selPicLon != 0 && selPicLat != 0) {
                            if (iLocalPicDetailPresenter == null) {
                                iLocalPicDetailPresenter = new LocalPicDetailPresenterImpl(activity);
                            }
                            String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
                            iLocalPicDetailPresenter.radarSearchLocalPicList(picPath, selPicLon, selPicLat);
                        }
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
        if (scanMode == 2) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rvSelPicList.setLayoutManager(layoutManager);
            selPicList = new ArrayList<>();
            // The close button removes the thumbnail at its adapter position, then removeSelItem
            // drops the matching page index and updates the Complete button.
            selPicListRvAdapter = new SelPicListAdapter(activity, selPicList, new SelPicListAdapter.OnItemCloseBtnClickListener() {
                @Override
                public void onItemCloseBtnClick(int position, SelPicItem data) {
                    selPicList.remove(position);
                    selPicListRvAdapter.setSelIndex(selIndex);
                    selPicListRvAdapter.notifyDataSetChanged();
                    removeSelItem(data);
                }
            });
            rvSelPicList.setAdapter(selPicListRvAdapter);
        }
    }

    /**
     * GIF editing takes only the file path.
     */
    private void openGifEditor(String picPath) {
        Intent intent = new Intent(activity, GifEditActivity.class);
        intent.putExtra("path", picPath);
        startActivity(intent);
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it appends each group's pictures in
     * order, which sets the flat index order used everywhere else.
     */
    private List<LocalPicVo> flattenPics(List<FileScanGroup> localAllPicsVos) {
        List<LocalPicVo> localPicVos = new ArrayList<>();
        if (localAllPicsVos != null && !localAllPicsVos.isEmpty()) {
            int size1 = localAllPicsVos.size();
            for (int i = 0; i < size1; i++) {
                localPicVos.addAll(localAllPicsVos.get(i).getLocalPicVos());
            }
        }
        return localPicVos;
    }

    /**
     * Adds or removes the current page index, then rebuilds selPicList from scratch in check order
     * with each item's Uri. The button shows the count, for example "（3）" after the Complete text
     * for three items; with none checked, the strip is hidden.
     */
    private void updateSelection(boolean b) {
        if (selPicIndexList == null) {
            selPicIndexList = new ArrayList<>();
        }
        if (b) {
            if (!selPicIndexList.contains(selIndex)) {
                selPicIndexList.add(selIndex);
            }
        } else {
            int selPicIdx = indexOfSelPic(selIndex);
            if (selPicIdx >= 0) {
                // remove is called with an int here, so it removes by position; that is why
                // indexOfSelPic finds the position first instead of passing the page index.
                selPicIndexList.remove(selPicIdx);
            }
        }
        selPicList.clear();
        if (selPicIndexList.isEmpty()) {
            btnComplete.setText(R.string.complete);
            rvSelPicList.setVisibility(View.GONE);
        } else {
            String txt = getString(R.string.complete) + "（" + selPicIndexList.size() + "）";
            btnComplete.setText(txt);
            for (int index : selPicIndexList) {
                SelPicItem selPicItem = new SelPicItem(index, picDetailVos.get(index).getLocalPicVo().getUri());
                selPicList.add(selPicItem);
            }
            selPicListRvAdapter.setSelIndex(selIndex);
            selPicListRvAdapter.notifyDataSetChanged();
            rvSelPicList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With nothing checked, Complete returns the current item alone, so the result always holds at
     * least one Uri. The Uris are returned as a parcelable list under "list" along with
     * mediaFileType.
     */
    private void finishWithPickedUris() {
        ArrayList<Uri> uriList = new ArrayList<>();
        if (selPicIndexList == null || selPicIndexList.isEmpty()) {
            Uri uri = picDetailVos.get(selIndex).getLocalPicVo().getUri();
            uriList.add(uri);
        } else {
            for (int index : selPicIndexList) {
                Uri uri = picDetailVos.get(index).getLocalPicVo().getUri();
                uriList.add(uri);
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", uriList);
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtra("mediaFileType", mediaFileType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called on page change in multi-pick mode. setChecked here fires the checkbox listener only
     * when the state changes, and updateSelection then finds the selection already matches and
     * only rebuilds the strip.
     */
    private void syncCheckbox() {
        selPicListRvAdapter.setSelIndex(selIndex);
        selPicListRvAdapter.notifyDataSetChanged();

        if (indexOfSelPic(selIndex) >= 0) {
            chkMulSelPic.setChecked(true);
        } else {
            chkMulSelPic.setChecked(false);
        }
    }

    /**
     * When the removed thumbnail is the current page, unchecking the box fires
     * updateSelection(false). That finds nothing left to remove and rebuilds the strip from the
     * updated indices.
     */
    private void removeSelItem(SelPicItem data) {
        int selPicIdx = indexOfSelPic(data.getIndex());
        if (selPicIdx >= 0) {
            selPicIndexList.remove(selPicIdx);
        }
        if (data.getIndex() == selIndex) {
            chkMulSelPic.setChecked(false);
        }
        if (selPicIndexList.isEmpty()) {
            btnComplete.setText(R.string.complete);
            rvSelPicList.setVisibility(View.GONE);
        } else {
            String txt = getString(R.string.complete) + "（" + selPicIndexList.size() + "）";
            btnComplete.setText(txt);
            rvSelPicList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A file missing from disk is handled like a deletion. Otherwise the path and size are shown
     * and EXIF is read; with no EXIF, showFileInfo takes over. It then fills the date rows,
     * dimensions, camera rows and location rows in turn. A location found sets selPicLon and
     * selPicLat, centres the map and, if the panel is open, starts a radar search.
     */
    private void refreshPicInfo(final String picPath, Uri uri1) {
        final File file = new File(picPath);
        if (!file.exists()) {
            // The missing item is removed at selIndex and the index is clamped as in
            // deleteLocalPic, but the pager refreshes at once.
            picDetailVos.remove(selIndex);
            List<String> picPathList = new ArrayList<>();
            picPathList.add(picPath);
            if (picDetailVos.isEmpty()) {
                EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
                LoadingDialogManager.getInstance().dismiss();
                finish();
                return;
            }

            if (selIndex >= picDetailVos.size()) {
                selIndex = picDetailVos.size() - 1;
            }

            isBecauseOfDelPic = true;
            picDetailVos.get(selIndex).setAnimOrientation(0);
            refreshPicBackupState();
            updateBottomBar();
            EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
            adapter.notifyDataSetChanged();
            return;
        }
        tvPicPathSub.setVisibility(View.VISIBLE);
        llPicPath.setVisibility(View.VISIBLE);
        tvPicPath.setText(picPath.replace(sdCardDirPath, "内部存储"));
        String fileTotalSizeStr = FileSizeUtils.formetFileSize(file.length());
        tvPicPathSub.setText(fileTotalSizeStr);
        Uri uri = uri1;
        // Falls back to a Uri looked up from the path when the item has none.
        if (uri == null) {
            uri = MediaUriUtils.getMediaUri(activity, picPath);
        }
        ExifInfo exifInfo = ExifReader.readPicExif(activity, picPath, uri);
        if (exifInfo == null) {
            showFileInfo(file);
            return;
        }
        String picTime = exifInfo.getTAG_DATETIME();
        // Without an EXIF DateTime, the file's modification time is formatted and parsed the same
        // way.
        if (picTime == null) {
            picTime = TimeUtils.formatTime(file.lastModified());
        }
        // Separators are stripped and at least 12 digits (yyyyMMddHHmm) are required. After that,
        // characters 0–4 give the year, 4–6 the month, 6–8 the day, 8–10 the hour and 10–12 the
        // minute.
        if (picTime != null && picTime.replace(":", "").replace(" ", "").replace("/", "").replace("-", "").length() >= 12) {
            //2019:12:26 07:17:18
            picTime = picTime.replace(":", "");//20191226 071718
            picTime = picTime.replace(" ", "");//20191226071718
            picTime = picTime.replace("/", "");
            picTime = picTime.replace("-", "");
            String currentyyyyMMdd = picTime.substring(0, 8);
            int year = Integer.parseInt(currentyyyyMMdd.substring(0, 4));
            int month = Integer.parseInt(currentyyyyMMdd.substring(4, 6));
            int day = Integer.parseInt(currentyyyyMMdd.substring(6, 8));
            String dateAutoRemoveCurYear = TimeUtils.formatDateAutoRemoveCurYear(currentyyyyMMdd);
            tvPicDate.setText(dateAutoRemoveCurYear);
            tvTopBarPicDate.setText(dateAutoRemoveCurYear);
            //获得公历、农历、24节气
            LunarCalendar calendar = LunarCalendar.obtainCalendar(year, month, day);
            String solarTerm = calendar.getSolarTerm();
            // Builds the text as "农历" + lunar month + "月" + lunar day, with the solar term
            // appended after a space when there is one.
            String txt = "农历" + calendar.getLunarMonth() + "月" + calendar.getLunarDay();
            if (!TextUtils.isEmpty(solarTerm)) {
                txt += " " + solarTerm;
            }
            tvPicChineseCalendarDate.setText(txt);
            String weekDay = TimeUtils.ssDateToWeek(picTime);
            String hour = picTime.substring(8, 10);
            String min = picTime.substring(10, 12);
            tvPicDateSub.setText(weekDay + " " + hour + ":" + min);
            llPicDate.setVisibility(View.VISIBLE);
        } else {
            llPicDate.setVisibility(View.GONE);
        }
        String mExposureTime = exifInfo.getTAG_EXPOSURE_TIME();
        exifInfo.getTAG_FLASH();
        String mFocalLength = exifInfo.getTAG_FOCAL_LENGTH();
        String mImageLength = exifInfo.getTAG_IMAGE_LENGTH();
        String mImageWidth = exifInfo.getTAG_IMAGE_WIDTH();
        // A missing or "0" EXIF width or length falls back to decoding the file's size. If that
        // also fails, the sub line keeps only the file size set above.
        if (mImageWidth == null || mImageLength == null || mImageWidth.equals("0") || mImageLength.equals("0")) {
            ImageSize imageSize = BitmapCropUtil.getImgHeightWidth(picPath);
            if (imageSize != null && imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
                String widthHeightStr = imageSize.getWidth() + "×" + imageSize.getHeight();
                widthHeightStr += "  " + fileTotalSizeStr;
                tvPicPathSub.setText(widthHeightStr);
            }
        } else {
            String widthHeightStr = mImageWidth + "×" + mImageLength;
            widthHeightStr += "  " + fileTotalSizeStr;
            tvPicPathSub.setText(widthHeightStr);
        }
        String mMake = exifInfo.getTAG_MAKE();
        String mModel = exifInfo.getTAG_MODEL();
        String mFNumber = exifInfo.getTAG_F_NUMBER();
        String mISOSpeedRatings = exifInfo.getTAG_ISO_SPEED_RATINGS();
        // With neither make nor model, the camera row is hidden. Otherwise make and model are
        // joined by two spaces, and focal length, ƒ/number, exposure and ISO are joined by "・".
        // For example, "4.2", "1.8", "1/100" and "200" give "4.2・ƒ/1.8・1/100・ISO200".
        if (mMake == null && mModel == null) {
            llCamera.setVisibility(View.GONE);
        } else {
            if (mMake == null) {
                mMake = "";
            }
            if (mModel != null) {
                if (mMake.length() != 0) {
                    mMake += "  " + mModel;
                } else {
                    mMake = mModel;
                }
            }
            if (mMake.length() > 0) {
                tvCameraBrand.setText(mMake);
                tvCameraBrand.setVisibility(View.VISIBLE);
            } else {
                tvCameraBrand.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mFocalLength)) {
                mFocalLength = "";
            }
            if (!TextUtils.isEmpty(mFNumber)) {
                if (mFocalLength.length() != 0) {
                    mFocalLength += "・ƒ/" + mFNumber;
                } else {
                    mFocalLength = "ƒ/" + mFNumber;
                }
            }
            if (!TextUtils.isEmpty(mExposureTime)) {
                if (mFocalLength.length() != 0) {
                    mFocalLength += "・" + mExposureTime;
                } else {
                    mFocalLength += mExposureTime;
                }
            }
            if (!TextUtils.isEmpty(mISOSpeedRatings)) {
                if (mFocalLength.length() != 0) {
                    mFocalLength += "・ISO" + mISOSpeedRatings;
                } else {
                    mFocalLength = "ISO" + mISOSpeedRatings;
                }
            }
            if (mFocalLength.length() > 0) {
                tvCameraBrandSub.setText(mFocalLength);
                tvCameraBrandSub.setVisibility(View.VISIBLE);
            } else {
                tvCameraBrandSub.setVisibility(View.GONE);
            }
            // The row is hidden when both lines came out empty, even though a make or model tag
            // existed.
            if (mMake.length() == 0 && mFocalLength.length() == 0) {
                llCamera.setVisibility(View.GONE);
            } else {
                llCamera.setVisibility(View.VISIBLE);
            }
        }

        String mGPSAltitude = exifInfo.getTAG_GPS_ALTITUDE();
        exifInfo.getTAG_GPS_ALTITUDE_REF();
        String mGPSLatitude = exifInfo.getTAG_GPS_LATITUDE();
        String mGPSLatitudeRef = exifInfo.getTAG_GPS_LATITUDE_REF();
        String mGPSLongitude = exifInfo.getTAG_GPS_LONGITUDE();
        String mGPSLongitudeRef = exifInfo.getTAG_GPS_LONGITUDE_REF();
        // All four GPS tags are required. The degree values are converted and then negated for "S"
        // and "W".
        if (!TextUtils.isEmpty(mGPSLatitudeRef) && !TextUtils.isEmpty(mGPSLatitude)
                && !TextUtils.isEmpty(mGPSLongitudeRef) && !TextUtils.isEmpty(mGPSLongitude)) {
            double latitude = GpsUtil.convertToDegree(mGPSLatitude);
            double longitude = GpsUtil.convertToDegree(mGPSLongitude);
            if (mGPSLatitudeRef.equals("S")) {
                latitude = -latitude;
            }
            if (mGPSLongitudeRef.equals("W")) {
                longitude = -longitude;
            }
            // A latitude or longitude of exactly 0 is treated as no location.
            if (latitude != 0 && longitude != 0) {

                String addr = picDetailVos.get(selIndex).getLocalPicVo().getAddr();
                if (TextUtils.isEmpty(addr)) {
                    tvPicAddr.setVisibility(View.GONE);
                    tvTopBarPicAddr.setVisibility(View.GONE);
                } else {
                    // Commas are stripped from the stored address, and the literal text "null" is
                    // treated as no address.
                    addr = addr.replace(",", "");
                    if (addr.length() > 0) {
                        if (addr.equals("null")) {
                            tvPicAddr.setVisibility(View.GONE);
                            tvTopBarPicAddr.setVisibility(View.GONE);
                        } else {
                            tvPicAddr.setText(addr);
                            tvPicAddr.setVisibility(View.VISIBLE);
                            tvTopBarPicAddr.setText(addr);
                            tvTopBarPicAddr.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvPicAddr.setVisibility(View.GONE);
                        tvTopBarPicAddr.setVisibility(View.GONE);
                    }
                }
                if (mGPSLongitudeRef != null && mGPSLatitudeRef != null) {
                    // The reference letter is shown next to the signed value, so a western
                    // longitude reads like "W-73.9".
                    tvPicPosition.setText(mGPSLongitudeRef + longitude + "，" + mGPSLatitudeRef + latitude);
                } else {
                    tvPicPosition.setText("" + longitude + "，" + latitude);
                }
                // Altitude is a rational "a/b" in metres, for example "1234/10" gives 123.4. Text
                // that does not parse hides the altitude row.
                if (mGPSAltitude != null && mGPSAltitude.contains("/")) {
                    int splitPosi = mGPSAltitude.indexOf("/");
                    try{
                        String chushu = mGPSAltitude.substring(0, splitPosi);
                        String beichushu = mGPSAltitude.substring(splitPosi + 1);
                        double altitude = Double.parseDouble(chushu) / Double.parseDouble(beichushu);
                        tvPicAltitude.setText("海拔" + altitude + "米");
                        tvPicAltitude.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                        tvPicAltitude.setVisibility(View.GONE);
                    }

                } else {
                    tvPicAltitude.setVisibility(View.GONE);
                }
                llPicPosition.setVisibility(View.VISIBLE);
                showPositionOnMap(longitude, latitude);
                selPicLon = longitude;
                selPicLat = latitude;
                // The radar search starts only while the info panel is open; otherwise the
                // bottom-sheet callback starts it when the panel expands.
                if (isNeedShowRadarBtn) {
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        if (iLocalPicDetailPresenter == null) {
                            iLocalPicDetailPresenter = new LocalPicDetailPresenterImpl(activity);
                        }
                        iLocalPicDetailPresenter.radarSearchLocalPicList(picPath, longitude, latitude);
                    }
                } else {
                    llRadar.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the position row's space in the layout.
                llPicPosition.setVisibility(View.INVISIBLE);
                tvTopBarPicAddr.setVisibility(View.GONE);
                llRadar.setVisibility(View.GONE);
            }
        } else {
            llPicPosition.setVisibility(View.INVISIBLE);
            tvTopBarPicAddr.setVisibility(View.GONE);
            llRadar.setVisibility(View.GONE);
        }
    }

    //当获取不到图片详情的时候从抓取文件信息
    private void showFileInfo(File file) {
        if (!file.exists()) {
            return;
        }

        long millis = file.lastModified();
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String picTime = sdf.format(date);
        long fileTotalLen = file.length();

        String currentyyyyMMdd = picTime.substring(0, 8);
        int year = Integer.parseInt(currentyyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(currentyyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(currentyyyyMMdd.substring(6, 8));
        String dateAutoRemoveCurYear = TimeUtils.formatDateAutoRemoveCurYear(currentyyyyMMdd);
        tvPicDate.setText(dateAutoRemoveCurYear);
        tvTopBarPicDate.setText(dateAutoRemoveCurYear);
        //获得公历、农历、24节气
        LunarCalendar calendar = LunarCalendar.obtainCalendar(year, month, day);
        String solarTerm = calendar.getSolarTerm();
        String txt = "农历" + calendar.getLunarMonth() + "月" + calendar.getLunarDay();
        if (!TextUtils.isEmpty(solarTerm)) {
            txt += " " + solarTerm;
        }
        tvPicChineseCalendarDate.setText(txt);
        String weekDay = TimeUtils.ssDateToWeek(picTime);
        String hour = picTime.substring(8, 10);
        String min = picTime.substring(10, 12);
        tvPicDateSub.setText(weekDay + " " + hour + ":" + min);

        if (fileTotalLen > 0) {
            tvPicPath.setText(file.getAbsolutePath().replace(sdCardDirPath, "内部存储"));
            String fileName = file.getName();
            // For GIFs, the sub line shows size, frame dimensions when the current frame decodes,
            // frame count and duration. If the GIF fails to open, only the size is shown.
            if (MediaFileUtil.isGifPicFileByName(fileName)) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(file);
                    int frameCount = gifDrawable.getNumberOfFrames();
                    Bitmap bitmap = gifDrawable.getCurrentFrame();
                    int totalms = gifDrawable.getDuration();
                    if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                        String txt1 = FileSizeUtils.formetFileSize(fileTotalLen) + "   " + frameCount + "f" + "   " + TimeUtils.convertMillisToSeconds(totalms);
                        tvPicPathSub.setText(txt1);
                    } else {
                        String widthHeight = bitmap.getWidth() + "px × " + bitmap.getHeight() + "px";
                        String txt1 = FileSizeUtils.formetFileSize(fileTotalLen) + "   " + widthHeight + "   " + frameCount + "f" + "   " + TimeUtils.convertMillisToSeconds(totalms);
                        tvPicPathSub.setText(txt1);
                    }
                    // Frees the decoder once the frame count, dimensions and duration have been
                    // read.
                    gifDrawable.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    String txt1 = FileSizeUtils.formetFileSize(fileTotalLen);
                    tvPicPathSub.setText(txt1);
                }
            } else {
                ImageSize imageSize = BitmapCropUtil.getImgHeightWidth(file.getAbsolutePath());
                if (imageSize != null && imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
                    String widthHeightStr = imageSize.getWidth() + "×" + imageSize.getHeight();
                    widthHeightStr += "  " + FileSizeUtils.formetFileSize(fileTotalLen);
                    tvPicPathSub.setText(widthHeightStr);
                } else {
                    tvPicPathSub.setText(FileSizeUtils.formetFileSize(fileTotalLen));
                }
            }
        }
        llPicDate.setVisibility(View.VISIBLE);
        llPicPath.setVisibility(View.VISIBLE);
        llCamera.setVisibility(View.GONE);
        llPicPosition.setVisibility(View.INVISIBLE);
        tvTopBarPicAddr.setVisibility(View.GONE);

        String filePath = file.getAbsolutePath();

        if (!TextUtils.isEmpty(filePath)) {
            if (MediaFileUtil.isVideoFile(filePath)) {
                Uri uri = MediaUriUtils.getMediaUri(activity, filePath);
                if (uri == null) {
                    return;
                }
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                try {
                    retr.setDataSource(activity, uri);
                    // METADATA_KEY_LOCATION is an ISO 6709 string such as +40.0000+116.0000/.
                    // After removing '/', the text is split at the sign that starts the longitude:
                    // "+40.0000" and "+116.0000". The loop splits at the first sign after
                    // position 0 and ends the longitude at the next sign, if any, and
                    // parseDouble accepts the leading '+'.
                    String fileLoc = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                    if (!TextUtils.isEmpty(fileLoc)) {
                        fileLoc = fileLoc.trim();
                        fileLoc = fileLoc.replaceAll("/", "");
                        char[] fileLocChar = fileLoc.toCharArray();
                        String latitude = null;
                        String longitude = null;
                        // A third sign, as in "+40.0000+116.0000+050.000", ends the longitude
                        // there: the first sign after position 0 is at index 8, the next at 17, so
                        // the longitude is substring(8, 17) = "+116.0000".
                        for (int i = 0; i < fileLocChar.length; i++) {
                            if (fileLocChar[i] == '+' || fileLocChar[i] == '-') {
                                if (i > 0) {
                                    if (latitude == null) {
                                        latitude = fileLoc.substring(0, i);
                                        longitude = fileLoc.substring(i, fileLocChar.length);
                                    } else {
                                        longitude = fileLoc.substring(latitude.length(), i);
                                        break;
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            try {
                                double dLatitude = Double.parseDouble(latitude);
                                double dLongitude = Double.parseDouble(longitude);

                                String addr = picDetailVos.get(selIndex).getLocalPicVo().getAddr();
                                if (TextUtils.isEmpty(addr)) {
                                    tvPicAddr.setVisibility(View.GONE);
                                    tvTopBarPicAddr.setVisibility(View.GONE);
                                } else {
                                    addr = addr.replace(",", "");
                                    if (addr.length() > 0) {
                                        if (addr.equals("null")) {
                                            tvPicAddr.setVisibility(View.GONE);
                                            tvTopBarPicAddr.setVisibility(View.GONE);
                                        } else {
                                            tvPicAddr.setText(addr);
                                            tvPicAddr.setVisibility(View.VISIBLE);
                                            tvTopBarPicAddr.setText(addr);
                                            tvTopBarPicAddr.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvPicAddr.setVisibility(View.GONE);
                                        tvTopBarPicAddr.setVisibility(View.GONE);
                                    }
                                }
                                // Video metadata gives signed degrees, so the reference letters
                                // come from the sign, with 0 counted as E or N.
                                String mGPSLongitudeRef, mGPSLatitudeRef;
                                if (dLongitude >= 0) {
                                    mGPSLongitudeRef = "E";
                                } else {
                                    mGPSLongitudeRef = "W";
                                }
                                if (dLatitude >= 0) {
                                    mGPSLatitudeRef = "N";
                                } else {
                                    mGPSLatitudeRef = "S";
                                }
                                tvPicPosition.setText(mGPSLongitudeRef + dLongitude + "，" + mGPSLatitudeRef + dLatitude);
                                tvPicAltitude.setVisibility(View.GONE);
                                llPicPosition.setVisibility(View.VISIBLE);
                                showPositionOnMap(dLongitude, dLatitude);
                                selPicLon = dLongitude;
                                selPicLat = dLatitude;
                                if (isNeedShowRadarBtn) {
                                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                        if (iLocalPicDetailPresenter == null) {
                                            iLocalPicDetailPresenter = new LocalPicDetailPresenterImpl(activity);
                                        }
                                        iLocalPicDetailPresenter.radarSearchLocalPicList(filePath, dLongitude, dLatitude);
                                    }
                                } else {
                                    llRadar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The retriever is released in finally, so it is released on every path,
                    // including early failures in setDataSource.
                    try {
                        retr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Hides the radar entry first; only the radar callbacks show it again for this item. Then it
     * sets the backup and collect icons from the current item and reloads its info.
     */
    private void refreshPicBackupState() {
        llRadar.setVisibility(View.GONE);
        String picName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();
        String filePathName = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        boolean isBackuped = picDetailVos.get(selIndex).getLocalPicVo().isBackuped();
        Uri uri = picDetailVos.get(selIndex).getLocalPicVo().getUri();
        if (isBackuped) {
            ivBackupedFlag.setImageResource(R.drawable.ic_backuped);
        } else {
            ivBackupedFlag.setImageResource(R.drawable.ic_menu_upload_white);
        }
        if (collectRecService.findCollectRec(filePathName) != null) {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_red);
        } else {
            ivCollect.setImageResource(R.drawable.ic_menu_collect_white);
        }
        refreshPicInfo(filePathName, uri);
    }

    /**
     * Videos get only video-to-GIF, GIFs get compress and edit, and other pictures get edit,
     * wallpaper and the detail top bar. The radar callbacks also change llDetailTopBar's
     * visibility.
     */
    private void updateBottomBar() {
        String picName = picDetailVos.get(selIndex).getLocalPicVo().getPicName();
        if (MediaFileUtil.isVideoFileByName(picName)) {
            ivGifCompress.setVisibility(View.GONE);
            ivVideoToGif.setVisibility(View.VISIBLE);
            ivImgEdit.setVisibility(View.GONE);
            llWallpaper.setVisibility(View.GONE);
            llDetailTopBar.setVisibility(View.GONE);
        } else if (MediaFileUtil.isGifPicFileByName(picName)) {
            ivGifCompress.setVisibility(View.VISIBLE);
            ivVideoToGif.setVisibility(View.GONE);
            ivImgEdit.setVisibility(View.VISIBLE);
            llWallpaper.setVisibility(View.GONE);
            llDetailTopBar.setVisibility(View.GONE);
        } else {
            ivGifCompress.setVisibility(View.GONE);
            ivVideoToGif.setVisibility(View.GONE);
            ivImgEdit.setVisibility(View.VISIBLE);
            llDetailTopBar.setVisibility(View.VISIBLE);
            llWallpaper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the status spacer, raises the browse bottom bar above the navigation bar and hides the
     * info container, so the panel starts closed.
     */
    private void initStatusBar() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams viewGroupLayoutParams = viewStatusBar.getLayoutParams();
        viewGroupLayoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(viewGroupLayoutParams);
        immersionBar.titleBar(R.id.toolbar).transparentBar().barColor(R.color.black).statusBarDarkFont(true).init();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llScanBottomBar.getLayoutParams();
        int navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity);
        layoutParams.bottomMargin = navigationBarHeight;
        llScanBottomBar.setLayoutParams(layoutParams);
        clDetailInfo.setVisibility(View.GONE);
    }

    public void gotoBuyMembershipPage() {
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    /**
     * Posts the event, then finishes. This screen also subscribes to that event, so finish is
     * called again when it is delivered.
     */
    public void gotoLoginPage() {
        EventBus.getDefault().post(new GotoLoginPageEvent());
        finish();
    }

    public void hidePicDetailInfoLayout() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Other classes can use this together with hidePicDetailInfoLayout to let a tap close the
     * panel.
     */
    public boolean isPicDetailInfoLayoutShow() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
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
                // Missing extras fall back to end 0 (reported as a parse failure), fps 10 and
                // qulity 2.
                long start_time = data.getLongExtra("start-time", 0);
                long end_time = data.getLongExtra("end-time", 0);
                int fps = data.getIntExtra("fps", 10);
                int qulity = data.getIntExtra("qulity", 2);
                createGifFromVideo(start_time, end_time, fps, qulity);
            }
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // A cancelled upload is handled like a successful one, provided it carries data with a
            // non-empty file_path_list.
            if ((resultCode == RESULT_OK && data != null)
                    || (resultCode == RESULT_CANCELED && data != null)) {
                List backupedPicPathList = data.getParcelableArrayListExtra("file_path_list");
                if (backupedPicPathList == null || backupedPicPathList.isEmpty()) {
                    return;
                }
                // Marks the current item as backed up and posts the uploaded paths to other
                // screens.
                picDetailVos.get(selIndex).getLocalPicVo().setBackuped(true);
                ivBackupedFlag.setImageResource(R.drawable.ic_backuped);

                FileUploadSucEvent fileUploadSucEvent = new FileUploadSucEvent(backupedPicPathList);
                EventBus.getDefault().post(fileUploadSucEvent);
                // A norraNoId extra means the upload started from an album share. The item is now
                // flagged as backed up, so shareToAlbum takes the server-check path.
                if (data.hasExtra("norraNoId")) {
                    int norraNoId = data.getIntExtra("norraNoId", 0);
                    shareToAlbum(norraNoId);
                }
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) {
            // Finishes the API 30+ delete in the same way as deleteLocalPic below API 30. The
            // difference is that the pager refreshes at once and the bottom bar updates only in
            // browse mode.
            if (resultCode == RESULT_OK) {
                picDetailVos.remove(selIndex);
                List<String> picPathList = new ArrayList<>();
                picPathList.add(toDelPicPath);
                if (picDetailVos.isEmpty()) {
                    EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
                    LoadingDialogManager.getInstance().dismiss();
                    finish();
                    return;
                }

                if (selIndex >= picDetailVos.size()) {
                    selIndex = picDetailVos.size() - 1;
                }

                isBecauseOfDelPic = true;
                picDetailVos.get(selIndex).setAnimOrientation(0);
                refreshPicBackupState();
                adapter.notifyDataSetChanged();
                if (scanMode == 0) {
                    updateBottomBar();
                }
                EventBus.getDefault().post(new DelLocalPicEvent(picPathList, activity));
            }
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon respon) {
        dismissLoading();
        // Return code 0 is success. Any other code shows the server's message instead of the
        // success toast.
        if (respon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * Only files the server reports as existing become album items, each with download and view
     * limits of 1. A width or height that fails to parse is left unset, but the item is still
     * added. When none exist, a not-backed-up toast ends the flow; otherwise the loading dialog
     * stays until the add-to-album callback.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> items = resp.getItems();
            List<AddPicToNorraNoItem> norraNoItemList = new ArrayList<>();
            List<String> nonExistEncodeNameList = new ArrayList<>();
            int size1 = items.size();
            for (int i = 0; i < size1; i++) {
                PicExistStatusItem item = items.get(i);
                if (item.isExist()) {
                    AddPicToNorraNoItem norraNoItem = new AddPicToNorraNoItem();
                    norraNoItem.setEncodeName(item.getEncodeName());
                    try {
                        norraNoItem.setHeight(Integer.parseInt(item.getHeight()));
                        norraNoItem.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    norraNoItem.setOriginalName(item.getOriginalName());
                    norraNoItem.setDownloadSrcLimit(1);
                    norraNoItem.setScanSrcLimit(1);
                    norraNoItem.setModifiedTime(item.getModifiedTime());
                    norraNoItem.setAddr(item.getAddr());
                    norraNoItemList.add(norraNoItem);
                } else {
                    nonExistEncodeNameList.add(item.getEncodeName());
                }
            }
            if (norraNoItemList.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoading();
            } else {
                iLocalPicSharePresenter.addPicListToNorraNo(norraNoId, norraNoItemList);
            }
        } else {
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(ContentInsertImgEvent event) {
        // Enabled only by the intent flag. It re-syncs the transition name and reposts the current
        // item to the ScanLocalPicDetailEvent listeners.
        if (!isNeedListenContentInsertImgEvent) {
            return;
        }

        String picPath = picDetailVos.get(selIndex).getLocalPicVo().getPicPath();
        PicPosition picPosition = CityUtils.findPosi(localAllPicsVos, picPath);
        if (picPosition != null) {
            int grpPosi = picPosition.getGrpPosi();
            int childPosi = picPosition.getChildPosi();

            //记住返回前列表滚动到第几组第几列
            if (grpPosi >= 0 && childPosi >= 0) {
                ViewCompat.setTransitionName(viewPager, "picgp" + grpPosi + "cp" + childPosi);
            }
        }

        ScanLocalPicDetailEvent scanLocalPicDetailEvent = new ScanLocalPicDetailEvent(picDetailPageEnter, picPath);
        EventBus.getDefault().post(scanLocalPicDetailEvent);
    }

    /**
     * Reads the intent flags, with defaults matching the field initialisers, before initUi,
     * because initUi branches on scanMode. EventBus registration comes last. On registration
     * EventBus delivers the pending sticky LocalPicDetailListEvent right away, which needs the
     * views and listeners already built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pic_detail);
        activity = this;
        if (getIntent().hasExtra("picDetailPageEnter")) {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }
        if (getIntent().hasExtra("isNeedListenContentInsertImgEvent")) {
            isNeedListenContentInsertImgEvent = getIntent().getBooleanExtra("isNeedListenContentInsertImgEvent", false);
        }

        if (getIntent().hasExtra("isNeedShowRadarBtn")) {
            isNeedShowRadarBtn = getIntent().getBooleanExtra("isNeedShowRadarBtn", true);
        }

        if (getIntent().hasExtra("isNeedFinishAnimal")) {
            isNeedFinishAnimal = getIntent().getBooleanExtra("isNeedFinishAnimal", true);
        }

        if (getIntent().hasExtra("scanMode")) {
            scanMode = getIntent().getIntExtra("scanMode", 0);
            if (scanMode == 2) {
                mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
            }
        }
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        initUi();
        iLocalPicSharePresenter = new SharePicPresenterImpl(LocalPicDetailActivity.this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDeleteMelveBexPicFail(String msg) {
        showToast(msg);
        dismissLoading();
    }

    /**
     * Last step of removing a backup: it clears the item's flag and icon, deletes the local backup
     * record for the encode name and tells other screens.
     */
    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon baseRespon) {
        dismissLoading();
        if (baseRespon.getRetCode() == 0) {
            picDetailVos.get(selIndex).getLocalPicVo().setBackuped(false);
            ivBackupedFlag.setImageResource(R.drawable.ic_menu_upload_white);
            String picEncodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
            BackupedPicService.getInstance(activity).deleteRecByEncodeName(picEncodeName);
            DelMelveBexSinglePicEvent delMelveBexSinglePicEvent = new DelMelveBexSinglePicEvent(picEncodeName);
            EventBus.getDefault().post(delMelveBexSinglePicEvent);
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    /**
     * Unregisters from EventBus and destroys the map view. Resetting isInitOk lets a sticky event
     * build the list again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        isInitOk = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so it never reaches the default
        // finish and only goes through handleBackPressed.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Handled once per instance. The sticky event is removed afterwards so a later instance of
     * this screen does not receive the same list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicDetailListEvent(LocalPicDetailListEvent event) {
        if (isInitOk) {
            return;
        }
        localAllPicsVos = event.getLocalAllPicsVos();
        initPicList(event.getGrpPosi(), event.getChildPosi());
        isInitOk = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A similar local picture shows the radar entry. Otherwise, for a logged-in user whose cloud
     * holds files, a private search runs, keyed by a 16-character MD5 of the path and the current
     * coordinates.
     */
    @Override
    public void onRadarSearchLocalPicCompleted(boolean existSimilarPic) {
        if (existSimilarPic) {
            llDetailTopBar.setVisibility(View.VISIBLE);
            llRadar.setVisibility(View.VISIBLE);
        } else {
            if (ActiveTimeManager.getInstance().isLoginedStatus()) {
                //查询个人相册是否有相类似的图片
                if (CustomApp.getInstance().getCloudPicFilesLen() > 0) {
                    String picEncodeName = picDetailVos.get(selIndex).getLocalPicVo().getEncodeName();
                    String picPathMd5 = Md5Util.getMD5By16Bit(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
                    iLocalPicDetailPresenter.radarSearchPrivatePicList(picPathMd5, picEncodeName, selPicLon, selPicLat);
                }
            }
        }
    }

    @Override
    public void onRadarSearchMelveBexPicSummaryFail(String msg) {

    }

    /**
     * Every result is cached in CustomApp, but the UI changes only when the result's path hash
     * matches the item now shown, so a late result cannot change another page. The top bar is
     * hidden only when the wallpaper entry, which shares it, is hidden too.
     */
    @Override
    public void onRadarSearchMelveBexPicSummarySuc(RadarSearchPicSummaryDataResp resp) {
        if (resp.getRetCode() == 0) {
            boolean isNearbyPics = resp.isExistNearbyPics();
            String targetPicPathMd5 = resp.getTargetPicPathMd5();
            RadarSearchResultItem radarSearchResultItem = new RadarSearchResultItem(targetPicPathMd5, isNearbyPics);
            CustomApp.getInstance().addRadarSearchResultItem(radarSearchResultItem);

            String currentPicPathMd5 = Md5Util.getMD5By16Bit(picDetailVos.get(selIndex).getLocalPicVo().getPicPath());
            if (currentPicPathMd5.equals(targetPicPathMd5)) {
                if (isNearbyPics) {
                    llDetailTopBar.setVisibility(View.VISIBLE);
                    llRadar.setVisibility(View.VISIBLE);
                } else {
                    llRadar.setVisibility(View.GONE);
                    if (llWallpaper.getVisibility() == View.GONE) {
                        llDetailTopBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Restarts the screen instead of restoring it. The picture list comes only from the sticky
     * event, which was removed after its first delivery.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restartActivity(activity);
    }

    /**
     * Resumes the map. For non-video items it closes any popup left showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (picDetailVos == null) {
            return;
        }
        LocalPicVo localPicVo = picDetailVos.get(selIndex).getLocalPicVo();
        if (localPicVo == null) {
            return;
        }
        if (MediaFileUtil.isVideoFileByName(localPicVo.getPicName())) {
            return;
        }
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String msg) {
        showToast(msg);
        dismissLoading();
    }

    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon baseRespon, String picEncodeName) {
        if (baseRespon.getRetCode() == 0) {
            // Second step of removing a backup; loading stays shown until an
            // onDeleteMelveBexPic callback runs.
            iLocalPicDetailPresenter.deletePrivatePic(picEncodeName);
        } else {
            showToast(baseRespon.getRetMsg());
            dismissLoading();
        }

    }

    /**
     * The whole LocalPicVo is passed to the player as the "pic" extra.
     */
    public void playVideoFile(LocalPicVo picVo) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", picVo);
        activity.startActivity(intent);
    }

    /**
     * A tap closes an open info panel. Otherwise it toggles the bars, but only in browse mode.
     */
    public void processOnPicItemClickListener() {
        if (isPicDetailInfoLayoutShow()) {
            hidePicDetailInfoLayout();
        } else {
            if (!(scanMode == 1 || scanMode == 2)) {
                toggleFullScreen();
            }
        }
    }

    public void processOnPicItemLongClickListener() {
        showPicDetailInfoLayout();
    }

    public void processOnVideoFlagBtnClickListener(LocalPicVo picVo) {
        playVideoFile(picVo);
    }

    /**
     * Makes the container visible first and posts the expansion, so it runs after the now-visible
     * container has been laid out.
     */
    public void showPicDetailInfoLayout() {
        if (selPicLon > 0) {
            clDetailInfo.setVisibility(View.VISIBLE);
            clDetailInfo.post(new Runnable() {
                @Override
                public void run() {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        } else {
            clDetailInfo.setVisibility(View.VISIBLE);
            clDetailInfo.post(new Runnable() {
                @Override
                public void run() {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }
}
