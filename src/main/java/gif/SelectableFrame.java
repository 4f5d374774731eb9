/*
 * Holds one GIF frame bitmap with its frame index and a selection flag for a pick list; selection
 * is set through the constructor or setSelected.
 */
package gif;

import android.graphics.Bitmap;

/**
 * 可被选择的gif帧
 */
public class SelectableFrame {
    private Bitmap bmp;
    private boolean isSelected; // 是否是选中状态
    private int index; // 第几帧

    public SelectableFrame(Bitmap bmp, boolean isSelected, int index) {
        this.bmp = bmp;
        this.isSelected = isSelected;
        this.index = index;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
