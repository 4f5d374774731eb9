package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String SWITCH_BUTTON_PACKAGE = "com.kyleduo.switchbutton";
    public static final String BUILD_TYPE = "release";
}
