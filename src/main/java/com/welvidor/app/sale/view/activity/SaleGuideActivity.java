/*
 * Lets the sale user view their guide scores and choose the product category they offer guide
 * service for. initEvent loads the guide info, fills the category grid and marks the categories
 * already saved on the server. updateData then shows the scores, and setScore colours the wave
 * gauge by the total score's band. The title's confirm button sends the selected category pids and
 * goes back on success. FloatingWindowManager is checked at start and receives activity results.
 */
package com.welvidor.app.sale.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.WaveProgress;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.product.ProductTypeRes;
import com.welvidor.app.common.manager.FloatingWindowManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.data.res.SaleGuideRes;
import com.welvidor.app.sale.data.res.SaleGuideSelectRes;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleGuideActivity extends SaleBaseActivity {
    private LoadView loadView;
    private WaveProgress waveProgress;
    private SaleGuideRes saleGuideRes;
    private FloatingWindowManager windowManager;

    private ImageView backgroundIV;
    private RecyclerView mainRV;
    private TextView hintTV, professionalTV, serviceTV;
    private SaleGuideAdapter adapter;
    private View emptyV, scoreV;

    //水波的颜色
    private String[] waveDarkColor = {"#FF6149", "#F7B05B", "#56D065"};
    /**
     * Translucent white backgrounds, one per score band, indexed like waveDarkColor: 0 red, 1
     * yellow, 2 green.
     */
    private String[] waveBackgroundColor = {"#80FFFFFF", "#80FFFFFF", "#80FFFFFF"};
    //红、黄、绿区间
    private double[] section = {5D, 8D};
    /**
     * Used only to build the hint2 text; the adapter itself limits the choice to one entry.
     */
    private int maxCount = 1;
    private String hint1, hint2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_guide;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("在线导购").addRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        waveProgress = (WaveProgress) findViewById(R.id.act_sale_guide_score);
        loadView = (LoadView) findViewById(R.id.act_sale_guide_load_view);
        mainRV = (RecyclerView) findViewById(R.id.act_sale_guide_recycler);
        backgroundIV = (ImageView) findViewById(R.id.act_sale_guide_background);
        hintTV = (TextView) findViewById(R.id.act_sale_guide_hint);
        professionalTV = (TextView) findViewById(R.id.act_sale_guide_professional_score);
        serviceTV = (TextView) findViewById(R.id.act_sale_guide_service_score);
        emptyV = findViewById(R.id.act_sale_guide_score_empty);
        scoreV = findViewById(R.id.act_sale_guide_score_root);
    }

    private void confirm() {
        // With nothing selected, the category hint is shown and no request is made.
        if (ListUtil.isNull(adapter.getSelect())) {
            ToastUtil.show(hint1);
            return;
        }
        requestConfirm();
    }

    private void requestConfirm() {
        StringUtil.listToString(adapter.getSelect());
        // Sends the selected category pids; on success the swipe-back helper returns to the
        // previous screen.
        saleHttpManager.setGuideInfo(adapter.getSelect(), new DialogCallback<Object>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object result) {
                mSwipeBackHelper.backward();
            }
        });
    }

    @Override
    protected void initData() {
        // Half transparency keeps the band background image behind the score readable.
        backgroundIV.setAlpha(0.5F);
        adapter = new SaleGuideAdapter(this);
        windowManager = new FloatingWindowManager(this, Sale.getDialogManager(this));
    }

    @Override
    protected void initEvent() {
        // Categories are laid out four per row.
        mainRV.setLayoutManager(new GridLayoutManager(this, 4));
        mainRV.setAdapter(adapter);
        hint1 = "请选择导购服务商品类目";
        hint2 = "最多不超过" + maxCount + "种";
        hintTV.setText(hint1);
        requestData();
        // Runs the floating-window check after the guide request has been sent; its result comes
        // back through onActivityResult.
        windowManager.check();
    }

    private void requestData() {
        // LoadCallback drives loadView, so loading and failure states appear there and only
        // success is handled here.
        saleHttpManager.getGuideInfo(new LoadCallback<SaleGuideRes>(loadView) {
            @Override
            protected void onLoadSuccess(SaleGuideRes result) {
                saleGuideRes = result;
                // The data list must be set before setSelect, because setSelect turns saved
                // categories into positions within the current list.
                adapter.setDataList(result.getProductCategory());
                adapter.setSelect(result.getGuiderCategory());
                updateData();
            }
        });
    }

    private void updateData() {
        // A missing score shows as "--" instead of a number.
        professionalTV.setText(ObjectUtil.isNull(saleGuideRes.getProfessionalScore()) ? "--" : saleGuideRes.getProfessionalScore() + "");
        serviceTV.setText(ObjectUtil.isNull(saleGuideRes.getServiceScore()) ? "--" : saleGuideRes.getServiceScore() + "");
        // Without a total score, the empty placeholder replaces the gauge and setScore is skipped,
        // which avoids unboxing a null total.
        if (ObjectUtil.isNull(saleGuideRes.getTotalScore())) {
            emptyV.setVisibility(View.VISIBLE);
            scoreV.setVisibility(View.INVISIBLE);
            return;
        }
        emptyV.setVisibility(View.INVISIBLE);
        scoreV.setVisibility(View.VISIBLE);
        setScore();
    }

    /**
     * Bands come from section {5, 8}. For example, 8.0 or more picks index 2 (green), 5.0 to 7.99
     * picks index 1 (yellow), and 4.9 picks index 0 (red), setting both the wave colours and the
     * background image.
     */
    private void setScore() {
        float value = saleGuideRes.getTotalScore().floatValue();
        waveProgress.setValue(value);
        if (value >= section[1]) {
            waveProgress.setColor(waveBackgroundColor[2], waveDarkColor[2]);
            backgroundIV.setImageResource(R.mipmap.img_sale_guide_score_green);
        } else if (value >= section[0] && value < section[1]) {
            waveProgress.setColor(waveBackgroundColor[1], waveDarkColor[1]);
            backgroundIV.setImageResource(R.mipmap.img_sale_guide_score_yellow);
        } else if (value < section[0]) {
            waveProgress.setColor(waveBackgroundColor[0], waveDarkColor[0]);
            backgroundIV.setImageResource(R.mipmap.img_sale_guide_score_red);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the floating-window manager can handle the result its own check asked for.
        windowManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Selection is kept by adapter position, so the map stays valid only while the data list keeps
     * its order.
     */
    public class SaleGuideAdapter extends RecyclerCommonAdapter<ProductTypeRes> {
        private Map<Integer, ProductTypeRes> select = new HashMap<>();
        /**
         * Editing is on by default; when it is off, taps are ignored and the selection is left
         * unchanged.
         */
        private boolean isEdit = true;

        public SaleGuideAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_sale_guide;
        }

        @Override
        protected void onInitData(final ProductTypeRes data, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_store_people_power_txt, data.getName());
            holder.getView(R.id.ada_store_people_power_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEdit) {
                        return;
                    }
                    // 单选：选中新项时替换原选择，再次点击取消
                    if (select.get(position) == null) {
                        // Clearing before the put keeps at most one tapped entry. For example,
                        // with position 0 selected, tapping 2 leaves {2}, and tapping 2 again
                        // leaves the map empty.
                        select.clear();
                        select.put(position, data);
                    } else {
                        select.clear();
                    }
                    // The whole list is refreshed so the row that lost its selection is redrawn as
                    // well.
                    notifyDataSetChanged();
                }
            });
            // A row is shown as selected exactly when its position has an entry in the map.
            holder.setSelect(R.id.ada_store_people_power_txt, select.get(position) == null ? false : true);
        }

        /**
         * Turns the selected positions into category pids, in HashMap key order, by looking each
         * one up in the current data list.
         */
        public List<String> getSelect() {
            List<String> result = new ArrayList<>();
            for (Integer index : select.keySet()) {
                result.add(getDataList().get(index).getPid());
            }
            return result;
        }

        /**
         * Adds every data item whose pid matches a saved category id, using the first index that
         * equals it. The existing entries are not cleared, so this can select more than one
         * category, unlike a tap.
         */
        public void setSelect(List<SaleGuideSelectRes> selectList) {
            for (SaleGuideSelectRes res : selectList) {
                for (ProductTypeRes productType : getDataList()) {
                    if (res.getProductCategoryId().equals(productType.getPid())) {
                        select.put(getDataList().indexOf(productType), productType);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }
    }

}
