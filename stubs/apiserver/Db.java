// Stand-in for the app's REST API server, which can't be had: the state it keeps in memory and the work of each call.
package apiserver;

import static apiserver.Catalog.GSON;
import static apiserver.Catalog.list;
import static apiserver.Catalog.listed;
import static apiserver.Catalog.money;
import static apiserver.Catalog.num;
import static apiserver.Catalog.pick;
import static apiserver.Catalog.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Order statuses of service orders: "0" pending, "10" job started, "8" invoiced (transaction_status "0" unpaid,
 * "1" paid), "1" completed, "3" cancelled, "6" rejected. An order is finished (and may be rated) when it is
 * completed or its invoice is paid. Only tests move an order on, through ApiServer.setOrderStatus/invoiceOrder.
 */
final class Db {

    static final String EMPTY_IMAGE = "https://order-images.example/order/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final Map<String, String> STATUS_TEXT = Map.of("0", "Pending", "10", "In progress", "8", "Invoiced",
            "1", "Completed", "3", "Cancelled", "6", "Rejected");

    private final Catalog cat;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, JsonObject> cartRows = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, ApiServer.Upload> files = new HashMap<>();
    private final Map<String, Integer> couponUse = new HashMap<>();
    private final Set<String> orderCodes = new HashSet<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private int seq;

    Db(Catalog cat) {
        this.cat = cat;
    }

    // Replies.

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(String data) {
        JsonObject o = ok();
        o.addProperty("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("message", message);
        return o;
    }

    /** A failure whose text the app shows from "data". */
    private static JsonObject failData(String message) {
        JsonObject o = fail(message);
        o.addProperty("data", message);
        return o;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String pad(String id) {
        return String.format(Locale.US, "%06d", Integer.parseInt(id));
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static LocalDate date(String yyyyMmDd) {
        try {
            return LocalDate.parse(yyyyMmDd);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
    }

    // Read access for tests (copies).

    boolean knownKey(String key) {
        return key != null && !key.isEmpty() && keys.containsKey(key);
    }

    String otpOf(String mobile) {
        return otps.get(mobile);
    }

    String customerId(String mobile) {
        JsonObject c = byMobile(mobile);
        return c == null ? null : s(c, "id");
    }

    JsonObject customer(String id) {
        JsonObject c = customers.get(id);
        return c == null ? null : c.deepCopy();
    }

    List<JsonObject> cart(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rowsOf(customerId)) {
            out.add(row.deepCopy());
        }
        return out;
    }

    List<JsonObject> orders(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ordersOf(customerId)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    JsonObject order(String id) {
        JsonObject o = orders.get(id);
        return o == null ? null : o.deepCopy();
    }

    ApiServer.Upload file(String name) {
        return files.get(name);
    }

    // Keys and accounts.

    JsonObject createKey(ApiServer.Req r) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) {
            key.append(String.format(Locale.US, "%02x", x));
        }
        keys.put(key.toString(), customers.containsKey(r.f("customer_id")) ? r.f("customer_id") : "");
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("key", key.toString());
        return o;
    }

    JsonObject bindKey(ApiServer.Req r) {
        JsonObject o = new JsonObject();
        boolean known = customers.containsKey(r.f("customer_id"));
        if (known) {
            keys.put(r.session, r.f("customer_id"));
        }
        o.addProperty("status", known);
        return o;
    }

    JsonObject countries(ApiServer.Req r) {
        return ok(cat.countries());
    }

    JsonObject cities(ApiServer.Req r) {
        JsonArray a = cat.cities(r.f("country"));
        return a.size() == 0 ? fail("No cities for this country") : ok(a);
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject c : customers.values()) {
            if (s(c, "mobile").equals(mobile)) {
                return c;
            }
        }
        return null;
    }

    private String badMobile(String countryCode, String mobile) {
        if (!mobile.matches("[0-9]+")) {
            return "Enter a valid mobile number";
        }
        for (JsonObject c : cat.all("countries")) {
            if (s(c, "country_code").equals(countryCode) && mobile.length() != Integer.parseInt(s(c, "mobile_length"))) {
                return "The mobile number must have " + s(c, "mobile_length") + " digits";
            }
        }
        return null;
    }

    JsonObject generateOtp(ApiServer.Req r) {
        String mobile = r.f("mobile");
        String bad = badMobile(r.f("country_code"), mobile);
        if (bad != null) {
            return fail(bad);
        }
        String otp = String.format(Locale.US, "%05d", random.nextInt(100000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return otpReply(otp);
    }

    JsonObject resendOtp(ApiServer.Req r) {
        String otp = otps.get(r.f("mobile"));
        if (otp == null) {
            return fail("No OTP was sent to this number");
        }
        System.out.println("OTP for " + r.f("mobile") + " (again): " + otp);
        return otpReply(otp);
    }

    private static JsonObject otpReply(String otp) {
        JsonObject d = new JsonObject();
        d.addProperty("otp", otp);
        JsonObject o = ok(d);
        o.addProperty("message", "OTP sent");
        return o;
    }

    JsonObject verifyMobile(ApiServer.Req r) {
        return byMobile(r.f("mobile")) != null ? fail("This mobile number is already registered") : message(ok(), "New mobile number");
    }

    private static JsonObject message(JsonObject o, String text) {
        o.addProperty("message", text);
        return o;
    }

    JsonObject signup(ApiServer.Req r) {
        String mobile = r.f("mobile");
        if (byMobile(mobile) != null) {
            return fail("This mobile number is already registered");
        }
        if (!otps.containsKey(mobile)) {
            return fail("Verify the mobile number first");
        }
        if (r.f("name").isEmpty() || r.f("password").length() < 5) {
            return fail("Name and a password of at least 5 characters are required");
        }
        if (!validEmail(r.f("email"))) {
            return fail("Enter a valid email");
        }
        otps.remove(mobile);
        String id = next();
        String[] names = r.f("name").split("\\s+", 2);
        JsonObject c = new JsonObject();
        put(c, "id", id, "name", r.f("name"), "firstname", names[0], "lastname", names.length > 1 ? names[1] : "",
                "email", r.f("email"), "mobile", mobile, "country_code", r.f("country_code"), "password", r.f("password"),
                "city", r.f("city"), "code", r.f("code"), "platform", r.f("platform"), "image", "", "created_on", now());
        customers.put(id, c);
        return message(ok(userView(c)), "Registered");
    }

    private JsonObject userView(JsonObject c) {
        JsonObject o = pick(c, "id", "name", "firstname", "lastname", "email", "mobile", "country_code", "city");
        o.addProperty("image", cat.img(s(c, "image")));
        return o;
    }

    JsonObject login(ApiServer.Req r) {
        JsonObject c = byMobile(r.f("mobile"));
        if (c == null || !s(c, "password").equals(r.f("password"))) {
            return fail("Invalid mobile number or password");
        }
        return message(ok(userView(c)), "Logged in");
    }

    JsonObject forgot(ApiServer.Req r) {
        JsonObject c = byMobile(r.f("mobile"));
        if (c == null) {
            return fail("This mobile number is not registered");
        }
        if (!otps.containsKey(r.f("mobile"))) {
            return fail("Verify the mobile number first");
        }
        if (r.f("password").length() < 5) {
            return fail("The password must have at least 5 characters");
        }
        otps.remove(r.f("mobile"));
        c.addProperty("password", r.f("password"));
        return message(ok(), "Password changed");
    }

    JsonObject profile(ApiServer.Req r) {
        JsonObject c = customers.get(r.f("user_id"));
        return c == null ? fail("Unknown customer") : ok(userView(c));
    }

    JsonObject updateProfile(ApiServer.Req r) {
        JsonObject c = customers.get(r.f("user_id"));
        if (c == null) {
            return fail("Unknown customer");
        }
        if (r.f("firstname").isEmpty()) {
            return fail("Enter a first name");
        }
        if (!validEmail(r.f("email"))) {
            return fail("Enter a valid email");
        }
        put(c, "firstname", r.f("firstname"), "lastname", r.f("lastname"), "email", r.f("email"),
                "name", (r.f("firstname") + " " + r.f("lastname")).trim());
        return message(ok(userView(c)), "Profile updated");
    }

    JsonObject updateProfilePic(ApiServer.Req r) {
        JsonObject c = customers.get(r.f("user_id"));
        if (c == null || r.uploads.isEmpty()) {
            return fail(c == null ? "Unknown customer" : "No image");
        }
        c.addProperty("image", keep(r.uploads.get(0)));
        return message(ok(userView(c)), "Photo updated");
    }

    /** An email is optional; one that is given needs a name, an @ and a domain with a dot. */
    private static boolean validEmail(String email) {
        return email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Keeps an uploaded file and returns its name under /files/. */
    private String keep(ApiServer.Upload u) {
        String name = "u" + next() + "-" + u.fileName.replaceAll("[^A-Za-z0-9_.-]", "_");
        files.put(name, u);
        return name;
    }

    JsonObject favouriteAddresses(ApiServer.Req r) {
        Map<String, JsonObject> byType = new TreeMap<>();
        List<JsonObject> list = ordersOf(r.f("user_id"));
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i);
            if (!s(o, "address_type").isEmpty() && !s(o, "kind").equals("deal")) {
                JsonObject a = pick(o, "address", "google_address", "latitude", "longitude");
                a.addProperty("address_type_id", s(o, "address_type"));
                byType.put(s(o, "address_type"), a);
            }
        }
        JsonArray a = new JsonArray();
        byType.values().forEach(a::add);
        return ok(a);
    }

    JsonObject page(ApiServer.Req r) {
        JsonObject p = cat.page(r.f("id"));
        return p == null ? fail("No such page") : ok(p.deepCopy());
    }

    JsonObject enquiry(ApiServer.Req r) {
        if (r.f("subject").isEmpty() || r.f("message").isEmpty()) {
            return fail("Enter a subject and a message");
        }
        JsonObject e = pick(jsonOf(r.fields), "customer", "type", "subject", "message");
        e.addProperty("created_on", now());
        enquiries.add(e);
        return message(ok(), "Enquiry received");
    }

    private static JsonObject jsonOf(Map<String, String> fields) {
        JsonObject o = new JsonObject();
        fields.forEach(o::addProperty);
        return o;
    }

    // Catalogue.

    JsonObject home(ApiServer.Req r) {
        return cat.find("cities", "city_id", r.f("city")) == null ? fail("Unknown city") : ok(cat.home(r.f("city")));
    }

    JsonObject services(ApiServer.Req r) {
        JsonArray categories = new JsonArray();
        List<JsonObject> inCity = cat.servicesIn(r.f("city"));
        for (JsonObject c : cat.all("service_categories")) {
            JsonArray services = new JsonArray();
            for (JsonObject s : inCity) {
                if (s(s, "category").equals(s(c, "id"))) {
                    services.add(cat.serviceDetails(s));
                }
            }
            if (services.size() > 0) {
                JsonObject o = pick(c, "id", "name", "name_arabic");
                o.add("services", services);
                categories.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("categories", categories);
        return categories.size() == 0 ? fail("No services in this city") : ok(d);
    }

    JsonObject serviceDetails(ApiServer.Req r) {
        JsonObject s = cat.service(r.f("service"));
        if (s == null) {
            return fail("Unknown service");
        }
        JsonArray regions = new JsonArray();
        for (JsonObject c : cat.all("cities")) {
            if (listed(s, "cities", s(c, "city_id"))) {
                regions.add(cat.region(s(c, "city_id")));
            }
        }
        JsonObject d = new JsonObject();
        d.add("details", cat.serviceDetails(s));
        d.add("region", regions);
        for (String k : new String[]{"description", "requirement", "subservice"}) {
            d.add(k, s.has(k) ? s.get(k).deepCopy() : new JsonArray());
        }
        d.add("time_slots", cat.timeSlots(s).deepCopy());
        return ok(d);
    }

    JsonObject categoryPrice(ApiServer.Req r) {
        JsonObject s = cat.service(r.f("category_id"));
        if (s == null) {
            return fail("Unknown service");
        }
        JsonArray reviews = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (s(o, "category").equals(s(s, "id")) && s(o, "user_rated_status").equals("1")) {
                JsonObject v = pick(o, "rating", "feedback");
                put(v, "customer_name", s(customers.get(s(o, "customer")), "name"), "created_on", s(o, "rated_on"));
                reviews.add(v);
            }
        }
        JsonObject d = pick(s, "conditions", "conditions_arabic");
        d.add("reviews", reviews);
        d.add("data", s.has("prices") ? s.get("prices").deepCopy() : new JsonArray());
        return ok(d);
    }

    JsonObject storeCategories(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.storeCategoriesIn(r.f("city"))) {
            JsonObject o = pick(c, "id", "category_name", "category_name_arabic");
            JsonArray subs = new JsonArray();
            for (JsonObject sub : list(c.getAsJsonArray("sub_categories"))) {
                JsonObject v = pick(sub, "id", "name", "name_arabic");
                v.addProperty("image", cat.img(s(sub, "image")));
                subs.add(v);
            }
            o.add("sub_categories", subs);
            a.add(o);
        }
        return a.size() == 0 ? fail("No store in this city") : ok(a);
    }

    JsonObject products(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject p : cat.all("products")) {
            JsonObject store = cat.storeOf(s(p, "sub_category"));
            boolean inCategory = s(p, "sub_category").equals(r.f("cat_id")) || s(store, "id").equals(r.f("cat_id"));
            if (inCategory && (r.f("city").isEmpty() || listed(store, "cities", r.f("city")))) {
                a.add(cat.productSummary(p));
            }
        }
        return a.size() == 0 ? fail("No products") : ok(a);
    }

    JsonObject product(ApiServer.Req r) {
        JsonObject p = cat.product(r.f("product_id"));
        if (p == null) {
            return fail("Unknown product");
        }
        JsonArray a = new JsonArray();
        a.add(cat.productView(p));
        return ok(a);
    }

    // Cart and store orders.

    private List<JsonObject> rowsOf(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : cartRows.values()) {
            if (s(row, "customer_id").equals(customerId)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The options the app sends as JSON text. */
    private static JsonObject options(String description) {
        try {
            JsonObject o = GSON.fromJson(description, JsonObject.class);
            if (o == null) {
                return new JsonObject();
            }
            return o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static double adjust(double value, String operator, String by) {
        if (operator.equals("0") || operator.isEmpty()) {
            return value;
        }
        return operator.contains("+") ? value + num(by) : value - num(by);
    }

    JsonObject addToCart(ApiServer.Req r) {
        String customer = r.f("customer_id");
        JsonObject p = cat.product(r.f("product_id"));
        if (!customers.containsKey(customer) || p == null) {
            return fail(p == null ? "Unknown product" : "Unknown customer");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(r.f("quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity < 1) {
            return fail("Enter a quantity");
        }
        JsonObject chosen = options(r.f("description"));
        double unit = num(s(p, "price"));
        double weight = num(s(p, "weight"));
        JsonObject kept = new JsonObject();
        for (JsonObject opt : list(p.getAsJsonArray("options"))) {
            String name = s(opt, "option_name");
            String value = s(chosen, name);
            if (s(opt, "option_type").equals("file")) {
                continue;
            }
            if (value.isEmpty()) {
                return fail((s(opt, "option_type").equals("select") ? "Choose " : "Fill in ") + name);
            }
            if (s(opt, "option_type").equals("select")) {
                JsonObject v = null;
                for (JsonObject ov : list(opt.getAsJsonArray("option_values"))) {
                    if (s(ov, "option_value").equals(value)) {
                        v = ov;
                    }
                }
                if (v == null) {
                    return fail("No " + name + " " + value);
                }
                unit = adjust(unit, s(v, "option_price_operator"), s(v, "option_price"));
                weight = adjust(weight, s(v, "option_weight_operator"), s(v, "option_weight"));
            }
            kept.addProperty(name, value);
        }
        JsonArray uploads = new JsonArray();
        r.uploads.forEach(u -> uploads.add(cat.img(keep(u))));
        JsonObject row = null;
        for (JsonObject old : rowsOf(customer)) {
            if (s(old, "product_id").equals(s(p, "id")) && old.get("options").equals(kept) && uploads.size() == 0
                    && old.getAsJsonArray("files").size() == 0) {
                row = old;
                quantity += Integer.parseInt(s(old, "quantity"));
            }
        }
        if (row == null) {
            row = new JsonObject();
            String id = next();
            put(row, "id", id, "customer_id", customer, "product_id", s(p, "id"), "name", s(p, "name"),
                    "name_arabic", s(p, "name_arabic"), "category_id", s(p, "sub_category"),
                    "store_id", s(cat.storeOf(s(p, "sub_category")), "id"), "added_on", now());
            row.add("options", kept);
            row.add("files", uploads);
            cartRows.put(id, row);
        }
        double rate = cat.taxRate(p);
        double tax = unit * quantity * rate / 100;
        StringBuilder text = new StringBuilder();
        kept.entrySet().forEach(e -> text.append(text.length() == 0 ? "" : ", ").append(e.getKey()).append(": ").append(e.getValue().getAsString()));
        uploads.forEach(u -> text.append(text.length() == 0 ? "" : ", ").append("File: ").append(u.getAsString()));
        put(row, "quantity", String.valueOf(quantity), "price", money(unit), "weight", String.valueOf(weight),
                "tax_percentage", money(rate), "tax", money(tax), "total_price", money(unit * quantity + tax),
                "description", text.toString());
        row.add("sent", jsonOf(r.fields));
        return message(ok(s(row, "id")), "Added to cart");
    }

    JsonObject myCart(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rowsOf(r.f("customer_id"))) {
            JsonObject v = pick(row, "id", "product_id", "name", "name_arabic", "price", "quantity", "tax", "tax_percentage",
                    "total_price", "weight", "description", "store_id", "category_id");
            JsonObject p = cat.product(s(row, "product_id"));
            v.add("image", cat.images(p));
            v.add("regions", cat.deliveryRegions());
            a.add(v);
        }
        return a.size() == 0 ? fail("Your cart is empty") : ok(a);
    }

    JsonObject deleteCartRow(ApiServer.Req r) {
        return cartRows.remove(r.f("id")) == null ? fail("No such cart item") : message(ok(), "Deleted from cart");
    }

    JsonObject clearCart(ApiServer.Req r) {
        rowsOf(r.f("customer_id")).forEach(row -> cartRows.remove(s(row, "id")));
        return message(ok(), "Cart cleared");
    }

    JsonObject generateCode(ApiServer.Req r) {
        String code = "ORD" + pad(next());
        orderCodes.add(code);
        return ok(code);
    }

    /** Why a coupon cannot be used, or null when it can. paymentMode "" skips the payment check. */
    private String couponProblem(JsonObject c, String customer, double amount, String paymentMode) {
        int allowed = (int) num(s(c, "offer_usage_count"));
        if (allowed > 0 && couponUse.getOrDefault(customer + "/" + s(c, "offer_id"), 0) >= allowed) {
            return "Maximum usage limit exceeded";
        }
        if (amount < num(s(c, "minimum_order_amount"))) {
            return "A minimum amount of " + s(c, "minimum_order_amount") + " is required to use the promocode";
        }
        String category = s(c, "payment_category");
        if (!paymentMode.isEmpty() && (category.equals("0") && !paymentMode.equals("3") || category.equals("1") && !paymentMode.equals("1"))) {
            return category.equals("0") ? "The promocode applies to online payment only" : "The promocode applies to cash on delivery only";
        }
        return null;
    }

    private static double discount(JsonObject c, double amount) {
        double d = num(s(c, "offer_percentage"));
        if (s(c, "discount_type").equals("0")) {
            d = amount * d / 100;
            if (!s(c, "offer_price_limit").isEmpty()) {
                d = Math.min(d, num(s(c, "offer_price_limit")));
            }
        }
        return Math.min(d, amount);
    }

    JsonObject checkout(ApiServer.Req r) {
        String customer = r.f("customer_id");
        List<JsonObject> rows = rowsOf(customer);
        if (!customers.containsKey(customer) || rows.isEmpty()) {
            return fail("Your cart is empty");
        }
        String code = r.f("order_code");
        if (r.fields.containsKey("order_code") && !orderCodes.contains(code)) {
            return fail("Unknown order code");
        }
        double lat = num(r.f("latitude")), lng = num(r.f("longitude"));
        if (lat != 0 || lng != 0) {
            boolean covered = false;
            for (JsonElement region : cat.deliveryRegions()) {
                covered |= cat.inCity(s(region.getAsJsonObject(), "id"), lat, lng);
            }
            if (!covered) {
                return fail("We do not deliver to this address");
            }
        }
        String paymentMode = r.f("payment_mode").isEmpty() ? "1" : r.f("payment_mode");
        double subTotal = 0, lineTax = 0;
        JsonArray products = new JsonArray();
        for (JsonObject row : rows) {
            subTotal += num(s(row, "price")) * num(s(row, "quantity"));
            lineTax += num(s(row, "tax"));
            products.add(pick(row, "product_id", "name", "name_arabic", "quantity", "price", "tax", "total_price", "description"));
        }
        JsonObject coupon = cat.coupon(r.f("discount_id"));
        double off = 0;
        if (coupon != null && s(coupon, "offer_type").equals("1") && couponProblem(coupon, customer, subTotal, paymentMode) == null) {
            off = discount(coupon, subTotal);
            couponUse.merge(customer + "/" + s(coupon, "offer_id"), 1, Integer::sum);
        }
        double tax = subTotal == 0 ? 0 : lineTax * (subTotal - off) / subTotal;
        String id = next();
        JsonObject o = pick(jsonOf(r.fields), "address", "address_type", "google_address", "latitude", "longitude", "comments",
                "schedule_date", "schedule_time", "cities", "countries");
        put(o, "id", id, "kind", "store", "customer", customer, "order_code", code.isEmpty() ? "ST-" + pad(id) : code,
                "payment_mode", paymentMode, "payment_status", paymentMode.equals("3") ? "2" : "1", "order_status", "2",
                "sub_total", money(subTotal), "total_discount", money(off), "total_tax", money(tax),
                "grand_total", money(subTotal - off + tax), "discount_id", off > 0 ? s(coupon, "offer_id") : "",
                "client_grand_total", r.f("grand_total"), "created_on", now());
        o.add("products", products);
        orders.put(id, o);
        rows.forEach(row -> cartRows.remove(s(row, "id")));
        orderCodes.remove(code);
        return message(ok(id), "Order placed");
    }

    // Coupons and deals.

    JsonObject coupons(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.all("coupons")) {
            boolean forService = !s(c, "offer_type").equals("0") || r.f("id").isEmpty() || listed(c, "services", r.f("id"));
            if (s(c, "offer_type").equals(r.f("type")) && listed(c, "cities", r.f("city")) && forService) {
                JsonObject v = c.deepCopy();
                v.remove("services");
                v.remove("cities");
                v.addProperty("offer_img", cat.img(s(c, "offer_img")));
                v.addProperty("usage", String.valueOf(couponUse.getOrDefault(r.f("customer") + "/" + s(c, "offer_id"), 0)));
                a.add(v);
            }
        }
        return a.size() == 0 ? fail("No coupons") : ok(a);
    }

    JsonObject applyPromoCode(ApiServer.Req r) {
        String customer = r.f("customer");
        if (r.f("promocode").isEmpty()) {
            return failData("No promocode entered");
        }
        JsonObject c = cat.couponByCode(r.f("promocode"));
        if (c == null) {
            return failData("Invalid promocode");
        }
        JsonObject o = orders.get(r.f("order"));
        if (o == null) {
            String problem = couponProblem(c, customer, Double.MAX_VALUE, "");
            return problem == null ? ok(s(c, "payment_category")) : failData(problem);
        }
        if (!s(o, "kind").equals("service") || !s(c, "offer_type").equals("0") || !listed(c, "services", s(o, "category"))
                || !listed(c, "cities", s(o, "service_city"))) {
            return failData("The promocode does not apply to this order");
        }
        if (!s(o, "promo_code").isEmpty()) {
            return failData("A promocode is already applied to this order");
        }
        double amount = num(s(o, "order_estimate"));
        String problem = couponProblem(c, customer, amount, s(o, "payment_mode"));
        if (problem != null) {
            return failData(problem);
        }
        couponUse.merge(customer + "/" + s(c, "offer_id"), 1, Integer::sum);
        put(o, "promo_code", s(c, "promo_code"), "promocode_id", s(c, "offer_id"), "discount_amount", money(discount(c, amount)));
        return ok(s(c, "payment_category"));
    }

    JsonObject deals(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        cat.dealsIn(r.f("city_id"), r.f("type")).forEach(d -> a.add(cat.dealSummary(d)));
        return a.size() == 0 ? fail("No deals") : ok(a);
    }

    JsonObject dealDetails(ApiServer.Req r) {
        JsonObject d = cat.deal(r.f("coupon"));
        return d == null ? fail("Unknown deal") : ok(cat.dealDetails(d));
    }

    JsonObject takeDeal(ApiServer.Req r) {
        String customer = r.f("user");
        JsonObject d = cat.deal(r.f("discount_coupon"));
        if (!customers.containsKey(customer) || d == null) {
            return fail(d == null ? "Unknown deal" : "Unknown customer");
        }
        LocalDate end = date(s(d, "offer_end_date"));
        if (end != null && end.isBefore(LocalDate.now())) {
            return fail("The deal has ended");
        }
        int count = s(d, "buyoption").equals("0") ? 1 : Math.max(1, (int) num(r.f("coupons_required")));
        int max = s(d, "max_buyoption").isEmpty() ? 1 : (int) num(s(d, "max_buyoption"));
        int taken = 0;
        for (JsonObject o : ordersOf(customer)) {
            if (s(o, "kind").equals("deal") && s(o, "deal_id").equals(s(d, "id"))) {
                taken += Integer.parseInt(s(o, "count"));
            }
        }
        if (max > 0 && taken + count > max) {
            return fail("You have already availed the deal");
        }
        String id = next();
        StringBuilder code = new StringBuilder("DL-");
        for (int i = 0; i < 5; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        JsonObject o = new JsonObject();
        put(o, "id", id, "kind", "deal", "customer", customer, "deal_id", s(d, "id"), "count", String.valueOf(count),
                "code", code.toString(), "amount", money(num(s(d, "payment_amount")) * count), "created_on", now());
        orders.put(id, o);
        return message(ok(id), "Deal taken");
    }

    // Service orders.

    private List<JsonObject> ordersOf(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (s(o, "customer").equals(customerId)) {
                out.add(0, o);
            }
        }
        return out;
    }

    private JsonObject serviceOrder(String id) {
        JsonObject o = orders.get(id);
        return o != null && s(o, "kind").equals("service") ? o : null;
    }

    private String availabilityProblem(JsonObject s, LocalDate day) {
        String weekday = day.getDayOfWeek().name().toLowerCase(Locale.US);
        JsonObject availability = s.getAsJsonObject("availability");
        return availability != null && !s(availability, weekday).equals("1") ? "The service is not available on the selected date" : null;
    }

    JsonObject newOrder(ApiServer.Req r) {
        JsonObject s = cat.service(r.f("category"));
        String city = r.f("service_city");
        if (!customers.containsKey(r.f("customer")) || s == null) {
            return fail(s == null ? "Unknown service" : "Unknown customer");
        }
        if (!listed(s, "cities", city) || cat.find("cities", "city_id", city) == null) {
            return fail("The service is not available in this city");
        }
        double lat = num(r.f("latitude")), lng = num(r.f("longitude"));
        if ((lat != 0 || lng != 0) && !cat.inCity(city, lat, lng)) {
            return fail("The address is outside the service area");
        }
        if (r.f("service_type").equals("0")) {
            // Book now: the order is for the moment it is placed, whatever slot the form preset.
            LocalDateTime at = LocalDateTime.now();
            r.fields.put("schedule_date", at.toLocalDate().toString());
            r.fields.put("schedule_time", at.format(TIME));
        }
        String day = r.f("schedule_date");
        if (!day.isEmpty() && !day.equals("0")) {
            LocalDate d = date(day);
            if (d == null || d.isBefore(LocalDate.now())) {
                return fail("Choose a valid date");
            }
            String problem = availabilityProblem(s, d);
            if (problem != null) {
                return fail(problem);
            }
        }
        String id = next();
        JsonObject o = jsonOf(r.fields);
        put(o, "id", id, "kind", "service", "order_reg_no", "JB-" + pad(id),
                "order_status", "0", "created_on", now(), "reschedule_count", "0", "last_reschedule_date", "",
                "last_reschedule_time", "", "order_service_provider_name", "", "transaction_status", "0",
                "transaction_amount", "", "additional_charge", "", "material_charge", "", "cashback_amount", "0",
                "transaction_total_amount", "", "discount_amount", "0", "tax", "0", "promo_code", "", "user_rated_status", "0");
        o.add("quotations", new JsonArray());
        o.add("chats", new JsonArray());
        orders.put(id, o);
        if (r.f("order_type").equals("1")) {
            double base = Math.max(num(r.f("order_estimate")), Math.max(num(s(s, "min_amt_required")), num(s(s, "quote_base"))));
            for (JsonObject p : cat.all("providers")) {
                if (listed(p, "services", s(s, "id"))) {
                    addQuotation(id, s(p, "first_name"), s(p, "last_name"), money(base * num(s(p, "factor"))));
                }
            }
        }
        return message(ok(id), "Order placed");
    }

    JsonObject orderImage(ApiServer.Req r) {
        JsonObject o = orders.get(r.f("orderid"));
        String n = r.f("number");
        if (o == null || r.uploads.isEmpty() || !n.matches("[1-5]")) {
            return fail(o == null ? "Unknown order" : "No image");
        }
        o.addProperty("image" + n, cat.img(keep(r.uploads.get(0))));
        return message(ok(s(o, "image" + n)), "Image uploaded");
    }

    private String statusText(JsonObject o) {
        return switch (s(o, "kind")) {
            case "store" -> s(o, "payment_mode").equals("3") ? "Paid online" : "Cash on delivery";
            case "deal" -> {
                LocalDate end = date(s(cat.deal(s(o, "deal_id")), "offer_end_date"));
                yield end != null && end.isBefore(LocalDate.now()) ? "Expired" : "Active";
            }
            default -> s(o, "order_status").equals("8") && s(o, "transaction_status").equals("1") ? "Paid"
                    : STATUS_TEXT.getOrDefault(s(o, "order_status"), "Pending");
        };
    }

    JsonObject history(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : ordersOf(r.f("customer_id"))) {
            JsonObject v = new JsonObject();
            String kind = s(o, "kind");
            put(v, "type", kind, "orderid", s(o, "id"), "created_on", s(o, "created_on"), "status", statusText(o));
            if (kind.equals("service")) {
                JsonObject s = cat.service(s(o, "category"));
                put(v, "orderno", s(o, "order_reg_no"), "name", s(s, "name"), "name_arabic", s(s, "name_arabic"),
                        "schedule_time", s(o, "reschedule_count").equals("0") ? s(o, "schedule_time").replaceAll("^0$", "") : s(o, "last_reschedule_time"));
            } else if (kind.equals("store")) {
                StringBuilder name = new StringBuilder(), arabic = new StringBuilder();
                for (JsonObject p : list(o.getAsJsonArray("products"))) {
                    name.append(name.length() == 0 ? "" : ", ").append(s(p, "name"));
                    arabic.append(arabic.length() == 0 ? "" : "، ").append(s(p, "name_arabic"));
                }
                put(v, "orderno", s(o, "order_code"), "name", name.toString(), "name_arabic", arabic.toString(),
                        "schedule_time", s(o, "schedule_time"));
            } else {
                JsonObject d = cat.deal(s(o, "deal_id"));
                put(v, "orderno", s(o, "code"), "name", s(d, "title"), "name_arabic", s(d, "title"), "schedule_time", "");
            }
            a.add(v);
        }
        return a.size() == 0 ? fail("No orders yet") : ok(a);
    }

    private JsonObject serviceView(JsonObject o) {
        JsonObject s = cat.service(s(o, "category"));
        JsonObject v = pick(o, "order_status", "order_reg_no", "order_estimate", "reschedule_count", "last_reschedule_date",
                "last_reschedule_time", "transaction_status", "additional_charge", "transaction_amount", "material_charge",
                "cashback_amount", "transaction_total_amount", "discount_amount", "tax", "order_service_provider_name",
                "order_request_end_date", "order_request_end_time", "order_type", "user_rated_status", "quotation_id",
                "reason_id", "reason", "latitude", "longitude", "google_address", "service_city", "promo_code", "created_on");
        String created = s(o, "created_on");
        LocalDateTime at = LocalDateTime.parse(created, STAMP);
        String day = s(o, "schedule_date"), time = s(o, "schedule_time");
        String pickup = (s(o, "pickupaddress") + " " + s(o, "pickupaddressarea")).trim();
        put(v, "type", "service", "orderid", s(o, "id"), "order_req_id", s(o, "id"), "category_id", s(o, "category"),
                "service_name", s(s, "name"), "service_name_arabic", s(s, "name_arabic"), "category_name", s(s, "name"),
                "address", (s(o, "address") + (s(o, "google_address").isEmpty() ? "" : ", " + s(o, "google_address"))),
                "pickup_address", pickup, "order_job_description", s(o, "comments"), "ordr_payment_mode", s(o, "payment_mode"),
                "order_requested_date", day.isEmpty() || day.equals("0") ? at.toLocalDate().toString() : day,
                "order_requested_time", time.isEmpty() || time.equals("0") ? at.format(TIME) : time,
                "order_create_date", created);
        for (int i = 1; i <= 5; i++) {
            v.addProperty("image" + i, s(o, "image" + i).isEmpty() ? EMPTY_IMAGE : s(o, "image" + i));
        }
        return v;
    }

    JsonObject orderDetails(ApiServer.Req r) {
        JsonObject o = orders.get(r.f("orderid"));
        String kind = switch (r.f("type")) {
            case "0" -> "service";
            case "1" -> "store";
            default -> "deal";
        };
        if (o == null || !s(o, "kind").equals(kind)) {
            return fail("Unknown order");
        }
        JsonArray a = new JsonArray();
        if (kind.equals("service")) {
            a.add(serviceView(o));
            return ok(a);
        }
        if (kind.equals("store")) {
            JsonObject d = new JsonObject();
            JsonObject order = pick(o, "order_code", "schedule_date", "schedule_time", "total_discount", "grand_total", "total_tax",
                    "sub_total", "payment_mode", "payment_status", "address", "google_address", "created_on");
            d.add("order", order);
            d.add("products", o.get("products").deepCopy());
            return ok(d);
        }
        JsonObject deal = cat.deal(s(o, "deal_id"));
        JsonObject v = pick(deal, "title", "offer_end_date", "terms");
        put(v, "location", s(deal, "merchant_location"), "merchant", s(deal, "merchant_name"), "code", s(o, "code"),
                "type", s(deal, "payment_type").equals("1") ? "Paid" : "Free", "offer_image", cat.img(s(deal, "offer_image")),
                "quantity", s(o, "count"), "amount", s(o, "amount"));
        a.add(v);
        return ok(a);
    }

    JsonObject quotations(ApiServer.Req r) {
        JsonObject o = serviceOrder(r.f("order_req_id"));
        JsonArray a = new JsonArray();
        if (o != null && s(o, "quotation_id").isEmpty() && s(o, "order_status").equals("0")) {
            list(o.getAsJsonArray("quotations")).forEach(q -> a.add(q.deepCopy()));
        }
        return a.size() == 0 ? fail("No quotations") : ok(a);
    }

    JsonObject acceptQuotation(ApiServer.Req r) {
        for (JsonObject o : orders.values()) {
            if (!s(o, "kind").equals("service")) {
                continue;
            }
            for (JsonObject q : list(o.getAsJsonArray("quotations"))) {
                if (s(q, "id").equals(r.f("quotation_id"))) {
                    if (!s(o, "quotation_id").isEmpty() || !s(o, "order_status").equals("0")) {
                        return fail("A quotation was already accepted");
                    }
                    put(o, "quotation_id", s(q, "id"), "order_estimate", s(q, "amount"),
                            "order_service_provider_name", s(q, "sp_first_name") + " " + s(q, "sp_last_name"));
                    return message(ok(), "Quotation accepted");
                }
            }
        }
        return fail("Unknown quotation");
    }

    JsonObject cancelReasons(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        cat.all("cancel_reasons").forEach(c -> a.add(c.deepCopy()));
        return ok(a);
    }

    JsonObject cancel(ApiServer.Req r) {
        JsonObject o = serviceOrder(r.f("order_id"));
        JsonObject reason = cat.find("cancel_reasons", "reason_id", r.f("reason"));
        if (o == null || reason == null) {
            return fail(o == null ? "Unknown order" : "Choose a reason");
        }
        if (Set.of("1", "3", "6", "8").contains(s(o, "order_status"))) {
            return fail("This order can no longer be cancelled");
        }
        put(o, "order_status", "3", "reason_id", s(reason, "reason_id"), "reason", s(reason, "reason"), "cancelled_on", now());
        return message(ok(), "Order cancelled");
    }

    JsonObject reschedule(ApiServer.Req r) {
        JsonObject o = serviceOrder(r.f("order_req_id"));
        if (o == null) {
            return fail("Unknown order");
        }
        if (Set.of("1", "3", "6", "8", "10").contains(s(o, "order_status"))) {
            return fail("This order can no longer be rescheduled");
        }
        LocalDate d = date(r.f("schedule_date"));
        if (d == null || d.isBefore(LocalDate.now())) {
            return fail("Choose a valid date");
        }
        String problem = availabilityProblem(cat.service(s(o, "category")), d);
        if (problem != null) {
            return fail(problem);
        }
        put(o, "last_reschedule_date", d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "last_reschedule_time", r.f("schedule_time"),
                "schedule_type", r.f("schedule_type"), "reschedule_count", String.valueOf(Integer.parseInt(s(o, "reschedule_count")) + 1));
        return message(ok(), "Order rescheduled");
    }

    JsonObject chats(ApiServer.Req r) {
        JsonObject o = orders.get(r.f("orderid"));
        if (o == null || s(o, "kind").equals("deal")) {
            return fail("Unknown order");
        }
        return ok(o.has("chats") ? o.get("chats").deepCopy() : new JsonArray());
    }

    JsonObject addChat(ApiServer.Req r) {
        JsonObject o = orders.get(r.f("orderid"));
        if (o == null || s(o, "kind").equals("deal") || r.f("message").isEmpty()) {
            return fail(o == null ? "Unknown order" : "Enter a message");
        }
        chat(o, r.f("request_type").isEmpty() ? "0" : r.f("request_type"), r.f("user_id"), r.f("message"), now());
        return message(ok(), "Sent");
    }

    private void chat(JsonObject o, String requestType, String userId, String text, String createdOn) {
        if (!o.has("chats")) {
            o.add("chats", new JsonArray());
        }
        JsonObject m = new JsonObject();
        put(m, "id", next(), "orderid", s(o, "id"), "request_type", requestType, "user_id", userId, "message", text, "created_on", createdOn);
        o.getAsJsonArray("chats").add(m);
    }

    private String sessionCustomer(ApiServer.Req r) {
        return keys.getOrDefault(r.session, "");
    }

    JsonObject unpaid(ApiServer.Req r) {
        for (JsonObject o : ordersOf(sessionCustomer(r))) {
            if (s(o, "kind").equals("service") && s(o, "order_status").equals("8") && !s(o, "transaction_status").equals("1")) {
                return ok(serviceView(o));
            }
        }
        return fail("No pending receipts");
    }

    private static boolean finished(JsonObject o) {
        return s(o, "order_status").equals("1") || s(o, "order_status").equals("8") && s(o, "transaction_status").equals("1");
    }

    JsonObject ratingToAsk(ApiServer.Req r) {
        for (JsonObject o : ordersOf(sessionCustomer(r))) {
            if (s(o, "kind").equals("service") && finished(o) && s(o, "user_rated_status").equals("0")) {
                return ok(pick(serviceView(o), "user_rated_status", "order_req_id", "order_service_provider_name", "category_name",
                        "order_create_date"));
            }
        }
        return fail("Nothing to rate");
    }

    JsonObject addRating(ApiServer.Req r) {
        JsonObject o = serviceOrder(r.f("order"));
        double rating = num(r.f("rating"));
        if (o == null || !s(o, "customer").equals(r.f("customer")) || !finished(o)) {
            return fail("This order cannot be rated");
        }
        if (rating < 1 || rating > 5 || s(o, "user_rated_status").equals("1")) {
            return fail(rating < 1 || rating > 5 ? "Choose a rating from 1 to 5" : "Already rated");
        }
        put(o, "rating", r.f("rating"), "feedback", r.f("feedback"), "user_rated_status", "1", "rated_on", now());
        return message(ok(), "Thank you for rating");
    }

    // Steering for tests.

    private void assignProvider(JsonObject o) {
        if (!s(o, "order_service_provider_name").isEmpty()) {
            return;
        }
        for (JsonObject p : cat.all("providers")) {
            if (listed(p, "services", s(o, "category"))) {
                o.addProperty("order_service_provider_name", s(p, "first_name") + " " + s(p, "last_name"));
                return;
            }
        }
    }

    void setOrderStatus(String id, String status) {
        JsonObject o = orders.get(id);
        if (o == null) {
            throw new IllegalArgumentException("no order " + id);
        }
        if (status.equals("8") && s(o, "kind").equals("service")) {
            invoiceOrder(id, "", "", "");
            return;
        }
        o.addProperty("order_status", status);
        if (Set.of("10", "1").contains(status)) {
            assignProvider(o);
        }
    }

    /** Invoices a service order: amount defaults to the estimate (or the minimum charge); VAT is 5 percent after discount. */
    void invoiceOrder(String id, String amount, String additionalCharge, String materialCharge) {
        JsonObject o = serviceOrder(id);
        if (o == null) {
            throw new IllegalArgumentException("no service order " + id);
        }
        double base = num(amount.isEmpty() ? s(o, "order_estimate") : amount);
        if (base == 0) {
            base = num(s(cat.service(s(o, "category")), "min_amt_required"));
        }
        double extra = num(additionalCharge), material = num(materialCharge), off = num(s(o, "discount_amount"));
        double taxable = Math.max(0, base + extra + material - off);
        double tax = taxable * 0.05;
        LocalDateTime end = LocalDateTime.now();
        put(o, "order_status", "8", "transaction_status", "0", "transaction_amount", money(base), "additional_charge", money(extra),
                "material_charge", money(material), "cashback_amount", "0", "tax", money(tax),
                "transaction_total_amount", money(taxable + tax), "order_request_end_date", end.toLocalDate().toString(),
                "order_request_end_time", end.format(TIME));
        assignProvider(o);
    }

    void setOrderPaid(String id) {
        JsonObject o = serviceOrder(id);
        if (o == null || !s(o, "order_status").equals("8")) {
            throw new IllegalArgumentException("no invoiced order " + id);
        }
        o.addProperty("transaction_status", "1");
    }

    String addQuotation(String orderId, String firstName, String lastName, String amount) {
        JsonObject o = serviceOrder(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no service order " + orderId);
        }
        JsonObject q = new JsonObject();
        String id = next();
        put(q, "id", id, "quotation_id", id, "sp_first_name", firstName, "sp_last_name", lastName,
                "created_on", LocalDate.now().toString(), "amount", amount);
        o.getAsJsonArray("quotations").add(q);
        return id;
    }

    void addProviderChat(String orderId, String message, String createdOn) {
        JsonObject o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        chat(o, "1", "", message, createdOn);
    }
}
