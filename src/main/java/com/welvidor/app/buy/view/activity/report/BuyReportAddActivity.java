/*
 * Lets a user report a product, a work or a store. A static open overload packs the reported item
 * into a BuyReportAddBean and passes it as an Intent extra, and initData then picks the title,
 * submit URL and category code from its report type. initEvent fills the header and loads the
 * violation categories, which addReportData turns into toggleable rows tracked in select. The
 * image selector hands image URLs to onUrlList, which stores them in reportBean. On confirm,
 * onClick checks the selection, text and images, fills reportBean with the target id and
 * categories, and requestReport posts it, closing the screen on success.
 */
package com.welvidor.app.buy.view.activity.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyReportAddBean;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusVideoDetailBean;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.ReportRes;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.store.StoreDetailRes;
import com.welvidor.app.common.manager.ImageSelectorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 举报内容--提交
 */
public class BuyReportAddActivity extends BaseActivity implements View.OnClickListener, ImageSelectorManager.OnImageSelectorManagerListener {

    public static final String TAG = "BuyReportAddActivity";
    /**
     * True for product and work reports and false for store reports; it decides whether infoV,
     * holding the author or store icon and name, is shown.
     */
    private boolean isShowInfo;                     //是否展示商品信息
    private ScrollView scrollView;
    private LinearLayout mainLL;
    private RecyclerView imgRV;
    private ImageView imgIV, iconIV;
    private TextView titleTV, nameTV;
    private View playV, infoV;
    private LoadView loadView;
    private EditText inputET;

    private ReportBean reportBean;
    private List<ReportRes> dataList;
    /**
     * Selected categories keyed by their row position. Gson's LinkedTreeMap iterates in insertion
     * order, so values come back in the order the rows were picked.
     */
    private Map<Integer, ReportRes> select;
    private ImageSelectorManager imageSelectorManager;
    private BuyReportAddBean bean;
    /**
     * Set once in initData from the report type: url is the submit endpoint, and type is the
     * violationType sent when loading categories.
     */
    private String title, url;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_report_add;
    }

    @Override
    protected void initView() {
        mainLL = findViewById(R.id.act_buy_report_add_content);
        imgRV = findViewById(R.id.act_buy_report_add_content_img);
        imgIV = findViewById(R.id.act_buy_report_add_img);
        iconIV = findViewById(R.id.act_buy_report_add_icon);
        titleTV = findViewById(R.id.act_buy_report_add_title);
        nameTV = findViewById(R.id.act_buy_report_add_name);
        playV = findViewById(R.id.act_buy_report_add_play);
        loadView = findViewById(R.id.act_buy_report_add_load);
        infoV = findViewById(R.id.act_buy_report_add_info);
        inputET = findViewById(R.id.act_buy_report_add_input);
        scrollView = findViewById(R.id.act_buy_report_add_scroll);
    }

    @Override
    protected void initData() {
        // The bean must be put under the TAG key by one of the open overloads; without it the
        // switch below throws.
        bean = (BuyReportAddBean) getIntent().getSerializableExtra(TAG);
        imageSelectorManager = new ImageSelectorManager(this);
        select = new LinkedTreeMap<>();

        // Report types map as 0 product, 1 work and 2 store. The store case sends violationType 3,
        // so the category query uses its own code rather than the report type.
        switch (bean.getReportType()) {
            case 0:
                title = "举报商品";
                url = Url.buyReportProduct();
                type = 0;
                isShowInfo = true;
                break;
            case 1:
                title = "举报作品";
                url = Url.buyReportEvaluate();
                type = 1;
                isShowInfo = true;
                break;
            case 2:
                title = "举报店铺";
                url = Url.buyReportStore();
                type = 3;
                isShowInfo = false;
                break;
        }

        new TitleView(this).setWhiteTheme(title);
        // One instance lives for the whole screen: onUrlList fills its image field as images
        // arrive, and onClick fills the rest on confirm.
        reportBean = new ReportBean();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_report_add_confirm).setOnClickListener(this);
        imageSelectorManager.setOnImageSelectorManagerListener(this);
        titleTV.setText(bean.getTitle());
        nameTV.setText(bean.getName());
        if (isShowInfo) {
            infoV.setVisibility(View.VISIBLE);
            // The icon is drawn as a rounded store logo when the author is a store, otherwise as a
            // user avatar with a different placeholder.
            if (bean.isStore()) {
                ImageLoadManager.setImageFillet(iconIV, bean.getIcon(), R.mipmap.img_store_default, 5);
            } else {
                ImageLoadManager.setIcon(iconIV, bean.getIcon(), R.mipmap.img_default_icon);
            }
        } else {
            infoV.setVisibility(View.GONE);
        }
        ImageLoadManager.setImageFillet(imgIV, bean.getImg(), R.mipmap.img_product_default, 5);
        playV.setVisibility(bean.isShowPlay() ? View.VISIBLE : View.GONE);
        imageSelectorManager.init(imgRV, new ImageSelectorAdapter(this), 3, 3);
        // The retry button on the load view re-runs the category query.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReportData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        requestReportData();
        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());
    }

    /**
     * 查询举报类型列表
     */
    private void requestReportData() {
        // LoadCallback drives the loadView states. On success the list is cached in dataList and
        // the rows are rebuilt; on failure the message is toasted.
        OkGo.<List<ReportRes>>get(com.welvidor.app.common.Url.getReportInfo())
                .tag(this)
                .params("violationType", type)
                .execute(new LoadCallback<List<ReportRes>>(loadView) {
                    @Override
                    protected void onSuccess(List<ReportRes> res) {
                        dataList = res;
                        addReportData(dataList);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Opens a work report from an OpusRes: report type 1, play badge shown when opusType equals 2,
     * and store-style icon when authorType equals 2.
     */
    public static void open(Context context, OpusRes res) {
        Intent intent = new Intent(context, BuyReportAddActivity.class);
        BuyReportAddBean bean = new BuyReportAddBean();
        bean.setReportType(1);
        bean.setId(res.getPid());
        bean.setIcon(res.getAuthorImg());
        bean.setName(res.getAuthor());
        bean.setImg(res.getCoveimgUrl());
        bean.setShowPlay(res.getOpusType().equals(2));
        bean.setStore(res.getAuthorType().equals(2));
        bean.setTitle(res.getTitle());
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    /**
     * Icon and name stay empty because report type 2 hides the info row; the merchant logo becomes
     * the main image.
     */
    public static void open(Context context, StoreDetailRes res) {
        Intent intent = new Intent(context, BuyReportAddActivity.class);
        BuyReportAddBean bean = new BuyReportAddBean();
        bean.setReportType(2);
        bean.setId(res.getStoreVdo().getPid());
        bean.setIcon("");
        bean.setName("");
        bean.setImg(res.getStoreVdo().getMerchantLogo());
        bean.setShowPlay(false);
        bean.setStore(true);
        bean.setTitle(res.getStoreVdo().getName());
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    /**
     * Product report: the store's logo and name fill the info row, so isStore is fixed to true.
     */
    public static void open(Context context, ProductDetailRes res) {
        Intent intent = new Intent(context, BuyReportAddActivity.class);
        BuyReportAddBean bean = new BuyReportAddBean();
        bean.setReportType(0);
        bean.setId(res.getPid());
        bean.setIcon(res.getStorePo().getMerchantLogo());
        bean.setName(res.getStorePo().getName());
        bean.setImg(res.getProductImages());
        bean.setShowPlay(false);
        bean.setStore(true);
        bean.setTitle(res.getName());
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    /**
     * Work report from a video detail; unlike the OpusRes overload, the play badge is always
     * shown.
     */
    public static void open(Context context, OpusVideoDetailBean bean) {
        Intent intent = new Intent(context, BuyReportAddActivity.class);
        BuyReportAddBean b = new BuyReportAddBean();
        b.setReportType(1);
        b.setId(bean.getId());
        b.setIcon(bean.getAuthorImg());
        b.setName(bean.getAuthor());
        b.setImg(bean.getCoverImg());
        b.setShowPlay(true);
        b.setStore(bean.getAuthorType().equals(2));
        b.setTitle(bean.getTitle());
        intent.putExtra(TAG, b);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_report_add_confirm) {
            // Checks run in order: at least one category, then non-blank text, then a non-empty
            // image value from onUrlList. The first check that fails shows a toast and stops the
            // submission.
            if (ListUtil.isNull(getSelect())) {
                ToastUtil.show("请选择违规情形");
                return;
            }
            final String content = inputET.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入违规内容");
                return;
            }
            if (TextUtils.isEmpty(reportBean.getReportImg())) {
                ToastUtil.show("请上传违规图片");
                return;
            }
            // Only the id field that matches the report type is set.
            switch (bean.getReportType()) {
                case 0:
                    reportBean.setProductId(bean.getId());
                    break;
                case 1:
                    reportBean.setOpusId(bean.getId());
                    break;
                case 2:
                    reportBean.setStoreId(bean.getId());
                    break;
            }
            reportBean.setReportContent(content);
            // The primary category is the first still-selected row in pick order. For example,
            // tapping rows 2, 0, then 2 again leaves only row 0, so its pid becomes the category
            // id, while the full list goes into reportCategoryIds.
            reportBean.setReportCategoryId(getSelect().get(0).getPid());
            reportBean.setReportCategoryIds(getSelect());

            Log.e("xxx", reportBean.getBody() + "-");

            requestReport();
        }
    }

    /**
     * 请求举报
     */
    private void requestReport() {
        // Posts reportBean's JSON body to the url chosen in initData. On failure the screen stays
        // open with the form intact, so the user can submit again.
        OkGo.<Object>post(url)
                .tag(this)
                .upJson(reportBean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("举报成功");
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    public void onUrlList(List<String> list) {
        // The joined string replaces any earlier value, so reportImg always reflects the latest
        // list the selector reported.
        String value = StringUtil.listToString(list);
        reportBean.setReportImg(value);
    }

    /**
     * 添加图片选择
     */
    private class ImageSelectorAdapter extends GridImageAdapter {

        public ImageSelectorAdapter(Context activity) {
            super(activity);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_report_add_image;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the image selector can process the data returned by the
        // picker.
        imageSelectorManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加举报数据
     */
    private void addReportData(List<ReportRes> list) {
        // Clears earlier rows so a reload after retry does not stack a second copy of the list.
        mainLL.removeAllViews();
        for (int position = 0; position < list.size(); position++) {
            final ReportRes res = list.get(position);
            // Each listener captures its own position as the key. Being present in select is the
            // selection state, and view.setSelected mirrors it for the row's look.
            final int p = position;
            final View view = LayoutInflater.from(this).inflate(R.layout.adapter_buy_repost_add, mainLL, false);
            TextView txt = view.findViewById(R.id.ada_buy_report_add_name);
            txt.setText(res.getViolationName());
            view.setSelected(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (select.get(p) == null) {
                        select.put(p, res);
                        view.setSelected(true);
                    } else {
                        select.remove(p);
                        view.setSelected(false);
                    }
                }
            });
            mainLL.addView(view);
        }
        // Posted rather than run directly, so it takes effect after the rows added above,
        // returning the view to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Returns a fresh list in pick order, so changing it does not alter select.
     */
    public List<ReportRes> getSelect() {
        return new ArrayList<>(select.values());
    }
}
