/*
 * Lets the user pick local pictures from the system album and hands the chosen file paths back to
 * the calling screen. A sticky FileScanCompletedEvent supplies the scanned album items, which go
 * to a presenter; grouped data then arrives in onDataRefreshCompleted, which builds the list
 * adapter and its tap, group-select and swipe handlers. Selection is kept as a list of paths in
 * selFilePathList, and the title shows the item count and the summed on-disk size. A single
 * background thread repairs location data and marks backed-up items, first by file length and then
 * by a pixel fingerprint. The Add button runs FileCheckManager before returning the paths under
 * the extra key file_path_list.
 */
package com.mx.brivotor.moudle.localpic.view.activity;

import android.app.Activity;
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
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.init.bean.FileItem;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import picposition.PicPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.SystemAlbumPicPresenter;
import presenter.ISystemAlbumPicPresenter;

import contract.ISelLocalPicsView;

import filecheck.FileCheckManager;

import util.FileSizeUtils;
import util.MediaFileUtil;
import util.PermissionConstants;

import bitmaputil.BitmapCropUtil;

import toast.ToastUtils;

import commondialog.CommonDialog;

import lbshelper.PicLbsHelper;

import backupservice.BackupedPicService;

import picadapter.LocalPicAdapter;

import scangroup.FileScanGroup;

import permission.PermissionHelper;

public class SelLocalPicsActivity extends BaseActivity implements ISelLocalPicsView{

    /**
     * 关闭
     */
    public ImageButton ibClose;

    /**
     * 已选的标题
     */
    public TextView tvSelTitle;

    /**
     * 空数据展示
     */
    public ImageView ivEmpty;

    /**
     * 添加按钮
     */
    public Button btnAdd;

    /**
     * 本地图片列表
     */
    public FastScrollRecyclerView rvPics;

    /**
     * 当前页面
     */
    public SelLocalPicsActivity activity;

    /**
     * 列表适配器
     */
    public LocalPicAdapter adapter;

    /**
     * 选中的文件
     */
    public List<String> selFilePathList;

    /**
     * Created lazily in onDataRefreshCompleted as a single-thread executor, so the background
     * tasks of successive refreshes run one after another rather than in parallel; shut down in
     * onDestroy.
     */
    public ExecutorService executorService;

    /**
     * 系统相册图片展示
     */
    public ISystemAlbumPicPresenter iSystemAlbumPicPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_local_pics);

        // The views must be bound in initUi before registering, because EventBus hands a sticky
        // FileScanCompletedEvent to the subscriber as soon as it registers, and that handler
        // touches ivEmpty and rvPics.
        activity = this;
        selFilePathList = new ArrayList<>();

        initUi();
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops late events from reaching a destroyed page. shutdown lets a
        // task already queued or running finish but accepts no new ones; the running task checks
        // isFinishing before it posts UI work.
        EventBus.getDefault().unregister(this);
        if (executorService != null){
            executorService.shutdown();
        }
    }

    /**
     * 取消选中
     * @param filePath 文件路径
     */
    private void removeSelFile(String filePath){
        // List.remove drops the first equal path. addFile and selectAllInGroup check
        // indexOfSelFilePath before adding, so a path is held at most once and one removal clears
        // it. The button is only disabled here, never re-enabled.
        selFilePathList.remove(filePath);
        long totalSize = getSelFileTotalSize();
        String fileSize = FileSizeUtils.formetFileSize(totalSize);
        tvSelTitle.setText("已选 "+selFilePathList.size()+" 项 ( "+fileSize+" ) ");
        if (selFilePathList.isEmpty()){
            btnAdd.setEnabled(false);
        }
    }

    /**
     * 获取已选的文件总字节数
     * @return 总字节数
     */
    private long getSelFileTotalSize(){
        // Sizes are read from disk each time, so a selected file that was deleted or is not a
        // regular file adds zero bytes while still counting as an item. Example: paths of 1,000
        // and 2,500 bytes with the first deleted give 2,500 bytes for 2 items.
        long ret = 0;
        if (selFilePathList == null || selFilePathList.isEmpty()){
            return ret;
        }

        for (String filePath : selFilePathList) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()){
                ret += file.length();
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, not just Back. Back goes through closePage, so a
        // non-empty selection is confirmed before the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only repeated Menu events, those with a repeat count above zero, are swallowed; the
        // first press still goes to the superclass.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 初始化组件
     */
    private void initUi() {
        immersionBar
                .titleBar(R.id.toolbar, false)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        setClickListeners();
        // Starts disabled because nothing is selected yet. addFile and selectAllInGroup enable it,
        // and removeSelFile and removeFileList disable it once the selection is empty.
        btnAdd.setEnabled(false);
    }

    /**
     * 关闭当前页面
     */
    private void closePage(){
        // Confirmation is asked only when something is selected. Giving up finishes without
        // calling setResult, so the caller gets no file list. Cancelling the dialog keeps the page
        // and its selection.
        if (!selFilePathList.isEmpty()){
            CommonDialog dialog = new CommonDialog(activity, "放弃添加这些图片？");
            dialog.setTitle("提示");
            dialog.setPositiveButton(getResources().getString(R.string.give_up), new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButtonTxtColor(R.color.red);
            dialog.setCancelable(true);
            dialog.show();
        }else {
            finish();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(){
        ibClose = findViewById(R.id.ib_close);
        tvSelTitle = findViewById(R.id.tv_sel_title);
        ivEmpty = findViewById(R.id.iv_empty);
        btnAdd = findViewById(R.id.btn_add);
        rvPics = findViewById(R.id.rv_pics);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 设置点击事件监听
     */
    private void setClickListeners() {
        /*关闭*/
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage ();
            }
        });

        /*添加*/
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than -1, 1, 2 or 3 falls through to returning the selection. On
                // each of the three prompts the selection stays in place, so the user can retry
                // after upgrading.
                int flag = FileCheckManager.getInstance().checkFiles(selFilePathList);
                if (flag == -1){
                    showToastById(R.string.unknow_err);
                    return;
                }

                if (flag == 2){
                    // 开通视频会员的提示
                    showUpgradeDialog(getString(R.string.reg_acc_upgrade_video_gif_file_tip), getString(R.string.goto_upgrade));
                    return;
                }

                if (flag == 1){
                    // 当前存储容量不足提示
                    showUpgradeDialog(getString(R.string.acc_upgrade_capacity_tip), getString(R.string.goto_upgrade));
                    return;
                }

                if (flag == 3){
                    // 网盘服务到期提示
                    showUpgradeDialog(getString(R.string.cloud_disk_service_expired), getString(R.string.goto_renew));
                    return;
                }

                Intent returnIntent = new Intent();
                // The cast holds because onCreate creates selFilePathList as an ArrayList. The
                // paths are returned in the order they were selected.
                returnIntent.putStringArrayListExtra("file_path_list", (ArrayList<String>) selFilePathList);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * 账号升级提示
     * @param tips 提示内容
     * @param okBtnText ok按钮的文本
     */
    private void showUpgradeDialog(String tips, String okBtnText){
        // Every prompt, the renewal message included, sends its positive button to
        // MembershipActivity. This page stays open underneath with its selection intact.
        CommonDialog dialog = new CommonDialog(activity, tips);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(okBtnText, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    @Override
    public void onQueryAllPicSummaryDataFail(String message) {

    }

    @Override
    public void onQueryAllPicSummaryDataSuc(QueryPicSummaryDataResp resp) {

    }

    @Override
    public void onDataRefreshCompleted(List<FileScanGroup> fileScanGroupList, int pageNo, final int pageSize, boolean hasMoreData) {
        // A null or empty result shows the empty image and hides the list. No adapter is created,
        // so the guards further down never run on this path.
        if (fileScanGroupList == null || fileScanGroupList.isEmpty()){
            ivEmpty.setVisibility(View.VISIBLE);
            rvPics.setVisibility(View.GONE);
            return;
        }

        // Each group is rebuilt field by field into a new FileScanGroup, and the adapter and
        // handlers below work on these new group objects rather than on the ones passed in.
        final List<FileScanGroup> groupList = new ArrayList<>();
        for (FileScanGroup data : fileScanGroupList) {
            FileScanGroup tmp = new FileScanGroup();
            tmp.setLocalPicVos(data.getLocalPicVos());
            tmp.setAddr(data.getAddr());
            tmp.setDate(data.getDate());
            tmp.setSelAll(data.isSelAll());
            tmp.setSelModel(data.isSelModel());
            tmp.setWeekDay(data.getWeekDay());
            tmp.setItemHeight(data.getItemHeight());
            groupList.add(tmp);
        }

        rvPics.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);

        // Runs before the adapter is built so the first render already shows selection mode and
        // checkboxes. It goes by isBackuped as it stands now, before the background backup check
        // below has run.
        initGroupSelState(groupList);

        adapter = new LocalPicAdapter(activity, rvPics, groupList, false);
        rvPics.setAdapter(adapter);
        // With no item animator, the notifyItemChanged calls made after each tap or swipe redraw
        // the group row without a change animation.
        rvPics.setItemAnimator(null);

        adapter.setOnPicItemClickListener(new LocalPicAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int groupPos, int childPos, View view) {
            }
        });

        adapter.setOnSelectTxtClickListener(new LocalPicAdapter.OnSelectTxtClickListener() {
            @Override
            public void onClick(int pos) {
                // The group's selAll flag decides the toggle: a fully selected group is cleared,
                // otherwise every not backed-up item in it is selected.
                boolean selAll = adapter.getList().get(pos).isSelAll();
                if (selAll){
                    removeGroup(pos);
                }else {
                    // 按照组来选择
                    selectAllInGroup(pos);
                }
            }
        });

        adapter.setOnCheckClickListener(new LocalPicAdapter.OnCheckClickListener() {
            @Override
            public void onClick(int groupPos, int childPos) {
                List<LocalPicVo> picVos = groupList.get(groupPos).getLocalPicVos();
                if (picVos == null || picVos.isEmpty()){
                    return;
                }

                // Backed-up items cannot be chosen; tapping one only shows a toast.
                if (picVos.get(childPos).isBackuped()) {
                    ToastUtils.show(activity, R.string.sel_pic_backuped);
                    return;
                }

                //更新选中状态
                boolean isSel = picVos.get(childPos).isSel();
                if (isSel) {
                    updateItemSel(groupPos, childPos, false);
                    removeSelFile(picVos.get(childPos).getPicPath());
                }else {
                    updateItemSel(groupPos, childPos, true);
                    addFile(picVos.get(childPos).getPicPath());
                }

                // The position passed is the group index, so the whole group row is redrawn after
                // a single item changes.
                adapter.notifyItemChanged(groupPos);
            }
        });

        adapter.setOnSwipeSelectListener(new LocalPicAdapter.OnSwipeSelectListener() {
            @Override
            public void onSwipe(int groupPos, int childPos) {
                // A swipe gesture takes its direction from the first item it reaches. Every later
                // item in the same gesture gets the opposite of that item's starting state.
                // Example: starting on a selected item deselects everything crossed, even items
                // that were unselected, which then stay unselected.
                List<LocalPicVo> picVos = adapter.getList().get(groupPos).getLocalPicVos();
                if (picVos == null || picVos.isEmpty()){
                    return;
                }

                // The swipe position can fall past the end of a short group, so out-of-range
                // children are ignored.
                if (childPos >= picVos.size()) {
                    return;
                }

                // Backed-up items are passed over, as a tap refuses them.
                if (picVos.get(childPos).isBackuped()) {
                    return;
                }

                //更新选中状态
                boolean isSel = picVos.get(childPos).isSel();

                // isSwipeStartRecord is set by onStartSwipe and cleared on the first onSwipe, so
                // isSwipeStartItemChecked is captured exactly once per gesture.
                if (isSwipeStartRecord) {
                    isSwipeStartItemChecked = isSel;
                    isSwipeStartRecord = false;
                }

                if (isSwipeStartItemChecked) {
                    updateItemSel(groupPos, childPos, false);
                    removeSelFile(picVos.get(childPos).getPicPath());
                } else {
                    updateItemSel(groupPos, childPos, true);
                    addFile(picVos.get(childPos).getPicPath());
                }
                adapter.notifyItemChanged(groupPos);

            }

            @Override
            public void onStartSwipe() {
                // 触发起点
                isSwipeStartRecord = true;
            }
        });

        if (adapter.getList() == null || adapter.getList().isEmpty()){
            return;
        }

        // The executor is kept across refreshes, so a second onDataRefreshCompleted queues its
        // task behind the first.
        if (executorService == null){
            executorService = Executors.newSingleThreadExecutor();
        }

        // Order matters: locations are repaired first, then backup records are loaded. When there
        // are no records, no item is marked here, and the isBackuped values set before
        // initGroupSelState stay as they were. markBackupedPics is a coarse pass by length only,
        // and checkBackupedStatus then confirms each candidate with a fingerprint.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //修复经纬度坐标
                resetLbsInfo();

                //获取备份文件
                List<BackupedPicPo> backupedPicPoList = BackupedPicService.getInstance(activity).findAllRec();
                if (backupedPicPoList == null || backupedPicPoList.isEmpty()){
                    return;
                }

                //检查文件备份状态
                List<PicPosition> positionList = markBackupedPics(backupedPicPoList);
                if (!positionList.isEmpty()) {
                    checkBackupedStatus(backupedPicPoList, positionList);
                }
            }
        });

    }

    /**
     * Swipe state shared by onStartSwipe and onSwipe; both run from the adapter's listener
     * callbacks, and the state is reset only by the next onStartSwipe.
     */
    public boolean isSwipeStartRecord = false, isSwipeStartItemChecked = false;

    /**
     * 重置经纬度信息
     */
    private void resetLbsInfo(){
        // 修复经纬度信息
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(activity).findAllRec();
        if (locationFilePoList != null && !locationFilePoList.isEmpty()) {
            int count = PicLbsHelper.resetPicLbsInfo(adapter.getList(), locationFilePoList);

            if (isFinishing()){
                return;
            }

            if (count > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }

    /**
     * 检查是否已经备份过
     * @param backupedPicPoList 已备份的文件列表
     * @param positionList 待检查文件的位置列表
     */
    private void checkBackupedStatus(final List<BackupedPicPo> backupedPicPoList, final List<PicPosition> positionList){

        // Takes the length matches from markBackupedPics and confirms them. A picture is kept as
        // backed up only if a record matches both its pixel fingerprint and its length; otherwise
        // its flag is set back to false. Example: a 2,048-byte photo matched by length to a
        // 2,048-byte record but with a different fingerprint ends up not backed up.
        boolean isUpdated = false;
        for (PicPosition position : positionList) {
            // Checked before each item because fingerprinting reads image pixels and can be slow.
            // Leaving early skips the final refresh, and flags already set stay set.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            final int grpPosi = position.getGrpPosi();
            final int childPosi = position.getChildPosi();
            // Negative positions are skipped rather than used as indexes.
            if (grpPosi < 0 || childPosi < 0){
                continue;
            }

            //文件
            String picPath = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getPicPath();
            String picName = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getPicName();

            //图片指纹
            long fileLen = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getFileLen();
            String hexSampling;

            if (MediaFileUtil.isPicFile(picName)) {
                //图片文件需要比较图片内容指纹
                hexSampling = BitmapCropUtil.getPixelRgbHexSampling(picPath);

                //设置备份标记
                if (isContain(backupedPicPoList, hexSampling, fileLen)) {
                    adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                } else {
                    adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
                }
            }else {
                // 非图片视为已备份
                adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
            }

            // Set for every position processed, whether or not its flag changed, so a single
            // notifyDataSetChanged follows the loop instead of one per item.
            isUpdated = true;
        }

        if (isUpdated){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 按文件长度在备份列表中查找文件， 找到则将其标记为备份状态
     * @param backupedPicPoList 已备份的文件列表
     * @return 被标记为已备份的文件位置
     */
    private List<PicPosition> markBackupedPics(List<BackupedPicPo> backupedPicPoList){
        // Length-only match: each item takes the first record with the same length, is flagged
        // backed up, and copies that record's encodeName. Items without a match are set to not
        // backed up. Positions are collected in group-then-child order for checkBackupedStatus to
        // confirm.
        List<PicPosition> positionList = new ArrayList<PicPosition>();
        for (int grpPosi = 0; grpPosi < adapter.getList().size(); grpPosi++) {
            FileScanGroup fileScanGroup = adapter.getList().get(grpPosi);
            if (fileScanGroup == null || fileScanGroup.getLocalPicVos() == null || fileScanGroup.getLocalPicVos().isEmpty()) {
                continue;
            }

            for (int childPosi = 0; childPosi < fileScanGroup.getLocalPicVos().size(); childPosi++) {
                LocalPicVo data = fileScanGroup.getLocalPicVos().get(childPosi);

                //在备份列表中查找文件
                int backupedIndex = findBackupedIndex(backupedPicPoList, data.getFileLen());
                if (backupedIndex >= 0) {
                    data.setBackuped(true);
                    data.setEncodeName(backupedPicPoList.get(backupedIndex).getEncodeName());
                    PicPosition picPosition = new PicPosition();
                    picPosition.setGrpPosi(grpPosi);
                    picPosition.setChildPosi(childPosi);
                    positionList.add(picPosition);
                } else {
                    data.setBackuped(false);
                }
            }
        }

        // The adapter's items were changed off the UI thread, so the redraw is posted to it, and
        // only when at least one item matched.
        if (!positionList.isEmpty()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return positionList;
    }

    /**
     * 更新文件的选中状态
     */
    private void updateSelectStatus(){
        // Rebuilds every checkbox from the current selFilePathList through setAllItemSel.
        setAllItemSel(selFilePathList);
    }

    /**
     * 在备份列表中查找文件
     * @param backupedPicPoList 已备份的文件列表
     * @param fileLen 文件长度
     * @return -1 :表示未找到， 其他值表示在列表中的位置
     */
    private int findBackupedIndex(List<BackupedPicPo> backupedPicPoList, long fileLen){
        // Lengths of zero or less never match, so empty files are never marked by length. Example:
        // records with lengths [500, 900, 900] and fileLen 900 return index 1, the first hit.
        if (backupedPicPoList == null || backupedPicPoList.isEmpty() || fileLen <= 0) {
            return -1;
        }

        for (int i = 0; i < backupedPicPoList.size(); i++) {
            BackupedPicPo backupedPicPo = backupedPicPoList.get(i);
            if (fileLen == backupedPicPo.getFileLen()){
                return i;
            }
        }
        return -1;
    }

    /**
     * 初始化选中状态， 按组设置选中状态
     * @param groupList 分组列表
     */
    private void initGroupSelState(List<FileScanGroup> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            FileScanGroup fileScanGroup = groupList.get(i);

            //开启选择模式
            fileScanGroup.setSelModel(true);

            List<LocalPicVo> localPicVoList = fileScanGroup.getLocalPicVos();

            //循环处理同组内的进行选中状态处理
            int backupPicCount = 0;
            for (int j = 0; j < localPicVoList.size(); j++) {
                LocalPicVo localPicVo = localPicVoList.get(j);

                if (localPicVo.isBackuped()){
                    backupPicCount ++;
                    localPicVo.setShowChk(false);
                    localPicVo.setSel(false);
                }
            }

            // An empty group also lands here, since 0 backed-up equals size 0, so it gets no
            // selection mode.
            if (backupPicCount == localPicVoList.size()){
                // 全部已备份， 关闭选择模式
                fileScanGroup.setSelModel(false);
            }else {
                // 设置默认未选中
                for (int j = 0; j < localPicVoList.size(); j++) {
                    LocalPicVo localPicVo = localPicVoList.get(j);

                    if (localPicVo.isBackuped()){
                        localPicVo.setShowChk(false);
                        localPicVo.setSel(false);
                    }else {
                        localPicVo.setShowChk(true);
                        localPicVo.setSel(false);
                    }

                }
            }

        }
    }

    /**
     * 删除分组下的所有文件的选中状态
     * @param pos 分组位置
     */
    private void removeGroup(int pos){
        //全选的全部取消
        adapter.getList().get(pos).setSelAll(false);
        List<LocalPicVo> picVoList = adapter.getList().get(pos).getLocalPicVos();
        for (LocalPicVo vo : picVoList) {
            vo.setSel(false);
            vo.setShowChk(!vo.isBackuped());
        }
        adapter.notifyItemChanged(pos);
        activity.removeFileList(picVoList);
    }

    /**
     * 选中分组下所有未备份的文件
     * @param pos 分组位置
     */
    private void selectAllInGroup(int pos){
        // Counts backed-up items first so that a group with nothing selectable, an empty group
        // included (0 equals 0), is refused with a toast and left unchanged.
        List<LocalPicVo> picVoList = adapter.getList().get(pos).getLocalPicVos();
        int backupPicCount = 0;
        for (LocalPicVo vo : picVoList) {
            if (vo.isBackuped()){
                backupPicCount++;
            }
        }

        if (backupPicCount == picVoList.size()){
            ToastUtils.show(activity, R.string.sel_pic_backuped);
            return;
        }

        for (LocalPicVo vo : picVoList) {
            if (vo.isBackuped()){
                vo.setSel(false);
                vo.setShowChk(false);
                continue;
            }

            vo.setSel(true);
            vo.setShowChk(true);
            String picPath = vo.getPicPath();
            // Paths already selected, for example by an earlier single tap, are not added twice,
            // which keeps the count in the title correct.
            if (indexOfSelFilePath(picPath) == -1){
                selFilePathList.add(picPath);
            }
        }

        adapter.getList().get(pos).setSelAll(true);
        adapter.notifyItemChanged(pos);
        btnAdd.setEnabled(true);
        long totalSize = getSelFileTotalSize();
        String fileSize = FileSizeUtils.formetFileSize(totalSize);
        tvSelTitle.setText("已选 "+selFilePathList.size()+" 项 ( "+fileSize+" ) ");
    }

    /**
     * 选中文件列表
     * @param picPath 文件路径
     */
    public void addFile(String picPath){
        // A null or empty path is not added, yet the button is still enabled and the title
        // refreshed.
        if (picPath != null && picPath.length()>0 && indexOfSelFilePath(picPath) == -1){
            selFilePathList.add(picPath);
        }

        btnAdd.setEnabled(true);
        long totalSize = getSelFileTotalSize();
        String fileSize = FileSizeUtils.formetFileSize(totalSize);
        tvSelTitle.setText("已选 "+selFilePathList.size()+" 项 ( "+fileSize+" ) ");
    }

    /**
     * 从选中文件列表中删除文件
     * @param delFileList 文件列表
     */
    public void removeFileList(List<LocalPicVo> delFileList){
        if (delFileList == null || delFileList.isEmpty()){
            return;
        }

        // Each path is removed once. Paths missing from the selection are ignored, so removing a
        // group that was only partly selected is harmless.
        for (LocalPicVo vo : delFileList) {
            selFilePathList.remove(vo.getPicPath());
        }

        long totalSize = getSelFileTotalSize();
        String fileSize = FileSizeUtils.formetFileSize(totalSize);
        tvSelTitle.setText("已选 "+ selFilePathList.size()+" 项 ( "+fileSize+" ) ");
        if (selFilePathList.isEmpty()){
            btnAdd.setEnabled(false);
        }

    }

    /**
     * 判断文件是否已经备份过
     * @param backupedPicPoList 已备份的文件列表
     * @param hexSampling 文件指纹
     * @param fileLen 文件长度
     * @return true 已备份， false 未备份
     */
    private boolean isContain(List<BackupedPicPo> backupedPicPoList, String hexSampling, long fileLen) {
        // A match needs both the fingerprint and the length to be equal. An empty fingerprint
        // never matches, so a picture whose sampling returned nothing is treated as not backed up.
        if (backupedPicPoList == null || backupedPicPoList.isEmpty() || TextUtils.isEmpty(hexSampling)) {
            return false;
        }

        for (BackupedPicPo data : backupedPicPoList) {
            if ((hexSampling.equals(data.getHexSampling())) && (fileLen == data.getFileLen())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置选中状态
     * @param selFilePathList 选中的文件列表
     */
    private void setAllItemSel(List<String> selFilePathList) {
        List<FileScanGroup> groupList = adapter.getList();
        if (groupList == null || groupList.isEmpty()){
            return;
        }

        // Both branches first clear every item and show its checkbox, backed-up items included.
        // With an empty selection nothing is checked again afterwards.
        if (selFilePathList == null || selFilePathList.isEmpty()){
            for (FileScanGroup scanGroup : groupList) {
                List<LocalPicVo> childrenList = scanGroup.getLocalPicVos();
                if (childrenList == null || childrenList.isEmpty()){
                    continue;
                }

                for (LocalPicVo itemData : childrenList) {
                    itemData.setSel(false);
                    itemData.setShowChk(true);
                }
            }
        }else {
            //先设置一次
            for (FileScanGroup scanGroup : groupList) {
                List<LocalPicVo> childrenList = scanGroup.getLocalPicVos();
                if (childrenList == null || childrenList.isEmpty()){
                    continue;
                }

                for (LocalPicVo itemData : childrenList) {
                    itemData.setSel(false);
                    itemData.setShowChk(true);
                }
            }

            // Second pass: items whose path is in the selection are checked. The clearing pass
            // before it makes the result depend only on the list, not on earlier item state.
            for (FileScanGroup scanGroup : groupList) {
                List<LocalPicVo> childrenList = scanGroup.getLocalPicVos();
                if (childrenList == null || childrenList.isEmpty()){
                    continue;
                }

                for (LocalPicVo itemData : childrenList) {
                    if (containsPath(itemData, selFilePathList)) {
                        itemData.setSel(true);
                        itemData.setShowChk(true);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 选中状态
     * @param listData 列表项
     * @param selFilePathList 选中的文件列表
     * @return true 已经选中
     */
    private boolean containsPath(LocalPicVo listData, List<String> selFilePathList) {
        // Exact string comparison on the item's path, so the same file reached through a different
        // path form does not count as selected.
        for (String selFileData : selFilePathList) {
            if (listData.getPicPath().equals(selFileData)){
                return true;
            }
        }
        return false;
    }

    /**
     * 更新选中状态
     * @param groupPos 分组位置
     * @param childPos 组内位置
     * @param isSel true ：选中， false:取消选中
     */
    private void updateItemSel(int groupPos, int childPos, boolean isSel) {
        // Sets the item, then recounts the group. selAll is true when the number selected equals
        // the number not backed up. Example: a group of 5 with 2 backed up becomes fully selected
        // on its third selection (3 == 3).
        LocalPicVo localPicVo = adapter.getList().get(groupPos).getLocalPicVos().get(childPos);
        localPicVo.setSel(isSel);

        //循环处理同组内的进行选中状态处理
        int selCount = 0;
        List<LocalPicVo> childrenList = adapter.getList().get(groupPos).getLocalPicVos();
        for (LocalPicVo data : childrenList) {
            if (data.isSel()){
                selCount++;
            }
        }

        if (selCount == countNotBackuped(childrenList)) {
            adapter.getList().get(groupPos).setSelAll(true);
            // The adapter gets the new group flag together with the changed item, so it can update
            // both the header state and the child.
            adapter.updateInnerItem(true, groupPos, childPos, localPicVo);
        } else {
            adapter.getList().get(groupPos).setSelAll(false);
            adapter.updateInnerItem(false, groupPos, childPos, localPicVo);
        }
    }

    /**
     * 统计未备份的文件数量
     * @return 组内未备份的文件总数
     */
    private int countNotBackuped(List<LocalPicVo> itemDataList){
        // A null list counts as zero not backed-up items.
        if (itemDataList == null){
            return 0;
        }

        int count = 0;
        for (LocalPicVo data : itemDataList) {
            if (!data.isBackuped()){
                count++;
            }
        }
        return count;
    }

    /**
     * 在已选中的文件列表中查找文件
     * @param filePath 文件路径
     * @return -1 :表示未找到， 其他值表示在列表中的位置
     */
    private int indexOfSelFilePath(String filePath){
        // Linear search by equals. A null path returns -1 rather than being compared.
        if (filePath == null){
            return -1;
        }

        int len = selFilePathList.size();
        if (len == 0){
            return -1;
        }

        for (int i = 0; i < len; i++) {
            if (selFilePathList.get(i).equals(filePath)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Sticky delivery on the main thread means a scan finished before this page registered is
     * still received. Without the permissions, it returns without changing any view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFileScanCompletedEvent(FileScanCompletedEvent event){
        if (!PermissionHelper.hasPermissions(this, PermissionConstants.PERMISSIONS)){
            // 权限未开启
            return;
        }

        List<FileItem> systemAlbumPicVideoFileItemList = event.getInSystemAlbumPicVideoFileItemList();
        // An empty scan shows the empty image and creates no presenter, so no adapter is built.
        if (systemAlbumPicVideoFileItemList == null || systemAlbumPicVideoFileItemList.isEmpty()){
            ivEmpty.setVisibility(View.VISIBLE);
            rvPics.setVisibility(View.GONE);

            return;
        }

        // 转换成本地图片列表结构
        iSystemAlbumPicPresenter = new SystemAlbumPicPresenter(this);
        iSystemAlbumPicPresenter.refreshPicData(systemAlbumPicVideoFileItemList, true);

    }
}
