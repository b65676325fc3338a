/*
 * Binds one product row of a recycler list from either a list-item response or a product-info
 * response. It first turns the response into one of two beans. A coupon product, as judged by
 * DataManager.isTicketProduct on its discount type, becomes a ProductTicketBean. Any other product
 * becomes a ProductDiscountBean whose prices come from the static PriceManager helpers. The
 * bean-typed setProduct overloads then show one of two root layouts in the holder and fill its
 * views. Store, cart and item-body clicks hand that row's bean to the single listener field, which
 * is read when the click happens, so it can be set after rows are bound.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.SaleProgressView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.bean.ProductDiscountBean;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.bean.ProductTicketBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

/**
 * <pre>
 *      desc   : 产品条目
 * </pre>
 */
public class ProductItemManager {

    private Context                   context;
    private PriceManager              priceManager;
    /**
     * Shared by every row bound through this instance. The click lambdas read this field at click
     * time, so a null listener makes clicks do nothing, and a later setter call also reaches rows
     * already bound.
     */
    private OnProductItemManagerListener onProductItemManagerListener;

    public ProductItemManager(Context context) {
        this.context = context;
        this.priceManager = new PriceManager();
    }

    /**
     * Converts a list-item response and binds it. The cart button is always shown on this path.
     * Sale type and commission are never set here, unlike the five-argument ProductInfoRes
     * overload.
     */
    public void setProduct(RecyclerBaseHolder holder, ProductItemRes data) {
        // The coupon branch calls getProductCoupon four times without a check, so a coupon product
        // must carry a non-null coupon object or this throws NullPointerException.
        if (DataManager.isTicketProduct(data.getProductDiscountType())) {
            //优惠券
            ProductTicketBean bean = new ProductTicketBean();
            bean.setImg(data.getProductImages());
            bean.setName(data.getName());
            bean.setStoreId(data.getStoreId());
            bean.setStoreName(data.getStoreName());
            bean.setOldPrice(data.getProductCoupon().getOriginalPrice());
            bean.setPrice(data.getProductCoupon().getCouponPrice());
            bean.setBuyRedpackageMoney(data.getProductCoupon().getBuyRedEnvelope());
            // The visibility flag is derived from the amount just stored, so it must follow
            // setBuyRedpackageMoney.
            bean.setShowBuyRedPackage(PriceManager.isRedPackageMoney(bean.getBuyRedpackageMoney()));
            bean.setShowCart(true);
            bean.setReduce(data.getProductCoupon().getInterpolation());
            bean.setProductItemRes(data);
            setProduct(holder, bean);
        } else {
            ProductDiscountBean bean = new ProductDiscountBean();
            bean.setShowCart(true);
            bean.setImg(data.getProductImages());
            bean.setName(data.getName());
            // This path passes the whole response to getPrice, while the ProductInfoRes path
            // passes getProductDiscountPo(). The third argument is always null on both paths.
            PriceBean priceBean = PriceManager.getPrice(data, data.getPrice(), null);
            bean.setPrice(priceBean.getPrice());
            bean.setOldPrice(priceBean.getOldPrice());
            bean.setShowOldPrice(priceBean.isShowOldPrice());
            // The discount is copied only when an old price is shown, and the binder reads it only
            // under the same condition.
            if (bean.isShowOldPrice())
                bean.setDiscount(priceBean.getDiscount());
            // Both red-envelope amounts are computed from the price already resolved by getPrice,
            // so these lines depend on setPrice having run first. The share amount comes from
            // getShaneRedEnvelope.
            bean.setBuyRedpackageMoney(PriceManager.getRedPackageMoney(bean.getPrice(), data.getBuyRedEnvelope()));
            bean.setShowBuyRedPackage(PriceManager.isRedPackageMoney(bean.getBuyRedpackageMoney()));
            bean.setShareRedpackageMoney(PriceManager.getRedPackageMoney(bean.getPrice(), data.getShaneRedEnvelope()));
            bean.setShowShareRedPackage(PriceManager.isRedPackageMoney(bean.getShareRedpackageMoney()));
            bean.setDiscountShowType(priceBean.getDiscountShowType());//优惠策略
            bean.setDiscountTime(priceBean.getDiscountTime());//限时特价
            bean.setCondition1(priceBean.getCondition1());//第一种策略
            bean.setCondition2(priceBean.getCondition2());//第二种策略
            bean.setCondition3(priceBean.getCondition3());//第三种策略
            bean.setProductItemRes(data);
            bean.setStoreId(data.getStoreId());
            bean.setStoreName(data.getStoreName());
            bean.setProductSaleNum(data.getProductSaleNum());
            setProduct(holder, bean);
        }
    }

    /**
     * Defaults: cart shown, share badge allowed, not sale mode.
     */
    public void setProduct(RecyclerBaseHolder holder, ProductInfoRes dataInfo) {
        setProduct(holder, dataInfo, true);
    }

    public void setProduct(RecyclerBaseHolder holder, ProductInfoRes dataInfo, boolean showCart) {
        setProduct(holder, dataInfo, showCart, true);
    }

    /**
     * Sale mode: cart hidden, share allowed and isSale true. The binder then shows the commission
     * text in the slot normally used for the share amount.
     */
    public void setProductSale(RecyclerBaseHolder holder, ProductInfoRes dataInfo) {
        setProduct(holder, dataInfo, false, true, true);
    }

    public ProductItemBean setProduct(RecyclerBaseHolder holder, ProductInfoRes dataInfo, boolean showCart, boolean showShare) {
        return setProduct(holder, dataInfo, showCart, showShare, false);
    }

    /**
     * Returns the built bean so callers can keep the row's data. The coupon branch uses showCart
     * only and ignores showShare and isSale.
     */
    public ProductItemBean setProduct(RecyclerBaseHolder holder, ProductInfoRes dataInfo, boolean showCart, boolean showShare, boolean isSale) {
        if (DataManager.isTicketProduct(dataInfo.getProductDiscountType())) {
            //优惠券
            ProductTicketBean bean = new ProductTicketBean();
            bean.setImg(dataInfo.getProductImages());
            bean.setName(dataInfo.getName());
            bean.setStoreId(dataInfo.getStoreId());
            bean.setStoreName(dataInfo.getStoreName());
            bean.setOldPrice(dataInfo.getProductCoupon().getOriginalPrice());
            bean.setPrice(dataInfo.getProductCoupon().getCouponPrice());
            bean.setBuyRedpackageMoney(dataInfo.getProductCoupon().getBuyRedEnvelope());
            bean.setShowBuyRedPackage(PriceManager.isRedPackageMoney(bean.getBuyRedpackageMoney()));
            bean.setShowCart(showCart);
            bean.setReduce(dataInfo.getProductCoupon().getInterpolation());
            bean.setProductInfoRes(dataInfo);
            setProduct(holder, bean);
            return bean;
        } else {
            ProductDiscountBean bean = new ProductDiscountBean();
            bean.setShowCart(showCart);
            bean.setImg(dataInfo.getProductImages());
            bean.setName(dataInfo.getName());
            // Prices here are computed from the product's discount object rather than from the
            // response itself.
            PriceBean priceBean = PriceManager.getPrice(dataInfo.getProductDiscountPo(), dataInfo.getPrice(), null);
            bean.setPrice(priceBean.getPrice());
            bean.setOldPrice(priceBean.getOldPrice());
            bean.setShowOldPrice(priceBean.isShowOldPrice());
            if (bean.isShowOldPrice())
                bean.setDiscount(priceBean.getDiscount());
            bean.setBuyRedpackageMoney(PriceManager.getRedPackageMoney(bean.getPrice(), dataInfo.getBuyRedEnvelope()));
            bean.setShowBuyRedPackage(PriceManager.isRedPackageMoney(bean.getBuyRedpackageMoney()));
            bean.setShareRedpackageMoney(PriceManager.getRedPackageMoney(bean.getPrice(), dataInfo.getShaneRedEnvelope()));
            // The share badge needs both the caller's flag and a share amount that passes
            // isRedPackageMoney.
            bean.setShowShareRedPackage(showShare && PriceManager.isRedPackageMoney(bean.getShareRedpackageMoney()));
            bean.setSaleType(isSale);
            // Commission is derived from the resolved price and the work commission. It is shown
            // only in sale mode and only when the amount passes the same check as red envelopes.
            bean.setCommissionMoney(PriceManager.getRedPackageMoney(bean.getPrice(), dataInfo.getOpusCommission()));
            bean.setShowCommission(isSale && PriceManager.isRedPackageMoney(bean.getCommissionMoney()));
            bean.setDiscountShowType(priceBean.getDiscountShowType());//优惠策略
            bean.setDiscountTime(priceBean.getDiscountTime());//限时特价
            bean.setCondition1(priceBean.getCondition1());//第一种策略
            bean.setCondition2(priceBean.getCondition2());//第二种策略
            bean.setCondition3(priceBean.getCondition3());//第三种策略
            bean.setProductInfoRes(dataInfo);
            bean.setStoreId(dataInfo.getStoreId());
            bean.setStoreName(dataInfo.getStoreName());
            bean.setProductSaleNum(dataInfo.getProductSaleNum());
            setProduct(holder, bean);
            return bean;
        }
    }

    /**
     * Fills the discount layout and hides the coupon layout. Most conditional views get an
     * explicit show and hide branch because a recycled holder keeps whatever the previous row set.
     */
    public void setProduct(RecyclerBaseHolder holder, ProductDiscountBean bean) {
        holder.setShow(R.id.ada_product_item_discount_root, true);
        holder.setShow(R.id.ada_product_item_ticket_root, false);
        holder.setImage(R.id.ada_home_discount_img, bean.getImg(), R.mipmap.img_product_default);
        holder.setText(R.id.ada_home_discount_title, bean.getName());

        //购买送
        if (bean.isShowBuyRedPackage()) {
            holder.setShow(R.id.ada_buy_item_discount_buy_red_package_root, true);
            // Sale mode uses a longer "purchase rebate" label. Otherwise only the amount with the
            // rebate prefix is shown.
            if (bean.isSaleType()) {
                holder.setText(R.id.ada_buy_item_discount_buy_red_package, "购买返" + bean.getBuyRedpackageMoney() + "元");
            } else {
                holder.setText(R.id.ada_buy_item_discount_buy_red_package, "返" + bean.getBuyRedpackageMoney() + "元");
            }
        } else {
            holder.setShow(R.id.ada_buy_item_discount_buy_red_package_root, false);
        }

        //分享送
        if (bean.isSaleType()) {
            if (bean.isShowCommission()) {
                holder.setShow(R.id.ada_buy_item_discount_share_red_package_root, true);
                holder.setText(R.id.ada_buy_item_discount_share_red_package, "推广佣金" + bean.getCommissionMoney() + "元");
            } else {
                holder.setShow(R.id.ada_buy_item_discount_share_red_package_root, false);
            }
        } else {
            if (bean.isShowShareRedPackage()) {
                holder.setShow(R.id.ada_buy_item_discount_share_red_package_root, true);
                holder.setText(R.id.ada_buy_item_discount_share_red_package, "分享赚" + bean.getShareRedpackageMoney() + "元");
            } else {
                holder.setShow(R.id.ada_buy_item_discount_share_red_package_root, false);
            }
        }

        //档口
        holder.setHide(R.id.ada_buy_item_discount_store, TextUtils.isEmpty(bean.getStoreName()));
        // The store click listener is attached only when a name exists. TextUtils.isEmpty treats
        // null and "" alike, so both leave the store area hidden.
        if (!TextUtils.isEmpty(bean.getStoreName())) {
            holder.setText(R.id.ada_buy_item_discount_store_name, bean.getStoreName());
            holder.getView(R.id.ada_buy_item_discount_store).setOnClickListener(v -> {
                if (onProductItemManagerListener != null) {
                    onProductItemManagerListener.toStore(bean);
                }
            });
        }

        holder.setText(R.id.ada_buy_item_discount_price, bean.getPrice());
        holder.setText(R.id.ada_buy_item_discount_price_old, "￥" + bean.getOldPrice());
        holder.setShow(R.id.ada_buy_item_discount_price_old, bean.isShowOldPrice());
        // Paint.setFlags replaces all paint flags with strike-through plus anti-alias. It runs
        // only when the old price is visible.
        if (bean.isShowOldPrice()) {
            TextView oldPriceTxt = (TextView) holder.getView(R.id.ada_buy_item_discount_price_old);
            oldPriceTxt.getPaint().setAntiAlias(true);
            oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        holder.setShow(R.id.ada_home_discount_add_cart, bean.isShowCart());
        holder.getView(R.id.ada_home_discount_add_cart).setOnClickListener(v -> {
            if (onProductItemManagerListener != null) {
                onProductItemManagerListener.toCart(bean);
            }
        });

        View itemDiscount = holder.getView(R.id.ada_home_discount);
        itemDiscount.setOnClickListener(v -> {
            if (onProductItemManagerListener != null) {
                onProductItemManagerListener.toDetail(bean);
            }
        });


        // The discount badge follows the old-price flag, matching the condition under which the
        // discount was copied into the bean.
        holder.setShow(R.id.ada_product_item_discount_zhe, bean.isShowOldPrice());
        if (bean.isShowOldPrice()) {
            holder.setText(R.id.ada_product_item_discount_zhe, bean.getDiscount() + "折");
        }

        //优惠策略
        switch (bean.getDiscountShowType()) {
            case 0:
                holder.setShow(R.id.ada_home_discount_strategy, false);
                holder.setShow(R.id.ada_home_discount_limited_time, false);
                holder.setShow(R.id.ada_home_discount_sale_count, false);
                break;
            case 1:
                holder.setShow(R.id.ada_home_discount_strategy, true);
                holder.setShow(R.id.ada_home_discount_limited_time, false);
                holder.setShow(R.id.ada_home_discount_sale_count, false);
                // Each of the three strategy lines is shown only when its text is non-null and
                // non-empty, so a product with one condition shows one line.
                if (!TextUtils.isEmpty(bean.getCondition1())) {
                    holder.setShow(R.id.ada_product_item_discount_strategy_1, true);
                    holder.setText(R.id.ada_product_item_discount_strategy_1, bean.getCondition1());
                } else {
                    holder.setShow(R.id.ada_product_item_discount_strategy_1, false);
                }
                if (!TextUtils.isEmpty(bean.getCondition2())) {
                    holder.setShow(R.id.ada_product_item_discount_strategy_2, true);
                    holder.setText(R.id.ada_product_item_discount_strategy_2, bean.getCondition2());
                } else {
                    holder.setShow(R.id.ada_product_item_discount_strategy_2, false);
                }
                if (!TextUtils.isEmpty(bean.getCondition3())) {
                    holder.setShow(R.id.ada_product_item_discount_strategy_3, true);
                    holder.setText(R.id.ada_product_item_discount_strategy_3, bean.getCondition3());
                } else {
                    holder.setShow(R.id.ada_product_item_discount_strategy_3, false);
                }
                break;
            case 2:
                holder.setShow(R.id.ada_home_discount_strategy, false);
                holder.setShow(R.id.ada_home_discount_limited_time, true);
                // getProductSaleNum is compared with equals(0d), so the count area shows only for
                // a non-null value other than exactly 0.0. The same test guards the progress setup
                // below.
                holder.setShow(R.id.ada_home_discount_sale_count, !ObjectUtil.isNull(bean.getProductSaleNum()) && !bean.getProductSaleNum().equals(0d));
                if (!ObjectUtil.isNull(bean.getProductSaleNum()) && !bean.getProductSaleNum().equals(0d)) {
                    SaleProgressView saleProgressView = (SaleProgressView) holder.getView(R.id.ada_home_discount_sale_progress);
                    // The sale number is treated as a fraction of a total of 100 and truncated by
                    // the int cast. For example, 0.456 gives 45.6 and then 45, so the view gets
                    // total 100 and current 45.
                    saleProgressView.setTotalAndCurrentCount(100, (int) (bean.getProductSaleNum() * 100));
                    // A new listener is registered on every bind. It writes the progress text into
                    // this same holder's text view whenever the view reports a change.
                    saleProgressView.setOnSaleProgressViewListener(new SaleProgressView.OnSaleProgressViewListener() {
                        @Override
                        public void onChange(String value) {
                            holder.setText(R.id.ada_home_discount_sale_progress_txt, value);
                        }
                    });
                }
                // The limited-time text is set even when the sale count area is hidden.
                holder.setText(R.id.ada_home_discount_limited_time_txt, bean.getDiscountTime());
                break;
        }
    }

    /**
     * Fills the coupon layout and hides the discount layout. The image gets rounded corners of
     * radius 5, the store area is always hidden, and the old price is always struck through, with
     * none of the discount-strategy views touched.
     */
    public void setProduct(RecyclerBaseHolder holder, ProductTicketBean bean) {
        holder.setShow(R.id.ada_product_item_discount_root, false);
        holder.setShow(R.id.ada_product_item_ticket_root, true);
        holder.setImageFillet(R.id.ada_home_discount_img, bean.getImg(), R.mipmap.img_product_default, 5);
        holder.setText(R.id.ada_home_discount_title, bean.getName());

        //档口
        holder.setHide(R.id.ada_buy_item_discount_store, true);

        holder.setText(R.id.ada_product_item_ticket_price, bean.getPrice());
        holder.setText(R.id.ada_product_item_ticket_old_price, "￥" + bean.getOldPrice());
        TextView oldPriceTxt = (TextView) holder.getView(R.id.ada_product_item_ticket_old_price);
        oldPriceTxt.getPaint().setAntiAlias(true);
        oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //减XX元
        holder.setText(R.id.ada_product_item_ticket_reduce, "减" + bean.getReduce() + "元");
        //返利内容
        boolean showBuyRedpackage = bean.isShowBuyRedPackage();
        // The rebate view is hidden when the amount fails isRedPackageMoney. Its text is set only
        // when shown, so a hidden view may still hold an earlier row's text.
        holder.setShow(R.id.ada_product_item_ticket_buy_redpackage_root, showBuyRedpackage);
        if (showBuyRedpackage) {
            holder.setText(R.id.ada_product_item_ticket_buy_redpackage, "返" + bean.getBuyRedpackageMoney() + "元红包");
        }

        //购物车
        holder.setShow(R.id.ada_home_discount_add_cart, bean.isShowCart());
        holder.getView(R.id.ada_home_discount_add_cart).setOnClickListener(v -> {
            if (onProductItemManagerListener != null) {
                onProductItemManagerListener.toCart(bean);
            }
        });

        // Tapping the row body opens details, using the same listener null check as the cart
        // button.
        holder.getView(R.id.ada_home_discount).setOnClickListener(v -> {
            if (onProductItemManagerListener != null) {
                onProductItemManagerListener.toDetail(bean);
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns every row's clicks into no-ops.
     */
    public void setOnProductItemManagerListener(OnProductItemManagerListener listener) {
        this.onProductItemManagerListener = listener;
    }

    /**
     * Each callback receives the bean bound to the clicked row, which may be either a
     * ProductDiscountBean or a ProductTicketBean. toStore is fired only from discount rows that
     * have a store name.
     */
    public interface OnProductItemManagerListener {
        void toStore(ProductItemBean bean);

        void toCart(ProductItemBean bean);

        void toDetail(ProductItemBean bean);
    }
}
