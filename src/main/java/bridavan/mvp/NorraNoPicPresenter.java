/*
 * Declares two requests: check whether pictures, given by encoded name, exist, and add a list of
 * pictures to the NorraNo with a given id.
 */
package bridavan.mvp;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;

import java.util.List;

/**
 * NorraNoPresenterImpl reports results through ShareAlbumListener.
 */
public interface NorraNoPicPresenter {
   void checkPicListExistStatus(List<String> encodeNameList);
    void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList);
    }
