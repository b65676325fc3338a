/*
 * Adapts the shared message list screen to the buy module. getTitleName maps a message type code
 * to a title, getId returns the logged-in account's pid, and each detail hook opens the matching
 * order, red-packet, ticket or wait-detail screen. open passes the account under the
 * "InformationActivity" key and starts the screen through the caller's swipe-back helper.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageWaitDetailActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketDetailActivity;
import com.welvidor.app.common.view.activity.InformationActivity;

public class BuyRedPackageInformationActivity extends InformationActivity {


    /**
     * type must not be null, because equals is called on it. Codes "3", "4" and "6" each get their
     * own title, and any other code, such as "5", falls through to the generic title.
     */
    @Override
    protected String getTitleName(String type) {
        if (type.equals("3")) {
            return "红包消息";
        }

        if (type.equals("4")) {
            return "退款消息";
        }

        if (type.equals("6")) {
            return "购物券消息";
        }
        return "消息";
    }

    @Override
    protected String getId() {
        return Buy.getAccount().getPid();
    }

    public static void open(BaseActivity baseActivity, String account) {
        Intent intent = new Intent(baseActivity, BuyRedPackageInformationActivity.class);
        intent.putExtra("InformationActivity", account);
        baseActivity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void toOrderDetail(String orderId) {
        BuyOrderDetailActivity.open(this, orderId);
    }

    @Override
    protected void toRedPackageDetail(String redPackageId) {
        BuyRedPackageDetailActivity.open(this, redPackageId);
    }

    @Override
    protected void toTicketDetail(String ticketId) {
        BuyTicketDetailActivity.open(this, ticketId);
    }

    @Override
    protected void toWaitDetail(String id, Integer status) {
        BuyRedPackageWaitDetailActivity.open(this, id, status);
    }
}
