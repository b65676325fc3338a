/*
 * Passes each request down the OkHttp chain and checks the response for HTTP 401. On a 401 it
 * posts a TokenErrorEvent to the default EventBus and returns a rebuilt response that keeps code
 * 401 but carries a fixed plain-text JSON body with code 402 and a re-login message. Any other
 * response is returned unchanged.
 */
package com.welvidor.app.common.interceptor;

import com.welvidor.app.common.event.TokenErrorEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        boolean tokenExpired = isTokenExpired(response);
        if (tokenExpired) {
            EventBus.getDefault().post(new TokenErrorEvent());
            MediaType mediaType = MediaType.parse("text/plain");
            String str = "{\n" +
                    "    \"msg\": \"账号异常，请尝试重新登录\",\n" +
                    "    \"code\": 402,\n" +
                    "    \"ctime\": \"2021-04-21 11:40:08\"\n" +
                    "}";
            // The original response is closed before its body is replaced, so its connection is
            // not left held open.
            response.close();
            ResponseBody body = ResponseBody.create(mediaType, str);
            return response.newBuilder().code(401).body(body).build();
        }
        return response;
    }

    /**
     * 判断response的Http码是否为401
     */
    private boolean isTokenExpired(Response response) {
        // Any exception thrown while reading the code is swallowed, and the response is then
        // treated as not expired.
        try {
            if (response.code() == 401) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
