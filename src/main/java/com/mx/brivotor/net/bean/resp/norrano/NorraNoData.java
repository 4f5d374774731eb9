/*
 * Plain album record holding ids, a name, a cover path, a creation time as a String, a nested
 * NorraNoCreator, a join-applicant flag, a picture count and a publish limit. Its getters and
 * setters pass values straight through with no checks.
 */
package com.mx.brivotor.net.bean.resp.norrano;

/**
 * Full album entry as listed in NorraNoListResp. Unlike NorraNoSampleData it is not
 * Parcelable, so it cannot go into a Parcel as-is, even though its creator field can.
 */
public class NorraNoData {
    private int albumId;
    private String albumName;
    private String coverRelativePath;
    /**
     * This cover user id is stored apart from creator, and nothing here keeps the two in step.
     */
    private int coverShareUserId;
    private String createTime;
    /**
     * Null until set, so a call such as getCreator().getNickName() must check for null first.
     */
    private NorraNoCreator creator;
    private boolean isHasJoinApplicant;
    /**
     * picCount is a stored number, not counted from any list, so nothing here keeps it equal to
     * the pictures actually loaded.
     */
    private int picCount;
    private int publishLimit;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverRelativePath() {
        return coverRelativePath;
    }

    public int getCoverShareUserId() {
        return coverShareUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public NorraNoCreator getCreator() {
        return creator;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getPublishLimit() {
        return publishLimit;
    }

    public boolean isHasJoinApplicant() {
        return isHasJoinApplicant;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverRelativePath(String coverRelativePath) {
        this.coverRelativePath = coverRelativePath;
    }

    public void setCoverShareUserId(int coverShareUserId) {
        this.coverShareUserId = coverShareUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(NorraNoCreator creator) {
        this.creator = creator;
    }

    /**
     * The parameter lacks the is prefix, so it does not shadow the field and the assignment needs
     * no this qualifier.
     */
    public void setHasJoinApplicant(boolean hasJoinApplicant) {
        isHasJoinApplicant = hasJoinApplicant;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setPublishLimit(int publishLimit) {
        this.publishLimit = publishLimit;
    }
}
