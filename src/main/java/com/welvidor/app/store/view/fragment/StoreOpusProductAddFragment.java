/*
 * Store-side product search used when adding products to an opus. Confirming a search stores the
 * key and restarts pageLoadManager, which calls getData for each page. requestData then fetches
 * that page through StoreHttpManager and passes the items and total count, or the failure, back to
 * the page loader.
 */
package com.welvidor.app.store.view.fragment;

import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.OpusProductAddRes;
import com.welvidor.app.common.view.fragment.OpusProductAddFragment;
import com.welvidor.app.store.manager.StoreHttpManager;

/**
 * 作品添加商品搜索
 *
 */
public class StoreOpusProductAddFragment extends OpusProductAddFragment
        implements SearchView.OnSearchViewListener {

    private StoreHttpManager storeHttpManager;

    @Override
    protected void initView() {
        new SearchView(this, R.layout.view_search_chat)
                .setHint("商品名称")
                .setOnSearchViewListener(this);
    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        // Restarting the loader re-requests from the first page using the new key.
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page){
        storeHttpManager.getProductList(page, false, key, new BaseCallback<OpusProductAddRes>() {
            @Override
            protected void onSuccess(OpusProductAddRes response) {
                pageLoadManager.updateData(response.getContent(), response.getTotalCount().longValue());
            }

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        adapter.setShowExtend(false);
        // Hides the extend and store parts of each product row for this store view.
        adapter.setShowStore(false);
    }

    @Override
    protected HttpManager getHttpManager() {
        // storeHttpManager is assigned only here, so requestData depends on the parent having
        // already called getHttpManager.
        storeHttpManager = new StoreHttpManager();
        return storeHttpManager;
    }
}
