/*
 * Runnable that CropTask posts to the view's UI handler. It hands the cropped bitmap to the crop
 * callback, if one is set, then invalidates the crop view when needsRedraw reports that a redraw
 * is needed.
 */
package com.mx.velvirex;

import android.graphics.Bitmap;

public class CropResultNotifier implements Runnable {

    public final CropTask cropTask;
    public final Bitmap croppedBitmap;

    public CropResultNotifier(CropTask cropTask, Bitmap bitmap) {
        this.cropTask = cropTask;
        this.croppedBitmap = bitmap;
    }

    @Override
    public void run() {
        if (cropTask.cropCallback != null) {
            cropTask.cropCallback.onSuccess(this.croppedBitmap);
        }
        if (CropImageView.needsRedraw(cropTask.cropImageView)) {
            cropTask.cropImageView.invalidate();
        }
    }
}
