/*
 * Shows the sale account's card with a QR code. The code text is built from the account pid and
 * passed through SafeUtil.encryptPassword. The header shows the account's nickname, pid, sex and
 * avatar, and the scan action opens SaleChatScanActivity.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.SafeUtil;
import com.welvidor.app.common.data.bean.QRCodeBean;
import com.welvidor.app.common.manager.UserInfoManager;
import com.welvidor.app.common.view.activity.chat.ChatQRCodeCardActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;

public class SaleChatQRCodeCardActivity extends ChatQRCodeCardActivity {

    @Override
    protected void toScan() {
        start(SaleChatScanActivity.class);
    }

    @Override
    protected String getQrCode() {
        // The card body is derived from the pid alone, so the code changes only when the account
        // pid changes.
        String code = QRCodeBean.getCard(Sale.getAccount().getPid()).getBody();
        return SafeUtil.encryptPassword(code);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        nameTV.setText(Sale.getAccount().getNickname());
        // The phone field shows the account pid.
        phoneTV.setText(Sale.getAccount().getPid());
        UserInfoManager.setSex(sexIV, Sale.getAccount().getSex());
        ImageLoadManager.setIcon(iconIV, Sale.getAccount().getHeadpic(), R.mipmap.img_user_default);
    }
}
