/*
 * Shows a crop screen for a GIF. The selected frames come from the app-wide frame list and play in
 * an AutoPlayImageView laid over a CropImageView, which loads the GIF file itself, so the user
 * draws a crop box over a moving preview. onCreate restores any saved crop rect and source URI,
 * then setupViews binds views and listeners before initData reads the intent and starts both
 * views. Tapping a ratio button or lifting a finger on the crop view enables Apply. Apply returns
 * the box as top, left, width and height extras with RESULT_OK on the launching intent.
 */
package com.mx.brivotor.module.gif.view;

import android.app.Activity;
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

import app.util.BitmapRotateUtil;

import com.mx.velvirex.CropImageView;
import com.mx.velvirex.CropImageView.CropMode;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;

import gif.GifFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.LoadCallback;

import config.RotateConfig;

public class GifCropActivity extends BaseActivity {
    private AutoPlayImageView apivGif;
    /**
     * Lets the anonymous listeners and the static helpers reach this instance; it is set in
     * onCreate before any listener can fire.
     */
    private GifCropActivity activity;
    private ImageButton ibClose;
    private TextView tvApply;
    private TextView tvFit;
    private TextView tvFree;
    private TextView tvSquare;
    private TextView tv3To4;
    private TextView tv4To3;
    private TextView tv9To16;
    private TextView tv16To9;
    private CropImageView cropView;
    /**
     * Crop box restored from a saved state; it stays null on a fresh launch and is passed to
     * initialFrameRect when the crop view loads.
     */
    private RectF frameRect = null;
    private final String KEY_FRAME_RECT     = "FrameRect";
    private final String KEY_SOURCE_URI     = "SourceUri";
    private Uri sourceUri    = null;
    private String gifFilePath;
    private long intervalMs;
    /**
     * Crop box from the caller's intent. These stay 0 unless both the width and height extras are
     * present, and loadCallback applies them only when width and height are both above 0.
     */
    private int cropFrameLeft = 0;
    private int cropFrameTop = 0;
    private int cropFrameWidth = 0;
    private int cropFrameHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gif_crop);

        activity = this;

        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote under the same keys; sourceUri is
            // overwritten regardless in initData from the path extra.
            frameRect = savedInstanceState.getParcelable(KEY_FRAME_RECT);
            sourceUri = savedInstanceState.getParcelable(KEY_SOURCE_URI);
        }

        // setupViews must run first, because initData dereferences apivGif and cropView, which
        // bindViews assigns.
        setupViews();
        initData();
    }

    private void initData() {
        gifFilePath = getIntent().getStringExtra("path");
        intervalMs = getIntent().getLongExtra("intervalMs", 0);
        // Left and top are read only when both size extras exist, so a caller that passes only a
        // position keeps the zero box that loadCallback ignores.
        if(getIntent().hasExtra("width") && getIntent().hasExtra("height")){
            cropFrameWidth = getIntent().getIntExtra("width", 0);
            cropFrameHeight = getIntent().getIntExtra("height", 0);
            cropFrameTop = getIntent().getIntExtra("top", 0);
            cropFrameLeft = getIntent().getIntExtra("left", 0);
        }
        // Uri.fromFile builds a file URI from the path, so the crop view loads the whole GIF file
        // rather than the selected frames.
        sourceUri = Uri.fromFile(new File(gifFilePath));

        // Any early return below means the preview is never started and the crop view is never
        // loaded, so loadCallback never runs and the crop box from the intent is not applied.
        List<Integer> indexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if(indexList == null || indexList.isEmpty()){
            return;
        }

        List<GifFrame> allFrameItems = CustomApp.getInstance().getGifAllFrameItems();
        if(allFrameItems == null || allFrameItems.isEmpty()){
            return;
        }

        List<GifFrame> selectedFrameItems = new ArrayList<>();
        // Frames keep the order of indexList, and indices with no matching frame are skipped; for
        // example, indices [0, 5] over frames 0 to 3 give a single frame.
        for(Integer index : indexList){
            GifFrame curFrame = findFrameByIndex(allFrameItems, index);
            if(curFrame == null){
                continue;
            }

            selectedFrameItems.add(curFrame);
        }

        if(selectedFrameItems.isEmpty()){
            return;
        }

        //旋转
        if(RotateConfig.mode != 0){
            for(GifFrame item : selectedFrameItems){
                Bitmap bitmap = null;

                if(RotateConfig.mode == 1){
                    bitmap = BitmapRotateUtil.rotate180(item.getBmp());
                } else if(RotateConfig.mode == 2){
                    bitmap = BitmapRotateUtil.rotate90Clockwise(item.getBmp());
                } else if(RotateConfig.mode == 3){
                    bitmap = BitmapRotateUtil.rotate90CounterClockwise(item.getBmp());
                } else if(RotateConfig.mode == 4){
                    bitmap = BitmapRotateUtil.flipHorizontally(item.getBmp());
                } else if(RotateConfig.mode == 5){
                    bitmap = BitmapRotateUtil.flipVertically(item.getBmp());
                }

                if(bitmap != null){
                    item.setBmp(bitmap);
                }
            }
        }



        apivGif.setBitmapList(selectedFrameItems);
        apivGif.setInterval(intervalMs);
        apivGif.startPlay();
        apivGif.setVisibility(View.VISIBLE);

        // The loaded image sets the crop view's measured size, which loadCallback copies to the
        // preview once loading succeeds.
        cropView.load(sourceUri)
                .initialFrameRect(frameRect)
                .useThumbnail(false)
                .execute(loadCallback);
    }

    /**
     * Linear search that returns a new GifFrame sharing the matching frame's bitmap and index. It
     * returns null when the list is null or empty or holds no frame with that index, and the first
     * match wins if indices repeat.
     */
    private GifFrame findFrameByIndex(List<GifFrame> allGifFrameItems, int index){
        if(allGifFrameItems == null || allGifFrameItems.isEmpty()){
            return null;
        }

        for(GifFrame item : allGifFrameItems){
            if(item.getIndex() == index){
                return new GifFrame(item.getBmp(), item.getIndex());
            }
        }

        return null;
    }

    private void bindViews() {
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

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.black)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();

        bindViews();
        bindListeners();

        // Starts in free mode with Apply disabled; Apply is enabled only after a ratio button tap
        // or a finger lift on the crop view.
        cropView.setCropMode(CropMode.FREE);
        tvApply.setEnabled(false);
    }


    private void bindListeners() {
        // Every listener goes through the static helpers using the stored activity reference.
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(activity);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyClick(activity);
            }
        });

        tvFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.FIT_IMAGE);
            }
        });

        tvFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.FREE);
            }
        });


        tvSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.SQUARE);
            }
        });

        tv3To4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.RATIO_3_4);
            }
        });

        tv4To3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.RATIO_4_3);
            }
        });

        tv9To16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.RATIO_9_16);
            }
        });

        tv16To9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplyButton(activity).setEnabled(true);
                getCropView(activity).setCropMode(CropMode.RATIO_16_9);
            }
        });

        // Any gesture that ends on the crop view counts as a change and enables Apply.
        cropView.setOnUpListener(new CropImageView.OnMotionUpListener() {
            @Override
            public void onMotionEventUp() {
                getApplyButton(activity).setEnabled(true);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the crop view's actual crop rect and its source URI so that onCreate can restore
        // them after recreation.
        outState.putParcelable(KEY_FRAME_RECT, cropView.getActualCropRect());
        outState.putParcelable(KEY_SOURCE_URI, cropView.getSourceUri());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key events are consumed; only Back does anything,
        // closing the page without setting a result.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:{
                exitCropPage();
            }break;
            default:
        }

        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so Apply and close both use the same exit animation.
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }

    public static void onCloseClick(GifCropActivity activity){
        activity.exitCropPage();
    }

    public static void onApplyClick(GifCropActivity activity){
        activity.returnCropResult();
    }

    public static CropImageView getCropView(GifCropActivity activity){
        return activity.cropView;
    }

    public static TextView getApplyButton(GifCropActivity activity){
        return activity.tvApply;
    }

    public static AutoPlayImageView getGifPreview(GifCropActivity activity){
        return activity.apivGif;
    }

    public static int getCropFrameWidth(GifCropActivity activity){
        return activity.cropFrameWidth;
    }

    public static int getCropFrameHeight(GifCropActivity activity){
        return activity.cropFrameHeight;
    }

    public static int getCropFrameLeft(GifCropActivity activity){
        return activity.cropFrameLeft;
    }

    public static int getCropFrameTop(GifCropActivity activity){
        return activity.cropFrameTop;
    }

    private void returnCropResult(){
        // The int casts truncate the float edges, and width and height are differences of those
        // truncated edges; for example, left 10.7 and right 110.2 give left 10 and width 100.
        RectF rect = cropView.getActualCropRect();

        int top = (int) rect.top;
        int left = (int) rect.left;
        int right = (int)rect.right;
        int bottom = (int)rect.bottom;

        // Results are written into the launching intent itself, so its original extras, such as
        // path and intervalMs, are returned as well.
        Intent dataIntent = getIntent();
        dataIntent.putExtra("top", top);
        dataIntent.putExtra("left", left);
        dataIntent.putExtra("width", right - left);
        dataIntent.putExtra("height", bottom - top);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }

    private void exitCropPage(){
        finish();
    }

    public void gotoBuyMembershipPage(){
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // Sizes the preview to the crop view's measured size and copies its scale type so the
            // playing frames line up with the image under the crop box.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getGifPreview(activity).getLayoutParams();
            params.width = getCropView(activity).getMeasuredWidth();
            params.height = getCropView(activity).getMeasuredHeight();
            getGifPreview(activity).setScaleType(getCropView(activity).getScaleType());
            getGifPreview(activity).setLayoutParams(params);
            getGifPreview(activity).setVisibility(View.VISIBLE);

            // Reapplies the caller's earlier crop box only when both of its sizes are positive.
            if(getCropFrameWidth(activity) > 0 && getCropFrameHeight(activity) > 0){
                getCropView(activity).setCropRect(getCropFrameLeft(activity), getCropFrameTop(activity),  getCropFrameWidth(activity), getCropFrameHeight(activity), 400);
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

}
