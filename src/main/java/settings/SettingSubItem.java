package settings;

/**
 * The name the security centre gives the text-with-arrow row (type 3); the adapter shows it as
 * an ArrowItem.
 */
public class SettingSubItem extends ArrowItem {
}
