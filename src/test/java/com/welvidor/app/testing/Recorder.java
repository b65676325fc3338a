package com.welvidor.app.testing;

import com.welvidor.app.common.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseCallback that writes down which of its ends ran, in order ("success", "success 0 msg",
 * "fail msg", "fail 404 msg"). Make it as an anonymous subclass, new Recorder<X>() {}, so that
 * BaseCallback reads the data type X.
 */
public abstract class Recorder<D> extends BaseCallback<D> {

    public final List<String> events = new ArrayList<>();
    public D data;
    private boolean done;

    @Override
    protected void onSuccess(D data) {
        this.data = data;
        events.add("success");
    }

    @Override
    protected void onSuccess(Integer code, String msg, D data) {
        events.add("success " + code + " " + msg);
    }

    @Override
    protected void onFail(String msg) {
        events.add("fail " + msg);
    }

    @Override
    protected void onFail(Integer code, String msg, D data) {
        this.data = data;
        events.add("fail " + code + " " + msg);
    }

    @Override
    public void onFinish() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
