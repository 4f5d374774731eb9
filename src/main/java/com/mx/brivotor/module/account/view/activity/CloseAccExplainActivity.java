/*
 * Shows the account-closure explanation page and uses a server query of the closure application
 * status to offer either starting a closure or revoking one already under review. onCreate sets up
 * the toolbar, views, listeners and the clickable agreement link. initData then shows the loading
 * panel and asks a CloseAccountPresenter for the status, and the presenter answers through the
 * CloseAccountCallback methods, which choose which of the three panels is visible. Starting a
 * closure opens CloseAccPwdVerifyActivity for a result, and an OK result from it is passed up to
 * this page's caller before finishing. Revoking shows a loading indicator and closes the page once
 * the server confirms.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;

import app.account.callback.CloseAccountCallback;
import span.ClickableLinkSpan;
import span.LinkClickListener;
import user.account.CloseAccountContract;
import user.account.CloseAccountPresenter;

public class CloseAccExplainActivity extends BaseActivity implements CloseAccountCallback {
    
    private Activity activity;
    private ImageButton ibBack;
    private CloseAccountContract iCloseAccountPresenter;
    private LinearLayout llUnApply;
    private LinearLayout llApplied;
    private LinearLayout llLoading;
    private TextView tvLogoff;
    private TextView tvCancel;
    private TextView tvRevokeApply;
    private TextView tvLogoffTip;
    /**
     * Request code that lets onActivityResult recognise the result coming back from the password
     * verification page.
     */
    private final int REQ_CODE_LOGOFF_ACC=10001;
    
    /**
     * Starts in the loading state with both content panels hidden, so neither choice appears
     * before the status answer arrives. The presenter is created here and kept for the later
     * revokeApply call, so initData must run before any revoke click.
     */
    private void initData() {
        llLoading.setVisibility(View.VISIBLE);
        llApplied.setVisibility(View.GONE);
        llUnApply.setVisibility(View.GONE);
        iCloseAccountPresenter=new CloseAccountPresenter(this);
        iCloseAccountPresenter.queryCloseAccApplyStatus();
    }
    
    private void initViews() {
        ibBack=(ImageButton) findViewById(R.id.ib_back);
        llUnApply=(LinearLayout) findViewById(R.id.ll_un_apply);
        tvLogoff=(TextView) findViewById(R.id.tv_logoff);
        tvCancel=(TextView) findViewById(R.id.tv_cancel);
        tvLogoffTip=(TextView) findViewById(R.id.tv_tip);
        llApplied=(LinearLayout) findViewById(R.id.ll_applied);
        llLoading=(LinearLayout) findViewById(R.id.ll_loading);
        tvRevokeApply=(TextView) findViewById(R.id.tv_revoke_apply);
    }
    
    private void initTitleAndAgreement() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        bindListeners();
        // The agreement link is built from the logoff_tip string resource, and the span covers
        // characters 14 up to but not including 20. It therefore depends on that text's wording
        // and length in every translation, and setSpan throws if the text is shorter than 20
        // characters.
        SpannableString spannableString=new SpannableString(activity.getResources().getString(R.string.logoff_tip));
        spannableString.setSpan(new ClickableLinkSpan(activity, "账号注销协议", new LinkClickListener() {
            @Override
            public void onClick(View view, String content) {
                // Tapping the linked text opens the agreement page in the in-app WebActivity,
                // passing its address under the "url" extra.
                Intent intent=new Intent(activity, WebActivity.class);
                intent.putExtra("url","http://www.vendor.example/logoff_protocol_android.html");
                activity.startActivity(intent);
            }
        }), 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLogoffTip.setText(spannableString);
        //setMovementMethod() 为了点击有效
        tvLogoffTip.setMovementMethod(LinkMovementMethod.getInstance());
        //setHighlightColor() 为了点击后高亮背景色透明
        tvLogoffTip.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    private void finishPage(){
        finish();
    }
    
    /**
     * Shows the loading indicator before the request, and onRevokeApplySuc or onRevokeApplyFail
     * dismisses it.
     */
    private void revokeApply(){
        showLoading();
        iCloseAccountPresenter.revokeApply();
    }
    
    //event handler
    public static void onBackClick(CloseAccExplainActivity activity) {
        activity.finishPage();
    }
    
    public static void onRevokeClick(CloseAccExplainActivity activity) {
        activity.revokeApply();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(CloseAccExplainActivity.this);
            }
        });
        // Opening the verification page for a result lets a completed closure come back here
        // through onActivityResult.
        tvLogoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, CloseAccPwdVerifyActivity.class);
                startActivityForResult(intent, REQ_CODE_LOGOFF_ACC);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(CloseAccExplainActivity.this);
            }
        });
        tvRevokeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRevokeClick(CloseAccExplainActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the verification page is forwarded to this page's caller, and
        // that page sets OK only after the user confirms its dialog. A back press there returns no
        // OK result, so this page stays open.
        if (requestCode==REQ_CODE_LOGOFF_ACC && resultCode== Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_acc_explain);
        activity=this;
        initTitleAndAgreement();
        initData();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onQueryCloseAccApplyStatusFail(String failMesg) {
        llLoading.setVisibility(View.GONE);
        llApplied.setVisibility(View.GONE);
        llUnApply.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onQueryCloseAccApplyStatusSuc(QueryCloseAccApplyStatusResp resp) {
        llLoading.setVisibility(View.GONE);
        if (resp.getRetCode()==0) {
            if (resp.isChecking()) {
                llApplied.setVisibility(View.VISIBLE);
                llUnApply.setVisibility(View.GONE);
            }else{
                llApplied.setVisibility(View.GONE);
                llUnApply.setVisibility(View.VISIBLE);
            }
        }else{
            llApplied.setVisibility(View.GONE);
            llUnApply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRevokeApplyFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onRevokeApplySuc(BaseRespon resp) {
        dismissLoading();
        if (resp.getRetCode()==0) {
            showToast("账号注销申请已取消");
            finishPage();
        }else{
            showToast(resp.getRetMsg());
        }
    }

}
