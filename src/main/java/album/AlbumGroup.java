/*
 * Mutable holder pairing a list of PicDirectory entries with an int album type; the getter hands
 * back the stored list itself, not a copy.
 */
package album;

import java.util.List;

/**
 * Class: AlbumGroup
 */
public class AlbumGroup {
    private List<PicDirectory> albumBeanList;
    private int albumType;

    public List<PicDirectory> getAlbumBeanList() {
        return this.albumBeanList;
    }

    public int getAlbumType() {
        return this.albumType;
    }

    public void setAlbumBeanList(List<PicDirectory> albumBeanList) {
        this.albumBeanList = albumBeanList;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }
}
