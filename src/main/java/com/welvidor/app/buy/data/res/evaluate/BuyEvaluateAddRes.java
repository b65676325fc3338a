/*
 * Builds the parameters for reviewing an order from the order data the server returns. The
 * order-level ids and the review type sit beside a list of order items waiting for review.
 * beanArray holds one review bean for each item, at the same index. The array is created lazily at
 * the size of the item list, and each bean is filled the first time its index is asked for. The
 * item list must therefore be set before either getBeanArray method is called.
 */
package com.welvidor.app.buy.data.res.evaluate;

import com.welvidor.app.buy.data.bean.BuyEvaluateAddBean;

import java.util.List;

public class BuyEvaluateAddRes {

    /**
     * 订单id
     */
    private String pid;

    /**
     * 买家id
     */
    private String buyerId;

    /**
     * 店铺id
     */
    private String storeId;

    /**
     * 业务id
     */
    private String businessId;

    /**
     * 评价类型
     */
    private String reviewType;

    /**
     * 待评价的订单项
     */
    private List<BuyEvaluateAddChildRes> orderItemReviewPoList;

    /**
     * 评价参数
     */
    private BuyEvaluateAddBean[] beanArray;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public List<BuyEvaluateAddChildRes> getOrderItemReviewPoList() {
        return orderItemReviewPoList;
    }

    public void setOrderItemReviewPoList(List<BuyEvaluateAddChildRes> orderItemReviewPoList) {
        this.orderItemReviewPoList = orderItemReviewPoList;
    }

    /**
     * Creates the array on first use, sized to the item list; a list of 3 items gives length 3.
     * The list must be non-null by then, and later changes to the list do not resize an array that
     * already exists.
     */
    public BuyEvaluateAddBean[] getBeanArray() {
        if (beanArray == null) {
            beanArray = new BuyEvaluateAddBean[orderItemReviewPoList.size()];
        }
        return beanArray;
    }

    /**
     * Fills the bean for this index on first access. It copies the order-level store, buyer, order
     * pid and review type, and the item's review id, pid as order item id, sku and product id.
     * Later calls return the same bean, so edits made to it are kept. The position must lie
     * between 0 and the list size minus one.
     */
    public BuyEvaluateAddBean getBeanArray(int position) {
        if (getBeanArray()[position] == null) {
            getBeanArray()[position] = new BuyEvaluateAddBean();
            BuyEvaluateAddChildRes item = orderItemReviewPoList.get(position);
            getBeanArray()[position].setStoreId(storeId);
            getBeanArray()[position].setBuyerId(buyerId);
            getBeanArray()[position].setForReviewId(item.getForReviewId());
            getBeanArray()[position].setOrdersId(pid);
            getBeanArray()[position].setReviewType(reviewType);
            getBeanArray()[position].setOrdersItemId(item.getPid());
            getBeanArray()[position].setSkuId(item.getSkuId());
            getBeanArray()[position].setProductId(item.getProductId());
        }
        return getBeanArray()[position];
    }

    /**
     * Replaces the whole array; passing null makes the next getBeanArray create a fresh, empty one
     * from the current item list.
     */
    public void setBeanArray(BuyEvaluateAddBean[] beanArray) {
        this.beanArray = beanArray;
    }
}
