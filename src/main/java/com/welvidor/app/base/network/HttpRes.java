package com.welvidor.app.base.network;

/**
 * 服务器返回的数据 {code, msg, data}
 *
 * @param <D> data 的类型
 */
public class HttpRes<D> {

    private Integer code;

    private String msg;

    private D data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public D getData() {
        return data;
    }
}
