/*
 * Reports which pictures changed their selected state, as a list of PicSelectStatusChangeBean,
 * together with an int that gives the source of the change.
 */
package com.mx.brivotor.events;

import java.util.List;

/**
 * picture select or unselect event
 */

public class PicSelectStatusChangeEvent {

    /**
     * An inner class used only to hold four int constants, 0 to 3. Because they are compile-time
     * constants, they are read as EventFromSource.SEL_ALL_PICS_FRGMT without any instance.
     */
    public class EventFromSource {

        /**
         * 照片选择状态变更来自所有照片
         */
        public static final int SEL_ALL_PICS_FRGMT = 0;

        /**
         * 照片选择状态变更来自收藏的照片
         */
        public static final int SEL_COLLECT_PICS_FRGMT = 1;

        /**
         * 照片选择状态变更来自地理位置照片
         */
        public static final int SEL_LOCATION_PICS_FRGMT = 2;

        /**
         * 截屏照片
         */
        public static final int SEL_SCREENSHOT_PICS_FRGMT = 3;
    }

    /**
     * The source int is not checked against the four constants, so a value such as 7 is stored
     * unchanged.
     */
    public PicSelectStatusChangeEvent(List<PicSelectStatusChangeBean> beans, int eventfromSource) {
        this.beans = beans;
        this.eventfromSource = eventfromSource;
    }

    /**
     * 列表中照片的Selected字段发生变更的beans
     */
    private List<PicSelectStatusChangeBean> beans;

    /**
     * source of the event, one of {@link EventFromSource}
     */
    private int eventfromSource;

    public List<PicSelectStatusChangeBean> getBeans() {
        return beans;
    }

    public int getEventfromSource() {
        return eventfromSource;
    }

    public void setBeans(List<PicSelectStatusChangeBean> beans) {
        this.beans = beans;
    }

    public void setEventfromSource(int eventfromSource) {
        this.eventfromSource = eventfromSource;
    }
}
