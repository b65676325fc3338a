/*
 * Holds what the report screen shows for the thing being reported: its type, id, icon, name, image
 * and title. Two flags control the play marker and the store layout. The caller sets every field,
 * and no field is derived from another.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * What is being reported (a store, product or opus), as shown on the report screen.
 */
public class BuyReportAddBean extends BaseBean {
    private int reportType;
    private String id;
    private String icon;
    private String name;
    private String img;
    private String title;
    /**
     * Set through setShowPlay and read through isShowPlay.
     */
    private boolean isShowPlay;
    /**
     * Set independently of reportType.
     */
    private boolean isStore;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowPlay() {
        return isShowPlay;
    }

    public void setShowPlay(boolean showPlay) {
        isShowPlay = showPlay;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setStore(boolean store) {
        isStore = store;
    }
}
