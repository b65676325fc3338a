package com.welvidor.app.buy.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ToastUtil;

/**
 * A message appended to an existing appeal, with optional pictures (a JSON array of URLs).
 */
public class BuyAppealAppendBean extends BaseBean {
    private String applyforId;//申诉id
    private String messageContent;
    private String messageImg;

    public void setApplyforId(String applyforId) {
        this.applyforId = applyforId;
    }

    public void setMessageImg(String messageImg) {
        this.messageImg = messageImg;
    }

    /**
     * The content is stored before it is checked; an empty one is refused with a toast.
     */
    public boolean confirm(String messageContent) {
        this.messageContent = messageContent;
        if (TextUtils.isEmpty(messageContent)) {
            ToastUtil.show("请输入申诉内容");
            return false;
        }
        return true;
    }
}
