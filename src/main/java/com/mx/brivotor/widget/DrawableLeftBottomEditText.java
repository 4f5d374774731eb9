package com.mx.brivotor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the account pages; the pages set its left icon with setCompoundDrawables.
 */
public class DrawableLeftBottomEditText extends AppCompatEditText {

    public DrawableLeftBottomEditText(Context context) {
        super(context);
    }

    public DrawableLeftBottomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftBottomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
