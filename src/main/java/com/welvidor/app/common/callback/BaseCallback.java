/*
 * Parses each HTTP response with Gson into an HttpRes wrapper, adds the token header before a
 * request is sent, and sorts the outcome into onSuccess or onFail calls. Each outcome reaches
 * subclasses twice: first through the abstract one-argument hook, then through the optional hook
 * that also receives the code and message.
 */
package com.welvidor.app.common.callback;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.welvidor.app.base.network.HttpRes;
import com.welvidor.app.base.network.JsonCallback;
import com.welvidor.app.common.Common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求基类
 *
 * @param <D>
 */
public abstract class BaseCallback<D> extends JsonCallback<HttpRes<D>> {

    /**
     * 请求成功都会调用
     *
     * @param response 响应体
     */
    @Override
    public final void onSuccess(Response<HttpRes<D>> response) {
        try {
            HttpRes<D> res = response.body();
            int code = res.getCode();
            // With the default list, only code 0 counts as success; a missing body or any
            // exception thrown here, including one from a subclass hook, ends in the catch as a
            // data error with code -2.
            if (getSuccessCode().contains(code)) {
                //成功
                onSuccess(res.getData());
                onSuccess(res.getCode(), res.getMsg(), res.getData());
            } else {
                //接口异常
                onFail(res.getMsg());
                onFail(res.getCode(), res.getMsg(), res.getData());
            }
        } catch (Exception e) {
            //数据异常
            onFail("数据错误");
            onFail(-2, "数据错误", null);
            e.printStackTrace();
        }
    }

    /**
     * 接口成功返回的code
     *
     * @return
     */
    protected List<Integer> getSuccessCode() {
        // A new list is built on every call; a subclass can override this to accept more codes,
        // for example returning 0 and 200.
        List<Integer> list = new ArrayList<>();
        list.add(0);
        return list;
    }

    /**
     * 请求失败
     *
     * @param response
     */
    @Override
    public final void onError(Response<HttpRes<D>> response) {
        super.onError(response);
        // A missing raw response is reported as no network with code -1; otherwise the HTTP
        // status, such as 500, becomes the code of a system error.
        if (response.getRawResponse() == null) {
            onFail("没有网络");
            onFail(-1, "没有网络", null);
        } else {
            onFail("系统错误");
            onFail(response.getRawResponse().code(), "系统错误", null);
        }
    }

    //请求失败
    protected abstract void onFail(String msg);

    protected void onFail(Integer code, String msg, D data) {
    }

    //请求成功
    protected abstract void onSuccess(D data);

    protected void onSuccess(Integer code, String msg, D data) {
    }

    /**
     * 转换响应体
     *
     * @param response 需要转换的 Response 对象
     * @return
     * @throws Throwable
     */
    @Override
    public HttpRes<D> convertResponse(okhttp3.Response response) throws Throwable {
        //创建数据解析格式
        HttpRes<D> result = null;
        //自定义解析信息
        Type type = getClass().getGenericSuperclass();
        // The concrete subclass, usually anonymous, supplies D: for new
        // LoadCallback<List<Item>>(view){} the superclass is LoadCallback<List<Item>>, so Gson
        // parses into HttpRes<List<Item>>. A subclass whose direct superclass has no type
        // arguments gets null.
        if (type instanceof ParameterizedType) {
            Class<HttpRes> clazz = HttpRes.class;
            Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
            ParameterizedType newType = new ParameterizedTypeImpl(clazz, new Type[]{actualTypeArguments[0]});
            // Reading the body as a string consumes the OkHttp response stream, so it can be read
            // only once.
            result = new Gson().fromJson(response.body().string(), newType);
        }
        return result;
    }

    /**
     * 给所有请求添加token
     *
     * @param request
     */
    @Override
    public void onStart(Request<HttpRes<D>, ? extends Request> request) {
        // Subclasses that override onStart call super so that this token header is still added.
        request.headers("aces_lwt", Common.getToken());
    }

    /**
     * Minimal ParameterizedType that hands Gson the HttpRes<D> type; a null argument array becomes
     * an empty one, and there is no owner type.
     */
    public class ParameterizedTypeImpl implements ParameterizedType {

        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
