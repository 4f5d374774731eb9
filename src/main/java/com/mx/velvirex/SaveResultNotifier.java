/*
 * Runnable that SaveTask posts after a successful write; it hands the save URI to the save
 * callback if one is set.
 */
package com.mx.velvirex;

public class SaveResultNotifier implements Runnable {

    public final SaveTask saveTask;

    public SaveResultNotifier(SaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        if (saveTask.saveCallback != null) {
            saveTask.saveCallback.onSuccess(saveTask.saveUri);
        }
    }
}
