/*
 * Image pager that decides, per child, whether a horizontal drag pans the image or turns the page,
 * and that also reports fast vertical flings. canScroll asks gif and big-image children directly.
 * For a zoomed TouchImageView it compares the displayed bounds with the pager's visible bounds.
 * onInterceptTouchEvent tracks each gesture with one VelocityTracker shared across down, move and
 * up, and calls the listener at most once per gesture. Tracking runs only while a listener is set.
 */
package com.mx.brivotor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mx.brivotor.widget.imageview.TouchImageView;

public class PicListViewPager extends ViewPager {

    public interface OnSlideEventListener {

        void onDownToUp();

        void onUpToDown();
    }

    private float mDownX, mDownY;

    private VelocityTracker mVelocityTracker;

    private boolean mSlideFired;

    private OnSlideEventListener onSlideEventListener;

    public PicListViewPager(Context context) {
        super(context);
    }

    public PicListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when the image edge on the side the drag moves toward sits more than 1 px from
     * the pager's visible edge, which canScroll reports as the child still able to scroll. A
     * negative dx checks the right edges and any other dx the left edges; a null display rect
     * gives false.
     */
    private boolean isImageAtEdge(TouchImageView view, int dx) {
        RectF displayRect = view.getDisplayRect();
        Rect globalVisibleRect = new Rect();
        getGlobalVisibleRect(globalVisibleRect);
        boolean result = false;
        if (displayRect == null) {
            return false;
        }
        if (dx < 0) {
            if (Math.abs(displayRect.right - globalVisibleRect.right) > 1) {
                result = true;
            }
            return result;
        }
        if (Math.abs(displayRect.left - globalVisibleRect.left) > 1) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof CustomGifImageView) {
            // A true result keeps the drag with the child instead of turning the page.
            return ((CustomGifImageView) v).canScrollHorizontally(-dx);
        }
        if (v instanceof BigImageView) {
            return ((BigImageView) v).canScrollHorizontally(-dx);
        }

        if (v instanceof TouchImageView) {
            TouchImageView photoView = (TouchImageView) v;
            // At minimum scale the image is not zoomed, so the default check applies and the pager
            // can page; once zoomed, the pager only takes the drag when the image edge lines up
            // with its own.
            if (photoView.getScale() == photoView.getMinimumScale()) {
                return super.canScroll(v, checkV, dx, x, y);
            } else {
                return isImageAtEdge(photoView, dx);
            }
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 快速上下滑动时通知监听器
        try {
            if (onSlideEventListener != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are kept, truncated to whole pixels, and the
                        // fired flag is cleared so the new gesture can notify once.
                        mDownX = (int) ev.getRawX();
                        mDownY = (int) ev.getRawY();
                        mSlideFired = false;
                        if (mVelocityTracker == null) {
                            mVelocityTracker = VelocityTracker.obtain();
                        } else {
                            mVelocityTracker.clear();
                        }
                        mVelocityTracker.addMovement(ev);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float movedX = (int) ev.getRawX();
                        float movedY = (int) ev.getRawY();
                        if (mVelocityTracker == null) {
                            mVelocityTracker = VelocityTracker.obtain();
                        }
                        mVelocityTracker.addMovement(ev);
                        if (mSlideFired) {
                            // one swipe tells the listener once
                            break;
                        }
                        // Example: down at y 100 and now at y 450 with 50 px of sideways drift
                        // gives 350 px downward, over 320, with drift under 220. With a y velocity
                        // above 3000 px per second, onUpToDown fires.
                        if (Math.abs(movedX - mDownX) < 220f && movedY - mDownY > 320f) {
                            VelocityTracker tracker = mVelocityTracker;
                            tracker.computeCurrentVelocity(1000);
                            if (tracker.getYVelocity() > 3000) {
                                mSlideFired = true;
                                onSlideEventListener.onUpToDown();
                            }

                        } else if (Math.abs(movedX - mDownX) < 220f && mDownY - movedY > 320f) {
                            VelocityTracker tracker = mVelocityTracker;
                            tracker.computeCurrentVelocity(1000);
                            // Upward motion gives a negative y velocity, so the mirrored check
                            // needs a value below -3000 px per second.
                            if (tracker.getYVelocity() < -3000) {
                                mSlideFired = true;
                                onSlideEventListener.onDownToUp();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The tracker is recycled at the end of each gesture; a later move without
                        // a down obtains a new one.
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        break;
                }
            }

            // Tracking never consumes the event; the decision to intercept is still left to
            // ViewPager.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from tracking or from the base interception makes the
            // pager not intercept this event.
            return false;
        }
    }

    public void setOnSlideEventListener(OnSlideEventListener onSlideEventListener) {
        this.onSlideEventListener = onSlideEventListener;
    }
}
