/*
 * Pixel dimensions set once in the constructor, with no range check and no setters.
 */
package app.localalbum;

/**
 * 图片的宽高（像素）
 */
public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
