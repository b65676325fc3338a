/*
 * Sets up process-wide services when the application starts: the static context, the base and
 * common layers, the OkGo HTTP client, the video player, swipe-back support, and finally crash
 * handling. The HTTP client built in initOkGo carries a logging interceptor, whose detail depends
 * on AppUtil.isDebugApp(), and a token interceptor, with 60-second timeouts. The getResources
 * override pins the font scale to the default so system font size settings do not resize the app's
 * text, and onConfigurationChanged calls it to reapply that. On termination a BaseExitEvent is
 * posted on the default EventBus.
 */
package com.welvidor.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.welvidor.app.base.Base;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.interceptor.TokenInterceptor;
import com.welvidor.app.common.manager.CrashManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 *  app 初始化应用
 */
public class App extends Application {

    /**
     * Login flag held for the life of the process; it is written only through setUser.
     */
    private static boolean mLogin;
    /**
     * Set to the application instance at the start of onCreate, so it is null until then.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Base.init(this);
        // Hands the base address chosen in Url, test or formal depending on Common.isTest(), to
        // the common layer before the HTTP client is built.
        Common.init(Url.HEADER);
        initOkGo();
        initVideoPlayer();
        BGASwipeBackHelper.init(this, null);
        sc();
        crash();
    }

    /**
     * 崩溃处理
     */
    private void crash() {
        CrashManager.getInstance().init(this, this);
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // The config is global, so it is set once here, before any activity or video view exists;
        // every video view then uses the Ijk player backend.
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setLogEnabled(false)//调试时可以设置为true
                .setPlayerFactory(IjkPlayerFactory.create())
                .build();
        VideoViewManager.setConfig(config);
    }

    /**
     * 初始化用户状态
     *
     * @param isLogin 是否登录
     */
    public static void setUser(boolean isLogin) {
        App.mLogin = isLogin;
    }

    /**
     * 初始化 OkGo
     */
    private void initOkGo() {
        //全局的请求头信息
        HttpHeaders headers = new HttpHeaders();
        //全局的请求参数
        HttpParams params = new HttpParams();

        //创建okhttpclient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(AppUtil.isDebugApp() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // OkHttp runs application interceptors in the order they are added, so logging runs ahead
        // of the token interceptor and wraps it.
        builder.addInterceptor(loggingInterceptor);

        //token拦截器
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        builder.addInterceptor(tokenInterceptor);

        //超时时间设置，60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        // The client is built from this builder only when it is handed to OkGo below, so any
        // builder setting must be made before that call.
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来讲,请求中的参数会覆盖全局参数

        /*
        初始化
         */
        OkGo.getInstance().init(this)                          //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)                              //全局统一缓存时间，永不过期
                .setRetryCount(0)                               //全局统一超时重连次数，不重连
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default font scale calls getResources, which resets the configuration before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: with the system font at 1.3, fontScale is 1.3, so a default Configuration with
        // fontScale 1.0 is applied using the same display metrics, and the check no longer fires
        // on later calls.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 只校验服务器证书的有效期
     */
    private class SafeTrustManager implements X509TrustManager {

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            try {
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 不进行主机名校验
     */
    private class SafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }

    private void sc() {
    }

    /**
     * 在APP 退出时做的一些操作
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Posted after super.onTerminate(); any subscriber to BaseExitEvent on the default bus
        // receives it.
        EventBus.getDefault().post(new BaseExitEvent());
    }

}
