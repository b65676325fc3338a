package com.welvidor.app.assembly.share.sdk;

/**
 * 分享参数：标题、图片地址、链接
 */
public class ShareParams {

    private String text;
    private String imagePath;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
