/*
 * Runnable that CropTask posts after the cropped image is written; it reports the save URI to the
 * task's save callback when one is set.
 */
package com.mx.velvirex;

public class CropSaveNotifier implements Runnable {

    public final CropTask cropTask;

    public CropSaveNotifier(CropTask cropTask) {
        this.cropTask = cropTask;
    }

    @Override
    public void run() {
        if (cropTask.saveCallback != null) {
            cropTask.saveCallback.onSuccess(cropTask.saveUri);
        }
    }
}
