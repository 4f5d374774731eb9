/*
 * Plays a list of GifFrameItem bitmaps as a looping animation by reposting one Runnable on a
 * main-thread Handler. setBitmapList shows the first frame, startPlay schedules the first advance
 * one interval later, and each run of playRunnable shows the next frame and reposts itself until
 * isPlaying is cleared or the list is gone. stopPlay, resetPlay and detaching from the window
 * remove the pending callback. recycleBitmaps frees the frames and drops the list, after which
 * startPlay does nothing until a new list is set.
 */
package com.mx.brivotor.moudle.gif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import bf.GifFrameItem;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * @description 自动连续播放图片
 */
public class AutoPlayImageView extends ImageView {
	
	private List<GifFrameItem> bitmapList;      // 图片列表
	private int currentIndex = 0;               // 当前索引
	private long interval = 100;                // 图片切换间隔（毫秒）
	private boolean isPlaying = false;          // 是否正在播放
	private final Handler handler = new Handler(Looper.getMainLooper());  // 主线程Handler
	
	public AutoPlayImageView(Context context) {
		super(context);
	}
	
	public AutoPlayImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoPlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public List<GifFrameItem> getBitmapList() {
		return bitmapList;
	}
	
	/**
	 * 设置图片列表
	 * @param bitmapList 图片列表
	 */
	public void setBitmapList(List<GifFrameItem> bitmapList) {
		// currentIndex is not reset here; the modulo step in playRunnable still keeps it in range
		// for a shorter list, e.g. index 5 with a new list of 3 gives (5 + 1) % 3 = 0.
		this.bitmapList = bitmapList;
		if (bitmapList != null && !bitmapList.isEmpty()) {
			setImageBitmap(bitmapList.get(0).getBmp());  // 默认显示第一帧
		}
	}
	
	/**
	 * 设置图片切换间隔
	 * @param intervalMs 间隔时间（毫秒），默认100ms
	 */
	public void setInterval(long intervalMs) {
		// The interval is read on every repost, so a change applies from the next frame on.
		this.interval = intervalMs;
	}
	
	/**
	 * 开始播放
	 */
	public void startPlay() {
		// The isPlaying check stops a second call from posting a second loop that would advance
		// frames twice as often.
		if (bitmapList == null || bitmapList.isEmpty() || isPlaying) return;
		
		isPlaying = true;
		handler.postDelayed(playRunnable, interval);
	}
	
	/**
	 * 停止播放
	 */
	public void stopPlay() {
		isPlaying = false;
		handler.removeCallbacks(playRunnable);
	}
	
	/**
	 * 重置到第一帧并停止播放
	 */
	public void resetPlay() {
		stopPlay();
		currentIndex = 0;
		if (bitmapList != null && !bitmapList.isEmpty()) {
			setImageBitmap(bitmapList.get(currentIndex).getBmp());
		}
	}
	
	/**
	 * 手动回收图片列表中的所有 Bitmap 对象
	 */
	public void recycleBitmaps() {
		if (bitmapList != null) {
			// The frame on screen is one of these, so it is taken off before it is recycled.
			setImageDrawable(null);
			for (GifFrameItem frameItem : bitmapList) {
				Bitmap bitmap = frameItem.getBmp();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			// Dropping the list makes startPlay a no-op and makes a pending run stop, since the
			// frames are unusable.
			bitmapList = null;
		}
	}
	
	/**
	 * 播放核心逻辑（Runnable）
	 */
	private final Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			// 校验状态和图片列表
			if (bitmapList == null || bitmapList.isEmpty() || !isPlaying) {
				isPlaying = false;
				return;
			}
			
			// 切换到下一帧
			currentIndex = (currentIndex + 1) % bitmapList.size();
			setImageBitmap(bitmapList.get(currentIndex).getBmp());
			
			// 继续延迟播放（续命）
			handler.postDelayed(this, interval);
		}
	};
	
	/**
	 * 从窗口分离时停止播放
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending callback so no frames are set on a view that is off the window.
		stopPlay();  // 停止播放循环
	}
}
