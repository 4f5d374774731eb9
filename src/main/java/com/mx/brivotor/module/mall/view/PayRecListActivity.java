/*
 * Lists the user's completed payments in a pull-to-refresh RecyclerView. onCreate builds views and
 * listeners, then initData creates the presenter and calls autoRefresh. The refresh listener calls
 * queryPayRecList, and results return through the PayRecordApiListener callbacks onQueryPayRecSuc
 * and onQueryPayRecFail. The isRequestingData flag is set by the listener and cleared in both
 * callbacks, so overlapping pulls do not start a second query. The presenter is created before
 * autoRefresh so the listener finds it set.
 */
package com.mx.brivotor.module.mall.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.ListSorter;
import app.order.PaymentInfo;
import app.util.DateUtils;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.QueryPayRecResp;
import com.mx.brivotor.net.bean.resp.UserPay;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import membership.presenter.PayRecordPresenter;
import membership.presenter.PayRecordPresenterImpl;

import payment.PayRecordApiImpl;

import payrec.PayRecAdapter;

/**
 * *@filename: PayRecListActivity.java
 * *@description:  支付成功列表
 */
public class PayRecListActivity extends BaseActivity implements PayRecordApiImpl.PayRecordApiListener {

    /**
     * The same instance as this, set in onCreate; used as the adapter's context.
     */
    private Activity activity;
    private ImageButton ibBack;
    private RecyclerView rvItems;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivEmpty;

    private PayRecAdapter adapter;

    /**
     * True from the moment a query starts until either callback arrives.
     */
    private boolean isRequestingData;

    /**
     * Built in initData with this activity as its listener.
     */
    private PayRecordPresenter iPayRecPresenter;

    /**
     * These static helpers let the anonymous listeners reach private members through an explicit
     * instance.
     */
    public static void closeFromCallback(PayRecListActivity self) {
        self.finishActivity();
    }

    public PayRecListActivity() {
        super();
        isRequestingData = false;
    }

    // 初始化数据
    private void initData() {

        // Passing this makes the activity the receiver of the success and failure callbacks.
        iPayRecPresenter = new PayRecordPresenterImpl(this);

        // 自动刷新数据
        refreshLayout.autoRefresh();
    }

    public static boolean isRequestingData(PayRecListActivity self) {
        return self.isRequestingData;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setRequestingData(PayRecListActivity self, boolean isRequesting) {
        return self.isRequestingData = isRequesting;
    }

    public static PayRecordPresenter getPresenter(PayRecListActivity self) {
        return self.iPayRecPresenter;
    }

    private void finishActivity() {

        finish();
    }

    private void initViews() {

        ibBack = findViewById(R.id.ib_back);
        rvItems = findViewById(R.id.rv_items);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivEmpty = findViewById(R.id.iv_empty);
    }

    // 初始化标题栏和列表视图
    private void initTitleBarAndList() {

        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // 初始化视图元素
        initViews();

        // 绑定监听事件
        bindListeners();

        // item排列方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A LinearLayoutManager built with only a context lays items out vertically.
        rvItems.setLayoutManager(layoutManager);

        // 初始空白页隐藏
        ivEmpty.setVisibility(View.GONE);
    }

    private void bindListeners() {

        // 返回
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayRecListActivity.closeFromCallback(PayRecListActivity.this);
            }
        });

        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull during a running query is ignored; that query's callback will call
                // finishRefresh.
                if (PayRecListActivity.isRequestingData(PayRecListActivity.this)) {
                    return;
                }

                // 设置请求标记
                PayRecListActivity.setRequestingData(PayRecListActivity.this, true);

                // The outcome arrives later through onQueryPayRecSuc or onQueryPayRecFail.
                PayRecListActivity.getPresenter(PayRecListActivity.this).queryPayRecList();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rec_list);
        this.activity = this;

        // 初始化标题栏和列表视图
        initTitleBarAndList();

        // 初始化数据
        initData();
    }

    // 拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 请求失败
    @Override
    public void onQueryPayRecFail(String msg) {

        // Stops the refresh animation; clearing the flag below lets the next pull query again.
        refreshLayout.finishRefresh();
        showToast(msg);

        // On failure the empty image stays hidden and any adapter already set is left in place.
        ivEmpty.setVisibility(View.GONE);
        isRequestingData = false;
    }

    // 请求成功
    @Override
    public void onQueryPayRecSuc(QueryPayRecResp resp) {

        refreshLayout.finishRefresh();
        isRequestingData = false;

        // Only retCode 0 is handled as data; any other code shows the server's message instead.
        final int retCode = resp.getRetCode();
        if (retCode == 0) {

            List<UserPay> userPayList = resp.getUserPayList();
            // A null or empty list shows the empty image and returns before a new adapter is
            // built.
            if (userPayList == null || userPayList.isEmpty()) {
                ivEmpty.setVisibility(View.VISIBLE);
                return;
            }
            // The same list reference is then iterated, so its order after this call sets the
            // display order.
            ListSorter.sortUserPayList(userPayList);

            // 解析成支付记录
            List<PaymentInfo> recordList = new ArrayList<>();
            for (UserPay userPay : userPayList) {

                String paidTime = userPay.getPaidTime();
                double paidMoney = userPay.getPaidMoney();
                int memberLevel = userPay.getMemberLevel();
                int monthTimespan = userPay.getMonthTimespan();

                PaymentInfo record = new PaymentInfo();

                String title;
                // Level 0 or a zero timespan gives the generic title. Otherwise level 1 or 2
                // prefixes the month count, e.g. level 2 with 3 months gives "3个月高级会员服务". Any
                // other level with a nonzero timespan leaves the title unset.
                if (memberLevel == 0 || monthTimespan == 0) {
                    title = "会员服务";
                    record.setTitle(title);
                } else {
                    if (memberLevel == 1) {
                        title = monthTimespan + "个月普通会员服务";
                        record.setTitle(title);
                    } else if (memberLevel == 2) {
                        title = monthTimespan + "个月高级会员服务";
                        record.setTitle(title);
                    }
                }
                // String concatenation of a double: 30 gives "¥ 30.0" and 19.9 gives "¥ 19.9".
                String showMoney = "¥ " + paidMoney;
                record.setMoney(showMoney);
                String showTime = DateUtils.formatTime(paidTime);
                record.setPayTime(showTime);

                recordList.add(record);
            }

            // 显示数据列表
            ivEmpty.setVisibility(View.GONE);
            // Each successful load builds a new adapter, replacing the whole list rather than
            // appending to it.
            adapter = new PayRecAdapter(activity, recordList);
            rvItems.setAdapter(adapter);

        } else {
            // Shows the message for a non-zero retCode; the empty image is hidden and the previous
            // list stays.
            showToast(resp.getRetMsg());
            ivEmpty.setVisibility(View.GONE);
        }
    }
}
