/*
 * Lists the user's purchase records and refreshes them on pull-down. onCreate binds the views and
 * registers listeners, then creates the presenter and starts an automatic refresh. The refresh
 * listener asks the presenter for the records, and the answer comes back through the PayRecView
 * callbacks onQueryPayRecSuc or onQueryPayRecFail. isRequestingData is set by the listener and
 * cleared by both callbacks, so only one query is outstanding at a time. On a successful response
 * the records are sorted, mapped to display items and shown through a new adapter, or an
 * empty-state image is shown if there are none.
 */
package com.mx.brivotor.moudle.mall.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.QueryPayRecResp;
import com.mx.brivotor.net.bean.resp.UserPay;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.NonNull;

import xf.PayRecPresenter;
import xf.PayRecPresenterImpl;

import zg.PayListSorter;

import uf.PayRecItem;

import uh.TimeUtils;

import yf.PayRecAdapter;
import yf.PayRecView;

public class PayRecListActivity extends BaseActivity implements PayRecView{

    public Activity activity;

    public RecyclerView rvItems;
    public SmartRefreshLayout refreshLayout;
    public ImageView ivEmpty;

    public PayRecAdapter adapter;

    public PayRecPresenter iPayRecPresenter;

    /**
     * True from when a query is sent until either callback runs; refresh events in between send no
     * query.
     */
    public boolean isRequestingData = false;

    public ImageButton ibBack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rec_list);

        activity = this;

        //初始化控件
        setupViews();

        //初始化控制层
        initData();
    }

    private void initData() {

        // Created before autoRefresh so that the refresh listener, which calls the presenter,
        // never sees it null.
        iPayRecPresenter = new PayRecPresenterImpl(this);

        // Triggers the refresh listener, which sends the first query.
        refreshLayout.autoRefresh();
    }

    private void setupViews() {

        StatusBarHelper.titleBar(R.ViewIds.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();

        bindListeners();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvItems.setLayoutManager(linearLayoutManager);

        // Stays hidden until a successful response carries no records.
        ivEmpty.setVisibility(View.GONE);

    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.ViewIds.ib_back);
        rvItems = (RecyclerView) findViewById(R.ViewIds.rv_items);
        refreshLayout = (SmartRefreshLayout) findViewById(R.ViewIds.refreshLayout);
        ivEmpty = (ImageView) findViewById(R.ViewIds.iv_empty);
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull while a query is outstanding is ignored.
                if(isRequestingData){
                    return;
                }

                isRequestingData = true;

                //查询用户购买记录
                iPayRecPresenter.queryPayRecList();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onQueryPayRecSuc(QueryPayRecResp queryPayRecResp) {
        // The refresh animation is ended and the flag cleared before anything else, so the next
        // pull can query again whatever retCode is.
        refreshLayout.finishRefresh();

        isRequestingData = false;

        // Only retCode 0 counts as success; any other code shows retMsg as a toast.
        if (queryPayRecResp.getRetCode() == 0) {

            List<UserPay> userPays = queryPayRecResp.getUserPayList();

            // A null or empty list shows the empty image; the adapter is not replaced, so rows
            // from an earlier refresh stay in the list.
            if(userPays == null || userPays.isEmpty()){
                ivEmpty.setVisibility(View.VISIBLE);
            }else {
                // Sorted in place before mapping, so item order follows PayListSorter.
                PayListSorter.sortUserPayList(userPays);


                List<PayRecItem> payRecItems = new ArrayList<>();

                for (UserPay userPay : userPays) {

                    String payTime = userPay.getPaidTime();

                    double paidMoney = userPay.getPaidMoney();

                    int memberLevel = userPay.getMemberLevel();

                    int monthTimespan = userPay.getMonthTimespan();

                    PayRecItem payRecItem = new PayRecItem();

                    // Level 0 or a zero span gives the generic title; level 1 or 2 puts the month
                    // count in front, e.g. level 2 with 3 months gives "3个月高级会员服务". Any other
                    // level with a nonzero span leaves the title unset.
                    if(memberLevel == 0 || monthTimespan == 0){
                        payRecItem.setTitle("会员服务");
                    } else if (memberLevel == 1){
                        payRecItem.setTitle(monthTimespan +"个月普通会员服务");
                    } else if (memberLevel == 2){
                        payRecItem.setTitle(monthTimespan +"个月高级会员服务");
                    }

                    // Uses Java's default double text, e.g. 30.0 becomes "¥ 30.0".
                    payRecItem.setMoney("¥ "+ paidMoney);
                    payRecItem.setPayTime(TimeUtils.formatTime(payTime));

                    payRecItems.add(payRecItem);
                }

                ivEmpty.setVisibility(View.GONE);
                // A new adapter is built on each success, replacing the previous list as a whole.
                adapter = new PayRecAdapter(activity, payRecItems);
                rvItems.setAdapter(adapter);

            }

        }else {
            // The empty image is hidden here, so a failed response never looks like an empty
            // history.
            showToast(queryPayRecResp.getRetMsg());

            ivEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryPayRecFail(String errorMsg) {
        // Same cleanup as on success, so a failed query does not block later refreshes.
        refreshLayout.finishRefresh();

        isRequestingData = false;

        showToast(errorMsg);

        ivEmpty.setVisibility(View.GONE);
    }
}
