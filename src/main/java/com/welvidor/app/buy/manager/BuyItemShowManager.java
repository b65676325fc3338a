/*
 * Fills recycler rows for products, video works, article works and stores from response objects,
 * and sends each tap to the right detail screen. Product rows are handed to a ProductItemManager,
 * which calls back here through toDetail, toStore and toCart. Cart adds go through a
 * BuyShoppingManager, whose success callback shows a toast. An optional
 * OnBuyItemShowManagerListener can take over detail navigation for products and for single video
 * or article items: when it returns true, the default screen is not opened.
 */
package com.welvidor.app.buy.manager;

import android.view.View;
import android.widget.ImageView;

import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RoundImageView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.BuySearchResultRes;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.ProductItemManager;

import java.util.List;

public class BuyItemShowManager implements BuyShoppingManager.OnBuyShoppingAddManager, ProductItemManager.OnProductItemManagerListener {

    private ProductItemManager productItemManager;
    private BuyShoppingManager buyShoppingManager;
    private BaseActivity activity;
    /**
     * Optional; while null, every tap opens the default detail screen.
     */
    private OnBuyItemShowManagerListener onBuyItemShowManagerListener;

    public BuyItemShowManager(BaseActivity activity) {
        this.activity = activity;

        buyShoppingManager = new BuyShoppingManager(activity);
        productItemManager = new ProductItemManager(activity);

        // Registering this object on both managers is what routes cart success and product taps
        // back into onAddCartSuccess, toDetail, toStore and toCart.
        buyShoppingManager.setOnBuyShoppingAddManager(this);
        productItemManager.setOnProductItemManagerListener(this);
    }

    /**
     * position is not used; binding goes to ProductItemManager exactly as in the ProductInfoRes
     * overload.
     */
    public void setProduct(ProductItemRes goodsRes, int position, RecyclerBaseHolder holder) {
        productItemManager.setProduct(holder, goodsRes);
    }

    public void setProduct(ProductInfoRes res, RecyclerBaseHolder holder) {
        productItemManager.setProduct(holder, res);
    }

    @Override
    public void onAddCartSuccess() {
        ToastUtil.show("添加成功");
    }

    /**
     * Binds one row from a list. Unlike the single-item overload, the tap ignores the listener and
     * gives the video detail screen the whole list and the position. A position outside the list
     * makes dataList.get throw.
     */
    public void setVideo(List<ProductItemRes> dataList, int position, RecyclerBaseHolder holder) {
        ProductItemRes goodsRes = dataList.get(position);
        ((RoundImageView) holder.getView(R.id.ada_buy_item_opus_img)).setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The cover uses rounded corners with radius 5, on top of the center-crop scale type set
        // just above.
        holder.setImageFillet(R.id.ada_buy_item_opus_img, goodsRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
        holder.setText(R.id.ada_buy_item_opus_title, goodsRes.getTitle());
        holder.setText(R.id.ada_buy_item_opus_user_name, goodsRes.getAuthor());
        holder.setText(R.id.ada_buy_item_opus_like_count, NumberUtil.formatNum(goodsRes.getLikeNum()));
        holder.getView(R.id.ada_buy_item_opus_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyOpusVideoDetailActivity.open(activity, activity.getSwipeBackHelper(), dataList, position);
            }
        });
        // The play badge is set on every bind, so a holder bound before by setArticle shows it
        // again.
        holder.setShow(R.id.ada_buy_item_opus_play, true);

        // An author type of 2 shows the store placeholder, and any other value shows the user
        // icon.
        holder.setImageCircle(R.id.ada_buy_item_opus_user_icon, goodsRes.getAuthorImg(), goodsRes.getAuthorType().equals(2) ? R.mipmap.img_store_default : R.mipmap.img_opus_user_icon);
    }

    /**
     * Single-item video binding with a plain image. The tap asks the listener first and opens the
     * video detail with this item only when the listener is absent or returns false.
     */
    public void setVideo(ProductItemRes goodsRes, int position, RecyclerBaseHolder holder) {
        holder.setImage(R.id.ada_buy_item_opus_img, goodsRes.getCoveimgUrl(), R.mipmap.img_product_default);
        holder.setText(R.id.ada_buy_item_opus_title, goodsRes.getTitle());
        holder.setText(R.id.ada_buy_item_opus_user_name, goodsRes.getAuthor());
        holder.setText(R.id.ada_buy_item_opus_like_count, NumberUtil.formatNum(goodsRes.getLikeNum()));
        holder.getView(R.id.ada_buy_item_opus_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thanks to short-circuiting, toDetail is only called when a listener is set, and
                // a true result consumes the tap.
                if (onBuyItemShowManagerListener == null || !onBuyItemShowManagerListener.toDetail(goodsRes)) {
                    BuyOpusVideoDetailActivity.open(activity, activity.getSwipeBackHelper(), goodsRes);
                }
            }
        });
        holder.setShow(R.id.ada_buy_item_opus_play, true);

        holder.setImageCircle(R.id.ada_buy_item_opus_user_icon, goodsRes.getAuthorImg(), goodsRes.getAuthorType().equals(2) ? R.mipmap.img_store_default : R.mipmap.img_opus_user_icon);
    }

    /**
     * Article rows reuse the opus layout ids of video rows. The fallback tap opens the article
     * detail by getOpusId instead of passing the whole item.
     */
    public void setArticle(ProductItemRes goodsRes, int position, RecyclerBaseHolder holder) {
        holder.setImage(R.id.ada_buy_item_opus_img, goodsRes.getCoveimgUrl(), R.mipmap.img_product_default);
        holder.setText(R.id.ada_buy_item_opus_title, goodsRes.getTitle());
        holder.setText(R.id.ada_buy_item_opus_user_name, goodsRes.getAuthor());
        holder.setText(R.id.ada_buy_item_opus_like_count, NumberUtil.formatNum(goodsRes.getLikeNum()));
        holder.getView(R.id.ada_buy_item_opus_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuyItemShowManagerListener == null || !onBuyItemShowManagerListener.toDetail(goodsRes)) {
                    BuyOpusArticleDetailActivity.open(activity, activity.getSwipeBackHelper(), goodsRes.getOpusId());
                }
            }
        });
        // Hidden on every bind, so a holder bound before as a video does not keep its play badge.
        holder.setShow(R.id.ada_buy_item_opus_play, false);

        holder.setImageCircle(R.id.ada_buy_item_opus_user_icon, goodsRes.getAuthorImg(), goodsRes.getAuthorType().equals(2) ? R.mipmap.img_store_default : R.mipmap.img_opus_user_icon);
    }

    /**
     * size picks the store poster. 3 uses getMerchantPostersSpec with the detail placeholder, 4
     * uses getMerchantPosters with the product placeholder, and any other value leaves the image
     * view as it was.
     */
    public void setStore(BuySearchResultRes res, int position, RecyclerBaseHolder holder, int size) {
        holder.setImageFillet(R.id.ada_buy_follow_store_icon, res.getMerchantLogo(), R.mipmap.img_store_default, 3);
        holder.setText(R.id.ada_buy_follow_store_name, res.getStoreName());
        holder.setText(R.id.ada_buy_follow_store_fan_count, NumberUtil.formatNum(res.getFocuson()));
        // The integrity score gets a percent sign appended, so 98 shows as "98%".
        holder.setText(R.id.ada_buy_follow_store_favorable_rate, res.getStoreIntegrityScore() + "%");

        switch (size) {
            case 3:
                holder.setImage(R.id.ada_buy_follow_store_img, res.getMerchantPostersSpec(), R.mipmap.img_detail_default);
                break;
            case 4:
                holder.setImage(R.id.ada_buy_follow_store_img, res.getMerchantPosters(), R.mipmap.img_product_default);
                break;
        }

        // Store taps never ask the listener; they always open the store detail by pid.
        holder.getView(R.id.ada_buy_item_store_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyStoreDetailActivity.open(activity, res.getPid());
            }
        });
    }

    @Override
    public void toDetail(ProductItemBean bean) {
        if (onBuyItemShowManagerListener == null || !onBuyItemShowManagerListener.toDetail(bean.getProductItemRes())) {
            if (bean.getProductInfoRes() != null) {
                BuyProductDetailActivity.open(activity, bean.getProductInfoRes());
            } else {
                BuyProductDetailActivity.open(activity, bean.getProductItemRes());
            }
        }
    }

    @Override
    public void toStore(ProductItemBean bean) {
        BuyStoreDetailActivity.open(activity, bean.getStoreId());
    }

    @Override
    public void toCart(ProductItemBean bean) {
        if (bean.getProductInfoRes() != null) {
            buyShoppingManager.addCart(bean.getProductInfoRes());
        } else {
            buyShoppingManager.addCart(bean.getProductItemRes());
        }
    }

    public void setOnBuyItemShowManagerListener(OnBuyItemShowManagerListener onBuyItemShowManagerListener) {
        this.onBuyItemShowManagerListener = onBuyItemShowManagerListener;
    }

    public interface OnBuyItemShowManagerListener {

        /**
         * Return true to handle navigation yourself and suppress the default detail screen.
         */
        boolean toDetail(ProductItemRes res);
    }
}
