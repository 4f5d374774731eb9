/*
 * Keeps two matrices: baseMatrix fits the drawable into the padded view and is rebuilt by reset,
 * and suppMatrix holds the user's zoom and pan. apply concatenates them into drawMatrix and
 * installs it, so every change ends with apply. suppMatrix receives only scales and translations,
 * so its x scale read by getScale is the zoom relative to the fitted size. The owning view
 * forwards touches to onTouchEvent and calls reset on new drawables and size changes.
 */
package com.mx.brivotor.widget.imageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch, double-tap and drag zoom for an ImageView through its image matrix. Scale 1 is the
 * picture fitted into the view; unless reducing is enabled it never goes below that.
 */
public class ImageZoomer {

    private static final float MAX_SCALE = 4f;
    private static final float REDUCED_MIN_SCALE = 0.5f;

    private final ImageView view;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * True by default, so pictures can shrink to half their fitted size until a caller turns it
     * off.
     */
    private boolean reduceEnabled = true;

    public ImageZoomer(ImageView imageView) {
        this.view = imageView;
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                view.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats a scale just above 1 through float error as fitted.
                // Example: at 3 the factor is 1/3 and zoomBy recentres at 1; at 1 the factor is 2,
                // centred on the tap.
                float target = getScale() > 1.01f ? 1f : 2f;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At or below fitted size a drag is not used, so the event is free for a parent.
                if (getScale() <= 1f) {
                    return false;
                }
                // GestureDetector's distances are previous minus current position, hence the
                // negation so the picture follows the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setReduceEnabled(boolean enabled) {
        reduceEnabled = enabled;
        // Snaps back when shrunk, so the scale never sits below the new minimum of 1.
        if (!enabled && getScale() < 1f) {
            reset();
        }
    }

    public float getMinimumScale() {
        return reduceEnabled ? REDUCED_MIN_SCALE : 1f;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The picture's bounds in view coordinates, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = view.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once zoomed in, the parent is asked not to intercept, so drags pan the picture instead
        // of reaching the parent; the request lasts for the current gesture.
        if (getScale() > 1f && view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the view keeps receiving the gesture even when neither detector used an
        // event.
        return true;
    }

    /** Fits the picture into the view again (after a new picture or a size change). */
    public void reset() {
        Drawable d = view.getDrawable();
        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a laid-out size or positive intrinsic dimensions (a colour drawable
        // reports -1), the base stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: at scale 2 with factor 3 the target is clamped to 4, so the post-scale below is
        // 2.
        float target = Math.max(getMinimumScale(), Math.min(MAX_SCALE, scale * factor));
        // At or below fitted size the scale is set about the view centre, which drops any pan, so
        // a shrunk picture stays centred; above it the matrix scales by the step ratio around the
        // focus point.
        if (target <= 1f) {
            int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            suppMatrix.setScale(target, target, vw / 2f, vh / 2f);
        } else {
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        }
        apply();
    }

    private void apply() {
        // Base first and supp after, so zoom and pan work in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
    }
}
