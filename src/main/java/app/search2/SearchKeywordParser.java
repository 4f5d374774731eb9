/*
 * Splits a space-separated search string into a SearchCriteria by consuming words in a fixed
 * order: years first, then festival names, then place names, with the rest kept as other keywords.
 * Each stage removes what it matched from the working list, so a word ends up in at most one
 * category. The method returns as soon as the list is empty, leaving the later category lists
 * unset. Place matching uses both the cached private photo address list and all location records
 * read through LocationPicService.
 */
package app.search2;

import android.content.Context;
import android.text.TextUtils;

import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;

import java.util.ArrayList;
import java.util.List;

import app.media.util.FestivalUtil;

import app.media.util.YearValidator;

import app.search.SearchCriteria;

import app.util.NumberUtils;

/**
 * 分词
 */
public class SearchKeywordParser {

    /**
     * 判断地址字符串是否包含在定位地址记录集合
     */
    private static boolean containsLocationAddr(String sourceAddr, List<LocationFilePo> addrFileList) {
        if (TextUtils.isEmpty(sourceAddr) || addrFileList == null || addrFileList.isEmpty()) {
            return false;
        }
        for (LocationFilePo locationFilePo : addrFileList) {
            // Substring match against each record's address: a word such as West Lake matches any
            // address that contains it anywhere.
            if (!TextUtils.isEmpty(locationFilePo.getAddr()) && locationFilePo.getAddr().contains(sourceAddr)) {
                return true;
            }
        }
        return false;
    }


    private static boolean containsPicAddr(String sourceAddr, List<String> priPicAddrList) {
        if (TextUtils.isEmpty(sourceAddr) || priPicAddrList == null || priPicAddrList.isEmpty()) {
            return false;
        }
        for (String picAddr : priPicAddrList) {
            if (!TextUtils.isEmpty(picAddr) && picAddr.contains(sourceAddr)) {
                return true;
            }
        }
        return false;
    }

    public static SearchCriteria parseKeywords(Context context, String searchKeyword) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return null;
        }
        // Splitting on a single space leaves empty strings where spaces repeat. The loop below
        // drops those along with repeated words.
        String[] split = searchKeyword.split(" ");
        if (split.length == 0) {
            return null;
        }

        List<String> wordList = new ArrayList<>();
        //移除空格，防重
        for (String s : split) {
            if (TextUtils.isEmpty(s) || wordList.contains(s)) {
                continue;
            }
            wordList.add(s);
        }

        if (wordList.isEmpty()) {
            return null;
        }

        List<String> festivalKeyList = new ArrayList<>();

        List<Integer> yearDateList = new ArrayList<>();
        List<String> locationKeywordList = new ArrayList<>();
        List<String> otherKeywordList = new ArrayList<>();

        SearchCriteria criteria = new SearchCriteria();
        List<String> removeKeywordList = new ArrayList<>();
        for (String str : wordList) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            if (NumberUtils.isNumeric(str)) {
                int year;
                try {
                    year = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    // Too long for an int, so it cannot be a year; it stays as an ordinary word.
                    continue;
                }
                // Only 1970 through 2098 count as years. Values such as 2099 or 1969 stay in the
                // word list and continue to the later stages.
                if (year >= 1970 && year < 2099) {
                    yearDateList.add(year);
                    removeKeywordList.add(str);
                }
            } else if (YearValidator.isValidYear(str)) {
                // A word accepted by YearValidator, such as 2015年, has the 年 suffix stripped
                // before the same range check.
                String yearStr = str.replace("年", "");
                if (NumberUtils.isNumeric(yearStr)) {
                    int year = Integer.parseInt(yearStr);
                    if (year >= 1970 && year < 2099) {
                        yearDateList.add(year);
                        removeKeywordList.add(str);
                    }
                }
            }
        }

        if (!removeKeywordList.isEmpty()) {
            for (String keyword : removeKeywordList) {
                // Removal deletes one occurrence, which is enough because the list was
                // de-duplicated above.
                wordList.remove(keyword);
            }
        }
        criteria.setYearList(yearDateList);
        if (wordList.isEmpty()) {
            //只有自然年
            return criteria;
        }

        for (String str : wordList) {
            // This literal phrase is accepted as a festival keyword without checking the festival
            // tables.
            if (str.equals("往年今日")) {
                festivalKeyList.add(str);
                continue;
            }
            // Combines the solar and lunar festival names into one list, so a single lookup covers
            // both calendars.
            List<String> festivalNameList = new ArrayList<>();
            festivalNameList.addAll(FestivalUtil.getSolarFestivalList());
            festivalNameList.addAll(FestivalUtil.getLunarFestivalList());
            if (FestivalUtil.isContainFestivalName(festivalNameList, str)) {
                festivalKeyList.add(str);
            }
        }

        if (!festivalKeyList.isEmpty()) {
            for (String keyword : festivalKeyList) {
                wordList.remove(keyword);
            }
        }
        criteria.setFestivalNameList(festivalKeyList);
        if (wordList.isEmpty()) {
            return criteria;
        }

        //匹配地点
        //查询私密照片集图片的地址关联字段
        List<String> priPicAddrList = CacheInfoTool.pickPrivatePicAddrList();
        if (priPicAddrList != null && !priPicAddrList.isEmpty()) {
            for (String str : wordList) {
                if (!containsPicAddr(str, priPicAddrList)) {
                    continue;
                }
                // A word matched by both address sources is added only once, because both loops
                // check for it before adding.
                if (!locationKeywordList.contains(str)) {
                    locationKeywordList.add(str);
                }
            }
        }

        // Location records are consulted in addition to the cached addresses, so a word can be
        // classed as a place through either source.
        List<LocationFilePo> locationFilePoList = LocationPicService.getInstance(context).findAllRec();
        if (locationFilePoList != null && !locationFilePoList.isEmpty()) {
            for (String str : wordList) {
                if (!containsLocationAddr(str, locationFilePoList)) {
                    continue;
                }
                if (!locationKeywordList.contains(str)) {
                    locationKeywordList.add(str);
                }
            }
        }

        if (!locationKeywordList.isEmpty()) {
            for (String keyword : locationKeywordList) {
                wordList.remove(keyword);
            }
        }
        criteria.setLocationNameList(locationKeywordList);
        if (wordList.isEmpty()) {
            return criteria;
        }
        // Words left after all three stages are passed on unchanged as free-text keywords, in
        // their original order.
        otherKeywordList.addAll(wordList);
        criteria.setOtherKeywordList(otherKeywordList);

        return criteria;
    }
}
