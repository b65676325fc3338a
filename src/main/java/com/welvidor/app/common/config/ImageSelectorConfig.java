/*
 * Builds and launches a PictureSelector image picker from either an activity or a fragment. Each
 * constructor records the host and context, then init prepares the gallery, crop and animation
 * styles once. Callers adjust the plain fields through setters or the preset methods (avatar,
 * cover, default). start then reads those fields to configure and open the gallery under a request
 * code. Presets only assign fields, so their effects add up across calls on the same instance.
 */
package com.welvidor.app.common.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.welvidor.app.assembly.picture.image.GlideEngine;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.R;

import java.util.List;

/**
 * 图片选择器配置
 */
public class ImageSelectorConfig {
    private final String TAG = "ImageSelectorConfig";
    private Context context;
    private int model = PictureMimeType.ofImage();// 选择图片的类型
    /**
     * The default of 1 makes start open in single-select mode.
     */
    private int maxSelectNum = 1;// 选择图片的最大数量
    private boolean isCrop = false;// 是否裁切图片
    private boolean isCropMove = true;// 裁剪框是否可拖拽
    private boolean isCropCircle = false;// 是否圆形裁切
    /**
     * Captured once at construction; in this class it is only read back through isAndroidQ.
     */
    private boolean isAndroidQ;
    /**
     * Null means no fixed aspect ratio; otherwise the array holds width then height.
     */
    private int[] cropRatio = null;// 自定义裁剪比例

    // 回调
    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;

    private BaseActivity activity;
    private BaseFragment fragment;

    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureWindowAnimationStyle windowAnimationStyle;

    /**
     * context is set before init because getSinaStyle resolves colors through ContextCompat with
     * it.
     */
    public ImageSelectorConfig(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
        this.isAndroidQ = SdkVersionUtils.isQ();
        init();
    }

    /**
     * The fragment's activity becomes the context, so the fragment must already be attached when
     * this runs.
     */
    public ImageSelectorConfig(BaseFragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.isAndroidQ = SdkVersionUtils.isQ();
        init();
    }

    private void init() {
        getSinaStyle();
        // The same up-in/down-out animation pair is applied to every picker window.
        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }

    public void start(int requestCode, int selectedNum) {
        // Single-select is chosen from maxSelectNum alone, so 1 or less selects SINGLE with direct
        // return, and anything larger selects MULTIPLE.
        boolean mode = maxSelectNum > 1 ? false : true;// 是否单选

        PictureSelector pictureSelector = null;
        // activity is null only when the fragment constructor was used, so the picker is attached
        // to that fragment.
        if (activity == null) {
            pictureSelector = PictureSelector.create(fragment);
        } else {
            pictureSelector = PictureSelector.create(activity);
        }

        // The limit passed is the remaining capacity: with maxSelectNum 9 and selectedNum 3, the
        // gallery allows 6 more. Crop frame and grid are hidden whenever circular cropping is on.
        // Images are compressed at quality 30 unless smaller than 100 KB, and cropped output uses
        // quality 90.
        PictureSelectionModel pictureSelectionModel = pictureSelector.openGallery(model)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)// 是否使用微信样式
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .maxSelectNum(maxSelectNum - selectedNum)//最大图片选择数量
                .minSelectNum(1)//最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)// 是否显示原图选项
                .selectionMode(mode ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(mode)// 单选且不裁切时，返回
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(isCrop)// 是否裁切
                .compress(true)// 是否压缩
                .compressQuality(30)// 图片压缩后输出质量
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(isCropMove)// 裁剪框是否可拖拽
                .circleDimmedLayer(isCropCircle)// 是否圆形裁切
                .showCropFrame(!isCropCircle)// 是否显示裁剪矩形边框
                .showCropGrid(!isCropCircle)// 是否显示裁剪矩形网格
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true);// 裁剪是否可放大缩小图片

        // Applied only when a ratio was set. The array needs at least two entries; {1, 1} forces a
        // square crop.
        if (cropRatio != null) {
            pictureSelectionModel.withAspectRatio(cropRatio[0], cropRatio[1]);
        }

        // Launches the gallery; the selection comes back to the host tagged with requestCode.
        pictureSelectionModel.forResult(requestCode);
    }

    /**
     * 白色样式
     */
    private void getSinaStyle() {
        // White gallery theme: white status and title bars with black title text, orange arrows,
        // and orange-versus-grey preview and complete labels that signal whether those buttons are
        // enabled.
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = true;// 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isOpenCompletedNumStyle = true;// 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;// 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");// 状态栏背景色
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;// 标题栏向上箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;// 标题栏向下箭头
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;// 标题栏返回箭头
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        // 标题栏右侧取消文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;// 图片勾选样式
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);// 相册列表底部背景色
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;// 已选数字选择框样式
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 相册列表底下预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // 相册列表底下完成文字色值(可点击时色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 相册列表底下完成文字色值(不可点击色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;// 原图按钮勾选样式
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // The crop page uses white bars with black text and reuses the gallery's status-bar font
        // flag, so both screens switch font color the same way.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * 头像配置
     */
    public void setIconConfig(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        // Avatar preset: a single image with a circular, draggable crop. Because circle mode is
        // on, start also hides the crop frame and grid.
        setMaxSelectNum(1);
        setCrop(true);
        setCropCircle(true);
        setCropMove(true);
        setOnPictureSelectorConfigListener(onPictureSelectorConfigListener);
    }

    /**
     * 动态封面图片配置
     */
    public void setOpusCoverConfig() {
        // Cover preset: a fixed square crop frame. maxSelectNum and circle mode keep whatever
        // values they already had.
        setCrop(true);
        setCropMove(false);
        setCropRatio(new int[]{1, 1});
    }

    /**
     * 默认配置
     */
    public void setDefaultConfig() {
        // Only turns on a movable crop. The ratio and circle settings from earlier presets stay,
        // so calling setIconConfig and then this one still crops to a circle.
        setCrop(true);
        setCropMove(true);
    }

    public void setOnPictureSelectorConfigListener(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        this.onPictureSelectorConfigListener = onPictureSelectorConfigListener;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    /**
     * Values of 1 or less make start use single-select mode. The value minus selectedNum becomes
     * the picker's limit.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public boolean isCrop() {
        return isCrop;
    }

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

    public boolean isAndroidQ() {
        return isAndroidQ;
    }

    /**
     * The array is kept by reference, so later changes to it affect the next start.
     */
    public void setCropRatio(int[] cropRatio) {
        this.cropRatio = cropRatio;
    }

    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> medias);
    }
}
