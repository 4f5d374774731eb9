package settings;

/**
 * A settings row with an icon and a title only (type 2).
 */
public class PlainSettingItem extends SettingItem {
}
