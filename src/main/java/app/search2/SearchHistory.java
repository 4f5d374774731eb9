/*
 * Keeps recent search keywords in preferences as one comma-joined string under the key
 * searchHistory, newest first, capped at MAX_SIZE entries. Reading splits that string back into a
 * list. Saving a single key reads the list, prepends the key and rewrites the string, while saving
 * a whole list replaces the stored string outright.
 */
package app.search2;

import android.text.TextUtils;

import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchHistory {

    /**
     * 最大存储18条
     */
    public static final int MAX_SIZE = 18;

    public static List<String> pickSearchKeyList() {
        String str = PrefsStore.getString("searchHistory");
        if (TextUtils.isEmpty(str)) {
            // Callers get null, not an empty list, when nothing is stored.
            return null;
        }
        List<String> keywords = new ArrayList<>();

        if (!str.contains(",")) {
            keywords.add(str);
            return keywords;
        }

        String[] split = str.split(",");

        for (String s : split) {
            keywords.add(s);
            // Stops at 18 entries even if the stored string holds more.
            if (keywords.size() == MAX_SIZE) {
                break;
            }
        }

        return keywords;
    }

    public static void saveSearchKey(String key) {
        // Duplicates are not removed, so saving the same key twice stores it twice.
        List<String> keywords = pickSearchKeyList();
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        //把最新的一条数据放在首条
        keywords.add(0, key);
        if (keywords.size() > MAX_SIZE) {
            // Prepending to 18 stored keys gives 19, and the oldest is dropped to keep 18.
            keywords = keywords.subList(0, MAX_SIZE);
        }
        String saveStr = "";
        if (keywords.size() == 1) {
            saveStr = keywords.get(0);
        } else {
            for (int i = 0; i < keywords.size(); i++) {
                if (i < keywords.size() - 1) {
                    saveStr += keywords.get(i) + ",";
                } else {
                    saveStr += keywords.get(i);
                }
            }
        }
        PrefsStore.putString("searchHistory", saveStr);
    }

    public static void saveSearchKeyList(List<String> keywordList) {
        if (keywordList == null || keywordList.isEmpty()) {
            //清空
            PrefsStore.putString("searchHistory", "");
            return;
        }
        if (keywordList.size() > MAX_SIZE) {
            keywordList = keywordList.subList(0, MAX_SIZE);
        }
        String saveStr = "";
        if (keywordList.size() == 1) {
            saveStr = keywordList.get(0);
        } else {
            for (int i = 0; i < keywordList.size(); i++) {
                if (i < keywordList.size() - 1) {
                    saveStr += keywordList.get(i) + ",";
                } else {
                    saveStr += keywordList.get(i);
                }
            }
        }
        PrefsStore.putString("searchHistory", saveStr);
    }
}
