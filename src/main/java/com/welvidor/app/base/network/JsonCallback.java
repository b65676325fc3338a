package com.welvidor.app.base.network;

import com.lzy.okgo.callback.AbsCallback;

/**
 * 以 json 为响应体的回调，响应体由子类（BaseCallback）解析成回调的泛型类型
 *
 * @param <T>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
}
