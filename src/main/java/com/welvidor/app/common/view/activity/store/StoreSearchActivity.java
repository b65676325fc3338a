/*
 * Searches products inside one store and shows them as a paged list. getData, the PageLoadManager
 * listener callback, forwards a page number to requestData, which sends the keyword, page and
 * store id. The callback hands the result back through updateData or fail. A confirmed search
 * stores the new keyword and restarts paging. Subclasses decide whether items show a cart.
 */
package com.welvidor.app.common.view.activity.store;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;

public abstract class StoreSearchActivity extends BaseActivity implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener, ProductItemManager.OnProductItemManagerListener {
    /**
     * Key of the store id extra read in initData.
     */
    public static final String TAG = "StoreSearchActivity";

    private StoreSearchAdapter adapter;
    private String key, storeId;

    protected PageLoadManager pageLoadManager;

    /**
     * Decides, for every bound item, whether the product card shows its cart action.
     */
    protected abstract boolean getShowCart();

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new SearchView(this).setWhiteTheme("商品名称").setOnSearchViewListener(this);
    }

    @Override
    protected void initData() {
        storeId = getIntent().getStringExtra(TAG);

        pageLoadManager = new PageLoadManager(this);
        adapter = new StoreSearchAdapter(this);
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        // This first load runs before any search is confirmed, so key is still null for it.
        pageLoadManager.start();
    }

    /**
     * Keeps the keyword so every later page request reuses it, then restarts paging.
     */
    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        // Requests 25 items per page; the response's items and total count go to PageLoadManager
        // together.
        OkGo.<PageRes<ProductInfoRes>>get(Url.getStoreSearch())
                .params("keywords", key)
                .params("pageSize", 25)
                .params("pageNum", pageNum)
                .params("storeId", storeId)
                .execute(new BaseCallback<PageRes<ProductInfoRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<ProductInfoRes> pageRes) {
                        pageLoadManager.updateData(pageRes.getContent(), pageRes.getTotalCount());
                    }
                });
    }

    private class StoreSearchAdapter extends RecyclerCommonAdapter<ProductInfoRes> {
        private ProductItemManager productItemManager;

        public StoreSearchAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(StoreSearchActivity.this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_product_item_discount;
        }

        /**
         * Clears the store name on the bound data object itself before binding, so the list's item
         * is changed too.
         */
        @Override
        protected void onInitData(ProductInfoRes data, int position, RecyclerBaseHolder holder) {
            data.setStoreName(null);
            productItemManager.setProduct(holder, data, getShowCart());
        }
    }

}
