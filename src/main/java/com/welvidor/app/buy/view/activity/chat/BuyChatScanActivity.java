/*
 * Sends a scanned QR code to the buyer single-chat info screen, keyed by the code's image id.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.common.data.bean.QRCodeBean;
import com.welvidor.app.common.view.activity.chat.ChatScanActivity;

public class BuyChatScanActivity extends ChatScanActivity {

    @Override
    protected void toInfo(QRCodeBean qrCodeBean) {
        BuyChatSingleInfoActivity.open(this, qrCodeBean.getImgId());
    }
}
