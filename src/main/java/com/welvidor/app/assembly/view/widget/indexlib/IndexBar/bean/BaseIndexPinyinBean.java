/*
 * Holds the index tag and uppercase pinyin that the index helper writes for a list item.
 * Subclasses supply the source text through getTarget. A tag set before conversion makes the
 * helper skip both pinyin and tag for that item.
 */
package com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean;

/**
 * 可按拼音首字母索引的数据。子类给出要转拼音的文字；已设置索引标签的数据（如置顶项）不再转换。
 */
public abstract class BaseIndexPinyinBean {

    // 索引标签：A~Z、#，或调用方自定的置顶标签
    private String baseIndexTag;
    // 拼音
    private String baseIndexPinyin;

    /**
     * 需要转成拼音的文字
     */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
