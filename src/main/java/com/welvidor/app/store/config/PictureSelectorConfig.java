/*
 * Wraps the PictureSelector library so a screen can pick, show and preview images in one of two
 * modes: an activity with a GridImageAdapter for several images, or a fragment with one view for a
 * single image. The constructor used sets the mode. start() opens the gallery for a result under
 * requestCode. The host must forward its onActivityResult to this object's onActivityResult, which
 * replaces selectList and tells the listener. The caller then calls updateAdapterData for the grid
 * or updateViewData for the single view to draw the new picks.
 */
package com.welvidor.app.store.config;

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
import com.bumptech.glide.request.RequestOptions;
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
import com.welvidor.app.store.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorConfig {

    private final String TAG = PictureSelectorConfig.class.getSimpleName();

    private Context context;

    /**
     * Only one of activity and fragment is set, depending on the constructor; code that starts the
     * library tests activity for null to choose between them.
     */
    private BaseActivity activity;

    private BaseFragment fragment;

    /**
     * Set only in the fragment mode; updateView expects it to contain iv_del, tv_duration and fiv.
     */
    private View rootView;

    /**
     * Set only in the activity mode; when it is absent, start() switches the gallery to single
     * selection.
     */
    private GridImageAdapter adapter;

    private int maxSelectNum;    //图片选择数目

    /**
     * Passed to the gallery so current picks appear checked, and replaced wholesale by each
     * successful result.
     */
    private List<LocalMedia> selectList = null;

    private PictureParameterStyle mPictureParameterStyle;

    private PictureCropParameterStyle mCropParameterStyle;

    private PictureWindowAnimationStyle windowAnimationStyle;

    /**
     * onActivityResult drops any result whose code differs, so each instance on a screen needs its
     * own code; the fragment mode takes it from its caller.
     */
    private int requestCode = 188;

    /**
     * Set only in the fragment mode; when true, an original that is neither cut nor compressed is
     * loaded as a parsed Uri instead of a path string.
     */
    private boolean isAndroidQ;

    /**
     * Assigned in start(), so image previews opened before the first start() pass 0.
     */
    private int themeId;

    /**
     * When true, a tap on rootView previews the current image; when false, the tap opens the
     * gallery.
     */
    private boolean isImage = false;

    private OnPictureSelectorConfigListener onPictureSelectorConfigListener;

    /**
     * Activity mode: a tap on a grid item previews that item, the add tile opens the gallery, and
     * the grid is capped at maxSelectNum. isAndroidQ stays false in this mode.
     */
    public PictureSelectorConfig(BaseActivity context, int maxSelectNum, GridImageAdapter adapter) {
        this.context = context;
        this.activity = context;
        this.selectList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;
        this.adapter = adapter;

        adapter.setOnItemClickListener((position, v) -> clickSeeDetail(position));
        adapter.setmOnAddPicClickListener(onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
    }

    /**
     * Fragment mode: allows at most one image and uses the fragment's activity as context, so the
     * fragment must be attached. A tap on rootView previews the image or picks one, depending on
     * isImage.
     */
    public PictureSelectorConfig(BaseFragment fragment, View rootView, int requestCode) {
        this.fragment = fragment;
        this.selectList = new ArrayList<>();
        this.maxSelectNum = 1;
        this.rootView = rootView;
        this.context = fragment.getActivity();
        this.requestCode = requestCode;
        isAndroidQ = SdkVersionUtils.isQ();

        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImage) {
                    clickSeeDetail(0);
                } else {
                    PictureSelectorConfig.this.start();
                }
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelectorConfig.this.start();
        }
    };

    /**
     * Does nothing when selectList is empty; otherwise position must be a valid index. The type
     * taken from the MIME string chooses the video player, the audio player or the image viewer.
     * The image branch creates the selector from the fragment when activity is null.
     */
    public void clickSeeDetail(int position) {
        Log.e("点击查看大图", "点击查看大图" + selectList);
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(pictureType);
            switch (mediaType) {
                case 2:
                    // 预览视频
                    PictureSelector.create(activity)
                            .externalPictureVideo(media.getPath());
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(activity)
                            .externalPictureAudio(media.getPath());
                    break;
                default:
                    // 预览图片
                    PictureSelector selector = (activity == null ?  PictureSelector.create(fragment) : PictureSelector.create(activity));
                    Log.e("themeId", "t=" + themeId);
                    selector.themeStyle(themeId)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                    break;
            }
        }
    }

    //开始选择
    public void start() {
        // Theme and both style objects are rebuilt on each launch. themeId is stored so later
        // image previews use the same theme.
        themeId = R.style.picture_Sina_style;
        getSinaStyle();

        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);

        // Without a grid the gallery runs in single mode and returns as soon as one image is
        // chosen. With a grid it allows multiple picks, up to maxSelectNum.
        boolean isSingle = (adapter == null);
        // activity is null only in the fragment mode, so there the request is started from the
        // fragment.
        PictureSelector selector = (activity == null ? PictureSelector.create(fragment) : PictureSelector.create(activity));
        // selectionMedia(selectList) shows earlier picks as already checked. forResult uses
        // requestCode, which onActivityResult later matches.
        selector.openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum)    //相册可选择图片张数
                .minSelectNum(1)    //相册可选择图片最少张数
                .imageSpanCount(4)    //设置相册每行显示的图片数量
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)//是否开启原图功能
                .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isSingleDirectReturn(isSingle)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .compressQuality(30)
                .synOrAsy(true)
                .isGif(false)
                .selectionMedia(selectList)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Colours are read through context, so context must be non-null when start() runs; in the
     * fragment mode that means the fragment is attached.
     */
    private void getSinaStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        //状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        //标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        //相册标题上下箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.ic_orange_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.ic_orange_arrow_down;
        //勾选样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        //标题返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.ic_back_arrow;
        //标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        //取消文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        //图片列表勾选样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        //底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        //已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        //预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        //不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        //已完成文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        //未完成文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        //预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        //原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        //原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        //外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        //外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // Reuses the status bar font flag set above, so it must be built after that field.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Cancelled picks and results for other request codes leave the previous selection as it was.
     * On success the library's result list replaces selectList and is handed to the listener; no
     * view is redrawn here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
            return;
        }

        selectList = PictureSelector.obtainMultipleResult(data);

        if (onPictureSelectorConfigListener != null) {
            onPictureSelectorConfigListener.onSelect(selectList);
        }
    }

    /**
     * Grid mode only: pushes selectList into the adapter and redraws it, and does nothing when
     * there is no adapter.
     */
    public void updateAdapterData() {
        if (adapter != null) {
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-view mode: redraws rootView from the first entry of selectList, which must not be
     * empty.
     */
    public void updateViewData() {
        updateView();
    }

    private void updateView() {
        View delView = rootView.findViewById(R.id.iv_del);
        TextView tvDuration = rootView.findViewById(R.id.tv_duration);
        ImageView imageView = rootView.findViewById(R.id.fiv);
        delView.setVisibility(View.VISIBLE);
        // Only when a listener is set does delete clear the picks, report rootView to onDelete and
        // hide the button.
        delView.setOnClickListener(v -> {
            if (onPictureSelectorConfigListener != null) {
                selectList.clear();
                onPictureSelectorConfigListener.onDelete(rootView);
                delView.setVisibility(View.GONE);
            }
        });

        // Only the first pick is drawn, and an empty list throws here. A null entry or an empty
        // path leaves the view with only the delete button changed.
        LocalMedia media = selectList.get(0);
        if (media != null && !TextUtils.isEmpty(media.getPath())) {
            int mimeType = media.getChooseModel();
            final String path;
            // Chooses the file to show: the crop output if cut but not compressed, the compressed
            // output whenever compressed, else the original. The second test reduces to
            // isCompressed(), so cut and compressed both true gives the compressed path.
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
            // The log lines below only report paths and sizes and do not affect the view.
            Log.i(TAG, "原图地址::" + media.getPath());

            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Integer division gives whole kilobytes, so 153600 bytes logs as 150k.
                Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath())).length() / 1024 + "k");
            }

            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }

            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            // The duration label is shown for video types and forced visible for audio, with an
            // icon to match. Its text is set even when it is hidden.
            long duration = media.getDuration();
            tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }
            tvDuration.setText(DateUtils.formatDurationTime(duration));
            // Audio gets a fixed placeholder. Anything else is loaded with Glide, centre-cropped,
            // with disk caching for all variants.
            if (mimeType == PictureMimeType.ofAudio()) {
                imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Only in the fragment mode on Android Q is an untouched original wrapped in a
                // Uri; cut or compressed files are passed as plain paths.
                Glide.with(rootView.getContext())
                        .load(isAndroidQ && !media.isCut() && !media.isCompressed()
                                ? Uri.parse(path) : path)
                        .apply(options)
                        .into(imageView);
            }
        }
    }

    public void setOnPictureSelectorConfigListener(OnPictureSelectorConfigListener onPictureSelectorConfigListener) {
        this.onPictureSelectorConfigListener = onPictureSelectorConfigListener;
    }

    /**
     * onSelect fires after a successful gallery result, and onDelete fires when the delete button
     * on rootView is tapped.
     */
    public interface OnPictureSelectorConfigListener {
        void onSelect(List<LocalMedia> selectList);

        void onDelete(View view);
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Stores the given list itself, which previews, the next gallery launch and both update
     * methods then read.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }
}
