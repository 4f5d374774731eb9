/*
 * Shows the account-closing explanation page and switches among a loading panel, a not-applied
 * panel and an applied panel from the presenter's status query. A zero return code with the
 * checking flag set shows the applied panel; every other success reply, and any query failure,
 * shows the not-applied panel. From the not-applied panel the user opens the password verification
 * page for a result, and an OK result finishes this page with OK as well. From the applied panel
 * the user can revoke the pending application through the same presenter, which closes the page on
 * success.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.QueryCloseAccApplyStatusResp;

import span.LinkSpan;
import span.LinkSpanClickListener;

import presenter.CloseAccountPresenter;
import presenter.ICloseAccountPresenter;

import views.ICloseAccountView;

/**
 * 注销申请页面
 */
public class CloseAccExplainActivity extends BaseActivity implements ICloseAccountView {

    public ImageButton ibBack;

    public TextView tvLogoff;
    public TextView tvCancel;
    public TextView tvLogoffTip;
    public TextView tvRevokeApply;
    public LinearLayout llUnApply;
    public LinearLayout llApplied;
    public LinearLayout llLoading;

    /**
     * Built in initData with this page as its view. The presenter reports back through the
     * onQueryCloseAccApplyStatus and onRevokeApply callbacks below.
     */
    public ICloseAccountPresenter iCloseAccountPresenter;

    public Activity activity;

    /**
     * Request code that lets onActivityResult recognise the result coming back from the password
     * verification page.
     */
    public final int REQ_CODE_LOGOFF_ACC=10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_acc_explain);
        activity=this;
        // setupContent must run before initData, because initData changes the visibility of panels
        // that are only looked up in bindViews; in the other order those fields would still be
        // null.
        setupContent();
        initData();
    }

    private void initData() {
        // Only the loading panel shows until the status reply arrives, so neither the applied nor
        // the not-applied panel appears before the state is known.
        llLoading.setVisibility(View.VISIBLE);
        llApplied.setVisibility(View.GONE);
        llUnApply.setVisibility(View.GONE);
        iCloseAccountPresenter=new CloseAccountPresenter(this);
        iCloseAccountPresenter.queryCloseAccApplyStatus();
    }

    private void setupContent() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setClickListeners();
        SpannableString sp = new SpannableString(activity.getResources().getString(R.string.logoff_tip));
        // The span covers characters 14 up to, but not including, 20 of the tip string, which is
        // six characters, the same length as the label passed to LinkSpan. If the string resource
        // text changes, these offsets must move with it, or the wrong characters become clickable;
        // offsets past the string's end make setSpan throw.
        sp.setSpan(new LinkSpan(activity, "账号注销协议", new LinkSpanClickListener() {
            @Override
            public void onClick(View view, String text) {
                Intent intent=new Intent(activity, WebActivity.class);
                intent.putExtra("url","http://www.photovault.example/logoff_protocol_android.html");
                activity.startActivity(intent);
            }
        }),14,20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLogoffTip.setText(sp);
        // LinkMovementMethod makes taps reach the clickable span, and without it the link does
        // nothing. The transparent highlight on the next line hides the selection colour that
        // would otherwise flash on a tap.
        tvLogoffTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogoffTip.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    private void bindViews() {
        ibBack=findViewById(R.id.ib_back);
        llUnApply=findViewById(R.id.ll_un_apply);
        tvLogoff=findViewById(R.id.tv_logoff);
        tvCancel=findViewById(R.id.tv_cancel);
        tvLogoffTip=findViewById(R.id.tv_tip);
        llApplied=findViewById(R.id.ll_applied);
        llLoading=findViewById(R.id.ll_loading);
        tvRevokeApply=findViewById(R.id.tv_revoke_apply);
    }

    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvLogoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入注销密码校验页面
                Intent intent = new Intent(activity, CloseAccPwdVerifyActivity.class);
                // Started for a result so that onActivityResult can tell whether verification
                // finished with OK.
                startActivityForResult(intent, REQ_CODE_LOGOFF_ACC);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvRevokeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               doRevokeApply();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code closes the page, and it passes OK on to whoever
        // opened it. Backing out of the verify page leaves this page open.
        if (requestCode == REQ_CODE_LOGOFF_ACC && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes the page and is consumed. Other keys reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closePage(){
        finish();
    }

    @Override
    public void onQueryCloseAccApplyStatusSuc(QueryCloseAccApplyStatusResp resp) {
        llLoading.setVisibility(View.GONE);
        // Return code 0 with isChecking true shows the applied panel. Return code 0 with
        // isChecking false, or any non-zero code, shows the not-applied panel.
        if(resp.getRetCode() == 0){
            if(resp.isChecking()){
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
    public void onQueryCloseAccApplyStatusFail(String msg) {
        llLoading.setVisibility(View.GONE);
        //查询账户注销申请状态失败，默认显示未申请界面
        llApplied.setVisibility(View.GONE);
        llUnApply.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRevokeApplySuc(BaseRespon resp) {
        // Ends the loading indicator that doRevokeApply showed; both revoke callbacks dismiss it
        // before handling the reply.
        dismissLoading();
        if(resp.getRetCode() == 0){
            showToast("账号注销申请已取消");
            // Closes without calling setResult, so the caller gets no OK result from a revoke.
            closePage();
        }else{
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRevokeApplyFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    private void doRevokeApply(){
        // The loading indicator stays up until onRevokeApplySuc or onRevokeApplyFail dismisses it.
        showLoading();
        iCloseAccountPresenter.revokeApply();
    }
}
