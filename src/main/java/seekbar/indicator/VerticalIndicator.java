/*
 * Draws the value bubble for a VerticalRangeSeekBar thumb. The constructor reads the text
 * orientation attribute and keeps the seek bar as its vertical type. drawIndicator sends
 * orientation 1 to drawVerticalIndicator and any other value to the inherited drawing. The
 * vertical path sizes the box from the text with its sides swapped, places it above the bottom
 * offset, adds an arrow, pulls the box back inside the track and draws the text rotated about its
 * centre.
 */
package seekbar.indicator;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;

public class VerticalIndicator extends BaseIndicator {

    public VerticalRangeSeekBar verticalSeekBar;

    private int indicatorTextOrientation;

    /**
     * A seek bar that is not a VerticalRangeSeekBar makes the cast throw ClassCastException, after
     * the attributes have already been read.
     */
    public VerticalIndicator(RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean isLeft) {
        super(rangeSeekBar, attrs, isLeft);
        readAttributes(attrs);
        this.verticalSeekBar = (VerticalRangeSeekBar) rangeSeekBar;
    }

    private void readAttributes(AttributeSet attrs) {
        try {
            //获取指示器的文字方向，1：竖直（默认）
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.IndicatorStyleable.indicatorAttrs);
            indicatorTextOrientation = ta.getInt(Styleables.IndicatorStyleable.indicatorTextOrientationIndex, 1);
            ta.recycle();
        } catch (Exception e) {
            // On failure the field keeps its int default of 0, so drawIndicator falls back to the
            // inherited drawing.
            e.printStackTrace();
        }
    }

    public int getIndicatorTextOrientation() {
        return indicatorTextOrientation;
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, String text) {
        if (text == null) {
            return;
        }

        if (indicatorTextOrientation == 1) {
            drawVerticalIndicator(canvas, paint, text);
        } else {
            super.drawIndicator(canvas, paint, text);
        }
    }

    public void drawVerticalIndicator(Canvas canvas, Paint paint, String text) {
        paint.setTextSize(getIndicatorTextSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getIndicatorBackgroundColor());


        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The text is drawn turned 90 degrees, so its height sets the box width and its width sets
        // the box height, with the configured sizes acting as minimums. For example, 40 by 12 text
        // with padding 4 on each side gives a box 20 wide and 48 tall.
        int indicatorWidth = textBounds.height() + getIndicatorPaddingLeft() + getIndicatorPaddingRight();
        if (getIndicatorWidth() > indicatorWidth) {
            indicatorWidth = getIndicatorWidth();
        }

        int indicatorHeight = textBounds.width() + getIndicatorPaddingTop() + getIndicatorPaddingBottom();
        if (getIndicatorHeight() > indicatorHeight) {
            indicatorHeight = getIndicatorHeight();
        }
        indicatorRect.left = width / 2 - indicatorWidth / 2;
        // The box is centred horizontally on the view. With height 200, box height 48,
        // offsetBottom 20 and margin 10, the top is 200 - 48 - 20 - 10 = 122.
        indicatorRect.top = height - indicatorHeight - offsetBottom - getIndicatorMargin();
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        indicatorRect.bottom = indicatorRect.top + indicatorHeight;


        // The triangle's tip sits at the box bottom and its base lies arrowSize higher, 2
        // arrowSize wide. Lifting the box by arrowSize makes its bottom edge meet that base. The
        // arrow is drawn before the clamp below, so it stays under the thumb while only the box
        // moves.
        if (indicatorBitmap == null) {
            int indicatorArrX = width / 2;
            int indicatorArrY = indicatorRect.bottom;

            int indicatorArrStartX = indicatorArrX - (getIndicatorArrowSize());
            int indicatorArrStartY = indicatorArrY - (getIndicatorArrowSize());
            int indicatorArrEndX = indicatorArrX + (getIndicatorArrowSize());
            arrowPath.reset();
            arrowPath.moveTo(indicatorArrX, indicatorArrY);
            arrowPath.lineTo(indicatorArrStartX, indicatorArrStartY);
            arrowPath.lineTo(indicatorArrEndX, indicatorArrStartY);
            arrowPath.close();
            canvas.drawPath(arrowPath, paint);

            indicatorRect.bottom -= getIndicatorArrowSize();
            indicatorRect.top -= getIndicatorArrowSize();
        }

        int dp2 = IndicatorUtils.dp2px(getContext(), 1);
        // A positive offset is how far the box would overhang that side of the view, plus 1dp. For
        // example, half width 20, progress width 300 at 0.02, progress left 10 and a 1dp of 3
        // pixels give 20 - 6 - 10 + 3 = 7, a 7 pixel shift to the right.
        int leftToWindowOffset = indicatorRect.width() / 2 - (int) (seekBar.getProgressWidth() * progressPercent) - seekBar.getProgressLeft() + dp2;
        int rightToWindowOffset = indicatorRect.width() / 2 - (int) (seekBar.getProgressWidth() * (1 - progressPercent)) - seekBar.getProgressPaddingRight() + dp2;
        // The left side is checked first, so at most one side is corrected.
        if (leftToWindowOffset > 0) {
            indicatorRect.left = indicatorRect.left + leftToWindowOffset;
            indicatorRect.right = indicatorRect.right + leftToWindowOffset;
        } else if (rightToWindowOffset > 0) {
            indicatorRect.left = indicatorRect.left - rightToWindowOffset;
            indicatorRect.right = indicatorRect.right - rightToWindowOffset;
        }

        if (indicatorBitmap != null) {
            IndicatorUtils.drawBitmap(canvas, paint, indicatorBitmap, indicatorRect);
        } else {
            if (getIndicatorRadius() > 0) {
                canvas.drawRoundRect(new RectF(indicatorRect), getIndicatorRadius(), getIndicatorRadius(), paint);
            } else {
                canvas.drawRect(indicatorRect, paint);
            }
        }


        int indicatorTextX = indicatorRect.left + (indicatorRect.width() - textBounds.width()) / 2 + getIndicatorPaddingLeft() - getIndicatorPaddingRight();
        int indicatorTextY = indicatorRect.bottom - (indicatorRect.height() - textBounds.height()) / 2 + getIndicatorPaddingTop() - getIndicatorPaddingBottom();

        paint.setColor(getIndicatorTextColor());
        // Rotating about the text's own centre turns it in place inside the box.
        float centralX = indicatorTextX + textBounds.width() / 2f;
        float centralY = indicatorTextY - textBounds.height() / 2f;

        // 竖直文字按进度条方向旋转：方向 1 顺时针 90 度，方向 2 逆时针 90 度
        int rotationAngle = 0;
        if (indicatorTextOrientation == 1) {
            if (verticalSeekBar.getOrientation() == 1) {
                rotationAngle = 90;
            } else if (verticalSeekBar.getOrientation() == 2) {
                rotationAngle = -90;
            }
        }
        if (rotationAngle != 0)
            canvas.rotate(rotationAngle, centralX, centralY);

        canvas.drawText(text, indicatorTextX, indicatorTextY, paint);

        // Undoing the rotation about the same pivot leaves the canvas as it was for whatever is
        // drawn next.
        if (rotationAngle != 0)
            canvas.rotate(-rotationAngle, centralX, centralY);
    }

    public void setIndicatorTextOrientation(int indicatorTextOrientation) {
        this.indicatorTextOrientation = indicatorTextOrientation;
    }
}
