// Stand-in for OkGo's PostRequest (com.lzy.okgo, not served): a POST whose body is the upJson text,
// else a multipart form when files were added, else a url-encoded form of the params.
// isSpliceUrl(true) puts the text params in the url's query instead of the body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the POST body from the upJson text, else from files as a multipart form, else as a
 * url-encoded form. With isSpliceUrl set, this stub puts the text params only in the url's query;
 * OkGo also keeps them in the body.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;
    private boolean isSpliceUrl;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpParams params) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (isSpliceUrl) builder.url(spliceUrl(url, params));
        else builder.url(url);
        return builder.post(body(params));
    }

    private RequestBody body(HttpParams params) {
        if (json != null) return RequestBody.create(MEDIA_TYPE_JSON, json);
        if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (!isSpliceUrl) {
                for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                    for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (!isSpliceUrl) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }
}
