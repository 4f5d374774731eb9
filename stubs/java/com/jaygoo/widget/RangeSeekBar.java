package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mx.brivotor.R;

import seekbar.indicator.BaseIndicator;

/**
 * Stand-in for RangeSeekBar (served only outside Maven Central): a one-thumb bar over a value
 * range (attributes rsb_min, rsb_max, default 0..100). With rsb_steps = n the thumb snaps to the
 * n + 1 values that split the range evenly (n = 3 gives 0, 33.33, 66.67, 100). While it is
 * dragged, a label above the thumb shows the value.
 */
public class RangeSeekBar extends View {

    private float minValue;
    private float maxValue;
    private int steps;
    private float value;
    private final int progressColor;
    private final int progressDefaultColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BaseIndicator indicator;
    private final float thumbRadius;
    private final float trackHeight;
    private boolean dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minValue = ta.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        maxValue = ta.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        steps = ta.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        progressColor = ta.getColor(R.styleable.RangeSeekBar_rsb_progress_color, Color.rgb(0x1E, 0x88, 0xE5));
        progressDefaultColor = ta.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, Color.LTGRAY);
        ta.recycle();
        value = minValue;
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 3 * density;
        indicator = new BaseIndicator(this, attrs, true);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to the value (kept inside the range) and reports it as not from the user. */
    public void setProgress(float progress) {
        setValue(progress, false);
    }

    private void setValue(float newValue, boolean fromUser) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, maxValue, fromUser);
        }
    }

    /** Length of the bar along which the thumb moves. */
    protected int barLength() {
        return getWidth();
    }

    /** Thickness of the view across the bar. */
    protected int barThickness() {
        return getHeight();
    }

    /** Distance from the start of the bar to where the track begins. */
    public int getProgressLeft() {
        return getPaddingLeft() + (int) thumbRadius;
    }

    /** Room left after the end of the track. */
    public int getProgressPaddingRight() {
        return getPaddingRight() + (int) thumbRadius;
    }

    public int getProgressWidth() {
        return Math.max(0, barLength() - getProgressLeft() - getProgressPaddingRight());
    }

    private float fraction() {
        return maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
    }

    /** Turns a position along the bar into a value, snapped to a step when steps are set. */
    private float valueAt(float position) {
        float f = getProgressWidth() > 0 ? (position - getProgressLeft()) / getProgressWidth() : 0f;
        f = Math.max(0f, Math.min(1f, f));
        if (steps > 0) {
            f = Math.round(f * steps) / (float) steps;
        }
        return minValue + f * (maxValue - minValue);
    }

    /** Position along the bar of a touch; the vertical bar overrides it. */
    protected float touchPosition(MotionEvent event) {
        return event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(valueAt(touchPosition(event)), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = valueAt(touchPosition(event));
                if (moved != value) {
                    setValue(moved, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Draws the bar along the x axis; the vertical bar turns the canvas first. */
    protected void drawBar(Canvas canvas) {
        float cy = barThickness() / 2f;
        float start = getProgressLeft();
        float end = start + getProgressWidth();
        float thumbX = start + getProgressWidth() * fraction();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        canvas.drawRect(start, cy - trackHeight / 2, end, cy + trackHeight / 2, paint);
        paint.setColor(progressColor);
        canvas.drawRect(start, cy - trackHeight / 2, thumbX, cy + trackHeight / 2, paint);
        canvas.drawCircle(thumbX, cy, thumbRadius, paint);
        if (dragging) {
            indicator.draw(canvas, paint, thumbX - thumbRadius, cy - thumbRadius, (int) (2 * thumbRadius),
                    (int) (2 * thumbRadius), fraction(), formatValue());
        }
    }

    private String formatValue() {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas);
    }
}
