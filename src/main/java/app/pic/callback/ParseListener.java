/*
 * Receives parsed pictures grouped by day once parsing has completed.
 */
package app.pic.callback;

import picture.album.PicDayGroup;

import java.util.List;

public interface ParseListener {
    public void onParseCompleted(List<PicDayGroup> picDayGroups);
}
