// Stand-in for the download library's FileInfo (com.yaoxiaowen.download, not served): the state of
// one download as broadcast by DownloadHelper.
package com.yaoxiaowen.download;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private final String downloadUrl;
    private final String filePath;
    private long size;
    private long downloadLocation;
    private int downloadStatus;

    FileInfo(String downloadUrl, String filePath) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The total length in bytes. */
    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    /** The bytes written so far. */
    public long getDownloadLocation() {
        return downloadLocation;
    }

    void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    /** DownloadHelper.STATUS_LOADING, STATUS_COMPLETE or STATUS_FAIL. */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        return "FileInfo{url=" + downloadUrl + ", path=" + filePath + ", size=" + size
                + ", location=" + downloadLocation + ", status=" + downloadStatus + '}';
    }
}
