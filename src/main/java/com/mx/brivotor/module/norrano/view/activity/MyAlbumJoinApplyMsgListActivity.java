/*
 * Lists pending album join applications passed in the "applyList" extra and lets the user agree to
 * or reject each one through a presenter. A button tap builds a member from the applicant, shows a
 * loading dialog and calls dealJoinApply with operate 1 for agree or 0 for reject. The presenter
 * answers via onDealJoinApplySuc or onDealJoinApplyFail. On success the matching entry is removed
 * from the adapter's list, an agreed member is broadcast over EventBus, and the page finishes once
 * the list is empty. It also forces the font scale to FontUtils' value through attachBaseContext
 * or getResources, depending on API level.
 */
package com.mx.brivotor.module.norrano.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.norrano.presenter.JoinApplyDealPresenter;
import app.norrano.presenter.JoinApplyDealPresenterImpl;

import app.norrano.listener.DealJoinApplyListener;

import app.norrano.NorraNoJoinApplyAdapter;

import app.media.util.FontUtils;

import app.ui2.ToastUtil;

import app.dialog.LoadingDialog;

public class MyAlbumJoinApplyMsgListActivity extends Activity implements DealJoinApplyListener {
    /**
     * Set in onCreate before initTitleBar and setupList use it.
     */
    private MyAlbumJoinApplyMsgListActivity activity;
    private ListView lvItems;//子项列表视图
    private NorraNoJoinApplyAdapter adapter;//申请列表适配器
    /**
     * The adapter's click callbacks give positions that are resolved against this list.
     */
    private List<NorraNoJoinApplyData> items;//子项列表
    private JoinApplyDealPresenter iDealMyNorraNoJoinApplyPresenter;

    private void bindViews() {
        lvItems = findViewById(R.id.lv_items);
    }

    private void initTitleBar() {
        ImmersionBar.with(activity)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // Views are bound here, so initTitleBar must run before setupList sets the adapter on
        // lvItems.
        bindViews();
        initHook();
    }

    private void initHook() {
    }

    private void setupList() {
        items = getIntent().getParcelableArrayListExtra("applyList");
        adapter = new NorraNoJoinApplyAdapter(activity, items);
        iDealMyNorraNoJoinApplyPresenter = new JoinApplyDealPresenterImpl(this);

        adapter.setOnItemAgreeBtnClickListener(new NorraNoJoinApplyAdapter.AgreeBtnClickListener() {
            @Override
            public void onAgreeBtnClick(int position) {
                // The position comes straight from the adapter and indexes into items.
                NorraNoJoinApplyData applyData = items.get(position);
                int albumId = applyData.getAlbumInfo().getAlbumId();
                //显示加载弹窗
                showLoadingDialog();
                //同意处理
                NorraNoMember applyMemberInfo = new NorraNoMember();
                applyMemberInfo.setAvatarUrl(applyData.getApplyUserInfo().getAvatarUrl());
                applyMemberInfo.setUserId(applyData.getApplyUserInfo().getUserId());
                String phoneNum = applyData.getApplyUserInfo().getPhoneNum();
                String nickName = applyData.getApplyUserInfo().getNickName() ;
                // A null or empty nickname falls back to the phone number, so an applicant with
                // nickname "" is shown by phone.
                if (TextUtils.isEmpty(nickName)){
                    applyMemberInfo.setNickName(phoneNum);
                }else {
                    applyMemberInfo.setNickName(nickName);
                }
                // Operate 1 is agree; onDealJoinApplySuc posts AddNorraNoMemberEvent only for this
                // value.
                iDealMyNorraNoJoinApplyPresenter.dealJoinApply(albumId, 1, applyMemberInfo);
            }
        });
        adapter.setOnItemRejectBtnClickListener(new NorraNoJoinApplyAdapter.RejectBtnClickListener() {
            @Override
            public void onRejectBtnClick(int position) {
                NorraNoJoinApplyData applyData = items.get(position);
                int albumId = applyData.getAlbumInfo().getAlbumId();
                //显示加载弹窗
                showLoadingDialog();
                //拒绝处理
                NorraNoMember applyMemberInfo = new NorraNoMember();
                applyMemberInfo.setAvatarUrl(applyData.getApplyUserInfo().getAvatarUrl());
                applyMemberInfo.setUserId(applyData.getApplyUserInfo().getUserId());
                String phoneNum = applyData.getApplyUserInfo().getPhoneNum();
                String nickName = applyData.getApplyUserInfo().getNickName() ;
                if (TextUtils.isEmpty(nickName)){
                    applyMemberInfo.setNickName(phoneNum);
                }else {
                    applyMemberInfo.setNickName(nickName);
                }
                // Operate 0 rejects; the member object is still sent so the callback can find the
                // row to remove.
                iDealMyNorraNoJoinApplyPresenter.dealJoinApply(albumId, 0, applyMemberInfo);
            }
        });

        lvItems.setAdapter(adapter);
    }

    //显示加载弹窗
    private void showLoadingDialog() {
        // Skips showing the dialog while the activity is closing.
        if(activity.isFinishing()){
            return;
        }

        String loadingMsg = activity.getResources().getString(R.string.loading);
        LoadingDialog.getInstance().show(activity, loadingMsg, true);
    }

    private void dismissLoading() {
        if (activity.isFinishing()) {
            return;
        }
        // LoadingDialog is a shared instance, so this dismisses whatever it is currently showing.
        LoadingDialog.getInstance().dismiss();
    }

    //查找申请成员在列表中的位置
    private int findMemberIndex(List<NorraNoJoinApplyData> list, int userId){
        // Returns -1 for a null or empty list or when no applicant matches; otherwise it returns
        // the first index with that user id.
        if (list==null || list.isEmpty()){
            return -1;
        }
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getApplyUserInfo().getUserId()==userId){
                return i;
            }
        }

        return -1;
    }

    //回复单个成员申请
    @Override
    public void onDealJoinApplySuc(BaseRespon resp, int operate, int albumId, NorraNoMember applyingMember) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            // The row is found by applicant user id rather than the tapped position, so the right
            // row is removed even if the list changed while the request was pending.
            int index = findMemberIndex(adapter.getList(), applyingMember.getUserId());
            // A missing row means the applicant is already gone, so nothing more is done.
            if (index < 0) {
                return;
            }
            adapter.getList().remove(index);
            if (operate == 1) {
                // Only agreements are broadcast, carrying the album id and the new member.
                EventBus.getDefault().post(new AddNorraNoMemberEvent(albumId, applyingMember));
            }
            // Removing the last application closes the page instead of showing an empty list.
            if (adapter.getList().isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (resp.getRetCode() == 139) {
            //返回码139时提示并移除该申请
            ToastUtil.show(activity.getApplication(), resp.getRetMsg());
            // Code 139 shows the server message and still removes the application, but posts no
            // member event.
            int index = findMemberIndex(adapter.getList(), applyingMember.getUserId());
            if (index < 0) {
                return;
            }
            adapter.getList().remove(index);
            if (adapter.getList().isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other code only shows the message, leaving the row so the user can try again.
            ToastUtil.show(activity.getApplication(), resp.getRetMsg());
        }
    }

    //回复单个成员申请失败
    @Override
    public void onDealJoinApplyFail(String msg) {
        dismissLoading();
        ToastUtil.show(activity.getApplication(), msg);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Above API 24 the scale is applied once through a configuration context. API 24 and below
        // are handled in getResources instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = base.getResources().getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            super.attachBaseContext(base.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(base);

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated menu key events from a held key are swallowed; the first press still reaches
        // normal dispatch.
        if ((event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays fade_out as the enter animation for the screen underneath, with no exit animation
        // for this one.
        overridePendingTransition(R.anim.fade_out, 0);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // On API 24 and below the configuration is updated on every getResources call, so the
        // forced font scale stays applied.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_album_join_apply_mg_list);
        // Slides this screen up from the bottom as it opens.
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
        activity = this;
        //初始化标题栏
        initTitleBar();
        //设置列表
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
