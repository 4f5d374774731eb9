/*
 * Declares album actions: delete, rename, exit, a publish-limit update and a queryNorreRia lookup
 * by encoded names.
 */
package app.norrano.presenter;

import java.util.List;

public interface NorraNoPresenter {

    void deleteAlbum(int albumId);

    void renameAlbum(int albumId, String newName);

    void exitNorraNo(int albumId);

    void updatePublishLimit(int albumId, int publishLimit);

    void queryNorreRia(List<String> encodeNameList);
}
