/*
 * Plain holder of one picture's display state: the SharedPicInfo it shows, three view references
 * of different widget types, two scale values, a scale type, an animation orientation and a
 * source-image flag. It has no logic, and every field keeps Java's default of null, 0 or false
 * until a setter runs. Nothing here keeps the views or scales consistent with each other.
 */
package app.norrano.api;

import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

public class PicViewState {

    private SharedPicInfo norraNoPicVo;
    private TouchImageView tivPic;
    private BigImageView bivPic;
    private CustomGifImageView givGif;
    private float originalScale;
    private float curScale;
    /**
     * scaleType and animOrientation are plain ints; this class defines no constants or range for
     * them.
     */
    private int scaleType;
    private int animOrientation;
    private boolean isSrcImg;

    public int getAnimOrientation() {
        return animOrientation;
    }

    public BigImageView getBivPic() {
        return bivPic;
    }

    public float getCurScale() {
        return curScale;
    }

    public CustomGifImageView getGivGif() {
        return givGif;
    }

    public float getOriginalScale() {
        return originalScale;
    }

    public int getScaleType() {
        return scaleType;
    }

    public SharedPicInfo getNorraNoPicVo() {
        return norraNoPicVo;
    }

    public TouchImageView getTivPic() {
        return tivPic;
    }

    public boolean isSrcImg() {
        return isSrcImg;
    }

    public void setAnimOrientation(int animOrientation) {
        this.animOrientation = animOrientation;
    }

    public void setBivPic(BigImageView bivPic) {
        this.bivPic = bivPic;
    }

    public void setCurScale(float curScale) {
        this.curScale = curScale;
    }

    public void setGivGif(CustomGifImageView givGif) {
        this.givGif = givGif;
    }

    public void setOriginalScale(float originalScale) {
        this.originalScale = originalScale;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setNorraNoPicVo(SharedPicInfo norraNoPicVo) {
        this.norraNoPicVo = norraNoPicVo;
    }

    /**
     * The parameter is named srcImg while the field is isSrcImg, so no this qualifier is needed;
     * the matching getter is isSrcImg().
     */
    public void setSrcImg(boolean srcImg) {
        isSrcImg = srcImg;
    }

    public void setTivPic(TouchImageView tivPic) {
        this.tivPic = tivPic;
    }


}
