package settings;

/**
 * One row of a settings list. settingItemType picks the row layout in SettingItemAdapter:
 * 0 text (TextSettingItem), 1 right icon (SettingItemWithRightIcon), 2 plain (PlainSettingItem),
 * 3 text with arrow (ArrowItem), 4 switch (CheckableSettingItem). icResId 0 = no icon.
 */
public class SettingItem {
    private int settingItemType;
    private int icResId;
    private String title;

    public int getIcResId() {
        return icResId;
    }

    public int getSettingItemType() {
        return settingItemType;
    }

    public String getTitle() {
        return title;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public void setSettingItemType(int settingItemType) {
        this.settingItemType = settingItemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
