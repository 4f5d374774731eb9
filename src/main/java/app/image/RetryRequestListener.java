/*
 * Retries a failed Glide drawable load after a one-second delay, up to a fixed count, by
 * restarting the same URL and options into the same target with this listener attached again. The
 * retry counter lives in the instance and is shared by all those attempts, so one listener serves
 * one image request chain.
 */
package app.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import androidx.annotation.Nullable;

public class RetryRequestListener implements RequestListener<Drawable> {
    /**
     * Main-thread handler, since Glide loads into view targets must be started on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private int maxRetries;
    private int retryCount;
    private GlideUrl glideUrl;
    private RequestOptions requestOptions;

    public RetryRequestListener(Activity activity, int maxRetries, GlideUrl glideUrl, RequestOptions requestOptions) {
        this.activity = activity;
        this.maxRetries = maxRetries;
        this.glideUrl = glideUrl;
        this.requestOptions = requestOptions;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, final Target<Drawable> target, boolean isFirstResource) {
        // 检查当前重试次数是否小于最大重试次数
        if (retryCount < maxRetries) {
            // 延迟重试
            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重新加载图片
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Glide.with(activity)
                                .load(glideUrl)
                                .apply(requestOptions)
                                .listener(RetryRequestListener.this)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(target);
                    }
                }
            }, 1000); // 延迟1秒后重试
            // Returning true tells Glide the failure is handled, so the target's error drawable is
            // not shown while a retry is pending; e.g. with maxRetries 3 the fourth failure falls
            // through to false and the error drawable appears.
            return true;
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the drawable to the target as usual.
        return false;
    }
}
