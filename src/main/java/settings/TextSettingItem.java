package settings;

/**
 * A settings row with a text on its right (type 0).
 */
public class TextSettingItem extends SettingItem {
    private String sub;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
