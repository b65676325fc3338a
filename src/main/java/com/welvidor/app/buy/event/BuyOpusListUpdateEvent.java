/*
 * Carries a list update whose values are set once in the constructor and only read after that. The
 * total is a boxed Long and may be null; content is stored and returned as the same list
 * reference.
 */
package com.welvidor.app.buy.event;

import com.welvidor.app.common.data.res.OpusRes;

import java.util.List;

/**
 * 笔记列表更新: the server's total count and the list now loaded.
 */
public class BuyOpusListUpdateEvent {
    private Long totalCount;
    private List<OpusRes> content;

    public BuyOpusListUpdateEvent(Long totalCount, List<OpusRes> content) {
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
