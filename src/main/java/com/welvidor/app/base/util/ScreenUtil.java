/*
 * Screen-size helpers for laying out video. getScreen reads pixel width and height from the
 * application's display metrics, and getScreenHeight_16_9 derives a 16:9 height from that width.
 * The two Adapt methods compare that video height with the usable height to split the leftover
 * space into a top offset and a bottom menu height. Each returns an int pair and keeps no state.
 */
package com.welvidor.app.base.util;

import android.util.DisplayMetrics;

import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.base.Base;
import com.welvidor.app.base.R;
import com.welvidor.app.base.view.BaseActivity;

/**
 * 屏幕工具
 */
public class ScreenUtil {

    /**
     * 获取屏幕的高宽 --px
     *
     * @return 高宽
     */
    public static int[] getScreen() {
        DisplayMetrics dm = Base.getContext().getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{width, height};
    }

    /**
     * 16:9
     *
     * @return
     */
    public static int[] getScreenHeight_16_9() {
        int screenWidth = getScreen()[0];
        // Divides before multiplying, so widths that are not multiples of 9 lose the remainder:
        // 1080 gives 1920, but 1079 gives 119 × 16 = 1904.
        return new int[]{screenWidth, screenWidth / 9 * 16};
    }

    /**
     * @return 获取屏幕可用的宽高，不包括虚拟导航栏和状态栏
     */
    public static int[] getDisplayScreen(BaseActivity act) {
        DisplayMetrics dm = Base.getContext().getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LogUtil.e("\u5c4f\u5e55\u53ef\u7528\u5bbd\u9ad8\uff0c\u4e0d\u5305\u62ec\u865a\u62df\u5bfc\u822a\u680f\u548c\u72b6\u6001\u680f", width + "-" + height);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The real metrics read from the activity's display only go to the log. The returned pair
        // is the resource metrics read above, so act is used for nothing else.
        act.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        LogUtil.e("\u771f\u5b9e\u5bbd\u9ad8", widthPixels + "-" + heightPixels);


        return new int[]{width, height};
    }

    /**
     * 获取文章视频自适应的位置
     *
     * @return 距离顶部距离，底部菜单高度
     */
    public static int[] getVideoPlayAdapt(BaseActivity act) {
        //当前视频在屏幕上的比例高度
        int curV = getScreenHeight_16_9()[1];
        int cur = getDisplayScreen(act)[1];
        int topDist = ImmersionBar.getStatusBarHeight(act);
        // Leftover height below the status bar and the 16:9 video: with cur 2160, curV 1920 and a
        // status bar of 80, spare is 160.
        int spare = cur - curV - topDist;//多余的就是底部菜单

        if (spare >= DensityUtil.getDimDp(R.dimen.dp_40)) {
            //空间超过60就留出60
            int bomDist = spare > DensityUtil.getDimDp(R.dimen.dp_60) ? DensityUtil.getDimDp(R.dimen.dp_60) : spare;
            return new int[]{topDist, bomDist};
        } else {
            //不留间距，留出部分黑色背景，方便查看
            return new int[]{0, DensityUtil.getDimDp(R.dimen.dp_48)};
        }
    }

    /**
     * @return 距离顶部距离，底部菜单高度
     */
    public static int[] getVideoRecordAdapt(BaseActivity act) {
        //当前视频在屏幕上的比例高度
        int curV = getScreenHeight_16_9()[1];
        //屏幕可显示高
        int cur = getDisplayScreen(act)[1];
        int topSpace = ImmersionBar.getStatusBarHeight(act);
        int bottomSpace = DensityUtil.getDimDp(R.dimen.dp_48);
        // Unlike getVideoPlayAdapt, the status bar is not subtracted here; it only counts toward
        // the threshold below.
        int spare = cur - curV;//多余的就是底部菜单
        LogUtil.e("\u5f53\u524d\u89c6\u9891\u5728\u5c4f\u5e55\u4e0a\u7684\u6bd4\u4f8b\u9ad8\u5ea6", curV + "-");
        LogUtil.e("\u5f53\u524d\u5c4f\u5e55\u7684\u53ef\u663e\u793a\u9ad8\u5ea6", cur + "-");
        LogUtil.e("\u72b6\u6001\u680f\u6700\u5c0f\u9ad8\u5ea6", topSpace + "-");
        LogUtil.e("\u5e95\u90e8\u83dc\u5355\u6700\u5c0f\u9ad8\u5ea6", bottomSpace + "-");
        LogUtil.e("sp", spare + "-");
        LogUtil.e("\u865a\u62df\u952e\u76d8\u9ad8\u5ea6", ImmersionBar.getNavigationBarHeight(act) + "-");
        int[] space;
        // The split needs more than the status bar plus the dp_48 bottom. The leftover is then
        // split one third on top and two thirds below with integer division, so a spare of 301
        // gives 100 and 200 and one pixel is dropped.
        if (spare > topSpace + bottomSpace) {
            //平分剩余空间
            topSpace = spare / 3 * 1;
            bottomSpace = spare / 3 * 2;
            space = new int[]{topSpace, bottomSpace};
        } else {
            //不留间距，留出部分黑色背景，方便查看
            space = new int[]{0, DensityUtil.getDimDp(R.dimen.dp_48)};
        }

        return space;
    }


}
