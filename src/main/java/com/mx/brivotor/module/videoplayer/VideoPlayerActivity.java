/*
 * Plays a local video file that arrives in the intent as a LocalPicVo under the "pic" extra, using
 * the Exo2 play manager inside a CustomGSYVideoPlayer. onCreate sizes a status-bar placeholder
 * view to the real status-bar height, then setupPlayer configures the player and starts playback.
 * The fullscreen button, the back button and the system back key share the orientation handling:
 * switching to landscape collapses the placeholder to zero height and switching back restores it.
 * The lifecycle callbacks pause and resume the player, then release all GSY videos and the
 * orientation listener.
 */
package com.mx.brivotor.module.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class VideoPlayerActivity extends Activity {

    public VideoPlayerActivity activity;
    public CustomGSYVideoPlayer videoPlayer;

    public View viewStatusBar;
    public ImmersionBar immersionBar;
    /**
     * Status-bar height in pixels, read once in onCreate and reapplied to the placeholder whenever
     * the player leaves landscape.
     */
    public int statusBarH;

    public OrientationUtils orientationUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = this;

        viewStatusBar = findViewById(R.id.toolbar);
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).init();

        statusBarH = ImmersionBar.getStatusBarHeight(activity);
        // The placeholder takes the status-bar height so that the content starts below the bar;
        // this runs before the first layout pass.
        viewStatusBar.getLayoutParams().height = statusBarH;

        setupPlayer();
    }

    private void setupPlayer() {
        LocalPicVo videoVo = getIntent().getParcelableExtra("pic");
        // Without the extra the player is never set up, and videoPlayer and orientationUtils stay
        // null, which is why the back and lifecycle methods check both for null.
        if (videoVo == null) return;

        // The play manager is a global factory setting, so it is chosen before setUp to make this
        // player use the Exo2 backend.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        videoPlayer = findViewById(R.id.video_player);

        // The file path becomes a file URI string because setUp takes the source as a string.
        Uri uri = Uri.fromFile(new File(videoVo.getPicPath()));
        String videoName = videoVo.getPicName();
        if (videoName == null) {
            // A missing name falls back to a fixed title, so the title view made visible below
            // never shows null.
            videoName = "视频";
        }
        videoPlayer.setUp(uri.toString(), true, videoName);

        //非全屏情况下的图片
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                // After resolveByClick toggles the orientation, a getIsLand value of 1 collapses
                // the placeholder to zero height, and any other value restores the saved
                // status-bar height.
                if (orientationUtils.getIsLand() == 1) {
                    getViewStatusBar(activity).getLayoutParams().height = 0;
                } else {
                    getViewStatusBar(activity).getLayoutParams().height = getStatusBarH(activity);
                }
            }
        });


        videoPlayer.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });

        videoPlayer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Playback is started only after the thumbnail, buttons and listeners are all in place.
        videoPlayer.startPlayLogic();

    }

    @Override
    public void onBackPressed() {
        // While the screen is landscape, back is routed through the fullscreen button, so it gets the
        // same rotation and placeholder handling as a tap.
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Going through performClick runs the same listener as a tap, so the placeholder
            // height is updated along with the rotation.
            videoPlayer.getFullscreenButton().performClick();
        } else {
            if (videoPlayer != null) videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing all videos stops playback in the shared GSY manager, not only in this view.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }


    /**
     * These static accessors read the fields of the given activity; the fullscreen listener
     * reaches the placeholder and its height through them, via the activity field.
     */
    public static OrientationUtils getOrientationUtils(VideoPlayerActivity activity) {
        return activity.orientationUtils;
    }

    public static View getViewStatusBar(VideoPlayerActivity activity) {
        return activity.viewStatusBar;
    }

    public static int getStatusBarH(VideoPlayerActivity activity) {
        return activity.statusBarH;
    }

}
