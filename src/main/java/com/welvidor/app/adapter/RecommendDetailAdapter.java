/*
 * Builds the full-screen pages of a swipeable recommendation feed from a mixed list, choosing a
 * video, article or product layout for each entry. instantiateItem works out the entry's kind,
 * takes a recycled view from that kind's pool or inflates a new one, and binds it through the
 * holder kept in the view's tag. It then records the holder in a position-keyed map and adds the
 * view; destroyItem detaches the view and files it back by the same kind test. Taps go through
 * shared click listeners that read the OpusRes from the tapped view's tag and pass it to the
 * single OnRecommendDetailListener. The show flags are read while a page is bound, so set them
 * before pages are created.
 */
package com.welvidor.app.adapter;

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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.component.VideoPlayView;
import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.R;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.ComScrollView;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.SaleProgressView;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.widget.ArticleLikeLayout;
import com.welvidor.app.common.view.widget.VideoLikeRecommendLayout;
import com.welvidor.app.data.res.RecommendRes;
import com.welvidor.app.manager.UserHttpManager;
import com.welvidor.app.view.activity.RecommendDetailActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the host activity, the data list, three view pools, three holder maps and the page last
 * made primary. The list is kept by reference, so after the caller changes it,
 * notifyDataSetChanged must run before the pager asks for pages again.
 */
public class RecommendDetailAdapter extends PagerAdapter {

    /**
     * Used for screen measurements and for swipe-back on the video page. The article and product
     * pages instead cast the container's context to activity types, so that context must be an
     * activity too.
     */
    private BaseActivity activity;
    /**
     * Entries are RecommendRes or ProductInfoRes; an entry of any other type produces no page.
     */
    private List<Object> dataList;

    /**
     * Read by initVideo each time a video page is bound, so changing it affects only pages bound
     * afterwards, not pages already on screen.
     */
    private boolean isShowCollect = true;
    private boolean isShowFollow = true;
    private boolean isShowMore = true;
    /**
     * Starts false and no method of this class changes it, so the video search button stays hidden
     * and searchClick is never attached.
     */
    private boolean isShowSearch = false;


    public void setShowCollect(boolean showCollect) {
        isShowCollect = showCollect;
    }

    public boolean isShowCollect() {
        return isShowCollect;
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
     * Recycled page views, one pool per kind. The init methods take index 0 and destroyItem
     * appends, so views are reused oldest first. Each view carries its holder as its tag.
     */
    private List<View> mViewVideoPool = new ArrayList<>();//存储视频的对象池
    private List<View> mViewArticlePool = new ArrayList<>();//存储文章的对象池
    private List<View> mViewProductPool = new ArrayList<>();//存储商品的对象池

    private ViewLoadManager viewLoadManager;

    /**
     * Holder of the page last bound at each position. destroyItem never removes entries, so a
     * stored holder may point at a view since recycled for another position; its mPosition shows
     * which position it was last bound to.
     */
    private Map<Integer, Object> videoMap, articleMap, productMap;

    public RecommendDetailAdapter(BaseActivity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;

        videoMap = new HashMap<>();
        articleMap = new HashMap<>();
        productMap = new HashMap<>();

        userHttpManager = new UserHttpManager();

        viewLoadManager = new ViewLoadManager();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no pages.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Entries of type "0" carry an opus: opus type 2 becomes a video page and any other opus type
     * an article page. Entries of type "1" and bare ProductInfoRes become product pages. For
     * example, a type "0" entry whose opus type is 5 goes to initArticle. Any other entry returns
     * null and adds nothing to container.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        Object object = dataList.get(position);
        if (object instanceof RecommendRes) {
            RecommendRes recommendRes = (RecommendRes) object;
            // The type codes are compared as strings with the literal on the left, so a null type
            // matches neither branch and yields no page instead of throwing.
            if ("0".equals(recommendRes.getType())) {
                OpusRes opusRes = recommendRes.getOpus();
                // getOpusType() is compared with the boxed value 2 through equals, so a null opus
                // type throws here.
                if (opusRes.getOpusType().equals(2)) {
                    view = initVideo(container, position, opusRes);
                } else {
                    view = initArticle(container, position, opusRes);
                }
            } else if ("1".equals(recommendRes.getType())) {
                view = initProduct(container, position, recommendRes.getProduct());
            }
        } else if (object instanceof ProductInfoRes) {
            view = initProduct(container, position, (ProductInfoRes) object);
        }
        return view;
    }

    /**
     * The pool is chosen from the entry now at position, so the list must still hold the same kind
     * of entry there as when the view was made. Otherwise the view lands in another kind's pool,
     * and a later video or article bind would cast its tag to the wrong holder type and throw.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);

        Object obj = dataList.get(position);
        if (obj instanceof RecommendRes) {
            RecommendRes recommendRes = (RecommendRes) obj;
            if ("0".equals(recommendRes.getType())) {
                OpusRes opusRes = recommendRes.getOpus();
                if (opusRes.getOpusType().equals(2)) {
                    // Cancels the preload task that initVideo queued, keyed by the same content
                    // URL.
                    PreloadManager.getInstance(container.getContext()).removePreloadTask(opusRes.getContent());
                    mViewVideoPool.add(view);
                } else {
                    mViewArticlePool.add(view);
                }
            } else if ("1".equals(recommendRes.getType())) {
                ProductInfoRes productInfoRes = recommendRes.getProduct();
                mViewProductPool.add(view);
            }
        } else if (obj instanceof ProductInfoRes) {
            ProductInfoRes productInfoRes = (ProductInfoRes) obj;
            mViewProductPool.add(view);
        }
    }

    /**
     * Each init method returns the page view itself as the key object, so an identity check is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The pager calls this for the page it treats as current; the view is kept so callers can
     * reach it through getPrimaryItem.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrentView = (View) object;
    }

    private View mCurrentView;

    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * Null when no video page has been bound at that position. The view behind a returned holder
     * may have been recycled, so compare its mPosition before using it.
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
     * Looks up each product-page view once and stores itself in the view's tag, so initProduct can
     * reuse it when the view comes back from the pool.
     */
    public static class ViewProductHolder {
        public View itemView;

        public int mPosition;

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

        public TextView discountStrategyTV1, discountStrategyTV2, discountStrategyTV3;
        public TextView discountLimitedTimeTxtTV1, discountLimitedTimeTxtTV2, discountLimitedTimeTxtTV3;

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

        public View seeMoreShow;

        public LoadView loadView;

        /**
         * Any id missing from the inflated layout leaves its field null, because findViewById
         * returns null for an absent id.
         */
        ViewProductHolder(View itemView) {
            this.itemView = itemView;
            this.banner = itemView.findViewById(R.id.ada_buy_product_detail_top_banner);
            this.topImg = itemView.findViewById(R.id.ada_buy_product_detail_top_img);
            this.ticketTxt = itemView.findViewById(R.id.ada_product_detail_top_ticket_txt);

            this.discountV = itemView.findViewById(R.id.ada_buy_product_detail_top_discount);
            this.zheV = itemView.findViewById(R.id.ada_buy_product_detail_top_zhe);
            this.priceV = itemView.findViewById(R.id.ada_buy_product_detail_top_price);
            this.priceOldV = itemView.findViewById(R.id.ada_buy_product_detail_top_price_old);

            this.redPackageBuyRootV = itemView.findViewById(R.id.ada_buy_product_detail_top_red_package_buy_root);
            this.redPackageShareRootV = itemView.findViewById(R.id.ada_buy_product_detail_top_red_package_share_root);

            this.saleHintIntroV = itemView.findViewById(R.id.ada_product_detail_top_sale_hint_intro);

            this.discountStrategyV = itemView.findViewById(R.id.ada_home_discount_strategy);
            this.discountLimitedTimeV = itemView.findViewById(R.id.ada_home_discount_limited_time);
            this.discountSaleCountV = itemView.findViewById(R.id.ada_home_discount_sale_count);

            this.discountStrategyTV1 = itemView.findViewById(R.id.ada_product_item_discount_strategy_1);
            this.discountStrategyTV2 = itemView.findViewById(R.id.ada_product_item_discount_strategy_2);
            this.discountStrategyTV3 = itemView.findViewById(R.id.ada_product_item_discount_strategy_3);

            this.discountLimitedTimeTxtTV1 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_1);
            this.discountLimitedTimeTxtTV2 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_2);
            this.discountLimitedTimeTxtTV3 = itemView.findViewById(R.id.ada_home_discount_limited_time_txt_3);

            this.saleProgressView = itemView.findViewById(R.id.ada_home_discount_sale_progress);
            this.discountSaleProgressTxtTV = itemView.findViewById(R.id.ada_home_discount_sale_progress_txt);

            this.saleCountTV = itemView.findViewById(R.id.ada_buy_product_detail_top_sale_count);
            this.freightTV = itemView.findViewById(R.id.ada_buy_product_detail_top_freight);

            this.saleDateTV = itemView.findViewById(R.id.ada_product_detail_top_sale_date);
            this.nameV = itemView.findViewById(R.id.ada_buy_product_detail_top_name);

            this.storeNameTV = itemView.findViewById(R.id.ada_buy_product_detail_top_store_name);
            this.storeLogoIV = itemView.findViewById(R.id.ada_buy_product_detail_top_store_logo);
            this.addressLineV = itemView.findViewById(R.id.ada_buy_product_detail_top_address_line);
            this.addressV = itemView.findViewById(R.id.ada_buy_product_detail_top_address);
            this.addressTV = itemView.findViewById(R.id.ada_buy_product_detail_top_address_txt);

            this.loadView = itemView.findViewById(R.id.v_recommend_detail_product_load);

            // initProduct checks this tag with instanceof before reusing the holder.
            itemView.setTag(this);
        }

        /**
         * Looks the view up on every call instead of caching it, and casts it to TextView, so the
         * id must name a TextView inside itemView.
         */
        public void setText(int textId, String text) {
            ((TextView) itemView.findViewById(textId)).setText(text);
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
         */
        public void setShow(int viewId, boolean show) {
            itemView.findViewById(viewId).setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * The generic return type lets callers assign without a cast; a wrong target type fails
         * with ClassCastException at the caller.
         */
        public <T extends View> T getView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Delegates to ImageLoadManager.setIcon with the given radius; imgView does not have to
         * belong to this holder.
         */
        public void setImageCircle(ImageView imgView, String imgUrl, int radius) {
            ImageLoadManager.setIcon(imgView, imgUrl, radius);
        }
    }

    /**
     * Holds the article page's views. The layout has a bottom and a top copy of the collect, like
     * and share controls, and initArticle binds both copies to the same listeners.
     */
    public static class ViewArticleHolder {
        public View itemView;

        public int mPosition;

        public LoadView loadView;

        public WebView webView;

        public TextView titleTV;

        public View collectV, collectTopV;//收藏
        public View likeV, likeTopV;//点赞

        public View followV;//关注
        public View moreV;//更多

        public TextView nameTV, fanCountTV, likeCountTV;
        public TextView followTV;
        public ImageView followIV;//关注

        public View evaluateV;//评论
        public TextView evaluateTV;

        public ImageView userIconIV;//用户信息
        public View userV;
        public View productV;
        public View contentV;

        public ComScrollView scrollView;

        /**
         * Private, yet initArticle can still use it because the enclosing class can reach its
         * nested classes' private members.
         */
        private ArticleLikeLayout likeLayoutV;
        public View seatV;

        public View shareV, shareTV;
        public View exitV;

        public View seeMore, seeMoreShow;

        ViewArticleHolder(View itemView) {
            this.itemView = itemView;

            this.loadView = itemView.findViewById(R.id.act_article_detail_load);

            this.webView = itemView.findViewById(R.id.act_article_detail_web);

            this.titleTV = itemView.findViewById(R.id.act_article_detail_title);

            this.collectV = itemView.findViewById(R.id.act_article_detail_collect);
            this.collectTopV = itemView.findViewById(R.id.act_article_detail_collect_t);

            this.likeV = itemView.findViewById(R.id.act_article_detail_like);
            this.likeTopV = itemView.findViewById(R.id.act_article_detail_like_t);

            this.followV = itemView.findViewById(R.id.act_opus_article_detail_follow);
            this.moreV = itemView.findViewById(R.id.v_title_more);

            this.nameTV = itemView.findViewById(R.id.act_article_detail_name);
            this.fanCountTV = itemView.findViewById(R.id.act_article_detail_fan_count);
            this.likeCountTV = itemView.findViewById(R.id.act_article_detail_favorite_count);

            this.followTV = itemView.findViewById(R.id.act_opus_article_detail_follow_txt);
            this.followIV = itemView.findViewById(R.id.act_opus_article_detail_follow_icon);

            this.evaluateV = itemView.findViewById(R.id.act_article_detail_evaluate);
            this.evaluateTV = itemView.findViewById(R.id.act_opus_article_detail_evaluate_txt);

            this.userIconIV = itemView.findViewById(R.id.act_opus_article_detail_img);
            this.userV = itemView.findViewById(R.id.act_opus_article_detail_user_root);
            this.productV = itemView.findViewById(R.id.act_opus_article_detail_product);
            this.contentV = itemView.findViewById(R.id.act_opus_article_detail_title_content);

            this.scrollView = itemView.findViewById(R.id.act_opus_article_detail_scroll);

            this.likeLayoutV = itemView.findViewById(R.id.likeLayout);

            this.seatV = itemView.findViewById(R.id.v_title_status);
            this.shareV = itemView.findViewById(R.id.act_article_detail_share);
            this.shareTV = itemView.findViewById(R.id.act_article_detail_share_t);
            this.exitV = itemView.findViewById(R.id.v_title_left);

            this.seeMore = itemView.findViewById(R.id.v_recommend_detail_article_more);
            this.seeMoreShow = itemView.findViewById(R.id.v_recommend_detail_article_more_root);

            // initArticle casts this tag back without checking its type, so only views built by
            // this constructor may enter mViewArticlePool.
            itemView.setTag(this);
        }
    }

    /**
     * Holds the video page's views. Unlike the other holders it keeps no reference to the root
     * view, which is reachable only through the pool and the pager.
     */
    public static class ViewVideoHolder {

        public int mPosition;

        public VideoPlayView mTikTokView;
        public ProgressBar mBottomProgress;
        public TextView mTitle;
        public ImageView mThumb;
        public RelativeLayout mPlayerContainer;

        public ImageView authorIV;
        public View followV;
        public View searchV;
        public View moreV;
        public View likeV;
        public TextView likeTV;
        public View collectV, collectRootV;
        public View shareV;
        public View evaluateV;
        public TextView evaluateTV;
        public View productV;
        public View statusV, menuV, seatV;

        public TextView authorNameTV;
        public TextView authorFanCountTV;
        public View authorV;

        public ImageView followIV;
        public TextView followTV;

        public View exitV;

        public VideoLikeRecommendLayout likeLayoutV;

        ViewVideoHolder(View rootView) {
            mTikTokView = rootView.findViewById(R.id.tiktok_View);
            mBottomProgress = rootView.findViewById(R.id.bottom_progress);
            mTitle = rootView.findViewById(R.id.ada_opus_video_detail_title);

            // The thumbnail is looked up inside the player view rather than the page root, so it
            // must be a descendant of that player view.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = rootView.findViewById(R.id.container);

            authorIV = rootView.findViewById(R.id.ada_opus_video_detail_author_icon);
            authorNameTV = rootView.findViewById(R.id.ada_opus_video_detail_author_name);
            authorFanCountTV = rootView.findViewById(R.id.ada_opus_video_detail_author_fan_count);
            authorV = rootView.findViewById(R.id.ada_opus_video_detail_author_root);

            followV = rootView.findViewById(R.id.ada_opus_video_detail_follow);
            followIV = rootView.findViewById(R.id.ada_opus_video_detail_follow_icon);
            followTV = rootView.findViewById(R.id.ada_opus_video_detail_follow_txt);
            searchV = rootView.findViewById(R.id.ada_opus_video_detail_search);
            moreV = rootView.findViewById(R.id.ada_opus_video_detail_more);
            likeV = rootView.findViewById(R.id.ada_opus_video_detail_like);
            likeTV = rootView.findViewById(R.id.ada_opus_video_detail_like_count);
            collectV = rootView.findViewById(R.id.ada_opus_video_detail_collect);
            collectRootV = rootView.findViewById(R.id.ada_opus_video_detail_collect_root);
            shareV = rootView.findViewById(R.id.ada_opus_video_detail_share);
            evaluateV = rootView.findViewById(R.id.ada_opus_video_detail_evaluate);
            evaluateTV = rootView.findViewById(R.id.ada_opus_video_detail_evaluate_txt);
            productV = rootView.findViewById(R.id.ada_opus_video_detail_product);
            statusV = rootView.findViewById(R.id.ada_opus_video_detail_status);
            menuV = rootView.findViewById(R.id.ada_opus_video_detail_menu_height);
            seatV = rootView.findViewById(R.id.ada_opus_video_detail_seat);
            exitV = rootView.findViewById(R.id.ada_opus_video_detail_exit);

            likeLayoutV = rootView.findViewById(R.id.likeLayout);

            // initVideo casts this tag back without checking its type, so only views built by this
            // constructor may enter mViewVideoPool.
            rootView.setTag(this);
        }
    }


    /**
     * Used only by the article page's see-more button, to request the opus detail by pid.
     */
    private UserHttpManager userHttpManager;

    /**
     * Binds one video page. It reuses or inflates the view, sizes the status, menu and seat strips
     * from the space left beside a 16:9 video, queues the video URL for preloading, and loads the
     * cover, title and author data. Every action is wired to the shared listeners, and holder and
     * view are registered last.
     */
    private View initVideo(@NonNull ViewGroup container, int position, OpusRes opusRes) {
        Context context = container.getContext();
        // Takes the head of the pool and then removes it; an empty pool gives null, which leads to
        // a fresh inflate.
        View itemView = mViewVideoPool.size() > 0 ? mViewVideoPool.get(0) : null;
        final ViewVideoHolder viewHolder;
        if (itemView != null) {
            mViewVideoPool.remove(0);
        }
        if (null == itemView) {
            // attachToRoot is false because the view is added to container explicitly, after
            // binding.
            itemView = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_video, container, false);
            viewHolder = new ViewVideoHolder(itemView);
        } else {
            viewHolder = (ViewVideoHolder) itemView.getTag();
        }
        // Index 1 selects the height from the returned pair of sizes.
        int videoHeight = ScreenUtil.getScreenHeight_16_9()[1];
        int screenHeight = ScreenUtil.getDisplayScreen(activity)[1];
        int statusHeight = ImmersionBar.getStatusBarHeight(activity);
        int menuHeight = DensityUtil.getDimDp(R.dimen.dp_40);
        // Space left for the strips. Suppose dp_40, dp_48 and dp_60 resolve to 120, 144 and 180
        // px. A 2340 px screen, a 608 px video and an 80 px status bar leave 1652, which is at
        // least 120 and is clamped to 180. The status strip then gets 80, and menu and seat get
        // 180 each. A 1000 px screen, a 900 px video and a 60 px status bar leave 40, below 120.
        // Status and seat then collapse to 0 and the menu takes 144.
        int height = screenHeight - videoHeight - statusHeight;
        if (height >= menuHeight) {
            if (height > DensityUtil.getDimDp(R.dimen.dp_60)) {
                height = DensityUtil.getDimDp(R.dimen.dp_60);
            }
            // -1 is MATCH_PARENT for the width. These are LinearLayout params, so the strips'
            // parent must be a LinearLayout.
            viewHolder.statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, statusHeight));
            viewHolder.menuV.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
            viewHolder.seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        } else {
            viewHolder.statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
            viewHolder.menuV.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.getDimDp(R.dimen.dp_48)));
            viewHolder.seatV.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        }
        viewHolder.mTikTokView.setmBottomProgress(viewHolder.mBottomProgress);

        String url = opusRes.getContent();
        // The position goes along with the URL; destroyItem later removes the task by the same
        // URL.
        PreloadManager.getInstance(context).addPreloadTask(url, position);

        // The white placeholder shows until the cover arrives, which also covers the previous
        // page's thumbnail on a recycled view.
        RequestOptions options = new RequestOptions().placeholder(android.R.color.white);
        Glide.with(context).load(opusRes.getCoveimgUrl()).apply(options)
                .into(viewHolder.mThumb);

        viewHolder.mTitle.setText(opusRes.getTitle());

        viewHolder.authorNameTV.setText(opusRes.getAuthor());
        ViewLoadManager.setIcon(viewHolder.authorIV, opusRes.getAuthorImg(), opusRes.getAuthorType(), 3);
        // The formatted fan count followed by a fixed suffix.
        viewHolder.authorFanCountTV.setText(NumberUtil.formatNum(opusRes.getFocusonNum()) + "粉丝");

        if (isShowFollow) {
            viewHolder.followV.setVisibility(View.VISIBLE);

            viewHolder.followV.setTag(opusRes);
            viewHolder.followV.setOnClickListener(followClick);

            // Selected means not yet followed. Text, icon and colour switch together: a followed
            // author gets grey text and no icon, otherwise the text is white and the icon shows.
            viewHolder.followV.setSelected(!opusRes.isFollow());
            viewHolder.followTV.setText(opusRes.isFollow() ? "已关注" : "关注");
            viewHolder.followIV.setVisibility(opusRes.isFollow() ? View.GONE : View.VISIBLE);
            viewHolder.followTV.setTextColor(Color.parseColor(opusRes.isFollow() ? "#9b9b9b" : "#ffffff"));
        } else {
            viewHolder.followV.setVisibility(View.GONE);
        }

        if (isShowSearch) {
            viewHolder.searchV.setVisibility(View.VISIBLE);
            viewHolder.searchV.setTag(opusRes);
            viewHolder.searchV.setOnClickListener(searchClick);
        } else {
            viewHolder.searchV.setVisibility(View.GONE);
        }

        // Recorded so that code holding this holder can tell which position it is bound to now
        // that views are reused.
        viewHolder.mPosition = position;

        viewHolder.authorV.setTag(opusRes);
        viewHolder.authorV.setOnClickListener(authorClick);

        viewHolder.likeTV.setText(NumberUtil.formatNum(opusRes.getLikeNum()));

        viewHolder.likeV.setTag(opusRes);
        viewHolder.likeV.setOnClickListener(likeClick);

        // When collecting is off, the whole collect root is hidden, not just the button.
        if (isShowCollect) {
            viewHolder.collectRootV.setVisibility(View.VISIBLE);

            viewHolder.collectV.setSelected(opusRes.isCollect());
            viewHolder.collectV.setTag(opusRes);
            viewHolder.collectV.setOnClickListener(collectClick);
        } else {
            viewHolder.collectRootV.setVisibility(View.GONE);
        }

        viewHolder.shareV.setTag(opusRes);
        viewHolder.shareV.setOnClickListener(shareClick);

        viewHolder.evaluateV.setTag(opusRes);
        viewHolder.evaluateV.setOnClickListener(evaluateClick);
        // The count in full-width parentheses is appended only when the formatted count is not
        // "0". A formatted count of "12" gives the label followed by （12）, while "0" gives the
        // bare label.
        viewHolder.evaluateTV.setText("评论"
                + (NumberUtil.formatNum(opusRes.getCommentNum()).equals("0") ?
                "" : "（" + NumberUtil.formatNum(opusRes.getCommentNum()) + "）"));

        viewHolder.productV.setTag(opusRes);
        viewHolder.productV.setOnClickListener(productClick);

        // Visibility is set on every bind, so a recycled view never keeps a stale state. The tag
        // and listener are refreshed only while the button is shown.
        viewHolder.moreV.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (isShowMore) {
            viewHolder.moreV.setTag(opusRes);
            viewHolder.moreV.setOnClickListener(moreClick);
        }

        // Runs before videoMap is updated and before the view joins container, so
        // getVideoHolder(position) inside this callback still returns the earlier holder for the
        // position, or null.
        if (null != onRecommendDetailListener) {
            onRecommendDetailListener.onInitVideoView(position);
        }

        // Goes back through the activity's swipe-back helper rather than finishing the activity
        // directly.
        viewHolder.exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSwipeBackHelper().backward();
            }
        });
        // Replaced on every bind, so the callbacks capture this bind's holder and position.
        viewHolder.likeLayoutV.setOnLikeLayoutListener(new VideoLikeRecommendLayout.OnLikeLayoutListener() {
            @Override
            public void onPauseListener() {
                Log.e("xxxx", position + "-" + viewHolder.mPosition);
                // The pause gesture switches this page's player between playing and paused.
                viewHolder.mTikTokView.togglePlay();
            }

            @Override
            public void onLikeListener() {
                // A like is sent only while the like button is unselected, so the gesture never
                // reverses an existing like.
                if (!viewHolder.likeV.isSelected()) {
                    if (null != onRecommendDetailListener) {
                        onRecommendDetailListener.onClickLike();
                    }
                }
            }
        });

        // Overwrites any older holder stored for this position.
        videoMap.put(position, viewHolder);
        // The pager expects instantiateItem to add the page to container, and each init method
        // does that itself before returning the view.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Loads the frame 100000 microseconds (0.1 s) into the media at url, centre-cropped, into
     * imageView. The options are set as defaults on the request manager rather than applied to
     * this one request.
     */
    public void loadCover(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(100000)
                                .centerCrop()
                                .error(-1)
                                .placeholder(-1)
                )
                .load(url)
                .into(imageView);
    }

    /**
     * One listener instance serves every page. The tapped view's tag supplies the OpusRes, which
     * each bind sets before attaching the listener. While no OnRecommendDetailListener is
     * registered, the tap does nothing.
     */
    private View.OnClickListener followClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickFollow(opusRes);
            }
        }
    };

    /**
     * Shared by the video page's author block and the article page's user block.
     */
    private View.OnClickListener authorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickAuthor(opusRes);
            }
        }
    };

    /**
     * Attached only while isShowSearch is true.
     */
    private View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickSearch(opusRes);
            }
        }
    };

    private View.OnClickListener moreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickMore(opusRes);
            }
        }
    };

    /**
     * onClickLike takes no argument, so the tapped view's opus is not passed on.
     */
    private View.OnClickListener likeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                Object obj = v.getTag();
                onRecommendDetailListener.onClickLike();
            }
        }
    };

    /**
     * Also attached to both the bottom and top collect views of an article page.
     */
    private View.OnClickListener collectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickCollect(opusRes);
            }
        }
    };

    private View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickShare(opusRes);
            }
        }
    };

    private View.OnClickListener evaluateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickEvaluate(opusRes);
            }
        }
    };

    /**
     * Passes the opus, not a ProductInfoRes; product pages do not attach this listener.
     */
    private View.OnClickListener productClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != onRecommendDetailListener) {
                OpusRes opusRes = (OpusRes) v.getTag();
                onRecommendDetailListener.onClickProduct(opusRes);
            }
        }
    };


    /**
     * Binds one article page. It reuses or inflates the view, sets the status seat height, wires
     * scroll, touch and click handling, and restores the see-more overlay. It then hands the
     * page's LoadView and opus to onInitArticleView, which runs before articleMap is updated and
     * before the view is attached.
     */
    private View initArticle(@NonNull ViewGroup container, int position, OpusRes opusRes) {
        Context context = container.getContext();

        View itemView = mViewArticlePool.size() > 0 ? mViewArticlePool.get(0) : null;
        final ViewArticleHolder viewHolder;
        if (itemView != null) {
            mViewArticlePool.remove(0);
        }
        if (null == itemView) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_article, container, false);
            viewHolder = new ViewArticleHolder(itemView);
        } else {
            viewHolder = (ViewArticleHolder) itemView.getTag();
        }
        // Casts the container's context to Activity, so the pager has to sit in an activity
        // context.
        StatusBarUtil.setSeatHeight((Activity) context, viewHolder.seatV);

        viewHolder.mPosition = position;

        viewHolder.userV.setTag(opusRes);
        viewHolder.userV.setOnClickListener(authorClick);

        // Sets UTF-8 as the default text encoding for content loaded later into the web view.
        viewHolder.webView.getSettings().setDefaultTextEncodingName("UTF-8");

        viewHolder.productV.setTag(opusRes);
        viewHolder.productV.setOnClickListener(productClick);

        // Shows contentV once the scroll offset is above 0 and hides it again at the top.
        viewHolder.scrollView.setOnScrollListener(new ComScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                viewHolder.contentV.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Passes each move event from the scroll view on to the activity's pager. The context must
        // be a RecommendDetailActivity, or this cast throws on the first move.
        viewHolder.scrollView.setOnTouchMoveListener(new ComScrollView.OnTouchMoveListener() {
            @Override
            public void onScroll(MotionEvent event) {
                ((RecommendDetailActivity) context).getPager().onTouchEvent(event);
            }
        });

        // A see-more tap hides the overlay and stops passing moves to the pager, leaving the drag
        // to the scroll view. It then requests the opus detail by pid; neither callback does
        // anything with the result.
        viewHolder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.seeMoreShow.setVisibility(View.GONE);
                viewHolder.scrollView.setOnTouchMoveListener(null);
                userHttpManager.detailOpus(opusRes.getPid(), new BaseCallback<Object>() {
                    @Override
                    protected void onSuccess(Object o) {

                    }

                    @Override
                    protected void onFail(String message) {

                    }
                });
            }
        });
        // Reset on every bind because a recycled view may have had the overlay hidden by an
        // earlier see-more tap. Together with the touch listener set above, this undoes that tap's
        // effects.
        viewHolder.seeMoreShow.setVisibility(View.VISIBLE);
        viewHolder.seeMoreShow.setEnabled(false);
        viewHolder.collectV.setTag(opusRes);
        viewHolder.collectV.setOnClickListener(collectClick);
        viewHolder.collectTopV.setTag(opusRes);
        viewHolder.collectTopV.setOnClickListener(collectClick);

        viewHolder.likeV.setTag(opusRes);
        viewHolder.likeV.setOnClickListener(likeClick);
        viewHolder.likeTopV.setTag(opusRes);
        viewHolder.likeTopV.setOnClickListener(likeClick);

        viewHolder.shareV.setTag(opusRes);
        viewHolder.shareV.setOnClickListener(shareClick);

        viewHolder.shareTV.setTag(opusRes);
        viewHolder.shareTV.setOnClickListener(shareClick);

        viewHolder.exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).getSwipeBackHelper().backward();
            }
        });
        // Only the like gesture does anything here; it sends a like only while the bottom like
        // button is unselected.
        viewHolder.likeLayoutV.setOnLikeLayoutListener(new ArticleLikeLayout.OnLikeLayoutListener() {
            @Override
            public void onPauseListener() {

            }

            @Override
            public void onLikeListener() {
                if (!viewHolder.likeV.isSelected()) {
                    onRecommendDetailListener.onClickLike();
                }
            }
        });

        viewHolder.evaluateV.setTag(opusRes);
        viewHolder.evaluateV.setOnClickListener(evaluateClick);

        viewHolder.followV.setTag(opusRes);
        viewHolder.followV.setOnClickListener(followClick);

        // Starts hidden, so a recycled view that was scrolled earlier shows nothing here until the
        // scroll listener reports a positive offset.
        viewHolder.contentV.setVisibility(View.GONE);

        // The article page always hides the more button, whatever isShowMore holds.
        viewHolder.moreV.setVisibility(View.GONE);

        if (null != onRecommendDetailListener) {
            onRecommendDetailListener.onInitArticleView(position, viewHolder.loadView, opusRes);
        }

        // Overwrites any earlier holder for this position.
        articleMap.put(position, viewHolder);
        container.addView(itemView);
        return itemView;
    }

    /**
     * Binds one product page. It reuses or inflates the view, wires the exit and see-more buttons,
     * sets the status seat height, and hands the LoadView and product data to onInitProductView.
     * This method sets none of the product fields itself.
     */
    private View initProduct(@NonNull ViewGroup container, int position, ProductInfoRes infoRes) {
        Context context = container.getContext();

        View itemView = mViewProductPool.size() > 0 ? mViewProductPool.get(0) : null;
        final ViewProductHolder viewHolder;
        if (itemView != null) {
            mViewProductPool.remove(0);
        }
        if (null == itemView) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_recommend_detail_product, container, false);
            viewHolder = new ViewProductHolder(itemView);
        } else {
            // Unlike the other two kinds, a pooled view whose tag is not a ViewProductHolder gets
            // a new holder built over it instead of failing a cast.
            Object tagObj = itemView.getTag();
            if (tagObj instanceof ViewProductHolder) {
                viewHolder = (ViewProductHolder) tagObj;
            } else {
                viewHolder = new ViewProductHolder(itemView);
            }
        }

        viewHolder.mPosition = position;
        // Exit finishes the activity, whereas the video and article pages go back through
        // swipe-back.
        viewHolder.getView(R.id.act_buy_product_detail_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
            }
        });
        viewHolder.getView(R.id.v_recommend_detail_article_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail screen with this entry's product data.
                BuyProductDetailActivity.open(context, infoRes);
            }
        });
        // Even an empty listener makes the root clickable, so taps on it are consumed and do not
        // reach the views beneath.
        viewHolder.getView(R.id.v_recommend_detail_article_more_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Casts the context to BaseActivity, so the pager must live in such an activity.
        StatusBarUtil.setSeatHeight((BaseActivity) context, viewHolder.getView(R.id.v_title_status));

        if (null != onRecommendDetailListener) {
            onRecommendDetailListener.onInitProductView(position, viewHolder.loadView, infoRes);
        }

        // Overwrites any earlier holder for this position; the callback above ran before this
        // update.
        productMap.put(position, viewHolder);

        container.addView(itemView);
        return itemView;
    }

    /**
     * The single receiver of every page callback and click. While it is null, the shared click
     * listeners ignore taps.
     */
    private OnRecommendDetailListener onRecommendDetailListener;

    public void setOnRecommendDetailListener(OnRecommendDetailListener onRecommendDetailListener) {
        this.onRecommendDetailListener = onRecommendDetailListener;
    }

    /**
     * Callbacks from the adapter to its host. The three onInit methods run while a page is bound,
     * before its holder is stored and before its view is attached. The onClick methods run on taps
     * and, except for onClickLike, receive the OpusRes bound to the tapped view.
     */
    public interface OnRecommendDetailListener {
        void onInitArticleView(int position, LoadView loadView, OpusRes opusRes);

        void onInitProductView(int position, LoadView loadView, ProductInfoRes infoRes);

        void onInitVideoView(int position);

        void onClickFollow(OpusRes opusRes);

        void onClickAuthor(OpusRes opusRes);

        void onClickSearch(OpusRes opusRes);

        void onClickMore(OpusRes opusRes);

        /**
         * Takes no argument. It is called from the like buttons and from the like gestures on
         * video and article pages.
         */
        void onClickLike();

        void onClickCollect(OpusRes opusRes);

        void onClickShare(OpusRes opusRes);

        void onClickEvaluate(OpusRes opusRes);

        /**
         * Called from the product views on video and article pages with the opus bound to them.
         */
        void onClickProduct(OpusRes opusRes);
    }
}
