/*
 * Serializable base; getBody converts the whole runtime object, subclass fields included, to JSON
 * with Gson.
 */
package com.welvidor.app.assembly.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * 获取body体对象数据
     */
    public String getBody() {
        return new Gson().toJson(this);
    }

}
