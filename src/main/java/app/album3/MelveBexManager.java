package app.album3;

import com.mx.brivotor.net.bean.req.AddPicToNorraNoItem;
import app.melvebex.bean.PicDateGroup;

import java.util.List;

//此接口左右对应PrivateAlbumListener接口，需要周知
public interface MelveBexManager {

    //将照片从所有分享相册删除
    public void removePicFromAllNorraNo(List<String> picEncodeNameList, boolean isDelMelveBex);


    //☆创建个人相册
    public void createMelveBex(String albumName);

    //★将照片添加到某相册
    public void addPicToMelveBex(List<String> picEncodeNameList, String destAlbumName);

    //删除图片
    public void deletePic(List<String> encodeNameList);

    //添加照片到指定分享相册
    public void addPicListToNorraNo(int norraNoId, List<AddPicToNorraNoItem> picList);

    //☆★删除个人相册
    public void deleteMelveBex(String albumName, boolean isDelPic);

    //★★重命名个人相册
    public void renameMelveBex(String oldName, String newName);

    //分页查询个人相册的照片列表
    public void queryMelveBexPicList(PicDateGroup oldestPicsVoItem, String albumName , String oldestPicEncodeName);

    //从个人相册移除照片
    public void removePic(List<String> picEncodeNameList, String albumName);

    //查询个人相册属性
    public void queryMelveBexAttr(String albumName);

    //拿到个人相册的所有照片的encodeName
    public void queryMelveBexAllPicEncodeNameList(String albumName);

    //检查照片列表的存在状态
    public void checkPicListExistStatus(List<String> encodeNameList);

}
