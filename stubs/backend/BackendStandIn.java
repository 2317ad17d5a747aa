/*
 * STAND-IN, not the real service: the app's backend (cq house ads, ad strategy, CPS and push
 * reports) can't be had here. This is a small HTTP server on loopback that answers from a JSON data
 * file it is given and records every request it gets. Tests and the start command launch it.
 *
 * Data file: {"ads": {appId: {codeId: [ad, ...]}}, "videos": {appId: {codeId: video}},
 * "videoLinks": {video_id: url}, "strategies": {appId: {"data": {...}, "strategy": {...}}}}
 *
 * GET  /cq/ads?appId&codeId&num    the first num ads of that app and code id
 * GET  /cq/video?appId&codeId      the video ad of that app and code id
 * GET  /cq/video/link?video_id     {"link_url": ...}
 * GET  /strategy?appId             the app's ad strategy
 * POST /cq/report, /cps/report, /push/register, GET /track/...   recorded, answer {"code":0}
 * Anything unknown (app, code id, video, path) answers 404 with a message.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn {
    public static final int DEFAULT_PORT = 18090;
    public static final String SAMPLE_DATA = "stubs/backend/sample-data.json";

    private final HttpServer server;
    private final JsonObject data;
    /** Every request received: "path" and "method", then its query and form parameters. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts on 127.0.0.1 at the port given (0: any free port) with the data file's contents. */
    public static BackendStandIn start(String dataFile, int port) throws IOException {
        return new BackendStandIn(dataFile, port);
    }

    private BackendStandIn(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received on one path, in order. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> r : requests) if (r.get("path").equals(path)) found.add(r);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("path", path);
        params.put("method", exchange.getRequestMethod());
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        requests.add(params);
        JsonElement answer;
        switch (path) {
            case "/cq/ads":
                answer = find("ads", params.get("appId"), params.get("codeId"));
                if (answer != null) {
                    JsonObject list = new JsonObject();
                    list.addProperty("platform_name", "cq");
                    com.google.gson.JsonArray info = new com.google.gson.JsonArray();
                    int num = params.containsKey("num") ? Integer.parseInt(params.get("num")) : Integer.MAX_VALUE;
                    for (JsonElement ad : answer.getAsJsonArray()) if (info.size() < Math.max(num, 1)) info.add(ad);
                    list.add("info", info);
                    answer = list;
                }
                break;
            case "/cq/video":
                answer = find("videos", params.get("appId"), params.get("codeId"));
                break;
            case "/cq/video/link":
                answer = find("videoLinks", params.get("video_id"));
                if (answer != null) {
                    JsonObject link = new JsonObject();
                    link.add("link_url", answer);
                    answer = link;
                }
                break;
            case "/strategy":
                answer = find("strategies", params.get("appId"));
                break;
            case "/cq/report":
            case "/cps/report":
            case "/push/register":
                answer = JsonParser.parseString("{\"code\":0}");
                break;
            default:
                answer = path.startsWith("/track/") ? JsonParser.parseString("{\"code\":0}") : null;
        }
        byte[] body = (answer == null ? "unknown: " + path + " " + params : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement find(String... keys) {
        JsonElement node = data;
        for (String key : keys) {
            if (key == null || !node.isJsonObject() || !node.getAsJsonObject().has(key)) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
