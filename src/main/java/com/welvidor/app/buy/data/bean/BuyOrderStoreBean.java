package com.welvidor.app.buy.data.bean;

import com.welvidor.app.buy.manager.BuyOrderOperationManager;

/**
 * The store row of an order in the order list, with the order's state.
 */
public class BuyOrderStoreBean {
    private String id;
    private String name;
    private String logo;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The order state's display name.
     */
    public String getStateName() {
        return BuyOrderOperationManager.getStateName(state);
    }
}
