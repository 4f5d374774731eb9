/*
 * RecyclerView that, once enabled, turns a mostly horizontal drag into a selection sweep that
 * reports each item the finger passes over. onInterceptTouchEvent detects the drag and takes over
 * the gesture. onTouchEvent then maps each move to an adapter position through notifySwipedItem
 * and ends the sweep on up or cancel. The swiping flag and the last position are shared by these
 * methods and are reset at each down and at the end of each sweep. While the feature is disabled,
 * every event goes straight to RecyclerView.
 */
package com.mx.brivotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

/**
 * Description: 支持手指滑动选择Item的RecyclerView
 */
public class SwipeSelectRecyclerView extends RecyclerView {

    private static final float SWIPE_THRESHOLD = 20f; // 滑动阈值
    private float startX;
    private float startY;
    private boolean isSwiping = false;
    private int lastSwipedPosition = -1;
    private OnSwipeSelectListener swipeSelectListener;
    /**
     * Off by default, so no gesture is treated as a sweep until setListenerSwipeEvent(true) is
     * called.
     */
    private boolean isListenerSwipeEvent = false;

    public SwipeSelectRecyclerView(Context context) {
        super(context);
    }

    public SwipeSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isListenerSwipeEvent) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (swipeSelectListener != null) {
                    // Called on every down while enabled, even when the drag never becomes a
                    // sweep.
                    swipeSelectListener.onStartSwipe();
                }

                startX = e.getX();
                startY = e.getY();
                isSwiping = false;
                lastSwipedPosition = -1; // 重置上次滑动位置
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isSwiping) {
                    float deltaX = Math.abs(e.getX() - startX);
                    float deltaY = Math.abs(e.getY() - startY);

                    // 检测是否达到滑动阈值
                    if (deltaX > SWIPE_THRESHOLD && deltaX > deltaY * 1.5f) {
                        // Example: a down at (100,100) and a move to (130,110) give deltaX 30,
                        // over 20 and above 10 × 1.5 = 15, so the sweep starts. At (130,125), 30
                        // is below 37.5 and the list handles the touch normally.
                        isSwiping = true;
                        return true; // 拦截事件，由onTouchEvent处理
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isListenerSwipeEvent) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once sweeping, moves are consumed and never reach RecyclerView's own handling,
                // so the list does not scroll while selecting.
                if (isSwiping) {
                    notifySwipedItem(e);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the sweep clears the last position, so the same item can be reported
                // again in the next sweep.
                if (isSwiping) {
                    isSwiping = false;
                    lastSwipedPosition = -1;
                    return true;
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    /**
     * 通知滑动到Item事件
     * @param e 事件对象
     */
    private void notifySwipedItem(MotionEvent e) {
        // Coordinates are in this view's own space, as findChildViewUnder expects; a finger
        // between or outside items finds no view and reports nothing.
        View view = findChildViewUnder(e.getX(), e.getY());
        if (view != null && swipeSelectListener != null) {
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(view);
            if (viewHolder != null) {
                int position = viewHolder.getAdapterPosition();
                // Items at NO_POSITION are skipped, and moves within the same item report it only
                // once.
                if (position != NO_POSITION && position != lastSwipedPosition) {
                    swipeSelectListener.onItemSwiped(position);
                    lastSwipedPosition = position;
                }
            }
        }
    }

    /**
     * 执行视图动画
     *
     * @param child 实例对象
     */
    private void animatePress(View child) {
        final float scaleDown = 0.92f;
        final float scaleUp = 1.0f;
        final long duration = 80L;

        // Shrinks the child to 92% over 80 ms, then restores it to full size over another 80 ms.
        child.animate()
                .scaleX(scaleDown)
                .scaleY(scaleDown)
                .setDuration(duration)
                .withEndAction(() -> child.animate()
                        .scaleX(scaleUp)
                        .scaleY(scaleUp)
                        .setDuration(duration)
                        .start())
                .start();
    }

    /**
     * 设置监听是否滑动事件
     *
     * @param listenerSwipeEvent 是否开启滑动事件
     */
    public void setListenerSwipeEvent(boolean listenerSwipeEvent) {
        isListenerSwipeEvent = listenerSwipeEvent;
    }

    public void setOnSwipeSelectListener(OnSwipeSelectListener listener) {
        this.swipeSelectListener = listener;
    }

    public interface OnSwipeSelectListener {
        /**
         * 滑动到了某个Item
         */
        void onItemSwiped(int position);

        /**
         * 滑动开始
         */
        void onStartSwipe();
    }
}
