/*
 * Holds a violation appeal, which is the violation ids, the appeal text and an image value, and
 * checks it before submission.
 */
package com.welvidor.app.store.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ToastUtil;

/**
 * 违规申诉bean
 */
public class StoreAppealBean extends BaseBean {
    private String violationId; //违规ids
    private String appealContent; //申诉内容
    private String appealImg; //申诉图片

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealImg() {
        return appealImg;
    }

    public void setAppealImg(String appealImg) {
        this.appealImg = appealImg;
    }

    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    //============================

    public boolean confirm() {
        // Checks the content, then the image, and shows a toast for the first one that is null or
        // empty, then returns false. violationId is never checked here, so an appeal with no ids
        // still passes.
        if (TextUtils.isEmpty(appealContent)) {
            ToastUtil.show("请输入申诉内容");
            return false;
        }
        if (TextUtils.isEmpty(appealImg)) {
            ToastUtil.show("请上传申诉图片");
            return false;
        }
        return true;
    }
}
