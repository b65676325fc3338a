/*
 * Opens a full-screen, swipeable preview of image URLs through the ImagePreview library's shared
 * instance. Every public open overload ends in the list-and-position overload. That overload
 * returns without opening when ListUtil.isNull reports the list; otherwise init configures the
 * instance and starts it. The varargs overload first drops null or empty strings and always starts
 * at the first image. The click, long-press, page-change and finish callbacks only log, while the
 * origin-progress callback also updates the progress widgets.
 */
package com.welvidor.app.common.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageClickListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.common.R;

import java.util.ArrayList;

public class ImageShowManager {

    private static final String POS = "POS";
    /**
     * Log tag shared by every preview callback below.
     */
    private static final String TAG = "ImageDetailActivity";

    /**
     * Starts at index 0 and goes through the three-argument overload so the list check still runs.
     */
    public static void open(Activity activity, ArrayList<String> images) {
        open(activity, images, 0);
    }

    /**
     * Configures the library singleton in one chain and starts it; position is passed on as given,
     * without being checked against the list size.
     */
    private static void init(Activity activity, int position, ArrayList<String> images) {
        ImagePreview.getInstance()
                // 上下文，必须是activity
                .setContext(activity)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                // 直接传url List
                .setImageList(images)
                // 设置是否显示关闭按钮
                .setShowCloseButton(true)
                // 设置关闭按钮图标资源
                .setCloseIconResId(R.drawable.ic_action_close)
                // 设置是否显示下载按钮
                .setShowDownButton(false)
                // 设置底部小圆点指示器是否显示
                .setShowIndicator(true)
                // 设置底部小圆点指示器形状的Resource
                .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
                // 设置错误页面的占位图资源
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageClickListener(new OnBigImageClickListener() {
                    @Override
                    public void onClick(Activity activity, View view, int position) {
                        Log.d(TAG, "onClick: ");
                    }
                })
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        Log.d(TAG, "onLongClick: ");
                        return false;
                    }
                }).setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: ");
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: ");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ");
            }
        })
                // 设置原图加载进度条
                .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                    @Override
                    public void progress(View rootView, int progress) {
                        Log.d(TAG, "progress: " + progress);
                        // These ids are looked up in the root view the library supplies for the
                        // circle-with-text progress layout chosen above; for progress 42 the bar
                        // is set to 42 and the text to "42%".
                        ProgressBar pb = rootView.findViewById(R.id.sh_progress_view);
                        TextView tv = rootView.findViewById(R.id.sh_progress_text);
                        pb.setProgress(progress);
                        tv.setText(progress + "%");
                    }

                    @Override
                    public void finish(View rootView) {
                        Log.d(TAG, "finish: ");
                    }
                })
                // 开始预览
                .start();
    }

    /**
     * The only overload that checks the list, so the other two reach init through it.
     */
    public static void open(Activity activity, ArrayList<String> images, int position) {
        if (ListUtil.isNull(images)) {
            return;
        }
        init(activity, position, images);
    }

    /**
     * Null and empty entries are skipped, so open(activity, "a.jpg", "", null) previews only
     * "a.jpg"; the filtered list, possibly empty, then goes through the checking overload.
     */
    public static void open(Activity activity, String... images) {
        ArrayList<String> path = new ArrayList<>();
        for (String s : images) {
            if (!TextUtils.isEmpty(s)) {
                path.add(s);
            }
        }
        open(activity, path, 0);
    }
}
