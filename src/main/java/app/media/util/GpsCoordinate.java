/*
 * Holds one GPS position as four strings, a value and a reference for latitude and for longitude,
 * with no parsing or range checks; setters replace fields one at a time.
 */
package app.media.util;

public class GpsCoordinate {

    private String latitude;
    private String latitudeRef;
    private String longitude;
    private String longitudeRef;

    /**
     * Arguments run longitude reference, longitude, latitude reference, latitude, which is not the
     * field order, so callers must pass the values in exactly that order.
     */
    public GpsCoordinate(String longitudeRef, String longitude, String latitudeRef, String latitude) {
        this.longitudeRef = longitudeRef;
        this.longitude = longitude;
        this.latitudeRef = latitudeRef;
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLatitudeRef() {
        return latitudeRef;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLongitudeRef() {
        return longitudeRef;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeRef(String latitudeRef) {
        this.latitudeRef = latitudeRef;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeRef(String longitudeRef) {
        this.longitudeRef = longitudeRef;
    }
}
