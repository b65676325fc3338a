/*
 * Shows a product detail page for the sale side, reusing the shared product detail screen and
 * switching its bottom bar from buying to collecting. initView looks up the extra views and
 * initData creates the request manager. initEvent then hides the buy and spec controls and
 * relabels the cart view, so tapping it runs onAddCart, which sends a collect request instead of
 * adding to a cart. Three static open overloads build a ProductDetailBean from different sources
 * and start the screen. The request manager is cancelled when the screen is destroyed.
 */
package com.welvidor.app.sale.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.product.ProductDetailActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.manager.SaleHttpManager;
import com.welvidor.app.sale.view.activity.store.SaleStoreDetailActivity;

public class SaleProductDetailActivity extends ProductDetailActivity {

    @Override
    public void onStoreClick() {
        // res is the product data held by the parent screen; its store id picks the store page to
        // open.
        SaleStoreDetailActivity.open(this, res.getStoreId());
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onUpdateSpec(ProductDetailShowBean bean, String key) {
    }

    @Override
    public void onUpdateExte(ProductDetailShowBean bean, String key) {
    }

    private TextView collectTV;
    private View specV;

    private SaleHttpManager saleHttpManager;

    @Override
    protected void initView() {
        super.initView();

        // The cart view is kept but reused as the collect button; see initEvent and onAddCart.
        collectTV = findViewById(R.id.act_product_detail_cart);
        specV = findViewById(R.id.act_product_detail_buy_menu_spec);
    }

    @Override
    protected void initData() {
        super.initData();
        saleHttpManager = new SaleHttpManager();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // This runs after the parent's setup, so these visibility and text changes replace
        // whatever the parent applied: the buy button and spec selector are hidden, and the cart
        // view shows the collect label.
        adapter.setSale(true);
        adapter.setShare(false);
        buyMenuV.setVisibility(View.VISIBLE);
        collectTV.setVisibility(View.VISIBLE);
        buyTV.setVisibility(View.GONE);
        specV.setVisibility(View.GONE);
        collectTV.setText("加入收藏");
    }

    @Override
    public void onBannerSelected(int position) {
        // Swipe-back is enabled only while the first banner page is shown, so a horizontal swipe
        // on later pages moves the banner instead of closing the screen.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

    @Override
    protected void onAddCart() {
        // Collects the product by its pid. DialogCallback is given this activity, and on failure
        // the server's message is shown as a toast.
        saleHttpManager.addCollect(res.getPid(), new DialogCallback<Object>(this) {

            @Override
            protected void onSuccess(Object res) {
                ToastUtil.show("收藏成功");
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public DialogManager getDialogManager() {
        return Sale.getDialogManager(context);
    }

    /**
     * Used where a full ProductInfoRes is at hand. It copies the pid, item source, opus id,
     * promotion id and source user id, then forwards through the caller's swipe-back helper.
     */
    public static void open(BaseActivity activity, ProductInfoRes info) {
        Intent intent = new Intent(activity, SaleProductDetailActivity.class);

        ProductDetailBean bean = new ProductDetailBean();
        bean.setPid(info.getPid());
        bean.setItemSource(info.getItemSource());
        bean.setOpusId(info.getOpusId());
        bean.setPromotionId(info.getPromotionId());
        bean.setSourceUserId(info.getSourceUserId());

        intent.putExtra("ProductDetailActivity", bean);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * For ProductItemRes the fields map differently: the product id comes from getProductsId,
     * getPid fills the promotion id and getAuthorId fills the source user id. Starting from a
     * plain Context needs no swipe-back helper.
     */
    public static void open(Context context, ProductItemRes res) {
        Intent intent = new Intent(context, SaleProductDetailActivity.class);

        ProductDetailBean bean = new ProductDetailBean();
        bean.setPid(res.getProductsId());
        bean.setItemSource(res.getItemSource());
        bean.setOpusId(res.getOpusId());
        bean.setPromotionId(res.getPid());
        bean.setSourceUserId(res.getAuthorId());

        intent.putExtra("ProductDetailActivity", bean);
        context.startActivity(intent);
    }

    /**
     * Only the product id is known here, so every other bean field stays unset.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, String productId) {
        Intent intent = new Intent(context, SaleProductDetailActivity.class);

        ProductDetailBean bean = new ProductDetailBean();
        bean.setPid(productId);

        intent.putExtra("ProductDetailActivity", bean);
        swipeBackHelper.forward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the manager created in initData, so it must exist by the time the screen is
        // destroyed.
        saleHttpManager.cancel();
    }

}
