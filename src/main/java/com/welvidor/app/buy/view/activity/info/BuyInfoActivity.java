/*
 * Profile screen for a seller or a buyer, chosen by the TYPE extra. It shows a header card and a
 * two-column grid of that person's works, loaded 25 per page through PageLoadManager. initData
 * reads the extras, initEvent wires up the grid and starts paging, and each load goes through
 * requestData into success. success replaces the header data, hands the page to the manager and
 * republishes the adapter list in the static BuyInfoRollDetailBean.dataList. When an opus id is
 * passed, its page and ranking are fetched, so a jump button can load every page up to it in one
 * dialog request and then scroll to it. Sticky EventBus events can scroll the grid or ask for the
 * next page.
 */
package com.welvidor.app.buy.view.activity.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyCollectRollDetailBean;
import com.welvidor.app.buy.data.bean.BuyInfoRollDetailBean;
import com.welvidor.app.buy.data.res.BuySaleDetailRes;
import com.welvidor.app.buy.data.res.BuySaleRes;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleInfoActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.event.RollDetailDataUpdateEvent;
import com.welvidor.app.common.event.RollDetailDataUpdateFinishEvent;
import com.welvidor.app.common.event.RollDetailPositionUpdateEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.UserInfoManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyInfoActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener {

    public static final String TAG = "BuyInfoActivity";

    /**
     * Intent extra keys: TAG carries the profile owner's id, ID an optional opus id, and TYPE the
     * seller flag.
     */
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";

    private BuySaleInfoAdapter adapter;
    private PageLoadManager pageLoadManager;
    /**
     * Last loaded response and its promoter; both stay null until the first successful load, which
     * is why the header binder checks buySaleRes.
     */
    private BuySaleDetailRes res;
    private BuySaleRes buySaleRes;

    private String saleId;

    /**
     * Set while a follow request is in flight so repeated taps are ignored; cleared on both
     * success and failure.
     */
    private boolean isFollowing;

    /**
     * True for a seller profile, which selects the sale detail endpoint and the promoter follow
     * endpoints; false selects the buyer ones.
     */
    private boolean isSale;

    /**
     * Jump-to-current button, shown only once the opus position is known and hidden again after
     * the jump.
     */
    private View currentV;
    private CommonHttpManager commonHttpManager;

    /**
     * 1-based page and ranking of opusId as returned by getOpusPosition; currentPage stays 0 when
     * no position was fetched, and the jump click then does nothing.
     */
    private int currentPage;
    private int currentPagePos;
    private String opusId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_info;
    }

    @Override
    protected void initView() {
        currentV = findViewById(R.id.act_buy_info_current);
    }

    @Override
    protected void initData() {
        saleId = getIntent().getStringExtra(TAG);
        opusId = getIntent().getStringExtra(ID);
        isSale = getIntent().getBooleanExtra(TYPE, false);
        adapter = new BuySaleInfoAdapter(this);
        pageLoadManager = new PageLoadManager(this);
        commonHttpManager = new CommonHttpManager();

        TitleView titleView;
        // Both branches add a title button that opens a chat with saleId after login; for a buyer
        // profile the button is left out when the profile is the user's own.
        if (isSale) {
            titleView = new TitleView(this).setWhiteTheme("TA的主页");
            titleView.addRightBtn(R.mipmap.img_buy_sale_info_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                        @Override
                        public void onSuccess() {
                            BuyChatSingleInfoActivity.open(BuyInfoActivity.this, saleId);
                        }
                    });
                }
            });
        } else {
            if (Buy.isOwn(saleId)) {
                titleView = new TitleView(this).setWhiteTheme("TA的地盘");
            } else {
                titleView = new TitleView(this).setWhiteTheme("TA的地盘");
                titleView.addRightBtn(R.mipmap.img_buy_sale_info_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                            @Override
                            public void onSuccess() {
                                BuyChatSingleInfoActivity.open(BuyInfoActivity.this, saleId);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        pageLoadManager.setShowEmpty(false);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Position 0, the header, fills both columns, so works start at position 1.
        manager.setSpanSizeLookup(new GridSpanSizeLookup());

        pageLoadManager.getRecycler().addItemDecoration(new SpacesItemDecoration(DensityUtil.getDimDp(R.dimen.dp_15)));
        pageLoadManager.getRecycler().setLayoutManager(manager);

        pageLoadManager.start();

        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());

        currentV.setVisibility(View.GONE);

        currentV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 0) {
                    // Load every page up to the current one in a single request
                    int page = 1;
                    // With 25 items per page, currentPage 3 gives a single request for page 1 with
                    // size 75. It uses the dialog callback so success() restores paging and
                    // scrolls to the work.
                    int size = currentPage * 25;
                    requestData(page, size, true);
                }
            }
        });

        if (!TextUtils.isEmpty(opusId)) {
            // Runs only when an opus id was passed. The button appears only after the server
            // returns the page and ranking; a failure leaves it hidden.
            commonHttpManager.getOpusPosition(opusId, new BaseCallback<Map<String, Integer>>() {
                @Override
                protected void onSuccess(Map<String, Integer> b) {
                    currentV.setVisibility(View.VISIBLE);
                    currentPagePos = b.get("ranking");
                    currentPage = b.get("page");
                }

                @Override
                protected void onFail(String msg) {
                }
            });
        }
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        // Regular paging loads always use 25 items and no dialog.
        requestData(page, 25, false);
    }

    /**
     * Both callback kinds report failure to pageLoadManager; the dialog variant also tells
     * success() that this was a jump load.
     */
    private void requestData(int page, int size, boolean isDialog) {
        BaseCallback<BuySaleDetailRes> detailResBaseCallback;
        if (isDialog) {
            detailResBaseCallback = new DialogCallback<BuySaleDetailRes>(context) {
                @Override
                protected void onFail(String msg) {
                    pageLoadManager.fail();
                }

                @Override
                protected void onSuccess(BuySaleDetailRes d) {
                    success(d, true);
                }
            };
        } else {
            detailResBaseCallback = new BaseCallback<BuySaleDetailRes>() {
                @Override
                protected void onFail(String msg) {
                    pageLoadManager.fail();
                }

                @Override
                protected void onSuccess(BuySaleDetailRes d) {
                    success(d, false);
                }
            };
        }

        // isSale selects the sale or the buy detail endpoint; the query parameters are the same
        // for both.
        if (isSale) {
            OkGo.<BuySaleDetailRes>get(Url.getSaleDetail())
                    .tag(this)
                    .params("authorId", saleId)
                    .params("pageNum", page)
                    .params("pageSize", size)
                    .execute(detailResBaseCallback);
        } else {
            OkGo.<BuySaleDetailRes>get(Url.getBuyDetail())
                    .tag(this)
                    .params("authorId", saleId)
                    .params("pageNum", page)
                    .params("pageSize", size)
                    .execute(detailResBaseCallback);
        }
    }

    private void success(BuySaleDetailRes data, boolean isDialog) {
        // Each response replaces res and buySaleRes, so the header reflects the latest load.
        res = data;
        buySaleRes = res.getPromoter();

        pageLoadManager.updateData(res.getPage().getContent(), res.getPage().getTotalCount());

        if (isDialog) {
            // One request covered pages 1 to currentPage, so the manager's page is set to
            // currentPage; the next load from onRollDetailDataUpdateEvent then asks for
            // currentPage + 1.
            pageLoadManager.setPage(currentPage);
            // maxPage is the total count divided by 25, rounded up: 50 items give 2 pages and 51
            // give 3.
            boolean bl = res.getPage().getTotalCount() % 25 == 0;
            long maxPage = bl ? res.getPage().getTotalCount() / 25 : (res.getPage().getTotalCount() / 25) + 1;
            pageLoadManager.setMaxPage(maxPage);
        }

        if (isDialog) {

            // Scroll target built from ranking and page: ranking 4 on page 2 gives 4 + 3 + 25 =
            // 32, clamped to the last adapter index when the list is shorter.
            int page = currentPagePos + 3 + (currentPage - 1) * 25;
            if (page > adapter.getDataList().size() - 1) {
                page = adapter.getDataList().size() - 1;
            }

            currentV.setVisibility(View.GONE);

            final int pos = page;
            // The scroll is posted on the recycler and runs 200 ms later.
            pageLoadManager.getRecycler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageLoadManager.getRecycler().scrollToPosition(pos);
                }
            }, 200);

        }

        // Every load, including the first page, republishes the adapter list to the same static
        // field set before opening BuyInfoRollDetailActivity, and then posts
        // RollDetailDataUpdateFinishEvent.
        BuyInfoRollDetailBean.dataList = adapter.getDataList();
        EventBus.getDefault().post(new RollDetailDataUpdateFinishEvent());
    }

    /**
     * follow is the state shown when the button was tapped: true posts a cancel to the buyer
     * endpoint and false posts a follow, with the promoter's pid sent as buyerId.
     */
    private void requestBuyFollow(boolean follow) {
        if (isFollowing) {
            return;
        }

        isFollowing = true;

        OkGo.<OpusLikeBean>post(follow ? com.welvidor.app.buy.Url.buyFollowCancel() : com.welvidor.app.buy.Url.buyFollow())
                .tag(this)
                .params("buyerId", buySaleRes.getPid())
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                        isFollowing = false;
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // An isDel of "0" means the follow now exists, so the header flag becomes
                        // "1"; the full rebind redraws the header button.
                        if (data.getIsDel().equals("0")) {
                            buySaleRes.setIsFocuson("1");
                        } else {
                            buySaleRes.setIsFocuson("0");
                        }

                        adapter.notifyDataSetChanged();
                        isFollowing = false;
                    }
                });
    }

    /**
     * Same flow as requestBuyFollow, but against the seller endpoints with promoterId.
     */
    private void requestSaleFollow(boolean follow) {
        if (isFollowing) {
            return;
        }

        isFollowing = true;

        OkGo.<OpusLikeBean>post(follow ? com.welvidor.app.buy.Url.buyFollowSaleCancel() : com.welvidor.app.buy.Url.buyFollowSale())
                .tag(this)
                .params("promoterId", buySaleRes.getPid())
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                        isFollowing = false;
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        if (data.getIsDel().equals("0")) {
                            buySaleRes.setIsFocuson("1");
                        } else {
                            buySaleRes.setIsFocuson("0");
                        }

                        adapter.notifyDataSetChanged();
                        isFollowing = false;
                    }
                });
    }

    /**
     * Opens without an opus id, so no position is fetched and no work is tagged as current.
     */
    public static void open(Context context, String saleId, boolean sale) {
        Intent intent = new Intent(context, BuyInfoActivity.class);
        intent.putExtra(TAG, saleId);
        intent.putExtra(TYPE, sale);
        context.startActivity(intent);
    }

    public static void open(Context context, String saleId, boolean sale, String opusId) {
        Intent intent = new Intent(context, BuyInfoActivity.class);
        intent.putExtra(TAG, saleId);
        intent.putExtra(TYPE, sale);
        intent.putExtra(ID, opusId);
        context.startActivity(intent);
    }

    /**
     * One header row bound from buySaleRes and res, followed by one cell per OpusRes.
     */
    private class BuySaleInfoAdapter extends RecyclerTopAdapter<OpusRes> {

        private ViewLoadManager viewLoadManager = new ViewLoadManager();

        public BuySaleInfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_buy_sale_info_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_buy_sale_info_normal;
        }

        @Override
        protected void onInitTop(final int position, RecyclerBaseHolder holder) {
            // Nothing can be bound until the first load sets buySaleRes.
            if (buySaleRes == null) {
                return;
            }

            holder.setImageCircle(R.id.ada_buy_sale_info_top_icon, buySaleRes.getHeadpic(), R.mipmap.img_default_icon);
            holder.setText(R.id.ada_buy_sale_info_top_name, buySaleRes.getNickname());
            UserInfoManager.setSex((ImageView) holder.getView(R.id.ada_buy_sale_info_top_sex), buySaleRes.getSex());
            UserInfoManager.setSign((TextView) holder.getView(R.id.ada_buy_sale_info_top_sign), buySaleRes.getSignature());
            // setFollow draws the button from the focus flag and returns the followed state. That
            // state is captured at bind time and passed to the request, so a tap toggles it.
            final boolean isFollow = viewLoadManager.setFollow(buySaleRes.getIsFocuson(), holder.getView(R.id.ada_buy_sale_info_top_follow), (TextView) holder.getView(R.id.ada_buy_sale_info_top_follow_txt), (ImageView) holder.getView(R.id.ada_buy_sale_info_top_follow_icon));

            holder.getView(R.id.ada_buy_sale_info_top_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                        @Override
                        public void onSuccess() {
                            if (isSale) {
                                requestSaleFollow(isFollow);
                            } else {
                                requestBuyFollow(isFollow);
                            }
                        }
                    });
                }
            });

            // The follow button is hidden on the user's own profile.
            holder.setShow(R.id.ada_buy_sale_info_top_follow, !Buy.isOwn(saleId));

            holder.setText(R.id.ada_buy_sale_info_top_account, buySaleRes.getPid());
            UserInfoManager.setArea((TextView) holder.getView(R.id.ada_buy_sale_info_top_address), buySaleRes.getProvinceArea());

            holder.setText(R.id.ada_buy_sale_info_top_fan_count, NumberUtil.formatNum(buySaleRes.getFocuson()));
            // The work count comes from the page total rather than from the promoter record.
            holder.setText(R.id.ada_buy_sale_info_top_opus_count, NumberUtil.formatNum(String.valueOf(res.getPage().getTotalCount())));
            holder.setText(R.id.ada_buy_sale_info_top_like_count, NumberUtil.formatNum(buySaleRes.getLikenum()));
        }

        @Override
        protected void onInitNormal(OpusRes d, final int position, RecyclerBaseHolder holder) {
            holder.setImageFillet(R.id.ada_buy_sale_info_normal_img, d.getCoveimgUrl(), R.mipmap.img_product_default, 5);
            viewLoadManager.setPlayTag(holder.getView(R.id.ada_buy_sale_info_normal_play), d.getOpusType());
            holder.setText(R.id.ada_buy_sale_info_normal_title, d.getTitle());
            holder.setText(R.id.ada_buy_sale_info_normal_evaluate_count, d.getCommentNum());
            holder.setSelect(R.id.ada_buy_sale_info_normal_favorite_count_icon, d.getIsLike().equals("1"));
            holder.setText(R.id.ada_buy_sale_info_normal_favorite_count, d.getLikeNum());

            // Tags the cell whose pid equals the opus id passed in; when no opus id was passed, no
            // cell matches.
            holder.setShow(R.id.ada_buy_info_normal_current_tag, d.getPid().equals(opusId));

            holder.getView(R.id.ada_buy_sale_info_normal_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Republishes the current list before opening the roll detail screen at this
                    // cell's position.
                    BuyInfoRollDetailBean.dataList = adapter.getDataList();
                    BuyInfoRollDetailActivity.open(context, position, BuyInfoRollDetailActivity.class);
                }
            });
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The header at position 0 gets no spacing; grid items alternate right/left spacing
            if (parent.getChildPosition(view) != 0) {
                // After the full-width header, odd positions fall in the left column and get left
                // space, and even ones fall in the right column and get right space; positions 1
                // and 2 form the first row.
                if (parent.getChildPosition(view) % 2 == 0) {
                    outRect.right = space;
                } else {
                    outRect.left = space;
                }
            }
        }
    }

    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // The header spans both of the 2 columns, and each work takes one.
            if (position == 0) {
                return 2;
            }

            return 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, which includes the page loads and
        // follow posts.
        OkGo.getInstance().cancelTag(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailPositionUpdateEvent(RollDetailPositionUpdateEvent event) {
        // Sticky main-thread event that smooth-scrolls the grid to the posted position.
        pageLoadManager.getRecycler().smoothScrollToPosition(event.getPosition());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailDataUpdateEvent(RollDetailDataUpdateEvent event) {
        // Loads the next page only while it stays within maxPage: at page 2 of 3 it requests page
        // 3, and at page 3 of 3 it stops. Each load ends in success(), which posts
        // RollDetailDataUpdateFinishEvent.
        int page = pageLoadManager.getPage() + 1;
        if (page > pageLoadManager.getMaxPage()) {
            return;
        }

        pageLoadManager.setPage(page);
        getData(page);
    }

}
