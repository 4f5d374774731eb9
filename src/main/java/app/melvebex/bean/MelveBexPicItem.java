/*
 * Holds the data for one picture entry as a mutable bean with no logic: names, URLs, timestamps,
 * size, download status, target geometry, the NoteInfo and PicSubInfo objects, selection flags and
 * an ImageView reference. Each getter returns the stored field and each setter overwrites it
 * without validation or copying, so callers share the same NoteInfo, PicSubInfo and ImageView
 * instances. PicDateGroup collects these items in lists, and PicViewState points to one of them.
 */
package app.melvebex.bean;

import android.widget.ImageView;

import com.mx.brivotor.net.bean.resp.pic.NoteInfo;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;

public class MelveBexPicItem {
  private String dateTime;
  private int downloadStatus;
  private long fileLen;
  /**
   * Keeps an Android view object inside the data bean, so the item stays tied to whichever view
   * was last set until setImageView replaces it or sets null.
   */
  private ImageView imageView;
  private boolean isExistNearbyPics;
  /**
   * Both selection flags start false explicitly; every other field keeps the Java default of null,
   * zero or false until its setter runs.
   */
  private boolean isSel = false;
  private boolean isShowChk = false;
  /**
   * dateTime, modifiedTime and uploadTime are plain strings, stored and returned unparsed, so any
   * format check is left to the caller.
   */
  private String modifiedTime;
  private NoteInfo noteInfo;
  private String picEncodeName;
  private String picOriginalName;
  private PicSubInfo picSubInfo;
  private String picUrl;
  /**
   * Width and height are ints while targetX and targetY are floats; nothing here relates the four
   * values or limits their range.
   */
  private int targetHeight;
  private int targetWidth;
  private float targetX;
  private float targetY;
  private String thumbPicUrl;
  private String uploadTime;

  public String getDateTime() {
    return this.dateTime;
  }

  public int getDownloadStatus() {
    return this.downloadStatus;
  }

  public long getFileLen() {
    return this.fileLen;
  }

  public ImageView getImageView() {
    return this.imageView;
  }

  public String getModifiedTime() {
    return this.modifiedTime;
  }

  public NoteInfo getNoteInfo() {
    return this.noteInfo;
  }

  public String getPicEncodeName() {
    return this.picEncodeName;
  }

  public String getPicOriginalName() {
    return this.picOriginalName;
  }

  public PicSubInfo getPicSubInfo() {
    return this.picSubInfo;
  }

  public String getPicUrl() {
    return this.picUrl;
  }

  public int getTargetHeight() {
    return this.targetHeight;
  }

  public int getTargetWidth() {
    return this.targetWidth;
  }

  public float getTargetX() {
    return this.targetX;
  }

  public float getTargetY() {
    return this.targetY;
  }

  public String getThumbPicUrl() {
    return this.thumbPicUrl;
  }

  public String getUploadTime() {
    return this.uploadTime;
  }

  /**
   * The getter and setter for this flag are named isExistNearbyPics and setExistNearbyPics, and
   * isSel and isShowChk follow the same is/set pairing.
   */
  public boolean isExistNearbyPics() {
    return this.isExistNearbyPics;
  }

  public boolean isSel() {
    return this.isSel;
  }

  public boolean isShowChk() {
    return this.isShowChk;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public void setDownloadStatus(int downloadStatus) {
    this.downloadStatus = downloadStatus;
  }

  public void setExistNearbyPics(boolean existNearbyPics) {
    this.isExistNearbyPics = existNearbyPics;
  }

  public void setFileLen(long fileLen) {
    this.fileLen = fileLen;
  }

  public void setImageView(ImageView imageView) {
    this.imageView = imageView;
  }

  public void setModifiedTime(String modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public void setNoteInfo(NoteInfo noteInfo) {
    this.noteInfo = noteInfo;
  }

  public void setPicEncodeName(String picEncodeName) {
    this.picEncodeName = picEncodeName;
  }

  public void setPicOriginalName(String picOriginalName) {
    this.picOriginalName = picOriginalName;
  }

  public void setPicSubInfo(PicSubInfo picSubInfo) {
    this.picSubInfo = picSubInfo;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setSel(boolean sel) {
    this.isSel = sel;
  }

  public void setShowChk(boolean showChk) {
    this.isShowChk = showChk;
  }

  public void setTargetHeight(int targetHeight) {
    this.targetHeight = targetHeight;
  }

  public void setTargetWidth(int targetWidth) {
    this.targetWidth = targetWidth;
  }

  public void setTargetX(float targetX) {
    this.targetX = targetX;
  }

  public void setTargetY(float targetY) {
    this.targetY = targetY;
  }

  public void setThumbPicUrl(String thumbPicUrl) {
    this.thumbPicUrl = thumbPicUrl;
  }

  public void setUploadTime(String uploadTime) {
    this.uploadTime = uploadTime;
  }
}
