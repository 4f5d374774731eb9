/*
 * Shows a crop frame over a picture and turns touches into moves and resizes of that frame. The
 * frame lives in the picture's pixels, and toView maps it to the screen on each draw.
 * load().execute() reads only the picture's size on a shared background thread; then, on the main
 * thread and after layout, it sets the size and the first frame. setCropRect glides the frame
 * through FrameAnimator. The static helpers let outside crop and save tasks reach the flags and
 * handler, cut the full picture to the frame and write the result.
 */
package com.mx.velvirex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import animation.AnimationController;
import animation.AnimationListener;
import callback.Callback;
import callback.LoadCallback;
import log.CropLog;

/**
 * A crop frame over a picture. The frame is kept in the picture's own pixels and drawn where the
 * picture would sit in this view (fit to the centre). The picture itself is not drawn: the GIF
 * preview under this view shows it, sized and scaled like this view. A finger on a corner resizes
 * the frame (keeping the ratio of the crop mode), anywhere inside it moves it.
 */
public class CropImageView extends ImageView {

    /**
     * FREE keeps no ratio; FIT_IMAGE keeps the picture's own width-to-height ratio.
     */
    public enum CropMode {
        FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9
    }

    /**
     * Told when the finger that moved or resized the frame is lifted.
     */
    public interface OnMotionUpListener {
        void onMotionEventUp();
    }

    /**
     * One daemon thread shared by every instance, so loads run one at a time in submission order
     * and the thread does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "crop-view");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * touchArea holds one of these from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_LEFT_TOP = 2;
    private static final int TOUCH_RIGHT_TOP = 3;
    private static final int TOUCH_LEFT_BOTTOM = 4;
    private static final int TOUCH_RIGHT_BOTTOM = 5;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * These two flags are only handed out through getCroppingFlag and getSavingFlag.
     */
    private final AtomicBoolean croppingFlag = new AtomicBoolean(false);
    private final AtomicBoolean savingFlag = new AtomicBoolean(false);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A touch within this distance of a corner on both axes grabs that corner; the corner dots are
     * drawn at a third of it.
     */
    private final float handleRadius;

    private Uri sourceUri;
    /**
     * Set from the decoded bounds in onLoaded; frameRect stays null until then, which guards the
     * divisions by these values.
     */
    private int sourceWidth;
    private int sourceHeight;
    private CropMode cropMode = CropMode.FREE;
    /** The frame in the picture's pixels; null until a picture is loaded. */
    private RectF frameRect;
    private OnMotionUpListener onUpListener;
    private int touchArea = TOUCH_NONE;
    private float lastX;
    private float lastY;
    private FrameAnimator frameAnimator;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 24 dp, converted to pixels.
        handleRadius = 24 * density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Nothing is read until execute is called on the returned request.
     */
    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    /**
     * Loads a picture on a background thread, then, once the view has its size, places the frame
     * and tells the callback on the main thread.
     */
    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** The frame to start with, in the picture's pixels; null or empty for the crop mode's. */
        public LoadRequest initialFrameRect(RectF rect) {
            this.initialFrameRect = rect;
            return this;
        }

        /** Whether a reduced copy of the picture is enough. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(final LoadCallback callback) {
            // Set on the caller's thread right away, before the background decode has finished.
            sourceUri = uri;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the header is decoded, so no pixel memory is taken; cropImage
                        // decodes the full picture later.
                        final BitmapFactory.Options bounds = decodeBounds(uri);
                        // View state may only change on the main thread, so the result is posted
                        // there.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // By the time onSuccess runs, the view has a size, so the frame
                                // can be mapped and drawn.
                                whenLaidOut(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoaded(bounds.outWidth, bounds.outHeight, initialFrameRect);
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Any failure, including a stream that cannot be opened or data that is
                        // not a picture, reaches the callback's onError on the main thread; the
                        // previous size and frame stay.
                        CropLog.e("load failed: " + uri, e);
                        postErrorOnMainThread(CropImageView.this, callback, e);
                    }
                }
            });
        }
    }

    /** Runs the task now if the view has its size, else right after its next layout. */
    private void whenLaidOut(final Runnable task) {
        // isLaidOut can be true while the width is still 0, so both are checked.
        if (isLaidOut() && getWidth() > 0) {
            task.run();
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the task runs only once.
                removeOnLayoutChangeListener(this);
                task.run();
            }
        });
    }

    private BitmapFactory.Options decodeBounds(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this option decodeStream returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Unreadable data leaves the sizes at -1, and some decoders at 0, so anything not positive
        // is rejected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + uri);
        }
        return options;
    }

    private InputStream openInput(Uri uri) throws IOException {
        // A Uri parsed from a bare path has no scheme, so it is opened as a file, like file: Uris;
        // anything else goes through the ContentResolver.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        // openInputStream can return null, which is turned into an IOException so callers see a
        // single kind of failure.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private void onLoaded(int width, int height, RectF initialFrameRect) {
        sourceWidth = width;
        sourceHeight = height;
        // A given frame is copied before clamping, so the caller's rectangle is not changed; it is
        // only kept inside the picture, not fitted to the crop mode's ratio.
        if (initialFrameRect != null && initialFrameRect.width() > 0 && initialFrameRect.height() > 0) {
            frameRect = clampToPicture(new RectF(initialFrameRect));
        } else {
            frameRect = defaultFrame();
        }
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        // Switching to FREE keeps the current frame, while any other mode replaces it with the
        // largest centred frame of its ratio; before a load only the mode is stored.
        if (frameRect != null && mode != CropMode.FREE) {
            frameRect = defaultFrame();
        }
        invalidate();
    }

    public void setOnUpListener(OnMotionUpListener listener) {
        this.onUpListener = listener;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * The frame in the picture's pixels; empty before a picture is loaded.
     */
    public RectF getActualCropRect() {
        // A copy, so callers cannot change the frame behind the view's back.
        return frameRect == null ? new RectF() : new RectF(frameRect);
    }

    /**
     * Moves the frame to the given rectangle of the picture, gliding there over durationMs.
     */
    public void setCropRect(int left, int top, int width, int height, int durationMs) {
        // Without a loaded picture there is nothing to move.
        if (frameRect == null) {
            return;
        }
        // Copied before cancelling, because cancelling the previous glide reports it finished and
        // snaps frameRect to that glide's target; the new glide starts where the frame was last
        // drawn.
        final RectF from = new RectF(frameRect);
        final RectF to = clampToPicture(new RectF(left, top, left + width, top + height));
        if (frameAnimator != null) {
            frameAnimator.cancelAnimation();
        }
        // A zero or negative duration jumps straight to the target.
        if (durationMs <= 0) {
            frameRect = to;
            invalidate();
            return;
        }
        frameAnimator = new FrameAnimator();
        frameAnimator.addAnimatorListener(new AnimationListener() {
            @Override
            public void onAnimationStarted() {
            }

            @Override
            public void onAnimationUpdated(float progress) {
                // Linear blend of each edge: from a left of 0 to 100 at progress 0.25 gives 25.
                frameRect = new RectF(
                        from.left + (to.left - from.left) * progress,
                        from.top + (to.top - from.top) * progress,
                        from.right + (to.right - from.right) * progress,
                        from.bottom + (to.bottom - from.bottom) * progress);
                invalidate();
            }

            @Override
            public void onAnimationFinished() {
                frameRect = to;
                invalidate();
            }
        });
        frameAnimator.startAnimation(durationMs);
    }

    /** Width over height that the crop mode keeps; 0 when any shape goes. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                // Example: a 4000 by 3000 picture gives 1.333.
                return (float) sourceWidth / sourceHeight;
            case SQUARE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred; the whole picture when any shape goes. */
    private RectF defaultFrame() {
        float ratio = ratio();
        float w = sourceWidth;
        float h = sourceHeight;
        if (ratio > 0) {
            // The side that is too long for the ratio is cut down. Example: 4000 by 3000 in SQUARE
            // mode has 1.333 > 1, so w becomes 3000 and the frame is (500, 0, 3500, 3000).
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (sourceWidth - w) / 2f;
        float top = (sourceHeight - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF clampToPicture(RectF rect) {
        // sort swaps edges given in reverse, so a negative width or height becomes positive.
        rect.sort();
        // Size is capped at the picture first, then the position is shifted inside, so the frame
        // keeps its size instead of being cut at an edge. Example: 4000 wide, left 3500 and width
        // 1000 gives left 3000.
        float w = Math.min(rect.width(), sourceWidth);
        float h = Math.min(rect.height(), sourceHeight);
        float left = Math.max(0, Math.min(rect.left, sourceWidth - w));
        float top = Math.max(0, Math.min(rect.top, sourceHeight - h));
        return new RectF(left, top, left + w, top + h);
    }

    /** Scale from the picture's pixels to this view's, fitting the picture in the centre. */
    private float scale() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The tighter of the two fits wins. Example: a 1000 by 1000 content area and a 4000 by
        // 3000 picture give min(0.25, 0.333) = 0.25.
        return Math.min(availW / sourceWidth, availH / sourceHeight);
    }

    private RectF toView(RectF rect) {
        float s = scale();
        // Spare space is split evenly. In the example above the picture is 750 high, so the offset
        // from the top padding is (1000 - 750) / 2 = 125.
        float offsetX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - sourceWidth * s) / 2f;
        float offsetY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - sourceHeight * s) / 2f;
        return new RectF(offsetX + rect.left * s, offsetY + rect.top * s,
                offsetX + rect.right * s, offsetY + rect.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a picture is loaded and the view has a size.
        if (frameRect == null || getWidth() == 0) {
            return;
        }
        RectF picture = toView(new RectF(0, 0, sourceWidth, sourceHeight));
        RectF frame = toView(frameRect);
        // The top and bottom strips span the whole picture width, while the side strips cover only
        // the frame's height, so no area is darkened twice.
        canvas.drawRect(picture.left, picture.top, picture.right, frame.top, overlayPaint);
        canvas.drawRect(picture.left, frame.bottom, picture.right, picture.bottom, overlayPaint);
        canvas.drawRect(picture.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, picture.right, frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
        float r = handleRadius / 3;
        // The style is switched to fill for the dots and back afterwards, so the next draw's
        // outline is stroked again.
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.left, frame.top, r, framePaint);
        canvas.drawCircle(frame.right, frame.top, r, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, framePaint);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to what lies beneath the view.
        if (frameRect == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = hitArea(event.getX(), event.getY());
                if (touchArea != TOUCH_NONE && frameAnimator != null) {
                    // stopping the glide reports it finished at its target; keep the frame where it is now
                    RectF current = frameRect;
                    frameAnimator.cancelAnimation();
                    frameRect = current;
                }
                lastX = event.getX();
                lastY = event.getY();
                // A touch outside the frame returns false on ACTION_DOWN, so the view gets no more
                // events of that gesture.
                return touchArea != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == TOUCH_NONE) {
                    return false;
                }
                float s = scale();
                // Dividing by the scale turns view pixels into picture pixels. Example: at scale
                // 0.25 a 10-pixel move is 40 picture pixels.
                onDrag((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                // Updated after each move, so every step applies only its own delta.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only about gestures that moved or resized the frame.
                if (touchArea == TOUCH_NONE) {
                    return false;
                }
                touchArea = TOUCH_NONE;
                if (onUpListener != null) {
                    onUpListener.onMotionEventUp();
                }
                return true;
            default:
                // Other actions, such as a second finger, are kept only while a frame gesture is
                // under way.
                return touchArea != TOUCH_NONE;
        }
    }

    private int hitArea(float x, float y) {
        RectF frame = toView(frameRect);
        // Corners are tested before the inside, in the order left-top, right-top, left-bottom,
        // right-bottom. When the touch boxes overlap on a small frame the earlier corner wins, and
        // a touch just outside a corner still grabs it.
        if (near(x, y, frame.left, frame.top)) {
            return TOUCH_LEFT_TOP;
        } else if (near(x, y, frame.right, frame.top)) {
            return TOUCH_RIGHT_TOP;
        } else if (near(x, y, frame.left, frame.bottom)) {
            return TOUCH_LEFT_BOTTOM;
        } else if (near(x, y, frame.right, frame.bottom)) {
            return TOUCH_RIGHT_BOTTOM;
        } else if (frame.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private boolean near(float x, float y, float cx, float cy) {
        return Math.abs(x - cx) <= handleRadius && Math.abs(y - cy) <= handleRadius;
    }

    /** dx and dy are in the picture's pixels. */
    private void onDrag(float dx, float dy) {
        // A move only shifts the frame; clampToPicture keeps its size and pushes it back inside at
        // the edges.
        if (touchArea == TOUCH_MOVE) {
            RectF moved = new RectF(frameRect);
            moved.offset(dx, dy);
            frameRect = clampToPicture(moved);
            return;
        }
        boolean left = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_LEFT_BOTTOM;
        boolean top = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_RIGHT_TOP;
        // A tenth of the shorter picture side: 300 for a 4000 by 3000 picture.
        float minSize = Math.min(sourceWidth, sourceHeight) / 10f;
        // the corner opposite the finger stays put
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        float w = Math.max(minSize, frameRect.width() + (left ? -dx : dx));
        float h = Math.max(minSize, frameRect.height() + (top ? -dy : dy));
        // The frame may grow only as far as the picture's edge on the finger's side: a left corner
        // up to x = 0, a right one up to sourceWidth.
        w = Math.min(w, left ? anchorX : sourceWidth - anchorX);
        h = Math.min(h, top ? anchorY : sourceHeight - anchorY);
        float ratio = ratio();
        // The longer side is shortened to the ratio, so the frame never grows past the limits set
        // above.
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        // Example: left-top of (1000, 1000, 2000, 2000) dragged by (-100, -50) in FREE mode gives
        // (900, 950, 2000, 2000). In SQUARE mode w is cut to 1050, giving (950, 950, 2000, 2000).
        frameRect = new RectF(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }

    /**
     * Glides the frame: progress runs from 0 to 1 on the main thread.
     */
    private static class FrameAnimator implements AnimationController {
        /**
         * setCropRect builds a new FrameAnimator for each glide, so this list holds the one
         * listener it adds.
         */
        private final List<AnimationListener> listeners = new ArrayList<>();
        private ValueAnimator animator;

        @Override
        public void addAnimatorListener(AnimationListener listener) {
            listeners.add(listener);
        }

        @Override
        public void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
            }
        }

        @Override
        public boolean isAnimationStarted() {
            return animator != null && animator.isStarted();
        }

        @Override
        public void startAnimation(long duration) {
            // ValueAnimator runs its listeners on the thread that started it, and a cancel also
            // calls onAnimationEnd, so cancelAnimation reports the glide finished.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (AnimationListener l : listeners) {
                        l.onAnimationUpdated((float) animation.getAnimatedValue());
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    for (AnimationListener l : listeners) {
                        l.onAnimationStarted();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    for (AnimationListener l : listeners) {
                        l.onAnimationFinished();
                    }
                }
            });
            animator.start();
        }
    }

    // What CropTask and SaveTask reach through.

    public static AtomicBoolean getCroppingFlag(CropImageView view) {
        // The returned objects belong to the view, so changes through them are seen by every
        // holder.
        return view.croppingFlag;
    }

    public static AtomicBoolean getSavingFlag(CropImageView view) {
        return view.savingFlag;
    }

    public static Handler getUiHandler(CropImageView view) {
        return view.uiHandler;
    }

    /**
     * The loaded picture, read again at full size, cut to the frame.
     */
    public static Bitmap cropImage(CropImageView view) throws IOException {
        if (view.sourceUri == null || view.frameRect == null) {
            throw new IOException("no picture loaded");
        }
        Bitmap full;
        try (InputStream in = view.openInput(view.sourceUri)) {
            // Decodes the whole picture at full size on the calling thread, so it belongs on a
            // background thread.
            full = BitmapFactory.decodeStream(in);
        }
        if (full == null) {
            throw new IOException("cannot decode " + view.sourceUri);
        }
        RectF rect = view.frameRect;
        // The frame is rounded to whole pixels and kept inside the decoded bitmap. Example:
        // (500.4, 0, 3500.6, 3000) on a 4000-wide picture gives left 500 and width min(3000, 3500)
        // = 3000.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        // At least one pixel, since createBitmap rejects a zero width or height.
        int width = Math.max(1, Math.min(Math.round(rect.width()), full.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(rect.height()), full.getHeight() - top));
        return Bitmap.createBitmap(full, left, top, width, height);
    }

    /**
     * Writes the bitmap to the Uri, as JPEG when its name ends so, else as PNG. A null Uri writes
     * nothing.
     */
    public static void saveImage(CropImageView view, Bitmap bitmap, Uri uri) throws IOException {
        if (uri == null) {
            return;
        }
        // The suffix test ignores case, so a path ending .JPG also gives JPEG; a Uri without a
        // path falls back to PNG.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        Bitmap.CompressFormat format = path.endsWith(".jpg") || path.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        // Same scheme rule as openInput: no scheme or file: writes to the path, anything else goes
        // through the ContentResolver.
        OutputStream out = uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new java.io.FileOutputStream(uri.getPath())
                : view.getContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot write " + uri);
        }
        try {
            // Quality 100 matters only for JPEG, since PNG encoding ignores it; a false return
            // becomes an IOException.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode " + uri);
            }
        } finally {
            // The stream is closed even when encoding fails.
            out.close();
        }
    }

    public static void postErrorOnMainThread(CropImageView view, final Callback callback, final Throwable e) {
        // The post happens even without a callback; the runnable checks for null.
        view.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Whether the view is on screen, so a finished crop should repaint it. */
    public static boolean needsRedraw(CropImageView view) {
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        return view.isShown();
    }
}
