/*
 * Fills location addresses into grouped pictures and builds one merged address text per group.
 * resetPicLbsInfo walks each PicDayGroup and uses findAddr to match each picture path against the
 * LocationFilePo records. It stores each found address on its picture, then passes the group's
 * addresses to mergePicVosAddr and stores the result on the group. mergeMelveBexPicVosAddr applies
 * the same merge rules to addresses read from MelveBexPicItem sub-info. Addresses are
 * comma-separated segments, and how one is merged depends on how many commas it contains.
 */
package geo3;

import android.text.TextUtils;

import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;

import app.melvebex.bean.MelveBexPicItem;
import picture.album.PicDayGroup;

import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicAddressMerger {

    /**
     * Linear scan with exact string equality on the path, where the first matching record wins. It
     * returns null for an empty path, a null or empty list, or no match.
     */
    public static String findAddr(String localPicPath, List<LocationFilePo> locationFilePoList) {

        if (TextUtils.isEmpty(localPicPath) || locationFilePoList == null || locationFilePoList.isEmpty()) {
            return null;
        } else {
            for (LocationFilePo locationFilePo : locationFilePoList) {
                if (locationFilePo.getPath().equals(localPicPath)) {
                    return locationFilePo.getAddr();
                }
            }
        }
        return null;
    }

    public static String mergePicVosAddr(List<String> addrList) {

        // LinkedHashMap keeps keys in first-seen order, so the output lists places in the order
        // the addresses were given.
        Map<String, String> addrMap = new LinkedHashMap<>();

        for (String addr : addrList) {
            if (TextUtils.isEmpty(addr)) {
                continue;
            }
            // Only addresses with 0, 1 or 2 commas are handled; one with three or more commas is
            // skipped entirely.
            int count = NumberUtils.countMatches(addr, ","); // 统计","出现的次数
            if (count == 2) {
                //3个
                // 去掉第一段，剩余部分以","分为键和值
                addr = addr.substring(addr.indexOf(",") + 1);
                String key = addr.substring(0, addr.lastIndexOf(","));
                String value = addr.substring(addr.indexOf(",") + 1);
                // Values for a shared key accumulate: "X,B,C" followed by "Y,B,D" gives key B with
                // "C、D". contains is a substring test, so a value already inside the stored text
                // is not appended again. An empty stored value, left by a one-comma entry, is
                // replaced by the new value.
                if (addrMap.containsKey(key)) {
                    String oriValue = addrMap.get(key);
                    if (!TextUtils.isEmpty(oriValue)) {
                        if (!oriValue.contains(value)) {
                            value = oriValue + "、" + value;
                        } else {
                            value = oriValue;
                        }
                    }
                    addrMap.put(key, value);
                } else {
                    addrMap.put(key, value);
                }
            } else if (count == 1) {
                // "A,B" keeps only the last segment "B" as a key with an empty value. It is added
                // only if the key is absent, so it never wipes a value gathered from a
                // three-segment address.
                String key = addr.substring(addr.lastIndexOf(",") + 1);
                if (!addrMap.containsKey(key)) {
                    addrMap.put(key, "");
                }
            } else if (count == 0){
                // An address with no comma becomes a key on its own.
                if (!addrMap.containsKey(addr)) {
                    addrMap.put(addr, "");
                }
            }
        }
        if (addrMap.isEmpty()) {
            return null;
        }

        // Each entry becomes its key followed by its value, with entries joined by a full-width
        // comma. For example, keys B (value "C、D") and E give "BC、D，E".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : addrMap.entrySet()) {

            if (builder.length() > 0) {
                builder.append("，");
            }
            builder.append(entry.getKey()).append(entry.getValue());
        }

        String mergedAddr = builder.toString();
        // If any part of the joined text contains "null", the whole result is null rather than a
        // partial string.
        if (mergedAddr.contains("null")) {
            return null;
        }

        return mergedAddr;
    }

    public static String mergeMelveBexPicVosAddr(List<MelveBexPicItem> melveBexPicVos) {

        Map<String, String> addrMap = new LinkedHashMap<>();

        // Items with no sub-info or an empty getA() value are skipped. The rest follow the same
        // comma rules as mergePicVosAddr, written out again here rather than delegated, so both
        // copies have to change together to stay alike.
        for (MelveBexPicItem picVo : melveBexPicVos) {

            PicSubInfo picSubInfo = picVo.getPicSubInfo();
            if (picSubInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(picSubInfo.getA())){
                continue;
            }
            String addr = picSubInfo.getA();
            if (TextUtils.isEmpty(addr)) {
                continue;
            }

            int count = NumberUtils.countMatches(addr, ","); // 统计","出现的次数
            if (count == 2) {
                //3个
                // 去掉第一段，剩余部分以","分为键和值
                addr = addr.substring(addr.indexOf(",") + 1);
                String key = addr.substring(0, addr.lastIndexOf(","));
                String value = addr.substring(addr.indexOf(",") + 1);
                if (addrMap.containsKey(key)) {
                    String oriValue = addrMap.get(key);
                    if (!TextUtils.isEmpty(oriValue)) {
                        if (!oriValue.contains(value)) {
                            value = oriValue + "、" + value;
                        } else {
                            value = oriValue;
                        }
                    }
                    addrMap.put(key, value);
                } else {
                    addrMap.put(key, value);
                }
            } else if (count == 1) {
                String key = addr.substring(addr.lastIndexOf(",") + 1);
                if (!addrMap.containsKey(key)) {
                    addrMap.put(key, "");
                }
            } else if (count == 0){
                if (!addrMap.containsKey(addr)) {
                    addrMap.put(addr, "");
                }
            }
        }
        if (addrMap.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : addrMap.entrySet()) {

            if (builder.length() > 0) {
                builder.append("，");
            }
            builder.append(entry.getKey()).append(entry.getValue());
        }

        String mergedAddr = builder.toString();
        if (mergedAddr.contains("null")) {
            return null;
        }

        return mergedAddr;
    }

    /**
     * Returns how many pictures received a non-empty address. With a null or empty group list or
     * location list, nothing is changed and 0 is returned. Each picture costs one full findAddr
     * scan of the location list.
     */
    public static int resetPicLbsInfo(List<PicDayGroup> localAllPicsVos, List<LocationFilePo> locationFilePoList) {
        int count = 0;
        if (localAllPicsVos == null || localAllPicsVos.isEmpty() || locationFilePoList == null || locationFilePoList.isEmpty()) {
        } else {

            // An exception stops all remaining processing but is only printed. Pictures and groups
            // updated before it keep their changes, and count includes them.
            try {
                List<LocalPicVo> localPicVos;
                List<String> addrList;
                String addr;
                for (PicDayGroup picDayGroup : localAllPicsVos) {
                    localPicVos = picDayGroup.getLocalPicVos();
                    if (localPicVos == null || localPicVos.isEmpty()) {
                        continue;
                    }
                    // addrList is reset for each group, so a group's merged address comes only
                    // from its own pictures. Groups with no matches keep their existing address.
                    addrList = null;
                    for (LocalPicVo localPicVo : localPicVos) {

                        addr = PicAddressMerger.findAddr(localPicVo.getPicPath(), locationFilePoList);
                        if (TextUtils.isEmpty(addr)) {
                            continue;
                        }

                        localPicVo.setAddr(addr);
                        count++;

                        if (addrList == null) {
                            addrList = new ArrayList<>();
                        }
                        addrList.add(addr);
                    }
                    if (addrList == null || addrList.isEmpty()) {
                        continue;
                    }
                    // mergePicVosAddr can return null, for example when the merged text contains
                    // "null", and that null is then stored on the group.
                    picDayGroup.setAddr(PicAddressMerger.mergePicVosAddr(addrList));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }
}
