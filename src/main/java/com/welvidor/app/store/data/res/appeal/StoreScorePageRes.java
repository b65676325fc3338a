package com.welvidor.app.store.data.res.appeal;

import java.util.List;

/**
 * One page of violation records and their total count.
 */
public class StoreScorePageRes {
    private List<StoreViolationRes> rows;
    private Long total;

    public List<StoreViolationRes> getRows() {
        return rows;
    }

    public Long getTotal() {
        return total;
    }
}
