/*
 * A scanned card opens the profile for the id that getImgId reads from the QR code.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.data.bean.QRCodeBean;
import com.welvidor.app.common.view.activity.chat.ChatScanActivity;

public class SaleChatScanActivity extends ChatScanActivity {
    @Override
    protected void toInfo(QRCodeBean bean) {
        SaleChatSingleInfoActivity.open(this, bean.getImgId());
    }
}
