/*
 * Shows the selected media as a grid whose data list may be the caller's own. Each picture cell
 * loads its final file with Glide and shows a delete button. While fewer than selectMax items are
 * chosen, one extra add cell follows the pictures. Clicks go to the three listeners. A delete
 * either goes to the delete listener, which is expected to remove the item from the shared list,
 * or removes the item here; either way the whole grid is redrawn.
 */
package com.welvidor.app.assembly.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.welvidor.app.assembly.R;
import com.welvidor.app.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片网格：末尾带一个添加格（未达上限时），每张图片可点击查看、可删除。
 * 子类可通过 getLayoutId 换用自己的条目布局，布局中需有 fiv（图片）、iv_del（删除）、tv_duration（视频时长）。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    protected Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9. Once the list holds selectMax items, the add cell disappears.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public GridImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 条目布局，0 表示使用默认条目
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 设置数据（与调用方共用同一个列表）
     */
    public void setList(List<LocalMedia> list) {
        // The list is kept rather than copied. Changes the caller makes show up after its next
        // notify call, and deletions made here change the caller's list.
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setmOnAddPicClickListener(onAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 cells, the last being the add cell; 9 pictures give
        // 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index list.size(), one past the last picture. When the list is
        // full, getItemCount never reaches that index.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A subclass layout is inflated for both view types. The view holder looks up fiv, iv_del
        // and tv_duration in it, so a layout without them leaves those fields null.
        View view = getLayoutId() != 0
                ? LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
                : createDefaultItem(parent);
        return new ViewHolder(view);
    }

    /**
     * 默认条目：方形图片，右上角删除按钮，左下角视频时长
     */
    private View createDefaultItem(ViewGroup parent) {
        FrameLayout root = new FrameLayout(context);
        // Cells are 80 dp high and as wide as the grid column allows.
        int size = DensityUtil.dip2px(80);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        ImageView image = new ImageView(context);
        image.setId(R.id.fiv);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView duration = new TextView(context);
        duration.setId(R.id.tv_duration);
        duration.setTextColor(0xFFFFFFFF);
        duration.setTextSize(11);
        int padding = DensityUtil.dip2px(4);
        duration.setPadding(padding, padding, padding, padding);
        root.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        ImageView delete = new ImageView(context);
        delete.setId(R.id.iv_del);
        delete.setImageResource(R.drawable.ic_action_close);
        int deleteSize = DensityUtil.dip2px(20);
        root.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.mipmap.img_add_img_icon);
            // INVISIBLE keeps the delete button's space in the layout, while the duration label is
            // removed. Holders are reused, so every bind sets both visibilities again.
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.durationView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind time, because
                // earlier deletions shift rows. A stale index, or one that points at the add cell,
                // is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                // 有删除监听时由监听方从共用列表中移除
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(index);
                } else {
                    list.remove(index);
                }
                // The whole set is redrawn rather than one removal being announced, because
                // removing a picture shifts every later position and can make the add cell
                // reappear.
                notifyDataSetChanged();
            }
        });

        boolean isVideo = PictureMimeType.isHasVideo(media.getMimeType());
        // A recycled holder may have shown a video before, so the label is hidden again for
        // images.
        holder.durationView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            holder.durationView.setText(DateUtils.formatDurationTime(media.getDuration()));
        }

        String path = getPath(media);
        // A path accepted by PictureMimeType.isContent is parsed into a Uri first; any other path
        // is passed as a string.
        Glide.with(holder.itemView.getContext())
                .load(PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                .centerCrop()
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * 裁剪或压缩过的以最终文件为准
     */
    private String getPath(LocalMedia media) {
        // Order of preference: the compressed file, then the cropped file, then getAndroidQToPath,
        // then the original path. A flag that is set but has an empty path falls through to the
        // next choice.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    /**
     * The three views are looked up once per inflated view and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View deleteView;
        TextView durationView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.iv_del);
            durationView = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 点击添加格
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击图片
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * 点击删除：监听方负责从列表中移除该项
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
