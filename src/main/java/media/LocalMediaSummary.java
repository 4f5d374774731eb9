/*
 * Carries a list of day-grouped pictures together with separate picture and video counts.
 */
package media;

import picture.album.PicDayGroup;

import java.util.List;

public class LocalMediaSummary {

    private List<PicDayGroup> localAllPicsVos;
    private int picCount = 0;
    private int videoCount = 0;

    /**
     * The list is kept by reference, and the counts are taken as given rather than derived from
     * it, so callers must keep them consistent. The zero initialisers above are always overwritten
     * here.
     */
    public LocalMediaSummary(List<PicDayGroup> localAllPicsVos,int picCount,int videoCount) {
        this.localAllPicsVos = localAllPicsVos;
        this.picCount = picCount;
        this.videoCount = videoCount;
    }

    public List<PicDayGroup> getLocalAllPicsVos() {
        return localAllPicsVos;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setLocalAllPicsVos(List<PicDayGroup> localAllPicsVos) {
        this.localAllPicsVos = localAllPicsVos;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
