package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * One page of a paged list: the items of this page and the total number of items on the server.
 */
public class PageRes<T> extends BaseRes {
    private List<T> content;
    private Long totalCount;

    public List<T> getContent() {
        return content;
    }

    public Long getTotalCount() {
        return totalCount;
    }
}
