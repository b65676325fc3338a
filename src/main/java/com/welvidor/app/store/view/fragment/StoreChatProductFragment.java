/*
 * Lists the store's products for picking inside a chat, built on the shared chat product fragment.
 * The paging manager asks for a page through getData, which reaches requestPro. That method calls
 * the store HTTP manager with the search key and hands the result or the failure back to the
 * page-load manager. The adapter draws each row with the shared product layout, hides the sale
 * view and opens product detail on tap. Its cart and store actions have empty bodies.
 */
package com.welvidor.app.store.view.fragment;

import android.content.Context;

import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusProductAddRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.fragment.ChatProductFragment;
import com.welvidor.app.store.manager.StoreHttpManager;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;

public class StoreChatProductFragment extends ChatProductFragment implements SearchView.OnSearchViewListener, PageManager.OnPagingAssemblyListener {

    /**
     * Assigned only when getHttpManager runs; requestPro needs that to have happened before the
     * first page is requested.
     */
    private StoreHttpManager storeHttpManager;

    @Override
    protected ChatProductAdapter getChatProductAdapter() {
        return new StoreChatProductAdapter(getActivity());
    }

    @Override
    protected HttpManager getHttpManager() {
        return storeHttpManager = new StoreHttpManager();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    protected void requestData(int pageNum) {
        requestPro(pageNum);
    }

    private void requestPro(int pageNum) {
        // The key field is read when each request is made, so every page uses whatever search text
        // is set at that moment.
        storeHttpManager.getProductList(pageNum, true, key, new BaseCallback<OpusProductAddRes>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(OpusProductAddRes data) {
                // The page's items and the total count are handed over together in one call.
                pageLoadManager.updateData(data.getContent(), data.getTotalCount());
            }
        });
    }

    private class StoreChatProductAdapter extends ChatProductAdapter<ProductInfoRes> {

        public StoreChatProductAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_product_add;
        }

        @Override
        protected void onInitData(ProductInfoRes productInfoRes, int position, RecyclerBaseHolder recyclerBaseHolder) {
            super.onInitData(productInfoRes, position, recyclerBaseHolder);

            productItemManager.setProduct(recyclerBaseHolder, productInfoRes, false);

            recyclerBaseHolder.setShow(R.id.ada_opus_product_add_sale, false);
        }

        @Override
        protected int getSelectId() {
            return R.id.ada_opus_product_add_icon;
        }

        @Override
        public void toCart(ProductItemBean productInfoRes) {

        }

        @Override
        public void toStore(ProductItemBean productInfoRes) {

        }

        @Override
        public void toDetail(ProductItemBean productInfoRes) {
            // Detail opens with the activity's swipe-back helper and the ProductInfoRes wrapped in
            // the bean.
            StoreProductDetailActivity.open(context, activity.getSwipeBackHelper(), productInfoRes.getProductInfoRes());
        }

        @Override
        protected ProductInfoRes getProductInfoRes(ProductInfoRes productInfoRes) {
            // Row data is already a ProductInfoRes, so it is returned unchanged.
            return productInfoRes;
        }
    }
}
