/*
 * Contract for checking whether pictures lie near a picture's longitude and latitude.
 */
package localpic.api;

public interface RadarSearchApi {

    public void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat);

}
