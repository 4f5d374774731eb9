/*
 * Image view that fakes rounded corners by painting the four outer corner pieces in a solid color
 * over the drawn image, so the corners only look round on a background of that color. Each
 * constructor sets the radius, diameter and color, optionally overrides them from XML, and then
 * builds the path and paint. Each draw resets one shared path and then adds one corner shape after
 * another.
 */
package com.mx.brivotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mx.brivotor.R;

public class RoundImageView extends AppCompatImageView {
    private int radius;
    private int diameter;
    /**
     * Fill color for the corner pieces. It is copied into the paint only in initPaint, so a later
     * change to it would not reach the paint.
     */
    private int backgroundColor;
    private Path path;
    private Paint paint;

    public RoundImageView(Context context) {
        super(context);
        // Defaults are radius 8 px, diameter 16 and opaque white.
        this.radius = 8;
        this.diameter = this.radius << 1;
        this.backgroundColor = Color.WHITE;
        this.initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = 8;
        this.diameter = this.radius << 1;
        this.backgroundColor = Color.WHITE;
        // Attributes are read before initPaint because the paint takes its color when it is
        // created.
        this.readAttributes(context, attrs);
        this.initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.radius = 8;
        this.diameter = this.radius << 1;
        this.backgroundColor = Color.WHITE;
        this.readAttributes(context, attrs);
        this.initPaint();
    }

    /**
     * Adds a closed shape that runs from the left edge at radius height up to the corner, across
     * the top to x = radius, then back along a quarter arc of the circle inscribed in the
     * diameter-sized square, and fills it. With radius 8, the arc lies in the square 0..16 and
     * runs from the top point (8,0) anticlockwise to (0,8).
     */
    private void drawTopLeftCorner(Canvas canvas) {
        this.path.moveTo(0.0F, (float)this.radius);
        this.path.lineTo(0.0F, 0.0F);
        this.path.lineTo((float)this.radius, 0.0F);
        this.path.arcTo(new RectF(0.0F, 0.0F, (float)this.diameter, (float)this.diameter), -90.0F, -90.0F);
        this.path.close();
        // The path is not reset between corners, so each drawPath also repaints the corners added
        // earlier in this draw.
        canvas.drawPath(this.path, this.paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        this.path.moveTo((float)this.getWidth(), (float)this.radius);
        this.path.lineTo((float)this.getWidth(), 0.0F);
        this.path.lineTo((float)(this.getWidth() - this.radius), 0.0F);
        // Same shape, mirrored: the arc starts at the top of the circle and sweeps clockwise to
        // its right point (width, radius).
        this.path.arcTo(new RectF((float)this.getWidth() - (float)this.diameter, 0.0F, (float)this.getWidth(), (float)this.diameter), -90.0F, 90.0F);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        this.path.moveTo(0.0F, (float)(this.getHeight() - this.radius));
        this.path.lineTo(0.0F, (float)this.getHeight());
        this.path.lineTo((float)this.radius, (float)this.getHeight());
        // The arc starts at the bottom point (radius, height) and sweeps to the left point, where
        // the path began.
        this.path.arcTo(new RectF(0.0F, (float)this.getHeight() - (float)this.diameter, (float)this.diameter, (float)this.getHeight()), 90.0F, 90.0F);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        this.path.moveTo((float)(this.getWidth() - this.radius), (float)this.getHeight());
        this.path.lineTo((float)this.getWidth(), (float)this.getHeight());
        this.path.lineTo((float)this.getWidth(), (float)(this.getHeight() - this.radius));
        // The arc runs from the right point (width, height - radius) to the bottom point, closing
        // the bottom-right piece.
        this.path.arcTo(new RectF((float)this.getWidth() - (float)this.diameter, (float)this.getHeight() - (float)this.diameter, (float)this.getWidth(), (float)this.getHeight()), 0.0F, 90.0F);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The radius is truncated to whole pixels. Diameter is recomputed afterwards because the
        // constructor set it from the default radius.
        this.radius = (int)typedArray.getDimension(R.styleable.RoundImageView_riv_corner_radius, 8.0F);
        this.backgroundColor = typedArray.getColor(R.styleable.RoundImageView_riv_corner_color, Color.WHITE);
        typedArray.recycle();
        this.diameter = this.radius << 1;
    }

    private void initPaint() {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setColor(this.backgroundColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset once per draw, after the image is drawn, so the corner pieces land on top of it.
        this.path.reset();
        this.drawTopLeftCorner(canvas);
        this.drawTopRightCorner(canvas);
        this.drawBottomLeftCorner(canvas);
        this.drawBottomRightCorner(canvas);
    }
}
