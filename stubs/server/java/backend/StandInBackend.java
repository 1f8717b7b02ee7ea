/*
 * Stand-in for the app's backend (device sync and fan-stream registration) and for the news API
 * the app reads team posts from. It serves the calls the app makes, computing each answer from
 * the data files under stubs/server/data/ (sync.json, news.json, static/), on 127.0.0.1 only.
 *
 * Start: java -cp <test classes>:<gson> backend.StandInBackend [port]   (default port 8765)
 * In a test: StandInBackend backend = StandInBackend.start(8765); ... backend.stop();
 * (or StandInBackend.start(8765, dataDir) with a test's own copy of the data files).
 * The data folder is read from the system property "standin.data" (default: stubs/server/data,
 * relative to the working directory, which is the project folder under Maven).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInBackend {

    public static final int DEFAULT_PORT = 8765;

    /** Status and error code the app reads as "app version not supported" (SyncError). */
    static final int HTTP_RC_CUSTOM_ERROR = 444;
    static final int APP_VERSION_NOT_SUPPORTED = 1;

    private static final String NEWS_PREFIX = "/plus/v1/people/";
    private static final String NEWS_SUFFIX = "/activities/public";

    private final HttpServer server;
    private final File dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Registration> registrations = new ArrayList<Registration>();

    /** One fan-stream registration: a device that wants the tweets of a game. */
    public static class Registration {
        public String gameId;
        public String deviceId;

        @Override
        public String toString() {
            return "Registration [gameId=" + gameId + ", deviceId=" + deviceId + "]";
        }
    }

    private StandInBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device/sync", this::handleSync);
        server.createContext("/fankurve/game/", this::handleFankurve);
        server.createContext(NEWS_PREFIX, this::handleNews);
        server.createContext("/static/", this::handleStatic);
    }

    /** Starts serving on 127.0.0.1:port from the data folder set by "standin.data". */
    public static StandInBackend start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    /** Starts serving on 127.0.0.1:port from dataDir and returns the running backend. */
    public static StandInBackend start(int port, File dataDir) throws IOException {
        StandInBackend backend = new StandInBackend(port, dataDir);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The fan-stream registrations held now, in the order they were made. */
    public List<Registration> registrations() {
        synchronized (registrations) {
            return new ArrayList<Registration>(registrations);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInBackend backend = start(port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + port + " serving " + backend.dataDir.getAbsolutePath());
    }

    // ---------------------------------------------------------------- sync

    /**
     * GET /device/sync?clientDataVersion=v with header X-App-Version. sync.json holds
     * {"minAppVersion": n, "entries": [{"version": n, "updates": [{"i": id, "d": data}],
     * "notifications": [data, ...]}]}; "d" and notification data may be written as JSON and are
     * sent as strings, the form the app's FragmentData and Notification hold them in.
     */
    private void handleSync(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendText(exchange, 405, "GET only");
                return;
            }
            String clientVersionText = queryParameters(exchange).get("clientDataVersion");
            if (clientVersionText == null) {
                sendText(exchange, 400, "clientDataVersion missing");
                return;
            }
            long clientVersion = Long.parseLong(clientVersionText);
            JsonObject data = readJson("sync.json").getAsJsonObject();

            // The app sends -1 when it cannot read its own version code.
            String appVersionText = exchange.getRequestHeaders().getFirst("X-App-Version");
            long appVersion = appVersionText == null ? -1 : Long.parseLong(appVersionText.trim());
            if (data.has("minAppVersion") && appVersion < data.get("minAppVersion").getAsLong()) {
                JsonObject error = new JsonObject();
                error.addProperty("c", APP_VERSION_NOT_SUPPORTED);
                JsonObject response = new JsonObject();
                response.add("e", error);
                sendJson(exchange, HTTP_RC_CUSTOM_ERROR, response);
                return;
            }

            // Entries are applied in version order, so a later entry's data wins for the same id.
            List<JsonObject> entries = new ArrayList<JsonObject>();
            for (JsonElement entry : data.getAsJsonArray("entries")) {
                entries.add(entry.getAsJsonObject());
            }
            entries.sort((a, b) -> Long.compare(a.get("version").getAsLong(), b.get("version").getAsLong()));

            long newestVersion = 0;
            Map<String, String> updates = new LinkedHashMap<String, String>();
            JsonArray notifications = new JsonArray();
            for (JsonObject entry : entries) {
                long version = entry.get("version").getAsLong();
                newestVersion = Math.max(newestVersion, version);
                if (version <= clientVersion) {
                    continue;
                }
                if (entry.has("updates")) {
                    for (JsonElement update : entry.getAsJsonArray("updates")) {
                        JsonObject u = update.getAsJsonObject();
                        updates.put(u.get("i").getAsString(), asText(u.get("d")));
                    }
                }
                if (entry.has("notifications")) {
                    for (JsonElement notification : entry.getAsJsonArray("notifications")) {
                        JsonObject n = new JsonObject();
                        n.addProperty("v", version);
                        n.addProperty("d", asText(notification));
                        notifications.add(n);
                    }
                }
            }

            JsonArray update = new JsonArray();
            for (Map.Entry<String, String> e : updates.entrySet()) {
                JsonObject u = new JsonObject();
                u.addProperty("i", e.getKey());
                u.addProperty("d", e.getValue());
                update.add(u);
            }
            JsonObject response = new JsonObject();
            response.add("u", update);
            response.add("n", notifications);
            response.addProperty("v", newestVersion);
            sendJson(exchange, 200, response);
        } catch (NumberFormatException e) {
            sendText(exchange, 400, "Not a number: " + e.getMessage());
        }
    }

    /** A string stays as it is; any other JSON value becomes its JSON text. */
    private String asText(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            return value.getAsString();
        }
        return gson.toJson(value);
    }

    // ---------------------------------------------------------------- fan stream

    /**
     * POST /fankurve/game/register and /fankurve/game/delete with a FankurveRequest body
     * {"gameId", "deviceId"}; both answer 201.
     */
    private void handleFankurve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean register = path.equals("/fankurve/game/register");
        if (!register && !path.equals("/fankurve/game/delete")) {
            sendText(exchange, 404, "Not found: " + path);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "POST only");
            return;
        }
        Registration request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = gson.fromJson(reader, Registration.class);
        } catch (RuntimeException e) {
            sendText(exchange, 400, "Bad body: " + e.getMessage());
            return;
        }
        if (request == null || request.gameId == null) {
            sendText(exchange, 400, "gameId missing");
            return;
        }
        synchronized (registrations) {
            removeRegistration(request);
            if (register) {
                registrations.add(request);
            }
        }
        exchange.sendResponseHeaders(201, -1);
        exchange.close();
    }

    private void removeRegistration(Registration request) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.gameId.equals(request.gameId)
                && (r.deviceId == null ? request.deviceId == null : r.deviceId.equals(request.deviceId))) {
                registrations.remove(i);
            }
        }
    }

    // ---------------------------------------------------------------- news

    /**
     * GET /plus/v1/people/<profileId>/activities/public?maxResults=n. news.json maps each profile
     * id to its posts: {"<profileId>": [post, ...]}, newest first, each in the activity shape the
     * app reads (kind, title, url, updated, object{objectType, content, attachments[...]}).
     */
    private void handleNews(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(NEWS_SUFFIX) || !"GET".equals(exchange.getRequestMethod())) {
            sendText(exchange, 404, "Not found: " + path);
            return;
        }
        String profileId = path.substring(NEWS_PREFIX.length(), path.length() - NEWS_SUFFIX.length());
        JsonObject news = readJson("news.json").getAsJsonObject();
        if (profileId.isEmpty() || !news.has(profileId)) {
            sendText(exchange, 404, "Unknown profile: " + profileId);
            return;
        }
        // With no maxResults every post of the profile is returned. The Google+ API returned 20 by
        // default and at most 100 per page.
        int maxResults = Integer.MAX_VALUE;
        // Only maxResults is read. Parameters the Google+ API used, such as key and pageToken, are
        // ignored, so no key is needed and there is no paging.
        String maxResultsText = queryParameters(exchange).get("maxResults");
        if (maxResultsText != null) {
            maxResults = Integer.parseInt(maxResultsText);
        }
        JsonArray items = new JsonArray();
        for (JsonElement post : news.getAsJsonArray(profileId)) {
            if (items.size() >= maxResults) {
                break;
            }
            items.add(post);
        }
        JsonObject response = new JsonObject();
        // The feed holds only kind and items. The Google+ feed also carried fields such as title,
        // updated and nextPageToken.
        response.addProperty("kind", "plus#activityFeed");
        response.add("items", items);
        sendJson(exchange, 200, response);
    }

    // ---------------------------------------------------------------- files

    /** GET /static/<name>: a file from data/static/, e.g. the images the news posts link to. */
    private void handleStatic(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/static/".length());
        File staticDir = new File(dataDir, "static").getCanonicalFile();
        File file = new File(staticDir, name).getCanonicalFile();
        if (!file.getPath().startsWith(staticDir.getPath() + File.separator) || !file.isFile()) {
            sendText(exchange, 404, "Not found: " + name);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonElement readJson(String name) throws IOException {
        try (InputStream in = Files.newInputStream(new File(dataDir, name).toPath());
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> queryParameters(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            parameters.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return parameters;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body));
    }

    private static void sendText(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/plain; charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
