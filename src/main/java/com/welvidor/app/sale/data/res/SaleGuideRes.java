/*
 * Carries category lists and two scores for a guide. getTotalScore combines the scores and yields
 * null instead of failing when either one is missing.
 */
package com.welvidor.app.sale.data.res;

import com.welvidor.app.common.data.res.product.ProductTypeRes;

import java.util.List;

public class SaleGuideRes {

    private List<SaleGuideSelectRes> guiderCategory;

    private List<ProductTypeRes> productCategory;

    private Double serviceScore;

    private Double professionalScore;

    public List<SaleGuideSelectRes> getGuiderCategory() {
        return guiderCategory;
    }

    public void setGuiderCategory(List<SaleGuideSelectRes> guiderCategory) {
        this.guiderCategory = guiderCategory;
    }

    public List<ProductTypeRes> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(List<ProductTypeRes> productCategory) {
        this.productCategory = productCategory;
    }

    public Double getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(Double serviceScore) {
        this.serviceScore = serviceScore;
    }

    public Double getProfessionalScore() {
        return professionalScore;
    }

    public void setProfessionalScore(Double professionalScore) {
        this.professionalScore = professionalScore;
    }

    /**
     * Unboxes and adds both scores; for example, 4.5 and 4.0 give 8.5. If either score is null,
     * unboxing throws, the exception is caught, and the method returns null.
     */
    public Double getTotalScore(){
        try{
            return professionalScore+serviceScore;
        }catch (Exception e){
            return null;
        }
    }

}
