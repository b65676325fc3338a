package com.welvidor.app.base.grantor;

/**
 * 权限申请的结果
 */
public interface PermissionListener {

    /**
     * 全部权限都已授予
     *
     * @param permissions 申请的权限
     */
    void permissionGranted(String[] permissions);

    /**
     * 有权限被拒绝
     *
     * @param permissions 被拒绝的权限
     */
    void permissionDenied(String[] permissions);
}
