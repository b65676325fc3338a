/*
 * Lists the products attached to an opus, rendering each row through a shared ProductItemManager
 * and letting the user remove rows. A detail tap reported by the manager is forwarded to
 * OnOpusProductAdapterListener.onDetail. Each delete tap removes its row, calls onDelete and
 * refreshes the list. getData turns the remaining products into OpusProductRes entries that carry
 * only the product id.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.view.View;

import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusProductRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;

import java.util.ArrayList;
import java.util.List;

public class OpusProductAdapter extends RecyclerCommonAdapter<ProductInfoRes> {

    private ProductItemManager productItemManager;
    private OnOpusProductAdapterListener onOpusProductAdapterListener;

    public OpusProductAdapter(Context context) {
        super(context);
        productItemManager = new ProductItemManager(context);
        // Only toDetail is acted on; cart and store taps from the item manager are ignored.
        // toDetail calls the listener directly, so setOnOpusProductAdapterListener has to run
        // before any detail tap.
        productItemManager.setOnProductItemManagerListener(new ProductItemManager.OnProductItemManagerListener() {
            @Override
            public void toDetail(ProductItemBean productItemBean) {
                onOpusProductAdapterListener.onDetail(productItemBean.getProductInfoRes());
            }

            @Override
            public void toCart(ProductItemBean productItemBean) {

            }

            @Override
            public void toStore(ProductItemBean productItemBean) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_opus_product;
    }

    @Override
    protected void onInitData(ProductInfoRes product, final int pos, RecyclerBaseHolder holder) {
        // The store name is cleared on the bean in the list itself before the manager renders it,
        // so the change stays on that product for any later use.
        product.setStoreName(null);

        productItemManager.setProduct(holder, product, false);

        holder.getView(R.id.ada_opus_product_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; the full refresh rebinds every
                // row, so the captured positions stay current.
                getDataList().remove(pos);
                if (onOpusProductAdapterListener != null) {
                    onOpusProductAdapterListener.onDelete();
                }
                notifyDataSetChanged();
            }
        });
    }

    public List<OpusProductRes> getData() {
        List<OpusProductRes> list = new ArrayList<>();
        // Builds one entry per product in list order, copying only the product id from getPid; the
        // result is empty when no products remain.
        for (ProductInfoRes res : getDataList()) {
            OpusProductRes opusRes = new OpusProductRes();
            opusRes.setProductId(res.getPid());
            list.add(opusRes);
        }
        return list;
    }

    public void setOnOpusProductAdapterListener(OnOpusProductAdapterListener onOpusProductAdapterListener) {
        this.onOpusProductAdapterListener = onOpusProductAdapterListener;
    }

    public interface OnOpusProductAdapterListener {
        void onDelete();

        void onDetail(ProductInfoRes res);
    }
}
