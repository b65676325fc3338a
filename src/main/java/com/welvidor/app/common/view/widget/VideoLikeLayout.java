/*
 * Gives the video detail screen its own view type; the constructor only forwards the context and
 * XML attributes to VideoLikeRecommendLayout.
 */
package com.welvidor.app.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频详情的点赞区：双击点赞（飘出红心），单击暂停或继续；与 VideoLikeRecommendLayout 同一手势与监听
 */
public class VideoLikeLayout extends VideoLikeRecommendLayout {

    public VideoLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
