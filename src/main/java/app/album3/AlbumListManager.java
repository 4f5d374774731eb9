package app.album3;

//此接口左右对应AlbumListListener接口，需要周知
public interface AlbumListManager {

    //创建分享相册的方法
    public void createNorraNo(String albumName);

    //请求个人相册列表
    public void reqMelveBexList();
    //请求分享相册列表
    public void reqNorraNoList();

    //☆请求本地个人相册缓存数据
    public void loadMelveBexListCacheData();
    //请求本地 分享相册 列表的 缓存数据
    public void loadNorraNoListCacheData();

    //创建个人相册
    public void createMelveBex(String albumName);

}
