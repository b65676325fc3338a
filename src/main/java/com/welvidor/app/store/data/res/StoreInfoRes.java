package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The signed-in store member's own info.
 */
public class StoreInfoRes extends BaseRes {
    private String headpic;

    public String getHeadpic() {
        return headpic;
    }
}
