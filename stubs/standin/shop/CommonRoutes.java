// Part of the shop API stand-in (see ShopServer): the paths every role shares — file upload (the
// files are kept and served back), crash reports, device reports, and the area tree (province →
// city → district).
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class CommonRoutes {

    static void register(ShopServer server) {
        ShopState state = server.getState();

        // Multipart parts named "file": answers {file name: url of the kept bytes}.
        server.on("/pubapi/file/fileUpload", call -> {
            JsonObject urls = new JsonObject();
            String type = call.headers.getOrDefault("content-type", "");
            int at = type.indexOf("boundary=");
            if (at < 0) return new ShopServer.Reply(400, "no files", null);
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = call.body;
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start + boundary.length);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = disposition(head, "name"), file = disposition(head, "filename");
                if ("file".equals(name) && file != null) {
                    urls.addProperty(file, state.putUpload(file, Arrays.copyOfRange(body, headEnd + 4, next - 2)));
                }
                start = next;
            }
            return urls;
        });

        // Crash reports of CrashManager: kept in the list "appExceptions".
        server.on("/pubapi/appException/insertAppException", call -> {
            String content = call.param("content");
            if (content == null || content.isEmpty()) return new ShopServer.Reply(400, "content missing", null);
            JsonObject report = new JsonObject();
            report.addProperty("pid", state.newId("e"));
            report.addProperty("content", content);
            state.list("appExceptions").add(report);
            return null;
        });

        // The device a start reports (DeviceBean as JSON): one record per device id, the latest kept.
        server.on("/pubapi/front/saveFrontPhone", call -> {
            if (call.json == null || call.param("guid") == null) return new ShopServer.Reply(400, "device missing", null);
            JsonObject known = state.find("devices", "guid", call.param("guid"));
            if (known != null) state.list("devices").remove(known);
            state.list("devices").add(call.json.deepCopy());
            return null;
        });

        // AreaRes list: the children of criCode, the provinces when it is empty.
        server.on("/pubapi/sysparam/getChildAreaList", call -> {
            String code = call.param("criCode");
            JsonArray children = code == null || code.isEmpty() ? state.list("areas") : children(state.list("areas"), code);
            JsonArray out = new JsonArray();
            if (children != null) {
                for (JsonElement a : children) out.add(ShopState.without(a.getAsJsonObject(), "children"));
            }
            return out;
        });
    }

    /** The children of the area with this code, found anywhere in the tree, or null. */
    private static JsonArray children(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            JsonArray below = a.has("children") ? a.getAsJsonArray("children") : new JsonArray();
            if (code.equals(ShopState.str(a, "criCode"))) return below;
            JsonArray found = children(below, code);
            if (found != null) return found;
        }
        return null;
    }

    private static String disposition(String head, String field) {
        int at = head.indexOf("; " + field + "=\"");
        if (at < 0) return null;
        int from = at + field.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
