/*
 * Serializable result of cutting an audio clip: the music name, the start and end as display
 * strings, and the path of the cut audio file. Of the four fields, only the output path can be
 * read back through these accessors.
 */
package com.evrarex.androidcustomcamera.data;

import java.io.Serializable;

/**
 * 音频裁剪的结果
 */
public class VideoMusicCropBean implements Serializable {
    /**
     * 音乐名
     */
    private String name;
    /**
     * 裁剪起点（显示的时间）
     */
    private String start;
    /**
     * 裁剪终点（显示的时间）
     */
    private String end;
    /**
     * 裁剪后的音频地址
     */
    private String outPath;

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }
}
