/*
 * Shows a vertically paged feed whose items are video opuses, article opuses or products, taken
 * from a shared list that subclasses supply, and fills each page from detail requests. Selecting a
 * page drives the flow: it moves the one shared VideoView into the selected video page, schedules
 * a detail request for that page after 500 ms, posts an EventBus request for more items near the
 * list end, and broadcasts the new position. Each detail response is written back into the shared
 * list, then bound to the adapter's holder only if that holder still shows the same position.
 * Like, collect and follow results come back through likeSuccess, followSuccess and the
 * updateCurrent methods, which change the current opus and rebind its page. Subclasses supply the
 * list, the dialog manager and the click actions.
 */
package com.welvidor.app.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dueeeke.dkplayer.activity.BaseVideoActivity;
import com.dueeeke.dkplayer.util.Utils;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.VerticalViewPager;
import com.dueeeke.dkplayer.widget.controller.TikTokController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.widget.ComScrollView;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.SaleProgressView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.presenter.BasePresenter;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.RollDetailAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.i.RollDetailInterface;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.OpusShareRes;
import com.welvidor.app.common.data.res.product.ProductBannerRes;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.product.ProductImageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.event.RollDetailDataUpdateEvent;
import com.welvidor.app.common.event.RollDetailDataUpdateFinishEvent;
import com.welvidor.app.common.event.RollDetailPositionUpdateEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.activity.product.ProductDetailPackageActivity;
import com.welvidor.app.common.view.activity.product.ProductDetailParameterActivity;
import com.welvidor.app.common.view.activity.product.ProductEvaluateActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 短视频详情播放
 */
public abstract class RollDetailActivity extends BaseVideoActivity<VideoView, BasePresenter> implements ShareDialog.OnShareDialogListener, RollDetailAdapter.OnRollDetailListener {

    protected static final String KEY_DATA = "data";
    private static final String TAG = "OpusVideoDetailActivity";
    /**
     * Intent extra holding the page to open on; open writes it, and initData and play read it.
     */
    protected static final String KEY_INDEX = "index";
    protected static final String KEY_ID = "id";
    protected VerticalViewPager mViewPager;
    /**
     * The same list object is passed to the adapter, so changes made here show up there. Elements
     * may be RollDetailInterface wrappers, bare OpusRes or bare ProductInfoRes, and each branch
     * below checks the element type before use.
     */
    private List<Object> dataList;
    protected RollDetailAdapter adapter;
    private PreloadManager mPreloadManager;
    private TikTokController mController;
    /**
     * Position whose page last received the VideoView. startPlay sets it only after attaching the
     * player, and a non-video selection leaves it unchanged. The preload calls and onResume
     * compare it with currentPos.
     */
    private int mCurPos;
    protected DialogManager dialogManager;
    /**
     * Blocks repeated follow taps; onClickFollow sets it, and followSuccess or followFail clears
     * it.
     */
    protected boolean isFollowing;
    private LoadView loadView;
    private CommonHttpManager commonHttpManager;
    private PriceManager priceManager;
    private int initPos = 0;
    /**
     * Last position reported by onPageSelected. The onInit callbacks request data only for this
     * position, so nearby pages that the adapter binds do not each start a request.
     */
    private int currentPos;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roll_detail;
    }

    @Override
    protected void initView() {
        setStatusBarTransparent();
        loadView = findViewById(R.id.act_opus_video_detail_load);
        mViewPager = findViewById(R.id.act_opus_video_detail_main);
    }

    /**
     * Hook for subclasses, called from initEvent when getInitDataList returned null; it does
     * nothing here.
     */
    protected void getData() {
    }

    /**
     * Moves the pager to the intent index, falling back to initPos, and then posts the load-finish
     * and startPlay calls. Posting them lets the pager lay out its child views first, because
     * startPlay finds the page by scanning those children and finds nothing before they exist.
     */
    private void play() {
        int index = getIntent().getIntExtra(KEY_INDEX, initPos);
        mViewPager.setCurrentItem(index);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                loadView.loadFinish();
                startPlay(index);
            }
        });
    }

    protected void addData() {
        dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Subclasses supply the dialog manager used for the report, share and red-package dialogs.
     */
    protected abstract DialogManager getDialogManager();

    /**
     * May return null, in which case initEvent calls getData instead of play. The list returned
     * here becomes the shared list that every position lookup indexes into.
     */
    protected abstract List<Object> getInitDataList();

    @Override
    protected void initData() {
        StatusBarUtil.setSeatHeight(this, findViewById(R.id.act_recommend_detail_seat));
        // Assigned before the adapter is built so that the adapter and this activity share one
        // list.
        dataList = getInitDataList();
        initPos = getIntent().getIntExtra(KEY_INDEX, 0);
        mPreloadManager = PreloadManager.getInstance(this);
        adapter = new RollDetailAdapter(this, dataList);
        dialogManager = getDialogManager();
        priceManager = new PriceManager();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String pid = (String) msg.obj;
            }
        };
    }

    /**
     * Depends on initData having created the adapter and list. The listener is set before the
     * pager receives the adapter so that its onInit callbacks reach this activity. initVideoView
     * must run before play, because startPlay uses mVideoView and mController.
     */
    @Override
    protected void initEvent() {
        adapter.setOnRollDetailListener(this);
        initViewPager();
        initVideoView();

        if (dataList != null) {
            play();
        } else {
            getData();
        }

        mSwipeBackHelper.setSwipeBackEnable(false);
        setSwipeBackEnable(true);
        mViewPager.setCurrentItem(initPos);
    }

    /**
     * 初始化VideoView
     */
    private void initVideoView() {
        // One VideoView and one TikTokController are created for the whole activity, and startPlay
        // moves them between pages instead of creating one player per page.
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(6);

        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);

        // Centering params for the player; they apply when startPlay adds it to a page's player
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mVideoView.setLayoutParams(params);
    }

    /**
     * ViewPager切换的逻辑都在这
     */
    private void initViewPager() {
        // Keeps four pages on each side attached. This is why startPlay can find neighbouring
        // holders among the pager's children and why the onInit callbacks filter by currentPos.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.setAdapter(adapter);

        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // True when the last drag moved toward a lower position; it is passed to the preload
            // manager as the scroll direction.
            private boolean mIsReverseScroll;
            // Item that was current when the last drag began, recorded in
            // onPageScrollStateChanged.
            private int mCurItem;

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the page at the top edge. A forward drag from item 3
                // reports 3 and returns here, leaving the flag as it was. A backward drag reports
                // 2, which sets the flag to true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Drops the pending 4031 message that updateVideoState queued for the page being
                // left.
                handler.removeMessages(4031);
                // Stored before startPlay and the delayed requests so that onInit callbacks fired
                // during binding compare against the new page.
                currentPos = position;
                startPlay(position);

                // After 500 ms the three update methods each check the item's type. A type-0
                // wrapper or OpusRes with opusType 2 goes to video, opusType 1 goes to article,
                // and a type-1 wrapper or ProductInfoRes goes to product, so at most one of them
                // sends a request.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateVideoData(position);
                        updateArticleData(position);
                        updateProductData(position);
                    }
                }, 500);
                // May post a request for more items when the selection is near the end of the
                // list.
                getNewData(position);
                EventBus.getDefault().post(new RollDetailPositionUpdateEvent(position,dataList.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the starting item at the beginning of a drag, which onPageScrolled uses
                // to decide the direction.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Uses mCurPos, the page holding the player, rather than the selected page, so
                // preloading is aligned to what is actually playing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //开始预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //滚动时暂停预加载任务
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Plays only video opuses: a type-0 wrapper whose opus has opusType 2, or a bare OpusRes with
     * opusType 2. Any other item returns at once and leaves the current playback and mCurPos
     * untouched.
     */
    private void startPlay(final int position) {
        Object object = dataList.get(position);
        OpusRes opus = null;
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            opus = data.getType() == 0 && data.getOpus().getOpusType().equals(2) ? data.getOpus() : null;
        } else if (object instanceof OpusRes) {
            opus = (OpusRes) object;
            opus = opus.getOpusType().equals(2) ? opus : null;
        }
        if (opus == null) {
            return;
        }
        // Scans the attached children for a ViewVideoHolder tag at this position. If no page
        // matches, nothing is played.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            RollDetailAdapter.ViewVideoHolder viewHolder = itemView.getTag() instanceof RollDetailAdapter.ViewVideoHolder ? (RollDetailAdapter.ViewVideoHolder) itemView.getTag() : null;
            if (viewHolder == null) {
                continue;
            }
            if (viewHolder.mPosition == position) {
                // Releases the previous stream before the player is detached and pointed at a new
                // URL.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                // The preload manager resolves the URL to play from the opus content, so a page
                // preloaded earlier can use its cached data.
                final String playUrl = mPreloadManager.getPlayUrl(opus.getContent());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // The listener is replaced on every call, so it always captures the position being
                // played now.
                mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        Log.e("onPlayerStateChanged", playerState + "-");
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        // Restarting runs the whole startPlay path again, releasing the player and
                        // reattaching it to the same holder.
                        if (playState == 5) {  //循环播放
                            startPlay(position);
                            Log.e("播放完成", playState + "-");
                        }
                        Log.e("onPlayStateChanged", playState + "-");
                    }
                });
                //把VideoView从父容器里移除
                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                if (parent != null) {
                    parent.removeView(mVideoView);
                }
                // Index 0 places the video beneath the other views already in the holder's player
                // container.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * Clears preload tasks and the delayed 4031 message so that neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        handler.removeMessages(4031);
    }

    /**
     * Returns the pid for opus items. Type-non-zero wrappers and ProductInfoRes items give null,
     * and that null is sent as the pid by requestData and requestShare.
     */
    public String getOpusId(int position) {
        Object object = dataList.get(position);
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            return data.getType() == 0 ? data.getOpus().getPid() : null;
        } else if (object instanceof OpusRes) {
            OpusRes opus = (OpusRes) object;
            return opus.getPid();

        }
        return null;

    }

    /**
     * Reads the pager's current item, not currentPos. It returns null for product pages, and the
     * updateCurrent methods and the share callback dereference the result directly, so call it
     * only while an opus page is current.
     */
    public OpusRes getOpus() {
        Object object = dataList.get((mViewPager.getCurrentItem()));
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            return data.getType() == 0 ? data.getOpus() : null;
        } else if (object instanceof OpusRes) {
            return (OpusRes) object;

        }
        return null;
    }

    @Override
    public abstract void onClickLike();

    @Override
    public void onClickMore(final OpusRes data) {
        // Shows a single-option dialog for reporting; choosing that option passes the opus to the
        // subclass's reportClick.
        dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
            @Override
            public void onCancelClick(int cacel) {
                reportClick(data);
            }
        });
    }

    /**
     * commonHttpManager is assigned only inside getHttpManager, so that method must have run
     * before a share is requested. The cover image and title come from whatever page is current
     * when the response arrives, while the share path comes from the response itself.
     */
    protected void requestShare() {
        commonHttpManager.getShareOpus(getOpusId(mViewPager.getCurrentItem()),
                new DialogCallback<OpusShareRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusShareRes data) {
                        ShareParams params = new ShareParams();
                        final OpusRes opus = getOpus();
                        params.setImagePath(opus.getCoveimgUrl());
                        params.setText(opus.getTitle());
                        params.setUrl(data.getSharePath());
                        dialogManager.share(RollDetailActivity.this, null, params,
                                RollDetailActivity.this);
                    }
                });
    }

    @Override
    public void onClickProduct(OpusRes opus) {
        // A null or empty associated-product list only shows a toast; otherwise the subclass opens
        // the product list.
        if (ListUtil.isNull(opus.getOpusInfoAssociatedProductList())) {
            ToastUtil.show("可能被作者弄丢了");
        } else {
            RollDetailActivity.this.toProductList(opus.getOpusInfoAssociatedProductList());
        }
    }

    protected abstract void reportClick(OpusRes data);

    /**
     * 跳转商品列表
     */
    protected abstract void toProductList(List<ProductInfoRes> opus);


    @Override
    public abstract void onClickCollect(OpusRes data);

    @Override
    public void onClickAuthor(OpusRes data) {
    }

    @Override
    public abstract void onClickEvaluate(OpusRes data);

    @Override
    public void onClickSearch(OpusRes data) {
    }

    /**
     * The flag stays set until followSuccess or followFail runs, so subclasses must call one of
     * them after followClick, or later follow taps are ignored.
     */
    @Override
    public void onClickFollow(OpusRes data) {
        if (isFollowing) {
            return;
        }
        isFollowing = true;
        followClick(data);
    }

    @Override
    public void onShareFriend() {

    }

    /**
     * 关注
     */
    protected abstract void followClick(OpusRes data);

    @Override
    public abstract void onClickShare(OpusRes data);

    /**
     * Adapter callback fired when a video page is bound; only the selected page triggers a
     * request.
     */
    @Override
    public void onInitVideoView(int position) {
        if (currentPos == position) {
            requestData(position);
        }
    }

    @Override
    public void onInitArticleView(int position, LoadView loadView, OpusRes opus) {
        if (currentPos == position) {
            requestArticleData(position, loadView, opus);
        }
    }

    @Override
    public void onInitProductView(int position, LoadView loadView, ProductInfoRes product) {
        if (currentPos == position) {
            requestProductData(position, loadView, product);
        }
    }

    /**
     * The imei field carries the app id only when no login token exists, and null otherwise. The
     * tag ties the request to this activity for OkGo's tag-based cancelling. On success the
     * article is rebound with update set to true, which reloads its web content.
     */
    protected void requestArticleData(int pos, LoadView loadView, OpusRes opus) {
        ((PostRequest) OkGo.post(getDetailUrl())
                .tag(this)
                .params("pid", opus.getPid())
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", false))
                .execute(new LoadCallback<OpusRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(OpusRes data) {
                        updateArticleState(pos, data, true);
                    }
                });
    }


    /**
     * Differs from the article request in two ways: the pid comes from getOpusId(pos), and
     * BaseCallback has no load view, so a failure is only logged.
     */
    protected void requestData(int pos) {
        ((PostRequest) OkGo.post(getDetailUrl())
                .tag(this)
                .params("pid", getOpusId(pos))
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", false))
                .execute(new BaseCallback<OpusRes>() {
                    @Override
                    protected void onSuccess(OpusRes data) {
                        updateVideoState(pos, data);
                    }

                    @Override
                    protected void onFail(String msg) {
                        Log.e("x", msg);
                    }
                });
    }

    /**
     * Stores "1" or "0" on the current opus and rebinds its page. opusType 2 uses the video
     * binder; other types use the article binder with update false, so the web content is not
     * reloaded.
     */
    public void updateCurrentFollow(boolean flag) {
        OpusRes opus = getOpus();
        opus.setIsFocuson(flag ? "1" : "0");
        if (opus.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opus);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opus, false);
        }
    }

    /**
     * Works like updateCurrentFollow but sets the favorite flag.
     */
    public void updateCurrentCollect(boolean flag) {
        OpusRes opus = getOpus();
        opus.setIsFavorite(flag ? "1" : "0");
        if (opus.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opus);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opus, false);
        }
    }

    /**
     * Sets both the like flag and the server-supplied like count before rebinding, so the count
     * shown matches the response.
     */
    public void updateCurrentLike(boolean flag, String num) {
        OpusRes opus = getOpus();
        opus.setIsLike(flag ? "1" : "0");
        opus.setLikeNum(num);
        if (opus.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opus);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opus, false);
        }
    }

    /**
     * Writes the opus into the shared list first, replacing a bare OpusRes or the opus inside a
     * type-0 wrapper, so that getOpus returns the fresh data. The views are then bound only if the
     * holder exists and still shows this position.
     */
    public void updateVideoState(final int position, final OpusRes opus) {
        RollDetailAdapter.ViewVideoHolder viewHolder = adapter.getVideoHolder(position);
        Object object = dataList.get(position);
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            if (data.getType() == 0) {
                data.setOpus(opus);
            }
        } else if (dataList.get(position) instanceof OpusRes) {
            dataList.set(position, opus);
        }
        if (viewHolder == null || position != viewHolder.mPosition) {
            return;
        }
        // Each group is bound only when its flag string is non-empty. Collect and follow are also
        // bound only when the adapter shows those buttons.
        if (!TextUtils.isEmpty(opus.getIsLike())) {
            viewHolder.likeV.setSelected(opus.isLike());
            viewHolder.likeTV.setText(NumberUtil.formatNum(opus.getLikeNum()));
        }
        if (adapter.isShowCollect() && !TextUtils.isEmpty(opus.getIsFavorite())) {
            viewHolder.collectV.setSelected(opus.isCollect());
        }
        if (adapter.isShowFollow() && !TextUtils.isEmpty(opus.getIsFocuson())) {
            // The follow button is selected when the author is not followed, which is the reverse
            // of the collect and like buttons.
            viewHolder.followV.setSelected(!opus.isFollow());
            viewHolder.followIV.setVisibility(opus.isFollow() ? View.GONE : View.VISIBLE);
            viewHolder.followTV.setText(opus.isFollow() ? "已关注" : "关注");
            viewHolder.followTV.setTextColor(Color.parseColor(opus.isFollow() ? "#9b9b9b" : "#ffffff"));
        }
        // Appends the formatted count in full-width parentheses unless it formats to "0". If
        // formatNum returns "12", the label becomes 评论（12）, and for zero it is just 评论.
        viewHolder.evaluateTV.setText("评论" + (NumberUtil.formatNum(opus.getCommentNum()).equals("0") ? "" : ("（" + NumberUtil.formatNum(opus.getCommentNum()) + "）")));

        viewHolder.authorNameTV.setText(opus.getAuthor());
        ViewLoadManager.setIcon(viewHolder.authorIV, opus.getAuthorImg(), opus.getAuthorType(), 3);
        opus.setFocusonNum(opus.getFocusonNum());
        viewHolder.authorFanCountTV.setText(NumberUtil.formatNum(opus.getFocusonNum()) + "粉丝");
        viewHolder.mTikTokView.play();

        // The opus is kept on the product and follow buttons' tags so their click handlers read the
        // current item (with its follow flag), not the one the page was bound with.
        viewHolder.productV.setTag(opus);
        viewHolder.followV.setTag(opus);
        // Queues a message with what 4031 and the opus pid, delivered after 6000 ms. It is removed
        // when another page is selected or the activity is destroyed.
        Message message = Message.obtain();
        message.what = 4031;
        message.obj = opus.getPid();
        handler.sendMessageDelayed(message, 1000 * 6);
    }

    /**
     * Overridable endpoint shared by the video and article detail requests.
     */
    protected String getDetailUrl() {
        return Url.getOpusDetail();
    }

    /**
     * 点赞或取消点赞成功
     */
    protected void likeSuccess(OpusLikeBean data) {
        // An isDel of "0" means the like is now in place; any other value means it was removed. In
        // both cases the returned count is applied. isDel must not be null.
        if (data.getIsDel().equals("0")) {
            updateCurrentLike(true, data.getLikeNum());
        } else {
            updateCurrentLike(false, data.getLikeNum());
        }
    }

    /**
     * 关注
     */
    protected void followSuccess(OpusLikeBean data) {
        // Rebinds the current page before clearing isFollowing, so the guard stays active until
        // the view reflects the result.
        if (data.getIsDel().equals("0")) {
            updateCurrentFollow(true);
        } else {
            updateCurrentFollow(false);
        }
        isFollowing = false;
    }

    /**
     * 关注失败
     */
    protected void followFail(String msg) {
        ToastUtil.show(msg);
        isFollowing = false;
    }

    /**
     * Passes only the start index; the items themselves come from the subclass through
     * getInitDataList.
     */
    public static void open(Context context, int index, Class<? extends RollDetailActivity> clz) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Banner adapter in which each slide is a full-size, center-cropped ImageView loaded by Glide
     * from the slide's turnsUrl.
     */
    private class ImageAdapter extends BannerAdapter<ProductBannerRes, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<ProductBannerRes> mDatas) {
            super(mDatas);
        }

        //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));  //设置为全屏
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, ProductBannerRes data, int position, int size) {
            Glide.with(context)
                    .load(data.getTurnsUrl())
                    .centerCrop()
                    .into(holder.getImageView());
        }

        /**
         * Holds the slide's ImageView so that onBindView can load into it without a lookup.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;

            }

            public ImageView getImageView() {
                return imageView;
            }
        }
    }

    /**
     * Unlike updateVideoState, this assumes the adapter returns a non-null article holder. It
     * writes the opus back into the list the same way, and binds only if the holder still shows
     * pos.
     */
    private void updateArticleState(int pos, final OpusRes opus, boolean update) {
        final RollDetailAdapter.ViewArticleHolder viewHolder = adapter.getArticleHolder(pos);
        Object object = dataList.get(pos);
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            if (data.getType() == 0) {
                data.setOpus(opus);
            }
        } else if (dataList.get(pos) instanceof OpusRes) {
            dataList.set(pos, opus);
        }
        if (pos != viewHolder.mPosition) {
            return;
        }
        // Only the request path passes true. It inserts the content into the MAIN_DATA placeholder
        // of template.html, loads the result into the WebView, and resets the scroll position.
        if (update) {
            String str = null;
            try {
                str = new String(opus.getContent().getBytes(), "UTF-8");
                str = AssetUtil.read("template.html").replace("MAIN_DATA", str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            viewHolder.webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
            // Posted rather than run directly, so the scroll to the top happens after the pending
            // layout of the new content.
            viewHolder.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.scrollView.scrollTo(0, 0);
                }
            }, 0);
            viewHolder.seeMoreShow.setVisibility(View.VISIBLE);
        }

        viewHolder.titleTV.setText(opus.getTitle());
        new ViewLoadManager().setIcon(viewHolder.userIconIV, opus.getAuthorImg(), opus.getAuthorType());
        viewHolder.nameTV.setText(opus.getAuthor());
        viewHolder.likeCountTV.setText(opus.getLikeNum());
        // These equals calls require non-null favorite and like flags, whereas the video binder
        // checks for empty values first.
        viewHolder.collectV.setSelected(opus.getIsFavorite().equals("1"));
        viewHolder.collectTopV.setSelected(opus.getIsFavorite().equals("1"));
        viewHolder.likeV.setSelected(opus.getIsLike().equals("1"));
        viewHolder.likeTopV.setSelected(opus.getIsLike().equals("1"));
        viewHolder.evaluateTV.setText("评论" + (NumberUtil.formatNum(opus.getCommentNum()).equals("0") ? "" : ("（" + NumberUtil.formatNum(opus.getCommentNum()) + "）")));
        viewHolder.fanCountTV.setText(NumberUtil.formatNum(opus.getFocusonNum()));
        // An empty or "0" follow flag counts as not followed.
        if (TextUtils.isEmpty(opus.getIsFocuson()) || opus.getIsFocuson().equals("0")) {  //未关注
            viewHolder.followIV.setVisibility(View.VISIBLE);
            viewHolder.followTV.setText("关注");
            viewHolder.followTV.setTextColor(getResources().getColor(R.color.white));
            viewHolder.followV.setSelected(true);
        } else {
            viewHolder.followIV.setVisibility(View.GONE);
            viewHolder.followTV.setText("已关注");
            viewHolder.followTV.setTextColor(Color.parseColor("#9b9b9b"));
            viewHolder.followV.setSelected(false);
        }

        viewHolder.productV.setTag(opus);
        viewHolder.followV.setTag(opus);

        // Touch moves reported by the article's scroll view are fed to the pager's onTouchEvent,
        // so swipes inside the article can still change pages.
        viewHolder.scrollView.setOnTouchMoveListener(new ComScrollView.OnTouchMoveListener() {
            @Override
            public void onScroll(MotionEvent ev) {
                getPager().onTouchEvent(ev);
            }
        });
        // Article pages have no player, so any video still playing from another page is paused.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Handles article opuses, meaning opusType 1 in a bare OpusRes or in a type-0 wrapper. It
     * skips the request while the adapter has no primary item, then loads into the article
     * holder's load view.
     */
    private void updateArticleData(int position) {
        Object object = dataList.get(position);
        OpusRes opus = null;
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            opus = data.getType() == 0 && data.getOpus().getOpusType().equals(1) ? data.getOpus() : null;
        } else if (object instanceof OpusRes) {
            opus = (OpusRes) object;
            opus = opus.getOpusType().equals(1) ? opus : null;
        }
        if (opus == null) {
            return;
        }
        if (adapter.getPrimaryItem() == null) {
            return;
        }
        requestArticleData(position, adapter.getArticleHolder(position).loadView, opus);
    }

    /**
     * Handles video opuses only; it sends no load view because requestData uses BaseCallback.
     */
    private void updateVideoData(int position) {
        Object object = dataList.get(position);
        OpusRes opus = null;
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            opus = data.getType() == 0 && data.getOpus().getOpusType().equals(2) ? data.getOpus() : null;
        } else if (object instanceof OpusRes) {
            opus = (OpusRes) object;
            opus = opus.getOpusType().equals(2) ? opus : null;
        }
        if (opus == null) {
            return;
        }
        requestData(position);
    }

    /**
     * Handles type-1 wrappers and bare ProductInfoRes items, with the same primary-item check as
     * the article path.
     */
    private void updateProductData(int position) {
        Object object = dataList.get(position);
        ProductInfoRes productInfoRes = null;
        if (object instanceof RollDetailInterface) {
            RollDetailInterface data = (RollDetailInterface) object;
            productInfoRes = data.getType() == 1 ? data.getProductInfo() : null;
        } else if (object instanceof ProductInfoRes) {
            productInfoRes = (ProductInfoRes) object;
        }
        if (productInfoRes == null) {
            return;
        }
        if (adapter.getPrimaryItem() == null) {
            return;
        }
        requestProductData(position, adapter.getProductHolder(position).loadView, productInfoRes);
    }

    /**
     * GET request for the product detail carrying the product's source fields. The imei rule is
     * the same as in the opus requests. The load view shows the loading state, and on failure it
     * also shows the error message.
     */
    private void requestProductData(final int pos, LoadView loadView, final ProductInfoRes productInfoRes) {
        ((GetRequest) OkGo.get(Url.getProductDetail())
                .params("pid", productInfoRes.getPid())
                .params("itemSource", productInfoRes.getItemSource())
                .params("opusId", productInfoRes.getOpusId())
                .params("promotionId", productInfoRes.getPromotionId())
                .params("sourceUserId", productInfoRes.getSourceUserId())
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", false))
                .execute(new LoadCallback<ProductDetailRes>(loadView) {

                    @Override
                    protected void onFail(String msg) {
                        // The super calls keep LoadCallback's own load-view handling before the
                        // extra hint or the binding runs.
                        super.onFail(msg);
                        loadView.setErrorHint(msg);
                    }

                    @Override
                    protected void onSuccess(ProductDetailRes data) {
                        super.onSuccess(data);
                        updateProductState(pos, data);
                    }
                });

    }

    /**
     * Binds only if the product holder still shows pos, then pauses any playing video, as the
     * article binder does.
     */
    private void updateProductState(final int pos, final ProductDetailRes data) {
        data.isPreSale();
        final RollDetailAdapter.ViewProductHolder viewHolder = adapter.getProductHolder(pos);
        if (pos != viewHolder.mPosition) {
            return;
        }
        initProduct(data, viewHolder);

        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    private void initProduct(final ProductDetailRes data, final RollDetailAdapter.ViewProductHolder holder) {

        /*设置轮番图*/

        Banner banner = holder.banner;
        // A turnsRatio of 0 gives a 360 dp banner; any other value gives 480 dp. Changing the
        // params height directly takes effect on the next layout.
        int bannerHeight = data.getTurnsRatio().equals(0) ? DensityUtil.getDimDp(R.dimen.dp_360) : DensityUtil.getDimDp(R.dimen.dp_480);
        banner.getLayoutParams().height = bannerHeight;
        // Each bind installs a new adapter and listener, so a reused holder shows only this
        // product's slides.
        banner.setAdapter(new ImageAdapter(data.getProductTurnsPoList()))
                .setIndicator(new CircleIndicator(context))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtil.getDimDp(R.dimen.dp_10)))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object o, int i) {
                        Log.e("数据", data.getProductTurnsPoList().toString());
                        // Slides with an empty URL are left out before the image viewer opens at
                        // the clicked index.
                        ArrayList<String> urls = new ArrayList<>();
                        for (ProductBannerRes banner : data.getProductTurnsPoList()) {
                            if (!TextUtils.isEmpty(banner.getTurnsUrl())) {
                                urls.add(banner.getTurnsUrl());
                            }
                        }
                        if (!ListUtil.isNull(urls)) {
                            ImageShowManager.open((Activity) context, urls, i);
                        }

                    }
                });
        /*商品详情顶部图片*/
        ProductImageRes productImageRes = ListUtil.isNull(data.getIntroductionList()) ? null : data.getIntroductionList().get(0);
        if (!ObjectUtil.isNull(productImageRes)) {
            holder.topImg.setVisibility(View.VISIBLE);
            ImageLoadManager.setBigImage(holder.topImg, productImageRes.getUrl(), R.mipmap.img_detail_default);
            holder.topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (ProductImageRes image : data.getIntroductionList()) {
                        paths.add(image.getUrl());
                    }
                    ImageShowManager.open((Activity) context, paths, 0);
                }
            });
        } else {
            holder.topImg.setVisibility(View.GONE);
        }

        /*顶部标签*/
        if (data.isTicket()) {  //商品是否为卡券
            /*卡券*/
            holder.ticketTxt.setVisibility(View.VISIBLE);
            holder.discountV.setVisibility(View.GONE);
            holder.zheV.setVisibility(View.GONE);
            // Coupon items take both prices from getProductCoupon, strike through the original
            // price, and hide the discount badge.
            holder.priceV.setText(data.getProductCoupon().getCouponPrice());
            holder.priceOldV.setText("￥" + data.getProductCoupon().getOriginalPrice());
            ViewLoadManager.setStrikethrough(holder.priceOldV);
            ViewLoadManager.setTicketRedPackageShow(holder.redPackageBuyRootV, holder.redPackageShareRootV,
                    data.getProductCoupon().getBuyRedEnvelope(), data.getProductCoupon().getInterpolation(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogManager.redPackage(0);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            holder.saleHintIntroV.setVisibility(View.GONE);
        } else {
            /*非卡券*/
            holder.ticketTxt.setVisibility(View.GONE);
            // PriceManager derives the displayed price, whether to show the struck-through old
            // price, the discount value, the display type and up to three condition strings from
            // the discount object and the base price.
            PriceBean priceBean = PriceManager.getPrice(data.getProductDiscountPo(), data.getPrice(), null);
            holder.priceV.setText(priceBean.getPrice());
            holder.discountV.setVisibility((priceBean.isShowOldPrice() ? View.VISIBLE : View.GONE));
            holder.priceOldV.setVisibility(priceBean.isShowOldPrice() ? View.VISIBLE : View.GONE);
            if (priceBean.isShowOldPrice()) {
                TextView textView = holder.priceOldV;
                textView.getPaint().setAntiAlias(true);//抗锯齿
                textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceOldV.setText("￥" + data.getPrice());
                holder.discountV.setText(priceBean.getDiscount() + "折");
            }


            /*优惠信息*/
            switch (priceBean.getDiscountShowType()) {

                // A display type other than 0, 1 or 2 matches no case, leaving these views as a
                // previous bind set them.
                case 1:  //策略
                    holder.zheV.setVisibility(View.VISIBLE);
                    holder.discountStrategyV.setVisibility(View.VISIBLE);
                    holder.discountLimitedTimeV.setVisibility(View.GONE);
                    holder.discountSaleCountV.setVisibility(View.GONE);

                    // Each of the three strategy lines is shown only when its condition text is
                    // non-empty.
                    if (!TextUtils.isEmpty(priceBean.getCondition1())) {
                        holder.discountStrategyTV1.setVisibility(View.VISIBLE);
                        holder.discountStrategyTV1.setText(priceBean.getCondition1());
                    } else {
                        holder.discountStrategyTV1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(priceBean.getCondition2())) {
                        holder.discountStrategyTV2.setVisibility(View.VISIBLE);
                        holder.discountStrategyTV2.setText(priceBean.getCondition2());
                    } else {
                        holder.discountStrategyTV2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(priceBean.getCondition3())) {
                        holder.discountStrategyTV3.setVisibility(View.VISIBLE);
                        holder.discountStrategyTV3.setText(priceBean.getCondition3());
                    } else {
                        holder.discountStrategyTV3.setVisibility(View.GONE);

                    }
                    break;
                case 0:   //无
                    holder.zheV.setVisibility(View.GONE);
                    holder.discountStrategyV.setVisibility(View.GONE);
                    holder.discountLimitedTimeV.setVisibility(View.GONE);
                    holder.discountSaleCountV.setVisibility(View.GONE);
                    break;
                case 2:  //限时
                    holder.zheV.setVisibility(View.VISIBLE);
                    holder.discountStrategyV.setVisibility(View.GONE);
                    holder.discountLimitedTimeV.setVisibility(View.VISIBLE);
                    holder.discountSaleCountV.setVisibility(View.VISIBLE);

                    // The three time labels are filled from the conditions, and the one equal to
                    // getDiscountTime is highlighted. getDiscountTime must not be null here.
                    int selectColor = Color.parseColor("#ec8565");
                    int unSelectColor = Color.parseColor("#C5C5C5");
                    /*横排*/
                    holder.discountLimitedTimeTxtTV1.setText(priceBean.getCondition1());
                    holder.discountLimitedTimeTxtTV1.setTextColor(
                            priceBean.getDiscountTime().equals(priceBean.getCondition1()) ? selectColor : unSelectColor);
                    holder.discountLimitedTimeTxtTV2.setText(priceBean.getCondition2());
                    holder.discountLimitedTimeTxtTV2.setTextColor(
                            priceBean.getDiscountTime().equals(priceBean.getCondition2()) ? selectColor : unSelectColor);
                    holder.discountLimitedTimeTxtTV3.setText(priceBean.getCondition3());
                    holder.discountLimitedTimeTxtTV3.setTextColor(
                            priceBean.getDiscountTime().equals(priceBean.getCondition3()) ? selectColor : unSelectColor);

                    /*sale progress*/
                    boolean isShowSaleCount = !ObjectUtil.isNull(data.getProductSaleNum()) && !data.getProductSaleNum().equals(0D);
                    holder.discountSaleCountV.setVisibility(isShowSaleCount ? View.VISIBLE : View.GONE);
                    if (isShowSaleCount) {
                        SaleProgressView saleProgressView = holder.saleProgressView;
                        // The sale number is treated as a fraction of a 100-point bar. For
                        // example, 0.357 × 100 = 35.7 truncates to 35. The bar is shown only when
                        // the value is non-null and not 0.0.
                        saleProgressView.setTotalAndCurrentCount(100, (int) (data.getProductSaleNum() * 100));
                        saleProgressView.setOnSaleProgressViewListener(new SaleProgressView.OnSaleProgressViewListener() {
                            @Override
                            public void onChange(String text) {
                                holder.discountSaleProgressTxtTV.setText(text);
                            }
                        });
                    }

                    break;

            }


            /*红包*/
            ViewLoadManager.setRedPackageShow(
                    false,
                    true,
                    holder.redPackageBuyRootV,
                    holder.redPackageShareRootV,
                    priceBean.getPrice(),
                    data.getBuyRedEnvelope(),
                    data.getShaneRedEnvelope(),
                    data.getOpusCommission(),
                    new View.OnClickListener() {
                        // The buy red-package entry opens dialog 0 and the share entry opens
                        // dialog 1, matching the coupon branch's buy action.
                        @Override
                        public void onClick(View v) {
                            dialogManager.redPackage(0);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogManager.redPackage(1);
                        }
                    });

            holder.saleHintIntroV.setVisibility(View.VISIBLE);

        }

        holder.saleCountTV.setText(NumberUtil.formatNum(data.getSales()));
        holder.freightTV.setText("运费：" + data.getFreightStr());
        holder.nameV.setText(data.getName());
        boolean isPreSale = data.isPreSale();
        // The sale-date line appears only for pre-sale items, formatted with the pattern
        // yyyy年MM月dd日 followed by 开售.
        holder.saleDateTV.setVisibility(isPreSale ? View.VISIBLE : View.GONE);
        if (isPreSale) {
            holder.saleDateTV.setText(DateFormatUtils.format(data.getSaleDate(), "yyyy年MM月dd日") + "开售");
        }
        holder.storeNameTV.setText(data.getStorePo().getName());
        ImageLoadManager.setImageFillet(holder.storeLogoIV, data.getStorePo().getMerchantLogo(), R.mipmap.img_store_default, 5);
        // The address line and its divider appear only when the product has a delivery center.
        boolean showAddress = data.getDeliveryCenter() != null;
        holder.addressLineV.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        holder.addressV.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        if (showAddress) {
            holder.addressTV.setText(data.getAddressShow());
        }

        /*设置*/
        holder.setText(R.id.ada_buy_product_detail_top_specs_txt, "");

        /*延保服务*/
        boolean isShowextensionInsurance = !ListUtil.isNull(data.getDelayInsuranceServiceList());
        if (isShowextensionInsurance) {
            holder.setText(R.id.ada_buy_product_detail_top_extension_insurance_txt, "");
        }
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance, isShowextensionInsurance);
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance_line, isShowextensionInsurance);

        /*评价*/
        boolean isShowEvaluate = data.getProductReviewVo() != null && data.getProductReviewVo().getProductReviewPoList() != null && data.getProductReviewVo().getProductReviewPoList().size() > 0;
        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root, isShowEvaluate);
        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root_line, isShowEvaluate);
        if (isShowEvaluate) {
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_count, "商品评价（" + data.getProductReviewVo().getReviewTotal() + "）");
            // The first reviewer's nickname is passed through StringUtil.encryption before
            // display.
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_name, StringUtil.encryption(data.getProductReviewVo().getProductReviewPoList().get(0).getNickname()));
            holder.setImageCircle((ImageView) holder.getView(R.id.ada_buy_product_detail_top_evaluate_icon), data.getProductReviewVo().getProductReviewPoList().get(0).getHeadpic(), R.mipmap.img_user_default);
            String content = data.getProductReviewVo().getProductReviewPoList().get(0).getContent();
            // An empty review body is replaced by a fixed placeholder text.
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_content, TextUtils.isEmpty(content) ? "用户没有填写评价内容" : content);
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_date, DateFormatUtils.format(data.getProductReviewVo().getProductReviewPoList().get(0).getCreatedDate()));
            DecimalFormat df = new DecimalFormat("###.####");
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_buy_product_detail_top_evaluate_percentage), data.getTotalScore(), "好评率");
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_model, "购买型号：" + data.getProductReviewVo().getProductReviewPoList().get(0).getSpec());
            holder.getView(R.id.ada_buy_product_detail_top_evaluate_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductEvaluateActivity.open(RollDetailActivity.this, data.getPid());

                }
            });
        }

        /*参数*/
        if (!ListUtil.isNull(data.getParameterValuesList())) {
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, true);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_parameter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailParameterActivity.open(context, data.getParameterValuesList());
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, false);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, false);
        }

        /*套餐*/
        if (!ListUtil.isNull(data.getPackingData())) {
            holder.setShow(R.id.ada_buy_product_detail_top_packing, true);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_packing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailPackageActivity.open(context, data.getPackingData());
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_packing, false);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, false);
        }

        /*底部规格*/
        holder.getView(R.id.ada_buy_product_detail_specs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*点击顶部延保*/
        holder.getView(R.id.ada_buy_product_detail_top_extension_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*顶部是否显示分享赚钱*/
        holder.setShow(R.id.ada_buy_product_detail_share, true);

        /*点击顶部分享赚*/
        holder.getView(R.id.ada_buy_product_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*点击店铺logo*/
        holder.getView(R.id.ada_product_detail_top_store_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Used by the article binder to forward the scroll view's touch events to the pager.
     */
    public VerticalViewPager getPager() {
        return mViewPager;
    }

    /**
     * Requests more items over EventBus; the finish event below then refreshes the adapter from
     * the shared list.
     */
    private void requestMoreData() {
        EventBus.getDefault().post(new RollDetailDataUpdateEvent());
    }

    /**
     * Fires when position is within five of the end. With 20 items, positions 15 to 19 each post a
     * request and 14 does not, so every selection in that range posts again.
     */
    private void getNewData(int position) {
        if ((dataList.size() - position) <= 5) {
            requestMoreData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses when the page holding the player is not the selected one. For example, select a
        // video at 3 and then an article at 4: startPlay returns early, so mCurPos stays 3 while
        // currentPos is 4.
        if (mVideoView != null && mCurPos != currentPos) {
            mVideoView.pause();
        }
    }

    @Override
    protected boolean isDarkFont() {
        return false;
    }

    /**
     * Also keeps the created instance in commonHttpManager, which requestShare depends on.
     */
    @Override
    protected HttpManager getHttpManager() {
        return commonHttpManager = new CommonHttpManager();
    }

    /**
     * Sticky delivery on the main thread means a finish event posted before this subscriber
     * registers is still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailDataUpdateFinishEvent(RollDetailDataUpdateFinishEvent event) {
        adapter.notifyDataSetChanged();
    }

    protected void requestData() {

    }
}
