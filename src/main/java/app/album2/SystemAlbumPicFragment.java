/*
 * Shows the device's system-album pictures and videos as a list of day groups, where each row is
 * one PicDayGroup holding its LocalPicVo items, and keeps selection, backup and address state on
 * those items. onCreateView inflates the view once, loads the activity's initial summary,
 * registers for EventBus events and hands the data to onDataRefreshCompleted. That method builds
 * or refills the adapter, then fills backup flags and addresses on a single-thread executor.
 * Backup state comes from the presenter's summary query, matched by file length and, for pictures,
 * also by a pixel sampling. Background work edits the shared group list in place and posts adapter
 * notifications to the main thread through the activity.
 */
package app.album2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localpic.adapter.PicGroupAdapter;

import app.util.ListPositionUtils;
import app.util.PermissionUtils;
import app.util.RecyclerViewUtils;
import app.util.DateUtils;
import app.util.MediaFileUtils;
import app.util.ViewAnimUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.ContentInsertImgEvent;
import com.mx.brivotor.events.DelMelveBexMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileUploadSucEvent;
import com.mx.brivotor.events.LocationFileScanCompletedEvent;
import com.mx.brivotor.events.LoginSucEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.OnePicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicShowColCountEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.net.bean.resp.pic.PicSummaryItem;
import com.mx.brivotor.net.bean.resp.pic.QueryPicSummaryDataResp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import picture.album.PicDayGroup;

import album.presenter.PicPresenter;
import album.presenter.PicView;

import app.callback.PicSummaryCallback;

import account.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.util.BitmapUtils;
import app.media.util.PicVideoCount;
import app.media.util.PicVideoCounter;

import app.localalbum.FileListStats;
import app.location.ExpandablePosition;
import app.album.LocalAlbumParser;
import app.backup.BackupedPicDao;
import media.LocalMediaSummary;
import geo3.PicAddressMerger;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PicSummaryCallback so the PicPresenter created in loadLocalPics can deliver new data
 * to onDataRefreshCompleted and the summary query result to onQueryAllPicSummaryDataSuc or
 * onQueryAllPicSummaryDataFail.
 */
public class SystemAlbumPicFragment extends Fragment implements PicSummaryCallback {

    private SmartRefreshLayout refreshLayout;
    /**
     * Root view, inflated once in onCreateView and kept across view re-creation, so view lookup,
     * listener setup and EventBus registration happen a single time for this fragment instance.
     */
    private View view;
    private RelativeLayout rlEmpty;
    private FastScrollRecyclerView rvPics;
    private TextView tvCount;
    private LinearLayout llPermissionStorageTip;
    private TextView tvApplyStoragePermission;
    private RelativeLayout rlShortcutInfo;
    private TextView tvShortcutDate;
    private TextView tvShortcutWeekDay;
    private TextView tvShortcutAddr;
    private MainActivity activity;
    /**
     * Null until showPicList first receives data; onPicShowColCountEvent sets it back to null to
     * force a rebuild. Main-thread handlers and background tasks both edit the group list it holds
     * in place.
     */
    private PicGroupAdapter adapter;
    private PicView iSystemAlbumPicPresenter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created only in loadLocalPics when storage permission is granted. Because it is
     * single-threaded, the backup/address fill, the address refill and the summary matching run
     * one at a time in the order they are submitted.
     */
    private ExecutorService executorService;

    /**
     * Must run before initListeners and resetShortcutInfo, because both dereference these views.
     */
    private void initViews() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rlEmpty = view.findViewById(R.id.rl_empty);
        rvPics = view.findViewById(R.id.rv_pics);
        tvCount = view.findViewById(R.id.tv_count);
        llPermissionStorageTip = view.findViewById(R.id.ll_permission_storage_tip);
        tvApplyStoragePermission = view.findViewById(R.id.tv_apply_permission);
        rlShortcutInfo = view.findViewById(R.id.rl_shortcut_info);
        tvShortcutDate = view.findViewById(R.id.tv_shortcut_date);
        tvShortcutWeekDay = view.findViewById(R.id.tv_shortcut_week_day);
        tvShortcutAddr = view.findViewById(R.id.tv_shortcut_addr);
    }

    /**
     * Swaps only the permission tip for the list; tvCount's visibility is left as it is.
     */
    private void showPicContent() {
        llPermissionStorageTip.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and hides the floating date, week-day and address overlay, and sets
     * curFirstVisibleItemPosition back to -1. Because of that reset, the next downward scroll
     * shows the overlay again even if the same group is still first visible.
     */
    private void resetShortcutInfo() {
        tvShortcutWeekDay.setText("");
        tvShortcutDate.setText("");
        tvShortcutAddr.setText("");
        rlShortcutInfo.setVisibility(View.GONE);
        curFirstVisibleItemPosition = -1;
    }

    /**
     * Without storage permission only the tip is shown, and neither the executor nor the presenter
     * is created. With permission, the activity's initial groups are copied into a new ArrayList,
     * so the adapter does not share the activity's list object. That list is then passed to
     * onDataRefreshCompleted with the summary query requested.
     */
    private void loadLocalPics() {
        if (EasyPermissions.hasPermissions(this.activity, PermissionUtils.storagePermissions)) {
            executorService = Executors.newSingleThreadExecutor();
            showPicContent();
            iSystemAlbumPicPresenter = new PicPresenter(this);
            LocalMediaSummary picInitBean = activity.getSystemAlbumPicInitBean();
            List<PicDayGroup> list = picInitBean.getLocalAllPicsVos();
            List<PicDayGroup> picGroupList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                picGroupList.addAll(list);
            }
            onDataRefreshCompleted(picGroupList, picInitBean.getPicCount(), picInitBean.getVideoCount(), true);
        } else {
            showNoPermissionTip();
        }
    }

    /**
     * Order matters: views are looked up before listeners are attached, and the layout manager is
     * set before loadLocalPics can attach an adapter.
     */
    private void initAll() {
        initViews();
        initListeners();
        resetShortcutInfo();
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);
    }

    /**
     * Recounts pictures and videos from the adapter list and counts selected items, then applies
     * both on the main thread. The selected count is pushed only in selection mode, because
     * outside it every item keeps sel true and the count would equal the total.
     */
    private void refreshCountAndSelCount() {
        PicVideoCount result = PicVideoCounter.count(adapter.getList());
        final int picCount = result.getPicCount();
        final int videoCount = result.getVideoCount();
        final int selCount = countSelectedPics();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCountText(SystemAlbumPicFragment.this, picCount, videoCount);
                if (getMainActivity(SystemAlbumPicFragment.this).isSelPicMode()) {
                    getMainActivity(SystemAlbumPicFragment.this).setSelCount(selCount);
                }
            }
        });
    }

    /**
     * The first call builds the adapter and wires the click, long-click, group-select, check and
     * swipe listeners. Later calls swap the contents of the existing list, repaint and hide the
     * batch-process layer. Both paths end by updating the count text.
     */
    private void showPicList(final List<PicDayGroup> list, final int picCount, final int videoCount) {
        if (adapter == null) {
            //没有初始化的话初始化
            adapter = new PicGroupAdapter(activity, rvPics, list, false);
            rvPics.setAdapter(adapter);
            // Removing the item animator means the many notifyItemChanged calls from selection and
            // backup updates repaint rows without the default change animation.
            rvPics.setItemAnimator(null);

            adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int grpPosition, int childPosition, View view) {
                    getMainActivity(SystemAlbumPicFragment.this).gotoBigImgScanPage(
                            getAdapter(SystemAlbumPicFragment.this).getList(), grpPosition, childPosition, view);
                }
            });
            adapter.setOnPicItemLongClickListener(new PicGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int grpPosition, int childPosition) {
                    handleItemLongClick(SystemAlbumPicFragment.this, grpPosition, childPosition);
                }
            });
            adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {
                    // Tapping a group's select text toggles the whole group: a fully selected
                    // group is cleared, and any other group becomes fully selected.
                    if (getAdapter(SystemAlbumPicFragment.this).getList().get(grpPosi).isSelAll()) {
                        deselectGroup(SystemAlbumPicFragment.this, grpPosi);
                    } else {
                        selectGroup(SystemAlbumPicFragment.this, grpPosi);
                    }
                }
            });
            adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {
                    List<LocalPicVo> innerList = getAdapter(SystemAlbumPicFragment.this).getList().get(groupPosition).getLocalPicVos();
                    // Positions reported by the adapter may not match the current data; an empty
                    // group or a child index past the end is ignored.
                    if (innerList == null || innerList.isEmpty() || childPosition >= innerList.size()) return;
                    if (innerList.get(childPosition).isSel()) {
                        setPicChecked(SystemAlbumPicFragment.this, groupPosition, childPosition, false);
                    } else {
                        setPicChecked(SystemAlbumPicFragment.this, groupPosition, childPosition, true);
                    }
                }
            });

            // Swipe selection works in two phases. onStartSwipe arms a flag, the first onSwipe
            // records whether the start item was selected, and every item swiped over afterwards,
            // the start item included, is set to the opposite state. Example: starting on an
            // unselected picture makes the whole swipe select; starting on a selected one makes it
            // deselect.
            adapter.setOnSwipeSelectListener(new PicGroupAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    //记录此后滑动到项是要选择还是取消
                    setSwipeStartRecord(SystemAlbumPicFragment.this, true);
                }

                @Override
                public void onSwipe(int groupPosition, int childPosition) {
                    List<LocalPicVo> innerList = getAdapter(SystemAlbumPicFragment.this).getList().get(groupPosition).getLocalPicVos();
                    if (innerList == null || innerList.isEmpty() || childPosition >= innerList.size()) return;
                    //执行选择或者取消，有两种情况需要处理，一种是开始滑动，另一种是滑动中
                    boolean isChecked = innerList.get(childPosition).isSel();
                    if (isSwipeStartRecord(SystemAlbumPicFragment.this)) {
                        //开始滑动时，子项的选择状态
                        setSwipeStartItemChecked(SystemAlbumPicFragment.this, isChecked);
                        setSwipeStartRecord(SystemAlbumPicFragment.this, false);
                    }
                    if (isSwipeStartItemChecked(SystemAlbumPicFragment.this)) {
                        //选择则取消，取消则选择
                        setPicChecked(SystemAlbumPicFragment.this, groupPosition, childPosition, false);
                    } else {
                        setPicChecked(SystemAlbumPicFragment.this, groupPosition, childPosition, true);
                    }
                }
            });

            updatePicCountText(picCount, videoCount);
        } else {
            // Because the adapter keeps the same list object and only its contents change, anyone
            // already holding the reference returned by getList sees the new data.
            adapter.getList().clear();
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
            activity.hideBatchProcessLayout();
            updatePicCountText(picCount, videoCount);
        }
    }

    //根据每行显示的列数计算每个分组的高度
    private void calcItemHeights(List<PicDayGroup> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int curItemViewHeight = CustomApp.getInstance().getImgViewHeight();
        int curSpanCount = CustomApp.getInstance().getPicShowColCount();
        for (int i = 0, size = list.size(); i < size; i++) {
            PicDayGroup vo = list.get(i);
            // Worked example with 4 columns and a cell height of 100: 3 pictures give 100. 8
            // pictures give row 2 with no remainder, so the height is 2*100 + 1*2 = 202. 10
            // pictures give row 2 with a remainder, so the height is 3*100 + 2*2 = 304. Each gap
            // between rows adds 2.
            int row = vo.getLocalPicVos().size() / curSpanCount;
            if (vo.getLocalPicVos().size() <= curSpanCount) {
                vo.setItemHeight(curItemViewHeight);
            } else {
                if (vo.getLocalPicVos().size() % curSpanCount == 0) {
                    int currentHeight = row * curItemViewHeight + (row - 1) * 2;
                    vo.setItemHeight(currentHeight);
                } else {
                    int currentHeight = (row + 1) * curItemViewHeight + row * 2;
                    vo.setItemHeight(currentHeight);
                }
            }
        }
    }

    /**
     * Marks the group and all its items selected with checkboxes shown, repaints only that group,
     * then pushes the selected count over all groups to the activity.
     */
    private void selectAllInGroup(int grpPosition) {
        //设置为全选
        adapter.getList().get(grpPosition).setSelAll(true);
        for (LocalPicVo vo : adapter.getList().get(grpPosition).getLocalPicVos()) {
            vo.setSel(true);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        //更新选中数量
        int allSelCount = countSelectedPics();
        activity.setSelCount(allSelCount);
    }

    /**
     * A long press toggles selection mode, and the pressed group's selModel decides the direction.
     * Leaving restores the normal state in every group: all items sel true, checkboxes hidden.
     * Entering shows checkboxes everywhere, selects only the pressed item and hides the shortcut
     * overlay. Example: long-pressing child 1 of a three-item group 0 gives selCount 1, and group
     * 0 is left with selAll false.
     */
    private void switchSelectMode(int grpPosition, int childPosition) {
        int selCount = 0;
        if (adapter.getList().get(grpPosition).isSelModel()) {
            //切换为普通模式
            //批量处理弹出层消失
            activity.hideBatchProcessLayout();
            for (int i = 0, size = adapter.getList().size(); i < size; i++) {
                PicDayGroup item = adapter.getList().get(i);
                item.setSelModel(false);
                item.setSelAll(true);
                List<LocalPicVo> innerList = item.getLocalPicVos();
                for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                    LocalPicVo vo = innerList.get(j);
                    // When leaving the mode, selCount ends up as the total number of items, and
                    // that total is what setSelCount receives below.
                    selCount++;
                    vo.setSel(true);
                    vo.setShowChk(false);
                }
            }
        } else {
            //切换为选择模式,批量处理弹出层展现
            activity.showBatchProcessLayout();
            //快捷信息隐藏
            resetShortcutInfo();
            //需要遍历完毕之后，手动控制 selAll 属性，全部选中则为全选，否则为非选
            for (int i = 0, size = adapter.getList().size(); i < size; i++) {
                adapter.getList().get(i).setSelModel(true);
                List<LocalPicVo> innerList = adapter.getList().get(i).getLocalPicVos();
                // At entry, a group can be fully selected only if it is the pressed group and has
                // exactly one item; every other group starts with selAll false.
                if (innerList.size() == 1) {
                    if (i == grpPosition) {
                        adapter.getList().get(i).setSelAll(true);
                    } else {
                        adapter.getList().get(i).setSelAll(false);
                    }
                } else {
                    adapter.getList().get(i).setSelAll(false);
                }
                for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                    if (i == grpPosition) {
                        innerList.get(j).setShowChk(true);

                        if (j == childPosition) {
                            innerList.get(j).setSel(true);
                            selCount++;
                        } else {
                            innerList.get(j).setSel(false);
                        }
                    } else {
                        innerList.get(j).setShowChk(true);
                        innerList.get(j).setSel(false);
                    }
                }
            }
        }
        //检查 groupPosition 的子内容是否都为选中状态
        List<LocalPicVo> innerLocalPicVoList = adapter.getList().get(grpPosition).getLocalPicVos();
        // Recomputes selAll for the pressed group from its items' sel flags. This corrects the
        // multi-item case, where the loop above always left selAll false.
        int selNum = 0;
        for (int j = 0, size = innerLocalPicVoList.size(); j < size; j++) {
            LocalPicVo vo = innerLocalPicVoList.get(j);
            if (vo.isSel()) {
                selNum++;
            }
        }
        if (selNum == innerLocalPicVoList.size()) {
            adapter.getList().get(grpPosition).setSelAll(true);
        } else {
            adapter.getList().get(grpPosition).setSelAll(false);
        }
        activity.setSelCount(selCount);
        // A full repaint is needed because every group's flags may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Group index currently shown in the shortcut overlay, or -1 after a reset. updateShortcutInfo
     * uses it to skip work while the first visible group stays the same.
     */
    private int curFirstVisibleItemPosition = -1;

    private void initListeners() {
        // The refresh listener does nothing. A pull only moves the header, and onHeaderMoving
        // below calls finishRefresh once the header offset is back at 0, so the layout is not left
        // in the refreshing state.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (offset == 0) {
                    getRefreshLayout(SystemAlbumPicFragment.this).finishRefresh();
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
        // When a fast-scroll drag starts, the overlay is hidden if it is showing, so it does not
        // keep an old group's date during the jump.
        rvPics.setOnFastScrollStateChangeListener(new OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                //快速滑动开始时，隐藏快捷信息布局
                if (getRlShortcutInfo(SystemAlbumPicFragment.this).getVisibility() == View.GONE) return;
                hideShortcutInfo(SystemAlbumPicFragment.this);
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
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePos;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Overlay rule: any upward scroll (dy < 0) hides and resets it. A downward scroll of
            // more than 2 px, once the last visible index is at least 2, shows the first visible
            // group. A dy from 0 to 2 does nothing, which filters tiny movements. Skipped in
            // selection mode and on an empty list.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //选择模式中，不操作
                if (getMainActivity(SystemAlbumPicFragment.this).isSelPicMode()) return;
                //判断条件为：recyclerView 中有内容时才能执行操作
                if (getAdapter(SystemAlbumPicFragment.this).getList() == null
                        || getAdapter(SystemAlbumPicFragment.this).getList().isEmpty()) return;
                //得到最后一个可见项的索引
                lastVisiblePos = getLinearLayoutManager(SystemAlbumPicFragment.this).findLastVisibleItemPosition();
                if (dy < 0) {
                    //数值为负表示向上滑动，当快捷信息展示时,直接将其隐藏，并还原
                    hideShortcutInfo(SystemAlbumPicFragment.this);
                } else if (dy > 2) {
                    if (lastVisiblePos >= 2) {
                        int firstVisibleItemPosition = getLinearLayoutManager(SystemAlbumPicFragment.this).findFirstVisibleItemPosition();
                        //首个可见项有变化时，更新快捷信息
                        onFirstVisiblePosChanged(SystemAlbumPicFragment.this, firstVisibleItemPosition);
                    }
                }
            }
        });
        //申请并获取存储权限
        tvApplyStoragePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity requests the permission and loads the files; this fragment only
                // forwards the tap.
                getMainActivity(SystemAlbumPicFragment.this).reqStoragePermissionAndLoadImageVideoFiles();
            }
        });
    }

    /**
     * Rebuilds addresses only for the listed group indices, reading all location records once.
     * Out-of-range indices are skipped, and so are groups whose address is currently empty. A
     * group that had an address is cleared, then gets the merged address of its matching pictures,
     * or stays empty if none match. Runs on the executor, so the repaint is posted to the main
     * thread.
     */
    private void fillAddressForGroups(final List<PicDayGroup> groupList, List<Integer> grpPositionList) {
        if (groupList == null || groupList.isEmpty()) return;
        if (grpPositionList == null || grpPositionList.isEmpty()) return;
        List<LocationFilePo> allLocationPoList = LocationPicService.getInstance(activity).findAllRec();
        if (allLocationPoList == null || allLocationPoList.isEmpty()) return;
        boolean isNeedRefresh = false;
        for (int tag = 0, size = grpPositionList.size(); tag < size; tag++) {
            Integer grpPosition = grpPositionList.get(tag);
            if (grpPosition < 0 || grpPosition >= groupList.size()) {
                continue;
            }
            PicDayGroup item = groupList.get(grpPosition);
            if (!TextUtils.isEmpty(item.getAddr())) {
                //先置空，如果找不到地址，显示的地址就为空
                item.setAddr(null);
                List<LocalPicVo> innerList = item.getLocalPicVos();
                if (innerList != null && !innerList.isEmpty()) {
                    List<String> addrList = null;
                    for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                        LocalPicVo vo = innerList.get(j);
                        String picPath = vo.getPicPath();
                        //给 vo 填充地址
                        String addr = PicAddressMerger.findAddr(picPath, allLocationPoList);
                        if (!TextUtils.isEmpty(addr)) {
                            vo.setAddr(addr);
                            if (addrList == null) {
                                addrList = new ArrayList<>();
                            }
                            addrList.add(addr);
                        }
                    }
                    if (addrList != null && !addrList.isEmpty()) {
                        item.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
                    }
                }
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs on the executor after every non-empty refresh. Location records are read once for all
     * groups, and backup records only when logged in; when logged out, the items' backup fields
     * are left unchanged. A group is repainted on the main thread when one of its pictures got an
     * address or was found backed up.
     */
    private void fillBackupStateAndAddress(final List<PicDayGroup> list) {
        if (list == null || list.isEmpty()) return;
        //地址信息只查询一次，放到for外面
        List<LocationFilePo> allLocationPoList = LocationPicService.getInstance(activity).findAllRec();
        //系统图片备份的相关信息，在登陆状态下才查询一次
        List<BackupedPicPo> backupedPicPoList = null;
        if (UserSession.getInstance().isLoginedStatus()) {
            backupedPicPoList = BackupedPicDao.getInstance(CustomApp.getInstance()).findAllRec();
        }
        for (int tag = 0, size = list.size(); tag < size; tag++) {
            PicDayGroup item = list.get(tag);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            if (innerList == null || innerList.isEmpty()) continue;
            boolean isNeedRefresh = false;
            List<String> addrList = null;
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                //地址填充处理
                String addr = PicAddressMerger.findAddr(vo.getPicPath(), allLocationPoList);
                if (!TextUtils.isEmpty(addr)) {
                    vo.setAddr(addr);
                    if (addrList == null) {
                        addrList = new ArrayList<>();
                    }
                    addrList.add(addr);
                }
                //备份状态处理
                if (backupedPicPoList != null) {
                    // Matching uses length alone: a 2048-byte picture takes the first backup
                    // record whose length is 2048, even if the contents differ. Items with a
                    // length of 0 or less never match and are marked not backed up.
                    BackupedPicPo po = findBackupedPoByLen(backupedPicPoList, vo.getFileLen());
                    if (po == null) {
                        vo.setBackuped(false);
                        vo.setEncodeName(null);
                    } else {
                        vo.setBackuped(true);
                        vo.setEncodeName(po.getEncodeName());
                        isNeedRefresh = true;
                    }
                }
            }
            //合并地址信息
            if (addrList != null && !addrList.isEmpty()) {
                item.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
                isNeedRefresh = true;
            }
            if (isNeedRefresh) {
                final int groupIndex = tag;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(groupIndex);
                    }
                });
            }
        }
    }

    /**
     * Chooses among four phrasings. When both counts are zero, both zeros are shown; a single zero
     * count omits that part; otherwise both counts are shown. Example: picCount 0 and videoCount 3
     * shows only the video count.
     */
    private void updatePicCountText(int picCount, int videoCount) {
        if (picCount == 0) {
            if (videoCount == 0) {
                tvCount.setText("0张图片和0个视频");
            } else {
                tvCount.setText(videoCount + "个视频");
            }
        } else {
            if (videoCount == 0) {
                tvCount.setText(picCount + "张图片");
            } else {
                tvCount.setText(picCount + "张图片和" + videoCount + "个视频");
            }
        }
    }

    /**
     * Sets one item, then recounts its group so that selAll stays in step; a three-item group with
     * two items already selected becomes selAll true once the third is set. It then asks the
     * adapter to update only that inner item with the group's state, and pushes the global
     * selected count.
     */
    private void updatePicChecked(final int grpPosition, final int childPosition, boolean isSel) {
        LocalPicVo vo = adapter.getList().get(grpPosition).getLocalPicVos().get(childPosition);
        vo.setSel(isSel);
        int selNum = 0;
        List<LocalPicVo> innerLocalPicVoList = adapter.getList().get(grpPosition).getLocalPicVos();
        for (int j = 0, size = innerLocalPicVoList.size(); j < size; j++) {
            LocalPicVo v = innerLocalPicVoList.get(j);
            if (v.isSel()) {
                selNum++;
            }
        }
        if (selNum == innerLocalPicVoList.size()) {
            adapter.getList().get(grpPosition).setSelAll(true);
            adapter.updateInnerItem(true, grpPosition, childPosition, vo);
        } else {
            adapter.getList().get(grpPosition).setSelAll(false);
            adapter.updateInnerItem(false, grpPosition, childPosition, vo);
        }
        int selCount = countSelectedPics();
        activity.setSelCount(selCount);
    }

    /**
     * Shows only the permission tip; the list and the count text are both hidden.
     */
    private void showNoPermissionTip() {
        llPermissionStorageTip.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
    }

    /**
     * Adapter positions equal group indices, so the first visible position selects the group whose
     * date, week day and merged address fill the overlay. The show animation, with a duration
     * argument of 200, runs only when the overlay is not already visible. The address line is
     * hidden when the group has no address.
     */
    private void updateShortcutInfo(int firstVisibleItemPosition) {
        //首项没有变化就无需更新快捷信息
        if (curFirstVisibleItemPosition == firstVisibleItemPosition) return;
        List<PicDayGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) return;
        curFirstVisibleItemPosition = firstVisibleItemPosition;
        //显示快捷信息布局
        if (rlShortcutInfo.getVisibility() != View.VISIBLE) {
            ViewAnimUtils.setShowStateAnimation(rlShortcutInfo, View.VISIBLE, 200);
        }
        PicDayGroup picDayVo = list.get(curFirstVisibleItemPosition);
        String date = picDayVo.getDate();
        String weekDay = picDayVo.getWeekDay();
        //换算日期
        String dateText = DateUtils.formatLocalFileDate(date);
        tvShortcutDate.setText(dateText);
        tvShortcutWeekDay.setText(weekDay);
        if (TextUtils.isEmpty(picDayVo.getAddr())) {
            tvShortcutAddr.setVisibility(View.GONE);
        } else {
            tvShortcutAddr.setVisibility(View.VISIBLE);
            tvShortcutAddr.setText(picDayVo.getAddr());
        }
    }

    /**
     * The static accessors below take the fragment explicitly. The anonymous listeners and
     * runnables in this class go through them instead of reading fields or calling private methods
     * directly.
     */
    public static SmartRefreshLayout getRefreshLayout(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.refreshLayout;
    }

    public static RelativeLayout getRlShortcutInfo(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.rlShortcutInfo;
    }

    public static void setPicChecked(SystemAlbumPicFragment systemAlbumPicFragment, int grpPosition, int childPosition, boolean isSel) {
        systemAlbumPicFragment.updatePicChecked(grpPosition, childPosition, isSel);
    }

    //是否记录项的状态，作为滑动时进行跟进操作
    private boolean isSwipeStartRecord = false;
    //基础项的选中状态
    private boolean isSwipeStartItemChecked = false;

    public static boolean isSwipeStartRecord(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.isSwipeStartRecord;
    }

    public static boolean setSwipeStartRecord(SystemAlbumPicFragment systemAlbumPicFragment, boolean isSwipeStartRecord) {
        systemAlbumPicFragment.isSwipeStartRecord = isSwipeStartRecord;
        return isSwipeStartRecord;
    }

    public static boolean isSwipeStartItemChecked(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.isSwipeStartItemChecked;
    }

    public static boolean setSwipeStartItemChecked(SystemAlbumPicFragment systemAlbumPicFragment, boolean isSwipeStartItemChecked) {
        systemAlbumPicFragment.isSwipeStartItemChecked = isSwipeStartItemChecked;
        return isSwipeStartItemChecked;
    }

    /**
     * The raw List arguments are handed, unchecked, to the typed private methods.
     */
    public static void fillBackupState(SystemAlbumPicFragment systemAlbumPicFragment, List picGroupList) {
        systemAlbumPicFragment.fillBackupStateAndAddress(picGroupList);
    }

    public static void fillAddress(SystemAlbumPicFragment systemAlbumPicFragment, List groupList, List grpPositionList) {
        systemAlbumPicFragment.fillAddressForGroups(groupList, grpPositionList);
    }

    public static void refreshCountText(SystemAlbumPicFragment systemAlbumPicFragment, int picCount, int videoCount) {
        systemAlbumPicFragment.updatePicCountText(picCount, videoCount);
    }

    public static FastScrollRecyclerView getRvPics(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.rvPics;
    }

    public static PicSummaryItem findSummaryItem(SystemAlbumPicFragment systemAlbumPicFragment, List summaryItemList, long fileLen) {
        return systemAlbumPicFragment.findSummaryItemByLen(summaryItemList, fileLen);
    }

    public static PicSummaryItem findSummaryItemWithHash(SystemAlbumPicFragment systemAlbumPicFragment, List summaryItemList, long fileLen, String pixelRgbHexSampling) {
        return systemAlbumPicFragment.findSummaryItemByLenAndHash(summaryItemList, fileLen, pixelRgbHexSampling);
    }

    public static void hideShortcutInfo(SystemAlbumPicFragment systemAlbumPicFragment) {
        systemAlbumPicFragment.resetShortcutInfo();
    }

    public static MainActivity getMainActivity(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.activity;
    }

    public static PicGroupAdapter getAdapter(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.adapter;
    }

    public static LinearLayoutManager getLinearLayoutManager(SystemAlbumPicFragment systemAlbumPicFragment) {
        return systemAlbumPicFragment.linearLayoutManager;
    }

    public static void onFirstVisiblePosChanged(SystemAlbumPicFragment systemAlbumPicFragment, int firstVisibleItemPosition) {
        systemAlbumPicFragment.updateShortcutInfo(firstVisibleItemPosition);
    }

    public static void handleItemLongClick(SystemAlbumPicFragment systemAlbumPicFragment, int grpPosition, int childPosition) {
        systemAlbumPicFragment.switchSelectMode(grpPosition, childPosition);
    }

    public static void deselectGroup(SystemAlbumPicFragment systemAlbumPicFragment, int grpPosi) {
        systemAlbumPicFragment.clearGroupSelection(grpPosi);
    }

    public static void selectGroup(SystemAlbumPicFragment systemAlbumPicFragment, int grpPosi) {
        systemAlbumPicFragment.selectAllInGroup(grpPosi);
    }

    /**
     * Clears the group's and its items' selection but leaves checkboxes visible, since the
     * fragment stays in selection mode; only that group is repainted.
     */
    private void clearGroupSelection(int grpPosi) {
        adapter.getList().get(grpPosi).setSelAll(false);
        List<LocalPicVo> innerList = adapter.getList().get(grpPosi).getLocalPicVos();
        for (int i = 0, size = innerList.size(); i < size; i++) {
            LocalPicVo vo = innerList.get(i);
            vo.setSel(false);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);
        //更新选中数量
        int allSelCount = countSelectedPics();
        if (allSelCount > 0) {
            activity.setSelCount(allSelCount);
        } else {
            activity.setSelCount(allSelCount);
        }
    }

    /**
     * Counts sel flags across all groups without checking showChk. Outside selection mode every
     * item is sel, so the result there is the total item count. Groups with a null item list are
     * skipped.
     */
    private int countSelectedPics() {
        int selCount = 0;
        for (int i = 0, size = adapter.getList().size(); i < size; i++) {
            List<LocalPicVo> localPicVos = adapter.getList().get(i).getLocalPicVos();
            if (localPicVos != null) {
                for (int j = 0, innerSize = localPicVos.size(); j < innerSize; j++) {
                    LocalPicVo localPicVo = localPicVos.get(j);
                    if (localPicVo.isSel()) {
                        selCount++;
                    }
                }
            }
        }
        return selCount;
    }

    /**
     * Linear search that returns the first record with an equal length. A null or empty list, or a
     * non-positive length, returns null.
     */
    private BackupedPicPo findBackupedPoByLen(List<BackupedPicPo> list, long fileLen) {
        if (list == null || list.isEmpty() || fileLen <= 0) {
            return null;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            BackupedPicPo po = list.get(i);
            if (fileLen == po.getFileLen()) {
                return po;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null item whose getL() equals fileLen, or null. A non-positive length
     * never matches.
     */
    private PicSummaryItem findSummaryItemByLen(List<PicSummaryItem> list, long fileLen) {
        if (list == null || list.isEmpty() || fileLen <= 0) {
            return null;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            PicSummaryItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if (fileLen == item.getL()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stricter match used for pictures: getL() must equal fileLen and getS() must equal the
     * sampling string. An empty sampling returns null, so the second pass in
     * onQueryAllPicSummaryDataSuc then marks that picture not backed up.
     */
    private PicSummaryItem findSummaryItemByLenAndHash(List<PicSummaryItem> list, long fileLen, String pixelRgbHexSampling) {
        if (list == null || list.isEmpty() || fileLen <= 0 || TextUtils.isEmpty(pixelRgbHexSampling)) {
            return null;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            PicSummaryItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if (fileLen == item.getL() && pixelRgbHexSampling.equals(item.getS())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The count covers every item regardless of selection, while the length sums only items that
     * show a checkbox and are selected. Example: 5 items, two of them selected in selection mode
     * with lengths 100 and 300, give count 5 and length 400. Outside selection mode the length is
     * 0 because showChk is false.
     */
    public FileListStats countPicListSizeAndSelPicListLen() {
        //遍历所有的图片和视频
        int callbackCount = 0;
        long callbackLen = 0;
        for (int i = 0, size = adapter.getList().size(); i < size; i++) {
            List<LocalPicVo> innerList = adapter.getList().get(i).getLocalPicVos();
            if (innerList == null) {
                continue;
            }
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                callbackCount++;
                if (vo.isShowChk() && vo.isSel()) {
                    callbackLen += vo.getFileLen();
                }
            }
        }
        FileListStats stats = new FileListStats();
        stats.setCount(callbackCount);
        stats.setFileListLen(callbackLen);
        return stats;
    }

    //外面想要遍历获取内部数据都通过这个方法
    public List<PicDayGroup> getList() {
        // Returns null before the adapter exists, which happens without permission or before any
        // data arrives. Otherwise it returns the live list, so callers share later in-place
        // changes.
        if (adapter == null) {
            return null;
        }
        return adapter.getList();
    }

    /**
     * Collects selected items into a new list. It requires showChk as well as sel, so outside
     * selection mode the result is empty.
     */
    public List<LocalPicVo> getSelectedFile() {
        List<PicDayGroup> list = adapter.getList();
        if (list == null) {
            return null;
        }
        List<LocalPicVo> picList = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            PicDayGroup item = list.get(i);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            if (innerList == null || innerList.isEmpty()) {
                continue;
            }
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                if (vo.isShowChk() && vo.isSel()) {
                    picList.add(vo);
                }
            }
        }
        return picList;
    }

    /**
     * For use after outside code has changed item flags: recounts the selection for the activity
     * and repaints everything.
     */
    public void notifyPicList() {
        int selCount = countSelectedPics();
        activity.setSelCount(selCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择性地进行列表的修改
     */
    public void notifyPicListDelSuc(List<String> deSuccess) {
        //删除成功的路径列表
        if (deSuccess == null || deSuccess.isEmpty()) {
            return;
        }
        //至少需要修改一次才能默认进行刷新
        boolean isNeedModify = false;
        //需要进行地址处理的分类下标列表
        final List<Integer> grpPositions = new ArrayList<>();
        //遍历数据
        for (int i = 0, size = deSuccess.size(); i < size; i++) {
            String path = deSuccess.get(i);
            // Each path is looked up in the current list, so the indices already reflect removals
            // made for earlier paths in this loop.
            ExpandablePosition expandablePosi = ListPositionUtils.findPosi(adapter.getList(), path);
            if (expandablePosi == null) {
                continue;
            }
            int groupPosition = expandablePosi.getGrpPosi();
            int childPosition = expandablePosi.getChildPosi();
            // A path is removed only when both indices are non-negative. The group index is
            // recorded unless its group is removed, and earlier records follow the shift.
            if (groupPosition >= 0 && childPosition >= 0) {
                isNeedModify = true;
                adapter.getList().get(groupPosition).getLocalPicVos().remove(childPosition);
                //当分类下面的图片视频为空时,删除分类
                if (adapter.getList().get(groupPosition).getLocalPicVos().isEmpty()) {
                    adapter.getList().remove(groupPosition);
                    // Removing a group shifts every later group down by one, so recorded indices
                    // above it are decremented and records of the removed group are dropped.
                    // Example: records [1, 3, 4] with group 3 removed become [1, 3].
                    for (int k = grpPositions.size() - 1; k >= 0; k--) {
                        int recorded = grpPositions.get(k);
                        if (recorded == groupPosition) {
                            grpPositions.remove(k);
                        } else if (recorded > groupPosition) {
                            grpPositions.set(k, recorded - 1);
                        }
                    }
                    continue;
                }
            }
            grpPositions.add(groupPosition);
        }
        // After any removal, heights are recalculated for the current column count and the list is
        // repainted. An emptied list shows the empty view and zero counts. Otherwise the recorded
        // groups get their addresses rebuilt on the executor and the counts are refreshed. If the
        // executor is shut down, the method returns before refreshCountAndSelCount.
        if (isNeedModify) {
            calcItemHeights(adapter.getList());
            adapter.notifyDataSetChanged();
            if (adapter.getList() == null || adapter.getList().isEmpty()) {
                updatePicCountText(0, 0);
                rlEmpty.setVisibility(View.VISIBLE);
                return;
            }
            rlEmpty.setVisibility(View.GONE);
            //填充地址信息
            if (executorService.isShutdown()) {
                return;
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    fillAddress(SystemAlbumPicFragment.this, getAdapter(SystemAlbumPicFragment.this).getList(), grpPositions);
                }
            });
            refreshCountAndSelCount();
        }
    }

    /**
     * 上传成功后的回调方法，需要进行状态的更新操作
     */
    public void notifyPicUploadSuc(List<UploadSucFileBean> fileBeans) {
        if (fileBeans == null || fileBeans.isEmpty()) {
            return;
        }
        boolean isNeedNotify = false;
        List<PicDayGroup> groupList = adapter.getList();
        for (int i = 0, size = fileBeans.size(); i < size; i++) {
            UploadSucFileBean bean = fileBeans.get(i);
            // Items are found by file path, and each found item is marked backed up with the
            // bean's encode name. Paths not in the list are ignored, and a single full repaint
            // follows if anything changed.
            ExpandablePosition e = ListPositionUtils.findPosi(adapter.getList(), bean.getFilePath());
            if (e == null) {
                continue;
            }
            int grpPosi = e.getGrpPosi();
            int childPosi = e.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                isNeedNotify = true;
                groupList.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                groupList.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(bean.getEncodeName());
            }
        }
        if (isNeedNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Main-thread handler: only inserted files inside the system album trigger a reload. The
     * presenter reloads from the activity's current list of system-album files, and its result
     * returns through onDataRefreshCompleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentInsertImgEvent(ContentInsertImgEvent event) {
        //只有系统相册中新增的图片才重新加载
        if (MediaFileUtils.isInSystemAlbum(event.getFileItem().getPath())) {
            iSystemAlbumPicPresenter.refreshPicData(activity.getInSystemAlbumPicVideoFileItemList(), false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity is reassigned on every call, but the view is inflated only once.
        activity = (MainActivity) getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_home_pic, container, false);
            initAll();
            loadLocalPics();
            EventBus.getDefault().register(this);
        } else {
            // On re-creation, the cached view may still be attached to the previous container. It
            // is detached first because a view can have only one parent.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        return view;
    }

    /**
     * Entry point for new data, from loadLocalPics and from the presenter. A null or empty list
     * clears the adapter if one exists and shows the empty view and zero counts; when requested
     * and logged in, the backup summary is still queried. A non-empty list is shown and given to
     * the activity for share info, may trigger the same summary query, and is then queued for the
     * backup/address fill.
     */
    @Override
    public void onDataRefreshCompleted(List<PicDayGroup> listAll, int picCount, int videoCount, boolean isNeedQueryAllPicSummaryData) {
        if (listAll == null || listAll.isEmpty()) {
            if (listAll == null) {
                listAll = new ArrayList<>();
            }
            if (adapter != null) {
                adapter.setList(listAll);
                adapter.notifyDataSetChanged();
            }
            updatePicCountText(0, 0);
            rlEmpty.setVisibility(View.VISIBLE);
            //尝试获取出备份信息，无论是否含有本地数据，都可以刷新备份的状态
            if (isNeedQueryAllPicSummaryData) {
                if (UserSession.getInstance().isLoginedStatus() && iSystemAlbumPicPresenter != null) {
                    iSystemAlbumPicPresenter.queryAllPicSummaryData();
                }
            }
            return;
        }
        rlEmpty.setVisibility(View.GONE);
        //处理图片视频
        showPicList(listAll, picCount, videoCount);
        //初始化分享信息
        activity.initShareInfo(listAll, linearLayoutManager);
        //查询所有的备份信息
        if (isNeedQueryAllPicSummaryData) {
            if (UserSession.getInstance().isLoginedStatus() && iSystemAlbumPicPresenter != null) {
                iSystemAlbumPicPresenter.queryAllPicSummaryData();
            }
        }
        //在后台线程填充地址和备份状态
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                fillBackupState(SystemAlbumPicFragment.this, getAdapter(SystemAlbumPicFragment.this).getList());
            }
        });
    }

    /**
     * Runs on the main thread. It only clears backed-up flags, keeping encode names, and posts the
     * repaint to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexMulPicEvent(final DelMelveBexMulPicEvent event) {
        List<String> encodeNameList = event.getEncodeNameList();
        if (encodeNameList == null || encodeNameList.isEmpty() || adapter == null) {
            return;
        }
        boolean isNeedRefresh = false;
        for (int j = 0, encodeSize = encodeNameList.size(); j < encodeSize; j++) {
            String encodeName = encodeNameList.get(j);
            // Items are located by encode name; names not present in the list are skipped.
            ExpandablePosition position = ListPositionUtils.findPosiByEncodeName(adapter.getList(), encodeName);
            if (position == null) {
                continue;
            }
            int grpPosi = position.getGrpPosi();
            int childPosi = position.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Single-item form: the item keeps its encode name, only its backup flag is cleared, and only
     * its group is repainted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        if (TextUtils.isEmpty(encodeName) || adapter == null) {
            return;
        }
        ExpandablePosition position = ListPositionUtils.findPosiByEncodeName(adapter.getList(), encodeName);
        if (position == null) {
            return;
        }
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        if (grpPosi >= 0 && childPosi >= 0) {
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
            adapter.notifyItemChanged(grpPosi);
        }
    }

    /**
     * Unregisters from EventBus, matching the registration made on first view creation. Shuts down
     * the executor so tasks already queued still run but new submissions are refused; the callers
     * above check isShutdown before submitting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Same update as notifyPicUploadSuc, but triggered by an event and skipped when no adapter
     * exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent event) {
        List<UploadSucFileBean> fileList = event.getPicFileList();
        if (fileList == null || fileList.isEmpty() || adapter == null) {
            return;
        }
        boolean isEdit = false;
        //更新上传成功的文件
        for (int tag = 0, size = fileList.size(); tag < size; tag++) {
            UploadSucFileBean bean = fileList.get(tag);
            List<PicDayGroup> list = adapter.getList();
            ExpandablePosition position = ListPositionUtils.findPosi(list, bean.getFilePath());
            if (position == null) {
                continue;
            }
            int grpPosi = position.getGrpPosi();
            int childPosi = position.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                isEdit = true;
                list.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                list.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(bean.getEncodeName());
            }
        }
        if (isEdit) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on an EventBus background thread. Only the records carried by the event are searched,
     * so a picture with no match keeps its previous address. A group's address is replaced only
     * when at least one of its pictures matched, and the repaint is posted to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLocationFileScanCompletedEvent(LocationFileScanCompletedEvent event) {
        List<LocationFilePo> list = event.getFilePoList();
        if (list == null || list.isEmpty() || adapter == null || adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        boolean isNeedRefresh = false;
        for (int i = 0, listItemSize = adapter.getList().size(); i < listItemSize; i++) {
            PicDayGroup item = adapter.getList().get(i);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            if (innerList == null || innerList.isEmpty()) {
                continue;
            }
            List<String> addrList = null;
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                //填充地址信息
                String addr = PicAddressMerger.findAddr(vo.getPicPath(), list);
                if (!TextUtils.isEmpty(addr)) {
                    vo.setAddr(addr);
                    if (addrList == null) {
                        addrList = new ArrayList<>();
                    }
                    addrList.add(addr);
                }
            }
            if (addrList != null && !addrList.isEmpty()) {
                item.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * After login the backup summary is fetched again; the result arrives in
     * onQueryAllPicSummaryDataSuc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(LoginSucEvent event) {
        if (iSystemAlbumPicPresenter != null) {
            iSystemAlbumPicPresenter.queryAllPicSummaryData();
        }
    }

    /**
     * Logout clears every backup flag but leaves the items' encode names; the next summary match
     * or backup fill overwrites them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSucEvent(LogoutSucEvent event) {
        if (adapter == null) {
            return;
        }
        List<PicDayGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int tag = 0, size = list.size(); tag < size; tag++) {
            PicDayGroup item = list.get(tag);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            if (innerList == null || innerList.isEmpty()) {
                continue;
            }
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                vo.setBackuped(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Background handler for one parsed picture. It reads the picture's stored address, sets it on
     * the item, then rebuilds the group address from the distinct non-empty item addresses in list
     * order. Example: items with A, A and B merge from [A, B]. Nothing is repainted when the
     * picture is not listed or has no stored address.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOnePicGeoInfoParseCompletedEvent(OnePicGeoInfoParseCompletedEvent event) {
        String path = event.getFileItem().getPath();
        if (TextUtils.isEmpty(path) || adapter == null) {
            return;
        }
        ExpandablePosition position = ListPositionUtils.findPosi(adapter.getList(), path);
        if (position == null) {
            return;
        }
        int grpPosi = position.getGrpPosi();
        int childPosi = position.getChildPosi();
        LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(path);
        if (locationFilePo == null) {
            return;
        }
        String addr = locationFilePo.getAddr();
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        if (grpPosi >= 0 && childPosi >= 0) {
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
            //尝试合并地址
            List<String> addrList = new ArrayList<>();
            List<LocalPicVo> localPicVos = adapter.getList().get(grpPosi).getLocalPicVos();
            for (int i = 0, size = localPicVos.size(); i < size; i++) {
                LocalPicVo vo = localPicVos.get(i);
                if (!TextUtils.isEmpty(vo.getAddr()) && !addrList.contains(vo.getAddr())) {
                    addrList.add(vo.getAddr());
                }
            }
            if (!addrList.contains(addr)) {
                addrList.add(addr);
            }
            adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addrList));

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Batch form of the single-picture handler. Paths outside the system album are skipped before
     * lookup. Each matching item gets its stored address and its group's merged address is
     * rebuilt, and a single repaint is posted if anything changed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPicGeoInfoParseCompletedEvent(PicGeoInfoParseCompletedEvent event) {
        if (adapter == null) {
            return;
        }
        List<String> pathList = event.getFilePathList();
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        boolean isNeedRefresh = false;
        for (int i = 0, size = pathList.size(); i < size; i++) {
            String path = pathList.get(i);
            if (!MediaFileUtils.isInSystemAlbum(path)) {
                continue;
            }
            ExpandablePosition position = ListPositionUtils.findPosi(adapter.getList(), path);
            if (position == null) {
                continue;
            }
            int grpPosi = position.getGrpPosi();
            int childPosi = position.getChildPosi();
            LocationFilePo locationFilePo = LocationPicService.getInstance(activity).findPic(path);
            if (locationFilePo == null) {
                continue;
            }
            String addr = locationFilePo.getAddr();
            if (TextUtils.isEmpty(addr)) {
                continue;
            }
            if (grpPosi >= 0 && childPosi >= 0) {
                isNeedRefresh = true;
                adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
                //尝试合并地址
                List<String> addrList = new ArrayList<>();
                List<LocalPicVo> localPicVos = adapter.getList().get(grpPosi).getLocalPicVos();
                for (int j = 0, innerSize = localPicVos.size(); j < innerSize; j++) {
                    LocalPicVo vo = localPicVos.get(j);
                    if (!TextUtils.isEmpty(vo.getAddr()) && !addrList.contains(vo.getAddr())) {
                        addrList.add(vo.getAddr());
                    }
                }
                if (!addrList.contains(addr)) {
                    addrList.add(addr);
                }
                adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addrList));
            }
        }
        if (isNeedRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The column count changed: LocalAlbumParser recomputes the heights, and adapter is set to
     * null so showPicList creates a new adapter and wires its listeners again. Counts come from
     * file names, and a name that is neither a picture nor a video is not counted. Selection flags
     * carry over because the same list is reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicShowColCountEvent(PicShowColCountEvent event) {
        if (adapter != null && adapter.getList() != null && !adapter.getList().isEmpty()) {
            List<PicDayGroup> recList = adapter.getList();
            //重新计算所有itemView的高度
            LocalAlbumParser.resetItemHeight(recList);
            adapter = null;
            int picCount = 0;
            int videoCount = 0;
            //重新统计图片和视频数量
            for (int i = 0, size = recList.size(); i < size; i++) {
                PicDayGroup picGroup = recList.get(i);
                List<LocalPicVo> picVoList = picGroup.getLocalPicVos();
                if (picVoList == null || picVoList.isEmpty()) {
                    continue;
                }
                for (int j = 0, picSize = picVoList.size(); j < picSize; j++) {
                    LocalPicVo vo = picVoList.get(j);
                    String fileName = vo.getPicName();
                    if (MediaFileUtils.isPicFileByName(fileName)) {
                        picCount++;
                    } else if (MediaFileUtils.isVideoFileByName(fileName)) {
                        videoCount++;
                    }
                }
            }
            //重新创建列表
            showPicList(recList, picCount, videoCount);
        }
    }

    /**
     * A failed query changes nothing; items keep whatever backup state they had.
     */
    @Override
    public void onQueryAllPicSummaryDataFail(String errMsg) {

    }

    /**
     * Skipped when there is no adapter, the return code is non-zero, the executor is shut down or
     * the activity is finishing. Otherwise the matching runs on the executor in two passes. First
     * every item is matched by length and marked; then backed-up pictures are checked again
     * against the pixel sampling, while other files keep the length-only result.
     */
    @Override
    public void onQueryAllPicSummaryDataSuc(final QueryPicSummaryDataResp resp) {
        if (adapter == null) {
            return;
        }
        if (resp.getRetCode() != 0) {
            return;
        }
        if (executorService.isShutdown()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Stored summary records are cleared before any other step. An empty response
                // therefore leaves the store empty and clears every item's backup state, while a
                // non-empty one replaces the store with the new records.
                List<PicSummaryItem> summaryItemList = resp.getPicList();
                //执行更新的操作
                final List<PicDayGroup> groupList = getAdapter(SystemAlbumPicFragment.this).getList();
                //无论是否有数据，都先清除上一次查询到的记录
                BackupedPicDao.getInstance(getMainActivity(SystemAlbumPicFragment.this)).clearAllRec();
                //没有备份文件时，清除所有的备份状态
                if (summaryItemList == null || summaryItemList.isEmpty()) {
                    if (groupList == null || groupList.isEmpty()) {
                        return;
                    }
                    for (int i = 0, size = groupList.size(); i < size; i++) {
                        List<LocalPicVo> innerList = groupList.get(i).getLocalPicVos();
                        if (innerList == null || innerList.isEmpty()) {
                            continue;
                        }
                        for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                            LocalPicVo vo = innerList.get(j);
                            vo.setBackuped(false);
                            vo.setEncodeName(null);
                        }
                    }
                    getMainActivity(SystemAlbumPicFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(SystemAlbumPicFragment.this).notifyDataSetChanged();
                        }
                    });
                    return;
                }
                BackupedPicDao.getInstance(getMainActivity(SystemAlbumPicFragment.this)).addSummaryListRec(summaryItemList);
                if (groupList == null || groupList.isEmpty()) {
                    return;
                }
                List<ExpandablePosition> backupedPositions = new ArrayList<>();
                List<LocalPicVo> backupedVos = new ArrayList<>();
                // First pass: each item either takes the matched summary's encode name or loses
                // its backup state. A repaint is posted for every group with items once that group
                // is done, whether or not anything in it matched.
                for (int i = 0, size = groupList.size(); i < size; i++) {
                    List<LocalPicVo> innerList = groupList.get(i).getLocalPicVos();
                    if (innerList == null || innerList.isEmpty()) {
                        continue;
                    }
                    for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                        LocalPicVo vo = innerList.get(j);
                        PicSummaryItem item = findSummaryItem(SystemAlbumPicFragment.this, summaryItemList, vo.getFileLen());
                        if (item == null) {
                            vo.setBackuped(false);
                            vo.setEncodeName(null);
                            continue;
                        }
                        vo.setBackuped(true);
                        vo.setEncodeName(item.getEn());
                        ExpandablePosition position = new ExpandablePosition();
                        position.setGrpPosi(i);
                        position.setChildPosi(j);
                        backupedPositions.add(position);
                        backupedVos.add(vo);
                    }
                    final int groupIndex = i;
                    getMainActivity(SystemAlbumPicFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(SystemAlbumPicFragment.this).notifyItemChanged(groupIndex);
                        }
                    });
                }
                //遍历获取到的备份位置，判断是否确实存在备份，进一步比较文件的实际内容
                if (backupedPositions.isEmpty()) {
                    return;
                }
                // The second pass reads each picture's pixels off the main thread. Any exception
                // stops the pass and skips the final repaint; items already rechecked keep their
                // new state.
                try {
                    for (int tag = 0, size = backupedPositions.size(); tag < size; tag++) {
                        ExpandablePosition position = backupedPositions.get(tag);
                        int grpPosi = position.getGrpPosi();
                        int childPosi = position.getChildPosi();
                        if (grpPosi >= 0 && childPosi >= 0) {
                            // The picture recorded in the first pass is used, because positions can
                            // shift when pictures are removed on the UI thread in the meantime.
                            LocalPicVo vo = backupedVos.get(tag);
                            // Only files that MediaFileUtils.isPicFile accepts are sampled again;
                            // other files keep the backup state from the length match.
                            String path = vo.getPicPath();
                            String name = vo.getPicName();
                            long fileLen = vo.getFileLen();
                            //检查文件的实际内容
                            if (MediaFileUtils.isPicFile(name)) {
                                String pixelRgbHexSampling = BitmapUtils.getPixelRgbHexSampling(path);
                                PicSummaryItem item = findSummaryItemWithHash(SystemAlbumPicFragment.this, summaryItemList, fileLen, pixelRgbHexSampling);
                                if (item != null) {
                                    vo.setBackuped(true);
                                    vo.setEncodeName(item.getEn());
                                } else {
                                    vo.setBackuped(false);
                                    vo.setEncodeName(null);
                                }
                            }
                        }
                    }
                    getMainActivity(SystemAlbumPicFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(SystemAlbumPicFragment.this).notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Background handler for events whose page-enter value is 0 only. When the matched item's
     * targetY is not positive, the list scrolls to that item's group on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent event) {
        if (event.getPicDetailPageEnter() != 0) {
            return;
        }
        //查找出指定文件在列表中的位置，需要时滚动到该分组
        ExpandablePosition position = ListPositionUtils.findPosi(adapter.getList(), event.getPicFilePath());
        if (position == null) {
            return;
        }
        final int grpPosi = position.getGrpPosi();
        final int childPosi = position.getChildPosi();
        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        float targetY = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getTargetY();
        if (targetY > 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerViewUtils.scrollToPosition(getLinearLayoutManager(SystemAlbumPicFragment.this),
                        getRvPics(SystemAlbumPicFragment.this), grpPosi);
            }
        });
    }

    /**
     * Returns every group to normal mode: all items selected with checkboxes hidden.
     * getSelectedFile and countPicListSizeAndSelPicListLen treat this state as no selection,
     * because showChk is false.
     */
    public void resetData() {
        for (int i = 0, size = adapter.getList().size(); i < size; i++) {
            PicDayGroup item = adapter.getList().get(i);
            item.setSelAll(true);
            item.setSelModel(false);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                vo.setShowChk(false);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The overlay is reset even when the list is empty or the adapter has not been created.
     */
    public void scrollToTop() {
        if (rvPics != null && adapter != null && adapter.getList() != null && !adapter.getList().isEmpty()) {
            rvPics.scrollToPosition(0);
        }
        resetShortcutInfo();
    }

    /**
     * Puts every group in selection mode and selects everything. Returns the number of items, or 0
     * for an empty list. Groups with a null item list are still marked selAll but add nothing to
     * the count.
     */
    public int selAllPics() {
        if (adapter.getList() != null && !adapter.getList().isEmpty()) {
            int totalCount = 0;
            for (int i = 0, size = adapter.getList().size(); i < size; i++) {
                PicDayGroup item = adapter.getList().get(i);
                item.setSelAll(true);
                item.setSelModel(true);
                List<LocalPicVo> innerList = item.getLocalPicVos();
                if (innerList == null) {
                    continue;
                }
                for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                    LocalPicVo vo = innerList.get(j);
                    totalCount++;
                    vo.setShowChk(true);
                    vo.setSel(true);
                }
            }
            adapter.notifyDataSetChanged();
            return totalCount;
        }
        return 0;
    }

    public void setRefreshLayoutEnable(boolean isEnable) {
        refreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * Keeps selection mode on but deselects every item with checkboxes left visible. It does not
     * push a new selected count to the activity.
     */
    public void unSelAllPics() {
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        for (int i = 0, size = adapter.getList().size(); i < size; i++) {
            PicDayGroup item = adapter.getList().get(i);
            item.setSelAll(false);
            item.setSelModel(true);
            List<LocalPicVo> innerList = item.getLocalPicVos();
            if (innerList == null) {
                continue;
            }
            for (int j = 0, innerSize = innerList.size(); j < innerSize; j++) {
                LocalPicVo vo = innerList.get(j);
                vo.setShowChk(true);
                vo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
