/*
 * Lets the user choose a crop rectangle for a GIF. The file in the "path" extra loads into a
 * CropImageView, while the selected frames, which CustomApp holds for the whole app, play in an
 * AutoPlayImageView sized to match it. initData picks the selected frames out of the full frame
 * list and applies the global RotateConfig transform to each copy. It then starts playback and
 * loads the image, and loadCallback sizes the player and restores any rectangle the caller passed
 * in. Choosing a ratio, or lifting a finger on the crop view, enables Apply, which returns the
 * rectangle as top, left, width and height extras.
 */
package com.mx.brivotor.moudle.gif.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.velvirex.CropImageView;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bf.GifFrameItem;
import cf.RotateConfig;
import de.LoadCallback;
import uh.BitmapRotateUtils;

public class GifCropActivity extends BaseActivity {

    // ================= 成员变量（按用途分组，经典写法） =================
    public GifCropActivity activity;

    // 控件
    public ImageButton ibClose;
    public TextView tvApply;
    public TextView tvFit;
    public TextView tvFree;
    public TextView tvSquare;
    public TextView tv3To4;
    public TextView tv4To3;
    public TextView tv9To16;
    public TextView tv16To9;
    public AutoPlayImageView apivGif;
    public CropImageView cropView;

    /**
     * Null on a first launch; onCreate fills it from saved state, and initData passes it to
     * initialFrameRect when the image loads.
     */
    public RectF frameRect = null;
    public Uri sourceUri = null;
    public String gifFilePath;
    /**
     * Frame delay handed to the player; 0 when the caller sends no "intervalMs" extra.
     */
    public long intervalMs;
    /**
     * The caller's earlier rectangle, in the same top/left/width/height form that applyCrop
     * returns; loadCallback applies it only when width and height are both positive.
     */
    public int cropFrameWidth;
    public int cropFrameHeight;
    public int cropFrameTop;
    public int cropFrameLeft;

    public final String KEY_FRAME_RECT = "FrameRect";
    public final String KEY_SOURCE_URI = "SourceUri";

    // ================= 生命周期 =================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_crop);
        activity = this;

        // Null on a first launch; after recreation it brings back the rectangle and URI stored in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            frameRect = savedInstanceState.getParcelable(KEY_FRAME_RECT);
            sourceUri = savedInstanceState.getParcelable(KEY_SOURCE_URI);
        }

        // setupUi looks up the views that initData writes to, so it must run first.
        setupUi();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that a recreated screen reloads with the same rectangle through
        // initialFrameRect.
        outState.putParcelable(KEY_FRAME_RECT, cropView.getActualCropRect());
        outState.putParcelable(KEY_SOURCE_URI, cropView.getSourceUri());
    }

    // 初始化数据
    private void initData() {
        gifFilePath = getIntent().getStringExtra("path");
        intervalMs = getIntent().getLongExtra("intervalMs", 0);
        // Top and left are read only together with width and height, so a caller that sends only
        // some of these leaves all four at 0, and loadCallback then skips restoring.
        if (getIntent().hasExtra("width") && getIntent().hasExtra("height")) {
            this.cropFrameWidth = getIntent().getIntExtra("width", 0);
            this.cropFrameHeight = getIntent().getIntExtra("height", 0);
            this.cropFrameTop = getIntent().getIntExtra("top", 0);
            this.cropFrameLeft = getIntent().getIntExtra("left", 0);
        }
        // A missing "path" extra gives null here, and new File(null) throws a
        // NullPointerException.
        sourceUri = Uri.fromFile(new File(gifFilePath));

        // Both lists come from the application object; a null or empty list returns early, before
        // playback starts or the crop view loads.
        List<Integer> selectedFrameIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if (selectedFrameIndexList == null || selectedFrameIndexList.isEmpty()) {
            return;
        }
        List<GifFrameItem> allFrameList = CustomApp.getInstance().getGifAllFrameItems();
        if (allFrameList == null || allFrameList.isEmpty()) {
            return;
        }

        // 获取当前所有选中的gif帧
        List<GifFrameItem> frameItemList = new ArrayList<>();
        // Frames keep the order of the selected index list, not the order of the full list, and an
        // index with no matching frame is dropped; for selected [4, 1] over frames 0 to 5, the
        // player shows frame 4 and then frame 1.
        for (int itemIndex : selectedFrameIndexList) {
            GifFrameItem pickedItem = findFrameByIndex(allFrameList, itemIndex);
            if (pickedItem == null) {
                continue;
            }
            frameItemList.add(pickedItem);
        }
        if (frameItemList.isEmpty()) {
            return;
        }

        // Mode 0 leaves frames as they are, modes 1 to 5 each apply one transform, and any other
        // value changes nothing; the items are new GifFrameItem objects from findFrameByIndex, so
        // setBmp replaces the copy's bitmap, not the one held by the shared list's item.
        if (RotateConfig.mode != 0) {
            // 处理待预览的帧列表
            for (GifFrameItem item : frameItemList) {
                Bitmap new_bitmap = null;

                if (RotateConfig.mode == 1) {
                    // 180度
                    new_bitmap = BitmapRotateUtils.rotate180(item.getBmp());
                }
                else if (RotateConfig.mode == 2) {
                    // 顺时针
                    new_bitmap = BitmapRotateUtils.rotate90Clockwise(item.getBmp());
                }
                else if (RotateConfig.mode == 3) {
                    // 逆时针
                    new_bitmap = BitmapRotateUtils.rotate90CounterClockwise(item.getBmp());
                }
                else if (RotateConfig.mode == 4) {
                    // 水平翻转
                    new_bitmap = BitmapRotateUtils.flipHorizontally(item.getBmp());
                }
                else if (RotateConfig.mode == 5) {
                    // 垂直翻转
                    new_bitmap = BitmapRotateUtils.flipVertically(item.getBmp());
                }

                // A null result keeps the original bitmap for that frame.
                if (new_bitmap != null) {
                    item.setBmp(new_bitmap);
                }
            }
        }

        // Playback starts here with the player's layout size; loadCallback later resizes it to the
        // crop view's measured size.
        apivGif.setBitmapList(frameItemList);
        apivGif.setInterval(intervalMs);
        apivGif.startPlay();
        apivGif.setVisibility(View.VISIBLE);

        // 加载原图并恢复之前的裁剪框
        cropView.load(sourceUri).initialFrameRect(frameRect).useThumbnail(false).execute(loadCallback);
    }

    // 查询指定索引的帧
    private GifFrameItem findFrameByIndex(List<GifFrameItem> allFrameList, int index) {
        // Linear search in which the first item with the index wins; it returns a new item
        // wrapping the same bitmap, or null when none matches.
        if (allFrameList == null || allFrameList.isEmpty()) {
            return null;
        }
        for (GifFrameItem item : allFrameList) {
            if (item.getIndex() == index) {
                return new GifFrameItem(item.getBmp(), item.getIndex());
            }
        }
        return null;
    }

    private void initViews() {
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        tvFit = (TextView) findViewById(R.id.tv_fit);
        tvFree = (TextView) findViewById(R.id.tv_free);
        tvSquare = (TextView) findViewById(R.id.tv_1_1);
        tv3To4 = (TextView) findViewById(R.id.tv_3_4);
        tv4To3 = (TextView) findViewById(R.id.tv_4_3);
        tv9To16 = (TextView) findViewById(R.id.tv_9_16);
        tv16To9 = (TextView) findViewById(R.id.tv_16_9);
        apivGif = (AutoPlayImageView) findViewById(R.id.apiv_gif);
        cropView = (CropImageView) findViewById(R.id.civ);
    }

    // ================= UI 初始化与监听 =================
    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();

        initViews();

        bindListeners();

        // FREE is the starting mode, and Apply stays disabled until a ratio button is tapped or a
        // finger lifts on the crop view.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        tvApply.setEnabled(false);
    }

    /**
     * Passed to cropView.load in initData; onSuccess copies the crop view's measured size and
     * scale type to the player so both cover the same area.
     */
    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // 原图 / 缩略图加载完成
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) apivGif.getLayoutParams();
            params.width = cropView.getMeasuredWidth();
            params.height = cropView.getMeasuredHeight();
            apivGif.setScaleType(cropView.getScaleType());
            apivGif.setLayoutParams(params);

            apivGif.setVisibility(View.VISIBLE);

            // Only a rectangle with positive width and height from the intent is restored; the
            // fourth value is passed as a height, matching the form applyCrop returns.
            if (cropFrameWidth > 0 && cropFrameHeight > 0) {
                cropView.setCropRect(
                        cropFrameLeft,
                        cropFrameTop,
                        cropFrameWidth,
                        cropFrameHeight,
                        400
                );
            }
        }

        @Override
        public void onError(Throwable e) {
            // 保持静默
        }
    };

    // ================= 监听事件 =================
    private void bindListeners() {
        // Each ratio button below enables Apply and then switches the crop mode.
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifCropActivity.this.cancelCrop();
            }
        });

        //点击应用裁剪区域
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifCropActivity.this.applyCrop();
            }
        });

        tvFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            }
        });

        tvFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.FREE);
            }
        });

        tvSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
            }
        });

        tv3To4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
            }
        });

        tv4To3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
            }
        });

        tv9To16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
            }
        });

        tv16To9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvApply.setEnabled(true);
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
            }
        });

        // Lifting a finger on the crop view also counts as a change and enables Apply.
        cropView.setOnUpListener(new CropImageView.OnMotionUpListener() {
            @Override
            public void onMotionEventUp() {
                tvApply.setEnabled(true);
            }
        });
    }

    //将裁剪区域返回给调用方
    private void applyCrop(){
        // Edges are cut to int before subtracting, so width and height come from the cut values:
        // left 10.7 and right 110.2 give left 10 and width 100.
        RectF uri = cropView.getActualCropRect();
        int x1 = (int) uri.left;
        int y1 = (int) uri.top;
        int x2 = (int) uri.right;
        int y2 = (int) uri.bottom;
        // The result goes back on the launching intent itself, so its original extras such as
        // "path" travel back too, and top/left/width/height overwrite the values initData read.
        Intent intent = this.getIntent();
        intent.putExtra("top", y1);
        intent.putExtra("left", x1);
        intent.putExtra("width", x2 - x1);
        intent.putExtra("height", y2 - y1);
        setResult(RESULT_OK, intent);
        finish();
    }

    //取消裁剪
    private void cancelCrop(){
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed: Back cancels the crop and any other key does nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                cancelCrop();
                break;
            }

            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Apply, the close button and Back all end in finish, so each of them uses this slide-down
        // exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }

    public void gotoBuyMembershipPage() {
        // Opens the membership screen on top of this one without finishing it.
        Intent intent = new Intent(activity, MembershipActivity.class);
        activity.startActivity(intent);
    }

}
