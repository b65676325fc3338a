/*
 * Backs a ViewPager that pages through a mixed list, where each entry becomes a video, article or
 * product page. A RollDetailInterface entry of type 0, or a bare OpusRes, becomes a video page
 * when its opus type equals 2 and an article page otherwise; a type 1 entry, or a bare
 * ProductInfoRes, becomes a product page. instantiateItem sends each position to initVideo,
 * initArticle or initProduct, which reuse a pooled view or inflate a new one, bind it, record its
 * holder by position and add it to the pager. destroyItem looks at the same position again to
 * return the view to the pool of its kind. Clicks read the OpusRes stored as the clicked view's
 * tag and forward it to the OnRollDetailListener, and the show flags are read only while a page is
 * being bound.
 */
package com.welvidor.app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.component.VideoPlayView;
import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.ComScrollView;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.SaleProgressView;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.i.RollDetailInterface;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.activity.RollDetailActivity;
import com.welvidor.app.common.view.widget.ArticleLikeLayout;
import com.welvidor.app.common.view.widget.VideoLikeRecommendLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RollDetailAdapter extends PagerAdapter {

    /**
     * Position-to-holder lookups filled by the init methods. Entries are never removed when a page
     * is destroyed, so after a view is reused, an older position can still map to a holder that
     * now shows a different position.
     */
    private Map<Integer, Object> videoMap;
    private Map<Integer, Object> articleMap;
    private Map<Integer, Object> productMap;

    /**
     * Kept as given, not copied. Both instantiateItem and destroyItem index this list by position,
     * so an entry must still be of the same kind when its page is destroyed, or the view goes back
     * to the wrong pool.
     */
    private List<Object> dataList;
    private OnRollDetailListener onRollDetailListener;

    /**
     * 显示收藏
     */
    private boolean isShowCollect = true;
    /**
     * 显示关注
     */
    private boolean isShowFollow = true;
    /**
     * 显示更多
     */
    private boolean isShowMore = true;

    /**
     * 显示素材
     */
    private boolean isShowSearch = false;

    /**
     * Holds the page the pager last reported as primary. It stays null until setPrimaryItem is
     * first called.
     */
    private View mCurrentView;

    /**
     * Views handed back by destroyItem, one list per page kind. The init methods take from the
     * front of the list, and each pooled view still holds its holder as its tag. The pools have no
     * size limit.
     */
    private List<View> mViewVideoPool;
    private List<View> mViewArticlePool;
    private List<View> mViewProductPool;

    private ViewLoadManager viewLoadManager;

    /**
     * Used by initVideo to measure the screen and to run the swipe-back exit.
     */
    private BaseActivity activity;

    public RollDetailAdapter(BaseActivity activity, List<Object> dataList) {
        mViewVideoPool = new ArrayList<>();
        mViewArticlePool = new ArrayList<>();
        mViewProductPool = new ArrayList<>();
        this.activity = activity;
        this.dataList = dataList;
        viewLoadManager = new ViewLoadManager();
        videoMap = new HashMap<>();
        articleMap = new HashMap<>();
        productMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of an exception.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example of the dispatch: a RollDetailInterface with getType() 0 whose opus type equals 2
        // goes to initVideo, and with any other opus type it goes to initArticle. A null opus or a
        // null opus type throws NullPointerException here.
        Object res = dataList.get(position);
        View view;
        if (res instanceof RollDetailInterface) {
            RollDetailInterface rollDetail = (RollDetailInterface) res;
            if (rollDetail.getType() == 0) {
                OpusRes opus = rollDetail.getOpus();
                if (opus.getOpusType().equals(2)) {
                    view = initVideo(container, position, opus);
                } else {
                    view = initArticle(container, position, opus);
                }
            } else if (rollDetail.getType() == 1) {
                view = initProduct(container, position, rollDetail.getProductInfo());
            } else {
                view = null;
            }
        } else if (res instanceof OpusRes) {
            OpusRes opusRes = (OpusRes) res;
            if (opusRes.getOpusType().equals(2)) {
                view = initVideo(container, position, opusRes);
            } else {
                view = initArticle(container, position, opusRes);
            }
        } else if (res instanceof ProductInfoRes) {
            view = initProduct(container, position, (ProductInfoRes) res);
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the pager first. The entry at this position then decides which
        // pool takes the view back, and a view whose entry matches no branch is dropped without
        // being pooled.
        View view = (View) object;
        container.removeView(view);
        Object res = dataList.get(position);
        if (res instanceof RollDetailInterface) {
            RollDetailInterface rollDetail = (RollDetailInterface) res;
            if (rollDetail.getType() == 0) {
                OpusRes opus = rollDetail.getOpus();
                if (opus.getOpusType().equals(2)) {
                    // Cancels the preload that initVideo queued under the same content key, so
                    // pages that have scrolled away stop preloading.
                    PreloadManager.getInstance(container.getContext()).removePreloadTask(opus.getContent());
                    //回收播放器
                    mViewVideoPool.add(view);
                } else {
                    mViewArticlePool.add(view);
                }
            } else if (rollDetail.getType() == 1) {
                ProductInfoRes res1 = rollDetail.getProductInfo();
                mViewProductPool.add(view);
            }
        } else if (res instanceof OpusRes) {
            OpusRes opusRes = (OpusRes) res;
            if (opusRes.getOpusType().equals(2)) {
                PreloadManager.getInstance(container.getContext()).removePreloadTask(opusRes.getContent());
                //回收播放器
                mViewVideoPool.add(view);
            } else {
                mViewArticlePool.add(view);
            }
        } else if (res instanceof ProductInfoRes) {
            ProductInfoRes res1 = (ProductInfoRes) res;
            mViewProductPool.add(view);
        }
    }

    /**
     * Set the listener before the pager builds its pages, because the init methods call the onInit
     * callbacks only if a listener is present at bind time.
     */
    public void setOnRollDetailListener(OnRollDetailListener onRollDetailListener) {
        this.onRollDetailListener = onRollDetailListener;
    }

    public boolean isShowCollect() {
        return isShowCollect;
    }

    public void setShowCollect(boolean showCollect) {
        isShowCollect = showCollect;
    }

    public boolean isShowFollow() {
        return isShowFollow;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    /**
     * The onInit callbacks run near the end of each init method, after the page is bound. The
     * article and product callbacks also receive the page's LoadView so the caller can fill in the
     * content.
     */
    public interface OnRollDetailListener {
        // 初始化视频页面
        void onInitVideoView(int position);

        // 初始化文章页面
        void onInitArticleView(int position, LoadView loadView, OpusRes opusRes);

        // 初始化商品页面
        void onInitProductView(int position, LoadView loadView, ProductInfoRes productInfoRes);

        // 点击关注按钮
        void onClickFollow(OpusRes opusRes);

        // 点击用户按钮
        void onClickAuthor(OpusRes opusRes);


        // 点击更多按钮
        void onClickMore(OpusRes opusRes);

        // 点击点赞按钮
        void onClickLike();

        // 点击收藏按钮
        void onClickCollect(OpusRes opusRes);

        // 点击分享按钮
        void onClickShare(OpusRes opusRes);

        // 点击评论按钮
        void onClickEvaluate(OpusRes opusRes);

        // 点击商品按钮
        void onClickProduct(OpusRes opusRes);

        // 点击商品按钮
        void onClickProduct(ProductInfoRes productInfoRes);

        // 点击素材
        void onClickSearch(OpusRes opusRes);
    }

    /**
     * One listener instance is shared by every page. It finds the clicked item through the OpusRes
     * that binding stored as the view's tag, so that tag must be set and must be an OpusRes, or
     * the cast throws.
     */
    private View.OnClickListener followClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickFollow(res);
            }
        }
    };

    /**
     * Attached both to the video author row and to the article user row.
     */
    private View.OnClickListener authorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickAuthor(res);
            }
        }
    };

    private View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickSearch(res);
            }
        }
    };

    private View.OnClickListener moreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickMore(res);
            }
        }
    };

    /**
     * The tag is read and then discarded. onClickLike carries no item, so the receiver has to work
     * out the current page on its own.
     */
    private View.OnClickListener likeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                v.getTag();
                onRollDetailListener.onClickLike();
            }
        }
    };

    private View.OnClickListener collectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickCollect(res);
            }
        }
    };

    private View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickShare(res);
            }
        }
    };

    private View.OnClickListener evaluateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickEvaluate(res);
            }
        }
    };

    private View.OnClickListener productClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRollDetailListener != null) {
                OpusRes res = (OpusRes) v.getTag();
                onRollDetailListener.onClickProduct(res);
            }
        }
    };

    /**
     * Glide's frame option is given in microseconds, so 100000L takes the frame 0.1 seconds into a
     * video source as the cover.
     */
    public void loadCover(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(100000L)
                        .centerCrop()
                        .error(-1)
                        .placeholder(-1))
                .load(url)
                .into(imageView);
    }

    /**
     * Reuses the oldest pooled video view if one exists, and otherwise inflates a new one. It then
     * sizes the spacers, queues the preload, binds the texts and buttons, calls onInitVideoView,
     * and finally adds the view to the pager.
     */
    private View initVideo(ViewGroup container, int position, OpusRes res) {
        Context context = container.getContext();
        ViewVideoHolder holder;
        View view = null;
        if (mViewVideoPool.size() > 0) {
            view = mViewVideoPool.get(0);
            mViewVideoPool.remove(0);
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_video, container, false);
            holder = new ViewVideoHolder(view);
        } else {
            // A reused view carries the holder that its constructor stored as the tag, so the
            // child views are not looked up again.
            holder = (ViewVideoHolder) view.getTag();
        }

        // 根据屏幕剩余高度调整状态栏和菜单栏占位
        int screenH = ScreenUtil.getScreenHeight_16_9()[1];
        int allH = ScreenUtil.getDisplayScreen(activity)[1];
        int statusH = ImmersionBar.getStatusBarHeight(activity);
        int mMenuHeight = allH - screenH - statusH;
        if (mMenuHeight >= DensityUtil.getDimDp(R.dimen.dp_40)) {
            if (mMenuHeight > DensityUtil.getDimDp(R.dimen.dp_60)) {
                mMenuHeight = DensityUtil.getDimDp(R.dimen.dp_60);
            }
            // A width of -1 is MATCH_PARENT.
            holder.statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, statusH));
            holder.menuV.setLayoutParams(new LinearLayout.LayoutParams(-1, mMenuHeight));
            holder.seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, mMenuHeight));
        } else {
            holder.statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
            holder.menuV.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.getDimDp(R.dimen.dp_48)));
            holder.seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        }

        holder.mTikTokView.setmBottomProgress(holder.mBottomProgress);
        // The opus content string is the preload key, and destroyItem removes the task under the
        // same key.
        PreloadManager.getInstance(context).addPreloadTask(res.getContent(), position);
        Glide.with(context).load(res.getCoveimgUrl()).placeholder(android.R.color.white).into(holder.mThumb);
        holder.mTitle.setText(res.getTitle());
        holder.authorNameTV.setText(res.getAuthor());

        ViewLoadManager.setIcon(holder.authorIV, res.getAuthorImg(), res.getAuthorType(), 3);
        // The formatted follower count is followed by the Chinese word for fans.
        holder.authorFanCountTV.setText(NumberUtil.formatNum(res.getFocusonNum()) + "粉丝");
        if (isShowFollow) {
            holder.followV.setVisibility(View.VISIBLE);
            holder.followV.setTag(res);
            holder.followV.setOnClickListener(followClick);
            // The button is selected while the user does not follow the author. A followed author
            // shows the grey "followed" label with the icon hidden; otherwise it shows the white
            // "follow" label with the icon visible.
            holder.followV.setSelected(!res.isFollow());
            holder.followTV.setText(res.isFollow() ? "已关注" : "关注");
            holder.followIV.setVisibility(res.isFollow() ? View.GONE : View.VISIBLE);
            holder.followTV.setTextColor(Color.parseColor(res.isFollow() ? "#9b9b9b" : "#ffffff"));
        } else {
            holder.followV.setVisibility(View.GONE);
        }
        if (isShowSearch) {
            holder.searchV.setVisibility(View.VISIBLE);
            holder.searchV.setTag(res);
            holder.searchV.setOnClickListener(searchClick);
        } else {
            holder.searchV.setVisibility(View.GONE);
        }
        // The index is stored on every bind because a pooled holder still has the index of the
        // page it showed before.
        holder.mPosition = position;
        holder.authorV.setTag(res);
        holder.authorV.setOnClickListener(authorClick);
        holder.likeTV.setText(NumberUtil.formatNum(res.getLikeNum()));
        holder.likeV.setTag(res);
        holder.likeV.setOnClickListener(likeClick);
        if (isShowCollect) {
            holder.collectRootV.setVisibility(View.VISIBLE);
            // The selected state mirrors the item's collected flag every time the page is bound.
            holder.collectV.setSelected(res.isCollect());
            holder.collectV.setTag(res);
            holder.collectV.setOnClickListener(collectClick);
        } else {
            holder.collectRootV.setVisibility(View.GONE);
        }
        holder.shareV.setTag(res);
        holder.shareV.setOnClickListener(shareClick);
        holder.evaluateV.setTag(res);
        holder.evaluateV.setOnClickListener(evaluateClick);
        // The count is added in full-width parentheses only when the formatted count is not "0".
        // For example, if formatNum gives "12", the text is the comment label followed by （12）,
        // and for 0 it is the bare label.
        holder.evaluateTV.setText("评论" + (NumberUtil.formatNum(res.getCommentNum()).equals("0") ? "" : "（" + NumberUtil.formatNum(res.getCommentNum()) + "）"));
        holder.productV.setTag(res);
        holder.productV.setOnClickListener(productClick);
        // The listener and tag are set only when the button is shown. A reused view that is now
        // hidden keeps its old ones, but they cannot be clicked.
        holder.moreV.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (isShowMore) {
            holder.moreV.setTag(res);
            holder.moreV.setOnClickListener(moreClick);
        }

        // This runs before the exit and like-gesture handlers are attached and before the view is
        // added to the pager.
        if (onRollDetailListener != null) {
            onRollDetailListener.onInitVideoView(position);
        }
        // A new listener is created on every bind, and it leaves through the activity's swipe-back
        // helper.
        holder.exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSwipeBackHelper().backward();
            }
        });
        // A pause gesture toggles playback. A like gesture calls onClickLike only while the like
        // button is not selected, so the gesture never removes an existing like.
        holder.likeLayoutV.setOnLikeLayoutListener(new VideoLikeRecommendLayout.OnLikeLayoutListener() {
            @Override
            public void onPauseListener() {
                // Logs the position captured at bind time next to the holder's current position.
                Log.e("xxxx", position + "-" + holder.mPosition);
                holder.mTikTokView.togglePlay();
            }

            @Override
            public void onLikeListener() {
                if (!holder.likeV.isSelected() && onRollDetailListener != null) {
                    onRollDetailListener.onClickLike();
                }
            }
        });
        // Overwrites any holder recorded for this position and leaves the entry of the position
        // the holder showed before.
        videoMap.put(position, holder);
        // A PagerAdapter must add the page to the container itself in instantiateItem.
        container.addView(view);
        return view;
    }

    /**
     * Reuses or inflates an article page, resets its collapsed state, wires the duplicated top and
     * bottom buttons, and then lets onInitArticleView load the content into the page's LoadView.
     */
    private View initArticle(ViewGroup container, int mPosition, OpusRes res) {
        Context context = container.getContext();
        ViewArticleHolder holder;
        View view = null;
        if (mViewArticlePool.size() > 0) {
            view = mViewArticlePool.get(0);
            mViewArticlePool.remove(0);
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_article, container, false);
            holder = new ViewArticleHolder(view);
        } else {
            holder = (ViewArticleHolder) view.getTag();
        }

        // The container's context is cast to Activity here, so the pager must sit directly in an
        // activity context.
        StatusBarUtil.setSeatHeight((Activity) context, holder.seatV);

        holder.mPosition = mPosition;

        holder.userV.setTag(res);
        holder.userV.setOnClickListener(authorClick);
        holder.webView.getSettings().setDefaultTextEncodingName("UTF-8");

        holder.productV.setTag(res);
        holder.productV.setOnClickListener(productClick);
        // The title block appears only after the article has scrolled away from the top, meaning y
        // > 0. Binding hides it again later in this method.
        holder.scrollView.setOnScrollListener(new ComScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                holder.contentV.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // While the article is collapsed, touch moves are also passed to the hosting
        // RollDetailActivity's pager so the user can still page through items. Any other host
        // context makes this cast throw on the first move.
        holder.scrollView.setOnTouchMoveListener(new ComScrollView.OnTouchMoveListener() {
            @Override
            public void onScroll(MotionEvent ev) {
                ((RollDetailActivity) context).getPager().onTouchEvent(ev);
            }
        });
        // Expanding the article hides the overlay and stops forwarding touches, so from then on
        // the scroll view alone handles moves.
        holder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.seeMoreShow.setVisibility(View.GONE);
                holder.scrollView.setOnTouchMoveListener(null);
            }
        });
        // The overlay is shown again on every bind because a reused view may have been expanded
        // before, and the forwarding listener above is attached again for the same reason.
        holder.seeMoreShow.setVisibility(View.VISIBLE);
        holder.seeMoreShow.setEnabled(false);
        holder.collectV.setTag(res);
        holder.collectV.setOnClickListener(collectClick);
        // The top and bottom copies of each action share one listener and carry the same tag.
        holder.collectTopV.setTag(res);
        holder.collectTopV.setOnClickListener(collectClick);

        holder.likeV.setTag(res);
        holder.likeV.setOnClickListener(likeClick);
        holder.likeTopV.setTag(res);
        holder.likeTopV.setOnClickListener(likeClick);


        holder.shareV.setTag(res);
        holder.shareV.setOnClickListener(shareClick);
        holder.shareTV.setTag(res);
        holder.shareTV.setOnClickListener(shareClick);

        holder.exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).getSwipeBackHelper().backward();
            }
        });

        // Like gestures follow the same rule as on video pages, so they only like and never
        // unlike. The pause gesture does nothing on articles.
        holder.likeLayoutV.setOnLikeLayoutListener(new ArticleLikeLayout.OnLikeLayoutListener() {
            @Override
            public void onLikeListener() {
                if (!holder.likeV.isSelected() && onRollDetailListener != null) {
                    onRollDetailListener.onClickLike();
                }
            }

            @Override
            public void onPauseListener() {

            }
        });
        holder.evaluateV.setTag(res);
        holder.evaluateV.setOnClickListener(evaluateClick);
        holder.followV.setTag(res);
        holder.followV.setOnClickListener(followClick);

        // Every bind starts with the title block and the more button hidden.
        holder.contentV.setVisibility(View.GONE);
        holder.moreV.setVisibility(View.GONE);
        if (onRollDetailListener != null) {
            onRollDetailListener.onInitArticleView(mPosition, holder.loadView, res);
        }
        articleMap.put(mPosition, holder);
        container.addView(view);
        return view;
    }

    /**
     * Binds only the exit, the "more" button and the status spacer. Every product field in the
     * holder is left for the onInitProductView receiver, which can reach it through
     * getProductHolder(position).
     */
    private View initProduct(ViewGroup container, int mPosition, ProductInfoRes infoRes) {
        Context context = container.getContext();
        ViewProductHolder holder;
        View view = null;
        if (mViewProductPool.size() > 0) {
            view = mViewProductPool.get(0);
            mViewProductPool.remove(0);
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_product, container, false);
            holder = new ViewProductHolder(view);
        } else {
            holder = (ViewProductHolder) view.getTag();
        }

        holder.mPosition = mPosition;
        // Unlike the other page kinds, leaving from a product page finishes the activity directly.
        holder.getView(R.id.act_buy_product_detail_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
            }
        });
        // The product layout reuses the article's "more" id, and clicking it opens the product
        // through onClickProduct.
        holder.getView(R.id.v_recommend_detail_article_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRollDetailListener != null) {
                    onRollDetailListener.onClickProduct(infoRes);
                }
            }
        });
        // The empty listener still makes the root clickable, so taps on it are consumed there and
        // do not reach the views behind it.
        holder.getView(R.id.v_recommend_detail_article_more_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        StatusBarUtil.setSeatHeight((BaseActivity) context, holder.getView(R.id.v_title_status));
        if (onRollDetailListener != null) {
            // Runs before the view is added to the pager.
            onRollDetailListener.onInitProductView(mPosition, holder.loadView, infoRes);
        }
        productMap.put(mPosition, holder);
        container.addView(view);
        return view;
    }


    /**
     * The pager calls this with the page it currently shows. The object is the page view that
     * instantiateItem returned.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * Returns null for a position that was never bound as a video page. Because entries are not
     * cleared, compare the holder's mPosition with the requested position before trusting it; the
     * same applies to the two getters below.
     */
    public ViewVideoHolder getVideoHolder(int position) {
        return (ViewVideoHolder) videoMap.get(position);
    }

    public ViewArticleHolder getArticleHolder(int position) {
        return (ViewArticleHolder) articleMap.get(position);
    }

    public ViewProductHolder getProductHolder(int position) {
        return (ViewProductHolder) productMap.get(position);
    }

    /**
     * Looks up every product child view once and stores itself as the view's tag, which lets the
     * pool hand back the holder when the view is reused.
     */
    public static class ViewProductHolder {
        ViewProductHolder(View itemView) {
            this.itemView = itemView;
            banner = itemView.findViewById(R.id.ada_buy_product_detail_top_banner);
            topImg = itemView.findViewById(R.id.ada_buy_product_detail_top_img);
            ticketTxt = itemView.findViewById(R.id.ada_product_detail_top_ticket_txt);
            discountV = itemView.findViewById(R.id.ada_buy_product_detail_top_discount);
            zheV = itemView.findViewById(R.id.ada_buy_product_detail_top_zhe);
            priceV = itemView.findViewById(R.id.ada_buy_product_detail_top_price);
            priceOldV = itemView.findViewById(R.id.ada_buy_product_detail_top_price_old);
            redPackageBuyRootV = itemView.findViewById(R.id.ada_buy_product_detail_top_red_package_buy_root);
            redPackageShareRootV = itemView.findViewById(R.id.ada_buy_product_detail_top_red_package_share_root);
            saleHintIntroV = itemView.findViewById(R.id.ada_product_detail_top_sale_hint_intro);
            discountStrategyV = itemView.findViewById(R.id.ada_home_discount_strategy);
            discountLimitedTimeV = itemView.findViewById(R.id.ada_home_discount_limited_time);
            discountSaleCountV = itemView.findViewById(R.id.ada_home_discount_sale_count);
            discountStrategyTV1 = itemView.findViewById(R.id.ada_product_item_discount_strategy_1);
            discountStrategyTV2 = itemView.findViewById(R.id.ada_product_item_discount_strategy_2);
            discountStrategyTV3 = itemView.findViewById(R.id.ada_product_item_discount_strategy_3);
            discountLimitedTimeTxtTV1 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_1);
            discountLimitedTimeTxtTV2 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_2);
            discountLimitedTimeTxtTV3 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_3);
            saleProgressView = itemView.findViewById(R.id.ada_home_discount_sale_progress);
            discountSaleProgressTxtTV = itemView.findViewById(R.id.ada_home_discount_sale_progress_txt);
            saleCountTV = itemView.findViewById(R.id.ada_buy_product_detail_top_sale_count);
            freightTV = itemView.findViewById(R.id.ada_buy_product_detail_top_freight);
            saleDateTV = itemView.findViewById(R.id.ada_product_detail_top_sale_date);
            nameV = itemView.findViewById(R.id.ada_buy_product_detail_top_name);
            storeNameTV = itemView.findViewById(R.id.ada_buy_product_detail_top_store_name);
            storeLogoIV = itemView.findViewById(R.id.ada_buy_product_detail_top_store_logo);
            addressLineV = itemView.findViewById(R.id.ada_buy_product_detail_top_address_line);
            addressV = itemView.findViewById(R.id.ada_buy_product_detail_top_address);
            addressTV = itemView.findViewById(R.id.ada_buy_product_detail_top_address_txt);
            loadView = itemView.findViewById(R.id.v_recommend_detail_product_load);
            itemView.setTag(this);
        }

        public int mPosition;
        public View itemView;
        public Banner banner;
        public ImageView topImg;
        public TextView ticketTxt;
        public TextView discountV;
        public View zheV;
        public TextView priceV;
        public TextView priceOldV;
        public View redPackageBuyRootV;
        public View redPackageShareRootV;
        public View saleHintIntroV;
        public View discountStrategyV;
        public View discountLimitedTimeV;
        public View discountSaleCountV;

        public TextView discountStrategyTV1;
        public TextView discountStrategyTV2;
        public TextView discountStrategyTV3;

        public TextView discountLimitedTimeTxtTV1;
        public TextView discountLimitedTimeTxtTV2;
        public TextView discountLimitedTimeTxtTV3;

        public SaleProgressView saleProgressView;
        public TextView discountSaleProgressTxtTV;

        public TextView saleCountTV;
        public TextView freightTV;
        public TextView saleDateTV;
        public TextView nameV;
        public TextView storeNameTV;
        public ImageView storeLogoIV;
        public View addressLineV;
        public View addressV;
        public TextView addressTV;
        public LoadView loadView;
        public View seeMoreShow;

        /**
         * Looks the view up on every call, and the cast throws if the id is not a TextView.
         */
        public void setText(int id, String msg) {
            ((TextView) itemView.findViewById(id)).setText(msg);
        }

        public void setShow(int id, boolean isShow) {
            itemView.findViewById(id).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        /**
         * Delegates to ImageLoadManager with the role type, which selects how the icon is drawn.
         */
        public void setImageCircle(ImageView iconV, String path, int roleType) {
            ImageLoadManager.setIcon(iconV, path, roleType);
        }

        /**
         * The result type is inferred from the caller's assignment, so a mismatched id throws
         * ClassCastException at the caller.
         */
        public <T extends View> T getView(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Looks up the article page views once, and the tag lets a pooled view return this holder when
     * it is reused.
     */
    public static class ViewArticleHolder {
        ViewArticleHolder(View itemView) {
            this.itemView = itemView;
            loadView = itemView.findViewById(R.id.act_article_detail_load);
            webView = itemView.findViewById(R.id.act_article_detail_web);
            titleTV = itemView.findViewById(R.id.act_article_detail_title);
            collectV = itemView.findViewById(R.id.act_article_detail_collect);
            collectTopV = itemView.findViewById(R.id.act_article_detail_collect_t);
            likeV = itemView.findViewById(R.id.act_article_detail_like);
            likeTopV = itemView.findViewById(R.id.act_article_detail_like_t);
            followV = itemView.findViewById(R.id.act_opus_article_detail_follow);
            moreV = itemView.findViewById(R.id.v_title_more);
            nameTV = itemView.findViewById(R.id.act_article_detail_name);
            fanCountTV = itemView.findViewById(R.id.act_article_detail_fan_count);
            likeCountTV = itemView.findViewById(R.id.act_article_detail_favorite_count);
            followTV = itemView.findViewById(R.id.act_opus_article_detail_follow_txt);
            followIV = itemView.findViewById(R.id.act_opus_article_detail_follow_icon);
            evaluateV = itemView.findViewById(R.id.act_article_detail_evaluate);
            evaluateTV = itemView.findViewById(R.id.act_opus_article_detail_evaluate_txt);
            userIconIV = itemView.findViewById(R.id.act_opus_article_detail_img);
            userV = itemView.findViewById(R.id.act_opus_article_detail_user_root);
            productV = itemView.findViewById(R.id.act_opus_article_detail_product);
            contentV = itemView.findViewById(R.id.act_opus_article_detail_title_content);
            scrollView = itemView.findViewById(R.id.act_opus_article_detail_scroll);
            likeLayoutV = itemView.findViewById(R.id.likeLayout);
            seatV = itemView.findViewById(R.id.v_title_status);
            shareV = itemView.findViewById(R.id.act_article_detail_share);
            shareTV = itemView.findViewById(R.id.act_article_detail_share_t);
            exitV = itemView.findViewById(R.id.v_title_left);
            seeMore = itemView.findViewById(R.id.v_recommend_detail_article_more);
            seeMoreShow = itemView.findViewById(R.id.v_recommend_detail_article_more_root);

            itemView.setTag(this);
        }

        public int mPosition;
        public View itemView;
        public LoadView loadView;
        public WebView webView;
        public TextView titleTV;
        public View collectV;
        public View collectTopV;
        public View likeV;
        public View likeTopV;
        public View followV;
        public View moreV;
        public TextView nameTV;
        public TextView fanCountTV;
        public TextView likeCountTV;
        public TextView followTV;
        public ImageView followIV;
        public View evaluateV;
        public TextView evaluateTV;
        public ImageView userIconIV;
        public View userV;
        public View productV;
        public View contentV;
        public ComScrollView scrollView;
        private ArticleLikeLayout likeLayoutV;
        public View seatV;
        public View shareV;
        public View shareTV;
        public View exitV;
        public View seeMore;
        public View seeMoreShow;
    }

    /**
     * Looks up the video page views once and stores itself as the view's tag for reuse from the
     * pool.
     */
    public static class ViewVideoHolder {
        ViewVideoHolder(View view) {
            mTikTokView = view.findViewById(R.id.tiktok_View);
            // This id comes from the player library's resources, not from the app's resources.
            mBottomProgress = view.findViewById(com.dueeeke.dkplayer.R.id.bottom_progress);

            mTitle = view.findViewById(R.id.ada_opus_video_detail_title);
            // The thumbnail is searched inside the player view rather than in the whole page.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = view.findViewById(R.id.container);

            authorIV = view.findViewById(R.id.ada_opus_video_detail_author_icon);
            authorNameTV = view.findViewById(R.id.ada_opus_video_detail_author_name);
            authorFanCountTV = view.findViewById(R.id.ada_opus_video_detail_author_fan_count);
            authorV = view.findViewById(R.id.ada_opus_video_detail_author_root);
            followV = view.findViewById(R.id.ada_opus_video_detail_follow);
            followIV = view.findViewById(R.id.ada_opus_video_detail_follow_icon);
            followTV = view.findViewById(R.id.ada_opus_video_detail_follow_txt);
            searchV = view.findViewById(R.id.ada_opus_video_detail_search);
            moreV = view.findViewById(R.id.ada_opus_video_detail_more);
            likeV = view.findViewById(R.id.ada_opus_video_detail_like);
            likeTV = view.findViewById(R.id.ada_opus_video_detail_like_count);
            collectV = view.findViewById(R.id.ada_opus_video_detail_collect);
            collectRootV = view.findViewById(R.id.ada_opus_video_detail_collect_root);
            shareV = view.findViewById(R.id.ada_opus_video_detail_share);
            evaluateV = view.findViewById(R.id.ada_opus_video_detail_evaluate);
            evaluateTV = view.findViewById(R.id.ada_opus_video_detail_evaluate_txt);
            productV = view.findViewById(R.id.ada_opus_video_detail_product);
            statusV = view.findViewById(R.id.ada_opus_video_detail_status);
            menuV = view.findViewById(R.id.ada_opus_video_detail_menu_height);
            seatV = view.findViewById(R.id.ada_opus_video_detail_seat);
            exitV = view.findViewById(R.id.ada_opus_video_detail_exit);
            likeLayoutV = view.findViewById(R.id.likeLayout);
            view.setTag(this);
        }

        public int mPosition;
        public VideoPlayView mTikTokView;
        public ProgressBar mBottomProgress;
        public TextView mTitle;
        public ImageView mThumb;
        public RelativeLayout mPlayerContainer;
        public ImageView authorIV;
        public TextView authorNameTV;
        public TextView authorFanCountTV;
        public View authorV;
        public View followV;
        public ImageView followIV;
        public TextView followTV;
        public View searchV;
        public View moreV;
        public View likeV;
        public TextView likeTV;
        public View collectV;
        public View collectRootV;
        public View shareV;
        public View evaluateV;
        public TextView evaluateTV;
        public View productV;
        public View statusV;
        public View menuV;
        public View seatV;
        public View exitV;
        public VideoLikeRecommendLayout likeLayoutV;
    }
}
