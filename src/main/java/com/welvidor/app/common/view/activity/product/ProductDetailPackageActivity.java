/*
 * Shows a package contents list as tags. open puts the list into the Intent, and initData turns
 * each ProductParameterRes into "title x price" text. initEvent binds those strings to a
 * TagFlowLayout through an adapter that inflates one TextView per tag.
 */
package com.welvidor.app.common.view.activity.product;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.flowlayout.FlowLayout;
import com.welvidor.app.base.widget.flowlayout.TagAdapter;
import com.welvidor.app.base.widget.flowlayout.TagFlowLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.product.ProductParameterRes;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ProductDetailPackageActivity extends BaseActivity {

    /**
     * Intent extra key shared by open and initData.
     */
    private static final String TAG = "BuyProductDetailPackageActivity";

    private TagFlowLayout mainTFL;

    private String[] mVals;
    private List<ProductParameterRes> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail_package;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("包装清单");

        mainTFL = findViewById(R.id.act_buy_product_detail_package_tag);
    }

    @Override
    protected void initData() {
        // mVals is sized from the list, so the Intent must carry the list.
        dataList = (List<ProductParameterRes>) getIntent().getSerializableExtra(TAG);
        mVals = new String[dataList.size()];

        // Each string goes at the index indexOf returns; a title "Charger" with price "1" gives
        // the tag text "Chargerx1".
        for (ProductParameterRes res : dataList) {
            mVals[dataList.indexOf(res)] = res.getTitle() + "x" + res.getPrice();
        }
    }

    @Override
    protected void initEvent() {
        mainTFL.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String str) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_product_detail_package, mainTFL, false);
                tv.setText(str);
                return tv;
            }
        });

        // The click listener returns true without other action, and the select listener only logs
        // the chosen positions.
        mainTFL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        mainTFL.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Log.e("choose", "choose:" + selectPosSet.toString());
            }
        });
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable list type or the cast
     * fails.
     */
    public static void open(Context vContext, List<ProductParameterRes> vList) {
        Intent intent = new Intent(vContext, ProductDetailPackageActivity.class);
        intent.putExtra(TAG, (Serializable) vList);
        vContext.startActivity(intent);
    }
}
