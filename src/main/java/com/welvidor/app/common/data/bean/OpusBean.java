/*
 * Holds the fields of a work being composed and checks them before use. The constructor sets
 * opusType from whether it is an article, marks isPublication as "1" and starts an empty
 * opusProductVoList, while productList stays null until set. confirmArticle and saveArticle both
 * copy the given text into the bean and then check it, showing a toast and returning false at the
 * first missing item.
 */
package com.welvidor.app.common.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.OpusProductRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

import java.util.ArrayList;
import java.util.List;

public class OpusBean extends BaseBean {
    private String content;
    private List<OpusProductRes> opusProductVoList;
    private String opusType;
    private String isPublication;
    private String title;
    private String coveimgUrl;
    private List<ProductInfoRes> productList;

    public OpusBean(boolean isArticle) {
        this.opusType = isArticle ? "2" : "1";
        this.isPublication = "1";
        this.opusProductVoList = new ArrayList<>();
    }

    public String getOpusType() {
        return opusType;
    }

    public void setOpusType(String opusType) {
        this.opusType = opusType;
    }

    public String getIsPublication() {
        return isPublication;
    }

    public void setIsPublication(String isPublication) {
        this.isPublication = isPublication;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<OpusProductRes> getOpusProductVoList() {
        return opusProductVoList;

    }

    public void setOpusProductVoList(List<OpusProductRes> opusProductVoList) {
        this.opusProductVoList = opusProductVoList;
    }

    public String getCoveimgUrl() {
        return coveimgUrl;
    }

    public void setCoveimgUrl(String coveimgUrl) {
        this.coveimgUrl = coveimgUrl;
    }

    public boolean confirmArticle(String title, String content) {
        // Values are stored before validation, so the bean keeps what was typed even when the
        // check fails.
        setTitle(title);
        setContent(content);
        // Checks run in the order title, content, cover image; only the first failure is shown, so
        // an empty title with an empty cover reports just the title.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请编辑正文");
            return false;
        }
        if (TextUtils.isEmpty(coveimgUrl)) {
            ToastUtil.show("请上传封面");
            return false;
        }
        return true;
    }

    public boolean saveArticle(String title) {
        setTitle(title);
        // Only the title is required here; content and cover image may still be empty.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return false;
        }
        return true;
    }

    public List<ProductInfoRes> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoRes> productList) {
        this.productList = productList;
    }
}
