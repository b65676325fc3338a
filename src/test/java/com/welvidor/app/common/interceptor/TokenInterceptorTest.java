/*
 * Logs in through OkGo against the shop server from ShopServerRule and stores the returned access
 * token in Common. It then posts logout twice with that token. The first logout finds the token
 * valid, so the server's answer reaches the Recorder unchanged and no TokenErrorEvent arrives. The
 * second finds the token gone, so the server answers 401, and the test expects a failure with code
 * 402 plus exactly one TokenErrorEvent, counted by this instance's subscriber. The subscriber must
 * be registered before the requests go out, and tearDown clears Common's token for later tests.
 */
package com.welvidor.app.common.interceptor;

import static com.welvidor.app.testing.ShopServerRule.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.lzy.okgo.OkGo;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.res.TokenRes;
import com.welvidor.app.common.event.TokenErrorEvent;
import com.welvidor.app.testing.Recorder;
import com.welvidor.app.testing.ShopServerRule;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TokenInterceptor against the shop stand-in, which answers HTTP 401 to a token it no longer
 * knows.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Counts the TokenErrorEvents delivered to this instance. It is atomic because the event may
     * be posted from a thread other than the test's.
     */
    private final AtomicInteger tokenErrors = new AtomicInteger();

    @Before
    public void setUp() {
        // Registers before any request is sent, so an event posted during the second logout is not
        // missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Common's token lives in statics that outlast the test
        Common.exitToken(true);
    }

    @Subscribe
    public void onTokenError(TokenErrorEvent event) {
        tokenErrors.incrementAndGet();
    }

    @Test
    public void aStaleTokenPostsTokenErrorAndReadsAsCode402() throws Exception {
        Recorder<Map<String, Object>> login = new Recorder<Map<String, Object>>() {};
        OkGo.<Map<String, Object>>post(Url.buyLogin())
                .params("userName", "13800000002").params("password", "abc12345").execute(login);
        await(login::isDone);
        TokenRes token = new TokenRes();
        // The login answer is read as a generic map, so tokenInfo is itself a map. Only its
        // accesstoken is copied into a TokenRes before it goes to Common.
        token.setAccesstoken((String) ((Map<?, ?>) login.data.get("tokenInfo")).get("accesstoken"));
        Common.setBuyToken("sb2", token);

        // the live token: the answer passes unchanged
        Recorder<Object> logout = new Recorder<Object>() {};
        OkGo.<Object>post(Url.buyLoginOut()).params("userId", "13800000002").execute(logout);
        await(logout::isDone);
        // The recorded events show a success with code 0, so the interceptor let the answer
        // through untouched.
        assertEquals(asList("success", "success 0 成功"), logout.events);
        // Zero here proves that a valid token posts no event, which makes the count of one below
        // meaningful.
        assertEquals(0, tokenErrors.get());

        // the same token after logout: 401, one TokenErrorEvent, and the interceptor's body
        Recorder<Object> again = new Recorder<Object>() {};
        OkGo.<Object>post(Url.buyLoginOut()).params("userId", "13800000002").execute(again);
        await(again::isDone);
        // Both events are failures carrying the interceptor's message, and the second shows code
        // 402 although the server answered 401.
        assertEquals(asList("fail 账号异常，请尝试重新登录", "fail 402 账号异常，请尝试重新登录"), again.events);
        assertEquals(1, tokenErrors.get());
    }
}
