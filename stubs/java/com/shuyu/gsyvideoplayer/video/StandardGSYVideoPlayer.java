package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's standard player (not served on Maven Central): a view that plays
 * one source through android.media.MediaPlayer onto a TextureView.
 *
 * It inflates getLayoutId() into itself and looks up these ids there: surface_container (where
 * the video is drawn), thumb (holds the cover view), start (play/pause), title, back and
 * fullscreen. A subclass that returns its own layout must hold the same ids.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPARING = 1;
    private static final int CURRENT_STATE_PAUSE = 5;
    private static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected View mStartButton;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    private ViewGroup thumbContainer;
    private TextView titleView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean touchWidget;
    private GSYStateUiListener stateUiListener;
    private VideoAllCallBack videoAllCallBack;
    private float downX;
    private int downPosition;
    private boolean seeking;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * The fullFlag argument is ignored in this stub, which builds the same player as the
     * one-argument constructor; in GSYVideoPlayer this constructor builds the player used for
     * full-screen playback.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        ViewGroup surfaceContainer = findViewById(R.id.surface_container);
        thumbContainer = findViewById(R.id.thumb);
        mStartButton = findViewById(R.id.start);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        fullscreenButton = findViewById(R.id.fullscreen);

        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        });
        updateStartImage();
    }

    public int getLayoutId() {
        return R.layout.gsy_video_layout_standard;
    }

    /** Shows play or pause on the start button for the current state. */
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /**
     * cacheWithPlay is ignored in this stub, which only streams the url through MediaPlayer and
     * never caches it; in GSYVideoPlayer a true flag caches the video to disk while it plays.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        this.stateUiListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        // The callback is only stored and never called in this stub, whose VideoAllCallBack
        // declares no methods; GSYVideoPlayer reports events such as preparing, prepared and
        // auto-completion through it.
        this.videoAllCallBack = callBack;
    }

    /** With touch on, a horizontal drag over the video seeks by the dragged share of its length. */
    public void setIsTouchWiget(boolean touchWidget) {
        // In this stub touch only seeks by a horizontal drag; in GSYVideoPlayer touch also lets a
        // vertical drag change volume or brightness.
        this.touchWidget = touchWidget;
    }

    /** Starts playing the source given to setUp from its beginning. */
    public void startPlayLogic() {
        releasePlayer();
        GSYVideoManager.track(this);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                thumbContainer.setVisibility(View.GONE);
                setState(CURRENT_STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                thumbContainer.setVisibility(View.VISIBLE);
                setState(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(CURRENT_STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surface != null) {
                player.setSurface(surface);
            }
            setState(CURRENT_STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback and frees the MediaPlayer; GSYVideoManager.releaseAllVideos calls it. */
    public void release() {
        releasePlayer();
        thumbContainer.setVisibility(View.VISIBLE);
        setState(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void onStartClicked() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPARING && url != null) {
            startPlayLogic();
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean seekable = mediaPlayer != null
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE);
        if (!touchWidget || !seekable || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = mediaPlayer.getCurrentPosition();
                seeking = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    seeking = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    int duration = mediaPlayer.getDuration();
                    int target = downPosition + (int) ((event.getX() - downX) / getWidth() * duration);
                    mediaPlayer.seekTo(Math.max(0, Math.min(duration, target)));
                }
                seeking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
