/*
 * Holds a logistics status code and its list of trace entries. Both getters replace a missing
 * value on first read and store it back in the field: State becomes -1, and Traces becomes a new
 * empty list whenever ListUtil.isNull accepts it.
 */
package com.welvidor.app.buy.data.res.logistics;

import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 物流子数据
 */


public class BuyLogisticsChildRes {

    private Integer State;

    private List<BuyLogisticsItemRes> Traces;

    public Integer getState() {
        if (ObjectUtil.isNull(State)) {
            State = -1;
        }
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }

    public List<BuyLogisticsItemRes> getTraces() {
        if (ListUtil.isNull(Traces)) {
            Traces = new ArrayList<>();
        }
        return Traces;
    }

    public void setTraces(List<BuyLogisticsItemRes> traces) {
        Traces = traces;
    }

}
