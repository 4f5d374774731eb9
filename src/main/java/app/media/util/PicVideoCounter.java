/*
 * Totals the images and videos across all date groups of a picture list, using the MediaStore
 * media type of each item.
 */
package app.media.util;

import android.provider.MediaStore;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.util.List;

import picture.album.PicDayGroup;

public class PicVideoCounter {

    /**
     * Always returns a new PicVideoCount; null or empty input, and groups with null or empty child
     * lists, add nothing, so an empty list gives 0 and 0.
     */
    public static PicVideoCount count(List<PicDayGroup> localPicsVos) {
        PicVideoCount result = new PicVideoCount();

        if (localPicsVos == null || localPicsVos.isEmpty()) {
            return result;
        }

        int picCount = 0;
        int videoCount = 0;

        for (PicDayGroup item : localPicsVos) {
            List<LocalPicVo> localPicVos = item.getLocalPicVos();
            if (localPicVos == null || localPicVos.isEmpty()) {
                continue;
            }

            for (LocalPicVo vo : localPicVos) {
                // Items of any other media type count toward neither total: 3 images, 2 videos and
                // 1 other item give 3 and 2.
                if (vo.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    picCount ++;
                }
                else if (vo.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    videoCount ++;
                }
            }
        }

        result.setPicCount(picCount);
        result.setVideoCount(videoCount);

        return result;
    }
}
