/*
 * Drives a picture search screen with two pager tabs: pictures on the device and pictures in the
 * private cloud. In keyword mode (searchMode 0) a filter layer offers year, city and festival tags
 * that fill the search box. Searching swaps that layer for the results. Radar mode (1) searches by
 * the longitude and latitude passed in the intent. A sticky FileScanCompletedEvent supplies the
 * scanned file lists and starts tag loading. A single-thread executor shares yearList and cityList
 * with the main thread through synchronized methods. Sharing local pictures runs from the share
 * popup through an optional backup upload to the presenter callbacks that add pictures to the
 * chosen album.
 */
package com.mx.brivotor.module.picsearch.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.album.adapter.UploadToMelveBexPopup;
import app.album.callback.SearchKeywordsListener;
import app.album.presenter.SearchKeywordsPresenter;
import app.album.presenter.SearchKeywordsPresenterImpl;
import app.backup.BackupedPicDao;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.localalbum.FileListStats;
import app.location.ExpandablePosition;
import app.media.util.BitmapUtils;
import app.media.util.FestivalUtil;
import app.media.util.ListSorter;
import app.media.util.MediaClassifier;
import app.media.util.MediaStoreManager;
import app.media.util.PicSelectionHelper;
import app.media.util.TextPositionUtils;
import app.pic.callback.NorraNoListener;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.search.SearchCriteria;
import app.search2.SearchContentHelper;
import app.search2.SearchKeywordParser;
import app.share.adapter.SharePopupWindow;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.JsonUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.NumberUtils;
import app.util.ScreenUtils;
import bridavan.mvp.NorraNoPicPresenter;
import bridavan.mvp.NorraNoPresenterImpl;
import picture.album.PicDayGroup;
import collect.CollectRec;
import collect.CollectRecManager;
import ui.localpic.LocalPicSearchFragment;
import ui.localpic.MelveBexPicSearchFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.longsh.longshlibrary.PagerSlidingTabStrip;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.CollectPicEvent;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.MelveBexPicDetailListEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.SearchKeywordsResp;
import com.nex3z.flowlayout.FlowLayout;

import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives two kinds of callbacks: the keyword-query results as a SearchKeywordsListener, and the
 * existence-check and add-to-album results of the share flow as a NorraNoListener.
 */
public class SearchPicActivity extends BaseActivity implements SearchKeywordsListener, NorraNoListener{
    /**
     * Set to this in onCreate before initUi runs, and used as the Context in dialogs, popups,
     * intents and inner classes.
     */
    private SearchPicActivity activity;
    private LinearLayout llSearch;
    private EditText etSearch;
    private TextView tvSearch, tvTitle;
    private TextView tvDataType;
    private ScrollView svFilter;
    private RelativeLayout rlSearchResults, rlContainer;
    private LinearLayout llYearList, llCityList, llDataType;
    private FlowLayout flYearList, flCityList, flFestivalList;
    /**
     * One shared LayoutParams object with 16-pixel margins, used for every tag added to the three
     * FlowLayouts. It is created in initUi, so any tag rendering must come after initUi.
     */
    private LinearLayout.LayoutParams flowLayoutParams;
    private AlphaAnimation showAnim;
    private PicPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager2 pager;
    /**
     * Each yearList entry is parsed back to an integer after removing the character 年, so each
     * entry must be digits, optionally followed by that character. Both lists are rebuilt on the
     * executor thread and merged on the server callback.
     */
    private List<String> yearList, cityList, festivalList;
    private AlphaAnimation hiddenAnim;
    private RelativeLayout rlTopBarSelStatus;
    // 添加到相册、分享和删除
    private LinearLayout llPrivatePicAddTo, llPrivatePicShare, llPrivatePicDel;
    private TextView tvSelTitle, tvSel, tvSelSubTitle, tvIntervalSel;
    private LinearLayout llBottomBarSelStatusLocal, llBottomBarSelStatusPrivate, llLocalPicUpload;
    private LinearLayout llLocalPicDel, llLocalPicShare, llLocalPicCollect;
    private ImageButton ibSelClose, ibBack;
    private LocalPicSearchFragment frgmtLocalPicList;
    private MelveBexPicSearchFragment frgmtMelveBexPicList;
    private String firstTabTitle;
    private String secondTabTitle;
    /**
     * Radar search coordinates from the launching intent. They stay 0.0 when the intent has no
     * "searchMode" extra.
     */
    private double dblLongitude, dblLatitude;
    private String picFilePath;
    /**
     * Makes the deferred cloud-tab search, and the radar search, run once per display of results;
     * showSearchFilter and onDestroy set it back to false.
     */
    private boolean isSearchExecuted = false;
    /**
     * Request codes that let onActivityResult tell apart the detail page, the upload page and the
     * system delete-consent request.
     */
    private final int REQ_CODE_PIC_DETAIL = 10001, REQ_CODE_UPLOAD = 10002, REQ_CODE_DEL_PIC = 10011;
    /**
     * toDelPicPathList carries the paths from a MediaStore delete request to its REQ_CODE_DEL_PIC
     * result. backupedPicFilePathList gathers the already-backed-up paths of the current share and
     * later takes in freshly uploaded ones.
     */
    private List<String> toDelPicPathList, backupedPicFilePathList;
    private List<FileItem> inSystemAlbumPicVideoFileItemList;//手机相册文件
    private List<FileItem> outOfSystemAlbumPicVideoFileItemList;//手机相册外图片
    private SearchKeywordsPresenter iSearchKeywordsPresenter;
    /**
     * Single worker thread, so tasks run in submission order. A share lookup queued after the
     * year/city loading waits for it. It is created in initData or lazily in checkPicListForShare,
     * and shut down in onDestroy.
     */
    private ExecutorService executorService;
    private int searchMode;
    /**
     * Target album picked in the share popup. It is kept here because onCheckPicListExistStatusSuc
     * needs its album id after the asynchronous lookups finish.
     */
    private CloudNorraNoSummaryVo cloudNorraNoSummaryVo;
    /**
     * Created lazily on the main thread the first time an existence check is needed, then reused
     * for the add-to-album call.
     */
    private NorraNoPicPresenter iLocalPicSharePresenter;

    /**
     * Converts the density-independent sizes to pixels for the tab strip. For example, at density
     * 3.0 the 1.2 dp indicator is 3.6 px. The 17 sp text with font scale 1.0 becomes 51.0, and the
     * int cast keeps 51.
     */
    private void initTabs() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float indicatorHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm);
        tabs.setIndicatorHeight(indicatorHeight);
        tabs.setIndicatorColorResource(R.color.red);
        tabs.setIndicatorinFollowerTv(false);
        tabs.setMsgToastPager(true);
        tabs.setTextColor(getResources().getColor(R.color.txt_black));
        int textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 17.0f, dm);
        tabs.setTextSize(textSize);
        tabs.setSelectedTextColorResource(R.color.red);
        float tabStripUnderline = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
        tabs.setUnderlineHeight(tabStripUnderline);
        tabs.setUnderlineColorResource(R.color.white);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }

    /***** 分 享 *****/
    /**
     *  分享本地图片
     */
    private void shareSelectedLocalPics() {
        // A null or empty selection shows a hint toast and opens no popup.
        List<LocalPicVo> fileList = frgmtLocalPicList.getSelectedFile();
        if (fileList == null || fileList.isEmpty()) {
            showToastById(R.string.choose_pic_share_tip);
            return;
        }
        //没有备份的文件
        long unbackupFileLen = 0;
        final List<String> unbackupFilePathList = new ArrayList<>();
        final List<String> filePathList = new ArrayList<>();
        // Reused across shares and cleared each time, so paths from an earlier share cannot leak
        // into this one.
        if (backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        } else {
            backupedPicFilePathList.clear();
        }
        // Splits the selection. Backed-up paths can be shared directly. Paths not yet backed up
        // must be uploaded first, and their byte sizes are summed for the upload popup.
        for (LocalPicVo picVo : fileList) {
            filePathList.add(picVo.getPicPath());
            if (picVo.isBackuped()) {// 已备份
                backupedPicFilePathList.add(picVo.getPicPath());
            } else {
                unbackupFilePathList.add(picVo.getPicPath());
                unbackupFileLen = unbackupFileLen + picVo.getFileLen();
            }
        }
        // A final copy of the running total, so the anonymous listener below can capture it.
        final long selectedFileLen = unbackupFileLen;
        SharePopupWindow popupWindow = new SharePopupWindow(activity, filePathList, true, true,
                new SharePopupWindow.OnNorraNoItemClickListener() {
                    @Override
                    public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow pop) {
                        // The 360 limit counts the whole selection, backed up or not. When it is
                        // reached the popup stays open and nothing is stored.
                        if (filePathList.size() >= 360) {
                            showToastById(R.string.share_pic_list_size_limit);
                            return;
                        }
                        pop.dismiss();
                        // Stores the album on the activity before branching, because both branches
                        // end in presenter callbacks that read it.
                        SearchPicActivity.this.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;
                        // If any picture is not yet backed up, sharing goes through the backup
                        // dialog and the upload page first. The upload result returns with
                        // "norraNoId" in onActivityResult and continues in
                        // recordUploadedBackups.
                        if (!unbackupFilePathList.isEmpty()) {
                            showShareConfirmDialog(unbackupFilePathList, selectedFileLen, cloudNorraNoSummaryVo.getAlbumId());
                        } else {
                            // With everything backed up, the lookup starts at once. Resetting the
                            // selection afterwards does not affect the lookup, because
                            // checkPicListForShare works on its own copy of the list.
                            checkPicListForShare(filePathList);
                            restoreDefaultStatus();
                        }
                    }
                });
        // The popup is anchored to the root container.
        popupWindow.showMenu(rlContainer);
    }

    /**
     * 备份完成后将文件分享到共享相册
     * @param albumId
     */
    private void recordUploadedBackups(final int albumId, final List<UploadSucFileBean> uploadSucFileList) {
        // An album id of 0 or less ends the share; onActivityResult passes 0 when the "norraNoId"
        // extra holds no positive value.
        if (albumId <= 0) {
            return;
        }
        // Creates the list if it is absent, so the merge below has a target.
        if (backupedPicFilePathList == null) {
            backupedPicFilePathList = new ArrayList<>();
        }
        String filePath;
        // Merges upload results without duplicates. For example, backed-up [a, b] plus uploaded
        // [c, a] gives [a, b, c]. The whole merged list is then looked up, so pictures that were
        // already backed up are shared together with the new ones.
        for (UploadSucFileBean uploadSucFileBean : uploadSucFileList) {
            filePath = uploadSucFileBean.getFilePath();
            if (!backupedPicFilePathList.contains(filePath)) {
                backupedPicFilePathList.add(filePath);
            }
        }
        checkPicListForShare(backupedPicFilePathList);
    }

    /**
     * 显示搜索提示层
     */
    private void showSearchFilter() {
        // Uses INVISIBLE for the results so the pager keeps its layout. Clearing isSearchExecuted
        // lets the next tab switch search again.
        svFilter.setVisibility(View.VISIBLE);
        rlSearchResults.setVisibility(View.INVISIBLE);
        isSearchExecuted = false;
    }

    /**
     * 备份提示
     * @param unbackupFilePathList
     * @param selectedFileLen
     * @param norraNoId
     */
    private void showShareConfirmDialog(final List<String> unbackupFilePathList, final long selectedFileLen, final int norraNoId) {
        // The only action is the backup button, which runs the upload checks for the pictures not
        // yet backed up. Cancelling drops the share, although the album stays stored. norraNoId
        // here is the album id, handed on to the upload page.
        String strCont = activity.getString(R.string.pic_share_to_share_album_tip);
        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog.setTitle("分享").setPositiveButton(
                getResources().getString(R.string.backup),
                new CommonDialog.PositiveListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        checkUploadAndStart(unbackupFilePathList, selectedFileLen, norraNoId);
                    }
                });
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * 显示升级对话框
     * @param strCont
     * @param positiveButtonName
     */
    private void showUpgradeDialog(final String strCont, String positiveButtonName) {
        // The single positive action opens MembershipActivity; the caller supplies both the
        // message and the button label.
        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog.setTitle(getResources().getString(R.string.tip))
                .setPositiveButton(positiveButtonName,
                        new CommonDialog.PositiveListener() {

                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(activity,
                                        MembershipActivity.class);
                                startActivity(intent);
                            }
                        });
        commonDialog.show();
    }

    /**
     * When the app holds a non-empty list of cloud albums, a popup first lets the user pick album
     * names; otherwise FileUploadActivity starts at once. "norraNoId" is attached only when it is
     * positive. A plain upload passes 0, so its result carries no album and no share follows. The
     * ArrayList casts require callers to pass ArrayLists, which both callers do.
     */
    private void startFileUpload(final List<String> unbackupFilePathList,
                                 final long selectedFileLen,
                                 final int norraNoId) {
        List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
        if (melveBexList != null && !melveBexList.isEmpty()) {
            String fileSize = FileSizeUtils.formetFileSize(selectedFileLen);
            UploadToMelveBexPopup popupWindow = new UploadToMelveBexPopup(activity, unbackupFilePathList.size(), fileSize);
            popupWindow.showMenu(rlContainer, new UploadToMelveBexPopup.AlbumSelectListener() {
                @Override
                public void onClick(List<String> albumNameList) {
                    Intent intent = new Intent(activity, FileUploadActivity.class);
                    intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) unbackupFilePathList);
                    if (albumNameList != null && !albumNameList.isEmpty()) {
                        intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) albumNameList);
                    }
                    if (norraNoId > 0) {
                        intent.putExtra("norraNoId", norraNoId);
                    }
                    startActivityForResult(intent, REQ_CODE_UPLOAD);
                }
            });
        } else {
            Intent intent = new Intent(activity, FileUploadActivity.class);
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) unbackupFilePathList);
            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }
            startActivityForResult(intent, REQ_CODE_UPLOAD);
        }
    }

    /**
     * Requires a login; without one it posts GotoLoginPageEvent and closes the screen.
     * FileUploadChecker returns null when uploading is allowed, and otherwise a message shown in a
     * one-button dialog. Only pictures not yet backed up are sent, and a selection that is fully
     * backed up stops with a toast.
     */
    private void uploadSelectedLocalPics() {
        if (UserSession.getInstance().isLoginedStatus()) {//用户登录
            String strCheckFileUploadEnableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
            if (strCheckFileUploadEnableInfo == null) {
                List<LocalPicVo> picVoList = frgmtLocalPicList.getSelectedFile();
                if (picVoList == null || picVoList.isEmpty()) {
                    showToastById(R.string.choose_pic_upload_tip);
                    return;
                }
                List<String> unbackupFilePathList = new ArrayList<>();
                long selectedFileLen = 0;
                for (LocalPicVo picVo : picVoList) {
                    if (!picVo.isBackuped()) {
                        unbackupFilePathList.add(picVo.getPicPath());
                        selectedFileLen = selectedFileLen + picVo.getFileLen();
                    }
                }
                if (unbackupFilePathList.isEmpty()) {
                    showToastById(R.string.sel_pic_backuped);
                    return;
                }
                // Quota result codes: -1 is an unknown error, 1 to 3 open the upgrade or renew
                // dialog, and any other value lets the upload proceed.
                int checkFilesGetCode = UploadQuotaChecker.getInstance().checkFiles(unbackupFilePathList);
                switch (checkFilesGetCode) {
                    case -1:
                        showToastById(R.string.unknow_err);
                        break;
                    case 1://存储空间不足
                        showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                        break;
                    case 2://视频、动图不能备份
                        showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                        break;
                    case 3://云盘服务已到期
                        showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                        break;
                    default ://文件上传合法性验证通过
                        // Clears the selection before the upload page opens; the paths and total
                        // size have already been copied out of it.
                        restoreDefaultStatus();
                        startFileUpload(unbackupFilePathList, selectedFileLen, 0);
                }
            } else {// 有不合法的文件，提示用户
                CommonDialog commonDialog = new CommonDialog(activity, strCheckFileUploadEnableInfo);
                commonDialog.setTitle(getResources().getString(R.string.tip));
                commonDialog.setPositiveButton(R.string.got_it,
                        new CommonDialog.PositiveListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                commonDialog.hideNegativeBtn();
                commonDialog.show();
            }
        } else {//用户没有登录
            EventBus.getDefault().post(new GotoLoginPageEvent());
            finish();
        }
    }

    /**
     * 检测文件上传合法性
     * @param unbackupFilePathList
     * @param selectedFileLen
     * @param norraNoId
     */
    private void checkUploadAndStart(final List<String> unbackupFilePathList, final long selectedFileLen
            , final int norraNoId) {
        // The share-path counterpart of uploadSelectedLocalPics, without the login and
        // empty-selection checks. Here the selection is cleared before the quota check, so it is
        // gone even when the check fails. The album id is passed on so the upload result can
        // continue the share.
        String strCheckFileUploadEnableInfo = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (strCheckFileUploadEnableInfo == null) {
            restoreDefaultStatus();
            int checkFilesGetCode = UploadQuotaChecker.getInstance().checkFiles(unbackupFilePathList);
            switch (checkFilesGetCode) {
                case -1:
                    showToastById(R.string.unknow_err);
                    break;
                case 1://存储空间不足
                    showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                    break;
                case 2://视频、动图不能备份
                    showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                    break;
                case 3://云盘服务已到期
                    showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                    break;
                default ://文件上传合法性验证通过
                    startFileUpload(unbackupFilePathList, selectedFileLen, norraNoId);
            }
        } else {// 有不合法的文件，提示用户
            CommonDialog commonDialog = new CommonDialog(activity, strCheckFileUploadEnableInfo);
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.got_it,
                    new CommonDialog.PositiveListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            commonDialog.hideNegativeBtn();
            commonDialog.show();
        }
    }

    /**
     * 返回处理：先退出批量选择，再回到搜索过滤层，否则关闭页面
     */
    private void handleBackPressed() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
            return;
        }
        // Radar mode (searchMode 1) never returns to the filter layer, so there a back press after
        // leaving batch mode closes the screen.
        if (searchMode == 0 && svFilter.getVisibility() != View.VISIBLE) {
            showSearchFilter();
            return;
        }
        finish();
    }

    /**
     * Builds one collect record per selected picture, with the current time in milliseconds as its
     * id, and stores them together. The event carries the collected paths so other screens can
     * update.
     */
    private void collectSelectedPics() {
        if (frgmtLocalPicList == null) {
            return;
        }
        List<LocalPicVo> picVoList = frgmtLocalPicList.getSelectedFile();
        if (picVoList == null || picVoList.isEmpty()) {
            showToastById(R.string.collect_tip);
            return;
        }
        List<CollectRec> collectRecList = new ArrayList<>();
        List<String> collectPathList = new ArrayList<>();
        for (LocalPicVo picVo : picVoList) {
            String recId = "" + System.currentTimeMillis();
            collectRecList.add(new CollectRec(recId, picVo.getPicPath(), picVo.getPicName()));
            collectPathList.add(picVo.getPicPath());
        }
        CollectRecManager.getInstance(activity).addRec(collectRecList);
        restoreDefaultStatus();
        EventBus.getDefault().post(new CollectPicEvent(collectPathList));
        showToastById(R.string.had_collected);
    }

    /**
     * Runs only in keyword mode, once each time the file-scan event is delivered. Cached years and
     * cities appear at once, are then recomputed on the executor, and, for a logged-in user with
     * cloud files, merged with the server's keywords in onQuerySearchKeywordsSuc.
     */
    private void initData() {
        if (searchMode == 0) {
            initFestivalTags();
            // 年份管理
            this.yearList = new ArrayList<>();
            String strYears = CacheInfoTool.pickSearchKeywordsYears();
            if (!TextUtils.isEmpty(strYears)) {
                // split drops trailing empty strings. For example, a cache of "2021,2023," gives
                // ["2021", "2023"], which become "2021年" and "2023年" with duplicates skipped.
                String[] tmpYearArray = strYears.split(",");
                if (tmpYearArray != null && tmpYearArray.length > 0) {
                    for (String year : tmpYearArray) {
                        if (!yearList.contains(year + "年")) {
                            yearList.add(year + "年");
                        }
                    }
                }
                if (!yearList.isEmpty()) {
                    llYearList.setVisibility(View.VISIBLE);
                    renderYearTags(yearList);
                }
            }

            // 城市管理
            this.cityList = new ArrayList<>();
            String strCities = CacheInfoTool.pickSearchKeywordsCities();
            if (!TextUtils.isEmpty(strCities)) {
                // Unlike the years, cached cities are added without a duplicate check.
                String[] tmpCityArray = strCities.split(",");
                if (tmpCityArray != null && tmpCityArray.length > 0) {
                    for (String city : tmpCityArray) {
                        cityList.add(city);
                    }
                }
                if (!cityList.isEmpty()) {
                    llCityList.setVisibility(View.VISIBLE);
                    renderCityTags(cityList);
                }
            }

            // Both loaders run one after the other in the same task, each holding the activity
            // monitor while it runs. They post any UI changes back with runOnUiThread.
            executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // 从文件中加载年份数据
                    loadYearListFromFiles();

                    // 从数据库中获取城市数据
                    loadCityListFromLocation();
                }
            });

            // Server keywords are requested only when the app reports a positive cloud file length
            // for a logged-in user.
            if (UserSession.getInstance().isLoginedStatus() && CustomApp.getInstance().getCloudPicFilesLen() > 0) {
                this.iSearchKeywordsPresenter = new SearchKeywordsPresenterImpl(activity);
                //获取私密相册搜索关键字
                iSearchKeywordsPresenter.queryPrivatePicListSearchKeywords(null);
            }
        }
    }

    /**
     * 删除图片文件
     */
    private void deletePicFiles(List<String> list) {
        // On Android 11 (API 30) and later, deletion goes through a MediaStore request that needs
        // the user's consent. The paths wait in toDelPicPathList until onActivityResult receives
        // REQ_CODE_DEL_PIC. On earlier versions the files are deleted here, and the lists,
        // fragment and listeners are updated at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// 安卓11 及以上使用MediaStore删除
            toDelPicPathList = list;
            MediaStoreManager.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, list, REQ_CODE_DEL_PIC);
        } else {// 安卓11以下直接删除
            restoreDefaultStatus();
            for (String picPath : list) {
                File pic = new File(picPath);
                pic.delete();
            }
            deletePicListFromAllFileItemList(list);
            frgmtLocalPicList.notifyPicListDelSuc(list);
            EventBus.getDefault().post(new DelLocalPicEvent(list, activity));

            LoadingDialog.getInstance().dismiss();
        }
    }

    /**
     * One file gets a plain prompt worded for an image or a video by its name. More than 50 files
     * get a red warning whose only button closes it. Otherwise images and videos are counted, and
     * no dialog appears if the counter returns null or both counts are 0.
     */
    private void confirmDeleteSelected() {
        final List<LocalPicVo> selected = frgmtLocalPicList.getSelectedFile();
        if (selected == null || selected.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        String content = null;
        int imgCount;
        int videoCount;
        SpannableString contentStyle = null;
        if (selected.size() == 1) {
            boolean isVideo = MediaFileUtils.isVideoFileByName(selected.get(0).getPicName());
            content = isVideo ? activity.getString(R.string.delete_sel_video_tip)
                    : activity.getString(R.string.delete_sel_img_tip);
        } else {// 多文件删除
            if (selected.size() > 50) {
                content = activity.getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog dialog = new CommonDialog(activity, content);
                dialog.setTitle(activity.getString(R.string.tip));
                dialog.setContentTxtClrResId(R.color.red);
                dialog.setNegativeButton(activity.getString(R.string.confirm),
                        new CommonDialog.NegativeListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return;
            }

            // The counts choose among three messages: images only, videos only, or both.
            MediaClassifier.MediaCount mediaCount = MediaClassifier.getInstance().parseImgVideoCount(selected);
            if (mediaCount == null) {
                return;
            }
            imgCount = mediaCount.getImgCount();
            videoCount = mediaCount.getVideoCount();
            if (imgCount > 0) {
                if (videoCount == 0) {
                    content = activity.getString(R.string.delete_sel_img_tip_param, imgCount);
                } else {
                    content = activity.getString(R.string.delete_sel_img_and_video_tip_param, imgCount, videoCount);
                }
            } else if (videoCount > 0) {
                content = activity.getString(R.string.delete_sel_video_tip_param, videoCount);
            } else {
                return;
            }

            // The red span always starts at character 4 of the formatted message. Its length comes
            // from TextPositionUtils for the counts, so the message resources must place the
            // numbers at that index.
            contentStyle = new SpannableString(content);
            int color = getResources().getColor(R.color.red);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

            if (imgCount > 0 && videoCount > 0) {
                int end = TextPositionUtils.calculateEndPosition(imgCount, videoCount);
                contentStyle.setSpan(colorSpan, 4, 4 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount > 0 && videoCount == 0) {
                int end = TextPositionUtils.calculateEndPosition(imgCount);
                contentStyle.setSpan(colorSpan, 4, 4 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount == 0 && videoCount > 0) {
                int end = TextPositionUtils.calculateEndPosition(videoCount);
                contentStyle.setSpan(colorSpan, 4, 4 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        CommonDialog commonDialog;
        if (contentStyle != null) {
            commonDialog = new CommonDialog(activity, contentStyle);
        } else {
            commonDialog = new CommonDialog(activity, content);
        }

        commonDialog.setTitle("提示").setPositiveButton(
                getResources().getString(R.string.delete),
                new CommonDialog.PositiveListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // The paths are collected only when the user confirms, from the selection
                        // captured when the dialog opened.
                        List<String> list = new ArrayList<>();
                        for (LocalPicVo picVo : selected) {
                            list.add(picVo.getPicPath());
                        }
                        deletePicFiles(list);
                    }
                }).setPositiveButtonTxtColor(R.color.red);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * Returns the first record whose stored length equals fileLen. A null or empty list, or a
     * length of 0 or less, gives null.
     */
    private BackupedPicPo findPoByFileLen(List<BackupedPicPo> backupedPicPoList, long fileLen) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty() || fileLen <= 0) {
            return null;
        }

        for (BackupedPicPo po : backupedPicPoList) {
            if (fileLen == po.getFileLen()) {
                return po;
            }
        }
        return null;
    }

    /**
     * Runs on the executor thread because it reads file lengths and samples image pixels. Videos
     * match on file length alone. Images must also match the RGB hex sampling. The first matching
     * record's encode name is returned, otherwise null. File.length() gives 0 for a missing file.
     */
    private String findEncodeNameByFile(List<BackupedPicPo> backupedPicPoList, String picFilePath) {
        if (backupedPicPoList != null && !backupedPicPoList.isEmpty() && !TextUtils.isEmpty(picFilePath)) {
            long fileLen = new File(picFilePath).length();
            if (MediaFileUtils.isVideoFile(picFilePath)) {
                for (BackupedPicPo po : backupedPicPoList) {
                    if (po.getFileLen() == fileLen) {
                        return po.getEncodeName();
                    }
                }
            } else {
                String rgbHexSampling = BitmapUtils.getPixelRgbHexSampling(picFilePath);
                for (BackupedPicPo po : backupedPicPoList) {
                    if (po.getFileLen() == fileLen && rgbHexSampling != null &&
                            rgbHexSampling.equals(po.getHexSampling())) {
                        return po.getEncodeName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Must run before bindListeners and every other UI setup, which all use these fields.
     */
    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);

        svFilter = findViewById(R.id.sv_search_filter);
        rlSearchResults = findViewById(R.id.rl_search_results);

        llYearList = findViewById(R.id.ll_year_list);
        flYearList = findViewById(R.id.fl_year_list);
        flFestivalList = findViewById(R.id.fl_festival_list);
        llCityList = findViewById(R.id.ll_city_list);
        flCityList = findViewById(R.id.fl_city_list);

        rlTopBarSelStatus = findViewById(R.id.rl_top_bar_sel);

        llBottomBarSelStatusLocal = findViewById(R.id.ll_bottom_bar_batch_local_pictures);
        llBottomBarSelStatusPrivate = findViewById(R.id.ll_bottom_bar_batch_private_pictures);

        tvSelTitle = findViewById(R.id.tv_sel_title);
        tvSel = findViewById(R.id.tv_sel);
        tvSelSubTitle = findViewById(R.id.tv_sel_sub_title);

        ibSelClose = findViewById(R.id.ib_select_close);
        tvIntervalSel = findViewById(R.id.tv_interval_sel );

        llDataType = findViewById(R.id.ll_data_type);
        tvDataType = findViewById(R.id.tv_data_type);
        llLocalPicDel = findViewById(R.id.ll_del);
        llLocalPicShare = findViewById(R.id.ll_share);
        llLocalPicUpload = findViewById(R.id.ll_upload);
        llLocalPicCollect = findViewById(R.id.ll_collect );
        rlContainer = findViewById(R.id.rl_container);

        llPrivatePicAddTo = findViewById(R.id.ll_addto_private);
        llPrivatePicShare = findViewById(R.id.ll_share_private);
        llPrivatePicDel = findViewById(R.id.ll_del_private);

        tvTitle = findViewById(R.id.tv_title);
        llSearch = findViewById(R.id.ll_search);
    }

    /**
     * Rebuilds the festival tags: a fixed first entry followed by the names FestivalUtil selects.
     * Each tag writes its text into the search box through SearchContentHelper and moves the
     * cursor to the end. When SearchContentHelper reports false, a limit toast is shown.
     */
    private void initFestivalTags() {
        if (null != flFestivalList) {
            this.flFestivalList.removeAllViews();
            this.flFestivalList.invalidate();
        }

        this.festivalList = new ArrayList<>();
        festivalList.add("往年今日");
        List<String> solarFestivalList = FestivalUtil.getNeedShowSolarFestivalAndLunarFestivalList();
        List<String> lunarFestivalList = new ArrayList<>();
        lunarFestivalList.addAll(solarFestivalList);
        festivalList.addAll(lunarFestivalList);

        TextView tvKey;
        if (festivalList != null) {
            for (final String festival : festivalList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flFestivalList, false);
                tvKey = view.findViewById(R.id.tv_key);
                tvKey.setText(festival);
                tvKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSetSuc = SearchContentHelper.setSearchContent(etSearch, festival);
                        etSearch.setSelection(etSearch.getText().toString().length());
                        if (!isSetSuc) {
                            showToastById(R.string.search_limit_tip);
                            return;
                        }
                    }
                });
                flFestivalList.addView(view, flowLayoutParams);
            }
        }
    }

    private void initUi() {
        bindViews();
        bindListeners();

        // With gesture navigation the navigation bar is made transparent. Both batch bottom bars
        // are then padded by the navigation bar height so their buttons sit above it.
        if (ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)//自动切换状态栏颜色
                    .autoNavigationBarDarkModeEnable(true, 0.2f)//自动切换导航栏颜色
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();
            int naviHeight = ImmersionBar.getNavigationBarHeight(activity);
            llBottomBarSelStatusLocal.setPadding(llBottomBarSelStatusLocal.getPaddingLeft(),
                    llBottomBarSelStatusLocal.getPaddingTop(),
                    llBottomBarSelStatusLocal.getPaddingRight(),
                    naviHeight);
            llBottomBarSelStatusPrivate.setPadding(llBottomBarSelStatusPrivate.getPaddingLeft(),
                    llBottomBarSelStatusPrivate.getPaddingTop(),
                    llBottomBarSelStatusPrivate.getPaddingRight(),
                    naviHeight);
        } else {
            immersionBar.titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)//自动切换状态栏颜色
                    .autoNavigationBarDarkModeEnable(true, 0.2f)//自动切换导航栏颜色
                    .navigationBarColor(R.color.white)
                    .init();
        }

        // The tab titles must be set before PicPagerAdapter is built, because its titles array
        // reads these fields when it is created.
        firstTabTitle = getString(R.string.device_local_pic);
        secondTabTitle = getString(R.string.qy_private_pic);

        flowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        flowLayoutParams.setMargins(16, 16, 16, 16);

        showSearchFilter();
        pagerAdapter = new PicPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pagerAdapter.getTitles(), pager);
        initTabs();
        // Opens on the local tab without animation. The local fragment must exist before
        // searchByKeyword calls it, because that call has no null check.
        pager.setCurrentItem(0, false);

        showAnim = new AlphaAnimation(0.0F, 1.0F);
        showAnim.setDuration(400);
        hiddenAnim = new AlphaAnimation(1.0F, 0.0F);
        hiddenAnim.setDuration(400);
        SpannableString text = new SpannableString(getString(R.string.search_hint));
        // The true flag makes the 13 a dip size, so the hint scales with density.
        text.setSpan(new AbsoluteSizeSpan(13, true), 0, text.length(), 0);
        etSearch.setHint(text);
        // Starts outside batch mode: tabs shown, both bottom bars hidden.
        hideBatchProcessLayout();

        // 0：按关键字查找，1：按雷达查找
        if (searchMode == 0) {
            tvTitle.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            tvSearch.setVisibility(View.VISIBLE);
        } else if (searchMode == 1) {
            tvTitle.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 隔选本地图片
     */
    private void intervalSelectLocalPics() {
        // The helper reports whether it changed any selection, and the list is redrawn only in
        // that case.
        if (frgmtLocalPicList == null) {
            return;
        }
        List<PicDayGroup> data = frgmtLocalPicList.getList();
        boolean selFlag = PicSelectionHelper.intervalSelLocalPicsVoList(data);
        if (selFlag) {
            frgmtLocalPicList.notifyPicList();
        }
    }

    /**
     * Flattens the groups in order, skipping groups without a list. For example, groups of 3 and 2
     * give 5 items, with the second group starting at index 3.
     */
    private List<MelveBexPicItem> flattenMelveBexPics(List<PicDateGroup> groups) {
        List<MelveBexPicItem> result = new ArrayList<>();

        if (groups != null && !groups.isEmpty()) {
            for (PicDateGroup group : groups) {
                if (group.getMelveBexPicVos() != null) {
                    result.addAll(group.getMelveBexPicVos());
                }
            }
        }

        return result;
    }

    // 隔选私有云图片
    private void intervalSelectPrivatePics() {
        // Same pattern as the local version, applied to the cloud tab's groups.
        if (frgmtMelveBexPicList == null) {
            return;
        }
        List<PicDateGroup> data = frgmtMelveBexPicList.getMelveBexPicsVos();
        boolean selFlag = PicSelectionHelper.intervalSelPrivatePicsVoList(data);
        if (selFlag) {
            frgmtMelveBexPicList.notifyPicList();
        }
    }

    /**
     * 从数据库中获取城市数据
     */
    private synchronized void loadCityListFromLocation() {
        cityList.clear();

        LocationPicService cacheService = LocationPicService.getInstance(activity);
        List<LocationFilePo> locFileList = cacheService.findAllRec();
        // With no location records, the city row is hidden on the UI thread; the cleared cityList
        // is then empty.
        if (locFileList == null || locFileList.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llCityList.setVisibility(View.GONE);
                }
            });
            return;
        }

        ListSorter.sortLocationFilePoList(locFileList);

        String addr;
        int commaCount;
        for (LocationFilePo locFilePo : locFileList) {
            addr = locFilePo.getAddr();
            // 判断是否包含省、市、区
            if ( !TextUtils.isEmpty(addr) ) {
                // Turns an address into a city. "P,C,D" has 2 commas and is cut to "P,C", then to
                // "C". "P,C" becomes "C". An address with no comma is kept whole. Addresses with 3
                // or more commas are skipped.
                commaCount = NumberUtils.countMatches(addr, ",");
                if(commaCount == 2) {
                    addr = addr.substring(0, addr.lastIndexOf(","));
                } else if(commaCount != 1 && commaCount != 0) {
                    continue;
                }
                // 去掉省份，只保留城市
                if (addr.contains(",")) {
                    addr = addr.substring(addr.indexOf(",") + 1);
                }
                if ( !cityList.contains(addr)) {
                    cityList.add(addr);
                }
            }
        }
        // Only a logged-out user caches and shows the local cities here. For a logged-in user the
        // server merge writes the cache and redraws the tags.
        if (!cityList.isEmpty()) {
            if (!UserSession.getInstance().isLoginedStatus()) {
                //缓存城市列表
                String strCities = "";
                for (String city : cityList) {
                    // Every city is followed by a comma, so ["A", "B"] is cached as "A,B,";
                    // initData's split drops the trailing empty part.
                    strCities += city + ",";
                }
                CacheInfoTool.saveSearchKeywordsCities(strCities);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cityList != null && !cityList.isEmpty()) {
                            renderCityTags(cityList);
                            llCityList.setVisibility(View.VISIBLE);
                        } else {
                            llCityList.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            if (!UserSession.getInstance().isLoginedStatus()) {
                //缓存城市列表
                CacheInfoTool.saveSearchKeywordsCities("");
            }
        }
    }

    /**
     * 从文件中加载年份数据
     */
    private synchronized void loadYearListFromFiles() {
        // Collects the distinct years of the last-modified times of the files inside and outside
        // the system album, kept in first-seen order.
        yearList.clear();

        if (inSystemAlbumPicVideoFileItemList != null && !inSystemAlbumPicVideoFileItemList.isEmpty()) {
            String year;
            for (FileItem item : inSystemAlbumPicVideoFileItemList) {
                year = DateUtils.getYear(item.getLastModified());
                if ( !yearList.contains(year)) {
                    yearList.add(year);
                }
            }
        }
        if (outOfSystemAlbumPicVideoFileItemList != null && !outOfSystemAlbumPicVideoFileItemList.isEmpty()) {
            String year;
            for (FileItem item : outOfSystemAlbumPicVideoFileItemList) {
                year = DateUtils.getYear(item.getLastModified());
                if ( !yearList.contains(year)) {
                    yearList.add(year);
                }
            }
        }
        if (!yearList.isEmpty()) {
            if (!UserSession.getInstance().isLoginedStatus()) {
                //缓存年份列表
                String strYears = "";
                for (String year : yearList) {
                    // Caches each year as an integer after removing the character 年. For example,
                    // "2022" is cached as "2022,". A year string with any other text would make
                    // parseInt throw.
                    strYears += Integer.parseInt(year.replace("年", "")) + ",";
                }
                CacheInfoTool.saveSearchKeywordsYears(strYears);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llYearList.setVisibility(View.VISIBLE);
                        renderYearTags(yearList);
                    }
                });
            }
        } else {
            if (!UserSession.getInstance().isLoginedStatus()) {
                //缓存年份列表
                CacheInfoTool.saveSearchKeywordsYears("");
            }
        }
    }

    /**
     * Replaces all city tags. Callers pass the cityList field itself. Tag clicks behave like the
     * festival tags.
     */
    private void renderCityTags(List<String> cityList) {
        if (null != flCityList) {
            this.flCityList.removeAllViews();
        }
        TextView tvKey;
        for (final String city : cityList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flCityList, false);
            tvKey = view.findViewById(R.id.tv_key);
            tvKey.setText(city);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSetSuc = SearchContentHelper.setSearchContent(etSearch, city);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!isSetSuc) {
                        showToastById(R.string.search_limit_tip);
                        return;
                    }
                }
            });
            flCityList.addView(view, flowLayoutParams);
        }
    }

    /**
     * Replaces all year tags in the same way, showing each entry exactly as stored in the list.
     */
    private void renderYearTags(List<String> yearList) {
        if (null != flYearList) {
            this.flYearList.removeAllViews();
        }
        TextView tvKey;
        for (final String year : yearList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_filter, flYearList, false);
            tvKey = view.findViewById(R.id.tv_key);
            tvKey.setText(year);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSetSuc = SearchContentHelper.setSearchContent(etSearch, year);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    if (!isSetSuc) {
                        showToastById(R.string.search_limit_tip);
                        return;
                    }
                }
            });
            flYearList.addView(view, flowLayoutParams);
        }
    }

    /**
     * Ignores empty or all-space input and rejects input longer than 100 characters with a toast.
     * The local tab always searches. The cloud tab searches here only when it is the current page;
     * otherwise onPageSelected runs its search on the first switch to it. searchKeywords() gets no
     * text; getPrivatePicSearchKeyList parses the box when asked.
     */
    private void searchByKeyword(String strKeywords) {
        if (TextUtils.isEmpty(strKeywords)) {
            return;
        }
        if (strKeywords.length() > 100) {
            showToast("输入内容不超过100个字符");
            return;
        }
        if (strKeywords.contains(" ")) {
            if (TextUtils.isEmpty(strKeywords.replace(" ", ""))) {
                return;
            }
        }
        svFilter.setVisibility(View.GONE);
        rlSearchResults.setVisibility(View.VISIBLE);
        showTopBarLayout();
        ScreenUtils.hideSoftKeyBoard(etSearch);
        etSearch.clearFocus();

        frgmtLocalPicList.searchKeywords(strKeywords);
        int curPagerItem = pager.getCurrentItem();
        if (curPagerItem == 1) {
            frgmtMelveBexPicList.searchKeywords();
        }
    }

    /**
     * 分享备份文件
     * @param filePathList
     */
    private void checkPicListForShare(final List<String> filePathList) {
        // Reads all backup records on the calling thread and does the per-file matching on the
        // executor. After onDestroy has shut the executor down, the call returns without showing a
        // loading dialog.
        final List<BackupedPicPo> backupedPos = BackupedPicDao.getInstance(activity).findAllRec();

        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }
        showLoadingWithResId(R.string.sharing);
        final List<String> encodeNames = new ArrayList<>();
        // Works on a copy because backupedPicFilePathList is cleared at the start of the next
        // share.
        final List<String> filePathListCopy = new ArrayList<>(filePathList);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String filePath : filePathListCopy) {
                    String encodeName = SearchPicActivity.this.findEncodeNameByFile(backupedPos, filePath);
                    if (!TextUtils.isEmpty(encodeName)) {
                        encodeNames.add(encodeName);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result ends the share quietly. Otherwise the loading dialog
                        // stays up until the existence-check or add-to-album callback dismisses
                        // it.
                        if ( !encodeNames.isEmpty()) {
                            if (iLocalPicSharePresenter == null) {
                                SearchPicActivity.this.iLocalPicSharePresenter =
                                        new NorraNoPresenterImpl(SearchPicActivity.this);
                            }
                            iLocalPicSharePresenter.checkPicListExistStatus(encodeNames);
                        } else {
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPressed();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the search button and the keyboard action trim the input and refuse empty
                // input. The keyboard handler returns true only when it ran a search, which
                // consumes the action.
                String strSearchContent = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearchContent)) {
                    showToast("请输入搜索内容");
                    return;
                }
                searchByKeyword(strSearchContent);
            }
        });

        // 键盘搜索响应
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearchContent = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearchContent)) {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    searchByKeyword(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Tapping the box, focusing it or emptying it brings back the filter layer, which also
        // clears isSearchExecuted.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (svFilter.getVisibility() != View.VISIBLE) {
                    showSearchFilter();
                }
            }
        });

        // 搜索框中的手动输入响应
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strSearchContent = editable.toString();
                if (TextUtils.isEmpty(strSearchContent) ) {
                    // 判断是否正在展示搜索过滤层
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showSearchFilter();
                    }
                }
            }
        });

        // 搜索框获取输入焦点
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 判断是否正在展示搜索过滤层
                    if (svFilter.getVisibility() != View.VISIBLE) {
                        showSearchFilter();
                    }
                }
            }
        });

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // In radar mode only the first page selection after the flag is cleared runs the
                // search: always for the local tab, and for the cloud tab only when that page is
                // tab 1. Keyword mode defers only the cloud tab's search, to the first selection
                // of tab 1.
                showTopBarLayout();
                if (searchMode == 1) {// 按雷达查找
                    if ( !isSearchExecuted) {
                        svFilter.setVisibility(View.GONE);
                        rlSearchResults.setVisibility(View.VISIBLE);
                        showTopBarLayout();
                        ScreenUtils.hideSoftKeyBoard(etSearch);
                        etSearch.clearFocus();
                        frgmtLocalPicList.radarSearch(dblLongitude,dblLatitude);
                        int curPagerItem = pager.getCurrentItem();
                        if (curPagerItem == 1) {
                            frgmtMelveBexPicList.radarSearch();
                        }
                    }
                    isSearchExecuted = true;
                } else if (searchMode == 0) {// 按关键字查找
                    if (position == 1 && frgmtMelveBexPicList!=null) {
                        if ( !isSearchExecuted) {
                            frgmtMelveBexPicList.searchKeywords();
                        }
                        isSearchExecuted = true;
                    }
                }

                // The exit shared-element callback is replaced on each page switch, so returning
                // from a detail page animates into the list that is showing.
                if (position == 0) {//本地设备图片
                    // 设置退出详情页时的共享元素
                    if (frgmtLocalPicList != null) {
                        setLocalPicListExitSharedElement(frgmtLocalPicList.getLocalAllPicsVos(),
                                frgmtLocalPicList.getLinearLayoutManager());
                    }
                } else if (position == 1) {
                    // 设置退出详情页时的共享元素
                    if (frgmtMelveBexPicList != null) {
                        setPrivatePicListExitSharedElement(frgmtMelveBexPicList.getMelveBexPicsVos(),
                                frgmtMelveBexPicList.getLinearLayoutManager());
                    }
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
                // The label text itself is the state: the select-all label selects everything and
                // the deselect label clears the selection. The SelCount methods then switch the
                // label to match the new count.
                int curPagerItem = pager.getCurrentItem();
                if (curPagerItem == 0) {
                    if (frgmtLocalPicList == null) {
                        return;
                    }
                    String selText = tvSel.getText().toString();
                    int selectCount;
                    if (selText.equals("全选")) {
                        selectCount = frgmtLocalPicList.selAllPics();
                        setLocalPicListSelCount(selectCount);
                    } else if (selText.equals("取消全选")) {
                        frgmtLocalPicList.unSelAllPics();
                        setLocalPicListSelCount(0);
                    }
                } else if (curPagerItem == 1) {
                    if (frgmtMelveBexPicList == null) {
                        return;
                    }
                    String selText = tvSel.getText().toString();
                    int selectCount;
                    if (selText.equals("全选")) {
                        selectCount = frgmtMelveBexPicList.selAllPics();
                        setPrivatePicListSelCount(selectCount);
                    } else if (selText.equals("取消全选")) {
                        frgmtMelveBexPicList.unSelAllPics();
                        setPrivatePicListSelCount(0);
                    }
                }
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPagerItem = pager.getCurrentItem();
                if (curPagerItem == 0) {
                    intervalSelectLocalPics();
                } else if (curPagerItem == 1) {
                    intervalSelectPrivatePics();
                }
            }
        });

        llLocalPicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteSelected();
            }
        });

        llLocalPicUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSelectedLocalPics();
            }
        });

        llLocalPicCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelectedPics();
            }
        });

        llLocalPicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelectedLocalPics();
            }
        });

        llPrivatePicAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frgmtMelveBexPicList != null) {
                    frgmtMelveBexPicList.addToMelveBex();
                }
            }
        });

        llPrivatePicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frgmtMelveBexPicList != null) {
                    frgmtMelveBexPicList.sharePics();
                }
            }
        });

        llPrivatePicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frgmtMelveBexPicList != null) {
                    frgmtMelveBexPicList.deletePics();
                }
            }
        });
    }

    /**
     * For each path it removes at most one matching item from each scanned list; a negative index
     * means no match. A null or empty input does nothing.
     */
    public void deletePicListFromAllFileItemList(List<String> toDelPicPathList) {
        if ( toDelPicPathList == null || toDelPicPathList.isEmpty()) {
            return;
        }
        int index;
        for (String toDelFilePath : toDelPicPathList) {
            if ( inSystemAlbumPicVideoFileItemList != null) {
                index = ListPositionUtils.findFileItemIndex(inSystemAlbumPicVideoFileItemList, toDelFilePath);
                if (index >= 0) {
                    inSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
            if (outOfSystemAlbumPicVideoFileItemList != null) {
                index = ListPositionUtils.findFileItemIndex(outOfSystemAlbumPicVideoFileItemList, toDelFilePath);
                if (index >= 0) {
                    outOfSystemAlbumPicVideoFileItemList.remove(index);
                }
            }
        }
    }

    /**
     * Returns the list held by this activity, not a copy, so removals made here are visible to
     * callers.
     */
    public List<FileItem> getInSystemAlbumPicVideoFileItemList() {
        return inSystemAlbumPicVideoFileItemList;
    }

    public double getLatitude() {
        return dblLatitude;
    }

    public double getLongitude() {
        return dblLongitude;
    }

    public List<FileItem> getOutOfSystemAlbumPicVideoFileItemList() {
        return outOfSystemAlbumPicVideoFileItemList;
    }

    public int getPagerSlidingTabStripHeight() {
        return tabs.getHeight();
    }

    /**
     * Parses the untrimmed box text into search criteria. Empty text gives null.
     */
    public SearchCriteria getPrivatePicSearchKeyList() {
        String strSearchContent = etSearch.getText().toString();
        if (TextUtils.isEmpty(strSearchContent)) {
            return null;
        }
        return SearchKeywordParser.parseKeywords(activity, strSearchContent);
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    public int getSearchMode() {
        return searchMode;
    }

    /**
     * 跳转到放大预览页面
     * @param picDayGroupList
     * @param groupPosition
     * @param childPosition
     * @param sharedElement
     */
    public void gotoLocalPicListBigImgScanPage(List<PicDayGroup> picDayGroupList, int groupPosition,
                                                    int childPosition, View sharedElement) {
        // groupPosition must be a valid index, or get throws. The whole group list travels as a
        // sticky EventBus event, which a subscriber that registers later still receives. The
        // transition name encodes both positions; for group 2, child 5 it is "picgp2cp5", matching
        // the key used by the exit callback.
        PicDayGroup group = picDayGroupList.get(groupPosition);
        if (group == null) {
            return;
        }
        List<LocalPicVo> localPicVos = group.getLocalPicVos();
        if (localPicVos == null || localPicVos.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        intent.putExtra("picDetailPageEnter", 2);
        if (searchMode == 1) {
            intent.putExtra("isNeedShowRadarBtn", false);
        }

        LocalPicDetailListEvent event = new LocalPicDetailListEvent(picDayGroupList, groupPosition, childPosition);
        EventBus.getDefault().postSticky(event);

        Pair<View, String> sharedElements =
                Pair.create(sharedElement, "picgp" + groupPosition + "cp" + childPosition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        try {
            // If the scene transition options are rejected with IllegalArgumentException, the
            // detail page opens without the animation.
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * 跳转到放大预览页面
     * @param picDateGroups
     * @param groupPosition
     * @param childPosition
     * @param sharedElement
     */
    public void gotoPrivatePicListBigImgScanPage(List<PicDateGroup> picDateGroups, int groupPosition,
                                                      final int childPosition, View sharedElement) {
        // Passes the detail page a flat list of all cloud items and the tapped item's index in it.
        // With groups of 3 and 2 items, tapping group 1, child 0 gives index 3 if
        // ListPositionUtils finds that item. The shared element always uses the fixed name "pic".
        PicDateGroup group = picDateGroups.get(groupPosition);
        if (group == null) {
            return;
        }
        List<MelveBexPicItem> melveBexPicVos = group.getMelveBexPicVos();
        if (melveBexPicVos == null || melveBexPicVos.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, CloudPrivatePicDetailActivity.class);
        CloudMelveBexVo cloudMelveBexVo = new CloudMelveBexVo();
        cloudMelveBexVo.setAlbumName(getString(R.string.all));
        intent.putExtra("albumInfo", cloudMelveBexVo);
        intent.putExtra("picDetailPageEnter", 2);
        if (searchMode == 1) {
            intent.putExtra("isNeedShowRadarBtn", false);
        }

        List<MelveBexPicItem> allPicList = flattenMelveBexPics(picDateGroups);
        // childPosition must be a valid index into the tapped group.
        MelveBexPicItem melveBexPicItem = melveBexPicVos.get(childPosition);
        int position = ListPositionUtils.findIndexFromAllPicList(allPicList, melveBexPicItem);
        MelveBexPicDetailListEvent event = new MelveBexPicDetailListEvent(allPicList, position);
        EventBus.getDefault().postSticky(event);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, "pic");
        try {
            ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    /**
     * Leaves batch mode: re-enables pull-to-refresh and swiping, shows the tabs and hides the
     * data-type bar and both bottom bars.
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatusLocal.setVisibility(View.GONE);
        llBottomBarSelStatusPrivate.setVisibility(View.GONE);
        if (frgmtLocalPicList != null) {
            frgmtLocalPicList.setRefreshLayoutEnable(true);
        }
        if (frgmtMelveBexPicList != null) {
            frgmtMelveBexPicList.setRefreshLayoutEnable(true);
        }
        pager.setUserInputEnabled(true);
        tabs.setVisibility(View.VISIBLE);
        llDataType.setVisibility(View.GONE);
    }

    public void hideTopBarLayout() {
        // Uses INVISIBLE rather than GONE, because showTopBarLayout only brings back tabs that are
        // INVISIBLE; tabs hidden GONE by batch mode are restored only by hideBatchProcessLayout.
        if (tabs.getVisibility() == View.VISIBLE) {
            tabs.startAnimation(hiddenAnim);
            tabs.setVisibility(View.INVISIBLE);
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
                data.getStringExtra("path");
            }
        } else if (requestCode == REQ_CODE_DEL_PIC) {
            // The lists change only if the user granted deletion, but the selection is reset
            // whatever the result.
            if (resultCode == RESULT_OK) {
                deletePicListFromAllFileItemList(toDelPicPathList);
                //更新列表
                frgmtLocalPicList.notifyPicListDelSuc(toDelPicPathList);
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList, activity));
            }
            restoreDefaultStatus();
        } else if (requestCode == REQ_CODE_UPLOAD) {
            // A cancelled upload with result data is handled like a finished one, so the files
            // uploaded so far still refresh the list and continue a pending share.
            if (( resultCode == RESULT_OK && data != null) ||
                    (resultCode == RESULT_CANCELED && data != null)) {
                List<UploadSucFileBean> uploadSucFileList =
                        data.getParcelableArrayListExtra("file_path_list");
                if (uploadSucFileList == null || uploadSucFileList.isEmpty()) {
                    return;
                }
                // 通知列表局部刷新
                if (frgmtLocalPicList != null) {
                    frgmtLocalPicList.notifyPicUploadSuc(uploadSucFileList);
                }
                // 备份完成后分享到共享相册
                if (data.hasExtra("norraNoId")) {
                    recordUploadedBackups(data.getIntExtra("norraNoId", 0), uploadSucFileList);
                }
            }
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        // A return code of 0 is success and tells other screens to refresh their album lists; any
        // other code shows the server message.
        dismissLoading();
        if (baseRespon.getRetCode() == 0) {
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        // Switches to the UI thread before touching the dialog and toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp checkPicListExistStatusResp) {
        if (checkPicListExistStatusResp.getRetCode() == 0) {
            List<PicExistStatusItem> picSetItems = checkPicListExistStatusResp.getItems();
            List<AddPicToNorraNoItem> items = new ArrayList<>();
            List<String> notBackuped = new ArrayList<>();
            // Only pictures the server reports as existing are added, each with download and view
            // limits of 1. If width or height fails to parse as an integer, the remaining fields
            // are still set and the item is still added.
            for (PicExistStatusItem picSetItem : picSetItems) {
                if (picSetItem.isExist()) {
                    AddPicToNorraNoItem addPicToNorraNoItem = new AddPicToNorraNoItem();
                    addPicToNorraNoItem.setEncodeName(picSetItem.getEncodeName());
                    try {
                        addPicToNorraNoItem.setHeight(Integer.parseInt(picSetItem.getHeight()));
                        addPicToNorraNoItem.setWidth(Integer.parseInt(picSetItem.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addPicToNorraNoItem.setOriginalName(picSetItem.getOriginalName());
                    addPicToNorraNoItem.setDownloadSrcLimit(1);
                    addPicToNorraNoItem.setScanSrcLimit(1);
                    addPicToNorraNoItem.setModifiedTime(picSetItem.getModifiedTime());
                    addPicToNorraNoItem.setAddr(picSetItem.getAddr());
                    items.add(addPicToNorraNoItem);
                } else {
                    notBackuped.add(picSetItem.getEncodeName());
                }
            }

            // With no existing pictures the share stops with a toast; otherwise the loading dialog
            // stays up until onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
            if (items.isEmpty()) {
                showToastById(R.string.pic_not_backup);
                dismissLoading();
                return;
            }
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(), items);
        } else {
            dismissLoading();
            showToast(checkPicListExistStatusResp.getRetMsg());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_pic);
        activity = this;
        // Extras are read only when "searchMode" is present. Otherwise the screen stays in keyword
        // mode with coordinates 0.0.
        if (getIntent().hasExtra("searchMode")) {
            searchMode = getIntent().getIntExtra("searchMode", 0);
            dblLongitude = getIntent().getDoubleExtra("longitude", 0);
            dblLatitude = getIntent().getDoubleExtra("latitude", 0);
            picFilePath = getIntent().getStringExtra("path");

        }
        initUi();
        // Registers after initUi because EventBus delivers a sticky event as soon as the
        // subscriber registers. A FileScanCompletedEvent arriving then runs initData, which needs
        // the views and layout params.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isSearchExecuted = false;
        EventBus.getDefault().unregister(this);
        // shutdown lets tasks already queued finish but accepts no new ones, which is why
        // checkPicListForShare checks isShutdown.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFileScanCompletedEvent(FileScanCompletedEvent event) {
        // Keeps the scanned lists by reference; deletions made here also change the event's lists.
        inSystemAlbumPicVideoFileItemList = event.getInSystemAlbumPicVideoFileItemList();
        outOfSystemAlbumPicVideoFileItemList = event.getOutOfSystemAlbumPicVideoFileItemList();

        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The back key is always consumed, whatever handleBackPressed decides.
                handleBackPressed();
            }
            return true;
        }
        // Other keys go to the default handling; the back key goes to handleBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On failure the cached and locally computed tags stay as they are.
     */
    @Override
    public void onQuerySearchKeywordsFail(String errMsg) {

    }

    @Override
    public synchronized void onQuerySearchKeywordsSuc(SearchKeywordsResp searchKeywordsResp) {
        if (searchKeywordsResp.getRetCode() == 0) {
            List<Integer> netYearList = searchKeywordsResp.getYearList();
            List<Integer> yearIntegerList = new ArrayList<>();
            String strYears = "";
            boolean yearChanged = false;
            if (netYearList != null && !netYearList.isEmpty()) {
                // Merges server years into the local ones. For example, local ["2021年", "2023年"]
                // and server [2022, 2023] add only 2022, set yearChanged, and rebuild the tags
                // with the suffix after sorting.
                for (String year : yearList) {
                    yearIntegerList.add(Integer.parseInt(year.replace("年", "")));
                }

                for (Integer netYear : netYearList) {
                    if ( !yearIntegerList.contains(netYear)) {
                        yearIntegerList.add(netYear);
                        yearChanged = true;
                    }
                }

                // Sorted only when the server sent years. A null or empty server year list leaves
                // yearIntegerList empty, and the cached years are then kept.
                ListSorter.sortDigitalYearList(yearIntegerList);
            }
            for (Integer year : yearIntegerList) {
                strYears += year + ",";
            }
            if (!yearIntegerList.isEmpty()) {
                CacheInfoTool.saveSearchKeywordsYears(strYears);
            }
            if (yearChanged) {
                yearList.clear();

                for (Integer year : yearIntegerList) {
                    if ( !yearList.contains(year + "年")) {
                        yearList.add(year + "年");
                    }
                }

                llYearList.setVisibility(View.VISIBLE);
                renderYearTags(yearList);
            }

            boolean isAddrChanged = false;
            List<String> addrList = searchKeywordsResp.getAddrList();
            if (addrList != null && !addrList.isEmpty()) {
                int commaCount;
                // The raw server address list is cached as JSON before the cities are extracted.
                // Extraction uses the same comma rules as loadCityListFromLocation.
                CacheInfoTool.savePrivatePicAddrList(JsonUtils.toJsonStr(addrList));
                for (String addr : addrList) {
                    // 判断是否包含省、市、区
                    if ( !TextUtils.isEmpty(addr)) {
                        commaCount = NumberUtils.countMatches(addr, ",");
                        if (commaCount == 2) {
                            addr = addr.substring(0, addr.lastIndexOf(","));
                        } else if (commaCount != 1 && commaCount != 0) {
                            continue;
                        }
                        // 去掉省份，只保留城市
                        if (addr.contains(",")) {
                            addr = addr.substring(addr.indexOf(",") + 1);
                        }
                        if ( !cityList.contains(addr)) {
                            cityList.add(addr);
                            isAddrChanged = true;
                        }
                    }
                }
            }

            String strCities = "";
            for (String city : cityList) {
                strCities += city + ",";
            }
            // The merged cities are cached on every successful response, changed or not, but the
            // tags are redrawn only when a new city was added.
            CacheInfoTool.saveSearchKeywordsCities(strCities);

            if (isAddrChanged) {
                llCityList.setVisibility(View.VISIBLE);
                renderCityTags(cityList);
            }
        }
    }

    /**
     * 还原默认状态
     */
    public void restoreDefaultStatus() {
        // Resets only the fragment on the current page; a selection cannot span pages because
        // batch mode turns off swiping.
        if (frgmtLocalPicList != null && pager.getCurrentItem() == 0) {
            frgmtLocalPicList.resetData();
        }
        if (frgmtMelveBexPicList != null && pager.getCurrentItem() == 1) {
            frgmtMelveBexPicList.resetData();
        }
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    public void setLocalPicListExitSharedElement(final List<PicDayGroup> localPicsVos, final LinearLayoutManager linearLayoutManager) {
        if (localPicsVos == null || localPicsVos.isEmpty()) {
            return;
        }
        if (linearLayoutManager == null) {
            return;
        }
        // The callback reads the local picture path recorded in CustomApp and clears it, so each
        // return maps at most once. If the picture's group row is outside the visible range of the
        // layout manager, the names are cleared and no shared element is animated. Group positions
        // are compared directly with adapter positions, one row per group.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String tmpExitPicPath = CustomApp.getInstance().getExitLocalPicPath();
                if (tmpExitPicPath == null || tmpExitPicPath.isEmpty()) {
                    return;
                }
                if (localPicsVos.isEmpty()) {
                    return;
                }

                ExpandablePosition posi = ListPositionUtils.findPosi(localPicsVos, tmpExitPicPath);
                CustomApp.getInstance().setExitLocalPicPath(null);
                if (posi == null) {
                    return;
                }

                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();
                if (grpPosi >= 0 && childPosi >= 0) {
                    LocalPicVo localPicVo = localPicsVos.get(grpPosi).getLocalPicVos().get(childPosi);
                    View view = localPicVo.getAnchorView();
                    if (view == null) {
                        return;
                    }
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (grpPosi <= lastVisiblePosition && grpPosi >= firstVisiblePosition) {
                        names.add(view.getTransitionName());
                        sharedElements.put("picgp" + grpPosi + "cp" + childPosi, view);
                    } else {
                        names.clear();
                        sharedElements.clear();
                    }
                }
            }
        });
    }

    public void setLocalPicListSelCount(int selCount) {
        if (frgmtLocalPicList == null) {
            return;
        }

        FileListStats stats = frgmtLocalPicList.countPicListSizeAndSelPicListLen();
        int totalCount = stats.getCount();
        // When the count equals the total, the label switches to deselect. With 0 of 0 pictures it
        // also shows deselect.
        if (selCount == totalCount) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }

        // The title shows the selected count, and the subtitle shows the total size that
        // FileListStats reports, formatted by FileSizeUtils.
        String selText = "选中 " + selCount + " 项";
        tvSelTitle.setText(selText);

        String formetFileSize = FileSizeUtils.formetFileSize(stats.getFileListLen());
        String strSubtitle = "（" + formetFileSize + "）";
        tvSelSubTitle.setText(strSubtitle);
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    public void setPrivatePicListExitSharedElement(final List<PicDateGroup> picDateGroups, final LinearLayoutManager linearLayoutManager) {
        if (picDateGroups == null || picDateGroups.isEmpty()) {
            return;
        }
        if (linearLayoutManager == null) {
            return;
        }
        // Same mapping as the local version, but it uses the cloud encode name recorded in
        // CustomApp and always registers under "pic", matching the name used when the detail page
        // opened.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (picDateGroups.isEmpty()) {
                    return;
                }

                String strExitPicEncodeName = CustomApp.getInstance().getExitCloudPicEncodeName();
                if (TextUtils.isEmpty(strExitPicEncodeName)) {
                    return;
                }

                ExpandablePosition posi = ListPositionUtils.findPosiFromMelveBexPicsVoList(picDateGroups, strExitPicEncodeName);
                CustomApp.getInstance().setExitCloudPicEncodeName(null);
                if (posi == null) {
                    return;
                }

                int grpPosi = posi.getGrpPosi();
                int childPosi = posi.getChildPosi();
                if (grpPosi >= 0 && childPosi >= 0) {
                    List<MelveBexPicItem> melveBexPicVos = picDateGroups.get(grpPosi).getMelveBexPicVos();
                    if (melveBexPicVos == null) {
                        return;
                    }
                    MelveBexPicItem melveBexPicItem = melveBexPicVos.get(childPosi);
                    ImageView anchorView = melveBexPicItem.getImageView();
                    if (anchorView == null) {
                        return;
                    }
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (grpPosi <= lastVisiblePosition && grpPosi >= firstVisiblePosition) {
                        names.add(anchorView.getTransitionName());
                        sharedElements.put("pic", anchorView);
                    } else {
                        names.clear();
                        sharedElements.clear();
                    }
                }
            }
        });
    }

    public void setPrivatePicListSelCount(int selCount) {
        if (frgmtMelveBexPicList == null) {
            return;
        }

        FileListStats stats = frgmtMelveBexPicList.countPicListSizeAndSelPicListLen();
        int totalCount = stats.getCount();
        // Same label and count logic as setLocalPicListSelCount, using the cloud fragment's
        // statistics.
        if (selCount == totalCount) {
            tvSel.setText("取消全选");
        } else {
            tvSel.setText("全选");
        }

        String selText = "选中 " + selCount + " 项";
        tvSelTitle.setText(selText);

        String formetFileSize = FileSizeUtils.formetFileSize(stats.getFileListLen());
        String strSubtitle = "（" + formetFileSize + "）";
        tvSelSubTitle.setText(strSubtitle);
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Enters batch mode. Pull-to-refresh and swiping are disabled so the selection stays on one
     * tab. The data-type bar replaces the tabs and shows the current tab's title, and the matching
     * bottom bar appears.
     */
    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        if (frgmtLocalPicList != null) {
            frgmtLocalPicList.setRefreshLayoutEnable(false);
        }
        if (frgmtMelveBexPicList != null) {
            frgmtMelveBexPicList.setRefreshLayoutEnable(false);
        }
        pager.setUserInputEnabled(false);
        tvSel.setText("全选");

        tabs.setVisibility(View.GONE);

        // Reads the tab strip's height after setting it GONE but before the next layout pass, so
        // the last laid-out height is still returned and given to the data-type bar.
        int tabHeight = getPagerSlidingTabStripHeight();
        ViewGroup.LayoutParams layoutParams = llDataType.getLayoutParams();
        layoutParams.height = tabHeight;
        llDataType.setVisibility(View.VISIBLE);

        int curPagerItem = pager.getCurrentItem();
        if (curPagerItem == 0) {
            tvDataType.setText(firstTabTitle);
            llBottomBarSelStatusLocal.setVisibility(View.VISIBLE);
            llBottomBarSelStatusPrivate.setVisibility(View.GONE);
        } else if (curPagerItem == 1) {
            tvDataType.setText(secondTabTitle);
            llBottomBarSelStatusLocal.setVisibility(View.GONE);
            llBottomBarSelStatusPrivate.setVisibility(View.VISIBLE);
        }

    }

    public void showTopBarLayout() {
        if (tabs.getVisibility() == View.INVISIBLE) {
            tabs.startAnimation(showAnim);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSelPicMode() {
        // Always returns false.
        return false;
    }

    /**
     * Builds the two tab fragments and stores them in the activity's fields, so the activity can
     * call them directly. A fragment that already exists is returned again instead of being
     * replaced.
     */
    public class PicPagerAdapter extends FragmentStateAdapter {
        /**
         * Captured once when the adapter is created, so later changes to the title fields do not
         * reach the tabs.
         */
        private String[] titles = {firstTabTitle, secondTabTitle};

        public PicPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // getItemCount is 2, so only positions 0 and 1 are requested.
            switch (i){
                case 0:
                    if (frgmtLocalPicList == null) {
                        frgmtLocalPicList = new LocalPicSearchFragment();
                    }
                    return frgmtLocalPicList;
                case 1:
                    if (frgmtMelveBexPicList == null) {
                        frgmtMelveBexPicList = new MelveBexPicSearchFragment();
                    }
                    return frgmtMelveBexPicList;
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
        public String[] getTitles() {
            return titles;
        }
    }
}
