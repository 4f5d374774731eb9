package popup;

import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;

/**
 * One row of an album chooser: type 0 is an existing private album, type 1 the entry that
 * creates a new one (it has no album).
 */
public class AlbumItem {

    private int itemType;
    private MelveBexItem melveBexItem;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MelveBexItem getMelveBexItem() {
        return melveBexItem;
    }

    public void setMelveBexItem(MelveBexItem melveBexItem) {
        this.melveBexItem = melveBexItem;
    }
}
