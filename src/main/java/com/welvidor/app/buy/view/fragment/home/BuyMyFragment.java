/*
 * Shows the signed-in buyer's profile header and a set of entries leading to orders, cart,
 * addresses and other account screens. initView finds the header views and initData stores the
 * account from Buy.getAccount in buyRes. On every onResume, updateData copies the nickname, id,
 * sex, signature, area and avatar into those views, so it needs both steps done first. Each
 * tappable entry shares this fragment as its click listener, and onClick routes by view id to the
 * right screen.
 */
package com.welvidor.app.buy.view.fragment.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.BuyRes;
import com.welvidor.app.buy.view.activity.BuyAddressActivity;
import com.welvidor.app.buy.view.activity.BuyCartActivity;
import com.welvidor.app.buy.view.activity.BuyEvaluateActivity;
import com.welvidor.app.buy.view.activity.BuyFollowActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatQRCodeCardActivity;
import com.welvidor.app.buy.view.activity.collect.BuyCollectActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingEditSignActivity;
import com.welvidor.app.buy.view.activity.territory.BuyTerritoryActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketActivity;
import com.welvidor.app.common.manager.UserInfoManager;
import com.welvidor.app.common.view.activity.EditActivity;

/*
    个人中心
 */
public class BuyMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as a field so the title set up in initView stays referenced by the fragment.
     */
    private TitleView titleView;

    /**
     * Account snapshot taken in initData. updateData reads it, and so does the signature-edit tap.
     */
    private BuyRes buyRes;

    private TextView nameTV, mobileTV, signTV, areaTV;
    private ImageView sexIV,userIconIV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmenty_buy_my;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this);
        // Same white title theme as the other home tabs, with a tinted background color given as a
        // hex string.
        titleView.setWhiteTheme("我的")
                .setBackgroundColor("#FEF8F7");

        // getView() returns the inflated root only after the layout is created, so these lookups
        // depend on initView running after inflation.
        nameTV = getView().findViewById(R.id.fra_buy_my_name);
        mobileTV = getView().findViewById(R.id.fra_buy_my_mobile);
        signTV = getView().findViewById(R.id.fra_buy_my_sign);
        sexIV = getView().findViewById(R.id.fra_buy_my_sex);
        areaTV = getView().findViewById(R.id.fra_buy_my_area);
        userIconIV = getView().findViewById(R.id.fra_buy_my_user_icon);
    }

    @Override
    protected void initData() {
        buyRes = Buy.getAccount();
    }

    @Override
    protected void initEvent() {
        // Every entry registers the same listener. findViewById returns null for an id not in the
        // layout, and the setOnClickListener call would then throw.
        getView().findViewById(R.id.fra_buy_my_sign_edit).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_order).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_cart).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_address).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_collect).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_red_package).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_evaluate).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_setting).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_appeal).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_user_icon).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_follow).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_qr_code).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_info).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_card).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_territory).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_my_ticket).setOnClickListener(this);
    }

    private void updateData() {
        // Falls back to pid when the nickname is null or empty. pid is also written on the mobile
        // line, so such a user sees it twice.
        nameTV.setText(TextUtils.isEmpty(buyRes.getNickname()) ? buyRes.getPid() : buyRes.getNickname());
        UserInfoManager.setSex(sexIV, buyRes.getSex());
        mobileTV.setText(buyRes.getPid());
        UserInfoManager.setSign(signTV, buyRes.getSignature());
        UserInfoManager.setArea(areaTV, buyRes.getProvinceArea());
        // Shows the user default image as the fallback avatar.
        ImageLoadManager.setIcon(userIconIV,buyRes.getHeadpic(),R.mipmap.img_user_default);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_buy_my_sign_edit) {
            // Opens the shared edit screen for the signature editor class, with the current
            // signature as its starting text.
            EditActivity.open(getActivity(), BuySettingEditSignActivity.class, buyRes.getSignature());
        } else if (v.getId() == R.id.fra_buy_my_order) {
            start(BuyOrderActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_cart) {
            // The cart opens through its own open helper, not the generic start used by the other
            // entries.
            BuyCartActivity.open(getActivity());
        } else if (v.getId() == R.id.fra_buy_my_address) {
            start(BuyAddressActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_collect) {
            start(BuyCollectActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_red_package) {
            start(BuyRedPackageActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_evaluate) {
            start(BuyEvaluateActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_setting) {
            start(BuySettingActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_appeal) {
            start(BuyAppealActivity.class);
        } else if (v.getId() == R.id.fra_buy_my_user_icon) {
            //点击头像不做处理
        } else if (v.getId() == R.id.fra_buy_my_follow) {
            start(BuyFollowActivity.class);
        }

        else if (v.getId() == R.id.fra_buy_my_qr_code || v.getId() == R.id.fra_buy_my_card) {
            // Both the QR code entry and the card entry open the same screen.
            start(BuyChatQRCodeCardActivity.class);
        }
        //资料和设置合成一个界面
        else if (v.getId() == R.id.fra_buy_my_info) {
            start(BuySettingActivity.class);
        }

        else if (v.getId() == R.id.fra_buy_my_territory) {
            start(BuyTerritoryActivity.class);
        }
        else if (v.getId() == R.id.fra_buy_my_ticket) {
            start(BuyTicketActivity.class);
        }
    }

    private void updateOpus(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the header from buyRes each time the fragment resumes, after the superclass has
        // handled the resume.
        updateData();
    }
}
