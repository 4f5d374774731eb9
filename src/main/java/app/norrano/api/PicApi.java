/*
 * Declares removing pictures by encoded name from one album or from every album, and querying one
 * picture's details by sharer id and encoded name.
 */
package app.norrano.api;

import java.util.List;

public interface PicApi {

    void removePic(int albumId, List<String> picEncodeNameList);

    void removePicFromAllNorraNo(List<String> picEncodeNameList, boolean isDelMelveBex);

    void queryPicDetailInfo(int picShareUserId, String picEncodeName);


}
