/*
 * Shows the GIF frames picked on an earlier page as a four-column selectable grid, where the user
 * can select, reorder, preview or save them and then hand the chosen frames back. onCreate binds
 * views, then initData looks up each index from CustomApp's selected-index list in CustomApp's
 * full frame list and wraps it in a SelectableFrame. It then applies the crop and rotate/flip
 * configs, so every later action works on processed bitmaps. The shared items list is changed by
 * the tap, swipe, select-all, range, sort and reset handlers, and updateSelectionState and
 * deselectAll keep the counter, select-all label and action buttons in step with it. Apply writes
 * the selected indices back to CustomApp in displayed order and returns RESULT_OK with the reverse
 * flag, while close and back return the isSaved flag only after a save.
 */
package com.mx.brivotor.moudle.gif.view;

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

import adapter.FrameListAdapter;

import bean.GifFrameItem;
import bean.SelectableFrame;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.widget.SwipeSelectRecyclerView;

import config.CropConfig;
import config.RotateConfig;

import decoration.GridSpacingItemDecoration;

import dialog.LoadingDialogManager;
import dialog.SaveProgressDialog;

import org.greenrobot.eventbus.EventBus;

import imaging.BitmapRotateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import preview.GifPreviewDialog;

import storage.BitmapSaver;

import utils.BitmapCropUtil;
import utils.MediaStoreHelper;

/**
 * 操作步骤
 * <p>
 * 1.进入Activity时根据所选帧的索引从所有帧中取出对应帧，并根据配置的裁剪，旋转，镜像等信息，对这些帧进行对应的处理
 * 2.点击应用时，把选中帧的索引按当前顺序写回CustomApp，并回传是否为逆序
 * （这里进行选择的时候直接是对处理之后的图片列表进行选择操作的）
 * 3.在保存选中帧的时候，直接对已经处理好（比如裁剪、旋转或者镜像）的图片进行保存
 */
public class GifSplitImgListActivity extends BaseActivity {

    /**
     * Closing the page through exitWithResult, the close button or apply all call finish, so they
     * share the same top-to-bottom exit animation; entering uses 0, meaning no animation for the
     * page revealed underneath.
     */
    @Override
    public void finish() {
        super.finish();
        //关闭时使用自上而下滑出的动画
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }

    /**
     * Set to this in onCreate before setupViews; it is the Context for the layout manager,
     * adapter, dialogs and cache directory, so using it before onCreate would pass null.
     */
    public GifSplitImgListActivity activity;
    public ImageButton ibClose;
    public SwipeSelectRecyclerView rvFrames;
    public TextView tvSaveFrame;
    public TextView tvSaveGif;
    public TextView tvApply;
    public LinearLayout llReset;
    public LinearLayout llSel;
    public LinearLayout llSort;
    public LinearLayout llIntervalSel;
    public TextView tvSort;
    public TextView tvSel;
    public ImageView ivSort;
    public ImageView ivSel;
    public TextView tvSubTitle;
    /**
     * Holds the media-store path of the last frame inserted by writeFramesToCache; that method
     * returns this path's parent, so the reported folder comes from the last frame written, not
     * from the cache folder.
     */
    public String destFilePath;
    /**
     * Created lazily on the first save of more than five frames; being single-threaded, a second
     * large save waits until the first finishes. It is shut down in onDestroy.
     */
    public ExecutorService executorService;
    /**
     * A new dialog is created for each large save; the worker thread and updateHandler both read
     * this field to report progress and close it.
     */
    public SaveProgressDialog progressDlg;
    /**
     * UPDATE messages carry the finished-frame count as a boxed Integer in msg.obj; DISMISS
     * messages carry nothing and only close the dialog.
     */
    public final int MSG_WHAT_UPDATE = 1;
    public final int MSG_WHAT_DISMISS = 2;
    /**
     * Loaded in onCreate; the select-all click handler compares tvSel's current text with these
     * two strings to decide whether to select or clear, so the label text is the real select-all
     * state.
     */
    public String WORD_SEL_ALL;
    public String WORD_SEL_CANCEL;
    /**
     * True while items is reversed from its initial order. toggleSortOrder flips it together with
     * Collections.reverse, and resetFrames reverses back only when it is true, so the flag and the
     * list order must always change together.
     */
    public boolean isReverseSortMode = false;
    public FrameListAdapter adapter;
    /**
     * Stays null when the intent has no path; otherwise it is built in initData in the order of
     * CustomApp's index list. The toolbar controls that iterate it are disabled on every early
     * return.
     */
    public List<SelectableFrame> items;
    /**
     * Set only after a save returns a non-empty folder path; exitWithResult reads it to decide
     * whether to return a result.
     */
    public boolean isSaved;
    /**
     * A Handler built without an explicit Looper binds to the constructing thread's looper, which
     * for an Activity field is the main thread, so the background save can post here to touch the
     * dialog safely.
     */
    public final Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_WHAT_DISMISS) {
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }

            } else if (msg.what == MSG_WHAT_UPDATE) {

                // The worker sends i + 1 for each list position, e.g. 1 to 8 for eight frames, and
                // the dialog closes when the count reaches its max.
                int progress = (int) msg.obj;
                progressDlg.notifyProgressUpdate(progress);
                if (progress == progressDlg.getMax()) {
                    progressDlg.dismiss();
                }
            }
            // Returning false lets Handler's own handleMessage run as well; that method is not
            // overridden here.
            return false;
        }
    });
    /**
     * Swipe state: onStartSwipe sets the record flag, and the first onItemSwiped stores that
     * item's selected state and clears the flag. Every item touched in the same swipe then gets
     * the opposite state, so a swipe starting on a selected frame deselects and any other swipe
     * selects.
     */
    public boolean isSwipeStartRecord = false;
    public boolean isSwipeStartItemChecked = false;
    /**
     * Frame delay read from the intent, defaulting to 0; it is narrowed to int for the preview
     * dialog.
     */
    public long intervalMs;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and ends the page through exitWithResult instead of the default
            // handling, so the saved flag is returned the same way as with the close button.
            exitWithResult();
            return true;
        }
        // Back is consumed and ends the page through exitWithResult instead of the default
        // handling. Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页面，并将是否有保存回传给上一页面
     */
    private void exitWithResult() {
        //记录是否进行了保存操作，回传给上一页
        if (isSaved) {
            // The launching intent is reused as the result data. When nothing was saved, setResult
            // is not called and the caller receives Android's default RESULT_CANCELED with no
            // data.
            Intent intent = getIntent();
            intent.putExtra("isSaved", isSaved);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    //更新选择状态相关数据
    private void updateSelectionState() {
        // Counts flags on the existing objects, e.g. 3 selected of 12 gives "（3/12）", the
        // select-all label and enabled buttons; only when all 12 are selected does the label
        // switch to cancel.
        int selCount = 0;
        for (SelectableFrame item : items) {
            if (item.isSelected()) {
                selCount++;
            }
        }
        //处理按钮等相关状态
        if (selCount == items.size()) {
            tvSel.setText(WORD_SEL_CANCEL);
        } else {
            tvSel.setText(WORD_SEL_ALL);
        }
        //设置选中的个数
        tvSubTitle.setText("（" + selCount + "/" + items.size() + "）");
//        items 这个列表里面的对象，是GifSplitImgListActivity这里初始化的时候就创建好了的
//        后面改动的时候，也只是改的对应对象的选择状态，这里判断一下当前选中的个数
//        当且仅当>0的时候，表示已经选中了图片，按钮才启用
        if (selCount > 0) {
            setActionButtonsEnabled(true);
        } else {
            setActionButtonsEnabled(false);
        }
    }

    //遍历列表找对应的帧对象
    private GifFrameItem findFrameByIndex(List<GifFrameItem> allFrames, int targetIndex) {
        // Matches on GifFrameItem.getIndex, the frame's own index, not its list position, and
        // returns the first match or null. Because each lookup scans the whole list, initData
        // costs selected × all comparisons.
        for (int i = 0; i < allFrames.size(); i++) {
            if (allFrames.get(i).getIndex() == targetIndex) {
                return allFrames.get(i);
            }
        }
        return null;
    }

    //绑定控件
    private void bindViews() {
        // Must run before setClickListeners, which attaches listeners to these fields.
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

    //初始化界面等
    private void setupViews() {
        //状态栏与导航栏样式
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();
        bindViews();
        setClickListeners();

        //网格间距装饰：4列，间距2
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 2, false);
        //GridLayoutManager构造函数中设置一个整数参数 #SPAN_COUNT
        // 表示要对网格布局进行分栏 #SPAN_COUNT 表示分成多少栏
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rvFrames.setLayoutManager(layoutManager);
        // With no item animator, each notifyItemChanged during a swipe redraws the cell at once
        // instead of cross-fading.
        rvFrames.setItemAnimator(null);
        rvFrames.addItemDecoration(itemDecoration);
    }

    //范围选择：选中第一个和最后一个已选帧之间的所有帧
    private void selectRange() {

        // Fills the gap between the outermost selections in displayed order, e.g. positions 2 and
        // 7 selected gives 2 through 7 selected; after a reversal the positions refer to the
        // reversed list.
        if (items == null || items.isEmpty()) {
            setActionButtonsEnabled(false);
            return;
        }
        //找到第一个选中的图片
        int topIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                topIndex = i;
                break;
            }
        }
        //找到最后一个选中的图片
        int bottomIndex = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelected()) {
                bottomIndex = i;
                break;
            }
        }

        //什么都没有选中
        if (topIndex == -1 && bottomIndex == -1) {
            // Both scans find a selected item or neither does, so this branch means nothing is
            // selected.
            setActionButtonsEnabled(countSelected() > 0);
            return;
        }

        //只选择了一张图片
        if (topIndex == bottomIndex) {
            setActionButtonsEnabled(countSelected() > 0);
            return;
        }

        // Reaching here, the forward and backward scans found different positions, so bottomIndex
        // is greater than topIndex.
        if (topIndex >= 0 && bottomIndex > topIndex) {
            for (int i = 0; i < items.size(); i++) {
                if (i >= topIndex && i <= bottomIndex) {
                    items.get(i).setSelected(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateSelectionState();
        }
        if (countSelected() > 0) {
            setActionButtonsEnabled(true);
        } else {
            setActionButtonsEnabled(false);
        }
    }

    //更新进度条
    private void sendProgressUpdate(int progress) {
        // Called from the worker thread; obtainMessage reuses a pooled Message, and delivery
        // happens on the main thread's handler.
        Message msg = updateHandler.obtainMessage();
        msg.what = MSG_WHAT_UPDATE;
        msg.obj = progress;
        updateHandler.sendMessage(msg);
    }

    /**
     * 统计列表选中的个数
     */
    private int countSelected() {

        int selCount = 0;
        for (SelectableFrame item : items) {
            if (item.isSelected()) {
                selCount++;
            }
        }
        return selCount;
    }

    private void showPreviewDialog(List<SelectableFrame> selectedItems) {

        // Bitmaps are the cropped or rotated ones, taken in displayed order, so in reverse mode
        // the preview plays backwards.
        List<Bitmap> list = new ArrayList<>();
        for (SelectableFrame selectedItem : selectedItems) {
            list.add(selectedItem.getBmp());
        }
        GifPreviewDialog gifPreviewDialog = new GifPreviewDialog(activity);
        gifPreviewDialog.showDlg(list, (int) intervalMs);
        gifPreviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the preview clears every selection and resets the counter and select-all
                // label.
                for (SelectableFrame item : items) {
                    item.setSelected(false);
                }
                tvSubTitle.setText("（0/" + items.size() + "）");
                adapter.notifyDataSetChanged();
                tvSel.setText(WORD_SEL_ALL);
            }
        });
    }

    //重置
    private void resetFrames() {
        if (items == null || items.isEmpty()) {
            setActionButtonsEnabled(false);
            return;
        }
//        更改列表的序列
        if (isReverseSortMode) {
            // Reversing is its own inverse, so one reverse restores the order initData built.
            Collections.reverse(items);
        }
        isReverseSortMode = false;
        ivSort.setImageResource(R.drawable.ic_gif_split_order_reverse);
        tvSort.setText(R.string.reverse_sort);

//        更改列表的选择状态
        for (SelectableFrame item : items) {
            item.setSelected(false);
        }
        tvSubTitle.setText("（0/" + items.size() + "）");
        adapter.notifyDataSetChanged();
        //更改按钮选择状态
        tvSel.setText(WORD_SEL_ALL);
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
        setActionButtonsEnabled(false);
    }

    //按钮的状态控制
    private void setActionButtonsEnabled(boolean isEnable) {
        // Save, apply and preview are always enabled or disabled together.
        tvSaveFrame.setEnabled(isEnable);
        tvApply.setEnabled(isEnable);
        tvSaveGif.setEnabled(isEnable);
    }

    //保存的状态显示
    private void showSaveResult(String content) {
        //取消已选的帧
        deselectAll();
        // Selections are cleared before the toast, and the LoadingDialogManager singleton's dialog
        // is dismissed too.
        showToast(content);
        LoadingDialogManager.getInstance().dismiss();
    }

    //取消所有的选择
    private void deselectAll() {
        for (SelectableFrame item : items) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        tvSubTitle.setText("（0/" + items.size() + "）");
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_all);
        tvSel.setText(WORD_SEL_ALL);
    }

    //初始化数据
    private void initData() {

        setActionButtonsEnabled(false);
        // The path is only tested for emptiness here; when it is missing, items stays null and the
        // toolbar controls are disabled.
        String path = getIntent().getStringExtra("path");
        intervalMs = getIntent().getLongExtra("intervalMs", 0);
        if (TextUtils.isEmpty(path)) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }
        // From here on items is non-null, so the later early returns leave an empty list rather
        // than null.
        items = new ArrayList<>();

        //判断索引集合是否为空，为空则禁用操作
        List<Integer> selectedFrameIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if (selectedFrameIndexList == null || selectedFrameIndexList.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }

        //获取所有帧
        List<GifFrameItem> gifFrameItems = CustomApp.getInstance().getGifAllFrameItems();
        if (gifFrameItems == null || gifFrameItems.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }
        //按索引逐个查找这些帧，然后封装为可选择的帧（默认未选中）
        for (Integer targetIndex : selectedFrameIndexList) {
            //根据索引查找图片
            GifFrameItem foundFrame = findFrameByIndex(gifFrameItems, targetIndex);
            //判断是否找的到，找不到跳过
            if (foundFrame == null) {
                continue;
            }
            Bitmap bmp = foundFrame.getBmp();
            // The original frame index is stored, not the list position; applySelectedFrames
            // writes these values back to CustomApp.
            items.add(new SelectableFrame(bmp, false, targetIndex));
        }

        //列表没有内容可显示
        if (items.isEmpty()) {
            llReset.setEnabled(false);
            llSort.setEnabled(false);
            llSel.setEnabled(false);
            llIntervalSel.setEnabled(false);
            return;
        }

        // Cropping runs only when enabled with a positive size, e.g. width 200 and height 100 at
        // left 10 and top 20; a null result keeps the uncropped bitmap. It runs before rotation,
        // so the rectangle is in unrotated frame coordinates.
        if (CropConfig.enabled && CropConfig.width > 0 && CropConfig.height > 0) {
//            列表图片，遍历所有帧
            for (SelectableFrame item : items) {
                Bitmap src = item.getBmp();
                Bitmap bm = BitmapCropUtil.createBitmap(src, CropConfig.left,
                        CropConfig.top, CropConfig.width, CropConfig.height);
                if (bm != null) {
                    item.setBmp(bm);
                }
            }
        }

        //按旋转/镜像配置处理所有帧
        if (RotateConfig.mode != 0) {
            // Modes 1 to 5 follow the case comments; any other non-zero value matches no case and
            // leaves the frames unchanged.
            switch (RotateConfig.mode) {
                case 1: //旋转180°
                    for (SelectableFrame item : items) {
                        Bitmap bitmap = BitmapRotateUtils.rotate180(item.getBmp());
                        if (bitmap != null) {
                            item.setBmp(bitmap);
                        }
                    }
                    break;

                case 2: //顺时针旋转90度
                    for (SelectableFrame item : items) {
                        Bitmap bitmap = BitmapRotateUtils.rotate90Clockwise(item.getBmp());
                        if (bitmap != null) {
                            item.setBmp(bitmap);
                        }
                    }
                    break;

                case 3: //逆时针旋转90度
                    for (SelectableFrame item : items) {
                        Bitmap bitmap = BitmapRotateUtils.rotate90CounterClockwise(item.getBmp());
                        if (bitmap != null) {
                            item.setBmp(bitmap);
                        }
                    }
                    break;

                case 4: // 水平镜像
                    for (SelectableFrame item : items) {
                        Bitmap bitmap = BitmapRotateUtils.flipHorizontally(item.getBmp());
                        if (bitmap != null) {
                            item.setBmp(bitmap);
                        }
                    }
                    break;

                case 5: //垂直镜像
                    for (SelectableFrame item : items) {
                        Bitmap bitmap = BitmapRotateUtils.flipVertically(item.getBmp());
                        if (bitmap != null) {
                            item.setBmp(bitmap);
                        }
                    }
                    break;
            }
        }

        adapter = new FrameListAdapter(activity, items);
        // Stable ids let RecyclerView match views to items by id across notifyDataSetChanged, such
        // as after a reversal.
        adapter.setHasStableIds(true);
        adapter.setOnCheckBtnClickListener(new FrameListAdapter.OnCheckBtnClickListener() {
            @Override
            public void onClick(int pos) {
                // A tap flips one item's flag; only that cell is redrawn before the counter and
                // buttons are updated.
                if (items.get(pos).isSelected()) {
                    items.get(pos).setSelected(false);
                } else {
                    items.get(pos).setSelected(true);
                }
                adapter.notifyItemChanged(pos);
                updateSelectionState();//负责更新选择后的状态
            }
        });
        rvFrames.setAdapter(adapter);
//        这一块是关于列表的滑动选择
        //监听列表滑动事件
        rvFrames.setListenerSwipeEvent(true);
//        设置滑动选择监听
        rvFrames.setOnSwipeSelectListener(new SwipeSelectRecyclerView.OnSwipeSelectListener() {
            @Override
            public void onItemSwiped(int pos) {
                boolean checked = items.get(pos).isSelected();
                if (isSwipeStartRecord) {
                    isSwipeStartItemChecked = checked;
                    isSwipeStartRecord = false;
                }
//                滑动起始项已选中则取消选择，否则选中
                if (isSwipeStartItemChecked) {
                    items.get(pos).setSelected(false);
                } else {
                    items.get(pos).setSelected(true);
                }
                adapter.notifyItemChanged(pos);
                updateSelectionState();//负责更新选择后的状态
            }

            @Override
            public void onStartSwipe() {
                isSwipeStartRecord = true;
            }
        });

        // The toolbar controls are enabled only after every check has passed and the adapter is
        // attached.
        llReset.setEnabled(true);
        llSort.setEnabled(true);
        llSel.setEnabled(true);
        llIntervalSel.setEnabled(true);

    }

    //应用，选择的图片，用于后续的流程，比方合成Gif
    private void applySelectedFrames() {

        if (items == null || items.isEmpty()) {
            return;
        }

        // Indices are gathered in displayed order, e.g. with frames 3 and 5 selected in reverse
        // mode the list is [5, 3]. This list replaces CustomApp's index list, and the reverse flag
        // is returned alongside it.
        List<Integer> selectedFrameIndexList = new ArrayList<>();
        for (SelectableFrame item : items) {
            if (item.isSelected()) {
                selectedFrameIndexList.add(item.getIndex());
            }
        }
        // At least two frames are needed; fewer shows a toast and keeps the page open.
        if (selectedFrameIndexList.size() < 2) {
            showToastById(R.string.please_sel_two_frame_at_least);
            return;
        }
        CustomApp.getInstance().setGifSelectedFrameIndexList(selectedFrameIndexList);

        Intent intent = getIntent();
        intent.putExtra("isReverseSortMode", isReverseSortMode);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toggleSortOrder() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The icon and text show the action the next tap performs: normal order offers reverse,
        // and reversed order offers positive.
        if (isReverseSortMode) {
//            正向排序
            isReverseSortMode = false;
            ivSort.setImageResource(R.drawable.ic_gif_split_order_reverse);
            tvSort.setText(R.string.reverse_sort);
        } else {
//            逆向排序
            isReverseSortMode = true;
            ivSort.setImageResource(R.drawable.ic_gif_split_order);
            tvSort.setText(R.string.positive_sort);

        }
        // Selection flags live on the items, so they move with the frames when the list is
        // reversed.
        Collections.reverse(items);
        adapter.notifyDataSetChanged();
    }

    private void saveFrames(List<SelectableFrame> list) {

        // Up to five frames are written on the UI thread without progress; larger sets show a
        // dialog whose max is list.size(), e.g. 8, and are written on the executor thread.
        if (list.size() <= 5) {
            //图片小于等于五张，不用显示进度
            String destDirPath = writeFramesToCache(list, false);
            if (!TextUtils.isEmpty(destDirPath)) {
                //把外部存储根路径替换为“内部存储”显示
                showSaveResult("已保存至 " + destDirPath.replace(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "内部存储"));
                isSaved = true;
            }
        } else {
            //显示进度
            progressDlg = new SaveProgressDialog(activity);
            progressDlg.showDlg(list.size());
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    final String destDirPath = writeFramesToCache(list, true);
                    if (!TextUtils.isEmpty(destDirPath)) {
                        // The result toast and clearing the selection touch views, so they are
                        // posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //把外部存储根路径替换为“内部存储”显示
                                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                String showPath = destDirPath.replace(rootPath, "内部存储");
                                showSaveResult("已保存至 " + showPath);
                                isSaved = true;
                            }
                        });
                    }
                }
            });
        }

    }

    //保存选中的帧为图片
    private void saveSelectedAsImages() {

        if (items == null || items.isEmpty()) {
            return;
        }

        List<SelectableFrame> selectedFrameItems = new ArrayList<>();
        for (SelectableFrame item : items) {
            if (item.isSelected()) {
                selectedFrameItems.add(item);
            }
        }
        // Between 1 and 10 frames can be saved, so the progress branch in saveFrames handles only
        // 6 to 10 frames.
        if (selectedFrameItems.size() < 1) {
            showToastById(R.string.please_sel_one_frame_at_least);
        } else if (selectedFrameItems.size() > 10) {
            showToastById(R.string.frame_images_be_saved_limit);

        } else {
            saveFrames(selectedFrameItems);
        }
    }

    //预览界面
    private void previewSelectedFrames() {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<SelectableFrame> selectedItems = new ArrayList<>();

        for (SelectableFrame item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        // Preview needs at least two frames, the same minimum as apply.
        if (selectedItems.size() < 2) {
            showToastById(R.string.please_sel_two_frame_at_least);
        } else {
            showPreviewDialog(selectedItems);
        }
    }


    /**
     * 写入帧至缓存文件夹，并插入系统媒体库，返回保存所在目录
     */
    private String writeFramesToCache(List<SelectableFrame> list, boolean showProgress) {
        // Files go under externalCache/tmp/gif/<folder label>/yyyyMMddHHmmss, and each file is
        // named by its position in the passed list, e.g. 0.png, 1.png.
        String destDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator
                + "tmp" + File.separator + "gif" + File.separator + "帧";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            String dateTime = formatter.format(curDate);
            destDirPath = destDirPath + "/" + dateTime;
            File dir = new File(destDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            for (int i = 0; i < list.size(); i++) {
                SelectableFrame selectableFrame = list.get(i);
                // Only selected items with a bitmap are written and inserted into the media store,
                // but progress is still reported for every position, so the count reaches
                // list.size().
                if (selectableFrame.isSelected() && selectableFrame.getBmp() != null) {
                    String savePath = destDirPath + "/" + i + ".png";
                    /*
                     保存至对应的缓存目录
                     */
                    BitmapSaver.saveBitmap(selectableFrame.getBmp(), savePath);
                    /*
                     插入系统媒体数据库
                     */
                    destFilePath = MediaStoreHelper.getInstance().insertImgToSystemMediaDb
                            (activity, savePath, Environment.DIRECTORY_PICTURES);
                }
                if (showProgress && progressDlg != null) {
//                    通知Handler更新进度
                    sendProgressUpdate(i + 1);
                }
            }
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
                //隐藏对话框
                Message msg = updateHandler.obtainMessage();
                msg.what = MSG_WHAT_DISMISS;
                updateHandler.sendMessage(msg);
            }
        }
        return null;
    }

    //全选
    private void selectAll() {

        // E.g. 12 items gives "（12/12）", the select-none icon and the cancel label; the click
        // handler enables the buttons afterwards.
        for (SelectableFrame item : items) {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        tvSubTitle.setText("（" + items.size() + "/" + items.size() + "）");
        ivSel.setImageResource(R.drawable.ic_gif_split_sel_none);
        tvSel.setText(WORD_SEL_CANCEL);
    }


    private void setClickListeners() {
        /**
         * 关闭
         */
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithResult();
            }
        });

        /**
         * 保存选中帧
         */
        tvSaveFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedAsImages();
            }
        });

        /**
         * 预览
         */
        tvSaveGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewSelectedFrames();
            }
        });

        /**
         * 应用
         */
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelectedFrames();
            }
        });
        /**
         * 范围选择
         */
        llIntervalSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRange();
            }
        });
        /**
         * 全选/取消全选
         */
        llSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current label decides the action, so it must always match the real selection
                // state.
                String word = tvSel.getText().toString();
                if (word.equals(WORD_SEL_ALL)) {
                    selectAll();
                    setActionButtonsEnabled(true);
                } else if (word.equals(WORD_SEL_CANCEL)) {
                    deselectAll();
                    setActionButtonsEnabled(false);
                }
            }
        });
        /**
         * 切换排序
         */
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
            }
        });
        /**
         * 重置
         */
        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrames();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_split_img_list);
        // activity and the two labels are set before setupViews and initData, which pass activity
        // as Context and install handlers that read the labels.
        activity = this;
        WORD_SEL_ALL = getString(R.string.select_all);
        WORD_SEL_CANCEL = getString(R.string.cancel_select_all);
        setupViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            // shutdown lets a running save finish but accepts no new tasks.
            executorService.shutdown();
        }
        if (items != null && !items.isEmpty()) {
        }
    }

    public void gotoLoginPage() {
        // Posts the event on the default EventBus; whoever subscribes to GotoLoginPageEvent opens
        // the login page.
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }

    public void gotoBuyMembershipPage() {
        // Opens MembershipActivity on top of this page, leaving this page in place.
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }
}
