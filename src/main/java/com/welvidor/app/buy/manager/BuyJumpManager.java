/*
 * Static helpers that open an author's home page from several response types, choosing between
 * BuyInfoActivity with a boolean flag and BuyStoreDetailActivity. Each overload decides from its
 * own field: an author type, an isBuy flag or a role string. The OpusRes overload defers to the
 * general method, which checks first for the signed-in user's own id.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.data.res.BuyFollowRes;
import com.welvidor.app.buy.data.res.dynamic.BuyDynamicRes;
import com.welvidor.app.buy.view.activity.info.BuyInfoActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.test.ChatSearchUserRes;
import com.welvidor.app.common.manager.DataManager;

public class BuyJumpManager {

    /**
     * Type 1 opens the info page with flag true, and type 2 opens the store page by store id. Any
     * other value opens nothing.
     */
    public static void jumpAuthorHome(Context context, BuyDynamicRes res) {
        switch (res.getAuthorType()) {
            case 1:
                BuyInfoActivity.open(context, res.getAuthorId(), true);
                break;
            case 2:
                BuyStoreDetailActivity.open(context, res.getStoreId());
                break;
        }
    }

    public static void jumpAuthorHome(Context context, BuyFollowRes res) {
        // isBuy true opens the promoter's info page with flag false; otherwise the flag is true.
        if (res.isBuy()) {
            BuyInfoActivity.open(context, res.getPromoterListPo().getPid(), false);
        } else {
            BuyInfoActivity.open(context, res.getPromoterListPo().getPid(), true);
        }
    }

    public static void jumpAuthorHome(final Context context, OpusRes res) {
        jumpAuthorHome(context, res.getAuthorType(), res.getAuthorId(), res.getStoreId(), res.getPid());
    }

    public static void jumpAuthorHome(final Context context, final ChatFriendRes res) {
        // Only role "3" gets flag false; every other role, including null, gets true.
        if ("3".equals(res.getRole())) {
            BuyInfoActivity.open(context, res.getAppUserId(), false);
        } else {
            BuyInfoActivity.open(context, res.getAppUserId(), true);
        }
    }

    public static void jumpAuthorHome(Context context, final ChatSearchUserRes res) {
        if ("3".equals(res.getRole())) {
            BuyInfoActivity.open(context, res.getAppUserId(), false);
        } else {
            BuyInfoActivity.open(context, res.getAppUserId(), true);
        }
    }

    /**
     * The user's own id skips the type lookup and opens the info page with flag false. Otherwise
     * DataManager.getAuthorType maps authorType to one of three callbacks. opusId is passed to the
     * info page only; the store branch uses storeId alone.
     */
    public static void jumpAuthorHome(final Context context, Integer authorType, String authorId, String storeId, String opusId) {
        if (Buy.isOwn(authorId)) {
            BuyInfoActivity.open(context, authorId, false, opusId);
        } else {
            DataManager.getAuthorType(authorType, new DataManager.OnDataManagerAuthorType() {
                @Override
                public void toBuy() {
                    BuyInfoActivity.open(context, authorId, false, opusId);
                }

                @Override
                public void toSale() {
                    BuyInfoActivity.open(context, authorId, true, opusId);
                }

                @Override
                public void toStore() {
                    BuyStoreDetailActivity.open(context, storeId);
                }
            });
        }
    }

}
