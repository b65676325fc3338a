/*
 * Lists products that can be attached to a sale opus, in one of two modes set by the
 * "BaseFragment" argument. The value "0" shows a search bar and pages through the commission
 * product list by keyword. Any other value pages through the collected products. The inherited
 * paging manager calls getData with a page number, and getData picks the request by mode. Each
 * callback either hands the page content and total count back to that manager or reports failure.
 * setType must supply the argument before initData reads it.
 */
package com.welvidor.app.sale.view.fragment;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.fragment.OpusProductAddFragment;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.manager.SaleHttpManager;

/**
 * 功能：推广作品，添加推广商品
 */
public class SaleOpusProductAddFragment extends OpusProductAddFragment implements SearchView.OnSearchViewListener {

    private SaleHttpManager saleHttpManager;

    /**
     * 商品搜索界面还是商品收藏界面，0：商品搜索界面
     */
    private String type;

    @Override
    protected void initData() {
        super.initData();
        // Reads the mode written by setType. With no arguments set, getArguments() returns null
        // and this line throws, so the fragment has to be created through setType.
        type = getArguments().getString("BaseFragment");
        if (type.equals("0")) {
            // Only search mode builds the search bar, and it registers this fragment so that
            // onSearchConfirm receives the entered keyword.
            SearchView searchView = new SearchView(this, R.layout.view_search_chat);
            searchView.setHint("商品名称").setOnSearchViewListener(this);
        }
    }

    /**
     * 按关键字重新加载列表
     *
     * @param key 搜索关键字
     */
    @Override
    public void onSearchConfirm(String key) {
        // Stores the keyword in the inherited field that requestData sends as "keywords", then
        // restarts the paging manager so the list reloads with it.
        this.key = key;
        pageLoadManager.start();
    }

    /**
     * 获取数据
     *
     * @param page 当前页码
     */
    @Override
    public void getData(final int page) {
        if (type.equals("0")) {
            requestData(page);
            pageLoadManager.getLoadView().setEmptyHint("暂时没有找到商品哟！");
        } else {
            requestCollect(page);
            pageLoadManager.getLoadView().setEmptyHint("您还没有收藏商品哟");
        }
    }

    /**
     * Fetches one page of 25 from the commission list, filtered by the current keyword. Tagging
     * the request with this fragment lets OkGo cancel it by tag.
     */
    private void requestData(final int page) {
        ((GetRequest) OkGo.get(Url.saleCommissionList()))
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .params("keywords", key)
                .execute(new BaseCallback<PageRes<ProductInfoRes>>() {

                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<ProductInfoRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                    }

                });
    }

    private void requestCollect(final int page) {
        // saleHttpManager is assigned only in getHttpManager, so getHttpManager must have run
        // before this call or the field is still null.
        saleHttpManager.getCollectList(page, false, new BaseCallback<PageRes<ProductInfoRes>>() {

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> res) {
                pageLoadManager.updateData(res.getContent(), res.getTotalCount());
            }

        });
    }

    /**
     * Returns this so creation can be chained. It replaces any earlier arguments with a new bundle
     * that holds only the mode.
     */
    public SaleOpusProductAddFragment setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("BaseFragment", type);
        setArguments(bundle);
        return this;
    }

    @Override
    protected HttpManager getHttpManager() {
        // Creates a new manager on each call and keeps it in saleHttpManager for use by
        // requestCollect.
        return saleHttpManager = new SaleHttpManager();
    }

}
