/*
 * Receives the result of one original download started by PicPagerAdapter.downloadSrcImg and hands
 * the UI work to a runnable. Both callbacks first unregister the URL's progress listener. On
 * success the downloaded file goes into the adapter's cache pic folder and DownloadSuccessRunnable
 * gets its new path; a failed load or move posts DownloadFailRunnable instead. Runnables are
 * posted only while the activity is neither finishing nor destroyed, and both callbacks return
 * false, so Glide goes on to its target.
 */
package app.norrano;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mx.brivotor.net.glide.ProgressInterceptor;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

import java.io.File;

import androidx.annotation.Nullable;

import app.dialog.CircleProgressDialog;
import app.util.FileUtils;

public class SrcDownloadListener implements RequestListener<File> {
    /**
     * These public final fields carry the page's views and request flags to the runnables; action
     * is passed through unchanged to the activity's downloadSrcSuc.
     */
    public final PicPagerAdapter adapter;
    public final String url;
    public final CircleProgressDialog progressDialog;
    public final String encodeName;
    public final BigImageView bigImageView;
    public final CustomGifImageView gifView;
    public final int position;
    public final boolean isNeedDownload;
    public final TouchImageView touchImageView;
    public final int action;

    public SrcDownloadListener(PicPagerAdapter adapter, String url, CircleProgressDialog progressDialog, String encodeName, BigImageView bigImageView, CustomGifImageView gifView, int position, boolean isNeedDownload, TouchImageView touchImageView, int action) {
        this.adapter = adapter;
        this.url = url;
        this.progressDialog = progressDialog;
        this.encodeName = encodeName;
        this.bigImageView = bigImageView;
        this.gifView = gifView;
        this.position = position;
        this.isNeedDownload = isNeedDownload;
        this.touchImageView = touchImageView;
        this.action = action;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<File> target, boolean isFirstResource) {
        ProgressInterceptor.removeListener(url);
        if (!PicPagerAdapter.getActivity(adapter).isDestroyed() && !PicPagerAdapter.getActivity(adapter).isFinishing()) {
            PicPagerAdapter.getActivity(adapter).runOnUiThread(new DownloadFailRunnable(this));
        }
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model,
                                   Target<File> target, DataSource dataSource, boolean isFirstResource) {
        ProgressInterceptor.removeListener(url);
        // The downloaded file is passed to FileUtils.moveGeneralFile with the cache pic folder as
        // destination, and a false result counts as failure.
        final boolean success = FileUtils.moveGeneralFile(resource.getAbsolutePath(), PicPagerAdapter.getCacheDirPath(adapter));
        if (!success) {
            if (!PicPagerAdapter.getActivity(adapter).isDestroyed() && !PicPagerAdapter.getActivity(adapter).isFinishing()) {
                PicPagerAdapter.getActivity(adapter).runOnUiThread(new DownloadFailRunnable(this));
            }
            return false;//fasle will update target view
        }
        // Expects the file under its Glide file name in the destination folder;
        // DownloadSuccessRunnable then renames it to the encoded name.
        final String newFilePath = PicPagerAdapter.getCacheDirPath(adapter) + File.separator + resource.getName();
        if (!PicPagerAdapter.getActivity(adapter).isDestroyed() && !PicPagerAdapter.getActivity(adapter).isFinishing()) {
            PicPagerAdapter.getActivity(adapter).runOnUiThread(new DownloadSuccessRunnable(this, newFilePath));
        }
        return false;
    }

}
