// Part of the shop API stand-in (see ShopServer): the chat service's paths that a single chat screen
// calls (host im.chat-service.example), over the history that the IM stand-in started by
// ShopServer.startIm keeps of the messages it relayed. Users are named by their IM ids.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import standin.shop.ShopServer.Reply;

class ChatRoutes {

    static void register(ShopServer server) {
        // ChatRecordRes: the messages between userId and friendId, newest first, a page of pageSize.
        server.on("/chatContent/findChatContents", call -> {
            String user = call.param("userId"), friend = call.param("friendId");
            if (server.getIm() == null || user == null || friend == null) return new Reply(400, "userId and friendId needed", null);
            List<JsonObject> history = server.getIm().history(user, friend);
            JsonArray newestFirst = new JsonArray();
            for (int i = history.size() - 1; i >= 0; i--) newestFirst.add(message(history.get(i)));
            return ShopState.page(newestFirst, call.intParam("pageNum", 1), call.intParam("pageSize", 50));
        });

        // Marks what friendId sent to userId as read.
        server.on("/chatContent/setIsRead", call -> {
            String user = call.param("userId"), friend = call.param("friendId");
            if (server.getIm() == null || user == null || friend == null) return new Reply(400, "userId and friendId needed", null);
            server.getIm().setRead(user, friend);
            return null;
        });
    }

    /** ChatMessageRes of a message as the IM stand-in relayed it. */
    private static JsonObject message(JsonObject relayed) {
        JsonObject o = new JsonObject();
        o.add("id", relayed.get("msgId"));
        o.add("msgId", relayed.get("msgId"));
        o.add("sendUserId", relayed.get("sendUserId"));
        o.add("sendUser", relayed.get("sendUser"));
        o.add("content", relayed.get("content"));
        o.add("contentType", relayed.get("contentType"));
        o.add("appendParam", relayed.get("appendParam"));
        o.add("createTime", relayed.get("timestamp"));
        o.add("chatType", relayed.get("chatType"));
        return o;
    }
}
