/*
 * Runs after a failed original download, via runOnUiThread in SrcDownloadListener: it closes the
 * listener's progress dialog and shows the download-fail toast.
 */
package app.norrano;

import com.mx.brivotor.R;

import app.ui2.ToastUtil;

public class DownloadFailRunnable implements Runnable {

    public final SrcDownloadListener listener;

    public DownloadFailRunnable(SrcDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.progressDialog.dismiss();
        ToastUtil.show(PicPagerAdapter.getActivity(listener.adapter), R.string.download_fail);
    }
}
