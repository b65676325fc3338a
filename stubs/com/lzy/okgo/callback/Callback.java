// Stand-in for OkGo's Callback (com.lzy.okgo, not served): the steps of one request, in the order
// onStart -> convertResponse -> onSuccess / onError -> onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Main thread, before the request is built: it may still add headers or params. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread, with the converted body. */
    void onSuccess(Response<T> response);

    /** Main thread: no reply (raw response null), an HTTP error status, or a failed conversion. */
    void onError(Response<T> response);

    /** Main thread, last step of every request. */
    void onFinish();

    /** Background thread: turns the HTTP reply into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
