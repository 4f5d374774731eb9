/*
 * Turns server picture records into MelveBexPicItem entries grouped by day into PicDateGroup
 * objects, continuing from the previous page's oldest group when one is given. The first eight
 * characters of each record's modify time are the day key. The file server address from
 * UserSession prefixes the relative paths, and selection mode carries over from the previous
 * group.
 */
package album2;

import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;

import account.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import app.media.util.PicListUtils;
import app.melvebex.bean.MelveBexPicItem;
import app.melvebex.bean.PicDateGroup;

public class PicListParser {
    /**
     * 转换为私密相册图片PrivateAlbumPicItem结构，并按日期分组
     */
    public static List<PicDateGroup> parsePicDetailItemList(PicDateGroup oldestPicsVo, List<PicDetailItem> items) {

        // Null in gives null out. An empty list gives an empty result without oldestPicsVo, even
        // if one was passed.
        if (items == null) {
            return null;
        }
        List<PicDateGroup> dateGroupList = new ArrayList<>();
        if (items.isEmpty()) {
            return dateGroupList;
        }
        if (oldestPicsVo != null) {
            //先把上次查询中的老数据加入到记录中来
            dateGroupList.add(oldestPicsVo);
        }
        String fileServerAddr = UserSession.getInstance().getFileServerAddr();

        for (PicDetailItem item : items) {
            long fileLen = item.getL();
            String shootTime = item.getS();
            String picModifyTime = item.getMt();
            String thumbRelativePath = item.getTp();
            String picRelativePath = item.getPp();
            //上传时间
            String uploadTime = item.getUt();
            //加密后的文件名
            String picEncodeName = item.getEn();
            //原始文件名
            String picOriginName = item.getOn();
            PicSubInfo subInfo = item.getPsi();
            //格式化日期(去掉时分秒)
            String picDate = picModifyTime.substring(0, 8);
            MelveBexPicItem newInnerPicVo = new MelveBexPicItem();
            newInnerPicVo.setDateTime(picDate);
            newInnerPicVo.setPicOriginalName(picOriginName);
            //相对路径
            newInnerPicVo.setThumbPicUrl(fileServerAddr + thumbRelativePath);
            newInnerPicVo.setPicUrl(fileServerAddr + picRelativePath);
            newInnerPicVo.setPicEncodeName(picEncodeName);
            newInnerPicVo.setUploadTime(uploadTime);
            newInnerPicVo.setModifiedTime(picModifyTime);
            newInnerPicVo.setExistNearbyPics(item.isEnp());
            newInnerPicVo.setNoteInfo(item.getNi());
            //根据上次查询时的选择状态来决定当前状态
            if (oldestPicsVo != null) {
                // Checkboxes show only if the previous group was in selection mode. A first page
                // never shows them, and every item starts unselected.
                newInnerPicVo.setShowChk(oldestPicsVo.isSelModel());
            } else {
                newInnerPicVo.setShowChk(false);
            }
            //默认不选择
            newInnerPicVo.setSel(false);
            //设置图片子信息
            newInnerPicVo.setPicSubInfo(subInfo);
            newInnerPicVo.setFileLen(fileLen);
            // PicListUtils returns the index of a group matching this item's date or -1. New
            // groups are appended, so groups follow the order in which each date first appears in
            // items.
            int existInx = PicListUtils.checkAllPicDateExisted(dateGroupList, newInnerPicVo);
            if (existInx == -1) {
                List<MelveBexPicItem> melveBexPicVos = new ArrayList<>();
                melveBexPicVos.add(newInnerPicVo);
                PicDateGroup newDayPicVo = new PicDateGroup();
                newDayPicVo.setDate(picDate);
                newDayPicVo.setWeekDay(DateUtils.trimDateToWeek(picDate));
                newDayPicVo.setMelveBexPicVos(melveBexPicVos);
                newDayPicVo.setSelAll(false);
                if (oldestPicsVo != null) {
                    // A new day group inherits selection mode the same way items do, and never
                    // starts fully selected.
                    newDayPicVo.setSelModel(oldestPicsVo.isSelModel());
                } else {
                    newDayPicVo.setSelModel(false);
                }
                dateGroupList.add(newDayPicVo);
            } else {
                PicDateGroup existDayPicVo = dateGroupList.get(existInx);
                existDayPicVo.getMelveBexPicVos().add(newInnerPicVo);
            }
        }


        return dateGroupList;
    }
}
