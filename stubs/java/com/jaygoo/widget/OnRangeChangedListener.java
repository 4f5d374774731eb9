package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar (served only outside Maven Central): told of each value change of a
 * RangeSeekBar, and when a drag starts and stops.
 */
public interface OnRangeChangedListener {

    /**
     * leftValue is the thumb's value, rightValue the top of the range; isFromUser is true while
     * a finger moves the thumb and false when setProgress moved it.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
