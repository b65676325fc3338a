/*
 * Binds a shopping cart list that mixes store header rows and product rows, each type to its own
 * layout. It keeps the user's selected product rows in a map keyed by product pid. Most row
 * actions either open a screen directly or are reported to the host through
 * OnBuyCartAdapterListener: count deltas, deletions, spec or service choices and the selected pid
 * list. The spec and service pickers share one ProductDetailDialog. The clickPos and clickId
 * fields are set just before that dialog is shown, so its callbacks can name the row the choice
 * belongs to. Checked state survives rebinds because every product row reads it back from the
 * selection map.
 */
package com.welvidor.app.buy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.BuyCartRes;
import com.welvidor.app.buy.data.res.BuyCartStoreRes;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.buy.view.dialog.BuyProductCountDialog;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.dialog.ProductDetailDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyCartAdapter extends RecyclerMultipleAdapter<Object> {

    /**
     * View type values returned by getItemViewType; 0 and 1 follow the order of the layouts
     * returned by getLayoutId.
     */
    private final int TYPE_SHOP = 0;
    private final int TYPE_GOODS = 1;

    /**
     * Row position and pid of the product whose spec or service dialog was opened last; they stay
     * -1 and empty until such a click.
     */
    private int clickPos = -1;
    private String clickId = "";

    /**
     * One count dialog reused by every row; its listener is replaced on each count click so
     * onCount acts on the row clicked last.
     */
    private BuyProductCountDialog buyProductCountDialog;
    private ProductDetailDialog buyProductDetailDialog;

    /**
     * Selected product rows keyed by pid; Gson's LinkedTreeMap iterates in insertion order, so
     * getSelect lists pids in the order they were picked, and two rows sharing a pid collapse into
     * one entry.
     */
    private Map<String, BuyCartRes> select = new LinkedTreeMap<>();

    private OnBuyCartAdapterListener onBuyCartAdapterListener;

    public BuyCartAdapter(Context context) {
        super(context);

        buyProductCountDialog = new BuyProductCountDialog(context);

        buyProductDetailDialog = new ProductDetailDialog(context);
        // The dialog knows nothing about rows, so spec and service choices are forwarded with the
        // clickId and clickPos captured when the dialog was opened.
        buyProductDetailDialog.setOnProductDetailDialogListener(new ProductDetailDialog.OnProductDetailDialogListener() {
            @Override
            public void onUpdateSpec(ProductDetailShowBean bean, String sku) {
                if (onBuyCartAdapterListener != null) {
                    onBuyCartAdapterListener.onSkuChange(clickId, clickPos, sku);
                }
            }

            @Override
            public void onUpdateExte(ProductDetailShowBean bean, String exte) {
                if (onBuyCartAdapterListener != null) {
                    onBuyCartAdapterListener.onExteChange(clickId, clickPos, exte);
                }
            }

            @Override
            public void onOrderAdd(Integer count, String sku, String exte) {
            }

            @Override
            public void onCountChange(Integer count) {

            }
        });
        buyProductDetailDialog.setShowConfirm(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Only BuyCartStoreRes items are store headers; every other item is treated as a goods row
        // and is cast to BuyCartRes in onInitData.
        if (dataList.get(position) instanceof BuyCartStoreRes) {
            return TYPE_SHOP;
        }
        return TYPE_GOODS;
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{R.layout.adapter_buy_cart_shop
                , R.layout.adapter_buy_cart_goods};
    }

    @Override
    protected void onInitData(Object data, final int position, RecyclerBaseHolder holder, int viewType) {
        // The viewType here is the value getItemViewType returned for this position, so each cast
        // below matches the item's class.
        switch (viewType) {
            case TYPE_SHOP:
                final BuyCartStoreRes buyCartStoreRes = (BuyCartStoreRes) data;
                holder.setText(R.id.ada_buy_cart_shop_name, buyCartStoreRes.getName());
                holder.setImageFillet(R.id.ada_buy_cart_shop_logo, buyCartStoreRes.getMerchantLogo(), R.mipmap.img_store_default, 3);
                holder.getView(R.id.ada_buy_cart_shop_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyStoreDetailActivity.open(context, buyCartStoreRes.getPid());
                    }
                });
                break;
            case TYPE_GOODS:
                final BuyCartRes buyCartRes = (BuyCartRes) data;

                // Rows whose product is not marketable hide the count controls and disable the
                // select box, and the main click does nothing for them.
                final boolean isCan = buyCartRes.getProductPo().isMarketable();

                holder.setImageFillet(R.id.ada_buy_cart_goods_img, buyCartRes.getProductPo().getProductImages(), R.mipmap.img_product_default, 5);
                holder.setText(R.id.ada_buy_cart_goods_name, buyCartRes.getProductPo().getName());

                holder.setShow(R.id.ada_buy_cart_goods_off, !isCan);
                holder.setShow(R.id.ada_buy_cart_goods_on, isCan);
                holder.setShow(R.id.ada_buy_cart_goods_count_root, isCan);
                holder.setEnable(R.id.ada_buy_cart_goods_select, isCan);

                // Ticket products take both the current and the struck-through original price from
                // the coupon, and always hide the discount label.
                if (buyCartRes.getProductPo().isTicket()) {
                    holder.setText(R.id.ada_buy_cart_goods_price, buyCartRes.getProductCoupon().getCouponPrice());
                    holder.setShow(R.id.ada_product_item_discount_zhe, false);
                    holder.setShow(R.id.ada_buy_item_discount_price_old, true);

                    holder.setShow(R.id.ada_buy_cart_goods_ticket_tag, true);

                    holder.setText(R.id.ada_buy_item_discount_price_old, "￥" + buyCartRes.getProductCoupon().getOriginalPrice());
                    ViewLoadManager.setStrikethrough((TextView) holder.getView(R.id.ada_buy_item_discount_price_old));

                    ViewLoadManager.setTicketRedPackageShow(holder.getView(R.id.ada_buy_product_detail_top_red_package_buy_root)
                            , holder.getView(R.id.ada_buy_product_detail_top_red_package_share_root)
                            , buyCartRes.getProductCoupon().getBuyRedEnvelope()
                            , buyCartRes.getProductCoupon().getInterpolation(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                } else {
                    holder.setShow(R.id.ada_buy_cart_goods_ticket_tag, false);
                    // Other products get their shown price from PriceManager, which is given the
                    // current discount, the unit price and the quantity; the old price and
                    // discount label appear only when the result asks for them.
                    PriceBean priceBean = PriceManager.getPrice(
                            PriceManager.getCurrentDiscount(buyCartRes.getProductDiscountPo(), buyCartRes.getProductDiscountOriginalPo()),
                            buyCartRes.getPrice(),
                            String.valueOf(buyCartRes.getQuantity()));

                    holder.setText(R.id.ada_buy_cart_goods_price, priceBean.getPrice());
                    holder.setShow(R.id.ada_product_item_discount_zhe, priceBean.isShowOldPrice());
                    holder.setShow(R.id.ada_buy_item_discount_price_old, priceBean.isShowOldPrice());

                    if (priceBean.isShowOldPrice()) {
                        holder.setText(R.id.ada_product_item_discount_zhe, priceBean.getDiscount() + "折");

                        holder.setText(R.id.ada_buy_item_discount_price_old, "￥" + priceBean.getOldPrice());
                        // setFlags replaces the paint's whole flag set with strike-through plus
                        // anti-alias, which is why anti-alias is part of the value.
                        TextView cartPriceOld = (TextView) holder.getView(R.id.ada_buy_item_discount_price_old);
                        cartPriceOld.getPaint().setAntiAlias(true);//抗锯齿
                        cartPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                    }

                    ViewLoadManager.setRedPackageShow(false, true,
                            holder.getView(R.id.ada_buy_product_detail_top_red_package_buy_root), holder.getView(R.id.ada_buy_product_detail_top_red_package_share_root),
                            priceBean.getPrice(),
                            buyCartRes.getProductPo().getBuyRedEnvelope(), buyCartRes.getProductPo().getShaneRedEnvelope(),
                            buyCartRes.getProductPo().getOpusCommission(), null, null);
                }

                holder.setText(R.id.ada_buy_cart_goods_count, String.valueOf(buyCartRes.getQuantity()));

                holder.getView(R.id.ada_buy_cart_goods_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBuyCartAdapterListener != null) {
                            // Only a delta of +1 is reported; the adapter does not change the
                            // quantity itself, so the host must update the data and rebind for the
                            // new count to show.
                            onBuyCartAdapterListener.onCountChange(buyCartRes, position, 1);
                        }
                    }
                });

                holder.getView(R.id.ada_buy_cart_goods_reduce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBuyCartAdapterListener != null) {
                            onBuyCartAdapterListener.onCountChange(buyCartRes, position, -1);
                        }
                    }
                });

                holder.getView(R.id.ada_buy_cart_goods_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping toggles the pid in the map, and notifyDataSetChanged rebinds
                        // every row so the checked state set further down is redrawn before the
                        // host gets the new pid list.
                        if (select.containsKey(buyCartRes.getPid())) {
                            select.remove(buyCartRes.getPid());
                        } else {
                            select.put(buyCartRes.getPid(), buyCartRes);
                        }
                        notifyDataSetChanged();
                        if (onBuyCartAdapterListener != null) {
                            onBuyCartAdapterListener.onSelectChange(getSelect());
                        }
                    }
                });

                // The spec row appears when either the SKU list or the coupon SKU list is
                // non-empty; its text shows only once a skuId is chosen, and that SKU's image
                // replaces the product image set above.
                boolean hasSpec = !ListUtil.isNull(buyCartRes.getSkuPoList()) || !ListUtil.isNull(buyCartRes.getProductCouponSkus());
                holder.setShow(R.id.ada_buy_cart_goods_spec, hasSpec);
                if(hasSpec) {
                    boolean hasSkuId = !TextUtils.isEmpty(buyCartRes.getSkuId());
                    holder.setShow(R.id.ada_buy_cart_goods_spec_txt, hasSkuId);
                    if(hasSkuId) {
                        holder.setText(R.id.ada_buy_cart_goods_spec_txt, buyCartRes.getSkuNameBySkuId());
                        if (!TextUtils.isEmpty(buyCartRes.getSkuImgBySkuId())) {
                            holder.setImageFillet(R.id.ada_buy_cart_goods_img, buyCartRes.getSkuImgBySkuId(), R.mipmap.img_product_default, 5);
                        }
                    }
                    holder.getView(R.id.ada_buy_cart_goods_spec).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These fields must be set before show(), because onUpdateSpec reads
                            // them to tell the host which row changed.
                            clickPos = position;
                            clickId = buyCartRes.getPid();

                            // The SKU price is refreshed before the show bean is built; type 1
                            // opens the dialog for spec selection.
                            buyCartRes.updateSkuPrice();
                            buyProductDetailDialog.setData(getShowBean(buyCartRes, 1));
                            buyProductDetailDialog.show();
                        }
                    });
                }

                boolean hasExte = !ListUtil.isNull(buyCartRes.getDelayInsuranceServiceList());
                holder.setShow(R.id.ada_buy_cart_goods_service, hasExte);
                if(hasExte) {
                    boolean hasExteId = !TextUtils.isEmpty(buyCartRes.getDelayInsuranceServiceId());
                    holder.setShow(R.id.ada_buy_cart_goods_service_txt, hasExteId);
                    if(hasExteId) {
                        holder.setText(R.id.ada_buy_cart_goods_service_txt, buyCartRes.getExteNameByExteId());
                    }
                    holder.getView(R.id.ada_buy_cart_goods_service).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A service cannot be picked until a SKU is chosen; the toast asks the
                            // user to select a spec first and the dialog is not opened.
                            if(TextUtils.isEmpty(buyCartRes.getSkuId())) {
                                ToastUtil.show("请先选择规格");
                                return;
                            }

                            clickPos = position;
                            clickId = buyCartRes.getPid();

                            // Type 2 opens the same dialog for service selection, reported through
                            // onUpdateExte.
                            buyProductDetailDialog.setData(getShowBean(buyCartRes, 2));
                            buyProductDetailDialog.show();
                        }
                    });
                }

                holder.getView(R.id.ada_buy_cart_goods_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCan) {
                            BuyProductDetailActivity.open(context, buyCartRes);
                        }
                    }
                });

                holder.getView(R.id.ada_buy_cart_goods_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog starts at the current quantity and reports the difference;
                        // for example quantity 3 entered as 5 gives +2, and entered as 1 gives -2.
                        buyProductCountDialog.setCount(buyCartRes.getQuantity());
                        buyProductCountDialog.setOnBuyProductCountDialogListener(new BuyProductCountDialog.OnBuyProductCountDialogListener() {
                            @Override
                            public void onCount(Integer count) {
                                if (onBuyCartAdapterListener != null) {
                                    onBuyCartAdapterListener.onCountChange(buyCartRes, position, (count - buyCartRes.getQuantity()));
                                }
                            }
                        });
                        buyProductCountDialog.show();
                    }
                });

                // Reduce is enabled only above 1 and add only below 999, so the buttons keep the
                // quantity within 1..999; at quantity 1 only add works. The count dialog path has
                // no such check here.
                holder.setSelect(R.id.ada_buy_cart_goods_reduce, buyCartRes.getQuantity() > 1);
                holder.setEnable(R.id.ada_buy_cart_goods_reduce, buyCartRes.getQuantity() > 1);

                holder.setSelect(R.id.ada_buy_cart_goods_add, buyCartRes.getQuantity() < 999);
                holder.setEnable(R.id.ada_buy_cart_goods_add, buyCartRes.getQuantity() < 999);

                // Checked state is looked up by value, so the row shows as checked only if the
                // stored object equals this row's BuyCartRes.
                holder.setSelect(R.id.ada_buy_cart_goods_select, select.containsValue(buyCartRes));

                holder.getView(R.id.ada_buy_cart_goods_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pid is passed; the selection entry is not removed here, so the
                        // host can drop it with deleteSelect.
                        onBuyCartAdapterListener.onCartDelete(buyCartRes.getPid());
                    }
                });

                // Pre-sale products show their formatted sale date; otherwise the seckill hint
                // shows only for marketable rows whose discount PriceManager reports as not yet
                // active.
                if (buyCartRes.getProductPo().isPreSale()) {
                    holder.setShow(R.id.dia_product_detail_hint, true);
                    holder.setText(R.id.dia_product_detail_hint, DateFormatUtils.format(buyCartRes.getProductPo().getSaleDate(), "yyyy年MM月dd日") + "开售");
                } else {
                    boolean isShowSecKill = isCan && PriceManager.isShowSecKillHint(buyCartRes.getProductDiscountPo());
                    holder.setShow(R.id.dia_product_detail_hint, isShowSecKill);
                    if (isShowSecKill) {
                        holder.setText(R.id.dia_product_detail_hint, "未到秒杀时间 折扣暂不可用");
                    }
                }

                break;
        }
    }

    /**
     * Builds the dialog input from a cart row; type 1 is used for spec picking and type 2 for
     * service picking, and it carries the current skuId, service id and quantity so the dialog
     * opens at the row's present choice.
     */
    private ProductDetailShowBean getShowBean(BuyCartRes buyCartRes, int type) {
        ProductDetailShowBean bean = new ProductDetailShowBean();
        bean.setImg(buyCartRes.getProductPo().getProductImages());
        bean.setName(buyCartRes.getProductPo().getName());
        bean.setSpecList(buyCartRes.getProductPo().getSpecificationitemsList());
        bean.setType(type);
        bean.setSkuList(buyCartRes.getSkuPoList());
        bean.setTicketList(buyCartRes.getProductCouponSkus());
        bean.setExteList(buyCartRes.getDelayInsuranceServiceList());
        bean.setDetail(false);
        bean.setCount(buyCartRes.getQuantity());
        bean.setSkuId(buyCartRes.getSkuId());
        bean.setExteId(buyCartRes.getDelayInsuranceServiceId());
        bean.setShowHint(PriceManager.isShowSecKillHint(buyCartRes.getProductDiscountPo()));
        bean.setBuyRedPackage(buyCartRes.getProductPo().getBuyRedEnvelope());
        bean.setShareRedPackage(buyCartRes.getProductPo().getShaneRedEnvelope());
        bean.setSale(false);
        return bean;
    }

    /**
     * Clears the map only, with no redraw and no onSelectChange, so the caller must refresh the
     * list itself.
     */
    public void clearSelect() {
        select.clear();
    }

    public void setOnBuyCartAdapterListener(OnBuyCartAdapterListener onBuyCartAdapterListener) {
        this.onBuyCartAdapterListener = onBuyCartAdapterListener;
    }

    /**
     * Returns a new list of the selected pids in insertion order; changing it does not affect the
     * selection.
     */
    public List<String> getSelect() {
        List<String> result = new ArrayList<>();
        for (String key : select.keySet()) {
            result.add(key);
        }
        return result;
    }

    /**
     * Sums the quantities of the selected rows; for example two selected rows with quantities 2
     * and 3 give 5.
     */
    public int getTotalCount() {
        int result = 0;
        for (String key : select.keySet()) {
            result += select.get(key).getQuantity();
        }
        return result;
    }

    /**
     * Returns the selected rows in the same order as getSelect.
     */
    public List<BuyCartRes> getSelectRes() {
        List<BuyCartRes> result = new ArrayList<>();
        for (String key : select.keySet()) {
            result.add(select.get(key));
        }
        return result;
    }

    /**
     * Works as a toggle. With 4 product rows, 4 or more selected clears everything, while 3
     * selected adds all 4. Rows that are not marketable are added as well, even though their
     * select box is disabled.
     */
    public void allSelect() {
        if (getTotalProductCount() <= select.size()) {
            select.clear();
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof BuyCartRes) {
                    BuyCartRes buyCartRes = (BuyCartRes) dataList.get(i);
                    select.put(buyCartRes.getPid(), buyCartRes);
                }
            }
        }
        notifyDataSetChanged();
        if (onBuyCartAdapterListener != null) {
            onBuyCartAdapterListener.onSelectChange(getSelect());
        }
    }

    /**
     * Closes only the spec/service dialog; the count dialog is left as it is.
     */
    public void closeDialog() {
        if (buyProductDetailDialog != null) {
            buyProductDetailDialog.dismiss();
        }
    }

    /**
     * Drops the given pids from the selection without redrawing or firing onSelectChange; pids
     * that are not selected are ignored.
     */
    public void deleteSelect(List<String> keys) {
        for (String key : keys) {
            select.remove(key);
        }
    }

    /**
     * Counts product rows only, skipping store headers, as the full-selection size that allSelect
     * compares against.
     */
    private int getTotalProductCount() {
        int result = 0;
        for (Object data : dataList) {
            if (data instanceof BuyCartRes) {
                result++;
            }
        }
        return result;
    }

    public interface OnBuyCartAdapterListener {

        void onCartDelete(String id);

        /**
         * The add value is a signed delta from the current quantity, not the new quantity.
         */
        void onCountChange(BuyCartRes buyCartRes, int position, int add);

        /**
         * The clickId and clickPos values identify the row whose dialog was opened, not
         * necessarily the row last bound.
         */
        void onSkuChange(String clickId, int clickPos, String skuId);

        void onExteChange(String clickId, int clickPos, String exteId);

        /**
         * Receives the selected pids after each toggle or select-all.
         */
        void onSelectChange(List<String> select);

    }

}
