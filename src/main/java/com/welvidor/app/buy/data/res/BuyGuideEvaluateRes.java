/*
 * Holds a rating that links a buyer id and a promoter id with a professional score and a service
 * score. Both scores are strings, so parsing and range checks are left to callers.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

public class BuyGuideEvaluateRes extends BaseRes {

    private String buyerId;
    private String promoterId;
    private String professionalScore;
    private String serviceScore;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getPromoterId() {
        return promoterId;
    }

    public void setPromoterId(String promoterId) {
        this.promoterId = promoterId;
    }

    public String getProfessionalScore() {
        return professionalScore;
    }

    public void setProfessionalScore(String professionalScore) {
        this.professionalScore = professionalScore;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }
}
