/*
 * Receives search results already grouped by day as PicDayGroup lists.
 */
package app.album.callback;

import picture.album.PicDayGroup;

import java.util.List;

public interface SearchResultListener {
    void onShowSearchResult(List<PicDayGroup> picDayGroups);
}
