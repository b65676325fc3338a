/*
 * Checks how BaseCallback turns the shop API's answers into onSuccess or onFail, sending real OkGo
 * requests to the server held by SHOP. Each Recorder logs a short event ("success" or "fail
 * <message>") and then a long one with the code. The tests wait for isDone and compare the two.
 * The empty braces make anonymous subclasses, whose superclass keeps the type argument readable at
 * runtime.
 */
package com.welvidor.app.common.callback;

import static com.welvidor.app.testing.ShopServerRule.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lzy.okgo.OkGo;
import com.welvidor.app.common.Url;
import com.welvidor.app.testing.Recorder;
import com.welvidor.app.testing.ShopServerRule;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BaseCallback's mapping of the shop API's answers, through OkGo against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {

    /**
     * One server for the whole class, shared by both tests.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Test
    public void theBodyCodeDecidesBetweenOnSuccessAndOnFail() throws Exception {
        // code 0: the data, then the long form
        Recorder<String[]> words = new Recorder<String[]>() {};
        // Hot words answer with code 0 and a list whose first entry is "连衣裙".
        OkGo.<String[]>get(Url.getHotWord()).execute(words);
        await(words::isDone);
        assertEquals(asList("success", "success 0 成功"), words.events);
        assertEquals("连衣裙", words.data[0]);

        // another code: its message, short form first
        Recorder<Map<String, Object>> wrong = new Recorder<Map<String, Object>>() {};
        // The buyer login with a wrong password answers 10001 with its message.
        OkGo.<Map<String, Object>>post(com.welvidor.app.buy.Url.buyLogin())
                .params("userName", "13800000001").params("password", "wrong1234").execute(wrong);
        await(wrong::isDone);
        assertEquals(asList("fail 账号或密码错误", "fail 10001 账号或密码错误"), wrong.events);

        // 10032 (a promoter who has not entered his data yet) fails by default and succeeds where
        // the caller adds it to getSuccessCode, as the sale login does
        Recorder<Map<String, Object>> plain = new Recorder<Map<String, Object>>() {};
        saleLogin(plain);
        // Only the first 10 characters, "fail 10032", are compared, ignoring the message.
        assertEquals("fail 10032", plain.events.get(1).substring(0, 10));
        Recorder<Map<String, Object>> listed = new Recorder<Map<String, Object>>() {
            @Override
            protected List<Integer> getSuccessCode() {
                // Extends the list of success codes the base class returns, so 10032 counts as
                // success alongside the defaults.
                List<Integer> codes = super.getSuccessCode();
                codes.add(10032);
                return codes;
            }
        };
        saleLogin(listed);
        assertEquals("success", listed.events.get(0));
        // The first 13 characters are "success 10032": 8 for "success " and 5 for the code.
        assertEquals("success 10032", listed.events.get(1).substring(0, 13));
        assertNotNull(listed.data.get("tokenInfo"));
    }

    @Test
    public void httpErrorNoNetworkAndBadDataEndInOnFail() throws Exception {
        // an HTTP error: its status as the code
        Recorder<Object> missing = new Recorder<Object>() {};
        OkGo.<Object>get(Url.HEADER + "/pubapi/no/such/path").execute(missing);
        await(missing::isDone);
        assertEquals(asList("fail 系统错误", "fail 404 系统错误"), missing.events);

        // no reply at all: -1
        String port = System.getProperty("http.proxyPort");
        // The socket only reserves a free port and is closed at once, so nothing listens there and
        // the connection fails.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        // Pooled connections are dropped so the request must open a new one through the dead port.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        Recorder<String[]> offline = new Recorder<String[]>() {};
        try {
            OkGo.<String[]>get(Url.getHotWord()).execute(offline);
            await(offline::isDone);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(asList("fail 没有网络", "fail -1 没有网络"), offline.events);

        // the data can't be used: -2
        Recorder<String[]> broken = new Recorder<String[]>() {
            @Override
            protected void onSuccess(String[] data) {
                super.onSuccess(data);
                // Throwing after super.onSuccess logs "success" first; the exception then surfaces
                // as onFail with code -2.
                throw new IllegalStateException("unusable");
            }
        };
        OkGo.<String[]>get(Url.getHotWord()).execute(broken);
        await(broken::isDone);
        assertEquals(asList("success", "fail 数据错误", "fail -2 数据错误"), broken.events);
    }

    /**
     * Logs in the sale account 13800000013, whose answer carries code 10032.
     */
    private static void saleLogin(Recorder<Map<String, Object>> callback) throws InterruptedException {
        OkGo.<Map<String, Object>>post(com.welvidor.app.sale.Url.saleLogin())
                .params("userName", "13800000013").params("password", "abc12345").execute(callback);
        await(callback::isDone);
    }
}
