/*
 * Shows one image full-screen from the "url" and "thumbUrl" intent extras and closes when the
 * image is tapped or back is pressed. onCreate sets the layout, then setupViews styles the bars
 * and binds the view and its click listener, then initData hands the extras and the bound view to
 * AvatarLoader.loadAvatar.
 */
package com.mx.brivotor.moudle.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.widget.imageview.TouchImageView;
import ch.AvatarLoader;

public class AvatarScanActivity extends BaseActivity {

    /**
     * Bound in bindViews, so it is null until setupViews has run.
     */
    public TouchImageView ivAvatar;


    public AvatarScanActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_scan);

        activity = this;
        //初始化控件
        setupViews();

        // Must follow setupViews, because initData passes ivAvatar to the loader and it has to be
        // bound by then.
        initData();

    }

    private void initData() {

        Intent intent = getIntent();

        // getStringExtra gives null for a missing extra; both values are passed on unchecked.
        String url = intent.getStringExtra("url");
        String thumbUrl = intent.getStringExtra("thumbUrl");


        AvatarLoader.loadAvatar(activity, ivAvatar,url, thumbUrl);
    }

    private void setupViews() {
        StatusBarHelper.titleBar(R.ViewIds.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();

        bindViews();

        bindListeners();
    }

    private void bindViews() {
        ivAvatar = (TouchImageView) findViewById(R.ViewIds.iv_avatar);
    }

    private void bindListeners() {

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the image ends the screen.
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling in super never runs for
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

}
