// Stand-in for the shop server's store (part of the shop API stand-in, see ShopServer): the state
// held in memory, seeded from the plain data file; users and tokens, SMS codes, paging, feeds, the
// served pictures, and the shapes of the records the app's Res classes read.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ShopState {

    public static final String BUYER = "buyers";
    public static final String PROMOTER = "promoters";
    public static final String MERCHANT = "merchants";

    /** How long a token lives, in ms. */
    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    /** A logged-in user: the token's role and record. */
    public static class Session {
        public final String token;
        public final String role;
        public final JsonObject user;
        public final long expire;

        Session(String token, String role, JsonObject user, long expire) {
            this.token = token;
            this.role = role;
            this.user = user;
            this.expire = expire;
        }
    }

    private final JsonObject data;
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> cursors = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public ShopState(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        collectImages(data);
    }

    /** A list of the data file (created empty when missing), e.g. "products". */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The record of a list whose field has this value, or null. */
    public JsonObject find(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- tokens -------------------------------------------------------------------------------

    /** Logs the user in: a new token, and the user's earlier token of that role goes stale. */
    public Session login(String role, JsonObject user) {
        logout(role, user);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Session session = new Session(token.toString(), role, user, System.currentTimeMillis() + TOKEN_LIFE);
        tokens.put(session.token, session);
        return session;
    }

    public void logout(String role, JsonObject user) {
        tokens.values().removeIf(s -> s.role.equals(role) && s.user == user);
    }

    /** The session of a token, or null when it is missing, unknown or expired. */
    public Session session(String token) {
        Session session = token == null ? null : tokens.get(token);
        if (session != null && session.expire < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return session;
    }

    /** TokenRes. */
    public static JsonObject tokenInfo(Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("accesstoken", session.token);
        o.addProperty("expire", session.expire);
        return o;
    }

    // ---- SMS codes ----------------------------------------------------------------------------

    /** Sends a 6-digit code to the phone: here it is printed and kept until used. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("shop stand-in: SMS code for " + phone + " is " + code);
        return code;
    }

    /** The code last sent to the phone and not yet used (what the phone's owner would read). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code sent to that phone. */
    public boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    // ---- lists --------------------------------------------------------------------------------

    /** PageRes: the page of pageNum (from 1) of pageSize items, and the total. */
    public static JsonObject page(JsonArray items, int pageNum, int pageSize) {
        JsonArray content = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) content.add(items.get(i));
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalCount", items.size());
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        return page;
    }

    /**
     * The next count items of a feed for this reader; once the reader has had it all, one empty
     * list marks the end and the next call starts the feed again.
     */
    public JsonArray next(String reader, JsonArray feed, int count) {
        JsonArray out = new JsonArray();
        int at = cursors.getOrDefault(reader, 0);
        if (at >= feed.size() && at > 0) {
            cursors.remove(reader);
            return out;
        }
        for (int i = at; i < Math.min(at + count, feed.size()); i++) out.add(feed.get(i));
        cursors.put(reader, at + out.size());
        return out;
    }

    // ---- pictures -----------------------------------------------------------------------------

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) collectImages(f.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement f : e.getAsJsonArray()) collectImages(f);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("https?://[^/]+/img/.+\\.png")) {
            images.add(e.getAsString().replaceFirst("^https?://", ""));
        }
    }

    /** Names one more served picture (e.g. an upload's url). */
    public void addImage(String url) {
        collectImages(new com.google.gson.JsonPrimitive(url));
    }

    /** Keeps an uploaded file; returns the URL that serves it back. */
    public String putUpload(String name, byte[] bytes) {
        String key;
        try {
            key = "static.shop.example/upload/" + newId("f") + "/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.put(key, bytes);
        return "http://" + key;
    }

    /** The bytes of an uploaded file (host + path), or null. */
    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    /** A plain one-colour PNG for a picture named in the data, else null. */
    public synchronized byte[] image(String host, String path) {
        String key = host + path;
        if (!images.contains(key)) return null;
        return pictures.computeIfAbsent(key, k -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((k.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- shapes -------------------------------------------------------------------------------

    /** A copy without the fields the app never gets. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    /** A user record as BuyRes / SaleRes / StoreRes read it. */
    public static JsonObject user(JsonObject user) {
        return without(user, "password", "auditState", "auditResult", "powers", "incom", "couponBalance", "redPackageBalance");
    }

    /** ProductInfoRes. */
    public JsonObject product(JsonObject p) {
        JsonObject o = without(p, "skus", "categoryId");
        JsonObject store = find("stores", "pid", str(p, "storeId"));
        if (store != null) o.addProperty("storeName", str(store, "name"));
        o.addProperty("sales", p.has("productSaleNum") ? p.get("productSaleNum").getAsString() : "0");
        return o;
    }

    /** OpusRes, with its author's name and picture and its products. */
    public JsonObject opus(JsonObject op) {
        JsonObject o = without(op, "products");
        int authorType = op.get("authorType").getAsInt();
        String authorId = str(op, "authorId");
        if (authorType == 2) {
            JsonObject store = find("stores", "pid", authorId);
            if (store != null) {
                o.addProperty("author", str(store, "name"));
                o.addProperty("authorImg", str(store, "merchantLogo"));
            }
        } else {
            JsonObject user = find(authorType == 1 ? PROMOTER : BUYER, "pid", authorId);
            if (user != null) {
                o.addProperty("author", str(user, "nickname"));
                o.addProperty("authorImg", str(user, "headpic"));
            }
        }
        JsonArray products = new JsonArray();
        if (op.has("products")) {
            for (JsonElement id : op.getAsJsonArray("products")) {
                JsonObject p = find("products", "pid", id.getAsString());
                if (p != null) products.add(product(p));
            }
        }
        o.add("opusInfoAssociatedProductList", products);
        if (!o.has("isPublication")) o.addProperty("isPublication", "1");
        if (!o.has("isDel")) o.addProperty("isDel", "0");
        return o;
    }

    /** The opus of a list whose field has the value. */
    public JsonArray opusOf(String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement op : list("opus")) {
            if (value.equals(str(op.getAsJsonObject(), field))) out.add(op);
        }
        return out;
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /** A money field, 0 when absent or empty. */
    static BigDecimal money(JsonObject o, String field) {
        String v = o == null ? null : str(o, field);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /** Money as the app shows it, two decimals. */
    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
