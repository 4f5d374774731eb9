/*
 * Pairs a picture's path hash with a flag for whether nearby pictures exist. The constructor sets
 * both values, and either can be changed later through its setter.
 */
package app.localalbum;

public class PicCacheInfo {
    private String pathMd5;// 图片文件路径的md5值
    /**
     * Read through isExistNearbyPics() and changed through setExistNearbyPics(). It holds whatever
     * value the constructor was given until a setter changes it.
     */
    private boolean isExistNearbyPics;

    public PicCacheInfo(String pathMd5, boolean isExistNearbyPics){
        this.pathMd5 = pathMd5;
        this.isExistNearbyPics = isExistNearbyPics;
    }

    public String getPathMd5() {
        return pathMd5;
    }

    public boolean isExistNearbyPics() {
        return isExistNearbyPics;
    }

    public void setExistNearbyPics(boolean existNearbyPics) {
        isExistNearbyPics = existNearbyPics;
    }

    public void setPathMd5(String pathMd5) {
        this.pathMd5 = pathMd5;
    }
}
