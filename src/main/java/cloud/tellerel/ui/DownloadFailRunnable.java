/*
 * Runs on the UI thread after a failed download or move: closes that download's progress dialog
 * and shows the download-failed toast.
 */
package cloud.tellerel.ui;

import com.mx.brivotor.R;

import app.ui2.ToastUtil;

public class DownloadFailRunnable implements Runnable {
    public final DownloadRequestListener listener;

    public DownloadFailRunnable(DownloadRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.progressDialog.dismiss();
        ToastUtil.show(CloudPicPagerAdapter.getActivity(listener.adapter), R.string.download_fail);
    }
}
