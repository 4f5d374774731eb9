/*
 * Lists pending join applications, taken from the "applyList" extra, and lets the current user
 * agree to or reject each one. Either button builds a NorraNoMember from the applicant, shows a
 * loading dialog and calls dealJoinApply with deal type 1 for agree or 0 for reject. The presenter
 * reports back through onDealJoinApplySuc or onDealJoinApplyFail. On success or code 139 the
 * applicant's row is removed, and the screen closes once the list is empty. Text is scaled by
 * FontSettings through attachBaseContext on newer API levels and through getResources on older
 * ones.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import ci.LoadingDialogManager;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import sg.DealJoinApplyPresenter;
import sg.DealJoinApplyPresenterImpl;

import tg.MemberListView;

import ug.NorraNoJoinApplyAdapter;

import zg.FontSettings;

import zh.ToastUtils;

public class MyAlbumJoinApplyMsgListActivity extends Activity implements MemberListView {
    /**
     * Same instance as this; used as Context for the adapter, dialogs and toasts.
     */
    public MyAlbumJoinApplyMsgListActivity activity;
    public ListView lvItems;
    /**
     * Click handlers read applications from this list by row position.
     */
    public List<NorraNoJoinApplyData> items;
    public NorraNoJoinApplyAdapter adapter;

    public DealJoinApplyPresenter iDealMyNorraNoJoinApplyPresenter;

    @Override
    public void attachBaseContext(Context newBase) {
        // Above API 24 the font scale is applied by wrapping the base context in a copied
        // configuration.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = FontSettings.getFontSize();
            Context updatedContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(updatedContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // At API 24 and below the scale is written into the resources' configuration on every
        // call, covering the versions the attachBaseContext branch skips.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontSettings.getFontSize();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_album_join_apply_mg_list);
        // Slides in from the bottom on open; finish() pairs this with a fade-out.
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
        activity = this;
        setupViews();
        initAdapter();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish() so it applies to this closing.
        overridePendingTransition(R.anim.fade_out, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows repeated MENU events, as from holding the key down, while the first press and
        // all other keys pass through.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    /**
     * Empty; called from setupViews after the views are bound.
     */
    private void initData() {

    }
    private void setupViews() {
        ImmersionBar
                .with(activity)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        initData();
    }

    private void bindViews() {
        lvItems = findViewById(R.id.lv_items);
    }


    /**
     * Runs after setupViews because the adapter is attached to lvItems, which bindViews sets.
     */
    private void initAdapter() {
        // The caller must supply a parcelable list under "applyList"; it is handed straight to the
        // adapter.
        items = getIntent().getParcelableArrayListExtra("applyList");
        adapter = new NorraNoJoinApplyAdapter(activity, items);
        iDealMyNorraNoJoinApplyPresenter = new DealJoinApplyPresenterImpl(this);
        adapter.setOnItemAgreeBtnClickListener(new NorraNoJoinApplyAdapter.OnAgreeBtnClickListener() {
            @Override
            public void onAgreeBtnClick(int position) {
                NorraNoJoinApplyData applyData = items.get(position);
                int albumId = applyData.getAlbumInfo().getAlbumId();
                // The dialog stays up until either presenter callback dismisses it.
                showLoadingDialog();
                NorraNoMember applyMember = new NorraNoMember();
                applyMember.setAvatarUrl(applyData.getApplyUserInfo().getAvatarUrl());
                applyMember.setUserId(applyData.getApplyUserInfo().getUserId());
                String phoneNum = applyData.getApplyUserInfo().getPhoneNum();
                String nick = applyData.getApplyUserInfo().getNickName();
                // isEmpty covers both null and "", so the phone number is used as the display name
                // in either case.
                if(TextUtils.isEmpty(nick)) {
                    applyMember.setNickName(phoneNum);
                } else {
                    applyMember.setNickName(nick);
                }
                // Deal type 1 means agree; the member object comes back in the callback for row
                // lookup and the member event.
                iDealMyNorraNoJoinApplyPresenter.dealJoinApply(albumId, 1, applyMember);
            }
        });
        adapter.setOnItemRejectBtnClickListener(new NorraNoJoinApplyAdapter.OnRejectBtnClickListener() {
            @Override
            public void onRejectBtnClick(int position) {
                NorraNoJoinApplyData applyData = items.get(position);
                int albumId = applyData.getAlbumInfo().getAlbumId();
                showLoadingDialog();
                NorraNoMember applyMember = new NorraNoMember();
                applyMember.setAvatarUrl(applyData.getApplyUserInfo().getAvatarUrl());
                applyMember.setUserId(applyData.getApplyUserInfo().getUserId());
                String phoneNum = applyData.getApplyUserInfo().getPhoneNum();
                String nick = applyData.getApplyUserInfo().getNickName();
                if(TextUtils.isEmpty(nick)) {
                    applyMember.setNickName(phoneNum);
                } else {
                    applyMember.setNickName(nick);
                }
                // Deal type 0 means reject; the member is built exactly as for agree.
                iDealMyNorraNoJoinApplyPresenter.dealJoinApply(albumId, 0, applyMember);
            }
        });
        lvItems.setAdapter(adapter);
    }


    /**
     * Linear search by applicant user id that returns the first matching index, or -1 for a null,
     * empty or non-matching list; with duplicate applicants only the first row is found.
     */
    private int indexOfApplier(List<NorraNoJoinApplyData> applyLst, int userId) {
        if(applyLst==null||applyLst.isEmpty()){return -1;}
        for (int i = 0; i < applyLst.size(); i++) {
            NorraNoJoinApplyData norraNoJoinApplyData = applyLst.get(i);
            if (norraNoJoinApplyData.getApplyUserInfo().getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDealJoinApplyFail(String reason) {
        dismissLoadingDialog();
        ToastUtils.show(activity.getApplication(), reason);
    }

    @Override
    public void onDealJoinApplySuc(BaseRespon baseRespon, int dealType, int albumId, NorraNoMember applyUser) {
        dismissLoadingDialog();
        if (baseRespon.getRetCode() == 0) {
            //同意/拒绝成功
            int index = indexOfApplier(adapter.getList(), applyUser.getUserId());
            if(index<0){
                return;
            }
            adapter.getList().remove(index);
            // This event is posted only after an agree (deal type 1).
            if (dealType == 1) {
                EventBus.getDefault().post(new AddNorraNoMemberEvent(albumId, applyUser));
            }
            // An empty list closes the screen; otherwise the adapter is told to redraw.
            if(adapter.getList().isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if(baseRespon.getRetCode() == 139){
            //139：提示信息并从列表移除该申请
            ToastUtils.show(activity.getApplication(), baseRespon.getRetMsg());
            int index = indexOfApplier(adapter.getList(), applyUser.getUserId());
            if(index<0){
                return;
            }
            adapter.getList().remove(index);
            if(adapter.getList().isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other code keeps the row so the user can try again.
            ToastUtils.show(activity.getApplication(), baseRespon.getRetMsg());
        }
    }

    private void showLoadingDialog() {
        // Skipped while finishing so no dialog is attached to a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        String loading = activity.getResources().getString(R.string.loading);
        boolean cancelable = true;
        LoadingDialogManager.getInstance().show(activity, loading, cancelable);
    }
    private void dismissLoadingDialog() {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
