/*
 * Pairs an icon resource id with a title for a tool entry, stored as given and changeable through
 * the setters.
 */
package gif;

public class ToolItem {
    private int icResId; // 图标的id
    private String title; // 标题

    public ToolItem(int icResId, String title) {
        this.icResId = icResId;
        this.title = title;
    }

    public int getIcResId() {
        return icResId;
    }

    public String getTitle() {
        return title;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
