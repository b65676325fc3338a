/*
 * Shows the user's collected products as a paged, refreshable list. PageLoadManager asks for each
 * page through getData. The adapter draws rows with ProductItemManager and routes their clicks
 * back to this activity. Tapping a row's cart slot asks for confirmation and removes the item from
 * the collection, after which loading restarts through pageLoadManager.start().
 */
package com.welvidor.app.sale.view.activity;

import android.content.Context;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

/**
 * Acts as the page-load listener, so PageLoadManager calls getData with the page number it wants.
 */
public class SaleCollectActivity extends SaleBaseActivity implements PageLoadManager.OnPageLoadListener {
    private PageLoadManager pageLoadManager;
    private SaleCollectAdapter adapter;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("我的收藏");
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        adapter = new SaleCollectAdapter(this);
        // The dialog manager comes from Sale so the confirmation dialog uses the sale styling.
        dialogManager = Sale.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        // The adapter and listener must be bound before start(), which triggers the first getData
        // call.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有收藏商品哟");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        // Passes the requested page plus a fixed true flag, and reports the outcome back to the
        // page manager.
        saleHttpManager.getCollectList(page, true, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String msg) {
                // Lets the page manager show its failure state instead of leaving the list
                // loading.
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> result) {
                // The total count lets the page manager decide whether more pages remain.
                pageLoadManager.updateData(result.getContent(), result.getTotalCount());
            }
        });
    }

    private void requestCancel(String id) {
        // DialogCallback is given this activity, so a dialog can be tied to the request while it
        // runs.
        saleHttpManager.cancelCollect(id, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object result) {
                // After a successful removal, start() is called again, the same call that began
                // the first load, so the list is fetched anew.
                pageLoadManager.start();
            }
        });
    }

    /**
     * One ProductItemManager is shared by every row; it binds each row's views and sends clicks to
     * the three callbacks below.
     */
    private class SaleCollectAdapter extends RecyclerCommonAdapter<ProductInfoRes> implements ProductItemManager.OnProductItemManagerListener {
        private ProductItemManager productItemManager;

        public SaleCollectAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_product_item_discount;
        }

        @Override
        protected void onInitData(ProductInfoRes data, int position, RecyclerBaseHolder holder) {
            productItemManager.setProduct(holder, data);
            // Replaces the row's cart icon with a different image, because on this screen that
            // slot removes the item instead of buying it.
            holder.setImageResources(R.id.ada_home_discount_add_cart, R.mipmap.img_buy_more_icon);
        }

        @Override
        public void toDetail(ProductItemBean bean) {
            // Both detail and store clicks open the product detail screen with the same product.
            SaleProductDetailActivity.open(SaleCollectActivity.this, bean.getProductInfoRes());
        }

        @Override
        public void toStore(ProductItemBean bean) {
            SaleProductDetailActivity.open(SaleCollectActivity.this, bean.getProductInfoRes());
        }

        @Override
        public void toCart(ProductItemBean bean) {
            // The cart callback is reused to cancel a collection. The dialog's index argument is
            // ignored, and the product's pid is what gets sent to the server.
            dialogManager.cancel("取消收藏", -1, new CancelDialog.OnCancelDialogListener() {
                @Override
                public void onCancelClick(int index) {
                    requestCancel(bean.getProductInfoRes().getPid());
                }
            });
        }

    }
}
