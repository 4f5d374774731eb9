/*
 * Forwards every touch to an ImageZoomer and re-fits the picture whenever its drawable or size
 * changes. The getters pass on the zoomer's scale, minimum scale and displayed bounds.
 */
package com.mx.brivotor.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be zoomed with two fingers or a double tap and moved while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private ImageZoomer zoomer;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomer = new ImageZoomer(this);
    }

    /** Whether the picture may be zoomed out below its fitted size. */
    public void setReduceEneable(boolean reduceEnable) {
        zoomer.setReduceEnabled(reduceEnable);
    }

    public float getScale() {
        return zoomer.getScale();
    }

    public float getMinimumScale() {
        return zoomer.getMinimumScale();
    }

    public RectF getDisplayRect() {
        return zoomer.getDisplayRect();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomer.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // zoomer is still null when the superclass constructor applies a drawable given in XML,
        // which runs before this constructor assigns it.
        if (zoomer != null) {
            zoomer.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoomer.reset();
    }
}
