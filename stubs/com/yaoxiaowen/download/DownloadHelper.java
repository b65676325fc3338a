// Stand-in for the download library's DownloadHelper (com.yaoxiaowen.download, not served): each
// task downloads a URL into a file through okhttp3 on a background thread and broadcasts its
// FileInfo (extra "yaoxiaowen_download_extra") under the task's action, within this app: while
// loading, when complete, or when it fails. The status numbers are the ones the app's
// DownloadManager compares: 46 complete, 47 failed.
package com.yaoxiaowen.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadHelper {

    static final String EXTRA = "yaoxiaowen_download_extra";
    static final int STATUS_LOADING = 45;
    static final int STATUS_COMPLETE = 46;
    static final int STATUS_FAIL = 47;
    private static final long BROADCAST_INTERVAL_NS = 200_000_000L;

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Task> pending = new ArrayList<>();

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /** Queues a download of url into file; submit starts it. */
    public synchronized DownloadHelper addTask(String url, File file, String action) {
        pending.add(new Task(url, file, action));
        return this;
    }

    /** Starts the queued downloads. */
    public synchronized void submit(Context context) {
        final Context app = context.getApplicationContext();
        for (final Task task : pending) executor.execute(() -> task.run(app));
        pending.clear();
    }

    private final class Task {
        final String url;
        final File file;
        final String action;

        Task(String url, File file, String action) {
            this.url = url;
            this.file = file;
            this.action = action;
        }

        void run(Context context) {
            FileInfo info = new FileInfo(url, file.getAbsolutePath());
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                info.setSize(body.contentLength());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                long last = System.nanoTime() - BROADCAST_INTERVAL_NS;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.setDownloadLocation(info.getDownloadLocation() + n);
                        long now = System.nanoTime();
                        if (now - last >= BROADCAST_INTERVAL_NS) {
                            last = now;
                            send(context, info, STATUS_LOADING);
                        }
                    }
                }
                // Without a Content-Length the size is known only at the end.
                if (info.getSize() < 0) info.setSize(info.getDownloadLocation());
                send(context, info, STATUS_COMPLETE);
            } catch (Exception e) {
                e.printStackTrace();
                send(context, info, STATUS_FAIL);
            }
        }

        private void send(Context context, FileInfo info, int status) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            // A copy, so a later change of the running task doesn't alter a broadcast in flight.
            FileInfo copy = new FileInfo(info.getDownloadUrl(), file.getAbsolutePath());
            copy.setSize(info.getSize());
            copy.setDownloadLocation(info.getDownloadLocation());
            copy.setDownloadStatus(status);
            intent.putExtra(EXTRA, copy);
            context.sendBroadcast(intent);
        }
    }
}
