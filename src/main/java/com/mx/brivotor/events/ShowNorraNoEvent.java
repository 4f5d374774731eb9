/*
 * Carries a single boolean flag, set in the constructor or the setter.
 */
package com.mx.brivotor.events;

/**
 * show share album page
 * 显示共享相册页面
 *
 */

public class ShowNorraNoEvent {
    private boolean isShowNorraNo;

    public ShowNorraNoEvent(boolean isShowNorraNo) {
        this.isShowNorraNo = isShowNorraNo;
    }

    public boolean isShowNorraNo() {
        return isShowNorraNo;
    }

    /**
     * Writes the field without this, which works because the parameter name differs from the field
     * name.
     */
    public void setShowNorraNo(boolean showNorraNo) {
        isShowNorraNo = showNorraNo;
    }
}
