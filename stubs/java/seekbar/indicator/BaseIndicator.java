/*
 * Each draw call records the thumb size and position, shifts the canvas to the thumb, and sizes
 * the box to the text plus padding. Without a bitmap it paints a filled arrow and a rounded box in
 * the background colour, raised by the arrow size so the arrow tip touches the box's first
 * position. It then centres the text in the box, in the text colour.
 */
package seekbar.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jaygoo.widget.RangeSeekBar;
import com.mx.brivotor.R;

/**
 * Part of the RangeSeekBar stand-in (the library is served only outside Maven Central): the
 * value label drawn above a thumb while it is dragged, under the name the copied-in
 * seekbar.indicator.VerticalIndicator extends. Coordinates are the thumb's: the thumb fills
 * (0, 0)-(width, height), and the label box sits getIndicatorMargin() above it, on an arrow.
 */
public class BaseIndicator {

    protected final RangeSeekBar seekBar;
    protected final Rect textBounds = new Rect();
    protected final Rect indicatorRect = new Rect();
    protected final Path arrowPath = new Path();
    protected Bitmap indicatorBitmap;
    protected int width;
    protected int height;
    protected int offsetBottom;
    protected float progressPercent;

    private final float indicatorTextSize;
    private final int indicatorTextColor;
    private final int indicatorBackgroundColor;
    private final int padding;
    private final int arrowSize;
    private final int margin;
    private final float radius;

    public BaseIndicator(RangeSeekBar seekBar, AttributeSet attrs, boolean isLeft) {
        this.seekBar = seekBar;
        Context context = seekBar.getContext();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        indicatorTextSize = ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size,
                IndicatorUtils.dp2px(context, 12));
        indicatorTextColor = ta.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE);
        indicatorBackgroundColor = ta.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color,
                Color.rgb(0x1E, 0x88, 0xE5));
        ta.recycle();
        padding = IndicatorUtils.dp2px(context, 4);
        arrowSize = IndicatorUtils.dp2px(context, 5);
        margin = IndicatorUtils.dp2px(context, 4);
        radius = IndicatorUtils.dp2px(context, 3);
    }

    public Context getContext() {
        return seekBar.getContext();
    }

    /** Draws the label for a thumb at (left, top) of the given size, at the given share of the bar. */
    public void draw(Canvas canvas, Paint paint, float left, float top, int thumbWidth, int thumbHeight,
                     float percent, String text) {
        width = thumbWidth;
        height = thumbHeight;
        offsetBottom = thumbHeight;
        progressPercent = percent;
        canvas.save();
        canvas.translate(left, top);
        drawIndicator(canvas, paint, text);
        canvas.restore();
    }

    public void drawIndicator(Canvas canvas, Paint paint, String text) {
        if (text == null) {
            return;
        }
        paint.setTextSize(getIndicatorTextSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getIndicatorBackgroundColor());
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int boxWidth = Math.max(getIndicatorWidth(),
                textBounds.width() + getIndicatorPaddingLeft() + getIndicatorPaddingRight());
        int boxHeight = Math.max(getIndicatorHeight(),
                textBounds.height() + getIndicatorPaddingTop() + getIndicatorPaddingBottom());
        indicatorRect.left = width / 2 - boxWidth / 2;
        indicatorRect.top = height - boxHeight - offsetBottom - getIndicatorMargin();
        indicatorRect.right = indicatorRect.left + boxWidth;
        indicatorRect.bottom = indicatorRect.top + boxHeight;

        if (indicatorBitmap == null) {
            int tipX = width / 2;
            int tipY = indicatorRect.bottom;
            arrowPath.reset();
            arrowPath.moveTo(tipX, tipY);
            arrowPath.lineTo(tipX - getIndicatorArrowSize(), tipY - getIndicatorArrowSize());
            arrowPath.lineTo(tipX + getIndicatorArrowSize(), tipY - getIndicatorArrowSize());
            arrowPath.close();
            canvas.drawPath(arrowPath, paint);
            indicatorRect.top -= getIndicatorArrowSize();
            indicatorRect.bottom -= getIndicatorArrowSize();
            canvas.drawRoundRect(new RectF(indicatorRect), getIndicatorRadius(), getIndicatorRadius(), paint);
        } else {
            IndicatorUtils.drawBitmap(canvas, paint, indicatorBitmap, indicatorRect);
        }

        paint.setColor(getIndicatorTextColor());
        canvas.drawText(text, indicatorRect.centerX() - textBounds.width() / 2f - textBounds.left,
                indicatorRect.centerY() + textBounds.height() / 2f - textBounds.bottom, paint);
    }

    public float getIndicatorTextSize() {
        return indicatorTextSize;
    }

    public int getIndicatorTextColor() {
        return indicatorTextColor;
    }

    public int getIndicatorBackgroundColor() {
        return indicatorBackgroundColor;
    }

    public int getIndicatorPaddingLeft() {
        return padding;
    }

    public int getIndicatorPaddingRight() {
        return padding;
    }

    public int getIndicatorPaddingTop() {
        return padding;
    }

    public int getIndicatorPaddingBottom() {
        return padding;
    }

    /** A fixed box width; 0 sizes the box to its text. */
    public int getIndicatorWidth() {
        return 0;
    }

    /** A fixed box height; 0 sizes the box to its text. */
    public int getIndicatorHeight() {
        return 0;
    }

    public int getIndicatorMargin() {
        return margin;
    }

    public int getIndicatorArrowSize() {
        return arrowSize;
    }

    public float getIndicatorRadius() {
        return radius;
    }
}
