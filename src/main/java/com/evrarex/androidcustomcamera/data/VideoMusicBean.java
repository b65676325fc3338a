/*
 * Serializable holder for one entry in a local music list: a file name, a file path and a length
 * in milliseconds. Each field is set and read through plain accessors, with no checks.
 */
package com.evrarex.androidcustomcamera.data;

import java.io.Serializable;

/**
 * 本地音乐列表的一项
 */
public class VideoMusicBean implements Serializable {
    /**
     * 文件名
     */
    private String name;
    /**
     * 文件路径
     */
    private String url;
    /**
     * 时长（毫秒）
     */
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
