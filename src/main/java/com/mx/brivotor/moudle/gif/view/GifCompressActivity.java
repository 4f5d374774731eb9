/*
 * Shows a GIF named by the "path" intent extra with its file size, resolution, frame count and
 * length, and lets the user pick one of four scale levels on a seek bar before saving a scaled
 * copy through a save dialog. onCreate binds the views, then initData decodes the frames on a
 * single background thread and hands at most six sample frames to a three-column grid. Seek-bar
 * moves to 0, 33, 66 or 100 go through setQualityLevel, which rescales the samples and queues a
 * size estimate on the same executor. The frame lists and the executor are released in onDestroy,
 * and a login event from the bus closes the screen.
 */
package com.mx.brivotor.moudle.gif.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import itemdecoration.GridSpacingItemDecoration;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;

import dialogs.SaveDialog;
import adapters.FrameAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pl.droidsonroids.gif.GifDrawable;
import utils.FileSizeUtils;
import utils.TimeUtils;
import helpers.BitmapCropUtil;
import helpers.RandomUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

public class GifCompressActivity extends BaseActivity {
    /**
     * Holds this instance and serves as the context for the grid, the adapter and the dialog, and
     * as the bus subscriber, so register and unregister are given the same object.
     */
    public GifCompressActivity activity;
    public String srcGifPath;
    /**
     * Milliseconds per frame, found by integer division of the total duration by the frame count;
     * for example 1000 ms over 12 frames gives 83.
     */
    public int delay;
    /**
     * Size factor for the output: 0.3, 0.6, 0.75 or 1.0 for the four levels. While it is 1.0,
     * showSaveDialog does nothing.
     */
    public float scale;

    public TextView tvSave;
    public TextView tvFileLen;
    public TextView tvGifResolution;
    public TextView tvFrameSum;
    public TextView tvDuration;
    public RecyclerView rvSampleFrames;

    public ImageButton ibBack;

    public RangeSeekBar rsbCompressRate;

    public FrameAdapter adapter;

    public ExecutorService executorService;

    /**
     * Unscaled sample frames; setQualityLevel always builds scaled copies from these, so they must
     * stay at full size.
     */
    public List<Bitmap> sampleBmpList;

    /**
     * Frames in decode order, filled on the background thread and handed whole to the save dialog.
     */
    public List<Bitmap> allFrameBmpList;

    public TextView tvEstimateLen;

    /**
     * The range listener maps these levels to seek-bar positions 0, 33, 66 and 100.
     */
    public final int QUALITY_LEVEL_LOW = 0;
    public final int QUALITY_LEVEL_MIDDLE = 1;
    public final int QUALITY_LEVEL_HIGH = 2;
    public final int QUALITY_LEVEL_ORIGINAL = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_compress);

        activity = this;
        // Views must be bound before initData, because initData writes to them and moves the seek
        // bar.
        initUi();
        initData();

        EventBus.getDefault().register(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(activity);

        // shutdown stops new tasks from starting, but a task that is already running goes on to
        // the end. The frame list is recycled on the main thread once decoding has finished.
        if (executorService != null) {
            // The executor has one thread and runs tasks in the order they were given, so this
            // task runs only after the decode task and any queued estimate task have finished with
            // the frames.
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

        try {
            if (sampleBmpList != null && !sampleBmpList.isEmpty()) {
                for (Bitmap bitmap : sampleBmpList) {
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recycleAllFrames() {
        try {
            if (allFrameBmpList != null && !allFrameBmpList.isEmpty()) {
                for (Bitmap bitmap : allFrameBmpList) {
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeSelf() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        finish();
    }

    /**
     * Returns early when there is no path or when the GIF has no frames. In that case the seek bar
     * stays at 100 and save stays off. The setProgress(100) call reaches the range listener, but
     * setQualityLevel returns at once because the adapter is still null.
     */
    private void initData() {
        scale = 1f;
        tvSave.setEnabled(false);
        rsbCompressRate.setProgress(100);
        String path = getIntent().getStringExtra("path");
        srcGifPath = path;
        if (path == null) {
            return;
        }
        tvFileLen.setText(FileSizeUtils.getAutoFileOrFilesSize(path));

        try {
            GifDrawable decoder = new GifDrawable(srcGifPath);
            int frameCount = decoder.getNumberOfFrames();
            if (frameCount == 0) {
                decoder.recycle();
                return;
            }
            int duration = decoder.getDuration();
            delay = duration / frameCount;
            Bitmap firstFrame = decoder.getCurrentFrame();
            // Resolution is shown only for a first frame with a nonzero width and height;
            // otherwise the label keeps its layout text.
            if (firstFrame != null && firstFrame.getWidth() != 0 && firstFrame.getHeight() != 0) {
                String resolution = firstFrame.getWidth() + "PX" + " " + "×" + " " + firstFrame.getHeight() + "PX";
                tvGifResolution.setText(resolution);
            }
            tvFrameSum.setText(frameCount + "F");
            tvDuration.setText(TimeUtils.convertMillisToSeconds(duration));

            showLoadingMessage("正在解析...");

            // Created on first use and shared with updateEstimateLen, so decoding and estimating
            // never run at the same time.
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<Bitmap> sampleBmps = new ArrayList<>();
                    allFrameBmpList = new ArrayList<>();
                    // With six frames or fewer, each decoded frame is both a sample and an entry
                    // of the full list, so the two lists hold the same bitmaps.
                    if (frameCount <= 6) {
                        for (int i = 0; i < frameCount; i++) {
                            Bitmap item = decoder.seekToFrameAndGet(i);
                            if (item != null) {
                                sampleBmps.add(item);
                                allFrameBmpList.add(item);
                            }
                        }
                    } else {
                        // Decode every frame, but show only 6 randomly picked ones as samples
                        List<Integer> indexList = new ArrayList<>();
                        for (int j = 0; j < frameCount; j++) {
                            indexList.add(j);
                            // No null check here, so entry j of the full list is always frame j.
                            allFrameBmpList.add(decoder.seekToFrameAndGet(j));
                        }
                        // Only the first six entries of the returned list are read below.
                        List<Integer> randomIndexList = RandomUtils.createRandoms(indexList, 6);
                        for (int h = 0; h < 6; h++) {
                            Bitmap item = decoder.seekToFrameAndGet(randomIndexList.get(h));
                            if (item != null) {
                                sampleBmps.add(item);
                            }
                        }
                    }
                    // The decoder is released after the last seek. Results go back to the main
                    // thread because the grid and the loading view may be changed only there.
                    decoder.recycle();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSampleFrames(sampleBmps);
                            dismissLoading();
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    private void initUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        bindListeners();
        // Stays hidden until the first estimate is ready.
        tvEstimateLen.setVisibility(View.GONE);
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

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }
        });
        rsbCompressRate.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Changes made through setProgress and by the user's drag are both handled.
                // The float is cut to an int, so only exactly 0, 33, 66 and 100
                // match, and any other value leaves the state as it was.
                switch ((int) leftValue) {
                    // Positions 0, 33 and 66 enable save and show it in black. Position 100 means
                    // the original size, so save is disabled, shown in gray, and the estimate is
                    // hidden.
                    case 0: {
                        setQualityLevel(QUALITY_LEVEL_LOW);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                        break;
                    }
                    case 33: {
                        setQualityLevel(QUALITY_LEVEL_MIDDLE);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                        break;
                    }
                    case 66: {
                        setQualityLevel(QUALITY_LEVEL_HIGH);
                        tvSave.setEnabled(true);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_black));
                        break;
                    }
                    case 100: {
                        setQualityLevel(QUALITY_LEVEL_ORIGINAL);
                        tvEstimateLen.setVisibility(View.INVISIBLE);
                        tvSave.setEnabled(false);
                        tvSave.setTextColor(getResources().getColor(R.color.txt_gray_tint));
                        break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });
    }

    private void showSampleFrames(List<Bitmap> sampleBmps) {
        // Copies the samples into a new list, so the adapter's own list can later be swapped for
        // scaled copies without touching the originals.
        sampleBmpList = new ArrayList<>();
        sampleBmpList.addAll(sampleBmps);
        int spanCount = 3;
        int spacing = 2;
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, spacing, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        rvSampleFrames.setLayoutManager(gridLayoutManager);
        rvSampleFrames.setItemAnimator(null);
        rvSampleFrames.addItemDecoration(decoration);
        adapter = new FrameAdapter(activity, sampleBmps);
        adapter.setHasStableIds(false);
        rvSampleFrames.setAdapter(adapter);
        // The listener cuts 33.33f to 33, so after loading the level becomes middle with scale
        // 0.6. That enables save and starts the first estimate.
        rsbCompressRate.setProgress(33.33f);
    }

    private void setQualityLevel(int qualityLevel) {
        // Before the samples arrive there is nothing to rescale; this is the path taken by the
        // setProgress(100) in initData.
        if (adapter == null) return;

        scale = 1.0f;
        if (qualityLevel == QUALITY_LEVEL_LOW) {
            scale = 0.3f;
        } else if (qualityLevel == QUALITY_LEVEL_MIDDLE) {
            scale = 0.6f;
        } else if (qualityLevel == QUALITY_LEVEL_HIGH) {
            scale = 0.75f;
        } else if (qualityLevel == QUALITY_LEVEL_ORIGINAL) {
            scale = 1.0f;
        }
        // At 1.0 the adapter gets the original samples back instead of copies.
        if (scale == 1.0f) {
            adapter.setBmps(sampleBmpList);
        } else {
            List<Bitmap> list = new ArrayList<>();
            for (int i = 0; i < sampleBmpList.size(); i++) {
                // Each sample is scaled by the current factor. Null results are dropped, so the
                // adapter's list can be shorter than the sample list.
                Bitmap compressedBitmap = BitmapCropUtil.martixCompress(sampleBmpList.get(i), scale);
                if (compressedBitmap != null) {
                    list.add(compressedBitmap);
                }
            }
            adapter.setBmps(list);
        }
        adapter.notifyDataSetChanged();
        if (qualityLevel == QUALITY_LEVEL_ORIGINAL) {
            tvEstimateLen.setVisibility(View.INVISIBLE);
        } else {
            updateEstimateLen();
        }
    }

    private void updateEstimateLen() {
        // The estimate needs the full frames, the adapter's current frames and the samples; if any
        // of them is missing or empty, the label is hidden.
        if (allFrameBmpList == null || allFrameBmpList.isEmpty()) {
            tvEstimateLen.setVisibility(View.GONE);
            return;
        }
        // Read on the main thread before the task is queued, so the task measures the frames that
        // were shown at this moment.
        List<Bitmap> adapterBmps = adapter.getBmps();
        if (adapterBmps == null || adapterBmps.isEmpty()) {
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
        // execute throws on a shut-down executor, and shutdown happens only in onDestroy, so a
        // change arriving after the screen closes is ignored.
        if (executorService.isShutdown()) return;

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                long originalSize = 0L;
                // Sums the sizes of the full-size samples and of the shown copies. For example,
                // 1000 and 360 give a ratio of 0.36.
                for (Bitmap bmp : sampleBmpList) {
                    originalSize += BitmapCropUtil.getBitmapSize(bmp);
                }
                long currentSize = 0L;
                for (Bitmap bmp : adapterBmps) {
                    currentSize += BitmapCropUtil.getBitmapSize(bmp);
                }

                // Scale the source file size by the size ratio of the compressed sample frames
                float ratio = currentSize / (float) originalSize;

                try {
                    // A 2,000,000-byte file at ratio 0.36 gives 2,000,000 × 0.36 × 1.4 = 1,008,000
                    // bytes. The 1.4 factor raises the estimate above the plain ratio. The cast
                    // drops any fraction.
                    long length = (long) (FileSizeUtils.getFileSize(new File(srcGifPath)) * ratio * 1.4);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvEstimateLen.setVisibility(View.VISIBLE);
                            tvEstimateLen.setText("预计：" + FileSizeUtils.convertToRoundedMB(length));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSaveDialog() {
        // At the original scale there is nothing to compress, so no dialog opens.
        if (scale == 1.0f) return;
        try {
            // Reopens the file to recompute the delay, because the decoder used during loading was
            // recycled there.
            GifDrawable decoder = new GifDrawable(srcGifPath);
            int frameCount = decoder.getNumberOfFrames();
            int duration = decoder.getDuration();
            decoder.recycle();
            if (frameCount == 0) return;
            delay = duration / frameCount;
            SaveDialog saveDialog = new SaveDialog(activity);
            // The dialog gets the full frame list rather than the scaled samples, together with
            // the factor and the per-frame delay.
            saveDialog.showDlg(allFrameBmpList, scale, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoBuyMembershipPage() {
        startActivity(new Intent(activity, MembershipActivity.class));
    }

    public void gotoLoginPage() {
        // This activity is itself a subscriber, so posting this event also finishes it through
        // onGotoLoginPageEvent.
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }
}
