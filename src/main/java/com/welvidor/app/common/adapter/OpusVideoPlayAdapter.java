/*
 * Pages a list of OpusRes videos in a ViewPager, using a pool of detached page views.
 * instantiateItem reuses a pooled page or inflates a new one, queues the video for preloading, and
 * loads its cover and title. destroyItem removes the page, drops the preload task and returns the
 * view to the pool.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dueeeke.dkplayer.util.cache.PreloadManager;
import com.dueeeke.dkplayer.widget.component.TikTokView;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.OpusRes;

import java.util.ArrayList;
import java.util.List;

public class OpusVideoPlayAdapter extends PagerAdapter {

    private List<OpusRes> mVideoBeans;
    /**
     * Detached pages awaiting reuse; destroyItem adds to it and instantiateItem takes from the
     * front.
     */
    private List<View> mViewPool = new ArrayList<>();

    public OpusVideoPlayAdapter(List<OpusRes> videoBeans) {
        mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder mViewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            mViewHolder = new ViewHolder(itemView);
        } else {
            // A recycled view returns the holder stored as its tag.
            mViewHolder = (ViewHolder) itemView.getTag();
        }
        final OpusRes bean = mVideoBeans.get(position);
        // The preload task is keyed by content, and destroyItem removes it by the same content.
        PreloadManager.getInstance(context).addPreloadTask(bean.getContent(), position);
        Glide.with(context)
                .load(bean.getCoveimgUrl())
                .placeholder(android.R.color.white)
                .into(mViewHolder.mThumb);

        mViewHolder.mTitle.setText(bean.getTitle());
        // Tapping the title only shows a short toast with a fixed message.
        mViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
            }
        });
        mViewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The bean is looked up by position, so the list must still contain it when the page is
        // destroyed.
        OpusRes videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.getContent());
        mViewPool.add(itemView);
    }


    public static class ViewHolder {

        public int mPosition;
        public TikTokView mTikTokView;
        public TextView mTitle;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;


        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The title and thumbnail are found inside the player view, not the page root.
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // The holder becomes the tag so instantiateItem can recover it from a pooled view.
            itemView.setTag(this);
        }
    }

}
