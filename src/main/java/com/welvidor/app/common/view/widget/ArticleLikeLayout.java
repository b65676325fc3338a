/*
 * Gives the article screen its own view type for a like area whose behaviour comes entirely from
 * VideoLikeRecommendLayout. The constructor only forwards the context and XML attributes.
 */
package com.welvidor.app.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文章的点赞区：双击点赞（飘出红心），单击交给 onPauseListener；与 VideoLikeRecommendLayout 同一手势与监听
 */
public class ArticleLikeLayout extends VideoLikeRecommendLayout {

    public ArticleLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
