/*
 * Shows a dialog with a user's round avatar, nickname, a hint and a money amount, closed by its
 * confirm button. open stores the four strings and then calls show, and initEvent copies those
 * fields into the views found by initView. The values therefore have to be stored before initEvent
 * runs, or the views get nulls.
 */
package com.welvidor.app.assembly.chat.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.chat.R;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.view.BaseDialog;

/**
 * 金额详情
 */
public class ChatMoneyDetailDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 图标
     */
    private ImageView iconIV;
    /**
     * 提示
     */
    private TextView hintTV;
    /**
     * 昵称
     */
    private TextView nicknameTV;
    /**
     * 金额
     */
    private TextView moneyTV;


    private String icon;
    private String nickname;
    private String hint;
    private String money;

    public ChatMoneyDetailDialog(Context context) {
        super(context);

    }

    @Override
    protected void initView() {
        iconIV = findViewById(R.id.dia_chat_money_detail_icon);
        hintTV = findViewById(R.id.dia_chat_money_detail_hint);
        nicknameTV = findViewById(R.id.dia_chat_money_detail_nickname);
        moneyTV = findViewById(R.id.dia_chat_money_detail_money);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        hintTV.setText(hint);
        nicknameTV.setText(nickname);
        moneyTV.setText(money);
        // Loads the avatar cropped to a circle, passing the default user image resource along with
        // the icon address.
        ImageLoadManager.setCircle(iconIV, icon, R.mipmap.img_user_default);

        findViewById(R.id.dia_chat_money_detail_confirm).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_money_detail;
    }

    /**
     * Stores all four values before show(), because initEvent reads these fields when it fills the
     * views.
     */
    public void open(String icon, String nickname, String hint, String money) {
        this.icon = icon;
        this.nickname = nickname;
        this.hint = hint;
        this.money = money;
        show();
    }

    /**
     * Only the confirm button is given this listener, so any click that reaches here closes the
     * dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
