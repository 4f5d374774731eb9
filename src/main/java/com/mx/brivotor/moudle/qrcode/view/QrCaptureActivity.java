/*
 * Builds a QR scan screen on the library's CaptureActivity. getLayoutId supplies a custom layout,
 * and initCameraScan turns on a beep and vibration for each recognition. onCreate fits the toolbar
 * below the status bar and wires a back button that finishes the screen.
 */
package com.mx.brivotor.moudle.qrcode.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CaptureActivity;
import com.mx.brivotor.R;

public class QrCaptureActivity extends CaptureActivity {

    @Override
    public void initCameraScan() {
        // The beep and vibrate settings are applied after the base scan setup has run.
        super.initCameraScan();
        // 根据需求是否开启或关闭识别音效和振动
        getCameraScan().setPlayBeep(true).setVibrate(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .titleBar(findViewById(R.id.toolbar))
                .init();
        // Lookups come after super.onCreate, which must have set the content view for findViewById
        // to find these views.
        ImageButton ibBack = findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // 设置自定义布局
        return R.layout.activity_custom_capture;
    }
}
