/*
 * Shows a GIF chosen through the "path" intent extra and lets the user pick a compression scale
 * before saving. It shows the file size, first-frame resolution, frame count and duration, then
 * decodes frames on a single-thread executor and shows up to six sample frames in a grid. Moving
 * the seek bar to a quality stop rebuilds scaled copies of the samples for preview and queues a
 * size estimate on the same executor. Save hands every decoded frame, the scale and the per-frame
 * delay to the compress dialog. Because the executor runs tasks in order, frame decoding and
 * estimates run one at a time, and the final cleanup runs last.
 */
package com.mx.brivotor.module.gif.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SampleFrameAdapter;
import app.media.util.BitmapUtils;
import app.media.util.PicListUtils;
import app.util.DateUtils;
import app.util.FileSizeUtils;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;

import gif.crop.GifCompressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import decoder.GifDecoder;

import decoration.GridSpacingDecoration;

/**
 * Gif精简
 */
public class GifCompressActivity extends BaseActivity {

    private final int QUALITY_LEVEL_LOW = 0; //低
    private final int QUALITY_LEVEL_MIDDLE = 1; //中
    private final int QUALITY_LEVEL_HIGH = 2; //高
    private final int QUALITY_LEVEL_ORIGINAL = 3; //原画

    private float scale; //压缩质量的缩放比例
    /**
     * Milliseconds per frame from integer division of the duration by the frame count, so 1000 and
     * 12 give 83.
     */
    private int delay;
    private String srcGifPath;

    private ImageButton ibBack;
    private TextView tvSave;
    private RecyclerView rvSampleFrames;
    private RangeSeekBar rsbCompressRate; //压缩质量
    private TextView tvFileLen;
    private TextView tvGifResolution;
    private TextView tvFrameSum; //总帧数
    private TextView tvDuration; //时长
    private TextView tvEstimateLen; //预估文件大小

    private SampleFrameAdapter adapter;
    /**
     * Created lazily by initData or updateEstimatedSize; one thread, so queued tasks run one after
     * another in queue order.
     */
    private ExecutorService executorService;
    /**
     * Filled on the executor thread and read on the main thread only after the decode task has
     * posted back; in the over-six-frames case it may hold null entries.
     */
    private List<Bitmap> allFrameBmpList; //Gif所有的帧图
    private List<Bitmap> sampleBmpList; //Gif采样的帧图

    /**
     * Kept so the anonymous listeners and runnables can pass this activity as a context.
     */
    private GifCompressActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_compress);
        activity = this;
        initUi();
        initData();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Tasks already queued still run. New ones are refused, which is why updateEstimatedSize
        // checks isShutdown before queueing. The frame list is recycled on the main thread once
        // decoding has finished.
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycleAllFrames();
                        }
                    });
                }
            });
            executorService.shutdown();
        }

        // Sample bitmaps are recycled at once on the main thread, while the full frame list waits
        // for the queued cleanup task.
        try {
            if (sampleBmpList != null && !sampleBmpList.isEmpty()) {
                for(Bitmap bmp : sampleBmpList) {
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With six frames or fewer, the sample list and this list hold the same bitmap objects, so the
     * isRecycled check stops a second recycle of frames already freed in onDestroy; null entries
     * are skipped.
     */
    private void recycleAllFrames() {
        try {
            if (allFrameBmpList != null && !allFrameBmpList.isEmpty()) {
                for(Bitmap bmp : allFrameBmpList) {
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUi() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        setListeners();
        // Hidden until an estimate is ready; the 100 stop later switches it to INVISIBLE.
        tvEstimateLen.setVisibility(View.GONE);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        rsbCompressRate.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The bar snaps to four stops, so a drag and setProgress(33.33f) both land here
                // on a stop. The float is truncated, so 33.33 becomes 33. Any value other than 0, 33, 66 or
                // 100 matches no case and leaves the state unchanged.
                switch ((int)leftValue) {
                    case 0: {
                        // The leftmost stop is the strongest reduction, giving scale 0.3 in
                        // applyQualityLevel.
                        applyQualityLevel(QUALITY_LEVEL_LOW);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                    } break;
                    case 33: {
                        applyQualityLevel(QUALITY_LEVEL_MIDDLE);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                    } break;
                    case 66: {
                        applyQualityLevel(QUALITY_LEVEL_HIGH);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                    } break;
                    case 100: {
                        // The original stop does not call applyQualityLevel, so scale keeps its
                        // last value, and only the disabled save button blocks compressing.
                        tvEstimateLen.setVisibility(View.INVISIBLE);
                        tvSave.setEnabled(false);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_gray_tint));
                    } break;
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeftThumb) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeftThumb) {
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompressDialog();
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page; every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        finish();
    }

    private void applyQualityLevel(int level) {
        // Before frames are decoded no adapter exists, so stops reached early, such as the 100
        // from initData, change no preview.
        if (adapter == null) {
            return;
        }

        // The default of 1.0 stays for any level outside the four constants.
        scale = 1.0f;
        if (level == QUALITY_LEVEL_LOW) { //低
            scale = 0.3f;
        }
        else if (level == QUALITY_LEVEL_MIDDLE) { //中
            scale = 0.6f;
        }
        else if (level == QUALITY_LEVEL_HIGH) { //高
            scale = 0.75f;
        }
        else if (level == QUALITY_LEVEL_ORIGINAL) //原画
        {
            scale = 1.0f;
        }

        // At full scale the adapter shows the sample bitmaps themselves instead of copies.
        if (scale == 1.0f) { //原图不缩放
            adapter.setBmps(sampleBmpList);
        }
        else {
            // Each stop change builds a new list of scaled copies from the unscaled samples, so
            // scaling never compounds; copies that come back null are dropped, so the preview can
            // hold fewer than the samples.
            List<Bitmap> bmpList = new ArrayList<>();
            for(int i = 0; i < sampleBmpList.size(); i++) {
                Bitmap bmp = sampleBmpList.get(i);
                Bitmap bmpNew = BitmapUtils.martixCompress(bmp, scale);
                if (bmpNew != null) {
                    bmpList.add(bmpNew);
                }
            }
            adapter.setBmps(bmpList);
        }

        adapter.notifyDataSetChanged();
        // The original level has nothing to estimate, so the label is hidden but keeps its space.
        if (level == QUALITY_LEVEL_ORIGINAL) {
            tvEstimateLen.setVisibility(View.INVISIBLE);
        }
        else {
            updateEstimatedSize();
        }
    }

    private void updateEstimatedSize() {
        // Each guard hides the label instead of showing a stale or zero estimate.
        if (allFrameBmpList == null || allFrameBmpList.isEmpty()) {
            tvEstimateLen.setVisibility(View.GONE);
            return;
        }
        // The scaled list is captured now, so a task queued for one stop still measures that stop
        // even if the user moves on.
        final List<Bitmap> bmps = adapter.getBmps();
        if (bmps == null || bmps.isEmpty()) {
            tvEstimateLen.setVisibility(View.GONE);
            return;
        }
        if (sampleBmpList == null || sampleBmpList.isEmpty()) {
            tvEstimateLen.setVisibility(View.GONE);
            return;
        }

        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        // After onDestroy has shut the executor down, execute would throw, so the estimate is
        // skipped.
        if (executorService.isShutdown()) {
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                long sizeOriginal = 0;
                long sizeNew = 0;
                // Both sums run off the main thread because they walk every sample bitmap.
                for(Bitmap bmp : sampleBmpList) {
                    sizeOriginal += BitmapUtils.getBitmapSize(bmp);
                }
                for(Bitmap bmp : bmps) {
                    sizeNew += BitmapUtils.getBitmapSize(bmp);
                }

                // The ratio of scaled to unscaled sample memory stands in for how much the file
                // will shrink.
                float rateOfChange = (float)sizeNew/(float)sizeOriginal ;
                try {
                    File fileSource = new File(srcGifPath);
                    long fileSize = FileSizeUtils.getFileSize(fileSource);
                    // Example: samples totalling 1,000,000 and scaled copies totalling 360,000
                    // give 0.36; a 2,000,000-byte file then gives 2,000,000 × 0.36 × 1.4 =
                    // 1,008,000.
                    long estimateSize = (long)(fileSize*rateOfChange*1.4);

                    // Views may only be touched on the main thread; estimates queued back to back
                    // arrive in queue order, so the last stop chosen is shown last.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvEstimateLen.setVisibility(View.VISIBLE);
                            tvEstimateLen.setText("预计：" + FileSizeUtils.convertToRoundedMB(estimateSize));
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        tvSave = findViewById(R.id.tv_save);
        rvSampleFrames = findViewById(R.id.rv_frames);
        rsbCompressRate = findViewById(R.id.rsb_compress_rate);
        tvFileLen = findViewById(R.id.tv_file_len);
        tvGifResolution = findViewById(R.id.tv_gif_resolution);
        tvFrameSum = findViewById(R.id.tv_gif_frame_sum);
        tvDuration = findViewById(R.id.tv_gif_duration);
        tvEstimateLen = findViewById(R.id.tv_estimate_len);
    }

    private void initData() {
        scale = 1f;
        tvSave.setEnabled(false);
        // Starts on the original stop, so save stays disabled until decoding sets a real level.
        rsbCompressRate.setProgress(100f);
        srcGifPath = getIntent().getStringExtra("path");
        // Without a path nothing is decoded, no adapter is created and the page stays empty.
        if (srcGifPath == null) {
            return;
        }
        String szFileLen = FileSizeUtils.getAutoFileOrFilesSize(srcGifPath);
        tvFileLen.setText(szFileLen);

        try {
            // The decoder is opened on the main thread for the header values and then handed to
            // the background task, which recycles it.
            final GifDecoder decoder = new GifDecoder(srcGifPath);
            final int frameCount = decoder.getNumberOfFrames();
            if (frameCount == 0) {
                decoder.recycle();
                return;
            }

            int duration = decoder.getDuration();
            // frameCount is above zero here, so the division is defined.
            delay = duration/frameCount;
            Bitmap bmp = decoder.getCurrentFrame();
            if (bmp != null) {
                // Resolution comes from the current frame only; a missing or zero-size frame
                // leaves the label unset.
                if (bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                    String szGifResolution = bmp.getWidth() + "PX" + " × " + bmp.getHeight() + "PX";
                    tvGifResolution.setText(szGifResolution);
                }
            }
            tvFrameSum.setText(""+frameCount+"F");
            tvDuration.setText(DateUtils.convertMillisToSeconds(duration));

            // Filled on the executor thread and read on the main thread only after the task posts
            // back.
            final List<Bitmap> newList = new ArrayList<>();

            showLoadingWithTitle("正在解析...");
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Replaced on the worker thread before any frame is added, so the main thread
                    // must not read it until the post below.
                    allFrameBmpList = new ArrayList<>();
                    // For six frames or fewer every decoded frame is both a sample and part of the
                    // full list, and null frames are left out of both.
                    if (frameCount <= 6) { //不超过6帧，就全取
                        for(int i = 0; i < frameCount; i++) {
                            Bitmap bmp = decoder.seekToFrameAndGet(i);
                            if (bmp == null) {
                                continue;
                            }
                            newList.add(bmp);
                            allFrameBmpList.add(bmp);
                        }
                    }
                    else {
                        // Every frame is decoded into the full list, nulls included, while a
                        // parallel list of indexes feeds the random pick.
                        List<Integer> intList = new ArrayList<>();
                        for(int i = 0; i < frameCount; i++) {
                            intList.add(i);
                            allFrameBmpList.add(decoder.seekToFrameAndGet(i));
                        }

                        // The loop below reads six entries from the returned list.
                        List<Integer> randomList = PicListUtils.createRandoms(intList, 6); //依据intList，随机取6帧的标识号
                        // Sample frames are decoded again by index, and null results are skipped,
                        // so fewer than six samples can appear.
                        for(int i = 0; i < 6; i++) {
                            int frameIndex = randomList.get(i);
                            Bitmap bmp = decoder.seekToFrameAndGet(frameIndex); //按标识号取出帧图
                            if (bmp == null) {
                                continue;
                            }
                            newList.add(bmp);
                        }
                    }
                    // Recycled only after all reads, because the sampling loop above still seeks
                    // through it.
                    decoder.recycle();

                    // Building the grid and closing the loading dialog must run on the main thread
                    // once decoding ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initSampleFrames(newList);
                            dismissLoading();
                        }
                    });
                }
            });
        }
        catch (IOException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    private void initSampleFrames(List<Bitmap> bmpList) {
        // A copy is kept as the unscaled source, so later adapter lists never replace it.
        sampleBmpList = new ArrayList<>();
        sampleBmpList.addAll(bmpList);
        int imageSpacing = 2;
        int spanCount = 3;
        GridSpacingDecoration gsi = new GridSpacingDecoration(spanCount, imageSpacing, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        rvSampleFrames.setLayoutManager(gridLayoutManager);
        rvSampleFrames.setItemAnimator(null);
        rvSampleFrames.addItemDecoration(gsi);
        // The adapter starts with the passed list; applyQualityLevel later swaps in other lists.
        adapter = new SampleFrameAdapter(activity, bmpList);
        adapter.setHasStableIds(false);
        rvSampleFrames.setAdapter(adapter);
        // This lands on the middle stop, now that the adapter exists, so the first preview,
        // estimate and enabled save come from scale 0.6.
        rsbCompressRate.setProgress(33.33f);
    }

    private void showCompressDialog() {
        // Full scale means nothing to compress, so the dialog is not opened.
        if (scale == 1.0f) {
            return;
        }

        try {
            // The file is opened again only to recompute frame count and duration, and the decoder
            // is released before the dialog opens.
            GifDecoder decoder = new GifDecoder(srcGifPath);
            int frameCount = decoder.getNumberOfFrames();
            int duration = decoder.getDuration();
            decoder.recycle();
            if (frameCount == 0) {
                return;
            }

            // Example: a 2000 ms GIF with 24 frames gives a delay of 83 ms per frame.
            delay = duration/frameCount;
            final GifCompressDialog dCompress = new GifCompressDialog(activity);
            // The dialog gets every decoded frame plus the chosen scale, not the scaled preview
            // copies.
            dCompress.showDlg(allFrameBmpList, scale, delay);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转购买会员页
     */
    public void gotoBuyMembershipPage() {
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转登录页
     */
    public void gotoLoginPage() {
        // Goes out on the event bus; this activity is also subscribed, so posting closes this page
        // too.
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(final GotoLoginPageEvent event) {
        finishActivity();
    }
}
