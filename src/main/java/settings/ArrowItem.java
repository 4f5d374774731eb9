package settings;

/**
 * A settings row with a text and an arrow on its right (type 3); sub may stay null.
 */
public class ArrowItem extends SettingItem {
    private String sub;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
