package com.welvidor.app.common.data.bean;

/**
 * A text paragraph of an article being edited.
 */
public class OpusArticleEditTextBean extends OpusArticleEditBean {
    private String txt;

    public OpusArticleEditTextBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
