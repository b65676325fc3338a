/*
 * Holds one logistics trace entry, a station text and a time text, both kept as strings and
 * returned exactly as set, so either may be null.
 */
package com.welvidor.app.buy.data.res.logistics;

/**
 * @功能: 物流Item实体
 */


public class BuyLogisticsItemRes {

    private String AcceptStation;
    private String AcceptTime;

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }
}
