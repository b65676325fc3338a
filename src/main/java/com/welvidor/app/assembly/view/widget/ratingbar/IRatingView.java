package com.welvidor.app.assembly.view.widget.ratingbar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * SelfRatingBar 中一颗星的视图。实现类在布局中以 android:tag 写出完整类名，由 SelfRatingBar 为每颗星创建一个实例。
 */
public interface IRatingView {

    int STATE_NONE = 0;
    int STATE_HALF = 1;
    int STATE_FULL = 2;

    /**
     * 创建这颗星的视图
     *
     * @param position 第几颗星（从 0 开始）
     * @param numStars 星星总数
     */
    ViewGroup getRatingView(Context context, int position, int numStars);

    /**
     * 更新这颗星的显示
     *
     * @param state     STATE_NONE / STATE_HALF / STATE_FULL
     * @param norImgRes 未选中图片
     * @param selImgRes 选中图片
     */
    void setCurrentState(int state, int norImgRes, int selImgRes);
}
