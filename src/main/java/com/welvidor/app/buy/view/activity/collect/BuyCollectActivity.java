/*
 * Lists the user's collected works page by page. PageManager drives the refresh layout, the load
 * view and the adapter, and it asks for each page through the getData callback. Each page load
 * fills the count label, copies the adapter's list into the static
 * BuyCollectRollDetailBean.dataList and posts RollDetailDataUpdateFinishEvent, so the roll detail
 * screen sees the same items. Sticky events from that screen scroll this list or load the next
 * page. Removing an item restarts paging from the start. Every request is tagged with this
 * activity and cancelled in onDestroy.
 */
package com.welvidor.app.buy.view.activity.collect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectRollDetailBean;
import com.welvidor.app.buy.data.res.BuyCollectRes;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.event.RollDetailDataUpdateEvent;
import com.welvidor.app.common.event.RollDetailDataUpdateFinishEvent;
import com.welvidor.app.common.event.RollDetailPositionUpdateEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PageManager calls back into getData through OnPagingAssemblyListener, and the cancel dialog
 * reports the confirmed row through onCancelClick.
 */
public class BuyCollectActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener,
        CancelDialog.OnCancelDialogListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mainRV;
    private LoadView loadView;
    private BuyCollectAdapter adapter;
    private PageManager pageManager;

    private DialogManager dialogManager;
    private TextView countTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_collect;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("我的收藏");

        mainRV = findViewById(R.id.fra_buy_collect_main);
        refreshLayout = findViewById(R.id.fra_buy_collect_refresh);
        loadView = findViewById(R.id.fra_buy_collect_load_view);
        countTV = findViewById(R.id.act_buy_collect_count);

        // The views, adapter and listener are all handed to PageManager here, before initEvent
        // calls start.
        pageManager = new PageManager(this);
        adapter = new BuyCollectAdapter(this);

        pageManager.setLoadView(loadView);
        pageManager.setRecycler(mainRV);
        pageManager.setRefresh(refreshLayout);
        pageManager.setAdapter(adapter);
        pageManager.setOnPagingAssemblyListener(this);
    }

    @Override
    protected void initData() {
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // Tapping retry on the load view restarts paging instead of repeating only the failed
        // page.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });
        loadView.setEmptyHint("您还没有收藏作品哟");
        pageManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    @Override
    public void onCancelClick(int position) {
        // position is the row that was captured when the dialog opened, and it indexes the
        // adapter's current data list. If the list is reloaded in the meantime, it can point to a
        // different item.
        requestCancel(adapter.getDataList().get(position).getPid());
    }

    private void requestData(final int page) {
        // Pages are requested 25 items at a time with the page number that PageManager passes in.
        // LoadCallback is given loadView to use for this request.
        OkGo.<PageRes<BuyCollectRes>>get(Url.buyCollectList()).tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new LoadCallback<PageRes<BuyCollectRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(PageRes<BuyCollectRes> data) {
                        pageManager.updateData(data.getContent(), data.getTotalCount());
                        // The label shows the server's total count, not the number of items loaded
                        // so far.
                        countTV.setText(String.valueOf(data.getTotalCount()));
                        // The shared list is refreshed before the finish event is posted, so a
                        // detail screen that reacts to the event reads the newly added items.
                        BuyCollectRollDetailBean.dataList = adapter.getDataList();
                        EventBus.getDefault().post(new RollDetailDataUpdateFinishEvent());
                    }
                });
    }

    private void requestCancel(String id) {
        // A single item's pid is sent as the "ids" parameter.
        OkGo.<Object>post(Url.buyCollectCancel()).tag(this)
                .params("ids", id)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("取消收藏成功");
                        // After a successful cancel, paging restarts so that the list and the
                        // total count reload without the removed item.
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops pending list and cancel requests, so their callbacks do not
        // touch views after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * The handlers are sticky, so the latest event posted by the detail screen is still delivered
     * even if it was posted before this screen subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailPositionUpdateEvent(RollDetailPositionUpdateEvent event) {
        mainRV.smoothScrollToPosition(event.getPosition());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailDataUpdateEvent(RollDetailDataUpdateEvent event) {
        // The next page is loaded only while it is within the maximum. For example, with page 2
        // and a maximum of 3, page 3 is set and requested; at page 3, page 4 is over the maximum
        // and nothing happens.
        int page = pageManager.getPage() + 1;
        if (page > pageManager.getMaxPage()) {
            return;
        }
        // The page is set before the request so that PageManager's counter matches the page being
        // loaded.
        pageManager.setPage(page);
        getData(page);
    }

    private class BuyCollectAdapter extends RecyclerCommonAdapter<BuyCollectRes> {

        public BuyCollectAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_collect;
        }

        @Override
        protected void onInitData(BuyCollectRes data, final int position, RecyclerBaseHolder holder) {
            // An invalid work hides its title, shows the delete tag and uses the default cover.
            // Tapping it offers removal instead of opening the detail screen.
            final boolean isInvalid = data.getOpusInfoPo().isInvalid();
            holder.setShow(R.id.ada_home_video_title, !isInvalid);
            holder.setShow(R.id.ada_buy_collect_delete_tag, isInvalid);
            holder.setText(R.id.ada_home_video_title, data.getOpusInfoPo().getTitle());
            if (isInvalid) {
                holder.setImageResources(R.id.ada_buy_collect_img, R.mipmap.img_product_default);
            } else {
                holder.setImageFillet(R.id.ada_buy_collect_img, data.getOpusInfoPo().getCoveimgUrl(),
                        R.mipmap.img_product_default, 5);
            }
            // equals(2) picks the store placeholder icon for author type 2 and the user
            // placeholder for any other type.
            holder.setImageCircle(R.id.ada_buy_collect_user_icon, data.getOpusInfoPo().getAuthorImg(),
                    data.getOpusInfoPo().getAuthorType().equals(2) ?
                            R.mipmap.img_store_default : R.mipmap.img_opus_user_icon);
            holder.setText(R.id.ada_buy_collect_user_name, data.getOpusInfoPo().getAuthor());
            holder.setText(R.id.ada_buy_collect_count, NumberUtil.formatNum(data.getOpusInfoPo().getLikeNum()));
            // The play button is shown only when the opus type is 2.
            holder.setShow(R.id.ada_buy_collect_play_btn, data.getOpusInfoPo().getOpusType() == 2);
            ((ViewGroup) holder.getView(R.id.ada_buy_collect_root)).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.getView(R.id.ada_buy_collect_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogManager.cancel("取消收藏", position, BuyCollectActivity.this);
                }
            });
            holder.getView(R.id.ada_buy_collect_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInvalid) {
                        dialogManager.cancel("取消收藏", position, BuyCollectActivity.this);
                    } else {
                        // The static list is refreshed just before opening, so the detail screen
                        // receives the current items along with the tapped position.
                        BuyCollectRollDetailBean.dataList = adapter.getDataList();
                        BuyCollectRollDetailActivity.open(context, position, BuyCollectRollDetailActivity.class);
                    }
                }
            });
        }
    }
}
