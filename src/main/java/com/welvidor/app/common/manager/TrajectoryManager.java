/*
 * Uploads a DeviceBean built from the activity through CommonHttpManager, ignoring success and
 * logging failures, while destroy cancels requests through the same manager instance.
 */
package com.welvidor.app.common.manager;

import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.DeviceBean;

public class TrajectoryManager {

    private BaseActivity activity;
    private CommonHttpManager commonHttpManager;

    public TrajectoryManager(BaseActivity activity) {
        this.activity=activity;
        commonHttpManager=new CommonHttpManager();
    }

    public void uploadDeviceInfo(){
        DeviceBean mDeviceBean=new DeviceBean(activity);
        commonHttpManager.setDeviceInfo(mDeviceBean,new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onFail(String msg) {
                LogUtil.e(msg);
            }
        });
    }

    public void destroy(){
        commonHttpManager.cancel();
    }
}
