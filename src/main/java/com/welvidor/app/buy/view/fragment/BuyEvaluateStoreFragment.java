/*
 * Lists the user's product reviews in pages and lets each review's shown or hidden flag be
 * toggled. Paging works like the artwork review page: PageManager calls getData, and requestData
 * fetches 25 rows and reports back through updateData or fail. Each row shows three read-only star
 * ratings, an optional photo strip for the review and one for its first appended review, and a
 * toggle button. The toggle posts the new isshow value, writes the value the server returns into
 * the adapter's item, and then redraws the list so the button binds again.
 */
package com.welvidor.app.buy.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.assembly.view.widget.ratingbar.SelfRatingBar;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.adapter.GlideImageShowAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateChildRes;
import com.welvidor.app.common.data.res.product.ProductEvaluateImgRes;
import com.welvidor.app.common.manager.DataManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 商品评价
 */
public class BuyEvaluateStoreFragment extends LazyLoadFragment implements PageManager.OnPagingAssemblyListener {

    private RecyclerView mainRV;
    private LoadView loadView;
    private SmartRefreshLayout refreshLayout;

    private BuyEvaluateStoreAdapter adapter;
    private PageManager pageManager;

    /**
     * Begins paging; the retry button set in initEvent calls the same start method.
     */
    @Override
    protected void loadData() {
        pageManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_evaluate;
    }

    @Override
    protected void initView() {
        mainRV = getView().findViewById(R.id.fra_buy_evaluate_main);
        refreshLayout = getView().findViewById(R.id.fra_buy_evaluate_refresh);
        loadView = getView().findViewById(R.id.fra_buy_evaluate_load_view);


        pageManager = new PageManager(getActivity());
        adapter = new BuyEvaluateStoreAdapter(getActivity());

        pageManager.setLoadView(loadView);
        pageManager.setRecycler(mainRV);
        pageManager.setRefresh(refreshLayout);
        pageManager.setOnPagingAssemblyListener(this);
    }

    /**
     * Nothing extra to set up; everything this page uses is created in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });
        loadView.setEmptyHint("您还没有发表过商品评价哟");

        pageManager.setAdapter(adapter);

        mainRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRV.setAdapter(adapter);
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        GetRequest requestG = OkGo.get(Url.buyEvaluateProductList()).tag(this)
                .params("pageNum", page)
                .params("pageSize", 25);
        requestG.execute(new BaseCallback<PageRes<ProductEvaluateChildRes>>() {
            @Override
            protected void onFail(String message) {
                pageManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ProductEvaluateChildRes> res) {
                pageManager.updateData(res.getContent(), res.getTotalCount());
            }
        });
    }

    /**
     * 改变评论的状态
     *
     * @param pos
     * @param pid
     * @param isShow 显示(0:隐藏/1:显示)
     */
    private void requestEvaluate(final int pos, String pid, final String isShow) {
        // pos is the adapter position captured when the row was bound; it indexes
        // adapter.getDataList() once the response arrives.
        PostRequest requestP = OkGo.post(Url.buyEvaluateProductShowState()).tag(this)
                .params("pid", pid)
                .params("isshow", isShow);
        requestP.execute(new BaseCallback<ProductEvaluateChildRes>() {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(ProductEvaluateChildRes res) {
                // The stored flag comes from the server response, not from the requested isShow,
                // and notifyDataSetChanged binds every row again so the button state and hint text
                // follow it.
                adapter.getDataList().get(pos).setIsshow(res.getIsshow());
                adapter.notifyDataSetChanged();
                // The toast wording follows the requested value, judged by
                // DataManager.isEvaluateShow, not the value returned in the response.
                if (DataManager.isEvaluateShow(isShow))
                    ToastUtil.show("已显示");
                else ToastUtil.show("已隐藏");
            }
        });
    }

    /**
     * 商品评价adapter
     */
    private class BuyEvaluateStoreAdapter extends RecyclerCommonAdapter<ProductEvaluateChildRes> {

        public BuyEvaluateStoreAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_evaluate_store;
        }

        @Override
        protected void onInitData(final ProductEvaluateChildRes o, final int position, RecyclerBaseHolder holder) {

            // Thumbnail is drawn with a corner radius of 5, falling back to the default product
            // image.
            holder.setImageFillet(R.id.ada_buy_evaluate_store_product_img, o.getThumbnail(), R.mipmap.img_product_default, 5);
            holder.setText(R.id.ada_buy_evaluate_store_name, o.getProductName());

            SelfRatingBar ratingProduct = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_store_rating_product);
            ratingProduct.setEnabled(false);
            // Each score string goes through Integer.parseInt, so it must hold a plain integer;
            // null or non-numeric text throws NumberFormatException while the row binds. Disabling
            // each bar makes the rating display-only.
            ratingProduct.setRating(Integer.parseInt(o.getProductScore()));

            SelfRatingBar ratingStore = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_store_rating_store);
            ratingStore.setEnabled(false);
            ratingStore.setRating(Integer.parseInt(o.getStoreScore()));

            SelfRatingBar ratingLogistics = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_store_rating_logistics);
            ratingLogistics.setEnabled(false);
            ratingLogistics.setRating(Integer.parseInt(o.getDeliveryScore()));

            holder.setText(R.id.ada_buy_evaluate_store_date, DateFormatUtils.format(o.getCreatedDate()));
            holder.setText(R.id.ada_buy_evaluate_store_content, o.getContent());

            // ListUtil.isNull on the image list decides whether the photo area is shown at all;
            // the image adapter is built only when there is something to show.
            boolean isImg = !ListUtil.isNull(o.getProductReviewImgList());
            holder.setShow(R.id.ada_buy_evaluate_store_img_root, isImg);
            if (isImg) {
                RecyclerView imgRV = (RecyclerView) holder.getView(R.id.ada_buy_evaluate_store_img);

                // The image adapter gets this row's RecyclerView and this review's image list; its
                // constructor sets the list and refreshes.
                BuyEvaluateStoreImageAdapter imgAdapter = new BuyEvaluateStoreImageAdapter(context, imgRV, o.getProductReviewImgList());
            }

            boolean isMinor = !ListUtil.isNull(o.getAppendProductReviewList());
            holder.setShow(R.id.ada_buy_evaluate_store_minor_root, isMinor);
            if (isMinor) {
                // Only the first appended review is shown, even if the list holds more, and empty
                // content is replaced by a fixed placeholder message.
                ProductEvaluateChildRes minorRes = o.getAppendProductReviewList().get(0);

                holder.setText(R.id.ada_buy_evaluate_store_minor_date, DateFormatUtils.format(minorRes.getCreatedDate()));
                String content = minorRes.getContent();
                holder.setText(R.id.ada_buy_evaluate_store_minor_content,
                        TextUtils.isEmpty(content) ? "用户没有填写评价内容" : content);

                boolean isMinorImg = !ListUtil.isNull(minorRes.getProductReviewImgList());
                holder.setShow(R.id.ada_buy_evaluate_store_minor_img_root, isMinorImg);
                if (isMinorImg) {
                    RecyclerView minorRV = (RecyclerView) holder.getView(R.id.ada_buy_evaluate_store_minor_img);
                    BuyEvaluateStoreImageAdapter minorAdapter = new BuyEvaluateStoreImageAdapter(context, minorRV, minorRes.getProductReviewImgList());
                }
            }

            // A missing or "0" isshow counts as true here: the button is selected, the hint is
            // grey, and a click requests "1". Any other value unselects the button, darkens the
            // hint, and a click requests "0". Example: isshow "1" gives isShow false, so tapping
            // sends "0".
            final boolean isShow = TextUtils.isEmpty(o.getIsshow()) || o.getIsshow().equals("0") ? true : false;
            holder.setSelect(R.id.ada_buy_evaluate_store_show, isShow);
            if (isShow) {
                holder.setText(R.id.ada_buy_evaluate_store_show_hint, "隐藏评论",
                        Color.parseColor("#8E8E8E"));
            } else {
                holder.setText(R.id.ada_buy_evaluate_store_show_hint, "显示评论",
                        Color.parseColor("#333333"));
            }
            holder.getView(R.id.ada_buy_evaluate_store_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and o are captured at bind time; the request sends o's pid and the
                    // opposite of the state computed above.
                    requestEvaluate(position, o.getPid(), isShow ? "1" : "0");
                }
            });
        }
    }

    /**
     * 商品评价图片adapter
     */
    private class BuyEvaluateStoreImageAdapter extends GlideImageShowAdapter<ProductEvaluateImgRes> {

        /**
         * dataList is assigned after super returns, so notifyDataSetChanged makes the base adapter
         * draw the list that was just set.
         */
        public BuyEvaluateStoreImageAdapter(Context context, RecyclerView recyclerView, List<ProductEvaluateImgRes> dataList) {
            super(context, recyclerView);
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        protected ArrayList<String> getList() {
            // Builds a fresh list of the images' URLs in the same order as dataList; an empty
            // dataList gives an empty list.
            ArrayList<String> urls = new ArrayList<>();
            for (ProductEvaluateImgRes res : dataList) {
                urls.add(res.getImgUrl());
            }
            return urls;
        }

        /**
         * Single-item counterpart of getList, reading the same imgUrl field.
         */
        @Override
        protected String getUrl(ProductEvaluateImgRes o) {
            return o.getImgUrl();
        }
    }
}
