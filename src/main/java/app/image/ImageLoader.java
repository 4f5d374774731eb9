/*
 * Static helpers that load remote images through Glide into views or into a cached file, each
 * request carrying the app-wide lazy headers from CustomApp. Every helper first returns early for
 * a null, finishing or destroyed activity, since Glide refuses to start loads for a destroyed
 * activity, then caches both source and transformed data on disk and runs at high priority. The
 * picture loaders attach a RetryRequestListener that retries failed loads up to three times; the
 * avatar loaders instead fall back to the default avatar drawable.
 */
package app.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageLoader {

    public static void loadAvatar(Activity activity, ImageView iv, String avatarUrl) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        if (iv == null) return;
        // An empty URL replaces any previous image with the default avatar directly, without
        // starting a request.
        if (TextUtils.isEmpty(avatarUrl)) {
            iv.setImageResource(R.drawable.def_avatar);
            return;
        }

        // The default avatar covers the in-progress, null-model and failure states alike.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.def_avatar)
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                     .priority(Priority.HIGH)
                                                     .fallback(R.drawable.def_avatar)
                                                     .error(R.drawable.def_avatar);

        Glide.with(activity)
             .load(new GlideUrl(avatarUrl, CustomApp.getInstance().getLazyHeaders()))
             .apply(options)
             .into(iv);
    }

    public static void loadPic(Activity activity, ImageView iv, final String url) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        if (iv == null) return;
        // Unlike loadAvatar, an empty URL returns without touching the view, so whatever it showed
        // before stays.
        if (TextUtils.isEmpty(url)) return;

        RequestOptions options = new RequestOptions().placeholder(R.drawable.def_img_bg)
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                     .priority(Priority.HIGH)
                                                     .fallback(R.drawable.def_img_bg)
                                                     .error(R.drawable.def_img_bg);
        // The same GlideUrl and options are handed to the listener so that each retry repeats this
        // exact request.
        GlideUrl glideUrl = new GlideUrl(url, CustomApp.getInstance().getLazyHeaders());

        // Three retries allow at most four attempts in total, about one second apart; the
        // listener's reloads use a plain cross-fade.
        RetryRequestListener listener = new RetryRequestListener(activity, 3, glideUrl, options);

        Glide.with(activity)
             .load(glideUrl)
             .apply(options)
             .transition(DrawableTransitionOptions.withCrossFade())
             .listener(listener)
             .into(iv);
    }

    /**
     * Downloads the image into Glide's cache and hands back its File; with no callback, or when
     * any guard fails, nothing is loaded and the callback is never called.
     */
    public static void loadPicCacheFile(Activity activity, final String url, final ImageLoadCallback callback) {
        if (callback == null) return;
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        if (TextUtils.isEmpty(url)) return;

        // No retry listener here, so a single failure reports onLoadFail with the original URL.
        Glide.with(activity)
             .asFile()
             .load(new GlideUrl(url, CustomApp.getInstance().getLazyHeaders()))
             .into(new CustomTarget<File>() {

                 @Override
                 public void onLoadFailed(@Nullable Drawable errorDrawable) {
                     super.onLoadFailed(errorDrawable);
                     callback.onLoadFail(url);
                 }

                 @Override
                 public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                     callback.onLoadSuc(resource);
                 }

                 // Nothing is held here, so there is nothing to release when the target is
                 // cleared.
                 @Override
                 public void onLoadCleared(@Nullable Drawable placeholder) {
                 }
             });
    }

    public static void loadPicIntoPhotoView(Activity activity, ImageView iv, String url) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        if (iv == null) return;
        if (TextUtils.isEmpty(url)) return;

        // fitCenter scales the whole picture to fit inside the view; unlike loadPic, no
        // placeholder drawable is set.
        RequestOptions options = new RequestOptions().fitCenter()
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                     .priority(Priority.HIGH)
                                                     .fallback(R.drawable.def_img_bg)
                                                     .error(R.drawable.def_img_bg);
        GlideUrl glideUrl = new GlideUrl(url, CustomApp.getInstance().getLazyHeaders());

        RetryRequestListener listener = new RetryRequestListener(activity, 3, glideUrl, options);

        Glide.with(activity).load(glideUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade()).listener(listener).into(iv);
    }

    public static void loadAvatar(Activity activity, ImageView iv, String avatarUrl, String avatarThumbUrl) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        if (iv == null) return;
        // The default avatar is set directly only when both URLs are empty; if either one is
        // present a request is made.
        if (TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(avatarThumbUrl)) {
            iv.setImageResource(R.drawable.def_avatar);
            return;
        }

        // No placeholder here, unlike the single-URL loadAvatar, so fallback and error are the
        // only cases that show the default avatar.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .priority(Priority.HIGH)
                                                                    .fallback(R.drawable.def_avatar)
                                                                    .error(R.drawable.def_avatar);
        // 重要的是如果缩略图url无效或其他原因, 比如加载出错了或尚未加载, 则还会正常加载大图, 并不影响正常逻辑
        if (!TextUtils.isEmpty(avatarThumbUrl)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(activity)
                                                             .load(new GlideUrl(avatarThumbUrl, CustomApp.getInstance().getLazyHeaders()))
                                                             .apply(options);
            // With only a thumbnail URL, the thumbnail request itself is loaded as the main image.
            if (TextUtils.isEmpty(avatarUrl)) {
                thumbnailRequest.into(iv);
                return;
            }

            // With both URLs, the thumbnail shows while the full image loads, then the full image
            // cross-fades in over 300 ms.
            Glide.with(activity).load(new GlideUrl(avatarUrl, CustomApp.getInstance().getLazyHeaders()))
                 .thumbnail(thumbnailRequest)
                 .apply(options)
                 .transition(DrawableTransitionOptions.withCrossFade(300))
                 .into(iv);
        } else {
            // Only the full URL can be present here, since the both-empty case already returned.
            Glide.with(activity)
                 .load(new GlideUrl(avatarUrl, CustomApp.getInstance().getLazyHeaders()))
                 .apply(options)
                 .into(iv);
        }
    }

    public interface ImageLoadCallback {

        /**
         * 图片加载失败
         */
        void onLoadFail(String url);

        /**
         * 图片加载成功
         */
        void onLoadSuc(File file);
    }

}
