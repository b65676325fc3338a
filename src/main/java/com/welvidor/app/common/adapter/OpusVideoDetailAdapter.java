/*
 * Pages a list of video detail beans in a ViewPager, one full-screen page per video with a player
 * view, author info and action buttons. instantiateItem takes a detached view from a pool or
 * inflates a new one, then sizes the top and bottom filler bars from screen measurements. It binds
 * the bean, queues the video for preloading and wires the clicks. Each click goes through a shared
 * listener object that reads the bean from the clicked view's tag and forwards it to the one
 * registered OnOpusVideoDetailAdapterListener. destroyItem removes the page, drops its preload
 * task and returns the view to the pool.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dueeeke.dkplayer.widget.component.TikTokView;
import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.OpusVideoDetailBean;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.widget.VideoLikeLayout;

import java.util.ArrayList;
import java.util.List;

public class OpusVideoDetailAdapter extends PagerAdapter {

    /**
     * Receives all page events and may stay null; every click handler and the bind callback check
     * it before calling.
     */
    private OnOpusVideoDetailAdapterListener onOpusVideoDetailAdapterListener;
    /**
     * 是否显示收藏按钮
     */
    private boolean isShowCollect = false;
    /**
     * 是否显示关注按钮
     */
    private boolean isShowFollow = false;
    /**
     * 是否显示更多按钮
     */
    private boolean isShowMore = false;

    /**
     * 是否搜索按钮
     */
    private boolean isShowSearch = false;


    /**
     * Supplies the status bar height and display size, and its swipe-back helper closes the screen
     * when a page's exit button is tapped.
     */
    private BaseActivity activity;
    /**
     * Backing data indexed by pager position. The list is kept by reference, so the pager has to
     * be notified after it changes.
     */
    private List<OpusVideoDetailBean> mVideoBeans;
    /**
     * Holds detached page views waiting for reuse. destroyItem fills it after removing a view from
     * the container, and instantiateItem takes views from the front, so a view in the pool is
     * never attached.
     */
    private List<View> mViewPool = new ArrayList<>();
    private ViewLoadManager viewLoadManager;

    /**
     * Only stores the host activity and the list; no views are created until the pager asks for
     * items.
     */
    public OpusVideoDetailAdapter(BaseActivity activity, List<OpusVideoDetailBean> videoBeans) {
        this.activity = activity;
        this.mVideoBeans = videoBeans;

        this.viewLoadManager = new ViewLoadManager();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is keyed by its own root view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // Takes the oldest pooled page and removes it from the pool so it cannot be handed out
        // twice.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder mViewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_opus_video_detail, container, false);
            mViewHolder = new ViewHolder(itemView);
        } else {
            // A recycled view carries the ViewHolder that its constructor stored as the tag, so
            // the findViewById lookups are not repeated.
            mViewHolder = (ViewHolder) itemView.getTag();
        }


        //调整顶部和底部高度
        int[] screenSizeHW = ScreenUtil.getScreenHeight_16_9();
        int[] displaySize = ScreenUtil.getDisplayScreen(activity);
        int displayHeight = displaySize[1];
        int videoHeight = screenSizeHW[1];
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        int customSize = DensityUtil.getDimDp(R.dimen.dp_40);
        // The surplus is the display height left after the video area and the status bar. Below
        // dp_40 the status and bottom fillers collapse to zero and the menu bar gets a fixed
        // dp_48. Otherwise the status filler matches the status bar, and the menu and bottom
        // fillers each take the surplus capped at dp_60. Example: display 2000, video 1800 and
        // status bar 80 give a surplus of 120. If dp_40 were 100 and dp_60 were 150, the fillers
        // would be 80, 120 and 120.
        int surplusSize = displayHeight - videoHeight - statusBarHeight;
        if (surplusSize < customSize) {
            // Layout params are replaced on every bind because a recycled page may still carry the
            // sizes from the other branch.
            mViewHolder.statusV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            mViewHolder.menuV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDimDp(R.dimen.dp_48)));
            mViewHolder.seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        } else {
            if (surplusSize > DensityUtil.getDimDp(R.dimen.dp_60))
                surplusSize = DensityUtil.getDimDp(R.dimen.dp_60);
            mViewHolder.statusV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            mViewHolder.menuV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, surplusSize));
            mViewHolder.seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, surplusSize));

        }

        // Links this page's bottom progress bar, found through the player library's id, to the
        // page's player view.
        mViewHolder.mTikTokView.setmBottomProgress(mViewHolder.mBottomProgress);

        final OpusVideoDetailBean bean = mVideoBeans.get(position);
        // Queues this video's content for preloading under its position. destroyItem removes the
        // task again by the same content.
        PreloadManager.getInstance(context).addPreloadTask(bean.getContent(), position);
        // Glide shows the white placeholder at once, which also hides a recycled page's old cover
        // while the new one loads.
        Glide.with(context)
                .load(bean.getCoverImg())
                .placeholder(android.R.color.white)
                .into(mViewHolder.mThumb);

        mViewHolder.mTitle.setText(bean.getTitle());
        mViewHolder.authorNameTV.setText(bean.getAuthor());
        ViewLoadManager.setIcon(mViewHolder.authorIV, bean.getAuthorImg(), bean.getAuthorType(), 3);
        // The fan count is formatted by NumberUtil and followed by the fans label.
        mViewHolder.authorFanCountTV.setText(NumberUtil.formatNum(bean.getFanCount()) + "粉丝");

        //关注 未关注时为选中状态
        if (isShowFollow) {
            // Every follow-related property is rewritten because a recycled page keeps the
            // previous bean's state. While the bean is followed, the button shows the followed
            // label and grey text and hides its icon; otherwise it shows the icon and white text.
            mViewHolder.followV.setVisibility(View.VISIBLE);
            mViewHolder.followV.setTag(bean);
            mViewHolder.followV.setOnClickListener(followClick);
            mViewHolder.followV.setSelected(!bean.isFollow());
            mViewHolder.followTV.setText(bean.isFollow() ? "已关注" : "关注");
            mViewHolder.followIV.setVisibility(bean.isFollow() ? View.GONE : View.VISIBLE);
            mViewHolder.followTV.setTextColor(Color.parseColor(bean.isFollow() ? "#9b9b9b" : "#ffffff"));
        } else {
            mViewHolder.followV.setVisibility(View.GONE);
        }

        //搜索
        if (isShowSearch) {
            mViewHolder.searchV.setVisibility(View.VISIBLE);
            // The bean is set as the tag so the shared searchClick can forward the right item.
            mViewHolder.searchV.setTag(bean);
            mViewHolder.searchV.setOnClickListener(searchClick);
        } else {
            mViewHolder.searchV.setVisibility(View.GONE);
        }

        // Records which position this holder now shows, since pooled holders move between
        // positions.
        mViewHolder.mPosition = position;
        mViewHolder.authorV.setTag(bean);
        mViewHolder.authorV.setOnClickListener(authorClick);

        mViewHolder.likeTV.setText(NumberUtil.formatNum(bean.getLikeNum()));
        mViewHolder.likeV.setTag(bean);
        mViewHolder.likeV.setOnClickListener(likeClick);

        if (isShowCollect) {
            mViewHolder.collectRootV.setVisibility(View.VISIBLE);
            // The selected state mirrors whether the bean is collected. When the flag is off, the
            // whole root is hidden, not only the icon.
            mViewHolder.collectV.setSelected(bean.isCollect());
            mViewHolder.collectV.setTag(bean);
            mViewHolder.collectV.setOnClickListener(collectClick);
        } else {
            mViewHolder.collectRootV.setVisibility(View.GONE);
        }

        mViewHolder.shareV.setTag(bean);
        mViewHolder.shareV.setOnClickListener(shareClick);

        //评论
        mViewHolder.evaluateV.setTag(bean);
        mViewHolder.evaluateV.setOnClickListener(evaluateClick);
        // The count suffix appears only when the formatted count is not "0". A formatted count n
        // appends （n） to the label, while "0" leaves the bare label.
        mViewHolder.evaluateTV.setText("评论" + (NumberUtil.formatNum(bean.getCommentNum()).equals("0") ? "" : "（" + NumberUtil.formatNum(bean.getCommentNum()) + "）"));

        //商品
        mViewHolder.productV.setTag(bean);
        mViewHolder.productV.setOnClickListener(productClick);

        //更多菜单(menu)
        mViewHolder.moreV.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        // The listener is attached only when the button is shown. A hidden button is GONE, so it
        // takes no clicks.
        if (isShowMore) {
            mViewHolder.moreV.setTag(bean);
            mViewHolder.moreV.setOnClickListener(moreClick);
        }

        // Notifies the host once the page is bound, before the exit and like-layout listeners are
        // set and before the view is added to the container.
        if (onOpusVideoDetailAdapterListener != null)
            onOpusVideoDetailAdapterListener.onInitView(position);

        // A new exit listener is created on each bind. It closes the screen through the activity's
        // swipe-back helper.
        mViewHolder.exitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSwipeBackHelper().backward();
            }
        });
        // For gestures on the like layout, a pause gesture toggles playback on this page's player.
        // A like gesture reaches onClickLike only while the like button is not selected, whereas
        // likeClick fires in any state.
        mViewHolder.likeLayoutV.setOnLikeLayoutListener(new VideoLikeLayout.OnLikeLayoutListener() {
            @Override
            public void onPauseListener() {
                mViewHolder.mTikTokView.togglePlay();
            }

            @Override
            public void onLikeListener() {
                if (!mViewHolder.likeV.isSelected()) {
                    if (onOpusVideoDetailAdapterListener != null) {
                        onOpusVideoDetailAdapterListener.onClickLike();
                    }
                }
            }
        });

        // The pager requires instantiateItem to attach the view itself and return the key object.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The bean is read by position to find its preload task, so the list must still hold that
        // position when the pager destroys the page.
        OpusVideoDetailBean videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.getContent());
        // The pooled view keeps its holder and listeners until the next bind overwrites them.
        mViewPool.add(itemView);
    }

    /*****************************************************
     * 回调
     *****************************************************/

    public interface OnOpusVideoDetailAdapterListener {

        /**
         * Called near the end of each page's bind with that page's position.
         */
        void onInitView(int position);

        void onClickFollow(OpusVideoDetailBean bean);

        void onClickAuthor(OpusVideoDetailBean bean);

        void onClickProduct(OpusVideoDetailBean bean);

        void onClickSearch(OpusVideoDetailBean bean);

        void onClickMore(OpusVideoDetailBean bean);

        /**
         * Carries no bean, unlike the other click callbacks, so the receiver has to know which
         * page is current.
         */
        void onClickLike();

        void onClickCollect(OpusVideoDetailBean bean);

        void onClickEvaluate(OpusVideoDetailBean bean);

        void onClickShare(OpusVideoDetailBean bean);

    }

    /**
     * The handlers read this field on every click, so a listener set later also serves pages that
     * are already bound.
     */
    public void setOnOpusVideoDetailAdapterListener(OnOpusVideoDetailAdapterListener onOpusVideoDetailAdapterListener) {
        this.onOpusVideoDetailAdapterListener = onOpusVideoDetailAdapterListener;
    }


    /*****************************************************
     * 点击事件
     *****************************************************/

    /**
     * 关注
     */
    private View.OnClickListener followClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                // One shared instance serves every page; the bean comes from the tag that
                // instantiateItem set on the clicked view.
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickFollow(bean);
            }
        }
    };

    /**
     * 作者
     */
    private View.OnClickListener authorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickAuthor(bean);
            }
        }
    };

    /**
     * 搜索
     */
    private View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickSearch(bean);
            }
        }
    };

    /**
     * 更多
     */
    private View.OnClickListener moreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickMore(bean);
            }
        }
    };

    /**
     * 喜欢
     */
    private View.OnClickListener likeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                // This is the only handler that does not read the view's tag or pass a bean.
                onOpusVideoDetailAdapterListener.onClickLike();
            }
        }
    };

    /**
     * 收藏
     */
    private View.OnClickListener collectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickCollect(bean);
            }
        }
    };


    /**
     * 分享
     */
    private View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickShare((bean));
            }
        }
    };


    /**
     * 评论
     */
    private View.OnClickListener evaluateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickEvaluate((bean));
            }
        }
    };


    /**
     * 商品
     */
    private View.OnClickListener productClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOpusVideoDetailAdapterListener != null) {
                OpusVideoDetailBean bean = (OpusVideoDetailBean) v.getTag();
                onOpusVideoDetailAdapterListener.onClickProduct((bean));
            }
        }
    };


    /*****************************************************
     * 功能
     *****************************************************/

    public boolean isShowCollect() {
        return isShowCollect;
    }

    /**
     * The visibility flags are read during instantiateItem, so a change only affects pages
     * instantiated afterwards.
     */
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
     * Loads a cover into an ImageView. frame(100000L) asks Glide for the video frame at 100000
     * microseconds (0.1 s), and centerCrop fills the view. The options are applied as defaults on
     * the request manager for the view's context.
     */
    public void loadCover(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(100000L)
                                .centerCrop()
                                .error(-1)
                                .placeholder(-1))
                .load(url)
                .into(imageView);
    }

    /*****************************************************
     * 实体
     *****************************************************/
    public static class ViewHolder {

        /**
         * The position last bound to this holder, overwritten on each bind.
         */
        public int mPosition;
        public TikTokView mTikTokView;
        public ProgressBar mBottomProgress;
        public TextView mTitle;
        public ImageView mThumb;
        public RelativeLayout mPlayerContainer;

        public ImageView authorIV;//author_icon头像
        public TextView authorNameTV;//作者名字
        public TextView authorFanCountTV;//作者粉丝

        public View authorV;

        public View followV;//关注
        public ImageView followIV;//关注图标
        public TextView followTV;//关注名称

        public View searchV;//搜索

        public View moreV;


        public View likeV;//喜欢
        public TextView likeTV;//喜欢数量

        public View collectV;//收藏(图标)--点击
        public View collectRootV;//收藏（父亲）--显示

        public View shareV;//分享

        public View evaluateV;//评论
        public TextView evaluateTV;//评论数量

        public View productV;//商品

        public View statusV;//状态栏填充
        public View menuV;//菜单栏填充
        public View seatV;//底部填充
        public View exitV;//退出(返回)

        public VideoLikeLayout likeLayoutV;//喜欢布局View

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // This bar's id comes from the player library's resources, not from this module's R.
            mBottomProgress = itemView.findViewById(com.dueeeke.dkplayer.R.id.bottom_progress);
            mTitle = itemView.findViewById(R.id.ada_opus_video_detail_title);
            // The thumbnail is looked up inside the player view rather than the whole page.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);

            authorIV = itemView.findViewById(R.id.ada_opus_video_detail_author_icon);
            authorNameTV = itemView.findViewById(R.id.ada_opus_video_detail_author_name);
            authorFanCountTV = itemView.findViewById(R.id.ada_opus_video_detail_author_fan_count);
            authorV = itemView.findViewById(R.id.ada_opus_video_detail_author_root);

            followV = itemView.findViewById(R.id.ada_opus_video_detail_follow);
            followIV = itemView.findViewById(R.id.ada_opus_video_detail_follow_icon);
            followTV = itemView.findViewById(R.id.ada_opus_video_detail_follow_txt);

            searchV = itemView.findViewById(R.id.ada_opus_video_detail_search);

            moreV = itemView.findViewById(R.id.ada_opus_video_detail_more);

            likeV = itemView.findViewById(R.id.ada_opus_video_detail_like);
            likeTV = itemView.findViewById(R.id.ada_opus_video_detail_like_count);

            collectV = itemView.findViewById(R.id.ada_opus_video_detail_collect);
            collectRootV = itemView.findViewById(R.id.ada_opus_video_detail_collect_root);

            shareV = itemView.findViewById(R.id.ada_opus_video_detail_share);

            evaluateV = itemView.findViewById(R.id.ada_opus_video_detail_evaluate);
            evaluateTV = itemView.findViewById(R.id.ada_opus_video_detail_evaluate_txt);

            productV = itemView.findViewById(R.id.ada_opus_video_detail_product);

            statusV = itemView.findViewById(R.id.ada_opus_video_detail_status);
            menuV = itemView.findViewById(R.id.ada_opus_video_detail_menu_height);
            seatV = itemView.findViewById(R.id.ada_opus_video_detail_seat);

            exitV = itemView.findViewById(R.id.ada_opus_video_detail_exit);

            likeLayoutV = itemView.findViewById(R.id.likeLayout);

            // Stored as the tag so instantiateItem can recover the holder from a pooled view.
            itemView.setTag(this);
        }
    }

}
