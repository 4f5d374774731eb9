/*
 * Holds one shared moment: a list of MomentPicItem pictures, a long share time and the ShareUser
 * who shared it, each read and written as is.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import java.util.List;

public class MomentItem {
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter, which returns null until a list is set.
     */
    private List<MomentPicItem> picItems;
    private long shareTime;
    private ShareUser shareUser;

    public List<MomentPicItem> getPicItems() {
        return picItems;
    }

    public long getShareTime() {
        return shareTime;
    }

    public ShareUser getShareUser() {
        return shareUser;
    }

    public void setPicItems(List<MomentPicItem> picItems) {
        this.picItems = picItems;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareUser(ShareUser shareUser) {
        this.shareUser = shareUser;
    }
}
