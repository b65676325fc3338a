/*
 * Downloads an APK through DownloadHelper into the app's external Downloads directory and reports
 * start, percentage progress and completion to a single listener. The constructor registers a
 * receiver for the helper's broadcasts, so onDestroy must be called to unregister it. init prunes
 * the directory, builds the target path and submits the task. Each broadcast then reaches
 * updateTextview, which reports progress; at the finish status it either hands over the path or
 * deletes a file of the wrong size and starts again.
 */
package com.welvidor.app.assembly.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import com.welvidor.app.base.util.LogUtil;
import com.yaoxiaowen.download.DownloadHelper;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;

public class DownloadApkManager {
    private static final String TAG = "DownloadManager";
    private DownloadHelper mDownloadHelper;
    private Context context;
    private OnDownloadManagerListener onDownloadManagerListener;

    private String comPath;
    private final String FIRST_ACTION = "download_helper_first_action";
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case FIRST_ACTION:
                        FileInfo info = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
                        updateTextview(info);
                        break;
                }
            }
        }
    };


    public DownloadApkManager(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FIRST_ACTION);
        context.registerReceiver(receiver, intentFilter);
        mDownloadHelper = DownloadHelper.getInstance();
    }

    public void onDestroy() {
        context.unregisterReceiver(receiver);
    }

    /**
     * setOnDownloadManagerListener must be called first, because init calls onStart straight away.
     */
    public void init(String url, String name) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String apkName = "paf_" + name + ".apk";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("下载路径", path + "");
        // When the folder holds two or more files, every file not named apkName is deleted, so a
        // file with the same name is kept.
        if (file.listFiles().length >= 2) {
            for (File f : file.listFiles()) {
                if (!f.getName().equals(apkName)) {
                    f.delete();
                }
                Log.e("文件", f.getName() + "-" + apkName);
            }
        }

        comPath = path + "/" + apkName;
        onDownloadManagerListener.onStart();
        mDownloadHelper.addTask(url, new File(comPath), FIRST_ACTION).submit(context);
    }

    public void setOnDownloadManagerListener(OnDownloadManagerListener onDownloadManagerListener) {
        this.onDownloadManagerListener = onDownloadManagerListener;
    }

    public interface OnDownloadManagerListener {
        void onStart();

        void onProgress(int progress);

        void onComplete(String path);
    }

    private void updateTextview(FileInfo info) {

        // Position over size as a truncated percentage: 1,536 of 4,096 bytes gives 0.375 × 100 =
        // 37.
        int progress = (int) (((float) (info.getDownloadLocation() * 1.0 / info.getSize())) * 100);
        info.getDownloadLocation();
        info.getSize();
        File file = new File(comPath);
        LogUtil.e("当前进度", "当前进度" + progress + "-" + info.toString() + "-" + file.length());
        onDownloadManagerListener.onProgress(progress);
        // 46: 下载结束
        if (info.getDownloadStatus() == 46) {
            // A file whose length differs from the reported size is deleted and the download
            // restarted; the name is recovered from the file name, e.g. "paf_2.1.apk" → "2.1".
            if (info.getSize() == file.length()) {
                onDownloadManagerListener.onComplete(comPath);
                LogUtil.e("完成", "完成" + comPath);
            } else {
                new File(comPath).delete();
                String fileName = file.getName();
                init(info.getDownloadUrl(), fileName.substring("paf_".length(), fileName.length() - ".apk".length()));
            }
        }
    }
}
