/*
 * Shows a paginated list of reviews for one product, with a header row of filter tags carrying
 * review counts. open() puts the product id in the intent, initData() reads it back and wires a
 * PageManager to the load view, refresh layout, recycler and adapter, and initEvent() starts the
 * first load with dialog mode off. getData, the paging listener callback, sends each page request
 * through requestData or requestDataClick depending on dialog mode. Both store the response in res
 * and pass its review page to pageManager.updateData. Tapping a tag changes type and currentPos,
 * turns dialog mode on and restarts paging; the header reads res for its counts.
 */
package com.welvidor.app.common.view.activity.product;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.assembly.view.widget.ratingbar.SelfRatingBar;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.flowlayout.FlowLayout;
import com.welvidor.app.base.widget.flowlayout.TagAdapter;
import com.welvidor.app.base.widget.flowlayout.TagFlowLayout;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.GlideImageShowAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.evaluate.ProductEvaluateDetailMainRes;
import com.welvidor.app.common.data.res.evaluate.ProductEvaluateDetailRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateChildRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateImgRes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProductEvaluateActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener {

    /**
     * Serves as the log tag and also as the intent extra key for the product id, so open() and
     * initData() must keep using the same constant.
     */
    private static final String TAG = "BuyProductEvaluateActivity";

    private LoadView loadView;
    private SmartRefreshLayout refresh;
    private RecyclerView mainRV;
    private BuyProductEvaluateAdapter adapter;
    private PageManager pageManager;
    private String productId;
    private String type = "1";  // 评价筛选类型：顶部标签位置 + 1（1 全部 2 好评 3 中评 4 差评 5 有图）
    /**
     * Index of the selected filter tag, passed to the TagAdapter so the selection is restored
     * whenever the header row is bound again.
     */
    private int currentPos;

    /**
     * Latest response. The header reads its statistics for the tag counts, and it stays null until
     * the first request succeeds.
     */
    private ProductEvaluateDetailRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluate;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("评价");

        loadView = findViewById(R.id.act_buy_product_evaluate_load_view);
        refresh = findViewById(R.id.act_buy_product_evaluate_refresh);
        mainRV = findViewById(R.id.act_buy_product_evaluate_main);
    }

    @Override
    protected void initData() {
        // Reads the extra that open() stores under TAG; it is null if the activity is started
        // without that extra.
        productId = getIntent().getStringExtra(TAG);

        adapter = new BuyProductEvaluateAdapter(this);
        pageManager = new PageManager(this);
        pageManager.setLoadView(loadView);
        pageManager.setRecycler(mainRV);
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(refresh);
        pageManager.setOnPagingAssemblyListener(this);
    }

    @Override
    protected void initEvent() {
        loadView.loadFinish();

        mainRV.setLayoutManager(new LinearLayoutManager(this));

        //主动加载一次数据
        pageManager.setDialogMode(false);
        // With dialog mode off, this first load goes through requestData, which shows no progress
        // dialog.
        pageManager.start();
    }

    @Override
    public void getData(int pageNum) {
        // Both branches send identical parameters; only the callback differs. In the shown code,
        // dialog mode is turned on only by a tag click.
        if (pageManager.isDialogMode()) {
            this.requestDataClick(pageNum);
        } else {
            this.requestData(pageNum);
        }
    }

    // 底部 分页数据
    private void requestData(int pageNum) {
        // GET with the current filter type, product id and page number; the page size is fixed at
        // 25 here and in requestDataClick, so change both together.
        OkGo.<ProductEvaluateDetailRes>get(Url.getProductEvaluate())
                .params("scoreType", type)
                .params("productId", productId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new BaseCallback<ProductEvaluateDetailRes>() {
                    @Override
                    protected void onSuccess(ProductEvaluateDetailRes res) {
                        // res is assigned before updateData so that any header rebind caused by
                        // the update reads the new statistics.
                        ProductEvaluateActivity.this.res = res;
                        ProductEvaluateActivity.this.pageManager.updateData(res.getProductReviewList().getContent(), res.getProductReviewList().getTotalCount());
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure only a toast is shown and the data already in pageManager is
                        // left unchanged.
                        ToastUtil.show(msg);
                    }
                });
    }

    // 顶部 点击切换数据
    private void requestDataClick(int pageNum) {
        // Same request as requestData, but DialogCallback takes this activity so a dialog can be
        // shown while a tag switch loads.
        OkGo.<ProductEvaluateDetailRes>get(Url.getProductEvaluate())
                .params("scoreType", type)
                .params("productId", productId)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new DialogCallback<ProductEvaluateDetailRes>(this) {
                    @Override
                    protected void onSuccess(ProductEvaluateDetailRes res) {
                        ProductEvaluateActivity.this.res = res;
                        ProductEvaluateActivity.this.pageManager.updateData(res.getProductReviewList().getContent(), res.getProductReviewList().getTotalCount());
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 打开页面
     */
    public static void open(BaseActivity activity, String productId) {
        // Only the product id travels in the intent, under the TAG key that initData reads.
        Intent intent = new Intent(activity, ProductEvaluateActivity.class);
        intent.putExtra(TAG, productId);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * Header-plus-rows adapter: the top item holds the filter tags and each normal item renders
     * one review.
     */
    private class BuyProductEvaluateAdapter extends RecyclerTopAdapter<ProductEvaluateChildRes> {
        /**
         * Tag labels in filter order; index i maps to scoreType i + 1. Once res exists, they are
         * overwritten in place with counts appended.
         */
        private String[] mVals = new String[]{"全部", "好评", "中评", "差评", "有图"};
        private boolean isInit = false;

        public BuyProductEvaluateAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_product_evaluate_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_product_evaluate_normal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            // Before the first response arrives, the tags keep their bare labels without counts.
            if (res != null) {
                ProductEvaluateDetailMainRes productReviewStatistic = res.getProductReviewStatistic();
                // For example, index 1 becomes "好评 " followed by the good count formatted by
                // NumberUtil.
                mVals[0] = "全部 " + NumberUtil.formatNum(productReviewStatistic.getTotalCount());
                mVals[1] = "好评 " + NumberUtil.formatNum(productReviewStatistic.getGoodCount());
                mVals[2] = "中评 " + NumberUtil.formatNum(productReviewStatistic.getMidCount());
                mVals[3] = "差评 " + NumberUtil.formatNum(productReviewStatistic.getPoorCount());
                mVals[4] = "有图 " + NumberUtil.formatNum(productReviewStatistic.getImgCount());
            }

            TagFlowLayout tag = holder.getView(R.id.ada_search_top_hot);
            // Allows only one tag to be selected, since a single scoreType is sent per request.
            tag.setMaxSelectCount(1);
            tag.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(ProductEvaluateActivity.this).inflate(R.layout.view_product_evaluate_top_tag, tag, false);
                    tv.setText(s);
                    return tv;
                }
            }, currentPos);
            tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Converts the tag index to the 1-based type; for example, tapping the third
                    // tag (position 2) sets type to "3", the 中评 filter.
                    type = (position + 1) + "";
                    currentPos = position;
                    // Dialog mode is set before start() so the resulting getData call goes through
                    // requestDataClick.
                    pageManager.setDialogMode(true);
                    pageManager.start();
                    return true;
                }
            });
            tag.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Only logs the selected positions; loading is driven by the click listener.
                    Log.e("choose", "choose:" + selectPosSet.toString());
                }
            });
        }

        @Override
        protected void onInitNormal(ProductEvaluateChildRes item, int pos, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_buy_product_evaluate_normal_icon, item.getHeadpic(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_buy_product_evaluate_normal_name, StringUtil.encryption(item.getNickname()));
            holder.setText(R.id.ada_buy_product_evaluate_normal_date, DateFormatUtils.format(item.getCreatedDate()));
            holder.setText(R.id.ada_buy_product_evaluate_normal_spec, "购买型号：" + item.getSpec());
            String content = item.getContent();
            // An empty review text is replaced with a placeholder so the row is never blank.
            holder.setText(R.id.ada_buy_product_evaluate_normal_content, TextUtils.isEmpty(content) ? "用户没有填写评价内容" : content);

            SelfRatingBar ratingBar = holder.getView(R.id.ada_buy_product_evaluate_normal_rating);
            // The bar is disabled so it only displays the score. parseInt requires productScore to
            // be an integer string and throws NumberFormatException otherwise.
            ratingBar.setEnabled(false);
            ratingBar.setRating(Integer.parseInt(item.getProductScore()));

            // The image area is shown only for a non-empty image list; the new adapter binds
            // itself to imgRV through its constructor, so no reference is kept.
            boolean isImg = !ListUtil.isNull(item.getProductReviewImgList());
            holder.setShow(R.id.ada_buy_product_evaluate_normal_img_root, isImg);
            if (isImg) {
                RecyclerView imgRV = holder.getView(R.id.ada_buy_product_evaluate_normal_img);
                new BuyProductEvaluateImageAdapter(context, imgRV, item.getProductReviewImgList());
            }

            // The store reply block appears only when reviewContent is non-empty, and it is
            // explicitly hidden otherwise because recycled rows may have shown it.
            boolean isStoreOne = !TextUtils.isEmpty(item.getReviewContent());
            holder.setShow(R.id.ada_product_evaluate_normal_store, isStoreOne);
            if (isStoreOne) {
                holder.setText(R.id.ada_product_evaluate_normal_store_content, item.getReviewContent());
            }

            // Only the first follow-up review in the append list is rendered, even when there are
            // several.
            boolean isMinor = !ListUtil.isNull(item.getAppendProductReviewList());
            holder.setShow(R.id.ada_buy_product_evaluate_normal_minor_root, isMinor);
            if (isMinor) {
                // This local res shadows the activity field and holds the follow-up review, not
                // the page response.
                ProductEvaluateChildRes res = item.getAppendProductReviewList().get(0);
                holder.setText(R.id.ada_buy_product_evaluate_normal_minor_date, DateFormatUtils.format(res.getCreatedDate()));
                String minorContent = res.getContent();
                holder.setText(R.id.ada_buy_product_evaluate_normal_minor_content, TextUtils.isEmpty(minorContent) ? "用户没有填写评价内容" : minorContent);

                boolean isMinorImg = !ListUtil.isNull(res.getProductReviewImgList());
                holder.setShow(R.id.ada_buy_product_evaluate_normal_minor_img_root, isMinorImg);
                if (isMinorImg) {
                    RecyclerView minorImgRV = holder.getView(R.id.ada_buy_product_evaluate_normal_minor_img);
                    new BuyProductEvaluateImageAdapter(context, minorImgRV, res.getProductReviewImgList());
                }

                // Same visibility rule as the top-level store reply, applied to the follow-up
                // review.
                boolean isStoreTwo = !TextUtils.isEmpty(res.getReviewContent());
                holder.setShow(R.id.ada_product_evaluate_normal_minor_store, isStoreTwo);
                if (isStoreTwo) {
                    holder.setText(R.id.ada_product_evaluate_normal_minor_store_content, res.getReviewContent());
                }
            }
        }
    }

    /**
     * Gives the shared Glide image grid a review's image list; each item is reduced to its URL.
     */
    private class BuyProductEvaluateImageAdapter extends GlideImageShowAdapter<ProductEvaluateImgRes> {
        public BuyProductEvaluateImageAdapter(Context context, RecyclerView recyclerView, List<ProductEvaluateImgRes> list) {
            super(context, recyclerView);
            // The list is assigned directly and the grid refreshed, so the rows show the given
            // images right away.
            this.dataList = list;
            notifyDataSetChanged();
        }

        @Override
        protected ArrayList<String> getList() {
            // Collects the URLs of every image in list order.
            ArrayList<String> list = new ArrayList<>();
            for (ProductEvaluateImgRes info : dataList) {
                list.add(info.getImgUrl());
            }
            return list;
        }

        @Override
        protected String getUrl(ProductEvaluateImgRes item) {
            return item.getImgUrl();
        }
    }
}
