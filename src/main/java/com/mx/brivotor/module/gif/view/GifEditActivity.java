/*
 * Shows a GIF passed by file path, first as a Glide-animated preview while one background thread
 * decodes every frame into bitmaps stored in the application object, then in a frame-by-frame
 * player once decoding ends. Crop, rotate, speed, quality, reverse and frame-selection edits write
 * into shared static config holders, and the selected frames are rebuilt from the decoded
 * originals in the order crop, rotate, compress. After each edit a snapshot of those configs and
 * the selected frame indices is appended to a step list that undo and redo walk by index, with -1
 * meaning the untouched original. onDestroy recycles the decoded bitmaps under a lock shared with
 * the decode thread and clears both global lists.
 */
package com.mx.brivotor.module.gif.view;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.CommonDialog;
import decoder.GifDecoder;
import app.media.util.BitmapUtils;
import app.media.util.ListSorter;
import app.util.BitmapRotateUtil;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ScreenUtils;
import adapter.PopMenuAdapter;
import gif.GifFrame;
import gif.GifSettings;
import gif.MenuItem;
import config.CompressConfig;
import config.CropConfig;
import config.RotateConfig;
import config.SortUtils;
import config.SpeedConfig;
import gif.crop.GifMakingDialog;

public class GifEditActivity extends BaseActivity {

    /**
     * Reference to this screen, used as the Context for dialogs, popups and intents and as the
     * monitor that the decode thread and onDestroy both lock on.
     */
    private GifEditActivity activity;
    /**
     * Read from the "path" intent extra in initData, handed on to the crop and split screens, and
     * opened again by updateInfoDisplay to read the uncropped resolution.
     */
    private String gifFilePath;

    private ImageButton ibBack;
    private ImageView ivGif;
    /**
     * Frame player whose current list is read back by several methods as "the frames shown now";
     * it stays hidden until decoding completes, while ivGif shows the Glide preview.
     */
    private AutoPlayImageView apivGif;

    private TextView tvCrop;    // 裁剪
    private TextView tvFrame;   // 分帧
    private TextView tvRotate;  // 旋转
    private TextView tvSpeed;   // 速度
    private TextView tvPlaySort;    // 倒放
    private TextView tvImgQuality;  // 质量
    private TextView tvReset;   // 重置
    private TextView tvSave;    // 保存

    private LinearLayout llGifAttribute;
    private ProgressBar pbGifFileLoading;
    private TextView tvFileLen;
    private TextView tvGifResolutionTitle;
    private TextView tvGifResolution;
    private TextView tvFrameSum;
    private TextView tvFrameSumTitle;
    private TextView tvDuration;
    private TextView tvDurationTitle;

    private LinearLayout llParsing;
    private ProgressBar pbParsing;
    private TextView tvParsing;
    /**
     * Created lazily in initData as a single-thread executor, so frames are decoded one after
     * another off the UI thread; onDestroy shuts it down.
     */
    private ExecutorService executorService;
    /**
     * Per-frame delay of the untouched file, in ms, from integer division of total duration by
     * frame count. For example, 2400 ms over 30 frames gives 80; every speed mode is derived from
     * it.
     */
    private long originalIntervalMs;

    /**
     * Starts true after loading and turns false on any applied edit; confirmExit asks before
     * leaving only while it is false and saving is enabled.
     */
    private boolean isSaved; // 是否保存过了

    /**
     * Snapshots of the editing state, one per recorded step; currentEditStepIndex points at the
     * one now applied.
     */
    private List<GifSettings> editConfigStepList;

    /**
     * Request codes that onActivityResult uses to tell a crop result from a frame-split result.
     */
    private final int REQ_CODE_CROP = 10001;
    private final int REQ_CODE_SPLIT = 10002;

    private ImageView ivUndo;   // 撤销
    private ImageView ivRedo;   // 重做
    /**
     * -1 means the original, unedited frames; otherwise an index into editConfigStepList.
     * recordEditStep, undoEdit, redoEdit and resetFrames are the only places that move it.
     */
    private int currentEditStepIndex;

    /**
     * Read from the "editMode" intent extra and acted on only in onParsingFinished, because the
     * crop, split and rotate tools need decoded frames.
     */
    private int editMode = 0;   // 进入编辑主页时，是否马上进行某一项编辑。 0：无 1：crop，2：frame 3：rotate

    /**
     * Created without a Looper, so it is bound to the thread that creates the activity, the UI
     * thread. The decoding thread can post here and the view work runs on the UI thread. The
     * message is dropped once the screen is finishing or destroyed.
     */
    private final Handler initCompletedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            // The Glide preview already hid this spinner on success; hiding it again covers the
            // case where Glide never reported ready.
            pbGifFileLoading.setVisibility(View.GONE);
            // 把帧图片展示出来
            List<GifFrame> list = CustomApp.getInstance().getGifAllFrameItems();

            // Passes the globally stored frame list to the player, so the player starts with all
            // frames in decode order.
            apivGif.setBitmapList(list);
            apivGif.setInterval(getFrameIntervalMs());
            apivGif.startPlay();

            apivGif.setVisibility(View.VISIBLE);
            ivGif.setVisibility(View.GONE);

            // The info labels were grayed in initViews while loading; white marks the values as
            // final.
            tvFileLen.setTextColor(getResources().getColor(R.color.txt_white));
            tvGifResolution.setTextColor(getResources().getColor(R.color.txt_white));
            tvGifResolutionTitle.setTextColor(getResources().getColor(R.color.txt_white));
            tvFrameSum.setTextColor(getResources().getColor(R.color.txt_white));
            tvFrameSumTitle.setTextColor(getResources().getColor(R.color.txt_white));
            tvDuration.setTextColor(getResources().getColor(R.color.txt_white));
            tvDurationTitle.setTextColor(getResources().getColor(R.color.txt_white));

            // Must run after the player has frames, since the tools it may open at once (crop,
            // split, rotate) read those frames.
            onParsingFinished();
            return false;
        }
    });

    /**
     * Undoes showParsingState by hiding the progress panel and enabling the edit tools. Save stays
     * disabled until a step is recorded. If the launching intent asked for an immediate tool
     * (editMode 1, 2 or 3), this opens the crop screen, the split screen or the rotate popup, so a
     * caller can jump straight into one edit once frames exist.
     */
    private void onParsingFinished() {
        llParsing.setVisibility(View.GONE);
        pbParsing.setVisibility(View.GONE);

        tvCrop.setEnabled(true);
        tvRotate.setEnabled(true);
        tvSpeed.setEnabled(true);
        tvFrame.setEnabled(true);
        tvPlaySort.setEnabled(true);
        tvReset.setEnabled(true);
        tvImgQuality.setEnabled(true);

        if (editMode == 1) {
            // 裁剪
            startCropActivity();
        } else if (editMode == 2) {
            // 分帧
            startSplitActivity();
        } else if (editMode == 3) {
            // 旋转
            showRotatePopup();
        }
    }

    /**
     * Bound to the UI thread like initCompletedHandler; it receives, in msg.obj, the zero-based
     * index of the frame the decode loop just finished and shows it against the progress bar's
     * maximum, the frame count.
     */
    private final Handler updateUihandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            int progress = (int) msg.obj;
            pbParsing.setProgress(progress);
            tvParsing.setText("解析中... " + progress + " / " + pbParsing.getMax());
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners set in initViews before initData runs, because initData
        // writes straight into those views. The EventBus registration here is paired with the
        // unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_edit);
        activity = this;

        initViews();
        initData();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the frame bitmaps held in the application-wide list and clears both global lists,
     * so the next editor session starts empty. shutdown lets an already running decode finish; it
     * stores nothing once the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
        }
        List<GifFrame> list;
        // Same lock the decode thread holds while storing its list, so either this reads the
        // freshly stored list or the decode thread sees isDestroyed and recycles its own frames.
        synchronized (activity) {
            list = CustomApp.getInstance().getGifAllFrameItems();
        }
        // Skips bitmaps already recycled. An exception while recycling is only printed, so the
        // global list is still cleared below.
        if (list != null && !list.isEmpty()) {
            try {
                for (GifFrame gf : list) {
                    if (gf.getBmp() != null && !gf.getBmp().isRecycled()) {
                        gf.getBmp().recycle();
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
     * Posted by gotoLoginPage on the bus, including from this screen itself. MAIN thread mode lets
     * it call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoLoginPageEvent(GotoLoginPageEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so no key reaches default handling; back goes through
        // confirmExit instead of closing the screen outright.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键
            confirmExit();
        }
        return true;
    }

    /**
     * Wires each toolbar control to its action. Most actions end in recordEditStep, which enables
     * save and the undo button.
     */
    private void bindClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        tvCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropActivity();
            }
        });
        tvFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplitActivity();
            }
        });
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRotatePopup();
            }
        });
        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedPopup();
            }
        });
        tvPlaySort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reversePlayOrder();
            }
        });
        tvImgQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityPopup();
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping all snapshots first means resetFrames, which sets the index to -1 and
                // disables save, leaves nothing to redo. The undo and redo buttons are then hidden
                // to match.
                if (editConfigStepList != null && !editConfigStepList.isEmpty()) {
                    // 清空步骤
                    editConfigStepList.clear();
                }
                resetFrames();
                hideUndoRedo();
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
                undoEdit();
            }
        });
        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redoEdit();
            }
        });
    }

    /**
     * The menu lists speeds fastest first, so position p maps to SpeedConfig.mode 3 - p: position
     * 0 is 2X (mode 3) and position 3 is 0.5X (mode 0). The item matching the current mode is
     * shown checked. Picking the speed already set returns early, so no step is recorded and
     * isSaved is unchanged.
     */
    private void showSpeedPopup() {
        ListPopupWindow popupWindow = new ListPopupWindow(activity);

        List<MenuItem> menuItemList = new ArrayList<>();

        MenuItem mi1 = new MenuItem();
        mi1.setTitle("2X");
        if (SpeedConfig.mode == 3) {
            mi1.setChecked(true);
        } else {
            mi1.setChecked(false);
        }
        menuItemList.add(mi1);
        MenuItem mi2 = new MenuItem();
        mi2.setTitle("1.5X");
        if (SpeedConfig.mode == 2) {
            mi2.setChecked(true);
        } else {
            mi2.setChecked(false);
        }
        menuItemList.add(mi2);
        MenuItem mi3 = new MenuItem();
        mi3.setTitle("1X");
        if (SpeedConfig.mode == 1) {
            mi3.setChecked(true);
        } else {
            mi3.setChecked(false);
        }
        menuItemList.add(mi3);
        MenuItem mi4 = new MenuItem();
        mi4.setTitle("0.5X");
        if (SpeedConfig.mode == 0) {
            mi4.setChecked(true);
        } else {
            mi4.setChecked(false);
        }
        menuItemList.add(mi4);

        popupWindow.setAdapter(new PopMenuAdapter(activity, menuItemList));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                switch (position) {
                    case 0:
                        if (SpeedConfig.mode == 3) {
                            return; // 速度没变，无需操作
                        }
                        SpeedConfig.mode = 3;
                        break;
                    case 1:
                        if (SpeedConfig.mode == 2) {
                            return;
                        }
                        SpeedConfig.mode = 2;
                        break;
                    case 2:
                        if (SpeedConfig.mode == 1) {
                            return;
                        }
                        SpeedConfig.mode = 1;
                        break;
                    case 3:
                        if (SpeedConfig.mode == 0) {
                            return;
                        }
                        SpeedConfig.mode = 0;
                        break;
                    default:
                        break;
                }

                // Speed changes only the delay between frames, not the bitmaps, so the player is
                // restarted with the new interval rather than rebuilt through applyEditedFrames.
                apivGif.resetPlay();
                apivGif.setInterval(getFrameIntervalMs());
                apivGif.startPlay();

                // Refreshes the duration label, which is frame count times the new interval. For
                // example, 20 frames at 1.5X with an 80 ms base give 20 × 53 = 1060 ms.
                updateInfoDisplay();
                isSaved = false;

                recordEditStep();
            }
        });
        popupWindow.setAnchorView(tvSpeed);
        // Popup is two fifths of the screen width, for example 432 px on a 1080 px screen; modal
        // so a touch outside dismisses it without choosing.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        popupWindow.setModal(true);
        popupWindow.show();
    }

    /**
     * Positions 0 to 3 map directly to CompressConfig.mode 0 to 3, from original quality down to
     * low. Picking the current mode returns early without recording a step.
     */
    private void showQualityPopup() {
        ListPopupWindow popupWindow = new ListPopupWindow(activity);

        List<MenuItem> menuItemList = new ArrayList<>();

        MenuItem mi1 = new MenuItem();
        mi1.setTitle("原始");
        if (CompressConfig.mode == 0) {
            mi1.setChecked(true);
        } else {
            mi1.setChecked(false);
        }
        menuItemList.add(mi1);
        MenuItem mi2 = new MenuItem();
        mi2.setTitle("高");
        if (CompressConfig.mode == 1) {
            mi2.setChecked(true);
        } else {
            mi2.setChecked(false);
        }
        menuItemList.add(mi2);
        MenuItem mi3 = new MenuItem();
        mi3.setTitle("中");
        if (CompressConfig.mode == 2) {
            mi3.setChecked(true);
        } else {
            mi3.setChecked(false);
        }
        menuItemList.add(mi3);
        MenuItem mi4 = new MenuItem();
        mi4.setTitle("低");
        if (CompressConfig.mode == 3) {
            mi4.setChecked(true);
        } else {
            mi4.setChecked(false);
        }
        menuItemList.add(mi4);

        popupWindow.setAdapter(new PopMenuAdapter(activity, menuItemList));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                switch (position) {
                    case 0:
                        if (CompressConfig.mode == 0) {
                            return; // 质量没变，无需操作
                        }
                        CompressConfig.mode = 0; // 原始
                        break;
                    case 1:
                        if (CompressConfig.mode == 1) {
                            return;
                        }
                        CompressConfig.mode = 1;
                        break;
                    case 2:
                        if (CompressConfig.mode == 2) {
                            return;
                        }
                        CompressConfig.mode = 2;
                        break;
                    case 3:
                        if (CompressConfig.mode == 3) {
                            return;
                        }
                        CompressConfig.mode = 3;
                        break;
                    default:
                        break;
                }

                // Quality changes the bitmaps themselves, so the frames are rebuilt from the
                // decoded originals with the current crop, rotation and new ratio, and then the
                // step is recorded.
                applyEditedFrames();
                recordEditStep();
            }
        });
        popupWindow.setAnchorView(tvImgQuality);
        popupWindow.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        popupWindow.setModal(true);
        popupWindow.show();
    }

    /**
     * Positions 0 to 5 map directly to RotateConfig.mode 0 to 5. A new choice replaces the
     * previous one rather than adding to it, because applyEditedFrames always starts from the
     * decoded bitmaps. Choosing 90 degrees twice therefore still gives 90 degrees, not 180.
     */
    private void showRotatePopup() {
        ListPopupWindow popupWindow = new ListPopupWindow(activity);

        List<MenuItem> menuItemList = new ArrayList<>();

        MenuItem mi1 = new MenuItem();
        mi1.setTitle("原始方向");
        if (RotateConfig.mode == 0) {
            mi1.setChecked(true);
        } else {
            mi1.setChecked(false);
        }
        menuItemList.add(mi1);
        MenuItem mi2 = new MenuItem();
        mi2.setTitle("180度");
        if (RotateConfig.mode == 1) {
            mi2.setChecked(true);
        } else {
            mi2.setChecked(false);
        }
        menuItemList.add(mi2);
        MenuItem mi3 = new MenuItem();
        mi3.setTitle("顺时针90度");
        if (RotateConfig.mode == 2) {
            mi3.setChecked(true);
        } else {
            mi3.setChecked(false);
        }
        menuItemList.add(mi3);
        MenuItem mi4 = new MenuItem();
        mi4.setTitle("逆时针90度");
        if (RotateConfig.mode == 3) {
            mi4.setChecked(true);
        } else {
            mi4.setChecked(false);
        }
        menuItemList.add(mi4);
        MenuItem mi5 = new MenuItem();
        mi5.setTitle("水平翻转");
        if (RotateConfig.mode == 4) {
            mi5.setChecked(true);
        } else {
            mi5.setChecked(false);
        }
        menuItemList.add(mi5);
        MenuItem mi6 = new MenuItem();
        mi6.setTitle("垂直翻转");
        if (RotateConfig.mode == 5) {
            mi6.setChecked(true);
        } else {
            mi6.setChecked(false);
        }
        menuItemList.add(mi6);

        popupWindow.setAdapter(new PopMenuAdapter(activity, menuItemList));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                switch (position) {
                    case 0:
                        if (RotateConfig.mode == 0) {
                            return; // 旋转点没变，无需操作
                        }
                        RotateConfig.mode = 0; // 原始方向
                        break;
                    case 1:
                        if (RotateConfig.mode == 1) {
                            return;
                        }
                        RotateConfig.mode = 1; // 180度
                        break;
                    case 2:
                        if (RotateConfig.mode == 2) {
                            return;
                        }
                        RotateConfig.mode = 2; // 顺时针90度
                        break;
                    case 3:
                        if (RotateConfig.mode == 3) {
                            return;
                        }
                        RotateConfig.mode = 3; // 逆时针90度
                        break;
                    case 4:
                        if (RotateConfig.mode == 4) {
                            return;
                        }
                        RotateConfig.mode = 4; // 水平翻转
                        break;
                    case 5:
                        if (RotateConfig.mode == 5) {
                            return;
                        }
                        RotateConfig.mode = 5; // 垂直翻转
                        break;
                    default:
                        break;
                }

                applyEditedFrames();  // 应用在编辑里的东西（先裁剪，后其它，比如旋转）
                recordEditStep();   // 记录一次移动
            }
        });
        popupWindow.setAnchorView(tvRotate);
        popupWindow.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
        popupWindow.setModal(true);
        popupWindow.show();
    }

    /**
     * Sends the current interval so the crop screen can animate at the chosen speed. The existing
     * crop rectangle is sent only while crop is enabled, so the crop screen can show it. The
     * returned rectangle is handled in onActivityResult.
     */
    private void startCropActivity() {
        Intent it = new Intent(activity, GifCropActivity.class);
        it.putExtra("path", gifFilePath);
        it.putExtra("intervalMs", getFrameIntervalMs());

        if (CropConfig.enabled) {
            // 将裁剪配置也传过去显示
            it.putExtra("top", CropConfig.top);
            it.putExtra("left", CropConfig.left);
            it.putExtra("width", CropConfig.width);
            it.putExtra("height", CropConfig.height);
        }

        startActivityForResult(it, REQ_CODE_CROP);
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
    }

    private void startSplitActivity() {
        // The player list is empty until decoding completes, so this guard keeps the split screen
        // from opening on no data.
        List<GifFrame> gifFrameList = apivGif.getBitmapList();
        if (gifFrameList == null || gifFrameList.isEmpty()) {
            // 还没有加载好数据
            return;
        }

        Intent it = new Intent(activity, GifSplitImgListActivity.class);
        it.putExtra("path", gifFilePath);
        it.putExtra("intervalMs", getFrameIntervalMs());

        startActivityForResult(it, REQ_CODE_SPLIT);
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
    }

    /**
     * Reverses the player's frames in place and then stores their new index order globally. For
     * example, indices [0, 1, 2] become [2, 1, 0], so later calls to applyEditedFrames, which take
     * frames in the order of the selected index list, keep the reversed order.
     * SortUtils.isPositiveSort on the result picks which label the button shows next.
     */
    private void reversePlayOrder() {
        List<GifFrame> gifFrameList = apivGif.getBitmapList();
        Collections.reverse(gifFrameList);

        updateSelectedFrameIndices(gifFrameList);

        if (SortUtils.isPositiveSort(gifFrameList)) {
            tvPlaySort.setText(R.string.reverse_play);   // 正放
        } else {
            tvPlaySort.setText(R.string.positive_play);  // 恢复为正序的帧
        }
        isSaved = false;

        apivGif.setBitmapList(gifFrameList);
        apivGif.resetPlay();
        apivGif.setInterval(getFrameIntervalMs());
        apivGif.startPlay();

        // 记录一次移动
        recordEditStep();
    }

    /**
     * The interval is cut to int for the making dialog. Only its completion callback marks the
     * work saved, so closing the dialog any other way leaves isSaved as it was.
     */
    private void showSaveDialog() {
        GifMakingDialog gifMakingDlg = new GifMakingDialog(activity, new GifMakingDialog.SaveCompletedListener() {
            @Override
            public void onSaveCompleted() {
                isSaved = true;
            }
        });

        gifMakingDlg.showDlg((int) getFrameIntervalMs());
    }

    /**
     * Disables every edit tool while frames decode; onParsingFinished enables them again. Save is
     * handled on its own by initViews and recordEditStep.
     */
    private void showParsingState() {
        llParsing.setVisibility(View.VISIBLE);
        pbParsing.setVisibility(View.VISIBLE);
        tvCrop.setEnabled(false);
        tvRotate.setEnabled(false);
        tvSpeed.setEnabled(false);
        tvFrame.setEnabled(false);
        tvPlaySort.setEnabled(false);
        tvReset.setEnabled(false);
        tvImgQuality.setEnabled(false);
    }

    private void initData() {
        gifFilePath = getIntent().getStringExtra("path");
        editMode = getIntent().getIntExtra("editMode", 0);

        // An empty or missing path stops here, before any config is reset or any decoding starts.
        if (TextUtils.isEmpty(gifFilePath)) {
            return;
        }

        // 清楚掉以前的配置
        resetCropState();
        RotateConfig.mode = 0;
        SpeedConfig.mode = 1;
        CompressConfig.mode = 0;

        // Shows the animated GIF at once in ivGif as a preview while the frames are decoded.
        // Returning false from both callbacks lets Glide handle the target itself.
        Glide.with(activity.getApplicationContext())
                .asGif()
                .load(gifFilePath)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target,
                                                   @NonNull DataSource dataSource, boolean isFirstResource) {
                        pbGifFileLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                        // 不能加载图片

                        return false;
                    }
                })
                .into(ivGif);

        // Reads the file size and the GIF header data on the UI thread. Any exception here,
        // including one thrown by the decoder, jumps to the catch below and leaves the decode task
        // unstarted.
        try {
            tvFileLen.setText(FileSizeUtils.getAutoFileOrFilesSize(gifFilePath));

            GifDecoder gifDecoder = new GifDecoder(gifFilePath);
            int frameNumSum = gifDecoder.getNumberOfFrames();   // 帧总数
            int duration = gifDecoder.getDuration();    // 毫秒
            // Only the first frame's size is used for the resolution label; a null or zero-sized
            // bitmap leaves the label as it was.
            Bitmap bmp = gifDecoder.getCurrentFrame();
            if (bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                String gifResolutionShowTxt = bmp.getWidth() + "px × " + bmp.getHeight() + "px";
                tvGifResolution.setText(gifResolutionShowTxt);
            }
            tvFrameSum.setText(frameNumSum + "f");
            tvDuration.setText(DateUtils.convertMillisToSeconds(duration));

            // 每帧的时间（毫秒）
            originalIntervalMs = duration / frameNumSum;

            llGifAttribute.setVisibility(View.VISIBLE);

            // 需要收集每一个gif帧了
            showParsingState();
            // The progress maximum is the frame count, so each decoded frame moves the bar one
            // step.
            pbParsing.setMax(frameNumSum);
            tvParsing.setText("解析中... 0/" + frameNumSum);

            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();  //单线程池
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reuses the list already held by the application object, if there is one,
                        // after emptying it; otherwise it starts a new one.
                        List<GifFrame> gifFrameList = CustomApp.getInstance().getGifAllFrameItems();
                        if (gifFrameList == null) {
                            gifFrameList = new ArrayList<>();
                        } else {
                            if (!gifFrameList.isEmpty()) {
                                // 清空集合
                                gifFrameList.clear();
                            }
                        }
                        for (int i = 0; i < frameNumSum; i++) {
                            // Each frame keeps its original position i as its index; sorting,
                            // findFrameByIndex and the selected index list all rely on that
                            // number, not on list position.
                            Bitmap frameBmp = gifDecoder.seekToFrameAndGet(i);

                            gifFrameList.add(new GifFrame(frameBmp, i));

                            Message msg = updateUihandler.obtainMessage();
                            msg.obj = i;
                            updateUihandler.sendMessage(msg);
                        }

                        // 存起来等待后续操作
                        // Under the lock that onDestroy takes to release the stored frames, so a
                        // screen destroyed meanwhile gets nothing stored and its frames are
                        // recycled here instead.
                        synchronized (activity) {
                            if (isDestroyed()) {
                                for (GifFrame gf : gifFrameList) {
                                    if (gf.getBmp() != null) {
                                        gf.getBmp().recycle();
                                    }
                                }
                                return;
                            }
                            CustomApp.getInstance().setGifAllFrameItems(gifFrameList);

                            // Right after decoding, every frame is selected, so the selected list
                            // is 0 to n-1 in order.
                            updateSelectedFrameIndices(gifFrameList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent even when decoding threw, so the player still starts with whatever is
                    // stored. The destroyed-screen branch above returns before this point, so no
                    // completion message goes out then. The 200 ms delay lets the last progress
                    // messages reach the UI first.
                    initCompletedHandler.sendEmptyMessageDelayed(0, 200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // With the header unreadable, the info panel is hidden and the crop, rotate, speed and
            // split tools are disabled.
            llGifAttribute.setVisibility(View.GONE);
            tvCrop.setEnabled(false);
            tvRotate.setEnabled(false);
            tvSpeed.setEnabled(false);
            tvFrame.setEnabled(false);
        }

        // Runs whether or not loading succeeded: no steps yet, the index at the original state,
        // and nothing to save.
        editConfigStepList = new ArrayList<>();
        currentEditStepIndex = -1;  // 编辑步骤索引
        isSaved = true; // 开始认为是保存过的.当有一个编辑动作后，设置为未保存
    }

    /**
     * Turns the current speed mode into a per-frame delay using integer math on
     * originalIntervalMs. With 90 ms as the base, mode 0 gives 180, mode 1 gives 90, mode 2 gives
     * 90 × 2 / 3 = 60 and mode 3 gives 45. The 2/3 factor multiplies first and divides last, so a
     * 100 ms base gives 66, not 0. An unknown mode falls back to the original delay.
     */
    private long getFrameIntervalMs() {
        long intervalMs = originalIntervalMs; // 默认1倍
        switch (SpeedConfig.mode) {
            case 0:
                intervalMs = originalIntervalMs * 2;
                break;
            case 1:
                intervalMs = originalIntervalMs;
                break;
            case 2:
                intervalMs = originalIntervalMs * 2 / 3;
                break;
            case 3:
                intervalMs = originalIntervalMs / 2;
                break;
            default:
                break;
        }
        return intervalMs;
    }

    /**
     * Recomputes the resolution, frame count and duration labels from the frames now playing. An
     * empty player or a null first bitmap leaves the labels untouched.
     */
    private void updateInfoDisplay() {
        List<GifFrame> currentFrameList = apivGif.getBitmapList();
        if (currentFrameList == null || currentFrameList.isEmpty()) {
            return;
        }

        Bitmap oneFrameBmp = currentFrameList.get(0).getBmp();
        if (oneFrameBmp == null) {
            return;
        }

        // While crop is on, the crop rectangle's size is shown; otherwise the file is decoded
        // again just to read the first frame's size.
        if (CropConfig.enabled) {
            String gifResolutionShowTxt = CropConfig.width + "px × " + CropConfig.height + "px";
            tvGifResolution.setText(gifResolutionShowTxt);
        } else {
            try {
                GifDecoder gifDecoder = new GifDecoder(gifFilePath);
                Bitmap bmp = gifDecoder.getCurrentFrame();
                if (bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                    String gifResolutionShowTxt = bmp.getWidth() + "px × " + bmp.getHeight() + "px";
                    tvGifResolution.setText(gifResolutionShowTxt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int frameCount = currentFrameList.size();
        tvFrameSum.setText(frameCount + "f");
        // Duration is count times the current interval. For example, 15 selected frames at 45 ms
        // show 675 ms.
        long totalTimeMs = frameCount * getFrameIntervalMs();
        tvDuration.setText(DateUtils.convertMillisToSeconds(totalTimeMs));
    }

    /**
     * Sets up the status bar, binds views and listeners, then puts the screen in its loading look:
     * spinner shown, save disabled, undo and redo hidden, info text gray until decoding completes.
     */
    private void initViews() {
        // 初始化状态栏
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)    // 状态栏颜色
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();

        bindViews();

        bindClickListeners();

        pbGifFileLoading.setVisibility(View.VISIBLE);

        tvSave.setEnabled(false);

        hideUndoRedo();

        tvFileLen.setTextColor(getResources().getColor(R.color.txt_gray));
        tvGifResolution.setTextColor(getResources().getColor(R.color.txt_gray));
        tvGifResolutionTitle.setTextColor(getResources().getColor(R.color.txt_gray));
        tvFrameSum.setTextColor(getResources().getColor(R.color.txt_gray));
        tvFrameSumTitle.setTextColor(getResources().getColor(R.color.txt_gray));
        tvDuration.setTextColor(getResources().getColor(R.color.txt_gray));
        tvDurationTitle.setTextColor(getResources().getColor(R.color.txt_gray));
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        ivGif = findViewById(R.id.iv_gif);
        apivGif = findViewById(R.id.apiv_gif);
        tvCrop = findViewById(R.id.tv_crop);
        tvFrame = findViewById(R.id.tv_frame);
        tvPlaySort = findViewById(R.id.tv_play_sort);
        tvReset = findViewById(R.id.tv_reset);
        tvRotate = findViewById(R.id.tv_rotate);
        tvSpeed = findViewById(R.id.tv_speed);
        tvImgQuality = findViewById(R.id.tv_img_quality);

        llGifAttribute = findViewById(R.id.ll_gif_attribute);
        tvFileLen = findViewById(R.id.tv_file_len);
        tvGifResolutionTitle = findViewById(R.id.tv_gif_resolution_title);
        tvFrameSumTitle = findViewById(R.id.tv_gif_frame_sum_title);
        tvDurationTitle = findViewById(R.id.tv_gif_duration_title);
        tvGifResolution = findViewById(R.id.tv_gif_resolution);
        tvFrameSum = findViewById(R.id.tv_gif_frame_sum);
        tvDuration = findViewById(R.id.tv_gif_duration);

        llParsing = findViewById(R.id.ll_parsing);
        pbParsing = findViewById(R.id.pb_parsing);
        tvParsing = findViewById(R.id.tv_parsing);

        pbGifFileLoading = findViewById(R.id.pb_loading);

        tvSave = findViewById(R.id.tv_save);
        ivUndo = findViewById(R.id.iv_undo);
        ivRedo = findViewById(R.id.iv_redo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result is applied only when it carries a positive width and height; otherwise the
        // current crop is kept and no step is recorded.
        if (requestCode == REQ_CODE_CROP) {
            if (resultCode == RESULT_OK) {
                int left = data.getIntExtra("left", 0);
                int top = data.getIntExtra("top", 0);
                int width = data.getIntExtra("width", 0);
                int height = data.getIntExtra("height", 0);

                if (width > 0 && height > 0) {
                    CropConfig.enabled = true;
                    CropConfig.left = left;
                    CropConfig.top = top;
                    CropConfig.width = width;
                    CropConfig.height = height;
                    applyEditedFrames();  // 应用在编辑里的帧(先裁剪，后其它，比如旋转)
                    recordEditStep();       // 记录编辑步骤
                }
            }
        } else if (requestCode == REQ_CODE_SPLIT) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The split screen reports whether its frames are in reverse order and whether it
                // saved; both feed the rebuild and the exit prompt.
                boolean isReverseSortMode = data.getBooleanExtra("isReverseSortMode", false);
                isSaved = data.getBooleanExtra("isSaved", false);
                applyEditedFramesWithSort(isReverseSortMode);
                recordEditStep();       // 记录编辑步骤
            } else if (resultCode == RESULT_CANCELED) {
                if (data == null) {
                    return;
                }
                isSaved = data.getBooleanExtra("isSaved", false);
            }
        }
    }

    /**
     * Asks before leaving only when save is enabled, meaning at least one step is applied, and the
     * current state is unsaved. Exit discards the edits; the save button opens the making dialog
     * and leaves the screen open.
     */
    private void confirmExit() {
        if (tvSave.isEnabled() && !isSaved) {
            String message = getString(R.string.exit_without_save);
            CommonDialog dlg = new CommonDialog(activity, message);
            dlg.setTitle(getResources().getString(R.string.edit));
            dlg.setPositiveButton(R.string.exit, new CommonDialog.PositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            dlg.setNeutralButton(getString(R.string.save), new CommonDialog.NeutralListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    showSaveDialog();
                }
            });
            dlg.setPositiveButtonTxtColor(R.color.red);
            dlg.show();
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the shown frames from the global list using the selected indices in their stored
     * order, then applies crop, then rotate or flip, then compression, and restarts playback.
     * Frames come from findFrameByIndex as new GifFrame objects that share the decoded bitmap, so
     * setBmp changes only the copy and the stored originals stay untouched for the next rebuild.
     * An empty selection, an empty global list or no matching index leaves the display as it is.
     */
    private void applyEditedFrames() {
        // 读取选中索引列表
        List<Integer> selectedIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if (selectedIndexList == null || selectedIndexList.isEmpty()) {
            return;
        }
        // 从总帧列表中获取选中帧（按索引对应）
        List<GifFrame> allFrameList = CustomApp.getInstance().getGifAllFrameItems();
        if (allFrameList == null || allFrameList.isEmpty()) {
            return;
        }
        // 按序号排序
        ListSorter.sortGifFrameItemList(allFrameList);

        // 需要处理的帧列表
        List<GifFrame> frameList = new ArrayList<>();
        for (Integer index : selectedIndexList) {
            GifFrame gifFrame = findFrameByIndex(allFrameList, index);
            if (gifFrame != null) {
                frameList.add(gifFrame);
            }
        }
        if (frameList.isEmpty()) {
            return;
        }

        // 裁剪
        if (CropConfig.enabled && CropConfig.width > 0 && CropConfig.height > 0) {
            // Crop runs first, so the crop rectangle is in the original frame's coordinates, not
            // in rotated ones.
            for (GifFrame gf : frameList) {
                Bitmap bmp = BitmapUtils.createBitmap(gf.getBmp(), CropConfig.left,
                        CropConfig.top, CropConfig.width, CropConfig.height);
                if (bmp != null) {
                    gf.setBmp(bmp);
                }
            }
        }
        // 旋转、翻转
        if (RotateConfig.mode != 0) {
            for (GifFrame gf : frameList) {
                Bitmap rotatedBmp = null;
                // 判断旋转模式
                if (RotateConfig.mode == 1) {
                    // 旋转180°
                    rotatedBmp = BitmapRotateUtil.rotate180(gf.getBmp());
                } else if (RotateConfig.mode == 2) {
                    // 顺时针旋转90度图片
                    rotatedBmp = BitmapRotateUtil.rotate90Clockwise(gf.getBmp());
                } else if (RotateConfig.mode == 3) {
                    // 逆时针旋转90°
                    rotatedBmp = BitmapRotateUtil.rotate90CounterClockwise(gf.getBmp());
                } else if (RotateConfig.mode == 4) {
                    // 水平翻转
                    rotatedBmp = BitmapRotateUtil.flipHorizontally(gf.getBmp());
                } else if (RotateConfig.mode == 5) {
                    // 垂直翻转
                    rotatedBmp = BitmapRotateUtil.flipVertically(gf.getBmp());
                }
                // A null result from the rotate helper keeps the frame's current bitmap.
                if (rotatedBmp != null) {
                    gf.setBmp(rotatedBmp);
                }
            }
        }
        // 质量压缩
        if (CompressConfig.mode != 0) {
            // Ratio passed to the compressor: 0.75 for mode 1, 0.6 for mode 2 and 0.3 for mode 3.
            // An unexpected mode leaves it at 1.0.
            float ratio = 1.0f;
            if (CompressConfig.mode == 1) {
                // 高质量（压缩25%）
                ratio = 0.75f;
            } else if (CompressConfig.mode == 2) {
                // 中等质量（压缩40%）
                ratio = 0.6f;
            } else if (CompressConfig.mode == 3) {
                // 低质量（压缩70%）
                ratio = 0.3f;
            }
            for (GifFrame gf : frameList) {
                Bitmap compressedBmp = BitmapUtils.martixCompress(gf.getBmp(), ratio);
                if (compressedBmp != null) {
                    gf.setBmp(compressedBmp);
                }
            }
        }

        apivGif.setBitmapList(frameList);
        apivGif.resetPlay();
        apivGif.setInterval(getFrameIntervalMs());
        apivGif.startPlay();

        updateInfoDisplay();

        // The frames shown now differ from the last save, so exiting will prompt.
        isSaved = false;
    }

    // 应用剪辑后的帧列表
    private void applyEditedFramesWithSort(boolean isReverseSortMode) {
        // 读取选中索引列表
        List<Integer> selectedIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        // Used after the split screen returns. It works like applyEditedFrames but does not
        // re-sort the global list, and it sets the play-order label from the reported reverse
        // flag. Frames are taken in the order of the selected index list the split screen left,
        // then cropped, rotated and compressed from the decoded bitmaps.
        if (selectedIndexList == null || selectedIndexList.isEmpty()) {
            return;
        }
        // 从总帧列表中获取选中帧（按索引对应）
        List<GifFrame> allFrameList = CustomApp.getInstance().getGifAllFrameItems();
        if (allFrameList == null || allFrameList.isEmpty()) {
            return;
        }

        // 需要处理的帧列表
        List<GifFrame> frameList = new ArrayList<>();
        for (Integer index : selectedIndexList) {
            GifFrame gifFrame = findFrameByIndex(allFrameList, index);
            if (gifFrame != null) {
                frameList.add(gifFrame);
            }
        }
        if (frameList.isEmpty()) {
            return;
        }

        // 更新播放顺序按钮文字
        if (isReverseSortMode) {
            // In reverse mode the button offers forward play; otherwise it offers reverse.
            tvPlaySort.setText(R.string.positive_play);  // 正放
        } else {
            tvPlaySort.setText(R.string.reverse_play);   // 倒放
        }

        // 裁剪
        if (CropConfig.enabled && CropConfig.width > 0 && CropConfig.height > 0) {
            for (GifFrame gf : frameList) {
                Bitmap bmp = BitmapUtils.createBitmap(gf.getBmp(), CropConfig.left,
                        CropConfig.top, CropConfig.width, CropConfig.height);
                if (bmp != null) {
                    gf.setBmp(bmp);
                }
            }
        }
        // 旋转、翻转
        if (RotateConfig.mode != 0) {
            for (GifFrame gf : frameList) {
                Bitmap rotatedBmp = null;
                // 判断旋转模式
                if (RotateConfig.mode == 1) {
                    // 旋转180°
                    rotatedBmp = BitmapRotateUtil.rotate180(gf.getBmp());
                } else if (RotateConfig.mode == 2) {
                    // 顺时针旋转90度图片
                    rotatedBmp = BitmapRotateUtil.rotate90Clockwise(gf.getBmp());
                } else if (RotateConfig.mode == 3) {
                    // 逆时针旋转90°
                    rotatedBmp = BitmapRotateUtil.rotate90CounterClockwise(gf.getBmp());
                } else if (RotateConfig.mode == 4) {
                    // 水平翻转
                    rotatedBmp = BitmapRotateUtil.flipHorizontally(gf.getBmp());
                } else if (RotateConfig.mode == 5) {
                    // 垂直翻转
                    rotatedBmp = BitmapRotateUtil.flipVertically(gf.getBmp());
                }
                if (rotatedBmp != null) {
                    gf.setBmp(rotatedBmp);
                }
            }
        }
        // 质量压缩
        if (CompressConfig.mode != 0) {
            float ratio = 1.0f;
            if (CompressConfig.mode == 1) {
                // 高质量（压缩25%）
                ratio = 0.75f;
            } else if (CompressConfig.mode == 2) {
                // 中等质量（压缩40%）
                ratio = 0.6f;
            } else if (CompressConfig.mode == 3) {
                // 低质量（压缩70%）
                ratio = 0.3f;
            }
            for (GifFrame gf : frameList) {
                Bitmap compressedBmp = BitmapUtils.martixCompress(gf.getBmp(), ratio);
                if (compressedBmp != null) {
                    gf.setBmp(compressedBmp);
                }
            }
        }

        apivGif.setBitmapList(frameList);
        apivGif.resetPlay();
        apivGif.setInterval(getFrameIntervalMs());
        apivGif.startPlay();

        updateInfoDisplay();

        isSaved = false;
    }

    /**
     * Linear scan that returns the first frame whose stored index matches, so building a list of n
     * selected frames takes up to n × n comparisons. The result is a new GifFrame holding the same
     * bitmap and index, which lets callers replace its bitmap without touching the stored list. It
     * returns null for a null or empty list or when no frame matches.
     */
    private GifFrame findFrameByIndex(List<GifFrame> frames, int index) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        for (GifFrame frame : frames) {
            if (frame.getIndex() == index) {
                return new GifFrame(frame.getBmp(), frame.getIndex()); // 返回副本
            }
        }
        return null; // 未找到
    }

    public void gotoLoginPage() {
        // This screen subscribes to the same event, so posting it also finishes this editor.
        EventBus.getDefault().post(new GotoLoginPageEvent());
    }

    public void gotoBuyMembershipPage() {
        Intent it = new Intent(activity, MembershipActivity.class);
        startActivity(it);
    }

    /**
     * Moves one step back. Reaching -1 restores the original frames through resetFrames, which
     * also disables save; otherwise every config is restored from that step's snapshot, including
     * the selected index list, and the frames are rebuilt. For example, with steps [A, B] at index
     * 1, undo applies A at index 0 and shows redo.
     */
    private void undoEdit() {
        if (editConfigStepList.isEmpty()) {
            return;
        }
        // At -1 there is nothing earlier to return to.
        if (currentEditStepIndex < 0) {
            return;
        }

        currentEditStepIndex--;
        if (currentEditStepIndex == -1) {
            ivUndo.setVisibility(View.INVISIBLE);
        }
        ivRedo.setVisibility(View.VISIBLE);

        if (currentEditStepIndex == -1) {
            // 原始状态
            resetFrames();
            return;
        }
        // 当前索引项
        GifSettings config = editConfigStepList.get(currentEditStepIndex);

        CropConfig.enabled = config.isInCropMode();
        CropConfig.height = config.getCropFrameHeight();
        CropConfig.width = config.getCropFrameWidth();
        CropConfig.left = config.getCropFrameLeft();
        CropConfig.top = config.getCropFrameTop();
        RotateConfig.mode = config.getRotateMode();
        SpeedConfig.mode = config.getSpeedMode();
        CompressConfig.mode = config.getImgQualityMode();
        CustomApp.getInstance().setGifSelectedFrameIndexList(config.getGifSelectedFrameIndexList());
        applyEditedFrames();
        isSaved = false;
        tvSave.setEnabled(true);
    }

    /**
     * Moves one step forward and reapplies that snapshot the same way undo does. Redo is hidden on
     * reaching the last step. For example, with two steps at index 0, redo applies step 1 and
     * hides the button.
     */
    private void redoEdit() {
        if (editConfigStepList.isEmpty()) {
            return;
        }
        if (currentEditStepIndex > editConfigStepList.size() - 1) {
            return;
        }
        currentEditStepIndex++;
        if (currentEditStepIndex == editConfigStepList.size() - 1) {
            ivRedo.setVisibility(View.INVISIBLE);
        }
        ivUndo.setVisibility(View.VISIBLE);
        GifSettings config = editConfigStepList.get(currentEditStepIndex);

        CropConfig.enabled = config.isInCropMode();
        CropConfig.height = config.getCropFrameHeight();
        CropConfig.width = config.getCropFrameWidth();
        CropConfig.left = config.getCropFrameLeft();
        CropConfig.top = config.getCropFrameTop();
        RotateConfig.mode = config.getRotateMode();
        SpeedConfig.mode = config.getSpeedMode();
        CompressConfig.mode = config.getImgQualityMode();
        CustomApp.getInstance().setGifSelectedFrameIndexList(config.getGifSelectedFrameIndexList());
        applyEditedFrames();
        isSaved = false;
        tvSave.setEnabled(true);
    }

    /**
     * Snapshots the speed, rotation, quality, crop and selected index list after an edit and makes
     * it the newest step. Any steps after the current index are dropped first, so editing after an
     * undo discards the redo history. For example, with three steps at index 0 the index becomes
     * 1, steps 1 and 2 are cleared and the new one is added, leaving two steps.
     */
    private void recordEditStep() {
        GifSettings config = new GifSettings();
        // Crop fields are written into the snapshot only while crop is on; otherwise they keep
        // whatever GifSettings starts with.
        if (CropConfig.enabled) {
            int left = CropConfig.left;
            int top = CropConfig.top;
            int width = CropConfig.width;
            int height = CropConfig.height;

            config.setInCropMode(true);
            config.setCropFrameLeft(left);
            config.setCropFrameTop(top);
            config.setCropFrameWidth(width);
            config.setCropFrameHeight(height);
        }
        config.setSpeedMode(SpeedConfig.mode);
        config.setRotateMode(RotateConfig.mode);
        config.setImgQualityMode(CompressConfig.mode);
        config.setGifSelectedFrameIndexList(CustomApp.getInstance().getGifSelectedFrameIndexList());

        currentEditStepIndex++; // 索引加1

        // 把index值之后的删除，只允许在前面的上面进行编辑
        if (editConfigStepList.size() >= currentEditStepIndex) {
            editConfigStepList.subList(currentEditStepIndex, editConfigStepList.size()).clear();
        }
        editConfigStepList.add(config);

        if (currentEditStepIndex >= 0) {
            ivUndo.setVisibility(View.VISIBLE);
            // A recorded step is the only thing that enables save, apart from undo and redo.
            tvSave.setEnabled(true);
            if (currentEditStepIndex < editConfigStepList.size() - 1) {
                // 还可以重做
                ivRedo.setVisibility(View.VISIBLE);
            } else {
                ivRedo.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Puts every config back to its default as initData does, sorts the global frames back into
     * decode order, selects them all and plays them. The index returns to -1 and save is disabled.
     * With no decoded frames it returns after resetting the configs and label, leaving the index
     * and save button as they were.
     */
    private void resetFrames() {
        resetCropState();
        RotateConfig.mode = 0;
        SpeedConfig.mode = 1;
        CompressConfig.mode = 0;
        tvPlaySort.setText(R.string.reverse_play);
        List<GifFrame> allFrameList = CustomApp.getInstance().getGifAllFrameItems();
        if (allFrameList == null || allFrameList.isEmpty()) {
            return;
        }
        // 按序号排序
        ListSorter.sortGifFrameItemList(allFrameList);
        updateSelectedFrameIndices(allFrameList);
        apivGif.setBitmapList(allFrameList);
        apivGif.resetPlay();
        apivGif.setInterval(getFrameIntervalMs());
        apivGif.startPlay();

        updateInfoDisplay();

        // 游标复原
        currentEditStepIndex = -1;
        // 不能保存
        tvSave.setEnabled(false);
    }

    /**
     * Turns crop off and zeroes the rectangle so a later apply skips the crop branch.
     */
    private void resetCropState() {
        CropConfig.enabled = false;
        CropConfig.left = 0;
        CropConfig.top = 0;
        CropConfig.width = 0;
        CropConfig.height = 0;
    }

    private void hideUndoRedo() {
        ivUndo.setVisibility(View.INVISIBLE);
        ivRedo.setVisibility(View.INVISIBLE);
    }

    // 当gif文件中所有帧数据已读取到内存中，就需要把索引都记下来
    private void updateSelectedFrameIndices(List<GifFrame> currentFrames) {
        // A null list clears the global selection. An empty list returns without changing it.
        // Otherwise the selection becomes each frame's stored index in list order, so frames whose
        // indices run [2, 1, 0] give the selection [2, 1, 0].
        if (currentFrames == null) {
            // 全部都不选中
            CustomApp.getInstance().setGifSelectedFrameIndexList(null);
            return;
        }
        if (currentFrames.isEmpty()) {
            return;
        }
        List<Integer> selectedIndices = new ArrayList<>();
        for (int i = 0; i < currentFrames.size(); i++) {
            selectedIndices.add(currentFrames.get(i).getIndex());
        }
        // 存储到全局
        CustomApp.getInstance().setGifSelectedFrameIndexList(selectedIndices);
    }

    /**
     * 检查帧文件名是否是从0开始的连续数字
     */
    private boolean isSequentialFrameFiles(File[] files) {
        // Parses each file name as an integer, sorts the numbers and requires them to start at 0
        // and rise by exactly 1. For example, "2", "0", "1" pass; "0", "2" fail; a name such as
        // "0.png" throws NumberFormatException and fails; duplicates fail, since 0 followed by 0
        // is not 0 + 1.
        if (files == null || files.length == 0) {
            return false;
        }

        // 提取数字索引
        List<Integer> indexes = new ArrayList<>();
        try {
            for (File file : files) {
                indexes.add(Integer.parseInt(file.getName()));
            }
        } catch (NumberFormatException e) {
            return false; // 包含非数字文件名
        }

        // 检查连续性
        Collections.sort(indexes);
        if (indexes.get(0) != 0) { // 首帧必须从0开始
            return false;
        }

        for (int i = 1; i < indexes.size(); i++) {
            // Comparing boxed Integer values with != checks identity, not numeric value; the
            // Integer cache makes this match numeric comparison only from -128 to 127.
            if (indexes.get(i) != indexes.get(i - 1) + 1) {
                return false; // 不连续
            }
        }

        return true;
    }
}
