/*
 * Adds products to the cart. Three overloads copy a product list item, product info or product
 * detail into a BuyCartRes, and all of them go through addCart(BuyCartRes). That method waits for
 * login, then posts the cart body as JSON. Requests are tagged with this manager so that cancel()
 * drops any that are pending. A registered listener hears of each success, while a failure only
 * shows a toast.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyCartRes;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

public class BuyShoppingManager {
    private OnBuyShoppingAddManager onBuyShoppingAddManager;
    /**
     * Used both for the login check and for the dialog callback of the request.
     */
    public Context context;

    public BuyShoppingManager(Context context) {
        this.context = context;
    }

    public void addCart(final BuyCartRes buyCartRes) {
        // The request is sent only from the login success callback. Without a count, one is added.
        Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                if (ObjectUtil.isNull(buyCartRes.getQuantity())) buyCartRes.setQuantity(1);
                // The tag is this instance, which is what cancel() matches on.
                OkGo.<Object>post(Url.buyCartAdd())
                        .tag(BuyShoppingManager.this)
                        .upJson(buyCartRes.getBody())
                        .execute(new DialogCallback<Object>(context) {
                            @Override
                            protected void onFail(String message) {
                                ToastUtil.show(message);
                            }

                            @Override
                            protected void onSuccess(Object data) {
                                if (onBuyShoppingAddManager != null)
                                    onBuyShoppingAddManager.onAddCartSuccess();
                            }
                        });
            }
        });
    }

    public void addCart(ProductItemRes productItemRes) {
        BuyCartRes buyCartRes = new BuyCartRes();
        buyCartRes.setItemSource(productItemRes.getItemSource());
        buyCartRes.setSourceUserId(productItemRes.getAuthorId());
        buyCartRes.setProductId(productItemRes.getProductsId());
        // Opus type 3 puts the pid into the promotion id and leaves the opus id null; any other
        // type does the reverse. For example, type 3 with pid "p" gives promotionId "p" and opusId
        // null. getOpusType() must not be null.
        buyCartRes.setPromotionId(productItemRes.getOpusType().equals(3) ? productItemRes.getPid() : null);
        buyCartRes.setOpusId(!productItemRes.getOpusType().equals(3) ? productItemRes.getPid() : null);

        addCart(buyCartRes);
    }

    public void addCart(ProductInfoRes productInfoRes) {
        BuyCartRes buyCartRes = new BuyCartRes();
        buyCartRes.setItemSource(productInfoRes.getItemSource());
        buyCartRes.setSourceUserId(productInfoRes.getSourceUserId());
        // Here the product id comes from getPid, whereas the list-item overload takes it from
        // getProductsId.
        buyCartRes.setProductId(productInfoRes.getPid());
        buyCartRes.setPromotionId(productInfoRes.getPromotionId());
        buyCartRes.setOpusId(productInfoRes.getOpusId());

        addCart(buyCartRes);
    }

    public void addCart(ProductDetailBean productDetailBean, String skuId, String delayId, Integer quantity) {
        BuyCartRes buyCartRes = new BuyCartRes();
        buyCartRes.setItemSource(productDetailBean.getItemSource());
        buyCartRes.setSourceUserId(productDetailBean.getSourceUserId());
        buyCartRes.setProductId(productDetailBean.getPid());
        buyCartRes.setPromotionId(productDetailBean.getPromotionId());
        buyCartRes.setOpusId(productDetailBean.getOpusId());
        // A null quantity is left unset, so addCart applies its default; empty or null sku and
        // delay-insurance ids are also left unset.
        if (!ObjectUtil.isNull(quantity)) buyCartRes.setQuantity(quantity);
        if (!TextUtils.isEmpty(skuId)) buyCartRes.setSkuId(skuId);
        if (!TextUtils.isEmpty(delayId)) buyCartRes.setDelayInsuranceServiceId(delayId);

        addCart(buyCartRes);
    }

    public void cancel() {
        // This drops only requests already sent, that is, those started after a login callback
        // succeeded.
        OkGo.getInstance().cancelTag(this);
    }

    public interface OnBuyShoppingAddManager {
        void onAddCartSuccess();
    }

    public void setOnBuyShoppingAddManager(OnBuyShoppingAddManager onBuyShoppingAddManager) {
        this.onBuyShoppingAddManager = onBuyShoppingAddManager;
    }
}
