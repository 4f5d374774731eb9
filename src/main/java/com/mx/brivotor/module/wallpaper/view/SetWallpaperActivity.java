/*
 * Shows a full-screen preview of the image file named by the "path" intent extra and sets it as
 * the system wallpaper when asked. Tapping the set button disables it and shows a spinner, and
 * then a single-thread executor decodes the file and passes it to WallpaperManager.setBitmap. The
 * worker reports WHAT_SUC or WHAT_FAIL to a Handler, which updates the label and spinner and
 * re-enables the button. The font scale comes from FontUtils: through a configuration context
 * above Android N, and by updating the resources configuration on N and below. The executor is
 * shut down in onDestroy.
 */
package com.mx.brivotor.module.wallpaper.view;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.ScreenUtils;

import app.media.util.FontUtils;

import app.ui2.ToastUtil;

/**
 * description ：设置壁纸
 */
public class SetWallpaperActivity extends Activity {
    public Activity activity;
    public ImageButton ibClose;
    public ImageView ivWallpaper;
    public TextView tvSet;
    public ProgressBar pbLoading;

    public ExecutorService executorService;

    /**
     * Set from the intent in loadPreview, then read again by applyWallpaper and by the worker
     * thread.
     */
    public String picFilePath;

    /**
     * Message codes the worker sends to setWallpaperOkHandler; any other code would only re-enable
     * the button.
     */
    public final int WHAT_SUC = 10000;
    public final int WHAT_FAIL = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        activity = this;
        initViews();
        loadPreview();

    }

    private void findViews() {
        ibClose = findViewById(R.id.ib_close);
        ivWallpaper = findViewById(R.id.iv_pic);
        pbLoading = findViewById(R.id.pb_loading);
        tvSet = findViewById(R.id.tv_set);
    }

    private void loadPreview() {
        Intent intent = getIntent();
        picFilePath = intent.getStringExtra("path");

        File file = new File(picFilePath);
        // A missing file leaves the preview empty, but picFilePath is still kept; applyWallpaper
        // repeats the existence check.
        if (!file.exists()) return;

        // Glide loads the file into the preview asynchronously, keeping both the source and the
        // transformed data in its disk cache.
        Glide.with(activity)
                .load(file)
                .thumbnail()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivWallpaper);
    }

    private void initViews() {
        findViews();
        setClickListeners();

        ScreenUtils.makeWindowFullScreen(activity);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ibClose.getLayoutParams();
        // The close button's top margin equals the status-bar height, which keeps it below the bar
        // in the full-screen window.
        params.topMargin = ImmersionBar.getStatusBarHeight(this);
        ibClose.setLayoutParams(params);
    }

    private void setClickListeners() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap after a successful set shows a toast but still falls through and applies
                // the wallpaper again.
                if (tvSet.getText().toString().equals("已设置")) {
                    ToastUtil.show(activity, "已设置");
                }

                applyWallpaper();
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeats from a held Menu key are consumed; the first press and all other keys are
        // dispatched normally.
        if (event.getRepeatCount() > 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and returning true for every key marks each key-down as
        // handled, so no other key gets default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyWallpaper() {
        if (picFilePath == null) return;
        final File picFile = new File(picFilePath);
        if (!picFile.exists()) return;

        // Disabling the button blocks further taps until the Handler re-enables it after the
        // worker reports back.
        tvSet.setEnabled(false);
        tvSet.setText("正在设置...");
        pbLoading.setVisibility(View.VISIBLE);


        // The executor is created on the first set and reused after that; because it has one
        // thread, queued jobs run one at a time in submission order.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Once onDestroy has shut the executor down, no new job is submitted.
        if (executorService.isShutdown()) return;

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Decoding the file and setBitmap both run on the worker thread to keep them
                    // off the main thread. Any failure is reported back as WHAT_FAIL.
                    Bitmap bitmap = BitmapFactory.decodeFile(picFilePath);
                    // decodeFile returns null instead of throwing for an unreadable image, so null
                    // is turned into an IOException that takes the same failure path.
                    if (bitmap == null) throw new IOException("decode failed");
                    wpManager.setBitmap(bitmap);
                    setWallpaperOkHandler.sendEmptyMessage(WHAT_SUC);
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    e.printStackTrace();
                    setWallpaperOkHandler.sendEmptyMessage(WHAT_FAIL);
                }
            }
        });

    }

    /**
     * 处理壁纸设置结果
     */
    public final Handler setWallpaperOkHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is created on the main thread during field initialisation, so these view
            // updates run there even though the messages come from the worker.
            switch (msg.what) {
                case WHAT_SUC:
                    ToastUtil.show(activity, "壁纸已应用");
                    pbLoading.setVisibility(View.GONE);
                    tvSet.setText("已设置");

                    break;
                case WHAT_FAIL:
                    ToastUtil.show(activity, "壁纸应用失败");
                    pbLoading.setVisibility(View.GONE);
                    // Failure restores the button's original label from the string resource.
                    tvSet.setText(R.string.detail_set_wallpaper);
                    break;
            }
            // The button is usable again once the set has finished, whatever its outcome.
            tvSet.setEnabled(true);

            return false;
        }
    });

    /**
     * 使用应用设置的字体大小
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // Above N the font scale is applied by attaching a context built from a changed
        // configuration; getResources covers N and below instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // 通过创建新的Configuration 实现字体大小的适配
            Configuration configuration = newBase.getResources().getConfiguration();
            float fontScale = FontUtils.getFontSize();
            configuration.fontScale = fontScale;
            final Context configurationContext = newBase.createConfigurationContext(configuration);

            super.attachBaseContext(configurationContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On N and below, the resources configuration is rewritten in place on every getResources
        // call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = res.getConfiguration();
            config.fontScale = FontUtils.getFontSize();//设置字体大小的倍数
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            // shutdown lets an already queued set finish but refuses new jobs, which
            // applyWallpaper detects through isShutdown.
            executorService.shutdown();
        }
    }
}
