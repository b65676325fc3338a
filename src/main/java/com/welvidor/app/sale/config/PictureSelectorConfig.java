/*
 * Wraps the PictureSelector library so a screen can pick images, preview them, and get the result
 * back. There are two modes. The activity constructor drives a GridImageAdapter for multi-select,
 * wiring its add button to start() and its item clicks to clickSeeDetail. The fragment constructor
 * drives one root view for a single pick, where a tap either previews or opens the gallery
 * depending on isImage. Results flow back through onActivityResult, which the host must forward,
 * into selectList and then the listener. The listener usually calls updateAdapterData or
 * updateViewData to show the selection.
 */
package com.welvidor.app.sale.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.picture.image.GlideEngine;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.sale.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的图片选择器配置代码
 */
public class PictureSelectorConfig {
    private final String TAG = "PictureSelectorConfig";
    /**
     * Overwritten by the fragment constructor; onActivityResult accepts only results carrying this
     * same code.
     */
    private int requestCode = 188;//基础值
    /**
     * Set only by the fragment constructor, so it stays false in activity mode.
     */
    private boolean isAndroidQ;
    /**
     * Null in fragment mode; start() uses that null check to choose single selection.
     */
    private GridImageAdapter adapter;//用gridview装的img
    private Context context;
    private BaseFragment fragment;
    /**
     * Exactly one of fragment and activity is set, depending on the constructor used.
     */
    private BaseActivity activity;
    /**
     * Replaced wholesale by each successful result, and passed back into the gallery as the
     * preselected items.
     */
    private List<LocalMedia> selectList;//装需配置的img
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle windowAnimationStyle;
    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;
    private int maxSelectNum;//最多可选择数量
    /**
     * Assigned only in start(), so a preview opened before any gallery launch uses 0.
     */
    private int themeId;
    /**
     * Fragment mode only; updateView finds its delete, duration and image children here.
     */
    private View rootView;
    /**
     * Decides what a tap on rootView does: true previews the current item, false opens the
     * gallery.
     */
    private boolean isImage = false;

    public PictureSelectorConfig(BaseActivity mContext, int maxSelectNum, GridImageAdapter imgAdapter) {
        this.context = mContext;
        activity = mContext;
        selectList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;
        this.adapter = imgAdapter;
        // Tapping a grid item previews the selection at that item's position.
        imgAdapter.setOnItemClickListener((position, v) -> {
            clickSeeDetail(position);
        });
        // The listener field is initialized before this constructor body runs, so it is not null
        // here.
        imgAdapter.setmOnAddPicClickListener(onAddPicClickListener);
        imgAdapter.setSelectMax(maxSelectNum);
    }


    public PictureSelectorConfig(BaseFragment mContext, View rootView, int requestCode) {
        this.fragment = mContext;
        selectList = new ArrayList<>();
        // Fragment mode is fixed to a single item, and start() also switches to single-select
        // because adapter is null.
        maxSelectNum = 1;
        this.rootView = rootView;
        // Taken once at construction; getSinaStyle later reads colors through this context.
        this.context = mContext.getActivity();
        this.requestCode = requestCode;
        isAndroidQ = SdkVersionUtils.isQ();
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isImage) {
                        clickSeeDetail(0);//查看大图
                    } else {
                        start();
                    }
                }
            });
    }

    /**
     * @param position 点击查看大图
     */
    public void clickSeeDetail(int position) {
        Log.e("\u70b9\u51fb\u67e5\u770b\u5927\u56fe", "\u70b9\u51fb\u67e5\u770b\u5927\u56fe" + selectList);
        // An empty selection does nothing; otherwise position must be a valid index into
        // selectList.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // Maps the stored MIME string to the library's type code, so video and audio open
            // external players while everything else opens the image preview.
            int mimeType = PictureMimeType.getMimeType(media.getMimeType());
            switch (mimeType) {
                case PictureConfig.TYPE_VIDEO:
                    PictureSelector.create(activity).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    PictureSelector.create(activity).externalPictureAudio(media.getPath());
                    break;
                default:
                    // 预览图片
                    PictureSelector selector;
                    // Activity mode is preferred; fragment mode falls back to a fragment-based
                    // selector.
                    if (activity == null) {
                        selector = PictureSelector.create(fragment);
                    } else {
                        selector = PictureSelector.create(activity);
                    }
                    Log.e("themeId", "t=" + themeId);
                    selector.themeStyle(themeId).isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                            .openExternalPreview(position, selectList);
                    break;
            }
        }
    }


    public void start() {
        // Theme and styles are rebuilt on every launch, which also makes themeId available to
        // later previews.
        themeId = R.style.picture_Sina_style;
        getSinaStyle();
        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
        // True means single-select. Example: with the fragment constructor, adapter is null, so
        // selectMode is true, giving SINGLE with direct return. With the activity constructor, it
        // gives MULTIPLE, capped at maxSelectNum.
        boolean selectMode = adapter == null;
        PictureSelector selector;
        if (activity == null) {
            selector = PictureSelector.create(fragment);
        } else {
            selector = PictureSelector.create(activity);
        }
        //开启相册
        selector.openGallery(PictureMimeType.ofImage())//图片，视频，音频
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum)//最多可选择数量
                .minSelectNum(1)//最小选择数量
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏还是竖屏
                .isOriginalImageControl(false)//是否显示原图控制
                .selectionMode(selectMode?PictureConfig.SINGLE:PictureConfig.MULTIPLE)//多选还是单选
                .isSingleDirectReturn(selectMode)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)//预览
                .isCamera(true)//是否有可以拍照的按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(30)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(false)// 是否显示gif图片，默认false
                .selectionMedia(selectList)// 是否传入已选图片
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }


    /**
     * Fills mPictureParameterStyle and mCropParameterStyle used by start(). It needs a non-null
     * context for ContextCompat.getColor, and the crop style reuses the status-bar font flag set
     * above.
     */
    private void getSinaStyle() {
        // 相册主题 动态修改下列
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 裁剪主题 动态修改下列
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * 选择结果回调
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // -1 is the value Android uses for RESULT_OK. Cancelled results, or results for another
        // request code, leave selectList unchanged.
        if (resultCode == -1 && reqCode == requestCode) {
            selectList = PictureSelector.obtainMultipleResult(data);
            for(LocalMedia _temp : selectList){
            }
            // The listener is optional; without one, the new list is stored but the UI is not
            // refreshed.
            if (onPictureSelectorConfigListener != null) {
                onPictureSelectorConfigListener.onSelect(selectList);
            }
            return;
        }
    }

    /**
     * 后期ui上的处理 上传图片后，收集数据
     * 一般写在OnPictureSelectorConfigListener的onSelect()【回调处】
     */
    public void updateAdapterData() {
        // Does nothing in fragment mode, where no adapter exists.
        if (adapter != null) {
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 后期ui上的处理 上传图片后，收集数据
     * 一般写在OnPictureSelectorConfigListener的onSelect()【回调处】
     */
    public void updateViewData() {
        updateView();
    }

    /**
     * Must only run after a selection exists, since it reads item 0 of selectList and views inside
     * rootView.
     */
    private void updateView() {
        final View del = rootView.findViewById(R.id.iv_del);
        TextView durationTv = rootView.findViewById(R.id.tv_duration);
        ImageView imageView = rootView.findViewById(R.id.fiv);
        del.setVisibility(View.VISIBLE);
        // The clear and the hide happen only when a listener is set, so without one the delete
        // button has no effect.
        del.setOnClickListener(v1 -> {
                if (onPictureSelectorConfigListener != null) {
                    selectList.clear();
                    onPictureSelectorConfigListener.onDelete(rootView);
                    del.setVisibility(View.GONE);
                }
        });
        LocalMedia media = selectList.get(0);
        if(media!=null && !TextUtils.isEmpty(media.getPath())) {
            //设置参数
            int pictureType = media.getChooseModel();
            String path;
            // Chooses the file the library produced last. Example: cut=true and compressed=false
            // gives the cut path. Cut=true and compressed=true falls to the next branch and gives
            // the compressed path. Neither flag set gives the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Log.i(TAG, "\u539f\u56fe\u5730\u5740::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "\u88c1\u526a\u5730\u5740::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "\u538b\u7f29\u5730\u5740::" + media.getCompressPath());
                // The size is whole kilobytes from integer division; for example, 250000 bytes /
                // 1024 logs 244.
                Log.i(TAG, "\u538b\u7f29\u540e\u6587\u4ef6\u5927\u5c0f::" + (new File(media.getCompressPath()).length()/1024) + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q\u7279\u6709\u5730\u5740::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "\u662f\u5426\u5f00\u542f\u539f\u56fe\u529f\u80fd::" + true);
                Log.i(TAG, "\u5f00\u542f\u539f\u56fe\u529f\u80fd\u540e\u5730\u5740::" + media.getOriginalPath());
            }
            long duration = media.getDuration();
            // 是视频才显示时长
            int mimeType = PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE;
            durationTv.setVisibility(mimeType);
            // Audio also shows the duration but with an audio icon; all other types get the video
            // icon, which stays hidden unless the item is a video.
            if (pictureType == PictureMimeType.ofAudio()) {
                durationTv.setVisibility(View.VISIBLE);
                durationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                durationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }
            durationTv.setText(DateUtils.formatDurationTime(duration));
            if (pictureType == PictureMimeType.ofAudio()) {
                imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // On Android Q, an item that was neither cut nor compressed is loaded as a parsed
                // Uri; otherwise the plain file path string is used.
                Glide.with(rootView.getContext())
                        .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

            }
        }
    }

    /**
     * Bound to the adapter's add button in activity mode, so tapping add opens the gallery.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            start();
        }
    };

    /**
     * Must be set before results arrive for onActivityResult and the delete button to reach the
     * caller.
     */
    public void setOnPictureSelectorConfigListener(OnPictureSelectorConfigListener mOnPictureSelectorConfigListener) {
        onPictureSelectorConfigListener = mOnPictureSelectorConfigListener;
    }

    /** 照片选中后的回调 */
    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> selectList);
        void onDelete(View rootView);
    }

    public boolean isImage() {
        return isImage;
    }

    /**
     * The host updates this so that the next tap on rootView switches between opening the gallery
     * and previewing.
     */
    public void setImage(boolean image) {
        isImage = image;
    }

    /**
     * Returns the field itself, so caller changes affect what later previews and launches use.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }
}
