/*
 * Shows the signed-in user's cloud albums in two grids: MelveBex albums in rvPrivateAlbums, with a
 * made-up "all" entry kept at index 0, and NorraNo albums in rvShareAlbums. When no session
 * exists, a login prompt replaces both grids. The root view is inflated once and reused; the first
 * inflation binds views, sets up grids and listeners, then loads cached lists through an
 * AlbumListManagerImpl. Unless the file service is in maintenance, it also asks the server for
 * fresh lists. The manager reports back through the AlbumListListener callbacks, which rebuild the
 * adapters' lists in place and notify them. EventBus events from other screens trigger re-requests
 * or small local edits, and two flags decide when pull-to-refresh may stop.
 */
package app.album.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelApplyingMemberEvent;
import com.mx.brivotor.events.DelMelveBexMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.DelNorraNoSucEvent;
import com.mx.brivotor.events.ExitNorraNoSucEvent;
import com.mx.brivotor.events.HideNorraNoJoinApplyTipViewEvent;
import com.mx.brivotor.events.LoginSucEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.PicUploadCompletedEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.RenameNorraNoSucEvent;
import com.mx.brivotor.events.RmvMelveBexMulPicEvent;
import com.mx.brivotor.events.RmvMelveBexSinglePicEvent;
import com.mx.brivotor.events.RmvNorraNoMomentItemEvent;
import com.mx.brivotor.events.RmvNorraNoSinglePicEvent;
import com.mx.brivotor.events.ScanQrJoinNorraNoEvent;
import com.mx.brivotor.events.ShowNorraNoEvent;
import com.mx.brivotor.events.UpdateNorraNoPublishLimitSucEvent;
import com.mx.brivotor.module.account.view.activity.LoginActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.module.cloud.view.activity.MelveBexPicListActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.module.upload.view.UploadHistoryActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import account.UserSession;

import cloud.tellerel.ui.CloudMelveBexAdapter;
import cloud.tellerel.ui.NorraNoAdapter;

import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.album3.listener.AlbumListListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.PopMenuAdapter;
import gif.MenuItem;

import app.prefs2.UserPrefs;

import app.album3.AlbumListManager;
import app.album3.AlbumListManagerImpl;

import animator.AlbumItemAnimator;
import app.ui2.ToastUtil;

import app.media.util.AlbumNameInputFilter;
import app.media.util.ListSorter;

public class CloudAlbumFragment extends Fragment implements AlbumListListener
{
    /**
     * Root view kept across onCreateView calls, so inflation, binding and EventBus registration
     * happen once per fragment instance rather than once per view creation.
     */
    private View view;

    /**
     * Only a RESULT_OK coming back under this code makes onActivityResult reload the MelveBex
     * list.
     */
    private static final int REQ_CODE_PIC_LIST = 10001;

    private Activity activity;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rvPrivateAlbums;

    private RecyclerView rvShareAlbums;

    private TextView tvNorraNoTip;

    /**
     * Created in loadCachedAlbums, so it stays null until a session exists at creation or a
     * LoginSucEvent arrives; every EventBus handler that calls it checks for null first.
     */
    private AlbumListManager iQyPresenter;

    /**
     * Index 0 of this adapter's list is the "all" entry; the create and list-reply paths take it
     * out or keep it aside and put it back first, and the limit checks subtract it from the count.
     */
    private CloudMelveBexAdapter melveBexRvAdapter;

    /**
     * Holds the albums the user created, followed by the albums the user joined, in the order the
     * server returned them.
     */
    private NorraNoAdapter norraNoAdapter;

    private LinearLayout llCreateMelveBex;

    private LinearLayout llCreateNorraNo;

    private RelativeLayout rlUnLogin;

    private LinearLayout llLogin;

    private TextView tvLogin;

    private RelativeLayout rlShareAlbumsTitleBar;

    private RelativeLayout rlMaintenanceTip;

    private TextView tvMaintenanceTip;

    private NestedScrollView nsvContainer;

    /**
     * Pull-to-refresh stops only once both list requests have answered, with success or failure.
     * When NorraNo is hidden its flag is set true in advance, so only the MelveBex reply is
     * awaited.
     */
    private boolean isMelveBexListReqFinish = false;
    private boolean isNorraNoListReqFinish = false;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Updated on every call, so dialogs, toasts and intents use the activity the fragment is
        // currently attached to.
        activity = this.getActivity();
        // First creation only. initRecyclerViews binds the view fields before initAlbumState reads
        // them. EventBus throws if the same subscriber registers twice, so registration must stay
        // inside this branch.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_home_brivotor, container, false);
            initRecyclerViews();
            initAlbumState();
            EventBus.getDefault().register(this);
        } else {
            // A View can have only one parent, and attaching it to a new container while it is
            // still attached throws IllegalStateException. The retained view is therefore detached
            // from its old container first.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView matches the retained view's
        // lifetime. Events keep updating the lists while the view is detached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * During maintenance, shows the banner and skips all network requests; otherwise hides the
     * banner and requests both lists. An empty tip leaves whatever text the banner already had.
     */
    private void resetData()
    {
        super.onResume();

        if (CustomApp.getInstance().isFileSeviceMaintenance()) {
            rlMaintenanceTip.setVisibility(View.VISIBLE);
            String maintenanceTip = CustomApp.getInstance().getMaintenanceTip();

            if (!TextUtils.isEmpty(maintenanceTip)) {
                tvMaintenanceTip.setText(maintenanceTip);
            }
        } else {
            rlMaintenanceTip.setVisibility(View.GONE);
            requestAlbumLists();
        }
    }

    /**
     * Must run before any other method touches these fields; initRecyclerViews calls it first.
     */
    private void bindViews()
    {
        nsvContainer = view.findViewById(R.id.nsv_container);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvPrivateAlbums = view.findViewById(R.id.rv_private_albums);
        llCreateMelveBex = view.findViewById(R.id.ll_create_private_album);

        rlShareAlbumsTitleBar = view.findViewById(R.id.rl_title_share_album);
        rvShareAlbums = view.findViewById(R.id.rv_share_albums);
        tvNorraNoTip = view.findViewById(R.id.tv_share_album_tip);

        rlUnLogin = view.findViewById(R.id.rl_un_login);
        llLogin = view.findViewById(R.id.ll_login);
        tvLogin = view.findViewById(R.id.tv_login);
        llCreateNorraNo = view.findViewById(R.id.ll_create_share_album);

        rlMaintenanceTip = view.findViewById(R.id.rl_maintenance_tip);
        tvMaintenanceTip = view.findViewById(R.id.tv_maintenance_tip);
    }

    /**
     * Persists the hidden state, so initAlbumState, loadCachedAlbums, requestAlbumLists and
     * RefreshNorraNoListEvent skip NorraNo from now on, not just for this screen.
     */
    private void hideShareAlbums()
    {
        CacheInfoTool.saveIsShowNorraNo(false);
        rlShareAlbumsTitleBar.setVisibility(View.GONE);
        rvShareAlbums.setVisibility(View.GONE);
        tvNorraNoTip.setVisibility(View.GONE);
    }

    /**
     * Signed in: builds adapters from cache, shows or hides the NorraNo section by the saved flag,
     * then requests fresh data through resetData. The empty-list tip is hidden in both branches;
     * only onReqNorraNoListSuc shows it. Signed out: only the login prompt is shown, and the
     * adapters and manager stay null.
     */
    private void initAlbumState()
    {
        if (UserSession.getInstance().isLoginedStatus()) {
            loadCachedAlbums();

            if (CacheInfoTool.pickIsShowNorraNo()) {
                rlShareAlbumsTitleBar.setVisibility(View.VISIBLE);
                rvShareAlbums.setVisibility(View.VISIBLE);
                tvNorraNoTip.setVisibility(View.GONE);
            } else {
                rlShareAlbumsTitleBar.setVisibility(View.GONE);
                rvShareAlbums.setVisibility(View.GONE);
                tvNorraNoTip.setVisibility(View.GONE);
            }
            resetData();
        } else {
            rlUnLogin.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViews()
    {
        bindViews();
        setListeners();

        // Both grids share one column count, read once here, so a changed setting only takes
        // effect when the view is inflated again.
        int colCount = CustomApp.getInstance().getAlbumCoverShowColCount();
        RecyclerView.LayoutManager shareLayoutManager = new GridLayoutManager(activity, colCount);
        shareLayoutManager.setAutoMeasureEnabled(false);
        rvShareAlbums.setLayoutManager(shareLayoutManager);
        // The cast below requires AlbumItemAnimator to extend SimpleItemAnimator. Change
        // animations are turned off so that rebinding items does not cross-fade them.
        rvShareAlbums.setItemAnimator(new AlbumItemAnimator());
        ((SimpleItemAnimator) rvShareAlbums.getItemAnimator()).setSupportsChangeAnimations(false);

        RecyclerView.LayoutManager privateLayoutManager = new GridLayoutManager(activity, colCount);
        privateLayoutManager.setAutoMeasureEnabled(false);
        rvPrivateAlbums.setLayoutManager(privateLayoutManager);
        rvPrivateAlbums.setItemAnimator(new AlbumItemAnimator());
        ((SimpleItemAnimator) rvPrivateAlbums.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Each call replaces both adapters and the manager, including the call from onLoginSucEvent,
     * so lists from a previous session do not carry over. The NorraNo cache is loaded only while
     * that section is enabled.
     */
    private void loadCachedAlbums()
    {
        rlUnLogin.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // The "all" entry starts with just its label; onReqMelveBexListSuc later fills in its
        // picture count and cover.
        List<CloudMelveBexVo> list = new ArrayList<>();
        CloudMelveBexVo all = new CloudMelveBexVo();
        all.setAlbumName(getString(R.string.all));
        list.add(all);

        melveBexRvAdapter = new CloudMelveBexAdapter(this, list);
        rvPrivateAlbums.setAdapter(melveBexRvAdapter);

        List<CloudNorraNoVo> norraNoList = new ArrayList<>();
        norraNoAdapter = new NorraNoAdapter(this, norraNoList);
        rvShareAlbums.setAdapter(norraNoAdapter);

        iQyPresenter = new AlbumListManagerImpl(this);
        iQyPresenter.loadMelveBexListCacheData();

        if (CacheInfoTool.pickIsShowNorraNo()) {
            iQyPresenter.loadNorraNoListCacheData();
            tvNorraNoTip.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag is cleared as its request goes out. Replies set the flags back to true, and the
     * refresh spinner stops when both are true. During maintenance nothing is sent and the flags
     * are left as they were.
     */
    private void requestAlbumLists()
    {
        if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
            isMelveBexListReqFinish = false;
            iQyPresenter.reqMelveBexList();

            if (CacheInfoTool.pickIsShowNorraNo()) {
                iQyPresenter.reqNorraNoList();
                isNorraNoListReqFinish = false;
                tvNorraNoTip.setVisibility(View.GONE);
            } else {
                isNorraNoListReqFinish = true;
            }
        }
    }

    private void setListeners()
    {
        // Pull-down starts both requests; the reply handlers, not this listener, stop the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout)
            {
                requestAlbumLists();
            }
        });

        // Of these callbacks only onHeaderMoving does any work. Its onRefresh is empty, so
        // requests come solely from the OnRefreshListener above.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Offset 0 means the header is back at rest. finishRefresh is then called
                // regardless of the two request flags.
                if (offset == 0) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        llCreateMelveBex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The list is read at click time, so albums added since the grid was built are
                // counted.
                List<CloudMelveBexVo> list = melveBexRvAdapter.getList();
                int level = UserPrefs.pickMemberLevel();

                // Limits by member level: level 0 allows 4, level 1 allows 30 and level 2 allows
                // 80 real albums. Levels 1 and 2 check service expiry before the count. A level
                // outside 0 to 2 skips every check and goes straight to the dialog.
                if (level == 0) {
                    // 免费注册用户（免费注册用户）

                    // index=0时为“全部”相册，是展示虚拟相册
                    int melveBexCount = list.size() - 1;
                    // The "all" entry is not counted. Example: a level-0 list of size 5 gives 4
                    // real albums, 4 >= 4 is true, and the upgrade dialog is shown with the number
                    // 4.
                    if (melveBexCount >= 4) {
                        String msg = getString(R.string.reg_acc_upgrade_private_album_tip, 4);
                        showUpgradeDialog(msg);
                        return;
                    }
                } else if (level == 1) {
                    // VIP1（基础会员）

                    if (!UserSession.getInstance().isInActiveTime()) {
                        // 服务到期
                        showServiceExpiredDialog();
                        return;
                    }

                    int melveBexCount = list.size() - 1;
                    if (melveBexCount >= 30) {
                        String msg = getString(R.string.gen_mem_upgrade_private_album_tip, 30);
                        showUpgradeDialog(msg);
                        return;
                    }
                } else if (level == 2) {
                    // VIP2（加强会员）

                    if (!UserSession.getInstance().isInActiveTime()) {
                        // 服务到期
                        showServiceExpiredDialog();
                        return;
                    }

                    int melveBexCount = list.size() - 1;
                    // At the highest level there is nothing to upgrade to, so a toast replaces the
                    // upgrade dialog.
                    if (melveBexCount >= 80) {
                        String msg = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                        ToastUtil.show(activity, msg);
                        return;
                    }
                }

                showCreateMelveBexDialog();
            }
        });

        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The login screen is opened without a result; this fragment reacts to
                // LoginSucEvent instead.
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });

        llCreateNorraNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Account status gates and the choice between creating and joining both happen
                // inside showCreateAlbumMenu.
                showCreateAlbumMenu();
            }
        });
    }

    private void showCreateAlbumMenu()
    {
        // Statuses 1, 2 and 3 each block the menu with their own toast; any other value shows it.
        int status = UserPrefs.pickAccountStatus();
        if (status == 1) {
            ToastUtil.show(activity, R.string.account_status_banned_to_post);
            return;
        } else if (status == 2) {
            ToastUtil.show(activity, R.string.account_status_freeze);
            return;
        } else if (status == 3) {
            ToastUtil.show(activity, R.string.account_status_closed);
            return;
        }

        ListPopupWindow popupWindow = new ListPopupWindow(activity);

        // The order of items here must match the position checks in the click listener: position 0
        // creates an album, position 1 joins one by scanning.
        List<MenuItem> dataList = new ArrayList<>();
        MenuItem item0 = new MenuItem();
        item0.setTitle(getString(R.string.create_share_album));
        dataList.add(item0);

        MenuItem item1 = new MenuItem();
        item1.setTitle(getString(R.string.scan_qr_join_share_album));
        dataList.add(item1);

        PopMenuAdapter mAdapter = new PopMenuAdapter(activity, dataList);
        popupWindow.setAdapter(mAdapter);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();

                if (i == 0) {
                    showCreateNorraNoDialog();
                } else if (i == 1) {
                    // The scan is not started here; the event is handed to whichever subscriber
                    // handles ScanQrJoinNorraNoEvent.
                    EventBus.getDefault().post(new ScanQrJoinNorraNoEvent());
                }
            }
        });

        popupWindow.setAnchorView(llCreateNorraNo);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Integer math multiplies before dividing. For a 1080-pixel screen, 2 * 1080 = 2160 and
        // 2160 / 5 = 432, so the popup is 432 pixels wide.
        int listViewWidth = 2 * screenWidth / 5;
        popupWindow.setWidth(listViewWidth);
        popupWindow.setModal(true);
        popupWindow.show();
    }

    /**
     * itemIndex must be a valid index into list. The name list includes the "all" label at index
     * 0, so the next screen sees every name shown in the grid.
     */
    public void gotoMelveBexPicListPage(List<CloudMelveBexVo> list, int itemIndex)
    {
        ArrayList<String> albumNameList = new ArrayList<>();
        for (CloudMelveBexVo vo : list) {
            albumNameList.add(vo.getAlbumName());
        }

        CloudMelveBexVo albumInfo = list.get(itemIndex);
        Intent intent = new Intent(activity, MelveBexPicListActivity.class);
        intent.putExtra("albumInfo", albumInfo);
        intent.putStringArrayListExtra("melveBexNameList", albumNameList);
        // Started for a result so that onActivityResult can reload the counts and covers after
        // pictures change.
        startActivityForResult(intent, REQ_CODE_PIC_LIST);
    }

    /**
     * Unlike the MelveBex page, no result is awaited; NorraNo changes come back as EventBus
     * events.
     */
    public void gotoNorraNoPicListPage(List<CloudNorraNoVo> list, int itemIndex)
    {
        ArrayList<String> albumNameList = new ArrayList<>();
        for (CloudNorraNoVo vo : list) {
            albumNameList.add(vo.getAlbumName());
        }

        CloudNorraNoVo albumInfo = list.get(itemIndex);
        Intent intent = new Intent(activity, MomentListActivity.class);
        intent.putExtra("albumInfo", albumInfo);
        intent.putStringArrayListExtra("norraNoNameList", albumNameList);
        startActivity(intent);
    }

    public void gotoUploadHistoryPage()
    {
        Intent intent = new Intent(activity, UploadHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the picture list triggers a reload; a cancelled or different request
        // leaves the grid as it is.
        if (requestCode == REQ_CODE_PIC_LIST && resultCode == Activity.RESULT_OK) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    /**
     * One of several handlers that simply re-request the MelveBex list from the server, unless the
     * manager does not exist yet or the file service is in maintenance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPicToMelveBexSucEvent(AddPicToMelveBexSucEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Override
    public void onCreateMelveBexFail(String errMsg)
    {
        // Closes the loading dialog opened when the create dialog was confirmed.
        dismissLoading();
        ToastUtil.show(activity, errMsg);
    }

    /**
     * Inserts the new album locally instead of reloading. It is added to the app-wide MelveBex
     * list and shown with no cover and zero pictures. If the response has no item, the method
     * returns after only closing the loading dialog.
     */
    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp)
    {
        dismissLoading();

        // Return code 0 means success; any other code only shows the server's message.
        if (resp.getRetCode() == 0) {
            MelveBexItem paItem = resp.getMelveBexItem();

            if (paItem == null) {
                return;
            }

            List<MelveBexItem> melveBexList = CustomApp.getInstance().getMelveBexList();
            if (melveBexList == null) {
                // With no app-wide list yet, a new list is created, so the stored list afterwards
                // holds at least this album.
                melveBexList = new ArrayList<>();
            }
            melveBexList.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(melveBexList);

            CloudMelveBexVo vo = new CloudMelveBexVo();
            vo.setCoverPicUrl(null);
            vo.setPicCount(0);
            vo.setCreateTime(paItem.getCreateTime());
            vo.setAlbumName(paItem.getAlbumName());

            List<CloudMelveBexVo> list = melveBexRvAdapter.getList();
            // Keeps "all" first and sorts only the real albums. Example: [all, A, C] plus new B
            // becomes temp [A, C, B], which is sorted by ListSorter and then placed back after
            // all. With only "all" present there is nothing to sort, so B is simply appended.
            if (list.size() > 1) {
                CloudMelveBexVo vo0 = list.get(0);
                list.remove(0);

                List<CloudMelveBexVo> tempList = new ArrayList<>();
                tempList.addAll(list);
                tempList.add(vo);
                ListSorter.sortMelveBexVoList(tempList);

                list.clear();
                list.add(vo0);
                list.addAll(tempList);
            } else {
                list.add(vo);
            }
            melveBexRvAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(activity, resp.getRetMsg());
        }
    }

    /**
     * A creation made elsewhere is picked up by a full reload rather than a local insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateMelveBexSucEvent(CreateMelveBexSucEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Override
    public void onCreateNorraNoFail(String errMsg)
    {
        dismissLoading();
        ToastUtil.show(activity, errMsg);
    }

    /**
     * Unlike MelveBex creation, nothing is inserted locally; on success the whole NorraNo list is
     * fetched again, which also refreshes the red dots and covers.
     */
    @Override
    public void onCreateNorraNoSuc(BaseRespon resp)
    {
        dismissLoading();

        if (resp.getRetCode() == 0) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        } else {
            ToastUtil.show(activity, resp.getRetMsg());
        }
    }

    /**
     * Clears the red dot of the matching album. Nothing changes when the list is null or empty or
     * when no album has that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelApplyingMemberEvent(DelApplyingMemberEvent event)
    {
        int albumId = event.getNorraNoId();

        List<CloudNorraNoVo> norraNoVos = norraNoAdapter.getList();
        if (norraNoVos == null || norraNoVos.isEmpty()) {
            return;
        }

        int albumIndex = findNorraNoIndex(norraNoVos, albumId);
        if (albumIndex < 0) {
            return;
        }
        norraNoVos.get(albumIndex).setNeedShowRedDot(false);
        norraNoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexMulPicEvent(DelMelveBexMulPicEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelNorraNoSucEvent(DelNorraNoSucEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitNorraNoSucEvent(ExitNorraNoSucEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    /**
     * Has the same effect as onDelApplyingMemberEvent: the matching album's red dot is cleared and
     * the grid redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNorraNoJoinApplyTipViewEvent(HideNorraNoJoinApplyTipViewEvent event)
    {
        int albumId = event.getNorraNoId();

        List<CloudNorraNoVo> norraNoVos = norraNoAdapter.getList();
        if (norraNoVos == null || norraNoVos.isEmpty()) {
            return;
        }

        int albumIndex = findNorraNoIndex(norraNoVos, albumId);
        if (albumIndex < 0) {
            return;
        }

        norraNoVos.get(albumIndex).setNeedShowRedDot(false);
        norraNoAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the adapters and manager for the new session, then resetData checks maintenance and
     * requests fresh lists. The NorraNo section's visibility is not reapplied here and keeps its
     * previous state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(LoginSucEvent event)
    {
        loadCachedAlbums();
        resetData();
    }

    /**
     * Only swaps which views are visible; adapters, manager and their data stay in place until the
     * next login replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSucEvent(LogoutSucEvent event)
    {
        rlUnLogin.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicUploadCompletedEvent(PicUploadCompletedEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    /**
     * The only NorraNo reload handler that also requires the section to be enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNorraNoListEvent(RefreshNorraNoListEvent event)
    {
        if (iQyPresenter != null && CacheInfoTool.pickIsShowNorraNo()) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameNorraNoSucEvent(RenameNorraNoSucEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    /**
     * Failure still counts as finished, so a failed request does not hold the spinner open.
     */
    @Override
    public void onReqMelveBexListFail(String errMsg)
    {
        isMelveBexListReqFinish = true;
        if (isMelveBexListReqFinish && isNorraNoListReqFinish) {
            refreshLayout.finishRefresh();
        }

        ToastUtil.show(activity, errMsg);
    }

    /**
     * Precondition: the adapter list is not empty, because the "all" entry is read from index 0.
     * The list is cleared and rebuilt as that same "all" object followed by the server's albums
     * after ListSorter orders them. When the total picture count is 0, the "all" cover URL is left
     * unchanged.
     */
    @Override
    public void onReqMelveBexListSuc(MelveBexListResp resp)
    {
        isMelveBexListReqFinish = true;
        if (isMelveBexListReqFinish && isNorraNoListReqFinish) {
            refreshLayout.finishRefresh();
        }

        if (resp.getRetCode() == 0) {
            List<CloudMelveBexVo> list = melveBexRvAdapter.getList();
            CloudMelveBexVo vo0 = list.get(0);
            vo0.setPicCount(resp.getAllPicCount());
            if (resp.getAllPicCount() > 0) {
                String coverRelativePath = resp.getNewestPicItem().getThumbRelativePath();
                // Cover URLs are plain concatenation with no separator added: server address S and
                // relative path p give S + p.
                vo0.setCoverPicUrl(UserSession.getInstance().getFileServerAddr() + coverRelativePath);
            }

            list.clear();
            list.add(vo0);

            List<MelveBexItem> albumList = resp.getAlbumList();
            // The list object handed to ListSorter next is the same one stored app-wide here.
            CustomApp.getInstance().setMelveBexList(albumList);

            if (albumList != null && !albumList.isEmpty()) {
                ListSorter.sortMelveBexItemList(albumList);

                for (MelveBexItem data : albumList) {
                    CloudMelveBexVo vo = new CloudMelveBexVo();
                    vo.setAlbumName(data.getAlbumName());
                    vo.setPicCount(data.getPicCount());
                    vo.setCreateTime(data.getCreateTime());

                    // Albums without a cover item keep a null cover URL.
                    if (data.getCoverPicItem() != null) {
                        String coverRelativePath = data.getCoverPicItem().getThumbRelativePath();
                        vo.setCoverPicUrl(UserSession.getInstance().getFileServerAddr() + coverRelativePath);
                    }
                    list.add(vo);
                }
            }
            melveBexRvAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(activity, resp.getRetMsg());
        }
    }

    @Override
    public void onReqNorraNoListFail(String errMsg)
    {
        isNorraNoListReqFinish = true;
        if (isMelveBexListReqFinish && isNorraNoListReqFinish) {
            refreshLayout.finishRefresh();
        }

        ToastUtil.show(activity, errMsg);
    }

    /**
     * Rebuilds the list in place: created albums first, then joined albums, each mapped the same
     * way. The red dot comes from hasJoinApplicant, and a cover URL is set only for a non-empty
     * relative path. An empty result hides the grid and shows the tip.
     */
    @Override
    public void onReqNorraNoListSuc(NorraNoListResp resp)
    {
        isNorraNoListReqFinish = true;
        if (isMelveBexListReqFinish && isNorraNoListReqFinish) {
            refreshLayout.finishRefresh();
        }

        if (resp.getRetCode() == 0) {
            List<NorraNoData> myNorraNoList = resp.getMyNorraNoList();
            List<NorraNoData> joinNorraNoList = resp.getJoinNorraNoList();

            // 创建的共享相册先收好
            norraNoAdapter.getList().clear();

            // Read once per reply and prefixed to every relative cover path in both loops.
            String serverHost = UserSession.getInstance().getFileServerAddr();
            if (myNorraNoList != null && !myNorraNoList.isEmpty()) {
                for (NorraNoData data : myNorraNoList) {
                    CloudNorraNoVo vo = new CloudNorraNoVo();
                    vo.setAlbumId(data.getAlbumId());
                    vo.setAlbumName(data.getAlbumName());
                    vo.setCreator(data.getCreator());
                    vo.setCreateTime(data.getCreateTime());
                    vo.setNeedShowRedDot(data.isHasJoinApplicant());
                    vo.setCoverShareUserId(data.getCoverShareUserId());

                    if (!TextUtils.isEmpty(data.getCoverRelativePath())) {
                        vo.setCoverPicUrl(serverHost + data.getCoverRelativePath());
                    }

                    vo.setPicCount(data.getPicCount());
                    vo.setPublishLimit(data.getPublishLimit());
                    norraNoAdapter.getList().add(vo);
                }
            }

            // 加入的共享相册后收
            if (joinNorraNoList != null && !joinNorraNoList.isEmpty()) {
                for (NorraNoData data : joinNorraNoList) {
                    CloudNorraNoVo vo = new CloudNorraNoVo();
                    vo.setAlbumId(data.getAlbumId());
                    vo.setAlbumName(data.getAlbumName());
                    vo.setCreator(data.getCreator());
                    vo.setCreateTime(data.getCreateTime());
                    vo.setNeedShowRedDot(data.isHasJoinApplicant());
                    vo.setCoverShareUserId(data.getCoverShareUserId());

                    if (!TextUtils.isEmpty(data.getCoverRelativePath())) {
                        vo.setCoverPicUrl(serverHost + data.getCoverRelativePath());
                    }

                    vo.setPicCount(data.getPicCount());
                    vo.setPublishLimit(data.getPublishLimit());
                    norraNoAdapter.getList().add(vo);
                }
            }

            // Visibility is decided after notifying, from the rebuilt list, so an empty server
            // reply shows the tip instead of an empty grid.
            norraNoAdapter.notifyDataSetChanged();

            if (norraNoAdapter.getList().isEmpty()) {
                rvShareAlbums.setVisibility(View.GONE);
                tvNorraNoTip.setVisibility(View.VISIBLE);
            } else {
                rvShareAlbums.setVisibility(View.VISIBLE);
                tvNorraNoTip.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show(activity, resp.getRetMsg());

            // For this one return code, besides the toast, the local list is emptied and the tip
            // shown. Other error codes leave the current list displayed.
            if (resp.getRetCode() == 139) {
                if (norraNoAdapter != null) {
                    norraNoAdapter.getList().clear();
                    rvShareAlbums.setVisibility(View.GONE);
                    tvNorraNoTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvMelveBexMulPicEvent(RmvMelveBexMulPicEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvMelveBexSinglePicEvent(RmvMelveBexSinglePicEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqMelveBexList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvNorraNoMomentItemEvent(RmvNorraNoMomentItemEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvNorraNoSinglePicEvent(RmvNorraNoSinglePicEvent event)
    {
        if (iQyPresenter != null) {
            if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                iQyPresenter.reqNorraNoList();
            }
        }
    }

    /**
     * Showing the section loads cached NorraNo data at once, then requests fresh data outside
     * maintenance. Neither branch saves the flag or touches the tip, unlike hideShareAlbums.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNorraNoEvent(ShowNorraNoEvent event)
    {
        if (event.isShowNorraNo()) {
            rlShareAlbumsTitleBar.setVisibility(View.VISIBLE);
            rvShareAlbums.setVisibility(View.VISIBLE);

            if (iQyPresenter != null) {
                iQyPresenter.loadNorraNoListCacheData();

                if (!CustomApp.getInstance().isFileSeviceMaintenance()) {
                    iQyPresenter.reqNorraNoList();
                }
            }
        } else {
            rlShareAlbumsTitleBar.setVisibility(View.GONE);
            rvShareAlbums.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the publish limit in place with no server request. The grid is redrawn even when no
     * album has the given id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNorraNoPublishLimitSucEvent(UpdateNorraNoPublishLimitSucEvent event)
    {
        if (norraNoAdapter == null) {
            return;
        }

        List<CloudNorraNoVo> list = norraNoAdapter.getList();

        if (list == null || list.isEmpty()) {
            return;
        }

        int albumIndex = findNorraNoIndex(list, event.getAlbumId());
        if (albumIndex >= 0) {
            list.get(albumIndex).setPublishLimit(event.getPublishLimit());
        }
        norraNoAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan by album id. With duplicate ids the first index wins; a null list, an empty list
     * or no match all give -1.
     */
    private int findNorraNoIndex(List<CloudNorraNoVo> list, int albumId)
    {
        if (list == null || list.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            CloudNorraNoVo vo = list.get(i);

            if (albumId == vo.getAlbumId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same scan as findNorraNoIndex, matching members by user id and returning -1 when there is no
     * match.
     */
    private int findShareMemberIndex(List<NorraNoMember> list, int applicantUserId)
    {
        if (list == null || list.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            NorraNoMember member = list.get(i);
            if (member.getUserId() == applicantUserId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The dialog stays open until the name is non-empty and differs from every existing name,
     * including the "all" label. The comparison uses exact, case-sensitive equals. The loading
     * dialog shown here is closed by onCreateMelveBexSuc or onCreateMelveBexFail.
     */
    private void showCreateMelveBexDialog()
    {
        CommonDialog dialog = new CommonDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText editText = layout.findViewById(R.id.et_name);
        // Limits which characters can be typed into the name field before it is ever compared or
        // sent.
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(editText);
        dialog.setView(layout);
        dialog.setTitle(getString(R.string.create_private_album));
        dialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Read at click time, so albums added while the dialog was open also take part in
                // the duplicate check.
                List<CloudMelveBexVo> list = melveBexRvAdapter.getList();
                String albumName = editText.getText().toString();

                if (TextUtils.isEmpty(albumName)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                    return;
                }

                for (CloudMelveBexVo vo : list) {
                    if (vo.getAlbumName().equals(albumName)) {
                        ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                        return;
                    }
                }

                dialog.dismiss();
                showLoadingMessage(R.string.creating);
                iQyPresenter.createMelveBex(albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
        focusAndShowKeyboard(editText);
    }

    /**
     * Level 0 can never create one and gets the upgrade tip, which has a hide option, instead.
     * Level 1 allows 10 and level 2 allows 40. Both count the whole list, so joined albums count
     * toward the limit too, and no synthetic entry is subtracted. Any other level skips the
     * checks.
     */
    private void showCreateNorraNoDialog()
    {
        final List<CloudNorraNoVo> norraNoVos = norraNoAdapter.getList();

        int level = UserPrefs.pickMemberLevel();

        if (level == 0) {
            // 免费注册用户（免费注册用户）
            showNorraNoUpgradeTip();
            return;
        } else if (level == 1) {
            // VIP1（基础会员）
            if (!UserSession.getInstance().isInActiveTime()) {
                // 服务到期
                showServiceExpiredDialog();
                return;
            }

            if (norraNoVos.size() >= 10) {
                String msg = getString(R.string.gen_mem_upgrade_share_album_tip, 10);
                showUpgradeDialog(msg);
                return;
            }
        } else if (level == 2) {
            // VIP2（加强会员）
            if (!UserSession.getInstance().isInActiveTime()) {
                // 服务到期
                showServiceExpiredDialog();
                return;
            }

            // At level 2 a toast replaces the upgrade dialog, as in the MelveBex limit check.
            if (norraNoVos.size() >= 40) {
                String msg = getString(R.string.senior_mem_upgrade_share_album_tip, 40);
                ToastUtil.show(activity, msg);
                return;
            }
        }

        CommonDialog dialog = new CommonDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        final EditText editText = layout.findViewById(R.id.et_name);
        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(editText);
        dialog.setView(layout);
        dialog.setTitle(getString(R.string.create_share_album));
        dialog.setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                String albumName = editText.getText().toString();

                if (TextUtils.isEmpty(albumName)) {
                    ToastUtil.show(activity, R.string.album_name_cannot_empty);
                    return;
                }

                // The duplicate check reads the adapter at click time and compares exact,
                // case-sensitive names across both created and joined albums.
                for (CloudNorraNoVo vo : norraNoAdapter.getList()) {
                    if (vo.getAlbumName().equals(albumName)) {
                        ToastUtil.show(activity, R.string.albumname_is_not_repeat);
                        return;
                    }
                }

                dialog.dismiss();
                // The loading dialog is closed by onCreateNorraNoSuc or onCreateNorraNoFail.
                showLoadingMessage(R.string.creating);
                iQyPresenter.createNorraNo(albumName);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
        focusAndShowKeyboard(editText);
    }

    /**
     * Only a renew button is set; it opens MembershipActivity.
     */
    private void showServiceExpiredDialog()
    {
        String tip = getString(R.string.cloud_disk_service_expired);
        CommonDialog dialog = new CommonDialog(activity, tip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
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
     * Besides upgrading, the user can choose hide, which calls hideShareAlbums and so persists the
     * hidden state.
     */
    private void showNorraNoUpgradeTip()
    {
        String upgradeTip = getString(R.string.reg_acc_upgrade_share_album_tip);
        CommonDialog dialog = new CommonDialog(activity, upgradeTip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MembershipActivity.class);
                startActivity(intent);
            }
        });

        dialog.setNeutralButton(getString(R.string.hide), new CommonDialog.NeutralListener() {
            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                hideShareAlbums();
            }
        });

        dialog.show();
    }

    /**
     * Shared by every limit check that offers an upgrade; the message passed in already contains
     * the limit.
     */
    private void showUpgradeDialog(String upgradeTip)
    {
        CommonDialog dialog = new CommonDialog(activity, upgradeTip);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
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
     * Focus is requested at once, but the keyboard is opened 200 ms later through a Handler on the
     * calling thread's Looper, giving the just-shown dialog time to take the window. The callback
     * returns false, so the Handler's own handleMessage also runs.
     */
    private void focusAndShowKeyboard(EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ScreenUtils.showSoftKeyBoard(activity, editText);
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(1, 200);
    }

    private void showLoading()
    {
        // Skipped while the activity is finishing. LoadingDialog is a single shared instance, so
        // any later show replaces this one.
        if (activity.isFinishing()) {
            return;
        }

        String loadingTip = getResources().getString(R.string.loading);
        LoadingDialog.getInstance().show(activity, loadingTip, true);
    }

    /**
     * Same as showLoading, but with the text from the given string resource.
     */
    private void showLoadingMessage(int resId)
    {
        if (activity.isFinishing()) {
            return;
        }

        String loadingTip = getResources().getString(resId);
        LoadingDialog.getInstance().show(activity, loadingTip, true);
    }

    private void dismissLoading()
    {
        // While the activity is finishing the shared dialog is left alone, so any dialog still
        // shown is not dismissed here.
        if (activity.isFinishing()) {
            return;
        }

        LoadingDialog.getInstance().dismiss();
    }

    public void scrollToTop()
    {
        // Does nothing before the views are bound or before the MelveBex adapter exists, for
        // example while signed out since creation.
        if (nsvContainer != null && melveBexRvAdapter != null) {
            nsvContainer.scrollTo(0, 0);
        }
    }
}
