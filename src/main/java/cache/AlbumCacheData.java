/*
 * Plain holder pairing two ClassifyAlbumCache values, one for recent pictures and one for the
 * system album, exchanged through getters and setters with no checks.
 */
package cache;

/**
 * The media picker's cached classified albums; either may be null.
 */
public class AlbumCacheData {
    private ClassifyAlbumCache recentlyAlbum;
    private ClassifyAlbumCache systemAlbum;

    public ClassifyAlbumCache getRecentlyAlbum() {
        return recentlyAlbum;
    }

    public ClassifyAlbumCache getSystemAlbum() {
        return systemAlbum;
    }

    public void setRecentlyAlbum(ClassifyAlbumCache recentlyAlbum) {
        this.recentlyAlbum = recentlyAlbum;
    }

    public void setSystemAlbum(ClassifyAlbumCache systemAlbum) {
        this.systemAlbum = systemAlbum;
    }
}
