// Stand-in for the app's own HTTP API server: the JDK's HTTP server on a free loopback port,
// answering every RetrofitInterface call under /index.php/api/ with {code, message, data}, and
// serving the uploaded files, the agreement, privacy and about pages, and the address lookup
// (key.php) of the start screen.
package com.nordaria.im.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
    /** The key and IV the app's Encryptor uses for the "sign" field (AES/CBC/PKCS5Padding, Base64). */
    private static final String SIGN_KEY = "nordaria.im.sign";
    private static final String SIGN_IV = "sign.iv.16bytes!";
    private static final String API = "/index.php/api/";
    private static final String SESSION_COOKIE = "PHPSESSID";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiStore store;
    private final File fileDir;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private ApiServer() throws IOException {
        fileDir = Files.createTempDirectory("api-server").toFile();
        store = new ApiStore(fileDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext(API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleApi(exchange);
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleGet(exchange);
            }
        });
        store.setOrigin(hostUrl());
    }

    /** Starts a server with empty data on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    /** e.g. http://127.0.0.1:40123 (no trailing slash): the address of uploaded files and pages. */
    public String hostUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:40123/index.php/api/ : the app's API base address. */
    public String baseUrl() {
        return hostUrl() + API;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** The last verification code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            ApiStore.Code code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /**
     * Registers a user directly, as register would (passwordMd5 is what the app sends: the
     * lower-case MD5 of the typed password). Returns the user's server id; the IM id is md5(phone).
     */
    public String addUser(String countryCode, String phone, String passwordMd5, String nickName) {
        synchronized (store) {
            return store.addUser(countryCode, phone, passwordMd5, nickName).id;
        }
    }

    /** Adds a notice for getNews / getNewsExist. */
    public void addNews(String title, String content) {
        synchronized (store) {
            store.addNews(title, content);
        }
    }

    /** The feedback sent, oldest first. */
    public List<Map<String, Object>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    /** The complaints sent, oldest first. */
    public List<Map<String, Object>> complaints() {
        synchronized (store) {
            return new ArrayList<>(store.complaints);
        }
    }

    /** The hx ids that sendVoip was called for, oldest first. */
    public List<String> voipPushes() {
        synchronized (store) {
            return new ArrayList<>(store.voipPushes);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handleApi(HttpExchange exchange) throws IOException {
        ApiStore.Reply reply;
        try {
            String name = exchange.getRequestURI().getPath().substring(API.length());
            byte[] body = MultipartForm.readAll(exchange.getRequestBody());
            MultipartForm form = MultipartForm.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject request = new JsonObject();
            String sign = form.fields.get("sign");
            if (sign != null) {
                String json = decrypt(sign);
                JsonElement parsed = json == null ? null : parse(json);
                if (parsed == null || !parsed.isJsonObject()) {
                    reply = new ApiStore.Reply(ApiStore.BAD, "Invalid sign", null);
                    send(exchange, reply);
                    return;
                }
                request = parsed.getAsJsonObject();
            } else {
                for (Map.Entry<String, String> field : form.fields.entrySet()) {
                    request.addProperty(field.getKey(), field.getValue());
                }
            }
            reply = store.handle(name, request, form.files, session(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new ApiStore.Reply("500", "Server error: " + e, null);
        }
        send(exchange, reply);
    }

    private void send(HttpExchange exchange, ApiStore.Reply reply) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", reply.code);
        envelope.put("message", reply.message);
        envelope.put("data", reply.data);
        if (reply.setSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + reply.setSession + "; Path=/");
        }
        respond(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(UTF8));
    }

    private void handleGet(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file;
        synchronized (store) {
            file = store.storedFiles.get(path);
        }
        if (file != null && file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                respond(exchange, 200, contentType(path), MultipartForm.readAll(in));
            } finally {
                in.close();
            }
            return;
        }
        if (path.equals("/key.php")) {
            // the address lookup of the start screen: {"key": "{\"host\": \"<this server>\"}"}
            JsonObject host = new JsonObject();
            host.addProperty("host", hostUrl());
            JsonObject key = new JsonObject();
            key.addProperty("key", host.toString());
            respond(exchange, 200, "application/json; charset=utf-8", key.toString().getBytes(UTF8));
            return;
        }
        if (path.startsWith("/pay/order/")) {
            ApiStore.Order order;
            synchronized (store) {
                order = store.orders.get(path.substring("/pay/order/".length()));
            }
            if (order != null) {
                respond(exchange, 200, "text/html; charset=utf-8", html("Order " + order.id,
                        "Amount " + order.money + " " + order.currency + ". Status: " + order.status + ".").getBytes(UTF8));
                return;
            }
        }
        if (path.endsWith(".html")) {
            String[] page = page(path.substring(1, path.length() - ".html".length()));
            if (page != null) {
                respond(exchange, 200, "text/html; charset=utf-8", html(page[0], page[1]).getBytes(UTF8));
                return;
            }
        }
        respond(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF8));
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** Title and text of the web pages: agreement, privacy, about. */
    static String[] page(String type) {
        if ("agreement".equals(type)) {
            return new String[]{"User Agreement", "By using BOOVi you agree to use it lawfully and to keep your account safe."};
        }
        if ("privacy".equals(type)) {
            return new String[]{"Privacy Policy", "BOOVi keeps your phone number, profile and messages only to provide the service."};
        }
        if ("about".equals(type)) {
            return new String[]{"About BOOVi", "BOOVi: chat, moments and favourites with your contacts."};
        }
        return null;
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".amr")) return "audio/amr";
        return "application/octet-stream";
    }

    private static String session(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith(SESSION_COOKIE + "=")) {
                        return c.substring(SESSION_COOKIE.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    /** The inverse of the app's Encryptor.encrypt; null when the text is not a valid sign. */
    static String decrypt(String sign) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SIGN_KEY.getBytes(UTF8), "AES"),
                    new IvParameterSpec(SIGN_IV.getBytes(UTF8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sign.trim())), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement parse(String json) {
        try {
            return new JsonParser().parse(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the server on its own and prints its addresses; it runs until the process ends. */
    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start();
        System.out.println("API stand-in server: " + apiServer.baseUrl());
        System.out.println("Files and pages:     " + apiServer.hostUrl());
    }
}
