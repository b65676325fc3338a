/*
 * Shows a paged list of the stores the user follows, each drawn in a big or small layout, with a
 * way to unfollow each one. loadData starts the PageLoadManager, which calls getData with a page
 * number. requestData loads that page and passes the content and total count back, or signals
 * failure. A row's more button opens a cancel dialog that posts the store id, and success reloads
 * the list through start(). Tapping a row opens the store detail screen. initEvent relies on the
 * manager and adapter that initData creates, so initData must run first.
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
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyFollowRes;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.DialogManager;

public class BuyFollowStoreFragment extends LazyLoadFragment implements PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;
    private BuyFollowStoreAdapter adapter;
    /**
     * Shared by all rows to show the unfollow confirmation.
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

        adapter = new BuyFollowStoreAdapter(getActivity());

        // getData is the OnPageLoadListener callback through which this manager requests pages.
        pageLoadManager = new PageLoadManager(this);

    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        // Hint shown when the loaded list is empty.
        pageLoadManager.getLoadView().setEmptyHint("您还没有关注的店铺哟");
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * Each page asks for 25 items and is tagged with this fragment. The content and total count go
     * to the manager unchanged.
     */
    private void requestData(final int page) {
        OkGo.<PageRes<BuyFollowRes>>get(Url.buyFollowStoreList())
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
     * Unlike the account list, store unfollow always posts to one endpoint with a single storeId
     * parameter. Callers pass the store's pid.
     */
    private void requestFollowCancel(String id) {
        OkGo.<Object>post(Url.buyFollowStoreCancel())
                .tag(this)
                .params("storeId", id)
                .execute(new DialogCallback<Object>(getActivity()) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("取消关注成功");
                        // Reloads the whole list instead of removing the row, so the list is
                        // refetched after the cancel.
                        pageLoadManager.start();
                    }

                });
    }

    /**
     * Multi-layout adapter: the view type returned by getItemViewType indexes into the array from
     * getLayoutId.
     */
    private class BuyFollowStoreAdapter extends RecyclerMultipleAdapter<BuyFollowRes> {

        public BuyFollowStoreAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            // Order matters: index 0 is the big layout and index 1 the small one, matching the
            // values getItemViewType returns.
            return new int[]{
                    R.layout.adapter_buy_follow_store_big,
                    R.layout.adapter_buy_follow_store_small
            };
        }

        @Override
        public int getItemViewType(int position) {
            // 0 = big store layout, 1 = small store layout
            return DataManager.isStoreBig(dataList.get(position).getStoreListPo().getMerchantType()) ? 0 : 1;
        }

        @Override
        protected void onInitData(final BuyFollowRes o, final int position, RecyclerBaseHolder holder, int type) {
            // Store logo with rounded corners of radius 3 and a default store image.
            holder.setImageFillet(R.id.ada_buy_follow_store_icon, o.getStoreListPo().getMerchantLogo(),
                    R.mipmap.img_store_default, 3);

            // Big rows use the special poster with the detail placeholder; small rows use the
            // normal poster with the product placeholder.
            holder.setImage(
                    R.id.ada_buy_follow_store_img,
                    type == 0 ? o.getStoreListPo().getMerchantPostersSpec() : o.getStoreListPo().getMerchantPosters(),
                    type == 0 ? R.mipmap.img_detail_default : R.mipmap.img_product_default);

            holder.setText(R.id.ada_buy_follow_store_name, o.getStoreListPo().getName());
            holder.setText(R.id.ada_buy_follow_store_fan_count, NumberUtil.formatNum(o.getStoreListPo().getFocuson()));
            // Appends a percent sign to the integrity score, so a score of 98 shows as 98%.
            holder.setText(R.id.ada_buy_follow_store_favorable_rate, o.getStoreListPo().getStoreIntegrityScore() + "%");
            // These three values are set as returned, while the fan count above goes through
            // formatNum.
            holder.setText(R.id.ada_buy_follow_store_new_discount_count, o.getNewPromot());
            holder.setText(R.id.ada_buy_follow_store_new_count, o.getNewProduct());
            holder.setText(R.id.ada_buy_follow_store_new_opus_count, o.getNewOpus());

            holder.getView(R.id.ada_buy_follow_store_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's position argument is not used; the captured record o supplies
                    // the store id.
                    dialogManager.cancel("取消关注", position, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int position) {
                            requestFollowCancel(o.getStoreListPo().getPid());
                        }
                    });
                }
            });

            holder.getView(R.id.ada_buy_guide_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store detail screen with the store's pid, the same id the unfollow
                    // request sends.
                    BuyStoreDetailActivity.open(context, o.getStoreListPo().getPid());
                }
            });

        }

    }

}
