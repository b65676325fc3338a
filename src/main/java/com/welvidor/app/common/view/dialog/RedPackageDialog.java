/*
 * Shows an explanatory popup whose title and paragraph are picked by one of four type constants,
 * with a single exit button that closes it. Callers either call setType before the dialog is built
 * or call show(int), which stores the type, refreshes the text and then shows the dialog.
 * updateType does nothing until initView has found the text views, and initEvent applies the
 * stored type once they exist.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;

public class RedPackageDialog extends BaseDialog implements View.OnClickListener{

    public static final int TYPE_BUY = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_COMMISSION = 2;
    public static final int TYPE_SALE = 3;

    /**
     * Defaults to 0, so a dialog shown without setting a type displays the TYPE_BUY title and
     * text.
     */
    private int type;
    private TextView titleTV;
    private TextView introTV;
    /**
     * Each intro text starts with a run of tab characters that indents its first line inside the
     * text view.
     */
    private String buyIntro = "\t\t\t\t\t\t\t购物红包是平台用户的购物奖励，不需特意领取，在交易结束后自动转入“我的红包”收入中，可在“我的红包”中查看收支明细。红包收入可用于平台购物，好友间转账，暂不支持提现。";
    private String shareIntro = "\t\t\t\t\t\t\t分享红包是平台用户分享推广商品，其他用户成功购买后的奖励，在购买人交易结束后自动转入分享人“我的红包”中，可在“我的红包”中查看收支明细。红包收入可用于平台购物，好友间转账，暂不支持提现。";
    private String commissionIntro = "\t\t\t\t\t\t\t推广佣金是推推用户发布作品、在线导购或建群分享好物推广商品，其他用户成功购买后商家返给的抽成，由平台在用户交易完成后自动返给，无需特意领取，平台也不作任何扣点，可在推推主页点击“本月收入”中查看明细记录。佣金收入可提现。";
    private String saleIntro = "\t\t\t\t\t\t\t推推是优品汇的商品推荐官，可以通过提供在线导购服务、创作发布文章或短视频作品、建立自己的粉丝聊天群等方式，向用户推荐优品汇商家商品，以此赚取商品推广佣金。佣金收入可提现。";

    public RedPackageDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        titleTV = findViewById(R.id.dia_red_package_title);
        introTV = findViewById(R.id.dia_red_package_intro);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_red_package_exit).setOnClickListener(this);
        updateType();
    }

    private void updateType(){
        if(titleTV == null){
            return;
        }
        // A value outside the four constants matches no case and leaves whatever title and text
        // were shown before.
        switch (type){
            case TYPE_BUY:
                titleTV.setText("购物红包");
                introTV.setText(buyIntro);
                break;
            case TYPE_SHARE:
                titleTV.setText("分享红包");
                introTV.setText(shareIntro);
                break;
            case TYPE_SALE:
                titleTV.setText("关于推推");
                introTV.setText(saleIntro);
                break;
            case TYPE_COMMISSION:
                titleTV.setText("推广佣金");
                introTV.setText(commissionIntro);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_package;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * The text is refreshed before super.show(), so the dialog never appears with the previous
     * type's content.
     */
    public void show(int type){
        setType(type);
        updateType();
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
