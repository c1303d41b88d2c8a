/*
 * Stand-in for the app's backend server. The app's default server address is a
 * private LAN host that cannot be reached here, so the tests and the start
 * command point the app at this small local HTTP server instead. It answers the
 * endpoints the app calls; every answer is computed from data.json (loaded from
 * the classpath as /backend/data.json) using the request's path and query. Covers
 * in data.json are paths on this server ("cover/..."): answers give them as full
 * addresses on the host and port the request came to, and every such address
 * serves the one placeholder image cover.png.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class Backend extends Dispatcher {

    /** Thrown when a known endpoint lacks a parameter or names an unknown user. */
    private static class BadParam extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final byte[] cover;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data.json");
             InputStream png = Backend.class.getResourceAsStream("/backend/cover.png")) {
            if (in == null || png == null) throw new IllegalStateException("/backend/ files not on classpath");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            data = JsonParser.parseReader(reader).getAsJsonObject();
            cover = png.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String target = request.getPath() == null ? "" : request.getPath();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));
        if (path.startsWith("/cover/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(cover));
        }
        try {
            JsonElement result = answer(path, params);
            if (result == null) return reply(404, "9999", "not found", JsonNull.INSTANCE, request);
            return reply(200, "0000", "成功", result, request);
        } catch (BadParam | NumberFormatException e) {
            return reply(200, "1001", "参数错误", JsonNull.INSTANCE, request);
        }
    }

    /** Returns the "result" for a known path, or null when the path is unknown. */
    private JsonElement answer(String path, Map<String, String> p) {
        if (path.equals("/ssp/common/update")) {
            need(p, "version");
            return data.get("update");
        }
        if (!path.startsWith("/meav/")) return null;
        switch (path.substring("/meav/".length())) {
            case "v13/template/getcategorys": {
                JsonObject r = new JsonObject();
                r.add("categoryDtos", listOrEmpty(data.getAsJsonObject("scenes"), need(p, "scene")));
                return r;
            }
            case "v13/template/gettemplatesbypage":
                return page(templates(need(p, "categoryId")), p);
            case "v13/activity/getpopactivity": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("popActivities")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.has("userId") && !a.get("userId").getAsString().equals(p.get("userId"))) continue;
                    JsonObject out = new JsonObject();
                    out.add("type", a.get("type"));
                    out.add("content", asText(a.get("content")));
                    list.add(out);
                }
                JsonObject r = new JsonObject();
                r.add("popActivityList", list);
                return r;
            }
            case "v13/uhome/userDetail": {
                JsonObject user = user(p);
                JsonObject r = userInfo(user, p.get("userId"));
                JsonObject pack = new JsonObject();
                pack.add("discount", user.get("discount"));
                r.add("iBusinessPackageDto", pack);
                return r;
            }
            case "v13/uhome/userinfo":
                return userInfo(user(p), p.get("userId"));
            case "v13/uhome/newvideocount":
                return new JsonPrimitive(String.valueOf(user(p).getAsJsonArray("rendering").size()));
            case "v14/vip/getvips":
                return data.get("vips");
            case "v13/item/getitems":
                return listOrEmpty(data.getAsJsonObject("items"), need(p, "itemCategory"));
            case "v15/favorite/get": {
                JsonArray list = new JsonArray();
                for (JsonElement id : user(p).getAsJsonArray("favorites")) {
                    JsonObject t = templateById(id.getAsString());
                    if (t != null) list.add(t);
                }
                return page(list, p);
            }
            case "v13/uhome/uservideolist":
                return page(user(p).getAsJsonArray("videos"), p);
            case "v13/uhome/renderingvideolist":
                return user(p).getAsJsonArray("rendering");
            case "v13/sysconfig/getbanner": {
                String name = p.containsKey("paramName") ? p.get("paramName") : need(p, "paramCategory");
                return listOrEmpty(data.getAsJsonObject("banners"), name);
            }
            case "v13/common/config": {
                String ver = need(p, "confVer");
                JsonObject r = new JsonObject();
                r.add("confVer", ver.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(ver)) : new JsonPrimitive(ver));
                r.addProperty("serverTime", System.currentTimeMillis());
                return r;
            }
            default:
                return null;
        }
    }

    // ---- data look-ups -------------------------------------------------------

    private JsonObject user(Map<String, String> p) {
        JsonObject users = data.getAsJsonObject("users");
        String id = need(p, "userId");
        if (!users.has(id)) throw new BadParam();
        return users.getAsJsonObject(id);
    }

    private static JsonObject userInfo(JsonObject user, String userId) {
        JsonObject dto = new JsonObject();
        dto.addProperty("userId", userId);
        for (String f : new String[] {"nickName", "vipId", "vipStartTime", "vipEndTime",
                "packageStartTime", "packageEndTime"}) {
            dto.add(f, user.has(f) ? user.get(f) : JsonNull.INSTANCE);
        }
        JsonObject r = new JsonObject();
        r.add("iUserAccountDto", dto);
        return r;
    }

    /** Templates stored for a category id (ids of any level; unknown id gives an empty list). */
    private JsonArray templates(String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement t : listOrEmpty(data.getAsJsonObject("templates"), categoryId)) {
            out.add(template(t.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject templateById(String id) {
        for (Map.Entry<String, JsonElement> cat : data.getAsJsonObject("templates").entrySet()) {
            for (JsonElement t : cat.getValue().getAsJsonArray()) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) return template(t.getAsJsonObject());
            }
        }
        return null;
    }

    /** A template as the app reads it: metadata is sent as JSON text. */
    private static JsonObject template(JsonObject t) {
        JsonObject out = t.deepCopy();
        out.add("metadata", asText(t.get("metadata")));
        return out;
    }

    // ---- helpers -------------------------------------------------------------

    private static JsonArray listOrEmpty(JsonObject map, String key) {
        return map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    /** Objects stored in data.json for fields the app expects as JSON text become strings. */
    private static JsonElement asText(JsonElement e) {
        return e == null || e.isJsonPrimitive() || e.isJsonNull() ? e : new JsonPrimitive(GSON.toJson(e));
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int index = p.containsKey("pageIndex") ? Integer.parseInt(p.get("pageIndex")) : 0;
        int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 20;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, index) * size; i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return out;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new BadParam();
        return v;
    }

    /** Lenient query parsing: pieces split on '&' then the first '='; stray leading '?' are dropped. */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        for (String piece : query.split("&")) {
            int eq = piece.indexOf('=');
            String key = (eq < 0 ? piece : piece.substring(0, eq)).replaceFirst("^\\?+", "");
            if (key.isEmpty()) continue;
            params.putIfAbsent(key, eq < 0 ? "" : decode(piece.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static MockResponse reply(int status, String code, String desc, JsonElement result, RecordedRequest request) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("desc", desc);
        body.add("result", result);
        // Every cover path, also inside JSON sent as text, becomes an address on this server.
        String self = "\"http://" + request.getHeader("Host") + "/cover/";
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body).replace("\"cover/", self));
    }

    public static MockWebServer start(int port) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Backend());
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        MockWebServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
