/*
 * Mutable holder whose getters return exactly what the setters stored; nothing here validates the
 * values or keeps them consistent with each other.
 */
package cache;

/**
 * A folder album as the media picker caches it: folder id, name, path, size and the newest picture's path.
 */
public class LocalAlbumCache {
    private long dirId;
    private String dirName;
    private String dirPath;
    /**
     * A count held on its own, so a cached album can report its size without carrying its file
     * list.
     */
    private int picFileListSize;
    /**
     * Path of the one picture that stands for the album; it stays null until it is set.
     */
    private String recentlyPicFilePath;

    public long getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public int getPicFileListSize() {
        return picFileListSize;
    }

    public String getRecentlyPicFilePath() {
        return recentlyPicFilePath;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setPicFileListSize(int picFileListSize) {
        this.picFileListSize = picFileListSize;
    }

    public void setRecentlyPicFilePath(String recentlyPicFilePath) {
        this.recentlyPicFilePath = recentlyPicFilePath;
    }
}
