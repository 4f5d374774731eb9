package cache;

/**
 * A classified album (recent pictures, system album) as the media picker caches it: name, size and the newest picture's path.
 */
public class ClassifyAlbumCache {
    private String classifyName;
    private int picFileListSize;
    private String recentlyPicFilePath;

    public String getClassifyName() {
        return classifyName;
    }

    public int getPicFileListSize() {
        return picFileListSize;
    }

    public String getRecentlyPicFilePath() {
        return recentlyPicFilePath;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setPicFileListSize(int picFileListSize) {
        this.picFileListSize = picFileListSize;
    }

    public void setRecentlyPicFilePath(String recentlyPicFilePath) {
        this.recentlyPicFilePath = recentlyPicFilePath;
    }
}
