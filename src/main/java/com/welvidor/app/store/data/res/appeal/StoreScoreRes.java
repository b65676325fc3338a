/*
 * Holds a store's violation count, two integrity scores and a nested page of its violations. It
 * does not extend BaseRes, so none of the inherited helpers used by the sibling classes are
 * available here. The numeric fields are boxed Integers and may be null, so unboxing one into an
 * int throws NullPointerException.
 */
package com.welvidor.app.store.data.res.appeal;

public class StoreScoreRes {
    private String storeId;
    private Integer violationNum;
    private Integer integrityScore;
    private Integer storeIntegrityScore; //商家信用
    private StoreScorePageRes violations;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Integer getViolationNum() {
        return violationNum;
    }

    public void setViolationNum(Integer violationNum) {
        this.violationNum = violationNum;
    }

    public Integer getStoreIntegrityScore() {
        return storeIntegrityScore;
    }

    public void setStoreIntegrityScore(Integer storeIntegrityScore) {
        this.storeIntegrityScore = storeIntegrityScore;
    }

    public StoreScorePageRes getViolations() {
        return violations;
    }

    public void setViolations(StoreScorePageRes violations) {
        this.violations = violations;
    }

    public Integer getIntegrityScore() {
        return integrityScore;
    }

    public void setIntegrityScore(Integer integrityScore) {
        this.integrityScore = integrityScore;
    }
}
