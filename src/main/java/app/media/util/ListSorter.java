/*
 * Groups in-place sorts for the app's list types, each passing an anonymous Comparator to
 * Collections.sort and keying on one field. Time fields and years put the largest first, GIF
 * frames and the two create-time lists put the smallest first, and directory lists get a
 * category-then-name order. No method keeps state or returns a value; callers see the reordered
 * list they passed in.
 */
package app.media.util;

import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.net.bean.resp.UserPay;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import com.mx.brivotor.net.bean.resp.norrano.MomentItem;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import gif.GifFrame;
import picture.album.PicDayGroup;

/**
 * Sorts lists in place with Collections.sort, which is stable, so elements that compare equal keep
 * their earlier relative order. Every method except sortBridaVanList expects a non-null list.
 */
public class ListSorter {

    /**
     * 按从大到小排序
     * @param yearList
     */
    public static void sortDigitalYearList(List<Integer> yearList) {
        // Swapping the operands gives descending order: [2019, 2023, 2021] becomes [2023, 2021,
        // 2019].
        Collections.sort(yearList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }
        });
    }

    /**
     * 按从大到小排序
     * @param files
     */
    public static void sortFileItemList(List<FileItem> files) {
        Collections.sort(files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                // Long.compare with o2 first puts the newest lastModified first and, unlike
                // subtracting the longs, cannot overflow into a wrong sign.
                return Long.compare(o2.getLastModified(), o1.getLastModified());
            }
        });
    }


    /**
     * 按从小到大排序
     * @param gifFrameItems
     */
    public static void sortGifFrameItemList(List<GifFrame> gifFrameItems) {
        Collections.sort(gifFrameItems, new Comparator<GifFrame>() {
            @Override
            public int compare(GifFrame o1, GifFrame o2) {
                // Ascending by frame index, so frames with indexes 2, 0, 1 come out as 0, 1, 2.
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
    }

    /**
     * 按日期从大到小排序
     *
     * @param list
     */
    public static void sortLocalPicsVoList(List<PicDayGroup> list) {
        Collections.sort(list, new Comparator<PicDayGroup>() {
            @Override
            public int compare(PicDayGroup o1, PicDayGroup o2) {
                // The comparison needs both dates; when either is null the pair counts as equal
                // and 0 is returned instead of calling compareTo on null.
                if (o1.getDate() == null || o2.getDate() == null) {
                    return 0;
                }

                return o2.getDate().compareTo(o1.getDate());
            }
        });
    }

    /**
     * 按从大到小排序
     * @param files
     */
    public static void sortLocationFilePoList(List<LocationFilePo> files) {
        Collections.sort(files, new Comparator<LocationFilePo>() {
            @Override
            public int compare(LocationFilePo o1, LocationFilePo o2) {
                // Same newest-first rule as sortFileItemList, keyed on the record's lastModified.
                return Long.compare(o2.getLastModified(), o1.getLastModified());
            }
        });
    }

    /**
     * 按时间从大到小排序
     * @param list
     */
    public static void sortMomentItemList(List<MomentItem> list) {
        Collections.sort(list, new Comparator<MomentItem>() {
            @Override
            public int compare(MomentItem o1, MomentItem o2) {
                // Newest share first: share times 100 and 300 come out as 300, 100.
                return Long.compare(o2.getShareTime(), o1.getShareTime());
            }
        });
    }

    /**
     * Orders directories by the class of the first character of their name, then by name within a
     * class; null or single-element lists return at once because there is nothing to order.
     */
    public static void sortBridaVanList(List<LocalBridaVanDir> files) {
        if (files == null || files.size() <= 1) {
            return;
        }
        Collections.sort(files, new Comparator<LocalBridaVanDir>() {
            // Ranks by the first char only: 1 for the CJK Unified Ideographs block U+4E00 to
            // U+9FFF, 2 for ASCII letters, 3 for ASCII digits and 4 for anything else, empty names
            // included. Names "相机", "Camera", "123" and "_tmp" therefore sort in that order.
            private int categoryOf(String string) {
                if (string.isEmpty()) return 4;
                char first = string.charAt(0);
                if (first >= '\u4E00' && first <= '\u9FFF') return 1;  // 中文
                if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) return 2;  // 英文
                if (first >= '0' && first <= '9') return 3;  // 数字
                return 4;  // 其他
            }

            @Override
            public int compare(LocalBridaVanDir o1, LocalBridaVanDir o2) {
                String name1 = o1.getDirName();
                String name2 = o2.getDirName();

                // Null names become empty strings, so they rank in category 4 and, because ""
                // compares less than any other string, come first within it.
                if (name1 == null) name1 = "";
                if (name2 == null) name2 = "";

                int category1 = categoryOf(name1);
                int category2 = categoryOf(name2);

                // 类别不同，按类别排序
                if (category1 != category2) {
                    // When the categories differ, the category number alone decides the order,
                    // before any name comparison.
                    return Integer.compare(category1, category2);
                }

                switch (category1) {
                    case 1:
                        // 中文类：使用中文拼音排序
                        Collator collator = Collator.getInstance(Locale.CHINESE);
                        // Uses Chinese locale collation rather than raw char order; a fresh
                        // Collator is fetched on each comparison.
                        return collator.compare(name1, name2);
                    // compareToIgnoreCase puts "apple" before "Banana", which plain compareTo
                    // would reverse because uppercase char codes are lower.
                    case 2:
                        // 英文类：忽略大小写排序
                        return name1.compareToIgnoreCase(name2);
                    // Digit names compare as strings, so "10" sorts before "9".
                    case 3:
                        // 数字类：按字符串比较（也可以转为数字比较）
                        return name1.compareTo(name2);
                    default:
                        // 其他类别：按默认字符串比较
                        return name1.compareTo(name2);
                }
            }
        });
    }

    /**
     * Puts the larger mt value first; a pair where either mt is null counts as equal, and the
     * stable sort then leaves it in place.
     */
    public static void sortPicDetailItemList(List<PicDetailItem> list) {
        Collections.sort(list, new Comparator<PicDetailItem>() {
            @Override
            public int compare(PicDetailItem o1, PicDetailItem o2) {
                if (o1.getMt() == null || o2.getMt() == null) {
                    return 0;
                }

                return o2.getMt().compareTo(o1.getMt());
            }
        });
    }

    /**
     * 按从大到小排序
     * @param picDateList
     */
    public static void sortPicListByLastModified(List<LocalPicVo> picDateList) {
        Collections.sort(picDateList, new Comparator<LocalPicVo>() {
            @Override
            public int compare(LocalPicVo o1, LocalPicVo o2) {
                return Long.compare(o2.getLastModified(), o1.getLastModified());
            }
        });
    }

    /**
     *
     * 按时间从旧到新排序
     * @param albumItems
     */
    public static void sortMelveBexItemList(List<MelveBexItem> albumItems) {
        Collections.sort(albumItems, new Comparator<MelveBexItem>() {
            @Override
            public int compare(MelveBexItem o1, MelveBexItem o2) {
                // Oldest first: o1 before o2 gives ascending create times, so 300, 100, 200
                // becomes 100, 200, 300.
                return Long.compare(o1.getCreateTime(), o2.getCreateTime());
            }
        });
    }

    /**
     *
     * 按时间从旧到新排序
     * @param albumItems
     */
    public static void sortMelveBexVoList(List<CloudMelveBexVo> albumItems) {
        Collections.sort(albumItems, new Comparator<CloudMelveBexVo>() {
            @Override
            public int compare(CloudMelveBexVo o1, CloudMelveBexVo o2) {
                // Same oldest-first order as sortMelveBexItemList, applied to the cloud list.
                return Long.compare(o1.getCreateTime(), o2.getCreateTime());
            }
        });
    }

    /**
     * 按从大到小排序
     * @param list
     */
    public static void sortUserPayList(List<UserPay> list) {
        Collections.sort(list, new Comparator<UserPay>() {
            @Override
            public int compare(UserPay o1, UserPay o2) {
                // Latest paid time first; a null paid time on either side makes the pair equal, as
                // in sortPicDetailItemList.
                if (o1.getPaidTime() == null || o2.getPaidTime() == null) {
                    return 0;
                }

                return o2.getPaidTime().compareTo(o1.getPaidTime());
            }
        });
    }
}
