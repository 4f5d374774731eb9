/*
 * Build-time constants: a release build with debug off, plus the application id, version code and
 * version name.
 */
package app.core;

public final class AppBuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mx.brivotor";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "V1.3.0";
}
