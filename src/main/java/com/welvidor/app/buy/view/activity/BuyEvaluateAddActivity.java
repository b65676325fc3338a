/*
 * Lets the user rate items of an order, or write a follow-up comment on them. open() passes the
 * order id and the mode as extras; initData reads them, builds the adapter and adds a submit
 * button to the title. initEvent then loads the order's items into the list. Each row edits its
 * entry res.getBeanArray(position) in place: text, three scores and image URLs. confirm() filters
 * those entries by mode and posts the rest as JSON. Image picks come back through onActivityResult
 * to the ImageSelectorManager of the row that started them.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.ratingbar.SelfRatingBar;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyEvaluateAddBean;
import com.welvidor.app.buy.data.res.evaluate.BuyEvaluateAddChildRes;
import com.welvidor.app.buy.data.res.evaluate.BuyEvaluateAddRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ImageSelectorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BuyEvaluateAddActivity extends BaseActivity {

    /**
     * Besides its name, TAG doubles as the intent extra key for the order id in open() and
     * initData.
     */
    private static String TAG = "BuyEvaluateAddActivity";

    /**
     * TYPE_ONE needs all three scores and shows the rating bars; TYPE_TWO needs only text content,
     * as enforced in confirm().
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;

    private static String DATA = "DATA";

    private String orderId;
    private int type;
    private RecyclerView mainRV;
    private LoadView loadView;

    /**
     * Set when the item list loads and shared with the adapter, whose rows write into its bean
     * entries; while it is null, confirm() refuses to submit.
     */
    private BuyEvaluateAddRes res;

    private BuyEvaluateAddAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_evaluate_add;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_buy_evaluate_add_main);
        loadView = findViewById(R.id.act_buy_evaluate_add_load);
    }

    private void confirm() {
        if (ObjectUtil.isNull(res)) {
            ToastUtil.show("没有评价商品");
            return;
        }
        // The copy into an ArrayList is needed because the list from Arrays.asList is fixed-size
        // and its remove() would throw.
        List<BuyEvaluateAddBean> beanList = new ArrayList<>(Arrays.asList(res.getBeanArray()));

        // Drop empty entries and those incomplete for the current evaluation type
        for (int i = 0; i < beanList.size(); i++) {
            if (ObjectUtil.isNull(beanList.get(i))) {
                beanList.remove(i);
                // Stepping i back re-checks the element that shifted into slot i; for example,
                // removing index 1 of [a,b,c] moves c to index 1, and the loop's increment returns
                // i to 1.
                i--;
            } else {
                // In TYPE_ONE a row with text but any blank score is dropped. For any type other
                // than the two constants, every non-null entry is kept.
                if (type == TYPE_ONE) {
                    if (TextUtils.isEmpty(beanList.get(i).getProductScore())
                            || TextUtils.isEmpty(beanList.get(i).getStoreScore())
                            || TextUtils.isEmpty(beanList.get(i).getDeliveryScore())) {
                        beanList.remove(i);
                        i--;
                    }
                } else if (type == TYPE_TWO) {
                    if (TextUtils.isEmpty(beanList.get(i).getContent())) {
                        beanList.remove(i);
                        i--;
                    }
                }
            }
        }

        // If every entry was filtered out, the user sees the same "no items to review" toast and
        // no request is sent.
        if (ListUtil.isNull(beanList)) {
            ToastUtil.show("没有评价商品");
        } else {
            Log.e("xxx", new Gson().toJson(beanList));

            requestConfirm(beanList);
        }
    }

    private void requestConfirm(List<BuyEvaluateAddBean> beanList) {
        // Posts the filtered beans as a JSON array. On success it announces BuyOrderRefreshEvent
        // so order lists can reload, then closes the screen; on failure it only shows the server
        // message.
        OkGo.<Object>post(Url.buyOrderEvaluateAdd())
                .upJson(new Gson().toJson(beanList)).execute(new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show("评价成功");
                EventBus.getDefault().post(new BuyOrderRefreshEvent());
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(TAG);
        // A missing mode extra falls back to TYPE_ONE, the full rating mode.
        type = getIntent().getIntExtra(DATA, TYPE_ONE);

        adapter = new BuyEvaluateAddAdapter(this);

        // The title reads "追评" (follow-up) for TYPE_TWO and "评价" otherwise.
        String tag = type == TYPE_TWO ? "追评" : "评价";

        new TitleView(this).setMenuColor("#FF6A4C").setWhiteTheme(tag).addRightTxt("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);

        mSwipeBackHelper.setSwipeBackEnable(false);

        requestData();
    }

    private void requestData() {
        // The order id is sent as ordersId. A null response or an empty item list shows the empty
        // state; res is still assigned to the response first.
        OkGo.<BuyEvaluateAddRes>get(Url.buyOrderEvaluateList()).params("ordersId", orderId).execute(new LoadCallback<BuyEvaluateAddRes>(loadView) {
            @Override
            protected void onSuccess(Integer code, String msg, BuyEvaluateAddRes data) {
                res = data;
                if (ObjectUtil.isNull(data) || ListUtil.isNull(data.getOrderItemReviewPoList())) {
                    loadView.setEmptyState();
                } else {
                    loadView.loadFinish();


                    adapter.setDataList(data.getOrderItemReviewPoList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static void open(Context context, String orderId, int type) {
        Intent intent = new Intent(context, BuyEvaluateAddActivity.class);
        intent.putExtra(TAG, orderId);
        intent.putExtra(DATA, type);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the picker result to the manager of currentPos, which is the row whose add
        // button was tapped last.
        adapter.getImageSelectorManager().onActivityResult(requestCode, resultCode, data);
    }

    public class BuyEvaluateAddAdapter extends RecyclerCommonAdapter<BuyEvaluateAddChildRes> {

        public BuyEvaluateAddAdapter(Context context) {
            super(context);
        }

        /**
         * Written by a row's onAddClick so that the picked images and onActivityResult reach that
         * row; it stays 0 until an add button is tapped.
         */
        private int currentPos;
        /**
         * One ImageSelectorManager per row position, created on first bind and kept so that a
         * row's selected images survive view recycling.
         */
        private Map<Integer, ImageSelectorManager> map = new HashMap<>();

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_evaluate_add;
        }

        @Override
        protected void onInitData(BuyEvaluateAddChildRes childRes, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_evaluate_add_title, childRes.getName());
            holder.setImageFillet(R.id.ada_buy_evaluate_add_img, childRes.getThumbnail(), R.mipmap.img_product_default, 5);


            // Pre-fills the editor with the stored content, and writes every edit straight back
            // into the bean at this position.
            holder.setEdit(R.id.ada_buy_evaluate_add_content, res.getBeanArray(position).getContent(), new RecyclerBaseHolder.OnEditChangeListener() {
                @Override
                public void onEditChange(String content) {
                    res.getBeanArray(position).setContent(content);
                }
            });

            // The score block is visible only in TYPE_ONE, which matches the scores that confirm()
            // requires.
            holder.setShow(R.id.ada_buy_evaluate_add_rating_score, type == TYPE_ONE);

            SelfRatingBar ratingDescription = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_add_rating_product);
            ratingDescription.setOnRatingChangeListener(new SelfRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(float rating, int max, int progress) {
                    Log.e("resChange", rating + "-" + max + "-" + progress);
                    // The stored score is the listener's max argument as a string; on rebind it is
                    // parsed back to an int to restore the bar.
                    res.getBeanArray(position).setProductScore(String.valueOf(max));
                }
            });

            SelfRatingBar ratingAttitude = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_add_rating_store);
            ratingAttitude.setOnRatingChangeListener(new SelfRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(float rating, int max, int progress) {
                    Log.e("resChange", rating + "-" + max + "-" + progress);
                    res.getBeanArray(position).setStoreScore(String.valueOf(max));
                }
            });

            SelfRatingBar ratingQuality = (SelfRatingBar) holder.getView(R.id.ada_buy_evaluate_add_rating_logistics);
            ratingQuality.setOnRatingChangeListener(new SelfRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(float rating, int max, int progress) {
                    Log.e("resChange", rating + "-" + max + "-" + progress);
                    res.getBeanArray(position).setDeliveryScore(String.valueOf(max));
                }
            });

            // Restores the three bars from the bean on rebind, with a blank score shown as 0.
            if (!ObjectUtil.isNull(res.getBeanArray(position))) {
                String description = res.getBeanArray(position).getProductScore();
                String attitude = res.getBeanArray(position).getStoreScore();
                String quality = res.getBeanArray(position).getDeliveryScore();
                ratingDescription.setRating(TextUtils.isEmpty(description) ? 0 : Integer.parseInt(description));
                ratingAttitude.setRating(TextUtils.isEmpty(attitude) ? 0 : Integer.parseInt(attitude));
                ratingQuality.setRating(TextUtils.isEmpty(quality) ? 0 : Integer.parseInt(quality));
            }

            RecyclerView recyclerPhotos = (RecyclerView) holder.getView(R.id.ada_buy_evaluate_add_recycler);

            // The first bind creates the manager on this row's RecyclerView. Its URL listener
            // writes to currentPos rather than position, so it depends on onAddClick having set
            // currentPos. Later binds only reattach the existing adapter to the recycled
            // RecyclerView.
            ImageSelectorManager imageSelectorManager = map.get(position);
            if (imageSelectorManager == null) {
                imageSelectorManager = new ImageSelectorManager(BuyEvaluateAddActivity.this);
                imageSelectorManager.init(recyclerPhotos, new GridImageAdapter(context), 3, 3);
                imageSelectorManager.setOnImageSelectorOperationListener(new ImageSelectorManager.OnImageSelectorOperationListener() {
                    @Override
                    public void onAddClick() {
                        currentPos = position;
                    }
                });
                imageSelectorManager.setOnImageSelectorManagerListener(new ImageSelectorManager.OnImageSelectorManagerListener() {
                    @Override
                    public void onUrlList(List<String> urlList) {
                        res.getBeanArray(currentPos).setImageList(urlList);
                    }
                });
                map.put(position, imageSelectorManager);
            } else {
                recyclerPhotos.setAdapter(imageSelectorManager.getAdapter());
            }
        }

        /**
         * Returns null if no row at currentPos has been bound yet.
         */
        public ImageSelectorManager getImageSelectorManager() {
            return map.get(currentPos);
        }
    }
}
