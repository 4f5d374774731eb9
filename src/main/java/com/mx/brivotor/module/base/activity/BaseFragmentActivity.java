/*
 * Base activity that applies the app's font scale the same way as the plain base activity and
 * polls for join applications, opening MyAlbumJoinApplyMsgListActivity when any come back.
 * queryJoinApplyInfo lazily creates the presenter, which answers through the JoinApplyListListener
 * callbacks. In the foreground, a successful response launches the list screen and, if the server
 * asks, schedules the next query 30 s later through timerHandler. If the response arrives in the
 * background, queryOnResume is set so that onResume queries again. onDestroy drops any pending
 * timer message.
 */
package com.mx.brivotor.module.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.module.norrano.view.activity.MyAlbumJoinApplyMsgListActivity;
import com.mx.brivotor.net.bean.resp.norrano.QueryMyNorraNoJoinApplyListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;

import java.util.ArrayList;
import java.util.List;

import app.norrano.presenter.MyJoinApplyPresenter;
import app.norrano.presenter.MyJoinApplyPresenterImpl;

import app.norrano.listener.JoinApplyListListener;

import app.media.util.AppRestarter;
import app.media.util.FontUtils;

import app.ui2.ToastUtil;

public class BaseFragmentActivity extends AppCompatActivity implements JoinApplyListListener {
    public ImmersionBar immersionBar;
    /**
     * Message code that timerHandler reacts to; other codes are ignored.
     */
    private static final int WHAT_REQ = 10001;
    /**
     * Set in onResume and cleared in onPause. It starts false, so a response that arrives before
     * the first onResume is deferred.
     */
    private boolean isInForegroud = false;
    private boolean queryOnResume = false;
    
    /**
     * Bound to the looper of the thread that builds the activity. A WHAT_REQ message triggers a
     * new query.
     */
    private final Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_REQ) {
                queryJoinApplyInfo();
            }
            return false;
        }
    });
    
    /**
     * Schedules one query 30 s later. Each further poll is scheduled only from a successful
     * response that asks to continue, or queried on resume after a response arrived in the background.
     */
    private void startRequestTimer() {
        //30 s
        timerHandler.sendEmptyMessageDelayed(WHAT_REQ, 30000L);
    }

    /**
     * Above API 24, attaches a context whose configuration carries FontUtils' font scale. Older
     * versions adjust the scale in getResources instead.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // 按应用设置的字体大小调整字体缩放
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Public entry point of the polling cycle. It reuses the presenter after the first call.
     */
    public void queryJoinApplyInfo() {
        if (iNorraNoJoinApplyPresenter == null) {
            iNorraNoJoinApplyPresenter = new MyJoinApplyPresenterImpl(this);
        }
        iNorraNoJoinApplyPresenter.queryMyNorraNoJoinApplyInfo();
    }

    public void restartActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        AppRestarter.getInstance().restart(activity);
    }

    public void showToastById(int resId) {
        ToastUtil.show(this, resId);
    }

    public void showToast(String content) {
        ToastUtil.show(this, content);
    }

    @Override
    public Resources getResources() {
        // At API 24 and below, rewrites the font scale on each call so resources follow the
        // current setting.
        Resources resources = super.getResources();
        // android24及以下在这里调整字体缩放
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
    
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Ignores nonRoot and always passes true.
        return super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏逻辑处理
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        isInForegroud = false;
    }

    /**
     * Removing all messages stops a scheduled query from running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onQueryMyNorraNoJoinApplyInfoSuc(QueryMyNorraNoJoinApplyListResp resp) {
        if (resp.getRetCode() == 0) {
            if (!isInForegroud) {
                queryOnResume = true;
                return;
            }
            List<NorraNoJoinApplyData> list = resp.getList();
            if (list == null || list.isEmpty()) {
                //do nothing
            } else {
                Intent intent = new Intent(this, MyAlbumJoinApplyMsgListActivity.class);
                // The cast requires the presenter to supply an ArrayList; any other List type
                // throws ClassCastException here.
                ArrayList<NorraNoJoinApplyData> applyList = (ArrayList<NorraNoJoinApplyData>) list;
                intent.putParcelableArrayListExtra("applyList", applyList);
                startActivity(intent);
            }
            // Polling continues only while the server sets this flag; otherwise the cycle ends
            // until queryJoinApplyInfo is called again.
            if (resp.isNeedContinueReqSvr()) {
                //service端通知继续轮询
                startRequestTimer();
            }
        }
    }

    @Override
    public void onQueryMyNorraNoJoinApplyInfoFail(String errMsg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForegroud = true;
        // Clears the flag before querying so that a single deferred response triggers only one
        // re-query.
        if (queryOnResume) {
            queryOnResume = false;
            queryJoinApplyInfo();
        }
    }
    
    /**
     * Created on first use in queryJoinApplyInfo, with this activity as its listener.
     */
    private MyJoinApplyPresenter iNorraNoJoinApplyPresenter;
}
