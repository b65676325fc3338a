// Stand-in for the shop's HTTP API, which can't be had here (hosts api.shop.example,
// rec.shop.example, static.shop.example and, over HTTPS, im.chat-service.example). The app keeps
// its hosts; the JVM proxy settings (http.proxyHost/Port, https.proxyHost/Port) aim them at this
// server: it takes absolute-form HTTP requests, answers CONNECT and then speaks TLS with the
// certificate made at build time (target/standin/shop.p12). Bodies are {code, msg, data} as the
// app's HttpRes reads them; the state lives in ShopState, seeded from stubs/standin/shop/data.json.
package standin.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import standin.im.ImServer;

/**
 * Serves the shop's HTTP API from memory to the app on this machine. The app sends absolute-form
 * requests through its proxy settings, and each connection is read on a pooled daemon thread. A
 * CONNECT request turns the same socket into the server side of a TLS session, which is then read
 * again in the same way. Paths under /img/ and /upload/ return bytes from ShopState. Any other
 * path goes to the Route that one of the *Routes classes registered in the constructor. That
 * route's role check and handler run while holding the ShopState lock, and the result is wrapped
 * in a {code, msg, data} JSON body. The routes and roles maps are only filled during construction,
 * so the order of calls is: construct, start, then optionally startIm, and stop closes both
 * servers and the pool.
 */
public class ShopServer {

    /** The header BaseCallback.onStart puts the token in. */
    public static final String TOKEN_HEADER = "aces_lwt";

    /** The role of a path that every logged-in user may call. */
    public static final String ANY_ROLE = "*";

    /** Answers one path; returns the data of a code-0 body, or a Reply. */
    public interface Route {
        Object handle(Call call);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ShopState state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-standin");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket serverSocket;
    private SSLContext tls;
    private ImServer im;

    public ShopServer(String dataFile) throws IOException {
        state = new ShopState(dataFile);
        StartRoutes.register(this);
        AccountRoutes.register(this);
        CommonRoutes.register(this);
        ChatRoutes.register(this);
        BrowseRoutes.register(this);
        BuyingRoutes.register(this);
        OpusRoutes.register(this);
        StoreRoutes.register(this);
        BuyerRoutes.register(this);
        WalletRoutes.register(this);
        SaleRoutes.register(this);
    }

    /** A path anyone may call. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs the token of a user of this role (ShopState.BUYER, PROMOTER, MERCHANT), or of any (ANY_ROLE). */
    public void on(String path, String role, Route route) {
        routes.put(path, route);
        roles.put(path, role);
    }

    public ShopState getState() {
        return state;
    }

    /** Listens on this machine; port 0 takes a free one. */
    public ShopServer start(int port) throws IOException {
        // Binds only to the loopback address, so unlike the shop's own hosts this server can be
        // reached only from this machine, and only by a client whose proxy settings point here.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Starts the IM stand-in beside this server (port 0: a free one). It knows every user of the
     * three roles under the pid the app logs in with, the accountId as IM id, and the name and
     * picture the chat shows (a merchant's are its store's); the chat paths read its history.
     */
    public ImServer startIm(int port) throws IOException {
        im = new ImServer(port);
        ChatRoutes.joinIm(this, im);
        for (String role : new String[]{ShopState.BUYER, ShopState.PROMOTER, ShopState.MERCHANT}) {
            for (JsonElement e : state.list(role)) {
                JsonObject user = e.getAsJsonObject();
                String name = ShopState.str(user, "nickname"), picture = ShopState.str(user, "headpic");
                JsonObject store = state.find("stores", "pid", ShopState.str(user, "storeId"));
                if (store != null) {
                    name = ShopState.str(store, "name");
                    picture = ShopState.str(store, "merchantLogo");
                }
                im.addUser(ShopState.str(user, "pid"), ShopState.str(user, "accountId"), name, picture);
            }
        }
        return im;
    }

    /** The IM stand-in startIm started, or null. */
    public ImServer getIm() {
        return im;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        try {
            if (im != null) im.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            exchange(s.getInputStream(), s.getOutputStream(), s, "http", null);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads requests off one connection until it closes. */
    private void exchange(InputStream in, OutputStream out, Socket raw, String scheme, String tunnelHost) throws IOException {
        while (true) {
            String line = readLine(in);
            if (line == null) return;
            if (line.isEmpty()) continue;
            String[] parts = line.split(" ");
            if (parts.length < 3) return;
            Map<String, String> headers = new HashMap<>();
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if (parts[0].equals("CONNECT")) {
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(raw, host, raw.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                exchange(ssl.getInputStream(), ssl.getOutputStream(), ssl, "https", host);
                return;
            }
            byte[] body = readBody(in, headers);
            Call call = new Call(parts[0], parts[1], headers, body, tunnelHost);
            call.scheme = scheme;
            byte[][] reply = answer(call);
            out.write(reply[0]);
            out.write(reply[1]);
            out.flush();
            if ("close".equalsIgnoreCase(headers.get("connection"))) return;
        }
    }

    /** Returns the head and the body of the reply. */
    private byte[][] answer(Call call) {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (call.path.startsWith("/img/")) {
                body = state.image(call.host, call.path);
                type = "image/png";
                if (body == null) status = 404;
            } else if (call.path.startsWith("/upload/")) {
                body = state.upload(call.host + call.path);
                type = "application/octet-stream";
                if (body == null) status = 404;
            } else {
                Route route = routes.get(call.path);
                if (route == null) {
                    System.err.println("shop stand-in: no route for " + call.method + " " + call.path);
                    status = 404;
                    body = envelope(new Reply(404, "not found: " + call.path, null));
                } else {
                    Object result;
                    synchronized (state) {
                        call.session = state.session(call.headers.get(TOKEN_HEADER.toLowerCase(Locale.ROOT)));
                        String role = roles.get(call.path);
                        if (role != null && (call.session == null || !role.equals(ANY_ROLE) && !call.session.role.equals(role))) {
                            status = 401;
                            result = new Reply(401, "token invalid", null);
                        } else {
                            result = route.handle(call);
                        }
                    }
                    body = envelope(result instanceof Reply ? (Reply) result : new Reply(0, "成功", result));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope(new Reply(500, String.valueOf(e), null));
        }
        if (body == null) body = new byte[0];
        String head = "HTTP/1.1 " + status + " " + reason(status) + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n\r\n";
        return new byte[][]{head.getBytes(StandardCharsets.ISO_8859_1), body};
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }

    private static byte[] envelope(Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        o.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** TLS through whatever provider is first when it is first needed (Conscrypt under Robolectric). */
    private synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            String file = System.getProperty("shop.keystore", "target/standin/shop.p12");
            char[] password = System.getProperty("shop.keystorePassword", "changeit").toCharArray();
            try (InputStream in = new FileInputStream(file)) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, password);
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, password);
                tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8.name());
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(readFully(in, size));
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int n = 0, r; n < size; n += r) {
            if ((r = in.read(bytes, n, size - n)) == -1) throw new IOException("body cut short");
        }
        return bytes;
    }

    /** A code other than 0, or data with such a code. */
    public static class Reply {
        final int code;
        final String msg;
        final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: its params (query and form fields), its JSON body where the app calls upJson. */
    public static class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public JsonObject json;
        public ShopState.Session session;
        String scheme;

        Call(String method, String target, Map<String, String> headers, byte[] body, String tunnelHost) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            String rest = target;
            String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
            int scheme = rest.indexOf("://");
            if (scheme > 0) {
                rest = rest.substring(scheme + 3);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                rest = slash < 0 ? "/" : rest.substring(slash);
            }
            this.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
            int query = rest.indexOf('?');
            // Runs of slashes count as one, as web servers merge them (Chat's HEADER ends in "/").
            this.path = (query < 0 ? rest : rest.substring(0, query)).replaceAll("/{2,}", "/");
            if (query >= 0) parseForm(rest.substring(query + 1));
            String type = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json") && !text.trim().isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(text);
            }
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }

        /** A form or query field, else a field of the JSON body. */
        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                value = json.get(name).getAsString();
            }
            return value;
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }
    }

    /**
     * Starts the stand-in on this machine, and its IM stand-in beside it:
     * {@code [port] [data file] [IM port]}, 8899, stubs/standin/shop/data.json and 7511 by default.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        String data = args.length > 1 ? args[1] : "stubs/standin/shop/data.json";
        ShopServer server = new ShopServer(data).start(port);
        System.out.println("shop stand-in listening on 127.0.0.1:" + server.getPort() + "; point the app at it with"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.getPort());
        ImServer im = server.startIm(args.length > 2 ? Integer.parseInt(args[2]) : 7511);
        System.out.println("IM stand-in on 127.0.0.1:" + im.getPort()
                + " (app JVM: -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + im.getPort() + ")");
        Thread.currentThread().join();
    }
}
