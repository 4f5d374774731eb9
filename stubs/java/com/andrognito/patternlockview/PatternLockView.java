package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PatternLockView (not served on Maven Central): a 3 x 3 grid of dots. A finger
 * drawn across it records each dot it passes near, in order, and the listeners hear of it.
 * setViewMode(PatternViewMode.WRONG) draws the pattern in red until it is cleared.
 */
public class PatternLockView extends View {

    /** The view modes the app sets. */
    public static final class PatternViewMode {
        /**
         * Only WRONG is defined here. The library also has CORRECT as 0 and AUTO_DRAW as 1, and
         * this stub keeps 0 only as its private MODE_CORRECT.
         */
        public static final int WRONG = 2;

        private PatternViewMode() {
        }
    }

    /** One dot of the grid. */
    public static final class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * The grid is always 3 x 3 here, so getDotCount gives 3. The library reads the count from its
     * dotCount attribute, which defaults to 3.
     */
    private static final int DOT_COUNT = 3;
    private static final int MODE_CORRECT = 0;

    private final Dot[][] dots = new Dot[DOT_COUNT][DOT_COUNT];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = MODE_CORRECT;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < DOT_COUNT; r++) {
            for (int c = 0; c < DOT_COUNT; c++) {
                dots[r][c] = new Dot(r, c);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = MODE_CORRECT;
        invalidate();
        for (PatternLockViewListener l : listeners) {
            l.onCleared();
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(Dot dot) {
        return getPaddingLeft() + cellWidth() * (dot.column + 0.5f);
    }

    private float centerY(Dot dot) {
        return getPaddingTop() + cellHeight() * (dot.row + 0.5f);
    }

    /** The dot whose centre lies within a third of a cell of the point, if any. */
    private Dot dotAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (Dot[] row : dots) {
            for (Dot dot : row) {
                float dx = x - centerX(dot);
                float dy = y - centerY(dot);
                if (dx * dx + dy * dy <= radius * radius) {
                    return dot;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = MODE_CORRECT;
                drawing = true;
                for (PatternLockViewListener l : listeners) {
                    l.onStarted();
                }
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(fingerX, fingerY);
                drawing = false;
                List<Dot> done = new ArrayList<>(pattern);
                for (PatternLockViewListener l : listeners) {
                    l.onComplete(done);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addDotAt(float x, float y) {
        Dot dot = dotAt(x, y);
        // Only dots that touch points land near are added. When a fast move jumps from one corner
        // to the opposite one, the library also adds the dot in between, and this stub does not.
        if (dot == null || pattern.contains(dot)) {
            return;
        }
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) {
            l.onProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colours are fixed here. The library takes its normal, correct and wrong colours from
        // layout attributes.
        int color = viewMode == PatternViewMode.WRONG ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5);
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (Dot[] row : dots) {
            for (Dot dot : row) {
                dotPaint.setColor(pattern.contains(dot) ? color : Color.GRAY);
                canvas.drawCircle(centerX(dot), centerY(dot), radius, dotPaint);
            }
        }
    }
}
