/*
 * Lists products for the chat product picker; the kind of list depends on a type string that
 * setType stores in the fragment arguments. getHttpManager creates the BuyHttpManager that both
 * requests use. getData sends type "0" to the red-package product query and every other type to
 * the my-product query, passing the type along, and both write each page into pageLoadManager. The
 * inner adapter sets the account's pid as the share person on each product, shows its rating,
 * share red-package money and sales, and opens the product detail on tap.
 */
package com.welvidor.app.buy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.fragment.ChatProductFragment;

public class BuyChatProductFragment extends ChatProductFragment {

    /**
     * Also serves as the argument key under which setType stores the type.
     */
    private static final String TAG = "BuyChatProductFragment";

    /**
     * Read from the arguments in initView. If setType was never called it is null, and both the
     * switch in initEvent and the equals call in getData throw on it.
     */
    private String type;

    private BuyHttpManager buyHttpManager;

    @Override
    protected void initView() {
        super.initView();
        // getArguments() is null unless setType, or another setArguments call, ran before the
        // views were built.
        type = getArguments().getString(TAG);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only changes the empty-list hint; any type other than "0", "1" or "2" keeps the
        // inherited hint.
        switch (type) {
            case "0":
                pageLoadManager.getLoadView().setEmptyHint("暂时没有找到商品哟！");
                break;
            case "1":
                pageLoadManager.getLoadView().setEmptyHint("您的购物车是空的哟！");
                break;
            case "2":
                pageLoadManager.getLoadView().setEmptyHint("您还没有购买过商品或您购买过的商品已下架！");
                break;
            default:
                break;
        }
    }

    @Override
    protected ChatProductAdapter getChatProductAdapter() {
        return new BuyChatProductAdapter(getActivity());
    }

    private void requestData(int page) {
        // Sends the type and the inherited search key. On success the page content and the total
        // count go to pageLoadManager; on failure it is told to fail.
        buyHttpManager.buyMyProduct(page, true, type, key, new BaseCallback<PageRes<ProductInfoRes>>() {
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

    private void requestPro(int page) {
        // Follows the same paging flow as requestData but sends no type.
        buyHttpManager.buyRedPackageProduct(page, true, key, new BaseCallback<PageRes<ProductInfoRes>>() {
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

    /**
     * Replaces any existing arguments with a new Bundle that holds only the type, and returns this
     * so the call can be chained after construction.
     */
    public BuyChatProductFragment setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, type);
        setArguments(bundle);
        return this;
    }

    @Override
    public void getData(int page) {
        // "0" selects the red-package list; "1", "2" and any other value go to requestData.
        if (type.equals("0")) {
            requestPro(page);
        } else {
            requestData(page);
        }
    }

    @Override
    protected HttpManager getHttpManager() {
        // The assignment inside the return also keeps the manager in buyHttpManager, which stays
        // null until this runs and which both request methods use.
        return buyHttpManager = new BuyHttpManager();
    }

    /**
     * Items are typed as Object because getProductInfoRes accepts either a ProductInfoRes or a
     * ProductItemRes.
     */
    private class BuyChatProductAdapter extends ChatProductAdapter<Object> {

        public BuyChatProductAdapter(Context context) {
            super(context);
        }

        @Override
        protected ProductInfoRes getProductInfoRes(Object obj) {
            ProductInfoRes res;
            // Any object that is not a ProductInfoRes is cast to ProductItemRes, so other types
            // fail with ClassCastException.
            if (obj instanceof ProductInfoRes) {
                res = (ProductInfoRes) obj;
            } else {
                res = ((ProductItemRes) obj).getProductInfoRes();
            }
            // This changes the response object itself, so the share person stays set on it after
            // the call returns.
            res.setSharePeople(Buy.getAccount().getPid());
            return res;
        }

        @Override
        protected int getSelectId() {
            return R.id.ada_opus_product_add_icon;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_product_add;
        }

        @Override
        public void toStore(ProductItemBean item) {

        }

        @Override
        public void toCart(ProductItemBean item) {

        }

        @Override
        public void toDetail(ProductItemBean item) {
            // Opens the detail from the ProductInfoRes when the bean has one, and from the
            // ProductItemRes otherwise.
            if (item.getProductInfoRes() != null) {
                BuyProductDetailActivity.open(context, item.getProductInfoRes());
            } else {
                BuyProductDetailActivity.open(context, item.getProductItemRes());
            }
        }

        @Override
        protected void onInitData(Object obj, int index, RecyclerBaseHolder holder) {
            super.onInitData(obj, index, holder);
            ProductItemBean productItemBean = null;
            if (obj instanceof ProductInfoRes) {
                productItemBean = productItemManager.setProduct(holder, (ProductInfoRes) obj, true, false);
            }
            ProductInfoRes productInfoRes = (ProductInfoRes) obj;
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_sale_product_list_well), productInfoRes.getTotalScore());

            // 佣金
            holder.setText(com.welvidor.app.common.R.id.ada_sale_product_list_title, "分享红包：");
            // Shows "-" when the parsed money is zero or less, and also when anything in this step
            // throws, such as a bad number or a null bean. For example, "3.5" shows "3.5元" and "0"
            // shows "-".
            try {
                holder.setText(com.welvidor.app.common.R.id.ada_sale_product_list_commission, Double.parseDouble(productItemBean.getShareRedpackageMoney()) <= 0.0 ?
                        "-" : productItemBean.getShareRedpackageMoney() + "元");
            } catch (Exception e) {
                holder.setText(com.welvidor.app.common.R.id.ada_sale_product_list_commission, "-");
            }

            // 销量
            holder.setText(R.id.ada_sale_product_list_number, NumberUtil.formatMax(productInfoRes.getSales()));
        }
    }
}
