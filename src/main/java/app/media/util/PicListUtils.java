package app.media.util;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import app.melvebex.bean.MelveBexPicItem;
import app.melvebex.bean.PicDateGroup;
import picture.album.PicDayGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicListUtils {

    /**
     * Index of the day group whose date equals the picture's date, or -1 when there is none.
     */
    public static int checkAllPicDateExisted(List<PicDayGroup> groups, LocalPicVo vo) {
        for (int i = 0, size = groups.size(); i < size; i++) {
            if (groups.get(i).getDate().equals(vo.getDateTime())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same for the cloud pictures' day groups.
     */
    public static int checkAllPicDateExisted(List<PicDateGroup> groups, MelveBexPicItem item) {
        for (int i = 0, size = groups.size(); i < size; i++) {
            if (groups.get(i).getDate().equals(item.getDateTime())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * {@code count} different elements of the list in random order (all of them when the list is
     * shorter).
     */
    public static List<Integer> createRandoms(List<Integer> list, int count) {
        List<Integer> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.min(count, copy.size())));
    }
}
