package com.mx.brivotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mx.brivotor.R;

/**
 * description: ImageView自适应长宽
 */
public class AutoAdjustHeightImageView extends ImageView {

    /**
     * Drawable intrinsic size in pixels. It is read whenever no ratio is given and a drawable
     * exists; otherwise both stay 0.
     */
    private int imageWidth, imageHeight;
    private double aspectRatio;

    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 读取XML布局中ImageView设置的宽的比例
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightImageView);
        // Width-to-height ratio from aahiv_aspect_ratio. A value of 0 means none was given, so the
        // height follows the bitmap's own proportions.
        aspectRatio = typedArray.getFloat(R.styleable.AutoAdjustHeightImageView_aahiv_aspect_ratio, 0);
        if (aspectRatio == 0) {
            getImageSize();
        }
        typedArray.recycle();
    }

    private void getImageSize() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * A new ratio takes effect only on the next measure pass.
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        // Width comes straight from the spec size and height is derived from it. Example: width
        // 1080 with ratio 1.5 gives 720; with a 400×300 bitmap and no ratio, 1080*300/400 = 810.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (aspectRatio == 0) {
            getImageSize();
            height = imageWidth > 0 ? width * imageHeight / imageWidth : getMeasuredHeight();
        } else {
            height = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width, height);
    }
}
