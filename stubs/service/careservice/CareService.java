// Stand-in for the care service that the app calls through utils.HttpUtils: answers from stubs/service/care-data.json and keeps what the app sends.
package careservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The care service stand-in. Start by hand (README):
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=careservice.CareService
 * Tests call start(baseUrl) and reset(), and read what the app sent through data().
 */
public class CareService {

    private static final String DEFAULT_URL = "http://127.0.0.1:18089/CareService/iCareService.svc/";
    // Kept in the system properties so a second class loader (another Robolectric sandbox) takes
    // over the same server instead of binding the port again.
    private static final String SERVER_KEY = "careservice.server";
    private static CareService running;

    private final String baseUrl;
    private JsonObject data;

    public static void main(String[] args) {
        CareService service = start(System.getProperty("care.baseUrl", DEFAULT_URL));
        System.out.println("Care service stand-in answering at " + service.baseUrl);
    }

    public static synchronized CareService start(String baseUrl) {
        if (running != null) return running;
        CareService service = new CareService(baseUrl);
        URI uri = URI.create(baseUrl);
        try {
            HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
            if (server != null) {
                server.removeContext(uri.getPath());
                server.createContext(uri.getPath(), service::handle);
            } else {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                server.createContext(uri.getPath(), service::handle);
                server.start();
                System.getProperties().put(SERVER_KEY, server);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the care service at " + baseUrl, e);
        }
        running = service;
        return service;
    }

    private CareService(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    /** Reloads the shipped data, dropping whatever the app sent. */
    public synchronized void reset() {
        String file = System.getProperty("care.data", "stubs/service/care-data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** The live data: what the service answers from and what the app's requests changed. */
    public JsonObject data() {
        return data;
    }

    // ----------------------------------------------
    // Requests
    // ----------------------------------------------

    private static class Answer {
        final int status;
        final byte[] body;
        final String type;

        Answer(int status, String body) {
            this(status, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Answer(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            synchronized (this) {
                answer = answer(exchange);
            }
        } catch (RuntimeException e) {
            answer = new Answer(500, new JsonPrimitive(String.valueOf(e)).toString());
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        boolean empty = answer.body.length == 0;
        exchange.sendResponseHeaders(answer.status, empty ? -1 : answer.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
        exchange.close();
    }

    private Answer answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        String[] parts = path.split("/");
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(body));
        }
        String parentId = exchange.getRequestHeaders().getFirst("parentid");
        // Child calls name the child in the path (after the call's name) or in the childid header
        String childId = parts.length > 1 ? parts[1] : exchange.getRequestHeaders().getFirst("childid");
        String requestDate = exchange.getRequestHeaders().getFirst("requestdate");

        switch (method + " " + parts[0]) {
            case "GET Authenticated": {
                JsonObject parent = parent(parentId);
                if (parent == null || !parent.get("phone").getAsString().equals(params.get("Phone"))) {
                    return new Answer(401, null);
                }
                return ok(parent.get("children"));
            }
            case "POST RegisterDevice": {
                JsonObject parent = parent(parentId);
                if (parent == null) return new Answer(401, null);
                JsonElement token = JsonParser.parseString(body).getAsJsonObject().get("deviceId");
                JsonArray devices = parent.getAsJsonArray("devices");
                if (!devices.contains(token)) devices.add(token);
                return new Answer(201, token.toString());
            }
            case "DELETE RegisterDevice": {
                JsonObject parent = parent(parentId);
                if (parent == null) return new Answer(401, null);
                parent.getAsJsonArray("devices").remove(new JsonPrimitive(String.valueOf(params.get("deviceid"))));
                return new Answer(204, null);
            }
            case "GET CheckForUpdate": {
                JsonObject app = data.getAsJsonObject("app");
                if (parts[1].equals(app.get("current").getAsString())) {
                    JsonObject current = new JsonObject();
                    current.add("version", app.get("current"));
                    current.addProperty("shouldUpdate", false);
                    return new Answer(202, current.toString());
                }
                return ok(app.get("newer"));
            }
            case "GET AboutCareCenter": {
                JsonArray centers = new JsonArray();
                centers.add(data.get("center"));
                return ok(centers);
            }
            case "GET AboutICare":
                return ok(data.get("about"));
            case "GET parentCenterInputType":
                return ok(data.get("inputType"));
            case "GET getCenterParentAppData":
                return ok(data.get("appData"));
            case "GET Sponsor":
                return ok(data.get("sponsor"));
            case "GET SponsorCount":
                return ok(data.getAsJsonObject("sponsor").get("countToShow"));
            case "GET historymessages": {
                JsonObject parent = parent(parentId);
                return parent == null ? new Answer(401, null) : ok(parent.get("messages"));
            }
            case "POST Messages": {
                JsonObject parent = parent(parentId);
                if (parent == null) return new Answer(401, null);
                JsonObject message = new JsonObject();
                message.addProperty("message_body", params.get("Messagebody"));
                JsonObject now = new JsonObject();
                now.addProperty("dayOffset", 0);
                now.addProperty("time", LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                message.add("msgdatetime", now);
                message.addProperty("is_parent", true);
                parent.getAsJsonArray("messages").add(message);
                return new Answer(201, null);
            }
            case "GET getChildNotifications":
                return ok(forChild("notifications", "childid", childId));
            case "GET childattendance": {
                String day = requestDate != null ? requestDate : LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
                for (JsonElement present : forChild("attendance", "childid", childId)) {
                    if (date(present.getAsJsonObject().getAsJsonObject("date")).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")).equals(day)) {
                        // "null": Retrofit converts a 200 body even for Response<Void>, and an empty one fails
                        return new Answer(200, "null");
                    }
                }
                return new Answer(404, null);
            }
            case "GET childQRCode": {
                JsonArray codes = forChild("qrCodes", "child_id", childId);
                return codes.size() == 0 ? new Answer(205, null) : ok(codes.get(0));
            }
            case "GET getParentEvaluationReports":
                return ok(forChild("evaluationReports", "childid", childId));
            case "GET getParentReports":
                return list(forChild("reports", "childid", childId));
            case "GET getMenu":
                return list(forChild("menus", "childid", childId));
            case "GET getSchedule":
                return list(forChild("schedules", "childid", childId));
            case "GET events": {
                JsonArray events = forChild("events", "childid", childId);
                for (JsonElement event : events) {
                    JsonObject e = event.getAsJsonObject();
                    e.addProperty("can_respond", e.get("is_participating").getAsInt() == 0 && !deadlinePassed(e));
                }
                return list(events);
            }
            case "POST events": {
                JsonObject event = null;
                for (JsonElement e : data.getAsJsonArray("events")) {
                    JsonObject candidate = e.getAsJsonObject();
                    if (candidate.get("event_id").getAsString().equals(params.get("eventId"))
                            && candidate.get("childid").getAsString().equals(params.get("childId"))) {
                        event = candidate;
                    }
                }
                if (event == null) return new Answer(404, null);
                if (event.get("is_participating").getAsInt() > 0) return new Answer(403, null);
                if (deadlinePassed(event)) return new Answer(409, null);
                event.addProperty("is_participating", Integer.parseInt(params.get("is_participating")));
                return new Answer(200, "null");
            }
            case "GET getChildAlbums":
            case "GET PhotoAlbums": {
                JsonArray albums = forChild("albums", "childid", childId);
                for (JsonElement album : albums) {
                    JsonObject a = album.getAsJsonObject();
                    a.addProperty("PhotoCount", String.valueOf(a.remove("photos").getAsJsonArray().size()));
                }
                return list(albums);
            }
            case "GET getChildAlbumPhotos": {
                for (JsonElement album : forChild("albums", "childid", childId)) {
                    if (album.getAsJsonObject().get("album_id").getAsString().equals(parts[2])) {
                        JsonArray photos = album.getAsJsonObject().getAsJsonArray("photos");
                        int size = data.get("photoPageSize").getAsInt();
                        JsonArray page = new JsonArray();
                        for (int i = Math.max(0, (Integer.parseInt(parts[3]) - 1) * size); i < photos.size() && page.size() < size; i++) {
                            page.add(photos.get(i));
                        }
                        return ok(page);
                    }
                }
                return new Answer(404, null);
            }
            case "GET bus":
                return list(forChild("buses", "childid", childId));
            case "GET ChildCenterHouseLocation": {
                JsonArray locations = forChild("locations", "childid", childId);
                return locations.size() == 0 ? new Answer(404, null) : ok(locations.get(0));
            }
            case "GET img":
                return new Answer(200, png(parts[1]), "image/png");
            case "GET files":
                return new Answer(200, ("<html><body><h1>" + parts[1] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
            default:
                return new Answer(404, null);
        }
    }

    // ----------------------------------------------
    // Data
    // ----------------------------------------------

    private JsonObject parent(String providerId) {
        for (JsonElement parent : data.getAsJsonArray("parents")) {
            if (parent.getAsJsonObject().get("providerId").getAsString().equals(providerId)) {
                return parent.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the list's items that belong to the child. */
    private JsonArray forChild(String list, String key, String childId) {
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(childId)) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                // "childid" only files the item under its child; the app's beans have no such field
                copy.remove("childid");
                items.add(copy);
            }
        }
        return items;
    }

    private static LocalDate date(JsonObject offset) {
        return LocalDate.now().plusDays(offset.get("dayOffset").getAsLong());
    }

    private static boolean deadlinePassed(JsonObject event) {
        return date(event.getAsJsonObject("event_response_dead_line")).isBefore(LocalDate.now());
    }

    /** A child's list, or 204 with no body when the child has nothing in it. */
    private Answer list(JsonArray items) {
        return items.size() == 0 ? new Answer(204, null) : ok(items);
    }

    private Answer ok(JsonElement answer) {
        return new Answer(200, render(answer.deepCopy(), "").toString());
    }

    /**
     * Dates ({"dayOffset": n, "time": "HH:mm"}) become text in the form the app reads, and "@/"
     * links become addresses of this service.
     */
    private JsonElement render(JsonElement element, String key) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("dayOffset")) {
                LocalDate day = date(object);
                String time = object.has("time") ? object.get("time").getAsString() : null;
                if (key.equals("msgdatetime")) {
                    // Messages carry an HTTP-style GMT time
                    LocalTime at = LocalTime.parse(time);
                    return new JsonPrimitive(day.atTime(at).format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)));
                }
                String text = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                return new JsonPrimitive(time == null ? text : text + " " + time);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                entry.setValue(render(entry.getValue(), entry.getKey()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, render(array.get(i), key));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("@/")) {
            return new JsonPrimitive(baseUrl + element.getAsString().substring(2));
        }
        return element;
    }

    // ----------------------------------------------
    // Helpers
    // ----------------------------------------------

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A small solid PNG whose colour comes from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
