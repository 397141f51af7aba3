/*
 * Stand-in for the video cloud server that the video player plug-in talks to (a server that
 * commands cameras, which is not rebuilt here). It keeps a site of cameras and their history
 * events (seeded from site.json) and answers, on loopback only, over http and https:
 *   GET  {base}/api/updates      long-poll of updates (client.camera, historyEvents, operations)
 *   POST {base}/api/operations   event-history queries, stop requests (GET too) and channel commands
 *   POST {base}/rest/{partner}/site/{site}/media/live-video/createStream   live URL of a camera
 *   GET  /media/...jpg           an event's picture (a plain grey JPEG) when an event names the path
 * Every request must carry the session's X-token header, or it is answered 401.
 * site.json holds the cameras (the cameraList a page passes), their events (ts given as
 * "minutesAgo") and the relay streams createStream hands out, by camera name.
 * Start: mvn -q exec:java -Dexec.mainClass=standin.videoserver.VideoServer [-Dexec.args="8480 8443"]
 */
package standin.videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VideoServer {

    public static final String DIR = "stubs/standin/videoserver/";
    static final String STORE = DIR + "standin.p12";
    static final char[] STORE_PASSWORD = "standin".toCharArray();
    /** Delay between an operation's reply and its results on the updates stream. */
    static final long RESULT_DELAY_MS = 1000;

    private final JsonObject site;
    private final List<JsonObject> updates = new ArrayList<>();
    private final Map<String, List<ScheduledFuture<?>>> pendingResults = new HashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private String token;
    private long clock;
    private int operationCount;
    private HttpServer http;
    private HttpsServer https;

    /** Loads the site and queues the camera list as the first update. */
    public VideoServer(File siteFile) throws IOException {
        try (Reader in = Files.newBufferedReader(siteFile.toPath(), StandardCharsets.UTF_8)) {
            site = JsonParser.parseReader(in).getAsJsonObject();
        }
        token = site.get("token").getAsString();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> events : site.getAsJsonObject("events").entrySet()) {
            for (JsonElement e : events.getValue().getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject();
                event.addProperty("ts", now - event.remove("minutesAgo").getAsLong() * 60000L);
            }
        }
        pushCameras();
    }

    public static void main(String[] args) throws Exception {
        VideoServer server = new VideoServer(new File(DIR + "site.json"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8480,
                args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("video server stand-in on http://127.0.0.1:" + server.http.getAddress().getPort()
                + " and https://127.0.0.1:" + server.https.getAddress().getPort() + " (X-token "
                + server.token + ")");
    }

    /** Port 0 picks a free port. */
    public void start(int httpPort, int httpsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(true)));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        scheduler.shutdownNow();
    }

    public String baseUrl(boolean secure) {
        HttpServer server = secure ? https : http;
        return (secure ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes this JVM trust the stand-in's certificate (HttpsURLConnection and HttpClient). */
    public static void trustStandIn() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", new File(STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = sslContext(false);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static SSLContext sslContext(boolean server) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STORE)) {
            store.load(in, STORE_PASSWORD);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD);
            context.init(keys.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            context.init(null, trust.getTrustManagers(), null);
        }
        return context;
    }

    /** The session ends: every later request is answered 401. */
    public synchronized void expireSession() {
        token = null;
        notifyAll();
    }

    public JsonArray cameras() {
        return site.getAsJsonArray("cameraList");
    }

    /** Replaces a camera's state (e.g. its live URLs) and pushes the camera list as an update. */
    public synchronized void setCameraState(String cameraId, JsonObject state) {
        camera(cameraId).add("state", state);
        pushCameras();
    }

    private JsonObject camera(String id) {
        for (JsonElement camera : cameras()) {
            if (id.equals(camera.getAsJsonObject().get("id").getAsString())) {
                return camera.getAsJsonObject();
            }
        }
        return null;
    }

    private void pushCameras() {
        JsonObject group = new JsonObject();
        group.add("items", cameras().deepCopy());
        JsonObject client = new JsonObject();
        client.add("camera", group);
        client.addProperty("complete", true);
        JsonObject data = new JsonObject();
        data.add("client", client);
        push(update("replaceobject", data));
    }

    /** Timestamps only grow, so "since" never skips an update. */
    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private JsonObject update(String type, JsonObject data) {
        JsonObject update = new JsonObject();
        update.addProperty("type", type);
        update.addProperty("ts", tick());
        update.add("data", data);
        return update;
    }

    private synchronized void push(JsonObject... batch) {
        for (JsonObject update : batch) {
            updates.add(update);
        }
        notifyAll();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            String sessionToken;
            synchronized (this) {
                sessionToken = token;
            }
            if (path.startsWith("/media/") && path.endsWith(".jpg") && site.toString().contains("\"" + path + "\"")) {
                // The site's event pictures are fetched with the WebView's cookies alone, so they need no X-token.
                picture(exchange);
            } else if (sessionToken == null || !sessionToken.equals(exchange.getRequestHeaders().getFirst("X-token"))) {
                reply(exchange, 401, "{\"error\":\"unauthorized\"}");
            } else if (path.endsWith("/updates")) {
                reply(exchange, 200, updates(params).toString());
            } else if (path.endsWith("/operations")) {
                reply(exchange, 200, operation(params).toString());
            } else if (path.endsWith("/media/live-video/createStream")) {
                JsonObject stream = createStream(params);
                reply(exchange, stream != null ? 200 : 404, String.valueOf(stream));
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (Exception e) {
            reply(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** A picture event's image: a grey frame. */
    private static void picture(HttpExchange exchange) throws IOException {
        BufferedImage frame = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        log(exchange, 200);
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }

    /** Query string and form body together; the first value of a name wins, as a servlet's getParameter. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        for (String part : new String[] {query, new String(body, StandardCharsets.UTF_8)}) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        log(exchange, status);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One line per request answered, so a run shows what reached the server. */
    private static void log(HttpExchange exchange, int status) {
        System.out.println("video server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
    }

    /**
     * Every update newer than "since"; with nothing new the request is held up to "linger" ms.
     * The reply's ts is the newest update's, the client's next "since".
     */
    private synchronized JsonObject updates(Map<String, String> params) throws InterruptedException {
        long since = Long.parseLong(params.getOrDefault("since", "0"));
        long until = System.currentTimeMillis() + Long.parseLong(params.getOrDefault("linger", "0"));
        JsonArray list = new JsonArray();
        while (true) {
            for (JsonObject update : updates) {
                if (update.get("ts").getAsLong() > since) {
                    list.add(update);
                }
            }
            long wait = until - System.currentTimeMillis();
            if (list.size() > 0 || wait <= 0 || token == null) {
                break;
            }
            wait(wait);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ts", list.size() > 0 ? list.get(list.size() - 1).getAsJsonObject().get("ts").getAsLong()
                : Math.max(since, clock));
        reply.addProperty("count", list.size());
        reply.add("update", list);
        return reply;
    }

    /**
     * An event-history query (deviceId, startTs, endTs, maxEvents, tags, queryId), a stop request
     * (queryId alone) or a channel command (channel). The query is answered "pending"; its page
     * follows on the updates stream unless a stop for its query id comes first.
     */
    private synchronized JsonObject operation(Map<String, String> params) {
        JsonObject result = new JsonObject();
        String id = "op" + (++operationCount);
        result.addProperty("id", id);
        result.addProperty("ts", tick());
        String queryId = params.getOrDefault("queryId", id);
        if (params.containsKey("deviceId") && params.containsKey("startTs")) {
            result.addProperty("status", "pending");
            JsonObject[] page = historyPage(params, queryId, id);
            ScheduledFuture<?> future = scheduler.schedule(() -> push(page), RESULT_DELAY_MS, TimeUnit.MILLISECONDS);
            pendingResults.computeIfAbsent(queryId, k -> new ArrayList<>()).add(future);
        } else {
            if (!params.containsKey("channel")) {
                for (ScheduledFuture<?> future : pendingResults.getOrDefault(queryId, new ArrayList<>())) {
                    future.cancel(false);
                }
                pendingResults.remove(queryId);
            }
            result.addProperty("status", "success");
        }
        return result;
    }

    /**
     * The newest events of the device in [startTs, endTs] (endTs -1 = now) whose tags name one of
     * the asked tags: maxEvents of them, but never fewer than the site's pageSize. A cut page
     * starts at its oldest event, so the client asks for the older rest next. Returned as the historyEvents update and the operation's success.
     */
    private JsonObject[] historyPage(Map<String, String> params, String queryId, String operationId) {
        long startTs = Long.parseLong(params.get("startTs"));
        long endTs = Long.parseLong(params.getOrDefault("endTs", "-1"));
        long end = endTs == -1 ? System.currentTimeMillis() : endTs;
        int maxEvents = Math.max(site.get("pageSize").getAsInt(),
                Integer.parseInt(params.getOrDefault("maxEvents", "1000")));
        List<String> tags = List.of(params.getOrDefault("tags", "clip,pic").split(","));
        JsonElement all = site.getAsJsonObject("events").get(params.get("deviceId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all != null ? all.getAsJsonArray() : new JsonArray()) {
            JsonObject event = e.getAsJsonObject();
            long ts = event.get("ts").getAsLong();
            if (ts >= startTs && ts <= end && tags.stream().anyMatch(event.get("tags").getAsString()::contains)) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("ts").getAsLong(), a.get("ts").getAsLong()));
        JsonArray events = new JsonArray();
        for (JsonObject event : found.subList(0, Math.min(maxEvents, found.size()))) {
            events.add(event);
        }
        JsonObject history = new JsonObject();
        history.addProperty("id", queryId);
        history.addProperty("startTs", found.size() > maxEvents
                ? events.get(maxEvents - 1).getAsJsonObject().get("ts").getAsLong() : startTs);
        history.addProperty("endTs", endTs);
        history.add("events", events);
        JsonObject data = new JsonObject();
        data.add("historyEvents", history);
        JsonObject done = new JsonObject();
        done.addProperty("id", operationId);
        done.addProperty("ts", clock);
        done.addProperty("status", "success");
        JsonArray operation = new JsonArray();
        operation.add(done);
        JsonObject operations = new JsonObject();
        operations.add("operation", operation);
        JsonObject merge = new JsonObject();
        merge.add("operations", operations);
        return new JsonObject[] {update("replaceobject", data), update("merge", merge)};
    }

    /** The relay stream of the camera named "instance" in the asked format. */
    private synchronized JsonObject createStream(Map<String, String> params) {
        JsonObject relay = site.getAsJsonObject("relay").getAsJsonObject(params.getOrDefault("instance", ""));
        if (relay == null || !relay.has(params.getOrDefault("format", ""))) {
            return null;
        }
        JsonObject stream = new JsonObject();
        stream.add("url", relay.get(params.get("format")));
        stream.add("username", relay.get("username"));
        stream.add("password", relay.get("password"));
        return stream;
    }
}
