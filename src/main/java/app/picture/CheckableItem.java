/*
 * Adds a selection flag to AlbumItem, read through isCheck and set through setCheck.
 */
package app.picture;

import popup.AlbumItem;

public class CheckableItem extends AlbumItem {
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
