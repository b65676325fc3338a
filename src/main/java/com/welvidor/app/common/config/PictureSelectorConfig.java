/*
 * Wraps the PictureSelector library so an activity or fragment can pick, crop, compress and
 * preview local media with one shared look. Each constructor stores the host; the activity and
 * fragment ones also build the album style and window animation through init. Preset or individual
 * setters adjust count and crop fields before start launches the gallery. The host must forward
 * its onActivityResult here, which replaces selectList and passes it to the listener.
 * updateAdapterData or updateCircleViewData then show that list, and clickSeeDetail previews one
 * entry from it.
 */
package com.welvidor.app.common.config;

import android.app.Activity;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

public class PictureSelectorConfig {

    /**
     * Log tag used by the view-update methods when they print original, cropped and compressed
     * paths.
     */
    private final String TAG;
    /**
     * Each constructor sets either activity or fragment; a null activity is what makes start and
     * the image preview fall back to the fragment.
     */
    private BaseActivity activity;
    private BaseFragment fragment;
    /**
     * Source for every ContextCompat color lookup in getSinaStyle; for the fragment constructor it
     * is the fragment's getActivity result.
     */
    private Context context;

    // 请求码
    private int requestCode = 188;
    // 列表
    private GridImageAdapter adapter;
    // 添加图片监听器
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> start();
    // 选择结果监听器
    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;
    // 需要处理的类型
    private int model = PictureMimeType.ofImage();
    // 最大可选数量
    private int maxSelectNum = 1;
    // 是否需要裁剪
    private boolean isCrop = false;
    // 是否可以移动裁剪框
    private boolean isCropMove = true;
    // 是否是圆形裁剪
    private boolean isCropCircle = false;
    // 裁剪的比例 int[] {3,4}
    private int[] cropRatio = null;
    // 是否是Android Q 以上的机型
    private boolean isAndroidQ;

    // 选择的原图等数据
    private List<LocalMedia> selectList;
    // 样式
    private int themeId;
    /**
     * Filled by getSinaStyle and handed to the gallery in start; the list constructor skips init,
     * so it stays null there.
     */
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    /**
     * Page animation passed to the gallery in start; init gives it one up-in and down-out pair for
     * all transitions.
     */
    private PictureWindowAnimationStyle windowAnimationStyle;

    /**
     * 用于独立使用
     */
    public PictureSelectorConfig(BaseActivity activity) {
        this.TAG = PictureSelectorConfig.class.getSimpleName();
        this.context = activity;
        this.activity = activity;
        this.selectList = new ArrayList<>();
        this.isAndroidQ = SdkVersionUtils.isQ();

        // Runs after context is assigned because getSinaStyle resolves colors from it.
        init();
    }

    /**
     * 用于列表
     */
    public PictureSelectorConfig(BaseActivity activity, int maxSelectNum, GridImageAdapter adapter) {
        this.TAG = PictureSelectorConfig.class.getSimpleName();
        this.context = activity;
        this.activity = activity;
        this.selectList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;
        this.adapter = adapter;
        // A tap on grid item N previews selectList entry N, so the adapter must show selectList in
        // the same order, which updateAdapterData keeps.
        this.adapter.setOnItemClickListener((position, v) -> {
            clickSeeDetail(position);
        });
        // The add tile runs the field lambda, which calls start with this object's current
        // settings.
        this.adapter.setmOnAddPicClickListener(onAddPicClickListener);
        // Caps the grid's slots at the same count the gallery enforces through maxSelectNum in
        // start.
        adapter.setSelectMax(maxSelectNum);
    }

    /**
     * 用于fragment独立使用
     */
    public PictureSelectorConfig(BaseFragment fragment) {
        this.TAG = PictureSelectorConfig.class.getSimpleName();
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.selectList = new ArrayList<>();
        this.isAndroidQ = SdkVersionUtils.isQ();

        init();
    }

    private void init() {
        // Theme used only by the image preview in clickSeeDetail; the gallery opened by start uses
        // its own style resource.
        themeId = R.style.picture_Sina_style;
        getSinaStyle();
        // 动画
        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }

    /**
     * 点击查看大图
     */
    public void clickSeeDetail(int position) {
        Log.e("点击查看大图", "点击查看大图" + selectList);
        // An empty selection does nothing; otherwise position must be a valid index into
        // selectList or get throws.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // Turns the stored MIME string into the library's type constant so the switch can
            // choose a video, audio or image preview.
            int mimeType = PictureMimeType.getMimeType(media.getMimeType());
            switch (mimeType) {
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(activity).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    // 预览音频
                    PictureSelector.create(activity).externalPictureAudio(media.getPath());
                    break;
                default:
                    // 预览图片
                    PictureSelector selector = activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
                    Log.e("themeId", "t=" + themeId);
                    // Opens the full-screen viewer at position over the whole selectList, so the
                    // user can swipe through every selected entry.
                    selector.themeStyle(themeId) // xml设置主题
                            .isNotPreviewDownload(true)// 预览图片长按下载设置
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(position, selectList);
                    break;
            }
        }

    }

    public void start() {
        // Single mode when the limit is 1 or less: with 1, one tap returns at once; with 9, the
        // gallery runs in multiple mode.
        boolean isOne = maxSelectNum > 1 ? false : true;// 是否是单选
        // Builds the gallery request: selectionMedia feeds in the current selectList so earlier
        // picks open pre-checked, compression uses quality 30 but leaves files under 100 KB alone,
        // and a circular crop hides the rectangle frame and grid.
        PictureSelectionModel model = (activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity))
                .openGallery(this.model)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义页面启动动画
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .isOriginalImageControl(false)// 是否开启原图功能
                .selectionMode(isOne ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(isOne)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 是否开启点击缩放动画
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(30)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(isCropMove)// 裁剪框是否可拖
                .circleDimmedLayer(isCropCircle)// 裁剪是否圆形
                .showCropFrame(!isCropCircle)// 是否显示裁剪矩形边框 圆形裁剪时不显示
                .showCropGrid(!isCropCircle)// 是否显示裁剪矩形网格 圆形裁剪时不显示
                .selectionMedia(selectList)// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true);// 裁剪是否可放大缩小图片
        // 裁剪比例
        if ( cropRatio != null ) {
            // Uses the first two entries as width and height, so the array needs at least two
            // values; {1, 1} from setOpusCoverConfig gives a square crop. The result then comes
            // back with request code 188 to onActivityResult.
            model.withAspectRatio(cropRatio[0], cropRatio[1]);
        }
        // 选择返回码
        model.forResult(requestCode);
    }

    /**
     * 新浪样式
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
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");

        // 相册列表右侧向上图标
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;

        // 相册列表右侧向下图标
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;

        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;

        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;

        // 标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);

        // 相册右侧按钮文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);

        // 选择按钮样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;

        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);

        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;

        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;

        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //预览按钮文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        //预览按钮不可用时文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        //完成按钮文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        //完成按钮不可用时文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        //预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        //原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        //原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        // The crop screen gets two white colors, one black color and the album's status-bar font
        // flag, so both screens share one scheme.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }


    /**
     * Acts only on RESULT_OK with the request code used by start; a cancelled pick leaves
     * selectList and the listener untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( resultCode == Activity.RESULT_OK ) {
            if ( requestCode == this.requestCode ) {
                // The whole returned selection replaces the list rather than being merged into it,
                // so deselected items drop out.
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                }
                // 回调选择结果
                if ( onPictureSelectorConfigListener != null ) {
                    // The listener receives the same list object now held in selectList; redrawing
                    // views is left to the caller.
                    onPictureSelectorConfigListener.onSelect(selectList);
                }
            }
        }
    }

    /**
     * Pushes selectList into the grid; does nothing for instances built without an adapter.
     */
    public void updateAdapterData() {
        if ( adapter != null ) {
            // Passes the current list object, so call this after onActivityResult, which assigns a
            // new list.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新圆形头像
     */
    public void updateCircleViewData(ImageView ivHead) {
        // Shows only the first selected entry and throws on an empty selectList, so call it after
        // a successful pick.
        LocalMedia media = selectList.get(0);
        if ( media != null && !TextUtils.isEmpty(media.getPath()) ) {
            int mimeType = media.getChooseModel();

            // 优先使用裁剪或压缩后的路径
            final String path;
            // Picks the path by priority: compressed over cropped over original. For example, cut
            // and not compressed gives the cut path; cut and compressed gives the compress path.
            if ( media.isCut() && !media.isCompressed() ) {
                // 裁剪过
                path = media.getCutPath();
            } else if ( media.isCompressed() || media.isCut() && media.isCompressed() ) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            // 图片
            Log.i(TAG, "原图地址::" + media.getPath());

            if ( media.isCut() ) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if ( media.isCompressed() ) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Size in whole kilobytes by integer division: a 153,600-byte file logs as 150k.
                Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
            }
            if ( !TextUtils.isEmpty(media.getAndroidQToPath()) ) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if ( media.isOriginal() ) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            // Audio entries get a placeholder drawable instead of an image load.
            if ( mimeType == PictureMimeType.ofAudio() ) {
                ivHead.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // When isAndroidQ is set and the entry was neither cropped nor compressed, the
                // original path is parsed as a Uri; processed outputs load as plain strings. The
                // image is then circle-cropped over an f6 placeholder.
                Glide.with(ivHead.getContext())
                        .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivHead);
            }
        }
    }

    /**
     * 更新预览图片选项
     */
    private void updateViewData(View itemView) {
        // Fills one grid item view (delete icon, duration label, thumbnail) from the first
        // selected entry.
        View iv_del = itemView.findViewById(R.id.iv_del);
        TextView tvDuration = itemView.findViewById(R.id.tv_duration);
        ImageView ivImage = itemView.findViewById(R.id.fiv);
        iv_del.setVisibility(View.VISIBLE);
        iv_del.setOnClickListener((v) -> {

        });

        // Same first-entry rule as updateCircleViewData: an empty selectList makes get throw.
        LocalMedia media = selectList.get(0);
        if ( media != null && !TextUtils.isEmpty(media.getPath()) ) {
            int mimeType = media.getChooseModel();

            // 优先使用裁剪或压缩后的路径
            final String path;
            // Same path priority as updateCircleViewData: compressed, then cropped, then original.
            if ( media.isCut() && !media.isCompressed() ) {
                // 裁剪过
                path = media.getCutPath();
            } else if ( media.isCompressed() || media.isCut() && media.isCompressed() ) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            // 图片
            {
                Log.i(TAG, "原图地址::" + media.getPath());

                if ( media.isCut() ) {
                    Log.i(TAG, "裁剪地址::" + media.getCutPath());
                }
                if ( media.isCompressed() ) {
                    Log.i(TAG, "压缩地址::" + media.getCompressPath());
                    Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
                }
                if ( !TextUtils.isEmpty(media.getAndroidQToPath()) ) {
                    Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
                }
                if ( media.isOriginal() ) {
                    Log.i(TAG, "是否开启原图功能::" + true);
                    Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
                }
                long duration = media.getDuration();
                // The duration label shows for video; the audio branch below forces it visible and
                // swaps in the audio icon.
                tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                        ? View.VISIBLE : View.GONE);
                if ( mimeType == PictureMimeType.ofAudio() ) {
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
                } else {
                    tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
                }
                // The text is set for every type, even when the label is hidden.
                tvDuration.setText(DateUtils.formatDurationTime(duration));
                if ( mimeType == PictureMimeType.ofAudio() ) {
                    ivImage.setImageResource(R.drawable.picture_audio_placeholder);
                } else {
                    // Same Uri-or-path rule as the circular version, but a plain center-cropped
                    // square.
                    Glide.with(itemView.getContext())
                            .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                            .centerCrop()
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivImage);
                }
            }

        }
    }

    /**
     * 图标的配置
     */
    public void setIconConfig(OnPictureSelectorConfigListener listener) {
        // Avatar preset: one item, circular crop with a movable frame, plus the result listener.
        // Call it before start.
        setMaxSelectNum(1);
        setCrop(true);
        setCropCircle(true);
        setCropMove(true);
        setOnPictureSelectorConfigListener(listener);
    }

    /**
     * 作品封面的配置
     */
    public void setOpusCoverConfig() {
        // Cover preset: fixed square crop frame; the selection limit is left as it was.
        setCrop(true);
        setCropMove(false);
        setCropRatio(new int[] { 1, 1 });
    }

    /**
     * 默认的配置
     */
    public void setDefaultConfig() {
        // Turns cropping on with a movable frame; the ratio and circle settings stay as they were.
        setCrop(true);
        setCropMove(true);
    }

    public void setOnPictureSelectorConfigListener(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        this.onPictureSelectorConfigListener = onPictureSelectorConfigListener;
    }
    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Takes effect at the next start; the grid cap set in the list constructor keeps its old
     * value.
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
     * Expects width then height; null leaves the aspect ratio unset in start.
     */
    public void setCropRatio(int[] cropRatio) {
        this.cropRatio = cropRatio;
    }

    /**
     * Replaces the list used for preview, for start's preselection and for the view updates.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    /**
     * Callback fired from onActivityResult with the new selection.
     */
    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> data);
    }
}
