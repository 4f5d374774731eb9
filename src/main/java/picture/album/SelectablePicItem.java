/*
 * Mutable bean pairing one LocalPicVo picture with scale values, an animation orientation, a scale
 * type and a selected flag, each read and written through a plain getter and setter.
 */
package picture.album;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

public class SelectablePicItem {

    private LocalPicVo localPicVo;
    private float originalScale;
    /**
     * curScale and originalScale both start at 0.0f, and nothing here ties curScale to
     * originalScale.
     */
    private float curScale;
    /**
     * animOrientation and scaleType are raw ints, and their setters do no range check.
     */
    private int animOrientation;
    private int scaleType;
    /**
     * isSelected starts false, so a new item is unselected until setSelected(true) is called.
     */
    private boolean isSelected;

    public int getAnimOrientation() {
        return animOrientation;
    }

    public float getCurScale() {
        return curScale;
    }

    public LocalPicVo getLocalPicVo() {
        return localPicVo;
    }

    public float getOriginalScale() {
        return originalScale;
    }

    public int getScaleType() {
        return scaleType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAnimOrientation(int animOrientation) {
        this.animOrientation = animOrientation;
    }

    public void setCurScale(float curScale) {
        this.curScale = curScale;
    }

    public void setLocalPicVo(LocalPicVo localPicVo) {
        this.localPicVo = localPicVo;
    }

    public void setOriginalScale(float originalScale) {
        this.originalScale = originalScale;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
