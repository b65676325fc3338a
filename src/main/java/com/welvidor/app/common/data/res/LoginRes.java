/*
 * Wraps the TokenRes returned by a login call.
 */
package com.welvidor.app.common.data.res;

public class LoginRes {

    private TokenRes tokenInfo;

    public TokenRes getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenRes tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
