/*
 * Shows a vertically paged feed of recommended items, where each page is a video work, an article
 * work or a product, and keeps one shared VideoView that is moved into whichever video page is
 * selected. The item list arrives through a static field that open sets, and initData must run
 * before initEvent because the adapter, handler and managers it builds are used there. On each
 * page selection the activity starts playback, fetches that page's detail after a short delay,
 * asks for more items when near the end, and posts the position on the EventBus. Follow, like,
 * collect, share and report taps go through a login check, post to the server and then redraw the
 * current page's holder from the updated work object.
 */
package com.welvidor.app.view.activity;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.bumptech.glide.Glide;
import com.dueeeke.dkplayer.activity.BaseVideoRollActivity;
import com.dueeeke.dkplayer.util.Utils;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.VerticalViewPager;
import com.dueeeke.dkplayer.widget.controller.TikTokController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.lzy.okgo.OkGo;
import com.welvidor.app.R;
import com.welvidor.app.adapter.RecommendDetailAdapter;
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
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyCollectBean;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupBuildingActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductListActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.OpusShareRes;
import com.welvidor.app.common.data.res.product.ProductBannerRes;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.product.ProductImageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.GuideManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.activity.product.ProductDetailPackageActivity;
import com.welvidor.app.common.view.activity.product.ProductDetailParameterActivity;
import com.welvidor.app.common.view.activity.product.ProductEvaluateActivity;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.data.bean.HomeRecommendBean;
import com.welvidor.app.data.res.RecommendRes;
import com.welvidor.app.event.HomeRecommendPositionUpdateEvent;
import com.welvidor.app.manager.UserHttpManager;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.view.dialog.ExtensionDialog;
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

/**
 * Serves as both the share dialog listener and the adapter's listener, so every button on a page
 * calls back into the onClick methods here, and adapter bindings call onInitVideoView,
 * onInitArticleView and onInitProductView.
 */
public class RecommendDetailActivity extends BaseVideoRollActivity<VideoView, BasePresenter> implements ShareDialog.OnShareDialogListener, RecommendDetailAdapter.OnRecommendDetailListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    private static final String TAG = "OpusVideoDetailActivity";
    protected static final String KEY_ID = "id";
    /**
     * Intent extra holding the page to open at; open writes it, and initData and play each read
     * it.
     */
    protected static final String KEY_INDEX = "index";
    protected static final String KEY_DATA = "data";

    protected RecommendDetailAdapter adapter;
    private LoadView loadView;

    /**
     * Its preload tasks are paused while the pager moves, resumed when the pager settles, and all
     * removed in onDestroy.
     */
    private PreloadManager mPreloadManager;
    private TikTokController mController;
    protected VerticalViewPager mViewPager;
    /**
     * Page whose holder currently contains the VideoView; set only in startPlay after a video is
     * attached, so it keeps its value when an article or product page is selected.
     */
    private int mCurPos;
    /**
     * Last page reported by onPageSelected; the onInit callbacks compare against it so only the
     * selected page triggers a detail request, and onResume compares it with mCurPos.
     */
    private int currentPos;
    /**
     * Start index from the intent, defaulting to 0; play also uses it as the fallback index.
     */
    private int initPos = 0;

    protected DialogManager dialogManager;
    private CommonHttpManager commonHttpManager;
    private UserHttpManager userHttpManager;
    private PriceManager priceManager;
    /**
     * Raised while a follow request is pending so repeated taps are ignored; cleared by
     * followSuccess, followFail, or straight away when a login is needed first.
     */
    protected boolean isFollowing;

    /**
     * Receives the delayed messages queued by updateVideoState; pending ones are dropped on page
     * change and in onDestroy.
     */
    private Handler handler;
    /**
     * Same list object as HomeRecommendBean.dataList, so items appended by requestRecommend also
     * show up in the caller's list. Each index maps one to one onto a pager page.
     */
    private List<Object> dataList;
    private View goBtnV;

    @Override
    protected boolean isDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        // Only looks up views here; the pager gets its adapter and listener later in initEvent,
        // once initData has built the adapter.
        setStatusBarTransparent();
        loadView = findViewById(R.id.act_opus_video_detail_load);
        mViewPager = findViewById(R.id.act_opus_video_detail_main);
        goBtnV = findViewById(R.id.fra_home_go_money_root);

    }

    /**
     * Moves the pager to the start page, then posts startPlay so it runs after the pager has laid
     * out its children. startPlay finds the video page by scanning attached child views, so a
     * direct call could find no holder and play nothing. The load view is finished in the same
     * posted step.
     */
    private void play() {
        int index = this.getIntent().getIntExtra(KEY_INDEX, initPos);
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
        //沉浸式
        StatusBarUtil.setSeatHeight(this, findViewById(R.id.act_recommend_detail_seat));
        // Null when the activity was started without open filling the static field; initEvent then
        // calls getData instead of play.
        dataList = HomeRecommendBean.dataList;
        initPos = this.getIntent().getIntExtra(KEY_INDEX, 0);
        mPreloadManager = PreloadManager.getInstance(this);
        adapter = new RecommendDetailAdapter(this, dataList);
        dialogManager = getDialogManager();
        priceManager = new PriceManager();
        userHttpManager = new UserHttpManager();

        // Created without a looper, so it is bound to the thread running initData, the main thread
        // here. Every message is treated as carrying an opus pid in obj, whatever its what code,
        // and neither detailOpus callback uses the result.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                String id = (String) message.obj;
                userHttpManager.detailOpus(id, new BaseCallback<Object>() {
                    @Override
                    protected void onSuccess(Object object) {

                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });
            }
        };


    }

    /**
     * Overridable hook for the dialog manager; the default comes from Buy.
     */
    protected DialogManager getDialogManager() {
        return Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        adapter.setOnRecommendDetailListener(this);
        // initVideoView has to run before play, because play posts startPlay, which moves
        // mVideoView into a page.
        initViewPager();
        initVideoView();
        // Shows the product guide sized from the second value of getVideoPlayAdapt; once it is
        // removed the slide guide is shown, so the two guides appear one after the other.
        GuideManager.opusProduct(this, ScreenUtil.getVideoPlayAdapt(this)[1], new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                GuideManager.slide(RecommendDetailActivity.this);
            }
        });
        // With a passed-in list, playback starts at once; otherwise loading is left to getData,
        // which does nothing in this class.
        if (dataList != null) {
            play();
        } else {
            getData();
        }
        mSwipeBackHelper.setSwipeBackEnable(false);
        setSwipeBackEnable(true);
        mViewPager.setCurrentItem(initPos);

        //关闭入口
        findViewById(R.id.fra_home_go_money_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides the whole entry root, not just itself.
                goBtnV.setVisibility(View.GONE);
            }
        });

        // Opens the login-gated extension dialog through toMoney.
        findViewById(R.id.fra_home_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMoney();
            }
        });
    }

    /**
     * Builds the single VideoView reused by every video page; startPlay detaches it from the old
     * page and inserts it into the new one, and the TikTokController receives each page's overlay
     * component there.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(6);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, so the player is centered whenever its container is a
        // RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mVideoView.setLayoutParams(params);
    }

    private void initViewPager() {
        // Keeps up to four pages on each side attached, which widens the set of child views
        // startPlay can search and the holders the adapter can return.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Page index captured when a drag starts; onPageScrolled compares against it to find
            // the scroll direction.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // ViewPager reports the page at the leading edge as position, so dragging from
                // page 5 back to 4 reports 4 and sets the flag true, while dragging toward 6 keeps
                // reporting 5 and returns here, leaving the flag as it was.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Drops the message queued by updateVideoState for the page being left, so that
                // message is delivered only for a page the user stayed on for six seconds.
                handler.removeMessages(4031);

                currentPos = position;
                startPlay(position);
                //当前播放视频的位置
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after selection for the captured position, and is not
                        // cancelled if the user moves on in that time. All three update methods
                        // check the item type and return early, so at most one of them sends a
                        // request.
                        updateVideoData(position);
                        updateArticleData(position);
                        updateProductData(position);
                    }
                }, 500);

                //监听当前位置，根据情况动态加载列表
                getNewData(position);


                // Lets other screens follow the position reached here.
                EventBus.getDefault().post(new HomeRecommendPositionUpdateEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The start page is re-read at each drag, so direction is measured from where this
                // drag began.
                if (state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }

                // Preloading around the playing page runs only while the pager is idle; dragging
                // or settling pauses it, both using the last direction seen.
                if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

    }

    /**
     * Plays only items whose type is "0" with opusType 2; any other page returns at once and
     * leaves the current video alone. For type "0" items getOpus must be non-null, since the check
     * dereferences it.
     */
    private void startPlay(int position) {
        Object object = dataList.get(position);
        OpusRes videoBean = object instanceof RecommendRes && ((RecommendRes) object).getType().equals("0") && ((RecommendRes) object).getOpus().getOpusType().equals(2) ? ((RecommendRes) object).getOpus() : null;
        if (videoBean == null) {
            return;
        }
        // Only pages attached to the pager are searched, matched through the ViewVideoHolder
        // stored as each child's tag and its mPosition; if the target page is not attached yet,
        // the loop ends without playing.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            RecommendDetailAdapter.ViewVideoHolder viewHolder = itemView.getTag() instanceof RecommendDetailAdapter.ViewVideoHolder ? (RecommendDetailAdapter.ViewVideoHolder) itemView.getTag() : null;
            if (viewHolder == null) {
                continue;
            }
            if (viewHolder.mPosition == position) {
                // Releases the previous source and detaches the view before it gets a new URL and
                // a new parent.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                // The URL comes from the preload manager for this item's content rather than from
                // the content value directly.
                String playUrl = mPreloadManager.getPlayUrl(videoBean.getContent());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                // Attaches this page's TikTok overlay to the shared controller.
                mController.addControlComponent(viewHolder.mTikTokView, true);
                mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayStateChanged(int playState) {
                        // On completion startPlay runs again for the same position, which releases
                        // and restarts the player, so a finished video starts over on its page.
                        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                            startPlay(position);
                            Log.e("播放完成", playState + "-");

                        }
                        Log.e("onPlayStateChanged", playState + "-");
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        Log.e("onPlayerStateChanged", playerState + "-");
                    }

                });

                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                if (parent != null) {
                    parent.removeView(mVideoView);
                }

                // Index 0 places the video beneath the container's other children, so overlay
                // views stay on top.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                // Set only after a successful attach; onResume and the preload calls rely on it.
                mCurPos = position;
                break;
            }
        }


    }

    protected void addData() {
        dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops all preload work, cancels pending user requests and drops queued handler messages so
     * none run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        userHttpManager.cancel();
        handler.removeMessages(4031);
    }

    /**
     * Casts without checking, so the item at position must be a RecommendRes whose getOpus is
     * non-null; otherwise a ClassCastException or NullPointerException is thrown.
     */
    public String getOpusId(int position) {
        return ((RecommendRes) dataList.get(position)).getOpus().getPid();
    }

    /**
     * Returns the work on the current page, or null when that item is not a RecommendRes or its
     * type is not "0". requestLike, requestCollect and requestShare dereference the result
     * directly, so they rely on the current page being a work.
     */
    public OpusRes getOpus() {
        Object object = dataList.get(mViewPager.getCurrentItem());
        if (object instanceof RecommendRes) {
            RecommendRes oldBean = (RecommendRes) object;
            if (oldBean.getType().equals("0")) {
                return oldBean.getOpus();
            }
        }
        return null;
    }

    /**
     * The flag is raised before the login check; when a login is required it is cleared straight
     * away, and after a successful login only the parameterless requestData runs, so the user has
     * to tap again to follow.
     */
    @Override
    public void onClickFollow(OpusRes opus) {
        if (isFollowing) {
            return;
        }
        isFollowing = true;
        if (Buy.isLogin()) {
            requestFollow(opus);
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
            isFollowing = false;
        }
    }

    @Override
    public void onClickAuthor(OpusRes opus) {
        BuyJumpManager.jumpAuthorHome(this, opus);
    }

    /**
     * Shows a cancel-style dialog whose only action is 举报 (report); the report screen opens for
     * the current page's work either straight away or after a successful login.
     */
    @Override
    public void onClickMore(OpusRes opus) {
        dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
            @Override
            public void onCancelClick(int position) {
                if (Buy.isLogin()) {
                    BuyReportAddActivity.open(context, getOpus());
                } else {
                    Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                        @Override
                        public void onSuccess() {
                            requestData();
                            BuyReportAddActivity.open(context, getOpus());
                        }
                    });
                }
            }
        });
    }

    /**
     * Same login pattern as follow but without a pending flag: logged-in users send
     * requestCollect, others only get the post-login requestData call.
     */
    @Override
    public void onClickCollect(OpusRes opus) {
        if (Buy.isLogin()) {
            requestCollect();
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
        }
    }

    /**
     * Like follows the same pattern: requestLike when logged in, otherwise the post-login
     * requestData call and nothing more.
     */
    @Override
    public void onClickLike() {
        if (Buy.isLogin()) {
            requestLike();
        } else {
            Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    requestData();
                }
            });
        }
    }

    /**
     * Sends the buyer pid and the current work pid as a JSON body; likeSuccess then reads isDel
     * and likeNum from the reply to set the new state. Buy.getAccount must return an account, so
     * this runs only after the login check.
     */
    private void requestLike() {
        OpusLikeBean data = new OpusLikeBean();
        data.setBuyerId(Buy.getAccount().getPid());
        data.setOpusId(getOpus().getPid());
        OkGo.<OpusLikeBean>post(Url.buyLike()).tag(this).upJson(data.getBody()).execute(new BaseCallback<OpusLikeBean>() {
            @Override
            protected void onSuccess(OpusLikeBean res) {
                likeSuccess(res);
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The share request is sent only from the login listener's success callback.
     */
    @Override
    public void onClickShare(OpusRes opus) {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                requestShare();
            }
        });
    }

    /**
     * commonHttpManager is assigned only inside getHttpManager, so this depends on that method
     * having been called first. On success the share params take the current page's cover and
     * title plus the share path from the reply, and the share dialog opens with this activity as
     * listener.
     */
    protected void requestShare() {
        commonHttpManager.getShareOpus(getOpusId(mViewPager.getCurrentItem()), new DialogCallback<OpusShareRes>(context) {
            @Override
            protected void onSuccess(OpusShareRes res) {
                ShareParams shareParams = new ShareParams();
                shareParams.setImagePath(getOpus().getCoveimgUrl());
                shareParams.setText(getOpus().getTitle());
                shareParams.setUrl(res.getSharePath());
                dialogManager.share(RecommendDetailActivity.this, null, shareParams, RecommendDetailActivity.this);
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onClickEvaluate(OpusRes opus) {
        BuyOpusEvaluateActivity.open(this, opus.getPid());
    }

    /**
     * When ListUtil.isNull reports the product list as missing, a toast saying the author may have
     * lost it is shown instead of opening the list screen.
     */
    @Override
    public void onClickProduct(OpusRes opus) {
        if (ListUtil.isNull(opus.getOpusInfoAssociatedProductList())) {
            ToastUtil.show("可能被作者弄丢了");
        } else {
            toProductList(opus.getOpusInfoAssociatedProductList());
        }
    }

    @Override
    public void onClickSearch(OpusRes opus) {

    }

    /**
     * Overridable step that opens the product list screen for the work.
     */
    protected void toProductList(List<ProductInfoRes> list) {
        BuyOpusProductListActivity.open(context, list);
    }

    /**
     * Called when the adapter sets up a video page; only the selected page fetches its detail, so
     * pages bound in advance because of the offscreen limit send no request.
     */
    @Override
    public void onInitVideoView(int position) {
        if (currentPos == position) {
            requestData(position);
        }
    }

    /**
     * Same selected-page check for article pages, passing on the page's own load view.
     */
    @Override
    public void onInitArticleView(int position, LoadView loadView, OpusRes opusBean) {
        if (currentPos == position) {
            requestArticleData(position, loadView, opusBean);
        }
    }

    /**
     * Same selected-page check for product pages.
     */
    @Override
    public void onInitProductView(int position, LoadView loadView, ProductInfoRes product) {
        if (currentPos == position) {
            requestProductData(position, loadView, product);
        }
    }

    /**
     * Posts the work pid to the detail endpoint; imei carries the app id only when there is no
     * login token, otherwise null. LoadCallback drives the page's load view, and success redraws
     * with isLoadContent true so the HTML body is loaded.
     */
    protected void requestArticleData(int pos, LoadView loadView, OpusRes opusBean) {
        OkGo.<OpusRes>post(getDetailUrl()).tag(this).params("pid", opusBean.getPid()).params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null).params("isRecommend", false).execute(new LoadCallback<OpusRes>(loadView) {
            @Override
            protected void onLoadSuccess(final OpusRes opusBean) {
                updateArticleState(pos, opusBean, true);
            }
        });
    }

    /**
     * Same request for a video page, with the pid taken from getOpusId; a failure is only logged
     * and the page keeps its earlier state.
     */
    protected void requestData(int pos) {
        OkGo.<OpusRes>post(getDetailUrl()).tag(this).params("pid", getOpusId(pos)).params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null).params("isRecommend", false).execute(new BaseCallback<OpusRes>() {
            @Override
            protected void onSuccess(OpusRes res) {
                updateVideoState(pos, res);
            }

            @Override
            protected void onFail(String msg) {
                Log.e("x", msg);
            }
        });
    }

    /**
     * Changes the cached work object in place, stored as "1" or "0", then redraws through the
     * video path when opusType is 2 and the article path otherwise; returns when the current page
     * is not a work.
     */
    public void updateCurrentFollow(boolean isFollow) {
        OpusRes opusBean = getOpus();
        if (opusBean == null) {
            return;
        }
        opusBean.setIsFocuson(isFollow ? "1" : "0");
        if (opusBean.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opusBean);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opusBean, false);
        }
    }

    /**
     * Same in-place update for the favourite flag, redrawn the same way.
     */
    public void updateCurrentCollect(boolean isCollect) {
        OpusRes opusBean = getOpus();
        if (opusBean == null) {
            return;
        }
        opusBean.setIsFavorite(isCollect ? "1" : "0");
        if (opusBean.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opusBean);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opusBean, false);
        }
    }

    /**
     * The like count is replaced with the value from the server, not counted locally.
     */
    public void updateCurrentLike(boolean isLike, String liteNum) {
        OpusRes opusBean = getOpus();
        if (opusBean == null) {
            return;
        }
        opusBean.setIsLike(isLike ? "1" : "0");
        opusBean.setLikeNum(liteNum);
        if (opusBean.getOpusType().equals(2)) {
            updateVideoState(mViewPager.getCurrentItem(), opusBean);
        } else {
            updateArticleState(mViewPager.getCurrentItem(), opusBean, false);
        }
    }

    /**
     * Writes the bean back into the list so later reads see the fresh state, then fills the
     * holder. Like, collect and follow controls change only when their flag string is non-empty,
     * and collect and follow only when the adapter shows them.
     */
    public void updateVideoState(int position, OpusRes opusBean) {
        RecommendDetailAdapter.ViewVideoHolder holder = adapter.getVideoHolder(position);
        ((RecommendRes) dataList.get(position)).setOpus(opusBean);
        if (!TextUtils.isEmpty(opusBean.getIsLike())) {
            holder.likeV.setSelected(opusBean.isLike());
            holder.likeTV.setText(NumberUtil.formatNum(opusBean.getLikeNum()));
        }
        if (adapter.isShowCollect()) {
            if (!TextUtils.isEmpty(opusBean.getIsFavorite())) {
                holder.collectV.setSelected(opusBean.isCollect());
            }
        }
        if (adapter.isShowFollow()) {
            if (!TextUtils.isEmpty(opusBean.getIsFocuson())) {
                // The follow button is selected while not followed: not followed gives a selected
                // button, the icon and white 关注 (follow); followed gives gray 已关注 (followed) with
                // the icon hidden.
                holder.followV.setSelected(!opusBean.isFollow());
                holder.followIV.setVisibility(opusBean.isFollow() ? View.GONE : View.VISIBLE);
                holder.followTV.setText(opusBean.isFollow() ? "已关注" : "关注");
                holder.followTV.setTextColor(Color.parseColor(opusBean.isFollow() ? "#9b9b9b" : "#ffffff"));
            }
        }
        // The count appears only when non-zero: if formatNum gives "0" the label is just 评论
        // (comments), and if it gives "12" the label becomes 评论（12）.
        String evaluate = NumberUtil.formatNum(opusBean.getCommentNum()).equals("0") ? "" : "（" + NumberUtil.formatNum(opusBean.getCommentNum()) + "）";
        holder.evaluateTV.setText("评论" + evaluate);

        holder.authorNameTV.setText(opusBean.getAuthor());

        ViewLoadManager.setIcon(holder.authorIV, opusBean.getAuthorImg(), opusBean.getAuthorType(), 3);
        opusBean.setFocusonNum(opusBean.getFocusonNum());
        holder.authorFanCountTV.setText(NumberUtil.formatNum(opusBean.getFocusonNum()) + "粉丝");

        holder.mTikTokView.play();
        // Hides the follow button on the user's own works.
        holder.followV.setVisibility(Buy.isOwn(opusBean.getAuthorId()) ? View.GONE : View.VISIBLE);
        // Queues a what-4031 message with the pid, delivered after 6000 ms to the handler's
        // detailOpus call. Each call queues another message, including calls from like, collect
        // and follow updates, and only a page change or onDestroy removes them.
        Message msg = Message.obtain();
        msg.what = 4031;
        msg.obj = opusBean.getPid();
        handler.sendMessageDelayed(msg, 6000);
    }

    /**
     * isDel "0" is taken as liked and any other value as unliked, and the server's likeNum is
     * shown either way; isDel must be non-null.
     */
    protected void likeSuccess(OpusLikeBean res) {
        if (res.getIsDel().equals("0")) {
            updateCurrentLike(true, res.getLikeNum());
        } else {
            updateCurrentLike(false, res.getLikeNum());
        }
    }

    /**
     * Overridable hook for the work detail endpoint used by both article and video requests.
     */
    protected String getDetailUrl() {
        return com.welvidor.app.common.Url.getOpusDetail();
    }

    /**
     * The only place commonHttpManager is set; requestShare depends on it.
     */
    @Override
    protected HttpManager getHttpManager() {
        commonHttpManager = new CommonHttpManager();
        return commonHttpManager;
    }

    /**
     * isDel "0" marks the author as followed and anything else as not followed; the pending flag
     * is cleared afterwards so the next tap is accepted.
     */
    protected void followSuccess(OpusLikeBean res) {
        if (res.getIsDel().equals("0")) {
            updateCurrentFollow(true);
        } else {
            updateCurrentFollow(false);
        }
        isFollowing = false;
    }

    /**
     * A failed follow shows the server message and clears the pending flag.
     */
    protected void followFail(String msg) {
        ToastUtil.show(msg);
        isFollowing = false;
    }

    /**
     * Passes the list through the static HomeRecommendBean.dataList instead of the intent, so it
     * is set before startActivity and shared by reference; only the start index goes into the
     * extras.
     */
    public static void open(Context context, List<Object> dataList, int position) {
        Intent starter = new Intent(context, RecommendDetailActivity.class);
        starter.putExtra(KEY_INDEX, position);
        HomeRecommendBean.dataList = dataList;
        context.startActivity(starter);
    }

    private void requestFollow(OpusRes opus) {
        String url = "";
        String params = "";
        String key = "";
        // authorType picks the endpoint, id and key: 1 posts authorId as promoterId, 2 posts
        // storeId as storeId, 3 posts authorId as buyerId. In each case the follow URL is used
        // when not following and the cancel URL otherwise.
        switch (opus.getAuthorType()) {
            case 1:
                url = !opus.isFollow() ? Url.buyFollowSale() : Url.buyFollowSaleCancel();
                params = opus.getAuthorId();
                key = "promoterId";
                break;
            case 2:
                url = !opus.isFollow() ? Url.buyFollowStore() : Url.buyFollowStoreCancel();
                params = opus.getStoreId();
                key = "storeId";
                break;
            case 3:
                url = !opus.isFollow() ? Url.buyFollow() : Url.buyFollowCancel();
                params = opus.getAuthorId();
                key = "buyerId";
                break;
        }
        OkGo.<OpusLikeBean>post(url).tag(this).params(key, params).execute(new BaseCallback<OpusLikeBean>() {
            @Override
            protected void onSuccess(OpusLikeBean res) {
                followSuccess(res);
            }

            @Override
            protected void onFail(String msg) {
                followFail(msg);
            }
        });
    }

    /**
     * Same body shape as requestLike; isDel "0" in the reply marks the work as collected.
     */
    private void requestCollect() {
        BuyCollectBean data = new BuyCollectBean();
        data.setBuyerId(Buy.getAccount().getPid());
        data.setOpusId(getOpus().getPid());
        OkGo.<BuyCollectBean>post(Url.buyCollect()).tag(this).upJson(data.getBody()).execute(new BaseCallback<BuyCollectBean>() {
            @Override
            protected void onSuccess(BuyCollectBean res) {
                if (res.getIsDel().equals("0")) {
                    updateCurrentCollect(true);
                } else {
                    updateCurrentCollect(false);
                }
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Stores the bean in the list first, then returns if the adapter's holder now belongs to
     * another page, so a late reply never draws into a reused holder. Unlike the video path,
     * isFavorite and isLike must be non-null here because equals is called on them directly.
     */
    private void updateArticleState(int position, OpusRes opusBean, boolean isLoadContent) {
        RecommendDetailAdapter.ViewArticleHolder holder = adapter.getArticleHolder(position);
        ((RecommendRes) dataList.get(position)).setOpus(opusBean);
        if (position != holder.mPosition) {
            return;
        }
        // Only network results load content: the work's HTML replaces MAIN_DATA in the template
        // asset and is loaded into the WebView, while follow, like and collect updates pass false
        // and keep the page already shown.
        if (isLoadContent) {
            String template = "template.html";
            String content = opusBean.getContent();
            try {
                content = new String(content.getBytes(), "UTF-8");
                content = AssetUtil.read(template).replace("MAIN_DATA", content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            // Posting the scroll lets it run after the new content is laid out, so the article
            // returns to its top.
            holder.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.scrollView.scrollTo(0, 0);
                }
            }, 0);
            holder.seeMoreShow.setVisibility(View.VISIBLE);
        }
        holder.titleTV.setText(opusBean.getTitle());
        new ViewLoadManager().setIcon(holder.userIconIV, opusBean.getAuthorImg(), opusBean.getAuthorType());
        holder.nameTV.setText(opusBean.getAuthor());
        holder.likeCountTV.setText(opusBean.getLikeNum());
        holder.collectV.setSelected(opusBean.getIsFavorite().equals("1"));
        holder.collectTopV.setSelected(opusBean.getIsFavorite().equals("1"));
        holder.likeV.setSelected(opusBean.getIsLike().equals("1"));
        holder.likeTopV.setSelected(opusBean.getIsLike().equals("1"));
        String evaluate = NumberUtil.formatNum(opusBean.getCommentNum()).equals("0") ? "" : "（" + NumberUtil.formatNum(opusBean.getCommentNum()) + "）";
        holder.evaluateTV.setText("评论" + evaluate);
        holder.fanCountTV.setText(NumberUtil.formatNum(opusBean.getFocusonNum()));
        // Any non-empty value other than "0" counts as followed; as on video pages, the button is
        // selected only while not followed.
        if (!TextUtils.isEmpty(opusBean.getIsFocuson()) && !opusBean.getIsFocuson().equals("0")) {
            holder.followIV.setVisibility(View.GONE);
            holder.followTV.setText("已关注");
            holder.followTV.setTextColor(Color.parseColor("#9b9b9b"));
            holder.followV.setSelected(false);
        } else {
            holder.followIV.setVisibility(View.VISIBLE);
            holder.followTV.setText("关注");
            holder.followTV.setTextColor(getResources().getColor(R.color.white));
            holder.followV.setSelected(true);
        }
        holder.followV.setVisibility(Buy.isOwn(opusBean.getAuthorId()) ? View.GONE : View.VISIBLE);

        // Forwards the article scroll view's move events to the pager, so a vertical swipe inside
        // the article can still change page.
        holder.scrollView.setOnTouchMoveListener(new ComScrollView.OnTouchMoveListener() {
            @Override
            public void onScroll(MotionEvent event) {
                getPager().onTouchEvent(event);
            }
        });

        // The shared player may still be running from a video page, so it is paused once an
        // article is shown.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Only type "0" items with opusType 1 fetch article detail; the request also waits for the
     * adapter to have a primary item, since the load view comes from this position's article
     * holder.
     */
    private void updateArticleData(int currentPos) {
        OpusRes opusBean = null;
        Object object = dataList.get(currentPos);
        if (object instanceof RecommendRes) {
            RecommendRes oldBean = (RecommendRes) object;
            if (oldBean.getType().equals("0") && oldBean.getOpus().getOpusType().equals(1)) {
                OpusRes opus = oldBean.getOpus();
                opusBean = opus;
            }
        }
        if (opusBean == null) {
            return;
        }
        int position = currentPos;

        if (adapter.getPrimaryItem() == null) {
            return;
        }
        LoadView loadView = adapter.getArticleHolder(position).loadView;
        requestArticleData(position, loadView, opusBean);
    }

    /**
     * Only type "0" items with opusType 2 fetch here; there is no primary-item check because
     * requestData needs no holder until the reply arrives.
     */
    private void updateVideoData(int currentPos) {
        OpusRes opusBean = null;
        Object object = dataList.get(currentPos);
        if (object instanceof RecommendRes) {
            RecommendRes oldBean = (RecommendRes) object;
            if (oldBean.getType().equals("0") && oldBean.getOpus().getOpusType().equals(2)) {
                OpusRes opus = oldBean.getOpus();
                opusBean = opus;
            }
        }
        if (opusBean == null) {
            return;
        }
        int position = currentPos;
        requestData(position);
    }

    /**
     * Only type "1" items fetch product detail, using the product from getProduct, and, as with
     * articles, only once the adapter has a primary item.
     */
    private void updateProductData(int currentPos) {
        ProductInfoRes item = null;
        Object object = dataList.get(currentPos);
        if (object instanceof RecommendRes) {
            RecommendRes oldBean = (RecommendRes) object;
            if (oldBean.getType().equals("1")) {
                ProductInfoRes product = oldBean.getProduct();
                item = product;
            }
        }
        if (item == null) {
            return;
        }
        int position = currentPos;
        if (adapter.getPrimaryItem() == null) {
            return;
        }
        LoadView loadView = adapter.getProductHolder(position).loadView;
        requestProductData(position, loadView, item);
    }

    /**
     * GET with the product's identifiers and source fields plus the same imei rule. On failure the
     * base callback runs first and then the server message becomes the error hint; on success the
     * page is drawn through updateProductState.
     */
    private void requestProductData(final int pos, final LoadView loadView, ProductInfoRes product) {
        OkGo.<ProductDetailRes>get(com.welvidor.app.common.Url.getProductDetail()).params("pid", product.getPid()).params("itemSource", product.getItemSource()).params("opusId", product.getOpusId()).params("promotionId", product.getPromotionId()).params("sourceUserId", product.getSourceUserId()).params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null).params("isRecommend", false).execute(new LoadCallback<ProductDetailRes>(loadView) {
            @Override
            protected void onFail(String msg) {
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
     * Returns when the holder was rebound to another page, then fills the product page and pauses
     * the shared video.
     */
    private void updateProductState(int position, ProductDetailRes res) {
        boolean isPresale = res.isPreSale();
        RecommendDetailAdapter.ViewProductHolder holder = adapter.getProductHolder(position);
        RecommendRes newBean = (RecommendRes) dataList.get(position);
        if (position != holder.mPosition) {
            return;
        }

        initProduct(res, holder);

        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }


    }

    /**
     * Fills every part of the product page from the detail reply: banner, top image, price block,
     * red packets, sales, store, address, review, parameter and packing rows, and the click
     * handlers.
     */
    private void initProduct(ProductDetailRes res, RecommendDetailAdapter.ViewProductHolder holder) {


        Banner banner = holder.banner;
        // turnsRatio 0 gives a 360 dp banner and any other value 480 dp.
        int bannerSize = DensityUtil.getDimDp(res.getTurnsRatio().equals(0) ? R.dimen.dp_360 : R.dimen.dp_480);
        banner.getLayoutParams().height = bannerSize;
        banner.setAdapter(new ImageAdapter(res.getProductTurnsPoList()));
        banner.setIndicator(new CircleIndicator(context));
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtil.getDimDp(R.dimen.dp_10)));
        // A click collects the non-empty banner URLs and opens the image viewer at the clicked
        // index; nothing opens when no banner has a URL.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Log.e("数据", res.getProductTurnsPoList().toString());
                ArrayList<String> list = new ArrayList<>();
                for (ProductBannerRes item : res.getProductTurnsPoList()) {
                    if (!TextUtils.isEmpty(item.getTurnsUrl())) {
                        list.add(item.getTurnsUrl());
                    }
                }
                if (ListUtil.isNull(list)) {
                    return;
                }
                ImageShowManager.open((Activity) context, list, position);
            }
        });
        //顶部图片
        ProductImageRes topImage = ListUtil.isNull(res.getIntroductionList()) ? null : res.getIntroductionList().get(0);
        // The first introduction image, if any, is shown at the top; tapping it opens every
        // introduction image starting from the first.
        if (!ObjectUtil.isNull(topImage)) {
            holder.topImg.setVisibility(View.VISIBLE);
            ImageLoadManager.setBigImage(holder.topImg, topImage.getUrl(), R.mipmap.img_detail_default);

            holder.topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    for (ProductImageRes item : res.getIntroductionList()) {
                        list.add(item.getUrl());
                    }
                    ImageShowManager.open((Activity) context, list, 0);
                }
            });
        } else {
            holder.topImg.setVisibility(View.GONE);
        }


        // Non-ticket products are priced through PriceManager with the product discount; ticket
        // products show the coupon price and original price instead.
        if (!res.isTicket()) {
            holder.ticketTxt.setVisibility(View.GONE);
            //初始化价格与活动
            PriceBean priceBean = PriceManager.getPrice(res.getProductDiscountPo(), res.getPrice(), null);
            holder.priceV.setText(priceBean.getPrice());
            holder.discountV.setVisibility(priceBean.isShowOldPrice() ? View.VISIBLE : View.GONE);
            holder.priceOldV.setVisibility(priceBean.isShowOldPrice() ? View.VISIBLE : View.GONE);
            // The old price is drawn struck through with anti-aliasing, and the discount is shown
            // as its value followed by 折.
            if (priceBean.isShowOldPrice()) {
                holder.priceOldV.getPaint().setAntiAlias(true);
                holder.priceOldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.priceOldV.setText("￥" + res.getPrice());
                holder.discountV.setText(priceBean.getDiscount() + "折");
            }
            // discountShowType 1 shows up to three strategy conditions and hides blank ones; 2
            // shows the limited-time row and the sales row; 0 hides all discount views. Any other
            // value matches no case and leaves visibility as it was.
            switch (priceBean.getDiscountShowType()) {
                case 1://策略类折扣
                    holder.zheV.setVisibility(View.VISIBLE);
                    holder.discountStrategyV.setVisibility(View.VISIBLE);
                    holder.discountLimitedTimeV.setVisibility(View.GONE);
                    holder.discountSaleCountV.setVisibility(View.GONE);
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
                case 2://限时折扣+出售订单
                    holder.zheV.setVisibility(View.VISIBLE);
                    holder.discountStrategyV.setVisibility(View.GONE);
                    holder.discountLimitedTimeV.setVisibility(View.VISIBLE);
                    holder.discountSaleCountV.setVisibility(View.VISIBLE);

                    int colorRedBar = Color.parseColor("#ec8565");
                    int colorGrayBar = Color.parseColor("#C5C5C5");

                    holder.discountLimitedTimeTxtTV1.setText(priceBean.getCondition1());
                    // Of the three time conditions, the one equal to getDiscountTime is drawn in
                    // the red color and the others in gray.
                    holder.discountLimitedTimeTxtTV1.setTextColor(priceBean.getDiscountTime().equals(priceBean.getCondition1()) ? colorRedBar : colorGrayBar);
                    holder.discountLimitedTimeTxtTV2.setText(priceBean.getCondition2());
                    holder.discountLimitedTimeTxtTV2.setTextColor(priceBean.getDiscountTime().equals(priceBean.getCondition2()) ? colorRedBar : colorGrayBar);
                    holder.discountLimitedTimeTxtTV3.setText(priceBean.getCondition3());
                    holder.discountLimitedTimeTxtTV3.setTextColor(priceBean.getDiscountTime().equals(priceBean.getCondition3()) ? colorRedBar : colorGrayBar);
                    //销售订单
                    boolean isShowSaleCount = !(ObjectUtil.isNull(res.getProductSaleNum()) || res.getProductSaleNum().equals(0.0));
                    holder.discountSaleCountV.setVisibility(isShowSaleCount ? View.VISIBLE : View.GONE);
                    if (isShowSaleCount) {
                        SaleProgressView saleProgressView = holder.saleProgressView;
                        int totalCount = 100;
                        // productSaleNum is treated as a fraction of 100: 0.37 gives 37 of 100,
                        // and 0.999 gives 99 because the int cast truncates. A null value or 0.0
                        // hides the row.
                        int currentCount = (int) (totalCount * res.getProductSaleNum());
                        saleProgressView.setTotalAndCurrentCount(totalCount, currentCount);
                        saleProgressView.setOnSaleProgressViewListener(new SaleProgressView.OnSaleProgressViewListener() {
                            @Override
                            public void onChange(String percentage) {
                                holder.discountSaleProgressTxtTV.setText(percentage);
                            }
                        });
                    }
                    break;
                case 0:
                    holder.zheV.setVisibility(View.GONE);
                    holder.discountStrategyV.setVisibility(View.GONE);
                    holder.discountLimitedTimeV.setVisibility(View.GONE);
                    holder.discountSaleCountV.setVisibility(View.GONE);
                    break;
            }
            //红包
            ViewLoadManager.setRedPackageShow(false, true, holder.redPackageBuyRootV, holder.redPackageShareRootV, priceBean.getPrice(), res.getBuyRedEnvelope(), res.getShaneRedEnvelope(), res.getOpusCommission(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first red-packet listener opens the dialog with 0 and the second with 1.
                    dialogManager.redPackage(0);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogManager.redPackage(1);
                }
            });

            holder.saleHintIntroV.setVisibility(View.VISIBLE);
        } else {
            // Ticket products hide the discount badge and 折 label and show the coupon's price pair
            // with the old price struck through.
            holder.ticketTxt.setVisibility(View.VISIBLE);
            holder.discountV.setVisibility(View.GONE);
            holder.zheV.setVisibility(View.GONE);
            holder.priceV.setText(res.getProductCoupon().getCouponPrice());
            holder.priceOldV.setText("￥" + res.getProductCoupon().getOriginalPrice());
            ViewLoadManager.setStrikethrough(holder.priceOldV);
            //红包
            ViewLoadManager.setTicketRedPackageShow(holder.redPackageBuyRootV, holder.redPackageShareRootV,
                    res.getProductCoupon().getBuyRedEnvelope(), res.getProductCoupon().getInterpolation(),
                    new View.OnClickListener() {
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
        }
        holder.saleCountTV.setText(NumberUtil.formatNum(res.getSales()));
        holder.freightTV.setText("运费：" + res.getFreightStr());
        holder.nameV.setText(res.getName());
        // The sale date is shown only for presale items, as year, month and day followed by 开售 (on
        // sale).
        boolean isShowSaleDate = res.isPreSale();
        holder.saleDateTV.setVisibility(isShowSaleDate ? View.VISIBLE : View.GONE);
        if (isShowSaleDate) {
            holder.saleDateTV.setText(DateFormatUtils.format(res.getSaleDate(), "yyyy年MM月dd日") + "开售");
        }
        holder.storeNameTV.setText(res.getStorePo().getName());
        ImageLoadManager.setImageFillet(holder.storeLogoIV, res.getStorePo().getMerchantLogo(), R.mipmap.img_store_default, 5);
        // The address row and its divider are shown only when the delivery center is non-null.
        boolean isShowAddress = res.getDeliveryCenter() != null;
        holder.addressLineV.setVisibility(isShowAddress ? View.VISIBLE : View.GONE);
        holder.addressV.setVisibility(isShowAddress ? View.VISIBLE : View.GONE);
        if (isShowAddress) {
            holder.addressTV.setText(res.getAddressShow());
        }

        holder.setText(R.id.ada_buy_product_detail_top_specs_txt, "");
        // The insurance row and divider are shown only for a non-empty delay insurance list, and
        // its text is cleared.
        boolean isShowInsurance = !ListUtil.isNull(res.getDelayInsuranceServiceList());
        if (isShowInsurance) {
            holder.setText(R.id.ada_buy_product_detail_top_extension_insurance_txt, "");
        }
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance, isShowInsurance);
        holder.setShow(R.id.ada_buy_product_detail_top_extension_insurance_line, isShowInsurance);


        //商品评价
        boolean isShowEvaluate = res.getProductReviewVo() != null && res.getProductReviewVo().getProductReviewPoList() != null && res.getProductReviewVo().getProductReviewPoList().size() > 0;
        // The review block needs a review object with a non-empty list. Only the first review's
        // nickname (passed through StringUtil.encryption), avatar, content, date and spec are
        // shown, with a fallback text when the content is empty, plus the review total and the
        // rating from getTotalScore.
        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root, isShowEvaluate);
        holder.setShow(R.id.ada_buy_product_detail_top_evaluate_root_line, isShowEvaluate);
        if (isShowEvaluate) {
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_count, "商品评价（" + res.getProductReviewVo().getReviewTotal() + "）");
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_name, StringUtil.encryption(res.getProductReviewVo().getProductReviewPoList().get(0).getNickname()));
            holder.setImageCircle(holder.getView(R.id.ada_buy_product_detail_top_evaluate_icon), res.getProductReviewVo().getProductReviewPoList().get(0).getHeadpic(), R.mipmap.img_user_default);
            String content = res.getProductReviewVo().getProductReviewPoList().get(0).getContent();
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_content, TextUtils.isEmpty(content) ? "用户没有填写评价内容" : content);
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_date, DateFormatUtils.format(res.getProductReviewVo().getProductReviewPoList().get(0).getCreatedDate()));
            DecimalFormat df = new DecimalFormat("###.####");
            ViewLoadManager.setRatio(holder.getView(R.id.ada_buy_product_detail_top_evaluate_percentage), res.getTotalScore(), "好评率");
            holder.setText(R.id.ada_buy_product_detail_top_evaluate_model, "购买型号：" + res.getProductReviewVo().getProductReviewPoList().get(0).getSpec());
            holder.getView(R.id.ada_buy_product_detail_top_evaluate_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ProductEvaluateActivity.open(RecommendDetailActivity.this, res.getPid());
                }
            });
        }

        //商品参数
        if (!ListUtil.isNull(res.getParameterValuesList())) {
            // The parameter row and its click handler are set only for a non-empty parameter list;
            // otherwise the row and divider are hidden.
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, true);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_parameter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailParameterActivity.open(context, res.getParameterValuesList());
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_parameter, false);
            holder.setShow(R.id.ada_buy_product_detail_top_parameter_line, false);
        }

        //包装清单
        if (!ListUtil.isNull(res.getPackingData())) {
            // The packing row follows the same rule with the packing data.
            holder.setShow(R.id.ada_buy_product_detail_top_packing, true);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, true);
            holder.getView(R.id.ada_buy_product_detail_top_packing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailPackageActivity.open(context, res.getPackingData());
                }
            });
        } else {
            holder.setShow(R.id.ada_buy_product_detail_top_packing, false);
            holder.setShow(R.id.ada_buy_product_detail_top_packing_line, false);
        }
        //选择尺码
        holder.getView(R.id.ada_buy_product_detail_specs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //延期险
        holder.getView(R.id.ada_buy_product_detail_top_extension_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //分享
        holder.setShow(R.id.ada_buy_product_detail_share, true);
        // The share row is always made visible here.
        holder.getView(R.id.ada_buy_product_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the store area opens the store detail for this product's storeId.
        holder.getView(R.id.ada_product_detail_top_store_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyStoreDetailActivity.open(RecommendDetailActivity.this.context, res.getStoreId());
            }
        });
    }

    /**
     * Article pages use it to pass scroll events to the pager.
     */
    public VerticalViewPager getPager() {
        return mViewPager;
    }

    /**
     * Appends the returned items to the shared list and refreshes the adapter; failures are
     * ignored, so the feed just stops growing.
     */
    private void requestRecommend() {
        userHttpManager.getRecommend(new BaseCallback<List<RecommendRes>>() {
            @Override
            protected void onSuccess(List<RecommendRes> data) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    /**
     * 加载下一页
     */
    private void getNewData(int position) {
        // Example: with 20 items, selecting 15 leaves 5 and sends a request, while selecting 14
        // leaves 6 and does not. Nothing tracks a request in flight, so selecting 15 and then 16
        // sends two requests.
        if (dataList.size() - position <= 5) {
            requestRecommend();
        }
    }

    /**
     * Empty in this class; it is the path taken when no list was passed in.
     */
    protected void getData() {
    }

    /**
     * Empty in this class; the login success callbacks call it.
     */
    protected void requestData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes only when the player sits on the selected page; any exception thrown while
            // resuming is caught and ignored.
            if (mVideoView != null && mCurPos == currentPos) {
                mVideoView.resume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onShareFriend() {
    }

    /**
     * Created on first use in toMoney and reused afterwards.
     */
    private ExtensionDialog extensionDialog;

    /**
     * After login shows the extension dialog with three choices: the work option opens a 笔记
     * (notes) picker leading to article or video creation, sale runs the sale login check when a
     * sale account exists and otherwise opens SplashActivity, and group opens the group building
     * screen.
     */
    private void toMoney() {
        Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                // The dialog and its listener are set up only once, so later taps show the same
                // instance.
                if (extensionDialog == null) {
                    extensionDialog = new ExtensionDialog(context);
                    extensionDialog.setOnExtensionDialogListener(new ExtensionDialog.OnExtensionDialogListener() {
                        @Override
                        public void onOpus() {
                            dialogManager.opus("笔记", new OpusDialog.OnOpusArticleActivityListener() {
                                @Override
                                public void onArticle() {
                                    start(BuyOpusArticleActivity.class);
                                }

                                @Override
                                public void onVideo() {
                                    start(BuyOpusVideoActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onSale() {
                            SaleLoginManager saleLoginManager = new SaleLoginManager(context);
                            saleLoginManager.setShowDialog(true);
                            if (saleLoginManager.getLoginInfoManager().isHaveSale()) {
                                saleLoginManager.check(2);
                            } else {
                                SplashActivity.open(context, mSwipeBackHelper, 2);
                            }
                        }

                        @Override
                        public void onGroup() {
                            start(BuyChatGroupBuildingActivity.class);
                        }
                    });
                }
                extensionDialog.show();
            }
        });
    }

    /**
     * Banner adapter that loads each ProductBannerRes turns URL into a full-size ImageView through
     * Glide with center crop.
     */
    private class ImageAdapter extends BannerAdapter<ProductBannerRes, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<ProductBannerRes> datas) {
            super(datas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            //注意,必须设置为match_parent,这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, ProductBannerRes data, int position, int size) {
            // context is resolved from the enclosing activity, since this is an inner class.
            Glide.with(context)
                    .load(data.getTurnsUrl())
                    .centerCrop()
                    .into(holder.getImageView());
        }

        /**
         * Holds the single ImageView each banner page is built from.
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
}
