/*
 * Subclasses the player library's gesture controller and changes only the layout id, which it
 * returns as 0; all gesture handling is inherited.
 */
package com.welvidor.app.common.part.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * 视频详情的控制器：自身没有布局，由加入的组件（进度条、出错、播放完成）显示；单击显示或隐藏进度条
 */
public class VideoDetailController extends GestureVideoController {

    public VideoDetailController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
