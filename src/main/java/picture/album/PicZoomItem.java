/*
 * Mutable bean that attaches two scale values and a free-text note to one LocalPicVo picture.
 */
package picture.album;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

public class PicZoomItem {

    private LocalPicVo localPicVo;
    /**
     * originalScale and curScale are stored independently, and setCurScale neither resets nor
     * checks against originalScale.
     */
    private float originalScale;
    private float curScale;
    private int animOrientation;
    private int scaleType;

    /**
     * note stays null until setNote is called.
     */
    private String note;

    public float getCurScale() {
        return curScale;
    }

    public LocalPicVo getLocalPicVo() {
        return localPicVo;
    }


    public String getNote() {
        return note;
    }

    public float getOriginalScale() {
        return originalScale;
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

    public void setNote(String note) {
        this.note = note;
    }

    public void setOriginalScale(float originalScale) {
        this.originalScale = originalScale;
    }
}
