/*
 * Groups media file items by day, like the static parser, but delivers the result through a
 * MergeCallback instead of returning it. A null or empty list is reported as a null group list
 * with zero counts. Otherwise the items are counted, wrapped and grouped by their yyyyMMdd
 * last-modified date. Then every group's grid height is set and the groups are sorted before the
 * callback fires. isSelectStatus sets the checkbox flag on every item and the selection-mode flag
 * on every new group, while the selected flags always start false.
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

import picture.album.PicDayGroup;

public class PicGrouper implements FileDataCallback {

    public interface MergeCallback {
        void dataMergeCompleted(List<PicDayGroup> list, int imgsCount, int videosCount);
    }

    private PicGrouper.MergeCallback callback;
    /**
     * This formatter is shared by every refreshData call on the instance, and SimpleDateFormat is
     * not thread-safe, so calls on one instance should not overlap.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    public PicGrouper(MergeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void refreshData(List<FileItem> inSystemAlbumPicVideoFileItemList,
                            boolean isSelectStatus) {
        if (inSystemAlbumPicVideoFileItemList == null || inSystemAlbumPicVideoFileItemList.isEmpty()) {
            // Receivers must accept a null list here, not an empty one.
            callback.dataMergeCompleted(null, 0, 0);
        } else {
            List<FileItem> list = new ArrayList<>();
            for (int i = 0; i < inSystemAlbumPicVideoFileItemList.size(); i++) {
                FileItem fileItem = inSystemAlbumPicVideoFileItemList.get(i);
                list.add(fileItem);
            }

            int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
            int picShowColCount = CustomApp.getInstance().getPicShowColCount();

            List<PicDayGroup> groups = new ArrayList<>();
            int imgsCount = 0;
            int videosCount = 0;

            for (int i = 0; i < list.size(); i++) {
                FileItem fileItem = list.get(i);
                // Counting happens in the same pass as grouping, so each item is read once.
                if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    ++imgsCount;
                } else if (fileItem.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    ++videosCount;
                }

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
                localPicVo.setShowChk(isSelectStatus);
                localPicVo.setSel(false);
                localPicVo.setFileLen(fileItem.getLength());

                int gIndex = PicListUtils.checkAllPicDateExisted(groups, localPicVo);
                // A -1 result opens a new group for this date; otherwise the item joins the
                // existing group at that index.
                if (gIndex == -1) {
                    List<LocalPicVo> localPicVos = new ArrayList<>();
                    localPicVos.add(localPicVo);
                    PicDayGroup group = new PicDayGroup();
                    group.setDate(dateTime);
                    group.setLocalPicVos(localPicVos);
                    group.setSelAll(false);
                    // Only a newly created group takes the selection-mode flag; later items
                    // joining it change nothing on the group.
                    group.setSelModel(isSelectStatus);
                    group.setWeekDay(DateUtils.timestampToWeek(new Timestamp(picTimestamp)));
                    groups.add(group);
                } else {
                    PicDayGroup group = groups.get(gIndex);
                    group.getLocalPicVos().add(localPicVo);
                }
            }

            for (int i = 0; i < groups.size(); i++) {
                PicDayGroup group = groups.get(i);
                int height = 0;
                // With 3 columns and height 100, seven items give 2 full rows plus a partial one:
                // 3*100 + 2*2 = 304. A column count of zero throws ArithmeticException.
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

            ListSorter.sortLocalPicsVoList(groups);
            // The callback runs on whatever thread called refreshData.
            callback.dataMergeCompleted(groups, imgsCount, videosCount);
        }
    }
}
