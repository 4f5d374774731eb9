/*
 * Groups the pictures of one share with who shared them: a SharerInfo, a share time as a long, a
 * separate date string, a publisher flag and the list of SharedPicInfo. Nothing here derives the
 * date from shareTime.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.resp.SharerInfo;

import java.util.List;

/**
 * 一次共享图片分组
 */
public class SharedPicGroup {

    private SharerInfo sharerInfo;
    private long shareTime;
    private boolean isPublisher;
    private List<SharedPicInfo> norraNoPicVos;
    private String date;

    public String getDate() {
        return date;
    }

    public List<SharedPicInfo> getNorraNoPicVos() {
        return norraNoPicVos;
    }

    public long getShareTime() {
        return shareTime;
    }

    public SharerInfo getSharerInfo() {
        return sharerInfo;
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPublisher(boolean publisher) {
        isPublisher = publisher;
    }

    /**
     * The list reference is stored, not copied, so later changes to it by the caller show up
     * through getNorraNoPicVos.
     */
    public void setNorraNoPicVos(List<SharedPicInfo> norraNoPicVos) {
        this.norraNoPicVos = norraNoPicVos;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setSharerInfo(SharerInfo sharerInfo) {
        this.sharerInfo = sharerInfo;
    }
}
