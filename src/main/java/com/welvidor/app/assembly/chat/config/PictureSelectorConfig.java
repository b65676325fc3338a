/*
 * Wraps the PictureSelector library so an activity or fragment can open the gallery, the camera or
 * the video recorder with one shared set of options, and then receive the media that was picked.
 * Setters and the preset methods (icon, cover, default) change fields such as the selection limit
 * and the crop flags. The start methods read those fields when they build each request, so presets
 * must be applied before a start call. The host must forward its onActivityResult here; that
 * method matches the request code, stores or passes on the LocalMedia list, and notifies the
 * registered listener.
 */
package com.welvidor.app.assembly.chat.config;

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
import com.welvidor.app.assembly.chat.R;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.picture.image.GlideEngine;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor sets either activity or fragment, never both. Every launch picks the library
 * entry point from whichever of the two is non-null, so results return to that host.
 */
public class PictureSelectorConfig {

    private final String TAG = PictureSelectorConfig.class.getSimpleName();

    /**
     * 打开相册的requestCode
     */
    private int requestCodeAlbum = 3821;

    /**
     * 打开相机的requestCode
     */
    private int requestCodeCamera = 3822;

    /**
     * 打开录像的requestCode
     */
    private int requestCodeVideo = 3823;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 主界面 Activity对象 用于启动选择图片功能
     */
    private BaseActivity activity;

    /**
     * 主界面 Fragment对象 用于启动选择图片功能
     */
    private BaseFragment fragment;

    /**
     * 图片选择适配器
     */
    private GridImageAdapter adapter;

    /**
     * 选择的图片列表
     */
    private List<LocalMedia> selectList;

    /**
     * 数据层监听器
     */
    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;

    /**
     * 资源适配器添加图片监听器
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
        }
    };

    /**
     * 是否Android Q
     */
    private boolean isAndroidQ;

    /**
     * 选择窗口的样式
     */
    private int themeId;

    /**
     * 窗口动画
     */
    private PictureWindowAnimationStyle windowAnimationStyle;

    /**
     * 图片选择器中的UI样式
     */
    private PictureParameterStyle mPictureParameterStyle;

    /**
     * 图片裁剪的UI样式
     */
    private PictureCropParameterStyle mCropParameterStyle;

    /**
     * 默认选择的图片是全部
     */
    private int model = PictureMimeType.ofAll();

    /**
     * 选择图片数量
     */
    private int maxSelectNum = 1;

    /**
     * 是否剪裁
     */
    private boolean isCrop = false;

    /**
     * 拖动移动剪裁的图片
     */
    private boolean isCropMove = true;
    /**
     * 是否为圆切图
     */
    private boolean isCropCircle = false;

    /**
     * 裁剪的比例
     */
    private int[] cropRatio;

    /**
     * The activity serves both as the Context for the color lookups in getSinaStyle and as the
     * PictureSelector host. init runs last because getSinaStyle reads context, so context must
     * already be assigned.
     */
    public PictureSelectorConfig(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
        this.selectList = new ArrayList<>();
        // Cached once here; updateCircleViewData and updateViewData use it to decide between
        // loading a parsed Uri and a plain path string.
        this.isAndroidQ = SdkVersionUtils.isQ();
        init();
    }

    /**
     * Binds a grid adapter: tapping an item opens clickSeeDetail for that position, and the
     * adapter is capped at maxSelectNum.
     */
    public PictureSelectorConfig(BaseActivity activity,
                                 int maxSelectNum,
                                 GridImageAdapter adapter) {
        this.context = activity;
        this.activity = activity;
        this.selectList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;
        this.adapter = adapter;
        // The lambda ignores the view and forwards only the position, which clickSeeDetail then
        // uses as an index into selectList.
        this.adapter.setOnItemClickListener((position, v) -> clickSeeDetail(position));
        this.adapter.setmOnAddPicClickListener(onAddPicClickListener);
        this.adapter.setSelectMax(maxSelectNum);
    }

    /**
     * getActivity() returns null when the fragment is not attached, and getSinaStyle needs a real
     * context for its color lookups. So build this only while the fragment is attached.
     */
    public PictureSelectorConfig(BaseFragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.selectList = new ArrayList<>();
        this.isAndroidQ = SdkVersionUtils.isQ();
        init();
    }

    /**
     * Sets the preview theme, builds the gallery and crop styles, and sets the slide-up/slide-down
     * window animation. clickSeeDetail reads themeId, and startAlbum reads the styles and the
     * animation.
     */
    private void init() {
        themeId = R.style.picture_Sina_style;
        getSinaStyle();
        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }

    /**
     * 点击查看大图
     *
     * @param position
     */
    public void clickSeeDetail(int position) {
        Log.e("点击查看大图", "点击查看大图" + selectList);
        // On an empty list nothing opens. A position outside a non-empty list would throw from
        // get.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // Maps the stored MIME string to a library type constant. Audio and video go to
            // dedicated players, and everything else goes to the image previewer.
            int type = PictureMimeType.getMimeType(media.getMimeType());
            switch (type) {
                // Audio and video play only the tapped item's path; the rest of the list is not
                // passed.
                case PictureConfig.TYPE_AUDIO://音频
                    (activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity)).externalPictureAudio(media.getPath());
                    break;
                case PictureConfig.TYPE_VIDEO://视频
                    (activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity)).externalPictureVideo(media.getPath());
                    break;
                default://图片等
                    // For images the previewer receives the whole list plus the start position, so
                    // the user can swipe through every selected item starting from the tapped one.
                    PictureSelector picture = activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
                    Log.e("themeId", "t=" + themeId);
                    picture.themeStyle(themeId)
                            .isNotPreviewDownload(true)//外部预览图片是否显示下载按钮
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                    break;
            }
        }
    }

    /**
     * 开启相册
     */
    public void startAlbum() {
        // Single mode applies for any limit of 1 or less. For example, maxSelectNum 1 gives SINGLE
        // with direct return, while 9 gives MULTIPLE with a confirm step.
        boolean isSingle = this.maxSelectNum > 1 ? false : true;

        PictureSelector picture = activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
        // Every option is read from the fields at call time, so setter and preset changes made
        // earlier take effect here. With isCropCircle true, a round dimmed mask is shown, and the
        // rectangular frame and grid are hidden because they take its negation.
        PictureSelectionModel selectionModel = picture.openGallery(model)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)//微信样式
                .setPictureStyle(mPictureParameterStyle)//动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)//最少选择1张
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏
                .isOriginalImageControl(false)//原图
                .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)//单选或多选
                .isSingleDirectReturn(isSingle)//单选的时候 是否返回
                .previewImage(true)//预览图片
                .previewVideo(true)
                .isCamera(true)//显示拍照按钮
                .isZoomAnim(true)//图片缩放动画
                .enableCrop(isCrop)//开启裁剪
                .compress(true)//开启压缩
                .compressQuality(30)
                .synOrAsy(true)
                .isGif(false)
                .freeStyleCropEnabled(isCropMove)
                .circleDimmedLayer(isCropCircle)// 裁剪图片是否是圆形
                .showCropFrame(!isCropCircle)// 是否显示裁剪框
                .showCropGrid(!isCropCircle)// 是否显示裁剪矩形网格
                .cutOutQuality(90)//裁剪输出质量
                .minimumCompressSize(100)//小于等于100k不会被压缩
                .rotateEnabled(true)//是否可旋转图片
                .videoMaxSecond(30)//视频最大30s
                .recordVideoSecond(30)//视频录制30s
                .scaleEnabled(true);
        // Applied only after setCropRatio. Entry 0 is passed as the x ratio and entry 1 as the y
        // ratio, so the {1, 1} from setOpusCoverConfig gives a square crop.
        if (cropRatio != null) {
            selectionModel.withAspectRatio(cropRatio[0], cropRatio[1]);
        }
        // Launches the picker. The picked media comes back through the host's onActivityResult
        // under requestCodeAlbum, which is the only code whose branch stores the result in
        // selectList.
        selectionModel.forResult(requestCodeAlbum);
    }

    /**
     * Opens the camera for a single photo with the same crop and compression options as the
     * gallery. The result returns under requestCodeCamera.
     */
    public void startCamera() {
        PictureSelector picture = activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
        picture.openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .enableCrop(isCrop)
                .compress(true)
                .compressQuality(30)// 压缩质量
                .synOrAsy(true)
                .freeStyleCropEnabled(isCropMove)
                .circleDimmedLayer(isCropCircle)
                .showCropFrame(!isCropCircle)// 是否显示裁剪框
                .showCropGrid(!isCropCircle)// 是否显示裁剪矩形网格
                .cutOutQuality(90)//裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(requestCodeCamera);
    }

    /**
     * Opens the camera in video mode with a 30 second recording cap. Its result also returns under
     * requestCodeCamera, so onActivityResult handles it in the camera branch.
     */
    public void startVideo() {
        PictureSelector picture = activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
        picture.openCamera(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .enableCrop(isCrop)
                .compress(true)
                .compressQuality(30)// 压缩质量
                .synOrAsy(true)
                .freeStyleCropEnabled(isCropMove)
                .circleDimmedLayer(isCropCircle)
                .showCropFrame(!isCropCircle)// 是否显示裁剪框
                .showCropGrid(!isCropCircle)// 是否显示裁剪矩形网格
                .cutOutQuality(90)//裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMaxSecond(30)//视频最大30s
                .recordVideoSecond(30)//视频录制30s
                .forResult(requestCodeCamera);
    }

    /**
     * 新浪微博主题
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
        // 相册标题背景颜色 主题使用白色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册列表标题右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;
        // 相册列表标题右侧下拉箭头 展开状态
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表下方预览字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // 相册列表下方完成字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        // 原图按钮勾选样式 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);// 标题栏字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);// 相册右侧取消按钮字体颜色

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Must be called from the host's onActivityResult. A non-OK result, such as a cancel, or any
     * other request code falls through every branch, and selectList stays unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this album branch replaces selectList, so clickSeeDetail, updateAdapterData and
        // updateCircleViewData see album picks. Camera results go to the listener alone.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCodeAlbum) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);

            for (LocalMedia media : selectList) {
            }

            // Without a listener, the album result is still kept in selectList and can be read
            // later through getSelectList.
            if (onPictureSelectorConfigListener != null) {
                onPictureSelectorConfigListener.onSelect(selectList);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == this.requestCodeCamera) {// 结果回调

            // The camera result is handed straight to the listener as its own list and is not
            // stored in this object.
            List<LocalMedia> selectImageList = PictureSelector.obtainMultipleResult(data);

            if (onPictureSelectorConfigListener != null) {
                onPictureSelectorConfigListener.onSelect(selectImageList);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == this.requestCodeVideo) {// 结果回调

            List<LocalMedia> selectVideoList = PictureSelector.obtainMultipleResult(data);

            if (onPictureSelectorConfigListener != null) {
                onPictureSelectorConfigListener.onSelect(selectVideoList);
            }

        }

    }

    /**
     * 更新适配器的数据
     */
    public void updateAdapterData() {
        // The adapter exists only when the adapter constructor was used; otherwise this call does
        // nothing.
        if (adapter == null) {
            return;
        }
        // Gives the adapter the current list reference, then does a full refresh so every cell is
        // redrawn.
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新圆形图片视图中的数据
     *
     * @param fiv
     */
    public void updateCircleViewData(ImageView fiv) {
        // Precondition: selectList holds at least one item, as it does after an album result; on
        // an empty list get(0) throws. Only the first item is ever shown.
        LocalMedia media = selectList.get(0);
        if (media != null && !TextUtils.isEmpty(media.getPath())) {
            // The path follows the processing state. Cut but not compressed uses the cut file; any
            // compressed item uses the compressed file, which is the final output when both steps
            // ran; otherwise the original path is used. For example, isCut true and isCompressed
            // true picks getCompressPath.
            String path = "";
            // 图片
            //根据生成的不同的路径决定的，判断是否已经裁剪或者压缩了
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

            // These log lines do not affect which path is loaded.
            Log.i(TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Logged in whole kilobytes by integer division; for example, a 153600-byte file
                // logs 150k and a 1000-byte file logs 0k.
                Log.i(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            // The choose model, not the MIME type, decides whether a placeholder icon or the image
            // itself is shown.
            int chooseModel = media.getChooseModel();

            if (chooseModel == PictureMimeType.ofAudio()) {
                fiv.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // On Android Q an unprocessed item is loaded through Uri.parse, while cut or
                // compressed outputs are loaded as path strings. CircleCrop rounds the bitmap for
                // avatar-style display, and the whole result is cached on disk.
                Glide.with(fiv.getContext())
                        .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.color.app_color_f6) //占位
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .into(fiv);
            }
        }
    }

    /**
     * Fills an item view with the first selected media. The view must contain iv_del, tv_duration
     * and fiv, and selectList must be non-empty. It picks the path the same way
     * updateCircleViewData does, but loads a square center crop instead of a circle.
     */
    private void updateViewData(View view) {
        View iv_del = view.findViewById(R.id.iv_del);
        TextView mTvDuration = view.findViewById(R.id.tv_duration);
        ImageView fiv = view.findViewById(R.id.fiv);
        iv_del.setVisibility(View.VISIBLE);

        iv_del.setOnClickListener(view1 -> {
        });

        LocalMedia media = selectList.get(0);
        if (media != null && !TextUtils.isEmpty(media.getPath())) {
            String path = "";
            // 图片
            //根据生成的不同的路径决定的，判断是否已经裁剪或者压缩了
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
                Log.i(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            // 视频总时长
            long duration = media.getDuration();
            // 选择模式
            int chooseModel = media.getChooseModel();
            // The duration label shows for video MIME types. Audio forces it visible with an audio
            // icon, and every other item gets the video icon even when the label stays hidden.
            mTvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (chooseModel == PictureMimeType.ofAudio()) {
                mTvDuration.setVisibility(View.VISIBLE);
                mTvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                mTvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }

            mTvDuration.setText(DateUtils.formatDurationTime(duration));
            if (chooseModel == PictureMimeType.ofAudio()) {
                fiv.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                Glide.with(view.getContext())
                        .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6) //占位
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .into(fiv);
            }
        }
    }

    /**
     * Avatar preset: one item, cropped with a movable circular mask, and the listener registered
     * for results. Call it before startAlbum or startCamera, which read these fields.
     */
    public void setIconConfig(OnPictureSelectorConfigListener listener) {
        setMaxSelectNum(1);
        setCrop(true);
        setCropCircle(true);
        setCropMove(true);
        setOnPictureSelectorConfigListener(listener);
    }

    /**
     * 动态封面
     */
    public void setOpusCoverConfig() {
        // Cover preset: cropping on with a fixed 1:1 ratio and freestyle cropping off. It leaves
        // maxSelectNum and the circle flag as they were.
        setCrop(true);
        setCropMove(false);
        int[] ratio = {1, 1};
        setCropRatio(ratio);
    }

    /**
     * Turns on freestyle cropping without touching the ratio or the circle settings, so a ratio
     * set earlier still applies to the next launch.
     */
    public void setDefaultConfig() {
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
     * Returns the live list, not a copy, so changes made by the caller show up in the adapter on
     * the next updateAdapterData.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Changes only the limit that startAlbum reads. The adapter's limit, set in the adapter
     * constructor, is not updated here.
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
     * Keeps the caller's array as given. startAlbum reads indexes 0 and 1 at launch, so the array
     * needs at least two entries; null turns the ratio off.
     */
    public void setCropRatio(int[] cropRatio) {
        this.cropRatio = cropRatio;
    }

    /**
     * Replaces the shared list that the preview and view-update methods read, for example to
     * restore earlier picks before clickSeeDetail.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    /**
     * Receives the LocalMedia list from onActivityResult. For album picks it is the same list
     * stored in selectList; for camera results it is a separate list.
     */
    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> selectList);
    }

}
