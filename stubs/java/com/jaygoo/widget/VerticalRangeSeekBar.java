package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mx.brivotor.R;

/**
 * Stand-in for RangeSeekBar's vertical bar (served only outside Maven Central): the same bar run
 * along the height. Orientation (attribute rsb_orientation) 1 puts the minimum at the bottom,
 * 2 at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    private final int orientation;

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        orientation = ta.getInt(R.styleable.RangeSeekBar_rsb_orientation, 1);
        ta.recycle();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    protected int barLength() {
        return getHeight();
    }

    @Override
    protected int barThickness() {
        return getWidth();
    }

    @Override
    protected float touchPosition(MotionEvent event) {
        return orientation == 1 ? getHeight() - event.getY() : event.getY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (orientation == 1) {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        } else {
            canvas.rotate(90);
            canvas.translate(0, -getWidth());
        }
        drawBar(canvas);
        canvas.restore();
    }
}
