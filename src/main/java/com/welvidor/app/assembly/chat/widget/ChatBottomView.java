/*
 * Inflates a bottom menu of five entries (album, camera, video, goods, money) into this layout and
 * reports which one was tapped to a single listener as an integer code. The constructor finds the
 * five groups and then attaches their click handlers, in that order because init uses the fields
 * that findView sets. The host can hide the goods and money entries.
 */
package com.welvidor.app.assembly.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvidor.app.assembly.chat.R;

public class ChatBottomView extends LinearLayout {

    /**
     * Codes sent to OnHeadIconClickListener.onClick. Each click handler in init sends exactly one
     * of these values from 1 to 5, so a listener tells the entries apart by this number.
     */
    public final static int FROM_ALBUM = 1; //相册
    public final static int FROM_CAMERA = 2; //相机
    public final static int FROM_VIDEO = 3; //视频
    public final static int FROM_GOODS = 4; //商品
    public final static int FROM_MONEY = 5; //红包

    private View baseView;
    private LinearLayout albumGroup;
    private LinearLayout cameraGroup;
    private LinearLayout videoGroup;
    private LinearLayout goodsGroup;
    private LinearLayout moneyGroup;
    /**
     * Stays null until setOnHeadIconClickListener is called, and taps made while it is null are
     * dropped.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        findView();
        init();
    }

    private void findView() {
        // Passing this view as the root attaches the inflated menu as its children, so inflate
        // returns this view itself and the lookups below search the inflated menu.
        baseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tongbaobottom, this);
        albumGroup = baseView.findViewById(R.id.v_bottom_menu_album);
        cameraGroup = baseView.findViewById(R.id.v_bottom_menu_camera);
        videoGroup = baseView.findViewById(R.id.v_bottom_menu_video);
        goodsGroup = baseView.findViewById(R.id.v_bottom_menu_goods);
        moneyGroup = baseView.findViewById(R.id.v_bottom_menu_money);
    }

    private void init() {
        // Each handler checks the listener field at click time and not at setup, so a listener set
        // after construction still receives the taps.
        albumGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_ALBUM);
                }
            }
        });
        cameraGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_CAMERA);
                }
            }
        });
        videoGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_VIDEO);
                }
            }
        });
        goodsGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_GOODS);
                }
            }
        });
        moneyGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_MONEY);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes every entry ignore taps.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden money entry takes no space and the remaining entries
     * close up.
     */
    public void setRedPackage(boolean visible) {
        moneyGroup.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGoods(boolean visible) {
        goodsGroup.setVisibility(visible ? VISIBLE : GONE);
    }
}
