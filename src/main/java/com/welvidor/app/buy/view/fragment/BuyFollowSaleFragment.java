/*
 * Shows a paged list of the accounts the user follows and lets the user unfollow one from its row.
 * loadData starts the PageLoadManager, which calls getData with a page number. requestData fetches
 * that page and hands the content and total count back to the manager, or reports failure. Each
 * row's more button opens a cancel dialog whose confirm runs requestFollowCancel, and a successful
 * cancel calls start() again to reload the list. initEvent uses objects created in initData, so
 * initData has to run first.
 */
package com.welvidor.app.buy.view.fragment;

import android.content.Context;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyFollowRes;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;

public class BuyFollowSaleFragment extends LazyLoadFragment implements PageLoadManager.OnPageLoadListener {

    /**
     * Drives paging: asks for pages through getData and receives the results through updateData or
     * fail.
     */
    private PageLoadManager pageLoadManager;
    private BuyFollowSaleAdapter adapter;
    /**
     * Shared by every row's more button to show the unfollow confirmation.
     */
    private DialogManager dialogManager;

    @Override
    protected void loadData() {
        pageLoadManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        dialogManager = Buy.getDialogManager(getActivity());

        adapter = new BuyFollowSaleAdapter(getActivity());

        // The fragment is passed here and again to init in initEvent; getData is the
        // OnPageLoadListener callback that asks for each page.
        pageLoadManager = new PageLoadManager(this);

    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        // Text the load view shows when the list comes back empty.
        pageLoadManager.getLoadView().setEmptyHint("您还没有关注的推推哟");
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * Picks the endpoint and parameter name from isBuy, and sends the pid of the row's promoter
     * either way. For a row where isBuy() is true, the POST goes to buyFollowBuyCancel with
     * buyerId=pid; otherwise it goes to buyFollowSaleCancel with promoterId=pid. DialogCallback
     * takes the activity, and a failure shows the returned message as a toast.
     */
    private void requestFollowCancel(final BuyFollowRes followRes) {
        String url;
        String name;
        if (followRes.isBuy()) {
            url = Url.buyFollowBuyCancel();
            name = "buyerId";
        } else {
            url = Url.buyFollowSaleCancel();
            name = "promoterId";
        }
        OkGo.<Object>post(url)
                .tag(this)
                .params(name, followRes.getPromoterListPo().getPid())
                .execute(new DialogCallback<Object>(getActivity()) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("取消关注成功");
                        // Reloading through start(), rather than removing the row locally,
                        // refetches the list after the unfollow.
                        pageLoadManager.start();
                    }

                });
    }

    /**
     * Requests are tagged with this fragment and ask for 25 items per page. The total count is
     * passed on with the content.
     */
    private void requestData(final int page) {
        OkGo.<PageRes<BuyFollowRes>>get(Url.buyFollowSaleList())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<PageRes<BuyFollowRes>>() {

                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuyFollowRes> data) {
                        pageLoadManager.updateData(data.getContent(), data.getTotalCount());
                    }

                });
    }

    /**
     * Binds one BuyFollowRes per row from the promoter's avatar, nickname and fan count plus the
     * record's opus count. Both counts go through NumberUtil.formatNum.
     */
    private class BuyFollowSaleAdapter extends RecyclerCommonAdapter<BuyFollowRes> {

        public BuyFollowSaleAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_follow_sale;
        }

        @Override
        protected void onInitData(final BuyFollowRes o, final int position, RecyclerBaseHolder holder) {

            // Loads the head picture as a circle, with the default user image as placeholder.
            holder.setImageCircle(R.id.ada_buy_follow_sale_img, o.getPromoterListPo().getHeadpic(),
                    R.mipmap.img_user_default);

            holder.setText(R.id.ada_buy_follow_sale_name, o.getPromoterListPo().getNickname());
            holder.setText(R.id.ada_buy_follow_sale_fan_count, NumberUtil.formatNum(o.getPromoterListPo().getFocuson()));
            holder.setText(R.id.ada_buy_follow_sale_opus_count, NumberUtil.formatNum(o.getOpusCount()));

            // Tapping the row passes the whole record to jumpAuthorHome.
            holder.getView(R.id.ada_buy_follow_sale_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyJumpManager.jumpAuthorHome(context, o);
                }
            });

            holder.getView(R.id.ada_buy_follow_sale_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm callback ignores the position it receives and uses the captured
                    // record o, so the request targets the record bound when this listener was
                    // set.
                    dialogManager.cancel("取消关注", position, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int position) {
                            requestFollowCancel(o);
                        }
                    });
                }
            });
        }

    }

}
