/*
 * Holds a picture count and a video count, both 0 until set; PicVideoCounter fills one in per
 * call.
 */
package app.media.util;

public class PicVideoCount {

    private int picCount;
    private int videoCount;

    public int getPicCount() {
        return picCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
