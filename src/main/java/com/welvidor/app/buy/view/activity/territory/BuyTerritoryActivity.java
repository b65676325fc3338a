/*
 * Shows the logged-in buyer's home page: profile header, red-package money, fan count and a
 * preview of published notes with a link to the full list. Profile fields are read from
 * Buy.getAccount() on every onResume. Fan count, note count and note list live in three fields
 * that two sources write: the territory request started in initEvent and a sticky
 * BuyOpusListUpdateEvent. updateOpusData is the one method that renders those fields, so new data
 * from either source only appears once it runs. Clicks go through onClick, which opens other
 * activities or the write-note dialog.
 */
package com.welvidor.app.buy.view.activity.territory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.territory.BuyTerritoryRes;
import com.welvidor.app.buy.event.BuyOpusListUpdateEvent;
import com.welvidor.app.buy.view.activity.chat.BuyChatQRCodeCardActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusListActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageListActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingEditSignActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.adapter.OpusListAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.UserInfoManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.dialog.OpusDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:我的地盘
 */
public class BuyTerritoryActivity extends BuyBaseActivity implements View.OnClickListener {
    private ImageView iconIV;
    private TextView nameTV;
    private TextView accountTV;
    private TextView fanTV;
    private TextView signTV;
    private TextView moneyTV;
    private TextView opusCountTV;
    private View opusMoreV;
    private RecyclerView opusRV;
    private View opusEmptyV;
    private ImageView sexIV;
    private DialogManager dialogManager;
    private OpusListAdapter adapter;
    /**
     * Notes shown in the preview; this class replaces the whole list from requestData or the
     * update event and never changes it in place.
     */
    private List<OpusRes> opusResList;
    /**
     * Raw numeric strings from the server or the event; while null or empty, the fan text is left
     * as it is and the note count label and see-more link stay hidden.
     */
    private String opusCount, fan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_territory;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("我的地盘");

        iconIV = findViewById(R.id.act_sale_home_head_icon);
        nameTV = findViewById(R.id.act_sale_home_name);
        accountTV = findViewById(R.id.act_sale_home_account);
        fanTV = findViewById(R.id.act_sale_home_fan);
        signTV = findViewById(R.id.act_sale_home_sign);
        moneyTV = findViewById(R.id.act_sale_home_money);

        opusCountTV = findViewById(R.id.act_sale_home_opus_count);
        opusMoreV = findViewById(R.id.act_sale_home_see_more);
        opusRV = findViewById(R.id.act_sale_home_opus_current);
        opusEmptyV = findViewById(R.id.act_sale_home_empty);
        sexIV = findViewById(R.id.act_sale_home_sex);
    }

    @Override
    protected void initData() {
        // Buyer dialog manager, used by onClick for the article-or-video chooser.
        dialogManager = Buy.getDialogManager(this);

        adapter = new OpusListAdapter(this);
        opusResList = new ArrayList<>();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_sale_home_qr_code).setOnClickListener(this);
        findViewById(R.id.act_sale_home_edit).setOnClickListener(this);
        findViewById(R.id.act_sale_home_income).setOnClickListener(this);
        findViewById(R.id.act_sale_home_opus).setOnClickListener(this);
        findViewById(R.id.act_sale_home_money).setOnClickListener(this);
        findViewById(R.id.act_sale_home_opus_list).setOnClickListener(this);
        findViewById(R.id.act_sale_home_hire).setOnClickListener(this);
        findViewById(R.id.act_sale_home_fan_root).setOnClickListener(this);
        opusMoreV.setOnClickListener(this);

        ((TextView) opusEmptyV.findViewById(R.id.v_load_empty_hint)).setText("快来写笔记赚红包吧！");

        // The count label and see-more link start hidden until updateOpusData has a count to show.
        opusCountTV.setVisibility(View.GONE);
        opusMoreV.setVisibility(View.GONE);
        opusRV.setHasFixedSize(true);
        opusRV.setNestedScrollingEnabled(false);
        opusRV.setLayoutManager(new LinearLayoutManager(this));
        opusRV.setAdapter(adapter);

        // Both requests are asynchronous and their results arrive in callbacks, so the adapter has
        // to be attached before this point, as it is above.
        requestRedPackage();

        requestData();

        // Only viewing is wired here: articles and videos open the territory detail screens by
        // pid, and the two edit callbacks do nothing on this page.
        adapter.setOnOpusListAdapterListener(new OpusListAdapter.OnOpusListAdapterListener() {
            @Override
            public void onToArticle(String id) {
                BuyTerritoryArticleActivity.open(activity, id);
            }

            @Override
            public void onToVideo(OpusRes opus) {
                BuyTerritoryVideoActivity.open(activity, opus.getPid());
            }

            @Override
            public void onToArticleEdit(OpusRes opus) {

            }

            @Override
            public void onToVideoEdit(OpusRes opus) {

            }
        });
    }

    /**
     * Puts the returned balance string into moneyTV as it is; on failure the previous text stays.
     */
    private void requestRedPackage() {
        buyHttpManager.buyRedPackageMoney(new BaseCallback<String>() {
            @Override
            protected void onSuccess(String bean) {
                moneyTV.setText(bean);
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering again on every resume picks up account changes made on other screens, such as
        // the signature edited from this page, and any note data stored by
        // onBuyOpusListUpdateEvent since the last render.
        updateData();
    }

    private void updateData() {
        // Rebuilds the header from the current account each time; if the nickname is empty the pid
        // is shown as the name.
        ImageLoadManager.setCircle(iconIV, Buy.getAccount().getHeadpic(), R.mipmap.img_user_default);

        // 用户名
        nameTV.setText(TextUtils.isEmpty(Buy.getAccount().getNickname()) ? Buy.getAccount().getPid() : Buy.getAccount().getNickname());

        // 性别
        UserInfoManager.setSex(sexIV, Buy.getAccount().getSex());

        // 账号
        accountTV.setText(Buy.getAccount().getPid());

        // 个人签名
        UserInfoManager.setSign(signTV, Buy.getAccount().getSignature());

        // The note section is redrawn from the stored fields, even if no request has returned yet.
        updateOpusData();
    }

    /**
     * Can run before any data has arrived: a null or empty fan value skips the fan text, an empty
     * count hides the label, and a list for which ListUtil.isNull is true shows the empty hint.
     */
    private void updateOpusData() {
        // 积粉数
        if (!TextUtils.isEmpty(fan)) {
            // When no fan value is present, the previous fan text is kept, whereas the note count
            // label is hidden.
            fanTV.setText(NumberUtil.formatNum(fan));
        }

        // 好文列表
        adapter.setDataList(opusResList);

        if (!TextUtils.isEmpty(opusCount)) {
            opusCountTV.setVisibility(View.VISIBLE);
            // For a count of "12" the label shows the formatted number inside full-width
            // parentheses.
            opusCountTV.setText("（" + NumberUtil.formatNum(opusCount) + "）");
        } else {
            opusCountTV.setVisibility(View.GONE);
        }

        if (ListUtil.isNull(opusResList)) {
            opusEmptyV.setVisibility(View.VISIBLE);
        } else {
            opusEmptyV.setVisibility(View.GONE);
        }

        // opusCount has to be a numeric string here because Long.parseLong throws on anything
        // else. The link shows only when the total is above 5, so "6" shows it and "5" hides it.
        if (!TextUtils.isEmpty(opusCount) && Long.parseLong(opusCount) > 5) {
            opusMoreV.setVisibility(View.VISIBLE);
        } else {
            opusMoreV.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the action by the clicked view's id, and each branch opens one destination.
     */
    @Override
    public void onClick(View view) {
        // 我的二维码
        if (view.getId() == R.id.act_sale_home_qr_code) {
            start(BuyChatQRCodeCardActivity.class);

            // 修改个人签名
        } else if (view.getId() == R.id.act_sale_home_edit) {
            // Passes the current signature so the edit screen starts from it; the header shows the
            // new value after the next onResume.
            EditActivity.open(this, BuySettingEditSignActivity.class, Buy.getAccount().getSignature());

            // 收益
        } else if (view.getId() == R.id.act_sale_home_income) {
            start(BuyRedPackageListActivity.class);

            // 写我的好文
        } else if (view.getId() == R.id.act_sale_home_opus) {
            // Asks the user to pick article or video, then opens the matching write screen.
            dialogManager.opus("笔记", new OpusDialog.OnOpusArticleActivityListener() {
                @Override
                public void onArticle() {
                    start(BuyOpusArticleActivity.class);
                }

                @Override
                public void onVideo() {
                    start(BuyOpusVideoActivity.class);
                }
            });

            // 写文赚钱的详情
        } else if (view.getId() == R.id.act_sale_home_hire) {
            start(BuyTerritoryProductActivity.class);

            // 全部好文
        } else if (view.getId() == R.id.act_sale_home_opus_list || view.getId() == opusMoreV.getId()) {
            // The section header and the see-more link both open the full note list.
            start(BuyOpusListActivity.class);

            // 我的积粉
        } else if (view.getId() == R.id.act_sale_home_fan_root) {
            start(BuyFanActivity.class);
        }
    }

    /**
     * Because the event is sticky, one posted before this page subscribes is still received. This
     * handler only stores the data, and nothing is drawn until updateOpusData runs, usually from
     * onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBuyOpusListUpdateEvent(BuyOpusListUpdateEvent event) {
        // Keeps at most five entries, so a list of 8 becomes its first 5 through subList, which is
        // a view of the event's list. opusCount still records the full total, such as 8, and that
        // total later turns on the see-more link.
        opusResList = event.getContent().size() > 5 ? event.getContent().subList(0, 5) : event.getContent();
        opusCount = String.valueOf(event.getTotalCount());
    }

    private void requestData() {
        // Loads note count, note list and fan count together and renders them at once. Whichever
        // of this response and the update event writes the fields last is what the next render
        // shows.
        buyHttpManager.buyTerritoryData(new BaseCallback<BuyTerritoryRes>() {
            @Override
            protected void onSuccess(BuyTerritoryRes bean) {
                opusCount = bean.getOpusNum();
                opusResList = bean.getOpusInfo();
                fan = bean.getFocuson();
                updateOpusData();
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }
}
