/*
 * Wraps a list of RecommendRes entries as an event object; the constructor and the setter store
 * the given list reference as it is, without copying it.
 */
package com.welvidor.app.event;

import com.welvidor.app.data.res.RecommendRes;

import java.util.List;

public class HomeRecommendDataUpdateEvent {
    private List<RecommendRes> dataList;

    public HomeRecommendDataUpdateEvent(List<RecommendRes> dataList) {
        this.dataList = dataList;
    }

    public List<RecommendRes> getDataList() {
        return dataList;
    }

    public void setDataList(List<RecommendRes> dataList) {
        this.dataList = dataList;
    }
}
