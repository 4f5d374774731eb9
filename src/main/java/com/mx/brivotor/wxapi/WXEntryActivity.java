/*
 * Receives the WeChat SDK's callbacks after a login request. onCreate and onNewIntent pass the
 * incoming intent to the IWXAPI, which calls back into onReq or onResp. onResp records the result
 * in ConfigHolder and closes the screen. The activity also holds its font scale at 1, so the
 * system text-size setting does not change its resources.
 */
package com.mx.brivotor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import weixin.ConfigHolder;

//微信登录
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it, so it relies on onCreate having already run.
     */
    private IWXAPI api;

    @Override
    public Resources getResources() {
        Resources mResources = super.getResources();
        if (mResources != null) {
            // A non-default font scale is set to 1 on the Configuration object and applied with
            // updateConfiguration. Later resource lookups then use unscaled text sizes.
            if (mResources.getConfiguration().fontScale != 1){
                android.content.res.Configuration configuration=mResources.getConfiguration();
                configuration.fontScale=1;
                mResources.updateConfiguration(configuration,mResources.getDisplayMetrics());
            }
        }
        return mResources;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale; its return
        // value is discarded.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        api=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so a later getIntent call sees it rather than the one the
        // activity was launched with.
        setIntent(intent);
        api.handleIntent(intent, this);
        // The activity closes straight after the SDK has handled the new intent.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK stores the login code in ConfigHolder.wxAuthCode; denied, cancelled and other
        // codes just close, and the cast assumes a SendAuth response.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp aResp= (SendAuth.Resp) resp;
                ConfigHolder.wxAuthCode=aResp.code;
                break;
        }
        // Runs for every error code, including codes the switch does not list, so the screen
        // always closes after a response.
        finish();
    }
}
