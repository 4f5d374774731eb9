/*
 * WeChat's SDK opens this activity with a result intent. handleIntent parses the intent and calls
 * onResp on this handler, and an intent it cannot handle closes the activity at once. onResp
 * forwards payment results as a WxPayEvent on the default EventBus and finishes either way, so the
 * activity does not stay on screen.
 */
package com.mx.brivotor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mx.brivotor.events.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

//微信支付结果：微信支付完成后由微信打开，把支付结果转给等待它的会员购买页
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check is what makes the cast to PayResp below hold.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayEvent((PayResp) resp));
        }
        finish();
    }
}
