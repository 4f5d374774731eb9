/*
 * Pairs one GIF frame bitmap with its frame number; both fields are mutable and unchecked.
 */
package gif;

import android.graphics.Bitmap;

public class GifFrame {
    private Bitmap bmp;

    private int index; // 第几帧

    public GifFrame(Bitmap bmp, int index) {
        this.bmp = bmp;
        this.index = index;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public int getIndex() {
        return index;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
