/*
 * Controls the IM client connection. login clears the stored IM id and closes any open client
 * before starting a new one for the user, while logOut only clears the id and closes the client.
 */
package com.welvidor.app.common.manager;

import com.belletor.chat.im.IMSClientBootstrap;
import com.welvidor.app.common.Common;

public class ImManager {

    public static void login(String user){
        Common.setImId(null);
        IMSClientBootstrap.getInstance().close();
        final String token = "token_" + user;
        final String hosts;
        // The host list is a JSON array with a single entry, and Common.isTest() picks its host.
        if (Common.isTest()) {
            hosts = "[{\"host\":\"" + "im.test-server.example" + "\", \"port\":" + 7511 + "}]";
        } else {
            hosts = "[{\"host\":\"" + "203.0.113.10" + "\", \"port\":" + 7511 + "}]";
        }
        IMSClientBootstrap.getInstance().init(user, token, hosts, 1);
    }

    public static void logOut() {
        Common.setImId(null);
        IMSClientBootstrap.getInstance().close();
    }
}
