// Stand-in for the app's backend REST API ("<host>/ielts/api/"), whose server can't be had here.
// Users live in its memory; the content comes from the data files in stubs/server/data.
// Start it with: mvn -q test-compile exec:exec@backend   (listens on localhost:8080 only)
package ieltsbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String PREFIX = "/ielts/api/";

    static class User {
        int id;
        String userName, mail, pass, facebook, google, token;
        int profileFull, premium;
        final List<String> purchases = new ArrayList<>();
    }

    private final Path data;
    private final List<User> users = new ArrayList<>();
    private int nextId = 1;

    BackendServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Backend stand-in on http://localhost:" + port + PREFIX);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object[] reply;
        try {
            synchronized (this) {
                reply = route(path, exchange.getRequestMethod(), body, exchange.getRequestHeaders().getFirst("access_token"),
                        exchange.getRequestHeaders().getFirst("facebook"));
            }
        } catch (RuntimeException e) {
            reply = new Object[]{400, error(e.toString())};
        }
        byte[] bytes = reply[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((int) reply[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] route(String path, String method, String body, String token, String facebook) throws IOException {
        Map<String, String> form = "POST".equals(method) ? parseForm(body) : new HashMap<>();
        User user = token == null ? null : find(u -> token.equals(u.token));
        switch (path) {
            case "versions": {
                JsonObject versions = new JsonObject();
                for (int i = 1; i <= 3; i++) {
                    versions.add("section" + i, readData("section" + i + ".json").getAsJsonObject().get("version"));
                }
                return ok(versions);
            }
            case "section1":
            case "section2":
            case "section3":
            case "readme":
                return ok(readData(path + ".json"));
            case "info": {
                JsonObject info = new JsonObject();
                info.addProperty("info", readData("info.json").toString());
                return ok(info);
            }
            case "user/createUser":
                return facebook != null ? socialLogin(facebook, u -> u.facebook = facebook, u -> facebook.equals(u.facebook))
                        : createUser(form);
            case "user/authorizeUser": {
                User found = find(u -> u.mail != null && u.mail.equals(form.get("mail")) && u.pass != null && u.pass.equals(form.get("pass")));
                if (found == null) return new Object[]{401, error("Wrong mail or password")};
                found.token = UUID.randomUUID().toString();
                return ok(loginReply(found));
            }
            case "user/googleLogin": {
                JsonElement idToken = new JsonParser().parse(body.isEmpty() ? "{}" : body).getAsJsonObject().get("token");
                String google = idToken == null || idToken.isJsonNull() ? "" : idToken.getAsString();
                return socialLogin(google, u -> u.google = google, u -> google.equals(u.google));
            }
            case "user/resetPassword": {
                User found = find(u -> u.mail != null && u.mail.equals(form.get("mail")));
                if (found == null) return new Object[]{404, error("Unknown mail")};
                System.out.println("Password reset mail recorded for " + found.mail);
                return ok(new JsonObject());
            }
            case "user/checkPremium": {
                // A licence check: this stand-in refuses every promo code.
                JsonObject refusal = new JsonObject();
                refusal.addProperty("message", "This promo code is not valid");
                refusal.addProperty("isValid", false);
                return ok(refusal);
            }
            default:
                break;
        }
        if (!path.startsWith("user/")) return new Object[]{404, error("Unknown path " + path)};
        if (user == null) return new Object[]{401, error("Unknown access token")};
        switch (path) {
            case "user/getUser":
                return ok(loginReply(user));
            case "user/updateUser":
                if (form.get("mail") == null || form.get("mail").isEmpty()) return new Object[]{400, error("No mail")};
                user.mail = form.get("mail");
                user.profileFull = 1;
                return ok(new JsonObject());
            case "user/deleteUser":
                users.remove(user);
                return ok(new JsonObject());
            case "user/buyMarket":
                // Recorded only: a purchase reported by the app grants nothing here.
                user.purchases.add(form.get("type"));
                return new Object[]{200, "true"};
            default:
                return new Object[]{404, error("Unknown path " + path)};
        }
    }

    private Object[] createUser(Map<String, String> form) {
        for (String field : new String[]{"mail", "pass", "user_name"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) return new Object[]{400, error("Missing " + field)};
        }
        if (find(u -> form.get("mail").equals(u.mail)) != null) return new Object[]{409, error("Mail already taken")};
        User user = newUser(form.get("user_name"));
        user.mail = form.get("mail");
        user.pass = form.get("pass");
        user.profileFull = 1;
        return ok(loginReply(user));
    }

    /** Facebook's and Google's sign-in services are not rebuilt: the token stands for the account. */
    private Object[] socialLogin(String identity, java.util.function.Consumer<User> bind, java.util.function.Predicate<User> owns) {
        if (identity.isEmpty()) return new Object[]{400, error("Empty token")};
        User user = find(owns);
        if (user == null) {
            user = newUser("User " + nextId);
            bind.accept(user);
        }
        user.token = UUID.randomUUID().toString();
        return ok(loginReply(user));
    }

    private User newUser(String name) {
        User user = new User();
        user.id = nextId++;
        user.userName = name;
        user.token = UUID.randomUUID().toString();
        users.add(user);
        return user;
    }

    private User find(java.util.function.Predicate<User> test) {
        for (User user : users) if (test.test(user)) return user;
        return null;
    }

    private JsonObject loginReply(User user) {
        JsonObject model = new JsonObject();
        model.addProperty("id", String.valueOf(user.id));
        model.addProperty("user_name", user.userName);
        model.addProperty("mail", user.mail);
        model.addProperty("pass", user.pass);
        model.addProperty("profile_full", user.profileFull);
        model.addProperty("premium", user.premium);
        JsonObject reply = new JsonObject();
        reply.add("user", model);
        reply.addProperty("access_token", user.token);
        long now = System.currentTimeMillis() / 1000;
        reply.addProperty("expires", String.valueOf(now + 30L * 24 * 3600));
        reply.addProperty("current_time", String.valueOf(now));
        return reply;
    }

    private JsonElement readData(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Object[] ok(JsonElement json) {
        return new Object[]{200, json};
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }
}
