/*
 * Shows a QR business card whose image is generated from the subclass's getQrCode() string in
 * initEvent, as a square bitmap dp_260 on each side. The title bar's scan button asks for the
 * camera permission: if it is granted, the subclass's toScan() runs; if it is denied, a toast is
 * shown and the activity finishes. The protected views are looked up in initView and left for
 * subclasses to fill with the user's icon, gender, name and phone.
 */
package com.welvidor.app.common.view.activity.chat;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.grantor.PermissionListener;
import com.welvidor.app.base.grantor.PermissionsUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * @description 聊天－二维码名片
 */
public abstract class ChatQRCodeCardActivity extends BaseActivity {
    /**
     * Protected so subclasses can fill these in; this class itself writes only to imgIV.
     */
    protected ImageView iconIV;
    protected ImageView sexIV;
    protected TextView nameTV;
    protected TextView phoneTV;
    protected ImageView imgIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_qr_code_card;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("二维码名片")
                .addRightBtn(R.mipmap.img_scan_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                    }
                });

        iconIV = findViewById(R.id.act_chat_qr_code_card_icon);
        sexIV = findViewById(R.id.act_chat_qr_code_card_sex);
        nameTV = findViewById(R.id.act_chat_qr_code_card_name);
        phoneTV = findViewById(R.id.act_chat_qr_code_card_user_name);
        imgIV = findViewById(R.id.act_chat_qr_code_card_img);
    }

    protected abstract String getQrCode();

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // The same pixel size is used for width and height, giving a square code; the null
        // argument passes no logo bitmap to CodeUtils.
        int size = DensityUtil.getDimDp(R.dimen.dp_260);
        Bitmap bitmap = CodeUtils.createImage(getQrCode(), size, size, null);
        imgIV.setImageBitmap(bitmap);
    }

    private void requestPermission() {
        // Scanning needs the camera, so toScan() is reached only through the granted branch.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                toScan();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.show("未获取必要权限，该功能不能正常使用");
                // Denial closes the whole card screen, not just the scan action.
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    protected abstract void toScan();
}
