package com.welvidor.app.store.data.res;

import java.util.List;

/**
 * One page of staff members and their total count.
 */
public class StorePeopleRes {
    private List<StorePeopleChildRes> rows;
    private Long total;

    public List<StorePeopleChildRes> getRows() {
        return rows;
    }

    public Long getTotal() {
        return total;
    }
}
