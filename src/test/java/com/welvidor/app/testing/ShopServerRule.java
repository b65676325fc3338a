package com.welvidor.app.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.welvidor.app.Url;
import com.welvidor.app.base.Base;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.interceptor.TokenInterceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.shop.ShopServer;

/**
 * Starts the shop stand-in (stubs/standin/shop) and its IM stand-in on free ports of this machine
 * and aims the JVM proxy and SOCKS settings at them, so the app's hosts (and ImManager's fixed IM
 * host) reach them as they are named. Use as a @ClassRule: fresh servers, seeded from the data
 * file, per test class.
 */
public class ShopServerRule extends ExternalResource {

    private static final String[] SCHEMES = {"http", "https"};

    private ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = new ShopServer("stubs/standin/shop/data.json").start(0);
        // -Dshop.more=<file>: its lists are added to the data's (a state to start in, e.g. stubs/standin/shop/newer-version.json)
        String more = System.getProperty("shop.more");
        if (more != null) {
            JsonObject add = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(more)), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> list : add.entrySet()) server.getState().list(list.getKey()).addAll(list.getValue().getAsJsonArray());
        }
        for (String scheme : SCHEMES) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.startIm(0).getPort()));
    }

    @Override
    protected void after() {
        server.stop();
        for (String scheme : SCHEMES) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
    }

    public ShopServer getServer() {
        return server;
    }

    /**
     * What App.onCreate sets up for the HTTP calls (Base, the hosts, OkGo with the
     * TokenInterceptor), for tests that run under a plain Application while App can't be built.
     */
    public static void initLikeApp() {
        Application app = RuntimeEnvironment.getApplication();
        Base.init(app);
        Common.init(Url.HEADER);
        OkGo.getInstance().init(app)
                .setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build());
    }

    /** Runs the main looper (where OkGo and Glide deliver) until done holds, for at most 30 s (the first test of a run loads and instruments the classes as it goes). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until no request of the app is open or queued, and delivers what came back. */
    public static void awaitAnswers() throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }
}
