/*
 * Drives one video slot view: init binds its image, delete icon and duration label, and
 * updateViewData switches the slot between the add icon and the picked video's frame and length.
 * Tapping delete resets the slot and then tells the listener, which may be null.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.welvidor.app.common.R;

/**
 * 作品视频框：显示选中视频的画面和时长，删除后恢复为添加图标
 */
public class VideoSelectorManager {

    /**
     * Used only as the Glide context when the video frame is loaded.
     */
    private Context context;
    private ImageView imageView;
    private View deleteView;
    private TextView durationView;
    private OnVideoSelectorManagerListener onVideoSelectorManagerListener;

    public VideoSelectorManager(Context context) {
        this.context = context;
    }

    /**
     * @param view 含 fiv、iv_del、tv_duration 的视频框；它的点击仍由调用方处理
     */
    public void init(View view) {
        // init must run before updateViewData, which uses these three views without a null check.
        imageView = view.findViewById(R.id.fiv);
        deleteView = view.findViewById(R.id.iv_del);
        durationView = view.findViewById(R.id.tv_duration);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is reset before the listener runs, so the listener already sees the
                // empty state.
                updateViewData(null);
                if (onVideoSelectorManagerListener != null) {
                    onVideoSelectorManagerListener.onVideoDelete();
                }
            }
        });
        // A newly bound slot always starts as the add icon.
        updateViewData(null);
    }

    /**
     * @param localMedia 选中的视频，null 时恢复为添加图标
     */
    public void updateViewData(LocalMedia localMedia) {
        if (localMedia == null) {
            imageView.setImageResource(R.mipmap.img_add_img_icon);
            deleteView.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            return;
        }
        // The frame comes from getPath, not from the compressed or copied paths that
        // FileUploadManager prefers.
        Glide.with(context).load(localMedia.getPath()).centerCrop().into(imageView);
        deleteView.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
        durationView.setText(DateUtils.formatDurationTime(localMedia.getDuration()));
    }

    public void setOnVideoSelectorManagerListener(OnVideoSelectorManagerListener onVideoSelectorManagerListener) {
        this.onVideoSelectorManagerListener = onVideoSelectorManagerListener;
    }

    public interface OnVideoSelectorManagerListener {

        void onVideoDelete();
    }
}
