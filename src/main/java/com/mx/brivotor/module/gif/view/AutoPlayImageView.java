/*
 * Plays a list of GIF frames as a looping animation on the main thread. setBitmapList shows the
 * first frame. startPlay posts a runnable that moves to the next frame every interval milliseconds
 * and reposts itself. stopPlay, also called when the view leaves the window, clears the flag and
 * drops any pending post. recycleBitmaps frees the frames and forgets the list, so nothing plays
 * until a new list is set.
 */
package com.mx.brivotor.module.gif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import gif.GifFrame;

import java.util.List;

public class AutoPlayImageView extends ImageView {
    // Bitmap list to be played
    private List<GifFrame> bitmapList;
    // Current position of the bitmap being played
    private int currentIndex = 0;
    // Playback interval
    private long interval = 100;

    /**
     * Stops startPlay from posting the loop twice; the runnable clears it once the list is null or
     * empty.
     */
    private boolean isPlaying = false;

    /**
     * Tied to the main looper, so frames are set on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable playRunnable = new Runnable() {
        // 循环播放下一帧图片
        @Override
        public void run() {
            if (bitmapList != null && !bitmapList.isEmpty() && isPlaying) {
                // Wraps to 0 after the last frame; e.g. with 3 frames the index runs 1, 2, 0, 1.
                currentIndex = (currentIndex + 1) % bitmapList.size();
                setImageBitmap(bitmapList.get(currentIndex).getBmp());

                handler.postDelayed(this, interval);
            } else {
                // The loop has ended, so a later startPlay may post it again.
                isPlaying = false;
            }
        }
    };

    public AutoPlayImageView(Context context) {
        super(context);
    }

    public AutoPlayImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<GifFrame> getBitmapList() {
        return bitmapList;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    public void recycleBitmaps() {
        if (bitmapList != null) {
            // The frame on screen is one of these, so it is taken off before it is recycled.
            setImageDrawable(null);
            for (GifFrame gifFrame : bitmapList) {
                Bitmap bmp = gifFrame.getBmp();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            // With the list gone, a running loop ends at its next tick and resetPlay shows
            // nothing.
            bitmapList = null;
        }
    }

    public void resetPlay() {
        // Stopping first keeps a pending tick from moving past frame 0.
        stopPlay();
        currentIndex = 0;
        if (bitmapList != null && !bitmapList.isEmpty()) {
            setImageBitmap(bitmapList.get(currentIndex).getBmp());
        }
    }

    public void setBitmapList(List<GifFrame> bitmapList) {
        // currentIndex is not reset here, so a running loop continues from the old index modulo
        // the new size.
        this.bitmapList = bitmapList;
        if (bitmapList != null && !bitmapList.isEmpty()) {
            setImageBitmap(bitmapList.get(0).getBmp());
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startPlay() {
        if (bitmapList != null && !bitmapList.isEmpty() && !isPlaying) {
            isPlaying = true;
            // The first frame change happens one interval after this call.
            handler.postDelayed(playRunnable, interval);
        }
    }

    public void stopPlay() {
        isPlaying = false;
        handler.removeCallbacks(playRunnable);
    }
}
