// Stand-in for the app's REST API server, which can't be had: HTTP plumbing and routing over the JDK's HttpServer.
package apiserver;

import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final int DEFAULT_PORT = 8765;
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Where a call carries its session key. */
    enum Session { NONE, HEADER, FIELD, KEY_FIELD }

    static final class Upload {
        final String fileName, contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        String session = "";

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private record Route(String method, Session session, Function<Req, JsonObject> handler) {
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Db db;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        db = new Db(Catalog.load("http://127.0.0.1:" + port() + "/files/"));
        addRoutes();
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server listening at " + s.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // For tests: read and steer the server's state.

    public String otpOf(String mobile) {
        return db.otpOf(mobile);
    }

    public String customerId(String mobile) {
        return db.customerId(mobile);
    }

    public JsonObject customer(String id) {
        return db.customer(id);
    }

    public List<JsonObject> cart(String customerId) {
        return db.cart(customerId);
    }

    public List<JsonObject> orders(String customerId) {
        return db.orders(customerId);
    }

    public JsonObject order(String orderId) {
        return db.order(orderId);
    }

    public void setOrderStatus(String orderId, String status) {
        db.setOrderStatus(orderId, status);
    }

    public void invoiceOrder(String orderId, String amount, String additionalCharge, String materialCharge) {
        db.invoiceOrder(orderId, amount, additionalCharge, materialCharge);
    }

    public void setOrderPaid(String orderId) {
        db.setOrderPaid(orderId);
    }

    /** A provider's message stamped createdOn ("yyyy-MM-dd HH:mm:ss"). */
    public void addProviderChat(String orderId, String message, String createdOn) {
        db.addProviderChat(orderId, message, createdOn);
    }

    private void addRoutes() {
        post("key/createkey", Session.NONE, db::createKey);
        post("key/customer", Session.KEY_FIELD, db::bindKey);
        get("country/list", db::countries);
        post("city/list", db::cities);
        post("customer/generate_otp", Session.FIELD, db::generateOtp);
        post("customer/resend_otp", Session.FIELD, db::resendOtp);
        post("customer/verify_mobile", db::verifyMobile);
        post("customer/signup", db::signup);
        post("customer/login", db::login);
        post("customer/forgot", Session.FIELD, db::forgot);
        post("customer/profile", db::profile);
        post("customer/update", db::updateProfile);
        post("customer/updateprofilepic", db::updateProfilePic);
        post("customer/address", db::favouriteAddresses);
        post("page/details", db::page);
        post("enquiry/add", db::enquiry);
        post("home/list", db::home);
        post("service/list", db::services);
        post("service/getservice", db::serviceDetails);
        post("service/category_price", db::categoryPrice);
        post("productCategory/list", db::storeCategories);
        post("product/list", db::products);
        post("product/view", db::product);
        post("storeOrder/add_to_cart", db::addToCart);
        post("storeOrder/my_cart", db::myCart);
        post("storeOrder/delete_cart", db::deleteCartRow);
        post("storeOrder/clear_cart", db::clearCart);
        post("storeOrder/checkout", db::checkout);
        post("storeOrder/checkout2", db::checkout);
        post("storeOrder/checkout3", db::checkout);
        get("StoreOrder/generatecode", db::generateCode);
        post("discount/coupons", db::coupons);
        post("discount/apply_promocode", db::applyPromoCode);
        post("coupon/filter", db::deals);
        post("coupon/details", db::dealDetails);
        post("coupon/generate", db::takeDeal);
        post("order/neworder", db::newOrder);
        post("order/updateorderimage", db::orderImage);
        post("order/history", db::history);
        post("order/details", db::orderDetails);
        post("order/quotation", db::quotations);
        post("order/quotationorder", db::acceptQuotation);
        post("order/cancelreason", db::cancelReasons);
        post("order/cancel", db::cancel);
        post("order/reschedule", db::reschedule);
        post("order/chat", db::chats);
        post("order/addchat", db::addChat);
        post("order/unpaid", db::unpaid);
        post("rating/list", db::ratingToAsk);
        post("rating/add", db::addRating);
    }

    private void post(String path, Function<Req, JsonObject> h) {
        post(path, Session.HEADER, h);
    }

    private void post(String path, Session s, Function<Req, JsonObject> h) {
        routes.put(path, new Route("POST", s, h));
    }

    private void get(String path, Function<Req, JsonObject> h) {
        routes.put(path, new Route("GET", Session.HEADER, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
            if (route == null) {
                send(ex, 404, "{\"status\":\"fail\",\"message\":\"Not found\"}");
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"status\":\"fail\",\"message\":\"Method not allowed\"}");
                return;
            }
            Req req = parse(ex);
            switch (route.session) {
                case HEADER -> req.session = nz(ex.getRequestHeaders().getFirst("session"));
                case FIELD -> req.session = req.f("session");
                case KEY_FIELD -> req.session = req.f("key");
                default -> { }
            }
            JsonObject body;
            synchronized (db) {
                if (route.session != Session.NONE && !db.knownKey(req.session)) {
                    body = null;
                } else {
                    body = route.handler.apply(req);
                }
            }
            System.out.println(ex.getRequestMethod() + " " + path + " " + (body == null ? 403 : 200));
            if (body == null) {
                send(ex, 403, "{\"status\":\"fail\",\"message\":\"Invalid session\"}");
            } else {
                send(ex, 200, body.toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\":\"fail\",\"message\":\"Server error\"}");
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload u;
        synchronized (db) {
            u = db.file(name);
        }
        if (u == null && name.matches("[A-Za-z0-9_.-]+\\.(png|jpg)")) {
            u = new Upload(name, "image/png", PLACEHOLDER_PNG);
        }
        if (u == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", u.contentType);
        ex.sendResponseHeaders(200, u.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(u.bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String type = nz(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.fields);
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.fields);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) {
                    headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
                }
            }
            String disposition = nz(headers.get("content-disposition"));
            String name = param(disposition, "name");
            String fileName = param(disposition, "filename");
            if (fileName != null) {
                String ct = nz(headers.get("content-type"));
                req.uploads.add(new Upload(fileName, ct.startsWith("image/") ? ct : "image/png", content));
            } else if (name != null) {
                req.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String disposition, String key) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(disposition);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
