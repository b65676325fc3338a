package com.welvidor.app.assembly.chat.widget;

/**
 * 聊天底部附件选择（相册、拍照、视频、商品、红包）的点击回调类型，由 ChatBottomView 回调
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        /**
         * @param position ChatBottomView.FROM_* 之一
         */
        void onClick(int position);
    }
}
