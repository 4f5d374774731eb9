package app.album3;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;

import java.util.List;

//此接口左右对应AlbumPicListener接口，需要周知
public interface AlbumPicManager {

    //将照片从所有分享相册删除
    public void removePicFromAllNorraNo(String picEncodeName);

    //☆创建个人相册
    public void createMelveBex(String albumName);

    //★将照片添加到某相册
    public void addPicToMelveBex(List<String> picEncodeNameList, String destAlbumName);

    //删除图片
    public void deletePic(String picEncodeName);

    //添加照片到指定分享相册
    public void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList);


    //雷达搜索附近的本地照片，结果通过回调返回
    public void radarSearchLocalPicList(String picFilePath, double dblLon, double dblLat);

    //从个人相册移除照片
    public void removePic(List<String> picEncodeNameList, String albumName);

    //检查照片列表的存在状态
    public void checkPicListExistStatus(List<String> encodeNameList);

}
