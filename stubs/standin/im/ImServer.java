/*
 * Stand-in for the chat IM server that the app's IMSClientBootstrap logs in to (an outside server
 * that can't be had here). Plain JDK + gson. One JSON line per message, {"head":…,"body":…} as the
 * app's MessageProto reads it. It logs a user in by token and answers with the user's IM id, relays
 * single messages to the receiver and group messages to the group's other members, reports each
 * sent message back to its sender, and keeps messages for a receiver who is offline until it logs
 * in; the messages it relayed stay as the history that the shop stand-in's chat paths read
 * (ShopServer.startIm starts it knowing the shop's users), each with who has read it and who has
 * deleted it. A store's id stands for its service accounts: what is sent to it goes to them, and
 * what they send in its name (naming it, or from the store's side) comes from it. The shop's chat
 * state decides through Rules who refuses whom, what each side sees of the other, and who a user
 * not added is; push() sends the shop's own notices (friend requests, red packets) down the same
 * connections. It also speaks the SOCKS5 greeting on
 * the same port, so the JVM settings socksProxyHost/socksProxyPort aimed at it send the app's
 * connection to the fixed IM host here: whatever address the app asks for, the connection ends at
 * this server and nothing goes out.
 */
package standin.im;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class ImServer implements Closeable {
    /** msgType numbers as the app's MessageType has them. */
    static final int LOGIN = 1001, SERVER_REPORT = 1010, SINGLE_CHAT = 2001, GROUP_CHAT = 3001;

    private final ServerSocket serverSocket;
    private final Map<String, String> imIds = new HashMap<>();           // user -> IM id
    private final Map<String, JsonObject> profiles = new HashMap<>();    // IM id -> appUserId, name, headImg
    private final Map<String, Connection> online = new HashMap<>();      // IM id -> its connection
    private final Map<String, List<String>> kept = new HashMap<>();      // IM id -> lines kept while offline
    private final Map<String, String> groupNames = new HashMap<>();
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private final Map<String, Set<String>> services = new HashMap<>();   // store id -> its service accounts' IM ids
    private final List<JsonObject> singles = new ArrayList<>();          // single messages relayed, oldest first
    private final List<JsonObject> groupLog = new ArrayList<>();         // group messages relayed, oldest first
    private Rules rules = new Rules() {
    };
    private Object rulesLock = this;
    private int nextImId = 10001;

    /** What the shop's chat state decides about a relay; by default nobody refuses and profiles are plain. */
    public interface Rules {
        /** Why the receiver takes no messages from the sender, or null. */
        default String refusal(String from, String to) {
            return null;
        }

        /** The sender as the receiver sees it (ChatFriendRes), or null for its plain profile. */
        default JsonObject friend(String receiver, String sender) {
            return null;
        }

        /** The sender as a member of the group (ChatGroupMemberRes), or null for its plain profile. */
        default JsonObject member(String groupId, String sender) {
            return null;
        }

        /** "1" when the receiver has muted the group. */
        default String noDisturbing(String receiver, String groupId) {
            return "0";
        }

        /** {imId, name, headImg} of a user not added, or null to give it the next free IM id. */
        default JsonObject profile(String user) {
            return null;
        }

        /** The IM ids of the accounts that serve the store's chat now, or null for those addService gave. */
        default Collection<String> service(String storeId) {
            return null;
        }

        /** The store in whose name the sender writes to the receiver from the store's side (chatType 2), or null. */
        default String store(String sender, String receiver) {
            return null;
        }
    }

    /** Listens on 127.0.0.1 at the port given, 0 for a free one. */
    public ImServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "im-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Gives the user a fixed IM id and profile; a user not added gets the next free id at its first login. */
    public synchronized void addUser(String user, String imId, String name, String headImg) {
        imIds.put(user, imId);
        JsonObject profile = new JsonObject();
        profile.addProperty("appUserId", user);
        profile.addProperty("name", name);
        profile.addProperty("headImg", headImg);
        profiles.put(imId, profile);
    }

    /**
     * Lets the rules decide; the relay takes their lock (the state they read) before its own, so a
     * caller that holds that lock may call this server.
     */
    public synchronized void setRules(Object lock, Rules rules) {
        this.rulesLock = lock;
        this.rules = rules;
    }

    /** Makes the store id a receiver that stands for the IM ids of its service accounts. */
    public synchronized void addService(String storeId, String name, String headImg, Collection<String> imIds) {
        addUser(storeId, storeId, name, headImg);
        services.put(storeId, new LinkedHashSet<>(imIds));
    }

    /** Sends a message of the shop's own (msgType as MessageType has it) to the user, kept while it is offline. */
    public synchronized void push(String imId, int msgType, JsonElement body) {
        deliver(imId, envelope(UUID.randomUUID().toString(), msgType, body));
    }

    /** Sets a group's name and members (IM ids), as the group calls of the shop API leave them. */
    public synchronized void setGroup(String groupId, String groupName, Collection<String> memberImIds) {
        groupNames.put(groupId, groupName);
        groupMembers.put(groupId, new LinkedHashSet<>(memberImIds));
    }

    /** The single messages between the two IM ids that the user hasn't deleted, oldest first (copies, as the relay sent them, with "read"). */
    public synchronized List<JsonObject> history(String imId, String friendId) {
        return copies(singles, m -> between(m, imId, friendId) && !hidden(m, imId));
    }

    /** Every single message to or from the user that it hasn't deleted, oldest first. */
    public synchronized List<JsonObject> singles(String imId) {
        return copies(singles, m -> (imId.equals(string(m, "sendUserId")) || imId.equals(string(m, "receivedId"))) && !hidden(m, imId));
    }

    /** The group's messages since the user joined it that it hasn't deleted, oldest first, each with "read" for it. */
    public synchronized List<JsonObject> groupHistory(String imId, String groupId) {
        List<JsonObject> out = copies(groupLog, m -> groupId.equals(string(m, "groupId"))
                && (contains(m, "members", imId) || imId.equals(string(m, "sendUserId"))) && !hidden(m, imId));
        for (JsonObject m : out) m.addProperty("read", imId.equals(string(m, "sendUserId")) || contains(m, "readers", imId));
        return out;
    }

    /** Marks what the friend sent to the user as read. */
    public synchronized void setRead(String imId, String friendId) {
        for (JsonObject message : singles) {
            if (friendId.equals(string(message, "sendUserId")) && imId.equals(string(message, "receivedId"))) {
                message.addProperty("read", true);
            }
        }
    }

    /** Marks the group's messages as read by the user. */
    public synchronized void setGroupRead(String imId, String groupId) {
        for (JsonObject m : groupLog) {
            if (groupId.equals(string(m, "groupId")) && !contains(m, "readers", imId)) m.getAsJsonArray("readers").add(imId);
        }
    }

    /** Deletes one message (single or group, by its msgId) for the user alone; false when it has none such. */
    public synchronized boolean delete(String imId, String msgId) {
        for (List<JsonObject> log : Arrays.asList(singles, groupLog)) {
            for (JsonObject m : log) {
                if (msgId.equals(string(m, "msgId")) && !hidden(m, imId)
                        && (imId.equals(string(m, "sendUserId")) || imId.equals(string(m, "receivedId")) || contains(m, "members", imId))) {
                    m.getAsJsonArray("hiddenFor").add(imId);
                    return true;
                }
            }
        }
        return false;
    }

    /** Deletes the user's whole chat with a friend, or with a group, for the user alone. */
    public synchronized void deleteChat(String imId, String chatId) {
        for (JsonObject m : singles) {
            if (between(m, imId, chatId) && !hidden(m, imId)) m.getAsJsonArray("hiddenFor").add(imId);
        }
        for (JsonObject m : groupLog) {
            if (chatId.equals(string(m, "groupId")) && !hidden(m, imId)) m.getAsJsonArray("hiddenFor").add(imId);
        }
    }

    private static boolean between(JsonObject m, String a, String b) {
        String from = string(m, "sendUserId"), to = string(m, "receivedId");
        return a.equals(from) && b.equals(to) || a.equals(to) && b.equals(from);
    }

    private static boolean hidden(JsonObject m, String imId) {
        return contains(m, "hiddenFor", imId);
    }

    private static boolean contains(JsonObject m, String list, String imId) {
        return m.has(list) && m.getAsJsonArray(list).contains(new JsonPrimitive(imId));
    }

    private static List<JsonObject> copies(List<JsonObject> log, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : log) {
            if (keep.test(m)) out.add(m.deepCopy());
        }
        return out;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Connection connection : new ArrayList<>(online.values())) {
                connection.close();
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> new Connection(socket).serve(), "im-standin-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void handle(Connection from, JsonObject message) {
        synchronized (rulesLock) {
            synchronized (this) {
                relay(from, message);
            }
        }
    }

    private void relay(Connection from, JsonObject message) {
        JsonObject head = message.getAsJsonObject("head");
        JsonObject body = message.getAsJsonObject("body");
        String msgId = head.get("msgId").getAsString();
        int msgType = head.get("msgType").getAsInt();
        if (msgType == LOGIN) {
            login(from, msgId, body);
        } else if (from.imId == null) {
            report(from, msgId, "0", "未登录");
        } else if (msgType == SINGLE_CHAT) {
            String receiver = string(body, "receivedId");
            if (!profiles.containsKey(receiver)) {
                report(from, msgId, "0", "用户不存在");
                return;
            }
            // a service account answering in its store's name speaks as the store: the store it
            // names, or the one it writes for from the store's side
            String sender = from.imId, store = string(body, "storeId");
            if (store == null && "2".equals(string(body, "chatType"))) store = rules.store(from.imId, receiver);
            Collection<String> serving = store == null ? null : service(store);
            if (serving != null && serving.contains(from.imId)) sender = store;
            String refusal = rules.refusal(sender, receiver);
            if (refusal != null) {
                report(from, msgId, "0", refusal);
                return;
            }
            body.addProperty("sendUserId", sender);
            JsonObject record = body.deepCopy();
            record.addProperty("msgId", msgId);
            record.add("timestamp", head.get("timestamp"));
            record.addProperty("read", false);
            record.add("hiddenFor", new JsonArray());
            if (!sender.equals(from.imId)) record.addProperty("serviceUserId", from.imId);
            singles.add(record);
            Collection<String> receivers = service(receiver);
            for (String to : receivers != null ? receivers : Collections.singleton(receiver)) {
                JsonObject seen = rules.friend(to, sender);
                body.add("sendUser", seen != null ? seen : friend(sender));
                body.addProperty("noDisturbing", seen != null && seen.has("noDisturbing") ? string(seen, "noDisturbing") : "0");
                deliver(to, envelope(head, body));
            }
            report(from, msgId, "1", "发送成功");
        } else if (msgType == GROUP_CHAT) {
            String groupId = string(body, "groupId");
            Set<String> members = groupMembers.get(groupId);
            if (members == null || !members.contains(from.imId)) {
                report(from, msgId, "0", "你不在该群中");
                return;
            }
            body.addProperty("sendUserId", from.imId);
            JsonObject group = body.has("groupRep") && body.get("groupRep").isJsonObject()
                    ? body.getAsJsonObject("groupRep") : new JsonObject();
            group.addProperty("id", groupId);
            group.addProperty("groupName", groupNames.get(groupId));
            body.add("groupRep", group);
            JsonObject member = rules.member(groupId, from.imId);
            if (member == null) {
                member = profiles.get(from.imId).deepCopy();
                member.addProperty("memberId", from.imId);
            }
            body.add("groupMemberRep", member);
            JsonObject record = body.deepCopy();
            record.addProperty("msgId", msgId);
            record.add("timestamp", head.get("timestamp"));
            record.add("members", new Gson().toJsonTree(members));
            record.add("readers", new JsonArray());
            record.add("hiddenFor", new JsonArray());
            groupLog.add(record);
            for (String receiver : members) {
                if (!receiver.equals(from.imId)) {
                    body.addProperty("receivedUserId", receiver);
                    body.addProperty("noDisturbing", rules.noDisturbing(receiver, groupId));
                    deliver(receiver, envelope(head, body));
                }
            }
            report(from, msgId, "1", "发送成功");
        }
    }

    /** The IM ids that stand for the store, or null when the id is no store's. */
    private Collection<String> service(String id) {
        Collection<String> now = services.containsKey(id) ? rules.service(id) : null;
        return now != null ? now : services.get(id);
    }

    private void login(Connection from, String msgId, JsonObject body) {
        String user = string(body, "user");
        JsonObject answer = new JsonObject();
        if (user != null && ("token_" + user).equals(string(body, "token"))) {
            String imId = imIds.get(user);
            JsonObject known = imId == null ? rules.profile(user) : null;
            if (known != null) {
                imId = string(known, "imId");
                addUser(user, imId, string(known, "name"), string(known, "headImg"));
            } else if (imId == null) {
                imId = String.valueOf(nextImId++);
                addUser(user, imId, user, null);
            }
            Connection before = online.put(imId, from);
            if (before != null && before != from) {
                before.imId = null;
            }
            from.imId = imId;
            answer.addProperty("id", imId);
        }
        from.write(envelope(msgId, LOGIN, answer));
        List<String> lines = from.imId == null ? null : kept.remove(from.imId);
        if (lines != null) {
            for (String line : lines) {
                deliver(from.imId, line);
            }
        }
    }

    private JsonObject friend(String imId) {
        JsonObject friend = profiles.get(imId).deepCopy();
        friend.addProperty("id", imId);
        return friend;
    }

    private void report(Connection to, String msgId, String resCode, String resMessage) {
        JsonObject body = new JsonObject();
        body.addProperty("msgId", msgId);
        body.addProperty("resCode", resCode);
        body.addProperty("resMessage", resMessage);
        to.write(envelope(msgId, SERVER_REPORT, body));
    }

    private void deliver(String imId, String line) {
        Connection to = online.get(imId);
        if (to == null || !to.write(line)) {
            kept.computeIfAbsent(imId, k -> new ArrayList<>()).add(line);
        }
    }

    private static String envelope(String msgId, int msgType, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("msgId", msgId);
        head.addProperty("msgType", msgType);
        head.addProperty("timestamp", System.currentTimeMillis());
        return envelope(head, body);
    }

    private static String envelope(JsonObject head, JsonElement body) {
        JsonObject message = new JsonObject();
        message.add("head", head);
        message.add("body", body);
        return message.toString();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private class Connection {
        private final Socket socket;
        private Writer writer;
        private String imId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                in.mark(1);
                if (in.read() == 5) {
                    socksGreeting(new DataInputStream(in), out);
                } else {
                    in.reset();
                }
                writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        handle(this, JsonParser.parseString(line).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                // dropped
            } finally {
                synchronized (ImServer.this) {
                    if (imId != null && online.get(imId) == this) {
                        online.remove(imId);
                    }
                }
                close();
            }
        }

        /** SOCKS5, no authentication, CONNECT to any address: answered as connected, to here. */
        private void socksGreeting(DataInputStream in, OutputStream out) throws IOException {
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            in.readFully(new byte[3]);
            int addressType = in.readUnsignedByte();
            in.skipBytes(addressType == 1 ? 4 : addressType == 4 ? 16 : in.readUnsignedByte());
            in.readUnsignedShort();
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
        }

        boolean write(String line) {
            try {
                writer.write(line);
                writer.write('\n');
                writer.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Starts the stand-in on the port given (default 7511) and runs until stopped. */
    public static void main(String[] args) throws Exception {
        ImServer server = new ImServer(args.length > 0 ? Integer.parseInt(args[0]) : 7511);
        System.out.println("IM stand-in on 127.0.0.1:" + server.getPort()
                + " (app JVM: -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + server.getPort() + ")");
        Thread.currentThread().join();
    }
}
