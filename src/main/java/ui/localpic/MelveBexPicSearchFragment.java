/*
 * Shows album pictures found by a keyword or location search in date groups, loads more pages as
 * the list is scrolled to its end, and runs batch actions on the pictures the user checks. A
 * presenter built in searchKeywords or radarSearch does the network work. It answers through the
 * MelveBexListener callbacks, which update the adapter's list of PicDateGroup. When that list is
 * built from a non-empty result it ends with one empty group, and loadMore and the append branch
 * of onQueryMelveBexPicListSuc depend on that. Selection is kept as flags on the groups and items,
 * so each selection method edits the list and then redraws the adapter. Deleting takes two
 * requests and sharing takes two, and fields carry their inputs from one request to the next.
 */
package ui.localpic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddPicToMelveBexSucEvent;
import com.mx.brivotor.events.CreateMelveBexSucEvent;
import com.mx.brivotor.events.DelMelveBexMulPicEvent;
import com.mx.brivotor.events.DelMelveBexSinglePicEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.RefreshNorraNoListEvent;
import com.mx.brivotor.events.ScanCloudPicDetailEvent;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.pic.CheckPicListExistStatusResp;
import com.mx.brivotor.net.bean.resp.pic.CreateMelveBexResp;
import com.mx.brivotor.net.bean.resp.pic.PicExistStatusItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import account.UserSession;

import popup.AddToAlbumPopup;
import popup.AlbumItem;

import app.album.callback.MelveBexListener;
import app.album.presenter.AlbumPresenter;
import app.album.presenter.AlbumPresenterImpl;
import app.backup.BackupedPicDao;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.localalbum.FileListStats;
import app.location.ExpandablePosition;
import app.media.util.AlbumNameInputFilter;
import app.prefs2.AlbumPrefs;
import app.prefs2.UserPrefs;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.search.SearchCriteria;
import app.share.adapter.SharePopupWindow;
import app.ui2.ToastUtil;
import app.util.ListPositionUtils;
import app.util.RecyclerViewUtils;
import app.util.ScreenUtils;

import cloud.tellerel.ui.MelveBexGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter created in searchKeywords or radarSearch reports its results back through the
 * MelveBexListener callbacks below. Those callbacks are where isRequestingData is cleared and the
 * loading dialog is hidden.
 */
public class MelveBexPicSearchFragment extends Fragment implements MelveBexListener {



    /**
     * Set in onCreateView by casting getActivity(), so this fragment can only be hosted by a
     * SearchPicActivity; any other host makes the cast throw ClassCastException.
     */
    private SearchPicActivity activity;
    /**
     * Inflated once and kept across onCreateView calls, so the views found in initViews stay valid
     * for the fragment's whole life.
     */
    private View view;
    /**
     * Visible while the first page of a search is loading. onQueryMelveBexPicListSuc always hides
     * it, and onQueryMelveBexPicListFail swaps it for rlEmpty only if it is still showing.
     */
    private LinearLayout llLoading;

    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlEmpty;

    private FastScrollRecyclerView rvPics;
    private MelveBexGroupAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to true in loadMore just before a page request and cleared by both query callbacks, so
     * further bottom-of-list scroll events cannot start a second page request while one is
     * pending.
     */
    private boolean isRequestingData = false;
    /**
     * Created lazily by searchKeywords or radarSearch. loadMore and the batch actions call it
     * directly, so one of those two searches must have run first.
     */
    private AlbumPresenter iPrivatePicSearchPresenter;
    /**
     * Stored by searchKeywords so that loadMore can send the same year, location, festival and
     * keyword filters for each following page.
     */
    private SearchCriteria picSearchKeywords;

    private RelativeLayout rlUnlogin;
    private TextView tvLogin;



    /**
     * Needs view to be inflated already. Called only from setupViews, before any listener is
     * attached.
     */
    private void initViews() {
        llLoading = view.findViewById(R.id.ll_loading);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rlEmpty = view.findViewById(R.id.rl_empty);

        rvPics = view.findViewById(R.id.rv_pics);
        rlUnlogin = view.findViewById(R.id.rl_un_login);
        tvLogin = view.findViewById(R.id.tv_login);
    }

    /**
     * When the user is not logged in, this only shows rlUnlogin and sends no request, so adapter
     * stays null and the null-adapter guards elsewhere return early. Search mode 0 runs
     * searchKeywords and mode 1 runs radarSearch; any other value sends nothing.
     */
    private void loadInitialData() {

        if (!UserSession.getInstance().isLoginedStatus()) {
            rlUnlogin.setVisibility(View.VISIBLE);
            return;
        } else {
            rlUnlogin.setVisibility(View.GONE);
        }

        if (activity.getSearchMode() == 0) {
            searchKeywords();
        } else if (activity.getSearchMode() == 1) {
            radarSearch();
        }


    }

    /**
     * initViews has to run before setListeners, because the listeners are attached to
     * refreshLayout, rvPics and tvLogin. The layout manager is kept in a field because onScrolled
     * and the scroll-to-group code read it.
     */
    private void setupViews() {


        initViews();
        setListeners();
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPics.setLayoutManager(linearLayoutManager);


    }



    private void scrollToTop() {

    }


    /**
     * Requests the next page. It returns early with no adapter, after the adapter reports that all
     * data has loaded, or while a request is already pending. The resume point is the last picture
     * of the last real group.
     */
    private void loadMore() {

        if (adapter == null) {
            return;
        }
        if (adapter.isAllPicDataLoadCompleted()) {
            return;
        }
        if (isRequestingData) {
            return;
        }

        List<PicDateGroup> picsVoList = adapter.getList();
        // One entry or fewer means there is no real group, only the empty trailing group or
        // nothing at all, so there is no picture to resume after.
        if (picsVoList.size() <= 1) {
            return;
        }

        // The last entry is the empty group appended in onQueryMelveBexPicListSuc, so the last
        // real group sits at size - 2. For [A, B, empty] with size 3, vo is B and the cursor is
        // B's last picture.
        PicDateGroup vo = picsVoList.get(picsVoList.size() - 2);
        List<MelveBexPicItem> childList = vo.getMelveBexPicVos();
        String lastPicEncodeName = childList.get(childList.size() - 1).getPicEncodeName();

        //判断当前请求的是关键词搜索还是雷达搜索
        isRequestingData = true;


        // The group vo and the picture name tell the presenter where to resume. Mode 0 sends the
        // stored keyword filters and mode 1 sends the activity's current coordinates.
        if (activity.getSearchMode() == 0) {

            List<Integer> yearList = picSearchKeywords.getYearList();
            List<String> locationNameList = picSearchKeywords.getLocationNameList();
            List<String> festivalNameList = picSearchKeywords.getFestivalNameList();
            List<String> remarkList = picSearchKeywords.getOtherKeywordList();
            // The second argument is null here, as it is in the first-page call in searchKeywords.
            // Only the group and the cursor differ from that call.
            iPrivatePicSearchPresenter.searchMelveBexPicList(vo, null, lastPicEncodeName, yearList, locationNameList, festivalNameList, remarkList);
        } else if (activity.getSearchMode() == 1) {

            //更新数据
            iPrivatePicSearchPresenter.radarsearchMelveBexPicList(vo, lastPicEncodeName, activity.getLongitude(), activity.getLatitude());
        }

    }

    private void showLoading(String title) {
        if (activity.isFinishing()) {
            return;
        }
        if (title == null) {
            title = getResources().getString(R.string.loading);
        }
        LoadingDialog.getInstance().show(activity, title, true);
    }

    /**
     * Does nothing once the activity is finishing, so the shared LoadingDialog is not touched
     * while its activity closes.
     */
    private void hideLoading() {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialog.getInstance().dismiss();

    }



    /**
     * Set by onStartSwipe. The first onSwipe afterwards copies that item's state into
     * isSwipeStartItemChecked and then clears this flag, so the state is read only once per
     * gesture.
     */
    private boolean isSwipeStartRecord = false;
    /**
     * The state of the first item in a swipe. If it was checked, every item the swipe passes over
     * is unchecked; if it was unchecked, they are all checked. Starting on a checked item and
     * swiping across four items therefore leaves all five unchecked.
     */
    private boolean isSwipeStartItemChecked = false;

    private void setListeners() {



        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final @NonNull RefreshLayout refreshLayout) {


            }

        });

        // Only onHeaderMoving does anything. When the header springs back to offset 0,
        // finishRefresh is called so the layout does not stay in its refreshing state after a
        // pull.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

                if (offset == 0) {
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int footerHeight, int maxDragHeight) {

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




        // Loads the next page when scrolling stops at the bottom, and shows or hides the
        // activity's top bar according to the scroll direction.
        rvPics.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated in onScrolled and read in onScrollStateChanged. It stays 0 until the first
            // scroll with a non-empty list.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // getChildCount counts the views currently laid out, not the adapter items; here
                // it only ensures something is on screen. itemCount includes the empty trailing
                // group, so with 5 items, a last visible position of 4 triggers loadMore.
                int totalItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // 判断是否已停止滑动且到达底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && totalItemCount > 0 && lastVisiblePosition >= itemCount - 1) {

                    //滑动到底部
                    loadMore();



                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll step, so empty or missing data returns before
                // lastVisiblePosition is read.
                if (adapter.getList() == null) {
                    return;
                }
                if (adapter.getList().isEmpty()) {
                    return;
                }
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // While selection mode is on, the top bar is left alone. Only the first group is
                // checked, because the methods that switch the mode change every group together.
                if (adapter.getList().get(0).isSelModel()) {
                    return;
                }

                // Scrolling up (dy < 0) shows the bar and scrolling down by more than 2 pixels
                // hides it. Steps of 0 to 2 change nothing, so small movements do not make the bar
                // flicker.
                if (dy < 0) {

                    activity.showTopBarLayout();
                } else if (dy > 2) {
                    activity.hideTopBarLayout();
                }
            }
        });


        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the login request on the event bus for any subscriber, then closes the
                // search screen.
                EventBus.getDefault().post(new GotoLoginPageEvent());
                activity.finish();
            }
        });



    }

    /**
     * 全选文本框单击事件
     */
    private void selectAllInGroup(int grpPosi) {
        // Marks the group as all-selected even when it has no children. Each child is checked and
        // shows its checkbox, and only that group's row is redrawn. The count sent to the activity
        // covers all groups, not just this one.
        List<PicDateGroup> picsVoList = adapter.getList();
        List<MelveBexPicItem> childList;

        picsVoList.get(grpPosi).setSelAll(true);
        childList = picsVoList.get(grpPosi).getMelveBexPicVos();
        if (childList == null) {
            return;
        }
        for (MelveBexPicItem vo : childList) {
            vo.setSel(true);
            vo.setShowChk(true);
        }



        adapter.notifyItemChanged(grpPosi);

        int len = countSelectedPics();

        activity.setPrivatePicListSelCount(len);
    }

    /**
     * 长按图片切换批量选择模式
     */
    private void toggleBatchSelect(int grpPosi, int chdPosi) {
        // A long press leaves selection mode if the pressed group is in it, and enters selection
        // mode otherwise. In both cases every group is changed and the whole list is redrawn.
        List<PicDateGroup> picsVoList = adapter.getList();
        int len;
        if (picsVoList.get(grpPosi).isSelModel()) {
            activity.hideBatchProcessLayout();
            //还原默认状态
            len = 0;

            // On leaving selection mode every item is set back to selected with its checkbox
            // hidden, the same state resetData produces. len counts all items, so groups of 3 and
            // 2 report 5.
            for (PicDateGroup group : picsVoList) {
                group.setSelModel(false);
                group.setSelAll(true);
                List<MelveBexPicItem> childList = group.getMelveBexPicVos();
                if (childList == null) {
                    continue;
                }
                for (MelveBexPicItem picItem : childList) {
                    len++;
                    picItem.setSel(true);
                    picItem.setShowChk(false);
                }
            }

        } else {
            // On entering selection mode only the long-pressed picture is checked. Every other
            // checkbox is shown unchecked, and len ends at 1.
            activity.showBatchProcessLayout();
            //进入到选中该图片的全选状态
            List<MelveBexPicItem> childList;
            len = 0;
            int picSize;
            int otherPicSize;
            for (int i = 0, size = picsVoList.size(); i < size; i++) {
                picsVoList.get(i).setSelModel(true);
                childList = picsVoList.get(i).getMelveBexPicVos();
                //只有一个的，且当前选中的是自己的全选为true；
                // 只有一个的，且当前选中的不是自己的全选为false
                //有多个的，都需要设置为全选false
                if (childList == null) {
                    continue;
                }
                // A group is marked all-selected only when it has exactly one picture and is the
                // pressed group. For a one-picture group at the pressed position this is true; for
                // a three-picture group it is false, because only one of its three pictures is
                // checked.
                if(childList.size() == 1) {
                    if(i == grpPosi) {
                        picsVoList.get(i).setSelAll(true);
                    } else {
                        picsVoList.get(i).setSelAll(false);
                    }
                } else {
                    picsVoList.get(i).setSelAll(false);
                }

                // In the pressed group, only the child at chdPosi is checked and counted. Children
                // of the other groups show their checkbox and are left unchecked.
                if(i == grpPosi) {
                    picSize = childList.size();
                    for (int j = 0 ; j < picSize ; j++) {
                        childList.get(j).setShowChk(true);
                        if(j == chdPosi) {
                            childList.get(j).setSel(true);
                            len++;
                        } else {
                            childList.get(j).setSel(false);
                        }
                    }
                } else {
                    otherPicSize = childList.size();
                    for (int j = 0 ; j < otherPicSize ; j++) {
                        childList.get(j).setShowChk(true);
                        childList.get(j).setSel(false);
                    }
                }


            }

        }


        List<MelveBexPicItem> grpPicList = picsVoList.get(grpPosi).getMelveBexPicVos();
        if (grpPicList != null) {
            for(MelveBexPicItem vo : grpPicList) {
                vo.isSel();
            }
        }

        if (len > 0) {
            activity.setPrivatePicListSelCount(len);
        } else {
            activity.setPrivatePicListSelCount(len);
        }


        // The loop above changed the mode and checkboxes of every group, so a full redraw is
        // needed, not a single-row update.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets one child's checked state, then counts the checked children in its group to decide the
     * group's all-selected flag. That flag goes to updateInnerItem together with the item, and the
     * total over all groups is then sent to the activity.
     */
    private void updateChildSelection(int grpPosi, int chdPosi, boolean isSel) {
        List<PicDateGroup> groupList = adapter.getList();
        List<MelveBexPicItem> childList;
        if (groupList.get(grpPosi).getMelveBexPicVos() == null) {
            return;
        }



        MelveBexPicItem itemVo;

        itemVo = groupList.get(grpPosi).getMelveBexPicVos().get(chdPosi);
        itemVo.setSel(isSel);

        MelveBexPicItem picItem = groupList.get(grpPosi).getMelveBexPicVos().get(chdPosi);
        picItem.setSel(isSel);

        childList = groupList.get(grpPosi).getMelveBexPicVos();
        int selCount = 0;
        for (MelveBexPicItem vo : childList) {
            if (vo.isSel()) {
                selCount++;
            }
        }
        //所有子项都被选中了
        if (selCount == childList.size()) {
            groupList.get(grpPosi).setSelAll(true);
            //全选

            adapter.updateInnerItem(true, grpPosi, chdPosi, itemVo);

        } else {
            groupList.get(grpPosi).setSelAll(false);

            adapter.updateInnerItem(false, grpPosi, chdPosi, itemVo);
        }

        //更新选中文本

        int len = countSelectedPics();
        activity.setPrivatePicListSelCount(len);
    }

    /**
     * 添加到私密相册
     */
    private AddToAlbumPopup addToMelveBexPop;

    /**
     * The popup is anchored to the activity's container. An item of type 0 adds the checked
     * pictures to that existing album, and an item of type 1 opens the dialog that creates a new
     * album.
     */
    public void addToMelveBex() {

        addToMelveBexPop = new AddToAlbumPopup(activity, "全部");
        addToMelveBexPop.showMenu(activity.getRlContainer(), new AddToAlbumPopup.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(AlbumItem vo) {

                int itemType = vo.getItemType();
                if (itemType == 0) {

                    addSelectedToAlbum(vo.getMelveBexItem().getAlbumName());
                } else if (itemType == 1) {
                    showCreateAlbumDialog();

                }
            }
        });
    }

    /**
     * The button closes the dialog and, if it is open, the add-to-album popup, and then opens
     * MembershipActivity.
     */
    private void showRenewDialog() {
        String strCont = getString(R.string.cloud_disk_service_expired);

        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog
                .setTitle(getResources().getString(R.string.tip))
                .setPositiveButton(R.string.goto_renew, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        if (addToMelveBexPop != null) {
                            addToMelveBexPop.dismiss();
                        }


                        Intent intent = new Intent(activity, MembershipActivity.class);
                        startActivity(intent);

                    }
                }).show();
    }


    /**
     * Works like showRenewDialog but shows the message it is given, which showCreateAlbumDialog
     * builds from the limit the user has reached.
     */
    private void showUpgradeDialog(String strCont) {

        CommonDialog commonDialog = new CommonDialog(activity, strCont);
        commonDialog
                .setTitle(getResources().getString(R.string.tip))
                .setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        if (addToMelveBexPop != null) {
                            addToMelveBexPop.dismiss();
                        }

                        Intent intent = new Intent(activity, MembershipActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }



    /**
     * Focus is set at once. The soft keyboard is asked for 200 ms later through a Handler on the
     * calling thread's looper; showCreateAlbumDialog calls this right after it shows the dialog.
     */
    private void showKeyboard(final EditText editText) {
        //设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //显示软键盘
                ScreenUtils.showSoftKeyBoard(activity, editText);
                return false;
            }
        });
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    private void showToast(String errMsg) {
        ToastUtil.show(activity, errMsg);
    }

    private void showToastWithResId(int strResId) {
        ToastUtil.show(activity, strResId);
    }

    /**
     * 添加到相册
     */
    private void addSelectedToAlbum(String albumName) {
        // Collects every item whose isSel is true, whether or not its checkbox is shown. This
        // differs from deletePics and countPicListSizeAndSelPicListLen, which also require
        // isShowChk.
        List<PicDateGroup> picsVoList = adapter.getList();
        if (picsVoList == null || picsVoList.isEmpty()) {
            return;
        }

        List<MelveBexPicItem> childList;
        List<String> picEncodeNameList = new ArrayList<>();
        for (PicDateGroup group : picsVoList) {
            childList = group.getMelveBexPicVos();
            if (childList == null) {
                continue;
            }
            for (MelveBexPicItem picItem : childList) {
                if (picItem.isSel()) {
                    picEncodeNameList.add(picItem.getPicEncodeName());
                }
            }
        }


        // Nothing is checked, so a toast is shown and no request is sent. The popup stays open.
        if (picEncodeNameList.isEmpty()) {

            ToastUtil.show(activity, R.string.please_choose);
            return;
        }

        iPrivatePicSearchPresenter.addPicToMelveBex(picEncodeNameList, albumName);
    }

    /**
     * 全部取消文本框单击事件
     */
    private void deselectAllInGroup(int grpPosi) {
        // Mirrors selectAllInGroup. Every child in the group is unchecked but keeps its checkbox
        // visible, so the group stays in selection mode.
        List<PicDateGroup> picsVoList = adapter.getList();
        List<MelveBexPicItem> childList;

        picsVoList.get(grpPosi).setSelAll(false);
        childList = picsVoList.get(grpPosi).getMelveBexPicVos();
        if (childList == null) {
            return;
        }
        for (MelveBexPicItem vo : childList) {
            vo.setSel(false);
            vo.setShowChk(true);
        }



        adapter.notifyItemChanged(grpPosi);

        int len = countSelectedPics();
        if (len > 0) {
            activity.setPrivatePicListSelCount(len);
        } else {
            activity.setPrivatePicListSelCount(len);
        }
    }

    /**
     * Counts isSel over all groups without looking at isShowChk. Groups whose list is null add
     * nothing.
     */
    private int countSelectedPics() {
        int len = 0;
        List<MelveBexPicItem> childList;
        for (PicDateGroup group : adapter.getList()) {
            childList = group.getMelveBexPicVos();
            if (childList == null) {
                continue;
            }

            for (MelveBexPicItem picItem : childList) {


                if (picItem.isSel()) {
                    len++;
                }
            }
        }
        return len;
    }

    private void showCreateAlbumDialog() {


        // A missing album list counts as zero albums for the limit checks below.
        List<MelveBexItem> albumVoList = CustomApp.getInstance().getMelveBexList();
        if (albumVoList == null) {
            albumVoList = new ArrayList<>();
        }
        int mLevel = UserPrefs.pickMemberLevel();
        // Each member level has its own album limit. Level 0 stops at 4 albums, so a fifth shows
        // the upgrade dialog. Levels 1 and 2 first require an active membership, then stop at 30
        // and at 80 albums. Any other level has no check here.
        if (mLevel == 0) {


            if (albumVoList.size() >= 4) {
                showUpgradeDialog(getString(R.string.reg_acc_upgrade_private_album_tip, 4));
                return;
            }
        } else if (mLevel == 1) {
            if (!UserSession.getInstance().isInActiveTime()) {
                showRenewDialog();
                return;
            }
            if (albumVoList.size() >= 30) {
                showUpgradeDialog(getString(R.string.gen_mem_upgrade_private_album_tip, 30));
                return;
            }
        } else if (mLevel == 2) {

            if (!UserSession.getInstance().isInActiveTime()) {
                showRenewDialog();
                return;
            }
            if (albumVoList.size() >= 80) {
                String alert = getString(R.string.senior_mem_upgrade_private_album_tip, 80);
                ToastUtil.show(activity, alert);
                return;
            }
        }


        CommonDialog editTxtDialog;




        // The dialog's content view is inflated with no parent, and the name field in it gets
        // AlbumNameInputFilter's restriction before the dialog is shown.
        editTxtDialog = new CommonDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_create_new_album, null);
        EditText et = view.findViewById(R.id.et_name);

        AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(et);

        editTxtDialog.setView(view);
        editTxtDialog
                .setTitle(getString(R.string.create_private_album))
                .setPositiveButton(R.string.create, new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // An empty name, or a name exactly equal (String.equals) to one in the
                        // app's cached album list, returns before dismiss, so the dialog stays
                        // open for another try.
                        String albumName = et.getText().toString();
                        if (TextUtils.isEmpty(albumName)) {

                            ToastUtil.show(activity, R.string.album_name_cannot_empty);
                            return;
                        }


                        List<MelveBexItem> albumVoList = CustomApp.getInstance().getMelveBexList();
                        if (albumVoList != null && albumVoList.size() > 0) {
                            for (MelveBexItem vo : albumVoList) {
                                if (vo.getAlbumName().equals(albumName)) {

                                    ToastUtil.show(activity, R.string.albumname_is_not_repeat);

                                    return;
                                }
                            }
                        }

                        ScreenUtils.hideSoftKeyBoard(activity);

                        dialog.dismiss();

                        // The keyboard is hidden and the dialog closed before the request. The
                        // result arrives in onCreateMelveBexSuc or onCreateMelveBexFail.
                        iPrivatePicSearchPresenter.createMelveBex(albumName);

                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {

                ScreenUtils.hideSoftKeyBoard(activity);
                dialog.dismiss();
            }
        });

        editTxtDialog.show();
        // Called after show(), so the keyboard request that showKeyboard delays comes after the
        // dialog has been asked to appear.
        showKeyboard(et);

    }

    /**
     * 统计图片总数及选中图片的总大小
     */
    public FileListStats countPicListSizeAndSelPicListLen() {
        // Counts every picture in the list but sums file sizes only for pictures whose checkbox is
        // both shown and checked. For two groups of 2 with one checked 300-byte item, the count is
        // 4 and the length is 300.
        List<PicDateGroup> picsVoList = adapter.getList();
        FileListStats vo = new FileListStats();
        List<MelveBexPicItem> childList;
        int totalCount = 0;
        long selPicFileListLen = 0;

        for (PicDateGroup groupVo : picsVoList) {
            childList = groupVo.getMelveBexPicVos();
            if (childList == null) {
                continue;
            }
            for (MelveBexPicItem itemVo : childList) {
                ++totalCount;


                if (itemVo.isShowChk() && itemVo.isSel()) {
                    selPicFileListLen += itemVo.getFileLen();
                }
            }
        }
        vo.setCount(totalCount);
        vo.setFileListLen(selPicFileListLen);
        return vo;

    }

    /**
     * Holds the encode names of a delete that is in progress. deletePics reuses the same list
     * object, clearing and refilling it each time.
     */
    private List<String> needDelEncodeNameList;

    /**
     * 删除私密相册照片
     */
    public void deletePics() {
        // Only pictures with a visible, checked box are deleted. An empty selection and a
        // selection over the limit each stop with a toast before any dialog appears.
        List<PicDateGroup> picsVoList = adapter.getList();
        if (picsVoList == null || picsVoList.isEmpty()) {

            return;
        }
        // Kept as a field because the two-step delete reads it again in
        // onRmvPicFromeAllNorraNoSuc and onDeleteMelveBexPicSuc. Starting another delete
        // before those return would clear it.
        if (needDelEncodeNameList == null) {
            needDelEncodeNameList = new ArrayList<>();
        } else {
            needDelEncodeNameList.clear();
        }
        List<MelveBexPicItem> childList;


        for (PicDateGroup groupVo : picsVoList) {
            childList = groupVo.getMelveBexPicVos();
            if (childList == null) {
                continue;
            }
            for (MelveBexPicItem itemVo : childList) {

                if (itemVo.isShowChk() && itemVo.isSel()) {
                    needDelEncodeNameList.add(itemVo.getPicEncodeName());

                }
            }
        }
        if (needDelEncodeNameList.isEmpty()) {

            showToastWithResId(R.string.please_choose);
            return;
        }
        //删除文件不能超过50个
        if (needDelEncodeNameList.size() > 50) {

            // Exactly 50 pictures pass the check above; 51 stop here with the limit message.
            showToastWithResId(R.string.delete_file_list_count_limit_tip);
            return;
        }

        //提示用户
        String tipTxt = getString(R.string.del_private_album_img_tip);
        Dialog dialog = new CommonDialog(activity, tipTxt).setTitle("删除");


        dialog.setCancelable(true);
        ((CommonDialog) dialog).setPositiveButton(getResources().getString(R.string.delete), new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {

                dialog.dismiss();
                // Once the user confirms, the loading dialog stays up across both requests. It is
                // hidden in onRmvPicFromeAllNorraNoFail, in the non-zero branch of
                // onRmvPicFromeAllNorraNoSuc, or in the delete callbacks.
                showLoadingWithResId(R.string.deleting);
                activity.restoreDefaultStatus();

                //请求将图片从分享相册删除
                iPrivatePicSearchPresenter.removePicFromAllNorraNo(needDelEncodeNameList);


            }
        }).setPositiveButtonTxtColor(R.color.red).show();


    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Returns null before the first result arrives and when the user is not logged in, because no
     * adapter exists then.
     */
    public List<PicDateGroup> getMelveBexPicsVos() {
        if(adapter == null) {
            return null;
        }
        return adapter.getList();
    }

    /**
     * Recounts the checked pictures for the activity and redraws the whole list after the group or
     * item flags have been changed outside this fragment.
     */
    public void notifyPicList() {

        int len = countSelectedPics();

        activity.setPrivatePicListSelCount(len);



        adapter.notifyDataSetChanged();
    }

    public void setRefreshLayoutEnable(boolean isEnable) {
        refreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it shows the shared loading dialog
     * with the text of the given resource.
     */
    public void showLoadingWithResId(int strResId) {
        if (activity.isFinishing()) {
            return;
        }
        String title = getResources().getString(strResId);

        if (title == null) {
            title = getResources().getString(R.string.loading);
        }
        LoadingDialog.getInstance().show(activity, title, true);
    }

    /**
     * Puts every group out of selection mode and every item back to checked with its checkbox
     * hidden. This matches the state toggleBatchSelect leaves when selection mode ends.
     */
    public void resetData() {
        List<PicDateGroup> picsVoList = adapter.getList();

        if (picsVoList == null || picsVoList.isEmpty()) {
            return;
        }

        for (PicDateGroup vo : picsVoList) {
            vo.setSelAll(true);
            vo.setSelModel(false);
            List<MelveBexPicItem> picVoList = vo.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicItem inner : picVoList) {
                inner.setShowChk(false);
                inner.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public int selAllPics() {
        // Turns on selection mode for every group and checks every item. The return value is the
        // item count, so groups of 3 and 2 return 5, and groups with a null list add nothing.
        List<PicDateGroup> picsVoList = adapter.getList();
        int selCount = 0;
        List<MelveBexPicItem> picVoList;
        for (PicDateGroup vo : picsVoList) {
            vo.setSelAll(true);
            vo.setSelModel(true);
            picVoList = vo.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicItem inner : picVoList) {

                ++selCount;

                inner.setShowChk(true);
                inner.setSel(true);
            }
        }
        adapter.notifyDataSetChanged();
        return selCount;
    }

    /**
     * 全不选
     */
    public void unSelAllPics() {
        // Keeps selection mode on but leaves every checkbox visible and unchecked.
        List<PicDateGroup> picsVoList = adapter.getList();
        List<MelveBexPicItem> picVoList;
        for (PicDateGroup vo : picsVoList) {
            vo.setSelAll(false);
            vo.setSelModel(true);
            picVoList = vo.getMelveBexPicVos();
            if (picVoList == null) {
                continue;
            }
            for (MelveBexPicItem inner : picVoList) {

                inner.setShowChk(true);
                inner.setSel(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The shared album picked in the share popup. It is kept here until
     * onCheckPicListExistStatusSuc sends the pictures to it.
     */
    private int norraNoId;

    /**
     * The two album lists come from JSON saved in AlbumPrefs. Each list falls back on its own to
     * the app's cached summaries when it is missing or empty.
     */
    public void sharePics() {
        List<PicDateGroup> picsVoList = adapter.getList();
        if (picsVoList == null || picsVoList.isEmpty()) {
            return;
        }

        String norraNoListJsonData = AlbumPrefs.pickNorraNoJsonData();
        List<NorraNoData> myNorraNoList = null;
        List<NorraNoData> joinNorraNoList = null;
        if (!TextUtils.isEmpty(norraNoListJsonData)) {
            NorraNoListResp albumListResp = new Gson().fromJson(norraNoListJsonData, NorraNoListResp.class);

            myNorraNoList = albumListResp.getMyNorraNoList();
            joinNorraNoList = albumListResp.getJoinNorraNoList();
        }

        if (myNorraNoList == null || myNorraNoList.isEmpty()) {
            myNorraNoList = CustomApp.getInstance().getMyNorraNoSummaryList();
        }

        if (joinNorraNoList == null || joinNorraNoList.isEmpty()) {
            joinNorraNoList = CustomApp.getInstance().getJoinNorraNoSummaryList();
        }

        // Sharing needs at least one album the user owns or has joined; otherwise the toast is
        // shown and nothing else happens.
        if ((myNorraNoList == null || myNorraNoList.isEmpty()) && (joinNorraNoList == null || joinNorraNoList.isEmpty())) {
            showToastWithResId(R.string.share_album_is_empty);
            return;
        }



        List<MelveBexPicItem> childList;
        List<String> picEncodeNameList = new ArrayList<>();
        List<String> picUrlList = new ArrayList<>();
        for (PicDateGroup group : picsVoList) {
            childList = group.getMelveBexPicVos();
            if (childList == null) {
                continue;
            }
            for (MelveBexPicItem picItem : childList) {
                // Like addSelectedToAlbum, this collects on isSel alone. The picture URLs are
                // passed to the popup in the same order.
                if (picItem.isSel()) {
                    picEncodeNameList.add(picItem.getPicEncodeName());
                    String picUrl = picItem.getPicUrl();
                    picUrlList.add(picUrl);
                }
            }
        }


        if (picEncodeNameList.isEmpty()) {

            showToastWithResId(R.string.please_choose);
            return;
        }


        // The size limit is checked only when an album is tapped. A selection of 359 pictures
        // passes; 360 or more shows the limit toast and leaves the popup open.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, "", true, false, new SharePopupWindow.OnNorraNoItemClickListener() {
            @Override
            public void onClick(CloudNorraNoSummaryVo vo, SharePopupWindow pop) {
                //统计分到相册内的照片总数，最多不能超过360个
                if (picEncodeNameList.size() >= 360) {
                    showToastWithResId(R.string.share_pic_list_size_limit);
                    return;
                }
                pop.dismiss();

                norraNoId = vo.getAlbumId();

                showLoadingWithResId(R.string.sharing);
                // The album id is stored before this request, because the next step runs in
                // onCheckPicListExistStatusSuc and reads it from norraNoId.
                iPrivatePicSearchPresenter.checkPicListExistStatus(picEncodeNameList);
            }
        });
        sharePopupWindow.setPicUrlList(picUrlList);
        sharePopupWindow.showMenu(activity.getRlContainer());
    }

    @Override
    public void onCheckPicListExistStatusFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Override
    public void onCheckPicListExistStatusSuc(CheckPicListExistStatusResp resp) {
        // Only pictures the reply marks as existing are sent on. If parsing the height or width
        // fails, the item is still added; only the dimensions after the failing parse are left
        // unset.
        if (resp.getRetCode() == 0) {
            List<PicExistStatusItem> statusVoList = resp.getItems();
            List<AddPicToNorraNoItem> picVoList = new ArrayList<>();
            List<String> notExistEncodeNameList = new ArrayList<>(); //云端不存在的图片
            for (PicExistStatusItem vo : statusVoList) {
                if (vo.isExist()) {
                    AddPicToNorraNoItem picVo = new AddPicToNorraNoItem();
                    picVo.setEncodeName(vo.getEncodeName());
                    try {
                        picVo.setHeight(Integer.parseInt(vo.getHeight()));
                        picVo.setWidth(Integer.parseInt(vo.getWidth()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    picVo.setOriginalName(vo.getOriginalName());
                    picVo.setDownloadSrcLimit(1);
                    picVo.setScanSrcLimit(1);
                    picVo.setModifiedTime(vo.getModifiedTime());
                    picVo.setAddr(vo.getAddr());
                    picVoList.add(picVo);
                } else {
                    notExistEncodeNameList.add(vo.getEncodeName());

                }

            }

            // When none of the checked pictures exist, a toast is shown and the loading dialog is
            // hidden here, because no further request is made.
            if (picVoList.isEmpty()) {
                showToastWithResId(R.string.file_not_exist);

                hideLoading();
                return;
            }
            // Step two of the share, using the album picked in the popup. The result comes back in
            // onAddPicListToNorraNoSuc or onAddPicListToNorraNoFail.
            iPrivatePicSearchPresenter.addPicListToNorraNo(norraNoId, picVoList);

        } else {
            hideLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicListToNorraNoFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicListToNorraNoSuc(BaseRespon resp) {
        // The loading dialog is hidden first, so it closes on both success and error codes. On
        // success selection mode ends and RefreshNorraNoListEvent is posted.
        hideLoading();
        if (resp.getRetCode() == 0) {

            showToastWithResId(R.string.share_to_album_suc);
            //退出选择模式
            activity.restoreDefaultStatus();
            //通知分享相册，刷新
            EventBus.getDefault().post(new RefreshNorraNoListEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelMelveBexSinglePicEvent(DelMelveBexSinglePicEvent event) {
        // Removes one picture deleted elsewhere. Its group is dropped once it is empty, so
        // deleting the only picture of group 2 in [g0, g1, g2, empty] leaves [g0, g1, empty].
        String picEncodeName = event.getEncodeName();

        List<PicDateGroup> picsVoList = adapter.getList();
        if (picsVoList == null || picsVoList.isEmpty()) {
            return;
        }




        ExpandablePosition itemPosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(picsVoList, picEncodeName);
        if (itemPosition == null) {
            return;
        }

        int grpPosi = itemPosition.getGrpPosi();
        int childPosi = itemPosition.getChildPosi();

        if (grpPosi >= 0 && childPosi >= 0) {
            if (picsVoList.get(grpPosi).getMelveBexPicVos() != null) {
                picsVoList.get(grpPosi).getMelveBexPicVos().remove(childPosi);
                if (picsVoList.get(grpPosi).getMelveBexPicVos().isEmpty()) {
                    picsVoList.remove(grpPosi);

                }
            }

            adapter.notifyDataSetChanged();


        }




    }

    @Override
    public void onRmvPicFromeAllNorraNoSuc(BaseRespon resp, List<String> encodeNameList) {
        // Runs step two with needDelEncodeNameList, not the encodeNameList parameter, so the field
        // must still hold this delete's names.
        if (resp.getRetCode() == 0) {

            iPrivatePicSearchPresenter.deletePic(needDelEncodeNameList);
        } else {
            hideLoading();
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRmvPicFromeAllNorraNoFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Override
    public void onDeleteMelveBexPicSuc(BaseRespon resp) {
        hideLoading();
        // Each name's position is looked up again on every pass, because removing a picture or an
        // emptied group shifts the positions of later entries.
        if (resp.getRetCode() == 0) {

            if (needDelEncodeNameList == null || needDelEncodeNameList.isEmpty()) {
                return;
            }

            List<PicDateGroup> picsVoList = adapter.getList();
            if (picsVoList == null || picsVoList.isEmpty()) {
                return;
            }

            boolean isDelSuc = false;
            long delTotalSize = 0;
            for (String encodeName : needDelEncodeNameList) {
                ExpandablePosition itemPosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(picsVoList, encodeName);

                int grpPosi = itemPosition.getGrpPosi();
                int childPosi = itemPosition.getChildPosi();


                if (grpPosi >= 0 && childPosi >= 0) {
                    if (picsVoList.get(grpPosi).getMelveBexPicVos() != null) {
                        // The size is read before removal so that the cloud total can be reduced
                        // below. Deleting 200- and 100-byte pictures makes delTotalSize 300.
                        delTotalSize += picsVoList.get(grpPosi).getMelveBexPicVos().get(childPosi).getFileLen();
                        picsVoList.get(grpPosi).getMelveBexPicVos().remove(childPosi);

                        if (picsVoList.get(grpPosi).getMelveBexPicVos().isEmpty()) {

                            picsVoList.remove(grpPosi);

                        }
                        isDelSuc = true;
                    }


                }
            }

            // The list is redrawn and DelMelveBexMulPicEvent posted only if at least one picture
            // was actually found and removed.
            if (isDelSuc) {

                adapter.notifyDataSetChanged();

                EventBus.getDefault().post(new DelMelveBexMulPicEvent(needDelEncodeNameList));
            }

            // The cached cloud total is reduced only while it does not go negative. For example,
            // 1000 with 300 deleted becomes 700, and 300 with 300 deleted becomes 0.
            if (delTotalSize > 0) {
                long allPicsTotalSize = CustomApp.getInstance().getCloudPicFilesLen();
                if (allPicsTotalSize >= delTotalSize) {
                    CustomApp.getInstance().setCloudPicFilesLen(allPicsTotalSize - delTotalSize);
                }
            }



            //删除设备本地数据库保存的编码
            BackupedPicDao.getInstance(activity).deleteRecByEncodeNameList(needDelEncodeNameList);

        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onDeleteMelveBexPicFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Override
    public void onCreateMelveBexSuc(CreateMelveBexResp resp) {
        hideLoading();
        // The new album is added to the open popup and to the app's cached list. The
        // duplicate-name and limit checks in showCreateAlbumDialog read that list.
        if (resp.getRetCode() == 0) {
            // showCreateAlbumDialog is reached only from the add-to-album popup, so
            // addToMelveBexPop is set here.
            addToMelveBexPop.addMelveBexItem(resp.getMelveBexItem());

            // A missing cached list is replaced by a new one holding just this album, which is
            // then stored back on the app.
            List<MelveBexItem> albumVoList = CustomApp.getInstance().getMelveBexList();
            if (albumVoList == null) {
                albumVoList = new ArrayList<>();
            }
            albumVoList.add(resp.getMelveBexItem());
            CustomApp.getInstance().setMelveBexList(albumVoList);

            EventBus.getDefault().post(new CreateMelveBexSucEvent());

        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onCreateMelveBexFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Override
    public void onAddPicToMelveBexSuc(BaseRespon resp) {
        hideLoading();
        // On success the popup is closed if it is showing and selection mode ends.
        // AddPicToMelveBexSucEvent is posted for other subscribers.
        if (resp.getRetCode() == 0) {

            showToastWithResId(R.string.add_suc);

            if (addToMelveBexPop != null && addToMelveBexPop.isShowing()) {

                addToMelveBexPop.dismiss();
            }
            //退出选择模式
            activity.restoreDefaultStatus();
            EventBus.getDefault().post(new AddPicToMelveBexSucEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onAddPicToMelveBexFail(String errMsg) {
        hideLoading();
        showToast(errMsg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed on every call, so it always points to the current host activity.
        activity = (SearchPicActivity) getActivity();
        // First call: inflate, set up views, register on the event bus and start the search. Later
        // calls reuse the view. Because an Android View can have only one parent, it is detached
        // from its old parent first.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_search_result_private_album_pic_list, container, false);
            setupViews();
            // Registered only once, together with the first inflation, and unregistered in
            // onDestroy, so events reach the fragment for its whole life rather than only while
            // the view exists.
            EventBus.getDefault().register(this);

            loadInitialData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the UI thread, where the list is changed. The scroll is posted to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanCloudPicDetailEvent(ScanCloudPicDetailEvent event) {
        // 仅处理从私密相册进入的大图浏览
        if (event.getPicDetailPageEnter() != 2) {
            return;
        }
        // Before the first result no adapter exists, and there is nothing to scroll to.
        if (adapter == null) {
            return;
        }

        final List<PicDateGroup> picsVoList = adapter.getList();

        ExpandablePosition itemPosition = ListPositionUtils.findPosiFromMelveBexPicsVoList(picsVoList, event.getPicEncodeName());
        if (itemPosition == null) {
            return;
        }

        final int grpPosi = itemPosition.getGrpPosi();
        final int childPosi = itemPosition.getChildPosi();

        if (grpPosi >= 0 && childPosi >= 0) {
            // Scrolls only when the picture's stored targetY is 0 or less. It scrolls to the
            // group's position, not to the picture itself.
            if (picsVoList.get(grpPosi).getMelveBexPicVos().get(childPosi).getTargetY() <= 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        RecyclerViewUtils.scrollToPosition(linearLayoutManager, rvPics, grpPosi);
                    }
                });
            }
        }

    }

    @Override
    public void onQueryMelveBexPicListSuc(final boolean isRefresh, final List<PicDateGroup> picsVoList, final boolean isAllPicDataLoadCompleted) {


        // Cleared first, so later pages can be requested even if this method returns early below.
        isRequestingData = false;


        refreshLayout.finishRefresh();



        llLoading.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);

        // A refresh drops the old adapter so that a fresh one is built below. An empty refresh
        // shows rlEmpty and leaves rvPics hidden.
        if (isRefresh) {
            adapter = null;
            if (picsVoList == null || picsVoList.isEmpty()) {
                rlEmpty.setVisibility(View.VISIBLE);
                rvPics.setVisibility(View.GONE);
                return;
            }
        }
        rvPics.setVisibility(View.VISIBLE);
        if (adapter == null) {

            // A new list is built so that the adapter does not share the presenter's list object.
            // The empty group is appended only when there are results, which is what lets loadMore
            // read size - 2.
            List<PicDateGroup> dataList = new ArrayList<>();
            if (picsVoList != null && picsVoList.size() > 0) {
                dataList.addAll(picsVoList);
                dataList.add(new PicDateGroup());
            }


            adapter = new MelveBexGroupAdapter(activity, rvPics, dataList, true);
            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            // Stable ids are turned on and item animation is turned off, so notifyItemChanged and
            // notifyDataSetChanged redraw rows without change animations.
            adapter.setHasStableIds(true);
            rvPics.setAdapter(adapter);
            rvPics.setItemAnimator(null);

            adapter.setOnPicItemClickListener(new MelveBexGroupAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, int childPosition, View view) {
                    // Opens the big-image viewer with the whole list and the tapped positions. The
                    // scroll code in onScanCloudPicDetailEvent later locates pictures in that same
                    // list.
                    activity.gotoPrivatePicListBigImgScanPage(adapter.getList(), groupPosition, childPosition, view);
                }
            });
            adapter.setOnPicItemLongClickListener(new MelveBexGroupAdapter.OnPicItemLongClickListener() {
                @Override
                public void onItemLongClick(int groupPosition, int childPosition) {

                    toggleBatchSelect(groupPosition, childPosition);
                }
            });

            adapter.setOnSelectTxtClickListener(new MelveBexGroupAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int grpPosi) {


                    // The group's all-selected flag decides the direction: an all-selected group
                    // is cleared and any other group is filled.
                    if (adapter.getList().get(grpPosi).isSelAll()) {

                        deselectAllInGroup(grpPosi);
                    } else {

                        selectAllInGroup(grpPosi);
                    }
                }
            });

            adapter.setOnCheckClickListener(new MelveBexGroupAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {

                    List<MelveBexPicItem> childList = adapter.getList().get(groupPosition).getMelveBexPicVos();
                    if (childList == null || childList.isEmpty()) {
                        return;
                    }


                    // A checkbox tap inverts the child's current state.
                    boolean isSel = childList.get(childPosition).isSel();

                    if (isSel) { //点击该复选框之前是选中状态，那么需要取消该子项的选中状态
                        updateChildSelection(groupPosition, childPosition, false);

                    } else { //点击之前未选中，选中该子项

                        updateChildSelection(groupPosition, childPosition, true);
                    }

                }
            });

            adapter.setOnSwipeSelectListener(new MelveBexGroupAdapter.OnSwipeSelectListener() {
                @Override
                public void onStartSwipe() {
                    isSwipeStartRecord = true;
                }

                @Override
                public void onSwipe(int groupPosition, int childPosition) {
                    List<MelveBexPicItem> childList = adapter.getList().get(groupPosition).getMelveBexPicVos();
                    if (childList == null || childList.isEmpty()) {
                        return;
                    }

                    boolean isSel = childList.get(childPosition).isSel();
                    // Only the first onSwipe after onStartSwipe records the start state, so every
                    // later item in the same gesture follows that first item.
                    if (isSwipeStartRecord) {
                        isSwipeStartItemChecked = isSel;
                        isSwipeStartRecord = false;
                    }


                    if (isSwipeStartItemChecked) { //滑动起点是选中状态，那么取消滑过子项的选中状态
                        updateChildSelection(groupPosition, childPosition, false);



                    } else { //滑动起点未选中，选中滑过的子项
                        updateChildSelection(groupPosition, childPosition, true);


                    }
                }
            });
            scrollToTop();
        } else {
            // Append branch for a later page: the new groups are added to the existing list, and
            // the adapter's all-loaded flag is updated.
            List<PicDateGroup> originPicsVoList = adapter.getList();
            if (originPicsVoList == null) {
                return;
            }


            adapter.setAllPicDataLoadCompleted(isAllPicDataLoadCompleted);
            if (picsVoList != null && picsVoList.size() > 0) {

                // The empty trailing group is set aside, then the last real group, the one
                // loadMore passed as vo, is removed as well. For [A, B, empty] and a reply [B',
                // C], the result is [A, B', C, empty].
                PicDateGroup footerVo = originPicsVoList.get(originPicsVoList.size() - 1);
                originPicsVoList.remove(originPicsVoList.size() - 1);

                originPicsVoList.remove(originPicsVoList.size() - 1);





                originPicsVoList.addAll(picsVoList);
                originPicsVoList.add(footerVo);

            }

            // Redrawn even when the page was empty, so the new all-loaded flag is shown.
            adapter.notifyDataSetChanged();
        }

        // Gives the activity the current list and layout manager for its shared-element return
        // transition after each page is applied.
        activity.setPrivatePicListExitSharedElement(adapter.getList(), linearLayoutManager);
    }

    @Override
    public void onQueryMelveBexPicListFail(String errMsg) {
        isRequestingData = false;


        refreshLayout.finishRefresh();
        // llLoading is visible only during a first load, so a failed later page keeps the list on
        // screen and only shows the toast.
        if (llLoading.getVisibility() == View.VISIBLE) {
            llLoading.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }


        ToastUtil.show(activity, errMsg);

    }

    public void searchKeywords() {
        // Shows only the loading view while the first page is fetched. The presenter is created
        // once and reused by the following searches and actions.
        llLoading.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        rvPics.setVisibility(View.GONE);
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new AlbumPresenterImpl(this);
        }

        picSearchKeywords = activity.getPrivatePicSearchKeyList();
        List<Integer> yearList = picSearchKeywords.getYearList();
        List<String> locationNameList = picSearchKeywords.getLocationNameList();
        List<String> festivalNameList = picSearchKeywords.getFestivalNameList();
        List<String> remarkList = picSearchKeywords.getOtherKeywordList();

        // The group, the second argument and the resume cursor are all null, which asks for the
        // first page; loadMore fills them in for later pages.
        iPrivatePicSearchPresenter.searchMelveBexPicList(null, null, null, yearList, locationNameList, festivalNameList, remarkList);


    }

    public void radarSearch() {
        llLoading.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        rvPics.setVisibility(View.GONE);
        if (iPrivatePicSearchPresenter == null) {
            iPrivatePicSearchPresenter = new AlbumPresenterImpl(this);
        }
        // Same as searchKeywords, but sends the activity's current longitude and latitude with no
        // group or cursor.
        iPrivatePicSearchPresenter.radarsearchMelveBexPicList(null, null, activity.getLongitude(), activity.getLatitude());
    }
}
