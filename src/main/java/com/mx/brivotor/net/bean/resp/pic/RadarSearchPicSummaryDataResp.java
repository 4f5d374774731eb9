/*
 * Response bean for a search by picture: an encoded file name, a flag for nearby pictures, and an
 * MD5 string of the target picture path.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * 以图搜图的接口请求响应 Resp
 */
public class RadarSearchPicSummaryDataResp extends BaseRespon {

    /* 加密文件名 */
    private String encodeName;
    /* 附近是否存在图片 */
    private boolean isExistNearbyPics;
    /* 目标图片路径的 MD5 */
    private String targetPicPathMd5;

    public String getEncodeName() {
        return encodeName;
    }

    public String getTargetPicPathMd5() {
        return targetPicPathMd5;
    }

    public boolean isExistNearbyPics() {
        return isExistNearbyPics;
    }

    public void setEncodeName(final String encodeName) {
        this.encodeName = encodeName;
    }

    public void setExistNearbyPics(final boolean existNearbyPics) {
        isExistNearbyPics = existNearbyPics;
    }

    public void setTargetPicPathMd5(final String targetPicPathMd5) {
        this.targetPicPathMd5 = targetPicPathMd5;
    }
}
