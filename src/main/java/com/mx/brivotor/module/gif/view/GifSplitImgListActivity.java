/*
 * Shows previously chosen GIF frames as a selectable four-column grid where the user picks frames
 * by tap, swipe, select-all or fill-between, can reverse their order, and then saves them as PNG
 * images, previews them as a new GIF, or returns their frame indices to the caller. initData reads
 * the frame bitmaps and the chosen index list from the CustomApp singleton, applies the global
 * crop and rotate settings once, and attaches the adapter. Every later action reads the selected
 * flags on the shared items list. Saves of more than five frames run on a single-thread executor,
 * which reports progress to the circle dialog through updateHandler, and the result intent carries
 * isSaved and isReverseSortMode back.
 */
package com.mx.brivotor.module.gif.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dialog.CircleProgressDialog;
import app.dialog.LoadingDialog;
import app.media.util.BitmapUtils;
import app.bitmap.BitmapLogoUtil;
import app.util.BitmapRotateUtil;
import app.media.util.MediaStoreManager;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.widget.SwipeSelectRecyclerView;

import adapter.GifFrameAdapter;
import gif.GifFrame;
import gif.SelectableFrame;
import gif.crop.GifRecreateDialog;
import org.greenrobot.eventbus.EventBus;
import config.CropConfig;
import config.RotateConfig;
import decoration.GridSpacingDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifSplitImgListActivity extends BaseActivity {

    private ImageButton ibClose;
    private TextView tvSubTitle;
    /**
     * Grid of frames; besides tap selection it reports swipe gestures, which initData turns into
     * bulk select or deselect.
     */
    private SwipeSelectRecyclerView rvFrames;
    private ImageView ivSel;
    private TextView tvSel;
    private TextView tvSort;
    private ImageView ivSort;
    private LinearLayout llSel;
    private LinearLayout llIntervalSel;//间隔选择
    private LinearLayout llSort;
    private LinearLayout llReset;
    private TextView tvSaveFrame;
    private TextView tvSaveGif;
    private TextView tvApply;
    /**
     * Working frame list in current display order, each entry holding a bitmap, a selected flag
     * and the source frame index; it stays null when initData returns before building it, which is
     * why the actions check for null.
     */
    private List<SelectableFrame> items;
    private GifFrameAdapter adapter;
    private GifSplitImgListActivity activity;
    /**
     * The tvSel label doubles as state: the llSel click handler compares its text with these two
     * words to decide whether to select or clear all frames.
     */
    private String WORD_SEL_ALL;
    private String WORD_SEL_CANCEL;
    private CircleProgressDialog progressDlg;
    /**
     * Message codes for updateHandler: 1 carries a progress count, 2 only closes the progress
     * dialog.
     */
    private final int MSG_WHAT_UPDATE = 1;
    private final int MSG_WHAT_DISMISS = 2;
    /**
     * Becomes true once any save completes; finishEditing and confirmSelectedFrames pass it to the
     * caller in the result intent.
     */
    private boolean isSaved;
    /**
     * Frame delay from the launching intent, defaulting to 0; showGifPreview casts it to int for
     * the preview dialog.
     */
    private long intervalMs;//间隔时长
    /**
     * Media store path of the most recently inserted frame; saveBitmapsToDir returns its parent
     * directory as the saved location.
     */
    private String destFilePath;
    /**
     * True while items is reversed; toggleSortOrder and resetSort keep it in step with the list
     * order.
     */
    private boolean isReverseSortMode = false;

    /**
     * Built while the activity is constructed on the main thread, so it binds to that thread's
     * looper and runs the progress updates the save worker posts on the UI thread.
     */
    private final Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE:
                    // msg.obj is the boxed 1-based count of frames processed so far.
                    int curIndex = (int) msg.obj;
                    // A dialog that is already closed is left alone, so late messages are ignored.
                    if (!progressDlg.isShowing()) {
                        break;
                    }
                    progressDlg.notifyProgressUpdate(curIndex);
                    // When the count reaches the dialog's maximum the dialog closes, e.g. the
                    // eighth update of eight frames.
                    if (curIndex == progressDlg.getMax()) {
                        progressDlg.dismiss();
                    }
                    break;
                case MSG_WHAT_DISMISS:
                    if (progressDlg != null && progressDlg.isShowing()) {
                        progressDlg.dismiss();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage also run after this callback.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_split_img_list);
        activity = this;
        WORD_SEL_ALL = getString(R.string.select_all);
        WORD_SEL_CANCEL = getString(R.string.cancel_select_all);
        setupViews();
        initData();
    }

    private ExecutorService executorService;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages so none reach the dialog after the activity is gone.
        updateHandler.removeCallbacksAndMessages(null);
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        if (executorService != null) {
            executorService.shutdown();//关闭线程池，停止执行
        }
        if (items != null) {
            items.isEmpty();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }

    /**
     * Swipe state: onStartSwipe sets the record flag, and the first item touched then fixes
     * whether the whole swipe selects or deselects.
     */
    private boolean isSwipeStartRecord = false;
    private boolean isSwipeStartItemChecked = false;

    private void initData() {
        setActionButtonsEnabled(false);//初始状态按钮全部置灰
        // The path extra only decides whether loading continues; frames come from the CustomApp
        // singleton.
        String path = getIntent().getStringExtra("path");
        intervalMs = getIntent().getLongExtra("intervalMs", 0);
        // Each early return leaves items and the adapter unset and keeps the toolbar controls and
        // action buttons disabled.
        if (TextUtils.isEmpty(path)) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }
        items = new ArrayList<>();
        List<Integer> gifSelectedIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if (gifSelectedIndexList == null || gifSelectedIndexList.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }
        List<GifFrame> tempGifFrames = CustomApp.getInstance().getGifAllFrameItems();
        if (tempGifFrames == null || tempGifFrames.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }
        // Items follow the order of the stored index list, and indices without a matching frame
        // are skipped: list [3, 7, 12] against frames indexed 0 to 10 yields two items, for 3 and
        // 7.
        for (Integer selectedIndex : gifSelectedIndexList) {
            GifFrame frameItem = findFrameByIndex(tempGifFrames, selectedIndex);
            if (frameItem == null) {
                continue;
            }
            Bitmap itemBmp = frameItem.getBmp();
            // Every frame starts unselected and keeps its source index, which
            // confirmSelectedFrames later returns.
            items.add(new SelectableFrame(itemBmp, false, selectedIndex));
        }
        if (items.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }

        // Cropping runs before rotation, so left/top and the crop size refer to the unrotated
        // frame.
        if (CropConfig.enabled && CropConfig.width > 0 && CropConfig.height > 0) {
            //要裁剪
            for (SelectableFrame item : items) {
                // The crop replaces the bitmap only when it yields one; a null result keeps the
                // uncropped frame.
                Bitmap bmpTemp = BitmapUtils.createBitmap(item.getBmp(), CropConfig.left, CropConfig.top, CropConfig.width, CropConfig.height);
                if (bmpTemp != null) {
                    item.setBmp(bmpTemp);
                }
            }
        }

        // Mode 1 rotates 180 degrees, 2 rotates 90 clockwise, 3 rotates 90 counter-clockwise, 4
        // flips horizontally, 5 flips vertically; any other value leaves the frames unchanged.
        if (RotateConfig.mode != 0) {
            if (RotateConfig.mode == 1) {
                for (SelectableFrame item : items) {
                    Bitmap bmpTemp = BitmapRotateUtil.rotate180(item.getBmp());
                    if (bmpTemp != null) {
                        item.setBmp(bmpTemp);
                    }
                }
            } else if (RotateConfig.mode == 2) {
                for (SelectableFrame item : items) {
                    Bitmap bmpTemp = BitmapRotateUtil.rotate90Clockwise(item.getBmp());
                    if (bmpTemp != null) {
                        item.setBmp(bmpTemp);
                    }
                }
            } else if (RotateConfig.mode == 3) {
                for (SelectableFrame item : items) {
                    Bitmap bmpTemp = BitmapRotateUtil.rotate90CounterClockwise(item.getBmp());
                    if (bmpTemp != null) {
                        item.setBmp(bmpTemp);
                    }
                }
            } else if (RotateConfig.mode == 4) {
                for (SelectableFrame item : items) {
                    Bitmap bmpTemp = BitmapRotateUtil.flipHorizontally(item.getBmp());
                    if (bmpTemp != null) {
                        item.setBmp(bmpTemp);
                    }
                }
            } else if (RotateConfig.mode == 5) {
                for (SelectableFrame item : items) {
                    Bitmap bmpTemp = BitmapRotateUtil.flipVertically(item.getBmp());
                    if (bmpTemp != null) {
                        item.setBmp(bmpTemp);
                    }
                }
            }
        }

        // The adapter shares the items list, so later edits to it show up after a notify call.
        adapter = new GifFrameAdapter(activity, items);
        adapter.setHasStableIds(true);
        adapter.setOnCheckBtnClickListener(new GifFrameAdapter.CheckClickListener() {
            @Override
            public void onClick(int position) {
                // A tap flips only that frame, then updateSelectionUi recounts and refreshes the
                // label, subtitle and buttons.
                boolean isChecked = items.get(position).isSelected();
                if (isChecked) {//取消勾选
                    items.get(position).setSelected(false);
                } else {//勾选
                    items.get(position).setSelected(true);
                }
                adapter.notifyItemChanged(position);
                updateSelectionUi();
            }
        });
        rvFrames.setAdapter(adapter);
        rvFrames.setListenerSwipeEvent(true);
        rvFrames.setOnSwipeSelectListener(new SwipeSelectRecyclerView.OnSwipeSelectListener() {
            @Override
            public void onItemSwiped(int indexTouched) {
                // The first item of a swipe decides its direction: starting on a selected frame
                // deselects every frame the swipe touches, starting on an unselected one selects
                // them all.
                boolean checked = items.get(indexTouched).isSelected();
                if (isSwipeStartRecord) {
                    isSwipeStartItemChecked = checked;
                    isSwipeStartRecord = false;
                }
                if (isSwipeStartItemChecked) {//取消勾选
                    items.get(indexTouched).setSelected(false);
                } else {//勾选
                    items.get(indexTouched).setSelected(true);
                }
                adapter.notifyItemChanged(indexTouched);
                updateSelectionUi();
            }

            @Override
            public void onStartSwipe() {
                isSwipeStartRecord = true;
            }
        });

        // Controls are enabled only here, after the adapter exists, since their handlers use it.
        llReset.setEnabled(true);
        llSort.setEnabled(true);
        llSel.setEnabled(true);
        llIntervalSel.setEnabled(true);
    }

    /**
     * Matches on GifFrame.getIndex rather than list position, because the stored indices need not
     * equal positions; returns the first match or null.
     */
    private GifFrame findFrameByIndex(List<GifFrame> tempGifFrames, int selectedIndex) {
        for (int i = 0; i < tempGifFrames.size(); i++) {
            if (tempGifFrames.get(i).getIndex() == selectedIndex) {
                return tempGifFrames.get(i);
            }
        }
        return null;
    }

    private void setClickListeners() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        });

        tvSaveFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedFrames();
            }
        });

        tvSaveGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createGifPreview();
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelectedFrames();
            }
        });
        llIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRangeToSelected();
            }
        });

        // The same control selects all or clears all depending on which word tvSel shows.
        llSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selText = tvSel.getText().toString();
                if (selText.equals(WORD_SEL_ALL)) {
                    selectAllFrames();
                    setActionButtonsEnabled(true);
                } else if (selText.equals(WORD_SEL_CANCEL)) {
                    clearSelection();
                    setActionButtonsEnabled(false);
                }
            }
        });

        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
            }
        });

        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSort();
            }
        });
    }

    /**
     * 初始化View
     */
    private void bindViews() {
        // Must run before setClickListeners and initData, since both use these fields.
        ibClose = findViewById(R.id.ib_close);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        llSel = findViewById(R.id.ll_sel);
        ivSel = findViewById(R.id.iv_sel);
        tvSel = findViewById(R.id.tv_sel);
        llIntervalSel = findViewById(R.id.ll_interval_sel);
        llSort = findViewById(R.id.ll_sort);
        ivSort = findViewById(R.id.iv_sort);
        tvSort = findViewById(R.id.tv_sort);
        llReset = findViewById(R.id.ll_reset);
        tvSaveFrame = findViewById(R.id.tv_save_frame);
        tvSaveGif = findViewById(R.id.tv_save_gif);
        rvFrames = findViewById(R.id.rv_frames);
        tvApply = findViewById(R.id.tv_apply);
    }

    private void setupViews() {
        //沉浸式状态栏设置
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();

        bindViews();
        setClickListeners();

        // The decoration's first argument matches the four columns of the layout manager below.
        GridSpacingDecoration decoration = new GridSpacingDecoration(4, 2, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        rvFrames.setLayoutManager(gridLayoutManager);///设置成GridLayoutManager
        // With no item animator, the frequent notifyItemChanged calls during a swipe redraw at
        // once without change animations.
        rvFrames.setItemAnimator(null);
        rvFrames.addItemDecoration(decoration);
    }


    /**
     * Returns the selected source indices in current display order, so reversed mode yields
     * reversed indices; fewer than two selected frames only shows a toast.
     */
    private void confirmSelectedFrames() {
        if (items == null || items.isEmpty()) {
            return;
        }

        List<Integer> frameIndexList = new ArrayList<>();

        for (SelectableFrame frame : items) {
            if (frame.isSelected()) {
                frameIndexList.add(frame.getIndex());
            }
        }
        if (frameIndexList.size() < 2) {
            showToastById(R.string.please_sel_two_frame_at_least);
            return;
        }

        //将选中的帧放入全局变量
        CustomApp.getInstance().setGifSelectedFrameIndexList(frameIndexList);
        // The launching intent is reused as the result, so its original extras go back along with
        // the two flags.
        Intent intent = getIntent();
        intent.putExtra("isReverseSortMode", isReverseSortMode);
        intent.putExtra("isSaved", isSaved);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A result is set only after a save, with RESULT_CANCELED plus isSaved; otherwise the activity
     * closes with the default result and no data.
     */
    private void finishEditing() {
        if (isSaved) {
            Intent intent = getIntent();
            intent.putExtra("isSaved", isSaved);
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    private void updateSelectionUi() {
        int selectedCount = 0;

        for (SelectableFrame frame : items) {
            if (frame.isSelected()) {
                selectedCount++;
            }
        }
        // The label offers cancel only when every frame is selected; any unselected frame restores
        // select all.
        if (selectedCount == items.size()) {
            tvSel.setText(WORD_SEL_CANCEL);
            ivSel.setImageResource(R.drawable.ic_gif_split_sel_none);
        } else {
            tvSel.setText(WORD_SEL_ALL);
            ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
        }
        // Subtitle reads selected over total in full-width brackets, e.g. three of twelve shows as
        // 3/12.
        tvSubTitle.setText("（" + selectedCount + "/" + items.size() + "）");

        if (selectedCount > 0) {
            setActionButtonsEnabled(true);
        } else {
            setActionButtonsEnabled(false);
        }
    }

    /**
     * 间隔选中（区间全选）
     */
    private void selectRangeToSelected() {
        // Selects every frame between the first and last selected positions: with positions 2 and
        // 6 selected in a list of ten, positions 2 through 6 end up selected, five frames.
        if (items == null || items.isEmpty()) {
            setActionButtonsEnabled(false);
            return;
        }


        //记录第一个已选中的位置
        int firstSelectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                firstSelectedIndex = i;
                break;
            }
        }

        //记录最后一个已选中的位置
        int lastSelectedIndex = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelected()) {
                lastSelectedIndex = i;
                break;
            }
        }

        // Both stay -1 only when nothing is selected, so countSelected returns 0 here and the
        // buttons are disabled.
        if (firstSelectedIndex == -1 && lastSelectedIndex == -1) {
            //没有选中任何一个
            if (countSelected() > 0) {
                setActionButtonsEnabled(true);
            } else {
                setActionButtonsEnabled(false);
            }
            return;
        }
        // With a single selected frame there is no range to fill.
        if (firstSelectedIndex == lastSelectedIndex) {
            //只选中一个
            if (countSelected() > 0) {
                setActionButtonsEnabled(true);
            } else {
                setActionButtonsEnabled(false);
            }
            return;
        }

        //选中的数量 至少两个
        if (firstSelectedIndex >= 0 && lastSelectedIndex > firstSelectedIndex) {
            for (int i = 0; i < items.size(); i++) {
                if (i >= firstSelectedIndex && i <= lastSelectedIndex) {
                    items.get(i).setSelected(true);
                }
            }
            // A full refresh is used because the whole range may have changed.
            adapter.notifyDataSetChanged();
            updateSelectionUi();
        }
        if (countSelected() > 0) {
            setActionButtonsEnabled(true);
        } else {
            setActionButtonsEnabled(false);
        }
    }

    private void saveFramesToGallery(final List<SelectableFrame> selFrames) {

        // Up to five frames are saved on the UI thread with no progress dialog; larger sets,
        // capped at ten by saveSelectedFrames, go to the worker with progress.
        if (selFrames.size() <= 5) {
            String savedDir = saveBitmapsToDir(selFrames, false);
            if (!TextUtils.isEmpty(savedDir)) {
                // The external storage root in the shown path is replaced by a fixed display
                // label.
                String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String shownDir = savedDir.replace(internalPath, "内部存储");
                showSaveResult("已保存至 " + shownDir);
                isSaved = true;
            }
            return;
        }
        progressDlg = new CircleProgressDialog(activity);
        progressDlg.showDlg(selFrames.size());

        // The executor is created once and reused; its single thread runs saves one after another
        // in submission order.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final String savedDir = saveBitmapsToDir(selFrames, true);
                if (!TextUtils.isEmpty(savedDir)) {

                    // The toast, selection reset and isSaved update run on the UI thread, since
                    // they touch views and state the UI reads.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            String shownDir = savedDir.replace(internalPath, "内部存储");
                            showSaveResult("已保存至 " + shownDir);
                            isSaved = true;
                        }
                    });

                }
            }
        });
    }


    /**
     * The save, apply and GIF buttons are always enabled or disabled together.
     */
    private void setActionButtonsEnabled(boolean isEnabled) {
        tvSaveFrame.setEnabled(isEnabled);
        tvApply.setEnabled(isEnabled);
        tvSaveGif.setEnabled(isEnabled);
    }

    /**
     * Besides the toast, clears the selection and dismisses the shared LoadingDialog instance.
     */
    private void showSaveResult(final String toastMsg) {
        clearSelection();
        showToast(toastMsg);
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Leaves the action buttons as they are; callers set them afterwards.
     */
    private void clearSelection() {
        for (SelectableFrame item : items) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        tvSubTitle.setText("（0/" + items.size() + "）");
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
        tvSel.setText(WORD_SEL_ALL);
    }

    private void selectAllFrames() {
        for (SelectableFrame item : items) {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        tvSubTitle.setText("（" + items.size() + "/" + items.size() + "）");
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_none);
        tvSel.setText(WORD_SEL_CANCEL);
    }


    private int countSelected() {
        int count = 0;

        for (SelectableFrame frame : items) {
            if (frame.isSelected()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Called from the save worker; the handler delivers the count on the main thread.
     */
    private void sendProgressUpdate(int curIndex) {
        Message msg = updateHandler.obtainMessage();
        msg.what = MSG_WHAT_UPDATE;
        msg.obj = curIndex;
        updateHandler.sendMessage(msg);
    }

    /**
     * Writes each selected frame as a PNG into a timestamped folder under the external cache,
     * inserts each into the media store under Pictures, and returns the parent directory of the
     * last inserted file. Names follow the position in selFrames, so three frames become 0.png,
     * 1.png and 2.png. isAsync controls whether per-frame progress messages are sent.
     */
    private String saveBitmapsToDir(List<SelectableFrame> selFrames, boolean isAsync) {
        String dirPath = activity.getExternalCacheDir().getAbsolutePath()
                + File.separator + "tmp"
                + File.separator + "gif"
                + File.separator + "帧";

        try {
            // The timestamp has one-second resolution and names the subfolder.
            String strDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            dirPath += ("/" + strDate);
            String targetPath;
            SelectableFrame selectedFrame;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            for (int i = 0; i < selFrames.size(); i++) {
                selectedFrame = selFrames.get(i);
                if (selectedFrame.isSelected() && selectedFrame.getBmp() != null) {
                    targetPath = dirPath + "/" + i + ".png";
                    BitmapLogoUtil.saveBitmap(selectedFrame.getBmp(), targetPath);
                    //保存到系统媒体库
                    destFilePath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, targetPath, Environment.DIRECTORY_PICTURES);
                }
                // Progress counts from 1, so the last message equals the list size and closes the
                // dialog.
                if (isAsync && progressDlg != null) {
                    sendProgressUpdate(i + 1);
                }
            }
            // Any exception in the loop or here falls into the catch, which shows a failure toast,
            // asks the handler to close the dialog and returns null, so callers skip the success
            // message.
            return new File(destFilePath).getParent();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("保存失败");
                }
            });
            if (progressDlg != null && progressDlg.isShowing()) {
                Message msg = updateHandler.obtainMessage();
                msg.what = MSG_WHAT_DISMISS;
                updateHandler.sendMessage(msg);
            }
            return null;
        }
    }

    /**
     * Saving needs at least one and at most ten selected frames; outside that range only a toast
     * appears.
     */
    private void saveSelectedFrames() {
        if (items == null || items.isEmpty()) {
            return;
        }

        List<SelectableFrame> tempSelItems = new ArrayList<>();
        for (SelectableFrame frame : items) {
            if (frame.isSelected()) {
                tempSelItems.add(frame);
            }
        }
        if (tempSelItems.size() < 1) {
            showToastById(R.string.please_sel_one_frame_at_least);
            return;
        }

        if (tempSelItems.size() > 10) {
            showToastById(R.string.frame_images_be_saved_limit);
            return;
        }
        saveFramesToGallery(tempSelItems);
    }

    /**
     * Builds the preview from the selected bitmaps in current display order; closing the dialog
     * clears every selection and disables the action buttons.
     */
    private void showGifPreview(List<SelectableFrame> selectedFrames) {
        List<Bitmap> bmpList = new ArrayList<>();
        for (SelectableFrame frame : selectedFrames) {
            bmpList.add(frame.getBmp());
        }
        GifRecreateDialog dlgGif = new GifRecreateDialog(activity);
        dlgGif.showDlg(bmpList, (int) intervalMs);
        dlgGif.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //清除所有选中
                for (SelectableFrame frame : items) {
                    frame.setSelected(false);
                }
                tvSubTitle.setText("（0/" + items.size() + "）");
                adapter.notifyDataSetChanged();
                tvSel.setText(WORD_SEL_ALL);
                ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
                setActionButtonsEnabled(false);
            }
        });
    }

    /**
     * Preview needs at least two selected frames, the same minimum as confirmSelectedFrames.
     */
    private void createGifPreview() {

        if (items == null || items.isEmpty()) {
            return;
        }

        List<SelectableFrame> tempSelItems = new ArrayList<>();
        for (SelectableFrame frame : items) {
            if (frame.isSelected()) {
                tempSelItems.add(frame);
            }
        }
        if (tempSelItems.size() < 2) {
            showToastById(R.string.please_sel_two_frame_at_least);
            return;
        }

        showGifPreview(tempSelItems);

    }


    /**
     * Opens the membership screen as a new activity on top of this one.
     */
    public void gotoBuyMembershipPage() {
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    /**
     * Posts the login event on the default EventBus; its subscribers handle the navigation.
     */
    public void gotoLoginPage() {
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }


    /**
     * 切换排序方向
     */
    private void toggleSortOrder() {
        // Reverses the list in place, so selection flags move with their frames; the label and
        // icon then offer the opposite direction for the next tap.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (isReverseSortMode) {
            isReverseSortMode = false;
            ivSort.setImageResource(R.drawable.ic_gif_split_order_reverse);
            tvSort.setText(R.string.reverse_sort);
        } else {
            isReverseSortMode = true;
            ivSort.setImageResource(R.drawable.ic_gif_split_order);
            tvSort.setText(R.string.positive_sort);
        }
        Collections.reverse(items);
        adapter.notifyDataSetChanged();


    }

    /**
     * Puts the frames back in load order by reversing again only when reversed, then clears all
     * selections and resets the labels and buttons to their initial state.
     */
    private void resetSort() {
        if (items == null || items.isEmpty()) {
            setActionButtonsEnabled(false);
            return;
        }
        if (isReverseSortMode) {
            Collections.reverse(items);
        }
        isReverseSortMode = false;
        ivSort.setImageResource(R.drawable.ic_gif_split_order_reverse);
        tvSort.setText(R.string.reverse_sort);

        for (SelectableFrame item : items) {
            item.setSelected(false);
        }
        tvSubTitle.setText("（0/" + items.size() + "）");
        adapter.notifyDataSetChanged();
        tvSel.setText(WORD_SEL_ALL);
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
        setActionButtonsEnabled(false);
    }

    /**
     * Back goes through finishEditing so the saved flag reaches the caller. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishEditing();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
