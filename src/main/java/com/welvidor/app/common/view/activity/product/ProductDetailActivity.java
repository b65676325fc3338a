/*
 * Shows a product detail screen. The product in the launching Intent is used to request full
 * details from the server. The response fills a RecyclerView adapter and sets the buy button
 * state, and a dialog lets the user pick a SKU, an extension service and a quantity. The selection
 * lives in skuId, exteId and count: the adapter and dialog report clicks through listener
 * callbacks, and choices come back as sticky ProductDetailInfoChangeEvent messages that update the
 * adapter labels.
 */
package com.welvidor.app.common.view.activity.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.OnRecyclerScrollListener;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.ProductDetailAdapter;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.product.ProductSkuRes;
import com.welvidor.app.common.event.ProductDetailInfoChangeEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.view.dialog.ProductDetailDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen. Buy, cart, report and chat are empty hooks here, and the chat and report buttons
 * stay hidden unless a subclass overrides isShowChat or isShowMore.
 */
public abstract class ProductDetailActivity extends BaseActivity implements View.OnClickListener,
        ProductDetailAdapter.OnProductDetailAdapterListener, ProductDetailDialog.OnProductDetailDialogListener {
    /**
     * Also the Intent extra key under which initData reads the ProductDetailBean.
     */
    protected static final String TAG = "ProductDetailActivity";

    protected DialogManager dialogManager;

    protected ProductDetailDialog productDetailDialog;

    private RecyclerView mainRV;
    private LoadView loadView;
    protected ProductDetailAdapter adapter;

    protected View reportV;
    protected View chatV;
    protected TextView buyTV;
    protected View buyMenuV;
    private View statusV;
    private View goTopV;

    /**
     * bean is the request from the launching screen. res is the server response and stays null
     * until the first successful load, so callbacks that read res depend on that load having
     * finished.
     */
    protected ProductDetailBean bean;
    protected ProductDetailRes res;

    /**
     * The current selection, seeded from the bean and then changed by dialog events and count
     * callbacks.
     */
    protected String skuId;
    protected String exteId;
    protected Integer count;
    /**
     * A price supplied by the caller; when non-empty it replaces the price in the loaded response.
     */
    private String price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_buy_product_detail_main);
        loadView = findViewById(R.id.act_buy_product_detail_load_view);
        buyMenuV = findViewById(R.id.act_product_detail_buy_menu);
        statusV = findViewById(R.id.v_title_status);

        reportV = findViewById(R.id.act_buy_product_detail_more);
        chatV = findViewById(R.id.act_buy_product_detail_chat);
        buyTV = findViewById(R.id.act_product_detail_buy);
        goTopV = findViewById(R.id.act_product_detail_go_back_top);
    }

    @Override
    protected void initData() {
        // Assumes the Intent carries a ProductDetailBean under TAG; the selection fields and
        // adapter labels start from its values.
        bean = (ProductDetailBean) getIntent().getSerializableExtra(TAG);
        skuId = bean.getSkuId();
        exteId = bean.getDelayInsuranceServiceId();
        count = bean.getCount();
        price = bean.getPrice();

        dialogManager = getDialogManager();
        adapter = new ProductDetailAdapter(this, dialogManager);
        adapter.setSpecRes(bean.getSkuName());
        adapter.setExtensionRes(bean.getDelayInsuranceServiceName());

        // Built once and reused for both the specification and extension choices; getShowBean
        // picks the mode.
        productDetailDialog = new ProductDetailDialog(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // Swipe-back starts disabled; onScrollExit toggles it when the adapter reports its scroll
        // state.
        mSwipeBackHelper.setSwipeBackEnable(false);

        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
        adapter.setOnProductDetailAdapterListener(this);
        productDetailDialog.setOnProductDetailDialogListener(this);

        findViewById(R.id.act_product_detail_buy).setOnClickListener(this);
        findViewById(R.id.act_product_detail_cart).setOnClickListener(this);
        findViewById(R.id.act_buy_product_detail_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only starts the request; its callback runs later, so the view setup below does not
        // depend on res.
        requestData();

        statusV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this)));

        reportV.setOnClickListener(this);
        chatV.setOnClickListener(this);
        chatV.setVisibility(isShowChat() ? View.VISIBLE : View.GONE);
        reportV.setVisibility(isShowMore() ? View.VISIBLE : View.GONE);

        goTopV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainRV.scrollToPosition(0);
            }
        });

        // Shows the back-to-top button once the reported vertical offset passes 600: an offset of
        // 601 shows it, and 600 hides it.
        mainRV.setOnScrollListener(new OnRecyclerScrollListener() {
            @Override
            protected void onRecyclerScroll(int vOffset) {
                if (vOffset > 600) {
                    goTopV.setVisibility(View.VISIBLE);
                } else {
                    goTopV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches product detail using identifiers from the launching bean. The imei parameter carries
     * the app id only when no login token exists; otherwise it is passed as null. LoadCallback
     * gets the load view to manage the loading state, and the overrides add the error hint and
     * fill the screen.
     */
    private void requestData() {
        ((GetRequest) OkGo.get(Url.getProductDetail())
                .params("pid", bean.getPid())
                .params("itemSource", bean.getItemSource())
                .params("opusId", bean.getOpusId())
                .params("promotionId", bean.getPromotionId())
                .params("sourceUserId", bean.getSourceUserId())
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", true))
                .execute(new LoadCallback<ProductDetailRes>(loadView) {
                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        loadView.setErrorHint(msg);
                    }

                    @Override
                    protected void onSuccess(ProductDetailRes data) {
                        super.onSuccess(data);
                        res = data;

                        if (!TextUtils.isEmpty(price)) {
                            res.setPrice(price);
                        }

                        adapter.setRes(res);
                        adapter.setDataList(data.getIntroductionList());

                        // A pre-sale product disables and deselects the buy button and shows the
                        // coming-soon label; otherwise the button is enabled with the buy-now
                        // label.
                        boolean isSale = res.isPreSale();
                        buyTV.setSelected(!isSale);
                        buyTV.setEnabled(!isSale);
                        if (isSale) {
                            buyTV.setText("即将开售");
                        } else {
                            buyTV.setText("立即购买");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (chatV.getId() == v.getId()) {
            onChatStore();
        } else if (reportV.getId() == v.getId()) {
            onReport();
        } else if (v.getId() == R.id.act_product_detail_buy) {
            onBuy();
        } else if (v.getId() == R.id.act_product_detail_cart) {
            onAddCart();
        }
    }

    @Override
    public void onBannerSelected(int vSelect) {

    }

    @Override
    public void onOrderAdd(Integer vTotal, String vOld, String vNew) {

    }

    @Override
    public void onStoreClick() {

    }

    @Override
    public void onEvaluateClick(String vPid) {
        ProductEvaluateActivity.open(this, vPid);
    }

    @Override
    public void onParameterClick() {
        ProductDetailParameterActivity.open(this, res.getParameterValuesList());
    }

    @Override
    public void onPackingClick() {
        ProductDetailPackageActivity.open(this, res.getPackingData());
    }

    /**
     * Reprices the SKUs for the current count before giving the dialog a type 1 (specification)
     * snapshot.
     */
    @Override
    public void onSpecificationsClick() {
        updateSkuPrice();
        productDetailDialog.setData(getShowBean(1));
        productDetailDialog.show();
    }

    @Override
    public void onExtensionClick() {
        // Choosing an extension needs a selected SKU, so an empty skuId shows a toast and the
        // dialog is not opened.
        if (TextUtils.isEmpty(skuId)) {
            ToastUtil.show("请先选择规格");
            return;
        }
        updateSkuPrice();
        productDetailDialog.setData(getShowBean(2));
        productDetailDialog.show();
    }

    /**
     * Combines the loaded response with the current selection; vType sets the dialog mode, 1 from
     * the specification click and 2 from the extension click. Requires res to be non-null.
     */
    protected ProductDetailShowBean getShowBean(int vType) {
        ProductDetailShowBean result = new ProductDetailShowBean();
        result.setName(res.getName());
        result.setImg(res.getProductImages());
        result.setSkuId(skuId);
        result.setExteId(exteId);
        result.setCount(count);
        result.setDetail(true);

        result.setExteList(res.getDelayInsuranceServiceList());
        result.setSkuList(res.getSkuPoList());
        result.setTicketList(res.getProductCouponSkus());
        result.setType(vType);
        result.setSpecList(res.getSpecificationitemsList());
        result.setShowHint(PriceManager.isShowSecKillHint(res.getProductDiscountPo()));

        result.setBuyRedPackage(res.getBuyRedEnvelope());
        result.setShareRedPackage(res.getShaneRedEnvelope());
        result.setOpusCommission(res.getOpusCommission());

        result.setSale(adapter.isSale());
        return result;
    }

    /**
     * Main-thread subscriber for choices made in the dialog. Type 0 sets the specification label.
     * Type 2 sets the extension label and id. Type 1 sets skuId: an empty id clears the extension
     * and both labels, and a non-empty one stores the event value as the response price. The
     * adapter is refreshed for every type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInfoChange(ProductDetailInfoChangeEvent vEvent) {
        switch (vEvent.getType()) {
            case 0:
                adapter.setSpecRes(vEvent.getValue());
                break;
            case 2:
                adapter.setExtensionRes(vEvent.getValue());
                exteId = vEvent.getId();
                break;
            case 1:
                skuId = vEvent.getId();
                if (TextUtils.isEmpty(skuId)) {
                    exteId = "";
                    adapter.setExtensionRes("");
                    adapter.setSpecRes("");
                } else {
                    res.setPrice(vEvent.getValue());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollExit(boolean vBoolean) {
        mSwipeBackHelper.setSwipeBackEnable(vBoolean);
    }

    /**
     * For each SKU with a non-empty base price, stores a display price that PriceManager computes
     * from the discount data, the base price and the count as a string. Returns early when
     * ListUtil.isNull reports no list.
     */
    protected void updateSkuPrice() {
        if (ListUtil.isNull(res.getSkuPoList())) return;
        for (ProductSkuRes r : res.getSkuPoList()) {
            if (!TextUtils.isEmpty(r.getPrice())) {
                r.setCurrentPrice(PriceManager.getSkuShowPrice(res.getProductDiscountPo(), res.getProductDiscountOriginalPo(),
                        r.getPrice(), String.valueOf(count)));
            }
        }
    }

    /**
     * A quantity change reprices the SKUs before the dialog refreshes its shown price, so the
     * dialog reads the new values.
     */
    @Override
    public void onCountChange(Integer vCount) {
        count = vCount;
        updateSkuPrice();
        productDetailDialog.updatePrice();
    }

    protected void onBuy() {

    }

    protected void onAddCart() {

    }

    protected void onReport() {

    }

    protected void onChatStore() {

    }

    protected boolean isShowChat() {
        return false;
    }

    protected boolean isShowMore() {
        return false;
    }
}
