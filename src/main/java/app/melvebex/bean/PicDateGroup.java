/*
 * Groups MelveBexPicItem entries under one date and weekday string, with two selection flags that
 * start false. The list setter stores the given reference unchanged and the getter returns it, so
 * edits made through either side show in both; the list is null until set.
 */
package app.melvebex.bean;

import java.util.List;

public class PicDateGroup {
  private String date;
  private List<MelveBexPicItem> melveBexPicVos;
  private boolean isSelAll = false;
  private boolean isSelModel = false;
  private String weekDay;

  public String getDate() {
    return this.date;
  }

  public List<MelveBexPicItem> getMelveBexPicVos() {
    return this.melveBexPicVos;
  }

  public String getWeekDay() {
    return this.weekDay;
  }

  public boolean isSelAll() {
    return this.isSelAll;
  }

  public boolean isSelModel() {
    return this.isSelModel;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setMelveBexPicVos(List<MelveBexPicItem> melveBexPicVos) {
    this.melveBexPicVos = melveBexPicVos;
  }

  public void setSelAll(boolean selAll) {
    this.isSelAll = selAll;
  }

  public void setSelModel(boolean selModel) {
    this.isSelModel = selModel;
  }

  public void setWeekDay(String weekDay) {
    this.weekDay = weekDay;
  }
}
