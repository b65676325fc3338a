/*
 * Binds a product detail screen in a RecyclerView: one top item built from the product response
 * held in res, followed by image rows taken from dataList. Callers hand in the product with
 * setRes, plus the spec and extension labels and the sale and share flags, before the list binds,
 * because initTop reads all of them on every bind. The top item fills a banner from the product's
 * turn images, price and discount views worked out by PriceManager, red package rows, store,
 * address, review preview and option rows. Clicks go to the registered listener or the
 * DialogManager, and image taps open ImageShowManager with a URL list rebuilt at click time.
 */
package com.welvidor.app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.SaleProgressView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.res.product.ProductBannerRes;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateChildRes;
import com.welvidor.app.common.data.res.product.ProductImageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends RecyclerTopAdapter, which supplies dataList, context and the split between the top
 * layout and the normal layout that onInitTop and onInitNormal fill.
 */
public class ProductDetailAdapter extends RecyclerTopAdapter<ProductImageRes> {
    /**
     * Product response that every top bind reads; it is null until setRes is called, and initTop
     * dereferences it directly, so it must be set before the list is shown.
     */
    private ProductDetailRes res;
    /**
     * Text for the specification row, supplied by setSpecRes and written as is on each top bind.
     */
    private String spec;
    /**
     * Text for the extended insurance row, written only when the product has a non-empty insurance
     * service list.
     */
    private String extension;
    private OnProductDetailAdapterListener onProductDetailAdapterListener;
    private PriceManager priceManager;
    /**
     * Opens the red package dialog; the buy button passes mode 0 and the share button mode 1 or 2.
     */
    private DialogManager dialogManager;
    /**
     * Passed to setRedPackageShow and also picks the share button's dialog mode: 2 when true, 1
     * when false.
     */
    private boolean isSale;
    /**
     * Controls whether the share button is visible and is also passed to setRedPackageShow.
     */
    private boolean isShare;

    /**
     * Keeps the dialog manager; the product, labels and listener arrive later through the setters.
     */
    public ProductDetailAdapter(Context context, DialogManager dialogManager) {
        super(context);
        this.dialogManager = dialogManager;
        priceManager = new PriceManager();
    }

    @Override
    protected int getTopLayoutId() {
        return R.layout.adapter_product_detail_top;
    }

    @Override
    protected int getNormalLayoutId() {
        return R.layout.adapter_product_detail_info;
    }

    @Override
    protected void onInitTop(int position, final RecyclerBaseHolder holder) {
        // Binds the top item from the element one past the given position in dataList; initTop
        // accepts a null element and then hides the top image.
        initTop(dataList.get(position + 1), holder);
    }

    @Override
    protected void onInitNormal(ProductImageRes entity, final int position, RecyclerBaseHolder holder) {
        // Ignores the entity argument and binds the element one past position, passing position on
        // so the image viewer can start at a matching index.
        initInfo(dataList.get(position + 1), holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Loads one introduction image at full size with a default placeholder and makes a tap open
     * the image viewer over every introduction image.
     */
    private void initInfo(ProductImageRes entity, final RecyclerBaseHolder holder, final int position) {
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_buy_product_detail_info_img), entity.getUrl(), R.mipmap.img_detail_default);
        holder.getView(R.id.ada_buy_product_detail_info_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each tap from the res field, so it reflects the product
                // set most recently, not the one present when the row was bound.
                ArrayList<String> imageList = new ArrayList<>();
                for (ProductImageRes item : res.getIntroductionList()) {
                    imageList.add(item.getUrl());
                }
                // Starts the viewer at position + 1, the same offset used to pick the bound
                // element; for position 0 the viewer opens on the second introduction image.
                ImageShowManager.open((Activity) context, imageList, position + 1);
            }
        });
    }

    /**
     * Rebuilds every view of the top item from res on each bind; most checks set visibility in
     * both branches so a reused holder does not keep a row from an earlier product.
     */
    private void initTop(ProductImageRes entity, final RecyclerBaseHolder holder) {
        Banner banner = (Banner) holder.getView(R.id.ada_buy_product_detail_top_banner);
        // A turnsRatio equal to 0 gives the shorter 360dp banner; any other value, for example 1,
        // gives the 480dp one.
        int bannerHeight = DensityUtil.getDimDp(res.getTurnsRatio().equals(0) ? R.dimen.dp_360 : R.dimen.dp_480);
        // The height is written into the banner's existing layout params before the adapter and
        // indicator are attached.
        banner.getLayoutParams().height = bannerHeight;
        banner.setAdapter(new ImageAdapter(this.res.getProductTurnsPoList()))
                .setIndicator(new CircleIndicator(context))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtil.getDimDp(R.dimen.dp_10)))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        Log.e("数据", res.getProductTurnsPoList().toString());
                        ArrayList<String> imageList = new ArrayList<>();
                        for (ProductBannerRes item : res.getProductTurnsPoList()) {
                            // Banner entries with an empty URL are dropped here, so the viewer
                            // list can be shorter than the banner list.
                            if (!TextUtils.isEmpty(item.getTurnsUrl())) {
                                imageList.add(item.getTurnsUrl());
                            }
                        }

                        // Opens the viewer only when at least one URL remains, starting at the
                        // index of the tapped banner page.
                        if (!ListUtil.isNull(imageList)) {
                            ImageShowManager.open((Activity) context, imageList, position);
                        }

                    }
                });

        // The element past the top position is optional: when present it fills the top image, and
        // when null the image view is hidden.
        if (!ObjectUtil.isNull(entity)) {
            holder.setShow(R.id.ada_buy_product_detail_top_img, true);
            ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_buy_product_detail_top_img), entity.getUrl(), R.mipmap.img_detail_default);
            holder.getView(R.id.ada_buy_product_detail_top_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (ProductImageRes item : res.getIntroductionList()) {
                        imageList.add(item.getUrl());
                    }
                    // This top image always opens the introduction images starting from index 0.
                    ImageShowManager.open((Activity) context, imageList, 0);
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_img, false);
        }

        // Ticket products take both prices from the product coupon and hide the discount badge and
        // discount detail block; other products get their prices from PriceManager.
        if (res.isTicket()) {
            holder.setShow(R.id.ada_product_detail_top_ticket_txt, true);
            holder.setShow(R.id.ada_buy_product_detail_top_discount, false);
            holder.setShow(R.id.ada_buy_product_detail_top_zhe, false);
            holder.setText(R.id.ada_buy_product_detail_top_price, res.getProductCoupon().getCouponPrice());
            holder.setText(R.id.ada_buy_product_detail_top_price_old, "￥" + res.getProductCoupon().getOriginalPrice());
            ViewLoadManager.setStrikethrough((TextView) holder.getView(R.id.ada_buy_product_detail_top_price_old));
            // The buy red package row opens dialog mode 0.
            ViewLoadManager.setTicketRedPackageShow(holder.getView(R.id.ada_buy_product_detail_top_red_package_buy_root), holder.getView(R.id.ada_buy_product_detail_top_red_package_share_root), res.getProductCoupon().getBuyRedEnvelope(), res.getProductCoupon().getInterpolation(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogManager.redPackage(0);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The sale hint intro is hidden for ticket products and shown in the other branch.
            holder.setShow(R.id.ada_product_detail_top_sale_hint_intro, false);
        } else {
            holder.setShow(R.id.ada_product_detail_top_ticket_txt, false);

            // PriceManager.getPrice turns the discount object and base price into the display
            // price, discount value, show-old-price flag, discount show type and up to three
            // condition strings; the third argument is null here.
            PriceBean priceBean = PriceManager.getPrice(this.res.getProductDiscountPo(), this.res.getPrice(), null);
            holder.setText(R.id.ada_buy_product_detail_top_price, priceBean.getPrice());

            // When the flag is false, the badge and old price are hidden and their text is left as
            // it was.
            holder.setShow(R.id.ada_buy_product_detail_top_discount, priceBean.isShowOldPrice());
            holder.setShow(R.id.ada_buy_product_detail_top_price_old, priceBean.isShowOldPrice());
            if (priceBean.isShowOldPrice()) {
                TextView oldPriceTxt = (TextView) holder.getView(R.id.ada_buy_product_detail_top_price_old);
                oldPriceTxt.getPaint().setAntiAlias(true);//抗锯齿
                // setFlags replaces every flag the paint had, leaving only strike-through and
                // anti-alias.
                oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The old price shown is the raw product price, with the currency sign in front,
                // not a value from priceBean.
                holder.setText(R.id.ada_buy_product_detail_top_price_old, "￥" + this.res.getPrice());
                holder.setText(R.id.ada_buy_product_detail_top_discount, priceBean.getDiscount() + "折");
            }

            // The discount show type picks the detail block: 0 hides all of it, 1 shows the
            // strategy conditions, 2 shows the limited-time row and sale progress; any other value
            // leaves these views as the previous bind set them.
            switch (priceBean.getDiscountShowType()) {
                case 0:
                    holder.setShow(R.id.ada_buy_product_detail_top_zhe, false);
                    holder.setShow(R.id.ada_home_discount_strategy, false);
                    holder.setShow(R.id.ada_home_discount_limited_time, false);
                    holder.setShow(R.id.ada_home_discount_sale_count, false);
                    break;
                case 1:
                    holder.setShow(R.id.ada_buy_product_detail_top_zhe, true);
                    holder.setShow(R.id.ada_home_discount_strategy, true);
                    holder.setShow(R.id.ada_home_discount_limited_time, false);
                    holder.setShow(R.id.ada_home_discount_sale_count, false);

                    // Each condition label is shown only when its text is non-empty; for example,
                    // two conditions leave the third label hidden.
                    if (!TextUtils.isEmpty(priceBean.getCondition1())) {
                        holder.setShow(R.id.ada_product_item_discount_strategy_1, true);
                        holder.setText(R.id.ada_product_item_discount_strategy_1, priceBean.getCondition1());
                    } else {
                        holder.setShow(R.id.ada_product_item_discount_strategy_1, false);
                    }

                    if (!TextUtils.isEmpty(priceBean.getCondition2())) {
                        holder.setShow(R.id.ada_product_item_discount_strategy_2, true);
                        holder.setText(R.id.ada_product_item_discount_strategy_2, priceBean.getCondition2());
                    } else {
                        holder.setShow(R.id.ada_product_item_discount_strategy_2, false);
                    }

                    if (!TextUtils.isEmpty(priceBean.getCondition3())) {
                        holder.setShow(R.id.ada_product_item_discount_strategy_3, true);
                        holder.setText(R.id.ada_product_item_discount_strategy_3, priceBean.getCondition3());
                    } else {
                        holder.setShow(R.id.ada_product_item_discount_strategy_3, false);
                    }
                    break;
                case 2:
                    holder.setShow(R.id.ada_buy_product_detail_top_zhe, true);
                    holder.setShow(R.id.ada_home_discount_strategy, false);
                    holder.setShow(R.id.ada_home_discount_limited_time, true);
                    holder.setShow(R.id.ada_home_discount_sale_count, true);

                    // Of the three time conditions, the one whose text equals the discount time is
                    // drawn in the highlight color and the rest in grey.
                    int selectColor = Color.parseColor("#ec8565");
                    int color = Color.parseColor("#C5C5C5");
                    // getDiscountTime must not be null here, because equals is called on it.
                    holder.setText(R.id.ada_home_discount_limited_time_txt_1, priceBean.getCondition1(), priceBean.getDiscountTime().equals(priceBean.getCondition1()) ? selectColor : color);
                    holder.setText(R.id.ada_home_discount_limited_time_txt_2, priceBean.getCondition2(), priceBean.getDiscountTime().equals(priceBean.getCondition2()) ? selectColor : color);
                    holder.setText(R.id.ada_home_discount_limited_time_txt_3, priceBean.getCondition3(), priceBean.getDiscountTime().equals(priceBean.getCondition3()) ? selectColor : color);

                    // Progress needs productSaleNum to be non-null and different from 0.0; the
                    // next line then overrides the visibility set to true above.
                    boolean isShowSaleProgress = !ObjectUtil.isNull(this.res.getProductSaleNum()) && !this.res.getProductSaleNum().equals(0.0);
                    holder.setShow(R.id.ada_home_discount_sale_count, isShowSaleProgress);
                    if (isShowSaleProgress) {
                        SaleProgressView saleProgressView = (SaleProgressView) holder.getView(R.id.ada_home_discount_sale_progress);
                        // Treats productSaleNum as a fraction of a total of 100 and truncates it
                        // with the int cast, so 0.357 becomes 35 of 100.
                        saleProgressView.setTotalAndCurrentCount(100, (int) (this.res.getProductSaleNum() * 100));
                        // The progress view reports its current sale text through this listener,
                        // which copies it into the label beside the bar.
                        saleProgressView.setOnSaleProgressViewListener(new SaleProgressView.OnSaleProgressViewListener() {
                            @Override
                            public void onChange(String currentSale) {
                                holder.setText(R.id.ada_home_discount_sale_progress_txt, currentSale);
                            }
                        });
                    }
                    break;
            }


            // Shows the buy and share red package rows from the sale and share flags, the display
            // price, both envelope amounts and the commission.
            ViewLoadManager.setRedPackageShow(isSale, isShare,
                    holder.getView(R.id.ada_buy_product_detail_top_red_package_buy_root),
                    holder.getView(R.id.ada_buy_product_detail_top_red_package_share_root),
                    priceBean.getPrice(), this.res.getBuyRedEnvelope(), this.res.getShaneRedEnvelope(),
                    this.res.getOpusCommission(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogManager.redPackage(0);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A share tap opens dialog mode 2 while selling and mode 1 otherwise.
                            dialogManager.redPackage(isSale ? 2 : 1);
                        }
                    });

            holder.setShow(R.id.ada_product_detail_top_sale_hint_intro, true);
        }
        holder.setText(R.id.ada_buy_product_detail_top_sale_count, NumberUtil.formatNum(this.res.getSales()));
        holder.setText(R.id.ada_buy_product_detail_top_freight, "运费：" + res.getFreightStr());
        holder.setText(R.id.ada_buy_product_detail_top_name, this.res.getName());

        // Pre-sale products show the sale date formatted as year, month and day followed by a
        // fixed suffix; for other products the label is hidden.
        boolean isSaleDate = this.res.isPreSale();
        holder.setShow(R.id.ada_product_detail_top_sale_date, isSaleDate);
        if (isSaleDate) {
            holder.setText(R.id.ada_product_detail_top_sale_date, DateFormatUtils.format(this.res.getSaleDate(), "yyyy年MM月dd日") + "开售");
        }

        // getStorePo must not be null; the logo loads with rounded corners and falls back to a
        // default store image.
        holder.setText(R.id.ada_buy_product_detail_top_store_name, this.res.getStorePo().getName());
        holder.setImageFillet(R.id.ada_buy_product_detail_top_store_logo, this.res.getStorePo().getMerchantLogo(), R.mipmap.img_store_default, 5);

        // The address row and its divider appear only when the delivery center is set, and the
        // text then comes from getAddressShow.
        boolean isShowAddress = this.res.getDeliveryCenter() != null;
        holder.setShow(R.id.ada_buy_product_detail_top_address_line, isShowAddress);
        holder.setShow(R.id.ada_buy_product_detail_top_address, isShowAddress);
        if (isShowAddress) {
            holder.setText(R.id.ada_buy_product_detail_top_address_txt, this.res.getAddressShow());
        }

        holder.setText(R.id.ada_buy_product_detail_top_specs_txt, spec);


        // The insurance text is written only when the service list is non-empty, and the row and
        // its divider follow the same test.
        boolean isExtension = !ListUtil.isNull(this.res.getDelayInsuranceServiceList());
        if (isExtension) {
            holder.setText(R.id.ada_buy_product_detail_top_extension_insurance_txt, extension);
        }
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance, isExtension);
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance_line, isExtension);

        // The preview needs a review object with a non-empty review list, and only the first
        // review in that list is shown.
        boolean isShowEvaluate = this.res.getProductReviewVo() != null && this.res.getProductReviewVo().getProductReviewPoList() != null && this.res.getProductReviewVo().getProductReviewPoList().size() > 0;

        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root, isShowEvaluate);
        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root_line, isShowEvaluate);
        if (isShowEvaluate) {
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_count, "商品评价（" + this.res.getProductReviewVo().getReviewTotal() + "）");
            // The reviewer's nickname passes through StringUtil.encryption before it is displayed.
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_name, StringUtil.encryption(this.res.getProductReviewVo().getProductReviewPoList().get(0).getNickname()));
            holder.setImageCircle(R.id.ada_buy_product_detail_top_evaluate_icon, this.res.getProductReviewVo().getProductReviewPoList().get(0).getHeadpic(), R.mipmap.img_user_default);

            String content = this.res.getProductReviewVo().getProductReviewPoList().get(0).getContent();
            // An empty review body falls back to a fixed placeholder sentence.
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_content, TextUtils.isEmpty(content) ? "用户没有填写评价内容" : content);
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_date, DateFormatUtils.format(this.res.getProductReviewVo().getProductReviewPoList().get(0).getCreatedDate()));

            DecimalFormat numDF = new DecimalFormat("###.####");

            // The rating label is built from the product's total score by
            // ViewLoadManager.setRatio.
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_buy_product_detail_top_evaluate_percentage), this.res.getTotalScore(), "好评率");
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_model, "购买型号：" + this.res.getProductReviewVo().getProductReviewPoList().get(0).getSpec());

            // Tapping the preview sends the product id to the listener.
            holder.getView(R.id.ada_buy_product_detail_top_evaluate_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductDetailAdapterListener.onEvaluateClick(res.getPid());
                }
            });
        }

        // The parameter row and its divider show only for a non-empty parameter list, and a tap
        // asks the listener to open the parameters.
        if (!ListUtil.isNull(this.res.getParameterValuesList())) {
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, true);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_parameter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductDetailAdapterListener.onParameterClick();
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, false);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, false);
        }

        // The packing row follows the same rule, based on the packing data list.
        if(!ListUtil.isNull(this.res.getPackingData())){
            holder.setShow(R.id.ada_buy_product_detail_top_packing, true);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_packing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProductDetailAdapterListener.onPackingClick();
                }
            });
        }else {
            holder.setShow(R.id.ada_buy_product_detail_top_packing, false);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, false);
        }

        // The spec and insurance rows get new listeners on every bind, whether or not the
        // insurance row is visible.
        holder.getView(R.id.ada_buy_product_detail_specs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductDetailAdapterListener.onSpecificationsClick();
            }
        });

        holder.getView(R.id.ada_buy_product_detail_top_extension_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductDetailAdapterListener.onExtensionClick();
            }
        });

        // The share button's visibility follows isShare; share and store taps skip the call when
        // no listener is registered.
        holder.setShow(R.id.ada_buy_product_detail_share,isShare);
        holder.getView(R.id.ada_buy_product_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onProductDetailAdapterListener!=null){
                    onProductDetailAdapterListener.onShareClick();
                }
            }
        });

        holder.getView(R.id.ada_product_detail_top_store_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onProductDetailAdapterListener!=null){
                    onProductDetailAdapterListener.onStoreClick();
                }
            }
        });
    }

    /**
     * Only stores the reference; views pick it up on the next bind, and click handlers read the
     * field at tap time.
     */
    public void setRes(ProductDetailRes res) {
        this.res = res;
    }

    /**
     * Stored for the insurance row and applied on the next top bind.
     */
    public void setExtensionRes(String extension) {
        this.extension = extension;
    }

    /**
     * Stored for the specification row and applied on the next top bind.
     */
    public void setSpecRes(String spec) {
        this.spec = spec;
    }

    public void setOnProductDetailAdapterListener(OnProductDetailAdapterListener onProductDetailAdapterListener) {
        this.onProductDetailAdapterListener = onProductDetailAdapterListener;
    }

    public boolean isSale() {
        return isSale;
    }

    /**
     * Read on the next top bind and again when the share red package is tapped.
     */
    public void setSale(boolean sale) {
        isSale = sale;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * Read on the next top bind for the share button and the red package rows.
     */
    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * Callbacks from the top item; this adapter calls the spec, evaluate, extension, parameter,
     * packing, store and share methods.
     */
    public interface OnProductDetailAdapterListener {
        void onBannerSelected(int position);

        void onScrollExit(boolean isExit);

        void onSpecificationsClick();

        void onEvaluateClick(String pid);

        void onExtensionClick();

        void onParameterClick();

        void onPackingClick();

        void onStoreClick();

        void onShareClick();

        DialogManager getDialogManager();
    }

    /**
     * Banner pages, one ImageView for each ProductBannerRes, built in onCreateHolder and filled in
     * onBindView.
     */
    private class ImageAdapter extends BannerAdapter<ProductBannerRes, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<ProductBannerRes> mDatas) {
            super(mDatas);
        }


        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Each page fills the whole banner and crops its image to cover it.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, ProductBannerRes data, int position, int size) {
            // Loads the turn URL with Glide, using the outer adapter's context, and center-crops
            // it into the page.
            Glide.with(context).load(data.getTurnsUrl()).centerCrop().into(holder.getImageView());
        }

        /**
         * Keeps the page's ImageView so binding can reach it without a lookup.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(@NonNull ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }

            public ImageView getImageView() {
                return imageView;
            }
        }
    }
}
