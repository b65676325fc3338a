package com.welvidor.app.base.manager;

import com.lzy.okgo.OkGo;

/**
 * 网络管理的基类：子类的请求都以自己为 tag，界面销毁时一起取消
 */
public abstract class HttpManager {

    /**
     * 取消以本对象为 tag 的所有请求
     */
    public void cancel() {
        OkGo.getInstance().cancelTag(this);
    }
}
