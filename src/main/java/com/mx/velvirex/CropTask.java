/*
 * Crops the image held by a CropImageView and writes the result to saveUri. Each outcome is posted
 * to the view's UI handler as soon as it happens. The view's cropping flag is true while the work
 * runs and is reset in the finally block whatever the outcome.
 */
package com.mx.velvirex;

import android.graphics.Bitmap;
import android.net.Uri;

import callback.CropCallback;
import callback.SaveCallback;

public class CropTask implements Runnable {

    public final CropImageView cropImageView;
    public final CropCallback cropCallback;
    public final Uri saveUri;
    public final SaveCallback saveCallback;

    public CropTask(CropImageView cropImageView, CropCallback cropCallback, Uri saveUri, SaveCallback saveCallback) {
        this.cropImageView = cropImageView;
        this.cropCallback = cropCallback;
        this.saveUri = saveUri;
        this.saveCallback = saveCallback;
    }

    @Override
    public void run() {
        try {
            // cropped also marks the stage: still null means the crop failed, and non-null means
            // the save failed.
            Bitmap cropped = null;
            try {
                CropImageView.getCroppingFlag(cropImageView).set(true);
                cropped = CropImageView.cropImage(cropImageView);
                // The crop result is posted before saving starts, so the crop callback can fire
                // even if the save later fails.
                CropImageView.getUiHandler(cropImageView).post(new CropResultNotifier(this, cropped));
                CropImageView.saveImage(cropImageView, cropped, this.saveUri);
                CropImageView.getUiHandler(cropImageView).post(new CropSaveNotifier(this));
            } catch (Exception e) {
                // Errors go to the callback of the stage that failed: a failure in cropImage
                // reaches cropCallback, and one in saveImage reaches saveCallback.
                if (cropped == null) {
                    CropImageView.postErrorOnMainThread(cropImageView, this.cropCallback, e);
                } else {
                    CropImageView.postErrorOnMainThread(cropImageView, this.saveCallback, e);
                }
            }
        } finally {
            CropImageView.getCroppingFlag(cropImageView).set(false);
        }
    }
}
