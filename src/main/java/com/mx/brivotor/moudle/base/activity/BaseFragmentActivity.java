/*
 * Base activity with the same per-API font-scale handling as BaseActivity that also polls the
 * server for join applications through a NorraNoJoinApplyPresenter. queryNorraNoJoinApplyInfo
 * starts a query. A successful result with return code 0 opens MyAlbumJoinApplyMsgListActivity
 * with a non-empty list when the activity is in the foreground. When the response asks to
 * continue, it posts WHAT_REQ to timerHandler so the query repeats 30 seconds later. A result that
 * arrives in the background sets queryOnResume, which onResume consumes to query again, and
 * onDestroy removes any pending WHAT_REQ. Unlike BaseActivity, saved state is handed to super
 * unchanged.
 */
package com.mx.brivotor.moudle.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.moudle.norrano.view.activity.MyAlbumJoinApplyMsgListActivity;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;

import java.util.ArrayList;
import java.util.List;

import sg.NorraNoJoinApplyPresenter;
import sg.NorraNoJoinApplyPresenterImpl;

import tg.NorraNoJoinApplyView;

import zg.ActivityRestarter;
import zg.FontSettings;

import zh.ToastUtils;

public class BaseFragmentActivity extends AppCompatActivity implements NorraNoJoinApplyView {
    //请求我的共享曝光墙加入申请信息
    public static final int WHAT_REQ=10001;
    /**
     * Created lazily by queryNorraNoJoinApplyInfo with this activity as its view, then reused for
     * later queries.
     */
    public NorraNoJoinApplyPresenter iNorraNoJoinApplyPresenter;
    /**
     * True only between onResume and onPause; the success callback checks it before opening a
     * screen.
     */
    public boolean isInForegroud = false;
    /**
     * Set when a result arrives while paused. It is cleared before the query runs in onResume, so
     * one resume triggers at most one query.
     */
    private boolean queryOnResume = false;
    public ImmersionBar immersionBar;

    @Override
    public void attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            float fontScale = FontSettings.getFontSize();
            configuration.fontScale = fontScale;
            context = context.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(context);
        }

    }

    public void queryNorraNoJoinApplyInfo(){
        if(iNorraNoJoinApplyPresenter==null){
            iNorraNoJoinApplyPresenter=new NorraNoJoinApplyPresenterImpl(this);
        }

        // Results come back through onQueryMyNorraNoJoinApplyInfoSuc or
        // onQueryMyNorraNoJoinApplyInfoFail on this activity.
        iNorraNoJoinApplyPresenter.queryMyNorraNoJoinApplyInfo();
    }

    public void restartActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        ActivityRestarter.getInstance().restart(activity);
    }

    public void showToastById(int resId) {
        ToastUtils.show(this, resId);
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            float fontScale = FontSettings.getFontSize();
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // always move the task back, even when this is not the root activity
        return super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.immersionBar = ImmersionBar.with(this);
        this.immersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isInForegroud = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isInForegroud = true;
        if (this.queryOnResume) {
            this.queryOnResume = false;
            queryNorraNoJoinApplyInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so that a pending 30 second query does not run for a
        // destroyed activity.
        timerHandler.removeMessages(WHAT_REQ);
        super.onDestroy();
    }

    @Override
    public void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp) {
        // Any other return code is ignored and nothing is rescheduled, so polling stops there.
        if(resp.getRetCode()==0){
            // in the background nothing opens; the query runs again on resume
            if(!this.isInForegroud){
                // This return also skips the continue check, so polling picks up again from the
                // query that onResume makes.
                this.queryOnResume=true;
                return;
            }
            List<NorraNoJoinApplyData> list=resp.getList();
            if(list!=null&&!list.isEmpty()){
                Intent intent=new Intent(this,MyAlbumJoinApplyMsgListActivity.class);
                // The cast requires getList to hold an ArrayList of Parcelable items. Example: two
                // applications with needContinue true open the list screen with both items and
                // queue the next query 30 seconds later.
                intent.putParcelableArrayListExtra("applyList", (ArrayList<? extends Parcelable>) list);
                startActivity(intent);
            }

            //继续去请求
            if(resp.isNeedContinueReqSvr()){
                scheduleNextQuery();
            }
        }
    }

    /**
     * A failure neither retries nor reschedules, so polling stops until queryNorraNoJoinApplyInfo
     * is called again.
     */
    @Override
    public void onQueryMyNorraNoJoinApplyInfoFail(String msg) {

    }

    //定时请求申请加入共享曝光墙的申请列表数据
    public final Handler timerHandler=new Handler(
        new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
               // Only WHAT_REQ triggers a query; returning false lets the Handler's own
               // handleMessage run as well.
               if(msg.what==WHAT_REQ){
                   queryNorraNoJoinApplyInfo();
               }
                return false;
            }
        }
    );

    /**
     * sendEmptyMessageDelayed does not replace a WHAT_REQ that is already queued, so two calls
     * before the first fires queue two queries.
     */
    private void scheduleNextQuery() {
        //30秒后请求服务器，继续查申请
        timerHandler.sendEmptyMessageDelayed(WHAT_REQ, 30000);
    }
}
