/*
 * Shows the pictures of one cloud album in a swipeable pager, one at a time. A bottom sheet holds
 * the picture's metadata: date, lunar date, size, camera settings and a GPS position on a Baidu
 * map. The bars offer share, add-to-album, delete or remove, download, wallpaper, radar search and
 * view-source or play actions. The picture list arrives as a sticky EventBus event after onCreate
 * has built the views, map and presenter. initViewPager then fills picDetailVos and selIndex,
 * which almost every other method reads to find the current item. Server work goes through
 * PicDetailPresenter, and its PicDetailView callbacks update the list, the app-wide state in
 * CustomApp and other screens via events.
 */
package com.mx.brivotor.moudle.cloud.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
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
import androidx.viewpager.widget.ViewPager;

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
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.LoadImgVideoFilesEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RmvMelveBexSinglePicEvent;
import com.mx.brivotor.events.ScanCloudPicDetailEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.picsearch.view.SearchPicActivity;
import com.mx.brivotor.moudle.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.moudle.wallpaper.view.SetWallpaperActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.PicListViewPager;
import com.mx.brivotor.widget.imageview.TouchImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import account.UserInfoManager;
import adapter.PicDetailAdapter;
import calendar.LunarCalendar;
import contract.PicDetailView;
import database.BackupedPicService;
import dialog.CommonDialog;
import dialog.ConfirmDialog;
import helper.EditTextInputFilters;
import helper.MediaStoreHelper;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import maps.CoordinateConverter;
import maps.MapStyleUtil;
import membership.ActiveTimeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import popup.AddToAlbumMenu;
import popup.AlbumMenuItem;
import presenter.PicDetailPresenter;
import presenter.PicDetailPresenterImpl;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import share.ShareAlbumPickerDialog;
import toast.ToastUtils;
import utils.FileCopyUtil;
import utils.FileSizeUtils;
import utils.MediaFileUtil;
import utils.PermissionConstants;
import utils.ScreenUtils;
import utils.TimeUtils;
import utils.ViewAnimUtil;
import vo.PicDetailVo;
import vo.MelveBexPicVo;

/**
 * Picture detail page of a private cloud album.
 */

public class CloudPrivatePicDetailActivity extends BaseActivity implements PicDetailView, EasyPermissions.PermissionCallbacks {
    public ImageButton ibBack ;//back button
    public LinearLayout
            llBottomBar, //bottom bar

            llShare,     //share button
            llAttribute, //show picture attributes
            llDetailInfo ,//detail panel
            llWallpaper , //wallpaper
            llRadar ,//find photos taken at the same place
            llPicPosition ,//shooting location
            llCamera,//camera model
            llPicDate,//date
            llAddTo,//add to private album
            llScanSrc,//view source file or play video
            llDetailTopBar, //top bar of the detail panel

            llDel,//delete button
            llRmv;//remove button
    public ImageView ivScanSrc, ivDownload;//view source icon, download icon
    public TextView tvScanSrc, tvPicDate, tvPicDateSub, tvCameraBrandSub, tvUploadTime,//upload time
            tvCameraBrand, tvPicAltitude, tvPicPosition, tvPicName, tvPicNameSub, tvPicAddr,
            tvPicChineseCalendarDate
            ;//lunar calendar date
    public RelativeLayout rlTopBar, //action bar
            rlContainer;//root container

    public View viewStatusBar;

    public CoordinatorLayout clDetailInfo;

    /**
     * Resumes the postponed enter transition only for the page whose index equals selIndex, so a
     * neighbour page built offscreen cannot start the shared-element animation early.
     */
    public void processTransition(View contentView , int index){
        if(index ==selIndex) {
            startTransitionWhenReady(contentView);
        }
    }

    public TextView tvDownloaded , tvTopBarPicDate ,tvTopBarPicAddr ;
    public ListPopupWindow listPopupWindow;

    public TextureMapView mapView ;
    public PicListViewPager viewPager;

    /**
     * Read from the "albumInfo" extra and required to be non-null. Its album name decides in
     * initUi whether delete or remove is offered. It is also the name given to AddToAlbumMenu and
     * the album that removePic removes from.
     */
    public CloudMelveBexVo  albumVo;//album info


    //all pictures of the list
    public List<PicDetailVo> picDetailVos ;
    /**
     * Created in onCreate before EventBus registration. All server calls (add, create, existence
     * check, share, remove, delete, radar search) go through it and report back through the
     * PicDetailView callbacks further down.
     */
    public PicDetailPresenter iPresenter;
    /**
     * External storage root; setScanSrcBtnUseable swaps this prefix for a fixed label when it
     * shows a downloaded file's path.
     */
    public String sdCardDirPath ;
    /**
     * Public Pictures directory plus a "brivotor" folder, set in initViewPager. Every "already
     * downloaded?" check looks here for the picture's original file name.
     */
    public String qyPicturesDirPath ;
    /**
     * Set by bindPicInfo only for nonzero coordinates and reset to 0.0 each time a swipe settles.
     * The radar button passes them to SearchPicActivity.
     */
    public double selPicLon, selPicLat ;//longitude, latitude
    /**
     * Index into picDetailVos of the page on screen; onPageSelected moves it, and nearly every
     * action treats the item at this index as the current picture.
     */
    public int selIndex ;
    /**
     * Holds this activity so anonymous listeners can pass it as a Context without qualifying this.
     */
    public CloudPrivatePicDetailActivity activity;

    /**
     * Created anew each time the add-to menu opens. onCreateMelveBexSuc adds a new album to it,
     * and the upgrade and expired dialogs dismiss it before opening MembershipActivity.
     */
    public AddToAlbumMenu addToMelveBexPop ;

    public PicDetailAdapter adapter;
    public BaiduMap baiduMap ;

    /**
     * Taken from the "picDetailPageEnter" extra, 0 when absent, and sent unchanged in every
     * ScanCloudPicDetailEvent.
     */
    public int picDetailPageEnter;

    public int getSelIndex() {
        return selIndex;
    }

    /**
     * One marker icon shared by every showMapMarker call.
     */
    public BitmapDescriptor posiBmp = BitmapDescriptorFactory
            .fromResource(R.drawable.positioning);

    /**
     * Bound to llDetailInfo in initUi. STATE_EXPANDED means the detail panel is open, and back,
     * swipe-down and single taps test for it first so they close the panel before doing anything
     * else.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Request code for EditImageActivity; onActivityResult saves the edited file only when this
     * code returns with RESULT_OK.
     */
    public final int REQ_CODE_EDIT_IMG = 10001;

    public boolean isBecauseOfDelPic = false;
    /**
     * Makes onPicDetailListEvent build the pager only once per instance, even if the sticky event
     * is delivered again; onDestroy resets it.
     */
    public boolean isInitOk = false ;
    /**
     * What code that loadGifHandler clears after handling a message, so duplicate queued loads are
     * dropped.
     */
    public final int WHAT_LOAD_GIF = 10001;
    //whether the button for photos taken at the same place is shown
    public boolean isNeedShowRadarBtn = true ;

    /**
     * Action codes passed through downloadSrcImg and the adapter. downloadSrcSuc uses them to
     * choose what opens once the original file is local: the editor, the wallpaper screen or the
     * video player. 0 means nothing follows the load.
     */
    public final int ACTION_EDIT = 1 ;
    public final int ACTION_SET_WALLPAPER = 2;
    public final int ACTION_PLAY_VIDEO_FILE = 3;

    /**
     * Any message loads the current item's source with no follow-up action, then removes pending
     * WHAT_LOAD_GIF messages. Returning false also lets the Handler's own handleMessage run.
     */
    public final Handler loadGifHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            downloadSrcImg(false, 0);
            loadGifHandler.removeMessages(WHAT_LOAD_GIF);
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_private_pic_detail);
        activity = this;

        // Without the extra, picDetailPageEnter keeps its default of 0.
        if (getIntent().hasExtra("picDetailPageEnter")) {
            picDetailPageEnter = getIntent().getIntExtra("picDetailPageEnter", 0);
        }

        if (getIntent().hasExtra("isNeedShowRadarBtn")){
            isNeedShowRadarBtn = getIntent().getBooleanExtra("isNeedShowRadarBtn" , true);
        }
        // albumVo must be read before initUi, which reads its album name to choose between the
        // delete and remove buttons.
        albumVo = getIntent().getParcelableExtra("albumInfo");
        sdCardDirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();

        // initUi builds views, listeners, bars, map and bottom sheet; everything the sticky event
        // handler touches except the presenter exists after this call.
        initUi();

        iPresenter=new PicDetailPresenterImpl(this);
        // Registration comes last because the sticky MelveBexPicDetailListEvent is delivered
        // as soon as this subscriber registers. Its handler builds the pager, binds the map and
        // may call iPresenter, so the views, the map and the presenter must already exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Reacts only to request 20002, and only if write-storage is among the granted permissions. It
     * posts LoadImgVideoFilesEvent and does not retry the download that triggered the request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if(requestCode==20002){
            if(perms!=null && perms.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    /**
     * On denial of request 20002, shows the EasyPermissions settings dialog with the same code.
     * Returning from the settings screen arrives in onActivityResult, which checks storage
     * permission again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if(requestCode== 20002){
            new AppSettingsDialog.Builder(this)
                    .setTitle("\u6743\u9650\u5df2\u7ecf\u88ab\u60a8\u62d2\u7edd")
                    .setRationale("\u8be5\u5e94\u7528\u7a0b\u5e8f\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650")
                    .setRequestCode(20002)
                    .setNegativeButton("\u53d6\u6d88")
                    .setPositiveButton("\u786e\u5b9a")
                    .build()
                    .show();
        }
    }

    /**
     * EasyPermissions maps the raw result to onPermissionsGranted or onPermissionsDenied on this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);

    }

    /**
     * Forwards the lifecycle to the map view. Once the list has loaded, it switches to the
     * no-bars, full-screen look if the top bar is visible, and closes an open list popup. The
     * bar-hiding steps match hideTitleBarAndBottomBar.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }


        // Before the sticky list event has been handled, there is no picture to adjust the bars
        // for.
        if(picDetailVos==null){return;}
        // Relies on selIndex being a valid index into picDetailVos.
        if(picDetailVos.get(selIndex).getMelveBexPicVo()==null){return;}


        if (rlTopBar.getVisibility() == View.VISIBLE) {
            rlTopBar.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
            lp.height = 0;
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            immersionBar
                    .titleBar(R.id.toolbar, false)
                    .transparentBar()
                    .navigationBarColor(R.color.black)
                    .transparentNavigationBar().init();
        }
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The Baidu map view needs its host's pause, resume and destroy calls forwarded to it.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Changes the bottom bar only when index is the current page, so a late call for another page
     * leaves it untouched. Videos get a white play label. Pictures get a grey source icon once the
     * full original is loaded (isSrcImg) and a white one while it is not. fileName is a full path,
     * and the download icon or the downloaded label shows according to isDownloaded.
     */
    public void setScanSrcBtnUseable(int index, boolean isDownloaded, String fileName) {
        if (index == selIndex) {
            if (MediaFileUtil.isVideoFile(fileName)) {
                tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                ivScanSrc.setImageResource(R.drawable.ic_menu_play_white);
                tvScanSrc.setText(R.string.play);
            } else {
                if(picDetailVos.get(selIndex).isSrcImg()) {
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_gray));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_unable);
                }else{
                    tvScanSrc.setTextColor(getResources().getColor(R.color.txt_white));
                    ivScanSrc.setImageResource(R.drawable.ic_menu_src_white);
                }
                tvScanSrc.setText(R.string.scan_src_img);
            }

            if (isDownloaded) {
                ivDownload.setVisibility(View.GONE);
                tvDownloaded.setVisibility(View.VISIBLE);
                // The storage-root prefix of the path is swapped for a fixed label, so the shown
                // name reads relative to internal storage.
                tvPicName.setText(fileName.replace(sdCardDirPath, "\u5185\u90e8\u5b58\u50a8"));
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                tvDownloaded.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles two callers: the image editor, whose output is saved only on RESULT_OK, and the app
     * settings screen opened after a storage denial, after which the permission is checked again
     * before posting LoadImgVideoFilesEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_EDIT_IMG) {
            if (resultCode == RESULT_OK) {
                handleImageEditResult(data);
            }
        }else if(requestCode== 20002){
            if(PermissionConstants.hasStoragePermission(this)) {
                EventBus.getDefault().post(new LoadImgVideoFilesEvent());
            }
        }
    }

    /**
     * Returns true for every key code, so no key reaches the default handling. Back runs exitPage
     * instead of finishing directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return true;
    }

    /**
     * A first back press collapses an open detail panel, and only a later one leaves. On leaving,
     * the current picture's encode name is returned as the "encodeName" result extra and stored in
     * CustomApp. The current page then fades while the shared-element return transition runs on
     * Lollipop and later; older versions just finish.
     */
    private void exitPage() {
        // A second back press during finishing does nothing.
        if (isFinishing()) {
            return;
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            Intent data = new Intent();
           if(picDetailVos!=null && !picDetailVos.isEmpty()) {
               String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
               data.putExtra("encodeName", encodeName);
               setResult(RESULT_OK, data);
               CustomApp.getInstance().setExitCloudPicEncodeName(encodeName);
           }
            // The return transition matches the pager by the name "pic", so the name is set again
            // right before finishing.
            ViewCompat.setTransitionName(viewPager, "pic");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fadeOutCurrentPic();
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * Fades out the current picture before the exit transition.
     */
    private void fadeOutCurrentPic() {
        if(picDetailVos==null ||picDetailVos.isEmpty())return ;
        if(picDetailVos.get(selIndex).getMelveBexPicVo()==null)return ;
        // Finds the page view by its encode-name tag. If no view carries that tag, nothing fades
        // and the transition still runs. The fade goes to 0.1 alpha over 300 ms.
        String tag = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        View childView = viewPager.findViewWithTag(tag);
        if (childView != null) {
            childView.animate().setDuration(300).alpha(0.1f).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sticky and normal event delivery before the map view is destroyed.
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        isInitOk=false;
    }

    /**
     * Only binds view fields; listeners, bar sizing and visibility are set afterwards in initUi.
     */
    private void findViews() {
        rlContainer = findViewById(R.id.rl_container);
        viewStatusBar = findViewById(R.id.toolbar);
        ibBack = findViewById(R.id.ib_back);
        ivDownload = findViewById(R.id.iv_download);
        tvDownloaded = findViewById(R.id.tv_downloaded);
        rlTopBar = findViewById(R.id.rl_top_bar);
        tvTopBarPicDate = findViewById(R.id.tv_top_bar_date);
        tvTopBarPicAddr = findViewById(R.id.tv_top_bar_addr);

        viewPager = findViewById(R.id.vp);

        llBottomBar = findViewById(R.id.ll_bottom_bar);
        llShare = findViewById(R.id.ll_share);
        llAddTo = findViewById(R.id.ll_add_to);
        llScanSrc = findViewById(R.id.ll_scan_src);
        ivScanSrc=findViewById(R.id.iv_scan_src);
        tvScanSrc=findViewById(R.id.tv_scan_src);
        llDel = findViewById(R.id.ll_del);
        llRmv = findViewById(R.id.ll_rmv);

        clDetailInfo = findViewById(R.id.cl_detail_info);

        llDetailInfo = findViewById(R.id.ll_detail_info);


        llPicDate = findViewById(R.id.ll_info_date);
        tvPicDate = findViewById(R.id.tv_info_date);
        tvPicChineseCalendarDate=findViewById(R.id.tv_info_chinese_calendar_date);
        tvPicDateSub = findViewById(R.id.tv_info_date_sub);
        tvPicName=findViewById(R.id.tv_info_name);
        tvPicNameSub = findViewById(R.id.tv_info_name_sub);
        tvUploadTime = findViewById(R.id.tv_info_upload_time);

        llCamera = findViewById(R.id.ll_info_camera);
        tvCameraBrand = findViewById(R.id.tv_info_brand);
        tvCameraBrandSub = findViewById(R.id.tv_info_brand_sub);

        llPicPosition =findViewById(R.id.ll_info_position);
        tvPicAddr = findViewById(R.id.tv_info_addr);
        tvPicPosition = findViewById(R.id.tv_info_position);
        tvPicAltitude = findViewById(R.id.tv_info_altitude);
        mapView = findViewById(R.id.map);

        llAttribute =findViewById(R.id.ll_attribute);

        llDetailTopBar =findViewById(R.id.ll_detail_top_bar);
        llWallpaper = findViewById(R.id.ll_wallpaper);
        llRadar = findViewById(R.id.ll_radar);
    }

    /**
     * Starts the external editor on imgPath with an output PNG in the cache's img/edit folder. The
     * file is named with the pattern yyyyMMdd_HHmmss in local time. The result returns to
     * onActivityResult under REQ_CODE_EDIT_IMG.
     */
    private void openImageEditor(String imgPath) {
        String out = activity.getExternalCacheDir().getAbsolutePath() + "/img/edit";
        File fileOut = new File(out);
        if (!fileOut.exists()) {
            fileOut.mkdirs();
        } else {
            if (!fileOut.isDirectory()) {
                fileOut.mkdirs();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String dateStr = sdf.format(new Date());
        String outFile = out + "/" + dateStr + ".png";
        EditImageActivity.start(this, imgPath, outFile, REQ_CODE_EDIT_IMG);
    }


    /**
     * Reads the editor's "extra_output" path and registers that file in the system media store
     * under Pictures. It then toasts the parent folder of the returned media path, with the
     * storage root replaced by a fixed label.
     */
    private void handleImageEditResult(Intent data) {
        String outPath =  data.getStringExtra("extra_output");
        String mediaPath = MediaStoreHelper.getInstance().insertImgToSystemMediaDb(activity,outPath, Environment.DIRECTORY_PICTURES);
        File tmp=new File(mediaPath);

        String baseSdDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        showToast("\u5df2\u4fdd\u5b58\u81f3 "+tmp.getParent().replace(baseSdDirPath,"\u5185\u90e8\u5b58\u50a8"));
    }


    /**
     * Opens the album menu over the root container, passing the current album name. Item type 0
     * adds the current picture to the chosen existing album, type 1 opens the create-album dialog,
     * and other types are ignored.
     */
    private void addToMelveBex(){
        String albumName =albumVo.getAlbumName();
        addToMelveBexPop = new AddToAlbumMenu(activity ,albumName);
        addToMelveBexPop.showMenu(rlContainer, new AddToAlbumMenu.AlbumMenuClickListener() {
            @Override
            public void onItemClick(AlbumMenuItem albumMenuItem) {
                int itemType=albumMenuItem.getItemType();
                if(itemType==0){
                    addPicToMelveBexByName(albumMenuItem.getMelveBexItem().getAlbumName());
                }else if(itemType==1){
                    showCreateAlbumDialog();
                }
            }
        });
    }

    /**
     * The presenter takes a list of encode names, so the single current picture is wrapped in a
     * one-element list.
     */
    private void addPicToMelveBexByName(String albumName){
        List<String> picEncodeNameList = new ArrayList<>();
        picEncodeNameList.add(picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName());
        iPresenter.addPicToMelveBex(picEncodeNameList , albumName);

    }

    /**
     * Builds one PicDetailVo per MelveBexPicVo and wires the adapter, page listeners and swipe
     * gestures. It postpones the enter transition until processTransition sees the selected page,
     * then binds the first page. A null or empty list returns after only storing selIndex, which
     * leaves picDetailVos null; the null checks in other methods rely on that.
     */
    private void initViewPager(int selIndex ,List<MelveBexPicVo> melveBexPicVoList) {
        this.selIndex=selIndex;
        if(melveBexPicVoList ==null || melveBexPicVoList.isEmpty()){return;}

        // Downloaded originals are kept in this folder under their original names, and each
        // download and "is it local" check builds its path from it.
        qyPicturesDirPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "brivotor";
        picDetailVos = new ArrayList<>();
        for (int i = 0; i < melveBexPicVoList.size(); i++) {
            MelveBexPicVo melveBexPicVo=melveBexPicVoList.get(i);

            PicDetailVo vo = new PicDetailVo();
            vo.setMelveBexPicVo(melveBexPicVo);

            // Every item starts with animation orientation 0.
            vo.setAnimOrientation(0);
            picDetailVos.add(vo);
        }

        // A tap on the picture inside the adapter runs the same action as the view-source button.
        adapter = new PicDetailAdapter(activity
                , picDetailVos, new PicDetailAdapter.ImageClickListener() {
            @Override
            public void onClick(int animOrientation) {
                playVideoOrDownload();

            }
        });

        viewPager.setAdapter(adapter);

        // With a limit of 1, only the current page and its direct neighbours keep their views,
        // which bounds what fadeOutCurrentPic can find by tag.
        viewPager.setOffscreenPageLimit(1);

        // setCurrentItem runs before the page listener is attached, so the starting position
        // raises no onPageSelected. The refreshCurrentPic call at the end binds it instead.
        viewPager.setCurrentItem(this.selIndex);
        // the shared element transition needs this name
        ViewCompat.setTransitionName(viewPager, "pic");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only moves the index here; the heavier rebinding waits until scrolling stops.
                CloudPrivatePicDetailActivity.this.selIndex=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. Once a swipe settles, the old coordinates are cleared
                // before bindPicInfo may set new ones, the new page is bound, and a
                // ScanCloudPicDetailEvent with the shown picture's encode name is posted.
                if(state==0) {
                    selPicLon=0.0d;
                    selPicLat =0.0d;
                    refreshCurrentPic();
                    String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                    ViewCompat.setTransitionName(viewPager, "pic");
                    EventBus.getDefault().post(new ScanCloudPicDetailEvent(picDetailPageEnter , encodeName));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(isBecauseOfDelPic){
                    isBecauseOfDelPic=false;
                }
            }
        });

        // Swipe down closes an open panel, and otherwise exits, but not while the picture is
        // zoomed. A current scale more than 0.01 from the original scale counts as zoomed, e.g.
        // original 1.0 and current 1.5 differ by 0.5, so the swipe is ignored. An original scale
        // of 0 means none recorded yet and counts as unzoomed.
        viewPager.setOnSlideEventListener(new PicListViewPager.OnSlideEventListener() {
            @Override
            public void onUpToDown() {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                    float curScale = picDetailVos.get(selIndex).getCurScale();
                    if (originalScale != 0 && Math.abs(curScale - originalScale) >= 0.01f) {
                        return;
                    }
                    exitPage();
                }

            }

            @Override
            public void onDownToUp() {
                // Swipe up opens the detail panel under the same unzoomed test that swipe down
                // uses, written here as its negation.
                float originalScale = picDetailVos.get(selIndex).getOriginalScale();
                float curScale = picDetailVos.get(selIndex).getCurScale();
                if (originalScale == 0 || Math.abs(curScale - originalScale) < 0.01f) {
                    showPicDetailInfoLayout();
                }
            }
        });

        // Holds the enter transition until the selected page is laid out;
        // startTransitionWhenReady, reached through processTransition, releases it.
        ActivityCompat.postponeEnterTransition(this);

        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
            }
        });

        // Binds the starting page, since no idle scroll state fires for it.
        refreshCurrentPic();

    }

    /**
     * Turns the map into a static preview: every gesture is off, a custom style from MapStyleUtil
     * applies when its file path is non-null, and one of the map's built-in child views is hidden.
     */
    private void initMap(){
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // disable all gestures
        uiSettings.setAllGesturesEnabled(false);
        // disable overlooking gestures
        uiSettings.setOverlookingGesturesEnabled(false);
        // disable rotate gestures
        uiSettings.setRotateGesturesEnabled(false);
        // disable zoom gestures
        uiSettings.setZoomGesturesEnabled(false);
        String styleFilePath =  MapStyleUtil.getCustomStyleFilePath(activity);
        if (styleFilePath != null) {
            mapView.setMapCustomStylePath(styleFilePath);
            mapView.setMapCustomStyleEnable(true);
        }
        // hide the map's logo / zoom controls
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs in a fixed order: views first, then listeners, bar styling, status-bar sizing, map,
     * bottom sheet and the list popup, and finally the delete or remove choice from albumVo.
     */
    private void initUi() {
        findViews();
        setClickListeners();
        rlTopBar.setVisibility(View.VISIBLE);
        llBottomBar.setVisibility(View.VISIBLE);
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
        // initStatusBar below repeats this sizing and also calls setLayoutParams so the new height
        // is applied.
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusBarHeight;

        initStatusBar();
        initMap();

        // create the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(llDetailInfo);
        // When the sheet collapses, the coordinator holding it is hidden. showPicDetailInfoLayout
        // makes it visible again before expanding.
        bottomSheetBehavior
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            clDetailInfo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });

        listPopupWindow=new ListPopupWindow(this);

        // In the album whose name equals the "all" string only delete is offered. In any other
        // album only remove shows, and its dialog can still delete. Exactly one of the two buttons
        // is visible.
        if(albumVo.getAlbumName().equals(getString(R.string.all))){
            llDel.setVisibility(View.VISIBLE);
            llRmv.setVisibility(View.GONE);
        }else{
            llDel.setVisibility(View.GONE);
            llRmv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wraps the path and name in a LocalPicVo, the object VideoPlayerActivity receives in its
     * "pic" extra.
     */
    private void playLocalVideo(String picUrl,String picEncodeName) {
        LocalPicVo pic=new LocalPicVo();
        pic.setPicPath(picUrl);
        pic.setPicName(picEncodeName);
        playVideoFile(pic);
    }

    /**
     * Fills the detail panel and top bar for the picture at selIndex from its MelveBexPicVo and
     * PicSubInfo. With PicSubInfo, it rewrites the date, lunar date, name, size, upload time,
     * camera row and GPS block. Without it, only camera and position are hidden, and the date,
     * name and upload-time views are not touched. Last, the panel's top bar shows only if the
     * wallpaper or radar button is visible.
     */
    private void bindPicInfo() {
        MelveBexPicVo melveBexPicVo = picDetailVos.get(selIndex).getMelveBexPicVo();
        String picOriginalName = melveBexPicVo.getPicOriginalName();
        String picEncodeName = melveBexPicVo.getPicEncodeName();
        boolean isExistNearbyPics=melveBexPicVo.isExistNearbyPics();
        long fileLen = melveBexPicVo.getFileLen();
        String fileModTime = melveBexPicVo.getModifiedTime();
        String uploadTime = melveBexPicVo.getUploadTime();

        PicSubInfo picSubInfo = melveBexPicVo.getPicSubInfo();
        if (picSubInfo != null) {
            String height = null, width = null ;
            // Width and height count only as a pair; if either is empty, both stay null and only
            // the file size is shown.
            if(!TextUtils.isEmpty(picSubInfo.getIl()) && !TextUtils.isEmpty(picSubInfo.getIw())){
                height = picSubInfo.getIl();
                width = picSubInfo.getIw();
            }

            // getDateTime must begin with eight digits: characters 0 to 3 are the year, 4 and 5
            // the month, 6 and 7 the day. The substring and parseInt calls below throw on a
            // shorter or non-numeric value.
            String picTime = melveBexPicVo.getDateTime();
            String picDate=TimeUtils.formatCloudFileDate(picTime);
            tvPicDate.setText(picDate);
            tvTopBarPicDate.setText(picDate);


            String year=picTime.substring(0,4);
            String month=picTime.substring(4,6);
            String day=picTime.substring(6,8);

            // The lunar text is a fixed prefix, the lunar month, a month marker and the lunar day,
            // plus a space and the solar term when that term is non-empty.
            LunarCalendar lunarCalendar= LunarCalendar.obtainCalendar(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
            String solarTerm=lunarCalendar.getSolarTerm();
            String chineseCalendarDate="\u519c\u5386"+lunarCalendar.getLunarMonth()+"\u6708"+lunarCalendar.getLunarDay();
            if(!TextUtils.isEmpty(solarTerm)){
                chineseCalendarDate=chineseCalendarDate+" "+solarTerm;
            }

            tvPicChineseCalendarDate.setText(chineseCalendarDate);

            // fileModTime uses the same compact layout: characters 8 and 9 give the hour and 10
            // and 11 the minute, shown after the weekday.
            String week = TimeUtils.ssDateToWeek(fileModTime);
            String hour = fileModTime.substring(8, 10);
            String miniute = fileModTime.substring(10, 12);

            this.tvPicDateSub.setText(week + " " + hour + ":" + miniute);
            this.tvPicName.setText(picOriginalName);
            String photoSize;

            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(width)) {
                // Dimension values may carry a "pixels" suffix, which is removed before display.
                if (height.contains("pixels")) {
                    height = height.replace("pixels", "");
                }
                if (width.contains("pixels")) {
                    width = width.replace("pixels", "");
                }
                // A "0" in either dimension counts as unknown, so only the formatted file length
                // is shown.
                if (height.equals("0") || width.equals("0")) {//file size only, e.g. 483.61KB
                    photoSize = FileSizeUtils.formetFileSize(fileLen);
                    tvPicNameSub.setText(photoSize);
                } else {
                    // Width first, then a separator, then height, two spaces and the formatted
                    // length; e.g. 312 and 170 with 1.14 MB gives the line in the existing
                    // example.
                    photoSize = "" + width + "\u00d7" + height + "  " + FileSizeUtils.formetFileSize(fileLen);
                    this.tvPicNameSub.setText(photoSize);//312*170  1.14 MB
                }
            } else {
                photoSize = FileSizeUtils.formetFileSize(fileLen);
                tvPicNameSub.setText(photoSize); //file size only, e.g. 483.61KB
            }

            // Upload time is formatted without seconds and follows a fixed label.
            String uploadTimeText = TimeUtils.formatUniversalTimeWithoutSecond(uploadTime);
            this.tvUploadTime.setText("\u4e0a\u4f20\u65f6\u95f4\uff1a" + uploadTimeText);

            String make = picSubInfo.getMake();
            String model = picSubInfo.getModel();
            String fn = picSubInfo.getFn();
            String fl = picSubInfo.getFl();
            String et = picSubInfo.getEt();
            String iso = picSubInfo.getIso();


            //no camera brand and model at all
            boolean isCameraInfoBlank = make == null && model == null;
            // The row is hidden right away only when both make and model are null. Other cases,
            // such as an empty make and no camera settings, still reach the check at the end of
            // this branch.
            if (isCameraInfoBlank) {
                llCamera.setVisibility(View.GONE);
            } else {

                if (make == null) {//brand
                    make = "";
                }

                // Brand and model are joined by two spaces, or the model alone is used when there
                // is no brand.
                if (model != null) {//model
                    if(make.length()!=0){
                        make=make+"  "+model;
                    }else{
                        make=model;
                    }
                }

                if (make.length() > 0) {
                    tvCameraBrand.setText(make);
                    tvCameraBrand.setVisibility(View.VISIBLE);
                } else {
                    tvCameraBrand.setVisibility(View.GONE);
                }



                if (TextUtils.isEmpty(fl)) {//focal length
                    fl = "";
                }

                // cp joins focal length, aperture, exposure time and ISO with a fixed separator,
                // skipping empty parts. The aperture gets the fixed aperture prefix exactly once,
                // whether or not the value already starts with it. E.g. fl "4mm", fn "1.8", et
                // "1/100", iso "200" gives 4mm, then prefix plus 1.8, then 1/100, then ISO200,
                // separated.
                String cp = "";//camera parameters
                if (!TextUtils.isEmpty(fn)) {//f-number
                    if(fl.length()!=0){
                        if (fn.startsWith("\u0192/")) {
                            cp=fl+"\u30fb"+fn;
                        }else{
                            cp=fl+"\u30fb\u0192/"+fn;
                        }
                    }else{
                        if (fn.startsWith("\u0192/")) {
                            cp = fn;
                        }else{
                            cp="\u0192/"+fn;
                        }
                    }
                } else {
                    cp=fl;
                }

                //exposure time
                if (!TextUtils.isEmpty(et)) {//1/100
                    if(cp.length()!=0){
                        cp=cp+"\u30fb"+et;
                    }else{
                        cp=""+et;
                    }
                }

                if(!TextUtils.isEmpty(iso)){
                    if(cp.length()!=0){
                        cp=cp+"\u30fbISO"+iso;
                    }else{
                        cp="ISO"+iso;
                    }
                }

                if (cp.length() > 0) {
                    tvCameraBrandSub.setText(cp);
                    tvCameraBrandSub.setVisibility(View.VISIBLE);

                } else {
                    tvCameraBrandSub.setVisibility(View.GONE);
                }
                // The camera row shows if either the brand line or the settings line has text.
                if (make.length() == 0 && cp.length() == 0) {
                    llCamera.setVisibility(View.GONE);
                } else {
                    llCamera.setVisibility(View.VISIBLE);
                }

            }

            // The value read from getGar is always replaced below by a reference derived from the
            // sign of lat.
            String altitudeStr = picSubInfo.getGa();
            String latRef = picSubInfo.getGar();
            String lat = picSubInfo.getLat();
            String lonRef = "";
            String lon = "";
            //a leading "-" means south latitude / west longitude
            if (!TextUtils.isEmpty(lat)) {
                // A leading minus is stripped and becomes the reference letter, so "-33.8" becomes
                // S and "33.8"; parsing below negates it again to -33.8.
                if (lat.startsWith("-")) {
                    latRef = "S";
                    lat = lat.substring(1);
                } else {
                    latRef = "N";
                }
            } else {
                lat = "";
                latRef = "";
            }

            lon = picSubInfo.getLon();
            if (!TextUtils.isEmpty(lon)) {
                if (lon.startsWith("-")) {
                    lonRef = "W";
                    lon = lon.substring(1);
                } else {
                    lonRef = "E";
                }
            } else {
                lonRef = "";
                lon = "";
            }

            // Both coordinates need a value and a reference, and lat and lon must then be numeric
            // text for parseDouble. They are turned back into signed degrees.
            if (!TextUtils.isEmpty(latRef) && !TextUtils.isEmpty(lat)
                    && !TextUtils.isEmpty(lonRef)
                    && !TextUtils.isEmpty(lon)) {
                double picLat = Double.parseDouble(lat);
                double picLon = Double.parseDouble(lon);
                if (latRef.equals("S") ) {
                    picLat = 0- picLat;
                }

                if (lonRef.equals("W") ) {
                    picLon = 0- picLon;

                }

                // A latitude or longitude of exactly 0 is treated as no position, so such a point
                // takes the invalid-coordinate branch.
                if (picLat != 0 && picLon != 0) {
                    String picAddr = picSubInfo.getA();
                    if (!TextUtils.isEmpty(picAddr)) {
                        // Commas are removed from the address, and the literal text "null" counts
                        // as no address; the top bar shows the same address.
                        picAddr = picAddr.replace(",", "");
                        if (picAddr.length() > 0 && !picAddr.equals("null")) {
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
                    // The position text is the longitude reference and absolute longitude, a
                    // separator, then the latitude reference and absolute latitude, e.g. -116.4
                    // and 39.9 give W116.4, then N39.9.
                    tvPicPosition.setText(lonRef + Math.abs(picLon) + "\uff0c" + latRef + Math.abs(picLat));

                    if (!TextUtils.isEmpty(altitudeStr)) {
                        int separtor = 0;
                        // Altitude given as a fraction is divided out, e.g. "500/10" shows 50.0,
                        // and a part that does not parse hides the altitude. Any other value has a
                        // "metres" suffix removed and is shown as is between a fixed prefix and
                        // unit.
                        if (altitudeStr.contains("/")) {
                            separtor = altitudeStr.indexOf("/");
                            try {
                                String firstStr = altitudeStr.substring(0, separtor);
                                String secondStr = altitudeStr.substring(separtor + 1);
                                double first = Double.parseDouble(firstStr);
                                double second = Double.parseDouble(secondStr);
                                double divResult = first / second;
                                tvPicAltitude.setText("\u6d77\u62d4" + divResult + "\u7c73");
                                tvPicAltitude.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvPicAltitude.setVisibility(View.GONE);
                            }

                        } else {
                            if (altitudeStr.contains("metres")) {
                                altitudeStr = altitudeStr.replace("metres", "");
                            }

                            tvPicAltitude.setText("\u6d77\u62d4" + altitudeStr + "\u7c73");
                            tvPicAltitude.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvPicAltitude.setVisibility(View.GONE);
                    }

                    llPicPosition.setVisibility(View.VISIBLE);

                    //show on the map
                    showMapMarker(picLon, picLat);

                    // Stored only for nonzero, parsed coordinates; the radar button and the
                    // swipe-settle reset depend on this.
                    selPicLon = picLon ;
                    selPicLat = picLat ;

                    // If the item already records nearby pictures, the radar button shows at once.
                    // Otherwise the presenter searches, and onRadarSearchLocalPicCompleted sets
                    // the button later. With radar turned off through the intent, the button is
                    // hidden.
                    if(isNeedShowRadarBtn) {

                        if (isExistNearbyPics) {
                            llRadar.setVisibility(View.VISIBLE);
                        } else {
                            iPresenter.radarSearchLocalPicList(picEncodeName, picLon, picLat);
                        }
                    }else{
                        llRadar.setVisibility(View.GONE);
                    }

                    // Whether the picture is a video or GIF is judged from the encode name; the
                    // wallpaper button is hidden for both.
                    if (MediaFileUtil.isVideoFileByName(picEncodeName)||MediaFileUtil.isGifPicFileByName(picEncodeName)) {
                        llWallpaper.setVisibility(View.GONE);
                    } else {
                        llWallpaper.setVisibility(View.VISIBLE);
                    }

                } else {//invalid coordinates
                    // Zero coordinates make the position row INVISIBLE, so it keeps its space, and
                    // hide the radar button. Only the no-attributes branch uses GONE for this row.
                    llPicPosition.setVisibility(View.INVISIBLE);
                    tvTopBarPicAddr.setVisibility(View.GONE);
                    if (MediaFileUtil.isVideoFileByName(picEncodeName)||MediaFileUtil.isGifPicFileByName(picEncodeName)) {
                        llWallpaper.setVisibility(View.GONE);
                        llRadar.setVisibility(View.GONE);
                    } else {
                        llWallpaper.setVisibility(View.VISIBLE);
                        llRadar.setVisibility(View.GONE);
                    }

                }

            } else {//invalid coordinates
                // Missing or empty coordinates are handled the same way as zero ones.
                llPicPosition.setVisibility(View.INVISIBLE);
                tvTopBarPicAddr.setVisibility(View.GONE);
                if (MediaFileUtil.isVideoFileByName(picEncodeName)||MediaFileUtil.isGifPicFileByName(picEncodeName)) {
                    llWallpaper.setVisibility(View.GONE);
                    llRadar.setVisibility(View.GONE);
                } else {
                    llWallpaper.setVisibility(View.VISIBLE);
                    llRadar.setVisibility(View.GONE);
                }
            }

        } else {//no attributes for this file
            // With no sub info at all, camera and position rows are removed entirely, and radar is
            // hidden.
            llCamera.setVisibility(View.GONE);
            llPicPosition.setVisibility(View.GONE);
            tvTopBarPicAddr.setVisibility(View.GONE);
            if (MediaFileUtil.isVideoFileByName(picEncodeName)||MediaFileUtil.isGifPicFileByName(picEncodeName)) {
                llWallpaper.setVisibility(View.GONE);
                llRadar.setVisibility(View.GONE);
            } else {
                llWallpaper.setVisibility(View.VISIBLE);
                llRadar.setVisibility(View.GONE);
            }
        }

        // The panel's top bar holds the wallpaper and radar buttons, and it hides when both are
        // GONE at this point.
        if(llRadar.getVisibility()==View.GONE &&
                llWallpaper.getVisibility()==View.GONE){
            llDetailTopBar.setVisibility(View.GONE);
        }else{
            llDetailTopBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebinds the info panel, then checks whether the original already sits in the download folder
     * under its original name. If it does, the item is marked as holding its source, and the
     * bottom bar is updated for the downloaded state.
     */
    private void refreshCurrentPic(){
        String encodeName =picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        String originalName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String thumbBmpUrl = picDetailVos.get(selIndex).getMelveBexPicVo().getThumbPicUrl();

        bindPicInfo();

        boolean isDownloaded =false;
        // setScanSrcBtnUseable receives this full path as its fileName, so its video check and
        // displayed name come from it.
        String filePath = qyPicturesDirPath + File.separator + originalName;
        File file=new File(filePath);
        if (file.exists()) {
            picDetailVos.get(selIndex).setSrcImg(true);
            isDownloaded =true;
        }

        setScanSrcBtnUseable(selIndex, isDownloaded, filePath);

    }


    /**
     * Sizes the placeholder view to the status bar height and styles the bars. It lifts the bottom
     * bar above the navigation bar with a bottom margin, and starts with the detail panel's
     * coordinator hidden.
     */
    private void initStatusBar() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);

        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusBarHeight;
        viewStatusBar.setLayoutParams(lp);

        immersionBar
                .titleBar(R.id.toolbar)
                .transparentBar()
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .init();
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
        bottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);

        llBottomBar.setLayoutParams(bottomBarParams);

        clDetailInfo.setVisibility(View.GONE);
    }

    /**
     * Connects every bar button to its action; the buttons themselves decide nothing and defer to
     * the methods below.
     */
    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        llAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToMelveBex();
            }
        });

        llScanSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoOrDownload();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        llRmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRmvDialog();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               downloadPic();
            }
        });


        llAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDetailInfoLayout();
            }
        });

        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setWallpaper();
            }
        });

        // Opens the search screen in mode 1 with the current coordinates; these are 0.0 when the
        // picture has no valid position, in which case bindPicInfo hides this button.
        llRadar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SearchPicActivity.class);
                i.putExtra("searchMode" , 1);
                i.putExtra("longitude" , selPicLon);
                i.putExtra("latitude" , selPicLat);
                startActivity(i);
            }
        });
    }

    /**
     * Converts the point with CoordinateConverter.wgs_gcj_encrypts, which takes latitude first,
     * and centres the map on the result at zoom 14. The new marker is anchored at its centre.
     */
    private void showMapMarker(double lon, double lat) {
        LatLng latlng = CoordinateConverter.wgs_gcj_encrypts(lat,
                lon);

        MapStatusUpdate msuZoom = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(14.0f).build());
        baiduMap.setMapStatus(msuZoom);

        MarkerOptions option = new MarkerOptions().position(latlng)
                .icon(posiBmp).perspective(false).anchor(0.5f, 0.5f).zIndex(7);

        //clear the old marker first
        baiduMap.clear();

        baiduMap.addOverlay(option);
    }

    /**
     * Looks for the image in order: the downloaded original, then the cache file named by the
     * encode name up to its first dot, e.g. "ab12.jpg" maps to "ab12" in the pic cache folder.
     * Only if neither exists does it download with ACTION_SET_WALLPAPER, so downloadSrcSuc opens
     * the wallpaper screen. The encode name must contain a dot.
     */
    private void setWallpaper() {
        if(picDetailVos==null){return;}

        String picOriginalName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();

        String path = qyPicturesDirPath + File.separator
                + picOriginalName;
        if (new File(path).exists()) {
            Intent i = new Intent(activity, SetWallpaperActivity.class);
            i.putExtra("path", path);
            startActivity(i);

        } else {
            String encodeName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();

            String cacheMd5Name = encodeName.substring(0, encodeName.indexOf("."));
            String cachePicDirPath = activity.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "pic";
            String picCachePath = cachePicDirPath + File.separator + cacheMd5Name;
            File picCache=new File(picCachePath);
            if (picCache.exists()) {
                Intent i = new Intent(activity, SetWallpaperActivity.class);
                i.putExtra("path", picCache.getAbsolutePath());
                startActivity(i);

            }else{
                downloadSrcImg(false, ACTION_SET_WALLPAPER);
            }
        }
    }

    private void playVideoFile(LocalPicVo pic) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("pic", pic);
        activity.startActivity(intent);
    }


    /**
     * Picking a share album stores its id in norraNoId and asks the presenter whether the picture
     * still exists on the server. onCheckPicListExistStatusSuc continues the share with that id.
     * The loading indicator stays up until the share request or a failure path dismisses it.
     */
    private void showShareDialog() {
        if (picDetailVos ==null) {
            return;
        }
        String thumbBmpUrl = picDetailVos.get(selIndex).getMelveBexPicVo().getThumbPicUrl();

        ShareAlbumPickerDialog albumPickerDialog=new ShareAlbumPickerDialog(activity, "", true, false, new
                ShareAlbumPickerDialog.AlbumPickListener() {
            @Override
            public void onClick(final CloudNorraNoSummaryVo oNorraNoSummaryVo, final ShareAlbumPickerDialog dialog) {
                dialog.dismiss();
                norraNoId=oNorraNoSummaryVo.getAlbumId();
                PicDetailVo imageShowerVo = picDetailVos.get(selIndex);

                List<String> picEncodeNameList = new ArrayList<>();
                picEncodeNameList.add(imageShowerVo.getMelveBexPicVo().getPicEncodeName());
                showLoadingById(R.string.sharing);
                iPresenter.checkPicListExistStatus(picEncodeNameList);
            }
        });

        List<String> picUrlList = new ArrayList<>();
        picUrlList.add(thumbBmpUrl);
        albumPickerDialog.setPicUrlList(picUrlList);
        albumPickerDialog.showMenu(rlContainer);
    }

    /**
     * Target album id carried from the share dialog, across the asynchronous existence check, to
     * addPicListToNorraNo.
     */
    public int norraNoId;


    /**
     * Checks the album count before showing the form: level 0 may hold up to 4 albums, level 1 up
     * to 30 and level 2 up to 80. Levels 1 and 2 must also be within their active time. E.g. a
     * level 1 user with 30 albums gets the upgrade dialog, while level 2 at its limit gets only a
     * toast. Other levels skip all checks. CustomApp's album list must be non-null here.
     */
    private void showCreateAlbumDialog() {
        List<MelveBexItem> melveBexList=CustomApp.getInstance().getMelveBexList();
        int level = UserInfoManager.pickMemberLevel();
        if(level==0){
            int maxCreate = 4;
            if(melveBexList.size()>=maxCreate){
                String upgradeText=getString(R.string.reg_acc_upgrade_private_album_tip , maxCreate);
                showUpgradeDialog(upgradeText);
                return ;
            }
        }else if(level==1){
            if(!ActiveTimeManager.getInstance().isInActiveTime()){
                showExpiredDialog();
                return ;
            }
            int maxCreate = 30;
            if(melveBexList.size()>=maxCreate){
                String upgradeText=getString(R.string.gen_mem_upgrade_private_album_tip , maxCreate);
                showUpgradeDialog(upgradeText);
                return ;
            }
        }else if(level==2){
            if(!ActiveTimeManager.getInstance().isInActiveTime()){
                showExpiredDialog();
                return ;
            }
            int maxCreate = 80;
            if(melveBexList.size()>=maxCreate){
                String upgradeText=getString(R.string.senior_mem_upgrade_private_album_tip ,maxCreate);
                ToastUtils.show(activity,upgradeText);
                return ;
            }
        }

        CommonDialog createNewAlbumDialog = new CommonDialog(activity);

        View addAlbumName = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText etName = addAlbumName.findViewById(R.id.et_name);
        EditTextInputFilters.setFileNameEditTextInhibitInputSpeChat(etName);

        createNewAlbumDialog.setView(addAlbumName);
        createNewAlbumDialog.setTitle(getString(R.string.create_private_album));
        // An empty name or one equal to an existing album name shows a toast and leaves the dialog
        // open. Only a valid name hides the keyboard, closes the dialog and calls the presenter.
        createNewAlbumDialog.setPositiveButton(R.string.create, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                String name=etName.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtils.show(activity , R.string.album_name_cannot_empty);
                    return ;
                }
                List<MelveBexItem> melveBexList=CustomApp.getInstance().getMelveBexList();
                for (MelveBexItem melveBexItem : melveBexList) {
                    if (melveBexItem.getAlbumName().equals(name)) {
                        ToastUtils.show(activity, R.string.albumname_is_not_repeat);
                        return;
                    }
                }

                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();

                iPresenter.createMelveBex(name);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });
        createNewAlbumDialog.show();
        // Focuses the name field and raises the keyboard as soon as the dialog shows.
        requestFocusAndShowKeyboard(etName);
    }

    /**
     * Both the expired and upgrade dialogs close themselves and any open add-to menu before
     * opening MembershipActivity.
     */
    private void showExpiredDialog(){
        String upgradeText=getString(R.string.cloud_disk_service_expired);
        CommonDialog upgradeDialog = new CommonDialog(activity , upgradeText);
        upgradeDialog.setTitle(getResources().getString(R.string.tip));

        upgradeDialog.setPositiveButton(R.string.goto_renew, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if(addToMelveBexPop!=null){
                    addToMelveBexPop.dismiss();
                }

                Intent intent=new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        upgradeDialog.show();
    }

    private void showUpgradeDialog(String upgradeText){
        CommonDialog upgradeDialog = new CommonDialog(activity , upgradeText);
        upgradeDialog.setTitle(getResources().getString(R.string.tip));

        upgradeDialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if(addToMelveBexPop!=null){
                    addToMelveBexPop.dismiss();
                }

                Intent intent=new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        upgradeDialog.show();
    }

    /**
     * The tip text differs for videos. The encode name is captured when the dialog opens, so
     * swiping to another page before confirming does not change which picture is deleted.
     */
    private void showDeleteDialog() {
        if (picDetailVos ==null) {
            return;
        }
        final String picEncodeName =picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();

        String deleteTipText = getString(R.string.del_private_album_img_tip);
        if(MediaFileUtil.isVideoFile(picEncodeName)) {
            deleteTipText = getString(R.string.del_private_album_video_tip);
        }
        final CommonDialog commonDialog = new CommonDialog(activity , deleteTipText);
        commonDialog.setTitle(getResources().getString(R.string.delete));
        commonDialog.setPositiveButton(R.string.delete, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Deleting takes two requests: the picture is first removed from every share
                // album, then onRmvPicFromeAllNorraNoSuc deletes it. The loading indicator
                // spans both.
                dialog.dismiss();
                showLoading();
                iPresenter.removePicFromAllNorraNo(picEncodeName);
            }
        }).setPositiveButtonTxtColor(R.color.red);
        commonDialog.show();
    }

    /**
     * The ConfirmDialog flag chooses between deleting outright, through the same two-step path as
     * showDeleteDialog, and removing only from this album with removePic and albumVo's name. Here
     * the picture is read again from selIndex at confirm time.
     */
    private void showRmvDialog() {
        if (picDetailVos ==null) {
            return;
        }
        String picEncodeName =picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();

        String deleteTipText = getString(R.string.rmv_private_album_pic_tip);
        String deleteTipNegative = getString(R.string.rmv_private_album_pic_del_tip);
        if(MediaFileUtil.isVideoFile(picEncodeName)) {
            deleteTipText = getString(R.string.rmv_private_album_video_tip);
            deleteTipNegative = getString(R.string.rmv_private_album_video_del_tip);
        }

        final ConfirmDialog deleteDialog = new ConfirmDialog(activity , deleteTipText , deleteTipNegative);
        deleteDialog.setOnPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(DialogInterface dialog, boolean isDelete) {
                dialog.dismiss();
                if(isDelete) {
                    showLoading();
                    String encodeName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                    iPresenter.removePicFromAllNorraNo(encodeName);
                }else {
                    List<String> removePicEncodeNameList = new ArrayList<String>();
                    removePicEncodeNameList.add(picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName());
                    String albumName = albumVo.getAlbumName();
                    iPresenter.removePic(removePicEncodeNameList, albumName);
                }

            }
        });
        deleteDialog.show();
    }


    /**
     * Last step of sharing. A retCode of 0 counts as success and posts RefreshNorraNoListEvent;
     * any other code shows the server's message.
     */
    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon retMsg) {
        dismissLoading();
        if(retMsg.getRetCode()==0){
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        }else{
            showToast(retMsg.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * On success, closes the add-to menu if it is still showing and posts
     * AddPicToMelveBexSucEvent; otherwise shows the server's message.
     */
    @Override
    public void onAddPicToMelveBexSuc(BaseRespon retMsg) {
        dismissLoading();
        if(retMsg.getRetCode()==0){
            showToastById(R.string.add_suc);
            if(addToMelveBexPop!=null && addToMelveBexPop.isShowing() ){
                addToMelveBexPop.dismiss();
            }
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        }else{
            showToast(retMsg.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }


    /**
     * On success, adds the new album to the open add-to menu and to CustomApp's app-wide list,
     * creating that list if null, then posts CreateMelveBexSucEvent. The new name then counts
     * toward the limits and duplicate check in showCreateAlbumDialog.
     */
    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp retMsg) {
        dismissLoading();
        if(retMsg.getRetCode()==0){
            // addToMelveBexPop is expected to be non-null here, since album creation starts
            // only from its menu.
            addToMelveBexPop.addMelveBexItem(retMsg.getMelveBexItem());

            List<MelveBexItem> melveBexList= CustomApp.getInstance().getMelveBexList();
            if(melveBexList==null ){
                melveBexList=new ArrayList<>();
            }
            melveBexList.add(retMsg.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(melveBexList);

            EventBus.getDefault().post(new CreateMelveBexSucEvent());
        }else {
            showToast(retMsg.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexFail(String msg) {
        dismissLoading();
        showToast(msg);
    }


    @Override
    public void onCheckPicListExistStatusFail(String errorMsg) {
        dismissLoading();
        showToast(errorMsg);
    }

    /**
     * Middle step of sharing. Items the server reports as existing become AddPicToNorraNoItem
     * entries, with both source limits set to 1 and size parsed from text. If none exist, a toast
     * ends the flow and the loading indicator closes. Otherwise addPicListToNorraNo shares them to
     * norraNoId, keeping the indicator up for that request.
     */
    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp retMsg) {

        if(retMsg.getRetCode()==0){
            List<PicExistStatusItem> list=retMsg.getItems();
            List<AddPicToNorraNoItem> picsNeedShare=new ArrayList<>();
            List<String> removeFromAddAlbumEncodeNameList = new ArrayList<>();
            for(PicExistStatusItem item:list){
                if(item.isExist()){
                    //to be added to the share album
                    AddPicToNorraNoItem e=new AddPicToNorraNoItem();
                    e.setEncodeName(item.getEncodeName());
                    // Non-numeric height or width is logged and left at the item's default value;
                    // the item is still shared.
                    try {
                        e.setHeight(Integer.parseInt(item.getHeight()));
                        e.setWidth(Integer.parseInt(item.getWidth()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.setOriginalName(item.getOriginalName());

                    e.setDownloadSrcLimit(1);
                    e.setScanSrcLimit(1);
                    e.setModifiedTime(item.getModifiedTime());
                    e.setAddr(item.getAddr());


                    picsNeedShare.add(e);
                }else{
                    removeFromAddAlbumEncodeNameList.add(item.getEncodeName());
                }
            }
            if(picsNeedShare.isEmpty()){
                showToastById(R.string.file_not_exist);
                dismissLoading();
            }else {
                iPresenter.addPicListToNorraNo(norraNoId, picsNeedShare);
            }
        }else{
            dismissLoading();
            showToast(retMsg.getRetMsg());
        }
    }


    /**
     * Waits for the view's next pre-draw and removes the listener so it fires once. It then
     * releases the postponed enter transition; returning true lets that frame draw.
     */
    private void startTransitionWhenReady(final View picContainer) {
        picContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        picContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        ActivityCompat.startPostponedEnterTransition(
                                activity);
                        return true;
                    }
                });
    }

    /**
     * The coordinator is hidden whenever the sheet collapses, so it is made visible before the
     * sheet expands.
     */
    private void showPicDetailInfoLayout() {
        if(selPicLon>0) {
            clDetailInfo.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }else{
            clDetailInfo.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * processOnPicItemClickListener uses this to decide whether a tap closes the panel or toggles
     * the bars.
     */
    public boolean isPicDetailInfoLayoutShow(){
        return bottomSheetBehavior.getState() ==BottomSheetBehavior.STATE_EXPANDED;
    }

    public void hidePicDetailInfoLayout() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Saves the original to the public folder. Without storage permission, it requests code 20002
     * and stops. If the file is already there, it only says so. If the full original is cached, it
     * copies it into a tmp cache folder, renames it to the original name and registers it in the
     * media store as an image or a video. With no cache, it asks the adapter to download with
     * isDownloadImg true and no follow-up action.
     */
    private void downloadPic() {
        if(!EasyPermissions.hasPermissions(this.activity, PermissionConstants.STORAGE)) {
            EasyPermissions.requestPermissions(this.activity,
                    "\u8be5\u5e94\u7528\u7a0b\u5e8f\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650",
                    20002, PermissionConstants.STORAGE);
            return;
        }

        String picOriginalName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();
        String targetPath = qyPicturesDirPath + File.separator
                + picOriginalName;
        File targetPic=new File(targetPath);
        if (targetPic.exists()) {
            showToast(getResources().getString(R.string.downloaded_to) + qyPicturesDirPath);
            hideDownloadBtn();
            return;
        }

        final String picEncodeName =picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
        // The cache file is named by the encode name up to its first dot, the same rule
        // setWallpaper, scanSrcPic and playVideoOrDownload use.
        final String cacheMd5Name = picEncodeName.substring(0, picEncodeName.indexOf("."));
        final String picCacheDir = activity.getExternalCacheDir().getAbsolutePath()
                + File.separator + "pic";
        final String picCachePath = picCacheDir + File.separator + cacheMd5Name;

        File cachePic=new File(picCachePath);
        if(cachePic.exists()){
            File dstFile=new File(qyPicturesDirPath);
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }

            String cacheDir=getExternalCacheDir().getAbsolutePath()+File.separator+"tmp";
            File cacheDirFile=new File(cacheDir);
            if(!cacheDirFile.exists()){
                cacheDirFile.mkdirs();
            }

            // The copy keeps the cache file's name, which is why it is looked for next as cacheDir
            // plus cacheMd5Name before being renamed to the original name.
            boolean copied=FileCopyUtil.copyFile(picCachePath,cacheDir);
            if(copied){
                String tmpFilePath=cacheDir+File.separator+cacheMd5Name;
                File tmpFile=new File(tmpFilePath);
                if(tmpFile.exists()){
                    String picOriPath=cacheDir+File.separator+picOriginalName;
                    File dstCacheFile=new File(picOriPath);
                    // Removes any earlier file with the original name from the tmp folder before
                    // renaming.
                    if(dstCacheFile.exists()){
                        dstCacheFile.delete();
                    }
                    boolean renamed=tmpFile.renameTo(dstCacheFile);
                    if(renamed){
                        String mediaUrl =null;
                        if(MediaFileUtil.isPicFile(picOriginalName)) {
                            mediaUrl = MediaStoreHelper.getInstance().insertImgToSystemMediaDb(this.activity,
                                    picOriPath, Environment.DIRECTORY_PICTURES);
                        }else if(MediaFileUtil.isVideoFileByName(picOriginalName)) {
                            mediaUrl = MediaStoreHelper.getInstance().insertVideoToSystemMediaDb(this.activity,picOriPath,0L, Environment.DIRECTORY_PICTURES);

                        }

                        String baseSdDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                        // A name that is neither a picture nor a video, or a failed insert, leaves
                        // mediaUrl null and is reported as a failed download.
                        if(mediaUrl==null){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.download_fail));
                            return;
                        }
                        String dispPicPath=mediaUrl.replace(baseSdDirPath,"\u5185\u90e8\u5b58\u50a8");
                        ToastUtils.show(this.activity ,this.activity.getResources().getString(R.string.downloaded_to)  + dispPicPath );
                        hideDownloadBtn();
                        // Only pictures are marked as holding their source; a saved video keeps
                        // the flag unchanged.
                        if(!MediaFileUtil.isVideoFileByName(picOriginalName)) {
                            picDetailVos.get(selIndex).setSrcImg(true);
                        }
                    }else{
                        ToastUtils.show(activity,activity.getResources().getString(R.string.download_fail));
                    }

                }else{
                    ToastUtils.show(activity,activity.getResources().getString(R.string.download_fail));
                }
            }else{
                ToastUtils.show(activity,activity.getResources().getString(R.string.download_fail));
            }
        }else{
            downloadSrcImg(true, 0);
        }
    }

    /**
     * Same lookup order as setWallpaper: the downloaded original, then the cache, then a download
     * with ACTION_EDIT. The found file opens in the image editor.
     */
    private void scanSrcPic() {
        if(picDetailVos==null){return;}

        String picOriginalName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();

        String path = qyPicturesDirPath + File.separator
                + picOriginalName;
        if (new File(path).exists()) {
            openImageEditor(path);

        } else {
            String encodeName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            String cacheMd5Name = encodeName.substring(0, encodeName.indexOf("."));
            String cachePicDirPath = activity.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "pic";
            String picCachePath = cachePicDirPath + File.separator + cacheMd5Name;
            File picCache=new File(picCachePath);
            if (picCache.exists()) {
                openImageEditor(picCache.getAbsolutePath());
            }else{
                downloadSrcImg(false, ACTION_EDIT);
            }
        }


    }

    /**
     * A video is played from the download folder or the cache, or downloaded with
     * ACTION_PLAY_VIDEO_FILE so it plays afterwards. Any other file only loads its source into the
     * page with action 0; downloadSrcImg skips that once the item's isSrcImg is set.
     */
    private void playVideoOrDownload() {
        String picOriginalName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicOriginalName();

        if(MediaFileUtil.isVideoFileByName(picOriginalName)){//video
            String path = qyPicturesDirPath + File.separator
                    + picOriginalName;
            File videoFile=new File(path);
            if (videoFile.exists()) {
                playLocalVideo(videoFile.getAbsolutePath(), videoFile.getName());
            } else {
                String encodeName=picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
                String cacheMd5Name = encodeName.substring(0, encodeName.indexOf("."));
                String cachePicDirPath = activity.getExternalCacheDir().getAbsolutePath()
                        + File.separator + "pic";
                String picCachePath = cachePicDirPath + File.separator + cacheMd5Name;
                File picCache=new File(picCachePath);
                if (picCache.exists()) {
                    playLocalVideo(picCache.getAbsolutePath(), picCache.getName());
                }else{
                    downloadSrcImg(false, ACTION_PLAY_VIDEO_FILE);
                }
            }
        }else{//not a video
            downloadSrcImg(false, 0);
        }

    }

    /**
     * Animates the download icon and the downloaded label over 200 ms, giving them states 1 and 0
     * respectively.
     */
    public void hideDownloadBtn() {

        ViewAnimUtil.setShowStateAnimation(ivDownload, 1, 200);
        ViewAnimUtil.setShowStateAnimation(tvDownloaded, 0, 200);
    }


    /**
     * Does nothing without a list, or when the current item already holds its source. Otherwise it
     * hands the adapter the page index, the full picture URL, the encode name and the page's three
     * image views. isDownloadImg and the action code are passed on unchanged.
     */
    private void downloadSrcImg(boolean isDownloadImg, int enterOpenImage) {
       if(picDetailVos ==null || picDetailVos.isEmpty()){return;}
       if(picDetailVos.get(selIndex).isSrcImg()){return;}

        PicDetailVo imageShowerVo = picDetailVos.get(selIndex);

        String originUrl = imageShowerVo.getMelveBexPicVo().getPicUrl();

        String midUrl = imageShowerVo.getMelveBexPicVo().getPicEncodeName();
        final TouchImageView imageView = imageShowerVo.getTivPic();
        BigImageView bigImageView = imageShowerVo.getBivPic();
        CustomGifImageView givGif = imageShowerVo.getGivGif();
        adapter.downloadSrcImg(selIndex ,originUrl,midUrl,
                imageView,bigImageView,givGif, isDownloadImg, enterOpenImage);

    }

    /**
     * Runs the follow-up chosen when the download was requested: editor, wallpaper screen or video
     * player. Action 0, or any other code, does nothing more.
     */
    public void downloadSrcSuc(String targetPath, int whichAfterLoadImg, String fileName) {
        if (whichAfterLoadImg == ACTION_EDIT) {
            openImageEditor(targetPath);
        }else if(whichAfterLoadImg == ACTION_SET_WALLPAPER){
            Intent i = new Intent(activity, SetWallpaperActivity.class);
            i.putExtra("path", targetPath);
            startActivity(i);
        }else if (whichAfterLoadImg == ACTION_PLAY_VIDEO_FILE) {
            playLocalVideo(targetPath, fileName);
        }
    }

    /**
     * Enters the immersive view: bars hidden, window full screen, status-bar placeholder height
     * set to 0 and system bars made transparent.
     */
    public void hideTitleBarAndBottomBar() {
        rlTopBar.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = 0;
        rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
        immersionBar
                .titleBar(R.id.toolbar, false)
                .transparentBar()
                .navigationBarColor(R.color.black)
                .transparentNavigationBar()
                .init();

    }

    /**
     * Showing the bars undoes hideTitleBarAndBottomBar: it leaves full screen, restores the
     * placeholder height and puts the bottom bar back above the navigation bar.
     */
    private void toggleTitleBar() {
        if (rlTopBar.getVisibility() == View.VISIBLE) {
            hideTitleBarAndBottomBar();

        } else {
            rlTopBar.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
            lp.height = statusBarHeight;
            viewStatusBar.setLayoutParams(lp);

            immersionBar
                    .titleBar(R.id.toolbar)
                    .barColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .statusBarDarkFont(true)
                    .init();
            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) llBottomBar.getLayoutParams();
            bottomBarParams.bottomMargin = ImmersionBar.getNavigationBarHeight(activity);

            llBottomBar.setLayoutParams(bottomBarParams);

        }
    }

    public void processOnVideoFlagBtnClickListener(LocalPicVo pic){
        playVideoFile(pic);
    }

    /**
     * A single tap first closes an open detail panel; only when the panel is closed does it toggle
     * the bars.
     */
    public void processOnPicItemClickListener() {
        if (isPicDetailInfoLayoutShow()) {
            hidePicDetailInfoLayout();
        } else {
            toggleTitleBar();
        }

    }

    public void processOnPicItemLongClickListener() {
        showPicDetailInfoLayout();
    }

    /**
     * Second step of deleting: once removal from all share albums succeeds, the presenter deletes
     * the picture. The loading indicator stays up until onDeleteMelveBexPicSuc or a failure
     * callback closes it.
     */
    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon retMsg, String picEncodeName) {
        if(retMsg.getRetCode()==0){
            iPresenter.deletePic(picEncodeName);
        }else{
            dismissLoading();
            showToast(retMsg.getRetMsg());
        }

    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * On success, removes the item at selIndex from the list, the adapter and the local backup
     * records, then posts DelMelveBexSinglePicEvent. The activity finishes when the list becomes
     * empty.
     */
    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon retMsg) {
        dismissLoading();
        if(retMsg.getRetCode()==0){
            String picEncodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            long fileLen=picDetailVos.get(selIndex).getMelveBexPicVo().getFileLen();
            picDetailVos.remove(selIndex);

            adapter.notifyDataSetChanged();

            List<String> delList=new ArrayList<>();
            delList.add(picEncodeName);

            BackupedPicService.getInstance(activity).deleteRecByEncodeName(picEncodeName);

            // Lowers CustomApp's total cloud size by the file's length only when the total stays
            // positive, e.g. a 10 MB total and a 2 MB file leave 8 MB, while a total not larger
            // than the file is left as is.
            if(fileLen>0){
                long totalLen=CustomApp.getInstance().getCloudPicFilesLen();
                if(totalLen>fileLen){
                    CustomApp.getInstance().setCloudPicFilesLen(totalLen-fileLen);
                }
            }

            DelMelveBexSinglePicEvent event = new DelMelveBexSinglePicEvent(picEncodeName);
            EventBus.getDefault().post(event);
            if (picDetailVos.isEmpty()) {
                finish();
            }
        }else{
            showToast(retMsg.getRetMsg());
        }
    }

    @Override
    public void onDeleteMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    /**
     * On success, shows a toast, drops the item at selIndex from the list and adapter, and posts
     * RmvMelveBexSinglePicEvent; the activity finishes when no pictures remain.
     */
    @Override
    public void onRmvMelveBexPicSuc(BaseRespon retMsg) {
        dismissLoading();
        if(retMsg.getRetCode()==0){
            showToastById(R.string.rmv_suc);
            String encodeName = picDetailVos.get(selIndex).getMelveBexPicVo().getPicEncodeName();
            picDetailVos.remove(selIndex);

            adapter.notifyDataSetChanged();

            RmvMelveBexSinglePicEvent event = new RmvMelveBexSinglePicEvent(encodeName);
            EventBus.getDefault().post(event);

            if (picDetailVos.isEmpty()) {
                finish();
            }
        }else{
            showToast(retMsg.getRetMsg());
        }
    }

    @Override
    public void onRmvMelveBexPicFail(String msg) {
        dismissLoading();
        showToast(msg);
    }


    /**
     * Result of the radar search started in bindPicInfo; it shows the radar button only when
     * nearby pictures exist.
     */
    @Override
    public void onRadarSearchLocalPicCompleted(boolean existNearbyPics) {
        if(existNearbyPics){
            llRadar.setVisibility(View.VISIBLE);
        }else{
            llRadar.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so an event posted before this activity registered arrives during registration, on
     * the main thread. isInitOk ignores repeat deliveries. Removing the sticky event keeps it from
     * reaching later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicDetailListEvent(MelveBexPicDetailListEvent event) {
        if(isInitOk){return;}

        initViewPager(event.getPicItemIndex(), event.getPicVos());
        isInitOk=true;
        EventBus.getDefault().removeStickyEvent(event);
    }
}
