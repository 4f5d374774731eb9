/*
 * Shows local pictures and videos found by a keyword or location search, grouped by day, and keeps
 * their selection, address and backup state current. A search runs on a single-thread executor
 * through the presenter, which reports back through onShowSearchResult. That method builds the
 * adapter, wires the click, long-press, check and swipe listeners, and starts a background pass
 * that fills in addresses and backup flags. Event-bus handlers then mutate the adapter's groups in
 * place as deletions, uploads, logouts and geo parsing complete, and post adapter refreshes to the
 * main thread. The activity is told the selection count after every selection change.
 */
package ui.localpic;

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

import app.album.presenter.SearchPicPresenter;
import app.album.presenter.SearchPicPresenterImpl;
import app.album.callback.SearchResultListener;
import app.backup.BackupedPicDao;
import app.location.ExpandablePosition;
import app.localalbum.FileListStats;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.RecyclerViewUtils;
import app.util.ScreenUtils;
import app.media.util.BitmapUtils;
import app.media.util.PicVideoCount;
import app.media.util.PicVideoCounter;
import geo3.PicAddressMerger;
import picture.album.PicDayGroup;

import account.UserSession;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.LocationPicTimeLineCacheData;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.events.DelMelveBexMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.FileUploadSucEvent;
import com.mx.brivotor.events.LocationFileScanCompletedEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.OnePicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.PicGeoInfoParseCompletedEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with the event bus the first time its view is inflated and unregisters in onDestroy.
 * Most list work assumes onShowSearchResult has already set the adapter.
 */
public class LocalPicSearchFragment extends Fragment implements SearchResultListener {

    /**
     * Loading indicator, shown while a search runs and hidden once the result arrives.
     */
    private LinearLayout llLoading;
    /**
     * Set when a swipe-select gesture begins, so that the first onSwipe callback records the
     * starting item's state and then clears this flag.
     */
    private boolean isSwipeStartRecord = false;
    /**
     * Selection state of the first item a swipe touched. Every later item in the same swipe is set
     * to the opposite, so one gesture only selects or only deselects.
     */
    private boolean isSwipeStartItemChecked = false;
    /**
     * Single worker thread for searches, address and backup refreshes. It is created lazily and
     * shut down in onDestroy, after which new work is refused.
     */
    private ExecutorService executorService;
    /**
     * Created on the first search with this fragment as its result listener.
     */
    private SearchPicPresenter iSearchPresenter;
    /**
     * Root view, kept across onCreateView calls so the inflated layout and its listeners are
     * reused.
     */
    private View view;
    /**
     * Host activity, cast on each onCreateView. It receives selection counts, toggles the top bar
     * and batch layout, and opens the large-image page.
     */
    private SearchPicActivity activity;
    private FastScrollRecyclerView rvPics;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built anew for each non-empty search result in onShowSearchResult. Until then it is null, so
     * methods that dereference it need a result first.
     */
    private PicGroupAdapter adapter;
    private TextView tvCount;
    private RelativeLayout rlEmpty;
    /**
     * Created once in initRecyclerView and shared with the activity and the scroll helpers for
     * exit transitions and position lookups.
     */
    private LinearLayoutManager linearLayoutManager;
    //需要传递给浏览大图页面的本地所有图片数据
    private List<PicDayGroup> localAllPicsVos;

    /**
     * 取消选中某一组
     *
     * @param grpPosition
     */
    private void unselectGroup(int grpPosition) {
        //把组内所有图片都设为未选中
        adapter.getList().get(grpPosition).setSelAll(false);
        //把这一组所有图片都设为未选中
        for (LocalPicVo vo : adapter.getList().get(grpPosition).getLocalPicVos()) {
            // Checkboxes stay visible, so the group remains in selection mode with nothing
            // selected.
            vo.setSel(false);
            vo.setShowChk(true);
        }
        // Only this group's row is redrawn, because the other groups are unchanged.
        adapter.notifyItemChanged(grpPosition);
        // The count is taken over all groups, not just this one, because the activity shows the
        // total selection.
        int selCount = countSelectedPics();
        if (selCount > 0) {
            activity.setLocalPicListSelCount(selCount);
        } else {
            activity.setLocalPicListSelCount(selCount);
        }
    }

    /**
     * 刷新图片数量
     */
    private void refreshPicCount() {
        // The adapter is null until the first non-empty search result is shown.
        if (adapter == null) {
            return;
        }
        // Counts the list saved in localAllPicsVos, which is the same list passed to the adapter
        // in onShowSearchResult.
        PicVideoCount count = PicVideoCounter.count(localAllPicsVos);
        updateCountText(count.getPicCount(), count.getVideoCount());
    }

    /**
     * 统计用户已经选中的图片
     *
     * @return
     */
    private int countSelectedPics() {
        int selCount = 0;
        // Walks every group and counts pictures whose selected flag is set. Groups without a
        // picture list count as zero.
        for (PicDayGroup group : adapter.getList()) {
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                if (vo.isSel()) {
                    selCount++;
                }
            }
        }
        return selCount;
    }

    /**
     * 计算还没备份的文件数量
     *
     * @param childPics
     * @return
     */
    private int countNotBackuped(List<LocalPicVo> childPics) {
        // Returns how many items in the list are not yet marked as backed up. For example, five
        // items with two backed up give 3, and a null list gives 0.
        if (childPics == null) {
            return 0;
        }
        int count = 0;
        for (LocalPicVo vo : childPics) {
            if (!vo.isBackuped()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 根据日期找到文件的地址
     *
     * @param date
     * @param timeLineDataList
     * @return
     */
    private String findAddrByDate(String date, List<LocationPicTimeLineCacheData> timeLineDataList) {
        // Linear scan that returns the address of the first cached timeline entry whose date
        // string equals the given date, or null if none matches. The date must not be null.
        for (LocationPicTimeLineCacheData data : timeLineDataList) {
            if (date.equals(data.getDate())) {
                return data.getAddr();
            }
        }
        return null;
    }

    /**
     * 根据文件长度找到数据库的备份的记录
     *
     * @param poList
     * @param fileLen
     * @return
     */
    private BackupedPicPo findBackupedByLen(List<BackupedPicPo> poList, long fileLen) {
        // Matching by length alone is a quick first test. refreshBackupState confirms picture
        // matches afterwards with findBackupedByLenAndHash.
        if (poList == null || poList.isEmpty()) {
            return null;
        }
        //不存在文件长度
        if (fileLen <= 0) {
            // A zero or negative length could match unrelated records, so it never matches.
            return null;
        }

        // Returns the first record with the same file length. Two backups of equal size cannot be
        // told apart at this stage.
        for (BackupedPicPo po : poList) {
            if (fileLen == po.getFileLen()) {
                return po;
            }
        }
        return null;
    }

    /**
     * 根据文件长度和图片Hash采样找到相应数据库的备份记录
     * @param poList
     * @param fileLen
     * @param hexSampling
     * @return
     */
    private BackupedPicPo findBackupedByLenAndHash(List<BackupedPicPo> poList, long fileLen, String hexSampling) {
        // Same guards as findBackupedByLen. A record must also carry the same pixel-sampling
        // string as the file on disk.
        if (poList == null || poList.isEmpty()) {
            return null;
        }
        //不存在文件长度
        if (fileLen <= 0) {
            return null;
        }

        for (BackupedPicPo po : poList) {
            // A null hexSampling matches nothing. The first record matching both length and hash
            // wins.
            if (fileLen == po.getFileLen() && hexSampling != null && hexSampling.equals(po.getHexSampling())) {
                return po;
            }
        }
        return null;
    }

    /**
     * Exposed so the activity can drive scrolling and shared-element positions with the same
     * layout manager the list uses.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // All views come from the cached root view, so this must run after inflation.
        llLoading = (LinearLayout) (view.findViewById(R.id.ll_loading));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        rvPics = (FastScrollRecyclerView) view.findViewById(R.id.rv_pics);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
    }

    private void initRecyclerView() {
        // Views must be looked up before listeners are attached, because initListeners uses
        // refreshLayout and rvPics.
        initViews();
        initListeners();
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);
    }

    /**
     * 统计结果更新到界面
     */
    private void updateCountOnUi() {
        // Totals come from the adapter's current list, so they reflect removals made just before
        // this call. Counting runs on the calling thread, and only the text update is posted to
        // the main thread.
        PicVideoCount count = PicVideoCounter.count(adapter.getList());
        final int picCount = count.getPicCount();
        final int videoCount = count.getVideoCount();
        final int selCount = countSelectedPics();

        //更新到Activity的主线程上
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCountText(picCount, videoCount);
                // The selection count is pushed only while the activity is in picture-selection
                // mode.
                if (activity.isSelPicMode()) {
                    activity.setLocalPicListSelCount(selCount);
                }
            }
        });
    }

    /**
     * 计算每一组item的高度
     */
    private void calcItemHeights(List<PicDayGroup> localAllPicsVos) {
        // Sets each group's item height from the shared row height and column count, with a gap of
        // 2 between rows. With height 100 and 3 columns: 2 pictures give 100; 6 give 2 rows,
        // 2*100+1*2=202; 7 give rowCount 2 plus a partial row, 3*100+2*2=304.
        if (localAllPicsVos == null) {
            return;
        }
        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();
        for (PicDayGroup group : localAllPicsVos) {
            // Integer division gives only the full rows. A partial last row is added in the final
            // branch.
            int rowCount = group.getLocalPicVos().size() / picShowColCount;
            //当列表中的图片总数小于一行能够显示的图片数量
            if (group.getLocalPicVos().size() <= picShowColCount) {
                // An empty group also falls here and gets one row's height.
                group.setItemHeight(imgViewHeight);
            } else if (group.getLocalPicVos().size() % picShowColCount == 0) {
                group.setItemHeight(rowCount * imgViewHeight + (rowCount - 1) * 2);
            } else {
                group.setItemHeight((rowCount + 1) * imgViewHeight + rowCount * 2);
            }
        }
    }

    /**
     * 点击全选
     *
     * @param grpPosition
     */
    private void selectGroup(int grpPosition) {
        //把组内所有图片都设为选中
        adapter.getList().get(grpPosition).setSelAll(true);
        //把这一组所有图片都设为选中
        for (LocalPicVo vo : adapter.getList().get(grpPosition).getLocalPicVos()) {
            vo.setSel(true);
            vo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosition);
        int selCount = countSelectedPics();
        activity.setLocalPicListSelCount(selCount);
    }

    /**
     * 选中下面的子项
     *
     * @param grpPosition
     * @param chdPosition
     */
    private void toggleChildSelection(int grpPosition, int chdPosition) {
        // Long-press handler. The first long press enters selection mode with only the pressed
        // picture selected. A long press while in selection mode leaves it and restores the
        // default of everything selected with checkboxes hidden.
        int selCount = 0;
        // The mode is read from the pressed group alone. Every group's flag is set together below,
        // so one group stands for all.
        if (adapter.getList().get(grpPosition).isSelModel()) {
            activity.hideBatchProcessLayout();
            //已经是选择模式时，退出选择模式
            for (PicDayGroup group : adapter.getList()) {
                group.setSelModel(false);
                group.setSelAll(true);
                for (LocalPicVo vo : group.getLocalPicVos()) {
                    selCount++;
                    vo.setSel(true);
                    vo.setShowChk(false);
                }
            }

        } else {
            activity.showBatchProcessLayout();
            //进入选择模式，显示所有checkbox
            int size = adapter.getList().size();
            for (int i = 0; i < size; i++) {
                adapter.getList().get(i).setSelModel(true);
                List<LocalPicVo> localPicVos = adapter.getList().get(i).getLocalPicVos();
                // A one-picture group is fully selected exactly when its picture is the pressed
                // one. Larger groups start not fully selected, because only one child can be
                // picked here.
                if (localPicVos.size() == 1) {
                    if (i == grpPosition) {
                        adapter.getList().get(i).setSelAll(true);
                    } else {
                        adapter.getList().get(i).setSelAll(false);
                    }
                } else {
                    adapter.getList().get(i).setSelAll(false);
                }

                //选中项所属的组
                if (i == grpPosition) {
                    // Only the pressed child of the pressed group is selected. All other pictures
                    // show an unchecked box.
                    int innerSize = localPicVos.size();
                    for (int j = 0; j < innerSize; j++) {
                        localPicVos.get(j).setShowChk(true);
                        if (j == chdPosition) {
                            localPicVos.get(j).setSel(true);
                            selCount++;
                        } else {
                            localPicVos.get(j).setSel(false);
                        }
                    }

                } else {
                    for (LocalPicVo vo : localPicVos) {
                        vo.setShowChk(true);
                        vo.setSel(false);
                    }
                }
            }
        }

        // Re-derives the pressed group's all-selected flag from its children. For example, a
        // pressed group of one picture gives selNum 1, equal to its size, so selAll becomes true.
        int selNum = 0;
        List<LocalPicVo> localPicVos = adapter.getList().get(grpPosition).getLocalPicVos();
        for (LocalPicVo vo : localPicVos) {
            if (vo.isSel()) {
                selNum++;
            }
        }
        //全部被选中
        if (selNum == localPicVos.size()) {
            adapter.getList().get(grpPosition).setSelAll(true);
        } else {
            adapter.getList().get(grpPosition).setSelAll(false);
        }
        if (selCount > 0) {
            activity.setLocalPicListSelCount(selCount);
        } else {
            activity.setLocalPicListSelCount(selCount);
        }
        // A full refresh is needed because every group's checkbox visibility may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置事件监听器
     */
    private void initListeners() {
        // Pull-to-refresh has no action of its own here. The multi-listener below closes the
        // refresh once the header returns to offset 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // An offset of 0 means the header is fully hidden again, so any refresh state is
                // ended at once.
                if (offset == 0) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            }
        });

        // The scroll listener shows or hides the activity's top bar by scroll direction.
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemCount = adapter.getItemCount();

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is done before a non-empty result has been shown.
                if (localAllPicsVos == null) {
                    return;
                }
                if (localAllPicsVos.isEmpty()) {
                    return;
                }
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                //如果当前为批量处理模式
                if (localAllPicsVos.get(0).isSelModel()) {
                    return;
                }

                //显示
                if (dy < 0) {
                    activity.showTopBarLayout();
                } else if (dy > 2) {
                    //隐藏
                    activity.hideTopBarLayout();
                }
            }

        });
    }

    /**
     * 给指定组内已有地址的图片重新填充地址数据
     *
     * @param localAllPicsVos
     * @param grpPositionList
     */
    private void fillAddresses(final List<PicDayGroup> localAllPicsVos, final List<Integer> grpPositionList) {
        // Runs on the executor after deletions. For each listed group index that is in range and
        // whose group already has an address, it clears the address and rebuilds it from the
        // remaining pictures' records in the location store.
        if (localAllPicsVos == null) {
            return;
        }

        if (grpPositionList == null) {
            return;
        }
        // All location records are loaded once and shared by every picture lookup in the loop.
        List<LocationFilePo> list = LocationPicService.getInstance(activity).findAllRec();
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean isHit = false;
        for (Integer grpPosition : grpPositionList) {
            if (grpPosition < 0 || grpPosition >= localAllPicsVos.size()) {
                continue;
            }
            PicDayGroup group = localAllPicsVos.get(grpPosition);
            // Groups that never had an address are left alone, so only addresses that may have
            // come from deleted pictures are redone.
            if (TextUtils.isEmpty(group.getAddr())) {
                continue;
            }
            // A refresh is requested as soon as any group is reset, even if no address is found
            // for it afterwards.
            isHit = true;
            // Cleared first, so a group whose remaining pictures have no address ends up with
            // none.
            group.setAddr(null);
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            List<String> addrList = null;
            for (LocalPicVo vo : localPicVos) {
                String addr = PicAddressMerger.findAddr(vo.getPicPath(), list);
                if (!TextUtils.isEmpty(addr)) {
                    vo.setAddr(addr);
                    if (addrList == null) {
                        addrList = new ArrayList<>();
                    }
                    addrList.add(addr);
                }
            }
            if (addrList == null || addrList.isEmpty()) {
                continue;
            }
            // The merger combines the per-picture addresses collected here into the group's single
            // label.
            group.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
        }

        //刷新列表
        if (isHit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * 刷新图片地址和备份状态
     */
    private void refreshBackupState() {
        // Runs on the executor after a result is shown. The first pass fills picture addresses
        // and, when the user is logged in, marks backups by file length. The second pass re-checks
        // each matched picture by length plus pixel hash.
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return;
        }

        List<LocationFilePo> list = LocationPicService.getInstance(activity).findAllRec();
        List<BackupedPicPo> backupedPoList = null;
        // Backup records are read only when logged in. Otherwise backupedPoList stays null, no
        // backup flags change and the second pass is skipped.
        if (UserSession.getInstance().isLoginedStatus()) {
            backupedPoList = BackupedPicDao.getInstance(CustomApp.getInstance()).findAllRec();
        }
        List<ExpandablePosition> expandablePositions = new ArrayList<>();
        // Kept in step with expandablePositions, so index k in both lists refers to the same
        // matched item.
        List<LocalPicVo> matchedVos = new ArrayList<>();
        boolean isHit;
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            PicDayGroup group = localAllPicsVos.get(i);
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            List<String> addrList = null;
            isHit = false;
            for (int j = 0; j < localPicVos.size(); j++) {
                LocalPicVo vo = localPicVos.get(j);
                String addr = PicAddressMerger.findAddr(vo.getPicPath(), list);
                if (!TextUtils.isEmpty(addr)) {
                    vo.setAddr(addr);
                    if (addrList == null) {
                        addrList = new ArrayList<>();
                    }
                    addrList.add(addr);
                }
                //只有在用户已经登录的状态下才会处理
                if (backupedPoList != null) {
                    // The length-only match sets the flag and encode name right away, so the row
                    // can show a backed-up state before the slower hash check runs.
                    BackupedPicPo po = findBackupedByLen(backupedPoList, vo.getFileLen());
                    if (po != null) {
                        vo.setBackuped(true);
                        vo.setEncodeName(po.getEncodeName());
                        ExpandablePosition ep = new ExpandablePosition();
                        ep.setGrpPosi(i);
                        ep.setChildPosi(j);
                        expandablePositions.add(ep);
                        matchedVos.add(vo);
                        isHit = true;
                    } else {
                        // Clearing the encode name as well keeps the pair consistent when no
                        // record has this length.
                        vo.setBackuped(false);
                        vo.setEncodeName(null);
                    }
                }
            }
            if (addrList == null || addrList.isEmpty()) {
                // A group is redrawn only if it got an address or a backup match. Groups with
                // neither are skipped.
                if (!isHit) {
                    //地址信息和备份信息都没有没有匹配上，什么都不用做
                    continue;
                }
            } else {
                group.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
            }

            // Captured in a final local so the posted runnable redraws the group it was built for,
            // not the loop's later index.
            final int groupIndex = i;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(groupIndex);
                }
            });
        }
        if (expandablePositions.isEmpty()) {
            return;
        }
        try {
            // The second pass reads pixels from each matched file, which is why it runs after the
            // first pass has already updated the list.
            for (int k = 0; k < expandablePositions.size(); k++) {
                ExpandablePosition epi = expandablePositions.get(k);
                int grpPosi = epi.getGrpPosi();
                int childPosi = epi.getChildPosi();

                if (grpPosi < 0 || childPosi < 0) {
                    continue;
                }
                // The picture object recorded in the first pass is used, because positions can
                // shift when pictures are removed on the UI thread in the meantime.
                LocalPicVo matchedVo = matchedVos.get(k);
                String picPath = matchedVo.getPicPath();
                String picName = matchedVo.getPicName();
                long fileLen = matchedVo.getFileLen();
                //如果当前文件为图片文件
                if (MediaFileUtils.isPicFile(picName)) {
                    BackupedPicPo po = findBackupedByLenAndHash(backupedPoList,fileLen,BitmapUtils.getPixelRgbHexSampling(picPath));
                    if (po != null) {
                        //更新到界面
                        matchedVo.setBackuped(true);
                        matchedVo.setEncodeName(po.getEncodeName());
                    }else {
                        // A picture with a same-sized record but a different hash is reverted to
                        // not backed up.
                        matchedVo.setBackuped(false);
                        matchedVo.setEncodeName(null);
                    }
                }

            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新结果到UI
     *
     * @param picCount
     * @param videoCount
     */
    private void updateCountText(int picCount, int videoCount) {
        // The tab strip height stored by onShowSearchResult places the count below the tabs plus a
        // 24dp margin.
        int tabStripHeight = CustomApp.getInstance().getPagerSlidingTabStripHeight();
        int margin = ScreenUtils.dp2px(activity, 24);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCount.getLayoutParams();
        layoutParams.topMargin = tabStripHeight + margin;
        tvCount.setLayoutParams(layoutParams);

        // Zero counts are left out of the text unless both are zero. For example, 3 pictures and 0
        // videos give "3张图片", 0 and 2 give "2个视频", and 3 and 2 give "3张图片和2个视频".
        if (picCount == 0) {
            if (videoCount == 0) {
                tvCount.setText("0张图片和0个视频");
            } else {
                tvCount.setText("" + videoCount + "个视频");
            }
        } else {
            if (videoCount == 0) {
                tvCount.setText("" + picCount + "张图片");
            } else {
                tvCount.setText("" + picCount + "张图片和" + videoCount + "个视频");
            }
        }
    }

    /**
     * 统计图片总数和选中文件的总长度
     *
     * @return
     */
    public FileListStats countPicListSizeAndSelPicListLen() {
        // Counts every picture in the list, but adds the length only of pictures with a visible,
        // checked checkbox. For example, 10 pictures with two selected files of 100 and 250 bytes
        // give count 10 and length 350.
        int count = 0;
        long selFileListLen = 0L;
        for (PicDayGroup group : adapter.getList()) {
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                count++;
                if (vo.isShowChk() && vo.isSel()) {
                    selFileListLen += vo.getFileLen();
                }
            }
        }
        FileListStats stats = new FileListStats();
        stats.setCount(count);
        stats.setFileListLen(selFileListLen);
        return stats;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is cast each time, because the fragment may be re-created under a new
        // activity.
        activity = (SearchPicActivity) getActivity();
        // The first call inflates and wires everything and registers with the event bus, once for
        // the cached view. Later calls reuse the view and only detach it from its old parent,
        // because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_search_result_local_pic_list, container, false);
            initRecyclerView();
            initExtras();
            EventBus.getDefault().register(this);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        return view;
    }

    private void initExtras() {
    }

    /**
     * Delivered on a background thread, while list removal touches the adapter, so the work is
     * posted to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDelLocalPicEvent(DelLocalPicEvent event) {
        final List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyPicListDelSuc(filePathList);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDelMelveBexMulPicEvent(DelMelveBexMulPicEvent event) {
        List<String> encodeNameList = event.getEncodeNameList();
        if (encodeNameList == null || encodeNameList.isEmpty()) {
            return;
        }
        boolean isHit = false;
        for (String encodeName : encodeNameList) {
            // The lookup runs against the current adapter list, and negative group or child
            // positions are skipped.
            ExpandablePosition ep = ListPositionUtils.findPosiByEncodeName(adapter.getList(), encodeName);
            if (ep == null) {
                continue;
            }
            int grpPosi = ep.getGrpPosi();
            int childPosi = ep.getChildPosi();

            if (grpPosi < 0 || childPosi < 0) {
                continue;
            }
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
            isHit = true;
        }

        if (isHit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        String encodeName = event.getEncodeName();
        if (TextUtils.isEmpty(encodeName)) {
            return;
        }
        ExpandablePosition ep = ListPositionUtils.findPosiByEncodeName(adapter.getList(), encodeName);
        if (ep == null) {
            return;
        }
        int grpPosi = ep.getGrpPosi();
        int childPosi = ep.getChildPosi();

        if (grpPosi < 0 || childPosi < 0) {
            return;
        }
        adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(false);
        adapter.notifyItemChanged(grpPosi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the single registration made on first inflation.
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            // After shutdown the search, delete and result paths see isShutdown and skip queuing
            // new work.
            executorService.shutdown();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadSucEvent(FileUploadSucEvent event) {
        List<UploadSucFileBean> picFileList = event.getPicFileList();
        if (picFileList == null || picFileList.isEmpty()) {
            return;
        }
        boolean isHit = false;
        for (UploadSucFileBean bean : picFileList) {
            // Positions are looked up path by path in the current list, and entries not found or
            // with negative positions are skipped.
            List<PicDayGroup> list = adapter.getList();
            ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), bean.getFilePath());
            if (ep == null) {
                continue;
            }
            int grpPosi = ep.getGrpPosi();
            int childPosi = ep.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                //更新到界面
                list.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                list.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(bean.getEncodeName());
                isHit = true;
            }
        }
        if (isHit) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLocationFileScanCompletedEvent(LocationFileScanCompletedEvent event) {
        List<LocationFilePo> filePoList = event.getFilePoList();
        if (filePoList == null || filePoList.isEmpty()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        boolean isHit = false;
        for (PicDayGroup group : adapter.getList()) {
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            List<String> addressList = null;
            for (LocalPicVo vo : localPicVos) {
                // Matching uses the scanned records from the event rather than the database, so
                // only newly scanned files are seen here.
                String addr = PicAddressMerger.findAddr(vo.getPicPath(), filePoList);
                if (!TextUtils.isEmpty(addr)) {
                    vo.setAddr(addr);
                    isHit = true;
                    if (addressList == null) {
                        addressList = new ArrayList<>();
                    }
                    addressList.add(addr);
                }
            }
            if (addressList == null || addressList.isEmpty()) {
                continue;
            }
            group.setAddr(PicAddressMerger.mergePicVosAddr(addressList));
        }

        if (isHit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSucEvent(LogoutSucEvent event) {
        List<PicDayGroup> list = adapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PicDayGroup group : list) {
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                vo.setBackuped(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOnePicGeoInfoParseCompletedEvent(OnePicGeoInfoParseCompletedEvent event) {
        String path = event.getFileItem().getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), path);
        if (ep == null) {
            return;
        }
        int grpPosi = ep.getGrpPosi();
        int childPosi = ep.getChildPosi();

        // The address comes from the location store, not the event, so a missing or empty record
        // leaves the picture unchanged.
        LocationFilePo po = LocationPicService.getInstance(activity).findPic(path);
        if (po == null) {
            return;
        }
        final String addr = po.getAddr();
        if (TextUtils.isEmpty(addr)) {
            return;
        }

        if (grpPosi >= 0 && childPosi >= 0) {
            //更新到界面
            adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);

            // Duplicates are dropped before merging. For example, pictures at A, A and B produce
            // the list [A, B].
            List<String> addressList = new ArrayList<>();

            List<LocalPicVo> localPicVos = adapter.getList().get(grpPosi).getLocalPicVos();
            for (LocalPicVo vo : localPicVos) {
                if (!TextUtils.isEmpty(vo.getAddr())) {
                    if (!addressList.contains(vo.getAddr())) {
                        addressList.add(vo.getAddr());
                    }
                }
            }
            if (!addressList.contains(addr)) {
                addressList.add(addr);
            }
            adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addressList));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPicGeoInfoParseCompletedEvent(PicGeoInfoParseCompletedEvent event) {
        final List<String> filePathList = event.getFilePathList();
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        boolean isHit = false;
        for (String path : filePathList) {
            if (!MediaFileUtils.isInSystemAlbum(path)) {
                continue;
            }
            ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), path);
            if (ep == null) {
                continue;
            }
            int grpPosi = ep.getGrpPosi();
            int childPosi = ep.getChildPosi();
            LocationFilePo po = LocationPicService.getInstance(activity).findPic(path);
            if (po == null) {
                continue;
            }

            String addr = po.getAddr();
            if (TextUtils.isEmpty(addr)) {
                continue;
            }

            if (grpPosi >= 0 && childPosi >= 0) {
                //更新到界面
                adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).setAddr(addr);
                isHit = true;

                List<String> addressList = new ArrayList<>();

                List<LocalPicVo> localPicVos = adapter.getList().get(grpPosi).getLocalPicVos();
                for (LocalPicVo vo : localPicVos) {
                    if (!TextUtils.isEmpty(vo.getAddr())) {
                        if (!addressList.contains(vo.getAddr())) {
                            addressList.add(vo.getAddr());
                        }
                    }
                }
                if (!addressList.contains(addr)) {
                    addressList.add(addr);
                }
                adapter.getList().get(grpPosi).setAddr(PicAddressMerger.mergePicVosAddr(addressList));
            }
        }

        if (isHit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(final ScanLocalPicDetailEvent event) {
        // Only events whose page-enter value is 2 are handled here. Others are left to other
        // listeners.
        if (event.getPicDetailPageEnter() != 2) {
            return;
        }
        ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), event.getPicFilePath());
        if (ep == null) {
            return;
        }
        final int grpPosi = ep.getGrpPosi();
        final int childPosi = ep.getChildPosi();
        if (grpPosi >= 0 && childPosi >= 0) {
            // A picture with a positive target position is not scrolled to. Otherwise the list
            // scrolls so its group is in view.
            if (adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi).getTargetY() > 0) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                }
            });
        }
    }

    @Override
    public void onShowSearchResult(final List<PicDayGroup> picDayGroups) {
        //保存标签条的高度
        int tabStripHeight = activity.getPagerSlidingTabStripHeight();
        // Stored before the posted block runs, because refreshPicCount inside it reaches
        // updateCountText, which reads this height.
        CustomApp.getInstance().setPagerSlidingTabStripHeight(tabStripHeight);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llLoading.setVisibility(View.GONE);

                // An empty or null result shows the empty view and leaves the previous adapter and
                // list in place.
                if(picDayGroups == null || picDayGroups.isEmpty()){
                    rlEmpty.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                }else {
                    tvCount.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                    // The result list becomes the shared list that selection, events and counts
                    // all mutate in place.
                    localAllPicsVos = picDayGroups;
                    adapter = new PicGroupAdapter(activity, rvPics, localAllPicsVos, true);
                    // Stable IDs together with a null item animator let full refreshes redraw
                    // without change animations.
                    adapter.setHasStableIds(true);
                    rvPics.setAdapter(adapter);

                    rvPics.setItemAnimator(null);
                    rvPics.setVisibility(View.VISIBLE);

                    // The activity receives the list and layout manager so it can find the
                    // shared-element view when returning from the large-image page.
                    activity.setLocalPicListExitSharedElement(localAllPicsVos, linearLayoutManager);
                    if (executorService == null) {
                        executorService = Executors.newSingleThreadExecutor();
                    }
                    if (executorService.isShutdown()) {
                        return;
                    }
                    // The address and backup refresh runs after this block finishes, on the
                    // executor, and posts its own redraws.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshBackupState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
                        @Override
                        public void onItemClick(int groupPosition, int childPosition, View shareImgView) {
                            // The whole current list and positions are passed so the large-image
                            // page can page through every picture.
                            activity.gotoLocalPicListBigImgScanPage(adapter.getList(), groupPosition, childPosition, shareImgView);
                        }
                    });

                    adapter.setOnPicItemLongClickListener(new PicGroupAdapter.OnPicItemLongClickListener() {
                        @Override
                        public void onItemLongClick(int groupPosition, int childPosition) {
                            toggleChildSelection(groupPosition, childPosition);
                        }
                    });

                    adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
                        @Override
                        public void onClick(int grpPosi) {
                            // Tapping a group's select text toggles the whole group according to
                            // its all-selected flag.
                            if (adapter.getList().get(grpPosi).isSelAll()) {
                                unselectGroup(grpPosi);
                            } else {
                                selectGroup(grpPosi);
                            }
                        }
                    });

                    adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
                        @Override
                        public void onClick(int groupPosition, int childPosition) {
                            // Positions from the adapter are bounds-checked against the child list
                            // before the checkbox is flipped.
                            List<LocalPicVo> localPicVos = adapter.getList().get(groupPosition).getLocalPicVos();
                            if (localPicVos == null || localPicVos.isEmpty()) {
                                return;
                            }
                            if (childPosition >= localPicVos.size()) {
                                return;
                            }
                            if (localPicVos.get(childPosition).isSel()) {
                                setChildSelected(groupPosition, childPosition, false);
                            } else {
                                setChildSelected(groupPosition, childPosition, true);
                            }
                        }
                    });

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
                            if (childPosition >= localPicVos.size()) {
                                return;
                            }
                            boolean sel = localPicVos.get(childPosition).isSel();
                            if (isSwipeStartRecord) {
                                isSwipeStartItemChecked = sel;
                                isSwipeStartRecord = false;
                            }
                            if (isSwipeStartItemChecked) {
                                setChildSelected(groupPosition, childPosition, false);
                            } else {
                                setChildSelected(groupPosition, childPosition, true);
                            }
                        }
                    });

                    // Shows the picture and video totals for the new result.
                    refreshPicCount();
                }

            }
        });
    }

    /**
     * 半径计算的搜索
     *
     * @param longitude
     * @param latitude
     */
    public void radarSearch(final double longitude, final double latitude) {
        // Shows only the loading view while the search runs. onShowSearchResult restores the
        // result or empty view.
        tvCount.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // A shut-down executor means the fragment is destroyed, so the search is dropped and the
        // loading view stays.
        if (executorService.isShutdown()) {
            return;
        }

        if (iSearchPresenter == null) {
            iSearchPresenter = new SearchPicPresenterImpl(this);
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and the presenter reports through onShowSearchResult.
                iSearchPresenter.radarSearchLocalPicList(longitude, latitude);
            }
        });
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Restores the default state outside selection mode: everything marked selected with
        // checkboxes hidden. The selection totals therefore drop to zero while the marks stay set.
        for (PicDayGroup group : adapter.getList()) {
            group.setSelAll(true);
            group.setSelModel(false);

            for (LocalPicVo vo : group.getLocalPicVos()) {
                vo.setShowChk(false);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 滑动到列表的顶部
     */
    public void scrollToTop() {
        // Does nothing before a non-empty result exists, because position 0 would not be valid.
        if (rvPics == null || adapter == null || adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        rvPics.scrollToPosition(0);
    }

    /**
     * 搜索关键字
     *
     * @param keyword
     */
    public void searchKeywords(final String keyword) {
        // Same flow as radarSearch. The activity's in-album and out-of-album file lists are read
        // on the worker thread when the task runs.
        tvCount.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }

        if (iSearchPresenter == null) {
            iSearchPresenter = new SearchPicPresenterImpl(this);
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                iSearchPresenter.search(keyword,
                        activity.getInSystemAlbumPicVideoFileItemList(),
                        activity.getOutOfSystemAlbumPicVideoFileItemList());
            }
        });
    }

    /**
     * 全选全部的图片
     *
     * @return
     */
    public int selAllPics() {

        // Enters selection mode with every picture checked and visible, and returns the number
        // selected. For example, groups of 3 and 4 give 7, and an empty or null list gives 0.
        int selCount = 0;
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return selCount;
        }
        for (PicDayGroup group : adapter.getList()) {
            group.setSelAll(true);
            group.setSelModel(true);

            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                selCount++;
                vo.setShowChk(true);
                vo.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selCount;
    }

    /**
     * 设置是否允许下拉刷新
     *
     * @param isEnable
     */
    public void setRefreshLayoutEnable(boolean isEnable) {

        // Lets the activity turn pull-to-refresh off, for example while selecting.
        refreshLayout.setEnableRefresh(isEnable);
    }

    public void unSelAllPics() {
        // Stays in selection mode with every checkbox shown and unchecked. Unlike selAllPics, it
        // returns no count.
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return;
        }
        for (PicDayGroup group : adapter.getList()) {
            group.setSelAll(false);
            group.setSelModel(true);

            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                vo.setShowChk(true);
                vo.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置某个项目是选中还是不是选中
     *
     * @param grpPosi
     * @param childPosi
     * @param isSel
     */
    private void setChildSelected(int grpPosi, int childPosi, boolean isSel) {
        // Sets one picture, re-derives whether its whole group is now selected, and updates only
        // that inner item through the adapter with the group flag. For example, checking the last
        // unchecked picture of a group of 4 gives selNum 4, so the group becomes all-selected.
        LocalPicVo vo = adapter.getList().get(grpPosi).getLocalPicVos().get(childPosi);
        vo.setSel(isSel);
        List<LocalPicVo> localPicVos = adapter.getList().get(grpPosi).getLocalPicVos();
        int selNum = 0;
        for (LocalPicVo vo1 : localPicVos) {
            if (vo1.isSel()) {
                selNum++;
            }
        }

        //如果组内所有都选中了
        if (selNum == localPicVos.size()) {
            adapter.getList().get(grpPosi).setSelAll(true);
            adapter.updateInnerItem(true, grpPosi, childPosi, vo);
        } else {
            adapter.getList().get(grpPosi).setSelAll(false);
            adapter.updateInnerItem(false, grpPosi, childPosi, vo);
        }
        int selCount = countSelectedPics();
        activity.setLocalPicListSelCount(selCount);
    }
    public List<PicDayGroup> getList() {
        // Null before the first non-empty result, so callers must handle that.
        if (adapter == null) {
            return null;
        }
        return adapter.getList();
    }

    public List<PicDayGroup> getLocalAllPicsVos() {
        return localAllPicsVos;
    }

    public List<LocalPicVo> getSelectedFile() {
        // Collects pictures that have a visible checkbox and are selected, which are the same ones
        // whose lengths countPicListSizeAndSelPicListLen totals.
        List<PicDayGroup> list = adapter.getList();
        if (list == null) {
            return null;
        }

        List<LocalPicVo> result = new ArrayList<>();

        for (PicDayGroup group : list) {
            List<LocalPicVo> localPicVos = group.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }
            for (LocalPicVo vo : localPicVos) {
                if (vo.isShowChk() && vo.isSel()) {
                    result.add(vo);
                }
            }
        }
        return result;
    }

    /**
     * 通知列表做相应的变化
     */
    public void notifyPicList() {
        // Used after outside code changes selection flags, so the activity count and the rows
        // match the data again.
        int selCount = countSelectedPics();
        activity.setLocalPicListSelCount(selCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes each deleted path from its group, drops groups that become empty, recomputes
     * heights, refreshes the list and counts, and queues address rebuilding for the affected
     * groups. It must run on the main thread because it changes views directly.
     */
    public void notifyPicListDelSuc(final List<String> filePathList) {
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        boolean isHit = false;
        final List<Integer> grpPosiList = new ArrayList<>();
        for (String filePath : filePathList) {
            // Each lookup runs against the list as already shrunk by earlier removals, so
            // positions are current for that path.
            ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), filePath);
            if (ep == null) {
                continue;
            }
            int grpPosi = ep.getGrpPosi();
            int childPosi = ep.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                //原来列表中删除
                adapter.getList().get(grpPosi).getLocalPicVos().remove(childPosi);
                isHit = true;
                //如果该组内的图片都空了，就把组也删除掉
                if (adapter.getList().get(grpPosi).getLocalPicVos().isEmpty()) {
                    adapter.getList().remove(grpPosi);
                    // Recorded indexes are walked backwards, so removing one does not shift those
                    // still to be visited. For example, with [3] recorded, emptying group 1
                    // removes it and changes the entry to 2. An entry equal to the removed group
                    // is dropped.
                    for (int k = grpPosiList.size() - 1; k >= 0; k--) {
                        int recorded = grpPosiList.get(k);
                        if (recorded == grpPosi) {
                            grpPosiList.remove(k);
                        } else if (recorded > grpPosi) {
                            grpPosiList.set(k, recorded - 1);
                        }
                    }
                    continue;
                }
            }
            // Positions are recorded as found, unless their group is removed; earlier records
            // follow the shift of a removal. fillAddresses skips any index outside the list.
            grpPosiList.add(grpPosi);
        }

        if (isHit) {
            // Heights are recomputed because groups lost pictures and their row counts may have
            // changed.
            calcItemHeights(adapter.getList());
            adapter.notifyDataSetChanged();
            //更新后可能一个图片都没有了
            if (adapter.getList() == null || adapter.getList().isEmpty()) {
                updateCountText(0, 0);
                rlEmpty.setVisibility(View.VISIBLE);
                return;
            }
            rlEmpty.setVisibility(View.GONE);
            // The executor was created together with the adapter in onShowSearchResult. After
            // onDestroy it is shut down and address rebuilding is skipped.
            if (executorService.isShutdown()) {
                return;
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The index list is final and complete before queuing, so the worker sees the
                    // corrected positions.
                    fillAddresses(adapter.getList(), grpPosiList);
                }
            });
            // Counts are taken on this thread from the shrunk list, and the text update is posted
            // to the main thread.
            updateCountOnUi();
        }
    }

    /**
     * Direct-call form of onFileUploadSucEvent. Each uploaded path found in the list is marked
     * backed up with its encode name, and the list is refreshed once if any matched.
     */
    public void notifyPicUploadSuc(List<UploadSucFileBean> uploadSucFileList) {
        if (uploadSucFileList == null || uploadSucFileList.isEmpty()) {
            return;
        }
        boolean isHit = false;
        List<PicDayGroup> list = adapter.getList();
        for (UploadSucFileBean bean : uploadSucFileList) {
            ExpandablePosition ep = ListPositionUtils.findPosi(adapter.getList(), bean.getFilePath());
            if (ep == null) {
                continue;
            }
            int grpPosi = ep.getGrpPosi();
            int childPosi = ep.getChildPosi();
            if (grpPosi >= 0 && childPosi >= 0) {
                //更新到界面
                list.get(grpPosi).getLocalPicVos().get(childPosi).setBackuped(true);
                list.get(grpPosi).getLocalPicVos().get(childPosi).setEncodeName(bean.getEncodeName());
                isHit = true;
            }
        }
        if (isHit) {
            adapter.notifyDataSetChanged();
        }
    }
}
