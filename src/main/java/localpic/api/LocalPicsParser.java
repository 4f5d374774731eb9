/*
 * Groups FileItems into PicDayGroups keyed by the yyyyMMdd date of each file's last-modified time,
 * gives each group a pixel height for its thumbnail grid, and hands the list to the ParseCallback
 * given to the constructor. parsePicFileList builds a fresh list in input order and then sorts it
 * with ListSorter; parseContentInsertFile adds one file to the front of an existing or new list
 * without sorting. Both read imgViewHeight and picShowColCount from CustomApp on each call and
 * invoke the callback before returning.
 */
package localpic.api;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.util.ListSorter;
import app.util.DateUtils;
import picture.album.PicDayGroup;

public class LocalPicsParser implements LocalPicsParseApi {

    public interface ParseCallback {

        public void onParseCompleted(List<PicDayGroup> picDayGroupList);
    }

    /**
     * Turns millisecond times into eight-digit yyyyMMdd strings in the default time zone; these
     * strings are the group keys findDateGroupIndex compares.
     */
    private SimpleDateFormat formatter;

    private ParseCallback modelCallback;

    public LocalPicsParser(ParseCallback modelCallback){
        this.formatter = new SimpleDateFormat("yyyyMMdd");
        this.modelCallback = modelCallback;
    }

    /**
     * Linear scan returning the first group whose date string equals the item's, or -1 when none
     * matches, so each lookup costs one pass over the groups.
     */
    private int findDateGroupIndex(List<PicDayGroup> localAllPicsVos,LocalPicVo
            item) {
        String dateTime = item.getDateTime();
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            if(localAllPicsVos.get(i).getDate().equals(dateTime)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void parseContentInsertFile(FileItem fileItem, List<PicDayGroup> localAllPicsVos) {

        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        List<PicDayGroup> result = null;
        // A non-null list is edited in place and then passed to the callback, so the caller's own
        // list changes.
        if(localAllPicsVos!=null){
            result = localAllPicsVos;
        }else{
            result =  new ArrayList<PicDayGroup>();
        }

        String path = fileItem.getPath();
        long lastModified = fileItem.getLastModified();
        String dateByLong = formatter.format(lastModified);
        LocalPicVo vo = new LocalPicVo();
        vo.setDateTime(dateByLong);
        vo.setPicName(fileItem.getFileName());
        vo.setMediaType(fileItem.getMediaType());
        vo.setPicPath(path);
        vo.setUri(fileItem.getUri());
        vo.setDuration(fileItem.getDuration());
        vo.setLastModified(lastModified);
        vo.setFileLen(fileItem.getLength());
        // Only inserted items start selected with the checkbox hidden; parsePicFileList never
        // calls these two setters.
        vo.setSel(true);
        vo.setShowChk(false);
        int dateGroupIndex = findDateGroupIndex(result, vo);
        if (dateGroupIndex == -1) {
            List<LocalPicVo> listLocalPicsVo = new ArrayList<LocalPicVo>();
            listLocalPicsVo.add(vo);
            PicDayGroup dayGroup = new PicDayGroup();
            dayGroup.setDate(dateByLong);
            dayGroup.setWeekDay(DateUtils.timestampToWeek(new Timestamp(lastModified)));
            dayGroup.setLocalPicVos(listLocalPicsVo);
            dayGroup.setSelModel(false);
            dayGroup.setSelAll(true);
            // New day groups go to index 0, which the height step below relies on.
            result.add(0, dayGroup);
        } else {
            result.get(dateGroupIndex).getLocalPicVos().add(0,vo);
        }

        // Adding to a group's inner list leaves group positions unchanged, so the found index
        // still points at the touched group; only that group's height is recomputed.
        PicDayGroup picDayGroup = result.get(dateGroupIndex == -1 ? 0 : dateGroupIndex);
        // Height is rows times imgViewHeight plus 2 per gap between rows, with rows the item count
        // divided by picShowColCount rounded up; with 4 columns and height 100, 4 items give 100,
        // 8 give 202 and 9 give 304. A picShowColCount of 0 throws ArithmeticException here.
        int size = picDayGroup.getLocalPicVos().size() / picShowColCount;
        if (picDayGroup.getLocalPicVos().size() <= picShowColCount)
            picDayGroup.setItemHeight(imgViewHeight);
        else {
            if (picDayGroup.getLocalPicVos().size() % picShowColCount == 0)
                picDayGroup.setItemHeight(imgViewHeight * size + (size - 1)
                        * 2);
            else
                picDayGroup.setItemHeight(imgViewHeight * (size + 1)
                        + size * 2);
        }

        modelCallback.onParseCompleted(result);
    }

    @Override
    public void parsePicFileList(List<FileItem> picFileList) {
        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        int picShowColCount = CustomApp.getInstance().getPicShowColCount();

        List<PicDayGroup> result =  new ArrayList<PicDayGroup>();
        // A null picFileList throws NullPointerException here; an empty one yields an empty list
        // passed to the callback.
        for (FileItem item : picFileList) {
            String path = item.getPath();
            long lastModified = item.getLastModified();
            String dateByLong = formatter.format(lastModified);
            LocalPicVo vo = new LocalPicVo();
            vo.setDateTime(dateByLong);
            vo.setPicName(item.getFileName());
            vo.setMediaType(item.getMediaType());
            vo.setPicPath(path);
            vo.setUri(item.getUri());
            vo.setDuration(item.getDuration());
            vo.setLastModified(lastModified);
            vo.setFileLen(item.getLength());
            int dateGroupIndex = findDateGroupIndex(result, vo);
            if (dateGroupIndex == -1) {
                List<LocalPicVo> listLocalPicsVo = new ArrayList<LocalPicVo>();
                listLocalPicsVo.add(vo);
                PicDayGroup dayGroup = new PicDayGroup();
                dayGroup.setDate(dateByLong);
                dayGroup.setWeekDay(DateUtils.timestampToWeek(new Timestamp(lastModified)));
                dayGroup.setLocalPicVos(listLocalPicsVo);
                dayGroup.setSelModel(false);
                dayGroup.setSelAll(true);
                result.add(dayGroup);
            } else {
                // Within a group items keep input order, and groups keep first-seen order until
                // the sort below.
                result.get(dateGroupIndex).getLocalPicVos().add(vo);
            }
        }
        for (PicDayGroup picDayGroup : result) {// 计算各个时间段里图片显示的高度
            int size = picDayGroup.getLocalPicVos().size() / picShowColCount;
            if (picDayGroup.getLocalPicVos().size() <= picShowColCount)
                picDayGroup.setItemHeight(imgViewHeight);
            else {
                if (picDayGroup.getLocalPicVos().size() % picShowColCount == 0)
                    picDayGroup.setItemHeight(imgViewHeight * size + (size - 1)
                            * 2);
                else
                    picDayGroup.setItemHeight(imgViewHeight * (size + 1)
                            + size * 2);
            }
        }
        // Heights are set before sorting and stay attached to their groups as ListSorter reorders
        // them.
        ListSorter.sortLocalPicsVoList(result);
        modelCallback.onParseCompleted(result);
    }
}
