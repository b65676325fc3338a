/*
 * Supplies PictureSelector's image loading through Glide, as one shared instance from
 * createGlideEngine. Folder covers and grid thumbnails are decoded at a fixed size and
 * centre-cropped. The preview overload decodes a bitmap and, by its proportions, shows it in
 * either the long-image view or the plain ImageView, hiding the other. It also reports the start
 * and end of the load to the callback.
 */
package com.welvidor.app.assembly.picture.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎，通过 Glide 加载
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 预览图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览图片：长图交给 SubsamplingScaleImageView 显示，普通图片用 ImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap yields a Bitmap, whose width and height decide which of the two views shows it.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // The loading indicator shown in onLoadStarted is hidden here on success, and in
                // onLoadFailed on failure.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                boolean isLong = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                // Both visibilities are set every time, because the pair may still reflect the
                // choice made for a previous image.
                longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // The bitmap Glide already decoded is handed over through
                    // ImageSource.cachedBitmap, instead of the url.
                    longImageView.setImage(ImageSource.cachedBitmap(resource),
                            new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers are decoded at 180 × 180 pixels and grid cells at 200 × 200, which keeps
        // memory small when many thumbnails are shown.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    /**
     * 相册列表图片
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
