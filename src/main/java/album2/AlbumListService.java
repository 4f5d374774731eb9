/*
 * Declares album-list operations with no return values: summary query, creation, and cached or
 * server loading of MelveBex and NorraNo lists.
 */
package album2;

public interface AlbumListService {
    public void queryAllPicSummaryData();

    public void createMelveBex(String name);

    public void createNorraNo(String name);

    public void loadMelveBexListCacheData();

    public void loadNorraNoListCacheData();

    public void reqMelveBexList();

    public void reqNorraNoList();
}
