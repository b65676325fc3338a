/*
 * Lists products with their commission, paged and searchable by product name. PageLoadManager
 * drives loading: it asks for a page through getData, and requestData fetches that page of the
 * commission list with the current search key. The result or failure goes back into the manager,
 * which holds the adapter. Confirming a search stores the key and calls start() again, as on first
 * load. Each row binds common product fields through ProductItemManager and opens the sale product
 * detail on the manager's detail event.
 */
package com.welvidor.app.sale.view.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

public class SaleProductListActivity extends SaleBaseActivity implements PageLoadManager.OnPageLoadListener, SearchView.OnSearchViewListener {

    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // The search bar's confirm action comes back to onSearchConfirm.
        new SearchView(this, R.layout.view_search_chat).setHint("商品名称").setOnSearchViewListener(this);
        new TitleView(this).setWhiteTheme("商品佣金").addRightBtn(R.mipmap.img_question_mark_red_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sale.getDialogManager(activity).redPackage(2);
            }
        });
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        adapter = new SaleProductListAdapter(this);
    }

    @Override
    protected void initEvent() {
        // The manager and adapter both come from initData, so this must run after it.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    private PageLoadManager pageLoadManager;
    private SaleProductListAdapter adapter;

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * The first argument is false on every request. key is null until a search is confirmed, and
     * after that it is sent with every page, including later pages of the same search.
     */
    private void requestData(int index) {
        saleHttpManager.getCommissionList(false, key, index, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onSuccess(PageRes<ProductInfoRes> res) {
                pageLoadManager.updateData(res.getContent(), res.getTotalCount());
            }

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }
        });
    }

    @Override
    public void onSearchConfirm(String key) {
        // The key is stored before restarting, so the first page of the new load already uses it.
        this.key = key;
        pageLoadManager.start();
    }

    /**
     * The row adapter is also the ProductItemManager listener, so the manager's detail, cart and
     * store events come back to the three methods below.
     */
    private class SaleProductListAdapter extends RecyclerCommonAdapter<ProductInfoRes> implements ProductItemManager.OnProductItemManagerListener {

        private ProductItemManager productItemManager;

        public SaleProductListAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_sale_product_list;
        }

        @Override
        protected void onInitData(ProductInfoRes res, int position, RecyclerBaseHolder holder) {
            // Shared product fields are bound first. The score and commission are then shown as
            // ratios in their own text views, and the sales count is formatted by
            // NumberUtil.formatMax.
            productItemManager.setProductSale(holder,res);
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_well), res.getTotalScore());
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_commission), res.getOpusCommission());
            holder.setText(R.id.ada_sale_product_list_number, NumberUtil.formatMax(res.getSales()));
        }

        @Override
        public void toDetail(ProductItemBean bean) {
            // This uses the overload that takes the activity as a BaseActivity, so the detail
            // screen opens through this activity's swipe-back helper.
            SaleProductDetailActivity.open(SaleProductListActivity.this, bean.getProductInfoRes());
        }

        @Override
        public void toCart(ProductItemBean bean) {

        }

        @Override
        public void toStore(ProductItemBean bean) {

        }
    }

}
