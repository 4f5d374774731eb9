/*
 * Mutable bean for one group of LocalPicVo pictures, labelled with an address, a date string and a
 * weekday string, plus two selection flags and an item height. Each accessor only stores or
 * returns its field, and no method keeps the fields in step with each other.
 */
package picture.album;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.util.List;

public class PicDayGroup {

    private String addr;
    private String date;
    private String weekDay;
    private List<LocalPicVo> localPicVos;
    /**
     * Both flags start false, and setSelAll changes only this flag, never the pictures in
     * localPicVos.
     */
    private boolean isSelModel = false;
    private boolean isSelAll = false;
    private int itemHeight;

    public String getAddr() {
        return addr;
    }

    public String getDate() {
        return date;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public List<LocalPicVo> getLocalPicVos() {
        return localPicVos;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isSelAll() {
        return isSelAll;
    }

    public boolean isSelModel() {
        return isSelModel;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setLocalPicVos(List<LocalPicVo> localPicVos) {
        this.localPicVos = localPicVos;
    }

    public void setSelAll(boolean selAll) {
        isSelAll = selAll;
    }

    public void setSelModel(boolean selModel) {
        isSelModel = selModel;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
