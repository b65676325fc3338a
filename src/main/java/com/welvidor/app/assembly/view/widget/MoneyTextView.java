/*
 * Shows a money amount as a bottom-aligned row of a currency sign, the integer part and the
 * decimal part, each in its own TextView so the parts can differ in size. The constructor creates
 * the three views before applying the default color and sizes, since both setters write to all
 * three.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.util.DensityUtil;

public class MoneyTextView extends LinearLayout {

    private String color = "#333333";
    private int maxSize = R.dimen.dp_12;
    private int minSize = R.dimen.dp_10;
    private int iconSize = R.dimen.dp_8;

    private TextView startTV, endTV, iconTV;

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
        startTV = new TextView(context);
        endTV = new TextView(context);
        iconTV = new TextView(context);
        startTV.setGravity(Gravity.BOTTOM);
        endTV.setGravity(Gravity.BOTTOM);
        iconTV.setGravity(Gravity.BOTTOM);
        iconTV.setText("￥");
        setTextColor(color);
        setTextSize(maxSize, minSize, iconSize);
        addView(iconTV);
        addView(startTV);
        addView(endTV);
    }

    public void setMoney(String money) {
        // money must not be null. The string is split at the first dot: "12.50" gives "12" and
        // ".50", and "300" gives "300" and an empty end.
        int pointPosition = money.indexOf(".");
        // 无小数点时整数部分为全部内容
        if (pointPosition < 0) {
            pointPosition = money.length();
        }
        String start = money.substring(0, pointPosition);
        String end = money.substring(pointPosition);
        startTV.setText(start);
        startTV.setGravity(Gravity.BOTTOM);
        endTV.setText(end);
    }

    public void setTextColor(String color) {
        this.color = color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        startTV.setTextColor(Color.parseColor(color));
        endTV.setTextColor(Color.parseColor(color));
        iconTV.setTextColor(Color.parseColor(color));
    }

    public void setTextSize(int maxSize, int minSize, int iconSize) {
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.iconSize = iconSize;
        // The arguments are dimension resource IDs. DensityUtil converts them before
        // TextView.setTextSize, which treats the number as sp.
        startTV.setTextSize(DensityUtil.getSp(maxSize));
        endTV.setTextSize(DensityUtil.getSp(minSize));
        iconTV.setTextSize(DensityUtil.getSp(iconSize));
    }
}
