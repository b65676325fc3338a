/*
 * Provides in-place helpers for a RectF. One helper grows or shrinks the rectangle about its own
 * center. The other moves it so its center turns around a given point while its width and height
 * stay unchanged.
 */
package com.evrarex.androidcustomcamera.util;

import android.graphics.RectF;

public class RectUtil {

    /**
     * 矩形放大或缩小
     *
     * @param rect  想要放大或缩小的矩形
     * @param scale 放大或者缩小的系数
     */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float wNew = w * scale;
        float hNew = h * scale;
        // Half the size change goes to each side so the center stays fixed; for example, width 10
        // with scale 2 gives dX 5, so left moves by -5 and right by +5.
        float dX = (wNew - w) / 2;
        float dY = (hNew - h) / 2;
        rect.left -= dX;
        rect.top -= dY;
        rect.right += dX;
        rect.bottom += dY;
    }

    /**
     * 矩形围绕某一点旋转
     *
     * @param rect       想要旋转的矩形
     * @param pivotX     旋转点 X
     * @param pivotY     旋转点 Y
     * @param degrees 旋转角度
     */
    public static void rotateRect(RectF rect, float pivotX, float pivotY, float degrees) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float cos = (float) Math.cos(Math.toRadians(degrees));
        // A standard 2D rotation of the center about the pivot; only the position changes, and the
        // rectangle's edges stay axis-aligned.
        float newCenterX = cos * (centerX - pivotX) - sin * (centerY - pivotY) + pivotX;
        float newCenterY = cos * (centerY - pivotY) + sin * (centerX - pivotX) + pivotY;
        rect.offset(newCenterX - centerX, newCenterY - centerY);
    }

}
