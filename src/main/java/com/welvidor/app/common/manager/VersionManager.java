/*
 * Checks the server's version info and, when its code is higher than the installed one, offers,
 * downloads and installs the new APK. Three entry points share one fetch: dialog asks the user,
 * check only reports, and silence downloads in the background and asks once the file is ready.
 * Each response first passes through updateVersionInfo, which keeps the latest VersionRes in a
 * field that later dialog, download and confirm calls read, and which resets the per-version flags
 * in storage. A single lazily created DownloadApkManager and VersionDialog are reused, and their
 * listeners are replaced on each use.
 */
package com.welvidor.app.common.manager;

import android.content.DialogInterface;
import android.util.Log;

import com.welvidor.app.assembly.manager.DownloadApkManager;
import com.welvidor.app.assembly.util.InstallUtil;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.VersionRes;
import com.welvidor.app.common.view.dialog.ProgressDialog;
import com.welvidor.app.common.view.dialog.VersionDialog;

import org.greenrobot.eventbus.EventBus;

public class VersionManager {

    private final String TYPE_VERSION = "TYPE_VERSION";
    /**
     * Keys in the TYPE_VERSION store. The code, force and ignore entries are rewritten together
     * whenever the server's version code changes.
     */
    private final String TYPE_VERSION_CODE = "TYPE_VERSION_CODE";
    private final String TYPE_VERSION_FORCE = "TYPE_VERSION_FORCE";
    private final String TYPE_VERSION_IGNORE = "TYPE_VERSION_IGNORE";
    private VersionRes versionRes;
    private VersionDialog dialog;
    /**
     * Cleared when the progress dialog closes, so a download that finishes afterwards is not
     * installed.
     */
    private boolean isInstall;
    private DownloadApkManager manager;
    private BaseActivity activity;
    private StorageManager storageManager;
    private InstallUtil installUtil;

    public VersionManager(BaseActivity activity) {
        this.activity = activity;
        storageManager = new StorageManager("TYPE_VERSION");
        installUtil = new InstallUtil();
    }

    /**
     * 更新数据，弹出弹框
     *
     * @param httpManager 接口管理类
     * @param listener    更新监听
     */
    public void dialog(CommonHttpManager httpManager, OnVersionManagerListener listener) {
        // Uses a DialogCallback tied to the activity, unlike check and silence, and shows failures
        // as a toast.
        httpManager.getVersionInfo(new DialogCallback<VersionRes>(activity) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(VersionRes data) {
                updateVersionInfo(data);
                // An equal or lower server code counts as no update. For example, server 41
                // against installed 41 reports false and shows nothing, while 42 reports true and
                // then opens the dialog.
                if (data.getCode() <= AppUtil.getVersionCode()) {
                    if (listener != null) {
                        listener.onVersionResult(false);
                    }
                } else {
                    if (listener != null) {
                        listener.onVersionResult(true);
                    }
                    // Confirm starts a foreground download with progress, exit posts the app-wide
                    // exit event, and ignore marks this version as skipped.
                    showVersionDialog(new VersionDialog.OnVersionDialogListener() {
                        @Override
                        public void onExit() {
                            exit();
                        }

                        @Override
                        public void onIgnore() {
                            ignore();
                        }

                        @Override
                        public void onConfirm() {
                            confirm();
                        }
                    });

                }
            }
        });

    }

    /**
     * Any exception while building or showing the dialog is caught and swallowed, so the caller
     * continues without a dialog.
     */
    private void showVersionDialog(VersionDialog.OnVersionDialogListener listener) {
        try {
            initDialog();
            dialog.setOnVersionDialogListener(listener);
            dialog.setData(versionRes);
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void initDialog() {
        // One dialog instance is created per manager and reused, and each show replaces its
        // listener and data.
        if (dialog == null) {
            dialog = new VersionDialog(activity);
        }
    }

    /**
     * 检测是否有新版本
     *
     * @param httpManager 接口
     * @param listener    更新监听
     */
    public void check(CommonHttpManager httpManager, OnVersionManagerListener listener) {
        // Reports only: no dialog opens, and failures are silent.
        httpManager.getVersionInfo(new BaseCallback<VersionRes>() {
            @Override
            protected void onSuccess(VersionRes data) {
                updateVersionInfo(data);
                if (data.getCode() <= AppUtil.getVersionCode()) {
                    if (listener != null) {
                        listener.onVersionResult(false);
                    }
                } else {
                    if (listener != null) {
                        listener.onVersionResult(true);
                    }
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    /**
     * 静默更新
     *
     * @param httpManager 接口
     */
    public void silence(CommonHttpManager httpManager) {
        httpManager.getVersionInfo(new BaseCallback<VersionRes>() {
            @Override
            protected void onSuccess(VersionRes data) {
                updateVersionInfo(data);
                // Only a newer version triggers a download. A forced upgrade downloads even if the
                // user ignored it; otherwise the stored ignore flag decides.
                if (data.getCode() > AppUtil.getVersionCode()) {
                    if (DataManager.isForceUpgrade(versionRes)) {
                        download();
                    } else {
                        if (!storageManager.getBooleanData(TYPE_VERSION_IGNORE)) {
                            download();
                        } else {
                            Log.e("忽略了该版本", "忽略了该版本");
                        }
                    }
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    /**
     * Background download with no progress UI. When it completes, the version dialog opens, and
     * its confirm installs from the downloaded path instead of downloading again.
     */
    private void download() {
        initManager();
        manager.setOnDownloadManagerListener(new DownloadApkManager.OnDownloadManagerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int totalProgress) {

            }

            @Override
            public void onComplete(final String path) {
                showVersionDialog(new VersionDialog.OnVersionDialogListener() {
                    @Override
                    public void onExit() {
                        exit();
                    }

                    @Override
                    public void onIgnore() {
                        ignore();
                    }

                    @Override
                    public void onConfirm() {
                        installUtil.install(activity, path);
                    }
                });
            }
        });
        // init is called after the listener is set, so start and completion are reported to it.
        manager.init(versionRes.getAppDownloadUrlNew(), versionRes.getVersion());
    }

    /**
     * 退出应用
     */
    public void exit() {
        // Only posts the event; whatever subscribes to BaseExitEvent does the actual exit.
        EventBus.getDefault().post(new BaseExitEvent());
    }

    public void ignore() {
        // updateVersionInfo resets this flag to false when a different version code arrives, so
        // ignoring applies to one version only.
        storageManager.setData(TYPE_VERSION_IGNORE, true);
    }

    public void confirm() {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setData("下载中...", 100);
        // Set before the download starts and cleared by the dismiss listener below.
        isInstall = true;
        initManager();
        manager.setOnDownloadManagerListener(new DownloadApkManager.OnDownloadManagerListener() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onProgress(int totalProgress) {
                dialog.updateProgress(totalProgress);
            }

            @Override
            public void onComplete(String path) {
                // Skips installing if the progress dialog was dismissed before the download
                // finished.
                if (isInstall) {
                    installUtil.install(activity, path);
                    dialog.dismiss();
                }
            }
        });
        manager.init(versionRes.getAppDownloadUrlNew(), versionRes.getVersion());
        // Closing the progress dialog clears isInstall. For a forced upgrade, it also stops the
        // download and posts the exit event.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isInstall = false;
                if (DataManager.isForceUpgrade(versionRes)) {
                    manager.onDestroy();
                    exit();
                }
            }
        });
    }

    private void initManager() {
        // download and confirm share one DownloadApkManager, and each sets its own listener before
        // starting it.
        if (manager == null)
            manager = new DownloadApkManager(activity);
    }

    private void updateVersionInfo(VersionRes data) {
        this.versionRes = data;
        // For example, with 12 stored and 13 sent by the server, the code, the force flag and a
        // cleared ignore flag are written. If the server sends 12 again, the stored flags stay, so
        // an earlier ignore still holds.
        Integer versionCode = storageManager.getIntegerData(TYPE_VERSION_CODE);
        if (!data.getCode().equals(versionCode)) {
            storageManager.setData(TYPE_VERSION_CODE, versionRes.getCode());
            storageManager.setData(TYPE_VERSION_FORCE, DataManager.isForceUpgrade(data));
            storageManager.setData(TYPE_VERSION_IGNORE, false);
        }
    }

    /**
     * Forwards activity results to the installer, so the hosting activity calls this from its own
     * onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (installUtil != null) {
            installUtil.onActivityResult(requestCode, resultCode);
        }
    }

    /**
     * 版本检测结果监听
     */
    public interface OnVersionManagerListener {

        /**
         * Receives true when the server's code exceeds the installed version code and false
         * otherwise. It is not called when the request fails.
         */
        void onVersionResult(boolean result);

    }
}
