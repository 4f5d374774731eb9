/*
 * Lets the user pick a stretch of one video with two seek bars, preview it, and then either report
 * the chosen times or copy that stretch into a new MP4. initVideoByURI must run first: it reads
 * the duration, sets both bar ranges and the default stretch, and starts a background thumbnail
 * fetch whose bitmaps are posted to the main thread. The bar listeners, the playback watcher and
 * finish all share startMs and endMs, and the bar listener clamps each end against the other.
 * Finish either calls VideoComputeListener.onFinishSelect or runs trim on a worker thread, then
 * posts the path or a cancel back through the main-thread handler.
 */
package com.qy.video.features.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;

import java.io.File;
import java.nio.ByteBuffer;

import callback.ThumbCallback;
import fendeza.FendeZaAdapter;
import fendeza.VideoThumbHelper;
import listener.TrimVideoListener;
import listener.VideoComputeListener;
import util.TimeUtils;

/**
 * Plays a video over a strip of its frames, with a start and an end bar for the stretch to keep.
 * Finish either hands back the chosen times (only-select-time mode) or writes the stretch to a new
 * file; cancel gives up.
 */
public class VideoTrimmerView extends FrameLayout {
    /**
     * Number of thumbnails requested; the width passed for each is VideoThumbHelper.screenWidth /
     * THUMB_COUNT.
     */
    private static final int THUMB_COUNT = 10;
    /** The shortest stretch that can be chosen. */
    private static final long MIN_SPAN_MS = 100;
    /** The stretch chosen when a video opens: the whole video, up to this long. */
    private static final long DEFAULT_SPAN_MS = 10000;

    private final VideoView videoView;
    private final SeekBar sbStart;
    private final SeekBar sbEnd;
    private final TextView tvStartTime;
    private final TextView tvEndTime;
    private final FendeZaAdapter thumbAdapter;
    /**
     * Thumbnail bitmaps and trim results are posted through this main-looper handler so views are
     * touched on the UI thread, and onDestroy clears everything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TrimVideoListener trimVideoListener;
    private VideoComputeListener videoComputeListener;
    /**
     * When true, finish only reports startMs and endMs, and no file is written.
     */
    private boolean onlySelectTime;
    private boolean restoreState;
    /**
     * Set by onDestroy so that thumbnail bitmaps arriving afterwards are dropped.
     */
    private boolean destroyed;
    private Uri videoUri;
    /**
     * Video length in milliseconds, or 0 if it couldn't be read; it is also the max of both seek
     * bars, whose progress is in milliseconds.
     */
    private long durationMs;
    /**
     * The chosen stretch in milliseconds, read by playback, the watcher and finish.
     */
    private long startMs;
    private long endMs;

    /** Stops playback at the end of the chosen stretch. */
    private final Runnable playbackWatcher = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once playback has been paused some other way, so the loop ends on
            // its own.
            if (videoView.isPlaying()) {
                // Polled every 100 ms, so playback can run up to about that much past endMs before
                // it pauses and rewinds to startMs.
                if (videoView.getCurrentPosition() >= endMs) {
                    videoView.pause();
                    videoView.seekTo((int) startMs);
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        }
    };

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, lays the thumbnails out in a horizontal row, and wires
     * the taps and bars; no video is loaded until initVideoByURI.
     */
    public VideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        videoView = findViewById(R.id.video_view);
        sbStart = findViewById(R.id.sb_start);
        sbEnd = findViewById(R.id.sb_end);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        RecyclerView rvThumbs = findViewById(R.id.rv_thumbs);
        rvThumbs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new FendeZaAdapter(context);
        rvThumbs.setAdapter(thumbAdapter);

        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        sbStart.setOnSeekBarChangeListener(new BarListener(true));
        sbEnd.setOnSeekBarChangeListener(new BarListener(false));
        // Cancel only reaches a listener if one was set; otherwise the tap does nothing.
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimVideoListener != null) {
                    trimVideoListener.onCancel();
                }
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });
    }

    public void setOnTrimVideoListener(TrimVideoListener listener) {
        this.trimVideoListener = listener;
    }

    public void setOnVideoComputeListener(VideoComputeListener listener) {
        this.videoComputeListener = listener;
    }

    public void setOnlySelectTime(boolean onlySelectTime) {
        this.onlySelectTime = onlySelectTime;
    }

    /** When set, the video goes back to the start of the stretch once the screen is back in focus. */
    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    /**
     * Example: a 25000 ms video gets a bar max of 25000, start 0 and end 10000; a 4000 ms video
     * gets end 4000, the whole clip.
     */
    public void initVideoByURI(Uri uri) {
        videoUri = uri;
        durationMs = readDurationMs(uri);
        startMs = 0;
        endMs = Math.min(durationMs, DEFAULT_SPAN_MS);
        sbStart.setMax((int) durationMs);
        sbEnd.setMax((int) durationMs);
        sbStart.setProgress((int) startMs);
        sbEnd.setProgress((int) endMs);
        showTimes();
        videoView.setVideoURI(uri);

        // Asks VideoThumbHelper for THUMB_COUNT frames between 0 and durationMs at the closest
        // sync frame, passing a width of screenWidth / THUMB_COUNT.
        VideoThumbHelper.shootVideoThumbInBackground(getContext(), VideoThumbHelper.screenWidth / THUMB_COUNT, uri,
                THUMB_COUNT, 0, durationMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 2,
                new ThumbCallback<Bitmap, Integer>() {
                    @Override
                    public void onSingleCallback(final Bitmap bitmap, Integer interval) {
                        // Null frames are skipped, so the strip can end up with fewer than
                        // THUMB_COUNT images.
                        if (bitmap == null) {
                            return;
                        }
                        // The adapter is updated on the main looper, and only while the view
                        // hasn't been destroyed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    thumbAdapter.addBitmaps(bitmap);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Also drops any pending watcher run so it can't fire after a manual pause.
     */
    public void onVideoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        handler.removeCallbacks(playbackWatcher);
    }

    /**
     * Removes every runnable queued on the handler, including the watcher and pending thumbnail
     * posts, then stops the player.
     */
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only the first focus gain after setRestoreState(true) rewinds, because the flag is
        // cleared here.
        if (hasWindowFocus && restoreState) {
            restoreState = false;
            videoView.seekTo((int) startMs);
        }
    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            onVideoPause();
        } else {
            // Playback always starts from startMs, not from where it last paused; the watcher's
            // first check comes 100 ms later.
            videoView.seekTo((int) startMs);
            videoView.start();
            handler.postDelayed(playbackWatcher, 100);
        }
    }

    private void showTimes() {
        // Times are cut to whole seconds before formatting, so 9999 ms shows as 9 seconds.
        tvStartTime.setText(TimeUtils.convertSecondsToTime(startMs / 1000));
        tvEndTime.setText(TimeUtils.convertSecondsToTime(endMs / 1000));
    }

    private void onFinishClick() {
        if (onlySelectTime) {
            if (videoComputeListener != null) {
                videoComputeListener.onFinishSelect(startMs, endMs);
            }
            return;
        }
        if (trimVideoListener == null) {
            return;
        }
        trimVideoListener.onStartTrim();
        // The times are copied so that dragging the bars during the trim doesn't change what is
        // written or the length that is reported.
        final long from = startMs;
        final long to = endMs;
        // Trimming reads and writes the whole stretch, so it runs off the main thread; both
        // success and failure come back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = trim(from, to);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the output path and the requested span, to - from, in
                            // milliseconds.
                            trimVideoListener.onFinishTrim(path, to - from);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in trim is reported as a cancel, and no path is given.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            trimVideoListener.onCancel();
                        }
                    });
                }
            }
        }, "video-trim").start();
    }

    /**
     * Copies the samples of every track between the two times into a new MP4, starting from the
     * key frame at or before the start, so nothing is encoded again.
     */
    private String trim(long fromMs, long toMs) throws Exception {
        // Writes to the external cache dir when there is one, and otherwise to the internal cache;
        // the timestamp gives each call its own file name unless two run in the same millisecond.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        File out = new File(dir, "trim_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), videoUri, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each source track index to the muxer track added for it; every track is
            // selected and copied.
            int[] tracks = new int[extractor.getTrackCount()];
            // The buffer is 1 MiB or the largest KEY_MAX_INPUT_SIZE any track declares, whichever
            // is bigger, so a sample up to any declared max input size fits.
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Every track must be added before start, since MediaMuxer accepts no new tracks after
            // it.
            muxer.start();
            // Seeks to the sync sample at or before fromMs, so output can begin up to a key-frame
            // interval early: for example, fromMs 3500 with key frames every 2 s begins at 2000
            // ms.
            extractor.seekTo(fromMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                // Ends at end of stream (negative size) or at the first sample, from any track,
                // timed after toMs.
                if (size < 0 || timeUs > toMs * 1000) {
                    break;
                }
                // The first copied sample's time becomes zero: first and later samples at 2000000
                // us and 2500000 us are written at 0 and 500000.
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                // Sync samples are flagged as key frames for the muxer.
                info.set(0, size, timeUs - firstUs,
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop finalises the file; the finally block releases the extractor and muxer even
            // when a step throws.
            muxer.stop();
            return out.getPath();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Plain paths and file: URIs use the path form of setDataSource, and other URIs use the
     * context form; a RuntimeException or a missing duration yields 0.
     */
    private long readDurationMs(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(getContext(), uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // A failing release is only logged, so it can't replace the value already being
                // returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the start at least MIN_SPAN_MS before the end; the video shows the frame at the bar.
     */
    private class BarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * True for the start bar, false for the end bar.
         */
        private final boolean isStart;

        BarListener(boolean isStart) {
            this.isStart = isStart;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Calls to setProgress from code, including the clamping ones below and those in
            // initVideoByURI, are ignored, so clamping doesn't recurse.
            if (!fromUser) {
                return;
            }
            if (isStart) {
                // Start is clamped to between 0 and endMs - MIN_SPAN_MS: with endMs 5000, a drag
                // to 4950 becomes 4900 and the bar snaps back.
                startMs = Math.max(0, Math.min(progress, endMs - MIN_SPAN_MS));
                if (startMs != progress) {
                    seekBar.setProgress((int) startMs);
                }
                videoView.seekTo((int) startMs);
            } else {
                // End is clamped to at least startMs + MIN_SPAN_MS and at most durationMs: with
                // startMs 2000, a drag to 2050 becomes 2100.
                endMs = Math.min(durationMs, Math.max(progress, startMs + MIN_SPAN_MS));
                if (endMs != progress) {
                    seekBar.setProgress((int) endMs);
                }
                // Shows the end frame; the next play still starts from startMs.
                videoView.seekTo((int) endMs);
            }
            showTimes();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Grabbing either bar pauses playback and stops the watcher.
            onVideoPause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
