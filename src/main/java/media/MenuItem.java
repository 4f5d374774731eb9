/*
 * Describes one menu entry: an icon resource id, a title and whether a red dot is shown.
 */
package media;

public class MenuItem {
    
    private int icResId;
    private String title;
    private boolean isShowRedDot;
    
    /**
     * icResId is an Android resource id passed as a plain int; nothing here checks that it refers
     * to a real resource.
     */
    public MenuItem(int icResId,String title,boolean isShowRedDot){
        this.icResId = icResId;
        this.title = title;
        this.isShowRedDot = isShowRedDot;
    }
    
    public int getIcResId() {
        return icResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
