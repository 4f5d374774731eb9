/*
 * Turns a video into a small JPEG thumbnail on disk and reports the result through
 * CreateThumbListener. compressThumb makes sure the thumbnail directory exists, has Glide decode
 * the source into a Bitmap, and saves it as a JPEG named by timestamp. compressToThumb then has
 * Tiny recompress that file into a second file prefixed "qy_thumb_". Both steps finish inside
 * callbacks, so results arrive through the listener, not as a return value. The listener and
 * videoThumbDirPath are fixed at construction and shared by every call.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mx.brivotor.CustomApp;
import com.zxy.tiny.Tiny;

import app.media.util.BitmapUtils;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.IOException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoThumbCreator {
    private String videoThumbDirPath = null;
    private CreateThumbListener iCreateThumbListener;

    public VideoThumbCreator(CreateThumbListener listener) {
        iCreateThumbListener = listener;
        // The path ends with a separator, so file names can be appended to it directly.
        videoThumbDirPath = CustomApp.getInstance().getExternalFilesDir("file") + File.separator
                + "vthumb/";
    }

    /**
     * On success the intermediate file is deleted and the compressed copy is reported. On failure
     * the uncompressed intermediate file is reported through onCreateThumbSuc, so the caller still
     * receives a file. Quality 18 trades image quality for a smaller file.
     */
    private void compressToThumb(String picName, final File thumbFile) {
        final String resultThumbFilePath = videoThumbDirPath + "qy_thumb_" + picName;
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.outfile = resultThumbFilePath;
        options.quality = 18;
        Tiny.getInstance()
           .source(thumbFile)
           .asFile()
           .withOptions(options)
           .compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    if (isSuccess) {
                        iCreateThumbListener.onCreateThumbSuc(new File(resultThumbFilePath));
                        if (thumbFile.exists() && thumbFile.isFile()) {
                            thumbFile.delete();
                        }
                    } else {
                        iCreateThumbListener.onCreateThumbSuc(thumbFile);
                    }
                }
            });
    }

    public void compressThumb(String srcVideoFilePath) {
        File videoThumbDir = new File(videoThumbDirPath);
        if (!videoThumbDir.exists()) {
            videoThumbDir.mkdirs();
        }
        Glide.with(CustomApp.getInstance())
            .asBitmap()
                .load(srcVideoFilePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        iCreateThumbListener.onCreateThumbFail();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Names the file by the current time in milliseconds:
                            // "1700000000000.jpg" later becomes "qy_thumb_1700000000000.jpg". Any
                            // existing file of that name is deleted first.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            String filePath = videoThumbDirPath + fileName;
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                BitmapUtils.saveBitmap(resource, file);
                                compressToThumb(fileName, file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Reports failure when saving threw, since the file may be
                                // missing or hold an incomplete image.
                                iCreateThumbListener.onCreateThumbFail();
                            }
                        } else {
                            iCreateThumbListener.onCreateThumbFail();
                        }
                    }

                    // Nothing needs releasing here, because the bitmap is only used inside
                    // onResourceReady.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public interface CreateThumbListener {
        void onCreateThumbSuc(File videoThumbFile);
        void onCreateThumbFail();
    }
}
