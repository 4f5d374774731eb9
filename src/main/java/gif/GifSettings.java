/*
 * Holds a GIF's edit options as plain mutable state. These are a crop flag, a crop rectangle given
 * as left, top, width and height, integer speed, quality and rotation modes, and the indices of
 * the selected frames. Setters store values as given without range checks, and nothing here links
 * the rectangle to the crop flag.
 */
package gif;

import java.util.List;

/**
 * 用于管理编辑GIF的设置内容：如裁剪，倍速、画质等
 */
public class GifSettings {

    // 裁剪框的位置与大小
    private boolean isInCropMode = false; // 是否进入裁剪状态
    /**
     * The rectangle starts at a zero origin with zero size until it is set.
     */
    private int cropFrameLeft = 0;
    private int cropFrameTop = 0;
    private int cropFrameWidth = 0;
    private int cropFrameHeight = 0;

    /**
     * The mode fields default to 0; this class gives no meaning to their values.
     */
    private int speedMode; // 倍速修改

    private int imgQualityMode; // 画质修改
    private int rotateMode; // 旋转模式

    /**
     * Null until set; the setter keeps the caller's list, so later changes to that list show up
     * here.
     */
    private List<Integer> gifSelectedFrameIndexList; // 选中的gif帧的序号
    public int getCropFrameHeight() {
        return cropFrameHeight;
    }

    public int getCropFrameLeft() {
        return cropFrameLeft;
    }

    public int getCropFrameTop() {
        return cropFrameTop;
    }

    public int getCropFrameWidth() {
        return cropFrameWidth;
    }

    public List<Integer> getGifSelectedFrameIndexList() {
        return gifSelectedFrameIndexList;
    }

    public int getImgQualityMode() {
        return imgQualityMode;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public int getSpeedMode() {
        return speedMode;
    }

    public boolean isInCropMode() {
        return isInCropMode;
    }

    public void setCropFrameHeight(int cropFrameHeight) {
        this.cropFrameHeight = cropFrameHeight;
    }

    public void setCropFrameLeft(int cropFrameLeft) {
        this.cropFrameLeft = cropFrameLeft;
    }

    public void setCropFrameTop(int cropFrameTop) {
        this.cropFrameTop = cropFrameTop;
    }

    public void setCropFrameWidth(int cropFrameWidth) {
        this.cropFrameWidth = cropFrameWidth;
    }

    public void setGifSelectedFrameIndexList(List<Integer> gifSelectedFrameIndexList) {
        this.gifSelectedFrameIndexList = gifSelectedFrameIndexList;
    }

    public void setImgQualityMode(int imgQualityMode) {
        this.imgQualityMode = imgQualityMode;
    }

    public void setInCropMode(boolean inCropMode) {
        isInCropMode = inCropMode;
    }

    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    public void setSpeedMode(int speedMode) {
        this.speedMode = speedMode;
    }
}
