/*
 * Static helpers that load a URL into an ImageView with Glide. Each applies a different mix of
 * placeholder, fallback and error drawables, disk caching, rounded corners, circle crop or a
 * target size. Every request starts from the ImageView's own context.
 */
package com.welvidor.app.assembly.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvidor.app.base.util.DensityUtil;

public class ImageLoadManager {


    /**
     * 设置图片
     */
    public static void setImage(ImageView imageView, String url, int holderId, int fallbackId, int errorId) {

        // The fallback shows when url is null, the placeholder while loading and the error image
        // when the load fails; DiskCacheStrategy.ALL caches both the original and the transformed
        // image.
        Glide.with(imageView.getContext()).load(url)
                .fallback(fallbackId)
                .error(errorId)
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * 设置图片
     */
    public static void setImage(ImageView imageView, String url, int redId) {

        // One resource serves as placeholder, fallback and error image.
        Glide.with(imageView.getContext()).load(url)
                .fallback(redId)
                .error(redId)
                .placeholder(redId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 设置圆角
     */
    public static void setImageFillet(ImageView imageView, String url, int redId, int corners) {
        // The corner radius is given in dp and converted to pixels; unlike the other helpers, no
        // placeholder is set here.
        RequestOptions requestOption = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(corners)));
        Glide.with(imageView.getContext()).load(url)
                .apply(requestOption)
                .fallback(redId)
                .error(redId)
                .into(imageView);
    }

    /**
     * 设置图标
     */
    public static void setIcon(ImageView imageView, String url, int redId) {

        Glide.with(imageView.getContext()).load(url)
                .fallback(redId)
                .placeholder(redId)
                .error(redId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 设置大图
     */
    public static void setBigImage(ImageView imageView, String url, int redId) {

        // Loads as a bitmap and asks Glide to decode it for a 2000 × 3000 pixel target size.
        Glide.with(imageView.getContext()).asBitmap().load(url)
                .fallback(redId)
                .error(redId)
                .placeholder(redId)
                .override(2000, 3000)
                .into(imageView);
    }

    /**
     * 设置圆形图片
     */
    public static void setCircle(ImageView imageView, String url, int redId) {

        // Gives the same result as setIcon; apply and into are both called on the one builder, so
        // the circle crop is in place before the request starts.
        RequestBuilder builder = Glide.with(imageView.getContext()).load(url)
                .fallback(redId)
                .error(redId)
                .placeholder(redId);
        builder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        builder.into(imageView);
    }


}
