/*
 * Shows a paged, searchable list of products that carry a share red-packet amount, with taps
 * leading to product detail, store detail or the cart. PageLoadManager drives the paging: it calls
 * back getData with a page index, and requestData asks buyHttpManager.buyRedPackageProduct for
 * that page. A success hands the page content and total count back to the manager, and a failure
 * reports fail. Confirming a search stores the keyword and restarts loading from the manager. The
 * inner adapter binds each ProductInfoRes row through ProductItemManager and routes that manager's
 * tap callbacks to navigation or an add-to-cart call.
 */
package com.welvidor.app.buy.view.activity.territory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.manager.ViewLoadManager;

public class BuyTerritoryProductActivity extends BuyBaseActivity implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {

    /**
     * initEvent dereferences both this field and adapter, so initData must assign them before
     * initEvent runs.
     */
    private PageLoadManager pageLoadManager;
    private BuyTerritoryProductAdapter adapter;
    /**
     * Null until the first search is confirmed; it is sent with every page request, so later pages
     * keep the same filter.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // The activity is the search listener, so a confirmed search arrives in onSearchConfirm.
        new SearchView(this, R.layout.view_search_chat).setHint("商品名称").setOnSearchViewListener(this);
        new TitleView(this).setWhiteTheme("分享红包").addRightBtn(R.mipmap.img_question_mark_blue_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Buy.getDialogManager(activity).redPackage(1);
            }
        });
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        adapter = new BuyTerritoryProductAdapter(this);
    }

    @Override
    protected void initEvent() {
        // The adapter and this activity as page listener are bound before start, which begins
        // loading pages through getData.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void onSearchConfirm(String key) {
        // The keyword is stored before restarting so the request issued by start already uses it.
        this.key = key;
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageIndex) {
        requestData(pageIndex);
    }

    private void requestData(final int pageIndex) {
        // The response body and total count go straight to the manager, which owns the list state;
        // any failure only notifies it via fail.
        buyHttpManager.buyRedPackageProduct(pageIndex, false, key, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String message) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> data) {
                pageLoadManager.updateData(data.getContent(), data.getTotalCount());
            }
        });
    }

    /**
     * Inner class, so it uses the activity's context for navigation and acts as
     * ProductItemManager's listener for row taps.
     */
    private class BuyTerritoryProductAdapter extends RecyclerCommonAdapter<ProductInfoRes> implements ProductItemManager.OnProductItemManagerListener {

        private ProductItemManager productItemManager;
        private BuyShoppingManager shoppingManager;

        public BuyTerritoryProductAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            shoppingManager = new BuyShoppingManager(context);
            productItemManager.setOnProductItemManagerListener(this);
            // The only feedback for a successful add-to-cart is a toast.
            shoppingManager.setOnBuyShoppingAddManager(new BuyShoppingManager.OnBuyShoppingAddManager() {
                @Override
                public void onAddCartSuccess() {
                    ToastUtil.show("添加成功");
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_product_add;
        }

        @Override
        protected void onInitData(ProductInfoRes data, int position, RecyclerBaseHolder holder) {
            // The returned bean supplies the share money shown below, and its product and store id
            // feed the tap handlers.
            ProductItemBean productItemBean = productItemManager.setProduct(holder, data, true, false);
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_well), data.getTotalScore());
            holder.setText(R.id.ada_sale_product_list_title, "分享红包：");
            // Amounts above zero get the unit suffix, e.g. "2.5" shows "2.5元" while "0" or "-1"
            // shows "-"; a null or non-numeric value makes parseDouble throw, and the catch shows
            // "-" as well.
            try {
                holder.setText(R.id.ada_sale_product_list_commission, Double.parseDouble(productItemBean.getShareRedpackageMoney()) <= 0 ? "-" : productItemBean.getShareRedpackageMoney() + "元");
            } catch (Exception e) {
                holder.setText(R.id.ada_sale_product_list_commission, "-");
            }
            // Sales counts are passed through NumberUtil.formatMax rather than printed raw.
            holder.setText(R.id.ada_sale_product_list_number, NumberUtil.formatMax(data.getSales()));
            // The shared row layout's add icon is hidden for this list.
            holder.setShow(R.id.ada_opus_product_add_icon, false);
        }

        @Override
        public void toDetail(ProductItemBean bean) {
            BuyProductDetailActivity.open(context, bean.getProductInfoRes());
        }

        @Override
        public void toStore(ProductItemBean bean) {
            BuyStoreDetailActivity.open(context, bean.getStoreId());
        }

        @Override
        public void toCart(ProductItemBean bean) {
            shoppingManager.addCart(bean.getProductInfoRes());
        }
    }
}
