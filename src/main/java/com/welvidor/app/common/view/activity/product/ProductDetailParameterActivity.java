/*
 * Lists product parameters as name/value rows. open puts the list into the Intent and initData
 * reads it back. initEvent hands it to a private RecyclerCommonAdapter on a vertical RecyclerView.
 */
package com.welvidor.app.common.view.activity.product;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.product.ProductParameterRes;

import java.io.Serializable;
import java.util.List;

public class ProductDetailParameterActivity extends BaseActivity {

    /**
     * Intent extra key shared by open and initData.
     */
    private static final String TAG = "BuyProductDetailParameterActivity";

    private RecyclerView mainRV;

    private ProductDetailParameterAdapter adapter;
    private List<ProductParameterRes> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail_parameter;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("商品参数");

        mainRV = findViewById(R.id.act_buy_product_detail_parameter_main);
    }

    @Override
    protected void initData() {
        adapter = new ProductDetailParameterAdapter(this);
        dataList = (List<ProductParameterRes>) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        adapter.setDataList(dataList);
        mainRV.setAdapter(adapter);
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable list type or the cast
     * fails.
     */
    public static void open(Context vContext, List<ProductParameterRes> vList) {
        Intent intent = new Intent(vContext, ProductDetailParameterActivity.class);
        intent.putExtra(TAG, (Serializable) vList);
        vContext.startActivity(intent);
    }

    private class ProductDetailParameterAdapter extends RecyclerCommonAdapter<ProductParameterRes> {

        public ProductDetailParameterAdapter(Context vContext) {
            super(vContext);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_product_detail_parameter;
        }

        /**
         * Binds one row: the parameter's title becomes the name text and its price field becomes
         * the value text.
         */
        @Override
        protected void onInitData(ProductParameterRes vS, int vPosition, RecyclerBaseHolder vViewHolder) {
            vViewHolder.setText(R.id.ada_buy_product_detail_parameter_name, vS.getTitle());
            vViewHolder.setText(R.id.ada_buy_product_detail_parameter_value, vS.getPrice());
        }
    }
}
