/*
 * Holds what is kept about one picture in a shared album: a share user id, encoded and original
 * names, several time strings, size and limit values, picture and thumbnail URLs, a pixel size,
 * target position and size values, an ImageView, a PicSubInfo and a NorreRia note. Every field has
 * a plain getter and setter with no checks, so unset numbers read as 0 and unset references as
 * null. PicViewState and SharedPicGroup hold instances of it.
 */
package app.norrano.api;

import android.widget.ImageView;

import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;

/*分享相册图片信息*/

public class SharedPicInfo {

    private int picShareUserId;
    //上传时间
    private String uploadTime;
    /**
     * dateTime is a third time string beside uploadTime and modifiedTime; none of them is parsed
     * or compared in this class.
     */
    private String dateTime;
    //修改时间
    private String modifiedTime;
    /**
     * Like downloadSrcLimit, an int that reads 0 until set; no method here decrements or enforces
     * it.
     */
    private int scanSrcLimit;
    //下载源图次数限制
    private int downloadSrcLimit;
    /**
     * fileLen is a long, so lengths above the int range fit.
     */
    private long fileLen;
    private String picUrl;
    private String picOriginalName;
    private String picEncodeName;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Declared after its own getter and setter; field order has no effect on how Java resolves
     * them.
     */
    private String addr;

    /**
     * Starts at 0 until setDownloadStatus runs; this class gives no meaning to the values.
     */
    private int downloadStatus;

    private String thumbPicUrl;
    private int width;
    private int height;
    /**
     * targetX and targetY are floats while targetWidth and targetHeight are ints, so callers
     * storing float sizes must round or cast them.
     */
    private float targetX;
    private float targetY;
    private int targetWidth;
    private int targetHeight;
    /**
     * Holding the view here keeps it reachable for as long as this object is.
     */
    private ImageView imageView;
    private PicSubInfo picSubInfo;
    /**
     * The note is a NorreRia object, not a string, so its fields can still be changed through its
     * own setters after it is attached.
     */
    private NorreRia note;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getFileLen() {
        return fileLen;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public NorreRia getNote() {
        return note;
    }

    public void setNote(NorreRia note) {
        this.note = note;
    }

    public PicSubInfo getPicSubInfo() {
        return picSubInfo;
    }

    public void setPicSubInfo(PicSubInfo picSubInfo) {
        this.picSubInfo = picSubInfo;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicOriginalName() {
        return picOriginalName;
    }

    public void setPicOriginalName(String picOriginalName) {
        this.picOriginalName = picOriginalName;
    }

    public String getPicEncodeName() {
        return picEncodeName;
    }

    public void setPicEncodeName(String picEncodeName) {
        this.picEncodeName = picEncodeName;
    }

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPicShareUserId() {
        return picShareUserId;
    }

    public void setPicShareUserId(int picShareUserId) {
        this.picShareUserId = picShareUserId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getScanSrcLimit() {
        return scanSrcLimit;
    }

    public void setScanSrcLimit(int scanSrcLimit) {
        this.scanSrcLimit = scanSrcLimit;
    }

    public int getDownloadSrcLimit() {
        return downloadSrcLimit;
    }

    public void setDownloadSrcLimit(int downloadSrcLimit) {
        this.downloadSrcLimit = downloadSrcLimit;
    }
}
