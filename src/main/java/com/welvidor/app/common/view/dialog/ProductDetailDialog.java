/*
 * Shows a bottom sheet for choosing a product's specification values and an extended warranty,
 * then reports the choice. setData builds the row list from a ProductDetailShowBean: group
 * headers, tag lists of values and warranty options. It also preselects the values of the bean's
 * current SKU into the specSelect map, which the inner adapter and the dialog share. Each tap on a
 * value is checked against the bean's SKU list, updates specSelect, rebuilds the summary and runs
 * updatePrice, which matches a full SKU and sets the bean's skuId, price, red package, coupon and
 * image. Selection summaries and, in detail mode, prices are posted as
 * ProductDetailInfoChangeEvent over EventBus, and confirm hands SKU, warranty and quantity to
 * OnProductDetailDialogListener depending on detail mode and type. setData must run before
 * initEvent, which reads the bean without null checks.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.flowlayout.FlowLayout;
import com.welvidor.app.base.widget.flowlayout.TagAdapter;
import com.welvidor.app.base.widget.flowlayout.TagFlowLayout;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.data.bean.ProductSkuBean;
import com.welvidor.app.common.data.res.product.ProductExtensionRes;
import com.welvidor.app.common.data.res.product.ProductSpecChildRes;
import com.welvidor.app.common.data.res.product.ProductSpecRes;
import com.welvidor.app.common.event.ProductDetailInfoChangeEvent;
import com.welvidor.app.common.manager.CountManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：购物规格
 */
public class ProductDetailDialog extends BaseDialog implements View.OnClickListener, CountManager.OnCountManagerListener {
    /**
     * These types decide what setData shows and what confirm does. TYPE_ALL shows spec groups,
     * then warranty options and the quantity row. TYPE_SPEC shows only spec groups and TYPE_EXTE
     * only warranty options, both without the quantity row.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_SPEC = 1;
    public final static int TYPE_EXTE = 2;

    private TextView moneyTV, nameTV, contentTV, countTV, hintTV;
    private RecyclerView specRV;
    private View countV, confirmV, redPackageV, buyRedPackageV, shareRedPackageV;
    private TextView oldPriceV, ticketV;
    private ImageView imgIV;

    /**
     * 回调接口
     */
    private OnProductDetailDialogListener onProductDetailDialogListener;
    /**
     * 产品详细数据展示
     */
    private ProductDetailShowBean productDetailShowBean;
    /**
     * 规格数据
     */
    private List<Object> specList;
    /**
     * 延保数据
     */
    private List<Object> extensionList;
    /**
     * 展示的数据
     */
    private List<Object> dataList;
    /**
     * 延保的选中项
     */
    private ProductExtensionRes extensionSelect;
    /**
     * Renders dataList, which its getItemViewType reads straight from the dialog's field. It
     * exposes the dialog's own specSelect and extensionSelect, so adapter and dialog work on one
     * selection state.
     */
    private BuyProductDetailSpecAdapter adapter;
    /**
     * 是否显示购买
     */
    private boolean isShowConfirm;
    /**
     * 购买数量的管理
     */
    private CountManager buyCountManager;
    /**
     * 选中规格的数据 key=规格名称 v=当前选中规格
     */
    private Map<String, ProductSpecChildRes> specSelect;
    /**
     * 是否展现分享佣金
     */
    private boolean isShowShare = true;

    public ProductDetailDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        specRV = findViewById(R.id.dia_buy_product_detail_spec);
        moneyTV = findViewById(R.id.dia_buy_product_detail_money);
        nameTV = findViewById(R.id.dia_buy_product_detail_name);
        countV = findViewById(R.id.dia_buy_product_detail_count_root);
        contentTV = findViewById(R.id.dia_buy_product_detail_content);
        countTV = findViewById(R.id.dia_buy_product_detail_count);
        imgIV = findViewById(R.id.dia_buy_product_detail_img);
        confirmV = findViewById(R.id.dia_product_detail_confirm);
        hintTV = findViewById(R.id.dia_product_detail_hint);
        redPackageV = findViewById(R.id.dia_product_detail_red_package);
        buyRedPackageV = findViewById(R.id.ada_buy_product_detail_top_red_package_buy_root);
        shareRedPackageV = findViewById(R.id.ada_buy_product_detail_top_red_package_share_root);
        oldPriceV = findViewById(R.id.dia_product_detail_old);
        ticketV = findViewById(R.id.dia_product_detail_ticket);
    }

    @Override
    protected void initData() {
        adapter = new BuyProductDetailSpecAdapter(context);
        buyCountManager = new CountManager();
    }

    @Override
    protected void initEvent() {
        // isShowConfirm may have been set through setShowConfirm before the views existed, so it
        // is applied here.
        confirmV.setVisibility(isShowConfirm ? View.VISIBLE : View.GONE);
        //当前购买数量
        countTV.setOnClickListener(this);
        buyCountManager.setShowView(countTV);
        buyCountManager.setAddView(findViewById(R.id.dia_buy_product_detail_add));
        buyCountManager.setReduceView(findViewById(R.id.dia_buy_product_detail_reduce));
        // productDetailShowBean is read here and in the calls below without a null check, so
        // setData must have been called before this method runs.
        buyCountManager.setCurrentCount(productDetailShowBean.getCount());
        buyCountManager.setOnCountManagerListener(this);
        //确认
        findViewById(R.id.dia_product_detail_confirm).setOnClickListener(this);
        //规格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position);
                if (itemType == 0 || itemType == 2) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        specRV.setHasFixedSize(true);
        specRV.setNestedScrollingEnabled(false);
        // Rows are stacked in a single column; the values inside each tag row wrap through their
        // own TagFlowLayout.
        specRV.setLayoutManager(new LinearLayoutManager(context));
        // dataList is the instance built by setData, the same field getItemViewType indexes, so
        // both must refer to one list.
        adapter.setDataList(dataList);
        specRV.setAdapter(adapter);
        // The old price is struck through once here; updateTicketShow only toggles its visibility
        // and text afterwards.
        ViewLoadManager.setStrikethrough(oldPriceV);
        //基本信息展现
        updateProductInfo();
        // The red package stays hidden until updatePrice matches a full SKU and shows it through
        // updateRedPackage.
        redPackageV.setVisibility(View.GONE);
        updatePrice(adapter.getSpecSelect());
        updateSelectShow();
        updateCountShow();

    }

    private void updateProductInfo() {
        // View fields are null until initView assigns them, so setData can call this early without
        // effect and initEvent repeats it once the views exist.
        if (nameTV != null) {
            nameTV.setText(productDetailShowBean.getName());
            ImageLoadManager.setImageFillet(imgIV, productDetailShowBean.getImg(), R.mipmap.img_product_default, 5);
            hintTV.setVisibility(productDetailShowBean.isShowHint() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_product_detail;
    }

    /**
     * @Describe：表示更新界面了
     */
    public void setData(ProductDetailShowBean productDetailShowBean) {
        this.productDetailShowBean = productDetailShowBean;
        // specSelect is emptied before updateDataList because that method refills it with the
        // preselected entries contained in the current SKU.
        if (specSelect == null) {
            specSelect = new LinkedTreeMap<>();
        } else {
            specSelect.clear();
        }
        // updateDataList replaces dataList with a new list, which is why the adapter is handed the
        // list again further down.
        updateDataList();
        //更新展示的规格数据
        dataList.clear();
        // Example: TYPE_SPEC with two groups yields header, tag list, header, tag list. A type
        // that is none of the three constants leaves the list empty.
        switch (this.productDetailShowBean.getType()) {
            case TYPE_ALL:
                dataList.addAll(specList);
                dataList.addAll(extensionList);
                break;
            case TYPE_EXTE:
                dataList.addAll(extensionList);
                break;
            case TYPE_SPEC:
                dataList.addAll(specList);
                break;
        }
        updateProductInfo();
        updateCountShow();
        updateSelectShow();
        // Null until initView has run.
        if (redPackageV != null) {
            redPackageV.setVisibility(View.GONE);
        }
        // Price is recomputed only once the adapter exists, because updatePrice reads its
        // selection and writes moneyTV and redPackageV without null checks.
        if (adapter != null) {
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
            updatePrice(adapter.getSpecSelect());
        }

    }

    /**
     * @Describe：更新红包显示
     */
    private void updateRedPackage(ProductSkuBean bean) {
        redPackageV.setVisibility(View.VISIBLE);
        // SKU type 0 shows buy and share red packages from the product's amounts and commission,
        // honoring isSale and isShowShare. Any other type shows the coupon variant, built from the
        // SKU's own red package money and interpolation price.
        if (bean.getType() == 0) {
            ViewLoadManager.setRedPackageShow(productDetailShowBean.isSale(), isShowShare, buyRedPackageV, shareRedPackageV, bean.getCurrentPrice(),
                    productDetailShowBean.getBuyRedPackage(), productDetailShowBean.getShareRedPackage(),
                    productDetailShowBean.getOpusCommission(), null, null);
        } else {
            ViewLoadManager.setTicketRedPackageShow(buyRedPackageV, shareRedPackageV, bean.getBuyRedPackageMoney(), bean.getInterpolationPrice(),
                    null, null);
        }
        // The SKU image replaces the product image; an empty URL falls back to the product image
        // inside updateSkuImg.
        updateSkuImg(bean.getImgUrl());

    }

    private void updateCountShow() {
        if (countV == null) {
            return;
        }
        // The count is reset from the bean on each refresh. Changes made with the add and reduce
        // views reach the caller only through onCountChange.
        buyCountManager.setCurrentCount(productDetailShowBean.getCount());
        // The quantity row appears only for TYPE_ALL.
        switch (productDetailShowBean.getType()) {
            case TYPE_SPEC:
            case TYPE_EXTE:
                countV.setVisibility(View.GONE);
                break;
            case TYPE_ALL:
                countV.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * @Describe：更新选中的数据
     */
    private void updateSelectShow() {
        String spec = getSpecSelectShow();
        String ext = getExtensionSelectShow();
        // With neither spec nor warranty chosen, the summary shows the prompt and no event is
        // posted.
        if (TextUtils.isEmpty(spec) && TextUtils.isEmpty(ext)) {
            if (contentTV != null) {
                contentTV.setText("选择规格");
            }
            return;
        }
        StringBuilder content = new StringBuilder();
        // Example for TYPE_ALL with spec Red + L and warranty 1 year: content becomes Red + L + 1
        // year. A type 0 event carries the spec, and a type 2 event carries the warranty name with
        // its pid.
        switch (productDetailShowBean.getType()) {
            case TYPE_ALL:
                if (!TextUtils.isEmpty(spec)) {
                    content.append(spec);
                    EventBus.getDefault().post(new ProductDetailInfoChangeEvent(spec, 0));
                }
                if (!TextUtils.isEmpty(ext)) {
                    if (!TextUtils.isEmpty(spec)) {
                        content.append(" + " + ext);
                    } else {
                        content.append(ext);
                    }
                }
                // For TYPE_ALL this event is posted even when ext is empty, and it then carries an
                // empty name and id.
                EventBus.getDefault().post(new ProductDetailInfoChangeEvent(ext, 2, getExtensionSelectId()));
                break;
            case TYPE_EXTE:
                // For TYPE_EXTE with only a spec chosen, content stays empty and the label shows
                // just the prefix.
                content.append(ext);
                EventBus.getDefault().post(new ProductDetailInfoChangeEvent(ext, 2, getExtensionSelectId()));
                break;
            case TYPE_SPEC:
                content.append(spec);
                EventBus.getDefault().post(new ProductDetailInfoChangeEvent(spec, 0));
                break;
        }
        if (contentTV != null) {
            contentTV.setText("已选择：" + content.toString());
        }
    }

    /**
     * @Describe：更新展示数据
     */
    private void updateDataList() {
        // Does nothing until a bean is set. specSelect must already be non-null, which setData
        // ensures before calling.
        if (productDetailShowBean != null) {
            ProductSpecRes spec;
            // Fresh lists are created on each call, so references taken earlier keep the old rows.
            dataList = new ArrayList<>();
            specList = new ArrayList<>();
            extensionList = new ArrayList<>();
            //当前属性的套餐
            List<ProductSpecChildRes> skuSpec = productDetailShowBean.getSpecBySku();
            //商品规格属性
            for (ProductSpecRes specRes : productDetailShowBean.getSpecList()) {
                // specList alternates a ProductSpecRes header with a List of its shown entries;
                // getItemViewType turns these into types 0 and 1.
                specList.add(specRes);
                List<ProductSpecChildRes> datas = new ArrayList<>();
                for (ProductSpecChildRes actionRes : specRes.getEntries()) {
                    // Only entries whose getSelected() is true are shown. Each gets its group name
                    // as parent name, which keys specSelect and drives isSelectSpec's grouping. It
                    // is preselected when the current SKU's spec list contains it.
                    if (actionRes.getSelected()) {
                        actionRes.setParentName(specRes.getName());
                        if (actionRes.isHave(skuSpec)) {
                            specSelect.put(specRes.getName(), actionRes);
                        }
                        datas.add(actionRes);
                    }
                }
                // A group with no shown entries loses its header, so no empty header row appears.
                if (ListUtil.isNull(datas)) {
                    specList.remove(specRes);
                } else {
                    specList.add(datas);
                }

            }
            //延保
            extensionSelect = null;
            if (productDetailShowBean.getExteList() != null) {
                spec = new ProductSpecRes();
                spec.setName("延保服务");
                for (ProductExtensionRes extensionRes : productDetailShowBean.getExteList()) {
                    if (extensionRes.getPid().equals(productDetailShowBean.getExteId())) {
                        extensionSelect = extensionRes;
                    }
                    extensionList.add(extensionRes);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_product_detail_confirm) {
            confirm();
        } else if (v.getId() == R.id.dia_buy_product_detail_count) {

        }
    }

    /**
     * @Describe：确认逻辑
     */
    private void confirm() {
        // In detail mode, TYPE_ALL needs a full SKU match, which updatePrice records as skuId,
        // before it passes count, SKU and warranty id to onOrderAdd and closes. TYPE_SPEC and
        // TYPE_EXTE just close, since their choices were posted as events while selecting.
        if (productDetailShowBean.isDetail()) {
            switch (productDetailShowBean.getType()) {
                case TYPE_ALL:
                    if (TextUtils.isEmpty(productDetailShowBean.getSkuId())) {
                        ToastUtil.show("请选择规格");
                        return;
                    }
                    if (onProductDetailDialogListener != null) {
                        onProductDetailDialogListener.onOrderAdd(buyCountManager.getCurrentCount(), productDetailShowBean.getSkuId(), productDetailShowBean.getExteId());
                    }
                    dismiss();
                    break;
                case TYPE_SPEC:
                case TYPE_EXTE:
                    dismiss();
                    break;
            }
        } else {
            // Outside detail mode the dialog stays open and hands the bean to the listener;
            // TYPE_ALL does nothing here.
            switch (productDetailShowBean.getType()) {
                case TYPE_SPEC:
                    if (TextUtils.isEmpty(productDetailShowBean.getSkuId())) {
                        ToastUtil.show("请选择规格");
                        return;
                    }
                    if (onProductDetailDialogListener != null) {
                        onProductDetailDialogListener.onUpdateSpec(productDetailShowBean, productDetailShowBean.getSkuId());
                    }
                    break;
                case TYPE_EXTE:
                    // exteId is emptied when the user deselects a warranty, so an empty id means
                    // no warranty is chosen.
                    if (TextUtils.isEmpty(productDetailShowBean.getExteId())) {
                        ToastUtil.show("请选择延保服务");
                        return;
                    }
                    if (onProductDetailDialogListener != null) {
                        onProductDetailDialogListener.onUpdateExte(productDetailShowBean, productDetailShowBean.getExteId());
                    }
                    break;
            }
        }
    }


    /**
     * Forwards CountManager's new count to the listener; the dialog keeps no copy of it.
     */
    @Override
    public void onCountChange(Integer count) {
        if (onProductDetailDialogListener != null) {
            onProductDetailDialogListener.onCountChange(count);
        }
    }

    /**
     * @Describe：更新价格
     */
    public void updatePrice() {
        // Public entry that recomputes price from the live shared selection map.
        updatePrice(adapter.getSpecSelect());
    }

    /**
     * @Describe：更新价格
     */
    private void updatePrice(Map<String, ProductSpecChildRes> specChildResMap) {
        int count = 0;
        // Detail mode matches on both id and value and posts price events. The other branch
        // matches on id only, posts nothing and leaves the image unchanged.
        if (productDetailShowBean.isDetail()) {
            for (ProductSkuBean skuBean : productDetailShowBean.getSkuPoList()) {
                //表示选择数量
                count = 0;
                for (ProductSpecChildRes response : skuBean.getSpecificationvaluesList()) {
                    //选中的数据是否为相同SKU
                    for (String s : specChildResMap.keySet()) {
                        ProductSpecChildRes specChildRes = specChildResMap.get(s);
                        //表示同一数据
                        if (response.getId().equals(specChildRes.getId())) {
                            if (response.getValue().equals(specChildRes.getValue())) {
                                count++;
                            }
                        }
                    }
                }
                // Example: an SKU with values color id 1 Red and size id 5 L, and a selection
                // holding both, gives count 2, equal to size 2, so it matches. With only color
                // chosen the count is 1 and the loop moves on. The first matching SKU wins, and an
                // SKU with no values matches at once with count 0.
                if (count == skuBean.getSpecificationvaluesList().size()) {
                    productDetailShowBean.setSkuId(skuBean.getPid());
                    EventBus.getDefault().post(new ProductDetailInfoChangeEvent(skuBean.getPrice(), 1, skuBean.getPid()));
                    moneyTV.setText(skuBean.getCurrentPrice());
                    updateRedPackage(skuBean);
                    updateTicketShow(true, skuBean);
                    return;
                }
            }
            // No SKU fully matched: skuId is emptied, which confirm treats as no choice, and the
            // price range is shown and posted instead.
            productDetailShowBean.setSkuId("");
            redPackageV.setVisibility(View.GONE);
            EventBus.getDefault().post(new ProductDetailInfoChangeEvent(productDetailShowBean.getSkuPoPriceRange(), 1, ""));
            moneyTV.setText(productDetailShowBean.getSkuPoPriceRange());
            //隐藏原价和券
            updateTicketShow(false, null);
            // Null restores the product image.
            updateSkuImg(null);
        } else {
            for (ProductSkuBean skuBean : productDetailShowBean.getSkuPoList()) {
                //表示选择数量
                count = 0;
                for (ProductSpecChildRes response : skuBean.getSpecificationvaluesList()) {
                    //选中的数据是否为相同SKU
                    for (String s : specChildResMap.keySet()) {
                        ProductSpecChildRes specChildRes = specChildResMap.get(s);
                        //表示同一数据
                        if (response.getId().equals(specChildRes.getId())) {
                            count++;
                        }
                    }
                }
                if (count == skuBean.getSpecificationvaluesList().size()) {
                    productDetailShowBean.setSkuId(skuBean.getPid());
                    moneyTV.setText(skuBean.getCurrentPrice());
                    updateRedPackage(skuBean);
                    updateTicketShow(true, skuBean);
                    return;
                }
            }
            productDetailShowBean.setSkuId("");
            redPackageV.setVisibility(View.GONE);
            moneyTV.setText(productDetailShowBean.getSkuPoPriceRange());
            //隐藏原价和券
            updateTicketShow(false, null);
        }

    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        // Clearing decor padding, using MATCH_PARENT width and setting bottom gravity makes the
        // dialog a full-width sheet anchored to the screen bottom, animated with the bottom style.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.sty_dialog_bottom);
    }

    private class BuyProductDetailSpecAdapter extends RecyclerMultipleAdapter<Object> {

        public BuyProductDetailSpecAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            // Layouts are listed in the order of view types 0, 1 and 2 from getItemViewType: group
            // header, tag row, warranty row.
            return new int[]{R.layout.adapter_product_detail_spec_major,
                    R.layout.adapter_product_detail_spec_minor,
                    R.layout.adapter_product_detail_extension};
        }

        @Override
        protected void onInitData(Object object, int position, RecyclerBaseHolder holder, int type) {
            switch (type) {
                case 0:
                    ProductSpecRes spec = (ProductSpecRes) object;
                    holder.setText(R.id.ada_buy_product_detail_spec_major_name, spec.getName());
                    break;
                case 1:
                    // Type 1 rows hold the entry lists built in updateDataList.
                    List<ProductSpecChildRes> buyProductSpecChildRes = (List<ProductSpecChildRes>) object;
                    TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.ada_product_detail_spec_minor_tag);
                    flowLayout.setAdapter(new TagAdapter<ProductSpecChildRes>(buyProductSpecChildRes) {
                        @Override
                        public View getView(FlowLayout parent, int position, ProductSpecChildRes specChildRes) {
                            View view = getLayoutInflater().inflate(R.layout.adapter_product_detail_spec_minor_item, parent, false);
                            TextView textView = view.findViewById(R.id.ada_buy_product_detail_spec_minor_value);
                            textView.setText(specChildRes.getValue());
                            //判断当前是否程序选中状态
                            if (isSelectSpec(specChildRes, specSelect, productDetailShowBean.getSkuPoList())) {
                                //判断该数据是否为选中
                                boolean isSelect = specSelect.get(specChildRes.getParentName()) != null && specChildRes.getId().equals(specSelect.get(specChildRes.getParentName()).getId());
                                // For available entries, the one stored in specSelect for its
                                // group gets white text and selected state, and the others get the
                                // normal font color.
                                if (isSelect) {
                                    textView.setTextColor(context.getResources().getColor(R.color.white));
                                } else {
                                    textView.setTextColor(context.getResources().getColor(R.color.col_font_33));
                                }
                                textView.setSelected(isSelect);
                            } else {
                                // An entry that no SKU could complete with the other groups'
                                // choices is greyed.
                                textView.setTextColor(Color.parseColor("#a9a9a9"));
                            }
                            return view;
                        }
                    });
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            ProductSpecChildRes actionRes = buyProductSpecChildRes.get(position);
                            // Taps on unavailable entries are consumed without any change.
                            if (!isSelectSpec(actionRes, specSelect, productDetailShowBean.getSkuPoList())) {
                                return true;
                            }
                            // Reference comparison: tapping a group's stored entry deselects it,
                            // and tapping another entry replaces it. Preselected entries are the
                            // same objects as these list items, so toggling works for them too.
                            if (specSelect.get(buyProductSpecChildRes.get(position).getParentName()) != buyProductSpecChildRes.get(position)) {
                                specSelect.put(buyProductSpecChildRes.get(position).getParentName(), buyProductSpecChildRes.get(position));
                            } else {
                                specSelect.remove(buyProductSpecChildRes.get(position).getParentName());
                            }
                            // Rebinding first refreshes which entries are greyed; then the summary
                            // and price update, which also posts the events.
                            notifyDataSetChanged();
                            updateSelectShow();
                            updatePrice(specSelect);
                            return true;
                        }
                    });
                    break;
                case 2:
                    ProductExtensionRes buyProductExtensionRes = (ProductExtensionRes) object;
                    holder.setText(R.id.ada_buy_product_detail_extension_name, buyProductExtensionRes.getName());
                    holder.setText(R.id.ada_buy_product_detail_extension_price, buyProductExtensionRes.getServiceFee());
                    // The selected state compares pids, while the click handler below compares
                    // object references.
                    holder.setSelect(R.id.ada_buy_product_detail_extension_root, extensionSelect != null && buyProductExtensionRes.getPid().equals(extensionSelect.getPid()));
                    holder.getView(R.id.ada_buy_product_detail_extension_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the chosen option clears it and empties exteId; any other
                            // tap selects it. Price is not recomputed, since the warranty takes no
                            // part in SKU matching.
                            if (extensionSelect == buyProductExtensionRes) {
                                ProductDetailDialog.this.extensionSelect = null;
                                ProductDetailDialog.this.productDetailShowBean.setExteId("");
                            } else {
                                ProductDetailDialog.this.extensionSelect = buyProductExtensionRes;
                                ProductDetailDialog.this.productDetailShowBean.setExteId(ProductDetailDialog.this.extensionSelect.getPid());
                            }
                            updateSelectShow();
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // ProductSpecRes entries use the header layout, type 0, delay insurance services the
            // extension layout, type 2. The tag rows get type 1.
            if (dataList.get(position) instanceof ProductSpecRes) {
                return 0;
            } else if (dataList.get(position) instanceof ProductExtensionRes) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Returns the dialog's own map, not a copy, so callers see and change the live selection.
         */
        public Map<String, ProductSpecChildRes> getSpecSelect() {
            return specSelect;
        }

        public ProductExtensionRes getExtensionSelect() {
            return extensionSelect;
        }
    }

    /**
     * 获取当前指定的值
     */
    private String getSpecSelectShow() {
        if (adapter == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Example: a selection of color Red and size L yields Red + L, joined in the map's
        // iteration order.
        List<String> selectList = new ArrayList<>(adapter.getSpecSelect().keySet());

        for (int i = 0; i < selectList.size(); i++) {
            if (i < selectList.size() - 1) {
                sb.append(adapter.getSpecSelect().get(selectList.get(i)).getValue() + " + ");
            } else {
                sb.append(adapter.getSpecSelect().get(selectList.get(i)).getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前选中的延保
     */
    private String getExtensionSelectShow() {
        // Yields the chosen warranty's name, or an empty string when there is no adapter or no
        // choice.
        if (adapter == null || adapter.getExtensionSelect() == null) {
            return "";
        }
        return adapter.getExtensionSelect().getName();
    }

    /**
     * 获取当前延保数据
     */
    private String getExtensionSelectId() {
        // Yields the chosen warranty's pid for type 2 events, or an empty string when nothing is
        // chosen.
        if (adapter == null || adapter.getExtensionSelect() == null) {
            return "";
        }
        return adapter.getExtensionSelect().getPid();
    }

    public void setOnProductDetailDialogListener(OnProductDetailDialogListener onProductDetailDialogListener) {
        this.onProductDetailDialogListener = onProductDetailDialogListener;
    }

    /**
     * Stored for initEvent and applied at once when the views already exist.
     */
    public void setShowConfirm(boolean showConfirm) {
        isShowConfirm = showConfirm;
        if (confirmV != null) {
            confirmV.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * onOrderAdd comes from a detail-mode TYPE_ALL confirm, onUpdateSpec and onUpdateExte from a
     * non-detail confirm, and onCountChange from the quantity manager.
     */
    public interface OnProductDetailDialogListener {
        void onOrderAdd(Integer count, String skuId, String exteId);

        void onCountChange(Integer count);

        void onUpdateExte(ProductDetailShowBean productDetailShowBean, String exteId);

        void onUpdateSpec(ProductDetailShowBean productDetailShowBean, String skuId);
    }

    /**
     * 是否展现佣金
     */
    public boolean isShowShare() {
        return isShowShare;
    }

    /**
     * Read by updateRedPackage only on the next price update; no view is refreshed here.
     */
    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    /**
     * @param actionRes 判断该数据是否可用
     */
    private boolean isSelectSpec(ProductSpecChildRes actionRes, Map<String, ProductSpecChildRes> specChildResMap, List<ProductSkuBean> skuBeans) {
        // The candidate replaces any choice from its own group and is combined with the other
        // groups' choices. It is available if at least one SKU contains every entry of that
        // combination according to isHave. Example: with Red chosen, checking XL tests Red plus
        // XL, and if no SKU holds both, XL is greyed.
        List<ProductSpecChildRes> temp = new ArrayList<>();
        //与当前选定的数据合并
        for (ProductSpecChildRes value : specChildResMap.values()) {
            if (!actionRes.getParentName().equals(value.getParentName())) {
                temp.add(value);
            }
        }
        temp.add(actionRes);
        //是否存在相同的数据
        for (ProductSkuBean bean : skuBeans) {
            //判断是否该套餐下是否存在该数据
            List<ProductSpecChildRes> specList = bean.getSpecificationvaluesList();
            boolean b = true;
            for (ProductSpecChildRes temp1 : temp) {
                if (!temp1.isHave(specList)) {
                    b = false;
                    break;
                }
            }
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Describe：更新券
     */
    private void updateTicketShow(boolean isShow, ProductSkuBean bean) {
        // The old price and coupon badge show only for a matched SKU of type 1. When isShow is
        // false the bean is never dereferenced, so null may be passed.
        if ((isShow && bean.getType() == 1)) {
            oldPriceV.setVisibility(View.VISIBLE);
            ticketV.setVisibility(View.VISIBLE);
            oldPriceV.setText("￥" + bean.getOldPrice());
        } else {
            oldPriceV.setVisibility(View.GONE);
            ticketV.setVisibility(View.GONE);
        }

    }

    private void updateSkuImg(String url) {
        // An empty URL falls back to the product image, and the tap target is rebound to whichever
        // image is shown.
        if (TextUtils.isEmpty(url)) {
            ImageLoadManager.setImageFillet(imgIV, productDetailShowBean.getImg(), R.mipmap.img_product_default, 5);
            setImgClick(productDetailShowBean.getImg());
        } else {
            ImageLoadManager.setImageFillet(imgIV, url, R.mipmap.img_product_default, 5);
            setImgClick(url);
        }
    }

    private void setImgClick(String url) {
        imgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's context must be a BaseActivity, otherwise this cast throws on tap.
                ImageShowManager.open((BaseActivity) context, url);
            }
        });
    }
}
