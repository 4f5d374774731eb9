/*
 * Classifies a list of LocalPicVo as pictures, videos or both, and counts the images and videos in
 * it, through one eagerly built shared instance with no fields. parse judges each item by its file
 * name, while parseImgVideoCount judges by its MediaStore media type, so the two can disagree
 * about the same item.
 */
package app.media.util;

import android.provider.MediaStore;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.util.List;

import app.util.MediaFileUtils;

public class MediaClassifier {

    /**
     * Built when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static MediaClassifier instance = new MediaClassifier();
    private MediaClassifier() {

    }

    public static MediaClassifier getInstance() {
        return instance;
    }

    /**
     * Returns MediaKind.PIC, VIDEO or MIXED, or 0 for a null or empty list. Any name
     * isPicFileByName rejects counts as video. hasPic turns true once a picture is seen and
     * hasVideo once a video is; the first item of the other kind returns MIXED early.
     */
    public int parse(List<LocalPicVo> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        boolean hasVideo = false;
        boolean hasPic = false;

        for (LocalPicVo item : list) {
            if (MediaFileUtils.isPicFileByName(item.getPicName())) {
                if (hasVideo) {
                    return MediaKind.MIXED;
                }
                else {
                    hasPic = true;
                }
            }
            else {
                if (hasPic) {
                    return MediaKind.MIXED;
                }
                else {
                    hasVideo = true;
                }
            }
        }

        // At most one flag can be true here, since the first item of the second kind already
        // returned MIXED inside the loop.
        if (hasPic) {
            if (hasVideo) {
                return MediaKind.MIXED;
            }

            return MediaKind.PIC;
        }

        if (hasVideo) {
            return MediaKind.VIDEO;
        }

        return 0;
    }

    /**
     * Returns null for a null or empty list, otherwise a MediaCount; items whose type is neither
     * image nor video are counted in neither field.
     */
    public MediaCount parseImgVideoCount(List<LocalPicVo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        MediaCount result = new MediaCount();
        int picCount = 0;
        int videoCount = 0;

        for (LocalPicVo item : list) {
            if (item.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                picCount++;
            }
            else if (item.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                videoCount++;
            }
        }

        result.setImgCount(picCount);
        result.setVideoCount(videoCount);

        return result;
    }

    /**
     * Result codes of parse; 0, which parse returns for an empty list, has no constant here.
     */
    public class MediaKind {
        public static final int PIC = 1;
        public static final int VIDEO = 2;
        public static final int MIXED = 3;
    }

    /**
     * Not static, so an instance needs an enclosing MediaClassifier, as in parseImgVideoCount.
     */
    public class MediaCount {
        private int imgCount;
        private int videoCount;

        public int getImgCount() {
            return imgCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setImgCount(int imgCount) {
            this.imgCount = imgCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }
    }
}
