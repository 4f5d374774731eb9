/*
 * Shows a GIF file and lets the user edit a preview of it. A single background thread decodes the
 * frames into a list held by CustomApp. Crop, rotation or flip, speed, frame order and frame
 * choice are then applied to copies of those frames, which play in AutoPlayImageView. The edit
 * state lives in the static CropConfig, RotateConfig and SpeedState fields plus CustomApp's
 * selected-frame index list, and each edit snapshots it into an EditStep so undo and redo can
 * restore it. Views must be bound before initData runs, editing stays disabled until decoding
 * completes, and onDestroy recycles the decoded bitmaps.
 */
package com.mx.brivotor.moudle.gif.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import adapter.OptionListAdapter;

import bean.EditStep;
import bean.GifFrameItem;
import bean.OptionItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;

import dialog.CommonDialog;

import editstate.CropConfig;
import editstate.FrameOrderUtils;
import editstate.RotateConfig;
import editstate.SpeedState;

import helper.BitmapCropUtil;
import helper.FileItemSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import savedialog.SaveGifDialog;

import utils.BitmapRotateUtils;
import utils.FileSizeUtils;
import utils.ScreenUtils;
import utils.TimeUtils;

public class GifEditActivity extends BaseActivity {

    public ImageButton ibBack;
    public ImageView ivGif;
    public AutoPlayImageView apivGif;

    public TextView tvCrop, tvFrame, tvPlaySort, tvReset, tvRotate, tvSpeed;
    public LinearLayout llGifAttribute;
    public TextView tvFileLen, tvGifResolutionTitle, tvFrameSumTitle, tvDurationTitle;
    public TextView tvGifResolution, tvFrameSum, tvDuration;
    public LinearLayout llParsing;
    public ProgressBar pbParsing;
    public TextView tvParsing;
    public TextView tvSave;
    public ImageView ivUndo, ivRedo;
    public ProgressBar pbGifFileLoading;


    public String gifFilePath; //GIF文件路径

    public ExecutorService executorService; //单线程池
    /**
     * Milliseconds per frame at 1X: the GIF duration divided by the frame count in integer math,
     * so 2000 ms over 30 frames gives 66. computePlayInterval scales it by the speed mode.
     */
    public long originalIntervalMs; //GIF文件每帧持续时间
    /**
     * True when nothing is left unsaved. It is set on entry and when SaveGifDialog reports
     * completion, and cleared by each preview change; exitWithConfirm reads it together with
     * tvSave's enabled state.
     */
    public boolean isSaved;
    /**
     * -1 means the unedited GIF; otherwise it is the position in editConfigStepList of the step
     * now shown. Steps after it stay available to redo until the next new edit drops them.
     */
    public int currentEditStepIndex; //当前编辑步骤索引
    public List<EditStep> editConfigStepList; //编辑步骤列表

    /**
     * onActivityResult matches these two codes to tell crop results from split results.
     */
    public final int REQ_CODE_CROP = 10001; //GIF文件裁剪Activity请求码
    public final int REQ_CODE_SPLIT = 10002; //GIF拆分Activity请求码
    /**
     * Read from the launching Intent; once decoding finishes, restoreUiAfterParsing opens the
     * matching tool, so a caller can go straight to crop, split or rotate.
     */
    public int editMode = 0; //0=默认 1=GIF文件裁剪  2=GIF文件拆分  3=GIF文件旋转
    /**
     * Same object as this, set in onCreate; it serves as Context and as the lock shared by the
     * decode task and onDestroy.
     */
    public GifEditActivity activity;

    //解析完成handler
    public final Handler initCompletedHandler = new Handler(new Handler.Callback() {
        // Both handlers are built with no Looper, so they run on the thread that constructs the
        // activity, the main thread; this lets the background decode task reach the views. This
        // one fires once, 200 ms after the decode task ends.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Dropped once the screen is finishing or destroyed, as the progress messages are.
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            pbGifFileLoading.setVisibility(View.GONE);
            // Plays the full decoded list in decode order, which is also the selection the decode
            // task just stored.
            apivGif.setBitmapList(CustomApp.getInstance().getGifAllFrameItems());
            // The speed mode was reset to 1X in initData, so this is normally originalIntervalMs.
            apivGif.setInterval(computePlayInterval());
            apivGif.startPlay();
            apivGif.setVisibility(View.VISIBLE);
            ivGif.setVisibility(View.GONE);
            //信息字体颜色
            tvFileLen.setTextColor(getResources().getColor(R.color.txt_white));
            // The info rows turn from the gray set during loading in initViewsAndUi to white once
            // the frames are ready.
            tvGifResolution.setTextColor(getResources().getColor(R.color.txt_white));
            tvFrameSum.setTextColor(getResources().getColor(R.color.txt_white));
            tvDuration.setTextColor(getResources().getColor(R.color.txt_white));
            tvGifResolutionTitle.setTextColor(getResources().getColor(R.color.txt_white));
            tvFrameSumTitle.setTextColor(getResources().getColor(R.color.txt_white));
            tvDurationTitle.setTextColor(getResources().getColor(R.color.txt_white));
            restoreUiAfterParsing();
            return false;
        }
    });

    //更新UIhandler
    public final Handler updateUihandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            // msg.obj is the zero-based index of the frame just decoded, so with 10 frames the
            // last update reads 9 / 10.
            int value = (int) msg.obj;
            pbParsing.setProgress(value);
            tvParsing.setText("解析中... " + value + " / " + pbParsing.getMax());
            return false;
        }
    });

    //恢复解析后的UI
    private void restoreUiAfterParsing() {
        // Reverses showParsingState by re-enabling the same six buttons, then jumps to the tool
        // named by editMode. It runs on the main thread from initCompletedHandler, after the
        // frames are in CustomApp.
        llParsing.setVisibility(View.GONE);
        pbParsing.setVisibility(View.GONE);
        tvCrop.setEnabled(true);
        tvRotate.setEnabled(true);
        tvSpeed.setEnabled(true);
        tvFrame.setEnabled(true);
        tvPlaySort.setEnabled(true);
        tvReset.setEnabled(true);
        //是否跳转到其他页面
        if (editMode == 1){ //GIF文件裁剪
            openCropPage();
        }else if (editMode == 2){ //GIF拆分
            openSplitActivity();
        }else if (editMode == 3) { //GIF旋转角度
            showRotateMenu();
        }
    }

    //添加编辑步骤
    private void addEditStep() {
        // Snapshots the whole current edit state rather than a change, so undo or redo only copies
        // one step back into the static holders. The crop fields stay at their defaults when crop
        // is off.
        EditStep step = new EditStep();
        if (CropConfig.enabled){ //已开启裁剪
            int left = CropConfig.left;
            int top = CropConfig.top;
            int width = CropConfig.width;
            int height = CropConfig.height;
            step.setInCropMode(true);
            step.setCropFrameLeft(left);
            step.setCropFrameTop(top);
            step.setCropFrameWidth(width);
            step.setCropFrameHeight(height);
        }
        step.setSpeedMode(SpeedState.mode);
        step.setRotateMode(RotateConfig.mode);
        //保存当前所有帧的索引集合GifSelectedFrameIndexList到步骤中
        List<Integer> frameIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        // Stores the list object CustomApp holds at this moment as this step's frame selection and
        // order.
        step.setGifSelectedFrameIndexList(frameIndexList);
        // Advances past the shown step; the subList clear then drops every step after it, so a new
        // edit made after undo discards the redo branch. Example: with steps 0 to 2 and the index
        // at 0 after two undos, the index becomes 1, steps 1 and 2 are cleared, and the new step
        // becomes step 1.
        currentEditStepIndex++;
        //当前步骤之后的步骤删除
        if (editConfigStepList
                .size() >= currentEditStepIndex) {
            editConfigStepList.subList(currentEditStepIndex, editConfigStepList
                    .size()).clear();
        }
        //保存当前步骤
        editConfigStepList.add(step);
        //显示撤销和重做
        if (currentEditStepIndex >= 0) { //有可撤销的步骤
            ivUndo.setVisibility(View.VISIBLE);
            tvSave.setEnabled(true);
            if (currentEditStepIndex < editConfigStepList.size() - 1) { //有可重做的步骤
                ivRedo.setVisibility(View.VISIBLE);
            } else { //无可重做的步骤
                ivRedo.setVisibility(View.INVISIBLE);
            }
        }
    }

    //退出确认
    private void exitWithConfirm() {
        // tvSave being enabled also serves as the sign that at least one edit is applied, since
        // resetToOriginal disables it. With unsaved edits the dialog offers to exit and discard or
        // to save; otherwise the screen closes at once.
        if (tvSave.isEnabled() && !isSaved) { //存在有效编辑步骤
            String tips = getString(R.string.exit_without_save);
            CommonDialog commonDialog = new CommonDialog(activity, tips);
            commonDialog.setTitle(getResources().getString(R.string.edit));
            commonDialog.setPositiveButton(R.string.exit, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish(); //退出页面
                }
            });
            commonDialog.setNeutralButton(getString(R.string.save), new CommonDialog.NeutralClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Choosing save here only opens the save dialog; the screen stays open and the
                    // user must exit again afterward.
                    showSaveDialog();
                }
            });
            commonDialog.setPositiveButtonTxtColor(R.color.red);
            commonDialog.show();
        } else { //不存在有效编辑步骤，或者已经保存
            finish(); //退出页面
        }
    }
    
    //计算播放间隔
    private long computePlayInterval(){
        // Maps SpeedState.mode to milliseconds per frame with integer division. Example with
        // originalIntervalMs 100: mode 0 gives 200, mode 1 gives 100, mode 2 gives 66 (200 / 3
        // truncated), mode 3 gives 50, and any other mode gives 100.
        switch (SpeedState.mode) {
            case 0: //0.5X
                return originalIntervalMs * 2;
            case 1: //1X
                return originalIntervalMs;
            case 2: //1.5X
                return  originalIntervalMs*2/3;
            case 3: //2X
                return originalIntervalMs/2;
            default:
                return originalIntervalMs;
        }
    }

    //顺时针90度旋转
    private void applyRotate90Clockwise() {
        // Each orientation setter returns early when the mode already matches and skips the
        // rebuild. The caller in showRotateMenu still records an edit step afterward.
        if (RotateConfig.mode == 2) { //已处于顺时针90度旋转
            return;
        }
        RotateConfig.mode = 2;
        refreshPreview();
    }

    //逆时针90度旋转
    private void applyRotate90CounterClockwise() {
        if (RotateConfig.mode == 3) { //已逆时针90度旋转
            return;
        }
        RotateConfig.mode = 3;
        refreshPreview();
    }

    //GIF文件裁剪
    private void openCropPage() {
        // Passes the speed-adjusted interval so the crop screen plays at the current speed, and
        // passes the current crop rectangle only when crop is on. The result comes back to
        // onActivityResult with REQ_CODE_CROP.
        Intent intent = new Intent(activity, GifCropActivity.class);
        intent.putExtra("path", gifFilePath);
        intent.putExtra("intervalMs", computePlayInterval());
        if (CropConfig.enabled){
            intent.putExtra("top", CropConfig.top);
            intent.putExtra("left", CropConfig.left);
            intent.putExtra("width", CropConfig.width);
            intent.putExtra("height", CropConfig.height);
        }
        startActivityForResult(intent, REQ_CODE_CROP);
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
    }

    //在帧列表中按帧索引查找，返回该帧的副本
    private GifFrameItem findFrameByIndex(List<GifFrameItem> all, int index) {
        // Searches linearly by the frame's original index, not by list position, and returns null
        // for a null or empty list or when nothing matches. The result is a new GifFrameItem
        // around the same Bitmap, so calling setBmp on it during crop or rotate leaves the stored
        // full frame list on the unedited bitmaps.
        if (all == null || all.isEmpty()) return null;
        for (GifFrameItem item : all) {
            if (item.getIndex() == index) {
                //找到指定帧顺序的帧
                return new GifFrameItem(item.getBmp(), item.getIndex());
            }
        }
        return null;
    }

    //绑定所有控件
    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        apivGif = (AutoPlayImageView) findViewById(R.id.apiv_gif);

        tvCrop = (TextView) findViewById(R.id.tv_crop);
        tvFrame = (TextView) findViewById(R.id.tv_frame);
        tvPlaySort = (TextView) findViewById(R.id.tv_play_sort);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvRotate = (TextView) findViewById(R.id.tv_rotate);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);

        llGifAttribute = (LinearLayout) findViewById(R.id.ll_gif_attribute);
        tvFileLen = (TextView) findViewById(R.id.tv_file_len);
        tvGifResolutionTitle = (TextView) findViewById(R.id.tv_gif_resolution_title);
        tvFrameSumTitle = (TextView) findViewById(R.id.tv_gif_frame_sum_title);
        tvDurationTitle = (TextView) findViewById(R.id.tv_gif_duration_title);
        tvGifResolution = (TextView) findViewById(R.id.tv_gif_resolution);
        tvFrameSum = (TextView) findViewById(R.id.tv_gif_frame_sum);
        tvDuration = (TextView) findViewById(R.id.tv_gif_duration);

        llParsing = (LinearLayout) findViewById(R.id.ll_parsing);
        pbParsing = (ProgressBar) findViewById(R.id.pb_parsing);
        tvParsing = (TextView) findViewById(R.id.tv_parsing);

        pbGifFileLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvSave = (TextView) findViewById(R.id.tv_save);

        ivUndo = (ImageView) findViewById(R.id.iv_undo);
        ivRedo = (ImageView) findViewById(R.id.iv_redo);
    }

    //水平翻转
    private void applyFlipHorizontal() {
        if (RotateConfig.mode == 4) { //已处于水平翻转
            return;
        }
        RotateConfig.mode = 4;
        refreshPreview();
    }

    //垂直翻转
    private void applyFlipVertical() {
        if (RotateConfig.mode == 5) { //已处于垂直翻转
            return;
        }
        RotateConfig.mode = 5;
        refreshPreview();
    }

    // 反转播放顺序
    private void reversePlayOrder() {
        // Reverses in place the list the player now holds, rewrites CustomApp's selection from the
        // new order and gives the button the opposite action. Crop and rotation already applied to
        // these frames are kept because the frames are only reordered, not rebuilt.
        List<GifFrameItem> frameItems = apivGif.getBitmapList();
        // 反转顺序
        Collections.reverse(frameItems);
        //保存所有帧的索引集合
        saveSelectedFrames(frameItems);
        //更新播放顺序
        if (FrameOrderUtils.isPositiveSort(frameItems)) {
            tvPlaySort.setText(R.string.reverse_play);
        } else {
            tvPlaySort.setText(R.string.positive_play);
        }
        isSaved = false;
        apivGif.setBitmapList(frameItems);
        apivGif.resetPlay();
        apivGif.setInterval(computePlayInterval());
        apivGif.startPlay();
        addEditStep();
    }

    //隐藏撤销和重做按钮
    private void hideUndoRedoButtons() {
        ivUndo.setVisibility(View.INVISIBLE);
        ivRedo.setVisibility(View.INVISIBLE);
    }

    //跳转到GIF文件拆分页面
    private void openSplitActivity() {
        // Does nothing until the player has frames. The split screen receives the file path and
        // current interval and returns through REQ_CODE_SPLIT.
        List<GifFrameItem> frameList = apivGif.getBitmapList();
        if (frameList == null || frameList.isEmpty()) return;
        Intent intent = new Intent(activity, GifSplitImgListActivity.class);
        intent.putExtra("path", gifFilePath);
        intent.putExtra("intervalMs", computePlayInterval());
        startActivityForResult(intent, REQ_CODE_SPLIT);
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
    }

    //显示解析状态
    private void showParsingState() {
        // Shown while the background task decodes. The editing buttons are disabled so that no
        // edit runs before CustomApp holds the frames.
        llParsing.setVisibility(View.VISIBLE);
        pbParsing.setVisibility(View.VISIBLE);
        tvCrop.setEnabled(false);
        tvRotate.setEnabled(false);
        tvSpeed.setEnabled(false);
        tvFrame.setEnabled(false);
        tvPlaySort.setEnabled(false);
        tvReset.setEnabled(false);
    }


    //绑定视图和界面
    private void initViewsAndUi() {
        // Views are bound before listeners are attached, and initViewsAndUi as a whole runs before
        // initData, which writes to those views.
        StatusBarHelper.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();

        //绑定视图
        bindViews();
        //绑定监听器
        bindClickListeners();

        //显示GIF文件加载进度条
        pbGifFileLoading.setVisibility(View.VISIBLE);
        //保存禁用状态
        tvSave.setEnabled(false);
        // Save starts disabled and undo and redo hidden because no edit step exists yet.
        hideUndoRedoButtons(); //隐藏撤销和重做按钮

        //初始GIF特征信息的字体颜色
        tvFileLen.setTextColor(getResources().getColor(R.color.txt_gray));
        tvGifResolution.setTextColor(getResources().getColor(R.color.txt_gray));
        tvGifResolutionTitle.setTextColor(getResources().getColor(R.color.txt_gray));
        tvFrameSum.setTextColor(getResources().getColor(R.color.txt_gray));
        tvFrameSumTitle.setTextColor(getResources().getColor(R.color.txt_gray));
        tvDuration.setTextColor(getResources().getColor(R.color.txt_gray));
        tvDurationTitle.setTextColor(getResources().getColor(R.color.txt_gray));
    }

    //检查GIF帧名是否正常排序
    private boolean isFrameIndexSequence(File[] files) {
        // Returns true only when every file name parses as an integer and, once sorted, the
        // numbers run 0, 1, 2 and so on with no gap or repeat. Example: names 2, 0, 1 give true;
        // 1, 2 give false because they do not start at 0; 0, 0 give false; a non-numeric name, an
        // empty array or null give false.
        if (files == null || files.length == 0)
            return false;
        List<Integer> indexes = new ArrayList<>();
        try {
            for (File file : files) {
                indexes.add(Integer.parseInt(file.getName()));
            }
        } catch (NumberFormatException e) {
            return false;
        }
        //排序
        Collections.sort(indexes);
        // 必须从 0 开始
        if (indexes.get(0) != 0)
            return false;
        //必须连续
        for (int i = 1; i < indexes.size(); i++) {
            if (indexes.get(i) != indexes.get(i - 1) + 1)
                return false;
        }
        return true;
    }

    //初始化数据
    private void initData() {
        //从Intent中获取GIF文件路径
        gifFilePath = getIntent().getStringExtra("path");
        // Without a path the method returns here, before any decoding and before the step list or
        // step index is set up.
        editMode = getIntent().getIntExtra("editMode",0);
        if (TextUtils.isEmpty(gifFilePath)) {
            return;
        }
        // 1. 清理上一次遗留状态
        clearCropState(); //清除裁剪状态
        // The crop, rotate and speed holders are static and keep values from earlier edits, so
        // they are reset to no crop, original orientation and 1X before anything reads them.
        RotateConfig.mode = 0; //原始角度
        SpeedState.mode = 1; //正常播放速度
        //加载GIF图像到ImageView
        Glide.with(activity.getApplicationContext()).asGif()
                .load(gifFilePath).listener(new RequestListener<GifDrawable>() {
                    // Glide shows the GIF in ivGif right away while the frames decode. Returning
                    // false from both callbacks lets Glide handle the result itself, and success
                    // also hides the loading bar.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        pbGifFileLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(ivGif);

        // A second decoder from the android-gif-drawable library reads the frame count, duration
        // and first-frame size, and the background task captures it to extract each frame. Any
        // exception in this block takes the catch branch, which hides the info row and disables
        // the crop, rotate, speed and frame buttons.
        try {
            //显示文件大小
            tvFileLen.setText(FileSizeUtils.getAutoFileOrFilesSize(gifFilePath));
            //创建GifDrawable实例
            pl.droidsonroids.gif.GifDrawable decoder = new pl.droidsonroids.gif.GifDrawable(gifFilePath);
            //获取GIF文件的帧数
            int frameCount = decoder.getNumberOfFrames();
            //获取GIF文件的播放时长
            int duration = decoder.getDuration();
            //获取GIF图像的第一帧
            Bitmap firstFrame = decoder.getCurrentFrame();
            //显示GIF分辨率
            if (firstFrame != null
                    && firstFrame.getWidth() != 0
                    && firstFrame.getHeight() != 0) {
                String resolutionText = firstFrame.getWidth() + "px × "
                        + firstFrame.getHeight() + "px";
                tvGifResolution.setText(resolutionText);
            }
            //显示GIF文件的帧数
            tvFrameSum.setText(frameCount + "f");
            //显示GIF文件的播放时长
            tvDuration.setText(TimeUtils.convertMillisToSeconds(duration));
            //计算GIF动画的每帧播放间隔（毫秒）
            originalIntervalMs = duration / frameCount;
            //显示GIF特征信息
            llGifAttribute.setVisibility(View.VISIBLE);

            //显示正在解析状态
            showParsingState();

            // The progress bar counts frames, matching the one message the decode task sends per
            // frame.
            pbParsing.setMax(frameCount);
            tvParsing.setText("解析中... 0/" + frameCount);

            //使用单线程池在后台解析所有帧
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            // The single-thread executor runs decodes one after another. The frame list reuses
            // CustomApp's existing list object, cleared first, or a new list when there is none.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<GifFrameItem> gifAllFrameItems = CustomApp.getInstance()
                                .getGifAllFrameItems();
                        if (gifAllFrameItems == null) {
                            gifAllFrameItems = new ArrayList<>();
                        }else if (!gifAllFrameItems.isEmpty()){
                            gifAllFrameItems.clear();
                        }
                        // Each frame is fetched by seeking the decoder, wrapped with its
                        // zero-based index, and reported to updateUihandler so the progress bar
                        // advances on the main thread.
                        for (int i = 0; i < frameCount; i++) {
                            Bitmap bitmap = decoder.seekToFrameAndGet(i);
                            gifAllFrameItems.add(new GifFrameItem(bitmap,i));
                            //发送进度更新消息
                            Message message = updateUihandler.obtainMessage();
                            message.obj = i; //当前解析到的帧索引
                            updateUihandler.sendMessage(message);
                        }
                        // 存入Application
                        // Under the lock that onDestroy takes to release the stored frames, so a
                        // screen destroyed meanwhile gets nothing stored and its frames are
                        // recycled here instead.
                        synchronized (activity) {
                            if (isDestroyed()) {
                                for (GifFrameItem item : gifAllFrameItems) {
                                    if (item.getBmp() != null) {
                                        item.getBmp().recycle();
                                    }
                                }
                                return;
                            }
                            CustomApp.getInstance().setGifAllFrameItems(gifAllFrameItems);
                            // Records every frame index in decode order as the starting selection,
                            // which refreshPreview and the edit steps read later. With one frame
                            // or none, saveSelectedFrames leaves the previous selection untouched.
                            saveSelectedFrames(gifAllFrameItems);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent after the try block, so completion also runs when decoding threw. The
                    // early return for a destroyed screen skips it.
                    initCompletedHandler.sendEmptyMessageDelayed(0, 200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            llGifAttribute.setVisibility(View.GONE);
            tvCrop.setEnabled(false);
            tvRotate.setEnabled(false);
            tvSpeed.setEnabled(false);
            tvFrame.setEnabled(false);
        }
        // 编辑步骤列表
        editConfigStepList = new ArrayList<>();
        // History starts empty at index -1, and isSaved starts true, so exiting before any edit
        // skips the confirmation.
        currentEditStepIndex = -1;
        isSaved = true;
    }

    //恢复原始方向
    private void setRotateOriginal() {
        // Returns to the original orientation. Like the other orientation setters, it only changes
        // RotateConfig.mode and rebuilds the preview.
        if (RotateConfig.mode == 0) { //已处于原始方向
            return;
        }
        RotateConfig.mode = 0;
        refreshPreview();
    }

    //刷新预览
    private void refreshPreview() {

        // Rebuilds the preview from scratch. It takes frames in the order of CustomApp's selected
        // index list, copies each one from the full decoded list, crops every copy with
        // CropConfig, then rotates or flips it with RotateConfig, so the crop coordinates always
        // refer to the unrotated frame. If either list is empty or no index matches, it returns
        // early and leaves the player as it is.
        List<Integer> frameIndexList = CustomApp.getInstance()
                .getGifSelectedFrameIndexList();
        if (frameIndexList == null || frameIndexList.isEmpty()) return;

        List<GifFrameItem> all = CustomApp.getInstance().getGifAllFrameItems();
        if (all == null || all.isEmpty()) return;
        FileItemSorter.sortGifFrameItemList(all); //按顺序排列帧图片列表

        // 一次性抽帧
        List<GifFrameItem> gifFrameItemList = new ArrayList<>();
        for (int index : frameIndexList) {
            GifFrameItem item = findFrameByIndex(all, index);
            if (item != null) {
                gifFrameItemList.add(item);
            }
        }

        // The play-order label names the action the button would perform: ascending frames show
        // reverse play, any other order shows positive play.
        if (gifFrameItemList.isEmpty()) return;

        //更新播放顺序按钮文字，帧顺序已由索引集合决定
        if (FrameOrderUtils.isPositiveSort(gifFrameItemList)) {
            tvPlaySort.setText(R.string.reverse_play);
        } else {
            tvPlaySort.setText(R.string.positive_play);
        }

        //预准备裁剪
        if (CropConfig.enabled && (CropConfig.width > 0 && CropConfig.height > 0)) {
            // A null crop result keeps the uncropped bitmap for that frame.
            for (GifFrameItem item : gifFrameItemList){
                Bitmap croppedBmp = BitmapCropUtil.createBitmap(item.getBmp(),
                        CropConfig.left, CropConfig.top, CropConfig.width,
                        CropConfig.height);
                if (croppedBmp != null) {
                    item.setBmp(croppedBmp);
                }
            }
        }

        //准备图片旋转
        Bitmap rotatedBmp;
        // Modes 1 to 5 are 180 degrees, clockwise 90, counterclockwise 90, horizontal flip and
        // vertical flip. An unknown mode or a null result leaves the frame unchanged.
        if (RotateConfig.mode != 0) { //非原始方向
            for (GifFrameItem item : gifFrameItemList){
                rotatedBmp = null;
                switch (RotateConfig.mode) {
                    case 1: //180度
                        rotatedBmp = BitmapRotateUtils.rotate180(item.getBmp());
                        break;
                    case 2: //顺时针90度
                        rotatedBmp = BitmapRotateUtils.rotate90Clockwise(item.getBmp());
                        break;
                    case 3: //逆时针90度
                        rotatedBmp = BitmapRotateUtils.rotate90CounterClockwise(item.getBmp());
                        break;
                    case 4: //水平翻转
                        rotatedBmp = BitmapRotateUtils.flipHorizontally(item.getBmp());
                        break;
                    case 5: //垂直翻转
                        rotatedBmp = BitmapRotateUtils.flipVertically(item.getBmp());
                        break;
                }
                if (rotatedBmp != null) {
                    item.setBmp(rotatedBmp);
                }
            }
        }
        // 重置播放
        apivGif.setBitmapList(gifFrameItemList);
        // The interval is reapplied because a restored step may carry a different speed mode.
        apivGif.resetPlay();
        apivGif.setInterval(computePlayInterval());
        apivGif.startPlay();
        updateInfoUi(); //更新信息显示界面
        isSaved = false;
    }

    /**
     * Does the same rebuild as refreshPreview and is used when the split screen returns. Here the
     * play-order label comes from the isReverse flag sent back rather than from inspecting the
     * frame order, and the full list is not re-sorted.
     */
    private void applyFramesWithSortMode(boolean isReverse) {
        List<Integer> frameIndexList = CustomApp.getInstance()
                .getGifSelectedFrameIndexList();
        if (frameIndexList == null || frameIndexList.isEmpty()) return;

        List<GifFrameItem> all = CustomApp.getInstance().getGifAllFrameItems();
        if (all == null || all.isEmpty()) return;

        // 一次性抽帧
        List<GifFrameItem> gifFrameItemList = new ArrayList<>();
        for (int index : frameIndexList) {
            GifFrameItem item = findFrameByIndex(all, index);
            if (item != null) {
                gifFrameItemList.add(item);
            }
        }

        if (gifFrameItemList.isEmpty()) return;
        if (isReverse) { //反向播放，按钮显示正向播放
            tvPlaySort.setText(R.string.positive_play);
        }else { //正向播放，按钮显示反转播放
            tvPlaySort.setText(R.string.reverse_play);
        }

        if (CropConfig.enabled && (CropConfig.width > 0 && CropConfig.height > 0)) {
            for (GifFrameItem item : gifFrameItemList){
                Bitmap croppedBmp = BitmapCropUtil.createBitmap(item.getBmp(),
                        CropConfig.left, CropConfig.top, CropConfig.width,
                        CropConfig.height);
                if (croppedBmp != null) {
                    item.setBmp(croppedBmp);
                }
            }
        }

        Bitmap rotatedBmp;
        if (RotateConfig.mode != 0) {
            for (GifFrameItem item : gifFrameItemList){
                rotatedBmp = null;
                switch (RotateConfig.mode) {
                    case 1:
                        rotatedBmp = BitmapRotateUtils.rotate180(item.getBmp());
                        break;

                    case 2:
                        rotatedBmp = BitmapRotateUtils.rotate90Clockwise(item.getBmp());
                        break;

                    case 3:
                        rotatedBmp = BitmapRotateUtils.rotate90CounterClockwise(item.getBmp());
                        break;
                    case 4:
                        rotatedBmp = BitmapRotateUtils.flipHorizontally(item.getBmp());
                        break;
                    case 5:
                        rotatedBmp = BitmapRotateUtils.flipVertically(item.getBmp());
                        break;
                }
                if (rotatedBmp != null) {
                    item.setBmp(rotatedBmp);
                }
            }
        }

        // 重置播放
        apivGif.setBitmapList(gifFrameItemList);
        apivGif.resetPlay();
        apivGif.setInterval(computePlayInterval());
        apivGif.startPlay();
        updateInfoUi();
        isSaved = false;
    }

    /**
     * Moves one step forward, copies that step's crop, rotation, speed and frame selection back
     * into the static holders and CustomApp, and rebuilds the preview. Redo is hidden when the new
     * index reaches the last step.
     */
    private void redoStep() {
        //验证后执行重做逻辑
        if (currentEditStepIndex > editConfigStepList.size() - 1) {
            return;
        }
        if (editConfigStepList != null && !editConfigStepList.isEmpty()) {
            if (++currentEditStepIndex == editConfigStepList.size() - 1) {
                ivRedo.setVisibility(View.INVISIBLE);
            }
            ivUndo.setVisibility(View.VISIBLE);

            EditStep editStep = editConfigStepList.get(currentEditStepIndex);

            CropConfig.enabled = editStep.isInCropMode();
            CropConfig.height = editStep.getCropFrameHeight();
            CropConfig.width = editStep.getCropFrameWidth();
            CropConfig.left = editStep.getCropFrameLeft();
            CropConfig.top = editStep.getCropFrameTop();

            RotateConfig.mode = editStep.getRotateMode();
            SpeedState.mode = editStep.getSpeedMode();
            CustomApp.getInstance().setGifSelectedFrameIndexList(editStep.getGifSelectedFrameIndexList());

            refreshPreview();
            isSaved = false;
            tvSave.setEnabled(true);
        }
    }

    /**
     * Moves one step back. Reaching -1 means the unedited GIF, which resetToOriginal handles, and
     * it also disables save; the steps are kept so redo can replay step 0 onward. Otherwise the
     * earlier step is restored the same way as in redoStep.
     */
    private void undoStep() {
        if (currentEditStepIndex < 0) {
            return;
        }
        if (editConfigStepList != null && !editConfigStepList.isEmpty()) {
            if (--currentEditStepIndex == -1) {
                ivUndo.setVisibility(View.INVISIBLE);
            }
            ivRedo.setVisibility(View.VISIBLE);

            if (currentEditStepIndex == -1) {
                resetToOriginal();
                return;
            }

            EditStep editStep = editConfigStepList.get(currentEditStepIndex);

            CropConfig.enabled = editStep.isInCropMode();
            CropConfig.height = editStep.getCropFrameHeight();
            CropConfig.width = editStep.getCropFrameWidth();
            CropConfig.left = editStep.getCropFrameLeft();
            CropConfig.top = editStep.getCropFrameTop();

            RotateConfig.mode = editStep.getRotateMode();
            SpeedState.mode = editStep.getSpeedMode();
            CustomApp.getInstance().setGifSelectedFrameIndexList(editStep.getGifSelectedFrameIndexList());

            refreshPreview();
            isSaved = false;
            tvSave.setEnabled(true);
        }
    }

    /**
     * Restores the unedited state: no crop, original orientation, 1X, the full frame list in
     * ascending index order, and a selection of all frames. It leaves editConfigStepList alone, so
     * undoing to -1 keeps the redo history, while the reset button clears the list before calling
     * this.
     */
    private void resetToOriginal() {

        clearCropState();
        RotateConfig.mode = 0;
        SpeedState.mode = 1;
        tvPlaySort.setText(R.string.reverse_play);

        List<GifFrameItem> gifFrameItemList = CustomApp.getInstance().getGifAllFrameItems();
        if (gifFrameItemList == null || gifFrameItemList.isEmpty()) return;

        FileItemSorter.sortGifFrameItemList(gifFrameItemList); //按顺序排列帧图片列表
        //恢复默认帧集合
        saveSelectedFrames(gifFrameItemList);
        //重置播放
        apivGif.setBitmapList(gifFrameItemList);
        // Plays the stored full list directly rather than copies, because no crop or rotation
        // applies here.
        apivGif.resetPlay();
        apivGif.setInterval(computePlayInterval());
        apivGif.startPlay();
        updateInfoUi(); //更新信息显示界面
        currentEditStepIndex = -1; //将编辑步骤索引重置为默认值
        tvSave.setEnabled(false); //禁用保存
    }

    //清除裁剪状态
    private void clearCropState() {
        CropConfig.enabled = false;
        CropConfig.left = 0;
        CropConfig.top = 0;
        CropConfig.width = 0;
        CropConfig.height = 0;
    }

    //保存选择的帧
    private void saveSelectedFrames(List<GifFrameItem> gifFrameItemList) {
        // null clears CustomApp's selection. A list of one frame or none leaves the previous
        // selection unchanged; otherwise the frames' original indexes are recorded in list order.
        // Example: frames with indexes 0, 1, 2, reversed, give the selection [2, 1, 0].
        if (gifFrameItemList == null) {
            CustomApp.getInstance().setGifSelectedFrameIndexList(null);
            return;
        }
        if (gifFrameItemList.size() <= 1) return;

        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < gifFrameItemList.size(); i++) {
            indexList.add(gifFrameItemList.get(i).getIndex()); //记录所有元素的Index
        }
        CustomApp.getInstance().setGifSelectedFrameIndexList(indexList);
    }

    //180度旋转
    private void applyRotate180() {
        if (RotateConfig.mode == 1) { //已处于180度旋转
            return;
        }
        RotateConfig.mode = 1;
        refreshPreview();
    }

    /**
     * Builds six options with the current RotateConfig.mode checked. Each item's position equals
     * its mode number, so position 3 is counterclockwise 90, mode 3. The popup is two fifths of
     * the screen width, which is 432 px on a 1080 px screen.
     */
    private void showRotateMenu() {
        ListPopupWindow lpw = new ListPopupWindow(activity);
        //构造一个泛型为option_item的List集合
        List<OptionItem> listPopuItem = new ArrayList<>();
        //原始方向
        OptionItem item0 = new OptionItem();
        item0.setTitle("原始方向");
        if (RotateConfig.mode == 0) {
            item0.setChecked(true);
        } else {
            item0.setChecked(false);
        }
        listPopuItem.add(item0);

        //180度
        OptionItem item1 = new OptionItem();
        item1.setTitle("180度");
        if (RotateConfig.mode == 1) {
            item1.setChecked(true);
        } else {
            item1.setChecked(false);
        }
        listPopuItem.add(item1);

        //顺时针90度
        OptionItem item2 = new OptionItem();
        item2.setTitle("顺时针90度");
        if (RotateConfig.mode == 2) {
            item2.setChecked(true);
        } else {
            item2.setChecked(false);
        }
        listPopuItem.add(item2);

        //逆时针90度
        OptionItem item3 = new OptionItem();
        item3.setTitle("逆时针90度");
        if (RotateConfig.mode == 3) {
            item3.setChecked(true);
        } else {
            item3.setChecked(false);
        }
        listPopuItem.add(item3);

        //水平翻转
        OptionItem item4 = new OptionItem();
        item4.setTitle("水平翻转");
        if (RotateConfig.mode == 4) {
            item4.setChecked(true);
        } else {
            item4.setChecked(false);
        }
        listPopuItem.add(item4);

        //垂直翻转
        OptionItem item5 = new OptionItem();
        item5.setTitle("垂直翻转");
        if (RotateConfig.mode == 5) {
            item5.setChecked(true);
        } else {
            item5.setChecked(false);
        }
        listPopuItem.add(item5);

        //一、指定数据源（ListPopupWindow的数据源只支持ListAdapter）
        OptionListAdapter adapter = new OptionListAdapter(activity, listPopuItem);
        //指定数据源
        lpw.setAdapter(adapter);
        //二、给ListPopupWindow指定位置锚点
        lpw.setAnchorView(tvRotate);
        //设置ListPopupWindow显示的宽度
        lpw.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        //三、添加item监听
        lpw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lpw.dismiss(); //弹窗消失
                switch (position) {
                    case 0: //原始方向
                        setRotateOriginal();
                        break;
                    case 1: //180度
                        applyRotate180();
                        break;
                    case 2: //顺时针90度
                        applyRotate90Clockwise();
                        break;
                    case 3: //逆时针90度
                        applyRotate90CounterClockwise();
                        break;
                    case 4: //水平翻转
                        applyFlipHorizontal();
                        break;
                    case 5: //垂直翻转
                        applyFlipVertical();
                        break;
                }
                // Runs after every choice, including one that matched the current mode and changed
                // nothing, so a step is recorded either way.
                addEditStep();
            }
        });

        //设置为模态弹窗
        lpw.setModal(true);

        lpw.show();
    }

    //显示保存GIF对话框
    private void showSaveDialog() {
        // SaveGifDialog receives the current interval in milliseconds, narrowed to int. Only its
        // completion callback marks the screen as saved.
        new SaveGifDialog(activity, new SaveGifDialog.SaveCompletedListener() {
            @Override
            public void onSaveCompleted() {
                isSaved = true;
            }
        }).showDlg((int) computePlayInterval());
    }

    /**
     * Refreshes the info row from the frames now in the player. Resolution shows the crop size
     * when crop is on, otherwise the first-frame size read by decoding the file again. Duration is
     * the frame count times the current interval: 20 frames at 100 ms give 2000 ms at 1X and 1000
     * ms at 2X.
     */
    private void updateInfoUi() {
        List<GifFrameItem> bitmapList = apivGif.getBitmapList();
        if (bitmapList == null || bitmapList.isEmpty()) {
            return;
        }
        if (bitmapList.get(0).getBmp() == null) {
            return;
        }
        //更新GIF分辨率
        if (CropConfig.enabled){ //处于裁剪模式
            String resolutionText = CropConfig.width + "px × "
                    + CropConfig.height + "px";
            tvGifResolution.setText(resolutionText);
        }else { //未处于裁剪模式
            try {
                pl.droidsonroids.gif.GifDrawable decoder = new pl.droidsonroids.gif.GifDrawable(gifFilePath);
                Bitmap firstFrame = decoder.getCurrentFrame();
                //显示GIF分辨率
                if (firstFrame != null
                        && firstFrame.getWidth() != 0
                        && firstFrame.getHeight() != 0) {
                    String resolutionText = firstFrame.getWidth() + "px × "
                            + firstFrame.getHeight() + "px";
                    tvGifResolution.setText(resolutionText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //更新GIF帧数
        int frameSum = bitmapList.size();
        tvFrameSum.setText(frameSum + "f");
        //显示GIF时长
        long duration = (long) frameSum * computePlayInterval();
        tvDuration.setText(TimeUtils.convertMillisToSeconds(duration));
    }

    //速度修改菜单
    private void showSpeedMenu() {
        // Options are listed fastest first, so position maps inversely to SpeedState.mode:
        // position 0 is mode 3 (2X), 1 is mode 2, 2 is mode 1, and 3 is mode 0 (0.5X).
        ListPopupWindow lpw = new ListPopupWindow(activity);
        //构造一个泛型为option_item的List集合
        List<OptionItem> listPopuItem = new ArrayList<>();
        //2X
        OptionItem item0 = new OptionItem();
        item0.setTitle("2X");
        if (SpeedState.mode == 3) {
            item0.setChecked(true);
        } else {
            item0.setChecked(false);
        }
        listPopuItem.add(item0);

        //1.5X
        OptionItem item1 = new OptionItem();
        item1.setTitle("1.5X");
        if (SpeedState.mode == 2) {
            item1.setChecked(true);
        } else {
            item1.setChecked(false);
        }
        listPopuItem.add(item1);

        //1X
        OptionItem item2 = new OptionItem();
        item2.setTitle("1X");
        if (SpeedState.mode == 1) {
            item2.setChecked(true);
        } else {
            item2.setChecked(false);
        }
        listPopuItem.add(item2);

        //0.5X
        OptionItem item3 = new OptionItem();
        item3.setTitle("0.5X");
        if (SpeedState.mode == 0) {
            item3.setChecked(true);
        } else {
            item3.setChecked(false);
        }
        listPopuItem.add(item3);

        //一、指定数据源（ListPopupWindow的数据源只支持ListAdapter）
        OptionListAdapter adapter = new OptionListAdapter(activity, listPopuItem);
        //指定数据源
        lpw.setAdapter(adapter);
        //二、给ListPopupWindow指定位置锚点
        lpw.setAnchorView(tvSpeed);
        //设置ListPopupWindow显示的宽度
        lpw.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        //三、添加item监听
        lpw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                lpw.dismiss(); //弹窗消失
                switch (position) {
                    case 0: //2X
                        // Choosing the speed already active returns before any replay or edit
                        // step, unlike the rotate menu.
                        if (SpeedState.mode == 3) { //已经处于2.0X
                            return;
                        }
                        SpeedState.mode = 3;
                        break;
                    case 1: //1.5X
                        if (SpeedState.mode == 2) { //已经处于1.5X
                            return;
                        }
                        SpeedState.mode = 2;
                        break;
                    case 2: //1X
                        if (SpeedState.mode == 1) { //已经处于1.0X
                            return;
                        }
                        SpeedState.mode = 1;
                        break;
                    case 3: //0.5X
                        if (SpeedState.mode == 0) { //已经处于0.5X
                            return;
                        }
                        SpeedState.mode = 0;
                        break;
                }
                // Only the interval changes here; the frames already in the player are replayed
                // without rebuilding.
                apivGif.resetPlay();
                apivGif.setInterval(computePlayInterval());
                apivGif.startPlay();
                updateInfoUi(); //更新信息显示界面
                isSaved = false;
                addEditStep();
            }
        });

        //设置为模态弹窗
        lpw.setModal(true);

        lpw.show();
    }

    //绑定监听器
    private void bindClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithConfirm();
            }
        });
        //裁剪
        tvCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCropPage();
            }
        });
        tvFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSplitActivity();
            }
        });
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRotateMenu();
            }
        });
        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedMenu();
            }
        });
        tvPlaySort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reversePlayOrder();
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the whole history before restoring the original GIF, so undo and
                // redo both hide and no step can be replayed.
                if (editConfigStepList != null && !editConfigStepList.isEmpty()) {
                    editConfigStepList.clear();
                }
                resetToOriginal();
                hideUndoRedoButtons();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoStep();
            }
        });
        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redoStep();
            }
        });
    }

    /** 去开通会员页面 */
    public void gotoBuyMembershipPage(){
        // Uses the activity field as Context, which is only set once onCreate has run.
        Intent intent = new Intent(activity,
                MembershipActivity.class);
        activity.startActivity(intent);
    }

    /** 免登陆user去登陆页面 */
    public void gotoLoginPage(){
        // This screen is subscribed itself, so posting the event also finishes it through
        // onGotoLoginPageEvent.
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A crop result applies only with a positive width and height; the preview is then rebuilt
        // and a step recorded, and a zero-size result leaves the crop state as it was. A split
        // result applies the selection with the returned order flag, while a cancelled split only
        // copies its isSaved flag back.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CROP) {
            if (resultCode == RESULT_OK) { //点击保存

                // 返回数据：位置+尺寸！！
                int left = data.getIntExtra("left", 0);
                int top = data.getIntExtra("top", 0);
                int width = data.getIntExtra("width", 0);
                int height = data.getIntExtra("height", 0);

                // 保存裁剪参数
                if (width > 0 && height > 0) {
                    CropConfig.enabled = true;
                    CropConfig.left = left;
                    CropConfig.top = top;
                    CropConfig.width = width;
                    CropConfig.height = height;
                    // 立即刷新预览
                    refreshPreview();
                    //添加当前步骤
                    addEditStep();
                }
            }
        }else if (requestCode == REQ_CODE_SPLIT) {
            if (resultCode == RESULT_OK) { //点保存导出
                if (data == null) return;
                boolean isReverseSortMode = data.getBooleanExtra("isReverseSortMode", false);
                applyFramesWithSortMode(isReverseSortMode);
                addEditStep();
            }else if (resultCode == RESULT_CANCELED) { //点击返回
                if (data == null) return;
                isSaved = data.getBooleanExtra("isSaved",false);
            }
        }
    }

    /**
     * activity must be set before initViewsAndUi and initData, which both use it as Context.
     * Registering with EventBus here pairs with unregistering in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_edit);
        activity = this;
        initViewsAndUi();
        initData();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Releases the shared state this screen fills. Each decoded bitmap still in CustomApp is
        // recycled unless it is already recycled, then both the frame list and the selection are
        // cleared.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // shutdown() stops new tasks but lets a running decode task finish; it stores nothing
        // once the screen is destroyed.
        if (executorService != null){ //单线程池关闭
            executorService.shutdown();
        }

        //释放图像资源
        List<GifFrameItem> gifFrameItemList;
        synchronized (activity) {
            gifFrameItemList = CustomApp.getInstance()
                    .getGifAllFrameItems();
        }
        if (gifFrameItemList != null && !gifFrameItemList.isEmpty()){
            try {
                for (GifFrameItem item : gifFrameItemList) {
                    if (item.getBmp() != null && !item.getBmp().isRecycled()) {
                        item.getBmp().recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomApp.getInstance().setGifAllFrameItems(null);
        }
        CustomApp.getInstance().setGifSelectedFrameIndexList(null);
    }

    /**
     * EventBus delivers this on the main thread. Any login redirect, including one this screen
     * posts, closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        //关闭当前Activity
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so no key reaches the default handling, and back only
        // goes through exitWithConfirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
