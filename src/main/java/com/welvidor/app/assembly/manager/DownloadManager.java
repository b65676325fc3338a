/*
 * Downloads a file to a directory and name chosen by the caller through DownloadHelper, reporting
 * start, progress, failure and completion to one listener. The action string given to the
 * constructor both filters the registered receiver and tags each submitted task, so instances with
 * different actions do not receive each other's broadcasts; onDestroy unregisters the receiver.
 * Broadcasts flow into updateTextview, which reports progress and checks the status for failure or
 * completion.
 */
package com.welvidor.app.assembly.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.welvidor.app.base.util.LogUtil;
import com.yaoxiaowen.download.DownloadHelper;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private DownloadHelper mDownloadHelper;
    private Context context;
    private OnDownloadManagerListener onDownloadManagerListener;

    private String path;
    private String name;
    private String comPath;
    private String ACTION;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(ACTION)) {
                FileInfo info = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
                updateTextview(info);
            }
        }
    };


    public DownloadManager(Context context, String ac) {
        this.context = context;
        this.ACTION = ac;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        context.registerReceiver(receiver, intentFilter);
        mDownloadHelper = DownloadHelper.getInstance();
    }

    public void onDestroy() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Stores path and name so that a size mismatch can resubmit the same target; the listener must
     * be set first, because onStart is called directly.
     */
    public void download(String path, String name, String url) {
        this.path = path;
        this.name = name;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("下载路径", path + "");

        comPath = path + "/" + name;
        onDownloadManagerListener.onStart();
        mDownloadHelper.addTask(url, new File(comPath), ACTION).submit(context);
    }

    public void setOnDownloadManagerListener(OnDownloadManagerListener onDownloadManagerListener) {
        this.onDownloadManagerListener = onDownloadManagerListener;
    }

    public interface OnDownloadManagerListener {
        void onStart();

        void onProgress(int progress);

        void onComplete(String path, String name);

        void onFail();
    }

    private void updateTextview(FileInfo info) {

        // Truncated percentage: 750 of 1,000 bytes gives 75. It is reported on every broadcast,
        // including the failing one.
        int progress = (int) (((float) (info.getDownloadLocation() * 1.0 / info.getSize())) * 100);
        info.getDownloadLocation();
        info.getSize();
        File file = new File(comPath);
        LogUtil.e("当前进度", "当前进度" + progress + "-" + info.toString() + "-" + file.length());
        onDownloadManagerListener.onProgress(progress);
        // 47: 下载失败
        if (info.getDownloadStatus() == 47) {
            onDownloadManagerListener.onFail();
        }
        // 46: 下载结束
        if (info.getDownloadStatus() == 46) {
            // Completion is reported only when the file on disk matches the reported size;
            // otherwise the file is deleted and the same url, path and name are submitted again.
            if (info.getSize() == file.length()) {
                onDownloadManagerListener.onComplete(path, name);
                LogUtil.e("完成", "完成" + comPath);
            } else {
                new File(comPath).delete();
                download(path, name, info.getDownloadUrl());
            }
        }
    }
}
