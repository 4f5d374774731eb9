/*
 * Converts media file items into day groups of display records and returns them with image and
 * video counts. Each item's last-modified time is formatted as yyyyMMdd in the default time zone,
 * and items sharing that string go into one group. Each group then gets a grid height from the
 * app-wide image height and column count, and the groups are sorted last. resetItemHeight applies
 * the same height formula to existing groups using the current app-wide values.
 */
package app.album;

import android.provider.MediaStore;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.util.ListSorter;
import app.media.util.PicListUtils;

import app.util.DateUtils;

import media.LocalMediaSummary;

import picture.album.PicDayGroup;

public class LocalAlbumParser {

    public static LocalMediaSummary parseLocalSystemAlbumPicsVos(List<FileItem> inSystemAlbumPicVideoFileItemList) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Shallow copy of the input list; a null input throws NullPointerException here.
        List<FileItem> list = new ArrayList<>();
        for (FileItem fileItem : inSystemAlbumPicVideoFileItemList) {
            list.add(fileItem);
        }

        int imgsCount = 0;
        int videosCount = 0;
        // Media types other than image or video are still grouped below but counted in neither
        // total.
        for (FileItem fileItem : list) {
            if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                ++imgsCount;
            } else if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                ++videosCount;
            }
        }

        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        List<PicDayGroup> groups = new ArrayList<>();
        for (FileItem fileItem : list) {
            String picPath = fileItem.getPath();
            long picTimestamp = fileItem.getLastModified();
            String dateTime = formatter.format(picTimestamp);

            LocalPicVo localPicVo = new LocalPicVo();
            localPicVo.setDateTime(dateTime);
            localPicVo.setPicName(fileItem.getFileName());
            localPicVo.setMediaType(fileItem.getMediaType());
            localPicVo.setUri(fileItem.getUri());
            localPicVo.setPicPath(picPath);
            localPicVo.setDuration(fileItem.getDuration());
            localPicVo.setShowChk(false);
            localPicVo.setSel(false);
            localPicVo.setFileLen(fileItem.getLength());

            // A result of -1 means no group has this date yet; any other value is used as the
            // index of the group to append to.
            int gIndex = PicListUtils.checkAllPicDateExisted(groups, localPicVo);
            if (gIndex == -1) {
                List<LocalPicVo> localPicVos = new ArrayList<>();
                localPicVos.add(localPicVo);
                PicDayGroup group = new PicDayGroup();
                group.setDate(dateTime);
                group.setLocalPicVos(localPicVos);
                group.setSelAll(false);
                group.setSelModel(false);
                // The weekday label comes from the first item that opens the group.
                group.setWeekDay(DateUtils.timestampToWeek(new Timestamp(picTimestamp)));
                groups.add(group);
            } else {
                PicDayGroup group = groups.get(gIndex);
                group.getLocalPicVos().add(localPicVo);
            }
        }

        for (PicDayGroup group : groups) {
            int height = 0;
            // Height is rows times the image height plus 2 per gap between rows. With 4 columns
            // and height 100, sizes 3, 8 and 9 give 100, 200+2=202 and 300+4=304. The column count
            // must be positive, because zero makes this division throw ArithmeticException.
            int itemCount = group.getLocalPicVos().size() / picShowColCount;
            if (group.getLocalPicVos().size() <= picShowColCount) {   // 每日组的总数 小于等于 设置的列数
                height = imgViewHeight;
            } else {
                if ((group.getLocalPicVos().size() % picShowColCount) == 0) {
                    height = (imgViewHeight * itemCount) + ((itemCount - 1) * 2);
                } else {
                    height = ((itemCount + 1) * imgViewHeight) + (itemCount * 2);
                }
            }
            group.setItemHeight(height);
        }

        // Sorting runs after the heights are set, so each group keeps its height wherever it
        // lands.
        ListSorter.sortLocalPicsVoList(groups);
        return new LocalMediaSummary(groups, imgsCount, videosCount);
    }

    public static void resetItemHeight(List<PicDayGroup> groups) {
        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        for (PicDayGroup group : groups) {
            int height = 0;
            int itemCount = group.getLocalPicVos().size() / picShowColCount;
            // An empty group also falls here and gets one row's height.
            if (group.getLocalPicVos().size() <= picShowColCount) {   // 每日组的总数 小于等于 设置的列数
                height = imgViewHeight;
            } else {
                if ((group.getLocalPicVos().size() % picShowColCount) == 0) {
                    height = (imgViewHeight * itemCount) + ((itemCount - 1) * 2);
                } else {
                    height = ((itemCount + 1) * imgViewHeight) + (itemCount * 2);
                }
            }
            group.setItemHeight(height);
        }
    }
}
