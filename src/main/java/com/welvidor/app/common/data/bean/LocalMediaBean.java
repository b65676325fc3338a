/*
 * Keeps two lists side by side for selected media: LocalMedia entries and plain URL strings.
 * setDataList rebuilds both from URLs, addLocal and addUrl each append to one list only, and
 * removeLocal deletes the same index from both, so callers must keep the two lists aligned.
 */
package com.welvidor.app.common.data.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaBean {
    private List<LocalMedia> localList = new ArrayList<>();

    private List<String> urlList = new ArrayList<>();

    public List<LocalMedia> getLocalList() {
        return localList;
    }

    public void setLocalList(List<LocalMedia> localList) {
        this.localList = localList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setDataList(List<String> list) {
        // The passed list is stored as is, not copied, so later changes to it show through
        // urlList.
        this.urlList = list;
        this.localList = new ArrayList<>();

        LocalMedia localMedia;
        for (String url : list) {
            localMedia = new LocalMedia();
            // Every path field of the LocalMedia gets the same URL.
            localMedia.setPath(url);
            localMedia.setCompressPath(url);
            localMedia.setCutPath(url);
            localMedia.setRealPath(url);
            localMedia.setOriginalPath(url);
            localMedia.setAndroidQToPath(url);
            localList.add(localMedia);
        }
    }

    public void addLocal(List<LocalMedia> list) {
        localList.addAll(list);
    }

    public void addUrl(List<String> list){
        urlList.addAll(list);
    }

    public void removeLocal(int position) {
        localList.remove(position);
        urlList.remove(position);
    }
}
