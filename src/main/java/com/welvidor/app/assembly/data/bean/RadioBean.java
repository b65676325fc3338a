/*
 * Holds one option as two strings that are fixed at construction and have no setters.
 */
package com.welvidor.app.assembly.data.bean;

/**
 * 单选项：key 为提交的值，value 为显示的文字
 */
public class RadioBean {

    private String key;
    private String value;

    public RadioBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
