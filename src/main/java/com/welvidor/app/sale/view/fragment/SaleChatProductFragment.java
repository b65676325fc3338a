/*
 * Pages through products for a sale chat: type "0" fetches the commission list with the search
 * key, and any other type fetches the collected list. Both requests report through
 * pageLoadManager, calling updateData with the page content and total count, or fail. Rows come
 * from a private adapter that fills product, rating, commission and sales, stamps each product
 * with the sale account's pid as guide, and opens the sale detail screen.
 */
package com.welvidor.app.sale.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.fragment.ChatProductFragment;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.manager.SaleHttpManager;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;

public class SaleChatProductFragment extends ChatProductFragment {

    /**
     * Read back from the arguments in initData, so setType must have stored it before then;
     * getData compares it with "0".
     */
    private String type;
    /**
     * Assigned only in getHttpManager, and both request methods use it, so that call must have
     * happened before any page is fetched.
     */
    private SaleHttpManager saleHttpManager;

    @Override
    protected ChatProductAdapter getChatProductAdapter() {
        return new SaleChatProductAdapter(getActivity());
    }

    @Override
    protected void initData() {
        super.initData();

        //获取商品类型
        type = getArguments().getString("BaseFragment");
    }

    @Override
    public void getData(int pageIndex) {
        //不同界面请求不同数据
        if (type.equals("0")) {
            //佣金商品
            requestData(pageIndex);
            // The empty hint is set right after the request is sent, while its reply is still
            // pending.
            pageLoadManager.getLoadView().setEmptyHint("暂时没有找到商品哟！");
        } else {
            //收藏商品
            requestCollect(pageIndex);
            pageLoadManager.getLoadView().setEmptyHint("您还没有收藏商品哟");
        }
    }

    /**
     * 请求商品列表
     */
    private void requestData(int pageIndex) {
        saleHttpManager.getCommissionList(true, key, pageIndex, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String error) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> pageRes) {
                // Hands the page items and the overall total to pageLoadManager.
                pageLoadManager.updateData(pageRes.getContent(), pageRes.getTotalCount());
            }
        });
    }

    /**
     * 请求收藏商品列表
     */
    private void requestCollect(int pageIndex) {
        // Argument order differs from getCommissionList: the page index comes first, then true.
        saleHttpManager.getCollectList(pageIndex, true, new BaseCallback<PageRes<ProductInfoRes>>() {
            @Override
            protected void onFail(String error) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductInfoRes> pageRes) {
                pageLoadManager.updateData(pageRes.getContent(), pageRes.getTotalCount());
            }
        });
    }

    @Override
    protected HttpManager getHttpManager() {
        return saleHttpManager = new SaleHttpManager();
    }

    /**
     * Stores the type under the "BaseFragment" key in a fresh Bundle, replacing any earlier
     * arguments, and returns this for chaining, e.g. new SaleChatProductFragment().setType("0")
     * for the commission list.
     */
    public SaleChatProductFragment setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("BaseFragment", type);
        setArguments(bundle);
        return this;
    }

    private class SaleChatProductAdapter extends ChatProductAdapter<ProductInfoRes> {

        public SaleChatProductAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_product_add;
        }

        @Override
        protected void onInitData(ProductInfoRes data, int position, RecyclerBaseHolder holder) {
            // Base binding runs first, then productItemManager fills the common product views;
            // rating and commission go through ViewLoadManager.setRatio and sales through
            // NumberUtil.formatMax.
            super.onInitData(data, position, holder);
            productItemManager.setProduct(holder, data, false);
            //加载口碑
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_well), data.getTotalScore());
            //加载佣金
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_commission), data.getOpusCommission());
            //加载销量
            holder.setText(R.id.ada_sale_product_list_number, NumberUtil.formatMax(data.getSales()));
        }

        @Override
        protected ProductInfoRes getProductInfoRes(ProductInfoRes productInfoRes) {
            productInfoRes.setGuidePeople(Sale.getAccount().getPid());
            return productInfoRes;
        }

        @Override
        protected int getSelectId() {
            return R.id.ada_opus_product_add_icon;
        }

        @Override
        public void toDetail(ProductItemBean product) {
            SaleProductDetailActivity.open((BaseActivity) getActivity(), product.getProductInfoRes());
        }

        @Override
        public void toCart(ProductItemBean product) {
        }

        @Override
        public void toStore(ProductItemBean product) {
        }
    }
}
