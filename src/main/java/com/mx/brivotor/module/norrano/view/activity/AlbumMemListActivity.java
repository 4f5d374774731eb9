/*
 * Shows the members of one shared album in a four-column grid, with a list of pending join
 * applications below it. The album comes from the "albumInfo" intent extra. Each refresh, started
 * automatically at launch, asks MemberListPresenter for the members, and onQueryMemberListSuc
 * rebuilds both adapters from the reply. The grid list always holds the creator first, then the
 * members, then one add cell last, and later insertions go at size() - 1 to keep it that way.
 * Agreeing, rejecting and removing go through the presenters, whose results return through the
 * listener callbacks, while EventBus events, received between onCreate and onDestroy, keep this
 * page in step with other screens.
 */
package com.mx.brivotor.module.norrano.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.events.DelApplyingMemberEvent;
import com.mx.brivotor.events.HideNorraNoJoinApplyTipViewEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.norrano.model.AlbumMemVo;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import account.UserSession;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import app.norrano.presenter.JoinApplyDealPresenter;
import app.norrano.presenter.MemberListPresenter;
import app.norrano.presenter.JoinApplyDealPresenterImpl;
import app.norrano.presenter.MemberListPresenterImpl;

import app.norrano.listener.DealJoinApplyListener;

import app.util.ListViewUtils;

import app.norrano.AlbumMemAdapter;
import app.norrano.JoinApplyAdapter;

import app.norrano.listener.NorraNoMemberListener;

import app.ui2.ToastUtil;
import app.dialog.CommonDialog;
import app.prefs2.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumMemListActivity extends BaseActivity implements DealJoinApplyListener, NorraNoMemberListener {

    /**
     * Same object as this; the static helpers and anonymous listeners reach the instance through
     * it.
     */
    private AlbumMemListActivity activity;

    private ImageButton ibBack;
    private RecyclerView rvMemList;
    private TextView tvApplyingMemList;
    private ListView lvApplyingMemList;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created in initData before the first refresh, since the refresh listener calls it.
     */
    private MemberListPresenter iMemberListMngPresenter;
    private CloudNorraNoVo cloudNorraNoVo;
    private AlbumMemAdapter albumMemListRvAdapter;
    private JoinApplyAdapter myAlbumJoinApplyListAdapter;
    /**
     * Created only when a reply has pending applications; it stays null until then.
     */
    private JoinApplyDealPresenter iDealMyNorraNoJoinApplyPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_album_mem_list);
        activity = this;
        // Registered before any view work so that member events can arrive; onDestroy unregisters
        // it, and the two calls must stay paired.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, .2f)
                .autoNavigationBarDarkModeEnable(true, .2f)
                .navigationBarColor(R.color.white)
                .init();
        findViews();
        setListeners();
        // Four cells per row; the creator, each member and the add cell each take one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rvMemList.setLayoutManager(layoutManager);
    }

    /**
     * The order matters: the album must be read and the presenter built before autoRefresh,
     * because the refresh listener uses both at once.
     */
    private void initData() {
        // Must be supplied by the caller; the refresh handler, inviteFriend and the event handler
        // read it without a null check.
        cloudNorraNoVo = getIntent().getParcelableExtra("albumInfo");
        // The applying section stays hidden until a reply shows pending applications.
        hideApplyingList();
        //初始化mvp
        iMemberListMngPresenter = new MemberListPresenterImpl(this);
        //刷新数据
        refreshLayout.autoRefresh();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        rvMemList = findViewById(R.id.rv_mem_list);
        tvApplyingMemList = findViewById(R.id.tv_applying_mem_list);
        lvApplyingMemList = findViewById(R.id.lv_applying_mem_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(AlbumMemListActivity.this);
            }
        });

        // Each pull, and the automatic first refresh, sends one query for the current album; both
        // result callbacks end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                int albumId = getCloudNorraNoVo(AlbumMemListActivity.this).getAlbumId();
                getMemberListMngPresenter(AlbumMemListActivity.this).queryMemberList(albumId);
            }
        });
    }

    /**
     * Static entry used by the back button listener; it only closes the page.
     */
    public static void onBackClick(AlbumMemListActivity activity) {
        activity.closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the page and consumes the key; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closePage();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Linear scan that returns the first index whose userId matches, or -1 when the list is null,
     * empty or has no match. The add cell keeps userId 0, so a search for 0 stops there; e.g.
     * [creator 7, member 12, add] with 12 gives 1.
     */
    private int findMemberIndex(List<AlbumMemVo> list, int memUserId) {
        int index = -1;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId() == memUserId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same first-match scan as findMemberIndex; the removal callback uses it to locate the removed
     * member.
     */
    private int findMemberIndexById(List<AlbumMemVo> list, int memUserId) {
        int index = -1;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId() == memUserId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onQueryMemberListSuc(QueryNorraNoMemberListResp respon) {
        // Ends the refresh before checking the result, so the spinner stops even when the reply
        // carries an error code.
        refreshLayout.finishRefresh();
        // A return code of 0 rebuilds the page; any other code only shows the reply message and
        // leaves the current lists as they are.
        if (respon.getRetCode() == 0) {
            List<AlbumMemVo> list = new ArrayList<>();
            NorraNoCreator creator = respon.getCreator();
            List<NorraNoMember> members = respon.getMemberList();

            // The creator always comes first and never gets a remove button; inviteFriend and the
            // event handler rely on this position.
            AlbumMemVo creatorVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
            creatorVo.setAvatarUrl(creator.getAvatarUrl());
            creatorVo.setNickName(creator.getNickName());
            creatorVo.setUserId(creator.getUserId());
            creatorVo.setShowRmvBtn(false);
            list.add(creatorVo);

            // Only when the signed-in user is the creator do members get a remove button;
            // otherwise the flag keeps its default of false.
            boolean isCreator = UserSession.getInstance().pickUserId() == creator.getUserId();

            if (members != null && !members.isEmpty()) {
                for (NorraNoMember member : members) {
                    AlbumMemVo memVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                    memVo.setAvatarUrl(member.getAvatarUrl());
                    memVo.setUserId(member.getUserId());
                    memVo.setNickName(member.getNickName());
                    if (isCreator) {
                        memVo.setShowRmvBtn(true);
                    }
                    list.add(memVo);
                }
            }
            // The add cell is appended last. For creator 7 and members 12 and 15 the list becomes
            // [7, 12, 15, add] with size 4, and every later insertion goes before index size() -
            // 1.
            AlbumMemVo addVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_ADD);
            list.add(addVo);

            // A fresh adapter replaces the old one on each refresh; later code changes the list it
            // returns in place, then notifies it.
            albumMemListRvAdapter = new AlbumMemAdapter(activity, list);
            rvMemList.setAdapter(albumMemListRvAdapter);

            List<NorraNoMember> applyingList = respon.getMemberListApplying();
            // Pending applications are shown only when the reply has at least one; otherwise the
            // section is hidden again, which matters when a refresh empties it.
            if (applyingList != null && !applyingList.isEmpty()) {
                showApplyingList();
                myAlbumJoinApplyListAdapter = new JoinApplyAdapter(activity, applyingList);
                lvApplyingMemList.setAdapter(myAlbumJoinApplyListAdapter);
                ListViewUtils.setListViewHeightBasedOnChildren(lvApplyingMemList);

                iDealMyNorraNoJoinApplyPresenter = new JoinApplyDealPresenterImpl(this);
                myAlbumJoinApplyListAdapter.setOnItemRejectBtnClickListener(new JoinApplyAdapter.OnRejectBtnClickListener() {
                    @Override
                    public void onRejectBtnClick(int position) {
                        int albumId = getCloudNorraNoVo(AlbumMemListActivity.this).getAlbumId();
                        // Reads the application from the adapter's current list at click time,
                        // since entries may have been removed since the list was built.
                        NorraNoMember applyingMember = getMyAlbumJoinApplyListAdapter(AlbumMemListActivity.this).getList().get(position);
                        showLoadingForReject(AlbumMemListActivity.this);
                        // Operate type 0 rejects the application; onDealJoinApplySuc adds a member
                        // only for type 1.
                        getDealJoinApplyPresenter(AlbumMemListActivity.this).dealJoinApply(albumId, 0, applyingMember);
                    }
                });
                myAlbumJoinApplyListAdapter.setOnItemAgreeBtnClickListener(new JoinApplyAdapter.OnAgreeBtnClickListener() {
                    @Override
                    public void onAgreeBtnClick(int position) {
                        int albumId = getCloudNorraNoVo(AlbumMemListActivity.this).getAlbumId();
                        NorraNoMember applyingMember = getMyAlbumJoinApplyListAdapter(AlbumMemListActivity.this).getList().get(position);
                        showLoadingForAgree(AlbumMemListActivity.this);
                        // Operate type 1 agrees; on success the applicant is added to the grid.
                        getDealJoinApplyPresenter(AlbumMemListActivity.this).dealJoinApply(albumId, 1, applyingMember);
                    }
                });
            } else {
                hideApplyingList();
            }
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onQueryMemberListFail(String errMsg) {
        // Ends the refresh animation on a failed request too, then shows the error.
        refreshLayout.finishRefresh();
        showToast(errMsg);
    }

    @Override
    public void onRemoveMemberSuc(BaseRespon respon, int memberUserId) {
        // Hides the loading view shown when removal was confirmed, whatever the result.
        dismissLoading();
        if (respon.getRetCode() == 0) {
            List<AlbumMemVo> list = albumMemListRvAdapter.getList();
            // Finds the row by user id, not by position, so the right cell goes even if the grid
            // changed while the request ran; if it is not found the grid is left alone.
            int index = findMemberIndexById(list, memberUserId);
            if (index >= 0) {
                list.remove(index);
                albumMemListRvAdapter.notifyDataSetChanged();
            }
            int norraNoId = cloudNorraNoVo.getAlbumId();
            // The hide-tip event is posted for the album after any successful removal, including
            // one where the member was not in the local list.
            EventBus.getDefault().post(new HideNorraNoJoinApplyTipViewEvent(norraNoId));
        } else {
            ToastUtil.show(activity, respon.getRetMsg());
        }
    }

    @Override
    public void onRemoveMemberFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    /**
     * Static accessor that lets the anonymous listeners reach the presenter through the instance.
     */
    public static MemberListPresenter getMemberListMngPresenter(AlbumMemListActivity activity) {
        return activity.iMemberListMngPresenter;
    }

    public static CloudNorraNoVo getCloudNorraNoVo(AlbumMemListActivity activity) {
        return activity.cloudNorraNoVo;
    }

    public static AlbumMemListActivity getActivity(AlbumMemListActivity activity) {
        return activity.activity;
    }

    /**
     * Checks the member limit only when the signed-in user is the album creator (taken from the
     * album extra, not the reply). The size counts the creator and the add cell, so with level 1 a
     * size of 19 means creator + 17 members + add, and the limit tip appears; level 2 stops at 99,
     * and any other level has no limit. It reads the grid adapter without a check, so it expects a
     * successful query to have run.
     */
    public void inviteFriend() {
        //先判断是否创建者，再判断是否已达到人数上限
        //获取创建者
        int creatorUserId = cloudNorraNoVo.getCreator().getUserId();
        List<AlbumMemVo> list = albumMemListRvAdapter.getList();
        if (list != null && !list.isEmpty()) {
            int selfId = UserSession.getInstance().pickUserId();
            if (creatorUserId == selfId) {//创建者
                int memberLevel = UserPrefs.pickMemberLevel();
                if (memberLevel == 1) {//普通会员
                    if (list.size() >= 19) {
                        showMemberLimitTip(1);
                        return;
                    }
                } else if (memberLevel == 2) {//高级会员
                    if (list.size() >= 99) {
                        showMemberLimitTip(2);
                        return;
                    }
                }
            }
        }
        // Passes the same album extra on to the invite page.
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("albumInfo", cloudNorraNoVo);
        startActivity(intent);
    }

    /**
     * Level 1 gets its tip with an upgrade button that opens MembershipActivity; level 2 gets its
     * tip with only a "got it" button. Any other value leaves the tip empty and adds no button.
     */
    private void showMemberLimitTip(int memLevel) {
        String tip = "";
        switch (memLevel) {
            case 1:
                tip = getString(R.string.general_member_upgrade_level_mem_count_limit_tip);
                break;
            case 2:
                tip = getString(R.string.senior_member_upgrade_level_mem_count_limit_tip);
                break;

        }
        CommonDialog commonDialog = new CommonDialog(activity, tip);
        commonDialog.setTitle(getResources().getString(R.string.tip));
        switch (memLevel) {
            case 1:
                commonDialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.PositiveListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(AlbumMemListActivity.this), MembershipActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                commonDialog.setNegativeButton(getString(R.string.got_it), new CommonDialog.NegativeListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        commonDialog.show();
    }


    /**
     * Asks for confirmation first; only the positive button shows loading and sends the request,
     * whose result arrives in onRemoveMemberSuc or onRemoveMemberFail.
     */
    public void removeMember(AlbumMemVo vo) {
        CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.rmv_share_album_member_tip));
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(R.string.remove, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                int albumId = getCloudNorraNoVo(AlbumMemListActivity.this).getAlbumId();
                // The user id is taken from the cell passed in at the time the dialog was opened.
                int memberUserId = vo.getUserId();
                showLoading(AlbumMemListActivity.this);
                getMemberListMngPresenter(AlbumMemListActivity.this).removeMember(albumId, memberUserId);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        commonDialog.show();
    }

    /**
     * Static wrapper over the inherited showLoading, used from the dialog listener.
     */
    public static void showLoading(AlbumMemListActivity activity) {
        activity.showLoading();
    }

    private void showApplyingList() {
        tvApplyingMemList.setVisibility(View.VISIBLE);
        lvApplyingMemList.setVisibility(View.VISIBLE);
    }

    private void hideApplyingList() {
        tvApplyingMemList.setVisibility(View.GONE);
        lvApplyingMemList.setVisibility(View.GONE);
    }

    public static JoinApplyAdapter getMyAlbumJoinApplyListAdapter(AlbumMemListActivity activity) {
        return activity.myAlbumJoinApplyListAdapter;
    }

    public static JoinApplyDealPresenter getDealJoinApplyPresenter(AlbumMemListActivity activity) {
        return activity.iDealMyNorraNoJoinApplyPresenter;
    }

    /**
     * Same effect as showLoading; used by the reject button.
     */
    public static void showLoadingForReject(AlbumMemListActivity activity) {
        activity.showLoading();
    }

    /**
     * Same effect as showLoading; used by the agree button.
     */
    public static void showLoadingForAgree(AlbumMemListActivity activity) {
        activity.showLoading();
    }

    /**
     * Code 0: an agreed applicant is inserted before the add cell, other screens are told via
     * DelApplyingMemberEvent, and the application leaves the list. Code 139: the reply message is
     * shown and the application is dropped without adding a member. Any other code only shows the
     * message.
     */
    @Override
    public void onDealJoinApplySuc(BaseRespon respon, int operateType, int albumId, NorraNoMember applyingMember) {
        dismissLoading();
        if (respon.getRetCode() == 0) {
            if (operateType == 1) {
                AlbumMemVo memVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                memVo.setAvatarUrl(applyingMember.getAvatarUrl());
                memVo.setUserId(applyingMember.getUserId());
                memVo.setNickName(applyingMember.getNickName());
                // The remove button is shown because only the page owner acts on applications
                // here.
                memVo.setShowRmvBtn(true);
                // Inserts before the add cell: [7, 12, add] has size 3, so the new member goes to
                // index 2, giving [7, 12, new, add].
                albumMemListRvAdapter.getList().add(albumMemListRvAdapter.getList().size() - 1, memVo);
                albumMemListRvAdapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new DelApplyingMemberEvent(albumId, applyingMember.getUserId()));
            int index = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), applyingMember.getUserId());
            if (index >= 0) {
                // Removed by user id rather than by the clicked position, since the list may have
                // shifted while the request ran.
                myAlbumJoinApplyListAdapter.getList().remove(index);
                myAlbumJoinApplyListAdapter.notifyDataSetChanged();
            }
            // Hides the whole section once the last pending application is gone.
            if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                hideApplyingList();
            }
        } else if (respon.getRetCode() == 139) {
            // Reply code 139 shows the message and still drops the application from the list, but
            // adds no member.
            ToastUtil.show(activity.getApplication(), respon.getRetMsg());
            int index = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), applyingMember.getUserId());
            if (index >= 0) {
                myAlbumJoinApplyListAdapter.getList().remove(index);
                myAlbumJoinApplyListAdapter.notifyDataSetChanged();
            }
            if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                hideApplyingList();
            }
        } else {
            ToastUtil.show(activity.getApplication(), respon.getRetMsg());
        }
    }

    /**
     * First-match scan over pending applications by user id; returns -1 for a null or empty list
     * or when there is no match.
     */
    private int findApplyingMemberIndex(List<NorraNoMember> list, int memberUserId) {
        int index = -1;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId() == memberUserId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onDealJoinApplyFail(String errMsg) {
        // Hides the loading view from agree or reject and shows the error; both lists are left
        // unchanged.
        dismissLoading();
        ToastUtil.show(activity.getApplication(), errMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the closed page receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so it can change adapters and view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNorraNoMemberEvent(AddNorraNoMemberEvent event) {
        int albumId = event.getNorraNoId();
        // Ignores members added to other albums.
        if (cloudNorraNoVo.getAlbumId() != albumId) {
            return;
        }
        // Ignored until the first successful query has built the grid.
        if (albumMemListRvAdapter == null) {
            return;
        }
        List<AlbumMemVo> list = albumMemListRvAdapter.getList();
        if (list != null && !list.isEmpty()) {
            NorraNoMember member = event.getMember();
            boolean flag = false;//标记是否改变成员
            // Adds the member only if not already shown, so a repeat event adds no duplicate cell.
            int index = findMemberIndex(list, member.getUserId());
            if (index < 0) {
                AlbumMemVo vo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                // Remove button only when the first cell, the creator, is the signed-in user,
                // matching the rule used on refresh.
                vo.setShowRmvBtn(list.get(0).getUserId() == UserSession.getInstance().pickUserId());
                vo.setNickName(member.getNickName());
                vo.setUserId(member.getUserId());
                vo.setAvatarUrl(member.getAvatarUrl());
                // Goes before the add cell so that cell stays last.
                list.add(list.size() - 1, vo);
                flag = true;
            }
            // A member who joined is also dropped from the pending applications, if that list
            // exists.
            if (myAlbumJoinApplyListAdapter != null) {
                int applyingIndex = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), member.getUserId());
                if (applyingIndex >= 0) {
                    myAlbumJoinApplyListAdapter.getList().remove(applyingIndex);
                    flag = true;
                }
            }
            // Views are notified only when either list changed.
            if (flag) {
                if (albumMemListRvAdapter != null)
                    albumMemListRvAdapter.notifyDataSetChanged();

                if (myAlbumJoinApplyListAdapter != null) {
                    myAlbumJoinApplyListAdapter.notifyDataSetChanged();
                    if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                        hideApplyingList();
                    }
                }
            }
        }
    }
}
