/*
 * Pairs the token data with the buyer profile from a login result; it only holds the two objects.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.common.data.res.TokenRes;

public class BuyLoginRes {

    private TokenRes tokenInfo;
    private BuyRes buyerInfo;

    public TokenRes getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenRes tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public BuyRes getBuyerInfo() {
        return buyerInfo;
    }

    public void setBuyerInfo(BuyRes buyerInfo) {
        this.buyerInfo = buyerInfo;
    }
}
