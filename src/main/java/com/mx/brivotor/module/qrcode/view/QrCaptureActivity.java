/*
 * Camera QR-code scanning screen built on the zxing CaptureActivity. getLayoutId supplies a custom
 * layout, and onCreate lays an immersive status bar over its toolbar and adds a back button that
 * finishes the screen. initCameraScan turns on the beep and vibration after the base setup.
 */
package com.mx.brivotor.module.qrcode.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CaptureActivity;
import com.mx.brivotor.R;

public class QrCaptureActivity extends CaptureActivity
{

    @Override
    public void initCameraScan()
    {
        // 设置是否播放提示音
        super.initCameraScan();
        // Runs after super.initCameraScan so the base setup happens first; each setter returns the
        // scan object, which lets the calls chain.
        getCameraScan().setPlayBeep(true).setVibrate(true);
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
                .titleBar(findViewById(R.id.toolbar))
                .init();

        // 设置返回按钮
        ImageButton ibBack = findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        // The layout must contain toolbar and ib_back, since onCreate looks both up and calls
        // setOnClickListener on ib_back.
        return R.layout.activity_custom_capture;
    }
}
