/*
 * Finds where an item sits in the grouped lists behind expandable list views, as a group index
 * plus child index, or in flat lists as a single index. Each grouped search seeds an
 * ExpandablePosition with -1/-1, scans groups and their children in order, or from the end for the
 * "last selected" variants, and leaves both loops at the first match through a labelled break.
 * Null or empty group lists and empty keys give null, while a search that runs but finds nothing
 * returns the -1/-1 position, so callers must handle both. Flat-list searches return -1 when
 * nothing matches.
 */
package app.util;

import android.text.TextUtils;

import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.util.List;

import app.location.CityInfo;
import app.location.ExpandablePosition;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import picture.album.PicDayGroup;

/**
 * 功能: 列表位置类(根据filePath定位按时间分组展示的列表的位置信息)
 */
public class ListPositionUtils {
    /**
     * @description 根据filePath查找在按城市分组的列表中的位置
     * @param filePath 文件路径
     */
    public static ExpandablePosition findCityVoPosi(List<CityInfo> cityList, String filePath) {
        // Groups are cities and children are their LocationFilePo entries, matched by exact path
        // equality; a path found as the third file of the second city gives (1, 2).
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (cityList == null) {
            return null;
        }

        if (cityList.isEmpty()) {
            return null;
        }

        // -1 in both fields marks "not found" in the returned object, as opposed to null for
        // unusable input.
        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        // The label lets a match in the inner loop end the outer one too, so the first occurrence
        // wins when a path appears in several cities.
        outer:
        for (int grpPosi = 0; grpPosi < cityList.size(); grpPosi++) {
            List<LocationFilePo> filePos = cityList.get(grpPosi).getLocationFilePos();
            // Groups whose child list is null are skipped rather than failing the search.
            if (filePos != null) {
                for (int childPosi = 0; childPosi < filePos.size(); childPosi++) {
                    if (filePos.get(childPosi).getPath().equals(filePath)) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * 功能:查找出第一个选中文件的位置
     */
    public static ExpandablePosition findFirstSelectedItemPosi(List<PicDayGroup> csGroupBaseList) {

        if (csGroupBaseList == null) {
            return null;
        }

        if (csGroupBaseList.isEmpty()) {
            return null;
        }

        // Same -1/-1 seed as the other searches; a list where nothing is selected returns it
        // unchanged.
        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = 0; grpPosi < csGroupBaseList.size(); grpPosi++) {
            List<LocalPicVo> pics = csGroupBaseList.get(grpPosi).getLocalPicVos();
            if (pics != null) {
                for (int childPosi = 0; childPosi < pics.size(); childPosi++) {
                    // An item counts only when its check box is shown and it is selected, so a
                    // selected flag on an item without a visible check box is ignored.
                    if (pics.get(childPosi).isShowChk() && pics.get(childPosi).isSel()) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * 查找出最后一个选中文件的位置
     */
    public static ExpandablePosition findLastSelectedItemPosi(List<PicDayGroup> csGroupBaseList) {

        if (csGroupBaseList == null) {
            return null;
        }

        if (csGroupBaseList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = csGroupBaseList.size() - 1; grpPosi >= 0; grpPosi--) {
            List<LocalPicVo> pics = csGroupBaseList.get(grpPosi).getLocalPicVos();
            if (pics != null) {
                // Groups with a null child list are skipped here as in the forward scan.
                for (int childPosi = pics.size() - 1; childPosi >= 0; childPosi--) {
                    if (pics.get(childPosi).isShowChk() && pics.get(childPosi).isSel()) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * 在私密相册列表中查找出第一个选中文件的位置
     */
    public static ExpandablePosition findFirstSelectedItemPosiFromMelveBexPicsVoList(List<PicDateGroup> pictureGroupList) {

        if (pictureGroupList == null) {
            return null;
        }

        if (pictureGroupList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = 0; grpPosi < pictureGroupList.size(); grpPosi++) {
            // Same forward scan as findFirstSelectedItemPosi, but over PicDateGroup groups and
            // their MelveBexPicItem children.
            List<MelveBexPicItem> pics = pictureGroupList.get(grpPosi).getMelveBexPicVos();
            if (pics != null) {
                for (int childPosi = 0; childPosi < pics.size(); childPosi++) {
                    //判断是否显示勾选框且已选中
                    if (pics.get(childPosi).isShowChk() && pics.get(childPosi).isSel()) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * 在私密相册列表中查找出最后一个选中文件的位置
     */
    public static ExpandablePosition findLastSelectedItemPosiFromMelveBexPicsVoList(List<PicDateGroup> pictureGroupList) {

        if (pictureGroupList == null) {
            return null;
        }

        if (pictureGroupList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = pictureGroupList.size() - 1; grpPosi >= 0; grpPosi--) {
            List<MelveBexPicItem> pics = pictureGroupList.get(grpPosi).getMelveBexPicVos();
            if (pics != null) {
                for (int childPosi = pics.size() - 1; childPosi >= 0; childPosi--) {
                    if (pics.get(childPosi).isShowChk() && pics.get(childPosi).isSel()) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * @description 根据filePath查找在分组列表中的位置
     * @param filePath 文件路径
     */
    public static ExpandablePosition findPosi(List<PicDayGroup> csGroupBaseList, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (csGroupBaseList == null) {
            return null;
        }

        if (csGroupBaseList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = 0; grpPosi < csGroupBaseList.size(); grpPosi++) {
            List<LocalPicVo> pics = csGroupBaseList.get(grpPosi).getLocalPicVos();
            if (pics != null) {
                for (int childPosi = 0; childPosi < pics.size(); childPosi++) {
                    // Matches on exact picture path equality; the first group and child holding
                    // the path win.
                    if (pics.get(childPosi).getPicPath().equals(filePath)) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }


    /**
     * @description 根据encodeName查找在分组列表中的位置
     * @param encodeName 编码后的文件名
     */
    public static ExpandablePosition findPosiByEncodeName(List<PicDayGroup> csGroupBaseList, String encodeName) {
        if (TextUtils.isEmpty(encodeName)) {
            return null;
        }

        if (csGroupBaseList == null) {
            return null;
        }

        if (csGroupBaseList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = 0; grpPosi < csGroupBaseList.size(); grpPosi++) {
            List<LocalPicVo> pics = csGroupBaseList.get(grpPosi).getLocalPicVos();
            if (pics != null) {
                for (int childPosi = 0; childPosi < pics.size(); childPosi++) {
                    // encodeName is the receiver of equals, so children whose encoded name is null
                    // simply do not match.
                    if (encodeName.equals(pics.get(childPosi).getEncodeName())) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * @description 根据encodeName查找在PrivateAlbumPicsVo集合中的位置
     * @param encodeName 编码后的文件名
     */
    public static ExpandablePosition findPosiFromMelveBexPicsVoList(List<PicDateGroup> pictureGroupList, String encodeName) {
        if (TextUtils.isEmpty(encodeName)) {
            return null;
        }

        if (pictureGroupList == null) {
            return null;
        }

        if (pictureGroupList.isEmpty()) {
            return null;
        }

        ExpandablePosition ep = new ExpandablePosition();
        ep.setGrpPosi(-1);
        ep.setChildPosi(-1);

        outer:
        for (int grpPosi = 0; grpPosi < pictureGroupList.size(); grpPosi++) {
            List<MelveBexPicItem> pics = pictureGroupList.get(grpPosi).getMelveBexPicVos();
            if (pics != null) {
                for (int childPosi = 0; childPosi < pics.size(); childPosi++) {
                    // Matches the encoded name against each MelveBexPicItem's getPicEncodeName,
                    // with encodeName as the receiver of equals so null names on items do not
                    // match.
                    if (encodeName.equals(pics.get(childPosi).getPicEncodeName())) {
                        ep.setGrpPosi(grpPosi);
                        ep.setChildPosi(childPosi);
                        break outer;
                    }
                }
            }
        }

        return ep;
    }

    /**
     * 查找出Vos所在的allPicList中的位置
     *
     * @param allPicList 全部图片列表
     * @param localPicMediaVo 要查找的图片
     * @return 位置索引, 未找到返回-1
     */
    public static int findIndexFromAllPicList(List<LocalPicVo> allPicList, LocalPicVo localPicMediaVo) {
        // Compares by picture path rather than object identity, so a different object with the
        // same path is found at its index.
        for (int i = 0; i < allPicList.size(); i++) {
            if (localPicMediaVo.getPicPath().equals(allPicList.get(i).getPicPath())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 查找出Vos所在的allPicList中的位置
     *
     * @param allPicList 全部图片列表
     * @param melveBexPicVo 要查找的图片
     * @return 位置索引, 未找到返回-1
     */
    public static int findIndexFromAllPicList(List<MelveBexPicItem> allPicList, MelveBexPicItem melveBexPicVo) {
        for (int i = 0; i < allPicList.size(); i++) {
            // Matches by encoded name; here the searched item's name is the receiver of equals.
            if (melveBexPicVo.getPicEncodeName().equals(allPicList.get(i).getPicEncodeName())) {
                return i;
            }
        }

        return -1;
    }


    public static int findFileItemIndex(List<FileItem> dataList, long mediaId){  //TODO 提高查询速度
        int index = -1;

        // A mediaId of zero or below is treated as no id and returns -1 without scanning.
        if (dataList == null || mediaId <= 0) {
            return index;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Linear scan; the first item with an equal media id wins when ids repeat.
            if (dataList.get(i).getMediaId() == mediaId){
                return i;
            }
        }

        return index;
    }

    /**
     * 遍历文件路径集合，查找文件路径的位置索引
     */
    public static int findFileItemIndex(List<FileItem> dataList, String filePath) {  //TODO 提高查询速度
        int index = -1;

        if (dataList == null || filePath == null) {
            return index;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Entries with a null path are skipped so the comparison can call equals on the
            // entry's path.
            if (dataList.get(i).getPath() != null) {
                if (dataList.get(i).getPath().equals(filePath)) {
                    return i;
                }
            }
        }

        return index;
    }


    /**
     * 遍历文件路径集合，查找文件路径的位置索引
     */
    public static int findFilePoIndex(List<LocationFilePo> dataList, String filePath) {  //TODO 提高查询速度
        int index = -1;

        if (dataList == null || filePath == null) {
            return index;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Same linear path scan as findFileItemIndex, over LocationFilePo entries, skipping
            // null paths.
            if (dataList.get(i).getPath() != null) {
                if (dataList.get(i).getPath().equals(filePath)) {
                    return i;
                }
            }
        }

        return index;
    }

}
