package settings;

/**
 * A settings row with a switch (type 4).
 */
public class CheckableSettingItem extends SettingItem {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
