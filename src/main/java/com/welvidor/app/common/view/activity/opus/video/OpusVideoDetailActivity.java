/*
 * Abstract screen that plays a vertical, swipeable list of opus videos, using one shared VideoView
 * that is moved into whichever page is being played. Data comes either as a serialized bean list
 * in the intent or, when that is absent, from a single detail request by id; addData then copies
 * it into mVideoList and play starts at the intent's index. Each page the adapter initializes
 * triggers a detail request, and updateState writes the reply into the shared bean and into that
 * page's holder if it is attached. Subclasses supply the DialogManager and product-list
 * navigation. initEvent relies on mViewPager from initView and the adapter from initData, so those
 * must run first.
 */
package com.welvidor.app.common.view.activity.opus.video;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.dueeeke.dkplayer.activity.BaseVideoActivity;
import com.dueeeke.dkplayer.util.Utils;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.VerticalViewPager;
import com.dueeeke.dkplayer.widget.controller.TikTokController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.presenter.BasePresenter;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.OpusVideoDetailAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.OpusVideoDetailBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.OpusShareRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.GuideManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品视频详情-抽象页面
 */
public abstract class OpusVideoDetailActivity extends BaseVideoActivity<VideoView, BasePresenter> implements OpusVideoDetailAdapter.OnOpusVideoDetailAdapterListener, ShareDialog.OnShareDialogListener {
    private static final String TAG = OpusVideoDetailActivity.class.getSimpleName();

    /**
     * Intent key for a serializable List of OpusVideoDetailBean; when present no detail request is
     * made at startup.
     */
    protected static final String KEY_DATA = "data";
    /**
     * Intent key for the page to open and play first; defaults to 0.
     */
    protected static final String KEY_INDEX = "index";
    /**
     * Intent key for the opus id, read only when KEY_DATA is absent.
     */
    protected static final String KEY_ID = "id";

    /**
     * 加载框
     */
    private LoadView loadView;
    /**
     * 视频显示容器
     */
    protected VerticalViewPager mViewPager;
    /**
     * Backs the adapter; addData appends dataList into it, so it holds the same bean objects as
     * dataList.
     */
    protected List<OpusVideoDetailBean> mVideoList = new ArrayList<>();
    protected OpusVideoDetailAdapter adapter;
    /**
     * 当前播放的位置
     */
    private int mCurPos;
    /**
     * Proxies play URLs through its cache and pauses or resumes preloading around the current
     * position while the pager scrolls.
     */
    private PreloadManager mPreloadManager;
    private TikTokController mController;
    /**
     * Source list indexed by updateState; its beans are the same references as those in
     * mVideoList, so edits made through it show up in the adapter's data.
     */
    private List<OpusVideoDetailBean> dataList;

    /**
     * Re-entry guard for follow: raised by onClickFollow and cleared only by followSuccess or
     * followFail.
     */
    protected boolean isFollowing;
    protected DialogManager dialogManager;
    /**
     * Set only when getHttpManager runs; requestShare depends on it.
     */
    private CommonHttpManager commonHttpManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_video_detail;
    }

    @Override
    protected void initView() {
        setStatusBarTransparent();

        loadView = findViewById(R.id.act_opus_video_detail_load);
        mViewPager = findViewById(R.id.act_opus_video_detail_main);
    }

    private void play() {
        // Jumping to the page first, then posting, lets startPlay find the page among the pager's
        // attached children, since startPlay only searches children already added.
        final int index = getIntent().getIntExtra(KEY_INDEX, 0);
        mViewPager.setCurrentItem(index);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                loadView.loadFinish();
                startPlay(index);
            }
        });
    }

    @Override
    protected void initData() {
        // Null when the screen is opened by id only, which sends initEvent to getData instead.
        dataList = (List<OpusVideoDetailBean>) getIntent().getSerializableExtra(KEY_DATA);
        mPreloadManager = PreloadManager.getInstance(this);
        adapter = new OpusVideoDetailAdapter(this, mVideoList);
        dialogManager = getDialogManager();
    }

    @Override
    protected void initEvent() {
        adapter.setOnOpusVideoDetailAdapterListener(this);
        initViewPager();
        initVideoView();

        // When the product guide is removed, the slide guide is shown next, so the two guides
        // appear one after the other.
        GuideManager.opusProduct(this, ScreenUtil.getVideoPlayAdapt(this)[1], new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                GuideManager.slide(OpusVideoDetailActivity.this);
            }
        });

        // Either path ends in addData followed by play; the getData path does so only after the
        // request succeeds.
        if (dataList != null) {
            addData();
            play();
        } else {
            getData();
        }

        mSwipeBackHelper.setSwipeBackEnable(false);
        setSwipeBackEnable(true);
    }

    /**
     * 初始化VideoView
     */
    private void initVideoView() {
        // One player instance is reused for every page; startPlay detaches it and adds it into the
        // chosen page's container.
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(6);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the player is centered in its container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mVideoView.setLayoutParams(params);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // 初始化adapter
        mViewPager.setOffscreenPageLimit(4);
        // With an offscreen limit of 4, pages up to four away on each side stay attached, which is
        // what startPlay and findHolder search.
        mViewPager.setAdapter(adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // mCurItem is captured when a drag starts; onPageScrolled marks the scroll as reverse when
        // the reported position is below it, e.g. dragging from item 3 back toward 2 reports
        // position 2, so mIsReverseScroll becomes true.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /**
             * ViewPager是否反向滚动
             */
            private boolean mIsReverseScroll;

            /**
             * 当前选中的position，用于监听页面切换，在切换的时候，判断是否反向滚动，然后去预加载
             */
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips re-selecting the page already playing, such as the one play just started.
                if (position == mCurPos) {
                    return;
                }
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // 滑动停止，恢复预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Preloading is anchored at mCurPos, which startPlay updates once the new page
                    // starts.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    // 滑动中，暂停预加载
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void startPlay(int position) {
        // Plays nothing and leaves mCurPos unchanged if no attached child has a holder with this
        // position.
        int childCount = mViewPager.getChildCount();
        for (int index = 0; index < childCount; index++) {
            OpusVideoDetailAdapter.ViewHolder viewHolder = (OpusVideoDetailAdapter.ViewHolder) mViewPager.getChildAt(index).getTag();
            if (viewHolder.mPosition == position) {
                // Releasing first stops the previous page's playback before the player is pointed
                // at a new URL.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                OpusVideoDetailBean videoBean = mVideoList.get(position);
                // The URL comes from the bean's content field, passed through the preload manager
                // so cached data can be used.
                String url = mPreloadManager.getPlayUrl(videoBean.getContent());
                L.i("startPlay: " + "position: " + position + "  url: " + url);
                mVideoView.setUrl(url);
                // Attaches the page's own TikTokView to the shared controller so the controls
                // shown belong to the page being played.
                mController.addControlComponent(viewHolder.mTikTokView, true);

                mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        Log.e("onPlayerStateChanged", playerState + "-");
                    }
                    @Override
                    public void onPlayStateChanged(int playState) {
                        // 播放完成后重新播放
                        if (playState == 5) {
                            // Replays by rerunning the whole setup for the same position, which
                            // also installs a fresh listener.
                            startPlay(position);
                            Log.e("播放完成", playState + "-");
                        }
                        Log.e("onPlayStateChanged", playState + "-");
                    }
                });

                // The player must have no parent here, because ViewGroup.addView throws
                // IllegalStateException for a child that already has one.
                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                if (parent != null) {
                    parent.removeView(mVideoView);
                }
                // Index 0 places the player beneath the container's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                // Recorded only after a match, so onPageSelected and the preload calls see the
                // page that actually started.
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * 排版数据
     */
    protected void addData() {
        // Each call appends all of dataList again; it is called once per load path.
        mVideoList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放掉所有的预加载任务
        mPreloadManager.removeAllPreloadTask();
    }

    /**
     * 获取当前作品id
     */
    public String getOpusId() {
        // Requires mVideoList to contain the pager's current item; with an empty list get throws.
        return mVideoList.get(mViewPager.getCurrentItem()).getId();
    }

    /**
     * 获取当前作品
     */
    public OpusRes getOpus() {
        // Builds a fresh OpusRes from the current bean; like, favorite and follow flags are not
        // copied, so the updateCurrent methods carry only the flag they set.
        OpusVideoDetailBean bean = mVideoList.get(mViewPager.getCurrentItem());
        OpusRes res = new OpusRes(2);
        res.setPid(bean.getId());
        res.setTitle(bean.getTitle());
        res.setContent(bean.getContent());
        res.setCoveimgUrl(bean.getCoverImg());

        res.setStoreId(bean.getStoreId());

        res.setAuthorId(bean.getAuthorId());
        res.setAuthor(bean.getAuthor());
        res.setAuthorImg(bean.getAuthorImg());
        res.setAuthorType(bean.getAuthorType());
        res.setFocusonNum(bean.getFanCount());

        res.setLikeNum(bean.getLikeNum());
        res.setCommentNum(bean.getCommentNum());

        res.setOpusInfoAssociatedProductList(bean.getOpusInfoAssociatedProductList());
        return res;
    }

    @Override
    protected boolean isDarkFont() {
        return false;
    }

    @Override
    public void onClickSearch(OpusVideoDetailBean bean) {

    }

    @Override
    public void onClickMore(OpusVideoDetailBean bean) {

    }

    @Override
    public void onClickLike() {

    }

    @Override
    public void onClickFollow(OpusVideoDetailBean bean) {
        // The base version only raises the guard; a second tap is ignored until followSuccess or
        // followFail clears it.
        if (isFollowing) return;
        isFollowing = true;
    }

    @Override
    public void onClickCollect(OpusVideoDetailBean bean) {

    }

    @Override
    public void onClickEvaluate(OpusVideoDetailBean bean) {

    }

    @Override
    public void onClickShare(OpusVideoDetailBean bean) {
        requestShare();
    }

    protected void requestShare() {
        // getOpusId is read when the request is sent, but getOpus is read when the reply arrives,
        // so cover and title come from whichever page is current at that time.
        commonHttpManager.getShareOpus(getOpusId(), new DialogCallback<OpusShareRes>(context) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(OpusShareRes res) {
                ShareParams params = new ShareParams();
                params.setImagePath(getOpus().getCoveimgUrl());
                params.setText(getOpus().getTitle());
                params.setUrl(res.getSharePath());
                dialogManager.share(OpusVideoDetailActivity.this, null, params, (OpusVideoDetailActivity.this));
            }
        });
    }

    @Override
    public void onClickProduct(OpusVideoDetailBean bean) {
        // A null or empty product list shows a toast instead of navigating.
        if (ListUtil.isNull(bean.getOpusInfoAssociatedProductList())) {
            ToastUtil.show("可能被作者弄丢了");
            return;
        }

        toProductList(bean.getOpusInfoAssociatedProductList());
    }

    /**
     * Subclasses decide where the non-empty product list is shown.
     */
    protected abstract void toProductList(List<ProductInfoRes> list);

    @Override
    public void onInitView(int pos) {
        // Called by the adapter when a page is set up; each set-up page gets its own detail
        // request.
        requestData(pos);
    }

    /**
     * The id comes from mVideoList at pos; imei is sent only when no login token exists, tag(this)
     * groups the request under this activity, and failures are ignored.
     */
    protected void requestData(final int pos) {
        ((PostRequest) OkGo.post(getDetailUrl()))
                .tag(this)
                .params("pid", mVideoList.get(pos).getId())
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", true)
                .execute(new BaseCallback<OpusRes>() {
                    @Override
                    protected void onSuccess(OpusRes res) {
                        updateState(pos, res);
                    }

                    @Override
                    protected void onFail(String message) {

                    }
                });
    }

    /**
     * 进行获取
     */
    protected void getData() {
        ((PostRequest) OkGo.post(getDetailUrl()))
                .tag(this)
                .params("pid", getIntent().getStringExtra(KEY_ID))
                .execute(new LoadCallback<OpusRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(OpusRes res) {
                        // Replaces dataList with a one-item list built from the reply, so the
                        // screen then holds a single video.
                        dataList = new ArrayList<>();
                        dataList.addAll(getBeanByOpus(res));

                        addData();
                        play();

                        // If the page is not yet attached when this runs, updateState stores only
                        // the product list and returns.
                        updateState(mViewPager.getCurrentItem(), res);
                    }
                });
    }

    protected void requestData() {
        // Refreshes the page the pager currently shows.
        requestData(mViewPager.getCurrentItem());
    }

    protected String getDetailUrl() {
        // Overridable so subclasses can load details from another endpoint; used by both
        // requestData and getData.
        return Url.getOpusDetail();
    }

    /**
     * 更新当前关注
     */
    public void updateCurrentFollow(boolean b) {
        OpusRes res = getOpus();
        // "1" means followed and "0" not followed, matching how updateState reads the flag.
        res.setIsFocuson(b ? "1" : "0");
        updateState(mViewPager.getCurrentItem(), res);
    }

    /**
     * 更新当前收藏
     */
    public void updateCurrentCollect(boolean b) {
        OpusRes res = getOpus();
        res.setIsFavorite(b ? "1" : "0");
        // Passes through getOpus, so the bean's like count and comment count are shown again along
        // with the new flag.
        updateState(mViewPager.getCurrentItem(), res);
    }

    /**
     * 更新当前点赞
     */
    public void updateCurrentLike(boolean b, String likeNum) {
        OpusRes res = getOpus();
        res.setIsLike(b ? "1" : "0");
        // likeNum is written both to the bean and to the like label through updateState.
        res.setLikeNum(likeNum);
        updateState(mViewPager.getCurrentItem(), res);
    }

    /**
     * Returns null when the page at pos is not among the attached children, e.g. more than four
     * pages from the current one.
     */
    private OpusVideoDetailAdapter.ViewHolder findHolder(int pos) {
        for (int index = 0; index < mViewPager.getChildCount(); index++) {
            OpusVideoDetailAdapter.ViewHolder viewHolder = (OpusVideoDetailAdapter.ViewHolder) mViewPager.getChildAt(index).getTag();
            if (viewHolder.mPosition == pos) return viewHolder;
        }
        return null;
    }

    /**
     * 更新状态
     */
    public void updateState(int pos, OpusRes res) {
        // The bean is looked up by pos in dataList, and the holder is the attached child whose
        // position is pos. If no such child is attached, only the product list is stored.
        OpusVideoDetailBean bean = dataList.get(pos);
        // The product list is stored before the holder check, so onClickProduct sees it even for
        // pages that are not attached.
        bean.setOpusInfoAssociatedProductList(res.getOpusInfoAssociatedProductList());
        OpusVideoDetailAdapter.ViewHolder holder = findHolder(pos);
        if (holder == null) return;

        // Each flag block runs only when the reply carries that flag; a missing flag leaves the
        // bean and views unchanged.
        if (!TextUtils.isEmpty(res.getIsLike())) {
            bean.setLike(res.getIsLike().equals("1"));
            bean.setLikeNum(res.getLikeNum());
            holder.likeV.setSelected(bean.isLike());
            holder.likeTV.setText(NumberUtil.formatNum(res.getLikeNum()));
        }

        // Favorite and follow state are applied only when the adapter is set to show those
        // controls.
        if (adapter.isShowCollect() && !TextUtils.isEmpty(res.getIsFavorite())) {
            bean.setCollect(res.getIsFavorite().equals("1"));
            holder.collectV.setSelected(bean.isCollect());
        }

        if (adapter.isShowFollow() && !TextUtils.isEmpty(res.getIsFocuson())) {
            bean.setFollow(res.getIsFocuson().equals("1"));
            // The follow view is selected while not yet following, and the plus icon is hidden
            // once followed.
            holder.followV.setSelected(!bean.isFollow());
            holder.followIV.setVisibility(bean.isFollow() ? View.GONE : View.VISIBLE);
            holder.followTV.setText(bean.isFollow() ? "已关注" : "关注");
            holder.followTV.setTextColor(Color.parseColor(bean.isFollow() ? "#9b9b9b" : "#ffffff"));
        }

        // A formatted count of "0" gives plain 评论; if formatNum returns "12" the label becomes
        // 评论（12）.
        holder.evaluateTV.setText("评论" + (NumberUtil.formatNum(res.getCommentNum()).equals("0") ? "" : ("（" + NumberUtil.formatNum(res.getCommentNum()) + "）")));

        // Author fields are overwritten with the reply's values on every call, even when they are
        // null.
        bean.setAuthor(res.getAuthor());
        bean.setAuthorImg(res.getAuthorImg());
        bean.setAuthorType(res.getAuthorType());
        holder.authorNameTV.setText(bean.getAuthor());
        ViewLoadManager.setIcon(holder.authorIV, bean.getAuthorImg(), bean.getAuthorType(), 3);

        bean.setFanCount(res.getFocusonNum());
        // Fan count is taken from the reply's focuson number and shown with the 粉丝 suffix.
        holder.authorFanCountTV.setText(NumberUtil.formatNum(bean.getFanCount()) + "粉丝");
    }

    /**
     * 点赞成功
     */
    protected void likeSuccess(OpusLikeBean e) {
        // An isDel of "0" marks the like as added; any other value marks it removed, and a null
        // isDel throws.
        if (e.getIsDel().equals("0")) {
            updateCurrentLike(true, e.getLikeNum());
        } else {
            updateCurrentLike(false, e.getLikeNum());
        }
    }

    /**
     * 关注成功
     */
    protected void followSuccess(OpusLikeBean e) {
        // Same isDel rule as likeSuccess; the guard is cleared afterwards so another follow tap is
        // accepted.
        if (e.getIsDel().equals("0")) {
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
        // Shows the message and clears the guard so the user can retry.
        ToastUtil.show(msg);
        isFollowing = false;
    }

    /**
     * List<OpusRes> list通过映射转成List<OpusVideoDetailBean> bean
     */
    protected static List<OpusVideoDetailBean> getBeanByOpus(List<OpusRes> list) {
        // Copies display, author and count fields only; like, favorite and follow flags are left
        // for updateState, and an empty input gives an empty list.
        List<OpusVideoDetailBean> beanList = new ArrayList<>();
        for (OpusRes res : list) {
            OpusVideoDetailBean bean = new OpusVideoDetailBean();

            bean.setId(res.getPid());
            bean.setAuthor(res.getAuthor());
            bean.setAuthorImg(res.getAuthorImg());
            bean.setAuthorType(res.getAuthorType());
            bean.setCoverImg(res.getCoveimgUrl());
            bean.setFanCount(res.getFocusonNum());

            bean.setTitle(res.getTitle());
            bean.setContent(res.getContent());

            bean.setLikeNum(res.getLikeNum());

            bean.setAuthorId(res.getAuthorId());
            bean.setStoreId(res.getStoreId());

            bean.setCommentNum(res.getCommentNum());
            beanList.add(bean);
        }
        return beanList;
    }

    /**
     * OpusRes res通过映射转成List<OpusVideoDetailBean> bean
     */
    protected static List<OpusVideoDetailBean> getBeanByOpus(OpusRes res) {
        // Wraps a single reply so it goes through the same mapping as a list.
        List<OpusRes> list = new ArrayList<>();
        list.add(res);
        return getBeanByOpus(list);
    }

    /**
     * List<ProductItemRes> list通过映射转成List<OpusVideoDetailBean> bean
     */
    protected static List<OpusVideoDetailBean> getBeanByItem(List<ProductItemRes> list) {
        // Same field mapping as getBeanByOpus, for product item results.
        List<OpusVideoDetailBean> beanList = new ArrayList<>();
        for (ProductItemRes res : list) {
            OpusVideoDetailBean bean = new OpusVideoDetailBean();

            bean.setId(res.getPid());
            bean.setAuthor(res.getAuthor());
            bean.setAuthorImg(res.getAuthorImg());
            bean.setAuthorType(res.getAuthorType());
            bean.setCoverImg(res.getCoveimgUrl());
            bean.setFanCount(res.getFocusonNum());

            bean.setTitle(res.getTitle());
            bean.setContent(res.getContent());

            bean.setLikeNum(res.getLikeNum());

            bean.setAuthorId(res.getAuthorId());
            bean.setStoreId(res.getStoreId());

            bean.setCommentNum(res.getCommentNum());
            beanList.add(bean);
        }
        return beanList;
    }

    @Override
    public void onClickAuthor(OpusVideoDetailBean bean) {

    }

    /**
     * Called from initData, so subclasses must be able to build it before initEvent runs.
     */
    protected abstract DialogManager getDialogManager();

    @Override
    protected HttpManager getHttpManager() {
        // Assigns the field while returning it, which is the only place commonHttpManager is set.
        return commonHttpManager = new CommonHttpManager();
    }
}
