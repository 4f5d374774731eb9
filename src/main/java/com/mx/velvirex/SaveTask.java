/*
 * Writes a bitmap that is already available to saveUri and posts success or the error to the
 * view's UI handler for the save callback. The view's saving flag is set while the write runs and
 * cleared in finally, even on failure.
 */
package com.mx.velvirex;

import android.graphics.Bitmap;
import android.net.Uri;

import callback.SaveCallback;

public class SaveTask implements Runnable {

    public final CropImageView cropImageView;
    public final Bitmap bitmap;
    public final Uri saveUri;
    public final SaveCallback saveCallback;

    public SaveTask(CropImageView view, Bitmap bitmap, Uri saveUri, SaveCallback saveCallback) {
        this.cropImageView = view;
        this.bitmap = bitmap;
        this.saveUri = saveUri;
        this.saveCallback = saveCallback;
    }

    @Override
    public void run() {
        try {
            CropImageView.getSavingFlag(cropImageView).set(true);
            CropImageView.saveImage(cropImageView, this.bitmap, this.saveUri);
            // Posted only after saveImage returns without throwing; any exception goes to the
            // catch block instead.
            CropImageView.getUiHandler(cropImageView).post(new SaveResultNotifier(this));
        } catch (Exception e) {
            CropImageView.postErrorOnMainThread(cropImageView, this.saveCallback, e);
        } finally {
            CropImageView.getSavingFlag(cropImageView).set(false);
        }
    }
}
