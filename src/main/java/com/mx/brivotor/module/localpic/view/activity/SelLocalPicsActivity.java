/*
 * Lets the user pick local pictures and videos to back up and hands the chosen file paths back to
 * the calling screen. A sticky file-scan event passes the scanned files to a presenter, whose
 * onDataRefreshCompleted callback copies the day groups, sets their initial selection state and
 * binds a grouped adapter. A single background thread then merges location data and flags items
 * that are already backed up. Taps, group select-all and swipe gestures all edit the LocalPicVo
 * flags held in the adapter's list and the shared selFilePathList, and each change rewrites the
 * title and the add-button state. The add button checks the upload quota before returning the list
 * through setResult.
 */
package com.mx.brivotor.module.localpic.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mx.brivotor.R;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import album.presenter.PicPresenter;
import album.presenter.PicView;
import app.backup.BackupedPicDao;
import app.callback.PicSummaryCallback;
import app.dialog.CommonDialog;
import app.location.ExpandablePosition;
import app.localpic.adapter.PicGroupAdapter;
import app.media.util.BitmapUtils;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.MediaFileUtils;
import app.util.PermissionUtils;
import pub.devrel.easypermissions.EasyPermissions;
import account.UploadQuotaChecker;
import geo3.PicAddressMerger;
import picture.album.PicDayGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择本地图片或视频，用于备份
 */

public class SelLocalPicsActivity extends BaseActivity implements PicSummaryCallback {
    /**
     * Self reference used by the anonymous listeners and the background runnables.
     */
    private SelLocalPicsActivity activity;//当前activity
    private ImageButton ibClose;//关闭按钮
    private TextView tvSelTitle;
    private ImageView ivEmpty;
    private FastScrollRecyclerView rvPics;//图片列表
    private Button btnAdd;//添加按钮
    private PicGroupAdapter adapter;
    /**
     * Selected file paths in selection order, kept free of duplicates by addFile and
     * selectGroupAll; sized for the title and returned as the result when adding.
     */
    private List<String> selFilePathList;
    /**
     * Created anew for each scan event; its refresh reports back through onDataRefreshCompleted.
     */
    private PicView iSystemAlbumPicPresenter;
    /**
     * Created lazily as a single thread, so background marking jobs run one after another; shut
     * down in onDestroy.
     */
    private ExecutorService executorService;
    /**
     * Set by onStartSwipe and cleared by the first usable item of the swipe, which then fixes the
     * swipe direction.
     */
    private boolean isSwipeStartRecord = false;//本次滑动是否开始记录
    //本次滑动开始时是否是checked,true-checked,false-unchecked。根据这个值决定本次滑动Item是checked还是unchecked
    private boolean isSwipeStartItemChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before registering on the bus because a sticky event can be delivered
        // during register and its handler touches ivEmpty and rvPics.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_local_pics);
        activity = this;
        selFilePathList = new ArrayList<>();
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(executorService != null){
            // shutdown accepts no new jobs but lets a queued one finish; the background steps
            // check isFinishing before posting UI work.
            executorService.shutdown();
        }
    }

    /**
     * Sticky, so a scan that completed before this screen opened is still delivered on
     * registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFileScanCompletedEvent(FileScanCompletedEvent event) {
        // Without storage permission the handler returns and leaves the list and empty image as
        // they are.
        if (!EasyPermissions.hasPermissions(this, PermissionUtils.storagePermissions)) {
            return;
        }
        List<FileItem> fileItemList = event.getInSystemAlbumPicVideoFileItemList();
        if (fileItemList == null || fileItemList.isEmpty()) {
            ivEmpty.setVisibility(View.VISIBLE);
            rvPics.setVisibility(View.GONE);
            return;
        }
        iSystemAlbumPicPresenter = new PicPresenter(this);
        iSystemAlbumPicPresenter.refreshPicData(fileItemList, true);
    }

    /**
     * Builds new group objects that carry the presenter's picture lists, so group-level flags such
     * as selection mode and select-all are set on these copies.
     */
    @Override
    public void onDataRefreshCompleted(List<PicDayGroup> localAllPicsVos, int finalPicCount, int finalVideoCount, boolean isNeedQueryAllPicSummaryData) {
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            ivEmpty.setVisibility(View.VISIBLE);
            rvPics.setVisibility(View.GONE);
            return;
        }
        List<PicDayGroup> localAllPicsVoList=new ArrayList<>();
        PicDayGroup targetItem;
        for (PicDayGroup item:localAllPicsVos) {
            targetItem=new PicDayGroup();
            targetItem.setLocalPicVos(item.getLocalPicVos());
            targetItem.setAddr(item.getAddr());
            targetItem.setDate(item.getDate());
            targetItem.setSelAll(item.isSelAll());
            targetItem.setSelModel(item.isSelModel());
            targetItem.setWeekDay(item.getWeekDay());
            targetItem.setItemHeight(item.getItemHeight());

            localAllPicsVoList.add(targetItem);
        }

        rvPics.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);

        //初始化选择状态
        initSelStates(localAllPicsVoList);
        // The same localAllPicsVoList backs the adapter, so the check-click handler below and
        // adapter.getList() see the same groups.
        adapter = new PicGroupAdapter(activity, rvPics, localAllPicsVoList, false);
        rvPics.setAdapter(adapter);
        // Clears the item animator so the many notifyItemChanged calls made during a swipe redraw
        // rows in place rather than animating.
        rvPics.setItemAnimator(null);
        adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, View v) {

            }
        });

        // Tapping a group's select text toggles the whole group: a group flagged select-all is
        // cleared, otherwise every item not yet backed up is selected.
        adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
            @Override
            public void onClick(int grpPosi) {
                if (adapter.getList().get(grpPosi).isSelAll()) {
                    removeGroupSelection(grpPosi);
                } else {
                    selectGroupAll(grpPosi);
                }
            }
        });

        //点击选中小框回调
        adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                List<LocalPicVo> localPicVos =localAllPicsVoList.get(groupPosition).getLocalPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    return;
                }
                // Backed-up items cannot be selected; the user gets a toast instead.
                if (localPicVos.get(childPosition).isBackuped()) {
                    ToastUtil.show(activity, R.string.sel_pic_backuped);
                    return;
                }
                if (localPicVos.get(childPosition).isSel()) {
                    setChildSelected(groupPosition,childPosition,false);
                    removeSelFilePath(localPicVos.get(childPosition).getPicPath());
                } else {
                    setChildSelected(groupPosition,childPosition,true);
                    addFile(localPicVos.get(childPosition).getPicPath());
                }
                adapter.notifyItemChanged(groupPosition);
            }
        });


        //用户手指扫滑选择图片或取消选择
        adapter.setOnSwipeSelectListener(new PicGroupAdapter.OnSwipeSelectListener() {
            @Override
            public void onStartSwipe() {
                isSwipeStartRecord = true;
            }
            @Override
            public void onSwipe(int groupPosition, int childPosition) {
                List<LocalPicVo> localPicVos = adapter.getList().get(groupPosition).getLocalPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    return;
                }
                // The gesture can report a child index past the group's end, so it is ignored
                // here.
                if(childPosition>= localPicVos.size()){
                    return;
                }
                // Backed-up items are skipped before the start state is captured, so the first
                // item that is not backed up decides the direction.
                if (localPicVos.get(childPosition).isBackuped()) {
                    return;
                }
                boolean itemChecked=localPicVos.get(childPosition).isSel();
                if (isSwipeStartRecord) {
                    isSwipeStartItemChecked = itemChecked;
                    isSwipeStartRecord = false;
                }
                if (isSwipeStartItemChecked) {
                    setChildSelected(groupPosition,childPosition,false);
                    removeSelFilePath(localPicVos.get(childPosition).getPicPath());
                } else {
                    setChildSelected(groupPosition,childPosition,true);
                    addFile(localPicVos.get(childPosition).getPicPath());
                }
                adapter.notifyItemChanged(groupPosition);
            }
        });

        if (adapter.getList() != null && !adapter.getList().isEmpty()) {

            // One executor per activity, reused if the data is refreshed again.
            if (executorService == null) {//初始化线程池
                executorService = Executors.newSingleThreadExecutor();
            }

            //后台加载备份标记
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    //加载lbs数据
                    refreshLbsInfo();

                    //查询数据库中所有已备份记录
                    List<BackupedPicPo> backupedPicPoList = BackupedPicDao.getInstance(activity).findAllRec();
                    // With no backup records, nothing is marked and the flags stay as
                    // initSelStates left them.
                    if (backupedPicPoList == null || backupedPicPoList.isEmpty()) {//未标记
                        return;
                    } else {//标记已备份的
                        // First pass matches by file length only and returns the matched
                        // positions; the second pass re-checks just those positions more strictly.
                        List<ExpandablePosition> itemPosiList = markBackupedPics(backupedPicPoList);
                        if (itemPosiList.isEmpty()) {
                            return;
                        }
                        refreshBackupedStates(backupedPicPoList, itemPosiList);
                    }
                }
            });
        }

    }

    private void setListeners() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithConfirm();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checker's code picks the outcome: -1 shows an unknown-error toast; 1, 2 and
                // 3 show the capacity, video/gif-file and service-expired dialogs; any other code
                // returns the selection.
                int nCode = UploadQuotaChecker.getInstance().checkFiles(selFilePathList);
                if (nCode == -1) {
                    showToastById(R.string.unknow_err);
                    return;
                } else if (nCode == 2) {
                    showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                    return;
                } else if (nCode == 1) {
                    showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                    return;
                } else if (nCode == 3) {
                    showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                    return;
                }
                Intent intent = new Intent();
                //将arraylist转成string list
                ArrayList<String> fileNameList = (ArrayList<String>) selFilePathList;
                // The caller reads the paths from the file_path_list extra with RESULT_OK.
                intent.putStringArrayListExtra("file_path_list", fileNameList);
                SelLocalPicsActivity.this.setResult(RESULT_OK, intent);
                SelLocalPicsActivity.this.finish();
            }
        });
    }

    /**
     * Rebuilds every item's selection from a path list: each item is first reset to unselected
     * with its checkbox shown, then marked selected if its path appears in the list. Each item
     * scans the whole path list, so the cost is items times paths.
     */
    private void refreshAllSelStates(List<String> selFilePathList) {
        List<PicDayGroup> picDayGroupList = adapter.getList();
        if (picDayGroupList == null || picDayGroupList.isEmpty()) {
            return;
        }
        if (selFilePathList == null || selFilePathList.isEmpty()) {//当前选中：空
            for (PicDayGroup item : picDayGroupList) {
                List<LocalPicVo> localPicVoList = item.getLocalPicVos();
                if (localPicVoList == null || localPicVoList.isEmpty()) {
                    continue;
                }
                for (LocalPicVo picVo : localPicVoList) {
                    picVo.setSel(false);
                    picVo.setShowChk(true);
                }
            }
        } else {//当前选中：不空
            //初始化为：全未选中
            for (PicDayGroup item : picDayGroupList) {
                List<LocalPicVo> localPicVoList = item.getLocalPicVos();
                if (localPicVoList == null || localPicVoList.isEmpty()) {
                    continue;
                }
                for (LocalPicVo picVo : localPicVoList) {
                    picVo.setSel(false);
                    picVo.setShowChk(true);
                }
            }
            //再从已选中的中查找
            for (PicDayGroup item : picDayGroupList) {
                List<LocalPicVo> localPicVoList = item.getLocalPicVos();
                if (localPicVoList == null || localPicVoList.isEmpty()) {
                    continue;
                }
                for (LocalPicVo picVo : localPicVoList) {
                    if (containsFilePath(picVo, selFilePathList)) {
                        picVo.setSel(true);
                        picVo.setShowChk(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Exact string comparison of the item's path against each selected path.
     */
    private boolean containsFilePath(LocalPicVo picVo, List<String> selFilePathList) {
        for (String strFilePath : selFilePathList) {
            if (picVo.getPicPath().equals(strFilePath)) {
                return true;
            }
        }
        return false;
    }

    //获取已备份组条目的位置，及标记已备份的组条目
    private List<ExpandablePosition> markBackupedPics(List<BackupedPicPo> backupedPicPoList) {
        List<ExpandablePosition> itemPosiList = new ArrayList<>();//已备份组元素位置列表
        ExpandablePosition itemPosi;
        int i, j;
        PicDayGroup dayGroup;
        LocalPicVo picVo;
        int nPicVoIndex;
        for (i = 0; i < adapter.getList().size(); i++) {//组
            dayGroup = adapter.getList().get(i);
            if (dayGroup == null || dayGroup.getLocalPicVos() == null || dayGroup.getLocalPicVos().isEmpty()) {
                continue;
            }
            for (j = 0; j < dayGroup.getLocalPicVos().size(); j++) {//元素
                picVo = dayGroup.getLocalPicVos().get(j);
                nPicVoIndex = findBackupedIndex(backupedPicPoList, picVo.getFileLen());
                if (nPicVoIndex >= 0) {//若已备份
                    picVo.setBackuped(true);
                    picVo.setEncodeName(backupedPicPoList.get(nPicVoIndex).getEncodeName());
                    itemPosi = new ExpandablePosition();
                    itemPosi.setGrpPosi(i);
                    itemPosi.setChildPosi(j);
                    itemPosiList.add(itemPosi);
                } else {//若未备份
                    picVo.setBackuped(false);
                }
            }

        }
        // The flags were changed off the main thread; the adapter is refreshed on the UI thread
        // only when something matched.
        if (!itemPosiList.isEmpty()) {//若有标记
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return itemPosiList;
    }

    //按采样值和文件长度核对已标记条目的备份状态
    private void refreshBackupedStates(List<BackupedPicPo> backupedPicPoList, List<ExpandablePosition> itemPosiList) {
        boolean isChanged = false;
        for (ExpandablePosition itemPosi : itemPosiList) {
            // Stops early once the screen is closing, skipping the remaining positions and the UI
            // refresh.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            int nGrpPosi = itemPosi.getGrpPosi();
            int nChildPosi = itemPosi.getChildPosi();
            if (nGrpPosi < 0 || nChildPosi < 0) {
                continue;
            }
            LocalPicVo picVo = adapter.getList().get(nGrpPosi).getLocalPicVos().get(nChildPosi);
            String strPicPath = picVo.getPicPath();
            String strPicName = picVo.getPicName();
            long fileLen = picVo.getFileLen();
            if (MediaFileUtils.isPicFile(strPicName)) {//图片需核对采样值
                if (isContain(backupedPicPoList, BitmapUtils.getPixelRgbHexSampling(strPicPath), fileLen)) {
                    picVo.setBackuped(true);
                } else {
                    picVo.setBackuped(false);
                }
            } else {
                picVo.setBackuped(true);
            }
            isChanged = true;
        }
        if (isChanged) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns the index of the first record whose length equals fileLen, or -1 for a null or empty
     * list or a length of zero or less, so empty files never count as backed up.
     */
    private int findBackupedIndex(List<BackupedPicPo> backupedPicPoList, long fileLen) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty() || fileLen <= 0) {
            return -1;
        }
        for (int i = 0; i < backupedPicPoList.size(); i++) {
            if (fileLen == backupedPicPoList.get(i).getFileLen()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty or null sampling string returns false, so a picture whose sampling cannot be
     * computed ends up marked as not backed up.
     */
    private boolean isContain(List<BackupedPicPo> backupedPicPoList, String hexSampling, long fileLen) {
        if (backupedPicPoList == null || backupedPicPoList.isEmpty() || TextUtils.isEmpty(hexSampling)) {
            return false;
        }
        for (BackupedPicPo item : backupedPicPoList) {
            if (hexSampling.equals(item.getHexSampling()) && fileLen == item.getFileLen()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets one item's flag and then recomputes the group's select-all flag. Select-all is on when
     * the number of selected items equals the number of items not backed up; for example, a group
     * of 5 with 2 backed up and 3 selected gives 3 == 3, so select-all is on. The adapter is told
     * the new state through updateInnerItem.
     */
    private void setChildSelected(int grpPosition,int chdPosition,boolean isSel) {
        //设置选中状态
        LocalPicVo childItem= adapter.getList().get(grpPosition).getLocalPicVos().get(chdPosition);
        childItem.setSel(isSel);
        //如果都选中，则勾全选
        List<LocalPicVo> localPicVoList = adapter.getList().get(grpPosition).getLocalPicVos();
        int nSelCount = 0;
        for (LocalPicVo picVo : localPicVoList) {
            if (picVo.isSel()) {
                nSelCount++;
            }
        }
        //算出未备份文件数
        int nNotBackupedFileCount=countNotBackuped(localPicVoList);
        if (nSelCount ==nNotBackupedFileCount) {
            adapter.getList().get(grpPosition).setSelAll(true);
            adapter.updateInnerItem(true, grpPosition, chdPosition, childItem);
        } else {
            adapter.getList().get(grpPosition).setSelAll(false);
            adapter.updateInnerItem(false, grpPosition, chdPosition, childItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击返回按钮
                exitWithConfirm();
            default:

        }
        return true;
    }


    private void refreshSelection() {
        refreshAllSelStates(selFilePathList);
    }

    /**
     * Clears every item in the group, shows checkboxes again only for items not backed up, then
     * removes the group's paths from the selection; paths that were never selected are simply not
     * found.
     */
    private void removeGroupSelection(int grpPosi) {
        adapter.getList().get(grpPosi).setSelAll(false);
        List<LocalPicVo> localPicVoList = adapter.getList().get(grpPosi).getLocalPicVos();
        for (LocalPicVo picVo : localPicVoList) {
            picVo.setSel(false);
            picVo.setShowChk(!picVo.isBackuped());
        }
        adapter.notifyItemChanged(grpPosi);
        activity.removeFileList(localPicVoList);
    }

    /**
     * Removes each item's path from the selection, rewrites the title with count and total size,
     * and disables the add button when nothing is left selected.
     */
    public void removeFileList(List<LocalPicVo> localPicVoList) {
        if (localPicVoList == null || localPicVoList.isEmpty()) {
            return;
        }
        for (LocalPicVo item : localPicVoList) {
            selFilePathList.remove(item.getPicPath());
        }
        String strTitle = "已选 " + selFilePathList.size() + " 项 ( " + FileSizeUtils.formetFileSize(getSelFilesLength()) + " ) ";
        tvSelTitle.setText(strTitle);
        if (selFilePathList.isEmpty()) {
            btnAdd.setEnabled(false);
            return;
        }
    }

    /**
     * 选中某组
     *
     * @param grpPosition 组下标
     */
    private void selectGroupAll(int grpPosition) {
        // An empty group also counts as all backed up here (0 == 0), so it only shows the toast.
        List<LocalPicVo> localPicVoList = adapter.getList().get(grpPosition).getLocalPicVos();
        //若全部已备份
        int nBackupedCount = 0;
        for (LocalPicVo picVo : localPicVoList) {
            if (picVo.isBackuped()) {
                nBackupedCount++;
            }
        }
        if(nBackupedCount==localPicVoList.size()){//若全部已备份
            ToastUtil.show(activity, R.string.sel_pic_backuped);
            return;
        }
        for (LocalPicVo picVo : localPicVoList) {
            //若已备份，则不能选
            if (picVo.isBackuped()) {//若已备份
                picVo.setSel(false);
                picVo.setShowChk(false);
            } else {//若未备份
                picVo.setSel(true);
                picVo.setShowChk(true);
                String strFilePath = picVo.getPicPath();
                //若对应的文件路径未存在
                if (indexOfSelFilePath(strFilePath) == -1) {
                    selFilePathList.add(strFilePath);//将文件路径名存放到列表
                }
            }

        }
        adapter.getList().get(grpPosition).setSelAll(true);
        adapter.notifyItemChanged(grpPosition);
        btnAdd.setEnabled(true);
        String strTitle = "已选 " + selFilePathList.size() + " 项 ( " + FileSizeUtils.formetFileSize(getSelFilesLength()) + " ) ";
        tvSelTitle.setText(strTitle);
    }

    /**
     * Linear search by string equality; a null path or an empty selection returns -1.
     */
    private int indexOfSelFilePath(String strFilePath) {
        if(strFilePath==null){
            return -1;
        }
        int nSize = selFilePathList.size();
        if (nSize == 0) {
            return -1;
        }
        for (int i = 0; i < nSize; i++) {
            if (selFilePathList.get(i).equals(strFilePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 加载lbs数据
     */
    private void refreshLbsInfo() {
        // Runs on the executor thread; the merger writes location details into the adapter's
        // groups and returns how many it changed.
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        if (locationFilePoList == null || locationFilePoList.isEmpty()) {
            return;
        }
        int nRefresh = PicAddressMerger.resetPicLbsInfo(adapter.getList(), locationFilePoList);
        if(isFinishing()){
            return;
        }
        // The UI refresh is posted only when at least one group changed and the screen is not
        // closing.
        if (nRefresh > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * A null, empty or already selected path is not added, but the button is still enabled and the
     * title is still rewritten.
     */
    public void addFile(String strFilePath) {
        if (strFilePath != null && strFilePath.length() > 0 && indexOfSelFilePath(strFilePath)==-1) {//若路径不为空且未添加
           selFilePathList.add(strFilePath);
        }
        btnAdd.setEnabled(true);
        String strTitle = "已选 " + selFilePathList.size() + " 项 ( " + FileSizeUtils.formetFileSize(getSelFilesLength()) + " ) ";
        tvSelTitle.setText(strTitle);
    }

    private void removeSelFilePath(String strFilePath) {
        // Removes the first matching path; the add button is disabled once the selection is empty.
        selFilePathList.remove(strFilePath);
        String strTitle = "已选 " + selFilePathList.size() + " 项 ( " + FileSizeUtils.formetFileSize(getSelFilesLength()) + " ) ";
        tvSelTitle.setText(strTitle);
        if (selFilePathList.isEmpty()) {
            btnAdd.setEnabled(false);
        }
    }

    /**
     * With a pending selection a cancelable confirmation is shown; only the give-up button
     * finishes, and dismissing the dialog keeps the user on this screen.
     */
    private void exitWithConfirm() {
        if (!selFilePathList.isEmpty()) {//若有选择图片未上传
            Dialog commonDialog = new CommonDialog(activity, "放弃添加这些图片？")
                    .setTitle("提示")
                    .setPositiveButton(getResources().getString(R.string.give_up), new CommonDialog.PositiveListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }

                    }).setPositiveButtonTxtColor(R.color.red);
            commonDialog.setCancelable(true);
            commonDialog.show();
        } else {
            finish();
        }
    }

    /**
     * The positive button opens MembershipActivity on top of this screen, and the current
     * selection stays in place.
     */
    private void showUpgradeDialog(String strCont, String positiveButtonName) {
        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(positiveButtonName, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                SelLocalPicsActivity.this.startActivity(intent);
            }

        });
        commonDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Because && binds tighter than ||, only repeated menu-key events are consumed here; every
        // other event goes to super.
        return event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU || super.dispatchKeyEvent(event);
    }

    /**
     * Sums the on-disk sizes of the selected paths, skipping missing files and anything that is
     * not a regular file; for example, files of 1048576 and 524288 bytes give 1572864. It runs on
     * every selection change and checks each selected file again.
     */
    private long getSelFilesLength() {
        if (selFilePathList == null || selFilePathList.isEmpty()) {
            return 0;
        }
        File file;
        long nTotalLen = 0;
        for (String item : selFilePathList) {
            file = new File(item);
            if (file.exists() && file.isFile()) {
                nTotalLen += file.length();
            }
        }
        return nTotalLen;
    }


    /**
     * A null list counts as zero items not backed up.
     */
    private int countNotBackuped(List<LocalPicVo> localPicVoList) {
        if (localPicVoList == null) {
            return 0;
        }
        int nNotBackupedCount = 0;
        for (LocalPicVo item : localPicVoList) {
            if (!item.isBackuped()) {
                nNotBackupedCount++;
            }
        }
        return nNotBackupedCount;
    }

    /**
     * Turns on selection mode for each group, then turns it off for a group whose items are all
     * backed up, including an empty group (0 == 0). In other groups only items not backed up get a
     * visible checkbox, and all items start unselected. Each group's picture list must be
     * non-null.
     */
    private void initSelStates(List<PicDayGroup> localAllPicsVos) {
        int nBackupedCount;
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            PicDayGroup picDayGroup = localAllPicsVos.get(i);
            picDayGroup.setSelModel(true);
            List<LocalPicVo> localPicVos = picDayGroup.getLocalPicVos();
            nBackupedCount = 0;
            for (LocalPicVo picVo : localPicVos) {
                if (picVo.isBackuped()) {
                    nBackupedCount++;
                    picVo.setShowChk(false);
                    picVo.setSel(false);
                }
            }
            if (nBackupedCount == localPicVos.size()) {//若该组全部已备份
                picDayGroup.setSelModel(false);
            } else {
                for (int j = 0; j < localPicVos.size(); j++) {
                    LocalPicVo picVo = localPicVos.get(j);
                    if (picVo.isBackuped()) {
                        picVo.setShowChk(false);
                        picVo.setSel(false);
                    } else {
                        picVo.setShowChk(true);
                        picVo.setSel(false);
                    }
                }
            }

        }
    }

    private void initData() {
    }

    private void initView() {
        immersionBar
                .titleBar(R.id.toolbar, false)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)//前景色
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // Views are bound before the listeners are set because the listeners use those fields.
        bindViews();
        setListeners();

        // The add button stays disabled until the first item is selected.
        btnAdd.setEnabled(false);

    }

    private void bindViews() {
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        tvSelTitle = (TextView) findViewById(R.id.tv_sel_title);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        btnAdd = (Button) findViewById(R.id.btn_add);
        rvPics = (FastScrollRecyclerView) findViewById(R.id.rv_pics);
    }

    @Override
    public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp) {

    }

    @Override
    public void onQueryAllPicSummaryDataFail(String errMsg) {

    }
}
