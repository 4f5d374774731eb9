/*
 * Pager adapter for a cloud picture detail screen, building one page per PicViewState. For each
 * page, instantiateItem shows exactly one of three views: a zoomable thumbnail view, a large
 * subsampled image view or a GIF view. The choice depends on where a full copy exists: first the
 * app folder under public Pictures by original name, then the cache "pic" folder by encoded name,
 * otherwise the thumbnail url. downloadSrcImg fetches the full file through Glide with a progress
 * dialog. DownloadRequestListener and the runnables it posts then finish the job, reaching this
 * adapter's activity, list and cache path through the static accessors. Each page writes its views
 * and zoom scales back into its PicViewState so the activity can reach them by position.
 */
package cloud.tellerel.ui;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.view.activity.CloudPrivatePicDetailActivity;
import com.mx.brivotor.net.bean.resp.pic.NoteInfo;
import com.mx.brivotor.net.glide.ProgressInterceptor;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.melvebex.bean.PicViewState;
import app.melvebex.bean.MelveBexPicItem;
import app.dialog.CircleProgressDialog;
import app.image.ImageLoader;
import app.net.progress.ProgressListener;
import app.util.MediaFileUtils;

public class CloudPicPagerAdapter extends PagerAdapter {
    private CloudPrivatePicDetailActivity activity;
    /**
     * Shared with the activity and indexed by pager position; instantiateItem writes views, scales
     * and the source-image flag into these entries.
     */
    private List<PicViewState> itemVos;
    private LayoutInflater layoutInflater;
    /**
     * May be null, in which case the video flag icon gets no click handler.
     */
    private OnFileFlagClickListener           iIvFileTypeFlagOnClickListener;
    /**
     * Holds the Glide targets of the current full-size download, so that starting a new download
     * first clears the previous ones.
     */
    private List<SimpleTarget> targetList = new ArrayList();
    private String                            cacheDirPath;
    private String appPicturesDirPath;
    /**
     * Bottom margin applied to the note label only when a note is shown.
     */
    private int noteTvBottomMargin;

    public CloudPicPagerAdapter(CloudPrivatePicDetailActivity activity, List<PicViewState> itemVos,
            OnFileFlagClickListener iIvFileTypeFlagOnClickListener, int noteTvBottomMargin) {
        this.activity = activity;
        this.itemVos = itemVos;
        layoutInflater = LayoutInflater.from(activity);
        this.iIvFileTypeFlagOnClickListener = iIvFileTypeFlagOnClickListener;
        this.noteTvBottomMargin = noteTvBottomMargin;

        // There are two places to look for a full picture. The public Pictures/brivotor folder holds
        // saved copies under their original names. The external cache "pic" folder holds
        // downloaded copies under the encoded name without its extension.
        String picturesDirPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        // Saved full copies are looked up here by their original name.
        appPicturesDirPath = picturesDirPath + File.separator + "brivotor";
        // Downloaded full copies live here, named by the encoded name up to its first dot.
        cacheDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "pic";
    }

    /**
     * These static accessors let DownloadRequestListener and its runnables in this package read
     * the adapter's private state.
     */
    public static CloudPrivatePicDetailActivity getActivity(CloudPicPagerAdapter adapter) {
        return adapter.activity;
    }

    public static List<PicViewState> getItemVos(CloudPicPagerAdapter adapter) {
        return adapter.itemVos;
    }

    public static String getCacheDirPath(CloudPicPagerAdapter adapter) {
        return adapter.cacheDirPath;
    }

    /**
     * Entry point MoveDownloadedRunnable uses to fade out the thumbnail view once the full image
     * is shown.
     */
    public static void hideView(View view) {
        fadeOutView(view);
    }

    /**
     * The view fades out and is hidden when the animation ends. The animation clears itself then,
     * so its fill-after state does not stay on the view.
     */
    private static void fadeOutView(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0f);
        // Fades from fully opaque to transparent over 400 ms.
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object Glide-free pages are keyed by is the inflated page view itself, as
        // instantiateItem returns it.
        container.removeView((View) object);
    }

    public interface OnFileFlagClickListener {
        void onClick(int pos);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and re-create the
        // live pages, so instantiateItem re-runs its file lookup and picks up a newly downloaded
        // file.
        return POSITION_NONE;
    }


    /**
     * Shows a 0–100 progress dialog and starts a Glide file download of url with the app's
     * headers. The result goes to DownloadRequestListener, which receives every parameter so it
     * can update this page's views afterwards.
     */
    public void downloadSrcImg(final int position, final String url, final String encodeName, final TouchImageView pvPic,
            final BigImageView bivPic, final CustomGifImageView givGif, final boolean isNeedDownload, final int action) {
        final CircleProgressDialog progressDialog = new CircleProgressDialog(activity);

        progressDialog.showDlg(100);

        // Dropping any earlier listener for this url before adding the new one keeps one dialog
        // receiving updates, and the dialog restarts from 0.
        ProgressInterceptor.removeListener(url);
        progressDialog.notifyProgressUpdate(0);
        // Clearing the targets of a previous download cancels it if it is still running, so only
        // the newest request stays active.
        for (SimpleTarget oldTarget : targetList) {
            Glide.with(activity).clear(oldTarget);
        }
        targetList.clear();
        ProgressInterceptor.addListener(url, new ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                // Progress arrives off the UI thread, so the update is posted to it, and only
                // while the activity is neither destroyed nor finishing.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.notifyProgressUpdate(progress);
                        }
                    });
                }
            }
        });

        // The target only anchors the request. The downloaded File is handled in
        // DownloadRequestListener.onResourceReady.
        SimpleTarget<File> target = new SimpleTarget<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResourceReady(@NonNull File resource,
                    @Nullable Transition<? super File> transition) {

            }
        };
        targetList.add(target);

        LazyHeaders lazyHeaders = CustomApp.getInstance().getLazyHeaders();

        // Loading with the application context ties the request to the application's lifecycle
        // rather than the activity's. Skipping the memory cache keeps the file out of the
        // in-memory cache.
        Glide.with(CustomApp.getInstance()).asFile().load(new GlideUrl(url, lazyHeaders))
                .addListener(new DownloadRequestListener(this, url, progressDialog, encodeName, bivPic, givGif,
                        position, isNeedDownload, pvPic, action))
                .skipMemoryCache(true).into(target);
    }

    @Override
    public int getCount() {
        return itemVos.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached by container.addView at the end.
        View view = layoutInflater
                .inflate(R.layout.item_vp_cloud_pic, null);
        TouchImageView tivPic = (TouchImageView) view
                .findViewById(R.id.tiv_pic);
        tivPic.setReduceEneable(false);
        final BigImageView bivPic = (BigImageView) view
                .findViewById(R.id.biv_pic);
        CustomGifImageView givGif = (CustomGifImageView) view.findViewById(R.id.giv_gif);

        MelveBexPicItem melveBexPicVo = itemVos.get(position).getMelveBexPicVo();
        String picOriginalName = melveBexPicVo.getPicOriginalName();
        String picEncodeName = melveBexPicVo.getPicEncodeName();

        ImageView file_flag = (ImageView) view.findViewById(R.id.iv_file_flag);

        TextView duration = (TextView) view.findViewById(R.id.tv_duration);

        TextView tvNote = view.findViewById(R.id.tv_note);
        NoteInfo noteInfo = melveBexPicVo.getNoteInfo();
        // The note is shown only for non-empty text. Otherwise it is hidden and its text cleared,
        // so no stale note remains.
        if (noteInfo != null && !TextUtils.isEmpty(noteInfo.getN())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvNote.getLayoutParams();
            layoutParams.bottomMargin = noteTvBottomMargin;
            tvNote.setLayoutParams(layoutParams);
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(noteInfo.getN());
        } else {
            tvNote.setVisibility(View.GONE);
            tvNote.setText("");
        }

        melveBexPicVo.getPicUrl();
        String thumbPicUrl = melveBexPicVo.getThumbPicUrl();
        String srcPicPath = null;
        String destPicPath = appPicturesDirPath + File.separator + picOriginalName;
        File destPicFile = new File(destPicPath);
        // The canonical-path check rejects original names that resolve outside the folder, e.g.
        // "../x.jpg". The file must also exist for the saved-copy branch.
        if (isInsideDir(appPicturesDirPath, destPicFile) && destPicFile.exists()) {
            // Videos always show their thumbnail, even with a saved copy, and leave srcPicPath
            // null so no EXIF is read.
            if (MediaFileUtils.isVideoFileByName(picEncodeName)) {
                {
                    ImageLoader.loadPicIntoPhotoView(activity, tivPic, thumbPicUrl);
                    tivPic.setVisibility(View.VISIBLE);
                    bivPic.setVisibility(View.GONE);
                    givGif.setVisibility(View.GONE);
                    srcPicPath = null;
                }
            } else if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                {
                    givGif.setReduceable(false);
                    givGif.setImageURI(Uri.fromFile(destPicFile));
                    bivPic.setVisibility(View.GONE);
                    tivPic.setVisibility(View.GONE);
                    givGif.setVisibility(View.VISIBLE);
                    srcPicPath = destPicPath;
                }
            } else if (MediaFileUtils.isBmpWebpPicFileByName(picEncodeName)) {
                {
                    // BMP and WebP files go through Glide into the touch view rather than the
                    // subsampled view.
                    Glide.with(activity).load(destPicPath).into(tivPic);
                    tivPic.setVisibility(View.VISIBLE);
                    bivPic.setVisibility(View.GONE);
                    givGif.setVisibility(View.GONE);
                    srcPicPath = destPicPath;
                }
            } else {
                {
                    // Any other picture format uses the subsampled view, which loads large files
                    // in tiles.
                    bivPic.setImage(ImageSource.uri(destPicPath));
                    bivPic.setVisibility(View.VISIBLE);
                    tivPic.setVisibility(View.GONE);
                    givGif.setVisibility(View.GONE);
                    srcPicPath = destPicPath;
                }
            }
        } else {
            // No saved copy: videos again show only the thumbnail.
            if (MediaFileUtils.isVideoFileByName(picEncodeName)) {
                {
                    ImageLoader.loadPicIntoPhotoView(activity, tivPic, thumbPicUrl);
                    tivPic.setVisibility(View.VISIBLE);
                    bivPic.setVisibility(View.GONE);
                    givGif.setVisibility(View.GONE);
                    srcPicPath = null;
                }
            } else {
                // The encoded name must contain a dot; only the part before the first one names
                // the cached file. For example, "k9x.png" is looked up as <cache>/pic/k9x.
                int i = picEncodeName.indexOf(".");
                String searchEncodeFileName = picEncodeName.substring(0, i);
                String searchEncodePicPath =
                        cacheDirPath + File.separator + searchEncodeFileName;
                File searchEncodePicFile = new File(searchEncodePicPath);
                if (isInsideDir(cacheDirPath, searchEncodePicFile) && searchEncodePicFile.exists()) {
                    boolean gifPicFileByName =
                            MediaFileUtils.isGifPicFileByName(picEncodeName);
                    if (gifPicFileByName) {
                        {
                            givGif.setReduceable(false);
                            givGif.setImageURI(Uri.fromFile(searchEncodePicFile));
                            bivPic.setVisibility(View.GONE);
                            tivPic.setVisibility(View.GONE);
                            givGif.setVisibility(View.VISIBLE);
                        }
                    } else if (MediaFileUtils.isBmpWebpPicFileByName(picEncodeName)) {
                        {
                            Glide.with(activity).load(searchEncodePicPath).into(tivPic);
                            tivPic.setVisibility(View.VISIBLE);
                            bivPic.setVisibility(View.GONE);
                            givGif.setVisibility(View.GONE);
                        }
                    } else {
                        {
                            bivPic.setImage(ImageSource.uri(searchEncodePicPath));
                            bivPic.setVisibility(View.VISIBLE);
                            tivPic.setVisibility(View.GONE);
                            givGif.setVisibility(View.GONE);
                        }
                    }
                    // A cached full copy marks the page as showing its source image and sets the
                    // scan-source button through the activity with false and no path.
                    itemVos.get(position).setSrcImg(true);
                    activity.setScanSrcBtnUseable(position, false, null);
                    srcPicPath = searchEncodePicPath;
                } else {
                    boolean gifPicFileByName =
                            MediaFileUtils.isGifPicFileByName(picEncodeName);
                    // Without any full copy, GIFs and other pictures alike show the thumbnail, and
                    // the page is marked as not showing its source image.
                    if (gifPicFileByName) {
                        {
                            ImageLoader.loadPicIntoPhotoView(activity, tivPic, thumbPicUrl);
                            tivPic.setVisibility(View.VISIBLE);
                            givGif.setVisibility(View.GONE);
                        }
                    } else {
                        ImageLoader.loadPicIntoPhotoView(activity, tivPic, thumbPicUrl);
                        tivPic.setVisibility(View.VISIBLE);
                        givGif.setVisibility(View.GONE);
                    }
                    bivPic.setVisibility(View.GONE);

                    itemVos.get(position).setSrcImg(false);
                    srcPicPath = null;
                    activity.setScanSrcBtnUseable(position, false, null);
                }
            }
        }

        // Only videos get a clickable flag, which reports this page's position. GIFs show the GIF
        // flag only while the thumbnail, not the animated view, is visible. Other files show no
        // flag.
        if (MediaFileUtils.isVideoFileByName(picEncodeName)) {
            file_flag.setVisibility(View.VISIBLE);
            file_flag.setImageResource(R.drawable.ic_video_flag);
            if (iIvFileTypeFlagOnClickListener != null) {
                file_flag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iIvFileTypeFlagOnClickListener.onClick(position);
                    }
                });
            }
        } else if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
            if (givGif.getVisibility() == View.VISIBLE) {
                file_flag.setVisibility(View.GONE);
            } else {
                file_flag.setVisibility(View.VISIBLE);
                file_flag.setImageResource(R.drawable.ic_gif_flag);
            }
        } else {
            file_flag.setVisibility(View.GONE);
        }
        tivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.processOnPicItemClickListener();
            }
        });
        tivPic
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        activity.processOnPicItemLongClickListener();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

        // EXIF is read only when a local full file was found.
        if (!TextUtils.isEmpty(srcPicPath)) {
            try {
                ExifInterface exifInterface = new ExifInterface(srcPicPath);
                // Mirrored orientations (flip horizontal, flip vertical) map to no rotation;
                // transverse maps to 270 and transpose to 90. Every other value lets the view
                // apply the EXIF orientation itself.
                int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                if(rotation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                    bivPic.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);
                } else if(rotation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                    bivPic.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);
                } else if(rotation == ExifInterface.ORIENTATION_TRANSVERSE) {
                    bivPic.setOrientation(SubsamplingScaleImageView.ORIENTATION_270);
                } else if(rotation == ExifInterface.ORIENTATION_TRANSPOSE) {
                    bivPic.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
                } else {
                    bivPic.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                }
            } catch (IOException e) {
                // On a read error the orientation is left as it was, and the page still shows.
                e.printStackTrace();
            }
        }

        bivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.processOnPicItemClickListener();
            }
        });
        bivPic.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                // Stores the view's minimum scale as the page's original scale along with the
                // current one, so the activity can tell whether the page is zoomed.
                itemVos.get(position).setOriginalScale(bivPic.getMinScale());
                itemVos.get(position).setCurScale(newScale);
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }
        });
        // Double tap zooms to 60% of the view's maximum scale as read now; a maximum of 4.0 gives
        // 2.4.
        bivPic.setDoubleTapZoomScale((float) (bivPic.getMaxScale()*0.6));
        bivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.processOnPicItemLongClickListener();
                return false;
            }
        });

        givGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.processOnPicItemClickListener();
            }
        });
        givGif
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        activity.processOnPicItemLongClickListener();
                        return false;
                    }
                });

        // Storing the views in the page's state lets the activity and later downloads reach this
        // page's views by position.
        itemVos.get(position).setBivPic(bivPic);
        itemVos.get(position).setTivPic(tivPic);
        itemVos.get(position).setGivGif(givGif);
        activity.processTransition(duration, position);

        // Tagging by encoded name lets a page view be found by its file.
        view.setTag(picEncodeName);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when it is that same view object.
        return view == object;
    }

    /**
     * Canonical paths resolve ".." and symlinks. Appending the separator means a sibling such as
     * "pic2" does not match "pic", and the folder itself does not count as inside. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            return file.getCanonicalPath().startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
