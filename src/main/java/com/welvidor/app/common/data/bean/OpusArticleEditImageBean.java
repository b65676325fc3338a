package com.welvidor.app.common.data.bean;

/**
 * A picture paragraph of an article being edited. height is the shown height in pixels, 0 until
 * the picture has been measured.
 */
public class OpusArticleEditImageBean extends OpusArticleEditBean {
    private String img;
    private int height;

    public OpusArticleEditImageBean(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
