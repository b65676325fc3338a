// Stand-in for OkGo's Request (com.lzy.okgo, not served): a self-typed builder of one HTTP call
// (tag, params, headers) that runs it through the OkHttpClient set in OkGo and reports to a
// Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    /** OkGo.cancelTag(tag) cancels the calls built with this tag. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace(isReplace));
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    private static boolean isReplace(boolean[] isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    /** The request's params after OkGo's common params, so the request's own win. */
    protected HttpParams allParams() {
        HttpParams all = new HttpParams();
        all.put(OkGo.getInstance().getCommonParams());
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            all.urlParamsMap.remove(e.getKey());
            for (String v : e.getValue()) all.put(e.getKey(), v, false);
        }
        all.fileParamsMap.putAll(params.fileParamsMap);
        return all;
    }

    /** The url with the text params in its query. */
    protected static HttpUrl spliceUrl(String url, HttpParams params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        return builder.build();
    }

    /** Builds the okhttp3 request: method, url and body; the headers are added by the caller. */
    protected abstract okhttp3.Request.Builder generateRequest(HttpParams params);

    private okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = generateRequest(allParams()).tag(tag);
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> e : all.headersMap.entrySet())
            builder.header(e.getKey(), e.getValue());
        return builder.build();
    }

    /**
     * Runs the call. onStart runs first on the main thread; a reply of 404 or 5xx, a failure to
     * convert, or no reply at all ends in onError; a call cancelled by its tag reports onFinish only.
     * The callback's convertResponse decides the body's type (the app's callbacks wrap the request's
     * T in their own envelope), so any Callback is taken.
     */
    public void execute(Callback<?> callback) {
        run((Callback<Object>) callback);
    }

    private void run(final Callback<Object> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(() -> {
            callback.onStart((Request<Object, ? extends Request>) this);
            final Call call;
            try {
                call = okGo.getOkHttpClient().newCall(buildRequest());
            } catch (Throwable e) {
                callback.onError(Response.error(e, null));
                callback.onFinish();
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(call, callback, Response.error(e, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    Response<Object> result;
                    int code = raw.code();
                    if (code == 404 || code >= 500) {
                        result = Response.error(new IOException("HTTP " + code + " " + raw.message()), raw);
                    } else {
                        try {
                            result = Response.success(callback.convertResponse(raw), raw);
                        } catch (Throwable e) {
                            result = Response.error(e, raw);
                        }
                    }
                    raw.close();
                    deliver(call, callback, result);
                }
            });
        });
    }

    private static <T> void deliver(Call call, Callback<T> callback, Response<T> result) {
        OkGo.getInstance().runOnUiThread(() -> {
            if (!call.isCanceled()) {
                if (result.isSuccessful()) callback.onSuccess(result);
                else callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
