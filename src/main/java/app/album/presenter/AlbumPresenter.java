package app.album.presenter;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;

import java.util.List;

import app.melvebex.bean.PicDateGroup;

/**
 * @Description:    私有相册
 */
public interface AlbumPresenter {

    /**
     * 搜索私有相册图片
     * @param oldestPicsVoItem                      私有相册中最旧的一张图片所在分组数据
     * @param oldestPicEncodeName                   私有相册中最旧的一张图片加密名称
     * @param yearList                              年份
     * @param locationNameList                      位置
     * @param festivalNameList                      节日
     * @param otherKeywordList                      其余关键词
     */
    public void searchMelveBexPicList(PicDateGroup oldestPicsVoItem,
                                          String albumName,
                                          String oldestPicEncodeName,
                                          List<Integer> yearList,
                                          List<String> locationNameList,
                                          List<String> festivalNameList,
                                          List<String> otherKeywordList);

    /**
     * 雷达搜索私有相册相似图片
     * @param oldestPicsVoItem                      私有相册中最旧的一张图片所在分组数据
     * @param oldestPicEncodeName                   私有相册中最旧的一张图片加密名称
     * @param dblLon                                经度
     * @param dblLat                                纬度
     */
    void radarsearchMelveBexPicList(PicDateGroup oldestPicsVoItem,
                                        String oldestPicEncodeName,
                                        double dblLon, double dblLat);

    /**
    * @Description: 检查图片是否存在于相册
    */
    void checkPicListExistStatus(List<String> picEncodeNameList);


    /**
     * 批量将私有相册的图片添加到共享相册
     * @param albumId           共享相册id
     * @param picList           图片列表
     */
    void addPicListToNorraNo(int albumId, List<AddPicToNorraNoItem> picList);

    /**
     * Adds the pictures, named by encoded name, to the named private album. The outcome comes back
     * through the listener, not as a return value.
     */
    void addPicToMelveBex(List<String> picEncodeNameList,
                              String albumName);

    /**
     * Deletes the pictures by encoded name. Success or failure is reported to the listener.
     */
    void deletePic(List<String> picEncodeNameList);

    /**
     * Creates a private album with this name. The create response, or an error message, arrives
     * through the listener.
     */
    void createMelveBex(String albumName);

    /**
     * Takes the pictures out of every share album in one call, not album by album.
     */
    void removePicFromAllNorraNo(List<String> picEncodeNameList);
}
