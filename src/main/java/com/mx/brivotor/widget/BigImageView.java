package com.mx.brivotor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Large pictures in the picture pagers, decoded in tiles by SubsamplingScaleImageView.
 */
public class BigImageView extends SubsamplingScaleImageView {

    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
