/*
 * An immutable event for a changed notes list. Both values are stored as given, so the list is the
 * sender's own object. totalCount is a boxed Long that may be null, and it may differ from
 * content.size() when only part of the list is loaded.
 */
package com.welvidor.app.sale.event;

import com.welvidor.app.common.data.res.OpusRes;

import java.util.List;

/**
 * 笔记列表更新: the server's total count and the list now loaded.
 */
public class SaleOpusListUpdateEvent {
    private Long totalCount;
    private List<OpusRes> content;

    public SaleOpusListUpdateEvent(Long totalCount, List<OpusRes> content) {
        this.totalCount = totalCount;
        this.content = content;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public List<OpusRes> getContent() {
        return content;
    }
}
