/*
 * Declares album management calls: renaming, changing the publish limit, adding a list of
 * pictures, leaving, and deleting. Each call is keyed by album id.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;

import java.util.List;

public interface NorraNoManageApi {

    void renameAlbum(int albumId, String albumName);

    void updatePublishLimit(int albumId, int publishLimit);

    void addPicListToNorraNo(int albumId, List<AddPicToNorraNoItem> addItemList);

    void exitNorraNo(int albumId);

    void deleteAlbum(int albumId);
}
