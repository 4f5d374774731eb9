package com.mx.brivotor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mx.brivotor.widget.imageview.ImageZoomer;

import pl.droidsonroids.gif.GifImageView;

/**
 * An animated GIF in the picture pagers, zoomable like TouchImageView.
 */
public class CustomGifImageView extends GifImageView {

    private ImageZoomer zoomer;

    public CustomGifImageView(Context context) {
        this(context, null);
    }

    public CustomGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomer = new ImageZoomer(this);
    }

    /** Whether the GIF may be zoomed out below its fitted size. */
    public void setReduceable(boolean reduceable) {
        zoomer.setReduceEnabled(reduceable);
    }

    /** While zoomed in, the GIF keeps horizontal drags until its edge is reached. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = zoomer.getDisplayRect();
        if (rect == null || zoomer.getScale() <= 1f) {
            return false;
        }
        return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomer.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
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
