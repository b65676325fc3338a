/*
 * Builds and launches a picture-selector gallery set up for picking videos from either a
 * BaseActivity or a BaseFragment, and hands the chosen media back to the caller. Construction
 * stores the host and a context, then init() prepares the theme, window animation and custom album
 * and crop styles that start() applies later. Setters or the presets setIconConfig and
 * setOpusCoverConfig must run before start(), because start() reads the count, crop and ratio
 * fields when it builds the request. The host must forward its onActivityResult here: a matching
 * result replaces selectList and goes to the registered listener, while clickSeeDetail and
 * updateViewData preview or draw single items.
 */
package com.welvidor.app.common.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelectionModel;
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
import com.welvidor.app.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectorConfig {

    private final String TAG = "VideoSelectorConfig";

    private BaseActivity activity;
    private BaseFragment fragment;
    private Context context;

    /**
     * start() passes this code to forResult, and onActivityResult ignores any result whose code
     * differs, so both sides must keep using the same value.
     */
    private int requestCode = 188; // 请求code

    private int model = PictureMimeType.ofVideo(); // 模式
    private int maxSelectNum = 1; // 最大选择数量
    private boolean isCrop = false; // 是否支持裁剪
    private boolean isCropMove = true; // 裁剪框是否可以拖拽
    private boolean isCropCircle = false; // 裁剪是否显示圆形
    /**
     * Null means the crop has no fixed aspect ratio; otherwise start() reads the first two entries
     * as the x and y ratio, so the array needs at least two elements.
     */
    private int[] cropRatio = null; // 裁剪比例

    /**
     * Captured once at construction and only exposed through isAndroidQ(); it is not consulted
     * anywhere else in this class.
     */
    private boolean isAndroidQ;

    private GridImageAdapter adapter;
    /**
     * Starts empty, is replaced wholesale on each accepted result, and is what the image preview
     * and the adapter refresh read.
     */
    private List<LocalMedia> selectList; // 已选中图片
    /**
     * Used only by the image preview branch of clickSeeDetail; start() and the video preview apply
     * picture_default_style instead.
     */
    private int themeId; // 主题

    private PictureWindowAnimationStyle windowAnimationStyle; // 动画
    private PictureParameterStyle mPictureParameterStyle; // 自定义相册主题
    private PictureCropParameterStyle mCropParameterStyle; // 裁剪主题

    public VideoSelectorConfig(BaseFragment fragment) {
        // init() resolves colors through this context straight away, so the fragment should
        // already be attached to an activity when this constructor runs.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        selectList = new ArrayList<>();
        isAndroidQ = SdkVersionUtils.isQ();
        // Must come after context is assigned, since getSinaStyle() inside init() reads colors
        // from it.
        this.init();
    }

    public VideoSelectorConfig(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
        selectList = new ArrayList<>();
        isAndroidQ = SdkVersionUtils.isQ();
        this.init();
    }

    private void init() {
        this.themeId = R.style.picture_Sina_style;
        this.getSinaStyle();

        // 设置动画
        this.windowAnimationStyle = new PictureWindowAnimationStyle();
        // The same up-in and down-out animation pair is used for every window transition of the
        // gallery.
        this.windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }

    /**
     * 添加选取 图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Tapping the grid's add tile opens the gallery again with whatever settings are
            // current at that moment.
            start();
        }
    };

    /**
     * 预览
     */
    public void clickSeeDetail(LocalMedia media) {
        Log.e("点击查看大图", "点击查看大图" + selectList);
        PictureSelector selector;
        // Picks the preview screen from the media's mime category: video and audio get the
        // external players, and everything else falls to the image preview.
        switch (PictureMimeType.getMimeType(media.getMimeType())) {
            case PictureConfig.TYPE_VIDEO:  // 视频预览
                (activity != null ? PictureSelector.create(activity) : PictureSelector.create(fragment))
                        .themeStyle(R.style.picture_default_style)
                        .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                // For video, the Android Q copy path is preferred when it is non-empty; otherwise
                // the media's own path is played.
                break;
            case PictureConfig.TYPE_AUDIO:  // 音频预览
                (activity != null ? PictureSelector.create(activity) : PictureSelector.create(fragment)).externalPictureAudio(media.getPath());
                break;
            default:    // 图片预览
                if (activity != null) {
                    selector = PictureSelector.create(activity);
                } else {
                    selector = PictureSelector.create(fragment);
                }
                // The image preview always opens at index 0 of selectList, not at the position of
                // the tapped media, and it hides the download option.
                selector.themeStyle(themeId)  // xml设置主题
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, selectList); // 预览
                break;
        }
    }

    /**
     * 选择视频
     */
    public void start() {
        // Single-direct-return is on only when at most one item may be picked: maxSelectNum 1
        // gives true, while 3 gives false.
        boolean isSingleDirectReturn = maxSelectNum > 1 ? false : true; // 是否单选带返回值
        PictureSelectionModel selectionModel;
        if (activity != null) {
            selectionModel = PictureSelector.create(activity).openGallery(model);
        } else {
            selectionModel = PictureSelector.create(fragment).openGallery(model);
        }

        // Every option is read from the fields at call time, so earlier setter calls decide the
        // result; a circular crop also hides the crop frame and grid. The final two calls restrict
        // selectable videos to between 5 and 65 seconds.
        selectionModel.loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style) // xml设置主题
                .isWeChatStyle(false)// 是否微信风格
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum)  // 最大图片选择数量
                .minSelectNum(1)             // 最小选择数量
                .imageSpanCount(2)           // 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .isOriginalImageControl(false) // 是否显示原图开关按钮,预览图片时 是否增加单独查看原图功能
                .selectionMode(PictureConfig.MULTIPLE) // 设置单选模式 SINGLE 多选模式 MULTIPLE
                .isSingleDirectReturn(isSingleDirectReturn) // 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)          // 是否可预览图片 true or false
                .previewVideo(true)          // 是否可预览视频 true or false
                .isCamera(false)              // 是否显示拍照按钮 true or false
                .isZoomAnim(true)             // 图片列表点击 缩放效果 默认true
                .enableCrop(isCrop)  // 是否裁剪
                .compress(true)               // 是否压缩 true or false
                .compressQuality(30)          // 图片压缩后输出质量
                .synOrAsy(true)               // 同步压缩还是异步 true or false
                .isGif(false)                 // 是否显示gif图片
                .freeStyleCropEnabled(isCropMove) // 裁剪框是否可拖拽
                .circleDimmedLayer(isCropCircle)  // 是否圆形裁剪
                .showCropFrame(!isCropCircle)       // 是否显示裁剪矩形边框默认   圆形裁剪时建议设为false
                .showCropGrid(!isCropCircle)        // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)            // 裁剪输出质量
                .minimumCompressSize(100)      // 小于多少kb的图片不压缩
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMinSecond(5)
                .videoMaxSecond(65);

        // A ratio is applied only when one was set, as setOpusCoverConfig does with 1:1; otherwise
        // the crop keeps its default ratio behaviour.
        if (cropRatio != null) {
            selectionModel.withAspectRatio(cropRatio[0], cropRatio[1]);
        }

        // The gallery result comes back through the host's onActivityResult, which has to call
        // this class's onActivityResult for it to be processed.
        selectionModel.forResult(requestCode);
    }

    /**
     * 获取Sina自定义样式
     */
    private void getSinaStyle() {
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // 相册列表标题背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        // 选择框样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值）
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值）
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // 相册列表底下完成文字色值（按钮可点击时的色值）
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 相册列表底下不可完成文字色值（按钮不可点击时的色值）
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // 预览界面底下列表背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);

        // Delete icon used on the external preview screen, paired with the flag below for that
        // screen's delete button.
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Both conditions are required: a cancelled pick or another feature's request code leaves
     * selectList and the listener untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // The previous list is replaced, not merged, so after a second pick only the newest
            // items remain.
            selectList = PictureSelector.obtainMultipleResult(data);

            for (LocalMedia media : selectList) {
            }

            // The listener is optional; without one the result is only kept in selectList.
            if (onPictureSelectorConfigListener != null) {
                onPictureSelectorConfigListener.onSelect(selectList);
            }
        }
    }

    /**
     * Does nothing while no adapter is set; otherwise it pushes the current selectList into it and
     * redraws the whole grid.
     */
    public void updateAdapterData() {
        // 刷新数据
        if (this.adapter != null) {
            this.adapter.setList(this.selectList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新显示的数据
     *
     * @param media
     * @param view
     */
    public void updateViewData(LocalMedia media, View view) {
        // The item view must contain views with these three ids, since they are used without null
        // checks.
        View del = view.findViewById(R.id.iv_del);
        TextView tv_duration = view.findViewById(R.id.tv_duration);
        ImageView picture = view.findViewById(R.id.fiv);

        // The delete control is shown before the media check, so even an empty or path-less item
        // keeps it visible.
        del.setVisibility(View.VISIBLE);

        // With no media or no path, the duration label and thumbnail are left as they were.
        if (media == null || TextUtils.isEmpty(media.getPath())) {
            return;
        }
        int pictureType = media.getChooseModel();
        String path = "";
        // Chooses the file to display: cut but not compressed uses the cut path, any compressed
        // item uses the compressed path, and the rest use the original; for example an item both
        // cut and compressed shows its compressed file.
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
        Log.i(TAG, "原图地址::" + media.getPath());
        if (media.isCut()) {
            Log.i(TAG, "裁剪地址::" + media.getCutPath());
        }
        if (media.isCompressed()) {
            Log.i(TAG, "压缩地址::" + media.getCompressPath());
            // Size is reported in whole kilobytes by integer division, so a 150000-byte file logs
            // as 146k.
            Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
        }
        if (media.isOriginal()) {
            Log.i(TAG, "是否开启原图功能::" + true);
            Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
        }

        long duration = media.getDuration();
        // The duration label shows for video mime types; audio forces it visible regardless and
        // swaps in the audio icon.
        tv_duration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                ? View.VISIBLE : View.GONE);
        if (pictureType == PictureMimeType.ofAudio()) {
            tv_duration.setVisibility(View.VISIBLE);
            tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
        } else {
            tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
        }
        tv_duration.setText(DateUtils.formatDurationTime(duration));
        if (pictureType == PictureMimeType.ofAudio()) {
            picture.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            // Non-audio items load the path picked above, cropped to fill the view, with the color
            // placeholder shown until the load completes.
            Glide.with(view.getContext())
                    .load(path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(picture);
        }
    }

    /**
     * 获取图片更换配置
     *
     * @param onPictureSelectorConfigListener
     */
    public void setIconConfig(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        // Preset for choosing one image with a circular, draggable crop; the circular flag also
        // makes start() hide the crop frame and grid.
        this.setMaxSelectNum(1);
        this.setCrop(true);
        this.setCropCircle(true);
        this.setCropMove(true);
        this.setOnPictureSelectorConfigListener(onPictureSelectorConfigListener);
    }

    /**
     * Preset for a fixed square crop whose frame cannot be dragged; it leaves the selection count
     * and listener as they were.
     */
    public void setOpusCoverConfig() {
        this.setCrop(true);
        this.setCropMove(false);
        this.setCropRatio(new int[]{1, 1});
    }


    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;

    public void setOnPictureSelectorConfigListener(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        this.onPictureSelectorConfigListener = onPictureSelectorConfigListener;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    /**
     * Besides capping the count, this decides single-direct-return in start(): any value above 1
     * turns it off.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public boolean isCrop() {
        return isCrop;
    }

    /**
     * Takes effect on the next start() call; a gallery that is already open is not affected.
     */
    public void setCrop(boolean crop) {
        isCrop = crop;
    }

    public boolean isCropMove() {
        return isCropMove;
    }

    public void setCropMove(boolean cropMove) {
        isCropMove = cropMove;
    }

    public boolean isCropCircle() {
        return isCropCircle;
    }

    public void setCropCircle(boolean cropCircle) {
        isCropCircle = cropCircle;
    }


    /**
     * Returns the live list held by this object, so the caller sees the same instance that is
     * later swapped out by onActivityResult.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public boolean isAndroidQ() {
        return isAndroidQ;
    }

    public void setCropRatio(int[] cropRatio) {
        this.cropRatio = cropRatio;
    }


    /**
     * Called once per accepted result with the full newly selected list, which is the same
     * instance stored in selectList.
     */
    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> mediaList);
    }
}
