/*
 * Hosts a JavaScript rich-text editor loaded from a bundled asset page and links it to Java. Java
 * drives the page with javascript: URLs whose arguments are quoted by JSONObject.quote. It reads
 * the content back through evaluateJavascript and decode, and gets page events through the
 * listener. The listener must be set before start(), because the page-finished event, content
 * reads and image requests all call it directly.
 */
package com.welvidor.app.assembly.rich;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 富文本编辑器
 */
@SuppressLint("SetJavaScriptEnabled")
public class RichEditView extends WebView {

    private String main;

    private OnRichEditViewListener onRichEditViewListener;

    private String title;

    public RichEditView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initSetting();
    }

    /**
     * 设置
     */
    private void initSetting() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        // Page script reaches JavaScriptCall through the global name android, as in
        // android.addImage().
        addJavascriptInterface(new JavaScriptCall(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onRichEditViewListener.onLoadFinish();
            }
        });
    }

    /**
     * 启动
     */
    public void start() {
        loadUrl("file:///android_asset/dist/index.html");
    }

    public void setOnRichEditViewListener(OnRichEditViewListener onRichEditViewListener) {
        this.onRichEditViewListener = onRichEditViewListener;
    }

    /**
     * 获取内容
     */
    public void getContent() {
        // The callback value arrives JSON-encoded, as a quoted string with escapes, so decode
        // turns it back into plain text before it is handed on.
        evaluateJavascript("javascript:getContent()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                value = decode(value);
                Log.e("返回的结果", value);
                onRichEditViewListener.onGetContent(value);
            }
        });
    }

    /**
     * 格式刷新
     */
    public void updateSelection() {
        loadUrl("javascript:updateSelection()");
    }

    /**
     * 插入图片
     */
    public void insertImage(String url) {
        // quote wraps the text in double quotes and escapes it, so the argument stays one JS
        // string literal even if it holds quotes or line breaks.
        loadUrl("javascript:insertImage(" + JSONObject.quote(url) + ")");
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        loadUrl("javascript:setContent(" + JSONObject.quote(content) + ")");
    }

    /**
     * 还原 JSON 字符串转义（\\uXXXX、\\n、\\" 等），去掉首尾引号
     */
    public static String decode(String unicodeStr) {

        if (unicodeStr == null) {

            return null;

        }

        StringBuffer retBuf = new StringBuffer();

        int maxLoop = unicodeStr.length();

        for (int i = 0; i < maxLoop; i++) {

            if (unicodeStr.charAt(i) == '\\') {

                if ((i < maxLoop - 5)

                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr

                        .charAt(i + 1) == 'U')))

                    try {

                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(
                                i + 2, i + 6), 16));

                        i += 5;

                    } catch (NumberFormatException localNumberFormatException) {

                        // On bad hex digits only the backslash is kept, and the loop then copies
                        // the u and the digits literally.
                        retBuf.append(unicodeStr.charAt(i));

                    }
                else if (i < maxLoop - 1) {

                    char c = unicodeStr.charAt(++i);
                    retBuf.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);

                } else {

                    retBuf.append(unicodeStr.charAt(i));

                }

            } else {

                retBuf.append(unicodeStr.charAt(i));

            }

        }
        // Input needs at least two characters. This drops the first and last, the quotes; other
        // escapes such as \" and \n were already decoded above.
        return retBuf.toString().substring(1,retBuf.toString().length()-1);
    }


    private class JavaScriptCall {


        /**
         * js方法
         */
        @JavascriptInterface
        public void addImage() {
            onRichEditViewListener.onAddImage();
        }
    }

    public interface OnRichEditViewListener {

        void onLoadFinish();

        void onGetContent(String content);

        /**
         * js调用
         */
        void onAddImage();
    }
}
