/*
 * Grid adapter for expression images. Each item string is looked up by name as a mipmap resource
 * in the app package, except the DELETE marker, which shows the platform delete icon. Views are
 * plain ImageViews, reused when the grid hands one back.
 */
package com.welvidor.app.assembly.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welvidor.app.base.util.DensityUtil;

import java.util.List;

/**
 * 表情网格：每项为表情资源名（如 "p1"），按名称显示 mipmap 图片；"delete_expression" 显示删除键
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    /**
     * The item value that stands for the delete key instead of an expression.
     */
    public static final String DELETE = "delete_expression";

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused only when it is an ImageView, so only views this adapter built
        // are recycled.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(getContext());
            // Each cell is 40 dp tall and fills the column width, with a 6 dp inset, and the image
            // is scaled to fit inside.
            int size = DensityUtil.dip2px(40);
            int padding = DensityUtil.dip2px(6);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String filename = getItem(position);
        if (DELETE.equals(filename)) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            Context context = getContext();
            // getIdentifier returns 0 when no mipmap has this name, and the cell then gets
            // resource id 0.
            int resId = context.getResources().getIdentifier(filename, "mipmap", context.getPackageName());
            imageView.setImageResource(resId);
        }
        return imageView;
    }
}
