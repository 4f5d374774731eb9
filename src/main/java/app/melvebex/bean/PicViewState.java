/*
 * Keeps the display state for one picture: the MelveBexPicItem shown, three view references of
 * different widget types, and scale and animation values. It only stores and returns fields;
 * nothing checks which view is set, ties curScale to originalScale, or limits scaleType and
 * animOrientation.
 */
package app.melvebex.bean;

import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

public class PicViewState {
  private int animOrientation;
  private BigImageView bivPic;
  /**
   * curScale and originalScale are stored independently and both start at 0.0, so a reader gets 0
   * rather than a real scale until a setter runs.
   */
  private float curScale;
  private CustomGifImageView givGif;
  private boolean isSrcImg;
  private float originalScale;
  /**
   * The field and its accessors use the name melveBexPicVo although the type is MelveBexPicItem.
   */
  private MelveBexPicItem melveBexPicVo;
  private int scaleType;
  private TouchImageView tivPic;

  public int getAnimOrientation() {
    return this.animOrientation;
  }

  public BigImageView getBivPic() {
    return this.bivPic;
  }

  public float getCurScale() {
    return this.curScale;
  }

  public CustomGifImageView getGivGif() {
    return this.givGif;
  }

  public float getOriginalScale() {
    return this.originalScale;
  }

  public MelveBexPicItem getMelveBexPicVo() {
    return this.melveBexPicVo;
  }

  public int getScaleType() {
    return this.scaleType;
  }

  public TouchImageView getTivPic() {
    return this.tivPic;
  }

  public boolean isSrcImg() {
    return this.isSrcImg;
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

  public void setMelveBexPicVo(MelveBexPicItem melveBexPicVo) {
    this.melveBexPicVo = melveBexPicVo;
  }

  public void setScaleType(int scaleType) {
    this.scaleType = scaleType;
  }

  public void setSrcImg(boolean srcImg) {
    this.isSrcImg = srcImg;
  }

  public void setTivPic(TouchImageView tivPic) {
    this.tivPic = tivPic;
  }
}
