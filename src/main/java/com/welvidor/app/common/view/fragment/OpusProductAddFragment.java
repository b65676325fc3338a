/*
 * Base page for picking products to attach to an opus, at most three in total. A PageLoadManager
 * pages ProductInfoRes items into the adapter, and selection lives in the host
 * OpusProductAddActivity's map keyed by pid, so every page of this type shows the same picks.
 * Loading starts as soon as initEvent binds the manager. A tap toggles the product in that map,
 * reports the new count to the activity and refreshes the rows.
 */
package com.welvidor.app.common.view.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;

public abstract class OpusProductAddFragment extends BaseFragment implements PageLoadManager.OnPageLoadListener {
    protected PageLoadManager pageLoadManager;
    protected OpusProductAddAdapter adapter;
    private OpusProductAddActivity activity;
    /**
     * Protected and not read here, so subclasses can use it in their requests.
     */
    protected String key;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        // activity must be set before the adapter is built, because the adapter's constructor
        // registers activity as the ProductItemManager listener.
        activity = (OpusProductAddActivity) getActivity();
        adapter = new OpusProductAddAdapter(getActivity());
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        // Loads right after binding, not on first visibility.
        pageLoadManager.start();
    }

    /**
     * Rebinds rows so selection icons follow the activity's map after it changes elsewhere.
     */
    public void reset() {
        Log.e("更新一下", "更新一下");
        adapter.notifyDataSetChanged();
    }

    public class OpusProductAddAdapter extends RecyclerCommonAdapter<ProductInfoRes> {
        private ProductItemManager productItemManager;

        /**
         * Defaults: store name shown, extended stats shown, commission mode rather than
         * share-red-packet mode.
         */
        private boolean isShowStore = true;
        private boolean isShowExtend = true;
        private boolean isMainShare = false;

        public OpusProductAddAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(activity);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_product_add;
        }

        @Override
        protected void onInitData(final ProductInfoRes productInfoRes, int position, RecyclerBaseHolder holder) {
            if (!isShowStore) {
                // Nulls the store name on the item itself, so it stays cleared in the adapter's
                // data even if the flag is later turned on.
                productInfoRes.setStoreName(null);
            }
            // The returned bean supplies the share red packet amount used below.
            ProductItemBean productItemBean = productItemManager.setProduct(holder, productInfoRes, false, !isMainShare);

            if (isShowExtend) {
                ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_well), productInfoRes.getTotalScore());

                if (isMainShare) {
                    holder.setText(R.id.ada_sale_product_list_title, "分享红包：");
                    try {
                        // A value of zero or less shows "-", a positive one gets the yuan suffix,
                        // and a null or non-numeric value throws and also shows "-". Example:
                        // "2.5" gives "2.5元" and "0" gives "-".
                        holder.setText(R.id.ada_sale_product_list_commission, Double.parseDouble(productItemBean.getShareRedpackageMoney()) <= 0 ? "-" : productItemBean.getShareRedpackageMoney() + "元");
                    } catch (Exception e) {
                        holder.setText(R.id.ada_sale_product_list_commission, "-");
                    }
                } else {
                    ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_commission), productInfoRes.getOpusCommission());
                    holder.setText(R.id.ada_sale_product_list_title, "佣金：");
                }
                // Sales are shown through NumberUtil.formatMax.
                holder.setText(R.id.ada_sale_product_list_number, NumberUtil.formatMax(productInfoRes.getSales()));
            }

            // A row counts as selected when its pid is a key in the activity's map.
            holder.setSelect(R.id.ada_opus_product_add_icon, activity.getSelect().get(productInfoRes.getPid()) != null);
            holder.setShow(R.id.ada_opus_product_add_sale, isShowExtend);

            holder.getView(R.id.ada_opus_product_add_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three selected, tapping a fourth only shows the limit toast
                    // and nothing changes; tapping a selected row removes it at any count.
                    if (activity.getSelect().get(productInfoRes.getPid()) == null) {
                        if (activity.getSelect().size() >= 3) {
                            ToastUtil.show("最多选择3件");
                            return;
                        }
                        activity.getSelect().put(productInfoRes.getPid(), productInfoRes);
                    } else {
                        activity.getSelect().remove(productInfoRes.getPid());
                    }
                    // The count goes to the activity first, then a full refresh updates every
                    // row's icon.
                    activity.updateCount(activity.getSelect().size());
                    notifyDataSetChanged();
                    Log.e("test", activity.getSelect().size() + "-");
                }
            });
        }

        /**
         * Like the other two setters, it calls no notify, so it affects only rows bound
         * afterwards.
         */
        public void setShowExtend(boolean showExtend) {
            isShowExtend = showExtend;
        }

        public void setShowStore(boolean showStore) {
            isShowStore = showStore;
        }

        public void setMainShare(boolean mainShare) {
            isMainShare = mainShare;
        }
    }
}
