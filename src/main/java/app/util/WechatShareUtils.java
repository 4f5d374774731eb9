/*
 * Builds a WeChat open SDK image message from a Bitmap, with a compressed thumbnail and the
 * caller's description, and sends it to the Moments timeline. When WeChat is not installed, a
 * toast is shown instead.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.ui2.ToastUtil;

/**
 * 通过微信开放平台把一张图片分享到朋友圈
 */
public class WechatShareUtils {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final int THUMB_SIZE = 150;

    public static void shareImageToWechat(Context ctx, Bitmap bitmap, String description) {
        if (bitmap == null) {
            return;
        }
        // The third argument turns on the SDK's signature check for this app id.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(ctx, "未安装微信");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.description = description;
        // Scaled to 150x150 regardless of the aspect ratio, then stored as JPEG at quality 80.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A per-call tag built from the current time, which the SDK returns with its response.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
