/*
 * Shows a shared album's members in a four-column grid, plus a list of pending join applications,
 * and handles removing members and approving or rejecting applications. onCreate registers with
 * EventBus, binds views, then initData reads the album from the "albumInfo" extra and starts a
 * pull-refresh whose listener asks the presenter for the member list. onQueryMemberListSuc builds
 * the grid list with the creator first, then the members, then one TYPE_ADD cell last. Later add
 * events, approved applications and removals edit that list in place and keep this shape. Both
 * adapters stay null until a successful query creates them.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.events.DelApplyingMemberEvent;
import com.mx.brivotor.events.HideNorraNoJoinApplyTipViewEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.norrano.model.AlbumMemVo;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryNorraNoMemberListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.UserInfoManager;

import adapter.AlbumMemListAdapter;
import adapter.JoinApplyListAdapter;

import contract.DealJoinApplyView;
import contract.MemberListView;

import dialog.CommonDialog;

import presenter.DealJoinApplyPresenter;
import presenter.DealJoinApplyPresenterImpl;
import presenter.MemberListMngPresenter;
import presenter.MemberListMngPresenterImpl;

import session.ActiveTimeManager;

import toast.ToastUtils;

import utils.ListViewHeightUtils;

/**
 * 相册成员管理
 */
public class AlbumMemListActivity extends BaseActivity implements MemberListView, DealJoinApplyView {
    /**
     * Set to this in onCreate before any view setup, and used as the Context for the layout
     * manager, adapters, dialogs and intents.
     */
    public AlbumMemListActivity activity;

    public ImageButton ibBack;

    public RecyclerView rvMemList;

    /**
     * Created by each successful member query; its list always starts with the creator and ends
     * with the add cell.
     */
    public AlbumMemListAdapter albumMemListRvAdapter;
    public TextView tvApplyingMemList;
    public ListView lvApplyingMemList;
    /**
     * Created only when a query returns pending applications; a later query with none hides the
     * section but leaves this adapter as it was.
     */
    public JoinApplyListAdapter myAlbumJoinApplyListAdapter;

    /**
     * Album read from the "albumInfo" extra; it supplies the album id for every presenter call and
     * the creator id for the limit check.
     */
    public CloudNorraNoVo cloudNorraNoVo;

    public MemberListMngPresenter iMemberListMngPresenter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Must run after initViews, because hideApplyingList and refreshLayout need bound views. The
     * presenter has to exist before autoRefresh, since the refresh listener calls it.
     */
    private void initData() {
        cloudNorraNoVo = getIntent().getParcelableExtra("albumInfo");
        hideApplyingList();
        //查询成员
        iMemberListMngPresenter = new MemberListMngPresenterImpl(this);
        // Triggers the OnRefreshListener set in bindListeners, which performs the first member
        // query.
        refreshLayout.autoRefresh();
    }

    private void closePage() {
        finish();
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);

        rvMemList = (RecyclerView) findViewById(R.id.rv_mem_list);
        tvApplyingMemList = (TextView) findViewById(R.id.tv_applying_mem_list);
        lvApplyingMemList = (ListView) findViewById(R.id.lv_applying_mem_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void hideApplyingList() {
        tvApplyingMemList.setVisibility(View.GONE);
        lvApplyingMemList.setVisibility(View.GONE);
    }

    private void initViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色显示才有效
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏颜色变色，必须指定导航栏颜色才有效
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        bindListeners();
        // The grid has four cells per row, counting the trailing add cell as one of them.
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        rvMemList.setLayoutManager(manager);
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                int albumId = cloudNorraNoVo.getAlbumId();
                iMemberListMngPresenter.queryMemberList(albumId);
            }
        });
    }

    private void showApplyingList() {
        tvApplyingMemList.setVisibility(View.VISIBLE);
        lvApplyingMemList.setVisibility(View.VISIBLE);
    }

    /**
     * The limit is checked only when the current user is the album creator; everyone else, and
     * levels other than 1 and 2, go straight to the invite screen. The list size counts the
     * creator and the add cell, so for level 1, 17 ordinary members give size 19 and block the
     * invite, while 16 members give 18 and allow it.
     */
    public void inviteFriend() {
        //判断群主是否要升级才能继续添加成员
        int masterId = cloudNorraNoVo.getCreator().getUserId();
        List<AlbumMemVo> list = albumMemListRvAdapter.getList();
        if (list != null && !list.isEmpty()) {
            if (masterId == ActiveTimeManager.getInstance().pickUserId()) {
                int level = UserInfoManager.pickMemberLevel();
                if (level == 1 && list.size() >= 19) {
                    showMemberLimitDialog(1);
                    return;
                } else if (level == 2 && list.size() >= 99) {
                    showMemberLimitDialog(2);
                    return;
                }
            }
        }

        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("albumInfo", cloudNorraNoVo);
        startActivity(intent);
    }

    /**
     * For type 1 the dialog offers an upgrade button that opens MembershipActivity; for type 2 it
     * offers only a dismiss button. For any other type the message stays empty and the dialog has
     * no button set here.
     */
    private void showMemberLimitDialog(final int type) {
        String msg = "";
        if (type == 1) {
            msg = getString(R.string.general_member_upgrade_level_mem_count_limit_tip);
        } else if (type == 2) {
            msg = getString(R.string.senior_member_upgrade_level_mem_count_limit_tip);
        }
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle(getResources().getString(R.string.tip));
        if (type == 1) {
            dialog.setPositiveButton(R.string.goto_upgrade, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    //跳转充值页面
                    Intent intent = new Intent(activity, MembershipActivity.class);
                    startActivity(intent);
                }
            });
        } else if (type == 2) {
            dialog.setNegativeButton(getString(R.string.got_it), new CommonDialog.DialogNegativeListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Linear scan that returns the index of the first cell with this user id, or -1 for a null
     * list, an empty list or no match. The add cell's userId is the int default 0, so it can match
     * only id 0.
     */
    private int findAlbumMemIndex(List<AlbumMemVo> list, int userId) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                AlbumMemVo vo = list.get(i);
                if (vo.getUserId() == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan and result as findAlbumMemIndex; this one is used when removing a member.
     */
    private int findAlbumMemIndexById(List<AlbumMemVo> list, int userId) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                AlbumMemVo vo = list.get(i);
                if (vo.getUserId() == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first pending application with this user id, or -1 when the list is
     * null, empty or has no match.
     */
    private int findApplyingMemberIndex(List<NorraNoMember> list, int userId) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                NorraNoMember member = list.get(i);
                if (member.getUserId() == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores events for other albums, and events that arrive before the first successful query.
     * Otherwise it adds the member if absent, drops the matching application, and refreshes the
     * views only if something changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNorraNoMemberEvent(AddNorraNoMemberEvent event) {

        int norraNoId = event.getNorraNoId();
        if (cloudNorraNoVo.getAlbumId() != norraNoId) {
            return;
        }
        //成员列表尚未加载
        if (albumMemListRvAdapter == null) {
            return;
        }
        List<AlbumMemVo> list = albumMemListRvAdapter.getList();
        // After a successful query the list always holds at least the creator and the add cell, so
        // this guard only skips a list that was never filled.
        if (list != null && !list.isEmpty()) {
            boolean isUpData = false;
            NorraNoMember member = event.getMember();
            int index = findAlbumMemIndex(list, member.getUserId());
            //不包含id的话，才添加到群相册
            if (index < 0) {
                isUpData = true;
                AlbumMemVo vo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                // Index 0 is always the creator, so the remove button is shown only when the
                // current user created the album.
                vo.setShowRmvBtn(list.get(0).getUserId() == ActiveTimeManager.getInstance().pickUserId());
                vo.setNickName(member.getNickName());
                vo.setUserId(member.getUserId());
                vo.setAvatarUrl(member.getAvatarUrl());
                // Inserting at size-1 keeps the add cell last: for [creator, A, add] (size 3) the
                // new member goes to index 2, giving [creator, A, new, add].
                list.add(list.size() - 1, vo);
            }
            //同时从申请列表里删除
            if (myAlbumJoinApplyListAdapter != null) {
                index = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), member.getUserId());
                if (index >= 0) {
                    isUpData = true;
                    myAlbumJoinApplyListAdapter.getList().remove(index);
                }
            }
            if (isUpData) {
                if (albumMemListRvAdapter != null) {
                    albumMemListRvAdapter.notifyDataSetChanged();
                }
                if (myAlbumJoinApplyListAdapter != null) {
                    myAlbumJoinApplyListAdapter.notifyDataSetChanged();
                    // Once the last application is removed, the heading and list are hidden
                    // together.
                    if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                        hideApplyingList();
                    }
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is set before initViews because the GridLayoutManager there takes it as
        // Context. The EventBus registration here is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_album_mem_list);
        activity = this;
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    public void onDealJoinApplyFail(String s) {
        dismissLoading();
        ToastUtils.show(activity.getApplication(), s);
    }

    @Override
    public void onDealJoinApplySuc(BaseRespon resp, int dealType, int norraNoId, NorraNoMember member) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            if (dealType == 1) {
                AlbumMemVo vo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                vo.setAvatarUrl(member.getAvatarUrl());
                vo.setUserId(member.getUserId());
                vo.setNickName(member.getNickName());
                vo.setShowRmvBtn(true);
                albumMemListRvAdapter.getList().add(albumMemListRvAdapter.getList().size() - 1, vo);
                albumMemListRvAdapter.notifyDataSetChanged();
            }
            //发送删除申请成员事件
            EventBus.getDefault().post(new DelApplyingMemberEvent(norraNoId, member.getUserId()));
            int index = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), member.getUserId());
            if (index >= 0) {
                myAlbumJoinApplyListAdapter.getList().remove(index);
                myAlbumJoinApplyListAdapter.notifyDataSetChanged();
            }
            if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                hideApplyingList();
            }
        } else if (resp.getRetCode() == 139) {
            ToastUtils.show(activity.getApplication(), resp.getRetMsg());
            int index = findApplyingMemberIndex(myAlbumJoinApplyListAdapter.getList(), member.getUserId());
            if (index >= 0) {
                myAlbumJoinApplyListAdapter.getList().remove(index);
                myAlbumJoinApplyListAdapter.notifyDataSetChanged();
            }
            if (myAlbumJoinApplyListAdapter.getList().isEmpty()) {
                hideApplyingList();
            }
        } else {
            ToastUtils.show(activity.getApplication(), resp.getRetMsg());
        }
    }

    /**
     * Unregistering here stops EventBus from delivering events to a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through closePage and is consumed; all other keys fall through to
            // the default handling.
            case KeyEvent.KEYCODE_BACK:
                closePage();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onQueryMemberListFail(String errMsg) {
        // Stops the refresh spinner before anything else, so it ends on both success and error
        // codes.
        refreshLayout.finishRefresh();
        showToast(errMsg);
    }

    /**
     * Rebuilds the grid from scratch on every reply, with the creator first and no remove button,
     * then the ordinary members, then the add cell. Members get a remove button only when the
     * current user is the creator. myUserId is a long, and the int creator id is widened for the
     * comparison.
     */
    @Override
    public void onQueryMemberListSuc(QueryNorraNoMemberListResp resp) {
        refreshLayout.finishRefresh();
        if (resp.getRetCode() == 0) {
            List<AlbumMemVo> list = new ArrayList<>();
            //群主和成员
            NorraNoCreator creator = resp.getCreator();
            List<NorraNoMember> memberList = resp.getMemberList();
            //群主
            AlbumMemVo vo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
            vo.setAvatarUrl(creator.getAvatarUrl());
            vo.setNickName(creator.getNickName());
            vo.setUserId(creator.getUserId());
            vo.setShowRmvBtn(false);
            list.add(vo);
            //判断当前用户是不是群主，若是，则可以删除其他成员，否则不能删除其他成员
            boolean showRmvBtn = false;
            long myUserId = ActiveTimeManager.getInstance().pickUserId();
            if (myUserId == creator.getUserId()) {
                showRmvBtn = true;
            }
            //普通成员
            if (memberList != null && !memberList.isEmpty()) {
                for (NorraNoMember member : memberList) {
                    AlbumMemVo memVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_MEMBER);
                    memVo.setAvatarUrl(member.getAvatarUrl());
                    memVo.setUserId(member.getUserId());
                    memVo.setNickName(member.getNickName());
                    if (showRmvBtn) {
                        memVo.setShowRmvBtn(true);
                    }
                    list.add(memVo);
                }
            }
            //ADD
            AlbumMemVo addVo = new AlbumMemVo(AlbumMemVo.ItemType.TYPE_ADD);
            list.add(addVo);
            albumMemListRvAdapter = new AlbumMemListAdapter(activity, list);
            rvMemList.setAdapter(albumMemListRvAdapter);

            //待审核成员
            List<NorraNoMember> memberListApplying = resp.getMemberListApplying();
            if (memberListApplying != null && !memberListApplying.isEmpty()) {
                showApplyingList();
                myAlbumJoinApplyListAdapter = new JoinApplyListAdapter(activity, memberListApplying);

                lvApplyingMemList.setAdapter(myAlbumJoinApplyListAdapter);
                // Sets the ListView's height from its rows.
                ListViewHeightUtils.setListViewHeightBasedOnChildren(lvApplyingMemList);
                // Created only when applications exist; the agree and reject listeners below are
                // the callers that use it.
                iDealMyNorraNoJoinApplyPresenter = new DealJoinApplyPresenterImpl(this);
                //设置监听
                myAlbumJoinApplyListAdapter.setOnItemRejectBtnClickListener(new JoinApplyListAdapter.OnRejectBtnClickListener() {
                    @Override
                    public void onRejectBtnClick(int position) {
                        int norraNoId = cloudNorraNoVo.getAlbumId();
                        // position indexes the adapter's current list, which shrinks as
                        // applications are handled.
                        NorraNoMember vo = myAlbumJoinApplyListAdapter.getList().get(position);
                        //type为0,代表拒绝申请
                        showLoading();
                        // Loading stays on screen until onDealJoinApplySuc or onDealJoinApplyFail
                        // dismisses it.
                        iDealMyNorraNoJoinApplyPresenter.dealJoinApply(norraNoId, 0, vo);
                    }
                });
                myAlbumJoinApplyListAdapter.setOnItemAgreeBtnClickListener(new JoinApplyListAdapter.OnAgreeBtnClickListener() {
                    @Override
                    public void onAgreeBtnClick(int position) {
                        int norraNoId = cloudNorraNoVo.getAlbumId();
                        NorraNoMember vo = myAlbumJoinApplyListAdapter.getList().get(position);
                        //type为1,代表同意申请
                        showLoading();
                        iDealMyNorraNoJoinApplyPresenter.dealJoinApply(norraNoId, 1, vo);
                    }
                });
            } else {
                hideApplyingList();
            }
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRemoveMemberFail(String s) {
        dismissLoading();
        showToast(s);
    }

    @Override
    public void onRemoveMemberSuc(BaseRespon resp, int memberUserId) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            //更新界面
            List<AlbumMemVo> list = albumMemListRvAdapter.getList();
            int index = findAlbumMemIndexById(list, memberUserId);
            if (index >= 0) {
                list.remove(index);
                albumMemListRvAdapter.notifyDataSetChanged();
            }
            //通知隐藏入群申请提示
            int norraNoId = cloudNorraNoVo.getAlbumId();
            EventBus.getDefault().post(new HideNorraNoJoinApplyTipViewEvent(norraNoId));
        } else {
            ToastUtils.show(activity, resp.getRetMsg());
        }
    }

    /**
     * Asks for confirmation first. Only the remove button starts the request, with loading shown,
     * and the reply arrives in onRemoveMemberSuc or onRemoveMemberFail, which both dismiss the
     * loading.
     */
    public void removeMember(final AlbumMemVo vo) {
        CommonDialog dialog = new CommonDialog(activity, getString(R.string.rmv_share_album_member_tip));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.remove, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog1) {
                dialog1.dismiss();
                int norraNoId = cloudNorraNoVo.getAlbumId();
                int userId = vo.getUserId();
                showLoading();
                iMemberListMngPresenter.removeMember(norraNoId, userId);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog1) {
                dialog1.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Set in onQueryMemberListSuc only when that reply has pending applications.
     */
    public DealJoinApplyPresenter iDealMyNorraNoJoinApplyPresenter;
}
