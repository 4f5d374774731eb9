/*
 * Holds the EXIF values of one photo as strings, filled through its setters by
 * ExifHelper.readPicExif and read back through its getters for display. Each field is null when
 * the photo lacks the tag. Apart from exposure time, which is already reformatted, every value
 * keeps the raw text that ExifInterface returns.
 */
package exif;

/**
 * Description: 照片有效Exif信息展示 <br>
 */
public class PicExifInfo {


    //照片的时间
    private String TAG_DATETIME;
    //曝光时间
    private String TAG_EXPOSURE_TIME;
    //闪光灯
    private String TAG_FLASH;
    //焦距
    private String TAG_FOCAL_LENGTH;
    //照片的宽高
    private String TAG_IMAGE_LENGTH;
    /**
     * Width in pixels, which pairs with TAG_IMAGE_LENGTH, the height.
     */
    private String TAG_IMAGE_WIDTH;
    //厂商
    private String TAG_MAKE;
    /**
     * The camera model, kept apart from TAG_MAKE, the manufacturer.
     */
    private String TAG_MODEL;
    //光圈
    private String TAG_F_NUMBER;
    //感光度
    private String TAG_ISO_SPEED_RATINGS;
    //拍摄方向
    private String TAG_ORIENTATION;
    //白平衡信息
    private String TAG_WHITE_BALANCE;
    //经纬度(以及拍摄参考系)
    private String TAG_GPS_ALTITUDE;
    /**
     * Altitude reference text, 0 for above sea level and 1 for below, which decides the sign of
     * TAG_GPS_ALTITUDE.
     */
    private String TAG_GPS_ALTITUDE_REF;
    /**
     * Latitude and longitude are raw degree, minute and second rational triples; a position needs
     * the matching reference fields as well.
     */
    private String TAG_GPS_LATITUDE;
    /**
     * "N" or "S"; a null here leaves the latitude without a sign.
     */
    private String TAG_GPS_LATITUDE_REF;
    private String TAG_GPS_LONGITUDE;
    /**
     * "E" or "W", which sets the sign of the longitude.
     */
    private String TAG_GPS_LONGITUDE_REF;
    /**
     * The UTC time of the GPS fix as an hours, minutes and seconds rational triple.
     */
    private String TAG_GPS_TIMESTAMP;
    /**
     * The UTC date of the GPS fix, which is separate from TAG_DATETIME and may differ from it by
     * the time-zone offset.
     */
    private String TAG_GPS_DATESTAMP;

    /**
     * The date text is in "yyyy:MM:dd HH:mm:ss" form; ExifHelper.formatTAG_DATETIME turns it into
     * epoch milliseconds.
     */
    public String getTAG_DATETIME() {
        return TAG_DATETIME;
    }

    /**
     * When filled by readPicExif, this already holds the "1/n" or "Ns" form rather than the
     * decimal seconds.
     */
    public String getTAG_EXPOSURE_TIME() {
        return TAG_EXPOSURE_TIME;
    }

    public String getTAG_FLASH() {
        return TAG_FLASH;
    }

    public String getTAG_FOCAL_LENGTH() {
        return TAG_FOCAL_LENGTH;
    }

    public String getTAG_F_NUMBER() {
        return TAG_F_NUMBER;
    }

    public String getTAG_GPS_ALTITUDE() {
        return TAG_GPS_ALTITUDE;
    }

    public String getTAG_GPS_ALTITUDE_REF() {
        return TAG_GPS_ALTITUDE_REF;
    }

    public String getTAG_GPS_DATESTAMP() {
        return TAG_GPS_DATESTAMP;
    }

    /**
     * Returns the raw rational triple; ExifHelper.readPicFileLonLatInfo gives a parsed
     * GpsCoordinate instead.
     */
    public String getTAG_GPS_LATITUDE() {
        return TAG_GPS_LATITUDE;
    }

    public String getTAG_GPS_LATITUDE_REF() {
        return TAG_GPS_LATITUDE_REF;
    }

    public String getTAG_GPS_LONGITUDE() {
        return TAG_GPS_LONGITUDE;
    }

    public String getTAG_GPS_LONGITUDE_REF() {
        return TAG_GPS_LONGITUDE_REF;
    }

    public String getTAG_GPS_TIMESTAMP() {
        return TAG_GPS_TIMESTAMP;
    }

    /**
     * Returns the height in pixels, despite the "length" name.
     */
    public String getTAG_IMAGE_LENGTH() {
        return TAG_IMAGE_LENGTH;
    }

    public String getTAG_IMAGE_WIDTH() {
        return TAG_IMAGE_WIDTH;
    }

    public String getTAG_ISO_SPEED_RATINGS() {
        return TAG_ISO_SPEED_RATINGS;
    }

    public String getTAG_MAKE() {
        return TAG_MAKE;
    }

    public String getTAG_MODEL() {
        return TAG_MODEL;
    }

    public String getTAG_ORIENTATION() {
        return TAG_ORIENTATION;
    }

    public String getTAG_WHITE_BALANCE() {
        return TAG_WHITE_BALANCE;
    }

    /**
     * The setters store the value as given, with no parsing or checks, so a malformed value only
     * shows up when a consumer parses it.
     */
    public void setTAG_DATETIME(String TAG_DATETIME) {
        this.TAG_DATETIME = TAG_DATETIME;
    }

    /**
     * readPicExif passes the already formatted exposure text here, not the raw decimal.
     */
    public void setTAG_EXPOSURE_TIME(String TAG_EXPOSURE_TIME) {
        this.TAG_EXPOSURE_TIME = TAG_EXPOSURE_TIME;
    }

    public void setTAG_FLASH(String TAG_FLASH) {
        this.TAG_FLASH = TAG_FLASH;
    }

    public void setTAG_FOCAL_LENGTH(String TAG_FOCAL_LENGTH) {
        this.TAG_FOCAL_LENGTH = TAG_FOCAL_LENGTH;
    }

    public void setTAG_F_NUMBER(String TAG_F_NUMBER) {
        this.TAG_F_NUMBER = TAG_F_NUMBER;
    }

    public void setTAG_GPS_ALTITUDE(String TAG_GPS_ALTITUDE) {
        this.TAG_GPS_ALTITUDE = TAG_GPS_ALTITUDE;
    }

    public void setTAG_GPS_ALTITUDE_REF(String TAG_GPS_ALTITUDE_REF) {
        this.TAG_GPS_ALTITUDE_REF = TAG_GPS_ALTITUDE_REF;
    }

    public void setTAG_GPS_DATESTAMP(String TAG_GPS_DATESTAMP) {
        this.TAG_GPS_DATESTAMP = TAG_GPS_DATESTAMP;
    }

    public void setTAG_GPS_LATITUDE(String TAG_GPS_LATITUDE) {
        this.TAG_GPS_LATITUDE = TAG_GPS_LATITUDE;
    }

    public void setTAG_GPS_LATITUDE_REF(String TAG_GPS_LATITUDE_REF) {
        this.TAG_GPS_LATITUDE_REF = TAG_GPS_LATITUDE_REF;
    }

    public void setTAG_GPS_LONGITUDE(String TAG_GPS_LONGITUDE) {
        this.TAG_GPS_LONGITUDE = TAG_GPS_LONGITUDE;
    }

    public void setTAG_GPS_LONGITUDE_REF(String TAG_GPS_LONGITUDE_REF) {
        this.TAG_GPS_LONGITUDE_REF = TAG_GPS_LONGITUDE_REF;
    }

    public void setTAG_GPS_TIMESTAMP(String TAG_GPS_TIMESTAMP) {
        this.TAG_GPS_TIMESTAMP = TAG_GPS_TIMESTAMP;
    }

    public void setTAG_IMAGE_LENGTH(String TAG_IMAGE_LENGTH) {
        this.TAG_IMAGE_LENGTH = TAG_IMAGE_LENGTH;
    }

    public void setTAG_IMAGE_WIDTH(String TAG_IMAGE_WIDTH) {
        this.TAG_IMAGE_WIDTH = TAG_IMAGE_WIDTH;
    }

    public void setTAG_ISO_SPEED_RATINGS(String TAG_ISO_SPEED_RATINGS) {
        this.TAG_ISO_SPEED_RATINGS = TAG_ISO_SPEED_RATINGS;
    }

    public void setTAG_MAKE(String TAG_MAKE) {
        this.TAG_MAKE = TAG_MAKE;
    }

    public void setTAG_MODEL(String TAG_MODEL) {
        this.TAG_MODEL = TAG_MODEL;
    }

    public void setTAG_ORIENTATION(String TAG_ORIENTATION) {
        this.TAG_ORIENTATION = TAG_ORIENTATION;
    }

    public void setTAG_WHITE_BALANCE(String TAG_WHITE_BALANCE) {
        this.TAG_WHITE_BALANCE = TAG_WHITE_BALANCE;
    }
}
