/*
 * Glide callback for one full-size download started by CloudPicPagerAdapter.downloadSrcImg,
 * carrying that request's views and flags. On either outcome it first unregisters the url's
 * progress listener. The UI work is then posted to DownloadFailRunnable or MoveDownloadedRunnable
 * on the UI thread, only while the activity is neither destroyed nor finishing.
 */
package cloud.tellerel.ui;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mx.brivotor.net.glide.ProgressInterceptor;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

import java.io.File;

import app.dialog.CircleProgressDialog;
import app.util.FileUtils;

public class DownloadRequestListener implements RequestListener<File> {
    public final CloudPicPagerAdapter adapter;
    public final String url;
    public final CircleProgressDialog progressDialog;
    public final String encodeName;
    public final BigImageView bivPic;
    public final CustomGifImageView givGif;
    public final int position;
    /**
     * When true, MoveDownloadedRunnable also copies the file out and registers it in the media
     * store. When false, it only hides the activity's bars.
     */
    public final boolean needDownload;
    public final TouchImageView pvPic;
    /**
     * Passed through untouched to the activity's downloadSrcSuc.
     */
    public final int action;

    public DownloadRequestListener(CloudPicPagerAdapter adapter, String url,
            CircleProgressDialog progressDialog, String encodeName, BigImageView bivPic,
            CustomGifImageView givGif, int position, boolean needDownload, TouchImageView pvPic,
            int action) {
        this.adapter = adapter;
        this.url = url;
        this.progressDialog = progressDialog;
        this.encodeName = encodeName;
        this.bivPic = bivPic;
        this.givGif = givGif;
        this.position = position;
        this.needDownload = needDownload;
        this.pvPic = pvPic;
        this.action = action;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
            boolean isFirstResource) {
        // Stops further progress callbacks to the dialog for this url.
        ProgressInterceptor.removeListener(url);
        if (!CloudPicPagerAdapter.getActivity(adapter).isDestroyed() && !CloudPicPagerAdapter.getActivity(adapter).isFinishing()) {
            CloudPicPagerAdapter.getActivity(adapter).runOnUiThread(new DownloadFailRunnable(this));
        }
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target,
            DataSource dataSource, boolean isFirstResource) {
        // Unregistered before the file is moved, so no progress update can reach the dialog after
        // it is dismissed.
        ProgressInterceptor.removeListener(url);
        // Moves the downloaded file into the cache "pic" folder, keeping Glide's file name. The UI
        // step is posted only while the activity is alive: the success step if the move succeeded, else the failure step.
        boolean moved = FileUtils.moveGeneralFile(resource.getAbsolutePath(), CloudPicPagerAdapter.getCacheDirPath(adapter));
        if (moved) {
            // The moved file keeps Glide's file name; MoveDownloadedRunnable renames it afterwards
            // to the encoded name the adapter searches for.
            final String newFilePath = CloudPicPagerAdapter.getCacheDirPath(adapter) + File.separator + resource.getName();
            if (!CloudPicPagerAdapter.getActivity(adapter).isDestroyed() && !CloudPicPagerAdapter.getActivity(adapter).isFinishing()) {
                CloudPicPagerAdapter.getActivity(adapter).runOnUiThread(new MoveDownloadedRunnable(this, newFilePath));
            }
        } else if (!CloudPicPagerAdapter.getActivity(adapter).isDestroyed() && !CloudPicPagerAdapter.getActivity(adapter).isFinishing()) {
            CloudPicPagerAdapter.getActivity(adapter).runOnUiThread(new DownloadFailRunnable(this));
        }
        // Returning false lets Glide also deliver the file to its target.
        return false;
    }
}
