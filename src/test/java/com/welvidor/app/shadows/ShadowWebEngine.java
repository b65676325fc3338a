package com.welvidor.app.shadows;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web engine, the host's part (Robolectric's WebView loads no page and runs no
 * script): a page of the app's assets loads (its client hears onPageFinished), and the functions
 * of the rich editor page (assets/dist/index.html: setContent, insertImage, getContent,
 * updateSelection) run on the editor's content as that page's script does. A user types into the
 * editor (type) and taps the page's image button (tapAddImage). Name it in @Config(shadows).
 */
@Implements(WebView.class)
public class ShadowWebEngine extends ShadowWebView {

    private static final Gson GSON = new Gson();

    @RealObject
    private WebView page;

    /** The editor's HTML. */
    private String content = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
        } else if (url.startsWith("file:///android_asset/")) {
            content = "";
            // the page has loaded (once: calling its functions loads no page)
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(page, url);
            });
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String result = run(script.replaceFirst("^javascript:", ""));
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
    }

    /** Runs one call of the page's functions; answers its value as JSON, as a WebView does. */
    private String run(String call) {
        int open = call.indexOf('(');
        if (open < 0 || !call.endsWith(")")) return "null";
        String name = call.substring(0, open).trim(), arg = call.substring(open + 1, call.length() - 1).trim();
        String value = arg.isEmpty() ? null : JsonParser.parseString(arg).getAsString();
        switch (name) {
            case "setContent":
                content = value;
                return "null";
            case "insertImage":
                content += "<img src=\"" + value.replace("\"", "&quot;") + "\">";
                return "null";
            case "getContent":
                return GSON.toJson(content);
            default:
                return "null";
        }
    }

    /** A user types text at the end of the editor. */
    public static void type(WebView view, String text) {
        ShadowWebEngine engine = Shadow.extract(view);
        engine.content += text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A user taps the editor page's image button, which calls the app's "android" interface. */
    public static void tapAddImage(WebView view) throws ReflectiveOperationException {
        Object bridge = Shadow.<ShadowWebEngine>extract(view).getJavascriptInterface("android");
        java.lang.reflect.Method addImage = bridge.getClass().getDeclaredMethod("addImage");
        addImage.setAccessible(true);
        addImage.invoke(bridge);
    }
}
