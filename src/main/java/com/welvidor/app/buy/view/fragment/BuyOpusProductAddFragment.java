/*
 * Adapts the shared product-adding fragment for the buy module and picks the data source from a
 * type string stored in the arguments. Type "0" adds a search bar and lists red-package products
 * filtered by the search key. Any other type lists the user's own products, forwarding the type,
 * and type "2" gets a different empty hint from the rest. getHttpManager is the only place
 * buyHttpManager is assigned, so both request methods depend on it having been called. A search
 * stores the key and restarts loading.
 */
package com.welvidor.app.buy.view.fragment;

import android.os.Bundle;

import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.fragment.OpusProductAddFragment;

public class BuyOpusProductAddFragment extends OpusProductAddFragment implements
        SearchView.OnSearchViewListener {

    private BuyHttpManager buyHttpManager;

    /**
     * Comes from the arguments that setType writes, under the key "BaseFragment".
     */
    private String type;

    @Override
    protected void initData() {
        super.initData();
        // Precondition: setType must have stored a non-null type before initData runs, because
        // equals is called on it right after.
        type = getArguments().getString("BaseFragment");

        if (type.equals("0")) {
            // The search bar exists only in type "0", so onSearchConfirm is reached only in that
            // mode.
            SearchView searchView = new SearchView(this, R.layout.view_search_chat);
            searchView.setHint("商品名称").setOnSearchViewListener(this);
        }

        adapter.setShowExtend(true);
        adapter.setMainShare(true);
    }

    @Override
    public void getData(final int page) {
        // The empty hint is set again on every page request, so it always matches the current
        // type.
        if (type.equals("0")) {
            requestData(page);
            pageLoadManager.getLoadView().setEmptyHint("暂时没有找到商品哟！");
        } else {
            requestMy(page);
            if (type.equals("2")) {
                pageLoadManager.getLoadView().setEmptyHint("您还没有购买过商品或您购买过的商品已下架！");
            } else {
                pageLoadManager.getLoadView().setEmptyHint("您的购物车是空的哟！");
            }
        }
    }

    private void requestMy(final int page) {
        // The type string that chose this branch is forwarded unchanged, together with false and
        // the current key.
        buyHttpManager.buyMyProduct(page, false, type, key, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> data) {
                pageLoadManager.updateData(data.getContent(), data.getTotalCount());
            }
        });
    }

    private void requestData(final int page) {

        buyHttpManager.buyRedPackageProduct(page, false, key, new BaseCallback<PageRes<ProductInfoRes>>() {

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> data) {
                pageLoadManager.updateData(data.getContent(), data.getTotalCount());
            }

        });
    }

    @Override
    protected HttpManager getHttpManager() {
        // Keeps its own reference to the helper it returns, so the requests below can call
        // buy-specific methods on it.
        buyHttpManager = new BuyHttpManager();
        return buyHttpManager;
    }

    @Override
    public void onSearchConfirm(String key) {
        // Overwrites the inherited key that both requests send, then restarts loading so the
        // results use it.
        this.key = key;
        pageLoadManager.start();
    }

    /**
     * Returns this so the fragment can be created and configured in one chain.
     */
    public BuyOpusProductAddFragment setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("BaseFragment", type);
        setArguments(bundle);
        return this;
    }

}
