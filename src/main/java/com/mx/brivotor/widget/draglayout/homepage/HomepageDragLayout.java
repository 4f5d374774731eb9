/*
 * Slides the page child sideways over the menu child, by finger through ViewDragHelper or by
 * open() and close() through a ValueAnimator. Both paths end in onMainMoved, which records
 * mainLeft, reports the fraction and derives status from the offset. range, set in onSizeChanged,
 * is the fully open offset, and onLayout reapplies mainLeft so layout passes do not snap the page
 * back. The two children are picked in onFinishInflate, so they must come from XML, menu first.
 */
package com.mx.brivotor.widget.draglayout.homepage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * 首页侧滑布局：第一个子视图是左侧菜单，第二个是主页面。主页面向右拖动（或 open()）露出菜单，
 * 拖动中以 0..1 的比例通知监听者。
 */
public class HomepageDragLayout extends FrameLayout {

    /**
     * status is never set directly: onMainMoved derives it from the page offset, with 0 meaning
     * closed, range meaning open and anything between meaning dragging.
     */
    public static final int STATUS_DRAG = 10001;
    public static final int STATUS_OPEN = 10002;
    public static final int STATUS_CLOSE = 10003;

    /** The menu takes this share of the width. */
    private static final float MENU_WIDTH_RATIO = 0.8f;
    /** A whole open or close takes this long. */
    private static final long SLIDE_MS = 250;

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private final ViewDragHelper dragHelper;
    private View menuView;
    private View mainView;
    /**
     * Page offset when fully open, in pixels; it is 0 before the first size change, so until then
     * moves and drags can only reach 0.
     */
    private int range;
    /**
     * Last offset a drag or slide reported; onLayout places the page here so it stays put.
     */
    private int mainLeft;
    private int status = STATUS_CLOSE;
    private boolean scrollable = true;
    private DragListener dragListener;
    private ValueAnimator slideAnimator;

    public HomepageDragLayout(Context context) {
        this(context, null);
    }

    public HomepageDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // a slide under way jumps to its end so the page is left open or closed
        if (slideAnimator != null) {
            slideAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menuView != null) {
            // the menu is as wide as the page slides aside
            int menuWidth = (int) (getMeasuredWidth() * MENU_WIDTH_RATIO);
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * MENU_WIDTH_RATIO);
        // An open page is moved to the new open point; otherwise mainLeft would keep the old range
        // while status still says OPEN.
        if (status == STATUS_OPEN) {
            mainLeft = range;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's own pass places each child by its gravity first; the two layout calls
        // below then override that for the menu and the page.
        super.onLayout(changed, left, top, right, bottom);
        if (menuView == null || mainView == null) {
            return;
        }
        // The menu sits under the left part; the page keeps its dragged offset across layouts.
        menuView.layout(0, 0, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, a closed page hands every touch to its children and the helper never
        // sees them. An open or sliding page still goes through the helper.
        if (!scrollable && status == STATUS_CLOSE) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable && status == STATUS_CLOSE) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper receives every
        // move.
        return true;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * While false the page cannot be dragged open; open() and close() still work, and an open menu
     * can still be dragged shut.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public int getStatus() {
        return status;
    }

    public void open() {
        moveMainTo(range, true);
    }

    public void close(boolean animate) {
        moveMainTo(0, animate);
    }

    private void moveMainTo(int left, boolean animate) {
        if (mainView == null) {
            return;
        }
        // Cancelling leaves the page where that slide stopped, and the new slide starts from
        // there.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        int from = mainView.getLeft();
        // A zero distance skips the animator, yet placeMain still reports the position once
        // through onMainMoved.
        if (!animate || from == left) {
            placeMain(left);
            return;
        }
        slideAnimator = ValueAnimator.ofInt(from, left);
        // Duration scales with distance: with range 800, sliding from 400 to 800 takes 250 * 400 /
        // 800 = 125 ms. Math.max avoids dividing by a zero range before the first size change.
        slideAnimator.setDuration(SLIDE_MS * Math.abs(left - from) / Math.max(1, range));
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                placeMain((Integer) animation.getAnimatedValue());
            }
        });
        slideAnimator.start();
    }

    private void placeMain(int left) {
        // offsetLeftAndRight moves the page without a layout pass; mainLeft, set in onMainMoved,
        // makes the next layout agree with it.
        mainView.offsetLeftAndRight(left - mainView.getLeft());
        onMainMoved(left);
    }

    private void onMainMoved(int left) {
        mainLeft = left;
        // Example: left 200 with range 800 reports 0.25; a zero range reports 0.
        float percent = range == 0 ? 0 : (float) left / range;
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
        int lastStatus = status;
        if (left == 0) {
            status = STATUS_CLOSE;
        } else if (left == range) {
            status = STATUS_OPEN;
        } else {
            status = STATUS_DRAG;
        }
        // onOpen and onClose fire only when status changes, so repeated updates at an end are
        // reported once, while onDrag fires on every move including the last.
        if (status != lastStatus && dragListener != null) {
            if (status == STATUS_CLOSE) {
                dragListener.onClose();
            } else if (status == STATUS_OPEN) {
                dragListener.onOpen();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the page is captured; touches that start on the menu are left to it.
            return child == mainView;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // a finger stops a slide under way
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper take over horizontal drags that start on clickable
            // children of the page.
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the page between closed (0) and fully open (range).
            return Math.max(0, Math.min(left, range));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onMainMoved(left);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling decides the side; otherwise the nearer side wins.
            boolean toOpen = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > range / 2);
            // Example with range 800: a release at 500 with no speed opens, since 500 > 400, and
            // any leftward speed closes.
            moveMainTo(toOpen ? range : 0, true);
        }
    }
}
