/*
 * Pairs a date string with a list of MelveBexPicItem entries. The setter stores the list reference
 * it is given, and the getter returns that same reference.
 */
package app.picture;

import app.melvebex.bean.MelveBexPicItem;

import java.util.List;

/**
 * 图片根据时间分组
 */
public class UploadDateGroup {
    private String date;
    private List<MelveBexPicItem> picFileSummaryVos;

    public String getDate() {
        return date;
    }

    public List<MelveBexPicItem> getPicFileSummaryVos() {
        return picFileSummaryVos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPicFileSummaryVos(List<MelveBexPicItem> picFileSummaryVos) {
        this.picFileSummaryVos = picFileSummaryVos;
    }
}
