/*
 * Shows the moments of one shared album, received as a CloudNorraNoVo under the intent extra
 * "albumInfo", and offers pull-to-refresh, paging, picture viewing and album actions (invite,
 * rename, publish limit, delete or exit). initData first renders any cached JSON response for the
 * album, then asks iMomentPresenter for the first page. onQueryMomentListSuc turns each MomentItem
 * into a MomentVo with full picture URLs and puts it in picsVoList, a list that MomentAdapter
 * shares by reference. Album actions go through iNorraNoPresenter, and their success callbacks
 * update local state and post an EventBus event, most carrying the album id.
 * clickMomentItemPosition ties a tapped or removed moment to its later removal callback, the
 * return transition and single-picture removal events.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ci.CommonDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.events.DelApplyingMemberEvent;
import com.mx.brivotor.events.DelNorraNoSucEvent;
import com.mx.brivotor.events.ExitNorraNoSucEvent;
import com.mx.brivotor.events.HideNorraNoJoinApplyTipViewEvent;
import com.mx.brivotor.events.RenameNorraNoSucEvent;
import com.mx.brivotor.events.RmvNorraNoMomentItemEvent;
import com.mx.brivotor.events.RmvNorraNoSinglePicEvent;
import com.mx.brivotor.events.NorraNoPicDetailListEvent;
import com.mx.brivotor.events.UpdateNorraNoPublishLimitSucEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.SharerInfo;
import com.mx.brivotor.net.bean.resp.norrano.MomentItem;
import com.mx.brivotor.net.bean.resp.norrano.MomentPicItem;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;
import com.mx.brivotor.net.bean.resp.norrano.ShareUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ie.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;

import mi.ScrollListener;

import org.greenrobot.eventbus.ThreadMode;

import re.ActiveTimeManager;

import rg.AlbumCacheUtils;
import rg.SharePicVo;
import rg.MomentVo;

import sg.MomentPresenter;
import sg.MomentPresenterImpl;
import sg.NorraNoPresenter;
import sg.NorraNoPresenterImpl;

import tg.MomentListView;
import tg.NorraNoView;

import ug.MomentAdapter;

import uh.PhoneNumMasker;
import uh.ScreenUtils;
import uh.TimeUtils;

import zg.EditTextInputFilters;

import zh.ToastUtils;

/**
 * Implements both view interfaces so one screen receives the moment callbacks and the album
 * callbacks, and each presenter is built in initData with this as its view.
 */
public class MomentListActivity extends BaseActivity implements MomentListView, NorraNoView {

    /**
     * View references are filled by initViews, which initImmersionBar calls during onCreate, so
     * they are null before that point.
     */
    public ImageButton ibBack;
    public TextView tvTitle;
    public ImageButton ibMemMg;
    public ImageButton ibMore;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView rvMomentList;
    /**
     * Kept as a field because setupExitTransition asks it for the first and last visible rows when
     * mapping the return transition.
     */
    public LinearLayoutManager linearLayoutManager;
    public ImageView ivEmpty;
    /**
     * Pending-applicant marker: initData sets it from the album's isNeedShowRedDot, each
     * first-page response resets it from isHasJoinApplicant, and two EventBus events hide it.
     */
    public View vRedDot;

    /**
     * Built in initData over picsVoList, and it also records whether every page has been loaded,
     * which loadMoreMoments checks before paging.
     */
    public MomentAdapter adapter;
    /**
     * Album taken from the intent; initData finishes the page if it or its creator is null, and
     * its album id is sent with every presenter request and most posted events.
     */
    public CloudNorraNoVo cloudNorraNoVo;
    public MomentPresenter iMomentPresenter;
    public NorraNoPresenter iNorraNoPresenter;
    /**
     * Same object as this, set in onCreate before initImmersionBar needs it, and used as the
     * Context inside anonymous listeners.
     */
    public MomentListActivity activity;
    /**
     * True only when the album creator's user id equals the current user id; it chooses the
     * more-menu entries and is passed to the adapter and the picture detail page.
     */
    public boolean isNorraNoCreator;
    /**
     * Rows for the adapter. After a non-empty first page its last element is an empty placeholder
     * MomentVo, which is why loadMoreMoments reads the element at size-2 and the paging branch
     * removes and re-adds the last element.
     */
    public List<MomentVo> picsVoList;
    /**
     * Names read from the intent extra "norraNoNameList"; the rename dialog rejects any name in
     * this list.
     */
    public List<String> allAlbumNames;
    /**
     * These labels are both shown in the popup and matched in the switch of showMoreMenu; being
     * final with literal values makes them compile-time constants that case labels accept, and
     * each must stay distinct.
     */
    public final String MENU_ITEM_RENAME = "重命名";
    public final String MENU_ITEM_PUBLISH_LIMITS = "权限设置";
    public final String MENU_ITEM_INVITE = "邀请好友";
    public final String MENU_ITEM_DELETE = "删除共享相册";
    public final String MENU_ITEM_EXIT = "退出共享相册";
    /**
     * Choice made in the publish-limit dialog: the only-creator radio sets 0 and the all-members
     * radio sets 1, and confirm compares it with the stored limit.
     */
    public int tmpPublishLimit = 0;
    /**
     * Request code for SharePicDetailActivity, checked in onActivityResult.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;
    /**
     * Prefix joined with each relative picture path; it is read in initData before the cached
     * response is rendered, otherwise string concatenation would give URLs starting with "null".
     */
    public String fileServerAddr;
    /**
     * Index into picsVoList, -1 until a picture is opened or a moment removal is confirmed;
     * removal, the exit transition and single-picture removal events all read it.
     */
    public int clickMomentItemPosition = -1;
    /**
     * Set before each moment-list query and cleared in both query callbacks, so scrolling to the
     * bottom during a request does not start a second one.
     */
    public boolean isRequestingData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set first, initImmersionBar then binds views, listeners and
        // the layout manager, and initData finally writes into those views and may start a load.
        super.onCreate(savedInstanceState);
        //与根文档建立联系
        setContentView(R.layout.activity_cloud_moment_list);
        // Must be assigned before initImmersionBar, which passes this.activity to the status-bar
        // height and dp conversion calls.
        activity = this;
        // Registered before initData so it also holds when initData finishes the page early;
        // onDestroy releases it.
        EventBus.getDefault().register(this);
        this.initImmersionBar();
        this.initData();
    }

    /**
     * Back is consumed and closes the page; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event){
        if(KeyCode == KeyEvent.KEYCODE_BACK){
            closePage();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picture detail request is looked at; a null data intent
        // returns early.
        if(resultCode == RESULT_OK && requestCode == REQ_CODE_PIC_DETAIL){
            //从图片详情页返回
            if(data == null){
                return;
            }
            String path = data.getStringExtra("path");
        }
    }

    /**
     * 访问我的共享相册成员页面
     */
    private void openAlbumMembers(){
        // The album goes under the same "albumInfo" key that this page reads in initData.
        Intent intent = new Intent(activity, AlbumMemListActivity.class);
        intent.putExtra("albumInfo", cloudNorraNoVo);
        startActivity(intent);
    }

    /**
     * 获取动态列表数据
     * @param nextTime 下翻页，无需传，直接从第一页获取数据
     */
    @Override
    public void onQueryMomentListSuc(NorraNoMomentListResp response, String nextTime){
        // The spinner is stopped and the request flag cleared before the return code is checked,
        // so a failing code still ends the refresh and allows further paging.
        refreshLayout.finishRefresh();
        isRequestingData = false;
        // A return code of 0 means success; any other value only shows the server message and
        // leaves the list unchanged.
        if(response.getRetCode() == 0) {
            List<MomentItem> momentItems = response.getMomentList();
            //处理是否加载全部图片数据
            if (momentItems == null || momentItems.isEmpty()) {
                adapter.setAllMomentDataLoadCompleted(true);
            } else {
                // Pages hold up to 10 moments: exactly 10 marks more data as possible, fewer or
                // none marks the list complete. For example 10 items keep paging on and 7 items
                // stop it, so a last page of exactly 10 costs one more request that comes back
                // empty.
                if(momentItems.size() == 10){
                    adapter.setAllMomentDataLoadCompleted(false);
                } else{
                    adapter.setAllMomentDataLoadCompleted(true);
                }
            }
            // A null cursor means the first page (pull to refresh, the initial load or the cached
            // response); otherwise the response extends the list.
            if(nextTime == null){
                //下拉刷新
                //是否显示红点
                boolean isHasJoinApplicant = response.isHasJoinApplicant();
                if(isHasJoinApplicant){
                    vRedDot.setVisibility(View.VISIBLE);
                } else{
                    vRedDot.setVisibility(View.GONE);
                }
                // An empty first page swaps the list for the empty image, and no placeholder is
                // added in this branch.
                if(momentItems == null || momentItems.isEmpty()){
                    ivEmpty.setVisibility(View.VISIBLE);
                    rvMomentList.setVisibility(View.GONE);
                } else{
                    ivEmpty.setVisibility(View.GONE);
                    rvMomentList.setVisibility(View.VISIBLE);
                    // Clearing drops the previous rows and the old placeholder, since the loop
                    // rebuilds them all and appends a new placeholder.
                    if(picsVoList != null){
                        picsVoList.clear();
                    }
                    for(MomentItem momentItem : momentItems){
                        ShareUser shareUser = momentItem.getShareUser();
                        List<MomentPicItem> picItems = momentItem.getPicItems();
                        long momentTime = momentItem.getShareTime();
                        MomentVo picsVo = new MomentVo();
                        picsVo.setShareTime(momentTime);

                        // shareTime is read as a digit string: characters 0-8 give the date, 8-10
                        // the hour and 10-12 the minute, so it needs at least 12 digits or
                        // substring throws. For 12345678901234 the parts are "12345678", "90" and
                        // "12".
                        String shareTimeStr = "" + momentTime;
                        String date = shareTimeStr.substring(0, 8);
                        date = TimeUtils.formatDateAutoRemoveCurYear(date);
                        String hour = shareTimeStr.substring(8, 10);
                        String minute = shareTimeStr.substring(10, 12);

                        // Display name falls back from nickname to a masked phone number; with
                        // both empty the nickname is left unset.
                        SharerInfo sharerInfo = new SharerInfo();
                        String nickName = shareUser.getNickName();
                        if(!TextUtils.isEmpty(nickName)){
                            sharerInfo.setNickName(nickName);
                        } else{
                            String phoneNum = shareUser.getPhoneNum();
                            if(!TextUtils.isEmpty(phoneNum)){
                                sharerInfo.setNickName(PhoneNumMasker.encryptPhoneNum(phoneNum));
                            }
                        }
                        String avatarUrl = shareUser.getAvatarUrl();
                        sharerInfo.setAvatarUrl(avatarUrl);
                        int userId = shareUser.getUserId();
                        sharerInfo.setUserId(userId);
                        //判断是否自己是图片上传者
                        int selfUserId = ActiveTimeManager.getInstance().pickUserId();
                        if(selfUserId == userId){
                            picsVo.setPublisher(true);
                        }

                        // Each picture gets thumbnail and full URLs built as fileServerAddr plus
                        // the relative path, together with its size, limits, names and the
                        // sharer's user id; a moment with no pictures keeps no picture list.
                        if(picItems != null && !picItems.isEmpty()){
                            List<SharePicVo> norraNoPicVos = new ArrayList<>();
                            for(MomentPicItem momentPicItem : picItems){
                                String encodeName = momentPicItem.getEncodeName();
                                String relativePath = momentPicItem.getRelativePath();
                                String thumbRelativePath = momentPicItem.getThumbRelativePath();
                                SharePicVo vo = new SharePicVo();
                                vo.setThumbPicUrl(fileServerAddr + thumbRelativePath);
                                vo.setPicUrl(fileServerAddr + relativePath);
                                vo.setPicEncodeName(encodeName);
                                vo.setHeight(momentPicItem.getHeight());
                                vo.setWidth(momentPicItem.getWidth());
                                vo.setDownloadSrcLimit(momentPicItem.getDownloadSrcLimit());
                                vo.setScanSrcLimit(momentPicItem.getScanSrcLimit());
                                vo.setPicOriginalName(momentPicItem.getOriginalName());
                                vo.setPicShareUserId(shareUser.getUserId());
                                vo.setAddr(momentPicItem.getAddr());
                                // The modified time is stored as its decimal string.
                                vo.setModifiedTime("" + momentPicItem.getModifiedTime());
                                norraNoPicVos.add(vo);
                            }
                            picsVo.setNorraNoPicVos(norraNoPicVos);
                        }
                        // The label joins the formatted date with "HH:mm", for example "<date>
                        // 09:30" when the hour part is "09" and the minute part "30".
                        picsVo.setDate(date + " " + hour + ":" + minute);
                        picsVo.setSharerInfo(sharerInfo);
                        picsVoList.add(picsVo);
                    }
                    //添加加载占位MomentVo
                    MomentVo placeHolderVo = new MomentVo();
                    picsVoList.add(placeHolderVo);
                    adapter.notifyDataSetChanged();

                    // Re-installed after every load; the callback reads the current fields only
                    // when the return transition maps its shared elements.
                    this.setupExitTransition();
                }
            } else{
                //上拉加载更多
                if(momentItems == null){
                    return;
                }
                //取加载占位MomentVo
                MomentVo placeHolderVo = picsVoList.get(picsVoList.size() - 1);
                //去除最后一个加载占位MomentVo
                picsVoList.remove(picsVoList.size() - 1);
                // Same conversion as the first-page branch, so a change to how a MomentVo is built
                // must be made in both loops.
                for(MomentItem momentItem : momentItems){
                    ShareUser shareUser = momentItem.getShareUser();
                    List<MomentPicItem> picItems = momentItem.getPicItems();
                    long momentTime = momentItem.getShareTime();
                    MomentVo picsVo = new MomentVo();
                    picsVo.setShareTime(momentTime);

                    String shareTimeStr = "" + momentTime;
                    String date = shareTimeStr.substring(0, 8);
                    date = TimeUtils.formatDateAutoRemoveCurYear(date);
                    String hour = shareTimeStr.substring(8, 10);
                    String minute = shareTimeStr.substring(10, 12);

                    SharerInfo sharerInfo = new SharerInfo();
                    String nickName = shareUser.getNickName();
                    if(!TextUtils.isEmpty(nickName)){
                        sharerInfo.setNickName(nickName);
                    } else{
                        String phoneNum = shareUser.getPhoneNum();
                        if(!TextUtils.isEmpty(phoneNum)){
                            sharerInfo.setNickName(PhoneNumMasker.encryptPhoneNum(phoneNum));
                        }
                    }
                    String avatarUrl = shareUser.getAvatarUrl();
                    sharerInfo.setAvatarUrl(avatarUrl);
                    int userId = shareUser.getUserId();
                    sharerInfo.setUserId(userId);
                    //判断是否自己是图片上传者
                    int selfUserId = ActiveTimeManager.getInstance().pickUserId();
                    if(selfUserId == userId){
                        picsVo.setPublisher(true);
                    }

                    if(picItems != null && !picItems.isEmpty()){
                        List<SharePicVo> norraNoPicVos = new ArrayList<>();
                        for(MomentPicItem momentPicItem : picItems){
                            String encodeName = momentPicItem.getEncodeName();
                            String relativePath = momentPicItem.getRelativePath();
                            String thumbRelativePath = momentPicItem.getThumbRelativePath();
                            SharePicVo vo = new SharePicVo();
                            vo.setThumbPicUrl(fileServerAddr + thumbRelativePath);
                            vo.setPicUrl(fileServerAddr + relativePath);
                            vo.setPicEncodeName(encodeName);
                            vo.setHeight(momentPicItem.getHeight());
                            vo.setWidth(momentPicItem.getWidth());
                            vo.setDownloadSrcLimit(momentPicItem.getDownloadSrcLimit());
                            vo.setScanSrcLimit(momentPicItem.getScanSrcLimit());
                            vo.setPicOriginalName(momentPicItem.getOriginalName());
                            vo.setPicShareUserId(shareUser.getUserId());
                            vo.setAddr(momentPicItem.getAddr());
                            vo.setModifiedTime("" + momentPicItem.getModifiedTime());
                            norraNoPicVos.add(vo);
                        }
                        picsVo.setNorraNoPicVos(norraNoPicVos);
                    }
                    picsVo.setDate(date + " " + hour + ":" + minute);
                    picsVo.setSharerInfo(sharerInfo);
                    picsVoList.add(picsVo);
                }
                //重新添加加载占位MomentVo
                picsVoList.add(placeHolderVo);
                adapter.notifyDataSetChanged();

                this.setupExitTransition();
            }
        } else{
            this.showToast(response.getRetMsg());
        }
    }

    /**
     * 查询动态列表失败响应
     * @param msg 失败信息
     */
    @Override
    public void onQueryMomentListFail(String msg){
        // Clearing the flag lets a later scroll to the bottom retry the page.
        refreshLayout.finishRefresh();
        isRequestingData = false;
        this.showToast(msg);
    }

    /**
     * 删除指定动态中的图片
     * @param index 动态索引
     */
    public void rmvMomentPics(int index){
        // Account status 1, 2 and 3 each block the action with its own toast; any other value lets
        // it go on. The same gate guards picture taps, the member button and the more-menu.
        int accountStatus = UserInfoManager.pickAccountStatus();
        if(accountStatus == 1){
            ToastUtils.show(activity, R.string.account_status_banned_to_post);
            return;
        }
        if(accountStatus == 2){
            ToastUtils.show(activity, R.string.account_status_freeze);
            return;
        }
        if(accountStatus == 3){
            ToastUtils.show(activity, R.string.account_status_closed);
            return;
        }
        // index points into picsVoList; the moment must have a non-null picture list because
        // size() is called on it directly.
        MomentVo momentVo = picsVoList.get(index);
        List<SharePicVo> picVos = momentVo.getNorraNoPicVos();
        int size = picVos.size();
        String msg = "";
        // One picture selects the singular prompt; any other count, zero included, selects the
        // plural one.
        if(size == 1){
            msg = this.getString(R.string.rmv_share_album_pic_tip);
        } else{
            msg = this.getString(R.string.rmv_share_album_pics_tip);
        }
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog
                .setPositiveButton(R.string.remove, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        MomentListActivity.this.showLoading();
                        List<String> encodeNamesList = new ArrayList<>();
                        for(SharePicVo sharePicVo : picVos){
                            encodeNamesList.add(sharePicVo.getPicEncodeName());
                        }
                        // The position is stored only on confirm, and the removal callback reads
                        // it to drop the row; all pictures of the moment are sent by encode name,
                        // so the whole moment is removed.
                        int albumId = cloudNorraNoVo.getAlbumId();
                        clickMomentItemPosition = index;
                        iMomentPresenter.removePic(albumId, encodeNamesList);
                    }
                });
        dialog.show();
    }

    @Override
    public void onRmvPicFromeNorraNoSuc(BaseRespon response) {
        // Ends the loading shown when removal was confirmed.
        this.dismissLoading();
        if(response.getRetCode() == 0){
            // Removes the row saved when removal was confirmed, so that position must still point
            // at the same moment when the response arrives.
            picsVoList.remove(clickMomentItemPosition);
            adapter.notifyDataSetChanged();
            // The event carries no payload.
            EventBus.getDefault().post(new RmvNorraNoMomentItemEvent());
        } else{
            this.showToast(response.getRetMsg());
        }
    }

    @Override
    public void onRmvPicFromNorraNoFail(String msg) {
        this.dismissLoading();
        this.showToast(msg);
    }

    /**
     * Shows the publish-limit choice for the album: a stored limit of 0 checks the only-creator
     * radio and any other value checks the all-members radio. tmpPublishLimit starts at the stored
     * value and the radios overwrite it. Confirm sends a request only when the choice differs, for
     * example stored 0 and all-members picked sends 1. The stored value changes only in
     * onUpdatePublishLimitSuc.
     */
    private void showPublishLimitDialog(){
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setTitle("设置照片发布权限");
        View limitView = LayoutInflater.from(activity).inflate(R.layout.view_sel_share_album_publish_limit, null);
        RadioButton rbtnOnlyCreator = limitView.findViewById(R.id.rbtn_only_creator);
        RadioButton rbtnAll = limitView.findViewById(R.id.rbtn_all);
        //获取发布权限
        int publicLimit = cloudNorraNoVo.getPublishLimit();
        if(publicLimit == 0){
            rbtnOnlyCreator.setChecked(true);
            rbtnAll.setChecked(false);
        } else{
            rbtnOnlyCreator.setChecked(false);
            rbtnAll.setChecked(true);
        }
        tmpPublishLimit = cloudNorraNoVo.getPublishLimit();
        rbtnOnlyCreator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    tmpPublishLimit = 0;
                }
            }
        });
        rbtnAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    tmpPublishLimit = 1;
                }
            }
        });
        commonDialog.setView(limitView);

        commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dlg) {
                dlg.dismiss();
                int limit = cloudNorraNoVo.getPublishLimit();
                if(limit != tmpPublishLimit){
                    showLoading();
                    iNorraNoPresenter.updatePublishLimit(cloudNorraNoVo.getAlbumId(), tmpPublishLimit);
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Must run after setContentView; initImmersionBar calls it before setupListeners, which
     * attaches listeners to these views.
     */
    private void initViews(){
        ibBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.tv_title);
        ibMemMg = findViewById(R.id.ib_mem_mg);
        ibMore = findViewById(R.id.ib_more);
        rvMomentList = findViewById(R.id.rv_moment);
        ivEmpty = findViewById(R.id.iv_empty);
        refreshLayout = findViewById(R.id.refreshLayout);
        vRedDot = findViewById(R.id.v_red_dot);
    }

    private void initImmersionBar() {
        // Both branches set the same bar colours and auto dark mode; only gesture navigation adds
        // a transparent navigation bar.
        if(ImmersionBar.isGesture(this)){
            StatusBarHelper
                    .titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();
        } else{
            StatusBarHelper
                    .titleBar(R.id.toolbar, false)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }
        // Views are bound before listeners are attached and before the layout manager is set on
        // the list.
        this.initViews();
        this.setupListeners();
        int statusHeight = ImmersionBar.getStatusBarHeight(this.activity);
        int w = ScreenUtils.dp2px(this.activity, 48);
        linearLayoutManager = new LinearLayoutManager(this);
        rvMomentList.setLayoutManager(linearLayoutManager);
        // The empty image starts hidden; only an empty first page shows it.
        ivEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onRenameAlbumSuc(BaseRespon response, int albumId, String newName) {
        // Ends the loading shown when the rename was confirmed.
        this.dismissLoading();
        if(response.getRetCode() == 0){
            // The local album, the title and a RenameNorraNoSucEvent with album id and new name
            // are updated only for return code 0.
            cloudNorraNoVo.setAlbumName(newName);
            tvTitle.setText(newName);
            EventBus.getDefault().post(new RenameNorraNoSucEvent(cloudNorraNoVo.getAlbumId(), newName));
        } else{
            this.showToast(response.getRetMsg());
        }
    }

    @Override
    public void onRenameAlbumFail(String msg) {
        this.dismissLoading();
        this.showToast(msg);
    }

    @Override
    public void onDelAlbumSuc(BaseRespon response) {
        // Ends the loading started when deletion was confirmed.
        this.dismissLoading();
        if(response.getRetCode() == 0){
            // The event is posted before finish so subscribers learn which album id was removed.
            EventBus.getDefault().post(new DelNorraNoSucEvent(cloudNorraNoVo.getAlbumId()));
            this.finish();
        } else{
            this.showToast(response.getRetMsg());
        }
    }

    @Override
    public void onDelAlbumFail(String msg) {
        this.dismissLoading();
        this.showToast(msg);
    }

    /**
     * Reads the album and the existing names from the intent, decides whether the user is the
     * creator, builds the adapter and presenters, and then loads data. With no cached JSON it
     * calls autoRefresh, which goes through the onRefresh listener from setupListeners; with a
     * cache it renders it first and then queries the network. Any exception inside the try,
     * including one thrown while rendering the cache, falls back to autoRefresh.
     */
    private void initData(){
        Intent intent = getIntent();
        Parcelable parcelable = intent.getParcelableExtra("albumInfo");
        allAlbumNames = intent.getStringArrayListExtra("norraNoNameList");
        cloudNorraNoVo = (CloudNorraNoVo) parcelable;
        // Without an album or its creator the page cannot run, so it finishes and returns before
        // any view is filled.
        if(cloudNorraNoVo == null){
            this.finish();
            return;
        }
        NorraNoCreator creator = cloudNorraNoVo.getCreator();
        if(creator == null){
            this.finish();
            return;
        }
        int creatorId = creator.getUserId();
        int selfUserId = ActiveTimeManager.getInstance().pickUserId();
        // Must be decided before the adapter is built, since the adapter and the more-menu both
        // take isNorraNoCreator.
        if(creatorId == selfUserId){
            isNorraNoCreator = true;
        }
        this.handleCreator(creator);

        //获取相册图片数量
        int picCount = cloudNorraNoVo.getPicCount();
        String albumName = cloudNorraNoVo.getAlbumName();
        tvTitle.setText(albumName);
        //是否需要显示小红点
        if(cloudNorraNoVo.isNeedShowRedDot()){
            vRedDot.setVisibility(View.VISIBLE);
        } else{
            vRedDot.setVisibility(View.INVISIBLE);
        }
        iNorraNoPresenter = new NorraNoPresenterImpl(this);

        // The list is created before the adapter and is only changed in place later (clear, add,
        // remove), so the adapter keeps seeing the same instance.
        picsVoList = new ArrayList<>();
        adapter = new MomentAdapter(activity, picsVoList, isNorraNoCreator);
        // Picture taps pass the account-status gate before the detail page is opened.
        adapter.setOnPicItemClickListener(new MomentAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int momentPosition, int picPosition, View itemView) {
                int accountStatus = UserInfoManager.pickAccountStatus();
                if(accountStatus == 1){
                    ToastUtils.show(activity, R.string.account_status_banned_to_post);
                    return;
                }
                if(accountStatus == 2){
                    ToastUtils.show(activity, R.string.account_status_freeze);
                    return;
                }
                if(accountStatus == 3){
                    ToastUtils.show(activity, R.string.account_status_closed);
                    return;
                }
                openPicDetail(momentPosition, picPosition, itemView);
            }
        });
        rvMomentList.setAdapter(adapter);

        // Read before the cached response is rendered, because the conversion joins this prefix to
        // every picture path.
        fileServerAddr = ActiveTimeManager.getInstance().getFileServerAddr();

        // Created before the cache is read and before autoRefresh, since both paths query through
        // it.
        this.iMomentPresenter = new MomentPresenterImpl(this);

        int albumId = cloudNorraNoVo.getAlbumId();
        String data = AlbumCacheUtils.readAlbumPicListCacheData(albumId);
        if(TextUtils.isEmpty(data)){
            refreshLayout.autoRefresh();
        } else{
            try{
                Gson gson = new Gson();
                NorraNoMomentListResp response = gson.fromJson(data, NorraNoMomentListResp.class);
                // A cached response with a non-zero code is not rendered, but the network query
                // below still runs.
                if(response.getRetCode() == 0){
                    onQueryMomentListSuc(response, null);
                }
                //继续调网络请求
                isRequestingData = true;
                iMomentPresenter.queryMomentList(albumId, null);
            } catch(Exception e){
                e.printStackTrace();
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onUpdatePublishLimitSuc(BaseRespon respon, int publishLimit) {
        // Ends the loading shown when the changed limit was confirmed.
        this.dismissLoading();
        if(respon.getRetCode() == 0){
            // Stored so the next dialog preselects it, and an event with album id and limit is
            // posted only for return code 0.
            cloudNorraNoVo.setPublishLimit(publishLimit);
            //发事件
            EventBus.getDefault().post(new UpdateNorraNoPublishLimitSucEvent(cloudNorraNoVo.getAlbumId(), publishLimit));
            ToastUtils.show(activity, R.string.modify_suc);
        } else{
            this.showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onUpdatePublishLimitFail(String error) {
        this.dismissLoading();
        this.showToast(error);
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideNorraNoJoinApplyTipViewEvent(HideNorraNoJoinApplyTipViewEvent event) {
        vRedDot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelApplyingMemberEvent(DelApplyingMemberEvent event){
        // Events for other albums are ignored; only a matching album id hides the dot.
        int norraNoId = event.getNorraNoId();
        int applyingUserId = event.getApplyingMemberUserId();
        int localNorraNoId = cloudNorraNoVo.getAlbumId();
        if(localNorraNoId != norraNoId){
            return;
        }
        vRedDot.setVisibility(View.GONE);
    }

    /**
     * 重命名共享相册
     */
    private void showRenameDialog(){
        CommonDialog commonDialog = new CommonDialog(activity);
        // The field gets a filter that blocks certain characters; the confirm handler then checks
        // the resulting text.
        View renameView = LayoutInflater.from(activity).inflate(R.layout.view_rename_cloud_tellerel, null);
        EditText nameEdit = renameView.findViewById(R.id.et_name);
        EditTextInputFilters.setFileNameEditTextInhibitInputSpeChat(nameEdit);
        commonDialog.setView(renameView);
        commonDialog.setTitle(getString(R.string.rename));
        commonDialog
                .setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        // A name is rejected if it is empty, if it equals the current name, or if
                        // it is in the name list passed through the intent under
                        // "norraNoNameList". The dialog stays open on rejection.
                        String name = nameEdit.getText().toString();
                        if(TextUtils.isEmpty(name)){
                            showToastById(R.string.album_name_cannot_empty);
                            return;
                        }
                        if(name.equals(cloudNorraNoVo.getAlbumName())){
                            showToastById(R.string.album_name_existed);
                            return;
                        }
                        //与其他共享相册重名校验
                        if(allAlbumNames.contains(name)){
                            showToastById(R.string.album_name_existed);
                            return;
                        }
                        // The dialog closes and loading shows only once the name passes all
                        // checks; onRenameAlbumSuc or onRenameAlbumFail dismisses it.
                        dlg.dismiss();
                        showLoading();
                        int albumId = cloudNorraNoVo.getAlbumId();
                        iNorraNoPresenter.renameAlbum(albumId, name);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        // The keyboard is hidden before dismissing, as the dialog opened it
                        // through requestFocusAndShowKeyboard.
                        ScreenUtils.hideSoftKeyBoard(activity);
                        dlg.dismiss();
                    }
                });
        commonDialog.show();
        // Focus and keyboard are requested after show so the field is on screen.
        requestFocusAndShowKeyboard(nameEdit);
    }

    /**
     * 设置返回退出页面时，跨窗口共享元素转场动画
     */
    private void setupExitTransition() {
        // When returning from the picture detail page, maps the shared element "pic" to the image
        // of the picture whose index the app object holds in exitSharePicIndex, within the moment
        // at clickMomentItemPosition. If that moment row is off screen the names are cleared and
        // no shared transition runs. For example, visible rows 3 to 6 and a tapped row 8 clear
        // both collections.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                if(adapter == null){
                    return;
                }
                if(picsVoList == null || picsVoList.isEmpty()){
                    return;
                }
                // Nothing is mapped until a picture has been opened or a removal confirmed, and an
                // index of -1 in the app object also skips mapping.
                if(clickMomentItemPosition < 0){
                    return;
                }
                int exitSharePicIndex = CustomApp.getInstance().getExitSharePicIndex();
                if(exitSharePicIndex < 0){
                    return;
                }
                MomentVo momentVo = picsVoList.get(clickMomentItemPosition);
                List<SharePicVo> norraNoPicVos = momentVo.getNorraNoPicVos();
                if(norraNoPicVos == null){
                    return;
                }
                // The index must lie inside this moment's picture list, and a picture whose view
                // is not set skips mapping.
                ImageView imageView = norraNoPicVos.get(exitSharePicIndex).getImageView();
                if(imageView == null){
                    return;
                }
                // Reset to -1 once used, so a later exit does not reuse the same picture.
                CustomApp.getInstance().setExitSharePicIndex(-1);
                //获取屏幕上第一个可见和最后一个可见的photo，两者之间的就是开始隐藏或共享过渡动画的view
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                //判断是否在这之间
                if(clickMomentItemPosition > lastPosition || clickMomentItemPosition < firstPosition){
                    names.clear();
                    sharedElements.clear();
                } else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        names.add(imageView.getTransitionName());
                        // "pic" is the same name passed to makeSceneTransitionAnimation in
                        // openPicDetail.
                        sharedElements.put("pic", imageView);
                    }
                }
            }
        });
    }

    /**
     * 查看动态中某张图片的详情
     * @param position 动态的下标
     * @param picIndex 动态中图片的下标
     * @param itemView 动态的view视图
     */
    private void openPicDetail(int position, int picIndex, View itemView){
        // Opens one picture of a moment in SharePicDetailActivity. The moment and picture index go
        // as a sticky NorraNoPicDetailListEvent, which EventBus keeps and hands to a subscriber
        // that registers later, and flags and album go as extras. The position is saved for the
        // return transition and for single-picture removal events.
        MomentVo momentVo = picsVoList.get(position);
        if(momentVo == null){
            return;
        }
        List<SharePicVo> norraNoPicVos = momentVo.getNorraNoPicVos();
        if(norraNoPicVos == null || norraNoPicVos.isEmpty()){
            return;
        }
        // Saved only after both checks pass, so a moment without pictures leaves the previous
        // position in place.
        clickMomentItemPosition = position;
        Intent intent = new Intent(activity, SharePicDetailActivity.class);
        boolean isMomentPublisher = momentVo.isPublisher();
        long momentTime = momentVo.getShareTime();
        intent.putExtra("isNorraNoCreator", isNorraNoCreator);
        intent.putExtra("isMomentPublisher", isMomentPublisher);
        intent.putExtra("albumInfo", cloudNorraNoVo);
        // The share time is sent as its decimal string, and "picDetailPageEnter" is always 1 from
        // this page.
        intent.putExtra("dataTime", "" + momentTime);
        intent.putExtra("picDetailPageEnter", 1);
        NorraNoPicDetailListEvent detailListEvent = new NorraNoPicDetailListEvent(momentVo, picIndex);
        EventBus.getDefault().postSticky(detailListEvent);
        // Scene transitions need Lollipop (API 21); older versions and a rejected transition both
        // start the page without animation, with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity,
                            itemView,
                            "pic");
            try{
                ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
            } catch(IllegalArgumentException e){
                e.printStackTrace();
                this.startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            }
        }
        else {
            this.startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
        }
    }

    private void setupListeners(){
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        ibMemMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int accountStatus = UserInfoManager.pickAccountStatus();
                if(accountStatus == 1){
                    ToastUtils.show(activity, R.string.account_status_banned_to_post);
                    return;
                }
                if(accountStatus == 2){
                    ToastUtils.show(activity, R.string.account_status_freeze);
                    return;
                }
                if(accountStatus == 3){
                    ToastUtils.show(activity, R.string.account_status_closed);
                    return;
                }
                MomentListActivity.this.openAlbumMembers();
            }
        });
        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(ibMore);
            }
        });
        // Pull to refresh always asks for the first page with a null cursor, and the flag is set
        // so paging waits for the response.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRequestingData = true;
                iMomentPresenter.queryMomentList(cloudNorraNoVo.getAlbumId(), null);
            }
        });
        // Reaching the bottom of the list asks for the next page; loadMoreMoments decides whether
        // a request is sent.
        rvMomentList.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrollToBottom() {
                super.onScrollToBottom();
                loadMoreMoments();
            }
        });
    }

    /**
     * Builds the more-menu: invite always comes first, the creator then gets rename, publish limit
     * and delete, and any other member gets exit, so the creator sees 4 entries and others 2. A
     * click is resolved by position in menuItems and dispatched by label text after the
     * account-status gate.
     */
    private void showMoreMenu(View anchor){
        List<String> menuItems = new ArrayList<>();
        menuItems.add(MENU_ITEM_INVITE);
        if(isNorraNoCreator){
            menuItems.add(MENU_ITEM_RENAME);
            menuItems.add(MENU_ITEM_PUBLISH_LIMITS);
            menuItems.add(MENU_ITEM_DELETE);
        } else{
            menuItems.add(MENU_ITEM_EXIT);
        }
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        // This local ArrayAdapter shadows the adapter field inside this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_1, menuItems);
        popupWindow.setAdapter(adapter);
        // 设置弹出窗口的点击事件
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 处理点击事件
                popupWindow.dismiss();

                int accountStatus = UserInfoManager.pickAccountStatus();
                if(accountStatus == 1){
                    ToastUtils.show(activity, R.string.account_status_banned_to_post);
                    return;
                }
                if(accountStatus == 2){
                    ToastUtils.show(activity, R.string.account_status_freeze);
                    return;
                }
                if(accountStatus == 3){
                    ToastUtils.show(activity, R.string.account_status_closed);
                    return;
                }

                String item = menuItems.get(position);
                switch(item){
                    case MENU_ITEM_INVITE:
                        inviteFriend();
                        break;
                    case MENU_ITEM_RENAME:
                        showRenameDialog();
                        break;
                    case MENU_ITEM_PUBLISH_LIMITS:
                        showPublishLimitDialog();
                        break;
                    case MENU_ITEM_DELETE:
                        showDeleteAlbumDialog();
                        break;
                    case MENU_ITEM_EXIT:
                        showExitAlbumDialog();
                        break;
                }
            }
        });
        popupWindow.setAnchorView(anchor);
        // Integer width of two fifths of the screen, for example 1080 px gives 2160 / 5 = 432 px.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(this.activity) * 2 / 5);
        popupWindow.setModal(true);
        popupWindow.show();
    }

    /**
     * Requests the next page unless every page is loaded or a request is running. The cursor is
     * the share time of the last real moment, found at size-2 because size-1 is the placeholder.
     * With 10 moments plus the placeholder, element 9 gives the cursor. A list of one element or
     * fewer sends nothing.
     */
    private void loadMoreMoments(){
        if(adapter.isAllMomentDataLoadCompleted()){
            return;
        }
        if(isRequestingData){
            return;
        }
        if(picsVoList != null && picsVoList.size() > 1){
            MomentVo rechargeVo = picsVoList.get(picsVoList.size() - 2);
            long createTime = rechargeVo.getShareTime();
            isRequestingData = true;
            iMomentPresenter.queryMomentList(cloudNorraNoVo.getAlbumId(), "" + createTime);
        }
    }

    private void closePage(){
        this.finish();
    }

    @Override
    public void onSetPicScanSrcLimitSuc(BaseRespon response, int picPosition, int limit) {
        // The popup closes before the return code is checked; picPosition is the moment position
        // passed through setMomentPicsScanSrcLimit.
        adapter.dismissLimitSettingPop();
        List<SharePicVo> picVos = picsVoList.get(picPosition).getNorraNoPicVos();
        if(picVos == null || picVos.isEmpty()){
            return;
        }
        // On code 0 the new limit is written to every picture of that moment, and nothing is
        // written otherwise.
        if(response.getRetCode() == 0){
            for(SharePicVo vo : picVos){
                vo.setScanSrcLimit(limit);
            }
        }
    }

    @Override
    public void onSetPicScanSrcLimitFail(String msg, int picPosition, int limit) {
        // The popup closes after any failure, and the local limits stay as they were.
        this.showToast(msg);
        adapter.dismissLimitSettingPop();
    }

    @Override
    public void onSetPicDownloadSrcLimitSuc(BaseRespon response, int picPosition, int limit) {
        // Works like the scan-limit callback, but for the download limit, with picPosition again
        // being the moment position.
        adapter.dismissLimitSettingPop();
        List<SharePicVo> picVos = picsVoList.get(picPosition).getNorraNoPicVos();
        if(picVos == null || picVos.isEmpty()){
            return;
        }
        if(response.getRetCode() == 0){
            for(SharePicVo vo : picVos){
                vo.setDownloadSrcLimit(limit);
            }
        }
    }

    @Override
    public void onSetPicDownloadSrcLimitFail(String msg, int picPosition, int limit) {
        this.showToast(msg);
        adapter.dismissLimitSettingPop();
    }

    /**
     * 设置某条共享相册动态中图片的大图可访问性
     * @param momentPosition
     * @param limit
     */
    public void setMomentPicsDownloadSrcLimit(int momentPosition, int limit){
        // Collects the encode names of all pictures in the moment and passes the moment position
        // through the presenter so the result callback can find the row again; a moment without
        // pictures sends nothing.
        MomentVo momentVo = picsVoList.get(momentPosition);
        List<SharePicVo> picVos = momentVo.getNorraNoPicVos();
        if(picVos == null || picVos.isEmpty()){
            return;
        }
        List<String> encodeNameList = new ArrayList<>();
        for(SharePicVo vo : picVos){
            encodeNameList.add(vo.getPicEncodeName());
        }
        int albumId = cloudNorraNoVo.getAlbumId();
        iMomentPresenter.setPicDownloadSrcLimit(momentPosition, albumId, encodeNameList, limit);
    }

    /**
     * 设置某条共享相册动态中的图片大图访问次数
     * @param momentPosition
     * @param limit
     */
    public void setMomentPicsScanSrcLimit(int momentPosition, int limit){
        // Same flow as setMomentPicsDownloadSrcLimit, but for the scan limit; the position comes
        // back in onSetPicScanSrcLimitSuc or onSetPicScanSrcLimitFail.
        MomentVo momentVo = picsVoList.get(momentPosition);
        List<SharePicVo> picVos = momentVo.getNorraNoPicVos();
        if(picVos == null || picVos.isEmpty()){
            return;
        }
        List<String> encodeNameList = new ArrayList<>();
        for(SharePicVo vo : picVos){
            encodeNameList.add(vo.getPicEncodeName());
        }
        int albumId = cloudNorraNoVo.getAlbumId();
        iMomentPresenter.setPicScanSrcLimit(momentPosition, albumId, encodeNameList, limit);
    }

    private void inviteFriend(){
        // The invite page gets the album under the same "albumInfo" key.
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("albumInfo", cloudNorraNoVo);
        startActivity(intent);
    }

    /**
     * Asks for confirmation before deleting the album; confirm shows loading, which onDelAlbumSuc
     * or onDelAlbumFail dismisses.
     */
    private void showDeleteAlbumDialog(){
        CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.delete_share_album_tip));
        commonDialog.setTitle(getString(R.string.delete));
        commonDialog.setPositiveButtonTxtColor(R.color.red);
        commonDialog
                .setPositiveButton(R.string.delete, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        showLoading();
                        //删除共享相册
                        iNorraNoPresenter.deleteAlbum(cloudNorraNoVo.getAlbumId());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                    }
                })
                .setPositiveButtonTxtColor(R.color.red);
        commonDialog.show();
    }

    /**
     * Asks for confirmation before leaving the album; confirm shows loading, which
     * onExitNorraNoSuc or onExitNorraNoFail dismisses.
     */
    private void showExitAlbumDialog(){
        CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.exit_share_album_tip));
        commonDialog.setTitle(getString(R.string.exit));
        commonDialog
                .setPositiveButton(R.string.exit, new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        showLoading();
                        //退出共享相册
                        iNorraNoPresenter.exitNorraNo(cloudNorraNoVo.getAlbumId());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                    }
                });
        commonDialog.show();
    }

    @Override
    public void onExitNorraNoSuc(BaseRespon response) {
        this.dismissLoading();
        // On code 0 the album is removed from the app-wide list of joined album summaries by album
        // id, the list is stored back, an ExitNorraNoSucEvent is posted and the page finishes.
        if(response.getRetCode() == 0){
            //删除上个页面的UI
            List<NorraNoData> dataList = CustomApp.getInstance().getJoinNorraNoSummaryList();
            if(dataList != null && !dataList.isEmpty()){
                int index = findJoinedAlbumIndex(dataList, cloudNorraNoVo.getAlbumId());
                if(index >= 0){
                    dataList.remove(index);
                }
                CustomApp.getInstance().setJoinNorraNoSummaryList(dataList);
            }
            //退出成功，发布事件
            EventBus.getDefault().post(new ExitNorraNoSucEvent(cloudNorraNoVo.getAlbumId()));
            this.finish();
        } else{
            this.showToast(response.getRetMsg());
        }
    }

    @Override
    public void onExitNorraNoFail(String msg) {
        this.dismissLoading();
        this.showToast(msg);
    }

    /**
     * Returns the index of the first summary with the given album id, or -1 for a null or empty
     * list or no match.
     */
    private int findJoinedAlbumIndex(List<NorraNoData> dataList, int targetAlbumId){
        if(dataList == null || dataList.isEmpty()){
            return -1;
        }
        int idx = -1;
        for(int i = 0; i < dataList.size(); i ++){
            NorraNoData albumData = dataList.get(i);
            if(albumData.getAlbumId() == targetAlbumId){
                idx = i;
                break;
            }
        }
        return idx;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNorraNoMemberEvent(AddNorraNoMemberEvent event) {
    }

    private void handleCreator(NorraNoCreator creator){
    }

    /**
     * Removes one picture, found by encode name, from the moment at clickMomentItemPosition, and
     * drops the moment row when its last picture goes. The position must be valid, as set by
     * openPicDetail. No threadMode is given, so EventBus delivers on the posting thread and only
     * the adapter refresh is moved to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmvNorraNoSinglePicEvent(RmvNorraNoSinglePicEvent event) {
        if(picsVoList == null || picsVoList.isEmpty()){
            return;
        }
        String encodeName = event.getEncodeName();
        MomentVo momentVo = picsVoList.get(clickMomentItemPosition);
        List<SharePicVo> norraNoPicVos = momentVo.getNorraNoPicVos();
        int index = findPicIndex(norraNoPicVos, encodeName);
        // An unknown or empty encode name changes nothing.
        if(index < 0){
            return;
        }
        norraNoPicVos.remove(index);
        if(norraNoPicVos.isEmpty()){
            //删除动态
            picsVoList.remove(clickMomentItemPosition);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the index of the first picture whose encode name equals the given one, or -1 for a
     * null or empty list or an empty name.
     */
    private int findPicIndex(List<SharePicVo> voList, String encodeName){
        if(voList == null || voList.isEmpty()){
            return -1;
        }
        if(TextUtils.isEmpty(encodeName)){
            return -1;
        }
        int index = -1;
        for(int i = 0; i < voList.size(); i ++){
            SharePicVo vo = voList.get(i);
            if(encodeName.equals(vo.getPicEncodeName())){
                index = i;
                break;
            }
        }
        return index;
    }

    private int findMemberIndex(List<NorraNoMember> memberList, int targetUserId){
        if(memberList == null || memberList.isEmpty()){
            return -1;
        }
        int index = -1;
        for(int i = 0; i < memberList.size(); i ++){
            NorraNoMember member = memberList.get(i);
            if(member.getUserId() == targetUserId){
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
