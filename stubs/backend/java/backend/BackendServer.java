/*
 * Stand-in for the app's backend (a REST server that can't be reached here): a small working server
 * on 127.0.0.1 over the seed data in stubs/backend/seed.json. users/register creates or finds a user
 * and hands out a fresh api_token; every other call needs "Authorization: Bearer <token>". Check-ins
 * and visited places are kept per user, in memory.
 *
 * Run alone: java -cp <classes and gson> backend.BackendServer [port] [seed file]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    private static class User {
        String name;
        String token;
        final Set<String> checkedIn = new LinkedHashSet<>();
    }

    private final HttpServer mServer;
    private final JsonObject mSeed;
    private final Map<String, User> mUsersByKey = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();

    public BackendServer(int port, Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            mSeed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED));
        server.start();
        System.out.println("Backend stand-in at " + server.url());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The base address for the app's soe.endpoint setting.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/");
        try {
            if (path.equals("users/register")) {
                if (!exchange.getRequestMethod().equals("POST")) {
                    send(exchange, 405, error("method not allowed"));
                } else {
                    register(exchange);
                }
                return;
            }
            User user = authenticate(exchange);
            if (user == null) {
                send(exchange, 401, error("invalid token"));
            } else if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, error("method not allowed"));
            } else if (path.equals("locations")) {
                send(exchange, 200, locations(user, false));
            } else if (parts.length == 2 && parts[0].equals("locations")) {
                JsonObject location = location(parts[1], user);
                if (location == null) {
                    send(exchange, 404, error("location not found"));
                } else {
                    JsonObject details = new JsonObject();
                    details.add("location", location);
                    send(exchange, 200, details);
                }
            } else if (path.equals("users/locations")) {
                send(exchange, 200, locations(user, true));
            } else if (parts.length == 3 && path.startsWith("users/check/")) {
                check(exchange, user, parts[2]);
            } else if (path.equals("pages/partners")) {
                JsonObject partners = new JsonObject();
                partners.add("partners", mSeed.get("partners"));
                send(exchange, 200, partners);
            } else if (parts.length == 2 && parts[0].equals("pages") && mSeed.getAsJsonObject("pages").has(parts[1])) {
                JsonObject page = new JsonObject();
                page.add("main_text", mSeed.getAsJsonObject("pages").get(parts[1]));
                send(exchange, 200, page);
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e.getMessage())));
        }
    }

    /**
     * Finds the user by Facebook id when one is given, else by email; creates it when absent. The
     * user's previous token stops working.
     */
    private void register(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            body = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String name = string(body, "name");
        String email = string(body, "email");
        String uid = string(body, "uid");
        if (name.isEmpty() || email.isEmpty()) {
            send(exchange, 422, error("name and email are required"));
            return;
        }
        String key = uid.isEmpty() ? "email:" + email.toLowerCase() : "uid:" + uid;
        User user = mUsersByKey.get(key);
        if (user == null) {
            user = new User();
            mUsersByKey.put(key, user);
        }
        if (user.token != null) {
            mUsersByToken.remove(user.token);
        }
        user.name = name;
        user.token = UUID.randomUUID().toString();
        mUsersByToken.put(user.token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("api_token", user.token);
        send(exchange, 200, answer);
    }

    private User authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        return mUsersByToken.get(header.substring("Bearer ".length()));
    }

    private void check(HttpExchange exchange, User user, String id) throws IOException {
        if (location(id, user) == null) {
            send(exchange, 404, error("location not found"));
            return;
        }
        boolean checkIn = user.checkedIn.add(id);
        if (!checkIn) {
            user.checkedIn.remove(id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("check", checkIn ? "in" : "out");
        send(exchange, 200, answer);
    }

    /**
     * All locations, or only those the user is checked in to, each with the user's checked_in.
     */
    private JsonArray locations(User user, boolean visitedOnly) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : mSeed.getAsJsonArray("locations")) {
            String id = string(element.getAsJsonObject(), "id");
            if (!visitedOnly || user.checkedIn.contains(id)) {
                answer.add(location(id, user));
            }
        }
        return answer;
    }

    private JsonObject location(String id, User user) {
        for (JsonElement element : mSeed.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if (string(location, "id").equals(id)) {
                JsonObject copy = location.deepCopy();
                copy.addProperty("checked_in", user.checkedIn.contains(id));
                return copy;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return (value == null || value.isJsonNull()) ? "" : value.getAsString().trim();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
