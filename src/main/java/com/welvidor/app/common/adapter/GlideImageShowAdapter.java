/*
 * Shows images as a three-column grid of rounded thumbnails. The constructor configures the given
 * RecyclerView and attaches this adapter to it. Subclasses provide getUrl for each item and
 * getList for the full URL list. Tapping a thumbnail opens ImageShowManager at that position, so
 * getList must hold the URLs in the same order as the adapter items.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.welvidor.app.assembly.picture.manager.FullyGridLayoutManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.manager.ImageShowManager;

import java.util.ArrayList;

/**
 * @ClassName: GlideImageShowAdapter
 * @Description: 展示图片
 */
public abstract class GlideImageShowAdapter<D> extends RecyclerCommonAdapter<D> {
    public static final String TAG = "GridImageShowAdapter";

    private LayoutInflater mInflater;
    private RecyclerView recyclerView;

    public GlideImageShowAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        // Vertical grid with 3 columns per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // Spacing of 8dp is added only when the RecyclerView has no decoration yet, so building
        // another adapter on the same view does not stack the spacing.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 8), false));
        }
        // With nested scrolling off, the grid moves with its scrolling parent rather than
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_glide_image_show;
    }

    @Override
    protected void onInitData(D item, final int position, RecyclerBaseHolder holder) {
        // Draws the item's URL with a corner radius of 5, using ic_launcher as the placeholder.
        holder.setImageFillet(R.id.ada_glide_image_show_img, getUrl(item), R.mipmap.ic_launcher, 5);
        holder.getView(R.id.ada_glide_image_show_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, because it is cast here when the viewer
                // opens.
                ImageShowManager.open((BaseActivity) context, getList(), position);
            }
        });
    }

    protected abstract String getUrl(D data);

    protected abstract ArrayList<String> getList();
}
