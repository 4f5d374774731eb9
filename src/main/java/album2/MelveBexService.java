/*
 * Declares the request operations on MelveBex albums and their pictures, each keyed by an album
 * name, a list of encoded picture names, or both.
 */
package album2;

import app.melvebex.bean.PicDateGroup;

import java.util.List;

/**
 * Private album operations. Each method returns void; in MelveBexServiceImpl, results arrive
 * through MelveBexCallback.
 */
public interface MelveBexService {


    public void addPicToMelveBex(List<String> encodeNameList, String album);

    public void checkPicListExistStatus(List<String> encodeNameList);

    public void deletePic(List<String> encodeNameList);

    /**
     * In MelveBexServiceImpl, delOrginalPic is sent as the request's delPic flag.
     */
    public void deleteMelveBex(String album, boolean delOrginalPic);

    public void queryMelveBexAllPicEncodeNameList(String album);

    public void queryMelveBexAttr(String album);

    /**
     * In MelveBexServiceImpl, a null oldestPicsVo marks a first load, and encodeName is sent as
     * the album name and used as the cache key.
     */
    public void queryMelveBexPicList(PicDateGroup oldestPicsVo, String encodeName, String oldestPicEncodeName);

    public void removePic(List<String> encodeNameList, String album);

    public void renameMelveBex(String oldName, String newName);
}
