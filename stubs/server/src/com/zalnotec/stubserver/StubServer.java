/*
 * Stand-in for the vendor's web API (the pneumatic-parts maker's server), which cannot be had here.
 * It serves the endpoints the app calls (api/URLs.java, api/ApiClientImpl.java) from in-memory state
 * seeded from data/stubserver/seed.json, plus the images, the PDF and the 3D page it links to.
 * No SMS or mail is sent: verification codes and "sent" emails are printed on the console.
 *
 * Run alone: java ... com.zalnotec.stubserver.StubServer (port from -Dstub.port, default 18080).
 * In a test: StubServer s = StubServer.start(0); ... s.port(); StubServer.lastCode("138..."); s.stop();
 */
package com.zalnotec.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Last verification code made for each mobile number or email address (any purpose). */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private static final int AUTH = 1, RESULT = 2;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private volatile Store store;

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "18080")));
        System.out.println("[stub-server] vendor API stand-in listening on " + s.base
                + " (seeded account 13800000000 / 123456)");
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with a fresh state from the seed. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Throws away everything the clients changed and reloads the seed. */
    public void reset() {
        Store fresh = Store.load(base);
        synchronized (this) {
            store = fresh;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The verification code last made for a mobile number or email address, or null. */
    public static String lastCode(String account) {
        return account == null ? null : LAST_CODES.get(account.trim());
    }

    /** Read-only view of what the server holds now (users without passwords), as JSON. */
    public synchronized String stateJson() {
        return store.stateJson();
    }

    /** Test hook: the seeded factory's app versions become this one alone, until reset(). */
    public synchronized void setAppVersion(String version) {
        Seed.Version v = new Seed.Version();
        v.Version = version;
        v.File = "selection-" + version + ".apk";
        v.UpdatedContent = "";
        store.factory().Versions = new java.util.ArrayList<>(java.util.Collections.singletonList(v));
    }

    /** Test hook: every product's PDF URL points at this path, the only one then serving a PDF, until reset(). */
    public synchronized void setPdfPath(String path) {
        store.catalog.pdfPath = path;
    }

    /** Test hook: the enquiry with this id takes this status, as the sales side sets it, until reset(). */
    public synchronized void setInquiryStatus(int id, int status) {
        for (Seed.Inquiry q : store.db.inquiries) {
            if (q.Id == id) {
                q.Status = status;
            }
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + port();
        store = Store.load(base);
        registerRoutes();
        http.createContext("/", this::handle);
        http.start();
    }

    private void registerRoutes() {
        // Home and catalogue (no login)
        route("POST", "/home/GetAppHomeImage", RESULT, r -> store().homeImages(r));
        route("POST", "/Pneumatic/GetProductClass", 0, r -> store().catalog.productClass());
        route("POST", "/Pneumatic/GetMScreeningProducts", 0, r -> store().catalog.screening(r));
        route("POST", "/SearchEngine/ProdcutSearch", 0, r -> store().catalog.search(r));
        route("POST", "/Pneumatic/GetProductDetail", 0, r -> store().catalog.detail(r));
        route("POST", "/Pneumatic/GetModelMaster", RESULT, r -> store().catalog.modelMaster(r));
        route("POST", "/Pneumatic/GetPrdouctPDF", 0, r -> store().catalog.pdfUrl(r));
        route("POST", "/Pneumatic/GetProduct3DUrl", RESULT, r -> store().catalog.url3d(r));
        // Account
        route("GET", "/Home/SendRegisterVerifyCode", RESULT, r -> store().sendCode(r, "register"));
        route("GET", "/Home/SendLoginVerifyCode", RESULT, r -> store().sendCode(r, "login"));
        route("GET", "/Home/SendChangePasswordVerifyCode", RESULT, r -> store().sendCode(r, "password"));
        route("POST", "/Home/MobileRegister", RESULT, r -> store().register(r));
        route("POST", "/Home/MobileVerifyCodeLogin", RESULT, r -> store().loginByCode(r));
        route("POST", "/Home/MobileLogin", RESULT, r -> store().login(r));
        route("POST", "/Home/ChangePasswordVerifyCode", RESULT, r -> store().passwordToken(r));
        route("POST", "/Home/ChangePasswordForVerifyCode", RESULT, r -> store().setPassword(r));
        route("GET", "/Home/Logoff", AUTH | RESULT, r -> store().logoff(r));
        route("POST", "/UserInfo/GetUserInfo", AUTH, r -> store().userJson(r.user));
        route("POST", "/UserInfo/UpdateUserBaseInfo", AUTH | RESULT, r -> store().updateUser(r));
        // Demand list
        route("POST", "/Demand/GetDemandDetails", AUTH, r -> store().demands(r));
        route("POST", "/Demand/AddDemandDetails", AUTH | RESULT, r -> store().addDemands(r));
        route("POST", "/Demand/UpdateQty", AUTH | RESULT, r -> store().updateQty(r));
        route("POST", "/Demand/DeleteMultiDemandDetail", AUTH | RESULT, r -> store().deleteDemands(r));
        route("POST", "/Inquiry/DemandToInquiry", AUTH | RESULT, r -> store().demandToInquiry(r));
        // Collections
        route("POST", "/Demand/AddCollection", AUTH | RESULT, r -> store().toggleCollection(r));
        route("POST", "/Demand/GetCollection", AUTH, r -> store().collections(r));
        route("POST", "/Demand/ExistCollection", AUTH, r -> store().existCollection(r));
        route("POST", "/Demand/DeleteMultiCollection", AUTH | RESULT, r -> store().deleteCollections(r));
        route("POST", "/Demand/CollectionToDemand", AUTH | RESULT, r -> store().collectionsToDemand(r));
        // Enquiries
        route("POST", "/Inquiry/QueryInquiry", AUTH, r -> store().queryInquiries(r));
        route("POST", "/Inquiry/GetInquiry", AUTH, r -> store().inquiry(r));
        route("POST", "/Inquiry/DeleteInquiry", AUTH | RESULT, r -> store().deleteInquiry(r));
        route("POST", "/Inquiry/AnewInquiry", AUTH | RESULT, r -> store().anewInquiry(r));
        route("POST", "/Inquiry/Agreement", AUTH | RESULT, r -> store().agree(r));
        route("POST", "/Inquiry/SendInquiryComment", AUTH | RESULT, r -> store().comment(r));
        // Email and app update
        route("POST", "/SalesEmail/GetEmailTemplate", RESULT, r -> store().emailTemplate(r));
        route("POST", "/SalesEmail/SendEmail", AUTH | RESULT, r -> store().sendEmail(r));
        route("POST", "/SalesEmail/GetEmails", AUTH | RESULT, r -> store().emails(r));
        route("POST", "/App/Get", RESULT, r -> store().appVersion(r));
    }

    private synchronized Store store() {
        return store;
    }

    private void route(String method, String path, int flags, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(method, flags, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // A path keeps "+" as it is; only %-escapes are decoded.
            String path = ex.getRequestURI().getPath().trim();
            if (System.getProperty("stub.verbose") != null) {
                System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            Route rt = routes.get(path.toLowerCase(Locale.ROOT));
            if (rt == null) {
                serveStatic(ex, path);
                return;
            }
            if (!rt.method.equalsIgnoreCase(ex.getRequestMethod())) {
                sendJson(ex, 405, Store.result(false, "Method not allowed, use " + rt.method, null));
                return;
            }
            Req r = new Req(ex);
            Object out;
            int status = 200;
            synchronized (this) {
                try {
                    if ((rt.flags & AUTH) != 0) {
                        r.user = store.userByTicket(r.ticket);
                        if (r.user == null) {
                            throw new Fail(401, "请先登录");
                        }
                    }
                    out = rt.handler.handle(r);
                } catch (Fail f) {
                    status = (rt.flags & RESULT) != 0 ? 200 : f.status;
                    out = Store.result(false, f.getMessage(), null);
                }
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, 200, raw.type, raw.body);
            } else {
                sendJson(ex, status, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Store.result(false, "Server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase(Locale.ROOT);
        if ("GET".equals(ex.getRequestMethod()) && (lower.startsWith("/img/") || lower.startsWith("/products/"))) {
            send(ex, 200, "image/png", png(path));
        } else if ("GET".equals(ex.getRequestMethod()) && lower.startsWith("/pdf/") && lower.endsWith(".pdf")
                && (store().catalog.pdfPath == null || store().catalog.pdfPath.equals(path))) {
            send(ex, 200, "application/pdf", Store.resource("/stubserver/catalog.pdf"));
        } else if ("GET".equals(ex.getRequestMethod()) && (lower.startsWith("/3d/") || lower.startsWith("/app/"))) {
            Raw page = store().page(path, new Req(ex));
            if (page == null) {
                sendJson(ex, 404, Store.result(false, "Not found: " + path, null));
            } else {
                send(ex, 200, page.type, page.body);
            }
        } else {
            sendJson(ex, 404, Store.result(false, "Not found: " + path, null));
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** A solid-colour 48x48 PNG whose colour follows the path, built by hand (no AWT). */
    static byte[] png(String path) {
        int h = path.hashCode(), size = 48;
        byte r = (byte) (80 + (h & 0x7f)), g = (byte) (80 + ((h >> 8) & 0x7f)), b = (byte) (80 + ((h >> 16) & 0x7f));
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final int flags;
        final Handler handler;

        Route(String method, int flags, Handler handler) {
            this.method = method;
            this.flags = flags;
            this.handler = handler;
        }
    }

    /** A refusal: answered as {IsSuccess:false, Message} (HTTP 200 where the app expects a Result). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }

        Fail(String message) {
            this(400, message);
        }
    }

    /** A non-JSON answer (plain text, HTML). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, String text) {
            this.type = type;
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * One request: URL query, form body and JSON body merged into one case-insensitive map
     * (Retrofit's @Query, @Field and @Body); JSONObject/JSONArray arguments arrive as JSON text.
     */
    static final class Req {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String ticket;
        Seed.User user;

        Req(HttpExchange ex) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type != null && type.toLowerCase(Locale.ROOT).contains("json") && !body.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        p.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                parseForm(body);
            }
            String t = ex.getRequestHeaders().getFirst("Ticket");
            ticket = t != null && !t.trim().isEmpty() ? t.trim() : p.get("ticket");
        }

        private void parseForm(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!k.isEmpty()) {
                    p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? null : v.trim();
        }

        int i(String key, int def) {
            return Store.toInt(s(key), def);
        }

        /** A parameter that carries a JSON object; missing or malformed gives an empty object. */
        JsonObject obj(String key) {
            JsonElement e = parse(s(key));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A parameter that carries a JSON array; missing or malformed gives an empty array. */
        JsonArray arr(String key) {
            JsonElement e = parse(s(key));
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        private static JsonElement parse(String s) {
            if (s == null || s.isEmpty()) {
                return null;
            }
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
