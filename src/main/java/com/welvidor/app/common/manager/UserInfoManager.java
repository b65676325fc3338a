/*
 * Static helpers that fill profile views, with fallbacks for missing data.
 */
package com.welvidor.app.common.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.AreaRes;

public class UserInfoManager {

    /**
     * An empty value or "3" hides the icon. A value of "1" shows the man image, and any other
     * value shows the woman image.
     */
    public static void setSex(ImageView sexIV, String sex) {
        if (TextUtils.isEmpty(sex)||sex.equals("3")) {
            sexIV.setVisibility(View.GONE);
        } else{
            sexIV.setVisibility(View.VISIBLE);
            sexIV.setImageResource(sex.equals("1")?R.mipmap.img_sex_man:R.mipmap.img_sex_woman);
        }
    }

    public static void setSign(TextView signTV, String sign) {
        signTV.setText(TextUtils.isEmpty(sign) ? "个性签名" : sign);
    }

    public static void setArea(TextView areaTV, AreaRes cityRes) {
        areaTV.setText(cityRes== null ? "未知" : cityRes.getCriShortName());
    }
}
