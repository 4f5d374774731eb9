/*
 * Hosts a video trimmer view that is launched for a result, in one of two modes chosen by an
 * intent extra. Full-trim mode returns the trimmed file path and its duration. Time-only mode
 * returns the chosen start and end times, plus an FPS and a quality level. initUI reads the
 * extras, wires the view's callbacks to this activity and loads the video; the view then reports
 * back through onStartTrim, onFinishTrim, onFinishSelect or onCancel. The fps and frameQulity
 * fields are shared by the popup menus, the static accessors and the result intent.
 */
package com.qy.video.features.trim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.qy.video.features.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import databinding.VideoTrimmerBinding;
import listener.TrimVideoListener;
import listener.VideoComputeListener;
import popup.FpsMenu;
import popup.QualityMenu;
import res.R2;

public class VideoTrimmerActivity extends BaseActivity implements TrimVideoListener,VideoComputeListener{
    private ProgressDialog mProgressDialog;
    private VideoTrimmerBinding mBinding;
    private boolean isOnlySelectTime = false;
    /**
     * The default of 10 matches the third FPS menu option, and the quality default of 2 shows as
     * the high label.
     */
    private int fps = 10;
    private int frameQulity = 2;
    public static void openFpsMenu(VideoTrimmerActivity activity) {
        activity.showFpsMenu();
    }

    public static void call(FragmentActivity activity, String videoFilePath, int requestCode) {
        // With a null or empty path nothing is launched, so the caller gets no result for this
        // request code.
        if (!TextUtils.isEmpty(videoFilePath)) {
            Bundle extras = new Bundle();
            extras.putString("video-file-path", videoFilePath);
            Intent intent = new Intent(activity, VideoTrimmerActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    public static void callOnlySelectTime(FragmentActivity activity, String videoFilePath, int requestCode) {
        if (!TextUtils.isEmpty(videoFilePath)) {
            Bundle extras = new Bundle();
            extras.putString("video-file-path", videoFilePath);
            // Only this entry point sets the flag; call omits it, and initUI then defaults to
            // full-trim mode.
            extras.putBoolean("only-select-time",true);
            Intent intent = new Intent(activity, VideoTrimmerActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    public static int getFps(VideoTrimmerActivity activity) {
        return activity.fps;
    }
    /**
     * Both setters return the value they were given and change only the field. Neither refreshes
     * the on-screen FPS or quality label.
     */
    public static int setFps(VideoTrimmerActivity activity,int value) {
        activity.fps = value;
        return value;
    }
    public static VideoTrimmerBinding getBinding(VideoTrimmerActivity activity) {
        return activity.mBinding;
    }
    public static int setFrameQuality(VideoTrimmerActivity activity,int value) {
        activity.frameQulity = value;
        return value;
    }
    public static void refreshQualityText(VideoTrimmerActivity activity) {
         activity.updateQualityText();
    }
    /**
     * The dialog is created once by ProgressDialog.show; later calls reuse it and only replace its
     * message.
     */
    private ProgressDialog showProgress(String content) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this,
                    "", content);
        }
        mProgressDialog.setMessage(content);
        return mProgressDialog;
    }
    private void showFpsMenu(){
    	List<String> opts = new ArrayList<>();
    	opts.add("4 FPS");
        opts.add("8 FPS");
        opts.add("10 FPS");
        opts.add("12 FPS");
        opts.add("16 FPS");
        opts.add("24 FPS");
        FpsMenu menu = new FpsMenu(this,opts);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                		long id) {
                    // The position follows the order of opts. For example, position 4 is "16 FPS"
                    // and sets fps to 16. An unknown position leaves fps unchanged, but the label
                    // is still rewritten.
                    switch(position) {
                    case 0:
                        fps = 4;
                        break;
                    case 1:
                        fps = 8;
                        break;
                    case 2:
                        fps = 10;
                        break;
                    case 3:
                        fps = 12;
                        break;
                    case 4:
                        fps = 16;
                        break;
                    case 5:
                        fps = 24;
                        break;
                    }
            		menu.dismiss();
                    mBinding. fpsText.setText("FPS："+fps);
                }
			});
    	menu.showMenu(mBinding. fpsText);
    	
    }
    private void showQualityMenu(){
    	List<String> opts = new ArrayList<>();
    	opts.add("低");
        opts.add("中");
        opts.add("高");
        opts.add("原始");
        QualityMenu menu = new QualityMenu(this,opts);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                		long id) {
                    // Positions 0 to 3 map directly to quality levels 0 to 3, in the same order as
                    // the labels.
                    switch(position) {
                    case 0:
                        frameQulity = 0;
                        break;
                    case 1:
                        frameQulity = 1;
                        break;
                    case 2:
                        frameQulity = 2;
                        break;
                    case 3:
                        frameQulity = 3;
                        break;
                    }
                    updateQualityText();
            		menu.dismiss();
                }
			});
    	menu.showMenu(mBinding. qualityText);
    	
    }
    private void updateQualityText(){
    	// A level outside 0 to 3 leaves the label unchanged.
    	switch (frameQulity) {
        case 0:
            mBinding. qualityText.setText("画质：低");
            break;
        case 1:
            mBinding. qualityText.setText("画质：中");
            break;
        case 2:
            mBinding. qualityText.setText("画质：高");
            break;
        case 3:
            mBinding. qualityText.setText("画质：原始");
            break;
        }
    }
    @Override
    public void initUI() {
        // mBinding is assigned here, and onPause, onDestroy and onCancel use it without a null
        // check.
        mBinding = (VideoTrimmerBinding) DataBindingUtil.setContentView(this,R2.layout.activity_video_trimmer);
        String path = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("video-file-path");
            // If the flag is missing, the activity runs in full-trim mode.
            isOnlySelectTime = extras.getBoolean("only-select-time",false);
        }
        // If the layout has no trimmerView, no listeners are wired and no video is loaded.
        if (mBinding. trimmerView != null) {
            mBinding. trimmerView.setOnTrimVideoListener(this);
            if(isOnlySelectTime){
            	// Only time-only mode registers the compute listener and shows the settings row.
            	// The quality label is hidden, so FPS is the only setting the user can change
            	// here.
            	mBinding. trimmerView.setOnVideoComputeListener(this);
            	mBinding. trimmerView.setOnlySelectTime(true);
            	mBinding. settingsLayout.setVisibility(View.VISIBLE);
            	mBinding. fpsText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openFpsMenu(VideoTrimmerActivity.this);
					}
				});
                mBinding. fpsText.setText("FPS："+fps);
            	mBinding. qualityText.setVisibility(View.GONE);
            }
            mBinding. trimmerView.initVideoByURI(Uri.parse(path));
        }
    }

    @Override
    public void onCancel() {
        mBinding. trimmerView.onDestroy();
        finish();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed so it does not outlive the activity's window.
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
    	super.onDestroy();
        mBinding. trimmerView.onDestroy();
    }

    @Override
    public void onFinishSelect(final long start,final long endMs) {
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
        // The caller must read these exact keys, including "qulity" as spelled. fps and the
        // quality level hold the last menu choice, or 10 and 2 if the user never changed them.
        Intent data = new Intent();
        data.putExtra("start-time", start);
        data.putExtra("end-time", endMs);
        data.putExtra("fps", fps);
        data.putExtra("qulity", frameQulity);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFinishTrim(final String url,final long duration) {
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
        	mProgressDialog.dismiss();
        }
        // This is the result for full-trim mode: the output path and its duration in milliseconds.
        Intent data = new Intent();
        data.putExtra("video-file-path", url);
        data.putExtra("duration-ms", duration);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the activity is in the background, and the view's restore flag is
        // set before it returns.
        mBinding. trimmerView.onVideoPause();
        mBinding. trimmerView.setRestoreState(true);
    }

    @Override
    public void onResume() {
        super.onResume();
	}

	@Override
    public void onStartTrim() {
        // The message comes from a string resource. The same dialog stays up until a finish
        // callback or onDestroy dismisses it.
        showProgress(getResources().getString(R2.string.trimming)).show();
    }
}
