/*
 * Installs itself as the process-wide default handler for uncaught exceptions, writes each crash
 * report to its own file, and posts saved reports to the server when uploadCrash is called. init
 * must run first: it stores the context whose cache directory holds the files, reads the version
 * name and keeps the handler it replaces. uncaughtException saves the report, then passes the
 * exception on to that previous handler. uploadCrash sends one request per file and deletes a file
 * only when its request succeeds.
 */
package com.welvidor.app.common.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.lzy.okgo.OkGo;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：未捕获的异常写入缓存目录下 crash/ 的一个文件，下次启动时上传，上传成功后删除
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private static CrashManager instance;

    private Context context;
    /**
     * Empty until init reads it, and it stays empty if the package lookup fails, so the report
     * then shows a blank version.
     */
    private String versionName = "";
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();
        }
        return instance;
    }

    /**
     * @param context     崩溃文件所在的缓存目录
     * @param application 读取版本号
     */
    public void init(Context context, Application application) {
        this.context = context;
        try {
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        // init must run only once: a second call would read this manager back as the previous
        // handler, and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is saved first, on the crashing thread, before the process is ended.
        save(thread, ex);
        // The previous handler (the system's) ends the process; without one it is ended here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private File getCrashDir() {
        return new File(context.getCacheDir(), "crash");
    }

    private void save(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        Date now = new Date();
        String info = "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now) + "\n"
                + "version: " + versionName + "\n"
                + "android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "thread: " + thread.getName() + "\n\n"
                + stack;
        File dir = getCrashDir();
        // The result of mkdirs is ignored. If the directory can't be made, opening the file fails
        // and the catch below drops the report.
        dir.mkdirs();
        // Files are named by epoch milliseconds, so their names sort by crash time; for example,
        // time 42 gives crash_42.log.
        File file = new File(dir, "crash_" + now.getTime() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8, which matches the decoding in uploadCrash.
            out.write(info.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A failed write is only printed, and the handler still goes on to end the process.
            e.printStackTrace();
        }
    }

    /**
     * 上传保存的崩溃文件，每个文件一次请求，成功后删除该文件；失败的留到下次启动
     */
    public static void uploadCrash() {
        // Needs init to have set context first. listFiles gives null when the crash directory
        // doesn't exist yet, for example before any crash, and then there is nothing to send.
        File[] files = getInstance().getCrashDir().listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            String content;
            try {
                content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // An unreadable file is skipped and left in place for the next call.
                continue;
            }
            // Each post is asynchronous and the loop does not wait, so all files are sent at once.
            // All requests carry the manager as their tag, so they can be cancelled together by
            // that tag.
            OkGo.<Object>post(Url.setErrorInfo())
                    .tag(getInstance())
                    .params("content", content)
                    .execute(new BaseCallback<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            // Deleting only on success keeps failed reports for a later upload. A
                            // second uploadCrash call while requests are pending would send the
                            // same files again.
                            file.delete();
                        }

                        @Override
                        protected void onFail(String msg) {
                        }
                    });
        }
    }
}
