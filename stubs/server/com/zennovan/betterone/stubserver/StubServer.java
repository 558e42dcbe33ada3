/*
 * StubServer: a replacement for the app's own backend (the REST server behind
 * app/BetterOneApiClient.BetterOneService), used by the tests and by the README's start command.
 * JDK HttpServer on the loopback address + gson. Every answer is HTTP 200 with the envelope
 * {"errNum":0,"errMsg":null,"result":...}; the API is mounted at /appServer/rest/v1 (any path
 * containing /rest/v1/ is served, so /betteroneAppServer/rest/v1 works too).
 * Data the app sends is kept in memory (Store); what the app can't create comes from
 * stubs/server/seed.json. Each area registers its handlers in its own class (AccountApi, PersonApi, ...).
 * Besides the API it serves /img/NAME.png?w=&h= (generated placeholder pictures), /files/ID
 * (pictures the app uploaded) and /page/charity/ID (a small page for a charity item).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String API_PATH = "/appServer/rest/v1";
    static final int ERR = 1; // generic failure; the app only shows errMsg for it
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler { Object handle(Req r) throws ApiError; }

    static class ApiError extends Exception {
        final int errNum;
        ApiError(int errNum, String msg) { super(msg); this.errNum = errNum; }
    }

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** Reads the seed from stubs/server/seed.json under the working directory (Maven's basedir). */
    public StubServer() { this(new File(System.getProperty("user.dir"))); }

    public StubServer(File projectDir) {
        store = new Store(new File(projectDir, "stubs/server/seed.json"));
        AccountApi.routes(this);
        PersonApi.routes(this);
        HomeApi.routes(this);
        FollowApi.routes(this);
        MessageApi.routes(this);
        DonationApi.routes(this);
        ConfigApi.routes(this);
        LookupApi.routes(this);
        WardrobeApi.routes(this);
        MeApi.routes(this);
    }

    /** A path ending in "/*" takes the last segment as Req.pathArg. */
    void route(String path, Handler h) { routes.put(path, h); }

    public int start() throws IOException { return start(0); }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return port();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for App.currentServer: the same form as App.SERVER_BETTERONE. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + API_PATH + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code the last /user/register/captchas/{phone} or /user/forgetpassword/captchas/{phone} "sent" to that phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) { return store.smsCodes.get(phone); }
    }

    /** The invitation code the user with that phone entered, or null. */
    public String invitationCode(String phone) {
        synchronized (store) { return store.users.containsKey(phone) ? store.users.get(phone).invitationCode : null; }
    }

    /** Test set-up: a donation of that phone's user, offered `days` days ago and still waiting; returns its id. */
    public String addWaitingDonation(String phone, int days) {
        synchronized (store) {
            Store.Donation d = new Store.Donation();
            d.id = String.valueOf(store.newId());
            d.userId = store.users.get(phone).id;
            d.createdAt = System.currentTimeMillis() - days * 24L * 3600 * 1000;
            store.donations.add(d);
            return d.id;
        }
    }

    /** The status of a stored donation (WAITING, CLAIMED or WITHDRAWN) and whether it was re-confirmed, e.g. "WAITING confirmed". */
    public String donationState(String id) {
        synchronized (store) {
            for (Store.Donation d : store.donations)
                if (d.id.equals(id)) return d.status + (d.lastConfirmedAt > 0 ? " confirmed" : "");
            return null;
        }
    }

    /** How often that phone's user tapped a home tab shortcut ("wardrobe" or "donate"). */
    public int taps(String phone, String shortcut) {
        synchronized (store) { return store.users.get(phone).taps.getOrDefault(shortcut, 0); }
    }

    /** The feedback texts that phone's user sent, oldest first. */
    public List<String> feedback(String phone) {
        synchronized (store) { return new ArrayList<>(store.users.get(phone).feedback); }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int api = path.indexOf("/rest/v1/");
            if (api >= 0) api(ex, path.substring(api + "/rest/v1".length()));
            else if (path.startsWith("/img/")) send(ex, 200, "image/png", Pictures.placeholder(ex.getRequestURI()));
            else if (path.startsWith("/files/")) file(ex, path.substring("/files/".length()));
            else if (path.startsWith("/page/charity/")) page(ex, path.substring("/page/charity/".length()));
            else send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        int errNum = 0;
        String errMsg = null;
        Object result = null;
        try {
            Req r = new Req(ex, store);
            Handler h = routes.get(path);
            int slash = path.lastIndexOf('/');
            if (h == null && slash > 0) {
                h = routes.get(path.substring(0, slash) + "/*");
                r.pathArg = Req.decode(path.substring(slash + 1));
            }
            if (h == null) throw new ApiError(404, "没有这个接口: " + path);
            synchronized (store) { result = h.handle(r); }
        } catch (ApiError e) {
            errNum = e.errNum;
            errMsg = e.getMessage();
            if (errNum == 0) result = new JsonObject(); // a notice: success with an empty result and errMsg
        } catch (RuntimeException e) {
            e.printStackTrace();
            errNum = 500;
            errMsg = "stub server error: " + e;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errNum", errNum);
        envelope.add("errMsg", errMsg == null ? JsonNull.INSTANCE : new JsonPrimitive(errMsg));
        envelope.add("result", result == null ? JsonNull.INSTANCE
                : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String id) throws IOException {
        Store.StoredFile f;
        synchronized (store) { f = store.files.get(id); }
        if (f == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, f.contentType, f.data);
    }

    private void page(HttpExchange ex, String id) throws IOException {
        JsonObject item = store.seedFind("charity_items", "clothing_id", Req.decode(id));
        if (item == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + item.get("name").getAsString() + "</title></head><body><h1>"
                + item.get("name").getAsString() + "</h1><img src=\"" + item.get("image").getAsString() + "\"><p>"
                + item.get("description").getAsString() + "</p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Starts the server: args = [port (default 0 = any free port)] [project dir (default user.dir)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = args.length > 1 ? new StubServer(new File(args[1])) : new StubServer();
        server.start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
    }
}
