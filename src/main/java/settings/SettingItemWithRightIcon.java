package settings;

/**
 * A settings row with an icon on its right (type 1); rightResId 0 keeps the layout's icon.
 */
public class SettingItemWithRightIcon extends SettingItem {
    private int rightResId;
    private boolean showRightIc;

    public SettingItemWithRightIcon(int rightResId, boolean showRightIc) {
        this.rightResId = rightResId;
        this.showRightIc = showRightIc;
    }

    public int getRightResId() {
        return rightResId;
    }

    public boolean isShowRightIc() {
        return showRightIc;
    }
}
