/*
 * Filters the loaded pictures down to those whose path appears in a favourites record, keeping the
 * loaded order. A null or empty input, or no records, gives an empty list. Record paths go into a
 * hash set first, so each picture costs one lookup, and duplicate records add nothing.
 */
package app.media.util;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.module.init.bean.FileItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collect.CollectRec;
import collect.CollectRecManager;

/**
 * Picks the favourite pictures (the paths in the favourites database) out of the loaded pictures,
 * in the order of the loaded list.
 */
public class CollectPicParser {

    public static List<FileItem> parseCollectPicFile(List<FileItem> allPicList) {
        List<FileItem> collectList = new ArrayList<>();
        if (allPicList == null || allPicList.isEmpty()) {
            return collectList;
        }
        List<CollectRec> recs = CollectRecManager.getInstance(CustomApp.getInstance()).findAllRec();
        if (recs == null || recs.isEmpty()) {
            return collectList;
        }
        Set<String> collectPaths = new HashSet<>();
        for (CollectRec rec : recs) {
            collectPaths.add(rec.getFilePath());
        }
        for (FileItem item : allPicList) {
            // The match is an exact string comparison, so the same file written with a different
            // path form is not found.
            if (collectPaths.contains(item.getPath())) {
                collectList.add(item);
            }
        }
        return collectList;
    }
}
