/*
 * Shows a paged list of products for the type id taken from the intent. PageLoadManager drives the
 * paging by calling getData with a page number, requestData asks commonHttpManager for that page,
 * and the callback reports back through updateData or fail. The inner adapter binds each row with
 * ProductItemManager and turns its detail, store and cart callbacks into navigation or add-to-cart
 * calls.
 */
package com.welvidor.app.buy.view.activity.product;

import android.content.Context;
import android.content.Intent;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

/**
 * 商家分类 商品列表页面
 */
public class BuyProductClassifyActivity extends CommonBaseActivity implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;
    /**
     * Also serves as the intent extra key for the type id.
     */
    private static final String TAG = "BuyProductClassifyActivity";
    private BuyTerritoryProductAdapter adapter;
    private String key;
    private String type;//类型id

    public static void open(BaseActivity activity, String type) {
        Intent intent = new Intent(activity, BuyProductClassifyActivity.class);
        intent.putExtra(TAG, type);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);
        titleView.setWhiteTheme("商品列表");
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, so type can be null here.
        type = getIntent().getStringExtra(TAG);
        pageLoadManager = new PageLoadManager(this);
        adapter = new BuyTerritoryProductAdapter(this);
    }

    @Override
    protected void initEvent() {
        // init must come before start; start then begins loading and requests pages through
        // getData.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void onSearchConfirm(String text) {
        // The text is kept in key and the list reloads through pageLoadManager.start.
        key = text;
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNo) {
        requestData(pageNo);
    }

    private void requestData(int pageNo) {
        // Each page is requested with the same type read in initData.
        commonHttpManager.getClassifyProduct(pageNo, type, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String message) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> data) {
                // Passes the page content together with the total count, so the manager receives
                // both the items and the overall size.
                pageLoadManager.updateData(data.getContent(), data.getTotalCount());
            }
        });
    }

    /**
     * Binds product rows for the list and handles the row actions: open the product detail, open
     * the store, or add to the cart.
     */
    private class BuyTerritoryProductAdapter extends RecyclerCommonAdapter<ProductInfoRes> implements ProductItemManager.OnProductItemManagerListener {

        private ProductItemManager productItemManager;
        private BuyShoppingManager shoppingManager;

        public BuyTerritoryProductAdapter(Context context) {
            super(context);
            // Both managers take the adapter's context; the adapter registers itself as the item
            // listener, so row taps come back to toDetail, toStore and toCart.
            productItemManager = new ProductItemManager(context);
            shoppingManager = new BuyShoppingManager(context);
            productItemManager.setOnProductItemManagerListener(this);
            // Only a successful add is reported here, with a toast.
            shoppingManager.setOnBuyShoppingAddManager(new BuyShoppingManager.OnBuyShoppingAddManager() {
                @Override
                public void onAddCartSuccess() {
                    ToastUtil.show("添加成功");
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_product_item_discount;
        }

        @Override
        protected void onInitData(ProductInfoRes bean, int pos, RecyclerBaseHolder holder) {
            // Fills the row from the product through ProductItemManager using the holder for this
            // position.
            productItemManager.setProduct(holder, bean, true, false);
        }

        @Override
        public void toDetail(ProductItemBean bean) {
            // Opens the detail page with the ProductInfoRes that the item bean carries.
            BuyProductDetailActivity.open(context, bean.getProductInfoRes());
        }

        @Override
        public void toStore(ProductItemBean bean) {
            BuyStoreDetailActivity.open(context, bean.getStoreId());
        }

        @Override
        public void toCart(ProductItemBean bean) {
            // Adds the product behind the tapped row to the cart; success is reported through the
            // listener set in the constructor.
            shoppingManager.addCart(bean.getProductInfoRes());
        }
    }
}
