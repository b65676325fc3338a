/*
 * Fills the shared QR business-card screen with the signed-in buyer's name, id, sex and avatar,
 * encodes that id into the card's QR code, and sends the scan button to the buyer scan screen.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.common.data.bean.QRCodeBean;
import com.welvidor.app.common.manager.UserInfoManager;
import com.welvidor.app.common.view.activity.chat.ChatQRCodeCardActivity;

public class BuyChatQRCodeCardActivity extends ChatQRCodeCardActivity {

    @Override
    protected void toScan() {
        start(BuyChatScanActivity.class);
    }

    @Override
    protected void initEvent() {
        // The base setup runs first, and only then are the inherited views filled from the current
        // account.
        super.initEvent();
        nameTV.setText(Buy.getAccount().getNickname());
        phoneTV.setText(Buy.getAccount().getPid());
        UserInfoManager.setSex(sexIV, Buy.getAccount().getSex());
        ImageLoadManager.setIcon(iconIV, Buy.getAccount().getHeadpic(), R.mipmap.img_user_default);
    }

    @Override
    protected String getQrCode() {
        // The QR payload is built from the same pid shown in phoneTV, so scanning the card leads
        // back to this account.
        return QRCodeBean.getCard(Buy.getAccount().getPid()).getBody();
    }
}
