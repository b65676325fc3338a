/*
 * Converts between dp, px and sp and reports screen metrics, reading DisplayMetrics from
 * resources. Overloads without a Context use Base.getContext().
 */
package com.welvidor.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.welvidor.app.base.Base;

/**
 * 尺寸换算和屏幕信息
 */
public class DensityUtil {

    public static int dip2px(int dp) {
        return dip2px(Base.getContext(), dp);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dimen 资源的像素值
     *
     * @param dimenId 例如 R.dimen.dp_10
     */
    public static int getDimDp(int dimenId) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return Base.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * dimen 资源换算成 sp，给 TextView.setTextSize(float) 用
     *
     * @param dimenId 例如 R.dimen.dp_10
     */
    public static float getSp(int dimenId) {
        DisplayMetrics dm = Base.getContext().getResources().getDisplayMetrics();
        // getDimension returns pixels; dividing by scaledDensity gives sp, so 30px at
        // scaledDensity 3.0 becomes 10f, which setTextSize(float) turns back into 30px.
        return Base.getContext().getResources().getDimension(dimenId) / dm.scaledDensity;
    }

    /**
     * 屏幕密度 dpi
     */
    public static String getDensity(Activity activity) {
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * 屏幕分辨率 宽*高
     */
    public static String getScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
