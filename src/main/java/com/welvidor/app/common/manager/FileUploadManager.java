/*
 * Uploads local files to the fileUpload endpoint in one multipart request and reports the returned
 * addresses to a single listener. The two upload overloads and uploadVideo only build a list of
 * File objects and pass it to send; picked media become paths through getPath. send posts every
 * file under the same form field, then looks up each file's name in the returned map, so the
 * addresses come back in the order the files were given. Each request is tagged with this manager,
 * and cancel relies on that tag.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件上传：所有文件一次请求上传到 fileUpload，服务器按文件名回传地址，结果按传入的顺序交给监听
 */
public class FileUploadManager {

    /**
     * Handed to the DialogCallback of each request.
     */
    private Context context;
    /**
     * May be null; results and failures are then dropped.
     */
    private OnFileUploadManagerListener onFileUploadManagerListener;

    public FileUploadManager(Context context) {
        this.context = context;
    }

    /**
     * 上传图片
     */
    public void upload(List<LocalMedia> list) {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : list) {
            // Each media adds one file, in list order, and that order is kept for the returned
            // addresses.
            files.add(new File(getPath(media)));
        }
        send(files);
    }

    /**
     * 上传一个文件，如录音
     */
    public void upload(String path) {
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        send(files);
    }

    /**
     * 上传视频，文件的选取与图片相同
     */
    public void uploadVideo(List<LocalMedia> list) {
        upload(list);
    }

    /**
     * The newest file of the media: compressed, else cropped, else the app's copy, else the original
     * (its real path, else its path).
     */
    private static String getPath(LocalMedia media) {
        if (!TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        // From Android Q on the path is the media's content:// URI; the real path names its file.
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath();
    }

    private void send(final List<File> files) {
        // The response body is parsed as a map from uploaded file name to its address.
        OkGo.<Map<String, String>>post(Url.fileUpload())
                .tag(this)
                .addFileParams("file", files)
                .execute(new DialogCallback<Map<String, String>>(context) {
                    @Override
                    protected void onFail(String msg) {
                        if (onFileUploadManagerListener != null) {
                            onFileUploadManagerListener.onUploadFail(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(Map<String, String> map) {
                        List<String> urls = new ArrayList<>();
                        for (File file : files) {
                            // The lookup uses the bare file name, the key the response holds for
                            // each file.
                            String url = map.get(file.getName());
                            if (url == null) {
                                // One missing address fails the whole batch through the same path
                                // as a request failure, so no partial list reaches the listener.
                                onFail("上传失败");
                                return;
                            }
                            urls.add(url);
                        }
                        if (onFileUploadManagerListener != null) {
                            onFileUploadManagerListener.onUploadSuccess(urls);
                        }
                    }
                });
    }

    /**
     * 取消正在进行的上传
     */
    public void cancel() {
        // Cancels only the requests tagged with this instance and leaves other uploads running.
        OkGo.getInstance().cancelTag(this);
    }

    public void setOnFileUploadManagerListener(OnFileUploadManagerListener onFileUploadManagerListener) {
        this.onFileUploadManagerListener = onFileUploadManagerListener;
    }

    public interface OnFileUploadManagerListener {

        void onUploadSuccess(List<String> urls);

        void onUploadFail(String msg);
    }
}
