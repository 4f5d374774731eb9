/*
 * Pages a ViewPager through PicViewState items, each a shared picture or video. instantiateItem
 * picks a local source for a page: first a saved copy under public Pictures/brivotor, then a
 * downloaded original in the external cache pic folder, else the remote thumbnail. It shows that
 * source in one of three stacked views: BigImageView, TouchImageView for thumbnails and BMP/WebP,
 * or CustomGifImageView for GIFs. downloadSrcImg fetches an original through Glide, and
 * SrcDownloadListener and its runnables put it in cacheDirPath. Because getItemPosition returns
 * POSITION_NONE, a later notifyDataSetChanged rebuilds the pages, which then find the file.
 */
package app.norrano;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.norrano.view.activity.SharePicDetailActivity;
import com.mx.brivotor.net.glide.ProgressInterceptor;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import app.norrano.api.PicViewState;
import app.norrano.api.SharedPicInfo;
import app.norrano.api.NorreRia;

import app.util.MediaFileUtils;

import app.dialog.CircleProgressDialog;
import app.net.progress.ProgressListener;
import app.image.ImageLoader;

public class PicPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private SharePicDetailActivity activity;
    private List<PicViewState> itemVos;
    private LayoutInflater layoutInflater;
    /**
     * Optional; when null the video badge gets no click handler.
     */
    private FlagClickListener iIvFileTypeFlagOnClickListener;
    /**
     * Bottom margin applied to the note text whenever a note is shown.
     */
    private int noteTvBottomMargin;
    private String appPicturesDirPath;
    private String cacheDirPath;

    public PicPagerAdapter(SharePicDetailActivity activity, List<PicViewState> itemVos, FlagClickListener iIvFileTypeFlagOnClickListener, int noteTvBottomMargin) {
        this.activity = activity;
        this.itemVos = itemVos;
        layoutInflater = LayoutInflater.from(activity);
        this.iIvFileTypeFlagOnClickListener = iIvFileTypeFlagOnClickListener;
        this.noteTvBottomMargin = noteTvBottomMargin;

        // Saved copies are looked up here by the base name of the original file.
        appPicturesDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "brivotor";
        // Downloaded originals live in <external cache>/pic. getExternalCacheDir returns null when
        // external storage is unavailable, so construction needs it mounted.
        cacheDirPath = activity.getExternalCacheDir().getAbsolutePath()
                + File.separator + "pic";
    }

    @Override
    public int getCount() {
        return itemVos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    /**
     * 初始化item
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container by hand just before
        // returning.
        View view = layoutInflater.inflate(R.layout.item_vp_cloud_pic, null);

        final TouchImageView touchImageView = view.findViewById(R.id.tiv_pic);
        touchImageView.setReduceEneable(false);
        final BigImageView bigImageView = view.findViewById(R.id.biv_pic);
        final CustomGifImageView gifView = view.findViewById(R.id.giv_gif);
        final SharedPicInfo norraNoPicVo = itemVos.get(position).getNorraNoPicVo();
        final String originalName = norraNoPicVo.getPicOriginalName();
        String picEncodeName = norraNoPicVo.getPicEncodeName();
        ImageView flagIcon = view.findViewById(R.id.iv_file_flag);
        TextView durationTv = view.findViewById(R.id.tv_duration);
        final TextView noteTv = view.findViewById(R.id.tv_note);
        //设置note
        NorreRia note = norraNoPicVo.getNote();
        // A missing or blank note hides the label and clears any old text.
        if (note == null || TextUtils.isEmpty(note.getNote())) {
            noteTv.setVisibility(View.GONE);
            noteTv.setText("");
        } else {
            // The cast requires the note's layout parent to be a RelativeLayout.
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) noteTv.getLayoutParams();
            layoutParams.bottomMargin = noteTvBottomMargin;
            noteTv.setLayoutParams(layoutParams);
            noteTv.setVisibility(View.VISIBLE);
            noteTv.setText(note.getNote());
        }
        String picUrl = norraNoPicVo.getPicUrl();
        String thumbPicUrl = norraNoPicVo.getThumbPicUrl();
        // For original name "trip/IMG_3.jpg" this gives <Pictures>/brivotor/IMG_3.jpg. A null name
        // concatenates as the text "null", a path that normally does not exist, so the cache
        // branch runs.
        String picPathInAppAlbum = appPicturesDirPath + File.separator
                + (originalName == null ? null : new File(originalName).getName());
        // Stays null for videos and thumbnails, which turns off the EXIF step below.
        String picPathInAppCache = null;
        // With a saved copy present, videos still show only their thumbnail, while pictures are
        // shown from the saved file.
        if (new File(picPathInAppAlbum).exists()) {      //下载的src图片存在
            if (MediaFileUtils.isVideoFileByName(picEncodeName)) {
                ImageLoader.loadPicIntoPhotoView(activity, touchImageView, thumbPicUrl);
                touchImageView.setVisibility(View.VISIBLE);
                bigImageView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
            } else {
                // GIFs go to the GIF view, and BMP and WebP are loaded by Glide into the touch
                // view. Everything else is decoded by the large-image view from the path.
                if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                    gifView.setReduceable(false);
                    gifView.setImageURI(Uri.fromFile(new File(picPathInAppAlbum)));
                    bigImageView.setVisibility(View.GONE);
                    touchImageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                } else if (MediaFileUtils.isBmpWebpPicFileByName(picEncodeName)) {
                    Glide.with(activity).load(picPathInAppAlbum).into(touchImageView);
                    touchImageView.setVisibility(View.VISIBLE);
                    bigImageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.GONE);
                } else {
                    bigImageView.setImage(ImageSource.uri(picPathInAppAlbum));
                    bigImageView.setVisibility(View.VISIBLE);
                    touchImageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.GONE);
                }
                // Recorded only for pictures, so EXIF is read from the saved copy.
                picPathInAppCache = picPathInAppAlbum;
            }
        } else {    //src图片之前没有预览下载过
            if (!MediaFileUtils.isVideoFileByName(picEncodeName)) {
                // Uses the same naming as DownloadSuccessRunnable: the encoded name cut at its
                // first dot, e.g. "q7lm.png" gives <cache>/pic/q7lm. picEncodeName must contain a
                // dot or substring throws.
                String suffixPicName = picEncodeName.substring(0, picEncodeName.indexOf("."));
                String path = cacheDirPath + File.separator + suffixPicName;
                if (new File(path).exists()) {  //缓存目录查看是否缓存了src图片
                    if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                        gifView.setReduceable(false);
                        gifView.setImageURI(Uri.fromFile(new File(path)));
                        bigImageView.setVisibility(View.GONE);
                        touchImageView.setVisibility(View.GONE);
                        gifView.setVisibility(View.VISIBLE);
                    } else if (MediaFileUtils.isBmpWebpPicFileByName(picEncodeName)) {
                        Glide.with(activity).load(path).into(touchImageView);
                        touchImageView.setVisibility(View.VISIBLE);
                        bigImageView.setVisibility(View.GONE);
                        gifView.setVisibility(View.GONE);
                    } else {
                        bigImageView.setImage(ImageSource.uri(path));
                        bigImageView.setVisibility(View.VISIBLE);
                        touchImageView.setVisibility(View.GONE);
                        gifView.setVisibility(View.GONE);
                    }
                    picPathInAppCache = path;
                    // Marks the item as already showing its original and refreshes the activity's
                    // scan button for this position, with no gallery path.
                    itemVos.get(position).setSrcImg(true);
                    activity.setScanSrcBtnUseable(position, false, null);
                } else {    //缓存目录未缓存src图片，加载缩略图
                    if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
                        ImageLoader.loadPicIntoPhotoView(activity, touchImageView, thumbPicUrl);
                        touchImageView.setVisibility(View.VISIBLE);
                        gifView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadPicIntoPhotoView(activity, touchImageView, thumbPicUrl);
                        touchImageView.setVisibility(View.VISIBLE);
                        gifView.setVisibility(View.GONE);
                    }
                    bigImageView.setVisibility(View.GONE);
                    itemVos.get(position).setSrcImg(false);
                    activity.setScanSrcBtnUseable(position, false, null);
                }
            } else {    //src图片之前没有预览下载过
                // Videos without a saved copy show the thumbnail and leave the item's source flag
                // and scan button untouched.
                ImageLoader.loadPicIntoPhotoView(activity, touchImageView, thumbPicUrl);
                touchImageView.setVisibility(View.VISIBLE);
                bigImageView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
            }
        }
        // Videos always get a video badge; its click forwards this page's position to the listener
        // passed to the constructor.
        if (MediaFileUtils.isVideoFileByName(picEncodeName)) {
            flagIcon.setVisibility(View.VISIBLE);
            flagIcon.setImageResource(R.drawable.ic_video_flag);
            if (iIvFileTypeFlagOnClickListener != null) {
                flagIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFlagClickListener(PicPagerAdapter.this).onClick(position);
                    }
                });
            }
        } else if (MediaFileUtils.isGifPicFileByName(picEncodeName)) {
            // The GIF badge shows only while the thumbnail stands in for the animation; once the
            // GIF view is visible it is hidden.
            if (gifView.getVisibility() == View.VISIBLE) {
                flagIcon.setVisibility(View.GONE);
            } else {
                flagIcon.setVisibility(View.VISIBLE);
                flagIcon.setImageResource(R.drawable.ic_gif_flag);
            }
        } else {
            flagIcon.setVisibility(View.GONE);
        }
        // Taps and long presses on all three views are routed to the same two activity handlers.
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.processOnPicItemClickListener();
            }
        });
        touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.processOnPicItemLongClickListener();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // EXIF is read only from a local file path. Flips map to no rotation, transverse to 270
        // and transpose to 90, and any other value lets the view apply EXIF itself. A read error
        // is logged and leaves the orientation unchanged.
        if (!TextUtils.isEmpty(picPathInAppCache)) {
            //获取图片照片EXIF信息，按EXIF方向值设置显示角度
            try {
                androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(picPathInAppCache);
                int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED);
                if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                    bigImageView.setOrientation(BigImageView.ORIENTATION_0);
                } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                    bigImageView.setOrientation(BigImageView.ORIENTATION_0);
                } else if (orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                    bigImageView.setOrientation(BigImageView.ORIENTATION_270);
                } else if (orientation == ExifInterface.ORIENTATION_TRANSPOSE) {
                    bigImageView.setOrientation(BigImageView.ORIENTATION_90);
                } else {
                    bigImageView.setOrientation(BigImageView.ORIENTATION_USE_EXIF);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.processOnPicItemClickListener();
            }
        });

        bigImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                // Each scale change records the view's minimum scale as the original scale, along
                // with the new scale, on this item's state.
                itemVos.get(position).setOriginalScale(bigImageView.getMinScale());
                itemVos.get(position).setCurScale(newScale);
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }
        });
        // Double-tap zoom is 60% of the maximum scale read at this moment; e.g. a maximum of 5
        // gives 3.
        bigImageView.setDoubleTapZoomScale((float) (bigImageView.getMaxScale() * 0.6));
        bigImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.processOnPicItemLongClickListener();
                return false;
            }
        });
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.processOnPicItemClickListener();
            }
        });
        gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.processOnPicItemLongClickListener();
                return false;
            }
        });
        // Stores this page's views on its PicViewState, replacing the views from any earlier
        // instantiation of the same position.
        itemVos.get(position).setBivPic(bigImageView);
        itemVos.get(position).setTivPic(touchImageView);
        itemVos.get(position).setGivGif(gifView);
        activity.processTransition(durationTv, position);
        view.setTag(picEncodeName);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages, so
        // each one re-runs the source selection in instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The PicViewState still holds the removed page's views until the position is instantiated
        // again.
        container.removeView((View) object);
    }

    public static void hideWithFade(final View view) {
        fadeOutView(view);
    }

    /**
     * Fades from opaque to transparent over 400 ms. fillAfter holds the transparent frame until
     * the end callback sets INVISIBLE and clears the animation, so the view stays hidden but keeps
     * its layout space.
     */
    private static void fadeOutView(final View view) {
        final AlphaAnimation alp = new AlphaAnimation(1f, 0f);
        alp.setDuration(400);
        alp.setFillAfter(true);
        alp.setAnimationListener(new Animation.AnimationListener() {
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

        view.startAnimation(alp);
    }

    /**
     * Starts one original download. Earlier Glide targets are cleared first, which cancels any
     * download still running from a previous call, and a fresh progress dialog starts at 0 of 100.
     * Results are handled by SrcDownloadListener, not by the target.
     */
    public void downloadSrcImg(final int position, final String picUrl, final String encodeName,
                               final TouchImageView touchImageView, final BigImageView bigImageView,
                               final CustomGifImageView gifView, final boolean isNeedDownload, final int action) {
        final CircleProgressDialog progressDialog = new CircleProgressDialog(activity);
        progressDialog.showDlg(100);
        // Drops any listener still registered for this URL before the new one is added below.
        ProgressInterceptor.removeListener(picUrl);
        progressDialog.notifyProgressUpdate(0);
        //cancel all
        for (SimpleTarget target : targetList) {
            Glide.with(activity).clear(target);
        }
        targetList.clear();
        ProgressInterceptor.addListener(picUrl, new ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                // Progress updates are skipped once the activity is finishing or destroyed;
                // otherwise they are posted to the UI thread because the dialog is a view.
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
        // Only a destination for the request; SrcDownloadListener returns false, so Glide then
        // delivers the file here, where it is ignored.
        final SimpleTarget glideTarget = new SimpleTarget<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

            }
        };

        // Kept so the next call can clear it; after each call the list holds just this one target.
        targetList.add(glideTarget);
        LazyHeaders lazyHeaders = CustomApp.getInstance().getLazyHeaders();
        // Uses the application context and the app's shared headers. skipMemoryCache keeps the
        // file result out of Glide's memory cache.
        RequestBuilder<File> fileRequestBuilder = Glide.with(CustomApp.getInstance()).asFile()
                .load(new GlideUrl(picUrl, lazyHeaders))
                .addListener(new SrcDownloadListener(this, picUrl, progressDialog, encodeName, bigImageView, gifView, position, isNeedDownload, touchImageView, action))
                .skipMemoryCache(true);
        fileRequestBuilder.into(glideTarget);
    }

    /**
     * These static accessors let SrcDownloadListener and the runnables read the adapter's private
     * fields.
     */
    public static FlagClickListener getFlagClickListener(PicPagerAdapter adapter) {
        return adapter.iIvFileTypeFlagOnClickListener;
    }

    /**
     * 设置显示文件类型的flagic的点击事件
     */
    public interface FlagClickListener {
        void onClick(int position);
    }

    public static SharePicDetailActivity getActivity(PicPagerAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Targets of downloads started by downloadSrcImg.
     */
    private List<SimpleTarget> targetList = new ArrayList<>();

    public static List<PicViewState> getItemVos(PicPagerAdapter adapter) {
        return adapter.itemVos;
    }

    public static String getCacheDirPath(PicPagerAdapter adapter) {
        return adapter.cacheDirPath;
    }

}
