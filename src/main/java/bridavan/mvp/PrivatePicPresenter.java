/*
 * Declares four operations: delete a private picture, two location-based radar searches, and
 * removing a picture from every NorraNo.
 */
package bridavan.mvp;

public interface PrivatePicPresenter {

    void deletePrivatePic(String picEncodeName);
    void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat);
    void radarSearchPrivatePicList(String targetPicPathMd5, String encodeName, double dblLon, double dblLat);
    void removePicFromAllNorraNo(String picEncodeName);
    }
