/*
 * Shows one city's pictures and videos grouped by day in a fast-scroll list, and lets the user
 * select items to delete, upload, collect or share to a shared album. A sticky CityPicListEvent
 * supplies the title and file list. A presenter parses that list and calls onParseCompleted, which
 * builds the adapter, wires the item listeners and starts a background task that merges location
 * info, updates the counts and marks backed-up items. Selection lives in flags on the shared
 * localAllPicsVos groups and items, which the adapter draws and every batch action reads and then
 * resets. Sharing and Android 11+ deletion finish later, in presenter callbacks and in
 * onActivityResult.
 */
package com.mx.brivotor.module.localpic.view.activity;

import account.FileUploadChecker;
import account.UploadQuotaChecker;
import account.UserSession;

import app.localpic.adapter.PicGroupAdapter;
import app.media.util.BitmapUtils;
import app.media.util.MediaClassifier;
import app.media.util.MediaStoreManager;
import app.media.util.PicSelectionHelper;
import app.media.util.PicVideoCount;
import app.media.util.PicVideoCounter;
import app.media.util.TextPositionUtils;
import app.pic.callback.ParseListener;
import app.pic.callback.NorraNoListener;
import app.dialog.CommonDialog;
import app.share.adapter.SharePopupWindow;
import app.album.adapter.UploadToMelveBexPopup;
import app.backup.BackupedPicDao;
import app.localalbum.FileListStats;
import app.location.ExpandablePosition;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.RecyclerViewUtils;
import app.util.ViewAnimUtils;
import collect.CollectRec;
import collect.CollectRecManager;
import geo3.PicAddressMerger;
import bridavan.mvp.LocalPicListCallbacks;
import bridavan.mvp.PicListPresenterImpl;
import bridavan.mvp.NorraNoPicPresenter;
import bridavan.mvp.NorraNoPresenterImpl;
import picture.album.PicDayGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.module.upload.view.FileUploadActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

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
 * The parsing presenter and the sharing presenter are both built with this activity, and their
 * results come back through the two interfaces implemented here: onParseCompleted for the parsed
 * day groups, and the four exist-status and add-to-album callbacks at the end of the class.
 */
public class LocalCityPicListActivity extends BaseActivity implements
        ParseListener, NorraNoListener {
    /**
     * Self reference set in onCreate. It serves as Context for dialogs, presenters and DAOs, and
     * as the sender stored in DelLocalPicEvent, so that onDelLocalPicEvent can recognise and skip
     * the events this activity posted itself.
     */
    private LocalCityPicListActivity activity;
    private LinearLayoutManager linearLayoutManager;
    private PicGroupAdapter adapter;
    /**
     * onActivityResult tells its three flows apart only by request code, so 10001 (detail), 10002
     * (upload) and REQ_CODE_DEL_PIC (10011) must stay distinct.
     */
    private final int REQ_CODE_PIC_DETAIL=10001;
    private final int REQ_CODE_UPLOAD=REQ_CODE_PIC_DETAIL+1;
    private RelativeLayout rlContainer, rlTopBarSelStatus, rlShortcutInfo;
    private LinearLayout llBottomBarSelStatus, llUpload, llCollect,
            llDelPic, llShare;
    private TextView tvCount, tvSelTitle, tvSel, tvSelSubTitle,
            tvCollect, tvIntervalSel, tvShortcutDate, tvShortcutWeekDay, tvShortcutAddr;
    private ImageButton ibBack, ibSelClose;
    private SmartRefreshLayout refreshLayout;
    private String sdCardDirPath;
    /**
     * Index of the group whose date is in the shortcut overlay, or -1 when the overlay is hidden.
     * updateShortcutInfo skips work while the first visible group stays the same, and
     * resetShortcutInfo sets it back to -1 so the next downward scroll fills the overlay again.
     */
    private int curFirstVisibleItemPosition = -1;
    private TextView tvTitle;
    private FastScrollRecyclerView rvPics;
    /**
     * Single-thread executor for background list work. onCityPicListEvent creates a new one
     * whenever it receives a file list, shareToAlbum creates one if none exists yet, and onDestroy
     * shuts it down. Tasks check isShutdown before they are queued.
     */
    private ExecutorService executorService;
    /**
     * Paths waiting on the Android 11+ system delete request. They are stored before the request
     * goes out and read back when REQ_CODE_DEL_PIC returns.
     */
    private List<String> toDelPicPathList;
    private final int REQ_CODE_DEL_PIC = 10011;
    /**
     * Created on first use in shareToAlbum. onCheckPicListExistStatusSuc uses the same instance
     * for the second step of the share.
     */
    private NorraNoPicPresenter iLocalPicSharePresenter;
    /**
     * Album picked in the share popup. It is kept here because the album id is needed only later,
     * in onCheckPicListExistStatusSuc, after the exist-status check has answered.
     */
    private CloudNorraNoSummaryVo cloudNorraNoSummaryVo;
    /**
     * The same list instance is handed to PicGroupAdapter, so adapter.getList() and this field
     * refer to the same groups. An index into this list is a group position in the adapter, and
     * changes made here show after a notify call.
     */
    private List<PicDayGroup> localAllPicsVos;
    /**
     * Backed-up paths of the current share, filled in sharePickedPics. If part of the selection
     * first has to be uploaded, addUploadedToNorraNo appends those uploaded paths and shares the
     * merged list.
     */
    private List<String> backupedPicFilePathList;
    private LocalPicListCallbacks iLocalPicListPresenter;

    /**
     * Long-press handler. If the pressed group is already in selection mode, it leaves selection
     * mode: every group returns to the default state with all items selected and checkboxes
     * hidden. Otherwise it enters selection mode: every item shows a checkbox and only the pressed
     * item is selected. Example: two groups of sizes 1 and 3, long press on group 1, child 2.
     * Group 0 gets selAll false, group 1 items become [off, off, on], and the count is 1.
     */
    private void toggleGroupSelectMode(int grpPosition, int childPosition) {
        int selTotalCount = 0;
        if (localAllPicsVos.get(grpPosition).isSelModel()) {
            // Leaving selection mode hides the top and bottom batch bars and turns pull-to-refresh
            // back on.
            hideBatchProcessLayout();
            // 默认全部选中状态
            for (PicDayGroup picDayGroup : localAllPicsVos) {
                picDayGroup.setSelModel(false);
                picDayGroup.setSelAll(true);
                List<LocalPicVo> innerList = picDayGroup.getLocalPicVos();
                for (LocalPicVo localPicVo : innerList) {
                    selTotalCount++;
                    localPicVo.setSel(true);
                    localPicVo.setShowChk(false);
                }
            }
        } else {
            showBatchProcessLayout();
            // Entering selection mode hides the date overlay. The scroll listener also stops
            // refreshing that overlay while the top bar is visible.
            resetShortcutInfo();
            int len = localAllPicsVos.size();
            for (int i = 0; i < len; i++) {
                localAllPicsVos.get(i).setSelModel(true);

                List<LocalPicVo> nestedLocalPicVos = localAllPicsVos.get(i).getLocalPicVos();
                // A single-item group counts as fully selected only when it is the pressed group,
                // because its one item is then the pressed item.
                if (nestedLocalPicVos.size() == 1) {
                    if (i == grpPosition) {
                        localAllPicsVos.get(i).setSelAll(true);
                    } else {
                        localAllPicsVos.get(i).setSelAll(false);
                    }
                } else {
                    localAllPicsVos.get(i).setSelAll(false);
                }

                if (i == grpPosition) {
                    int groupSize = nestedLocalPicVos.size();
                    for (int j = 0; j < groupSize; j++) {
                        nestedLocalPicVos.get(j).setShowChk(true);
                        if (j == childPosition) {
                            nestedLocalPicVos.get(j).setSel(true);
                            selTotalCount++;
                        } else {
                            nestedLocalPicVos.get(j).setSel(false);
                        }
                    }
                } else {
                    for (LocalPicVo localPicVo : nestedLocalPicVos) {
                        localPicVo.setShowChk(true);
                        localPicVo.setSel(false);
                    }
                }
            }
        }

        // selAll of the pressed group is worked out again from its items, and this holds for both
        // branches. Example: a pressed group with one item has 1 of 1 selected, so selAll becomes
        // true.
        List<LocalPicVo> lastNestedLocalPicVos = localAllPicsVos.get(grpPosition).getLocalPicVos();
        int innerSelTotalCount = 0;
        for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
            if (localPicVo.isSel()) {
                innerSelTotalCount++;
            }
        }

        if (innerSelTotalCount == lastNestedLocalPicVos.size()) {
            localAllPicsVos.get(grpPosition).setSelAll(true);
        } else {
            localAllPicsVos.get(grpPosition).setSelAll(false);
        }

        if (selTotalCount > 0) {
            setSelCount(selTotalCount);
        } else {
            setSelCount(selTotalCount);
        }
        // Flags changed in every group, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all from the top bar. Every group enters selection mode with selAll set, and every
     * item gets a visible checkbox and is selected. Groups with a null item list are skipped. The
     * returned count of all items is passed to setSelCount by the caller.
     */
    private int selAllPics() {
        int selTotalCount = 0;
        // adapter.getList() is the same list as localAllPicsVos, so these changes are the
        // selection state that the other methods read.
        for (PicDayGroup picDayGroup : adapter.getList()) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(true);
            List<LocalPicVo> innerList = picDayGroup.getLocalPicVos();
            if (innerList == null) {
                continue;
            }
            for (LocalPicVo localPicVo : innerList) {
                selTotalCount++;
                localPicVo.setShowChk(true);
                localPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selTotalCount;
    }

    /**
     * Clears the selection of one group. Its checkboxes stay visible, so selection mode stays on.
     * Only that group row is redrawn, but the count shown in the top bar is recounted across all
     * groups.
     */
    private void deselectGroup(int grpPosition) {
        localAllPicsVos.get(grpPosition).setSelAll(false);
        List<LocalPicVo> lastNestedLocalPicVos = localAllPicsVos.get(grpPosition).getLocalPicVos();
        for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
            localPicVo.setSel(false);
            localPicVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        int selTotalCount = countSelectedPics();
        if (selTotalCount > 0) {
            setSelCount(selTotalCount);
        } else {
            setSelCount(selTotalCount);
        }
    }

    /**
     * Counterpart of deselectGroup: every item of the group is selected with its checkbox shown,
     * that row is redrawn and the total in the top bar is refreshed.
     */
    private void selectGroup(int grpPosition) {
        localAllPicsVos.get(grpPosition).setSelAll(true);
        List<LocalPicVo> lastNestedLocalPicVos = localAllPicsVos.get(grpPosition).getLocalPicVos();
        for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
            localPicVo.setSel(true);
            localPicVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        setSelCount(countSelectedPics());
    }

    /**
     * Counts the sel flags whether or not the checkbox is shown. Outside selection mode every item
     * is sel, so the count equals the total number of items.
     */
    private int countSelectedPics() {
        int selTotalCount = 0;
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            if (lastNestedLocalPicVos == null) {
                continue;
            }
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                if (localPicVo.isSel()) {
                    selTotalCount++;
                }
            }
        }
        return selTotalCount;
    }

    /**
     * An item counts only if it is both checked and has its checkbox shown. In the default state
     * items are sel but hidden, so no item qualifies and an empty list comes back. null is
     * returned only before any list has been parsed.
     */
    private List<LocalPicVo> getSelectedPicVos() {
        if (localAllPicsVos == null) {
            return null;
        }
        List<LocalPicVo> picVoList = new ArrayList<>();
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            if (lastNestedLocalPicVos==null || lastNestedLocalPicVos.isEmpty()){
                continue;
            }
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                if (localPicVo.isShowChk() && localPicVo.isSel()) {
                    picVoList.add(localPicVo);
                }
            }
        }
        return picVoList;
    }

    /**
     * Adds one collect record per selected item, leaves selection mode and posts CollectPicEvent
     * with the paths so other screens can update. With no selection it only shows a toast.
     */
    private void collectSelectedPics(){
        List<LocalPicVo> picVos = getSelectedPicVos();
        if (picVos==null || picVos.isEmpty()){
            showToastById(R.string.collect_tip);
            return;
        }

        List<CollectRec> collectRecList = new ArrayList<>();
        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo picVo : picVos) {
            // The timestamp is taken per item, so items handled within the same millisecond get
            // the same value.
            String timeCollected=""+System.currentTimeMillis();
            collectRecList.add(new CollectRec(timeCollected, picVo.getPicPath(), picVo.getPicName()));
            picPathList.add(picVo.getPicPath());
        }
        CollectRecManager.getInstance(activity).addRec(collectRecList);
        restoreDefaultStatus();
        EventBus.getDefault().post(new CollectPicEvent(picPathList));
        showToastById(R.string.had_collected);
    }

    /**
     * Deletes the collect records of the selected items and removes those items from this list. It
     * then leaves selection mode, announces the removal with CancelCollectPicEvent and updates the
     * count line.
     */
    private void cancelCollectSelectedPics(){
        List<LocalPicVo> picVos = getSelectedPicVos();
        if (picVos==null || picVos.isEmpty()){
            showToastById(R.string.collect_tip);
            return;
        }
        List<String> picPathList = new ArrayList<>();
        for (LocalPicVo picVo : picVos) {
            picPathList.add(picVo.getPicPath());
        }
        CollectRecManager.getInstance(activity).deletePicList(picPathList);
        // The items are removed first. restoreDefaultStatus then resets the flags of the items
        // that are left, and the count is taken from the shortened list.
        removePicsFromList(picPathList);
        restoreDefaultStatus();
        EventBus.getDefault().post(new CancelCollectPicEvent(picPathList));
        refreshPicCount();
        showToastById(R.string.canceled);
    }

    /**
     * Asks for confirmation before deleting. One item gets a plain message, chosen by whether its
     * file name is a video. For more than one item the images and videos are counted, and the
     * numbers are shown in red. The files are deleted only when the dialog's delete button is
     * pressed.
     */
    private void deleteSelectedPics() {
        List<LocalPicVo> picVos = getSelectedPicVos();
        if (picVos == null || picVos.isEmpty()) {
            showToastById(R.string.choose_pic_delete_tip);
            return;
        }

        /* 告诉用户删除多少张图片视频文件？ */
        String msgContent = null;
        SpannableString spContent = null;

        if (picVos.size() == 1) {
            boolean isSingleVideoFile=MediaFileUtils.isVideoFileByName(picVos.get(0).getPicName());
            if (isSingleVideoFile) {
                msgContent=getString(R.string.delete_sel_video_tip);
            }else{
                msgContent = getString(R.string.delete_sel_img_tip);
            }
        } else {
            // A batch of more than 50 items only gets an information dialog, and nothing is
            // deleted: 50 items go ahead, 51 are refused.
            if (picVos.size() > 50) {
                String tip=getString(R.string.delete_file_list_count_limit_tip);
                CommonDialog dialog = new CommonDialog(activity, tip);
                dialog.setTitle(getString(R.string.tip));
                dialog.setContentTxtClrResId(R.color.red);
                dialog.setNegativeButton(getString(R.string.confirm), new CommonDialog.NegativeListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            MediaClassifier.MediaCount mediaCount = MediaClassifier.getInstance().parseImgVideoCount(picVos);
            // If no counts come back, or both counts are zero, no dialog is shown.
            if (mediaCount == null) {
                return;
            }
            int imgCount = mediaCount.getImgCount();
            int videoCount = mediaCount.getVideoCount();
            if (imgCount > 0) {
                if (videoCount == 0) {
                    msgContent = getString(R.string.delete_sel_img_tip_param, imgCount);
                } else {
                    msgContent = getString(R.string.delete_sel_img_and_video_tip_param, imgCount, videoCount);
                }
            } else {
                if (videoCount == 0) {
                    return;
                } else {
                    msgContent = getString(R.string.delete_sel_video_tip_param, videoCount);
                }
            }

            // 数量部分标记红色
            spContent = new SpannableString(msgContent);
            int red = getResources().getColor(R.color.red);
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(red);
            // 数量部分从第4个字符开始
            int startPosi = 4;
            if (imgCount > 0 && videoCount > 0) {
                int endPosi = TextPositionUtils.calculateEndPosition(imgCount, videoCount);
                spContent.setSpan(redForegroundColorSpan, startPosi, startPosi + endPosi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount > 0 && videoCount == 0) {
                int endPosi = TextPositionUtils.calculateEndPosition(imgCount);
                spContent.setSpan(redForegroundColorSpan, startPosi, startPosi + endPosi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imgCount == 0 && videoCount > 0) {
                int endPosi = TextPositionUtils.calculateEndPosition(videoCount);
                spContent.setSpan(redForegroundColorSpan, startPosi, startPosi + endPosi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // With several items the spannable text keeps the red counts. A single item uses the plain
        // message.
        CommonDialog dialog = null;
        if (spContent != null) {
            dialog = new CommonDialog(activity, spContent);
        } else {
            dialog = new CommonDialog(activity, msgContent);
        }
        // The positive button takes the paths from the picVos captured at the time the dialog was
        // built. Dismissing the dialog leaves the selection as it is.
        dialog.setTitle("提示").setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                List<String> filePathList = new ArrayList<>();
                for (LocalPicVo picVo : picVos) {
                    filePathList.add(picVo.getPicPath());
                }
                deletePicFiles(filePathList);
            }
        }).setPositiveButtonTxtColor(R.color.red);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     *
     * @param filePathList 包含多张图片和视频文件路径
     */
    private void deletePicFiles(List<String> filePathList) {
        // On API 30 and above the files are removed through a system MediaStore request that
        // returns to onActivityResult with REQ_CODE_DEL_PIC. Until then the paths are kept in
        // toDelPicPathList. On older versions each file is deleted directly, and only the paths
        // whose delete succeeded are removed from the list and announced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {   // Android 11 以上系统
            toDelPicPathList=filePathList;
            MediaStoreManager.getInstance().deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity,filePathList, REQ_CODE_DEL_PIC);
        } else {
            List<String> deletedPicFileList = new ArrayList<>();
            for (String filePath : filePathList) {
                File picFile = new File(filePath);
                if (picFile.delete()) {
                    deletedPicFileList.add(filePath);
                }
            }
            restoreDefaultStatus();
            removePicsFromList(deletedPicFileList);
            refreshPicCount();
            // The activity itself is passed as the sender, so onDelLocalPicEvent here ignores this
            // event while other subscribers process it.
            EventBus.getDefault().post(new DelLocalPicEvent(deletedPicFileList, activity));
        }
    }

    /**
     * If CustomApp holds no target album list, the upload page opens at once with the paths.
     * Otherwise a popup shows the file count and total size, and the page opens once the user
     * confirms, with the chosen album names attached. norraNoId is sent only when it is positive.
     * onActivityResult uses its presence to continue a share after the upload.
     */
    private void startUploadActivity(List<String> filePathList,long selectedFileLen,int norraNoId){
        List<MelveBexItem> melveBexList=CustomApp.getInstance().getMelveBexList();
        if (melveBexList==null || melveBexList.isEmpty()){
            Intent intent = new Intent(activity,FileUploadActivity.class);
            // The cast relies on the callers building these lists as ArrayList, which both callers
            // in this class do.
            intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
            if (norraNoId>0){
                intent.putExtra("norraNoId",norraNoId);
            }
            startActivityForResult(intent,REQ_CODE_UPLOAD);
            return;
        }

        // The total is formatted for display only. For example, the combined length of the
        // unbacked files in a share.
        String sizeText= FileSizeUtils.formetFileSize(selectedFileLen);
        UploadToMelveBexPopup popup = new UploadToMelveBexPopup(activity,filePathList.size(),sizeText);
        popup.showMenu(rlContainer, new UploadToMelveBexPopup.AlbumSelectListener() {
            @Override
            public void onClick(List<String> selAlbumNameList) {
                Intent intent = new Intent(activity,FileUploadActivity.class);
                intent.putStringArrayListExtra("file_path_list", (ArrayList<String>) filePathList);
                if (selAlbumNameList != null && !selAlbumNameList.isEmpty()) {
                    intent.putStringArrayListExtra("melveBexNameList", (ArrayList<String>) selAlbumNameList);
                }
                if (norraNoId > 0) {
                    intent.putExtra("norraNoId",norraNoId);
                }
                startActivityForResult(intent,REQ_CODE_UPLOAD);
            }
        });
    }

    /**
     * Upload path used from the share-to-album dialog. A non-null string from FileUploadChecker is
     * a message explaining why uploading is disabled, and it is shown in a single-button dialog.
     * The quota check codes are: -1 unknown error, 2 video or GIF needs an upgrade, 1 capacity
     * needs an upgrade, 3 the service has expired and needs renewal. Any other code starts the
     * upload with the album id.
     */
    private void uploadUnbackupFiles(List<String> unbackupFilePathList,long selectedFileLen,int norraNoId){
        String fileUploadEnableStatus = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (fileUploadEnableStatus != null) {
            CommonDialog dialog = new CommonDialog(activity, fileUploadEnableStatus);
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
        // Selection is cleared before the quota check, so a rejected check still leaves selection
        // mode.
        restoreDefaultStatus();
        int checkStatus = UploadQuotaChecker.getInstance().checkFiles(unbackupFilePathList);
        if (checkStatus == -1) {
            showToastById(R.string.unknow_err);
            return;
        }
        if (checkStatus == 2) {
            showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (checkStatus == 1) {
            showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (checkStatus == 3) {
            showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }
        startUploadActivity(unbackupFilePathList,selectedFileLen,norraNoId);
    }

    /**
     * Uploads the selected items that are not yet backed up. A user who is not logged in is sent
     * to the login page and this screen closes. The quota codes are handled as in
     * uploadUnbackupFiles, and selection is cleared only after every check has passed. Passing 0
     * as the album id means the upload is not part of a share.
     */
    private void uploadSelectedPics() {
        if (!UserSession.getInstance().isLoginedStatus()) {
            EventBus.getDefault().post(new GotoLoginPageEvent());
            finish();
            return;
        }

        // region 取出选择了，但是未备份的图片
        String fileUploadEnableStatus = FileUploadChecker.checkFileUploadEnableInfo(activity);
        if (fileUploadEnableStatus != null) {
            CommonDialog dialog = new CommonDialog(activity, fileUploadEnableStatus);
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

        List<String> selectedPicPathList = new ArrayList<>();
        long selectedFileLen = 0;
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                // Example: three items selected, one of them already backed up, the others 2 MB
                // and 3 MB. Two paths are collected with 5 MB in total. If every selected item is
                // backed up, the list is empty and a toast says so.
                if (localPicVo.isShowChk() && localPicVo.isSel() && !localPicVo.isBackuped()) {
                    selectedPicPathList.add(localPicVo.getPicPath());
                    selectedFileLen += localPicVo.getFileLen();
                }
            }
        }
        if (selectedPicPathList.isEmpty()) {
            showToastById(R.string.sel_pic_backuped);
            return;
        }
        // endregion

        int checkStatus = UploadQuotaChecker.getInstance().checkFiles(selectedPicPathList);
        if (checkStatus == -1) {
            showToastById(R.string.unknow_err);
            return;
        }
        if (checkStatus == 2) {
            showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (checkStatus == 1) {
            showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
            return;
        }
        if (checkStatus == 3) {
            showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
            return;
        }

        restoreDefaultStatus();

        startUploadActivity(selectedPicPathList,selectedFileLen,0);
    }

    /**
     * PicSelectionHelper changes the flags of the items in place. Its boolean result decides
     * whether the count and the list are refreshed.
     */
    private void intervalSelectPics() {
        if (localAllPicsVos==null || localAllPicsVos.isEmpty()){
            return;
        }
        boolean bConfirmed = PicSelectionHelper.intervalSelLocalPicsVoList(localAllPicsVos);
        if (bConfirmed) {
            int selTotalCount = countSelectedPics();
            setSelCount(selTotalCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets one item's flag, then recomputes the group's selAll from all of its items. The single
     * cell is updated through the adapter together with the new selAll, and the top-bar count is
     * refreshed. Example: a group of 4 with 3 selected, and the fourth is checked: 4 equals 4, so
     * selAll becomes true.
     */
    private void setPicSelected(int grpPosition,int childPosition,boolean sel) {
        LocalPicVo curLocalPicVo = adapter.getList().get(grpPosition).getLocalPicVos().get(childPosition);
        curLocalPicVo.setSel(sel);

        List<LocalPicVo> lastNestedLocalPicVos = localAllPicsVos.get(grpPosition).getLocalPicVos();
        int innerSelTotalCount = 0;
        for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
            if (localPicVo.isSel()) {
                innerSelTotalCount++;
            }
        }

        if (innerSelTotalCount == lastNestedLocalPicVos.size()) {
            localAllPicsVos.get(grpPosition).setSelAll(true);
            adapter.updateInnerItem(true, grpPosition, childPosition, curLocalPicVo);
        } else {
            localAllPicsVos.get(grpPosition).setSelAll(false);
            adapter.updateInnerItem(false, grpPosition, childPosition, curLocalPicVo);
        }
        setSelCount(countSelectedPics());
    }

    /**
     * Empties and hides the date overlay and sets the position marker to -1, so the next
     * qualifying scroll shows the overlay again.
     */
    private void resetShortcutInfo() {
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views must be found before listeners are bound and before resetShortcutInfo touches them.
     * With gesture navigation the navigation bar is made transparent, and the bottom batch bar
     * gets the navigation-bar height as bottom padding so its buttons sit above the gesture area.
     * The layout manager made here is shared by the scroll listener, the shared-element callback
     * and scrollToPosition. The screen starts outside selection mode.
     */
    private void setupLayout() {
        initViews();
        bindListeners();
        resetShortcutInfo();
        int navHeight;

        // 配置沉浸式状态栏，状态栏区域呈现白色
        if (ImmersionBar.isGesture(this)) { // 手势导航
            immersionBar.titleBar(R.id.toolbar,false).statusBarColor(R.color.white).statusBarDarkFont(false).autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white).transparentNavigationBar()
                    .init();
            navHeight = ImmersionBar.getNavigationBarHeight(activity);
            /* 动态修改控件的padding */
            llBottomBarSelStatus.setPadding(llBottomBarSelStatus.getPaddingLeft(), llBottomBarSelStatus.getPaddingTop(),
                    llBottomBarSelStatus.getPaddingRight(), navHeight);
        } else {
            immersionBar.titleBar(R.id.toolbar,false).statusBarColor(R.color.white).statusBarDarkFont(false).autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }
        // The scroll listener and the shared-element callback later read the visible range from
        // this same layout manager.
        linearLayoutManager=new LinearLayoutManager(this);
        rvPics.setLayoutManager(linearLayoutManager);

        hideBatchProcessLayout();
    }

    /**
     * Every view field is looked up here. All later methods assume these fields are set.
     */
    private void initViews(){
        rlContainer=findViewById(R.id.rl_container);
        ibBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvPics= findViewById(R.id.rv_pics);
        tvCount = findViewById(R.id.tv_count);
        rlTopBarSelStatus = findViewById(R.id.rl_top_bar_sel);
        llBottomBarSelStatus = findViewById(R.id.ll_bottom_bar_batch);
        tvSelTitle = findViewById(R.id.tv_sel_title);
        tvSel = findViewById(R.id.tv_sel);
        tvSelSubTitle = findViewById(R.id.tv_sel_sub_title);
        ibSelClose = findViewById(R.id.ib_select_close);
        llDelPic = findViewById(R.id.ll_del);
        llUpload = findViewById(R.id.ll_upload);
        llCollect = findViewById(R.id.ll_collect);
        tvCollect = findViewById(R.id.tv_collect);
        llShare = findViewById(R.id.ll_share);
        tvIntervalSel = findViewById(R.id.tv_interval_sel);
        rlShortcutInfo = findViewById(R.id.rl_shortcut_info);
        tvShortcutDate = findViewById(R.id.tv_shortcut_date);
        tvShortcutWeekDay = findViewById(R.id.tv_shortcut_week_day);
        tvShortcutAddr = findViewById(R.id.tv_shortcut_addr);
    }

    private void bindListeners() {
        /* 顶部返回控件监听事件 */
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        // Dragging the fast-scroll thumb hides the date overlay, if it is showing.
        rvPics.setOnFastScrollStateChangeListener(new com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                //at the same time if the shortcut info is visible, then hide it
                if (rlShortcutInfo.getVisibility()==View.GONE){
                    return;
                }
                resetShortcutInfo();
            }

            @Override
            public void onFastScrollStop() {

            }

            @Override
            public void onFastScrollToBottom() {

            }

            @Override
            public void onFastScrolling() {

            }
        });

        // The date overlay is updated only outside selection mode and only once a list exists.
        // Scrolling up hides it. Downward moves of 2 px or less are ignored. Nothing is shown
        // while the last visible position is below 2, near the top of the list. Example: dy = 10
        // with the last visible position 3 refreshes the overlay from the first visible group,
        // while dy = 1 does nothing.
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition=0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (rlTopBarSelStatus.getVisibility()==View.VISIBLE){
                    return;
                }
                if (adapter.getList()==null || adapter.getList().isEmpty()){
                    return;
                }
                lastVisiblePosition=linearLayoutManager.findLastVisibleItemPosition();
                if (dy<0) { // dy<0 向上滑动
                    resetShortcutInfo();
                    return;
                }
                if (dy<=2){
                    return;
                }
                if (lastVisiblePosition<2){
                    return;
                }
                int firstVisibleItemPosi=linearLayoutManager.findFirstVisibleItemPosition();
                updateShortcutInfo(firstVisibleItemPosi);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()){
                    return;
                }
            }
        });

        // The close button leaves selection mode in the same way as Back.
        ibSelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefaultStatus();
            }
        });

        // The action is chosen by the label shown: "全选" selects everything and "取消全选" clears
        // everything. setSelCount and restoreDefaultStatus keep that label in step with the
        // current state.
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tvSelText = tvSel.getText().toString();
                if (tvSelText.equals("全选")) {
                    int selCount=selAllPics();
                    setSelCount(selCount);
                    return;
                }

                if (tvSelText.equals("取消全选")) {
                    unSelAllPics();
                    setSelCount(0);
                }
            }
        });

        llDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedPics();
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSelectedPics();
            }
        });

        // The button's label chooses between collecting and removing from collections. Any other
        // label text does nothing.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label=tvCollect.getText().toString();
                if (label.equals(getResources().getString(R.string.collect))){
                    collectSelectedPics();
                    return;
                }
                if (label.equals(getResources().getString(R.string.cancel_collect))){
                    cancelCollectSelectedPics();
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePickedPics();
            }
        });

        tvIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalSelectPics();
            }
        });
    }

    /**
     * Clears every selection but stays in selection mode, with all checkboxes visible.
     */
    private void unSelAllPics() {
        for (PicDayGroup picDayGroup : adapter.getList()) {
            picDayGroup.setSelAll(false);
            picDayGroup.setSelModel(true);
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            if (lastNestedLocalPicVos == null) {
                continue;
            }
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                localPicVo.setShowChk(true);
                localPicVo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh is enabled only outside selection mode. showBatchProcessLayout turns it off
     * again.
     */
    public void hideBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.GONE);
        llBottomBarSelStatus.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
    }

    public void showBatchProcessLayout() {
        rlTopBarSelStatus.setVisibility(View.VISIBLE);
        llBottomBarSelStatus.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Leaving selection mode means resetting the flags, putting the select-all label back and
     * hiding the batch bars. Most batch actions end here.
     */
    private void restoreDefaultStatus() {
        resetData();
        tvSel.setText("全选");
        hideBatchProcessLayout();
    }

    /**
     * In the default state every item is sel with its checkbox hidden, and every group has selAll
     * set and selection mode off. That is why getSelectedPicVos also tests showChk. Unlike the
     * counting methods, this loop does not skip a null item list.
     */
    public void resetData() {
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            picDayGroup.setSelAll(true);
            picDayGroup.setSelModel(false);
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                localPicVo.setShowChk(false);
                localPicVo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether the top selection bar is visible serves as the selection-mode flag throughout this
     * class.
     */
    private void handleBackAction() {
        if (rlTopBarSelStatus.getVisibility() == View.VISIBLE) {
            restoreDefaultStatus();
            return;
        }
        finish();
    }

    /**
     * The select-all label flips to "取消全选" only when the given count equals the total number of
     * items. Example: with 10 items, a count of 10 shows "取消全选" and 9 shows "全选". The title shows
     * the count, and the subtitle shows the formatted size of the checked items.
     */
    public void setSelCount(int selTotalCount) {
        FileListStats listStats=countPicListSizeAndSelPicListLen();
        if (selTotalCount==listStats.getCount()){
            tvSel.setText("取消全选");
        }else{
            tvSel.setText("全选");
        }
        tvSelTitle.setText("选中 " + selTotalCount + " 项");
        String fileLenTxt=FileSizeUtils.formetFileSize(listStats.getFileListLen());
        tvSelSubTitle.setText("（" + fileLenTxt + "）");
        tvSelSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The count in the result is the number of all items, which setSelCount compares with the
     * selected count. The length adds up only items that are both checked and shown.
     */
    private FileListStats countPicListSizeAndSelPicListLen(){
        int selTotalCount=0;
        long selFileLenTotal=0;
        for (PicDayGroup picDayGroup : localAllPicsVos) {
            List<LocalPicVo> lastNestedLocalPicVos = picDayGroup.getLocalPicVos();
            if (lastNestedLocalPicVos==null){
                continue;
            }
            for (LocalPicVo localPicVo : lastNestedLocalPicVos) {
                selTotalCount++;
                if (localPicVo.isShowChk() && localPicVo.isSel()) {
                    selFileLenTotal += localPicVo.getFileLen();
                }
            }
        }
        FileListStats listStats=new FileListStats();
        listStats.setCount(selTotalCount);
        listStats.setFileListLen(selFileLenTotal);
        return listStats;
    }

    /**
     * Number of items in the list without the backed-up mark. A null list gives 0.
     */
    private int countNotBackuped(List<LocalPicVo> innerLocalPicVos) {
        if (innerLocalPicVos == null) {
            return 0;
        }
        int total = 0;
        for (LocalPicVo picVo : innerLocalPicVos) {
            if (picVo.isBackuped()) {
                continue;
            }
            total++;
        }
        return total;
    }

    /**
     * Returns the first record whose stored length equals fileSize, or -1. A length of 0 or less
     * never matches. Example: record lengths [100, 200, 200] and fileSize 200 give index 1.
     */
    private int findBackupedIndex(List<BackupedPicPo> backupedPicPoList, long fileSize) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return -1;
        }
        if (fileSize <= 0) {
            return -1;
        }

        for (int i = 0; i < backupedPicPoList.size(); i++) {
            BackupedPicPo po = backupedPicPoList.get(i);
            if (fileSize == po.getFileLen()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the encode name under which a file was backed up. For videos only the length is
     * compared and the first record with the same length wins. For other files both the pixel
     * sampling and the length must match. The sampling is taken once before the loop, and if it is
     * null no record can match, so null is returned.
     */
    private String findEncodeName(List<BackupedPicPo> backupedPicPoList, String picFilePath) {

        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(picFilePath)) {
            return null;
        }

        File picFile = new File(picFilePath);
        long picFileLen = picFile.length();
        if (MediaFileUtils.isVideoFile(picFilePath)) {
            for (BackupedPicPo backupedPicPo : backupedPicPoList) {
                if (backupedPicPo.getFileLen() != picFileLen) {
                    continue;
                }
                String encodeName = backupedPicPo.getEncodeName();
                return encodeName;
            }
            return null;
        }

        // The sampling reads the image file, which is why this runs on the executor thread in
        // shareToAlbum.
        String pixelRgbSampling = BitmapUtils.getPixelRgbHexSampling(picFilePath);
        for (BackupedPicPo backupedPicPo : backupedPicPoList) {
            if (pixelRgbSampling == null) {
                continue;
            }
            if (backupedPicPo.getFileLen() != picFileLen) {
                continue;
            }
            if (pixelRgbSampling.equals(backupedPicPo.getHexSampling())) {
                String encodeName = backupedPicPo.getEncodeName();
                return encodeName;
            }
        }

        return null;
    }

    /**
     * Splits the selection into backed-up and not-yet-backed-up items and totals the length of the
     * second group. It then opens the share popup. Picking an album there either shares at once,
     * or first offers to back up the missing files.
     */
    private void sharePickedPics(){
        List<LocalPicVo> picVos=getSelectedPicVos();
        if (picVos==null || picVos.isEmpty()){
            showToastById(R.string.choose_pic_share_tip);
            return;
        }
        List<String> picPaths=new ArrayList<>();
        // The list is rebuilt on each call, so addUploadedToNorraNo merges uploads only into the
        // current share.
        backupedPicFilePathList =new ArrayList<>();
        List<String> unbackupedPathList=new ArrayList<>();
        long unbackupedLenTotal=0;
        for (LocalPicVo picVo : picVos) {
            picPaths.add(picVo.getPicPath());
            if (picVo.isBackuped()) {
                backupedPicFilePathList.add(picVo.getPicPath());
            }else{
                unbackupedPathList.add(picVo.getPicPath());
                unbackupedLenTotal+=picVo.getFileLen();
            }
        }
        // The total is copied into a local variable so the anonymous listener can capture it.
        long unbackupedLen = unbackupedLenTotal;

        SharePopupWindow popup = new SharePopupWindow(activity, picPaths,true,true,
                new SharePopupWindow.OnNorraNoItemClickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo cloudNorraNoSummaryVo, SharePopupWindow pop) {
                // The limit counts all selected paths: 359 are accepted, and 360 or more give a
                // toast and keep the popup open.
                if (picPaths.size()>=360){
                    showToastById(R.string.share_pic_list_size_limit);
                    return;
                }
                pop.dismiss();
                LocalCityPicListActivity.this.cloudNorraNoSummaryVo = cloudNorraNoSummaryVo;
                // If any selected picture is not backed up yet, the user is asked to back those up
                // first. That upload carries the album id, so addUploadedToNorraNo continues
                // the share after it finishes.
                if (!unbackupedPathList.isEmpty()) {
                    showShareToAlbumDialog(unbackupedPathList, unbackupedLen,cloudNorraNoSummaryVo.getAlbumId());
                    return;
                }
                shareToAlbum(picPaths);
                restoreDefaultStatus();
            }
        });
        popup.showMenu(rlContainer);
    }

    /**
     * Share chain: encode names are resolved in the background, then checkPicListExistStatus runs,
     * then onCheckPicListExistStatusSuc, then addPicListToNorraNo, then
     * onAddPicListToNorraNoSuc. Loading stays visible until one of those callbacks or the empty
     * case dismisses it.
     */
    private void shareToAlbum(List<String> picPaths) {

        // The records are read on the calling thread before the task starts. The task only matches
        // paths against this list.
        List<BackupedPicPo> backupedPicPoList = BackupedPicDao.getInstance(activity).findAllRec();

        // The executor can still be missing if no file list has arrived yet, so one is made here.
        // After onDestroy has shut it down the share stops before the loading indicator appears.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }

        showLoadingWithResId(R.string.sharing);
        // Filled only by the executor thread and read on the UI thread after the loop has
        // finished, through runOnUiThread.
        List<String> encodeNameList = new ArrayList<>();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String picPath : picPaths) {
                    // Paths without a matching record are dropped. Example: of 3 paths where one
                    // does not match, 2 encode names go to the exist-status check. If none match,
                    // the loading indicator is dismissed and nothing is sent.
                    String encodeName = findEncodeName(backupedPicPoList, picPath);
                    if (!TextUtils.isEmpty(encodeName)) {
                        encodeNameList.add(encodeName);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!encodeNameList.isEmpty()){
                            if (iLocalPicSharePresenter==null){
                                iLocalPicSharePresenter=new NorraNoPresenterImpl(activity);
                            }
                            iLocalPicSharePresenter.checkPicListExistStatus(encodeNameList);
                        }else{
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * The backup button uploads only the unbacked files and passes the album id, so the share
     * continues after the upload returns. Cancelling leaves the selection untouched.
     */
    private void showShareToAlbumDialog(List<String> picPaths,long fileLen,int norraNoId){
        String msg=getString(R.string.pic_share_to_share_album_tip);
        Dialog dialog = new CommonDialog(activity,msg).setTitle("分享").
                setPositiveButton(getResources().getString(R.string.backup), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        uploadUnbackupFiles(picPaths,fileLen,norraNoId);
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Each path is looked up again after earlier removals, so indices never go stale within the
     * loop. A group that becomes empty is dropped. This runs on the UI thread
     * (onDelLocalPicEvent is delivered on the main thread), and view work is posted to the UI thread.
     */
    private void removePicsFromList(List<String> filePathList){
        // Records whether anything was removed, so the list is not redrawn when no path matched.
        // Example: removing the only item of group 2 drops that group, and later groups move up by
        // one.
        boolean hasDelRec=false;
        for (String filePath: filePathList) {
            ExpandablePosition infoPosi=ListPositionUtils.findPosi(localAllPicsVos,filePath);
            if (infoPosi == null) {
                continue;
            }
            int grpPosiCopy = infoPosi.getGrpPosi();
            int childPosiCopy = infoPosi.getChildPosi();
            if (grpPosiCopy < 0 || childPosiCopy < 0) {
                continue;
            }
            // remove(int) removes by index, so the child position found just before is used
            // directly.
            localAllPicsVos.get(grpPosiCopy).getLocalPicVos().remove(childPosiCopy);
            if (localAllPicsVos.get(grpPosiCopy).getLocalPicVos().isEmpty()) {
                localAllPicsVos.remove(grpPosiCopy);
            }
            hasDelRec=true;
        }

        if (hasDelRec){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Heights are recomputed before the redraw because removals change the number
                    // of rows in a group.
                    setItemHeights(localAllPicsVos);
                    adapter.notifyDataSetChanged();
                    if (rlTopBarSelStatus.getVisibility()==View.VISIBLE){
                        int selCount=countSelectedPics();
                        setSelCount(selCount);
                    }
                }
            });
        }
    }

    /**
     * Does nothing before an adapter exists. The counts are taken on the calling thread, which can
     * be the executor, and the text is set on the UI thread.
     */
    private void refreshPicCount(){
        if (adapter==null){
            return ;
        }
        PicVideoCount picVideoCount=PicVideoCounter.count(localAllPicsVos);
        int picCount=picVideoCount.getPicCount();
        int videoCount=picVideoCount.getVideoCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCountText(picCount,videoCount);
            }
        });
    }

    /**
     * Sets the exit transition used when the detail page returns. The path left in CustomApp is
     * looked up and then cleared, so it is used once. If its group is off screen, names and
     * elements are cleared so that no transition targets a view that cannot be seen. Otherwise the
     * anchor view is mapped under the same key that openPicDetail used, for example "picgp5cp2"
     * for group 5, child 2.
     */
    private void initData() {
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if (adapter==null){
                    return;
                }
                String exitLocalPicPath=CustomApp.getInstance().getExitLocalPicPath();
                if (exitLocalPicPath == null || exitLocalPicPath.isEmpty()) {
                    return;
                }
                List<PicDayGroup> list=adapter.getList();
                if (list==null || list.isEmpty()){
                    return;
                }

                ExpandablePosition expandablePosition=ListPositionUtils.findPosi(list,exitLocalPicPath);
                // Cleared right after the lookup, whether or not a position is found, so a later
                // transition cannot reuse a stale path.
                CustomApp.getInstance().setExitLocalPicPath(null);
                if (expandablePosition == null) {
                    return;
                }
                int grpPosi=expandablePosition.getGrpPosi();
                int childPosi=expandablePosition.getChildPosi();
                if (grpPosi<0 || childPosi<0){
                    return;
                }

                LocalPicVo localPicVo=adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi);
                View anchorView=localPicVo.getAnchorView();
                if (anchorView==null){
                    return;
                }

                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Only the group's row position is compared with the visible range. Whether the
                // cell itself is visible inside the row is not checked.
                if (grpPosi > lastVisibleItemPosition || grpPosi < firstVisibleItemPosition) {
                    names.clear();
                    sharedElements.clear();
                }else {
                    names.add(anchorView.getTransitionName());

                    sharedElements.put("picgp"+grpPosi+"cp"+childPosi, anchorView);
                }
            }
        });
    }

    /**
     * Examples: (0, 0) shows "0张图片和0个视频", (0, 3) shows "3个视频", (5, 0) shows "5张图片" and (5, 3)
     * shows "5张图片和3个视频".
     */
    private void updateCountText(int picCount,int videoCount){
        if (picCount == 0) {
            if (videoCount==0){
                String txtCount = "0张图片和0个视频";
                tvCount.setText(txtCount);
            }else{
                String txtCount = videoCount + "个视频";
                tvCount.setText(txtCount);
            }
            return;
        }
        if (videoCount==0){
            String txtCount = picCount + "张图片";
            tvCount.setText(txtCount);
            return;
        }
        String txtCount = picCount + "张图片和" + videoCount + "个视频";
        tvCount.setText(txtCount);
    }

    /**
     * Each row is one image height, with 2 added between rows. Example with 4 columns and height
     * 100: 3 items give 100, 8 items give 2 rows, 2·100 + 1·2 = 202, and 9 items give 3 rows,
     * 3·100 + 2·2 = 304. An empty group counts as one row. The column count from CustomApp must be
     * positive, because it is used as a divisor.
     */
    private void setItemHeights(List<PicDayGroup> allPicsVos) {
        int imgItemHeight = CustomApp.getInstance().getImgViewHeight();
        int showColCount = CustomApp.getInstance().getPicShowColCount();
        for (PicDayGroup dayGroup : allPicsVos) {
            int rowCount = dayGroup.getLocalPicVos().size() / showColCount;
            // 图片个数不超过showColCount时，高度设为一个单位的高度
            if (dayGroup.getLocalPicVos().size() <= showColCount) {
                int itemHeight = imgItemHeight;
                dayGroup.setItemHeight(itemHeight);
            } else if (dayGroup.getLocalPicVos().size() % showColCount == 0) {
                int itemHeight = imgItemHeight * rowCount + (rowCount - 1) * 2;
                dayGroup.setItemHeight(itemHeight);
            } else {
                int itemHeight = imgItemHeight * (rowCount + 1) + rowCount * 2;
                dayGroup.setItemHeight(itemHeight);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the whole list and the tapped position to the detail page through a sticky event. It
     * then starts the page with a shared-element transition named "picgp{group}cp{child}", the
     * same key that the exit callback in initData uses. If the transition options are rejected
     * with IllegalArgumentException, the page is started without animation. The entry code 1 is
     * the value onScanPicDetailEvent waits for.
     */
    private void openPicDetail(int grpPosi, int childPosi, View anchorView) {
        PicDayGroup group = localAllPicsVos.get(grpPosi);
        if (group == null) {
            return;
        }
        List<LocalPicVo> picVoList = group.getLocalPicVos();
        if (picVoList == null || picVoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        intent.putExtra("picDetailPageEnter",1);
        LocalPicDetailListEvent localPicDetailListEvent =
                new LocalPicDetailListEvent(localAllPicsVos, grpPosi, childPosi);
        EventBus.getDefault().postSticky(localPicDetailListEvent);

        Pair<View, String> pair = Pair.create(anchorView, "picgp" + grpPosi + "cp" + childPosi);
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, pair);
        // 将动画效果添加到activityOptionsCompat
        try {
            ActivityCompat.startActivityForResult(activity, intent,REQ_CODE_PIC_DETAIL, activityOptionsCompat.toBundle());
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            startActivityForResult(intent,REQ_CODE_PIC_DETAIL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_city_pics_list);
        activity = this;
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        setupLayout();
        initData();
        EventBus.getDefault().register(activity);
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
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring the saved state, the activity is restarted through the base-class
        // helper. The list data comes from a sticky event that onCityPicListEvent removes after
        // use.
        restartActivity(activity);
    }

    /**
     * Set when a swipe starts, so that the first onSwipe call records whether the starting item
     * was selected.
     */
    private boolean isSwipeStartRecord = false;

    /**
     * Selection state of the item the swipe started on. It decides whether the swipe deselects or
     * selects every item it passes.
     */
    private boolean isSwipeStartItemChecked = false;

    /**
     * The list is stored even when it is null or empty. In that case no adapter is built, and
     * handlers that check adapter for null do nothing. Otherwise the adapter and listeners are set
     * up, and the background task runs: location merge, then counts, then backed-up marking for
     * logged-in users.
     */
    @Override
    public void onParseCompleted(List<PicDayGroup> picsVoslist) {
        this.localAllPicsVos=picsVoslist;
        if (picsVoslist==null){
            return;
        }
        if (picsVoslist.isEmpty()){
            return;
        }

        adapter=new PicGroupAdapter(activity,rvPics,this.localAllPicsVos,false);
        rvPics.setAdapter(adapter);

        // With item animations off, the frequent notifyDataSetChanged and notifyItemChanged calls
        // redraw without animating.
        rvPics.setItemAnimator(null);
        // 图片点击事件监听
        adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, View anchorView) {
                openPicDetail(groupPosition, childPosition, anchorView);
            }
        });

        adapter.setOnPicItemLongClickListener(new PicGroupAdapter.OnPicItemLongClickListener() {
            @Override
            public void onItemLongClick(int groupPosition, int childPosition) {
                toggleGroupSelectMode(groupPosition, childPosition);
            }
        });

        adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
            @Override
            public void onClick(int grpPosi) {
                // The group's select text works as a toggle based on its selAll flag.
                if (localAllPicsVos.get(grpPosi).isSelAll()) {
                    deselectGroup(grpPosi);
                } else {
                    selectGroup(grpPosi);
                }
            }
        });

        adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                List<LocalPicVo> picVos=localAllPicsVos.get(groupPosition).getLocalPicVos();
                if (picVos==null || picVos.isEmpty()){
                    return;
                }
                LocalPicVo localPicVo = (picVos.get(childPosition));
                if (localPicVo.isSel()) {
                    setPicSelected(groupPosition, childPosition, false);
                } else {
                    setPicSelected(groupPosition, childPosition, true);
                }
            }
        });

        // Example: a swipe that starts on a selected item deselects every item it passes, and one
        // that starts on an unselected item selects them.
        adapter.setOnSwipeSelectListener(new PicGroupAdapter.OnSwipeSelectListener() {
            @Override
            public void onStartSwipe() {
                isSwipeStartRecord = true;
            }

            @Override
            public void onSwipe(int grpPosi, int childPosi) {
                /* 判断下标是否越界 */
                List<LocalPicVo> picVos=adapter.getList().get(grpPosi).getLocalPicVos();
                if (picVos==null || picVos.isEmpty()){
                    return;
                }
                // Positions past the end of the group are ignored. The swipe can report cells that
                // are beyond the group's last item.
                if (childPosi>=picVos.size()){
                    return;
                }
                LocalPicVo localPicVo = picVos.get(childPosi);
                boolean selStatus = localPicVo.isSel();

                if (isSwipeStartRecord) {
                    isSwipeStartItemChecked = selStatus;
                    isSwipeStartRecord = false;
                }
                if (isSwipeStartItemChecked) {
                    // 起始项已选中时，滑过的项取消选中
                    setPicSelected(grpPosi, childPosi, false);
                } else {
                    // 起始项未选中时，滑过的项设为选中
                    setPicSelected(grpPosi, childPosi, true);
                }
            }
        });

        if (this.localAllPicsVos ==null){
            return;
        }
        if (localAllPicsVos.isEmpty()){
            return;
        }

        // The executor used here is the one created in onCityPicListEvent just before parsing.
        if (executorService.isShutdown()) {
            return;
        }

        // Steps run in this order on one thread. Counts are posted after the location merge.
        // Backed-up marking runs only for a logged-in user with backup records: a length pass
        // first, then a sampling check on the matched items.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                resetLocationInfo();
                refreshPicCount();
                if (!UserSession.getInstance().isLoginedStatus()){
                    return ;
                }
                List<BackupedPicPo> backupedPicPoList = BackupedPicDao.getInstance(activity).findAllRec();
                if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
                    return ;
                }
                List<LocalPicVo> matchedVos = markBackupedPics(backupedPicPoList);
                if (matchedVos.isEmpty()) {
                    return ;
                }
                refreshBackupedStatus(backupedPicPoList, matchedVos);
            }
        });
    }

    /**
     * Runs on the executor. PicAddressMerger writes the stored location records into the groups. A
     * positive result means something changed, and a redraw is posted. A result of 0 or less, or a
     * finishing activity, posts nothing.
     */
    private void resetLocationInfo(){
        LocationPicService locationPicService = LocationPicService.getInstance(activity);
        List<LocationFilePo> locationFilePoList = locationPicService.findAllRec();
        if (locationFilePoList==null || locationFilePoList.isEmpty()){
            return ;
        }
        int rstCode=PicAddressMerger.resetPicLbsInfo(localAllPicsVos, locationFilePoList);
        if (isFinishing()){
            return;
        }
        if (rstCode<=0){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks each item as backed up or not by length match and copies the record's encode name. It
     * returns the matched items for refreshBackupedStatus. The redraw is posted because this
     * runs on the executor.
     */
    private List<LocalPicVo> markBackupedPics(List<BackupedPicPo> backupedPicPoList){
        // Matching is by length alone. Example: an item of 2048 bytes that matches record 3 gets
        // record 3's encode name and is handed to the second pass.
        List<LocalPicVo> matchedVos=new ArrayList<>();
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            PicDayGroup group=localAllPicsVos.get(i);
            if (group==null){
                continue;
            }
            if (group.getLocalPicVos() == null || group.getLocalPicVos().isEmpty()) {
                continue;
            }
            for (int j = 0; j < group.getLocalPicVos().size(); j++) {
                LocalPicVo curPicVo = group.getLocalPicVos().get(j);

                // Every item is set either way, so earlier backed-up marks that no longer match
                // are cleared.
                int backupedIndex = findBackupedIndex(backupedPicPoList, curPicVo.getFileLen());
                if (backupedIndex >= 0) {
                    curPicVo.setBackuped(true);
                    curPicVo.setEncodeName(backupedPicPoList.get(backupedIndex).getEncodeName());
                    matchedVos.add(curPicVo);
                }else {
                    curPicVo.setBackuped(false);
                }
            }
        }

        if (!matchedVos.isEmpty()) {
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
     * Second pass over the items returned by markBackupedPics in the same task. Picture files
     * stay backed up only if both sampling and length match a record. Every other file type keeps
     * the backed-up mark. The loop stops once the activity is finishing.
     */
    private void refreshBackupedStatus(List<BackupedPicPo> backupedPicPoList,List<LocalPicVo> matchedVos){
        // Set after any item has been processed, so a single checked item is enough to post a
        // redraw.
        boolean hasChanged = false;

        for (LocalPicVo infoItem : matchedVos) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            String picFilePath = infoItem.getPicPath();
            String picFileName = infoItem.getPicName();
            long fileLen = infoItem.getFileLen();
            if (MediaFileUtils.isPicFile(picFileName)) {
                // Reads the image file for every matched picture, which is why this runs on the
                // executor and checks isFinishing inside the loop.
                String pixelRgbSampling = BitmapUtils.getPixelRgbHexSampling(picFilePath);
                if (isContain(backupedPicPoList, pixelRgbSampling, fileLen)) {
                    infoItem.setBackuped(true);
                } else {
                    infoItem.setBackuped(false);
                }
            } else {
                infoItem.setBackuped(true);
            }
            hasChanged = true;
        }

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
     * Both the sampling and the length must equal those of one record. A null or empty sampling
     * gives false, so a picture whose sampling cannot be read loses its backed-up mark in
     * refreshBackupedStatus.
     */
    private boolean isContain(List<BackupedPicPo> backupedPicPoList, String pixelRgbSampling, long fileLen) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(pixelRgbSampling)) {
            return false;
        }

        for (BackupedPicPo backupedPicPo : backupedPicPoList) {
            if (pixelRgbSampling.equals(backupedPicPo.getHexSampling())
                    && fileLen == backupedPicPo.getFileLen()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The first visible position is used directly as the group index. When the overlay was hidden
     * it fades in over 200 ms. The date goes through DateUtils, and the address line is hidden
     * when the group has no address.
     */
    private void updateShortcutInfo(int firstVisibleItemPosi){
        if (curFirstVisibleItemPosition==firstVisibleItemPosi){
            return;
        }
        List<PicDayGroup> list=adapter.getList();
        if (list==null|| list.isEmpty()){
            return;
        }
        curFirstVisibleItemPosition=firstVisibleItemPosi;
        if (rlShortcutInfo.getVisibility()!=View.VISIBLE){
            ViewAnimUtils.setShowStateAnimation(rlShortcutInfo, View.VISIBLE, 200);
        }
        PicDayGroup curPicDayGroup=list.get(curFirstVisibleItemPosition);
        String date= curPicDayGroup.getDate();
        String weekDay= curPicDayGroup.getWeekDay();
        String dateTxt= DateUtils.formatLocalFileDate(date);
        tvShortcutDate.setText(dateTxt);
        tvShortcutWeekDay.setText(weekDay);

        String addr = curPicDayGroup.getAddr();
        if (TextUtils.isEmpty(addr)) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(addr);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount()>0 && event.getKeyCode()==KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sticky event delivered on the main thread. Commas are removed from the city name before it
     * becomes the title, for example "A,B" becomes "AB". When a file list is present, a new
     * executor and presenter are made and parsing starts. The sticky event is then removed so that
     * later registrations do not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCityPicListEvent(CityPicListEvent event) {
        List<FileItem> picList = event.getPicFileList();
        String cityName = event.getCityName();

        if (!TextUtils.isEmpty(cityName)) {
            if (cityName.contains(",")) {
                cityName = cityName.replace(",", "");
            }
        }

        tvTitle.setText(cityName);
        if (picList != null) {
            executorService = Executors.newSingleThreadExecutor();
            iLocalPicListPresenter=new PicListPresenterImpl(activity);
            iLocalPicListPresenter.parsePicFileList(picList);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The positive button closes the dialog and opens MembershipActivity. The dialog keeps its
     * default negative button.
     */
    private void showUpgradeDialog(String strCont, String positiveButtonName) {
        CommonDialog dialog = new CommonDialog(activity, strCont);
        dialog.setTitle(getResources().getString(R.string.tip));

        dialog.setPositiveButton(positiveButtonName, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Handles three flows. The upload result posts FileUploadSucEvent, which this activity also
     * receives to mark the uploaded items as backed up. If the upload was started from a share, it
     * also continues that share. The delete result applies the stored paths only on RESULT_OK, but
     * selection is reset whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PIC_DETAIL) { // 查询大图回调
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String imagePath = data.getStringExtra("path");
            }
        }else if (requestCode==REQ_CODE_UPLOAD){
            // A result with data is handled both for OK and for cancel, so files uploaded before a
            // cancel are still announced.
            if ((resultCode == RESULT_OK && data != null)||(resultCode == RESULT_CANCELED && data != null)) {
                List<UploadSucFileBean> picFileList = data.getParcelableArrayListExtra("file_path_list");
                if (picFileList == null || picFileList.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new FileUploadSucEvent(picFileList));
                // The album id comes back only when startUploadActivity added it, that is, only
                // for uploads started from sharing.
                if (data.hasExtra("norraNoId")) {
                    int norraNoId = data.getIntExtra("norraNoId", 0);
                    List<String> filePathList = new ArrayList<>();
                    for (UploadSucFileBean bean : picFileList) {
                        filePathList.add(bean.getFilePath());
                    }
                    addUploadedToNorraNo(norraNoId, filePathList);
                }
            }
        }else if (requestCode==REQ_CODE_DEL_PIC){
            if (resultCode == RESULT_OK) {
                removePicsFromList(toDelPicPathList);
                refreshPicCount();
                EventBus.getDefault().post(new DelLocalPicEvent(toDelPicPathList, activity));
            }

            // Runs on every delete result, including a refused system request, so the screen
            // always leaves selection mode.
            restoreDefaultStatus();
        }
    }

    /**
     * An id of zero or less means the upload was not part of a share. The uploaded paths join the
     * backed-up ones filled in sharePickedPics, with duplicates removed, and all are shared here.
     */
    private void addUploadedToNorraNo(int norraNoId, List<String> filePathList) {
        if (norraNoId<=0){
            return;
        }
        if (backupedPicFilePathList ==null){
            backupedPicFilePathList =new ArrayList<>();
        }

        for (String filePath : filePathList) {
            // contains keeps the list free of duplicates. Example: backed-up [a, b] plus uploaded
            // [b, c] gives [a, b, c].
            if (!backupedPicFilePathList.contains(filePath)) {
                backupedPicFilePathList.add(filePath);
            }
        }
        shareToAlbum(backupedPicFilePathList);
    }

    /**
     * Delivered on the main thread. Events this activity sent itself are skipped because it
     * already updated its own list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelLocalPicEvent(DelLocalPicEvent delLocalPicEvent) {
        if (delLocalPicEvent.getSender() == activity) {
            return;
        }
        // Before the first parse there is no list to remove items from.
        if (adapter == null) {
            return;
        }
        List<String> filePathList = delLocalPicEvent.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        removePicsFromList(filePathList);
        refreshPicCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event){
        String encodeName=event.getEncodeName();
        if (TextUtils.isEmpty(encodeName)){
            return;
        }
        if (adapter==null){
            return;
        }

        ExpandablePosition infoPosi= ListPositionUtils.findPosiByEncodeName(adapter.getList(),encodeName);
        if (infoPosi == null) {
            return ;
        }
        int grpPosiCopy = infoPosi.getGrpPosi();
        int childPosiCopy = infoPosi.getChildPosi();
        if (grpPosiCopy < 0 || childPosiCopy < 0) {
            return;
        }

        adapter.getList().get(grpPosiCopy).getLocalPicVos().get(childPosiCopy).setBackuped(false);
        adapter.notifyItemChanged(grpPosiCopy);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent scanLocalPicDetailEvent) {
        int picDetailPageEnter=scanLocalPicDetailEvent.getPicDetailPageEnter();
        if (picDetailPageEnter!=1){
            return;
        }

        String picFilePath=scanLocalPicDetailEvent.getPicFilePath();
        ExpandablePosition infoPosi=ListPositionUtils.findPosi(localAllPicsVos,picFilePath);
        if (infoPosi == null) {
            return;
        }
        int grpPosi=infoPosi.getGrpPosi();
        int childPosi =infoPosi.getChildPosi();
        if (grpPosi<0 || childPosi<0){
            return ;
        }

        LocalPicVo vo=localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi);
        if (vo.getTargetY() > 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent fileUploadSucEvent){
        List<UploadSucFileBean> picFileList = fileUploadSucEvent.getPicFileList();
        if (picFileList==null || picFileList.isEmpty()){
            return;
        }
        boolean hasChanged=false;
        for (UploadSucFileBean bean : picFileList) {
            ExpandablePosition infoPosi=ListPositionUtils.findPosi(localAllPicsVos,bean.getFilePath());
            if (infoPosi == null) {
                continue;
            }
            int grpPosi=infoPosi.getGrpPosi();
            int childPosi=infoPosi.getChildPosi();
            if (grpPosi<0 || childPosi<0){
                continue;
            }
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
            localAllPicsVos.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(bean.getEncodeName());
            hasChanged=true;
        }

        if (hasChanged){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon baseRespon) {
        dismissLoading();
        if (baseRespon.getRetCode()==0){
            showToastById(R.string.share_to_album_suc);
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        }else{
            showToast(baseRespon.getRetMsg());
        }
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        if (resp.getRetCode()==0){
            List<PicExistStatusItem> picExistStatusItemList=resp.getItems();
            List<AddPicToNorraNoItem> picToNorraNoItemList=new ArrayList<>();
            List<String> notExistEncodeNameList=new ArrayList<>();
            for (PicExistStatusItem item : picExistStatusItemList) {
                if (item.isExist()){
                    AddPicToNorraNoItem picToNorraNoItem=new AddPicToNorraNoItem();
                    picToNorraNoItem.setEncodeName(item.getEncodeName());
                    try {
                        // Height and width are parsed in the same try block. Example: a height of
                        // "abc" throws before setWidth, so neither dimension is set, but the item
                        // is still added.
                        picToNorraNoItem.setHeight(Integer.parseInt(item.getHeight()));
                        picToNorraNoItem.setWidth(Integer.parseInt(item.getWidth()));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    picToNorraNoItem.setOriginalName(item.getOriginalName());
                    // Each shared item is sent with both its download and its view limit set to 1.
                    picToNorraNoItem.setDownloadSrcLimit(1);
                    picToNorraNoItem.setScanSrcLimit(1);
                    picToNorraNoItem.setModifiedTime(item.getModifiedTime());
                    picToNorraNoItem.setAddr(item.getAddr());
                    picToNorraNoItemList.add(picToNorraNoItem);
                }else{
                    notExistEncodeNameList.add(item.getEncodeName());
                }
            }
            if (picToNorraNoItemList.isEmpty()){
                showToastById(R.string.pic_not_backup);
                dismissLoading();
                return;
            }
            iLocalPicSharePresenter.addPicListToNorraNo(cloudNorraNoSummaryVo.getAlbumId(),picToNorraNoItemList);
        }else{
            dismissLoading();
            showToast(resp.getRetMsg());
        }
    }
}
