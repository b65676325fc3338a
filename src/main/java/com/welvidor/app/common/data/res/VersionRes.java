package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * The newest app version on the server.
 */
public class VersionRes extends BaseRes {
    private Integer code;//版本号
    private String version;//版本名称
    private String upgradeLog;//更新内容
    private String appDownloadUrlNew;//下载地址
    private String isForce;//是否强制更新 0 否 1 是

    public Integer getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getUpgradeLog() {
        return upgradeLog;
    }

    public String getAppDownloadUrlNew() {
        return appDownloadUrlNew;
    }

    public String getIsForce() {
        return isForce;
    }
}
